/*
 * Keeps the recent-conversation list and per-room chat history in step with the server and local
 * storage, as a lazily created singleton. Server rows from a paged list request or a per-room
 * history request are mapped into ChatMessage objects, then into RecentMessage rows through
 * toRecentMessage, and saved through the DAOs together with merged user profile data. Paging state
 * for the recent list lives in msfRecent, which is persisted as JSON in preferences and tied to
 * the logged-in user id. Per-room history reads the local store first and falls back to the
 * network. A message-id check-and-record step filters repeated server messages.
 */
package com.obdario.chat.floating;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.db.dao.MessageIdDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.reflect.TypeToken;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.asynctask.CommonTagTask2;
import com.obdario.chat.asynctask.MsgHistoryTask;
import com.obdario.chat.asynctask.PairTagTask;
import com.obdario.chat.asynctask.PersonalTagTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.data.ConnectBean;
import com.obdario.chat.data.HistoryMsgBean;
import com.obdario.chat.data.MsgcontentBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.MsfRecentBean;
import com.obdario.chat.entity.MsgHistoryBean;
import com.obdario.chat.entity.MsgListBean;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.mvp.ChatHintView;
import com.obdario.chat.utils.FlashChatUtils;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.dao.UserDao;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DateUtil;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.RecentMsgSortManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chatroom.manager.ChatRoomManager;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近联系人管理类
 */
