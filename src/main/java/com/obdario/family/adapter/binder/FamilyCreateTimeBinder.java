/*
 * Binds plain strings into single text rows, inflating a one-TextView layout and applying the
 * shared ripple effect to the text on each bind.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;

public class FamilyCreateTimeBinder extends BaseItemBinder<String, FamilyCreateTimeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {
        // The string is shown exactly as given; no null handling or formatting happens here.
        holder.textView.setText(item);
        ViewHelper.getInstance().applyRipple(holder.textView);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_create_time_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The holder is static because, unlike its sibling binders, it registers no click handler on
     * the binder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
