package com.obdario.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.dynamic.entity.BlogEntity;

/**
 * A row of a blog list that can play its video in place: where the player goes, the cover and
 * play icon to hide while it plays, and the blog the row shows.
 */
public abstract class BaseVideoHolder extends BaseViewHolder {

    public BaseVideoHolder(View view) {
        super(view);
    }

    public abstract ViewGroup getContainerView();

    public abstract ImageView getCoverView();

    public abstract ImageView getPlayIcon();

    public abstract BlogEntity getBlogEntity();
}
