/*
 * Adapter that leaves each AdapterItem to decide its own view type, holder and binding, forwarding
 * RecyclerView's calls to the item at a position. A holder for a view type is made by the first
 * item in the list with that type.
 */
package com.obdario.live.recyclerview;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器
 */
public class MyRecycleAdapter extends RecyclerView.Adapter {

    private List<AdapterItem> items;
    private Activity activity;

    public MyRecycleAdapter(Activity activity,List<AdapterItem> items) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Linear scan that returns the first index whose item has the given view type, or -1 when no
     * item has it.
     */
    public int findPositionOfType(int type) {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindViewHolder((MyViewHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first matching item builds the holder for every item of that type; if no item
        // matches, null is returned.
        int position = findPositionOfType(viewType);
        MyViewHolder holder = null;
        if (position != -1 && position < getItemCount()) {
            AdapterItem item = items.get(position);
            if (item != null) {
                holder = item.createViewHolder(parent);
            }
        }
        return holder;
    }
}
