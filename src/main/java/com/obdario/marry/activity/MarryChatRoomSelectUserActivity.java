/*
 * Displays the result of inviting users to a chat room, from a MarryChatRoomUserResult passed as
 * the "KEY_DATA" serializable extra; nothing is fetched here. The list rows, a tips line and an
 * empty view with a button are filled once in showData. The page finishes when that empty-view
 * button is tapped or when "marry_EVENT_CODE_015" arrives.
 */
package com.obdario.marry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.marry.adapter.MarryChatRoomInviteUserListAdapter;
import com.obdario.marry.bean.MarryChatRoomUserListData;
import com.obdario.marry.bean.result.MarryChatRoomUserResult;
import com.obdario.marry.view.BaseMarryActivity;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请用户结果页
 */
@EventBusEnabled
public class MarryChatRoomSelectUserActivity extends BaseMarryActivity {

    private TextView tipsText;
    private MarryChatRoomInviteUserListAdapter inviteAdapter;

    private TextView emptyText;
    private TextView buttonText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_select_user);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        // Only this one code is acted on, and the base class handler is not called from this
        // override.
        if ("marry_EVENT_CODE_015".equals(event.getCode())) {
            finish();
        }
    }

    private void initView() {
        tipsText       = findViewById(R.id.tv_tips);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        inviteAdapter = new MarryChatRoomInviteUserListAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(inviteAdapter);
        inviteAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A row can both toast and open its tag: the toast shows first, then the tag opens,
            // and each step is skipped when its text is empty. A null row does nothing.
            MarryChatRoomUserListData data = (MarryChatRoomUserListData)adapter.getData().get(position);
            if (data != null) {
                if (StringUtils2.isNotEmpty(data.getToast())) {
                    ToastUtils.showToast(data.getToast());
                }
                if (StringUtils2.isNotEmpty(data.getTag())) {
                    ConfigResponseParser.openUrl(data.getTag(), this);
                }
            }
        });

        // The empty view is inflated here, before initData runs, because showData writes into
        // emptyText and buttonText and would hit null fields otherwise.
        View emptyView = View.inflate(this, R.layout.view_match_room_empty_layout, null);
        emptyText = emptyView.findViewById(R.id.empty_tv);
        buttonText = emptyView.findViewById(R.id.refresh_btn);
        buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-view button only closes this page.
                finish();
            }
        });
        inviteAdapter.setEmptyView(emptyView);
    }

    private void initData() {
        Serializable serializable = getIntent().getSerializableExtra("KEY_DATA");
        // A missing extra, or one of any other type, leaves the list empty and the texts unset by
        // code.
        if (serializable instanceof MarryChatRoomUserResult) {
            MarryChatRoomUserResult result = (MarryChatRoomUserResult) serializable;
            MarryChatRoomUserResult.DataBean resultData = result.getData();
            showData(resultData);
        }
    }

    public void showData(MarryChatRoomUserResult.DataBean data) {
        // A null data block changes nothing. The adapter shows the empty view only while the list
        // is empty, so empty_text and the button matter only in that case.
        if (data != null) {
            if (StringUtils2.isNotEmpty(data.getTips())) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(data.getTips());
            } else {
                tipsText.setVisibility(View.GONE);
            }
            inviteAdapter.setNewData(data.getList());

            // A blank button_text hides the button, which leaves the empty state with no
            // tap-to-close.
            if (StringUtils2.isNotEmpty(data.getButton_text())) {
                buttonText.setVisibility(View.VISIBLE);
                buttonText.setText(data.getButton_text());
            } else {
                buttonText.setVisibility(View.GONE);
            }
            emptyText.setText(data.getEmpty_text());
        }
    }

}
