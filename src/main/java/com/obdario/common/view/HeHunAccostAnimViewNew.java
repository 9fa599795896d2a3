/*
 * A greeting button that sends a greeting request for the user set in userId, then plays a press
 * animation and hands the server result to its owner. A click checks the network, the target id
 * and whether the target is the logged-in user. In direct mode it only notifies the
 * AccostClickListener; otherwise it may show a popup first and then starts an AccostAsyncTask,
 * whose result returns through onDataLoaded. When the stored coin balance covers the gift price,
 * the press animation runs and the listener gets the parsed AccostInfo. The animation runs ring
 * frames, scales the view to zero, switches the label while it is hidden, scales it back and then
 * posts curPosition on two event buses.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.cache.UserDao;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.view.NearByUserFragment;

import java.util.Map;

/**
 * 打招呼按钮
 */
public class HeHunAccostAnimViewNew extends FrameLayout implements View.OnClickListener, DataCallback {

    private ViewGroup accostContainer;
    private ImageView ivAccost;
    private ImageView ivIcon;
    private TextView tvAccost;

    /**
     * 打招呼文字
     */
    private String greetingText = "搭讪";

    /**
     * 是否直接打招呼
     */
    private boolean isDirectAccost;
    /**
     * 打招呼来源
     */
    private String accostComeFrom = "nearlist";

    /**
     * 当前位置
     */
    private int curPosition = -1;

    /**
     * 对方的ID
     */
    private String userId;

    /**
     * Left margin of the ring in the parent's coordinates, recomputed by layoutRing on each press.
     */
    private int leftPos;

    /**
     * Top margin of the ring in the parent's coordinates, recomputed together with leftPos.
     */
    private int topPos;

    private boolean isAnimating;
    private ImageView ivRing;

    public HeHunAccostAnimViewNew(@NonNull Context context) {
        this(context, null);
    }

