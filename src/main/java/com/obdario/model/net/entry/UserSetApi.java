/*
 * Loads and saves the user's settings through the config endpoints, turning the reply into a
 * UserSet and writing its other flags into preferences. fetchUserSet calls getConfig, parses the
 * data with parseUserSet, sets the locally stored user id and copies user_count_invisible into the
 * current user's invisible list. saveUserSet sends a UserSet's fields back. Both report through a
 * TaskItem whose primary flag is true only for an HTTP 200 reply with errno 0. getInvisibleStatus
 * reads the list that setInvisibleStatus updates.
 */
package com.obdario.model.net.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.TaskItem;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.obdario.more.view.SafePayActivity;
import com.obdario.more.view.SafeSettingActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.user.model.Privacy;
import com.obdario.view.activity.SetNewPhoneActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetApi {
    public static TaskItem fetchUserSet() {
        TaskItem taskItem = new TaskItem(false);
        HttpClient.ApiResponse config = ApiRequests.getConfig();
        // Only a successful 200 reply is parsed; anything else leaves primary false and passes the
        // raw body up as tertiary.
        if (config.success && config.statusCode == 200) {
            HttpClient.ApiResult parse = HttpClient.ApiResult.parse(config.body, 0);
            // Tertiary holds the parsed data first and is replaced by the UserSet only when errno
            // is 0.
            taskItem.setTertiary(parse.data);
            if (parse.errno == 0) {
                // parseUserSet reads this data string as JSON with its own errno and data keys. If
                // that inner errno is not 0, it returns a UserSet that keeps all its defaults.
                UserSet parseUserSet = parseUserSet(parse.data);
                AppLogs.e("Alex", "==RequestGetConfigt==" + parseUserSet.live_invisible);
                // The user id comes from local shared preferences, not from the reply.
                parseUserSet.m_UserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                // Copies the server's user_count_invisible value onto the matching entry of the
                // current user's invisible list, so that
                // getInvisibleStatus("user_count_invisible") returns it.
                setInvisibleStatus(parseUserSet.user_count_invisible, "user_count_invisible");
                taskItem.setTertiary(parseUserSet);
                taskItem.setPrimary(true);
            } else {
                taskItem.setTertiary(parse.data);
            }
        } else {
            taskItem.setTertiary(config.body);
        }
        return taskItem;
    }

    /**
     * Sends only the message, price, video, do-not-disturb, notice, sound and shake fields of
     * userSet; the visibility strings, charge fields and m_UserId are not sent. The TaskItem
     * follows the same rules as in fetchUserSet, except that on success tertiary keeps the server
     * data.
     */
    public static TaskItem saveUserSet(UserSet userSet) {
        TaskItem taskItem = new TaskItem(false);
        HttpClient.ApiResponse userConfig = ApiRequests.setUserConfig(userSet.msg_price_enable, userSet.video_switch, userSet.m_receive_message, userSet.m_receive_message_nomessage, userSet.Not_Disturb_Start_Boolean, userSet.m_not_disturb_all, userSet.m_not_disturb_start, userSet.m_not_disturb_end, userSet.voice_video_notice, userSet.summon_msg_notice, userSet.m_system_sound, userSet.m_shake);
        if (userConfig.success && userConfig.statusCode == 200) {
            HttpClient.ApiResult parse = HttpClient.ApiResult.parse(userConfig.body, 0);
            taskItem.setTertiary(parse.data);
            if (parse.errno == 0) {
                taskItem.setTertiary(parse.data);
                taskItem.setPrimary(true);
            } else {
                taskItem.setTertiary(parse.data);
            }
        } else {
            taskItem.setTertiary(userConfig.body);
        }
        return taskItem;
    }

    /**
     * Fills a new UserSet from json and, along the way, writes per-user and global preference
     * keys, may replace ApplicationBase.privacyList and may post an event. All of this happens
     * only when the top-level errno is 0; otherwise the UserSet comes back with its defaults.
     */
    public static UserSet parseUserSet(String json) {
        UserSet userSet = new UserSet();
        JSONObject root = JsonUtils.parseJson(json, false);
        int i = JsonUtils.getInt(root, "errno", -1);
        if (i == 0) {
            JSONObject jsonObject = JsonUtils.getJsonObject(root, "data");
            // A missing key read with getString throws JSONException and stops this block at that
            // key. Fields set before it keep their parsed values, the rest keep their defaults,
            // and the preference writes and event further down this block are skipped. The
            // more_list block and the blocks after it still run, because they sit outside this
            // try.
            try {
                // A msgaccept value that is not an integer makes Integer.valueOf throw
                // NumberFormatException, which this try does not catch.
                userSet.m_receive_message = Integer.valueOf(jsonObject.getString("msgaccept")).intValue();
                String voiceVideoNotice = jsonObject.getString("voice_video_notice");
                // An empty voice_video_notice falls back to 1 instead of being parsed;
                // summon_msg_notice and charge_type follow the same rule.
                if (StringUtils2.isEmpty(voiceVideoNotice)) {
                    userSet.voice_video_notice = 1;
                } else {
                    userSet.voice_video_notice = StringUtil2.toInt(voiceVideoNotice);
                }
                String summonMsgNotice = jsonObject.getString("summon_msg_notice");
                if (StringUtils2.isEmpty(summonMsgNotice)) {
                    userSet.summon_msg_notice = 1;
                } else {
                    userSet.summon_msg_notice = StringUtil2.toInt(summonMsgNotice);
                }
                // optString gives an empty string for an absent key, so these three reads never
                // throw. button_desc and renew_button_desc are then overwritten even with an empty
                // string.
                String buttonDesc = jsonObject.optString("button_desc");
                String chargeType = jsonObject.optString("charge_type");
                String renewButtonDesc = jsonObject.optString("renew_button_desc");
                userSet.button_desc = buttonDesc;
                if (StringUtils2.isEmpty(chargeType)) {
                    userSet.charge_type = 1;
                } else {
                    userSet.charge_type = StringUtil2.toInt(chargeType);
                }
                userSet.renew_button_desc = renewButtonDesc;
                userSet.m_receive_message_nomessage = Integer.valueOf(jsonObject.getString("msgdetail")).intValue();
                userSet.Not_Disturb_Start_Boolean = Integer.valueOf(jsonObject.getString("dndenable")).intValue();
                userSet.m_not_disturb_all = Integer.valueOf(jsonObject.getString("dndtype")).intValue();
                userSet.m_not_disturb_start = jsonObject.getString("dndstarttime");
                userSet.m_not_disturb_end = jsonObject.getString("dndendtime");
                userSet.hidden_position = jsonObject.getString("hidden_position");
                userSet.invisible = jsonObject.getString("invisible");
                userSet.msg_style = jsonObject.getString("msg_style");
                userSet.anonymous = jsonObject.getString("anonymous");
                userSet.live_invisible = jsonObject.getString("live_invisible");
                // audioroom_invisible is the only visibility flag read with optString, so a
                // missing key gives an empty string instead of ending the parse.
                userSet.audioroom_invisible = jsonObject.optString("audioroom_invisible");
                userSet.chatroom_invisible = jsonObject.getString("chatroom_invisible");
                userSet.ranking_invisible = jsonObject.getString("ranking_invisible");
                userSet.video_switch = Integer.valueOf(jsonObject.getString("video_switch")).intValue();
                userSet.msg_price_enable = jsonObject.getString("msg_price_enable");
                userSet.badge_invisible = jsonObject.getString("badge_invisible");
                userSet.user_count_invisible = jsonObject.getString("user_count_invisible");
                userSet.user_gift_invisible = jsonObject.getString("user_gift_invisible");
                // A missing account_cancel_time sets the stored value to an empty string, so a
                // value kept from an earlier reply does not stay behind.
                if (jsonObject.has("account_cancel_time")) {
                    String accountCancelTime = jsonObject.optString("account_cancel_time");
                    PreferenceManager2.getInstance().setString("me_MORE_USER_LOGOUT_TIME_" + AppSession.getInstance().getUserId(), accountCancelTime);
                } else {
                    PreferenceManager2.getInstance().setString("me_MORE_USER_LOGOUT_TIME_" + AppSession.getInstance().getUserId(), "");
                }
                // Unlike the keys around it, an empty logout_account_status leaves the stored
                // status unchanged.
                String logoutAccountStatus = jsonObject.getString("logout_account_status");
                if (StringUtils2.isNotEmpty(logoutAccountStatus)) {
                    PreferenceManager2.getInstance().setString("me_MORE_USER_LOGOUT_STATUS_" + AppSession.getInstance().getUserId(), logoutAccountStatus);
                }
                if (jsonObject.has("safe_pay")) {
                    String safePay = jsonObject.optString("safe_pay");
                    PreferenceManager2.getInstance().setString("me_SETTING_SAFE_PAY_" + AppSession.getInstance().getUserId(), safePay);
                } else {
                    PreferenceManager2.getInstance().setString("me_SETTING_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
                }
                if (jsonObject.has("ali_agreement")) {
                    String aliAgreement = jsonObject.optString("ali_agreement");
                    PreferenceManager2.getInstance().setString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), aliAgreement);
                } else {
                    PreferenceManager2.getInstance().setString("me_SETTING_AILI_SAFE_PAY_" + AppSession.getInstance().getUserId(), "0");
                }
                // change_mobile and black_in_safe are read from the top-level object, not from "data"
                if (root.has("change_mobile")) {
                    String changeMobile = root.optString("change_mobile");
                    PreferenceManager2.getInstance().putString("me_SETTING_MODIFY_PHONE_" + AppSession.getInstance().getUserId(), changeMobile);
                } else {
                    PreferenceManager2.getInstance().putString("me_SETTING_MODIFY_PHONE_" + AppSession.getInstance().getUserId(), "");
                }
                if (root.has("black_in_safe")) {
                    String blackInSafe = root.optString("black_in_safe");
                    PreferenceManager2.getInstance().putString("me_SETTING_BLACK_IN_SAFE" + AppSession.getInstance().getUserId(), blackInSafe);
                } else {
                    // black_in_safe defaults to "1" when absent, while safe_pay and ali_agreement
                    // default to "0".
                    PreferenceManager2.getInstance().putString("me_SETTING_BLACK_IN_SAFE" + AppSession.getInstance().getUserId(), "1");
                }
                // The event is sent only when the top screen is the safe-pay, safe-setting or
                // new-phone screen. It is posted after the preferences above are written, so a
                // listener that reads them sees the new values.
                if (ActivityStack.getInstance().getTopActivityRef() != null) {
                    Activity activity = ActivityStack.getInstance().getTopActivityRef().get();
                    if (activity instanceof SafePayActivity) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0128"));
                    } else if (activity instanceof SafeSettingActivity) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0128"));
                    } else if (activity instanceof SetNewPhoneActivity) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0128"));
                    }
                }
            } catch (JSONException e) {
                // The error is printed and logged, and the UserSet is still returned with whatever
                // fields were set before the failure.
                e.printStackTrace();
                AppLogs.logException(e);
            }
            // When more_list is present and non-empty, Gson parses it into a list of Privacy that
            // replaces ApplicationBase.privacyList. An empty string leaves the old list in place.
            if (root.has("more_list")) {
                try {
                    String moreList = root.getString("more_list");
                    if (!TextUtils.isEmpty(moreList)) {
                        ApplicationBase.privacyList = (ArrayList) new Gson().fromJson(moreList, new TypeToken<ArrayList<Privacy>>() {
                        }.getType());
                    }
                } catch (JSONException unused) {
                }
            }
            // This key and the next two are stored globally rather than per user, and each is
            // cleared to an empty string when absent.
            if (root.has("setting_menu")) {
                String settingMenu = root.optString("setting_menu");
                PreferenceManager2.getInstance().putString("common_KEY_SETTING_MENU", settingMenu);
            } else {
                PreferenceManager2.getInstance().putString("common_KEY_SETTING_MENU", "");
            }
            if (root.has("set_password")) {
                String setPassword = root.optString("set_password");
                PreferenceManager2.getInstance().putString("common_KEY_FIRST_SETTING_PASSWORD", setPassword);
            } else {
                PreferenceManager2.getInstance().putString("common_KEY_FIRST_SETTING_PASSWORD", "");
            }
            if (root.has("check_network_config")) {
                String checkNetworkConfig = root.optString("check_network_config");
                PreferenceManager2.getInstance().putString("common_KEY_CHECK_NETWORK_CONFIG", checkNetworkConfig);
            } else {
                PreferenceManager2.getInstance().putString("common_KEY_CHECK_NETWORK_CONFIG", "");
            }
        }
        return userSet;
    }

    /**
     * Finds the first entry of the current user's invisible list whose id equals privacyId and
     * sets its status when it differs. It does nothing for an empty status or id, a null user, a
     * null list or no match. Example: status "1" with an entry user_count_invisible at "0" leaves
     * that entry at "1".
     */
    private static void setInvisibleStatus(String status, String privacyId) {
        if (!StringUtils2.isEmpty(status) && !StringUtils2.isEmpty(privacyId) && ApplicationBase.getCurrentUserInfo() != null) {
            List<Privacy> invisible_list = ApplicationBase.getCurrentUserInfo().getInvisible_list();
            if (invisible_list != null) {
                for (int i = 0; i < invisible_list.size(); i++) {
                    Privacy privacy = invisible_list.get(i);
                    if (privacyId.equals(privacy.getId())) {
                        if (!status.equals(privacy.getStatus())) {
                            privacy.setStatus(status);
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the status of the first invisible-list entry with this id, or "0" for an empty id,
     * no current user, no list or no match. A matching entry's status is returned as it is.
     */
    public static String getInvisibleStatus(String privacyId) {
        if (StringUtils2.isEmpty(privacyId)) {
            return "0";
        }
        if (ApplicationBase.getCurrentUserInfo() != null) {
            List<Privacy> invisible_list = ApplicationBase.getCurrentUserInfo().getInvisible_list();
            if (invisible_list != null) {
                for (int i = 0; i < invisible_list.size(); i++) {
                    Privacy privacy = invisible_list.get(i);
                    if (privacyId.equals(privacy.getId())) {
                        return privacy.getStatus();
                    }
                }
            }
        }
        return "0";
    }
}
