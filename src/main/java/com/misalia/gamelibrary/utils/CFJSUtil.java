package com.misalia.gamelibrary.utils;

/**
 * 注入游戏页面的 JS：保证 CFGame.GameLife 命名空间存在，
 * 原生端通过 javascript:CFGame.GameLife.xxx() 调用页面时不会因未定义而报错
 */
public class CFJSUtil {

    public static String getJSString() {
        return "(function(){window.CFGame=window.CFGame||{};"
                + "window.CFGame.GameLife=window.CFGame.GameLife||{};})();";
    }
}
