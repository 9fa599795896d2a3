/*
 * Binds one module card in a list. Each card has a title with an optional icon and gradient text,
 * an HTML subtitle, a rounded two-color background, an optional "more" view, an optional input
 * row, and a three-column grid of text entries with an empty-state text. convert does a full bind
 * each time a holder is reused. convertPayloads handles the "refresh_module_data" payload by
 * updating only the input text and the nested grid's data in place. User actions reach the one
 * ResultCallback set by setListener: code 0 with a tapped grid entry, 2 when the phone field
 * enters edit mode, and 1 with the edited number on save.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.f0.util.GradientTextHelper;
import com.obdario.me.model.bean.SuperNumModuleBean;
import com.obdario.me.model.bean.SuperNumTextBean;
import com.obdario.me.view.view.NoTouchEditText;
import com.obdario.R;
import com.dorrerel.http.MyCrpty;

import java.util.ArrayList;
import java.util.List;

public class SuperNumModuleAdapter extends BaseQuickAdapter<SuperNumModuleBean, BaseViewHolder> {

    /**
     * Receives every callback from this adapter and from the nested grid adapters it creates. When
     * null, taps still change the views but nothing is reported.
     */
    private ResultCallback listener;

    public SuperNumModuleAdapter(int layoutResId, @Nullable List<SuperNumModuleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumModuleBean item) {
        ImageView ivTitleIcon = helper.getView(R.id.iv_title_icon);
        // The icon is hidden with INVISIBLE rather than GONE, so the title keeps its position
        // whether or not an icon exists.
        if (StringUtil2.isNotEmpty(item.getTitle_icon())) {
            ivTitleIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayWithPlaceholder(mContext, item.getTitle_icon(), ivTitleIcon, 0);
        } else {
            ivTitleIcon.setVisibility(View.INVISIBLE);
        }
        TextView tvTitle = helper.getView(R.id.tv_title_2);
        tvTitle.setText(item.getTitle_text());
        // The gradient is applied only when both the start and end colors are present; one color
        // alone leaves the text's existing color.
        if (StringUtil2.isNotEmpty(item.getTitle_text_start()) && StringUtil2.isNotEmpty(item.getTitle_text_end())) {
            GradientTextHelper.setViewGradient(tvTitle, ColorUtils2.parseColor(item.getTitle_text_start()), ColorUtils2.parseColor(item.getTitle_text_end()));
        }
        if (StringUtil2.isNotEmpty(item.getSubtitle_text())) {
            // The subtitle is parsed as HTML so the text can carry markup; an empty or null
            // subtitle clears the view so a recycled holder does not keep old text.
            helper.setText(2131303773, Html.fromHtml(item.getSubtitle_text()));
        } else {
            helper.setText(2131303773, "");
        }
        RelativeLayout rlContent = helper.getView(R.id.item_layout);
        // 背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        //设置四个角的弧度
        drawable.setCornerRadius(DensityUtils.dip2px(mContext, 15));
        // Two-color array for the top-to-bottom gradient. When either bound is missing, both fall
        // back to white, giving a flat white card.
        int[] mStatus = new int[2];
        if (StringUtil2.isNotEmpty(item.getBg_color_start()) && StringUtil2.isNotEmpty(item.getBg_color_end())) {
            mStatus[0] = ColorUtils2.parseColor(item.getBg_color_start());
            mStatus[1] = ColorUtils2.parseColor(item.getBg_color_end());
        } else {
            mStatus[0] = ColorUtils2.parseColor("#ffffff");
            mStatus[1] = ColorUtils2.parseColor("#ffffff");
        }
        //设置渐变的方向
        drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        //设置渐变的颜色
        drawable.setColors(mStatus);
        rlContent.setBackground(drawable);
        // The "more" view is shown only when there is text. Otherwise setGone removes it with
        // GONE, so it takes no space.
        if (StringUtil2.isNotEmpty(item.getMore_text())) {
            helper.setGone(2131301564, true);
            helper.setText(2131301564, item.getMore_text());
        } else {
            helper.setGone(2131301564, false);
        }

        RelativeLayout rlInput = helper.getView(2131297481);
        final NoTouchEditText etInputText = helper.getView(2131300616);
        TextView tvRight = helper.getView(2131302718);
        // Resetting the tag to "" on every bind puts the right-hand button back into its
        // non-editing state, since a recycled holder may still carry "1" from a phone field left
        // in edit mode.
        tvRight.setTag("");
        // This default click forwards to the input row, so tapping the right text acts like
        // tapping the row; the phone-field branch below replaces this listener.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 模拟点击父布局输入框+图标
                rlInput.performClick();
            }
        });
        // Without text_input, the whole input row is removed with GONE and nothing else in it is
        // touched.
        if (item.getText_input() != null) {
            rlInput.setVisibility(View.VISIBLE);
            SuperNumModuleBean.InputBean inputBean = item.getText_input();
            // Key "4" selects the branch that can use the editable field; any other key shows
            // default_text in the alternate text view 2131300661 instead.
            if ("4".equals(item.getKey())) {
                // 绑定手机号只有一个输入框
                if (StringUtil2.isNotEmpty(item.getMobile())) {
                    helper.setGone(2131300616, true);
                    helper.setGone(2131300661, false);
                    etInputText.setInterceptTouch(true);
                    // The decrypted mobile is written back into the bean only when default_text is
                    // empty, so later binds and payload refreshes reuse it without decrypting
                    // again.
                    if (StringUtils2.isEmpty(inputBean.getDefault_text())) {
                        inputBean.setDefault_text(MyCrpty.serverCrptyDecryp(item.getMobile(), "CRYPT_KEY_PLACEHOLDER"));
                    }
                    if (StringUtil2.isNotEmpty(inputBean.getDefault_text())) {
                        helper.setText(2131300616, Html.fromHtml(inputBean.getDefault_text()));
                    } else {
                        helper.setText(2131300616, "");
                    }
                    // Two-state toggle keyed by the button tag: "" means viewing and "1" means
                    // editing. The first tap reports code 2, sets the tag to "1", labels the
                    // button "确定" and lets the field take touch; the second tap validates and
                    // saves.
                    tvRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("1".equals(tvRight.getTag())) {
                                // 保存
                                if (etInputText.getText() == null || etInputText.getText().length() < 11) {
                                    ToastUtils.showToast("请输入正确手机号码");
                                    return;
                                }
                                if (listener!=null) {
                                    // Code 1 carries the field and its text. The views return to
                                    // viewing mode right after this call, whether or not a
                                    // listener is set.
                                    listener.callback(1, etInputText, etInputText.getText().toString(), null);
                                }
                                // The label is restored from right_text as plain text, unlike the
                                // bind path below, which parses it as HTML.
                                tvRight.setText(inputBean.getRight_text());
                                tvRight.setTag("");
                                etInputText.setInterceptTouch(true);
                            } else {
                                if (listener!=null) {
                                    listener.callback(2, etInputText);
                                }
                                tvRight.setTag("1");
                                tvRight.setText("确定");
                                etInputText.setInterceptTouch(false);
                            }
                        }
                    });
                } else {
                    // No mobile yet: the editable field is hidden and default_text shows in the
                    // alternate text view, while the right button keeps the forwarding click set
                    // above.
                    helper.setGone(2131300616, false);
                    helper.setGone(2131300661, true);
                    if (StringUtil2.isNotEmpty(inputBean.getDefault_text())) {
                        helper.setText(2131300661, Html.fromHtml(inputBean.getDefault_text()));
                    } else {
                        helper.setText(2131300661, "");
                    }
                }
                // setVisible(false) makes the button INVISIBLE rather than GONE, so the row keeps
                // its width when there is no right text.
                if (StringUtil2.isNotEmpty(inputBean.getRight_text())) {
                    helper.setText(2131302718, Html.fromHtml(inputBean.getRight_text()));
                    helper.setVisible(2131302718, true);
                } else {
                    helper.setText(2131302718, "");
                    helper.setVisible(2131302718, false);
                }

            } else {
                // Same display as the key "4" case without a mobile: the alternate text view plus
                // the optional right text.
                helper.setGone(2131300616, false);
                helper.setGone(2131300661, true);
                if (StringUtil2.isNotEmpty(inputBean.getDefault_text())) {
                    helper.setText(2131300661, Html.fromHtml(inputBean.getDefault_text()));
                } else {
                    helper.setText(2131300661, "");
                }
                if (StringUtil2.isNotEmpty(inputBean.getRight_text())) {
                    helper.setText(2131302718, Html.fromHtml(inputBean.getRight_text()));
                    helper.setVisible(2131302718, true);
                } else {
                    helper.setText(2131302718, "");
                    helper.setVisible(2131302718, false);
                }
            }


            // A border color gives the row a rounded outline with a 6dp radius and a 1dp stroke.
            // Without one, the background is cleared so a recycled row does not keep another
            // item's border.
            if (StringUtil2.isNotEmpty(inputBean.getInput_border_color())) {
                GradientDrawable border = new GradientDrawable();
                border.setShape(GradientDrawable.RECTANGLE);
                //设置四个角的弧度
                border.setCornerRadius(DensityUtils.dip2px(mContext, 6));
                //设置边框的宽度和颜色
                border.setStroke(DensityUtils.dip2px(mContext, 1), ColorUtils2.parseColor(inputBean.getInput_border_color()));
                rlInput.setBackground(border);
            } else {
                rlInput.setBackground(null);
            }
        } else {
            rlInput.setVisibility(View.GONE);
        }


        RecyclerView recyclerView = helper.getView(2131301708);

        // The decoration is added once per RecyclerView. Holders and their inner lists are reused,
        // so adding it on every bind would stack the offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int topOffset = DensityUtils.dp2px(mContext, 10.0F);
            final int horizontalOffset = DensityUtils.dip2px(mContext, 5);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // With three columns, positions 0 to 2 form the first row and get no top gap,
                    // while position 3 and later get 10dp above them. Every cell gets 5dp on both
                    // sides, so neighbours sit 10dp apart.
                    int pos = parent.getChildLayoutPosition(view);
                    if (pos > 2) {
                        outRect.top = topOffset;
                    } else {
                        outRect.top = 0;
                    }
                    outRect.right = horizontalOffset;
                    outRect.bottom = 0;
                    outRect.left = horizontalOffset;
                }
            });
        }
        // A new layout manager and a new SuperNumTextAdapter are created on every full bind;
        // convertPayloads relies on finding that adapter type attached here.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));

        // A null list is replaced by an empty list stored back in the bean, so the nested adapter
        // never receives null.
        if (item.getList() == null) {
            item.setList(new ArrayList<SuperNumTextBean>());
        }
        BaseQuickAdapter adapter = new SuperNumTextAdapter(2131493391, item.getList());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry is read from the nested adapter's own data and reported with
                // code 0.
                SuperNumTextBean data = (SuperNumTextBean) adapter.getData().get(position);
                if (listener!=null) {
                    listener.callback(0, data);
                }
            }
        });

        TextView tvEmptyText = helper.getView(2131297342);
        // The empty text is set even when it will be hidden, because convertPayloads later decides
        // its visibility from the view's own text.
        tvEmptyText.setText(StringUtils2.nullToEmpty(item.getEmpty_text()));

        // The grid shows when the list has entries. Otherwise the empty text shows only if it has
        // content, else both views are hidden.
        if (CollectionUtils.isNotEmpty(item.getList())) {
            recyclerView.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            if (StringUtils2.isNotEmpty(item.getEmpty_text())) {
                tvEmptyText.setVisibility(View.VISIBLE);
            } else {
                tvEmptyText.setVisibility(View.GONE);
            }
        }
        // These two views report clicks through the outer adapter's child-click listener, not
        // through listener.
        helper.addOnClickListener(2131301564);
        helper.addOnClickListener(2131297481);
        ViewHelper.getInstance().applyStyle(helper.getView(2131301564), helper.getView(2131303773), helper.getView(2131297481));
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, SuperNumModuleBean item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        if (ListUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String action = StringUtil2.nullToEmpty((String) payloads.get(0));
            switch (action) {
                case "refresh_module_data":
                    if (item.getText_input() != null) {
                        if ("4".equals(item.getKey())) {
                            // 绑定手机号只有一个输入框
                            helper.setText(2131300616, item.getText_input().getDefault_text());
                        } else {
                            // Other modules refresh only the right-hand text, with null turned
                            // into "".
                            helper.setText(2131302718, StringUtils2.nullToEmpty(item.getText_input().getRight_text()));
                        }
                    }
                    RecyclerView recyclerView = helper.getView(2131301708);
                    TextView tvEmptyText = helper.getView(2131297342);
                    // The list refresh runs only if convert already attached a
                    // SuperNumTextAdapter. A null list leaves the grid and the empty text as they
                    // were.
                    if (recyclerView != null && recyclerView.getAdapter() instanceof SuperNumTextAdapter) {
                        if (item.getList() != null) {
                            ((SuperNumTextAdapter) recyclerView.getAdapter()).setNewData(item.getList());
                            if (item.getList().size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                tvEmptyText.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                // Unlike convert, this checks the empty text already shown in the
                                // view, because the bean's empty_text is not read again here.
                                if (StringUtils2.isNotEmpty(tvEmptyText.getText().toString())) {
                                    tvEmptyText.setVisibility(View.VISIBLE);
                                } else {
                                    tvEmptyText.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Replaces the single receiver. It takes effect for later taps, since the click handlers read
     * the field when they fire.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
