/*
 * Turns chat traffic into JSON strings for the socket layer and back into ChatMessage objects.
 * parseMessage reads the same envelope keys (cmd, MsgType, MsgID, Message, nickname, filelength,
 * Lon, Lat) that the create*Json builders write, so changing a key on one side breaks the other.
 * The gift and text builders stamp each outgoing envelope with the location returned by
 * ApplicationBase.getLocation(). The chat-room builders nest their payload under Message. Other
 * helpers compute great-circle distance, hand strings to DorrerelInterface, and store records in
 * the current user's ChatMessageDao.
 */
package com.obdario.chat.manager;

import android.util.Log;

import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.net.NetState;
import com.obdario.nearby.entity.UserHonor;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息管理器
 */
public class ChatMessageManager {
	/**
	 * Radius in kilometres (the WGS-84 equatorial radius), so getDistance returns kilometres.
	 */
	private static double EARTH_RADIUS = 6378.137;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		// Haversine formula: s is the central angle in radians. For example, 1° of latitude at
		// equal longitude gives s = 0.0174533 rad, which is about 111.3195 km after scaling.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// 保留四位小数
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	/**
	 * 将Sockect接收到的数据，构造成聊天对象。
	 *
	 * @param jsonStr     接收到的数据
	 * @param fromUserid  发送者ID
	 * @return 聊天对象，非ClientMsg消息时为null
	 */
	public static ChatMessage parseMessage(String jsonStr,String fromUserid) {
		// Any four-character sender ID starting with '8' or '9' is collapsed to "8000" or "9000".
		// The message is then filed under that single ID, and other lengths pass through
		// unchanged.
		if (fromUserid!=null&&fromUserid.length()==4&&fromUserid.charAt(0)=='8'){
			fromUserid="8000";
		}
		if (fromUserid!=null&&fromUserid.length()==4&&fromUserid.charAt(0)=='9'){
			fromUserid="9000";
		}
		ChatMessage chatMessage = null;
		try {
			// Keeps the text from the first '{' to the last '}' inclusive, dropping any framing
			// around the JSON. If jsonStr has no braces, substring throws an unchecked exception
			// that the JSONException catch does not handle.
			String jsoncoding = jsonStr.substring(jsonStr.indexOf("{"), jsonStr.lastIndexOf("}") + 1);
			JSONObject docsss = new JSONObject(jsoncoding);
			String cmd = docsss.getString("cmd");
			// Any other cmd leaves chatMessage null. If a required key (MsgType, MsgID, Message)
			// is absent after this point, the JSONException is caught and the partly filled object
			// is returned, not null.
			if ("ClientMsg".equals(cmd)) {
				chatMessage = new ChatMessage();
				String MsgType = docsss.getString("MsgType");
				String msgID = docsss.getString("MsgID");
				String message = docsss.getString("Message");
				String tips = "";
				if (docsss.has("tips")) {
					tips = docsss.getString("tips");
					chatMessage.setTipContent(tips);
				}
				String nickname = "";
				if (docsss.has("nickname")) {
					nickname = docsss.getString("nickname");
				}
				// the message's extras as the sender gives them (a sticker's picture, a place, a video's size)
				if (docsss.optJSONObject("userExt") != null) {
					chatMessage.setUserExt(new com.google.gson.Gson().fromJson(docsss.optJSONObject("userExt").toString(), com.obdario.live.entity.UserExt.class));
				}
				long filelength=0;
				if (docsss.has("filelength")) {
					filelength = docsss.getLong("filelength");
				}
				Log.d("devtom","filelength:"+filelength);
				double lon = 0;
				if (docsss.has("Lon")) {
					lon = docsss.getDouble("Lon");
				}
				double lat = 0;
				if (docsss.has("Lat")) {
					lat = docsss.getDouble("Lat");
				}
				chatMessage.setLat(lat);
				chatMessage.setLon(lon);

				int commType = 0;
				Log.d("devtom","收到消息类型:"+MsgType);
				// The check is true when MsgType equals the literal or is any trailing part of it.
				// So "ext" or an empty string takes this Text branch. An unmatched type keeps
				// commType 0 and sets no state.
				if ("Text".endsWith(MsgType)) {
					commType = 0;
					Log.d("devtom","dfg 0");
					// Text-like types, gifts, flowers, private images and activities get state 5.
					// Image, Video and Sound get 0, and Tips get 6.
					chatMessage.setState(5);
				}else if("LongText".endsWith(MsgType)){
					commType=7;
					Log.d("devtom","dfg 7");
					chatMessage.setState(5);
				}else if("SincereWords".endsWith(MsgType)){
					commType=11;
					Log.d("devtom","dfg 7");
					chatMessage.setState(5);
				} else if ("Image".endsWith(MsgType)) {
					commType = 1;
					chatMessage.setState(0);
				} else if ("Video".endsWith(MsgType)) {
					commType = 10;
					chatMessage.setState(0);
				}  else if ("PrivateImage".endsWith(MsgType)) {
					commType = 9;
					chatMessage.setState(5);
				} else if ("Sound".endsWith(MsgType)) {
					commType = 2;
					chatMessage.setState(0);
				} else if ("gift".endsWith(MsgType)) {
					commType = 6;
					chatMessage.setState(5);
					// Gift messages start with the local file name marker "unplay".
					chatMessage.setLocalFileName("unplay");
				} else if ("flower".endsWith(MsgType)) {
					commType = 5;
					chatMessage.setState(5);
				} else if ("Tips".endsWith(MsgType)) {
					//提示消息
					commType = 8;
					chatMessage.setState(6);
				} else if ("activity".endsWith(MsgType)) {
					commType = 12;
					chatMessage.setState(5);
				}

				// A received message is addressed to the logged-in user ID stored in shared
				// preferences.
				String toUserId = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue(
						"userid");

				chatMessage.setMsgID(msgID);
				chatMessage.setCommType(commType);
				chatMessage.setMsgSendType("receiver");
				chatMessage.setFileLength(filelength);
				chatMessage.setBody(message);
				chatMessage.setShowName(nickname);
				chatMessage.setFromUserid(fromUserid);
				chatMessage.setToUserid(toUserId);
				// The creation time is the local receive time, not a value taken from the payload.
				chatMessage.setCreateTime(System.currentTimeMillis());
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}


		return chatMessage;
	}

	/**
	 * 创建发送的通信消息，
	 * @param fromUserid  发送者ID
	 * @param toUserid    接收者ID
	 * @param showName    显示名称
	 * @param msgID       消息ID
	 * @param Body        文字内容
	 * @param commType    通信消息类型：文字、语音、图片...
	 * @param fileName          本地资源路径：语音文件、图片文件等
	 * @param fileLength        资源文件长度
	 * @param state             发送状态，无网络时为4
	 * @param sendType          发送方式：发送、接收
	 * @return 通信消息
	 */
	public static ChatMessage createMessage(String fromUserid, String toUserid, String showName, String msgID, String Body, int commType,
											String fileName,long fileLength, int state, String sendType) {
		ChatMessage chatMessage = new ChatMessage();

		// A null body is stored as "" so later serialisation always has a string.
		chatMessage.setBody(Body == null ? "" : Body);
		chatMessage.setCreateTime((new Date()).getTime());
		chatMessage.setMsgID(msgID);
		chatMessage.setState(state);
		chatMessage.setCommType(commType);
		chatMessage.setFromUserid(fromUserid);
		chatMessage.setToUserid(toUserid);
		chatMessage.setMsgSendType(sendType);
		chatMessage.setShowName(showName);
		chatMessage.setLocalFileName(fileName);
		chatMessage.setFileLength(fileLength);
		// Without a connection, the caller's state is overridden to 4 regardless of what was
		// passed in.
		if(!NetState.CheckNetConnection(true)){
			chatMessage.setState(4);
		}
		return chatMessage;
	}

	/**
	 * 创建送礼消息json字符串
	 */
	public static String createMessageGiftJson(ChatMessage message) {
		String js_msg_data = null;
		Double myGLocationLat = 0.0;
		Double myGLocationLon = 0.0;
		try {
			// Element 0 is read as latitude and element 1 as longitude.
			Double[] myGLocation = ApplicationBase.getLocation();
			myGLocationLat = myGLocation[0];
			myGLocationLon = myGLocation[1];
			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "ClientMsg");
			msgObj.put("MsgType", "gift");
			msgObj.put("Lon", myGLocationLon);
			msgObj.put("Lat", myGLocationLat);
			msgObj.put("nickname", message.getShowName());
			msgObj.put("MsgID", message.getMsgID());
			msgObj.put("Message", message.getBody());
			// Same envelope as createMessageTextJson with MsgType fixed to "gift". It returns null
			// if JSON building throws.
			msgObj.put("filelength", message.getFileLength());
			js_msg_data = msgObj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return js_msg_data;
	}

	/**
	 * 创建聊天室送礼消息json字符串
	 */
	public static String createChatRoomMessageGiftJson(ChatMessage message) {
		String js_msg_data = null;
		Double myGLocationLat = 0.0;
		Double myGLocationLon = 0.0;
		try {
			Double[] myGLocation = ApplicationBase.getLocation();
			myGLocationLat = myGLocation[0];
			myGLocationLon = myGLocation[1];
			// The body must itself be a JSON object with a "gift" object, a "Type" string and a
			// "Forward" array. If any is missing, the exception is caught and null is returned.
			JSONObject bodyObject = new JSONObject(message.getBody());
			JSONObject giftObject = bodyObject.getJSONObject("gift");
			String isCheckedAllType = bodyObject.getString("Type");
			JSONArray array = new JSONArray(bodyObject.getJSONArray("Forward").toString());
			JSONArray userIdArray = new JSONArray();
			// 转发对象ID统一转为字符串
			for (int i = 0; i < array.length(); i++) {
				// Concatenating with "" turns numeric IDs into strings, for example [123, "45"]
				// becomes ["123","45"].
				String tempId = "" + array.get(i);
				userIdArray.put(tempId);
			}

			JSONObject messageObj = new JSONObject();
			messageObj.put("gift", giftObject);
			messageObj.put("Forward", userIdArray);
			messageObj.put("Type", isCheckedAllType);

			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "ClientMsg");
			msgObj.put("MsgType", "gift");
			msgObj.put("Lon", myGLocationLon);
			msgObj.put("Lat", myGLocationLat);
			msgObj.put("nickname", message.getShowName());
			msgObj.put("MsgID", message.getMsgID());
			// The rebuilt payload is stored as a serialized string under Message, so receivers
			// must parse it a second time.
			msgObj.put("Message", messageObj.toString());
			msgObj.put("filelength", message.getFileLength());
			js_msg_data = msgObj.toString();
			AppLogs.PrintLog("devtom", "js_msg_data " + js_msg_data);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return js_msg_data;
	}
	/**
	 * 创建发送消息json字符串
	 */
	public static String createMessageTextJson(ChatMessage message,String msgtype) {
		String js_msg_data = null;
		Double myGLocationLat = 0.0;
		Double myGLocationLon = 0.0;
		try {
			Double[] myGLocation = ApplicationBase.getLocation();
			myGLocationLat = myGLocation[0];
			myGLocationLon = myGLocation[1];
			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "ClientMsg");
			// msgtype is written as given. parseMessage maps it back using its suffix checks, so
			// it should be one of the names listed there.
			msgObj.put("MsgType", msgtype);
			msgObj.put("Lon", myGLocationLon);
			msgObj.put("Lat", myGLocationLat);
			msgObj.put("nickname", message.getShowName());
			msgObj.put("MsgID", message.getMsgID());
			msgObj.put("Message", message.getBody());
			msgObj.put("filelength", message.getFileLength());
			js_msg_data = msgObj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return js_msg_data;
	}

	/**
	 * 创建发送AckMessage消息json字符串（已读消息应答）
	 */
	public static String createMessageAckJson(ChatMessage message,String myuserid) {
		String jsnMsg = null;
		try {
			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "ReadMsg");
			// The ack gets a fresh ID made by appending the current millisecond clock to the user
			// ID, for example "42" plus 123456 gives "42123456". ReadID carries the ID of the
			// message being acknowledged.
			msgObj.put("MsgID", myuserid + String.valueOf(System.currentTimeMillis()));
			msgObj.put("ReadID", message.getMsgID());
			jsnMsg = msgObj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return jsnMsg;
	}
	/**
	 * 创建加入聊天室消息
	 */

	public static String createJoinChatRoomMessageTextJson(ChatMessage message,String role,String key) {
		String js_msg_data = null;
		UserHonor honor = null;

		try {
			ApplicationBase.getLocation();

			JSONObject obj = new JSONObject();
			obj.put("userid",message.getFromUserid());
			// Username, avatar, gender and age come from ApplicationBase.userInfo. Only the ID and
			// nickname come from the message.
			obj.put("username", ApplicationBase.userInfo.getUsername());
			obj.put("nickname", message.getShowName());
			obj.put("avatar",  ApplicationBase.userInfo.getAvatar());
			obj.put("gender", ApplicationBase.userInfo.getGender());
			obj.put("age", ApplicationBase.userInfo.getAge());
			obj.put("role", role);

			JSONObject honorObj = new JSONObject();

			// 性别为"1"时取土豪荣誉，否则取魅力荣誉
			if ("1".equals(ApplicationBase.userInfo.getGender())) {
				honor = ApplicationBase.userInfo.getTuhao_honor();
				if (honor == null) {
					honorObj.put("level", "0");
					honorObj.put("name", "");
				}else{
					honorObj.put("level", honor.getLevel());
					honorObj.put("name", honor.getName());
				}
			}
			else {
				honor = ApplicationBase.userInfo.getCharm_honor();
				if (honor == null) {
					honorObj.put("level", "0");
					honorObj.put("name", "");
				}else{
					honorObj.put("level", honor.getLevel());
					honorObj.put("name", honor.getName());
				}
			}

			obj.put("honor", honorObj);
			JSONObject messageObj = new JSONObject();
			messageObj.put("key", key);
			messageObj.put("data", obj);
			// The room is identified by the message's toUserid. Unlike the gift envelope, Message
			// here is a nested JSON object rather than a string.
			messageObj.put("roomid",message.getToUserid());

			JSONObject msgObj = new JSONObject();

			msgObj.put("cmd", "join_room");
			msgObj.put("MsgID", message.getMsgID());
			msgObj.put("Message", messageObj);
			js_msg_data = msgObj.toString();
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return js_msg_data;
	}
	/**
	 * 创建退出聊天室消息
	 */

	public static String createQuitChatRoomMessageTextJson(ChatMessage message) {
		String js_msg_data = null;

		try {

			JSONObject messageObj = new JSONObject();
			// The room ID again comes from toUserid, and the leaving user from fromUserid. A
			// JSONException is swallowed and null is returned.
			messageObj.put("roomid",message.getToUserid());
			messageObj.put("userid",message.getFromUserid());

			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "quit_room");
			msgObj.put("MsgID", message.getMsgID());
			msgObj.put("Message", messageObj);
			js_msg_data = msgObj.toString();
			AppLogs.PrintLog("devsam","createQuitChatRoomMessageTextJson() js_msg_data " + js_msg_data);
		} catch (JSONException e) {
		}
		return js_msg_data;
	}
	/**
	 * 创建踢出聊天室消息
	 */

	public static String createKickOutChatRoomMessageTextJson(ChatMessage message) {
		String js_msg_data = null;

		try {

			JSONObject messageObj = new JSONObject();
			// The kicker is the logged-in user from ApplicationBase.userInfo, not the message's
			// sender field.
			messageObj.put("From", ApplicationBase.userInfo.getUserid());
			messageObj.put("roomid",message.getToUserid());

			JSONArray array = new JSONArray();

			// 消息体中最后一个下划线之后为被踢用户ID
			String userId = message.getBody();
			// If the body has no '_', lastIndexOf returns -1, so the whole body is taken as the
			// ID. For example "room_7_1234" yields "1234". A null body throws an uncaught
			// NullPointerException.
			userId = userId.substring(userId.lastIndexOf("_") + 1);

			array.put(userId);

			// Member is an array but always holds exactly one ID here.
			messageObj.put("Member", array);

			JSONObject msgObj = new JSONObject();
			msgObj.put("cmd", "kick_out");
			msgObj.put("MsgID", message.getMsgID());
			msgObj.put("Message", messageObj);
			js_msg_data = msgObj.toString();
			AppLogs.PrintLog("devsam","createKickOutChatRoomMessageTextJson() js_msg_data " + js_msg_data);
		} catch (JSONException e) {
		}
		return js_msg_data;
	}

	/**
	 * 发送json字符串
	 */
	public static int sendMessage(String messageType,String body,String receiverId) {
		// Returns whatever int DorrerelInterface.sendMessageByType reports, unchanged.
		return DorrerelInterface.sendMessageByType(messageType, body, receiverId);
	}

	/**
	 * 发送json字符串
	 */
	public static int sendAckMessage(String msgType,String body,String receiverId) {
		// Unlike sendMessage, this goes through DorrerelInterface.sendMessage.
		return DorrerelInterface.sendMessage(msgType, body, receiverId);
	}

	public static void saveCallRecordMessage(ChatMessage chatMessage) {
		// The DAO instance is chosen by the logged-in user ID, so records are stored per account.
		String log_userid = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
		ChatMessageDao.getInstance(log_userid).insert(chatMessage);
	}
}
