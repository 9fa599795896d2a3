/*
 * Shows one gift notification as a banner. The container slides in from the left edge of the
 * screen, and then the gift count pops in as a row of digit images that shrinks from 1.2x to
 * normal size. A caller passes an inflated layout to initView and then calls setModel with a gift.
 * setModel fills in the texts and the price-based backgrounds, and the next global layout pass
 * starts the enter animation. A count update that arrives while the slide-in is running is held in
 * the pending flag and replayed when the slide-in ends. Clicks and finished animations are
 * reported through one ResultCallback using numeric codes.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveGift;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses inflate their own layout and hand it to initView. This class registers itself as the
 * click listener of the gift container only.
 */
public class BaseGiftFramelayout extends FrameLayout implements View.OnClickListener{
    protected LiveGift gift;
    protected Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout giftContainer;
    private LinearLayout countContainer, anchorLayout;
    private RelativeLayout countBarLayout, badgeLayout, countParentLayout;
    private TextView titleText;
    /**
     * Receives code 223 when the count or name is tapped, 1008 when a started enter or count
     * animation ends, and 100 when the gift container is tapped.
     */
    private ResultCallback callback=null;
    /**
     * This class never sets the flag to true itself; it changes only through setShowing and reset.
     */
    protected boolean showing=false;
    protected DisplayImageOptions normalImageOptions = null,roundImageOptions = null;
    /**
     * animating becomes true on the first frame of the slide-in and false when the animator set
     * ends. pendingAnimation records a count update that came in while the slide-in was running.
     */
    private boolean animating=false, pendingAnimation=false;
    private TextView nameText;
    /**
     * Decided once, in the constructor.
     */
    private boolean clickShowEnabled = false;

