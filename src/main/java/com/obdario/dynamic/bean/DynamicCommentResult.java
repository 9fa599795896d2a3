/*
 * Holds one comment query result: the comment list, a total count and a next_page value as
 * strings, placeholder text and image for comments and for likes, and a default praise text.
 * Nothing here parses the count or the next_page value.
 */
package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.CommentsInfo;

import java.util.List;

/**
 * 动态评论的结果
 */
public class DynamicCommentResult extends BaseBean {

    private String count; // 普通评论的总评论数
    /**
     * Kept as a string; this class gives it no meaning.
     */
    private String next_page;

    /**
     * Field names keep this spelling as they stand; getters and setters use the same spelling.
     */
    private String placholder_text;
    private String placholder_image;

    private String like_placholder_text;
    private String like_placholder_image;

    private String comment_praises_default_text;
    private List<CommentsInfo> data; // 评论的列表



    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, or null until setData runs.
     */
    public List<CommentsInfo> getData() {
        return data;
    }

    public void setData(List<CommentsInfo> data) {
        this.data = data;
    }

    public String getNext_page() {
        return next_page;
    }

    public void setNext_page(String next_page) {
        this.next_page = next_page;
    }

    public String getPlacholder_text() {
        return placholder_text;
    }

    public void setPlacholder_text(String placholder_text) {
        this.placholder_text = placholder_text;
    }

    public String getPlacholder_image() {
        return placholder_image;
    }

    public void setPlacholder_image(String placholder_image) {
        this.placholder_image = placholder_image;
    }

    public String getComment_praises_default_text() {
        return comment_praises_default_text;
    }

    public void setComment_praises_default_text(String comment_praises_default_text) {
        this.comment_praises_default_text = comment_praises_default_text;
    }

    public String getLike_placholder_text() {
        return like_placholder_text;
    }

    public void setLike_placholder_text(String like_placholder_text) {
        this.like_placholder_text = like_placholder_text;
    }

    public String getLike_placholder_image() {
        return like_placholder_image;
    }

    public void setLike_placholder_image(String like_placholder_image) {
        this.like_placholder_image = like_placholder_image;
    }
}
