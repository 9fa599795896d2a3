/*
 * Chat-screen title bar that inflates its own layout, caches every child view, and moves between a
 * plain text title and a header with two avatars, a heart, a line and a value shown with a "℃"
 * suffix. updateTitle picks the path from the friend_state string: it either just shows the title
 * and value, runs the full entrance in playAnimation, or snaps to the final layout and hands the
 * state to FriendlyChatAnimation. The entrance steps are all started in one call and kept in order
 * only by durations and a start offset, not by chained callbacks. The paired Out/In methods roll a
 * value upward by sliding a duplicate TextView out while the real one is hidden, and two of the In
 * methods finish with a short pulse. The getters hand child views to outside code for data
 * binding, and the setters only swap the cached field, not the view in the layout.
 */
package com.rensavio.obdario.module.match.view.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.rensavio.obdario.module.match.R;

public class ChatTitleBarAnimation extends RelativeLayout {

    /**
     * Set from inflate(..., this, true), which returns the root it attached to, so this is the
     * title bar itself and every lookup below searches its own children.
     */
    private View rootView;
    private TextView textTitle;         //标题
    private TextView textFriendValue;   //爱聊值
    /**
     * Duplicate of textFriendValue: animateFriendValueOut copies the current text and colour into
     * it and slides it away while the real view is GONE.
     */
    private TextView textFriendValueCopy;
    private ImageView imageLeftReturn;  //返回按钮
    private ImageView imageRightMore;   //更多按钮

    private RelativeLayout layoutHeart;
    private ImageView imageLeftUser;    //左用户头像
    private ImageView imageRightUser;   //右用户头像
    private ImageView imageHeart;       //爱心
    /**
     * Holds the avatars and heart; it ends shifted down by the same 7dp whether that comes from
     * animateLayoutTranslation, updateTitleState or resetLayoutTranslation.
     */
    private RelativeLayout layoutLeftRight;
    private TextView tvTitleDistance;
    private TextView newMessageCount;
    private TextView tvTitleFriendly;
    private ImageView imageLine;
    private RelativeLayout layoutCenter;
    private FrameLayout flTextAudioEntering;//文字语音进场动画布局
    private ImageView ivTextAudioEntering;//文字语音进场动画
    /**
     * Receives play or showStatic from updateTitle, each with the friend_state string and status
     * passed through unchanged.
     */
    private FriendlyChatAnimation friendlyChatAnimation; //聊友情动画
    private TextView tvOnlineTimeText;
    private ImageView ivRightRedPoint;

    /**
     * Exposed only through getIvBoomLight; nothing in this class starts or changes it.
     */
    private RensaVioSVGAImageView boomLightView;
    private RensaVioSVGAImageView boomLightDownView;

    /**
     * Container that pulseFriendValue scales, so the pulse covers everything around the value
     * text, not just the TextView.
     */
    private View parentTextFriendValue;

    // CP初始化
    private View layoutCenterCp;
    private ImageView imageHeartCp;
    private TextView tvCpLevelInfo;
    /**
     * Container that pulseCpValue scales; tvCpValue sits inside it and also slides on its own in
     * animateCpValueIn.
     */
    private View layoutCpValue;
    private TextView tvCpValueDesc;
    private View parentCpValue;
    private TextView tvCpValue;
    /**
     * Duplicate of tvCpValue used by animateCpValueOut in the same way textFriendValueCopy serves
     * the friend value.
     */
    private TextView tvCpValueCopy;
    private FrameLayout flHeartCp;

    private FrameLayout blindBoxLayout;

    /**
     * Gate for the new-friendly animations: while it is GONE, animateNewFriendlyOut and
     * animateNewFriendlyIn return without doing anything.
     */
    private View rlFriendlyNew;
    private TextView tvTitleFriendlyExt;
    private TextView tvTitleFriendlyNew;
    /**
     * Duplicate of tvTitleFriendlyNew, shown only while animateNewFriendlyOut slides it away.
     */
    private TextView tvTitleFriendlyNewCopy;

    /**
     * Avatar frames; animateAvatars scales the inner ImageView returned by getAvatarView(), not
     * the frame itself.
     */
    private AvatarCommonFrameView imageLeftUserAvatar;
    private AvatarCommonFrameView imageRightUserAvatar;


    /**
     * Every constructor chains down to the three-argument one, so initViews runs exactly once
     * whether the view is built in code or from XML.
     */
    public ChatTitleBarAnimation(Context context) {
        this(context, null);
    }

