/*
 * Reads and resets the per-user nearby search filters, which live in two preference stores under
 * key prefixes joined with the session user id. isSearchEnabled reads a search flag from
 * PreferenceManager2. resetSearchConditions reads the same flag and, when search is off or the
 * caller forces it, writes a default for each filter into SharePreferenceHelp. The save methods
 * overwrite single filters under the same keys, so a later reset replaces what they stored. One
 * shared instance is handed out by getInstance.
 */
package com.obdario.nearby.view;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.dorrerel.tools.SharePreferenceHelp;

public class SearchConditionManager {

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SearchConditionManager instance;


    private SearchConditionManager() {
    }

    public static SearchConditionManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (SearchConditionManager.class) {
                if (instance == null) {
                    instance = new SearchConditionManager();
                }
            }
        }
        return instance;
    }


    public boolean isSearchEnabled() {
        boolean result = false;
        // Only a stored value of exactly 1 counts as enabled; any other stored value yields false.
        int searchStatus = PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId());
        if (1 == searchStatus) {
            result = true;
        }
        return result;
    }


    public void resetSearchConditions(boolean force) {
        int openSearch = PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance().getUserId());
        boolean enable = 1 == openSearch;
        // Defaults are written when search is off or force is true. With the flag at 1 and force
        // false, nothing is written and earlier choices survive.
        if (!enable || force) {

            //修改查询条件 年龄
            String selectedAge = PreferenceManager2.getInstance().getStringOrDefault("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), selectedAge);
            //修改查询条件 身高
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");

            //修改查询条件 位置
            CommonUtils.getSearchPositionText();
            // The area key is removed rather than set, while hometown is set to an empty string.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).remove("key_search_area_" + AppSession.getInstance().getUserId());
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");

            //修改查询条件 头像
            int avatarStatus = CommonUtils.getAvatarVerifyDefault();
            // Unlike the other keys, the avatar status key carries no user id, so all accounts on
            // the device share it.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setIntValue("avatarstatus", avatarStatus);

            //修改查询条件 性别
            String sex = CommonUtils.getSearchGender();
            // The gender key is "sex" directly followed by the user id, the same key saveSex and
            // YinYuan2Activity use.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + AppSession.getInstance().getUserId(), sex);

            //修改查询条件 收入
            String selectedIncome = "不限";
            // Income, education and university each keep a value key and a matching display-name
            // key, both set to 不限. Constellation and job have only one key each.
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), selectedIncome);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_income_selected_name_" + AppSession.getInstance().getUserId(), "不限");

            //修改查询条件 学历
            String selectedEducation = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), selectedEducation);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限");

            //修改查询条件 星座
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");

            //修改查询条件 职业
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");

            //修改查询条件 学校
            String selectedUniversity = "不限";
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), selectedUniversity);
            SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_university_selected_name_" + AppSession.getInstance().getUserId(), "不限");
        }

    }

    /**
     * Each save method writes its value as given and returns true unconditionally, so the return
     * value tells the caller nothing about the write.
     */
    public boolean saveAgeSelected(String selectAge) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), selectAge);
        return true;
    }

    public boolean saveEducationSelected(String selectEducation) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), selectEducation);
        return true;
    }

    public boolean saveSex(String sex) {
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("sex" + AppSession.getInstance().getUserId(), sex);
        return true;
    }
}
