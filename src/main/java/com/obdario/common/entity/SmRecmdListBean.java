package com.obdario.common.entity;

import com.obdario.chat.model.bean.ChatGifBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 表情推荐/搜索结果: the hot images of one page and the hot search words.
 */
public class SmRecmdListBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ChatGifBean.ChatGifDataBean> hot_imgs;
        private List<String> hot_tags;

        public List<ChatGifBean.ChatGifDataBean> getHot_imgs() {
            return hot_imgs;
        }

        public void setHot_imgs(List<ChatGifBean.ChatGifDataBean> hot_imgs) {
            this.hot_imgs = hot_imgs;
        }

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public void setHot_tags(List<String> hot_tags) {
            this.hot_tags = hot_tags;
        }
    }
}
