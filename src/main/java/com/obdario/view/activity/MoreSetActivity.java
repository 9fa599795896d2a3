/*
 * Builds the user's own profile and menu screen. onCreate looks up the rows, hides some of them by
 * stored preference flags, and wires every row to one shared click listener. It also adds
 * server-defined menu rows from a JSON preference and registers a receiver for user-info and
 * location broadcasts. onResume reloads the cached user, redraws the header and badges through
 * refreshUserInfo, and starts a visitor-count request, while uploadLocation starts a user-info
 * request. Both requests report back through onTaskResult: task 1 replaces currentUser and
 * redraws, and task 2 updates the visitor count and follower red dots. currentUser is the state
 * shared by the refreshes, the receiver and the click handlers.
 */
package com.obdario.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.AppInfo;
import com.obdario.common.display.AvatarDisplayer;
import com.obdario.common.handler.ChatAdHandler;
import com.obdario.common.util.DisplayUtil;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.NobleUtils;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AdStatistics;
import com.obdario.control.tools.ChannelHelper;
import com.obdario.control.util.StringUtil;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.model.constants.BroadcastActions;
import com.obdario.network.api.NetworkUtils;
import com.obdario.more.entity.MyMenuNew;
import com.obdario.more.entity.VipImage;
import com.obdario.more.helper.MyMenuHelper;
import com.obdario.more.view.CallChargeSetActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.MoreVerifyActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeCoinsActivity;
import com.obdario.more.view.SetIpActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.nearby.asynctask.UserInfoLoader;
import com.obdario.nearby.asynctask.VisitorNumRequest;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.parser.ChatRoomParser;
import com.obdario.nearby.utils.DateUtils;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.manager.UserManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.SharePreferenceHelp;
import com.weilingkeji.sip.SipManager;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements TaskResultListener so that UserInfoLoader, built with id 1, and VisitorNumRequest,
 * built with id 2, deliver their results to onTaskResult, which branches on those same ids.
 */
public class MoreSetActivity extends BaseActivity implements TaskResultListener {

