package com.dorrerel.http;

/**
 * 网络状态：同 com.obdario.model.net.NetState
 */
public class NetState extends com.obdario.model.net.NetState {

    /**
     * 网络是否可用
     */
    public static boolean checkNetConnection() {
        return CheckNetConnection();
    }

    /**
     * 当前网络连接方式，见 CheckPhoneCallNetType
     */
    public static int checkPhoneCallNetType() {
        return CheckPhoneCallNetType();
    }
}