    public ChatTitleBarAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatTitleBarAnimation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaching to this makes the inflated children direct content of this layout, which is
        // why rootView and this can be used interchangeably for lookups.
        rootView = LayoutInflater.from(context).inflate(R.layout.match_aniamtion_titlebar, this, true);
        textTitle = (TextView) rootView.findViewById(R.id.textTitle);
        textFriendValue = (TextView) rootView.findViewById(R.id.textFriendValue);
        textFriendValueCopy = (TextView) rootView.findViewById(R.id.textFriendValueCopy);
        imageLeftReturn = (ImageView) rootView.findViewById(R.id.imageLeftReturn);
        imageRightMore = (ImageView) rootView.findViewById(R.id.imageRightMore);

        imageLeftUser = (ImageView) rootView.findViewById(R.id.imageLeftUser);
        imageRightUser = (ImageView) rootView.findViewById(R.id.imageRightUser);
        imageHeart = (ImageView) rootView.findViewById(R.id.imageHeart);
        layoutLeftRight = (RelativeLayout) rootView.findViewById(R.id.layoutLeftRight);
        layoutHeart = (RelativeLayout) rootView.findViewById(R.id.layoutHeart);
        tvTitleDistance = (TextView) rootView.findViewById(R.id.tv_title_distance);
        newMessageCount = (TextView) rootView.findViewById(R.id.newMeaasgeCount);
        tvTitleFriendly = (TextView) rootView.findViewById(R.id.tv_title_friendly);
        imageLine = (ImageView) rootView.findViewById(R.id.imageLine);
        layoutCenter = (RelativeLayout) rootView.findViewById(R.id.layoutCenter);
        flTextAudioEntering = (FrameLayout) rootView.findViewById(R.id.fl_text_audio_entering);
        ivTextAudioEntering = (ImageView) rootView.findViewById(R.id.iv_text_audio_entering);
        friendlyChatAnimation = (FriendlyChatAnimation) rootView.findViewById(R.id.friendlyChatAnimation);
        tvOnlineTimeText = (TextView) rootView.findViewById(R.id.tv_online_time_text);
        ivRightRedPoint = (ImageView) rootView.findViewById(R.id.ivRightRedPoint);
        // Uses the generic findViewById, so the type comes from the field and no cast is written;
        // a wrong layout type would fail at this assignment.
        boomLightView = rootView.findViewById(R.id.iv_boom_light);
        boomLightDownView = rootView.findViewById(R.id.iv_boom_light_down);
        parentTextFriendValue = rootView.findViewById(R.id.parentTextFriendValue);

        layoutCenterCp = rootView.findViewById(R.id.layoutCenter_cp);
        imageHeartCp = (ImageView) rootView.findViewById(R.id.imageHeart_cp);
        tvCpLevelInfo = (TextView) rootView.findViewById(R.id.tv_cp_level_info);
        layoutCpValue = rootView.findViewById(R.id.layout_cp_value);
        parentCpValue = rootView.findViewById(R.id.parent_cp_value);
        tvCpValueDesc = (TextView) rootView.findViewById(R.id.tv_cp_value_desc);
        tvCpValue = (TextView) rootView.findViewById(R.id.tv_cp_value);
        tvCpValueCopy = (TextView) rootView.findViewById(R.id.tv_cp_value_copy);
        flHeartCp = rootView.findViewById(R.id.fl_heart_cp);

        blindBoxLayout = rootView.findViewById(R.id.blind_box_layout);

        rlFriendlyNew = rootView.findViewById(R.id.rl_friendly_new);
        tvTitleFriendlyExt = (TextView) rootView.findViewById(R.id.tv_title_friendly_ext);
        tvTitleFriendlyNew = (TextView) rootView.findViewById(R.id.tv_title_friendly_new);
        tvTitleFriendlyNewCopy = (TextView) rootView.findViewById(R.id.tv_title_friendly_new_copy);

        imageLeftUserAvatar = rootView.findViewById(R.id.imageLeftUserAvatar);
        imageRightUserAvatar = rootView.findViewById(R.id.imageRightUserAvatar);

