/*
 * Abstract base for ranking lists: it reads the order type name from the arguments, inflates a
 * layout holding a pull-to-refresh list, and registers itself as that list's refresh and
 * item-click listener, leaving both handlers to subclasses. The list is held through a weak
 * reference and reached with getListView.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.CommonBaseFragment;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

/**
 * 用户排行榜列表
 */
public abstract class BaseUserOrderListFragment extends CommonBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {
    /**
     * Null if the "liveOrderTypeName" key is missing; the arguments Bundle itself must be present.
     */
    protected String orderTypeName;
    private WeakReference<PullToRefreshListView> listViewRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        orderTypeName = bundle.getString("liveOrderTypeName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131494978, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) rootView.findViewById(2131302010);
        // Universal Image Loader's listener with pauseOnScroll false and pauseOnFling true, so
        // image loading pauses only during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listViewRef = new WeakReference<>(listView);
        return rootView;
    }

    /**
     * Returns null before onCreateView has run or once the list has been garbage-collected.
     */
    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }
}
