/*
 * Enumerates call types, each carrying a short string code; getCallTypeEnum scans values() in
 * declaration order and returns the first constant whose code equals the input.
 */
package com.rensavio.im.data.avc;

public enum CallTypeEnum {

    UNKNOW("0"),//未知
    AUDIO("N"),
    VIDEO("video"),
    VOIP("V"),


    AUDIO_MATCH("R"),
    VIDEO_MATCH("video_match"),

    VIDEO_DATING("video_dating"),
    GAME_CALL("GN"),
    GAME_CALL_ROOM("GNR"),
    GAME_CALL_FAMILY("GNF"),
    GAME_CALL_MATCH("GR"),



    ;

    /**
     * Matching is exact and case-sensitive; null or an unlisted code yields UNKNOW.
     */
    public static CallTypeEnum getCallTypeEnum(String value) {
        for (CallTypeEnum callTypeEnum : values()) {
            if (callTypeEnum.getValue().equals(value)) {
                return callTypeEnum;
            }
        }
        return UNKNOW;
    }

    private String value;
    CallTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