        // Setup runs before refresh so the blind box container is prepared before its content is
        // refreshed; both calls run once, during construction.
        ViewHelper.getInstance().setupBlindBoxLayout(getContext(), blindBoxLayout);
        ViewHelper.getInstance().refreshBlindBoxLayout(blindBoxLayout);

    }

    /**
     * friend_state picks one of three paths: "0" only makes the title and value visible without
     * changing text or layout; "1" shows the header (animated if playAnim) and shows
     * FriendlyChatAnimation statically only when no drop animation runs; any other value, null
     * included, snaps the header into place and uses playAnim to choose between playing or
     * statically showing FriendlyChatAnimation.
     */
    public void updateTitle(String friend_state, String percent, String url, boolean playAnim, int status) {
        // The literal comes first in equals, so a null friend_state gives false here and in the
        // next test and falls through to the last branch instead of throwing.
        if ("0".equals(friend_state)) {
            textTitle.setVisibility(View.VISIBLE);
            textFriendValue.setVisibility(View.VISIBLE);
        } else if ("1".equals(friend_state)) {
            Logger.dTagSimple("ChatTitleBarAnimation", "头像出来，标题栏下移动画,animation:" + playAnim);
            // With playAnim true this branch leaves friendlyChatAnimation untouched; it only
            // receives showStatic when the drop animation is skipped.
            updateTitleState(percent, playAnim, url);
            if (!playAnim) { //没有播放下移动画
                friendlyChatAnimation.showStatic(url, friend_state, status);
            }
        } else {
            Logger.dTagSimple("ChatTitleBarAnimation", "没有下移动画");
            // False is forced so the header snaps to its end position; playAnim is reused a few
            // lines below to decide whether FriendlyChatAnimation plays or shows statically.
            updateTitleState(percent, false, url);
            textFriendValue.setVisibility(View.VISIBLE);
            // Plain concatenation: percent "36" shows as "36℃", and a null percent shows as
            // "null℃".
            textFriendValue.setText(percent + "℃");
            // INVISIBLE rather than GONE keeps the heart and line taking up their space, so the
            // surrounding layout does not shift.
            imageHeart.setVisibility(INVISIBLE);
            imageLine.setVisibility(INVISIBLE);
            friendlyChatAnimation.setVisibility(View.VISIBLE);
            if (playAnim) { //直接播放进入动画
                friendlyChatAnimation.play(friend_state, status);
            } else {
                friendlyChatAnimation.showStatic(url, friend_state, status);
            }
        }
    }

    /**
     * Either runs the full entrance through playAnimation or jumps straight to its end state:
     * heart layout shown, value text set and visible, and layoutLeftRight placed at the same 7dp
     * offset the animation moves it to.
     */
    private void updateTitleState(String percent, boolean playAnim, String url) {
        if (playAnim) { //播放下移动画
            playAnimation(percent,url);
        } else {
            layoutHeart.setVisibility(View.VISIBLE);
            textFriendValue.setVisibility(View.VISIBLE);
            textFriendValue.setText(percent + "℃");
            // Sets the translation directly with no animator, so a drop animation still running on
            // this view can override the value until it finishes.
            layoutLeftRight.setTranslationY(DensityUtils.dp2px(SdkConfig.appContext,7));
        }
    }

    //心跳+爱情值出现动画+线条动画
    public void playAnimation(String percent, String url) {
        //文字消失动画
        hideTextTitle();
        //布局下移动画
        animateLayoutTranslation();
        //头像+心跳动画
        animateAvatars(url);
        //爱情值动画
        showFriendValue(percent);
        //线条进入动画
        animateLineIn(url);
    }

    /**
     * 线条由中心放大出现动画
     */
    private void animateLineIn(String url) {
        // Also set visible in animateAvatars, so the line's container is shown whichever of the
        // two runs first. The line grows from zero to full size around its centre over 1000ms.
        layoutHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation;
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        // The 1000ms offset holds the line back until the heart and avatars, which scale in over
        // 1000ms with no offset, are done, so the whole entrance ends about 2000ms after
        // playAnimation is called.
        scaleAnimation.setStartOffset(1000);
        // fillAfter keeps the line at full scale after the animation; without it the view would
        // return to its un-animated drawing state.
        scaleAnimation.setFillAfter(true);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageLine.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.dTagSimple("ChatTitleBarAnimation", "隐藏线");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // setAnimation only attaches the animation, unlike startAnimation used elsewhere, so it
        // begins on the next frame the view draws rather than at the call.
        imageLine.setAnimation(scaleAnimation);
    }

    /**
     * 爱情值动画-爱心出现即显示
     */
    private void showFriendValue(String percent) {
        // Fades the value in over the same 1000ms in which the heart and avatars scale, so all
        // three appear together.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        // 显示爱情值
        textFriendValue.setText(percent + "℃");
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                textFriendValue.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textFriendValue.setAnimation(alphaAnimation);
    }

    /**
     * 布局由上到下移动动画
     */
    private void animateLayoutTranslation() {
        // With a single target value the animator starts from the current translationY, so if the
        // layout is already at 7dp it does not move. Unlike the view animations here, it changes
        // the real property, so the new position also affects touch areas.
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(layoutLeftRight, "translationY", DensityUtils.dp2px(SdkConfig.appContext, 7));
        moveAnimator.setDuration(1000);
        moveAnimator.start();
    }

    /**
     * 头像跳出瞬间+中间心脏跳动动画
     */
    private void animateAvatars(String url) {

        // The heart scales from zero to full size around its centre over 1000ms with no offset,
        // and fillAfter keeps it at full size afterwards.
        layoutHeart.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageHeart.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The url parameter is used only in this log line; it does not affect which images
                // are shown.
                Logger.dTagSimple("ChatTitleBarAnimation", "URL:" + url);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageHeart.startAnimation(scaleAnimation);

        // One animation instance is started on both avatar images below, so they scale in
        // lockstep, and its start listener makes both visible at once.
        ScaleAnimation scaleAnimationHead = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationHead.setDuration(1000);
        scaleAnimationHead.setFillAfter(true);
        scaleAnimationHead.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getImageLeftUserAvatarImage().setVisibility(View.VISIBLE);
                getImageRightUserAvatarImage().setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        getImageLeftUserAvatarImage().startAnimation(scaleAnimationHead);
        getImageRightUserAvatarImage().startAnimation(scaleAnimationHead);
    }

    /**
     * 第一步隐藏标题栏字体动画
     */
    private void hideTextTitle() {
        // Shrinks the title to nothing around its centre over 1000ms. fillAfter keeps it drawn at
        // scale zero; its visibility stays VISIBLE, so clearing the view's animation would make
        // the text appear again.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        textTitle.startAnimation(scaleAnimation);
    }

    /**
     * The accessors below return cached child views for callers to fill in. Each setter only swaps
     * the field, so later calls here, such as setTitle or the animations, act on the view that was
     * passed in, not on the one in the inflated layout.
     */
    public TextView getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(TextView textTitle) {
        this.textTitle = textTitle;
    }

    public void setTitle(String title){
        textTitle.setText(title);
    }

    public TextView getTextFriendValue() {
        return textFriendValue;
    }

    public void setTextFriendValue(TextView textFriendValue) {
        this.textFriendValue = textFriendValue;
    }

    /**
     * Both image getters go through AvatarCommonFrameView.getAvatarView(), which is the same view
     * animateAvatars scales and makes visible.
     */
    public ImageView getImageLeftUserAvatarImage() {
        return imageLeftUserAvatar.getAvatarView();
    }

    public ImageView getImageRightUserAvatarImage() {
        return imageRightUserAvatar.getAvatarView();
    }

    public ImageView getImageLeftUser() {
        return imageLeftUser;
    }

    public void setImageLeftUser(ImageView imageLeftUser) {
        this.imageLeftUser = imageLeftUser;
    }

    public ImageView getImageRightUser() {
        return imageRightUser;
    }

    public void setImageRightUser(ImageView imageRightUser) {
        this.imageRightUser = imageRightUser;
    }

    public ImageView getImageHeart() {
        return imageHeart;
    }

    public void setImageHeart(ImageView imageHeart) {
        this.imageHeart = imageHeart;
    }

    public FrameLayout getFlEntering() {
        return flTextAudioEntering;
    }

    public void setFlEntering(FrameLayout flEntering) {
        this.flTextAudioEntering = flEntering;
    }

    public ImageView getIvEntering(){
        return ivTextAudioEntering;
    }

    public void setIvEntering(ImageView ivEntering) {
        this.ivTextAudioEntering = ivEntering;
    }

    public ImageView getIvRightRedPoint() {
        return ivRightRedPoint;
    }

    public RelativeLayout getLayoutCenter() {
        return layoutCenter;
    }

    public void setLayoutCenter(RelativeLayout layoutCenter) {
        this.layoutCenter = layoutCenter;
    }

    public RelativeLayout getLayoutHeart() {
        return layoutHeart;
    }

    public TextView getTvTitleDistance() {
        return tvTitleDistance;
    }

    /**
     * Returns newMessageCount, the view found by R.id.newMeaasgeCount; setTextViewPoint replaces
     * that same field.
     */
    public TextView getTextViewPoint(){
        return newMessageCount;
    }

    public void setTextViewPoint(TextView textViewPoint) {
        this.newMessageCount = textViewPoint;
    }

    public TextView getTv_title_friendly() {
        return tvTitleFriendly;
    }

    public void setTv_title_friendly(TextView tv_title_friendly) {
        this.tvTitleFriendly = tv_title_friendly;
    }

    public ImageView getImageLeftReturn() {
        return imageLeftReturn;
    }

    public void setImageLeftReturn(ImageView imageLeftReturn) {
        this.imageLeftReturn = imageLeftReturn;
    }

    public ImageView getImageRightMore() {
        return imageRightMore;
    }

    public void setImageRightMore(ImageView imageRightMore) {
        this.imageRightMore = imageRightMore;
    }

    public View getRlFriendlyNew() {
        return rlFriendlyNew;
    }

    public RensaVioSVGAImageView getIvBoomLight() {
        return boomLightView;
    }

    public RensaVioSVGAImageView getIvBoomLightDown() {
        return boomLightDownView;
    }

    public View getLayoutCenterCp() {
        return layoutCenterCp;
    }

    public TextView getTvCpLevelInfo() {
        return tvCpLevelInfo;
    }

    public void setTvCpLevelInfo(TextView tvCpLevelInfo) {
        this.tvCpLevelInfo = tvCpLevelInfo;
    }

    public void setLayoutCenterCp(View layoutCenterCp) {
        this.layoutCenterCp = layoutCenterCp;
    }

    public ImageView getImageHeartCp() {
        return imageHeartCp;
    }

    public void setImageHeartCp(ImageView imageHeartCp) {
        this.imageHeartCp = imageHeartCp;
    }

    public TextView getTvTitleFriendlyExt() {
        return tvTitleFriendlyExt;
    }

    public TextView getTvTitleFriendlyNew() {
        return tvTitleFriendlyNew;
    }

    public TextView getTvCpValueDesc() {
        return tvCpValueDesc;
    }

    public TextView getTvCpValue() {
        return tvCpValue;
    }

    public FrameLayout getFlHeartCp() {
        return flHeartCp;
    }

    public FrameLayout getBlindBoxLayout() {
        return blindBoxLayout;
    }

    public TextView getOnlineTimeTv() {
        return tvOnlineTimeText;
    }

    public AvatarCommonFrameView getImageLeftUserAvatar() {
        return imageLeftUserAvatar;
    }

    public AvatarCommonFrameView getImageRightUserAvatar() {
        return imageRightUserAvatar;
    }

    public View getLayoutCpValue() {
        return layoutCpValue;
    }

    //复制一个爱情值文字，原来的爱情值文字平移消失
    public void animateFriendValueOut() {
        // The copy takes the current text and colour list so it looks exactly like the value it
        // replaces on screen during the slide.
        textFriendValueCopy.setText(textFriendValue.getText());
        textFriendValueCopy.setTextColor(textFriendValue.getTextColors());
        textFriendValueCopy.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so pulseFriendValue's visibility check treats the value as
        // hidden until animateFriendValueIn shows it again.
        textFriendValue.setVisibility(View.GONE);
        // Slides the copy up by half its measured height: a height of 41px gives 41/2 = 20 in
        // integer division, so the copy ends 20px higher. If the copy has not been measured yet,
        // the height is 0 and nothing moves.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -textFriendValueCopy.getMeasuredHeight()/2);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Without fillAfter the copy would jump back at the end, but it is hidden at that
                // moment, so only the real view is left.
                textFriendValueCopy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textFriendValueCopy.startAnimation(translateAnimation);
    }

    //原来的爱情值文字平移出现，复制的爱情值文字不变
    public void animateFriendValueIn() {
        // Together with animateFriendValueOut this makes a roll: the old text leaves upward while
        // the real view enters from half its height below, taking 300ms each at constant speed.
        textFriendValue.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, textFriendValue.getMeasuredHeight()/2, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The pulse starts only after the slide ends, so the two animations on nearby
                // views never overlap in time.
                pulseFriendValue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        textFriendValue.startAnimation(translateAnimation);
    }

    //爱情值文字出现后，脉冲放大动画
    public void pulseFriendValue() {
        // Does nothing when the value is not showing, for example after animateFriendValueOut has
        // set it to GONE, so a pulse never makes a hidden value flash.
        if (textFriendValue == null || textFriendValue.getVisibility() != View.VISIBLE) {
            return;
        }
        //第一次放大
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1.2f,1,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Scales the container from 1 to 1.2 around its centre in 200ms; fillAfter holds 1.2 until
        // the shrink step starts in the listener.
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //第一次缩小
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f,1,1.2f,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setFillAfter(true);
                // Starting the shrink on the same view replaces the finished grow animation. It
                // goes from 1.2 back to 1 in another 200ms, so a full pulse lasts 400ms and ends
                // at normal size.
                parentTextFriendValue.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        parentTextFriendValue.startAnimation(scaleAnimation);
    }


    //复制一个CP值文字，原来的CP值文字平移消失
    public void animateCpValueOut() {
        // Same roll-out as animateFriendValueOut, applied to tvCpValue with tvCpValueCopy; the
        // slide distance comes from the copy's measured height.
        tvCpValueCopy.setText(tvCpValue.getText());
        tvCpValueCopy.setTextColor(tvCpValue.getTextColors());
        tvCpValueCopy.setVisibility(View.VISIBLE);
        // Hiding the original with GONE also makes pulseCpValue return early until
        // animateCpValueIn shows it again.
        tvCpValue.setVisibility(View.GONE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -tvCpValueCopy.getMeasuredHeight()/2);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvCpValueCopy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvCpValueCopy.startAnimation(translateAnimation);
    }

    //原来的CP值文字平移出现，复制的CP值文字不变
    public void animateCpValueIn() {
        // Slides the real CP value up from half its measured height to its resting place in 300ms,
        // then pulses its container.
        tvCpValue.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, tvCpValue.getMeasuredHeight()/2, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                pulseCpValue();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvCpValue.startAnimation(translateAnimation);
    }

    //CP值文字出现后，脉冲放大动画
    public void pulseCpValue() {
        // Same guard as pulseFriendValue: a null or hidden tvCpValue skips the pulse.
        if (tvCpValue == null || tvCpValue.getVisibility() != View.VISIBLE) {
            return;
        }
        //第一次放大
        ScaleAnimation scaleAnimation = new ScaleAnimation(1,1.2f,1,1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //第一次缩小
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f,1,1.2f,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(200);
                scaleAnimation.setFillAfter(true);
                // The pulse scales layoutCpValue, not tvCpValue, so any label inside that
                // container grows and shrinks with the number.
                layoutCpValue.startAnimation(scaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        layoutCpValue.startAnimation(scaleAnimation);
    }

    //复制一个新友好度文字，原来的文字隐藏，复制的文字平移消失
    public void animateNewFriendlyOut() {
        // Only a GONE container stops it; an INVISIBLE one still lets the swap and slide run.
        if (rlFriendlyNew.getVisibility() == View.GONE) {
            return;
        }
        tvTitleFriendlyNewCopy.setText(tvTitleFriendlyNew.getText());
        tvTitleFriendlyNewCopy.setTextColor(tvTitleFriendlyNew.getTextColors());
        tvTitleFriendlyNewCopy.setVisibility(View.VISIBLE);
        tvTitleFriendlyNew.setVisibility(View.GONE);
        // The distance comes from the original view's measured height, not the copy's, unlike the
        // other two Out methods; the original keeps its last measured height after being set to
        // GONE.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -tvTitleFriendlyNew.getMeasuredHeight()/2);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvTitleFriendlyNewCopy.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The copy is hidden again when the slide ends, so only the view shown by
        // animateNewFriendlyIn remains.
        tvTitleFriendlyNewCopy.startAnimation(translateAnimation);
    }

    //原来的新友好度文字平移出现
    public void animateNewFriendlyIn() {
        // Same container guard as animateNewFriendlyOut, so Out and In stay paired: if one is
        // skipped because of the container, so is the other.
        if (rlFriendlyNew.getVisibility() == View.GONE) {
            return;
        }
        tvTitleFriendlyNew.setVisibility(View.VISIBLE);
        // Enters from half its measured height below in 300ms; unlike the friend and CP values, no
        // pulse follows.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, tvTitleFriendlyNew.getMeasuredHeight()/2, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvTitleFriendlyNew.startAnimation(translateAnimation);
    }

    //布局直接下移到最终位置，不播放动画
    public void resetLayoutTranslation() {
        // Puts layoutLeftRight at the same 7dp offset that animateLayoutTranslation animates to
        // and updateTitleState sets directly, with no animation.
        layoutLeftRight.setTranslationY(DensityUtils.dp2px(SdkConfig.appContext,7));
    }
}
