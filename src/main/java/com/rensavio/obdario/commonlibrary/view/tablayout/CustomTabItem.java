/*
 * A serializable holder for one tab's settings; RensaVioTabLayout reads its title, shown in both
 * title views of a tab item, and its name, kept in the layout's name list for selectTabByName.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import java.io.Serializable;

public class CustomTabItem implements Serializable {

    /**
     * A fixed stream version keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -5950072391892499498L;
    private String title;
    private String name;
    private String default_select;
    /**
     * Unlike its String siblings this is an int, so it reads 0 when never set.
     */
    private int default_show;
    private String is_show;
    private String type_content;
    private String web_url;
    private boolean showArrow;

    /**
     * Leaves name null; a null name still enters the layout's name list, and selectTabByName(null)
     * then selects the first tab built from such an item.
     */
    public CustomTabItem(String title) {
        this.title = title;
    }

    public CustomTabItem(String title, String name) {
        this.title = title;
        this.name = name;
    }

    public String getDefault_select() {
        return default_select;
    }

    public void setDefault_select(String default_select) {
        this.default_select = default_select;
    }

    public int getDefault_show() {
        return default_show;
    }

    public void setDefault_show(int default_show) {
        this.default_show = default_show;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_content() {
        return type_content;
    }

    public void setType_content(String type_content) {
        this.type_content = type_content;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
}
