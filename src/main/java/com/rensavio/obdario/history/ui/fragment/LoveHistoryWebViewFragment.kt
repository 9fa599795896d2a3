/*
 * Hosts a view that a module service builds for the URL given in the arguments, and adds it to a
 * container in the layout. The service is looked up through ARouter in onCreate. The view is
 * created once, on first inflation, and the cached root is reused afterwards. It is released
 * through the same service in onDestroy, so it outlives view recreation.
 */
package com.rensavio.obdario.history.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.misalia.StringUtils2
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.history.R
import com.alibaba.android.arouter.launcher.ARouter

class LoveHistoryWebViewFragment : BaseCommonFragment() {

    private var url: String? = null
    var webView: View? = null
    private var service: IObdarioModuleSeivice? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("KEY_WEB_URL")
        service = ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation() as IObdarioModuleSeivice
        // A missing URL becomes an empty string before it is passed to createBanner.
        if (StringUtils2.isEmpty(url)) {
            url = ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mRootView == null) {
            mRootView = inflater.inflate(
                R.layout.love_fragment_love_history_webview,
                container, false
            )
            // Runs only on first inflation, so the service view is created and added just once per
            // fragment instance.
            addWebView()
        } else if (mRootView != null) {
            val parent = mRootView!!.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(mRootView)
            }
        }
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Release happens in onDestroy rather than onDestroyView, because the cached root and its
        // service view are reused across view recreation.
        if (webView != null && service != null) {
            service!!.releaseAilLiaoView(webView!!)
        }
    }


    private fun addWebView() {
        // When the service is null or returns null, nothing is added and webView stays null.
        webView = service?.createBanner(context, url)
        if (webView != null) {
            mRootView!!.findViewById<ViewGroup>(R.id.container_view).addView(webView)
        }
    }
}
