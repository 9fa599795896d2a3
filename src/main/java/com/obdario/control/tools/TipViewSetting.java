/*
 * Defines the kinds of tip views as an enum, alongside a static SharedPreferences field that
 * starts null.
 */
package com.obdario.control.tools;

import android.content.SharedPreferences;

public final class TipViewSetting {
    private static SharedPreferences prefs = null;
    public enum TipType {
        Contact,//好友列表
        Friend,//交友
        Message,//消息
        Chat,//包月聊天
        CreatePhoneChat,
        MessChating,
        Calling,//正在拨打电话
    }
}
