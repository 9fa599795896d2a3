package com.obdario.live.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder of an AdapterItem's view; the item binds the view itself.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    public MyViewHolder(View itemView) {
        super(itemView);
    }
}
