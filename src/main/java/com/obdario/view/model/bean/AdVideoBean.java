/*
 * Carries one ad-video configuration as public, mutable fields, nearly all of them strings plus
 * one nested DialogButton, read and assigned directly with no accessors. toString renders most of
 * those fields as one line of text.
 */
package com.obdario.view.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class AdVideoBean extends BaseBean {

    /**
     * If instances go through Java serialization, this fixed value is the class version that is
     * checked, so old streams still load after compatible field changes.
     */
    private static final long serialVersionUID = 9115728656122652803L;
    public String complete_income;
    public String unit;
    public String ad_id;
    public String tag;
    public String button_desc;
    public String title;
    public String type;
    public String pre_ad_id;
    public String zj_ad_id;
    public String zj_pre_ad_id;
    public String gdt_ad_id;
    public String gdt_pre_ad_id;
    public String trigger;
    public String style_type;
    public String icon;
    public String desc;
    public String reward_title;
    public String close_web;
    public String double_desc;
    public String red_packet_new;//互仆红包新版本的图标
    public String tag_text_icon;
    /**
     * The only non-string field; it is a nested object reference and, like every field here, stays
     * null until assigned.
     */
    public DialogButton dialog;

    /**
     * Wraps each listed value in single quotes and prints a null field as 'null'; reward_title,
     * red_packet_new and dialog are not part of the output.
     */
    @Override
    public String toString() {
        return "AdVideoBean{" +
                "complete_income='" + complete_income + '\'' +
                ", unit='" + unit + '\'' +
                ", ad_id='" + ad_id + '\'' +
                ", tag='" + tag + '\'' +
                ", button_desc='" + button_desc + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", pre_ad_id='" + pre_ad_id + '\'' +
                ", zj_ad_id='" + zj_ad_id + '\'' +
                ", zj_pre_ad_id='" + zj_pre_ad_id + '\'' +
                ", gdt_ad_id='" + gdt_ad_id + '\'' +
                ", gdt_pre_ad_id='" + gdt_pre_ad_id + '\'' +
                ", trigger='" + trigger + '\'' +
                ", style_type='" + style_type + '\'' +
                ", icon='" + icon + '\'' +
                ", desc='" + desc + '\'' +
                ", close_web='" + close_web + '\'' +
                ", double_desc='" + double_desc + '\'' +
                ", tag_text_icon='" + tag_text_icon + '\'' +
                '}';
    }
}
