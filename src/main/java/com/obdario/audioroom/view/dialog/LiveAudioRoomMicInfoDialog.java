/*
 * Bottom sheet that shows the actions available for one seat in an audio room and runs the one the
 * user taps. A caller fills it through setData, which stores the room, seat and mic user ids and
 * binds the server's title, icon and permission list. loadMicInfo later fetches the same data
 * again with those ids. A tapped entry opens the seat update dialog, asks for confirmation through
 * a server-supplied popup, or goes straight to handleMicAction, which chooses the action from the
 * entry's tag or key. While shown, the dialog is registered on the default EventBus so room events
 * can reload or close it, and dismiss unregisters it.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.task.AudioRoomMicInfoTask;
import com.obdario.audioroom.task.TripleCommonTagFetchTask;
import com.obdario.audioroom.adapter.AudioRoomMicInfoAdapter;
import com.obdario.audioroom.model.AudioRoomInfoBean;
import com.obdario.audioroom.model.AudioRoomMicInfoBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.model.result.AudioRoomMicInfoResultBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class LiveAudioRoomMicInfoDialog extends BaseDialog {
    private TextView titleView;
    private ImageView titleIcon;
    private RecyclerView micList;

    /**
     * Set only by setData. loadMicInfo and the seat actions read them, so setData must run before
     * any tap or reload.
     */
    private String seatId, micUserId, roomId;
    /**
     * Owned by this dialog and shared with the adapter. It is cleared and refilled in place so the
     * adapter keeps pointing at the same list.
     */
    private List<AudioRoomMicInfoBean> micInfoList;
    private AudioRoomMicInfoAdapter adapter;
    /**
     * Sets up the window and inflates and wires the views once, so the adapter exists after
     * construction, but no data is bound until setData.
     */
    public LiveAudioRoomMicInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        micInfoList = new ArrayList<>();
        this.context = context;

        if (null != window) {
            //设置弹窗背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置窗口进入退出的动画
            window.setWindowAnimations(2131952296);
            //显示在底部
            window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(2131493740, null);
        initViews();
    }

    /**
     * Fetches the seat's entries again with the stored room, mic user and seat ids. Success
     * rebinds the title and list, and failure only shows the server message and keeps the current
     * content.
     */
    private void loadMicInfo() {
        new AudioRoomMicInfoTask(new AsyncTaskCallback<AudioRoomMicInfoResultBean>(){

                @Override
                public void doAfterAscTaskSuccess(AudioRoomMicInfoResultBean result) {
                    bindData(result.getData());
                }

                @Override
                public void doAfterAscTaskError(NetResult result) {
                    ToastUtils.showToast(result.getMessage());
                }
            }, roomId, micUserId, seatId).start();
    }

    /**
     * Replaces the whole list on each call and expects the payload to carry a non-null
     * permission_list.
     */
    private void bindData(AudioRoomMicInfoResultBean.DataBean data) {
        titleView.setText(data.getTitle());
        micInfoList.clear();
        micInfoList.addAll(data.getPermission_list());
        adapter.notifyDataSetChanged();
        // Short lists get one column per entry: two entries give a two-column grid. With zero or
        // more than three entries the current layout manager is kept, and it starts as four
        // columns.
        if (data.getPermission_list().size() > 0 && data.getPermission_list().size() <= 3) {
            micList.setLayoutManager(new GridLayoutManager(context, data.getPermission_list().size()));
        }

        // With no icon URL the image view is hidden rather than left as a blank slot; otherwise it
        // is made visible and loaded.
        if (StringUtils2.isEmpty(data.getTitle_icon())) {
            titleIcon.setVisibility(View.GONE);
        } else {
            titleIcon.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImage(titleIcon.getContext(), data.getTitle_icon(), titleIcon, 0);
        }
    }

    private void initViews() {
        titleIcon = contentView.findViewById(R.id.title_icon);
        micList = contentView.findViewById(R.id.mic_list);
        titleView = contentView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);

        adapter = new AudioRoomMicInfoAdapter(micInfoList);
        micList.setAdapter(adapter);
        // Four columns by default; bindData may replace this with a narrower grid.
        micList.setLayoutManager(new GridLayoutManager(context, 4));
        // position indexes micInfoList directly, which works because the adapter was built on that
        // same list.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            AudioRoomMicInfoBean item = micInfoList.get(position);
            // The seat update entry is matched by key before any popup or tag, so it never reaches
            // handleMicAction.
            if ("update_position".equals(item.getKey())) {
                showUpdateDialog(item);
                return;
            }

            // An entry that carries a popup is confirmed first; without one the action runs at
            // once.
            if (item.getDialog_popup() != null) {
                // Result 1 is the dialog's action button: the mic action then runs.
                CommonUtils.createObdarioDialog(micList.getContext(), item.getDialog_popup(), true, new ResultCallback() {
                    @Override
                    public void callback(int result, Object data) {
                        if (result == 1) {
                            handleMicAction(item);
                        }
                    }

                    @Override
                    public void callback(int result, Object data, Object data2, Object data3) {
                    }
                });
            } else {
                handleMicAction(item);
            }
        });
    }

    /**
     * Opens the seat update dialog. When the entry has a check toast, it first checks that some
     * seat is free, and if none is it shows that toast and stops.
     */
    private void showUpdateDialog(AudioRoomMicInfoBean item) {
        // Rapid repeated taps are dropped so a burst of clicks opens at most one update dialog.
        if (ClickUtils.isFastClick()) {
            return;
        }

        // The free-seat check runs only when a toast text is configured. Without room info the
        // check is skipped and the update dialog opens.
        if (StringUtils2.isNotEmpty(item.getCheck_toast())) {
            // stays true only while no seat is free
            boolean randomUser = true;
            AudioRoomInfoBean roomInfo = LiveAudioRoomController.getInstance().getRoomInfo();
            if (roomInfo != null) {
                // A seat counts as free when its user id is empty, and the first empty one ends
                // the scan. For seats with ids a, empty and c, the flag turns false at the second
                // seat.
                if (CollectionUtils.isNotEmpty(roomInfo.getMike_userlist())) {
                    for (CommonAudioRoomUserBean userBean : roomInfo.getMike_userlist()) {
                        if (StringUtils2.isEmpty(userBean.getUserid())) {
                            randomUser = false;
                            break;
                        }
                    }
                }
                // The intimate seat, when present, counts as free in the same way; a null intimate
                // seat is ignored.
                if (roomInfo.getIntimate_mike() != null && StringUtils2.isEmpty(roomInfo.getIntimate_mike().getUserid())) {
                    randomUser = false;
                }
                if (randomUser) {
                    ToastUtils.showToast(item.getCheck_toast());
                    return;
                }
            }
        }

        LiveAudioRoomMicUpdateDialog updateDialog = new LiveAudioRoomMicUpdateDialog(context, LiveAudioRoomController.getInstance().getRoomMode());
        updateDialog.bindDialogData(micUserId, item.getTitle(), item.getDialog_popup());
        // Any result delivered with data also closes this dialog.
        updateDialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
            @Override
            public void onResultWithData(int requestCode, Object result) {
                dismiss();
            }

            @Override
            public void onResult(int requestCode) {

            }
        });
        // The controller keeps a reference to the open update dialog. It is stored after show and
        // cleared when that dialog is dismissed.
        updateDialog.setOnDismissListener(dialog -> LiveAudioRoomController.getInstance().setMicUpdateDialog(null));
        updateDialog.show();
        LiveAudioRoomController.getInstance().setMicUpdateDialog(updateDialog);
    }

    /**
     * Runs one seat action. A non-empty tag is passed to the config parser and takes precedence
     * over the key; otherwise the key picks the action, and an unknown key or both values empty
     * does nothing.
     */
    final void handleMicAction(AudioRoomMicInfoBean item) {
        if (StringUtils2.isNotEmpty(item.getTag())) {
            ConfigResponseParser.parseTag(item.getTag(), micList.getContext());
        } else if (StringUtils2.isNotEmpty(item.getKey())) {
            switch (item.getKey()) {
                // Opens the controller's invite dialog for this seat and leaves this dialog open.
                case "invite": {
                    LiveAudioRoomController.getInstance().showInviteDialog(micList.getContext(), seatId);
                    break;
                }
                // Sends the seat operation for this seat through the controller, then closes.
                case "move_position": {
                    LiveAudioRoomController.getInstance().sendMikeOperation(seatId);
                    dismiss();
                    break;
                }
                // Opens the seat name dialog. A result with request code 0 reloads this list so
                // the new setting appears.
                case "position_setting": {
                    LiveAudioRoomMicNameDialog dialog = new LiveAudioRoomMicNameDialog(micList.getContext());
                    dialog.setDialogListener(new BaseDialog.OnDialogResultListener() {
                        @Override
                        public void onResultWithData(int requestCode, Object result) {
                            if (requestCode == 0) {
                                loadMicInfo();
                            }
                        }

                        @Override
                        public void onResult(int requestCode) {

                        }
                    });
                    dialog.bindMicInfo(seatId, item);
                    dialog.show();
                    break;
                }
                // Clears the seat's setting on the server with an empty third argument, then shows
                // the reply and reloads. The room id comes from the controller, not from the
                // stored field.
                case "delete_position_setting": {
                    new TripleCommonTagFetchTask(new AsyncTaskCallback<CommonTagBean>() {
                        @Override
                        public void doAfterAscTaskSuccess(CommonTagBean result) {
                            ToastUtils.showToast(result.getContent());
                            loadMicInfo();
                        }

                        @Override
                        public void doAfterAscTaskError(NetResult result) {
                            ToastUtils.showToast(result.getMessage());
                        }
                    }, LiveAudioRoomController.getInstance().getRoomId(), seatId, "").start();
                    break;
                }
                case "kick_out": {
                    // Removes the mic user through the controller, then closes because the seat
                    // info no longer applies.
                    LiveAudioRoomController.getInstance().kickOutUser(micUserId);
                    dismiss();
                    break;
                }
            }
        }
    }

    /**
     * Entry point for callers: stores the ids that later reloads and actions use, then binds the
     * first payload.
     */
    public void setData(AudioRoomMicInfoResultBean.DataBean data, String rid, String micUserId, String seatId) {
        this.roomId = rid;
        this.micUserId = micUserId;
        this.seatId = seatId;
        bindData(data);
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Unregisters only when the class carries the EventBus annotation, matching the
        // registration in show.
        if (LiveAudioRoomMicInfoDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //调用show方法的时候回调
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗口宽度为充满全屏
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void show() {
        super.show();
        // Registers after the window is shown, under the same annotation check that dismiss uses.
        if (LiveAudioRoomMicInfoDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly. One event code
     * reloads the entries, two others close the dialog, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event){
        if ("audio_EVENT_CODE_002".equals(event.getEventCode())) {
            loadMicInfo();
        } else if ("audio_EVENT_CODE_005".equals(event.getEventCode())) {
            dismiss();
        }
        else if ("EVENT_CODE_0214".equals(event.getEventCode())) {
            dismiss();
        }
    }
}
