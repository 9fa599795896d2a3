/*
 * Bottom dialog listing a room's users from a MarryLiveConnectListBean. The list and adapter are
 * set up in the constructor, so setData can fill the list and title before show(); setData also
 * stores the room id. Tapping a row's delete child runs OperateMarryApplyMicWithIdTask with that
 * room id and the user's role type and apply id. On success the row is removed locally. roomId is
 * null until setData runs, so it has to come before any delete tap.
 */
package com.obdario.marry.view.dialog;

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

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.R;
import com.obdario.marry.adapter.MarryLiveConnectListAdapter;
import com.obdario.marry.bean.MarryLiveConnectListBean;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.task.OperateMarryApplyMicWithIdTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;

public class MarryLiveConnectListDialog extends BaseDialog {
    private              View                         rootView;
    private              RecyclerView                 listView;
    private 			 TextView 					  titleView;
    private              MarryLiveConnectListAdapter  adapter;
    /**
     * Package-private and shared by reference with the adapter; setData and deletes change it in
     * place.
     */
    List<MarryUserInfo>  users = new ArrayList<>();
    private String                                     roomId;

    public MarryLiveConnectListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }

        rootView = LayoutInflater.from(context).inflate(2131493773, null);
        initViews();
        initList();
    }

    private void initViews() {
        listView = rootView.findViewById(2131303065);
        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    }

    private void initList() {
        adapter = new MarryLiveConnectListAdapter(users);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(context));
        // Only the delete child starts a request. The row is resolved to its user object before
        // the request, so the later remove(userInfo) drops that user even if positions have
        // shifted meanwhile.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                MarryUserInfo userInfo = users.get(position);
                new OperateMarryApplyMicWithIdTask(new AsyncTaskCallback<CommonTagBean>() {
                    @Override
                    public void doAfterAscTaskSuccess(CommonTagBean result) {
                        ToastUtils.showToast(result.getContent());
                        if (userInfo != null) {
                            users.remove(userInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                        ToastUtils.showToast(netResult.getMessage());
                    }
                }, roomId, userInfo.getRole_type(), userInfo.getApplymic_id()).executeTask();
            }
        });
    }

    /**
     * Replaces the list contents; a null or empty list leaves it empty, and a null title shows
     * empty text. dataBean itself must not be null, because it is dereferenced right away.
     */
    public void setData(String roomId, MarryLiveConnectListBean.DataBean dataBean) {
        users.clear();
        if (ListUtils.isNotEmpty(dataBean.getList())) {
            users.addAll(dataBean.getList());
        }
        adapter.notifyDataSetChanged();
        titleView.setText(StringUtils2.nullToEmpty(dataBean.getTitle()));
        this.roomId = roomId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width comes from getScreenWidth(), and the height wraps the content.
        super.setContentView(rootView,
                new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        );
    }
}
