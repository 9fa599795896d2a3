/*
 * Defines the broadcast action strings that screens, services and receivers use to send and listen
 * for events. Each action is ApplicationBase.packageName followed by a fixed dotted suffix. Every
 * field is a public static final String whose value is fixed once this class is initialized, so
 * all code reading a field shares exactly one action. Many later fields are assigned from an
 * earlier field instead of a new suffix, so several names can reach the same listeners. Other
 * fields look alike but carry different suffixes, and those never match each other.
 */
package com.obdario.broadcast;

import com.obdario.control.init.ApplicationBase;

/**
 * The class only holds constants, so callers read them as BroadcastActions.name. An action is
 * identified by its string content alone, so two fields reach the same listeners exactly when
 * their strings are equal. For that reason, every alias below is marked next to the field it
 * copies.
 */
public class BroadcastActions {
    /**
     * The constructor does nothing, because there is no per-instance data. All state in this class
     * is static and set during class initialization.
     */
    public BroadcastActions() {
    }

    /**
     * Every action starts with the package name so that it is unique to this app's package. With a
     * package name p, this field equals p + ".loginsip.action". The value is fixed no later than
     * this class's initialization, so changing ApplicationBase.packageName afterwards does not
     * reach any field here. loginSipSecond builds the same text by its own concatenation, so a
     * listener registered under either name gets broadcasts sent under both.
     */
    public static final String loginSip = ApplicationBase.packageName + ".loginsip.action";//处理sip认证广播
    /**
     * ACTION_LOGIN_WEB_SUCCESS is assigned from this field, so the two names are one action.
     * loginWeb has a different suffix and is a separate action.
     */
    public static final String loginWebSuccess = ApplicationBase.packageName + ".login.web.success.action";//web登陆成功后发送广播
    /**
     * ACTION_LOGIN_WEB copies this value. Its ".login.web.action" suffix differs from
     * loginWebSuccess's ".login.web.success.action", so a receiver for one never gets the other.
     */
    public static final String loginWeb = ApplicationBase.packageName + ".login.web.action";//重新登陆
    /**
     * Three names share this string: this field, ACTION_USER_INFO_UPDATE and USER_INFO_UPDATE.
     * userInfoRefresh, moreSetRefreshUserInfo and USER_INFO_CHANGED each have their own suffix and
     * never reach this action's listeners.
     */
    public static final String userInfoUpdate = ApplicationBase.packageName + ".register.userdetail.userinfo.update";//用户资料更新->用户资料更新后发送广播
    public static final String dynamicLocked = ApplicationBase.packageName + ".dynamic.locked.action";//动态被锁
    public static final String dynamicNewPoint = ApplicationBase.packageName + ".dynamic.newpoint.action";//有新动态点
    public static final String dynamicLockedFrame = ApplicationBase.packageName + ".dynamic.locked.frame.action";//动态锁框体
    public static final String newDynamicList = ApplicationBase.packageName + ".get.new_dynamic_list.action";//添加新的动态列表
    public static final String rechargeOk = ApplicationBase.packageName + ".recharge.ok.action";//充值成功
    public static final String closeMainTab = ApplicationBase.packageName + ".close.maintab";//关闭MainTab页面
    public static final String showTaskPoint = ApplicationBase.packageName + ".show.task.point";//显示任务红点
    /**
     * ACTION_NETWORK_CHANGED is assigned from this field. A send under either name reaches
     * receivers registered under the other.
     */
    public static final String netChange = ApplicationBase.packageName + ".net.change.action";//网络改变监听
    /**
     * Four names resolve to p + ".start.backgroud.on.action": this field, backgroundOnSecond
     * (which spells the same suffix again) and ACTION_ENTER_BACKGROUND (which copies this field).
     * Editing only this suffix would move ACTION_ENTER_BACKGROUND with it but leave
     * backgroundOnSecond on the old string.
     */
    public static final String backgroundOn = ApplicationBase.packageName + ".start.backgroud.on.action";//启动后台服务
    public static final String refreshSetConfig = ApplicationBase.packageName + ".refresh_set_config.action";//更新本地配置
    /**
     * The backgroundOff value is shared in the same way: backgroundOffSecond repeats the suffix
     * text, and ACTION_ENTER_FOREGROUND copies this field. Changing the suffix here alone would
     * split backgroundOffSecond from the other two.
     */
    public static final String backgroundOff = ApplicationBase.packageName + ".start.backgroud.off.action";//关闭后台服务
    /**
     * ACTION_REQUEST_LOCATION copies this value. baiduLocationStart and its alias
     * ACTION_RESTART_LOCATION are a different action.
     */
    public static final String checkUploadLocation = ApplicationBase.packageName + ".check.uploadlocation.action";//更新坐标
    public static final String makeCall = ApplicationBase.packageName + ".make.call.action";//打电话
    public static final String yinyuanDoNextShow = ApplicationBase.packageName + ".action.YINYUAN_DONEXT_SHOW";//音元需要展示下一个单条的音元
    public static final String perfectInformation = ApplicationBase.packageName + ".perfect.information";//完善资料
    public static final String userReg = ApplicationBase.packageName + ".userinfo.userreg";//快速注册第一页提交
    /**
     * ACTION_FOLLOW_USER is this same action under another name. liveFollowAndFansChange is a
     * separate string with a live-room suffix.
     */
    public static final String fansAndFocusOperate = ApplicationBase.packageName + ".view.action_fans_and_focus_operate";//粉丝与关注数据变化广播
    public static final String userReg2 = ApplicationBase.packageName + ".userinfo.userreg_2";//快速注册第二页提交
    public static final String settingDisturb = ApplicationBase.packageName + ".setting.disturb.action";//设置界面的消息免打扰
    public static final String settingVideoTips = ApplicationBase.packageName + ".setting.videotips.action";//设置界面的视频提示
    /**
     * ACTION_REFRESH_USER_SET copies this value. ACTION_USER_SET_CHANGED has its own suffix, so it
     * is not the same broadcast.
     */
    public static final String settingRefresh = ApplicationBase.packageName + ".setting.refreshsetting.action";//设置界面是否要刷新操作
    public static final String settingNewMessage = ApplicationBase.packageName + ".setting.newmessage.action";//设置新消息显示类型
    public static final String settingClearData = ApplicationBase.packageName + ".setting.clear.data.action";//设置清理数据
    public static final String settingNotice = ApplicationBase.packageName + ".setting.SETTING_NOTICE_ACTION";//获取公告内容成功通知
    public static final String userLevel = ApplicationBase.packageName + ".userlevel.action";//更新用户等级
    /**
     * wxLogin below is assigned from this field, so it must stay declared after it. In Java,
     * reading a static field by its simple name before its declaration is a compile error. This is
     * why every alias in this class sits below the field it copies.
     */
    public static final String loginWx = ApplicationBase.packageName + ".login.wx.action";//微信登陆回调->与登录页面进行交互
    /** The same WeChat login broadcast, under the register screen's name. */
    public static final String wxLogin = loginWx;
    /**
     * ACTION_REFRESH_GOLDCOIN is an alias of this action. refreshCoin and updateCoinNumber each
     * have their own suffix and do not reach this action's listeners.
     */
    public static final String goldCoin = ApplicationBase.packageName + ".goldcoin.action";//没有金币刷新类型
    public static final String gotoLogin = ApplicationBase.packageName + ".goto.login.action";//页面跳转至登陆界面的通知

