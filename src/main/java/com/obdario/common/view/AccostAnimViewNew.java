/*
 * Shows an accost button for the user in userId, which switches to a private-message label once
 * the row counts as accosted. A click checks the network and the current user's own id, may go
 * through an AccostManager popup, then runs AccostAsyncTask with this view as the DataCallback.
 * onDataLoaded compares the stored coin balance with the gift price and, if the balance is enough,
 * plays the start animation and calls the AccostClickListener. That animation plays frames in
 * animView inside the parent, then shrinks and regrows this view, recomputes label and icon, and
 * posts curPosition on two event buses.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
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
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.common.callback.DataCallback;
import com.obdario.accost.cache.UserDao;

import java.util.Map;

/**
 * 搭讪动画自定义View
 */
public class AccostAnimViewNew extends FrameLayout implements View.OnClickListener, DataCallback {

    /**
     * Id of the user this row targets. It is compared with the session user id to block accosting
     * oneself and is passed first to AccostAsyncTask. An empty value makes clicks do nothing past
     * the network check.
     */
    private String userId;
    private ViewGroup rlRoot;
    private AccostClickListener clickListener;
    /**
     * startImage shows the idle or done icon. animView plays frame animations and is moved into
     * the parent view while it runs. bgImage holds the button background, which is swapped during
     * the start animation.
     */
    private ImageView startImage, animView, bgImage;
    /**
     * Replaced in initViews by the text from AccostManager, and shown whenever the row is
     * displayed as not accosted.
     */
    private String defaultLabel = "搭讪";
    private TextView accostText;
    /**
     * Stored as given by setAccosted, except that it is forced false for the current user's own
     * id. The animations never change it; they only change what is shown.
     */
    private boolean accosted;
    /**
     * Sent to AccostAsyncTask. In scaleInAnim, the values "blog" and "best_hehun" keep the stored
     * accosted flag instead of using the time check.
     */
    private String comeFrom = "nearlist";
    /**
     * Row position sent in both events after the regrow animation; it stays -1 until
     * setCurPosition is called.
     */
    private int curPosition = -1;
    /**
     * Margins in the parent's coordinates, last computed for animView by layoutAnimView.
     */
    private int animLeft, animTop;
    /**
     * True from the start of playStartAnim until its frames finish. While it is set, setAccosted
     * stores the flag without touching the display or the running animation.
     */
    private boolean animating = false;
    /**
     * Layout inflated into this view, taken from the first attribute of the AccostAnimViewNew
     * styleable when one is given. layoutAnimView and the background getters compare against it to
     * pick sizes and drawables.
     */
    private int layoutId = R.layout.item_nearlist_user_voice_details_accost_sdk25;
    /**
     * Compared against "type_big", "hehun_big" and "hehun_normal", with any other value taking the
     * fallback branches. initViews sets "type_big", so the "normal" default is replaced before
     * first use.
     */
    private String style = "normal";

    /**
     * Only index 0 of the styleable is read, with the current layoutId as the fallback, and the
     * TypedArray is recycled right after.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AccostAnimViewNew);
        layoutId = a.getResourceId(0, layoutId);
        a.recycle();
    }

    public AccostAnimViewNew(@NonNull Context context) {
        this(context,null);
    }

    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must run before the inflate so that a layout given in XML replaces the default one.
        readAttributes(context, attrs);
        removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, this);
        initViews();
    }

    /**
     * The inflated layout must contain accost_text, startImage, rl_root, anim_view and bgImage;
     * only rl_root receives clicks.
     */
    private void initViews() {
        defaultLabel = AccostManager.getInstance().getAccostButtonText();
        accostText =  findViewById(R.id.accost_text);
        startImage = findViewById(R.id.startImage);
        rlRoot = findViewById(R.id.rl_root);
        animView = findViewById(R.id.anim_view);
        bgImage = findViewById(R.id.bgImage);
        rlRoot.setOnClickListener(this);
        accostText.setTypeface(Typeface.DEFAULT_BOLD);
        // Every instance starts in the "type_big" style; callers change it with setStyle.
        setStyle("type_big");
    }

