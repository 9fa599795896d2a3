package com.obdario.data.repository;

import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.CommonGiftPopAnimActivity;
import com.obdario.common.activity.UserAccountErrorDialog;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.manager.BoardCastManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

/**
 * 应用状态与消息的通知：进入后台、登录成功、升级、红点、礼物动画、发出的礼物消息。
 * 多数通知交给 IICallReceiver 的广播处理。
 */
public class AlbumRepository {

    /**
     * 应用进入后台：通知 IICallReceiver（停止定位、收起软键盘、标记后台状态）
     */
    public static void onAppBackground(Context context) {
        context.getApplicationContext().sendBroadcast(new Intent(BroadcastActions.ACTION_ENTER_BACKGROUND));
    }

    public static void onAppStop(Context context) {
        onAppBackground(context);
    }

    public static void onActivityStop(Context context) {
        onAppBackground(context);
    }

    public static void onStopped(Context context) {
        onAppBackground(context);
    }

    public static void sendBroadcast(Intent intent) {
        AppContextHolder.appContext.sendBroadcast(intent);
    }

    /**
     * 页面回到前台（CommonUtils.initOnce）：通知 IICallReceiver（恢复定位、清除通知、按配置显示广告页等），
     * 与 onAppBackground 相对
     */
    public static void init(Context context) {
        context.getApplicationContext().sendBroadcast(new Intent(BroadcastActions.ACTION_ENTER_FOREGROUND));
    }

    /** 登录令牌（退出登录时置空） */
    public static void setValue(String token) {
        SharePreferenceHelp.getInstance(AppContextHolder.appContext).setStringValue("token", token);
    }

    /** 两次重新登录 sip 之间至少相隔的毫秒数，认证一直失败时不会连续重试 */
    private static final long SIP_RETRY_INTERVAL = 30 * 1000L;
    private static long lastSipRetry;

