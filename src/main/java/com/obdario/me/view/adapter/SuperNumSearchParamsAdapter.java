/*
 * Binds one search-filter group: a name and a grid of options whose column count comes from the
 * group's line_count. Selection is single-choice within a group and is stored in the option beans'
 * is_default field, which SuperNumSearchParamsTextAdapter draws. A newly chosen option is reported
 * to the ResultCallback with code 0, the group key and the option value.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.util.StringParseUtil;
import com.obdario.me.model.bean.SuperSearchParamsBean;

import java.util.List;

public class SuperNumSearchParamsAdapter extends BaseQuickAdapter<SuperSearchParamsBean, BaseViewHolder> {
    private ResultCallback listener;
    public SuperNumSearchParamsAdapter(int layoutResId, @Nullable List<SuperSearchParamsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperSearchParamsBean item) {
        helper.setText(2131301788, item.getName());
        RecyclerView recyclerView = helper.getView(2131301790);
        // Column count comes from line_count, and a parsed 0 falls back to 3. For example, "4"
        // gives four columns and "0" gives three.
        int i = StringParseUtil.parseIntOrZero(item.getLine_count());
        if (i == 0) {
            i = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, i));
        // Added only once per RecyclerView, so recycled holders do not pile up offsets.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int horizontalOffset = DensityUtils.dp2px(mContext, 4.5f);
            final int topOffset = DensityUtils.dip2px(mContext, 10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int pos = parent.getChildAdapterPosition(view);
                    int grides = 0;
                    // Offsets are set only under a GridLayoutManager; any other manager leaves the
                    // rectangle unchanged. Each cell then gets 4.5dp on both sides and 10dp on
                    // top, so neighbouring cells sit 9dp apart.
                    if (parent.getLayoutManager() instanceof GridLayoutManager) {
                        grides = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    } else {
                        return;
                    }
                    outRect.right = outRect.left = horizontalOffset;
                    outRect.top = topOffset;
                }
            });
        }

        BaseQuickAdapter adapter = new SuperNumSearchParamsTextAdapter(2131493386, item.getOptions());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperSearchParamsBean.ParamsBean data = (SuperSearchParamsBean.ParamsBean) adapter.getData().get(position);
                // Tapping the option already marked "1" does nothing: no state change, no callback
                // and no redraw.
                if ("1".equals(data.getIs_default())) {
                    return;
                } else {
                    // Marks the tapped option "1" and every other option in the group "0", so only
                    // one stays selected; for example, tapping position 2 of four sets the flags
                    // to 0,0,1,0. The beans are changed in place, so the choice survives a rebind
                    // from the same data.
                    List recordsList = adapter.getData();
                    for (int i = 0; i < recordsList.size(); i++) {
                        Object o = recordsList.get(i);
                        if (o instanceof SuperSearchParamsBean.ParamsBean) {
                            SuperSearchParamsBean.ParamsBean baseRecordsBean = (SuperSearchParamsBean.ParamsBean) o;
                            if (i == position) {
                                baseRecordsBean.setIs_default("1");
                            } else {
                                baseRecordsBean.setIs_default("0");
                            }
                        }
                    }
                }
                // Reports the group key and the chosen value; the redraw happens after the
                // callback returns.
                if (listener!=null) {
                    listener.callback(0, item.getKey(), data.getValue(), null);
                }
                // A full refresh makes both the newly and the previously selected cells redraw
                // their backgrounds.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.bindToRecyclerView(recyclerView);
        ViewHelper.getInstance().applyStyle(helper.itemView);
    }

    /**
     * Replaces the single receiver used by the click handlers of every group's grid.
     */
    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
