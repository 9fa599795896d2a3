/*
 * Holds one flash chat message's send time, duration text, rate text and local status string. The
 * constants name the three status values that field is meant to hold.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

public class FlashChatMsgBean implements Serializable {
    /**
     成功状态
     */
    public static final String STATUS_SUCCESS = "1";
    /**
     等待状态
     */
    public static final String STATUS_WAITING = "0";
    /**
     失败状态
     */
    public static final String STATUS_FAIL    = "2";

    /**
     消息状态：0:等待状态   1:成功状态   2:失败状态
     */
    private String local_status;
    private String point_rate_desc;
    /**
     消息发送的时间点
     */
    private String send_time;
    /**
     文案时长
     */
    private String time;

    /**
     * Compare the result against STATUS_WAITING, STATUS_SUCCESS or STATUS_FAIL with equals; the
     * setter accepts any string, including null or values outside the three.
     */
    public String getLocal_status() {
        return local_status;
    }

    public String getPoint_rate_desc() {
        return point_rate_desc;
    }

    /**
     * The send time is a string, so any numeric use needs parsing by the caller.
     */
    public String getSend_time() {
        return send_time;
    }

    public String getTime() {
        return time;
    }

    public void setLocal_status(String local_status) {
        this.local_status = local_status;
    }

    public void setPoint_rate_desc(String point_rate_desc) {
        this.point_rate_desc = point_rate_desc;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
