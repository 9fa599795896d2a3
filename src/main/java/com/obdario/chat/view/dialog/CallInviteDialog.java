/*
 * Shows a non-cancellable invitation to call another user and starts a voice or video call from
 * it. bindData fills the texts, avatar and call-type icon from a CallInviteCmdBean and wires the
 * button. Dial tags check busy state and runtime permissions, then run a CallInviteTask2 request
 * with a listener that holds this dialog. handleCallResult turns the result map into a toast, a
 * call screen via startCallPage or AudioChatActivity, or a server-supplied DialogButton. cmdBean,
 * set in bindData, is read by handleCallResult, so the dialog must be bound before any request is
 * sent.
 */
package com.obdario.chat.view.dialog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.asynctask.CallInviteTask2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.model.bean.CallInviteCmdBean;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.manager.VideoCallManager;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.nearby.asynctask.FriendInfoSyncTask;
import com.obdario.user.model.UserInfo;

import java.util.Map;

/**
 * 呼叫邀请弹窗
 */
public class CallInviteDialog extends BaseDialog {

    private TextView    titleView;
    private TextView    nameView;
    private TextView    buttonView;
    private CallInviteCmdBean cmdBean;
    private ImageView   closeView;
    private ImageView   avatarView;
    private ImageView   callTypeView;

