/*
 * Shows a family upgrade popup whose title, description and level icon come from the entity given
 * to setModel, while the link URL is stored as a tag on the link text. The close button and the
 * link both go through onClick, and both hide the popup. The link then also opens the stored URL,
 * so setModel has to run before a link tap can do anything useful.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.family.activity.FamilyUpEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Family upgrade popup with a title, description, level icon and link. It starts GONE, and
 * setModel with a non-null entity makes it visible.
 */
public class FamilyUpGradeFrameLayout extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Built once in the constructor and used for each level icon load; the same default face
     * drawable covers empty, loading and failed images.
     */
    private DisplayImageOptions displayOptions = null;


    private ImageView iconView;
    private ImageView closeButton;
    private TextView titleText;
    private TextView descriptionText;
    private TextView linkText;
    private LinearLayout popupLayout;
    /**
     * 提升等级的实体bean
     */
    private FamilyUpEntity upgradeEntity;
    private ImageView levelIcon;

    public FamilyUpGradeFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public FamilyUpGradeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .showImageForEmptyUri(R.drawable.face_default_60)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.face_default_60)
                .showImageOnFail(R.drawable.face_default_60)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)// 加载图片时会在内存中加载缩小后的图片显示
                .build();
        initViews();
    }

    private void initViews() {
        View v = inflater.inflate(R.layout.layout_familyup_pupup, this, false);
        iconView = v.findViewById(R.id.iv_family_update_pupup_icon);
        levelIcon = v.findViewById(R.id.iv_family_update_pupup_active_icon);
        closeButton = v.findViewById(R.id.iv_family_update_pupup_close);
        closeButton.setOnClickListener(this);
        titleText = v.findViewById(R.id.tv_family_update_pupup_title);
        descriptionText = v.findViewById(R.id.tv_family_update_pupup_description);
        linkText = v.findViewById(R.id.tv_family_update_pupup_link);
        linkText.setOnClickListener(this);
        popupLayout = v.findViewById(R.id.ll_family_update_pupup_root);
        popupLayout.setVisibility(View.GONE);
        addView(v);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_family_update_pupup_close:
                popupLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_family_update_pupup_link:
                popupLayout.setVisibility(View.GONE);
                // The URL is read back from the tag that setModel stored, so the link carries a
                // URL only after setModel has received an entity.
                ConfigResponseParser.openLink((String) linkText.getTag(), context);
                break;
        }
    }

    public void setModel(FamilyUpEntity entity) {
        // A null entity is ignored, leaving the previous content and visibility as they were.
        if (entity != null) {
            upgradeEntity = entity;
            // Concatenating "" turns each value into a String for setText.
            titleText.setText(upgradeEntity.getTitle() + "");
            descriptionText.setText(upgradeEntity.getText() + "");
            linkText.setTag(upgradeEntity.getLinkurl());
            // The level icon URL is likewise made into a String and loaded through the universal
            // image loader with the shared display options.
            ImageLoader.getInstance().displayImage(upgradeEntity.getLevel_icon() + "", levelIcon, displayOptions);
            popupLayout.setVisibility(View.VISIBLE);
        }
    }
}
