/*
 * Renders the sections of a sale-mode application screen, one row per
 * LiveAudioRoomApplySaleModelBean, and picks a layout from the item type, 0 to 4. For types 0, 1,
 * 2 and 4 it sets up the row's nested RecyclerView with a layout manager, one spacing decoration
 * and a child adapter built from the item's list. Type 3 instead fills a single return-gift cell
 * in place. After binding, bindItemClickListener attaches to the nested adapter: a tap marks the
 * tapped entry selected and clears the other selectable entries. For type 4 the new selection goes
 * to the ResultCallback given through setListener. Type 4 also shows the selected entry's
 * sub-items in a second grid, and its description as rich text built by buildColoredText.
 */
package com.obdario.audioroom.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelBean;
import com.obdario.audioroom.model.LiveAudioRoomApplySaleModelTypeBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.ui.span.GlideImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveAudioRoomApplySaleModelAdapterNew extends BaseMultiItemQuickAdapter<LiveAudioRoomApplySaleModelBean, BaseViewHolder> {

    /**
     * Receives callback(0, entry) only from type 4 rows, and only after a new entry was selected;
     * while null, selections are applied silently.
     */
    private ResultCallback listener;

    /**
     * The view type numbers registered here are the values convert branches on. Types 0 and 1
     * share one layout and differ only in the grid column count set in convert, so a new type
     * needs both a layout here and a branch there.
     */
    public LiveAudioRoomApplySaleModelAdapterNew(List<LiveAudioRoomApplySaleModelBean> data) {
        super(data);
        addItemType(0, R.layout.item_live_audio_room_apply_sale_type_new);
        addItemType(1, R.layout.item_live_audio_room_apply_sale_type_new);
        addItemType(2, R.layout.item_live_audio_room_apply_sale_gift_new);
        addItemType(3, R.layout.item_live_audio_room_apply_sale_return_new);
        addItemType(4, R.layout.item_live_audio_room_apply_sale_random_new);
    }

    /**
     * Turns text containing <font color="...">...</font> tags into spannable text. The tag markup
     * is dropped, the text inside a tag gets a ForegroundColorSpan, and text outside tags is
     * copied unchanged. Example: a<font color="#FF0000">b</font>c yields abc with the colour span
     * covering index 1 to 2. DOTALL lets tag content span lines, and CASE_INSENSITIVE accepts
     * upper-case tags.
     */
    private SpannableStringBuilder buildColoredText(String rawText) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        // 正则匹配<font color="#xxxxx">...</font>标签
        Pattern pattern = Pattern.compile("<font color=\"([^\"]+)\">(.*?)</font>",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(rawText);

        // Index in rawText of the first character not yet copied. Each gap before a match is
        // copied inside the loop, and whatever follows the last match is copied after it.
        int lastEndIndex = 0;
        while (matcher.find()) {
            // 添加前方普通文本
            if (matcher.start() > lastEndIndex) {
                spannable.append(rawText.substring(lastEndIndex, matcher.start()));
            }

            // 解析颜色标签
            String colorStr = matcher.group(1);
            String colorText = matcher.group(2);
            // The span start is taken from the builder's length, not from matcher positions,
            // because the removed tag markup makes builder and rawText offsets differ.
            int startIndex = spannable.length();

            spannable.append(colorText);

            try {
                // If the colour string cannot be parsed, the exception is caught, so the inner
                // text stays in the output but has no colour.
                int color = Color.parseColor(colorStr);
                spannable.setSpan(
                        new ForegroundColorSpan(color),
                        startIndex,
                        spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            lastEndIndex = matcher.end();
        }

        // 添加剩余文本
        if (lastEndIndex < rawText.length()) {
            // With no tags at all, lastEndIndex is still 0 and the whole input is copied here as
            // plain text.
            spannable.append(rawText.substring(lastEndIndex));
        }

        return spannable;
    }

    /**
     * Called for every row bind, including rebinds of recycled views, so each branch resets what
     * an earlier binding left behind: the decoration, the layout manager, the adapter and the
     * visibility of optional views. Title and description are shown only when non-empty.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveAudioRoomApplySaleModelBean item) {
        final RecyclerView rv = helper.getView(R.id.rv);
        final TextView descTv = helper.getView(R.id.tv_desc);
        TextView tvTitle = helper.getView(R.id.tv_title);
        if (StringUtils2.isNotEmpty(item.getTitle())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        // Only the row at adapter position 0 has its title top margin cleared, so the first
        // section starts flush with the top of the list.
        if (helper.getAdapterPosition() == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tvTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            tvTitle.setLayoutParams(layoutParams);
        }
        if (StringUtils2.isNotEmpty(item.getTitle_desc())) {
            descTv.setVisibility(View.VISIBLE);
            descTv.setText(item.getTitle_desc());
        } else {
            descTv.setVisibility(View.GONE);
        }
        // Removes the decoration left by a previous binding of this recycled view. Without this,
        // the offsets would pile up on every rebind.
        if (rv != null && rv.getItemDecorationCount() != 0) {
            rv.removeItemDecorationAt(0);
        }
        if (helper.getItemViewType() == 0) {
            if (rv != null) {
                // Four-column grid. The decoration gives every cell from position 4 on, which is
                // the start of the second row, a 2dp top gap, and first-row cells get none.
                rv.setLayoutManager(new GridLayoutManager(mContext, 4));
                if (rv.getItemDecorationCount() > 0) {
                    rv.removeItemDecorationAt(0);
                }
                if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildAdapterPosition(view);
                            if (pos > 3) {
                                outRect.top = DensityUtils.dp2px(mContext, 2);
                            } else {
                                outRect.top = 0;
                            }
                        }
                    });
                }
                // A new child adapter is built on each bind, and bindToRecyclerView attaches it to
                // rv in place of the previous one.
                LiveAudioRoomApplySaleModelTypeAdapterNew adapter = new LiveAudioRoomApplySaleModelTypeAdapterNew(item.getList());
                adapter.bindToRecyclerView(rv);
            }
        } else if (helper.getItemViewType() == 1) {
            if (rv != null) {
                // Same as type 0 but with five columns, so the 2dp top gap starts at position 5.
                rv.setLayoutManager(new GridLayoutManager(mContext, 5));
                if (rv.getItemDecorationCount() > 0) {
                    rv.removeItemDecorationAt(0);
                }
                if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildAdapterPosition(view);
                            if (pos > 4) {
                                outRect.top = DensityUtils.dp2px(mContext, 2);
                            } else {
                                outRect.top = 0;
                            }
                        }
                    });
                }
                LiveAudioRoomApplySaleModelTypeAdapterNew adapter = new LiveAudioRoomApplySaleModelTypeAdapterNew(item.getList());
                adapter.bindToRecyclerView(rv);
            }
        } else if (helper.getItemViewType() == 2) {
            if (rv != null) {
                // Gift grid with 6dp on each side of a cell, which leaves 12dp between neighbours.
                // The first row gets an 8dp top offset and later rows get 12dp.
                rv.setLayoutManager(new GridLayoutManager(mContext, 4));
                if (rv.getItemDecorationCount() > 0) {
                    rv.removeItemDecorationAt(0);
                }
                if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildAdapterPosition(view);
                            outRect.left = DensityUtils.dp2px(mContext, 6);
                            outRect.right = DensityUtils.dp2px(mContext, 6);
                            if (pos > 3) {
                                outRect.top = DensityUtils.dp2px(mContext, 12);
                            } else {
                                outRect.top = DensityUtils.dp2px(mContext, 8);
                            }
                        }
                    });
                }
                LiveAudioRoomApplySaleModelGiftAdapterNew adapter = new LiveAudioRoomApplySaleModelGiftAdapterNew(item.getList());
                adapter.bindToRecyclerView(rv);
            }
        } else if (helper.getItemViewType() == 3) {
            // Cell width is (screen width − 80dp) / 4. Example: a 1080px screen at density 3 gives
            // (1080 − 240) / 4 = 210px.
            int width = (DeviceUiUtils.getScreenWidth() - DensityUtils.dp2px(mContext, 80)) / 4;
            ViewGroup fl = helper.getView(R.id.fl);
            ViewGroup.LayoutParams layoutParams = fl.getLayoutParams();
            layoutParams.width = width;
            fl.setLayoutParams(layoutParams);
            ViewGroup rl = helper.getView(R.id.rl);
            View v = helper.getView(R.id.v_gift_bg);
            View ivSelect = helper.getView(R.id.iv_select);
            // With no return gift, a placeholder background is shown. The content area is
            // INVISIBLE rather than GONE, so it keeps its space and the cell size does not change.
            if (item.getReturn_gift() == null) {
                fl.setBackgroundResource(R.drawable.bg_live_apply_sale_gift_false_new);
                rl.setVisibility(View.INVISIBLE);
                v.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.GONE);
            } else {
                int[] radius = new int[]{};
                int[] cds = new int[]{};
                fl.setBackground(ColorUtils2.createGradientDrawable(DensityUtils.dp2px(mContext, 1), DensityUtils.dp2px(mContext, 7), radius, cds, 1));
                rl.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                ivSelect.setVisibility(View.VISIBLE);
                ImageView iv = helper.getView(R.id.iv);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getReturn_gift().getImage(), iv, 0);
                // A parsed quantity of zero or below is shown and priced as 1.
                long nowNum = StringUtil2.parseLong(item.getReturn_gift_num());
                if (nowNum <= 0) {
                    nowNum = 1;
                }
                helper.setText(R.id.tv_name, item.getReturn_gift().getName()).setText(R.id.tv_num, nowNum + "");
                ImageView ivLabel = helper.getView(R.id.iv_label);
                if (StringUtils2.isNotEmpty(item.getIcon())) {
                    ivLabel.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getIcon(), ivLabel, 0);
                } else {
                    ivLabel.setVisibility(View.GONE);
                }
                if (StringUtils2.isNotEmpty(item.getReturn_gift().getPrice())) {
                    long price = StringUtil2.parseLong(item.getReturn_gift().getPrice());
                    // The total is the unit price times the quantity. Example: price 50 with
                    // quantity 3 shows 150.
                    long totalPrice = price * nowNum;
                    // The flag passed to setGone means visible: true shows tv_coins and false
                    // hides it.
                    helper.setText(R.id.tv_coins, String.valueOf(totalPrice)).setGone(R.id.tv_coins, true);
                } else {
                    helper.setGone(R.id.tv_coins, false);
                }
            }
            // Taps on the cell and on its select icon are sent to this adapter's item-child click
            // listener, which the owner of this adapter sets.
            helper.addOnClickListener(R.id.fl).addOnClickListener(R.id.iv_select);
        } else if (helper.getItemViewType() == 4) {
            if (rv != null) {
                // 根据项数计算各项之间的横向间距
                rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                if (rv.getItemDecorationCount() > 0) {
                    rv.removeItemDecorationAt(0);
                }
                // A null or empty list counts as 0 items, which takes the three-or-fewer spacing
                // branch.
                int size = ListUtils.isNotEmpty(item.getList()) ? item.getList().size() : 0;
                int distance;
                if (size <= 3) {
                    // Spreads the leftover width over the gaps between items: 2 gaps for up to
                    // three items, and 3 gaps otherwise. Example: a 1080px screen at density 3
                    // gives (1080 − 132 − 873) / 2 = 37px for three items and (1080 − 132 − 840) /
                    // 3 = 36px for four.
                    distance = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 44) - DensityUtils.dp2px(mContext, 291)) / 2;
                } else {
                    distance = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 44) - DensityUtils.dp2px(mContext, 280)) / 3;
                }
                if (rv.getItemDecorationCount() == 0) {
                    rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildAdapterPosition(view);
                            // Only items after the first get the left offset, so space appears
                            // between items and not before the first one.
                            if (pos > 0) {
                                outRect.left = distance;
                            }
                        }
                    });
                }
                LiveAudioRoomApplySaleRandomModelAdapter adapter = new LiveAudioRoomApplySaleRandomModelAdapter(item.getList());
                adapter.bindToRecyclerView(rv);

                final RecyclerView rvDesc = helper.getView(R.id.rv_desc);
                // Sub-item grid with four columns and 3dp on each side of a cell. Rows after the
                // first get a 7dp top gap.
                rvDesc.setLayoutManager(new GridLayoutManager(mContext, 4));
                if (rvDesc.getItemDecorationCount() > 0) {
                    rvDesc.removeItemDecorationAt(0);
                }
                if (rvDesc.getItemDecorationCount() == 0) {
                    rvDesc.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildAdapterPosition(view);
                            outRect.left = DensityUtils.dp2px(mContext, 3);
                            outRect.right = DensityUtils.dp2px(mContext, 3);
                            if (pos > 3) {
                                outRect.top = DensityUtils.dp2px(mContext, 7);
                            } else {
                                outRect.top = 0;
                            }
                        }
                    });
                }
                // Collects the sub-items of the first entry whose selected flag is "1". The loop
                // breaks after that entry, so any later selected entries are ignored, and that
                // entry also supplies the description text.
                List<LiveAudioRoomApplySaleModelTypeBean.ListBean> dataList = new ArrayList<>();
                for (LiveAudioRoomApplySaleModelTypeBean bean : ListUtils.isNotEmpty(item.getList()) ? item.getList() : new ArrayList<LiveAudioRoomApplySaleModelTypeBean>()) {
                    if (!"1".equals(bean.getSelected())) {
                        //不是选中的
                        continue;
                    }
                    if (ListUtils.isNotEmpty(bean.getList())) {
                        dataList.addAll(bean.getList());
                    }
                    final TextView tvDesc = helper.getView(R.id.tv_random_desc);
                    if (StringUtils2.isNotEmpty(bean.getDesc())) {
                        // The first of the two leading spaces is replaced by the icon span below,
                        // and the second separates the icon from the text.
                        String descStr = "  " + bean.getDesc();
                        GlideImageSpan imgSpanLeft = new GlideImageSpan(mContext, bean.getDesc_icon(), tvDesc, DensityUtils.dp2px(mContext, 12), DensityUtils.dp2px(mContext, 12));
                        SpannableStringBuilder stringBuilder = buildColoredText(descStr);
                        // 首个字符替换为图标
                        stringBuilder.setSpan(imgSpanLeft, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        String finalIconTag = bean.getDesc_icon_tag();
                        // The clickable span covers the same first character as the icon, so only
                        // a tap on the icon runs handleTag with the entry's icon tag. The empty
                        // updateDrawState keeps the default link colour and underline off the
                        // icon.
                        stringBuilder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                ConfigResponseParser.handleTag(finalIconTag, view.getContext());
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // 不改变图标的绘制样式
                            }
                        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvDesc.setText(stringBuilder);
                        // A ClickableSpan only receives taps when LinkMovementMethod is set. The
                        // transparent highlight stops a coloured box from flashing behind the icon
                        // when it is pressed.
                        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
                        tvDesc.setHighlightColor(Color.TRANSPARENT);
                    } else {
                        tvDesc.setText("");
                    }
                    break;
                }
                // The sub-item grid is shown only when the selected entry has sub-items. Tapping
                // one of them shows its toast text.
                if (ListUtils.isNotEmpty(dataList)) {
                    rvDesc.setVisibility(View.VISIBLE);
                    LiveAudioRoomApplySaleRandomDescAdapter descAdapter = new LiveAudioRoomApplySaleRandomDescAdapter(dataList);
                    descAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            LiveAudioRoomApplySaleModelTypeBean.ListBean bean = (LiveAudioRoomApplySaleModelTypeBean.ListBean) adapter.getData().get(position);
                            ToastUtils.show(bean.getToast());
                        }
                    });
                    descAdapter.bindToRecyclerView(rvDesc);
                } else {
                    rvDesc.setVisibility(View.GONE);
                }
            }
        }
        // Selection handling is attached to whichever BaseQuickAdapter now sits in rv, so it
        // always applies to the adapter created during this bind.
        if (rv != null && rv.getAdapter() instanceof BaseQuickAdapter) {
            bindItemClickListener((BaseQuickAdapter) rv.getAdapter(), helper.getItemViewType());
        }
    }

    /**
     * 处理子项点击选中
     */
    private void bindItemClickListener(BaseQuickAdapter adapter, final int type) {
        // Nothing is attached when the adapter has no data. The handler fires for child views that
        // the nested adapter registered with addOnClickListener, and it shows the entry's toast on
        // every tap, before the unselectable and already-selected checks.
        if (adapter != null && ListUtils.isNotEmpty(adapter.getData())) {
            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                LiveAudioRoomApplySaleModelTypeBean itemData = ((LiveAudioRoomApplySaleModelTypeBean) adapter1.getData().get(position));
                ToastUtils.show(itemData.getToast());
                if ("1".equals(itemData.getUnselectable())) {
                    return;
                }
                if ("1".equals(itemData.getSelected())) {
                    //已经选中了，不让重复点了
                    return;
                }
                LiveAudioRoomApplySaleModelTypeBean typeBean = null;
                // Marks the tapped index "1" and every other selectable entry "0". Unselectable
                // entries and items that are not type beans keep their flag. Example: entries A
                // (selected), B (unselectable), C; tapping C leaves A "0", B unchanged and C "1".
                for (int i = 0; i < adapter1.getData().size(); i++) {
                    if (adapter1.getData().get(i) instanceof LiveAudioRoomApplySaleModelTypeBean) {
                        LiveAudioRoomApplySaleModelTypeBean itemData2 = ((LiveAudioRoomApplySaleModelTypeBean) adapter1.getData().get(i));
                        if ("1".equals(itemData2.getUnselectable())) {
                            continue;
                        }
                        if (position == i) {
                            itemData2.setSelected("1");
                            typeBean = itemData2;
                        } else {
                            itemData2.setSelected("0");
                        }
                    }
                }
                // A full refresh redraws every cell, because both the old and the new selection
                // changed.
                adapter1.notifyDataSetChanged();
                // Only type 4 rows report the selection outward. Other types just change the flags
                // in the shared bean list.
                if (type == 4) {
                    if (listener != null && typeBean != null) {
                        listener.callback(0, typeBean);
                    }
                }
            });
        }
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
