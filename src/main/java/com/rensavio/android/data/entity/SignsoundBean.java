/*
 * Carries the voice-signature response as strings: a local path, a network path, a duration and a
 * review status, plus an isRunning flag that starts false and is kept for resetting playback.
 * Implements Serializable so the whole object can be serialized.
 */
package com.rensavio.android.data.entity;

import java.io.Serializable;

/**
 *
 * UserSignsound: 获取语音签名 返回数据
 */
public class SignsoundBean implements Serializable {
    public String signsound;//语音签名PATH 如果status=0就是空,如果status=1就不是空

    public String signsound_net;//网络路径
    /**
     * The duration is a string, so numeric use needs parsing.
     */
    public String signsoundtime;//语音时间
    /**
     * The status is compared as text, for example "1" for certified, not as an int.
     */
    public String status;//语音状态 0:没认证 1:已认证 2:审核中 3:审核失败 4:系统录制中


    public boolean isRunning = false;//playback activity 暂停重置播放

    public String getSignsound() {
        return this.signsound;
    }

    public String getSignsound_net() {
        return this.signsound_net;
    }

    public String getSignsoundtime() {
        return this.signsoundtime;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * The boolean accessor uses the is prefix, and its setter is setRunning, not setIsRunning.
     */
    public boolean isRunning() {
        return this.isRunning;
    }

    public void setRunning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public void setSignsound(String signsound) {
        this.signsound = signsound;
    }

    public void setSignsound_net(String signsound_net) {
        this.signsound_net = signsound_net;
    }

    public void setSignsoundtime(String signsoundtime) {
        this.signsoundtime = signsoundtime;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
