/*
 * Holds the outcome data of a game round as plain serializable fields. These are description texts
 * and icons, message ids, before-and-after values for score, user and jifen, a room code, share
 * content and exit details. Every accessor stores or returns the value as is, with no validation,
 * defaults or derived values, so each field stays null until it is set.
 */
package com.obdario.game.model;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

import java.io.Serializable;

public class GameH5ResultData implements Serializable {

    private String charge_desc;//描述
    private String charge_desc_icon;//描述前面的图标
    private String cmd_msg_id;//显示结果时传入
    private String msg_id;//message id
    private String receive_charge_desc_icon;//接收方查看页展示文字左ICON
    private String receive_charge_desc;//接收方查看页展示文字
    /**
     * Held as text, so a check needs a string comparison such as "1".equals(receive_checkable),
     * which is also false when the field is null.
     */
    private String receive_checkable;//1=查看  0=不展示查看按钮
    /**
     * Both score values are strings. Any difference, such as to_score "120" minus from_score "100"
     * giving 20, needs parsing by the caller, which must handle null or non-numeric text.
     */
    private String from_score;//原先拥有的
    private String to_score;//加减后的
    private String from_user;//转赠前
    private String to_user;//转赠后
    /**
     * Same text form as the score pair. from_jifen and to_jifen are independent fields, and
     * nothing here keeps them consistent.
     */
    private String from_jifen;//原会员积分
    private String to_jifen;//现会员积分
    private String room_code;//游戏房间号
    /**
     * The only non-string field. Because the class is Serializable, writing it with Java
     * serialization fails with NotSerializableException if a non-null share_item has a class that
     * is not serializable.
     */
    private ShareEntity share_item;//分享内容
    private String share_button_title;//分享按钮文字
    private String today_games;//今日游戏
    private String reason_code;//退出原因
    private String winner;//获胜者
    /**
     * Has no inline description; like the other fields, it is returned exactly as set by
     * setShare_dialog_title.
     */
    private String share_dialog_title;

    public String getCharge_desc() {
        return charge_desc;
    }

    public String getCharge_desc_icon() {
        return charge_desc_icon;
    }

    public String getCmd_msg_id() {
        return cmd_msg_id;
    }

    public String getFrom_jifen() {
        return from_jifen;
    }

    public String getFrom_score() {
        return from_score;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getReason_code() {
        return reason_code;
    }

    public String getReceive_charge_desc() {
        return receive_charge_desc;
    }

    public String getReceive_charge_desc_icon() {
        return receive_charge_desc_icon;
    }

    public String getReceive_checkable() {
        return receive_checkable;
    }

    public String getRoom_code() {
        return room_code;
    }

    public String getShare_button_title() {
        return share_button_title;
    }

    public String getShare_dialog_title() {
        return share_dialog_title;
    }

    /**
     * Returns the stored ShareEntity reference itself, so changes made through it show in this
     * object.
     */
    public ShareEntity getShare_item() {
        return share_item;
    }

    public String getTo_jifen() {
        return to_jifen;
    }

    public String getTo_score() {
        return to_score;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getToday_games() {
        return today_games;
    }

    public String getWinner() {
        return winner;
    }

    public void setCharge_desc(String charge_desc) {
        this.charge_desc = charge_desc;
    }

    public void setCharge_desc_icon(String charge_desc_icon) {
        this.charge_desc_icon = charge_desc_icon;
    }

    public void setCmd_msg_id(String cmd_msg_id) {
        this.cmd_msg_id = cmd_msg_id;
    }

    public void setFrom_jifen(String from_jifen) {
        this.from_jifen = from_jifen;
    }

    public void setFrom_score(String from_score) {
        this.from_score = from_score;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setReason_code(String reason_code) {
        this.reason_code = reason_code;
    }

    public void setReceive_charge_desc(String receive_charge_desc) {
        this.receive_charge_desc = receive_charge_desc;
    }

    public void setReceive_charge_desc_icon(String receive_charge_desc_icon) {
        this.receive_charge_desc_icon = receive_charge_desc_icon;
    }

    public void setReceive_checkable(String receive_checkable) {
        this.receive_checkable = receive_checkable;
    }

    public void setRoom_code(String room_code) {
        this.room_code = room_code;
    }

    public void setShare_button_title(String share_button_title) {
        this.share_button_title = share_button_title;
    }

    public void setShare_dialog_title(String share_dialog_title) {
        this.share_dialog_title = share_dialog_title;
    }

    public void setShare_item(ShareEntity share_item) {
        this.share_item = share_item;
    }

    public void setTo_jifen(String to_jifen) {
        this.to_jifen = to_jifen;
    }

    public void setTo_score(String to_score) {
        this.to_score = to_score;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setToday_games(String today_games) {
        this.today_games = today_games;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }
}
