/*
 * Extends BaseBean with a list of avatar strings, a check_game_time string and a DialogButton held
 * in data, each with a plain getter and setter.
 */
package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

import java.util.List;

public class GameJoinBean extends BaseBean {

    private List<String> avatar_list;
    private String check_game_time;
    private DialogButton data;

    /**
     * Returns the stored list itself, or null if none was set, so a caller that edits the list
     * edits this bean.
     */
    public List<String> getAvatar_list() {
        return avatar_list;
    }

    public String getCheck_game_time() {
        return check_game_time;
    }

    public DialogButton getData() {
        return data;
    }

    public void setAvatar_list(List<String> avatar_list) {
        this.avatar_list = avatar_list;
    }

    public void setCheck_game_time(String check_game_time) {
        this.check_game_time = check_game_time;
    }

    public void setData(DialogButton data) {
        this.data = data;
    }
}
