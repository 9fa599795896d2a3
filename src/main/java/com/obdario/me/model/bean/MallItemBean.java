/*
 * Describes one item in a list of goods. Every server value is kept as text, and two boolean flags
 * do not appear in the sample payload. Setters store values unchanged, so any parsing, such as
 * turning prices or counts into numbers, falls to the caller.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * The sample below lists most payload keys with their text values; img, img_svga, tag_url and
 * detail_url are fields with no sample entry.
 */
public class MallItemBean implements Serializable {
    /**
     "like_cnt": "1",
     "category": "其他",
     "id": "5913",
     "name": "春日限定新衣",
     "type": "1",
     "set_top": "0",
     "current_price": "18",
     "original_price": "30",
     "send_count": "0",
     "inventory": "10000",
     "cover_desc": "最强新衣",
     "order_type": "0",
     "order_by": "",
     "corner_mark": "最新",
     "sell_out": "0",
     "jifen_color": "#d86f44",
     "old_price": "",
     */
    public String img;
    public String like_cnt;
    public String category;
    public String img_svga;
    public String id;
    public String name;
    public String type;
    public String set_top;
    /**
     * Prices are strings. The sample gives current_price "18" and original_price "30", which
     * Integer.parseInt turns into 18 and 30, a difference of 12. Parse before comparing: as text,
     * "18" sorts after "120".
     */
    public String current_price;
    public String original_price;
    public String send_count;
    /**
     * inventory and send_count are also text, such as "10000" and "0" in the sample, so a stock
     * check needs parsing first.
     */
    public String inventory;
    public String cover_desc;
    public String order_type;
    public String order_by;
    public String tag_url;
    public String corner_mark;
    /**
     * sell_out and set_top arrive as text such as "0" in the sample, so test them with equals, not
     * as booleans.
     */
    public String sell_out;
    /**
     * Holds a color as text in the #rrggbb form the sample shows, so it must be converted to a
     * color value before drawing with it.
     */
    public String jifen_color;
    /**
     * The sample gives old_price as an empty string, so it can be empty even when present;
     * Integer.parseInt on "" throws NumberFormatException.
     */
    public String old_price;
    public String detail_url;
    /**
     * isHide and isLast are not in the sample payload. They start false and change only through
     * setHide and setLast. Because of their bean-style accessor names, a property-based reader
     * sees them as hide and last, while a field-based reader sees isHide and isLast.
     */
    public boolean isHide;
    public boolean isLast;

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public String getCategory() {
        return category;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public String getCover_desc() {
        return cover_desc;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getImg_svga() {
        return img_svga;
    }

    public String getInventory() {
        return inventory;
    }

    public String getJifen_color() {
        return jifen_color;
    }

    public String getLike_cnt() {
        return like_cnt;
    }

    public String getName() {
        return name;
    }

    public String getOld_price() {
        return old_price;
    }

    public String getOrder_by() {
        return order_by;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOriginal_price() {
        return original_price;
    }

    public String getSell_out() {
        return sell_out;
    }

    public String getSend_count() {
        return send_count;
    }

    public String getSet_top() {
        return set_top;
    }

    public String getTag_url() {
        return tag_url;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCorner_mark(String corner_mark) {
        this.corner_mark = corner_mark;
    }

    public void setCover_desc(String cover_desc) {
        this.cover_desc = cover_desc;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_svga(String img_svga) {
        this.img_svga = img_svga;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public void setJifen_color(String jifen_color) {
        this.jifen_color = jifen_color;
    }

    public void setLike_cnt(String like_cnt) {
        this.like_cnt = like_cnt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setOrder_by(String order_by) {
        this.order_by = order_by;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setOriginal_price(String original_price) {
        this.original_price = original_price;
    }

    public void setSell_out(String sell_out) {
        this.sell_out = sell_out;
    }

    public void setSend_count(String send_count) {
        this.send_count = send_count;
    }

    public void setSet_top(String set_top) {
        this.set_top = set_top;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public void setType(String type) {
        this.type = type;
    }
}
