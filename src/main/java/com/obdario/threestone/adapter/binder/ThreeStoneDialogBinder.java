/*
 * Binds plain strings into a dialog list: each item is inflated from item_three_dialog_list and
 * its text view shows the string as is, with no click handling or formatting.
 */
package com.obdario.threestone.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;

import org.jetbrains.annotations.NotNull;

public class ThreeStoneDialogBinder extends BaseItemBinder<String, ThreeStoneDialogBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NotNull String item) {

        // The TextView is looked up once in the ViewHolder, so a recycled row only has its text
        // replaced.
        holder.text.setText(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_three_dialog_list, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView text;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

}
