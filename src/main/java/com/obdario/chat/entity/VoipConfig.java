/*
 * Serializable configuration for voice and video calls: a gold limit, alert and wait times for
 * voice and video, a video dating match wait time, an enable flag, tip texts and a list of ad
 * strings. Values are only stored and returned; int fields start at 0 and the strings and the list
 * at null until set, and nothing here checks ranges or units.
 */
package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class VoipConfig implements Serializable {
    private String video_voip_tips;
    private int limit_gold;
    private int alert_time;
    private int wait_time;
    private int video_wait_time;
    private int video_alert_time;
    private String voip_tips;
    /**
     * An int flag, 0 by default; this class does not decide which values mean enabled.
     */
    private int voip_enable;
    private String voip_audio_show;
    /**
     * getVoip_ad returns this same list object and setVoip_ad stores the given one, so changes
     * made through either reference are seen by both.
     */
    private List<String> voip_ad;
    private String set_mobile_tips;
    private int video_dating_match_wait_time;

    public String getVideo_voip_tips() {
        return video_voip_tips;
    }

    public void setVideo_voip_tips(String video_voip_tips) {
        this.video_voip_tips = video_voip_tips;
    }

    public int getLimit_gold() {
        return limit_gold;
    }

    public void setLimit_gold(int limit_gold) {
        this.limit_gold = limit_gold;
    }

    public int getAlert_time() {
        return alert_time;
    }

    public void setAlert_time(int alert_time) {
        this.alert_time = alert_time;
    }

    public int getWait_time() {
        return wait_time;
    }

    public void setWait_time(int wait_time) {
        this.wait_time = wait_time;
    }

    public int getVideo_wait_time() {
        return video_wait_time;
    }

    public void setVideo_wait_time(int video_wait_time) {
        this.video_wait_time = video_wait_time;
    }

    public int getVideo_alert_time() {
        return video_alert_time;
    }

    public void setVideo_alert_time(int video_alert_time) {
        this.video_alert_time = video_alert_time;
    }

    public String getVoip_tips() {
        return voip_tips;
    }

    public void setVoip_tips(String voip_tips) {
        this.voip_tips = voip_tips;
    }

    public int getVoip_enable() {
        return voip_enable;
    }

    public void setVoip_enable(int voip_enable) {
        this.voip_enable = voip_enable;
    }

    public String getVoip_audio_show() {
        return voip_audio_show;
    }

    public void setVoip_audio_show(String voip_audio_show) {
        this.voip_audio_show = voip_audio_show;
    }

    public List<String> getVoip_ad() {
        return voip_ad;
    }

    public void setVoip_ad(List<String> voip_ad) {
        this.voip_ad = voip_ad;
    }

    public String getSet_mobile_tips() {
        return set_mobile_tips;
    }

    public void setSet_mobile_tips(String set_mobile_tips) {
        this.set_mobile_tips = set_mobile_tips;
    }

    /**
     * Defaults to 0 when never set, like the other time fields.
     */
    public int getVideo_dating_match_wait_time() {
        return video_dating_match_wait_time;
    }

    public void setVideo_dating_match_wait_time(int video_dating_match_wait_time) {
        this.video_dating_match_wait_time = video_dating_match_wait_time;
    }
}