    public BaseGiftFramelayout(@NonNull Context context) {
        this(context,null);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BaseGiftFramelayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // Both option sets decode in RGB_565 and fall back to the same default avatar drawable for
        // empty, loading and failed images. The round set also applies a 90dp corner radius.
        normalImageOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.default_avata_middle)	// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.default_avata_middle) 	//载入時的圖片
                .showImageOnFail(R.drawable.default_avata_middle)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)// 可以在View大小基础上进行缩放裁剪
                .build();
        roundImageOptions=new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceUiUtils.dipToPx(context,90)))
                .showImageForEmptyUri(R.drawable.default_avata_middle)	// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.default_avata_middle) 	//载入時的圖片
                .showImageOnFail(R.drawable.default_avata_middle)// 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)// 可以在View大小基础上进行缩放裁剪
                .build();
        // The digit map must be filled before buildCountAnimator looks up digit images.
        initDigitMap();

        // An empty room id means no audio room is active, so the live-room flag is used; otherwise
        // the audio-room flag is used. Only the value "1" turns the feature on, and null or any
        // other value leaves it off.
        if(StringUtils2.isEmpty(LiveAudioRoomController.getInstance().getRoomId())){
            clickShowEnabled = "1".equals(ApplicationBase.getAfterBean().getClick_show_gift_live());
        }else {
            clickShowEnabled = "1".equals(ApplicationBase.getAfterBean().getClick_show_gift_audio_room());
        }

    }

    /**
     * Must run before setModel, because setModel, setBg and the animations use these views without
     * null checks.
     */
    protected void initView(View view){
        rootLayout = view.findViewById(2131302278);
        countBarLayout =  view.findViewById(R.id.count_bar_layout);
        badgeLayout =  view.findViewById(R.id.badge_layout);
        countParentLayout =  view.findViewById(R.id.count_parent_layout);
        giftContainer =  view.findViewById(R.id.gift_util_info_rl);
        giftContainer.setOnClickListener(this);
        countContainer =  view.findViewById(R.id.count_container);
        anchorLayout =  view.findViewById(R.id.anchor_layout);
        titleText =  view.findViewById(R.id.title);
        nameText =  view.findViewById(R.id.nameTv);
        // When the feature is on, tapping the name or the count reports code 223 with the current
        // count and gift id. Taps before any gift is set are ignored.
        if(clickShowEnabled){
            if (nameText!=null){
                nameText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null&&gift!=null)
                            callback.callback(223,gift.getGiftCount(),gift.getId(),null);
                    }
                });
            }
            if (countContainer!=null) {
                countContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callback!=null&&gift!=null)
                            callback.callback(223,gift.getGiftCount(),gift.getId(),null);
                    }
                });
            }
        }



    }

    public boolean isShowing(){
        return showing;
    }

    /**
     * Playing is the showing flag: set once a gift's animation has started, cleared when it ends.
     */
    public boolean isPlaying() {
        return isShowing();
    }
    /**
     * Waits until the root has been laid out before animating, because buildCountAnimator reads
     * view widths and screen positions that are not valid before layout. If rootLayout is null, no
     * animation ever starts.
     */
    protected void registerLayoutListener(){
        if (rootLayout!=null) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // removeOnGlobalLayoutListener exists from API 16 onward; older versions only
                    // have the deprecated removeGlobalOnLayoutListener. The listener removes
                    // itself so each setModel starts the animation only once.
                    if (Build.VERSION.SDK_INT >= 16) {
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    startEnterAnimation();
                }
            });
        }
    }


    /**
     * Stores the gift without touching any view or animation. A null gift keeps the previous one.
     */
    public void setModelData(LiveGift mGift){
        if(mGift!=null){
            gift=mGift;
        }
    }

    /**
     * Resetting the count bar to WRAP_CONTENT discards the width set by the previous count
     * animation before the new one measures again. A null gift only resets that width.
     */
    public void setModel(LiveGift mGift){
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        countBarLayout.setLayoutParams(params);
        if(mGift!=null){
            gift=mGift;
            titleText.setText(gift.getGiftSender()+" 赠送 "+gift.getName());
            if (nameText!=null) {
                nameText.setText(gift.getName());
            }

            setBg(mGift);
            registerLayoutListener();
        }
    }

    /**
     * Picks backgrounds by price tier. For example, price "1500" falls in 1000–9999 and gets the
     * advanced container, the advanced count bar and the badge. A blank or negative price leaves
     * the backgrounds unchanged, and a non-integer price makes parseInt throw.
     */
    private void setBg(LiveGift gift){
        if(!StringUtil2.isBlank(gift.getPrice())){
            int price=Integer.parseInt(gift.getPrice());
            if(price>=0&&price<=999){
                giftContainer.setBackgroundResource(R.drawable.gift_container_normal_bg);
                countBarLayout.setBackgroundResource(R.drawable.gift_bg);
                badgeLayout.setBackgroundResource(0);
            }else if(price>=1000&&price<=9999){
                giftContainer.setBackgroundResource(R.drawable.gift_container_advanced_bg);
                countBarLayout.setBackgroundResource(R.drawable.gift_advanced_bg);
                badgeLayout.setBackgroundResource(R.drawable.gift_advanced_badge);
            }else if(price>=10000&&price<=29999){
                giftContainer.setBackgroundResource(R.drawable.gift_container_advanced_bg);
                countBarLayout.setBackgroundResource(R.drawable.gift_senior_bg);
                badgeLayout.setBackgroundResource(R.drawable.gift_advanced_badge);
            }else if(price>=30000){
                giftContainer.setBackgroundResource(R.drawable.gift_container_advanced_bg);
                countBarLayout.setBackgroundResource(R.drawable.gift_senior_bg);
                badgeLayout.setBackgroundResource(R.drawable.gift_advanced_badge);
            }
        }
    }

    /**
     * Compares the count with giftNum to choose a full entry or a count-only replay. Count "1"
     * with num "5" plays a 600 ms slide from -screenWidth to 0 followed by the count pop. Count
     * "6" with num "5", or a blank value in either, plays only the pop, or defers it if a slide-in
     * is still running.
     */
    private void startEnterAnimation(){
        AnimatorSet set = null;
        if(!StringUtil2.isBlank(gift.getGiftCount())&&!StringUtil2.isBlank(gift.getGiftNum())&&
                (Integer.parseInt(gift.getGiftCount()))<=(Integer.parseInt(gift.getGiftNum()))){
            set = new AnimatorSet();
            // Hidden so the count does not sit at its final spot during the slide; the pop
            // animator makes it visible on its first frame.
            countContainer.setVisibility(View.INVISIBLE);
            final ValueAnimator translateAnimator = ValueAnimator.ofFloat(-ApplicationBase.screenWidth,0);
            translateAnimator.setDuration(600);
            translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Set on every frame rather than at start, so it turns true only once the
                    // slide has actually drawn a frame.
                    animating=true;
                    giftContainer.setTranslationX((Float) animation.getAnimatedValue());
                }
            });
            set.play(buildCountAnimator()).after(translateAnimator);
            set.start();
        }else{
            if(!animating){
                pendingAnimation=false;
                set = new AnimatorSet();
                set.play(buildCountAnimator());
                set.start();
            }else{
                // a count update during the slide-in is replayed once it ends
                pendingAnimation=true;
            }
        }
        // set is null only in the deferred branch. No listener is added there, because the
        // listener of the set already running will do the replay.
        if(set!=null){
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animating=false;
                    // The replay set gets no listener, so its end neither reports 1008 nor checks
                    // the pending flag again.
                    if ( pendingAnimation ){
                        AnimatorSet set = new AnimatorSet();
                        set.play(buildCountAnimator());
                        set.start();
                        pendingAnimation=false;
                    }
                    if(callback!=null)
                        callback.callback(1008, null);
                }
            });
        }

    }

    /**
     * Rebuilds the count row from the gift count: an "x" icon, then one image per character. For
     * example, "12" gives x, a 10dp-wide "1" and a 16dp-wide "2". It then widens the count bar to
     * the title width plus the count width plus 25dp, and moves countContainer into rootLayout at
     * anchorLayout's position. It returns a 200 ms scale animator from 1.2 down to 1.
     */
    private ValueAnimator buildCountAnimator() {
        // Cleared so the anchor position is measured fresh on every build instead of reusing an
        // old layout.
        anchorLocation=null;
        // A character with no digit image resolves to resource 0, which leaves that image view
        // empty.
        char[] countInCNum=String.valueOf(gift.getGiftCount()).toCharArray();
        FrameLayout.LayoutParams lp1;
        countContainer.removeAllViews();
        ImageView imageView0=createPrefixIcon();
        countContainer.addView(imageView0);
        countContainer.setGravity(Gravity.CENTER);
        for (int i=0;i<countInCNum.length;i++){
            char c=countInCNum[i];
            // The digit one is drawn narrower, 10dp instead of 16dp, with the same 21dp height.
            if('1'==c)
                lp1 = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context,10), DeviceUiUtils.dipToPx(context,21));
            else
                lp1 = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context,16), DeviceUiUtils.dipToPx(context,21));
            ImageView imageView=new ImageView(context);
            imageView.setLayoutParams(lp1);
            imageView.setScaleType(ScaleType.FIT_XY);
            imageView.setImageResource(getDigitResId(c));
            countContainer.addView(imageView);
        }
        RelativeLayout.LayoutParams cparams=(RelativeLayout.LayoutParams) countBarLayout.getLayoutParams();
        cparams.width=titleText.getWidth()+ DeviceUiUtils.measureViewWidth(countContainer) +DeviceUiUtils.dipToPx(context,25);
        countBarLayout.setLayoutParams(cparams);
        if(anchorLocation==null){
            anchorLocation=new int[2];
            anchorLayout.getLocationOnScreen(anchorLocation);
        }
        RelativeLayout.LayoutParams p=(RelativeLayout.LayoutParams) countContainer.getLayoutParams();
        // The left margin uses the anchor's raw screen x. The top margin subtracts this view's own
        // screen y so it is relative to this layout.
        p.leftMargin=anchorLocation[0];
        int[] location=new int[2];
        getLocationOnScreen(location);
        p.topMargin=anchorLocation[1]-location[1];
        countContainer.setLayoutParams(p);
        // On the first run the container sits in countParentLayout; on later runs it is already in
        // rootLayout. Removing it from both places first prevents addView from throwing because
        // the child already has a parent.
        countParentLayout.removeView(countContainer);
        if(countContainer.getParent() instanceof RelativeLayout){
            rootLayout.removeView(countContainer);
        }
        rootLayout.addView(countContainer);


        ValueAnimator animator = ValueAnimator.ofFloat(startScale, 1);
        animator.setTarget(countContainer);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countContainer.setScaleX((Float) animation.getAnimatedValue());
                countContainer.setScaleY((Float) animation.getAnimatedValue());
                // Makes the count visible on the first scale frame, which undoes the INVISIBLE set
                // at the start of the slide-in.
                if(countContainer.getVisibility()!=View.VISIBLE)
                    countContainer.setVisibility(View.VISIBLE);

            }
        });
        return animator;

    }

    /**
     * Screen coordinates [x, y] of anchorLayout, refilled on every buildCountAnimator call.
     */
    int anchorLocation[];
    private float startScale=1.2f;
    private Map<Character,Integer> digitResIds = new HashMap<>();
    /**
     * Returns 0 for any character that is not in the map.
     */
    private Integer getDigitResId(char c){
        try{
            Integer resId = digitResIds.get(c);
            return resId != null ? resId : 0;
        }catch (Exception ex){
            return 0;
        }
    }
    private void initDigitMap(){
        digitResIds.put('x', R.drawable.live_ic_gift_common_x);
        digitResIds.put('0', R.drawable.live_ic_gift_common_number0);
        digitResIds.put('1', R.drawable.live_ic_gift_common_number1);
        digitResIds.put('2', R.drawable.live_ic_gift_common_number2);
        digitResIds.put('3', R.drawable.live_ic_gift_common_number3);
        digitResIds.put('4', R.drawable.live_ic_gift_common_number4);
        digitResIds.put('5', R.drawable.live_ic_gift_common_number5);
        digitResIds.put('6', R.drawable.live_ic_gift_common_number6);
        digitResIds.put('7', R.drawable.live_ic_gift_common_number7);
        digitResIds.put('8', R.drawable.live_ic_gift_common_number8);
        digitResIds.put('9', R.drawable.live_ic_gift_common_number9);
    }

    /**
     * The 19x17dp "x" icon that comes before the digits.
     */
    @NonNull
    private ImageView createPrefixIcon() {
        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(context,19), DeviceUiUtils.dipToPx(context,17));
        ImageView imageView0=new ImageView(context);
        imageView0.setLayoutParams(lp2);
        imageView0.setImageResource(digitResIds.get('x'));
        return imageView0;
    }

    /**
     * A container tap reports code 100 with a ChatMessage that carries only the sender id,
     * followed by two zeros. Nothing is reported without a callback, without a gift, or when the
     * sender id is blank.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gift_util_info_rl:
                if(callback!=null&&gift!=null){
                    if(callback!=null&&!StringUtil2.isBlank(gift.getGiftSenderId())){
                        ChatMessage message = new ChatMessage();
                        message.setFromUserid(gift.getGiftSenderId());
                        callback.callback(100,message,0,0);
                    }
                }
                break;
        }
    }

    public LiveGift getmGift() {
        return gift;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
    /**
     * Ends what is shown: the container hides and the layout no longer counts as showing. Layouts
     * with more state (the balloon, the interact banner) reset that too.
     */
    public void reset() {
        hideContainer();
        setShowing(false);
    }

    /**
     * Only sets rootLayout to GONE; making it visible again is up to the caller.
     */
    public void hideContainer(){
        if (rootLayout!=null){
            rootLayout.setVisibility(GONE);
        }
    }
}
