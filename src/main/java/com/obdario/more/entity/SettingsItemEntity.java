package com.obdario.more.entity;

import java.io.Serializable;

public class SettingsItemEntity implements Serializable {
    private boolean checked;
    private String title;
    private String desc;
    private boolean isSwitch;

    public boolean isChecked() {
        return checked;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public SettingsItemEntity(String title, String desc, boolean isSwitch, boolean checked) {
        this.title = title;
        this.desc = desc;
        this.isSwitch = isSwitch;
        this.checked = checked;
    }

    public boolean isSwitch() {
        return isSwitch;
    }
}
