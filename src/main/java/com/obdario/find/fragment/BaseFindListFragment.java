/*
 * Base for pager fragments that show a pull-to-refresh list. onCreate reads the "findTypeName"
 * argument into typeName. onCreateView inflates the list layout and wires up the list's scroll,
 * refresh and item-click events. The class is abstract and registers itself for refresh and item
 * clicks without defining onRefresh or onItemClick, so concrete subclasses must supply both
 * handlers.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.luck.picture.lib.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseFindListFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    protected String typeName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must return a Bundle here, or this line throws NullPointerException. A
        // Bundle without the key leaves typeName null.
        typeName = getArguments().getString("findTypeName");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_list_component, container, false);

        // 列表
        PullToRefreshListView pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullToRefreshListView);
        // 添加滚动监听器，快速滑动的时候图片暂停加载
        pullToRefreshListView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        // This fragment is both the refresh and the item-click listener, so the subclass's
        // onRefresh and onItemClick receive these events.
        pullToRefreshListView.setOnRefreshListener(this);
        pullToRefreshListView.setOnItemClickListener(this);

        //构建弱引用对象
        WeakReference<PullToRefreshListView> weak_listView = new WeakReference<PullToRefreshListView>(pullToRefreshListView);

        return view;

    }

}
