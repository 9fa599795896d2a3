/*
 * Backs two location pickers with Baidu map search: reverse geocoding lists points of interest
 * near a coordinate page by page, and keyword suggestion search lists matching places in a city.
 * The constructor used decides the mode, since each one creates only its own search client and
 * stores only its own view. Results arrive asynchronously in the inner listeners. These convert
 * them to PositionEntity lists, drop entries without coordinates or matching a configured keyword
 * filter, and push them to the stored view. detach destroys the clients and drops the views, so
 * later callbacks reach no view.
 */
package com.obdario.common.mvp

import com.misalia.StringUtils2
import com.rensavio.android.sdk.net.NetResult
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.obdario.common.entity.PositionEntity
import com.obdario.control.init.ApplicationBase

/**
 * <pre>
 *     desc   : 位置搜索 P 层具体实现
 * </pre>
 */
class PositionSearchPresenterImpl : SelectLocationPresenter {

    /** 选择地理位置视图，用于展示地址列表 */
    private var geoView: NearbyPositionView? = null

    /** 位置关键字搜索视图 */
    private var suggestView: PositionListView? = null

    private val geoCodeListener = GeoCodeListener()

    private val suggestionListener = SuggestionListener()

    /**
     * Created only by the NearbyPositionView constructor and null otherwise, so moveToLocation
     * then sends no request.
     */
    private var geoCoder: GeoCoder? = null

    /**
     * Created only by the PositionListView constructor and null otherwise, so searchPosition then
     * sends no request.
     */
    private var suggestionSearch: SuggestionSearch? = null

    /** 需要过滤掉的关键字 */
    private var filterKeywords: List<String> = emptyList()

    /** 附近位置当前页码 */
    private var pageNum = 1

    /** 附近位置结果中需要排除的位置名称 */
    private var excludeName: String? = null

    /**
     * Filter keywords are loaded before the view receives the presenter, so any search started
     * from setPresenter already sees the filter.
     */
    constructor(geoView: NearbyPositionView?) {
        this.geoView = geoView
        loadFilterKeywords()

        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(geoCodeListener)
        geoView?.setPresenter(this)
    }

    constructor(suggestView: PositionListView?) {
        this.suggestView = suggestView
        loadFilterKeywords()

        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(suggestionListener)

        suggestView?.setPresenter(this)
    }

    override fun start() {
    }

    /**
     * Both clients are null-safe here because only the one for the constructor in use exists.
     */
    override fun detach() {
        geoCoder?.destroy()
        suggestionSearch?.destroy()
        geoView = null
        suggestView = null
    }

    /**
     * 搜索位置
     *
     * @param city      位置所在城市
     * @param keyword   用于搜索的关键字
     */
    override fun searchPosition(city: String?, keyword: String?) {
        // A null city or keyword becomes an empty string; results come back through
        // SuggestionListener, not as a return value.
        suggestionSearch?.requestSuggestion(SuggestionSearchOption()
                .city(city ?: "")
                .keyword(keyword ?: ""))
    }

    /**
     * 搜索指定位置附近的地点，first 为 true 时从第一页开始
     */
    override fun moveToLocation(latLng: LatLng?, name: String?, first: Boolean) {
        // Without a coordinate nothing is requested, and the page counter keeps its value.
        if (latLng == null) {
            return
        }
        // Kept for converPoiInfos, which drops any point of interest whose name equals this one.
        excludeName = name
        // Setting first restarts at page 0, and every other call asks for the next page:
        // first=true followed by two more calls requests pages 0, 1 and 2. The listener passes
        // pageNum == 0 to the view to mark a first-page reply.
        if (first) {
            pageNum = 0
        } else {
            pageNum++
        }
        // Requests 20 points of interest per page within radius 2000 of the point.
        geoCoder?.reverseGeoCode(ReverseGeoCodeOption()
                .location(latLng)
                .pageSize(20)
                .pageNum(pageNum)
                .radius(2000))
    }

    /***************************************** Private Method  */

    private fun converPoiInfos(infos: List<PoiInfo>): List<PositionEntity> {
        // Always returns a fresh list, which is empty for empty input.
        val result: MutableList<PositionEntity> = ArrayList()
        if (infos.isEmpty()) {
            return result
        }
        // The name exclusion applies only when excludeName is non-empty. In both branches an entry
        // is dropped when it has no location or when its name or address contains a filter
        // keyword, and a null address is tested as empty.
        val exclu = excludeName
        if (exclu != null && exclu.isNotEmpty()) {
            for (poiInfo in infos) {
                val pname = poiInfo.name
                val padd = poiInfo.address
                val pdt = poiInfo.location
                // With excludeName "Park", an entry named "Park" is dropped but "park" is kept,
                // because equals is called with ignoreCase false.
                if (containsFilterKeyword(pname, padd ?: "") || exclu.equals(poiInfo.name, false) || pdt == null) {
                    continue
                }
                val entity = PositionEntity()
                entity.latitude = pdt.latitude
                entity.longitude = pdt.longitude
                entity.name = poiInfo.name
                entity.address = poiInfo.address
                entity.city = poiInfo.city

                result.add(entity)
            }
        } else {
            for (poiInfo in infos) {
                val pname = poiInfo.name
                val padd = poiInfo.address
                val pdt = poiInfo.location

                if (containsFilterKeyword(pname, padd ?: "") || pdt == null) {
                    continue
                }

                val entity = PositionEntity()
                entity.latitude = pdt.latitude
                entity.longitude = pdt.longitude
                entity.name = poiInfo.name
                entity.address = poiInfo.address
                entity.city = poiInfo.city

                result.add(entity)
            }
        }

        return result
    }

