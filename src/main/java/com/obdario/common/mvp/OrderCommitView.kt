package com.obdario.common.mvp

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.mvp.MsBaseView
import com.obdario.common.entity.OrderCommitBean

/**
 * <pre>
 *     desc   : 对外公布的 View 接口
 * </pre>
 */
interface OrderCommitView : MsBaseView<OrderCommitPresenter> {

    /**
     * This is called on success. The bean may be null.
     */
    fun onOrderCommitted(bean: OrderCommitBean?)

    /**
     * A failed payment. The result may be null; its data, when a String, is the server's
     * common-tag answer.
     */
    fun onPayError(result: NetResult?)

}
