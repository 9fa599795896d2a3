package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfoBean implements Serializable {
    private List<String> avatarTipsList;
    private String avatar_large;
    private String avatar;
    private String name;
    private int type;
    private String value;
    private boolean self;
    private String is_edit_birthday;
    private String btnEnable;
    private String avatarTips;
    private boolean bgTwinkle;
    private int itemIndex;

    public BaseInfoBean() {
    }

    /** One row of the edit-my-info screen: a field's type, label and value. */
    public BaseInfoBean(int type, String name, String value, boolean self, String btnEnable) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.self = self;
        this.btnEnable = btnEnable;
    }

    public List<String> getAvatarTipsList() {
        return avatarTipsList;
    }

    public String getAvatar_large() {
        return avatar_large;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelf() {
        return self;
    }

    public String getIs_edit_birthday() {
        return is_edit_birthday;
    }

    public String getBtnEnable() {
        return btnEnable;
    }

    public String getAvatarTips() {
        return avatarTips;
    }

    public boolean isBgTwinkle() {
        return bgTwinkle;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public void setBgTwinkle(boolean bgTwinkle) {
        this.bgTwinkle = bgTwinkle;
    }
}
