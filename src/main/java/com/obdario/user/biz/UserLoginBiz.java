/*
 * Logs in through UserLoginHelper, either with a user name and password or with a third-party
 * token. On errno 0 it sets the global ApplicationBase.userLoginInfo, starts the SIP login,
 * inserts or updates the stored login record, and can broadcast success. getFirstGKcount fetches
 * the server's startup configuration and copies its fields into AppData, where code such as
 * UserConfigBiz.getRadomNum reads them. The DAO helpers get UserLoginDao via the "userid"
 * preference and do nothing when it is null.
 */
package com.obdario.user.biz;

import com.obdario.common.json.ParseJsonData;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.model.manager.BoardCastManager;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.entry.UserLoginHelper;
import com.obdario.common.util.OperateJson;
import com.obdario.user.dao.UserLoginDao;
import com.obdario.user.model.UserLoginInfo;
import com.dorrerel.interfaces.DorrerelInterface;
import com.dorrerel.tools.SharePreferenceHelp;

import org.json.JSONObject;

public class UserLoginBiz {

	public UserLoginBiz() {

	}

	/**
	 * web登录
	 * 
	 * @param eare
	 * @param UserName
	 * @param UserPass
	 * @return
	 */
	public UserLoginInfo loginForWeb(String eare, String UserName,
									 String UserPass, boolean showLoading) {
		UserLoginInfo userLoginInfo = null;

		userLoginInfo = UserLoginHelper.userLogin(eare, UserName, UserPass);
		// A null result or a nonzero errno is returned with no side effects, so callers must check
		// errno themselves.
		if (userLoginInfo != null) {
			if (userLoginInfo.errno == 0) {
				// The global must be assigned first, because the loginSip arguments are read back
				// from it.
				ApplicationBase.userLoginInfo = userLoginInfo;
				DorrerelInterface.loginSip(
						ApplicationBase.userLoginInfo.getLoginUserName(),
						ApplicationBase.userLoginInfo.getToken(),
						ApplicationBase.userLoginInfo.getUserid());
				// The DAO is keyed by the "userid" preference, which this method never writes, so
				// the lookup and save use whatever account id was stored before.
				if (selectUserLoginInfoById(userLoginInfo.getUserid())) {
					updateUserLoginInfo(userLoginInfo);
				} else {
					addUserLoginInfo(userLoginInfo);
				}
				// showLoading only controls the broadcast; the global, SIP login and stored record
				// are updated either way.
				if (showLoading) {
					BoardCastManager.loginWebSuccess();
				}
			}
		}
		return userLoginInfo;
	}

	/**
	 * 其他登录
	 * 
	 * @param type
	 * @param token
	 * @param openId
	 * @return
	 */
	public UserLoginInfo loginForOhter(String type, String token, String openId,
									   boolean showLoading) {
		UserLoginInfo userLoginInfo = null;

		userLoginInfo = UserLoginHelper.userLoginOhter(type,token, openId);
		// Same flow as loginForWeb, using the third-party login helper instead.
		if (userLoginInfo != null) {
			if (userLoginInfo.errno == 0) {
				ApplicationBase.userLoginInfo = userLoginInfo;
				DorrerelInterface.loginSip(
						ApplicationBase.userLoginInfo.getLoginUserName(),
						ApplicationBase.userLoginInfo.getToken(),
						ApplicationBase.userLoginInfo.getUserid());
				if (selectUserLoginInfoById(userLoginInfo.getUserid())) {
					updateUserLoginInfo(userLoginInfo);
				} else {
					addUserLoginInfo(userLoginInfo);
				}
				if (showLoading) {
					BoardCastManager.loginWebSuccess();
				}
			}
		}
		return userLoginInfo;
	}

	/**
	 *  授权获取令牌
	 * 
	 * @return
	 */
	public HttpNet.RequestCallBackInfo getTokenFromWX(String code) {
		// A thin pass-through; callers parse the returned response themselves.
		return HttpInterfaceUri.getTokenFromWX(code);
	}

