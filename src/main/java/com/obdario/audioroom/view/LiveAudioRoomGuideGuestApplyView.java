/*
 * Shows a temporary guide banner with a title and an optional action button. setData fills the
 * texts and starts a countdown of show_time seconds, or 5 seconds by default, driven by delayed
 * messages on a main-looper Handler. When the countdown runs out or the action is tapped, the view
 * hides itself and removes itself from its parent. Detaching from the window drops pending
 * messages and the handler.
 */
package com.obdario.audioroom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.R;
import com.obdario.audioroom.model.AudioRoomGuideGuestApplyCmdBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;

public class LiveAudioRoomGuideGuestApplyView extends FrameLayout {

    private TextView titleText;

    private TextView buttonText;

    private TextView countdownText;

    private ViewGroup actionView;

    /**
     * Created lazily in setData and set to null on detach, so a later setData call creates a new
     * one.
     */
    private Handler handler;

    /**
     * Each tick displays this value and then decrements it.
     */
    private int countdownSeconds = 0;

    public LiveAudioRoomGuideGuestApplyView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomGuideGuestApplyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomGuideGuestApplyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493723, this);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_slide);
        actionView = findViewById(R.id.rl_slide);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    String tag = (String) v.getTag();
                    if (tag.startsWith("obdario://audio_room_apply_sale")) {
                        if (tag.contains("?")) {
                            tag = tag + "&" + "is_invite=1";
                        } else {
                            tag = tag + "?" + "is_invite=1";
                        }
                    }
                    ConfigResponseParser.handleLink(tag, getContext());
                }
                // Dismisses on every tap, even when the tag is not a String.
                dismiss();
            }
        });
        buttonText = findViewById(R.id.tv_slide_button_text);
        countdownText = findViewById(R.id.countdown_text);
        ViewHelper.getInstance().injectViews(this);
    }

    /**
     * Starting from 3, ticks show 3s, 2s and 1s at one-second steps, and the fourth tick
     * dismisses. removeMessages clears any earlier timer first, so repeated setData calls do not
     * stack timers.
     */
    private void tick() {
        if (countdownSeconds <= 0) {
            dismiss();
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            countdownText.setText("（" + countdownSeconds + "s）");
            countdownSeconds--;
        }
    }

    private void dismiss() {
        setVisibility(View.GONE);
        // Removing the view from an attached parent detaches it, which runs onDetachedFromWindow
        // and clears the handler.
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Passing null removes every pending callback and message, so tick cannot run after
            // detach.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setData(AudioRoomGuideGuestApplyCmdBean data) {
        titleText.setText(data.getContent());
        if (StringUtils2.isNotEmpty(data.getButton_text())) {
            actionView.setVisibility(View.VISIBLE);
            buttonText.setText(data.getButton_text());
            actionView.setTag(data.getButton_tag());
        } else {
            actionView.setVisibility(View.GONE);
        }
        // A show_time that parses to 0 or less falls back to 5 seconds.
        countdownSeconds = StringUtil2.parseIntOrZero(data.getShow_time());
        if (countdownSeconds <= 0) {
            countdownSeconds = 5;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 1) {
                        tick();
                    }
                }
            };
        }
        // The first tick runs right away, so the count appears immediately rather than after one
        // second.
        tick();
    }
}
