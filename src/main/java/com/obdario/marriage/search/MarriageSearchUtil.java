/*
 * Stores a user's marriage-search filters and marriage-post drafts on the device, and maps label
 * flags to tag colours. Search filters live in PreferenceManager2, mostly under keys ending with
 * the session user id. saveDefaultCondition and applySearchDefault write these filters.
 * isSearchConditionChanged reads them back and compares them with the default condition from the
 * cached init JSON, or with hard-coded defaults when no default condition parses. Auto-search
 * parameters come from the cached search-config JSON, and each one's current value is a per-user
 * string that falls back to its first option. Drafts and submit data are DartBean objects
 * serialized with GsonParser into AppCacheDao, where an empty string means nothing is stored.
 */
package com.obdario.marriage.search;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.marriage.bean.DartBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.SearchDefaultBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.SearchPositionBean;
import com.obdario.nearby.model.bean.SearchItemResult;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds only static helpers with no fields. Results depend on the user id AppSession holds at call
 * time, so switching users changes which preference keys are read and written.
 */
public class MarriageSearchUtil {

    /**
     * Writing an empty string is enough to clear the draft, because getDraft treats an empty
     * cached value as no draft and returns null.
     */
    public static void clearDraft() {
        AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_DRAT", "");
    }

    //清除提交数据
    public static void clearSubmitData() {
        // As with clearDraft, the empty string makes getSubmitData return null afterwards.
        AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_SUBMIT_DATA", "");
    }

