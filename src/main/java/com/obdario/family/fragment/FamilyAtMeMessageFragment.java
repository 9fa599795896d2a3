/*
 * Shows the messages in one chat room that mention the current user, as a list with the newest at
 * the bottom, and gives a per-sender action menu. The host passes room data through setRoomData
 * and a callback through setListener. onCreateView then runs initViews and setupAdapter: the first
 * page is shown from the local cache, then requested through the presenter. The presenter is
 * assigned only through setPresenter. Replies arrive in onAtMeMessages, onAtMeError and showError,
 * and scrolling to the top asks for the next page. Messages added with addLocalMessage are merged
 * into the cache in onDestroyView.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.adapter.ChatRoomMessageAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.family.contract.FamilyAtMeView;
import com.obdario.family.contract.FamilyView;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.entity.FamilyAtMeMessageResult;
import com.obdario.parser.ResponseParser;
import com.obdario.view.BaseFragment;
import com.obdario.common.util.OperateJson;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * 文件描述：艾特自己的消息
 */

public class FamilyAtMeMessageFragment extends BaseFragment implements FamilyAtMeView,MapCallback {

    /*数据成员*/

    private PullToRefreshListView listView;
    private ChatRoomMessageAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Start index of the most recently requested page. onScroll advances it by pageSize,
     * onAtMeMessages overwrites it with the reply's offset, and showError rolls it back.
     */
    private int offset = 0;
    private int pageSize = 20;
    /**
     * True while a page request is in flight. It keeps onScroll from advancing offset again before
     * the reply or error arrives.
     */
    private boolean loading = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Last-read timestamp read from preferences in initViews and handed to the adapter.
     */
    private long lastTime = 0;
    private FamilyView presenter;
    private SendBean sendBean;
    /**
     * Same map object the host passed to setRoomData, so roles that appendMessages records here
     * are visible to the host and the adapter.
     */
    private HashMap<String, ChatRoomMember> roomMembers;
    private MapCallback listener;
    /**
     * Set when the last appended batch produced no rows, which stops onScroll from paging further.
     */
    private boolean noMore = false;

    /**
     * Menu built most recently by showMessageMenu. showUnbanDialog edits this instance when the
     * status reply arrives.
     */
    private CustomObdarioListDialogs listDialog = null;
    /**
     * Messages added locally during this view's life. onDestroyView saves them ahead of
     * cachedMessages.
     */
    private List<FamilyAtMeMessageResult.DataBean> newMessages = new ArrayList<>();
    /**
     * Raw entries of the last first page (offset 0) received from the server.
     */
    private List<FamilyAtMeMessageResult.DataBean> cachedMessages = new ArrayList<>();
    /**
     * Suffix of the cache key. It stays empty when setRoomData never supplied a room id, so all
     * such rooms share one key.
     */
    private String roomId = "";
    public FamilyAtMeMessageFragment() {
    }

    /**
     * Replaces the row at position with an item carrying menuId. onAtMeError calls it with (3, 5):
     * index 3 is where showMessageMenu puts the menu id 4 row, after ids 2, 0 and 1. The row then
     * carries id 5, which the click handler routes to sendForbidUser with "2".
     */
    private void showUnbanDialog(final int position, int menuId) {
        if (listDialog != null) {
            listDialog.updateItem(position, new ListDialogBinder.ListDialogBean(menuId, "解禁"));
        }
    }

    /**
     * Submits task code 83 through the presenter. onAtMeError reacts to type 83 by toasting the
     * parsed error text.
     */
    private void sendUnblockUser(String useId, String nickName) {
        presenter.submitFamilyTask(83, nickName, useId, "");
    }

    /**
     * Submits task code 81 with the time-length code: "1" from showForbidConfirm, "2" from menu id
     * 5. It reads sendBean.init without a null check, so room data with init must already be set.
     */
    private void sendForbidUser(String userId, String timelength) {
        presenter.submitFamilyTask(81, sendBean.init.room_id, userId, timelength);
    }

