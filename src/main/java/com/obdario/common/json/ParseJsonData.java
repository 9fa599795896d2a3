/*
 * Parses server JSON replies and push messages and acts on them. It stores upgrade fields in
 * Upgrade's static fields, sets red-dot flags through NewPointUtil, persists counters in AppData
 * and sends broadcasts through BoardCastManager or the application context. The instance handlers
 * share one shape: ignore empty input, continue only when "errno" is present and equals 0, then
 * read from "data", catching and printing JSONException so a malformed message is dropped after
 * any side effects already done. The static parseWebViewTag routes custom-scheme URLs from web
 * pages to screens, share actions, calls, clipboard copies or tab broadcasts. It relies on
 * ApplicationBase's global context and user info being set beforehand.
 */
package com.obdario.common.json;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.callclient.biz.CallBiz;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.model.manager.BoardCastManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.shareView.WXshareBiz;
import com.obdario.more.util.NewPointUtil;
import com.obdario.more.util.ShareUtils;
import com.obdario.more.view.CallChargeSetActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewInstance;
import com.obdario.view.ViewIntent;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主要是解析各种跟特定功能相关的json字符串
 */
public class ParseJsonData {
	/**
	 * 设置版本线是否显示小红点
	 * @param sipmessage
	 */
	public void parseUpgrageJson(String sipmessage) {
		// Empty input is ignored, leaving every Upgrade field as it was.
		if(!StringUtil.stringEmpty(sipmessage)) {
			try {
				JSONObject jsonObj = new JSONObject(sipmessage);
				// A reply without errno, or with a nonzero errno, also leaves the Upgrade fields
				// untouched.
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if(errno == 0) {
						if (jsonObj.has("data")) {
							JSONObject jsonData = jsonObj.getJSONObject("data");
							// Each key is copied only when present, so a missing key keeps
							// whatever value an earlier call stored instead of resetting it.
							if (jsonData.has("upgrade")) {
								//是否升级：0 不用升级，1 需要升级
								Upgrade.update = jsonData.getInt("upgrade");
							}
							if (jsonData.has("description")) {
								Upgrade.update_desc = jsonData.getString("description");
							}
							if (jsonData.has("download")) {
								Upgrade.downurl = jsonData.getString("download");
							}
							if (jsonData.has("title")) {
								Upgrade.title = jsonData.getString("title");
							}
							// Tests the static field rather than this reply, so if an earlier
							// reply set update to 1 and this one omits "upgrade", the About dot is
							// still set.
							if(Upgrade.update == 1) {
								/**
								 * 在更多中的设置显示小红点
								 */
								new NewPointUtil().setAboutPoint(true);
							}
						}
					}
				}
			} catch (JSONException e) {
				// A failure partway through leaves the fields assigned before the failing key
				// already updated.
				e.printStackTrace();
			}
		}
	}
	/**
	 * 通知完成任务类消息
	 * @param sipmessage
	 */
	public void parseFinishTask(String sipmessage) {
		// Defaults to empty so neither task branch below fires when "type" is missing.
		String type = "";
		if(!StringUtil.stringEmpty(sipmessage)) {
			try {
				JSONObject jsonObj = new JSONObject(sipmessage);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if(errno == 0) {
						if (jsonObj.has("data")) {
							JSONObject jsonData = jsonObj.getJSONObject("data");
							
							if (jsonData.has("type")) {
								//任务的类型
								type = jsonData.getString("type");
							}
							// The task id and description are read and discarded, so only type
							// decides what happens.
							if (jsonData.has("taskid")) {
								//任务的id
								jsonData.getString("taskid");
							}
							if (jsonData.has("description")) {
								//任务完成的描述
								jsonData.getString("description");
							}
							// A "daily" type sets the daily-task dot and a "newbie" type sets the
							// newbie-task dot; each then asks BoardCastManager to recheck the More
							// page dots. Since type holds one value, at most one branch runs.
							if("daily".equals(type)) {
								//在更多中的通过挣币赚金币显示小红点
								new NewPointUtil().setDailyTaskPoint(true);
								BoardCastManager.checkMorePoint();
							}
							
							if("newbie".equals(type)) {
								//在更多中的通过挣币赚金币显示小红点
								new NewPointUtil().setNewbieTaskPoint(true);
								BoardCastManager.checkMorePoint();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 解析活动
	 * @param jsonActivity
	 * @return
	 */
	public ActivityEntity parserActivityInfo(String jsonActivity){
		// Returns null for empty input; otherwise Gson maps matching keys onto ActivityEntity
		// fields, and a Gson parse exception is not caught here, so it reaches the caller.
		ActivityEntity activityEntity = null;
		if(!StringUtil.stringEmpty(jsonActivity)){
			Gson gson = new Gson();
			activityEntity = gson.fromJson(jsonActivity, ActivityEntity.class);
		}
		return activityEntity;
	}
	/**
	 * 解析结束聊天消息
	 * @param jsonString
	 */
	public void parserEndCallMessage(String jsonString) {
		// Both default to empty strings, so the broadcast still goes out with empty values when
		// "data" lacks either key.
		String fromid = "";
		String increment = "";
		if(!StringUtil.stringEmpty(jsonString)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if(errno == 0) {
						if (jsonObj.has("data")) {
							JSONObject jsonData = jsonObj.getJSONObject("data");
							if(jsonData.has("fromid")) {
								//要加好感度的用户ID
								fromid = jsonData.getString("fromid");
							}
							if(jsonData.has("increment")) {
								//此次通话对应增加的好感度
								increment = jsonData.getString("increment");
							}
							// Sent for every successful reply that has a data object, whether or
							// not fromid or increment was found.
							BoardCastManager.sendEndCallFriend(fromid,increment);//发送结束聊天的广播
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 解析新消息提示标签
	 * @param newTips
	 */
	public void paseNewTips(String newTips) {
		
		// Logs the raw payload before any parsing, including empty input.
		AppLogs.PrintLog("Alex", "newTips:"+newTips);
		String type = "";
		String description = "";
		if(!StringUtil.stringEmpty(newTips)){
			try {
				JSONObject jsonObj = new JSONObject(newTips);
				if (jsonObj != null && jsonObj.has("errno")) {
					int errno = jsonObj.getInt("errno");
					if(errno == 0) {
						if (jsonObj.has("data")) {
							// Here "data" must be an array, unlike the other handlers where it is
							// an object; an object in this slot throws JSONException and the whole
							// message is dropped.
							JSONArray jsonArray = jsonObj.getJSONArray("data");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonData = jsonArray.getJSONObject(i);
								// Entries without "type" are skipped; description is reset for
								// each entry so a previous entry's text never carries over.
								if (jsonData.has("type")) {
									type = jsonData.getString("type");
									description = "";
									if (jsonData.has("desc")) {
										//该消息的具体内容
										description = jsonData.getString("desc");
									}
									if(!StringUtil.stringEmpty(type)) {
										if(type.equals("mall")) {
											// "mall" only sets a flag, while "pay" stores the
											// entry's description as pay info, which may be empty;
											// both then ask for a dot recheck.
											new NewPointUtil().setNewPointsMall(true);
											BoardCastManager.checkMorePoint();
										} else if(type.equals("pay")) {
											new NewPointUtil().setNewPayInfo(description);
											BoardCastManager.checkMorePoint();
										} else if(type.equals("blog")) {//新动态
											// A new-blog entry sets two persisted flags, stores
											// the entry's desc (empty if absent) under the
											// new-avatar key, and broadcasts index 1 to the
											// dynamic screens.
											AppData.setBooleanData("newfollow", true);
											AppData.setBooleanData("newdynamic", true);
											description = jsonData.optString("desc", "");
											AppData.setStringData("dynamic_new_avatar", description);
											Intent intent = new Intent("com.obdario.dynamic.newopreate.action");
											intent.putExtra("index", 1);
											ApplicationBase.ctx.sendBroadcast(intent);
										} else if(type.equals("blog_praise")) {//新赞
											// The counter key is a prefix plus the current user's
											// id, so each account keeps its own count, defaulting
											// to "0"; a stored "4" becomes "5". Index 2 and the
											// comment-list refresh broadcast follow, then the
											// at-point dot is set.
											String priasesNew = AppData.getStringData("myuserinfo_priasesnew"+ApplicationBase.userInfo.getUserid(), "0");
											priasesNew = addCount(priasesNew);
											AppData.setStringData("myuserinfo_priasesnew"+ApplicationBase.userInfo.getUserid(), priasesNew);
											Intent intent = new Intent("com.obdario.dynamic.newopreate.action");
											intent.putExtra("index", 2);
											ApplicationBase.ctx.sendBroadcast(intent);
											Intent updateIntent = new Intent("com.obdario.dynamic.newopreate.commentlist.action");
											ApplicationBase.ctx.sendBroadcast(updateIntent);
											new NewPointUtil().setAtPoint(true);
										} else if(type.equals("blog_comment")) {//新评论
											// Same pattern as the praise counter, with its own
											// per-user key and broadcast index 3.
											String commentNew = AppData.getStringData("myuserinfo_commentnew"+ApplicationBase.userInfo.getUserid(), "0");
											commentNew = addCount(commentNew);
											AppData.setStringData("myuserinfo_commentnew"+ApplicationBase.userInfo.getUserid(), commentNew);
											Intent intent = new Intent("com.obdario.dynamic.newopreate.action");
											intent.putExtra("index", 3);
											ApplicationBase.ctx.sendBroadcast(intent);
											Intent updateIntent = new Intent("com.obdario.dynamic.newopreate.commentlist.action");
											ApplicationBase.ctx.sendBroadcast(updateIntent);
											new NewPointUtil().setAtPoint(true);
										} else if(type.equals("blog_my")) {//@我的
											// Same pattern again for the at-me counter, with
											// broadcast index 4.
											String atMeNew = AppData.getStringData("myuserinfo_atmenew"+ApplicationBase.userInfo.getUserid(), "0");
											atMeNew = addCount(atMeNew);
											AppData.setStringData("myuserinfo_atmenew"+ApplicationBase.userInfo.getUserid(), atMeNew);
											Intent intent = new Intent("com.obdario.dynamic.newopreate.action");
											intent.putExtra("index", 4);
											ApplicationBase.ctx.sendBroadcast(intent);
											Intent updateIntent = new Intent("com.obdario.dynamic.newopreate.commentlist.action");
											ApplicationBase.ctx.sendBroadcast(updateIntent);
											new NewPointUtil().setAtPoint(true);
										} 
									}
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				// An exception on entry k stops the loop, so later entries are not processed while
				// earlier entries' effects remain.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one to a numeric string via StringUtil.cInt, e.g. "3" becomes "4"; empty input yields
	 * "0" rather than "1".
	 */
	private String addCount(String count) {
		if(!StringUtil.stringEmpty(count)) {
			int addResult = StringUtil.cInt(count);
			addResult += 1;
			count = String.valueOf(addResult);
		} else {
			count = "0";
		}
		
		return count;
	}
	/**
	 * 解析WebView中的自定义标签
	 * @param url
	 * @param m_context
	 * @return
	 */
	public static Boolean parseWebViewTag(String url,Context m_context){
		// An empty URL counts as handled, so the caller does nothing further with it.
		if(StringUtil.stringEmpty(url)){
			return true;
		}else if(url.equals("ui://close")){//关闭对话框
			// Finishes the ad dialog only if its static instance is currently set; the tag is
			// reported handled either way.
			if(WebAdDialogActivity.instance!=null){
				WebAdDialogActivity.instance.finish();
			}
			return true;
		}else if(url.equals("obdario://TFOUND") || url.equals("obdario://TFOUND5")){
			return true;
		}else if (url.startsWith("obdario://giftshop")) {//礼品商店
			
			String userid = url.replace("obdario://giftshop?", "").replace("userid=", "").replace("\">礼物商店</tag>", "");
			
			Intent intent = new Intent(m_context,GiftShopActivity.class);
			intent.putExtra("userId", userid);
			m_context.startActivity(intent);
			return true;
		}else if(url.startsWith("obdario://share")){//分享
			String body = "";
			String url2 = "";
			String imgurl = "";
			String title = "";
			String method = "";
			ShareEntity shareEntity = new ShareEntity();
			// The bare tag opens the share screen with no prefilled content.
			if(url.equals("obdario://share")){//直接跳转到分享界面
				Intent intent = new Intent(m_context,ShareUsActivity.class);
				m_context.startActivity(intent);
			
			}else if(url.contains("&")){//H5页面携带分享内容的标签
				String[] share_contant = url.split("&");
				try {
					for(int i=0;i<share_contant.length;i++){
						String temp = share_contant[i];
						//对分享内容进行解码
						if(temp.contains("title=")){
							title = temp.replace("title=", "");
							title = URLDecoder.decode(title, "UTF-8");
							shareEntity.setTitle(title);
						}else if(temp.contains("body=")){
							body = temp.replace("body=", "");
							body = URLDecoder.decode(body, "UTF-8");
							shareEntity.setBody(body);
						}else if(temp.contains("img=")){
							imgurl = temp.replace("img=", "");
							imgurl = URLDecoder.decode(imgurl, "UTF-8");
							shareEntity.setImgurl(imgurl);
						}else if(temp.contains("url=")){
							url2 = temp.replace("url=", "");
							url2 = URLDecoder.decode(url2, "UTF-8");
							shareEntity.setUrl(url2);
						}else if(temp.contains("method=")){
							// If method is not the first parameter, this prefix is absent and the
							// value keeps "method=", matching none of the branches below.
							method = temp.replace("obdario://share?method=", "");
							method = URLDecoder.decode(method, "UTF-8");
							shareEntity.setType(method);
						}
					}
					
					// Each known method value triggers exactly one share call built from the
					// decoded fields; the SMS case passes only the body, one value opens
					// ShareUsActivity with the entity, and unknown values do nothing.
					if(!StringUtil.stringEmpty(method)){
						if(method.equals("weixin_timeline")){
							WXshareBiz wxShareBiz = new WXshareBiz();
							wxShareBiz.shareFriendCircle2(shareEntity, m_context);
						}else if(method.equals("weixin_friend")){
							WXshareBiz wxShareBiz = new WXshareBiz();
							wxShareBiz.shareFriend2(shareEntity);
						}else if(method.equals("weibo")){
							Intent intent = new Intent(m_context,ShareUsActivity.class);
							intent.putExtra("shareEntity", shareEntity);
							m_context.startActivity(intent);
						}else if(method.equals("qq")){
							WXshareBiz wxShareBiz = new WXshareBiz();
							wxShareBiz.shareQQ(shareEntity, m_context);
						}else if(method.equals("qqzone")){
							WXshareBiz wxShareBiz = new WXshareBiz();
							wxShareBiz.shareQQZone(shareEntity, m_context);
						}else if(method.equals("sms")){
							WXshareBiz wxShareBiz = new WXshareBiz();
							wxShareBiz.shareSms(shareEntity.getBody(), m_context);
						}
					}

				} catch (UnsupportedEncodingException e) {
				}
			}else{//示例：obdario://share?method=weixin_friend
				// Without '&', share content comes from ShareUtils' preset list instead of the
				// URL.
				List<ShareEntity> shareEntities = ShareUtils.getShareInfo();
				// The requested method is everything after the fixed prefix.
				String shareType = url.replace("obdario://share?method=", "");//分享类型
				// Each preset whose type matches the name mapped from the requested method is
				// shared, e.g. "qqzone" selects presets typed "qzone"; if several presets match,
				// each one is shared.
				for (int j = 0; j < shareEntities.size(); j++) {
					ShareEntity shareEntity2 = shareEntities.get(j);
					if(!StringUtil.stringEmpty(shareType)){
						if(shareType.equals("weixin_timeline")){	//分享朋友圈
							if(shareEntity2.getType().equals("weixin_moments")){
								WXshareBiz wxShareBiz = new WXshareBiz();
								wxShareBiz.shareFriendCircle2(shareEntity2, m_context);
							}
						}else if(shareType.equals("weixin_friend")){//分享到好友
							if(shareEntity2.getType().equals("weixin")){
								WXshareBiz wxShareBiz = new WXshareBiz();
								wxShareBiz.shareFriend2(shareEntity2);
							}
						}else if(shareType.equals("weibo")){//分享到微博
							if(shareEntity2.getType().equals("sina_weibo")){
								Intent intent = new Intent(m_context,ShareUsActivity.class);
								intent.putExtra("shareEntity", shareEntity2);
								m_context.startActivity(intent);
							}
						}else if(shareType.equals("qq")){//分享到qq
							if(shareEntity2.getType().equals("qq")){
								WXshareBiz wxShareBiz = new WXshareBiz();
								wxShareBiz.shareQQ(shareEntity2, m_context);
							}
						}else if(shareType.equals("qqzone")){//分享到qq空间
							if(shareEntity2.getType().equals("qzone")){
								WXshareBiz wxShareBiz = new WXshareBiz();
								wxShareBiz.shareQQZone(shareEntity2, m_context);
							}
						}else if(shareType.equals("sms")){//分享到短信
							if(shareEntity2.getType().equals("sms")){
								WXshareBiz wxShareBiz = new WXshareBiz();
								wxShareBiz.shareSms(shareEntity2.getBody(), m_context);
							}
						}
					}
				}
			}
			// Every share variant reports the URL as handled.
			return true;
			
		}else if(url.startsWith("obdario://userinfo")){//查看用户详情
			AppLogs.PrintLog("Casey", "用户详情标签:"+url);
			// The id is whatever follows the exact prefix; a URL with a different query layout
			// passes through unchanged as the id.
			String userId = url.replace("obdario://userinfo?userid=", "");
			Intent intent = new Intent(m_context, UserInfoDetailActivity.class);
			intent.putExtra("userid", userId);
			m_context.startActivity(intent);
			return true;
		}else if(url.startsWith("obdario://dail")){//打电话
			
			// Starts a call with a UserInfo holding only the id taken from the URL.
			String userId = url.replace("obdario://dail?userid=", "");
			UserInfo userInfo = new UserInfo();
			userInfo.setUserid(userId);
			CallBiz.startCalling(userInfo);
			return true;
		}else if(url.equals("obdario://xiaomishu_offline")){//小秘书离线
			
			Intent intent = new Intent(m_context,SetHelpActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.startsWith("obdario://sendmsg")){//发送消息
			String userId = url.replace("obdario://sendmsg?userid=", "");
			Intent intent = new Intent(m_context, NewChatActivity.class);
			intent.putExtra("userid", userId);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://messagelist")){//聊天列表
			// These tab tags only broadcast a tab switch; the ranking tag sends the same tab-1
			// broadcast as the nearby tag.
			BoardCastManager.sendMainTab2BoardCast();
			return true;
		}else if(url.equals("obdario://nearlist")){//附近的人
			BoardCastManager.sendMainTab1BoardCast();
			return true;
		}else if(url.equals("obdario://my")){//我
			BoardCastManager.sendMainTab4BoardCast();
			return true;
		}else if(url.equals("obdario://ranklist")){//排行榜
			BoardCastManager.sendMainTab1BoardCast();
			return true;
		}else if(url.startsWith("obdario://blog")){//个人动态
			// With '&', expects userid first and nickname second; only those two pieces are read
			// and the nickname is not URL-decoded.
			if(url.contains("&")){
				String[] strings = url.split("&");
				String userId = strings[0].replace("obdario://blog?userid=", "");
				String nickName = strings[1].replace("nickname=", "");
				
				Intent intent = new Intent(m_context,MyBlogActivity.class);
				intent.putExtra("userid", userId);
				intent.putExtra("userName",nickName);
				m_context.startActivity(intent);
			}else{//只有mosheng://blog
				// The bare tag opens the current user's own blog using the global user info.
				Intent intent = new Intent(m_context,MyBlogActivity.class);
				intent.putExtra("userid", ApplicationBase.userInfo.getUserid());
				intent.putExtra("userName",ApplicationBase.userInfo.getNickname());
				m_context.startActivity(intent);
			}
			return true;
		}else if(url.equals("obdario://follow")){//我的关注
			Intent intent = new Intent(m_context,FocusListActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://funs")){//我的粉丝
			Intent intent = new Intent(m_context,FansListActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://settings")){//设置
			Intent intent = new Intent(m_context,MoreSettingActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://feedback")){//意见反馈
			Intent intent = new Intent(m_context,SetFanngkActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://noalarm")){//免打扰模式
			Intent intent = new Intent(m_context,SetNotDisturbActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://mycredit") || url.equals("obdario://payment")){//充值中心
			// Both the credit and payment tags open the same recharge screen.
			Intent intent = new Intent(m_context,RechargeCoinsActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://setinfo")){//基本资料设置
			Intent intent = new Intent(m_context,UserBaseInfoActivity.class);
			// Passes the global UserInfo to the profile editor; the voice-signature tag below adds
			// openRecord to start recording.
			intent.putExtra("UserInfo", ApplicationBase.userInfo);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://signsound")){//个性签名语音录制
			Intent intent = new Intent(m_context,UserBaseInfoActivity.class);
			intent.putExtra("UserInfo", ApplicationBase.userInfo);
			intent.putExtra("openRecord", true);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://myalbum")){//我的相册
			// Opens the photo view for the logged-in user's id, with the boolean flag set to true
			// and the current nickname.
			ViewInstance.StartActivity(ViewEventTag.View_UserPhoto, m_context,
					ViewIntent.View_UserPhoto(ApplicationBase.userLoginInfo.getUserid(), true,ApplicationBase.userInfo.getNickname()));
			return true;
		}else if(url.equals("obdario://tasklist")){//任务中心
			Intent intent = new Intent(m_context,FreeEarnCoinActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://shopping")){//积分商店
			// The shopping tag reuses the help screen, selecting its page through the helpName
			// extra.
			Intent intent = new Intent(m_context,SetHelpActivity.class);
			intent.putExtra("helpName", "PointsMall");
			m_context.startActivity(intent);
			return true;
		}else if(url.equals("obdario://randomchat")){//随机聊天
			// Built on the application context with FLAG_ACTIVITY_NEW_TASK, but still started from
			// m_context.
			Intent intent = new Intent(ApplicationBase.ctx,BoySearchingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			m_context.startActivity(intent);
			return true;
		}else if (url.equals("obdario://callcharge")) {//个性化资费
			Intent intent = new Intent(m_context,CallChargeSetActivity.class);
			m_context.startActivity(intent);
			return true;
		} else if (url.equals("obdario://check_upgrade")) {//版本更新
			Intent intent = new Intent(m_context,SetAboutActivity.class);
			intent.putExtra("check_upgrade", true);
			m_context.startActivity(intent);
			return true;
		}else if (url.equals("obdario://viplist")) {//vip中心
			Intent intent = new Intent(m_context,VipActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if (url.equals("obdario://avatar_verify")) {//通过头像 认证状态
			// Picks a screen by avatar_verify: "1" shows the verified photo, "3" opens the About
			// screen, and "0" or any other value opens the photo setup screen.
			if (ApplicationBase.userInfo.getAvatar_verify().equals("1")) {
				Intent intent = new Intent(m_context, ShowAuthPhotoActivity.class);
				m_context.startActivity(intent);
			} else if (ApplicationBase.userInfo.getAvatar_verify().equals("0")) {
				Intent intent = new Intent(m_context, SetYourPhotoActivity.class);
				m_context.startActivity(intent);
			} else if (ApplicationBase.userInfo.getAvatar_verify().equals("3")) {
				Intent intent = new Intent(m_context, SetAboutActivity.class);
				m_context.startActivity(intent);
			} else {
				Intent intent = new Intent(m_context, SetYourPhotoActivity.class);
				m_context.startActivity(intent);
			}
			return true;
		}else if (url.equals("obdario://modellist")) {//勋章列表
			Intent intent = new Intent(m_context,GetMedalListActivity.class);
			m_context.startActivity(intent);
			return true;
		}else if(url.startsWith("obdario://copy?body=")){//复制文字
			String content = url.replace("obdario://copy?body=", "");
			try {
				content = URLDecoder.decode(content, "utf-8");
			} catch (UnsupportedEncodingException e) {
			}
			ClipboardManager cmb = (ClipboardManager) m_context.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(content);
			Toast.makeText(m_context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
			return true;
		}else if (url.startsWith("webview://")) { // 打开内部WebActivity
			String tempUrl = url.substring(url.indexOf("webview://") + 10, url.length());
			
			//添加容错处理
			if(tempUrl.contains("http//")){
				tempUrl= tempUrl.replace("http//","http://");
			}
			
			String helpName = "";
			String pname = "";
			String pvalue = "";
			// The query is cut from the full URL at its first '?', and only the first parameter is
			// read; if its name is "title", its value becomes the page title.
			if (url.indexOf("?") != -1) {
				String query = url.substring(url.indexOf("?") + 1, url.length());
				String[] params = query.split("&");
				if (params != null && params.length > 0) {
					String [] pair = params[0].split("=");
					if (pair != null && pair.length > 1) {
						pname = pair[0];
						pvalue = pair[1];
					}
				}
			}
			helpName = pvalue;
			Intent intent = new Intent(m_context, SetHelpActivity.class);
			if (pname.equals("title")) {
				intent.putExtra("title", helpName);
			}
			intent.putExtra("url", tempUrl);
			m_context.startActivity(intent);
			// Returns false even though the internal web screen has been started.
			return false;
		} else if (url.startsWith("goto://")) {
			String tempUrl = url.substring(url.indexOf("goto://") + 7, url.length());
			//添加容错处理
			tempUrl= tempUrl.replace("http//","http://");
			
			Intent intent = new Intent();        
	        intent.setAction("android.intent.action.VIEW");    
	        Uri content_url = Uri.parse(tempUrl);   
	        intent.setData(content_url);  
	        m_context.startActivity(intent);
			// Like the webview branch, reports false after starting the activity.
			return false;
		}
		// Unrecognised URLs return false so the caller can handle them itself.
		return false;
	}
}
