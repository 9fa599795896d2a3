/*
 * Shows a mic-link video area for one user. showConnecting displays a status message and hides
 * both video targets; then refreshVisibility, 200 ms later, shows either the TextureView or its
 * container. The choice uses the userId and subscriber values stored by showConnecting, so
 * showConnecting must run first. The getters expose the close icon, the TextureView and the
 * container.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.yxplayer.YxPlayerHelper;

public class LiveMicLayout extends LinearLayout {
    private TextureView micTextureView;
    private RelativeLayout micTextureContainer;
    private ImageView ivMicClose;
    private TextView statusText;

    private String userId;
    private boolean subscriber;

    public LiveMicLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMicLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.fl_live_mic_layout, this);
        micTextureView = findViewById(R.id.xr_mic_textureview);
        micTextureContainer = findViewById(R.id.tv_mic_textureview_contain);
        ivMicClose = findViewById(R.id.iv_mic_close);
        statusText = findViewById(R.id.tv_wait_mic);
    }

    /**
     * Runs after a 200 ms delay. The container is shown when
     * YxPlayerHelper.isDefaultPlayer(userId) is true, or when isType2(userId) is true for a
     * subscriber; every other case shows the TextureView. The delayed step only changes children,
     * so after hideView the layout itself stays hidden.
     */
    public void refreshVisibility() {
        postDelayed(() -> {
            statusText.setVisibility(View.GONE);
            if (YxPlayerHelper.isDefaultPlayer(userId)) {
                micTextureView.setVisibility(GONE);
                micTextureContainer.setVisibility(VISIBLE);
            } else if (YxPlayerHelper.isType2(userId) && subscriber) {
                micTextureView.setVisibility(GONE);
                micTextureContainer.setVisibility(VISIBLE);
            } else {
                micTextureView.setVisibility(VISIBLE);
                micTextureContainer.setVisibility(GONE);
            }
        }, 200);
    }

    /**
     * The status text differs for subscribers and non-subscribers; both video targets stay hidden
     * until refreshVisibility runs.
     */
    public void showConnecting(boolean subscriber, String userId) {
        this.userId = userId;
        this.subscriber = subscriber;

        setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(subscriber ? "正在与副播建立连麦画面..." : "正在与主播建立连麦画面...");
        micTextureView.setVisibility(View.GONE);
        micTextureContainer.setVisibility(View.GONE);
    }

    /**
     * Leaves the video views' visibility as it is.
     */
    public void hideView() {
        setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    public ImageView getIvMicClose() {
        return ivMicClose;
    }

    public TextureView getMicTextureView() {
        return micTextureView;
    }

    public RelativeLayout getMicTextureViewContain() {
        return micTextureContainer;
    }
}