    /**
     * ACTION_APP_EVENT copies this value. appReceiverNotice has a similar ".nofince" ending but a
     * different prefix segment, so the two are different actions.
     */
    public static final String callServiceNotice = ApplicationBase.packageName + ".IICallService.nofince";
    /**
     * The text after the package name, spelling included, is the whole identity of the action.
     * Editing any letter of a suffix gives every sender and receiver that reads the field a new
     * string together.
     */
    public static final String doubleClickPraise = ApplicationBase.packageName + ".double_click_praise.acaion";
    /**
     * ACTION_CALLING_NET_STATE is an alias of this field. callNetState, with
     * ".call.net.state.action", is a separate action.
     */
    public static final String callingNetState = ApplicationBase.packageName + ".calling.state.net.acaion";
    /**
     * Three names share this value: this field, CALLING_STATE_ACTION and ACTION_CALLING_STATE.
     * callState and callStateChanged have different suffixes and are separate actions.
     */
    public static final String callingState = ApplicationBase.packageName + ".calling.state.acaion";
    /**
     * The calling-timeout and call-timeout broadcasts are distinct: this suffix is
     * ".calling.time.out.state.acaion", while callTimeout uses ".call.timeout.action".
     */
    public static final String callingTimeOutState = ApplicationBase.packageName + ".calling.time.out.state.acaion";
    public static final String callingFinishView = ApplicationBase.packageName + ".calling.finish.view.acaion";
    public static final String msgRefreshChatList = ApplicationBase.packageName + ".msg.refresh.chat.list";//聊天页面有新消息请求聊天列表
    public static final String msgIgnoreChatList = ApplicationBase.packageName + ".msg.all.ginore.chat.list";//清空全部聊天列表
    public static final String msgIgnoreStrangerChatList = ApplicationBase.packageName + ".msg.all.ginore.stranger.chat.list";//清空全部陌生人聊天列表
    public static final String msgRefreshChatMessageCount = ApplicationBase.packageName + ".msg.refresh.chatmessage.count";//聊天页面 TAB 角标数量刷新
    public static final String friendBlock = ApplicationBase.packageName + ".friend.black.action";//删除好友并加入黑名单
    public static final String recoverFriendBlock = ApplicationBase.packageName + ".friend.black.recover.action";//删除好友并加入黑名单，恢复好友
    /**
     * This field has no alias. userInfoUpdate and its two copies are a different action, so a
     * receiver must register for both if it needs both events.
     */
    public static final String userInfoRefresh = ApplicationBase.packageName + ".user.info.refresh.action";//个人信息的获取，用于需要读取本地用户信息的界面

    public static final String nearbyMatchStatusChange = ApplicationBase.packageName + ".nearby.match.statu.change";//匹配状态改变的通知
    public static final String nearbyTipsStatusChange = ApplicationBase.packageName + ".nearby.NEARBY_TIPS_STATUE_CHANGE";//附近用户提示紧状态改变的通知
    public static final String fileDownCompleteNotice = ApplicationBase.packageName + ".file.down.complate.notice";//文件下载完成通知
    /**
     * ACTION_GIFT_TYPES_UPDATED holds this same string. giftShopTabRefresh is a separate action.
     */
    public static final String giftListRefresh = ApplicationBase.packageName + ".intent.action.GIFT_LIST_REFRESH";//礼物列表刷新
    /**
     * ACTION_APP_EXIT copies this value, so the two names are one broadcast.
     */
    public static final String appExit = ApplicationBase.packageName + ".intent.action.ACTION_APP_EXIT";//退出应用
    /**
     * familyTickOut, familyQuit, quitFamily and FAMILY_REMOVED are four different strings. A
     * listener for one does not receive the others.
     */
    public static final String familyTickOut = ApplicationBase.packageName + ".intent.action.ACTION_FAMILY_TICKOUT";//踢离家族
    /**
     * familyQuit's suffix ".intent.action.ACTION_FAMILY_QUIT" differs from quitFamily's
     * ".action.quit.family", so the two names are not interchangeable.
     */
    public static final String familyQuit = ApplicationBase.packageName + ".intent.action.ACTION_FAMILY_QUIT";//退出家族
    public static final String discoverAudioAirdrop = ApplicationBase.packageName + ".intent.action.ACTION_DISCOVER_AUDIO_AIRDROP";//大家音频空投提示
    public static final String discoverLiveRoom = ApplicationBase.packageName + ".intent.action.ACTION_DISCOVER_LIVE_ROOM";//大家展示直播间
    public static final String discoverFamilyRoom = ApplicationBase.packageName + ".intent.action.ACTION_DISCOVER_FAMILY_ROOM";//大家展示家族列表
    public static final String discoverUpdate = ApplicationBase.packageName + ".intent.action.ACTION_DISCOVER_UPDATE";//大家更新直播、家族列表
    public static final String chatForbidden = ApplicationBase.packageName + ".intent.action.ACTION_CHAT_FORBIDDEN";//禁止私聊
    public static final String chatRoomAtMeTips = ApplicationBase.packageName + ".intent.action.ACTION_CHATROOM_ATME_TIPS";//聊天室有人@我提示
    /**
     * ACTION_CLOSE_GIFT_SHOP is an alias of this action. ACTION_CLOSE_GIFT_PANEL has its own
     * suffix and is separate.
     */
    public static final String giftShopClose = ApplicationBase.packageName + ".intent.action.ACTION_GIFT_SHOP_CLOSE";//关闭礼物商店
    /**
     * ACTION_GIFT_LIVE_SEND and GIFT_LIVE_SEND both copy this value, giving one action three
     * names. SEND_GIFT with ACTION_SEND_GIFT, giftMultiSend and sendBlogGift are each different
     * actions.
     */
    public static final String giftLiveSend = ApplicationBase.packageName + ".intent.action.action_gift_live_send";
    public static final String appReceiverNotice = ApplicationBase.packageName + ".AppReceiver.nofince";
    public static final String roomListNotice = ApplicationBase.packageName + ".intent.action.ROOMLIST_NOTICE";//直播列表提示
    public static final String roomListAtMeNotice = ApplicationBase.packageName + ".intent.action.ROOMLIST_ATME_NOTICE";//通知\"有人@我\" 的提示
    /**
     * ACTION_GIFT_LIST_UPDATED is assigned from this field, so sending under either name reaches
     * the same receivers.
     */
    public static final String giftShopTabRefresh = ApplicationBase.packageName + ".intent.action.ACTION_GIFT_SHOP_TAB_REFRESH";//礼物商店标签刷新
    /**
     * This field repeats backgroundOn's suffix text rather than copying the field. The two strings
     * are equal today only because both literals match.
     */
    public static final String backgroundOnSecond = ApplicationBase.packageName + ".start.backgroud.on.action";//启动后台服务
    /**
     * This field spells backgroundOff's suffix again, so it currently equals backgroundOff and
     * ACTION_ENTER_FOREGROUND.
     */
    public static final String backgroundOffSecond = ApplicationBase.packageName + ".start.backgroud.off.action";//关闭后台服务
    /**
     * This field rebuilds loginSip's text from its own literal and is equal to it. loginSipFailed
     * and loginSipState use different suffixes.
     */
    public static final String loginSipSecond = ApplicationBase.packageName + ".loginsip.action";//处理sip认证广播
    public static final String loginSipFailed = ApplicationBase.packageName + ".login.sip.failed.action";//处理sip认证失败广播
    /**
     * ACTION_SIP_LOGIN_STATE copies this field. loginSipFailed is its own action.
     */
    public static final String loginSipState = ApplicationBase.packageName + ".login.sip.state";//处理sip认证转态回调

    public static final String callComing = ApplicationBase.packageName + ".call.coming.action";//来电广播
    public static final String sipMessage = ApplicationBase.packageName + ".sip.message.action";//sip消息广播
    public static final String sendSipMessageState = ApplicationBase.packageName + ".send.sip.message.state.action";//发送消息状态广播
    /**
     * callState (".call.state.action"), callingState (".calling.state.acaion") and
     * callStateChanged (".call.state.changed") are three separate actions. Picking the wrong one
     * means the broadcast never reaches the intended receiver.
     */
    public static final String callState = ApplicationBase.packageName + ".call.state.action";//呼叫状态回调
    public static final String callNetState = ApplicationBase.packageName + ".call.net.state.action";//通话网络状态回调
    public static final String receiveBytesViaWwan = ApplicationBase.packageName + ".receive.bytesviawwan.action";//接收数据量
    public static final String callingVoice = ApplicationBase.packageName + ".calling.voice.action";//通话音量
    public static final String callTimeout = ApplicationBase.packageName + ".call.timeout.action";//呼叫超时
    public static final String userPopTips = ApplicationBase.packageName + ".user.poptips.action";//使用插播广告
    public static final String matchStart = ApplicationBase.packageName + ".match.start";//动态匹配
    public static final String userOpenMusic = ApplicationBase.packageName + ".user.open.music.action";
    public static final String userRemoteInit = ApplicationBase.packageName + ".user.remote.init.action";
    /**
     * updateCoinNumber, refreshCoin and goldCoin are three separate strings, none of them an alias
     * of another.
     */
    public static final String updateCoinNumber = ApplicationBase.packageName + ".intent.action.UPDATE_COIN_NUMBER";//更新金币数目
    public static final String showGiftAnimation = ApplicationBase.packageName + ".intent.action.SHOW_GIFT_ANIMATION";//展示礼物动画
    public static final String showFriendlyAnimation = ApplicationBase.packageName + ".intent.action.SHOW_FRIENDLY_ANIMATION";//展示加好友动画

