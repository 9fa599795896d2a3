package com.obdario.config;

import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

/**
 * The server switch for the new avatar flow (the photo screens' new layout and upload): on when
 * the stored config value "common_key_avatar_new_flow" is "1", off by default.
 */
public class NewFlowConfig {

    private static final NewFlowConfig INSTANCE = new NewFlowConfig();

    public static NewFlowConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return "1".equals(PreferenceManager2.getInstance().getString("common_key_avatar_new_flow", "0"));
    }
}
