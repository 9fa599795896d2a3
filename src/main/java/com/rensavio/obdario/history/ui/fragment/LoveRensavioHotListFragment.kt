/*
 * Shows a grid of hot items for the source type "love_story", filled first from cached JSON and
 * then by pages of 20 requested through the presenter field. That field stays null until
 * setPresenter is called. onViewCreated runs initViews, loadCache and requestPageData in that
 * order, and results arrive in showDeleteResult or onLoadError. The first successful page replaces
 * the list and the cache, later pages append, and offset and timestamp carry over between
 * requests.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rensavio.android.data.db.dao.AppCacheDao
import com.misalia.StringUtils2
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.utils.ParseUtils
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.api.data.LoveRensaVioHotBean
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistoryListView
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.ui.adapter.LoveRensaVioHotAdapter
import com.rensavio.android.sdk.common.CollectionUtils
import kotlinx.android.synthetic.main.love_fragment_love_rensavio_hot.*

class LoveRensavioHotListFragment : BaseCommonFragment(), HistoryListView {
    private var presenter: HistoryView? = null
    // Starts at 0 and grows by 20 after each non-empty page, so 0 marks the first response; after
    // two pages it is 40.
    private var offset = 0
    // Sent with each request and replaced by any non-null timestamp in a response.
    private var timestamp: String = ""
    private val keyword: String = ""
    private val sourceType: String = "love_story"
    private var adapter : LoveRensaVioHotAdapter? = null
    private lateinit var gsonParse : GsonParser

    fun getPresenter(): HistoryView? {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HistoryListPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.love_fragment_love_rensavio_hot, container, false)
        } else {
            // On a later call the kept root view is detached from its old parent first, because
            // Android refuses to add a view that still has one.
            val p = mRootView!!.parent
            if (p != null && p is ViewGroup) {
                p.removeView(mRootView)
            }
        }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must come first because it creates gsonParse and adapter, which loadCache
        // uses.
        initViews()
        loadCache()
        requestPageData()
    }

    private fun loadCache(){
        val str = AppCacheDao.getInstance().getJsonByKey("KEY_REAL_TIME_INFO_CACHE")
        if (StringUtils2.isEmpty(str))return
        val entity = gsonParse.parse(str, LoveRensaVioHotBean::class.java)

        val data = entity?.data
        if (data == null)return
        // The line value sets the column count; when it converts to 0 the grid uses 2.
        var spanCount = ParseUtils.toInt(data.line)
        if (spanCount == 0) {
            spanCount = 2
        }
        adapter?.setSpanCount(spanCount)
        adapter?.setNewData(data.list!!)
    }

    private fun initViews(){
        gsonParse = GsonParser()
        smartRefreshLayout.g(false)

        adapter = LoveRensaVioHotAdapter(R.layout.love_adapter_rensavio_hot, ArrayList())
        adapter?.bindToRecyclerView(hot_data_rv)
        adapter?.setCallBack(object : LoveRensaVioHotAdapter.TagClickCallback{
            override fun onTagClick(tag: String) {
                val context = context ?: return
                presenter?.openUserDetail(tag, context)
            }
        })
        // The lambda registered here repeats requestPageData with the current offset and timestamp
        // rather than restarting from 0.
        smartRefreshLayout.J(com.scwang.smartrefresh.layout.b.b { requestPageData() })
    }

    private fun showEmptyView2() {
        if (adapter == null)return
        // The empty view is inflated only once; later calls see a count above 0 and keep it.
        if (adapter!!.emptyViewCount == 0) {
            val emptyView = View.inflate(context, R.layout.love_layout_rensavio_hot_empty, null)
            adapter!!.setEmptyView(emptyView)
        }
    }

    private fun requestPageData() {
        // The page size 20 must match the step added to offset in showDeleteResult.
        presenter?.saveHistoryRecord(offset.toString(), 20.toString(), keyword, timestamp, sourceType )
    }

    override fun showDeleteResult(value: String?) {
        // The synthetic view is null once the view is gone, so a late response is dropped.
        if (smartRefreshLayout == null)return
        smartRefreshLayout.s()
        if (StringUtils2.isEmpty(value)) {
            return
        }
        val realTimeInfoEntity: LoveRensaVioHotBean? = gsonParse.parse(value, LoveRensaVioHotBean::class.java)
        val data = realTimeInfoEntity?.data
        if (data != null) {
            // Only the first page clears the list, applies the column count and stores the raw
            // JSON that loadCache reads next time.
            if (offset == 0){
                adapter?.setNewData(ArrayList())
                var spanCount = ParseUtils.toInt(data.line)
                if (spanCount == 0) {
                    spanCount = 2
                }
                adapter?.setSpanCount(spanCount)
                AppCacheDao.getInstance().saveJson("KEY_REAL_TIME_INFO_CACHE", value)
            }
            val newTimestamp = data.timestamp
            if (newTimestamp != null) {
                timestamp = newTimestamp
            }
            // A non-empty page is appended and moves offset on by 20; an empty list ends paging.
            if (CollectionUtils.isNotEmpty(data.list)) {
                smartRefreshLayout.G(true)
                adapter?.addData(data.list!!)
                offset += 20
            } else {
                //没有数据了
                smartRefreshLayout.G(false)
            }
        }
        //空白页面
        showEmptyView2()
    }

    /**
     * 获取数据失败
     */
    override fun onLoadError(errorResult: NetResult?) {
        // Same guard as showDeleteResult, then the empty view before handleErrorAction.
        if (smartRefreshLayout == null)return
        smartRefreshLayout.s()
        showEmptyView2()
        handleErrorAction(errorResult)
    }

    override fun setPresenter(presenter: HistoryView?) {
        this.presenter = presenter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