    /**
     * Builds a map from key to current value for each auto-search parameter that has options. The
     * value is the stored one from getSearchValue, or the first option's value when nothing is
     * stored. Parameters without options are skipped, so the map can be smaller than the list. An
     * empty config gives an empty, non-null map. Example: key "age" with first option "18|30" and
     * nothing stored gives {"age":"18|30"}.
     */
    public static HashMap<String, String> getAutoSearchValues() {
        ArrayList<SearchParameterEntity> autoSearchParams = getAutoSearchParams();
        HashMap<String, String> result = new HashMap<>();

        if (ListUtils.isEmpty(autoSearchParams)) {
            return result;
        }

        for (SearchParameterEntity entity : autoSearchParams) {
            if (ListUtils.isNotEmpty(entity.getOptions())) {
                String key = entity.getKey();
                // The first option serves as the default, which is why the options list is checked
                // as non-empty just above.
                String defValue = entity.getOptions().get(0).getValue();
                String value = getSearchValue(key, defValue);

                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Parses the cached search-config JSON on every call and keeps only conditions whose is_auto
     * is exactly the string "1"; any other value, including null, drops the condition. A missing
     * or empty cache, a null parse result or an empty condition list gives an empty list, never
     * null.
     */
    public static ArrayList<SearchParameterEntity> getAutoSearchParams() {
        ArrayList<SearchParameterEntity> autoSearchParams = new ArrayList<SearchParameterEntity>();
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_SEARCH");

        if (StringUtils2.isNotEmpty(json)) {
            SearchItemResult searchItemResult = new GsonParser().parse(json, SearchItemResult.class);

            if (searchItemResult != null && ListUtils.isNotEmpty(searchItemResult.data) && ListUtils.isNotEmpty(searchItemResult.data.condition)) {
                if (searchItemResult.data != null && searchItemResult.data.condition != null && ListUtils.isNotEmpty(searchItemResult.data.condition)) {
                    Iterator<SearchParameterEntity> itcondition = searchItemResult.data.condition.iterator();

                    while (itcondition.hasNext()) {
                        SearchParameterEntity cEntity = itcondition.next();
                        // Every parsed condition is set to level 0, whether or not it is kept.
                        cEntity.setLevel(0);
                        if ("1".equals(cEntity.getIs_auto())) {
                            autoSearchParams.add(cEntity);
                        }
                    }
                }
            }
        }
        return autoSearchParams;
    }

    /**
     * Returns the stored search position as province and city joined by a pipe, for example
     * province P and city C give "P|C". A missing preference or a null parse result gives the
     * empty string.
     */
    public static String getSearchPositionText() {
        String positonStr = PreferenceManager2.getInstance().getString("common_key_search_position", "");
        if (!StringUtil2.isEmpty(positonStr)) {
            SearchPositionBean searchPositionBean = new GsonParser().parse(positonStr, SearchPositionBean.class);
            if (searchPositionBean != null) {
                return searchPositionBean.getProvince() + "|" + searchPositionBean.getCity();
            }
        }
        return "";
    }

    /**
     * Reads a device-wide default avatar-verify flag from SharePreferenceHelp rather than
     * PreferenceManager2, not keyed by user, and returns 0 when it was never set.
     * isSearchConditionChanged uses it as the baseline when no default condition parses.
     */
    public static int getDefaultAvatarVerify() {
        return SharePreferenceHelp.getInstance(ApplicationBase.appContext).getIntValue("nearby_KEY_AVATAR_VERIFY_DEFAULT", 0);
    }

    /**
     * Reads the cached init JSON, falling back to the built-in literal below, and returns its
     * default_condition. It returns null when the parse yields null or when the data or default
     * condition is missing.
     */
    public static SearchDefaultBean getDefaultCondition() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_INIT");

        if (StringUtils2.isEmpty(json)) {
            // This literal holds UI settings such as tabs, the publish button, empty-state tips
            // and popups, but no default_condition object. The same literal is repeated in
            // initDefaultCondition and isSearchConditionChanged, so editing one copy leaves the
            // others unchanged.
            json = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
        }

        MarriageBean marriageBean = new GsonParser().parse(json, MarriageBean.class);
        if (marriageBean != null && marriageBean.getData() != null && marriageBean.getData().getDefault_condition() != null) {
            return marriageBean.getData().getDefault_condition();
        }

        return null;
    }

    /**
     * Chooses which gender to search for from the signed-in user's own gender. Male users read
     * search_gender_male (default "2") and female users read search_gender_female (default "1").
     * Any other gender value keeps "2" without reading preferences.
     */
    public static String getSearchGender() {
        String gener = "2";
        if (UserInfo.MAN.equals(ApplicationBase.getUserInfo().getGender())) {
            gener = PreferenceUtils.getString("search_gender_male", "2");
        } else if (UserInfo.WOMAN.equals(ApplicationBase.getUserInfo().getGender())) {
            gener = PreferenceUtils.getString("search_gender_female", "1");
        }
        return gener;
    }

    /**
     * Maps a label flag to a translucent background colour in #AARRGGBB form; every colour here
     * has alpha 4C, about 30 percent opacity. Flags "3" and "99" share one grey, and null, empty
     * or unknown flags share the default, so the result is never empty.
     */
    public static String getSearchTagBgColor(String label_flag) {
        if (StringUtils2.isEmpty(label_flag)) {
            return "#4CFAA34D";
        }
        switch (label_flag) {
            case "1":
                return "#4CFF71D9";
            case "2":
                return "#4CFF3573";
            case "3":
                return "#4C888888";
            case "0":
                return "#4C629DE4";
            case "98":
                return "#4C984DFA";
            case "99":
                return "#4C888888";

            default:
                return "#4CFAA34D";
        }
    }

    /**
     * Returns the draft last written by saveDraft, or null when the cached string is empty, as it
     * is after clearDraft.
     */
    public static DartBean getDraft() {
        GsonParser dartGsonParser = new GsonParser();
        DartBean cache = null;
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_DRAT");
        if (StringUtils2.isNotEmpty(json)) {
            cache = dartGsonParser.parse(json, DartBean.class);
        }

        return cache;
    }

    /**
     * Text-colour counterpart of getSearchTagBgColor for the same flags, using opaque #RRGGBB
     * values. "3" and "99" fall through to one grey, and null, empty or unknown flags get the
     * default.
     */
    public static String getSearchTagTextColor(String label_flag) {
        if (StringUtils2.isEmpty(label_flag)) {
            return "#ee9237";
        }
        switch (label_flag) {
            case "3":
            case "99":
                return "#888888";
            case "2":
                return "#EF326C";
            case "1":
                return "#F253AD";
            case "98":
                return "#AA6AFE";
            case "0":
                return "#629DE4";

            default:
                return "#ee9237";
        }
    }

    /**
     * Reads a per-user auto-search value through PreferenceManager2.getUserString, scoped by the
     * session user id and stored under buildValueKey(key). It returns defValue when nothing is
     * stored.
     */
    public static String getSearchValue(String key, String defValue) {
        return PreferenceManager2.getInstance().getUserString(AppSession.getInstance().getUserId(), buildValueKey(key), defValue);
    }

    /**
     * Example: key "income" becomes "KEY_MARRIAGE_income_VALUE"; a null key becomes
     * "KEY_MARRIAGE_null_VALUE" under Java string concatenation.
     */
    private static String buildValueKey(String key) {
        return "KEY_MARRIAGE_" + key + "_VALUE";
    }

    /**
     * Holds a second background palette for the same label flags, which createTagBackground uses
     * as the gradient's start colour. Like the search palette, it never returns an empty string.
     */
    public static String getMarriageTagBgColor(String label_flag) {
        if (StringUtils2.isEmpty(label_flag)) {
            return "#4CF6C087";
        }
        switch (label_flag) {
            case "1":
                return "#4CF7A3E0";
            case "2":
                return "#4CF289A9";
            case "3":
                return "#4C908E8E";
            case "0":
                return "#4CA6C9F4";
            case "98":
                return "#4CB787F6";
            case "99":
                return "#4C908E8E";

            default:
                return "#4CF6C087";
        }
    }

    /**
     * Builds a two-colour gradient tag background for a label flag. The start colour comes from
     * getMarriageTagBgColor and the end colour from getSearchTagBgColor, both parsed with
     * Color.parseColor. The parameter is passed in as a label flag such as "1" or "98", not as a
     * colour string. Example: flag "2" gives a gradient from #4CF289A9 to #4CFF3573.
     */
    public static GradientDrawable createTagBackground(String textColor) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        int[] colors = new int[2];
        if (StringUtils2.isNotEmpty(getMarriageTagBgColor(textColor))) {
            colors[0] = Color.parseColor(getMarriageTagBgColor(textColor));
        } else {
            colors[0] = R.color.color_transparent;
        }

        if (StringUtils2.isNotEmpty(getSearchTagBgColor(textColor))) {
            colors[1] = Color.parseColor(getSearchTagBgColor(textColor));
        } else {
            colors[1] = R.color.color_transparent;
        }

        // Radii come as x/y pairs per corner in the order top-left, top-right, bottom-right,
        // bottom-left. Only the top-left and bottom-right corners are rounded, each by 10 dp
        // converted to pixels.
        gradientDrawable.setCornerRadii(new float[]{
                DeviceUiUtils.dpToPx(ApplicationBase.appContext, 10), DeviceUiUtils.dpToPx(ApplicationBase.appContext, 10),// 左上
                0, 0,// 右上
                DeviceUiUtils.dpToPx(ApplicationBase.appContext, 10), DeviceUiUtils.dpToPx(ApplicationBase.appContext, 10),// 右下
                0, 0// 左下
        });
        // With two colours, GradientDrawable blends from the first to the second along the
        // orientation set below.
        gradientDrawable.setColors(colors);

        if (StringUtils2.isNotEmpty("6")) {
            // LEFT_RIGHT puts the marriage palette colour on the left edge and the search palette
            // colour on the right.
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        }
        return gradientDrawable;
    }

    //获取提交数据
    public static DartBean getSubmitData() {
        // Uses the same DartBean shape as getDraft but a separate cache key, so submitted data and
        // the editable draft never overwrite each other. Returns null when the cached value is
        // empty, as after clearSubmitData.
        GsonParser dartGsonParser = new GsonParser();
        DartBean cache = null;
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_SUBMIT_DATA");
        if (StringUtils2.isNotEmpty(json)) {
            cache = dartGsonParser.parse(json, DartBean.class);
        }

        return cache;
    }

    /**
     * Loads the cached init JSON, or the built-in literal when none is cached, and copies its
     * default condition into the per-user preferences through saveDefaultCondition. Returns true
     * only when a default condition was found and written; otherwise nothing changes and the
     * result is false.
     */
    public static boolean initDefaultCondition() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_INIT");

        if (StringUtils2.isEmpty(json)) {
            json = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
        }

        if (StringUtils2.isNotEmpty(json)) {
            MarriageBean marriageBean = new GsonParser().parse(json, MarriageBean.class);

            return saveDefaultCondition(marriageBean);
        }

        return false;
    }

