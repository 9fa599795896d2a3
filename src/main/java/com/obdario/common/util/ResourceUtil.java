/*
 * Resolves colors, strings, drawables and bitmaps from application resources and falls back to a
 * default instead of throwing. It also adds a few helpers for views, the soft keyboard and file
 * reading. getColor2, getString3 and their aliases read AppContextHolder.application; the drawable
 * lookups, decodeBitmap and the App methods read ApplicationBase.instance. For the color, string
 * and drawable lookups, a resId of -1, a missing resource or an unset holder gives white or the
 * given color, "", or null.
 */
package com.obdario.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppContextHolder;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * @function 资源获取帮助类
 */
public class ResourceUtil extends TimeFormatter {
    public static int getColor2(int resId) {
        return getColorOrDefault(resId, Color.WHITE);
    }

    /**
     * -1 marks "no resource" and returns defColor at once; getColor2 passes Color.WHITE as that
     * default.
     */
    public static int getColorOrDefault(int resId, int defColor) {
        if (resId == -1) {
            return defColor;
        }
        try {
            Application app = AppContextHolder.application;
            if (app != null) {
                return app.getResources().getColor(resId);
            }
        } catch (Resources.NotFoundException nfe) {

        }
        return defColor;
    }

    public static Drawable getDrawable2(int resId) {
        return getDrawableWithBounds(resId, false);
    }

    /**
     * An OutOfMemoryError triggers one System.gc and a single retry; any other exception while
     * loading gives null. With hasBoundary the bounds are set to the minimum size, which callers
     * such as setCompoundDrawables need before the drawable can be drawn.
     */
    public static Drawable getDrawableWithBounds(int resId, boolean hasBoundary) {
        if (resId == -1) {
            return null;
        }
        try {
            Application app = ApplicationBase.instance;
            if (app != null) {
                Drawable d = null;
                try {
                    d = app.getResources().getDrawable(resId);
                } catch (OutOfMemoryError error) {
                    System.gc();
                    d = ApplicationBase.instance.getResources().getDrawable(resId);
                } catch (Exception e) {
                }
                if (d != null && hasBoundary) {
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                }
                return d;
            }
        } catch (Resources.NotFoundException nfe) {

        }
        return null;
    }

    public static String getString3(int resId) {
        if (resId == -1) {
            return "";
        }
        try {
            Application app = AppContextHolder.application;
            if (app != null) {
                return app.getResources().getString(resId);
            }
        } catch (Resources.NotFoundException nfe) {
        }
        return "";
    }

    /** The same lookups under the names most screens call them by. */
    public static int getColor(int resId) {
        return getColor2(resId);
    }

    public static String getString(int resId) {
        return getString3(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable2(resId);
    }

    public static String getFormatString(int resId, Object... params) {
        return getFormattedString(resId, params);
    }

    public static String formatString(int resId, Object... params) {
        return getFormattedString(resId, params);
    }

    /**
     * Formats with the looked-up pattern; when the id is -1 or missing, the pattern is "" and the
     * result is "" whatever the params.
     */
    public static String getFormattedString(int resId, Object... params) {
        String shelf = getString3(resId);
        return String.format(shelf, params);
    }

    public static void hideSoftInput(Activity activity, EditText editText) {
        if (activity == null) {
            return;
        }
        // Returns early only when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN
        // exactly. editText must not be null, since its window token is read when the input method
        // is active.
        if (activity.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            return;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    public static int getAppColor(int resId) {
        return getAppColorOrDefault(resId, Color.WHITE);
    }

    public static int getAppColorOrDefault(int resId, int defColor) {
        if (resId == -1) {
            return defColor;
        }
        try {
            Application app = ApplicationBase.instance;
            if (app != null) {
                return app.getResources().getColor(resId);
            }
        } catch (Resources.NotFoundException nfe) {

        }
        return defColor;
    }

    public static Drawable getAppDrawable(int resId) {
        if (resId == -1) {
            return null;
        }
        try {
            Application app = ApplicationBase.instance;
            if (app != null) {
                return app.getResources().getDrawable(resId);
            }
        } catch (Resources.NotFoundException nfe) {

        }
        return null;
    }

    public static String getAppString(int resId) {
        if (resId == -1) {
            return "";
        }
        try {
            Application app = ApplicationBase.instance;
            if (app != null) {
                return app.getResources().getString(resId);
            }
        } catch (Resources.NotFoundException nfe) {
        }
        return "";
    }

    /**
     * Same as getFormattedString but resolved through ApplicationBase.instance.
     */
    public static String getAppFormattedString(int resId, Object... params) {
        String shelf = getAppString(resId);
        return String.format(shelf, params);
    }

    public static Bitmap decodeBitmap(int resId) {
        // Unlike the lookups above, this has no fallback and needs ApplicationBase.instance set;
        // BitmapFactory returns null when the resource cannot be decoded.
        return BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId);
    }

    /** 文本文件的内容（UTF-8）；读取失败时为 null */
    public static String readFile(String path) {
        // Sizes the buffer from file.length() and reads until the buffer is full or the stream
        // ends, decoding only the bytes read. A missing file has length 0 and then fails to open,
        // giving null.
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
        // Ascent is negative, so with height 100, ascent -30 and descent 10 the baseline is 50 -
        // (-20 / 2) = 60, centring the text's middle on the view's middle.
        return view.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
    }
}
