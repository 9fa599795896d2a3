/*
 * Presenter contract for the location picker: keyword search scoped by a city key, and moving to a
 * coordinate with a title and a selected flag.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.baidu.mapapi.model.LatLng

interface SelectLocationPresenter: BasePresenter {
    /**
     * 根据关键词搜索位置
     * @param key 城市
     * @param keyword 关键字
     */
    fun searchPosition(key: String?, keyword: String?)

    fun moveToLocation(latLng: LatLng?, title: String?, isSelected: Boolean)
}
