package com.obdario.cp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obdario.ranking.entity.RankingUser;

/**
 * 唯爱榜上的一对用户: the ranking user fields plus the rank order and the texts of the love list.
 * rankUserMode 1 marks the viewer's own row, which the list shows with its own layout.
 */
public class CpRankUser extends RankingUser implements MultiItemEntity {
    public String order;
    public String order_desc;
    public String click_tag;
    public String click_tag_from;
    public String desc_title;
    public String desc_text;
    public String mark_text;
    public String mark_tag;
    public int rankUserMode;

    @Override
    public int getItemType() {
        return rankUserMode;
    }

    public String getOrder() {
        return order;
    }

    public String getOrder_desc() {
        return order_desc;
    }

    public String getClick_tag() {
        return click_tag;
    }

    public String getClick_tag_from() {
        return click_tag_from;
    }

    public String getDesc_title() {
        return desc_title;
    }

    public String getDesc_text() {
        return desc_text;
    }

    public String getMark_text() {
        return mark_text;
    }

    public String getMark_tag() {
        return mark_tag;
    }

    public int getRankUserMode() {
        return rankUserMode;
    }

    public void setRankUserMode(int rankUserMode) {
        this.rankUserMode = rankUserMode;
    }
}
