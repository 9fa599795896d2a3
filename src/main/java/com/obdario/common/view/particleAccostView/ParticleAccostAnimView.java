/*
 * Builds an accost button for a list row that sends an accost request when tapped and then plays a
 * press, ripple, particle and frame animation. onClick checks the network, the target id and the
 * self state, may defer to a popup check, and then calls requestAccost. The result comes back in
 * onDataLoaded. That method either shows a coin dialog or makes a copy of this view through
 * attachChildView. The copy is laid over the original in the same RelativeLayout, hides the
 * original and plays playAccostAnimation inside the container it was given. When it finishes, it
 * removes itself, restores the original's button state and visibility, and posts row-refresh
 * events for curPosition. The idle frame animations restart themselves from their completion
 * callbacks until the shared self flag turns true.
 */
package com.obdario.common.view.particleAccostView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.accost.cache.UserDao;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.common.callback.DataCallback;

import java.util.Map;

/**
 * 搭讪动画View，播放搭讪动画。点击icon出现粒子爆发动画。可以传递事件
 */
public class ParticleAccostAnimView extends FrameLayout implements View.OnClickListener, DataCallback {

    /**
     * Compared with type in updateButtonState: only a type equal to this string gets the alternate
     * label colour when the button is in the accost state.
     */
    public static String fitDegreeType = "FitDegree";
    /**
     * 粒子动画计数
     */
    public static int count = 0;
    /**
     * Set only on a copy built by attachChildView. The copy hides this view when its animation
     * starts and restores its state and visibility when it ends.
     */
    public ParticleAccostAnimView parentView;
    /**
     * Both offsets are converted from dp to pixels once, when the view is constructed. offsetLarge
     * is how far the icon and label drop on press; offsetSmall is how far they overshoot above
     * rest before settling. At density 2 they are 16 px and 6 px.
     */
    int offsetLarge = DensityUtils.dp2px(ApplicationBase.instance, 8);
    int offsetSmall = DensityUtils.dp2px(ApplicationBase.instance, 3);
    /**
     * Compared with the session user's id to tell whether the button targets the current user. It
     * is also the first argument sent by requestAccost.
     */
    private String userId;

    private ViewGroup rlRoot;
    private ImageView defaultIcon, heartIcon, bgIcon;
    private TextView accostLabel;
    private View rippleView;
    private RelativeLayout accostContainer;
    private String type;

    /**
     * True means the button shows the private-message state and a click goes straight to the
     * listener with null info. updateState forces it false when userId is the session user.
     */
    private boolean self;//自己
    /**
     * Kept in step with window attach and detach. startAccostAnim plays only while it is true.
     */
    private boolean attached;
    private AccostClickListener accostClickListener;
    private WindowListener windowListener;
    private String accostText = "搭讪";
    /**
     * Sent in both events at the end of the copy's animation, so the list refreshes this row. The
     * default is -1.
     */
    private int curPosition = -1;//当前操作的位置，用来广播刷新那一行
    /**
     * Passed as the last request argument. At the end of the animation it also picks which rule
     * sets the original's button state.
     */
    private String accostComeFrom = "nearlist";

    public ParticleAccostAnimView(@NonNull Context context) {
        this(context, null);
    }

