/*
 * Fits two variable values into the placeholders of a template so the result fits a given pixel
 * width, measured with the TextView's paint. The public setters strip the placeholders to measure
 * the fixed text, then pass the remaining width to fitBothParts. fitBothParts keeps values whole
 * where it can and otherwise shortens them, ending in splitAndTruncate for a proportional cut.
 * Shortened values end in "..." except in the proportional cut, which is called with an empty
 * suffix.
 */
package com.obdario.marry.candy;

import android.text.TextPaint;
import android.widget.TextView;

public class EllipsisTextFitter {

    // Shares the width between both parts in proportion to their lengths
    private static String[] splitAndTruncate(String part1, String part2, float maxWidth,
                                             TextPaint paint, String suffix,
                                             float suffix1W, float suffix2W) {
        // Worked example: maxWidth 100 with reserves 10 and 10 leaves 80. Lengths 3 and 5 give a
        // ratio of 0.375, so part1 gets 30+10 and part2 gets 50+10. If the joined result then
        // measures 125, s is 0.8 and the budgets become 34 and 50.
        float textW = maxWidth - (suffix1W + suffix2W);
        float ratio1 = (float) part1.length() / (part1.length() + part2.length());
        float w1 = textW * ratio1;
        float w2 = textW * (1 - ratio1);

        String t1 = truncateToFit(part1, w1 + suffix1W, paint, suffix);
        String t2 = truncateToFit(part2, w2 + suffix2W, paint, suffix);

        float total = paint.measureText(t1 + t2);
        if (total > maxWidth) {
            float s = maxWidth / total;
            t1 = truncateToFit(part1, w1 * s + suffix1W, paint, suffix);
            t2 = truncateToFit(part2, w2 * s + suffix2W, paint, suffix);
        }
        return new String[]{t1, t2};
    }

    /**
     * Returns the width of the first character plus the suffix, or 0 for empty text. It is the
     * smallest width a value may shrink to.
     */
    private static float measureFirstChar(String text, TextPaint paint, String suffix) {
        if (text.isEmpty()) return 0;
        return paint.measureText(text.substring(0, Math.min(1, text.length())) + suffix);
    }

    private static String truncateWithSuffix(String text, float maxWidth, TextPaint paint, String suffix) {
        if (paint.measureText(text) <= maxWidth) return text;

        int minChars = Math.min(1, text.length());
        int length = text.length();
        // Drops one character per pass and remeasures with the suffix, so cost grows with the
        // length. At least one character is kept for non-empty text.
        while (length > minChars && paint.measureText(text.substring(0, length) + suffix) > maxWidth) {
            length--;
        }
        return text.substring(0, Math.max(length, minChars)) + suffix;
    }

    private static String truncateToFit(String text, float maxWidth, TextPaint paint, String suffix) {
        if (paint.measureText(text) <= maxWidth) return text;

        int length = text.length();
        // Same shortening as truncateWithSuffix, but the floor is always one character.
        while (length > 1 && paint.measureText(text.substring(0, length) + suffix) > maxWidth) {
            length--;
        }
        return text.substring(0, Math.max(length, 1)) + suffix;
    }

    public static void setHintFitted(TextView textView, String hintTemplate,
                                     String p1Placeholder, String p1Value,
                                     String p2Placeholder, String p2Value,
                                     int maxWidth) {
        TextPaint paint = textView.getPaint();
        // Removing both placeholders leaves only the fixed text, whose width is subtracted from
        // maxWidth before the values are fitted.
        String cleanHint = hintTemplate.replace(p1Placeholder, "").replace(p2Placeholder, "");

        // If nothing changed after the removal, the template has neither placeholder and is shown
        // as is.
        if (cleanHint.equals(hintTemplate)) {
            textView.setText(cleanHint);
            return;
        }

        float hintW = paint.measureText(cleanHint);
        // When the fixed text alone is too wide, the values are dropped entirely rather than
        // squeezed.
        if (hintW > maxWidth) {
            textView.setHint(cleanHint);
            return;
        }

        String[] fitted = fitBothParts(p1Value, p2Value, maxWidth - hintW, paint);
        textView.setHint(
                hintTemplate
                        .replace(p1Placeholder, fitted[0])
                        .replace(p2Placeholder, fitted[1])
        );
    }

    public static void setTextFitted(TextView textView, String hintTemplate,
                                     String p1Placeholder, String p1Value,
                                     String p2Placeholder, String p2Value,
                                     int maxWidth) {
        TextPaint paint = textView.getPaint();
        String cleanHint = hintTemplate.replace(p1Placeholder, "").replace(p2Placeholder, "");

        if (cleanHint.equals(hintTemplate)) {
            textView.setText(cleanHint);
            return;
        }

        float hintW = paint.measureText(cleanHint);
        if (hintW > maxWidth) {
            textView.setText(cleanHint);
            return;
        }

        String[] fitted = fitBothParts(p1Value, p2Value, maxWidth - hintW, paint);
        textView.setText(
                hintTemplate
                        .replace(p1Placeholder, fitted[0])
                        .replace(p2Placeholder, fitted[1])
        );
    }

    // Fits both parts into availableW, shortening the second part first, then the first, then both
    private static String[] fitBothParts(String p1Source, String p2Source,
                                         float availableW, TextPaint paint) {
        float min1W = measureFirstChar(p1Source, paint, "");
        float min2W = measureFirstChar(p2Source, paint, "");

        // If even the two first characters do not fit, the first value is dropped and only the
        // second is kept, shortened down to one character plus "...".
        if (min1W + min2W > availableW) {
            if (min2W <= availableW) {
                return new String[]{"", truncateWithSuffix(p2Source, availableW, paint, "...")};
            }
            return new String[]{"", p2Source.substring(0, 1) + "..."};
        }

        if (paint.measureText(p1Source + p2Source) <= availableW) {
            return new String[]{p1Source, p2Source};
        }

        float w1Full = paint.measureText(p1Source);
        float remaining = availableW - w1Full;
        // The second value is cut only if at least its first character fits beside the whole first
        // value. The joined width is checked again before returning.
        if (remaining >= min2W) {
            String t2 = truncateWithSuffix(p2Source, remaining, paint, "...");
            if (paint.measureText(p1Source + t2) <= availableW) {
                return new String[]{p1Source, t2};
            }
        }

        float w2Full = paint.measureText(p2Source);
        float remaining2 = availableW - w2Full;
        if (remaining2 >= min1W) {
            String t1 = truncateWithSuffix(p1Source, remaining2, paint, "...");
            if (paint.measureText(t1 + p2Source) <= availableW) {
                return new String[]{t1, p2Source};
            }
        }

        // The first-character widths are added to each share, so neither part's budget falls below
        // one character's width.
        return splitAndTruncate(p1Source, p2Source, availableW, paint, "", min1W, min2W);
    }
}
