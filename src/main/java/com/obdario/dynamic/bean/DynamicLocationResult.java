package com.obdario.dynamic.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * 附近地点结果: the places around the user that a new blog can be tagged with.
 */
public class DynamicLocationResult extends BaseBean {

    public List<DynamicPositionEntity> data;
}
