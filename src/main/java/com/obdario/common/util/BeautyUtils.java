/*
 * Reads the live room's beauty configuration and turns it into values for the beauty engine and
 * the settings screens. getBeautifyMode parses the mode from the static
 * LiveListFragment.beautyConfig, and prepareBeautySetting copies that mode into
 * RensaVioAVChatManager as the av-chat type, which isAgoraAvChat compares against 3.
 * createBeautyCallback returns a ResultCallback that maps slider events, identified by type codes
 * 9100–9116, onto setters reached through beauty.G(), scaling 0–100 progress values to fractions.
 * getBeautyLevelData assembles default values by layering preference values stored under
 * "bsn_<name>_" keys, the current level from LiveBeautyConfigFragment, and BeautyConfigManager
 * defaults, and it writes some of those defaults back on first read.
 */
package com.obdario.common.util;

import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.beauty.config.BeautyFilePaths;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.activity.BeautySettingAgoraActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.Fragment.LiveBeautyConfigFragment;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;

public class BeautyUtils {

    /**
     * 获取美颜方式
     */
    public static int getBeautifyMode() {
        // A null config, an empty mode string or one that does not parse all give 0. For example,
        // "2" gives 2 and "x" gives 0.
        BeautyConfig beautyConfigSave = LiveListFragment.beautyConfig;
        if (beautyConfigSave != null) {
            String beautifymode = beautyConfigSave.getBeautifymode();
            if(StringUtils2.isEmpty(beautifymode)){
                beautifymode = "0";
            }

            try {
                return Integer.parseInt(beautifymode);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * This getter and the three that follow return the current level's rate only when it is
     * positive. A null config, a null level or a rate of 0 or less gives 1f, so the slider value
     * passes through unscaled.
     */
    private static float getBeautifyRate() {
        BeautyConfig beautyConfigSave = LiveListFragment.beautyConfig;
        if (beautyConfigSave != null && beautyConfigSave.getCurBeautyLevel() != null && beautyConfigSave.getCurBeautyLevel().getBeautify_rate()>0) {
           return beautyConfigSave.getCurBeautyLevel().getBeautify_rate();
        }
        return 1f;
    }

    private static float getBigeyeRate() {
        BeautyConfig beautyConfigSave = LiveListFragment.beautyConfig;
        if (beautyConfigSave != null && beautyConfigSave.getCurBeautyLevel() != null && beautyConfigSave.getCurBeautyLevel().getBigeye_rate()>0) {
            return beautyConfigSave.getCurBeautyLevel().getBigeye_rate();
        }
        return 1f;
    }

    private static float getSmallfaceRate() {
        BeautyConfig beautyConfigSave = LiveListFragment.beautyConfig;
        if (beautyConfigSave != null && beautyConfigSave.getCurBeautyLevel() != null && beautyConfigSave.getCurBeautyLevel().getSmallface_rate()>0) {
            return beautyConfigSave.getCurBeautyLevel().getSmallface_rate();
        }
        return 1f;
    }

    private static float getWhitenRate() {
        BeautyConfig beautyConfigSave = LiveListFragment.beautyConfig;
        if (beautyConfigSave != null && beautyConfigSave.getCurBeautyLevel() != null && beautyConfigSave.getCurBeautyLevel().getWhiten_rate()>0) {
            return beautyConfigSave.getCurBeautyLevel().getWhiten_rate();
        }
        return 1f;
    }

    /**
     * The returned callback acts on single-value events only while isAgoraAvChat() is true. The
     * four-argument form handles named parameters, filters and a reset to defaults.
     */
    public static ResultCallback createBeautyCallback(final BeautyFilePaths filePaths, final com.faceunity.nama.a beauty) {
        return new ResultCallback() {
            /***
             * 美颜等级调整回调
             */
            @Override
            public void callback(int type, Object result) {
                // When the type is 3 and there is no beauty object, every event is dropped here.
                // Because each single-value case also requires type 3, none of their beauty.G()
                // calls can run with a null beauty.
                if (isAgoraAvChat() && beauty == null) {
                    return;
                }

                switch (type) {
                    // result must be a BeautyLevel. A null level makes applyBeautyLevel zero four
                    // values instead of applying a full level.
                    case 9100:
                        if (isAgoraAvChat()) {
                            BeautyLevel beautyLevel = (BeautyLevel) result;
                            applyBeautyLevel(beauty, beautyLevel);
                        }
                        break;
                    case 9101://美白
                        if (isAgoraAvChat()) {
                            // Progress is the 0–100 slider value as a fraction, multiplied by the
                            // level's rate. For example, 60 with a whiten rate of 0.8 gives 0.6 ×
                            // 0.8 = 0.48; with no positive rate it is 0.6.
                            float progress = (float) (int) result / 100.0f * getWhitenRate();
                            beauty.G().r(progress);
                        }
                        break;
                    case 9102://磨皮
                        if (isAgoraAvChat()) {
                            // The rate is doubled here, so 50 with the default rate of 1 gives 0.5
                            // × 2 = 1.0.
                            float progress = (float) ((int) result) / 100.0f * (getBeautifyRate() * 2.0f);
                            beauty.G().k(progress);

                        }
                        break;
                    case 9103://大眼
                        if (isAgoraAvChat()) {
                            float progress = (float) ((int) result) / 100.0f * getBigeyeRate();
                            beauty.G().s(progress);

                        }
                        break;
                    case 9104://瘦脸
                        if (isAgoraAvChat()) {
                            float progress = (float) ((int) result) / 100.0f * getSmallfaceRate();
                            beauty.G().n(progress);

                        }
                        break;
                    // Types 9105–9109 each apply a whole BeautyLevel in the same way as 9100.
                    case 9105:
                        if (isAgoraAvChat()) {
                            applyBeautyLevel(beauty, (BeautyLevel) result);

                        }
                        break;
                    case 9106:
                        if (isAgoraAvChat()) {
                            applyBeautyLevel(beauty, (BeautyLevel) result);

                        }
                        break;
                    case 9107:
                        if (isAgoraAvChat()) {
                            applyBeautyLevel(beauty, (BeautyLevel) result);
                        }
                        break;
                    case 9108:
                        if (isAgoraAvChat()) {
                            applyBeautyLevel(beauty, (BeautyLevel) result);
                        }
                        break;
                    case 9109:
                        if (isAgoraAvChat()) {
                            applyBeautyLevel(beauty, (BeautyLevel) result);
                        }
                        break;

                    // Types 9110–9113 are accepted but have no effect.
                    case 9110:
                        if (isAgoraAvChat()) {
                        }
                        break;

                    case 9111:
                        if (isAgoraAvChat()) {
                        }
                        break;
                    case 9112:
                        if (isAgoraAvChat()) {
                        }
                        break;
                    case 9113:
                        if (isAgoraAvChat()) {
                        }
                        break;
                }
            }

            // In this form, result names a parameter and result2 carries its 0–100 value. A 9114
            // or 9115 event whose results have other types is ignored.
            @Override
            public void callback(int type, Object result, Object result2, Object result3) {
                if (isAgoraAvChat() && beauty == null) {
                    return;
                }

                if (type == 9114) {
                    if (result instanceof String && result2 instanceof Integer) {
                        // For example, ("whiten", 40) gives 0.4, which is doubled to 0.8 for k,
                        // while ("chin", 40) passes 0.4 to f. Names not listed fall through with
                        // no effect.
                        float progress = (float) (int) result2 / 100.0f;
                        switch ((String) result) {
                            case "beautify":
                                beauty.G().r(progress);
                                break;
                            case "whiten":
                                beauty.G().k(progress * 2.0f);
                                break;
                            case "bigeye":
                                beauty.G().s(progress);
                                break;
                            case "face_size":
                                beauty.G().n(progress);
                                break;
                            case "v_face":
                                beauty.G().q(progress);
                                break;
                            case "chin":
                                beauty.G().f(progress);
                                break;
                            case "redden":
                                beauty.G().p(progress * 2.0f);
                                break;
                            case "thin_nose":
                                beauty.G().d(progress);
                                break;
                            case "remove_pouch":
                                beauty.G().j(progress);
                                break;
                            case "remove_law_pattern":
                                beauty.G().l(progress);
                                break;
                            case "narrow_face":
                                beauty.G().a(progress);
                                break;
                            case "thin_mandibular":
                                beauty.G().e(progress);
                                break;
                            case "eye_bright":
                                beauty.G().b(progress);
                                break;
                            case "tooth":
                                beauty.G().t(progress);
                                break;
                            case "thin_face":
                                beauty.G().h(progress);
                                break;
                            case "intensity_smile":
                                beauty.G().m(progress);
                                break;
                            case "thin_cheekbone":
                                beauty.G().o(progress);
                                break;
                        }
                    }
                } else if (type == 9115) {
                    if (result instanceof String && result2 instanceof Integer) {
                        // Type 9115 passes the filter name to c and then its strength (result2 /
                        // 100) to g.
                        float progress = (float) (int) result2 / 100.0f;
                        beauty.G().c((String) result);
                        beauty.G().g(progress);
                    }
                } else if (type == 9116) {
                    //设置默认值
                    BeautyLevelData beautyLevelData = getBeautyLevelData();
                    // Type 9116 ignores its results: it rebuilds the full default set through
                    // getBeautyLevelData and pushes it in one call.
                    com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData(beauty, beautyLevelData);
                }
            }
        };
    }

    /**
     * The av-chat type lives in the manager singleton. It is shared state read by isAgoraAvChat
     * and passed on by startBeautySettings.
     */
    public static int getAvChatType() {
        return RensaVioAVChatManager.getInstance().getAvChatType();
    }

    public static void setAvChatType(int avChatType) {
        RensaVioAVChatManager.getInstance().setAvChatType(avChatType);
    }

    /** A beauty mode is configured (mode 0 is none), so the beauty entry is offered. */
    public static boolean isBeautyEnabled() {
        return getBeautifyMode() != 0;
    }

    /** Points the beauty settings at the live room's beauty mode, before a beauty panel opens. */
    public static void prepareBeautySetting() {
        setAvChatType(getBeautifyMode());
    }
    /***
     * 默认参数获取(统一获取)
     */
    public static BeautyLevelData getBeautyLevelData() {
        // When the "im_KEY_BEAUTY_SETTING_MODEL" preference is "1", a shorter path is taken that
        // does not consult any "bsn_" stored values.
        if (isNewBeautySettingModel()) {
            return getAgoraBeautyLevelData();
        }

        int currentLevel = LiveBeautyConfigFragment.getCurrentLevel();
        BeautyLevel levelconfig = LiveBeautyConfigFragment.getBeautyLevel(currentLevel);
        // If no level config exists for the current index, an empty BeautyLevelData is returned.
        if (levelconfig == null) {
            Logger.log("BeautyUtils", "\u83b7\u53d6\u6570\u636e\u5f02\u5e38...");
            return new BeautyLevelData();
        }
        float meibai = 0;   //亮颜
        int dayan = 0;    //大眼
        int shoulian = 0; //瘦脸
        int meiyan = 0;   //磨皮
        // When seted_level__ is 1, the four main values come from preference ints treated as 0–100
        // values. Otherwise the level's fraction strings are scaled by 100, so "0.35" becomes 35.
        if (PreferenceUtils.getInt("seted_level__", 0) == 1) {
            meibai = PreferenceUtils.getInt("meibai_", 0);
            dayan = PreferenceUtils.getInt("dayan_", 0);
            shoulian = PreferenceUtils.getInt("shoulian_", 0);
            meiyan = PreferenceUtils.getInt("meiyan_", 0);
            Logger.debug(1, "BeautyUtils", "BeautyUtils", "whiten:" + meibai + ",bigeye:" + dayan + ",smallface:" + shoulian + ",skin:" + meiyan);
        } else {
            meibai = StringUtil2.parseFloat(levelconfig.getWhiten()) * 100;   //亮颜
            dayan = (int) (StringUtil2.parseFloat(levelconfig.getBigeye()) * 100);    //大眼
            shoulian = (int) (StringUtil2.parseFloat(levelconfig.getSmallface()) * 100); //瘦脸
            meiyan = (int) (StringUtil2.parseFloat(levelconfig.getBeautify()) * 100);   //磨皮
        }

        // The level's own conversion supplies the base object. Only the fields set below are
        // overridden; the rest keep the converted level values.
        BeautyLevelData beautyLevelData = levelconfig.conver2BeautyLevelData();

        // bsn_is_new makes every unstored lookup fall back to BeautyConfigManager instead of the
        // level-derived default. bsn_is_new_606 selects how the last three fields get their
        // defaults.
        boolean isNewBeautySetting = PreferenceManager2.getInstance().getBoolean("bsn_is_new", false);
        boolean isnewSetting606 = PreferenceManager2.getInstance().getBoolean("bsn_is_new_606", false);
        // A stored "bsn_<key>_" value always wins. For example, with no stored "bigeye", the flag
        // false and dayan at 30, the value 30 is stored and "0.3" results.
        beautyLevelData.setWhiten(getStoredBeautyString("whiten", (int) meibai, isNewBeautySetting));
        beautyLevelData.setBeautify(getStoredBeautyString("beautify", meiyan, isNewBeautySetting));
        beautyLevelData.setBigeye(getStoredBeautyString("bigeye", dayan, isNewBeautySetting));
        beautyLevelData.setSmallface(getStoredBeautyString("face_size", shoulian, isNewBeautySetting));
        beautyLevelData.setV_face(getStoredBeautyValue("v_face", (int) (levelconfig.getV_face() * 100), isNewBeautySetting));
        // chin and thin_nose pass 0 as their default, so when nothing is stored they always come
        // from BeautyConfigManager.
        beautyLevelData.setChin(getStoredBeautyValue("chin", 0, isNewBeautySetting));
        beautyLevelData.setRedden(getStoredBeautyString("redden", (int) (StringUtil2.parseFloat(levelconfig.getRedden()) * 100), isNewBeautySetting));
        beautyLevelData.setThin_nose(getStoredBeautyValue("thin_nose", 0, isNewBeautySetting));
        beautyLevelData.setPouch_strength(getStoredBeautyValue("remove_pouch", (int) (levelconfig.getPouch_strength() * 100), isNewBeautySetting));//去眼袋
        beautyLevelData.setNasolabial_folds_strength(getStoredBeautyValue("remove_law_pattern", (int) (levelconfig.getNasolabial_folds_strength() * 100), isNewBeautySetting));//去法令纹
        beautyLevelData.setNarrow_face(getStoredBeautyValue("narrow_face", (int) (levelconfig.getNarrow_face() * 100), isNewBeautySetting));//窄脸
        beautyLevelData.setThin_mandibular(getStoredBeautyValue("thin_mandibular", (int) (levelconfig.getThin_mandibular() * 100), isNewBeautySetting));//瘦下颚
        beautyLevelData.setEyebright(getStoredBeautyValue("eye_bright", (int) (levelconfig.getEyebright() * 100), isNewBeautySetting));//亮眼
        beautyLevelData.setToothwhiten(getStoredBeautyValue("tooth", (int) (levelconfig.getToothwhiten() * 100), isNewBeautySetting));//美牙
        // Passing isnewSetting606, which is true here, as the flag means an unstored value is
        // taken from BeautyConfigManager and the level-derived default is not used.
        if (isnewSetting606) {
            beautyLevelData.setThin_face(getStoredBeautyValue("thin_face", (int) (levelconfig.getThin_face() * 100), isnewSetting606));
            beautyLevelData.setThin_cheekbone(getStoredBeautyValue("thin_cheekbone", (int) (levelconfig.getThin_cheekbone() * 100), isnewSetting606));
            beautyLevelData.setIntensity_smile(getStoredBeautyValue("intensity_smile", (int) (levelconfig.getIntensity_smile() * 100), isnewSetting606));
        } else {
            // With the flag false, getStoredBeautyValueLocal stores the 0 default for any unstored
            // key, so these fields read as 0 until they are changed.
            beautyLevelData.setThin_face(getStoredBeautyValueLocal("thin_face", 0, isnewSetting606));
            beautyLevelData.setThin_cheekbone(getStoredBeautyValueLocal("thin_cheekbone", 0, isnewSetting606));
            beautyLevelData.setIntensity_smile(getStoredBeautyValueLocal("intensity_smile", 0, isnewSetting606));
        }
        String defaultFilter = PreferenceManager2.getInstance().getString("chat_KEY_FILTER_DEFAULT_INFO", "origin");
        // A stored "bsn_filter_type_" wins. Otherwise the new mode uses the
        // chat_KEY_FILTER_DEFAULT_INFO preference, falling back to "origin", and the old mode uses
        // the level's filter type.
        String filterType = PreferenceUtils.getString("bsn_filter_type_", isNewBeautySetting ? defaultFilter : levelconfig.getFilter_type());
        // Writing the key only while it is empty fixes the first choice, so later reads return the
        // same filter.
        if (!isNewBeautySetting) {
            String filterTypeInPreference = PreferenceUtils.getString("bsn_filter_type_", "");
            if (StringUtils2.isEmpty(filterTypeInPreference)) {
                PreferenceUtils.putString("bsn_filter_type_", filterType);
            }
        }else{
            String filterTypeInPreference = PreferenceUtils.getString("bsn_filter_type_", "");
            if(StringUtils2.isEmpty(filterTypeInPreference)){
                PreferenceUtils.putString("bsn_filter_type_", defaultFilter);
            }
        }
        // An empty filter type leaves the converted filter fields untouched.
        if(StringUtils2.isNotEmpty(filterType)){
            beautyLevelData.setFilter_type(filterType);
            beautyLevelData.setFilter_num(getFilterStrength(filterType, (int) (StringUtil2.parseFloat(levelconfig.getFilter_num()) * 100), isNewBeautySetting));
        }
        Logger.debug(1, "BeautyUtils", "BeautyUtils", "beautyLevelData : " + beautyLevelData.toString());
        Logger.debug(1, "BeautyUtils", "BeautyUtils", "levelconfig : " + levelconfig.toString());
        return beautyLevelData;
    }

    /**
     * Returns a fraction of a 0–100 int stored under "bsn_<key>_", where -1 means unset. When
     * unset in old mode with a positive default, that default is stored and used; otherwise the
     * BeautyConfigManager value is used and not stored. For example, "tooth" unset with default 25
     * stores 25 and returns 0.25.
     */
    public static float getStoredBeautyValue(String key, int def_value, boolean isNewBeautySetting) {
        int value = PreferenceUtils.getInt("bsn_" + key + "_", -1);
        if (value == -1){
            if(!isNewBeautySetting && def_value > 0) {
                value = def_value;
                PreferenceUtils.putInt("bsn_" + key + "_", value);
            } else {
                value = BeautyConfigManager.getInstance().getBeautyValue(key);
            }
        }
        return value * 1.0f / 100.0f;
    }

    /**
     * Unlike getStoredBeautyValue, in old mode this stores the default even when it is 0, so later
     * reads find that stored value and do not reach BeautyConfigManager.
     */
    public static float getStoredBeautyValueLocal(String key, int def_value, boolean isNewBeautySetting) {
        int value = PreferenceUtils.getInt("bsn_" + key + "_", -1);
        if (value == -1){
            if(!isNewBeautySetting){
                value = def_value;
                PreferenceUtils.putInt("bsn_" + key + "_", value);
            } else {
                value = BeautyConfigManager.getInstance().getBeautyValue(key);
            }
        }
        return value * 1.0f / 100.0f;
    }

    /**
     * The fraction is formatted by String.valueOf, so 0.3f becomes "0.3".
     */
    private static String getStoredBeautyString(String key, int defaultValue, boolean isNewBeautySetting) {
        return String.valueOf(getStoredBeautyValue(key, defaultValue, isNewBeautySetting));
    }

    public static boolean isNewBeautySettingModel(){
        return "1".equals(PreferenceManager2.getInstance().getString("im_KEY_BEAUTY_SETTING_MODEL", ""));
    }

    /***
     * 获取美颜数据（声网美颜）
     */
    private static BeautyLevelData getAgoraBeautyLevelData() {
        // Only seted_level__ == 1 overrides the four main fields; otherwise the converted level is
        // returned unchanged.
        int settedLevel = PreferenceUtils.getInt("seted_level__", 0);
        int currentLevel = LiveBeautyConfigFragment.getCurrentLevel();
        BeautyLevel levelconfig = LiveBeautyConfigFragment.getBeautyLevel(currentLevel);

        if (levelconfig == null) {
            Logger.log("BeautyUtils", "\u83b7\u53d6\u6570\u636e\u5f02\u5e38...");
            return new BeautyLevelData();
        }
        float whiten = -1;      //美白
        int beautify = -1;     //磨皮
        int bigeye = -1;      //大眼
        int smallface = -1;   //瘦脸
        if (settedLevel == 1) {
            // whiten is divided here, while the other three are divided when set below. Missing
            // preferences give -100 / 100 = -1 for whiten and -1 / 100 = -0.01 for the others.
            whiten = PreferenceUtils.getInt("meibai_", -100) / 100f;
            bigeye = PreferenceUtils.getInt("dayan_", -1);
            smallface = PreferenceUtils.getInt("shoulian_", -1);
            beautify = PreferenceUtils.getInt("meiyan_", -1);
            if (SdkConfig.debugEnabled) {
                Logger.log("BeautyUtils", "whiten:" + whiten + ",bigeye:" + bigeye + ",smallface:" + smallface + ",skin:" + beautify);
            }
        }

        BeautyLevelData beautyLevelData = levelconfig.conver2BeautyLevelData();
        if (settedLevel == 1) {
            beautyLevelData.setWhiten(String.valueOf(whiten));
            beautyLevelData.setBeautify(String.valueOf(beautify * 1.0f / 100.0f));
            beautyLevelData.setBigeye(String.valueOf(bigeye * 1.0f / 100.0f));
            beautyLevelData.setSmallface(String.valueOf(smallface * 1.0f / 100.0f));
        }

        return beautyLevelData;
    }

    /**
     * Type 3 is the only value that enables the single-value slider cases in createBeautyCallback.
     */
    @SuppressWarnings("all")
    public static boolean isAgoraAvChat(){
        return 3==getAvChatType();
    }

    /**
     * isNewBeautySettingModel picks the activity. Both receive the current av-chat type as
     * KEY_TYPE.
     */
    @SuppressWarnings("all")
    public static void startBeautySettings(Context context) {
        if (isNewBeautySettingModel()) {
            Intent i = new Intent(context, BeautySettingActivity.class);
            i.putExtra("KEY_TYPE", RensaVioAVChatManager.getInstance().getAvChatType());
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, BeautySettingAgoraActivity.class);
            i.putExtra("KEY_TYPE", RensaVioAVChatManager.getInstance().getAvChatType());
            context.startActivity(i);
        }
    }

    /**
     * A null beauty object is ignored. A null level zeroes the setters s, n, k and r, the same
     * four that the 9101–9104 cases drive.
     */
    @SuppressWarnings("all")
    public static void applyBeautyLevel(com.faceunity.nama.a beauty, BeautyLevel beautyLevel) {
        if (beauty == null) {
            return;
        }
        if (beautyLevel != null) {
            BeautyLevelData beautyLevelData = beautyLevel.conver2BeautyLevelData();
            com.rensavio.im.data.avc.beauty.BeautyConfig.setBeautyData(beauty, beautyLevelData);
        } else {
            beauty.G().s(0f);
            beauty.G().n(0f);
            beauty.G().k(0f);
            beauty.G().r(0f);
        }
    }

    /**
     * Strength is stored per filter name under "bsn_<filterType>_". When unset, the new mode or a
     * level number of 0 or less uses BeautyConfigManager; otherwise the level number is used
     * without being stored, so a level value of "0.7" becomes 70 and returns "0.7".
     */
    private static String getFilterStrength(String filterType, int filter_num, boolean isNewBeautySetting) {
        int value = PreferenceUtils.getInt("bsn_" + filterType + "_", -1);
        if (value == -1){
            if(isNewBeautySetting || filter_num <= 0) {
                value = BeautyConfigManager.getInstance().getFilterValue(filterType);
            } else {
                value = filter_num;
            }
        }

        return String.valueOf(value * 1.0f / 100.0f);
    }

}
