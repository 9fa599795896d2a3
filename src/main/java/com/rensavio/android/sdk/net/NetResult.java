package com.rensavio.android.sdk.net;

/**
 * 文件描述：网络请求结果   <br>
 */
public class NetResult {

    //结果代码
    private int code;
    //结果信息
    private String message;
    //返回结果
    private Object data;
    //请求附带的信息
    private Object extra;

    /**
     * data starts as null and only setData fills it, so callers reading getData must allow for
     * null.
     */
    public NetResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }

    /** What the request adds to its result for the caller (a page number, a step), or null. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** errno of an answer is its code here. */
    public void setErrno(int errno) {
        this.code = errno;
    }

    /** content of an answer is its message here. */
    public void setContent(String content) {
        this.message = content;
    }
}
