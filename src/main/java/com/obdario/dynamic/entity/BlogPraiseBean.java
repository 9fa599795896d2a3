/*
 * Carries a send-message flag and a scene value as strings on top of BaseBean's fields, through
 * plain getters and setters with no checks; both stay null until set.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

public class BlogPraiseBean extends BaseBean implements Serializable {

    /**
     * 是否发送消息
     */
    private String is_send_message;
    private String scene;

    public String getIs_send_message() {
        return is_send_message;
    }

    public String getScene() {
        return scene;
    }

    public void setIs_send_message(String is_send_message) {
        this.is_send_message = is_send_message;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