    /**
     * Reports whether any auto-search parameter with options has a stored value that differs from
     * its first option. nullToEmpty makes null and empty compare equal. Example: first option "0"
     * and stored "2" gives true, while nothing stored returns the default itself and gives false.
     */
    public static boolean isAutoSearchChanged() {
        ArrayList<SearchParameterEntity> autoSearchParams = getAutoSearchParams();
        if (ListUtils.isEmpty(autoSearchParams)) {
            return false;
        }
        for (SearchParameterEntity entity : autoSearchParams) {
            if (ListUtils.isNotEmpty(entity.getOptions())) {
                String key = entity.getKey();
                String defValue = entity.getOptions().get(0).getValue();
                String savedValue = getSearchValue(key, defValue);
                // The default stands in as the comparison baseline, so this checks the saved value
                // against the default.
                String value = defValue;
                if (!StringUtils2.nullToEmpty(value).equals(StringUtils2.nullToEmpty(savedValue))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether the user's stored search filters differ from the defaults. It reads eleven
     * stored selections: age, height, job, constellation, income, education, gender, avatar
     * status, area, hometown and university. They are compared field by field with the init JSON's
     * default condition when one parses, otherwise with hard-coded defaults, and any single
     * mismatch returns true.
     */
    public static boolean isSearchConditionChanged() {
        String json = AppCacheDao.getInstance().getJsonByKey("KEY_MARRIAGE_INIT");

        if (StringUtils2.isEmpty(json)) {
            json = "{\"errno\":0,\"content\":\"获取成功\",\"im_type\":\"1\",\"data\":{\"line_break\":\"\\n\",\"tag_list\":[{\"title\":\"征婚广场\",\"type\":\"index\",\"default_value\":\"1\"},{\"title\":\"我的征婚\",\"type\":\"my\",\"default_value\":\"0\"}],\"publish_button\":{\"repeat_num\":\"1000\",\"show\":\"1\",\"text\":\"发布\\n征婚\",\"tag\":\"mosheng:\\/\\/marriage_proposal_submit?title=发布征婚\"},\"empty_tips_index\":{\"content_text\":\"亲，没能找到您要的人呢，\\n适当放宽条件试试吧~\",\"button_text\":\"设置搜索条件\"},\"empty_tips_my\":{\"content_text\":\"您还没发布征婚信息哦~\",\"button_text\":\"立即发布征婚\"},\"show_search_button\":\"1\",\"cancel_popup\":{\"title\":\"温馨提示\",\"text\":\"取消发布后，您的征婚信息将不会在征婚广场展示\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确认\",\"tag\":\"\"}},\"delete_popup\":{\"title\":\"温馨提示\",\"text\":\"删除后，该条征婚记录将不保存\",\"button_left\":{\"text\":\"取消\",\"tag\":\"\"},\"button_right\":{\"text\":\"确定\",\"tag\":\"\"}}}}";
        }

        MarriageBean marriageBean = null;
        if (StringUtils2.isNotEmpty(json)) {
            marriageBean = new GsonParser().parse(json, MarriageBean.class);
        }

        // The stored age limit doubles as the default for the age selection. With nothing stored,
        // both are "18|80" and age counts as unchanged.
        String age = PreferenceManager2.getInstance().getString("marriage_key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
        String age_selected = PreferenceManager2.getInstance().getString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), age);
        String height_selected = PreferenceManager2.getInstance().getString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");

        // Job and constellation keys append the user id with no separator, unlike the key_search
        // keys; readers and writers must build the exact same string.
        String zhiye = PreferenceManager2.getInstance().getString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
        String xingzuo = PreferenceManager2.getInstance().getString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
        String income_selected = PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
        String education_selected = PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
        // The gender and area defaults come from the helpers above wrapped in nullToEmpty, so the
        // equals calls in the fallback branch never run on a null default.
        String gender_default = StringUtil2.nullToEmpty(getSearchGender());
        String gender_selected = PreferenceManager2.getInstance().getString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), gender_default);
        int avatarverify_default = getDefaultAvatarVerify();
        // Avatar status uses a key without the user id, matching where saveDefaultCondition and
        // applySearchDefault write it.
        int avatarstatus_selected = PreferenceManager2.getInstance().getInt("marriage_KEY_AVATARSTATUS", avatarverify_default);
        String area_default = StringUtil2.nullToEmpty(getSearchPositionText());
        String area_selected = PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), area_default);
        String hometown_selected = PreferenceManager2.getInstance().getString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        String university_selected = PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");

