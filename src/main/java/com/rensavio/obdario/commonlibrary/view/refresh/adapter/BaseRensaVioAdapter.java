/*
 * Abstract RecyclerView adapter base that keeps a never-null item list, item and child click
 * listeners, and an optional header view in the first adapter slot. When headerView is set,
 * getItemCount reports one extra row and getRealPosition shifts layout positions back by one so
 * subclasses can index data directly.
 */
package com.rensavio.obdario.commonlibrary.view.refresh.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRensaVioAdapter<T, VH extends BaseRensaVioViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> data;
    protected OnItemClickListener itemClickListener;
    protected OnItemChildClickListener childClickListener;
    protected View headerView;
    protected Context context;

    public BaseRensaVioAdapter(List<T> data, Context context) {
        // A null list becomes an empty ArrayList, so getData and getItemCount never see null.
        this.data = data == null ? new ArrayList<T>() : data;
        this.context = context;
    }

    public OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public OnItemChildClickListener getChildClickListener() {
        return childClickListener;
    }

    /**
     * With a header, layout position 3 maps to data index 2, and the header row itself maps to -1.
     */
    public int getRealPosition(BaseRensaVioViewHolder holder) {
        int position = holder.getLayoutPosition();
        return    headerView == null ? position : position - 1;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setChildClickListener(OnItemChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    @NonNull
    public List<T> getData() {
        return data;
    }
    @Override
    public int getItemCount() {
        return headerView == null ? data.size() : data.size() + 1;
    }
}
