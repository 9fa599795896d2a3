package com.obdario.chat.view.face;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmoji;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The face (emoji) table and its renderer. Faces are written in text as "[name]" or "[/name]";
 * the table comes from EmojiCategory.emojis ("[微笑]" and its drawable). parseFaceText turns the
 * face texts of a message into image spans through Html.fromHtml.
 */
public class FaceUtil {

    public enum FaceType {
        NONE(-1),
        DefaultFace(0),
        BigFace_1(1),
        BigFace_2(2),
        DefaultGifFace(3),
        WXFace(4),
        DefaultFace2(5),
        DefaultGifFace2(6);

        private final int code;

        FaceType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /** Unknown codes give NONE. */
        public static FaceType valueOfDefault(int code) {
            for (FaceType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return NONE;
        }

        boolean isGif() {
            return this == DefaultGifFace || this == DefaultGifFace2 || this == BigFace_1 || this == BigFace_2;
        }
    }

    /** "[/name]" or "[name]"; group 1 is the bare name. */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[/?([^\\[\\]/]{1,16})\\]");

    /** Faces as written in text ("[微笑]") to their drawable, in table order. */
    private static final LinkedHashMap<String, Integer> emojiFaces = new LinkedHashMap<>();
    /** Animated faces by bare name ("微笑"), as the message lists look them up. */
    public static LinkedHashMap<String, Integer> faceMap;
    public static LinkedHashMap<String, Integer> faceResMap;
    /** Big faces by bare name. */
    public static LinkedHashMap<String, Integer> default_FaceMap_1;

    private static synchronized LinkedHashMap<String, Integer> getEmojiFaces() {
        if (emojiFaces.isEmpty()) {
            for (RensaVioEmoji emoji : EmojiCategory.emojis) {
                if (emoji.getName() != null && emoji.getResId() != 0) {
                    emojiFaces.put(emoji.getName(), emoji.getResId());
                }
            }
        }
        return emojiFaces;
    }

    /** The same faces keyed by bare name. */
    private static LinkedHashMap<String, Integer> byBareName() {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : getEmojiFaces().entrySet()) {
            map.put(bareName(entry.getKey()), entry.getValue());
        }
        return map;
    }

    public static synchronized void initFaceMap() {
        if (faceMap == null || faceMap.isEmpty()) {
            faceMap = byBareName();
        }
    }

    public static synchronized void loadFaceMap() {
        if (faceResMap == null || faceResMap.isEmpty()) {
            faceResMap = byBareName();
        }
    }

    public static synchronized void initBigFaceMap() {
        if (default_FaceMap_1 == null || default_FaceMap_1.isEmpty()) {
            default_FaceMap_1 = byBareName();
        }
    }

    /**
     * The faces of a panel, face text to drawable. Static faces are keyed as written in text, the
     * animated and big ones by bare name.
     */
    public static LinkedHashMap<String, Integer> getFaces(FaceType type) {
        switch (type) {
            case DefaultFace:
            case DefaultFace2:
            case WXFace:
                return new LinkedHashMap<>(getEmojiFaces());
            case DefaultGifFace:
            case DefaultGifFace2:
                initFaceMap();
                return new LinkedHashMap<>(faceMap);
            case BigFace_1:
            case BigFace_2:
                initBigFaceMap();
                return new LinkedHashMap<>(default_FaceMap_1);
            default:
                return new LinkedHashMap<>();
        }
    }

    public static LinkedHashMap<String, Integer> getFaceMap(FaceType type) {
        return getFaces(type);
    }

    public static LinkedHashMap<String, Integer> getBigFace2Faces() {
        return getFaces(FaceType.BigFace_2);
    }

    /** One entry a face, in map order: faceId is the key, faceResId the drawable. */
    public static List<ExpressionImageInfo> toExpressionList(Map<String, Integer> faces) {
        List<ExpressionImageInfo> list = new ArrayList<>();
        if (faces == null) {
            return list;
        }
        for (Map.Entry<String, Integer> entry : faces.entrySet()) {
            list.add(new ExpressionImageInfo(entry.getKey(), entry.getValue()));
        }
        return list;
    }

