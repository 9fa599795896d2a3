// Stand-in for NetEase IM (an IM service: it connects nowhere; calls return, listeners are kept).
package com.netease.nimlib.sdk.team.model;

public class Team {
    public Object getId() {  // GEN: muteTeam2(team.getId(), notifyTypeEnum);
        return null;
    }

    public static Object getMessageNotifyType() {  // GEN: Logger.debugTagged(TAG,"teams:" + teams.get(0).getMessageNotifyType());
        return null;
    }
}
