/*
 * Serializable data for a props-giving popup: title, button text, props name, icons and price, a
 * maximum selection count and the list of users that can be picked, each a SudGameUserInfo.
 */
package com.obdario.game.model;

import java.io.Serializable;
import java.util.List;

public class SudGamePropsPopupDataBean implements Serializable {

    /**
     * The {nickName} placeholder is stored as literal text; nothing in this class substitutes it.
     */
    private String button_text;//'button_text'：'送给房间所有人'（默认）'送给{nickName}'
    /**
     * Held as text, so a limit check must parse it, for example "3" allowing three picked users,
     * and must handle null or non-numeric input.
     */
    private String max_num;//最大可选人数
    private String price_icon;//'price_icon':图标
    private String props_icon;//图标
    private String props_name;//'脸嫩，禁止对望'
    private String props_name_desc;//默认的
    /**
     * Also text, so arithmetic on it, such as 88 times 2 giving 176, needs parsing first.
     */
    private String props_price;//'props_price':88
    private String title;//'title':赠送道具
    /**
     * Returned as the stored list reference, or null if it was never set.
     */
    private List<SudGameUserInfo> userlist;

    public String getButton_text() {
        return button_text;
    }

    public String getMax_num() {
        return max_num;
    }

    public String getPrice_icon() {
        return price_icon;
    }

    public String getProps_icon() {
        return props_icon;
    }

    public String getProps_name() {
        return props_name;
    }

    public String getProps_name_desc() {
        return props_name_desc;
    }

    public String getProps_price() {
        return props_price;
    }

    public String getTitle() {
        return title;
    }

    public List<SudGameUserInfo> getUserlist() {
        return userlist;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setMax_num(String max_num) {
        this.max_num = max_num;
    }

    public void setPrice_icon(String price_icon) {
        this.price_icon = price_icon;
    }

    public void setProps_icon(String props_icon) {
        this.props_icon = props_icon;
    }

    public void setProps_name(String props_name) {
        this.props_name = props_name;
    }

    public void setProps_name_desc(String props_name_desc) {
        this.props_name_desc = props_name_desc;
    }

    public void setProps_price(String props_price) {
        this.props_price = props_price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserlist(List<SudGameUserInfo> userlist) {
        this.userlist = userlist;
    }
}
