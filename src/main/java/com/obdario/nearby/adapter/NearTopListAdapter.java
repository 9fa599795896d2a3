/*
 * Shows groups of top shortcut entries, each group in its own nested RecyclerView with a new
 * NearByTopItemAdapter. The layout type chooses between a two-row horizontal grid at full width
 * and a vertical list a quarter of the screen wide. Taps on inner items reach the click listener
 * after a 100 ms delay.
 */
package com.obdario.nearby.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.R;
import com.obdario.common.callback.ValueClickListener;
import com.obdario.nearby.entity.HomeTopFucEntity;

import java.util.ArrayList;

public class NearTopListAdapter extends BaseQuickAdapter<ArrayList<HomeTopFucEntity>, BaseViewHolder> {
    /**
     * Called with the tapped entry; it is read only when a click fires.
     */
    public ValueClickListener<HomeTopFucEntity> clickListener;
    /**
     * "1" picks the grid; any other value picks the narrow vertical list. Read on each bind.
     */
    private String layoutType = "1";

    public NearTopListAdapter(int layoutResId, @Nullable ArrayList<ArrayList<HomeTopFucEntity>> data, ValueClickListener<HomeTopFucEntity> listener) {
        super(layoutResId, data);
        this.clickListener = listener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder helper, final ArrayList<HomeTopFucEntity> listItem) {
        RecyclerView recyclerView = helper.getView(R.id.recycler);
        // A new inner adapter is built on every bind and replaces the old one through setAdapter.
        final NearByTopItemAdapter adapter = new NearByTopItemAdapter(R.layout.item_home_item, listItem, 0);
        if("1".equals(layoutType)) {
            LinearLayout.LayoutParams controlParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            controlParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            recyclerView.setLayoutParams(controlParams);
            // A horizontal GridLayoutManager with span count 2 gives two rows that scroll
            // sideways.
            GridLayoutManager gridlayoutManager = new GridLayoutManager(recyclerView.getContext(),2,GridLayoutManager.HORIZONTAL,false);
            recyclerView.setLayoutManager(gridlayoutManager);
        }else {
            LinearLayout.LayoutParams controlParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // A quarter of the screen width, e.g. 1080px / 4 = 270px.
            controlParams.width = DensityUtils.getScreenWidth(mContext)/4;
            recyclerView.setLayoutParams(controlParams);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

        }
        adapter.setItemType(layoutType);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Fast repeat taps are dropped; accepted ones go out 100 ms later on the view's
                // queue, using the position captured at tap time.
                if (ClickUtils.isFastClick())
                    return;
                view.postDelayed(() -> clickListener.onClick((HomeTopFucEntity) adapter.getData().get(position)), 100);
            }
        });
    }

    /**
     * Only groups bound after this call use the new type.
     */
    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }
}
