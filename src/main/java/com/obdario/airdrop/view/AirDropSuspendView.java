/*
 * A floating indicator for pending airdrops that plays one of three small SVGA animations, chosen
 * by state number, and shows a time text and a count badge. playState maps states 1, 2 and 3 to
 * assets and skips a repeat of the current state, except for 3. After loading, it reports the
 * state to a tick listener from the finished callback. updateCount hides the whole view and resets
 * the state to 0 once the count drops to zero, so the next playState call loads its animation
 * again.
 */
package com.obdario.airdrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropTickListener;
import com.obdario.common.util.SvgaCacheManager;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class AirDropSuspendView extends RelativeLayout {

    private TextView timeText;
    private TextView countText;
    private SVGAImageView svgaImageView;
    private Context context;

    /**
     * 当前播放的动画状态
     */
    private int state = 0;

    private AirDropTickListener suspendAnimationListener;

    public AirDropSuspendView(Context context) {
        this(context, null);
    }

    public AirDropSuspendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AirDropSuspendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, 2131495222, this);
        svgaImageView = view.findViewById(R.id.fra_anim_type);
        timeText = view.findViewById(R.id.tv_time);
        countText = view.findViewById(R.id.cart_count);
        this.context = context;
    }

    /**
     * Resetting state to 0 lets the next playState with any state load its animation again.
     */
    public void hide() {
        setVisibility(GONE);
        svgaImageView.x();
        state = 0;
    }

    public void playState(final int state) {
        String fileName = "";
        // State 0 and unknown values map to no file and return below without changing anything.
        switch (state) {
            case 0:
                fileName = "";
                break;
            case 1:
                fileName = "airship_small_light";
                break;
            case 2:
                fileName = "airship_small_fly";
                break;
            case 3:
                fileName = "airship_small_fulfil";
                break;
            default:
                break;
        }
        if (StringUtils2.isEmpty(fileName)) return;
        // Repeating the current state is ignored for 1 and 2, but state 3 always restarts:
        // playState(2) twice loads once, while playState(3) twice loads twice.
        if (state != 3 && this.state == state) return;
        this.state = state;
        svgaImageView.x();
        // States 2 and 3 get a loop count of -1; state 1 gets a single loop.
        if (state == 2 || state == 3) {
            svgaImageView.setLoops(-1);
        } else {
            svgaImageView.setLoops(1);
        }
        SvgaCacheManager.getInstance().loadSvga(context, fileName, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                // The view becomes visible only after the asset has loaded.
                setVisibility(View.VISIBLE);
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaImageView.setImageDrawable(drawable);
                svgaImageView.t();
                svgaImageView.setCallback(new SVGACallback() {

                    @Override
                    public void onFinished() {
                        if (suspendAnimationListener != null) {
                            // Reports the state passed to this call, not the field, so a later
                            // state change does not alter what this callback sends.
                            suspendAnimationListener.onTick(state);
                        }
                    }


                    @Override
                    public void onStep(int animationIndex, double progress) {

                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onRepeat() {

                    }
                });
            }

            // A failed load does nothing, yet the state field already holds the new value, so the
            // same state (other than 3) will not try to load again.
            @Override
            public void onError() {

            }
        });
    }

    public void updateCount(int count) {
        // The count is shown as text; zero or a negative count hides the badge and, through hide,
        // the whole view.
        countText.setText(count + "");
        if (count > 0) {
            countText.setVisibility(View.VISIBLE);
        } else {
            countText.setVisibility(View.GONE);
            hide();
        }
    }

    public void showWithText(String text) {
        setVisibility(View.VISIBLE);
        timeText.setText(text);
    }

    public void setSuspendAnimationListener(AirDropTickListener suspendAnimationListener) {
        this.suspendAnimationListener = suspendAnimationListener;
    }
}
