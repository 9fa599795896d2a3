/*
 * Holds the action strings that senders put in broadcast Intents and that receivers list in their
 * IntentFilters. Android matches actions by exact string equality, so the value decides who
 * receives a broadcast, not the constant's name. Some constants share a value, and a receiver
 * registered for one then also gets broadcasts sent under the other. The class has only public
 * static final String fields and no behaviour.
 */
package com.obdario.model.constant;

/** 
 * <p>Title: BoardCastContacts.java</p>
 * <p>Description: 广播活动的代码一些资源文件
 */ 
public class BoardCastContacts {
	
	/**
	 * REGNOFINCE and REGNOFINCE_2 differ only by the suffix, so they are two separate actions, and
	 * a receiver for one never sees the other.
	 */
	public static final String REGNOFINCE = "com.obdario.userinfo.userreg";
	public static final String REGNOFINCE_2 = "com.obdario.userinfo.userreg_2";
	public static final String AppReceiveAction = "com.obdario.AppReceiver.nofince";
	public static final String SERVER_NOFINCE = "com.obdario.IICallService.nofince";
	public static final String GO_TO_USERLOGIN_ACTIVITY="com.obdario.goto.login.action";
	public static final String NET_CHANGE_ACTION="com.obdario.net.change.action";
	public static final String PERFECT_INFORMATION="com.obdario.perfect.information";
	public static final String MAKECALL = "com.obdario.make.call.action";
	/**
	 * QuitMatchingAsyncTask sends this with no extras after a successful quit from
	 * BoySearchingActivity. Receivers learn only that the match status changed and must fetch any
	 * details themselves.
	 */
	public static final String NEARBY_MATCH_STATU_CHANGE = "com.obdario.nearby.match.statu.change";
	public static final String ACTION_JOIN_NOTICE = "com.obdario.intent.action.JOIN_NOTICE";
    public static final String ACTION_GIFT_LIST_REFRESH = "com.obdario.intent.action.GIFT_LIST_REFRESH";
    public static final String ACTION_ADD_MESSAGE = "com.obdario.intent.action.ADD_MESSAGE";
    public static final String ACTION_OPEN_ALBLUM_ON_CHATROOM_CHAT = "com.obdario.intent.action.OPEN_ALBLUM_ON_CHATROOM_CHAT";
    public static final String ACTION_OPEN_CAMERA_ON_CHATROOM_CHAT = "com.obdario.intent.action.OPEN_CAMERA_ON_CHATROOM_CHAT";
    public static final String ACTION_OPEN_ALBLUM_ON_NEWCHAT = "com.obdario.intent.action.OPEN_ALBLUM_ON_NEWCHAT";
    public static final String ACTION_OPEN_PRIVATE_IMAGE_ON_NEWCHAT="com.obdario.intent.action.OPEN_PRIVATE_IMAGE_ON_NEWCHAT";
    public static final String ACTION_OPEN_CAMERA_ON_NEWCHAT = "com.obdario.intent.action.OPEN_CAMERA_ON_NEWCHAT";
    public static final String ACTION_OPEN_ALBLUM_ON_MYINFO = "com.obdario.intent.action.OPEN_ALBLUM_ON_MYINFO";
    /**
     * The value spells CANERA where the constant name says CAMERA. Any sender or filter that
     * writes the action as text must copy the value exactly, or the two will not match.
     */
    public static final String ACTION_OPEN_CAMERA_ON_MYINFO = "com.obdario.intent.action.OPEN_CANERA_ON_MYINFO";
    public static final String ACTION_REFRESH_AUTH_PHOTO = "com.obdario.auth_photo.action";
    public static final String ACTION_UPDATE_COIN_NUMBER = "com.obdario.intent.action.UPDATE_COIN_NUMBER";
    public static final String ACTION_FIRE_MESSAGE = "com.obdario.intent.action.ACTION_FIRE_MESSAGE";
    /**
     * The value ends in "acaion", as do CALLING_STATE_NET_ACTION, CALLING_TIME_OUT_ACTION and
     * CALLING_STATE_ACTION. Matching uses the stored spelling, so refer to these constants rather
     * than retyping the string.
     */
    public static final String ACTION_FINISH_VIEW="com.obdario.calling.finish.view.acaion";
    public static final String ACTION_SHOW_FRIENDLY_ANIMATION="com.obdario.intent.action.SHOW_FRIENDLY_ANIMATION";
    public static final String ACTION_SHOW_GIFT_ANIMATION="com.obdario.intent.action.SHOW_GIFT_ANIMATION";
    public static final String ACTION_REFRESH_NEWCHAT_LIST="com.obdario.intent.action.ACTION_REFRESH_NEWCHAT_LIST";
    public static final String ACTION_USER_STATUS="com.obdario.intent.action.USER_STATUS";
    /**
     * This value uses a different leading package segment from the com.obdario actions, as do
     * ACTION_FANS_AND_FOCUS_OPERATE, ACTION_GET_NEW_DYNAMIC_LIST, DYNAMIC_LOCKED_ACTION,
     * DYNAMIC_LOCKED_FRAME_ACTION and DYNAMIC_NEW_OPIONT_ACTION. Any change to the common prefix
     * must handle both forms.
     */
    public static final String ACTION_RECHARGE_OK="com.liangpai.recharge.ok.action";
    public static final String ACTION_END_CALL_ADD_FRIENDLY ="com.obdario.view.end.call.add.friendly.action";
    public static final String ACTION_SOUND_PLAY_OPERATE ="com.obdario.view.action_sound_play_operate.action";
    public static final String ACTION_FANS_AND_FOCUS_OPERATE = "com.liangpai.view.action_fans_and_focus_operate"; //关注，粉丝操作广播
    public static final String ACTION_PHOTO_UPLOADED="com.obdario.view.photo.uploaded.action";
    public static final String ACTION_GET_NEW_DYNAMIC_LIST="com.liangpai.get.new_dynamic_list.action";
    public static final String ACTION_MATHC_GIRL_NEW_ACTION="com.obdario.view.match.girl.action";
    public static final String ACTION_MAIN_TAB_SHOW_AD="com.obdario.view.main.action_main_tab_show_ad.action";
	public static final String ACTION_USER_WATCH_LIST_OPERATE = "com.obdario.view.action_watch_list_change";
    /**注册登录*/
	public static final String LOGIN_WEB_ACTION="com.obdario.login.web.action";
	public static final String USER_LOGIN_WX_ACTION="com.obdario.login.wx.action";
	
