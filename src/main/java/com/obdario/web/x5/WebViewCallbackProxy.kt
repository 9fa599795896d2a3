/*
 * Adapts a WebViewCallbackClient to the ProxyWebViewClientExtension callbacks by forwarding
 * scroll, overscroll and touch calls to it unchanged and returning its results for the touch
 * handlers. invalidate and onReceivedViewSource are not forwarded and do nothing.
 */
package com.obdario.web.x5

import android.view.MotionEvent
import android.view.View

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.WebViewCallbackClient

/**
 * ********************************
 * 描述：webview的代理实现
 * ********************************
 */
class WebViewCallbackProxy(private val mCallbackClient: WebViewCallbackClient) :
    ProxyWebViewClientExtension() {

    /**
     * 自动调用该函数以确定此时应绘制的滚动位置。这样可以确保在绘制期间，滚动值恰好是用户在界面上看到的值。
     */
    override fun computeScroll(view: View) {
        mCallbackClient.computeScroll(view)
    }

    /**
     * 将转发触摸屏事件派发到视图层次结构中
     */
    override fun dispatchTouchEvent(
        ev: MotionEvent,
        view: View
    ): Boolean {
        // The client's return value is passed straight back, so the client alone decides whether
        // the event counts as handled.
        return mCallbackClient.dispatchTouchEvent(ev, view)
    }

    /**
     * Not forwarded to the client, so the call has no effect here.
     */
    override fun invalidate() {}

    /**
     * 边界规则
     */
    override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean,
        view: View
    ): Boolean {
        // Every argument, including the view, goes to the client in the order it arrives.
        return mCallbackClient.overScrollBy(
            deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
            maxOverScrollX, maxOverScrollY, isTouchEvent, view
        )
    }

    override fun onInterceptTouchEvent(
        ev: MotionEvent,
        view: View
    ): Boolean {
        // Whether the touch is intercepted is left entirely to the client.
        return mCallbackClient.onInterceptTouchEvent(ev, view)
    }

    override fun onOverScrolled(
        scrollX: Int,
        scrollY: Int,
        clampedX: Boolean,
        clampedY: Boolean,
        view: View
    ) {
        mCallbackClient.onOverScrolled(
            scrollX, scrollY, clampedX, clampedY, view
        )
    }

    /**
     * The source text is discarded.
     */
    override fun onReceivedViewSource(data: String) {}

    /**
     * 滚动发生变化是执行
     */
    override fun onScrollChanged(
        l: Int, t: Int, oldL: Int, oldT: Int,
        view: View
    ) {
        // The new position goes first, then the old one, in the same order as received.
        mCallbackClient.onScrollChanged(l, t, oldL, oldT, view)
    }

    override fun onTouchEvent(
        event: MotionEvent,
        view: View
    ): Boolean {
        return mCallbackClient.onTouchEvent(event, view)
    }
}
