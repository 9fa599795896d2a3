/*
 * Shows a bottom grid of the room's mic slots so the current user can move to another slot.
 * refreshMicList rebuilds micUsers from LiveAudioRoomController's room info. Tapping a free slot
 * moves the user's avatar there and records selectPosition. The button path, showConfirmDialog
 * then commitMicChange, sends the old and new positions through CommonTagFiveArgTask.
 * updateMicState rebuilds the list after room changes, drops a selection another user took, and
 * schedules a dismiss when the user is on no mic.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.LiveAudioRoomMicUpdateAdapter;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomMicUpdateUser;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.CommonTagFiveArgTask;

import java.util.ArrayList;
import java.util.List;

public class LiveAudioRoomMicUpdateDialog extends BaseDialog {

    private TextView            tvTitle;
    private DialogButton        dialogButton;
    private LiveAudioRoomMicUpdateAdapter micAdapter;
    private GridLayoutManager   layoutManager;
    /**
     * Button content that still holds the {position} placeholder. showConfirmDialog overwrites the
     * button content, so each call substitutes into this copy instead.
     */
    private String              template      = "";
    /**
     * Set true by refreshMicList when the room has an intimate mic; the non-host grid then gives
     * every item one span.
     */
    private boolean             noIntimateMike   = false;
    /**
     * Position of the slot the user tapped, or empty when no move is pending. refreshMicList
     * reapplies it after each rebuild.
     */
    private String              selectPosition    = "";
    private String              currentUserId = "";

    /**
     * Becomes true only at the end of onCreate, so updateMicState does nothing until the span
     * lookup and list exist.
     */
    private boolean                 dataChanged = false;
    private boolean                 isHost;
    /**
     * The same list object is handed to micAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<AudioRoomMicUpdateUser> micUsers    = new ArrayList<>();

    public LiveAudioRoomMicUpdateDialog(@NonNull Context context, boolean isHost) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.bottom_pull_animation);
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_audio_room_mic_up, null);
        this.isHost = isHost;
        initViews();
    }

    /**
     * Runs the delayed dismiss on the main thread. Message 1 closes the dialog and reports code 1
     * only while needDismiss is still true.
     */
    private Handler dismissHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (needDismiss) {
                    dismiss();
                    if (null != listener) {
                        listener.onResult(1, null);
                    }
                }
            }
        }
    };
    private boolean needDismiss = false;

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes a pending delayed dismiss so it cannot report code 1 after the dialog is already
        // closed.
        dismissHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Call this before the user interacts: every move and commit matches slots against
     * currentUserId.
     */
    public void bindDialogData(String userid, String title, DialogButton dialogButton) {
        this.tvTitle.setText(title);
        this.dialogButton = dialogButton;
        if (null != dialogButton) {
            template = this.dialogButton.getContent();
        }
        micAdapter.setCurrentUserId(userid);
        this.currentUserId = userid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Take a non-host room with an intimate mic: the list starts spacer, host, intimate mic,
        // spacer, so those four fill the 4-column first row. Without an intimate mic, position 0
        // spans all 4 columns. For a host, position 0 spans all 8 columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (isHost) {
                    if (position < 1) {
                        return 8;
                    }
                    return 1;
                }
                if (noIntimateMike) {
                    return 1;
                }
                if (position < 1) {
                    return 4;
                }
                return 1;
            }
        });
        refreshMicList();
        dataChanged = true;
    }

    /**
     * 重置麦位状态
     */
    private void refreshMicList() {
        // The host comes first. The intimate mic follows, with a spacer inserted at the front and
        // another after it. The ordinary mic users come last, in server order.
        micUsers.clear();
        AudioRoomInfoBean bean = LiveAudioRoomController.getInstance().getRoomInfo();
        if (null != bean) {
            if (null != bean.getCompere_userinfo()) {
                AudioRoomMicUpdateUser roomHost = new AudioRoomMicUpdateUser();
                roomHost.setAvatar(bean.getCompere_userinfo().getAvatar());
                roomHost.setUserid(bean.getCompere_userinfo().getUserid());
                roomHost.setTop(true);
                micUsers.add(roomHost);
            }

            if (null != bean.getIntimate_mike()) {
                AudioRoomMicUpdateUser intimateHost = new AudioRoomMicUpdateUser();
                intimateHost.setAvatar(bean.getIntimate_mike().getAvatar());
                intimateHost.setPosition(bean.getIntimate_mike().getPosition());   // 此处有用
                intimateHost.setShow_position(bean.getIntimate_mike().getMike_desc());
                intimateHost.setUserid(bean.getIntimate_mike().getUserid());
                intimateHost.setTop(true);
                micUsers.add(intimateHost);


                AudioRoomMicUpdateUser space = new AudioRoomMicUpdateUser();
                space.setEmpty(true);
                micUsers.add(0, space);
                micUsers.add(space);
                noIntimateMike = true;
            } else {
                noIntimateMike = false;
            }


            if (CollectionUtils.isNotEmpty(bean.getMike_userlist())) {
                for (CommonAudioRoomUserBean commonUser : bean.getMike_userlist()) {
                    AudioRoomMicUpdateUser miniUser = new AudioRoomMicUpdateUser();
                    miniUser.setAvatar(commonUser.getAvatar());
                    miniUser.setPosition(commonUser.getPosition());
                    miniUser.setShow_position(commonUser.getPosition());
                    miniUser.setUserid(commonUser.getUserid());
                    miniUser.setTop(false);
                    micUsers.add(miniUser);
                }
            }
        }
        // Reapply the pending move to the fresh data. Example: the user sits on 3 and tapped 5, so
        // slot 5 takes their id and avatar and slot 3 is blanked. Nothing changes if either slot
        // is missing or both are the same entry.
        if (StringUtils2.isNotEmpty(selectPosition)) {
            AudioRoomMicUpdateUser selUser = null;
            AudioRoomMicUpdateUser currentUser = null;
            for (AudioRoomMicUpdateUser user : micUsers) {
                if (selectPosition.equals(user.getPosition())) {
                    selUser = user;
                }
                if (currentUserId.equals(user.getUserid())) {
                    currentUser = user;
                }
            }
            if (selUser != null && currentUser != null && currentUser != selUser) {
                selUser.setUserid(currentUser.getUserid());
                selUser.setAvatar(currentUser.getAvatar());

                currentUser.setUserid("");
                currentUser.setAvatar("");
            }
        }
        micAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        tvTitle = contentView.findViewById(R.id.tv_title);
        TextView btn = contentView.findViewById(R.id.btn);
        RecyclerView rvMic = contentView.findViewById(R.id.rv_mic);
        btn.setOnClickListener(v -> showConfirmDialog());
        if (isHost) {
            micAdapter = new LiveAudioRoomMicUpdateAdapter(R.layout.item_audio_room_host_mic_up2, micUsers, isHost);
            rvMic.setPadding(DensityUtils.dip2px(ApplicationBase.instance, 11), 0, DensityUtils.dip2px(ApplicationBase.instance, 11), 0);
        } else {
            micAdapter = new LiveAudioRoomMicUpdateAdapter(R.layout.item_audio_room_host_mic_up, micUsers, isHost);
        }
        // Spacers and occupied slots ignore taps. Otherwise the user's id and avatar move into the
        // tapped slot and their previous slot is blanked, so they can hop between free slots
        // before confirming. If the user is not in the list, nothing moves.
        micAdapter.setOnItemClickListener((adapter, view, position) -> {
            AudioRoomMicUpdateUser sel = micUsers.get(position);
            if (sel.isEmpty()) {
                return;
            }
            if (StringUtils2.isNotEmpty(sel.getUserid())) {
                return;
            }
            AudioRoomMicUpdateUser currentUser = null;
            for (AudioRoomMicUpdateUser user : micUsers) {
                if (currentUserId.equals(user.getUserid())) {
                    currentUser = user;
                }
            }
            if (currentUser != null) {
                sel.setUserid(currentUser.getUserid());
                sel.setAvatar(currentUser.getAvatar());

                currentUser.setUserid("");
                currentUser.setAvatar("");

                selectPosition = sel.getPosition();
            }
            micAdapter.notifyDataSetChanged();
        });
        // The column count must equal the widest span returned in onCreate: 8 for hosts, 4
        // otherwise.
        layoutManager = new GridLayoutManager(context, isHost ? 8 : 4);
        rvMic.setLayoutManager(layoutManager);
        micAdapter.bindToRecyclerView(rvMic);
    }

    /**
     * 二次确认弹层
     */
    private void showConfirmDialog() {
        // The user's current slot is the entry with a non-empty avatar and their id. Position "9"
        // gets the intimate-mic label; any other position becomes its number plus the mic suffix,
        // so 5 gives 5号麦.
        if (null != dialogButton) {
            String newPosition = "";
            for (AudioRoomMicUpdateUser user : micUsers) {
                if (StringUtils2.isNotEmpty(user.getAvatar()) && currentUserId.equals(user.getUserid())) {
                    newPosition = user.getPosition();
                }
            }
            String tip = "";
            if ("9".equals(newPosition)) {
                tip = "亲密麦";
            } else {
                tip = newPosition + "号麦";
            }
            dialogButton.setContent(template.replace("{position}", tip));
            CommonUtils.createObdarioDialog(context, dialogButton, true, new ResultCallback() {
                @Override
                public void callback(int position, Object data, Object param1, Object param2) {

                }

                @Override
                public void callback(int position, Object data) {
                    // Only choice 1 commits; any other choice leaves the selection pending.
                    if (position == 1) {
                        commitMicChange();
                    }
                }
            });
        } else {
            commitMicChange();
        }
    }

    /**
     * 提交麦位变更
     */
    private void commitMicChange() {
        // The old position comes from the server data, not the edited list. An ordinary mic match
        // overrides the intimate mic, and the host seat is not checked.
        AudioRoomInfoBean bean = LiveAudioRoomController.getInstance().getRoomInfo();
        String oldPosition = "";
        if (null != bean) {
            if (null != bean.getIntimate_mike() && StringUtils2.isNotEmpty(bean.getIntimate_mike().getUserid()) && currentUserId.equals(bean.getIntimate_mike().getUserid())) {
                oldPosition = bean.getIntimate_mike().getPosition();
            }
            if (CollectionUtils.isNotEmpty(bean.getMike_userlist())) {
                for (CommonAudioRoomUserBean commonUser : bean.getMike_userlist()) {
                    if (currentUserId.equals(commonUser.getUserid())) {
                        oldPosition = commonUser.getPosition();
                    }
                }
            }
        }


        String newPosition = "";
        for (AudioRoomMicUpdateUser user : micUsers) {
            if (StringUtils2.isNotEmpty(user.getAvatar()) && currentUserId.equals(user.getUserid())) {
                newPosition = user.getPosition();
            }
        }

        // If the positions are the same, for example both 3, the dialog closes without a request.
        if (oldPosition.equals(newPosition)) {
            dismiss();
            return;
        }
        // On success the server text is shown, code 0 is reported and the dialog closes. On
        // failure only the message is shown and the dialog stays open.
        CommonTagFiveArgTask micChangeTask = new CommonTagFiveArgTask(LiveAudioRoomController.getInstance().getRoomId(), oldPosition, newPosition, currentUserId, "0", new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean baseResult) {
                ToastUtils.showToast(baseResult.getContent());
                if (null != listener) {
                    listener.onResult(0, null);
                }
                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult errorBean) {
                ToastUtils.showToast(errorBean.getMessage());
            }
        });
        micChangeTask.executeTask(new Void[0]);

    }

    /**
     * micUserUpdate means the current user is still on a seat; the intimate mic counts only for
     * non-hosts. mikeUpdate means another user now holds selectPosition.
     */
    public void updateMicState() {
        if (!dataChanged) {
            return;
        }

        boolean mikeUpdate = false;
        boolean micUserUpdate = false;
        AudioRoomInfoBean bean = LiveAudioRoomController.getInstance().getRoomInfo();
        if (null != bean) {
            if (null != bean.getCompere_userinfo() && StringUtils2.isNotEmpty(bean.getCompere_userinfo().getUserid())) {
                if (currentUserId.equals(bean.getCompere_userinfo().getUserid())) {
                    micUserUpdate = true;
                } else if (StringUtils2.isNotEmpty(selectPosition) && StringUtils2.isNotEmpty(bean.getCompere_userinfo().getUserid()) && selectPosition.equals(bean.getCompere_userinfo().getPosition())) {
                    mikeUpdate = true;
                }
            }


            if (!isHost && null != bean.getIntimate_mike()) {
                if (currentUserId.equals(bean.getIntimate_mike().getUserid())) {
                    micUserUpdate = true;
                } else if (StringUtils2.isNotEmpty(selectPosition) && StringUtils2.isNotEmpty(bean.getIntimate_mike().getUserid()) && selectPosition.equals(bean.getIntimate_mike().getPosition())) {
                    mikeUpdate = true;
                }
            }


            if (CollectionUtils.isNotEmpty(bean.getMike_userlist())) {
                for (CommonAudioRoomUserBean commonUser : bean.getMike_userlist()) {
                    if (currentUserId.equals(commonUser.getUserid())) {
                        micUserUpdate = true;
                    } else if (StringUtils2.isNotEmpty(selectPosition) && StringUtils2.isNotEmpty(commonUser.getUserid()) && selectPosition.equals(commonUser.getPosition())) {
                        mikeUpdate = true;
                    }
                }
            }
        }

        // When the chosen slot is taken, the selection is cleared before the rebuild, so the user
        // reappears at their server position.
        if (mikeUpdate) {
            ToastUtils.showToast("麦位状态发送变化");
            selectPosition = "";
            refreshMicList();
        } else {
            refreshMicList();
        }

        // A user on no mic gets a single 1000 ms timer that closes the dialog with code 1. Finding
        // the user again only clears needDismiss, which makes a queued message do nothing.
        if (!micUserUpdate) {
            needDismiss = true;
            dismissHandler.removeCallbacksAndMessages(null);
            dismissHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            needDismiss = false;
        }
    }

}
