/*
 * Wraps a DataBean payload on CommonTagBean, where DataBean carries a list of
 * MarryChatRoomUserListData entries plus button, empty-state and tip texts. The accessors only
 * store and return references, with no checks or defaults.
 */
package com.obdario.marry.bean.result;

import com.obdario.marry.bean.MarryChatRoomUserListData;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 婚恋直播间 -- 约爱管理(上麦管理)
 */
public class MarryChatRoomUserResult extends CommonTagBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean implements Serializable, so serializing it also writes the list, and that fails
     * unless every list element is itself serializable.
     */
    public static class DataBean implements Serializable {
        private String button_text;
        private String empty_text;
        private List<MarryChatRoomUserListData> list;
        private String tips;

        public String getButton_text() {
            return this.button_text;
        }

        public String getEmpty_text() {
            return this.empty_text;
        }

        public List<MarryChatRoomUserListData> getList() {
            return this.list;
        }

        public String getTips() {
            return this.tips;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public void setEmpty_text(String empty_text) {
            this.empty_text = empty_text;
        }

        /**
         * Stores the list reference it is given without copying it, so later edits to that list
         * show through getList; null is accepted as is.
         */
        public void setList(List<MarryChatRoomUserListData> list) {
            this.list = list;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
