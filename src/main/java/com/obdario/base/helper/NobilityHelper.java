package com.obdario.base.helper;

import com.obdario.common.util.CommonUtils;

/**
 * 贵族等级的图标地址（见 CommonUtils.getNobilityIconUrl）
 */
public class NobilityHelper {

    public String getNobilityIcon(String nobilityLevel) {
        return CommonUtils.getNobilityIconUrl(nobilityLevel);
    }
}
