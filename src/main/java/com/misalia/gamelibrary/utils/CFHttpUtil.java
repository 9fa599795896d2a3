package com.misalia.gamelibrary.utils;

/**
 * 游戏服务端返回码判断
 */
public class CFHttpUtil {

    /** 服务端以 code 200 表示成功 */
    public static boolean isHttpOk(int code) {
        return code == 200;
    }
}
