/*
 * Lets the user pick a place on a map and returns it, with a PNG snapshot of the map, as the
 * activity result. A location client reports a fix, and the listener centres the map on it, adds a
 * marker and stops the client. From then on each finished map pan sets selectedLatLng and asks the
 * presenter for nearby places. The presenter answers through showNearbyPositions, which fills
 * positionList and preselects the first row. Search picks go through onLocationPicked and
 * pendingPosition, and list taps go through onPositionSelected. Sending clears the overlays, waits
 * 200 ms, snapshots a band of the map, saves it and finishes with a PositionInfo extra.
 */
package com.obdario.common.activity.kt

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.rensavio.android.sdk.net.NetResult
import com.rensavio.android.sdk.common.toast.ToastUtils
import com.rensavio.obdario.commonlibrary.utils.ViewHelper
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.obdario.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.fragment.kt.SearchLocationFragment
import com.obdario.common.mvp.NearbyPositionView
import com.obdario.common.mvp.PositionSearchPresenterImpl
import com.obdario.common.mvp.SelectLocationPresenter
import com.obdario.common.util.AppStorage
import com.obdario.common.util.DeviceUiUtils
import com.obdario.common.view.decoration.CommItemDecoration
import com.obdario.view.BaseObdaRioActivity
import kotlinx.android.synthetic.main.activity_select_position.*
import java.io.FileOutputStream
import java.util.ArrayList

/**
 * 功能作用：Kotlin 实现的发送地图
 */
class SelectLocationActivity : BaseObdaRioActivity(), NearbyPositionView, View.OnClickListener, SelectPositionAdapter.OnPositionSelectedListener {

    /**
     * Taken from the MapView in onCreate; every map call uses a safe call on it.
     */
    private var baiduMap: BaiduMap? = null
    /**
     * Created and started in initLocationClient; stopped by the listener after a usable fix, and
     * unregistered and stopped again in onDestroy.
     */
    private var locationClient: LocationClient? = null
    /**
     * Makes the failure toast appear at most once, because the client keeps reporting every 2000
     * ms until it is stopped.
     */
    private var locationFailed = false

    /**
     * The device's own position from the usable fix; while it is null, search cannot open and the
     * my-location button does nothing.
     */
    private var currentPosition: PositionEntity? = null
    /**
     * The list entry that will be sent; cleared on every refresh and then set to row 0 or to the
     * tapped row.
     */
    private var selectedPosition: PositionEntity? = null
    /**
     * Search pick that the next refreshed list puts first; its name is also passed to the
     * presenter with the query.
     */
    private var pendingPosition: PositionEntity? = null

    /**
     * Centre of the nearby query; set by the location fix, map pans, list taps, search picks and
     * the my-location button.
     */
    private var selectedLatLng: LatLng? = null

    private var adapter: SelectPositionAdapter? = null
    private var presenter: SelectLocationPresenter? = null

    /**
     * Set by a list tap so the map move it causes does not start a new search that would replace
     * the list being tapped; the next finished map change clears it.
     */
    private var suppressMapCallback = false

    /**
     * Survives recreation through putFragment in onSaveInstanceState and findFragmentByTag in
     * onCreate.
     */
    private var searchFragment: SearchLocationFragment? = null
    private val searchFragmentTag = "search_location"

