package com.obdario.chat.entity;

import java.io.Serializable;

/**
 * Paging state of the conversation list loaded from the server, kept for one user: offset and
 * page size, the server's time stamp, and whether a page is loading or the last one came.
 */
public class MsfRecentBean implements Serializable {
    private String userId;
    private int offset;
    private int limit = 20;
    private String timeStamp = "";
    private boolean loading;
    private boolean finish;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
