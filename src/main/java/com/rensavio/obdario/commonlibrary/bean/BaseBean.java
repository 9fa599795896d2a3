package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

/**
 * 接口返回的公共字段: errno (0 for success) and content (the message to show) that every response
 * carries. Result beans extend it.
 */
public class BaseBean implements Serializable {
    public int errno;
    public String content;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
