/*
 * Holds one mount or product entry, with mount fields (id, carname, gold, timelong) next to
 * product fields (product_id, pric, market_price, pay_modes) like those in the inline JSON sample.
 * Every value is a String, including prices and counts, so arithmetic needs parsing first. Most
 * fields start as an empty string, so reads return "" rather than null until overwritten. isSelect
 * starts as "0", and my_icon_image and comefrom start null. toString prints a fixed, hand-written
 * list of fields.
 */
package com.obdario.live.entity;

import java.io.Serializable;

public class LiveCar implements Serializable {
    public String id="";//座驾ID
    public String carname="";//座驾名称
    public String gold="";//金币数量
    public String goldtxt="";//金币数量描述
    public String pic="";//图片地址
    public String pic_small="";//缩略图地址
    public String text="";//描述
    public String timelong="";//持续时长
    /**
     * isSelect is a string flag starting at "0", not a boolean. Compare it with equals, since the
     * setter may store any string, including null.
     */
    public String isSelect = "0";
    public String endtime = "";
    public String isshow = "";
    public String gifttype = "";

    //{"product_id":"33","product_pic":"","product_pic_small":"","pric":"26","market_price":"38","name":"蒲公英","id":"33","pic":"1556878500972.svga","text":"38","gifttype":"svga"},
    public String product_id = "";
    public String product_pic = "";
    /**
     * pric and market_price are text, for example "26" and "38" in the sample. Comparing them as
     * strings orders "100" before "26", so parse them before comparing.
     */
    public String pric = "";
    public String market_price = "";
    public String pic_tag = "";
    public String pay_modes = "";
    public String title = "";
    /**
     * my_icon_image and comefrom have no initializer, so unlike the fields above they read null
     * until set.
     */
    public String my_icon_image;
    public String comefrom;

    public String getCarname() {
        return carname;
    }

    public String getComefrom() {
        return comefrom;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getGifttype() {
        return gifttype;
    }

    public String getGold() {
        return gold;
    }

    public String getGoldtxt() {
        return goldtxt;
    }

    public String getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getIsshow() {
        return isshow;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getMy_icon_image() {
        return my_icon_image;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPic() {
        return pic;
    }

    public String getPic_small() {
        return pic_small;
    }

    public String getPic_tag() {
        return pic_tag;
    }

    public String getPric() {
        return pric;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_pic() {
        return product_pic;
    }

    public String getText() {
        return text;
    }

    public String getTimelong() {
        return timelong;
    }

    public String getTitle() {
        return title;
    }

    public void setCarname(String carname) {
        this.carname = carname;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGoldtxt(String goldtxt) {
        this.goldtxt = goldtxt;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public void setMy_icon_image(String my_icon_image) {
        this.my_icon_image = my_icon_image;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic_small(String pic_small) {
        this.pic_small = pic_small;
    }

    public void setPic_tag(String pic_tag) {
        this.pic_tag = pic_tag;
    }

    public void setPric(String pric) {
        this.pric = pric;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_pic(String product_pic) {
        this.product_pic = product_pic;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTimelong(String timelong) {
        this.timelong = timelong;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints 19 of the 21 fields in declaration order, leaving out my_icon_image and comefrom. A
     * new instance prints isSelect='0' and empty quotes for the rest. New fields must be added
     * here by hand.
     */
    @Override
    public String toString() {
        return "LiveCar{" +
                "id='" + id + '\'' +
                ", carname='" + carname + '\'' +
                ", gold='" + gold + '\'' +
                ", goldtxt='" + goldtxt + '\'' +
                ", pic='" + pic + '\'' +
                ", pic_small='" + pic_small + '\'' +
                ", text='" + text + '\'' +
                ", timelong='" + timelong + '\'' +
                ", isSelect='" + isSelect + '\'' +
                ", endtime='" + endtime + '\'' +
                ", isshow='" + isshow + '\'' +
                ", gifttype='" + gifttype + '\'' +
                ", product_id='" + product_id + '\'' +
                ", product_pic='" + product_pic + '\'' +
                ", pric='" + pric + '\'' +
                ", market_price='" + market_price + '\'' +
                ", pic_tag='" + pic_tag + '\'' +
                ", pay_modes='" + pay_modes + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
