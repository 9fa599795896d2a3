package com.obdario.live.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;

/**
 * The banner of an interact gift (a face effect the receiver wears): it shows who sent which gift
 * for as long as the effect is shown, then hides and tells its listener. The effect lasts the
 * configured display time: yx_display_time (10 s by default) for type "23", the NERtc sticker,
 * and display_time (5 s by default) otherwise, as InteractGiftManager shows it.
 */
public class InteractGiftFrameLayout extends BaseGiftFramelayout {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAnimationEndListener animationListener;

    public InteractGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public InteractGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = View.inflate(context, R.layout.layout_svga_gift, this);
        initView(contentView);
        setVisibility(GONE);
    }

    public void setAnimationListener(OnAnimationEndListener listener) {
        this.animationListener = listener;
    }

    public void startInteractAnimation(String giftId, String receiverId, String animType) {
        setShowing(true);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setShowing(false);
                setVisibility(GONE);
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        }, displayTime(animType));
    }

    private long displayTime(String animType) {
        boolean sticker = "23".equals(animType);
        long time = sticker ? 10000 : 5000;
        if (ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().getInteract_gift_config() != null) {
            String configured = sticker
                    ? ApplicationBase.getMsgListCfg().getInteract_gift_config().getYx_display_time()
                    : ApplicationBase.getMsgListCfg().getInteract_gift_config().getDisplay_time();
            if (StringUtils2.isNotEmpty(configured)) {
                time = StringUtil2.parseIntOrDefault(configured, (int) time);
            }
        }
        return time;
    }

    /**
     * Stops a banner in progress without telling the listener.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        setShowing(false);
        setVisibility(GONE);
    }
}
