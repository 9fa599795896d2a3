/*
 * Pairs each view flow type with a fixed integer code and maps a code back to its constant.
 */
package com.obdario.chat.view.viewflow;

public enum MyViewFlowsType {
    NONE(-1),
    DefaultFace(1),
    BigFace1(2),
    BigFace2(3),
    DefaultGift(4),
    ChatMenu_Full(5),
    ChatMenu_Base(6),
    ChatMenu_CutGift(7),
    ChatMenu_CutVideo_Voice(8),
    ChatMenu_CutVideoOnly(9),
    AlbumInfo(10),
    DefaultGifFace(11),
    DefaultFace2(12),
    DefaultGifFace2(13),
    WXFace(14);

    public int code = -1;

    private MyViewFlowsType(int code) {
        this.code = code;
    }

    /**
     * Returns the first constant whose code matches: 14 yields WXFace, and an unknown code such as
     * 99 yields NONE.
     */
    public static MyViewFlowsType valueOfDefault(int code) {
        for (MyViewFlowsType s : MyViewFlowsType.values()) {
            if (s.getCode() == code) return s;
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }
}
