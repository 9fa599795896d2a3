package com.obdario.nearby.model;

import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索配置: the options that the education and income pickers offer.
 */
public class SearchConfigData implements Serializable {

    private List<SearchParameterEntity.OptionsEntity> search_education_style;
    private List<SearchParameterEntity.OptionsEntity> search_income_style;

    public List<SearchParameterEntity.OptionsEntity> getSearch_education_style() {
        return search_education_style;
    }

    public List<SearchParameterEntity.OptionsEntity> getSearch_income_style() {
        return search_income_style;
    }
}