    /**
     * ACTION_RANKS_RICH_ADD_MESSAGE is assigned from this field, so both names are one action.
     */
    public static final String addMessage = ApplicationBase.packageName + ".intent.action.ADD_MESSAGE";
    public static final String openAlbumOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_NEWCHAT";
    public static final String openCameraOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_NEWCHAT";
    public static final String openAlbumOnChatRoomChat = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_CHATROOM_CHAT";
    public static final String openCameraOnChatRoomChat = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_CHATROOM_CHAT";
    public static final String openPrivateImageOnNewChat = ApplicationBase.packageName + ".intent.action.OPEN_PRIVATE_IMAGE_ON_NEWCHAT";
    public static final String openAlbumOnMyInfo = ApplicationBase.packageName + ".intent.action.OPEN_ALBLUM_ON_MYINFO";
    public static final String fireMessage = ApplicationBase.packageName + ".intent.action.ACTION_FIRE_MESSAGE";
    public static final String refreshNewChatList = ApplicationBase.packageName + ".intent.action.ACTION_REFRESH_NEWCHAT_LIST";
    public static final String authPhoto = ApplicationBase.packageName + ".auth_photo.action";//照片认证回调
    /**
     * ACTION_GET_RECOMMEND copies this value, so both names reach the same listeners.
     */
    public static final String getNewCommend = ApplicationBase.packageName + ".get.newcommend.action";//获取新朋友
    public static final String moreSetRefreshUserInfo = ApplicationBase.packageName + ".action_moreset_refresh_userinfo.action";
    /**
     * ACTION_RESTART_LOCATION is an alias of this action.
     */
    public static final String baiduLocationStart = ApplicationBase.packageName + ".baidu.location.start.action";
    public static final String sendBlogGift = ApplicationBase.packageName + ".seng.blog.gift.action";//动态礼物赠送广播
    /**
     * This field is not aliased by ACTION_BLOG_RELOAD; that field has its own
     * ".action.blog.reload" suffix.
     */
    public static final String regetBlogBroadcast = ApplicationBase.packageName + ".action_reget_blog_boardcast.action";//重新加载朋友圈的内容
    /**
     * ACTION_BLOG_UPDATE is a different string, so it does not reach this action's listeners.
     */
    public static final String updateBlogInfo = ApplicationBase.packageName + ".update.blog.info.action";//更新朋友圈动态内容
    public static final String sendBlog = ApplicationBase.packageName + ".sendblog.action";//发送朋友圈动态
    public static final String sendBlogSuccess = ApplicationBase.packageName + ".sendblog.success.action";//发送朋友圈成功
    public static final String sendVideoBlogSuccess = ApplicationBase.packageName + ".sendvideoblog.success.action";//发送朋友圈视频成功
    public static final String sendBlogFail = ApplicationBase.packageName + ".sendblog.fail.action";//朋友圈失败

    public static final String stopVoiceUserInfoToYinyuan = ApplicationBase.packageName + ".stop.voice.action.userinfo.to.yinyuan";//停止播放,从用户详细信息页面到广场页面
    public static final String stopVoiceYinyuanToUserInfo = ApplicationBase.packageName + ".stop.voice.action.yinyuan.to.userinfo";//停止播放,从广场页面到用户详细信息页面

    public static final String yinyuanReceiverForLiked = ApplicationBase.packageName + ".yinyuan.RECEVIER_FOR_LIKED";//用于音元喜欢时广播

    public static final String userInfoDetailBlogListRefresh = ApplicationBase.packageName + ".action_userinfo_detail_bloglist_refresh";//用户个人信息中的朋友圈列表有刷新
    /**
     * The similarly named ACTION_BLOG_LIST_REFRESH (".action.blog.list.refresh") and
     * ACTION_BLOG_LIST_UPDATE are separate actions, as is userInfoDetailBlogListRefresh.
     */
    public static final String blogListRefresh = ApplicationBase.packageName + ".action.action_bloglist_refresh";//用于朋友圈列表有刷新


