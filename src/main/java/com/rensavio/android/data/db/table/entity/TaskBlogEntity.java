package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class TaskBlogEntity extends DBEntity {

    private Long _id;
    private String taskBlogId;
    private String publictime;
    private String video_url;
    private String video_time;
    private String description;
    private String soundTime;
    private String soundPath;
    private int upstate;
    private int picnums;
    private int retrytime;
    private String netBlogId;
    private String topicType;
    private String share;
    private String width;
    private String height;

    public TaskBlogEntity() {
    }

    public TaskBlogEntity(Long _id, String taskBlogId, String publictime, String video_url, String video_time, String description, String soundTime, String soundPath, int upstate, int picnums, int retrytime, String netBlogId, String topicType, String share, String width, String height) {
        this._id = _id;
        this.taskBlogId = taskBlogId;
        this.publictime = publictime;
        this.video_url = video_url;
        this.video_time = video_time;
        this.description = description;
        this.soundTime = soundTime;
        this.soundPath = soundPath;
        this.upstate = upstate;
        this.picnums = picnums;
        this.retrytime = retrytime;
        this.netBlogId = netBlogId;
        this.topicType = topicType;
        this.share = share;
        this.width = width;
        this.height = height;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTaskBlogId() {
        return taskBlogId;
    }

    public void setTaskBlogId(String taskBlogId) {
        this.taskBlogId = taskBlogId;
    }

    public String getPublictime() {
        return publictime;
    }

    public void setPublictime(String publictime) {
        this.publictime = publictime;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSoundTime() {
        return soundTime;
    }

    public void setSoundTime(String soundTime) {
        this.soundTime = soundTime;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public int getUpstate() {
        return upstate;
    }

    public void setUpstate(int upstate) {
        this.upstate = upstate;
    }

    public int getPicnums() {
        return picnums;
    }

    public void setPicnums(int picnums) {
        this.picnums = picnums;
    }

    public int getRetrytime() {
        return retrytime;
    }

    public void setRetrytime(int retrytime) {
        this.retrytime = retrytime;
    }

    public String getNetBlogId() {
        return netBlogId;
    }

    public void setNetBlogId(String netBlogId) {
        this.netBlogId = netBlogId;
    }

    public String getTopicType() {
        return topicType;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
