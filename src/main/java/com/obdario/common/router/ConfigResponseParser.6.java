package com.obdario.common.router;

import android.content.Intent;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.base.repository.AlbumRepository;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.db.ChatMessageDao;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.db.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.VideoWarningData;
import com.obdario.chat.utils.RecentMessageEvents;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.room.manager.ChatRoomManager;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.accost.cache.UserDao;
import com.obdario.view.activity.MainTabActivity;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Part of ConfigResponseParser: takes a JSON list of notice items and dispatches
 * each item by its type (chat gifts, live and audio rooms, families, medals and
 * similar). Declared in other parts of the class and used here:
 *   public static void recordAtMe(String, String, String, String)
 *   private DynamicNoticeEntity parseDynamicNotice(JSONObject)
 *   private void refreshDiscoverTabs()
 *   private void refreshDynamicList()
 *   public static void refreshMeFragment()
 */
public class ConfigResponseParser {

    /**
     * handle a tips response
     *
     * @param res the response JSON
     */
    public void handleTips(String res) {
        // Expects {"errno":0,"data":[{"type":...}, ...]} and dispatches each item on "type". It
        // returns at once when StringUtil2 treats res as empty. The raw response is logged before
        // any check.
        AppLogs.e("newTips", "newTips:" + res);
        if (StringUtil2.isEmpty(res))
            return;

        // Every JSONException lands in the empty catch at the bottom. That includes malformed
        // text, a non-object element, or a getString/getInt/getJSONObject on a missing key. It
        // silently drops the current item and every item after it. The opt* and has calls do not
        // throw.
        try {
            JSONObject jObjs = new JSONObject(res);
            if (jObjs != null) {
                // Only errno 0 is handled. A non-zero or missing errno, or a missing or non-array
                // data, returns without effect. A non-numeric errno throws and is caught below.
                if (jObjs.has("errno") && jObjs.getInt("errno") == 0) {
                    if (jObjs.has("data")) {
                        JSONArray jaos = jObjs.optJSONArray("data");
                        if (jaos != null) {
                            // desc is kept from earlier items when an item has none
                            String desc = "";
                            // Items are handled in order. Order matters because desc carries over
                            // and several branches end the whole call.
                            for (int indx = 0; indx < jaos.length(); indx++) {
                                // getJSONObject throws for a non-object element, which ends the
                                // whole response.
                                JSONObject item = jaos.getJSONObject(indx);
                                if (item != null && item.has("type")) {
                                    String type = item.getString("type");
                                    if (item.has("desc"))
                                        desc = item.getString("desc");
                                    // An empty type matches no branch, so the item is skipped. An
                                    // unknown type is skipped the same way.
                                    if (!StringUtil2.isEmpty(type)) {
                                        if (type.equals("accost_gift")) {
                                            final String msgId = item.getString("msgid");
                                            String status = item.getString("status");
                                            ChatMessageDao dbManager = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                            // Maps the server status onto the local gift-cancel
                                            // flag. "1" becomes "0", "2" becomes "1", and any
                                            // other value is stored unchanged.
                                            if (status.equals("1")) {
                                                status = "0";
                                            } else if (status.equals("2")) {
                                                status = "1";
                                            }

                                            // The mapped flag is written before any screen update,
                                            // so the database changes even when no chat screen is
                                            // open.
                                            dbManager.updateGiftCancled(msgId, status);

                                            if (NewChatBaseActivity.instance != null) {
                                                // Only messages held by the open chat adapter are
                                                // looked up; without the chat screen only the
                                                // database row changes.
                                                ChatMessage chatMsg = NewChatBaseActivity.instance.chatAdapter.getMessageByMsgId(msgId);
                                                if (chatMsg != null) {
                                                    chatMsg.setGiftCancled(status);
                                                    NewChatBaseActivity.instance.chatAdapter.notifyDataSetChanged();

                                                    // A copy is made only for a received accost gift
                                                    // (comm type 6) with accost text and flag "0". Flag
                                                    // "0" means the server sent status "1".
                                                    if (chatMsg.getCommType() == 6
                                                            && !StringUtil2.isEmpty(chatMsg.getAccostText())
                                                            && chatMsg.getGiftCancled().equals("0")
                                                            && chatMsg.getMsgSendType().equals("receiver")) { // copy the accost gift into a new local message
                                                        ChatMessage newMsg = new ChatMessage();
                                                        newMsg.setBody(chatMsg.getBody());
                                                        newMsg.setCreateTime(new Date().getTime());
                                                        // The id is the user id with the current
                                                        // milliseconds appended as text, e.g. "u1" and 5000
                                                        // give "u15000". Two copies made in the same
                                                        // millisecond get the same id.
                                                        newMsg.setMsgID(ApplicationBase.getCurrentUserInfo().getUserid() + System.currentTimeMillis());
                                                        newMsg.setCommType(6);
                                                        newMsg.setFromUserid(chatMsg.getFromUserid());   // 发送者ID
                                                        newMsg.setToUserid(chatMsg.getToUserid());  // 接收者ID
                                                        newMsg.setMsgSendType(chatMsg.getMsgSendType());
                                                        newMsg.setShowName(chatMsg.getShowName());
                                                        newMsg.setLocalFileName("played");
                                                        newMsg.setState(6);
                                                        newMsg.setFileLength(1L);
                                                        newMsg.setUserExt(chatMsg.getUserExt());

                                                        ChatMessageDao chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                                        RecentMessageDao recentDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUserInfo().getUserid());
                                                        chatDao.insert(newMsg);

                                                        // "2" marks the original as copied, both in memory
                                                        // and in the database, so it no longer matches the
                                                        // "0" check above.
                                                        chatMsg.setGiftCancled("2");
                                                        dbManager.updateGiftCancled(msgId, "2");

                                                        // The insert above and the recent-message save below
                                                        // happen whatever this check finds.
                                                        if (NewChatBaseActivity.instance != null) {
                                                            NewChatBaseActivity.instance.addMessage(newMsg);
                                                        }

                                                        RecentMessage newRm = CommonUtils.convertToRecentMessage(newMsg, false);
                                                        newRm.setCan_tag_saccost_boy_replay("1");
                                                        recentDao.saveRecentMessage(newRm);
                                                        RecentMessageEvents.postRecentMessage(newRm);

                                                        Gift gift = GiftDao.parseGift(newMsg.getBody());
                                                        // The gift animation plays only when AccostManager
                                                        // does not treat the copy as an accost message.
                                                        if (!AccostManager.getInstance().isAccostMessage(newMsg)) {
                                                            AlbumRepository.showGiftAnim(gift.getImage(), "1", 2);
                                                        }
                                                    }
                                                }
                                            }

                                        } else if (type.equals("mall")) {
                                            NewFlagPrefs flagPrefs = new NewFlagPrefs();
                                            flagPrefs.setNewPointsMall(true);
                                            AlbumRepository.refreshNewFlags();
                                        } else if (type.equals("is_chatters")) {
                                            if (ApplicationBase.getCurrentUserInfo() == null) {
                                                // This ends the whole call, not just this item, when
                                                // no user is signed in.
                                                return;
                                            }
                                            // getString throws when the key is absent, stopping
                                            // this item and every item after it.
                                            String userid = item.getString("userid");
                                            item.getString("is_chatters");
                                            String myUserID = ApplicationBase.getCurrentUserInfo().getUserid();
                                            UserDao userDao = UserDao.getInstance(myUserID);
                                            UserInfo user = userDao.getUserById(userid);
                                            // Only a bare record holding the user id is created
                                            // for an unknown user. An existing record is left
                                            // untouched.
                                            if (user == null) {
                                                user = new UserInfo();
                                                user.setUserid(userid);
                                                userDao.addUser(user);
                                            }
                                        } else if (type.equals("pay")) {
                                            NewFlagPrefs flagPrefs = new NewFlagPrefs();
                                            // If no item so far in this response had a desc, this
                                            // is "".
                                            flagPrefs.setNewPayInfo(desc);
                                            AlbumRepository.refreshNewFlags();
                                        } else if (type.equals("blog")) {
                                            // This overwrites the carried-over desc. getString
                                            // throws when this item has no desc, which ends the
                                            // whole response.
                                            desc = item.getString("desc");
                                            ConcernedDPInfoBean bean = new ConcernedDPInfoBean(desc, true);
                                            bean.addNewDynamicCount();
                                            Intent intent = new Intent(BroadcastActions.dynamicMainTabNewRed);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            refreshMeFragment();
                                            refreshDynamicList();
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
                                            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1009, null));
                                        } else if ("blog_praise".equals(type)) {
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            // A null notice ends the whole call. The refresh and
                                            // the event above have already been sent by then.
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if ("blog_comment".equals(type)) {
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            // As with blog_praise, a null notice ends the whole
                                            // call after the event has gone out.
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if ("blog_my".equals(type)) {
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                            // As with blog_praise, a null notice ends the whole
                                            // call after the event has gone out.
                                            if (parseDynamicNotice(item) == null) return;
                                        } else if (type.equals("warning")) {
                                            // Live warning
                                            Intent intent = new Intent(BroadcastActions.liveWarning);
                                            // optString gives "" when desc is absent, so no
                                            // broadcast is sent then.
                                            String warning_desc = item.optString("desc");
                                            if (!StringUtil2.isEmpty(warning_desc)) {
                                                // The optional extras are put only when their keys
                                                // exist, so receivers must cope with each one
                                                // missing.
                                                if (item.has("warning_window")) {
                                                    String warning_window = item.optString("warning_window");
                                                    intent.putExtra("key_live_warning_window", warning_window);
                                                }
                                                intent.putExtra("desc", warning_desc);
                                                if (item.has("warning_marquee")) {
                                                    String warning_marquee = item.optString("warning_marquee");
                                                    intent.putExtra("warning_marquee", warning_marquee);
                                                }
                                                if (item.has("warning_marquee_time")) {
                                                    String timeTemp = item.optString("warning_marquee_time");
                                                    intent.putExtra("warning_marquee_time", timeTemp);
                                                }
                                                if (item.has("window_title")) {
                                                    String warning_marquee = item.optString("window_title");
                                                    intent.putExtra("window_title", warning_marquee);
                                                }
                                                if (item.has("window_button")) {
                                                    String warning_marquee = item.optString("window_button");
                                                    intent.putExtra("window_button", warning_marquee);
                                                }
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            // The camera-close event is independent of desc and
                                            // needs only close_camera. Its other fields default to
                                            // "" through optString.
                                            VideoWarningData videoWarningData = new VideoWarningData();
                                            if (item.has("close_camera")) {
                                                videoWarningData.setClose_camera(item.optString("close_camera"));
                                                videoWarningData.setClose_time(item.optString("close_time"));
                                                videoWarningData.setSelf_tips(item.optString("self_tips"));
                                                videoWarningData.setTo_tips(item.optString("to_tips"));
                                                videoWarningData.setSmall_window_tips(item.optString("small_window_tips"));
                                                EventMessage message = new EventMessage<VideoWarningData>("EVENT_CODE_0222", videoWarningData);
                                                EventBus2.getInstance().sendEvent(message);
                                            }
                                        } else if (type.equals("stop")) {
                                            // Stop live broadcast
                                            if (StringUtil.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
                                                LiveAudioRoomController.getInstance()
                                                        .closeRoom(null, LiveAudioRoomController.getInstance().getRoomId(), "playend", "");
                                            }
                                            Intent intent = new Intent(BroadcastActions.liveAnchorStop);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("agreemic")) {// Host consent
                                            // roomtoken and roomid are required here. getString
                                            // throws if either is missing, ending the whole
                                            // response.
                                            String its_token = item.getString("roomtoken");// its token
                                            String its_roomid = item.getString("roomid");// its room ID
                                            String channel_id = "";// channel ID
                                            if (item.has("stream_id")) {
                                                channel_id = item.getString("stream_id");
                                            }
                                            // stream_id is decrypted only when non-empty, so a
                                            // missing one is sent as "".
                                            if (StringUtil.isNotEmpty(channel_id)) {
                                                channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                            }

                                            Intent intent = new Intent(BroadcastActions.liveConference);
                                            intent.putExtra("roomtoken", its_token);
                                            intent.putExtra("roomid", its_roomid);
                                            intent.putExtra("stream_id", channel_id);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("createpk")) {// Create a PK
                                            // optString makes every field "" when absent, so this
                                            // broadcast always goes out.
                                            String its_token = item.optString("roomtoken");// Its token
                                            String itsUserId = item.optString("userid");// its userID
                                            String its_roomid = item.optString("roomid");// Its room ID
                                            String channel_id = "";// channel ID
                                            if (item.has("stream_id")) {
                                                channel_id = item.optString("stream_id");
                                            }
                                            if (StringUtil.isNotEmpty(channel_id)) {
                                                channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                            }
                                            // Unlike agreemic and officialpk, roomid here is
                                            // decrypted as well.
                                            if (StringUtil.isNotEmpty(its_roomid)) {
                                                its_roomid = DeviceUiUtils.decryptServerString(its_roomid);
                                            }

                                            Intent intent = new Intent(BroadcastActions.livePk);
                                            intent.putExtra("roomtoken", its_token);
                                            intent.putExtra("userid", itsUserId);
                                            intent.putExtra("stream_id", channel_id);
                                            intent.putExtra("roomid", its_roomid);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("packets_msg")) {// Number of selected invitations
                                            int num = 0;
                                            // optInt gives 0 for a value that is not a number, the
                                            // same as when the key is absent.
                                            if (item.has("packets_num")) {
                                                num = item.optInt("packets_num");// number of selected invitations
                                            }

                                            Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);
                                            // Stored per signed-in user, e.g. user 42 gives key
                                            // "42_packets_num". The broadcast itself carries no
                                            // extras.
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_packets_num", num);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("visitant")) {// visitant
                                            String desc2 = "";
                                            if (item.has("desc")) {
                                                desc2 = item.getString("desc");
                                            }

                                            if (StringUtil2.isNotEmpty(desc2)) {
                                                Intent intent = new Intent(BroadcastActions.liveMishuMsgShower);
                                                ChatMessage chatMessage = new ChatMessage();
                                                chatMessage.setCommType(8);
                                                chatMessage.setTipContent("visitant");
                                                // JSONObject.quote adds the quotes and escapes the
                                                // text, so the body stays valid JSON. For example,
                                                // desc2 say "hi" gives
                                                // {"type":"notice","content":"say \"hi\""}.
                                                chatMessage.setBody("{\"type\":\"notice\",\"content\":" + JSONObject.quote(desc2) + "}");
                                                chatMessage.setToUserid(ApplicationBase.getCurrentLoginInfo().getUserid());
                                                intent.putExtra("chat_message", chatMessage);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if (type.equals("reward_reminders")) {// Prompt for reward
                                            if (StringUtil2.isNotEmpty(desc)) {
                                                // Receivers of this action tell the cases apart by
                                                // "index": 1 reward reminder, 2 reward, 3 openspray,
                                                // 4 readyspray.
                                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                                intent.putExtra("reward", desc);
                                                intent.putExtra("index", 1);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            // This returns from handleTips, not just from this
                                            // branch, so items after a reward reminder in the same
                                            // response are never handled.
                                            return;
                                        } else if (type.equals("reward")) {// rewarded
                                            if (StringUtil2.isNotEmpty(desc)) {
                                                String money = "";
                                                if (item.has("money")) {
                                                    money = item.optString("money");// Price
                                                }

                                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                                intent.putExtra("reward", desc);
                                                intent.putExtra("money", money);
                                                intent.putExtra("index", 2);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                            // This ends the whole call too, so items after a
                                            // reward notice are not handled.
                                            return;
                                        } else if (type.equals("readyspray")) {// Rain ready
                                            Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                            intent.putExtra("index", 4);
                                            // sprayid is the current time in milliseconds as text.
                                            // Each ready notice gets its own id unless two arrive
                                            // in the same millisecond.
                                            intent.putExtra("sprayid", String.valueOf(System.currentTimeMillis()));
                                            if (item.has("indexvalue")) {
                                                intent.putExtra("indexvalue", item.optString("indexvalue"));
                                            }
                                            if (item.has("gifttype")) {
                                                intent.putExtra("gifttype", item.optString("gifttype"));
                                            }
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("openspray")) {// Rain has started
                                            // Every openspray field defaults to "", so all five
                                            // extras are always present. list is passed on as raw
                                            // text, not parsed.
                                            String list = "";
                                            String maxvalue = "";
                                            String remark = "";
                                            String unittxt = "";
                                            String spraynum = "";
                                            if (item.has("list")) {
                                                list = item.optString("list");
                                            }
                                            if (item.has("maxvalue")) {
                                                maxvalue = item.optString("maxvalue");
                                            }
                                            if (item.has("remark")) {
                                                remark = item.optString("remark");
                                            }
                                            if (item.has("unittxt")) {
                                                unittxt = item.optString("unittxt");
                                            }
                                            if (item.has("spraynum")) {
                                                spraynum = item.optString("spraynum");
                                            }

                                            Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                            intent.putExtra("list", list);
                                            intent.putExtra("remark", remark);
                                            intent.putExtra("maxvalue", maxvalue);
                                            intent.putExtra("unittxt", unittxt);
                                            intent.putExtra("spraynum", spraynum);
                                            intent.putExtra("index", 3);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            // This ends the whole call, so items after an
                                            // openspray notice are not handled.
                                            return;
                                        } else if (type.equals("endmic") || type.equals("officialpk_end")) {// Turn off the microphone
                                            Intent intent = new Intent(BroadcastActions.closeMic);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {// Wear new medal

                                            // Fields are set only when present. Absent ones keep
                                            // the entity's defaults.
                                            final MedalAnimEntity medalAnimBean = new MedalAnimEntity();
                                            if (item.has("desc")) {
                                                medalAnimBean.setDesc(item.optString("desc"));
                                            }
                                            if (item.has("pic_gray")) {
                                                medalAnimBean.setPic_gray(item.optString("pic_gray"));
                                            }
                                            if (item.has("pic_color")) {
                                                medalAnimBean.setPic_color(item.optString("pic_color"));
                                            }
                                            if (item.has("new_style")) {
                                                medalAnimBean.setNewstyle(item.optString("new_style"));
                                            }

                                            // A family medal is broadcast only while the chat room
                                            // screen exists. Otherwise it is saved as JSON under
                                            // "addfamilymedal_Anim".
                                            if (type.equals("addfamilymedal")) {
                                                if (ChatRoomChatActivity.instance != null) {
                                                    Intent intent = new Intent(BroadcastActions.familyMedal);
                                                    intent.putExtra("medalAnim", medalAnimBean);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                } else {
                                                    // Each save writes the same key, so only the latest
                                                    // pending family medal is kept.
                                                    PreferenceUtils.putString("addfamilymedal_Anim", new Gson().toJson(medalAnimBean));
                                                }
                                            } else if (type.equals("addmedal")) {
                                                // In a live room the animation is broadcast to that
                                                // screen. Outside one, an activity is started
                                                // instead.
                                                if (ApplicationBase.isInLiveRoom || ApplicationBase.isInLiveAnchorRoom) {
                                                    Intent intent = new Intent(BroadcastActions.showMedalAnimation);
                                                    intent.putExtra("medalAnim", medalAnimBean);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                } else {
                                                    Intent intentM = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                                    // new_style "1" selects MedalGiftActivity. Any other
                                                    // or missing value keeps MedalGiftDialogActivity.
                                                    if ("1".equals(medalAnimBean.getNewstyle())) {
                                                        intentM = new Intent(ApplicationBase.instance, MedalGiftActivity.class);
                                                    }
                                                    intentM.putExtra("medalAnim", medalAnimBean);
                                                    // Starting an activity from the application context
                                                    // requires FLAG_ACTIVITY_NEW_TASK.
                                                    intentM.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    ApplicationBase.instance.startActivity(intentM);
                                                }
                                                //更新勋章操作
                                                EventMessage message = new EventMessage<String>("EVENT_CODE_0190", AppSession.getInstance().getUserId());
                                                // This event goes out for addmedal only, whether or
                                                // not the user is in a live room.
                                                EventBus2.getInstance().sendEvent(message);
                                            }
                                        } else if (type.equals("officialpk")) {
                                            // Without both roomid and roomtoken the item is
                                            // ignored. When both are present, these getString
                                            // calls cannot throw.
                                            if (item.has("roomid") && item.has("roomtoken")) {
                                                String its_roomid = item.getString("roomid");
                                                String its_token = item.getString("roomtoken");
                                                String channel_id = "";
                                                if (item.has("stream_id")) {
                                                    channel_id = item.getString("stream_id");
                                                }
                                                if (StringUtil.isNotEmpty(channel_id)) {
                                                    channel_id = DeviceUiUtils.decryptServerString(channel_id);
                                                }

                                                Intent intent = new Intent(BroadcastActions.liveOfficialPk);
                                                intent.putExtra("roomid", its_roomid);
                                                intent.putExtra("roomtoken", its_token);
                                                intent.putExtra("stream_id", channel_id);
                                                // other_live_mode is put only when present.
                                                if (item.has("other_live_mode")) {
                                                    intent.putExtra("other_live_mode", item.optString("other_live_mode", ""));
                                                }
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if (type.equals("joinfamily")) {
                                            if (item.has("num")) {
                                                try {
                                                    // A num that is not an integer is caught here and
                                                    // skips only this item, unlike JSON errors
                                                    // elsewhere.
                                                    int num = Integer.parseInt(item.getString("num"));
                                                    // The handle count takes the server value as is. The
                                                    // join count below is a local counter raised by one
                                                    // per notice, e.g. stored 2 becomes 3.
                                                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinHandleFamilyNum", num);
                                                    int joinFamilyNum = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinFamilyNum", 0);
                                                    joinFamilyNum += 1;
                                                    PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_joinFamilyNum", joinFamilyNum);
                                                    Intent intent = new Intent(BroadcastActions.joinFamily);
                                                    intent.putExtra("index", 1);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                    Intent intent2 = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                                    ApplicationBase.instance.sendBroadcast(intent2);
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0046");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                } catch (JSONException e) {
                                                } catch (NumberFormatException e) {
                                                }
                                            }
                                        } else if (type.equals("quitfamily")) {
                                            // Both quit counters are local. Each notice adds one
                                            // to each, starting from 0 when nothing is stored.
                                            int num = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                                            num += 1;
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitHandleFamilyNum", num);
                                            int quitFamilyNum = PreferenceUtils.getInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitFamilyNum", 0);
                                            quitFamilyNum += 1;
                                            PreferenceUtils.putInt(ApplicationBase.getCurrentLoginInfo().getUserid() + "_quitFamilyNum", quitFamilyNum);
                                            Intent intent = new Intent(BroadcastActions.quitFamily);
                                            intent.putExtra("index", 2);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                            Intent intent2 = new Intent(BroadcastActions.msgRefreshChatMessageCount);
                                            ApplicationBase.instance.sendBroadcast(intent2);
                                        } else if ("familyup".equals(type)) {
                                            // The whole item, type included, is mapped onto
                                            // FamilyUpEntity by field name. Gson ignores keys with
                                            // no matching field.
                                            FamilyUpEntity familyUpEntity = new Gson().fromJson(item.toString(), FamilyUpEntity.class);
                                            Intent intent = new Intent(BroadcastActions.familyUp);
                                            intent.putExtra("familyup", familyUpEntity);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if ("assignme".equals(type)) {
                                            recordAtMe(item.optString("messageroomid"), item.optString("text"), item.optString("roomtype"), item.optString("msgid"));
                                        } else if ("forbidden_msg".equals(type)) {
                                            // getString throws when either key is missing, ending
                                            // the whole response.
                                            String messageroomid = item.getString("messageroomid");
                                            String userid = item.getString("userid");
                                            // This acts only when the notice names the signed-in
                                            // user. Notices for other users are dropped.
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.chatForbidden);
                                                intent.putExtra("forbidden_state",true);
                                                intent.putExtra("room_id", messageroomid);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                                // The flag is kept per user and room, e.g. user 42
                                                // and room 7 give key "forbidden_state_42_room_7".
                                                // unforbidden_msg writes false to the same key.
                                                PreferenceUtils.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, true);
                                            }
                                        } else if ("unforbidden_msg".equals(type)) {
                                            String messageroomid = item.getString("messageroomid");
                                            String userid = item.getString("userid");
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.chatForbidden);
                                                intent.putExtra("forbidden_state",false);
                                                intent.putExtra("room_id", messageroomid);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                                PreferenceUtils.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, false);
                                            }
                                        } else if ("tickout_family".equals(type)) {
                                            String messageroomid = item.optString("messageroomid");
                                            String userid = item.optString("userid");
                                            String source = item.optString("source");
                                            // The kick broadcast needs the notice to name the
                                            // signed-in user, but the not-disturb reset below runs
                                            // for any user id.
                                            if (StringUtil2.isNotEmpty(messageroomid) && StringUtil2.isNotEmpty(userid) && ApplicationBase.getCurrentUserInfo() != null && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                                Intent intent = new Intent(BroadcastActions.familyTickOut);
                                                intent.putExtra("messageroomid", messageroomid);
                                                intent.putExtra("source", source);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }

                                            // For the family's message room, local not-disturb is
                                            // set to "0". Otherwise only a "myroom" source clears
                                            // not-disturb for that room.
                                            if (StringUtil.isNotEmpty(messageroomid) && messageroomid.equals(ApplicationBase.getFamilyMessageRoomId())) {
                                                ApplicationBase.getUserSet().setLocalFamilyNotDisturb("0");
                                            } else if ("myroom".equals(source)) {
                                                ChatRoomManager.getInstance().setNotDisturb(false, messageroomid);
                                            }
                                        } else if ("set_role".equals(type)) {
                                            String source = item.optString("source");
                                            String room_id = item.optString("room_id");
                                            // nullToEmpty keeps the role non-null for setRole and
                                            // for the extras.
                                            String role = StringUtil2.nullToEmpty(item.optString("role"));
                                            // With a "myroom" source, the cached chat room gets
                                            // the new role only if its room id matches. The
                                            // broadcast carries the room id and goes out either
                                            // way.
                                            if (StringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                                ChatRoomEntity entity = ChatRoomManager.getInstance().getChatRoom();
                                                if (entity != null && entity.getRoom_id().equals(room_id)) {
                                                    entity.setRole(role);
                                                    ChatRoomManager.getInstance().setChatRoom(entity);
                                                }
                                                Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                                intent.putExtra("role", role);
                                                intent.putExtra("room_id", room_id);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            } else {
                                                // Otherwise the family role is updated only when a
                                                // family exists. The broadcast then carries no room
                                                // id.
                                                if (ApplicationBase.getCurrentUserInfo().getFamily() != null) {
                                                    ApplicationBase.getCurrentUserInfo().getFamily().setRole(role);
                                                    RxEventBus.getInstance().post("IICallService", new EventMsg<>(2, null));
                                                }
                                                Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                                intent.putExtra("role", role);
                                                ApplicationBase.instance.sendBroadcast(intent);
                                            }
                                        } else if ("announce".equals(type)) {
                                            String source = item.optString("source");
                                            String room_id = item.optString("room_id");

                                            Intent intent = new Intent(BroadcastActions.familyAnnounce);
                                            intent.putExtra("text", item.optString("text"));
                                            // room_id is attached only for a "myroom" source with
                                            // a non-empty room id. Otherwise receivers get only
                                            // the text.
                                            if (StringUtil.isNotEmpty(source) && "myroom".equals(source)) {
                                                if (StringUtil.isNotEmpty(room_id)) {
                                                    intent.putExtra("room_id", room_id);
                                                }
                                            }
                                            ApplicationBase.instance.sendBroadcast(intent);

                                        } else if ("live_notice".equals(type)) { // 开播提醒
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isInsert = true;
                                                // The stored value is a JSON array of anchor ids,
                                                // keyed per signed-in user.
                                                String tempStr = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    // If the stored text does not parse to a list, a new
                                                    // list replaces it.
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            // A duplicate anchor id ends the whole call. Nothing
                                                            // is rewritten or posted, and later items in the
                                                            // response are skipped.
                                                            return;
                                                        }
                                                        // This caps the stored list at 100 ids. At 100 the
                                                        // oldest entry (index 0) is dropped before the add,
                                                        // e.g. 100 stored, 99 after removal, 100 again after
                                                        // the add.
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        // isInsert stays true only when no stored list could
                                                        // be read. So the events below fire for the first
                                                        // saved anchor, not when appending to an existing
                                                        // list.
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                // The list is saved for every new anchor, whether or
                                                // not the events below are sent.
                                                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), gsonParser.toJson(saveNoticeList));
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0048");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("live_notice_close".equals(type)) { // 关播提醒
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            // This is continue, not return. When the anchor is
                                                            // not stored, only this item is skipped and the
                                                            // remaining items are still handled.
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                // An emptied list is written as "" rather than "[]",
                                                // so the next read takes the nothing-stored path.
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("common_key_live_notice_new_" + AppSession.getInstance().getUserId(), tempStr);
                                                // isUpdate is always true here, because every path
                                                // without the anchor continued above.
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("EVENT_CODE_0048");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("warning_audio".equals(type)) {
                                            Intent intent = new Intent(BroadcastActions.liveAudioWarning);
                                            // Nothing happens without a desc key. With one, the
                                            // dialog opens even for an empty desc, while the
                                            // broadcast needs a non-empty desc.
                                            if (item.has("desc")) {
                                                String addressDesc = item.getString("desc");
                                                if (!StringUtil2.isEmpty(addressDesc)) {
                                                    intent.putExtra("desc", addressDesc);
                                                    ApplicationBase.instance.sendBroadcast(intent);
                                                }
                                                Intent warningIntent = new Intent(ApplicationBase.instance, WaringDialogActivity.class);
                                                warningIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                warningIntent.putExtra("desc", addressDesc);
                                                warningIntent.putExtra("from", "audio");
                                                ApplicationBase.instance.startActivity(warningIntent);
                                            }
                                        } else if ("stop_audio".equals(type)) {
                                            Intent intent = new Intent(BroadcastActions.liveAudioStop);
                                            ApplicationBase.instance.sendBroadcast(intent);
                                        } else if ("story_comment_notice".equals(type)) {
                                            // This is the same refresh and event as the blog
                                            // notices, but without parseDynamicNotice, so this
                                            // branch never ends the call.
                                            refreshDiscoverTabs();
                                            BlogNoticeEntity entity = new BlogNoticeEntity();
                                            EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0015", entity);
                                            EventBus2.getInstance().sendEvent(eventMessage);
                                        //刷新发现页面动态小红点数据
                                        } else if ("discover_dynamic_info".equals(type)) {
                                            String text_discover = item.optString("text_discover");
                                            String icon_discover = item.optString("icon_discover");
                                            ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
                                            bean.setDiscoverDynamicText(text_discover);
                                            bean.setDiscoverDynamicIcon(icon_discover);
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(1, null));
                                        } else if ("discover_refresh_info".equals(type)) {
                                            RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(5, null));
                                        } else if ("audio_live_notice".equals(type)) {
                                            // The audio variant repeats the live_notice logic with
                                            // its own key and event code, including the 100-id cap
                                            // and the early return on a duplicate.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                boolean isInsert = true;
                                                GsonParser gsonParser = new GsonParser();
                                                String tempStr = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            return;
                                                        }
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                tempStr = gsonParser.toJson(saveNoticeList);
                                                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("audio_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("audio_live_notice_close".equals(type)) {
                                            // This mirrors live_notice_close with the audio key:
                                            // continue when the anchor is not stored, and "" when
                                            // the list empties.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("audio_SP_AUDIO_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("audio_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        }
                                        // 私密直播Start
                                        else if ("private_live_notice".equals(type)) { // 开播提醒
                                            // The private variant repeats the live_notice logic
                                            // with its own key and event code.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isInsert = true;
                                                String tempStr = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            return;
                                                        }
                                                        if (saveNoticeList.size() >= 100) {
                                                            saveNoticeList.remove(0); // 保留100条消息
                                                        }
                                                        isInsert = false;
                                                    } else {
                                                        saveNoticeList = new ArrayList<>();
                                                    }
                                                } else {
                                                    saveNoticeList = new ArrayList<>();
                                                }

                                                saveNoticeList.add(anchor_userid);
                                                tempStr = gsonParser.toJson(saveNoticeList);
                                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isInsert) {
                                                    EventMessage eventMessage = new EventMessage<String>("privatelive_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        } else if ("private_live_notice_close".equals(type)) { // 关播提醒
                                            // This mirrors live_notice_close with the private key.
                                            String anchor_userid = item.optString("anchor_userid");
                                            if (StringUtil.isNotEmpty(anchor_userid)) {
                                                GsonParser gsonParser = new GsonParser();
                                                boolean isUpdate = false;
                                                String tempStr = PreferenceManager2.getInstance().getString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), "");
                                                List<String> saveNoticeList;
                                                if (StringUtil.isNotEmpty(tempStr)) {
                                                    saveNoticeList = (List<String>) gsonParser.fromJson(tempStr, new TypeToken<List<String>>() {
                                                    }.getType());
                                                    if (saveNoticeList != null) {
                                                        if (saveNoticeList.contains(anchor_userid)) {
                                                            isUpdate = true;
                                                        } else {
                                                            continue;
                                                        }
                                                    } else {
                                                        continue;
                                                    }
                                                } else {
                                                    continue;
                                                }

                                                saveNoticeList.remove(anchor_userid);
                                                tempStr = "";
                                                if (ListUtils.isNotEmpty(saveNoticeList)) {
                                                    tempStr = gsonParser.toJson(saveNoticeList);
                                                }
                                                PreferenceManager2.getInstance().putString("privatelive_SP_PRIVATE_LIVE_NOTICE" + AppSession.getInstance().getUserId(), tempStr);
                                                if (isUpdate) {
                                                    EventMessage eventMessage = new EventMessage<String>("privatelive_EVENT_CODE_007");
                                                    EventBus2.getInstance().sendEvent(eventMessage);
                                                    RxEventBus.getInstance().post(DiscoverFragment.class.getName(), new EventMsg<>(8, null));
                                                }
                                            }
                                        }
                                        // 私密直播End
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

}
