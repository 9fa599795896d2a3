/*
 * Shows a bottom sheet of permission actions for one user in a marry live room, and turns each
 * tapped item into a server request chosen by the item's key. The host fills the state through the
 * setters before the user taps, and handlePermissionClick reads those fields at tap time to build
 * each task. Items that carry a confirm dialog go to CommonUtils.showPopupDialog with a
 * PermissionConfirmCallback built from this dialog and the item. Other items call
 * handlePermissionClick directly. The controlOn flag decides whether set_control adds or deletes
 * control, and updateControlItem keeps that flag and the item's label in step.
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
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.task.TypedStringTask;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.adapter.MarryLiveManagerAdapter;
import com.obdario.marry.bean.MarryLivePermissionUserListBean;
import com.obdario.marry.bean.MarryLiveUserPermissionBean;
import com.obdario.marry.bean.result.MarryVipDeleteResult;
import com.obdario.marry.task.CommonTagQuadTask;
import com.obdario.marry.task.CommonTagTripleTask;
import com.obdario.marry.task.DeleteMarryVipTask;
import com.obdario.marry.task.LivePermissionUserListTask;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds on BaseDialog, whose context and window fields the constructor sets up and configures.
 */
public class MarryLiveManagerDialog extends BaseDialog {
    private View rootView;
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Created once in initAdapter over permissionList. Because it holds that same list object, the
     * list is only cleared and refilled in place, never reassigned.
     */
    private MarryLiveManagerAdapter adapter;

    /** 权限列表 */
    private List<MarryLiveUserPermissionBean.PermissionList> permissionList = new ArrayList<>();

    /**
     * Sent to the user list task as "live" when true and as an empty string when false.
     */
    private boolean isLive;
    private String userId;
    private String pageTitle;
    /**
     * Only the revoke request sends this value.
     */
    private String roleType;
    private String marryId;

    /**
     * Only the user list request sends this value.
     */
    private String roomId;
    /**
     * Receives result type 111 and marryId when kick_out is tapped. When it is null, nothing is
     * reported.
     */
    private ResultCallback resultListener;

    /** 标记当前 设置场控 是 开关 为开的状态 */
    private boolean controlOn = false;

    /**
     * Inflates the layout and binds the list here rather than in onCreate, so titleView and
     * adapter exist before any setter runs. setDialogTitle and setPermissionList depend on that.
     */
    public MarryLiveManagerDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        // Inflating with a null parent drops the root's layout params, which is why onCreate
        // passes explicit width and height.
        rootView = LayoutInflater.from(context).inflate(2131493775, null);

