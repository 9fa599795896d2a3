/*
 * Holds the invitation-code step's settings as a Serializable data object: text, image,
 * description, title and a required flag as strings, plus a nested holder with per-gender flags.
 * The fields are public, and the accessors only read or write them, so both paths see the same
 * state.
 */
package com.obdario.login.data.model;

import java.io.Serializable;

public class InvitionCodeConfigModel implements Serializable {

    /**
     * copy_text : 复制文字
     * img_url : 图片
     * input_desc : 填写描述
     * is_required : 是否必填
     * title : 标题
     */

    public String copy_text;
    public String img_url;
    public String input_desc;
    public String is_required;
    /**
     * Unlike is_required, this holds separate boy and girl values, so the requirement can differ
     * by gender; it stays null unless it is set.
     */
    public IsRequiredNew is_required_new;
    public String title;

    public String getCopy_text() {
        return copy_text;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getInput_desc() {
        return input_desc;
    }

    public String getIs_required() {
        return is_required;
    }

    public IsRequiredNew getIs_required_new() {
        return is_required_new;
    }

    public String getTitle() {
        return title;
    }

    public void setCopy_text(String copy_text) {
        this.copy_text = copy_text;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setInput_desc(String input_desc) {
        this.input_desc = input_desc;
    }

    public void setIs_required(String is_required) {
        this.is_required = is_required;
    }

    public void setIs_required_new(IsRequiredNew is_required_new) {
        this.is_required_new = is_required_new;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Java serialization checks this value, so changing it makes data serialized under the old
     * value fail to load.
     */
    public static final long serialVersionUID = -2080241480710327522L;

    /**
     * This class must be Serializable because it is a non-transient field of the outer class;
     * otherwise, writing an outer object that has it set throws NotSerializableException.
     */
    public static class IsRequiredNew implements Serializable{

        public String boy;
        public String girl;

        public String getBoy() {
            return boy;
        }

        public String getGirl() {
            return girl;
        }

        public void setBoy(String boy) {
            this.boy = boy;
        }

        public void setGirl(String girl) {
            this.girl = girl;
        }
    }
}
