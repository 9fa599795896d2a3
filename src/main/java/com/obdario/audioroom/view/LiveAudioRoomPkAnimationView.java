/*
 * Plays a short PK intro between two players. A text animation plays first. Then, when both info
 * panels are visible, side animations, a lightning effect, and the two avatars, names and labels
 * fade and slide in. Finally the whole view fades out. Callers set both avatar URLs and names
 * through the setters before startAnimation, which reads them, and setInfoHidden decides whether
 * the player part runs. All timing comes from delayed posts on child views and from
 * ObjectAnimators on alpha and translationX.
 */
package com.obdario.audioroom.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * @ Description pk动画view
 */
public class LiveAudioRoomPkAnimationView extends FrameLayout {
    private String userHeader;
    private String userName;
    private String otherHeader;
    private String otherName;
    private RensaVioSVGAImageView textSvga;
    private RensaVioSVGAImageView selfSvga;
    private RensaVioSVGAImageView otherSvga;
    private RensaVioSVGAImageView lightningSvga;
    private ViewGroup userInfoLayout;
    private ViewGroup otherInfoLayout;
    private ImageView flashImage;
    private CircleBorderImageView userAvatar;
    private TextView userNameText;
    private TextView userLabelText;
    private CircleBorderImageView otherAvatar;
    private TextView otherNameText;
    private TextView otherLabelText;
    private LayoutInflater inflater;
    /**
     * Slide distance for the name texts, 30dp converted to pixels once per instance; the labels
     * slide half of it.
     */
    private int offsetPx = DensityUtils.dp2px(ApplicationBase.instance, 30);


    public LiveAudioRoomPkAnimationView(@NonNull Context context) {
        this(context, null);
    }

