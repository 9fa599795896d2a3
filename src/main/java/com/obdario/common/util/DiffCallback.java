package com.obdario.common.util;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 比较列表新旧内容（按 equals），把差异通知给适配器；列表本身由调用方随后替换
 */
public class DiffCallback extends DiffUtil.Callback {

    private final List<?> oldItems;
    private final List<?> newItems;

    public DiffCallback(List<?> oldItems, List<?> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems == null ? 0 : oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems == null ? 0 : newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldItems.get(oldItemPosition);
        Object newItem = newItems.get(newItemPosition);
        return oldItem == null ? newItem == null : oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return areItemsTheSame(oldItemPosition, newItemPosition);
    }

    public static void dispatchUpdates(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems)).dispatchUpdatesTo(adapter);
    }

    public static void applyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void dispatchDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void notifyDiff(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void notifyChanges(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }

    public static void a(List<?> oldItems, List<?> newItems, RecyclerView.Adapter adapter) {
        dispatchUpdates(oldItems, newItems, adapter);
    }
}
