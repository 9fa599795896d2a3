package com.obdario.model.net.entry;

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
}