    public static final String stopVoiceChatRoomTopMsg = ApplicationBase.packageName + ".stop.voice.ACTION_CHATROOM_TOPMSG_BOARDCAST";
    public static final String dynamicDetails = ApplicationBase.packageName + ".dynamic.details.action";//跳转动态内容详情页面
    public static final String dynamicPicChoose = ApplicationBase.packageName + ".dynamic.pic.choose.action";//动态主页拍照或相册选择
    public static final String dynamicMultiPicComplete = ApplicationBase.packageName + ".dynamic.multipic.complete";//动态多图添加完成
    public static final String viewPhotoUploaded = ApplicationBase.packageName + ".view.photo.uploaded.action";//查看页面以页面中的图片上传
    public static final String endCallAddFriendly = ApplicationBase.packageName + ".view.end.call.add.friendly.action";//电话结束并只加好友
    /**
     * ACTION_PRIVATE_LIVE_EVENT is assigned from this field. A receiver registered under that name
     * also gets broadcasts sent under matchGirl, and the reverse.
     */
    public static final String matchGirl = ApplicationBase.packageName + ".view.match.girl.action";//匹配到了美女
    /**
     * ACTION_NOTICE_JOIN copies this value. liveJoinRoom is a separate action with a live-room
     * suffix.
     */
    public static final String joinNotice = ApplicationBase.packageName + ".intent.action.JOIN_NOTICE";//进入房间通知
    public static final String emperorUpdate = ApplicationBase.packageName + ".intent.action.emperor_update";//皇帝更新
    /**
     * Three names hold this exact string: this field, ACTION_NOTICE_CLOSE and ACTION_LIVE_INDEX.
     * closeLiveNotice, appShowCloseNotice, currentActivityCloseNotice and ACTION_CLOSE_LIVE_ROOM
     * all differ from it.
     */
    public static final String closeNotice = ApplicationBase.packageName + ".intent.action.CLOSE_NOTICE";//房间关闭通知
    public static final String appShowCloseNotice = ApplicationBase.packageName + ".intent.action.app.show.CLOSE_NOTICE";//应用前端展示时房间关闭通知
    public static final String currentActivityCloseNotice = ApplicationBase.packageName + ".intent.action.current.activity.CLOSE_NOTICE";//当前页面房间关闭通知
    /**
     * ACTION_CLOSE_LIVE copies this field. Its suffix adds "LIVE_" compared with closeNotice, so
     * the two close broadcasts never cross.
     */
    public static final String closeLiveNotice = ApplicationBase.packageName + ".intent.action.CLOSE_LIVE_NOTICE";//房间关闭通知
    public static final String showShareResultNotice = ApplicationBase.packageName + ".intent.action.show.share.result.notice";//显示分享结果通知
    public static final String shareResultInviteRefreshNotice = ApplicationBase.packageName + ".intent.action.share.result.invite.refresh.notice";//分享结果刷新邀请通知
    /**
     * ACTION_USER_STATUS is an alias of this action.
     */
    public static final String userStatus = ApplicationBase.packageName + ".intent.action.USER_STATUS";//用户状态变化通知
    /**
     * startLive (".intent.action.START_LIVE") and liveStart (".live.action.live.start") are
     * different strings. Only liveStart is aliased, by ACTION_START.
     */
    public static final String startLive = ApplicationBase.packageName + ".intent.action.START_LIVE";//开启直播
    public static final String updateFinishState = ApplicationBase.packageName + ".intent.action.UPDATE_FINISH_STATE";//更新直播状态
    public static final String updateLastData = ApplicationBase.packageName + ".intent.action.ACTION_UPDATE_LAST_DATA";//更新试试手气标识
    /**
     * ACTION_AIRDROP_RECEIVE copies this value. liveAirDropChanged and discoverAudioAirdrop are
     * separate actions.
     */
    public static final String liveAirdropGift = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_AIRDROP_GIFT";//直播间使用礼包通知
    /**
     * ACTION_MARRY_CANDY_RECEIVE is this same action.
     */
    public static final String liveMarryCandyGift = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_MARRY_CANDY_GIFT";//直播间使用喜糖通知
    /**
     * ACTION_PRIVATE_LIVE_STATE is assigned from this field, so its listeners also receive the
     * gift-cancel broadcasts sent under this name.
     */
    public static final String liveNoticeGiftCancel = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_NOTICE_GIFT_CANCEL";//直播间通知礼物退款通知
    public static final String liveScreenRecord = ApplicationBase.packageName + ".intent.action.ACTION_LIVE_SCREEN_RECORD";//申请录屏通知
    public static final String privateLiveAnchorFinish = ApplicationBase.packageName + ".intent.action.ACTION_PRIVATE_LIVE_ANCHOR_FINISH";//私密直播主播结束通知
    public static final String watchListChange = ApplicationBase.packageName + ".view.action_watch_list_change";//查看列表有变化
    public static final String dynamicNewOperate = ApplicationBase.packageName + ".dynamic.newopreate.action";//有新动态操作提示点
    public static final String dynamicMainTabNewRed = ApplicationBase.packageName + ".dynamic.maintab.new.red";//动态的新消息红点设置
    public static final String msgMainTabNewRedFans = ApplicationBase.packageName + ".msg.maintab.new.red.fans";//消息的新消息红点设置
    public static final String soundPlayOperate = ApplicationBase.packageName + ".view.action_sound_play_operate.action";//音频播放
    public static final String dynamicShareShow = ApplicationBase.packageName + ".dynamic.shareshow.action";//分享按钮展示
    public static final String dynamicNewOperateCommentList = ApplicationBase.packageName + ".dynamic.newopreate.commentlist.action";//动态有新的评论信息
    public static final String liveStart = ApplicationBase.packageName + ".live.action.live.start";//直播开启监听
    public static final String liveFollowAndFansChange = ApplicationBase.packageName + ".live.action.FOLLOW_AND_FANS_CHANGE";//直播间成员关注或被关注消息监听
    /**
     * ACTION_SHOW_USERINFO_SMALL is an alias of this action. liveOpenUserInfoCard is separate.
     */
    public static final String liveShowUserInfoSmall = ApplicationBase.packageName + ".live.action.live.show.userinfo.small";// 展示小的个人资料弹窗
    /**
     * ACTION_CONTROL_SET copies this field. liveControlSet has a different suffix (".control.set"
     * against ".set.control.str"), so the two control broadcasts are not the same.
     */
    public static final String liveSetControlStr = ApplicationBase.packageName + ".live.action.live.set.control.str";// 直播间功能控制接口
    public static final String liveJoinRoom = ApplicationBase.packageName + ".live.action.live.join.room";
    /**
     * ACTION_LIVE_CONTROL_SET copies this value.
     */
    public static final String liveControlSet = ApplicationBase.packageName + ".live.action.live.control.set";// 直播间功能控制接口
    /**
     * ACTION_BECOME_VIP is an alias of this action.
     */
    public static final String liveBecomeVip = ApplicationBase.packageName + ".live.action.live.become.vip";// 直播间变为vip用户
    public static final String liveCarInfoUpdate = ApplicationBase.packageName + ".live.car.info.update";// 直播间座驾信息更新
    /**
     * ACTION_GIFT_SELECTED_UPDATE copies this field. liveGiftSelectedUpdateForNewChat and
     * ACTION_LIVE_SELECTED_GIFT each have their own suffix.
     */
    public static final String liveGiftSelectedUpdate = ApplicationBase.packageName + ".live.action.live.gift.selected.update";// 直播间选中礼物更新
    /**
     * No field copies this one. ACTION_LIVE_VIEWPAGER_SCROLL (with its alias
     * LIVE_VIEWPAGER_SCROLL) and ACTION_VIEWPAGER_SCROLL are all different strings from it.
     */
    public static final String liveViewPagerScroll = ApplicationBase.packageName + ".live.action.live.viewpager.scroll";// 直播间底部滚动栏滚动到底部提示
    /**
     * ACTION_GIFT_ANIMATION copies this value. LIVE_GIFT_ANIMATION is p + ".live.gift.animation",
     * which lacks the ".action.live" segment, so it and its alias ACTION_LIVE_GIFT_ANIMATION form
     * a different action.
     */
    public static final String liveGiftAnimation = ApplicationBase.packageName + ".live.action.live.gift.animation";// 直播间展示礼物动画
    public static final String liveBeautyKeyUpdate = ApplicationBase.packageName + ".live.action.live.BEAUTY_KEY_UPDATE";
    public static final String openCameraOnBeauty = ApplicationBase.packageName + ".intent.action.OPEN_CAMERA_ON_BEAUTY"; //美颜选择图片
    public static final String openCameraResult = ApplicationBase.packageName + ".intent.action.ACTION_OPEN_CAMERA_RESULT"; //美颜选择图片结果
    /**
     * liveCloseBeauty and ACTION_CLOSE_BEAUTY_CONFIG both copy this field, giving three names for
     * one action.
     */
    public static final String closeBeautyConfigFragment = ApplicationBase.packageName + ".intent.action.CLOSE_BEAUTY_CONFIG_FRAGMENT"; //关闭美颜配置弹窗
    /**
     * ACTION_MSG_SHOWER is this action. liveMishuRewardShower extends the suffix with ".reward"
     * and is separate.
     */
    public static final String liveMishuMsgShower = ApplicationBase.packageName + ".live.action.live.mishu.msg.shower"; //秘书消息显示
    /**
     * ACTION_REWARD_SHOWER copies this value.
     */
    public static final String liveMishuRewardShower = ApplicationBase.packageName + ".live.action.live.mishu.msg.reward.shower"; //秘书消息奖励显示
    public static final String liveTipsMarryLive = ApplicationBase.packageName + ".live.action.live.tips.msg.marry.live"; //红娘直播间提示信息
    public static final String liveTipsAudioRoomLive = ApplicationBase.packageName + ".live.action.live.tips.msg.audio_room.live"; //语音房直播间提示信息
    public static final String liveTipsAudioRoomPkProp = ApplicationBase.packageName + ".live.action.live.tips.msg.audio_room.pk_prop"; //语音房PK提示信息
    /**
     * ACTION_GIFT_LINK_ANIMATION and ACTION_GIFT_PROCESS both copy this field.
     * LIVE_GIFT_LINK_ANIMATION drops ".action.live" and is a different action.
     */
    public static final String liveGiftLinkAnimation = ApplicationBase.packageName + ".live.action.live.gift.link.animation"; //录制连击视频信息
    public static final String liveOpenGift = ApplicationBase.packageName + ".live.action.live.open.gift"; //打开礼物弹窗
    public static final String liveOpenUserInfoCard = ApplicationBase.packageName + ".live.action.live.open.userinfo_card"; //打开资料卡弹窗
    /**
     * ACTION_LIVE_WARNING is an alias of this field. liveAudioWarning and playbackLiveWarningShow
     * are separate.
     */
    public static final String liveWarning = ApplicationBase.packageName + ".live.action.live.warning"; //直播警告消息
    /**
     * ACTION_LIVE_LEVEL_NOTICE copies this value.
     */
    public static final String liveLevelNotice = ApplicationBase.packageName + ".live.action.live.level.notice";
    /**
     * ACTION_LIVE_AD_NOTICE copies this value.
     */
    public static final String liveAdNotice = ApplicationBase.packageName + ".live.action.live.ad.notice";
    /**
     * ACTION_FOCUS_CANCEL_FOCUS is an alias of this action.
     */
    public static final String liveFocusCancelFocus = ApplicationBase.packageName + ".live.action.live.focus.cancel.focus"; //直播间关注取消关注消息
    /**
     * ACTION_ANCHOR_STOP copies this field. liveAudioStop is a separate action.
     */
    public static final String liveAnchorStop = ApplicationBase.packageName + ".live.action.live.anchor.stop"; //主播非正常下播
    /**
     * ACTION_RED_PACKET_RECEIVE is this action. liveRedPacketEnd has no alias.
     */
    public static final String liveRedPacketReceive = ApplicationBase.packageName + ".live.action.live.red.packet.recever"; //收到主播发的红包，插入末尾
    public static final String liveRedPacketEnd = ApplicationBase.packageName + ".live.action.live.red.packet.end"; //直播间红包可领取状态变化
    /**
     * ACTION_RED_PACKET_UNPOINT copies this value.
     */
    public static final String liveRedPacketUnpoint = ApplicationBase.packageName + ".live.action.live.red.packet.unpoint"; //直播间红包领取后取消红点
    public static final String liveShowWatermark = ApplicationBase.packageName + ".live.action.live.show.watermark"; //显示水印图
    public static final String liveLoadingHideWatermark = ApplicationBase.packageName + ".live.action.live.loading.hide.watermark"; //直播间前台播放中  水印展示消失
    /**
     * liveSwitchCamera and ACTION_SWITCH_CAMERA are separate strings; neither copies the other.
     */
    public static final String liveSwitchCamera = ApplicationBase.packageName + ".live.action.live.switch.camera"; //切换摄像头
    /**
     * liveSetMirror and ACTION_LIVE_MIRROR have different suffixes, so they are different
     * broadcasts.
     */
    public static final String liveSetMirror = ApplicationBase.packageName + ".live.action.live.set.mirror"; //镜像画面
    public static final String liveSetAudio = ApplicationBase.packageName + ".live.action.live.set.audio"; //纯音频模式
    /**
     * ACTION_LIVE_OPEN_VIDEO is not an alias of this field; it has its own suffix.
     */
    public static final String liveSetVideo = ApplicationBase.packageName + ".live.action.live.set.video"; //视频模式
    /**
     * ACTION_DANMAKU_ITEM_ADD copies this value.
     */
    public static final String liveDanmakuItemAdd = ApplicationBase.packageName + ".live.action.live.danmaku.item.add"; //弹幕添加
    public static final String liveRequestLiveList = ApplicationBase.packageName + ".live.action.live.request.live.list"; //房间列表刷新
    public static final String liveConference = ApplicationBase.packageName + ".live.action.live.conference"; //直播间连麦消息
    public static final String livePk = ApplicationBase.packageName + ".live.action.live.pk"; //直播间PK消息
    public static final String inviteRedPaperNum = ApplicationBase.packageName + ".live.action.invite.for.red.paper.num"; //主播侧在话题留言处入口通知初始化红包数量
    public static final String inviteRedPaperPacketsTime = ApplicationBase.packageName + ".live.action.invite.for.red.paper.packets.time"; //主播侧计时红包消失
    public static final String inviteRedPaperClick = ApplicationBase.packageName + ".live.action.invite.for.red.paper.click"; //主播侧计时红包被领取
    public static final String closeMic = ApplicationBase.packageName + ".live.action.close.mic"; //直播间麦序关麦
    /**
     * ACTION_SCREENSHOT is an alias of this action.
     */
    public static final String screenShotApi21 = ApplicationBase.packageName + ".action.sreen.shot.for.api21";// api 21 录屏截图通知
    /**
     * ACTION_SHOW_MEDAL_ANIMATION copies this field. showMedalAnimation2 adds a trailing "2" and
     * is a separate action with its own alias.
     */
    public static final String showMedalAnimation = ApplicationBase.packageName + ".action.show.medal.animation";// 显示勋章动画
    /**
     * ACTION_SHOW_XGTHML_ANIMATION copies this value.
     */
    public static final String showXgthmlAnimation = ApplicationBase.packageName + ".action.show.xgthml.animation";// 显示xgthml动画
    public static final String showMedalAnimation2 = ApplicationBase.packageName + ".action.show.medal.animation2";// 显示勋章动画
    /**
     * anchorGotoPk, anchorPk and ACTION_JOIN_PK are three different strings.
     */
    public static final String anchorGotoPk = ApplicationBase.packageName + ".action.anchor.goto.pk";// 主播前往pk
    public static final String joinFamily = ApplicationBase.packageName + ".action.join.family";// 加入家族
    public static final String quitFamily = ApplicationBase.packageName + ".action.quit.family";// 退出家族
    public static final String applyIgnoreAll = ApplicationBase.packageName + ".action.apply.ignore.all";// 忽略全部
    public static final String familyUp = ApplicationBase.packageName + ".action.family.up";// 家族信息刷新
    /**
     * ACTION_GUARD_UP copies this value.
     */
    public static final String guardUp = ApplicationBase.packageName + ".action.guard.up";// 守护信息刷新
    public static final String hotList = ApplicationBase.packageName + ".action.hotlist";// 热力值榜单
    public static final String familyRoleSet = ApplicationBase.packageName + ".action.family.role.set";// 家族成员设置权限
    public static final String familyAnnounce = ApplicationBase.packageName + ".action.family.announce";// 家族公告
    public static final String familyMedal = ApplicationBase.packageName + ".action.family.medal";// 家族勋章
    public static final String liveVertify = ApplicationBase.packageName + ".action.live.vertify";// 直播人脸识别，首次开播标示
    /**
     * ACTION_CHARGE_TIPS is an alias of this action.
     */
    public static final String chargeTips = ApplicationBase.packageName + ".action.charge.tips";// 充值提示，点击后关闭计时器
    /**
     * ACTION_PACKETS_REWARD copies this value.
     */
    public static final String packetsReward = ApplicationBase.packageName + ".action.packets.reward";// 红包详情中的打赏提示，点击后关闭计时器
    public static final String dynamicRefresh = ApplicationBase.packageName + ".action.dynamic.refresh";// 动态数据刷新
    public static final String dynamicNotifyDataSetChanged = ApplicationBase.packageName + ".action.dynamic.notifydatasetchanged";// 动态数据刷新（更新即可）
    /**
     * ACTION_VIEWER_CLICK_DARK_MEDAL is this same action.
     */
    public static final String viewerClickDarkMedal = ApplicationBase.packageName + ".action.action_viewer_click_dark_medal";//异变押注黑色火焰
    public static final String yinyuanSecondClick = ApplicationBase.packageName + ".action.yinyuansecondclick";//音元二次点击
    public static final String liveSecondClick = ApplicationBase.packageName + ".action.live_second_click";//直播中点击二次点击直播
    public static final String liveRefresh = ApplicationBase.packageName + ".action.live_refresh";//login后刷新直播
    public static final String rankingSecondClick = ApplicationBase.packageName + ".action.ranking_second_click";//排行榜二次点击刷新
    public static final String privateLiveVertify = ApplicationBase.packageName + ".action.action_private_live_vertify";//私密直播未认证通知
    public static final String liveGiftSelectedUpdateForNewChat = ApplicationBase.packageName + ".action.action_live_gift_selected_update_for_newchat";//NewChat 聊天页面轮询聊天消息，直播间礼物
    public static final String parseTagFocusUser = ApplicationBase.packageName + ".action.action_parse_tag_focus_user";//解析聊天内容
    public static final String playbackClose = ApplicationBase.packageName + ".action.playback.close" ;//通知关闭直播回放弹框
    /**
     * The string is joined from three pieces across source lines: p + ".action" +
     * ".playback.live_warning_show" gives p + ".action.playback.live_warning_show". The leading
     * dot of the second literal supplies the separator; without it the result would read
     * "actionplayback".
     */
    public static final String playbackLiveWarningShow = ApplicationBase.packageName + ".action" +
            ".playback.live_warning_show" ;//通知展示警告信息
    /**
     * Built the same way, giving p + ".action.playback.live_warning_dismiss". That differs from
     * the show action only in its last word.
     */
    public static final String playbackLiveWarningDismiss = ApplicationBase.packageName + ".action" +
            ".playback.live_warning_dismiss" ;//直播间全屏弹框模式下继开播时，关闭上一次警告信息


