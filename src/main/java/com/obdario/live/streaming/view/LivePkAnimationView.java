/*
 * Plays a one-shot PK intro: four SVGA clips, avatars, nicknames and side labels that fade and
 * slide in, and then a fade-out of the whole view. Callers set both avatars and names through the
 * setters and then call startAnimation, which reads those fields at that moment. The timeline is a
 * chain of postDelayed callbacks on the clip views, each offset from when it was posted. After the
 * final fade the view stays at alpha 0 until the next startAnimation resets it.
 */
package com.obdario.live.streaming.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGAImageView;

public class LivePkAnimationView extends FrameLayout {


    private RensaVioSVGAImageView textAnim;
    private RensaVioSVGAImageView selfAnim;
    private RensaVioSVGAImageView otherSideAnim;
    private RensaVioSVGAImageView lightningAnim;
    private ImageView background;
    private CircleBorderImageView userCircleImageView;
    private TextView user_nick;
    private TextView user_side;

    private CircleBorderImageView otherCircleImageView;
    private TextView other_nick;
    private TextView other_side;

    private LayoutInflater inflater;
    private String userHeader;
    private String userName;
    private String otherHeader;
    private String otherName;
    /**
     * Slide distance for the nicknames, with the side labels using half of it; this is 30 dp
     * converted by DensityUtils with the application context when the view is built.
     */
    private int num = DensityUtils.dip2px(ApplicationBase.instance, 30);

