package com.obdario.live.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.NetResult;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.live.adapter.PKNotAcceptSettingAdapter;
import com.obdario.live.callback.LivePkPresenter;
import com.obdario.live.callback.LiveRoomCallback;
import com.obdario.live.callback.PkTagView;
import com.obdario.live.entity.InvitePkReceiverBean;
import com.obdario.live.entity.PKNotAcceptSettingBean;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bottom sheet with three fixed rows for turning down PK invites during this live session.
 */
public class PKNotAcceptSettingDialog extends BaseDialog implements PkTagView {
    private InvitePkReceiverBean receiverBean;
    private String roomId;
    private RecyclerView mRecyclerView;
    private PKNotAcceptSettingAdapter adapter;
    private LiveRoomCallback presenter;

    public PKNotAcceptSettingDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;

        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_pk_not_accept_setting_dialog, null);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setDimAmount(0.0f);
        }

        initRecyclerView();

        // The instance is not kept here. presenter is only filled through setPresenter.
        new LivePkPresenter(this);
    }

    private void initRecyclerView() {
        mRecyclerView = contentView.findViewById(R.id.live_pk_not_accept_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
    }


    @Override
    public void onRequestError(NetResult netResult) {
        if (netResult != null && StringUtils2.isNotEmpty(netResult.getMessage())) {
            ToastUtils.showToast(netResult.getMessage());
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void setPresenter(LiveRoomCallback presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPkTag(CommonTagBean commonTagBean) {
        if (commonTagBean != null && StringUtils2.isNotEmpty(commonTagBean.getContent())) {
            ToastUtils.showToast(commonTagBean.getContent());
        }
        // Reports code 0 with no data. The sheet is not dismissed here.
        if (listener != null) {
            listener.onResultWithData(0, null);
        }
    }

    public void bindReceiver(InvitePkReceiverBean receiverBean) {
        // A null receiver is ignored, and the previous receiver and rows stay.
        if (receiverBean == null) return;
        this.receiverBean = receiverBean;
        // Row types 0, 1 and 2 drive the click handling below, so these types must stay in step
        // with it.
        List<PKNotAcceptSettingBean> itemList = new ArrayList<>();

        PKNotAcceptSettingBean item1 = new PKNotAcceptSettingBean();
        item1.setType(0);
        item1.setTitle("本场不接受任何邀请");
        itemList.add(item1);

        PKNotAcceptSettingBean item2 = new PKNotAcceptSettingBean();
        item2.setType(1);
        item2.setTitle("本场不接受");
        item2.setAvatar(receiverBean.getAvatar());
        item2.setUser_name(receiverBean.getNickname());
        item2.setSub_title("的邀请");
        itemList.add(item2);

        PKNotAcceptSettingBean item3 = new PKNotAcceptSettingBean();
        item3.setType(2);
        item3.setTitle("取消");
        itemList.add(item3);

        // A new adapter is built on every call and bound to the same RecyclerView, replacing the
        // previous one.
        adapter = new PKNotAcceptSettingAdapter(R.layout.layout_pk_notaccept_setting_not_accept_item, itemList);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PKNotAcceptSettingBean entity = (PKNotAcceptSettingBean) adapter.getData().get(position);
                // The fast-click check runs after the row lookup, so repeated taps are dropped
                // before any request goes out.
                if (ClickUtils.isFastClick())
                    return;
                // presenter is used without a null check, so setPresenter must run before a row is
                // tapped. roomId is null if setRoomId was never called, and HashMap accepts that
                // value.
                if (entity.getType() == 0) {
                    // 本场不接受任何邀请
                    HashMap<String, String> params = new HashMap<>();
                    params.put("roomid", roomId);
                    params.put("from_roomid", PKNotAcceptSettingDialog.this.receiverBean.getFrom_roomid());
                    params.put("this_live_accept_invite", "1");
                    presenter.onParamsLoaded(params);
                }  else if (entity.getType() == 1) {
                    // 本场不接受xxx邀请
                    presenter.onHeartbeat(roomId, PKNotAcceptSettingDialog.this.receiverBean.getFrom_userid(), "add");
                } else {
                    // Any type other than 0 or 1 only closes the sheet. Types 0 and 1 leave it
                    // open.
                    dismiss();
                }
            }
        });
    }
}