    public CallInviteDialog(@NonNull Context context) {
        // The layout goes into the inherited contentView, which onCreate later attaches. Back
        // presses and outside taps are disabled, so only the close icon or a finished flow
        // dismisses the dialog.
        super(context);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_call_invite_layout2, null);
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Set just before a request is sent, so repeated taps on the button send no second request
     * while it is true.
     */
    boolean isCalling = false;
    /**
     * Reads errno, which must be an Integer, because the cast fails otherwise. -1 shows a fixed
     * toast and keeps the dialog open. 0 opens a call: call=true goes straight to
     * AudioChatActivity, false goes through the user-info lookup to startCallPage. Any other errno
     * only acts on a DialogButton in "dialogButton", using the avatar variant for 502. Any
     * exception, such as a missing key, dismisses the dialog.
     */
    final void handleCallResult(Map<String, Object> returnStr, boolean call) {

        try {
            int errno =(int) returnStr.get("errno");

            if (errno == -1) {
                ToastUtils.show("\u547c\u53eb\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc");
            } else if (errno == 0 ){

                // voip_switch is read for both branches, so a success map without it ends in the
                // catch and a dismissal, even for video.
                int voip_switch = (int) returnStr.get("voip_switch");


                if (call) {
                    // The audio screen gets the invitee's id, avatar and name from cmdBean, so
                    // bindData must have run first.
                    Intent intent = new Intent(getContext(), AudioChatActivity.class);
                    AudioChatActivity.IntentBean intentBean = new AudioChatActivity.IntentBean();
                    intentBean.setUserid(cmdBean.getUserid());
                    intentBean.setAvatar(cmdBean.getAvatar());
                    intentBean.setNickname(cmdBean.getName());
                    intentBean.setVoip_switch(voip_switch);
                    intentBean.setCallOut(true);
                    intent.putExtra("intentBean", intentBean);
                    context.startActivity(intent);
                    RensaVioAVChatManager.getInstance().setCallSource("call_invite_dialog");
                    dismiss();
                } else {
                    // The cached profile is used when present. Otherwise it is fetched with the
                    // user id and the first two location values, and the call page opens only if
                    // the callback returns a UserInfo. Exceptions in that callback are swallowed,
                    // leaving the dialog open.
                    UserInfo userInfo = new UserCacheManager().getUserInfo(cmdBean.getUserid());
                    if (userInfo == null) {
                        Double[] loaction = ApplicationBase.getLocation();
                        FriendInfoSyncTask friendInfoSyncTask = new FriendInfoSyncTask(new AscTaskCallback() {
                            @Override
                            public void doAfterAscTask(BaseBean returnBean) {
                                try {
                                    if (returnBean instanceof UserInfo) {
                                        UserInfo userInfo = (UserInfo) returnBean;
                                        startCallPage(userInfo);
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        });
                        friendInfoSyncTask.start(new String[]{cmdBean.getUserid(), String.valueOf(loaction[0]), String.valueOf(loaction[1])});
                    } else {
                        startCallPage(userInfo);
                    }
                }
            }else {

                Object object = returnStr.get("dialogButton");

                if (object instanceof DialogButton) {
                    if (errno == 502) {
                        String avatar = cmdBean.getAvatar();
                        CommonUtils.showDialogButton(this.context, (DialogButton) object, avatar);

                    } else {
                        DialogButtonHandler buttonHandler= new DialogButtonHandler();
                        buttonHandler.handle(this.context, 5, "", (DialogButton) object);

                    }
                }
            }
        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Only the close icon gets a listener here; the main button is wired in bindData, because its
     * action depends on the bound tag.
     */
    private void initViews() {

        titleView = contentView.findViewById(R.id.tv_tips);
        nameView = contentView.findViewById(R.id.tv_name);
        buttonView = contentView.findViewById(R.id.tv_button);
        closeView = contentView.findViewById(R.id.iv_close);
        avatarView = contentView.findViewById(R.id.iv_avatar);
        callTypeView = contentView.findViewById(R.id.iv_call_type);


        closeView.setOnClickListener((v) -> dismiss());
    }

    /**
     * Both exits dismiss the dialog: early when the user is null or the context is no longer
     * usable, and otherwise after launching. When the beauty model still needs downloading,
     * UpLoadingActivity is opened instead of the call activity, and both intents carry the callee
     * id and call_out=true.
     */
    private void startCallPage(UserInfo userInfo) {
        if (userInfo == null) {
            dismiss();
            return;
        }

        if (DeviceHelper.isContextInvalid(context)) {
            dismiss();
            return;
        }

        if (!BeautyModelManager.getInstance().needsDownload()) {
            Intent intent = new Intent(getContext(), VideoCallManager.getCallActivityClass());
            intent.putExtra("role", 2);
            intent.putExtra("userinfo", userInfo);
            intent.putExtra("call_out", true);
            intent.putExtra("called_userid", userInfo.getUserid());
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UpLoadingActivity.class);
            intent.putExtra("userinfo",userInfo);
            intent.putExtra("called_userid", userInfo.getUserid());
            intent.putExtra("call_out", true);
            intent.putExtra("index", 2);
            context.startActivity(intent);
        }

        // The call source is recorded for both the direct and the download path, just before the
        // dialog closes.
        RensaVioAVChatManager.getInstance().setCallSource("call_invite_dialog");
        dismiss();
    }


    /**
     * A null bean dismisses the dialog at once. Otherwise the bean is kept in cmdBean for
     * handleCallResult and the button listener.
     */
    public void bindData(final CallInviteCmdBean cmdBean) {

        if (cmdBean == null) {
            this.dismiss();
            return;
        }
        this.cmdBean = cmdBean;
        titleView.setText(cmdBean.getTitle());
        nameView.setText(cmdBean.getName());
        buttonView.setText(cmdBean.getButton());

        buttonView.setOnClickListener(v -> {
            // Fast repeated taps are dropped before any tag handling.
            if (ClickUtils.isFastClick()) {
                return;
            }

            String tag = cmdBean.getTag();

            if (StringUtils2.isNotEmpty(tag)) {
                // Only tags with this prefix start a call. Any other non-empty tag is handed to
                // ConfigResponseParser and closes the dialog, and an empty tag just closes it.
                if (tag.startsWith("obdario://dail")){
                    // A true result means a call is already busy, so the tap does nothing and the
                    // dialog stays.
                    if (CommonUtils.checkCallBusy("2")) {
                        return;
                    }

                    String type = ConfigResponseParser.getUrlParam(tag, "type"); //	1语音	2视频
                    String userid = ConfigResponseParser.getUrlParam(tag, "userid");
                    // type "1" takes the voice path; any other value, including a missing one,
                    // takes the video path.
                    if ("1".equals(type)) {
                        // Runtime permissions are checked only above API 22. A missing permission
                        // routes to the permission screen and sends no request.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            if (!PermissionUtils.hasPermissions(context, Manifest.permission.RECORD_AUDIO)) {
                                ARouter.getInstance()
                                       .build("/app/PermissionsActivity")
                                       .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO)
                                       .navigation();
                                return;
                            }
                        }

                        if (isCalling) {
                            return;
                        }
                        isCalling = true;

                        // The request arguments are the current user id, the invitee id from the
                        // tag and the mode "call".
                        new CallInviteTask2(new CallInviteResultListener(this), "").execute(new String[]{ApplicationBase.getCurrentUser().getUserid(), userid  , "call"});
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                            // Video needs both camera and microphone, passed as one string joined
                            // by "-".
                            if (!PermissionUtils.hasPermissions(SdkConfig.AppContext, Manifest.permission.CAMERA+"-"+Manifest.permission.RECORD_AUDIO)) {
                                ARouter.getInstance().build("/app/PermissionsActivity")
                                       .withString("KEY_PERMISSION", Manifest.permission.CAMERA+"-"+Manifest.permission.RECORD_AUDIO)
                                       .navigation();
                                return;
                            }
                        }

                        if (isCalling) {
                            return;
                        }
                        isCalling = true;
                        // Same request shape as voice, with mode "video" and a different result
                        // listener.
                        new CallInviteTask2(new CallInviteRetryListener(this), "").execute(new String[]{ApplicationBase.getCurrentUser().getUserid(), userid  , "video"});
                    }

                }else {
                    ConfigResponseParser.handleTag(cmdBean.getTag(), context);
                    dismiss();
                }
            } else {
                dismiss();
            }
        });
        RensaVioImageLoader.getInstance().displayWithPlaceholder(context, cmdBean.getAvatar(), avatarView, 0);
        // call_type "1" selects the video icon; any other value selects the audio icon.
        if ("1".equals(cmdBean.getCall_type())) {
            callTypeView.setImageResource(R.drawable.image_call_type_video);
        } else {
            callTypeView.setImageResource(R.drawable.image_call_type_audio);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inherited contentView is attached with width and height resolved from the stored
        // screen size.
        super.setContentView(contentView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), resolveHeight(ApplicationBase.screenHeight)));
    }
}
