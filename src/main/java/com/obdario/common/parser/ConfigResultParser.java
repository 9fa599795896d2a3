package com.obdario.common.parser;

import com.obdario.common.router.ConfigResponseParser;

/**
 * Reads the app's settings answer (getconfig.php) into the stored preferences
 * (ConfigResponseParser under the name the first registration screen uses).
 */
public class ConfigResultParser extends ConfigResponseParser {

    /** isHaveKey as ConfigResponseParser.parseConfig takes it. */
    public void parse(String jsonStr, boolean isHaveKey) {
        parseConfig(jsonStr, isHaveKey);
    }
}