    public static final String liveAudioWarning = ApplicationBase.packageName + ".live.action.audio.warning"; //语音直播警告消息
    public static final String liveAudioWarningFinish = ApplicationBase.packageName + ".live.action.audio.warning_finish"; //语音直播警告完成消息
    public static final String liveAudioStop = ApplicationBase.packageName + ".live.action.audio.stop"; //语音直播下播
    /**
     * refreshCoin is separate from goldCoin and updateCoinNumber, and has no alias.
     */
    public static final String refreshCoin = ApplicationBase.packageName + ".action.refresh.coin"; //刷新金币
    public static final String apkDownloadClick = ApplicationBase.packageName + ".action.apk.download_click"; //apk下载点击
    public static final String uploadChatBgImage = ApplicationBase.packageName + ".action.upload.chat_bg_image"; //聊天背景上传
    /**
     * ACTION_CLOSE_FRAGMENT copies this value.
     */
    public static final String liveCloseFragment = ApplicationBase.packageName + ".intent.action.live_close_fragment"; //房间关闭
    public static final String videoCallPage = ApplicationBase.packageName + ".intent.action.video_call_page"; //锁屏等待接听页面
    public static final String videoVoipCallPage = ApplicationBase.packageName + ".intent.action.video_voip_call_page"; //锁屏等待接听页面
    public static final String anchorPk = ApplicationBase.packageName + ".action.anchor.pk";// 主播发起pk
    public static final String inviteePkBean = ApplicationBase.packageName + ".intent.action_invite_pk_bean";// 邀请
    /**
     * ACTION_TOAST_MSG is an alias of this action.
     */
    public static final String liveToastBean = ApplicationBase.packageName + ".intent.action_live_toast_bean";// toast消息
    public static final String liveEndPk = ApplicationBase.packageName + ".intent.action_live_end_pk";// pk声网断开连接
    public static final String yxPkStart = ApplicationBase.packageName + ".intent.action_yx_pk_start";// pk声网启动
    public static final String liveAudioBnt = ApplicationBase.packageName + ".intent.action_live_audio_bnt";// 纯话开播点击
    public static final String liveRandomPk = ApplicationBase.packageName + ".intent.action_live_random_pk";// 直播间发起随机pk
    public static final String liveAudioRoomRandomPk = ApplicationBase.packageName + ".intent.action_live_audio_room_random_pk";// 语音房发起随机pk
    public static final String liveRestartAgainDialog = ApplicationBase.packageName + ".intent.action_live_restart_again_dialog";// 是否重开的弹窗显示
    public static final String liveViewRestart = ApplicationBase.packageName + ".intent.action_live_view_restart";// 开始重开的界面切换
    public static final String liveViewAgain = ApplicationBase.packageName + ".intent.action_live_view_again";// 继续重开
    public static final String liveOtherGift = ApplicationBase.packageName + ".intent.action_live_other_gift";// PK中礼物赠送
    /**
     * livePkEnd, livePkCmdEnd and liveEndPk are three distinct actions.
     */
    public static final String livePkEnd = ApplicationBase.packageName + ".intent.action_live_pk_end";// PK结束
    public static final String livePkCmdEnd = ApplicationBase.packageName + ".intent.action_live_pk_cmd_end";// PK中结束指令
    public static final String livePkInteractionStatus = ApplicationBase.packageName + ".intent.action_live_pk_intercation_status";//PK连麦状态
    public static final String livePkInteractionInvite = ApplicationBase.packageName + ".intent.action_live_pk_intercation_invite";//PK连麦邀请原因 : 拒绝、取消、断开

