/*
 * Serializable data holder for a summon prompt: scene, title, price, polling interval, success and
 * failure texts, result type, button text and style, all kept as strings and reached only through
 * plain getters and setters.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class SummonMessage implements Serializable {
    private String scene;//推送场景
    private String title_text;//标题文案
    /**
     * Kept as a string; no numeric check is made here.
     */
    private String summon_price;//召唤云钻花费
    /**
     * Stored raw, so callers must parse it before using it as a polling delay.
     */
    private String interval;//轮询时间
    private String success;//成功文案
    private String failed;//失败文案
    /**
     * The only field with a default, "0"; all the others stay null until set.
     */
    private String successType = "0";
    private String to_button_text;//跳转按钮文案
    private String summon_style;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }

    public String getSummon_price() {
        return summon_price;
    }

    public void setSummon_price(String summon_price) {
        this.summon_price = summon_price;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFailed() {
        return failed;
    }

    public void setFailed(String failed) {
        this.failed = failed;
    }

    public String getSuccessType() {
        return successType;
    }

    public void setSuccessType(String successType) {
        this.successType = successType;
    }

    public String getTo_button_text() {
        return to_button_text;
    }

    public void setTo_button_text(String to_button_text) {
        this.to_button_text = to_button_text;
    }

    public String getSummon_style() {
        return summon_style;
    }

    public void setSummon_style(String summon_style) {
        this.summon_style = summon_style;
    }
}
