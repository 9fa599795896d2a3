/*
 * Supplies a multitype list with rows for DailySignEntry items: onCreateViewHolder inflates one
 * fixed layout per row and wraps it in a ViewHolder, which looks up an icon view inside the row,
 * and onBindViewHolder then receives each entry with its holder.
 */
package com.obdario.common.view.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;

import me.drakeet.multitype.ItemViewBinder;

public class DailySignBinder extends ItemViewBinder<DailySignBinder.DailySignEntry, DailySignBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; with true, inflate
        // would return the parent and the holder would wrap the wrong view.
        View view = inflater.inflate(2131493178, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DailySignEntry item) {

    }
    public static class DailySignEntry{


        /**
         * Left at 0 by the no-argument constructor, so getDays returns 0 for such an entry.
         */
        private int days;

        public DailySignEntry() {
        }

        public int getDays() {
            return days;
        }

        public DailySignEntry(int days) {
            this.days = days;
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its enclosing binder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
            ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

    }
}
