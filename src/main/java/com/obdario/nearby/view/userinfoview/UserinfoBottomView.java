/*
 * Bottom action bar for a user profile screen. From it the viewer can greet the user with a gift,
 * chat, open the gift shop, follow, share, place voice or video calls and remove the user from the
 * blacklist. The constructor registers with the greenrobot EventBus, inflates the layout and binds
 * every clickable child to onClick, while the host UserInfoDetailActivity supplies the shown user
 * through its userInfo field, which most actions re-check through hasUserInfo. Calls run as a
 * chain: a follow_button click fetches call options, the options dialog stores a type in
 * pendingCallType and starts an invite task, onDataLoaded reads that type, and only then are
 * permissions checked before a call screen opens. Follow and blacklist state come from setData or
 * from bus events and are shown by toggling paired layouts, and release undoes the bus
 * registration made in the constructor.
 */
package com.obdario.nearby.view.userinfoview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.dao.UserLocalDBDao;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.cache.blacklist.BlacklistCache;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.ResultStringTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.item.TipsItem;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.ViewAnimations;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.more.asynctask.UserBlacklistMoveTask;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.entity.AddFollowBean;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The constructor and release both test for this annotation at runtime, so removing it turns off
 * both the EventBus register and unregister, and onMessageEvent would no longer receive follow or
 * blacklist events.
 */
@EventBusEnabled
public class UserinfoBottomView extends FrameLayout implements View.OnClickListener, DataCallback, AscTaskCallback {
    private LinearLayout accostButton;
    private LinearLayout chatButton;
    /**
     * Set in initViews only when the inflating context is a UserInfoDetailActivity. Otherwise it
     * stays null, which makes hasUserInfo false and turns most actions into no-ops.
     */
    private UserInfoDetailActivity detailActivity;
    private LinearLayout followButton;
    private LinearLayout followedButton;
    private LinearLayout focusLayout;
    private LinearLayout focusedLayout;
    /**
     * Its tag is set to 0 when the bounce starts and to -1 in release.
     */
    private ImageView animatedIcon;
    private LinearLayout addBlacklistLayout;
    private LinearLayout removeBlacklistLayout;
    /**
     * Filled, together with messageId, from the chosen accost info in sendAccostWithGift just
     * before both are passed to AccostAsyncTask; both stay empty until the first send.
     */
    private String giftId = "";
    private String messageId = "";
    /**
     * Filled by getAccost or by onDataLoaded case 15. While it is null, showAccostDialog does
     * nothing, so tapping the greeting button has no effect.
     */
    private AccostInfo accostInfo;
    private TextView tipsView;
    /**
     * Call type picked in the options dialog: 0 for voice, 1 for video, -1 before any pick. It is
     * written by checkCallAvailability and read in onDataLoaded case 18, and it is not reset
     * afterwards, so a later invite result reuses the last choice.
     */
    private int pendingCallType = -1;
    private UserCacheManager blacklistManager = new UserCacheManager();
    /**
     * Built in the constructor by casting the context to Activity, so this view can only be
     * created with an Activity context; any other context fails with a ClassCastException.
     */
    private RxPermissions permissions;
    /**
     * 开启图标动画
     */
    private void startIconBounce() {

        // Scales the icon from 1 to 1.3 and back to 1 under a BounceInterpolator, giving one
        // overshooting pulse.
        animatedIcon.setTag(0);
        ViewAnimations.scale(animatedIcon, 1000, 1000, false, new BounceInterpolator(),1f, 1.3f, 1f);

    }

    /**
     * Runs only from onDataLoaded case 18 when pendingCallType is 0. It passes four gates in
     * order: the network, an ongoing call in NewChatActivity, the app-level microphone check and
     * finally a runtime request. Only a granted request reaches startAudioChat, and each failed
     * gate stops with its own message or screen.
     */
    private void checkAndStartVoiceCall() {
        AnalyticsEvents.trackEventById(17);
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showToast(getContext(), "网络异常，请检查网络", 1);
            return;
        }

        // The null check guards the isCalling call, so a second call cannot be started while
        // NewChatActivity reports one in progress.
        if (NewChatActivity.getInstance() != null
                && NewChatActivity.getInstance().isCalling()) {
            DialogUtil.showToast(getContext(), "通话中，请结束后再试", 1);
            return;
        }
        // If the app-level check fails, ARouter opens the permissions screen and the method ends.
        // After granting, the user has to pick the call again from the options dialog.
        if (!PermissionHelper.hasPermissions(SdkConfig.appContext, Manifest.permission.RECORD_AUDIO)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                    .navigation();
            return;
        }

