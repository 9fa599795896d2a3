/*
 * Base for one list row: it holds the row's data, and each subclass supplies a view type, creates
 * its holder and binds the data into it.
 */
package com.obdario.live.recyclerview;

import android.view.ViewGroup;

/**
 * 抽象类
 */
public abstract class AdapterItem<T> {

    private T data;

    public AdapterItem() {

    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract int getViewType();

    public abstract void bindViewHolder(MyViewHolder holder);

    public abstract MyViewHolder createViewHolder(ViewGroup parent);


}
