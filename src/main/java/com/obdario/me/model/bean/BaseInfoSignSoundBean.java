/*
 * Carries the sign-sound tip text and its list of tips; both start null and are read or written
 * only through the plain accessors.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfoSignSoundBean implements Serializable {

    public String signsoundTips;
    public List<String> signsoundListTips;

    public List<String> getSignsoundListTips() {
        return signsoundListTips;
    }

    public String getSignsoundTips() {
        return signsoundTips;
    }

    public void setSignsoundListTips(List<String> signsoundListTips) {
        this.signsoundListTips = signsoundListTips;
    }

    public void setSignsoundTips(String signsoundTips) {
        this.signsoundTips = signsoundTips;
    }
}
