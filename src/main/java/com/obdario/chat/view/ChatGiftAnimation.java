/*
 * Plays a three-stage gift animation on one image view sized to a third of the screen width: the
 * image fades in and grows while sliding vertically to a rest point, swells to double size there,
 * then shrinks and fades while sliding off the opposite edge, after which the whole view hides.
 * startWithDirection sets the direction, sends event 0 and starts the first stage;
 * GiftAnimationListener chains the stages by reading the phase value written on the shared
 * listener just before each set starts. The animating flag makes further starts return false until
 * the last stage ends and event 1 goes to callback and listener.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.task.TaskCallback;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AlertSoundManager;

public class ChatGiftAnimation extends FrameLayout{
    public Context context;
    /**
     * Held for the caller only; nothing in this class reads it.
     */
    private Object animationTag = null;
    public TaskCallback callback = null;
    /**
     * Only changes the second argument of the sound alert: 1 normally, 5 when reversed.
     */
    public boolean reverse = false;
    public boolean animating = false;
    /**
     * One listener is shared by all three animation sets; each play method writes its phase before
     * starting, and the listener reads it in its start and end callbacks.
     */
    public AnimationPhaseListener animationListener=new GiftAnimationListener(this);
    /**
     * 2 for leftIn, otherwise 1; with 2 the image rises from the bottom to 0.4 and leaves through
     * the top, with 1 it drops from the top to 0.3 and leaves through the bottom.
     */
    int direction = 1;
    
    ImageView giftImage;
    public ChatGiftAnimation(Context context) {
        this(context, null);
    }
    
    public ChatGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    
    public Object getAnimationTag() {
        return animationTag;
    }
    public void setAnimationTag(Object animationTag) {
        this.animationTag = animationTag;
    }
    
    public boolean start(boolean leftIn) {
        return startWithDirection(leftIn, false);
    }
    
    public boolean startWithDirection(boolean leftIn, boolean reverse) {
        // A running animation is left untouched and the call reports false.
        if (animating) {
            return false;
        }
        animating = true;
        this.reverse = reverse;
        this.direction = (leftIn) ? 2 : 1;
        // Event 0 is sent before the view becomes visible and the first stage starts.
        notifyCallback(0);
        setVisibility(VISIBLE);
        playFadeOutAnimation();
        return true;
    }
    
    void playFadeOutAnimation() {
        AppLogs.e("GiftAnimLog", "启动时间3:"+ System.currentTimeMillis());
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        // Alpha with show false runs 0 to 1 and scale type 0 runs 0 to 1, so this first stage
        // brings the image in.
        set.addAnimation(createAlphaAnimation(false, 1500));
        set.addAnimation(createScaleAnimation(0, 1500));
        set.addAnimation(createTranslateAnimation(0, 1500, this.direction == 2));
        // Phase 1 makes the listener play the sound on start and chain to the bounce stage on end.
        animationListener.phase = 1;
        set.setAnimationListener(animationListener);
        // Keeps the image at the end pose between stages instead of snapping back.
        set.setFillAfter(true);
        giftImage.setVisibility(View.VISIBLE);
        giftImage.startAnimation(set);
    }
    
    
    void notifyPlayback() {
            // Sound choice: direction 1 gives 4, otherwise 5; the second value is 1 unless
            // reversed, then 5.
            AlertSoundManager.getInstance().playAlert(this.direction == 1 ? 4 : 5, !reverse ? 1 : 5);
    }
    
    void playBounceAnimation() {
        AppLogs.e("GiftAnimLog", "发出花显示动画2"+ System.currentTimeMillis());
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new BounceInterpolator());
        // Scale runs 1 to 2 with a bounce; the 10 ms translation has equal from and to, so it only
        // holds the image at its rest height.
        set.addAnimation(createScaleAnimation(2, 1500));
        set.addAnimation(createTranslateAnimation(2, 10, this.direction == 2));
        animationListener.phase = 2;
        set.setAnimationListener(animationListener);
        set.setFillAfter(true);
        giftImage.startAnimation(set);
    }
    
    void playShowAnimation() {
        AppLogs.e("GiftAnimLog", "发出花显示动画0"+ System.currentTimeMillis());
        AnimationSet set = new AnimationSet(true);
        set.setInterpolator(new AccelerateInterpolator());
        // Alpha runs 1 to 0 and scale 2 to 0, picking up from the doubled size the bounce stage
        // ends at.
        set.addAnimation(createAlphaAnimation(true, 1500));
        set.addAnimation(createScaleAnimation(1, 1500));
        set.addAnimation(createTranslateAnimation(1, 1500, this.direction == 2));
        // Phase 0 makes the listener hide everything and send event 1 when this set ends.
        animationListener.phase = 0;
        set.setAnimationListener(animationListener);
        set.setFillAfter(true);
        giftImage.startAnimation(set);
    }
    
    void initView() {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.chat_gift_animation_view, this, true);
        giftImage = (ImageView) findViewById(R.id.gift_image_view);
        
        // A square of one third of the screen width, e.g. 360 for a 1080 wide screen, replacing
        // any size from the layout.
        int size = DeviceUiUtils.getScreenWidth()/3;
        
        ViewGroup.LayoutParams  layoutParams = giftImage.getLayoutParams();
        
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(size,size);
        } else {
            layoutParams.height = size;
            layoutParams.width = size;
        }
        giftImage.setLayoutParams(layoutParams);
    }
    
    public void setGiftResource(Bitmap resource) {
        giftImage.setImageBitmap(resource);
    }
    
    void notifyCallback(int event) {
        // callback is told first, then listener, each with the same event and this view.
        if (this.callback != null) this.callback.callback(event, this);
        if (this.listener != null) this.listener.onEvent(event, this);
    }
    
    AlphaAnimation createAlphaAnimation(boolean show, long duration) {
        // show true fades 1 to 0 and show false fades 0 to 1.
        AlphaAnimation a = new AlphaAnimation(show ? 1.0f : 0.0f, show ? 0.0f : 1.0f);
        a.setDuration(duration);
        return a;
    }
    
    /**
     * Type 0 grows 0 to 1, type 1 shrinks 2 to 0, type 2 swells 1 to 2, all around the image
     * centre.
     */
    ScaleAnimation createScaleAnimation(int type, long duration) {
        ScaleAnimation a = null;
        switch (type) {
            case 0:
                a = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case 1:
                a = new ScaleAnimation(2.0f, 0.0f, 2.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            case 2://鼓胀
                a = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            default:
                break;
        }
        a.setDuration(duration);
        return a;
    }
    
    
    CycleInterpolator getTranslate() {
        CycleInterpolator rtn = new CycleInterpolator(1);
        return rtn;
    }
    
    TranslateAnimation createTranslateAnimation(int type, long duration, boolean leftIn) {
        // Measured width is the fallback; a positive layout width, as set by initView, takes
        // precedence.
        giftImage.measure(View.MeasureSpec.makeMeasureSpec(DeviceUiUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(DeviceUiUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
        float width = giftImage.getMeasuredWidth();
        
        ViewGroup.LayoutParams  layoutParams = giftImage.getLayoutParams();
        if (layoutParams != null && layoutParams.width > 0) {
            width = layoutParams.width;
        }
        // 水平居中所需的相对父布局偏移
        float pd = (1.0f - width / DeviceUiUtils.getScreenWidth()) / 2.0f;
        float endY = leftIn?0.4f:0.3f;
        
        
        // Order is fromX, toX, fromY, toY as parent fractions; X never changes, so all movement is
        // vertical.
        float[] arr = new float[] {pd, pd, 1.0f, endY};
        
        // Type 0 enters from the bottom (leftIn) or top to endY, type 1 leaves endY for the top
        // (leftIn) or bottom, and type 2 stays at endY.
        switch (type) {
            case 0:
                if(!leftIn) {
                    arr[2] = 0.0f;
                    arr[3] = endY;
                }
                break;
            case 1:
                if(!leftIn) {
                    arr[2] = endY;
                    arr[3] = 1.0f;
                    
                } else {
                    arr[2] = endY;
                    arr[3] = 0.0f;
                }
                break;
            case 2:
                
                arr[2] = endY;
                arr[3] = endY;

            default:
                break;
        }
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,
                arr[0], 
                Animation.RELATIVE_TO_PARENT, 
                arr[1],
                Animation.RELATIVE_TO_PARENT, 
                arr[2], 
                Animation.RELATIVE_TO_PARENT, 
                arr[3]);
        a.setDuration(duration);
        return a;
    }
    
    /**
     * Inner class so each listener is bound to one gift view; phase tells it which stage the
     * running set belongs to.
     */
    public abstract class AnimationPhaseListener implements Animation.AnimationListener {
        public int phase = 0;
    }

    /** Hears the same events as callback (0 at start, 1 when finished), as the gift play page does. */
    public com.obdario.control.listener.ActionListener listener = null;
}
