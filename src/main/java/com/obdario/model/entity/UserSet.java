/*
 * Holds one user's settings as public fields whose defaults stand until UserSetApi.parseUserSet
 * overwrites them from the server reply. The visibility flags are strings that default to "0". The
 * family do-not-disturb flag is not a field: it lives in local preferences under a key built from
 * the logged-in user's id.
 */
package com.obdario.model.entity;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.control.init.ApplicationBase;

import java.io.Serializable;

public class UserSet implements Serializable {
    public String m_UserId = "";
    public int m_receive_message = 1;
    public int m_receive_message_nomessage;
    public int m_system_sound = 0;
    public int m_shake = 1;
    public int voice_video_notice = 1;
    public int summon_msg_notice = 1;
    public String button_desc = "收费设置";
    public String renew_button_desc = "自动续费";
    public int charge_type = 1;
    public int m_background_music = 0;
    public String m_sound_of_start = "";
    public String m_sound_of_end = "";
    public int Sound_Of_Start_Boolean;
    public int Not_Disturb_Start_Boolean;
    public int m_not_disturb_all;
    /**
     * The do-not-disturb window is kept as "HH:mm" strings; the defaults span midnight, from 22:00
     * to 08:00.
     */
    public String m_not_disturb_start = "22:00";
    public String m_not_disturb_end = "08:00";
    public String hidden_position = "0";
    public String invisible = "0";
    public String msg_style = "";
    public String anonymous = "0";
    public String live_invisible = "0";
    public String audioroom_invisible = "0";
    public String chatroom_invisible = "0";
    public String ranking_invisible = "0";
    public String msg_price_enable;
    public int video_switch = 0;
    public String badge_invisible = "0";
    public String user_count_invisible = "0";
    public String user_gift_invisible = "0";

    /**
     * Returns "0" when the current user has no family or the family id is empty. Otherwise it
     * returns the value stored under a key ending in the session user id, or "0" if nothing is
     * stored there.
     */
    public String getLocalFamilyNotDisturb() {
        if (ApplicationBase.getCurrentUserInfo().getFamily() == null || StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
            return "0";
        }
        return PreferenceManager2.getInstance().getString("common_key_family_not_disturb_" + AppSession.getInstance().getUserId(), "0");
    }

    /**
     * Writes only when the user has a family with a non-empty id, matching the getter's check, so
     * a value set while the user has no family is dropped.
     */
    public void setLocalFamilyNotDisturb(String str) {
        if (ApplicationBase.getCurrentUserInfo().getFamily() != null && !StringUtils2.isEmpty(ApplicationBase.getCurrentUserInfo().getFamily().getId())) {
            PreferenceManager2.getInstance().putString("common_key_family_not_disturb_" + AppSession.getInstance().getUserId(), str);
        }
    }
}
