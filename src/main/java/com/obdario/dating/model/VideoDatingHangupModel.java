package com.obdario.dating.model;

import com.obdario.chat.entity.DialogButton;
import java.io.Serializable;
import java.util.List;

/**
 * 挂断视频约会时的挽留弹窗
 */
public class VideoDatingHangupModel implements Serializable {

    private String title;
    private String content;
    private String icon;
    private List<DialogButton> button;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public List<DialogButton> getButton() {
        return button;
    }
}
