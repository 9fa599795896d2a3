package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdario.control.util.StringUtil;
import com.obdario.control.util.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.ui.HostInitActivity;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.obdario.common.activity.VersionUpgradeActivity;
import com.obdario.common.CommonUrls;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppVariant;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.task.ResultListener;
import com.obdario.control.task.TaskItem;
import com.obdario.control.task.TaskRunner;
import com.obdario.control.dialogs.CustomizeDialogs;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.SystemEnum.DialogPick;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;
import com.obdario.common.util.ResourceUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.HttpClient;
import com.obdario.share2.NewFlagPrefs;
import com.obdario.more.entity.Upgrade;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.dialog.SettingAboutFocusDialog;
import com.obdario.model.net.NetState;
import com.obdario.R;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EventBusEnabled
public class SetAboutActivity extends BaseActivity {
	private TextView mainButtonSecond;
	private RelativeLayout mainButtonThird;
	private RelativeLayout cornerMarkText;
	private RelativeLayout cornerMarkIcon;
	private RelativeLayout liveAgreementRow;
	private RelativeLayout liveRuleRow;
	private LinearLayout guestButtonText;
	private RelativeLayout mainButtonThird2;
	private RelativeLayout relationLevelTag;
	private ImageView bottomPriceDesc;
	private RelativeLayout queueButtonText;
	private ImageView newVersionIcon;
	private TextView copyrightText;
	private ImageView policyDot;
	private ImageView userPolicyDot;
	private ViewGroup extraIcon;
	private TextView relationLevelView;
	private View topRelationInfo;
	private CommonTitleView relationProgress;

	/**
	 * Upgrade-state flag store; refreshUpgradeState clears its flag whenever Upgrade.update is not
	 * 1.
	 */
	NewFlagPrefs newFlagPrefs = new NewFlagPrefs();

	/**
	 * 接受异步消息的HANDLER
	 */
	private Handler expireText= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {      //获取消息
				case 2022:  // 下载进度
					getProgressDialog().setTitle("已下载 " + msg.arg1 + "%...");
					break;
				case 2023:  // 安装提示（下载完毕）
					getProgressDialog().cancel();
					// The path is kept in a field because the dialog's OK callback reads it later,
					// when the user taps, not now.
					apkPath = (String) msg.obj;
					CustomizeDialogs dialogs = new CustomizeDialogs(SetAboutActivity.this);
					dialogs.setIcon(DialogsIco.Logo);
					dialogs.setTitle("安装星语");
					dialogs.setMessage("确定要安装最新版本的星语?");
					dialogs.setupButtons(DialogType.ok_cancel, new CustomizeDialogs.PickListener() {
						@Override
						public void onPick(DialogPick pick, CustomizeDialogs dialog, Object tag, Object extra) {
							if(pick.equals(DialogPick.ok)){
								Intent aintent = new Intent();
								aintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								aintent.setAction(Intent.ACTION_VIEW);
								File apkFile = new File(apkPath);
								Uri uri;
								// 适配Android 7.x api为 >=24
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
									uri = FileProvider.getUriForFile(SetAboutActivity.this,  AppUtils.getAppPackageName()
											+ ".fileprovider", apkFile);//在AndroidManifest中的android:authorities值
									aintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
									aintent.setDataAndType(uri, "application/vnd.android.package-archive");
								} else {
									aintent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
								}
								startActivity(aintent);
							}
						}
					});
					dialogs.show();
					break;
				case 2024:  // 下载失败
					getProgressDialog().cancel();
					ToastHelper.getInstance().showToast(SetAboutActivity.this,"升级文件下载失败,请确保网络连接正常");
					break;

