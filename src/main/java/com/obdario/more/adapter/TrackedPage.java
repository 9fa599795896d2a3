package com.obdario.more.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.common.entity.AudioSettingItemBean;

/**
 * The click on a row of the call settings list (AudioSettingAdapter): hands the row and its views
 * to the adapter's onItemClicked.
 */
class TrackedPage implements View.OnClickListener {

    private final AudioSettingAdapter adapter;
    private final AudioSettingItemBean item;
    private final TextView tv;
    private final ImageView arrow;
    private final ImageView icon;
    private final View divider;

    TrackedPage(AudioSettingAdapter adapter, AudioSettingItemBean item, TextView tv, ImageView arrow, ImageView icon, View divider) {
        this.adapter = adapter;
        this.item = item;
        this.tv = tv;
        this.arrow = arrow;
        this.icon = icon;
        this.divider = divider;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(item, tv, arrow, icon, divider, v);
    }
}
