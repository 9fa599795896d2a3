package com.obdario.view;

/**
 * 屏幕尺寸与换算（ScreenUtil 的另一名字），以及预览图片的最大边长
 */
public class AppConstants extends ScreenUtil {

    /** Longest side, in px, of a picture decoded for preview. */
    public static int maxImageSize = 960;
}
