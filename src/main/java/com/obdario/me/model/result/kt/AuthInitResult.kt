package com.obdario.me.model.result.kt

import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.obdario.me.model.bean.kt.AuthInitData

/**
 * 认证初始化返回数据
 *
 */
class AuthInitResult : BaseBean() {

    /**
     * 初始化数据
     */
    var data: AuthInitData? = null

}