    public HeHunAccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeHunAccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root attaches the layout's children here, which initViews
        // needs before it can find them.
        LayoutInflater.from(context).inflate(R.layout.item_live_list_accost_animnew, this);
        initViews();
    }

    /**
     * Receives null in direct mode, and the parsed server result after a successful greeting
     * request.
     */
    public interface AccostClickListener {
        void onAccostClick(HeHunAccostAnimViewNew accostAnimViewNew, AccostInfo accostInfo);
    }

    /**
     * Lets the owner react to attach and detach, which the overrides below forward after calling
     * super.
     */
    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    private AccostClickListener accostClickListener;
    private WindowListener windowListener;


    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Shows the pressed look and hides the button icon while the ring frames play over it; the
     * completion Runnable removes the ring, restores the icon and starts the scale-out.
     */
    private void startClickAnimation() {
        tvAccost.setTextColor(this.getResources().getColor(R.color.white));
        ivIcon.setImageResource(R.drawable.item_live_list_chat_left_accost_top_new);
        // Needs a ViewGroup parent; callers reach this only through startAnimationIfNeeded, which
        // checks for a RelativeLayout parent.
        layoutRing(false);
        ivAccost.setVisibility(View.INVISIBLE);
        FrameAnimationLoader.loadFrameAnimation(R.drawable.item_live_list_live_left_accost_up, ivRing, null, new Runnable() {
            @Override
            public void run() {
                removeRing();
                ivAccost.setVisibility(View.VISIBLE);
                isAnimating = false;
                animateOut();
            }
        });
        ivRing.setImageResource(R.drawable.item_live_list_live_left_accost_up);
    }

    /**
     * Shrinks both axes from 1 to 0 together over 200 ms, and starts animateIn only at the end so
     * the label changes while the view is invisible.
     */
    private void animateOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0).setDuration(200);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0).setDuration(200);
        animatorSet.play(animator).with(animator1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animateIn();
            }
        });
        animatorSet.start();
    }

    /**
     * Restores the normal look, picks the label state and then grows the view back from 0 to 1
     * over 200 ms.
     */
    private void animateIn() {
        ivIcon.setImageResource(R.drawable.item_live_list_chat_left_accost_top);
        tvAccost.setTextColor(this.getResources().getColor(R.color.liveGoToLoveColor));
        // Unless the change status is "1", the private-message state is shown for any other user
        // and the greeting state for the logged-in user.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            updateButtonState(!AppSession.getInstance().getUserId().equals(userId));
        } else {
            if (!AppSession.getInstance().getUserId().equals(userId)) {


                // Posts from source "blog" take the state straight from isDirectAccost.
                if ("blog".equals(accostComeFrom)) {
                    updateButtonState(isDirectAccost);
                } else {
                    // Reads the time stored for this target under the current user; after more
                    // than the expiry (default 43200000 ms, 12 hours) the greeting state returns,
                    // e.g. 13 hours ago gives 46800000 > 43200000, so greeting.
                    long updatetime = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(userId);
                    if (System.currentTimeMillis() - updatetime > PreferenceUtils.getLong("accost_expired", 43200000L)) {
                        updateButtonState(false);
                    } else {
                        updateButtonState(true);
                    }
                }

            } else {
                updateButtonState(false);
            }
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "scaleX", 0, 1).setDuration(200);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "scaleY", 0, 1).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator).with(animator1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the view is full size again, the list position goes out as event 1002 to
                // the NearByUserFragment channel and as a second event; it stays -1 if
                // setCurPosition was never called.
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, curPosition));
                EventBus2.getInstance().sendEvent(new EventMessage<Integer>("me_EVENT_CODE_007", curPosition));

            }
        });
        animatorSet.start();
    }

    /**
     * true shows the private-message label with the heart icon, false shows greetingText with the
     * greeting icon; both make the icon visible again after startClickAnimation hid it.
     */
    public void updateButtonState(boolean isLove) {
        if (isLove) {
            tvAccost.setText("私信");
            ivAccost.setImageResource(R.drawable.item_live_list_chat_heart);//爱心
        } else {
            tvAccost.setText(greetingText);
            ivAccost.setImageResource(R.drawable.item_live_list_chat_accost);//打招呼
        }
        ivAccost.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the ring image and detaches it from its current parent; when it is already detached,
     * only the image is cleared.
     */
    public void removeRing() {
        ivRing.setImageResource(0);
        if (ivRing.getParent() != null) {
            ((ViewGroup) ivRing.getParent()).removeView(ivRing);
        }
    }

    /**
     * Places the ring at the icon's offset inside this view plus this view's offset in the parent,
     * e.g. icon left 10 px and view left 100 px give leftMargin 110. isAnim shifts it 12.5 dp
     * right and 3 dp up and uses 28x40 dp instead of 53x53 dp.
     */
    private void layoutRing(boolean isAnim) {
        Logger.errorTagged("HeHunAccostAnimViewNew", "iv_accost.getLeft() = " + ivAccost.getLeft() + "   getLeft() = " + getLeft());
        if (isAnim) {
            leftPos = ivAccost.getLeft() + getLeft() + DeviceUiUtils.dipToPx(ApplicationBase.instance, 12.5f);
        } else {
            leftPos = ivAccost.getLeft() + getLeft();
        }

        if (isAnim) {
            topPos = ivAccost.getTop() + getTop() + DeviceUiUtils.dipToPx(ApplicationBase.instance, -3f);
        } else {
            topPos = ivAccost.getTop() + getTop();
        }
        // A view can have only one parent, so the ring is detached first; on the first press this
        // moves it out of the inflated layout into this view's parent.
        if (ivRing.getParent() != null) {
            ((ViewGroup) ivRing.getParent()).removeView(ivRing);
        }
        RelativeLayout.LayoutParams layoutParams;
        if (isAnim) {
            layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 28f), DeviceUiUtils.dipToPx(ApplicationBase.instance, 40f));
        } else {
            layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 53f), DeviceUiUtils.dipToPx(ApplicationBase.instance, 53f));
        }

        layoutParams.leftMargin = leftPos;
        layoutParams.topMargin = topPos;
        // The ring takes RelativeLayout.LayoutParams because it is added to this view's parent,
        // which startAnimationIfNeeded requires to be a RelativeLayout.
        ivRing.setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).addView(ivRing);
    }

    /**
     * Runs once from the constructor, after inflation.
     */
    private void initViews() {

        // Replaces the "搭讪" default with the text supplied by AccostManager.
        greetingText = AccostManager.getInstance().getAccostButtonText();
        tvAccost = (TextView) findViewById(R.id.tv_accost);
        ivAccost = (ImageView) findViewById(R.id.iv_accost);
        accostContainer = (ViewGroup) findViewById(R.id.rl_accost_root);
        ivRing = (ImageView) findViewById(R.id.iv_ring);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // Only the root container listens for clicks, which is why onClick checks for that id.
        accostContainer.setOnClickListener(this);
    }

    /**
     * Sends the target id, two empty strings and the source; passing this as DataCallback routes
     * the reply to onDataLoaded.
     */
    private void requestAccost() {
        new AccostAsyncTask(this).startTask(new String[]{userId, "", "", accostComeFrom});
    }

    /**
     * The checks run in order: view id, network (with a toast), non-empty userId, self-greeting,
     * and then direct mode or the request path.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.rl_accost_root) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络异常，请检查网络");
            return;
        }

        if (!TextUtils.isEmpty(userId)) {
            if (checkSelfAccost()) {
                return;
            }
            if (isDirectAccost) {
                if (accostClickListener != null) {
                    accostClickListener.onAccostClick(this, null);
                }
            } else {
                // true means a popup was shown; the request then waits for its callback with code
                // 1, any other code sends nothing, and false sends the request at once.
                boolean showPopup = AccostManager.getInstance().checkAccostPopup(getContext(),
                        new ResultCallback() {
                            @Override
                            public void callback(int requestCode, Object obj) {
                                if (requestCode == 1) {
                                    requestAccost();
                                }
                            }

                            @Override
                            public void callback(int requestCode, Object arg, Object arg2, Object arg3) {

                            }
                        });
                if (showPopup) {
                    return;
                }
                requestAccost();
            }
        }
    }

    /**
     * Returns true when the target is the logged-in user; it still plays the press animation and
     * shows a toast whose wording depends on the button style.
     */
    private boolean checkSelfAccost() {
        if (AppSession.getInstance().getUserId().equals(userId)) {
            startAnimationIfNeeded();
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                ToastUtils.showToast("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.showToast("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    /**
     * Animates only under a RelativeLayout parent, which layoutRing needs for its layout params
     * and addView, and never in direct mode.
     */
    private void startAnimationIfNeeded() {
        if (getParent() instanceof RelativeLayout) {
            if (!isDirectAccost) {
                startClickAnimation();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    public void setOnAccostClickListener(AccostClickListener l) {
        this.accostClickListener = l;
    }

    public void setOnWindowListener(WindowListener l) {
        this.windowListener = l;
    }

    public void setAccostComeFrom(String accostComeFrom) {
        this.accostComeFrom = accostComeFrom;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    /**
     * Ignores requestCode and acts only when the map holds "accostInfo" and the context is a
     * FragmentActivity.
     */
    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> map) {
        AccostInfo accost_info = (AccostInfo) map.get("accostInfo");
        if (accost_info != null) {
            if (getContext() instanceof FragmentActivity) {
                // Both values are parsed with a zero fallback; e.g. coins "5" against price "10"
                // opens the confirm dialog, while equal values go on to the animation and the
                // listener.
                if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(accost_info.getGift_info().getPrice())) {
                    CommonUtils.showConfirmDialog((FragmentActivity) getContext(), "");
                } else {
                    startAnimationIfNeeded();
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(this, accost_info);
                    }
                }
            }
        }
    }
}
