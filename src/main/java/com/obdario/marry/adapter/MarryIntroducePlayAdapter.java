/*
 * Binds the play-procedure steps into three layouts, chosen by each bean's item type. Type 1 shows
 * a description and a nested grid of ring options. Type 2 shows a nested vertical list of
 * single-choice options. Type 0 shows an editable text box with a live character counter. Every
 * type first shows an optional title-number image and a title. Clicks in the nested lists are
 * reported through the shared TaskCallback: code 1 with the clicked option's tag, or code 0 with
 * null after a selection change. Typed text is written back into the bound bean, and the adapter
 * records which row's text box last gained focus.
 */
package com.obdario.marry.adapter;

import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.task.TaskCallback;
import com.obdario.marry.bean.MarryIntroducePlayProcedureBean;
import com.obdario.R;

import java.util.List;

/**
 * 婚恋-婚恋介绍-玩法介绍
 */
public class MarryIntroducePlayAdapter extends BaseMultiItemQuickAdapter<MarryIntroducePlayProcedureBean, BaseViewHolder> {


    /**
     * Limit of the most recently bound text row. Each type 0 bind overwrites it, so the per-row
     * watcher copies it into a final local and never reads this field later.
     */
    private int textLimit;

    /**
     * Adapter position of the row whose text box last gained focus; -1 until any does. Losing
     * focus never resets it, only the setter does.
     */
    private int focusedPosition = -1;
    /**
     * 回调接口
     */
    private TaskCallback listener;


