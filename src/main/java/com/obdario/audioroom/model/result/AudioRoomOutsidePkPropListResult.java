/*
 * Wraps one DataBean holding a list of AudioRoomPkPropBean and two Strings. The accessors store
 * and return references unchanged, so every value is null until set.
 */
package com.obdario.audioroom.model.result;

import com.obdario.audioroom.model.AudioRoomPkPropBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description：pk道具列表数据
 *
 */
public class AudioRoomOutsidePkPropListResult extends CommonTagBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The list is returned as stored, so in-place edits by one caller reach every other reader,
     * and it may be null or empty.
     */
    public static class DataBean implements Serializable {

        private List<AudioRoomPkPropBean> list;
        private String tab_txt;
        private String title_txt;

        public List<AudioRoomPkPropBean> getList() {
            return list;
        }

        public String getTab_txt() {
            return tab_txt;
        }

        public String getTitle_txt() {
            return title_txt;
        }

        public void setList(List<AudioRoomPkPropBean> list) {
            this.list = list;
        }

        public void setTab_txt(String tab_txt) {
            this.tab_txt = tab_txt;
        }

        public void setTitle_txt(String title_txt) {
            this.title_txt = title_txt;
        }
    }
}
