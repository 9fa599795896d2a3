package com.obdario.common.entity;

import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视频通话小游戏首页：标题图、入口按钮，以及退出游戏和退出邀请时的确认弹窗
 */
public class VGameIndexResult extends BaseBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public List<ButtonBean> button;
        public DialogButton game_exit_dialog;
        public DialogButton invite_exit_dialog;

        public String getTitle() {
            return title;
        }

        public List<ButtonBean> getButton() {
            return button;
        }

        public DialogButton getGame_exit_dialog() {
            return game_exit_dialog;
        }

        public DialogButton getInvite_exit_dialog() {
            return invite_exit_dialog;
        }
    }

    /** 入口按钮：文字、类型（点击时按它发起邀请）与角标 */
    public static class ButtonBean implements Serializable {
        public String text;
        public String type;
        public String corner_mark;

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public String getCorner_mark() {
            return corner_mark;
        }
    }
}
