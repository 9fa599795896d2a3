package com.obdario.common.util;

import com.obdario.control.init.AppContextHolder;

/**
 * 屏幕尺寸与 dp 换算（ScreenUtils 的另一名字），另有不需 Context 的屏幕宽度
 */
public class ScreenUtil extends ScreenUtils {

    public static int getScreenWidth() {
        return getScreenWidth(AppContextHolder.appContext);
    }
}
