package com.obdario.live.streaming.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The live beauty settings of the config reply's plms (filled by GsonParser): the beauty mode, the
 * Camera360 key and its resource file (url, md5, expiry), the beauty presets (beauty) and the
 * default level; curBeautyLevel is the preset the user picked, set locally.
 */
public class BeautyConfig implements Serializable {
    private String beautifymode;
    private String camera360_key;
    private String file_url;
    private String file_md5;
    private String file_expired;
    private String default_level;
    private List<BeautyLevel> beauty;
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

    public String getDefault_level() {
        return default_level;
    }

    public List<BeautyLevel> getBeauty() {
        return beauty;
    }

    public void setBeauty(List<BeautyLevel> beauty) {
        this.beauty = beauty;
    }

    public BeautyLevel getCurBeautyLevel() {
        return curBeautyLevel;
    }

    public void setCurBeautyLevel(BeautyLevel curBeautyLevel) {
        this.curBeautyLevel = curBeautyLevel;
    }
}