    /**
     * Submits task code 82. onAtMeError reads the reply under type 82 and may swap the menu's mute
     * row.
     */
    private void sendCheckForbidStatus(String useId) {
        presenter.submitFamilyTask(82, sendBean.init.room_id, useId, "");
    }


    /**
     * Paging is driven by the scroll listener below rather than pull-to-refresh, because the pull
     * mode is disabled.
     */
    private void initViews() {
        listView = (PullToRefreshListView)mRootView.findViewById(com.obdario.R.id.lv_chat_content);
        emptyView = (LinearLayout)mRootView.findViewById(com.obdario.R.id.ll_no_result);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //最上面进行加载新的数据
                if (firstVisibleItem == 0 && !loading && !noMore) {
                    // Whenever the first row is visible and nothing is loading, the next page is
                    // requested. For example, offset 0 becomes 20 and entries 20 to 39 are asked
                    // for. The loading flag set in loadMessages blocks repeats until the reply
                    // arrives.
                    offset += pageSize;
                    loadMessages();
                }
            }
        });

        // Falls back to empty objects so later code can use sendBean and roomMembers without
        // checks when setRoomData was not called.
        if (sendBean == null) {
            sendBean = new SendBean();
        }
        if (roomMembers == null) {
            roomMembers = new HashMap<>();
        }
        // Same key that appendMessages writes. The create time of the first entry processed in the
        // previous load becomes this view's last-read time.
        lastTime = PreferenceUtils.getLong("mLastTimesave_roomid" + (sendBean != null && sendBean.init != null ? sendBean.init.room_id : ""), 0L);

        //视为已读
        if (sendBean != null && sendBean.init != null && StringUtil2.isNotBlank(sendBean.init.room_id)) {
            if (sendBean.init.room_id.equals(ApplicationBase.getFamilyMessageRoomId())) {
                NotificationHelper.cancelNotification(100006);
                PreferenceUtils.setInt("room_tip_family", 0);
            } else {
                NotificationHelper.cancelNotification(100005);
                PreferenceUtils.setInt("room_tip_otherroom", 0);
            }
        }
        if (sendBean != null && sendBean.init != null) {
            // Drops the stored recent messages of this room for the logged-in user.
            RecentMessageDao.getInstance(ApplicationBase.getCurrentLoginInfo().getUserid()).removeRoomMessages(sendBean.init.room_id);
        }
    }

    private void setupAdapter() {
        // The constructed presenter is not kept here; the presenter field is assigned only through
        // setPresenter.
        new FamilyPresenter(this);

        if (adapter == null) {
            // Without a context nothing is built and neither the cache nor the server is read.
            if (getContext() == null) {
                return;
            }
            adapter = new ChatRoomMessageAdapter(getContext(), this, 1);
            adapter.setLastReadTime(lastTime);
            if (sendBean != null) {
                adapter.setSendBean(sendBean);
                if (sendBean.init != null) {
                    adapter.setMaleMinHonor(sendBean.init.male_min_honor);
                    adapter.setFemaleMinHonor(sendBean.init.female_min_honor);
                }
            }
            adapter.setRoomMembers(roomMembers);
            // Starts with an empty list, so appendMessages always has a list to clear or prepend
            // into.
            adapter.setDataList(new ArrayList<>());
            adapter.setExtraData(null);

            listView.setAdapter(adapter);
        } else {
            if (sendBean != null && sendBean.init != null) {
                adapter.setMaleMinHonor(sendBean.init.male_min_honor);
                adapter.setFemaleMinHonor(sendBean.init.female_min_honor);
            }
            adapter.notifyDataSetChanged();
        }

        // Cache first, then network. Both arrive with offset 0, so the server's first page clears
        // and replaces whatever the cache showed.
        loadCachedMessages();

        loadMessages();
    }

    private void loadCachedMessages() {
        // Same key that onAtMeMessages and onDestroyView write.
        String saveKey = "key_chat_room_at_me" + roomId;
        String temp = AppCacheDao.getInstance().getJsonByKey(saveKey);
        if (!TextUtils.isEmpty(temp)) {
            GsonParser parser = new GsonParser();
            Type type = new TypeToken<List<FamilyAtMeMessageResult.DataBean>>() {
            }.getType();

            List<FamilyAtMeMessageResult.DataBean> beans = (List<FamilyAtMeMessageResult.DataBean>) parser.parseType(temp, type);

            appendMessages(beans, true);
        } else {
            // With nothing cached, the empty view stays visible until a server reply fills the
            // list.
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取艾特我的消息
     */
    private void loadMessages() {
        // Without room init data no request is made and loading stays false.
        if (sendBean != null && sendBean.init != null) {
            loading = true;
            presenter.loadAtMeMessages(sendBean.init.room_id, ApplicationBase.getCurrentLoginInfo().getUserid(), offset, pageSize);
        }
    }

    /**
     * Iterates data from its last element to its first, so the block of rows built in temp is in
     * the reverse of the input order. That block is inserted at index 0, above the existing rows.
     * Entries whose content is null or whose cmd is not "ClientMsg" are skipped.
     */
    private void appendMessages(@NotNull List<FamilyAtMeMessageResult.DataBean> data, boolean isCache) {
        List<ChatMessage> temp = new ArrayList<>();
        for (int i = data.size() - 1; i >= 0; i--) {
            FamilyAtMeMessageResult.DataBean resultData = data.get(i);
            FamilyAtMeMessageResult.DataBean.MsgcontentBean result = resultData.getMsgcontent();
            if (result == null) {
                continue;
            }
            if ("ClientMsg".equals(result.getCmd())) {
                ChatMessage message = new ChatMessage();
                message.setFromUserid(resultData.getFromid());
                // Messages from the current user are marked as sent with state 2. All others are
                // marked as received.
                if (ApplicationBase.getCurrentUserInfo().getUserid().equals(message.getFromUserid())) {
                    message.setMsgSendType("send");
                    message.setState(2);
                } else {
                    message.setMsgSendType("receiver");
                }
                if (result.getUserExt() != null) {
                    message.setUserExt(result.getUserExt());
                }
                String type = result.getMsgType();
                // "Text" maps to type 0 and "LongText" to type 7. Other types keep the ChatMessage
                // default.
                if ("Text".equals(type)) {
                    message.setCommType(0);
                } else if ("LongText".equals(type)) {
                    message.setCommType(7);
                }
                long l = StringUtil2.parseLongOrZero(result.getCreateTime());
                // Index 0 is the first element of data and is processed last. Its create time is
                // stored as the room's last-read time, for cache loads as well as server loads.
                if (i == 0) { //最后一条
                    PreferenceUtils.setLong("mLastTimesave_roomid" + (sendBean != null && sendBean.init != null ? sendBean.init.room_id : ""), l);
                }
                message.setBody(result.getMessage());
                message.setCreateTime(l);
                // A blank file length becomes 0.
                message.setFileLength(StringUtil2.isBlank(result.getFilelength()) ? 0 : Long.parseLong(result.getFilelength()));
                message.setShowName(result.getNickname());
                message.setMsgID(result.getMsgID());
                temp.add(message);

                // Records the sender's role under the raw fromid. An existing member keeps a
                // non-empty role and only fills in an empty one. An unknown sender is added,
                // possibly with an empty role.
                String role = "";
                if (!TextUtils.isEmpty(resultData.getRole())) {
                    role = resultData.getRole();
                }
                if (roomMembers.get(resultData.getFromid()) != null) {
                    if (TextUtils.isEmpty(roomMembers.get(resultData.getFromid()).role)) {
                        roomMembers.get(resultData.getFromid()).role = role;
                    }
                } else {
                    ChatRoomMember member = new ChatRoomMember();
                    member.role = role;
                    roomMembers.put(resultData.getFromid(), member);
                }
            }
        }

        //第一次加载的时候重置列表
        if (offset == 0) {
            // Offset 0 means a first page, which replaces all rows. Later pages are prepended: a
            // page at offset 20 with 20 usable entries adds 20 rows above the current ones.
            adapter.getMessages().clear();
        }
        adapter.getMessages().addAll(0, temp);
        adapter.notifyDataSetChanged();
        if (CollectionUtils.isEmpty(adapter.getMessages())) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // An empty batch sets noMore even when data was non-empty but held no "ClientMsg" entries,
        // which stops paging.
        if (temp.size() == 0) {
            noMore = true;
        } else {
            noMore = false;
        }
        //第一次加载滚动到底
        if (offset == 0) {
            // Posted so the scroll runs after the list has taken in the new rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    listView.getRefreshableView().setSelection(listView.getRefreshableView().getBottom());
                }
            });
        }
    }

    /**
     * Role "1" may manage anyone. Roles "15", "10" and "5" may manage a sender whose recorded role
     * is known, is not "1", and is numerically lower. For example, own role "10" against target
     * "5" gives true, while against "15" or "1" it gives false. The target is looked up by the
     * text after the last "_" in fromUserId. Any other own role, or an unknown target role, gives
     * false.
     */
    private boolean canManageUser(String fromUserId) {
        if (sendBean != null && sendBean.init != null && !StringUtil2.isBlank(sendBean.init.role)) {
            if ("1".equals(sendBean.init.role)) {
                return true;
            } else if ("15".equals(sendBean.init.role) || "10".equals(sendBean.init.role) || "5".equals(sendBean.init.role)) {
                String tempUserId = fromUserId.substring(fromUserId.lastIndexOf("_") + 1);
                ChatRoomMember userMember = roomMembers.get(tempUserId);
                if (userMember != null && !StringUtil2.isBlank(userMember.role)) {
                    int userRole = Integer.parseInt(sendBean.init.role);
                    int memberRole = Integer.parseInt(userMember.role);
                    if (memberRole != 1 && userRole > memberRole) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the room id is non-blank and equals the application's family message room id.
     */
    private boolean isRoomOwner() {
        return sendBean != null && sendBean.init != null && !StringUtil2.isBlank(sendBean.init.room_id) && StringUtil2.nullToEmpty(sendBean.init.room_id).equals(ApplicationBase.getFamilyMessageRoomId());
    }

    /**
     * Ids starting with "roomchat" are split on "_" and the part at indexOfFromUserId is returned.
     * With three or more parts, "roomchat_x_y" at index 2 gives "y"; with two or fewer parts the
     * result is "". Other ids are returned unchanged and blank ids become "". Every call here
     * passes 2.
     */
    private String parseUserId(String fromid, int indexOfFromUserId) {
        String temp = fromid;
        if (StringUtil2.isNotBlank(fromid)) {
            if (fromid.startsWith("roomchat")) {
                String[] tempArr = null;
                try {
                    tempArr = fromid.split("_");
                } catch (Exception e) {
                }
                if (tempArr == null || tempArr.length <= 2) {
                    temp = "";
                } else {
                    temp = tempArr[indexOfFromUserId];
                }
            }
        } else {
            temp = "";
        }
        return temp;
    }

    public static FamilyAtMeMessageFragment newInstance() {
        return new FamilyAtMeMessageFragment();
    }

    @Override
    public void onAtMeMessages(FamilyAtMeMessageResult data, int offset) {
        // The reply's offset replaces the local one, and loading is cleared even if data is null.
        // A null result leaves the rows untouched.
        this.offset = offset;
        this.loading = false;
        if (data != null && data.getData() != null) {
            // Only a first page is cached. It replaces cachedMessages and is persisted under the
            // room's key for the next loadCachedMessages.
            if (offset == 0) {
                cachedMessages.clear();
                cachedMessages.addAll(data.getData());
                String dataString = new GsonParser().toJsonString(data.getData());
                String saveKey = "key_chat_room_at_me" + roomId;
                AppCacheDao.getInstance().saveJson(saveKey, dataString);
            }

            appendMessages(data.getData(), false);
        }
    }

    @Override
    public void onAtMeError(int type, String content) {
        // Types 9, 81 and 83 toast the parsed error text when there is any. Type 82 is the
        // forbid-status reply, and any other type is ignored.
        switch (type){
            case 9:
            case 81:
            case 83:
                if (StringUtil2.isNotBlank(content)) {
                    String errerMsg = ResponseParser.parseContent(content);
                    if (StringUtil2.isNotBlank(errerMsg)) {
                        ToastUtils.showToast(errerMsg);
                    }
                }
                break;
            case 82:
                if (StringUtil2.isNotBlank(content)) {
                    JSONObject forbidData = OperateJson.ReadJsonString(content, false);
                    // Only errno 0 with data.status "1" counts. It turns the mute row into menu id
                    // 5 via showUnbanDialog.
                    if (forbidData != null && forbidData.has("errno") && forbidData.optInt("errno") == 0) {
                        JSONObject dataObject = forbidData.optJSONObject("data");
                        if (dataObject != null && dataObject.has("status")) {
                            String status = dataObject.optString("status");
                            if (StringUtil2.isNotBlank(status) && "1".equals(status)) {
                                showUnbanDialog(3, 5);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showError(NetResult result) {
        // Rolls back a page advance only when a load was in flight. The guard keeps offset from
        // going negative: a failure at 20 returns to 0, and a failure at 0 stays at 0.
        if (loading) {
            loading = false;
            if (offset >= pageSize) {
                offset -= pageSize;
            }
        }
    }

    /**
     * Appends the message at the bottom and mirrors it back into the server entry shape, using the
     * inverse of appendMessages' mapping, so onDestroyView can cache it. Messages arriving before
     * the adapter exists are dropped.
     */
    public void addLocalMessage(ChatMessage message) {
        if (adapter != null && adapter.getMessages() != null) {
            adapter.getMessages().add(message);
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.GONE);

            FamilyAtMeMessageResult.DataBean bean = new FamilyAtMeMessageResult.DataBean();
            FamilyAtMeMessageResult.DataBean.MsgcontentBean contentBean = new FamilyAtMeMessageResult.DataBean.MsgcontentBean();
            contentBean.setCmd("ClientMsg");
            bean.setFromid(message.getFromUserid());
            contentBean.setUserExt(message.getUserExt());
            if (message.getCommType() == 0) {
                contentBean.setMsgType("Text");
            } else if (message.getCommType() == 7) {
                contentBean.setMsgType("LongText");
            }
            contentBean.setCreateTime(String.valueOf(message.getCreateTime()));
            contentBean.setMessage(message.getBody());
            contentBean.setFilelength(String.valueOf(message.getFileLength()));
            contentBean.setNickname(message.getShowName());
            contentBean.setMsgID(message.getMsgID());
            bean.setMsgcontent(contentBean);
            newMessages.add(bean);
        }
    }

    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }

    /**
     * Must be called before onCreateView, since initViews and setupAdapter read these fields. A
     * sendBean without a room id leaves the previous roomId in place.
     */
    public void setRoomData(SendBean sendBean, HashMap<String, ChatRoomMember> roomMembers) {
        this.sendBean = sendBean;
        this.roomMembers = roomMembers;
        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.room_id)) {
            this.roomId = sendBean.init.room_id;
        }
    }

    public void setListener(MapCallback listener) {
        this.listener = listener;
    }

    /**
     * Builds the menu for one sender. Gift (2), mention (0) and profile (1) are always present.
     * Other users get mute (4) when isRoomOwner holds and canManageUser passes, or otherwise when
     * own role is "1" or "25". Adding mute also fires the status check, whose reply may turn that
     * row into id 5. Kick (11) follows canManageUser, ban (6) needs role "1", and private message
     * (7) is for other users only.
     */
    public void showMessageMenu(final String fromid, final String nickname, final String avatar) {

        if (TextUtils.isEmpty(fromid) || getContext() == null) {
            return;
        }

        ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(4);

        //菜单必点
        items.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        items.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        items.add(new ListDialogBinder.ListDialogBean(1, "查看资料"));

        //自己
        if (!StringUtil2.nullToEmpty(fromid).equals(AppSession.getInstance().getUserId())) {
            if (isRoomOwner()) {
                if (canManageUser(fromid)) {
                    items.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                    sendCheckForbidStatus(parseUserId(fromid, 2));
                }
            } else if (sendBean != null && sendBean.init != null && StringUtil2.isNotBlank(sendBean.init.role) && ("1".equals(sendBean.init.role) || "25".equals(sendBean.init.role))) {
                items.add(new ListDialogBinder.ListDialogBean(4, "禁言"));
                sendCheckForbidStatus(parseUserId(fromid, 2));
            }
        }
        if (canManageUser(fromid)) {
            items.add(new ListDialogBinder.ListDialogBean(11, "踢人"));
        }

        if (sendBean != null && sendBean.init != null) {
            if (StringUtil2.isNotBlank(sendBean.init.role) && (("1".equals(sendBean.init.role)))) {
                items.add(new ListDialogBinder.ListDialogBean(6, "封号"));
            }
        }

        if (!StringUtil2.nullToEmpty(fromid).equals(AppSession.getInstance().getUserId())) {
            items.add(new ListDialogBinder.ListDialogBean(7, "私信"));
        }

        // Replaces the previous dialog, so a late status reply edits only the newest menu.
        listDialog = new CustomObdarioListDialogs(getContext());
        listDialog.setItems(items);
        listDialog.setCanceledOnTouchOutside(true);
        listDialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {

            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean dataItem) {
                switch (dataItem.getMenuId()) {
                    case 0:
                        if (listener != null) {
                            HashMap<String, Object> data = new HashMap<>();
                            // Mention passes "@" plus the nickname and the raw fromid to the
                            // listener as type 1.
                            data.put("family_user_name_key", "@" + StringUtil2.nullToEmpty(nickname));
                            data.put("FAMILY_USER_ID_KEY", fromid);
                            listener.onMapResult(1, data);
                        }
                        break;
                    case 1:
                        if (getContext() != null)
                            UserInfoDetailLauncher.startUserInfoDetail(getContext(), parseUserId(fromid, 2), "room", avatar);
                        break;
                    case 2:
                        if (listener != null) {
                            HashMap<String, Object> data = new HashMap<>();
                            // Gift passes the text after the last "_" of fromid, whereas the other
                            // actions use parseUserId.
                            data.put("FAMILY_USER_ID_KEY", fromid.substring(fromid.lastIndexOf("_") + 1));
                            data.put("family_user_name_key", StringUtil2.nullToEmpty(nickname));
                            data.put("FAMILY_USER_avatar_KEY", StringUtil2.nullToEmpty(avatar));
                            listener.onMapResult(2, data);
                        }
                        break;
                    case 3:
                        if (listener != null) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("FAMILY_USER_ID_KEY", parseUserId(fromid, 2));
                            listener.onMapResult(3, data);
                        }
                        break;
                    case 7:
                        if (getContext() != null) {
                            Intent intent = new Intent(getContext(), NewChatActivity.class);
                            intent.putExtra("userid", parseUserId(fromid, 2));
                            intent.putExtra("KEY_USERINFO_BASE", 1);
                            startActivity(intent);
                        }
                        break;
                    case 4:
                        showForbidConfirm(parseUserId(fromid, 2), StringUtil2.nullToEmpty(nickname));
                        break;
                    case 5:
                        sendForbidUser(parseUserId(fromid, 2), "2");
                        break;
                    case 6:
                        showBlockConfirm(parseUserId(fromid, 2), StringUtil2.nullToEmpty(nickname));
                        break;
                    case 10:
                        if (sendBean != null && sendBean.init != null) {
                            presenter.submitFamilyAction(9, true, sendBean.init.familyid, "tick", parseUserId(fromid, 2), "");
                        }
                        break;
                    case 11:
                        if (sendBean != null && sendBean.init != null) {
                            presenter.submitFamilyAction(9, false, sendBean.init.familyid, "tick", parseUserId(fromid, 2), "");
                        }
                        break;
                    case 8:
                        if (sendBean != null && sendBean.init != null) {
                            presenter.submitFamilyAction(9, true, sendBean.init.familyid, "revoked", parseUserId(fromid, 2), "");
                        }
                        break;
                    case 9:
                        if (sendBean != null && sendBean.init != null) {
                            presenter.submitFamilyAction(9, true, sendBean.init.familyid, "set", parseUserId(fromid, 2), "10");
                        }
                        break;
                    default:
                        break;
                }
            }

        });

        listDialog.show();

    }

    /**
     * Asks for confirmation and, only on the ok button, submits task code 83 through
     * sendUnblockUser. Cancel or dismissal does nothing.
     */
    private void showBlockConfirm(final String useId, final String nickname) {
        if (getContext() == null) {
            return;
        }
        CustomObdarioDialogs blockDialogs = new CustomObdarioDialogs(getContext());
        blockDialogs.setTitle("温馨提醒");
        blockDialogs.setPlainMessage("你将对用户[" + nickname + "]进行封号。你确定要这么做吗？ ");
        blockDialogs.setCancelable(true);
        blockDialogs.setButtonTexts("确认", "取消", null);
        blockDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick pickbtn, CustomObdarioDialogs ad, Object data, Object data1) {
                if (DialogEnum.DialogPick.ok.equals(pickbtn)) {
                    sendUnblockUser(useId, "");
                }
            }
        });
        blockDialogs.show();
    }

    /**
     * Uses the room's tip text with "{nickname}" replaced when one is provided, otherwise a fixed
     * warning. Ok submits the forbid task with time-length code "1".
     */
    private void showForbidConfirm(final String useId, final String nickname) {
        if (getContext() == null) {
            return;
        }
        CustomObdarioDialogs forbidDialogs = new CustomObdarioDialogs(getContext());
        forbidDialogs.setTitle("温馨提醒");

        if (sendBean != null && sendBean.init != null && !TextUtils.isEmpty(sendBean.init.forbidden_words_tips)) {
            forbidDialogs.setPlainMessage(sendBean.init.forbidden_words_tips.replace("{nickname}", nickname));
        } else {
            forbidDialogs.setPlainMessage("你将对用户[" + nickname + "]进行24小时的广场禁言操作。你确定要这么做吗？ ");
        }
        forbidDialogs.setCancelable(true);
        forbidDialogs.setButtonTexts("确认", "取消", null);
        forbidDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick pickbtn, CustomObdarioDialogs ad, Object data, Object data1) {
                if (DialogEnum.DialogPick.ok.equals(pickbtn)) {
                    sendForbidUser(useId, "1");
                }
            }
        });
        forbidDialogs.show();
    }


    /**
     * Handles type 10 from the adapter, which was given this fragment as its callback. The map's
     * "position" selects the tapped row, whose sender opens showMessageMenu. Other types are
     * ignored.
     */
    @Override
    public void onMapResult(int type, Map objectMap) {
        switch (type) {
            case 10:
                if (objectMap == null) {
                    return;
                }
                Object po = objectMap.get("position");
                if (po instanceof Integer) {
                    // The position indexes adapter.getMessages() directly, so it must be within
                    // the current rows.
                    int pos = (int) objectMap.get("position");
                    ChatMessage msg = adapter.getMessages().get(pos);
                    if (msg != null) {
                        showMessageMenu(msg.getFromUserid(), msg.getShowName(), msg.getUserExt() != null ? msg.getUserExt().avatar : "");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(2131493918, container, false);
        // initViews must run first: setupAdapter uses listView, lastTime and the default objects
        // it creates.
        initViews();
        setupAdapter();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter and adapter only when the fragment is destroyed, not when just
        // its view is.
        if (presenter != null) {
            presenter.release();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saves only when local messages were added. Local entries go first, then the last server
        // first page, capped at 19. For example, 3 local plus 20 cached gives 23 entries, of which
        // the first 19 are kept.
        if (adapter != null && CollectionUtils.isNotEmpty(newMessages)) {
            List<FamilyAtMeMessageResult.DataBean> messages = new ArrayList<>();
            messages.addAll(newMessages);
            messages.addAll(cachedMessages);
            if (messages.size() > 19) {
                messages = messages.subList(0, 19);
            }
            String dataString = new GsonParser().toJsonString(messages);
            String saveKey = "key_chat_room_at_me" + roomId;
            AppCacheDao.getInstance().saveJson(saveKey, dataString);
        }
    }
}
