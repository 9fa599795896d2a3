/*
 * Groups the app's broadcast notifications as static methods: each builds an Intent for one fixed
 * action string, attaches the extras its receivers read, and sends it. No state is kept. Most
 * calls go through the application-wide context ApplicationBase.ctx, so that field must be set
 * before any of them run; startSoft, endSoft and sendUserInfoRefreshAction use the Context passed
 * in. Most broadcasts are unscoped, those calling setPackage reach only receivers in this app's
 * package, one stays in-process through LocalBroadcastManager, and one is ordered. Receivers match
 * on the action string and read extras by key, so renaming either on one side stops delivery
 * without any error.
 */
package com.obdario.model.manager;

import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.match.entity.MatchedGirl;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.user.model.UserInfo;

public class BoardCastManager {
	 
	/**
	 * 发送一个显示主页第一个标签的广播
	 */
	public static void sendMainTab1BoardCast(){
		// The four tab methods differ only in the action suffix and attach no extras, so a
		// receiver picks the tab from the action alone.
		Intent intent = new Intent("com.obdario.show.main.tab1");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 发送一个显示主页第二个标签的广播
	 */
	public static void sendMainTab2BoardCast(){
		Intent intent = new Intent("com.obdario.show.main.tab2");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 发送一个显示主页第三个标签的广播
	 */
	public static void sendMainTab3BoardCast(){
		Intent intent = new Intent("com.obdario.show.main.tab3");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * 发送一个显示主页第四个标签的广播
	 */
	public static void sendMainTab4BoardCast(){
		Intent intent = new Intent("com.obdario.show.main.tab4");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 通知应用已回到前台
	 * 
	 * @param context
	 */
	public static void startSoft(Context context) {
		// Sends through the caller's Context instead of ApplicationBase.ctx; endSoft sends the
		// matching off action, so a listener tracking foreground state must register for both
		// actions.
		Intent intent = new Intent("com.obdario.start.backgroud.on.action");
		context.sendBroadcast(intent);
	}
	/**
	 * 通知应用已转入后台
	 * 
	 * @param context
	 */
	public static void endSoft(Context context) {
		Intent intent = new Intent("com.obdario.start.backgroud.off.action");
		context.sendBroadcast(intent);
	}
	/**
	 * 通知检查并上传位置
	 */
	public static void checkUploadLocation() {
		Intent intent = new Intent("com.obdario.check.uploadlocation.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 登陆web成功
	 */
	public static void loginWebSuccess(){
		// loginWebSuccess and loginWeb below use separate actions, so a receiver must register for
		// each one it handles.
		Intent intent = new Intent("com.obdario.login.web.success.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	public static void loginWeb(){
		Intent intent = new Intent("com.obdario.login.web.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 显示更新提示
	 */
	public static void showUpdateNotice(){
		// The integer 8 under event_tag is what a receiver of this action tests. sendPicChoose,
		// sendPicUploaded and sendFansAndFocus also use the event_tag key, each under its own
		// action with its own values.
		Intent intent = new Intent("com.obdario.IICallService.nofince");
		intent.putExtra("event_tag", 8);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	
	/**
	 * 当 更多 红点消失 
	 */
	public static void checkMorePoint(){
		Intent intent = new Intent("com.obdario.show.more.point");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当测试需要短信验证 跳转 选择第二页 
	 * 参数 number 短信的号码
	 */
	public static void checkRegisterSms(String shownumber){
		// checkRegisterSms and checkRegister both put the phone number under "number" and differ
		// only in action, so the receiver chooses the registration step from the action.
		Intent intent = new Intent("com.obdario.userinfo.userreg_2");
		intent.putExtra("number", shownumber);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当测试通过了 验证  提示订购 短信
	 * 参数number 短信的号码
	 */
	public static void checkRegister(String shownumber){
		Intent intent = new Intent("com.obdario.userinfo.userreg");
		intent.putExtra("number", shownumber);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * 点击微信登陆 返回 token  登陆web
	 * @param token
	 * @param openid
	 */
	public static void getWXtoken(String token,String openid){
		Intent intent = new Intent("com.obdario.login.wx.action");
		// setPackage limits delivery to receivers in this app's own package, so the token and
		// openid extras are not delivered to other apps.
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		intent.putExtra("token", token);
		intent.putExtra("openid", openid);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 *  发送登陆失败 的广播
	 * @param erronContact
	 */
	public static void gotoLogin(String erronContact){
		Intent intent = new Intent("com.obdario.close.maintab");
		intent.putExtra("erronContact", erronContact);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 用户信息修改后发送广播
	 * 
	 * @param userinfo
	 */
	public static void sendUserInfoRefreshAction(Context context, UserInfo userinfo) {
		// With a null user nothing is sent, so listeners get no refresh at all in that case.
		if (userinfo != null) {
			Intent intent = new Intent("com.obdario.user.info.refresh.action");
			// Scoped to the given context's package. The five extras are single fields copied from
			// the user, so receivers rebuild the profile from these keys rather than from a
			// UserInfo object.
			intent.setPackage(context.getPackageName());
			intent.putExtra("userid", userinfo.getUserid());
			intent.putExtra("avatar",userinfo.getAvatar());
			intent.putExtra("nickname", userinfo.getNickname());
			intent.putExtra("distance", userinfo.getDistance());
			intent.putExtra("signtext", userinfo.getSigntext());
			context.sendBroadcast(intent);
		}
		
	}
	
	/**
	 * 当 sip 登陆web 失败
	 */
	public static void sipLoginWeb(){
		// Despite the method name, the action sent is the sip login failed action, and no extras
		// are attached.
		Intent intent = new Intent("com.obdario.login.sip.failed.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当sip 有消息进来
	 * @param sipmessage
	 * @param from
	 * @param to
	 * @param time
	 */
	public static void getSipMessage(String sipmessage,String from,String to,String time){
		Intent intent = new Intent("com.obdario.sip.message.action");
		// The message text, both parties and the time all travel as strings, scoped to this
		// package.
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		intent.putExtra("sipMessage", sipmessage);
		intent.putExtra("from", from);
		intent.putExtra("to", to);
		intent.putExtra("time", time);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当消息发送状态更改
	 * @param call_id
	 * @param to
	 * @param body
	 * @param status
	 * @param scode
	 */
	public static void sendMessageState(String call_id,String to,String body,int status,int scode){
		Intent intent = new Intent("com.obdario.send.sip.message.state.action");
		// status and scode are put as ints, so receivers must read them with getIntExtra; a
		// missing key yields the default passed there.
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		intent.putExtra("call_id", call_id);
		intent.putExtra("to", to);
		intent.putExtra("body", body);
		intent.putExtra("status", status);
		intent.putExtra("scode", scode);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当来电
	 * @param callerID
	 * @param usernumber
	 * @param incomingCallId
	 * @param calltype
	 */
	public static void inComingCall(String callerID,String usernumber,String incomingCallId,String calltype){
		Intent intent = new Intent("com.obdario.call.coming.action");
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		// The extra keys are camel-cased (userNumber, callType) and differ from the parameter
		// names, so a receiver must use these exact spellings.
		intent.putExtra("callerID", callerID);
		intent.putExtra("userNumber", usernumber);
		intent.putExtra("incomingCallId", incomingCallId);
		intent.putExtra("callType", calltype);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当通话状态更改
	 * @param reason
	 */
	public static void callingState(int reason){
		Intent intent = new Intent("com.obdario.call.state.action");
		// The reason argument travels under the key callState.
		intent.putExtra("callState", reason);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	public static void callingNetState(int netState){
		Intent intent = new Intent("com.obdario.call.net.state.action");
		intent.putExtra("netState", netState);
		ApplicationBase.ctx.sendBroadcast(intent);
	}

	public static void sendBytesViaWWAN(int bytes){
		// The count is an int, so it is limited to the int range.
		Intent intent = new Intent("com.obdario.receive.bytesviawwan.action");
		intent.putExtra("bytes", bytes);
		ApplicationBase.ctx.sendBroadcast(intent);
	}

	/**
	 * 当初始化失败
	 * @param voiceEnabled
	 */
	public static void initVoiceFail(boolean voiceEnabled){
		Intent intent = new Intent("com.obdario.calling.voice.action");
		// The caller's flag travels unchanged under the key enabled.
		intent.putExtra("enabled", voiceEnabled);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 当被叫方超时
	 */
	public static void calledTimeOut(){
		Intent intent = new Intent("com.obdario.call.timeout.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 通知重新登陆sip
	 */
	public static void loginSip(){
		Intent intent = new Intent("com.obdario.loginsip.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}	
	/**
	 * 通知主页 弹出提示
	 * @param contact
	 */
	public static void userMatchTipsBroad(String contact){
		Intent intent = new Intent("com.obdario.user.poptips.action");
		// The text goes under contact; userMatchMusicBroad reuses that key for a Boolean under a
		// different action.
		intent.putExtra("contact", contact);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * 通知 match 动画 播放音效
	 * @param contact
	 */
	public static void userMatchMusicBroad(Boolean contact){
		Intent intent = new Intent("com.obdario.user.open.music.action");
		// A Boolean argument binds to the Serializable overload of putExtra rather than the
		// boolean one, so a null value is stored as a null extra instead of failing on unboxing.
		intent.putExtra("contact", contact);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 从新开始主页matche
	 */
	public static void userMatchReset(){
		Intent intent = new Intent("com.obdario.user.remote.init.action");
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	
	/**
	 * 通知更新金币数量（本地广播）
	 */
	public static void sendUpdateCoinNumberBroadcast() {
		// A local broadcast stays inside this process and reaches only receivers registered
		// through LocalBroadcastManager; a receiver registered with Context.registerReceiver never
		// sees it.
		LocalBroadcastManager.getInstance(ApplicationBase.ctx).sendBroadcast(new Intent("com.obdario.intent.action.UPDATE_COIN_NUMBER"));
	}
	
	/**
	 * 发送一个添加消息的广播
	 * @param chatMessage
	 */
	public static void sendAddMessageBroadcast(ChatMessage chatMessage) {
		// putExtra accepts ChatMessage only because it is Serializable or Parcelable. setPackage
		// confines the message to this app.
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.ADD_MESSAGE").putExtra("chat_message", chatMessage)
						.setPackage(ApplicationBase.ctx.getPackageName()));
	}
	
	/**
	 * 在新聊天点击相册选项发送的广播
	 */
	public static void send_OPEN_ALBLUM_ON_NEWCHAT_Broadcast() {
		// The album, camera and private-image methods below carry no extras. The action alone
		// names both the picker and the screen it was opened from, so each screen listens only for
		// its own action.
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_ALBLUM_ON_NEWCHAT"));
	}
	
	/**
	 * 在聊天室点击相册选项发送的广播
	 */
	public static void send_OPEN_ALBLUM_ON_CHATROOM_CHAT_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_ALBLUM_ON_CHATROOM_CHAT"));
	}

	/**
	 * 发送私聊图片点击相册选项发送的广播
	 */
	public static void send_OPEN_PRIVATE_IMAGE_ON_NEWCHAT_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_PRIVATE_IMAGE_ON_NEWCHAT"));
	}

	/**
	 * 在新聊天点击拍照选项发送的广播
	 */
	public static void send_OPEN_CAMERA_ON_NEWCHAT_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_CAMERA_ON_NEWCHAT"));
	}
	
	/**
	 * 在聊天室点击拍照选项发送的广播
	 */
	public static void send_OPEN_CAMERA_ON_CHATROOM_CHAT_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_CAMERA_ON_CHATROOM_CHAT"));
	}
	
	/**
	 * 在个人信息页点击相册选项发送的广播
	 */
	public static void send_OPEN_ALBLUM_ON_MYINFO_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_ALBLUM_ON_MYINFO"));
	}
	
	/**
	 * 在个人信息页点击拍照选项发送的广播
	 */
	public static void send_OPEN_CAMERA_ON_MYINFO_Broadcast() {
		// The action string spells CANERA, so a receiver must register for that exact spelling.
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.OPEN_CANERA_ON_MYINFO"));
	}
	
	/**
	 * 在私聊处，发送点火信息的广播
	 */
	public static void send_ACTION_FIRE_MESSAGE_Broadcast(Intent intent) {
		// The caller's Intent is changed in place: its action and extras stay as given, and its
		// package is set to this app before sending.
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * 通知新聊天列表刷新
	 */
	public static void send_ACTION_REFRESH_NEWCHAT_LIST_Broadcast() {
		ApplicationBase.ctx.sendBroadcast(
				new Intent("com.obdario.intent.action.ACTION_REFRESH_NEWCHAT_LIST"));
	}
	
	/**
	 * 发送一个播放礼物动画的有序广播
	 * @param imageUrl
	 * @param appearNumber
	 * @param type
	 */
	public static void sendPlayGiftAnimationBroadcast(String imageUrl, String appearNumber, int type){
		// Ordered: receivers get it one at a time by priority, and any of them may abort it, which
		// stops delivery to the rest. The null permission means receivers need no permission.
		// appearNumber is a String, so gift_number must be read with getStringExtra.
		ApplicationBase.ctx.sendOrderedBroadcast(new Intent("com.obdario.intent.action.SHOW_GIFT_ANIMATION")
				.putExtra("gift_image_url", imageUrl).putExtra("gift_number", appearNumber).putExtra("type", type),null);
	}
	
	/**
	 * 头像认证照片的广播
	 */
	public static void userHeadAuthPhotoBoardCast() {
		ApplicationBase.ctx.sendBroadcast(new Intent("com.obdario.auth_photo.action"));
	}

	/**
	 * 发送一个获取新推荐的广播
	 */
	public static void getNewRecommendBoardCast(){
		ApplicationBase.ctx.sendBroadcast(new Intent("com.obdario.get.newcommend.action"));
	}
	
	public static void sendBlogBoardCast(String taskId){
		// Start and fail broadcasts carry the task id under blogid, while both success overloads
		// use taskId.
		Intent intent = new Intent("com.obdario.sendblog.action");
		intent.putExtra("blogid", taskId);
		ApplicationBase.ctx.sendBroadcast(intent);
	}

	/**
	 * Both success overloads share one action. This one adds the blog and an int under o_index, so
	 * receivers must also accept a success intent without them.
	 */
	public static void sendBlogSuccessBoardCast(BlogEntity blog,String blogId,int type){
		Intent intent = new Intent("com.obdario.sendblog.success.action");
		intent.putExtra("blogEntity",blog);
		intent.putExtra("taskId", blogId);
		intent.putExtra("o_index", type);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	/**
	 * Id-only form: reading blogEntity gives null, and reading o_index gives the receiver's
	 * default.
	 */
	public static void sendBlogSuccessBoardCast(String taskId){
		Intent intent = new Intent("com.obdario.sendblog.success.action");
		intent.putExtra("taskId", taskId);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	public static void sendBlogFailBoardCast(String taskId){
		Intent intent = new Intent("com.obdario.sendblog.fail.action");
		intent.putExtra("blogid", taskId);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	public static void sendPicChoose(String absolutePath, int index){
		// The index travels under event_tag, the key other actions use for their own codes.
		Intent intent = new Intent("com.obdario.dynamic.pic.choose.action");
		intent.putExtra("pic_path", absolutePath);
		intent.putExtra("event_tag", index);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	public static void sendPicUploaded(DragUserAlbumInfo dragUpload){
		Intent intent = new Intent("com.obdario.view.photo.uploaded.action");
		intent.putExtra("bumInfo", dragUpload);
		// event_tag is fixed at 1 here; the album info object goes under bumInfo and must be
		// Serializable or Parcelable for putExtra to accept it.
		intent.putExtra("event_tag", 1);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	/**
	 * 挂断通话后 提示加好友
	 * @param userid
	 * @param friendly
	 */
	public static void sendEndCallFriend(String userid,String friendly){
		Intent intent = new Intent("com.obdario.view.end.call.add.friendly.action");
		// Scoped to this package, like the other call and message broadcasts.
		intent.setPackage(ApplicationBase.ctx.getPackageName());
		intent.putExtra("userid", userid);
		intent.putExtra("friendly", friendly);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
	public static void sendMatchGirl(MatchedGirl matchedGirl){
		Intent intent = new Intent("com.obdario.view.match.girl.action");
		// The whole MatchedGirl object goes in the intent, so it must be Serializable or
		// Parcelable.
		intent.putExtra("matchedGirl", matchedGirl);
		ApplicationBase.ctx.sendBroadcast(intent);
	}

	public static void sendFansAndFocus(int operate,int index,String blogId){
		// This action has a different prefix from the rest, so receivers must register for this
		// exact string. operate goes under event_tag and index under fans_focus_blog.
		Intent intent = new Intent("com.liangpai.view.action_fans_and_focus_operate");
		intent.putExtra("event_tag", operate);
		intent.putExtra("fans_focus_blog", index);
		intent.putExtra("blog_id", blogId);
		ApplicationBase.ctx.sendBroadcast(intent);
	}
	
}
