package com.obdario.dynamic.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.dynamic.entity.DynamicPositionEntity;

import java.util.List;

/**
 * 显示动态位置信息
 */
public interface DynamicPositionView extends MsBaseView<DynamicView> {

    /**
     *　显示位置信息
     * @param positionEntities　位置信息
     */
    void onSuccess(List<DynamicPositionEntity> positionEntities);
}
