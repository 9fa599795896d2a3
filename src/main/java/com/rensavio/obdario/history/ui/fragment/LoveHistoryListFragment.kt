/*
 * Shows a paged two-column staggered grid of poster entries for the type passed in the arguments,
 * with data loaded through a presenter. The presenter built in onCreate hands itself back through
 * setPresenter. onViewCreated wires up the grid and the refresh layout and asks for the first
 * page; the presenter then answers with showPosters or onLoadError. The page offset, the lastId
 * cursor and the posters list (shared with the adapter) carry paging state between calls. Event
 * bus messages either bump one poster's comment count or reload the list from the start.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rensavio.obdario.commonlibrary.utils.ListUtils
import com.misalia.StringUtils2
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.utils.log.Logger
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.contract.Callback2
import com.rensavio.obdario.history.contract.HistoryListPresenter
import com.rensavio.obdario.history.contract.HistoryPosterView
import com.rensavio.obdario.history.contract.HistoryView
import com.rensavio.obdario.history.model.LoveHistoryEventEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.ui.adapter.BlogPosterListAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.b.e_2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@EventBusEnabled
class LoveHistoryListFragment : BaseCommonFragment(), HistoryPosterView {

    /**
     * Assigned only through setPresenter, which the presenter calls while it is being constructed
     * in onCreate.
     */
    var presenter: HistoryView? = null
        private set
    /**
     * Falls back to an empty string when the argument is missing, so the later type!! calls do not
     * throw.
     */
    var type: String? = null
        private set
    /**
     * An item offset rather than a page number; it grows by pageSize only when a non-empty page
     * arrives.
     */
    private var page = 0
    /**
     * Cursor sent with every request and replaced by the value each showPosters call returns; it
     * starts as "0", but refreshes and reloads reset it to "".
     */
    private var lastId: String? = "0"
    /**
     * The same list instance is handed to the adapter, so the grid changes by mutating this list
     * and then sending notify calls.
     */
    private var posters: MutableList<LoveHistoryPosterEntity>? = null
    private var adapter: BlogPosterListAdapter? = null
    private val pageSize = 15

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("KEY_TYPE")
        if (StringUtils2.isEmpty(type)) {
            type = ""
        }
        // the presenter registers itself through setPresenter
        HistoryListPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is cached across view recreations, so a returning fragment keeps its
        // inflated layout.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                R.layout.love_fragment_love_history_list,
                container, false
            )
        } else {
            // A cached root may still be attached to its old parent, and Android throws if a view
            // that has a parent is added to another one.
            val parent = mRootView!!.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(mRootView)
            }
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Uses whatever page and lastId hold at this point, so a recreated view continues from the
        // current paging state.
        presenter?.updateLikeState(type!!, page, pageSize, lastId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the presenter's onDestroy runs here; the reference is kept, and later callbacks
        // still reach it through the null-safe calls.
        presenter?.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }


    fun initRecyclerView() {
        // The list and adapter are built once, so loaded posters survive view recreation; only the
        // click callback and the wiring are redone.
        if (adapter == null) {
            posters = ArrayList()
            adapter = BlogPosterListAdapter(R.layout.love_item_poster, posters)
        }
        adapter?.itemClick = object : Callback2<String> {
            override fun onResult(data: String) {
                if (activity == null) return
                presenter?.openUserDetail(data, activity!!)
            }
        }
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.supportsPredictiveItemAnimations()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        //Item不移动
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        val smartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        // The first override resets page and lastId and requests from the start. The second
        // requests the next slice using the current offset and cursor.
        smartRefreshLayout.M(object : e_2 {
            override fun l7(refreshLayout: j_2) {
                page = 0
                lastId = ""
                presenter!!.updateLikeState(type!!, page, pageSize, lastId);
                presenter!!.showEmptyView()
            }

            override fun Z1(refreshLayout: j_2) {
                presenter!!.updateLikeState(type!!, page, pageSize, lastId)
            }
        })
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // In-audit posters only show a toast. A non-empty update_tag opens user detail,
                // but only while an activity is attached; otherwise the detail route opens with
                // the entity serialized.
                val entity = adapter.data[position] as LoveHistoryPosterEntity
                if (entity.in_audit == "1") {
                    ToastUtils.show("正在审核中，请耐心等待结果~")
                    return
                }
                if (StringUtils2.isNotEmpty(entity.update_tag)) {
                    if (activity != null) {
                        presenter?.openUserDetail(entity.update_tag ?: "", activity!!)
                        return
                    }
                }
                ARouter.getInstance().build("/love/LoveHistoryDetailActivity")
                    .withSerializable("KEY_MODEL", entity)
                    .navigation()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator  = null
    }

    override fun showPosters(lists: List<LoveHistoryPosterEntity>?, lastId: String?) {
        // The cursor is stored before anything else, so the next load continues from what the
        // presenter returned.
        this.lastId = lastId
        view?.findViewById<LoadingDataView>(R.id.loadingView)?.hideLoading()
        // Page 0 means a fresh load: the result is broadcast with the type, and the old rows are
        // removed before the new ones are inserted.
        if (page == 0) {
            val historyEventEntity = LoveHistoryEventEntity()
            historyEventEntity.data = lists
            historyEventEntity.type = type
            EventBus2.getInstance().sendEvent(EventMessage("EVENT_CODE_0032", historyEventEntity))
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.x()
            // The size is captured before the clear, because the removal notice needs the old row
            // count.
            val oldSize = posters!!.size
            posters?.clear()
            adapter?.notifyItemRangeRemoved(0, oldSize)
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.s()
        }
        // An empty result passes false to G, and a non-empty one passes true.
        if (ListUtils.isNotEmpty(lists)) {
            posters?.addAll(lists!!)
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.G(true)
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.G(false)
        }
        // State 2 is used when nothing is shown, and state 1 when rows exist, in which case the
        // refresh layout is also made visible.
        if (ListUtils.isEmpty(posters)) {
            view?.findViewById<LoadingDataView>(R.id.loadingView)?.setState(2)
        } else {
            view?.findViewById<LoadingDataView>(R.id.loadingView)?.setState(1)
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.visibility = View.VISIBLE
        }
        // Example: with 15 rows already shown and 15 added, the size is 30 and startPos is 15.
        val startPos = posters!!.size - lists!!.size
        if (page == 0) {
            adapter!!.notifyItemRangeInserted(0, lists!!.size)
        } else {
            adapter!!.notifyItemRangeInserted(startPos, lists!!.size)
        }
        // Example: a non-empty first page moves page from 0 to 15, so the next load asks from
        // offset 15.
        if (ListUtils.isNotEmpty(lists)) {
            page += pageSize
        }
    }

    /**
     * The refresh layout call follows the same page-0 test as showPosters.
     */
    override fun onLoadError(errorItem: NetResult?) {
        Logger.debugTagged(TAG, "errorItem" + errorItem?.code)
        handleErrorAction(errorItem)
        if (page == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.x()
        } else {
            view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.s()
        }
        // State 3 is shown only for a 404 when no posters are on screen.
        if (errorItem?.code == 404 && ListUtils.isEmpty(posters)) {
            view?.findViewById<LoadingDataView>(R.id.loadingView)?.setState(3)
        }
    }

    override fun setPresenter(presenter: HistoryView?) {
        this.presenter = presenter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: EventMessage<Any?>?) {
        super.onMessageEvent(event)
        // For "EVENT_CODE_0030", the comment count, stored as a string, is raised by one on the
        // first poster whose id matches, for example "4" becomes "5". For "EVENT_CODE_0029", the
        // list is reloaded from the start, but only when type is "new".
        when (event!!.code) {
            "EVENT_CODE_0030" -> {
                val id = event.data as String
                for (i in posters!!.indices) {
                    if (posters!![i]!!.id == id) {
                        posters!![i]!!.comments = (posters!![i]!!.comments!!.toInt() + 1).toString()
                        adapter!!.notifyItemChanged(i)
                        break
                    }
                }
            }
            "EVENT_CODE_0029" -> if (type == "new") {
                lastId = ""
                page = 0
                presenter!!.updateLikeState(type!!, page, pageSize, lastId)
            }
        }
    }

}
