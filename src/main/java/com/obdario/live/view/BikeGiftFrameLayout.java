/*
 * Plays a 13-second bike scene on top of the base gift banner. fadeImage moves from near the right
 * edge to past the left edge, while two road layers are redrawn on every frame from region
 * decoders and three layer views shift at different speeds. At the same time one view rocks around
 * a fixed pivot and leaves drop into a LeafFallView. farDecoder and nearDecoder must be assigned
 * before playBikeAnimation; if a decoder is missing or its first decode throws, that road layer
 * stays still. The animator set's end and cancelBikeAnimation both stop the leaf timer and hide
 * the scene.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obdario.R;
import com.obdario.common.util.CountDownHelper;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.view.leafFall.LeafFallView;
import com.obdario.live.view.leafFall.Leaf;

import java.util.Random;

public class BikeGiftFrameLayout extends BaseGiftFramelayout implements View.OnClickListener {
    private RelativeLayout bikeLayout;
    AnimatorSet animatorSet;
    private ImageView fadeImage,farRoadView,nearRoadView,layerView1,layerView2,layerView3,rotatingView;
    BitmapRegionDecoder farDecoder, nearDecoder;
    BitmapFactory.Options decodeOptions;
    Rect farRect,nearRect;
    int nearOffsetX,farOffsetX,nearWidth,farWidth;
    private LayoutInflater inflater;
    private CountDownHelper leafTimer;
    private Random random;
    private Bitmap leafBitmap;
    private LeafFallView leafView;

    public BikeGiftFrameLayout(Context context) {
        this(context,null);
    }

    /**
     * The leaf bitmap is decoded once here and shared by every leaf created during the scene.
     */
    public BikeGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        this.random=new Random();
        leafBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.leaf);
        inflater=LayoutInflater.from(context);
        initBikeViews();
    }

    private void initBikeViews(){
        // Inflated without attaching, bound through initView so the base class fields are set, and
        // only then added to this layout.
        View view=inflater.inflate(R.layout.layout_gift_content_bike,this,false);
        initView(view);
        leafView=view.findViewById(R.id.leaf_);

        bikeLayout = view.findViewById(R.id.rlBike);
        // Stays hidden until playBikeAnimation runs.
        bikeLayout.setVisibility(GONE);
        fadeImage = view.findViewById(R.id.fade_img);
        farRoadView = view.findViewById(R.id.layer0_view);
        nearRoadView = view.findViewById(R.id.layer0);
        layerView1 = view.findViewById(R.id.layer1_view);
        layerView2 = view.findViewById(R.id.layer2_view);
        layerView3 = view.findViewById(R.id.layer3_view);
        rotatingView = view.findViewById(R.id.layer5_view);
        setvisibile(VISIBLE);
        addView(view);
    }

    /**
     * Toggles the three parallax layers and the rotating view together.
     */
    private void setvisibile(int flag) {
        layerView1.setVisibility(flag);
        layerView2.setVisibility(flag);
        layerView3.setVisibility(flag);
        rotatingView.setVisibility(flag);
    }

    public AnimatorSet playBikeAnimation(){
        bikeLayout.setVisibility(VISIBLE);
        setAlpha(1.0f);
        fadeImage.setAlpha(0f);
        // Tag 1 marks a running scene; both the end listener and cancelBikeAnimation set it back
        // to -1.
        fadeImage.setTag(1);
        animatorSet = new AnimatorSet();
        decodeOptions = new BitmapFactory.Options();
        try {
            farWidth = farDecoder.getWidth();
            farDecoder.getHeight();
            farRect=new Rect();
            // Starts from the rightmost screen-wide slice of the far image, 204dp tall. For
            // example, a 3000px-wide image on a 1080px screen gives a rectangle from 1020 to 3000
            // (offset 1920).
            farOffsetX=farWidth - ApplicationBase.screenWidth;
            farRect.set(farOffsetX, 0,farWidth, DeviceUiUtils.dipToPx(this.context,204));
            Bitmap bitmap=farDecoder.decodeRegion(farRect, decodeOptions);
            farRoadView.setImageBitmap(bitmap);
        } catch (Exception e) {
            AppLogs.e("BikeGiftFrameLayout", "far road decode failed: " + e);
            farRect=null;
        }
        try {
            nearWidth = nearDecoder.getWidth();
            nearDecoder.getHeight();
            nearRect=new Rect();
            // The near image has 300dp trimmed off its right side first. At 3x density that is
            // 900px, so a 3000px image on a 1080px screen gives an offset of 1020 and a right edge
            // of 2100.
            nearOffsetX=nearWidth - ApplicationBase.screenWidth - DeviceUiUtils.dipToPx(this.context,300);
            nearWidth-=DeviceUiUtils.dipToPx(this.context,300);
            nearRect.set(nearOffsetX, 0,nearWidth, DeviceUiUtils.dipToPx(this.context,204));
            Bitmap bitmap=nearDecoder.decodeRegion(nearRect, decodeOptions);
            nearRoadView.setImageBitmap(bitmap);
        }  catch (Exception e) {
            AppLogs.e("BikeGiftFrameLayout", "near road decode failed: " + e);
            nearRect=null;
        }
        setvisibile(VISIBLE);
        // Starts three quarters of 278dp in from the right edge. At 3x density on a 1080px screen,
        // 834*3/4 is 625, so startX is 455, and the image travels to -100dp over 13 s with
        // acceleration.
        final int startX = ApplicationBase.screenWidth- DeviceUiUtils.dipToPx(this.context,278)*3/4;
        final ValueAnimator fullScreenAnimator = ValueAnimator.ofFloat(startX, -DeviceUiUtils.dipToPx(this.context,100) );
        fullScreenAnimator.setDuration(13000);
        fullScreenAnimator.setInterpolator(new AccelerateInterpolator());
        fullScreenAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // While the position is above 0, fadeImage fades in over its first 10 pixels of
                // travel, with alpha = (startX - value)/10 capped at 1. After it crosses 0, the
                // whole layout fades. At 3x density, a value of -150 gives alpha (300-150)/300 =
                // 0.5.
                if((Float) animation.getAnimatedValue()>0){
                    float alpha2 = (float) ((startX-(Float) animation.getAnimatedValue())/10.0);
                    if(alpha2 >=1)
                        alpha2 =1f;
                    fadeImage.setAlpha(alpha2);
                }else{
                    float alpha2= (DeviceUiUtils.dipToPx(context,100)+(Float) animation.getAnimatedValue())/DeviceUiUtils.dipToPx(context,100);
                    setAlpha(alpha2);
                }

                fadeImage.setTranslationX((Float) animation.getAnimatedValue());
                // the background layers scroll in parallax by decoding a shifted region
                float directionOffset=startX-(Float) animation.getAnimatedValue();
                Float far0=farOffsetX-directionOffset;
                if(farRect!=null&&far0>=0){
                    Float far1=farWidth-directionOffset;
                    farRect.set(far0.intValue(),0,far1.intValue(),DeviceUiUtils.dipToPx(context,204));
                    Bitmap bitmap=farDecoder.decodeRegion(farRect ,decodeOptions);
                    farRoadView.setImageBitmap(bitmap);
                }
                Float near0=nearOffsetX-directionOffset/4;
                if(nearRect!=null&&near0>=0){
                    Float near1=nearWidth-directionOffset/4;
                    nearRect.set(near0.intValue(),0,near1.intValue(),DeviceUiUtils.dipToPx(context,204));
                    Bitmap bitmap=nearDecoder.decodeRegion(nearRect ,decodeOptions);
                    nearRoadView.setImageBitmap(bitmap);
                }
                // The three layers move right by a quarter, a sixth and an eighth of the offset.
                layerView1.setTranslationX(directionOffset/4);
                layerView2.setTranslationX(directionOffset/6);
                layerView3.setTranslationX(directionOffset/8);
            }
        });

        // The pivot is in the rotating view's own coordinates.
        final int pivotX=DeviceUiUtils.dipToPx(this.context,299);
        final int pivotY=DeviceUiUtils.dipToPx(this.context,132);
        // The keyframes, in degrees, are spread evenly over 13 s, so each of the six segments
        // lasts about 2.17 s.
        final ValueAnimator rotationAnimator = ValueAnimator.ofFloat(0,-3,0,2,0,-3,0);
        rotationAnimator.setDuration(13000);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotatingView.setPivotX(pivotX);
                rotatingView.setPivotY(pivotY);
                rotatingView.setRotation((Float) animation.getAnimatedValue());
            }
        });
        leafTimer=new CountDownHelper(9000,1500);
        leafTimer.setListener(new CountDownHelper.CountDownListener() {
            @Override
            public void onTick2(long millisUntilFinished) {
                AppLogs.e("Sam_","onTick");
                // The limit random.nextInt(5)+1 is drawn again on each loop check, so one tick
                // adds at least one leaf and at most five.
                for(int i=0;i<random.nextInt(5)+1;i++){
                    Leaf page=new Leaf(leafBitmap,leafView);
                    leafView.addLeaf(page);
                }

            }

            @Override
            public void onFinish() {

            }
        });
        // When the set ends, the timer is cancelled and dropped, and the scene and its layers are
        // hidden.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(leafTimer!=null){
                    leafTimer.cancel();
                    leafTimer=null;
                }
                fadeImage.setTag(-1);
                bikeLayout.setVisibility(GONE);
                setvisibile(GONE);
            }
        });
        // The movement and the rocking run together for the same 13 s.
        animatorSet.play(fullScreenAnimator).with(rotationAnimator);
        animatorSet.start();
        leafTimer.start();
        return animatorSet;
    }
    /**
     * Works even when nothing is running, because each part is null- or running-checked.
     * Cancelling a running set also fires its end listener, which repeats the same hiding steps.
     */
    public void cancelBikeAnimation(){
        if(leafTimer!=null){
            leafTimer.cancel();
            leafTimer=null;
        }
        if(animatorSet!=null&&animatorSet.isRunning()){
            animatorSet.cancel();
            animatorSet=null;
        }
        fadeImage.setTag(-1);
        bikeLayout.setVisibility(GONE);
        setvisibile(GONE);
    }
}
