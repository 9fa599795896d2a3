package com.obdario.user.model;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;

/**
 * 用户认证详情项
 */
public class UserAuthDetailsInfoBean implements Serializable {
    private String key;
    private String name;
    private String desc;
    private String cert_icon;
    private String tag;
    private String click_tag;
    private String invite_type;
    private String invite_type_classify;
    private DialogButton click_button;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public String getCert_icon() {
        return cert_icon;
    }

    public void setCert_icon(String cert_icon) {
        this.cert_icon = cert_icon;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public void setClick_tag(String click_tag) {
        this.click_tag = click_tag;
    }

    public String getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(String invite_type) {
        this.invite_type = invite_type;
    }

    public String getInvite_type_classify() {
        return invite_type_classify;
    }

    public void setInvite_type_classify(String invite_type_classify) {
        this.invite_type_classify = invite_type_classify;
    }

    public DialogButton getClick_button() {
        return click_button;
    }

    public void setClick_button(DialogButton click_button) {
        this.click_button = click_button;
    }
}
