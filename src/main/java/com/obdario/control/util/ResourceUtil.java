package com.obdario.control.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;

import com.obdario.control.init.ApplicationBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 资源读取（字符串、颜色、图片）与文本文件读取，基于 common.util.ResourceUtil
 */
public class ResourceUtil extends com.obdario.common.util.ResourceUtil {

    public static String getString(int resId) {
        return getAppString(resId);
    }

    public static String getStringRes(int resId) {
        return getAppString(resId);
    }

    public static String formatString(int resId, Object... params) {
        return getAppFormattedString(resId, params);
    }

    public static int getColor(int resId) {
        return getAppColor(resId);
    }

    public static Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId);
    }

    public static Bitmap getBitmap(int resId) {
        return decodeBitmap(resId);
    }

    /** 文本文件的内容（UTF-8）；读取失败时为 null */
    public static String readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** 让文字在控件中垂直居中时的基线位置 */
    public static float getTextCenterY(View view, Paint paint) {
        return view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
    }
}
