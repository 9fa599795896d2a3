/*
 * Provides a generic BaseAdapter over a list that delegates cell binding to subclasses. getView
 * gets a MultiPhotoViewHolder, either reused from a recycled view or newly inflated from layoutId,
 * then calls convert2 with the item at that position and returns the holder's view.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

/***
 *
 This adapter can let you make a quick adapter
 - implements the viewholder that was recommended
 */
public abstract class MultiPhotoBaseAdapter<T> extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so changes made by the caller appear after
     * notifyDataSetChanged.
     */
    protected List<T> items;

    protected final int layoutId;

    protected Context context;

    public MultiPhotoBaseAdapter(Context context, LinkedList<T> items, int layoutId) {
        this.context = context;
        LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    /***
     * 获取一个viewholder
     *
     * @param position    适配器中对应的position
     * @param convertView 每个item的view
     * @param parent      item的view对应的父容器
     * @return
     */
    private MultiPhotoViewHolder obtainHolder(int position, View convertView, ViewGroup parent) {
        // Reuses the holder stored in a recycled convertView's tag, or inflates a new one when
        // convertView is null.
        return MultiPhotoViewHolder.obtain(context, convertView, parent, layoutId, position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiPhotoViewHolder holder = obtainHolder(position, convertView, parent);
        // convert2 must reset every view it touches, because the holder may still carry another
        // item's state.
        convert2(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * 将你的ItemView里面的控件根据实际的情况赋值
     *
     * @param helper item上面的控件管理器
     * @param item   item对应的实体
     */
    public abstract void convert2(MultiPhotoViewHolder helper, T item);
}
