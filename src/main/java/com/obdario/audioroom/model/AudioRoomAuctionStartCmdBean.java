/*
 * Groups the fields of one auction-start command: a guest-info bean, a per-role middle-button
 * config, a guest-operation bean borrowed from AudioRoomInfoBean, a wait-guest bean and three
 * strings. The outer bean and its nested MiddleButtonConfigBean only store and return what they
 * are given, and no method derives a value or checks one field against another.
 */
package com.obdario.audioroom.model;

import java.io.Serializable;

public class AudioRoomAuctionStartCmdBean implements Serializable {

    private AudioRoomGuestInfoBean guest_info;
    private MiddleButtonConfigBean middle_button_config;
    /**
     * Typed with AudioRoomInfoBean's nested class, so any change to that class changes what this
     * field carries.
     */
    private AudioRoomInfoBean.GuestOperateBean guest_operate;
    private String guest_userid;
    private String refresh_post;
    /**
     * A String rather than a boolean, so which text counts as on is decided by the code that reads
     * it.
     */
    private String skip_paipai_animation;
    /**
     * Null until setWait_guest is called, because no default object is created here.
     */
    private WaitGuestBean wait_guest;

    public AudioRoomGuestInfoBean getGuest_info() {
        return guest_info;
    }

    public void setGuest_info(AudioRoomGuestInfoBean guest_info) {
        this.guest_info = guest_info;
    }

    public MiddleButtonConfigBean getMiddle_button_config() {
        return middle_button_config;
    }

    public void setMiddle_button_config(MiddleButtonConfigBean middle_button_config) {
        this.middle_button_config = middle_button_config;
    }

    public AudioRoomInfoBean.GuestOperateBean getGuest_operate() {
        return guest_operate;
    }

    public void setGuest_operate(AudioRoomInfoBean.GuestOperateBean guest_operate) {
        this.guest_operate = guest_operate;
    }

    public String getGuest_userid() {
        return guest_userid;
    }

    public void setGuest_userid(String guest_userid) {
        this.guest_userid = guest_userid;
    }

    public String getRefresh_post() {
        return refresh_post;
    }

    public void setRefresh_post(String refresh_post) {
        this.refresh_post = refresh_post;
    }

    public String getSkip_paipai_animation() {
        return skip_paipai_animation;
    }

    public void setSkip_paipai_animation(String skip_paipai_animation) {
        this.skip_paipai_animation = skip_paipai_animation;
    }

    public WaitGuestBean getWait_guest() {
        return wait_guest;
    }

    public void setWait_guest(WaitGuestBean wait_guest) {
        this.wait_guest = wait_guest;
    }



    /**
     * Holds three MiddleButtonBean entries under the guest, homeowner and other keys. Choosing
     * among them happens outside this class, and any of the three may be null.
     */
    public static class MiddleButtonConfigBean implements Serializable {

        private AudioRoomInfoBean.MiddleButtonBean guest;
        private AudioRoomInfoBean.MiddleButtonBean homeowner;
        private AudioRoomInfoBean.MiddleButtonBean other;

        public AudioRoomInfoBean.MiddleButtonBean getGuest() {
            return guest;
        }

        public void setGuest(AudioRoomInfoBean.MiddleButtonBean guest) {
            this.guest = guest;
        }

        public AudioRoomInfoBean.MiddleButtonBean getHomeowner() {
            return homeowner;
        }

        public void setHomeowner(AudioRoomInfoBean.MiddleButtonBean homeowner) {
            this.homeowner = homeowner;
        }

        public AudioRoomInfoBean.MiddleButtonBean getOther() {
            return other;
        }

        public void setOther(AudioRoomInfoBean.MiddleButtonBean other) {
            this.other = other;
        }
    }


}
