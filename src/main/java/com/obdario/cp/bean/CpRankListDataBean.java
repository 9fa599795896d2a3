package com.obdario.cp.bean;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class CpRankListDataBean implements Serializable {
    public List<CpRankUser> list;
    public CpRankUser my;
    public String empty_tips;
    public List<RankingListType> tab;

    public List<CpRankUser> getList() {
        return list;
    }

    public CpRankUser getMy() {
        return my;
    }

    public String getEmpty_tips() {
        return empty_tips;
    }

    public List<RankingListType> getTab() {
        return tab;
    }
}
