package com.obdario.auth

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.me.model.bean.kt.AuthInitData

/**
 * 汽车和驾照认证V层
 */
interface AuthCarView : MsBaseView<AuthPresenter> {
    /**
     * 获取认证前数据
     */
    fun showAuthInit(result: AuthInitData?)

    /**
     * 提交认证结果
     */
    fun onSubmitResult(msg:String?)
}
