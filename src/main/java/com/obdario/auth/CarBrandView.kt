/*
 * Receives the car brands that AuthPresenterImpl loads in loadCarBrands.
 */
package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.me.model.bean.CarBrandData

interface CarBrandView : MsBaseView<AuthPresenter> {
    /**
     * 车品牌
     */
    fun showCarBrands(brandList: ArrayList<CarBrandData>?)
}
