/*
 * Packs a chat sticker message into JSON, shows a bottom menu of actions for a sticker, and adds a
 * sticker to the user's saved expressions. The two builders copy fields from a ChatMessage into an
 * ExpressData and serialize it with GsonParser, nesting the UserExt as its own JSON string.
 * showExpressMenu takes an ExpressData with those same fields and sends each menu choice to its
 * handler. The "add" choice parses that nested UserExt string back and calls addExpressImage, and
 * the "report" choice pulls a mid value out of the sticker URL through extractMid.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ExpressData;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.dynamic.asynctask.ShareLinkTask;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.expression.ExpressionManager;
import com.obdario.live.entity.UserExt;
import com.obdario.more.view.PhotosActivity;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 表情工具类
 */
public class ExpressUtils {

    /**
     * Builds the sticker JSON with no sender profile fields. The image URL is the message body
     * when isChatRoom is true; otherwise it comes from the attached UserExt.
     */
    public static String buildExpressJson(ChatMessage chatMessage, boolean isChatRoom) {
        GsonParser gsonParser = new GsonParser();
        ExpressData expressData = new ExpressData();
        expressData.body = chatMessage.getBody();
        expressData.fromUserId = chatMessage.getFromUserid();
        expressData.toUserId = chatMessage.getToUserid();
        expressData.msgId = chatMessage.getMsgID();
        expressData.commType = chatMessage.getCommType();
        expressData.roomId = chatMessage.getRoomID();
        // The scene string is chosen from isChatRoom: true gives "chat_express", false gives
        // "roomchat_express". The report action later passes this value on as the report scene.
        expressData.scene = isChatRoom ? "chat_express" : "roomchat_express";
        if (isChatRoom) {
            expressData.url = chatMessage.getBody();
        }else {
            UserExt userExt = chatMessage.getUserExt();
            // With no UserExt on a non-chat-room message, url stays unset in the JSON.
            if (userExt!= null){
                expressData.url = chatMessage.getUserExt().getImage_url();
            }
        }
        // UserExt is stored as a serialized string inside the outer JSON. The "add" menu case
        // parses it back into a UserExt object.
        expressData.userExt = gsonParser.toJsonString(chatMessage.getUserExt());
        return gsonParser.toJsonString(expressData);
    }

    /**
     * Same as buildExpressJson, but it can also carry the sender's nickname and avatar. The share
     * action uses them when the user cache has no entry for the sender.
     */
    public static String buildExpressJsonWithUser(ChatMessage chatMessage, boolean isChatRoom, String nickname, String avatar) {
        GsonParser gsonParser = new GsonParser();
        ExpressData expressData = new ExpressData();
        expressData.body = chatMessage.getBody();
        expressData.fromUserId = chatMessage.getFromUserid();
        expressData.toUserId = chatMessage.getToUserid();
        expressData.msgId = chatMessage.getMsgID();
        expressData.commType = chatMessage.getCommType();
        expressData.roomId = chatMessage.getRoomID();
        expressData.scene = isChatRoom ? "chat_express" : "roomchat_express";
        if (isChatRoom) {
            expressData.url = chatMessage.getBody();
        }else {
            UserExt userExt = chatMessage.getUserExt();
            if (userExt!= null){
                expressData.url = chatMessage.getUserExt().getImage_url();
            }
            // Both values must be non-empty, or neither is stored. The share fallback checks for
            // both before it builds a UserInfo.
            if (StringUtils.isNotEmpty(nickname) && StringUtils.isNotEmpty(avatar)){
                expressData.nickname = nickname;
                expressData.avatar = avatar;
            }
        }
        expressData.userExt = gsonParser.toJsonString(chatMessage.getUserExt());
        return gsonParser.toJsonString(expressData);
    }

    /**
     * Returns the text between "?mid=" and "&m=" in the URL. For example, "x.png?mid=42&m=7" gives
     * start 5, so the cut begins at 10 and ends at 12, yielding "42". A blank path returns "".
     */
    private static String extractMid(String path) {
        String ids = "";
        // If "&m=" is missing, end is -1 and substring throws. The catch logs the error and the
        // method returns the empty string.
        try {
            if (!StringUtil.isBlank(path)) {
                int start = path.indexOf("?mid=");
                int end = path.indexOf("&m=");
                ids = path.substring(start + "?mid=".length(), end);
                Logger.debugTagged("ExpressUtils","IDS==" + ids + " imageUrl==" + path);
            }

        } catch (Exception e) {

            Logger.debugTagged("ExpressUtils","error==" + e.getLocalizedMessage());
        }
        return ids;
    }

