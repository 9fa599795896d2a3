/*
 * Lists users in a bottom sheet and lets the operator revoke one through a delete view on each
 * row. A delete tap looks up that row's MarryUserInfo. If the row carries a confirm dialog, the
 * revoke waits until the popup returns the confirm string; otherwise it runs at once. revokeUser
 * sends a DeleteMarryVipTask with the operator's userId and the row's user and invite ids, and on
 * success tells other screens and closes. Views are bound in the constructor, so the setters can
 * run before show, but setUserId must run before any revoke.
 */
package com.obdario.marry.view.dialog;

import android.content.Context;
import android.content.Intent;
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
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.marry.adapter.MarryLiveManagerUserListAdapter;
import com.obdario.marry.bean.MarryUserInfo;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.DeleteMarryVipTask;

import java.util.ArrayList;
import java.util.List;

public class MarryLiveManagerUserListDialog extends BaseDialog {
    private View rootView;
    private RecyclerView recyclerView;
    private MarryLiveManagerUserListAdapter adapter;
    /**
     * The adapter holds this same instance, so setUserList refills it in place.
     */
    private List<MarryUserInfo> userList = new ArrayList<>();

    private TextView titleView;
    private String userId;

    public MarryLiveManagerUserListDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        rootView = LayoutInflater.from(context).inflate(2131493776, null);
        initViews();
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MarryLiveManagerUserListAdapter(userList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the tv_delete child act; other child clicks are ignored.
                if (view.getId() == R.id.tv_delete) {
                    MarryUserInfo userInfo = userList.get(position);
                    if (userInfo.getDialog() != null) {
                        // For rows whose live_invisible is "1", the shown name inside the font tag
                        // in the confirm text is replaced by the fixed masked name. The edited
                        // text is written back into the row's dialog.
                        if ("1".equals(userInfo.getLive_invisible())) {
                            String content = userInfo.getDialog().getContent().replace(">" + userInfo.getShowName() + "</font>", ">神秘人</font>");
                            userInfo.getDialog().setContent(content);
                        }

                        CommonUtils.showPopupDialog(getContext(), userInfo.getDialog(), new ResultCallback() {
                            @Override
                            public void callback(int resultType, Object result) {
                                // Only a String result equal to the confirm value compared here
                                // starts the revoke. Any other result does nothing, and so does
                                // the four-argument callback.
                                if (result instanceof String) {
                                    if("obdario://tag_confirm".equals((String) result)) {
                                        revokeUser(userInfo);
                                    }
                                }
                            }

                            @Override
                            public void callback(int i, Object o, Object o1, Object o2) {

                            }
                        });
                    } else {
                        revokeUser(userInfo);
                    }
                }
            }
        });
    }

    /**
     * Sends the operator id, the row's user id, the row's invite id and the fixed tag
     * marry_set_live. On success it sends the same refresh broadcast, event code and tips
     * broadcast as the revoke in MarryLiveManagerDialog, then closes. On error it only toasts.
     */
    private void revokeUser(MarryUserInfo userInfo) {
        new DeleteMarryVipTask(new AsyncTaskCallback<MarryVipDeleteResult>() {
            @Override
            public void doAfterAscTaskSuccess(MarryVipDeleteResult result) {
                ToastUtils.show(result.getContent());
                MarryLiveActionManager.getInstance().sendRefreshBroadcast();
                EventBus2.getInstance().sendEvent(new EventMessage<>("marry_EVENT_CODE_007", true));

                Intent intent = new Intent(BroadcastActions.marryUpdateUserTips);
                intent.putExtra("tips", result.getTips());
                ApplicationBase.instance.sendBroadcast(intent);

                dismiss();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.show(netResult.getMessage());
            }
        }, userId, userInfo.getUserid(), userInfo.getInvite_id(), "marry_set_live").executeTask();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    }

    public void setDialogTitle(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * A null or empty list is ignored and the existing rows stay.
     */
    public void setUserList(List<MarryUserInfo> userList) {
        if (ListUtils.isNotEmpty(userList)) {
            this.userList.clear();
            this.userList.addAll(userList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sheet spans the full width from getScreenWidth, and its height wraps the list.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        afterCreate();
    }

    private void afterCreate() {
    }
}
