package com.obdario.model.net.entry;

import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FaceUtil {
    static LinkedHashMap<String, Integer> bigFaceMap1;
    static LinkedHashMap<String, Integer> bigFaceMap2;

    static {
        new LinkedHashMap<>(82);
        new LinkedHashMap<>(82);
        bigFaceMap1 = new LinkedHashMap<>(60);
        bigFaceMap2 = new LinkedHashMap<>(60);
    }

    public enum FaceType {
        NONE(-1),
        DefaultFace(0),
        BigFace_1(1),
        BigFace_2(2),
        DefaultGifFace(3);
        
        private int code = -1;

        private FaceType(int i) {
            this.code = i;
        }

        /**
         * Unknown codes map to NONE instead of throwing.
         */
        public static FaceType valueOfDefault(int i) {
            for (FaceType faceType : values()) {
                if (faceType.getCode() == i) {
                    return faceType;
                }
            }
            return NONE;
        }

        public int getCode() {
            return this.code;
        }
    }

    /**
     * Declared as HashMap, but the map returned is a LinkedHashMap, or null for types without a
     * map.
     */
    public static HashMap<String, Integer> getFaceMap(FaceType faceType) {
        return getFaceMapByType(faceType);
    }

    /**
     * The list follows the map's iteration order, which for the LinkedHashMaps here is insertion
     * order. A null map or a null value throws NullPointerException.
     */
    public static List<ExpressionImageInfo> toExpressionList(HashMap<String, Integer> hashMap) {
        ArrayList<ExpressionImageInfo> arrayList = new ArrayList<>(hashMap.size());
        for (Map.Entry<String, Integer> entry : hashMap.entrySet()) {
            arrayList.add(new ExpressionImageInfo(entry.getKey(), entry.getValue().intValue()));
        }
        return arrayList;
    }

    /**
     * Only BigFace_1 and BigFace_2 have maps, and each is returned even when empty. Every other
     * type, including NONE, gives null.
     */
    static LinkedHashMap<String, Integer> getFaceMapByType(FaceType faceType) {
        switch (faceType) {
            case BigFace_1:
                if (bigFaceMap1 == null || bigFaceMap1.size() <= 0) {
                    return bigFaceMap1;
                }
                return bigFaceMap1;
            case BigFace_2:
                if (bigFaceMap2 == null || bigFaceMap2.size() <= 0) {
                    return bigFaceMap2;
                }
                return bigFaceMap2;
            default:
                return null;
        }
    }

    /** Width and height, in pixels, that a face image getter sizes its faces to. */
    public static class ImageSize {
        public int Width;
        public int Height;
    }

    /**
     * The face image getter of the chat faces, which also keeps the size it was given in
     * m_imageSize (FaceGifHelper sizes its animated faces by m_imageSize.Width).
     */
    public static class MyFaceImageGetter extends com.obdario.chat.view.face.FaceUtil.MyFaceImageGetter {
        public ImageSize m_imageSize = new ImageSize();

        public MyFaceImageGetter(boolean large) {
            super(large);
        }

        public MyFaceImageGetter(boolean large, boolean fitText) {
            super(large, fitText);
        }

        @Override
        public void setSize(int width, int height) {
            super.setSize(width, height);
            m_imageSize.Width = width;
            m_imageSize.Height = height;
        }
    }

    /**
     * Turns the face texts of content into image spans, the other text (html tags included) going
     * through Html.fromHtml with tagHandler; with lineBreaks, "\n" becomes a line break. The
     * animated faces (raw GIF resources) are counted in itemInfo.m_gifCount.
     */
    public static Spanned GetFaceShowString(String content, MyFaceImageGetter imageGetter, boolean lineBreaks,
                                            FaceGifHelper.FaceGiftItemInfo itemInfo, Html.TagHandler tagHandler) {
        Spanned spanned = com.obdario.chat.view.face.FaceUtil.parseFaceText(content, imageGetter, lineBreaks, null, tagHandler);
        if (itemInfo != null && spanned != null) {
            int count = 0;
            for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                if (isGifFaceRes(getGifFaceResId(span.getSource()))) {
                    count++;
                }
            }
            itemInfo.m_gifCount = count;
        }
        return spanned;
    }

    /**
     * Records, for each animated face of spanned, its GIF resource and where it lies, so that
     * FaceGifHelper can put a playing drawable there.
     */
    public static void FormatGifFace(Spanned spanned, FaceGifHelper.FaceGiftItemInfo itemInfo) {
        if (spanned == null || itemInfo == null) {
            return;
        }
        if (itemInfo.m_faceParmes == null) {
            itemInfo.m_faceParmes = new ArrayList<>();
        }
        for (ImageSpan span : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
            int resId = getGifFaceResId(span.getSource());
            if (!isGifFaceRes(resId)) {
                continue;
            }
            FaceGifHelper.FaceGifParme parme = new FaceGifHelper.FaceGifParme();
            parme.m_faceRecsId = resId;
            parme.m_faceId = span.getSource();
            parme.m_start = spanned.getSpanStart(span);
            parme.m_end = spanned.getSpanEnd(span);
            itemInfo.m_faceParmes.add(parme);
        }
    }

    private static int getGifFaceResId(String faceId) {
        if (faceId == null) {
            return 0;
        }
        return com.obdario.chat.view.face.FaceUtil.getFaceResId(faceId,
                com.obdario.chat.view.face.FaceUtil.FaceType.DefaultGifFace);
    }

    /** Only faces kept as raw GIF resources can be decoded frame by frame. */
    private static boolean isGifFaceRes(int resId) {
        if (resId == 0) {
            return false;
        }
        try {
            return "raw".equals(ApplicationBase.instance.getResources().getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
