package com.obdario.common.config;

import com.obdario.common.router.ConfigResponseParser;

/** The config answer's parser under the registration screen's name (ConfigResponseParser's). */
public class ConfigParser extends ConfigResponseParser {

    public void parseConfig(String jsonStr, boolean isHaveKey, int liveOrVideo, boolean up1WhenErrno0, String logCurUserId) {
        applyBeautyConfig(jsonStr, isHaveKey, liveOrVideo, up1WhenErrno0, logCurUserId);
    }
}
