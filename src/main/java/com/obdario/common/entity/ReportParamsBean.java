/*
 * Carries report parameters: the scene, a user id, and ids for mid, a blog, a comment, an image, a
 * room and a family, plus content, an image URL and the Activity. The constructor sets only the
 * Activity. Every other field is filled later by setters or direct writes, and fields left unset
 * stay null or 0.
 */
package com.obdario.common.entity;

import android.app.Activity;

/**
 * 传递举报参数信息实体类
 */
public class ReportParamsBean{

    /**
     * 举报场景
     */
    public String reportScene;
    /**
     * 用户ID
     */
    public String userid;
    public String mid;
    /**
     * blogId and imageId are primitive longs, so 0 stands for unset, while the other ids are
     * strings and use null.
     */
    public long blogId;
    public String commentId;
    public long imageId;
    public String content;
    public String roomId;
    public String familyId;
    /**
     * Holds a strong reference to the Activity, so keeping this bean beyond that screen's life
     * also keeps the Activity in memory. The class is not Serializable.
     */
    public Activity activity;
    public String imageUrl;

    /**
     * Only the Activity is taken here. A null Activity is stored as given and returned by
     * getActivity.
     */
    public ReportParamsBean(Activity activity){
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public long getBlogId() {
        return blogId;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getFamilyId() {
        return familyId;
    }

    public long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMid() {
        return mid;
    }

    public String getReportScene() {
        return reportScene;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUserid() {
        return userid;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setReportScene(String reportScene) {
        this.reportScene = reportScene;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
