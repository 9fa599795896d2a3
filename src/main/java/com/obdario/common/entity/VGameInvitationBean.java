package com.obdario.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频通话中的小游戏邀请：图标、标题图、说明、按钮（文字与跳转标签）与倒计时
 */
public class VGameInvitationBean implements Serializable {
    public String icon;
    public String title;
    public String content;
    /** 邀请失效时间（秒） */
    public String expired_time;
    /** 倒计时秒数 */
    public String down_time;
    public List<ButtonBean> button;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public String getDown_time() {
        return down_time;
    }

    public List<ButtonBean> getButton() {
        return button;
    }

    public static class ButtonBean implements Serializable {
        public String text;
        public String tag;

        public String getText() {
            return text;
        }

        public String getTag() {
            return tag;
        }
    }
}
