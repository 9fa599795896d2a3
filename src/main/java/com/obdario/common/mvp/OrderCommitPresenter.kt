package com.obdario.common.mvp

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter

/**
 * <pre>
 *     desc   : 对外公布的 Presenter 接口
 * </pre>
 */
interface OrderCommitPresenter : BasePresenter {

    /**
     * This commits an order for productId using the given payment mode.
     */
    fun commitOrder(productId: String?, paymode: String)

}
