/*
 * View contract for nearby positions, driven by a SelectLocationPresenter; it receives the
 * position list together with an isLocation flag.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.common.entity.PositionEntity

interface NearbyPositionView : MsBaseView<SelectLocationPresenter> {
    /**
     * 展示附近位置
     * @param dataList 附近位置
     */
    fun showNearbyPositions(dataList : List<PositionEntity>, isLocation : Boolean)
}
