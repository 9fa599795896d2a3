/*
 * View contract that receives search results as a list of positions from a
 * SelectLocationPresenter.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.common.entity.PositionEntity

/**
 * Description:搜索位置
 *
 */
interface PositionListView: MsBaseView<SelectLocationPresenter> {
    fun showPositions(dataList : List<PositionEntity>)
}
