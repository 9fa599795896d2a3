/*
 * Maps integer codes to named call-handling events and video-request states through two nested
 * enums, each pairing a constant with a fixed int code. valueOfDefault turns a raw int back into a
 * constant by scanning values() in declaration order and returning the first match. It falls back
 * to NONE when nothing matches, so an unknown code never raises an exception. The codes have gaps,
 * so ordinal() cannot stand in for getCode().
 */
package com.milenex.manager;

public final class CallingTypeEnum {
    /**
     * Codes fall into groups (0–11 with gaps, 98–107, 201, 301–305, 1203–1218, 12099). No code is
     * used twice, so the first match in valueOfDefault is the only match.
     */
    public enum CallingHandlerType {
        NONE(-1),
        ACTIVITY_FINISH(0),//关闭窗口
        CALL_RESPONSE_NETWORK_ERROR(1),//发送请求网络失败
        UPDATE_CALL_STATE(2),//主叫还在振铃
        TIP_IVAL_FRIEND(3),//提示无效好友
        CALL_STATE_CONTENT_FINISH(7),//回拨对方挂断
        CALL_STATE_CONTENT(8),//服务器返回发起呼叫错误
        USER_CERTIFICATION_FAIL(9),
        USER_BACK_STATE(10),//被叫接受呼叫
        USER_OFFLINE(11),//被叫已挂断

        RELOAD_ACIVITY_UPDATE_UI(98),//刷新ui
        UPDATE_USER_HEADER(99),//刷新用户头像
        UPDATE_USER_NICKNAME(100),//刷新用户昵称

        UPDATE_UI_MODEL_BACK_PHONE(101),//回拨接通
        UPDATE_UI_MODEL_BACK_PHONE_SUCCESS(102),//回拨成功
        UPDATE_UI_MODEL_BACK_PHONE_FAIL(103),//回播失败
        UPDATE_UI_MODEL_BACK_PHONE_STATE(104),//回拨服务器返回呼叫中
        UPDATE_UI_MODEL_BACK_PHONE_TIP(105),//回拨提示中
        UPDATE_UI_MODEL_BACK_PHONE_SWITCH(106),//回拨挂断/接通
        UPDATE_UI_MODEL_BACK_PHONE_SUCCESS_STATE(107),//回拨对方挂断耗时



        UPDATE_UI_MODEL_ZHIBA_PHONE(201),//BA直播相关 ui 没有用

        UPDATE_UI_MODEL_P2P_PHONE(301),//点对点语音

        UPDATE_UI_MODEL_P2P_PHONE_RELOAD(302),//重发语音请求
        UPDATE_UI_MODEL_P2P_VIDEO_OPEN(303),//开启视频
        UPDATE_UI_MODEL_P2P_VIDEO_REQUEST(304),//请求开启视频
        UPDATE_UI_MODEL_P2P_VIDEO_RESPONSE(305),//同意开启视频



        UPLOAD_CALL_NETWORD_CURST_DELAY_TIP(1203),//网络延时过大
        UPLOAD_CALL_NETWORD_DELAY_TIP(1204),
        UPLOAD_CALL_TIMER_TIP(1205),//通话时长

        UPLOAD_UI_TRUTH_SERVER_ERROR(1206),//请求下线链接返回错误表示主动发请求
        UPLOAD_UI_TRUTH_SERVER_TIMEROUT(1207),//服务器无返回 链接超时了
        UPLOAD_UI_TRUTH_SERVER_TIMER_TIP(1208),
        UPLOAD_UI_TRUTH_FEE_NOT_ENOUGH(1209),//话费不足
        UPLOAD_UI_TRUTH_FEE_NOT_YELLOW_DIAMOND(1210),
        UPLOAD_UI_TRUTH_SHOW_MUTE_IMAGE(1211),//点击静音图片
        UPLOAD_UI_TRUTH_SHOW_NOT_WIFI_NOT_ENOUGH(1212),//流量

        UPLOAD_UI_TRUTH_ADVENTURE_REQUEST_RESULT(1213),//冒险 TCP 请求
        UPLOAD_UI_TRUTH_ADVENTURE_IM_REQUEST_RESULT(1214),//冒险 IM 请求
        UPLOAD_UI_TRUTH_ADVENTURE_IMG_DOWN(1215),//冒险 图片下载
        UPLOAD_UI_TRUTH_ADVENTURE_START_ERROR(1216),//冒险 启动错误
        UPLOAD_UI_IS_HOME(1217),//是真心匹配返回
        UPLOAD_UI_IS_NOT_HOME(1218),//是真心匹配返回
        UPLOAD_UI_GIFT_SUCCESS(12099);//赠送礼物

        /**
         * The -1 initializer runs before the constructor body and is then overwritten, so every
         * constant holds the code written in its declaration.
         */
        private int code = -1;

        /**
         * Looking up 305 returns UPDATE_UI_MODEL_P2P_VIDEO_RESPONSE, while 4, which falls in the
         * gap between 3 and 7, returns NONE; passing -1 matches NONE directly as the first
         * constant checked.
         */
        public static CallingHandlerType valueOfDefault(int type) {
            CallingHandlerType[] ls = values();
            for (CallingHandlerType l : ls) {
                if (l.getCode() == type) {
                    return l;
                }
            }
            return NONE;
        }

        CallingHandlerType(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

    /**
     * Codes run from 0 to 3 for the stages of a video request, with NONE as -1 for unrecognised
     * input.
     */
    public enum CallVideoState {
        NONE(-1),
        READ(0),//请求入库成功
        SENDING(1),//请求已发送
        RINING(2),//请求振铃中
        SUCCESS(3);//请求已接通

        private int code = -1;

        /**
         * Same lookup as in CallingHandlerType: 2 gives RINING, and any value outside -1 to 3
         * gives NONE.
         */
        public static CallVideoState valueOfDefault(int type) {
            CallVideoState[] ls = values();
            for (CallVideoState l : ls) {
                if (l.getCode() == type) {
                    return l;
                }
            }
            return NONE;
        }

        CallVideoState(int code) {
            this.code = code;
        }

        public final int getCode() {
            return code;
        }
    }

}
