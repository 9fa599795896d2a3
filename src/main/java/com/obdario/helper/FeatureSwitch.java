package com.obdario.helper;

import com.obdario.config.NewFlowConfig;

/** The new avatar flow's switch under the name the photo screen uses (see NewFlowConfig). */
public class FeatureSwitch {

    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isNewStyle() {
        return NewFlowConfig.getInstance().isEnabled();
    }
}
