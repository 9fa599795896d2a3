/*
 * Supplies a header row for the intimacy list from the binder_intimacy_item_mutile_top layout. Its
 * fields are filled through setters and the listener accessors and are kept on the binder
 * instance, so every row this binder creates shares them. Binding applies the skin to the row root
 * and nothing else.
 */
package com.obdario.chat.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.view.face.FaceGifHelper;

import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

public class TopItemIntimacyMutileBinder extends ItemViewBinder<String, TopItemIntimacyMutileBinder.ViewHolder> {

    public static final String TAG = "TopItemIntimacyMutileBinder";

    public ItemClickListener listener;
    /**
     * Starts false; only setSelected changes it.
     */
    public boolean selected = false;
    public String title;
    public String subtitle;
    public String desc;
    /**
     * Like the other fields, this lives on the binder and not on a holder, so all rows of this
     * binder share one value.
     */
    public IntimacyDetailsBean.ButtonBean button;

    public ItemClickListener getListener() {
        return listener;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setButton(IntimacyDetailsBean.ButtonBean button) {
        this.button = button;
    }

    /**
     * Stored as given, null included.
     */
    public FaceGifHelper faceGifHelper;
    public TopItemIntimacyMutileBinder(FaceGifHelper faceGif) {
        faceGifHelper = faceGif;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.binder_intimacy_item_mutile_top, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull String item) {
        // Runs on every bind, including rebinding a recycled holder, so the row follows the skin
        // in effect at that moment.
        ViewHelper.getInstance().applySkin(viewHolder.itemView);
    }

    /**
     * 初始化holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps no view references beyond the itemView set by the superclass.
         */
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
