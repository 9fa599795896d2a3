/*
 * Posts and cancels status-bar notifications through the NotificationManager obtained from the
 * application object in AppSetting. Both builders create a tap-to-dismiss notification with the
 * app icon, ticker text and a PendingIntent for the given activity intent. Message notifications
 * use ID 0 and call notifications use ID g_nofinceCallIng (1), so each new one replaces the
 * previous one of its kind. A stored timestamp throttles how often re-sorting is allowed.
 */
package com.obdario.control.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obdario.R;
import com.obdario.control.init.AppSetting;

public class NotificationHelper {
    
    final static int            g_nofinceMessagePrivate = 6;                                                     // ID 通知
    public static final int            g_nofinceMessagePublic  = 5;
    public static final int            g_nofinceCallIng        = 1;                                                     // 来电话
    /**
     * Time in milliseconds of the last re-sort, read by checkCanEditItemSort; it starts at 0, so
     * the first check always passes.
     */
    static long                 m_nofinceLastTimer      = 0;
    
    /** 获取消息通知管理器 **/
    public static NotificationManager getInstance() {
        return (NotificationManager) AppSetting.ThisApplication.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    /**
     * 清除所有通知
     */
    public static void cancelAll() {
        getInstance().cancelAll();
    }
    
    /**
     * 删除指定通知
     * 
     * @param NofinceId
     */
    public static void cancel(int NofinceId) {
        getInstance().cancel(NofinceId);
    }
    
    /**
     * 只有间隔指定时间 才允许再次重排
     * 
     * @param isGoup   群组
     * @return
     */
    static boolean checkCanEditItemSort(boolean isGoup) {
        // Allowed only when strictly more than 6000 ms (group) or 3000 ms have passed since
        // m_nofinceLastTimer. Example: with a last time of 10000, a group passes after 16000 and a
        // non-group after 13000.
        return System.currentTimeMillis() - (m_nofinceLastTimer + (isGoup ? 6000 : 3000)) > 0;
    }
    
    public static void setNotiType(Context context, Intent intent, String message, boolean showMessage, boolean isvib) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and replaces
        // its extras with those of this intent.
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification myNoti = new Notification();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        myNoti.flags = Notification.FLAG_AUTO_CANCEL;
        myNoti.icon = R.drawable.obdario_icon;
        
        // With showMessage false, the message content is replaced by fixed generic text, so it
        // does not appear on screen.
        if (showMessage) {
            myNoti.tickerText = message;
        } else {
            myNoti.tickerText = "您收到了一条聊吧消息";
        }
        
        myNoti.setLatestEventInfo(context, "聊吧新消息", myNoti.tickerText, appIntent);

        if (isvib) {
            // Only vibration is taken from the defaults, so no default sound or light is added.
            myNoti.defaults = Notification.DEFAULT_VIBRATE;
        }
        // The fixed ID 0 means each new message notification replaces the previous one.
        getInstance().notify(0, myNoti);
    }
    
    public static void setNotiCall(Context context, String message, Intent intent, boolean isvib) {
        PendingIntent appIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification myNoti = new Notification();
        myNoti.flags = Notification.FLAG_AUTO_CANCEL;
        myNoti.icon = R.drawable.obdario_icon;
        myNoti.tickerText = message;
        myNoti.setLatestEventInfo(context, "聊吧新消息", myNoti.tickerText, appIntent);
        if (isvib) {
            myNoti.defaults = Notification.DEFAULT_VIBRATE;
        }
        // Uses its own ID, so a call notification does not replace a message notification.
        getInstance().notify(g_nofinceCallIng, myNoti);
    }

}
