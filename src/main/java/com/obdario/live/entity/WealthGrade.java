/*
 * Maps a wealth level to an icon URL by replacing {n} in a template that is read from preferences
 * once found and then cached in iconUrl.
 */
package com.obdario.live.entity;

import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;

/**
 * 土豪等级图标显示控制
 */
public class WealthGrade {

    private String iconUrl = "";

    /**
     * 根据土豪等级获取土豪icon的地址
     */
    public String getWealthUrl(String wealthLevel){
        if(StringUtil2.isNotBlank(wealthLevel)){
            if (wealthLevel.startsWith("wealth_")){
                // Drops the 7-character prefix, so "wealth_12" becomes "12".
                wealthLevel = wealthLevel.substring(7);
            }
            if ("0".equals(wealthLevel)) {
                return "";
            }
            if(StringUtil2.isNotBlank(iconUrl)){
                return iconUrl.replace("{n}",wealthLevel);
            }
            // A blank saved template leaves iconUrl empty, so the next call reads preferences
            // again.
            String savedIconUrl = PreferenceUtils.getString("tuhao_icon", "");
            if(StringUtil2.isNotBlank(savedIconUrl)){
                iconUrl = savedIconUrl;
                return savedIconUrl.replace("{n}",wealthLevel);
            }

        }

        return "";
    }
}
