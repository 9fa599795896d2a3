/*
 * Models the parameters for a chat mini-game: a Game payload with session, status, type and room
 * fields, plus charge text, a charge icon and a popup dialog, on top of whatever CommonTagBean
 * supplies. Game derives a display name and one of two fixed int values from its gametype string
 * by matching it against the GameType constants. The nested interfaces hold string codes for
 * statuses, exit reasons, result reasons, load states, types and fallback names. Every code is a
 * String, so callers compare with equals rather than numerically.
 */
package com.obdario.chat.entity;

import com.misalia.StringUtils2;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

/**
 * 添加游戏页面参数实体
 */
public class GameEntity extends CommonTagBean implements Serializable {

    /**
     * The main payload. It is null unless setData is called, and getData returns it without a null
     * check.
     */
    private Game data;

    private String charge_desc;

    private String charge_desc_icon;

    private DialogButton popup_dialog;

    public Game getData() {
        return data;
    }

    public void setData(Game data) {
        this.data = data;
    }

    /**
     * State of one game session. Every field is a String, including numeric-looking ones such as
     * gamestatus, gametype and createtime, so ordering or arithmetic needs parsing by the caller.
     */
    public static class Game implements Serializable {
        //对局结果 game_status=5
        private Result result;
        //游戏唯一id
        private String game_id;
        //游戏名称
        private String name;
        //bubble_before 邀请展示文案
        private String bubble_before;
        //bubble_after 私聊展示文案
        private String bubble_after;
        //有游戏权益的uid
        private String room_play_uid;
        //游戏服务器返回的游戏地址
        private String url;
        //邀请的时候是自己uid、接受邀请后是对方uid
        private String otherId;
        // 0：初始状态 1：邀请中（邀请方发起）2：拒绝（接收方操作）3：接受（接收方操作）4：无效（邀请过期、接收后直接告警返回）5：完成（游戏结束返回结果）6：开启游戏失败
        private String gamestatus;
        //游戏类型0：气泡提示文，1：五子棋，2：鼻涕猪
        private String gametype;
        //游戏创建时间
        private String createtime;
        //房间号
        private String room_code;
        //房号次数 1显示   0 不显示
        private String show_call;
        //房号次数Desc
        private String call_desc;
        //游戏使用的是0:畅玩 1:Sud
        private String sud_game;
        private String gametime;
        //是否是游戏推荐 0:否 1：是
        private String is_game_match;

        public String getBubble_after() {
            return bubble_after;
        }

        public String getBubble_before() {
            return bubble_before;
        }

        public String getCall_desc() {
            return call_desc;
        }

        public String getCreatetime() {
            return createtime;
        }

        /**
         * Picks one of two fixed ints for each known type, chosen by flag. For the WZQ type, true
         * gives 2131232524 and false gives 2131232525. For the BTZ type, true gives 2131232504 and
         * false gives 2131232505.
         */
        public int getGameImage(boolean flag) {
            if (isWZQGame()) {
                return flag ? 2131232524 : 2131232525;
            } else if (isBTZGame()) {
                return flag ? 2131232504 : 2131232505;
            }

            // Reached when gametype is null, empty, or any value other than "1" and "2". 0 signals
            // that neither type matched.
            return 0;
        }

