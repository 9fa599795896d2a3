/*
 * Turns the current user's profile and outgoing ChatMessage objects into JSON strings for the
 * Dorrerel channel, and turns incoming channel text back into ChatMessage objects. The builders
 * read the logged-in user from ApplicationBase on every call, so they expect a user to be set.
 * Many of them wrap the payload as cmd, MsgType, Lon, Lat, MsgID and Message, with a userExt
 * object made by buildPropertys whose content also depends on the static familyMode and topEnabled
 * flags. Several builders change the message they are given, filling its UserExt with avatar,
 * frame, face number and chat background before serialising it. Parsing maps the MsgType to a
 * commType and state, and records at-me, medal and gift hints in preferences; a JSONException
 * inside a string builder gives a null result.
 */
package com.obdario.chat.floating;

import android.text.TextUtils;

import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.gson.Gson;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.db.GiftDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.utils.ChatLogUtils;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.chat.view.VideoCallView;
import com.obdario.common.entity.PropertysBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.MedalRoomMessage;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSetApi;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.network.api.NetworkUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.base.db.UserSetDao;
import com.obdario.user.model.UserInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds, sends and parses chat messages exchanged over the Dorrerel messaging channel.
 */
public class ChatMessageManager {
    /**
     * Static flag shared by every caller and read by buildPropertys. Value 1 adds the user's
     * family level and name as a "family" object, value 0 allows the "user_nameplate_icon" entry,
     * and any other value allows neither, so it must be set before a userExt is built.
     */
    public static int familyMode;
    /**
     * Static switch read by buildPropertys. Only when it is true and the commType is 7 does a
     * userExt get top "1" together with a ts in seconds; in every other case top is "2".
     */
    public static boolean topEnabled;
    /**
     * Radius in kilometres used by getDistance, so distances come out in kilometres.
     */
    private static double earthRadius = 6378.137;

