/*
 * Describes one background entry: an id and a name, several String fields, a nested
 * AudioRoomButtonBean and one boolean. Every field except newIsShow is a reference that starts
 * null. newIsShow is a primitive that starts false and has an is-prefixed getter. The accessors
 * store and return values with no checks or conversions.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomBgBean implements Serializable {

    private String bg_id;
    private String name;
    private String s_bg;
    private String b_bg;
    private String svga_bg;
    private String bg_url_time;
    /**
     * in_use, is_lock and show_new are kept as Strings, not booleans, so the caller decides which
     * text means set; this class compares nothing.
     */
    private String in_use;
    private String is_lock;
    private String lock_desc;
    private String lock_toast;
    private String show_new;
    /**
     * The field and both of its accessors share this exact spelling, so the bean property is
     * comfirm_popo. Renaming one without the others splits the property.
     */
    private AudioRoomButtonBean comfirm_popo;
    /**
     * This is the only primitive field and the only camelCase one. It defaults to false, not null,
     * so an unset value cannot be told apart from an explicit false.
     */
    private boolean newIsShow;
    private String icon_new;
    /**
     * Another String flag stored as given. Nothing here links it to newIsShow or show_new, so
     * keeping them in step is up to the caller.
     */
    private String click_hide_new;
    private String preview_name;

    public String getPreview_name() {
        return preview_name;
    }

    public void setPreview_name(String preview_name) {
        this.preview_name = preview_name;
    }

    public String getClick_hide_new() {
        return click_hide_new;
    }

    public void setClick_hide_new(String click_hide_new) {
        this.click_hide_new = click_hide_new;
    }

    public String getIcon_new() {
        return icon_new;
    }

    public void setIcon_new(String icon_new) {
        this.icon_new = icon_new;
    }

    public boolean isNewIsShow() {
        return newIsShow;
    }

    public void setNewIsShow(boolean newIsShow) {
        this.newIsShow = newIsShow;
    }

    public String getBg_id() {
        return bg_id;
    }

    public void setBg_id(String bg_id) {
        this.bg_id = bg_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getS_bg() {
        return s_bg;
    }

    public void setS_bg(String s_bg) {
        this.s_bg = s_bg;
    }

    public String getB_bg() {
        return b_bg;
    }

    public void setB_bg(String b_bg) {
        this.b_bg = b_bg;
    }

    public String getSvga_bg() {
        return svga_bg;
    }

    public void setSvga_bg(String svga_bg) {
        this.svga_bg = svga_bg;
    }

    public String getBg_url_time() {
        return bg_url_time;
    }

    public void setBg_url_time(String bg_url_time) {
        this.bg_url_time = bg_url_time;
    }

    public String getIn_use() {
        return in_use;
    }

    public void setIn_use(String in_use) {
        this.in_use = in_use;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getLock_desc() {
        return lock_desc;
    }

    public void setLock_desc(String lock_desc) {
        this.lock_desc = lock_desc;
    }

    public String getLock_toast() {
        return lock_toast;
    }

    public void setLock_toast(String lock_toast) {
        this.lock_toast = lock_toast;
    }

    public String getShow_new() {
        return show_new;
    }

    public void setShow_new(String show_new) {
        this.show_new = show_new;
    }

    public AudioRoomButtonBean getComfirm_popo() {
        return comfirm_popo;
    }

    public void setComfirm_popo(AudioRoomButtonBean comfirm_popo) {
        this.comfirm_popo = comfirm_popo;
    }

}
