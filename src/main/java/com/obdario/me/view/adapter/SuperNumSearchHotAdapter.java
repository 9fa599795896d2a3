/*
 * Binds one hot-search board card: a title, an icon, and a two-column grid of ranked entries drawn
 * by SuperNumSearchHotChildAdapter. Each full bind creates a new layout manager and a new child
 * adapter over the card's own list. A tap on any entry is reported to the ResultCallback set by
 * setListener, with code 0 and the tapped ListBean.
 */
package com.obdario.me.view.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.R;

import java.util.List;

public class SuperNumSearchHotAdapter extends BaseQuickAdapter<SuperNumHotInitResult.HotTermBean, BaseViewHolder> {
    /**
     * Single receiver for entry taps from every nested grid; when it is null, taps are ignored.
     */
    private ResultCallback listener;
    public SuperNumSearchHotAdapter(int layoutResId, @Nullable List<SuperNumHotInitResult.HotTermBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SuperNumHotInitResult.HotTermBean item) {
        RecyclerView recyclerView = helper.getView(R.id.hot_num_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Added only once per RecyclerView, because recycled holders keep their decorations and a
        // second add would double the gaps.
        if (recyclerView.getItemDecorationCount() == 0) {
            final int horizontalOffset = DensityUtils.dp2px(mContext, 9.0F);
            final int topOffset = DensityUtils.dip2px(mContext, 10);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Even adapter positions are the left column and get 9dp on the right; odd
                    // positions get 9dp on the left. That gives 18dp between columns and none at
                    // the outer edges; for example, position 3 is the right cell of the second
                    // row. Every cell gets 10dp on top, including the first row.
                    int pos = parent.getChildAdapterPosition(view);
                    if (pos % 2 == 0) {
                        outRect.right = horizontalOffset;
                        outRect.left = 0;
                    } else {
                        outRect.right = 0;
                        outRect.left = horizontalOffset;
                    }
                    outRect.top = topOffset;
                    outRect.bottom = 0;
                }
            });
        }
        helper.setText(R.id.hot_name_tv, item.getTitle()); // 热搜标题

        ImageView ivIcon = helper.getView(R.id.hot_icon_iv);
        ImageLoader.getInstance().displayDefault(mContext, item.getIcon(), ivIcon);

        BaseQuickAdapter adapter = new SuperNumSearchHotChildAdapter(2131493384, item.getList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SuperNumHotInitResult.ListBean data = (SuperNumHotInitResult.ListBean) adapter.getData().get(position);
                if (listener!=null) {
                    listener.callback(0, data);
                }
            }
        });
        // The click listener is set before binding; bindToRecyclerView then attaches the adapter
        // to this card's grid.
        adapter.bindToRecyclerView(recyclerView);
        ViewHelper.getInstance().applyStyle(helper.itemView);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }
}
