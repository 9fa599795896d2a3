/*
 * Shows a bottom sheet with three rows for a received PK invitation: refuse every invitation this
 * session, refuse this inviter, or cancel. Tapping one of the first two rows sends a request
 * through the PkCallback presenter. A success result reaches onPkTagLoaded, which shows the
 * returned text and reports to the listener, while a failure shows the error message. The dialog
 * subscribes to EventBus2 in show and unsubscribes in dismiss, which also releases the presenter.
 * setRoomId and showInviteOptions must run before the user taps a row, because the click handler
 * reads roomId and invitePkReceiver.
 */
package com.obdario.audioroom.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.audioroom.presenter.PkCallback;
import com.obdario.audioroom.presenter.PkPresenterImpl;
import com.obdario.audioroom.presenter.PkTagCallback;
import com.obdario.live.adapter.PKNotAcceptSettingAdapter;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.PKNotAcceptSettingBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRoomPKNotAcceptSettingDialog extends BaseDialog implements PkTagCallback {
    private PKNotAcceptSettingAdapter adapter;
    /**
     * Stored by showInviteOptions and read at click time for the inviter's room id and user id.
     */
    private InvitePkReceiverBean invitePkReceiver;
    private RecyclerView recyclerView;

    private String roomId;

    /**
     * The transparent background goes through the inherited window field. The window is then
     * fetched again after the content view is set, so the sheet sits at the bottom, spans full
     * width and does not dim what is behind it.
     */
    public AudioRoomPKNotAcceptSettingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);

        this.context = context;

        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        contentView = LayoutInflater.from(context).inflate(R.layout.audio_room_pk_not_accept_setting_dialog_layout, null);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0);
        }

        // Only the layout manager is set here; rows appear once showInviteOptions builds the
        // adapter.
        initRecyclerView();
        // The presenter is built with this dialog as its callback; the presenter field itself is
        // set only through setPresenter.
        new PkPresenterImpl(this);
    }

    private void initRecyclerView() {
        recyclerView = contentView.findViewById(R.id.rv_pk_notAccept_option_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
    }

    //PK请求失败
    @Override
    public void onRequestError(NetResult netResult) {
        // Null results or empty messages produce no toast.
        if (null != netResult && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.show(netResult.getMessage());
        }
    }

    public void setRoomId(String roomId){
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        EventBus2.getInstance().unregister(this);
        if (null != presenter) {
            presenter.release();
        }
    }

    private PkCallback presenter;

    //设置PK请求接口
    @Override
    public void setPresenter(PkCallback presenter) {
        this.presenter = presenter;
    }

    //PK请求成功
    @Override
    public void onPkTagLoaded(CommonTagBean commonTagBean) {
        if (null != commonTagBean && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.show(commonTagBean.getContent());
        }

        // Result code 0 with no data goes to the listener, and the dialog itself stays open.
        if(null != listener) {
            listener.onResultWithData(0, null);
        }
    }

    /**
     * A null bean returns early and leaves any earlier list in place. Each other call stores the
     * bean and builds a fresh adapter and click listener.
     */
    public void showInviteOptions(InvitePkReceiverBean invitePkReceiverBean) {
        if (invitePkReceiverBean == null) {
            return;
        }

        this.invitePkReceiver = invitePkReceiverBean;

        List<PKNotAcceptSettingBean> list = new ArrayList<>();

        // Row types drive the click handler. Type 0 refuses all invitations this session, type 1
        // refuses the inviter whose avatar and nickname fill the row, and type 2 only dismisses.
        PKNotAcceptSettingBean notAcceptInviteItem = new PKNotAcceptSettingBean();
        notAcceptInviteItem.setType(0);
        notAcceptInviteItem.setTitle("本场不接受任何邀请");
        list.add(notAcceptInviteItem);

        PKNotAcceptSettingBean notAcceptItem = new PKNotAcceptSettingBean();
        notAcceptItem.setType(1);
        notAcceptItem.setTitle("本场不接受");
        notAcceptItem.setAvatar(invitePkReceiverBean.getAvatar());
        notAcceptItem.setUser_name(invitePkReceiverBean.getNickname());
        notAcceptItem.setSub_title("的邀请");
        list.add(notAcceptItem);

        PKNotAcceptSettingBean actionItem = new PKNotAcceptSettingBean();
        actionItem.setType(2);
        actionItem.setTitle("取消");
        list.add(actionItem);

        adapter = new PKNotAcceptSettingAdapter(R.layout.audio_room_pk_not_accept_setting_item_layout, list);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PKNotAcceptSettingBean bean = (PKNotAcceptSettingBean) adapter.getData().get(position);
                // The row is looked up first, but a rapid repeat tap returns before any request is
                // made.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if (bean.getType() == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // For example, type 0 sends one map holding roomid, the inviter's from_roomid
                    // and this_live_accept_invite set to "1".
                    hashMap.put("roomid", roomId);
                    hashMap.put("from_roomid", invitePkReceiver.getFrom_roomid());
                    hashMap.put("this_live_accept_invite", "1");

                    presenter.onPkParamsLoaded(hashMap);
                } else if (bean.getType() == 1) {
                    // Type 1 passes this room, the inviter's user id and the action string "add".
                    presenter.onPkEnded(roomId, invitePkReceiver.getFrom_userid(), "add");
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Closes the sheet when audio_EVENT_CODE_023 arrives, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        if ("audio_EVENT_CODE_023".equals(eventMessage.getEventCode())) {
            dismiss();
        }
    }

    /**
     * Registration follows super.show, so the subscription spans from show until dismiss undoes
     * it.
     */
    @Override
    public void show() {
        super.show();
        EventBus2.getInstance().register(this);
    }
}
