/*
 * Picks which matching screen to open and reads the stored video and audio match settings. When
 * the app config has use_match_ui equal to "1", VideoMatchActivity and AudioMatchActivity are
 * chosen, otherwise the searching activities.
 */
package com.obdario.match.util;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.match.entity.VideoAudioBean;

public class MatchActivityRouter {
    public static Class getVideoSearchActivity() {
        return isMatchUiEnabled() ? VideoMatchActivity.class : BoyVideoTalkSearchingActivity.class;
    }

    public static Class getAudioSearchActivity() {
        return isMatchUiEnabled() ? AudioMatchActivity.class : BoySearchingActivity.class;
    }


    /** 视频匹配页，同 getVideoSearchActivity */
    public static Class getVideoTalkSearchingActivity() {
        return getVideoSearchActivity();
    }

    /** 语音匹配页，同 getAudioSearchActivity */
    public static Class getSearchingActivity() {
        return getAudioSearchActivity();
    }

    // 视频/语音匹配信息
    public static VideoAudioBean getVideoAudioMatchInfo() {
        // Reads the JSON saved under this preference key and parses it with Gson; an empty value
        // returns null, so callers must handle null.
        String videoAudioMatch = PreferenceManager2.getInstance().getString("common_KEY_VIDEO_AUDIO_MATCH_INFO");
        if (StringUtils2.isNotEmpty(videoAudioMatch)) {
            return new GsonParser().parse(videoAudioMatch, VideoAudioBean.class);
        }
        return null;
    }

    /** 同 getVideoAudioMatchInfo */
    public static VideoAudioBean getVideoAudioConfig() {
        return getVideoAudioMatchInfo();
    }

    private static boolean isMatchUiEnabled() {
        // A null config bean answers false instead of throwing, which selects the searching
        // activities.
        return ApplicationBase.getAfterBean() != null
                && "1".equals(ApplicationBase.getAfterBean().getUse_match_ui());
    }
}