	/**修改用户等级*/
	public static final String USER_LEVEL_ACTION="com.obdario.userlevel.action";
	
	/**修改用户金币*/
	public static final String USER_GOLDCOIN_ACTION="com.obdario.goldcoin.action";
	
	/**修改用户基本信息*/
	public static final String USER_INFO_REFRESH_ACTION="com.obdario.user.info.refresh.action";

	/**动态添加黑名单*/
	public static final String DYNAMIC_NEW_OPREATE_ACTION="com.obdario.dynamic.newopreate.action";
	
	/**进入评论页面*/
	public static final String DYNAMIC_NEW_OPREATE_COMMEMTLIST_ACTION="com.obdario.dynamic.newopreate.commentlist.action";
	
	
	public static final String DYNAMIC_SHARE_SHOW_ACTION="com.obdario.dynamic.shareshow.action";
	public static final String DYNAMIC_PIC_CHOOSE_ACTION="com.obdario.dynamic.pic.choose.action";
	public static final String DYNAMIC_DETAIL_ACTION="com.obdario.dynamic.details.action";
	
	/**登录SIP**/
	public static final String LOGIN_SIP_ACTION = "com.obdario.loginsip.action";
	
	/**通话网络质量**/
	public static final String CALLING_STATE_NET_ACTION = "com.obdario.calling.state.net.acaion";

	
	/**登录pjsip后刷新内容*/
	public static final String LOGIN_WEB_SUCCESS_ACTION="com.obdario.login.web.success.action";
	/**好友添加黑名单*/
	public static final String FRIEND_BLACK_ACTION="com.obdario.friend.black.action";
	/**好友回复添加黑名单*/
	public static final String FRIEND_BLACK_RECOVER_ACTION="com.obdario.friend.black.recover.action";
	
