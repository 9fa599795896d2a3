package com.obdario.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.entity.RecentmessageUpdate;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.notify.MessageNotifyManager;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.asynctask.FilterClearMessageListAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.view.activity.VisitorRecordActivity;
import com.rensavio.obdario.commonlibrary.user.AppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 消息页的会话列表：从 RecentMessageDao 读取会话，新消息、已读和 RecentMsgFragment 频道的事件到来时刷新；
 * 点击打开私聊。按消息列表配置可自动清理低亲密度的旧会话。
 */
public class RecentMsgFragment extends BaseRecentMsgFragment implements MessageNotifyManager.MessageListener {

    /** 会话列表，RecentMsgSortManager 与 RecentMsgManager 直接读写它。 */
    public LinkedList<RecentMessage> recentMessages = new LinkedList<>();
    ChatMessageDao messageDao;
    RecentMessageDao recentMessageDao;
    /** 本轮自动清理中已删除、待上报的用户 id（由 UidBatchRunnable 在后台线程加入）。 */
    final Set<String> displayedUserIds = new HashSet<>();
    /** 自动清理进行中。 */
    volatile boolean autoClearRunning;

    private RecentMessageAdapter listAdapter;
    private RecentListAdapter recyclerAdapter;
    private Observable<EventMsg> eventObservable;
    private boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDaos();
        MessageNotifyManager.listeners.add(this);
        RecentMsgSortManager.getInstance().bindFragment(this);
        subscribeEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (listAdapter == null) {
            listAdapter = new RecentMessageAdapter(getActivity(), recentMessages);
            recyclerAdapter = new RecentListAdapter();
        }
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(recyclerAdapter);
        showPrompts(inflater.getContext());
        return root;
    }

    /**
     * The prompts above the list show while what they ask for is off: the system's notifications
     * (notificationView) and the overlay that the configuration's off_site_conf asks for
     * (notificationFloatingView); each one's close (its callback, codes 2 and 1) hides it.
     */
    private void showPrompts(android.content.Context context) {
        com.obdario.common.interfaces.ResultCallback close = new com.obdario.common.interfaces.ResultCallback() {
            @Override
            public void callback(int status, Object obj) {
                (status == 2 ? (View) notificationView : notificationFloatingView).setVisibility(View.GONE);
            }

            @Override
            public void callback(int status, Object obj, Object extra1, Object extra2) {
                callback(status, obj);
            }
        };
        notificationView.setFastCallBack(close);
        notificationFloatingView.setFastCallBack(close);
        notificationView.setVisibility(androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        boolean offSite = ApplicationBase.getAfterBean() != null && ApplicationBase.getAfterBean().getOff_site_conf() != null;
        notificationFloatingView.setVisibility(offSite && !android.provider.Settings.canDrawOverlays(context) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        MessageNotifyManager.listeners.remove(this);
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(RecentMsgFragment.class.getName(), eventObservable);
            eventObservable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onLazyLoadVisible() {
        if (!loaded) {
            loaded = true;
            loadRecentMessages();
            refreshList();
            startAutoClear();
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    private void initDaos() {
        String userId = AppSession.getInstance().getUserId();
        if (StringUtils2.isNotEmpty(userId)) {
            messageDao = ChatMessageDao.getInstance(userId);
            recentMessageDao = RecentMessageDao.getInstance(userId);
        }
    }

    private void loadRecentMessages() {
        if (recentMessageDao == null) {
            initDaos();
        }
        if (recentMessageDao == null) {
            return;
        }
        LinkedList<RecentMessage> list = recentMessageDao.getRecentMessageList(false);
        recentMessages.clear();
        if (list != null) {
            recentMessages.addAll(list);
        }
        // pinned first, then by the sort the user chose (RecentMessage.compareTo; newest first by default)
        Collections.sort(recentMessages);
    }

    private void subscribeEvents() {
        eventObservable = RxEventBus.getInstance().register(RecentMsgFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(final EventMsg eventMsg) {
                if (eventMsg == null || !isActivityAlive()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (eventMsg.getType() == 1001 && eventMsg.getMsg() instanceof RecentmessageUpdate) {
                            applyUpdate((RecentmessageUpdate) eventMsg.getMsg());
                        } else {
                            loadRecentMessages();
                        }
                        refreshList();
                    }
                });
            }
        });
    }

    /**
     * 新消息替换（或加入）该用户的会话并排到最前；状态、未读数就地修改；其他更新重新读取列表。
     */
    private void applyUpdate(RecentmessageUpdate update) {
        RecentMessage key = new RecentMessage();
        key.setUserid(update.getUserid());
        int index = recentMessages.indexOf(key);
        switch (update.getUpdateType()) {
            case 1:
                if (index >= 0) {
                    recentMessages.get(index).setState(update.getState());
                }
                break;
            case 2:
                if (update.getRecentMessage() != null) {
                    if (index >= 0) {
                        recentMessages.remove(index);
                    }
                    recentMessages.addFirst(update.getRecentMessage());
                }
                break;
            case 4:
                if (index >= 0) {
                    recentMessages.get(index).setNewNum(update.getNewNum());
                }
                break;
            default:
                loadRecentMessages();
                break;
        }
    }

    public void refreshList() {
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 家族状态变化后重新读取会话（家族群会话随之出现或消失）。
     */
    public void refreshFamilyHeader() {
        loadRecentMessages();
        refreshList();
    }

    boolean isActivityAlive() {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    /**
     * 删除会话后清掉该用户在列表适配器里的缓存资料。
     */
    void clearUserCache(String uid) {
        if (StringUtils2.isEmpty(uid)) {
            return;
        }
        RecentMessage key = new RecentMessage();
        key.setUserid(uid);
        recentMessages.remove(key);
    }

    // ---------------------------------------------------------------- auto clear

    /**
     * 消息列表配置打开清理且距上次自动清理超过间隔时，请求服务端开始一次自动清理。
     */
    private void startAutoClear() {
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        if (autoClearRunning || cfg == null || cfg.getClear_msg_list_config() == null
                || !"1".equals(cfg.getClear_msg_list_config().getMessage_list_clean())) {
            return;
        }
        long interval = StringUtil2.parseLong(cfg.getClear_msg_list_config().getTimeinterval()) * 1000L;
        long last = com.rensavio.obdario.commonlibrary.helper.PreferenceManager2.getInstance()
                .getLong("common_key_auto_clear_msg_list_time_" + AppSession.getInstance().getUserId(), 0L);
        if (System.currentTimeMillis() - last < interval) {
            return;
        }
        autoClearRunning = true;
        new FilterClearMessageListAsyncTask(new AutoClearCallback(this, "auto", ""), "1").executeTask();
    }

    /**
     * 在 list（会话快照）中选出要清理的会话：非秘书、非群聊，亲密度低于 min_intimacy，
     * 且最后一条消息早于 before_time 秒之前；交给 UidBatchRunnable 删除。
     */
    void clearIntimacyAuto(FilterClearMessageListAsyncTask.FilterClearMessageBean bean, boolean markDisplayed,
                           String clearType, String clearTag, List list) {
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        MsgListCfg.ClearMsgListConfig config = cfg == null ? null : cfg.getClear_msg_list_config();
        List<String> uids = new ArrayList<>();
        if (config != null && list != null) {
            double minIntimacy = StringUtil2.parseDouble(config.getMin_intimacy());
            long before = System.currentTimeMillis() - StringUtil2.parseLong(config.getBefore_time()) * 1000L;
            for (Object item : list) {
                if (!(item instanceof RecentMessage)) {
                    continue;
                }
                RecentMessage msg = (RecentMessage) item;
                if (StringUtils2.isEmpty(msg.getUserid()) || StringUtils2.isNotEmpty(msg.getRoomID())
                        || UserConstants.CheckNumberIsMishu(msg.getUserid())) {
                    continue;
                }
                double intimacy = msg.getUserInfo() == null ? 0 : StringUtil2.parseDouble(msg.getUserInfo().getFriendly());
                if (intimacy < minIntimacy && msg.getCreateTime() < before) {
                    uids.add(msg.getUserid());
                }
            }
        }
        if (uids.isEmpty()) {
            autoClearRunning = false;
            return;
        }
        new UidBatchRunnable(this, uids, "all".equals(clearType), markDisplayed).run();
    }

    /**
     * 上报本轮自动清理删除的会话，然后结束这一轮。
     */
    void reportPendingUsers() {
        final List<String> ids;
        synchronized (displayedUserIds) {
            ids = new ArrayList<>(displayedUserIds);
            displayedUserIds.clear();
        }
        autoClearRunning = false;
        if (ids.isEmpty()) {
            return;
        }
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiRequests.clearAutoMessageList(TextUtils.join(",", ids));
            }
        });
    }

    // ---------------------------------------------------------------- messages

    @Override
    public void onMessageReceived(ChatMessage message) {
        if (!isActivityAlive()) {
            return;
        }
        loadRecentMessages();
        refreshList();
    }

    @Override
    public void onReadMessage(String chatId) {
        if (!isActivityAlive()) {
            return;
        }
        loadRecentMessages();
        refreshList();
    }

    /**
     * 打开会话：秘书号进旧版聊天页（9001 为访客记录页），陌生人汇总进陌生人列表，其余进私聊。
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= recentMessages.size() || getActivity() == null) {
            return;
        }
        RecentMessage msg = recentMessages.get(position);
        boolean strangerEntry = RecentMessageAdapter.strangerMsgId.equals(msg.getMsgID());
        if (!strangerEntry && recentMessageDao != null) {
            recentMessageDao.updateFlagByUserId(msg.getUserid(), 0);
            msg.setNewNum(0);
        }
        String distance = ((msg.getDistance() < 0.01) ? 0.01 : msg.getDistance()) + "km";
        Intent intent = new Intent();
        if (strangerEntry) {
            intent.setClass(getActivity(), RecentStrangerChatActivityNew.class);
        } else if ("9001".equals(msg.getUserid())) {
            intent.setClass(getActivity(), VisitorRecordActivity.class);
        } else {
            intent.setClass(getActivity(), UserConstants.CheckNumberIsMishu(msg.getUserid()) ? ChatActivity.class : NewChatActivity.class);
            intent.putExtra("userid", msg.getUserid());
            intent.putExtra("friendShowName", msg.getShowName());
            intent.putExtra("distance", distance);
        }
        startActivity(intent);
        refreshList();
    }

    /**
     * RecyclerView 适配：每行的视图由 RecentMessageAdapter（ListView 适配器）生成并复用。
     */
    private class RecentListAdapter extends RecyclerView.Adapter<RecentListAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final FrameLayout container;

            Holder(FrameLayout container) {
                super(container);
                this.container = container;
            }
        }

        @Override
        public int getItemCount() {
            return listAdapter == null ? 0 : listAdapter.getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return listAdapter.getItemViewType(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new Holder(container);
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            View old = holder.container.getChildCount() > 0 ? holder.container.getChildAt(0) : null;
            View row = listAdapter.getView(position, old, holder.container);
            if (row != old) {
                holder.container.removeAllViews();
                holder.container.addView(row);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    onItemClick(null, v, pos, pos);
                }
            });
        }
    }
}