    public static final String activityRefreshMedalList = ApplicationBase.packageName + ".intent.activity_refresh_medal_list";// 刷新勋章列表（聊天页面）

    public static final String refreshLastGroupMessage = ApplicationBase.packageName + ".intent.action_refresh_last_group_message";// 刷新全部消息最后一条系统消息

    public static final String marryPreviewRefresh = ApplicationBase.packageName + ".intent.action_marry_preview_refresh";// 红娘维护倒计时预告刷新
    public static final String marryShowStartDialog = ApplicationBase.packageName + ".intent.action_marry_show_start_dialog";// 展示红娘开播弹框
    public static final String marryUpdateUserTips = ApplicationBase.packageName + ".intent.action_marry_update_user_tips";// 更新用户可参与配对的数量
    public static final String marryLiveClose = ApplicationBase.packageName + ".intent.action_marry_live_close";// 更新直播间状态
    public static final String marryOpenTime = ApplicationBase.packageName + ".intent.action_marry_open_time";// 刷新开播倒计时

    public static final String marryLiveRefreshBg = ApplicationBase.packageName + ".intent.action_marry_live_refresh_bg";// 刷新直播间背景

    public static final String startAudioRoom = ApplicationBase.packageName + ".intent.action.start_audio_room";// 开启语音直播间
    public static final String startPrivateLiveVideo = ApplicationBase.packageName + ".intent.action.start_private_live_video";// 开启私聊视频连接
    public static final String refreshNotificationAudioRoom = ApplicationBase.packageName + ".intent.action.refresh_notification_audio_room";// 通知栏语音房倒计时刷新主播倒计时

    //停止服务
    public static final String stopSelfAudioRoom = ApplicationBase.packageName + ".intent.action.stop_self_audio_room";// 停止服务
    /**
     * This field and ACTION_STOP_PRIVATE_LIVE_SERVICE have different suffixes, so they are not the
     * same broadcast.
     */
    public static final String stopSelfPrivateLive = ApplicationBase.packageName + ".intent.action.stop_self_private_live";// 停止服务

    public static final String emperorAnonymous = ApplicationBase.packageName + ".intent.action_emperor_anonymous";//皇帝匿名