	public HttpNet.RequestCallBackInfo getInfoFromWX(String token, String openId) {
		return HttpInterfaceUri.getWXInfo(token, openId);
	}
	public static void getFirstGKcount() {
		HttpNet.RequestCallBackInfo callBackInfo = HttpInterfaceUri.getFirstGKlist();
		AppLogs.PrintLog("gk result: ", callBackInfo.ServerCallBackInfo);
		// Shares the "reqLastGkTime" key with RequestRankingListTypeTask and is set whatever the
		// outcome.
		AppData.setLongData("reqLastGkTime", System.currentTimeMillis());
		if (callBackInfo.RequestStatus
				&& callBackInfo.ServerStatusCode == 200) {
			String result = callBackInfo.ServerCallBackInfo;
			if (!StringUtil.StringEmpty(result)) {
				try {
					JSONObject docsss = OperateJson.ReadJsonString(result, false);
					// getInt throws when errno is missing. The catch below then skips all storage,
					// including the upgrade parsing.
					int errno = docsss.getInt("errno");
					if (errno == 0) {
						// Each getX call requires its key. One missing key aborts the remaining
						// writes, keeps the earlier ones, and skips the upgrade parsing. Only
						// roomchat and blog_tabs are optional.
						JSONObject jsonObject = docsss.getJSONObject("config");
						AppData.setIntegerData("showme", jsonObject.getInt("showme"));
						AppData.setIntegerData("ischinaip", jsonObject.getInt("ischinaip"));
						AppData.setIntegerData("smscounts", jsonObject.getInt("smscounts"));
						AppData.setStringData("qqgroup", jsonObject.getString("qqgroup"));
						AppData.setStringData("user_tips", jsonObject.getString("user_tips"));
						AppData.setStringData("avatar_verify_enable", jsonObject.getString("avatar_verify_enable"));
						AppData.setStringData("angel_enable", jsonObject.getString("angel_enable"));
						AppData.setStringData("watchme_enable", jsonObject.getString("watchme_enable"));
						AppData.setStringData("share_tips_interval", jsonObject.getString("share_tips_interval"));
						AppData.setStringData("force_share", jsonObject.getString("force_share"));
						if(jsonObject.has("roomchat")) {
							AppData.setStringData("roomchat", jsonObject.getString("roomchat"));
						}

						JSONObject msg_unlockJsonObject = docsss.getJSONObject("msg_unlock");
						AppData.setStringData("msg_desc", msg_unlockJsonObject.getString("desc"));
						// Stored as strings; UserConfigBiz.getRadomNum later parses them as
						// integers for the unlock range.
						AppData.setStringData("msg_m", msg_unlockJsonObject.getString("m"));
						AppData.setStringData("msg_n", msg_unlockJsonObject.getString("n"));

						//随机聊天配置信息
						JSONObject randomchatObj = docsss.getJSONObject("randomchat");
						AppData.setStringData("chat_mode", randomchatObj.getString("mode"));
						AppData.setStringData("chat_lock", randomchatObj.getString("lock"));
						AppData.setStringData("chat_rate", randomchatObj.getString("rate"));

						
						// Nested objects and arrays are stored as JSON text, so readers must parse
						// them again.
						AppData.setStringData("vip_img", docsss.getJSONObject("vip_img").toString());
						AppData.setStringData("priv_img", docsss.getJSONObject("priv_img").toString());
						AppData.setStringData("gift_tag_img", docsss.getJSONObject("gift_tag_img").toString());
						AppData.setStringData("share_conf", docsss.getJSONObject("share_conf").toString());
						AppData.setStringData("nearlist", docsss.getJSONArray("nearlist").toString());
						AppData.setStringData("medal_img", docsss.getJSONArray("medal_img").toString());
						AppData.setStringData("ranklist_type", docsss.getString("ranklist"));
						// optString stores "" when blog_tabs is absent, while a missing ranklist
						// throws.
						AppData.setStringData("dynamiclist_type", docsss.optString("blog_tabs"));

					}
					// Upgrade parsing also runs when errno is nonzero, but not after an exception.
					ParseJsonData parseJsonData = new ParseJsonData();
					parseJsonData.parseUpgrageJson(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 添加用户登录信息
	 * 
	 * @param loginInfo
	 */
	public void addUserLoginInfo(UserLoginInfo loginInfo) {
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		// A null DAO means the record is silently not written.
		if (userLoginDao != null) {
			userLoginDao.addUserLogin(loginInfo);
		}
	}

	/**
	 * 更新用户信息
	 * 
	 * @param userLoginInfo
	 */
	public void updateUserLoginInfo(UserLoginInfo userLoginInfo) {
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		if (userLoginDao != null) {
			userLoginDao.updateUserInfo(userLoginInfo);
		}
	}

	/**
	 * 更新用户密码
	 * 
	 * @param pwd
	 *            用户密码
	 */
	public void updateUserPwd(String pwd) {
		// userId is used as the DAO argument; getInstance reads the same preference again for the
		// DAO key.
		String userId = SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid");
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		if (userLoginDao != null) {
			userLoginDao.updateUserPwd(pwd, userId);
		}
	}

	/**
	 * 更新用户性别
	 * 
	 * @param sex
	 */
	public void updateUserSex(String sex) {
	    String userId = SharePreferenceHelp
                .getInstance(ApplicationBase.ctx).getStringValue("userid");
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		if (userLoginDao != null) {
			userLoginDao.updateUserSex(sex, userId);
		}
	}

	/**
	 * 查询用户登录信息
	 * 
	 * @return
	 */
	public UserLoginInfo selectUserLoginInfo() {
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		// Returns null when no DAO is available, so callers must handle null.
		return userLoginDao != null ? userLoginDao.selectUserInfo() : null;
	}

	/**
	 * 根据id查询是否有此用户
	 * 
	 * @return true 有 false 无
	 */
	public boolean selectUserLoginInfoById(String userid) {
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		// Returns false when the DAO is missing, which sends the login flows down the insert path.
		return userLoginDao != null ? userLoginDao.selectUserInfoById(userid)
				: false;
	}

	/**
	 * 删除此用户的登录信息
	 * 
	 * @param userid
	 *            用户id
	 */
	public void deleteUserLoginInfo(String userid) {
		UserLoginDao userLoginDao = UserLoginDao.getInstance(SharePreferenceHelp
				.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		if (userLoginDao != null) {
			userLoginDao.deleteUserLogin(userid);
		}
	}
}
