/*
 * Lists users handed in through the intent, with users the current account has recent
 * conversations with moved to the top. onCreate runs initView first, because sortUsers refreshes
 * the adapter created there, then initData, which loads and sorts the recent conversations before
 * binding the users so the reordering has something to match. Tapping a row can show a toast and
 * pass a tag to ConfigResponseParser.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.luck.picture.lib.R;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.cp.adapter.CpInviteUserListAdapter;
import com.obdario.cp.bean.CpUserListData;
import com.obdario.cp.bean.CpUserListResult;
import com.obdario.cp.view.CpBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class CpSelectUserActivity extends CpBaseActivity {
    /**
     * This is the adapter's backing list; sortUsers clears and refills it in place, so the adapter
     * keeps seeing the same list object.
     */
    private List<CpUserListData> users = new ArrayList<>();
    /**
     * Filled once by loadRecentMessages and only read by sortUsers.
     */
    private List<RecentMessage> recentMessages = new ArrayList<>();
    private TextView tipsView;
    private CpInviteUserListAdapter adapter;

    private void initData() {
        loadRecentMessages();
        Intent intent = getIntent();
        // The extra must be a CpUserListResult.DataBean; if it is anything else or missing, the
        // list stays empty.
        Serializable bean = intent.getSerializableExtra("KEY_DATA");
        if (bean instanceof CpUserListResult.DataBean) {
            bindUserData((CpUserListResult.DataBean) bean);
        }
    }

    private void loadRecentMessages() {
        // The DAO is obtained for the session user's id, so only that account's conversations
        // affect the order.
        RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        LinkedList recentMessagesTmp = recentMessageDao.getRecentMessageList(false);
        if (CollectionUtils.isNotEmpty(recentMessagesTmp)) {
            // The conversations are sorted by RecentMessage's natural order, and that order
            // becomes the order of the recent contacts at the top.
            Collections.sort(recentMessagesTmp);
            recentMessages.addAll(recentMessagesTmp);
        }
    }

    // users with a recent conversation come first, in conversation order
    private void sortUsers(List<CpUserListData> userList) {
        List<CpUserListData> recentContacts;
        // A null or empty list clears the display.
        if (CollectionUtils.isEmpty(userList)) {
            users.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        recentContacts = new ArrayList<>();
        ArrayList<CpUserListData> tmpList = new ArrayList<>(userList);
        // For example, recent conversations [B, A] and users [A, B, C] give recentContacts [B, A]
        // and leftover [C], so the list shows B, A, C.
        for (RecentMessage recentMessage : recentMessages) {
            for (CpUserListData userBean : userList) {
                if (recentMessage.getUserid().equals(userBean.getUserid())) {
                    recentContacts.add(userBean);
                    // Removing the matched user from the copy keeps that user from also appearing
                    // in the leftover part of the list.
                    tmpList.remove(userBean);
                    break;
                }
            }
        }
        users.clear();
        users.addAll(recentContacts);
        users.addAll(tmpList);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        tipsView = findViewById(R.id.tv_tips);
        RecyclerView view = findViewById(R.id.rv_user_list);
        adapter = new CpInviteUserListAdapter(users);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            // Guards against a click position past the end of the current list.
            if (position < users.size()) {
                CpUserListData data = users.get(position);
                if (data != null) {
                    // The toast and the tag are handled independently, so a row can trigger both,
                    // either or neither.
                    if (StringUtils2.isNotEmpty(data.getToast())) {
                        ToastUtils.show(data.getToast());
                    }
                    if (StringUtils2.isNotEmpty(data.getTag())) {
                        ConfigResponseParser.handleTag(data.getTag(), this);
                    }
                }
            }
        });
    }

    /**
     * A null dataBean leaves the tips and the list unchanged.
     */
    public void bindUserData(CpUserListResult.DataBean dataBean) {
        if (dataBean != null) {
            if (StringUtils2.isNotEmpty(dataBean.getTips())) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(dataBean.getTips());
            } else {
                tipsView.setVisibility(View.GONE);
            }
            sortUsers(dataBean.getList());
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_select_user);
        dialogCheckEnabled = false;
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
        super.onMessageEvent(event);
        event.getEventCode().hashCode();
    }
}