@SuppressLint("CheckResult")
public class RecentMsgManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object
     * to another thread.
     */
    private static volatile RecentMsgManager instance;

    /**
     * Shared Gson-based parser, used both to persist msfRecent in preferences and to decode the
     * history payload in fetchRemoteHistory.
     */
    private GsonParser jsonParser = new GsonParser();

    /**
     * One flag for the whole singleton, not one per room: it holds the result of the latest remote
     * history response and is read by needsNetRequest for every room.
     */
    private boolean hasNextPage = false;

    /**
     * Created lazily by initDaos for the current user and set back to null by clearCache, so the
     * next use opens the DAO again.
     */
    private RecentMessageDao recentDao = null;

    /**
     * Created lazily together with recentDao in initDaos; mergeUserInfo reads and writes cached
     * profiles through it.
     */
    private UserCacheManager userCache = null;

    /**
     * A single worker thread, so the convert-and-save jobs from loadNextPage run one at a time and
     * in the order they were queued.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Cached paging state (offset, limit, timestamp, loading and finish flags) for the recent
     * list; getMsfRecent rebuilds it whenever the stored user id differs from the session user.
     */
    private MsfRecentBean msfRecent;

    /**
     * Instances are created only through getInstance.
     */
    private RecentMsgManager() {
    }

    /**
     * 把ChatMessage解析成RecentMessage
     */
    public static RecentMessage toRecentMessage(ChatMessage message) {
        // Copies the ids, body, state and display fields one by one, turns optional strings into
        // database-friendly defaults, works out the distance, and copies the system-greeting flags
        // from the user extension. It also updates the flash-chat helpers as a side effect, so
        // every call both converts and records the message.
        RecentMessage recentMessage = new RecentMessage();
        recentMessage.setMsgID(message.getMsgID());
        recentMessage.setRoomID(message.getRoomID());
        // The chat room type is only known for the room the user is in now; for any other room it
        // stays unset.
        if (StringUtils2.isNotEmpty(message.getRoomID()) && message.getRoomID().equals(ChatRoomManager.getInstance().getCurrentRoomId())) {
            ChatRoomEntity chatRoomEntity = ChatRoomManager.getInstance().getCurrentRoom();
            if (chatRoomEntity != null) {
                recentMessage.setChatRoomType(ChatRoomManager.getInstance().getChatRoomType(chatRoomEntity.getType()));
            }
        }

        recentMessage.setIsatme(message.getIsatme());
        recentMessage.setMessage(message.getBody());
        recentMessage.setUserid(CommonUtils.getChatUserId(message));
        recentMessage.setState(message.getState());
        recentMessage.setShowName(message.getShowName());
        recentMessage.setFileLength(message.getFileLength());

        // Null or empty strings become "" so that the database columns never hold null.
        recentMessage
                .setFromUserid(TextUtils.isEmpty(message.getFromUserid()) ? "" : message.getFromUserid());
        // 招呼语，如果没有就是null，数据库中统一改为""
        recentMessage.setAccostText(TextUtils.isEmpty(message.getAccostText()) ? "" : message
                .getAccostText());
        // 本地语音文件名，如果没有就是null，数据库中统一改为""
        recentMessage.setLocalFileName(TextUtils.isEmpty(message.getLocalFileName()) ? "" : message
                .getLocalFileName());
        recentMessage.setMsgSendType(!TextUtils.isEmpty(message.getMsgSendType()) ? message
                .getMsgSendType() : "");
        // A missing gift-cancel value defaults to "0" rather than "".
        recentMessage.setGiftCancled(TextUtils.isEmpty(message.getGiftCancled()) ? "0" : message
                .getGiftCancled());

        // Starts at zero; convertMsgList overwrites it afterwards with the server's unread count.
        recentMessage.setNewNum(0);
        // 创建时间
        recentMessage.setCreateTime(message.getCreateTime());
        recentMessage.setCommType(message.getCommType());
        // Distance runs from the message's own coordinates to the application's current latitude
        // and longitude.
        recentMessage.setDistance(ChatMessageManager.getDistance(message.getLat(), message.getLon(),
                ApplicationBase.latitude, ApplicationBase.longitude));
        recentMessage.setUserExt(message.getUserExt());
        if (message.getUserExt() != null) {
            // A system greeting sets the tag, and the extra "new" flag only when the s_t value is
            // present.
            if ("1".equals(message.getUserExt().getSystem_accost())) {
                recentMessage.setSystem_accost_tag("1");
                if (StringUtils2.isNotEmpty(message.getUserExt().getS_t())) {
                    recentMessage.setIs_new_system_accost("1");
                }
            }

            // A reply flag on the extension also marks the entry as new, but only when the current
            // user's gender equals UserInfo.MAN.
            if ("1".equals(message.getUserExt().getSaccost_girl_replay()) && UserInfo.MAN.equals(
                    ApplicationBase.getCurrentUserInfo().getGender())) {
                recentMessage.setIs_new_system_accost("1");
            }
            recentMessage.setSaccost_girl_replay(message.getUserExt().getSaccost_girl_replay());
            recentMessage.setSaccost_boy_replay(message.getUserExt().getSaccost_boy_replay());
        }
        // For comm types that are not excluded, received messages are always synced, while sent
        // ones are synced only when their state is 2.
        if (!FlashChatUtils.isExcludedCommType(message.getCommType())) {
            boolean isSent = "send".equals(message.getMsgSendType());
            if (!isSent || message.getState() == 2) {
                FlashChatUtils.syncFlashChatMessage(message, isSent);
            }
        }
        // Runs for every message, whatever its comm type or direction.
        FlashChatUtils.onMessageReceived(message);
        return recentMessage;
    }

    /**
     * 合并 UserInfo插入数据库
     */
    private void mergeUserInfo(com.obdario.user.model.UserInfo newCache) {
        // A null profile is ignored. Otherwise the cached profile for the same user id is updated
        // and saved again.
        if (newCache == null) {
            return;
        }
        if (userCache == null) {
            initDaos();
        }
        // initDaos above makes sure userCache exists before this lookup.
        UserInfo userCacheBean = userCache.getUserInfo(newCache.getUserid());
        if (userCacheBean != null) {
            // Each field is overwritten only when the new value is non-empty, so a partial profile
            // from the server never clears data already cached. For example, a new profile with
            // only an avatar changes just the avatar.
            if (StringUtils2.isNotEmpty(newCache.getUsername())) {
                userCacheBean.setUsername(newCache.getUsername());
            }
            if (StringUtils2.isNotEmpty(newCache.getAge())) {
                userCacheBean.setAge(newCache.getAge());
            }
            if (StringUtils2.isNotEmpty(newCache.getAvatar())) {
                userCacheBean.setAvatar(newCache.getAvatar());
            }
            if (StringUtils2.isNotEmpty(newCache.getDistance())) {
                userCacheBean.setDistance(newCache.getDistance());
            }
            if (StringUtils2.isNotEmpty(newCache.getGender())) {
                userCacheBean.setGender(newCache.getGender());
            }
            if (StringUtils2.isNotEmpty(newCache.getNickname())) {
                userCacheBean.setNickname(newCache.getNickname());
            }
            if (StringUtils2.isNotEmpty(newCache.getRemark())) {
                userCacheBean.setRemark(newCache.getRemark());
            }
            if (StringUtils2.isNotEmpty(newCache.getMsglist_redheart_show())) {
                userCacheBean.setMsglist_redheart_show(newCache.getMsglist_redheart_show());
            }
            if (StringUtils2.isNotEmpty(newCache.getMsglist_friendly())) {
                userCacheBean.setMsglist_friendly(StringUtil2.nullToEmpty(newCache.getMsglist_friendly()));
            }
            if (StringUtils2.isNotEmpty(newCache.getFriendly())) {
                userCacheBean.setFriendly(StringUtil2.nullToEmpty(newCache.getFriendly()));
            }
            if (StringUtils2.isNotEmpty(newCache.getLocation())) {
                userCacheBean.setLocation(StringUtil2.nullToEmpty(newCache.getLocation()));
            }
            if (StringUtils2.isNotEmpty(newCache.getAvatar_verify())) {
                userCacheBean.setAvatar_verify(StringUtil2.nullToEmpty(newCache.getAvatar_verify()));
            }
            if (StringUtils2.isNotEmpty(newCache.getTruenameverify())) {
                userCacheBean.setTruenameverify(StringUtil2.nullToEmpty(newCache.getTruenameverify()));
            }
            if (StringUtils2.isNotEmpty(newCache.getNobility_level())) {
                userCacheBean.setNobility_level(StringUtil2.nullToEmpty(newCache.getNobility_level()));
            }
            if (StringUtils2.isNotEmpty(newCache.getSuper_num_level())) {
                userCacheBean.setSuper_num_level(StringUtil2.nullToEmpty(newCache.getSuper_num_level()));
            }
            if (StringUtils2.isNotEmpty(newCache.getCar_icon())) {
                userCacheBean.setCar_icon(StringUtil2.nullToEmpty(newCache.getCar_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getCar_new_icon())) {
                userCacheBean.setCar_new_icon(StringUtil2.nullToEmpty(newCache.getCar_new_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getIs_red_name_list())) {
                userCacheBean.setIs_red_name_list(StringUtil2.nullToEmpty(newCache.getIs_red_name_list()));
            }
            if (StringUtils2.isNotEmpty(newCache.getShow_tree())) {
                userCacheBean.setShow_tree(StringUtil2.nullToEmpty(newCache.getShow_tree()));
            }
            if (StringUtils2.isNotEmpty(newCache.getMsglist_hollow_show())) {
                userCacheBean.setMsglist_hollow_show(StringUtil2.nullToEmpty(newCache.getMsglist_hollow_show()));
            }
            if (StringUtils2.isNotEmpty(newCache.getIsfollowed())) {
                userCacheBean.setIsfollowed(StringUtil2.nullToEmpty(newCache.getIsfollowed()));
            }
            if (StringUtils2.isNotEmpty(newCache.getLove_crystal_icon())) {
                userCacheBean.setLove_crystal_icon(StringUtil2.nullToEmpty(newCache.getLove_crystal_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getMarriage_icon())) {
                userCacheBean.setMarriage_icon(StringUtil2.nullToEmpty(newCache.getMarriage_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getStone_icon())) {
                userCacheBean.setStone_icon(StringUtil2.nullToEmpty(newCache.getStone_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getSame_day_icon())) {
                userCacheBean.setSame_day_icon(StringUtil2.nullToEmpty(newCache.getSame_day_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getRing_icon())) {
                userCacheBean.setRing_icon(StringUtil2.nullToEmpty(newCache.getRing_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getLove_tree_icon())) {
                userCacheBean.setLove_tree_icon(StringUtil2.nullToEmpty(newCache.getLove_tree_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getLove_looks_icon())) {
                userCacheBean.setLove_looks_icon(StringUtil2.nullToEmpty(newCache.getLove_looks_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getNewslist_heart_icon())) {
                userCacheBean.setNewslist_heart_icon(StringUtil2.nullToEmpty(newCache.getNewslist_heart_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getLight_icon())) {
                userCacheBean.setLight_icon(StringUtil2.nullToEmpty(newCache.getLight_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getGuard_each_other_icon())) {
                userCacheBean.setGuard_each_other_icon(StringUtil2.nullToEmpty(newCache.getGuard_each_other_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getCp_list_icon())) {
                userCacheBean.setCp_list_icon(StringUtil2.nullToEmpty(newCache.getCp_list_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getNo_heart_box())) {
                userCacheBean.setNo_heart_box(StringUtil2.nullToEmpty(newCache.getNo_heart_box()));
            }
            if (StringUtils2.isNotEmpty(newCache.getAvatar_frame_image())) {
                userCacheBean.setAvatar_frame_image(StringUtil2.nullToEmpty(newCache.getAvatar_frame_image()));
            }
            if (StringUtils2.isNotEmpty(newCache.getAvatar_frame_image_anim())) {
                userCacheBean.setAvatar_frame_image_anim(StringUtil2.nullToEmpty(newCache.getAvatar_frame_image_anim()));
            }
            if (StringUtils2.isNotEmpty(newCache.getList_ring_icon())) {
                userCacheBean.setList_ring_icon(StringUtil2.nullToEmpty(newCache.getList_ring_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getCall_icon())) {
                userCacheBean.setCall_icon(StringUtil2.nullToEmpty(newCache.getCall_icon()));
            }
            if (StringUtils2.isNotEmpty(newCache.getPpf_relation_icon())) {
                userCacheBean.setPpf_relation_icon(StringUtil2.nullToEmpty(newCache.getPpf_relation_icon()));
            }
        } else {
            // With nothing cached for this user, the new profile is stored exactly as received.
            userCacheBean = newCache;
        }
        saveUserInfo(userCacheBean);
    }

    private void saveUserInfo(com.obdario.user.model.UserInfo userCache) {
        // The parameter shadows the field, so this.userCache is the cache manager and userCache is
        // the profile. Any exception from the save is caught and ignored, so callers get no sign
        // of failure.
        try {
            if (userCache != null) {
                this.userCache.saveUserInfo(userCache);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断此消息ID是否已记录<br/>
     * 是则返回true，否则返回false，并记录
     */
    private boolean isMsgIdRecorded(String msgId) {
        // Check-and-record in a single call: the first call for an id stores it and returns false,
        // and later calls return true. The store is opened for the user id kept in shared
        // preferences.
        UserDao userDao = UserDao.openUserDao(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // When the store cannot be opened or the id is empty, the method returns false and records
        // nothing.
        if (userDao != null && !StringUtil2.isEmpty(msgId)) {
            if (userDao.hasUser(msgId)) {
                return true;
            } else {
                userDao.checkUser(msgId);
            }
        }
        return false;
    }

    private void applyMissedCall(ChatMessage msg, MsgcontentBean content) {
        // Acts only on the "missed_call" command. A missing data object leaves the message
        // unchanged.
        if ("missed_call".equals(content.getCmd())) {
            ConnectBean connectBean = content.getData();
            if (connectBean == null) {
                return;
            }
            String connectType = connectBean.getCall_type();
            // The three video call types share one comm type and body label, and the three
            // single-letter types share another pair. Any other call type keeps the comm type and
            // body the message already had.
            if ("video".equals(connectType)) {
                msg.setCommType(16);
                msg.setBody("一对一视频");
            } else if ("video_match".equals(connectType)) {
                msg.setCommType(16);
                msg.setBody("一对一视频");
            } else if ("video_dating".equals(connectType)) {
                msg.setCommType(16);
                msg.setBody("一对一视频");
            } else if ("N".equals(connectType)) {
                msg.setCommType(3);
                msg.setBody("一对一语音");
            } else if ("R".equals(connectType)) {
                msg.setCommType(3);
                msg.setBody("一对一语音");
            } else if ("V".equals(connectType)) {
                msg.setCommType(3);
                msg.setBody("一对一语音");
            }
            // The state is set by direction even when the call type matched none of the branches
            // above.
            if ("receiver".equals(msg.getMsgSendType())) {
                msg.setState(5);
            } else {
                msg.setState(13);
            }
        }
    }

    private List<ChatMessage> loadHistory(String roomId, String msgType, String lastTime, long long_time,
                                          boolean isNeedRequest, ChatMessage preferChangeMsg) {
        List<ChatMessage> result = null;
        // Local messages newer than lastTime, up to 20, take priority. The network is used only
        // when that list is empty.
        ChatMessageDao chatDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
        LinkedList<ChatMessage> list = chatDao.getNewerMessages(roomId, lastTime, 20);
        if (CollectionUtils.isNotEmpty(list)) {

            result = list;
        } else if (isNeedRequest && CommonUtils.canRequestRemoteHistory()) {
            result = fetchRemoteHistory(roomId, msgType, long_time, preferChangeMsg);
        } else result = list;
        return result;
    }


    public static RecentMsgManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads from both creating one.
        if (instance == null) {
            synchronized (RecentMsgManager.class) {
                if (instance == null) {
                    instance = new RecentMsgManager();
                }
            }
        }
        return instance;
    }


    private List<RecentMessage> convertMsgList(List<MsgListBean> datas) {
        // Null or empty input gives an empty, modifiable list. Every entry gives one
        // RecentMessage, even an entry whose msg part is missing.
        List<RecentMessage> list = new ArrayList<>();
        if (datas == null || datas.size() == 0) {
            return list;
        }
        for (MsgListBean bean : datas) {
            RecentMessage recentMessage;
            ChatMessage chatMessage = new ChatMessage();
            // Without msg or msgcontent, the ChatMessage keeps its default values and is still
            // converted below.
            if (bean.getMsg() != null) {
                HistoryMsgBean msgBean = bean.getMsg();
                // Server times come as "yyyy-MM-dd HH:mm:ss" text and are turned into a long value
                // here.
                chatMessage.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", msgBean.getTime()));
                chatMessage.setFromUserid(msgBean.getFromid());
                chatMessage.setToUserid(msgBean.getToid());
                if (msgBean.getMsgcontent() != null) {
                    MsgcontentBean msgcontent = msgBean.getMsgcontent();
                    chatMessage.setFileLength(StringUtil2.parseLongOrZero(msgcontent.getFilelength()));
                    chatMessage.setIs_chatters(msgcontent.getIs_chatters());
                    chatMessage.setLat(StringUtil2.parseDouble(msgcontent.getLat()));
                    chatMessage.setLon(StringUtil2.parseDouble(msgcontent.getLon()));
                    chatMessage.setBody(msgcontent.getMessage());
                    chatMessage.setMsgID(msgcontent.getMsgID());
                    chatMessage.setShowName(msgcontent.getNickname());
                    chatMessage.setAccostText(msgcontent.getAccostText());
                    // A message from the session user counts as sent. Its read flag then picks
                    // state 3 with ack 1, or state 2. All other messages count as received.
                    if (AppSession.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                        chatMessage.setMsgSendType("send");
                        if (msgcontent.getIs_read() == 1) {
                            chatMessage.setState(3);
                            chatMessage.setAck(1);
                        } else chatMessage.setState(2);
                    } else chatMessage.setMsgSendType("receiver");
                    // The comm type is derived from the server's msgType name. Sound messages are
                    // then forced to state 0, replacing the sent-state chosen above.
                    if (StringUtils2.isNotEmpty(msgcontent.getMsgType())) {
                        chatMessage.setCommType(ObdaRioMessageType.getCommonType(msgcontent.getMsgType()));

                        if ("Sound".equals(msgcontent.getMsgType())) {
                            chatMessage.setState(0);
                        } else if ("Video".equals(msgcontent.getMsgType())) {
                            // Received Video and PrivateImage messages that are read get state 6.
                            // Unread ones keep the default state.
                            if ("receiver".equals(chatMessage.getMsgSendType())) {
                                if (msgcontent.getIs_read() == 1) {
                                    chatMessage.setState(6);
                                }
                            }
                        } else if ("PrivateImage".equals(msgcontent.getMsgType())) {
                            if ("receiver".equals(chatMessage.getMsgSendType())) {
                                if (msgcontent.getIs_read() == 1) {
                                    chatMessage.setState(6);
                                }
                            }
                        }
                    }
                    chatMessage.setUserExt(msgcontent.getUserExt());
                    // Runs last, so a missed call's comm type, body and state replace the values
                    // set above.
                    applyMissedCall(chatMessage, msgcontent);
                }
            }
            // The unread count and pin flag come from the list entry, not the message. Text that
            // fails to parse counts as 0.
            recentMessage = toRecentMessage(chatMessage);
            recentMessage.setNewNum(StringUtil2.parseIntOrDefault(bean.getNew_num(), 0));
            recentMessage.setFlag_top(StringUtil2.parseIntOrDefault(bean.getFlag_top(), 0));
            recentMessage.setUserInfo(bean.getUserinfo());
            list.add(recentMessage);
        }
        return list;
    }

    private List<ChatMessage> fetchRemoteHistory(String roomId, String msgType, long long_time,
                                                 ChatMessage preferChangeMsg) {
        // The server expects seconds, so a positive millisecond value is divided by 1000: 5000
        // becomes 5. Zero or a negative value is sent unchanged.
        long time = long_time > 0 ? long_time / 1000 : long_time;
        List<ChatMessage> chatMessages = new ArrayList<>();
        HttpClient.ApiResponse response = ApiRequests.getHistoryMessages(
                AppSession.getInstance().getUserId(),
                roomId,
                String.valueOf(time),
                String.valueOf(20));

        // Any failed, non-200 or empty response returns an empty list, and hasNextPage and the
        // room flag are left unchanged.
        if (response.success && response.code == 200 && StringUtils2.isNotEmpty(response.data)) {
            try {
                JSONObject jsonObject = new JSONObject(response.data);
                // hasNextPage and the room's request flag are both set to whether next_page equals
                // "0". The room flag is written on the main thread through a posted Handler.
                if (jsonObject.has("next_page")) {
                    setHasNextPage("0".equals(jsonObject.optString("next_page")));
                    new Handler(Looper.getMainLooper()).post(() ->
                            setRequestNetFlag(roomId, "0".equals(jsonObject.optString("next_page"))));
                }
                if (jsonObject.has("data")) {
                    // The data field is decrypted first and then parsed as a list of
                    // HistoryMsgBean.
                    String decryptResponseDataString = DeviceUiUtils.decryptServerString(jsonObject.optString("data"));
                    Type type = new TypeToken<ArrayList<HistoryMsgBean>>() {
                    }.getType();
                    List<HistoryMsgBean> datas = (ArrayList<HistoryMsgBean>) jsonParser.parseType(decryptResponseDataString, type);

                    if (datas != null && datas.size() > 0) {
                        // Stays true until the first non-duplicate message has been processed.
                        // Only that message can be dropped by the preferChangeMsg check below.
                        boolean isLastMsg = true;
                        for (HistoryMsgBean bean : datas) {
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.setCreateTime(DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", bean.getTime()));
                            chatMessage.setFromUserid(bean.getFromid());
                            chatMessage.setToUserid(bean.getToid());
                            if (bean.getMsgcontent() != null) {
                                MsgcontentBean msgcontent = bean.getMsgcontent();
                                chatMessage.setFileLength(StringUtil2.parseLongOrZero(msgcontent.getFilelength()));
                                chatMessage.setIs_chatters(msgcontent.getIs_chatters());
                                chatMessage.setLat(StringUtil2.parseDouble(msgcontent.getLat()));
                                chatMessage.setLon(StringUtil2.parseDouble(msgcontent.getLon()));
                                chatMessage.setBody(msgcontent.getMessage());
                                chatMessage.setMsgID(msgcontent.getMsgID());
                                chatMessage.setShowName(msgcontent.getNickname());
                                chatMessage.setAccostText(msgcontent.getAccostText());
                                if (AppSession.getInstance().getUserId().equals(chatMessage.getFromUserid())) {
                                    chatMessage.setMsgSendType("send");
                                    if (msgcontent.getIs_read() == 1) {
                                        chatMessage.setState(3);
                                        chatMessage.setAck(1);
                                    } else chatMessage.setState(2);
                                } else chatMessage.setMsgSendType("receiver");
                                if (StringUtils2.isNotEmpty(msgcontent.getMsgType())) {
                                    chatMessage.setCommType(ObdaRioMessageType.getCommonType(msgcontent.getMsgType()));

                                    if ("Sound".equals(msgcontent.getMsgType())) {
                                        chatMessage.setState(0);
                                    } else if ("Video".equals(msgcontent.getMsgType())) {
                                        if ("receiver".equals(chatMessage.getMsgSendType())) {
                                            if (msgcontent.getIs_read() == 1) {
                                                chatMessage.setState(6);
                                            }
                                        }
                                    } else if ("PrivateImage".equals(msgcontent.getMsgType())) {
                                        if ("receiver".equals(chatMessage.getMsgSendType())) {
                                            if (msgcontent.getIs_read() == 1) {
                                                chatMessage.setState(6);
                                            }
                                        }
                                    }
                                }
                                chatMessage.setUserExt(msgcontent.getUserExt());
                                applyMissedCall(chatMessage, msgcontent);
                                // The numbers are added before the string conversion. With 3
                                // items, the first item (index 0) gets 3 plus its time value, so
                                // same-time rows get different ids.
                                String messageId = datas.size() - datas.indexOf(bean) + DateUtil.getTimeLong("yyyy-MM-dd HH:mm:ss", bean.getTime()) + "";
                                chatMessage.setServerId(messageId);
                                // The check also records the id, so the same message is skipped on
                                // a later fetch. Skipped messages are neither returned nor
                                // inserted.
                                if (!isMessageDuplicate(chatMessage.getMsgID(), msgcontent.getCmd(), bean.getFromid())) {
                                    // The first non-duplicate message is dropped only when it and
                                    // preferChangeMsg both have comm type 7 and the same non-empty
                                    // body. Every other message is added and inserted into the
                                    // local store.
                                    if (preferChangeMsg == null || !isLastMsg || preferChangeMsg.getCommType() != 7 || chatMessage.getCommType() != 7 || !StringUtils2.isNotEmpty(preferChangeMsg.getBody()) || !StringUtils2.isNotEmpty(chatMessage.getBody()) || !preferChangeMsg.getBody().equals(chatMessage.getBody())) {
                                        chatMessages.add(chatMessage);
                                        ChatMessageDao.getInstance(AppSession.getInstance().getUserId()).insert(chatMessage);
                                    }
                                    // Set after the first non-duplicate message whether or not it
                                    // was added, so the drop check applies to one message at most.
                                    isLastMsg = false;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error ends the loop early. The messages collected so far are still
                // returned and stay inserted.
                e.printStackTrace();
            }
        }
        // The reverse makes the returned order the opposite of the server's order. Locally
        // inserted rows are not affected.
        Collections.reverse(chatMessages);
        return chatMessages;
    }

    /**
     * 初始化数据接入
     */
    private void initDaos() {
        // Both objects are bound to the user id of the current session, which is why clearCache
        // drops them.
        recentDao = RecentMessageDao.getInstance(AppSession.getInstance().getUserId());
        userCache = new UserCacheManager();
    }

    private boolean isMessageDuplicate(String msgId, String cmdValue, String fromUserId) {
        // 根据本地配置的模式决定如何判断消息ID是否已记录
        String local_message_id_mode = PreferenceManager2.getInstance().getString("common_KEY_CHECK_NEW_MESSAGE_ID", "1");
        // Mode "0" uses the per-user store. Mode "2" treats anything other than ClientMsg or
        // missed_call, and any sender id containing "roomchat", as new without recording it, and
        // checks the rest with isMsgIdInDb. Every other mode uses isMsgIdInDb for all messages.
        return "0".equals(local_message_id_mode) ? isMsgIdRecorded(msgId) : ("2".equals(local_message_id_mode) ? (!("ClientMsg".equals(cmdValue) || "missed_call".equals(cmdValue)) || (fromUserId != null && fromUserId.contains("roomchat")) ? false : isMsgIdInDb(msgId)) : isMsgIdInDb(msgId));
    }

    public void requestCommonTags(ChatHintView mvpView, String userid, String request_type) {
        // Results go to the view only when one was given. A null view runs the request and ignores
        // the outcome.
        AsyncTaskCallback<CommonTagBean> callback = new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if (mvpView != null) {
                    mvpView.showCommonTags(data);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                if (mvpView != null) {
                    mvpView.showLoadError(error);
                }
            }
        };

        // Sends userid and request_type through PairTagTask.
        new PairTagTask(callback, userid, request_type).execute();
    }

    /**
     * 判断此消息ID是否已记录<br/>
     * 是则返回true，否则返回false，并记录
     */
    public boolean isMsgIdInDb(String msgId) {
        // Same check-and-record contract as isMsgIdRecorded, backed by MessageIdDao: the first
        // call with an id returns false and stores it, and the second returns true. An empty id
        // returns false and is never stored.
        if (StringUtils2.isEmpty(msgId)) {
            return false;
        }
        if (MessageIdDao.getInstance().hasMsgId(msgId)) {
            return true;
        } else {
            MessageIdDao.getInstance().saveMsgId(msgId);
        }
        return false;
    }

    public void submitTask(String auto_id, String auto_type, String lat, String lon) {
        // Sends the request without extra data and ignores its result.
        submitTaskWithExtra(auto_id, auto_type, lat, lon, null);
    }

    /** 删除与对方的聊天记录 on the server (del_history_message: from, to, type "all" or one msgid). */
    public void deleteMessages(String myUserId, String userId, String msgType, String msgId) {
        // The four arguments fill submitTaskWithExtra's slots in order, so msgType and msgId go
        // out in the lat and lon positions. The outcome is ignored.
        submitTaskWithExtra(myUserId, userId, msgType, msgId, null);
    }

    /** 会话置顶: type "1" pins the chat with userid, "2" unpins it (user_message_top). */
    public void requestSetTop(ChatHintView mvpView, String userid, String type) {
        // Goes through requestCommonTags, so the outcome reaches the view through showCommonTags
        // or showLoadError.
        requestCommonTags(mvpView, userid, type);
    }

    public void submitTaskWithExtra(String auto_id, String auto_type, String lat, String lon, String extra) {
        // Both callbacks are empty, so success and failure are not reported to the caller.
        new CommonTagTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {

            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }, auto_id, auto_type, lat, lon, extra).execute();
    }

    /**
     * 判断联系人是否需要请求网络
     * <p>
     * 判断标准：
     * 数据未返回的标识为true，
     * 或者hasNextPage为true
     */
    public boolean needsNetRequest(String roomId) {
        // An empty room id never needs a request. Without a cached entry, only the shared
        // hasNextPage flag decides.
        if (StringUtils2.isEmpty(roomId)) {
            return false;
        }
        // The per-room flag is the one setRequestNetFlag writes after a remote history response.
        UserCacheExtEntity userCacheExtEntity = AppCacheDao.getInstance().getUserCacheExt(roomId);
        if (userCacheExtEntity == null) {
            if (isHasNextPage()) {
                return true;
            }
            return false;
        }
        return (userCacheExtEntity.isRequestNet() || isHasNextPage());
    }

    public List<ChatMessage> loadLocalHistory(String roomId, String lastTime) {
        // Reads up to 20 local messages newer than lastTime and never goes to the network.
        ChatMessageDao chatDao = ChatMessageDao.getInstance(AppSession.getInstance().getUserId());
        LinkedList<ChatMessage> list = chatDao.getNewerMessages(roomId, lastTime, 20);
        return list;
    }

    public void loadNextPage() {
        // Loads the next page of the recent list from the server, using the paging state in
        // msfRecent.
        MsfRecentBean recent = getMsfRecent();
        // Stops a second request while one is running, and any request once the last page has been
        // reached.
        if (recent.isLoading() || recent.isFinish()) {
            return;
        }
        // Cleared in both callbacks, so a finished request always allows the next call.
        recent.setLoading(true);
        AsyncTaskCallback<MsgHistoryBean> callback = new AsyncTaskCallback<MsgHistoryBean>() {
            @Override
            public void doAfterAscTaskSuccess(MsgHistoryBean data) {
                recent.setLoading(false);
                // A null payload, or one for a different user than the current session (for
                // example after switching accounts), is dropped without changing paging state.
                if (data == null || data.getRealData() == null || !AppSession.getInstance().getUserId().equals(data.getUserId())) {
                    return;
                }
                // next_page "0" marks the list as finished. The server timestamp is kept for the
                // next request.
                recent.setFinish("0".equals(data.getRealData().getNext_page()));
                recent.setTimeStamp(data.getRealData().getTimestamp());
                // The offset moves ahead by one page only while more pages exist: offset 0 with
                // limit 20 becomes 20.
                if (!recent.isFinish()) {
                    recent.setOffset(recent.getOffset() + recent.getLimit());
                }
                // The paging state is saved now, so the next getMsfRecent after a restart
                // continues from here.
                PreferenceManager2.getInstance().putString("common_KEY_MSF_LIST_USER", jsonParser.toJsonString(recent));

                // Conversion and database writes run on the single worker thread, off the
                // callback's thread.
                executor.execute(() -> saveRecentMessages(convertMsgList(data.getRealData().getList()), data.getUserId()));
            }

            @Override
            public void doAfterAscTaskError(NetResult error) {
                // A failure only clears the loading flag, so the same page is requested again on
                // the next call.
                recent.setLoading(false);
            }
        };
        new MsgHistoryTask(callback, recent.getUserId(), recent.getOffset(), recent.getLimit(), recent.getTimeStamp()).execute();

    }

    public MsfRecentBean getMsfRecent() {
        // The cached object is returned unless it belongs to another user, in which case it is
        // replaced by a fresh state for the session user.
        if (msfRecent != null) {
            if (!AppSession.getInstance().getUserId().equals(msfRecent.getUserId())) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(AppSession.getInstance().getUserId());
            }
            return msfRecent;
        }
        // With nothing cached in memory, the state is restored from preferences, or created fresh
        // when nothing was stored.
        String msfStr = PreferenceManager2.getInstance().getString("common_KEY_MSF_LIST_USER", "");
        if (StringUtils2.isEmpty(msfStr)) {
            msfRecent = new MsfRecentBean();
            msfRecent.setUserId(AppSession.getInstance().getUserId());
        } else {
            // Unparsable JSON or a stored state for another user both fall back to a fresh state
            // for the session user.
            msfRecent = jsonParser.parse(msfStr, MsfRecentBean.class);
            if (msfRecent == null) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(AppSession.getInstance().getUserId());
            }
            if (!AppSession.getInstance().getUserId().equals(msfRecent.getUserId())) {
                msfRecent = new MsfRecentBean();
                msfRecent.setUserId(AppSession.getInstance().getUserId());
            }
        }
        return msfRecent;
    }


    public boolean isHasNextPage() {
        // Returns the flag from the most recent remote history response, shared by all rooms.
        return hasNextPage;
    }

    public List<ChatMessage> getHistory(String roomId, String msgType, String lastTime, long long_time,
                                        boolean isNeedRequest, ChatMessage preferChangeMsg) {

        // Public entry point for loadHistory: local first, then remote when allowed.
        return loadHistory(roomId, msgType, lastTime, long_time, isNeedRequest, preferChangeMsg);
    }

    /**
     * 存储最近联系人，只在userid为当前登录用户时保存
     */
    public void saveRecentMessages(List<RecentMessage> recentMessages, String userid) {
        // An empty batch does nothing, and no broadcast or event is sent.
        if (recentMessages == null || recentMessages.size() == 0) {
            return;
        }
        try {
            // Rows are saved only for the logged-in user. If reading the session user throws,
            // nothing is saved.
            if (!AppSession.getInstance().getUserId().equals(userid)) return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // When the list screen exists, its in-memory list is used for the duplicate check.
        // Otherwise the stored list is read from the DAO.
        RecentMsgFragment recentFragment = RecentMsgSortManager.getInstance().getRecentFragment();

        LinkedList<RecentMessage> list = new LinkedList<>();
        if (recentFragment != null && (list = recentFragment.recentMessages) != null) {

        } else {
            if (recentDao == null) {
                initDaos();
            }
            list = recentDao.getRecentMessageList(false);
        }
        if (list != null) {
            for (RecentMessage message : recentMessages) {
                // An entry already in the list is skipped. Each saved entry is also added to the
                // list, so a repeat later in the same batch is skipped too.
                if (!list.contains(message)) {
                    mergeUserInfo(message.getUserInfo());
                    recentDao.saveRecentMessage(message);
                    list.add(message);
                }
            }
        } else {
            // When no list is available, every entry is saved without a duplicate check.
            for (RecentMessage message : recentMessages) {
                mergeUserInfo(message.getUserInfo());
                recentDao.saveRecentMessage(message);
            }
        }
        // Listeners are notified by a system broadcast and by an app event after saving, even when
        // every entry was a duplicate.
        Intent intent = new Intent(BroadcastActions.ACTION_RECENT_MESSAGE_UPDATED);
        ApplicationBase.instance.sendBroadcast(intent);

        EventMessage<String> event1 = new EventMessage<>(
                "EVENT_CODE_0079");
        EventBus2.getInstance().sendEvent(
                event1);
    }

    public void refreshCommonTags() {
        // Runs PersonalTagTask with empty callbacks, so the result is not reported back here.
        new PersonalTagTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {

            }

            @Override
            public void doAfterAscTaskError(NetResult error) {

            }
        }).execute();
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Dropping these objects makes the next use reopen the DAOs and reload the paging state
        // for whoever is then logged in. hasNextPage and the executor are left as they are.
        recentDao = null;
        msfRecent = null;
        userCache = null;
    }

    public void setRequestNetFlag(String roomId, boolean needRequest) {
        // An empty room id is ignored. A room with no cached entry gets a new one before the flag
        // is saved.
        if (StringUtils2.isEmpty(roomId)) {
            return;
        }
        UserCacheExtEntity userCacheExtEntity = AppCacheDao.getInstance().getUserCacheExt(roomId);
        if (userCacheExtEntity == null) {
            userCacheExtEntity = new UserCacheExtEntity();
        }
        userCacheExtEntity.setRequestNet(needRequest);
        AppCacheDao.getInstance().saveUserCacheExt(roomId, userCacheExtEntity);
    }

    public void setHasNextPage(boolean hasNextPage) {
        // Sets the single flag that needsNetRequest reads for every room.
        this.hasNextPage = hasNextPage;
    }
}
