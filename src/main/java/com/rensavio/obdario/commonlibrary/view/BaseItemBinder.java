package com.rensavio.obdario.commonlibrary.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The base of the app's MultiType item binders: an item click and an item long-click listener
 * that the binder calls from its views (onItemClickListener / onLongItemClickListener, null when
 * none is set).
 */
public abstract class BaseItemBinder<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    public interface ItemClickListener<T> {
        void OnItemClick(View view, T item);
    }

    /** The same listener under the name some screens use. */
    public interface OnItemClickListener<T> extends ItemClickListener<T> {
    }

    public interface LongItemClickListener<T> {
        void OnLongItemClick(View view, T item);
    }

    /** The same listener under the name some screens use. */
    public interface ItemLongClickListener<T> extends LongItemClickListener<T> {
    }

    /** Raw: some binders report a value of the row (such as its user id) rather than the item. */
    @SuppressWarnings("rawtypes")
    protected ItemClickListener onItemClickListener;
    protected LongItemClickListener<T> onLongItemClickListener;

    public void setOnItemClickListener(ItemClickListener<? super T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnLongItemClickListener(LongItemClickListener<T> listener) {
        this.onLongItemClickListener = listener;
    }
}
