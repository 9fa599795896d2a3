package com.obdario.find.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间活动入口: an activity badge of a live or audio room (id, type, image, link, end time in
 * seconds and its colour, the slot it takes) and the users listed under it.
 */
public class AdLiveEntity implements Serializable {

    public String act_id;
    public String act_type;
    public String act_img;
    public String act_url;
    public String act_endtime;
    public String act_timecolor;
    public String position;
    public List<AdLiveItem> act_list;

    /** 活动上的用户 */
    public static class AdLiveItem implements Serializable {
        public String userid;
        public String nickname;
        public String nickname_color;
        /** The user's score on the activity, and its colour */
        public String num1;
        public String num1_color;
    }
}
