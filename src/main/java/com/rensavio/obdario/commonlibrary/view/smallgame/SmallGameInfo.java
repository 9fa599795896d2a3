package com.rensavio.obdario.commonlibrary.view.smallgame;

/**
 * 表情面板里的小游戏：图标资源和游戏类型（"1" 骰子，"2" 猜拳）
 */
public class SmallGameInfo {
    private final int resId;
    private final String type;

    public SmallGameInfo(int resId, String type) {
        this.resId = resId;
        this.type = type;
    }

    public int getResId() {
        return resId;
    }

    public String getType() {
        return type;
    }
}
