package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.me.model.bean.kt.AuthInitData

/**
 * 房产认证V层
 */
interface AuthHouseView : MsBaseView<AuthPresenter> {
    /**
     * 地址数据
     */
    fun showCityData(provinceList: List<String>?, listCityArray: List<List<String>>?)

    /**
     * 获取认证前数据
     */
    fun showAuthInit(result: AuthInitData?)

    /**
     * 提交认证结果
     */
    fun onSubmitResult(msg:String?)
}
