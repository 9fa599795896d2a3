/*
 * Serializable wrapper for one picture address; it may be null.
 */
package com.obdario.me.model.bean.kt

import java.io.Serializable

class PicUrlData : Serializable {

    /**
     * 图片地址
     */
    var url: String? = null
}