    /**
     * Builds a ClientMsg JSON of the given MsgType from the message's name, id, body and file
     * length, plus the current location and a userExt from buildUserExt that carries the two
     * warning tip texts. A JSONException leaves json null, so null is returned.
     */
    public static String buildWarningMessage(ChatMessage message, String messageId, String smallWindowContent, String toContent) {
        String json = null;
        try {
            // The location array is read as latitude at index 0 and longitude at index 1; every
            // builder here uses the same layout.
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", messageId);
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", message.getBody());
            msgJson.put("filelength", message.getFileLength());
            // When the user_count_invisible status is "1" the honor is dropped, so buildUserExt
            // gets an empty wealth and adds no wealth_ entry.
            UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
            JSONObject userExtJson = buildUserExt("", "", null, null, null, "", xingguanData == null ? "" : xingguanData.getLevel(), "", "", "", "", null);
            // The two tip texts go into the userExt object, not the top level, so the receiver
            // finds them beside the propertys array.
            userExtJson.put("warning_small_window_tips", smallWindowContent);
            userExtJson.put("warning_to_tips", toContent);
            msgJson.put("userExt", userExtJson);
            json = msgJson.toString();
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Returns the user shown by the open NewChatActivity, or null when no such screen exists;
     * setUserChatBg uses it to update that screen's user in place.
     */
    private static UserInfo getChatActivityUser() {
        NewChatActivity instance = NewChatActivity.getInstance();
        return instance == null ? null : instance.getUserInfo();
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of earthRadius kilometres.
     * Example: from (0, 0) to (0, 1) the longitude difference b is about 0.0174533 rad, sin(b/2)
     * about 0.0087265, so the central angle is about 0.0174533 rad and the result is about
     * 111.3195 km.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        double radLat1 = toRadians(lat1);
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);
        // Multiplying by 10000 before Math.round and dividing by 10000.0 keeps four decimal
        // places; for example 111.31949 km becomes 111.3195.
        double v = Math.round(Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2))) * 2 * earthRadius * 10000) / 10000.0;
        return v;
    }

    /**
     * 通过KEY直接从KEY中截串
     *
     * @return 如果截串失败返回空字符串
     */
    private static String getRoomIdFromKey(String key) {
        // The empty string is the result whenever the key is blank or has too few parts.
        String roomId = "";
        if (StringUtil2.isNotBlank(key)) {
            // Splitting "roomchat_123_abc" on "_" gives three parts and returns "123";
            // "roomchat_123" has only two parts, so the empty string is returned even though an id
            // follows the first underscore.
            String[] split = key.split("_");
            if (split != null && split.length > 2) {
                roomId = split[1];
            }
        }
        return roomId;
    }

    /**
     * A message with a non-zero retract value gets state 6, any other gets 5; parseReceivedMessage
     * uses this for Text, LongText, Image and PrivateImage.
     */
    private static void setSentState(ChatMessage message) {
        if (CommonUtils.getRetractValue(message) != 0) {
            message.setState(6);
        } else {
            message.setState(5);
        }
    }

    /**
     * Same retract test as setSentState, but the non-retracted state is 0; parseReceivedMessage
     * uses this for Video and Sound.
     */
    private static void setReceivedState(ChatMessage message) {
        if (CommonUtils.getRetractValue(message) != 0) {
            message.setState(6);
        } else {
            message.setState(0);
        }
    }

    /**
     * True only when the message-list config exists and enables chat backgrounds; it gates both
     * setChatBgInExt and the chat_message_bg entry written by buildClientMsgWithVipAndPendant.
     */
    private static boolean isChatBgEnabled() {
        return ApplicationBase.getMsgListCfg() != null && ApplicationBase.getMsgListCfg().isChatMessageBgEnabled();
    }

    /**
     * Compares with the logged-in user's id; toUserID must not be null, which setUserChatBg checks
     * before calling.
     */
    private static boolean isCurrentUser(String toUserID) {
        return ApplicationBase.getCurrentUserInfo() != null && toUserID.equals(ApplicationBase.getCurrentUserInfo().getUserid());
    }

    /**
     * Parses one incoming channel text into a ChatMessage addressed to the stored current user id.
     * Only cmd ClientMsg and missed_call yield a message; any other cmd, and a failure before the
     * message object exists, give null. A failure after that is logged and the partly filled
     * message is still returned.
     */
    public static ChatMessage parseReceivedMessage(String msg, String from) {
        // Four-character senders starting with 8 are folded into the single id "8000"; for example
        // "8123" becomes "8000".
        if (from != null && from.length() == 4
                && from.charAt(0) == '8') {//客服
            from = "8000";
        }
        // Four-character senders starting with 9 become "9000" except "9002", which is kept; for
        // example "9005" becomes "9000".
        if (from != null && from.length() == 4
                && from.charAt(0) == '9') {//官方
            from = !"9002".equals(from) ? "9000" : from;
        }
        String msgType;
        String msgContent;
        ChatMessage chatMessage = null;
        long filelength;
        String showName;
        try {
            // Only the text from the first "{" to the last "}" is parsed, so any prefix or suffix
            // around the JSON is dropped; text without a "{" makes substring throw and the method
            // returns null.
            int indexOf = msg.indexOf("{");
            int lastIndexOf = msg.lastIndexOf("}");
            msg = msg.substring(indexOf, lastIndexOf + 1);
            JSONObject jsonObject = new JSONObject(msg);
            // getString throws when cmd is missing, so such text ends in the catch with a null
            // result.
            String command = jsonObject.getString("cmd");
            if (!"ClientMsg".equals(command)) {
                // A missed call becomes a message only when data holds call_type; otherwise
                // chatMessage stays null and null is returned.
                if ("missed_call".equals(command)) {
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("call_type")) {
                            String call_type = data.getString("call_type");
                            // The recipient is the user id stored in SharePreferenceHelp, not the
                            // ApplicationBase user object.
                            String currentUser = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
                            // The id is the stored user id followed by the current millis; for
                            // example user "42" at 1000 ms gives "421000".
                            String msgID = currentUser + System.currentTimeMillis();
                            chatMessage = new ChatMessage();
                            // The three video call types map to commType 16 and the three
                            // single-letter types to commType 3, each with a fixed body text; any
                            // other call_type leaves commType and body unset, yet the message is
                            // still returned.
                            if ("video".equals(call_type)) {
                                chatMessage.setCommType(16);
                                chatMessage.setBody("一对一视频");
                            } else if ("video_match".equals(call_type)) {
                                chatMessage.setCommType(16);
                                chatMessage.setBody("一对一视频");
                            } else if ("video_dating".equals(call_type)) {
                                chatMessage.setCommType(16);
                                chatMessage.setBody("一对一视频");
                            } else if ("N".equals(call_type)) {
                                chatMessage.setCommType(3);
                                chatMessage.setBody("一对一语音");
                            } else if ("R".equals(call_type)) {
                                chatMessage.setCommType(3);
                                chatMessage.setBody("一对一语音");
                            } else if ("V".equals(call_type)) {
                                chatMessage.setCommType(3);
                                chatMessage.setBody("一对一语音");
                            }
                            chatMessage.setMsgID(msgID);
                            // Missed calls always get state 5, with no retract test.
                            chatMessage.setState(5);
                            chatMessage.setMsgSendType("receiver");
                            chatMessage.setFromUserid(from);
                            chatMessage.setToUserid(currentUser);
                            chatMessage.setCreateTime(System.currentTimeMillis());
                            // The callid is kept by ChatStateManager under the generated message
                            // id with the tag "av_call", so it can be looked up again from this
                            // message.
                            if (data.has("callid")) {
                                String callid = data.optString("callid");
                                ChatStateManager.getInstance().saveExtraValue(chatMessage.getMsgID(), callid, "av_call");
                            }
                        }
                    }
                }
                return chatMessage;
            }
            // From here the cmd is ClientMsg; MsgType, MsgID and Message are required, and a
            // missing one throws into the catch, which returns the message with only the fields
            // set so far.
            chatMessage = new ChatMessage();
            msgType = jsonObject.getString("MsgType");
            String msgID = jsonObject.getString("MsgID");
            msgContent = jsonObject.getString("Message");
            // is_chatters is copied only when present, so the field keeps its default otherwise.
            if (jsonObject.has("is_chatters")) {
                chatMessage.setIs_chatters(jsonObject.getString("is_chatters"));
            }
            showName = "";

            // Lower-case "tips" fills the tip content and capitalised "Tips" fills a separate
            // field; both keys are optional and may both be present.
            if (jsonObject.has("tips")) {
                chatMessage.setTipContent(jsonObject.getString("tips"));
            }

            if (jsonObject.has("Tips")) {
                chatMessage.setTips(jsonObject.getString("Tips"));
            }
            if (jsonObject.has("nickname")) {
                showName = jsonObject.getString("nickname");
            }
            // Optional fields default to 0 or an empty name, so a sparse payload still parses.
            filelength = 0;
            if (jsonObject.has("filelength")) {
                filelength = jsonObject.getLong("filelength");
            }

            double lon = 0, lat = 0;
            if (jsonObject.has("Lon")) {
                lon = jsonObject.getDouble("Lon");
            }
            if (jsonObject.has("Lat")) {
                lat = jsonObject.getDouble("Lat");
            }

            if (jsonObject.has("userExt")) {
                if (command.equals("AskForGift")) {
                    JSONObject json_userExt = jsonObject.optJSONObject("userExt");
                    String gift = json_userExt.optString("gift");
                    if (!StringUtil2.isEmpty2(gift)) {
                        Gson gson = new Gson();
                        UserExt userExt = gson.fromJson(gift, UserExt.class);
                        if (null != userExt) {
                            chatMessage.setUserExt(userExt);
                        }
                    }
                } else {
                    // The userExt object is mapped onto UserExt with Gson and attached before the
                    // MsgType switch, because the LongText medal check and the Tips branch below
                    // work with it.
                    JSONObject json_userExt = jsonObject.optJSONObject("userExt");
                    if (json_userExt != null) {
                        Gson gson = new Gson();
                        UserExt userExt = gson.fromJson(json_userExt.toString(), UserExt.class);
                        if (null != userExt) {
                            chatMessage.setUserExt(userExt);
                        }
                    }
                }

            }

            // Room and family senders carry the room id inside the key; it must be set here,
            // before the switch, since the LongText and gift branches key their preference writes
            // on getRoomID(). A null from throws at this point and lands in the catch.
            if (from.startsWith("roomchat")) {//直播间与家族消息
                String rid = getRoomIdFromKey(from);//直播RoomIdd从KEY中截串
                if (StringUtil2.isNotBlank(rid)) {
                    chatMessage.setRoomID(rid);
                }
            }
            chatMessage.setLat(lat);
            chatMessage.setLon(lon);
            // commType stays 0 and the state keeps its default unless a branch below sets them, so
            // an unknown MsgType is stored with commType 0.
            int commType = 0;
            // Each test asks whether the literal ends with msgType, so an exact type name matches;
            // a tail of a name also matches, e.g. "ext" selects Text, and an empty msgType selects
            // this first branch with commType 20.
            if ("entering".endsWith(msgType)) {
                commType = 20;
            } else if ("Text".endsWith(msgType)) {
                commType = 0;
                setSentState(chatMessage);
            } else if ("AskForGift".endsWith(msgType)) {
                commType = 18;
                chatMessage.setFileLength(filelength);
                chatMessage.setState(5);
            } else if ("RedPacket".endsWith(msgType)) { //红包
                commType = 17;
                // A red packet starts with local file name "unplay"; the gift branch uses the same
                // field with "played" and "unplay".
                chatMessage.setLocalFileName("unplay");
                chatMessage.setState(5);
            } else if ("LongText".endsWith(msgType)) {
                setSentState(chatMessage);
                JSONArray json_array = null;
                // Forward lists the user ids mentioned. A match with the current user sets isatme
                // "1" and, for a room message, stores "0" under the
                // family_key_recentmsg_atme_receivegift_<room>_<user> preference key; the loop
                // stops at the first match, and an element that is not a String throws into the
                // outer catch.
                if (jsonObject.has("Forward")) {
                    try {
                        json_array = jsonObject.optJSONArray("Forward");
                    } catch (Exception e2) {
                        json_array = null;
                    }

                    if (json_array != null && ApplicationBase.getCurrentUserInfo() != null) {
                        for (int i = 0; i < json_array.length(); i++) {
                            String userid = (String) json_array.get(i);
                            if (StringUtil2.isNotBlank(userid) && userid.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                                chatMessage.setIsatme("1");
                                if (StringUtils2.isNotEmpty(chatMessage.getRoomID())) {//是有效的ID，说明这是群消息
                                    PreferenceManager2.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + AppSession.getInstance().getUserId(), "0");
                                }
                                break;
                            }

                        }
                    }
                }
                // For room messages, a medal message whose receive_uid is the current user stores
                // "3" under the same preference key, overwriting an at-me "0" written just above;
                // it needs the userExt parsed earlier.
                if (!StringUtils2.isBlank(chatMessage.getRoomID())) {
                    boolean isMedal = ChatMessageUtils.isMedalMessage(chatMessage, false);
                    if (isMedal) {
                        MedalRoomMessage medalInfo = chatMessage.getUserExt().getMedal_info();
                        if (StringUtils2.isNotEmpty(medalInfo.getReceive_uid()) && medalInfo.getReceive_uid().equals(AppSession.getInstance().getUserId())) {//该勋章是由我佩戴
                            PreferenceManager2.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + AppSession.getInstance().getUserId(), "3");
                        }
                    }
                }
                // LongText gets commType 7, the value the builders treat specially for Forward
                // lists, top handling and extras.
                commType = 7;
            } else if ("SincereWords".endsWith(msgType)) {
                commType = 11;
                chatMessage.setState(5);
            } else if ("Image".endsWith(msgType)) {
                commType = 1;
                setSentState(chatMessage);
            } else if ("Video".endsWith(msgType)) {
                commType = 10;
                setReceivedState(chatMessage);
            } else if ("PrivateImage".endsWith(msgType)) {
                commType = 9;
                setSentState(chatMessage);
            } else if ("Sound".endsWith(msgType)) {
                commType = 2;
                setReceivedState(chatMessage);
            } else if ("gift".endsWith(msgType)) {
                commType = 6;
                chatMessage.setState(5);
                // A non-blank accostText marks the gift "played" and keeps the text; otherwise it
                // is "unplay".
                if (jsonObject.has("accostText") && !StringUtil2.isBlank(jsonObject.getString("accostText"))) {
                    chatMessage.setLocalFileName("played");
                    chatMessage.setAccostText(jsonObject.getString("accostText"));
                } else {
                    chatMessage.setLocalFileName("unplay");
                }
                // For a room gift the Message body is parsed as a ChatRoomGift, and when its
                // Forward list holds the current user, "2" is stored under the same preference
                // key. Both the family room from getFamilyMessageRoomId and other rooms run this
                // test, and parse errors are ignored.
                if (!StringUtils2.isBlank(chatMessage.getRoomID())) {
                    String myRoomId = ApplicationBase.getFamilyMessageRoomId();
                    if (StringUtils2.nullToEmpty(chatMessage.getRoomID()).equals(myRoomId)) {
                        try {
                            ChatRoomGift gift = GiftDao.parseChatRoomGift(jsonObject.optString("Message"));
                            if (gift != null && gift.getGift() != null) {
                                if (CollectionUtils.isNotEmpty(gift.getForward()) && gift.getForward().contains(AppSession.getInstance().getUserId())) {
                                    PreferenceManager2.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + AppSession.getInstance().getUserId(), "2");
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            ChatRoomGift gift = GiftDao.parseChatRoomGift(jsonObject.optString("Message"));
                            if (gift != null && gift.getGift() != null) {
                                if (CollectionUtils.isNotEmpty(gift.getForward()) && gift.getForward().contains(AppSession.getInstance().getUserId())) {
                                    PreferenceManager2.getInstance().putString("family_key_recentmsg_atme_receivegift_" + chatMessage.getRoomID() + "_" + AppSession.getInstance().getUserId(), "2");
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }


            } else if ("flower".endsWith(msgType)) {
                commType = 5;
                chatMessage.setState(5);
            } else if ("Tips".endsWith(msgType)) {
                // Tips are stored with state 6. When the Message body is itself JSON with type
                // "optimal", the userExt parsed earlier is replaced by a new one that has only the
                // "red" property and the live_best_red_tag copied from the payload's userExt.
                commType = 8;
                chatMessage.setState(6);
                JSONObject jsonObject1 = JsonUtils.parseJson(msgContent, false);
                if (jsonObject1 != null) {
                    String type = jsonObject1.optString("type");
                    if (StringUtil2.isNotBlank(type) && "optimal".equals(type)) {
                        UserExt userExt = new UserExt();
                        ArrayList<String> propertys = new ArrayList<>();
                        propertys.add("red");
                        userExt.propertys = propertys;
                        JSONObject json_userExt = jsonObject.optJSONObject("userExt");
                        if (json_userExt != null) {
                            GsonParser gsonParser = new GsonParser();
                            UserExt mUserExt = gsonParser.parse(json_userExt.toString(), UserExt.class);
                            if (null != mUserExt) {
                                userExt.setLive_best_red_tag(mUserExt.getLive_best_red_tag());
                            }
                        }
                        chatMessage.setUserExt(userExt);
                    }
                }
            } else if ("activity".endsWith(msgType)) {
                // activity messages get commType 12 and state 5.
                commType = 12;
                chatMessage.setState(5);
            }

            // Common fields are set after the switch, so the file length here overwrites the
            // AskForGift value with the same number, and every received message is stamped with
            // the local receive time.
            String currentUser = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            chatMessage.setMsgID(msgID);
            chatMessage.setCommType(commType);
            chatMessage.setMsgSendType("receiver");
            chatMessage.setFileLength(filelength);
            chatMessage.setBody(msgContent);
            chatMessage.setShowName(showName);
            chatMessage.setFromUserid(from);
            chatMessage.setToUserid(currentUser);
            chatMessage.setCreateTime(System.currentTimeMillis());
        } catch (Exception e) {
            // The partly built message is logged with the error and then returned; callers get
            // null only when the failure came before the ChatMessage existed.
            ChatLogUtils.logError(e.getLocalizedMessage(), chatMessage);
        }
        return chatMessage;
    }

    /**
     * Chooses the chat background. The current user's own chat_message_bg, or "" when absent, is
     * the fallback. A null message or a room message always gets the fallback; when sending, a
     * non-empty chatMessageBg wins; when receiving, a non-empty background in the message's
     * UserExt wins. Example: sending with chatMessageBg "" gives the user's own value.
     */
    private static String resolveChatBg(ChatMessage message, String chatMessageBg, boolean isSend) {
        String bgImage = ApplicationBase.getCurrentUserInfo() == null ? "" : StringUtils2.nullToEmpty(ApplicationBase.getCurrentUserInfo().getChat_message_bg());
        if (message == null || StringUtils2.isNotEmpty(message.getRoomID())) {
            return bgImage;
        }
        if (isSend) {
            return StringUtils2.isNotEmpty(chatMessageBg) ? chatMessageBg : bgImage;
        }
        if (message.getUserExt() != null && StringUtils2.isNotEmpty(message.getUserExt().getChat_message_bg())) {
            return message.getUserExt().getChat_message_bg();
        }
        return bgImage;
    }

    /**
     * Stores a peer's background on the user of the open chat screen, only when targetUid is
     * non-empty, chatMessageBg is non-null and the target is not the current user; an empty string
     * is still stored. Nothing changes when no chat screen is open or it shows another user.
     */
    public static void setUserChatBg(String targetUid, String chatMessageBg) {
        if (StringUtils2.isEmpty(targetUid) || null == chatMessageBg || isCurrentUser(targetUid)) {
            return;
        }
        UserInfo u = getChatActivityUser();
        if (u != null && targetUid.equals(u.getUserid())) {
            u.setChat_message_bg(chatMessageBg);
        }
    }

    /**
     * A ReadMsg is not sent when sending read messages is disabled on the device; 0 is returned
     * without calling DorrerelInterface.
     */
    public static int sendDorrerelMessage(String messageId, String message, String toUid) {
        AppLogs.e("ChatMessageManager", "msgType==" + messageId);
        if ("ReadMsg".equals(messageId)) {
            if (!DeviceHelper.isSendReadMessageEnabled()) {
                return 0;
            }
        }
        // Other types, and ReadMsg when sending read messages is enabled, return whatever
        // DorrerelInterface.sendMessage returns.
        return DorrerelInterface.sendMessage(messageId, message, toUid);
    }

    /** Sends a built message of that type; the same as sendDorrerelMessageByType. */
    public static int sendMessage(String messageId, String message, String toUid) {
        return sendDorrerelMessageByType(messageId, message, toUid);
    }

    /** The ClientMsg JSON of the message, as buildClientMsgJson builds it. */
    public static String buildMessage(ChatMessage message, String messageId, String isChatters) {
        return buildClientMsgJson(message, messageId, isChatters);
    }

    /**
     * Unlike sendDorrerelMessage, this path has no ReadMsg gate and writes no log line.
     */
    public static int sendDorrerelMessageByType(String messageId, String message, String toUid) {
        return DorrerelInterface.sendMessageByType(messageId, message, toUid);
    }

    /**
     * Writes bgImage into the message's UserExt, creating one when missing. It does nothing
     * without a logged-in user, when backgrounds are disabled, or for an empty image, so an
     * existing background is never overwritten with an empty value.
     */
    private static void setChatBgInExt(ChatMessage message, String bgImage) { // Inject default or custom chat background into extension.
        if (message == null || ApplicationBase.getCurrentUserInfo() == null || !isChatBgEnabled()) {
            return;
        }
        if (StringUtils2.isEmpty(bgImage)) {
            return;
        }
        if (message.getUserExt() == null) {
            UserExt userExt = new UserExt();
            userExt.setChat_message_bg(bgImage);
            message.setUserExt(userExt);
            return;
        }
        message.getUserExt().setChat_message_bg(bgImage);
    }

    /**
     * Copies the sender's profile into the message's UserExt before it is serialised, creating the
     * UserExt when first needed. After the avatar step it reads the current user without a null
     * check, so a logged-in user is required.
     */
    private static void fillUserInfo(ChatMessage message) {
        // The avatar is added only when ApplicationBase allows sending it; otherwise an avatar
        // already in the UserExt is left as it is.
        if (ApplicationBase.isSendHeaderEnabled()) {
            if (message.getUserExt() == null) {
                UserExt userExt = new UserExt();
                userExt.avatar = ApplicationBase.getCurrentUserInfo().getAvatar();
                message.setUserExt(userExt);
            } else {
                message.getUserExt().avatar = ApplicationBase.getCurrentUserInfo().getAvatar();
            }
        }
        //头像框
        if (StringUtils2.isNotEmpty(message.getRoomID()) && (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image()) || StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim()))) {
            if (message.getUserExt() == null) {
                UserExt userExt = new UserExt();
                if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image())) {
                    userExt.setAvatar_frame_image(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image());
                }
                if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim())) {
                    userExt.setAvatar_frame_image_anim(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim());
                }
                message.setUserExt(userExt);
            } else {
                if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image())) {
                    message.getUserExt().setAvatar_frame_image(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image());
                }
                if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim())) {
                    message.getUserExt().setAvatar_frame_image_anim(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim());
                }
            }
        }
        //数字ID
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getFace_num())) {
            if (message.getUserExt() == null) {
                UserExt userExt = new UserExt();
                userExt.setFace_num(ApplicationBase.getCurrentUserInfo().getFace_num());
                message.setUserExt(userExt);
            } else {
                message.getUserExt().setFace_num(ApplicationBase.getCurrentUserInfo().getFace_num());
            }
        }
        // Ends by applying the receive-side background choice: for a non-room message the UserExt
        // background, if any, else the user's own; a room message gets the user's own value.
        applyDefaultChatBg(message);
    }

    /**
     * Builds the userExt JSON shared by most builders: a "propertys" array of "name_value" strings
     * plus named fields. Entries depend on the current user, the UserSet stored for that user, and
     * the static familyMode and topEnabled flags. The current user must be set, since several
     * reads have no null check.
     */
    public static JSONObject buildPropertys(int commType, String visitant, String role, String anim, String barrage, String avatar, String star, String wealth, String charm, String live, String page, String isSay, PropertysBean propertysBean) throws JSONException {
        JSONObject userExt = new JSONObject();
        JSONArray propertys = new JSONArray();
        // Noble and super-number levels are always present, as a number passed through
        // StringUtil2.parseIntOrZero or as 0; for example level "5" gives "nobleLevel_5", and a
        // missing level gives "nobleLevel_0".
        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getNobility_info() != null && ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level() != null) {
            propertys.put("nobleLevel_" + StringUtil2.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()));
        } else {
            propertys.put("nobleLevel_" + 0);
        }
        if (ApplicationBase.getCurrentUserInfo() != null && StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getSuper_num_level())) {
            propertys.put("superNumLevel_" + StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getSuper_num_level()));
        } else {
            propertys.put("superNumLevel_" + 0);
        }

        // Wealth, charm and live are added only when non-blank and not "0"; for example wealth "3"
        // adds "wealth_3", while wealth "0" adds nothing.
        if (!StringUtil2.isBlank(wealth) && !"0".equals(wealth)) {
            propertys.put("wealth_" + wealth);
        }
        if (!StringUtil2.isBlank(charm) && !"0".equals(charm)) {
            AppLogs.e("Jordan", "加入的是魅力值:" + charm);
            propertys.put("charm_" + charm);
        }
        if (!StringUtil2.isBlank(live) && !"0".equals(live)) {
            AppLogs.e("Jordan", "加入的是星光值:" + live);
            propertys.put("live_" + live);
        }
        // The watch-angel entry comes only from the PropertysBean, so a null bean adds none.
        if (propertysBean != null && !TextUtils.isEmpty(propertysBean.getWatchAngel())) {
            propertys.put("watchAngel_" + propertysBean.getWatchAngel());
        }
        if (!StringUtil2.isBlank(visitant)) {
            propertys.put("visitant_" + visitant);
        }
        // The stored user settings are read once and used by both invisibility entries below.
        UserSet userSetCfg = UserSetDao.getUserSet(ApplicationBase.getCurrentUserInfo().getUserid());
        // An invisibility entry is 1 only for nobility level 3 or more together with the stored
        // setting "1"; for example level 2 with live_invisible "1" still gives "liveInvisible_0".
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtil2.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3 && userSetCfg != null && "1".equals(userSetCfg.live_invisible)) {
            propertys.put("liveInvisible_" + 1);
        } else {
            propertys.put("liveInvisible_" + 0);
        }
        if (ApplicationBase.userInfo != null && ApplicationBase.userInfo.getNobility_info() != null && ApplicationBase.userInfo.getNobility_info().getNobility_level() != null && StringUtil2.parseIntOrZero(ApplicationBase.userInfo.getNobility_info().getNobility_level()) >= 3 && userSetCfg != null && "1".equals(userSetCfg.chatroom_invisible)) {
            propertys.put("chatroomInvisible_" + 1);
        } else {
            propertys.put("chatroomInvisible_" + 0);
        }
        if (!StringUtil2.isBlank(role)) {
            propertys.put("role_" + role);
        }
        if (!StringUtil2.isBlank(star)) {
            propertys.put("star_" + star);
        }
        // Age and gender are added only when non-blank and come from the current user, not from
        // the arguments.
        if (!StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAge())) {
            propertys.put("age_" + ApplicationBase.getCurrentUserInfo().getAge());
        }
        if (!StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getGender())) {
            propertys.put("gender_" + ApplicationBase.getCurrentUserInfo().getGender());
        }
        // The property strings keep the order in which they were added above.
        userExt.put("propertys", propertys);

        // nobility_level is sent as the raw level string, or "0" when no level is known, unlike
        // the integer used inside propertys.
        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getNobility_info() != null && ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level() != null) {
            userExt.put("nobility_level", ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level());
        } else {
            userExt.put("nobility_level", "0");
        }
        if (!StringUtil2.isBlank(anim)) {
            userExt.put("anim", anim);
        }
        if (!StringUtil2.isBlank(barrage)) {
            userExt.put("barrage", barrage);
        }
        if (!StringUtil2.isBlank(avatar)) {
            userExt.put("avatar", avatar);
        }
        // A family object is added only in familyMode 1 and only when the user's family has a
        // non-blank id.
        if (ApplicationBase.getCurrentUserInfo().getFamily() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getFamily().getId()) && ChatMessageManager.familyMode == 1) {
            JSONObject familyObj = new JSONObject();
            familyObj.put("level", ApplicationBase.getCurrentUserInfo().getFamily().getLevel());
            familyObj.put("name", ApplicationBase.getCurrentUserInfo().getFamily().getName());
            userExt.put("family", familyObj);
        }
        // The vehicle object carries the car's id, gift type and name when the user has a car.
        if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getCar() != null) {
            JSONObject carObj = new JSONObject();
            carObj.put("id", ApplicationBase.getCurrentUserInfo().getCar().getId());
            carObj.put("gifttype", ApplicationBase.getCurrentUserInfo().getCar().getGifttype());
            carObj.put("carname", ApplicationBase.getCurrentUserInfo().getCar().getCarname());
            userExt.put("vehicle", carObj);
        }

        // Only commType 7 with topEnabled gives top "1" with ts in whole seconds, e.g. 1234567 ms
        // gives 1234; buildUserExt passes 0 and so always gives top "2".
        if (ChatMessageManager.topEnabled && 7 == commType) {
            userExt.put("top", "1");
            userExt.put("ts", System.currentTimeMillis() / 1000);
        } else {
            userExt.put("top", "2");
        }
        // maskshow is read from the static VideoCallView.ownMaskShow, so it carries the value that
        // field holds at build time.
        if (!StringUtil2.isBlank(VideoCallView.ownMaskShow)) {
            userExt.put("maskshow", VideoCallView.ownMaskShow);
        }
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image())) {
            userExt.put("avatar_frame_image", ApplicationBase.getCurrentUserInfo().getAvatar_frame_image());
        }
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim())) {
            userExt.put("avatar_frame_image_anim", ApplicationBase.getCurrentUserInfo().getAvatar_frame_image_anim());
        }
        // The ring icon is sent under "ring_icon" but read from the user's list ring icon.
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getList_ring_icon())) {
            userExt.put("ring_icon", ApplicationBase.getCurrentUserInfo().getList_ring_icon());
        }
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getCar_new_icon())) {
            userExt.put("car_new_icon", ApplicationBase.getCurrentUserInfo().getCar_new_icon());
        }
        // The nameplate icon needs familyMode 0 while the family object needs familyMode 1, so a
        // userExt never carries both.
        if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getUser_nameplate_icon()) && ChatMessageManager.familyMode == 0) {
            userExt.put("user_nameplate_icon", ApplicationBase.getCurrentUserInfo().getUser_nameplate_icon());
        }
        AppLogs.e("ChatMessageManager", userExt.toString());
        return userExt;

    }

    /**
     * Same as buildPropertys with commType 0, so top is always "2" and no ts is added.
     */
    public static JSONObject buildUserExt(String visitant, String role, String anim, String barrage, String avatar, String star, String wealth, String charm, String live, String page, String isSay, PropertysBean propertysBean) throws JSONException {
        return buildPropertys(0, visitant, role, anim, barrage, avatar, star, wealth, charm, live, page, isSay, propertysBean);
    }

    /**
     * Applies the receive-side choice of resolveChatBg to the message's UserExt.
     */
    public static void applyDefaultChatBg(ChatMessage message) {
        String bgImage = resolveChatBg(message, null, false);
        setChatBgInExt(message, bgImage);
    }

    /**
     * Applies the send-side choice, where a non-empty chatMessageBg overrides the user's own
     * background for a non-room message.
     */
    public static void applyChatBg(ChatMessage message, String chatMessageBg) {
        String bgImage = resolveChatBg(message, chatMessageBg, true);
        setChatBgInExt(message, bgImage);
    }

    /**
     * Same checks as setUserChatBg; only the screen's user object changes.
     */
    public static void updateChatBg(String targetUid, String chatMessageBg) {
        setUserChatBg(targetUid, chatMessageBg);
    }

    /**
     * Builds the private gift message with no role and no PropertysBean; the null role reaches
     * buildUserExt, where a blank role adds no role_ entry.
     */
    public static String buildGiftJson(ChatMessage message) {
        return buildGiftMsg(message, null, null, null, null, null, null);
    }

    /**
     * An empty forward means no Forward list and no at-all flag, and isSend false leaves top to
     * the extras below.
     */
    public static String buildClientMsgWithBean(ChatMessage message, String messageId, String role, PropertysBean propertysBean) {
        return buildClientMsgWithVipAndPendant(message, messageId, role, "", propertysBean, false);
    }

    /**
     * Builds a ClientMsg with a buildPropertys userExt and, for commType 7, copies the message's
     * extras into it. message.getChatSettingBean() and the current user must be non-null. A
     * JSONException, including a forward that is not valid JSON array content, gives null.
     */
    public static String buildClientMsgWithVipAndPendant(ChatMessage message, String messageId, String role, String forward, PropertysBean propertysBean, boolean isSend) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", messageId);
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("filelength", message.getFileLength());

            boolean isAtAll = false;
            // Forward is used only for commType 7 at-messages; "999", with or without quotes,
            // means everyone and sets is_at_all instead of a list. Otherwise forward must be
            // comma-separated JSON values, e.g. "12","34" becomes ["12","34"].
            if (message.getCommType() == 7 && StringUtil2.isNotBlank(forward) && ChatMessageUtils.isAtMessage(message)) {
                if ("999".equals(forward) || "\"999\"".equals(forward)) {
                    isAtAll = true;
                } else {
                    msgJson.put("Forward", new JSONArray("[" + forward + "]"));
                }
            }

            msgJson.put("Message", message.getBody());
            String wealth;
            String charm;
            // Wealth and charm levels are sent only when the chat setting shows
            // user_count_invisible 0; otherwise both are empty and no wealth_ or charm_ entry
            // appears.
            if (message.getChatSettingBean().getUser_count_invisible() == 0) {
                UserHonor tuhaoData = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                wealth = tuhaoData == null ? "" : StringUtils2.nullToEmpty(tuhaoData.getLevel());

                UserHonor charmData = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                charm = charmData == null ? "" : StringUtils2.nullToEmpty(charmData.getLevel());
            } else {
                wealth = "";
                charm = "";
            }


            JSONObject userExtJson = buildPropertys(message.getCommType(), "", role, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", wealth, charm, "", "0", "0", propertysBean);

            // topValue holds what buildPropertys wrote, "1" or "2", so it is never empty; each
            // isNotEmpty(topValue) test below therefore passes and resets top to "2".
            if (message.getCommType() == 7) {
                String topValue = userExtJson.optString("top");
                if (null != message.getUserExt() && null != message.getUserExt().getGame() && null != userExtJson) {
                    // A game extra sets top to "2"; so do a sticker image of type 1 or 2, airDrop
                    // and positionInfo, while h5Game and the later extras leave top as it was.
                    userExtJson.put("game", new JSONObject(new Gson().toJson(message.getUserExt().getGame())));
                    if (StringUtils2.isNotEmpty(topValue)) {
                        userExtJson.put("top", "2");
                    }
                }
                if (null != message.getUserExt() && null != message.getUserExt().getReply() && null != userExtJson) {
                    // A reply is copied as a nested object but does not change top or type.
                    userExtJson.put("reply", new JSONObject(new Gson().toJson(message.getUserExt().getReply())));
                }
                if (null != message.getUserExt() && (2 == message.getUserExt().getImage_type()
                        || 1 == message.getUserExt().getImage_type())) {
                    // Only image types 1 and 2 copy the image url, webp name, id and md5; any
                    // other type sends none of them.
                    userExtJson.put("image_type", message.getUserExt().getImage_type());
                    userExtJson.put("image_url", message.getUserExt().getImage_url());
                    userExtJson.put("webp_name", message.getUserExt().getWebp_name());
                    userExtJson.put("image_id", message.getUserExt().getImage_id());
                    userExtJson.put("image_md5", message.getUserExt().getImage_md5());
                    if (StringUtils2.isNotEmpty(topValue)) {
                        userExtJson.put("top", "2");
                    }
                }
                // Each extra from here on is serialised with GsonParser and parsed back into a
                // JSONObject, and "type" is set from the UserExt; since every copy writes the same
                // getType() value, the order does not change it.
                if (null != message.getUserExt() && null != message.getUserExt().getAirDrop() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String airJson = gsonParser.toJsonString(message.getUserExt().getAirDrop());
                    userExtJson.put("airDrop", new JSONObject(airJson));
                    userExtJson.put("type", message.getUserExt().getType());
                    if (StringUtils2.isNotEmpty(topValue)) {
                        userExtJson.put("top", "2");
                    }
                }
                if (null != message.getUserExt() && null != message.getUserExt().getPositionInfo() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getPositionInfo());
                    userExtJson.put("positionInfo", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                    if (StringUtils2.isNotEmpty(topValue)) {
                        userExtJson.put("top", "2");
                    }
                }
                if (null != message.getUserExt() && null != message.getUserExt().getH5Game() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getH5Game());
                    userExtJson.put("h5Game", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getSincerewords() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getSincerewords());
                    userExtJson.put("sincerewords", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getRedPacket() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getRedPacket());
                    userExtJson.put("redPacket", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getPat_info() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getPat_info());
                    userExtJson.put("pat_info", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getMedal_info() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getMedal_info());
                    userExtJson.put("medal_info", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getAsk_gift() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getAsk_gift());
                    userExtJson.put("ask_gift", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                if (null != message.getUserExt() && null != message.getUserExt().getMarry_info() && null != userExtJson) {
                    GsonParser gsonParser = new GsonParser();
                    String aJson = gsonParser.toJsonString(message.getUserExt().getMarry_info());
                    userExtJson.put("marry_info", new JSONObject(aJson));
                    userExtJson.put("type", message.getUserExt().getType());
                }
                // retract is copied only when non-zero, so a zero value is never sent.
                if (null != message.getUserExt() && message.getUserExt().retract != 0) {
                    userExtJson.put("retract", message.getUserExt().retract);
                }
                // When sending, top is forced to "2" regardless of topEnabled.
                if (isSend && StringUtils2.isNotEmpty(topValue)) {
                    userExtJson.put("top", "2");
                }
                //圈子@所有人的消息
                if (isAtAll) {
                    userExtJson.put("is_at_all", "1");
                }
            }
            // The receive-side background is written to chat_message_bg only when backgrounds are
            // enabled and it is non-empty, and the message's own UserExt gets the same value
            // through applyDefaultChatBg.
            String chatMessageBg = resolveChatBg(message, null, false);
            if (userExtJson != null && isChatBgEnabled() && StringUtils2.isNotEmpty(chatMessageBg)) {
                userExtJson.put("chat_message_bg", chatMessageBg);
                applyDefaultChatBg(message);
            }
            msgJson.put("userExt", userExtJson);

            json = msgJson.toString();
        } catch (JSONException ignored) {

        }
        return json;
    }

    /**
     * Builds a join_room command whose Message holds key (a blank key becomes "1"), roomid taken
     * from the message's toUserid, and data describing the current user with a userExt and an
     * honor object.
     */
    public static String buildJoinRoomMsg(ChatMessage message, String role, String key, String extRole, String anim, String star, PropertysBean propertysBean) {
        String json = null;
        try {
            ApplicationBase.getLocation();
            JSONObject objKey = new JSONObject();
            objKey.put("userid", message.getFromUserid());
            objKey.put("username", ApplicationBase.getCurrentUserInfo().getUsername());
            objKey.put("nickname", message.getShowName());
            objKey.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            objKey.put("gender", ApplicationBase.getCurrentUserInfo().getGender());
            objKey.put("age", ApplicationBase.getCurrentUserInfo().getAge());
            objKey.put("role", role);
            if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getNobility_info() != null && ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level() != null) {
                objKey.put("nobility_level", ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level());
            } else {
                objKey.put("nobility_level", "0");
            }
            // The wealth entry carries the tuhao level unless the invisibility status is "1".
            UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
            objKey.put("userExt", ChatMessageManager.buildUserExt("", extRole, anim, "", ApplicationBase.getCurrentUserInfo().getAvatar(), star, xingguanData == null ? "" : xingguanData.getLevel(), "", "", "0", "0", propertysBean));
            JSONObject honorJson = new JSONObject();
            // Gender "1" reports the tuhao honor and any other gender the charm honor; a missing
            // honor becomes level "0" with an empty name.
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                if (honor == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", honor.getLevel());
                    honorJson.put("name", honor.getName());
                }
            } else {
                UserHonor honor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                if (honor == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", honor.getLevel());
                    honorJson.put("name", honor.getName());
                }
            }
            objKey.put("honor", honorJson);

            JSONObject objMsg = new JSONObject();
            objMsg.put("key", StringUtil2.isBlank(key) ? "1" : key);
            objMsg.put("data", objKey);
            objMsg.put("roomid", message.getToUserid());

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "join_room");
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg);
            json = msgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Builds a kick_out command from the current user to the room in toUserid, naming one member.
     * The member is the body text after its last "_", e.g. "room_abc_12345" gives "12345"; a body
     * without "_" is used whole, and a null body throws a NullPointerException to the caller.
     */
    public static String buildKickOutMsg(ChatMessage message) {
        String kickOutMsg = null;
        try {
            JSONObject messageJson = new JSONObject();
            messageJson.put("From", ApplicationBase.getCurrentUserInfo().getUserid());
            messageJson.put("roomid", message.getToUserid());
            JSONArray members = new JSONArray();
            String username = message.getBody();
            members.put(username.substring(username.lastIndexOf("_") + 1));
            messageJson.put("Member", members);

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "kick_out");
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", messageJson);
            kickOutMsg = msgJson.toString();
        } catch (JSONException e) {
        }

        return kickOutMsg;
    }

    /**
     * Builds a room gift ClientMsg. The body must be JSON with gift, Type and Forward; a missing
     * one throws JSONException and gives null. The gift payload is re-sent as a string in Message,
     * not as a nested object.
     */
    public static String buildGiftMsgForRoom(ChatMessage message, String sayHelloWeather, String videoLevel, String isvip, String isanchor, String age, PropertysBean propertysBean) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject objJson = new JSONObject(message.getBody());
            JSONObject gift = objJson.getJSONObject("gift");
            String type = objJson.getString("Type");
            JSONArray json_array = new JSONArray(objJson.getJSONArray("Forward").toString());
            JSONArray arr = new JSONArray();
            // Forward entries are turned into strings, e.g. [123,"45"] becomes ["123","45"].
            for (int i = 0; i < json_array.length(); i++) {
                arr.put("" + json_array.get(i));
            }

            JSONObject objMsg = new JSONObject();
            objMsg.put("gift", gift);
            // giftNum is copied as a string together with a fixed version tag; sendType is copied
            // only when present.
            if (objJson.has("giftNum")) {
                objMsg.put("giftNum", objJson.getString("giftNum"));
                objMsg.put("version", "3.7.2");
            }
            objMsg.put("Forward", arr);
            if (objJson.has("sendType")) {
                objMsg.put("sendType", objJson.getString("sendType"));
            }
            objMsg.put("Type", type);
            // The avatar comes from the login info first, then from the current user, else it is
            // empty.
            if (ApplicationBase.getLoginInfo() != null && !StringUtil2.isBlank(ApplicationBase.getLoginInfo().getAvatar())) {
                objMsg.put("avatar", ApplicationBase.getLoginInfo().getAvatar());
            } else if (ApplicationBase.getCurrentUserInfo() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                objMsg.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            } else {
                objMsg.put("avatar", "");
            }

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", "gift");
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg.toString());

            JSONObject userJson = null;
            // Gender "1" sends the tuhao level as wealth. Others send the xingguang level as live
            // when it is 2 or more, e.g. "3" gives live_3, and otherwise put the tuhao level in
            // the charm slot. A non-numeric xingguang level throws NumberFormatException, which
            // the JSONException catch does not handle.
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor honor = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                userJson = buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", honor == null ? "" : honor.getLevel(), "", "", "0", "0", propertysBean);
            } else {
                UserHonor honor = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                XingguanEntity xingGuan = ApplicationBase.getCurrentUserInfo().getXingguang();
                if (xingGuan != null && !StringUtil2.isBlank(xingGuan.getLevel()) && Integer.parseInt(xingGuan.getLevel()) >= 2) {
                    userJson = buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", "", xingGuan.getLevel(), "0", "0", propertysBean);
                } else {
                    userJson = buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", honor == null ? "" : honor.getLevel(), "", "0", "0", propertysBean);
                }
            }
            // The receiver's nickname and avatar from the message's UserExt are added when
            // non-empty; userJson is never null here because buildUserExt always returns a new
            // object.
            if (message.getUserExt() != null) {
                UserExt messageUserExt = message.getUserExt();
                if (StringUtils2.isNotEmpty(messageUserExt.getAm_receive_nickname())) {
                    userJson.put("am_receive_nickname", messageUserExt.getAm_receive_nickname());
                }
                if (StringUtils2.isNotEmpty(messageUserExt.getAm_receive_avatar())) {
                    userJson.put("am_receive_avatar", messageUserExt.getAm_receive_avatar());
                }
            }
            msgJson.put("userExt", userJson);
            msgJson.put("filelength", message.getFileLength());

            json = msgJson.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Same layout and level rules as buildGiftMsgForRoom, but the avatar comes only from the
     * current user and no receiver fields are added.
     */
    public static String buildGiftMsg(ChatMessage message, String sayHelloWeather, String videoLevel, String isvip, String isanchor, String age, PropertysBean propertysBean) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject objJson = new JSONObject(message.getBody());
            JSONObject gift = objJson.getJSONObject("gift");
            String type = objJson.getString("Type");
            JSONArray json_array = new JSONArray(objJson.getJSONArray("Forward").toString());
            JSONArray arr = new JSONArray();
            for (int i = 0; i < json_array.length(); i++) {
                arr.put("" + json_array.get(i));
            }

            JSONObject objMsg = new JSONObject();
            objMsg.put("gift", gift);
            if (objJson.has("giftNum")) {
                objMsg.put("giftNum", objJson.getString("giftNum"));
                objMsg.put("version", "3.7.2");
            }
            objMsg.put("Forward", arr);
            if (objJson.has("sendType")) {
                objMsg.put("sendType", objJson.getString("sendType"));
            }
            objMsg.put("Type", type);
            if (ApplicationBase.getCurrentUserInfo() != null && !StringUtil2.isBlank(ApplicationBase.getCurrentUserInfo().getAvatar())) {
                objMsg.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            } else {
                objMsg.put("avatar", "");
            }

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", "gift");
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg.toString());

            JSONObject userJson = null;
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                String level = xingguanData == null ? "" : xingguanData.getLevel();
                userJson = ChatMessageManager.buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", level, "", "", "0", "0", propertysBean);
            } else {
                UserHonor vipData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                String isAnchor = vipData == null ? "" : vipData.getLevel();
                XingguanEntity xingGuan = ApplicationBase.getCurrentUserInfo().getXingguang();
                if (xingGuan != null && !StringUtil2.isBlank(xingGuan.getLevel()) && Integer.parseInt(xingGuan.getLevel()) >= 2) {
                    userJson = ChatMessageManager.buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", "", xingGuan.getLevel(), "0", "0", propertysBean);
                } else {
                    userJson = ChatMessageManager.buildUserExt("", videoLevel, "", "", ApplicationBase.getCurrentUserInfo().getAvatar(), "", "", isAnchor, "", "0", "0", propertysBean);
                }
            }
            msgJson.put("userExt", userJson);
            msgJson.put("filelength", message.getFileLength());

            json = msgJson.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Like buildJoinRoomMsg, but the key is used as given, the userExt takes the caller's
     * visitant, role, anim, barrage and avatar, and is_audio_room "1" is added when isAudioRoom is
     * true.
     */
    public static String buildJoinAudioRoomMsg(ChatMessage message, String key, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean, boolean isAudioRoom) {
        String json = null;
        try {
            ApplicationBase.getLocation();
            JSONObject objKey = new JSONObject();
            objKey.put("userid", message.getFromUserid());
            if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getNobility_info() != null && ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level() != null) {
                objKey.put("nobility_level", ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level());
            } else {
                objKey.put("nobility_level", "0");
            }
            objKey.put("username", ApplicationBase.getCurrentUserInfo().getUsername());
            objKey.put("nickname", message.getShowName());
            objKey.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            objKey.put("gender", ApplicationBase.getCurrentUserInfo().getGender());
            objKey.put("age", ApplicationBase.getCurrentUserInfo().getAge());
            objKey.put("role", role);
            UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
            JSONObject userExtJson = ChatMessageManager.buildUserExt(visitant, role, anim, barrage, avatar, "", xingguanData == null ? "" : xingguanData.getLevel(), "", "", "0", "0", propertysBean);
            if (isAudioRoom) {
                userExtJson.put("is_audio_room", "1");
            }
            objKey.put("userExt", userExtJson);
            JSONObject honorJson = new JSONObject();
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                if (honor == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", honor.getLevel());
                    honorJson.put("name", honor.getName());
                }
            } else {
                UserHonor vip = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                if (vip == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", vip.getLevel());
                    honorJson.put("name", vip.getName());
                }
            }
            objKey.put("honor", honorJson);

            JSONObject objMsg = new JSONObject();
            objMsg.put("key", key);
            objMsg.put("data", objKey);
            objMsg.put("roomid", message.getToUserid());

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "join_room");
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg);

            json = msgJson.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Builds a ClientMsg whose userExt gains airDrop, marry candy and single-expression extras
     * when ChatMessageUtils recognises the message as such; each of those also replaces the avatar
     * argument with the current user's avatar.
     */
    public static String buildClientMsgWithExtras(ChatMessage message, String messageId, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean, boolean isEmperorTopMsg) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", messageId);
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", message.getBody());
            msgJson.put("filelength", message.getFileLength());

            UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
            JSONObject userExtJson = ChatMessageManager.buildUserExt(visitant, role, anim, barrage, avatar, "", xingguanData == null ? "" : xingguanData.getLevel(), "", "", "", "", propertysBean);
            if (ChatMessageUtils.isAirDropMessage(message)) {
                userExtJson.put("airDrop", new JSONObject(new GsonParser().toJsonString(message.getUserExt().getAirDrop())));
                userExtJson.put("type", message.getUserExt().getType());
                userExtJson.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            }
            //结婚礼盒糖果
            if (ChatMessageUtils.isMarryCandyMessage(message)) {
                userExtJson.put("marry_candy", new JSONObject(new GsonParser().toJsonString(message.getUserExt().getMarry_candy())));
                userExtJson.put("type", message.getUserExt().getType());
                userExtJson.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            }
            //单人表情
            if (ChatMessageUtils.isExpressionAmMessage(message)) {
                userExtJson.put("expression_am", new JSONObject(new GsonParser().toJsonString(message.getUserExt().getExpression_am())));
                userExtJson.put("type", message.getUserExt().getType());
                userExtJson.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            }
            // A message background and title task icon of the current user are added when set, for
            // every message this builder makes.
            if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getMessage_bg())) {
                userExtJson.put("message_bg", ApplicationBase.getCurrentUserInfo().getMessage_bg());
            }
            if (StringUtils2.isNotEmpty(ApplicationBase.getCurrentUserInfo().getTitle_task_icon())) {
                userExtJson.put("title_task_icon", ApplicationBase.getCurrentUserInfo().getTitle_task_icon());
            }
            // is_emperor is added only for top messages flagged by the caller.
            if (isEmperorTopMsg) {
                userExtJson.put("is_emperor", "1");
            }
            msgJson.put("userExt", userExtJson);

            json = msgJson.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * Degrees to radians; for example 180 gives Math.PI.
     */
    private static double toRadians(double d) {
        return d * Math.PI / 180;
    }


    /**
     * Delegates to createChatMessage with an empty room id.
     */
    public static ChatMessage createChatMessageWithRoom(String fromUserid, String toUserid, String showName, String messageId, String body, int commType, String accostText, long fileLength, int state, String from) {
        return ChatMessageManager.createChatMessage("", fromUserid, toUserid, showName, messageId, body, commType, accostText, fileLength, state, from);
    }

    /**
     * Creates an in-memory message stamped with the current time; a null body becomes "", and
     * accostText is stored as the local file name.
     */
    public static ChatMessage createChatMessage(String roomId, String fromUserid, String toUserid, String showName, String messageId, String body, int commType, String accostText, long fileLength, int state, String from) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setBody(body == null ? "" : body);
        chatMessage.setCreateTime(new Date().getTime());
        chatMessage.setMsgID(messageId);
        chatMessage.setRoomID(roomId);
        chatMessage.setState(state);
        chatMessage.setCommType(commType);
        chatMessage.setFromUserid(fromUserid);
        chatMessage.setToUserid(toUserid);
        chatMessage.setMsgSendType(from);
        chatMessage.setShowName(showName);
        chatMessage.setLocalFileName(accostText);
        chatMessage.setFileLength(fileLength);

        // The given state is replaced by 4 when NetworkUtils reports no connection.
        if (!NetworkUtils.isConnected(true)) {
            chatMessage.setState(4);
        }
        return chatMessage;
    }

    /**
     * Builds a ReadMsg for one message: MsgID is type plus the current millis, e.g. "r" at 1000 ms
     * gives "r1000", and ReadID is the message's id.
     */
    public static String buildReadMsg(ChatMessage chatMessage, String type) {
        String json = null;
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ReadMsg");
            msgJson.put("MsgID", type + String.valueOf(System.currentTimeMillis()));
            msgJson.put("ReadID", chatMessage.getMsgID());
            json = msgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Batch form marked with type "1"; ReadID is id, or "" when null.
     */
    public static String buildReadMsgBatch(String id, String type, List<String> ids) {
        String json = null;
        try {
            String cmd = "ReadMsg";
            String msgId = type + String.valueOf(System.currentTimeMillis());
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", cmd);
            msgJson.put("type", "1");
            msgJson.put("MsgID", msgId);
            msgJson.put("ReadID", StringUtils2.nullToEmpty(id));

            if (CollectionUtils.isNotEmpty(ids)) {
                GsonParser gsonParser = new GsonParser();
                String jStr = gsonParser.toJsonString(ids);
                // ReadIds is added only for a non-empty list, as JSON text in a string rather than
                // a nested array, e.g. a list of a and b is sent as the string ["a","b"].
                msgJson.put("ReadIds", jStr);
            }
            json = msgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Generic command wrapper; data is stored as a plain string, and the MsgID is the session user
     * id plus the current millis.
     */
    public static String buildCmdMsg(String cmd, String data) {
        String json = null;
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", cmd);
            msgJson.put("MsgID", AppSession.getInstance().getUserId() + System.currentTimeMillis());
            msgJson.put("data", data);
            json = msgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Like buildClientMsgJson, including the change fillUserInfo makes to the message itself; any
     * exception, not only JSONException, gives null.
     */
    public static String buildClientMsgForJs(ChatMessage message, String messageId, String isChatters) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", messageId);
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", message.getBody());
            msgJson.put("filelength", message.getFileLength());
            msgJson.put("is_chatters", isChatters);
            fillUserInfo(message);
            if (message.getUserExt() != null) {
                Gson gson = new Gson();
                String uExt = gson.toJson(message.getUserExt());
                JSONObject uExtJson = new JSONObject(uExt);

                //去掉名片信息
                JSONObject cardJson = uExtJson.optJSONObject("chatBox");
                // The removal works on the JSONObject built from the Gson text, so the message's
                // own UserExt keeps the card fields.
                if (cardJson != null) {
                    cardJson.remove("card_list");
                    cardJson.remove("desc");
                    cardJson.remove("title");
                }

                msgJson.put("userExt", uExtJson);
            }
            json = msgJson.toString();
            if (SdkConfig.isDebug) {
                AppLogs.e("Morgan", "js_msg_data===" + json);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Builds an accost gift ClientMsg carrying the message's is_chatters and the accostText, after
     * fillUserInfo has filled its UserExt.
     */
    public static String buildAccostGiftMsg(ChatMessage message, String accostText) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", "gift");
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", message.getBody());
            msgJson.put("filelength", message.getFileLength());
            msgJson.put("is_chatters", message.getIs_chatters());
            msgJson.put("accostText", accostText);
            fillUserInfo(message);
            try {
                // A failure turning the UserExt into JSON only drops userExt; the rest of the
                // message is still returned.
                if (message.getUserExt() != null) {
                    Gson gson = new Gson();
                    String uExt = gson.toJson(message.getUserExt());
                    JSONObject uExtJson = new JSONObject(uExt);
                    msgJson.put("userExt", uExtJson);
                }
            } catch (JSONException e2) {

            }
            json = msgJson.toString();
            AppLogs.e("Morgan", "js_msg_data=" + json);
        } catch (JSONException e) {

        }

        return json;
    }

    /**
     * Builds a ClientMsg after fillUserInfo has written the user's avatar, frames, face number and
     * background into the message's UserExt; the whole UserExt is serialised with Gson, so every
     * field set on it is sent.
     */
    public static String buildClientMsgJson(ChatMessage message, String messageId, String isChatters) {
        String json = null;
        try {
            Double[] location = ApplicationBase.getLocation();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "ClientMsg");
            msgJson.put("MsgType", messageId);
            msgJson.put("Lon", location[1]);
            msgJson.put("Lat", location[0]);
            msgJson.put("nickname", message.getShowName());
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", message.getBody());
            msgJson.put("filelength", message.getFileLength());
            msgJson.put("is_chatters", isChatters);
            fillUserInfo(message);
            if (message.getUserExt() != null) {
                Gson gson = new Gson();
                String uExt = gson.toJson(message.getUserExt());
                JSONObject uExtJson = new JSONObject(uExt);
                msgJson.put("userExt", uExtJson);
            }
            json = msgJson.toString();
            if (SdkConfig.isDebug) {
                AppLogs.e("Morgan", "js_msg_data===" + json);
            }
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Private live join: the same join_room layout as buildJoinAudioRoomMsg, with is_private_live
     * "1" always added to the userExt.
     */
    public static String buildPrivateLiveJoinMsg(ChatMessage message, String key, String visitant, String role, String anim, String barrage, String avatar, PropertysBean propertysBean) {
        String json = null;
        try {
            ApplicationBase.getLocation();
            JSONObject objKey = new JSONObject();
            objKey.put("userid", message.getFromUserid());
            if (ApplicationBase.getCurrentUserInfo() != null && ApplicationBase.getCurrentUserInfo().getNobility_info() != null && ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level() != null) {
                objKey.put("nobility_level", ApplicationBase.getCurrentUserInfo().getNobility_info().getNobility_level());
            } else {
                objKey.put("nobility_level", "0");
            }
            objKey.put("username", ApplicationBase.getCurrentUserInfo().getUsername());
            objKey.put("nickname", message.getShowName());
            objKey.put("avatar", ApplicationBase.getCurrentUserInfo().getAvatar());
            objKey.put("gender", ApplicationBase.getCurrentUserInfo().getGender());
            objKey.put("age", ApplicationBase.getCurrentUserInfo().getAge());
            objKey.put("role", role);
            UserHonor xingguanData = "1".equals(UserSetApi.getInvisibleStatus("user_count_invisible")) ? null : ApplicationBase.getCurrentUserInfo().getTuhao_honor();
            JSONObject userExtJson = ChatMessageManager.buildUserExt(visitant, role, anim, barrage, avatar, "", xingguanData == null ? "" : xingguanData.getLevel(), "", "", "0", "0", propertysBean);
            userExtJson.put("is_private_live", "1");
            objKey.put("userExt", userExtJson);
            JSONObject honorJson = new JSONObject();
            if ("1".equals(ApplicationBase.getCurrentUserInfo().getGender())) {
                UserHonor honor = ApplicationBase.getCurrentUserInfo().getTuhao_honor();
                if (honor == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", honor.getLevel());
                    honorJson.put("name", honor.getName());
                }
            } else {
                UserHonor honor = ApplicationBase.getCurrentUserInfo().getCharm_honor();
                if (honor == null) {
                    honorJson.put("level", "0");
                    honorJson.put("name", "");
                } else {
                    honorJson.put("level", honor.getLevel());
                    honorJson.put("name", honor.getName());
                }
            }
            objKey.put("honor", honorJson);

            JSONObject objMsg = new JSONObject();
            objMsg.put("key", key);
            objMsg.put("data", objKey);
            objMsg.put("roomid", message.getToUserid());

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "join_room");
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg);

            json = msgJson.toString();
        } catch (JSONException e) {
        }

        return json;
    }

    /**
     * quit_room with the room id from toUserid and the user id from fromUserid; the nickname is
     * read from ApplicationBase.userInfo, which must be set.
     */
    public static String buildQuitRoomMsg(ChatMessage message) {
        String json = null;
        try {
            JSONObject objMsg = new JSONObject();
            objMsg.put("roomid", message.getToUserid());
            objMsg.put("userid", message.getFromUserid());
            objMsg.put("nickname", ApplicationBase.userInfo.getNickname());

            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "quit_room");
            msgJson.put("MsgID", message.getMsgID());
            msgJson.put("Message", objMsg);
            json = msgJson.toString();
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * message_back command: MsgID is the caller's new id while data.message_id names the recalled
     * message and roomid its room.
     */
    public static String buildRecallMsg(ChatMessage message, String msgID) {
        String json = null;
        try {
            String nickname = ApplicationBase.getCurrentUserInfo().getNickname();
            JSONObject msgJson = new JSONObject();
            msgJson.put("cmd", "message_back");
            msgJson.put("MsgID", msgID);
            JSONObject data = new JSONObject();
            data.put("roomid", message.getRoomID());
            data.put("message_id", message.getMsgID());
            // tips puts the current user's nickname in quotes for the other members, while
            // self_tips is a fixed text shown to the sender.
            data.put("tips", "“" + nickname + "” 撤回了一条消息");
            data.put("self_tips", "你撤回了一条消息");
            msgJson.put("data", data);
            json = msgJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The "key_create_type" with which a medal's member list is opened from a group chat: 0, the
     * family (the list then loads the family's group_light_medal owners).
     */
    public static final int MEDAL_CREATE_TYPE = 0;
}
