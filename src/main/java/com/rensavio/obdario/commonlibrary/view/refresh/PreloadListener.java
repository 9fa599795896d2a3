package com.rensavio.obdario.commonlibrary.view.refresh;

/**
 * 预加载监听
 *
 */
public interface PreloadListener {
    /**
     * 预加载方法
     */
    void onPreload();
}
