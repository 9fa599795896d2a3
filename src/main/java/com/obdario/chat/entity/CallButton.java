/*
 * Groups the buttons of a call dialog, invite video, voice and video, each a CallDialogButton,
 * plus a text flag for showing a cancel option. It only stores what it is given.
 */
package com.obdario.chat.entity;

import java.io.Serializable;

public class CallButton implements Serializable {
    /**
     * Fixed at 1L, so serialized copies stay readable while the fields keep compatible types. An
     * incompatible field change needs a new value here.
     */
    private static final long serialVersionUID = 1L;

    /**
     * invite_video_button : {"tag":"invite_video_button","title":"视频","type":"invite_video_button"}
     * voice_button : {"tag":"submit","title":"语音","type":"voice_button"}
     * video_button : {"tag":"invite_video_button","title":"视频","type":"video_button"}
     */

    private CallDialogButton invite_video_button;
    private CallDialogButton voice_button;
    private CallDialogButton video_button;
    /**
     * Kept as text, not boolean, so callers decide by comparing its string value and must allow
     * for null when it was never set.
     */
    private String is_show_cancel;

    public CallDialogButton getInvite_video_button() {
        return invite_video_button;
    }

    public void setInvite_video_button(CallDialogButton invite_video_button) {
        this.invite_video_button = invite_video_button;
    }

    public CallDialogButton getVoice_button() {
        return voice_button;
    }

    public void setVoice_button(CallDialogButton voice_button) {
        this.voice_button = voice_button;
    }

    public CallDialogButton getVideo_button() {
        return video_button;
    }

    public void setVideo_button(CallDialogButton video_button) {
        this.video_button = video_button;
    }

    public String getIs_show_cancel() {
        return is_show_cancel;
    }

    public void setIs_show_cancel(String is_show_cancel) {
        this.is_show_cancel = is_show_cancel;
    }
}
