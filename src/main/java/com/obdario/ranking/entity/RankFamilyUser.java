package com.obdario.ranking.entity;

import java.io.Serializable;

/**
 * 家族榜上的一个家族
 */
public class RankFamilyUser implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String introduce;
    private String prestige;
    private String level_icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPrestige() {
        return prestige;
    }

    public String getLevel_icon() {
        return level_icon;
    }
}
