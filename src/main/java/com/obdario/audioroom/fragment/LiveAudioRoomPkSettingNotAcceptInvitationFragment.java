/*
 * Shows a list of users for the PK "not accept invitation" setting, lets the user remove one, and
 * reports how many remain to a parent fragment. onCreateView builds the list and its adapter, then
 * creates the presenter, which hands itself back through setPresenter before the first request for
 * the current room is sent. Presenter callbacks fill the adapter, remove a row by user id, or
 * switch to the empty view on failure. The send button passes the adapter's current size to the
 * parent, and both buttons close the page through the parent's back stack.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkNotAcceptCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.view.BaseFragment;
import com.obdario.live.adapter.PkNotAcceptUserAdapter;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkNotAcceptUserBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

public class LiveAudioRoomPkSettingNotAcceptInvitationFragment extends BaseFragment implements View.OnClickListener, PkNotAcceptCallback {

    /**
     * Assigned only through setPresenter and null until initData runs, so the item click listener
     * and onDestroy rely on onCreateView having created it.
     */
    private PkCallback presenter;
    /**
     * Owner of this page; without it both buttons do nothing, because every popBackStack call is
     * guarded by a null check.
     */
    private LiveAudioRoomPkParentFragment pkParentFragment;
    private RecyclerView recyclerView;
    private PkNotAcceptUserAdapter adapter;

    
    private void initData(View view) {
        // the presenter registers itself through setPresenter
        new PkPresenterImpl(this);
        // This works only because the constructor above has already called setPresenter; results
        // arrive later in the callback methods below.
        presenter.onPkWarning(LiveAudioRoomController.getInstance().getRoomId());
    }

    /**
     * 初始化View
     */
    private void initView(View rootView) {
        if (rootView != null && getContext() != null) {
            rootView.findViewById(R.id.btn_back).setOnClickListener(this);
            rootView.findViewById(R.id.btn_send).setOnClickListener(this);

            recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));

            adapter = new PkNotAcceptUserAdapter(R.layout.item_pk_not_accept_user, new ArrayList<PkNotAcceptUserBean>());
            adapter.bindToRecyclerView(recyclerView);

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the row from the adapter's own data, so the index matches what is on
                    // screen. The row is not removed here; it disappears only when onPkTagSelected
                    // later reports the same user id.
                    PkNotAcceptUserBean bean = (PkNotAcceptUserBean) adapter.getData().get(position);
                    presenter.onPkEnded(LiveAudioRoomController.getInstance().getRoomId(), bean.getUserid(), "delete");
                }
            });

            ViewHelper.getInstance().adjustLayout(rootView);
        }


    }

    private void showEmptyView() {
        // The guard stops the empty view from being inflated again on every load or failure;
        // BaseQuickAdapter shows it only while its data list is empty.
        if (adapter.getEmptyViewCount() == 0) {
            View rootView = View.inflate(getContext(), R.layout.view_common_empty_view, null);
            TextView emptyTips = rootView.findViewById(R.id.empty_tips_textview);
            emptyTips.setText("暂无主播");
            emptyTips.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_year_textview).setVisibility(View.GONE);
            ViewHelper.getInstance().adjustLayout(rootView);
            adapter.setEmptyView(rootView);
        }

    }

    public void setPkParentFragment(LiveAudioRoomPkParentFragment pkParentFragment) {
        this.pkParentFragment = pkParentFragment;
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // The empty view is set up on failure too, so the list shows the no-users placeholder
        // instead of a blank area.
        handleErrorAction(netResult);
        showEmptyView();
    }

    @Override
    public void onRefreshStateChanged(boolean isRefreshing) {

    }

    @Override
    public void onPkNotAcceptLoaded(PkNotAcceptListResult result) {
        // A null result or null data list leaves the current rows untouched.
        if (result != null && result.getData() != null) {
            adapter.setNewData(result.getData());
            showEmptyView();
        }
    }

    @Override
    public void onPkTagSelected(CommonTagBean bean, String userId) {
        // The toast comes from the server tag and is shown before the adapter check, so it appears
        // even when no row is removed.
        if (bean != null && StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtils.showToast(bean.getContent());
        }
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int removeIndex = -1;
        // Linear search for the first row whose user id equals userId; a null userId is compared
        // as an empty string. Only the first match is removed, so a duplicate id leaves later rows
        // in place.
        for (int i = 0; i < adapter.getData().size(); i++) {
            PkNotAcceptUserBean user = adapter.getData().get(i);
            if (StringUtils2.nullToEmpty(userId).equals(user.getUserid())) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex > -1) {
            adapter.remove(removeIndex);
        }
    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_send) {
            if (pkParentFragment != null) {
                // Sends the remaining row count as text: 3 rows give "3", and a null or empty list
                // gives "0".
                pkParentFragment.notifySettingFragment(CollectionUtils.isNotEmpty(adapter.getData()) ? String.valueOf(adapter.getData().size()) : "0");
                pkParentFragment.popBackStack();
            }
        } else if (view.getId() == R.id.btn_back) {
            if (pkParentFragment != null) {
                pkParentFragment.popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_pk_setting_not_accept_invintation_fragment, container, false);
        // initView must run first, because initData starts the request whose callbacks write into
        // the adapter created there.
        initView(view);
        initData(view);
        return view;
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
}
