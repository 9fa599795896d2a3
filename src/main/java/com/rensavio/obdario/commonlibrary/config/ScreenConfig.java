package com.rensavio.obdario.commonlibrary.config;

import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;

/**
 * Screen adaptation state for dialogs. Adaptation is enabled on a foldable device
 * (CommonDialogManager's loaded flag), and dialogs wrap their height while the fold screen is
 * open (its pending flag): in that state BaseDialog.resolveHeight would stretch a dialog to the
 * full screen height.
 */
public class ScreenConfig {

    private static volatile ScreenConfig instance;

    private ScreenConfig() {
    }

    public static ScreenConfig getInstance() {
        if (instance == null) {
            synchronized (ScreenConfig.class) {
                if (instance == null) {
                    instance = new ScreenConfig();
                }
            }
        }
        return instance;
    }

    public boolean isAdaptEnabled() {
        return CommonDialogManager.getInstance().isLoaded();
    }

    public boolean isWrapHeight() {
        return CommonDialogManager.getInstance().isPending();
    }
}
