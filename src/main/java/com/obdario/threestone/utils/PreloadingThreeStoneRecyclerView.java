/*
 * Asks a PreloadListener for the next page before the list runs out, using one of two rules chosen
 * by the LayoutManager type. For a GridLayoutManager it wraps the last visible position by the
 * data size and fires when 25 to 30 percent of the items remain, and on the next idle state it can
 * also scroll back by a fixed 42dp. For a LinearLayoutManager it fires only while the user scrolls
 * toward later items and fewer than pageSize / 2 items remain below the view. Each firing sets
 * loadingData to true, and nothing here clears it, so the owner must call setLoadingData(false)
 * after each page or no further preload happens.
 */
package com.obdario.threestone.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.model.ListBean;
import com.obdario.common.util.AppTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：三颗石头列表预加载数据的滚动监听
 **/
public class PreloadingThreeStoneRecyclerView extends RecyclerView.OnScrollListener {
    /**
     * 当前recyclView是否正在滑动
     */
    private boolean isScrolling;
    /**
     * 加载监听器
     */
    protected PreloadListener loadListener;
    /**
     * RecyclerView的LayoutManager
     */
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * recyclerView是否正在加载数据
     */
    protected boolean loadingData;

    private int lastFirstVisible = 0;               //上次滑动停留的item角标，以此来判断是否向上滑动
    private boolean scrollingUp = false;               //是否向上滑动
    private int pageSize = 20;
    /**
     * Kept by reference, so items the owner adds to this list change the size read in onScrolled.
     */
    private List<ListBean> dataList = new ArrayList<>();
    /**
     * One-shot request, cleared on the next idle state whatever the layout manager is.
     */
    private boolean needScrollBack = false;
    /**
     * Only the grid branch consults this; the linear branch keeps firing regardless.
     */
    private boolean noMoreData = false;


    public PreloadingThreeStoneRecyclerView(List<ListBean> list, PreloadListener loadListener, int pageSize, RecyclerView.LayoutManager layoutManager) {
        this.loadListener = loadListener;
        this.pageSize = pageSize;
        this.layoutManager = layoutManager;
        this.dataList = list;
    }

    public void setNeedScrollBack(boolean needScrollBack) {
        this.needScrollBack = needScrollBack;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void setDataList(List<ListBean> dataList) {
        this.dataList = dataList;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);

        Logger.debugTagged("PreloadingThreeStoneRecyclerView", "scrollState==" + scrollState);
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:    //当前为空闲状态
                isScrolling = false;
                // Negative dx scrolls 42dp back toward the start on the horizontal axis, converted
                // to pixels for the current density.
                if (needScrollBack) {
                    needScrollBack = false;
                    if (layoutManager instanceof GridLayoutManager) {
                        recyclerView.smoothScrollBy(-AppTool.dip2px(ApplicationBase.appContext, 42.0F), 0);
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:    //当前为拖拽状态
                isScrolling = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:    //当前为惯性滚动状态
                isScrolling = true;
                break;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();               //当前显示在屏幕上的item的数量
        int totalItemCount = layoutManager.getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            //预加载逻辑
            if (dataList != null && dataList.size() > 0) {
                // Positions past the list size wrap round. With 20 items and last visible position
                // 35, 35 % 20 = 15 and 20 - 15 = 5 lie inside the 5 to 6 band, so it fires; at
                // position 33 the 7 remaining items are outside the band.
                int lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition() % dataList.size();
                if (dataList.size() * 0.25 <= (dataList.size() - lastPosition)
                        && (dataList.size() - lastPosition) <= dataList.size() * 0.3) {
                    // noMoreData blocks the call here, and loadingData stops it firing again while
                    // the page is still loading.
                    if (!loadingData && !noMoreData) {
                        loadingData = true;
                        Logger.debugTagged("PreloadingThreeStoneRecyclerView", "开始预加载下一页数据");
                        if (null != loadListener) {
                            loadListener.onPreload();
                        }
                    }
                }
            }
        } else {
            if (layoutManager instanceof LinearLayoutManager) {
                int firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Direction is measured only during dragging or settling; scrolls driven from code
                // while idle never preload.
                if (isScrolling) {
                    if (firstVisible > lastFirstVisible) {
                        //向上
                        Logger.debugTagged("PreloadingThreeStoneRecyclerView", "上滑数据");
                        scrollingUp = true;
                    } else {
                        if (firstVisible < lastFirstVisible) {
                            //向下
                            Logger.debugTagged("PreloadingThreeStoneRecyclerView", "下滑数据");
                            scrollingUp = false;
                        } else {
                            // An unchanged first position counts as not scrolling toward later
                            // items and ends the check early.
                            scrollingUp = false;
                            return;
                        }
                    }
                    lastFirstVisible = firstVisible;
                    if (!scrollingUp) {
                        return;
                    }

                    // With pageSize 20 this is 10; integer division makes pageSize 15 give 7.
                    int bellowCount = pageSize / 2;//还剩多少数据时，去加载数据

                    // Threshold check. For example, total 40 with 5 visible fires from first
                    // position 25 onward, so a jump past that position still preloads.
                    if ((visibleItemCount + firstVisible) >= (totalItemCount - bellowCount) && totalItemCount > 0) {

                        Logger.debugTagged("PreloadingThreeStoneRecyclerView", "向上滑动，离底部还有十条数据，准备开始加载网络数据，isLoadingData：" + loadingData);

                        // The flag is set before onPreload runs, so a second scroll event during
                        // that call does not fire again.
                        if (!loadingData) {
                            //开始预加载
                            Logger.debugTagged("PreloadingThreeStoneRecyclerView", "开始预加载下一页数据");
                            loadingData = true;
                            if (null != loadListener) {
                                loadListener.onPreload();
                            }
                        }
                    }
                }
            }
        }
    }
}
