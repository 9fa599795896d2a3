package com.obdario.data.repository;

import android.content.Context;
import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.activity.CommonGiftPopAnimActivity;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.control.init.AppContextHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.manager.BoardCastManager;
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
}
