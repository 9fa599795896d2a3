/*
 * A round combo button for gifts in chat. A tap sends the selected gift at the current count. A
 * long press sends sendGiftNumber gifts every sendGiftDelay ms through a Handler loop until
 * release. Each send checks the cached gold balance, deducts price times count and adds to
 * totalMultiGiftNum. Normal gifts first go through a GiftTask request, and other gifts go straight
 * to sendGiftWithIndex. In scene 1 the gift goes to SendGiftIntentService; other scenes write a
 * chat message and broadcast a LiveGift animation. The circular progress bar restarts on each
 * send, and its timeout callback hides the button and clears the gift and the total.
 */
package com.obdario.chat.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.user.ErrorCodeMapper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.asynctask.GiftTask;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.ChatMessageUtils;
import com.obdario.common.GsonHelper;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.ToastHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.network.api.NetworkUtils;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.utils.BounceAnimationHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.gift.panel.GiftPanelHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：圆形连礼物按钮
 */
public class CircleGiftMultiView extends FrameLayout implements View.OnClickListener {

	/**
	 * Takes taps and long presses, and reports them through the listener set in initView;
	 * showLinkGift shows it and the combo timeout hides it.
	 */
	public GiftLongPressView longPressView;
	private ImageView      giftImage;
	private TextView       countText;
	private CircleTextProgressbar progressBar;

	/** 当前点击的礼物 */
	public Gift gift = null;
	/**
	 * The gift recipient; its user id becomes the GiftTask session id, the service's userId extra
	 * and the message's Forward entry, and a null or empty id stops every send path.
	 */
	private UserInfo userInfo;
	/** 接收方id */
	private String receiverId;
	/**
	 * Built only in setmReceiverId and used as the target of the outgoing gift chat message.
	 */
	private String roomChatId;

	/**
	 * Kept for starting SendGiftIntentService and for the confirm dialog, which only appears when
	 * this is a FragmentActivity.
	 */
	private Context context;

	//礼物个数
	public String multiClickNum = "1";
	/** 长按前的礼物个数 */
	public  String  multiClickNumBack = "1";
	/**
	 * initView reads this once to set the ring's duration, so setScene afterwards changes only the
	 * scene sent in GIFT_LIVE_SEND, not the timeout.
	 */
	private String giftScene = "new_chat";

	/** 场景类型：1-私聊 */
	public  int  sceneType;
	/** 礼物的总个数显示 */
	public  int  totalMultiGiftNum = 0;

	/**
	 * Allows one GiftTask in flight; both task callbacks clear it, and while it is set taps get a
	 * toast and long-press ticks are dropped silently.
	 */
	private boolean requesting;

	/**
	 * Created with no looper argument, so it posts to the looper of the constructing thread, which
	 * is where sendGiftRunnable runs.
	 */
	private Handler handler = new Handler();
	private Runnable sendGiftRunnable;
	/**
	 * The defaults of 2 gifts per tick and 1000 ms give way to server config in initView; a zero
	 * in either turns the long press off.
	 */
	private int sendGiftNumber = 2;
	private int sendGiftDelay = 1000; // 毫秒，长按时每隔sendGiftDelay毫秒发送礼物一次，一次发送sendGiftNumber个
	/**
	 * The runnable reposts only while this is true, so release or a failed balance check ends the
	 * loop after the current tick.
	 */
	private boolean longPressing = false;
	/** 标志位，是否展示 连礼物用户余额不足的 弹窗 */
	private boolean dialogShowing = false;

	/**
	 * When this or intercepterNet is true, private-scene sends need network and also emit the
	 * GIFT_LIVE_SEND broadcast.
	 */
	private boolean loveHome           = false;
	private boolean intercepterNet     = false;
	/**
	 * Told when a long press starts and when the combo window ends.
	 */
	private GiftLongPressView.LongPressCallback onSendGiftPressListener;

	public CircleGiftMultiView(@NonNull Context context) {
		this(context, null);
	}

