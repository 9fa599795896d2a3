/*
 * Bottom sheet that lists users who can be invited to a seat, lets one be selected, then sends the
 * invitation. bindData fills the list, title and button text and stores the room id and invite
 * type. The invite type then chooses both the request sent from the button and the filter used
 * when the list is reloaded. The adapter holds the selected user id, which each send path checks
 * first. A failed send shows the error and reloads the list, and a successful reload clears the
 * selection.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.task.AudioRoomMicInviteUserListTask;
import com.obdario.audioroom.task.CommonTagTripleFetchTask;
import com.obdario.audioroom.task.CommonTagTripleStringTask;
import com.obdario.audioroom.task.QuadCommonTagAltFetchTask;
import com.obdario.audioroom.adapter.AudioRoomMicInviteListAdapter;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomMicInviteUserListResultBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomMicInviteListDialog extends BaseDialog {
    private AudioRoomMicInviteListAdapter userAdapter;
    private TextView inviteButton;
    private TextView titleView;

    /**
     * Set by bindData. inviteType picks the send request and the reload filter, with "-1" and "-3"
     * handled separately.
     */
    private String roomId, inviteType;

    /**
     * Shared with the adapter and refilled in place by bindData.
     */
    private List<CommonAudioRoomUserBean> userList;
    public LiveAudioRoomMicInviteListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        userList = new ArrayList<>();
        this.context = context;

        if (null != window) {
            //设置弹窗背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置窗口进入退出的动画
            window.setWindowAnimations(2131952296);
            //显示在底部
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493746, null);
        initViews();
    }

    /**
     * Reloads with the stored room id, asking for the "sale" list when inviteType is "-1" and
     * passing an empty filter otherwise. Success clears the selection before rebinding, so the
     * user must pick again.
     */
    private void loadUsers() {
        new AudioRoomMicInviteUserListTask(new AsyncTaskCallback<AudioRoomMicInviteUserListResultBean>(){

            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicInviteUserListResultBean result) {
                userAdapter.setSelectedUserId("");
                bindData(result.getData(), roomId, inviteType);
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
            }
        }, roomId, "-1".equals(inviteType) ? "sale" : "").start();
    }

    /**
     * Used for invite type "-3": sends the room and the selected user. Success closes the dialog
     * if it is still showing, and failure reloads the list.
     */
    private void inviteSelectedUser() {
        String userid = userAdapter.getSelectedUserId();
        // With no selection, a prompt is shown and nothing is sent; each send path opens with this
        // same guard.
        if (StringUtils2.isEmpty(userid)) {
            ToastUtils.showToast("请选择用户");
            return;
        }
        new CommonTagTripleStringTask(roomId, userid, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.showToast(result.getContent());
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
                loadUsers();
            }
        }).start();
    }

    /**
     * Used for invite type "-1": same flow as the "-3" request, but with a different task and a
     * fixed "0" argument.
     */
    private void inviteSelectedFree() {
        String userid = userAdapter.getSelectedUserId();
        if (StringUtils2.isEmpty(userid)) {
            ToastUtils.showToast("请选择用户");
            return;
        }
        new QuadCommonTagAltFetchTask(roomId, userid, "0", new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.showToast(result.getContent());
                if (isShowing()) {
                    dismiss();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
                loadUsers();
            }
        }).start();
    }

    /**
     * Default path for any other invite type, passing inviteType itself to the server. Success
     * dismisses without checking whether the dialog is showing.
     */
    private void submitInvite() {
        String userid = userAdapter.getSelectedUserId();
        if (StringUtils2.isEmpty(userid)) {
            ToastUtils.showToast("请选择用户");
            return;
        }
        new CommonTagTripleFetchTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                ToastUtils.showToast(result.getContent());
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                ToastUtils.showToast(result.getMessage());
                loadUsers();
            }
        }, roomId, inviteType, userid).start();
    }

    private void initViews() {
        RecyclerView userListView = contentView.findViewById(R.id.live_audio_room_user_list);
        inviteButton = contentView.findViewById(R.id.submit_invite);
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);

        userAdapter = new AudioRoomMicInviteListAdapter(userList);
        userListView.setAdapter(userAdapter);
        userListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tapping a row only records its user id as the selection and refreshes all rows so each
        // can reflect it; nothing is sent until the button is pressed.
        userAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            CommonAudioRoomUserBean item = userList.get(position);
            userAdapter.setSelectedUserId(item.getUserid());
            userAdapter.notifyDataSetChanged();
        });
        // Shown by the adapter while the list is empty.
        View emptyView = View.inflate(getContext(), 2131493853, null);
        userAdapter.setEmptyView(emptyView);
        // The stored invite type decides which request runs: "-1" goes to inviteSelectedFree, "-3"
        // to inviteSelectedUser, and anything else to submitInvite.
        inviteButton.setOnClickListener(v -> {
            if ("-1".equals(inviteType)) {
                inviteSelectedFree();
            } else if ("-3".equals(inviteType)) {
                inviteSelectedUser();
            } else {
                submitInvite();
            }
        });
    }

    /**
     * Replaces the list contents and hides the invite button when there are no users, so an empty
     * list offers nothing to send. The ids are stored last and must be set before the button is
     * pressed or a reload runs.
     */
    public void bindData(AudioRoomMicInviteUserListResultBean.DataBean data, String rid, String inviteType) {
        inviteButton.setText(data.getInvite_text());
        titleView.setText(data.getTitle());
        userList.clear();
        if (CollectionUtils.isNotEmpty(data.getUserlist())) {
            userList.addAll(data.getUserlist());
            inviteButton.setVisibility(View.VISIBLE);
        } else {
            inviteButton.setVisibility(View.GONE);
        }
        userAdapter.notifyDataSetChanged();
        this.roomId = rid;
        this.inviteType = inviteType;
    }

    //调用show方法的时候回调
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口宽度为充满全屏
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
