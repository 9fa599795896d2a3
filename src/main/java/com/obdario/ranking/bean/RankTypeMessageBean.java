package com.obdario.ranking.bean;

import com.obdario.ranking.entity.RankingUser;
import java.io.Serializable;

/**
 * 排行榜子页把榜首用户告诉头部视图的 EventBus 消息
 */
public class RankTypeMessageBean implements Serializable {

    public String parentType;
    public String type;
    public RankingUser rankingUser;
}
