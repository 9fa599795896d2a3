/*
 * Bottom action bar of a user profile page: it inflates a row of follow, chat, call, accost and
 * blacklist-removal buttons and drives them from the hosting UserInfoDetailActivity's userInfo.
 * Clicks start async tasks (follow, cancel follow, blacklist move, accost) whose results return
 * through doAfterAscTask and onDataLoaded, which rewrite userInfo's isfollowed code, switch button
 * states and post events. EventBus messages sent from anywhere, including this view, keep the
 * follow label and blacklist buttons in sync. Two looping scale animations start 500 ms after
 * construction and pause while the accost animation plays. The constructor registers with the
 * default EventBus, so the host should call unregisterEvents when it is done with the view.
 */
package com.obdario.nearby.view.userinfoview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.dao.UserLocalDBDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.luck.picture.lib.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.FinishListener;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.blacklist.BlacklistManager;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.item.TipsItem;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.DelfollowBean;
import com.obdario.me.view.fragment.FocusFansListFragment;
import com.obdario.more.asynctask.UserBlacklistMoveTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The EventBusEnabled annotation is what the constructor and unregisterEvents check before
 * registering or unregistering with the default EventBus.
 */
@EventBusEnabled
public class UserinfoBottomView3 extends FrameLayout implements View.OnClickListener, DataCallback, AscTaskCallback {
    /**
     * Set only when the view's context is a UserInfoDetailActivity; otherwise it stays null,
     * isUserValid returns false and every click is ignored.
     */
    private UserInfoDetailActivity detailActivity;
    private LinearLayout followButton, unfollowButton,chatButton,callButton, focusButton, accostButton;
    private ImageView avatarImage, focusIcon;
    private TextView focusText;

    private AnimatorSet breathAnimator, heartbeatAnimator;
    /**
     * Read by both animators' end listeners: while true they do not restart their loop, which lets
     * restartAnimations stop them with cancel().
     */
    private boolean animationPaused;

    /**
     * Ids of the gift and message from the last sendAccost call, passed to AccostAsyncTask with
     * the profile user id.
     */
    private String giftId = "";
    private String msgId = "";

    /**
     * Remembered so setGender recomputes accost info only when the gender actually changes; for
     * example, setGender("1") twice only recomputes once.
     */
    private String gender = "";
    private AccostInfo accostInfo;
    /**
     * Turns false once task 15 delivers accost info, after which setGender no longer replaces that
     * info.
     */
    private boolean autoAccost = true;
    private CallChoice callChoice;   // the call button's call choice while its tasks run

    /**
     * Local relation cache, written when a follow is cancelled and queried after blacklist
     * removal.
     */
    private UserCacheManager followCache = new UserCacheManager();

