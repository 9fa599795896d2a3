/*
 * Shows each filter parameter as a titled row holding a nested grid of options, driven by a new
 * SuperNumSubzoneParamsTextAdapter over the row's options list. On bind, the first option flagged
 * is_default "1" is copied into the row bean's chooseValue. Tapping a different option moves the
 * "1" flag to it, redraws the grid, updates chooseValue and reports the row key and the new value
 * through the ResultCallback. The option beans are therefore shared state between this row, the
 * inner adapter and the caller that later reads chooseValue.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

/**
 * 超号分区-筛选参数 适配器
 */
public class SuperNumSubzoneParamsAdapter extends BaseQuickAdapter<SuperSearchParamsBean, BaseViewHolder> {

    /**
     * May stay null; clicks still update the selection but report nothing.
     */
    private ResultCallback listener;

    public SuperNumSubzoneParamsAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean> data) {
        super(layoutResId, data);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean item) {
        helper.setText(2131301788, item.getName());
        RecyclerView recyclerView = helper.getView(2131301790);
        // A parsed value of 0 falls back to a three-column grid.
        int lineCount = StringParseUtil.parseInt(item.getLine_count());
        if (lineCount == 0){
            lineCount = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, lineCount));
        // A recycled RecyclerView keeps its decorations, so the decoration is added only on first
        // use; adding it on every bind would stack the offsets. Each cell gets 4.5dp on both
        // sides, so neighbouring cells end up 9dp apart, plus 10dp above each cell.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int horizontalPadding = DensityUtils.dp2px(mContext, 4.5f);
            final int topPadding = DensityUtils.dpToPx(mContext, 10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.left = outRect.right = horizontalPadding;
                    outRect.top = topPadding;
                }
            });
        }

        // A new inner adapter wraps the row's own options list, so flag changes made in the click
        // handler write into the same beans the row holds.
        SuperNumSubzoneParamsTextAdapter adapter = new SuperNumSubzoneParamsTextAdapter(2131493390, item.getOptions());
        if (ListUtils.isNotEmpty(item.getOptions())){
            // The first default option wins. If no option is flagged, chooseValue keeps whatever
            // value it already had.
            for (SuperSearchParamsBean.ParamsBean paramsBean : item.getOptions()) {
                if ("1".equals(paramsBean.getIs_default())){
                    item.setChooseValue(paramsBean.getValue());
                    break;
                }
            }
        }
        adapter.setColors(item.getStart_color(), item.getEnd_color());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperSearchParamsBean.ParamsBean paramsBean = (SuperSearchParamsBean.ParamsBean) adapter.getData().get(position);
                // Tapping the option that is already selected returns at once, with no redraw and
                // no callback.
                if ("1".equals(paramsBean.getIs_default())){
                    return;
                }
                // The click listener receives an untyped adapter, so its data comes back as a raw
                // list and each element is type-checked before the cast.
                List<Object> items = adapter.getData();
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof SuperSearchParamsBean.ParamsBean){
                        SuperSearchParamsBean.ParamsBean item = (SuperSearchParamsBean.ParamsBean) items.get(i);
                        if (i == position){
                            item.setIs_default("1");
                        }else {
                            item.setIs_default("0");
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Here item is the outer row bean from convert, not the loop's local variable,
                // which is out of scope at this point.
                item.setChooseValue(paramsBean.getValue());
                if (listener != null){
                    // Reports result code 0, the row key and the chosen value; the last argument
                    // is always null.
                    listener.callback(0, item.getKey(), paramsBean.getValue(), null);
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        ViewHelper.getInstance().adjustView(helper.itemView);
    }
}
