package com.obdario.app.constant;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;

/**
 * 主页（MainTabActivity）收发的广播动作；与 BroadcastActions 中同一动作的取其值
 */
public class BroadcastAction {
    /** 关闭主页 */
    public static final String ACTION_FINISH_MAIN = BroadcastActions.closeMainTab;
    /** 退出登录，回到登录页 */
    public static final String ACTION_LOGOUT = BroadcastActions.gotoLogin;
    /** 退出登录时关闭直播间 */
    public static final String ACTION_CLOSE_ROOM = BroadcastActions.ACTION_CLOSE_LIVE_ROOM;
    /** 刷新未读数 */
    public static final String ACTION_REFRESH_UNREAD = BroadcastActions.ACTION_REFRESH_UNREAD;
    /** 定位权限已授予，重新定位 */
    public static final String ACTION_LOCATION_GRANTED = BroadcastActions.baiduLocationStart;
    public static final String ACTION_MAIN_REFRESH = ApplicationBase.packageName + ".main.refresh";
    public static final String ACTION_REFRESH_PACKETS = ApplicationBase.packageName + ".main.refresh.packets";
    public static final String ACTION_PACKET_OPENED = ApplicationBase.packageName + ".main.packet.opened";
    public static final String ACTION_START_LIVE = ApplicationBase.packageName + ".main.start.live";
    public static final String ACTION_MAIN_NOTICE = ApplicationBase.packageName + ".main.notice";
    public static final String ACTION_LIVE_TAB_SELECTED = ApplicationBase.packageName + ".main.live.tab.selected";
    public static final String ACTION_YINYUAN_GUIDE_CLOSED = ApplicationBase.packageName + ".main.yinyuan.guide.closed";
}
