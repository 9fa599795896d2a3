package com.obdario.me.model.request.kt

import com.obdario.me.model.bean.kt.PicUrlData

import java.io.Serializable

/**
 * 认证房产请求
 *
 */
class AuthHouseRequest : Serializable {

    /**
     * 市
     */
    var city: String? = null

    /**
     * 小区
     */
    var community: String? = null

    /**
     * 面积
     */
    var floorage: String? = null

    /**
     * 房产类型
     */
    var house_type: String? = null

    /**
     * 省
     */
    var province: String? = null

    /**
     * 图片
     */
    var pic: List<PicUrlData>? = null

}
