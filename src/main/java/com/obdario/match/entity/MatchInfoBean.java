package com.obdario.match.entity;

import java.io.Serializable;

public class MatchInfoBean implements Serializable {

    private String bg;
    private String title;
    private String top_tips;
    private String top_tips_animation;
    private String web_url;
    private String sp_star_bg;
    private String sp_bg_qiu1;
    private String sp_bg_qiu2;
    private String sp_bg_qiu3;
    private String sp_bg_qiu4;
    private String sp_bg_qiu5;
    private String first_interval_times;

    public String getBg() {
        return bg;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_tips() {
        return top_tips;
    }

    public String getTop_tips_animation() {
        return top_tips_animation;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getSp_star_bg() {
        return sp_star_bg;
    }

    public String getSp_bg_qiu1() {
        return sp_bg_qiu1;
    }

    public String getSp_bg_qiu2() {
        return sp_bg_qiu2;
    }

    public String getSp_bg_qiu3() {
        return sp_bg_qiu3;
    }

    public String getSp_bg_qiu4() {
        return sp_bg_qiu4;
    }

    public String getSp_bg_qiu5() {
        return sp_bg_qiu5;
    }

    public String getFirst_interval_times() {
        return first_interval_times;
    }
}
