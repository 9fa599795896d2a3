/*
 * Builds background image URLs for three kinds of level by filling placeholders in URL templates
 * that are stored as preferences. Each getter reads its template from PreferenceUtils the first
 * time it finds a non-blank value there, caches it in a static field, and from then on uses only
 * the cached copy. The template's "{n}" is replaced with the level; the charm template also has
 * "{s}" replaced from the user's gender. A level of "0", or a template that is blank in both the
 * cache and preferences, yields "".
 */
package com.obdario.common.util;

import com.misalia.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;

public class BackgroundUrlUtils {

    /**
     * Each cached template is filled only while it is blank, so once set it is not reread from
     * preferences for the rest of the process.
     */
    private static String charmBackUrl;
    private static String tuhaoBackUrl;
    private static String xingguangBackUrl;

    public static String getCharmBackground(String level) {
        if (StringUtils2.isEmpty(level)) {
            return "";
        }
        if ("0".equals(level)) {
            return "";
        }
        // "{s}" becomes "man" only when the gender is "1"; any other value gives "girl". For
        // example, template "a/{s}_{n}.png" with level "5" and gender "1" gives "a/man_5.png".
        if (StringUtil2.isNotBlank(charmBackUrl)) {
            return charmBackUrl.replace("{n}", level)
                    .replace("{s}", "1".equals(ApplicationBase.userInfo.getGender()) ? "man" : "girl");
        } else {
            String char_back = PreferenceUtils.getString("charm_back", "");
            if (StringUtil2.isNotBlank(char_back)) {
                charmBackUrl = char_back;
                return charmBackUrl.replace("{n}", level).replace("{s}", "1".equals(ApplicationBase.userInfo.getGender()) ? "man" : "girl");
            } else {
                return "";
            }
        }
    }

    public static String getTuhaoBackground(String level) {
        if ("0".equals(level)) {
            return "";
        }
        // The empty check runs after the "0" check here; both return "", so the order does not
        // change the result.
        if (StringUtils2.isEmpty(level)) {
            return "";
        }
        if (StringUtil2.isNotBlank(tuhaoBackUrl)) {
            return tuhaoBackUrl.replace("{n}", level);
        } else {
            String tuhao_back = PreferenceUtils.getString("tuhao_back", "");
            if (StringUtil2.isNotBlank(tuhao_back)) {
                tuhaoBackUrl = tuhao_back;
                return tuhao_back.replace("{n}", level);
            } else {
                return "";
            }
        }
    }

    /**
     * Only "0" is filtered here; an empty newGrade simply removes "{n}" from the template.
     */
    public static String getXingguangBackground(String newGrade) {
        if ("0".equals(newGrade)) {
            return "";
        }
        if (StringUtil2.isNotBlank(xingguangBackUrl)) {
            return xingguangBackUrl.replace("{n}", newGrade);
        } else {
            String xingguang_back = PreferenceUtils.getString("xingguang_back", "");
            if (StringUtil2.isNotBlank(xingguang_back)) {
                xingguangBackUrl = xingguang_back;
                AppLogs.e("Dev_", "xingguang_back_url==" + xingguangBackUrl);
                return xingguangBackUrl.replace("{n}", newGrade);
            } else {
                return "";
            }
        }
    }


}
