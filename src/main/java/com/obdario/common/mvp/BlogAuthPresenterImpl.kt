/*
 * Sends setBlogAuth requests: the constructor hands itself to the view through setPresenter. Each
 * call builds a new SetBlogAuthAsyncTask from the remind id, the status and a fresh
 * BlogAuthCallback, then runs it. The callback's success and error handlers hold no code, and
 * neither do start or detach.
 */
package com.obdario.common.mvp

import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.obdario.common.asynctask.SetBlogAuthAsyncTask
import com.obdario.common.entity.SetBlogAuthBean

class BlogAuthPresenterImpl constructor(view: BlogAuthView?) : BlogAuthPresenter {

    init {
        view?.setPresenter(this)
    }

    override fun start() {

    }

    override fun detach() {

    }

    override fun setBlogAuth(remindId:String, status: String) {
        val task = SetBlogAuthAsyncTask(remindId, status,
                BlogAuthCallback()
        )
        task.executeTask()
    }

    /**
     * 接口回调
     */
    internal class BlogAuthCallback :AsyncTaskCallback<SetBlogAuthBean> {

        override fun doAfterAscTaskSuccess(bean: SetBlogAuthBean?) {

        }

        override fun doAfterAscTaskError(netResult: NetResult?) {

        }
    }
}