        /**
         * Prefers the stored name. Only when StringUtils2.isNotEmpty rejects name does it fall
         * back to a GameName constant chosen by type. Example: name null and gametype "2" gives
         * GAME_BTZ_NAME.
         */
        public String getGameName() {
            if (StringUtils2.isNotEmpty(name)) {
                return name;
            }
            if (isWZQGame()) {
                return GameName.GAME_WZQ_NAME;
            } else if (isBTZGame()) {
                return GameName.GAME_BTZ_NAME;
            }
            // An unknown type with no stored name yields an empty string, never null.
            return "";
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGamestatus() {
            return gamestatus;
        }

        public String getGametime() {
            return gametime;
        }

        public String getGametype() {
            return gametype;
        }

        public String getIs_game_match() {
            return is_game_match;
        }

        public String getName() {
            return name;
        }

        public String getOtherId() {
            return otherId;
        }

        public Result getResult() {
            return result;
        }

        public String getRoom_code() {
            return room_code;
        }

        public String getRoom_play_uid() {
            return room_play_uid;
        }

        public String getShow_call() {
            return show_call;
        }

        public String getSud_game() {
            return sud_game;
        }

        public String getUrl() {
            return url;
        }

        //鼻涕猪
        public boolean isBTZGame() {
            // The constant is the receiver of equals, so a null or unmatched gametype gives false
            // rather than throwing.
            return GameType.GAME_BTZ_TYPE.equals(StringUtils2.nullToEmpty(gametype));
        }

        //五子棋
        public boolean isWZQGame() {
            // Same check as isBTZGame but against "1". The two can never both be true, because a
            // string cannot equal both constants.
            return GameType.GAME_WZQ_TYPE.equals(StringUtils2.nullToEmpty(gametype));
        }

        public void setBubble_after(String bubble_after) {
            this.bubble_after = bubble_after;
        }

        public void setBubble_before(String bubble_before) {
            this.bubble_before = bubble_before;
        }

        public void setCall_desc(String call_desc) {
            this.call_desc = call_desc;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGamestatus(String gamestatus) {
            this.gamestatus = gamestatus;
        }

        public void setGametime(String gametime) {
            this.gametime = gametime;
        }

        public void setGametype(String gametype) {
            this.gametype = gametype;
        }

        public void setIs_game_match(String is_game_match) {
            this.is_game_match = is_game_match;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOtherId(String otherId) {
            this.otherId = otherId;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setRoom_code(String room_code) {
            this.room_code = room_code;
        }

        public void setRoom_play_uid(String room_play_uid) {
            this.room_play_uid = room_play_uid;
        }

        public void setShow_call(String show_call) {
            this.show_call = show_call;
        }

        public void setSud_game(String sud_game) {
            this.sud_game = sud_game;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public String getCharge_desc() {
        return charge_desc;
    }

    public String getCharge_desc_icon() {
        return charge_desc_icon;
    }

    public DialogButton getPopup_dialog() {
        return popup_dialog;
    }

    public void setCharge_desc(String charge_desc) {
        this.charge_desc = charge_desc;
    }

    public void setCharge_desc_icon(String charge_desc_icon) {
        this.charge_desc_icon = charge_desc_icon;
    }

    public void setPopup_dialog(DialogButton popup_dialog) {
        this.popup_dialog = popup_dialog;
    }

    /**
     * Holds the winner's id and avatar as plain strings, with no validation. Both are null unless
     * set.
     */
    public static class Result implements Serializable {
        private String winId;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getWinId() {
            return winId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setWinId(String winId) {
            this.winId = winId;
        }
    }

    /**
     * String codes for Game.gamestatus. Because that field is a String, test it with equals, for
     * example STATUS_COMPLETE.equals(game.getGamestatus()).
     */
    public interface GameStatus {
        // 1：邀请中（邀请方发起）2：拒绝（接收方操作）
        // 3：接受（接收方操作）4：无效（邀请过期、接收后直接告警返回）
        // 5：完成（游戏结束返回结果）6：开启游戏失败
        String STATUS_INVITING = "1";
        String STATUS_REFUSE = "2";
        String STATUS_RECEIVE = "3";
        String STATUS_INVALID = "4";
        String STATUS_COMPLETE = "5";
        String STATUS_OPEN_FAIL = "6";
    }

    /**
     * sud自定义h5退出原因
     */
    public interface ReasonCode {
        /**
         * These values overlap those of GameH5ResultStatus and GameH5Status; "1" appears in all
         * three. A bare code is only meaningful together with the interface it came from.
         */
        String NORMAL = "1";
        String ERROR_QUIT = "2";
        String USER_QUIT = "3";
        String NOT_START = "4";
    }


    /**
     * h5游戏结果对象 sud结果原因
     */
    public interface GameH5ResultStatus {
        /**
         * NORMAL here is "0", whereas ReasonCode.NORMAL is "1". Comparing a result code against
         * the wrong interface would misclassify it.
         */
        String NORMAL = "0";
        String USER_INVITE = "1";
        String BE_INVITE = "2";
        String OTHER_LEAVE = "3";
    }

    /**
     * h5游戏状态
     * 0:初始状态
     * 1:游戏开始加载
     * 2:游戏已经加载好
     * 3:进入游戏
     * 4:游戏结束
     * 5:退出游戏
     */
    public interface GameH5Status {
        /**
         * Lifecycle codes run from "0" to "5" in load order. As strings they compare by equals
         * only, so "is at least loaded" needs parsing or an explicit list.
         */
        String GameStatusIdle = "0";
        String GameStatusLoading = "1";
        String GameStatusLoaded = "2";
        String GameStatusPlaying = "3";
        String GameStatusEnd = "4";
        String GameStatusExit = "5";
    }

    /**
     * 游戏类型0：气泡提示文，1：五子棋，2：鼻涕猪
     */
    public interface GameType {
        /**
         * isWZQGame and isBTZGame match gametype against exactly these two values. Any other type
         * gets image value 0 and, when no name is stored, an empty name.
         */
        String GAME_WZQ_TYPE = "1";//五子棋
        String GAME_BTZ_TYPE = "2";//鼻涕猪
    }

    /**
     * 游戏名称
     */
    public interface GameName {
        /**
         * Used by getGameName only when the stored name is null or empty.
         */
        String GAME_WZQ_NAME = "五子棋";//五子棋
        String GAME_BTZ_NAME = "鼻涕猪";//鼻涕猪
    }

}
