/*
 * Holds the result of changing a blog post's top state: the blog id, a nested is_top string and a
 * boolean marking whether the request was a top-list request.
 */
package com.obdario.dynamic.bean;

import com.obdario.me.model.bean.CommonTagBean;

import java.io.Serializable;

public class DynamicSetTopResult extends CommonTagBean{

    /**
     * Defaults to false; the accessors drop the is prefix, as JavaBean boolean properties usually
     * do.
     */
    private boolean isTopListRequest;
    private String blog_id; // 设置置顶的动态id
    /**
     * is_top : 1
     */

    private DataBean data;

    public String getBlog_id() {
        return blog_id;
    }

    public void setBlog_id(String blog_id) {
        this.blog_id = blog_id;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isTopListRequest() {
        return isTopListRequest;
    }

    public void setTopListRequest(boolean topListRequest) {
        isTopListRequest = topListRequest;
    }

    /**
     * Serializable so the state can be passed on by itself.
     */
    public static class DataBean implements Serializable{
        private String is_top; // 动态置顶状态：1置顶中，0取消置顶


        public String getIs_top() {
            return is_top;
        }

        public void setIs_top(String is_top) {
            this.is_top = is_top;
        }
    }
}