    public UserinfoBottomView3(Context context) {
        this(context,null);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The annotation is present on this class, so registration happens for every instance;
        // unregisterEvents makes the same check to undo it.
        if (UserinfoBottomView3.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }

        LayoutInflater.from(context).inflate(R.layout.view_userinfo_bottom3, this);
        initViews();

        // The Handler is bound to the constructing thread's looper. The delay gives setData time
        // to show or hide the call button, which startBreathAnimation reads to pick its scale
        // range.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startBreathAnimation();
                startHeartbeatAnimation();
            }
        }, 500);
    }

    /**
     * The default EventBus keeps a reference to each registered subscriber until it is
     * unregistered, so the host should call this when the page goes away.
     */
    public void unregisterEvents(){
        if (UserinfoBottomView3.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void release(){

    }

    /** As UserinfoBottomView.reset: the page refresh keeps this view as it is. */
    public void reset() {
        // nothing
    }

    /**
     * Looks up every button and sets this view as the click listener. The detail activity is taken
     * from the context because all later actions read its userInfo.
     */
    private void initViews() {
        if (getContext() instanceof UserInfoDetailActivity) {
            this.detailActivity = (UserInfoDetailActivity) getContext();
        }
        // followButton and unfollowButton are shown as a pair, one at a time; updateFollowButtons
        // chooses which based on the blacklist.
        followButton = findViewById(R.id.baseLayout_userinfoBottom);
        followButton.setOnClickListener(this);
        unfollowButton = findViewById(R.id.ll_unfollow);
        unfollowButton.setOnClickListener(this);
        chatButton = findViewById(R.id.chatLayout_userinfoBottom);
        chatButton.setOnClickListener(this);
        accostButton = findViewById(R.id.accostLayout_userinfoBottom);
        avatarImage = findViewById(R.id.iv_me);
        accostButton.setOnClickListener(this);
        focusButton = findViewById(R.id.focusLayout_userinfoBottom);
        focusButton.setOnClickListener(this);
        callButton = findViewById(R.id.callLayout_userinfoBottom);
        callButton.setOnClickListener(this);
        focusIcon = findViewById(R.id.iv_focus);
        focusText = findViewById(R.id.tv_focus_tip);


        // The accost label is read once from AccostManager at inflate time; later changes there
        // are not reflected.
        TextView accostTextView = findViewById(R.id.label_text);
        accostTextView.setText(AccostManager.getInstance().getAccostButtonText());

        ViewHelper.getInstance().setupView(followButton);
    }

    /**
     * Delivered on the main thread, so button and label updates here are done directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> message) {
        switch (message.getCode()) {
            case "EVENT_CODE_0016":
                if (message.getData() instanceof FocusStatusData) {
                    FocusStatusData data = (FocusStatusData) message.getData();
                    // Ignore follow changes that belong to another user
                    if (detailActivity == null || detailActivity.getProfileUserId() == null || detailActivity.getProfileUserId().equals(data.getUserId())) {
                        // If no activity or profile id is known, the event is applied without the
                        // user-id filter.
                        boolean isFollowed = data.isFollowed();
                        // A followed state hides the follow prompt (GONE shows the followed
                        // label); updateFollowStatus then adjusts the isfollowed code to match.
                        setFocusVisibility(isFollowed ? GONE : VISIBLE);
                        updateFollowStatus(isFollowed);
                    }
                }
                break;
            // Both codes only recompute the follow/blacklist button pair. This view sends 0025
            // itself after a successful blacklist removal, so it also refreshes on its own events.
            case "EVENT_CODE_0057":
                if (isUserValid()) {
                    updateFollowButtons(detailActivity.userInfo);
                }
                break;
            case "EVENT_CODE_0025":
                if (isUserValid()) {
                    updateFollowButtons(detailActivity.userInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null user changes nothing. isfollowed "1" or "2" counts as followed; any other value,
     * including null, shows the follow prompt. The focus label is only touched when the user id is
     * non-empty, but the blacklist buttons are always recomputed.
     */
    public void setData(UserInfo user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUserid())) {
                if ("2".equals(user.getIsfollowed()) || "1".equals(user.getIsfollowed())) {
                    setFocusVisibility(GONE);
                } else {
                    setFocusVisibility(VISIBLE);
                }
            }

            updateFollowButtons(user);

            // With the call button shown, the accost button gets weight 1; without it, weight 2,
            // so the accost button takes the call button's share of the row. updateCallButton
            // applies the same rule.
            if ("1".equals(user.getShow_call_btn())) {
                callButton.setVisibility(VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accostButton.getLayoutParams();
                params.weight = 1;
                accostButton.setLayoutParams(params);
            } else {
                callButton.setVisibility(GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accostButton.getLayoutParams();
                params.weight = 2;
                accostButton.setLayoutParams(params);
            }
        }
    }

    public void setButtonBackground(int resId) {
        if (accostButton != null) {
            accostButton.setBackgroundResource(resId);
        }
    }

    /**
     * Returns null when the profile data came from cache, so a cached chat background is never
     * sent with a gift.
     */
    private String getChatMessageBg() {
        return (detailActivity != null && detailActivity.userInfo != null && !detailActivity.userInfo.isFromCache()) ? detailActivity.userInfo.getChat_message_bg() : null;
    }

    /**
     * Empty input and the current gender are ignored. Otherwise the gender is stored, and accost
     * info is recomputed from it unless task 15 already supplied fixed info.
     */
    public void setGender(String gender) {
        if (StringUtils2.isNotEmpty(gender) && !gender.equals(this.gender)) {
            this.gender = gender;
            if (autoAccost) {
                accostInfo = CommonUtils.getAccostInfo(gender);
            }
        }
    }

    /**
     * Replaces accost info with the default set regardless of autoAccost or gender.
     */
    public void getAccost() {
        accostInfo = CommonUtils.getDefaultAccostInfo();
    }

    /**
     * One breath scales the accost button 1.0 → start → end → 1.0 over 1200 ms, about 400 ms per
     * segment. The range is wider when the call button is visible: 0.92–1.08 instead of 0.94–1.06.
     * Visibility is read only when the animation is built, so later updateCallButton calls do not
     * change the range.
     */
    private void startBreathAnimation() {
        breathAnimator = new AnimatorSet();
        float startScale;
        float endScale;
        if (callButton != null && callButton.getVisibility() == View.VISIBLE){
            startScale = 0.92f;
        } else {
            startScale = 0.94f;
        }
        if (callButton != null && callButton.getVisibility() == View.VISIBLE){
            endScale = 1.08f;
        } else {
            endScale = 1.06f;
        }

        final ObjectAnimator animatorY = ObjectAnimator.ofFloat(accostButton, "scaleY", 1.0f, startScale, endScale, 1.0f);
        animatorY.setDuration(1200);
        animatorY.setInterpolator(new LinearInterpolator());

        final ObjectAnimator animatorX = ObjectAnimator.ofFloat(accostButton, "scaleX", 1.0f, startScale, endScale, 1.0f);
        animatorX.setDuration(1200);
        animatorX.setInterpolator(new LinearInterpolator());

        breathAnimator.play(animatorX).with(animatorY);
        breathAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Stops the loop for good once the hosting context is destroyed, so no animation
                // keeps running on a dead page.
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Looping is done by restarting the set from its end callback. On Android,
                // cancel() also triggers onAnimationEnd, which is why animationPaused must be true
                // before any cancel, or the loop would restart at once.
                if (!animationPaused) {
                    breathAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        breathAnimator.start();
    }

    /**
     * One beat takes 1200 ms, the same period as the breath loop: a 40 ms hold at 1.0, an 800 ms
     * squeeze to 0.8 and swell to 1.25 (Y) / 1.2 (X), then 360 ms back to 1.0. X and Y use
     * different peaks, so the avatar stretches slightly vertically at the top of the beat.
     */
    private void startHeartbeatAnimation() {
        heartbeatAnimator = new AnimatorSet();
        final ObjectAnimator scaleYFirst = ObjectAnimator.ofFloat(avatarImage, "scaleY", 1.0f, 1.0f);
        scaleYFirst.setDuration(40);
        final ObjectAnimator scaleXFirst = ObjectAnimator.ofFloat(avatarImage, "scaleX", 1.0f, 1.0f);
        scaleXFirst.setDuration(40);
        final ObjectAnimator scaleYSecond = ObjectAnimator.ofFloat(avatarImage, "scaleY", 1.0f, 0.8f, 1.25f);
        scaleYSecond.setDuration(800);
        scaleYSecond.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleXSecond = ObjectAnimator.ofFloat(avatarImage, "scaleX", 1.0f, 0.8f, 1.2f);
        scaleXSecond.setDuration(800);
        scaleXSecond.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleYThird = ObjectAnimator.ofFloat(avatarImage, "scaleY", 1.25f, 1.0f);
        scaleYThird.setDuration(360);
        scaleYThird.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleXThird = ObjectAnimator.ofFloat(avatarImage, "scaleX", 1.2f, 1.0f);
        scaleXThird.setDuration(360);
        scaleXThird.setInterpolator(new LinearInterpolator());

        // Each pair of X/Y animators runs together inside its own set, and the three sets play one
        // after another.
        final AnimatorSet firstSet = new AnimatorSet();
        firstSet.play(scaleXFirst).with(scaleYFirst);
        final AnimatorSet secondSet = new AnimatorSet();
        secondSet.play(scaleXSecond).with(scaleYSecond);
        final AnimatorSet thirdSet = new AnimatorSet();
        thirdSet.play(scaleXThird).with(scaleYThird);
        heartbeatAnimator.playSequentially(firstSet, secondSet, thirdSet);

        heartbeatAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                if (!animationPaused) {
                    heartbeatAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        heartbeatAnimator.start();
    }

    /**
     * VISIBLE shows the not-followed icon and label; any other value shows the followed ones.
     * onClick compares this label text to decide between following and unfollowing, so the two
     * texts here must match the literal checked there.
     */
    private void setFocusVisibility(int visibility) {
        if (focusIcon != null && focusText != null) {
            if (visibility == VISIBLE) {
                focusIcon.setImageResource(R.drawable.icon_focus);
                focusText.setText("关注");
            } else {
                focusIcon.setImageResource(R.drawable.icon_focused);
                focusText.setText("已关注");
            }
        }
    }

    // Stops the looping animations while the accost animation plays, then resumes them
    private void restartAnimations() {
        // Set before cancelling, since cancel() fires the end listeners, which would otherwise
        // restart the loops.
        animationPaused = true;
        if (breathAnimator != null) {
            breathAnimator.cancel();
            // Scale is reset by hand because cancel() leaves the animated properties at whatever
            // value they had reached.
            accostButton.clearAnimation();
            accostButton.setScaleY(1);
            accostButton.setScaleX(1);
        }
        if (heartbeatAnimator != null) {
            heartbeatAnimator.cancel();
            avatarImage.clearAnimation();
            avatarImage.setScaleY(1);
            avatarImage.setScaleX(1);
        }
        // The loops restart only from this finish callback, which also clears animationPaused; if
        // the accost animation never reports finish, the loops stay stopped.
        AccostManager.getInstance().playUserInfoAccostAnim(getContext(), avatarImage, new FinishListener() {
            @Override
            public void onFinish() {
                animationPaused = false;
                if (heartbeatAnimator != null) {
                    heartbeatAnimator.start();
                }
                if (breathAnimator != null) {
                    breathAnimator.start();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every button requires a loaded profile with a non-blank user id; otherwise the click
        // does nothing.
        if (!isUserValid()) {
            return;
        }
        switch (v.getId()) {
            case R.id.accostLayout_userinfoBottom:
            case R.id.tv_tips:
                // When checkAccostPopup returns true, the click ends here, and onAccostClick runs
                // later only if the popup reports mode 1. When it returns false, the accost
                // proceeds at once.
                if (AccostManager.getInstance().checkAccostPopup(getContext(), new ResultCallback() {
                    @Override
                    public void callback(int mode, Object obj) {
                        if (mode == 1) {
                            onAccostClick();
                        }
                    }

                    @Override
                    public void callback(int mode, Object obj, Object obj2, Object extraObj) {
                    }
                })) {
                    return;
                }
                onAccostClick();
                break;
            case R.id.focusLayout_userinfoBottom:
                if (detailActivity != null && detailActivity.userInfo != null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    // The current label text acts as the follow state: the not-followed label
                    // starts AddFollowAsyncTask, any other label starts CancelFocusTask. Both
                    // results arrive in doAfterAscTask.
                    if ("关注".equals(focusText.getText().toString())) {
                        new AddFollowAsyncTask(this).startTask(new String[]{detailActivity.userInfo.getUserid()});
                        return;
                    } else {
                        new CancelFocusTask(this).startTask(new String[]{detailActivity.userInfo.getUserid()});
                        return;
                    }
                }
                return;
            case R.id.callLayout_userinfoBottom:
                AnalyticsEvents.trackEventById(108);
                (callChoice = new CallChoice(detailActivity, detailActivity.userInfo)).showCallChoice();
                break;
            case R.id.chatLayout_userinfoBottom:
                AnalyticsEvents.onEvent(AnalyticsEvents.grzySx);
                if (!isUserValid()) {
                    break;
                }
                AnalyticsEvents.trackEventById(13);
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(detailActivity, "网络异常，请检查网络", 1);
                    return;
                }
                // Ids listed in UserConstants.secretaryID open ChatActivity directly and never see
                // the message popup.
                if (UserConstants.secretaryID.contains(detailActivity.userInfo.getUserid())) {
                    Intent intent = new Intent(detailActivity, ChatActivity.class);
                    intent.putExtra("userid", detailActivity.userInfo.getUserid());
                    intent.putExtra("distance", detailActivity.userInfo.getDistance());
                    detailActivity.startActivity(intent);
                    break;
                }
                try {
                    // A local record is created when none exists, so the popup-shown flag can be
                    // stored for first-time contacts too.
                    UserLocalEntity entity = UserLocalDBDao.getInstance().queryByUserId(detailActivity.userInfo.getUserid());
                    if (entity == null) {
                        entity = new UserLocalEntity();
                        entity.setUserid(detailActivity.userInfo.getUserid());
                        entity.setIsShowMessagePopup("0");
                    }
                    // The popup appears when isfollowed is not exactly "1" and the profile carries
                    // popup data with button text. For example, a user with isfollowed "2" and
                    // button text still gets the popup, and the chat opens only if its item is
                    // tapped.
                    if (!"1".equals(detailActivity.userInfo.getIsfollowed()) && detailActivity.userInfo.getSend_message_popup() != null && StringUtils2.isNotEmpty(detailActivity.userInfo.getSend_message_popup().getButton())) {
                        final ArrayList<TipsItem> list = new ArrayList<>();
                        String item = StringUtils2.emptyIfNull(detailActivity.userInfo.getSend_message_popup().getButton());
                        list.add(new TipsItem(1, item, 0, 1));
                        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
                        dialog.setItems(list);
                        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                                dialog.dismiss();
                                TipsItem tipsItem = (TipsItem) arg0.getItemAtPosition(position);
                                if (tipsItem != null && tipsItem.getType() == 1) {
                                    // ShareTime is written only while it is still 0, so it keeps
                                    // the time of the first chat opened from here.
                                    if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0) {
                                        PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                                    }
                                    openChat();
                                }
                            }
                        });
                        dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
                        // The flag is stored as soon as the dialog is shown, whether or not the
                        // user taps its item.
                        entity.setIsShowMessagePopup("1");
                        UserLocalDBDao.getInstance().insertOrReplace2(entity);
                        return;
                    }
                    if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0) {
                        PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                    }
                    openChat();
                } catch (Exception e) {
                    if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0) {
                        PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                    }
                    openChat();
                }
                break;
            case R.id.ll_unfollow:
                if (!isUserValid()) {
                    break;
                }
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(detailActivity, "网络异常，请检查网络", 1);
                    return;
                }
                // The result arrives in onDataLoaded as task 6, which swaps the buttons back on
                // success.
                new UserBlacklistMoveTask(this).startTask(new String[]{detailActivity.userInfo.getUserid()});
                break;
        }
    }

    private boolean isUserValid() {
        return detailActivity != null && detailActivity.userInfo != null && !StringUtil2.isBlank(detailActivity.userInfo.getUserid());
    }

    /**
     * Sends nothing without a valid user or accost info. The confirmation dialog appears once per
     * logged-in account, because its preference key includes the session user id; after
     * confirming, or on later clicks, the accost is sent directly. The background choice compares
     * the profile gender with "1", so that gender must be non-null.
     */
    private void showAccostTips() {
        if (!isUserValid() || accostInfo == null) {
            return;
        }
        if (!PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false)) {
            final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
            tipsDialog.setBackgroundRes(detailActivity.userInfo.getGender().equals("1") ? R.drawable.chat_tips_bg_man : R.drawable.chat_tips_bg_woman);
            tipsDialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void cancel() { }

                @Override
                public void onConfirm(String tag) {
                    tipsDialog.dismiss();
                    PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                    sendAccost(accostInfo);
                }
            });
            tipsDialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo);
        }
    }

    /**
     * accost_tips_clicked is set on both paths, so it is set even when the network check fails and
     * nothing is sent.
     */
    private void onAccostClick() {
        AnalyticsEvents.onEvent(AnalyticsEvents.grzyDs);
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showMessage(detailActivity, "网络异常，请检查网络", 1);
            PreferenceUtils.putBoolean("accost_tips_clicked", true);
        } else {
            showAccostTips();
            PreferenceUtils.putBoolean("accost_tips_clicked", true);
        }
    }

    /**
     * Sending is handed to SendGiftIntentService with a fixed count of "1" and blog id 0. The
     * toast flag follows whether text accost is enabled in AccostManager.
     */
    public void sendGift(String message, Gift gift, UserInfo.MessageTips messageTips, String chatBg) {
        if (!isUserValid()) {
            return;
        }
        detailActivity.startService(new Intent(detailActivity, SendGiftIntentService.class)
                .putExtra("gift", gift)
                .putExtra("userId", detailActivity.userInfo.getUserid())
                .putExtra("mBlog_id", 0)
                .putExtra("accostText", message)
                .putExtra("accostMessageTips", messageTips)
                .putExtra("accostChatMessageBg", chatBg)
                .putExtra("accostShowToast", AccostManager.getInstance().isTextAccostEnabled())
                .putExtra("gift_number", "1"));
    }

    /**
     * Requires info with non-null gift and message parts. Coins and price are parsed with
     * parseIntOrZero, so unparsable values count as 0. For example, coins "5" against price "10"
     * gives 5 < 10: a confirm dialog is shown and nothing is sent. With price "abc" the check is 5
     * < 0, so the send goes ahead.
     */
    public void sendAccost(AccostInfo info) {
        if (!isUserValid()) {
            return;
        }
        giftId = info.getGift_info().getId();
        msgId = info.getMsg_info().getId();

        if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(info.getGift_info().getPrice()) * 1) {
            CommonUtils.showConfirmDialog(detailActivity, "");
            return;
        }

        sendGift(info.getMsg_info().getContent(), info.getGift_info(), detailActivity.userInfo.getMessage_tips(), getChatMessageBg());

        // The gift is sent even to one's own profile, but the accost task and its analytics event
        // are skipped there.
        if (!CommonUtils.isCurrentUser(detailActivity.userInfo.getUserid())) {
            new AccostAsyncTask(this).startTask(new String[]{detailActivity.userInfo.getUserid(), giftId, msgId, "userinfo", "1"});
            AnalyticsEvents.trackEventById(105);
        }

        // Tells the nearby list and the "me" page that an accost happened, then plays the accost
        // animation with the loops paused.
        RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        restartAnimations();
    }

    /** The permission pages' answers (9911, 9912, UserInfoDetailFragment3): the call choice goes on. */
    public void checkCallPermissions() {
        if (callChoice != null) callChoice.checkCallPermissions();
    }

    /**
     * Does nothing unless the call button has been clicked at least once and created a CallChoice.
     */
    public void startAudioCall() {
        if (callChoice != null) callChoice.startAudioCall();
    }

    // 6: blacklist removal, 15: accost info
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        switch (taskId) {
            case 15:
                Object accostValue = result.get("accostInfo");
                if (accostValue instanceof AccostInfo) {
                    accostInfo = (AccostInfo) accostValue;
                    // From here on, setGender keeps this server-provided info instead of
                    // recomputing it.
                    autoAccost = false;
                }
                break;
            case 6:
                if (isUserValid()) {
                    // Only a successful removal changes the UI; a failure is silent.
                    if ((boolean) result.get("suc")) {
                        // After removal from the blacklist, the profile is treated as not
                        // followed: isfollowed becomes "0" and the follow prompt is shown.
                        unfollowButton.setVisibility(View.GONE);
                        followButton.setVisibility(View.VISIBLE);
                        String userId = detailActivity.userInfo.getUserid();
                        followCache.isBlacklisted(userId);
                        if (detailActivity != null && detailActivity.userInfo != null) {
                            detailActivity.userInfo.setIsfollowed("0");
                        }
                        setFocusVisibility(VISIBLE);
                        DialogUtil.showMessage(detailActivity, "移出成功", 0);
                        // This view also receives 0025 and recomputes the buttons from
                        // BlacklistManager, so the swap above holds only if the manager no longer
                        // lists the user.
                        EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0025", userId));
                        ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts EVENT_CODE_0090 before launching the chat; does nothing if the profile is no longer
     * valid.
     */
    private void openChat() {
        if (isUserValid()) {
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0090"));
            Intent intent = new Intent(detailActivity, NewChatActivity.class);
            intent.putExtra("userid", detailActivity.userInfo.getUserid());
            intent.putExtra("distance", detailActivity.userInfo.getDistance());
            intent.putExtra("KEY_USERINFO_BASE", 1);
            detailActivity.startActivity(intent);
        }
    }

    public void updateCallButton(String isShow) {
        if ("1".equals(isShow)) {
            callButton.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accostButton.getLayoutParams();
            params.weight = 1;
            accostButton.setLayoutParams(params);
        } else {
            callButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) accostButton.getLayoutParams();
            params.weight = 2;
            accostButton.setLayoutParams(params);
        }
    }

    /**
     * The blacklist is looked up for the current session account. Only a valid profile found in it
     * shows the removal button; every other case, including an empty user id, shows the follow
     * button.
     */
    private void updateFollowButtons(UserInfo user) {
        boolean isBlack = BlacklistManager.getInstance(AppSession.getInstance().getUserId()).contains(StringUtils2.emptyIfNull(user.getUserid()));
        if (isUserValid() && isBlack) {
            followButton.setVisibility(View.GONE);
            unfollowButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives results of the follow and cancel-follow tasks; any other bean type is ignored.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        // On success (errno 0), the server's isfollowed replaces the local one and EVENT_CODE_0016
        // is posted with followed = true. When that event comes back to this view,
        // updateFollowStatus only changes "0" or "3", so a server value such as "2" stays. A
        // server message is shown as a toast whether or not the request succeeded.
        if (result instanceof AddFollowBean) {
            if (result.getErrno() == 0) {
                AddFollowBean addFollowBean = (AddFollowBean) result;
                if (detailActivity.userInfo != null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    detailActivity.userInfo.setIsfollowed(addFollowBean.getIsfollowed());
                }
                setFocusVisibility(GONE);
                EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0016", new FocusStatusData(addFollowBean.getFollowUserId(), true)));
            }
            if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastMessage(result.getContent());
            }
        } else if (result instanceof DelfollowBean) {
            if (result.getErrno() == 0) {
                // Stops if the hosting activity is already invalid, so no state is written to a
                // closed page.
                UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
                if (CommonUtils.isActivityInvalid(activity)) {
                    return;
                }
                // Timestamp format used for the relation record written to the local cache.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // "1" becomes "3" and any other non-empty value becomes "0", and the same code is
                // written to the relation cache with the current time. The 0016 event posted below
                // then leaves both values as they are, since updateFollowStatus only maps "2" and
                // "1" when unfollowing.
                if (StringUtils2.isNotEmpty(activity.userInfo.getIsfollowed())) {
                    if ("1".equals(activity.userInfo.getIsfollowed())) {
                        activity.userInfo.setIsfollowed("3");
                        if (StringUtils2.isNotEmpty(activity.userInfo.getUserid())) {
                            followCache.tryInsertRelation(activity.userInfo.getUserid(), "3", sdf.format(new Date()));
                        }
                    } else {
                        activity.userInfo.setIsfollowed("0");
                        if (StringUtils2.isNotEmpty(activity.userInfo.getUserid())) {
                            followCache.tryInsertRelation(activity.userInfo.getUserid(), "0", sdf.format(new Date()));
                        }
                    }
                }
                // The remark is cleared along with the follow, and the follow/fans list is told to
                // refresh.
                activity.userInfo.setRemark("");
                RxEventBus.getInstance().post(FocusFansListFragment.class.getName(), new EventMsg(1, null));
                EventBus2.getInstance().sendEvent(new EventMessage("EVENT_CODE_0016", new FocusStatusData(((DelfollowBean) result).getFollowUserId(), false)));
                // The server message takes priority over the default success toast.
                if (!TextUtils.isEmpty(result.getContent())) {
                    CommonUtils.showToastMessage(result.getContent());
                } else {
                    CommonUtils.showToastMessage("成功取消关注");
                }

                UserCacheManager userCacheManager = followCache;
                userCacheManager.isFollowed(ApplicationBase.getCurrentUser().getUserid(), String.valueOf(StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUser().getFollowing())));
                // Broadcasts a follow/fans change with type 1 through the application context.
                Intent intent = new Intent(BroadcastActions.liveFollowAndFansChange);
                intent.putExtra("type", 1);
                ApplicationBase.instance.sendBroadcast(intent);
            } else if (!TextUtils.isEmpty(result.getContent())) {
                CommonUtils.showToastMessage(result.getContent());
            }
        }
    }

    /**
     * Keeps userInfo's isfollowed code in step with a follow-state event. Following maps "0" → "2"
     * and "3" → "1"; unfollowing maps "2" → "0" and "1" → "3". Any other value is left unchanged.
     * For example, an unfollow event on "1" gives "3", and a second unfollow event leaves "3" as
     * it is.
     */
    private void updateFollowStatus(boolean isFollowed) {
        if (!isUserValid()) {
            return;
        }
        if (isFollowed) {
            if ("0".equals(detailActivity.userInfo.getIsfollowed())) {
                detailActivity.userInfo.setIsfollowed("2");
            } else if ("3".equals(detailActivity.userInfo.getIsfollowed())) {
                detailActivity.userInfo.setIsfollowed("1");
            }
        } else {
            if ("2".equals(detailActivity.userInfo.getIsfollowed())) {
                detailActivity.userInfo.setIsfollowed("0");
            } else if ("1".equals(detailActivity.userInfo.getIsfollowed())) {
                detailActivity.userInfo.setIsfollowed("3");
            }
        }
    }
}
