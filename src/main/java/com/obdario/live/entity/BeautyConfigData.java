/*
 * Describes one face beauty adjustment option: its key, display name, normal and highlighted
 * images, default value, selection state and visibility. Every value, including numbers and flags,
 * is stored as a string, so callers convert and compare them themselves. The KEY_ constants are
 * fixed identifiers for the known adjustments; this class never reads them, so matching them
 * against key is up to callers.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class BeautyConfigData implements Serializable {

    /**
     * Each constant is a compile-time String, so code comparing against key should use equals. A
     * key value missing from this list still loads, since key is never checked.
     */
    public static final String KEY_BEAUTIFY                = "beautify";
    public static final String KEY_WHITEN                  = "whiten";               //美白
    public static final String KEY_REDDEN                  = "redden";               //红润
    public static final String KEY_TOOTH                   = "tooth";                //美牙
    public static final String KEY_BIGEYE                  = "bigeye";               //大眼
    public static final String KEY_THIN_FACE               = "thin_face";            //瘦脸
    public static final String KEY_REMOVE_POUCH            = "remove_pouch";         //去眼袋
    public static final String KEY_REMOVE_LAW_PATTERN      = "remove_law_pattern";   //祛法令纹
    public static final String KEY_FACE_SIZE               = "face_size";            //大小脸
    public static final String KEY_NARROW_FACE             = "narrow_face";          //瘦脸型
    public static final String KEY_CHIN                    = "chin";                 //下巴
    public static final String KEY_THIN_MANDIBULAR         = "thin_mandibular";      //缩下颌
    public static final String KEY_V_FACE                  = "v_face";               //v脸
    public static final String KEY_THIN_NOSE               = "thin_nose";            //瘦鼻
    public static final String KEY_THIN_CHEEKBONE          = "thin_cheekbone";       //瘦颧骨
    public static final String KEY_EYE_BRIGHT              = "eye_bright";           //亮眼
    public static final String KEY_INTENSITY_SMILE         = "intensity_smile";      //微笑


    /**
     * Kept as text; parsing it to a number is the caller's job and fails on null or non-numeric
     * input.
     */
    private String default_value; // 默认值
    private String img_h; // 高亮图片
    private String img_n; // 普通图片
    /**
     * Because the flag is a string, test it with "1".equals(getIsSelected()) so that a null value
     * counts as not selected.
     */
    private String isSelected; // 是否选中 0 未选中、1 选中
    private String key; // 美颜名
    private String name; // 美颜名 中文
    private String show; // 是否显示

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
    }

    public String getImg_h() {
        return img_h;
    }

    public void setImg_h(String img_h) {
        this.img_h = img_h;
    }

    public String getImg_n() {
        return img_n;
    }

    public void setImg_n(String img_n) {
        this.img_n = img_n;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }
}
