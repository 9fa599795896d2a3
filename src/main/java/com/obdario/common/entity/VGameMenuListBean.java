package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 游戏菜单项
 */
public class VGameMenuListBean implements Serializable {
    private String game_id;
    private String name;

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
