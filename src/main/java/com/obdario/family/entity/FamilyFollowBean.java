package com.obdario.family.entity;

import java.io.Serializable;
import java.util.List;

public class FamilyFollowBean implements Serializable {
    public String content;

    public String getContent() {
        return content;
    }
}
