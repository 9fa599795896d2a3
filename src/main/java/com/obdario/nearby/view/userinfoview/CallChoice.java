package com.obdario.nearby.view.userinfoview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.luck.picture.lib.R;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.common.callback.DataCallback;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.asynctask.ResultStringTask;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.common.view.tips.item.TipsItem;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.user.model.UserInfo;
import com.obdario.model.net.NetState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * The call choice of a user's 通话, moved out of UserinfoBottomView3 (the profile's bottom bar) so that the
 * profile and the private chat's call icon (NewChatActivity) run one flow: the server's options (task 16),
 * leaving a voice room sat in, the invite (task 18), the permission pages (9911, 9912, whose results the
 * caller hands back to startAudioCall and checkCallPermissions) and the voice or video call screen.
 * The caller keeps it while its tasks run (they hold it weakly).
 */
public class CallChoice implements DataCallback {
    /** The screen that calls: the profile (UserInfoDetailActivity) or the chat. */
    private final FragmentActivity detailActivity;
    private final UserInfo userInfo;
    private int pendingDialType = -1;

    public CallChoice(FragmentActivity activity, UserInfo userInfo) {
        this.detailActivity = activity;
        this.userInfo = userInfo;
        permissions = new RxPermissions(activity);
    }

    private Context getContext() {
        return detailActivity;
    }

    private boolean isUserValid() {
        return detailActivity != null && userInfo != null && !StringUtil2.isBlank(userInfo.getUserid());
    }

    /** The call button's tap. */
    public void showCallChoice() {
        if (CommonUtils.checkCallBusy("2")) {
            return;
        }
        // The reply arrives as task 16 in onDataLoaded, which shows the video and voice
        // options.
        new ResultStringTask(this, "info", 16).startTask(new String[]{ApplicationBase.getCurrentUser().getUserid(), userInfo.getUserid()});
    }