	/**
	 * Replaced on every resume, on each USER_INFO_UPDATED broadcast and by each task-1 result, and
	 * it can become null. The refresh methods and the click cases that read it check for null
	 * first.
	 */
	UserInfo currentUser = new UserInfo();
	private UserManager userManager = new UserManager();
	/**
	 * refreshUserInfo reads this helper's flags to choose the visibility of each NEW badge, and
	 * the click handlers report taps on the matching rows to it.
	 */
	private MyMenuHelper menuHelper = new MyMenuHelper();
	/**
	 * Reloaded from the user_tips preference on each resume; it replaces the fill-in tip text only
	 * when it is non-empty.
	 */
	private String userTips = "";
	private SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(this);
	/**
	 * Both option sets show the default header while loading and on failure and cache in memory
	 * and on disk; this one also draws through AvatarDisplayer and is the one used for the large
	 * avatar.
	 */
	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
			.cacheOnDisc(true).displayer(new AvatarDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();
	private DisplayImageOptions plainImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
			.cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.build();

	// vip权限
	private Map<String, VipImage> vipImages = null;
	Map<String, Map<String, VipImage>> vipImageGroups = null;
	// 访问记录条数
	String visitorNum = "";
	
	/**
	 * Replaced in onCreate by the list parsed from the my_menu_new preference; one inflated row
	 * per entry is appended to menuBox.
	 */
	private List<MyMenuNew> menuItems = new ArrayList<>();

	// layouts
	private RelativeLayout upgradeVipLayout;				// 升级vip
	private RelativeLayout carLayout;						// 爱车
	private RelativeLayout upgradePrivilegeLayout;			// 升级特权
	private RelativeLayout scoresStoreLayout;				// 积分商城
	private RelativeLayout fansLayout;						// 我的粉丝
	private RelativeLayout focusLayout;						// 我的关注	
	private RelativeLayout focus1Layout; 					// 爱车
	private RelativeLayout avatarLayout;					// 头像，底部粉丝、关注信息(可点击)

	private RelativeLayout visitorRecordLayout;				// 我的访客
	private RelativeLayout yourselfPhotoLayout;				// 照片认证
	private RelativeLayout rechargeCoinsLayout;				// 充值
	private RelativeLayout recommendLayout;					// 分享给好友
	private RelativeLayout notFinishInfoLayout;				// 完善个人信息
	private RelativeLayout chargeSettingLayout;				// 接听设置
	
	private RelativeLayout incomeLayout;					// 我的收入
	private RelativeLayout guildLayout;						// 入住公会
	private RelativeLayout settingLayout;					// 设置
	private RelativeLayout feedbackLayout;					// 意见反馈

	private TextView nameText;						// 用户昵称
	private TextView obdarioNumText;						// 陌声号
	private TextView nobleIcon;
	private ImageView vipIcon;								// vip标
	private ImageView goldIcon;							// 听
	private ImageView purpleIcon;							// 读
	private ImageView redIcon;								// 看
	private TextView nobleIconText;							// 贵族标
	private TextView fillUserInfoText;						// 完善资料tips
	
	private ImageView yourselfPhotoBadge;
	private TextView yourselfPhotoPointText;

	private TextView fansCountText, recommendText;			// 我的粉丝（加多少新增）,分享
	private TextView rechargeCoinsNewText;					// 充值小红点
	private TextView visitorRecordNewText;					// 访问记录
	private TextView guildNameText;							// 公会名
	
	private ImageView avatarImage;							// 头像-大图片

	// 红点
	private ImageView yourselfPhotoNewImage;
	private ImageView vipNewImage;							// vip红点 ’NEW'
	private ImageView privilegeNewImage;					// 特权'NEW'
	private ImageView carNewImage;							// 爱车'NEW'
	private ImageView walletNewImage;						// 充值'new'
	private ImageView chargeSettingImage;					// 收费设置'new'
	private ImageView fansRedDot;							// 粉丝红点
	private ImageView focusRedDot;							// 关注红点
	private ImageView recommendNewImage;
	private ImageView editRedDot;
	private LinearLayout menuBox;

	// 测试选项
	EditText pkgNumEdit;
	EditText g729PkgNumEdit;
	private RelativeLayout changeIpLayout;			// 修改ip
	private RelativeLayout changeOpenFecLayout;		// 是否打开fec模式
	private RelativeLayout changePkgNumLayout;		// 修改包数
	private RelativeLayout changeG729PkgNumLayout;		// 修改G729包数
	private RelativeLayout changeRensavioLayout;		// 爱聊模式

	private CheckBox openFecCheckBox;		// 是否打开fec模式
	private CheckBox rensavioCheckBox;		// 爱聊模式
	
	/**
	 * Registered in onCreate for exactly the two actions it checks. The checks are separate ifs,
	 * so each action runs only its own branch. A user-info update redraws only the verification
	 * badge, not the rest of the header.
	 */
	private BroadcastReceiver userReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastActions.USER_INFO_UPDATED)) {
				currentUser = ApplicationBase.getUserInfo();
				refreshAvatarVerify();
			}
			if (intent.getAction().equals(BroadcastActions.LOCATION_UPDATED)) {
				// Starts a new task-1 request, whose result later replaces currentUser and redraws
				// the whole screen.
				uploadLocation();
			}

		}
	};

	/**
	 * Every view field is looked up here before any visibility change or listener call uses it.
	 * onResume, which the lifecycle runs after onCreate, depends on those fields being set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_more_set);
		
		new ChatRoomParser();
		// The VIP image maps are parsed once per creation and kept in fields for the refresh code.
		vipImages = ChatRoomParser.parseVipImages();
		vipImageGroups = ChatRoomParser.parseVipImageGroups();
		

		avatarLayout = (RelativeLayout) findViewById(R.id.more_set_icon_rel); 	// 头像,底部粉丝、关注信息可点击
		rechargeCoinsLayout = (RelativeLayout) findViewById(R.id.rl_recharge_coins);
		yourselfPhotoLayout = (RelativeLayout) findViewById(R.id.rl_yourself_photo);
		scoresStoreLayout = (RelativeLayout) findViewById(R.id.rl_scores_store);
		incomeLayout = (RelativeLayout)findViewById(R.id.layout_income);
		guildLayout = (RelativeLayout)findViewById(R.id.layout_guild);
		settingLayout = (RelativeLayout)findViewById(R.id.tableRow_set);
		visitorRecordLayout = (RelativeLayout)findViewById(R.id.rl_visitor_record);
		feedbackLayout = (RelativeLayout)findViewById(R.id.tableRow_liaoba_fankuei);

		// 资产NEW
		vipNewImage = (ImageView) findViewById(R.id.img_vip_new);
		carNewImage = (ImageView) findViewById(R.id.img_car_new);
		privilegeNewImage = (ImageView) findViewById(R.id.img_privilege_new); 	// 我的特权new
		yourselfPhotoBadge  = (ImageView) findViewById(R.id.img_yourself_photo_new); 	// 本人认证new
		avatarImage = (ImageView) findViewById(R.id.more_set_icon_image); 		// 大头像

		// 本人认证new
		yourselfPhotoNewImage = (ImageView) findViewById(R.id.yourself_photo_new);

		// 会员标组
		vipIcon = (ImageView) findViewById(R.id.more_set_vip_ico);
		nobleIconText = (TextView) findViewById(R.id.more_set_noble_ico);
		goldIcon = (ImageView) findViewById(R.id.more_set_gold_ico);
		purpleIcon = (ImageView) findViewById(R.id.more_set_purple_ico);
		redIcon = (ImageView) findViewById(R.id.more_set_red_ico);

		nameText = (TextView) findViewById(R.id.more_set_name);			// 名称
		fansLayout = (RelativeLayout) findViewById(R.id.more_fans);				// 我的粉丝
		focusLayout = (RelativeLayout) findViewById(R.id.more_focus);			// 我的关注
		focus1Layout = (RelativeLayout) findViewById(R.id.more_focus1);			//  爱车
		upgradeVipLayout = (RelativeLayout) findViewById(R.id.upgrade_vip_layout);
		carLayout= (RelativeLayout) findViewById(R.id.layout_car);
		upgradePrivilegeLayout = (RelativeLayout) findViewById(R.id.upgrade_privilege_layout);
		obdarioNumText = (TextView) findViewById(R.id.tv_obdario_num);		// 陌声号
		nobleIcon = (TextView) findViewById(R.id.tv_fours_count);
		fansCountText = (TextView)findViewById(R.id.tv_fans_count);			// 我的粉丝加了多少人
		fillUserInfoText = (TextView)findViewById(R.id.fill_userinfo_tv);	// 完善资料tips提示词
		recommendText = (TextView)findViewById(R.id.txt_recommend);			// 推荐给好友

		rechargeCoinsNewText = (TextView)findViewById(R.id.recharge_coins_new);//充值小红点
		yourselfPhotoPointText = (TextView)findViewById(R.id.yourself_photo_point);
		visitorRecordNewText = (TextView)findViewById(R.id.visitor_record_new);
		guildNameText = (TextView)findViewById(R.id.more_set_guildname);
		
		walletNewImage = (ImageView)findViewById(R.id.img_walle_new);	//我的钱包new

		notFinishInfoLayout = (RelativeLayout)findViewById(R.id.more_not_finish_info);
		recommendLayout = (RelativeLayout)findViewById(R.id.recommend_layout);
		// The share row is shown only when the channel is exactly "com.obdario".
		if(ChannelHelper.getChannel().equals("com.obdario")){
			recommendLayout.setVisibility(View.VISIBLE);
		}else{
			recommendLayout.setVisibility(View.GONE);
		}
		menuBox = (LinearLayout)findViewById(R.id.new_menu_box);
		
		chargeSettingLayout = (RelativeLayout) findViewById(R.id.chargeSeting);
		chargeSettingImage =  (ImageView) findViewById(R.id.img_chargeSeting);

		fansRedDot = (ImageView) findViewById(R.id.iv_fans_red);				//我的粉丝上小红点
		focusRedDot = (ImageView) findViewById(R.id.iv_focus_red);				//我的关注上小红点
		recommendNewImage = (ImageView) findViewById(R.id.img_recommend_new);	//分享给好友new
		
		if(!AppPreferences.getBoolean("isGirl", true)){//男性去掉积分商城
			scoresStoreLayout.setVisibility(View.GONE);
		}
		// The call-charge row is hidden unconditionally, while its click case stays wired in the
		// shared listener.
		chargeSettingLayout.setVisibility(View.GONE);
		// The share row label comes from the my_menu_share preference, and it is empty when that
		// preference is unset.
		recommendText.setText(AppPreferences.getString("my_menu_share", ""));
		// The default of -1 keeps the verification row visible when the flag is missing. Only an
		// explicit 0 hides the row together with its divider line.
		if(AppPreferences.getString("avatar_verify_enable","-1").equals("0")){
			yourselfPhotoLayout.setVisibility(View.GONE);
			findViewById(R.id.img_yourself_photo_line).setVisibility(View.GONE);
		}
		
		// The wallet row has no field, so it is looked up inline. All of these rows share the one
		// listener that switches on the view id.
		findViewById(R.id.rl_my_wallet).setOnClickListener(clickListener);
		settingLayout.setOnClickListener(clickListener);
		guildLayout.setOnClickListener(clickListener);
		incomeLayout.setOnClickListener(clickListener);
		rechargeCoinsLayout.setOnClickListener(clickListener);
		yourselfPhotoLayout.setOnClickListener(clickListener);
		scoresStoreLayout.setOnClickListener(clickListener);
		feedbackLayout.setOnClickListener(clickListener);
		avatarLayout.setOnClickListener(clickListener);
		fansLayout.setOnClickListener(clickListener);
		notFinishInfoLayout.setOnClickListener(clickListener);
		focusLayout.setOnClickListener(clickListener);
		focus1Layout.setOnClickListener(clickListener);
		recommendLayout.setOnClickListener(clickListener);
		chargeSettingLayout.setOnClickListener(clickListener);
		upgradeVipLayout.setOnClickListener(clickListener);
		carLayout.setOnClickListener(clickListener);
		upgradePrivilegeLayout.setOnClickListener(clickListener);
		visitorRecordLayout.setOnClickListener(clickListener);
		
		// The same -1 default applies: the follow and fans block is hidden only when
		// watchme_enable is exactly 0.
		if(AppPreferences.getString("watchme_enable","-1").equals("0")){
			findViewById(R.id.more_focus_fans).setVisibility(View.GONE);
		}

		// With fitsSystemWindows off, the root is not inset for the status bar, so the spacer view
		// below takes that role.
		getRootLayout().setFitsSystemWindows(false);
		getSystemBarTint().setStatusBarTintEnabled(false);
		View statusBarTintView = findViewById(R.id.statusBarTintView);
		ViewGroup.LayoutParams layoutParams = statusBarTintView.getLayoutParams();
		int height = layoutParams.height;
		// Tinting was switched off two lines earlier, so the ternary adds 0 and the spacer keeps
		// its layout height; for example, a height of 20 stays 20.
		layoutParams.height = height + (getSystemBarTint().isStatusBarTintEnabled() ? getStatusBarHeight(this) : 0);
		statusBarTintView.setLayoutParams(layoutParams);

		// The first location upload runs on every creation, independent of any LOCATION_UPDATED
		// broadcast.
		uploadLocation();

		changeIpLayout = (RelativeLayout) findViewById(R.id.layout_chage_ip);
		changeOpenFecLayout = (RelativeLayout) findViewById(R.id.layout_chage_openFec);
		changePkgNumLayout = (RelativeLayout) findViewById(R.id.layout_chage_pkgNum);
		changeG729PkgNumLayout = (RelativeLayout) findViewById(R.id.layout_chage_g729pkgNum);
		changeRensavioLayout = (RelativeLayout) findViewById(R.id.layout_chage_rensavio);
		// The test options exist only in debug builds. Only the change-IP row is shown, but the
		// FEC, rensavio and packet-number controls are still wired to MyAudioMng and the SIP helper.
		if (AppConfig.debugEnabled) {
			changeIpLayout.setVisibility(View.VISIBLE);
			changeOpenFecLayout.setVisibility(View.GONE);
			changePkgNumLayout.setVisibility(View.GONE);
			changeG729PkgNumLayout.setVisibility(View.GONE);
			changeRensavioLayout.setVisibility(View.GONE);
			changeIpLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(MoreSetActivity.this, SetIpActivity.class);
					startActivity(intent);
				}
			});

			openFecCheckBox = (CheckBox) findViewById(R.id.check_openFec);
			// Each test control starts from the static MyAudioMng value, so a change made here is
			// what the next creation of this screen shows.
			openFecCheckBox.setChecked(MyAudioMng.test_openFec);
			openFecCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The static flag and the live SIP helper are changed together, so the FEC
					// choice affects the current session as well as later reads of the flag.
					MyAudioMng.test_openFec = isChecked;
					SipManager.getInstance().getPjSipHelper().setG729Fec(isChecked);
				}
			});

			rensavioCheckBox  = (CheckBox) findViewById(R.id.check_rensavio);
			rensavioCheckBox.setChecked(MyAudioMng.IsRensavioModel);
			rensavioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the static flag changes here; nothing is pushed to the SIP helper for
					// this mode.
					MyAudioMng.IsRensavioModel = isChecked;
				}
			});

			pkgNumEdit = (EditText) findViewById(R.id.edt_pkgNum);
			// The text is set before the watcher is attached, so the initial value does not
			// trigger afterTextChanged and push a value into the SIP helper.
			pkgNumEdit.setText(String.valueOf(MyAudioMng.test_pkgnum));
			pkgNumEdit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					// Blank text is skipped, so clearing the field keeps the last value; otherwise
					// the trimmed text is parsed as an int.
					if (!pkgNumEdit.getText().toString().trim().equals("")) {
						MyAudioMng.test_pkgnum = Integer.parseInt(pkgNumEdit.getText().toString().trim());
						// The helper receives half the packet count by integer division, so 5
						// gives 2 and 1 gives 0.
						SipManager.getInstance().getPjSipHelper().setFrmsPerPacket(MyAudioMng.test_pkgnum/2);
					}
				}
			});
			
			g729PkgNumEdit = (EditText) findViewById(R.id.edt_g729pkgNum);
			g729PkgNumEdit.setText(String.valueOf(MyAudioMng.test_g729pkgnum));
			g729PkgNumEdit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before,
										  int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					// The same blank check applies as for the packet count above.
					if (!g729PkgNumEdit.getText().toString().trim().equals("")) {
						MyAudioMng.test_g729pkgnum = Integer.parseInt(g729PkgNumEdit.getText().toString().trim());
						// Unlike the packet count above, the G729 packet count is passed to the
						// helper unhalved.
						SipManager.getInstance().getPjSipHelper().setG729FrmsPerPacket(MyAudioMng.test_g729pkgnum);
					}
				}
			});

		}

		// 注册广播
		IntentFilter intfilter = new IntentFilter();
		// The filter must list both actions the receiver tests for. Unregistering happens in
		// onDestroy.
		intfilter.addAction(BroadcastActions.USER_INFO_UPDATED);
		intfilter.addAction(BroadcastActions.LOCATION_UPDATED);
		// 注册用户信息监听
		registerReceiver(userReceiver, intfilter);
		
		// The JSON is parsed into a list of MyMenuNew. A missing or empty preference leaves the
		// empty list and adds no rows, and a parse result of null also adds none.
		if(!StringUtil.isEmpty(AppPreferences.getString("my_menu_new", ""))){
			menuItems = new Gson().fromJson(AppPreferences.getString("my_menu_new", ""), new TypeToken<ArrayList<MyMenuNew>>(){}.getType());
			if(menuItems != null && menuItems.size() > 0){
				int i=0;
				for (final MyMenuNew mmn : menuItems) {
					View view = 
							((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_my_menu_new, null, false);
					LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					// Each row gets a fixed height of 50dp, converted to pixels for the screen
					// density.
					ll.height = DisplayUtil.dip2px(this, 50);
					menuBox.addView(view, ll);
					((TextView)view.findViewById(R.id.txt_recommend)).setText(mmn.getText());
					// Today's date in yyyy-MM-dd form is the badge key. A task row shows its NEW
					// badge until task_show_data holds today's date, so the badge returns on the
					// next day.
					final String data = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
					final ImageView img_recommend_new = (ImageView) view.findViewById(R.id.img_recommend_new);	//分享给好友new
					// Only rows of type task get a badge decision here; other rows keep the badge
					// visibility from the inflated layout.
					if("task".equals(mmn.getType())){
						if(AppPreferences.getString("task_show_data", "").equals(data)){
							img_recommend_new.setVisibility(View.GONE);
						}else{
							img_recommend_new.setVisibility(View.VISIBLE);
						}
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// When the date string is non-empty, a click on any row, task or not,
							// hides that row's badge and stores today's date as task_show_data.
							if(!TextUtils.isEmpty(data)){
								img_recommend_new.setVisibility(View.GONE);
								AppPreferences.putString("task_show_data", data);
							}
							// The row's tag goes to ChatAdHandler together with this activity, and
							// that handler acts on the tap.
							ChatAdHandler.handleClick(mmn.getTag(), MoreSetActivity.this);
						}
					});
					// i counts the rows added so far, so only the last row hides its divider. With
					// three entries, only the third view loses divider_line_one2.
					i++;if(i == menuItems.size()){
						view.findViewById(R.id.divider_line_one2).setVisibility(View.GONE);
					}
				}
			}
		}
		
		// The field is looked up last, but onResume is its only reader and runs after onCreate has
		// finished.
		editRedDot = (ImageView)findViewById(R.id.edit_red_new);
	}

	@Override
	protected void onDestroy() {
		// The receiver is nulled after it is unregistered, so a repeated call skips
		// unregisterReceiver.
		super.onDestroy();
		// 销毁广播
		if (userReceiver != null) {
			unregisterReceiver(userReceiver);
			userReceiver = null;
		}
	}

	@Override
	protected void onResume() {

		// The user is reloaded from ApplicationBase each time the screen returns, so changes made
		// on other screens appear here.
		currentUser = ApplicationBase.getUserInfo();
		// A blank canlive value is filled from the user_canlive value stored in
		// SharePreferenceHelp.
		if(currentUser!= null && StringUtil.isBlank(currentUser.getCanlive())){
			currentUser.setCanlive(SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("user_canlive"));
		}
		userTips = AppPreferences.getString("user_tips", "");

		refreshUserInfo();
		// Task id 2 routes the reply to the visitor branch of onTaskResult, and the request start
		// time is saved as requestVisitorNumTime.
		new VisitorNumRequest(this, 2).execute(new String[]{""});
		SharePreferenceHelp.getInstance(this).setLongValue("requestVisitorNumTime", System.currentTimeMillis());
		// ME_PAGE_SHOWN is broadcast through the application context on every resume of this
		// screen.
		ApplicationBase.appContext.sendBroadcast(new Intent(BroadcastActions.ME_PAGE_SHOWN));
		// The edit red dot stays visible until the clickedMyselfEdit preference is true; this
		// class only reads that flag.
		if(!AppPreferences.getBoolean("clickedMyselfEdit", false)){
			editRedDot.setVisibility(View.VISIBLE);
		}else{
			editRedDot.setVisibility(View.GONE);
		}
		super.onResume();
	}

	// 更新经纬度
	public void uploadLocation() {
		// The location array is read at index 1 and then index 0 and sent after the user id.
		// Without a logged-in user or a network, no request starts and no task-1 result arrives.
		Double[] params = ApplicationBase.getLocation();
		if (ApplicationBase.getLoginUser() != null && NetworkUtils.isNetworkAvailable()) {
			new UserInfoLoader(MoreSetActivity.this, 1).execute(new String[]{
					ApplicationBase.getLoginUser().getUserid(),
					String.valueOf(params[1]),
					String.valueOf(params[0])});
		}
	}

	/**
	 * 刷新用户状态
	 */
	private void refreshUserInfo() {
		// A null currentUser leaves every header view as it was.
		if (currentUser != null) {
			if (!StringUtil.isBlank(currentUser.getNickname())) {
				nameText.setText(currentUser.getNickname());
			} else {
				nameText.setText("");
			}
			if (!StringUtil.isBlank(currentUser.getUsername())) {
				// The account line is the app name, a colon and the username; for example,
				// username 12345 shows as the app name followed by :12345.
				obdarioNumText.setText(AppInfo.getInstance().getAppName() + ":" +currentUser.getUsername());
			} else {
				obdarioNumText.setText("");
			}
			// Without an avatar URL, the default header is set as the background, and the image
			// content is not touched.
			if (!StringUtil.isEmpty(currentUser.getAvatar())) {
				ImageLoader.getInstance().displayImage(currentUser.getAvatar(), avatarImage, avatarOptions);
			} else {
				avatarImage.setBackgroundResource(R.drawable.ms_common_def_header);
			}
			// The guild name can only become visible here. An empty guild name keeps the previous
			// text and visibility.
			if(!StringUtil.isEmpty(currentUser.getGuildname())){
				guildNameText.setText(currentUser.getGuildname());
				guildNameText.setVisibility(View.VISIBLE);
			}
			//更换会员标
			if(!StringUtil.isEmpty(currentUser.getVip_level())&&!currentUser.getVip_level().equals("0")){
				vipIcon.setVisibility(View.GONE);
				if(vipImages!=null){
					vipImages.size();
				}
			}
			//更换贵族标
			if(currentUser.getNobility_info()!=null){
				NobleUtils.setNobleIcon(nobleIconText, currentUser.getNobility_info().getNobility_level());
			}else{
				nobleIconText.setBackgroundResource(0);
				nobleIconText.setVisibility(View.GONE);
			}
			//更换听读看权限标
			if(!StringUtil.isEmpty(currentUser.getPrivilege_gold())&&!"0".equals(currentUser.getPrivilege_gold())){
				goldIcon.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isEmpty(currentUser.getPrivilege_purple())&&!"0".equals(currentUser.getPrivilege_purple())){
				purpleIcon.setVisibility(View.GONE);
			}
			
			if(!StringUtil.isEmpty(currentUser.getPrivilege_red())&&!"0".equals(currentUser.getPrivilege_red())){
				redIcon.setVisibility(View.GONE);
			}
			//更换 完善资料
			if (!StringUtil.isEmpty(currentUser.getSignsound()) && !StringUtil.isEmpty(currentUser.getSigntext())
					&& !StringUtil.isEmpty(currentUser.getBirthday()) && !StringUtil.isEmpty(currentUser.getJob())
					&& !StringUtil.isEmpty(currentUser.getHeight()) && !StringUtil.isEmpty(currentUser.getEducation())
					&& !StringUtil.isEmpty(currentUser.getGender()) && !StringUtil.isEmpty(currentUser.getNickname())
					&& !StringUtil.isEmpty(currentUser.getAvatar())) {
				menuHelper.setInfoComplete(false);
				notFinishInfoLayout.setVisibility(View.GONE);
			} else {
				notFinishInfoLayout.setVisibility(View.GONE);
				menuHelper.setInfoComplete(true);
				if(!StringUtil.isEmpty(userTips)){
					fillUserInfoText.setText(userTips);
				}
			}

			// The photo badge follows the helper's avatar-verified flag, not the avatar_verify
			// field that refreshAvatarVerify reads.
			if(!menuHelper.isAvatarVerified()){
				yourselfPhotoBadge.setVisibility(View.VISIBLE);
			}else{
				yourselfPhotoBadge.setVisibility(View.GONE);
			}

			// The privilege NEW badge shows only while privilegeUpgraded is still false in this
			// process and nobilityUser has a numeric nobility level equal to 0. A level of 2, or a
			// missing nobility info, hides it.
			if(!ApplicationBase.privilegeUpgraded && ApplicationBase.nobilityUser != null
					&& ApplicationBase.nobilityUser.getNobility_info()!=null
						&& StringUtil.isNumeric(ApplicationBase.nobilityUser.getNobility_info().getNobility_level()) && ApplicationBase.nobilityUser.getNobility_info().getNobility_level().equals("0")){
				privilegeNewImage.setVisibility(View.VISIBLE);
			}else{
				privilegeNewImage.setVisibility(View.GONE);
			}
			// The VIP and car badges show until the helper reports the matching row as viewed,
			// which follows the onVipClicked and onCarClicked calls in the click handler.
			if(!menuHelper.isVipViewed()){
				vipNewImage.setVisibility(View.VISIBLE);
			}else{
				vipNewImage.setVisibility(View.GONE);
			}
			if(!menuHelper.isCarViewed()){
				carNewImage.setVisibility(View.VISIBLE);
			}else{
				carNewImage.setVisibility(View.GONE);
			}
			// The wallet badge shows when either of the two helper flags is true and hides only
			// when both are false.
			if(menuHelper.isWalletViewed() || menuHelper.isCoinsViewed()){
				walletNewImage.setVisibility(View.VISIBLE);
			}else{
				walletNewImage.setVisibility(View.GONE);
			}

			// A non-empty recharge text from the helper is both the badge's visibility switch and
			// its label.
			if(!StringUtil.isEmpty(menuHelper.getRechargeCoinsText())){
				rechargeCoinsNewText.setVisibility(View.VISIBLE);
				rechargeCoinsNewText.setText(menuHelper.getRechargeCoinsText());
			}else{
				rechargeCoinsNewText.setVisibility(View.GONE);
			}
			
			// The guild row shows only for a non-empty listguild other than 0.
			if(StringUtil.isEmpty(currentUser.getListguild()) || "0".equals(currentUser.getListguild())){
				guildLayout.setVisibility(View.GONE);
			}else{
				guildLayout.setVisibility(View.VISIBLE);
			}
			//陌声娘专属
			if((StringUtil.isNumeric(currentUser.getGender())&&"2".equals(currentUser.getGender())) || ( !StringUtil.isEmpty(currentUser.getListincome()) && !"0".equals(currentUser.getListincome()) )){
				incomeLayout.setVisibility(View.VISIBLE);
			}else{
				incomeLayout.setVisibility(View.GONE);
			}
			// The verification badge is redrawn last, from the same currentUser the rest of this
			// method used.
			refreshAvatarVerify();
		}

	}
	
	/**
	 * Maps avatar_verify to the two photo indicators. 0 shows neither, 1 shows the
	 * ms_yourself_certificate_ok image, 2 shows the ms_yourself_certificate_no image, and 3 shows
	 * the in-review text. Any other value, a null status or a null user hides both.
	 */
	public void refreshAvatarVerify() {
		if (currentUser != null && currentUser.getAvatar_verify()!=null) {
			if (currentUser.getAvatar_verify().equals("0") ) {
				yourselfPhotoPointText.setVisibility(View.GONE);
				yourselfPhotoNewImage.setVisibility(View.GONE);
			}else if(currentUser.getAvatar_verify().equals("1")){
				yourselfPhotoPointText.setVisibility(View.GONE);
				yourselfPhotoNewImage.setVisibility(View.VISIBLE);
				yourselfPhotoNewImage.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
			}else if(currentUser.getAvatar_verify().equals("3")){
				yourselfPhotoPointText.setVisibility(View.VISIBLE);
				yourselfPhotoNewImage.setVisibility(View.GONE);
				yourselfPhotoPointText.setText("审核中");
			}else if(currentUser.getAvatar_verify().equals("2")){
				yourselfPhotoPointText.setVisibility(View.GONE);
				yourselfPhotoNewImage.setVisibility(View.VISIBLE);
				yourselfPhotoNewImage.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
			}else {
				yourselfPhotoPointText.setVisibility(View.GONE);
				yourselfPhotoNewImage.setVisibility(View.GONE);
			}
		}else {
			yourselfPhotoPointText.setVisibility(View.GONE);
			yourselfPhotoNewImage.setVisibility(View.GONE);
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handed to ChannelHelper.exitApp instead of the default handling, and returning
		// true consumes the key. All other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChannelHelper.exitApp(this);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared by every row registered in onCreate and by nothing else here; it switches on the view
	 * id. Several cases record a click with AdStatistics before opening their screen, and rows
	 * with badges notify menuHelper first.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.more_set_icon_rel:  // 头像可点击，包含下面关注跟粉丝区域
				AdStatistics.recordClick(41);
				// The avatar and settings rows open only when a user is loaded, and both pass its
				// user id as the userid extra.
				if (currentUser != null) {
					Intent intent = new Intent(MoreSetActivity.this, UserInfoDetailActivity.class);
					intent.putExtra("userid", currentUser.getUserid());
					startMyActivity(intent);
				}
				break;
			case R.id.tableRow_set:
				if (currentUser != null) {
					Intent intent = new Intent(MoreSetActivity.this, MoreSettingActivity.class);
					intent.putExtra("userid", currentUser.getUserid());
					startMyActivity(intent);
				}
				break;
			case R.id.rl_recharge_coins:
				AdStatistics.recordClick(71);
				startActivity(new Intent(MoreSetActivity.this, RechargeCoinsActivity.class));
				// The recharge text is cleared through a separate MyMenuHelper instance, not the
				// menuHelper field.
				new MyMenuHelper().setRechargeCoinsText("");
				break;
			case R.id.upgrade_vip_layout:
				if (menuHelper != null) {
					menuHelper.onVipClicked();
				}
				AdStatistics.recordClick(70);
				startMyActivity(new Intent(MoreSetActivity.this, VipActivity.class));
				break;
			case R.id.layout_car:
				if (menuHelper != null) {
					menuHelper.onCarClicked();
				}
				startMyActivity(new Intent(MoreSetActivity.this, CarStoreActivity.class));
				break;
			case R.id.upgrade_privilege_layout:
				if (menuHelper != null) {
					menuHelper.onPrivilegeClicked();
				}
				// Setting this static flag hides the privilege NEW badge on every later
				// refreshUserInfo in this process.
				ApplicationBase.privilegeUpgraded = true;
				startMyActivity(new Intent(MoreSetActivity.this, PrivilegeActivity.class));
				break;
			case R.id.rl_yourself_photo:
				if (menuHelper != null) {
					menuHelper.onYourselfPhotoClicked();
				}
				if(currentUser!=null){
					startMyActivity(new Intent(MoreSetActivity.this, MoreVerifyActivity.class));
				}
				break;
			case R.id.rl_scores_store:
				// The points mall and guild rows both open SetHelpActivity, and the helpName extra
				// tells them apart.
				Intent pointStoreIntent = new Intent(MoreSetActivity.this, SetHelpActivity.class);
				pointStoreIntent.putExtra("helpName","PointsMall");
				startActivity(pointStoreIntent);
				break;
			case R.id.tableRow_liaoba_fankuei:
				AdStatistics.recordClick(49);
				startMyActivity(new Intent(MoreSetActivity.this, SetFanngkActivity.class));
				break;
			case R.id.more_fans:
				AdStatistics.recordClick(39);
				startMyActivity(new Intent(MoreSetActivity.this, WatchNewActivity.class));
				break;
			case R.id.more_not_finish_info:
				Intent baseInfoIntent= new Intent(MoreSetActivity.this, UserBaseInfoActivity.class);
				// Passes the cached user from ApplicationBase, which can differ from currentUser
				// once a task-1 result has replaced it.
				baseInfoIntent.putExtra("UserInfo", ApplicationBase.getUserInfo());
				startActivity(baseInfoIntent);
				break;
			case R.id.layout_guild:
				Intent helpIntent= new Intent(MoreSetActivity.this, SetHelpActivity.class);
				helpIntent.putExtra("helpName","guild");
				startActivity(helpIntent);
				break;
			case R.id.layout_income:
				startActivity(new Intent(MoreSetActivity.this, MoreMyIncomeActivity.class));
				break;
			case R.id.rl_my_wallet:
				startActivity(new Intent(MoreSetActivity.this, RechargeCoinsActivity.class));
				break;
			case R.id.more_focus:	//关注关注多少人部分
				AdStatistics.recordClick(40);
				// Needs ApplicationBase.nobilityUser with nobility info present; the task-1 branch
				// of onTaskResult is what sets nobilityUser. The level is sent as toLevel.
				Intent privigIntent = new Intent(ApplicationBase.appContext, PrivilegeActivity.class);
				privigIntent.putExtra("toLevel", ApplicationBase.nobilityUser.getNobility_info().getNobility_level());
				startActivity(privigIntent);
				break;
			case R.id.recommend_layout:
				AdStatistics.recordClick(42);
				Intent shareWtihFriends = new Intent(MoreSetActivity.this, SetHelpActivity.class);
				shareWtihFriends.putExtra("url", AppPreferences.getString("share_url", "").replace("webview://", ""));
				shareWtihFriends.putExtra("title","分享陌声");
				startMyActivity(shareWtihFriends);
				break;
			// A second car entry that runs the same helper call and opens the same screen as
			// layout_car.
			case R.id.more_focus1:
				if (menuHelper != null) {
					menuHelper.onCarClicked();
				}

				startMyActivity(new Intent(MoreSetActivity.this, CarStoreActivity.class));
				break;
			case R.id.chargeSeting://接听费设置
				Intent callChargeSettingIntent = new Intent(MoreSetActivity.this, CallChargeSetActivity.class);
				startMyActivity(callChargeSettingIntent);
				break;
			case R.id.rl_visitor_record://我的访问
				Intent visitorRecordIntent = new Intent(MoreSetActivity.this, VisitorRecordActivity.class);
				startMyActivity(visitorRecordIntent);
				//访问记录
				visitorNum = "0";
				AppPreferences.putString("visitorNum", visitorNum);
				if(visitorRecordNewText!=null){
					visitorRecordNewText.setText("");
				}
				break;
				default:
				break;
			}
		}
	};

	/**
	 * 请求完成
	 * @param taskID 任务id
	 * @param result 键值对
	 */
	@Override
	public void onTaskResult(int taskID, Map<String, Object> result) {
		// 更新经纬度，获取当前用户信息
		if (taskID == 1) {
			// The task-1 result replaces currentUser even when it is null. Only a non-null user is
			// copied to nobilityUser and triggers a redraw.
			currentUser = (UserInfo) result.get("userInfo");
			if (currentUser!=null) {
				ApplicationBase.nobilityUser = currentUser;
				UserInfo user = ApplicationBase.getUserInfo();
				if (user!=null) {
					if (!StringUtil.isEmpty(user.getCity()) && !StringUtil.isEmpty(user.getSigntext())) {
						notFinishInfoLayout.setVisibility(View.GONE);
					}else {
						notFinishInfoLayout.setVisibility(View.GONE);
					}
				}
				refreshUserInfo();
			}
		}

		if(taskID==2){//访客数量
			try {
				// Task 2 carries the raw JSON string under visitorNum. Any parse or cast failure
				// is caught and printed, and the remaining steps are skipped.
				String visitorNumJson= (String) result.get("visitorNum");
				if (!StringUtil.isEmpty(visitorNumJson)) {
					JSONObject json = JsonUtils.parseJson(visitorNumJson,false);
					if (json!=null && json.has("errno")) {
						int r=json.getInt("errno");
						// Only errno 0 reads the counts; any other value skips the visitor and
						// follower updates.
						if (r==0) {
							visitorNum = json.optString("count");
							if(!StringUtil.isEmpty(visitorNum) && !visitorNum.equals("0")){
								// New visits add to the stored total: a stored 3 plus a count of 2
								// stores 5 and shows +5. A count of 0, or an empty count, leaves
								// the badge text unchanged.
								int NowvisitorNum = Integer.parseInt(AppPreferences.getString("visitorNum", "0"))+Integer.parseInt(visitorNum);
								AppPreferences.putString("visitorNum", String.valueOf(NowvisitorNum));
								visitorRecordNewText.setText("+"+NowvisitorNum);
							}
							JSONObject object_data = json.optJSONObject("data");
							if(object_data!=null ){
								// mywatch.new drives the fans dot and watchme.new drives the focus
								// dot. A positive numeric value shows the dot and anything else
								// hides it; for example, new 4 shows it, while 0 or abc hides it.
								JSONObject object_favorites = object_data.optJSONObject("mywatch");
								if(object_favorites!=null){
									StringUtil.isNumeric(object_favorites.optString("count"));
									String newCount = object_favorites.optString("new");
									if (StringUtil.isNumeric(newCount) && StringUtil.toInteger(newCount)>0) {
										if(fansRedDot!=null){
											fansRedDot.setVisibility(View.VISIBLE);
										}
									}else{
										if(fansRedDot!=null){
											fansRedDot.setVisibility(View.GONE);
										}
									}
								}
								
								// A missing watchme object leaves the focus dot as it was, just as
								// a missing mywatch object leaves the fans dot unchanged.
								JSONObject object_watch = object_data.optJSONObject("watchme");
								if(object_watch!=null){
									StringUtil.isNumeric(object_watch.optString("count"));
									String newCount = object_watch.optString("new");
									if (StringUtil.isNumeric(newCount) && StringUtil.toInteger(newCount)>0) {
										if(focusRedDot!=null){
											focusRedDot.setVisibility(View.VISIBLE);
										}
									}else{
										if(focusRedDot!=null){
											focusRedDot.setVisibility(View.GONE);
										}
									}
								}

							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
