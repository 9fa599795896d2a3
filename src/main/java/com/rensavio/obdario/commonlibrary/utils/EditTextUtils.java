package com.rensavio.obdario.commonlibrary.utils;

import android.util.TypedValue;
import android.widget.EditText;

/**
 * 输入框的字号：按 ViewHelper 的字体缩放调整，再加上 extraSp（sp）
 */
public class EditTextUtils {

    public static void applyStyle(EditText editText, float extraSp) {
        if (editText == null) {
            return;
        }
        ViewHelper.getInstance().applyStyle(editText);
        if (extraSp != 0f) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, extraSp, editText.getResources().getDisplayMetrics());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize() + px);
        }
    }
}