    //列表
    private var positionList: MutableList<PositionEntity> = ArrayList()

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Ignores fixes when the map view cannot be found in the content view.
            if (findViewById<MapView>(R.id.map_view) == null) {
                return
            }
            if (location == null) {
                return
            }
            // Only a fix whose latitude text differs from this literal is used; any other fix
            // shows the failure toast once and leaves the client running.
            if ("4.9E-324" != location.latitude.toString() && "4.9E-324" != location.latitude.toString()) {
                currentPosition = PositionEntity()
                currentPosition!!.latitude = location.latitude
                currentPosition!!.longitude = location.longitude
                currentPosition!!.city = location.city
                selectedLatLng = LatLng(location.latitude, location.longitude)

                // Centres on the fix at zoom 16.
                baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selectedLatLng, 16f))

                val descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_round_height_light)
                val option = MarkerOptions().position(selectedLatLng).icon(descriptor)
                // The vertical offset is half the icon bitmap's height; when no bitmap is
                // available, the default placement is kept.
                if (descriptor.bitmap != null) {
                    option.yOffset(descriptor.bitmap.height / 2)
                }
                baiduMap?.addOverlay(option)
                // Map pans start driving nearby searches only from here, after a fix exists.
                baiduMap?.setOnMapStatusChangeListener(mapStatusListener)

                // Stops periodic updates so later fixes do not re-centre the map or add more
                // markers.
                locationClient?.stop()

                // refresh = true replaces the list around the fix, and sending is enabled at once.
                requestNearbyPositions(true)
                updateRightButton(true)
            } else if (!locationFailed) {
                locationFailed = true
                ToastUtils.showToast("网络异常，请检查网络")
            }
        }
    }

    //地图状态监听
    private val mapStatusListener = object : BaiduMap.OnMapStatusChangeListener {
        override fun onMapStatusChangeStart(mapStatus: MapStatus?, reason: Int) {}
        override fun onMapStatusChangeStart(mapStatus: MapStatus?) {}
        override fun onMapStatusChange(mapStatus: MapStatus?) {}

        // Each finished pan moves the query centre to the map centre and reloads the list from
        // scratch.
        override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
            // One-shot skip: a list tap sets the flag, and this finish consumes and clears it.
            if (suppressMapCallback) {
                suppressMapCallback = false
                return
            }
            if (mapStatus != null) {
                selectedLatLng = mapStatus.target
                requestNearbyPositions(true)
            }
        }
    }

    /**
     * Enabled shows the accent colour; disabled shows the hint colour.
     */
    private fun updateRightButton(enabled: Boolean) {
        title_view.tv_right.isEnabled = enabled
        if (enabled) {
            title_view.tv_right.setTextColor(resources.getColor(R.color.colorAccent))
        } else {
            title_view.tv_right.setTextColor(resources.getColor(R.color.common_text_hint_color))
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        title_view.tv_left.visibility = View.VISIBLE
        title_view.tv_left.text = "取消"
        title_view.tv_left.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        title_view.iv_left.visibility = View.GONE

        /**  发送按钮  */
        title_view.tv_right.text = "发送"
        // Sending stays disabled until a fix arrives or a page of results returns.
        updateRightButton(false)
        title_view.tv_right.visibility = View.VISIBLE
        title_view.tv_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                sendSelectedPosition()
            }
        })
    }

    /**
     * 移动到当前位置
     */
    private fun moveToCurrentPosition() {
        // Does nothing before the first fix; otherwise the animation back to the fix ends in a
        // finished map change, and that reloads the list.
        currentPosition = currentPosition ?: return
        val latLngNow = LatLng(currentPosition!!.latitude, currentPosition!!.longitude)
        selectedLatLng = latLngNow

        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLngNow))
    }

    /**
     * 显示搜索页面
     */
    private fun showSearchFragment() {
        // The fragment is given the fix as its KEY_POSITION argument, so search cannot open
        // without one.
        if (currentPosition == null) {
            ToastUtils.showToast("网络异常，请检查网络")
            return
        }
        // Created once and reused; its arguments hold the fix from the moment of creation only.
        if (searchFragment == null) {
            searchFragment = SearchLocationFragment()
            val arguments = Bundle()
            arguments.putSerializable("KEY_POSITION", currentPosition)
            searchFragment!!.arguments = arguments
        }
        searchFragment?.let { frag ->
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // Added on first use; after that it is only shown again, because onLocationPicked
            // hides it instead of removing it.
            if (!frag.isAdded) {
                transaction.add(R.id.fragment_container, frag, searchFragmentTag)
            }
            transaction.show(frag)
            transaction.commit()
        }
        fragment_container.visibility = View.VISIBLE
        // 暂时禁用右上角按钮
        updateRightButton(false)
    }

    //将 Bitmap 文件保存到指定文件夹下
    private fun saveBitmapToFile(bitmap: Bitmap): String {
        // The file name is the current time in milliseconds, e.g. 1700000000000.png under
        // AppStorage.imagesPath.
        var imagePath: String = AppStorage.imagesPath + "/" + System.currentTimeMillis() + ".png"
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(imagePath)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } catch (e: Exception) {
            // An empty path tells the snapshot callback that saving failed.
            imagePath = ""
        } finally {
            try {
                out?.flush()
                out?.close()
            } catch (e: Exception) {
            }
            // The bitmap is recycled on every path, so it must not be used after this call.
            bitmap.recycle()
        }
        return imagePath
    }

    //发送选定的位置
    private fun sendSelectedPosition() {
        // With nothing selected, the page closes without a result; the toast appears only when the
        // list has rows.
        if (selectedPosition == null) {
            if (!positionList.isEmpty()) {
                ToastUtils.showToast("网络异常，请检查网络")
            }
            finish()
            return
        }
        // A selected entry without a name also closes without a result.
        if (selectedPosition!!.name.isNullOrEmpty()) {
            finish()
            return
        }
        // Removes the marker before the snapshot; the 200 ms delay lets the map redraw first, and
        // any exception is swallowed, leaving the page open.
        baiduMap?.clear()
        findViewById<View>(R.id.map_view).postDelayed({
            try {
                captureSnapshotAndFinish()
            } catch (e: Exception) {
            }
        }, 200)
    }

    //截取快照并返回结果
    private fun captureSnapshotAndFinish() {
        // Takes a full-width band 200 dp high, centred vertically: for a map 1000 px high and a
        // 600 px band, top = 200 and bottom = 800.
        val mapWidth = DeviceUiUtils.dipToPx(this, 200f)
        val top = (findViewById<MapView>(R.id.map_view).height - mapWidth) / 2
        val right = (findViewById<MapView>(R.id.map_view).width)
        val bottom = (findViewById<MapView>(R.id.map_view).height - mapWidth) / 2 + mapWidth
        val rect = Rect(0, top, right, bottom)
        baiduMap?.snapshotScope(rect, object : BaiduMap.SnapshotReadyCallback {
            override fun onSnapshotReady(bitmap: Bitmap) {
                val image: String = saveBitmapToFile(bitmap)
                // When saving fails, the page stays open and no result is set.
                if (image.isNullOrEmpty()) {
                    return
                }
                val info = PositionInfo()
                info.name = selectedPosition?.name
                info.address = selectedPosition?.address
                // Coordinates travel as strings; with no selection they become "null".
                info.latitude = selectedPosition?.latitude.toString()
                info.longitude = selectedPosition?.longitude.toString()
                info.mapUrl = image

                val intent = Intent()
                intent.putExtra("KEY_POSITION_INFO", info)
                setResult(RESULT_OK, intent)
                finish()
            }
        })
    }

    //初始化定位客户端
    private fun initLocationClient() {
        // High accuracy, bd09ll coordinates and address data, with a fix every 2000 ms until the
        // listener stops the client.
        locationClient = LocationClient(this)
        val option = LocationClientOption()
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy    //  设置定位模式为高精度
        option.setCoorType("bd09ll")                        //  设置返回的定位结果坐标系
        option.setIsNeedAddress(true)                       //  需要地址信息
        option.setScanSpan(2000)                            //  定位请求的间隔为 2000ms
        option.setNeedDeviceDirect(true)                    //  需要设备方向结果
        locationClient?.locOption = option
        locationClient?.registerLocationListener(locationListener)
        locationClient?.start()
    }

    //请求指定坐标附近的位置，并在列表中刷新
    private fun requestNearbyPositions(refresh: Boolean) {
        // No query is made before any centre coordinate exists.
        selectedLatLng ?: return
        presenter?.moveToLocation(selectedLatLng!!, pendingPosition?.name, refresh)
    }

    //获取到附近的位置列表：刷新数据
    override fun showNearbyPositions(dataList: List<PositionEntity>, refresh: Boolean) {
        // refresh = true replaces the list and the selection, with a pending search pick as the
        // first row; refresh = false appends the next page.
        if (refresh) {
            selectedPosition = null
            positionList.clear()
            // 如果从搜索页选了点，使用该点作为第一项
            if (pendingPosition != null) {
                positionList.add(pendingPosition!!)
                pendingPosition = null
            }
        }
        if (!dataList.isEmpty()) {
            positionList.addAll(dataList)
            if (refresh) {
                if (selectedLatLng != null) {
                    // Row 0 takes the exact query centre, so sending it sends the point the map is
                    // on, e.g. the search pick's coordinates rather than the place's own.
                    positionList[0].latitude = selectedLatLng!!.latitude
                    positionList[0].longitude = selectedLatLng!!.longitude
                }
                // An empty refreshed page leaves any pending pick in the list but unselected, and
                // sending stays disabled.
                adapter?.setSelectedPosition(0)
                selectedPosition = positionList[0]
            }
        }
        adapter?.notifyDataSetChanged()
        if (refresh) {
            // A refreshed list always starts from the top.
            recycler_view.scrollToPosition(0)
        }
        refresh_layout?.s()
        // Sending is enabled when this page returned data or a position is still selected.
        updateRightButton(!dataList.isEmpty() || selectedPosition != null)
    }

    //在搜索结果里选择了一个具体位置
    fun onLocationPicked(position: PositionEntity?) {
        // Hides the search page instead of removing it, so it can be shown again as it was.
        if (searchFragment?.isAdded == true) {
            supportFragmentManager.beginTransaction().hide(searchFragment!!).commit()
        }
        fragment_container.visibility = View.GONE

        // A null pick only closes search; the list and the map stay as they were.
        if (position != null) {
            pendingPosition = position

            // 暂时移除地图状态监听，防止动画触发 requestNearbyPositions
            baiduMap?.setOnMapStatusChangeListener(null)

            val latLng = LatLng(position.latitude, position.longitude)
            selectedLatLng = latLng
            baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng))

            // Old rows are dropped at once so they cannot be tapped while the new query runs.
            adapter?.apply {
                positionList.clear()
                notifyDataSetChanged()
            }
            requestNearbyPositions(true)

            // 重新添加地图状态监听
            findViewById<MapView>(R.id.map_view).postDelayed({
                baiduMap?.setOnMapStatusChangeListener(mapStatusListener)
            }, 500)
        }

        // 恢复右上角按钮
        updateRightButton(true)
    }

    /**
     * The error goes to the base class's handler, and the refresh layout is updated as it is after
     * a successful load.
     */
    override fun onLoadError(result: NetResult?) {
        handleErrorAction(result)
        refresh_layout?.s()
    }

    /**
     * Sets the base class's openCheckSoftInput flag.
     */
    fun setOpenCheckSoftInput(openCheckSoftInput: Boolean) {
        this.openCheckSoftInput = openCheckSoftInput
    }

    /**
     * The presenter registers itself here from its constructor in onCreate.
     */
    override fun setPresenter(presenter: SelectLocationPresenter?) {
        this.presenter = presenter
    }

    /**
     * Indexes of -1 or past the list end are ignored; a valid tap moves the map without reloading
     * the list.
     */
    override fun onPositionSelected(position: Int) {
        if (position == -1) return
        if (position >= positionList.size) return
        suppressMapCallback = true
        selectedPosition = positionList[position]
        val latLng = LatLng(selectedPosition!!.latitude, selectedPosition!!.longitude)
        selectedLatLng = latLng
        baiduMap?.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng))
    }

    /**
     * Every way out, including the result path, ends with the slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_alpha_anim, R.anim.slide_out_to_right)
    }

    /**
     * Inside search, touches on the fragment's clear view never hide the keyboard; other touches
     * hide it only when they fall outside the EditText.
     */
    protected override fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        if (v is EditText) {
            if (searchFragment?.isVisible == true) {
                if (searchFragment!!.isTouchOnClearView(ev)) {
                    return false
                }
            }
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The bounds check is strict, so a touch exactly on an edge counts as outside.
            if (ev.x > left && ev.x < right && ev.y > top && ev.y < bottom) {
                return false
            } else {
                return true
            }
        }
        return false
    }

    override fun onClick(view: View?) {
        // Both views get this listener in onCreate; clicks on any other view are ignored.
        when (view?.id) {
            R.id.search_click_view -> showSearchFragment()
            R.id.my_location_icon -> moveToCurrentPosition()
        }
    }

    /**
     * The enter animation is set before super; after recreation, the saved fragment is looked up
     * so a second copy is never added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_alpha_anim)
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            searchFragment = supportFragmentManager.findFragmentByTag(searchFragmentTag) as? SearchLocationFragment
        }
        setContentView(R.layout.activity_select_position)
        initTitleBar()

        refresh_layout.g(false)
        refresh_layout.J {
            requestNearbyPositions(false)
        }

        val selectPositionAdapter = SelectPositionAdapter(this, positionList)
        adapter = selectPositionAdapter
        adapter!!.setShowCheck(true)
        adapter!!.setOnPositionSelectedListener(this)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(CommItemDecoration.createVertical(this, resources.getColor(com.luck.picture.lib.R.color.common_divider_color), 1))
        search_click_view.setOnClickListener(this)
        my_location_icon.setOnClickListener(this)
        findViewById<MapView>(R.id.map_view).showZoomControls(false)
        findViewById<MapView>(R.id.map_view).showScaleControl(false)
        baiduMap = findViewById<MapView>(R.id.map_view).map
        // 构造时通过 setPresenter 回传给当前页面
        PositionSearchPresenterImpl(this)
        initLocationClient()
        ViewHelper.getInstance().applyLocationViewStyle(search_layout, my_location_icon, location_icon)
    }

    /**
     * The presenter is released and the location and map callbacks are detached before the MapView
     * itself is destroyed.
     */
    override fun onDestroy() {
        presenter?.release()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        baiduMap?.setOnMapStatusChangeListener(null)
        baiduMap?.clear()
        findViewById<MapView>(R.id.map_view).onDestroy()
        super.onDestroy()
    }

    /**
     * Back always closes the whole page, even while search is visible.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The MapView follows the activity lifecycle: paused before super.onPause and resumed after
     * super.onResume.
     */
    override fun onPause() {
        findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    /**
     * Stores the fragment reference under its tag for lookup in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        searchFragment?.let {
            supportFragmentManager.putFragment(outState, searchFragmentTag, it)
        }
    }

}