	public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The other two constructors funnel here, so every instance inflates its layout and wires
	 * listeners in initView.
	 */
	public CircleGiftMultiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void showDialog(String message){
		if (context instanceof FragmentActivity){
			CommonUtils.showConfirmDialogWithListener((FragmentActivity) context, "",
					new BaseDialog.OnDialogResultListener() {
						@Override
						public void onResultWithData(int result, Object resultData) {

						}

						@Override
						public void onResult(int result) {
							// Clearing the flag when the dialog closes lets the next failed
							// balance check show a dialog again.
							dialogShowing = false;
						}
					});
		}
	}

	private void animateScale(TextView pickTextView) {
		if (pickTextView != null) {
			// The count text bounces to 1.8 times its size on each successful send.
			BounceAnimationHelper.createBounceScale(pickTextView, 1.8F).start();
		}
	}

	private void initView() {
		View view = View.inflate(context, R.layout.circle_gift_multi_view, this);
		longPressView = (GiftLongPressView) view.findViewById(R.id.longPressGiftLayout);
		giftImage = (ImageView) view.findViewById(R.id.giftImage);
		countText = (TextView) view.findViewById(R.id.gift_count);
		progressBar = (CircleTextProgressbar) view.findViewById(R.id.giftprogress);
		progressBar.setVisiableType(1);
		progressBar.setCallBack(giftCallback);
		// The ring's duration is the combo window; each send restarts it, so the combo stays open
		// while sends come faster than this timeout.
		progressBar.setTimeMillis(GiftPanelHelper.getInstance().getComboTimeoutMs(giftScene));
		progressBar.setProgressLineWidth(8);
		progressBar.setOutLineWidth(8);
		progressBar.setOutLineColor(ResourceUtil.getAppColor(R.color.background_light));
		progressBar.setProgressColor(ResourceUtil.getAppColor(R.color.blue_sailor));

		// Server config is used only when both the send conf and its chat part exist.
		if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().chat != null) {
			sendGiftNumber = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getNum();
			sendGiftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().chat.getTime();
			Logger.debugTagged("CircleGiftMultiView", "sendGiftNumber:" + sendGiftNumber + ",sendGiftDelay:" + sendGiftDelay);
		}

		// 礼物长按连发
		sendGiftRunnable = new Runnable() {
			@Override
			public void run() {
				Logger.log("CircleGiftMultiView", "送礼物", "run 长按触发： sendGift-" + longPressing + "，" + sendGiftDelay + "毫秒之后发送礼物一次，一次发礼物" + sendGiftNumber + "个");
				// A released press or a failed balance check leaves longPressing false, and then
				// the runnable stops without reposting.
				if (longPressing) {
					Logger.log("CircleGiftMultiView", "送礼物", "multiClickNumBack:" + multiClickNumBack + ",multiClickNum:" + multiClickNum);
					if (countText != null){
						// During a long press the count shows the per-tick number, and onPressEnd
						// restores the tapped count.
						countText.setText("x" + sendGiftNumber);
					}
					// Passing true keeps an in-flight request from raising the "too frequent"
					// toast on every tick.
					clickSendGift(true);
					handler.postDelayed(sendGiftRunnable, sendGiftDelay);
				}
			}
		};

		longPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {
			@Override
			public void onLongPress() {
				Logger.log("CircleGiftMultiView", "送礼物", "长按送礼物开始");
				if (onSendGiftPressListener != null) {
					onSendGiftPressListener.onPressStart();
				}
				// The flag is set before the config check and then cleared again if either value
				// is zero.
				longPressing = true;
				if (sendGiftNumber == 0 || sendGiftDelay == 0){
					longPressing = false;
					return;
				}
				// For example, with count "1" and sendGiftNumber 2, the backup becomes "1" and
				// each tick sends and prices 2 gifts; release restores "1".
				multiClickNumBack = multiClickNum;
				multiClickNum = String.valueOf(sendGiftNumber);
				// The first repeat comes one delay after the press is detected, not at once.
				handler.postDelayed(sendGiftRunnable, sendGiftDelay);
			}

			@Override
			public void onPressEnd() {
				Logger.log("CircleGiftMultiView", "送礼物", "长按送礼物结束");
				longPressing = false;
				// Removing the pending tick ensures no send runs after the finger lifts.
				handler.removeCallbacks(sendGiftRunnable);
				multiClickNum = multiClickNumBack;
				Logger.debugTagged("CircleGiftMultiView", "单击送的礼物个数:" + multiClickNum);
				if (countText != null){
					countText.setText("x" + multiClickNum);
				}
			}

			@Override
			public void onClick() {
				clickSendGift(false);
				Logger.log("CircleGiftMultiView", "送礼物", "连击送礼物");
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 点击或连点事件
	 */
	public boolean clickSendGift(boolean isLongClick) {
		// Returns true when nothing was sent (no gift or not enough gold) and false when a send
		// began.
		if (null == gift){
			Logger.log("CircleGiftMultiView", "送礼物", "礼物为空，连击个啥？");
			return true;
		}

		//把礼物个数和礼物单价乘一下，和金币数量比较下
		int goldRemain = getGoldRemains();
		// For example, with price "10", count "2" and balance 15, the cost is 20 > 15, so the
		// dialog path runs; an unparsable price or count counts as 0.
		if (goldRemain <= 0 || (StringUtil2.parseIntOrZero(gift.getPrice()) * StringUtil2.parseIntOrZero(multiClickNum) > goldRemain)){
			//连击操作中，弹出窗口，连礼物操作终止
			longPressing = false;
			//使用这个来显示 连续操作，只有一个弹窗的效果
			if (!dialogShowing){
				// Setting the flag before showing means repeated long-press ticks raise only one
				// dialog.
				dialogShowing = true;
				showDialog("");
			}
			return true;
		}
		// The combo total is added before sending; the group live gift and the message file length
		// both read it.
		// Normal gifts go through GiftTask first; others go straight out with index 1.
		if (ChatMessageUtils.isNormalGift(gift)) {
			sendGiftRequest(isLongClick);
		} else {
			totalMultiGiftNum += StringUtil2.parseIntOrZero(multiClickNum);
			//金币减去对应的数量
			reduceGoldCoin();
			sendGiftWithIndex(1,gift);
		}

		// 进度条设置
		if (progressBar != null){
			// Each send restarts the ring, which pushes back the combo timeout.
			progressBar.restart();
		}

		animateScale(countText);
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		return super.dispatchTouchEvent(event);
	}

	/**
	 * Receives progress bar events; only code 118 with a zero Integer second argument ends the
	 * combo.
	 */
	private ResultCallback giftCallback = new ResultCallback() {
		@Override
		public void callback(int arg0, Object arg1) {
		}

		@Override
		public void callback(int arg0, Object arg1, Object arg2, Object arg3) {
			if (arg0 == 118 && (Integer) arg1 == 0) {
				if (longPressView != null){
					// The press-end callback, banner refresh and video button refresh run only
					// when the button view exists.
					longPressView.setVisibility(GONE);
					if (null != onSendGiftPressListener) {
						onSendGiftPressListener.onPressEnd();
					}
					if (NewChatBaseActivity.current != null) {
						//更新连礼物的标题和按钮状态
						NewChatBaseActivity.current.updateBannerView();
						NewChatBaseActivity.current.refreshVideoTalkButton();
					}
				}
				if (progressBar != null){
					progressBar.reset();
				}

				//置空 选中的礼物 和 设置的百分比
				gift = null;
				// Clearing gift makes later taps return early until a new gift is set, and the
				// next combo counts from 0.
				totalMultiGiftNum = 0;
			}
		}
	};


	public void setIntercepterNet(boolean intercepterNet) {
		this.intercepterNet = intercepterNet;
	}

	public boolean isIntercepterNet() {
		return intercepterNet;
	}


	public void setOnSendGiftPressListener(GiftLongPressView.LongPressCallback onSendGiftPressListener) {
		this.onSendGiftPressListener = onSendGiftPressListener;
	}

	public GiftLongPressView.LongPressCallback getOnSendGiftPressListener(){
		return onSendGiftPressListener;
	}

	public void loadGiftImage() {
		if (null != gift) {
			if (giftImage != null){
				// Loads only when both the gift and the image view exist.
				ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, ImageOptions2.defaultOptions);
			}
		}
	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.userInfo = mUserInfo;
	}

	private void sendGiftRequest(boolean isLongClick) {
		if (null == gift) {
			return;
		}
		// These early returns happen before any deduction, so a blocked request changes neither
		// the balance nor the total.
		if (null == userInfo || StringUtils2.isEmpty(userInfo.getUserid())) {
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(true)) {
			if (getContext() instanceof Activity){
				ToastHelper.getInstance().showToast((Activity)getContext(), "网络不可用");
			}else{
				ToastUtils.showToast("网络不可用");
			}
			return;
		}
		if (requesting){
			if (!isLongClick){
				ToastUtils.showToast("操作频繁，请稍后再试");
			}
			return;
		}
		requesting = true;
		// The total and the cached balance change here, before the request is made.
		totalMultiGiftNum += StringUtil2.parseIntOrZero(multiClickNum);
		//金币减去对应的数量
		reduceGoldCoin();
		String sessionId = userInfo.getUserid();
		// Gifts whose comefrom is "lovehome" are requested with that id; all others use "user".
		String giftId = "lovehome".equals(gift.getComefrom()) ? "lovehome" : "user";
		GiftTask.Builder builder = GiftTask.builder(gift.getId(), new AsyncTaskCallback<GiftResult>() {
			@Override
			public void doAfterAscTaskSuccess(GiftResult result) {
				// Cleared first so that another request can start even if the result holds no
				// data.
				requesting = false;
				if (null != result.data) {
					// The current gift may already have been cleared by the combo timeout, hence
					// the null check; lovehome data takes the gift's origin and love user id, and
					// any other gift has its blind box image blanked.
					if (null != gift && "lovehome".equals(gift.getComefrom())) {
						result.data.setComefrom(gift.getComefrom());
						result.data.setLove_userid(gift.getLove_userid());
					}else{
						result.data.setBlind_box_image("");
					}
					// The server's gift object is the one sent on, not the panel's gift.
					sendGift(result.data);
				}
			}

			@Override
			public void doAfterAscTaskError(NetResult netResult) {
				requesting = false;
				if (null != netResult) {
					try {
						// Exceptions from mapping the error are reported and not rethrown, so the
						// failure only ends the request.
						String errorMessage = ErrorCodeMapper.getErrorMessage(getContext(),
								String.valueOf(netResult.getCode()), netResult.getMessage(), true);
						if (StringUtils2.isNotEmpty(errorMessage)) {
							ToastUtils.showToast(errorMessage);
						}
					} catch (Exception e) {
						BuglyHelper.reportHint("错误消息解析异常:" + e.toString());
					}
				}
			}
		});
		builder.setSessionId(sessionId);
		builder.setGiftId(giftId);
		GiftTask giftTask = builder.build();
		giftTask.execute(new String[0]);
	}

	/**
	 * Works like sendGiftWithIndex, without the index-0 adoption and the key_from_scene extra, and
	 * it also needs a non-null context in scene 1.
	 */
	private void sendGift(Gift gift) {
		if (gift != null && userInfo != null && !StringUtil2.isBlank(userInfo.getUserid())) {
			Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
			if (this.sceneType == 1) {
				Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
				if (context != null) {
					// Marks the gift as sent from here before it goes into the service intent.
					gift.setIndexFrom(1);
					if (isLoveHome() || isIntercepterNet()) {
						if (!NetworkUtils.isNetworkAvailable(true)) {
							ToastUtils.showLongToast("网络异常，请检查网络");
							return;
						}
						context.startService(new Intent(context, SendGiftIntentService.class)
								.putExtra("gift", gift)
								.putExtra("userId", userInfo.getUserid())
								.putExtra("mBlog_id", "")
								.putExtra("gift_number", multiClickNum));
						sendGiftBroadcast(gift, multiClickNum);
					} else {
						context.startService(new Intent(context, SendGiftIntentService.class)
								.putExtra("gift", gift)
								.putExtra("userId", userInfo.getUserid())
								.putExtra("mBlog_id", "")
								.putExtra("gift_number", multiClickNum));
					}
				}
			} else { // 群聊
				Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
				LiveGift liveGift = new LiveGift();
				liveGift.setId(gift.getId());
				liveGift.setImage(gift.getImage());
				liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentLoginInfo().getAvatar());
				liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
				// Counts the combo total, as sendGiftWithIndex does.
				liveGift.setGiftCount("" + totalMultiGiftNum);
				liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				liveGift.setGiftNum(multiClickNum);

				liveGift.setGiftReceiverId(userInfo.getUserid());
				liveGift.setGiftReceiver(userInfo.getNickname());
				gift.setDesc(userInfo.getNickname());
				sendGiftMessage(gift);
				sendLiveGiftBroadcast(liveGift);
			}
		} else {
			Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
		}
	}

