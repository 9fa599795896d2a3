/*
 * Holds the data for a family recommendation. It carries a show flag, a title, a message, a main
 * button, two alternate popups (verify and gray) each paired with its own button text and tag, and
 * a list of recommended families. The outer bean extends BaseBean, while the two nested types
 * implement Serializable directly. Nothing is initialised, so every field is null until a setter
 * or deserialisation fills it.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;
import java.util.List;

public class CommonFamilyRecommendBean extends BaseBean {

    /**
     * Stored as a string, not a boolean, so its accepted values are decided by whoever reads it.
     */
    public String show_recommend;
    public String title;
    public String message;
    public String button_text;
    public String button_tag;
    /**
     * PopupInfo carries its own button text and tag, in addition to the verify_button_text and
     * verify_button_tag fields beside it. Code reading these should be clear about which pair it
     * uses.
     */
    public PopupInfo verify_popup;
    public String verify_button_tag;
    public String verify_button_text;
    public PopupInfo gray_popup;
    public String gray_button_text;
    public String gray_button_tag;
    /**
     * Null until set, so check it before taking its size or iterating.
     */
    public List<CommonFamilyRecommendDataBean> family_list;

    public String getShow_recommend() {
        return show_recommend;
    }

    public void setShow_recommend(String show_recommend) {
        this.show_recommend = show_recommend;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getButton_text() {
        return button_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public String getButton_tag() {
        return button_tag;
    }

    public void setButton_tag(String button_tag) {
        this.button_tag = button_tag;
    }

    public PopupInfo getVerify_popup() {
        return verify_popup;
    }

    public void setVerify_popup(PopupInfo verify_popup) {
        this.verify_popup = verify_popup;
    }

    public String getVerify_button_tag() {
        return verify_button_tag;
    }

    public void setVerify_button_tag(String verify_button_tag) {
        this.verify_button_tag = verify_button_tag;
    }

    public String getVerify_button_text() {
        return verify_button_text;
    }

    public void setVerify_button_text(String verify_button_text) {
        this.verify_button_text = verify_button_text;
    }

    public PopupInfo getGray_popup() {
        return gray_popup;
    }

    public void setGray_popup(PopupInfo gray_popup) {
        this.gray_popup = gray_popup;
    }

    public String getGray_button_text() {
        return gray_button_text;
    }

    public void setGray_button_text(String gray_button_text) {
        this.gray_button_text = gray_button_text;
    }

    public String getGray_button_tag() {
        return gray_button_tag;
    }

    public void setGray_button_tag(String gray_button_tag) {
        this.gray_button_tag = gray_button_tag;
    }

    public List<CommonFamilyRecommendDataBean> getFamily_list() {
        return family_list;
    }

    public void setFamily_list(List<CommonFamilyRecommendDataBean> family_list) {
        this.family_list = family_list;
    }

    /**
     * A message with one button, used for both verify_popup and gray_popup. It declares no
     * serialVersionUID, so Java computes one from the class shape, and adding or removing fields
     * breaks previously serialized data.
     */
    public static class PopupInfo implements Serializable {

        public String message;
        public String button_text;
        public String button_tag;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getButton_tag() {
            return button_tag;
        }

        public void setButton_tag(String button_tag) {
            this.button_tag = button_tag;
        }
    }

    /**
     * One recommended family. It has no serialVersionUID, so the same rule about field changes
     * applies as for PopupInfo, and id is a String that must be compared with equals.
     */
    public static class CommonFamilyRecommendDataBean implements Serializable {

        public String logo;
        public String name;
        public String tag;
        public String id;
        public String level_icon;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLevel_icon() {
            return level_icon;
        }

        public void setLevel_icon(String level_icon) {
            this.level_icon = level_icon;
        }
    }
}
