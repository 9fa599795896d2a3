/*
 * Turns small integer codes into Umeng analytics events and wraps Umeng's session and error-report
 * calls. setUMeng looks up one fixed event ID string per code from 1 to 77 and sends it with
 * MobclickAgent.onEvent. setUMeng and sendErrorMessage use the shared static ApplicationBase.ctx,
 * while operateStart and operateEnd take their Context from the caller. operateStart and
 * operateEnd forward to MobclickAgent.onResume and onPause, which Umeng expects to be called as a
 * matched pair. No state is kept here between calls.
 */
package com.obdario.control.tools;

import android.content.Context;

import com.obdario.control.init.ApplicationBase;
import com.umeng.analytics.MobclickAgent;

/**
 * Holds only static methods, and callers refer to events by number, so the switch in setUMeng is
 * the single place that ties each number to the ID Umeng receives.
 */
public class YouMengTools {

	/*
	 * 友盟事件类型标示
	 * 注册
         Regist_Button 注册按钮
         Login_Button 登陆按钮
         Regist_Step_1 第一步，性别生日和地区
         Regist_Step_1_confirm 下一步按钮
         Regist_Step_2 第二步，身高，婚史，学历，年收入
         Regist_Step_3 第三步，照片和邀请码

    功能区
         NavigationBar_Nearby 导航导：附近用户
         NavigationBar_Messages 导航条：更多选项
         NavigationBar_MyCenter 导航条：我的

    附近用户列表
         NearbyList_VoiceNote 语音介绍
         NearbyList_Ad 广告点击
         NearbyList_Ad_Close 广告关闭点击

    用户详情页面
         UserDetails_Chat 聊天按钮
    	UserDetails_Chat_ShareOk	 聊天分享点击
    	UserDetails_Chat_ShareKnowIt 聊天分享点以后点击什么也不干
        UserDetails_Chat_ShareKnowIt2 聊天分享点以后点击下二维码
         UserDetails_CallTA 视频邀请按钮
       UserDetails_CallTA_ShareOk  视频邀请点击
  		UserDetails_CallTA_ShareKnowit  视频邀请分享点以后点击什么也不干
  		UserDetails_CallTA_ShareKnowit2  视频邀请分享点以后点击下二维码
         UserDetails_Follow 关注按钮
         UserDetails_ViewPic_Like 大头照喜欢按钮
         UserDetails_ViewPic_Report 大头照举报按钮
         UserDetails_UserLevel 大头照用户等级
         UserDetails_Play_VoiceNote 播放语音介绍按钮
         UserDetails_More_Unfollow 取消关注
         UserDetails_More_Report 举报
          UserDetails_More_ToBlacklist 加入到黑名单

    聊天信息页面
         ChatMessage_Call 视频邀请按钮
          ChatMessage_CallOver_Good 视频通话完以后评价为好评
         ChatMessage_CallOver_Normal 视频通话完以后评价为中评
         ChatMessage_CallOver_Bad 视频通话完以后评价为差评
         ChatMessage_CallOver_NoComment 视频通话完以后点击没有评价
         ChatMessage_CallOver_ShareOk 视频通话完以后点击分享
         ChatMessage_CallOver_ShareKnowit 视频通话完以后关闭分享按钮
         ChatMessage_More_Report 举报按钮
         ChatMessage_More_BlackList加入黑名单按钮
         ChatMessage_Follow 关注按钮

    我的中心页面
         MyCenter_Fans 我的粉丝
         MyCenter_Follows   关注
         MyCenter_Details  我的资料详情
         MyCenter_Share  分享
         MyCenter_Share_WeChat_Moments 微信朋友圈
         MyCenter_Share_WeChat_Friends 微信好友
         MyCenter_Share_QQ_Friends QQ好友
         MyCenter_Share_QQ_Zone QQ空间
         MyCenter_Share_Message 信息分享
         MyCenter_Share_Weibo 微博分享
         MyCenter_Feedback 意见反馈
         MyCenter_Feedback_Commit 提交反馈信息
         MyCenter_About 关于我们
         MyCenter_About_Help 帮助
		MyCenter_About_Comment 评价我们
		MyCenter_About_NewVersion 版本更新

    我的详情页面
         MyDetails_Edit 修改资料
         MyDetails_Edit_Record 修改语音介绍
         MyDetails_Record  播放语音介绍
         MyDetails_Level  等级界面
         MyDetails_Level_HotTo 升级秘籍
         MyDetails_Level_Share 升级界面分享按钮

    设置页面
		Setting_NewMessage_Notify 新消息通知
		Setting_NoDisturbing 勿扰模式
		Setting_BlackList黑名单
		Setting_Logout 退出登录

   登录奖励提示页
   	LoginReward_Get 领取
   	LoginReward_Share 分享

   用户升级提示页
   	UserLevelUp_Share 分享
   	UserLevelUp_KnowIt 知道了

   排行榜页面
   	NavigationBar_Ranking 排行榜

   会员专区页面
   	VIP_Click VIP专区
	 */
	public static void setUMeng(int position) {
		// There is no default branch, so zero, negative values and anything above 77 send nothing
		// and raise no error: setUMeng(13) sends "UserDetails_Chat", while setUMeng(78) does
		// nothing. Renumbering a case silently changes what every existing caller reports, so only
		// adding codes after 77 keeps old codes intact.
		switch (position) {
		case 1:
			// Codes 1 to 70 follow the order of the block comment above: 1–6 registration, 7–9
			// navigation bar, 10–12 nearby list, 13–28 user details, 29–38 chat message, 39–54 my
			// center, 55–60 my details, 61–64 settings, 65–66 login reward, 67–68 level-up, 69
			// ranking and 70 VIP.
			MobclickAgent.onEvent(ApplicationBase.ctx, "Regist_Button");
			break;
		case 2:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Login_Button");
			break;
		case 3:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Regist_Step_1");
			break;
		case 4:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Regist_Step_1_confirm");
			break;
		case 5:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Regist_Step_2");
			break;
		case 6:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Regist_Step_3");
			break;
		case 7:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NavigationBar_Nearby");
			break;
		case 8:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NavigationBar_Messages");
			break;
		case 9:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NavigationBar_MyCenter");
			break;
		case 10:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NearbyList_VoiceNote");
			break;
		case 11:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NearbyList_Ad");
			break;
		case 12:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NearbyList_Ad_Close");
			break;
		case 13:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Chat");
			break;
		case 14:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Chat_ShareOk");
			break;
		case 15:
			// ID strings go out exactly as written, and their capitalisation varies, for example
			// ShareKnowIt here and ShareKnowit at code 19, so copying one case as a template can
			// change the reported ID.
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Chat_ShareKnowIt");
			break;
		case 16:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Chat_ShareKnowIt2");
			break;
		case 17:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_CallTA");
			break;
		case 18:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_CallTA_ShareOk");
			break;
		case 19:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_CallTA_ShareKnowit");
			break;
		case 20:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_CallTA_ShareKnowit2");
			break;
		case 21:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Follow");
			break;
		case 22:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_ViewPic_Like");
			break;
		case 23:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_ViewPic_Report");
			break;
		case 24:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_UserLevel");
			break;
		case 25:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_Play_VoiceNote");
			break;
		case 26:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_More_Unfollow");
			break;
		case 27:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_More_Report");
			break;
		case 28:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserDetails_More_ToBlacklist");
			break;
		case 29:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_Call");
			break;
		case 30:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_Good");
			break;
		case 31:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_Normal");
			break;
		case 32:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_Bad");
			break;
		case 33:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_NoComment");
			break;
		case 34:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_ShareOk");
			break;
		case 35:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_CallOver_ShareKnowit");
			break;
		case 36:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_More_Report");
			break;
		case 37:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_More_BlackList");
			break;
		case 38:
			MobclickAgent.onEvent(ApplicationBase.ctx, "ChatMessage_Follow");
			break;
		case 39:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Fans");
			break;
		case 40:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Follows");
			break;
		case 41:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Details");
			break;
		case 42:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share");
			break;
		case 43:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_WeChat_Moments");
			break;
		case 44:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_WeChat_Friends");
			break;
		case 45:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_QQ_Friends");
			break;
		case 46:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_QQ_Zone");
			break;
		case 47:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_Message");
			break;
		case 48:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Share_Weibo");
			break;
		case 49:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Feedback");
			break;
		case 50:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_Feedback_Commit");
			break;
		case 51:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_About");
			break;
		case 52:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_About_Help");
			break;
		case 53:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_About_Comment");
			break;
		case 54:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyCenter_About_NewVersion");
			break;
		case 55:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Edit");
			break;
		case 56:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Edit_Record");
			break;
		case 57:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Record");
			break;
		case 58:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Level");
			break;
		case 59:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Level_HotTo");
			break;
		case 60:
			MobclickAgent.onEvent(ApplicationBase.ctx, "MyDetails_Level_Share");
			break;
			
		
		case 61:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Setting_NewMessage_Notify");
			break;
		case 62:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Setting_NoDisturbing");
			break;
		case 63:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Setting_BlackList");
			break;
		case 64:
			MobclickAgent.onEvent(ApplicationBase.ctx, "Setting_Logout");
			break;
		case 65:
			MobclickAgent.onEvent(ApplicationBase.ctx, "LoginReward_Get");
			break;
		case 66:
			MobclickAgent.onEvent(ApplicationBase.ctx, "LoginReward_Share");
			break;
		case 67:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserLevelUp_Share");
			break;
		case 68:
			MobclickAgent.onEvent(ApplicationBase.ctx, "UserLevelUp_KnowIt");
			break;
		case 69:
			MobclickAgent.onEvent(ApplicationBase.ctx, "NavigationBar_Ranking");
			break;
		case 70:
			MobclickAgent.onEvent(ApplicationBase.ctx, "VIP_Click");
			break;
		case 71:
			// Codes 71 to 77 are not described in the block comment, so these strings are the only
			// record of what each of those codes reports.
			MobclickAgent.onEvent(ApplicationBase.ctx, "Buy_ObdaRioGol");
			break;
			
			//搜索
		case 72:
			// Codes 72 and 73 share the prefix Yingyuan_sousuo; 73 appends _tongcheng, so Umeng
			// counts them as two separate events.
			MobclickAgent.onEvent(ApplicationBase.ctx, "Yingyuan_sousuo"); 
			break;
		case 73:
			//搜索同城
			MobclickAgent.onEvent(ApplicationBase.ctx, "Yingyuan_sousuo_tongcheng"); 
			break;
			//详情
			case 74:
				// Codes 74 to 77 keep the same one-call pattern despite their deeper indentation;
				// they are still cases of the same switch, each ending in break.
				MobclickAgent.onEvent(ApplicationBase.ctx, "BlogClickInfo");  
				break;
			case 75:
				MobclickAgent.onEvent(ApplicationBase.ctx, "BlogDetialFail");  
				break;
			case 76:
				// IDs 76 and 77 start with a lowercase letter, unlike 74 and 75; Umeng receives
				// them verbatim, so any change in spelling here changes the reported ID.
				MobclickAgent.onEvent(ApplicationBase.ctx, "blogUploadFail");  
				break;
			case 77:
				MobclickAgent.onEvent(ApplicationBase.ctx, "blogUploadSuccess");  
				// This last break is not needed for the switch to end, yet it keeps this case from
				// falling into any case appended after it.
				break;
				
		}
	}

	/**
	 * Forwards the given Context to MobclickAgent.onResume; unlike setUMeng it does not use
	 * ApplicationBase.ctx, so the caller decides which Context the session data is tied to.
	 */
	public static void operateStart(Context context) {
		MobclickAgent.onResume(context);
	}

	/**
	 * Counterpart of operateStart; passing the same Context to both keeps Umeng's resume and pause
	 * calls matched.
	 */
	public static void operateEnd(Context context) {
		MobclickAgent.onPause(context);
	}

	/**
	 * 发送错误信息
	 * 
	 */
	public static void sendErrorMessage(String errorCode) {
		// Sends errorCode as the error text through MobclickAgent.reportError with the shared
		// ApplicationBase.ctx, so it can be called from code that holds no Context of its own.
		MobclickAgent.reportError(ApplicationBase.ctx, errorCode);
	}
}
