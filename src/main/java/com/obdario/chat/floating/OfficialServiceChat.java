/*
 * Answers whether official service chat entries may be shown or opened, reading each flag afresh
 * on every call from the official_service_chat section of ApplicationBase's after bean. The static
 * helpers map service ids "8000" and "9000" to the matching flag through the singleton.
 */
package com.obdario.chat.floating;

import com.obdario.control.init.ApplicationBase;

public class OfficialServiceChat {
    private static volatile OfficialServiceChat instance;

    private OfficialServiceChat() {
    }

    /**
     * Ids "8000" and "9000" use their own click flags; any other id is allowed.
     */
    public static boolean isJumpAllowed(String serviceId) {
        if ("8000".equals(serviceId)) {
            return getInstance().isClickJump();
        } else if ("9000".equals(serviceId)) {
            return getInstance().isActivitiesClickJump();
        }
        return true;
    }


    /**
     * Only "8000" can open chat from friends, following friend_jump_chat; every other id gets
     * false.
     */
    public static boolean isFriendJumpAllowed(String serviceId) {
        if ("8000".equals(serviceId)) {
            return getInstance().isFriendJumpChat();
        }
        return false;
    }


    public static OfficialServiceChat getInstance() {
        if (instance == null) {
            synchronized (OfficialServiceChat.class) {
                if (instance == null) {
                    instance = new OfficialServiceChat();
                }
            }
        }
        return instance;
    }


    /**
     * Empty string when the section is absent.
     */
    public String getTag2() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return ApplicationBase.getAfterBean().getOfficial_service_chat().getTag();
        } else {
            return "";
        }
    }

    /**
     * Opposite default to the other flags: true when the section is absent or holds any value
     * other than "0", so null and "1" both give true.
     */
    public boolean isFriendJumpChat() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return !"0".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getFriend_jump_chat());
        } else {
            return true;
        }
    }
    public boolean isActivitiesClickJump() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getActivities_click_jump());
        } else {
            return false;
        }
    }
    /**
     * Like isActivitiesClickJump and isShow: true only for exactly "1", false when the section is
     * absent.
     */
    public boolean isClickJump() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getClick_jump());
        } else {
            return false;
        }
    }

    public boolean isShow() {
        if (ApplicationBase.getAfterBean().getOfficial_service_chat() != null) {
            return "1".equals(ApplicationBase.getAfterBean().getOfficial_service_chat().getShow());
        } else {
            return false;
        }
    }



}
