/*
 * Product list response extending BaseBean. It holds ProductListDataBean items, a banner list, sub
 * text, a bulletin, a pay list, and strings for count, button corner text and SVGA, tips, the
 * selected pay, pay modes and a gold detail tag. selected_pay, pay_modes and pay_list share names
 * and types with the fields of the same names in RechargePayTypeBean.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

public class ProductListBean extends BaseBean {

    /**
     * Count is a string, not a number, so parse it before use and expect null when it is absent.
     */
    public String count;
    public String button_corner;
    public String button_corner_svga;
    public String tips_content;
    /**
     * Unlike RechargePayTypeBean, which defaults selected_pay to "wxpay", this field starts null.
     */
    public String selected_pay;
    public String pay_modes;
    public String gold_detail_tag;
    /**
     * Lists are stored and returned as the same references, with no copy, so edits by a caller
     * change this bean.
     */
    public List<ProductListDataBean> data;
    public List<CommonBannerBean> banner_list;
    /**
     * SubTextBean, BulletinBean and PayListBean have no imports, so they resolve to classes in
     * this package.
     */
    public SubTextBean sub_text;
    public BulletinBean bulletin;
    public PayListBean pay_list;

    public List<CommonBannerBean> getBanner_list() {
        return banner_list;
    }

    public BulletinBean getBulletin() {
        return bulletin;
    }

    public String getButton_corner() {
        return button_corner;
    }

    public String getButton_corner_svga() {
        return button_corner_svga;
    }

    public String getCount() {
        return count;
    }

    public List<ProductListDataBean> getData() {
        return data;
    }

    public String getGold_detail_tag() {
        return gold_detail_tag;
    }

    public PayListBean getPay_list() {
        return pay_list;
    }

    public String getPay_modes() {
        return pay_modes;
    }

    public String getSelected_pay() {
        return selected_pay;
    }

    public SubTextBean getSub_text() {
        return sub_text;
    }

    public String getTips_content() {
        return tips_content;
    }

    public void setBanner_list(List<CommonBannerBean> banner_list) {
        this.banner_list = banner_list;
    }

    public void setBulletin(BulletinBean bulletin) {
        this.bulletin = bulletin;
    }

    public void setButton_corner(String button_corner) {
        this.button_corner = button_corner;
    }

    public void setButton_corner_svga(String button_corner_svga) {
        this.button_corner_svga = button_corner_svga;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ProductListDataBean> data) {
        this.data = data;
    }

    public void setGold_detail_tag(String gold_detail_tag) {
        this.gold_detail_tag = gold_detail_tag;
    }

    public void setPay_list(PayListBean pay_list) {
        this.pay_list = pay_list;
    }

    public void setPay_modes(String pay_modes) {
        this.pay_modes = pay_modes;
    }

    public void setSelected_pay(String selected_pay) {
        this.selected_pay = selected_pay;
    }

    public void setSub_text(SubTextBean sub_text) {
        this.sub_text = sub_text;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }
}
