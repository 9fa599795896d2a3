/*
 * Serializable request body for education verification, carrying degree, school, verification
 * code, type and optional pictures as PicUrlData entries, each field nullable.
 */
package com.obdario.me.model.request.kt

import com.obdario.me.model.bean.kt.PicUrlData

import java.io.Serializable

class AuthEduRequest : Serializable {

    /**
     * 学历
     */
    var education: String? = null

    /**
     * 毕业院校
     */
    var graduate_school: String? = null

    /**
     * 验证码
     */
    var verifycode: String? = null

    /**
     * 类型
     */
    var type: String? = null

    /**
     * 图片列表
     */
    var pic: List<PicUrlData>? = null

}
