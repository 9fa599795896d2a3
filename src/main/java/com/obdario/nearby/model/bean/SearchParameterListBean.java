/*
 * Holds search configuration as public fields with no logic, mirroring SearchItemListBean but with
 * ordinary as a flat list of SearchParameterEntity items instead of a hot/senior split.
 */
package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.HashMap;
import java.util.List;

public class SearchParameterListBean extends BaseBean {
    public String option_tips;
    public List<SearchParameterEntity> condition;
    public List<SearchParameterEntity> ordinary;
    public List<SearchParameterEntity> senior;
    public HashMap<String, String> condition_info;
    public HashMap<String, String> default_value;
    public String search_advanced_icon;
    public String search_basie_icon;
    public String icon;
    public String show_local_limit ;
    /** 分化弹窗 */
    public DialogButton dialog ;

}
