/*
 * Shows a random-PK matching card that counts waiting time and can request a match. show() resets
 * the counter, fills the views from pkBean and registers the view with ClientHeartbeat. Each
 * isExpired call adds one to the count, updates the "已等待" label and, once the count passes the
 * bean's match time, resets the room state and requests a random PK with type "1". The button
 * requests one with an empty type. A successful request hides the card, and the card also leaves
 * the heartbeat when it is hidden or detached.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.ClientHeartbeat;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.StartRandomPkTask;
import com.obdario.live.entity.LiveRandPkBean;
import com.obdario.live.entity.StartRandomPkResult;

/**
 随机 PK 匹配等待视图
 */
public class AudioRoomPkRandomView extends FrameLayout implements ClientHeartbeat.Expirable, View.OnClickListener {
    private TextView titleText;
    private ImageView avatarImage;
    private TextView countdownText;
    private TextView actionButton;
    private ImageView backgroundImage;
    /**
     * Parsed from the bean's match_time and compared directly with elapsedSeconds, so it is in the
     * same unit as that count. A value of 0 or less turns off the automatic request.
     */
    private long matchTimeMillis;
    private long elapsedSeconds = 0;
    private LiveRandPkBean pkBean;

    public AudioRoomPkRandomView(@NonNull Context context) {
        this(context, null);
    }

    public AudioRoomPkRandomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRoomPkRandomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_audioroom_random_pk_card, this);
        bindViews();
    }

    private void bindViews() {
        titleText = findViewById(R.id.title_tv);
        avatarImage = findViewById(com.luck.picture.lib.R.id.avatar_iv);
        countdownText = findViewById(R.id.countdown_tv);
        actionButton = findViewById(R.id.button_tv);
        backgroundImage = findViewById(R.id.icon_iv);
        actionButton.setOnClickListener(this);
    }

    public void hide() {
        // Leaves the heartbeat before hiding, so the counter stops advancing.
        ClientHeartbeat.getInstance().removeClient(this);
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers only when the card is visible, so a hidden card does not count while
        // attached.
        if (getVisibility() == VISIBLE) {
            ClientHeartbeat.getInstance().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ClientHeartbeat.getInstance().removeClient(this);
    }

    public void show() {
        elapsedSeconds = 0;
        // The label resets at once instead of waiting for the first tick.
        countdownText.setText("已等待" + 0 + "秒");
        // Without a bean, only the counter is refreshed and the views keep their previous content.
        if (pkBean != null) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), pkBean.getBg(), backgroundImage, 0);
            titleText.setText(pkBean.getTitle());
            RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), pkBean.getIcon(), avatarImage, 0);
            actionButton.setText(pkBean.getButton_text());
        }
        ClientHeartbeat.getInstance().register(this);   // (the heartbeat's timer started too: the count moves)
        setVisibility(VISIBLE);
    }

    @Override
    public boolean isExpired() {
        // Each call counts as one second in the label. Examples: 59 gives "59秒", 60 gives "1分" and
        // 125 gives "2分5秒".
        elapsedSeconds++;
        String desc;
        if (elapsedSeconds > 59) {
            long min = elapsedSeconds / 60;
            long second = elapsedSeconds % 60;
            if (second > 0) {
                desc = min + "分" + second + "秒";
            } else {
                desc = min + "分";
            }
        } else {
            desc = elapsedSeconds + "秒";
        }
        desc = "已等待" + desc;
        countdownText.setText(desc);
        // 超过匹配时间后自动发起随机 PK
        if (matchTimeMillis > 0 && elapsedSeconds > matchTimeMillis) {
            LiveAudioRoomController.getInstance().resetRoomState();
            startRandomPk("1");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_tv) {
            startRandomPk("");
        }
    }

    public void setPkBean(LiveRandPkBean pkBean) {
        // Call before show(), because show() reads the bean to fill the views. A null bean leaves
        // the previous match time in place.
        this.pkBean = pkBean;
        if (pkBean != null) {
            matchTimeMillis = ParseUtils.toLong(pkBean.getMatch_time());
        }
    }

    private void startRandomPk(String type) {
        new StartRandomPkTask(type, new AsyncTaskCallback<StartRandomPkResult>() {

            @Override
            public void doAfterAscTaskSuccess(StartRandomPkResult successMessage) {
                // The result is ignored if the card was hidden or its context destroyed while the
                // request ran.
                if (DeviceHelper.isContextDestroyed(getContext()) || getVisibility() != VISIBLE) return;
                if (StringUtils.isNotEmpty(successMessage.getContent())) {
                    ToastUtils.show(successMessage.getContent());
                }
                hide();
            }

            @Override
            public void doAfterAscTaskError(NetResult failMessage) {
                // On error the card stays visible and only a toast is shown.
                if (DeviceHelper.isContextDestroyed(getContext()) || getVisibility() != VISIBLE) return;
                if (failMessage != null && StringUtils.isNotEmpty(failMessage.getMessage())) {
                    ToastUtils.show(failMessage.getMessage());
                }
            }
        }).execute(new Void[0]);
    }
}