    /** sip 认证失败：请 AppReceiver 用当前登录信息重新登录 sip（30 秒内只请求一次） */
    public static synchronized void onSipLoginFailed() {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastSipRetry != 0 && now - lastSipRetry < SIP_RETRY_INTERVAL) {
            return;
        }
        lastSipRetry = now;
        BoardCastManager.loginSip();
    }

    /**
     * 大图页选中（1）或取消选中（2）了一张本地图片：告诉选图页（dynamicPicChoose，pic_path 为图片路径，
     * event_tag 为 flag）
     */
    public static void updateFlag(String path, int flag) {
        BoardCastManager.sendPicChoose(path, flag);
    }

    /** 相册传上了一张照片：告诉相册页（viewPhotoUploaded，event_tag 1，net_path 为照片地址） */
    public static void add(DragUserAlbumInfo photo) {
        Intent intent = new Intent(BroadcastActions.viewPhotoUploaded);
        intent.putExtra("event_tag", 1);
        intent.putExtra("net_path", photo == null ? "" : photo.m_imageNetWorkUrl);
        sendBroadcast(intent);
    }

    /** 登录信息已保存：IICallReceiver 初始化用户、拉取公告、刷新资料与金币 */
    public static void refreshAlbum() {
        sendBroadcast(new Intent(BroadcastActions.ACTION_LOGIN_WEB_SUCCESS));
    }

    public static void refresh() {
        refreshAlbum();
    }

    /** 有新版本：IICallReceiver 打开升级页（事件 8） */
    public static void checkUpgrade() {
        Intent intent = new Intent(BroadcastActions.ACTION_APP_EVENT);
        intent.putExtra("event_tag", 8);
        sendBroadcast(intent);
    }

    public static void onUpgradeAvailable() {
        checkUpgrade();
    }

    public static void showUpgradeDialog() {
        checkUpgrade();
    }

    public static void downloadUpgrade() {
        checkUpgrade();
    }

    public static void setConfigLoaded(boolean loaded) {
        ApplicationBase.configLoaded = loaded;
    }

    /**
     * 发图提示弹窗（PictureDialogActivity）已确认：告诉打开它的页面（source）可以继续选图。
     * 广播 ACTION_PICTURE_TIPS_CONFIRMED，附 source 和 openType（"1"/"2"，没有时为空）。
     */
    public static final String ACTION_PICTURE_TIPS_CONFIRMED = "com.obdario.action.PICTURE_TIPS_CONFIRMED";

    public static void notifyPictureTipsConfirmed(String source, String openType) {
        Intent intent = new Intent(ACTION_PICTURE_TIPS_CONFIRMED);
        intent.putExtra("source", source);
        intent.putExtra("openType", openType == null ? "" : openType);
        sendBroadcast(intent);
    }

    public static void notifyChatOpenTypeOne() {
        notifyPictureTipsConfirmed("NewChatActivity", "1");
    }

    public static void notifyChatOpenTypeTwo() {
        notifyPictureTipsConfirmed("NewChatActivity", "2");
    }

    public static void notifyChatRoomOpenTypeOne() {
        notifyPictureTipsConfirmed("ChatRoomChatActivity", "1");
    }

    public static void notifyChatRoomOpenTypeTwo() {
        notifyPictureTipsConfirmed("ChatRoomChatActivity", "2");
    }

    public static void notifyPrivateChatPicture() {
        notifyPictureTipsConfirmed("NewChatActivity_private", null);
    }

    public static void notifyUserBaseInfoPicture() {
        notifyPictureTipsConfirmed("UserBaseInfoActivity", null);
    }

    /** 红点标志（任务、商城、关于等）变了：显示任务红点 */
    public static void notifyFlagChanged() {
        sendBroadcast(new Intent(BroadcastActions.showTaskPoint));
    }

    public static void notifyChanged() {
        notifyFlagChanged();
    }

    public static void notifyTaskUpdate() {
        notifyFlagChanged();
    }

    public static void refreshNewFlags() {
        notifyFlagChanged();
    }

    /** 通话好友的亲密度增加：发出结束聊天的广播 */
    public static void notifyIncrement(String fromId, String increment) {
        BoardCastManager.sendEndCallFriend(fromId, increment);
    }

    /**
     * 登录被拒（如 612 账号受限）：有跳转链接时按链接打开，否则弹出账号提示
     */
    public static void recordLoginEvent(final String content, int type, int errno, final String toUrl, String popupDialog) {
        if (toUrl == null || toUrl.length() == 0) {
            recordLoginStatus(content, type, errno);
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                android.app.Activity top = com.rensavio.obdario.commonlibrary.utils.ActivityStack.getInstance().getTopActivity();
                SchemeRouter.open(toUrl, top != null ? top : AppContextHolder.appContext);
            }
        });
    }

    /** 登录被拒（如 613）：弹出账号提示，内容为服务端的说明 */
    public static void recordLoginStatus(String content, int type, int errno) {
        Intent intent = new Intent(AppContextHolder.appContext, UserAccountErrorDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("erronContant", content);
        AppContextHolder.appContext.startActivity(intent);
    }

    /** 作为收到的一条 SIP 消息广播出去（与重发漏收消息的广播相同） */
    public static void sendMessage(String body, String from, String to, String time) {
        Intent intent = new Intent(BroadcastActions.sipMessage);
        intent.putExtra("sipMessage", body);
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        intent.putExtra("time", time);
        sendBroadcast(intent);
    }

    /** 分享结果：显示分享结果的页面按 index 与结果（1 成功）处理 */
    public static void notifyShareResult(int index, int result) {
        Intent intent = new Intent(BroadcastActions.showShareResultNotice);
        intent.putExtra("index", index);
        intent.putExtra("reslut", result);
        sendBroadcast(intent);
    }

    public static void reportAuthResult(int index, int result) {
        notifyShareResult(index, result);
    }

    /** 分享流程结束：发起分享的页面复位分享状态 */
    public static void reset() {
        sendBroadcast(new Intent(BroadcastActions.ACTION_SHARE_RESULT));
    }

    public static void clearPendingShare() {
        reset();
    }

    /** 微信授权登录拿到的凭据交给登录页 */
    public static void bindWechatAccount(String accessToken, String openId, String unionId) {
        Intent intent = new Intent(BroadcastActions.loginWx);
        intent.putExtra("token", accessToken);
        intent.putExtra("openid", openId);
        intent.putExtra("unionid", unionId);
        sendBroadcast(intent);
    }

    /** 弹出礼物动画：type 1 带动画，其他直接显示 */
    public static void showGift(String image, Object count, int type) {
        Intent intent = new Intent(AppContextHolder.appContext, CommonGiftPopAnimActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("gift_image_url", image);
        intent.putExtra("gift_number", String.valueOf(count));
        intent.putExtra("type", type);
        AppContextHolder.appContext.startActivity(intent);
    }

    public static void showGift(String image, Object count, int type, boolean sent) {
        showGift(image, count, type);
    }

    public static void showImage(String image, Object count, int type) {
        showGift(image, count, type);
    }

    public static void showGiftAnim(String image, Object count, int type) {
        showGift(image, count, type);
    }

    public static void showGiftAnimation(String image, Object giftId, Object count, String toUserId, int type) {
        showGift(image, count, type);
    }

    public static void showGiftEffect(String image, Object giftId, Object count, String toUserId, int type) {
        showGift(image, count, type);
    }

    /** 存入当前用户的聊天记录 */
    public static void saveMessage(ChatMessage message) {
        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(AppContextHolder.appContext).getStringValue("userid")).insert(message);
    }

    public static void saveGiftMessage(ChatMessage message) {
        saveMessage(message);
    }

    public static void insertMessage(ChatMessage message) {
        saveMessage(message);
    }

    public static void insertChatMessage(ChatMessage message) {
        saveMessage(message);
    }

    /** 发出的消息交给打开着的聊天页显示 */
    public static void handleSentMessage(ChatMessage message) {
        for (MessageNotifyManager.MessageListener listener : new ArrayList<>(MessageNotifyManager.chatListeners)) {
            listener.onMessageReceived(message);
        }
    }

    public static void onMessageSent(ChatMessage message) {
        handleSentMessage(message);
    }

    /** A gift message sent during a call: stored, then handed to an open chat page (as MedalGiftUtils does). */
    public static void handleGiftMessage(ChatMessage message) {
        saveMessage(message);
        handleSentMessage(message);
    }

    /** Stores the user's changed profile (the signature just published) in the local user table. */
    public static boolean updateUserInfo(Context context, com.obdario.user.model.UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        return new com.obdario.user.biz.UserBiz().insertUserInfo(userInfo);
    }
}