    public ParticleAccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Existing children are removed before inflating so the view holds only the inflated layout.
     * initViews must run after inflate because it looks up the inflated children by id.
     */
    public ParticleAccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.accost_anim_view_universal, this);
        initViews();
    }

    /**
     * The hidden icon uses INVISIBLE rather than GONE, so both icons keep their layout space and
     * switching does not move the label.
     */
    private void switchIcon(boolean isHeart) {
        if (isHeart) {
            heartIcon.setVisibility(VISIBLE);
            defaultIcon.setVisibility(INVISIBLE);
        } else {
            heartIcon.setVisibility(INVISIBLE);
            defaultIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * True from the start of playAccostAnimation until the last settle animator ends. While it is
     * true, updateState changes only the self field and skips the reset. For the original view,
     * the copy clears it at the end.
     */
    private boolean animating = false;

    /**
     * 非自己，父view要把自己隐藏，根据列表中的数据，把自己的id，text,icon传入childView
     */
    private void attachChildView() {
        //父布局是RelativeLayout时才拷贝view播放动画
        if (getParent() instanceof RelativeLayout) {
            // Only a non-self button gets a copy. The copy takes this button's user id, list
            // position, request source, window listener and root padding, so it looks and reports
            // the same as the original.
            if (!self) {
                switchIcon(true);
                // Each call replaces childView, so isChildAnimating reports only on the most
                // recent copy.
                childView = new ParticleAccostAnimView(getContext());

                //搭讪前不要有点击
                childView.getRlRoot().setOnClickListener(null);
                // This back-reference is how the copy hides the original at start and restores it
                // at the end.
                childView.parentView = this;
                childView.setUserId(userId);
                childView.setCurPosition(curPosition);
                childView.setAccostComeFrom(accostComeFrom);
                childView.setOnWindowListener(windowListener);
                childView.getRlRoot().setPadding(rlRoot.getPaddingLeft(),
                        rlRoot.getPaddingTop(),
                        rlRoot.getPaddingRight(),
                        rlRoot.getPaddingBottom());
                // self is false inside this branch, so the copy is reset and shows the accost
                // label, unless its userId is the session user.
                childView.updateState(self);
                // accostContainer must already have been set through setRel_accost_container. A
                // new full-size layer is added to it and handed to the copy as the container it
                // animates in.
                RelativeLayout relAccost = new RelativeLayout(getContext());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relAccost.setLayoutParams(params);
                accostContainer.addView(relAccost);
                childView.setRel_accost_container(relAccost);
                // addView throws if the child already has a parent, so any existing parent is
                // detached first.
                if (childView.getParent() != null) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
                if (getParent() != null) {
                    // The copy reuses this view's layout params, so it occupies the same position
                    // in the shared RelativeLayout parent.
                    childView.setLayoutParams(this.getLayoutParams());
                    ((ViewGroup) getParent()).addView(childView);
                }
                ViewHelper.getInstance().register(childView);
                // Posting runs playAccostAnimation in a later message on the handler's looper,
                // after the copy has been added to the parent, instead of inside the current call.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        childView.playAccostAnimation();
                    }
                });

            }
        }
    }

    private ParticleAccostAnimView childView;
    /**
     * Made with no looper argument, so it is bound to the looper of the thread that constructs the
     * view. It runs the deferred play and the 800 ms and 100 ms animation steps.
     */
    private Handler handler = new Handler();

    /**
     * Passing this as the callback routes the task's result to onDataLoaded. The argument array is
     * the target id, two empty strings and the request source.
     */
    private void requestAccost() {
        AccostAsyncTask accostAsyncTask = new AccostAsyncTask(this);
        //最后一个参数为调用接口的页面来源
        accostAsyncTask.executeTask(new String[]{userId, "", "", accostComeFrom});
    }

    /**
     * Returns true when the target is the session user. It first calls attachChildView and then
     * shows one of two toasts, chosen by the accost button style. onClick stops when it returns
     * true.
     */
    private boolean isSelfAccost() {
        if (AppSession.getInstance().getUserId().equals(userId)) {
            attachChildView();
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                ToastUtils.show("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.show("亲，不能搭讪自己喔");
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The button text comes from AccostManager once, at construction. The click listener is set on
     * the root only, which is why onClick filters on that id.
     */
    private void initViews() {
        accostText = AccostManager.getInstance().getAccostButtonText();
        rippleView = findViewById(R.id.rippleView);
        accostLabel = findViewById(R.id.accost_label);
        heartIcon = findViewById(R.id.heart_icon);
        defaultIcon = findViewById(R.id.default_icon);
        rlRoot = findViewById(R.id.rl_accost_root);
        bgIcon = findViewById(R.id.bg_icon);
        rlRoot.setOnClickListener(this);
        accostLabel.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 还原view
     */
    public void resetView() {
        // Clears the press scale and the default icon image. updateState calls this before it
        // reapplies the button state.
        this.setScaleX(1);
        this.setScaleY(1);
        defaultIcon.setImageDrawable(null);
    }

    /**
     * 开始播放搭讪按钮动画
     */
    public void startAccostAnim(int position, BaseViewHolder helper) {
        // Plays only when the holder is still bound to the same position, so a recycled row stops
        // the loop. The button must also be non-self and attached. Each completion restarts the
        // method with the same position and holder, so every replay checks these again. Otherwise
        // the heart and accost label are shown.
        if (helper != null && !self && position == helper.getAdapterPosition() && attached) {
            switchIcon(false);
            FrameAnimationLoader.loadFrameAnimation(getDefaultAnim(), defaultIcon, null, new Runnable() {
                @Override
                public void run() {
                    //重复播放之前再次判断一下，已是self的话更新按钮状态，不再继续播放
                    if (self) {
                        // If self became true during playback, the loop stops. The button shows
                        // the private-message state for another user's id and the accost state for
                        // the session user's own id.
                        updateButtonState(!AppSession.getInstance().getUserId().equals(userId));
                    } else {
                        startAccostAnim(position, helper);
                    }
                }
            });
            defaultIcon.setImageResource(getDefaultImg());
        } else {
            switchIcon(true);
            accostLabel.setText(accostText);
            heartIcon.setImageResource(R.drawable.heart_accost_selector);
        }
    }

    //返回播放的动画
    public int getDefaultAnim() {
        return R.anim.accost_logo_eyes;
    }

    //返回初始icon
    public int getDefaultImg() {
        return R.drawable.logo_eyes_00002;
    }

    /**
     * 循环播放默认动画
     */
    public void startIdleAnim() {
        // Unlike startAccostAnim, this does not depend on list position. The work is posted to
        // heartIcon's queue, and each completion calls the method again until self becomes true. A
        // button that is already self switches straight to the private-message state.
        if (!self) {

            heartIcon.post(new Runnable() {
                @Override
                public void run() {
                    switchIcon(false);
                    FrameAnimationLoader.loadFrameAnimation(getDefaultAnim(), defaultIcon, null, new Runnable() {
                        @Override
                        public void run() {
                            //重复播放之前再次判断一下，已是self的话更新按钮状态，不再继续播放
                            if (self) {
                                updateButtonState(!AppSession.getInstance().getUserId().equals(userId));
                            } else {
                                startIdleAnim();
                            }
                        }
                    });
                    defaultIcon.setImageResource(getDefaultImg());
                }
            });
        } else {
            updateButtonState(true);
        }

    }

    /**
     * 展示“搭讪”动画
     */
    public void showAccostAnim() {
        // Plays the default frame animation once. Unless self became true meanwhile, it then
        // settles on the heart icon with the accost label.
        if (!self) {
            switchIcon(false);
            FrameAnimationLoader.loadFrameAnimation(getDefaultAnim(), defaultIcon, null, new Runnable() {
                @Override
                public void run() {
                    //重复播放之前再次判断一下，已是self的话更新按钮状态，不再继续播放
                    if (self) {
                        updateButtonState(!AppSession.getInstance().getUserId().equals(userId));
                    } else {
                        accostLabel.setText(accostText);
                        heartIcon.setImageResource(R.drawable.heart_accost_selector);
                        switchIcon(true);
                    }
                }
            });
            defaultIcon.setImageResource(getDefaultImg());
        }
    }


    /**
     * 更新按钮状态，是显示“搭讪”还是“私信”
     *
     * @param pm 私信
     */
    public void updateButtonState(boolean pm) {
        if (pm) {
            accostLabel.setText("私信");
            heartIcon.setImageResource(R.drawable.heart_private_selector);
            accostLabel.setTextColor(getResources().getColor(R.color.accost_pm_color));
        } else {
            accostLabel.setText(accostText);
            heartIcon.setImageResource(R.drawable.heart_accost_selector);
            // equals is called on the constant, so a null type falls to the default colour.
            if (fitDegreeType.equals(type)) {
                accostLabel.setTextColor(getResources().getColor(R.color.c_FF534E));
            } else {
                accostLabel.setTextColor(getResources().getColor(R.color.accost_pm_color));
            }
        }
        switchIcon(true);
    }


    /**
     * The container a copy animates in. playAccostAnimation adds the particle view to it and moves
     * rlRoot into it, and the final step removes it from its parent.
     */
    public void setRel_accost_container(RelativeLayout rel_accost_container) {
        accostContainer = rel_accost_container;
    }

    @Override
    public void onDataLoaded(int type, Map<String, Object> paramMap) {
        // The type parameter hides the type field inside this method. Only the "accostInfo" entry
        // of the map is read.
        AccostInfo accostInfo = (AccostInfo) paramMap.get("accostInfo");
        Context context = getContext();
        // When the view's context is not itself a FragmentActivity, one ContextWrapper level is
        // unwrapped. If the base is still not a FragmentActivity, nothing happens.
        if (!(getContext() instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The stored "goldcoin" value (default "0") is compared with the gift price, and
        // unparsable text counts as 0 on either side. With a balance of 5 and a price of 10 the
        // confirm dialog shows. With 10 and 10 the balance is not lower, so the animation runs.
        if (accostInfo != null && context instanceof FragmentActivity) {
            //金币不足时弹窗提示，否则播放动画
            if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(accostInfo.getGift_info().getPrice())) {
                CommonUtils.showConfirmDialog((FragmentActivity) context, "");
            } else {
                // The copy is created before the listener is called. The listener receives this
                // original view, not the copy.
                attachChildView();
                if (accostClickListener != null) {
                    accostClickListener.onParticleAccostClick(this, accostInfo);
                }
            }
        }
    }

    /**
     * attachChildView uses this to remove the copy's click listener and to copy this view's
     * padding onto it.
     */
    public View getRlRoot() {
        return rlRoot;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // The checks run in this order: network, empty userId (ignored), session user's own id,
        // then self. A self button calls the listener with null info. Otherwise, if
        // checkAccostPopup returns true, the request is sent only when its callback reports code
        // 1. If it returns false, the request is sent at once.
        if (v.getId() == R.id.rl_accost_root) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if (isSelfAccost()) return;
                if (self) {
                    if (accostClickListener != null) {
                        accostClickListener.onParticleAccostClick(this, null);
                    }
                } else {
                    if (AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                        @Override
                        public void callback(int code, Object result) {
                            if (code == 1) {
                                requestAccost();
                            }
                        }

                        @Override
                        public void callback(int code, Object result, Object result1, Object result2) {
                        }
                    })) {
                        return;
                    }
                    requestAccost();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is set before the listener is notified, so the listener sees the new state.
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setAccostComeFrom(String accostComeFrom) {
        this.accostComeFrom = accostComeFrom;
    }


    /**
     * accostInfo is null when the click comes from a button in the self state. It holds the loaded
     * info when the call comes from onDataLoaded.
     */
    public interface AccostClickListener {
        void onParticleAccostClick(ParticleAccostAnimView showAnimView, AccostInfo accostInfo);
    }

    /**
     * attachChildView hands the same listener to the copy, so the listener is told about attach
     * and detach of both views.
     */
    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public void setOnAccostClickListener(AccostClickListener accostClickListener) {
        this.accostClickListener = accostClickListener;
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }


    public void setType(String type) {
        this.type = type;
    }

    /**
     * 播放动画
     */
    public void playAccostAnimation() {
        // The copy is shown and the original hidden. animating is set for the whole sequence. The
        // timeline is: a 160 ms press; then, at press end, the plus frame animation, the ripple
        // and the particle burst; the drop 800 ms later; the label swap 100 ms into that drop; the
        // rise and fade-in; a 120 ms settle; and finally teardown.
        setVisibility(VISIBLE);
        if (parentView != null) {
            parentView.setVisibility(INVISIBLE);
        }
        animating = true;
        accostDone = false;
        int[] startLoc = new int[2];
        // The container's window position turns window coordinates of rlRoot and bgIcon into
        // positions local to the container.
        accostContainer.getLocationInWindow(startLoc);
        //创建并运行粒子动画view
        ParticleAccostView particleAccostView = new ParticleAccostView(getContext());
        particleAccostView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (particleAccostView.getParent() != null) {
            ((ViewGroup) particleAccostView.getParent()).removeView(particleAccostView);
        }
        // The particle view is added before rlRoot, so rlRoot is drawn above the burst.
        accostContainer.addView(particleAccostView);
        int[] location = new int[2];
        // rlRoot's window position is read before it leaves its parent. Example: rlRoot at (300,
        // 900) and the container at (0, 120) gives setX 300 and setY 780, so rlRoot stays visually
        // in place.
        rlRoot.getLocationInWindow(location);
        if (rlRoot.getParent() != null) {
            ((ViewGroup) rlRoot.getParent()).removeView(rlRoot);
        }
        accostContainer.addView(rlRoot);
        rlRoot.setX(location[0] - startLoc[0]);
        rlRoot.setY(location[1] - startLoc[1]);
        //按下动画
        AnimatorSet pressIconAnim = new AnimatorSet();
        bgIcon.setBackgroundResource(R.drawable.accost_bg_creature);
        //背景变形动画
        ValueAnimator pressIconScaleAnimator = ValueAnimator.ofFloat(1, 0.85f);
        pressIconScaleAnimator.setDuration(160);
        pressIconScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                bgIcon.setScaleX(v);
                bgIcon.setScaleY(v);
            }
        });
        pressIconScaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bgIcon.setBackgroundResource(R.drawable.accost_bg_breath);
                //背景变形还原动画
                ValueAnimator pressIconScaleAnimator = ValueAnimator.ofFloat(0.85f, 1f, 0.85f, 1.1f, 0.9f, 1f);
                pressIconScaleAnimator.setDuration(560);
                pressIconScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float v = (float) animation.getAnimatedValue();
                        bgIcon.setScaleX(v);
                        bgIcon.setScaleY(v);
                    }
                });
                pressIconScaleAnimator.start();

            }
        });
        //背景变形时，heartIcon变形
        ValueAnimator pressHeartIconScaleAnimator = ValueAnimator.ofFloat(1, 1.2f);
        pressHeartIconScaleAnimator.setDuration(160);

        pressHeartIconScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                heartIcon.setScaleX(v);
                heartIcon.setScaleY(v);
            }
        });
        //图标和文字下移
        ValueAnimator pressedIconUpAnimator = ValueAnimator.ofInt(0, offsetLarge);
        pressedIconUpAnimator.setDuration(160);
        pressedIconUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int v = (int) animation.getAnimatedValue();
                heartIcon.setTranslationY(v);
                accostLabel.setTranslationY(v);
            }
        });
        //文字渐隐
        ValueAnimator pressedIconAlphaAnimator = ValueAnimator.ofFloat(1, 0);
        pressedIconAlphaAnimator.setDuration(160);
        pressedIconAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                accostLabel.setAlpha(v);
            }
        });
        // All four press animators start together and each lasts 160 ms. The heart drops by
        // offsetLarge, the label fades out, and the heart grows to 1.2.
        pressIconAnim.play(pressedIconUpAnimator)
                .with(pressedIconAlphaAnimator)
                .with(pressHeartIconScaleAnimator)
                .with(pressIconScaleAnimator);
        pressIconAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The image is cleared so the background frame animation can be seen. The cast
                // requires accost_image_plus to be an animation-list drawable.
                heartIcon.setImageResource(0);
                heartIcon.setBackgroundResource(R.drawable.accost_image_plus);
                //心替换图片，显示帧动画
                final AnimationDrawable animation1 = (AnimationDrawable) heartIcon.getBackground();
                animation1.setOneShot(true);
                animation1.start();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AnimatorSet accostIconDownAnim = new AnimatorSet();
                        // Brings the heart and label back from offsetLarge to 0 while the heart
                        // fades out, over 160 ms.
                        ValueAnimator accostIconDownAnimator = ValueAnimator.ofInt(offsetLarge, 0);
                        accostIconDownAnimator.setDuration(160);
                        accostIconDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int v = (int) animation.getAnimatedValue();
                                heartIcon.setTranslationY(v);
                                accostLabel.setTranslationY(v);
                            }
                        });
                        ValueAnimator accostIconAlphaAnimator = ValueAnimator.ofFloat(1, 0);
                        accostIconAlphaAnimator.setDuration(160);
                        accostIconAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float v = (float) animation.getAnimatedValue();
                                heartIcon.setAlpha(v);
                            }
                        });
                        accostIconDownAnim.play(accostIconAlphaAnimator).with(accostIconDownAnimator);
                        // This is posted before the drop starts, so it runs about 100 ms into the
                        // 160 ms drop. It resets the heart's scale and background and then picks
                        // the icon and label.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                heartIcon.setScaleX(1);
                                heartIcon.setScaleY(1);
                                heartIcon.setBackgroundResource(0);
                                // The accost label and heart are kept when no popup is pending for
                                // this user. A pending popup switches to the private-message icon
                                // and label.
                                accostDone = !AccostManager.getInstance().isPopupPending(userId);
                                if (accostDone) {
                                    accostLabel.setText(accostText);
                                    heartIcon.setImageResource(R.drawable.heart_accost_selector);
                                } else {
                                    heartIcon.setImageResource(R.drawable.heart_private_selector);
                                    accostLabel.setText("私信");
                                }
                                AnimatorSet accostIconUpAnim = new AnimatorSet();
                                // The rise restarts at offsetLarge and goes to -offsetSmall while
                                // the alpha returns to 1. The settle then goes from -offsetSmall
                                // to 0. At density 2 that is 16 to -6, then -6 to 0 px.
                                ValueAnimator accostIconUpAnimator = ValueAnimator.ofInt(offsetLarge, -offsetSmall);
                                accostIconUpAnimator.setDuration(160);
                                accostIconUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        int v = (int) animation.getAnimatedValue();
                                        heartIcon.setTranslationY(v);
                                        accostLabel.setTranslationY(v);
                                    }
                                });
                                accostIconUpAnimator.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ValueAnimator accostIconUpAnimator = ValueAnimator.ofInt(-offsetSmall, 0);
                                        accostIconUpAnimator.setDuration(120);
                                        accostIconUpAnimator.addListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                super.onAnimationEnd(animation);
                                                // Teardown: rlRoot, the animation container and the
                                                // copy itself are removed from their parents, so
                                                // only the original remains in the row.
                                                animating = false;
                                                if (rlRoot.getParent() != null) {
                                                    rlRoot.setVisibility(GONE);
                                                    ((ViewGroup) rlRoot.getParent()).removeView(rlRoot);
                                                }
                                                if (accostContainer.getParent() != null) {
                                                    ((ViewGroup) accostContainer.getParent()).removeView(accostContainer);
                                                }
                                                if (getParent() != null) {
                                                    ((ViewGroup) getParent()).removeView(ParticleAccostAnimView.this);
                                                }
                                                if (parentView != null) {
                                                    //动画播放完毕，设置父view状态
                                                    parentView.animating = false;

                                                    // Unless the status is "1", the original shows the
                                                    // private-message state for another user and the
                                                    // accost state for the session user. With "1" and
                                                    // another user, blog and best_hehun use the
                                                    // original's self flag. Other sources compare the
                                                    // time since the stored accost with "accost_expired"
                                                    // (default 43,200,000 ms, 12 h). A stored time 13 h
                                                    // ago gives 46,800,000, which is over the limit, so
                                                    // the accost state shows.
                                                    if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
                                                        parentView.updateButtonState(!AppSession.getInstance().getUserId().equals(parentView.userId));
                                                    } else {
                                                        //status==1表示后台开启搭讪状态变更,同时当前用户id不是自己的时候才触发后台判断动作
                                                        if (!AppSession.getInstance().getUserId().equals(parentView.userId)) {
                                                            if ("blog".equals(parentView.accostComeFrom)) {
                                                                parentView.updateButtonState(parentView.self);
                                                            } else if ("best_hehun".equals(parentView.accostComeFrom)) {
                                                                parentView.updateButtonState(parentView.self);
                                                            } else {
                                                                //读取该用户的搭讪时间
                                                                long time = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(parentView.userId);

                                                                //存在未过期的用户id  ，显示私信
                                                                if (System.currentTimeMillis() - time > PreferenceUtils.getLong("accost_expired", 1000 * 60 * 60 * 12L)) {
                                                                    //有效期已过期，显示搭讪
                                                                    parentView.updateButtonState(false);
                                                                } else {
                                                                    //在有效期，显示私信
                                                                    parentView.updateButtonState(true);

                                                                }
                                                            }
                                                        } else {
                                                            // With status "1" and the session user's own id, the
                                                            // original always shows the accost state.
                                                            parentView.updateButtonState(false);
                                                        }
                                                    }

                                                    // The original is shown again only after its state
                                                    // has been set. The two events that follow carry
                                                    // curPosition so the list refreshes that row.
                                                    parentView.setVisibility(VISIBLE);
                                                }

                                                //发送rxjava,更新此用户搭讪状态
                                                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, curPosition));
                                                //eventbus发送事件,更新列表中指定行Item
                                                EventBus2.getInstance().sendEvent(new EventMessage<Integer>("me_EVENT_CODE_007", curPosition));
                                            }
                                        });
                                        accostIconUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                            @Override
                                            public void onAnimationUpdate(ValueAnimator animation) {
                                                int v = (int) animation.getAnimatedValue();
                                                heartIcon.setTranslationY(v);
                                                accostLabel.setTranslationY(v);
                                            }
                                        });
                                        accostIconUpAnimator.start();
                                    }
                                });

                                ValueAnimator accostIconAlphaAnimator = ValueAnimator.ofFloat(0, 1);
                                accostIconAlphaAnimator.setDuration(160);
                                accostIconAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float v = (float) animation.getAnimatedValue();
                                        heartIcon.setAlpha(v);
                                        accostLabel.setAlpha(v);
                                    }
                                });
                                accostIconUpAnim.play(accostIconUpAnimator).with(accostIconAlphaAnimator);
                                accostIconUpAnim.start();
                            }
                        }, 100);
                        accostIconDownAnim.start();
                    }
                }, 800);
                AnimatorSet playRippleAnim = new AnimatorSet();
                // The ripple grows from 0.7 to 1.35 with deceleration and fades from 0.7 to 0 over
                // 480 ms. It is visible only while it runs.
                ObjectAnimator animator_alpah = ObjectAnimator.ofFloat(rippleView, "alpha", 0.7f, 0f);
                animator_alpah.setDuration(480);
                ObjectAnimator animator_scaleX = ObjectAnimator.ofFloat(rippleView, "scaleX", 0.7f, 1.35f);
                ObjectAnimator animator_scaleY = ObjectAnimator.ofFloat(rippleView, "scaleY", 0.7f, 1.35f);
                animator_scaleX.setInterpolator(new DecelerateInterpolator());
                animator_scaleX.setDuration(480);
                animator_scaleY.setInterpolator(new DecelerateInterpolator());
                animator_scaleY.setDuration(480);
                playRippleAnim.play(animator_scaleX).with(animator_scaleY).with(animator_alpah);
                playRippleAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        rippleView.setVisibility(VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        rippleView.setVisibility(GONE);

                    }
                });
                playRippleAnim.start();
                int[] heartLoc = new int[2];
                bgIcon.getLocationInWindow(heartLoc);
                // Converts bgIcon's centre into container coordinates. With bgIcon at (310, 910),
                // size 80 by 80, and the container at (0, 120), heartLoc becomes (350, 830).
                heartLoc[0] = heartLoc[0] - startLoc[0] + bgIcon.getWidth() / 2;
                heartLoc[1] = heartLoc[1] - startLoc[1] + bgIcon.getHeight() / 2;
                // count is static and post-incremented, so the first burst in the process gets 0
                // and every instance shares the sequence.
                particleAccostView.startBurst(count++, heartLoc);
            }
        });
        pressIconAnim.start();
    }

    /**
     * Set by the copy during the final step of playAccostAnimation. It decides whether the accost
     * or the private-message icon is shown.
     */
    private boolean accostDone = false;

    public boolean isSelf() {
        return self;
    }

    /**
     * Only the most recently created copy is checked. With no copy yet, the result is false.
     */
    public boolean isChildAnimating() {
        if (childView != null) {
            return childView.animating;
        }
        return false;
    }

    /**
     * For the session user's own id, both the field and the parameter are forced false, so the
     * button shows the accost state. While an animation runs, only the field changes, and the
     * visible state is left to the animation's end.
     */
    public void updateState(boolean self) {
        this.self = self;
        if (AppSession.getInstance().getUserId().equals(userId)) {
            this.self = false;//把搭讪设为可点击状态
            self = false;
        }

        if (!animating) {
            resetView();
            updateButtonState(self);
        }
    }
}
