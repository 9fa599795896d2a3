/*
 * Carries the configuration of a search page as public fields with no logic, the same fields as
 * SearchParameterListBean except that ordinary is an Ordinary object splitting its entries into
 * hot and senior lists.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class SearchItemListBean extends BaseBean {
    public String option_tips;
    public List<SearchParameterEntity> condition;
    public List<SearchParameterEntity> senior;
    public HashMap<String, String> condition_info;
    public HashMap<String, String> default_value;
    public String search_advanced_icon;
    public String search_basie_icon;
    public String icon;
    public Ordinary ordinary ;
    public String show_local_limit ;
    /** 分化弹窗 */
    public DialogButton dialog ;

    /**
     * A non-static inner class, so each Ordinary instance is bound to an enclosing
     * SearchItemListBean; its fields are public yet also have getters and setters.
     */
    public class Ordinary implements Serializable {

    /** 热门 */
    public List<SearchParameterEntity> hot;
    public List<SearchParameterEntity> senior;

    public List<SearchParameterEntity> getHot() {
        return hot;
    }

    public void setHot(List<SearchParameterEntity> hot) {
        this.hot = hot;
    }

    public List<SearchParameterEntity> getSenior() {
        return senior;
    }

    public void setSenior(List<SearchParameterEntity> senior) {
        this.senior = senior;
    }
}
}
