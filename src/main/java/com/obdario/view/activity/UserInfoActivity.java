/*
 * Shows a user's profile screen, either another user's (when the launch intent carries a nonzero
 * "userid") or the signed-in user's own. onCreate binds the views and wires them to the helper
 * listener objects. onResume picks the user and mode, starts request tasks with codes 0 and 5
 * through requestCallback, and shows any cached album at once. Results come back through the
 * callbacks and handler, which drive public methods such as showUserInfo, refreshAlbum and
 * postMessage. Album images are then fetched one at a time from albumCacheTemp by
 * loadNextAlbumImage. Most dialog helpers reuse the dialog field created in onCreate, so onCreate
 * must run before them.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.control.listener.ActionListener;
import com.obdario.control.task.RequestCallback;
import com.obdario.control.task.RequestParams;
import com.obdario.control.task.RequestTask;
import com.obdario.control.dialog.AlertDialog;
import com.obdario.control.init.AppConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.DownloadManager;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.MediaManager.FileType;
import com.obdario.control.tools.MediaManager.MediaModel;
import com.obdario.control.util.LruCache;
import com.rensavio.android.sdk.utils.StringUtils;
import com.obdario.control.util.SystemEnum.DialogType;
import com.obdario.control.util.SystemEnum.DialogsIco;
import com.obdario.model.cache.AlbumCacheReader;
import com.obdario.model.cache.AvatarPathHelper;
import com.obdario.model.entity.MyUsersInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.AudioDownloadTask;
import com.obdario.model.net.NetworkSpeedMonitor;
import com.obdario.network.api.NetworkUtils;
import com.obdario.model.net.entry.AlbumRequest;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.view.BaseActivity;
import com.obdario.view.custom.Call_Layout;
import com.obdario.view.custom.gallery.AlbumAdapter;
import com.obdario.view.custom.gallery.MyFashGallery;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.obdario.view.custom.scrollview.ScrollViewListener;
import com.milenex.manager.SessionManager;

public class UserInfoActivity extends BaseActivity implements ScrollViewListener {

	ProgressBar experienceProgressBar;
	MyScrollViewForPath scrollView;
	ImageView backgroundIcon,sexIcon,masterIcon,attentionIcon, signatureIcon;
	Button leftButton,rightButton;
	private Button beginCallButton;
	TextView titleText,ageText,constellationText,levelText,experienceText,charmText,praiseText,fansText,goodPraiseText,photoNumText,attentionText;
	LinearLayout photoLayout,goodsLayout,fansLayout,praiseLayout,charmLayout,photosAddLayout,beginCallLayout,viewAllLayout,editNoteNameLayout,myLevelLayout;
	LinearLayout reportLayout,reportHarassLayout,reportPornographicLayout,reportSexLayout,reportOtherLayout,reportDismissLayout,friendOperationLayout,friendReportLayout,defriendLayout,dismissLayout,attentionLayout;
	ImageButton voiceIntroButton;
	SeekBar voiceRecordSeekBar;
	EditText signatureEdit;
	Call_Layout callLayout;
	//photo
	MyFashGallery albumGallery;
	/**
	 * Album entries being displayed; applyAlbumCache clears and refills it, and refreshAlbum
	 * clears it when the server returns no albums.
	 */
	public LruCache<Long, NetWorkImageInfoBase> albumCache = new LruCache<Long, NetWorkImageInfoBase>(18);
	/**
	 * Entries still waiting for an image download; stays null until applyAlbumCache first runs,
	 * and loadNextAlbumImage removes each entry once its task has started.
	 */
	public LruCache<Long, NetWorkImageInfoBase> albumCacheTemp = null;
	AlbumAdapter albumAdapter;
	/**
	 * refreshAlbum replaces a value of zero or less with the gallery's visible count, and cuts it
	 * to 1 when not on WIFI with a speed level below 3.
	 */
	public int pageSize = 3;
	Button okButton,cancelButton;
	EditText customReasonEdit;
	private View reportDialogView;
	Boolean isLoading = false;
	AlertDialog dialog;
	UserInfoHelper userInfoHelper;

	boolean albumLoaded = false;


	SessionManager sessionManager = new SessionManager();
	/** 用户userId**/
	long userId = 0;
	/**1：查看他人的信息<br/>
	 * 	2：查看自己的信息
	 */
	int userStatus = 0;
	boolean isBlocked = false;
	/**
	 * The intent onResume reads "userid" from; onNewIntent replaces it so the next onResume shows
	 * the newly requested user.
	 */
	Intent launchIntent;

	/**
	 * One listener shared by most clickable views; the report-reason layouts use
	 * reportClickListener instead.
	 */
	View.OnClickListener clickListener = new UserInfoClickListener(this);
	public static ActionListener sharedRequest;
	/** 请求方式回调**/
	RequestCallback requestCallback = new UserInfoRequestCallback(this);
	int selectedIndex = 0;
	MyUsersInfo userInfo;
	String content = "";

	/** 举报点击函数*/
	View.OnClickListener reportClickListener = new ReportClickListener(this);
	/**
	 * UserInfoActivity的Handler处理类
	 */
	Handler handler = new UserInfoHandler(this);

	/**
	 * Passed as both callbacks of every album-image task started by loadNextAlbumImage.
	 */
	RequestCallback albumCallback = new AlbumImageCallback(this);

	/**
	 * Receives the background-image download that showUserInfo starts when no local copy exists.
	 */
	RequestCallback avatarCallback = new AvatarCallback(this);

	/**
	 * 播放声音：网络地址先下载，本地文件直接通知handler
	 * @param soundName 声音名称
	 * @param handler 接收结果的handler
	 */ 
	public static void playVoice(String soundName,Handler handler) {
		
		// The target path is built from the file name in both branches, so a downloaded sound and
		// an existing local one resolve to the same Customize/Sound location.
		String soundFilePath = MediaManager.getFileName(soundName);
		soundFilePath = MediaManager.getFilePath(MediaModel.Customize, FileType.Sound,
				soundFilePath, true);

		// soundName must not be null, because startsWith is called on it; names starting with
		// "http" (which also covers "https") are saved to soundFilePath by AudioDownloadTask, and
		// anything else gets message 2023 carrying the local path.
		if (soundName.startsWith("http")) {
			AudioDownloadTask task = new AudioDownloadTask(DownloadManager.context, handler);
			task.setUrl(soundName);
			task.setSavePath(soundFilePath);

			task.start();
		} else {
			Message localMessage = Message.obtain();
			localMessage.what = 2023;
			localMessage.obj = soundFilePath;
			handler.sendMessage(localMessage);
		}
	}

	/**
	 * Builds a new Call_Layout on every call, so the instance from onCreate or a previous intent
	 * is dropped; the call view is set up and sent "0" only when the "from" extra equals 1, and a
	 * missing extra counts as 0.
	 */
	private void initCallLayout(Intent intent) {
		callLayout = new Call_Layout(this);//初始化Call_Layout
		int isGoCallActivity = intent.getIntExtra("from", 0);
		if (1 == isGoCallActivity) {
			callLayout.setVisibility(View.VISIBLE);
			callLayout.initCall(intent);
			callLayout.showCallView();
			callLayout.sendMessage("0");
		}
	}

	/**
	 * 下载待加载影集中的第一张图片
	 */
	static void loadNextAlbumImage(UserInfoActivity activity) {
		// Starts at most one download per call, so albumCallback or another caller has to call
		// again to continue through the queue.
		if (activity.albumCacheTemp != null && activity.albumCacheTemp.size() > 0) {
			NetWorkImageInfoBase base = activity.albumCacheTemp.getAt(0);
			if (base != null) {
				RequestTask task = new RequestTask();
				task.setParams(new RequestParams(base));
				task.setCallbacks(activity.albumCallback, activity.albumCallback);
				task.start();
				// The entry is removed by its m_id after its task starts, so the next call picks
				// another one; if getAt(0) returns the entry with m_id 5, key 5 is removed and is
				// not fetched twice.
				if (activity.albumCacheTemp != null && activity.albumCacheTemp.containsKey(Long.valueOf(base.m_id))) {
					activity.albumCacheTemp.remove(Long.valueOf(base.m_id));
				}
			}
		}
	}

	/**
	 * 刷新影集数据
	 */
	final void refreshAlbum() {
		// requestAlbum returns a pair: getFirst is a Boolean success flag and getSecond the album
		// cache for this user.
		try {
			RequestParams params = AlbumRequest.requestAlbum(String.valueOf(userId));
			// On a false flag the displayed album stays unchanged, but the paging step below still
			// runs.
			if ((Boolean) params.getFirst()) {
				LruCache<Long, UserAlbumInfo> albumCache = (LruCache<Long, UserAlbumInfo>) params
						.getSecond();
				// 更新内存中的影集数据
				if (albumCache != null && albumCache.size() > 0) {
					if (albumCache != null && albumCache.size() > 0) {
						for (Object albumInfo : albumCache.values()) {
						}
					}
					// applyAlbumCache copies the entries into the field caches and then empties
					// the response cache.
					applyAlbumCache(albumCache);
				} else {
					// An empty response also empties the displayed album and still sends message
					// 10, the same code applyAlbumCache sends.
					this.albumCache.clear();
					handler.sendEmptyMessage(10);
				}
			}
			try {
				// Outside the if block, albumCache names the field again, not the response's
				// local, so num counts the entries currently displayed.
				int num = albumCache.size();
				// Example: pageSize 3 on a mobile network with speed level 2 becomes 1; a pageSize
				// of 0 takes the gallery's visible count whatever the network.
				if (pageSize <= 0) {
					pageSize = albumGallery.getVisibleCount();
				} else if (!NetworkUtils.isWifi()
						&& NetworkSpeedMonitor.getSpeedLevel() < 3) {
					this.pageSize = 1;
				}
				int count = this.pageSize;
				for (int i = 0; i < count; i++) {
					if (i < num) {
						albumCache.getAt(i);
					}
				}
				// Message 16 is sent after paging; a failure in this inner block is logged on its
				// own without skipping the album update above.
				handler.sendEmptyMessage(16);
			} catch (Exception e) {
				AppLogs.logException(e);
			}
		} catch (Exception e1) {
			AppLogs.logException(e1);
		}
	}

	/**
	 * Entries come from a copy of cache and cache itself is cleared last, so the caller's cache,
	 * including the one onResume reads from AlbumCacheReader, ends empty.
	 */
	private void applyAlbumCache(LruCache<Long, UserAlbumInfo> cache) {
		if (cache != null && cache.size() > 0) {
			LruCache threadAlbumCache = cache.copy();
			// Clearing first keeps entries of a previously shown user out of the display;
			// albumCacheTemp is not cleared, so pending entries from earlier calls remain queued.
			albumCache.clear();
			// 设置相册数据
			this.albumCache.putAll(threadAlbumCache);
			// 更新默认显示以及异步刷新的数据
			if (albumCacheTemp == null) {
				albumCacheTemp = new LruCache<Long, NetWorkImageInfoBase>(18);
			}
			albumCacheTemp.putAll(threadAlbumCache);
			handler.sendEmptyMessage(10);
			cache.clear();
		}
	}
	
	/**
	 * Wraps an id and object into a Message and queues it on handler, for code outside the
	 * activity that needs the handler's processing.
	 */
	public final void postMessage(int messageId, Object params) {
		Message msg = new Message();
		msg.what = messageId;
		msg.obj = params;
		handler.sendMessage(msg);
	}

	/**
	 * 显示用户的信息
	 * @param me 用户基本信息实体
	 */
	public final void showUserInfo(MyUsersInfo me) {
		// A null user leaves every view as it was.
		if (me != null) {
			// A non-empty remark name takes priority over the nickname in the title.
			if (StringUtils.isEmpty(me.getRemarkName())) {
				titleText.setText(me.getNickName());
			}else {
				titleText.setText(me.getRemarkName());
			}
			ageText.setText(me.getAge() + "岁" + " | ");
			constellationText.setText(me.getColletion());
			signatureEdit.setText(me.getSigntext());
			levelText.setText("Lv"+me.getLevel());
			charmText.setText(me.getCharm());
			praiseText.setText(me.getPraise());
			fansText.setText(me.getFollowers());
			goodPraiseText.setText(me.getAssess());
			experienceText.setText(me.getExperience()+"/"+me.getNextexperience());
			String fileUrl = me.getAvatar_large();
			// The background image is first looked up by the user's avatar key; a file there that
			// fails to decode is deleted, so the next call falls through to the URL lookup and
			// download.
			String dir = AvatarPathHelper.getAvatarKey(String.valueOf(me.getUserID()));
			String fullPathFileName = MediaManager.findFilePath(dir, true);
			if (fullPathFileName != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 1;
				Bitmap bit = BitmapFactory.decodeFile(fullPathFileName, options);
				if (bit != null && !bit.isRecycled()) {
					backgroundIcon.setImageBitmap(bit);
				} else {
					MediaManager.deleteFile(dir);
				}
			} else {
				
				// Second lookup, by the file name taken from the large avatar URL.
				String localPath = StringUtils.isEmpty(fileUrl) ? null
						: MediaManager.findFilePath(MediaManager.getFileName(fileUrl), true);

				if (StringUtils.isEmpty(localPath)) {
					// 下载背景图片
					getLoadingDialog().setCancelable(true);
					getLoadingDialog().show();
					RequestTask task = new RequestTask();
					task.setCallbacks(avatarCallback,avatarCallback);
					task.setParams(new RequestParams(fileUrl,1));
					task.start();
				} else {
					Bitmap bm = BitmapFactory
							.decodeFile(localPath);
					backgroundIcon.setImageBitmap(bm);
				}       
           }
			if (StringUtils.isEmpty(me.getSignsound())) {
				voiceIntroButton.setBackgroundResource(R.drawable.personal_button_noplay);
				voiceIntroButton.setClickable(false);
			} else {
				voiceIntroButton.setBackgroundResource(R.drawable.personal_button_play);
				voiceIntroButton.setClickable(true);
			}

			// isfollowed must be numeric or parseInt throws; 1 alone shows the followed text, 0, 2
			// and 3 pick their own icons, and any other value falls back to the unfollow icon.
			int isfollow = Integer.parseInt(me.getIsfollowed());
			switch (isfollow) {
			case 0:
				attentionIcon.setBackgroundResource(R.drawable.img_unfollow);
				attentionText.setText("加关注");
				break;
			case 1:
				attentionIcon.setBackgroundResource(R.drawable.img_follow_eachother);
				attentionText.setText("已关注");
				break;
			case 2:
				attentionIcon.setBackgroundResource(R.drawable.img_follow_to_me);
				attentionText.setText("加关注");
				break;
			case 3:
				attentionIcon.setBackgroundResource(R.drawable.img_follow_to_he);
				attentionText.setText("加关注");
				break;
			default:
				attentionIcon.setBackgroundResource(R.drawable.img_unfollow);
				attentionText.setText("加关注");
				break;
			}
			
			// Progress is a whole percent: experience 30 of 120 gives 30*100/120 = 25; a next
			// value of 0 gives 0 instead of dividing by zero; int arithmetic overflows when
			// experience exceeds 21474836.
			int exp = Integer.parseInt(me.getExperience());
			int nexp = Integer.parseInt(me.getNextexperience());
			exp = nexp==0?0:exp*100/nexp;
			experienceProgressBar.setProgress(exp);
			// Sex 1 shows the man icon and every other number the woman icon.
			if(Integer.parseInt(me.getSex())==1){
				sexIcon.setBackgroundResource(R.drawable.personal_icon_man);
			}else{
				sexIcon.setBackgroundResource(R.drawable.personal_icon_woman);
			}
		}
	}
	

	/**
	 * The help name reaches SetHelpActivity as the "helpName" extra through openActivity.
	 */
	public final void openHelp(String helpName){
		Intent intent  = new Intent(UserInfoActivity.this,SetHelpActivity.class);
		intent.putExtra("helpName", helpName);
		openActivity(intent);
	}

	/**
	 * 加入黑名单操作
	 */
	public final void confirmBlock() {
		// Reuses the dialog field, so it shows whichever instance onCreate or showRechargeDialog
		// last stored; BlockConfirmListener acts on the answer.
		dialog.setTitle("温馨提示");
		dialog.setMessage("确定要拉黑TA？拉黑后你们将不会出现在对方的好友列表，也不能相互呼叫");
		dialog.setCancelable(true);//处理返回按钮
		dialog.setDialogType(DialogType.ok_cancel, new BlockConfirmListener(this));
		dialog.setDialogIcon(DialogsIco.None);
		dialog.show();
	}

	/**
	 * 呼叫人弹出费用 充值窗口
	 * @param msg
	 */
	public final void showRechargeDialog(String msg) {
		// Stores a new AlertDialog in the shared field, so later confirmBlock,
		// showVoiceSignatureTip and showReportDialog calls use this instance.
		dialog = new AlertDialog(this);
		dialog.setMessage(msg);
		dialog.setTitle("聊吧温馨提示");
		dialog.setDialogType(DialogType.ok_cancel, new RechargeConfirmListener(this));
		dialog.setButtonTexts("充值", "取消", "");
		dialog.show();
	}
	
	/***
	 * 提示录制语音签名
	 */
	public final void showVoiceSignatureTip(){
		// Same shared dialog as confirmBlock; VoiceSignatureTipListener handles the choice.
		dialog.setTitle("温馨提示");
		dialog.setMessage("去录制一段语音签名吧，让更多聊友感受你的声音魅力！");
		dialog.setCancelable(true);//处理返回按钮
		dialog.setDialogType(DialogType.ok_cancel, new VoiceSignatureTipListener(this));
		dialog.setDialogIcon(DialogsIco.None);
		dialog.show();
	}

	

	/** 发送请求类型3**/
	public final void requestType3(){
		// Each request method starts a task with a numeric RequestParams code and sends the result
		// to requestCallback; codes 0 and 5 come from onResume, 6 from handleBack and 7 from
		// requestCall.
		RequestTask task = new RequestTask();
		task.setParams(new RequestParams(3));
		task.setCallback(requestCallback);
		task.start();
	}
	
	
	/**发送请求类型4**/
	public final void requestType4(){
		RequestTask task = new RequestTask();
		task.setParams(new RequestParams(4));
		task.setCallback(requestCallback);
		task.start();
	}
	
	/**呼叫**/
	public final void requestCall(){
		// On WIFI the call request (code 7) starts at once; otherwise a fee dialog is shown first,
		// with the "truth_fee" preference text or the built-in text when that is empty, and
		// CallFeeConfirmListener decides what follows.
		if(NetworkUtils.isWifi()){
			RequestTask task = new RequestTask();
			task.setParams(new RequestParams(7));
			task.setCallback(requestCallback);
			task.start();
		}else{
			AlertDialog truthDialog = new AlertDialog(this);
			String truthFee = ApplicationBase.preferences.getString("truth_fee", "");
			if (!StringUtils.isEmpty(truthFee)) {
				truthDialog.setMessage(truthFee);
			} else {
				truthDialog.setMessage("不在WIFI网络下，需要通话资费70金币/分钟");
			}
			truthDialog.setDialogType(DialogType.ok_cancel, new CallFeeConfirmListener(this));
			truthDialog.setButtonTexts("确定", "取消", "");
			truthDialog.show();
		}
	}
	
	/**发送请求类型2**/
	public final void requestType2(){
		RequestTask task = new RequestTask();
		task.setParams(new RequestParams(2));
		task.setCallback(requestCallback);
		task.start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(R.layout.userinfo_layout);
		launchIntent = getIntent();
		beginCallButton = (Button)this.findViewById(R.id.button_begin_call);
		// Temporary instance; initCallLayout at the end of onCreate replaces it.
		callLayout = new Call_Layout(this);
		voiceRecordSeekBar = (SeekBar)this.findViewById(R.id.play_voice_recorder_pbar);
		scrollView = (MyScrollViewForPath)this.findViewById(R.id.info_layout);
		backgroundIcon = (ImageView)this.findViewById(R.id.icon_background);
		leftButton = (Button)this.findViewById(R.id.button_left);
		rightButton = (Button)this.findViewById(R.id.button_right);
		sexIcon = (ImageView)this.findViewById(R.id.im_sex);
		signatureIcon = (ImageView)this.findViewById(R.id.signature_icon);
		masterIcon =(ImageView)this.findViewById(R.id.master_icon);//师徒icon显示
		attentionIcon = (ImageView)findViewById(R.id.userinfo_add_attention_but);
		attentionText = (TextView)findViewById(R.id.tv_isAttention);
		titleText = (TextView)this.findViewById(R.id.tv_title_center);
		ageText = (TextView)this.findViewById(R.id.tv_age);
		constellationText = (TextView)this.findViewById(R.id.tv_constellations);
		signatureEdit = (EditText)this.findViewById(R.id.signature);
		levelText = (TextView)this.findViewById(R.id.level_num);
		experienceText = (TextView)this.findViewById(R.id.experience_num);
		charmText = (TextView)this.findViewById(R.id.tv_charm);
		praiseText = (TextView)this.findViewById(R.id.tv_praise);
		fansText = (TextView)this.findViewById(R.id.tv_fans);
		goodPraiseText = (TextView)this.findViewById(R.id.tv_good_praise);
		photoNumText = (TextView)this.findViewById(R.id.photo_num);
		experienceProgressBar = (ProgressBar)this.findViewById(R.id.experience_progressBar);
		photoLayout = (LinearLayout)this.findViewById(R.id.photo_layout);
		photosAddLayout = (LinearLayout)this.findViewById(R.id.layout_photos_add);
		beginCallLayout = (LinearLayout)this.findViewById(R.id.layout_begin_call);
		viewAllLayout = (LinearLayout)this.findViewById(R.id.view_all);
		editNoteNameLayout = (LinearLayout)this.findViewById(R.id.layout_edit_notename);
		reportLayout = (LinearLayout)this.findViewById(R.id.layout_report);
		defriendLayout = (LinearLayout)this.findViewById(R.id.layout_defriend);
		dismissLayout = (LinearLayout)this.findViewById(R.id.layout_dismiss);
		friendOperationLayout = (LinearLayout)this.findViewById(R.id.layout_friend_Operation);
		friendReportLayout = (LinearLayout)this.findViewById(R.id.layout_friend_report);
		attentionLayout = (LinearLayout)this.findViewById(R.id.layout_attention);
		myLevelLayout = (LinearLayout)this.findViewById(R.id.my_level_layout);
		reportHarassLayout = (LinearLayout)this.findViewById(R.id.layout_report_harass);
		reportPornographicLayout = (LinearLayout)this.findViewById(R.id.layout_report_pornographic);
		reportSexLayout = (LinearLayout)this.findViewById(R.id.layout_report_sex);
		reportOtherLayout = (LinearLayout)this.findViewById(R.id.layout_report_other);
		reportDismissLayout = (LinearLayout)this.findViewById(R.id.layout_report_dismiss);
		goodsLayout = (LinearLayout)this.findViewById(R.id.userinfo_layout_goods);
		fansLayout = (LinearLayout)this.findViewById(R.id.userinfo_layout_fansi);
		praiseLayout = (LinearLayout)this.findViewById(R.id.userinfo_layout_zan);
		charmLayout = (LinearLayout)this.findViewById(R.id.userinfo_layout_meili);
		voiceIntroButton = (ImageButton)this.findViewById(R.id.voice_intro_buttom);
		albumGallery = (MyFashGallery)findViewById(R.id.view_lookfriend_album);
		// The adapter is initialised, set to display mode 1 and refreshed before the gallery binds
		// to it.
		albumAdapter = new AlbumAdapter(this);
		albumAdapter.init();
		albumAdapter.displayMode = 1;
		albumAdapter.refresh();
		albumGallery.prepare();
		albumGallery.configure();
		albumGallery.bindAdapter(albumAdapter);
		albumGallery.setGalleryListener(new AlbumGalleryListener(this));
		// 隐藏备注名编辑
		editNoteNameLayout.setVisibility(View.GONE);
		editNoteNameLayout.setOnClickListener(clickListener);
		photosAddLayout.setOnClickListener(clickListener);
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		backgroundIcon.setOnClickListener(clickListener);
		attentionLayout.setOnClickListener(clickListener);
		voiceIntroButton.setOnClickListener(clickListener);
		viewAllLayout.setOnClickListener(clickListener);
		myLevelLayout.setOnClickListener(clickListener);
		reportLayout.setOnClickListener(clickListener);
		defriendLayout.setOnClickListener(clickListener);
		dismissLayout.setOnClickListener(clickListener);
		goodsLayout.setOnClickListener(clickListener);
		fansLayout.setOnClickListener(clickListener);
		praiseLayout.setOnClickListener(clickListener);
		charmLayout.setOnClickListener(clickListener);
		beginCallButton.setOnClickListener(clickListener);
		reportHarassLayout.setOnClickListener(reportClickListener);
		reportPornographicLayout.setOnClickListener(reportClickListener);
		reportSexLayout.setOnClickListener(reportClickListener);
		reportOtherLayout.setOnClickListener(reportClickListener);
		reportDismissLayout.setOnClickListener(reportClickListener);
		// Links the center layout, background image and main view so the scroll view can move them
		// together.
		scrollView.bindViews(findViewById(R.id.center_layout),
				backgroundIcon, findViewById(R.id.mainView));
		/**注册滚动监听*/
		MyScrollViewForPath.setScrollListener(this);
		// Created here because confirmBlock, showVoiceSignatureTip and showReportDialog use this
		// field without creating it.
		dialog = new AlertDialog(this);
		//开始进行初始化
		initCallLayout(launchIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loading dialog so it does not outlive the activity.
		getLoadingDialog().cancel();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled; with a connection handleBack may submit an edited
		// signature, offline the screen just closes, and false is returned in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (NetworkUtils.isConnected()) {
				this.handleBack();
			} else {
				finish();
			}
			getLoadingDialog().cancel();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// An open dialog is cancelled before the new intent is stored; Android calls onResume
		// after onNewIntent, so the new "userid" takes effect there.
		if(dialog!=null)
			dialog.cancel();
		launchIntent = intent;
		if (intent != null) {
			initCallLayout(intent);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A missing "userid" yields 0, which selects the signed-in user's own profile from
		// AppConfig.
		userId = launchIntent.getIntExtra("userid", 0);
		if (0 != userId) {// 别人的信息
			beginCallLayout.setVisibility(View.VISIBLE);//设置底部呼叫的按钮
			viewAllLayout.setVisibility(View.GONE);
			// userStatus 1 means another user's profile; handleBack skips the signature submit in
			// that mode.
			userStatus =1 ;
			signatureEdit.setEnabled(false);
			signatureIcon.setVisibility(View.INVISIBLE);
		} else {
			//启用自己的信息
			userStatus =2 ;
			userId = AppConfig.userId.intValue();
			rightButton.setBackgroundResource(R.drawable.button_userinfo_deit);
			//隐藏掉（关注她）
			attentionLayout.setVisibility(View.GONE);
		}
		//开始请求服务器
		RequestTask t = new RequestTask();
		// The profile request starts before the album cache is read, and request 5 follows.
		t.setParams(new RequestParams(0));
		t.setCallback(requestCallback);
		t.start();
		
		LruCache<Long, UserAlbumInfo> photoCache = AlbumCacheReader.getAlbumCache(String
				.valueOf(userId));
		/**查看相册的缓存是否有 进行显示*/
		if (photoCache != null && photoCache.size() >= 0) {
			// Cached albums are shown at once, before any network reply, on every resume.
			albumLoaded = true;
			applyAlbumCache(photoCache);
		}
		
		RequestTask task = new RequestTask();
		task.setParams(new RequestParams(5));
		task.setCallback(requestCallback);
		task.start();
		// Keeps the soft keyboard hidden so the signature field does not open it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	// 弹举报对话框
	public final void showReportDialog() {
		// 获得LayoutInflater类对象
		reportDialogView = ApplicationBase.inflater
				.inflate(R.layout.layout_custom_report, null);
		// The report view is inflated again on each call, so buttons and the reason field always
		// refer to the newest dialog content.
		cancelButton = (Button) reportDialogView
				.findViewById(R.id.btn_cancel);
		okButton = (Button) reportDialogView.findViewById(R.id.btn_ok);
		customReasonEdit = (EditText) reportDialogView.findViewById(R.id.custom_edit);
		dialog.setTitle("自定义举报原因");
		dialog.setContentView(reportDialogView);
		dialog.setCancelable(true);//处理返回按钮
		dialog.setDialogType(DialogType.None, null);
		dialog.setDialogIcon(DialogsIco.None);
		dialog.show();
		// Listeners are attached after show; the dialog type is None, so these two buttons are the
		// only way to answer.
		okButton.setOnClickListener(new CustomReportOkListener(this));
		cancelButton.setOnClickListener(new CustomReportCancelListener(this));
	}
	
	/**
	 * Closes directly when no profile has loaded, another user is shown, or the signature text is
	 * unchanged.
	 */
	public final void handleBack() {
		if (userInfo == null || userStatus == 1 ||
				signatureEdit.getText().toString().equals(userInfo.getSigntext())) {
			finish();
		} else {// 修改了自己的签名时先提交
			// An edited own signature is sent with code 6 and MainTabActivity is started; this
			// activity itself is not finished here.
			RequestTask task = new RequestTask();
			task.setParams(new RequestParams(6));
			task.setCallback(requestCallback);
			task.start();
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);// 退出到主界面
		}
	}
	
	/**<用户通知广播的方式更新UI*/
	public final void notifyFriendsAndFinish() {
		// Broadcasts the "liaoba_userinfo_to_friends" action for registered receivers, then closes
		// the screen.
		Intent intent = new Intent("liaoba_userinfo_to_friends");
		sendBroadcast(intent);
		finish();
	}
	
	/**
	 * Releases this activity's SessionManager and then clears the static active flag.
	 */
	public final void releaseSession() {
		this.sessionManager.release();
		SessionManager.setActive(false);
	}
	
}