    /* 各页面按下列名称收发的广播：与上面同一动作的取其值，其余各自独立 */
    public static final String ACTION_GIFT_LIVE_SEND = giftLiveSend;
    /**
     * ACTION_CLOSE_GIFT_PANEL is its own action, not giftShopClose.
     */
    public static final String ACTION_CLOSE_GIFT_PANEL = ApplicationBase.packageName + ".action.close.gift.panel";
    /**
     * CALLING_STATE_ACTION holds callingState's value, so it equals ACTION_CALLING_STATE.
     */
    public static final String CALLING_STATE_ACTION = callingState;
    public static final String ACTION_MATCH_STATE_CHANGED = ApplicationBase.packageName + ".action.match.state.changed";
    public static final String ACTION_BEAUTY_MODEL = ApplicationBase.packageName + ".action.beauty.model";
    public static final String ACTION_REFRESH_ROOM_MESSAGES = ApplicationBase.packageName + ".action.refresh.room.messages";
    public static final String ACTION_LIVE_LIST_REFRESH = ApplicationBase.packageName + ".action.live.list.refresh";
    public static final String SHOW_VOIP_CHAT = ApplicationBase.packageName + ".show.voip.chat";
    /**
     * ACTION_GIFT_SEND_PROCESS is distinct from ACTION_GIFT_PROCESS and ACTION_COMBO_PROCESS.
     */
    public static final String ACTION_GIFT_SEND_PROCESS = ApplicationBase.packageName + ".action.gift.send.process";
    /**
     * RECENT_MESSAGE_CHANGED, REFRESH_RECENT_MESSAGE and ACTION_RECENT_MESSAGE_UPDATED are three
     * separate strings.
     */
    public static final String RECENT_MESSAGE_CHANGED = ApplicationBase.packageName + ".recent.message.changed";
    public static final String ACTION_LIVE_SELECTED_GIFT = ApplicationBase.packageName + ".action.live.selected.gift";
    public static final String ACTION_VOICE_PLAY = ApplicationBase.packageName + ".action.voice.play";
    public static final String ACTION_BLOG_LIST_UPDATE = ApplicationBase.packageName + ".action.blog.list.update";
    public static final String ACTION_APP_EVENT = callServiceNotice;
    /**
     * ACTION_ENTER_BACKGROUND takes backgroundOn's value, so it also equals backgroundOnSecond.
     */
    public static final String ACTION_ENTER_BACKGROUND = backgroundOn;
    public static final String ACTION_FOLLOW_USER = fansAndFocusOperate;
    /**
     * ACTION_ENTER_FOREGROUND takes backgroundOff's value and thus equals backgroundOffSecond.
     */
    public static final String ACTION_ENTER_FOREGROUND = backgroundOff;
    public static final String ACTION_USER_PRESENT = ApplicationBase.packageName + ".action.user.present";
    public static final String ACTION_RESTART_LOCATION = baiduLocationStart;
    public static final String ACTION_REFRESH_USER_SET = settingRefresh;
    public static final String ACTION_LOGIN_WEB = loginWeb;
    public static final String ACTION_GET_RECOMMEND = getNewCommend;
    public static final String ACTION_LOGIN_WEB_SUCCESS = loginWebSuccess;
    public static final String ACTION_NETWORK_CHANGED = netChange;
    public static final String ACTION_REQUEST_LOCATION = checkUploadLocation;
    public static final String ACTION_SIP_LOGIN_STATE = loginSipState;
    public static final String ACTION_REFRESH_GOLDCOIN = goldCoin;
    public static final String ACTION_CHECK_UPDATE = ApplicationBase.packageName + ".action.check.update";
    public static final String ACTION_CROP_RESULT = ApplicationBase.packageName + ".action.crop.result";
    public static final String ACTION_LOAD_LATEST_ROOM_MESSAGE = ApplicationBase.packageName + ".action.load.latest.room.message";
    public static final String ACTION_USER_SET_CHANGED = ApplicationBase.packageName + ".action.user.set.changed";
    public static final String ACTION_ROOM_NEW_MESSAGE = ApplicationBase.packageName + ".action.room.new.message";
    /**
     * GIFT_LIVE_SEND is the third name for giftLiveSend's action.
     */
    public static final String GIFT_LIVE_SEND = giftLiveSend;
    /**
     * LIVE_GIFT_ANIMATION's suffix differs from liveGiftAnimation's, so ACTION_LIVE_GIFT_ANIMATION
     * and ACTION_GIFT_ANIMATION are two separate actions.
     */
    public static final String LIVE_GIFT_ANIMATION = ApplicationBase.packageName + ".live.gift.animation";
    /**
     * LIVE_VIEWPAGER_SCROLL copies this field, so it stays declared below it.
     */
    public static final String ACTION_LIVE_VIEWPAGER_SCROLL = ApplicationBase.packageName + ".action.live.viewpager.scroll";
    public static final String ACTION_SHARE_RESULT = ApplicationBase.packageName + ".action.share.result";
    public static final String ACTION_SWITCH_CAMERA = ApplicationBase.packageName + ".action.switch.camera";
    public static final String ACTION_LIVE_MIRROR = ApplicationBase.packageName + ".action.live.mirror";
    public static final String ACTION_LIVE_OPEN_VIDEO = ApplicationBase.packageName + ".action.live.open.video";
    public static final String ACTION_LIVE_MENU_CLOSED = ApplicationBase.packageName + ".action.live.menu.closed";
    public static final String ACTION_APP_FOREGROUND = ApplicationBase.packageName + ".action.app.foreground";
    public static final String machineRedPacketDetail = ApplicationBase.packageName + ".machine.red.packet.detail";
    public static final String SHOW_VIDEO_CHAT = ApplicationBase.packageName + ".show.video.chat";
    /**
     * ACTION_SEND_GIFT copies this value.
     */
    public static final String SEND_GIFT = ApplicationBase.packageName + ".send.gift";
    public static final String REFRESH_RECENT_MESSAGE = ApplicationBase.packageName + ".refresh.recent.message";
    public static final String callStateChanged = ApplicationBase.packageName + ".call.state.changed";
    public static final String hangUpVideoCall = ApplicationBase.packageName + ".hang.up.video.call";
    public static final String userRelationChanged = ApplicationBase.packageName + ".user.relation.changed";
    public static final String ACTION_USER_INFO_UPDATE = userInfoUpdate;
    public static final String USER_INFO_UPDATE = userInfoUpdate;
    public static final String ACTION_SWITCH_GIFT_TAB = ApplicationBase.packageName + ".action.switch.gift.tab";
    /** The gift tabs changed: what GetGiftListIntentService and GiftShopLoadTask send (giftListRefresh). */
    public static final String ACTION_GIFT_TYPES_UPDATED = giftListRefresh;
    public static final String ACTION_GIFT_SHOP_EVENT = ApplicationBase.packageName + ".action.gift.shop.event";
    public static final String ACTION_CLOSE_GIFT_SHOP = giftShopClose;
    /** One tab's gifts changed (extra "type"): what GetGiftListIntentService sends (giftShopTabRefresh). */
    public static final String ACTION_GIFT_LIST_UPDATED = giftShopTabRefresh;
    public static final String CLEAR_UNREAD_MESSAGES = ApplicationBase.packageName + ".clear.unread.messages";
    public static final String USER_STATE_SET = ApplicationBase.packageName + ".user.state.set";
    public static final String USER_STATE_RESET = ApplicationBase.packageName + ".user.state.reset";
    public static final String USER_INFO_CHANGED = ApplicationBase.packageName + ".user.info.changed";
    /**
     * NOT_DISTURB_CHANGED, ACTION_DND_SWITCH and settingDisturb are three different strings.
     */
    public static final String NOT_DISTURB_CHANGED = ApplicationBase.packageName + ".not.disturb.changed";
    public static final String AD_SWITCH_CHANGED = ApplicationBase.packageName + ".ad.switch.changed";
    public static final String FAMILY_APPLY_CHANGED = ApplicationBase.packageName + ".family.apply.changed";
    public static final String FAMILY_APPLY_HANDLED = ApplicationBase.packageName + ".family.apply.handled";
    public static final String ROOM_MESSAGE = ApplicationBase.packageName + ".room.message";
    public static final String FAMILY_REMOVED = ApplicationBase.packageName + ".family.removed";
    public static final String AT_ME_MESSAGE = ApplicationBase.packageName + ".at.me.message";
    public static final String ACTION_MATCH_REMATCH = ApplicationBase.packageName + ".action.match.rematch";
    public static final String ACTION_MUSIC_SWITCH = ApplicationBase.packageName + ".action.music.switch";
    public static final String ACTION_RESTART_MATCH = ApplicationBase.packageName + ".action.restart.match";
    public static final String ACTION_NEARBY_UPDATE = ApplicationBase.packageName + ".action.nearby.update";
    public static final String ACTION_NEARBY_DELETE = ApplicationBase.packageName + ".action.nearby.delete";
    public static final String ACTION_NEARBY_AUTO_REFRESH = ApplicationBase.packageName + ".action.nearby.auto.refresh";
    public static final String liveCloseBeauty = closeBeautyConfigFragment; // the beauty panel closed (LiveBeautyConfigNewFragment sends it)
    public static final String ACTION_VIEWPAGER_SCROLL = ApplicationBase.packageName + ".action.viewpager.scroll";
    public static final String ACTION_SHOW_ROOM_INFO = ApplicationBase.packageName + ".action.show.room.info";
    public static final String ACTION_HIDE_ROOM_INFO = ApplicationBase.packageName + ".action.hide.room.info";
    public static final String ACTION_JOIN_PK = ApplicationBase.packageName + ".action.join.pk";
    public static final String ACTION_JOIN_PK_MIC = ApplicationBase.packageName + ".action.join.pk.mic";
    public static final String ACTION_CLOSE_LIVE_ROOM = ApplicationBase.packageName + ".action.close.live.room";
    public static final String ACTION_LIVE_HIDE = ApplicationBase.packageName + ".action.live.hide";
    public static final String ACTION_LIVE_SHOW = ApplicationBase.packageName + ".action.live.show";
    public static final String ACTION_COMMENT_COUNT = ApplicationBase.packageName + ".action.comment.count";
    public static final String ACTION_BLOG_RELOAD = ApplicationBase.packageName + ".action.blog.reload";
    public static final String ACTION_BLOG_UPDATE = ApplicationBase.packageName + ".action.blog.update";
    public static final String ACTION_CONTRIBUTION_UPDATE = ApplicationBase.packageName + ".action.contribution.update";
    public static final String ACTION_REFRESH_INDICATOR = ApplicationBase.packageName + ".action.refresh.indicator";
    public static final String ACTION_DYNAMIC_EVENT = ApplicationBase.packageName + ".action.dynamic.event";
    public static final String giftMultiSend = ApplicationBase.packageName + ".gift.multi.send";
    public static final String ACTION_LIVE_STATE_CHANGED = ApplicationBase.packageName + ".action.live.state.changed";
    public static final String ACTION_LIVE_OPTION_CHANGED = ApplicationBase.packageName + ".action.live.option.changed";
    public static final String ACTION_STOP_PRIVATE_LIVE_SERVICE = ApplicationBase.packageName + ".action.stop.private.live.service";
    public static final String ACTION_LIVE_ROOM_CLOSED = ApplicationBase.packageName + ".action.live.room.closed";
    public static final String ACTION_LIVE_BACK_PRESSED = ApplicationBase.packageName + ".action.live.back.pressed";
    /**
     * LIVE_GIFT_LINK_ANIMATION is distinct from liveGiftLinkAnimation and its two aliases.
     */
    public static final String LIVE_GIFT_LINK_ANIMATION = ApplicationBase.packageName + ".live.gift.link.animation";
    public static final String machineRedPacketClose = ApplicationBase.packageName + ".machine.red.packet.close";
    public static final String machineRedPacketTime = ApplicationBase.packageName + ".machine.red.packet.time";
    public static final String ACTION_DND_SWITCH = ApplicationBase.packageName + ".action.dnd.switch";
    public static final String ACTION_VIDEO_SWITCH = ApplicationBase.packageName + ".action.video.switch";
    public static final String ACTION_CALL_FINISHED = ApplicationBase.packageName + ".action.call.finished";
    public static final String ACTION_REFRESH_UNREAD = ApplicationBase.packageName + ".action.refresh.unread";
    public static final String ACTION_LIVE_PAY_NOTICE = ApplicationBase.packageName + ".action.live.pay.notice";
    public static final String refreshMessageList = ApplicationBase.packageName + ".refresh.message.list";
    /**
     * ACTION_GIFT_ANIMATION reaches liveGiftAnimation's receivers, not those of
     * ACTION_LIVE_GIFT_ANIMATION.
     */
    public static final String ACTION_GIFT_ANIMATION = liveGiftAnimation;
    public static final String ACTION_COMBO_PROCESS = ApplicationBase.packageName + ".action.combo.process";
    public static final String ACTION_RECENT_MESSAGE_UPDATED = ApplicationBase.packageName + ".action.recent.message.updated";
    public static final String ACTION_MATCH_EVENT = ApplicationBase.packageName + ".action.match.event";
    public static final String ACTION_CALLING_STATE = callingState;
    public static final String ACTION_CALL_END = ApplicationBase.packageName + ".action.call.end";
    public static final String ACTION_CALLING_NET_STATE = callingNetState;
    public static final String ACTION_SYNC_POINTS = ApplicationBase.packageName + ".action.sync.points";
    public static final String yinyuanNotify = ApplicationBase.packageName + ".yinyuan.notify";
    public static final String ACTION_MESSAGE_HEADER_CHANGED = ApplicationBase.packageName + ".action.message.header.changed";
    public static final String shareCallBackAction = ApplicationBase.packageName + ".share.call.back.action";
    public static final String ACTION_SELECT_TAB = ApplicationBase.packageName + ".action.select.tab";
    public static final String ACTION_BLOG_LIST_REFRESH = ApplicationBase.packageName + ".action.blog.list.refresh";
    public static final String ACTION_BLOG_DELETED = ApplicationBase.packageName + ".action.blog.deleted";
    public static final String ACTION_GENDER_FILTER = ApplicationBase.packageName + ".action.gender.filter";
    public static final String ACTION_USER_LOCKED = ApplicationBase.packageName + ".action.user.locked";
    public static final String liveAirDropChanged = ApplicationBase.packageName + ".live.air.drop.changed";
    public static final String liveOfficialPk = ApplicationBase.packageName + ".live.official.pk";

