/*
 * An abstract pager fragment that builds a ranking screen around a pull-to-refresh header grid.
 * onCreateView inflates the list layout, finds the grid and attaches three listeners to it. The
 * scroll listener holds back image loading only during flings, not during ordinary scrolling. The
 * fragment itself receives pull-to-refresh callbacks through the PullToRefreshBase interface and
 * item taps through AdapterView.OnItemClickListener.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

/**
 * 基类排行榜
 */
public abstract class BaseRankingGridFragment extends BasePagerFragment implements PullToRefreshBase.e<HeaderGridView>, AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        args.getString("rankingTypeName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves the inflated view detached, because the fragment framework adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.view_ranking_list, container, false);

        LinearLayout myInfoRanking = (LinearLayout) view.findViewById(R.id.ll_headerview);
        // PullToRefreshGridView：下拉刷新
        PullToRefreshHeaderGridView mPullToRefreshGridView = (PullToRefreshHeaderGridView) view.findViewById(R.id.glv_ranking);

        // 快速滑动时暂停加载图片
        mPullToRefreshGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));

        // 设置刷新监听
        mPullToRefreshGridView.setOnRefreshListener(this);

        // 设置点击事件
        mPullToRefreshGridView.setOnItemClickListener(this);

        new WeakReference<>(mPullToRefreshGridView);

        // The returned root is the whole inflated layout, which holds both the header area and the
        // grid.
        return view;
    }

}
