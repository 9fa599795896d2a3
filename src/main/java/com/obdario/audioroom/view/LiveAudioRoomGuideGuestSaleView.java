/*
 * Shows a temporary guide card for a user: avatar, nickname, an optional label, an age and gender
 * badge, a description and an optional action button. Tapping the action passes its tag unchanged
 * to ConfigResponseParser.handleLink and then dismisses the card. setData starts a countdown of
 * show_time seconds, or 5 seconds by default. The countdown runs on delayed main-looper Handler
 * messages and dismisses the card at zero. Detaching clears the handler so no tick runs
 * afterwards.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.audioroom.model.AudioRoomGuideGuestSaleCmdBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;

public class LiveAudioRoomGuideGuestSaleView extends FrameLayout {

    private TextView nicknameText;

    private ImageView avatarView;

    private TextView descText;

    private TextView buttonText;

    private TextView countdownText;

    private TextView labelText;

    private ViewGroup actionView;

    private ViewGroup genderBgView;
    private ImageView genderIcon;
    private TextView ageText;

    /**
     * Created lazily in setData and set to null on detach, so a later setData call creates a new
     * one.
     */
    private Handler handler;

    private int countdownSeconds = 0;

    public LiveAudioRoomGuideGuestSaleView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomGuideGuestSaleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomGuideGuestSaleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131493724, this);
        initViews();
        // Called after initViews, so the fields assigned there already hold their views when
        // injection runs.
        ViewHelper.getInstance().injectViews(this);
    }

    private void initViews() {
        nicknameText = findViewById(R.id.tv_name);
        avatarView = findViewById(R.id.user_avatar_iv);
        descText = findViewById(R.id.tv_slide);
        labelText = findViewById(R.id.tv_tips);
        actionView = findViewById(R.id.rl_slide);
        genderBgView = findViewById(R.id.user_sex_age_ll);
        genderIcon = findViewById(R.id.user_sex_iv);
        ageText = findViewById(R.id.user_age_tv);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof String) {
                    ConfigResponseParser.handleLink((String) v.getTag(), getContext());
                }
                // Dismisses on every tap, whether or not a String tag was set.
                dismiss();
            }
        });
        buttonText = findViewById(R.id.tv_slide_button_text);
        countdownText = findViewById(R.id.countdown_text);
    }

    /**
     * Starting from 3, ticks show 3s, 2s and 1s, and the fourth tick dismisses. removeMessages
     * first clears any earlier timer, so repeated setData calls do not stack timers.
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
        // Removing the view from an attached parent runs onDetachedFromWindow, which clears the
        // handler.
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != handler) {
            // Passing null removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setData(AudioRoomGuideGuestSaleCmdBean data) {
        // Loads the avatar with placeholder 0.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), data.getAvatar(), avatarView, 0);
        if (StringUtils2.isNotEmpty(data.getLabel_text())) {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(data.getLabel_text());
        } else {
            labelText.setVisibility(View.GONE);
        }
        nicknameText.setText(data.getNickname());

        // The badge is shown only when the age is not blank. Gender "1" and "2" each pick their
        // own background and icon resources; any other value clears both backgrounds but still
        // shows the badge.
        if (StringUtil2.isNotBlank(data.getAge())) {
            ageText.setText(data.getAge());
            ageText.setVisibility(View.VISIBLE);
            if (StringUtil2.isNotBlank(data.getAge())) {
                if ("1".equals(data.getGender())) {
                    genderBgView.setBackgroundResource(2131237161);
                    genderIcon.setBackgroundResource(2131232532);
                } else if ("2".equals(data.getGender())) {
                    genderBgView.setBackgroundResource(2131237166);
                    genderIcon.setBackgroundResource(2131232531);
                } else {
                    genderBgView.setBackgroundDrawable(null);
                    genderIcon.setBackgroundDrawable(null);
                }
            }
            genderBgView.setVisibility(VISIBLE);
        } else {
            genderBgView.setVisibility(View.GONE);
        }

        descText.setText(data.getDesc());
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
        // The first tick runs immediately, so the countdown text appears at once.
        tick();
    }
}
