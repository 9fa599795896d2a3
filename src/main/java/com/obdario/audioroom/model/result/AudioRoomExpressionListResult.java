package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomEmojiAnimBean;
import com.obdario.me.model.bean.CommonTagBean;
import java.io.Serializable;
import java.util.List;

/**
 * The animated expressions a seated user may play.
 */
public class AudioRoomExpressionListResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /** The panel title and its expressions. */
    public static class DataBean implements Serializable {

        private String title;
        private List<AudioRoomEmojiAnimBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AudioRoomEmojiAnimBean> getList() {
            return list;
        }

        public void setList(List<AudioRoomEmojiAnimBean> list) {
            this.list = list;
        }
    }
}
