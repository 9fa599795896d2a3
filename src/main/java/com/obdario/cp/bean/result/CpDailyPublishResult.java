/*
 * Extends BaseBean with four flat fields, blog_id, dateline, md5 and time, rather than a nested
 * data payload. time is the only int field, so it reads 0 rather than null when never set, and a
 * real 0 cannot be told apart from an unset value.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class CpDailyPublishResult extends BaseBean {

    public String blog_id;
    public String dateline;
    public String md5;
    public int time;

    public String getBlog_id() {
        return blog_id;
    }

    public String getDateline() {
        return dateline;
    }

    public String getMd5() {
        return md5;
    }

    public int getTime() {
        return time;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
