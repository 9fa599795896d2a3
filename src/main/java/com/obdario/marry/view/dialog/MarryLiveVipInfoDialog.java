/*
 * Shows a screen-wide panel anchored to the bottom that describes VIP connection requirements,
 * with one action button whose effect depends on a check state. Callers set the check id, live id
 * and check state through setters and fill the panel with bindCheckData. The action button reads
 * those fields only when it is tapped. A state of "0" asks for microphone permission or runs a
 * tagging task, while "1" or "2" opens the mic user list.
 */
package com.obdario.marry.view.dialog;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.marry.adapter.MarryLiveVipInfoItemAdapter;
import com.obdario.marry.bean.MarryLiveConnectVipCheckBean;
import com.obdario.marry.bean.MarryLiveVipInfoItemBean;
import com.obdario.marry.candy.MarryLiveActionManager;
import com.obdario.marry.task.CommonTagWithParamsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部 VIP 信息弹窗
 */
public class MarryLiveVipInfoDialog extends BaseDialog {

    private RecyclerView vipList;
    private View rootView;
    private MarryLiveVipInfoItemAdapter vipAdapter;
    /**
     * Backing list shared with the adapter; it is refilled in place, so the adapter shows the new
     * items after notifyDataSetChanged.
     */
    private List<MarryLiveVipInfoItemBean> vipItems;
    private TextView titleText;//标题
    private TextView contentTitleText;//内容标题
    private TextView contentText;//内容
    private TextView actionButton;//按钮
    /**
     * Read on each tap of the action button. "0", "1" and "2" have actions; any other value,
     * including null, makes the tap do nothing.
     */
    private String checkState;
    private String checkId;
    private String liveId;

    public MarryLiveVipInfoDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.vipItems = new ArrayList<>();
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
        }
        rootView = LayoutInflater.from(context).inflate(2131493786, null);
        initViews();
        setupListeners();
    }

    private void initViews() {
        vipList = rootView.findViewById(R.id.rv_vip_info_list);
        titleText = rootView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.tv_title);
        contentText = rootView.findViewById(R.id.tv_content);
        contentTitleText = rootView.findViewById(R.id.tv_content_title);
        actionButton = rootView.findViewById(R.id.tv_action);
        vipAdapter = new MarryLiveVipInfoItemAdapter(this.vipItems);
        vipList.setAdapter(vipAdapter);
        // Five columns, so VIP items are laid out in rows of five.
        vipList.setLayoutManager(new GridLayoutManager(context, 5));
        actionButton.setOnClickListener(v -> {
            if ("0".equals(this.checkState)) {
                // Without the record-audio permission, the tap only opens the permission screen
                // through the router and passes the permission name. The task does not run, so the
                // user must tap again after granting it.
                if (!PermissionUtils.hasPermissions(getContext(), Manifest.permission.RECORD_AUDIO)) {
                    ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation(getContext());
                } else {
                    // Runs the task with the stored check id, the fixed value "3" and the live id;
                    // its result goes to the callback built around this dialog.
                    new CommonTagWithParamsTask(new VipInfoTaskCallback(this), this.checkId, "3", this.liveId).executeTask();
                }
            } else if ("1".equals(this.checkState) || "2".equals(this.checkState)) {
                // The mic user list is opened with the same check id, fixed "3" and live id as the
                // task path.
                MarryLiveActionManager.getInstance().showMicUserList(context, this.checkId, "3", this.liveId);
            }
        });
    }

    private void setupListeners() {

    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void bindCheckData(MarryLiveConnectVipCheckBean.DataBean data) {

        // The button is shown only when the data carries non-empty button text; otherwise it is
        // hidden and cannot be tapped.
        if (StringUtils2.isNotEmpty(data.getButton_text())) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(data.getButton_text());
        } else {
            actionButton.setVisibility(View.GONE);
        }
        this.vipItems.clear();
        // data.getItems() must not be null, because addAll throws on a null collection.
        this.vipItems.addAll(data.getItems());
        this.vipAdapter.notifyDataSetChanged();

        titleText.setText(data.getTitle());
        contentTitleText.setText(data.getContent_title());

        // Joins the content lines with "\r\n" and no trailing separator, so ["a", "b"] becomes
        // "a\r\nb". A null or empty list leaves the text empty.
        StringBuilder content = new StringBuilder();
        if (CollectionUtils.isNotEmpty(data.getContent_list())) {
            for (int i = 0; i < data.getContent_list().size(); i++) {
                if (i != data.getContent_list().size() - 1) {
                    content.append(data.getContent_list().get(i)).append("\r\n");
                } else {
                    content.append(data.getContent_list().get(i));
                }
            }
        }
        contentText.setText(content.toString());
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen width and the height of the content, placed at the bottom by the gravity set
        // in the constructor.
        super.setContentView(rootView, new ViewGroup.LayoutParams(getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT));
    }
}
