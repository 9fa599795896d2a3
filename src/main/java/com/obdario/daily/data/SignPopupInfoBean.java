/*
 * Holds the content of the bubble shown after a successful sign-in: a title message, an optional
 * double-reward description, the button's text, icon and target tag, two image links and a
 * timestamp, plus code, value, count, times and type strings. Every field is public and mirrored
 * by a getter and setter that store the value unchanged. SignSuccessDialog reads the message,
 * double description, button text, tag and img_url_o.
 */
package com.obdario.daily.data;

import java.io.Serializable;

/**
 * 签到成功后，气泡。
 */
public class SignPopupInfoBean implements Serializable {

    /**
     * No explicit serialVersionUID is declared, so Java derives one from the class's current
     * shape; adding or removing a field changes it.
     */
    public String code;
    public String message;//标题
    public String value;
    /**
     * May hold HTML markup; the dialog passes it through Html.fromHtml only when it is non-empty.
     */
    public String double_desc;//双倍奖励描述
    public String sign_num;
    public String times;
    public String tag_text;//按钮标题
    public String tag_text_icon;//按钮标题icon
    public String tag;//按钮跳转地址
    public String img_url_o;//图片链接
    public String img_url_h;//图片链接
    public String ts;//时间戳
    public String type;

    public String getCode() {
        return code;
    }

    public String getDouble_desc() {
        return double_desc;
    }

    public String getImg_url_h() {
        return img_url_h;
    }

    public String getImg_url_o() {
        return img_url_o;
    }

    public String getMessage() {
        return message;
    }

    public String getSign_num() {
        return sign_num;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_text() {
        return tag_text;
    }

    public String getTag_text_icon() {
        return tag_text_icon;
    }

    public String getTimes() {
        return times;
    }

    public String getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDouble_desc(String double_desc) {
        this.double_desc = double_desc;
    }

    public void setImg_url_h(String img_url_h) {
        this.img_url_h = img_url_h;
    }

    public void setImg_url_o(String img_url_o) {
        this.img_url_o = img_url_o;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_text(String tag_text) {
        this.tag_text = tag_text;
    }

    public void setTag_text_icon(String tag_text_icon) {
        this.tag_text_icon = tag_text_icon;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
