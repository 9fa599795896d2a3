package com.obdario.view.manager;

/**
 * Whether the main screen is in the foreground; the main screen sets it on resume and pause.
 */
public class ForegroundStateManager {

    private static volatile ForegroundStateManager instance;

    private volatile boolean foreground = false;

    private ForegroundStateManager() {
    }

    public static ForegroundStateManager getInstance() {
        if (instance == null) {
            synchronized (ForegroundStateManager.class) {
                if (instance == null) {
                    instance = new ForegroundStateManager();
                }
            }
        }
        return instance;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }
}
