/*
 * Binds a titled profile section holding a nested four-column grid of gifts. Each outer holder
 * owns its own MultiTypeAdapter and item list, and a UserinfoGiftListBinder renders each MyGift in
 * the grid. Binding copies the bean's gifts into the holder's list, then refreshes the inner
 * adapter.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.luck.picture.lib.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class UserinfoGiftBinder extends ItemViewBinder<UserinfoGiftBinder.UserinfoGiftBean, UserinfoGiftBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoGiftBean item) {
        // A null title is shown as an empty string.
        holder.titleView.setData(StringUtil2.nullToEmpty(item.getTitle()));
        // Clearing first matters because holders are recycled: without it, a new section would
        // show the gifts of the previous one appended.
        holder.giftItems.clear();
        if (ListUtils.isNotEmpty(item.getMyGifts())) {
            holder.giftItems.addAll(item.getMyGifts());
        }
        // A full data-set refresh is used since the list is replaced wholesale and no per-item
        // changes are tracked.
        holder.giftAdapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    protected UserinfoGiftBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(2131494399, parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        RecyclerView giftRecyclerView;

        private MultiTypeAdapter giftAdapter;
        private Items giftItems = new Items();

        ViewHolder(View itemView) {
            super(itemView);

            // The title view is looked up by a numeric resource id instead of an R constant.
            titleView = itemView.findViewById(2131305619);
            giftRecyclerView = itemView.findViewById(R.id.recyclerView);
            // Nested scrolling is turned off so the grid scrolls with the outer list rather than
            // on its own.
            giftRecyclerView.setNestedScrollingEnabled(false);

            // Four columns filled row by row. For example, ten gifts lay out as rows of 4, 4 and
            // 2.
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            giftRecyclerView.setLayoutManager(layoutManager);

            // The adapter wraps giftItems itself, so onBindViewHolder only needs to mutate that
            // list and notify.
            giftAdapter = new MultiTypeAdapter(giftItems);
            giftAdapter.register(MyGift.class, new UserinfoGiftListBinder());
            giftRecyclerView.setAdapter(giftAdapter);
        }
    }

    /**
     * myGifts starts as an empty list and is never replaced, only refilled, so getMyGifts never
     * returns null.
     */
    public static class UserinfoGiftBean extends UserinfoBase {
        List<MyGift> myGifts = new ArrayList<>();
        private String title;

        @Override
        public String getTitle() {
            return title;
        }

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        public void setMyGifts(List<MyGift> myGifts) {
            // Copies into the bean's own list; a null or empty argument leaves it empty. Later
            // changes to the caller's list do not reach the bean.
            this.myGifts.clear();
            if (ListUtils.isNotEmpty(myGifts)) {
                this.myGifts.addAll(myGifts);
            }
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }
    }
}