    public static List<ExpressionImageInfo> toExpressionImageInfos(Map<String, Integer> faces) {
        return toExpressionList(faces);
    }

    /** "[微笑]", "[/微笑]" and "微笑" all give "微笑". */
    static String bareName(String face) {
        if (face == null) {
            return "";
        }
        String name = face.trim();
        if (name.startsWith("[")) {
            name = name.substring(1);
        }
        if (name.startsWith("/")) {
            name = name.substring(1);
        }
        if (name.endsWith("]")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    /** The text a face is typed as in an input: "[微笑]". */
    public static String getFaceText(String faceId) {
        return "[" + bareName(faceId) + "]";
    }

    public static String m(String faceId) {
        return getFaceText(faceId);
    }

    /** The body an animated face is sent as: "[/微笑]". */
    public static String getFaceName(String faceId) {
        return "[/" + bareName(faceId) + "]";
    }

    /** The drawable of a face, 0 when the table has none of that name. */
    public static int getFaceResId(String faceId, FaceType type) {
        String bare = bareName(faceId);
        if (type != null && type.isGif()) {
            Map<String, Integer> map = getFaces(type);
            Integer resId = map.get(bare);
            if (resId != null) {
                return resId;
            }
        }
        Integer resId = getEmojiFaces().get("[" + bare + "]");
        return resId == null ? 0 : resId;
    }

    public static int getFaceRes(String faceId, FaceType type) {
        return getFaceResId(faceId, type);
    }

    public static int getFaceResource(String faceId, FaceType type) {
        return getFaceResId(faceId, type);
    }

    public static int e(String faceId, FaceType type) {
        return getFaceResId(faceId, type);
    }

    /** The text to send: face images in the input stand over their face text already. */
    public static String encodeText(Editable editable) {
        return editable == null ? "" : editable.toString().trim();
    }

    /**
     * Deletes what lies before the cursor: a whole face text "[...]" when wholeFace is set and the
     * text ends with one, else one character. afterDelete, when given, runs after a deletion.
     */
    public static void deleteFace(EditText editText, boolean wholeFace, Runnable afterDelete) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int end = editText.getSelectionStart();
        if (end <= 0) {
            return;
        }
        int start = end - 1;
        if (wholeFace && text.charAt(end - 1) == ']') {
            int open = text.toString().lastIndexOf('[', end - 1);
            if (open >= 0 && FACE_PATTERN.matcher(text.subSequence(open, end)).matches()) {
                start = open;
            }
        }
        text.delete(start, end);
        if (afterDelete != null) {
            afterDelete.run();
        }
    }

    public static void r(EditText editText, boolean wholeFace, Runnable afterDelete) {
        deleteFace(editText, wholeFace, afterDelete);
    }

    /**
     * Turns the face texts of original into image spans; other text, html tags included, goes
     * through Html.fromHtml with tagHandler. With lineBreaks, "\n" becomes a line break.
     * Animated faces whose resource is a raw gif are counted in pending for applyFaceSpans.
     */
    public static Spanned parseFaceText(String original, FaceConfig config, boolean lineBreaks,
                                        FaceGifHelper.PendingFace pending, Html.TagHandler tagHandler) {
        String text = original == null ? "" : original;
        FaceConfig getter = config != null ? config : new FaceConfig(false, true);
        StringBuilder html = new StringBuilder();
        Matcher matcher = FACE_PATTERN.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String bare = matcher.group(1);
            int resId = getter.resolve(bare);
            if (resId == 0) {
                continue;
            }
            html.append(text, last, matcher.start()).append("<img src=\"").append(bare).append("\"/>");
            last = matcher.end();
            if (pending != null && getter.faceType.isGif() && isRawResource(resId)) {
                pending.count++;
            }
        }
        html.append(text.substring(last));
        String source = html.toString();
        if (source.trim().startsWith("<tag")) {
            source = "<body>" + source + "</body>";
        }
        if (lineBreaks) {
            source = source.replace("\n", "<br/>");
        }
        return Html.fromHtml(source, getter, tagHandler);
    }

