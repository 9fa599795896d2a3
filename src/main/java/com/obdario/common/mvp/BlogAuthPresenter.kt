/*
 * Presenter contract for setting blog auth from a remind id and a status.
 */
package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

interface BlogAuthPresenter: BasePresenter {

    fun setBlogAuth(remindId:String, status:String)
}
