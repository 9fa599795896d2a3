/*
 * Shows a paged list of past PK records with a header title and an empty-state tip, and lets the
 * user invite an opponent again or send a PK invite by tapping an avatar. A PkPresenterImpl is
 * built with this fragment as its callback, but the presenter field is set only through
 * setPresenter. loadRecords asks that presenter for the page at the current offset and time;
 * records arrive in onPkRecordLoaded, errors in onRequestError and re-invite replies in
 * onPkInviteReply. The back button pops this page off the parent's stack.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.result.AudioRoomInvitePkResult;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkRecordCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.view.BaseFragment;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.LivePkRecordAdapter;
import com.obdario.live.entity.PkRecordBean;
import com.obdario.live.entity.PkRecordResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;

import java.util.ArrayList;

public class LiveAudioRoomPkRecordFragment extends BaseFragment implements PkRecordCallback, View.OnClickListener {

    private LiveAudioRoomPkParentFragment parentFragment;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LivePkRecordAdapter adapter;
    private TextView titleView;

    /**
     * Set only by setPresenter; loadRecords and onDestroy skip it while it is null.
     */
    private PkCallback presenter;
    /**
     * Offset of the next page; it is sent with every load and advanced after each non-empty page.
     */
    private int offset = 0;
    /**
     * Time value from the last response, null before the first one, and sent back with the next
     * load.
     */
    private String time;

    private void initData(View rootView) {
        // The instance is not stored here, so loadRecords on the next line sends a request only if
        // this constructor hands itself back through setPresenter.
        new PkPresenterImpl(this);
        loadRecords();
    }

    private void loadRecords() {
        if (presenter != null) {
            presenter.onPkCountdown(offset, time);
        }
    }

    private void initView(View rootView) {
        if (getContext() == null || rootView == null) {
            return;
        }
        // Setting a listener makes the container clickable, so taps on it are consumed by this
        // page; onClick acts only on title_back.
        rootView.findViewById(R.id.container).setOnClickListener(this);
        rootView.findViewById(R.id.title_back).setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        // The listener given to J calls loadRecords, which reads offset and time when it runs, so
        // each call asks for the page after the last one loaded.
        refreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshlayout) {
                loadRecords();
            }
        });
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new LivePkRecordAdapter(R.layout.pk_record_item, new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);

        // The header holds the list title, which is filled from the first page in
        // onPkRecordLoaded.
        View headerView = View.inflate(getContext(), R.layout.pk_record_item_header, null);
        titleView = headerView.findViewById(R.id.description_tv);
        adapter.addHeaderView(headerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeated taps are dropped before any request or invite is sent.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                PkRecordBean item = (PkRecordBean) adapter.getData().get(position);
                if (view.getId() == R.id.invite_pk_again_tv) {
                    // A re-invite starts only when the button tag has this link prefix. The link's
                    // query string and the row position go to the presenter, and the reply comes
                    // back in onPkInviteReply.
                    if (StringUtils2.nullToEmpty(item.getButton_tag()).startsWith("obdario://audio_room_invite_pk")) {
                        String query = ConfigResponseParser.getQueryString(item.getButton_tag());
                        presenter.onPkTimeUpdated(query, position);
                    }
                } else if (view.getId() == R.id.avatar_iv) {
                    // Sends a PK invite to the row's user through the live activity's content
                    // fragment; if either is missing, nothing happens.
                    LivePlayActivity activity = LiveAudioRoomController.getInstance().getActivity();
                    if (activity != null && activity.getContentFragment() != null) {
                        activity.getContentFragment().sendPkInvite(item.getUserid(), item.getNickname());
                    }
                }
            }
        });

        ViewHelper.getInstance().apply(rootView, headerView);
    }

    @Override
    public void onPkRecordLoaded(PkRecordResult recordResult, int offset) {
        // This call comes before the null check, so it runs for every response, including one
        // without data.
        refreshLayout.s();
        if (null == recordResult || null == recordResult.getData()) {
            return;
        }
        // The parameter offset is the one the request was made with; the field is updated from it
        // below.
        time = recordResult.getTime();
        PkRecordResult.DataBean dataBean = recordResult.getData();

        // A first-page response clears the list, so a reload from zero does not append to old
        // rows.
        if (offset == 0) {
            adapter.setNewData(new ArrayList<>());
        }

        if (ListUtils.isNotEmpty(dataBean.getList())) {
            adapter.addData(dataBean.getList());
            // The step is a fixed 20 whatever the list length: a page loaded at 0 moves the field
            // to 20, and one at 20 moves it to 40. An empty page leaves the offset as it was.
            this.offset = offset + 20;
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }

        if (offset == 0) {
            titleView.setText(dataBean.getList_title());
            View emptyView;
            // The empty view is inflated only once. Later first pages take it back as the first
            // child of the FrameLayout returned by getEmptyView, and only the tip text is
            // refreshed.
            if (adapter.getEmptyViewCount() == 0) {
                emptyView = View.inflate(getContext(), R.layout.layout_live_list_empty_view_extra, null);
                adapter.setEmptyView(emptyView);
            } else {
                emptyView = ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
            }
            if (emptyView != null) {
                TextView textView = emptyView.findViewById(R.id.empty_tips);
                textView.setText(dataBean.getEmpty_tips());
            }
        }
    }

    @Override
    public void onRequestError(NetResult error) {
        // Only errors with a non-empty message are shown as a toast.
        if (null != error && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtils.showToast(error.getMessage());
        }
    }

    @Override
    public void onPkInviteReply(AudioRoomInvitePkResult reply, int position) {
        if (reply == null) {
            return;
        }
        if (StringUtils2.isNotEmpty(reply.getContent())) {
            ToastUtils.showToast(reply.getContent());
        }
        // For any non-null reply, even one without a message, the room state is reset and the
        // parent closes the PK fragment through refreshContent.
        LiveAudioRoomController.getInstance().resetRoomState();
        if (this.parentFragment != null) {
            this.parentFragment.refreshContent();
        }
    }

    public void setParentFragment(LiveAudioRoomPkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            if (this.parentFragment != null) {
                this.parentFragment.popBackStack();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_audio_room_pk_record_fragment, container, false);
        // initView must run first, because initData starts the load and onPkRecordLoaded uses the
        // adapter, refresh layout and title view that initView creates.
        initView(rootView);
        initData(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its work when the page is destroyed; skipped if no presenter
        // was ever set.
        if (presenter != null) {
            presenter.clear();
        }
    }

    @Override
    public void onPkStateChanged() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }
}
