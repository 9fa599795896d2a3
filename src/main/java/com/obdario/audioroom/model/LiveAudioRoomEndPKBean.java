/*
 * Holds the result of a finished PK round as four strings: the two sides' point values and their
 * win counts. Nothing here parses or compares them, so a caller deciding a winner must convert the
 * text first. In the sample above, 34703330 against 130385624 means the other side is ahead.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class LiveAudioRoomEndPKBean implements Serializable {

    /**
     * pkvalue : 34703330
     * other_pkvalue : 130385624
     * win_num : 1
     * other_win_num : 0
     */

    private String pkvalue;
    private String other_pkvalue;
    /**
     * Win counts are text as well. Null or non-numeric values must be handled by whoever turns
     * them into numbers.
     */
    private String win_num;
    private String other_win_num;

    public String getPkvalue() {
        return pkvalue;
    }

    public void setPkvalue(String pkvalue) {
        this.pkvalue = pkvalue;
    }

    public String getOther_pkvalue() {
        return other_pkvalue;
    }

    public void setOther_pkvalue(String other_pkvalue) {
        this.other_pkvalue = other_pkvalue;
    }

    public String getWin_num() {
        return win_num;
    }

    public void setWin_num(String win_num) {
        this.win_num = win_num;
    }

    public String getOther_win_num() {
        return other_win_num;
    }

    public void setOther_win_num(String other_win_num) {
        this.other_win_num = other_win_num;
    }
}
