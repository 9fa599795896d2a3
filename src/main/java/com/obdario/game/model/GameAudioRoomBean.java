/*
 * Carries the settings of an audio game room as plain fields with getters and setters. It also
 * adds custom Java serialization for its one JSON field. Around defaultWriteObject, writeObject
 * swaps user_game_props out and then writes it as JSON text. readObject reads the fields back in
 * the same order and parses that text into a tree again, so the two methods must be changed
 * together.
 */
package com.obdario.game.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obdario.chat.entity.DialogButton;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GameAudioRoomBean implements Serializable {

    /**
     * Held as a Gson tree rather than a typed list. Default serialization never writes it; only
     * writeObject does, as text.
     */
    private JsonElement user_game_props;//礼物列表
    private String rank_tag;//排行榜入口
    private String charge_desc;//顶部数据（礼物、VIP余额
    private String game_name;//游戏名称
    private String game_icon;//游戏图标
    private String game_roomcode;//房间号
    /**
     * Kept as text, so a check must compare strings, as in "1".equals(show_close). That test is
     * also false when the field is null.
     */
    private String show_close;//关闭音游房间按钮是否显示  0：不显示  1：显示
    private String destroy_delay_time;//房主退出房间后，房间多少秒后销毁  0：立即销毁

    private DialogButton end_game_popup;//点击退出游戏时的弹窗

    private DialogButton float_audio_room_popup;//点击浮标时的弹窗


    public String getCharge_desc() {
        return charge_desc;
    }

    public String getDestroy_delay_time() {
        return destroy_delay_time;
    }

    public DialogButton getEnd_game_popup() {
        return end_game_popup;
    }

    public DialogButton getFloat_audio_room_popup() {
        return float_audio_room_popup;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getGame_roomcode() {
        return game_roomcode;
    }

    public String getRank_tag() {
        return rank_tag;
    }

    public String getShow_close() {
        return show_close;
    }

    public JsonElement getUser_game_props() {
        return user_game_props;
    }

    public void setCharge_desc(String charge_desc) {
        this.charge_desc = charge_desc;
    }

    public void setDestroy_delay_time(String destroy_delay_time) {
        this.destroy_delay_time = destroy_delay_time;
    }

    public void setEnd_game_popup(DialogButton end_game_popup) {
        this.end_game_popup = end_game_popup;
    }

    public void setFloat_audio_room_popup(DialogButton float_audio_room_popup) {
        this.float_audio_room_popup = float_audio_room_popup;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setGame_roomcode(String game_roomcode) {
        this.game_roomcode = game_roomcode;
    }

    public void setRank_tag(String rank_tag) {
        this.rank_tag = rank_tag;
    }

    public void setShow_close(String show_close) {
        this.show_close = show_close;
    }

    public void setUser_game_props(JsonElement user_game_props) {
        this.user_game_props = user_game_props;
    }

    /**
     * Nulls user_game_props so that defaultWriteObject writes no JsonElement, which does not
     * implement Serializable. The finally block restores the field even if writing throws. The
     * tree then follows as its JSON text, or as null; a tree {"a":1} goes into the stream as the
     * string {"a":1}.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonElement props = user_game_props;
        user_game_props = null;
        try {
            out.defaultWriteObject();
        } finally {
            user_game_props = props;
        }
        out.writeObject(props == null ? null : props.toString());
    }

    /**
     * Must read in the order writeObject wrote: default fields first, then one string object. A
     * null string gives a null field, other text is parsed back into a tree, and malformed text
     * makes the parser throw.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String props = (String) in.readObject();
        user_game_props = props == null ? null : new JsonParser().parse(props);
    }
}