    /**
     * @Description 添加表情
     * @param url  表情url
     */
    public static void addExpressImage(Context context, String url, UserExt userExt) {

        // Without UserExt there is no image type to choose the add path, so the user sees a
        // failure toast and no request is sent.
        if (userExt == null){
            ToastUtils.show("添加失败");
            return;
        }

        // Type 2 adds the sticker by URL together with its image id and md5. Type 1 adds it by URL
        // alone. Any other type does nothing and gives no feedback.
        if (userExt.getImage_type() == 2) {
            final String image_id = userExt.getImage_id();
            final String image_md5 = userExt.getImage_md5();
            ExpressionManager.getInstance().addExpressionWithDetails(url, image_id, image_md5, new DataCallback<ExpressionImageInfo>() {
                @Override
                public void onError(NetResult result) {
                    // Error code 104 opens a dialog whose confirm button opens the expression
                    // manager route. Every other error toasts the server's message.
                    if (result.getCode() == 104) {
                        // The callback can arrive after the screen has been destroyed. Building a
                        // dialog on a dead context is skipped.
                        if (DeviceHelper.isContextDestroyed(context)) {
                            return;
                        }
                        CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(context);
                        customDialogs.setTitle("温馨提醒");
                        customDialogs.setPlainMessage(ResourceUtil.getAppString(R.string.short_video_title_content));
                        customDialogs.setCancelable(true);
                        customDialogs.setButtonTexts("整理表情", "取消", null);
                        customDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, extra1, extra2) -> {
                            if (DialogEnum.DialogPick.ok == dialogPick) {
                                ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                            }
                        });
                        customDialogs.show();
                    }else {
                        ToastUtils.show(result.getMessage());
                    }
                }

                @Override
                public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                    // The success toast uses the application context rather than the caller's
                    // context, so it does not depend on the screen still being alive.
                    ToastUtils.showWithIcon(SdkConfig.AppContext, SdkConfig.AppContext.getResources().getString(R.string.ms_diy_express_add_success),R.drawable.ms_icon_success_add);
                }
            });
        } else if (userExt.getImage_type() == 1) {
            // An empty URL skips the request entirely and shows no message.
            if (StringUtils.isNotEmpty(url)){
                ExpressionManager.getInstance().addExpressionByUrl(url, new DataCallback<ExpressionImageInfo>() {
                    @Override
                    public void onError(NetResult result) {
                        // Handles type-1 errors the same way as the type-2 path: code 104 gets the
                        // manager dialog, and other codes get a toast.
                        if (result.getCode() == 104) {
                            if (DeviceHelper.isContextDestroyed(context)) {
                                return;
                            }
                            CustomObdarioDialogs customDialogs = new CustomObdarioDialogs(context);
                            customDialogs.setTitle("温馨提醒");
                            customDialogs.setPlainMessage(ResourceUtil.getAppString(R.string.short_video_title_content));
                            customDialogs.setCancelable(true);
                            customDialogs.setButtonTexts("整理表情", "取消", null);
                            customDialogs.setButtons(DialogEnum.DialogType.ok_cancel, (dialogPick, dialogs, extra1, extra2) -> {
                                if (DialogEnum.DialogPick.ok == dialogPick) {
                                    ARouter.getInstance().build("/app/ExpressManagerActivity").navigation();
                                }
                            });
                            customDialogs.show();
                        }else {
                            ToastUtils.show(result.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                        ToastUtils.showWithIcon(SdkConfig.AppContext, SdkConfig.AppContext.getResources().getString(R.string.ms_diy_express_add_success),R.drawable.ms_icon_success_add);
                    }
                });
            }

        }
    }

    /**
     * Shows a bottom sheet for the sticker, and each item id drives a case in the click switch.
     * The sheet offers sending to a friend, adding the sticker, and sharing. Reporting is added
     * only for stickers sent by someone else.
     */
    public static void showExpressMenu(Context context, ExpressData expressData) {
        // The bottom dialog and the share screen launch both need an Activity. Any other context
        // makes the method return silently.
        if (!(context instanceof Activity)){
            return;
        }
        if (expressData == null){
            return;
        }
        Activity mActivity = (Activity) context;
        CustomObdarioBottomDialog customDialog = new CustomObdarioBottomDialog(mActivity);
        List<ListDialogBinder.ListDialogBean> mItemList = new ArrayList<>();

        // The numeric ids 0 to 3 given here must match the switch cases below. Changing one
        // without the other would route a tap to the wrong action.
        ListDialogBinder.ListDialogBean transition = new ListDialogBinder.ListDialogBean(0, "发送给星语好友");
        ListDialogBinder.ListDialogBean forward = new ListDialogBinder.ListDialogBean(1, "添加表情");
        ListDialogBinder.ListDialogBean shareBlog = new ListDialogBinder.ListDialogBean(2, "分享");

        mItemList.add(transition);
        mItemList.add(forward);
        mItemList.add(shareBlog);
        // Users cannot report their own stickers, so this item is added only when the sender id
        // differs from the signed-in user id.
        if (!AppSession.getInstance().getUserId().equals(expressData.fromUserId)) {
            ListDialogBinder.ListDialogBean report = new ListDialogBinder.ListDialogBean(3, "举报");
            mItemList.add(report);
        }
        customDialog.setItems(mItemList);
        customDialog.setItemClickListener((view, item) -> {
            switch (item.getMenuId()) {
                case 0:
                    ShareToChatHelper.shareToChat(mActivity,expressData);
                    break;
                case 1:
                    // Rebuilds the UserExt from the nested JSON string written by the builders.
                    // Its image type then decides how addExpressImage saves the sticker.
                    GsonParser gsonParser = new GsonParser();
                    UserExt userExt = gsonParser.parse(expressData.userExt, UserExt.class);
                    ExpressUtils.addExpressImage(context, expressData.url,userExt);
                    break;
                case 2:
                    // The share helper is placed in a static field on BlogShareView before that
                    // activity starts. It is configured with the sender id as title, the photos
                    // page tag, and the sticker URL.
                    BlogShareView.shareManager = new ShareHelper();
                    BlogShareView.shareManager.setShareTitle(expressData.fromUserId);
                    BlogShareView.shareManager.setPageTag(PhotosActivity.class.getName());
                    BlogShareView.shareManager.setImageUrl(expressData.url);
                    UserCacheManager userCacheManager = new UserCacheManager();
                    // Cached profile data comes first. If there is none, a UserInfo is built from
                    // the nickname and avatar carried in the ExpressData. If both are absent, null
                    // is passed as the userInfo extra.
                    MsUserInfoBean userInfo = userCacheManager.getUserInfo(expressData.fromUserId);
                    if (userInfo == null && StringUtils.isNotEmpty(expressData.nickname) && StringUtils.isNotEmpty(expressData.avatar)){
                        userInfo = new UserInfo();
                        userInfo.setUserid(expressData.fromUserId);
                        userInfo.setNickname(expressData.nickname);
                        userInfo.setAvatar(expressData.avatar);
                    }
                    Intent syncShare = new Intent(mActivity, BlogShareView.class);
                    syncShare.putExtra("fromView", "photo");
                    syncShare.putExtra("userInfo", userInfo);
                    mActivity.startActivity(syncShare);

                    // Runs the share-link task with the arguments "0", the sender id and "1". The
                    // listener passes the result on to the superclass handler only.
                    ShareLinkTask shareLinkTask = new ShareLinkTask();
                    shareLinkTask.setListener(new CallbackAsyncTask2.Listener<Void, String>() {
                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                        }
                    });
                    shareLinkTask.execute(new String[]{"0", expressData.fromUserId, "1"});
                    break;
                case 3:
                    // The mid is cut from the sticker URL and is empty when the URL lacks the
                    // markers. The image id is always 0. The report also carries the scene and
                    // room from the ExpressData.
                    String mid = extractMid(expressData.url);
                    ReportParamsBean reportParamsBean = new ReportParamsBean(mActivity);
                    reportParamsBean.setReportScene(expressData.scene);
                    reportParamsBean.setUserid(expressData.fromUserId);
                    reportParamsBean.setImageId(0L);
                    reportParamsBean.setImageUrl(expressData.url);
                    reportParamsBean.setMid(mid);
                    reportParamsBean.setRoomId(expressData.roomId);
                    CommonUtils.showReportDialog(reportParamsBean);
                    break;
                default:
                    break;
            }

        });
        // Shown only after the items and click listener are in place, so the first tap is already
        // handled.
        customDialog.show();
    }

}
