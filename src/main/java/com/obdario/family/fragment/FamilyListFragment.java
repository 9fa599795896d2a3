/*
 * Shows one type of family list in a RecyclerView with pull-to-refresh and load-more, the type
 * coming from the fragment's arguments. Requests go through FamilyListTask and each result returns
 * to doAfterAscTask, which fills the shared items list and ends the loading states. offset starts
 * at 0 on refresh and on becoming visible, and grows by 20 after each non-empty page.
 */
package com.obdario.family.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.luck.picture.lib.R;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.chatroom.entity.binder.FamilyListBinder;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyListbean;
import com.obdario.ranking.task.FamilyListTask;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class FamilyListFragment extends BaseLazyFragment implements OnRefreshLoadMoreListener, AscTaskCallback {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Shared by the adapter and the result handler; changes are shown through
     * notifyDataSetChanged.
     */
    private Items items = new Items();

    private int offset = 0, pageSize = 20;
    private String type = "";

    private void requestList() {
        // Parameters go in the order type, offset, page size, e.g. "", "0", "20" for a first page
        // of an empty type.
        new FamilyListTask(this).startTask(new String[]{type, offset + "", pageSize + ""});
    }

    /**
     * Called after every FamilyListbean result, whether or not it held data.
     */
    private void finishLoading() {
        refreshLayout.s();
        refreshLayout.x();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        requestList();
    }

    @Override
    public void doAfterAscTask(BaseBean bean) {
        // Other bean types are ignored and leave the loading states unchanged.
        if (bean instanceof FamilyListbean) {
            FamilyListbean familyListbean = (FamilyListbean) bean;
            if (familyListbean.getErrno() == 0) {
                if (familyListbean.getData() != null && familyListbean.getData().size() > 0) {
                    // offset 0 marks a first page, which replaces the list; after two full pages
                    // offset is 40.
                    if (offset == 0) items.clear();
                    items.addAll(familyListbean.getData());
                    adapter.notifyDataSetChanged();
                    offset += 20;
                }
            }
            finishLoading();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        offset = 0;
        requestList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to be created with arguments; a missing "type" key gives null.
        type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is built once and kept; on later calls it is detached from its old parent,
        // since a view with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = inflater.inflate(com.luck.picture.lib.R.layout.fragment_family_list, container, false);
            refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            recyclerView = rootView.findViewById(com.luck.picture.lib.R.id.rv_list);
            adapter = new MultiTypeAdapter(items);
            FamilyListBinder familyListBinder = new FamilyListBinder();
            // The binder receives the same type that is sent with each request.
            familyListBinder.setDateType(type);
            adapter.register(FamilyInfo.class, familyListBinder);
            recyclerView.setAdapter(adapter);
        } else {
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null) group.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {
        // Reloads from the first page every time the fragment becomes visible, with no expiry
        // check.
        offset = 0;
        requestList();
    }

    @Override
    public void onLazyLoadInvisible() {

    }
}
