/*
 * A TextView that remembers which unit its text size was given in, so callers can read it back
 * through `getTextUnit`. The unit is worked out once at construction from the raw textSize
 * attribute, or from the style when that attribute is missing. It is also replaced on every
 * `setTextSize(int, float)` call. SP is kept whenever nothing can be determined.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misalia.StringUtils2;

public class CommonFontTextView extends TextView {

    private int textUnit = TypedValue.COMPLEX_UNIT_SP;

    public CommonFontTextView(@NonNull Context context) {
        super(context);
    }

    public CommonFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readTextSizeUnit(context, attrs);
    }

    public CommonFontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTextSizeUnit(context, attrs);
    }

    /**
     * Works on the raw attribute text: a literal such as "16dp" is read by its suffix, while a
     * value written as "@" plus a resource id is resolved first.
     */
    private void readTextSizeUnit(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        try {
            String textSizeStr = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize");
            if (StringUtils2.isEmpty(textSizeStr)) {
                String styleStr = attrs.getAttributeValue(null, "style");
                // Only a style written as a reference is followed, and its textSize is read back
                // as text.
                if (styleStr != null && styleStr.startsWith("@")) {
                    TypedArray typedArray = context.obtainStyledAttributes(Integer.parseInt(styleStr.substring(1)), new int[]{android.R.attr.textSize});
                    if (typedArray.length() > 0) {
                        textSizeStr = typedArray.getString(0);
                        typedArray.recycle();
                    }
                }
            }
            if (textSizeStr != null && textSizeStr.startsWith("@")) {
                int i = Integer.parseInt(textSizeStr.substring(1));
                TypedValue value = new TypedValue();
                // With `resolveRefs` set to true, chains of references are followed to the final
                // value, which `coerceToString` renders with its unit, e.g. "14.0sp".
                context.getResources().getValue(i, value, true);
                String array = String.valueOf(value.coerceToString());
                // "dip" needs its own check because it does not end in "dp"; other units such as
                // "pt" or "mm" leave the recorded unit unchanged.
                if (array.endsWith("dp") || array.endsWith("dip")) {
                    textUnit = TypedValue.COMPLEX_UNIT_DIP;
                } else if (array.endsWith("px")) {
                    textUnit = TypedValue.COMPLEX_UNIT_PX;
                } else if (array.endsWith("sp")) {
                    textUnit = TypedValue.COMPLEX_UNIT_SP;
                }
            } else if (textSizeStr != null) {
                if (textSizeStr.endsWith("dp") || textSizeStr.endsWith("dip")) {
                    textUnit = TypedValue.COMPLEX_UNIT_DIP;
                } else if (textSizeStr.endsWith("px")) {
                    textUnit = TypedValue.COMPLEX_UNIT_PX;
                } else if (textSizeStr.endsWith("sp")) {
                    textUnit = TypedValue.COMPLEX_UNIT_SP;
                }
            }
        } catch (Exception e) {
            // 解析失败时保留当前单位
        }
    }

    public int getTextUnit() {
        return textUnit;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        this.textUnit = unit;
    }
}
