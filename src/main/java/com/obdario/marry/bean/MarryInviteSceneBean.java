package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryInviteSceneBean implements Serializable {
    public String icon;
    public String title;
    public String content;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
