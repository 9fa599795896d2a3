package com.obdario.marriage.search;

/**
 * State of publishing a marriage proposal for this session: whether a submit is running, and
 * whether one was submitted already (then my tab opens no draft again).
 */
public class DartManager {

    private static final DartManager INSTANCE = new DartManager();

    private volatile boolean publishing;
    private volatile boolean submitted;

    private DartManager() {
    }

    public static DartManager getInstance() {
        return INSTANCE;
    }

    public boolean isPublishing() {
        return publishing;
    }

    public void setPublishing(boolean publishing) {
        this.publishing = publishing;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }
}