	/**
	 * With index 0 and a multi "1" gift, the gift becomes the current one and the combo button
	 * shows at full time unless the gift panel is open; the direct combo path uses index 1 and
	 * skips this.
	 */
	public void sendGiftWithIndex(int index, Gift gift) {
		Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  index:" + index);
		if (gift != null && userInfo != null && !StringUtil2.isBlank(userInfo.getUserid())) {
			Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift 不为空");
			if (index == 0 && gift != null && StringUtil2.isNotBlank(gift.getMulti()) && "1".equals(gift.getMulti())) {
				this.gift = gift;
				if (!GiftFragment.isShowing) {
					showLinkGift(100);
				}
			}
			if (this.sceneType == 1) {
				Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 私聊？又启了一个服务？");
				if (isLoveHome() || isIntercepterNet()) {
					if (!NetworkUtils.isNetworkAvailable(true)) {
						ToastUtils.showLongToast("网络异常，请检查网络");
						return;
					}
					context.startService(new Intent(context, SendGiftIntentService.class)
							.putExtra("gift", gift)
							.putExtra("userId", userInfo.getUserid())
							.putExtra("mBlog_id", "")
							.putExtra("key_from_scene", "1")
							.putExtra("gift_number", multiClickNum));
					sendGiftBroadcast(gift, multiClickNum);
				} else {
					context.startService(new Intent(context, SendGiftIntentService.class)
							.putExtra("gift", gift)
							.putExtra("userId", userInfo.getUserid())
							.putExtra("mBlog_id", "")
							.putExtra("key_from_scene", "1")
							.putExtra("gift_number", multiClickNum));
				}
			} else { // 群聊
				Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift() 群聊，发 sendBroadcastForAnimation ACTION_LIVE_GIFT_ANIMATION");
				LiveGift liveGift = new LiveGift();
				liveGift.setId(gift.getId());
				liveGift.setImage(gift.getImage());
				liveGift.setGiftSenderAvatar(ApplicationBase.getCurrentLoginInfo().getAvatar());
				liveGift.setGiftSender(ApplicationBase.getCurrentUserInfo().getNickname());
				liveGift.setGiftCount("" + totalMultiGiftNum);
				liveGift.setGiftSenderId(ApplicationBase.getCurrentLoginInfo().getUserid());
				liveGift.setName(gift.getName());
				liveGift.setMulti(gift.getMulti());
				liveGift.setAnim_type(gift.getAnim_type());
				liveGift.setGiftNum(multiClickNum);

				liveGift.setGiftReceiverId(userInfo.getUserid());
				liveGift.setGiftReceiver(userInfo.getNickname());
				gift.setDesc(userInfo.getNickname());
				// The message is sent before the animation broadcast, and gift's desc carries the
				// recipient nickname into the stored message.
				sendGiftMessage(gift);
				sendLiveGiftBroadcast(liveGift);
			}
		} else {
			Logger.log("CircleGiftMultiView", "送礼物", "收到广播 ACTION_GIFT_LIVE_SEND 后，sendGift()  gift == null || mUserInfo == null || StringUtil.stringEmpty(mUserInfo.getUserid()");
		}
	}