	/** 动态刷新消息 */
	public static final String ACTION_GET_NEW_REOMMEND="com.obdario.get.newcommend.action";

	/**广播处理接收UploadFile连上接口mosheng://startBackgroudOn广播 */
	public static final String OBDARIO_START_BACKGROUD_ON="com.obdario.start.backgroud.on.action";
	
	/**广播处理接收UploadFile连上接口mosheng://startBackgroudOff广播 */
	public static final String OBDARIO_START_BACKGROUD_OFF="com.obdario.start.backgroud.off.action";
	
	/**广播处理接收UploadFile连上接口mosheng://CheckUploadLocation广播*/
	public static final String OBDARIO_CHECK_UPLOAD_LOCATION="com.obdario.check.uploadlocation.action";
	
	
	public static final String USER_MATCH_POPTIPS="com.obdario.user.poptips.action";
	public static final String USER_MATCH_OPEN_MUSIC="com.obdario.user.open.music.action";
	/** 远程主播拉取流初始化 */
	public static final String USER_MATCH_REMOTE_INIT="com.obdario.user.remote.init.action";
	
	/** 发送动态礼物广播 */
	public static final String ACTION_SEND_GIFT_BOARDCAST="com.obdario.seng.blog.gift.action";
	/** 发送动态广播 */
	public static final String ACTION_SEND_BLOG_BOARDCAST="com.obdario.sendblog.action";
	/**
	 * Failure and success are two separate actions. A receiver that wants both outcomes of a blog
	 * send must add both values to its filter.
	 */
	public static final String ACTION_SEND_BLOG_FAIL_BOARDCAST="com.obdario.sendblog.fail.action";
	public static final String ACTION_SEND_BLOG_SUCCESS_BOARDCAST="com.obdario.sendblog.success.action";
	/** 更新动态信息广播 */
	public static final String ACTION_UPDATE_BLOG_INFO_BOARDCAST="com.obdario.update.blog.info.action";
	/** 停止播放语音广播 */
	public static final String ACTION_STOP_VOICE_BOARDCAST="com.obdario.stop.voice.action";
	
	/**动态动画显示 */
	public static final String DYNAMIC_LOCKED_ACTION="com.liangpai.dynamic.locked.action";
	//动态Frame显示动画
	public static final String DYNAMIC_LOCKED_FRAME_ACTION="com.liangpai.dynamic.locked.frame.action";
	
