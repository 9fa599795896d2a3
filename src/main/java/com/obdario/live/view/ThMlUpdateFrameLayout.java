/*
 * Shows the level-up popup: the user's avatar, the new level, a description, a badge chosen by
 * type, and SVGA and image artwork fetched by URL. setModel fills the text and badge and then
 * calls loadResources, which needs the model it stores; playEntryAnimation pops the root view in,
 * shows the fireworks, spins the light and wires the close button to the callback. The light
 * view's tag and the fireworks layout's visibility are the state that resetLight and
 * playEntryAnimation toggle between.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.BackgroundUrlUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.UpgradeInfoBean;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 *功能: 等级升级动画
 */
public class ThMlUpdateFrameLayout extends FrameLayout {
    private CircleImageView avatarView;//头像
    private ImageView closeButton;//关闭动画按钮
    private ImageView levelIcon;//徽章icon
    private TextView levelText;
    private TextView descView;
    private ImageView lightView;
    private RelativeLayout fireworksLayout;
    private View rootView;
    private XGTHMLAnimEntity animEntity;
    private ResultCallback callback = null;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions = null;

    private ImageView titleImage;
    private ImageView ribbonImage;
    private ImageView bgImage;
    private ImageView startBgImage;
    private RensaVioSVGAImageView fireworksSvga;
    private RensaVioSVGAImageView startSvga;
    private RensaVioSVGAImageView smallStartSvga;
    private Context context;

