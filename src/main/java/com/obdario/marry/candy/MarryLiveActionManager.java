/*
 * Runs the wedding live-room actions: permission checks, invite submission, the manager,
 * connect-list, mic-user and success dialogs, and updates to stored wedding chat messages. Most
 * public methods start a network task and build a dialog, open an activity or post a chat message
 * in its success callback, checking first that the context still exists. The list-fetch and submit
 * tasks are guarded by static flags on the task classes, so a repeat call while one is flagged is
 * ignored. Users stored with setUserList become the default users passed to the invite page. The
 * two update methods load a chat message, merge the non-null fields of the update into it, save it
 * and post an event.
 */
package com.obdario.marry.candy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.marry.task.LiveMicUserListTask;
import com.obdario.marry.task.MarryLiveUserPermissionTask;
import com.obdario.marry.task.MarryWeddingUpdateTask;
import com.obdario.marry.task.MarryInviteVipSubmitTask;
import com.obdario.marry.task.FetchCommonTagTask;
import com.obdario.marry.task.ApplyMicTask;
import com.obdario.marry.task.FetchLiveConnectListTask;
import com.obdario.marry.task.ApplyMarriageMicTask;
import com.obdario.chat.entity.ChatMarryBean;
import com.obdario.chat.entity.ChatMarryReserveBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.marry.activity.MarryLiveInviteActivity;
import com.obdario.marry.bean.MarryCmdLiveDialogBean;
import com.obdario.marry.bean.MarryCmdWeddingSuccessBean;
import com.obdario.marry.bean.MarryLiveConnectListBean;
import com.obdario.marry.bean.MarryLiveMicUserListBean;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;
import com.obdario.marry.bean.MarryMessageBean;
import com.obdario.marry.bean.MarryReserveUpdateBean;
import com.obdario.marry.bean.MarrySetLiveBean;
import com.obdario.marry.bean.MarryUpdateBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryInviteVipSubmitResult;
import com.obdario.marry.bean.result.MarryWeddingUpdateResult;
import com.obdario.marry.view.dialog.MarryLiveConnectListDialog;
import com.obdario.marry.view.dialog.MarryLiveManagerDialog;
import com.obdario.marry.view.dialog.MarryLiveMicUserListDialog;
import com.obdario.marry.view.dialog.MarryLiveSuccessDialog;
import com.obdario.marry.view.dialog.MarryLiveSuccessRingDialog;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.common.interfaces.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that holds no state besides the user list, so every caller shares that
 * list through getInstance.
 */
public class MarryLiveActionManager {
    /**
     * Volatile, so a thread that reads a non-null reference also sees the constructed object.
     */
    private static volatile MarryLiveActionManager instance;

    /**
     * Starts empty and is replaced, not copied, by setUserList; showMicUserList reads it to fill
     * the invite page's users extra.
     */
    private List<MarryUserInfo> userList = new ArrayList<>();

    private MarryLiveActionManager() {
    }

