/*
 * Holds the end-of-PK summary: two value totals and the win count of each side, all as Strings.
 * The class comment gives livepkvalue 300000 and pkvalue 700000, so any sum or comparison needs
 * parsing first. A null from a field that was never set must be handled before parsing.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveEndPKBean implements Serializable{
    /**
     * livepkvalue : 300000 pk赢创造的总价值
     * pkvalue : 700000 邀请人原来的创造总价值
     * liveuser_win_num : 0
     * other_user_win_num : 2
     */

    public String livepkvalue;
    public String pkvalue;
    public String liveuser_win_num;
    public String other_user_win_num;

    public String getLivepkvalue() {
        return livepkvalue;
    }

    public String getLiveuser_win_num() {
        return liveuser_win_num;
    }

    public String getOther_user_win_num() {
        return other_user_win_num;
    }

    public String getPkvalue() {
        return pkvalue;
    }

    public void setLivepkvalue(String livepkvalue) {
        this.livepkvalue = livepkvalue;
    }

    public void setLiveuser_win_num(String liveuser_win_num) {
        this.liveuser_win_num = liveuser_win_num;
    }

    public void setOther_user_win_num(String other_user_win_num) {
        this.other_user_win_num = other_user_win_num;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }
}
