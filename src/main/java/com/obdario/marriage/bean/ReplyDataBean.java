package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyDataBean implements Serializable {
    public String text;
    public String avatar;

    public String getText() {
        return text;
    }

    public String getAvatar() {
        return avatar;
    }
}
