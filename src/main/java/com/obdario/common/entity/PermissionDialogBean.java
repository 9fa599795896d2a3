/*
 * Four string switches for live mic, show location, task location and show tips. Each defaults to
 * "1", so an object built without input has every switch at that value.
 */
package com.obdario.common.entity;

public class PermissionDialogBean {

    /**
     * The defaults are set when the object is constructed. A setter called with null replaces
     * them, and the getter then returns null.
     */
    public String live_mic = "1";
    public String show_loc ="1";
    public String task_loc ="1";
    public String show_tips ="1";

    public String getLive_mic() {
        return live_mic;
    }

    public String getShow_loc() {
        return show_loc;
    }

    public String getShow_tips() {
        return show_tips;
    }

    public String getTask_loc() {
        return task_loc;
    }

    public void setLive_mic(String live_mic) {
        this.live_mic = live_mic;
    }

    public void setShow_loc(String show_loc) {
        this.show_loc = show_loc;
    }

    public void setShow_tips(String show_tips) {
        this.show_tips = show_tips;
    }

    public void setTask_loc(String task_loc) {
        this.task_loc = task_loc;
    }
}
