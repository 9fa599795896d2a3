/*
 * A floating prompt that asks the user to turn on off-site notifications. The constructor inflates
 * the layout and wires the close button and the settings row to this view's single click handler.
 * Pressing close reports code 1 to whatever ResultCallback the host has set. The settings row
 * opens the system overlay settings instead and sends no callback. refreshOffSiteText can replace
 * the fixed default title with text from the app-wide config once that config has arrived.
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
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.state.TaskPermissionManager;

public class NotificationFloatingView extends FrameLayout implements View.OnClickListener {

    private FrameLayout closeButton;
    private RelativeLayout openSettingLayout;
    private ResultCallback fastCallBack;
    private TextView titleText;

    public NotificationFloatingView(@NonNull Context context) {
        this(context, null);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotificationFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_notification_floating_view, this);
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
        // A fixed default title, shown until refreshOffSiteText finds configured text.
        titleText.setText("开启站外通知，不漏掉任何消息");
    }

    public void refreshOffSiteText() {
        // The title is replaced only when an off-site config exists; a null text inside it becomes
        // an empty string, so the title is cleared instead of left as it was.
        if (null != ApplicationBase.getAfterBean().getOff_site_conf()) {
            this.titleText.setText(StringUtils2.nullToEmpty(ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_text()));
        }
    }

    public ResultCallback getFastCallBack() {
        return fastCallBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                if (null != fastCallBack) {
                    // Code 1 marks a close from this floating view; NotificationView sends 2 for
                    // its own close. With no callback set, the press does nothing.
                    fastCallBack.callback(1,null);
                }
                break;
            case R.id.rl_open_setting:
                // No callback here: the host is not told, and the view stays on screen.
                TaskPermissionManager.getInstance().openOverlaySettings(getContext());
                break;
        }
    }

    public void setFastCallBack(ResultCallback fastCallBack) {
        this.fastCallBack = fastCallBack;
    }
}
