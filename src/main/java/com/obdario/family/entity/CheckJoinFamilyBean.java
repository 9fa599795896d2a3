package com.obdario.family.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;

/**
 * 加入家族检查: a refusal may carry families to recommend instead (popo_info).
 */
public class CheckJoinFamilyBean extends BaseBean {
    public CommonFamilyRecommendBean popo_info;

    public CommonFamilyRecommendBean getPopo_info() {
        return popo_info;
    }
}