    public void checkCallPermissions() {
        // The helper takes both names joined with a dash. If either is missing, the permission
        // screen opens, with request code 9912 when the context is an Activity. Otherwise
        // RxPermissions asks, and the call screen opens on grant.
        if (!PermissionUtils.hasPermissions(SdkConfig.AppContext, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            if (getContext() instanceof Activity) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                        .navigation((Activity)getContext(),9912);
            }else{
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
                        .navigation();
            }
        } else {
            permissions.request("android.permission.CAMERA", "android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        openCallActivity();
                    } else if (com.obdario.common.util.PermissionUtils.checkPermission(getContext(), "android.permission.CAMERA") != 0) {
                        com.obdario.common.util.PermissionUtils.showPermissionDialog(getContext(), 1,
                                "星语需要获取照相机权限。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[]{"android.permission.CAMERA"});
                    } else {
                        com.obdario.common.util.PermissionUtils.showPermissionDialog(getContext(), 1,
                                "星语需要获取麦克风权限，才能录音。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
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
    }

    public void startAudioCall() {
        AnalyticsEvents.trackEventById(17);
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showMessage(getContext(), "网络异常，请检查网络", 1);
            return;
        }
        // Only one call at a time: an ongoing call in the chat screen blocks a new one.
        if (NewChatActivity.getInstance() != null && NewChatActivity.getInstance().isInCall()) {
            DialogUtil.showMessage(getContext(), "通话中，请结束后再试", 1);
            return;
        }

        // Same flow as checkCallPermissions, but for the microphone only and with request code
        // 9911.
        if (!PermissionUtils.hasPermissions(SdkConfig.AppContext, "android.permission.RECORD_AUDIO")) {
            if (getContext() instanceof Activity) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO")
                        .navigation((Activity) getContext(), 9911);
            } else {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.RECORD_AUDIO")
                        .navigation();
            }
        } else {
            permissions.request("android.permission.RECORD_AUDIO").subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Boolean granted) {
                    if (granted) {
                        launchAudioChat();
                    } else {
                        com.obdario.common.util.PermissionUtils.showPermissionDialog(getContext(), 1,
                                "星语需要获取麦克风权限，才能打电话。\n\n请在设置-应用-星语-权限中开启相关权限",
                                new String[]{"android.permission.RECORD_AUDIO"});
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
    }

    private RxPermissions permissions;

    private void launchAudioChat() {
        // Nothing starts when the user has no avatar.
        if (isUserValid() && !TextUtils.isEmpty(userInfo.getAvatar())) {
            Intent intent = new Intent(getContext(), AudioChatActivity.class);
            AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
            bean.setUserid(userInfo.getUserid());
            bean.setAvatar(userInfo.getAvatar());
            bean.setNickname(userInfo.getNickname());
            bean.setVoip_switch(userInfo.getVoip_switch());
            bean.setCallOut(true);
            intent.putExtra("intentBean", bean);
            detailActivity.startActivity(intent);
        }
    }

    // 16: call options, 18: call invite result
    @Override
    public void onDataLoaded(int taskId, Map<String, Object> result) {
        switch (taskId) {
            case 16:
                String responseStr = (String) result.get("resultStr");
                if (!StringUtil2.isBlank(responseStr)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(responseStr, false);
                    // Options show only for errno 0 with a data object. A parse failure is
                    // swallowed and no dialog appears.
                    if (jsonObject.has("errno")) {
                        try {
                            if (jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                CallButton callButton = new Gson().fromJson(data.toString(), CallButton.class);
                                showCallOptions(callButton);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;
            case 18:
                if (isUserValid()) {
                    // errno must be present or the cast throws. -1 is a network failure and 0
                    // proceeds with the call type stored by startDial. 502 shows the offline
                    // dialog; other codes show the server's dialog button, if one came back.
                    int errno = (int) result.get("errno");
                    if (errno == -1) {
                        ToastUtil.showToast("呼叫失败，请检查网络");
                    } else if (errno == 0) {
                        int voipSwitch = (int) result.get("voip_switch");
                        // -1 leaves the stored voip switch unchanged.
                        if (voipSwitch != -1) {
                            userInfo.setVoip_switch(voipSwitch);
                        }
                        if (pendingDialType == 0) {
                            startAudioCall();
                        } else if (pendingDialType == 1) {
                            checkCallPermissions();
                        }
                    } else {
                        Object buttonObj = result.get("dialogButton");
                        if (buttonObj instanceof DialogButton) {
                            if(errno == 502){
                                CommonUtils.showAVOfflineDialog(getContext(), (DialogButton) buttonObj, detailActivity != null && userInfo != null ? userInfo.getAvatar() : "");
                            } else {
                                new DialogButtonHandler().handleDialogButton(getContext(), 5, "", (DialogButton) buttonObj);
                            }
                        }
                    }
                }
                break;
        }
    }

    private void openCallActivity() {
        if (!isUserValid()) return;
        // While the beauty model still needs downloading, the upload screen opens instead of the
        // call screen, with the same user and call_out extras.
        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(getContext(), VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            detailActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UpLoadingActivity.class);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            detailActivity.startActivity(intent);
        }
    }

    private void showCallOptions(CallButton buttons) {
        // Nothing shows unless both buttons came back and the calling screen is in the foreground.
        if (!isUserValid() || buttons == null || buttons.getVideo_button() == null || buttons.getVoice_button() == null || !detailActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        final ArrayList<TipsItem> items = new ArrayList<>();
        String videoText = StringUtil2.isBlank(buttons.getVideo_button().getDesc()) ? "视频通话" : buttons.getVideo_button().getDesc();
        String voiceText = StringUtil2.isBlank(buttons.getVoice_button().getDesc()) ? "语音通话" : buttons.getVoice_button().getDesc();
        // is_call 1 means the call is allowed and shows the call icon. Any other value shows the
        // lock icon, and the item opens the server's dialog button instead.
        items.add(new TipsItem(1, videoText, buttons.getVideo_button().getIs_call() == 1 ? R.drawable.ban_video : R.drawable.list_locked_icon, buttons.getVideo_button().getIs_call()));
        items.add(new TipsItem(2, voiceText, buttons.getVoice_button().getIs_call() == 1 ? R.drawable.ban_phone : R.drawable.list_locked_icon, buttons.getVoice_button().getIs_call()));
        final DataTipsFragmentDialog dialog = new DataTipsFragmentDialog();
        dialog.setItemsWithFlag(items, buttons.getIs_show_cancel());
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                TipsItem item = (TipsItem) parent.getItemAtPosition(position);
                if (item != null) {
                    switch (item.getType()) {
                        case 1:
                            if (buttons.getVideo_button().getIs_call() == 1) {
                                startDial(1, "video");
                            } else {
                                DialogButton button = buttons.getVideo_button().getButton();
                                new DialogButtonHandler().handleDialogButton(getContext(), 5, "", button);
                            }
                            break;
                        case 2:
                            if (buttons.getVoice_button().getIs_call() == 1) {
                                startDial(0, "call");
                            } else {
                                DialogButton button = buttons.getVoice_button().getButton();
                                new DialogButtonHandler().handleDialogButton(getContext(), 5, "", button);
                            }
                            break;
                    }
                }
            }
        });
        dialog.show(detailActivity.getSupportFragmentManager().beginTransaction(), DataTipsFragmentDialog.TAG);
    }
    
    // dialType: 0 = voice call, 1 = video call
    private void startDial(int dialType, String callMode) {
        if (!isUserValid()) return;

        // The audio room controller may take the action first. When it later reports mode 1, the
        // dial restarts from the top.
        boolean isHandled = LiveAudioRoomController.getInstance().handleActionWithCallback(detailActivity, dialType == 0 ? "voice_dial" : "video_dial", new ResultCallback() {
            @Override
            public void callback(int mode, Object obj) {
                if (mode == 1) {
                    startDial(dialType, callMode);
                }
            }
            @Override
            public void callback(int mode, Object obj, Object extraObj, Object index) {
            }
        });
        if(isHandled) return;

        // Stored before the invite so task 18 in onDataLoaded knows whether to start a voice or a
        // video call.
        pendingDialType = dialType;
        new CallInviteTask2(this).execute(ApplicationBase.getCurrentUser().getUserid(), userInfo.getUserid(), callMode);
    }
}
