package com.rensavio.obdario.history.api.data;

import com.rensavio.obdario.commonlibrary.bean.BaseObjectDataBean;
import com.rensavio.obdario.history.model.LoveHistoryInitEntity;

/**
 * 爱情故事发布配置
 */
public class LoveHistoryInitResult extends BaseObjectDataBean<LoveHistoryInitEntity> {
}
