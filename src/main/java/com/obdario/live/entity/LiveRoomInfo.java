package com.obdario.live.entity;

import com.obdario.live.streaming.entity.LiveMenu;

import java.io.Serializable;
import java.util.List;

/**
 * The live room's info as the room-info reply's "data" carries it (filled by Gson in
 * ResponseParser.parseLiveRoomInfo). Flags are strings as the server sends them ("1" on); status
 * is the room state ("disconnected" once the live has ended).
 */
public class LiveRoomInfo implements Serializable {
    private String roomid;
    private String userid;
    private String nickname;
    private String username;
    private String avatar;
    private String isfollow;
    private String status;
    private String playurl;
    private String bgpic;
    private String role;
    private String enable_cdn;
    private String is_anchor_yunxin;
    private String live_hide_status;
    private String hide_tips;
    private String mingold;
    private String minnum;
    private ConsumeTipsBean consume_tips;
    private List<LiveMenu> viewer_menu;
    private List<LiveWarnEntity> warning_tips;
    private List<LiveProhibitEntity> prohibit_tips;

    public String getRoomid() {
        return roomid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIsfollow() {
        return isfollow;
    }

    public String getStatus() {
        return status;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getBgpic() {
        return bgpic;
    }

    public String getRole() {
        return role;
    }

    public String getEnable_cdn() {
        return enable_cdn;
    }

    public String getIs_anchor_yunxin() {
        return is_anchor_yunxin;
    }

    public String getLive_hide_status() {
        return live_hide_status;
    }

    public String getHide_tips() {
        return hide_tips;
    }

    public String getMingold() {
        return mingold;
    }

    public String getMinnum() {
        return minnum;
    }

    public ConsumeTipsBean getConsume_tips() {
        return consume_tips;
    }

    public List<LiveMenu> getViewer_menu() {
        return viewer_menu;
    }

    public List<LiveWarnEntity> getWarning_tips() {
        return warning_tips;
    }

    public List<LiveProhibitEntity> getProhibit_tips() {
        return prohibit_tips;
    }

    /**
     * The consumption reminder settings: status is "1" when reminders are on, money the chosen
     * threshold (a key of money_list), tips_times and tips_title what the gift limit shows.
     */
    public static class ConsumeTipsBean implements Serializable {
        private String status;
        private String subtitle;
        private String rule;
        private String money;
        private String money_text;
        private List<LiveMenu> money_list;
        private String tips_times;
        private String tips_title;

        public String getStatus() {
            return status;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getRule() {
            return rule;
        }

        public String getMoney() {
            return money;
        }

        public String getMoney_text() {
            return money_text;
        }

        public List<LiveMenu> getMoney_list() {
            return money_list;
        }

        public String getTips_times() {
            return tips_times;
        }

        public String getTips_title() {
            return tips_title;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setMoney_text(String money_text) {
            this.money_text = money_text;
        }
    }
}
