package com.rensavio.obdario.history.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rensavio.obdario.commonlibrary.bean.ShareBean;

/**
 * 故事详情列表的一项：itemTypes 为 1 是故事本身（entity、shareBean），为 2 是一条评论（commentEntity）
 */
public class LoveHistoryDetailEntity implements MultiItemEntity {
    public int itemTypes;
    public LoveHistoryPosterEntity entity;
    public ShareBean shareBean;
    public LoveHistoryCommentEntity commentEntity;
    public String slogan;

    @Override
    public int getItemType() {
        return itemTypes;
    }

    public LoveHistoryPosterEntity getEntity() {
        return entity;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public LoveHistoryCommentEntity getCommentEntity() {
        return commentEntity;
    }

    public String getSlogan() {
        return slogan;
    }
}
