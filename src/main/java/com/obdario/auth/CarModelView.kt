/*
 * Receives car model names from AuthPresenterImpl.loadCarModels for one brand.
 */
package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView

interface CarModelView : MsBaseView<AuthPresenter> {
    /**
     * 车型
     */
    fun showCarModels(modelList: ArrayList<String>?)
}
