/*
 * Holds process-wide static maps and a list shared across the app, plus static getters that read
 * string preferences through PreferenceUtils and turn them into typed values with fallbacks. A
 * blank preference gives 0, 0.0, false or a default-constructed VideoMatchCfgBean. Non-numeric
 * stored numbers make the parse calls throw NumberFormatException.
 */
package com.obdario.common.constants;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.match.entity.VideoMatchCfgBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 自定义常量类
 */
public class UserConstants implements Serializable {

    /**
     * 防冲突
     */
    private static final long serialVersionUID = 1;
    public static Map<String, String> userGuradGoldmap = new HashMap();
    public static Map<String, Boolean> questionAsAnswer = new HashMap();
    public static Map<String, String> userGuradTipsmap = new HashMap();
    public static Map<String, String> userWatchName = new HashMap();
    public static List<String> secretaryID = new ArrayList();

    public static Map<String, Boolean> getQuestionAsAnswer() {
        return questionAsAnswer;
    }

    /**
     * True only for a non-blank string shorter than 5 characters that starts with "80" or "90";
     * for example "8012" passes and "80123" fails on length.
     */
    public static boolean CheckNumberIsMishu(String str) {
        return StringUtil2.isNotBlank(str) && str.length() < 5 && (str.startsWith("80") || str.startsWith("90"));
    }

    public static Double getUnlockTime() {
        String chat_lock = PreferenceUtils.getString("chat_lock", "");
        return StringUtil2.isBlank(chat_lock) ? 0.0d : Double.parseDouble(chat_lock);
    }

    public static VideoMatchCfgBean getVideoMatchCfgBean() {
        String chat_lock = PreferenceUtils.getString("video_match_cfg", "");
        // The null check below also covers fromJson yielding null, so callers never get null;
        // malformed JSON still throws from Gson.
        VideoMatchCfgBean videoMatchCfgBean = !TextUtils.isEmpty(chat_lock) ? new Gson().fromJson(chat_lock, VideoMatchCfgBean.class) : null;
        if (videoMatchCfgBean == null) {
            videoMatchCfgBean = new VideoMatchCfgBean();
        }
        return videoMatchCfgBean;
    }

    public static boolean getchatMode() {
        String chat_mode = PreferenceUtils.getString("chat_mode", "");
        // Only the exact, case-sensitive value "auto" gives true.
        return !StringUtil2.isBlank(chat_mode) && chat_mode.equals("auto");
    }

    public static int getchatRate() {
        String chat_rate = PreferenceUtils.getString("chat_rate", "");
        return StringUtil2.isBlank(chat_rate) ? 0 : Integer.parseInt(chat_rate);
    }

    public static void setQuestionAsAnswer(Map<String, Boolean> map) {
        // Replaces the shared map reference instead of copying entries, so later changes the
        // caller makes to that map show through getQuestionAsAnswer.
        questionAsAnswer = map;
    }
}
