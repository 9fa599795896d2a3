/*
 * Shows one ranking avatar in one of three states: an empty placeholder, a plain image, or a
 * rounded image inside a frame. setAvatar picks the state from the URL and the round flag, and
 * setBorderColor draws a thin oval ring on the border view behind it.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;

/**
 PK 排行展示的用户头像视图。头像为空时显示默认占位。
 */
public class AudioRoomPkRankUserView extends FrameLayout {
    private ImageView avatarImage;
    private ViewGroup emptyContainer;
    private ViewGroup frameContainer;
    private View borderView;

    public AudioRoomPkRankUserView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomPkRankUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoomPkRankUserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audioroom_team_top1_image, this);
        bindViews();
    }

    private void bindViews() {
        avatarImage = findViewById(com.luck.picture.lib.R.id.user_avatar_iv);
        emptyContainer = findViewById(R.id.empty_avatar_ll);
        borderView = findViewById(R.id.border_v);
        frameContainer = findViewById(R.id.frame_container_fl);
    }

    public void setAvatar(String avatar, boolean round) {
        // An empty URL shows only the placeholder container and hides both the image and the
        // frame.
        if (StringUtils.isEmpty(avatar)) {
            emptyContainer.setVisibility(VISIBLE);
            avatarImage.setVisibility(GONE);
            frameContainer.setVisibility(GONE);
        } else {
            emptyContainer.setVisibility(GONE);
            avatarImage.setVisibility(VISIBLE);
            // Rounded avatars use the cropped loader and show the frame; plain ones use the normal
            // loader with the frame hidden.
            if (round) {
                frameContainer.setVisibility(VISIBLE);
                RensaVioImageLoader.getInstance().displayCroppedWithPlaceholder(getContext(), avatar, avatarImage, 25, 0);
            } else {
                frameContainer.setVisibility(GONE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), avatar, avatarImage, 0);
            }
        }
    }

    public void setBorderColor(@ColorInt int borderColorInt) {
        // A new drawable is built on each call with a fully transparent fill, so only the 0.67dp
        // stroke in the given color shows.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.parseColor("#00000000"));
        gradientDrawable.setStroke(DensityUtils.dpToPx(getContext(), 0.67f), borderColorInt);
        borderView.setBackground(gradientDrawable);
    }
}
