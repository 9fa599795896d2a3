/*
 * Fills a LinearLayout container, inflated from a layout resource, with one ImageView per
 * IconEntity. setData clears the container, then builds an ImageView sized from each entity. It
 * loads the entity's URL into the view with center cropping and adds the view through addSubView.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.nearby.entity.IconEntity;

import java.util.List;

public class IconListView extends FrameLayout {
    private Context context;
    private float itemWidth;
    private LinearLayout container;

    public IconListView(@NonNull Context context) {
        this(context, null);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // View.inflate with this view as root attaches the layout, so the container is found under
        // it.
        View view = View.inflate(context, 2131494900, this);
        container = view.findViewById(2131301380);
        // This initial width is replaced by the first entity's width in setData.
        itemWidth = context.getResources().getDimension(2131165932);
    }

    public void addSubView(View view) {
        // A view can have only one parent, so it is removed from its current parent first; addView
        // would otherwise throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        Logger.errorTagged("IconListView", "add .");
    }

    public void setData(List<IconEntity> iconEntities) {
        // Old icons are always removed, so a null or empty list leaves the container empty.
        container.removeAllViews();
        if (CollectionUtils.isNotEmpty(iconEntities)) {
            Logger.errorTagged("IconListView", "iconEntity,size:" + iconEntities.size());
            for (int i = 0; i < iconEntities.size(); i++) {
                IconEntity iconEntity = iconEntities.get(i);
                Logger.errorTagged("IconListView", "iconEntity,url:" + iconEntity.getUrl());
                // The width is converted from dp with DensityUtils.dp2px, while the entity height
                // goes into the layout params unconverted, as pixels.
                itemWidth = DensityUtils.dp2px(context, iconEntity.getWidth());
                LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams((int) itemWidth, iconEntity.getHeight());
                ImageView childIv = new ImageView(context);
                childIv.setLayoutParams(ivParams);
                childIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RensaVioImageLoader.getInstance().displayDefault(context, iconEntity.getUrl(), childIv);
                addSubView(childIv);
            }
        }
    }
}
