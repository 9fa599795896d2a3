/*
 * Builds the like-list pages: each tab item becomes a HeartListFragment whose title is the item's
 * title and whose arguments hold the item's name under "KEY_TYPE".
 */
package com.obdario.me.view.adapter

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.view.pager.BaseFragmentPagerAdapter
import com.obdario.view.pager.BasePagerFragment
import com.obdario.me.view.fragment.HeartListFragment

class HeartListPagerAdapter(fragmentActivity: FragmentActivity?) : BaseFragmentPagerAdapter<CustomTabItem>(fragmentActivity) {

    override fun getPageTitle(position: Int, data: CustomTabItem): CharSequence {
        return data.title
    }

    override fun generateFragment(position: Int, data: CustomTabItem): BaseCommonFragment {
        val bundle = Bundle()
        bundle.putString("KEY_TYPE", data.name)
        // Only the first page gets true as the last argument of newInstance.
        return BasePagerFragment.newInstance(mContext, HeartListFragment::class.java, bundle, position == 0)
    }

}
