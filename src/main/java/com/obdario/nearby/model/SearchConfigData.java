package com.obdario.nearby.model;

import java.io.Serializable;

/**
 * 搜索配置: which picker style the education and income conditions use.
 */
public class SearchConfigData implements Serializable {

    private String search_education_style;
    private String search_income_style;

    public String getSearch_education_style() {
        return search_education_style;
    }

    public String getSearch_income_style() {
        return search_income_style;
    }
}
