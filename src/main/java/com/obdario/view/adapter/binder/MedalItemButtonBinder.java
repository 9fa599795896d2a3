/*
 * Binds MedalEntity items to a fixed button row: onCreateViewHolder inflates the layout and
 * onBindViewHolder sets nothing, so every such row looks the same whatever the entity holds.
 */
package com.obdario.view.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.more.entity.MedalEntity;

import me.drakeet.multitype.ItemViewBinder;

public class MedalItemButtonBinder extends ItemViewBinder<MedalEntity, MedalItemButtonBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MedalEntity medalEntity) {

    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View view = inflater.inflate(2131494846, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Holds only the inflated row; no child views are looked up.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
