/*
 * Colors TextView text with a two-color linear gradient: either horizontally across the measured
 * width of the given text, through a GradientTextSpan, or vertically over the text size, by
 * setting the shader on the view's paint.
 */
package com.obdario.f0.util;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.misalia.StringUtils2;

public class GradientTextHelper {

    /**
     * 对 TextView 文本应用水平方向渐变颜色
     *
     * @param textView 目标 TextView
     * @param text     文本内容
     * @param startColor 渐变起始色
     * @param endColor   渐变结束色
     */
    public static void setGradientText(TextView textView, String text, int startColor, int endColor) {
        if (StringUtils2.isNotEmpty(text)) {
            // The width is measured with the view's current paint, so text size and typeface
            // should be set before this call. For example, text measuring 200px gets a gradient
            // from x=0 to x=200.
            float textWidth = textView.getPaint().measureText(text);
            SpannableString spannableString = new SpannableString(text);

            // Null positions spread the two colors evenly over the range, and CLAMP repeats the
            // edge colors beyond it.
            Shader shader = new LinearGradient(0, 0, textWidth, 0,
                    new int[]{startColor, endColor},
                    null,
                    Shader.TileMode.CLAMP);

            // The span covers index 0 up to text.length(), so every character draws with the same
            // shader.
            spannableString.setSpan(new GradientTextSpan(shader), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            // Empty text is set as-is, with no span and no measuring.
            textView.setText(text);
        }
    }

    /**
     * 对整个 TextView 的画笔设置竖直方向渐变 Shader
     */
    public static void setViewGradient(TextView textView, int startColor, int endColor) {
        if (textView == null || textView.getContext() == null) return;

        Context context = textView.getContext();

        float textSize = textView.getPaint().getTextSize();
        // The gradient runs from y=0 down to y=textSize. With a 48px text size, startColor sits at
        // the top and endColor at 48px, and CLAMP extends endColor below that.
        Shader shader = new LinearGradient(0, 0, 0, textSize,
                startColor, endColor,
                Shader.TileMode.CLAMP);

        // The shader stays on the view's own paint, so all later text drawn by this view keeps it
        // until it is replaced. invalidate() triggers a redraw so the change shows.
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }
}
