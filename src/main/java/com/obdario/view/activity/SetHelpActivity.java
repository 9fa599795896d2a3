/*
 * Hosts a web page in a custom WebView, or a native game run through GameCallManager, and chooses
 * between them from intent extras. onCreate reads the flags, parses any game join configuration
 * and starts the SUD or LUK session, then calls readIntentExtras, initViews and subscribeEvents in
 * that order, because initViews needs the fields the earlier steps set. For web pages, loadPage
 * sends the request with auth headers, registers JsAndroidInterface backed by gameCallback, and
 * binds GameWebClient, which routes custom schemes and hands payment URLs to a hidden PayWebView.
 * Event-bus messages bring game results, state changes and a URL to open after payment; onResume
 * opens that URL. The flags isGameWeb, isSudGame and isLukGame gate nearly all game behaviour.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.rensavio.android.sdk.image.ALAImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.im.common.RensaVioAVChatManager;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.ad.AdManager;
import com.obdario.ad.RewardAdManager;
import com.obdario.chat.asynctask.GiftResultTask;
import com.obdario.chat.data.bean.TalkTimeResult;
import com.obdario.chat.entity.GameInfoEntity;
import com.obdario.chat.entity.LoveTreeEntity;
import com.obdario.chat.manager.ChatModuleManager;
import com.obdario.common.fragment.SetHelpFragment;
import com.obdario.common.interfaces.JsAndroidInterface;
import com.obdario.common.interfaces.JsCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationHelper;
import com.obdario.common.util.PictureSelectorHelper;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.util.StringParseUtil;
import com.obdario.control.util.ToastHelper;
import com.obdario.game.model.GameH5NotifyBean;
import com.obdario.game.model.GameH5ResultData;
import com.obdario.game.model.GameMallBean;
import com.obdario.game.model.SudGameJoinConfig;
import com.obdario.game.model.SudServerSize;
import com.obdario.game.view.GameH5ControlView;
import com.obdario.game.view.GameH5ResultDialog;
import com.obdario.game.callback.GameEventCallback;
import com.obdario.game.callback.GameStateListener;
import com.obdario.game.launcher.GameCallManager;
import com.obdario.game.launcher.GameLauncher;
import com.obdario.model.entity.H5GiftBean;
import com.obdario.more.view.jsbridge.BridgeWebViewClient;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.NetworkUtils;
import com.obdario.share2.ShareUtils;
import com.obdario.view.BaseActivity;
import com.obdario.view.PayWebView;
import com.obdario.view.dialog.H5ScreenShareDialog;
import com.obdario.view.dialog2.ViewSnapshotUtils;
import com.obdario.web.RensaVioWebChromeClient;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.RensaVioWebViewClient;
import com.obdario.web.ValueCallback2;
import com.obdario.web.WebCallbackBase;
import com.obdario.web.WebRequestInfo;
import com.tencent.tauth.Tencent;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.state.SudGIPMGState;

/**
 *  H5容器 Activity
 */
@Route(path = "/app/SetHelpActivity")
@EventBusEnabled
public class SetHelpActivity extends BaseActivity {
	/**
	 * Assigned in initViews; onKeyDown and handleBack dereference it without a null check, so they
	 * rely on initViews having run.
	 */
	private RensaVioWebView                    webView;
	/**
	 * One payment view at a time: showPayPage creates it, and releasePayWebView drops it before
	 * each intercepted navigation and in onDestroy.
	 */
	private PayWebView payWebView;
	private BridgeWebViewClient jsCaller;
	/**
	 * When non-empty, selects one of the fixed pages in loadPage, and pageTitle and pageUrl are
	 * then ignored.
	 */
	private String           helpName;
	private String           pageTitle;
	/**
	 * Loaded when helpName is empty, and passed to webView.handleCustomUrl on back presses when
	 * goBackWeb is set.
	 */
	private String           pageUrl;
	private String           withdrawType;
	private CommonTitleView titleView;
	private CustomObdarioDialogs confirmDialog;
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live instance without
	 * holding a reference.
	 */
	public static SetHelpActivity activityInstance;
	private RensaVioWebViewClient             webViewClient;
	private Observable<EventMsg>            eventObservable;
	private boolean fullScreenWeb = false;// 进入的H5页是否全屏，标题栏是否显示
	private boolean showErrorWeb = true;// 进入的H5页是否展示加载失败的视图
	/**
	 * The initializer value is overwritten in onCreate from an extra that defaults to false, and
	 * then forced to true for any game page.
	 */
	private boolean keepSizeWeb = true;
	boolean isGameWeb = false;// 是否游戏H5
	private boolean loveTreeMallOpen = false;// 爱情果树商城页面是否打开
	private boolean screenShareBusy = false;

	private GameH5ResultDialog resultDialog;
	private GameH5ControlView gameControlView;
	private View             gameMallView;
	private ImageView gameMallIcon;
	private TextView gameMallName;
	private FrameLayout gameMallContainer;
	/**
	 * Reset to false in onCreate when the join config yields no mgid, so every later check treats
	 * the screen as an ordinary page.
	 */
	private boolean isSudGame = false;// SUD游戏打开H5
	private boolean isLukGame = false;// LUK游戏打开H5
	private boolean goBackWeb = false;
	private String sudMgid = "";// 游戏mgid
	private String sudCode = "";// 游戏code
	/**
	 * Serialized config_json handed to initSudGame or initLukGame; onCreate puts "{}" back if
	 * serialization produced an empty string on the SUD path.
	 */
	private String gameConfigJson = "{}";
	private String      lukGameId = "";// LUK游戏ID
	private String lukGameUrl  = "";// LUK游戏URL
	private String lukGameProduct  = "";// LUK游戏环境
	private String loadBackground = "";// 加载背景图
	private GameMallBean gameMall = null;// 游戏商城
	private SudServerSize sudSizeConfig = null;
	/**
	 * Set only by onGameStarted; it decides whether the close button exits at once or asks for
	 * confirmation, and whether onResume hides the system bars again.
	 */
	boolean gameStarted = false;
	private TextView errorHintView;
	private ImageView retryButton;
	private ImageView loadingImage;
	/**
	 * Never null after onCreate (nullToEmpty); it is copied to ApplicationBase.userIdCache, which
	 * onMessageEvent compares against incoming game state.
	 */
	private String gameRoomCode;// 游戏房间标识
	private String gameMsgId;// 游戏邀请消息ID
	private String gameType;// 游戏类型
	private String gameComeFrom;// 游戏来源
	private String gameRoomId;// 游戏房间ID

	/**
	 * onCreate replaces this with the extra, which defaults to -1; -1 makes initViews call
	 * initDefault instead of initWebType.
	 */
	private int webType = 0;

