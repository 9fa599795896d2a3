package com.obdario.live.streaming.entity;

import java.io.Serializable;

/**
 * The live beauty settings of the config reply's plms (filled by GsonParser): the beauty mode, the Camera360 key and its resource file (url, md5, expiry), and the current beauty preset.
 */
public class BeautyConfig implements Serializable {
    private String beautifymode;
    private String camera360_key;
    private String file_url;
    private String file_md5;
    private String file_expired;
    private BeautyLevel curBeautyLevel;

    public String getBeautifymode() {
        return beautifymode;
    }

    public String getCamera360_key() {
        return camera360_key;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getFile_expired() {
        return file_expired;
    }

    public BeautyLevel getCurBeautyLevel() {
        return curBeautyLevel;
    }
}
