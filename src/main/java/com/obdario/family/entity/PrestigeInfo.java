package com.obdario.family.entity;

import java.io.Serializable;
import java.util.List;

public class PrestigeInfo implements Serializable {
    public String index_level;
    public String next_level;
    public String index_value;
    public String next_value;
    public String week_ranking;
    public String sum_ranking;

    public String getIndex_level() {
        return index_level;
    }

    public String getNext_level() {
        return next_level;
    }

    public String getIndex_value() {
        return index_value;
    }

    public String getNext_value() {
        return next_value;
    }

    public String getWeek_ranking() {
        return week_ranking;
    }

    public String getSum_ranking() {
        return sum_ranking;
    }
}
