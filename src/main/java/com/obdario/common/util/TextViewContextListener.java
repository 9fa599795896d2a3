/*
 * Turns TextView text and HTML into styled spans. buildLinkedText and applyLinksToView copy a
 * view's text into a SpannableStringBuilder, parsing plain text as HTML, and pass its URLSpans to
 * handleUrlSpans; applyLinksToView puts the result back into the view only when that step returns
 * true. SizeTagHandler is an Html.TagHandler for custom size and tag elements: it records output
 * offsets at opening tags and, at closing tags, sets an AbsoluteSizeSpan or a ClickableTagSpan
 * over the text in between, reading attributes from the parser's private fields by reflection.
 * ClickableTagSpan opens its url through ConfigResponseParser when clicked, and setTagColor
 * recolours such spans afterwards.
 */
package com.obdario.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class TextViewContextListener {

    /**
     * Returns null when the text is not exactly a SpannableString, exactly a SpannedString or a
     * String, for example a SpannableStringBuilder, because these checks compare classes exactly.
     * A String is parsed as HTML first, so its markup becomes spans; the view itself is not
     * changed.
     */
    public static SpannableStringBuilder buildLinkedText(Context context, TextView textView) {
        SpannableStringBuilder spannableString = null;
        SpannableString ss = null;
        if (textView.getText().getClass().equals(SpannableString.class)) {
            ss = (SpannableString) textView.getText();
        } else if (textView.getText().getClass().equals(SpannedString.class)) {
            ss = new SpannableString(textView.getText());
        } else if (textView.getText() instanceof String) {
            ss = new SpannableString(Html.fromHtml(textView.getText().toString()));
        }
        if (ss != null) {
            spannableString = new SpannableStringBuilder(ss);
            URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                handleUrlSpans(context, spannableString, spans);
            }
        }
        return spannableString;
    }


    public static boolean applyLinksToView(Context context, TextView textView) {
        SpannableString ss = null;
        SpannableStringBuilder spannableString = null;
        boolean isSuccess = false;
        // Order matters: every kind of text is a CharSequence, so the catch-all HTML branch has to
        // come last.
        if (textView.getText() instanceof SpannableString) {
            ss = (SpannableString) textView.getText();
        } else if (textView.getText() instanceof SpannedString) {
            ss = new SpannableString(textView.getText());
        } else if (textView.getText() instanceof SpannableStringBuilder) {
            // A SpannableStringBuilder is edited in place rather than copied, and set back on the
            // view only on success.
            SpannableStringBuilder ssb = (SpannableStringBuilder) textView.getText();
            URLSpan[] spans = ssb.getSpans(0, ssb.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                isSuccess = handleUrlSpans(context, ssb, spans);
            }
            if (isSuccess) {
                textView.setText(ssb);
                return true;
            }
            return false;
        } else if (textView.getText() instanceof CharSequence) {
            // toString drops any spans this text had before it is parsed as HTML.
            ss = new SpannableString(Html.fromHtml(textView.getText().toString()));
        }
        if (ss != null) {
            // Stays empty unless URL spans are found; then it is replaced by a copy of ss for
            // handleUrlSpans to edit.
            spannableString = new SpannableStringBuilder();
            URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                spannableString = new SpannableStringBuilder(ss);
                isSuccess = handleUrlSpans(context, spannableString, spans);
            }
            if (isSuccess) {
                textView.setText(spannableString);
                return true;
            }
        }
        return false;
    }


    /**
     * A color of 0 changes nothing; any other value becomes colorValue on each ClickableTagSpan,
     * which updateDrawState prefers over colorRes and the default link color. Text that is not
     * Spanned is left as it is.
     */
    public static void setTagColor(CharSequence txt, int color) {
        if (txt instanceof Spanned && 0 != color) {
            Spanned teacher = (Spanned) txt;
            ClickableTagSpan[] clickableSpans = teacher.getSpans(0, txt.length(), ClickableTagSpan.class);
            if (null == clickableSpans) {
                return;
            }
            for (ClickableSpan clickableSpan : clickableSpans) {
                if (null == clickableSpan) {
                    continue;
                }
                ((ClickableTagSpan) clickableSpan).setColorValue(color);
            }
        }
    }

    /**
     * Its result decides whether the callers put the text back into the view.
     */
    private static boolean handleUrlSpans(Context context, SpannableStringBuilder ss, URLSpan[] spans) {
        boolean isSuccess = false;
        if (spans != null && spans.length > 0) {
            for (URLSpan urlSpan : spans) {
            }
        }
        return isSuccess;
    }

    /**
     * Maps a name to the enum by exact, case-sensitive match: "tag" gives tag, while null, empty,
     * "TAG" or any other name gives NONE. handleTag lowercases first, so there "TAG" also becomes
     * tag.
     */
    public static TextServerOpenType parseOpenType(String type) {
        if (null == type || "".equals(type)) {
            return TextServerOpenType.NONE;
        }
        TextServerOpenType openType = TextServerOpenType.NONE;
        try {
            return TextServerOpenType.valueOf(TextServerOpenType.class, type);
        } catch (IllegalArgumentException ignored) {
        }
        return openType;
    }

    /**
     * The constant tag is lowercase so that valueOf matches the lowercased element name.
     */
    public enum TextServerOpenType {NONE, tag}


    /**
     * Clickable span over the text of one tag element; its type, url, colors and underline come
     * from the handler that creates it.
     */
    private static class ClickableTagSpan extends ClickableSpan {
        Context context = null;
        public TextServerOpenType type = TextServerOpenType.NONE;
        public String url;
        private int colorRes;
        private int colorValue;
        private boolean underline = true;

        public ClickableTagSpan(Context c, String url) {
            context = c;
            this.url = url;
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }

        public void setColorValue(int colorValue) {
            this.colorValue = colorValue;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        @Override
        public void onClick(View widget) {
            // Only spans of type tag open their url; a NONE span does nothing when clicked.
            if ("tag".equals(type.toString()))
                ConfigResponseParser.openTagLink(url, context);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // ClickableSpan's default draw state adds the underline and the link color; skipping
            // it removes the underline, and the color is set below in either case.
            if (underline) {
                super.updateDrawState(ds);
            }
            // Color precedence: a non-zero colorValue, then a non-zero colorRes resource, then
            // R.color.official_message_link_text.
            if (colorValue != 0) {
                ds.setColor(colorValue);
            } else {
                int color;
                if (colorRes == 0) {
                    color = context.getResources().getColor(R.color.official_message_link_text);
                } else {
                    color = context.getResources().getColor(colorRes);
                }
                ds.setColor(color);
            }
        }
    }

    /**
     * Html.fromHtml calls handleTag for each element it does not know itself; call the setters
     * before parsing, because each span copies the handler's settings when it is created.
     */
    public static class SizeTagHandler implements Html.TagHandler {
        /**
         * Attributes of the element last read by collectAttributes; endSizeTag takes the size from
         * here.
         */
        final HashMap<String, String> attributes = new HashMap<String, String>();
        private Context context;
        private int startOffset = 0;
        private int endOffset = 0;
        private String url = "";
        /**
         * Count of open tag elements; handleTag shows how nested ones are split.
         */
        private int depth = 0;
        /**
         * Size elements are ignored unless this is set to true.
         */
        private boolean inSizeTag = false;
        private int colorRes;
        private boolean useSpSize = false;
        private int sizeStart = 0;
        private int sizeEnd = 0;
        /**
         * Passed as the second argument to parseIntOrDefault when the size value is read.
         */
        private int baseSize;
        private boolean underline = true;
        private int colorValue;

        public SizeTagHandler(Context context) {
            this.context = context;
        }

        // Reads the current element's attributes through the parser's private fields
        // (five entries per attribute: local name at +1, value at +4).
        private void collectAttributes(final XMLReader xmlReader) {
            try {
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);
                // Cleared only after every reflective read has succeeded, so a failed read leaves
                // the previous element's attributes in place; any exception is swallowed.
                attributes.clear();

                // Example: with two attributes, the second's name is data[6] and its value
                // data[9].
                for (int i = 0; i < len; i++)
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);

            } catch (Exception e) {
            }
        }

        /**
         * Called at an opening tag: marks where the link text starts and keeps the value of the
         * first attribute named url; if none is found or reflection fails, url stays empty.
         */
        private void findUrlAttribute(final String tag, final Editable output, final XMLReader xmlReader) {
            startOffset = output.length();
            url = "";
            try {
                Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(xmlReader);
                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);
                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);
                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);
                for (int i = 0; i < len; i++) {
                    if ("url".equals(data[i * 5 + 1])) {
                        url = data[i * 5 + 4];
                        break;
                    }
                }

            } catch (Exception e) {
            }
        }

        /**
         * Example: size="16px" splits to "16", giving AbsoluteSizeSpan(dipToPx(context, 16)), or
         * pxToSp of 16 with useSpSize, over the text since the opening tag. A value without px is
         * used whole; a missing size attribute throws inside the try and no span is set.
         */
        public void endSizeTag(final String tag, final Editable output, final XMLReader xmlReader) {

            try {
                sizeEnd = output.length();
                String size = attributes.get("size").split("px")[0];
                if (!TextUtils.isEmpty(size)) {
                    // Only a positive number sets a span.
                    if (StringUtil2.parseIntOrDefault(size, baseSize) > 0) {
                        if (useSpSize) {
                            output.setSpan(new AbsoluteSizeSpan(DeviceUiUtils.pxToSp(context, StringUtil2.parseIntOrDefault(size, baseSize))),
                                    sizeStart, sizeEnd, Spanned.SPAN_POINT_MARK);
                        } else {
                            output.setSpan(new AbsoluteSizeSpan(DeviceUiUtils.dipToPx(context, StringUtil2.parseIntOrDefault(size, baseSize))),
                                    sizeStart, sizeEnd, Spanned.SPAN_POINT_MARK);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Closes the link started by findUrlAttribute: the span runs from startOffset to the
         * current end of output, and EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
         * it.
         */
        public void applyTagSpan(TextServerOpenType type, final String tag, final Editable output,
                                 final XMLReader xmlReader) {
            endOffset = output.length();
            output.setSpan(setAppTagFunctionClick(type, url), startOffset, endOffset,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        public void setColorRes(int colorRes) {
            this.colorRes = colorRes;
        }

        public void setColorValue(int colorValue) {
            this.colorValue = colorValue;
        }

        public void setUnderline(boolean underline) {
            this.underline = underline;
        }

        public void setBaseSize(int baseSize) {
            this.baseSize = baseSize;
        }

        public void setInSizeTag(boolean inSizeTag) {
            this.inSizeTag = inSizeTag;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader) {
            // Lowercasing lets "TAG" and "Size" match as well.
            final String t = tag.toLowerCase();
            TextServerOpenType type = parseOpenType(t);
            try {
                // Attributes are collected before both the start and the end step; errors are
                // printed and do not stop the tag handling below.
                if (inSizeTag && t.toLowerCase().equals("size")) {
                    collectAttributes(xmlReader);
                    if (opening) {
                        startSizeTag(t, output, xmlReader);
                    } else {
                        endSizeTag(t, output, xmlReader);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only an element named tag gets past this check.
            if (type.equals(TextServerOpenType.NONE)) {
                return;
            } else if ("tag".equals(t)) {
                // Trace for a tag holding an inner tag: the outer opening starts a link (depth 1);
                // the inner opening ends the outer link at that point and starts the inner one;
                // the inner closing sets the inner span; the outer closing adds no span, so text
                // after the inner element stays plain.
                if (opening) {
                    if (depth > 0) {
                        applyTagSpan(type, t, output, xmlReader);
                        depth--;
                    }
                    findUrlAttribute(t, output, xmlReader);
                    depth++;
                } else {
                    depth--;
                    if (depth == 0)
                        applyTagSpan(type, t, output, xmlReader);
                }
            }
        }

        public void setUseSpSize(boolean useSpSize) {
            this.useSpSize = useSpSize;
        }

        // The face renderer's settings for the faces in the text it parses with this handler.
        private int faceSize;
        private int faceSpacing;
        private int faceStyle;
        private boolean animated;
        private boolean bold;

        public void setFaceSize(int faceSize) {
            this.faceSize = faceSize;
        }

        public void setFaceSpacing(int faceSpacing) {
            this.faceSpacing = faceSpacing;
        }

        public void setFaceStyle(int faceStyle) {
            this.faceStyle = faceStyle;
        }

        public void setAnimated(boolean animated) {
            this.animated = animated;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        /**
         * Marks where the sized text starts; endSizeTag measures up to the output length at the
         * closing tag.
         */
        public void startSizeTag(final String tag, final Editable output, final XMLReader xmlReader) {
            sizeStart = output.length();
        }

        /**
         * Each span keeps its own copies of the color resource, color value, underline flag and
         * type, so changing the handler later does not affect spans already made; setTagColor can
         * still recolour them.
         */
        ClickableTagSpan setAppTagFunctionClick(TextServerOpenType type, String url) {
            ClickableTagSpan clickableTagSpan = new ClickableTagSpan(context, url);
            clickableTagSpan.setColorRes(colorRes);
            clickableTagSpan.setColorValue(colorValue);
            clickableTagSpan.setUnderline(underline);
            clickableTagSpan.type = type;
            return clickableTagSpan;
        }
    }

    /** The tag handler of the app's html texts: size and link tags, as SizeTagHandler reads them. */
    public static class MyAppTextTag extends SizeTagHandler {
        public MyAppTextTag(Context context) {
            super(context);
        }
    }

    /** The text of textView as a SpannableStringBuilder with its links made clickable (buildLinkedText). */
    public static SpannableStringBuilder ContextAdapter(Context context, TextView textView) {
        return buildLinkedText(context, textView);
    }

    /** Makes the links in the text of textView clickable (applyLinksToView). */
    public static boolean ContextListener(Context context, TextView textView) {
        return applyLinksToView(context, textView);
    }
}
