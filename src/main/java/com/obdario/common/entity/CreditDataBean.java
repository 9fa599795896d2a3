/*
 * Carries one balance and promotion entry as strings: the amount fields usemoney and goldcoin, a
 * type, an icon, three slogans and a font size for gold_slogan, all set and returned unchanged.
 */
package com.obdario.common.entity;

import java.io.Serializable;

public class CreditDataBean implements Serializable {
    /**
     * usemoney and goldcoin are text, so adding or comparing them needs parsing first; as strings
     * "9".compareTo("10") is positive, which puts 9 after 10 when ordering amounts.
     */
    private String usemoney;
    private String goldcoin;
    private String type;
    private String icon;
    private String jiaoyou_slogan;
    private String gold_slogan;
    private String jifen_slogan;
    /**
     * gold_slogan_font_size is text too, and gold_slogan is the only slogan with such a field;
     * jiaoyou_slogan and jifen_slogan carry no size of their own.
     */
    private String gold_slogan_font_size;


    public String getGold_slogan() {
        return gold_slogan;
    }

    public String getGold_slogan_font_size() {
        return gold_slogan_font_size;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getIcon() {
        return icon;
    }

    public String getJiaoyou_slogan() {
        return jiaoyou_slogan;
    }

    public String getJifen_slogan() {
        return jifen_slogan;
    }

    public String getType() {
        return type;
    }

    public String getUsemoney() {
        return usemoney;
    }

    public void setGold_slogan(String gold_slogan) {
        this.gold_slogan = gold_slogan;
    }

    public void setGold_slogan_font_size(String gold_slogan_font_size) {
        this.gold_slogan_font_size = gold_slogan_font_size;
    }

    public void setGoldcoin(String goldcoin) {
        this.goldcoin = goldcoin;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJiaoyou_slogan(String jiaoyou_slogan) {
        this.jiaoyou_slogan = jiaoyou_slogan;
    }

    public void setJifen_slogan(String jifen_slogan) {
        this.jifen_slogan = jifen_slogan;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsemoney(String usemoney) {
        this.usemoney = usemoney;
    }
}
