package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class ExpressionEntity extends DBEntity {

    private Long _id;
    private String expressId;
    private long createTime;
    private long updateTime;
    private String imageUrl;
    private String imageThumb;
    private long time;
    private int expressType;
    private String fileName;
    private String extJson;

    public ExpressionEntity() {
    }

    public ExpressionEntity(Long _id, String expressId, long createTime, long updateTime, String imageUrl, String imageThumb, long time, int expressType, String fileName, String extJson) {
        this._id = _id;
        this.expressId = expressId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.imageUrl = imageUrl;
        this.imageThumb = imageThumb;
        this.time = time;
        this.expressType = expressType;
        this.fileName = fileName;
        this.extJson = extJson;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getExpressType() {
        return expressType;
    }

    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }
}
