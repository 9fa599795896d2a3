/*
 * Lists the users of an audio room and opens a user's profile on tap, loading the list the first
 * time the fragment becomes visible. onCreateView builds the list and creates the presenter, which
 * registers itself through setPresenter. onLazyLoadVisible then sends the first request with the
 * room id given by setRoomId, and the refresh callback repeats that request. The presenter reports
 * back through onRoomOnlineLoaded or onRequestFailed.
 */
package com.obdario.audioroom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomUserListAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.LiveAudioRoomOnlineResult;
import com.obdario.audioroom.presenter.AudioRoomCallback;
import com.obdario.audioroom.presenter.AudioRoomPresenterImpl;
import com.obdario.audioroom.presenter.LiveAudioRoomOnlineCallback;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.d_2;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomUserListFragment extends BaseLazyFragment implements LiveAudioRoomOnlineCallback {

    /**
     * Must be set before the fragment first becomes visible; loadData sends whatever value is
     * stored here, including null.
     */
    private String roomId;
    /**
     * Reset in onCreateView, so a recreated view loads again the next time it becomes visible.
     */
    private boolean loaded;
    private AudioRoomCallback presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LiveAudioRoomUserListAdapter adapter;
    /**
     * Local copy of the displayed rows, used by the click listener to find the tapped entry;
     * onRoomOnlineLoaded refills it from the same data it gives the adapter.
     */
    private List<CommonAudioRoomUserBean> users = new ArrayList<>();
    private LoadingDataView loadingView;

    private void loadData() {
        presenter.onRoomClosed(roomId);
    }

    private void initPresenter() {
        // the presenter registers itself through setPresenter
        new AudioRoomPresenterImpl(this);
    }


    private void initView() {
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        refreshLayout = mRootView.findViewById(com.luck.picture.lib.R.id.smartRefreshLayout);
        refreshLayout.G(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // Draws a 0.33dp grey divider between rows, inset 20dp on each side.
        VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(
                mContext, Color.parseColor("#E6E6E6"), DensityUtils.dp2pxFloat(mContext, 0.33f), false);
        decoration.setLeftMargin(DensityUtils.dp2px(mContext, 20));
        decoration.setRightMargin(DensityUtils.dp2px(mContext, 20));
        recyclerView.addItemDecoration(decoration);

        loadingView = mRootView.findViewById(R.id.loadingview);

        // The callback passed here reloads the same room through loadData.
        refreshLayout.L(new d_2() {
            @Override
            public void l7(@NonNull j_2 refreshlayout) {
                loadData();
            }
        });
        adapter = new LiveAudioRoomUserListAdapter(users);
        adapter.bindToRecyclerView(recyclerView);
        // users is still empty here, so the loading view starts hidden until onLazyLoadVisible
        // decides to show it.
        if (ListUtils.isNullOrEmpty(users)) {
            loadingView.hideLoading();
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up in users rather than in the adapter; after each load both hold
                // the same entries in the same order.
                CommonAudioRoomUserBean bean = users.get(position);
                LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                // Taps are ignored when the room's play activity or its content fragment is
                // unavailable.
                if (activity == null || activity.getContentFragment() == null) {
                    return;
                }
                activity.getContentFragment().showUserInfo(bean.getUserid(), bean.getNickname());
            }
        });

    }

    @Override
    public void onLazyLoadVisible() {
        if (!loaded) {
            loaded = true;
            // The loading view appears only when nothing is shown yet; later reloads come from the
            // refresh callback.
            if (ListUtils.isEmpty(adapter.getData())) {
                loadingView.showLoading();
            }
            loadData();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        refreshLayout.x();
        handleErrorAction(netResult);
    }

    @Override
    public void onRoomOnlineLoaded(LiveAudioRoomOnlineResult result) {
        users.clear();
        // The refresh layout and loading view are updated before the null check, so a null result
        // still ends the wait.
        refreshLayout.x();
        loadingView.hideLoading();
        if (result == null) {
            return;
        }
        users.addAll(result.getData());
        // The adapter receives the result's list while users holds a copy of its entries, so
        // positions in the two line up.
        adapter.setNewData(result.getData());
    }

    @Override
    public void setPresenter(AudioRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.live_audio_room_user_list_fragment, container, false);
        loaded = false;
        initView();
        // initView runs first so that the adapter exists; the presenter becomes usable only after
        // this call and before any lazy load.
        initPresenter();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release what it holds for this page once the fragment is
            // destroyed.
            presenter.clear();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
