package com.rensavio.android.sdk.utils.log;

/**
 * 一条要上报的日志：level 3 上报到服务端，4 另外报到 bugly
 */
public class LogData {
    private int level;
    private String tag;
    private String title;
    private String msg;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
