/*
 * Chooses the fragment class for each pager tab from its CustomTabItem. It passes the item's name
 * in a Bundle, and also its web_url when that URL is used; page titles also come from the item
 * alone.
 */
package com.rensavio.obdario.history.ui.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.ui.CommonEmptyFragment
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.view.pager.BaseFragmentPagerAdapter
import com.obdario.view.pager.BasePagerFragment
import com.rensavio.obdario.history.ui.fragment.LoveRensavioHotListFragment
import com.rensavio.obdario.history.ui.fragment.LoveHistoryListFragment
import com.rensavio.obdario.history.ui.fragment.LoveHistoryWebViewFragment

class LoveHistoryTabAdapter(fragmentActivity: FragmentActivity?, fragmentManager: FragmentManager?) : BaseFragmentPagerAdapter<CustomTabItem?>(fragmentActivity, fragmentManager) {

    override fun generateFragment(position: Int, item: CustomTabItem?): BaseCommonFragment {
        val params = Bundle()
        // Every tab gets KEY_TYPE, including a null name when item is null.
        params.putString("KEY_TYPE", item?.name)
        // A non-empty web_url gives a web page tab unless DeviceHelper blocks the URL, which gives
        // an empty page. Without a URL, only the name "rensavio_hot" gets the hot list and every
        // other name gets the history list.
        val clazz = if (StringUtils2.isNotEmpty(item?.web_url)){
            if (!DeviceHelper.isBlockedUrl(item?.web_url)){
                params.putString("KEY_WEB_URL", item?.web_url)
                LoveHistoryWebViewFragment::class.java
            }else{
                CommonEmptyFragment::class.java
            }
        }else{
            // A null item or null name becomes "", so it never matches and the tab falls to the
            // history list.
            if ("rensavio_hot" == item?.name ?: ""){
                LoveRensavioHotListFragment::class.java
            }else{
                LoveHistoryListFragment::class.java
            }
        }
        // Only the tab at position 0 passes true as the last argument.
        return BasePagerFragment.S5(mContext, clazz, params, position == 0)
    }

    override fun getPageTitle(position: Int, item: CustomTabItem?): CharSequence {
        // Kotlin's nullable toString gives the text "null" when item or title is null.
        return item?.title.toString()
    }
}
