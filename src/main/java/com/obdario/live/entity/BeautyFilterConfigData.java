/*
 * Describes one color filter option: its key, display name, icon, default value and selection
 * state, all stored as strings. The constants hold fixed identifiers for the filters plus two
 * other names; the class never reads them itself.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class BeautyFilterConfigData implements Serializable {

    /**
     * These two have no KEY_ prefix, unlike the filter identifiers listed below them.
     */
    public static final String FILTER_TYPE             = "filter_type";          //滤镜值
    public static final String ORIGIN                  = "origin";          //原图
    public static final String KEY_ZIRAN1              = "ziran1";               //自然
    public static final String KEY_FENNEN1             = "fennen1";             //粉嫩
    public static final String KEY_LENGSEDIAO1         = "lengsediao1";          //冷色调
    public static final String KEY_NUANSEDIAO2         = "nuansediao2";         //暖色调
    public static final String KEY_MITAO1              = "mitao1";               //蜜桃
    public static final String KEY_BAILIANG6           = "bailiang6";              //白亮
    public static final String KEY_BAILIANG1           = "bailiang1";              //白亮
    public static final String KEY_ZHIGANHUI6          = "zhiganhui6";            //质感灰
    /**
     * Go by the value, not the name: this constant holds "zhiganhui2", so a match against key
     * succeeds only for that string, while KEY_ZHIGANHUI6 covers "zhiganhui6".
     */
    public static final String KEY_ZHIGANHUI1          = "zhiganhui2";            //质感灰
    public static final String KEY_XIAOQINGXIN3        = "xiaoqingxin3";          //小清新

    private String default_value; // 默认值
    private String img_n; // 普通图片
    /**
     * Test with "1".equals(...) so that a null flag counts as not selected.
     */
    private String isSelected; // 是否选中 0 未选中、1 选中
    private String key; // 滤镜名
    private String name; // 滤镜名 中文

    public String getDefault_value() {
        return default_value;
    }

    public void setDefault_value(String default_value) {
        this.default_value = default_value;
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
}
