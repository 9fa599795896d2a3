/*
 * Serializable tracking settings: the open_track value, two delays, and enable and disable lists,
 * all read and written through plain getters and setters.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;
import java.util.List;

public class EventTrackConfig implements Serializable {

    private String open_track;

    /**
     * Both delays are Strings, so callers must parse them before numeric use; this class fixes no
     * unit.
     */
    private String init_delay;

    private String  twice_delay;

    /**
     * Either list is null until set, and nothing here checks for entries that appear in both.
     */
    private List<String> enable_list;

    private List<String> disable_list;

    public List<String> getDisable_list() {
        return disable_list;
    }

    public List<String> getEnable_list() {
        return enable_list;
    }

    public String getInit_delay() {
        return init_delay;
    }

    public String getOpen_track() {
        return open_track;
    }

    public String getTwice_delay() {
        return twice_delay;
    }

    public void setDisable_list(List<String> disable_list) {
        this.disable_list = disable_list;
    }

    public void setEnable_list(List<String> enable_list) {
        this.enable_list = enable_list;
    }

    public void setInit_delay(String init_delay) {
        this.init_delay = init_delay;
    }

    public void setOpen_track(String open_track) {
        this.open_track = open_track;
    }

    public void setTwice_delay(String twice_delay) {
        this.twice_delay = twice_delay;
    }
}