    public static MarryLiveActionManager getInstance() {
        // The first check avoids the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (MarryLiveActionManager.class) {
                if (instance == null) {
                    instance = new MarryLiveActionManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other caller,
     * and it may be null if setUserList was given null.
     */
    public List<MarryUserInfo> getUserList() {
        return userList;
    }

    /**
     * Looks the message up in the current user's message store and returns -1 when no message has
     * that id.
     */
    public long getMessageDbLongId(String msgId) {
        ChatMessage message = ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).getMessageByMsgIdSimple(msgId);
        if (message == null) {
            return -1;
        }
        return message.getDbLongId();
    }

    /**
     * 判断预告按钮是否可点击
     * @param liveStatus 当前预告状态
     * @param type 预约操作类型
     */
    public boolean checkVisibleClick(String liveStatus, String type) {
        // Decides by fixed type and status codes whether the preview button reacts to a tap. Type
        // "1" or "2" always gives false; after that status "0" gives false and status "1" gives
        // true. For example status "2" with type "3" gives true, while status "3" with type "3"
        // gives false.
        boolean result = false;
        // Null type or status never matches a literal, so null type passes this check and null
        // status falls through every branch to false.
        if ("1".equals(type) || "2".equals(type)) {
            return result;
        }

        if ("0".equals(liveStatus)) {
            return result;
        }

        if ("1".equals(liveStatus)) {
            return true;
        }

        // Each later status allows fewer types: "2" allows 0, 3, 4 and 5; "3" allows 0, 4 and 5;
        // "4" and "5" allow only 0.
        if ("2".equals(liveStatus)) {
            if ("4".equals(type)
                    || "3".equals(type)
                    || "5".equals(type)
                    || "0".equals(type)) {
                return true;
            }
        } else if ("3".equals(liveStatus)) {
            if ("4".equals(type)
                    || "5".equals(type)
                    || "0".equals(type)) {
                return true;
            }
        } else if ("4".equals(liveStatus)
                || "5".equals(liveStatus)) {
            if ("0".equals(type)) {
                return true;
            }
        }
        // Any status not listed, and any type not allowed for its status, ends here as false.
        return result;
    }

    /**
     * 设置直播时检查权限
     */
    public boolean checkLivePermission(Context context, MarrySetLiveBean bean) {
        // A true result tells the caller to stop; a destroyed context stops the flow before any
        // permission check.
        if (DeviceHelper.isContextDestroyed(context)) {
            return true;
        }

        // A missing bean or missing data also returns true (see the else branch), so only a bean
        // with data can reach false.
        if (bean != null && bean.getData() != null) {
            String roleType = bean.getData().getRole_type();
            // A null or unlisted role type skips all permission checks and returns false, letting
            // the caller continue.
            if (roleType != null) {
                switch (roleType) {
                    case "1":
                    case "2":
                        // The same hyphen-joined permission string is used both for the check and
                        // as the request page's extra. Role types 1 and 2 need camera and audio.
                        if (!PermissionUtils.hasPermission(context, Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO)) {
                            // 跳转权限申请页面
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO).navigation(context);
                            // True here means the permission page was opened and the caller should
                            // not go on until the user returns.
                            return true;
                        }
                        break;
                    case "3":
                    case "4":
                    case "5":
                        // Role types 3, 4 and 5 need only audio recording.
                        if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                            // 跳转权限申请页面
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(context);
                            return true;
                        }
                        break;
                }
            }
        } else {
            return true;
        }

