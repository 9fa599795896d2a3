/*
 * Shows the paged PK record list with a title header and an empty view, loading pages through a
 * presenter that calls back into this view. loadRecords asks for the page at loadOffset, and
 * showPkRecords fills the list: a page at offset 0 clears the rows and sets the header title and
 * empty text, while each non-empty page moves loadOffset forward by 20. Tapping an item's invite
 * button asks the presenter to invite the room named in that item's button tag, and tapping the
 * avatar opens user info in the parent panel. After an invite, showInviteResult shows any message
 * and refreshes the PK state. The back button pops the parent's child stack, which removes this
 * page.
 */
package com.obdario.live.Fragment;

import com.obdario.view.BaseFragment;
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
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.adapter.LivePkRecordAdapter;
import com.obdario.live.cache.LivePkManager;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.PkRecordView;
import com.obdario.live.entity.InvitePkResult;
import com.obdario.live.entity.PkRecordBean;
import com.obdario.live.entity.PkRecordResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.scwang.smartrefresh.layout.b.b;

import java.util.ArrayList;

/**
 * ClassName LivePkRecordFragment
 * Description pk记录页
 */
public class LivePkRecordFragment extends BaseFragment implements PkRecordView, View.OnClickListener {

    /**
     * Set only through setPresenter. Until then, loads and invites are not sent.
     */
    private LiveRoomCallback presenter;
    private LivePkRecordAdapter adapter;
    private LivePkParentFragment parentFragment;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView titleView;

    /**
     * Offset of the next page to request. It starts at 0 and moves forward by 20 for each
     * non-empty page.
     */
    private int loadOffset = 0;

    /**
     * onCreateView
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //获取View
        View view = inflater.inflate(R.layout.fragment_live_pk_record, container, false);
        initView(view);
        initData(view);
        return view;
    }

    private void initData(View view) {
        // The presenter built here is not stored. The field is filled only when setPresenter is
        // called.
        new LivePkPresenter(this);
        loadRecords();
    }

    private void initView(View view) {
        if (getContext() == null || view == null){
            return;
        }
        
        // onClick acts only on the back button, so a tap on this container has no further effect.
        view.findViewById(R.id.fl_pk_content_container).setOnClickListener(this);
        view.findViewById(R.id.tv_record_back).setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.smartRefreshLayout);
        refreshLayout.g(false);
        refreshLayout.J(new b() {
            @Override
            public void Z1(@NonNull j_2 refreshlayout) {
                // Asks for the page at the current loadOffset.
                loadRecords();
            }
        });

        recyclerView = view.findViewById(R.id.rv_pk_records);
        // The adapter starts empty, and showPkRecords fills it.
        adapter = new LivePkRecordAdapter(R.layout.item_live_pk_record,new ArrayList<PkRecordBean>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(recyclerView);
        View headerView = View.inflate(getContext(),R.layout.view_live_pk_record_list_header,null);
        titleView = headerView.findViewById(R.id.tv_pk_record_title);
        // The title text in this header is set when the first page arrives.
        adapter.addHeaderView(headerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps that come too soon after the last one are dropped.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                PkRecordBean recordBean = (PkRecordBean)adapter.getData().get(position);
                if(view.getId() == R.id.bt_record_invite_status){
                    // Treats a null tag as empty. An invite is sent only when the tag starts with
                    // the invite scheme, and the roomid parameter is read from that tag.
                    if(StringUtils2.nullToEmpty(recordBean.getButton_tag()).startsWith("obdario://invite_pk")){
                        String roomid = ConfigResponseParser.getUrlParam(recordBean.getButton_tag(), "roomid");
                        // The row position is passed on, and the presenter returns it to
                        // showInviteResult.
                        presenter.invitePk(roomid,position);
                    }
                } else if(view.getId() == R.id.avatar_iv){
                    if(parentFragment != null) {
                        parentFragment.showUserInfoFragment(recordBean.getUserid());
                    }
                }
            }
        });
        ViewHelper.getInstance().adaptViews(view, headerView);
    }

    private void loadRecords() {
        // Does nothing while no presenter has been set.
        if (presenter != null) {
            presenter.loadPkRecords(loadOffset);
        }
    }

    @Override
    public void onRequestFailed(NetResult netResult) {
        // A toast is shown only for a non-empty message. Otherwise the failure shows nothing.
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPkRecords(PkRecordResult result, int offset) {
        refreshLayout.s();
        if (result == null || result.getData() == null) {
            return;
        }

        PkRecordResult.DataBean data = result.getData();
        
        // Offset 0 is the first page, so the old rows are dropped before the new ones are added.
        if (offset == 0) {
            adapter.setNewData(new ArrayList<PkRecordBean>());
        }

        if (ListUtils.isNotEmpty(data.getList())) {
            adapter.addData(data.getList());
            // Worked from the request offset, not from the row count. For example, a non-empty
            // page at 20 sets the next offset to 40.
            loadOffset = offset + 20;
            refreshLayout.G(true);
        } else {
            refreshLayout.G(false);
        }
        
        // Only the first page sets the title and the empty-view text.
        if (offset == 0) {
            titleView.setText(data.getList_title());
            View emptyView;
            // The empty view is inflated once. Later first pages reuse it.
            if (adapter.getEmptyViewCount() == 0) {
                emptyView = View.inflate(getContext(), R.layout.layout_live_empty_view, null);
                adapter.setEmptyView(emptyView);
            } else {
                // Treats the adapter's empty view as a FrameLayout whose first child is the layout
                // inflated above.
                emptyView = ((FrameLayout) adapter.getEmptyView()).getChildAt(0);
            }
            if (emptyView != null){
                TextView textView = emptyView.findViewById(R.id.empty_tv);
                textView.setText(data.getEmpty_tips());
            }
        }
    }

    @Override
    public void showInviteResult(InvitePkResult result, int position) {
        if (result == null) {
            return;
        }
        
        // Shows the server's message when there is one. The position is not used.
        if (StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtils.showToast(result.getContent());
        }

        // Sends a PK refresh broadcast through LivePkManager, and the parent then hides the
        // content fragment's gift PK panel.
        LivePkManager.getInstance().sendPkRefreshBroadcast();

        if(parentFragment != null){
            parentFragment.refreshContent();
        }
    }

    public void setParentFragment(LivePkParentFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void onClick(View v) {
        // Pops the parent's top child entry, which is this page when it is on top.
        if (v.getId() == R.id.tv_record_back) {
            if(parentFragment != null) {
                parentFragment.popBackStackSafely();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter, so a late reply is not delivered to this destroyed view.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