    public LivePkAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LivePkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Child views are looked up only here, so every later method expects inflation to have
        // filled all the fields.
        bindViews();
    }



    private void fadeOutView() {
        // Fades this whole view from 1 to 0 over 200 ms; resetViewAlpha brings alpha back to 1 on
        // the next run.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0f);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    private void bindViews() {
        // Attaching to this FrameLayout makes inflate this view itself, so each lookup below
        // searches the inflated children.
        View inflate = inflater.inflate(2131494793, this, true);
        textAnim = inflate.findViewById(2131301867);
        selfAnim = inflate.findViewById(2131300524);
        otherSideAnim = inflate.findViewById(2131302591);
        lightningAnim = inflate.findViewById(2131301857);
        background = inflate.findViewById(2131299003);
        userCircleImageView = inflate.findViewById(2131298925);
        user_nick = inflate.findViewById(2131304771);
        user_side = inflate.findViewById(2131304778);
        otherCircleImageView = inflate.findViewById(2131298927);
        other_nick = inflate.findViewById(2131305113);
        other_side = inflate.findViewById(2131305120);

        textAnim.setInterceptDetachedFromWindow(true);
        selfAnim.setInterceptDetachedFromWindow(true);
        otherSideAnim.setInterceptDetachedFromWindow(true);
        lightningAnim.setInterceptDetachedFromWindow(true);

    }

    private void resetViewAlpha() {
        // Avatars, names, side labels and the background start hidden; animateViewsIn and the
        // background fade make them visible again.
        setAlpha(1);
        userCircleImageView.setAlpha(0);
        otherCircleImageView.setAlpha(0);
        user_nick.setAlpha(0);
        user_side.setAlpha(0);
        other_nick.setAlpha(0);
        other_side.setAlpha(0);
        background.setAlpha(0);

    }

    /**
     * Runs 240 ms after startAnimation. pk_self and pk_other_side load at once, and the steps
     * below are offset from this point. Measured from startAnimation, the lightning clip starts at
     * 680 ms, the avatars and names at 720 ms and the background fade at 800 ms.
     */
    private void startPkSequence() {
        selfAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                SvgaCacheManager.getInstance().loadSvgaWithFallback(lightningAnim.getContext(), "pk_lightning", lightningAnim, null);
            }
        }, 440);
        selfAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateViewsIn();
            }
        }, 480);
        selfAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fades the background image, not text, from 0 to 1 over 100 ms.
                ObjectAnimator textAlpha = ObjectAnimator.ofFloat(background, "alpha", 0f, 1f);
                textAlpha.setDuration(100);
                textAlpha.start();
            }
        }, 560);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(selfAnim.getContext(), "pk_self", selfAnim, null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(otherSideAnim.getContext(), "pk_other_side", otherSideAnim, null);

    }


    /**
     * Three groups start at once. The avatars become opaque in 40 ms. The nicknames fade in and
     * slide from num px out to their place over 160 ms. The side labels wait 120 ms, then fade in
     * and slide from num/2 over 40 ms, so they finish 160 ms after this call. The user's side
     * enters from the left with a negative offset, the other side from the right.
     */
    private void animateViewsIn() {
        ObjectAnimator userCircleImageViewAlpha = ObjectAnimator.ofFloat(userCircleImageView, "alpha", 0f, 1f);
        userCircleImageViewAlpha.setDuration(40);

        ObjectAnimator otherCircleImageViewAlpha = ObjectAnimator.ofFloat(otherCircleImageView, "alpha", 0f, 1f);
        otherCircleImageViewAlpha.setDuration(40);

        ObjectAnimator user_nick_alpha = ObjectAnimator.ofFloat(user_nick, "alpha", 0f, 1f);
        user_nick_alpha.setDuration(160);

        ObjectAnimator user_nick_translationX = ObjectAnimator.ofFloat(user_nick, "translationX", -num, 0);
        user_nick_translationX.setDuration(160);

        ObjectAnimator other_nick_alpha = ObjectAnimator.ofFloat(other_nick, "alpha", 0f, 1f);
        other_nick_alpha.setDuration(160);

        ObjectAnimator other_nick_translationX = ObjectAnimator.ofFloat(other_nick, "translationX", num, 0);
        other_nick_translationX.setDuration(160);

        ObjectAnimator user_side_alpha = ObjectAnimator.ofFloat(user_side, "alpha", 0f, 1f);
        user_side_alpha.setDuration(40);

        ObjectAnimator user_side_translationX = ObjectAnimator.ofFloat(user_side, "translationX", -num / 2f, 0);
        user_side_translationX.setDuration(40);

        ObjectAnimator other_side_alpha = ObjectAnimator.ofFloat(other_side, "alpha", 0f, 1f);
        other_side_alpha.setDuration(40);

        ObjectAnimator other_side_translationX = ObjectAnimator.ofFloat(other_side, "translationX", num / 2f, 0);
        other_side_translationX.setDuration(40);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(userCircleImageViewAlpha).with(otherCircleImageViewAlpha);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(user_nick_alpha).with(user_nick_translationX).with(other_nick_alpha).with(other_nick_translationX);
        animatorSet2.start();

        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.play(user_side_alpha).with(user_side_translationX).with(other_side_alpha).with(other_side_translationX);
        animatorSet3.setStartDelay(120);
        animatorSet3.start();
    }


    public String getOtherHeader() {
        return otherHeader;
    }

    public String getOtherName() {
        return otherName;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public String getUserName() {
        return userName;
    }


    /**
     * Call the setters first, because the four header and name fields are read here only once.
     * Each clip is set to play one loop, with FillMode.Backward, and with clearing after stop or
     * detach turned off. pk_text loads immediately. startPkSequence follows at 240 ms and
     * fadeOutView at 2000 ms, so a full run ends at 2200 ms.
     */
    public void startAnimation() {
        resetViewAlpha();
        textAnim.setLoops(1);
        selfAnim.setLoops(1);
        otherSideAnim.setLoops(1);
        lightningAnim.setLoops(1);
        textAnim.setFillMode(SVGAImageView.FillMode.Backward);
        selfAnim.setFillMode(SVGAImageView.FillMode.Backward);
        otherSideAnim.setFillMode(SVGAImageView.FillMode.Backward);
        lightningAnim.setFillMode(SVGAImageView.FillMode.Backward);
        textAnim.setClearsAfterStop(false);
        selfAnim.setClearsAfterStop(false);
        otherSideAnim.setClearsAfterStop(false);
        lightningAnim.setClearsAfterStop(false);
        textAnim.setClearsAfterDetached(false);
        selfAnim.setClearsAfterDetached(false);
        otherSideAnim.setClearsAfterDetached(false);
        lightningAnim.setClearsAfterDetached(false);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(textAnim.getContext(), "pk_text", textAnim, null);
        textAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                startPkSequence();
            }
        }, 240);
        textAnim.postDelayed(new Runnable() {
            @Override
            public void run() {
                 fadeOutView();
            }
        }, 2000);
        // Avatars start loading while still at alpha 0, which gives the loader until 720 ms before
        // they are shown.
        RensaVioImageLoader.getInstance().displayWithPlaceholder(userCircleImageView.getContext(), userHeader, userCircleImageView, 0);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(otherCircleImageView.getContext(), otherHeader, otherCircleImageView, 0);
        user_nick.setText(userName);
        // The side labels are fixed text; only the nicknames come from the setters.
        user_side.setText("我方");
        other_nick.setText(otherName);
        other_side.setText("对方");

        // The background drawable is set now but stays hidden at alpha 0 until the fade-in at 800
        // ms.
        background.setBackgroundResource(2131235499);
    }


    /**
     * The setters only store values; a change made after startAnimation has read them does not
     * affect the run in progress.
     */
    public void setOtherHeader(String otherHeader) {
        this.otherHeader = otherHeader;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
