package com.obdario.threestone.utils;

/**
 * The type Music manager.
 */
public class MusicManager {


    /**
     * volatile so other threads never see a partly constructed instance through the unlocked first
     * check.
     */
    private volatile static MusicManager instance;
    private MusicHelper musicHelper;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static MusicManager getInstance() {
        // The outer check skips locking once created. The inner check stops two threads from each
        // creating one.
        if (instance == null) {
            synchronized (MusicManager.class) {
                if (instance == null) {
                    instance = new MusicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Gets music helper.
     *
     * @return the music helper
     */
    public MusicHelper getMusicHelper() {
        return musicHelper;
    }

    /**
     * Sets music helper.
     *
     * @param musicHelper the music helper
     */
    public void setMusicHelper(MusicHelper musicHelper) {
        this.musicHelper = musicHelper;
    }

    /**
     * Release.
     */
    public void release() {
        // After release, getMusicHelper returns null until setMusicHelper is called again.
        if (musicHelper != null) {
            musicHelper.onDestroy();
            musicHelper = null;
        }
    }

    /**
     * Forgets the registered helper without destroying it (its owner destroys it).
     */
    public void clear() {
        musicHelper = null;
    }
}