        // With RxPermissions, onNext receives true only when the permission is granted.
        // onSubscribe, onError and onComplete are empty, so only onNext has any effect.
        permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    startAudioChat();
                } else {
                    PermissionUtils.showPermissionDialog(getContext(), 1, "晴川需要获取麦克风权限，才能打电话。\n\n请在设置-应用-晴川-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Shared precondition for most actions: the host activity, its userInfo and a non-blank user
     * id must all exist. Callers re-run it at each step instead of keeping the result, because
     * detailActivity.userInfo is read afresh every time.
     */
    private boolean hasUserInfo() {
        return detailActivity != null &&
                detailActivity.userInfo != null &&
                !StringUtil2.isBlank(detailActivity.userInfo.getUserid());
    }

    /**
     * 检查视频权限并开始视频通话
     */
    private void checkAndStartVideoCall() {
        // Video counterpart of checkAndStartVoiceCall, reached when pendingCallType is 1. The two
        // permissions are joined with a dash into one string for PermissionHelper and the
        // permissions screen, while the RxPermissions request below takes them as two separate
        // arguments.
        String perms = Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO;
        if (!PermissionHelper.hasPermissions(SdkConfig.appContext, perms)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", perms)
                    .navigation();
            return;
        }

        // When several permissions are requested together, granted is true only if every listed
        // permission is granted, so a single denial falls into the else branches.
        permissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    startVideoChat();
                } else if (PermissionUtils.checkPermission(getContext(), Manifest.permission.CAMERA) != 0) {
                    PermissionUtils.showPermissionDialog(getContext(), 1, "晴川需要获取照相机权限。\n\n请在设置-应用-晴川-权限中开启相关权限", new String[]{Manifest.permission.CAMERA});
                } else {
                    PermissionUtils.showPermissionDialog(getContext(), 1, "晴川需要获取麦克风权限，才能录音。\n\n请在设置-应用-晴川-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * 检查是否可以发起通话
     */
    private void checkCallAvailability(int type, String via) {
        // Without a user id no invite is sent and pendingCallType keeps its old value. Otherwise
        // the type is stored before the task starts so the result branch knows which gate to run;
        // for example, picking video stores 1, and case 18 then calls checkAndStartVideoCall.
        if (!hasUserInfo()) {
            return;
        }
        pendingCallType = type;
        // The task receives the caller id, the profile user id and the via tag, which
        // showCallOptions passes as video or call.
        new CallInviteTask2(this).execute(new String[]{ApplicationBase.getCurrentUserInfo().getUserid(), detailActivity.userInfo.getUserid(), via});
    }

    /**
     * Dispatches on the what code of a finished task, and each code reads its own map keys; codes
     * not listed are ignored. The unboxing casts expect errno, voip_switch and suc to be present
     * with the right types.
     */
    @Override
    public void onDataLoaded(int what, Map<String, Object> data) {
        switch (what) {
            case 15:
                // If the value is absent or of another type, the previous accostInfo is kept.
                Object object = data.get("accostInfo");
                if (object instanceof AccostInfo) {
                    accostInfo = (AccostInfo) object;
                }
                break;
            case 16:
                // Code 16 matches the ResultStringTask started by the follow_button click.
                // resultStr is a JSON reply whose data object is mapped onto CallButton.
                String resultStr = (String) data.get("resultStr");
                if (!StringUtil2.isBlank(resultStr)) {
                    JSONObject jsonData = JsonUtils.parseJsonObject(resultStr, false);
                    if (jsonData.has("errno")) {
                        try {
                            int errno = jsonData.getInt("errno");
                            // Only errno 0 together with a data object opens the call options. Any
                            // other reply, or an exception caught below, shows nothing at all.
                            if (0 == errno) {
                                if (jsonData.has("data")) {
                                    JSONObject jData = jsonData.getJSONObject("data");
                                    Gson gson = new Gson();
                                    String json = jData.toString();
                                    CallButton callButton = gson.fromJson(json, CallButton.class);
                                    showCallOptions(callButton);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 18:
                // The result is dropped when there is no shown user.
                if (hasUserInfo()) {
                    int errno = (int) data.get("errno");
                    // An errno of -1 shows a network toast and 0 lets the call proceed. Any other
                    // value may carry a DialogButton, which is shown instead of the call.
                    if (errno == -1) {
                        ToastUtil.showToast("呼叫失败，请检查网络");
                    } else if (errno == 0) {
                        // A voip_switch of -1 leaves the profile's current value. Any other value
                        // is copied, so startAudioChat passes the fresh value on to
                        // AudioChatActivity.
                        int voip_switch = (int) data.get("voip_switch");
                        if (-1 != voip_switch) {
                            detailActivity.userInfo.setVoip_switch(voip_switch);
                        }

                        // pendingCallType picks the gate: 0 for voice, 1 for video. With -1
                        // nothing opens.
                        if (pendingCallType == 0) {
                            checkAndStartVoiceCall();
                        } else if (pendingCallType == 1) {
                            checkAndStartVideoCall();
                        }
                    } else {
                        Object obj = data.get("dialogButton");
                        if (obj instanceof DialogButton) {
                            // Error 502 shows an offline dialog with the user's avatar, falling
                            // back to an empty string when the profile is missing.
                            if (errno == 502) {
                                String headImg = "";
                                if (detailActivity != null && detailActivity.userInfo != null) {
                                    headImg = detailActivity.userInfo.getAvatar();
                                }
                                CommonUtils.showAVOfflineDialog(getContext(), (DialogButton) obj, headImg);
                            } else {
                                // Other errors pass the server's button to DialogButtonHandler
                                // with the same arguments that the locked items in showCallOptions
                                // use.
                                DialogButtonHandler handler = new DialogButtonHandler();
                                handler.handleDialogButton(getContext(), 5, "", ((DialogButton) obj));
                            }
                        }
                    }
                }
                break;
            case 6:
                // Blacklist removal result. On success the remove layout is swapped for the add
                // layout and EVENT_CODE_0025 is sent on EventBus2 with the user id.
                if (hasUserInfo()) {
                    boolean suc = (boolean) data.get("suc");
                    if (suc) {
                        removeBlacklistLayout.setVisibility(View.GONE);
                        addBlacklistLayout.setVisibility(View.VISIBLE);
                        String userid = detailActivity.userInfo.getUserid();
                        blacklistManager.isBlacklisted(userid);
                        DialogUtil.showToast(detailActivity, "移出成功", 0);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0025", userid));
                    }
                }
                break;
        }
    }

    /**
     * 显示呼叫选项弹窗（语音/视频）
     */
    private void showCallOptions(final CallButton callButton) {
        // Builds a two-item dialog from the server's CallButton: video first with type 1, then
        // voice with type 2. Both buttons must be present, because the items and the click handler
        // read each one without further null checks.
        if (!hasUserInfo() || callButton == null || callButton.getVideo_button() == null || callButton.getVoice_button() == null) {
            return;
        }

        // No dialog appears while the profile screen reports that it is not visible to the user.
        if (!detailActivity.isVisibleToUser) {
            return;
        }

        ArrayList<TipsItem> items = new ArrayList<>();


        // A blank server description falls back to a fixed title for that button.
        String videoTitle = StringUtil2.isBlank(callButton.getVideo_button().getDesc()) ? "视频通话" : callButton.getVideo_button().getDesc();
        String audioTitle = StringUtil2.isBlank(callButton.getVoice_button().getDesc()) ? "语音通话" : callButton.getVoice_button().getDesc();

        // An item whose is_call is 1 gets its own icon and starts an invite when clicked. Any
        // other value gets the locked icon, and clicking it shows the server's DialogButton
        // instead.
        items.add(new TipsItem(1, videoTitle,
                callButton.getVideo_button().getIs_call() == 1 ? 2131237175 : R.drawable.list_locked_icon,
                callButton.getVideo_button().getIs_call()));

        items.add(new TipsItem(2, audioTitle,
                callButton.getVoice_button().getIs_call() == 1 ? 2131237234 : R.drawable.list_locked_icon,
                callButton.getVoice_button().getIs_call()));


        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItemsWithFlag(items, callButton.getIs_show_cancel());
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View container, int pos, long itemId) {
                // The dialog is dismissed before acting, so it is gone even when the click only
                // opens another dialog.
                dialog.dismiss();

                TipsItem helpTipsItem = (TipsItem) parent.getItemAtPosition(pos);
                if (helpTipsItem != null) {
                    switch (helpTipsItem.getType()) {
                        case 1: // 视频通话
                            if (callButton.getVideo_button().getIs_call() == 1) {
                                // Video maps to pendingCallType 1 with via video, and voice below
                                // maps to 0 with via call, matching the branches in onDataLoaded
                                // case 18.
                                checkCallAvailability(1, "video");
                            } else {

                                DialogButton dialogButton = callButton.getVideo_button().getButton();
                                DialogButtonHandler handler = new DialogButtonHandler();
                                handler.handleDialogButton(getContext(), 5, "", dialogButton);
                            }
                            break;
                        case 2: // 语音通话
                            if (callButton.getVoice_button().getIs_call() == 1) {
                                checkCallAvailability(0, "call");
                            } else {
                                DialogButton dialogButton = callButton.getVoice_button().getButton();
                                DialogButtonHandler handler = new DialogButtonHandler();
                                handler.handleDialogButton(getContext(), 5, "", dialogButton);
                            }
                            break;
                        default:
                            break;
                    }

                }

            }
        });


        dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }

    /**
     * 开启语音通话
     */
    private void startAudioChat() {
        // Besides the usual user checks, an empty avatar also makes this return without any
        // feedback.
        if (!hasUserInfo() || TextUtils.isEmpty(detailActivity.userInfo.getAvatar())) {
            return;
        }

        Intent intent = new Intent(getContext(), AudioChatActivity.class);
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(detailActivity.userInfo.getUserid());
        bean.setAvatar(detailActivity.userInfo.getAvatar());
        bean.setNickname(detailActivity.userInfo.getNickname());
        bean.setVoip_switch(detailActivity.userInfo.getVoip_switch());

        // Marks the call as outgoing for AudioChatActivity.
        bean.setCallOut(true);

        // The bean travels under the key intentBean, which AudioChatActivity has to read with the
        // same key.
        intent.putExtra("intentBean", bean);
        detailActivity.startActivity(intent);
    }

    /**
     * 打开聊天页面
     */
    private void openChat() {
        // Opens NewChatActivity with the user id, the distance and a KEY_USERINFO_BASE value of 1.
        // Ids listed in UserConstants.secretaryID skip this in onClick and go to ChatActivity
        // without that flag.
        if (hasUserInfo()) {
            Intent intent = new Intent(detailActivity, NewChatActivity.class);
            intent.putExtra("userid", detailActivity.userInfo.getUserid());
            intent.putExtra("distance", detailActivity.userInfo.getDistance());
            intent.putExtra("KEY_USERINFO_BASE", 1);
            detailActivity.startActivity(intent);
        }
    }

    /**
     * Does nothing without a shown user, so the inner hasUserInfo checks always pass. Each case is
     * an id bound in initViews: accostButton and the tips text greet, chatButton chats,
     * focusedLayout opens the gift shop, followedButton shares, focusLayout follows, follow_button
     * fetches call options and removeBlacklistLayout removes the blacklist entry.
     */
    @Override
    public void onClick(View view) {
        if (!hasUserInfo()) {
            return;
        }

        switch (view.getId()) {
            case 2131300856:
            case R.id.tv_tips:
                onAccostClicked();
                // Once stored, this flag stops initViews from showing the tips text on later
                // screens.
                PreferenceUtils.putBoolean("accost_tips_clicked", true);
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                }
                break;
            case 2131300912:
                AnalyticsEvents.onEvent(AnalyticsEvents.grzySx);
                if (hasUserInfo()) {
                    AnalyticsEvents.trackEventById(13);
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showToast(detailActivity, "网络异常，请检查网络", 1);
                    } else {
                        // Ids in UserConstants.secretaryID go straight to ChatActivity. All other
                        // ids go through the local user record and the optional popup.
                        if (!UserConstants.secretaryID.contains(detailActivity.userInfo.getUserid())) {
                            try {
                                // The local record holds whether the message popup was already
                                // shown. A missing record is created with 0 and is saved only on
                                // the popup path.
                                UserLocalEntity user = UserLocalDBDao.getInstance()
                                        .queryByUserId(detailActivity.userInfo.getUserid());
                                if (user == null) {
                                    user = new UserLocalEntity();
                                    user.setUserid(detailActivity.userInfo.getUserid());
                                    user.setIsShowMessagePopup("0");
                                }
                                // The popup appears only when isfollowed is not 1 and the profile
                                // carries non-empty popup button text; otherwise the chat opens at
                                // once.
                                if (!"1".equals(detailActivity.userInfo.getIsfollowed())
                                        && detailActivity.userInfo.getSend_message_popup() != null && StringUtils2.isNotEmpty(detailActivity.userInfo.getSend_message_popup().getButton())) {
                                    ArrayList<TipsItem> items = new ArrayList<>();
                                    String title = StringUtils2.nullToEmpty(detailActivity.userInfo.getSend_message_popup().getButton());

                                    items.add(new TipsItem(1, title, 0, 1));
                                    final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
                                    dialog.setItems(items);
                                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View itemView, int pos,
                                                                long itemId) {
                                            dialog.dismiss();

                                            TipsItem helpTipsItem = (TipsItem) adapterView.getItemAtPosition(pos);
                                            if (helpTipsItem != null && helpTipsItem.getType() == 1) {
                                                // ShareTime is written only while it is still 0, so
                                                // it keeps the time of the first chat opened this
                                                // way.
                                                if (Long.valueOf(PreferenceUtils.getLong(
                                                        "ShareTime", 0L)) == 0) {
                                                    PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                                                }
                                                openChat();
                                            }
                                        }
                                    });
                                    dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(),
                                            DataTipsFragmentDialog.TAG);
                                    // The record is marked as shown and saved as soon as the
                                    // dialog appears, whether or not its button is tapped.
                                    user.setIsShowMessagePopup("1");
                                    UserLocalDBDao.getInstance().save(user);
                                } else {
                                    if (Long.valueOf(PreferenceUtils.getLong(
                                            "ShareTime", 0L)) == 0) {
                                        PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                                    }
                                    openChat();
                                }
                            } catch (Exception e) {
                                // If reading or saving the local record throws, the chat still
                                // opens, with the same first-time ShareTime stamp.
                                if (Long.valueOf(PreferenceUtils.getLong(
                                        "ShareTime", 0L)) == 0) {
                                    PreferenceUtils.putLong("ShareTime", System.currentTimeMillis());
                                }
                                openChat();
                            }
                        } else {
                            Intent intent = new Intent(detailActivity, ChatActivity.class);
                            intent.putExtra("userid", detailActivity.userInfo.getUserid());
                            intent.putExtra("distance", detailActivity.userInfo.getDistance());
                            detailActivity.startActivity(intent);
                        }

                    }

                }

                break;
            case 2131300977:
                if (hasUserInfo()) {
                    Intent giftIntent = new Intent(getContext(), GiftShopActivity.class);
                    giftIntent.putExtra("userId", detailActivity.userInfo.getUserid());
                    detailActivity.startActivity(giftIntent);
                }
                break;
            case 2131301155:
                AnalyticsEvents.onEvent(AnalyticsEvents.grzyTuigeipengyou);
                shareBlog();
                break;

            case 2131300971:
                // Only the user id is checked here, because onClick has already returned when
                // there is no shown user.
                if (detailActivity.userInfo != null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    // The task's result comes back through doAfterAscTask.
                    new AddFollowAsyncTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid()});
                }
                break;
            case R.id.follow_button:
                AnalyticsEvents.trackEventById(108);
                // When checkCallBusy returns true, the click ends before any request is made.
                if (CommonUtils.checkCallBusy("2")) {
                    return;
                }
                // Code 16 sends the reply to the JSON branch of onDataLoaded, which opens
                // showCallOptions.
                new ResultStringTask(this, "info", 16)
                        .executeTask(new String[]{ApplicationBase.getCurrentUserInfo().getUserid(), detailActivity.userInfo.getUserid()});
                break;
            case 2131301167:
                if (hasUserInfo()) {
                    if (!NetState.CheckNetConnection()) {
                        DialogUtil.showToast(detailActivity, "网络异常，请检查网络", 1);
                    } else {
                        new UserBlacklistMoveTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid()});
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 开启视频通话
     */
    private void startVideoChat() {
        if (!hasUserInfo()) {
            return;
        }
        // When BeautyModelManager reports that a download is needed, UpLoadingActivity opens with
        // the user, call_out true and index 2 in place of the call screen. Otherwise the call
        // activity class comes from VideoCallManager and is started with role 2.
        if (BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(getContext(), UpLoadingActivity.class);
            intent.putExtra("userinfo", detailActivity.userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            detailActivity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(getContext(), VideoCallManager.getCallActivityClass());
        intent.putExtra("role", 2);
        intent.putExtra("userinfo", detailActivity.userInfo);
        intent.putExtra("call_out", true);
        detailActivity.startActivity(intent);
    }


    /**
     * 关注请求结果
     */
    @Override
    public void doAfterAscTask(BaseBean object) {
        // Only AddFollowBean results are handled. On errno 0 the profile takes the server's
        // isfollowed value, the follow layout is hidden and EVENT_CODE_0016 announces the followed
        // state. Any non-empty content is shown as a toast whether or not the follow succeeded.
        if (object instanceof AddFollowBean) {
            if (object.getErrno() == 0) {
                AddFollowBean object2 = (AddFollowBean) object;
                if(detailActivity.userInfo !=null && !TextUtils.isEmpty(detailActivity.userInfo.getUserid())) {
                    detailActivity.userInfo.setIsfollowed(object2.getIsfollowed());
                }
                // 8 is View.GONE, so focusLayout is hidden and focusedLayout is shown.
                setFocusVisibility(8);
                // 关注成功，发送关注状态改变通知
                EventMessage message = new EventMessage<>("EVENT_CODE_0016", new FocusStatusData(object2.getFollowUserId(), true));
                EventBus2.getInstance().sendEvent(message);
            }
            if (!TextUtils.isEmpty(object.getContent())) {
                CommonUtils.showToast(object.getContent());
            }
        }
    }

    /**
     * 获取缘分
     */
    public void getAccost() {
        // Fills accostInfo from CommonUtils. Until this or onDataLoaded case 15 runs, the greeting
        // button does nothing.
        accostInfo = CommonUtils.getAccostInfo();
    }

    private void onAccostClicked() {
        // The analytics event is logged even when the network check then stops the greeting.
        AnalyticsEvents.onEvent(AnalyticsEvents.grzyDs);
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showToast(detailActivity, "网络异常，请检查网络", 1);
            return;
        }

        showAccostDialog();
    }

    /**
     * 发送缘分
     */
    public void sendAccostWithGift(AccostInfo accostInfo) {
        // Uses the accostInfo argument rather than the field, so the caller decides which gift and
        // message pair is sent.
        if (hasUserInfo()) {
            giftId = accostInfo.getGift_info().getId();
            messageId = accostInfo.getMsg_info().getId();

            int giftNum = 1; // 礼物一直为一个
            // The cost is the price times one gift, with both the price and the goldcoin
            // preference parsed by StringUtil2.toInt. For example, a price of 30 against a stored
            // balance of 20 opens the recharge dialog, and nothing is sent.
            int totalPrice = giftNum * StringUtil2.toInt(accostInfo.getGift_info().getPrice());
            int goldCoin = StringUtil2.toInt(PreferenceUtils.getString("goldcoin", "0"));
            if (goldCoin < totalPrice) {
                CommonUtils.showRechargeDialog(detailActivity, "");
                return;
            }

            String chatBg = getChatBackground();
            // The gift service is started for any profile; only the AccostAsyncTask and its
            // analytics are skipped when the profile belongs to the current user.
            sendAccostGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), chatBg);
            if (!CommonUtils.isCurrentUser(detailActivity.userInfo.getUserid())) {
                // The task receives the target user, the gift id, the message id, the source tag
                // userinfo and a count of 1.
                new AccostAsyncTask(this).executeTask(new String[]{detailActivity.userInfo.getUserid(), giftId, messageId, "userinfo", "1"});
                AnalyticsEvents.trackEventById(105);
            }

            // 通知附近页面
            RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
            // Event 1002 goes to NearByUserFragment's channel on RxEventBus just before this
            // EventBus2 message is sent.
            EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        }
    }

    /**
     * Changes only accostButton's background, and does nothing when that button was not found in
     * the layout.
     */
    public void setButtonBackground(int resId) {
        if (accostButton != null) {
            accostButton.setBackgroundResource(resId);
        }
    }

    /**
     * Runs once from the constructor right after inflation, so every lookup here targets the
     * inflated children, and each clickable one routes to onClick.
     */
    private void initViews() {
        if (getContext() instanceof UserInfoDetailActivity) {
            detailActivity = (UserInfoDetailActivity) getContext();
        }

        tipsView = findViewById(R.id.tv_tips);
        // The tips text is hidden by default. It is shown only when the server flag
        // user_accost_animation is 1 and the tips were never clicked.
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(this);
        if ("1".equals(ApplicationBase.getAfterBean().getUser_accost_animation())
                && !PreferenceUtils.getBoolean("accost_tips_clicked", false)) {
            tipsView.setVisibility(VISIBLE);
            tipsView.setOnClickListener(this);
            // A separate preference records that the intro animation has played, so it runs at
            // most once while the tips text may keep showing.
            String isShowed = PreferenceManager2.getInstance().getString("ACCOST_TIPS_ANIMATION_SHOWED", "0");
            if (!"1".equals(isShowed)) {

                // alpha1 holds the alpha at 0 for 600 ms. Then scaleX, scaleY and alpha2 run
                // together for 1000 ms, growing the tips text from nothing while fading it in, for
                // 1600 ms in total.
                ObjectAnimator alpha1 = ObjectAnimator.ofFloat(tipsView, "alpha", 0f, 0f);
                alpha1.setDuration(600);
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(tipsView, "scaleX", 0, 1);
                animator1.setDuration(1000);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(tipsView, "scaleY", 0, 1);
                animator2.setDuration(1000);
                ObjectAnimator alpha2 = ObjectAnimator.ofFloat(tipsView, "alpha", 0, 1);
                alpha2.setDuration(1000);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animator1).after(alpha1);
                animatorSet.play(animator1).with(animator2);
                animatorSet.play(animator1).with(alpha2);
                animatorSet.start();
                // The flag is written only when the whole set ends.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        PreferenceManager2.getInstance().putString("ACCOST_TIPS_ANIMATION_SHOWED", "1");
                    }
                });
            }
        }
        // addBlacklistLayout gets no click listener here, so only the remove layout reacts to
        // taps.
        addBlacklistLayout = findViewById(2131300892);
        removeBlacklistLayout = findViewById(2131301167);
        removeBlacklistLayout.setOnClickListener(this);
        chatButton = findViewById(2131300912);
        chatButton.setOnClickListener(this);
        accostButton = findViewById(2131300856);
        accostButton.setOnClickListener(this);
        focusLayout = findViewById(2131300971);
        focusLayout.setOnClickListener(this);
        focusedLayout = findViewById(2131300977);
        focusedLayout.setOnClickListener(this);
        followButton = findViewById(R.id.follow_button);
        followButton.setOnClickListener(this);
        followedButton = findViewById(2131301155);
        followedButton.setOnClickListener(this);
        // animatedIcon has to be found here, because the constructor calls startIconBounce right
        // after initViews.
        animatedIcon = findViewById(R.id.iv_accost);
    }

    /**
     * Empty, so calling it has no effect.
     */
    public void reset() {
        // nothing
    }

    /**
     * Main-thread subscriber for the bus registered in the constructor. EVENT_CODE_0016 updates
     * the follow layouts and the isfollowed value for this profile. EVENT_CODE_0025 and
     * EVENT_CODE_0057 both recompute the blacklist layouts from BlacklistCache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> msg) {
        switch (msg.getCode()) {
            case "EVENT_CODE_0016":
                if (msg.getData() instanceof FocusStatusData) {
                    FocusStatusData focusStatusData = (FocusStatusData) msg.getData();
                    // When the profile id is unknown the event is applied anyway. With a known id,
                    // only an event for that same user passes.
                    if (detailActivity != null && detailActivity.getProfileUserId() != null) {
                        if (!detailActivity.getProfileUserId().equals(focusStatusData.getUserId())) {
                            return;
                        }
                    }
                    boolean focused = focusStatusData.isFollowed();
                    // Followed passes 8 (GONE) and unfollowed passes 0 (VISIBLE) to
                    // setFocusVisibility.
                    setFocusVisibility(focused ? 8 : 0);
                    updateFollowState(focused);
                }
                break;
            case "EVENT_CODE_0025":
                if (hasUserInfo()) {
                    refreshBlacklistState(detailActivity.userInfo);
                }
                break;
            case "EVENT_CODE_0057":
                if (hasUserInfo()) {
                    refreshBlacklistState(detailActivity.userInfo);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the user in the BlacklistCache of the current session user, using an empty id when
     * the user id is null. The remove layout shows only when the user is listed and hasUserInfo
     * holds; in every other case the add layout shows.
     */
    private void refreshBlacklistState(UserInfo userInfo) {
        String userId = AppSession.getInstance().getUserId();
        BlacklistCache cacheImpl = BlacklistCache.getInstance(userId);
        boolean isInBlockList = cacheImpl.isInBlacklist(StringUtils2.nullToEmpty(userInfo.getUserid()));
        if (hasUserInfo() && isInBlockList) {
            addBlacklistLayout.setVisibility(View.GONE);
            removeBlacklistLayout.setVisibility(View.VISIBLE);
        } else {
            addBlacklistLayout.setVisibility(View.VISIBLE);
            removeBlacklistLayout.setVisibility(View.GONE);

        }
    }


    /**
     * 设置关注按钮可见性
     */
    private void setFocusVisibility(int visibility) {
        // focusedLayout always takes the opposite state: VISIBLE for focusLayout hides it, and any
        // other value, GONE or INVISIBLE, shows it.
        focusLayout.setVisibility(visibility);

        if (visibility != View.VISIBLE) {
            focusedLayout.setVisibility(View.VISIBLE);
        } else {
            focusedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取聊天背景
     */
    private String getChatBackground() {
        // Returns null when the user data came from cache or is missing, so the gift service then
        // receives no background.
        String chatMessageBg = null;
        if (detailActivity != null && detailActivity.userInfo != null && !detailActivity.userInfo.isFromCache()) {
            chatMessageBg = detailActivity.userInfo.getChat_message_bg();
        }
        return chatMessageBg;
    }

    /**
     * 分享博客
     */
    private void shareBlog() {
        // Takes the activity from the context instead of detailActivity, but under the same rule
        // that the context must be a UserInfoDetailActivity.
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo != null) {
                Intent intent = new Intent(getContext(), BlogShareView.class);
                intent.putExtra("fromView", "userinfo");
                intent.putExtra("userInfo", activity.userInfo);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * 打招呼弹窗显示
     */
    private void showAccostDialog() {
        // The first greeting for each logged-in user shows a confirmation dialog keyed by
        // popedAccostTips plus the user id. Confirming stores the key and sends, and later
        // greetings send straight away. Cancelling sends nothing and leaves the key unset, so the
        // dialog appears again next time.
        if (hasUserInfo() && accostInfo != null) {
            if (!PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false)) {
                final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
                // Gender 1 picks the first background, and any other value picks the second.
                dialog.setBackgroundRes(detailActivity.userInfo.getGender().equals("1") ? 2131237201 : 2131237202);
                dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                dialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String type) {
                        dialog.dismiss();
                        PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                        sendAccostWithGift(accostInfo);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                sendAccostWithGift(accostInfo);
            }
        }
    }

    /**
     * 设置数据
     */
    public void setData(UserInfo userInfo) {
        // Follow state: an isfollowed of 1 or 2 counts as followed and hides the follow layout,
        // while 0, 3, null or any other value shows it. When the user id is empty the follow
        // layouts are left as they were, but the blacklist state is still refreshed.
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUserid())) {
            if ("2".equals(userInfo.getIsfollowed())
                    || "1".equals(userInfo.getIsfollowed())) {
                setFocusVisibility(View.GONE);// 不可见
            } else {
                setFocusVisibility(View.VISIBLE);// 可见
            }
        }
        tipsView.setText("开启一段缘分");
        // 根据拉黑状态设置按钮状态
        refreshBlacklistState(userInfo);
    }

    /**
     * Undoes the constructor's bus registration, after which onMessageEvent receives no more
     * events; it also sets the icon's tag to -1.
     */
    public void release() {
        if (UserinfoBottomView.class
                .isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
        animatedIcon.setTag(-1);
    }

    /**
     * 发送缘分
     */
    public void sendAccostGift(String accostText, Gift gift, String chatMessageBg) {
        // Starts SendGiftIntentService with one gift, a blog id of 0, and the accost text and
        // background as extras. Nothing is started without a shown user.
        if (hasUserInfo()) {
            detailActivity.startService(new Intent(detailActivity, SendGiftIntentService.class)
                    .putExtra("gift", gift)
                    .putExtra("userId", detailActivity.userInfo.getUserid())
                    .putExtra("mBlog_id", 0)
                    .putExtra("accostText", accostText)
                    .putExtra("accostChatMessageBg", chatMessageBg)
                    .putExtra("gift_number", "1")
            );
        }
    }

    /**
     * 切换语音视频按钮与分享按钮的显示
     */
    public void setCallButtonsVisible(boolean visible) {
        // Passing true shows followedButton and hides follow_button, so the visible button shares
        // the profile instead of fetching call options; false reverses this.
        if (followButton != null && followedButton != null) {
            if (visible) {
                followButton.setVisibility(View.GONE);
                followedButton.setVisibility(View.VISIBLE);
            } else {

                followButton.setVisibility(View.VISIBLE);
                followedButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Maps isfollowed across a follow change: following turns 0 into 2 and 3 into 1, and
     * unfollowing turns 2 into 0 and 1 into 3; other values stay as they are. Because setData
     * counts 1 and 2 as followed, a later setData with this user shows the matching layout.
     */
    private void updateFollowState(boolean focused) {
        if (hasUserInfo()) {
            if (focused) {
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


    public UserinfoBottomView(Context context) {
        // Chains to the three-argument constructor with no attributes.
        this(context, null);
    }

    public UserinfoBottomView(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with style 0.
        this(context, attrs, 0);
    }

    /**
     * The steps must run in this order: bus registration, then permissions, which needs the
     * Activity context, then inflation before initViews looks up its views, then startIconBounce,
     * which needs animatedIcon from initViews.
     */
    public UserinfoBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (UserinfoBottomView.class
                .isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }

        permissions = new RxPermissions((Activity) context);
        // Inflates the layout directly into this FrameLayout, so its views become children of this
        // view.
        LayoutInflater.from(context).inflate(2131495198, this);
        initViews();
        startIconBounce();
    }

}
