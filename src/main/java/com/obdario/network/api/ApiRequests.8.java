package com.obdario.network.api;

import android.annotation.SuppressLint;
import android.net.Uri;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.obdario.chat.floating.FloatingWindowManager;
import com.obdario.control.device.PhoneInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.privatelive.fragment.PrivateContentFragment;
import com.obdario.pushlib.PushRegister;
import com.obdario.share2.ShareUtils;
import com.obdario.view.dialog2.RecentMsgTopManager;
import com.dorrerel.http.MyCrpty;
import com.wifi.BBB;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * API请求接口类 - 包含所有API接口方法
 */
public class ApiRequests {

	/**
	 * 获取游戏列表
	 */
	public static HttpClient.ApiResponse getGameList(String type) {
		String url = "https://game." + getBaseDomain() + "/get_game_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(type)) {
			requestParams.put("type", type);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 会员搜索列表
	 * @param type 搜索条件
	 * @param offset 请求开始索引
	 * @param limit 请求数量
	 * @param timestamp 时间戳
	 */
	public static HttpClient.ApiResponse searchFriends(Map<String, Object> type, int offset, int limit, String timestamp) {
		String url = "https://friend." + getBaseDomain() + "/searchlist.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (CollectionUtils.isNotEmpty(type)) {
			for (Map.Entry<String, Object> obj : type.entrySet()) {
				requestParams.put(obj.getKey(), obj.getValue());
			}
		}
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		requestParams.put("timestamp", timestamp);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取亲密度排行列表
	 */
	public static HttpClient.ApiResponse getIntimacyList(String limit, String offset, String sort_type) {
		String url = "https://friend." + getBaseDomain() + "/intimacy_list.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("limit", limit);
		requestParams.put("offset", offset);
		requestParams.put("sort_type", sort_type);
		HttpClient httpClient = new HttpClient();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 红娘房邀请VIP用户
	 */
	public static HttpClient.ApiResponse inviteMarryVip(String id, List<String> userids, String position) {
		String url = "https://marriage." + getBaseDomain() + "/marry_invite_vip_action.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("position", position);
		if (CollectionUtils.isNotEmpty(userids)) {
			for (int i = 0; i < userids.size(); i++) {
				requestParams.put("userids[]", userids.get(i));
			}
		}
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取PK初始化信息
	 */
	public static HttpClient.ApiResponse getPkInit() {
		String url = "https://live." + getBaseDomain() + "/pk_init.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取好友模块初始化信息
	 */
	public static HttpClient.ApiResponse getFriendInit() {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://friend." + getBaseDomain() + "/init.php";
		return httpClient.request(url, requestParams);
	}

	/**
	 * 开始通话
	 */
	public static HttpClient.ApiResponse startVoip(String to, String type, String callid) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://im." + getBaseDomain() + "/start_voip.php";

		requestParams.put("to", com.rensavio.android.sdk.common.StringUtils2.emptyIfNull(to));
		requestParams.put("type", com.rensavio.android.sdk.common.StringUtils2.emptyIfNull(type));
		requestParams.put("callid", com.rensavio.android.sdk.common.StringUtils2.emptyIfNull(callid));
		return httpClient.post(url, requestParams);
	}

	/**
	 * 增加点赞数接口
	 */
	public static HttpClient.ApiResponse updatePraise(String roomId, int praise) {
		String url = "https://live." + getBaseDomain() + "/updatepraise.php?roomid=" + roomId + "&praise=" + praise;
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取贵族配置
	 */
	public static HttpClient.ApiResponse getNobilitySetting() {
		String url = "https://setting." + getBaseDomain() + "/nobility_setting.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 检测麦位
	 */
	public static HttpClient.ApiResponse checkMikePosition(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_check_mike_position.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 语音房拒绝pk邀请
	 */
	public static HttpClient.ApiResponse refuseInvitePk2(String userid, String roomid, String auto) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_refuse_invite_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(auto)) {
			requestParams.put("auto", auto);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 群消息置顶/取消置顶
	 */
	public static HttpClient.ApiResponse setMessageTop(String roomid, String msgid, String msgtime) {
		String url = "https://groupmessage." + getBaseDomain() + "/message_set_top.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("room_id", roomid);
		requestParams.put("msg_id", msgid);
		requestParams.put("msg_time", msgtime);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 接受CP邀请
	 */
	public static HttpClient.ApiResponse acceptCp(String inviteid) {
		String url = "https://cp." + getBaseDomain() + "/cp_accept.php";
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(inviteid)) {
			url += "?" + inviteid;
		}
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.request(url, requestParams);
	}

	/**
	 * 动态评论点赞
	 */
	public static HttpClient.ApiResponse praiseBlogComment(String blogid, String blogcommentid, String blogcommentuserid) {
		String url = "https://blognew." + getBaseDomain() + "/blog_comment_praises.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("blog_id", blogid);
		requestParams.put("blog_comment_id", blogcommentid);
		requestParams.put("blog_comment_userid", blogcommentuserid);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取语音房在线用户列表
	 */
	public static HttpClient.ApiResponse getAudioRoomOnlineUsers(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_online_users.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}


	/**
	 * 金币商城
	 */
	public static HttpClient.ApiResponse getGoldStore() {
		String url = "https://mall." + getBaseDomain() + "/gold_store.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取我的超级名称列表
	 */
	public static HttpClient.ApiResponse getSuperNameList(String offset, String limit) {
		String url = "https://mall." + getBaseDomain() + "/my_super_name.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取表情列表
	 */
	public static HttpClient.ApiResponse getEmoji() {
		String url = "https://setting." + getBaseDomain() + "/get_emoji.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 邀请用户头像认证
	 */
	public static HttpClient.ApiResponse verifyInviteAvatar(String userid) {
		String url = "https://user." + getBaseDomain() + "/invite_avatar_verify.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("pwd", MyCrpty.MD5(MyCrpty.MD5(userid) + "SECRET_KEY_PLACEHOLDER"));
		return httpClient.request(url, requestParams);
	}

	/**
	 * 购买红娘房场景
	 */
	public static HttpClient.ApiResponse buyMarryScene(String id, String scene_id) {
		String url = "https://marriage." + getBaseDomain() + "/buy_marry_scene.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("scene_id", scene_id);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取pk列表
	 */
	public static HttpClient.ApiResponse getLivePkList(String roomid) {
		String url = "https://live." + getBaseDomain() + "/live_pk_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取排行列表
	 */
	public static HttpClient.ApiResponse getRankList(String roomid, String offset, String limit) {
		String url = "https://friend." + getBaseDomain() + "/ranklist.php?type=" + roomid + "&offset=" + offset + "&limit=" + limit;
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	public static HttpClient.ApiResponse startChat(String to, String type) {
		String url = "https://chat." + getBaseDomain() + "/start.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	public static HttpClient.ApiResponse uploadMedia(String media, String duration) {
		String url = "https://user." + getBaseDomain() + "/upmedia.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.add(new HttpClient.FilePart("media", media, true));
		requestParams.add(new HttpClient.FilePart("duration", duration, false));
		requestParams.multipart = true;
		return httpClient.request(url, requestParams);
	}
	
	/**
	 * 获取头像列表
	 */
	public static HttpClient.ApiResponse getAvatarList(String userid) {
		HttpClient httpClient = new HttpClient();
		String url = "https://album." + getBaseDomain() + "/avatar_list.php?userid=" + userid;
		return httpClient.get(url);
	}

	/**
	 * 修改密码
	 */
	public static HttpClient.ApiResponse changePassword(String oldpwd, String newpwd, String codetype) {
		String url = "https://user." + getBaseDomain() + "/modpwd.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("password", MyCrpty.serverCrptyEncrypt(oldpwd, "SECRET_KEY_PLACEHOLDER"));
		requestParams.put("newpwd", MyCrpty.serverCrptyEncrypt(newpwd, "SECRET_KEY_PLACEHOLDER"));
		requestParams.put("type", codetype);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 检查PK类型
	 */
	public static HttpClient.ApiResponse checkPkType(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/pk_type_check.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 发送联盟关系邀请
	 */
	public static HttpClient.ApiResponse inviteAuctionRelation(String inviteid) {
		String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_invite.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(inviteid)) {
			url += "?" + inviteid;
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 用户信息卡
	 */
	public static HttpClient.ApiResponse getUserInfoCard(String userid) {
		String url = "https://user." + getBaseDomain() + "/get_userinfo_card.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(userid)) {
			requestParams.put("userid", userid);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 取消CP邀请
	 */
	public static HttpClient.ApiResponse cancelCpInvite(String invite_id) {
		String url = "https://cp." + getBaseDomain() + "/cp_cancel.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("invite_id", invite_id);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 获取用户动态列表
	 */
	public static HttpClient.ApiResponse getBlogUserList(String userid, String hottype, String action, String type, String all) {
		String url = "https://blognew." + getBaseDomain() + "/blog_user_list.php?userid=" + userid + "&id=" + hottype + "&action=" + action;
		if ("1".equals(type)) {
			url += "&type=top";
		}
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(all)) {
			url += "&all=" + all;
		}
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 获取语音房pk贡献榜
	 */
	public static HttpClient.ApiResponse getAudioRoomPkRanklist(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/get_audioroom_pk_ranklist.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取用户守护信息
	 */
	public static HttpClient.ApiResponse getUserGuardInfo(String userid, String comefrom) {
		String url = "https://user." + getBaseDomain() + "/get_userinfo_guard.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取合婚结果
	 */
	public static HttpClient.ApiResponse getHehunResult(String userid) {
		HttpClient httpClient = new HttpClient();
		String url = "https://user." + getBaseDomain() + "/hehun_result.php";
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(userid)) {
			params.put("userid", userid);
		}
		return httpClient.request(url, params);
	}

	/**
	 * 获取分享链接
	 */
	public static HttpClient.ApiResponse getShareUrl2() {
		//最多等待5秒，等待push token获取到
		for(int i = 0;i < 5;i++){
			if(PushRegister.pushToken == null){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		HttpClient httpClient = new HttpClient();
		String iphone_token = PushRegister.pushToken == null ? "" : PushRegister.pushToken;
		try {
			iphone_token = URLEncoder.encode(iphone_token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "https://share." + getBaseDomain() + "/shareapi.php?iphone_token=" + iphone_token + "&wifi=" + BBB.wifiCheck();
		return httpClient.get(url);
	}

	/**
	 * 完善邀请用户资料
	 */
	public static HttpClient.ApiResponse improveInviteUserInfo(String invite_id) {
		String url = "https://user." + getBaseDomain() + "/invite_improve_userinfo.php";
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(invite_id)) {
			url += "?" + invite_id;
		}
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.post(url, requestParams);
	}

	/**
	 * 关闭红娘直播
	 */
	public static HttpClient.ApiResponse closeMarryLive(String roomid) {
		String url = "https://marriage." + getBaseDomain() + "/marry_live_close.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(roomid)) {
			url += "?" + roomid;
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 拒绝开启PK
	 */
	public static HttpClient.ApiResponse refuseRestartPk(String userid, String roomid, String comefrom) {
		String url = "https://live." + getBaseDomain() + "/refuse_restart_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取会话列表的配置
	 */
	public static HttpClient.ApiResponse getMessageListConfig() {
		HttpClient httpClient = new HttpClient();
		String url = "https://message." + getBaseDomain() + "/message_list_config.php";
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		return httpClient.post(url, params);
	}

	/**
	 * 开始消息速配
	 */
	public static HttpClient.ApiResponse startMsgMatch() {
		String url = "https://chat." + getBaseDomain() + "/msg_match_start.php";
		HttpClient httpClient = new HttpClient();
		return httpClient.get(url);
	}

	/**
	 * 上报分享记录
	 */
	@SuppressLint("SimpleDateFormat")
	public static HttpClient.ApiResponse getShareLog(String type, String blog_id) {
		HttpClient httpClient = new HttpClient();
		String share_from;
		String pendingSharePkid = PreferenceUtils.getString("pkdtlid", "");
		String pendingShareRoomId = PreferenceUtils.getString("share_roomid", "");

		if (!StringParseUtil.isEmpty(pendingShareRoomId) && !"null".equals(pendingShareRoomId)) {
			blog_id = pendingShareRoomId;
			if (StringUtils2.isNotEmpty(LiveAudioRoomController.getInstance().getRoomId())) {
				share_from = "audio_room";
			} else if (PrivateContentFragment.currentFragment != null) {
				share_from = "private_live";
			} else {
				share_from = "live";
			}
		} else if (!StringParseUtil.isEmpty(pendingSharePkid) && !"null".equals(pendingSharePkid)) {
			share_from = "packets";
			blog_id = pendingSharePkid;
		} else if (!StringParseUtil.isBlank(blog_id)) {
			share_from = "blog";
		} else {
			share_from = "";
			if (StringParseUtil.isEmpty(share_from)) {
				// 来源为空时使用待分享项的类型
				share_from = ShareUtils.pendingShareType;
			}
			blog_id = pendingShareRoomId;
		}
		String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String value = ApplicationBase.getUserInfo().getUserid() + "|" + date + "|" + type;
		String md5Value = MyCrpty.MD5(value);

		Logger.debugTagged("HttpInterfaceUri", "share_from==" + share_from + " type==" + type + " blog_id==" + blog_id);
		
		String url = "https://member." + getBaseDomain() + "/share_log?type=" + type + "&share_from=" + share_from + "&blog_id=" + blog_id + "&sn=" + md5Value;
		return httpClient.get(url);
	}

	/**
	 * 获取任务奖励
	 */
	public static HttpClient.ApiResponse getReward(String taskid) {
		String url = "https://member." + getBaseDomain() + "/getreward";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 params = new HttpClient.RequestParams2();
		params.put("taskid", taskid);
		return httpClient.request(url, params);
	}

	/**
	 * 获取验证码
	 */
	public static HttpClient.ApiResponse getVerifyCode(String areaCode, String mobile, String smsType, String type) {
		String url = "https://u." + getBaseDomain() + "/verifycode.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("udid", PhoneInfo.getSerialNumber());
		requestParams.put("areacode", areaCode);
		requestParams.put("mobile", mobile);
		requestParams.put("smstype", smsType);
		requestParams.put("codetype", type);
		String pwdStr = areaCode + mobile + PhoneInfo.getSerialNumber() + smsType + type;
		String pwd = MyCrpty.MD5(MyCrpty.MD5(pwdStr) + "SECRET_KEY_PLACEHOLDER");
		requestParams.put("pwd", pwd);
		return new HttpClient().request(url, requestParams);
	}

	/**
	 * 检测语音房状态
	 */
	public static HttpClient.ApiResponse checkAudioRoomStatus(String roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/check_audio_room_status.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取联盟关系的详情
	 */
	public static HttpClient.ApiResponse getAuctionRelationDetail(String userid, String to_userid, String relation_type_id, String source) {
		String url = "https://groupmessage." + getBaseDomain() + "/user_auction_relation_detail.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("to_userid", to_userid);
		requestParams.put("relation_type_id", relation_type_id);
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(source)) {
			requestParams.put("source", source);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取礼物发放列表
	 */
	public static HttpClient.ApiResponse getGiftSendList(String roomid) {
		String url = "https://gift." + getBaseDomain() + "/gift_send_list.php?roomid=" + roomid;
		return new HttpClient().get(url);
	}

	/**
	 * 获取CP邀请列表
	 */
	public static HttpClient.ApiResponse getCpInviteList(String offset, String limit, String timestamp) {
		String url = "https://cp." + getBaseDomain() + "/cp_invite_list.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("offset", offset);
		requestParams.put("limit", limit);
		requestParams.put("timestamp", timestamp);
		return httpClient.request(url, requestParams);
	}

	/**
	 * 通话结束的接口
	 */
	public static HttpClient.ApiResponse endVoip(String callid) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://im." + getBaseDomain() + "/end_voip.php";
		requestParams.put("callid", com.rensavio.android.sdk.common.StringUtils2.emptyIfNull(callid));
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取pk道具
	 */
	public static HttpClient.ApiResponse getPkProps() {
		String url = "https://groupmessage." + getBaseDomain() + "/pk_props.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取喜欢列表
	 */
	public static HttpClient.ApiResponse getLikeList(String type, String limit, String offset) {
		String url = "https://friend." + getBaseDomain() + "/likelist.php?";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("limit", limit);
		requestParams.put("offset", offset);
		requestParams.put("type", type);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取勋章信息
	 */
	public static HttpClient.ApiResponse getMedalInfo(String giftid) {
		String url = "https://gift." + getBaseDomain() + "/medal_info.php?id=" + giftid;
		return new HttpClient().get(url);
	}

	/**
	 * 通用检查（来源为动画弹窗）
	 */
	public static HttpClient.ApiResponse checkCommon2(String scene) {
		String url = "https://setting." + getBaseDomain() + "/check_common.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("scene", scene);
		requestParams.put("comefrom", "show_anim_dialog");
		return httpClient.post(url, requestParams);
	}

	/**
	 * 发起PK连麦邀请
	 */
	public static HttpClient.ApiResponse pkInteractionInvite(String userid, String roomid, String from_roomid) {
		String url = "https://live." + getBaseDomain() + "/pk_intercation_invite.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("from_roomid", from_roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 红娘房申请上麦
	 */
	public static HttpClient.ApiResponse applyMic(String id, String role_type, String position) {
		String url = "https://marriage." + getBaseDomain() + "/marry_applymic_action.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", id);
		requestParams.put("method", "5");
		requestParams.put("role_type", role_type);
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(position)) {
			requestParams.put("position", position);
		}
		return httpClient.post(url, requestParams);
	}

	/**
	 * 邀请重新开始PK
	 */
	public static HttpClient.ApiResponse restartInvitePk(String userid, String roomid, String comefrom) {
		String url = "https://live." + getBaseDomain() + "/restart_invite_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("comefrom", comefrom);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 获取照片的地址
	 */
	public static String getPhotoUrl(String url) {
		url = "https://message." + getBaseDomain() + "/geturl.php?mid=" + url + "&cover=1&w=500&h=375";
		return Uri.parse(url).toString();
	}

	/**
	 * 发起随机PK邀请
	 */
	public static HttpClient.ApiResponse startRandomPk(String roomid) {
		String url = "https://live." + getBaseDomain() + "/start_random_pk.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("roomid", roomid);
		return httpClient.post(url, requestParams);
	}

	/**
	 * 照片点赞
	 */
	public static HttpClient.ApiResponse praisePhoto(Long id, String userId, String istype) {
		HttpClient httpClient = new HttpClient();
		String url = "https://album." + getBaseDomain() + "/photo_praise.php";
		HttpClient.RequestParams2 param = new HttpClient.RequestParams2();
		param.put("id", id);
		param.put("userid", userId);
		param.put("type", istype);
		return httpClient.request(url, param);
	}

	/**
	 * 礼物详情
	 */
	public static HttpClient.ApiResponse getGiftDetail(String giftid, String touserid, String comefrom) {
		HttpClient httpClient = new HttpClient();
		String url = "https://gift." + getBaseDomain() + "/gift_detail.php";
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("id", giftid);
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(touserid)) {
			requestParams.put("to_userid", touserid);
		}
		if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(comefrom)) {
			requestParams.put("comefrom", comefrom);
		}
		return httpClient.request(url, requestParams);
	}

	/**
	 * 设置个人配置选项
	 * 第一个参数未使用
	 */
	public static HttpClient.ApiResponse setUserConfig(String unused, int videoSwitch, int msgaccept, int msgDetail, int dndEnable, int dndType, String dndStartTime, String dndEndTime, int voice_video_notice, int summon_msg_notice, int new_message_sound,
			int new_message_vibration) {
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		String url = "https://setting." + getBaseDomain() + "/setconfig.php";

		requestParams.put("msgaccept", msgaccept);
		requestParams.put("msgdetail", msgDetail);
		requestParams.put("dndenable", dndEnable);
		requestParams.put("dndtype", dndType);

		requestParams.put("video_switch", videoSwitch);

		requestParams.put("voice_video_notice", voice_video_notice);
		requestParams.put("summon_msg_notice", summon_msg_notice);

		if (!StringParseUtil.isEmpty(dndStartTime)) {
			requestParams.put("dndstarttime", dndStartTime);
		}
		if (!StringParseUtil.isEmpty(dndEndTime)) {
			requestParams.put("dndendtime", dndEndTime);
		}

		String f_m = "0";
		String f_c = "0";
		if (FloatingWindowManager.getInstance().canShowMessageFloating()) {
			f_m = "1";
		}
		if (FloatingWindowManager.getInstance().canShowCallFloating()) {
			f_c = "1";
		}

		boolean topSwitch = false;
		String top_message_remind = RecentMsgTopManager.getInstance().getTopStatus();
		if ( StringUtils2.isNotEmpty(top_message_remind) ) {
			if ( "-1".equals(top_message_remind) ||
					"1".equals(top_message_remind) ) {
				topSwitch = true;
			}
		} else {
			topSwitch = true;
		}

		if (StringUtils2.isNotEmpty(f_m)) {
			requestParams.put("f_m", f_m);
		}
		if (StringUtils2.isNotEmpty(f_m)) {
			requestParams.put("f_c", f_c);
		}
		requestParams.put("new_message_sound", new_message_sound == 0 ? "1" : "0");
		requestParams.put("new_message_vibration", new_message_vibration == 1 ? "1" : "0");
		requestParams.put("top_message_remind", topSwitch ? "1" : "0");

		return httpClient.request(url, requestParams);
	}

	/**
	 * 关闭语音房PK互动连麦
	 */
	public static HttpClient.ApiResponse closePkInteraction(String userid, String roomid, String from_roomid) {
		String url = "https://groupmessage." + getBaseDomain() + "/audio_room_close_pk_intercation.php";
		HttpClient httpClient = new HttpClient();
		HttpClient.RequestParams2 requestParams = new HttpClient.RequestParams2();
		requestParams.put("userid", userid);
		requestParams.put("roomid", roomid);
		requestParams.put("from_roomid", from_roomid);
		return httpClient.post(url, requestParams);
	}
}
