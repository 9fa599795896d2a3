/*
 * A shared title bar for the ring pages that fades between two looks as the page scrolls. The
 * constructor inflates the layout and wires the click handlers. The host then calls
 * onScrollChanged with the scroll offset, which blends in a white background and moves the title
 * row from white icons to the default style. The scroll range comes from minHeight, which
 * setLessHeight can change, minus the measured heights of the title row and the status-bar spacer.
 * Back clicks close the host activity, and the edit text opens the ring store.
 */
package com.obdario.ring.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.ring.activity.OtherRingActivity;
import com.obdario.ring.activity.RingStoreActivity;

/**
 * Description：戒指页-标题栏（共用）
 * <p>
 */
public class MineRingTitleView extends FrameLayout implements View.OnClickListener {

    private ImageView backgroundImage;
    RelativeLayout titleContainer;
    private View     spaceView;
    private ImageView      leftIcon;
    private TextView       leftText;
    private TextView       rightText;
    private ImageView      rightIcon;
    private       TextView textView;
    /**
     * The last scroll offset, plus the cached scroll range and its midpoint. The range and
     * midpoint are recomputed only under the condition checked in onScrollChanged.
     */
    private       int      mScrollY;
    private       float    scrollRange;
    private       float    fadePoint;

    public MineRingTitleView(Context context) {
        this(context, null);
    }

    public MineRingTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineRingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so every findViewById call in initViews
        // searches its children.
        LayoutInflater.from(context).inflate(R.layout.view_mine_ring_title, this);
        initViews();
    }

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        spaceView = findViewById(R.id.view_space);
        titleContainer = (RelativeLayout) findViewById(R.id.rl_title_container);
        BarHeightUtils.setBarHeight(spaceView);
        leftIcon = (ImageView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_left);
        leftIcon.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_edit);
        rightText.setOnClickListener(this);
        rightIcon = (ImageView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.iv_right);
        rightIcon.setOnClickListener(this);
        textView = (TextView) findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        leftText = (TextView) findViewById(R.id.tv_left);
        leftText.setOnClickListener(this);
        // The right icon starts hidden. The scroll handler changes its image but never its
        // visibility.
        rightIcon.setVisibility(GONE);
        findViewById(R.id.iv_jump_card).setOnClickListener(this);
        ViewHelper.getInstance().bindView(this);
    }

    public void applyDefaultTheme() {
        // The light status-bar flag exists only from API 23. On older devices the spacer is
        // painted black instead, so the status-bar icons stay readable.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            spaceView.setBackgroundResource(0);
            ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            spaceView.setBackgroundResource(com.kwad.sdk.R.color.black);
        }
        textView.setTextColor(getResources().getColor(R.color.white_common));
        rightText.setTextColor(getResources().getColor(R.color.white_common));
        leftText.setTextColor(getResources().getColor(R.color.white_common));
        leftIcon.setImageResource(R.drawable.common_selector_return_icon);
        rightIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.ms_top_more_icon_selector);
    }

    /**
     * Call this on every scroll with the page's vertical offset. It updates the alphas, colors and
     * icons from the current offset only.
     */
    public void onScrollChanged(int scrollY) {
        mScrollY = scrollY;
        // Before layout the measured heights are 0, so scrollRange equals minHeight. The >= check
        // makes the next call measure again, and the range is kept only once it is smaller than
        // minHeight.
        if ( scrollRange <= 0 || scrollRange >= minHeight ) {
            // Example: minHeight 1000, title row 100 and spacer 60 give scrollRange 840 and
            // fadePoint 420.
            scrollRange = minHeight - titleContainer.getHeight() - spaceView.getHeight();
            fadePoint = scrollRange / 2;
        }
        if ( scrollRange > 0 ) {
            // With scrollRange 840, an offset of 210 gives a background alpha of 0.25, reaching 1
            // at 840.
            float ratio = mScrollY / scrollRange;
            backgroundImage.setAlpha(ratio);
            backgroundImage.setBackgroundResource(com.kwad.sdk.R.color.white);
            // 以渐变点为基准的滚动比例
            float fadeRatio = mScrollY / fadePoint;
            // This branch holds up to 0.8 × fadePoint (336 in the example). At 200, fadeRatio is
            // about 0.476, so the title row's alpha is about 0.524, with white icons and text.
            if ( mScrollY < fadePoint && fadeRatio <= 0.8f ) {
                titleContainer.setAlpha(1.0f - fadeRatio);
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                spaceView.setBackgroundResource(0);
                leftIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.common_selector_return_icon_white);
                rightIcon.setImageResource(R.drawable.icon_comman_menu_white);
                textView.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                rightText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                leftText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
            } else {
                // Subtracting 0.6 keeps the alpha continuous at the switch: at fadeRatio 0.8 both
                // branches give 0.2. In the example, an offset of 350 gives about 0.233.
                float fadeAlpha = fadeRatio - 0.6f;
                // The alpha is fixed at exactly 1 only after fadeRatio reaches 1.6 (672 in the
                // example), and only while this view is fully opaque.
                if ( fadeAlpha >= 1.0f && this.getAlpha() >= 1.0f ) {
                    if ( titleContainer.getAlpha() != 1.0f ) {
                        titleContainer.setAlpha(1.0f);
                    }
                } else {
                    titleContainer.setAlpha(fadeAlpha);
                }
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                    spaceView.setBackgroundResource(0);
                    ((Activity) getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    spaceView.setBackgroundResource(com.kwad.sdk.R.color.black);
                }
                textView.setTextColor(getResources().getColor(R.color.white_common));
                rightText.setTextColor(getResources().getColor(R.color.white_common));
                leftText.setTextColor(getResources().getColor(R.color.white_common));
                leftIcon.setImageResource(R.drawable.common_selector_return_icon);
                rightIcon.setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.ms_top_more_icon_selector);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only these two host activities are handled. A click from any other context does nothing.
        if ( v.getContext() instanceof MyRingActivity ) {
            final MyRingActivity activity = (MyRingActivity) v.getContext();
            int id = v.getId();
            // The back icon and the left text both close the current activity.
            if ( id == tech.sud.gip.SudGIPWrapper.R.id.iv_left || id == R.id.tv_left ) {//返回键
                activity.finish();
            } else if ( id == R.id.tv_edit ) {//打开戒指商店
                activity.startActivity(new Intent(activity, RingStoreActivity.class));
            }
        } else if ( v.getContext() instanceof OtherRingActivity ) {
            final OtherRingActivity activity = (OtherRingActivity) v.getContext();
            int id = v.getId();
            if ( id == tech.sud.gip.SudGIPWrapper.R.id.iv_left || id == R.id.tv_left ) {//返回键
                activity.finish();
            } else if ( id == R.id.tv_edit ) {//打开戒指商店
                activity.startActivity(new Intent(activity, RingStoreActivity.class));
            }
        }
    }

    public void setLeftName(String s) {
        if ( leftText != null ) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(s);
        }
    }

    /**
     * Field initializers run before the constructor body. This default is screen width minus 15dp
     * in pixels, and it requires ApplicationBase.instance to be set before the view is created.
     */
    int minHeight = CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 15.0f);

    public void setLessHeight(int height) {
        // Zero or negative heights, and the current value, are ignored. A new value takes effect
        // only once the cached scrollRange is recomputed.
        if ( minHeight != height && height > 0 ) {
            minHeight = height;
        }
    }

    public void setRightName(String s) {
        // Setting text also makes the label visible, and the label stays visible afterwards.
        if ( rightText != null ) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(s);
        }
    }
}