    public ThMlUpdateFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public ThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // RGB_565 halves bitmap memory against ARGB_8888; the default portrait shows for empty,
        // loading and failed URLs, and results are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_user_portrait)
                .showImageOnLoading(R.drawable.default_user_portrait)
                .showImageOnFail(R.drawable.default_user_portrait)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        initViews();
    }

    private void initViews() {
        // Inflated unattached and added last; the fireworks layout stays hidden until
        // playEntryAnimation.
        rootView = inflater.inflate(R.layout.layout_th_ml_anim, this, false);
        levelText = rootView.findViewById(R.id.text_level);
        lightView = rootView.findViewById(R.id.iv_light);
        fireworksLayout = rootView.findViewById(R.id.layout_fireworks);
        fireworksLayout.setVisibility(View.GONE);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        closeButton = rootView.findViewById(R.id.iv_btn_close);
        levelIcon = rootView.findViewById(R.id.iv_level);
        descView = rootView.findViewById(com.luck.picture.lib.R.id.tv_desc);
        titleImage = rootView.findViewById(R.id.iv_title);
        ribbonImage = rootView.findViewById(R.id.iv_ribbon);
        bgImage = rootView.findViewById(R.id.iv_bg);
        startBgImage = rootView.findViewById(R.id.iv_start_bg);
        lightView = rootView.findViewById(R.id.iv_light);
        fireworksSvga = rootView.findViewById(R.id.svga_fireworks);
        startSvga = rootView.findViewById(R.id.svga_start);
        smallStartSvga = rootView.findViewById(R.id.svga_small_start);
        addView(rootView);
    }

    /**
     * Only attaches the fade_out animation to rootView; it does not change visibility or remove
     * the view.
     */
    public void hideWithFade() {
        if(rootView!=null){
            Animation animation = AnimationUtils.loadAnimation(rootView.getContext(),com.dtf.face.verify.R.anim.fade_out);
            rootView.setAnimation(animation);
        }
    }

    public void loadResources() {
        // Does nothing until setModel has stored a model with upgrade info. Every asset URL is
        // prefix_url followed by the file name from the bean.
        if (animEntity!=null && animEntity.getUpgradeInfoBean()!=null){
            UpgradeInfoBean bean = animEntity.getUpgradeInfoBean();
            fireworksSvga.setInterceptDetachedFromWindow(true);
            startSvga.setInterceptDetachedFromWindow(true);
            smallStartSvga.setInterceptDetachedFromWindow(true);
            // Fireworks and start play once and the start animation keeps its last frame after
            // stopping; small start keeps its own loop setting.
            fireworksSvga.setLoops(1);
            startSvga.setLoops(1);
            startSvga.setClearsAfterStop(false);
            SvgaCacheManager.getInstance().loadSvgaUrl(getContext(),bean.getPrefix_url()+bean.getFireworks_svga(),fireworksSvga);
            SvgaCacheManager.getInstance().loadSvgaUrl(getContext(),bean.getPrefix_url()+bean.getStart_svga(),startSvga);
            SvgaCacheManager.getInstance().loadSvgaUrl(getContext(),bean.getPrefix_url()+bean.getSmall_start_svga(),smallStartSvga);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(titleImage.getContext(),bean.getPrefix_url()+bean.getTitle_image(),titleImage,0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(ribbonImage.getContext(),bean.getPrefix_url()+bean.getRibbon_image(),ribbonImage,0);
            RensaVioImageLoader.getInstance().displayDefault(bgImage.getContext(),bean.getPrefix_url()+bean.getBg_image(),bgImage);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(startBgImage.getContext(),bean.getPrefix_url()+bean.getStart_bg_image(),startBgImage,0);
            RensaVioImageLoader.getInstance().displayWithPlaceholder(lightView.getContext(),bean.getPrefix_url()+bean.getLight_image(),lightView,0);
        }
    }

    public void resetLight(){
        // Tag -1 marks the light as not started and 1 as started; nothing in this class reads it.
        lightView.setTag(-1);
        fireworksLayout.setVisibility(View.GONE);
    }

    public AnimatorSet playEntryAnimation(){
        resetLight();
        // Both axes start at 0, so the popup grows from nothing to full size.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0, 1f);
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setRepeatCount(0);
        valueAnimator.setTarget(rootView);
        valueAnimator.setDuration(200);
        valueAnimator.setValues(pvhX, pvhY);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With several holders, getAnimatedValue returns the first holder's value
                // (scaleX), which is applied to both axes; both run 0 to 1 in 200 ms.
                float animatedValue = (float) animation.getAnimatedValue();
                rootView.setScaleX(animatedValue);
                rootView.setScaleY(animatedValue);
            }
        });
        valueAnimator.start();
        // Fireworks and light appear right away, not after the 200 ms pop.
        fireworksLayout.setVisibility(View.VISIBLE);
        lightView.setVisibility(View.VISIBLE);
        lightView.setTag(1);
        // Passes 30 * 1000 = 30000 and the angle range 0 to 360 to ViewAnimations.rotateForever.
        ViewAnimations.rotateForever(lightView, 30 * 1000, 0, 360);
        AnimatorSet animatorSet = new AnimatorSet();
        // Closing resets the light and fireworks and reports code 0 with no data; hiding the popup
        // is left to the callback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLight();
                if (callback != null) {
                    callback.callback(0, null);
                }
            }
        });
        return animatorSet;
    }

    /**
     * May be null; the close click checks before calling it.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置数据
     *
     * @param model
     */
    public void setModel(final XGTHMLAnimEntity model) {
        // A null model is ignored, keeping the previous data on screen.
        if (model != null) {
            this.animEntity = model;
            // Shows the level followed by 级, e.g. level 5 gives "5级".
            levelText.setText(animEntity.getLevel()+"级");
            descView.setText(StringUtil2.isBlank(animEntity.getDescription())?"":animEntity.getDescription());
            // The avatar comes from ApplicationBase.userInfo, not from the model; a blank avatar
            // is passed as an empty string, so the empty-URI portrait shows.
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(ApplicationBase.userInfo.getAvatar()) ? "" : ApplicationBase.userInfo.getAvatar(), avatarView, displayOptions);//设置头像
            // Types other than 0, 1 and 2 leave levelIcon with its previous image; in each branch
            // a blank badge URL becomes an empty string.
            if (animEntity.getType() == 0) {//星光徽章
                ImageLoader.getInstance().displayImage(!StringUtil2.isBlank(BackgroundUrlUtils.getXingguangBackground(animEntity.getLevel())) ?
                        BackgroundUrlUtils.getXingguangBackground(animEntity.getLevel()) : "", levelIcon, displayOptions);
            } else if (1 == animEntity.getType()) {//魅力徽章
                ImageLoader.getInstance().displayImage(!StringUtil2.isBlank(BackgroundUrlUtils.getCharmBackground(animEntity.getLevel())) ?
                        BackgroundUrlUtils.getCharmBackground(animEntity.getLevel()) : "", levelIcon, displayOptions);
            } else if (2 == animEntity.getType()) {//土豪徽章
                ImageLoader.getInstance().displayImage(!StringUtil2.isBlank(BackgroundUrlUtils.getTuhaoBackground(animEntity.getLevel()))
                        ? BackgroundUrlUtils.getTuhaoBackground(animEntity.getLevel()) : "", levelIcon, displayOptions);
            }
            // Runs last because it reads the animEntity stored above.
            loadResources();
        }
    }
}
