/*
 * Base screen for the history module: it forwards pause, resume and stop to the module service
 * that LoveHelper returns, skipping the call when that is null. It supplies no layout of its own,
 * so subclasses call setContentView themselves, which then prepares the root view.
 */
package com.rensavio.obdario.history.ui

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity
import com.rensavio.obdario.history.helper.LoveHelper

abstract class BaseLoveHistoryActivity : BaseCommonActivity(){


    override fun initDatas() {

    }

    override fun initViews() {
        
    }

    override fun onPause() {
        super.onPause()

        LoveHelper.getModuleService()?.onActivityPause(this)
    }

    /**
     * Root view setup needs the inflated layout, so it runs after super; it fits system windows
     * and turns on the soft input check.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        initRootView()
        setRootViewFitsSystemWindows(true)
        openCheckSoftInput = true
    }

    override fun initContentView(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()

        LoveHelper.getModuleService()?.onActivityResume(this)
    }

    override fun onStop() {
        super.onStop()
        LoveHelper.getModuleService()?.onActivityStop(this)
    }
}
