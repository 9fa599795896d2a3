/*
 * Maps a sex code to a drawable resource id, with one method for the icon set and one for the
 * badge set: "1" and "2" each get their own id, and an empty value or any other text gets a shared
 * fallback id.
 */
package com.obdario.common.util;

import com.misalia.StringUtils2;

/**
 * 性别图标帮助类
 *
 */
public class GenderIconHelper {

    /**
     * 根据性别返回对应图标资源
     */
    public static int getGenderIconRes(String sex){
        int res;
        // The comparisons are exact, so " 1" or "01" gets the same fallback as an empty value.
        if (StringUtils2.isEmpty(sex)) {
            res = 2131235292;
        } else if ("1".equals(sex)) {
            res = 2131235290;
        } else if ("2".equals(sex)) {
            res = 2131235294;
        } else {
            res = 2131235292;
        }
        return res;
    }

    /**
     * 根据性别返回对应图标资源
     */
    public static int getGenderBadgeRes(String sex){
        if (StringUtils2.isEmpty(sex)) {
            return 2131235293;
        } else if ("1".equals(sex)) {
            return 2131235291;
        } else if ("2".equals(sex)) {
            return 2131235295;
        } else {
            return 2131235293;
        }
    }
}