        initViews();
        initAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from resolveWidth applied to the app-wide screen width, and height wraps the
        // list.
        super.setContentView(rootView, new ViewGroup.LayoutParams(resolveWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        afterCreate();
    }

    private void afterCreate() {
    }

    /**
     * Dispatches on the item's key, and each branch returns once its task starts. A key that
     * matches no branch, such as close, does nothing here. In the AsyncTaskCallback branches,
     * success toasts the server content and closes the dialog, while an error only toasts and
     * leaves the dialog open for another try.
     */
    final void handlePermissionClick(MarryLiveUserPermissionBean.PermissionList permission) {
        if ("revoke".equals(permission.getKey())) { //撤销嘉宾
            // Revokes the guest by sending the operator's userId, marryId, roleType and the fixed
            // source tag marry_set_live.
            new DeleteMarryVipTask(new AsyncTaskCallback<MarryVipDeleteResult>() {
                @Override
                public void doAfterAscTaskSuccess(MarryVipDeleteResult result) {
                    ToastUtils.show(result.getContent());
                    // On success it sends a refresh broadcast, an event bus message with code
                    // marry_EVENT_CODE_007 and a marryUpdateUserTips broadcast carrying the
                    // server's tips, so other screens can update before this dialog closes.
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
            }, userId, marryId, roleType, "marry_set_live").executeTask();
            return;
        }

        if ("userlist".equals(permission.getKey())) { //列出嘉宾
            new LivePermissionUserListTask(new AsyncTaskCallback<MarryLivePermissionUserListBean>() {
                @Override
                public void doAfterAscTaskSuccess(MarryLivePermissionUserListBean result) {
                    // Replaces this sheet with the user list sheet. That sheet gets userId so its
                    // own revoke requests act for the same operator.
                    MarryLiveManagerUserListDialog dialog = new MarryLiveManagerUserListDialog(getContext());
                    dialog.setUserList(result.getData().getUserlist());
                    dialog.setDialogTitle(result.getData().getTitle());
                    dialog.setUserId(userId);
                    dialog.show();
                    dismiss();
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.show(netResult.getMessage());
                }
            }, userId, roomId, isLive ? "live" : "").executeTask();
            return;
        }

        if ("mike".equals(permission.getKey())) { //开启和关闭麦克风
            // Sends "1" only when the item's name equals the literal here exactly. Any other name,
            // including null, sends "0".
            String operate = "开启麦克风".equals(permission.getName()) ? "1" : "0";
            new CommonTagTripleTask(new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean result) {
                    ToastUtils.show(result.getContent());
                    dismiss();
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.show(netResult.getMessage());
                }
            }, userId, marryId, operate).executeTask();
            return;
        }

        if ("set_compere".equals(permission.getKey())
                || "set_witness".equals(permission.getKey())
                || "set_vip".equals(permission.getKey())) {
            // CommonTagQuadTask.running is a static flag that MarryLiveMicUserListDialog also
            // checks. While it is true, this tap is dropped. It is set before the task starts, so
            // a quick double tap sends only one request.
            if (CommonTagQuadTask.running) {
                return;
            }
            CommonTagQuadTask.running = true;
            // Role code by key: set_compere keeps "1", set_witness becomes "2" and set_vip becomes
            // "3".
            String operate = "1";
            if ("set_witness".equals(permission.getKey())) {
                operate = "2";
            } else if ("set_vip".equals(permission.getKey())) {
                operate = "3";
            }

            new CommonTagQuadTask(new AsyncTaskCallback<CommonTagBean>() {
                @Override
                public void doAfterAscTaskSuccess(CommonTagBean result) {
                    ToastUtils.show(result.getContent());
                    dismiss();
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    ToastUtils.show(netResult.getMessage());
                }
            }, userId, operate, marryId, "").executeTask();
            return;
        }

        if ("set_control".equals(permission.getKey())) {
            // Direction follows controlOn. When it is true, the task is built with type 2 and run
            // with "delete". When it is false, the task is built with type 1 and run with "add".
            if (controlOn) {
                //当前是开启场控的  所以接下来的操作 是 关闭场控
                new TypedStringTask(new DataCallback() {
                    @Override
                    public void onDataLoaded(int callbackType, Map<String, Object> resultMap) {
                        // The raw response is read from the "resultStr" entry of the result map
                        // and parsed as JSON.
                        String resultStr = (String) resultMap.get("resultStr");
                        try {
                            JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, true);
                            // A missing errno stays -1, and a negative errno is treated the same
                            // way. Neither changes state or shows a toast, but the dialog still
                            // closes.
                            int errno = -1;
                            if (jsonObject.has("errno")) {
                                errno = jsonObject.optInt("errno");
                            }

                            if (errno >= 0) {
                                String content = jsonObject.optString("content");

                                // Only errno 0 turns control off locally and broadcasts "0". A
                                // positive errno leaves controlOn alone but still shows any server
                                // content.
                                if (errno == 0) {
                                    updateControlItem(false);
                                    sendControlBroadcast("0", content);
                                }

                                if (StringUtil2.isNotBlank(content)) {
                                    ToastUtils.show(content);
                                }
                            }
                            dismiss();
                        } catch (Exception e) {
                            ToastUtils.show("操作失败");
                        }
                    }
                }, 2, userId).executeTask("delete", marryId);
                return;
            }

            //当前是关闭场控的  所以接下来的操作 是 开启场控
            new TypedStringTask(new DataCallback() {
                @Override
                public void onDataLoaded(int callbackType, Map<String, Object> resultMap) {
                    String resultStr = (String) resultMap.get("resultStr");
                    try {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, true);
                        int errno = -1;
                        if (jsonObject.has("errno")) {
                            errno = jsonObject.optInt("errno");
                        }

                        if (errno >= 0) {
                            String content = jsonObject.optString("content");

                            // Only errno 0 relabels the item as on and broadcasts "1". The label
                            // change means the next tap sends delete.
                            if (errno == 0) {
                                updateControlItem(true);
                                sendControlBroadcast("1", content);
                            }

                            if (StringUtil2.isNotBlank(content)) {
                                ToastUtils.show(content);
                            }
                        }
                        dismiss();
                    } catch (Exception e) {
                        ToastUtils.show("操作失败");
                    }
                }
            }, 1, userId).executeTask("add", marryId);
            return;
        }

        if ("kick_out".equals(permission.getKey())) {
            // Closes first, then reports type 111 with marryId and two zeros to the listener. No
            // request is made from this dialog.
            dismiss();
            if (resultListener != null) {
                resultListener.callback(111, marryId, 0, 0);
            }
            return;
        }
    }

    /**
     * Tells liveSetControlStr receivers the new state ("1" for on, "0" for off), the server's
     * message and a fixed index of 1.
     */
    private void sendControlBroadcast(String control, String content) {
        Intent intent = new Intent(BroadcastActions.liveSetControlStr);
        intent.putExtra("control", control);
        intent.putExtra("content", content);
        intent.putExtra("index", 1);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        titleView = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
    }

    private void initAdapter() {
        adapter = new MarryLiveManagerAdapter(permissionList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapters, view, position) -> {
            // Looks up the item by adapter position in permissionList, the same list the adapter
            // shows.
            MarryLiveUserPermissionBean.PermissionList permission = permissionList.get(position);
            if (permission.getDialog() != null) {
                // When a page title is set, the title found as a font tag's text in the confirm
                // content is swapped for the fixed masked name. For example, with pageTitle
                // "Host", the text >Host</font> becomes >神秘人</font>. The edited text is written
                // back into the item, so it persists across taps.
                if (StringUtils2.isNotEmpty(pageTitle)) {
                    String content = permission.getDialog().getContent().replace(">" + pageTitle + "</font>", ">神秘人</font>");
                    permission.getDialog().setContent(content);
                }
                CommonUtils.showPopupDialog(getContext(), permission.getDialog(), new PermissionConfirmCallback(this, permission));
            } else {
                handlePermissionClick(permission);
            }
            // The close key is handled here, after the dispatch, and dismisses whether or not a
            // confirm popup was just shown.
            if ("close".equals(permission.getKey())) {
                dismiss();
            }
        });
    }

    /**
     * Sets controlOn and relabels every set_control item with the on label or the off label, then
     * redraws the list. It runs both for the initial state from the host and after a successful
     * add or delete.
     */
    private void updateControlItem(boolean isOn) {
        if (isOn) {
            controlOn = true;
            for (MarryLiveUserPermissionBean.PermissionList item : permissionList) {
                if ("set_control".equals(item.getKey())) {
                    item.setName("撤销场控");
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }

        controlOn = false;
        for (MarryLiveUserPermissionBean.PermissionList item : permissionList) {
            if ("set_control".equals(item.getKey())) {
                item.setName("设置场控");
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDialogTitle(String title) {
        if (StringUtils2.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Call this after setPermissionList. controlOn is set either way, but the set_control label
     * only changes if that item is already in the list.
     */
    public void setControlState(boolean isControlOn) {
        updateControlItem(isControlOn);
    }

    /**
     * A null or empty list is ignored and the previous items stay. Otherwise the new items are
     * copied into the list the adapter holds.
     */
    public void setPermissionList(List<MarryLiveUserPermissionBean.PermissionList> permissionList) {
        if (ListUtils.isNotEmpty(permissionList)) {
            this.permissionList.clear();
            this.permissionList.addAll(permissionList);
            adapter.notifyDataSetChanged();
        }
    }

    public void setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The name to mask in confirm dialog text before it is shown. See the item click listener.
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    /**
     * 设置是否是开播
     * @param isLive
     */
    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setMarryId(String marryId) {
        this.marryId = marryId;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
