/*
 * A list-item control showing whether the viewer has accosted one user, and running the accost
 * request and its animations when its content container is tapped. A tap checks the network,
 * rejects the viewer's own id, lets AccostManager show a popup first, then starts AccostAsyncTask
 * with this view as its DataCallback. onDataLoaded either shows a coin confirm dialog or plays a
 * frame animation and notifies the AccostClickListener. That animation chains
 * startAccostAnimation, animateOut and animateIn, which picks the final icon, posts the row
 * position on two event buses and syncs the accosted state. The shared animating flag keeps
 * setAccosted2 from resetting the icon mid-sequence.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.network.api.NetworkUtils;
import com.obdario.accost.cache.UserDao;
import com.obdario.common.callback.DataCallback;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class NearListRecommendedNew extends FrameLayout implements View.OnClickListener, DataCallback {
    private String userId;
    /**
     * True once the viewer has accosted this user; setAccosted2 forces it false for the viewer's
     * own id, and it gates both the click path and the frame animations.
     */
    private boolean accosted;
    private String accostLabel = "搭讪";
    /**
     * Passed as the fourth AccostAsyncTask parameter; the value "blog" also makes animateIn trust
     * the accosted flag instead of the stored-timestamp expiry check.
     */
    private String accostComeFrom = "nearlist";
    private ImageView statusIcon;
    private ViewGroup contentContainer;
    private ImageView animIcon;
    private ImageView accostIcon;
    /**
     * Stays -1 until setCurPosition; it is the payload of both events posted when animateIn
     * finishes.
     */
    private int curPosition = -1;
    private WindowListener windowListener;
    /**
     * Mirrors window attachment so refreshAccostItem can stop its repeating animation once the
     * view leaves the window.
     */
    private boolean attachedToWindow;

    public NearListRecommendedNew(@NonNull Context context) {
        this(context, null);
    }

    public NearListRecommendedNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearListRecommendedNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view must come before initViews, whose findViewById calls look up
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.app_near_list_item_recommended_new, this);
        initViews();
    }

    /**
     * Moves animIcon into the parent at the 35dp size, hides the status icon and sets animating so
     * setAccosted2 leaves the icon alone. When the frame animation ends, the runnable removes the
     * overlay, restores the status icon, clears animating and starts the shrink step.
     */
    private void startAccostAnimation() {
        accostIcon.setImageResource(2131232734);
        layoutAccostIcon(false);
        animating = true;
        statusIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.loadFrameAnimation(R.drawable.dasuanim_big, animIcon, null, new Runnable() {
            @Override
            public void run() {
                removeAccostIcon();
                statusIcon.setVisibility(VISIBLE);
                animating = false;
                animateOut();
            }
        });
        animIcon.setImageResource(R.drawable.dasuanim_big);
    }

    /**
     * Shrinks this view from scale 1 to 0 on both axes together over 200 ms, then grows it back
     * through animateIn.
     */
    private void animateOut() {
        animatorSet = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.0f).setDuration(200);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.0f).setDuration(200);
        animatorSet.play(oa1).with(oa2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // cancelAnimation nulls animatorSet before calling cancel, and cancel still
                // delivers onAnimationEnd, so a cancelled or replaced set stops here instead of
                // chaining into animateIn.
                if (animation != animatorSet) return;
                animateIn();
            }
        });
        animatorSet.start();
    }

    /**
     * Chooses the final icon. If accost_change_status is not "1", any user other than the viewer
     * shows as accosted. Otherwise the viewer's own id shows not accosted, and "blog" uses the
     * accosted flag. Any other source compares the time since the UserDao timestamp with the
     * "accost_expired" limit. Example: with the default limit, a timestamp from 13 hours ago
     * exceeds it, so the icon shows not accosted.
     */
    private void animateIn() {
        accostIcon.setImageResource(R.drawable.guxshenqiu_btn_done_icon);
        boolean shown;
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            setStatusIcon(shown = !AppSession.getInstance().getUserId().equals(userId));
        } else {
            if (!AppSession.getInstance().getUserId().equals(userId)) {
                if ("blog".equals(accostComeFrom)) {
                    setStatusIcon(shown = accosted);
                } else {
                    // The default is 1000*60*60*12 = 43,200,000 ms, twelve hours, which fits in
                    // int arithmetic before widening to long.
                    long timeLimit = PreferenceUtils.getLong("accost_expired", 1000 * 60 * 60 * 12);
                    long time = UserDao.getInstance(AppSession.getInstance().getUserId()).getUserLong(userId);
                    if (System.currentTimeMillis() - time > timeLimit) {
                        setStatusIcon(shown = false);
                    } else {
                        setStatusIcon(shown = true);
                    }
                }
            } else {
                setStatusIcon(shown = false);
            }
        }
        // Copied into a final local so the anonymous listener below can read it.
        final boolean shownAccosted = shown;
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(this, "scaleX", 0.0f, 1.0f).setDuration(200);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(this, "scaleY", 0.0f, 1.0f).setDuration(200);
        animatorSet = new AnimatorSet();
        animatorSet.play(oa1).with(oa2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animation != animatorSet) return;
                // Runs only after the grow step ends. It posts event code 1002 with the row
                // position to the receiver keyed by NearByUserFragment's class name, and a second
                // event on EventBus2.
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, curPosition));
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", curPosition));
                UserDao dao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                // This follows the icon chosen above. It keeps the tag's UserBaseInfo and
                // this view's flag consistent with the icon just chosen.
                long timeLimit = PreferenceUtils.getLong("accost_expired", 1000 * 60 * 60 * 12);
                long time = dao.getUserLong(userId);
                if (!shownAccosted) {
                    if (getTag() != null && getTag() instanceof UserBaseInfo) {
                        ((UserBaseInfo) getTag()).setAccosted(false);
                    }
                    // animating is already false here, so setAccosted2 runs cancelAnimation, which
                    // resets scale and clears animIcon, and then redraws the status icon.
                    setAccosted2(false);
                } else {
                    if (getTag() != null && getTag() instanceof UserBaseInfo) {
                        ((UserBaseInfo) getTag()).setAccosted(true);
                    }
                    setAccosted2(true);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * The two middle parameters are empty strings; the result arrives later through onDataLoaded.
     */
    private void requestAccost() {
        new AccostAsyncTask(this).execute(new String[]{userId, "", "", accostComeFrom});
    }

    /**
     * Returns true when the target is the viewer, after showing a toast whose wording depends on
     * AccostManager's button style. Before that it still plays the accost animation when the
     * parent allows it.
     */
    private boolean checkSelfAccost() {
        if (AppSession.getInstance().getUserId().equals(userId)) {
            startAccostIfNeeded();
            if (AccostManager.getInstance().isAccostButtonStyle()) {
                ToastUtils.show("亲，不能给自己打招呼喔");
            } else {
                ToastUtils.show("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    /**
     * Moves animIcon out of wherever it sits and adds it to this view's parent with bottom,
     * center-horizontal gravity. fit=true gives 28x40dp with a 22dp bottom margin, fit=false gives
     * 35x35dp with a 15dp bottom margin. The parent must be a ViewGroup.
     */
    private void layoutAccostIcon(boolean fit) {
        int tmpLeft = statusIcon.getLeft() + getLeft() + (fit ? DeviceUiUtils.dipToPx(ApplicationBase.instance, 12.5f) : 0);
        int tmpTop = statusIcon.getTop() + getTop() + (fit ? DeviceUiUtils.dipToPx(ApplicationBase.instance, -3) : 0);

        // A view that already has a parent cannot be added to another; addView would throw
        // IllegalStateException.
        if (animIcon.getParent() != null) {
            ((ViewGroup) animIcon.getParent()).removeView(animIcon);
        }

        FrameLayout.LayoutParams lp;
        if (fit) {
            lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 28), DeviceUiUtils.dipToPx(ApplicationBase.instance, 40));
            lp.bottomMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 22);
            lp.leftMargin = 0;
        } else {
            lp = new FrameLayout.LayoutParams(DeviceUiUtils.dipToPx(ApplicationBase.instance, 35), DeviceUiUtils.dipToPx(ApplicationBase.instance, 35));
            lp.bottomMargin = DeviceUiUtils.dipToPx(ApplicationBase.instance, 15);
            lp.leftMargin = 0;
        }
        lp.topMargin = 0;
        lp.rightMargin = 0;
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        animIcon.setLayoutParams(lp);
        ((ViewGroup)getParent()).addView(animIcon);
    }

    /**
     * Only the content container gets the click listener, so taps elsewhere in the item do not
     * start the accost flow.
     */
    private void initViews() {
        accostLabel = AccostManager.getInstance().getAccostButtonText();
        statusIcon = findViewById(R.id.status_icon);
        contentContainer = findViewById(R.id.content_container);
        animIcon = findViewById(R.id.anim_icon);
        accostIcon = findViewById(R.id.accost_icon);

        contentContainer.setOnClickListener(this);
    }

    /**
     * Clearing the image stops the frame drawable from showing before the overlay is detached from
     * the parent.
     */
    private void removeAccostIcon() {
        animIcon.setImageResource(0);
        if (animIcon.getParent() != null) {
            ((ViewGroup) animIcon.getParent()).removeView(animIcon);
        }
    }

    /**
     * Nulls the field before cancelling so the listeners' identity check fails and nothing chains.
     * It restores scale 1 in case the view was mid-shrink. animIcon is cleared even when no set is
     * running.
     */
    private void cancelAnimation() {
        if (animatorSet != null) {
            AnimatorSet set = animatorSet;
            animatorSet = null;
            try {
                set.cancel();
            } catch (Exception e) {
            }
            setScaleX(1f);
            setScaleY(1f);
        }

        animIcon.setImageDrawable(null);
    }

    /**
     * The FrameLayout check matters because layoutAccostIcon adds animIcon to the parent with
     * FrameLayout.LayoutParams.
     */
    private void startAccostIfNeeded() {
        if (getParent() instanceof FrameLayout) {
            if (!accosted) {
                startAccostAnimation();
            }
        }
    }

    /**
     * true selects the notcreate drawable and false the create drawable; either way the icon is
     * made visible.
     */
    private void setStatusIcon(boolean accosted) {
        if (accosted) {
            statusIcon.setImageResource(R.drawable.guxshenqiu_btn_notcreate_icon);
        } else {
            statusIcon.setImageResource(R.drawable.guxshenqiu_btn_create_icon);
        }
        statusIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onDataLoaded(int id, Map<String, Object> values) {
        AccostInfo accostInfo = (AccostInfo) values.get("accostInfo");
        if (accostInfo != null && getContext() instanceof FragmentActivity) {
            if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(accostInfo.getGift_info().getPrice())) {
                CommonUtils.showConfirmDialog((FragmentActivity) getContext(), "");
            } else {
                // 执行做出动作的动画
                startAccostIfNeeded();
                if (accostClickListener != null) {
                    accostClickListener.onAccostClick(this, accostInfo);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set after super so WindowListener callbacks see the updated state.
        super.onAttachedToWindow();
        attachedToWindow = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.content_container) {// 点击了按钮
            if (!NetworkUtils.isAvailable()) {
                ToastUtils.show("网络异常，请检查网络");
                return;
            }
            if (!TextUtils.isEmpty(userId)) {
                if (checkSelfAccost()) {
                    return;
                }

                if (accosted) {
                    if (accostClickListener != null) {
                        accostClickListener.onAccostClick(this, null);
                    }
                } else {
                    if (AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                        @Override
                        public void callback(int i, Object o, Object o1, Object o2) {
                        }

                        @Override
                        public void callback(int i, Object o) {
                            if (i == 1) {
                                requestAccost();
                            }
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
    protected void onDetachedFromWindow() {
        // Clearing the flag makes a pending refreshAccostItem loop stop at its next
        // frame-animation end.
        super.onDetachedFromWindow();
        attachedToWindow = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    /**
     * Runs the same onClick path as a real tap on the content container.
     */
    public void perfromClick() {
        if (contentContainer != null)
            contentContainer.performClick();
    }

    public boolean isAccosted() {
        return accosted;
    }

    /**
     * The parameter is also forced false for the viewer's own id, so the icon matches the field.
     * While animating, only the flag changes, and animateIn later chooses the icon.
     */
    public void setAccosted2(boolean accosted) {
        this.accosted = accosted;
        if (AppSession.getInstance().getUserId().equals(userId)) {
            this.accosted = accosted = false;
        }
        if (!animating) {
            cancelAnimation();
            setStatusIcon(accosted);
        }
    }

    public void setAccostComeFrom(String _accostComeFrom) {
        this.accostComeFrom = _accostComeFrom;
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    /**
     * Set by startAccostAnimation until its frame animation ends.
     */
    private boolean animating = false;
    /**
     * The current scale animation; listeners compare against it to ignore stale sets.
     */
    AnimatorSet animatorSet;
    private AccostClickListener accostClickListener;

    /**
     * data is null for a tap on an already accosted user and non-null after a successful load in
     * onDataLoaded.
     */
    public interface AccostClickListener {
        void onAccostClick(NearListRecommendedNew view, AccostInfo data);
    }

    public void setOnAccostClickListener(AccostClickListener accsotListener) {
        this.accostClickListener = accsotListener;
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Replays the small frame animation while the user is not accosted, the holder still sits at
     * _pos and the view is attached. Each animation end calls this method again with the same
     * arguments. Example: if the holder is rebound to position 5 while _pos is 3, the guard shows
     * the tips icon and the loop ends. If the user becomes accosted, the overlay is removed and
     * the status icon restored.
     */
    public void refreshAccostItem(final int _pos, BaseViewHolder holder) {
        if (holder == null || accosted || _pos != holder.getAdapterPosition() || !attachedToWindow) {
            statusIcon.setVisibility(VISIBLE);
            statusIcon.setImageResource(R.drawable.tips);
            return;
        }

        layoutAccostIcon(true);
        statusIcon.setVisibility(INVISIBLE);
        FrameAnimationLoader.loadFrameAnimation(R.drawable.dasuanim, animIcon, null, new Runnable() {
            @Override
            public void run() {
                if (accosted) {
                    removeAccostIcon();
                    setStatusIcon(!AppSession.getInstance().getUserId().equals(userId));
                } else {
                    refreshAccostItem(_pos, holder);
                }
            }
        });
        animIcon.setImageResource(R.drawable.dasuanim);
    }

    /**
     * Plays the small frame animation once, only when not accosted. At its end it shows the tips
     * icon, or the status icon if an accost happened meanwhile.
     */
    public void showAccostButton() {
        if (!accosted) {
            layoutAccostIcon(true);
            statusIcon.setVisibility(INVISIBLE);
            FrameAnimationLoader.loadFrameAnimation(R.drawable.dasuanim, animIcon, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        removeAccostIcon();
                        setStatusIcon(!AppSession.getInstance().getUserId().equals(userId));
                    } else {
                        statusIcon.setImageResource(R.drawable.tips);
                        statusIcon.setVisibility(VISIBLE);
                    }
                }
            });
            animIcon.setImageResource(R.drawable.dasuanim);
        }
    }

    /**
     * Callbacks are forwarded from onAttachedToWindow and onDetachedFromWindow after the attached
     * flag is updated.
     */
    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
