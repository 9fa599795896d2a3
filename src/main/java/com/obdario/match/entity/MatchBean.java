/*
 * Reads and writes match-entry settings straight through PreferenceUtils instead of holding
 * fields, so every MatchBean instance sees the same stored values and a setter's effect shows in
 * any later getter. Integer settings default to 0 and text settings to "" when nothing is stored.
 */
package com.obdario.match.entity;

import com.obdario.control.init.PreferenceUtils;

import java.io.Serializable;

/**
 * Serializable, but it has no instance fields, so the serialized form carries no data and the
 * values stay in preferences.
 */
public class MatchBean implements Serializable {

    /**
     * The audio enable flag uses the key "match_enable_" with a trailing underscore, unlike
     * "video_match_enable"; MatchHeaderView and MatchItem treat only the value 1 as enabled.
     */
    public int getMatch_enable() {
        return PreferenceUtils.getInt("match_enable_", 0);
    }

    public void setMatch_enable(int match_enable) {
        PreferenceUtils.putInt("match_enable_", match_enable);
    }

    /**
     * The count that MatchItem.setDescription puts in place of "{num}" in the audio description.
     */
    public int getAudio_match_num() {
        return PreferenceUtils.getInt("audio_match_num",0);
    }

    public void setAudio_match_num(int audio_match_num) {
        PreferenceUtils.putInt("audio_match_num", audio_match_num);
    }

    public String getAudio_match_desc() {
        return PreferenceUtils.getString("audio_match_desc","");
    }

    public void setAudio_match_desc(String audio_match_desc) {
        PreferenceUtils.putString("audio_match_desc", audio_match_desc);
    }

    public String getAudio_match_title() {
        return PreferenceUtils.getString("audio_match_title","");
    }

    public void setAudio_match_title(String audio_match_title) {
        PreferenceUtils.putString("audio_match_title", audio_match_title);
    }

    public int getVideo_match_num() {
        return PreferenceUtils.getInt("video_match_num", 0);
    }

    public void setVideo_match_num(int video_match_num) {
        PreferenceUtils.putInt("video_match_num", video_match_num);
    }

    public String getVideo_match_desc() {
        return PreferenceUtils.getString("video_match_desc","");
    }

    public void setVideo_match_desc(String video_match_desc) {
        PreferenceUtils.putString("video_match_desc", video_match_desc);
    }

    public String getVideo_match_title() {
        return PreferenceUtils.getString("video_match_title", "");
    }

    public void setVideo_match_title(String video_match_title) {
        PreferenceUtils.putString("video_match_title", video_match_title);
    }

    public int getVideo_match_enable() {
        return PreferenceUtils.getInt("video_match_enable", 0);
    }

    public void setVideo_match_enable(int video_match_enable) {
        PreferenceUtils.putInt("video_match_enable", video_match_enable);
    }

}
