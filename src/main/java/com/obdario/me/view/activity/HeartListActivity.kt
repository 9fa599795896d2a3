/*
 * Shows a two-tab pager screen inside the shared title bar. initData creates the pager adapter and
 * fills tabItems with two tabs keyed "mylike" and "likeme". initView then attaches that adapter to
 * the view pager, links the tab layout and the back button, and picks the starting tab. onCreate
 * has to call initData before initView, because initView reads both pagerAdapter and tabItems.
 */
package com.obdario.me.view.activity

import android.os.Bundle
import android.view.View
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.obdario.R
import com.obdario.control.init.ApplicationBase
import com.obdario.me.view.adapter.HeartListPagerAdapter
import com.obdario.view.BaseActivity
import kotlinx.android.synthetic.main.mi_viewpager_common_tab_activity.*

class HeartListActivity : BaseActivity() {

    private var pagerAdapter: HeartListPagerAdapter? = null
    private val tabItems = ArrayList<CustomTabItem>()

    private fun initData() {
        pagerAdapter = HeartListPagerAdapter(this)
        // Clearing the list first means a repeated call rebuilds the same two tabs instead of
        // appending duplicates.
        tabItems.clear()
        tabItems.add(CustomTabItem("\u6211\u642d\u8baa", "mylike"))
        tabItems.add(CustomTabItem("\u642d\u8baa\u6211", "likeme"))
        pagerAdapter?.setTypeList(tabItems)
    }

    private fun initView() {
        viewpager.adapter = pagerAdapter
        commonTitleView.iv_left.visibility = View.VISIBLE
        commonTitleView.iv_left.setOnClickListener { finish() }
        commonTitleView.tab_layout.visibility = View.VISIBLE
        commonTitleView.tab_layout.setupWithViewPager(viewpager)
        commonTitleView.setTabsCentered(tabItems, commonTitleView.iv_left)
        // Only the exact gender string "1" opens the first tab (index 0). Any other value opens
        // the second tab, including an empty or null gender.
        if ("1" == ApplicationBase.userInfo.gender) {
            viewpager.currentItem = 0
        } else {
            viewpager.currentItem = 1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mi_viewpager_common_tab_activity)
        initData()
        initView()
    }
}
