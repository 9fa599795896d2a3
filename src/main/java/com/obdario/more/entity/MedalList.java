package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class MedalList implements Serializable {
    private String name;
    private List<MedalEntity> medalList;

    public void setName(String name) {
        this.name = name;
    }

    public void setMedalList(List<MedalEntity> medalList) {
        this.medalList = medalList;
    }
}
