/*
 * Shows a banner below the status bar that hides itself after a countdown. setData sets the top
 * margin, fills the icon, HTML message and optional right-side link, makes the view visible and
 * schedules hideRunnable. A second call while the banner is shown removes the pending hide first,
 * so the new countdown starts from zero.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomTopTips;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;

/**
 * 声音房间顶部提示文字
 */
public class AudioRoomTopTipsView extends RelativeLayout {
    private ImageView iconView;
    private TextView messageText;
    private TextView rightText;
    private ImageView extraIcon;
    private ImageView rightIcon;
    /**
     * Kept as a single instance so removeCallbacks can cancel the hide that is pending.
     */
    private Runnable hideRunnable = () -> {
        setVisibility(GONE);
    };


    public AudioRoomTopTipsView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioRoomTopTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AudioRoomTopTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.audio_room_top_tips_view, this);
        iconView = findViewById(com.luck.picture.lib.R.id.iv_icon);
        extraIcon = findViewById(R.id.ivExtraIcon);
        messageText = findViewById(R.id.tvMessage);
        rightIcon = findViewById(R.id.ivRightIcon);
        rightText = findViewById(R.id.tvRightText);
    }

    public void setData(AudioRoomTopTips topTips) {
        // Applied only when the parent supplies margin params; the top margin is set to the status
        // bar height on every call.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
            params.topMargin = DeviceUiUtils.getStatusBarHeight();
            setLayoutParams(params);
        }
        // Text and arrow are shown or hidden together, and both open the same right_tag.
        if (StringUtils2.isNotEmpty(topTips.getRight_text())) {
            rightText.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            rightText.setText(topTips.getRight_text());
            rightText.setOnClickListener(v -> {
                ConfigResponseParser.handleTag(topTips.getRight_tag(), getContext());
            });
            rightIcon.setOnClickListener(v -> {
                ConfigResponseParser.handleTag(topTips.getRight_tag(), getContext());
            });
        } else {
            rightText.setVisibility(GONE);
            rightIcon.setVisibility(GONE);
        }
        // The text is parsed as HTML, so its tags render as styling.
        messageText.setText(Html.fromHtml(topTips.getText()));
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), topTips.getIcon(), iconView, 0);
        // Cancels any earlier hide before showing, so an older countdown can't hide the new
        // content early.
        removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
        // Countdown is in seconds, defaulting to 3 when it can't be parsed, so "5" hides after
        // 5000 ms.
        postDelayed(hideRunnable, StringUtil2.toInt(topTips.getCountdown(), 3) * 1000);
    }
}
