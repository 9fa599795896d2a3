/*
 * Shows chat history media grouped by month: type 0 items are month headers, and type 1 items each
 * hold a nested four-column grid of child items. Each grid gets a fresh child adapter on every
 * bind, and clicks on a child are passed to the callback set through setItemCallback. The list and
 * each attached holder are also handed to RecyclerViewLifecycleHelper.
 */
package com.obdario.chat.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.chat.HistoryVideoPicChildAdapter;
import com.obdario.chat.view.recyclerview.RecyclerViewLifecycleHelper;
import com.obdario.common.entity.HistoryVideoPicModel;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.ApplicationBase;

import java.util.List;

public class HistoryVideoPicAdapter extends BaseMultiItemQuickAdapter<HistoryVideoPicModel, BaseViewHolder> {

    /**
     * Gap in pixels between grid cells, computed once from 2 dp.
     */
    private int itemSpacing;
    private ResultCallback itemCallback;

    public HistoryVideoPicAdapter(List<HistoryVideoPicModel> list) {
        super(list);
        // These view type numbers must match the type each HistoryVideoPicModel reports; type 2 is
        // registered with its own single-item layout.
        addItemType(0, R.layout.item_his_video_pic_month);
        addItemType(1, R.layout.item_his_video_pic);
        addItemType(2, R.layout.item_his_video_one);
        itemSpacing = DensityUtils.dp2px(ApplicationBase.instance, 2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HistoryVideoPicModel item) {
        if (helper.getItemViewType() == 0) { //月份
            helper.setText(R.id.tv_month, item.getMoth());
        } else if (helper.getItemViewType() == 1) {
            HistoryVideoPicChildAdapter childAdapter = new HistoryVideoPicChildAdapter(R.layout.item_his_video_pic_child, item.getMessageList());
            RecyclerView rvChild = helper.getView(R.id.rv_child_list);
            // The inner RecyclerView is reused along with its holder, so the decoration is added
            // only once; adding it on every bind would stack the offsets.
            if (rvChild.getItemDecorationCount() == 0) {
                rvChild.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildLayoutPosition(view);
                        // Each cell gets half the gap on each side, so neighbors end up a full gap
                        // apart: 2 dp at density 3 is 6 px, or 3 px per side.
                        outRect.left = itemSpacing / 2;
                        outRect.right = itemSpacing / 2;
                        // With four columns, positions 0 to 3 form the first row; only later rows
                        // get a top gap.
                        if (position > 3) {
                            outRect.top = itemSpacing;
                        }
                        outRect.bottom = 0;
                    }
                });
            }
            childAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (itemCallback != null) {
                        // Forwards the clicked child item with code 0; nothing is sent while no
                        // callback is set.
                        itemCallback.callback(0, childAdapter.getData().get(position));
                    }
                }
            });
            rvChild.setLayoutManager(new GridLayoutManager(mContext, 4));
            // Called after the layout manager is set, this attaches the new child adapter to the
            // reused RecyclerView and replaces the previous one.
            childAdapter.bindToRecyclerView(rvChild);
        }
    }

    public void setItemCallback(ResultCallback itemCallback) {
        this.itemCallback = itemCallback;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerViewLifecycleHelper.attachToRecyclerView(recyclerView, this, 0);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        RecyclerViewLifecycleHelper.attachViewHolder(holder, this, 0);
    }
}