	/**
	 * Set by PayWebView's onAppLaunched callback; together with a non-empty pendingUrl it makes
	 * onResume open the next screen.
	 */
	private boolean pendingOpenNext = false;//是否需要跳转下一个界面
	/**
	 * Filled by the "me_EVENT_CODE_014" event; cleared after openPendingUrl uses it.
	 */
	private String pendingUrl = "";//支付完成后要打开的界面 url

	/**
	 * Name of the page handler that the top-right title button calls; it stays empty unless other
	 * code sets it.
	 */
	String         jsCallbackName = "";

	/**
	 * A non-null value means a file chooser is still waiting for its result; onActivityResult
	 * delivers the result and clears it.
	 */
	private ValueCallback2<Uri[]> fileChooserCallback;

	JsAndroidInterface jsInterface;

	{
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
					// what 1 carries the right-button label in obj; a blank label makes the button
					// INVISIBLE, so it keeps its space in the title bar.
					case 1:
						String url = (String) msg.obj;
						if (!StringParseUtil.isBlank(url)) {
							titleView.getTv_right().setText(url);
							titleView.getTv_right().setVisibility(View.VISIBLE);
							titleView.getTv_right().setOnClickListener(topRightClickListener);
						} else {
							titleView.getTv_right().setVisibility(View.INVISIBLE);
						}
						break;
					default:
						break;
				}
			}
		};
	}

	View.OnClickListener topRightClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				if (jsCaller != null) {
					// Sends an empty JSON object to the handler named jsCallbackName and ignores
					// the reply; it does nothing while jsCaller is null.
					JSONObject json = new JSONObject("{}");
					jsCaller.callHandler(jsCallbackName, json, new BridgeWebViewClient.BridgeCallback() {
						@Override
						public void callback(Object data) {
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Tears down in this order: main WebView, payment view, static references, the event
		// subscription, then game globals.
		super.onDestroy();
		if (null != webView) {
			webView.destroy();
		}
		// 释放支付 WebView
		releasePayWebView();

		activityInstance = null;
		pageTitle = "";
		// Static ad flags outlive this screen, so they are reset here as well as in onResume.
		RewardAdManager.loadingAd = false;
		//检查清理一下广告图片缓存
		if (!AdManager.isVideoPreloadEnabled()) {
			com.rensavio.ad.AdManager.getInstance().release();
		}
		if (eventObservable != null) {
			RxEventBus.getInstance().unregister(SetHelpActivity.class.getName(), eventObservable);
		}
		// Game globals are reset only for game pages; SUD also clears userGameProps back to "{}",
		// so the next game does not inherit this game's props.
		if (isGameWeb || isSudGame || isLukGame) {
			ApplicationBase.isInGame = false;
			if (isSudGame) {
				GameLauncher.userGameProps = "{}";
			}
			GameCallManager.getInstance()
					.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history: without goBackWeb the WebView steps back one page; with it,
		// handleCustomUrl(pageUrl) decides, and a false result falls through to the default key
		// handling, which reaches onBackPressed. An exception from handleCustomUrl falls back to
		// goBack.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			if (!goBackWeb) {
				webView.goBack();
				return true;
			}
			try {
				boolean isHandle = webView.handleCustomUrl(pageUrl);
				if (isHandle) {
					return true;
				}
			} catch (Exception e) {
				webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> eventMessage) {
		// This method holds two separate if/else chains, so a code from the first chain is still
		// checked against the second.
		super.onMessageEvent(eventMessage);
		// Relays text posted on the bus into the page through the JS interface; empty data is
		// dropped, and so is any message that arrives before webView exists.
		if ("EVENT_CODE_0065".equals(eventMessage.getCode())) {// H5发送消息
			String data = (String) eventMessage.getData();
			if (null == webView || StringUtils2.isEmpty(data)) {
				return;
			}
			if (null != jsInterface) {
				jsInterface.nativeCallWeb(data);
			}
		} else if ("EVENT_CODE_0074".equals(eventMessage.getCode())) {// 游戏结果回调
			if (eventMessage.getData() instanceof GameH5ResultData) {
				GameH5ResultData info = (GameH5ResultData) eventMessage.getData();
				// A finished game makes the exit confirmation pointless, so it is closed, unless
				// the activity is already going away.
				if (confirmDialog != null && confirmDialog.isShowing() && !isFinishing() && !isDestroyed()) {
					confirmDialog.dismiss();
				}
				// Only one result dialog is shown; results that arrive while it is open are
				// ignored.
				if (null != resultDialog && resultDialog.isShowing()) {
					return;
				}
				// A result tagged with another room is ignored; a result with an empty room code
				// is accepted.
				if (StringUtils2.isNotEmpty(info.getRoom_code()) && !info.getRoom_code().equals(gameRoomCode)) {
					return;
				}
				// Reason "4" means the game failed to load for anyone who is not the winner: a
				// toast, then the screen closes without a result dialog.
				if ("4".equals(info.getReason_code()) && !AppSession.getInstance().getUserId().equals(info.getWinner())) {
					ToastUtils.show("加载失败");
					finish();
					return;
				}
				resultDialog = new GameH5ResultDialog(this);
				//往dialog中填充进我们传递过去的数据
				resultDialog.bindResult(info, gameType, gameComeFrom, gameRoomId);
				try {
					resultDialog.show();
				} catch (Exception ignored) {
				}
				// The result supersedes any payment prompt the manager still has open.
				GameCallManager.getInstance().dismissPayDialog();
			}
		} else if ("EVENT_CODE_0075".equals(eventMessage.getCode())) {// 游戏状态变化回调
			if (eventMessage.getData() instanceof GameH5NotifyBean) {
				GameH5NotifyBean info = (GameH5NotifyBean) eventMessage.getData();
				GameInfoEntity.GameInfo gameInfo = info.getGameInfo();
				if (gameInfo == null) {
					return;
				}
				// Only plain status updates are handled: no invite_status, and a room code equal
				// to userIdCache, which onCreate set to this screen's gameRoomCode.
				if (StringUtils2.isNotEmpty(gameInfo.getInvite_status()) || StringUtils2.isEmpty(gameInfo.getRoomcode())) {
					return;
				}
				if (!gameInfo.getRoomcode()
						.equals(ApplicationBase.userIdCache)) {
					return;
				}
				// "2" shows the opponent-waiting state and "5" a rejected request; other statuses
				// are ignored. Both cases only update a result dialog that is already showing,
				// tagged with the command message id.
				switch (gameInfo.getGame_status()) {
					case "2":
						if (null != resultDialog && resultDialog.isShowing()) {
							resultDialog.setTag(info.getCmdMsgId());
							resultDialog.onOpponentWaiting();
						}
						break;
					case "5":
						if (null != resultDialog && resultDialog.isShowing()) {
							resultDialog.setTag(info.getCmdMsgId());
							resultDialog.onRequestRejected();
						}
						break;
				}
			}
		}
		if ("EVENT_CODE_0101".equals(eventMessage.getCode())) {
			// A no-money notice matters only while a game is hosted, so ordinary pages ignore it.
			if (!isGameWeb && !isSudGame && !isLukGame) {
				return;
			}
			if (eventMessage.getData() instanceof TalkTimeResult.NoMoneyData) {
				TalkTimeResult.NoMoneyData data = (TalkTimeResult.NoMoneyData) eventMessage.getData();
				GameCallManager.getInstance().showNoMoneyDialog(this, data);
			}
		} else if ("me_EVENT_CODE_014".equals(eventMessage.getCode())) {
			Object data = eventMessage.getData();
			if (data instanceof String) {
				//支付完成，要打开的界面
				pendingUrl = (String) data;
			}
		}
	}

	/**
	 * Reached from three places: the JS onGameJoinComplete (only for isGameWeb), LUK's onGameInit
	 * and SUD's onGameUiReset. After this, the close button asks before leaving.
	 */
	private void onGameStarted() {
		gameStarted = true;
		gameControlView.updateCallVisibility();
		gameControlView.bindListeners();
		GameCallManager.getInstance().showCallWindow(this);
		hideSystemUi();
	}

	private void showScreenShareDialog(String shareJson, String imagePath) {
		// The dialog gets the local snapshot path and the page's share JSON.
		H5ScreenShareDialog shareDialog = new H5ScreenShareDialog();
		shareDialog.setImageUrl(imagePath);
		shareDialog.parseShareJson(shareJson);
		shareDialog.show(getSupportFragmentManager(), "H5ScreenShareDialog");
	}

	/**
	 * Registers under the class name, the same key onDestroy unregisters. An event of type 1
	 * reloads the page; other types are ignored.
	 */
	private void subscribeEvents() {
		eventObservable = RxEventBus.getInstance()
				.register(SetHelpActivity.class.getName());
		eventObservable.subscribe(new Consumer<EventMsg>() {
			@Override
			public void accept(@NonNull EventMsg eventMsg) {
				switch (eventMsg.getType()) {
					case 1:
						if (webView != null) {
							webView.reload();
						}
						break;
				}
			}
		});
	}

	/**
	 * 释放支付 WebView
	 */
	private void releasePayWebView() {
		// Hides the progress indicator that showPayPage showed; nulling the field makes repeated
		// calls do nothing.
		if (payWebView != null) {
			hideProgress();
			payWebView.release();
			payWebView = null;
		}
	}

	private void openPendingUrl() {
		// Both conditions are required. For example, a payment app launches (pendingOpenNext =
		// true), the bus delivers a URL, and the user comes back: onResume starts a new instance
		// of this activity with that URL and finishes this one.
		if (!pendingOpenNext) {
			return;
		}
		if (StringUtils2.isEmpty(pendingUrl)) {
			return;
		}
		Intent nextIntent = new Intent(this, SetHelpActivity.class);
		nextIntent.putExtra("url", pendingUrl);
		startActivity(nextIntent);
		// Reset before finish so the open happens only once, even if onResume runs again.
		pendingOpenNext = false;
		pendingUrl = "";
		finish();
	}

	protected void initViews() {
		gameControlView = findViewById(R.id.lv_game_control);
		gameMallView = findViewById(R.id.cl_game_mall);
		gameMallIcon = findViewById(R.id.iv_game_mall);
		gameMallName = findViewById(R.id.tv_game_mall_name);
		gameMallContainer = findViewById(R.id.fl_game_mall_container);
		// The game control bar is set up only for game pages; for other pages its listeners stay
		// unset.
		if (isGameWeb || isSudGame || isLukGame) {
			gameControlView.showCloseButton();
			gameControlView.setCloseClick(view -> {
				if (!gameStarted) {
					finish();
				} else {
					// The dialog is created once and reused, and the same instance is dismissed
					// when a game result arrives.
					if (confirmDialog == null) {
						confirmDialog = new CustomObdarioDialogs(this);
					}
					confirmDialog.setTitle("是否退出");
					confirmDialog.setContentText("退出游戏您将输掉这一局");
					confirmDialog.setCancelable(false);
					confirmDialog.setCanceledOnTouchOutside(false);
					confirmDialog.setButtonText("继续游戏", "退出认输", null);
					// Leaving after the game has started counts as a loss, so the user must
					// confirm through a non-cancelable dialog.
					confirmDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new SetHelpExitListener(this));
					confirmDialog.show();
				}
			});
			gameControlView.setAudioClick(view -> {
				// isAudioOpen is read at click time: a JS game gets a resume or pause script, and
				// SDK games are toggled through GameCallManager.
				if (isGameWeb && null != jsInterface) {
					jsInterface.nativeCallWeb(gameControlView.isAudioOpen() ?
							"ALSdk.gameAudioResume()" :
							"ALSdk.gameAudioPause()");//游戏背景音乐播放
				}
				if (isSudGame || isLukGame) {
					GameCallManager.getInstance()
							.setBackgroundMusic(gameControlView.isAudioOpen());//游戏背景音乐播放
				}
			});
			gameControlView.setCallClick(view -> {
				// Repeated taps are ignored so the call is not started more than once.
				if (ClickUtils.isFastClick()) {
					return;
				}
				GameCallManager.getInstance()
						.callGame(this);
			});
			gameControlView.setTipsContent(GameCallManager.getInstance()
					.getCallDesc());
			// During a busy call, audio and video chat calls are forbidden while the game runs.
			if (CommonUtils.isCallBusy()) {
				RensaVioAVChatManager.getInstance().setCallForbidden(true);
			}
		}
		errorHintView = findViewById(R.id.error_hint);
		retryButton = findViewById(R.id.retry_button);
		loadingImage = findViewById(R.id.loading_image);

		retryButton.setOnClickListener(new View.OnClickListener() {// 刷新重试点击事件
			@Override
			public void onClick(View v) {
				// Without a network the error views stay up; otherwise they are hidden and
				// loadPage makes webView visible again.
				if (!NetworkUtils.isNetworkAvailable()) {
					ToastHelper.getInstance()
							.showToast(SetHelpActivity.this, "网络异常，请检查网络");
					return;
				}
				retryButton.setVisibility(View.GONE);
				errorHintView.setVisibility(View.GONE);
				loadPage();
			}
		});
		webView = findViewById(R.id.webView);
		// -1 is the value onCreate stores when the extra is missing.
		if (webType != -1) {
			webView.initWebType(webType);
		} else {
			webView.initDefault();
		}
		webView.initSettings();
		if (keepSizeWeb) {
			webView.keepSize();
		}
		webView.setRensaVioWebChromeClient(new RensaVioWebChromeClient() {
			@Override
			public void onReceivedTitle(View view, String title) {
				super.onReceivedTitle(view, title);
				if (!StringParseUtil.isBlank(title)) {
					titleView.getTv_title()
							.setText(title);
				}
			}

			@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean onShowFileChooser(View webView, ValueCallback2<Uri[]> filePathCallback,
							 FileChooserParams fileChooserParams) {
				if (SetHelpActivity.this.fileChooserCallback != null) {
					return true;
				}

				SetHelpActivity.this.fileChooserCallback = filePathCallback;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					if (fileChooserParams != null) {
						String[] acceptTypes = fileChooserParams.getAcceptTypes();
						//拍摄
						if (acceptTypes != null && acceptTypes.length > 0 && StringUtils2.isNotEmpty(acceptTypes[0])) {
							if ("video/*".equals(acceptTypes[0]) || "*/*".equals(acceptTypes[0])) {
								openVideoPicker();
								return true;
							}
						}
						//选择照片，模式 1 为多选
						if (fileChooserParams.getMode() == 1) {
							// The limit comes from an accept type such as "image/maxlength-3",
							// which gives 3; the last such entry wins, and a value of zero or less
							// becomes 1.
							int maxCount = 1;
							if (acceptTypes != null) {
								for (String type : acceptTypes) {
									if (type.contains("image/maxlength-")) {
										maxCount = StringParseUtil.parseInt(type.replace("image/maxlength-", ""));
										if (maxCount <= 0) {
											maxCount = 1;
										}
									}
								}
							}
							openLimitedImagePicker(maxCount);
							return true;
						}
					}
					openImagePicker();
				}
				return true;
			}

		});

		// SDK games replace the page: the WebView is hidden, the game container, optional loading
		// background and mall entry are shown, then SUD binds and loads its game view while LUK
		// only binds.
		if (!isSudGame && !isLukGame) { // 通过 SDK 打开的游戏不加载网页
			loadPage();
		} else {
			webView.setVisibility(View.GONE);
			gameMallContainer.setVisibility(View.VISIBLE);
			if (StringUtils2.isNotEmpty(loadBackground)) {
				loadingImage.setVisibility(View.VISIBLE);
				ALAImageLoader.getInstance().loadImage(this, loadBackground, loadingImage, 0);
			}
			// Without mall data the entry is hidden; an empty mall name hides just the label, and
			// a tap routes the mall URL.
			if (gameMall == null) {
				gameMallView.setVisibility(View.GONE);
			} else {
				gameMallView.setVisibility(View.VISIBLE);
				ALAImageLoader.getInstance().loadImage(gameMallIcon.getContext(), gameMall.getImg(), gameMallIcon, 0);
				if (StringUtils2.isNotEmpty(gameMall.getName())) {
					gameMallName.setVisibility(View.VISIBLE);
					gameMallName.setText(gameMall.getName());
				} else {
					gameMallName.setVisibility(View.GONE);
				}
				gameMallView.setOnClickListener(v -> {
					ConfigResponseParser.handleUrl(gameMall.getUrl(), SetHelpActivity.this);
				});
			}
			if (isSudGame) {
				GameCallManager.getInstance()
						.bindSudGameView(this, gameMallContainer);
				GameCallManager.getInstance()
						.loadSudGame(this, gameRoomCode, sudMgid);
			} else {
				GameCallManager.getInstance()
						.bindGameView(gameMallContainer, gameRoomCode);
			}
		}
		// Debug builds log the WebView extension string.
		if (SdkConfig.debug) {
			String extension = webView.getX5WebViewExtensionString();
			Logger.debugTagged(className, "extension:" + extension);
		}
	}

	private void initTitle() {
		titleView = findViewById(R.id.common_title);
		// Full-screen pages hide the title bar and draw under a transparent status bar;
		// initFullStatusBar is a base-class field cleared before the translucent effect is
		// enabled.
		if (fullScreenWeb) {// 全屏 H5
			// 添加沉浸式状态栏
			initFullStatusBar = false;
			enableTranslucentStatusBarEffects();
			StatusBarUtils.setTransparent(this);
			setRootViewFitsSystemWindows(false);

			titleView.setVisibility(View.GONE);
		}
		titleView.getTv_title()
				.setVisibility(View.VISIBLE);
		titleView.getTv_title()
				.setText("");
		titleView.getIv_left()
				.setVisibility(View.VISIBLE);
		titleView.getIv_left()
				.setImageResource(R.drawable.ms_back_def);
		titleView.getIv_left()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						handleBack();
					}
				});
		// The close icon finishes at once. Its visibility also lets handleBack step back through
		// history, and only the default help page in loadPage makes it visible.
		titleView.getIv_left2()
				.setImageResource(com.luck.picture.lib.R.drawable.ms_top_close_icon_n);
		titleView.getIv_left2()
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	//打开支付 WebPage
	public void showPayPage(String url) {
		// The payment view stays hidden: progress shows until its dialog is dismissed, then the
		// main page reloads to pick up the new state.
		showProgress();
		payWebView = new PayWebView(this);
		payWebView.setVisibility(View.GONE);
		payWebView.loadPayUrl(url);
		payWebView.setLoadCall(new PayWebView.PayWebViewListener() {
			@Override
			public void onProgressComplete() {
			}

			@Override
			public void onDialogDismiss() {
				hideProgress();
				if (webView != null) {
					webView.reload();
				}
			}

			@Override
			public void onAppLaunched() {
				// Leaving for an external payment app is recorded, so openPendingUrl can continue
				// when the user returns.
				pendingOpenNext = true;
			}
		});
	}

	/**
	 * The page is asked first through showPop; a reply of "true" means it handled back itself.
	 * Otherwise, history plus a visible close icon steps back and anything else finishes. For
	 * example, a pageUrl page with history but a hidden close icon finishes the activity.
	 */
	public void handleBack() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("user", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The JSON is wrapped in single quotes, producing showPop('{"user":""}').
			final String call = "showPop('" + obj.toString() + "')";
			webView.evaluateJavascript(call, new ValueCallback2<String>() {
				@Override
				public void onReceiveValue(String retObj) {
					Logger.debugTagged(className, "onReceiveValue:" + retObj);
					if ("true".equals(retObj)) {
						return;
					}
					if (webView.canGoBack() && titleView.getIv_left2()
							.getVisibility() == View.VISIBLE) {
						webView.goBack();
					} else {
						finish();
					}
				}
			});
		} else {
			if (webView.canGoBack() && titleView.getIv_left2()
					.getVisibility() == View.VISIBLE) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	/**
	 * onCreate calls this after the game setup and before initViews, because loadPage reads these
	 * four fields.
	 */
	public void readIntentExtras() {
		Intent intent = getIntent();
		helpName = intent.getStringExtra("helpName");
		pageTitle = intent.getStringExtra("title");
		pageUrl = intent.getStringExtra("url");
		withdrawType = intent.getStringExtra("withdraw_type");
	}

	/**
	 * 重启游戏H5
	 */
	public void restartGame() {
		// A JS game is restarted through a script; then, for SDK games only, setGamePaused(true)
		// marks the player ready again.
		if (isGameWeb && null != jsInterface) {
			jsInterface.nativeCallWeb("ALSdk.gameRestart()");
		}
		setGamePaused(true);
	}

	/**
	 * 设置游戏是否暂停
	 */
	public void setGamePaused(boolean isPause) {
		// Has no effect on plain web pages or JS games.
		if (isSudGame || isLukGame) {
			GameCallManager.getInstance()
					.setReady(isPause);
		}
	}

	/**
	 * 隐藏系统导航栏，全面屏设备隐藏刘海区
	 */
	public void hideSystemUi() {
		// Immersive-sticky flags let a swipe bring the bars back only briefly. The window
		// FLAG_FULLSCREEN is added too, and from Android P content extends into the short-edge
		// cutout. Called on game start, restart and resume.
		if (getWindow() != null) {
			View decorView = getWindow().getDecorView();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// 隐藏系统导航栏和状态栏
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 全面屏隐藏刘海区
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(lp);
			}
		}
	}

	public void loadUrl(String url) {
		// Every main-page request carries the user agent twice, plus the stored user id and token
		// read from preferences at call time.
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("User-Agent", HttpClient.getUserAgent());
		extraHeaders.put("X-API-UA", HttpClient.getUserAgent());
		extraHeaders.put("X-API-USERID",
				SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
		extraHeaders.put("X-API-TOKEN",
				SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("token"));
		// A blank URL is replaced by "".
		webView.loadUrl(StringParseUtil.isBlank(url) ? "" : url, extraHeaders);
	}

	public void bindWebClient() {
		// loadPage calls this after each load, so every retry installs a fresh client.
		webViewClient = new GameWebClient(webView);
		webView.setRensaVioWebViewClient(webViewClient);
	}

	class GameWebClient extends RensaVioWebViewClient {

		public GameWebClient(RensaVioWebView webView) {

		}

		@Override
		public void onReceivedError(View webView, WebRequestInfo errorRequest, WebCallbackBase errorCallback) {
			// The error view appears only when showErrorWeb is on; loadPage turns it off for the
			// default help page.
			if (showErrorWeb) {
				SetHelpActivity.this.webView.setVisibility(View.GONE);
				retryButton.setVisibility(View.VISIBLE);
				errorHintView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(View webView, WebRequestInfo request) {
			// Checks run in order: ad flag, app router, external payment schemes, payment pages,
			// own-host reload; anything left falls through to the default handling.
			String url = request.getUrl();
			if (!StringParseUtil.isBlank(url)) {
				if (url.startsWith("obdario://video_ad")) {
					Logger.debugTagged(className, "广告拉起,这可以预留做别的处理");
				} else {
					// Any URL other than the video-ad scheme clears the ad-loading flag.
					RewardAdManager.loadingAd = false;
				}

				// Once the router accepts a URL, none of the later checks run.
				if (ConfigResponseParser.handleUrl(url, SetHelpActivity.this)) {// 由外界层路由控制
					return true;
				}

				// These schemes need the matching app; when it is missing, startActivity throws
				// and a dialog tells the user which app to install.
				if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					} catch (Exception e) {
						e.printStackTrace();
						CustomObdarioDialogs dialogs = new CustomObdarioDialogs(SetHelpActivity.this);
						dialogs.setTitle("温馨提示");
						if (url.startsWith("alipays://")) {
							dialogs.setContentText("未安装支付宝，请安装后重试。");
						} else {
							dialogs.setContentText("未安装微信，请安装后重试。");
						}
						dialogs.setCancelable(true);
						dialogs.setButtonText("确认", null, null);
						dialogs.setDialogType(DialogEnum.DialogType.ok, (pick, dialog, editContent, data) -> {
						});
						dialogs.show();
						return true;
					}
				}

				// Every URL that gets this far drops the previous payment view, so at most one
				// exists.
				releasePayWebView();
				// Payment URLs open in the hidden PayWebView, and the main page stays where it is.
				if (url.contains("trade_present.php")) {
					showPayPage(url);
					return true;
				}
				if (url.contains("https://wx.tenpay.com")) {
					showPayPage(url);
					return true;
				}

				// Own-host pages are loaded again through loadUrl so they carry the auth headers;
				// the right title button is hidden for the new page. The default result below is
				// still returned.
				if (SetHelpActivity.this.webView != null && SetHelpFragment.isOwnHost(url)) {
					titleView.getTv_right().setVisibility(View.INVISIBLE);
					loadUrl(url);
					SetHelpActivity.this.webView.requestFocus();
				}
			}
			return super.shouldOverrideUrlLoading(webView, request);
		}
	}

	public void loadPage() {
		webView.setVisibility(View.VISIBLE);
		// A fixed helpName picks a page on ApiRequests.getBaseDomain(), some with the user id
		// appended. For example, "income" with withdraw_type "2" loads
		// withdraw_cash.php?userid=<id>&type=2. An unknown helpName loads nothing, but the JS
		// interface and client are still attached.
		if (!StringParseUtil.isEmpty(helpName)) {
			if (helpName.equals("agree")) {
				titleView.getTv_title()
						.setText("星语协议");
				loadUrl("https://user." + ApiRequests.getBaseDomain() + "/policy.php");
			} else if (helpName.equals("good")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=flowers");
			} else if (helpName.equals("tuhao")) {
				loadUrl(ApplicationBase.getCurrentUserInfo()
						.getRichinfo_url());
			} else if (helpName.equals("star")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=star#star");
			} else if (helpName.equals("voice_value")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=voice_value#voice_value");
			} else if (helpName.equals("charm")) {
				loadUrl(ApplicationBase.getCurrentUserInfo()
						.getCharminfo_url());
			} else if (helpName.equals("express")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=experience#experience");
			} else if (helpName.equals("PointsMall")) {
				titleView.getTv_title()
						.setText("积分兑换");
				loadUrl("https://mall." + ApiRequests.getBaseDomain() + "/index.php?userid=" +
						ApplicationBase.getCurrentLoginInfo()
								.getUserid());
			} else if (helpName.equals("GoldList")) {
				titleView.getTv_title()
						.setText("金币清单");
				loadUrl("https://payment." + ApiRequests.getBaseDomain() + "/credit_list.php?type=goldcoin");
			} else if (helpName.equals("PointList")) {
				titleView.getTv_title()
						.setText("积分清单");
				loadUrl("https://payment." + ApiRequests.getBaseDomain() + "/credit_list.php?type=jifen");
			} else if (helpName.equals("guild")) {
				loadUrl("https://live." + ApiRequests.getBaseDomain() + "/myguild.php");
			} else if (helpName.equals("exchange_jifen")) {
				loadUrl("https://mall." + ApiRequests.getBaseDomain() + "/index.php?userid=" +
						ApplicationBase.getCurrentLoginInfo()
								.getUserid());
			} else if (helpName.equals("exchange_gold")) {
				loadUrl("https://mall." + ApiRequests.getBaseDomain() + "/exchange_gold.php?userid=" +
						ApplicationBase.getCurrentLoginInfo()
								.getUserid());
			} else if (helpName.equals("income")) {
				webView.keepSize();
				loadUrl("https://mall." + ApiRequests.getBaseDomain() + "/withdraw_cash.php?userid=" +
						ApplicationBase.getCurrentLoginInfo()
								.getUserid() + "&type=" + withdrawType);
			} else if (helpName.equals("mycredit")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=mycredit#mycredit");
			} else if (helpName.equals("callcharge")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=callcharge#callcharge");
			} else if (helpName.equals("weibo")) {
				titleView.getTv_title()
						.setText("微博分享");
				loadUrl(ApiRequests.getShareUrl());
			} else if (helpName.equals("watch")) {
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php?act=watch#watch");
			} else if (helpName.equals("makemoneystrategy")) {
				titleView.getTv_title()
						.setText("赚钱攻略");
				loadUrl("http://m." + DeviceHelper.getWebsiteUrl() + "/guide/");
			} else if ("starlight".equals(helpName)) {
				loadUrl(ApplicationBase.getCurrentUserInfo()
						.getXingguang_url());
			} else if ("points_mall".equals(helpName)) {
				loadUrl("http://m." + DeviceHelper.getWebsiteUrl() + "/points_mall/index.php");
			}
		} else {
			if (!StringParseUtil.isBlank(pageTitle)) {
				titleView.getTv_title()
						.setText(pageTitle);
			} else {
				titleView.getTv_title()
						.setText("");
			}
			// With no URL the default help page loads, the close icon is shown, and load errors no
			// longer swap in the retry view.
			if (!StringParseUtil.isBlank(pageUrl)) {
				loadUrl(pageUrl);
			} else {
				titleView.getIv_left2()
						.setVisibility(View.VISIBLE);
				loadUrl("https://setting." + ApiRequests.getBaseDomain() + "/help.php");
				showErrorWeb = false;
			}
		}
		// The page reaches gameCallback through the name "android"; each call to loadPage creates
		// a new interface object.
		jsInterface = new JsAndroidInterface(webView, gameCallback);
		webView.addJavascriptInterface(jsInterface, "android");
		bindWebClient();
	}

	/** The page's JS callback; the gift-send callback reaches the activity through it. */
	abstract class H5GiftSender implements JsCallback {
		/**
		 * Exposes the outer activity to helpers that receive only this callback object.
		 */
		final SetHelpActivity activity = SetHelpActivity.this;
	}

	/**
	 * Calls come from page scripts through JsAndroidInterface. Most handlers post their work with
	 * runOnUiThread because bridge calls may arrive off the main thread.
	 */
	private JsCallback gameCallback = new H5GiftSender() {
		@Override
		public void onInsufficientBalance() {
			runOnUiThread(() -> {
				CommonUtils.openRechargePage(SetHelpActivity.this);
			});
		}

		@Override
		public void onSudGamePay(String shareJson) {
		}

		@Override
		public void onOpenTreeMall(String data) {
			// "1" marks the love-tree mall open and anything else closed; onBackPressed uses the
			// flag to close the mall instead of the screen.
			if ("1".equals(data)) {
				loveTreeMallOpen = true;
			} else {
				loveTreeMallOpen = false;
			}
		}

		@Override
		public void onGameJoinComplete() {
			runOnUiThread(() -> {
				if (isGameWeb) {
					onGameStarted();
				}
			});
		}

		@Override
		public void onPlayGiftAnimation(String giftJson) {
			H5GiftBean gift = new GsonParser().parse(giftJson, H5GiftBean.class);
			if (gift == null) {
				return;
			}
			// A gift needs an id and a count above zero; otherwise nothing is sent.
			if (StringUtils2.isEmpty(gift.getGiftId()) || StringParseUtil.parseInt(gift.getGiftCount()) <= 0) {
				return;
			}
			runOnUiThread(() -> {
				// `this` inside the lambda is this callback object, not the activity;
				// GiftSendCallback reaches the activity through its activity field.
				new GiftResultTask(gift.getGiftId(), new GiftSendCallback(this, gift)).executeTask();
			});
		}

		@Override
		public void onInitMusicSwitch() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only a stored "0" is pushed to the page here, turning music off; onResume
					// sends "1" for any other stored value.
					String play = PreferenceManager2.getInstance()
							.getString("common_KEY_LOVE_TREE_PLAY", "");
					if (StringUtils2.isNotEmpty(play)) {
						if (null != jsInterface) {
							if ("0".equals(play)) {
								jsInterface.nativeCallWeb("musicSwitch", play);
							}
						}
					}
				}
			});
		}

		@Override
		public void onPermitEnd() {

		}

		@Override
		public void onGoTagFinishPage(String url) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The URL is routed if present, and the screen closes either way.
					if (StringUtils2.isNotEmpty(url)) {
						ConfigResponseParser.handleUrl(url, SetHelpActivity.this);
					}
					finish();
				}
			});
		}

		@Override
		public void onVerifyError() {

		}

		@Override
		public void onSendMessage(String eventMsg) {
			runOnUiThread(() -> {// 发送自定义消息
				try {
					// Expects {"msgtype":"loveTree","body":{...}}; other types are ignored, and
					// malformed input is reported together with the raw message.
					JSONObject json_data = new JSONObject(eventMsg);
					String type = json_data.getString("msgtype");
					if ("loveTree".equals(type)) {
						JSONObject body = json_data.getJSONObject("body");
						GsonParser parser = new GsonParser();
						LoveTreeEntity loveTreeEntity = parser.parse(body.toString(), LoveTreeEntity.class);
						ChatModuleManager.getInstance()
								.sendLoveTreeMessage(loveTreeEntity.getFriendid(), loveTreeEntity);
					}
				} catch (Exception e) {
					BuglyHelper.reportCaught("sendMessage消息格式异常:" + eventMsg + "【异常:】" + e.getMessage());
				}
			});
		}

		@Override
		public void onShowLoveTreeShareDialog(String shareJson) {
			// The flag is set before posting and cleared after the capture, so requests that
			// arrive while a capture is queued are dropped. A failed snapshot shows no dialog.
			if (screenShareBusy) {
				return;
			}
			screenShareBusy = true;
			runOnUiThread(() -> {
				File screenImageFile = ViewSnapshotUtils.captureViewToFile(webView, SetHelpActivity.this);
				if (screenImageFile != null && screenImageFile.exists()) {
					showScreenShareDialog(shareJson, screenImageFile.getAbsolutePath());
				}
				screenShareBusy = false;
			});
		}

		@Override
		public void onLoveTreeMusicSwitch(String musicSwitch) {
			// Persists the switch that onInitMusicSwitch and onResume read.
			runOnUiThread(() -> PreferenceManager2.getInstance()
					.putString("common_KEY_LOVE_TREE_PLAY", musicSwitch));
		}

		@Override
		public void onGameRestartComplete() {
			runOnUiThread(() -> {
				// A restart clears the previous result and hides the system bars again.
				if (null != resultDialog && resultDialog.isShowing()) {
					resultDialog.dismiss();
					resultDialog = null;
				}
				hideSystemUi();
			});
		}

		@Override
		public void finish() {
			// Goes through the activity's own finish, so game invites are still handled.
			runOnUiThread(() -> SetHelpActivity.this.finish());
		}

		@Override
		public void onVerifySuccess(String message) {

		}

		@Override
		public void onGameToastMessage(String message) {
			if (StringUtils2.isNotEmpty(message)) {
				ToastUtils.show(message);
			}
		}

		@Override
		public void onPermitStart() {

		}
	};

	public void openImagePicker() {
		// The pickers report back through onActivityResult, which hands the files to
		// fileChooserCallback.
		PictureSelectorHelper.openPickerWithFlags(this, true, false);
	}

	public void openLimitedImagePicker(int limit) {
		PictureSelectorHelper.openPickerWithSpan(this, true, false, limit, true, 4);
	}

	public void openVideoPicker() {
		PictureSelectorHelper.openCameraVideo(this);
	}

	@Override
	public void finish() {
		// Every exit path for a game page (close button, page script, pending URL) passes here, so
		// the invite for this room and message is always handled before closing.
		if (isGameWeb || isSudGame || isLukGame) {
			GameCallManager.getInstance()
					.handleGameInviteMessage(gameRoomCode, gameMsgId);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful picker result fills the chooser; every other result cancels a pending
		// chooser with null.
		if (Activity.RESULT_OK == resultCode && PictureConfig.CHOOSE_REQUEST == requestCode) {
			List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
			if (CollectionUtils.isEmpty(localMedia)) {
				return;
			}
			Uri[] uris = new Uri[localMedia.size()];
			for (int i = 0; i < localMedia.size(); i++) {
				String compressPath = localMedia.get(i)
						.getPath();
				// The picker's path for a video may hold '#'-separated parts, and the third is
				// used: "a#b#/sdcard/v.mp4" gives "/sdcard/v.mp4".
				if (PictureMimeType.ofVideo() == localMedia.get(i)
						.getMimeType()) {
					if (StringUtils2.isNotEmpty(compressPath)) {
						String[] split = compressPath.split("#");
						if (split.length > 2) {
							compressPath = split[2];
						}
					}
				}
				Uri uri = Uri.fromFile(new File(compressPath));
				uris[i] = uri;
			}
			// A successful picker result returns here, so the share callback below only sees other
			// results.
			if (fileChooserCallback != null) {
				fileChooserCallback.onReceiveValue(uris);
			}
			fileChooserCallback = null;
			return;
		} else {
			if (fileChooserCallback != null) {
				fileChooserCallback.onReceiveValue(null);
				fileChooserCallback = null;
			}
		}
		// QQ分享后回调
		Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.qqFriendListener);
	}

	public void handleShare(ShareEntity shareEntity) {

	}

	@Override
	public void onBackPressed() {
		// Game pages ignore the back button; they leave only through the close button.
		if (isGameWeb || isSudGame || isLukGame) {
			return;
		}
		// An open love-tree mall is closed inside the page instead of leaving the screen.
		if (loveTreeMallOpen && null != jsInterface) {
			jsInterface.nativeCallWeb("closeTreeMall()");
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// agreementShown is a base-class field, cleared before super.onCreate when the agreement
		// preference is unset.
		if (!PreferenceUtils.getBoolean("agreement_dialog_show", false)) {
			agreementShown = false;
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_layout_help_view);

		// Flags are read first, because initTitle needs fullScreenWeb and the game setup below
		// needs the game flags.
		this.fullScreenWeb = getIntent().getBooleanExtra("common_key_full_screen_web", false);
		this.showErrorWeb = getIntent().getBooleanExtra("common_key_show_error_web", true);
		this.keepSizeWeb = getIntent().getBooleanExtra("common_key_keep_size_web", false);
		this.isGameWeb = getIntent().getBooleanExtra("common_key_is_game_web", false);
		this.isSudGame = getIntent().getBooleanExtra("common_key_is_game_sud_web", false);
		this.isLukGame = getIntent().getBooleanExtra("common_key_is_game_luk_web", false);
		this.webType = getIntent().getIntExtra("common_key_web_type", -1);
		this.goBackWeb = getIntent().getBooleanExtra("common_key_web_goback", false);

		initTitle();

		SetHelpActivity.activityInstance = this;
		if (isSudGame) {
			String gameJoinConfig = getIntent().getStringExtra("common_key_game_join_config");
			if (StringUtils2.isNotEmpty(gameJoinConfig)) {
				GsonParser parser = new GsonParser();
				SudGameJoinConfig.DataBean bean = parser.parse(gameJoinConfig, SudGameJoinConfig.DataBean.class);
				if (bean != null) {
					sudMgid = bean.getSud_mgid();
					sudCode = bean.getCode();
					gameConfigJson = parser.toJsonString(bean.getConfig_json());
					gameMall = bean.getGame_mall();
					loadBackground = bean.getLoad_background();
					sudSizeConfig = bean.getSize_json();
				}
			}
			// Without an mgid the SUD path is abandoned, and the screen loads as a web page unless
			// isGameWeb is also set.
			if (StringUtils2.isEmpty(sudMgid)) {
				isSudGame = false;
			}
			if (StringUtils2.isEmpty(gameConfigJson)) {
				gameConfigJson = "{}";
			}
		} else if (isLukGame) {
			String gameJoinConfig = getIntent().getStringExtra("common_key_game_join_config");
			if (StringUtils2.isNotEmpty(gameJoinConfig)) {
				GsonParser parser = new GsonParser();
				SudGameJoinConfig.DataBean bean = parser.parse(gameJoinConfig, SudGameJoinConfig.DataBean.class);
				if (bean != null) {
					gameConfigJson = parser.toJsonString(bean.getConfig_json());
					lukGameId = bean.getLuk_game_id();
					lukGameUrl = bean.getLuk_game_url();
					lukGameProduct = bean.getLuk_game_product();
					gameMall = bean.getGame_mall();
					loadBackground = bean.getLoad_background();
				}
			}
			// Without a game id the LUK path is abandoned in the same way.
			if (StringUtils2.isEmpty(lukGameId)) {
				isLukGame = false;
			}
		}
		// Every game page records its room and invite data, hands the intent to GameCallManager,
		// clears notifications and keeps the screen on.
		if (isGameWeb || isSudGame || isLukGame) {
			gameRoomCode = StringUtils2.nullToEmpty(getIntent().getStringExtra("common_key_game_room_code"));
			ApplicationBase.userIdCache = gameRoomCode;
			gameMsgId = getIntent().getStringExtra("common_key_game_msg_id");
			gameType = getIntent().getStringExtra("common_key_game_type");
			gameComeFrom = getIntent().getStringExtra("common_key_game_comefrom");
			gameRoomId = getIntent().getStringExtra("common_key_game_roomid");
			GameCallManager.getInstance()
					.initFromIntent(getIntent());
			NotificationHelper.getNotificationManager(ApplicationBase.instance).cancelAll();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// JS games on Android O and above prefer a display mode whose refresh rate lies
			// strictly between 59 and 61. The last match wins; modes of 60, 90 and 120 Hz select
			// 60.
			if (isGameWeb && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Display disp = getWindowManager().getDefaultDisplay();
				final Display.Mode[] modes = disp.getSupportedModes();
				if (CollectionUtils.isNotEmpty(modes)) {
					Display.Mode maxMode = null;
					for (Display.Mode mode : modes) {
						// 设置成60帧
						if (59 < mode.getRefreshRate() && mode.getRefreshRate() < 61) {
							maxMode = mode;
						}
					}
					if (maxMode != null) {
						WindowManager.LayoutParams params = getWindow().getAttributes();
						params.preferredDisplayModeId = maxMode.getModeId();
						getWindow().setAttributes(params);
					}
				}
			}
			keepSizeWeb = true;
			if (isSudGame) {
				hideSystemUi();
				// Only order creation, add-item taps, UI config and UI reset are acted on; UI
				// reset counts as the game starting and clears any result dialog.
				GameCallManager.getInstance()
						.initSudGame(gameConfigJson,
								sudCode,
								sudSizeConfig,
								false,
								new GameStateListener() {
									@Override
									public void onGameState(SudGIPMGState.MGCommonGameState MGCommonGameLifecycle) {

									}

									@Override
									public void onSelfClickPlayerIcon(SudGIPMGState.MGCommonSelfClickGamePlayerIcon MGCommonSelfClickGamePlayerIcon) {

									}

									@Override
									public void onSelfClickJoinBtn(SudGIPMGState.MGCommonSelfClickJoinBtn MGCommonSelfClickJoinBtn) {

									}

									@Override
									public void onGameSettle(SudGIPMGState.MGCommonGameSettle MGCommonGameSettle) {

									}

									@Override
									public void onGameCreateOrder(SudGIPMGState.MGCommonGameCreateOrder MGCommonGameCreateOrder) {
										GameCallManager.getInstance()
												.createOrder(SetHelpActivity.this,
														MGCommonGameCreateOrder,
														gameRoomCode,
														"");
									}

									@Override
									public void onAddItemBtn(SudGIPMGState.MGCommonAddItemBtn MGCommonAddItemBtn) {
										GameCallManager.getInstance()
												.onAddItemClick(SetHelpActivity.this,
														MGCommonAddItemBtn.cmd,
														gameRoomCode,
														"");
									}

									@Override
									public void onGameUiConfig(SudGIPMGState.MGCommonGameUiCustomConfig MGCommonGameUiCustomConfig) {
										GameCallManager.getInstance()
												.notifyAppState("app_common_game_ui_custom_config", GameLauncher.userGameProps);
									}

									@Override
									public void onKeyWordToHit(SudGIPMGState.MGCommonKeyWordToHit KeyWordToHit) {

									}

									@Override
									public void onGameUiReset() {
										SetHelpActivity.this.onGameStarted();
										if (null != resultDialog) {
											resultDialog.dismiss();
											resultDialog = null;
										}
									}
								});
			} else if (isLukGame) {
				hideSystemUi();
				// Product "1" selects one environment flag, and a non-numeric game id becomes 0.
				GameCallManager.getInstance()
						.initLukGame(gameConfigJson,
								"1".equals(lukGameProduct),
								StringUtil2.parseIntOrZero(lukGameId),
								lukGameUrl,
								false,
								new GameEventCallback() {
									@Override
									public boolean onPreJoinGame(String gameRoomId, int gameUserNum) {
										// Joining is never refused.
										return true;
									}

									@Override
									public void onGameInit() {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												onGameStarted();
											}
										});
									}

									@Override
									public void onGamePrepare(String gameRoomId) {

									}

									@Override
									public void onCancelPrepare(String gameRoomId) {

									}

									@Override
									public void onPlayerStateChangeState(String gameRoomId, String userId, String status) {

									}

									@Override
									public void onGameStateChangeState(String gameRoomId, String status) {
										try {
											// Game state arrives with the key
											// "cf_game_call_game_state" in gameRoomId and JSON in
											// status; gameState "1" or "2" closes the result
											// dialog. JSON errors are ignored.
											if ("cf_game_call_game_state".equals(gameRoomId)) {
												//游戏结束关掉dialog弹窗
												if (StringUtils2.isNotEmpty(status)) {
													JSONObject data = new JSONObject(status);
													String gameState = data.optString("gameState");
													runOnUiThread(() -> {
														if ("2".equals(gameState) || "1".equals(gameState)) {
															if (null != resultDialog) {
																resultDialog.dismiss();
																resultDialog = null;
															}
														}
													});
												}
											}
										} catch (Exception e) {

										}
									}

									@Override
									public void onGameOver() {

									}
								});
			}
		}
		readIntentExtras();
		initViews();
		subscribeEvents();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// In a game, the foreground flag is cleared, and SUD calls startGameSession on pause and
		// stopGameSession on resume.
		if (isGameWeb || isSudGame || isLukGame) {
			ApplicationBase.isGameForeground = false;
			if (isSudGame) {
				GameCallManager.getInstance().startGameSession();
			}
		}
		if (null == webView) {
			return;
		}
		if (null != jsInterface) {
			// 暂停背景音乐
			jsInterface.nativeCallWeb("musicSwitch", "0");
			if (isGameWeb) {
				jsInterface.nativeCallWeb("ALSdk.gameOnPause()");
			}
		}
		try {// 需要判断是否销毁
			// webView.onPause is wrapped in try because the view may already be torn down.
			webView.onPause();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Ad flags are reset on every return to this screen.
		AdManager.adAllowed = false;
		RewardAdManager.loadingAd = false;
		Logger.errorTagged(className, "onResume");
		if (isGameWeb || isSudGame || isLukGame) {
			ApplicationBase.isInGame = true;
			ApplicationBase.isGameForeground = true;
			if (gameStarted) {
				hideSystemUi();
			}
			if (isSudGame) {
				GameCallManager.getInstance().stopGameSession();
			}
		}

		// 处理需要打开的界面
		openPendingUrl();

		if (null == webView) {
			return;
		}
		if (null != jsInterface) {
			// 恢复背景音乐
			if (!"0".equals(PreferenceManager2.getInstance().getString("common_KEY_LOVE_TREE_PLAY", ""))) {
				jsInterface.nativeCallWeb("musicSwitch", "1");
			}
			if (isGameWeb) {
				jsInterface.nativeCallWeb("ALSdk.gameOnResume()");
			}
		}
		try {// 需要判断是否销毁
			webView.onResume();
		} catch (Exception e) {
		}
	}

}
