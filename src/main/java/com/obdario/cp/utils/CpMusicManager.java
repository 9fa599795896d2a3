/*
 * Keeps one process-wide CpMusicHelper, so any caller can hand it in with setMusicHelper and later
 * stop it with release.
 */
package com.obdario.cp.utils;

public class CpMusicManager {

    private volatile static CpMusicManager instance = null;

    private CpMusicHelper musicHelper;

    public static CpMusicManager getInstance() {
        if (instance == null) {
            synchronized (CpMusicManager.class) {
                if (instance == null) {
                    instance = new CpMusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Destroys the helper and drops the reference. A second call, or a call with no helper set,
     * does nothing.
     */
    public void release() {
        if (musicHelper != null) {
            musicHelper.onDestroy();
            musicHelper = null;
        }
    }

    public void setMusicHelper(CpMusicHelper musicHelper) {
        this.musicHelper = musicHelper;
    }

}
