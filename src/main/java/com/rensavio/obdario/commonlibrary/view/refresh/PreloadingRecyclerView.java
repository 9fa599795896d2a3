/*
 * A RecyclerView scroll listener that asks a PreloadListener for the next page before the list
 * reaches its end. onScrollStateChanged keeps a scrolling flag from the scroll state. onScrolled
 * acts only while that flag is set and the layout manager is a LinearLayoutManager, which includes
 * GridLayoutManager since it extends it. A preload fires when the first visible position has moved
 * toward the end and the visible window is within half the threshold of the last item. loadingData
 * then stays true, blocking further calls, until the owner calls setLoadingData(false).
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;

/**
 * 预加载RecyclerView
 *
 */
public class PreloadingRecyclerView extends RecyclerView.OnScrollListener {
    /**
     * Index of the first visible item at the last scroll that changed it; the current index is
     * compared with it to tell the direction.
     */
    private int lastFirstVisible = 0;
    private boolean scrollUp = false; // 默认向下滑动
    /**
     * Overwritten by the constructor argument; only half of it is used as the distance from the
     * end.
     */
    private int preloadThreshold = 20;
    protected PreloadListener preloadListener;
    protected boolean loadingData;

    protected RecyclerView.LayoutManager layoutManager;
    private boolean scrolling;//是否在滑动状态
    /**
     * Has to be reset to false after each page finishes loading, because onScrolled sets it to
     * true and nothing else in this class clears it.
     */
    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    /**
     * 初始化Recycler预加载布局
     *
     * @param adapter 适配器
     * @param threshold 阀值
     * @param layoutManager LinearLayoutManager GridLayoutManager
     */
    public PreloadingRecyclerView(final PreloadListener adapter, final int threshold, RecyclerView.LayoutManager layoutManager) {
        this.preloadListener = adapter;
        this.preloadThreshold = threshold;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger.debugTagged("PreloadingRecyclerView","scrollState=="+newState);
        switch (newState)
        {
            case RecyclerView.SCROLL_STATE_IDLE:
                scrolling = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                scrolling = true;
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItem = layoutManager.getChildCount(); //当前显示的条目数
        int totalItem = layoutManager.getItemCount(); //一共加载了多少条
        if (layoutManager instanceof LinearLayoutManager) {
            int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();//获取第一个显示条目索引
            // Returns before lastFirstVisible is updated, so onScrolled calls that arrive while
            // idle, such as after a layout pass, neither count as a direction nor move the
            // baseline.
            if(!scrolling)return;
            if (firstVisibleItemPosition > lastFirstVisible) {
                Logger.debugTagged("PreloadingRecyclerView","上滑数据");
                scrollUp = true;
            } else if (firstVisibleItemPosition < lastFirstVisible) {
                Logger.debugTagged("PreloadingRecyclerView","下滑数据");
                scrollUp = false;
            } else {
                scrollUp = false;
                return;
            }
            lastFirstVisible = firstVisibleItemPosition;
            if (!scrollUp) {
                return;
            }
            // Reaching or passing the mark counts. With threshold 20 and 100 items it fires once
            // first + visible >= 90. Integer division makes threshold 5 act as 2.
            if (firstVisibleItemPosition + visibleItem >= totalItem - preloadThreshold / 2 && totalItem > 0) {
                Logger.debugTagged("PreloadingRecyclerView","向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData："+loadingData);
                if (!loadingData) {
                    Logger.debugTagged("PreloadingRecyclerView","开始预加载下一页数据");
                    loadingData = true;
                    if(null!=preloadListener){
                        preloadListener.onPreload();
                    }
                }
            }
        }
    }
}
