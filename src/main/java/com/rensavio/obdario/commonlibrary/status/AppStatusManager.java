package com.rensavio.obdario.commonlibrary.status;

/**
 * The app's start status: -1 until the start page (or a link entry) sets it, so a screen that the
 * system restores in a new process sees -1 and restarts the app through the start page.
 */
public class AppStatusManager {

    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private volatile int appStatus = -1;

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }

    public void setStatus(int status) {
        setAppStatus(status);
    }
}
