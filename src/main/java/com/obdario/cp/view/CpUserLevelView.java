/*
 * Row of up to three badge images: a car level, a noble level and a super number icon, each filled
 * from a string. Each setter shows its image and loads the string when it is non-empty, and
 * otherwise sets the image GONE so the row closes up around it. Until a setter runs, each badge
 * keeps the visibility from the layout.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.me.view.state.SuperNumberIconHelper;

public class CpUserLevelView extends LinearLayout {

    private ImageView carLevelView;
    private ImageView nobleLevelView;
    private ImageView superNumView;

    public CpUserLevelView(Context context) {
        this(context, null);
    }

    public CpUserLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CpUserLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_cp_user_level, this);
        initViews();
    }

    private void initViews() {
        nobleLevelView = findViewById(R.id.iv_noble_level);
        superNumView = findViewById(R.id.super_num_view);
        carLevelView = findViewById(R.id.iv_car_level);
    }

    /**
     * The string itself is the image URL, loaded with 0 as the placeholder argument.
     */
    public void setUserCarLevel(String carLevel) {
        if (StringUtils2.isNotEmpty(carLevel)) {
            carLevelView.setVisibility(VISIBLE);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), carLevel, carLevelView, 0);
        } else {
            carLevelView.setVisibility(GONE);
        }
    }

    /**
     * Loaded through CommonUtils.loadAvatarImage, not through the image loader used for the car
     * badge.
     */
    public void setUserNobleLevel(String nobleLevel) {
        if (StringUtils2.isNotEmpty(nobleLevel)) {
            nobleLevelView.setVisibility(VISIBLE);
            CommonUtils.loadAvatarImage(getContext(), nobleLevelView, nobleLevel);
        } else {
            nobleLevelView.setVisibility(GONE);
        }
    }

    /**
     * The level string goes unchanged to SuperNumberIconHelper, which fills superNumView from it.
     */
    public void setUserSuperNumLevel(String superLevel) {
        if (StringUtils2.isNotEmpty(superLevel)) {
            superNumView.setVisibility(VISIBLE);
            SuperNumberIconHelper.getInstance().showSuperNumberIcon(superLevel, superNumView);
        } else {
            superNumView.setVisibility(GONE);
        }
    }
}