	public static final String DYNAMIC_NEW_OPIONT_ACTION = "com.liangpai.dynamic.newpoint.action";
	public static final String SETTING_DISTURB_ACTION = "com.obdario.setting.disturb.action";
	/**
	 * This has the same value as LOGIN_SIP_ACTION. A broadcast under either name reaches receivers
	 * registered under either, and they cannot tell which constant the sender used.
	 */
	public static final String DORREREL_LOGIN_SIP_WEIHUAJAR_ACTION = "com.obdario.loginsip.action";//注册SIP后动作
	public static final String SEND_SIP_MESSAGE_STATE_WEIHUAJAR_ACTION = "com.obdario.send.sip.message.state.action";//发送消息状态
	public static final String SIP_MESSAGE_WEIHUAJAR_ACTION = "com.obdario.sip.message.action";//SIP消息动作
	public static final String RECEIVE_BYTES_VIA_WWAN_WEIHUAJAR_ACTION = "com.obdario.receive.bytesviawwan.action";
	/**
	 * The value names a failed SIP login rather than following the constant name. Pair senders and
	 * receivers by this value, not by the name.
	 */
	public static final String CALL_LOGIN_WEB_WEIHUAJAR_ACTION = "com.obdario.login.sip.failed.action";
	public static final String CALL_COMMING_WEIHUAJAR_ACTION ="com.obdario.call.coming.action";//呼叫中动作
	public static final String CALL_STATE_WEIHUAJAR_ACTION ="com.obdario.call.state.action";//呼叫状态动作
	/**
	 * This differs in value from CALL_TIME_OUT_WEIHUAJAR_ACTION ("calling.time.out.state.acaion"
	 * against "call.timeout.action"), so the two time-out broadcasts never reach each other's
	 * receivers.
	 */
	public static final String CALLING_TIME_OUT_ACTION = "com.obdario.calling.time.out.state.acaion";
	public static final String CALLING_START_VOICE_WEIHUAJAR_ACTION = "com.obdario.calling.voice.action";
	public static final String CALL_TIME_OUT_WEIHUAJAR_ACTION = "com.obdario.call.timeout.action";
	public static final String CALL_NET_STATE_WEIHUAJAR_ACTION = "com.obdario.call.net.state.action";//呼叫网络状态动作
	/**
	 * Three call-state actions coexist with different values: this one,
	 * CALL_STATE_WEIHUAJAR_ACTION and CALLING_STATE_NET_ACTION. A receiver gets only the ones it
	 * lists.
	 */
	public static final String CALLING_STATE_ACTION = "com.obdario.calling.state.acaion";
	/**
	 * Same value as OBDARIO_START_BACKGROUD_ON; both names reach the same receivers.
	 */
	public static final String WEIHUAJAR_START_BACKGROUD_ON = "com.obdario.start.backgroud.on.action";//开启程序
	/**
	 * Same value as OBDARIO_START_BACKGROUD_OFF; both names reach the same receivers.
	 */
	public static final String WEIHUAJAR_START_BACKGROUD_OFF = "com.obdario.start.backgroud.off.action";//关闭程序
    /**聊天推送*/
    /** 把收到的推送消息的Id和UserId传到CHatActivity*/
    public static final String MSG_REFRESH_CHAT_LIST_BY_USERID = "com.obdario.msg.refresh.chat.list.by.userid";
    /** 刷新消息列表*/
    public static final String MSG_REFRESH_CHAT_LIST = "com.obdario.msg.refresh.chat.list";
	/**
	 * Matching is exact, not by prefix, so sharing "com.obdario.msg.refresh.chat" with
	 * MSG_REFRESH_CHAT_LIST does not deliver one action to the other's receivers.
	 */
	public static final String MSG_REFRESH_CHATMESSAGE_COUNT = "com.obdario.msg.refresh.chatmessage.count";

	/**
	 * The five tab actions differ only in their last digit. A receiver that reacts to any tab must
	 * add all five values to its IntentFilter.
	 */
	public static final String SHOW_MAIN_TAB1 = "com.obdario.show.main.tab1";
	public static final String SHOW_MAIN_TAB2 = "com.obdario.show.main.tab2";
	public static final String SHOW_MAIN_TAB3 = "com.obdario.show.main.tab3";
	public static final String SHOW_MAIN_TAB4 = "com.obdario.show.main.tab4";
	public static final String SHOW_MAIN_TAB5 = "com.obdario.show.main.tab5";
	/**
	 * The task and more red-point actions are separate values, so each badge can be updated
	 * without notifying the other's receiver.
	 */
	public static final String SHOW_TASK_RED_POINT = "com.obdario.show.task.point";
	public static final String SHOW_MORE_RED_POINT = "com.obdario.show.more.point";
	public static final String CLOSE_MAIN_TAB = "com.obdario.close.maintab";
	/**
	 * Unlike every other constant here, this value has no dotted package prefix, so it does not
	 * follow the naming pattern of the action strings above.
	 */
	public static final String BroadcastEvengTag = "event_tag";
}
