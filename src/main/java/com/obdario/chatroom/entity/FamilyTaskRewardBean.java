package com.obdario.chatroom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reward box of the family tasks: status "1" can be opened, and opening shows the dialog.
 */
public class FamilyTaskRewardBean implements Serializable {

    private String icon;
    private String number;
    private String status;
    private String text;
    private String tag;
    private String open_svga_icon;
    private DialogBean dialog;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getOpen_svga_icon() {
        return open_svga_icon;
    }

    public void setOpen_svga_icon(String open_svga_icon) {
        this.open_svga_icon = open_svga_icon;
    }

    public DialogBean getDialog() {
        return dialog;
    }

    public void setDialog(DialogBean dialog) {
        this.dialog = dialog;
    }

    /** The dialog that shows the rewards of an opened box. */
    public static class DialogBean implements Serializable {

        private String bg_image;
        private String desc;
        private List<RewardListBean> reward_list;
        private ButtonBean button;

        public String getBg_image() {
            return bg_image;
        }

        public void setBg_image(String bg_image) {
            this.bg_image = bg_image;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public void setReward_list(List<RewardListBean> reward_list) {
            this.reward_list = reward_list;
        }

        public ButtonBean getButton() {
            return button;
        }

        public void setButton(ButtonBean button) {
            this.button = button;
        }
    }

    /** A reward in the dialog. */
    public static class RewardListBean implements Serializable {

        private String icon;
        private String name;
        private String desc;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /** The dialog button and the scheme it opens. */
    public static class ButtonBean implements Serializable {

        private String text;
        private String tag;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
