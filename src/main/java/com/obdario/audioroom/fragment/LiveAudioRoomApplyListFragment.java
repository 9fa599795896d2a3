/*
 * Lists users applying to join an audio room and lets the host act on each one. Data comes either
 * from a preset DataBean or from presenter.showTagList(roomId). The presenter answers through the
 * AudioRoomApplyView callbacks, which refresh the adapter, report title and count to a callback,
 * update the controller's guest count and fill the empty view. Row child clicks either open a user
 * card or route a URL stored in the clicked view's tag. An incoming event reloads the list, and an
 * apply result broadcasts an event of its own. setRoomId, setDataBean and setCallback only take
 * effect on first load if called before onCreateView.
 */
package com.obdario.audioroom.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomApplyListAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.presenter.AudioRoomApplyView;
import com.obdario.audioroom.presenter.AudioRoomBaseView;
import com.obdario.audioroom.presenter.AudioRoomPresenter;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomApplyListFragment extends BaseFragment implements AudioRoomApplyView {
    private RecyclerView                 recyclerView;
    private LiveAudioRoomApplyListAdapter applyListAdapter;
    /**
     * Only ever assigned in setPresenter; every reload goes through it.
     */
    private AudioRoomBaseView             presenter;
    private String                       roomId;
    /**
     * Preloaded list data; when set before the view is created, the first display uses it and no
     * request is made.
     */
    private AudioRoomApplyListResult.DataBean dataBean;
    /**
     * Receives code 0, the list title and the count on every refresh.
     */
    private ResultCallback callback;

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.recycler_view);
        // A light gray divider 0.33dp thick, inset 20dp on both sides.
        VerticalSpaceDecoration decoration = new VerticalSpaceDecoration(mContext, Color.parseColor("#E6E6E6"), DensityUtils.dpToPx(mContext, 0.33f), false);
        decoration.setStartMargin(DensityUtils.dpToPxInt(mContext, 20));
        decoration.setEndMargin(DensityUtils.dpToPxInt(mContext, 20));
        recyclerView.addItemDecoration(decoration);
        applyListAdapter = new LiveAudioRoomApplyListAdapter(new ArrayList());
        applyListAdapter.bindToRecyclerView(recyclerView);
        applyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommonAudioRoomUserBean userBean = (CommonAudioRoomUserBean) adapter.getData().get(position);
                if (view.getId() == R.id.user_avatar_iv) {
                    // The user card opens only when the host activity and its content fragment
                    // both exist; otherwise the tap does nothing.
                    LivePlayActivity parentActivity = LiveAudioRoomController.getInstance().getActivity();
                    if (parentActivity != null && parentActivity.getContentFragment() != null) {
                        parentActivity.getContentFragment().showUserCard(userBean.getUserid(), userBean.getNickname());
                    }
                } else {
                    // Non-avatar children carry a URL string in their tag; any other tag is
                    // ignored.
                    if (view.getTag() instanceof String) {
                        String url = (String) view.getTag();
                        // The refuse and agree URLs go to the presenter with their parsed
                        // parameters; any other URL goes to the generic URL handler.
                        if (url.startsWith("obdario://audio_room_guest_refuse")) {
                            presenter.showNoticeResult(ConfigResponseParser.parseUrlParam(url));
                        } else if (url.startsWith("obdario://audio_room_guest_agree")) {
                            presenter.showNotice(ConfigResponseParser.parseUrlParam(url));
                        } else {
                            ConfigResponseParser.handleUrl(url, mContext);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setPresenter(AudioRoomBaseView presenter) {
        this.presenter = presenter;
    }

    private void loadData() {
        // The new presenter is not stored here. The next lines use the field, which only
        // setPresenter assigns.
        new AudioRoomPresenter( this);
        if (dataBean != null) {
            refreshApplyList(dataBean);
        } else {
            presenter.showTagList(roomId);
        }
    }

    public void setRoomId(String id) {
        roomId = id;
    }

    @Override
    public void onApplyTag(CommonTagBean result) {
        if (result != null) {
            ToastUtils.show(result.getContent());
        }
        // Reloads after the toast so the list reflects the tag that was just applied.
        presenter.showTagList(roomId);
    }

    @Override
    public void showApplyList(AudioRoomApplyListResult result) {
        if (result != null && result.getData() != null) {
            refreshApplyList(result.getData());
        }
    }

    @Override
    public void onLoadError(NetResult netResult) {
        handleErrorAction(netResult);
        // After an error the empty view gets empty text and, since no icon is given, the default
        // drawable.
        showEmptyView("", "");
    }

    private void refreshApplyList(AudioRoomApplyListResult.DataBean data) {
        // The new list fully replaces the old rows.
        applyListAdapter.setNewData(data.getUserlist());
        if (callback != null) {
            callback.callback(0, data.getTitle(), data.getNum(),null);
        }
        // For example, a user list of 3 sets the guest count to 3; a null or empty list sets it to
        // 0.
        if (CollectionUtils.isNotEmpty(data.getUserlist())) {
            LiveAudioRoomController.getInstance().setGuestCount(data.getUserlist().size());
        } else {
            LiveAudioRoomController.getInstance().setGuestCount(0);
        }
        // Updated on every refresh, even when rows exist; the adapter shows the empty view only
        // when it has no data.
        showEmptyView(data.getEmpty_text(), data.getEmpty_icon());
    }

    @Override
    public void onApplyResult(CommonTagBean result) {
        if (result != null) {
            ToastUtils.show(result.getContent());
        }
        presenter.showTagList(roomId);
        // Reloads and also broadcasts code 010 so other listeners learn an application was
        // handled.
        EventBus2.getInstance().sendEvent(new EventMessage<>("audio_EVENT_CODE_010"));
    }

    private void showEmptyView(String emptyText,String emptyIcon) {
        // The empty view is inflated once and then reused, only its text and icon changing.
        if (applyListAdapter.getEmptyViewCount() == 0) {
            View emptyView = View.inflate(getContext(), R.layout.common_empty_layout, null);
            applyListAdapter.setEmptyView(emptyView);
        }
        View                    emptyView1 = applyListAdapter.getEmptyView();
        TextView                empty_tv      = emptyView1.findViewById(R.id.empty_tv);
        ImageView               empty_iv      = emptyView1.findViewById(R.id.empty_iv);
        if (StringUtils2.isNotEmpty(emptyIcon)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(empty_iv.getContext(), emptyIcon, empty_iv, 0);
        } else {
            // Fallback picture when no icon URL is supplied.
            empty_iv.setImageResource(R.drawable.empty_shoudaoliwu);
        }
        empty_tv.setText(emptyText);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.audio_apply_list_fragment, container, false);
        initViews();
        // Loading starts here, so roomId, dataBean and callback must already be set by this point.
        loadData();
        ViewHelper.getInstance().applyToView(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Guarded because the presenter may never have been assigned.
            presenter.release();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> event) {
        String msg = event.getCode();
        switch (msg) {
            // Event code 011 triggers a reload of the list for the current room.
            case "audio_EVENT_CODE_011":
                if (presenter != null) {
                    presenter.showTagList(roomId);
                }
                break;
            default:
                break;
        }
    }

    public void setDataBean(AudioRoomApplyListResult.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
}
