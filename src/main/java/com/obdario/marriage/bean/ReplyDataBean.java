package com.obdario.marriage.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyDataBean implements Serializable {
    public String text;
    public List<String> avatar;

    public String getText() {
        return text;
    }

    public List<String> getAvatar() {
        return avatar;
    }
}
