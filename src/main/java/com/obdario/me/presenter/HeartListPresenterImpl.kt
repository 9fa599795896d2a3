/*
 * Loads one page of heart list entries for a type from the server and caches the first page
 * locally. On a refresh of page 0 the cached list for that type is shown first, and the server
 * result then replaces it and is saved back to the cache. The loading flag drops overlapping
 * requests until a callback clears it.
 */
package com.obdario.me.presenter

import com.rensavio.android.data.db.dao.AppCacheDao
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.google.gson.reflect.TypeToken
import com.obdario.me.asynctask.HeartListLikeSumTask
import com.obdario.me.model.bean.HeartListDataBean

class HeartListPresenterImpl(viewHeartListFragment: HeartListView) : HeartListPresenter {
    var view: HeartListView? = viewHeartListFragment
    var loading: Boolean = false
    val cache = GsonParser()

    init {
        view?.setPresenter(this)
    }

    override fun start() {

    }

    /**
     * 使接触P与V层的绑定。
     */
    override fun detachView() {
        view = null
    }

    /**
     * 获取心动榜
     */
    override fun loadHeartList(type: String, page: Int, isRefresh: Boolean) {
        // A call made while a request is in flight is dropped, not queued.
        if (loading) return
        loading = true
        if (page == 0 && isRefresh) {
            // 加载缓存
            val heartListJson = AppCacheDao.getInstance().getJsonByKey("KEY_GET_HEART_LIST_$type")
            // HeartListType carries the generic list type so Gson can build DataBean items, and a
            // parse result that is not a List is not shown.
            val heartListBean = cache.parseType<Any>(heartListJson, HeartListType().type)
            if (heartListBean is List<*>) {
                view?.showHeartList(heartListBean as List<HeartListDataBean.DataBean>?, true)
            }
        }
        // Requests pages of 20 entries, with the page number passed as a string.
        HeartListLikeSumTask(object : AsyncTaskCallback<HeartListDataBean> {
            override fun doAfterAscTaskSuccess(bean: HeartListDataBean?) {
                loading = false
                view?.showHeartList(bean?.data, false)
                // Only page 0 is cached, under a key ending in the type, so each type keeps its
                // own first page.
                if (page == 0) {
                    AppCacheDao.getInstance()
                            .saveJson("KEY_GET_HEART_LIST_$type", cache.toJsonString(bean?.data))
                }
            }

            override fun doAfterAscTaskError(error: NetResult?) {
                loading = false
                view?.showError(error)
            }
        }, type, 20.toString(), page.toString()).execute()
    }

    class HeartListType: TypeToken<List<HeartListDataBean.DataBean>>()
}
