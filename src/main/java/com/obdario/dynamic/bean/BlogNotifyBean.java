/*
 * Holds four string values with plain getters and setters and no logic of its own. Because it
 * implements Serializable, instances can be written with Java serialization or put in an Intent
 * extra.
 */
package com.obdario.dynamic.bean;

import java.io.Serializable;

public class BlogNotifyBean implements Serializable {

    public String my_blog_notify;
    public String tab_dynamic;
    public String discover_item;
    public String me_nav;

    public String getMy_blog_notify() {
        return my_blog_notify;
    }

    public void setMy_blog_notify(String my_blog_notify) {
        this.my_blog_notify = my_blog_notify;
    }

    public String getTab_dynamic() {
        return tab_dynamic;
    }

    public void setTab_dynamic(String tab_dynamic) {
        this.tab_dynamic = tab_dynamic;
    }

    public String getDiscover_item() {
        return discover_item;
    }

    public void setDiscover_item(String discover_item) {
        this.discover_item = discover_item;
    }

    public String getMe_nav() {
        return me_nav;
    }

    public void setMe_nav(String me_nav) {
        this.me_nav = me_nav;
    }
}
