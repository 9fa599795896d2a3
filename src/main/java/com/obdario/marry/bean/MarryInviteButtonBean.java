package com.obdario.marry.bean;

import java.io.Serializable;
import java.util.List;

public class MarryInviteButtonBean implements Serializable {
    public String tag;
    public String text;

    public String getTag() {
        return tag;
    }

    public String getText() {
        return text;
    }
}
