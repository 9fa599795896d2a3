/*
 * Supplies a static row for GiftTopBean items in a RecyclerView. onCreateViewHolder inflates the
 * layout and onBindViewHolder writes nothing, so what the row shows comes entirely from that
 * layout.
 */
package com.obdario.nearby.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.nearby.entity.GiftTopBean;

public class GiftTopBinder extends BaseItemBinder<GiftTopBean, GiftTopBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131493456, parent, false);
        return new ViewHolder(view);
    }

    /**
     * No field of the item is read here, so every instance of this row looks identical.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull GiftTopBean item) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
