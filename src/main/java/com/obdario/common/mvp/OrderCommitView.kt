package com.obdario.common.mvp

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

}
