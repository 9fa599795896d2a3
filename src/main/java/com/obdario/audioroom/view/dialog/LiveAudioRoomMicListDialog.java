/*
 * A bottom-anchored dialog that lists the users currently on mic, filled by bindData from an
 * AudioRoomGetMicListBean. Tapping a user hands the user id and nickname to the content fragment
 * of the controller's current live activity. While shown, the dialog listens on the EventBus.
 * Event EVENT_CODE_0214 refetches the list through AudioRoomMicListFetchTask, using the roomId and
 * roomKey stored by the most recent bindData, and feeds the result back into bindData. The other
 * handled events close the dialog.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.audioroom.adapter.AudioRoomMicListAdapter;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomGetMicListBean;
import com.obdario.audioroom.model.CommonAudioRoomUserBean;
import com.obdario.audioroom.task.AudioRoomMicListFetchTask;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.live.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间麦上列表弹窗
 */
@EventBusEnabled
public class LiveAudioRoomMicListDialog extends BaseDialog {
    private TextView titleView;
    private TextView leftTitleView;
    private TextView rightTitleView;
    private TextView buttonView;
    private String roomId;
    private String roomKey;
    private AudioRoomMicListAdapter micListAdapter;
    /**
     * The adapter is built on this same list object, so bindData clears and refills it in place
     * and then calls notifyDataSetChanged. Replacing the list would leave the adapter showing the
     * old one.
     */
    private List<CommonAudioRoomUserBean> micUsers = new ArrayList<>();

    /**
     * 构造函数
     */
    public LiveAudioRoomMicListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.bottomSheetDialogAnimation2);
            window.setGravity(Gravity.BOTTOM);
        }
        // The view is inflated without a parent. onCreate attaches it at screen width with
        // wrap-content height.
        contentView = LayoutInflater.from(context).inflate(R.layout.obdario_audio_room_floating_mic_apply_list, null);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_content);
        titleView = contentView.findViewById(R.id.tv_title);
        leftTitleView = contentView.findViewById(R.id.tv_left_title);
        rightTitleView = contentView.findViewById(R.id.tv_right_title);
        buttonView = contentView.findViewById(R.id.tv_btn);
        micListAdapter = new AudioRoomMicListAdapter(micUsers);
        micListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes micUsers, the list shared with the adapter.
            CommonAudioRoomUserBean commonAudioRoomUserBean = micUsers.get(position);
            if (commonAudioRoomUserBean != null) {
                // The click is not handled here. It is passed on only when both the controller's
                // activity and its content fragment exist; otherwise it is dropped.
                LivePlayActivity liveActivity = LiveAudioRoomController.getInstance().getActivity();
                if (liveActivity != null && liveActivity.getContentFragment() != null) {
                    liveActivity.getContentFragment().onMicUserClick(commonAudioRoomUserBean.getUserid(), commonAudioRoomUserBean.getNickname());
                }
            }
        });
        recyclerView.setAdapter(micListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 加载麦上用户列表
     */
    private void loadMicList() {
        // On success the result is rebound with the stored roomId and roomKey and applyApply
        // false, so a refresh never fires the apply tag. Errors are ignored and the old list stays
        // on screen.
        new AudioRoomMicListFetchTask(new AsyncTaskCallback<AudioRoomGetMicListBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomGetMicListBean bean) {
                bindData(bean, roomId, roomKey, false);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, roomId, roomKey).execute(new Void[0]);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This uses the same annotation check as show, so unregistering happens under the same
        // condition as registering.
        if (LiveAudioRoomMicListDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 绑定麦上列表数据
     *
     * @param bean       麦上列表数据
     * @param roomId     房间ID
     * @param roomKey    房间密钥
     * @param applyApply 是否申请上麦
     */
    public void bindData(AudioRoomGetMicListBean bean, String roomId, String roomKey, boolean applyApply) {
        // Without data nothing changes, not even roomId or roomKey, so a later reload still uses
        // the previous values.
        if (bean.getData() == null) return;
        this.roomId = roomId;
        this.roomKey = roomKey;
        micUsers.clear();
        // A missing or empty user list leaves micUsers empty, and the adapter then shows no rows.
        if (ListUtils.isNotEmpty(bean.getData().getUserlist())) {
            micUsers.addAll(bean.getData().getUserlist());
        }
        titleView.setText(bean.getData().getTitle());
        leftTitleView.setText(bean.getData().getLeft_title());
        rightTitleView.setText(bean.getData().getRight_title());
        buttonView.setText(bean.getData().getButton_text());
        // The listener is replaced on every bind and captures this bean, so the button always acts
        // on the latest data.
        buttonView.setOnClickListener(v -> {
            ConfigResponseParser.handleTag(bean.getData().getButton_tag(), getContext());
        });
        micListAdapter.notifyDataSetChanged();
        if (applyApply && StringUtils2.isNotEmpty(bean.getData().getButton_tag())) {
            if (bean.getData().getButton_tag().startsWith("obdario://audio_room_mic_apply")) ConfigResponseParser.handleTag(bean.getData().getButton_tag(), getContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // EVENT_CODE_0214 reloads the list and asks the controller to schedule a refresh.
        // EVENT_CODE_0216 closes the dialog and schedules a refresh. The two audio codes only
        // close it.
        if ("EVENT_CODE_0214".equals(eventMessage.getCode())) {
            loadMicList();
            LiveAudioRoomController.getInstance().scheduleRefresh();
        } else if ("EVENT_CODE_0216".equals(eventMessage.getCode())) {
            dismiss();
            LiveAudioRoomController.getInstance().scheduleRefresh();
        } else if ("audio_EVENT_CODE_006".equals(eventMessage.getCode())) {
            dismiss();
        } else if ("audio_EVENT_CODE_009".equals(eventMessage.getCode())) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Registration happens only after super.show, so events are received only from the time
        // the dialog is shown.
        super.show();
        if (LiveAudioRoomMicListDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }
}
