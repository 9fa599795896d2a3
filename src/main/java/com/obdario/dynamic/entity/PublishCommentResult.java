/*
 * Carries what publishing a comment returns: the comment time, the new comment id and an
 * originalData string, on top of BaseBean's fields, through plain getters and setters with no
 * checks.
 */
package com.obdario.dynamic.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 发表评论返回结果
 */
public class PublishCommentResult extends BaseBean {

    private String dateline;//评论时间
    private String comment_id;//评论id
    private String originalData;

    public String getComment_id() {
        return comment_id;
    }

    public String getDateline() {
        return dateline;
    }

    public String getOriginalData() {
        return originalData;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setOriginalData(String originalData) {
        this.originalData = originalData;
    }
}