        if (marriageBean != null && marriageBean.getData() != null && marriageBean.getData().getDefault_condition() != null) {
            SearchDefaultBean searchDefaultBean = marriageBean.getData().getDefault_condition();

            // The age baseline is the stored age limit, falling back to the default condition's
            // age. Because saveDefaultCondition writes the limit and the selection together, a
            // freshly saved default compares as equal.
            String age_local = PreferenceManager2.getInstance().getString("marriage_key_search_age_limit_" + AppSession.getInstance().getUserId(), valueOrDefault(searchDefaultBean.getAge(), "18|80"));
            String height_local = valueOrDefault(searchDefaultBean.getHeight(), "150|200");
            // Each empty default field falls back to the same value saveDefaultCondition would
            // write, so right after saving a default condition every field compares equal.
            String area_local = valueOrDefault(searchDefaultBean.getLocation(), CommonUtils.getDefaultSearchLocation());
            String hometown_local = valueOrDefault(searchDefaultBean.getHometown(), "");
            int avatarstatus_local = StringUtil2.toInt(searchDefaultBean.getAvatar_verify(), CommonUtils.getDefaultAvatarVerify());
            String gender_local = valueOrDefault(searchDefaultBean.getGender(), CommonUtils.getDefaultSearchGender());
            String income_local = valueOrDefault(searchDefaultBean.getIncome(), "");
            String education_local = valueOrDefault(searchDefaultBean.getEducation(), "");
            String constellation_local = valueOrDefault(searchDefaultBean.getConstellation(), "");
            String job_local = valueOrDefault(searchDefaultBean.getJob(), "");
            String university_local = valueOrDefault(searchDefaultBean.getUniversity(), "");
            // Example: a stored height of "160|190" against a default of "150|200" returns true
            // whatever the other fields hold.
            if (!age_selected.equals(age_local) ||
                    !height_local.equals(height_selected) ||
                    !job_local.equals(zhiye) ||
                    !constellation_local.equals(xingzuo) ||
                    !income_local.equals(income_selected) ||
                    !education_local.equals(education_selected) ||
                    !gender_local.equals(gender_selected) ||
                    avatarstatus_local != avatarstatus_selected ||
                    !area_local.equals(area_selected) ||
                    !hometown_local.equals(hometown_selected) ||
                    !university_local.equals(university_selected)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Without a parsed default condition, the baseline is hard-coded: height "150|200",
            // the text 不限 for job, constellation, income, education and university, an empty
            // hometown, and the helper-derived gender, avatar and area defaults.
            if (!age.equals(age_selected) ||
                    !"150|200".equals(height_selected) ||
                    !"不限".equals(zhiye) ||
                    !"不限".equals(xingzuo) ||
                    !"不限".equals(income_selected) ||
                    !"不限".equals(education_selected) ||
                    !gender_default.equals(gender_selected) ||
                    avatarverify_default != avatarstatus_selected ||
                    !area_default.equals(area_selected) ||
                    !"".equals(hometown_selected) ||
                    !"不限".equals(university_selected)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Serializes the form map, picture list and condition list into one DartBean JSON under the
     * draft key, replacing any earlier draft. getDraft reads it back.
     */
    public static void saveDraft(HashMap<String, String> map, List<MarriagePicBean> list, List<DartConditionBean> marriageDartDailogBeans) {
        GsonParser dartGsonParser = new GsonParser();
        DartBean cache = new DartBean();
        cache.setHashMap(map);
        cache.setList(list);
        cache.setConditionBeans(marriageDartDailogBeans);
        String jsonString = dartGsonParser.toJsonString(cache);
        AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_DRAT", jsonString);
    }

    //保存提交数据
    public static void saveSubmitData(HashMap<String, String> map, List<MarriagePicBean> list, List<DartConditionBean> marriageDartDailogBeans) {
        // Identical to saveDraft except for the cache key, which keeps submitted data apart from
        // the editable draft.
        GsonParser dartGsonParser = new GsonParser();
        DartBean cache = new DartBean();
        cache.setHashMap(map);
        cache.setList(list);
        cache.setConditionBeans(marriageDartDailogBeans);
        String jsonString = dartGsonParser.toJsonString(cache);
        AppCacheDao.getInstance().saveJson("KEY_MARRIAGE_SUBMIT_DATA", jsonString);
    }

    /**
     * Falls back when StringUtils2 reports the value as empty. Example: valueOrDefault("",
     * "18|80") gives "18|80", while "20|30" is returned unchanged.
     */
    public static String valueOrDefault(String value, String defValue) {
        if (StringUtils2.isEmpty(value)) {
            return defValue;
        }

        return value;
    }

    /**
     * Writes every field of the default condition into the filter preferences, replacing empty
     * fields with the same fallbacks isSearchConditionChanged uses, and returns true. When the
     * bean, its data or its default condition is null, it writes nothing and returns false.
     */
    public static boolean saveDefaultCondition(MarriageBean marriageBean) {
        if (marriageBean != null &&
                marriageBean.getData() != null &&
                marriageBean.getData().getDefault_condition() != null) {
            SearchDefaultBean searchDefaultBean;
            searchDefaultBean = marriageBean.getData().getDefault_condition();

            String age = valueOrDefault(searchDefaultBean.getAge(), "18|80");
            // Age goes to both the limit key and the selected key, which resets the current age
            // selection to the default range.
            PreferenceManager2.getInstance().putString("marriage_key_search_age_limit_" + AppSession.getInstance().getUserId(), age);
            PreferenceManager2.getInstance().putString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), age);

            String height = valueOrDefault(searchDefaultBean.getHeight(), "150|200");
            PreferenceManager2.getInstance().putString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), height);

            String location = valueOrDefault(searchDefaultBean.getLocation(), CommonUtils.getDefaultSearchLocation());
            PreferenceManager2.getInstance().putString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), location);

            String hometown = valueOrDefault(searchDefaultBean.getHometown(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), hometown);

            int avstatus = StringUtil2.toInt(searchDefaultBean.getAvatar_verify(), CommonUtils.getDefaultAvatarVerify());
            // Stored under a key without the user id, so every account on the device shares one
            // avatar filter value.
            PreferenceManager2.getInstance().putInt("marriage_KEY_AVATARSTATUS", avstatus);

            String sex = valueOrDefault(searchDefaultBean.getGender(), CommonUtils.getDefaultSearchGender());
            PreferenceManager2.getInstance().putString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), sex);

            String income = valueOrDefault(searchDefaultBean.getIncome(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), income);
            String incomename = valueOrDefault(searchDefaultBean.getIncomeName(), "");
            // Display names for income, education and university are stored next to their values;
            // isSearchConditionChanged compares only the values.
            PreferenceManager2.getInstance().putString("marriage_key_search_income_selected_name_" + AppSession.getInstance().getUserId(), incomename);

            String education = valueOrDefault(searchDefaultBean.getEducation(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), education);
            String educationname = valueOrDefault(searchDefaultBean.getEducationName(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_education_selected_name_" + AppSession.getInstance().getUserId(), educationname);

            String constellation = valueOrDefault(searchDefaultBean.getConstellation(), "");
            PreferenceManager2.getInstance().putString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), constellation);

            String job = valueOrDefault(searchDefaultBean.getJob(), "");
            PreferenceManager2.getInstance().putString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), job);

            String university = valueOrDefault(searchDefaultBean.getUniversity(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), university);
            String universityName = valueOrDefault(searchDefaultBean.getUniversityName(), "");
            PreferenceManager2.getInstance().putString("marriage_key_search_university_selected_name_" + AppSession.getInstance().getUserId(), universityName);

            return true;
        }
        return false;
    }

    //保存搜索条件
    public static void applySearchDefault(SearchDefaultBean searchDefaultBean) {
        // Copies only the non-null fields of the given condition into the keys
        // saveDefaultCondition uses and leaves the other keys untouched; a null bean is ignored.
        // Values are written as given, so an empty string stays empty instead of taking a default.
        // The age limit and display-name keys are not written here.
        if (searchDefaultBean == null) {
            return;
        }
        if (searchDefaultBean.getAge() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getAge();
            PreferenceManager2.getInstance().putString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getHeight() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getHeight();
            PreferenceManager2.getInstance().putString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getLocation() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getLocation();
            PreferenceManager2.getInstance().putString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getHometown() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getHometown();
            PreferenceManager2.getInstance().putString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getAvatar_verify() != null) {
            // Like saveDefaultCondition, this key has no user id suffix.
            PreferenceManager2.getInstance().getInt("marriage_KEY_AVATARSTATUS", -1);
            // Avatar verify is the only field converted here: it is parsed to an int, with
            // CommonUtils' default avatar verify as the fallback.
            int stringBuilder = StringUtil2.toInt(searchDefaultBean.getAvatar_verify(), CommonUtils.getDefaultAvatarVerify());
            PreferenceManager2.getInstance().putInt("marriage_KEY_AVATARSTATUS", stringBuilder);
        }

        if (searchDefaultBean.getGender() != null) {
            PreferenceManager2.getInstance().getString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getGender();
            PreferenceManager2.getInstance().putString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), stringBuilder);
        }

        if (searchDefaultBean.getIncome() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getIncome();
            PreferenceManager2.getInstance().putString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getEducation() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getEducation();
            PreferenceManager2.getInstance().putString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getConstellation() != null) {
            PreferenceManager2.getInstance().getString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getConstellation();
            PreferenceManager2.getInstance().putString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), stringBuilder);
        }
        if (searchDefaultBean.getJob() != null) {
            PreferenceManager2.getInstance().getString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getJob();
            PreferenceManager2.getInstance().putString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), stringBuilder);
        }

        // Only the university value is written; its display-name key keeps whatever was stored
        // before.
        if (searchDefaultBean.getUniversity() != null) {
            PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), "-1");
            String stringBuilder = searchDefaultBean.getUniversity();
            PreferenceManager2.getInstance().putString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), stringBuilder);
        }
    }


}
