/*
 * Submits an order for a product and pay mode through OrderCommitTask and hands the result to the
 * attached OrderCommitView: the committed bean on success, the NetResult on error. detach nulls
 * the view, so callbacks that arrive later reach nothing.
 */
package com.obdario.common.mvp

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean

/**
 * <pre>
 *     desc   : Presenter 具体实现层
 * </pre>
 */
class OrderCommitPresenterImpl(private var view: OrderCommitView?) : OrderCommitPresenter {

    init {
        view?.setPresenter(this)
    }

    override fun start() {
    }

    override fun detach() {
        view = null
    }

    override fun commitOrder(productId: String?, paymode: String) {
        // The three empty strings fill the task's remaining arguments; the callbacks read view
        // when they fire, not when the order is sent.
        OrderCommitTask(productId, paymode, "", "", "",
                object : AsyncTaskCallback<OrderCommitBean> {
                    override fun doAfterAscTaskSuccess(bean: OrderCommitBean?) {
                        view?.onOrderCommitted(bean)
                    }

                    override fun doAfterAscTaskError(error: NetResult?) {
                        view?.showError(error)
                    }

                }).executeTask()
    }

}
