/*
 * Turns a charm value into an icon URL by filling a gender-specific template that is read from
 * preferences.
 */
package com.obdario.live.entity;

import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;

public class CharmGrade {

    /**
     * Both templates are read once when the object is built; a blank one is read again on demand
     * in getCharmUrl and cached once non-blank.
     */
    private String charm_icon_f = PreferenceUtils.getString("charm_icon_f", "");
    private String charm_icon_m = PreferenceUtils.getString("charm_icon_m", "");

    /**
     * 获取魅力等级图标url
     * @param charmValue 服务端返回的魅力值
     * @param gender 性别。1男
     */
    public String getCharmUrl(String charmValue, String gender) {
        if (StringUtil2.isNotBlank(charmValue)) {
            if (charmValue.startsWith("charm_")) {
                // replace removes every occurrence, so "charm_12" becomes "12".
                charmValue = charmValue.replace("charm_", "");
            }

            // Level zero has no icon, whether it arrives as "0" or as "charm_0".
            if ("0".equals(charmValue))
                return "";

            String key;
            // Only "1" picks the male template; any other gender, null included, takes the female
            // branch.
            if ("1".equals(gender)) {
                // 男性
                if (StringUtil2.isNotBlank(charm_icon_m)) {
                    // For template "icon_{n}" and value "charm_12" this returns "icon_12".
                    return charm_icon_m.replace("{n}", charmValue);
                } else {
                    key = PreferenceUtils.getString("charm_icon_m", "");
                    if (StringUtil2.isNotBlank(key)) {
                        charm_icon_m = key;
                        return key.replace("{n}", charmValue);
                    }
                }
            } else {
                // 女性
                if (StringUtil2.isNotBlank(charm_icon_f)) {
                    return charm_icon_f.replace("{n}", charmValue);
                } else {
                    key = PreferenceUtils.getString("charm_icon_f", "");
                    if (StringUtil2.isNotBlank(key)) {
                        charm_icon_f =key;
                        return key.replace ("{n}", charmValue);
                    }
                }
            }
        }
        // Reached for a blank charm value, or when the template is still blank after being read
        // again.
        return "";
    }


}
