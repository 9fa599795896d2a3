/*
 * A prompt that asks the user to turn on notifications, with a title and a subtitle. Each text
 * comes from the app-wide config when that config exists and the value is non-empty; otherwise a
 * fixed default is used. The texts are chosen once, in the constructor, so a config that arrives
 * later does not change a view that is already built. Both buttons log an analytics event. Close
 * reports code 2 to the host's ResultCallback, and the settings row opens the device's permission
 * page.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;

public class NotificationView extends FrameLayout implements View.OnClickListener {

    private FrameLayout closeButton;
    private RelativeLayout openSettingLayout;
    private ResultCallback fastCallBack;
    private TextView titleText,subtitleText;

    public NotificationView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_notification_view, this);
        // Draws the view into a hardware layer, an offscreen texture, instead of redrawing its
        // children directly each frame.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.fl_close);
        closeButton.setOnClickListener(this);
        openSettingLayout = findViewById(R.id.rl_open_setting);
        openSettingLayout.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title);
        subtitleText = (TextView) findViewById(R.id.tv_subtitle);

        // A null config bean and an empty title both lead to the default. The subtitle below
        // follows the same rule, checked separately, so one field may come from config while the
        // other uses its default.
        if (null != ApplicationBase.getAfterBean() && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getOpen_notice_title())) {
            titleText.setText(ApplicationBase.getAfterBean().getOpen_notice_title());
        } else {
            titleText.setText("打开通知，软件退后台也能收消息");
        }

        if (null != ApplicationBase.getAfterBean() && !StringUtils2.isEmpty(ApplicationBase.getAfterBean().getOpen_notice_subtitle())) {
            subtitleText.setText(ApplicationBase.getAfterBean().getOpen_notice_subtitle());
        } else {
            subtitleText.setText("交友成功率提高10倍");
        }
    }

    public ResultCallback getFastCallBack() {
        return fastCallBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                // The close event is logged before the callback runs, so it is recorded even when
                // no callback is set.
                AnalyticsEvents.onEvent(AnalyticsEvents.messagesClose);
                if (null != fastCallBack) {
                    // Code 2 marks a close from this view; NotificationFloatingView sends 1 for
                    // its own close.
                    fastCallBack.callback(2,null);
                }
                break;
            case R.id.rl_open_setting:
                // Opening the settings page sends no callback, so the host must hide the view
                // itself if it needs to.
                DeviceUiUtils.openPermissionPage(view.getContext());
                AnalyticsEvents.onEvent(AnalyticsEvents.messagesOpen);
                break;
        }
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