    /**
     * Suggestions are converted like points of interest, with key as the name and pt as the
     * coordinate.
     */
    private fun convertSuggestionInfos(infos: List<SuggestionResult.SuggestionInfo>): List<PositionEntity> {
        val result: MutableList<PositionEntity> = ArrayList()
        if (infos.isEmpty()) {
            return result
        }
        for (poiInfo in infos) {
            val pname = poiInfo.key
            val padd = poiInfo.address
            val pdt = poiInfo.pt
            if (containsFilterKeyword(pname, padd ?: "") || pdt == null) {
                continue
            }

            val entity = PositionEntity()
            entity.latitude = pdt.latitude
            entity.longitude = pdt.longitude
            entity.name = poiInfo.key
            entity.address = poiInfo.address
            // When a suggestion has no address, one is built from city, district and tag. For
            // example, A, B and C give "A-B-C", and a null part appears as the text null.
            val address = entity.address
            if (address == null || address.isEmpty()) {
                entity.address = poiInfo.city + "-" + poiInfo.district + "-" + poiInfo.tag
            }
            entity.city = poiInfo.city

            result.add(entity)
        }

        return result
    }

    /**
     * 位置中是否包含需要过滤掉的关键字
     *
     * @param locName   位置名称
     * @param locAdd    位置地址
     */
    private fun containsFilterKeyword(locName: String, locAdd: String): Boolean {
        // With no keywords configured, nothing is filtered. Otherwise it runs a case-sensitive
        // substring check on the name and then the address, and the first hit returns true.
        if (filterKeywords.isEmpty()) {
            return false
        }
        for (key in filterKeywords) {
            if (locName.contains(key)) {
                return true
            }
            if (locAdd.contains(key)) {
                return true
            }
        }

        return false
    }

    /**
     * 加载过滤用的关键字
     */
    private fun loadFilterKeywords() {
        // Reads a comma-separated setting from application data, and an empty value leaves the
        // list empty. The pieces are not trimmed, so "a, b" yields "a" and " b".
        val afterBean = ApplicationBase.getAfterBean()
        val keyword = afterBean.filter_position_keyword
        if (StringUtils2.isNotEmpty(keyword)) {
            filterKeywords = keyword.split(",")
        }
    }

    /**
     * 百度地理搜索监听
     */
    private inner class GeoCodeListener : OnGetGeoCoderResultListener {

        override fun onGetGeoCodeResult(result: GeoCodeResult?) {
        }

        /**
         * A null result is shown as an empty list, still marked as first page when pageNum is 0.
         */
        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result == null) {
                geoView?.showNearbyPositions(emptyList(), pageNum == 0)
                return
            }
            // Network errors and timeouts go to showError with code 404. Success converts the
            // list, with a null poiList treated as empty, and any other error code shows an empty
            // list.
            when(result.error) {
                SearchResult.ERRORNO.NETWORK_TIME_OUT,
                SearchResult.ERRORNO.NETWORK_ERROR ->
                    geoView?.showError(NetResult(404, "网络异常，请检查网络"))// 网络错误或请求超时

                SearchResult.ERRORNO.NO_ERROR ->
                    geoView?.showNearbyPositions(converPoiInfos(result.poiList ?: emptyList()), pageNum == 0)

                else -> {
                    geoView?.showNearbyPositions(emptyList(), pageNum == 0)
                }
            }
        }
    }

    /**
     * 关键字搜索监听
     */
    private inner class SuggestionListener : OnGetSuggestionResultListener {
        override fun onGetSuggestionResult(res: SuggestionResult?) {
            if (res == null) {
                /* 未搜索到结果，返回空列表 */
                suggestView?.showPositions(emptyList())
                return
            }
            // This uses the same mapping as the reverse-geocode listener, without a page flag:
            // network errors and timeouts show an error, and other failures show an empty list.
            when(res.error) {
                SearchResult.ERRORNO.NETWORK_TIME_OUT,
                SearchResult.ERRORNO.NETWORK_ERROR ->
                    suggestView?.showError(NetResult(404, "网络异常，请检查网络"))// 网络错误或请求超时

                SearchResult.ERRORNO.NO_ERROR ->
                    suggestView?.showPositions(convertSuggestionInfos(res.allSuggestions ?: emptyList()))

                else -> {
                    suggestView?.showPositions(emptyList())
                }
            }
        }
    }

}
