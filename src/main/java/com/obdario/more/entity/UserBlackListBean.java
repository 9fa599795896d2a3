package com.obdario.more.entity;

import java.io.Serializable;
import java.util.List;

public class UserBlackListBean implements Serializable {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
