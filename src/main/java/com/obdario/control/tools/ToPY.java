package com.obdario.control.tools;

/**
 * 汉字转拼音（PinyinUtil 在好友列表中使用的名称）
 */
public class ToPY extends PinyinUtil {

    /** 文字的拼音，非汉字原样保留；用于按首字母分组 */
    public String getFirstPY(String text) {
        return toPinyin(text);
    }
}