	public void sendGiftBroadcast(Gift gift, String giftNumString){
		// The extras give the gift, the count string, index 1 and the current scene.
		Intent intent = new Intent(BroadcastActions.GIFT_LIVE_SEND);
		intent.putExtra("gift", gift);
		intent.putExtra("multiClickNum", giftNumString);
		intent.putExtra("indexFrom", 1);
		intent.putExtra("giftScene", giftScene);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	public void sendLiveGiftBroadcast(LiveGift giftMessageModel) {
		Intent intent = new Intent(BroadcastActions.LIVE_GIFT_ANIMATION);
		intent.putExtra("live_gift_for_animation", giftMessageModel);
		// The receiver id doubles as the room id for the animation.
		intent.putExtra("roomid", receiverId);
		ApplicationBase.instance.sendBroadcast(intent);
	}

	/** 礼物转发
	 * @param gift  选中的礼物
	 * **/
	public void sendGiftMessage(Gift gift) {
		// Builds a JSON body holding the gift, a Forward array with the recipient id, giftNum as a
		// long and an empty Type, then sends and stores it.
		if (userInfo == null) {
			return;
		}
		try{
			String mUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
			if (StringUtil2.isNotBlank(userInfo.getUserid()) && !userInfo.getUserid().equals("8000")) {
				ChatMessage message = new ChatMessage();
				long count = StringUtil2.parseLongOrZero(multiClickNum);
				//body体
				String gifString = GsonHelper.toJson(gift);
				JSONObject bodyObject = new JSONObject();
				JSONObject giftObj = new JSONObject(gifString);
				bodyObject.put("gift", giftObj);
				JSONArray forwardArray = new JSONArray("[" + userInfo.getUserid() + "]");
				bodyObject.put("Forward", forwardArray);
				bodyObject.put("giftNum", count);
				bodyObject.put("Type", "");
				message.setBody(bodyObject.toString());
				message.setCreateTime(new Date().getTime());
				// The message id joins the saved own user id with the current millisecond time.
				message.setMsgID(mUserId + System.currentTimeMillis());
				// The message state 2 and comm type 6 are fixed for gift messages here.
				message.setState(2);
				message.setCommType(6);
				message.setFromUserid(mUserId);
				message.setToUserid(receiverId);
				message.setMsgSendType("send");
				message.setShowName(ApplicationBase.getCurrentUserInfo().getNickname());
				message.setLocalFileName("played");
				// The file length field carries the combo total, and local file name "played" goes
				// with it.
				message.setFileLength(totalMultiGiftNum);
				if (!StringUtil2.isBlank(receiverId)) {
					// The message is sent to roomChatId, then saved locally with the receiver name
					// from the gift's desc; a blank receiver gives a failure toast instead.
					ChatMessageManager.sendDorrerelMessageByType("gift", ChatMessageManager.buildGiftMsg(message, "", "", null, null, null, null), ""+roomChatId);
					message.setGiftReceiver(gift.getDesc());
					AlbumRepository.insertChatMessage(message);
				} else {
					ToastUtil.showToast("送礼失败");
				}
			}
		}catch (NumberFormatException e){
		}catch (JSONException e){
		}
	}

	public void resetState(){
	}

	public int getProgress() {
		// Returns 0 when the progress bar is missing.
		return progressBar != null ? progressBar.getProgress() : 0;
	}

	public int getGoldRemains() {
		// Reads the cached "goldcoin" preference; a missing or unparsable value gives 0, which
		// clickSendGift treats as not enough gold.
		return StringUtil2.parseIntOrZero(PreferenceUtils.getString("goldcoin", "0"));
	}

	/**
	 * 礼物更新 金额
	 */
	public void reduceGoldCoin() {
		// For example, balance 100, price "10" and count "2" store 80; gift must be non-null, and
		// clickSendGift's check keeps the result from going below zero.
		int goldRemains = getGoldRemains() - (StringUtil2.parseIntOrZero(gift.getPrice()) * (StringUtil2.parseIntOrZero(multiClickNum)));
		PreferenceUtils.putString("goldcoin", goldRemains + "");
		Logger.log("CircleGiftMultiView", "送礼物", "reduceGoldCoin 更新金币操作？ goldRemains:" + goldRemains);
	}

	public void setGoldRemains(int goldRemains) {
	}

	public void setLoveHome(boolean loveHome) {
		this.loveHome = loveHome;
	}

	public boolean isLoveHome() {
		return loveHome;
	}

	public void setmReceiverId(String mReceiverId) {
		this.receiverId = mReceiverId;
		// For example, receiver "42" and own id "7" give "roomchat_42_7"; the current login info
		// must be available.
		this.roomChatId = "roomchat_"+receiverId+"_"+ApplicationBase.getCurrentLoginInfo().getUserid();
	}

	public void setmFragmentManager(FragmentManager fm) {

	}

	public void setTotalMultiGiftNum(int totalMultiGiftNum) {
		this.totalMultiGiftNum = totalMultiGiftNum;
	}

	public void setScene(String scene) {
		this.giftScene = scene;
	}

	public void setmGift(Gift gift) {
		this.gift = gift;
	}

 	public void setMultiClickNum(String multiClickNum) {
		this.multiClickNum = multiClickNum;
	}

	public void showLinkGift(int process) {
		Logger.log("CircleGiftMultiView", "送礼物", "showLinkGift process:" + process);
		// The full combo button shows only for multi "1" gifts without a price description.
		if (gift != null && StringUtil2.isNotBlank(gift.getMulti()) && "1".equals(gift.getMulti())
				&& StringUtils2.isEmpty(gift.getPrice_desc())){
			if (progressBar != null) {
				// 100 restarts the ring from full time; any other value sets a partial progress
				// and starts it.
				if (process == 100) {
					progressBar.restart();
				} else {
					// For example, with a 3000 ms timeout the divisor is 30, so process 15 gives
					// 1500 / 30 = 50; the multiplication comes first, so integer division loses
					// less.
					progressBar.setProgress(process * 100 / (GiftPanelHelper.getInstance().getComboTimeoutMs(giftScene) / 100));
					progressBar.start();
				}
			}
			if (longPressView != null) {
				longPressView.setVisibility(View.VISIBLE);
				NewChatActivity activity = NewChatBaseActivity.current;
				if (activity != null) {
					// While the combo is visible, the chat screen hides its background and video
					// talk views and shows the title bar.
					activity.backgroundImageView.setVisibility(View.GONE);
					activity.videoTalkView.setVisibility(View.GONE);
					activity.titleBarLayout.setVisibility(View.VISIBLE);
				}
			}
			if (giftImage != null) {
				ImageLoader.getInstance().displayImage(gift.getImage(), giftImage, ImageOptions2.defaultOptions);
			}
			if (countText != null) {
				countText.setText("x" + multiClickNum);
			}
		} else if (gift != null && StringUtils2.isNotEmpty(gift.getPrice_desc()) && process == 0) {
			if (progressBar != null) {
				progressBar.setProgress(0);
				progressBar.start();
			}
		}
	}
}
