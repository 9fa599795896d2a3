/*
 * Shows the list of users who will not accept PK invitations for a live room and lets each one be
 * removed. onCreateView builds the list and adapter first, then creates a LivePkPresenter, which
 * hands itself back through setPresenter, and asks it for the room's list with onAnnounce. The
 * presenter reports back through the PkNotAcceptView callbacks. showNotAcceptList fills the
 * adapter and showNotAcceptTag drops one row by user id. The complete button passes the remaining
 * row count to the parent fragment before going back. setRoomId and setParentFragment must be
 * called before the view is created or the buttons are used.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.live.adapter.PkNotAcceptUserAdapter;
import com.obdario.live.entity.PkNotAcceptListResult;
import com.obdario.live.entity.PkNotAcceptUserBean;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.PkNotAcceptView;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;

public class LivePkSettingNotAcceptInvitationFragment extends BaseFragment implements View.OnClickListener, PkNotAcceptView{

    /**
     * Created in initView; stays null if initView returns early, which is why showNotAcceptTag
     * checks it.
     */
    private PkNotAcceptUserAdapter adapter;
    private RecyclerView recyclerView;
    private String roomId;
    /**
     * Assigned only by setPresenter, which the LivePkPresenter constructor triggers in initData.
     */
    private LiveRoomCallback presenter;
    private LivePkParentFragment parentFragment;

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }


    /**
     * Adds a placeholder with a text and no reload button, but only while getEmptyViewCount
     * reports zero. Both the success and error paths call it after touching the list.
     */
    private void updateEmptyView() {
        if (adapter.getEmptyViewCount() == 0) {
            View empty = View.inflate(getContext(), R.layout.view_empty, null);
            TextView emptyTextView = empty.findViewById(R.id.loadingTextView);
            emptyTextView.setText("暂无主播");
            emptyTextView.setVisibility(View.VISIBLE);
            TextView reload = empty.findViewById(R.id.reloadTextView);
            reload.setVisibility(View.GONE);
            ViewHelper.getInstance().setupView(empty);
            adapter.setEmptyView(empty);
        }
    }

    private void initData(View view) {
        // the presenter registers itself through setPresenter
        new LivePkPresenter(this);
        // presenter is non-null only after the constructor above has called back, so this call
        // must follow it; roomId comes from setRoomId.
        presenter.onAnnounce(roomId);
    }

    private void initView(View view) {
        // With no view or context nothing is wired and adapter stays null.
        if (view == null || getContext() == null) {
            return;
        }
        view.findViewById(R.id.backImageView).setOnClickListener(this);
        view.findViewById(R.id.completeTextView).setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new PkNotAcceptUserAdapter(R.layout.item_non_accept_pk_user, new ArrayList<>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is not removed here. Removal waits for showNotAcceptTag to receive the
                // same user id.
                PkNotAcceptUserBean userBean = (PkNotAcceptUserBean) adapter.getData().get(position);
                presenter.onHeartbeat(roomId, userBean.getUserid(), "delete");
            }
        });
        ViewHelper.getInstance().setupView(view);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onLoadComplete(boolean isLoadSuccess) {

    }

    @Override
    public void onRequestError(NetResult result) {
        // The placeholder is still attached on failure, so an empty list shows the empty text
        // instead of a blank area.
        handleErrorAction(result);
        updateEmptyView();
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void showNotAcceptTag(CommonTagBean commonTagBean, String userId) {
        // The toast appears only when the tag carries non-empty content.
        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.show(commonTagBean.getContent());
        }
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        int position = -1;
        // Linear search for the first row whose user id equals the given one. A null userId is
        // compared as an empty string. If no row matches, position stays -1 and nothing is
        // removed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            PkNotAcceptUserBean pkUser = adapter.getData().get(i);
            if (StringUtils2.nullToEmpty(userId).equals(pkUser.getUserid())) {
                position = i;
                break;
            }
        }
        if (position > -1) {
            adapter.remove(position);
        }
    }

    @Override
    public void showNotAcceptList(PkNotAcceptListResult notAcceptListResult) {
        // A null result or null data leaves the current rows and the empty view untouched.
        if (notAcceptListResult != null && notAcceptListResult.getData() != null) {
            adapter.setNewData(notAcceptListResult.getData());
            updateEmptyView();
        }

    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.completeTextView://点击完成
                if (parentFragment != null) {
                    // Reports the row count as a string. Three rows give "3", and an empty or null
                    // list gives "0".
                    parentFragment.updateSettingValue(String.valueOf(CollectionUtils.isNotEmpty(adapter.getData()) ? adapter.getData().size() : 0));
                    parentFragment.popBackStackSafely();
                }
                break;
            case R.id.backImageView:
                // Going back does not report the count. Without a parent fragment both buttons do
                // nothing.
                if (parentFragment != null) {
                    parentFragment.popBackStackSafely();
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pk_setting_not_accept_invitation, container, false);
        // initView runs first so the adapter exists before the presenter can deliver a list.
        initView(view);
        initData(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Detaches the presenter, if one was set, so it stops calling back into this fragment
            // once it is destroyed.
            presenter.detach();
        }
    }
}
