/*
 * An EmojiTextView that scales its emoji size by ViewHelper's scale when constructed and expands
 * emoji markup through CategoryUtils.expandEmojiText before display. It also tracks the unit of
 * its text size, taken from the XML textSize attribute, from a referenced style, or from the
 * latest setTextSize call, and exposes it through getTextUnit.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.vanniktech.emoji.EmojiTextView;

/**
 * 可支持emoji文本显示
 */
public class RensaVioEmojiTextView extends EmojiTextView {

    /**
     * Field initializers run after super(), so the unit starts as SP even if the superclass
     * constructor called setTextSize.
     */
    private int textUnit = TypedValue.COMPLEX_UNIT_SP;

    public RensaVioEmojiTextView(Context context) {
        super(context);
        // Only a positive size is scaled, and the int cast truncates: 21 with scale 1.5 becomes
        // 31.
        if (getEmojiSize() > 0)
            setEmojiSize((int) (getEmojiSize() * ViewHelper.getInstance().getScale()));
    }

    public RensaVioEmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getEmojiSize() > 0)
            setEmojiSize((int) (getEmojiSize() * ViewHelper.getInstance().getScale()));
        // Only this constructor parses the attributes; with the single-argument constructor the
        // unit stays SP until setTextSize is called.
        applyTextSizeAttr(context, attrs);
    }

    private void applyTextSizeAttr(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final String NS = "http://schemas.android.com/apk/res/android";
        final String ATTR = "textSize";

        // Any parse or lookup failure leaves textUnit unchanged.
        try {
            String textSizeAttr = attrs.getAttributeValue(NS, ATTR);
            // The style is consulted only when textSize is not given. A style's textSize is then
            // used.
            if (!StringUtils2.hasValue(textSizeAttr)) {
                // A style reference arrives as "@" followed by a numeric id, which is parsed and
                // used to read the style's textSize.
                String styleAttr = attrs.getAttributeValue(null, "style");
                if (styleAttr != null && styleAttr.startsWith("@")) {
                    int id = Integer.parseInt(styleAttr.substring(1));
                    TypedArray appearance = context.obtainStyledAttributes(id, new int[] {android.R.attr.textSize});
                    if (appearance.length() > 0) {
                        textSizeAttr = appearance.getString(0);
                        appearance.recycle();
                    }
                }
            }

            // A resource reference is resolved and coerced to text such as "14.0sp" before its
            // suffix is checked; a suffix that matches none of the cases leaves the unit
            // unchanged.
            if (textSizeAttr != null && textSizeAttr.startsWith("@")) {
                int id = Integer.parseInt(textSizeAttr.substring(1));
                TypedValue value = new TypedValue();
                context.getResources().getValue(id, value, true);
                String sizeString = String.valueOf(value.coerceToString());
                if (sizeString.endsWith("dp") || sizeString.endsWith("dip")) {
                    textUnit = TypedValue.COMPLEX_UNIT_DIP;
                } else if (sizeString.endsWith("px")) {
                    textUnit = TypedValue.COMPLEX_UNIT_PX;
                } else if (sizeString.endsWith("sp")) {
                    textUnit = TypedValue.COMPLEX_UNIT_SP;
                }
            } else if (textSizeAttr != null) {
                // A literal value such as "16dip" is classified by its suffix directly.
                if (textSizeAttr.endsWith("dp") || textSizeAttr.endsWith("dip")) {
                    textUnit = TypedValue.COMPLEX_UNIT_DIP;
                } else if (textSizeAttr.endsWith("px")) {
                    textUnit = TypedValue.COMPLEX_UNIT_PX;
                } else if (textSizeAttr.endsWith("sp")) {
                    textUnit = TypedValue.COMPLEX_UNIT_SP;
                }
            }
        } catch (Exception ignored) {
        }
    }

    public int getTextUnit() {
        return textUnit;
    }

    /**
     * Null handling here depends entirely on CategoryUtils.expandEmojiText.
     */
    public void setRensaVioText(String message) {
        setText(CategoryUtils.expandEmojiText(message));
    }

    public void setRensaVioText(CharSequence message) {
        // A null message is ignored, so the current text stays.
        if (message == null) {
            return;
        }
        setText(CategoryUtils.expandEmojiText(message.toString()));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The unit is recorded after the superclass applies the size, so getTextUnit reports the
        // unit of the latest call.
        textUnit = unit;
    }
}
