/*
 * Runs a place search for the location picker. Each edit of the search box shows or hides the
 * clear button and sends a city-scoped keyword search to the presenter. The results fill a list,
 * and the hosting SelectLocationActivity gets the chosen entry when a row is tapped, or null on
 * cancel. The starting PositionEntity comes from the fragment arguments and supplies both the
 * search city and the coordinates given to the adapter. Views are found through a lazy id cache
 * that is emptied when the view is destroyed. The network-error toast shows once and is re-armed
 * only when results arrive.
 */
package com.obdario.common.fragment.kt

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.obdario.R
import com.obdario.common.activity.kt.SelectLocationActivity
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.mvp.PositionListView
import com.obdario.common.mvp.PositionSearchPresenterImpl
import com.obdario.common.mvp.SelectLocationPresenter
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.network.api.NetworkUtils
import com.obdario.view.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SearchLocationFragment: BaseFragment(), PositionListView, View.OnClickListener, TextWatcher, SelectPositionAdapter.OnPositionSelectedListener {

    /**
     * 当前位置，提供搜索所用的城市和经纬度
     */
    private var position: PositionEntity? = null

    private var adapter: SelectPositionAdapter? = null
    /**
     * Set once the network-error toast has been shown, so repeated failures from searchPositions
     * or onLoadError stay silent until showPositions resets it.
     */
    private var networkErrorShown = false
    /**
     * Backing data for the adapter; it is cleared and refilled in place, and each change is
     * followed by notifyDataSetChanged.
     */
    private val positions = mutableListOf<PositionEntity>()
    /**
     * Assigned only through setPresenter; while it is null the safe calls turn searches and detach
     * into no-ops.
     */
    private var presenter: SelectLocationPresenter? = null

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Runs on every edit, including setText("") from the clear button and from onHiddenChanged, so
     * those paths also clear the results.
     */
    override fun afterTextChanged(s: Editable?) {
        if ((getCachedView(R.id.search_view) as EditText).length() == 0) {
            (getCachedView(R.id.clear_view) as ImageView).visibility = View.GONE
        } else {
            (getCachedView(R.id.clear_view) as ImageView).visibility = View.VISIBLE
        }
        searchPositions()
    }

    /**
     * 搜索位置
     */
    private fun searchPositions() {
        val keyword = (getCachedView(R.id.search_view) as EditText).text.toString().trim()
        // Empty box: old results are dropped and the activity is told there is nothing to show,
        // without calling the presenter.
        if ((getCachedView(R.id.search_view) as EditText).length() == 0) {
            positions.clear()
            adapter?.notifyDataSetChanged()
            showEmptyView(false)
            return
        }
        // Without a network no search is sent, and the toast appears only for the first failure in
        // a row.
        if (!NetworkUtils.isNetworkAvailable(true)) {
            if (networkErrorShown) {
                return
            }
            networkErrorShown = true
            ToastUtils.showToast("网络异常，请检查网络")
            return
        }
        // With no starting position from the arguments nothing is searched, since the city comes
        // from it.
        position?.let {
            presenter?.searchPosition(it.city, keyword)
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard() {
        val mContext = mContext
        if (mContext is SelectLocationActivity) {
            mContext.hideInputMethod(mContext, (getCachedView(R.id.search_view) as EditText))
        }
    }

    /**
     * 通知页面当前是否有搜索结果
     */
    private fun showEmptyView(show: Boolean) {
        val mContext = mContext
        if (mContext is SelectLocationActivity) {
            mContext.setOpenCheckSoftInput(show)
        }
    }

    /**
     * 显示键盘
     */
    private fun showKeyboard() {
        val mContext = mContext
        if (mContext is SelectLocationActivity) {
            mContext.showInputMethod(mContext, (getCachedView(R.id.search_view) as EditText))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val arguments = arguments
        arguments?.let {
            // A missing bundle or key leaves position null; a value of another type would make the
            // cast throw ClassCastException.
            position = it.getSerializable("KEY_POSITION") as PositionEntity?
        }
    }

    /**
     * Cancel hands null to the activity as the picked location; clear empties the box, and through
     * afterTextChanged that also clears the list and hides the clear button.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id != null && id == R.id.cancel_view) {//取消
            mContext.let {
                if (it is SelectLocationActivity) {
                    it.onLocationPicked(null)
                }
            }
        } else if (id != null && id == R.id.clear_view) {//清空
            showEmptyView(false)
            (getCachedView(R.id.search_view) as EditText).setText("")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.ms_frag_nearby_position, container, false)
        return mRootView
    }

    /**
     * The presenter is detached before the view goes away, and the cache is emptied afterwards so
     * a recreated view is not served old widgets.
     */
    override fun onDestroyView() {
        presenter?.detach()
        super.onDestroyView()
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {//如果隐藏则隐藏输入键盘
            hideKeyboard()
        } else {
            (getCachedView(R.id.search_view) as EditText).setText("")
            showKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.search_view) as EditText).addTextChangedListener(this)
        (getCachedView(R.id.clear_view) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.cancel_view) as TextView).setOnClickListener(this)
        (getCachedView(R.id.refresh_layout) as SmartRefreshLayout).g(false)
        (getCachedView(R.id.refresh_layout) as SmartRefreshLayout).G(false)
        adapter = SelectPositionAdapter(mContext, positions)
        // Without a starting position the adapter gets 0.0, 0.0 as its reference point.
        adapter?.setLocation(position?.latitude ?: 0.0, position?.longitude ?: 0.0)
        adapter?.setListener(this)
        (getCachedView(R.id.recycler_view) as RecyclerView).adapter = adapter
        (getCachedView(R.id.recycler_view) as RecyclerView).addItemDecoration(CommItemDecoration.create(mContext, resources.getColor(R.color.common_divider_color), 1))
        // The instance is not stored here; the presenter field is filled only if setPresenter gets
        // called.
        PositionSearchPresenterImpl(this)
        showKeyboard()
        ViewHelper.getInstance().adaptTopView(getCachedView(R.id.rl_search_location_top) as RelativeLayout)
    }

    /**
     * Ignores -1 and any index past the current list, e.g. index 3 when three results are shown.
     */
    override fun onPositionSelected(position: Int) {
        if (position == -1) {
            return
        }
        if (position >= positions.size) {
            return
        }
        val positionEntity = positions[position]
        mContext.let {
            if (it is SelectLocationActivity) {
                it.onLocationPicked(positionEntity)
            }
        }
    }

    /**
     * Checks whether the event point falls strictly inside the clear button's window rectangle;
     * with the button at (100, 200) and 40x40 in size, x must lie between 100 and 140 and y
     * between 200 and 240, edges excluded.
     */
    fun isTouchOnClearView(event: MotionEvent): Boolean {
        val location = IntArray(2)
        (getCachedView(R.id.clear_view) as ImageView).getLocationInWindow(location)
        val x = location[0]
        val y = location[1]
        val bottom = y + (getCachedView(R.id.clear_view) as ImageView).height
        val right = x + (getCachedView(R.id.clear_view) as ImageView).width
        return event.x > x && event.x < right && event.y > y && event.y < bottom
    }

    /**
     * Replaces the list contents, scrolls back to the top, passes true to showEmptyView when there
     * is at least one result, and re-arms the network-error toast.
     */
    override fun showPositions(dataList: List<PositionEntity>) {
        positions.clear()
        if (dataList.isNotEmpty()) {
            positions.addAll(dataList)
        }
        adapter?.notifyDataSetChanged()
        (getCachedView(R.id.recycler_view) as RecyclerView).scrollToPosition(0)
        showEmptyView(positions.size > 0)
        networkErrorShown = false
    }

    /**
     * A null result is ignored; code 404 is treated like a missing network and shares the one-time
     * toast flag, while other codes go to handleErrorAction.
     */
    override fun onLoadError(result: NetResult?) {
        if (result != null) {
            if (result.code == 404) {
                if (networkErrorShown) {
                    return
                }
                networkErrorShown = true
                ToastUtils.showToast("网络异常，请检查网络")
            } else {
                handleErrorAction(result)
            }
        }
    }

    override fun setPresenter(presenter: SelectLocationPresenter?) {
        this.presenter = presenter
    }

    /**
     * Created on first lookup and emptied by clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null // View缓存

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Returns the cached view or finds it under the fragment's root; only non-null finds are
     * cached, and null comes back when the fragment has no view.
     */
    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cacheView = viewCache!![id]
        if (null == cacheView) {
            val rootView = view ?: return null
            cacheView = rootView.findViewById(id)
            if (null != cacheView) {
                viewCache!![id] = cacheView
            }
        }
        return cacheView
    }
}
