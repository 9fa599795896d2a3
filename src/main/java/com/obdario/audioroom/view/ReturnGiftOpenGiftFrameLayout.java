/*
 * Overlay that plays a one-shot box animation for a received gift, then fades in the gift name and
 * slides its icon up. showGift raises a sequence number and marks the view as playing. The
 * animation's finish, a load failure and a missing cache entry all lead to finishShow with that
 * number. finishShow ends the show only while that number is still current, so an older animation
 * ending cannot cut short a newer showGift. The end listener is told at most once for each show
 * that finishes.
 */
package com.obdario.audioroom.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.chat.view.AnimationFrameLayout;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.live.view.BaseGiftFramelayout;
import com.opensource.svgaplayer.SVGACallback;

public class ReturnGiftOpenGiftFrameLayout extends BaseGiftFramelayout {
    private View rootView;
    private ImageView iconView;
    private TextView nameText;
    private RensaVioSVGAImageView svgaView;
    private Context viewContext;
    private AnimationFrameLayout.AnimationEndListener animationListener;
    /**
     * Raised by each showGift; finish callbacks carry the value from their own call and are
     * ignored once it changes.
     */
    private int showSeq;
    /**
     * Public field; set by showGift and cleared only by finishShow for the current sequence.
     */
    public boolean playing = false;

    public ReturnGiftOpenGiftFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReturnGiftOpenGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReturnGiftOpenGiftFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
        rootView = View.inflate(context, R.layout.view_audio_room_return_gift_view, this);
        initView(rootView);
        // Stays hidden until the first showGift.
        setVisibility(GONE);
    }

    private void showNameText() {
        nameText.setVisibility(VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(nameText, "alpha", 0, 1);
        alphaAnim.setDuration(200);
        alphaAnim.start();
    }

    private void finishShow(int seq) {
        // Both checks are needed: a stale seq means a newer show owns the view, and playing false
        // means this show already ended, so the listener does not fire twice.
        if (seq == showSeq && playing) {
            playing = false;
            setShowing(false);
            if (animationListener != null) {
                animationListener.onAnimationEnd();
            }
        }
    }

    private void postFinishShow(int seq) {
        // Posts to the current thread's looper rather than finishing inline, so the finish runs
        // after showGift has returned.
        new Handler().post(() -> finishShow(seq));
    }

    private void showIconWithSlide() {
        iconView.setVisibility(VISIBLE);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(iconView, "alpha", 0, 1);
        alphaAnim.setDuration(200);
        alphaAnim.start();
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        // Animates the top margin from its current value up by 20dp over 200ms, for example from
        // the 110dp that showGift sets to 90dp, and re-applies the params on each frame so the
        // layout follows.
        ValueAnimator marginAnim = ValueAnimator.ofInt(ll.topMargin, ll.topMargin - DensityUtils.dp2px(getContext(), 20));
        marginAnim.setDuration(200);
        marginAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll.topMargin = (int) animation.getAnimatedValue();
                iconView.setLayoutParams(ll);
            }
        });
        marginAnim.start();
    }

    public void showGift(String iconUrl, String name, String num) {
        final int seq = ++showSeq;
        playing = true;
        setShowing(true);
        setVisibility(VISIBLE);
        View title = findViewById(R.id.view_gift);
        // The item view is inflated once and then reused on later calls, found again by its id.
        if (title == null) {
            title = View.inflate(getContext(), R.layout.view_audio_room_return_gift_show_item, null);
            title.setId(R.id.view_gift);
            addView(title);
        }
        svgaView = title.findViewById(R.id.svga);
        nameText = title.findViewById(R.id.name);
        iconView = title.findViewById(R.id.icon);
        // A null name becomes empty, and a non-empty count is appended: name "Rose" with num "3"
        // gives "Rosex3".
        name = StringUtils2.nullToEmpty(name);
        if (StringUtils2.isNotEmpty(num)) {
            name += "x" + num;
        }
        nameText.setText(name);
        nameText.setVisibility(GONE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(getContext(), iconUrl, iconView, 0);
        ViewGroup.MarginLayoutParams ll = (ViewGroup.MarginLayoutParams) iconView.getLayoutParams();
        // Resets the icon to its start position on each call, because the slide animation leaves
        // the margin 20dp higher.
        ll.topMargin = DensityUtils.dp2px(getContext(), 110);
        iconView.setLayoutParams(ll);
        iconView.setVisibility(GONE);

        svgaView.h();
        svgaView.setLoops(1);
        String svgaName = "huili_box";
        // With no cached animation data nothing plays, so the show ends on the next pass of the
        // message loop instead of waiting for onFinished.
        if (SvgaCacheManager.getInstance().findSvgaBean(svgaName) == null) {
            postFinishShow(seq);
        } else {
            svgaView.setCallback(new SVGACallback() {
                @Override
                public void onFinished() {
                    finishShow(seq);
                }

                @Override
                public void onStep(int i, double d) {

                }

                @Override
                public void b() {

                }

                @Override
                public void onPause() {

                }
            });
            SvgaCacheManager.getInstance().loadSvgaFile(getContext(), svgaName, svgaView, new SvgaCacheManager.SvgaLoadCallback() {
                @Override
                public void onError() {
                    postFinishShow(seq);
                }

                @Override
                public void onSuccess() {
                    // The name and icon appear 860ms after loading succeeds; the guards skip them
                    // if the screen was destroyed or the view was hidden in the meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (DeviceHelper.isContextDestroyed(getContext())) {
                                return;
                            }
                            if (getVisibility() != VISIBLE) {
                                return;
                            }
                            showNameText();
                            showIconWithSlide();
                        }
                    }, 860);
                }
            });
        }
    }

    public void setAnimationListener(AnimationFrameLayout.AnimationEndListener animationListener) {
        this.animationListener = animationListener;
    }
}
