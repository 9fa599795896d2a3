package com.rensavio.im.data.msg;

/**
 * 消息类型名（服务端 MsgType）与本地 commType 的对应，同 ChatMessageManager 收消息时的对应关系
 */
public class ObdaRioMessageType {

    private static final String[] TYPES = {"Text", "Image", "Sound", null, null, "flower", "gift", "LongText", "Tips",
            "PrivateImage", "Video", "SincereWords", "activity"};

    /**
     * 类型名对应的 commType；未知类型为 0（文本）
     */
    public static int getCommonType(String msgType) {
        if (msgType != null) {
            for (int i = 0; i < TYPES.length; i++) {
                if (msgType.equals(TYPES[i])) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * commType 对应的类型名；未知 commType 为 "Text"
     */
    public static String getMsgType(int commType) {
        if (commType >= 0 && commType < TYPES.length && TYPES[commType] != null) {
            return TYPES[commType];
        }
        return "Text";
    }
}
