/*
 * Shows the users on one mic position in a list, and an empty-state view whose tips, icon and
 * invite button come from a separate bean. Callers hand in data through updateData, which only
 * stores it unless asked to refresh. The list is applied on the first onCreateView, or on a later
 * updateData with refreshList set. The adapter wraps the micUsers list itself, so refreshing means
 * refilling that list and notifying the adapter.
 */
package com.obdario.audioroom.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.obdario.R;
import com.obdario.audioroom.adapter.AudioRoomMicManagerAdapter;
import com.obdario.audioroom.model.AudioRoomMicManagerBean;
import com.obdario.audioroom.model.CommonAudioRoomEmptyBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomMicManagerFragment extends BaseCommonFragment {

    /**
     * Holds the user list last passed to updateData. While it is null, refreshMicList does
     * nothing.
     */
    private AudioRoomMicManagerBean.MikePosition mikePosition;
    private CommonAudioRoomEmptyBean emptyBean;
    /**
     * Shared with the adapter as its backing list. It must stay the same instance and is only
     * cleared and refilled.
     */
    private List<CommonAudioRoomUserBean> micUsers = new ArrayList<>();
    private RecyclerView recyclerView;
    private AudioRoomMicManagerAdapter adapter;

    /**
     * Inflates the empty view once and reuses it on later calls. Blank tips or a blank icon leave
     * whatever the view already shows, while a blank button text hides the button.
     */
    private void showEmptyView(CommonAudioRoomEmptyBean bean) {
        View emptyView;
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(recyclerView.getContext(), R.layout.layout_audio_room_manager_mic_empty, null);
            adapter.setEmptyView(emptyView);
        } else {
            emptyView = adapter.getEmptyView();
        }
        if (emptyView == null) {
            return;
        }
        TextView tvEmptyTips = emptyView.findViewById(R.id.tv_empty_tips);
        if (StringUtils2.isNotEmpty(bean.getEmpty_tips())) {
            tvEmptyTips.setText(bean.getEmpty_tips());
        }

        ImageView ivEmptyIcon = emptyView.findViewById(R.id.iv_obdario_pic);
        if (StringUtils2.isNotEmpty(bean.getEmpty_icon())) {
            ImageLoader.getInstance().displayWithPlaceholder(ivEmptyIcon.getContext(), bean.getEmpty_icon(), ivEmptyIcon, 0);
        }

        TextView tvEmptyAction = emptyView.findViewById(R.id.tv_action);
        if (StringUtils2.isNotEmpty(bean.getEmpty_button_text())) {
            tvEmptyAction.setText(bean.getEmpty_button_text());
            tvEmptyAction.setVisibility(View.VISIBLE);
            // The invite dialog is opened with an empty second argument.
            tvEmptyAction.setOnClickListener(v -> LiveAudioRoomController.getInstance().showInviteDialog(v.getContext(), ""));
        } else {
            tvEmptyAction.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the adapter from initRecyclerView, so it only runs once the view is built. An absent
     * user list leaves micUsers empty, and the empty view is configured whenever a bean exists so
     * it is ready if the list is empty.
     */
    private void refreshMicList() {
        if (mikePosition == null) {
            return;
        }
        micUsers.clear();
        if (mikePosition.getUserlist() != null) {
            micUsers.addAll(mikePosition.getUserlist());
        }
        if (emptyBean != null) {
            showEmptyView(emptyBean);
        }
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        recyclerView = mRootView.findViewById(R.id.rv_content);
        adapter = new AudioRoomMicManagerAdapter(micUsers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * With refreshList false, the new data waits for the next refreshMicList, such as the one in
     * the first onCreateView.
     */
    public void updateData(AudioRoomMicManagerBean.MikePosition bean, CommonAudioRoomEmptyBean emptyBean, boolean refreshList) {
        this.mikePosition = bean;
        this.emptyBean = emptyBean;
        if (refreshList) {
            refreshMicList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only once and kept across view recreations. On reuse it is
        // detached from its old parent first, because Android refuses to add a view that already
        // has one.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.layout_audio_room_manager_mic, container, false);
            initRecyclerView();
            refreshMicList();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }
}