        // Reached when the data is present and the needed permissions are held, or when no
        // permission applies to the role type.
        return false;
    }

    public void sendRefreshBroadcast() {
        // 发送刷新广播
        Intent intent = new Intent(BroadcastActions.marryPreviewRefresh);
        // Sent through the application instance rather than an activity, so it still goes out
        // after the host activity has finished, as in submitInvite's callbacks.
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * Chooses between two requests by roleType. On success both paths show the server message,
     * forward the returned chat messages, broadcast a refresh and finish hostActivity; on error
     * they only toast, leaving the activity open.
     */
    public void submitInvite(
            final Activity hostActivity,
            String userId,
            String marryId,
            String roleType,
            String inviteType
    ) {

        // Role type "3" uses the VIP invite request, which takes a list of users.
        if ("3".equals(roleType)) {
            // A submit already flagged as running makes this call return with no request; the flag
            // is raised before the task starts so a second tap is ignored.
            if (MarryInviteVipSubmitTask.running) {
                return;
            }
            MarryInviteVipSubmitTask.running = true;
            // The request takes a list, but this path always sends exactly one user.
            List<String> users = new ArrayList<>();
            users.add(userId);

            new MarryInviteVipSubmitTask(new AsyncTaskCallback<MarryInviteVipSubmitResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryInviteVipSubmitResult result) {
                    if (result != null) {
                        ToastUtils.showToast(result.getContent());
                    }

                    // Each returned message that carries an invite part is sent on as a reserve
                    // chat message; entries without one are skipped.
                    if (result != null && result.getData() != null && result.getData().getMessage_list() != null) {
                        for (MarryMessageBean m : result.getData().getMessage_list()) {
                            MarryMessageBean.InviteMessageBean inviteMessage = m.getMessage();
                            if (inviteMessage != null) {
                                ChatModuleManager.getInstance().sendMarryReserveMessage(
                                        inviteMessage.getType(),
                                        m.getUserid(), m.getContent(),
                                        m.getMessageid(), inviteMessage.getInvite_message());
                            }
                        }
                    }

                    // Runs even when result is null, so the preview still refreshes and the page
                    // still closes.
                    MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }, marryId, users, inviteType).execute();
        } else {
            String caption;
            // Every role type other than "3" lands here; "1" becomes "compere" and anything else,
            // including null, becomes "witness".
            if ("1".equals(roleType)) {
                caption = "compere";
            } else {
                caption = "witness";
            }

            new MarryWeddingUpdateTask(marryId, caption, userId, "marry_live", new AsyncTaskCallback<MarryWeddingUpdateResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryWeddingUpdateResult result) {
                    if (result != null) {
                        ToastUtils.showToast(result.getContent());

                        if (result.getData() != null) {
                            MarryWeddingUpdateResult.DataBean data = result.getData();
                            // The response may carry a compere message, a witness message or both;
                            // each gets the same handling, forwarding the invite part and, when
                            // present, sending its tips as a system tip to that user.
                            if (data.getCompere_message() != null) {
                                MarryMessageBean m = data.getCompere_message();
                                if (m.getMessage() != null) {
                                    MarryMessageBean.InviteMessageBean inviteMessage = m.getMessage();
                                    ChatModuleManager.getInstance().sendMarryReserveMessage(
                                            inviteMessage.getType(),
                                            m.getUserid(), m.getContent(),
                                            m.getMessageid(), inviteMessage.getInvite_message());
                                }

                                // Tips are sent on their own, so a message with tips but no invite
                                // part still produces a system tip.
                                if (StringUtils2.isNotEmpty(m.getTips())) {
                                    ChatModuleManager.getInstance().sendSystemTips(m.getUserid(), m.getTips());
                                }
                            }

                            if (data.getWitness_message() != null) {
                                MarryMessageBean m = data.getWitness_message();
                                if (m.getMessage() != null) {
                                    MarryMessageBean.InviteMessageBean inviteMessage = m.getMessage();
                                    ChatModuleManager.getInstance().sendMarryReserveMessage(
                                            inviteMessage.getType(),
                                            m.getUserid(), m.getContent(),
                                            m.getMessageid(), inviteMessage.getInvite_message());
                                }

                                if (StringUtils2.isNotEmpty(m.getTips())) {
                                    ChatModuleManager.getInstance().sendSystemTips(m.getUserid(), m.getTips());
                                }
                            }
                        }
                    }

                    // Unlike the VIP path, this path also posts an event after the refresh
                    // broadcast.
                    MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                    EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_007", true));
                    if (hostActivity != null) {
                        hostActivity.finish();
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.showToast(netResult.getMessage());
                }
            }).execute();
        }
    }

    /**
     * Stores the caller's list reference as given; null is allowed and makes showMicUserList leave
     * out the users extra.
     */
    public void setUserList(List<MarryUserInfo> userList) {
        this.userList = userList;
    }

    /**
     * @param controlFlag 是否来源于：直播控制台
     */
    public void showManagerDialog(
            final Context context,
            final String pageTitle,
            final String userId,
            final String marryId,
            final String roomId,
            final String roleType,
            final String position,
            final String controlFlag,
            final boolean isLive,
            final ResultCallback resultCallback
    ) {
        // Fetches the user's permissions for the room and shows the manager dialog only when the
        // response has data; errors are ignored with no message.
        new MarryLiveUserPermissionTask(new AsyncTaskCallback<MarryLiveUserPermissionBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarryLiveUserPermissionBean result) {
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }
                // A null data block means no dialog at all, not an empty one.
                if (result.getData() == null) {
                    return;
                }
                MarryLiveManagerDialog dialog = new MarryLiveManagerDialog(context);
                dialog.setDialogTitle(result.getData().getTitle());
                dialog.setPermissionList(result.getData().getPermission_list());
                dialog.setUserId(userId);
                // The dialog's role type comes from the response's invite id, not from the
                // roleType argument, which is only sent with the request.
                dialog.setRoleType(result.getData().getInvite_id());
                dialog.setRoomId(roomId);
                dialog.setMarryId(marryId);
                dialog.setPageTitle(pageTitle);
                // Only the exact string "1" turns on the console state; null or any other value
                // leaves it off.
                dialog.setControlState("1".equals(controlFlag));
                dialog.setLive(isLive);
                dialog.setResultListener(resultCallback);
                dialog.show();
            }

            // Left empty, so a failed permission request shows nothing.
            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }, userId, marryId, roomId, roleType, position).execute();
    }

    /**
     * Fetches the connect list for the room and shows it in a dialog, toasting the server message
     * on error.
     */
    public void showConnectListDialog(final Context context, String roomId) {
        // While the static loading flag is up, repeat calls return without starting another
        // request.
        if (FetchLiveConnectListTask.connectListLoading) {
            return;
        }

        FetchLiveConnectListTask.connectListLoading = true;
        new FetchLiveConnectListTask(new AsyncTaskCallback<MarryLiveConnectListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarryLiveConnectListBean result) {
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }
                MarryLiveConnectListDialog dialog = new MarryLiveConnectListDialog(context);
                // The data is passed even if null; the dialog gets the room id so its own actions
                // can target the room.
                dialog.setData(roomId, result.getData());
                dialog.show();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId).execute();
    }

    /**
     * Shows the server-sent popup and handles its button taps by bean type; a bean without a popup
     * shows nothing.
     */
    public void showLiveDialog(final Context context, String roomId, final MarryCmdLiveDialogBean bean) {
        if (bean.getPopup() != null) {
            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
            dialogButtonHandler.handleDialogButton(context, 0, "", bean.getPopup());
            if ("1".equals(bean.getType())) {
                // For type "1" the dialog stays open on tap so the permission check below can
                // leave it open; it is closed at the end of the callback instead.
                dialogButtonHandler.customDialog.setDismissOnClick(false);
            }
            dialogButtonHandler.setCallback(new ResultCallback() {
                @Override
                public void callback(int code, Object first, Object second, Object third) {
                    // Only a DialogButton in the third argument is handled; its tag holds a scheme
                    // URL whose query parameters feed the request.
                    if (third instanceof DialogButton) {
                        DialogButton button = (DialogButton) third;
                        String scheme = button.getTag();
                        if (scheme != null) {
                            if ("1".equals(bean.getType())) {
                                // Type "1": confirm applies for the mic and close sends the other
                                // mic request, both with id, role_type and position from the tag.
                                if (scheme.startsWith("obdario://tag_confirm")) {
                                    // Without audio permission the permission page opens and the
                                    // method returns before the dismiss below, so the dialog stays
                                    // up for another try.
                                    if (!PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                                        // 跳转权限申请页面
                                        ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(context);
                                        return;
                                    }

                                    // Parameters are read from the tag; a missing parameter is
                                    // passed on as whatever getUrlParam returns.
                                    String id = ConfigResponseParser.getUrlParam(button.getTag(), "id");
                                    String roleType = ConfigResponseParser.getUrlParam(button.getTag(), "role_type");
                                    String position = ConfigResponseParser.getUrlParam(button.getTag(), "position");

                                    new ApplyMicTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean data) {
                                            ToastUtils.showToast(data.getContent());
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult error) {
                                            ToastUtils.showToast(error.getMessage());
                                        }
                                    } ,id, roleType, position).execute();
                                } else if (scheme.startsWith("obdario://close")) {
                                    String id = ConfigResponseParser.getUrlParam(button.getTag(), "id");
                                    String roleType = ConfigResponseParser.getUrlParam(button.getTag(), "role_type");
                                    String position = ConfigResponseParser.getUrlParam(button.getTag(), "position");

                                    // Uses the same three parameters as the confirm path but a
                                    // different request; both only toast the result.
                                    new ApplyMarriageMicTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean data) {
                                            ToastUtils.showToast(data.getContent());
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult error) {
                                            ToastUtils.showToast(error.getMessage());
                                        }
                                    } ,id, roleType, position).execute();
                                }

                                // Reached for every non-null scheme under type "1", including
                                // schemes that matched neither branch, so any such tap closes the
                                // dialog.
                                if (dialogButtonHandler.customDialog != null) {
                                    dialogButtonHandler.customDialog.dismiss();
                                }
                            } else if ("2".equals(bean.getType())){
                                if (scheme.startsWith("obdario://tag_confirm")) {
                                    String userId = ConfigResponseParser.getUrlParam(button.getTag(), "userid");
                                    new FetchCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean data) {
                                            ToastUtils.showToast(data.getContent());

                                            // Only the confirm path broadcasts a refresh after
                                            // success; the close path only toasts.
                                            MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult error) {
                                            ToastUtils.showToast(error.getMessage());
                                        }
                                    } , roomId, userId, "1").execute();
                                } else if (scheme.startsWith("obdario://close")) {
                                    String userId = ConfigResponseParser.getUrlParam(button.getTag(), "userid");
                                    // The final flag "0" separates this close request from the
                                    // confirm request above.
                                    new FetchCommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

                                        @Override
                                        public void doAfterAscTaskSuccess(CommonTagBean data) {
                                            ToastUtils.showToast(data.getContent());
                                        }

                                        @Override
                                        public void doAfterAscTaskError(NetResult error) {
                                            ToastUtils.showToast(error.getMessage());
                                        }
                                    } , roomId, userId, "0").execute();
                                }
                            }

                        }
                    }
                }

                // Left empty; only the four-argument callback acts on the button.
                @Override
                public void callback(int code, Object data) {
                }
            });
        }
    }

    /**
     * Loads the mic user list; a non-empty list is shown in a dialog, otherwise the invite page
     * opens. Errors are ignored silently.
     */
    public void showMicUserList(
            final Context context,
            final String marryId,
            final String roleType,
            final String position
    ) {

        // A static running flag on the task stops a second request while one is flagged.
        if (LiveMicUserListTask.running) {
            return;
        }

        LiveMicUserListTask.running = true;
        new LiveMicUserListTask(new AsyncTaskCallback<MarryLiveMicUserListBean>() {
            @Override
            public void doAfterAscTaskSuccess(MarryLiveMicUserListBean result) {
                if (DeviceHelper.isContextDestroyed(context)) {
                    return;
                }

                // With no data block neither the dialog nor the invite page is shown.
                if (result.getData() == null) {
                    return;
                }

                if (ListUtils.isNotEmpty(result.getData().getUserlist())) {
                    MarryLiveMicUserListDialog dialog = new MarryLiveMicUserListDialog(context);
                    dialog.setData(marryId, roleType, position, result.getData());
                    dialog.show();
                } else {
                    // The empty-list case sends the response title and the call's role type,
                    // wedding id and position as extras to the invite page.
                    Intent intent = new Intent(context, MarryLiveInviteActivity.class);
                    intent.putExtra("page_title", result.getData().getTitle());
                    intent.putExtra("role_type", roleType);
                    intent.putExtra("marry_id", marryId);
                    intent.putExtra("position", position);

                    // The users extra is built from the list stored through setUserList, not from
                    // this response; with two stored users "a" and "b" the extra is the JSON array
                    // of those two ids.
                    List<MarryUserInfo> users = MarryLiveActionManager.getInstance().getUserList();
                    if (users != null) {
                        List<String> list = new ArrayList<>();
                        for (MarryUserInfo user : users) {
                            list.add(user.getUserid());
                        }
                        // When the stored list is null the users extra is left out.
                        intent.putExtra("users", new GsonParser().toJsonString(list));
                    }

                    context.startActivity(intent);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }, marryId, roleType).execute();
    }

    /**
     * Shows the success dialog and, when ring info belongs to the current user, queues a ring
     * dialog to open when the first one closes.
     */
    public void showWeddingSuccessDialog(final Context context, final MarryCmdWeddingSuccessBean successBean) {
        MarryLiveSuccessDialog dialog = new MarryLiveSuccessDialog(context);
        dialog.setData(successBean);

        // Ring info for another user, or none, means only the success dialog shows.
        if (successBean.getReward_ring_info() != null
            && CommonUtils.isCurrentUser(successBean.getReward_ring_info().getMarry_userid())) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (DeviceHelper.isContextDestroyed(context)) {
                        return;
                    }
                    MarryLiveSuccessRingDialog mDialog = new MarryLiveSuccessRingDialog(context);
                    // Copies the outer bean's light and button animation values onto the ring info
                    // before binding, since the ring dialog reads only the ring info.
                    successBean.getReward_ring_info().setReward_light(successBean.getReward_light());
                    successBean.getReward_ring_info().setButton_svga(successBean.getButton_svga());
                    mDialog.bindData(successBean.getReward_ring_info());
                    mDialog.show();
                }
            });
        }

        // The dismiss listener is set before show so closing the first dialog always opens the
        // ring dialog.
        dialog.show();
    }

    /**
     * Merges an update into a stored reserve bean in place; each non-null field of modify
     * overwrites original and each null field leaves the old value.
     */
    public void mergeReserveBean(ChatMarryReserveBean original, ChatMarryReserveBean modify) {
        // A null on either side does nothing, so no error reaches callers such as
        // updateReserveMessage.
        if (modify == null
                || original == null) {
            return;
        }

        // Since null means unchanged, an update can replace a field but never clear it; a modify
        // with status "2" and a null subtitle changes only the status.
        if (modify.getType() != null) {
            original.setType(modify.getType());
        }

        if (modify.getStatus() != null) {
            original.setStatus(modify.getStatus());
        }

        if (modify.getSubtitle() != null) {
            original.setSubtitle(modify.getSubtitle());
        }

        if (modify.getDesc() != null) {
            original.setDesc(modify.getDesc());
        }

        if (modify.getPic() != null) {
            original.setPic(modify.getPic());
        }

        if (modify.getMan_avatar() != null) {
            original.setMan_avatar(modify.getMan_avatar());
        }

        if (modify.getWoman_avatar() != null) {
            original.setWoman_avatar(modify.getWoman_avatar());
        }

        if (modify.getTag() != null) {
            original.setTag(modify.getTag());
        }

        if (modify.getButton() != null) {
            original.setButton(modify.getButton());
        }

        if (modify.getSubtitle_icon() != null) {
            original.setSubtitle_icon(modify.getSubtitle_icon());
        }
    }

    /**
     * Sets a role label's visibility, text and colors from its value.
     */
    public void setGenderTag(TextView tvGender, String gender) {
        // An empty or null label hides the view; any other value shows it as text.
        if (StringUtils2.isEmpty(gender)) {
            tvGender.setVisibility(View.GONE);
        } else {
            tvGender.setVisibility(View.VISIBLE);
            tvGender.setText(gender);
            // Each of the two fixed labels gets white text on its own background; the first uses a
            // solid shape and the second a gradient.
            if ("新郎".equals(gender)) {
                tvGender.setTextColor(Color.parseColor("#ffffff"));
                tvGender.setBackgroundResource(R.drawable.sh_ff588f_leftbottomtoptop6);
            } else if ("新娘".equals(gender)) {
                tvGender.setTextColor(Color.parseColor("#ffffff"));
                tvGender.setBackgroundResource(R.drawable.shape_gradient_2ffa1f69_ffff7870_lefttoright);
            } else {
                // Any other non-empty label uses dark amber text on a third background.
                tvGender.setTextColor(Color.parseColor("#A26001"));
                tvGender.setBackgroundResource(R.drawable.sh_ffd17a_leftbottomtoptop6);
            }
        }
    }

    /**
     * Same non-null-overwrites rule as mergeReserveBean, applied to the wedding info fields; null
     * on either side does nothing.
     */
    public void mergeMarryBean(ChatMarryBean original, ChatMarryBean modify) {
        if (modify == null
                || original == null) {
            return;
        }

        if (modify.getSubtitle() != null) {
            original.setSubtitle(modify.getSubtitle());
        }

        if (modify.getStatus() != null) {
            original.setStatus(modify.getStatus());
        }

        if (modify.getButton() != null) {
            original.setButton(modify.getButton());
        }

        if (modify.getMarry_id() != null) {
            original.setMarry_id(modify.getMarry_id());
        }

        if (modify.getSpecial_id() != null) {
            original.setSpecial_id(modify.getSpecial_id());
        }

        if (modify.getPic() != null) {
            original.setPic(modify.getPic());
        }

        if (modify.getExpire_time() != null) {
            original.setExpire_time(modify.getExpire_time());
        }

        if (modify.getRing_tag() != null) {
            original.setRing_tag(modify.getRing_tag());
        }

        if (modify.getIs_pop() != null) {
            original.setIs_pop(modify.getIs_pop());
        }

        if (modify.getMarry_svga_key() != null) {
            original.setMarry_svga_key(modify.getMarry_svga_key());
        }
    }

    /**
     * Applies a wedding info update to a stored chat message and tells listeners; a null update or
     * empty message id does nothing.
     */
    public void updateMarryMessage(MarryUpdateBean msgInfo) {
        if (msgInfo == null
                || StringUtils2.isEmpty(msgInfo.getMessageid())) {
            return;
        }

        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
        ChatMessage chatMessage = chatMessageDao.getMessageByMsgIdSimple(msgInfo.getMessageid());
        // Updates for a missing message, or one that is not a wedding info message, are dropped
        // with no event.
        if (chatMessage == null || !ChatMessageUtils.isMarryInfoMessage(chatMessage)) {
            return;
        }

        // The stored bean is changed in place; if it is null the merge returns unchanged, and the
        // message is still saved and the event still sent.
        ChatMarryBean marry_info = chatMessage.getUserExt().getMarry_info();
        mergeMarryBean(marry_info, msgInfo.getMarry_info());
        chatMessage.getUserExt().setMarry_info(marry_info);
        // Saving before the event means listeners that reload from the store see the merged
        // values.
        chatMessageDao.addOrUpdate(chatMessage);

        // The event carries the update bean, not the merged message.
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_052", msgInfo));
    }

    /**
     * Same flow as updateMarryMessage for invite messages: load by id, check the type, merge,
     * save, then post the event.
     */
    public void updateReserveMessage(MarryReserveUpdateBean msgInfo) {
        if (msgInfo == null
                || StringUtils2.isEmpty(msgInfo.getMessageid())) {
            return;
        }

        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
        ChatMessage chatMessage = chatMessageDao.getMessageByMsgIdSimple(msgInfo.getMessageid());
        // Only a stored invite message is updated; anything else is dropped with no event.
        if (chatMessage == null || !ChatMessageUtils.isInviteMessage(chatMessage)) {
            return;
        }

        ChatMarryReserveBean invite_message = chatMessage.getUserExt().getInvite_message();
        mergeReserveBean(invite_message, msgInfo.getInvite_message());
        chatMessage.getUserExt().setInvite_message(invite_message);
        chatMessageDao.addOrUpdate(chatMessage);

        // Posted after saving and carries the update bean, under a code separate from the wedding
        // info update.
        EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_051", msgInfo));
    }
}
