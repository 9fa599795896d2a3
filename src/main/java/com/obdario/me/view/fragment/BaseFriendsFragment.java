/*
 * Base for list fragments that share one layout holding a frame container, a SmartRefreshLayout
 * and a RecyclerView. Subclasses can use refreshLayout and recyclerView once onViewCreated has
 * run. They may also supply a header layout, which is inflated into the container.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.R;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseFriendsFragment extends BaseLazyFragment {

    private View rootView;

    protected String fragmentName;

    private FrameLayout contentContainer;

    protected SmartRefreshLayout refreshLayout;

    protected RecyclerView recyclerView;

    /**
     * Return 0 for no header; any other id is inflated and added to the container.
     */
    protected abstract int getHeaderLayoutId();

    private void addHeaderView(){
        if(getHeaderLayoutId() != 0){
            View view = getLayoutInflater().inflate(getHeaderLayoutId(), null);
            if(view != null){
                contentContainer.addView(view);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle, because getArguments() is null when none was set. A
        // missing "name" entry leaves fragmentName null.
        fragmentName = getArguments().getString("name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_friends_fragment_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        contentContainer = rootView.findViewById(R.id.fl_container);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Runs after the lookups, since the header goes into the container found above.
        addHeaderView();
    }
}