    /**
     * The start animation only runs while the parent is a RelativeLayout, because layoutAnimView
     * places animView with RelativeLayout margins. It also only runs if the row is not already
     * accosted.
     */
    private void prepareAnim() {
        if (getParent() instanceof RelativeLayout && !accosted) {
            playStartAnim();
        }
    }

    /**
     * Sequence: pressed background, then animView at its large size over startImage, then the
     * frames from getStartAnimationDrawable. The Runnable given to FrameAnimationLoader then
     * removes animView, shows startImage, clears animating and starts scaleOutAnim.
     */
    private void playStartAnim() {
        if (!("type_big".equals(style))) {
            // Styles other than "type_big" switch the label to white while the pressed background
            // shows; scaleInAnim sets it back to pink.
            accostText.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
        }
        bgImage.setImageResource(getBgIconClick());
        layoutAnimView(false);
        animating = true;
        startImage.setVisibility(INVISIBLE);
        FrameAnimationLoader.loadFrameAnimation(getStartAnimationDrawable(), animView, null, new Runnable() {
            @Override
            public void run() {
                removeAnimView();
                startImage.setVisibility(VISIBLE);
                animating = false;
                scaleOutAnim();
            }
        });
        animView.setImageResource(getStartAnimationDrawable());
    }

    /**
     * Shrinks this view to zero on both axes over 200 ms. Only a natural finish continues to
     * scaleInAnim.
     */
    private void scaleOutAnim() {
        animatorSet = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f).setDuration(200);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).setDuration(200);
        animatorSet.play(scaleOutX).with(scaleOutY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Set by onAnimationCancel. Animator also calls onAnimationEnd after a cancel, so this
            // flag keeps cancelAnim from starting the regrow.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (canceled) {
                    return;
                }
                scaleInAnim();
            }
        });
        animatorSet.start();
    }

    /**
     * Restores the normal background and the pink label, and picks the shown state while the view
     * is still at zero scale. It then grows the view back to full size over 200 ms.
     */
    private void scaleInAnim() {
        bgImage.setImageResource(getBgIcon());
        accostText.setTextColor(getResources().getColor(R.color.c_ff698b));
        // When the accost_change_status flag is not "1", every user except oneself is shown as
        // accosted.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            updateAccostState(AppSession.getInstance().getUserId().equals(userId) ? false : true);
        } else {
            if (!AppSession.getInstance().getUserId().equals(userId)) {
                if ("blog".equals(comeFrom)) { //来自动态
                    updateAccostState(accosted);
                } else if ("best_hehun".equals(comeFrom)) {
                    updateAccostState(accosted);
                } else {
                    // Other sources compare the time stored in UserDao for this user with the
                    // "accost_expired" preference, which defaults to 43,200,000 ms (12 hours). For
                    // example, a stored time 5 hours ago gives 18,000,000 ms, which is not above
                    // the limit, so the row shows as accosted; after 13 hours it returns to the
                    // default label.
                    long time = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(userId);
                    long currentTime = System.currentTimeMillis();
                    long accostExpired = PreferenceUtils.getLong("accost_expired", 43200000L);
                    if (currentTime - time > accostExpired) {
                        updateAccostState(false);
                    } else {
                        updateAccostState(true);
                    }
                }
            } else {
                updateAccostState(false);
            }
        }
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f).setDuration(200);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f).setDuration(200);
        animatorSet = new AnimatorSet();
        animatorSet.play(scaleInX).with(scaleInY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Posts code 1002 with curPosition on the NearByUserFragment channel of
                // RxEventBus, and "me_EVENT_CODE_007" on EventBus2. Both are sent only after the
                // regrow completes.
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, curPosition));
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", curPosition));
            }
        });
        animatorSet.start();
    }

    public void setAccostComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * @param position 设置在列表中的位置
     */
    public void setCurPosition(int position) {
        this.curPosition = position;
    }

    /**
     * 是否已搭讪过
     */
    public boolean isAccosted() {
        return accosted;
    }

    public View getRlRoot() {
        return rlRoot;
    }

    /**
     * @param accosted 设置是否已搭讪过
     */
    public void setAccosted(boolean accosted) {
        // The display refreshes at once only when no start animation is running; in that case any
        // scale animation is cancelled and the scale reset first. During the start animation the
        // new flag is only stored, and scaleInAnim decides the display later.
        this.accosted = accosted;
        if (AppSession.getInstance().getUserId().equals(userId)) {
            // Both the parameter and the field are cleared, so the current user's own row is
            // refreshed with the default label.
            accosted = false;
            this.accosted = false;
        }
        if (!animating) {
            cancelAnim();
            updateAccostState(accosted);
        }
    }

    /**
     * 删除动画
     */
    public void removeAnimView() {
        // Clears the frames and detaches animView from the parent it was added to; layoutAnimView
        // adds it again before the next animation.
        animView.setImageResource(0);
        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
    }

    /**
     * Normal background. "type_big" picks by layoutId, the two hehun styles share one drawable,
     * and any other style uses the hehun detail background.
     */
    public int getBgIcon() {
        if ("type_big".equals(style)) {
            if (layoutId == R.layout.item_nearlist_user_voice_details_hehun_sdk25) {
                return R.drawable.btn_hehun_detail_bg;
            } else {
                return R.drawable.hont_btn;
            }
        } else if ("hehun_big".equals(style) || "hehun_normal".equals(style)) {
            return R.drawable.layer_round_rect_line_ffffff_solid_10;
        } else {
            return R.drawable.btn_hehun_detail_bg;
        }

    }

    /**
     * Pressed background shown during the start animation, chosen by the same style and layout
     * rules as getBgIcon.
     */
    public int getBgIconClick() {
        if ("type_big".equals(style)) {
            if (layoutId == R.layout.item_nearlist_user_voice_details_hehun_sdk25) {
                return R.drawable.hongaibiankuang_ffffff;
            } else {
                return R.drawable.ic_btn_bg_click;
            }
        } else if ("hehun_big".equals(style) || "hehun_normal".equals(style)) {
            return R.drawable.layer_round_rect_bg_10;
        } else {
            return R.drawable.hongaibiankuang_ffffff;
        }

    }

    /**
     * This getter and the three after it pick the large images for "type_big" and "hehun_big", and
     * the smaller variants for every other style.
     */
    private int getStartImage() {
        if ("type_big".equals(style) || "hehun_big".equals(style)) {
            return R.drawable.ic_start_bg;
        } else {
            return R.drawable.ic_start_bg_v;
        }
    }

    private int getEndImage() {
        if ("type_big".equals(style) || "hehun_big".equals(style)) {
            return  R.drawable.ic_end_bg;
        } else {
            return  R.drawable.ic_end_bg_v;
        }
    }

    private int getAnimationDrawable() {
        if ("type_big".equals(style) || "hehun_big".equals(style)) {
            return R.drawable.chat_ic_rose_new;
        } else {
            return R.drawable.chat_ic_rose_new_small;
        }
    }

    private int getStartAnimationDrawable() {
        if ("type_big".equals(style) || "hehun_big".equals(style)) {
            return R.drawable.chat_ic_rose_again;
        } else {
            return R.drawable.chat_ic_rose_again_small;
        }
    }

    public void setOnAccostClickListener(AccostClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * 更新搭讪状态
     */
    public void updateAccostState(boolean accosted) {
        if (accosted) {
            accostText.setText("私信");
            if ("hehun_normal".equals(style) || "hehun_big".equals(style)) {
                accostText.setTextColor(getResources().getColor(R.color.c_ff698b));
            }
            startImage.setImageResource(getEndImage());
        } else {
            accostText.setText(defaultLabel);
            startImage.setImageResource(getStartImage());
        }
        startImage.setVisibility(VISIBLE);
    }

    /**
     * Tracks window attachment. refreshItemState checks it so that a detached row does not start
     * its looping animation.
     */
    private boolean attached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Attach and detach are forwarded to the optional WindowListener after the flag is
        // updated.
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

    @Override
    public void onDataLoaded(int requestId, Map<String, Object> dataMap) {
        // Expects the AccostAsyncTask result under "accostInfo". Nothing happens if that value is
        // missing, or if the context is still not a FragmentActivity after one unwrap.
        AccostInfo accostInfo = (AccostInfo) dataMap.get("accostInfo");
        // Unwrap a wrapped context to reach the hosting activity
        Context context = getContext();
        if (!(getContext() instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (accostInfo != null && context instanceof FragmentActivity) {
            // Compares the "goldcoin" preference (default "0") with the gift price as integers.
            // For example, 30 against 50 opens the confirm dialog and nothing animates, while 50
            // against 50 proceeds.
            if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(accostInfo.getGift_info().getPrice())) {
                CommonUtils.showConfirmDialog((FragmentActivity) context, "");
            } else {
                prepareAnim();
                if (clickListener != null) {
                    clickListener.onAccostClick(this, accostInfo);
                }
            }
        }

    }

    /**
     * Returns true and shows a toast when the row's userId is the current user; the wording
     * depends on AccostManager's button style. prepareAnim is called before the toast.
     */
    private boolean checkSelfAccost() {
        if (AppSession.getInstance().getUserId().equals(userId)) {
            prepareAnim();
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                ToastUtils.showShort("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.showShort("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    private void requestAccost() {
        // Arguments in order: target userId, two empty strings, and comeFrom. The result comes
        // back through onDataLoaded.
        new AccostAsyncTask(AccostAnimViewNew.this).execute(new String[]{userId, "", "", comeFrom});
    }

    @Override
    public void onClick(View v) {
        // Click order: network check, non-empty userId, self check, then either the listener with
        // null info for an accosted row or a new request.
        if (v.getId() == R.id.rl_root) {
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.showShort("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if (checkSelfAccost()) {
                    return;
                }
                if (accosted) {
                    if (clickListener != null) {
                        // A null AccostInfo tells the listener that the row is already accosted,
                        // so no request is made.
                        clickListener.onAccostClick(AccostAnimViewNew.this, null);
                    }
                } else {
                    // When checkAccostPopup returns true the popup has taken over, and the request
                    // is sent only if its callback reports result 1. When it returns false the
                    // request goes out directly.
                    if (AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {

                        @Override
                        public void callback(int result, Object data) {
                            if (result == 1) {
                                requestAccost();
                            }
                        }

                        @Override
                        public void callback(int i, Object o, Object o2, Object o3) {

                        }
                    })) {
                        return;
                    }
                    requestAccost();
                }
            }
        }
    }

    /**
     * 设置UserId
     *
     * @param userId
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Plays the small rose frames over startImage once, and only for a row not yet accosted. When
     * the frames end, the row shows its accosted state if the flag was set in the meantime;
     * otherwise it shows the default label and start image.
     */
    public void playAccostAnim() {
        if (!accosted) {
            layoutAnimView(true);
            startImage.setVisibility(INVISIBLE);
            FrameAnimationLoader.loadFrameAnimation(getAnimationDrawable(), animView, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        removeAnimView();
                        updateAccostState(AppSession.getInstance().getUserId().equals(userId) ? false : true);
                    } else {
                        removeAnimView();
                        accostText.setText(defaultLabel);
                        startImage.setImageResource(getStartImage());
                        startImage.setVisibility(VISIBLE);
                    }
                }
            });
            animView.setImageResource(getAnimationDrawable());
        }
    }

    /**
     * Loops the small animation for a row that is not accosted, because each finish calls this
     * method again with the same position and holder. The loop stops once the row is accosted, the
     * holder's adapter position no longer equals position, or the view is detached.
     */
    public void refreshItemState(final int position, final BaseViewHolder viewHolder) {
        if (viewHolder != null && !accosted && position==viewHolder.getAdapterPosition()) {
            // A detached view gets the idle label and icon without starting any frames.
            if (!attached) {
                accostText.setText(defaultLabel);
                startImage.setVisibility(VISIBLE);
                startImage.setImageResource(getStartImage());
                return;
            }
            layoutAnimView(true);
            startImage.setVisibility(INVISIBLE);
            FrameAnimationLoader.loadFrameAnimation(getAnimationDrawable(), animView, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        removeAnimView();
                        updateAccostState(AppSession.getInstance().getUserId().equals(userId) ? false : true);
                    } else {
                        refreshItemState(position, viewHolder);
                    }
                }
            });
            animView.setImageResource(getAnimationDrawable());
        } else {
            accostText.setText(defaultLabel);
            startImage.setVisibility(VISIBLE);
            startImage.setImageResource(getStartImage());
        }
    }

    /**
     * Moves animView into this view's parent and positions it over startImage. Left and top add
     * startImage's offset inside this view to this view's offset in the parent. small gives 32x50
     * dip (28x40 for other layouts) with no shift; large gives 64x64 dip (53x53) shifted by -17
     * and +5 dip (-13 and +2).
     */
    private void layoutAnimView(boolean small) {
        if (animView.getParent() != null) {
            ((ViewGroup) animView.getParent()).removeView(animView);
        }
        RelativeLayout.LayoutParams layoutParams = null;
        if (layoutId == R.layout.item_nearlist_user_voice_details_accost_sdk25) {
            if (small) {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 32), DeviceUiUtils.dipToPx(ApplicationBase.instance, 50));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 64), DeviceUiUtils.dipToPx(ApplicationBase.instance, 64));
            }
            if (small) {
                animLeft = startImage.getLeft() + getLeft();
            } else {
                // For example, with startImage.getLeft() at 10, getLeft() at 200 and dipToPx(-17)
                // returning -34, animLeft becomes 176.
                animLeft = startImage.getLeft() + getLeft() + DeviceUiUtils.dipToPx(ApplicationBase.instance, -17);
            }
            if (small) {
                animTop = startImage.getTop() + getTop();
            } else {
                animTop = startImage.getTop() + getTop() + DeviceUiUtils.dipToPx(ApplicationBase.instance, 5);
            }
        } else if (layoutId == R.layout.item_nearlist_user_voice_details_hehun) {
            if (small) {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 32), DeviceUiUtils.dipToPx(ApplicationBase.instance, 50));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 64), DeviceUiUtils.dipToPx(ApplicationBase.instance, 64));
            }
            if (small) {
                animLeft = startImage.getLeft() + getLeft();
            } else {
                animLeft = startImage.getLeft() + getLeft() + DeviceUiUtils.dipToPx(ApplicationBase.instance, -17);
            }
            if (small) {
                animTop = startImage.getTop() + getTop();
            } else {
                animTop = startImage.getTop() + getTop() + DeviceUiUtils.dipToPx(ApplicationBase.instance, 5);
            }
        } else {
            if (small) {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 28), DeviceUiUtils.dipToPx(ApplicationBase.instance, 40));
            } else {
                layoutParams = new RelativeLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 53), DeviceUiUtils.dipToPx(ApplicationBase.instance, 53));
            }
            if (small) {
                animLeft = startImage.getLeft() + getLeft();
            } else {
                animLeft = startImage.getLeft() + getLeft() + DeviceUiUtils.dipToPx(ApplicationBase.instance, -13);
            }
            if (small) {
                animTop = startImage.getTop() + getTop();
            } else {
                animTop = startImage.getTop() + getTop() + DeviceUiUtils.dipToPx(ApplicationBase.instance, 2);
            }
        }

        layoutParams.leftMargin = animLeft;
        layoutParams.topMargin = animTop;
        // The parent must be a ViewGroup that accepts RelativeLayout params, since these margins
        // position animView.
        animView.setLayoutParams(layoutParams);
        ((ViewGroup) getParent()).addView(animView);
    }

    /**
     * Stops the current scale set, ignoring any exception, and resets scale to 1 so that a view
     * cancelled mid-shrink is not left at zero size. Scale is reset only if a scale set was ever
     * created, while the frame drawable is cleared in every case.
     */
    public void cancelAnim() {
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception e) {

            }
            setScaleX(1f);
            setScaleY(1f);
        }
        animView.setImageDrawable(null);
    }

    /**
     * Latest scale set, replaced by scaleOutAnim and scaleInAnim; cancelAnim stops whichever one
     * is current.
     */
    AnimatorSet animatorSet;

    /**
     * accostInfo is null when an accosted row is clicked. It holds the request result after
     * onDataLoaded passes the balance check.
     */
    public interface AccostClickListener {
        void onAccostClick(AccostAnimViewNew animView, AccostInfo accostInfo);
    }

    /**
     * Receives this view's attach and detach callbacks. It is set with setOnWindowListener and may
     * be null.
     */
    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    private WindowListener windowListener;

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }
}
