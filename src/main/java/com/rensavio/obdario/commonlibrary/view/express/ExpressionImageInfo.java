/*
 * Describes one expression: Gson-mapped id, image URLs, file MD5 and time, plus local fields for
 * the drawable, file name, path, a nullable _id, source type, extra JSON and selection state.
 * Equality and hashing go by faceId.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 表情
 */

public class ExpressionImageInfo implements Serializable {

    private static final long serialVersionUID = 2961333247158665079L;

    /**
     * Marker faceId for the grid's add-button entry; previews skip entries with this id.
     */
    public static final String DEFAULT_ID_ADD = "-1";

    public static final int EXPRESS_USER = 2;
    /**
     * 陌声后台配置的
     */
    public static final int EXPRESS_OBDARIO = 3;

    /**
     * 表情ID
     */
    @SerializedName("expression_id")
    public String faceId = "";
    /**
     * 表情资源
     */
    public int faceResId = 0;
    /**
     * 大图地址
     */
    @SerializedName("large")
    public String faceUrl = "";
    /**
     * 缩略图地址
     */
    @SerializedName("thumb")
    public String faceThumbUrl = "";

    @SerializedName("file_md5")
    public String fileMd5;


    @SerializedName("time")
    public String time = "";
    public String fileName = "";



    public String localPath = "";

    public Long _id;
    public int expressType = EXPRESS_USER;
    public String extJson;

    public boolean isSelect = false;

    public ExpressionImageInfo() {
    }

    public ExpressionImageInfo(String faceId, int faceResId) {
        this.faceId = faceId;
        this.faceResId = faceResId;
    }

    /**
     * Two infos are equal when this one has a non-null faceId equal to the other's, so different
     * URLs with the same id compare equal. A null faceId falls back to identity, and a null obj
     * yields false.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return super.equals(obj);
        }
        if (obj instanceof ExpressionImageInfo) {
            if (faceId != null) {
                return faceId.equals(((ExpressionImageInfo) obj).faceId);
            }
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return faceId != null ? faceId.hashCode() : super.hashCode();
    }

}
