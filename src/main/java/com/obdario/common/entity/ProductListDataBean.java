/*
 * Describes one purchasable product for display and payment: identifiers, price and currency,
 * titles with their colours and font settings, tags, pay modes and per-channel discount labels.
 * Every value, including price, sizes, colours and the selected flag, is held as a string and
 * returned unchanged, so callers parse and check it themselves. Most accessors follow the
 * snake_case field names; the two discount labels are the exception and use their own method
 * names.
 */
package com.obdario.common.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field set changes the derived one and breaks
 * reading instances serialized under the old shape.
 */
public class ProductListDataBean implements Serializable {

    private String ali_reduce_text;//支付宝立减优惠标注文案
    private String appstore_buyid;  //IAP内购购买id
    private String currency;        //货币符号
    /**
     * A string flag, not a boolean; null when absent.
     */
    private String default_selected;//是否默认选中
    private String description;     //描述
    private String dynamic_tag;     //动态标签
    private String icon;            //图标
    /**
     * id and appstore_buyid are separate identifiers; neither is derived from the other here.
     */
    private String id;              //商品id
    private String list_title;      //列表标题
    private String list_title_font_bold; //列表标题字体是否加粗
    private String list_title_font_size; //列表标题大小
    /**
     * pay_modes is a single string field; this class does not split or validate it.
     */
    private String pay_modes;       //支付方式
    /**
     * price is text, so arithmetic needs parsing first; a value such as "6.00" stays exactly that
     * string, trailing zeros included.
     */
    private String price;           //价格
    private String price_text;      //价格描述
    /**
     * Font sizes are strings too; a caller converting "14" to a number must handle null and
     * non-numeric values.
     */
    private String price_text_font_size;    //价格描述字体大小
    private String price_text_tag;          //价格描述标签
    private String price_text_tag_font_size;//价格描述标签字体大小
    private String static_tag;              //静态标签
    private String subtitle;                //副标题
    /**
     * Colours are stored as raw strings with no format check.
     */
    private String subtitle_color;          //副标题颜色
    private String subtitle_font_size;      //副标题字体大小
    private String title;                   //标题
    private String title_color;             //标题颜色
    private String wx_reduce_text;          //微信立减优惠标注文案

    public String getAli_reduce_text() {
        return ali_reduce_text;
    }

    public String getAppstore_buyid() {
        return appstore_buyid;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDefault_selected() {
        return default_selected;
    }

    public String getDescription() {
        return description;
    }

    public String getDynamic_tag() {
        return dynamic_tag;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getList_title() {
        return list_title;
    }

    public String getList_title_font_bold() {
        return list_title_font_bold;
    }

    public String getList_title_font_size() {
        return list_title_font_size;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public String getPrice_text_font_size() {
        return price_text_font_size;
    }

    public String getPrice_text_tag() {
        return price_text_tag;
    }

    public String getPrice_text_tag_font_size() {
        return price_text_tag_font_size;
    }

    public String getStatic_tag() {
        return static_tag;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle_color() {
        return subtitle_color;
    }

    public String getSubtitle_font_size() {
        return subtitle_font_size;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    /**
     * The getter for wx_reduce_text is named getWxReduceText, not getWx_reduce_text, so bean-style
     * lookup sees this property as wxReduceText.
     */
    public String getWxReduceText() {
        return wx_reduce_text;
    }

    /**
     * ali_reduce_text is written through setAiLiPayReduceText but read through getAli_reduce_text;
     * the two names differ, so bean-style lookup treats them as separate properties, one
     * write-only and one read-only.
     */
    public void setAiLiPayReduceText(String ali_reduce_text) {
        this.ali_reduce_text = ali_reduce_text;
    }

    public void setAppstore_buyid(String appstore_buyid) {
        this.appstore_buyid = appstore_buyid;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDefault_selected(String default_selected) {
        this.default_selected = default_selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDynamic_tag(String dynamic_tag) {
        this.dynamic_tag = dynamic_tag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList_title(String list_title) {
        this.list_title = list_title;
    }

    public void setList_title_font_bold(String list_title_font_bold) {
        this.list_title_font_bold = list_title_font_bold;
    }

    public void setList_title_font_size(String list_title_font_size) {
        this.list_title_font_size = list_title_font_size;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public void setPrice_text_font_size(String price_text_font_size) {
        this.price_text_font_size = price_text_font_size;
    }

    public void setPrice_text_tag(String price_text_tag) {
        this.price_text_tag = price_text_tag;
    }

    public void setPrice_text_tag_font_size(String price_text_tag_font_size) {
        this.price_text_tag_font_size = price_text_tag_font_size;
    }

    public void setStatic_tag(String static_tag) {
        this.static_tag = static_tag;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitle_color(String subtitle_color) {
        this.subtitle_color = subtitle_color;
    }

    public void setSubtitle_font_size(String subtitle_font_size) {
        this.subtitle_font_size = subtitle_font_size;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    /**
     * Pairs with getWxReduceText; both use the same camel-case name.
     */
    public void setWxReduceText(String wx_reduce_text) {
        this.wx_reduce_text = wx_reduce_text;
    }
}
