package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.action.task.AudioActionTaskHolder;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.ToastUtil;
import com.obdario.dating.activity.VideoDatingListActivity;
import com.obdario.dating.activity.VideoDatingRecordingActivity;
import com.obdario.dating.async.VideoDatingListTask;
import com.obdario.dating.async.VideoDatingRecordingTask;
import com.obdario.dating.model.VideoDatingListResult;
import com.obdario.dating.model.VideoDatingRecordingBean;
import com.obdario.discover.model.bean.DiscoverRecommendRoomBean;
import com.obdario.discover.task.RecommendRoomTask;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.family.asynctask.JoinFamilyAsyncTask;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;
import com.obdario.privatelive.model.result.PrivateLiveEnterResult;
import com.obdario.privatelive.model.result.PrivateLiveInitResultBean;
import com.obdario.privatelive.task.PrivateLiveEnterTask;
import com.obdario.privatelive.task.PrivateLiveInitTask;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.GuardDetailActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * url parse
 */
public class ConfigResponseParser {


    private static void startVideoTalkSearching(final Context context) {
        // A match that is still searching is quit on the server first. The flag is cleared and the
        // new search started only when the quit returns errno 0. Otherwise the server's content is
        // shown and nothing starts.
        if (BoyVideoTalkSearchingActivity.isSearching) {
            new VideoMatchQuitTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoyVideoTalkSearchingActivity.isSearching = false;
                        Intent intent = new Intent(context, MatchActivityRouter.getVideoTalkSearchingActivity());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(baseBean.getContent());
                    }
                }
            }).execute(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getVideoTalkSearchingActivity());
            context.startActivity(intent);
        }
    }


    private static void startPrivateLiveAnchor(final Context context) {
        // 权限检测
        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation();
            return;
        }

        // Prevents a second init request while one is running. The flag is set before the task
        // starts.
        if (PrivateLiveInitTask.privateLiveInitTaskRunning) {
            return;
        }
        PrivateLiveInitTask.privateLiveInitTaskRunning = true;

        new PrivateLiveInitTask(new AsyncTaskCallback<PrivateLiveInitResultBean>() {

            @Override
            public void doAfterAscTaskSuccess(PrivateLiveInitResultBean result) {
                Intent intent = new Intent(context, PrivateLiveAnchorActivity.class);
                intent.putExtra("data", result);
                context.startActivity(intent);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }).execute();

    }

    private static void enterPrivateLive(final Context context, String str) {
        // 权限检测
        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation();
            return;
        }

        // 这里可能进入太快，会出现两个正在进行的请求
        if (PrivateLiveEnterTask.privateLiveEnterTaskRunning) {
            return;
        }
        // The flag is set before the task is built. A second call made meanwhile returns at the
        // check above, so only one enter request is sent.
        PrivateLiveEnterTask.privateLiveEnterTaskRunning = true;

        // The confirm-popup setting is stored per user. The key is the fixed prefix followed by
        // the current user id.
        String status = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_CONFIRM_POPUP" + AppSession.getInstance().getUserId());
        String params = parseParams(str);
        // The room id is read once and shared by both callbacks, for the activity extra and the
        // error event.
        final String roomId = getParameter(str, "roomid");
        PrivateLiveEnterTask task = new PrivateLiveEnterTask(
                params,
                status,
                new AsyncTaskCallback<PrivateLiveEnterResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(PrivateLiveEnterResult privateLiveEnterResult) {
                        // A missing result or missing data ends here silently, with no toast and
                        // no navigation.
                        if (privateLiveEnterResult == null || privateLiveEnterResult.getData() == null) {
                            return;
                        }
                        // When the server returns a confirm popup, only the popup is shown and the
                        // room is not opened.
                        if (privateLiveEnterResult.getData().getConfirm_popup() != null) {
                            DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                            dialogButtonHandler.showConfirmPopup(context, privateLiveEnterResult.getData().getConfirm_popup(), 0, true);
                        } else {
                            Intent intent = new Intent(context, PrivateLiveAnchorActivity.class);
                            intent.putExtra("liveRoomId", roomId);
                            intent.putExtra("bgpic", StringUtils2.emptyIfNull(privateLiveEnterResult.getData().getBgpic()));
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // Codes 4002 and 4003 also broadcast the room id. The message is shown as
                        // a toast for every error code.
                        if (netResult.getCode() == 4003 || netResult.getCode() == 4002) {
                            EventBus2.getInstance().sendEvent(new EventMessage<>("privatelive_EVENT_CODE_004", roomId));
                        }
                        ToastUtils.show(netResult.getMessage());
                    }
                });
        task.execute();
    }


    private static void startSearching(final Context context) {
        // Same quit-then-start order as the video search, using the audio quit task and searching
        // flag.
        if (BoySearchingActivity.isSearching) {
            new AudioMatchQuitTask(new AscTaskCallback() {
                @Override
                public void doAfterAscTask(BaseBean baseBean) {
                    if (baseBean.getErrno() == 0) {
                        BoySearchingActivity.isSearching = false;
                        Intent intent = new Intent(context, MatchActivityRouter.getSearchingActivity());
                        context.startActivity(intent);
                    } else {
                        ToastUtil.showToast(baseBean.getContent());
                    }
                }
            }).execute(new String[0]);
        } else {
            Intent intent = new Intent(context, MatchActivityRouter.getSearchingActivity());
            context.startActivity(intent);
        }
    }


    /**
     * 互动玩法
     */
    private static void openVideoDatingList(final Context context) {
        // Drops calls within 500 ms of the previous one. The time is recorded before the request,
        // so taps at 1000 and 1300 ms send one request, and a tap at 1600 sends another.
        if (System.currentTimeMillis() - VideoDatingListTask.lastRequestTime < 500L) {
            return;
        }
        VideoDatingListTask.lastRequestTime = System.currentTimeMillis();
        VideoDatingListTask task = new VideoDatingListTask(
                "0",
                "0",
                "",
                "",
                new AsyncTaskCallback<VideoDatingListResult>() {

                    @Override
                    public void doAfterAscTaskSuccess(VideoDatingListResult videoDatingListResult) {
                        if (context == null) {
                            return;
                        }
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0237"));
                        Intent intent = new Intent(context, VideoDatingListActivity.class);
                        // The list data is handed over as a JSON string under KEY_DATA.
                        intent.putExtra("KEY_DATA", new GsonParser().toJsonString(videoDatingListResult.getData()));
                        context.startActivity(intent);

                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.show(netResult.getMessage());
                    }
                });
        task.execute();
    }


    /**
     * 互动玩法
     */
    private static void openVideoDatingRecording(final Context context) {
        VideoDatingRecordingTask task = new VideoDatingRecordingTask(
                new AsyncTaskCallback<VideoDatingRecordingBean>() {

                    @Override
                    public void doAfterAscTaskSuccess(VideoDatingRecordingBean bean) {
                        if (context == null) {
                            return;
                        }
                        // 权限检测
                        if (!PermissionUtils.hasPermissions(context, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO").navigation(context);
                            return;
                        }
                        EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0234"));
                        String str_buddy_list = new GsonParser().toJsonString(bean.getData());
                        Intent intent = new Intent(context, VideoDatingRecordingActivity.class);
                        intent.putExtra("KEY_DATA", str_buddy_list);
                        context.startActivity(intent);

                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        // An error with no data only shows the message. Data of another type is
                        // ignored.
                        if (netResult.getData() == null) {
                            ToastUtils.show(netResult.getMessage());
                        } else if (netResult.getData() instanceof VideoDatingRecordingBean) {
                            VideoDatingRecordingBean bean = (VideoDatingRecordingBean) netResult.getData();
                            if (context != null && bean.getPopup_dialog() != null) {
                                // Only errno 303 with a popup shows the dialog, forced to status
                                // "1" and made non-cancelable. Other errnos show nothing.
                                if (bean.errno == 303) {
                                    bean.getPopup_dialog().setStatus("1");
                                    DialogButtonHandler dialogButtonHandler = new DialogButtonHandler();
                                    dialogButtonHandler.showPopupDialog(context, 5, "", bean
                                            .getPopup_dialog());
                                    // customDialog can still be null after showPopupDialog, hence
                                    // the check.
                                    if (dialogButtonHandler.customDialog != null) {
                                        dialogButtonHandler.customDialog.setCancelable(false);
                                    }
                                }

                            }
                        }
                    }
                });
        task.execute();
    }

    private static boolean isRoomLink(String str) {
        return str.startsWith("obdario://room?") || "obdario://room".equals(str);
    }

    private static void joinFamily(final Context context, String blurbId, String cohostId) {
        // A null blurb id is sent as an empty string. The cohost id is passed unchanged.
        JoinFamilyAsyncTask joinFamilyAsyncTask = new JoinFamilyAsyncTask(cohostId, StringUtil2.nullToEmpty(blurbId), new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity joinFamilyEntity) {
                handleJoinFamilyResult(joinFamilyEntity, context);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                // An error whose data is a JoinFamilyEntity is handled like a success, so its
                // popup, message and tag still apply. Any other error shows nothing.
                if (netResult.getData() instanceof JoinFamilyEntity) {
                    JoinFamilyEntity joinFamilyEntity = (JoinFamilyEntity) netResult.getData();
                    handleJoinFamilyResult(joinFamilyEntity, context);
                }
            }
        });
        joinFamilyAsyncTask.execute(new String[0]);
    }

    private static void handleJoinFamilyResult(JoinFamilyEntity joinFamilyEntity, Context context) {
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        if (joinFamilyEntity != null) {
            // A recommend popup takes precedence over the content toast. The tag is handled in
            // both cases.
            if (joinFamilyEntity.getPopo_info() != null) {
                CommonFamilyRecommendBean popo_info = joinFamilyEntity.getPopo_info();
                if (popo_info != null) {
                    CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(context);
                    dialog.setData(popo_info);
                    dialog.show();
                }
            } else if (StringUtil2.isNotEmpty(joinFamilyEntity.getContent())) {
                ToastUtils.showText(joinFamilyEntity.getContent());
            }
            if (StringUtil2.isNotEmpty(joinFamilyEntity.getTag())) {
                CommonUtils.handleTag(context, joinFamilyEntity.getTag());
            }
        }
    }


    /**
     * userInfo must not be null, because its avatar is read unconditionally.
     */
    private static void openGuardDetail(Context activity, String uid, UserInfo userInfo) {

        Intent intent = new Intent(activity, GuardDetailActivity.class);
        intent.putExtra("userid", uid);
        intent.putExtra("avatar", userInfo.getAvatar());
        intent.putExtra("userinfo", userInfo);
        intent.putExtra("common_key_tag", "1");
        activity.startActivity(intent);
    }

    /**
     * 跳转到守护
     *
     * @param activity
     * @param uid
     */
    private static void showGuardDialog(final Context activity, final String uid, final String type, final UserInfo userInfo) {
        // Without user info no guard page is opened at all.
        if (userInfo == null) {
            return;
        }
        // Style "1" in the app config fetches guardian info before opening the dialog page. A
        // missing config or any other value opens the plain guard dialog directly.
        if (ApplicationBase.getAppConfig() != null && "1".equals(ApplicationBase.getAppConfig().getShow_guard_dialog_style())) {
            new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult result) {
                    if (result != null) {
                        result.getData();
                    }
                    if (DeviceHelper.isContextInvalid(activity)) {
                        return;
                    }
                    Intent intent = new Intent(activity, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    // The context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("guardianInfoResult", result);
                    // isCp is true only when type is exactly "cp".
                    intent.putExtra("isCp", "cp".equals(type));
                    // The page names are added only when the context is an Activity.
                    if (activity instanceof Activity) {
                        Activity activity1 = (Activity) activity;
                        intent.putExtra("activity_name", activity1.getClass().getSimpleName());
                        intent.putExtra("agoPageName", activity1.getClass().getSimpleName());
                    }
                    activity.startActivity(intent);
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    if (netResult != null) {
                        ToastUtils.show(netResult.getMessage());
                    }
                }
            }, uid, type).execute(new String[0]);
        } else {
            Intent intent = new Intent(activity, GuardDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userinfo", userInfo);
            activity.startActivity(intent);
        }
    }

    private static void doAction(String targetId, String actionCode, String actionId, String actionVal, String channel) {
        AudioActionTaskHolder audioActionTask = new AudioActionTaskHolder(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean actionBean) {
                // Success only posts the event with a null payload. The ActionBean is not read.
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0144", null));
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    // Code 619 is handled by the rejection handler on the current top activity, if
                    // it is still present. Other codes show the message only when it is non-empty.
                    // A null result does nothing.
                    if (netResult.getCode() == 619) {
                        if (ActivityStack.getInstance().getTopActivity() != null && ActivityStack.getInstance().getTopActivity().get() != null) {
                            CommonUtils.handleActionRejected((Context) ActivityStack.getInstance().getTopActivity().get());
                        }
                    } else if (StringUtils2.isNotEmpty(netResult.getMessage())) {
                        ToastUtils.showMessage(netResult.getMessage());
                    }
                }
            }
        }, targetId, actionCode, actionId, actionVal, channel);
        audioActionTask.execute(new String[0]);
    }

    private static void openRoomList(final Context context, final String category, String tag) {
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        // An empty list URL means nothing is opened.
        String url = buildListUrl(category, tag);
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        openLink(url, context);
    }

    private static void openRecommendRoom(String str, final Context context) {
        final String category = getParameter(str, "scene");
        // Only the live, audio_room and chat room scenes are accepted. Any other scene value
        // returns without opening anything.
        if (!"live".equals(category) && !"audio_room".equals(category) && !DiscoverRecommendRoomBean.isChatRoomScene(category)) {
            return;
        }
        if (DeviceHelper.isContextInvalid(context)) {
            return;
        }
        // Nothing is requested when RecommendRoomTask refuses a new request, and the user gets no
        // feedback.
        if (!RecommendRoomTask.canRequest()) return;
        final RecommendRoomTask task = new RecommendRoomTask(category);
        task.setCallback(new AsyncTaskCallback<DiscoverRecommendRoomBean>() {

            @Override
            public void doAfterAscTaskSuccess(DiscoverRecommendRoomBean result) {
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                if (result == null) {
                    return;
                }
                String tag = result.resolveListTag();
                String url = result.resolveRoomTag();
                String toast = result.resolveToast();
                if (StringUtils2.isNotEmpty(toast)) {
                    ToastUtils.show(toast);
                }
                // A result with no room link falls back to the room list, using the list tag from
                // that result.
                if (StringUtils2.isEmpty(url)) {
                    openRoomList(context, category, tag);
                    return;
                }
                // The list URL for this scene is saved before the room opens. It is built from the
                // same category and tag that the fallback list would use.
                saveSceneUrl(category, buildListUrl(category, tag));

                url = url.contains("?") ? (url + "&red_air_tag=1") : (url + "?&red_air_tag=1");

                if (url.startsWith("obdario://audio_room_live")) {
                    RecommendRoomTask.onEnterRoom();
                } else if (url.startsWith("obdario://live") && !url.startsWith("obdario://live_list")) {
                    RecommendRoomTask.onEnterRoom();
                } else if (isRoomLink(url)) {
                    RecommendRoomTask.onEnterRoom();
                }
                if (DiscoverRecommendRoomBean.isChatRoomScene(category) && isRoomLink(url)) {
                    url += "&show_loading=0";
                }
                openLink(url, context);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (DeviceHelper.isContextInvalid(context)) {
                    return;
                }
                // On error the list is opened with the tag the task holds, since there is no
                // result to read one from.
                openRoomList(context, category, task.getListTag());
            }
        });
        // An exception thrown by execute is caught here, and RecommendRoomTask is told the request
        // failed.
        try {
            task.execute();
        } catch (Exception e) {
            RecommendRoomTask.onRequestFailed();
        }
    }

    /**
     * Only types 0 and 1 do anything. Any other value is ignored.
     */
    public static void handleOnClick(Context activity, int type) {
        switch (type) {
            case 0:
                onPrimaryClick(activity);
                break;
            case 1:
                onSecondaryClick(activity);
                break;
        }
    }

    /**
     * Builds a notice from one JSON item. Missing keys become "" or 0, and avatar_verify defaults
     * to "0". The same "userid" value fills both the sender and owner ids. The type string is
     * converted by BlogNoticeEntity.
     */
    private DynamicNoticeEntity parseDynamicNotice(JSONObject itemObject) {
        DynamicNoticeEntity baseNotice = new DynamicNoticeEntity();
        baseNotice.setFrom_user_id(itemObject.optString("userid", ""));
        baseNotice.setUserid(itemObject.optString("userid", ""));
        baseNotice.setDynamic_id(itemObject.optString("blog_id", ""));
        baseNotice.setNotice_id(itemObject.optString("id", ""));
        baseNotice.setTime(itemObject.optLong("dateline", 0));
        baseNotice.setType(BlogNoticeEntity.TypeString2Int(itemObject.optString("type", "")));
        baseNotice.setDynamic_cover(itemObject.optString("picture", ""));
        baseNotice.setContent(itemObject.optString("content", ""));
        baseNotice.setReplyto_nickname(itemObject.optString("replyto_nickname", ""));
        baseNotice.setReplyto_userid(itemObject.optString("replyto_userid", ""));

        // The user fields are stored together as a JSON string. If building it throws, the notice
        // is returned without that JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", itemObject.optString("nickname", ""));
            json.put("avatar", itemObject.optString("avatar", ""));
            json.put("avatar_verify", itemObject.optString("avatar_verify", "0"));
            json.put("userid", itemObject.optString("userid", ""));
            baseNotice.setJson(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseNotice;
    }

}
