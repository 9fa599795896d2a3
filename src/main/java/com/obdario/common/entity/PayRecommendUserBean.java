package com.obdario.common.entity;

import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 充值成功页推荐的用户列表
 */
public class PayRecommendUserBean extends BaseBean {
    public List<UserBaseInfo> data;

    public List<UserBaseInfo> getData() {
        return data;
    }

    public void setData(List<UserBaseInfo> data) {
        this.data = data;
    }
}
