/*
 * Runs the launch splash. It picks one cached ad from AdInfoDao for the requested show_front
 * value; failing that, a cached open-screen bean inside its time window; otherwise it leaves at
 * once. Image ads show in adImageView, and HTML ads in a WebView that is attached only after its
 * page finishes. Timers tick every 100 ms to refresh the labels, while postDelayed callbacks on
 * the labels end the page. The flags resumed, pendingSkip and jumped let a skip that fires while
 * stopped wait for onResume. jumpToNext picks the next screen from the login, blank-mode and
 * teenager-mode settings.
 */
package com.obdario.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.im.common.RensaVioIMManager;
import com.rensavio.obdario.commonlibrary.status.AppStatusManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdario.ad.db.AdInfoDao;
import com.obdario.ad.entity.AdInfo;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.common.RankAndUserNavigator;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.db.DatabaseManager;
import com.obdario.common.manager.OpenScreenCache;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.login.activity.LoginQuickActivity;
import com.obdario.login.prefs.LoginPrefs;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.pushlib.PushRegister;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.OpenScreenBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 开屏广告页
 */
@Route(path = "/app/AppStartPager")
public class AppStartPager extends BaseObdaRioActivity implements DataCallback {

	/**
	 * 用于加载html广告的WebView
	 */
	public WebView webView;
	/**
	 * 加载网络图片的ImageView
	 */
	public ImageView adImageView;
	/**
	 * 倒计时文本
	 */
	private TextView skipLabel;
	/**
	 * Countdown label for the open-screen image. Its text is rewritten by startSplashCountdown,
	 * and a tap on it calls jumpToNext.
	 */
	private TextView countdownLabel;
	/**
	 * Its visibility is read by launchNextScreen: when it is not VISIBLE (an ad or nothing was
	 * shown), MainTabActivity gets common_is_startup=true.
	 */
	private ImageView splashImage;

	private String adId = "";// 广告的Id
	private String adStyle = "";// 广告的样式 image，html
	/***广告展示时间(秒为单位)*/
	private String adDuration = "";
	/**
	 * 广告展示时机，仅为0时在开屏页展示
	 */
	private String showFront = "";
	/***点击广告图片时跳转的url*/
	private String adHref = "";

	/***来自Intent的showFront参数，默认是0*/
	private int showFrontFlag=0;

	//展示图片或者webView的父容器
	private RelativeLayout adContainer;
	/**
	 * 跳转MainTabActivity时携带的标记
	 */
	private String jumpTag = "";
	/***是否点击了广告并已打开其链接*/
	private boolean adClicked;
	/**
	 * True from onResume until onStop. Delayed skips that fire while it is false only set
	 * pendingSkip. onPause does not clear it.
	 */
	private boolean resumed;
	/**
	 * Set when a timed skip arrives while stopped. onResume replays it through jumpToNext if no
	 * jump has happened yet.
	 */
	private boolean pendingSkip = false ;
	/**
	 * Set by jumpToNext. The delayed callbacks and the splash countdown check it, so a later timer
	 * does not launch the next screen a second time.
	 */
	private boolean jumped;


	/**
	 * Open-screen display time in seconds, as text from OpenScreenBean.getShow_time. Empty, blank
	 * or non-positive values disable both the splash countdown and the splash auto-skip.
	 */
	private String splashShowTime = "";
	/**
	 * Timer and task for the splash countdown. Both are created once in startSplashCountdown and
	 * cancelled in onDestroy.
	 */
	private Timer countdownTimer;
	private TimerTask countdownTask;

	/**
	 * Timer and task for the ad skip label. Both are created once in startSkipCountdown and
	 * cancelled in onDestroy.
	 */
	private Timer adTimer;
	private TimerTask adTimerTask;


