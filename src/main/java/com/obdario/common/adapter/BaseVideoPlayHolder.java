package com.obdario.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row that can play a video in place: VideoPlayManager puts the player into the row's
 * container, shows the cover until it plays, and hides the play icon while it runs.
 */
public abstract class BaseVideoPlayHolder extends RecyclerView.ViewHolder {

    public BaseVideoPlayHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** Where the player view goes. */
    public abstract ViewGroup getContainerView();

    /** The still shown before and after playing. */
    public abstract ImageView getCoverView();

    /** The play button over the cover. */
    public abstract ImageView getPlayIcon();

    /** The video of this row; empty when it has none. */
    public abstract String getPlayUrl();
}
