/*
 * A view with an accost button for a target user id that animates the result. The stored
 * accost_show_type picks either a text button (type 1) or an icon (type 2). A tap checks the
 * network, the target id and self-accost, then starts AccostAsyncTask with this view as its
 * DataCallback. onDataLoaded compares the stored gold coins with the gift price and either opens
 * the recharge dialog or plays the animation and notifies the click listener. Each animation adds
 * a flying icon to the parent RelativeLayout; when it ends, the view is marked accosted and event
 * 1002 is posted for NearByUserFragment.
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

import com.rensavio.android.sdk.base.toast.SdkToast;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.kwad.sdk.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.view.NearByUserFragment;

import java.util.Map;

public class AccostAnimView extends FrameLayout implements View.OnClickListener, DataCallback {
    /**
     * Static, so it is shared by every instance. initViews overwrites it from AccostManager, and
     * the type 1 animation shows it as the label when the target is the current user.
     */
    private static String accostText = "搭讪";
    private RelativeLayout accostButton;
    /**
     * Set when an animation finishes for another user. After that, a type 1 tap skips the request
     * and calls the listener with null info, and playAccostAnim skips the type 1 animation.
     */
    private boolean accosted;
    private View accostBackground;
    private RelativeLayout accostContainer;
    private AccostAnimView.OnAccostClickListener accostListener;
    /**
     * "1" shows the text button and "2" the icon. Any other value leaves both as the layout sets
     * them, and playAccostAnim then does nothing.
     */
    private String accostShowType = "1";
    /**
     * Last parameter sent to AccostAsyncTask; replaced by setAccost_type.
     */
    private String accostType = "nearlist";
    private ImageView accostIconView;
    private TextView accostTextView;
    private boolean animating;
    /**
     * List position sent in the events posted when the type 1 animation ends; -1 until
     * setCurPosition is called.
     */
    private int curPosition = -1;
    /**
     * Margins of flyIcon inside the parent, computed by attachFlyIcon from this view's and the
     * container's offsets.
     */
    private int flyX;
    private int flyY;
    /**
     * Comes from the inflated layout and is moved into the parent for the type 1 animation.
     * flyIconType2 is created in code, starts GONE and serves only the type 2 animation.
     */
    private ImageView flyIcon;
    private ImageView flyIconType2;
    private AccostAnimView.OnWindowListener windowListener;
    /**
     * Must be set before a tap: empty ids are ignored, and checkSelfAccost compares this id with
     * the current user's id.
     */
    private String userId;
    private ImageView statusIcon;

    public AccostAnimView(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this FrameLayout before initViews, which looks up the children
        // it needs.
        LayoutInflater.from(context).inflate(R.layout.layout_qr_nearby_accost_button, this);
        this.initViews();
    }

    /**
     * Returns true for the current user's own id, after playing the animation and showing one of
     * two toasts chosen by AccostManager's button style. Callers then stop without sending a
     * request.
     */
    private boolean checkSelfAccost() {
        if (this.userId.equals(ApplicationBase.getUserInfo().getUserid())) {
            this.playAccostAnim();
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                SdkToast.show("亲，不能给自己打招呼喔");
            } else {
                SdkToast.show("亲，不能搭讪自己喔");
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves flyIcon from any current parent into this view's parent. It is placed at the
     * container's left edge and 27 dp above this view's top. A view can have only one parent, so
     * it is removed first.
     */
    private void attachFlyIcon() {
        this.flyX = this.accostContainer.getLeft() + this.getLeft();
        this.flyY = this.getTop() - DeviceUiUtils.dipToPx(ApplicationBase.appContext, 27.0F);
        if (this.flyIcon.getParent() != null) {
            ((ViewGroup)this.flyIcon.getParent()).removeView(this.flyIcon);
        }

        // A 23 × 47 dp box for the frame animation.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.appContext, 23.0F), DeviceUiUtils.dipToPx(ApplicationBase.appContext, 47.0F));
        p.leftMargin = this.flyX;
        p.topMargin = this.flyY;
        this.flyIcon.setLayoutParams(p);
        ((ViewGroup)this.getParent()).addView(this.flyIcon);
    }

    private void initViews() {
        accostText = AccostManager.getInstance().getAccostButtonText();
        this.flyIconType2 = new ImageView(this.getContext());
        this.flyIconType2.setVisibility(View.GONE);
        this.accostTextView = (TextView)this.findViewById(R.id.tv_accost);
        this.statusIcon = (ImageView)this.findViewById(R.id.iv_accost_status);
        this.accostIconView = (ImageView)this.findViewById(R.id.iv_accost);
        this.flyIcon = (ImageView)this.findViewById(R.id.fly_icon);
        this.accostContainer = (RelativeLayout)this.findViewById(R.id.rl_accost);
        this.accostButton = (RelativeLayout)this.findViewById(R.id.rl_accost_btn);
        this.accostBackground = this.findViewById(R.id.empty_bg_b);
        this.accostButton.setOnClickListener(this);
        // Falls back to "1" when the preference is absent.
        this.accostShowType = PreferenceUtils.getString("accost_show_type", "1");
        if ("1".equals(this.accostShowType)) {
            this.accostButton.setVisibility(View.VISIBLE);
            this.accostIconView.setVisibility(View.GONE);
        } else if ("2".equals(this.accostShowType)) {
            this.accostButton.setVisibility(View.GONE);
            this.accostIconView.setVisibility(View.VISIBLE);
            // Only type 2 listens on the icon; type 1 taps arrive through the button listener set
            // above.
            this.accostIconView.setOnClickListener(this);
        }

    }

    /**
     * Clears the image and detaches flyIcon, so the next attachFlyIcon starts with no parent.
     */
    private void resetFlyIcon() {
        this.flyIcon.setImageResource(0);
        if (this.flyIcon.getParent() != null) {
            ((ViewGroup)this.flyIcon.getParent()).removeView(this.flyIcon);
        }

    }

    /**
     * Type 1 runs only inside a RelativeLayout parent and only while not yet accosted. It turns
     * the label white, squeezes and bounces the view, fades the highlight background, and starts
     * the fly icon at the same time. When the set ends it restores the alpha, the default
     * background and the 7f white text. Type 2 needs only the RelativeLayout parent.
     */
    private void playAccostAnim() {
        if ("1".equals(this.accostShowType)) {
            if (this.getParent() instanceof RelativeLayout && !this.accosted) {
                this.accostTextView.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.white));
                this.accostBackground.setBackgroundResource(R.drawable.accost_status_select_b);
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "scaleX", new float[]{1.0F, 0.85F, 1.1F, 1.0F}).setDuration(600L);
                ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "scaleY", new float[]{1.0F, 0.85F, 1.1F, 1.0F}).setDuration(600L);
                ObjectAnimator bgAnim = ObjectAnimator.ofFloat(this.accostBackground, "alpha", new float[]{1.0F, 0.0F}).setDuration(1200L);
                animatorSet.play(xAnim).with(yAnim);
                // The fade is ordered after yAnim, which runs with xAnim, so it starts when the
                // 600 ms bounce ends; the whole set takes 1800 ms.
                animatorSet.play(bgAnim).after(yAnim);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        AccostAnimView.this.accostBackground.setAlpha(1.0F);
                        AccostAnimView.this.accostBackground.setBackgroundResource(R.drawable.accost_status_default_b);
                        AccostAnimView.this.accostTextView.setTextColor(ApplicationBase.appContext.getResources().getColor(R.color.color_white_7f));
                    }
                });
                animatorSet.start();
                this.startFlyAnim();
            }
        } else if ("2".equals(this.accostShowType)) {
            if (this.getParent() instanceof RelativeLayout) {
                this.startType2Anim();
            }
        }

    }

    private void startFlyAnim() {
        this.attachFlyIcon();
        this.statusIcon.setVisibility(INVISIBLE);
        // When the frames finish, the fly icon is removed and the status icon is shown again. In
        // both branches the position is then posted to NearByUserFragment via RxEventBus and sent
        // through EventBus2.
        FrameAnimationLoader.loadFrameAnimation(R.drawable.fly_frame_animation, this.flyIcon, null, new Runnable() {
            @Override
            public void run() {
                AccostAnimView.this.resetFlyIcon();
                // Checks again for the user's own id, because checkSelfAccost also plays this
                // animation. In that case the label and status icon reset instead of switching to
                // the message state.
                if (StringUtil2.nullToEmpty(AccostAnimView.this.userId).equals(ApplicationBase.getUserInfo().getUserid())) {
                    AccostAnimView.this.accostTextView.setText(AccostAnimView.accostText);
                    AccostAnimView.this.statusIcon.setImageResource(R.drawable.accost_status_msg);
                } else {
                    Logger.log("AccostAnimView", "accosted_message_icon_startAnimType1");
                    AccostAnimView.this.accosted = true;
                    AccostAnimView.this.statusIcon.setImageResource(R.drawable.accosted_message_icon);
                    AccostAnimView.this.accostTextView.setText("私信");
                }

                AccostAnimView.this.statusIcon.setVisibility(VISIBLE);
                AccostAnimView.this.animating = false;
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, AccostAnimView.this.curPosition));
                EventBus2.getInstance().sendEvent(new EventMessage("me_EVENT_CODE_007", AccostAnimView.this.curPosition));
            }
        });
        this.flyIcon.setImageResource(R.drawable.fly_frame_animation);
    }

    /**
     * Places flyIconType2 over the icon at 32 × 57 dp and hides the icon while the frames run. At
     * the end it shows the icon with the already-accosted image, hides flyIconType2 and posts 1002
     * with null data. Unlike type 1, the end handler does no self-id check.
     */
    private void startType2Anim() {
        // Offsets are relative to the parent: this view's left and top plus the icon's own offset
        // inside it.
        int x = this.accostIconView.getLeft() + this.getLeft();
        int y = this.getTop() + this.accostIconView.getTop();
        if (this.flyIconType2.getParent() != null) {
            ((ViewGroup)this.flyIconType2.getParent()).removeView(this.flyIconType2);
        }

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.appContext, 32.0F), DeviceUiUtils.dipToPx(ApplicationBase.appContext, 57.0F));
        param.leftMargin = x;
        param.topMargin = y;
        this.flyIconType2.setLayoutParams(param);
        ((ViewGroup)this.getParent()).addView(this.flyIconType2);
        this.flyIconType2.setVisibility(View.VISIBLE);
        this.accostIconView.setVisibility(INVISIBLE);
        FrameAnimationLoader.loadFrameAnimation(R.drawable.vector_drawable_accost_logo_anim, this.flyIconType2, null, new Runnable() {
            @Override
            public void run() {
                AccostAnimView.this.accosted = true;
                AccostAnimView.this.accostIconView.setVisibility(View.VISIBLE);
                AccostAnimView.this.accostIconView.setImageResource(R.drawable.accost_status_already_b);
                AccostAnimView.this.flyIconType2.clearAnimation();
                AccostAnimView.this.flyIconType2.setVisibility(View.GONE);
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
            }
        });
    }

    /**
     * Acts only on result code 1, and only when the map holds accostInfo and the context is a
     * FragmentActivity. For example, goldcoin "5" against a gift price of 10 opens the recharge
     * dialog; with "20" the animation plays and the listener receives the info.
     */
    @Override
    public void onDataLoaded(int what, Map<String, Object> objectMap) {
        if (what == 1) {
            AccostInfo info = (AccostInfo)objectMap.get("accostInfo");
            if (info != null && this.getContext() instanceof FragmentActivity) {
                if (StringUtil2.parseNumber(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseNumber(info.getGift_info().getPrice()) * 1) {
                    CommonUtils.showRechargeDialog((FragmentActivity)this.getContext(), "");
                } else {
                    this.playAccostAnim();
                    if (this.accostListener != null) {
                        this.accostListener.onAccostClick(this, info);
                    }
                }
            }
        }

    }

    public String getAccost_show_type() {
        return this.accostShowType;
    }

    public int getCurPosition() {
        return this.curPosition;
    }

    /**
     * Forwards the attach event to the optional window listener after the framework callback runs.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.log("AccostAnimView", "onAttachedToWindow");
        if (this.windowListener != null) {
            this.windowListener.onAttachedToWindow();
        }
    }

    /**
     * Icon taps go straight to requestAccost. Button taps stop on no network, an empty userId or a
     * self-accost. Once accosted, they call the listener with null info instead of starting a new
     * request.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_accost:
                this.requestAccost();
                break;
            case R.id.rl_accost_btn:
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                if (TextUtils.isEmpty(this.userId)) {
                    return;
                }

                if (this.checkSelfAccost()) {
                    return;
                }

                if (this.accosted) {
                    if (this.accostListener != null) {
                        this.accostListener.onAccostClick(this, (AccostInfo)null);
                    }
                } else {
                    AccostAsyncTask task = new AccostAsyncTask(this);
                    // Task parameters: target id, two empty strings, then accostType.
                    String[] params = new String[]{this.userId, "", "", this.accostType};
                    task.startTask(params);
                }
            default:
        }
    }

    /**
     * Forwards the detach event to the optional window listener after the framework callback runs.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log("AccostAnimView", "onDetachedFromWindow");
        if (this.windowListener != null) {
            this.windowListener.onDetachedFromWindow();
        }
    }

    /**
     * Runs the task whether or not the view is already accosted. For the user's own id it stops
     * and may open accost settings, unless the app config's accost_change_status is "1".
     */
    public void requestAccost() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络异常，请检查网络");
        } else {
            if (!TextUtils.isEmpty(this.userId)) {
                if (this.checkSelfAccost()) {
                    if (!"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                        AccostManager.getInstance().openAccostSetting(AppSession.getInstance().getCurrentActivity(), false);
                    }

                    return;
                }

                AccostAsyncTask task = new AccostAsyncTask(this);
                String[] params = new String[]{this.userId, "", "", this.accostType};
                task.startTask(params);
            }

        }
    }

    public void setAccost_type(String accost_type) {
        this.accostType = accost_type;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setOnAccostClickListener(AccostAnimView.OnAccostClickListener accostListener) {
        this.accostListener = accostListener;
    }

    public void setOnWindowListener(AccostAnimView.OnWindowListener windowCallback) {
        this.windowListener = windowCallback;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Receives the AccostInfo from the task after a funded accost, or null when an already
     * accosted button is tapped again.
     */
    public interface OnAccostClickListener {
        void onAccostClick(AccostAnimView view, AccostInfo info);
    }

    /**
     * Receives this view's attach and detach events, in the order the framework delivers them.
     */
    public interface OnWindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
