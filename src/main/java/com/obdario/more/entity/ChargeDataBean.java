/*
 * Charge-settings data that extends CommonTagBean with footer lines, a nested list of ChargeBean
 * entries, a value with its description, and four separate DialogButton popups: a general one plus
 * voice, video and video-invite. It only stores these fields and returns them through getters and
 * setters.
 */
package com.obdario.more.entity;

import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.List;

public class ChargeDataBean extends CommonTagBean {
    /**
     * The getter returns the same list object that was set, not a copy.
     */
    private List<String> bottom_text; //底部文字
    /**
     * Nested list where each inner list is one group of ChargeBean entries; either level may be
     * null or empty, since nothing here fills them.
     */
    private List<List<ChargeBean>> data;   //数据
    private DialogButton pop;  //弹框
    private String value;   //值
    private String value_desc;  //数值描述
    private DialogButton video_invite_popup;   //视频邀请弹框
    private DialogButton video_popup;      //视频弹框
    private DialogButton voice_popup;  //语音弹框

    public List<String> getBottom_text() {
        return bottom_text;
    }

    public List<List<ChargeBean>> getData() {
        return data;
    }

    public DialogButton getPop() {
        return pop;
    }

    public String getValue() {
        return value;
    }

    public String getValue_desc() {
        return value_desc;
    }

    public DialogButton getVideo_invite_popup() {
        return video_invite_popup;
    }

    public DialogButton getVideo_popup() {
        return video_popup;
    }

    public DialogButton getVoice_popup() {
        return voice_popup;
    }

    public void setBottom_text(List<String> bottom_text) {
        this.bottom_text = bottom_text;
    }

    public void setData(List<List<ChargeBean>> data) {
        this.data = data;
    }

    public void setPop(DialogButton pop) {
        this.pop = pop;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue_desc(String value_desc) {
        this.value_desc = value_desc;
    }

    public void setVideo_invite_popup(DialogButton video_invite_popup) {
        this.video_invite_popup = video_invite_popup;
    }

    public void setVideo_popup(DialogButton video_popup) {
        this.video_popup = video_popup;
    }

    public void setVoice_popup(DialogButton voice_popup) {
        this.voice_popup = voice_popup;
    }
}
