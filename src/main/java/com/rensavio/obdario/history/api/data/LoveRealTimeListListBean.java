package com.rensavio.obdario.history.api.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 实时热门里的一条：type 1 为大图，2 为文字行；点击时用 tag 跳转
 */
public class LoveRealTimeListListBean implements MultiItemEntity, Serializable {
    public int type;
    public String title;
    public String img;
    public String tag;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
