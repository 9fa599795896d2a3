package com.obdario.cp.bean;
import com.obdario.ranking.entity.RankingListType;

import java.io.Serializable;
import java.util.List;

public class CpRankTypeDataBean implements Serializable {
    public List<RankingListType> tab;
    public String earliest;

    public List<RankingListType> getTab() {
        return tab;
    }

    public String getEarliest() {
        return earliest;
    }
}