	/**
	 * Same tracking as AppLinkActivity.handleDeepLink but without its own agreement check;
	 * onCreate calls it only when agreementAccepted is true.
	 */
	private void handleSchemeIntent(Intent intent) {
		if (intent != null) {
			String scheme = intent.getScheme();
			if ("obdario".equals(scheme)) {
				Uri uri = intent.getData();
				if (uri != null) {
					String host = uri.getHost();
					if ("register".equals(host)){
						HashMap<String, Object> paramsMap = new HashMap<>();
						paramsMap.put("common_key",host);
						AnalyticsEvents.trackEventWithMap(AnalyticsEvents.registerStartApp, paramsMap);
					}
				}
			} else if ("http".equals(scheme) || "https".equals(scheme)) {
				Uri uri = intent.getData();
				if (uri != null && "m.partner.example".equals(uri.getHost())) {
					HashMap<String, Object> paramsMap = new HashMap<>();
					paramsMap.put("common_key","ktb");
					AnalyticsEvents.trackEventWithMap(AnalyticsEvents.registerStartApp, paramsMap);
				}
			}
		}
	}

	/**
	 * Blank mode counts as off when the isblank int preference is 0, including when it was never
	 * stored.
	 */
	private boolean isBlankModeOff() {
		return ApplicationBase.defaultPrefs.getInt("isblank", 0) == 0;
	}