    public LiveAudioRoomPkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveAudioRoomPkAnimationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initViews();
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
     * Hiding the panels here also makes startAnimation skip the player sequence, avatars and
     * names, since it checks that both panels are visible.
     */
    public void setInfoHidden(boolean isHide) {
        if (isHide) {
            otherInfoLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
        } else {
            otherInfoLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 执行PK动画，200ms渐出
     */
    public void startAnimation() {
        // Restores full view alpha after a previous fade-out and makes the avatars, texts and
        // flash transparent so they can fade in again. Without this, a replay would stay invisible
        // because the fade-out leaves the view at alpha 0.
        resetViewsAlpha();
        // 设定播放轮次
        textSvga.setLoops(1);
        selfSvga.setLoops(1);
        otherSvga.setLoops(1);
        lightningSvga.setLoops(1);

        textSvga.setFillMode(SVGAImageView.FillMode.Backward);
        selfSvga.setFillMode(SVGAImageView.FillMode.Backward);
        otherSvga.setFillMode(SVGAImageView.FillMode.Backward);
        lightningSvga.setFillMode(SVGAImageView.FillMode.Backward);
        textSvga.setClearsAfterStop(false);
        selfSvga.setClearsAfterStop(false);
        otherSvga.setClearsAfterStop(false);
        lightningSvga.setClearsAfterStop(false);

        textSvga.setClearsAfterDetached(false);
        selfSvga.setClearsAfterDetached(false);
        otherSvga.setClearsAfterDetached(false);
        lightningSvga.setClearsAfterDetached(false);

        // Timeline measured from this call: the text animation loads at once, the player sequence
        // starts at 240ms, and at 2000ms the whole view fades out.
        SvgaCacheManager.getInstance().loadSvgaWithFallback(textSvga.getContext(), "pk_text", textSvga,null);
        textSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutView();
            }
        }, 2000);
        // 信息框没有隐藏才执行动画
        if (userInfoLayout.getVisibility() == View.VISIBLE && otherInfoLayout.getVisibility() == View.VISIBLE) {
            textSvga.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPkSequence();
                }
            }, 240);

            // The setter values are read here, so they must be set before this method is called.
            RensaVioImageLoader.getInstance().displayWithPlaceholder(userAvatar.getContext(),userHeader,userAvatar,0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(otherAvatar.getContext(),otherHeader,otherAvatar,0);
            userNameText.setText(userName);
            userLabelText.setText("我方");
            otherNameText.setText(otherName);
            otherLabelText.setText("对方");
            // The flash image gets its drawable now but stays transparent until the sequence fades
            // it in.
            flashImage.setBackgroundResource(R.drawable.rabadrop_pic);
        }
    }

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
    /**
     * 200ms渐出
     */
    private void fadeOutView() {
        // Animates this whole view's alpha from 1 to 0. The view stays fully transparent until
        // resetViewsAlpha runs again.
        ObjectAnimator animator = ObjectAnimator.ofFloat(LiveAudioRoomPkAnimationView.this, "alpha", 1f, 0f);
        animator.setDuration(200);
        animator.start();
    }

    private void initViews() {
        // The layout is attached to this frame, and every field looked up below must exist before
        // startAnimation or setInfoHidden is called.
        View contentView = inflater.inflate(R.layout.layout_live_audio_room_pk_animation, this, true);
        textSvga = contentView.findViewById(R.id.textSvga);
        selfSvga = contentView.findViewById(R.id.selfSvga);
        otherSvga = contentView.findViewById(R.id.otherSvga);
        lightningSvga = contentView.findViewById(R.id.lightningSvga);
        userInfoLayout = contentView.findViewById(R.id.userInfoLayout);
        otherInfoLayout = contentView.findViewById(R.id.otherInfoLayout);
        flashImage = contentView.findViewById(R.id.flashImage);
        userAvatar = contentView.findViewById(R.id.userAvatar);
        userNameText = contentView.findViewById(R.id.userNameText);
        userLabelText = contentView.findViewById(R.id.userLabelText);
        otherAvatar = contentView.findViewById(R.id.otherAvatar);
        otherNameText = contentView.findViewById(R.id.otherNameText);
        otherLabelText = contentView.findViewById(R.id.otherLabelText);

        textSvga.setInterceptDetachedFromWindow(true);
        selfSvga.setInterceptDetachedFromWindow(true);
        otherSvga.setInterceptDetachedFromWindow(true);
        lightningSvga.setInterceptDetachedFromWindow(true);
    }

    private void resetViewsAlpha(){
        setAlpha(1);
        userAvatar.setAlpha(0);
        otherAvatar.setAlpha(0);
        userNameText.setAlpha(0);
        userLabelText.setAlpha(0);
        otherNameText.setAlpha(0);
        otherLabelText.setAlpha(0);
        flashImage.setAlpha(0);
    }

    /**
     * Offsets count from when this runs, which is 240ms after startAnimation. The self and
     * other-side animations load at once. Lightning follows at 440ms (680ms overall) and the
     * avatars at 480ms (720ms). The flash fades in over 100ms starting at 560ms (800ms). All of
     * this happens before the 2000ms fade-out.
     */
    private void startPkSequence() {
        selfSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
                SvgaCacheManager.getInstance().loadSvgaWithFallback(lightningSvga.getContext(), "pk_lightning", lightningSvga,null);
            }
        }, 440);
        selfSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAvatarAnimations();
            }
        }, 480);
        selfSvga.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofFloat(flashImage, "alpha", 0f, 1f);
                animator.setDuration(100);
                animator.start();
            }
        }, 560);

        SvgaCacheManager.getInstance().loadSvgaWithFallback(selfSvga.getContext(), "pk_self", selfSvga,null);
        SvgaCacheManager.getInstance().loadSvgaWithFallback(otherSvga.getContext(), "pk_other_side", otherSvga,null);
    }

    /**
     * Three sets start together. Avatars fade in over 40ms. Names fade in while sliding back from
     * offsetPx outward (left for our side, right for the other side) over 160ms. Labels do the
     * same from half the offset, over 40ms after a 120ms delay, so they also finish at about
     * 160ms.
     */
    private void startAvatarAnimations() {
        ObjectAnimator showUserAvatar = ObjectAnimator.ofFloat(userAvatar, "alpha", 0, 1);
        showUserAvatar.setDuration(40);
        ObjectAnimator showOtherAvatar = ObjectAnimator.ofFloat(otherAvatar, "alpha", 0, 1);
        showOtherAvatar.setDuration(40);

        ObjectAnimator showUserName = ObjectAnimator.ofFloat(userNameText,"alpha",0,1);
        showUserName.setDuration(160);
        ObjectAnimator moveUserName = ObjectAnimator.ofFloat(userNameText,"translationX",-offsetPx,0);
        moveUserName.setDuration(160);
        ObjectAnimator showOtherName = ObjectAnimator.ofFloat(otherNameText,"alpha",0,1);
        showOtherName.setDuration(160);
        ObjectAnimator moveOtherName = ObjectAnimator.ofFloat(otherNameText,"translationX",offsetPx,0);
        moveOtherName.setDuration(160);

        ObjectAnimator showUserLabel = ObjectAnimator.ofFloat(userLabelText,"alpha",0,1);
        showUserLabel.setDuration(40);
        ObjectAnimator moveUserLabel = ObjectAnimator.ofFloat(userLabelText,"translationX",-offsetPx/2f,0);
        moveUserLabel.setDuration(40);
        ObjectAnimator showOtherLabel = ObjectAnimator.ofFloat(otherLabelText,"alpha",0,1);
        showOtherLabel.setDuration(40);
        ObjectAnimator moveOtherLabel = ObjectAnimator.ofFloat(otherLabelText,"translationX",offsetPx/2f,0);
        moveOtherLabel.setDuration(40);

        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.play(showUserAvatar).with(showOtherAvatar);
        animatorSet1.start();
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.play(showUserName).with(moveUserName).with(showOtherName).with(moveOtherName);
        animatorSet2.start();
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.play(showUserLabel).with(moveUserLabel).with(showOtherLabel).with(moveOtherLabel);
        animatorSet3.setStartDelay(120);
        animatorSet3.start();
    }
}