    /**
     * Each item type maps to its own layout resource, and the bean's item type decides which
     * branch of convert runs.
     */
    public MarryIntroducePlayAdapter(@Nullable List<MarryIntroducePlayProcedureBean> data) {
        super(data);
        addItemType(0, 2131493332);
        addItemType(1, 2131493333);
        addItemType(2, 2131493335);
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final MarryIntroducePlayProcedureBean item) {

        // The image is hidden when the bean has no image URL, so a recycled row never keeps a
        // previous step's picture.
        ImageView titleNumImg = helper.getView(2131301909);
        if (StringUtils2.isNotEmpty(item.getTitle_num())) {
            titleNumImg.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(mContext, item.getTitle_num(), titleNumImg, 0);
        } else {
            titleNumImg.setVisibility(View.GONE);
        }
        helper.setText(2131301955, item.getTitle());

        if (helper.getItemViewType() == 1) {
            helper.setText(2131297385, item.getDesc());
            RecyclerView rvList = helper.getView(R.id.rv_list);
            rvList.setNestedScrollingEnabled(false);
            if (item.getData_list() != null) {
                // A single option gets one full-width column and drops any spacing decoration left
                // on this recycled view; two or more options get two columns. addItemDecoration
                // appends on every call, so the count checks stop a recycled view from stacking
                // decorations. With a null data_list, no layout manager is set here.
                if (item.getData_list().size() == 1) {
                    rvList.setLayoutManager(new GridLayoutManager(mContext, 1));
                    if (rvList.getItemDecorationCount() == 1) {
                        rvList.removeItemDecorationAt(0);
                    }
                } else {
                    rvList.setLayoutManager(new GridLayoutManager(mContext, 2));
                    if (rvList.getItemDecorationCount() == 0) {
                        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                // Example with two columns and 6dp: every cell gets 6dp left and
                                // right. Positions 0 and 1 (the first row) get no top gap, and
                                // position 2 onward get 12dp above.
                                int position = parent.getChildLayoutPosition(view);
                                int spanCount = 2;
                                int lrSpation = DensityUtils.dp2px(mContext, 6);
                                outRect.right = lrSpation;
                                outRect.left = lrSpation;
                                if (position > spanCount - 1) {
                                    outRect.top = lrSpation * 2;
                                } else {
                                    outRect.top = 0;
                                }
                            }
                        });
                    }
                }
            }

            // A new inner adapter is built on every bind and bound to the recycled RecyclerView,
            // replacing the adapter it held before.
            MarryIntroduceRingAdapter ringAdapter = new MarryIntroduceRingAdapter(2131493334, item.getData_list());
            ringAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reports code 1 with the clicked option's tag; the click is dropped if no
                    // listener is set.
                    MarryIntroducePlayProcedureBean.DataListBean bean = (MarryIntroducePlayProcedureBean.DataListBean) adapter.getData().get(position);
                    if (listener != null) {
                        listener.callback(1, bean.getTag());
                    }
                }
            });
            ringAdapter.bindToRecyclerView(rvList);

        } else if (helper.getItemViewType() == 2) {
            RecyclerView rvList = helper.getView(2131303694);
            rvList.setNestedScrollingEnabled(false);
            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            if (rvList.getItemDecorationCount() == 0) {
                rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Example: the first child gets no top gap and each later child gets 9dp
                        // above it, so the gaps fall only between entries.
                        int position = parent.getChildLayoutPosition(view);
                        int spacing = DensityUtils.dp2px(mContext, 9);
                        if (position > 0) {
                            outRect.top = spacing;
                        } else {
                            outRect.top = 0;
                        }
                    }
                });
            }

            MarryIntroduceSpecialAdapter specialAdapter = new MarryIntroduceSpecialAdapter(2131493336, item.getData_list());
            specialAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter instanceof MarryIntroduceSpecialAdapter) {
                        MarryIntroduceSpecialAdapter specialAdapter = (MarryIntroduceSpecialAdapter) adapter;
                        // Single choice: the clicked option is marked "1" and every other option
                        // "0" in the shared backing list. The whole inner list is then redrawn so
                        // each row's enabled state and selected label update. Code 0 with null
                        // tells the listener only that the selection changed.
                        for (int i = 0; i < specialAdapter.getData().size(); i++) {
                            MarryIntroducePlayProcedureBean.DataListBean bean = specialAdapter.getData().get(i);
                            if (i == position) {
                                bean.setSelected("1");
                            } else {
                                bean.setSelected("0");
                            }
                        }
                        specialAdapter.notifyDataSetChanged();
                        if (listener != null) {
                            listener.callback(0, null);
                        }
                    }
                }
            });
            specialAdapter.bindToRecyclerView(rvList);

        } else if (helper.getItemViewType() == 0) {

            // In this holder's setGone, true makes the view visible and false makes it gone.
            if (StringUtils2.isNotEmpty(item.getSubtitle())) {
                helper.setText(2131304136, item.getSubtitle());
                helper.setGone(2131304136, true);
            } else {
                helper.setGone(2131304136, false);
            }

            final EditText etText = helper.getView(R.id.content_et);
            // A limit that converts to 0 falls back to 20 characters.
            textLimit = StringUtil2.toInt(item.getText_limit());
            if (textLimit == 0) {
                textLimit = 20;
            }
            final int limit = textLimit;
            TextView tvCountTip = helper.getView(2131300711);
            // This starting text is replaced as soon as setText below fires the new watcher.
            tvCountTip.setText("0/" + textLimit);


            // The length filter caps input at the limit, so the counter can reach the limit but
            // never pass it.
            etText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textLimit)});
            etText.setHint(item.getText_hint());
            // The watcher from an earlier bind is kept as a tag on this recycled EditText and
            // removed first. Otherwise it would keep writing into the previously bound bean with
            // its old limit, and watchers would pile up on the view.
            Object oldWatcher = etText.getTag(R.id.content_et);
            if (oldWatcher instanceof TextWatcher) {
                etText.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The color changes exactly at the limit. With limit 20, 20 characters show
                    // "20/20" in the first color, and 19 show "19/20" in the second.
                    if (s.length() == limit) {
                        tvCountTip.setTextColor(Color.parseColor("#ff3381"));
                    } else {
                        tvCountTip.setTextColor(Color.parseColor("#AB6283"));
                    }
                    String countTip = s.length() + "/" + limit;
                    tvCountTip.setText(countTip);
                    // Storing the text in the bean lets it survive recycling and be read back from
                    // the data list.
                    item.setValue(s.toString());
                }
            };
            etText.addTextChangedListener(watcher);
            etText.setTag(R.id.content_et, watcher);

            // This runs after the new watcher is attached, so the counter and the bean reflect the
            // restored value at once.
            etText.setText(item.getValue());


            etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    int position = helper.getAdapterPosition();
                    if (hasFocus) {
                        focusedPosition = position;
                    }
                }
            });
            // When the bean has no value, the default text is shown. Because the watcher is
            // already attached, that default is also saved into the bean's value.
            if (!StringUtils2.isNotEmpty(item.getValue())) {
                etText.setText(item.getDefault_text());
            }

            //文本比例
            ViewGroup.LayoutParams layoutParams = etText.getLayoutParams();
            // The layout's height from the first bind is cached in a tag, and every later bind
            // scales from that base instead of compounding. Example: with a base of 100px and a
            // scale of 1.2, every bind sets 120, not 120 and then 144.
            Object baseHeight = etText.getTag(2131300711);
            if (!(baseHeight instanceof Integer)) {
                baseHeight = layoutParams.height;
                etText.setTag(2131300711, baseHeight);
            }
            layoutParams.height = (int) ((Integer) baseHeight * ViewHelper.getInstance().getScale());
            etText.setLayoutParams(layoutParams);
        }

    }



    public int getFocusedPosition() {
        return focusedPosition;
    }

    public void setFocusedPosition(int focusedPosition) {
        this.focusedPosition = focusedPosition;
    }

    /**
     * Receives code 1 with a ring option's tag, and code 0 with null when a type 2 selection
     * changes.
     */
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

}
