/*
 * Holds one parsed follow-list response: a page of followed rooms plus fallback text and a picture
 * that the fragment puts into its empty view. The fragment also serializes this whole object into
 * the local cache, so the fields here decide what the cached first page keeps.
 */
package com.obdario.mainlive.bean.result;

import com.obdario.mainlive.bean.LiveFollowBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;
import java.util.List;

public class MainLiveFollowResult extends CommonTagBean {

    private List<LiveFollowBean> dataList;
    private DefaultDataBean default_data;

    public List<LiveFollowBean> getDataList() {
        return dataList;
    }

    public DefaultDataBean getDefault_data() {
        return default_data;
    }

    public void setDataList(List<LiveFollowBean> dataList) {
        this.dataList = dataList;
    }

    public void setDefault_data(DefaultDataBean default_data) {
        this.default_data = default_data;
    }

    /**
     * Content text and picture URL for the empty view; either may be null, and the fragment
     * applies each only when it is non-empty.
     */
    public static class DefaultDataBean implements Serializable {
        private String content;
        private String pic;

        public String getContent() {
            return content;
        }

        public String getPic() {
            return pic;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
