/*
 * Helpers that shift child views vertically through translationY, and readers of the greeting
 * heart values from the app's startup config, each falling back to a fixed number when the config
 * object or its field is missing.
 */
package com.obdario.common.util;

import android.view.View;
import android.view.ViewGroup;

import com.misalia.StringUtils2;
import com.obdario.control.init.ApplicationBase;

public class ViewTranslationUtils {
    public static boolean enabled = true;
    /**
     * Moves each grandchild up by offset, adding to its current translation so repeated calls
     * accumulate; direct children that are not ViewGroups are skipped.
     */
    public static void offsetGrandchildrenY(ViewGroup parent, int offset) {
        if (parent == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int j = 0; j < vg.getChildCount(); j++) {
                    // e.g. translation 10 and offset 4 give 6; a negative offset moves down.
                    vg.getChildAt(j).setTranslationY(vg.getChildAt(j).getTranslationY() - offset);
                }
            }
        }
    }

    /**
     * Unlike offsetGrandchildrenY, this sets an absolute value on direct children only, and a
     * positive offset moves them down, so repeating a call changes nothing.
     */
    public static void setChildrenTranslationY(ViewGroup parent, int offset) {
        if (parent == null) {
            return;
        }
        for (int j = 0; j < parent.getChildCount(); j++) {
            parent.getChildAt(j).setTranslationY(offset);
        }
    }

    /**
     * 打招呼心动值
     */
    public static int getAccostHeartAddNum() {
        int default_num = 8;
        // A missing config object or an empty string counts as unset; a set value goes through
        // parseIntOrZero.
        if (ApplicationBase.getAfterBean().getAccost_config() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_add_num())) {
            return StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_add_num());
        }
        return default_num;
    }

    /**
     * 默认心动值
     */
    public static int getAccostHeartDefaultNum() {
        int default_num = 8;
        if (ApplicationBase.getAfterBean().getAccost_config() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_default_num())) {
            return StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_default_num());
        }
        return default_num;
    }

    /**
     * 最大心动值
     */
    public static int getAccostHeartMaxNum() {
        // 64 is the cap used when none is configured.
        int max_num = 64;
        if (ApplicationBase.getAfterBean().getAccost_config() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_max_num())) {
            return StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAccost_config().getAccost_heart_max_num());
        }
        return max_num;
    }

    /**
     * dy 默认心动值，未配置时使用默认心动值
     */
    public static int getDyAccostHeartDefaultNum() {
        if (ApplicationBase.getAfterBean().getAccost_config() != null && StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getAccost_config().getDy_accost_heart_default_num())) {
            return StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAccost_config().getDy_accost_heart_default_num());
        }
        // Falls back to the general default, which itself comes from config or is 8.
        return getAccostHeartDefaultNum();
    }
}
