/*
 * Wraps a sound translation result: CommonTagBean fields plus a DataBean with the text content, a
 * wait mode and an outdate time.
 */
package com.obdario.chat.data;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class SoundTranslateBean extends CommonTagBean {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{
        /**
         * Compare wait with these codes using equals, since it is a String; null or any other
         * value matches neither.
         */
        public static final String WAIT_ASYNC = "1";// 异步
        public static final String WAIT_SYNC = "0";// 同步

        public String content;
        public String wait;
        /**
         * Kept as text; this class does not fix its format.
         */
        public String outdate_time;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getWait() {
            return wait;
        }

        public void setWait(String wait) {
            this.wait = wait;
        }

        public String getOutdate_time() {
            return outdate_time;
        }

        public void setOutdate_time(String outdate_time) {
            this.outdate_time = outdate_time;
        }
    }
}
