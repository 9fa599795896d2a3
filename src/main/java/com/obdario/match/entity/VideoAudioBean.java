package com.obdario.match.entity;

import java.io.Serializable;

public class VideoAudioBean implements Serializable {

    private MatchInfoBean video_match;
    private MatchInfoBean voice_match;

    public MatchInfoBean getVideo_match() {
        return video_match;
    }

    public MatchInfoBean getVoice_match() {
        return voice_match;
    }
}
