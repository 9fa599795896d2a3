/*
 * A bottom action bar for a user profile screen. Depending on a cached greeting relation with the
 * shown user, it offers either chat and gift buttons or a single move-out button, and it can show
 * a tips bubble that invites a greeting. A greeting (an "accost") goes through a once-per-account
 * confirm dialog, a coin check, a gift service, an async task and refresh events. The constructor
 * registers for events, inflates the layout, runs initViews and then starts the bounce. The host
 * must set accostInfo (getAccost or task 15) before greetings do anything, and it must call
 * onDetach to unregister and cancel the pending bubble hide.
 */
package com.obdario.nearby.view.userinfoview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.UserLocalDBDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.cache.relation.AccostRelationCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.item.TipsItem;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.UserBlacklistMoveTask;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor and onDetach both check this annotation by reflection, so registration and
 * unregistration stay paired.
 */
@EventBusEnabled
public class UserinfoBottomView2 extends FrameLayout implements View.OnClickListener, DataCallback {
    /**
     * Holds the gift id of the last greeting sent. sendAccost copies it from accostInfo and passes
     * it to AccostAsyncTask; it is empty until the first send.
     */
    private String giftId = "";
    /**
     * Holds the message id of the last greeting, set and used together with giftId.
     */
    private String msgId = "";
    private LinearLayout layoutChat;
    private LinearLayout layoutGift;
    private LinearLayout layoutMoveOut;
    /**
     * Stays null until getAccost or a task 15 result fills it; while it is null, showAccostDialog
     * returns without doing anything.
     */
    private AccostInfo accostInfo;
    private ImageView ivBounce;
    /**
     * Set only when the inflating context is a UserInfoDetailActivity. Otherwise it stays null,
     * hasTargetUser returns false and every click does nothing.
     */
    private UserInfoDetailActivity userInfoActivity;
    private TextView tvTips;
    public UserinfoBottomView2(Context context) {
        this(context, null);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoBottomView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (UserinfoBottomView2.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
        // Inflating into this view attaches the children, so this must run before initViews looks
        // them up with findViewById.
        LayoutInflater.from(context).inflate(2131495199, this);
        initViews();
        // Runs after initViews because ivBounce is assigned there.
        startBounceAnimation();
    }

    private void startBounceAnimation() {
        // Tag 0 is set when the bounce starts; onDetach changes it to -1. The scale runs 1.0 to
        // 1.3 and back to 1.0 over 1000 ms.
        ivBounce.setTag(0);
        ViewAnimations.scale(ivBounce, 1000L, 1000, false, new BounceInterpolator(), 1.0f, 1.3f, 1.0f);
    }

    /**
     * The guard most actions use: true only when there is a host activity, it has userInfo, and
     * the user id is not blank.
     */
    private boolean hasTargetUser() {
        return userInfoActivity != null
                && userInfoActivity.userInfo != null
                && !StringUtil2.isBlank(userInfoActivity.userInfo.getUserid());
    }

    /**
     * Only used after a successful move-out result (task 6).
     */
    private UserCacheManager blackListManager = new UserCacheManager();

    /**
     * Schedules hideTipsRunnable 6500 ms after the per-user bubble animation starts. A click or
     * onDetach removes the pending hide, but only when the animation type is "2", the only type
     * that posts it.
     */
    private Handler handler = new Handler();
    Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvTips != null) {
                tvTips.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Fade variant of the bubble. It shows until the user has clicked the bubble once, because
     * onClick stores "accost_tips_clicked" for non-"2" types. The pop-in animation plays only
     * until it first finishes, which writes "1" to ACCOST_TIPS_ANIMATION_SHOWED. Nothing hides
     * this bubble automatically.
     */
    private void showAccostTipsFade() {
        boolean showed = PreferenceUtils.getBoolean("accost_tips_clicked", false);
        if (!showed) {
            tvTips.setVisibility(VISIBLE);
            tvTips.setOnClickListener(this);
            String tipsAnimShowed = PreferenceManager2.getInstance().getString("ACCOST_TIPS_ANIMATION_SHOWED", "0");
            if (!"1".equals(tipsAnimShowed)) {
                ObjectAnimator alpha0 = ObjectAnimator.ofFloat(tvTips, "alpha", 0, 0);
                alpha0.setDuration(600);
                ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(tvTips, "scaleX", 0f, 1.0f);
                scaleX1.setDuration(1000);
                ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(tvTips, "scaleY", 0f, 1.0f);
                scaleY1.setDuration(1000);
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(tvTips, "alpha", 0, 1f);
                alpha1.setDuration(1000);

                AnimatorSet animatorSet = new AnimatorSet();
                // Both play(scaleX1) calls refer to the same node, so the rules combine. alpha0
                // holds the bubble invisible for 600 ms, then the X and Y scale and the fade-in
                // run together from 600 to 1600 ms.
                animatorSet.play(scaleX1).after(alpha0);
                animatorSet.play(scaleX1).with(scaleY1).with(alpha1);
                animatorSet.start();
                // The flag is written only when the set ends, so a run that never completes shows
                // the animation again next time.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PreferenceManager2.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
                    }
                });
            }
        }
    }

    /**
     * Per-user variant. The shown flag lives in a UserCacheExtEntity keyed by the normalized
     * profile id. A missing entity is created, and the flag is saved before the animation, so
     * reopening the same profile returns early.
     */
    private void showAccostTipsAnimation() {
        if (userInfoActivity == null) {
            return;
        }
        String userId = StringUtils2.normalize(userInfoActivity.getProfileUserId());
        UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(userId);
        if (entity != null && entity.isShowAccostTips()) {
            return;
        }
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setShowAccostTips(true);
        AppCacheDao.getInstance().saveUserCacheExt(userId, entity);
        tvTips.setVisibility(VISIBLE);
        tvTips.setOnClickListener(this);
        // Pivot at bottom center, so the bubble grows up from its base. The sizes are measured
        // because the view may not be laid out yet while the constructor runs.
        tvTips.setPivotX(DeviceUiUtils.measureViewWidth(tvTips) / 2);
        tvTips.setPivotY(DeviceUiUtils.measureViewHeight(tvTips));

        ObjectAnimator alpha0 = ObjectAnimator.ofFloat(tvTips, "alpha", 0, 0);
        alpha0.setDuration(600);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(tvTips, "scaleX", 0f, 1.0f);
        scaleX1.setDuration(1500);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(tvTips, "scaleY", 0f, 1.0f);
        scaleY1.setDuration(1500);
        ObjectAnimator alpha1 = ObjectAnimator.ofFloat(tvTips, "alpha", 0, 1f);
        alpha1.setDuration(1500);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(tvTips, "scaleX", 1.0f, 0.95f);
        scaleX2.setDuration(500);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(tvTips, "scaleY", 1.0f, 0.95f);
        scaleY2.setDuration(500);

        ObjectAnimator scaleX3 = ObjectAnimator.ofFloat(tvTips, "scaleX", 0.95f, 1.0f);
        scaleX3.setDuration(500);
        ObjectAnimator scaleY3 = ObjectAnimator.ofFloat(tvTips, "scaleY", 0.95f, 1.0f);
        scaleY3.setDuration(500);

        ObjectAnimator scaleX4 = ObjectAnimator.ofFloat(tvTips, "scaleX", 1.0f, 0.97f);
        scaleX4.setDuration(500);
        ObjectAnimator scaleY4 = ObjectAnimator.ofFloat(tvTips, "scaleY", 1.0f, 0.97f);
        scaleY4.setDuration(500);

        ObjectAnimator scaleX5 = ObjectAnimator.ofFloat(tvTips, "scaleX", 0.97f, 1.0f);
        scaleX5.setDuration(500);
        ObjectAnimator scaleY5 = ObjectAnimator.ofFloat(tvTips, "scaleY", 0.97f, 1.0f);
        scaleY5.setDuration(500);

        // Timeline: hidden 0 to 600 ms, grows and fades in 600 to 2100 ms, dips to 0.95 by 2600,
        // returns by 3100, dips to 0.97 by 3600 and returns by 4100. The hide posted at 6500 ms
        // leaves about 2400 ms at rest.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX1).after(alpha0);
        animatorSet.play(scaleX1).with(scaleY1).with(alpha1);

        animatorSet.play(scaleX2).after(alpha1);
        animatorSet.play(scaleX2).with(scaleY2);

        animatorSet.play(scaleX3).after(scaleX2);
        animatorSet.play(scaleX3).with(scaleY3);

        animatorSet.play(scaleX4).after(scaleX3);
        animatorSet.play(scaleX4).with(scaleY4);

        animatorSet.play(scaleX5).after(scaleX4);
        animatorSet.play(scaleX5).with(scaleY5);

        animatorSet.start();

        if (userInfoActivity != null && !userInfoActivity.isDestroyed()) {
            handler.postDelayed(hideTipsRunnable, 6500);
        }
    }

    /**
     * Fills accostInfo synchronously; the task 15 result in onDataLoaded is the other way it gets
     * set.
     */
    public void getAccost() {
        accostInfo = CommonUtils.getAccostInfo();
    }

    /**
     * A null userInfo leaves the buttons as they are.
     */
    public void setData(UserInfo userInfo) {
        if (userInfo != null) {
            updateButtons(userInfo);
        }
    }

    /**
     * The relation is looked up in the cache of the logged-in user against the normalized target
     * id. Example: when a relation exists and a target is known, chat and gift are hidden and only
     * move-out shows; any other case shows chat and gift.
     */
    private void updateButtons(UserInfo userInfo) {
        boolean relation = AccostRelationCache.forUser(AppSession.getInstance().getUserId())
                .checkRelation(StringUtils2.normalize(userInfo.getUserid()));

        if (hasTargetUser() && relation) {
            layoutChat.setVisibility(GONE);
            layoutGift.setVisibility(GONE);
            layoutMoveOut.setVisibility(VISIBLE);
        } else {
            layoutChat.setVisibility(VISIBLE);
            layoutGift.setVisibility(VISIBLE);
            layoutMoveOut.setVisibility(GONE);
        }
    }

    /**
     * tvTips is looked up before the bubble branch, which uses it. ivBounce is looked up last but
     * still before the constructor starts the bounce.
     */
    private void initViews() {
        if (getContext() instanceof UserInfoDetailActivity) {
            userInfoActivity = (UserInfoDetailActivity) getContext();
        }
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvTips.setVisibility(GONE);
        tvTips.setOnClickListener(this);

        // Stays false when there is no host or the profile id is empty, so the bubble can still
        // show in that case.
        boolean relation = false;
        if (userInfoActivity != null && !StringUtils2.isEmpty(userInfoActivity.getProfileUserId())) {
            relation = AccostRelationCache.forUser(AppSession.getInstance().getUserId())
                    .checkRelation(StringUtils2.normalize(userInfoActivity.getProfileUserId()));
        }

        // Remote flags: "1" enables the bubble when there is no relation. Type "2" picks the
        // per-user animation; any other value picks the fade variant.
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation()) && !relation) {
            if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                showAccostTipsAnimation();
            } else {
                showAccostTipsFade();
            }
        }

        layoutMoveOut = (LinearLayout) findViewById(R.id.layout_move_out);
        layoutMoveOut.setOnClickListener(this);

        layoutGift = (LinearLayout) findViewById(R.id.layout_gift);
        layoutGift.setOnClickListener(this);

        layoutChat = (LinearLayout) findViewById(R.id.layout_chat);
        layoutChat.setOnClickListener(this);

        ivBounce = (ImageView) findViewById(R.id.iv_bounce);
    }

    /**
     * Returns the chat background only for user info that was not loaded from cache; otherwise it
     * returns null.
     */
    private String getChatMessageBg() {
        if (userInfoActivity != null && userInfoActivity.userInfo != null && !userInfoActivity.userInfo.isFromCache()) {
            return userInfoActivity.userInfo.getChat_message_bg();
        }

        return null;
    }

    /**
     * Compares the stored "goldcoin" balance with the gift price, each parsed to 0 on failure.
     * Balance 5 with price 10 opens the confirm dialog and sends nothing. Balance 10 with price 10
     * sends, since the balance is not less than the price.
     */
    public void sendAccost(AccostInfo accostInfo) {
        if (hasTargetUser()) {
            giftId = accostInfo.getGift_info().getId();
            msgId = accostInfo.getMsg_info().getId();
            if (StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.parseIntOrZero(accostInfo.getGift_info().getPrice()) * 1) {
                CommonUtils.showConfirmDialog(userInfoActivity, "");
            } else {
                sendGiftService(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), getChatMessageBg());
                // No AccostAsyncTask or analytics event is sent when the target is the logged-in
                // user, but the gift service and the refresh events still run.
                if (!CommonUtils.isCurrentUser(userInfoActivity.userInfo.getUserid())) {
                    new AccostAsyncTask(UserinfoBottomView2.this).execute(new String[]{
                            userInfoActivity.userInfo.getUserid(), giftId, msgId, "userinfo", "1"
                    });
                    // 招呼事件统计
                    AnalyticsEvents.trackEventById(105);
                }
                // 刷新附近列表
                RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, null));

                // Notifies other listeners through EventBus2, after the refresh posted on
                // RxEventBus.
                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
            }
        }
    }

    /**
     * Starts SendGiftIntentService with a fixed mBlog_id of 0 and a gift_number of "1". An
     * exception while starting is caught and dropped, so sendAccost carries on with its task and
     * events.
     */
    public void sendGiftService(String accostText, Gift gift, String accostChatMessageBg) {
        try {
            if (hasTargetUser()) {
                userInfoActivity.startService(new Intent(userInfoActivity, SendGiftIntentService.class)
                        .putExtra("gift", gift).putExtra("userId", userInfoActivity.userInfo.getUserid())
                        .putExtra("mBlog_id", 0).putExtra("accostText", accostText).putExtra("accostChatMessageBg", accostChatMessageBg)
                        .putExtra("gift_number", "1"));
            }
        } catch (Exception e) {

        }
    }

    /**
     * The whole dispatch requires a target user. The chat button and the bubble share the greeting
     * path.
     */
    @Override
    public void onClick(View v) {
        if (hasTargetUser()) {
            switch (v.getId()) {
                case R.id.layout_chat:
                case R.id.tv_tips:
                    onAccostClicked();
                    // 隐藏气泡
                    if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
                        // Type "2" cancels the pending hide; other types record the click so
                        // showAccostTipsFade no longer shows the bubble.
                        handler.removeCallbacks(hideTipsRunnable);
                    } else {
                        PreferenceUtils.putBoolean("accost_tips_clicked", true);
                    }

                    // The bubble is hidden after any greeting click, whichever type is in use.
                    if (tvTips.getVisibility() == VISIBLE) {
                        tvTips.setVisibility(GONE);
                    }
                    break;
                // This button leads to a chat screen, not a gift flow: ChatActivity for ids in
                // UserConstants.secretaryID, NewChatActivity otherwise.
                case R.id.layout_gift:
                    AnalyticsEvents.onEvent(AnalyticsEvents.grzySx);
                    if (!hasTargetUser()) {
                        return;
                    }
                    AnalyticsEvents.trackEventById(13);

                    if (NetState.CheckNetConnection() == false) {
                        DialogUtil.showToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    if (UserConstants.secretaryID.contains(userInfoActivity.userInfo.getUserid())) {
                        Intent intent = new Intent(userInfoActivity, ChatActivity.class);
                        intent.putExtra("userid", userInfoActivity.userInfo.getUserid());
                        intent.putExtra("distance", userInfoActivity.userInfo.getDistance());
                        userInfoActivity.startActivity(intent);
                        return;
                    }
                    // A missing local record is created with popup flag "0". The popup shows when
                    // the target is not followed ("1") and the server supplies a non-empty button
                    // label; after showing it, the flag is saved as "1".
                    try {
                        UserLocalEntity userLocal = UserLocalDBDao.getInstance().queryByUserId(userInfoActivity.userInfo.getUserid());
                        if (userLocal == null) {
                            userLocal = new UserLocalEntity();
                            userLocal.setUserid(userInfoActivity.userInfo.getUserid());
                            userLocal.setIsShowMessagePopup("0");
                        }

                        if (!"1".equals(userInfoActivity.userInfo.getIsfollowed()) && userInfoActivity.userInfo.getSend_message_popup() != null &&
                                StringUtils2.isNotEmpty(userInfoActivity.userInfo.getSend_message_popup().getButton())) {
                            final ArrayList<TipsItem> items = new ArrayList<>();
                            String sendMsgPopTips = StringUtils2.normalize(userInfoActivity.userInfo.getSend_message_popup().getButton());
                            items.add(new TipsItem(1, sendMsgPopTips, 0, 1));
                            final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
                            dialog.setItems(items);
                            dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    dialog.dismiss();
                                    TipsItem item  = (TipsItem) parent.getItemAtPosition(position);
                                    if (item != null && item.getType() == 1) {
                                        // ShareTime is written only while it is still 0, so it
                                        // keeps the time of the first chat started.
                                        if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0L) {
                                            PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                                        }
                                        startChat();
                                    }
                                }
                            });
                            dialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
                            userLocal.setIsShowMessagePopup("1");
                            UserLocalDBDao.getInstance().insertOrReplace2(userLocal);
                        } else {
                            if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0L) {
                                PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                            }
                            startChat();
                        }
                    } catch (Exception e) {
                        if (Long.valueOf(PreferenceUtils.getLong("ShareTime", 0L)) == 0L) {
                            PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                        }
                        startChat();
                    }
                    break;
                // The move-out result comes back through onDataLoaded as task 6.
                case R.id.layout_move_out:
                    if (!hasTargetUser()) {
                        return;
                    }
                    if (NetState.CheckNetConnection() == false) {
                        DialogUtil.showToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    UserBlacklistMoveTask task = new UserBlacklistMoveTask(this);
                    task.execute(new String[]{userInfoActivity.userInfo.getUserid()});
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens NewChatActivity with the user id, the distance and KEY_USERINFO_BASE set to 1.
     */
    private void startChat() {
        if (hasTargetUser()) {
            Intent intent = new Intent(userInfoActivity, NewChatActivity.class);
            intent.putExtra("userid", userInfoActivity.userInfo.getUserid());
            intent.putExtra("distance", userInfoActivity.userInfo.getDistance());
            intent.putExtra("KEY_USERINFO_BASE", 1);
            userInfoActivity.startActivity(intent);
        }
    }

    /**
     * Records the analytics event before the network check, so clicks made while offline are still
     * counted.
     */
    private void onAccostClicked() {
        // 招呼操作统计
        AnalyticsEvents.onEvent(AnalyticsEvents.grzyDs);
        if (NetState.CheckNetConnection() == false) {
            DialogUtil.showToast(userInfoActivity, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        showAccostDialog();
    }

    /**
     * Key "popedAccostTips" plus the session user id, so each account confirms once. Confirm
     * stores the flag and sends; cancel stores nothing, so the next click shows the dialog again.
     * The dialog background depends on whether gender is "1".
     */
    private void showAccostDialog() {
        if (!hasTargetUser() || accostInfo == null) {
            return;
        }

        boolean showed = PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false);
        if (!showed) {
            final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            dialog.setBackgroundRes(userInfoActivity.userInfo.getGender().equals("1") ? 2131237201 : 2131237202);
            dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            dialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void onConfirm(String message) {
                    dialog.dismiss();
                    PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                    sendAccost(accostInfo);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(userInfoActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccost(accostInfo);
        }
    }

    /**
     * Empty; the view does nothing on resume.
     */
    public void onResume() {
    }

    /** As UserinfoBottomView.reset: the page refresh keeps this view as it is. */
    public void reset() {
        // nothing
    }

    /**
     * A plain method, not a View lifecycle callback, so the host has to call it to unregister and
     * stop the pending hide.
     */
    public void onDetach() {
        if (UserinfoBottomView2.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }

        // Marks the bounce view as detached, replacing the 0 set when the bounce started.
        ivBounce.setTag(-1);

        if ("2".equals(ApplicationBase.getAfterBean().getUser_accost_animation_type())) {
            handler.removeCallbacks(hideTipsRunnable);
        }
    }


    /**
     * Only task ids 15 and 6 are handled; others are ignored. Task 15 replaces accostInfo only
     * when the result is an AccostInfo.
     */
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        switch (taskId) {
            case 15:
                Object obj = result.get("accostInfo");
                if (obj instanceof AccostInfo) {
                    accostInfo = (AccostInfo) obj;
                }
                break;
            case 6:
                // On a successful move-out it shows chat and gift again, shows a toast and
                // broadcasts EVENT_CODE_0025 with the target id.
                if (hasTargetUser() && (boolean)result.get("suc")) {
                    layoutMoveOut.setVisibility(GONE);
                    layoutChat.setVisibility(VISIBLE);
                    layoutGift.setVisibility(VISIBLE);
                    String targetUserId = userInfoActivity.userInfo.getUserid();
                    blackListManager.isBlacklisted(targetUserId);
                    DialogUtil.showToast(userInfoActivity, "移出成功", 0);
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0025", targetUserId));
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Both handled codes recompute the buttons from the relation cache
     * when a target is known; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        String code = event.getCode();
        switch (code) {
            case "EVENT_CODE_0057":
                if (hasTargetUser()) {
                    updateButtons(userInfoActivity.userInfo);
                }
                break;
            case "EVENT_CODE_0025":
                if (hasTargetUser()) {
                    updateButtons(userInfoActivity.userInfo);
                }
                break;
        }

    }
}