				case 2:
					// 有新版本，打开升级页面
					Intent intent = new Intent(SetAboutActivity.this, VersionUpgradeActivity.class);
					startActivity(intent);
					break;
				case 1:
					// Null check guards a message arriving before initViews has found the view;
					// control then falls through to the empty default.
					if (bottomPriceDesc != null) {

						bottomPriceDesc.setVisibility(View.VISIBLE);
					}
				default:
					break;
			}
		}
	};
	/**
	 * Last downloaded APK path, written by the 2023 case and read by its install confirmation.
	 */
	private String apkPath;
	/**
	 * Attaches guestRow to the rows stored in fields; a few other rows get the same listener
	 * inside initViews, so both methods must run for every entry to respond.
	 */
	private void bindClicks() {
		mainButtonThird.setOnClickListener(guestRow);
		cornerMarkText.setOnClickListener(guestRow);
		relationLevelTag.setOnClickListener(guestRow);
		mainButtonThird2.setOnClickListener(guestRow);
		guestButtonText.setOnClickListener(guestRow);
		cornerMarkIcon.setOnClickListener(guestRow);
		queueButtonText.setOnClickListener(guestRow);
	}

	/**
	 * 添加所有View点击事件
	 */
	View.OnClickListener guestRow = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				case com.luck.picture.lib.R.id.layoutHost:
					Intent intent = new Intent(SetAboutActivity.this,HostInitActivity.class);
					SetAboutActivity.this.startActivity(intent);
					break;
				case 2131300468: // 版本升级
					// Without a connection the tap only shows a toast and the upgrade route is
					// never opened.
					if (!NetState.CheckNetConnection()) {
						ToastUtil.showToast("网络异常，请检测网络");
						return;
					}
					ConfigResponseParser.openUrl("obdario://upgrade",SetAboutActivity.this);
					break;

				case 2131302379: // 备案信息
					ConfigResponseParser.openUrl("webview://http://m." + DeviceHelper.getWebsiteUrl() + "/h5/app-filings-h5/index.php?show_web_error=0", SetAboutActivity.this);
					break;
				case 2131303550: // 用户协议
					// Marking as read before opening means the red dot is gone when the user
					// returns and onResume refreshes it.
					markUserPolicyRead();
					Intent agreeIntent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
					agreeIntent.putExtra("helpName", "agree");
					SetAboutActivity.this.startActivity(agreeIntent);
					break;
				case 2131303553: // 隐私政策
					markPrivacyRead();
					Intent privacyIntent = new Intent(SetAboutActivity.this, SetHelpActivity.class);
					privacyIntent.putExtra("url",CommonUrls.privacyUrl);
					SetAboutActivity.this.startActivity(privacyIntent);
					break;
				case 2131303557: // 检查更新
					AnalyticsEvents.trackEventById(54);
					if (!NetState.CheckNetConnection()) {
						DialogUtil.showMessage(SetAboutActivity.this, "网络异常，请检测网络", 1);
						return;
					}
					// The new-version image is hidden before the check; the handler's case 1 is
					// what can show it again.
					bottomPriceDesc.setVisibility(View.GONE);
					checkUpgrade();
					break;

				case 2131303558: // 用户反馈
					AnalyticsEvents.trackEventById(52);
					startActivityWithAnim(new Intent(SetAboutActivity.this,SetHelpActivity.class));
					break;
				case 2131303559: // 应用市场
					Activity activity = SetAboutActivity.this;
					CommonUtils.openAppMarket(activity, activity.getPackageName());
					break;
				case R.id.corner_mark_icon: // 播币规则
					ConfigResponseParser.openUrl("webview://http://m." + DeviceHelper.getWebsiteUrl() + "/live/live_rules_new/index.php", SetAboutActivity.this);

					break;

				case 2131303560: // 关注我们
					new SettingAboutFocusDialog(SetAboutActivity.this).show();
					break;
				case 2131302352:
					ConfigResponseParser.openUrl("webview://http://m." + DeviceHelper.getWebsiteUrl() + "/live/agree_rule/live_agree.php", SetAboutActivity.this);
					break;
				case 2131302353:
					ConfigResponseParser.openUrl("webview://http://m." + DeviceHelper.getWebsiteUrl() + "/live/agree_rule/live_rule.php", SetAboutActivity.this);
					break;
				case 2131302351:
					// The tag is set in initViews from the stored rule config; when no config was
					// found the tag stays null and the tap does nothing.
					if (v.getTag() instanceof String) {
						ConfigResponseParser.openUrl((String) v.getTag(), SetAboutActivity.this);
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131494747);
		initTitle();
		initViews();
		bindClicks();
		SetActivityBackBound(null);
		// Only runs a check when the launching intent carries check_upgrade set to true.
		checkUpgradeOnLaunch();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> eventMessage) {
		// Super is called first so base-class handling of every event still happens; only
		// EVENT_CODE_0062 triggers a refresh here.
		super.onMessageEvent(eventMessage);
		switch (eventMessage.getCode()) {
			case "EVENT_CODE_0062":
				refreshUpgradeState();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume picks up upgrade and agreement changes made on pages opened
		// from this screen.
		refreshUpgradeState();
	}

	/**
	 * 检查版本升级的实现方法
	 */
	public void checkUpgrade() {
		// A fresh runner per check, with the same listener supplied for both listener slots.
		TaskRunner runner = new TaskRunner();
		runner.setListeners(emptyRelationGroup, emptyRelationGroup);
		runner.startFallbackThread();
	}

	/**
	 *   检查版本升级的监听器
	 */
	ResultListener emptyRelationGroup = new ResultListener() {
		@Override
		public void onResult(TaskItem result) {
			if (!result.fromMessage) {
				// 请求服务器版本信息
				HttpClient.ApiResponse response = ApiRequests.checkUpgrade("");
				if (response.success) {
					AppLogs.e("chenming", "手动点击版本检测服务器返回信息为=" + response.content);
					// 加载成功后，解析数据是否可以升级
					ConfigResponseParser parser = new ConfigResponseParser();
					// Parsing fills the static Upgrade fields that the checks below and
					// refreshUpgradeState read.
					parser.parseUpgradeInfo(response.content);
					// Update value 0 queues a "no update" style string to be toasted; 1 or 2 posts
					// what=2 so the handler opens VersionUpgradeActivity; any other value queues
					// nothing.
					if (Upgrade.update == 0) {
						result.getOwnerRunner().addToQueue(new TaskItem(false, ResourceUtil.getAppString(2131887422)));
					} else if (Upgrade.update == 1 || Upgrade.update == 2) {
						Message message = new Message();
						message.what = 2;
						expireText.sendMessage(message);
					}
				} else {
					result.getOwnerRunner().addToQueue(new TaskItem(false, ResourceUtil.getAppString(2131886848)));
				}
				// Called on every path of this branch, including the failed request that queued an
				// error string.
				result.getOwnerRunner().sendMessage();
			} else {
				if (result.getPrimary() != null) {
					if (result.getPrimary().equals(false)) {
						ToastHelper.getInstance().showToast(SetAboutActivity.this,result.getTertiary().toString());
					} else {
						Object[] tag = (Object[]) result.getTertiary();
						// A null tertiary keeps whatever download address and MD5 Upgrade already
						// holds.
						if (tag != null) {
							String addr  = (String) tag[0];
							Upgrade.file_md5 = (String) tag[1];
							Upgrade.downurl = addr;
						}
						String md5 = Upgrade.file_md5;
						showUpgradeDialog();
					}
				}
			}
		}
	};

	/**
	 * 弹出提示对话框 确认是否升级
	 */
	private void showUpgradeDialog() {
		// The dialog text comes from Upgrade.update_desc, so it assumes a check has already filled
		// Upgrade.
		CustomizeDialogs dialogs = new CustomizeDialogs(this);
		dialogs.setIcon(DialogsIco.Logo);
		dialogs.setTitle("升级提示");
		dialogs.setMessage(Upgrade.update_desc);
		dialogs.setupButtons(DialogType.ok_cancel, new CustomizeDialogs.PickListener() {
			@Override
			public void onPick(DialogPick pick, CustomizeDialogs dialog, Object tag, Object extra) {
				if (pick.equals(DialogPick.ok)) {
					// The download only starts when MediaManager.p() returns true; otherwise a
					// toast is shown and nothing is downloaded.
					if (MediaManager.p()) {
						// The progress dialog cannot be cancelled; the handler's 2023 and 2024
						// cases are what close it, and 2022 updates its title.
						getProgressDialog().setCancelable(false);
						getProgressDialog().setTitle("正在下载最新版本，请稍候...");
						getProgressDialog().show();
						// 开启下载新版本 apk
						AudioDownloader downInstall = new AudioDownloader(Upgrade.downurl, expireText);
						downInstall.startDownload();
					} else {
						ToastHelper.getInstance().showToast(SetAboutActivity.this,"SD卡不可用,请先插入SD卡");
					}
				}
			}
		});
		dialogs.show();
	}

	/**
	 * 先标记新的隐私政策url已阅读
	 */
	private void markPrivacyRead() {
		String newestPrivacyUrl = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
		if (StringUtil.isEmpty(newestPrivacyUrl)) {
			return;
		}
		String readPrivacyUrl = PreferenceUtils.getString("read_user_privacy_version","");
		if (!newestPrivacyUrl.equals(readPrivacyUrl)) {
			PreferenceUtils.putString("read_user_privacy_version", newestPrivacyUrl);
		}


	}

	/**
	 * 标记新的用户协议已阅读
	 */
	private void markUserPolicyRead() {
		String newestUserPolicy = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
		if (StringUtil.isEmpty(newestUserPolicy)) {
			return;
		}

		String readUserPolicy = PreferenceManager2.getInstance().getString("common_KEY_READ_USER_POLICY");
		if (!newestUserPolicy.equals(readUserPolicy)) {
			PreferenceManager2.getInstance().putString("common_KEY_READ_USER_POLICY", newestUserPolicy);
		}
	}

	/**
	 * 初始化控件
	 */
	protected void initViews() {
		// Uses the title view, so this line fails unless initTitle has already run.
		relationProgress.getTv_title().setText("关于星语");
		mainButtonSecond = (TextView) findViewById(2131303552);
		guestButtonText = (LinearLayout) findViewById(2131303559);
		mainButtonThird = (RelativeLayout) findViewById(2131303557);//检查更新
		cornerMarkText = (RelativeLayout) findViewById(2131303558);//用户反馈
		cornerMarkIcon = (RelativeLayout) findViewById(R.id.corner_mark_icon);//播币规则
		liveAgreementRow = (RelativeLayout) findViewById(2131302352);
		liveAgreementRow.setOnClickListener(guestRow);
		liveRuleRow = (RelativeLayout) findViewById(2131302353);
		liveRuleRow.setOnClickListener(guestRow);

		mainButtonThird2 = (RelativeLayout) findViewById(2131303550);//用户协议
		relationLevelTag = (RelativeLayout) findViewById(2131303553);//隐私政策
		queueButtonText = (RelativeLayout) findViewById(2131300468);
		newVersionIcon = (ImageView) findViewById(2131299427);

		userPolicyDot = (ImageView) findViewById(R.id.img_user_policy_newico);
		policyDot = (ImageView) findViewById(R.id.img_user_privacy_newico);

		mainButtonSecond.setText("版本:" + AppUtils.getAppVersionName());

		bottomPriceDesc = (ImageView) findViewById(R.id.imageview_set_about_new);

		copyrightText = (TextView) findViewById(R.id.copyright_text);

		extraIcon = (ViewGroup) findViewById(2131302351);
		relationLevelView = (TextView) findViewById(R.id.relation_level_view);
		topRelationInfo = findViewById(2131301566);

		if(StringUtil.isNotEmpty(ApplicationBase.getConfig().getCopyright_text())){
			copyrightText.setText(ApplicationBase.getConfig().getCopyright_text());
		}

		// The new-version image is shown only for update value 1; value 2 also leads to the
		// upgrade page in the check listener but does not show it here.
		if (Upgrade.update == 1) {
			bottomPriceDesc.setVisibility(View.VISIBLE);
		} else {
			bottomPriceDesc.setVisibility(View.GONE);
		}
		// A gender value of "1" hides the app-market row whatever the flavor.
		if("1".equals(ApplicationBase.userInfo.getGender())) {
			guestButtonText.setVisibility(View.GONE);
		}else {

			if (AppVariant.isMainFlavor()
					|| AppVariant.isLiteFlavor()
					|| AppVariant.isMarketFlavor()) {
				guestButtonText.setVisibility(View.VISIBLE);

			}else if (AppVariant.isCallFlavor() && "com.obdario.iicall".equals(getPackageName())) {
				guestButtonText.setVisibility(View.VISIBLE);
			}else {
				guestButtonText.setVisibility(View.GONE);
			}
		}
		findViewById(com.luck.picture.lib.R.id.layoutHost).setOnClickListener(guestRow);
		findViewById(2131303560).setOnClickListener(guestRow);
		findViewById(2131302379).setOnClickListener(guestRow);
		extraIcon.setOnClickListener(guestRow);

		// 根据配置显示语音房规则入口
		View container = findViewById(2131300930);
		View bottom = findViewById(2131303551);
		String setAboutRule = PreferenceManager2.getInstance().getStringOrDefault("common_KEY_SET_AUDIO_ROOM_RULE", "");
		if (StringUtil.isNotEmpty(setAboutRule)) {
			try {
				JSONObject obj = new JSONObject(setAboutRule);
				String title = obj.optString("title");
				String tag = obj.optString("tag");
				if (StringUtil.isNotEmpty(title)) {
					extraIcon.setVisibility(View.VISIBLE);
					topRelationInfo.setVisibility(View.VISIBLE);
					extraIcon.setTag(tag);
					relationLevelView.setText(title);
				} else {
					extraIcon.setVisibility(View.GONE);
					topRelationInfo.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ViewHelper.getInstance().applyViewStyle(container, bottom);
	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		relationProgress = (CommonTitleView) findViewById(R.id.title_view);
		relationProgress.getTv_title().setVisibility(View.VISIBLE);
		relationProgress.getTv_title().setText("关于星语");
		relationProgress.getIv_left().setVisibility(View.VISIBLE);
		relationProgress.getIv_left().setImageResource(2131236227);
		relationProgress.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 是否有新的隐私政策
	 */
	private boolean hasNewPrivacyPolicy() {
		String newestPrivacyUrl = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_PRIVACY_POLICY");
		if (StringUtil.isEmpty(newestPrivacyUrl)) {
			return false;
		}
		String readPrivacyUrl = PreferenceUtils.getString("read_user_privacy_version","");
		//有新的站点配置并且未阅读，显示
		if (!newestPrivacyUrl.equals(readPrivacyUrl)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否有新的用户协议
	 */
	private boolean hasNewUserPolicy() {
		String newestPrivacyUrl = PreferenceManager2.getInstance().getString("common_KEY_NEWEST_USER_POLICY");
		if (StringUtil.isEmpty(newestPrivacyUrl)) {
			return false;
		}
		String readPrivacyUrl = PreferenceManager2.getInstance().getString("common_KEY_READ_USER_POLICY");
		//有新的站点配置并且未阅读，显示
		if (!newestPrivacyUrl.equals(readPrivacyUrl)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否需要更新版本检测
	 */
	public void checkUpgradeOnLaunch() {
		boolean needCheckUpgrade = getIntent().getBooleanExtra("check_upgrade",false);
		if (needCheckUpgrade) {
			checkUpgrade();
		}
	}

	/**
	 * 刷新升级状态和协议提示红点
	 */
	private void refreshUpgradeState() {
		if (Upgrade.update == 1) {
			newVersionIcon.setVisibility(View.VISIBLE);

		} else {
			newVersionIcon.setVisibility(View.GONE);

			if (newFlagPrefs != null) {
				newFlagPrefs.setNewFlag(false);
			}

		}

		userPolicyDot.setVisibility(this.hasNewUserPolicy() ? View.VISIBLE : View.GONE);
		policyDot.setVisibility(this.hasNewPrivacyPolicy() ? View.VISIBLE : View.GONE);
	}
}
