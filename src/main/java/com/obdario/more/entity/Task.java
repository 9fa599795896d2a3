package com.obdario.more.entity;

import java.io.Serializable;

public class Task implements Serializable {
    private String name;
    private String goldcoin;
    private String status;
    private String go_to;
    private String tid;

    public String getName() {
        return name;
    }

    public String getGoldcoin() {
        return goldcoin;
    }

    public String getStatus() {
        return status;
    }

    public String getGo_to() {
        return go_to;
    }

    public String getTid() {
        return tid;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
