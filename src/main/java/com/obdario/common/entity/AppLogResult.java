package com.obdario.common.entity;

import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * 应用日志上报的结果；logEntityList 是这次上报的日志，上报成功后从本地库删除
 */
public class AppLogResult extends BaseBean {

    private transient List<AppLogEntity> logEntityList;

    public List<AppLogEntity> getLogEntityList() {
        return logEntityList;
    }

    public void setLogEntityList(List<AppLogEntity> logEntityList) {
        this.logEntityList = logEntityList;
    }
}
