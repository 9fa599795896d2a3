package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 择偶条件 (nearby list): the saved conditions, each a value or "不限" (none), ranges as "min|max".
 */
public class MarriageConditionsNearlist implements Serializable {

    private String age;
    private String height;
    private String education;
    private String income;
    private String search_province;
    private String search_city;

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getEducation() {
        return education;
    }

    public String getIncome() {
        return income;
    }

    public String getSearch_province() {
        return search_province;
    }

    public String getSearch_city() {
        return search_city;
    }
}
