/*
 * Holds one question-and-answer page for a game: title, question list, type, ids for the invite
 * and the result game, a button with two labels, and an exit dialog. Values are stored and
 * returned as given, without checks.
 */
package com.obdario.common.entity;

import com.obdario.chat.entity.DialogButton;

import java.io.Serializable;
import java.util.List;

public class VGameAnswerPageBean implements Serializable {
    /**
     * Both labels are stored side by side; which one shows is decided outside, as this class holds
     * no click state.
     */
    private String button_text;         //按钮名
    private String click_button_text;   //点击后按钮名
    private DialogButton game_exit_dialog;      //游戏退出弹窗
    private String invite_id;           //邀约id
    /**
     * menu_list is kept by reference; the getter returns the same list, so edits through it change
     * this page, and null means no list was set.
     */
    private List<VGameMenuListBean> menu_list; //问题列表
    private String result_game_id;      //游戏id
    private String title;               //弹窗标题
    private String type;                //问答类型

    public String getButton_text() {
        return button_text;
    }

    public String getClick_button_text() {
        return click_button_text;
    }

    public DialogButton getGame_exit_dialog() {
        return game_exit_dialog;
    }

    public String getInvite_id() {
        return invite_id;
    }

    public List<VGameMenuListBean> getMenu_list() {
        return menu_list;
    }

    public String getResult_game_id() {
        return result_game_id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setClick_button_text(String click_button_text) {
        this.click_button_text = click_button_text;
    }

    public void setGame_exit_dialog(DialogButton game_exit_dialog) {
        this.game_exit_dialog = game_exit_dialog;
    }

    public void setInvite_id(String invite_id) {
        this.invite_id = invite_id;
    }

    public void setMenu_list(List<VGameMenuListBean> menu_list) {
        this.menu_list = menu_list;
    }

    public void setResult_game_id(String result_game_id) {
        this.result_game_id = result_game_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
