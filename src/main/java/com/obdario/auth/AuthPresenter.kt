package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.obdario.me.model.request.kt.AuthCarRequest
import com.obdario.me.model.request.kt.AuthEduRequest
import com.obdario.me.model.request.kt.AuthHouseRequest

/**
 * 身份认证P层
 */
interface AuthPresenter : BasePresenter {
    /**
     * 认证信息
     * @param authType 认证类型 house_verify：房产认证 car_verify：汽车和驾照认证
     * education_verify：学历认证
     */
    fun loadAuthInfo(authType: String?)

    /**
     * 加载车品牌
     */
    fun loadCarBrands()

    /**
     * 加载车型
     */
    fun loadCarModels(brandId: String?)

    /**
     * 提交汽车认证
     */
    fun submitCarAuth(carAuthRequest: AuthCarRequest?)

    /**
     * 提交学历认证
     */
    fun submitEducationAuth(educationAuthRequest: AuthEduRequest?)

    /**
     * 加载城市数据
     */
    fun loadCityData()

    /**
     * 提交房产认证
     */
    fun submitHouseAuth(authHouseRequest: AuthHouseRequest?)
}