    public static Spanned getSpannedText(String original, FaceConfig config, boolean lineBreaks,
                                         FaceGifHelper.PendingFace pending, Html.TagHandler tagHandler) {
        return parseFaceText(original, config, lineBreaks, pending, tagHandler);
    }

    /** Records where each animated face of source lies, for the animation worker. */
    public static void applyFaceSpans(Spanned source, FaceGifHelper.PendingFace pending) {
        if (source == null || pending == null) {
            return;
        }
        if (pending.spans == null) {
            pending.spans = new ArrayList<>();
        }
        for (ImageSpan span : source.getSpans(0, source.length(), ImageSpan.class)) {
            int resId = getFaceResId(span.getSource(), FaceType.DefaultGifFace);
            if (resId == 0 || !isRawResource(resId)) {
                continue;
            }
            FaceGifHelper.FaceSpanInfo info = new FaceGifHelper.FaceSpanInfo();
            info.start = source.getSpanStart(span);
            info.end = source.getSpanEnd(span);
            info.faceText = span.getSource();
            info.resId = resId;
            pending.spans.add(info);
        }
    }

    private static boolean isRawResource(int resId) {
        try {
            return "raw".equals(ApplicationBase.instance.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    /**
     * Finds the drawable for a face name in the table of its type and sizes it: the size set, or
     * 20 dp (faces in text) when none is.
     */
    public static class FaceConfig implements Html.ImageGetter {
        FaceType faceType = FaceType.DefaultFace;
        /** Big faces keep their own size when none is set. */
        private final boolean large;
        private final boolean fitText;
        private int width;
        private int height;

        public FaceConfig(boolean large) {
            this(large, false);
        }

        public FaceConfig(boolean large, boolean fitText) {
            this.large = large;
            this.fitText = fitText;
        }

        /** With resetSize, the size set earlier is dropped. */
        public void setFaceType(FaceType type, boolean resetSize) {
            this.faceType = type == null ? FaceType.DefaultFace : type;
            if (resetSize) {
                width = 0;
                height = 0;
            }
        }

        public void applyFaceType(FaceType type, boolean resetSize) {
            setFaceType(type, resetSize);
        }

        public void setType(FaceType type, boolean resetSize) {
            setFaceType(type, resetSize);
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setFaceSize(int width, int height) {
            setSize(width, height);
        }

        public void setImageSize(int width, int height) {
            setSize(width, height);
        }

        int resolve(String name) {
            return getFaceResId(name, faceType);
        }

        @Override
        public Drawable getDrawable(String source) {
            int resId = resolve(source);
            if (resId == 0) {
                return null;
            }
            Drawable drawable = ApplicationBase.instance.getResources().getDrawable(resId);
            int w = width;
            int h = height;
            if (w <= 0 || h <= 0) {
                if (large && !fitText) {
                    w = drawable.getIntrinsicWidth();
                    h = drawable.getIntrinsicHeight();
                } else {
                    w = h = DeviceUiUtils.dipToPx(ApplicationBase.instance, 20.0F);
                }
            }
            drawable.setBounds(0, 0, w, h);
            return drawable;
        }
    }

    public static class MyFaceImageGetter extends FaceConfig {
        public MyFaceImageGetter(boolean large) {
            super(large);
        }

        public MyFaceImageGetter(boolean large, boolean fitText) {
            super(large, fitText);
        }
    }

    public static class FaceOptions extends FaceConfig {
        public FaceOptions(boolean large) {
            super(large);
        }

        public FaceOptions(boolean large, boolean fitText) {
            super(large, fitText);
        }
    }
}
