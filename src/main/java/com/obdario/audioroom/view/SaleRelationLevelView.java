/*
 * Badge showing a relation level as an icon with a stroked, gradient-coloured label beside it.
 * Sizes come from XML attributes with dp defaults, and the level configs are read once from
 * ApplicationBase.getAfterBean() when the view is built. updateLevel finds the config whose level
 * equals the given string and hides the badge if none matches. Otherwise it applies that config's
 * stroke colour, icon, text gradient and, for levels "1" to "9", its own background.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomRelationLevelConfigBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.f0.util.GradientTextHelper;

import java.util.List;

public class SaleRelationLevelView extends FrameLayout {
    private ImageView iconView;
    private StrokeTextView levelText;
    private List<AudioRoomRelationLevelConfigBean> levelList;
    private float textSize;
    private int paddingRight;
    private int levelHeight;
    private int iconSize;
    private int paddingLeft;

    public SaleRelationLevelView(@NonNull Context context) {
        this(context, null);
    }

    public SaleRelationLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaleRelationLevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_audio_room_sale_relation_level, this);
        // Attributes are read by raw styleable index: 0 right padding, 1 icon size, 2 left
        // padding, 3 label height, 4 text size; if the order of the styleable's attributes
        // changes, these reads change with it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaleRelationLevelView);
        // Text size is a plain float in dp, 8 by default, applied later with COMPLEX_UNIT_DIP; the
        // other sizes are pixels.
        textSize = typedArray.getFloat(4, 8);
        paddingRight = typedArray.getDimensionPixelSize(0, DensityUtils.dp2px(context, 9));
        levelHeight = typedArray.getDimensionPixelSize(3, DensityUtils.dp2px(context, 19));
        iconSize = typedArray.getDimensionPixelSize(1, DensityUtils.dp2px(context, 26));
        paddingLeft = typedArray.getDimensionPixelSize(2, DensityUtils.dp2px(context, 13));
        typedArray.recycle();
        // The list is read once here; updateLevel searches it but never reloads it.
        levelList = ApplicationBase.getAfterBean().getRelation_level_list();
        bindViews();
    }

    private void bindViews() {
        iconView = findViewById(R.id.iv_relation_icon);
        levelText = findViewById(R.id.level);
        levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        levelText.setPadding(paddingLeft, levelText.getPaddingTop(), paddingRight, levelText.getPaddingBottom());
        levelText.setStrokeWidth(DensityUtils.dp2pxExact(getContext(), 0.33f));
        ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) levelText.getLayoutParams();
        lp.height = levelHeight;
        // The label starts at half the icon width, so the icon covers its left part: the default
        // 26dp icon gives a 13dp margin, matching the default 13dp left padding that keeps the
        // text clear of the icon.
        lp.leftMargin = iconSize / 2;
        levelText.setLayoutParams(lp);
        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
        iconParams.width = iconParams.height = iconSize;
        iconView.setLayoutParams(iconParams);
    }

    public void updateLevel(String relateLevel, String textWord) {
        AudioRoomRelationLevelConfigBean bean = null;
        // Linear search; bean is reset to null after each miss, so it holds a config only when the
        // loop breaks on a match. A null relateLevel is compared as an empty string.
        if (ListUtils.isNotEmpty(levelList)) {
            for (int i = 0; i < levelList.size(); i++) {
                bean = levelList.get(i);
                if (StringUtils2.nullToEmpty(relateLevel).equals(bean.getLevel())) {
                    break;
                }
                bean = null;
            }
        }

        // With no matching level the whole badge is hidden.
        if (bean == null) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // A missing stroke colour gives a transparent stroke instead of keeping the previous
        // level's colour.
        if (StringUtils2.isNotEmpty(bean.getStroke_color())) {
            levelText.setStrokeColor(ColorUtils2.parseColor(bean.getStroke_color()));
        } else {
            levelText.setStrokeColor(Color.TRANSPARENT);
        }
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), bean.getIcon(), iconView, 0);
        // Without an end colour the gradient runs from the start colour to itself, which gives a
        // solid fill.
        if (StringUtils2.isNotEmpty(bean.getFont_end_color())) {
            GradientTextHelper.setGradientText(levelText, textWord, ColorUtils2.parseColor(bean.getFont_start_color()), ColorUtils2.parseColor(bean.getFont_end_color()));
        } else {
            GradientTextHelper.setGradientText(levelText, textWord, ColorUtils2.parseColor(bean.getFont_start_color()), ColorUtils2.parseColor(bean.getFont_start_color()));
        }
        // Levels "1" to "9" each get their own background; any other matched level keeps the
        // background that was already set.
        switch (relateLevel) {
            case "1": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_1_bg);
                break;
            }
            case "2": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_2_bg);
                break;
            }
            case "3": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_3_bg);
                break;
            }
            case "4": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_4_bg);
                break;
            }
            case "5": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_5_bg);
                break;
            }
            case "6": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_6_bg);
                break;
            }
            case "7": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_7_bg);
                break;
            }
            case "8": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_8_bg);
                break;
            }
            case "9": {
                levelText.setBackgroundResource(R.drawable.shape_audio_room_relation_9_bg);
                break;
            }
        }
    }

}
