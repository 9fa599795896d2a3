/*
 * Shows a dialog-style screen about one user and, when present, that user's current guard, and
 * lets the viewer send a gift, open the guard's profile, or kick or release the guard. onCreate
 * reads the UserInfo and UserGuardInfo intent extras and the cached gold and tip texts keyed by
 * user id, binds the views, then refreshView picks labels from gender, guard presence and whether
 * the signed-in user is the owner or the guard. The kick button confirms through
 * CustomObdarioDialogs and then starts ErrnoResultTask or UnguardTask with this activity as
 * DataCallback. Results come back through onDataLoaded, keyed by a what code, which shows the
 * server message and usually closes the screen on errno 0.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.obdario.R;
import com.obdario.common.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.RoundedBitmapDisplayer2;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.UnguardTask;
import com.obdario.nearby.asynctask.ErrnoResultTask;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class GuardDialog3Activity extends Activity implements DataCallback{

	private TextView				nicknameView;
	private TextView				statusView;
	private TextView 				actionView;
	private TextView				profileButton;
	private TextView				hintView;
	private ImageView 				avatarView;
	private ImageView 				guardAvatarView;
	private ImageView 				anonymousAvatarView;
	private ImageView 				anonymityIconView;
	private LinearLayout			giftLayout;
	private LinearLayout 			guardLayout;
	private LinearLayout 			kickLayout;
	private RelativeLayout			guardInfoLayout;


	private UserInfo                userInfo = null;
	private UserGuardInfo			guardInfo = null;
	/**
	 * Rounded display for the owner's avatar and for a guard shown openly; placeholder and failure
	 * image are both the default avatar.
	 */
	private DisplayImageOptions	    avatarOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_avatar)    //设置图片在加载过程中显示的图片
	.showImageOnFail(R.drawable.default_avatar)       //加载失败时的图片
	.cacheInMemory(true)                   // 把图片缓存至内存
	.cacheOnDisc(true)                     // 把图片缓存至硬盘
	.displayer(new RoundedBitmapDisplayer2())            // 图片显示格式
	.imageScaleType(ImageScaleType.EXACTLY)                // 设置裁剪方式
	.build();

	/**
	 * No displayer here because the anonymous path blurs and rounds the bitmap itself in the load
	 * callback.
	 */
	private DisplayImageOptions	    blurOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.default_avatar)    //设置图片在加载过程中显示的图片
	.showImageOnFail(R.drawable.default_avatar)       //加载失败时的图片
	.cacheInMemory(true)                   // 把图片缓存至内存
	.cacheOnDisc(true)                    // 把图片缓存至硬盘
	.imageScaleType(ImageScaleType.EXACTLY)                // 设置裁剪方式
	.build();
	/**
	 * Both default to empty so refreshView's blank checks work when no user extra was passed;
	 * goldText can still become null from a map miss.
	 */
	private String				goldText = "";
	private String				tipsText = "";

	@Override
	public void onDataLoaded(int what, Map<String, Object> paramsMap) {
		// Codes 1 and 3 are handled the same way: show the message if any and close only on
		// success.
		if (what == 1) {
			int errno = (Integer) paramsMap.get("errno");
			String msg = (String) paramsMap.get("content");
			if (!StringUtil2.isBlank(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			if (errno == 0) {
				finish();
			}
		}else if(what == 3){
			int errno = (Integer) paramsMap.get("errno");
			String msg = (String) paramsMap.get("content");
			if (!StringUtil2.isBlank(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			if (errno == 0) {
				finish();
			}
		}else if (what == 2) {
			int errno = (Integer) paramsMap.get("errno");
			String msg = (String) paramsMap.get("content");
			if (!StringUtil2.isBlank(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			}
			// On success the event EVENT_CODE_0031, carrying errno (0), is posted before closing.
			// Any errno other than 0 or 502 leaves the dialog open after the message.
			if (errno == 0) {
				EventMessage event = new EventMessage<>("EVENT_CODE_0031", errno);
				EventBus2.getInstance().sendEvent(event);
				finish();
			}else if(errno == 502) {
				// Error 502 hands off to AlertDialogActivity, tagged from "guardDialog", with the
				// server message as its body and a recharge button. This screen then closes.
				Intent intent = new Intent(this, AlertDialogActivity.class);
				intent.putExtra("from", "guardDialog");
				intent.putExtra("title", "温馨提示");
				intent.putExtra("content", msg);
				intent.putExtra("ok_text", "去充值");
				intent.putExtra("cancel_text", "取消");

				startActivity(intent);
				finish();
			}
		
		}
	}

	/**
	 * Must run before initViews, because refreshView reads userInfo, guardInfo, goldText and
	 * tipsText. A user's tip text missing from the map becomes "", but a gold miss is stored as
	 * null.
	 */
	public void loadIntentData(){
		userInfo = (UserInfo)getIntent().getSerializableExtra("userinfo");
		guardInfo = (UserGuardInfo)getIntent().getSerializableExtra("guardInfo");
		if(userInfo != null){
			Map<String, String> map = UserConstants.userGuradGoldmap;
			if(map != null && map.size()>0){
				goldText = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
			}
		}

		if(userInfo != null){
			Map<String, String> tipsMap = UserConstants.userGuradTipsmap;
			if(tipsMap != null && tipsMap.size()>0){
				tipsText = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
				if(TextUtils.isEmpty(tipsText))
					tipsText = "";
			}
		}
	}

	/**
	 * Needs setContentView to have run first, otherwise every findViewById returns null. Ends by
	 * filling the views once; nothing else refreshes them.
	 */
	public void initViews(){
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		hintView = (TextView) findViewById(R.id.tv_hint);

		profileButton = (TextView) findViewById(R.id.btn_profile_guard);
		statusView = (TextView) findViewById(R.id.tv_status_guard);
		avatarView = (ImageView) findViewById(R.id.iv_photo);
		guardAvatarView = (ImageView)findViewById(R.id.iv_guard_photo);
		anonymousAvatarView = (ImageView) findViewById(R.id.iv_anonymous_photo);
		anonymityIconView = (ImageView) findViewById(R.id.iv_anonymity_icon);
		giftLayout = (LinearLayout) findViewById(R.id.ll_send_gift);
		guardLayout = (LinearLayout) findViewById(R.id.ll_guard_guard);
		kickLayout = (LinearLayout) findViewById(R.id.ll_kick_guard);
		actionView = (TextView) findViewById(R.id.tv_action_guard);
		guardInfoLayout = (RelativeLayout) findViewById(R.id.rl_guard_info);

		giftLayout.setOnClickListener(clickListener);
		guardLayout.setOnClickListener(clickListener);
		kickLayout.setOnClickListener(clickListener);

		refreshView();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			// Uses userInfo's id as the gift target, so it expects the userinfo extra to be
			// present.
			case R.id.ll_send_gift:
				Intent intent = new Intent(GuardDialog3Activity.this, GiftShopActivity.class);
				intent.putExtra("userId", userInfo.getUserid());
				startActivity(intent);
				finish();
				break;
			case R.id.ll_guard_guard:
				// Closes only when the launcher reports that it opened the guard's profile; with
				// no guard the tap does nothing.
				if (guardInfo != null && UserInfoDetailLauncher.startUserInfoDetail(GuardDialog3Activity.this,guardInfo.getUserid())) {
					finish();
				}
				break;
			case R.id.ll_kick_guard:
				CustomObdarioDialogs alertDialog = new CustomObdarioDialogs(GuardDialog3Activity.this);
				alertDialog.setTitle("温馨提示");
				// The confirmation text comes from the tips_message extra, not from tipsText.
				alertDialog.setPlainMessage(getIntent().getStringExtra("tips_message"));
				alertDialog.setCancelable(true);
				alertDialog.setButtonTexts("确认", "取消", null);
				alertDialog.setButtons(DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
					@Override
					public void EventActivated(DialogPick pick, CustomObdarioDialogs alertDialog, Object paramObj4Param, Object paramObj) {
						if (DialogPick.ok.equals(pick)) {
							// The task is picked by the label refreshView put on actionView.
							// Kicking sends the guard's id and releasing sends the owner's id. Any
							// other label, including an unset one, makes confirmation do nothing.
							if("踢除守护".equals(actionView.getText())) {
								ErrnoResultTask task = new ErrnoResultTask(GuardDialog3Activity.this);
								task.executeTask(new String[]{guardInfo.getUserid()});
							}else if("解除守护".equals(actionView.getText())) {
								UnguardTask task = new UnguardTask(GuardDialog3Activity.this);
								task.executeTask(new String[]{userInfo.getUserid()});
							}
						}
					}
				});
				alertDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Example: the signed-in user is the owner and a guard exists, so the owner's id matches and
	 * actionView reads "踢除守护" with the kick button visible. If instead the signed-in user is the
	 * guard, the later block shows the kick button with "解除守护". It uses "踢除守护" again only if that
	 * user is also the owner.
	 */
	public void refreshView() {
		if(userInfo != null){
			nicknameView.setText(userInfo.getNickname());
			displayAvatar(userInfo.getAvatar(),avatarView,avatarOptions);
		}
		SpannableStringBuilder tipBuilder = null;
		if(guardInfo != null){

			// The guard's avatar goes through the anonymity check and may be blurred. The owner's
			// avatar is always shown plainly.
			displayAnonymousAvatar(guardInfo.getAvatar(), guardAvatarView, anonymousAvatarView, avatarOptions);
			Drawable drawable = getResources().getDrawable(R.drawable.guard_gold);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			statusView.setCompoundDrawables(drawable, null, null, null);
			if ("1".equals(guardInfo.getGender())) {
				statusView.setText("我要取代他，就这么任性");
				tipBuilder = new SpannableStringBuilder(tipsText);
			} else {
				statusView.setText("我要取代她，就这么任性");
				tipBuilder = new SpannableStringBuilder(tipsText);
			}
			profileButton.setText("查看资料");
			// Dereferences userInfo without a null check, so a guardInfo extra without a userinfo
			// extra fails here.
			if(StringUtil2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
				actionView.setText("踢除守护");
				kickLayout.setVisibility(View.VISIBLE);
			}
		}else{
			guardInfoLayout.setVisibility(View.GONE);
			if(userInfo != null){
				if ("1".equals(userInfo.getGender())) {
					statusView.setText("守护他");
					tipBuilder = new SpannableStringBuilder(tipsText);
				} else {
					statusView.setText("守护她");
					tipBuilder = new SpannableStringBuilder(tipsText);
				}
			}
			profileButton.setText("查看资料");
		}
		// A blank gold text overrides the gender-based status and makes the profile button read
		// "默默离开", though the final steps below reset that label.
		if(StringUtil2.isBlank(goldText)){
			if(userInfo != null){
				if ("1".equals(userInfo.getGender())) {
					hintView.setVisibility(View.GONE);
					hintView.setText("");
					statusView.setText("守护他");
				} else {
					hintView.setVisibility(View.GONE);
					hintView.setText("");
					statusView.setText("守护她");
				}
			}
			profileButton.setText("默默离开");
		}else{
			hintView.setVisibility(View.GONE);
			hintView.setText(tipBuilder);
		}
		// Applies only when the signed-in user is the guard, and its labels override those set
		// above. Touching outside the window then closes the dialog.
		if (userInfo != null && guardInfo != null&&StringUtil2.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())){
			kickLayout.setVisibility(View.VISIBLE);
			hintView.setVisibility(View.GONE);
			hintView.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
			statusView.setText("提升亲密度");
			if(StringUtil2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
				actionView.setText("踢除守护");
			}else {
				actionView.setText("解除守护");
			}
			setFinishOnTouchOutside(true);
		}
		
		// These steps run in every case. The gift button and guard info block end up hidden, and
		// the profile button always ends with "查看资料" in purple, whatever the branches above chose.
		giftLayout.setVisibility(View.GONE);
		guardLayout.setBackgroundResource(R.drawable.scan_find_btn);
		profileButton.setTextColor(Color.parseColor("#944af6"));
		profileButton.setText("查看资料");
		guardInfoLayout.setVisibility(View.GONE);
	}

	public void displayAvatar(String urlStr,ImageView avatarView,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(urlStr,avatarView,options);
	}

	/**
	 * Reads guardInfo directly, so it must only be called when guardInfo is non-null, as
	 * refreshView does.
	 */
	public void displayAnonymousAvatar(String urlStr,
			final ImageView avatarView,final ImageView anonymousView,DisplayImageOptions options) {
		if ("1".equals(guardInfo.getAnonymity())) {
			anonymityIconView.setVisibility(View.VISIBLE);
			anonymousView.setVisibility(View.VISIBLE);
			// The viewer's id is read from stored preferences under "userid" here, while
			// refreshView uses ApplicationBase's current user.
			final String mineUserId =SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
			// The guard sees their own avatar unblurred and without the anonymity markers, even
			// when marked anonymous.
			if(StringUtil2.nullToEmpty(guardInfo.getUserid()).equals(mineUserId)){
				ImageLoader.getInstance().displayImage(urlStr, avatarView, options);
				anonymityIconView.setVisibility(View.GONE);
				anonymousView.setVisibility(View.GONE);
			}else{
				anonymityIconView.setImageResource(R.drawable.anonymity_icon);
				// loadImage does not bind a view, so avatarView keeps whatever it had until the
				// callback sets the blurred bitmap. The failure and cancel callbacks leave it
				// unchanged.
				ImageLoader.getInstance().loadImage(urlStr, blurOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}
	
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	
					}
	
					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						// Blurs with radius 30 and then crops to a circle, standing in for the
						// rounded displayer that blurOptions lacks.
						avatarView.setImageBitmap(BitmapUtils.toRoundBitmap(BitmapUtils.blur(ApplicationBase.instance, arg2, 30)));
	
					}
	
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
	
					}
				});
			}
			
		} else {
			anonymityIconView.setVisibility(View.GONE);
			anonymousView.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(urlStr, avatarView, options);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation fix runs before super.onCreate, and requestWindowFeature must come
		// before setContentView or Android throws.
		OrientationUtil.fixOrientation(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_guard3_info);
		loadIntentData();
		initViews();
	}

	@Override
	public void setRequestedOrientation(int i) {
		// Orientation requests are silently dropped whenever OrientationUtil says to ignore them
		// for this activity.
		if (OrientationUtil.shouldIgnoreOrientation(this)) {
			return;//禁止设置orientation
		}
		super.setRequestedOrientation(i);
	}
}
