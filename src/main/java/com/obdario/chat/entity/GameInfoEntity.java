/*
 * Carries game information passed back after a game event, wrapping a GameInfo payload inside
 * BaseBean. GameInfo names both participants by id and identifies the room and session. It also
 * carries the game status, ring setting, winner avatar, message id and call-display fields, all as
 * strings. Several fields mirror GameEntity.Game under different spellings, such as game_status
 * versus gamestatus and roomcode versus room_code. Code moving values between the two classes must
 * therefore map each field by hand.
 */
package com.obdario.chat.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 游戏信息回传
 */
public class GameInfoEntity extends BaseBean implements Serializable {

    /**
     * Null until setData is called; getData does no null check.
     */
    private GameInfo data;

    public GameInfo getData() {
        return data;
    }

    public void setData(GameInfo data) {
        this.data = data;
    }

    /**
     * Every field is a plain String with no defaults or checks, so any field never set stays null.
     * Statuses and types must be compared as strings.
     */
    public static class GameInfo implements Serializable {
        //对方的id
        private String to;
        //自己的id
        private String from;
        //SUD游戏房间id
        private String roomid;
        //SUD游戏对局id
        private String game_id;
        //SUD游戏服务器返回的游戏地址
        private String game_url;
        //SUD游戏服务器返回的房间code
        private String roomcode;
        //SUD回传：自定义游戏回传 -> 5：完成（游戏结束返回结果）
        private String game_status;
        //0：响铃1次 1：响铃2次
        private String invite_status;
        //胜利者的头像 需要点赞动画使用
        private String winner_avatar;
        //自定义游戏的消息Id，本地插入数据库后，服务器回传
        private String msg_id;
        /**
         * Pairs with call_desc here, like the same-named fields in GameEntity.Game.
         */
        private String show_call;
        //房号次数文案
        private String call_desc;
        //Sud游戏
        private String sud_game;
        //游戏类型0：气泡提示文，1：五子棋，2：鼻涕猪
        private String gametype;

        public String getCall_desc() {
            return call_desc;
        }

        public String getFrom() {
            return from;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_status() {
            return game_status;
        }

        public String getGame_url() {
            return game_url;
        }

        public String getGametype() {
            return gametype;
        }

        public String getInvite_status() {
            return invite_status;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getRoomcode() {
            return roomcode;
        }

        public String getRoomid() {
            return roomid;
        }

        public String getShow_call() {
            return show_call;
        }

        public String getSud_game() {
            return sud_game;
        }

        public String getTo() {
            return to;
        }

        public String getWinner_avatar() {
            return winner_avatar;
        }

        public void setCall_desc(String call_desc) {
            this.call_desc = call_desc;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_status(String game_status) {
            this.game_status = game_status;
        }

        public void setGame_url(String game_url) {
            this.game_url = game_url;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public void setInvite_status(String invite_status) {
            this.invite_status = invite_status;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setRoomcode(String roomcode) {
            this.roomcode = roomcode;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public void setShow_call(String show_call) {
            this.show_call = show_call;
        }

        public void setSud_game(String sud_game) {
            this.sud_game = sud_game;
        }

        public void setTo(String to) {
            this.to = to;
        }

        public void setWinner_avatar(String winner_avatar) {
            this.winner_avatar = winner_avatar;
        }
    }
}
