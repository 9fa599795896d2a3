/*
 * Models the reply to starting a random PK in a live room: the CommonTagBean fields plus one
 * LiveRandPkBean for the button. The sample shows that button with text, text_color and show_bg.
 */
package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 直播间随机PK接口
 */

public class StartRandomPkResult extends CommonTagBean {

    /**
     * live_room_random_pk_button : {"text":"PK匹配中","text_color":"#ADADAD","show_bg":"1"}
     */

    public LiveRandPkBean live_room_random_pk_button;

    public LiveRandPkBean getLive_room_random_pk_button() {
        return live_room_random_pk_button;
    }

    public void setLive_room_random_pk_button(LiveRandPkBean live_room_random_pk_button) {
        this.live_room_random_pk_button = live_room_random_pk_button;
    }

}
