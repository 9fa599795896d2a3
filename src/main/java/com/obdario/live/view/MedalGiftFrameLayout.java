/*
 * Plays a medal reveal inside a frame. setModel fills the description and loads a gray and a
 * colour medal image. playShowAnimation then drops the container in from above the screen, grows
 * the colour medal over the gray one, bounces it, and finally starts a rotating light and arms the
 * close button. Closing hides the light layer and reports code 0 with null data to the callback
 * given to setCallback. The rotate image's tag is written as 1 when rotation starts and as -1 when
 * it is cleared or closed.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.live.utils.ViewAnimations;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MedalGiftFrameLayout extends FrameLayout implements View.OnClickListener {


    private Context context;
    private LayoutInflater inflater;
    private RelativeLayout containerLayout;

    private ImageView  rotateImage;
    private RelativeLayout lightLayout;
    private ImageView closeButton;
    private TextView descText;
    private CircleImageView grayMedalImage;
    private CircleImageView colorMedalImage;

    private MedalAnimEntity medalEntity;
    /**
     * Optional; when it is null, closing still hides the light layer but notifies no one.
     */
    private ResultCallback callback = null;

    /**
     * Delegates to the two-argument constructor, so inflation and the image options are set up
     * there for both constructors.
     */
    public MedalGiftFrameLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public MedalGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One drawable serves as the empty-URI, loading and failure image. RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888, and results are cached in memory and on disk.
        displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(2131234660)
                .showImageOnLoading(2131234660)
                .showImageOnFail(2131234660)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // Must run after inflater is assigned, because initView inflates the layout with it.
        initView();
    }

    private DisplayImageOptions displayOptions = null;

    private void initView() {
        // Inflated without attaching, so the view is added explicitly at the end of initView.
        View view = inflater.inflate(2131494843, this, false);
        rotateImage = view.findViewById(2131299368);
        containerLayout = view.findViewById(2131302342);
        lightLayout = view.findViewById(2131302344);
        // The light layer stays hidden until playShowAnimation makes it visible.
        lightLayout.setVisibility(GONE);
        grayMedalImage = view.findViewById(2131299080);
        // The gray medal starts at 1.4, the value the colour medal grows to, so the two line up at
        // the moment the gray one is hidden.
        grayMedalImage.setScale(1.4f);
        closeButton = view.findViewById(2131299083);
        colorMedalImage = view.findViewById(2131299084);
        // The colour medal starts hidden at scale 0; the scale animator reveals it from its first
        // frame.
        colorMedalImage.setScale(0f);
        colorMedalImage.setVisibility(View.GONE);
        descText = view.findViewById(R.id.tv_desc);
        addView(view);
    }
    /**
     * Writes -1, the same value the close handler writes; playShowAnimation calls this first so a
     * 1 left by an earlier run does not remain.
     */
    public void clearRotateTag(){
        rotateImage.setTag(-1);
    }
    /**
     * Runs translate (1000 ms), then scale (500 ms), then bounce (500 ms), about 2000 ms in all.
     * Visibility is reset on each call so the reveal can be replayed, and the running set is
     * returned so the caller can cancel it or listen to it.
     */
    public AnimatorSet playShowAnimation() {
        clearRotateTag();
        lightLayout.setVisibility(VISIBLE);
        grayMedalImage.setVisibility(View.VISIBLE);
        colorMedalImage.setVisibility(View.GONE);
        AnimatorSet animatorSet = new AnimatorSet();

        // Keyframes are spread evenly over 1000 ms: the container starts one screen height above
        // its place, passes 15 px below it about halfway through, and settles at 0.
        ValueAnimator translateAnimator = ValueAnimator.ofFloat(-ApplicationBase.screenHeight, 15, 0);
        translateAnimator.setDuration(1000);
        translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                containerLayout.setTranslationY((float) animation.getAnimatedValue());
            }
        });

        ValueAnimator scaleMedalAnimator = ValueAnimator.ofFloat(0f, 1.4f);
        scaleMedalAnimator.setDuration(500);
        scaleMedalAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Shown on the first update, so the colour medal only appears once the drop has
                // finished and scaling begins.
                if (colorMedalImage.getVisibility() != View.VISIBLE) {
                    colorMedalImage.setVisibility(View.VISIBLE);
                }
                float value = (float)animation.getAnimatedValue();
                colorMedalImage.setScale(value);
                // The final frame lands exactly on 1.4, so the gray medal is hidden only when the
                // colour one fully covers it.
                if (value >= 1.4f) {
                    grayMedalImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Acts on the view's scaleX and scaleY, separate from the CircleImageView scale used
        // above; BounceInterpolator makes the value reach 1.05 with a few rebounds.
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1.0f, 1.05f);
        bounceAnimator.setDuration(500);
        bounceAnimator.setInterpolator(new BounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                colorMedalImage.setScaleX((float) animation.getAnimatedValue());
                colorMedalImage.setScaleY((float) animation.getAnimatedValue());
            }
        });
        bounceAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The close button only gets its listener here, so taps on it do nothing until the
                // bounce has finished.
                if (context != null) {
                    rotateImage.setVisibility(View.VISIBLE);
                    rotateImage.setTag(1);
                    ViewAnimations.rotate(rotateImage, 6 * 1000 * 10, 100, 0, 60 * 60);
                    //动画完成
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag and the light layer are reset before notifying, so the view
                            // is already in its closed state when the callback runs.
                            rotateImage.setTag(-1);
                            lightLayout.setVisibility(GONE);
                            if (callback != null) {
                                callback.callback(0, null);
                            }

                        }
                    });

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // after() chains the three animators so each one starts when the previous one ends.
        animatorSet.play(scaleMedalAnimator).after(translateAnimator);
        animatorSet.play(bounceAnimator).after(scaleMedalAnimator);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131302274:
                // closing is handled by the listener set once the animation ends
                break;
        }
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * A null model is ignored and leaves the previous text and images in place. Blank fields
     * become an empty string, which the loader treats as an empty URI and answers with the
     * placeholder set in displayOptions.
     */
    public void setModel(MedalAnimEntity model) {
        if (model != null) {
            this.medalEntity = model;
            descText.setText(StringUtil2.isBlank(medalEntity.getDesc()) ? "" : medalEntity.getDesc());
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(medalEntity.getPic_gray()) ? "" : medalEntity.getPic_gray(), grayMedalImage, displayOptions);
            ImageLoader.getInstance().displayImage(StringUtil2.isBlank(medalEntity.getPic_color()) ? "" : medalEntity.getPic_color(), colorMedalImage, displayOptions);
        }
    }
}