	/**
	 * A session is assumed whenever a non-blank token is stored; the token itself is not checked
	 * here.
	 */
	private boolean isLoggedIn() {
		return StringUtil2.isNotBlank(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
	}

	/**
	 * Logged-in users go to OpenTeenagersActivity in teenager mode, otherwise to MainTabActivity
	 * with jumpTag; with blank mode on they go to the default user page instead. Logged-out users
	 * go to LoginQuickActivity when the saved fast-login type is login_fast_type, else to
	 * LoginNewActivity. Every branch finishes this activity.
	 */
	private void launchNextScreen() {
		if (isLoggedIn()) {
			if (isBlankModeOff()) {
				if (PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)) {
					Intent intent = new Intent(this, OpenTeenagersActivity.class);
					intent.putExtra("open_teenages_type", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("common_key_tag", jumpTag);
					if (splashImage != null && splashImage.getVisibility() != View.VISIBLE) {
						intent.putExtra("common_is_startup", true);
					}
					startActivity(intent);
					// Zero enter and exit animations make the switch from splash to main tab
					// immediate.
					overridePendingTransition(0, 0);
				}
			} else {
				RankAndUserNavigator.openDefaultUserPage(this);
			}
			finish();
		} else if ("login_fast_type".equals(LoginPrefs.getInstance().fastLoginType)) {
			startActivity(new Intent(this, LoginQuickActivity.class));
			finish();
			overridePendingTransition(0, 0);
		} else {
			startActivity(new Intent(this, LoginNewActivity.class));
			finish();
		}
	}

	/**
	 * Returns the cached bean only when start_time and end_time are both present and the current
	 * time in seconds lies between them, inclusive at both ends; a missing start or end time
	 * yields null. Unparseable times become 0, so a bad start passes and a bad end fails. Example:
	 * start 100, end 200 and now 150 return the bean, while now 250 returns null.
	 */
	private OpenScreenBean getOpenScreenBean() {
		OpenScreenBean openScreenBean = OpenScreenCache.getInstance().loadCachedBean(false);
		if (openScreenBean != null) {
			long time = System.currentTimeMillis() / 1000L;
			if (StringUtils2.isNotEmpty(openScreenBean.getStart_time())) {
				if (StringUtil2.parseLongOrZero(openScreenBean.getStart_time()) > time) {
					return null;
				}
				if (StringUtils2.isNotEmpty(openScreenBean.getEnd_time())) {
					if (StringUtil2.parseLongOrZero(openScreenBean.getEnd_time()) < time) {
						return null;
					}
					return openScreenBean;
				}
			}
		}
		return null;
	}

	/**
	 * Walks the list in order. Each ad whose end_time has passed is deleted from the database. The
	 * first ad with ad_tag 0 whose start_time is strictly before now is returned, after being
	 * marked ad_tag 1 and saved so the next launch picks the following unshown ad. Ads after the
	 * chosen one are not checked for expiry. Returns null for an empty list or when nothing
	 * qualifies.
	 */
	private AdInfo pickAdToShow(List<AdInfo> list) {
		long time = System.currentTimeMillis() / 1000L;
		if (CollectionUtil.isNotEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				AdInfo adInfo = list.get(i);
				if (adInfo != null) {
					if (time > adInfo.getEnd_time()) {
						adRepository.deleteAdInfoById(adInfo.getId());
					} else if (adInfo.getAd_tag() == 0 && time > adInfo.getStart_time()) {
						AppLogs.e(TAG, "id_" + adInfo.getId());
						adInfo.setAd_tag(1);
						adRepository.updateAdInfo(adInfo);
						return adInfo;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Applies the server config on a new background thread so onCreate does not wait for it.
	 */
	private void runStartupTasks() {
		new Thread(new StartupTaskRunner()).start();
	}

	/**
	 * Task runner used by runStartupTasks()
	 */
	static class StartupTaskRunner implements  Runnable{

		@Override
		public void run() {
			UserLoginBiz.applyServerConfig();
		}
	}

	/**
	 * Once no ad in the list still has ad_tag 0, every ad is reset to 0 so the rotation starts
	 * over. Example: tags [1,0,1] stay as they are, while [1,1,1] all become 0. Because
	 * pickAdToShow runs first, picking the last unshown ad resets the whole list in the same
	 * launch.
	 */
	private void resetAdTags(List<AdInfo> list) {
		boolean flag = true;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getAd_tag() == 0) {
				flag = false;
				break;
			}
		}
		if (flag) {
			for (int i = 0; i < list.size(); i++) {
				AdInfo adInfo = list.get(i);
				if (adInfo != null) {
					adInfo.setAd_tag(0);
					adRepository.updateAdInfo(adInfo);
				}
			}
		}
	}

	/**
	 * Refreshes skipLabel every 100 ms with the whole seconds left, truncated. Example: duration
	 * "5" sets a deadline 5000 ms ahead, and with 4300 ms left the label reads 跳过(4). After the
	 * deadline the text stays as last set; ending the page is left to scheduleLinkAutoSkip. The
	 * adTimer check turns repeat calls from showAdInfo and onPageFinished into no-ops.
	 */
	private void startSkipCountdown() {
		if (skipLabel != null && StringUtils2.isNotEmpty(adDuration) && StringUtil2.parseIntOrZero(adDuration) > 0) {
			if (adTimer != null) {
				return;
			}
			final long deadline = System.currentTimeMillis() + StringUtil2.parseIntOrZero(adDuration) * 1000;
			adTimer = new Timer();
			adTimerTask = new TimerTask() {
				public void run() {
					// The TimerTask runs on the timer's own thread, so the label is changed on the
					// UI thread, and only while the activity is neither finishing nor destroyed.
					AppStartPager.this.runOnUiThread(() -> {
                        if (!AppStartPager.this.isFinishing() && !AppStartPager.this.isDestroyed()) {
                            long remaining = deadline - System.currentTimeMillis();
                            if (remaining > 0L) {
                                int secondsRemaining = (int) (remaining / 1000L);
                                AppStartPager.this.skipLabel.setText("跳过(" + secondsRemaining + ")");
                            }
                        }
                    });
				}
			};
			adTimer.schedule(adTimerTask, 0L, 100L);
		}
	}

	/**
	 * After splashShowTime seconds, it jumps if the activity is resumed and has not yet jumped; if
	 * stopped, it sets pendingSkip for onResume instead.
	 */
	private void scheduleSplashSkip() {
		if (countdownLabel != null && !StringUtil2.isBlank(splashShowTime) && StringUtil2.parseIntOrZero(splashShowTime) > 0) {
			countdownLabel.postDelayed(() -> {
				if (!resumed) {
					pendingSkip = true;
					return;
				}
				if (jumped) {
					return;
				}
				jumpToNext();
			}, StringUtil2.parseIntOrZero(splashShowTime) * 1000);
		}
	}

	/**
	 * Same deferred skip, keyed on adDuration. It can be posted several times per launch (from
	 * onCreate, showAdInfo, onPageFinished and onDataLoaded); the jumped check keeps the later
	 * posts from jumping again.
	 */
	private void scheduleLinkAutoSkip() {
		if (skipLabel != null && !StringUtil2.isBlank(adDuration) && StringUtil2.parseIntOrZero(adDuration) > 0) {
			skipLabel.postDelayed(() -> {
				if (!resumed) {
					pendingSkip = true;
					return;
				}
				if (jumped) {
					return;
				}
				jumpToNext();
			}, StringUtil2.parseIntOrZero(adDuration) * 1000);
		}
	}

	/***数据库持久层*/
	private AdInfoDao adRepository;
	/**
	 * Open-screen bean chosen in onCreate; it stays null when an ad was picked or no bean was
	 * valid.
	 */
	private OpenScreenBean splashBean;

	/**
	 * 初始化WebView
	 */
	@SuppressLint("ResourceAsColor")
	private void initWebView() {
		// Creates the WebView and also adImageView. onCreate calls this before showAdInfo, whose
		// image and HTML branches both need these views.
		webView = new WebView(this);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setBackgroundColor(getResources().getColor(R.color.transparent));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// The WebView is attached to adContainer only here, so no part of the ad appears
				// before the page finishes; then the skip label, the auto-skip and the countdown
				// start. It is first detached from any old parent, because a view can have only
				// one parent.
				RelativeLayout.LayoutParams wellTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if (AppStartPager.this.webView != null && AppStartPager.this.webView.getParent() != null) {
					((RelativeLayout) AppStartPager.this.webView.getParent()).removeView(AppStartPager.this.webView);
				}
				adContainer.removeAllViews();
				AppStartPager.this.adContainer.addView(AppStartPager.this.webView, wellTopParams);
				skipLabel.setVisibility(View.VISIBLE);

				scheduleLinkAutoSkip();
				startSkipCountdown();
				AppStartPager.this.onAdDisplayed();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {}


			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Only marks the ad as failed by adId; no jump is made from here.
				AppStartPager.this.adRepository.markAdInfoFailed(AppStartPager.this.adId);
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书无效时不继续加载
				handler.cancel();
			}

			// http and https navigations are blocked in teenager mode and when not logged in or
			// blank mode is on. Otherwise they go to ConfigResponseParser.openUrl, whose result
			// decides whether the WebView keeps them. URLs with other schemes return false and
			// load in the WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http://") || url.startsWith("https://")) {
					if(PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)){
						return true;
					}else if(isLoggedIn() && isBlankModeOff()){
						return ConfigResponseParser.openUrl(url, AppStartPager.this);
					}
					return true;
				}
				return false;
			}

		});
		adImageView = new ImageView(this);
	}

	/**
	 * 对启动页面Back键监听
	 */
	@Override
	public void onBackPressed() {
		// Back is passed on as soon as either label is not VISIBLE; it is ignored only while both
		// labels are visible.
		if (skipLabel != null && skipLabel.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
		if (countdownLabel != null && countdownLabel.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Start time for pageCreateTime, measured up to the end of onCreate.
		long currentTimeMillis = System.currentTimeMillis();
		needCheckAppStatus = false;
		AppStatusManager.getInstance().setStatus(1);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_splash_layout);

		Intent intent = getIntent();
		// When this activity is not the task root yet was started by a MAIN intent with the
		// LAUNCHER category, it finishes before any setup, so no second splash flow runs.
		if(!isTaskRoot() && intent!=null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent!=null && intent.getAction()!=null &&intent.getAction().equals(Intent.ACTION_MAIN)) {
			finish();
			return;
		}

		// A showFront extra of 1 selects ads stored with show_front "1"; any other value, or a
		// missing extra, selects "0".
		showFrontFlag = getIntent().getIntExtra("showFront",0);
		jumpTag = getIntent().getStringExtra("common_key_tag");
		setRootViewFitsSystemWindows(false);
		getStatusBarHelper().setEnabled(false);
		adContainer = (RelativeLayout) findViewById(R.id.ad_rl);
		skipLabel = (TextView) findViewById(R.id.skip);
		countdownLabel = (TextView) findViewById(R.id.splask_time);
		splashImage = (ImageView) findViewById(R.id.splash_img);
		// The agreement flag gates device ids, IM init, push registration and link tracking; the
		// startup tasks and the ad lookup below run either way.
		ApplicationBase.agreementAccepted = PreferenceUtils.getBoolean("agreement_dialog_show", false);
		if (ApplicationBase.agreementAccepted ) {
			CommonUtils.fetchDeviceIds();
			RensaVioIMManager.getInstance().initIfMainProcess();
			PushRegister.getInstance().registerPush(ApplicationBase.instance);
			handleSchemeIntent(getIntent());
		}

		runStartupTasks();

		// The DAO must exist before pickAdToShow, showAdInfo and resetAdTags, which all use it.
		adRepository = new AdInfoDao(DatabaseManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);

		//展示前查询出广告列表
		String showFront = "0";
		if (showFrontFlag==1){
			showFront = "1";
		}
		List<AdInfo> adInfoList = adRepository.queryAdInfoList(showFront);
		//从相应广告信息列表中查询出需要展示的一个广告实体
		AdInfo adInfo = pickAdToShow(adInfoList);

		// Priority is a cached ad first, then a valid open-screen bean, and otherwise an immediate
		// jump.
		if (adInfo != null) {
			//实例化WebView
			initWebView();
			showAdInfo(adInfo);
		} else {
			OpenScreenBean openScreenBean =getOpenScreenBean();
			splashBean =openScreenBean;
			if (openScreenBean != null) {
				showSplashImage(openScreenBean);
			} else {
				jumpToNext();
			}
		}

		//重置数据库中广告展示时间的状态值（ad_Tag）
		resetAdTags(adInfoList);
		// Tapping either label skips at once.
		skipLabel.setOnClickListener(view -> jumpToNext());
		countdownLabel.setOnClickListener(view -> jumpToNext());
		// Called on every path, but it only posts when adDuration is set, which in onCreate
		// happens through showAdInfo's image branch.
		scheduleLinkAutoSkip();
		// Milliseconds spent in onCreate from its first line to here.
		ApplicationBase.pageCreateTime = (System.currentTimeMillis() - currentTimeMillis);
		TaskPermissionManager.getInstance().setChecked(false);
	}

	/**
	 * Shows the local image with its divider and countdown label, then starts both the label
	 * countdown and the delayed skip; while resumed, the countdown's jump comes first. The hiding
	 * branch runs only for a null bean, and onCreate never passes one.
	 */
	private void showSplashImage(OpenScreenBean openScreenBean) {
		if (openScreenBean != null) {
			findViewById(R.id.splash_line).setVisibility(View.VISIBLE);
			splashImage.setVisibility(View.VISIBLE);
			countdownLabel.setVisibility(View.VISIBLE);
			countdownLabel.setText("");
			RensaVioImageLoader.getInstance().displayWithPlaceholder(this, openScreenBean.getLocalPath(), splashImage, 0);
			splashShowTime = openScreenBean.getShow_time();
			startSplashCountdown();
			scheduleSplashSkip();
		} else {
			splashImage.setVisibility(View.GONE);
			countdownLabel.setVisibility(View.GONE);
			findViewById(R.id.splash_line).setVisibility(View.GONE);
		}
	}

	/**
	 * Every 100 ms it shows the floored seconds left, never below 1, and jumps once that value is
	 * 1, that is, once less than 2000 ms remain. Example: show_time "3" shows 3 or 2 at first,
	 * then jumps about one second after start. If the activity is stopped at that moment, it sets
	 * pendingSkip instead.
	 */
	private void startSplashCountdown() {
		if (countdownLabel != null && StringUtils2.isNotEmpty(splashShowTime) && StringUtil2.parseIntOrZero(splashShowTime) > 0) {
			if (countdownTimer != null) {
				return;
			}
			final long deadline = System.currentTimeMillis() + StringUtil2.parseIntOrZero(splashShowTime) * 1000;
			countdownTimer = new Timer();
			countdownTask = new TimerTask() {
				public void run() {
					AppStartPager.this.runOnUiThread(() -> {
                        if (!AppStartPager.this.isFinishing() && !AppStartPager.this.isDestroyed()) {
                            long remaining = deadline - System.currentTimeMillis();
                            if (remaining > 0L) {
                                int secondsRemaining = (int) Math.floor(remaining / 1000.0F);
                                if (secondsRemaining <= 1) {
                                    secondsRemaining = 1;
                                }

                                AppStartPager.this.countdownLabel.setText("跳过  " + secondsRemaining + "s");
                                if (secondsRemaining == 1) {
                                    if (!resumed) {
                                        pendingSkip = true;
                                    } else if (!jumped) {
                                        AppStartPager.this.jumpToNext();
                                    }
                                }
                            }
                        }
                    });
				}
			};
			countdownTimer.schedule(countdownTask, 0L, 100L);
		}
	}

	private void onAdDisplayed() {
	}

	/**
	 * 结束开屏页，跳转到下一页面
	 */
	public void jumpToNext() {
		// jumped is set before launching, so countdown ticks and delayed skips that are already
		// queued stop short of a second jump.
		jumped = true;
		//jumpTag不为空时，延后到skipLabel的消息队列中跳转
		if (StringUtils2.isNotEmpty(jumpTag) && skipLabel!=null) {
			skipLabel.post(this::launchNextScreen);
		} else {
			launchNextScreen();
		}
	}

	@Override
	public void onDataLoaded(int dataType, Map<String, Object> objMap) {
		// Handles an ad response map. A missing resultCode becomes the text "null", so it fails
		// the "0" check below.
		String resultCode = String.valueOf(objMap.get("resultCode"));
		resultCode = "" + resultCode;
		String url = (String) objMap.get("url");
		adDuration = (String) objMap.get("duration");
		adId = (String) objMap.get("id");
		adStyle = (String) objMap.get("style");
		//以show_front字段判断是否在开屏页展示
		showFront = (String) objMap.get("show_front");
		String src = "";
		// Only show_front "0" continues. Any other value jumps on, and values other than "0" and
		// "1" also delete the ad by id.
		if (!"0".equals(showFront) && !"1".equals(showFront)){
			adRepository.deleteAdInfoById(adId);
			jumpToNext();
			return;
		}else {
			if (!"0".equals(showFront)){
				jumpToNext();
				return;
			}
		}
		// A non-zero result deletes this ad and an unknown style clears all cached ads; both then
		// jump. An image shows at once, while an HTML url only loads when webView was already
		// created by initWebView.
		if (resultCode.equals("0")) {

			if ("image".equals(adStyle)) {
				if (objMap.containsKey("src")){
					src = (String) objMap.get("src");
				}
				if (objMap.containsKey("href")){
					adHref = (String) objMap.get("href");
				}
				RelativeLayout.LayoutParams wellTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				if (adImageView.getParent() != null) {
					((RelativeLayout) adImageView.getParent()).removeView(adImageView);
				}
				adContainer.removeAllViews();
				adContainer.addView(adImageView, wellTopParams);
				skipLabel.setVisibility(View.VISIBLE);
				scheduleLinkAutoSkip();
				ImageLoader.getInstance().displayImage(src, adImageView, ImageOptions2.defaultOptions);
				// This tap opens adHref without the teenager-mode and login checks used in
				// showAdInfo, and it leaves adClicked unset, so onResume does not jump after it.
				adImageView.setOnClickListener(v -> ConfigResponseParser.openUrl(adHref, AppStartPager.this));
                AppStartPager.this.onAdDisplayed();

             } else if ("html".equals(adStyle)) {
				//Html
				if (webView != null) {
					webView.loadUrl(url);
				}
			}else{
				adRepository.clearAdInfo();
				jumpToNext();
			}
		} else {
			adRepository.deleteAdInfoById(adId);
			jumpToNext();
		}

	}

	/**
	 * 展示缓存在DB中的广告
	 */
	public void showAdInfo(AdInfo adInfo) {

		// Shows a cached ad after resetAdInfo. A non-blank show_front other than "0" jumps on with
		// nothing shown, and a blank one counts as "0". Image ads appear at once with countdown
		// and delayed skip. HTML ads load the stored url and wait for onPageFinished. Any other
		// style clears all cached ads and jumps.
		AppLogs.e("Splash_", "adInfo_id==" + adInfo.getId());

		if (adRepository != null) {
			adRepository.resetAdInfo();
			if (adInfo != null) {
				//show_front不为空且不为0时直接跳转
				showFront = adInfo.getShow_front();
				if ( StringUtil2.isNotBlank(showFront) && !"0".equals(showFront)){
					jumpToNext();
					return;
				}
				//广告Id
				adId = adInfo.getId();
				showFront = adInfo.getShow_front();
				//展示样式内容
				adStyle = adInfo.getStyle();
				//广告展示时长
				adDuration = adInfo.getDuration();
				String src = "";
				//Image
				if ("image".equals(adStyle)) {

					if (!StringUtil2.isBlank(adInfo.getSrc())) {
						src = adInfo.getSrc();
					}
					if (!StringUtil2.isBlank(adInfo.getHref())) {
						adHref = adInfo.getHref();
					}
					RelativeLayout.LayoutParams wellTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					adImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					if (adImageView.getParent() != null) {
						((RelativeLayout) adImageView.getParent()).removeView(adImageView);
					}
					adContainer.removeAllViews();
					adContainer.addView(adImageView, wellTopParams);
					skipLabel.setVisibility(View.VISIBLE);
					scheduleLinkAutoSkip();
					startSkipCountdown();
					ImageLoader.getInstance().displayImage(src, adImageView, ImageOptions2.defaultOptions);
					// A tap does nothing in teenager mode, and nothing unless logged in with blank
					// mode off. Otherwise it opens adHref and sets adClicked, so onResume moves on
					// when the user returns.
					adImageView.setOnClickListener(v -> {
						if(PreferenceManager2.getInstance().getBoolean("login_KEY_IS_TEENAGES_MODEL", false)){
							return;
						}else if(isLoggedIn() && isBlankModeOff()){
							ConfigResponseParser.openUrl(adHref, AppStartPager.this);
							adClicked = true;
						}
					});
					onAdDisplayed();
				} else if ("html".equals(adStyle)) {
					//Html
					if (webView != null) {
						if (!StringUtil2.isBlank(adInfo.getUrl())) {
							src = adInfo.getUrl();
						}
						webView.loadUrl(src);
					}
				}else {
					adRepository.clearAdInfo();
					jumpToNext();
				}
			}else {
				jumpToNext();
			}
		}else {
			jumpToNext();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Returning after an ad link was opened always calls jumpToNext, even if jumped is set;
		// otherwise a skip deferred while stopped is replayed once.
		if (adClicked) {
			jumpToNext();
		} else if (pendingSkip && !jumped) {
			jumpToNext();
		}

		// Reapplies the GrayscaleModeManager layer type to the decor view on each resume while its
		// mode is enabled.
		if(GrayscaleModeManager.getInstance().isColorModeEnabled()){
			GrayscaleModeManager.getInstance().applyLayerType(getWindow().getDecorView(),false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here until the next onResume, timed skips only set pendingSkip.
		resumed = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timers are cancelled so their tasks stop posting label updates. Delayed label posts are
		// not removed here; with resumed false they only set pendingSkip.
		if (adTimer != null) {
			adTimer.cancel();
			adTimer = null;
		}
		if (adTimerTask != null) {
			adTimerTask.cancel();
			adTimerTask = null;
		}

		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}

	}

}
