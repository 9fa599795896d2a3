package com.obdario.me.model.request.kt

import com.obdario.me.model.bean.kt.PicUrlData

import java.io.Serializable

/**
 * 认证车辆请求
 *
 */
class AuthCarRequest : Serializable {

    /**
     * 汽车品牌
     */
    var brand: String? = null

    /**
     * 汽车型号
     */
    var model: String? = null

    /**
     * 汽车标识
     */
    var logo: String? = null

    /**
     * 图片列表
     */
    var pic: List<PicUrlData>? = null

}
