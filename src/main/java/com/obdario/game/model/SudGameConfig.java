package com.obdario.game.model;

import java.io.Serializable;

public class SudGameConfig implements Serializable {

    private String app_id;
    private String app_key;

    public String getApp_id() {
        return app_id;
    }

    public String getApp_key() {
        return app_key;
    }
}