    // The private live room's receiver registers these names; each is the action its senders use.
    public static final String ACTION_START = liveStart;
    public static final String ACTION_CONTROL_SET = liveSetControlStr;
    public static final String ACTION_LIVE_CONTROL_SET = liveControlSet;
    /**
     * ACTION_GIFT_PROCESS holds this same string, so the two cannot be told apart by their action.
     */
    public static final String ACTION_GIFT_LINK_ANIMATION = liveGiftLinkAnimation;
    /** The gift panel's send progress ("process" 0-100), which the rooms show on the linked-gift view. */
    public static final String ACTION_GIFT_PROCESS = liveGiftLinkAnimation;
    /**
     * This name matches LIVE_GIFT_ANIMATION, not liveGiftAnimation.
     */
    public static final String ACTION_LIVE_GIFT_ANIMATION = LIVE_GIFT_ANIMATION;
    public static final String ACTION_SEND_GIFT = SEND_GIFT;
    public static final String ACTION_NOTICE_JOIN = joinNotice;
    public static final String ACTION_LIVE_LEVEL_NOTICE = liveLevelNotice;
    /**
     * ACTION_NOTICE_CLOSE and ACTION_LIVE_INDEX both copy closeNotice, so they are one action.
     */
    public static final String ACTION_NOTICE_CLOSE = closeNotice;
    public static final String ACTION_CLOSE_LIVE = closeLiveNotice;
    public static final String ACTION_APP_EXIT = appExit;
    public static final String ACTION_SHOW_USERINFO_SMALL = liveShowUserInfoSmall;
    public static final String ACTION_REWARD_SHOWER = liveMishuRewardShower;
    public static final String ACTION_SCREENSHOT = screenShotApi21;
    public static final String ACTION_RANKS_RICH_ADD_MESSAGE = addMessage;
    public static final String ACTION_MSG_SHOWER = liveMishuMsgShower;
    public static final String ACTION_USER_STATUS = userStatus;
    public static final String ACTION_LIVE_WARNING = liveWarning;
    public static final String ACTION_ANCHOR_STOP = liveAnchorStop;
    public static final String ACTION_DANMAKU_ITEM_ADD = liveDanmakuItemAdd;
    public static final String ACTION_LIVE_AD_NOTICE = liveAdNotice;
    public static final String ACTION_RED_PACKET_RECEIVE = liveRedPacketReceive;
    public static final String ACTION_RED_PACKET_UNPOINT = liveRedPacketUnpoint;
    public static final String ACTION_FOCUS_CANCEL_FOCUS = liveFocusCancelFocus;
    public static final String ACTION_BECOME_VIP = liveBecomeVip;
    public static final String ACTION_GIFT_SELECTED_UPDATE = liveGiftSelectedUpdate;
    public static final String ACTION_SHOW_MEDAL_ANIMATION = showMedalAnimation;
    public static final String ACTION_SHOW_XGTHML_ANIMATION = showXgthmlAnimation;
    public static final String ACTION_SHOW_MEDAL_ANIMATION_2 = showMedalAnimation2;
    public static final String ACTION_CHARGE_TIPS = chargeTips;
    public static final String ACTION_PACKETS_REWARD = packetsReward;
    public static final String ACTION_VIEWER_CLICK_DARK_MEDAL = viewerClickDarkMedal;
    public static final String ACTION_CLOSE_BEAUTY_CONFIG = closeBeautyConfigFragment;
    public static final String ACTION_GUARD_UP = guardUp;
    public static final String ACTION_AIRDROP_RECEIVE = liveAirdropGift;
    public static final String ACTION_MARRY_CANDY_RECEIVE = liveMarryCandyGift;
    public static final String ACTION_CLOSE_FRAGMENT = liveCloseFragment;
    public static final String ACTION_TOAST_MSG = liveToastBean;
    /**
     * Sends under either matchGirl or this name reach the same receivers.
     */
    public static final String ACTION_PRIVATE_LIVE_EVENT = matchGirl;
    /**
     * This name reaches the same receivers as liveNoticeGiftCancel.
     */
    public static final String ACTION_PRIVATE_LIVE_STATE = liveNoticeGiftCancel;
    public static final String LIVE_VIEWPAGER_SCROLL = ACTION_LIVE_VIEWPAGER_SCROLL;
    // The screen-record page: it closes on ACTION_CLOSE_RECORD and then tells the room (closeNotice, index 11).
    public static final String ACTION_LIVE_INDEX = closeNotice;
    /**
     * ACTION_CLOSE_RECORD is its own string, separate from liveScreenRecord.
     */
    public static final String ACTION_CLOSE_RECORD = ApplicationBase.packageName + ".intent.action.CLOSE_RECORD";
}
