/*
 * Shows a user's profile page for the id passed in the "userid" extra. Views are first filled from
 * the locally stored user row. Async tasks for details, album, gifts, medals, guards and blogs
 * then report through doAfterAscTask, which either redraws directly or posts to mHandler so view
 * changes run on the main thread. The signature voice is played by handing a local path to
 * mHandler as message 2023 or downloading a remote URL first; message 25 stops playback, and the
 * proximity wake lock and headset state decide the audio route. The received-gift grid loads 64
 * items at a time as the scroll view reaches the bottom.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.asynctask.FetchUserGiftAsyncTask;
import com.obdario.chat.entity.Gift;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.control.dialogs.DialogMenu;
import com.obdario.control.dialogs.DialogsMenuItemInfo;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.obdario.common.manager.MyWakeLockManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.audioroom.view.StrokeTextView;
import com.obdario.common.view.XScrollView;
import com.obdario.control.dialogs.MyToast;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.YouMengTools;
import com.obdario.control.util.MyRingAudio;
import com.obdario.control.util.MyToastUtil;
import com.obdario.dynamic.dao.TaskBlogDao;
import com.obdario.dynamic.dao.TaskDao;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.TaskEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.MyBlogActivity;
import com.obdario.model.constant.IntentManager;
import com.obdario.model.database.DB_UserAlbum;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.FileDownloader;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.more.asynctask.GetBlogBaseAsynctask;
import com.obdario.more.asynctask.GetGuardAsynctask;
import com.obdario.more.asynctask.GetMedalListAsyncTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.entity.MedalList;
import com.obdario.more.entity.VipImage;
import com.obdario.more.util.NewPointUtil;
import com.obdario.nearby.adapter.GridViewGiftAdapter;
import com.obdario.nearby.asynctask.GetUserAlbumAsynctask;
import com.obdario.nearby.asynctask.GetUserInfoDetailAsynctask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.LevelActivity;
import com.obdario.nearby.view.layout.UserGuardLayout;
import com.obdario.nearby.view.layout.UserMedalLayout;
import com.obdario.user.biz.UserBiz;
import com.obdario.user.dao.UserGuardDao;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseActivity;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewInstance;
import com.obdario.view.ViewIntent;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GuardListActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.ShowAuthPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.view.adapter.BlogScrollViewAdapter;
import com.obdario.view.adapter.HorizontalScrollViewAdapter;
import com.obdario.view.custom.scrollview.BlogHorizontalScrollView;
import com.obdario.view.custom.scrollview.MyHorizontalScrollView;
import com.obdario.view.custom.scrollview.MyScrollViewForPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.milenex.manager.MessageSoundManager;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There are two click paths. The activity's own onClick handles views registered with `this`, such
 * as the VIP and privilege rows; the clickListener field handles the header image, album, blog,
 * medal, guard and photo-auth views. Async tasks call back through IAscTaskCallBack with the task
 * id they were created with.
 */
public class MyInfoActivity extends BaseActivity implements View.OnClickListener, IAscTaskCallBack, MyScrollViewForPath.ScrollChangeCallback {
	/**
	 * Holds the instance from onCreate until onDestroy and is null otherwise.
	 */
	public static MyInfoActivity myInfoActivity = null;
	/**
	 * Set to true in onCreate. In onResume it briefly takes the network state, gating the guard
	 * refresh there, and is then reset to true.
	 */
	public static boolean needReGet = true;
	private RelativeLayout privilege_level_layout;
	private LinearLayout ll_privilege_level_not_open;
	private ImageView iv_privilege_gold_img;
	private ImageView iv_privilege_purple_img;
	private ImageView iv_privilege_red_img;
	private ImageView angel_head_img;

	private RelativeLayout user_head_leve_layout;

	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView;

	private BlogScrollViewAdapter mBlogAdapter;

	private RelativeLayout rl_fans;
	private RelativeLayout rl_follow;
	private TextView tv_fans;
	private TextView follow_num;
	private TextView tv_blog_num;
	private TextView tv_photoAuth;
	private ImageView yourself_photo_point;

	private ImageView img_photo_record;
	private RelativeLayout vip_level_layout;
	private LinearLayout ll_vip_level_not_open;
	private ImageView vip_level_star;
	private ImageView tv_vip_level_img;

	private RelativeLayout layout_has_watch;
	private RelativeLayout layout_no_watch;
	private TextView tv_watch_name;
	private TextView tv_watch_honor;

	private RelativeLayout rl_blog;
	private RelativeLayout user_honor_layout;
	private RelativeLayout ll_medal_title;
	private LinearLayout ll_medal_content;
	private TextView tv_medal_num;

	private FrameLayout layout_angel;
	private RelativeLayout ll_guard_title;
	private LinearLayout ll_guard_content;
	private RelativeLayout rl_picture;
	private TextView titleTextView;
	private TextView tv_user_age;
	private TextView tv_user_constellation;
	private ImageView im_job;
	private TextView tv_sound;
	private TextView tv_calltime;
	private TextView tv_tuhao_name;
	private StrokeTextView tv_tuhao_leve;
	private TextView tv_charms_name;
	private StrokeTextView tv_charms_leve;
	private TextView tv_picture_num;

	private LinearLayout ll_gift_txt;
	private TextView tv_no_star;
	private ImageView iv_star1;
	private ImageView iv_star2;
	private ImageView iv_star3;
	private ImageView iv_star4;
	private ImageView iv_star5;

	private LinearLayout ll_record;
	private TextView tv_gift_count;

	private GridView gv_gift_list;
	private GridViewGiftAdapter gridViewGiftAdapter;

	private LinearLayout ll_play;
	private ImageView iv_signsound;
	private ImageView iv_signsound_anim;
	private LinearLayout ll_user_goldcoin;

	private TextView tv_distance;
	private TextView tv_online;
	private TextView tv_goldcoin;
	private TextView tv_job;
	private TextView tv_hobby;

	private LinearLayout ll_img_star;
	private ImageView line_star;
	private RelativeLayout star_layout;
	private TextView meili_num;
	private TextView tuhao_num;
	private TextView tv_signsound_seconds;
	private TextView tv_obdario_num;

	private TextView tv_address;
	private TextView tv_sign;
	private ImageView iv_user_level1;
	private ImageView iv_user_level2;
	private RelativeLayout user_level;

	private LinearLayout ll_user_sex;
	private LinearLayout public_user_detail_guardlist_box;
	private LinearLayout public_user_detail_medallist_box;
	/**
	 * Shows ms_data_bg while loading or on failure and caches in memory and on disk; used for the
	 * large header avatar and the VIP level image.
	 */
	private DisplayImageOptions userHeadOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_data_bg).showImageOnFail(R.drawable.ms_data_bg) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true).cacheOnDisk(true).build(); // 设置下载的图片是否缓存在内存中
	/**
	 * Starts as an empty UserInfo. It is replaced by the database row in getUserInfoFromDB and by
	 * the network result for ASYNC_GET_MY_INFO; fillContent and every click handler read it.
	 */
	private UserInfo myInfo = new UserInfo();
	private ImageView icon_background;
	
	/**
	 * Task ids are handed to async task constructors and matched in doAfterAscTask. The album and
	 * gift tasks use the literal ids 10 and 12 instead of constants.
	 */
	public static final int ASYNC_GET_MY_INFO = 1;
	public static final int ASYNC_GET_MY_GUARD = 2;
	public static final int ASYNC_GET_MY_MEDAL = 3;
	public static final int ASYNC_GET_MY_BLOG = 4;
	/**
	 * Handler message codes posted through sendMessage: REQ_TWO draws the guard list, REQ_MEDAL
	 * the medals and REQ_BLOG the blog strip. They share values with the task ids but travel on
	 * mHandler, a separate channel.
	 */
	private static final int REQ_TWO = 2;
	private static final int REQ_MEDAL = 3;
	private static final int REQ_BLOG = 4;
	private RelativeLayout navBar;
	
	private ImageView tv_signsound_icon;
	private RelativeLayout tv_signsound_layout;
	private TextView tv_signsound_zan_num;

	private UserBiz biz = new UserBiz();
	/**
	 * Taken from the intent in onCreate and sent to every network task. fillContent also parses it
	 * with Long.parseLong, so it is expected to be numeric.
	 */
	private String userId;

	/**
	 * True from a tap on iv_signsound until onClick or stopRecording clears it. A later click on
	 * any view in onClick first stops the playing sound.
	 */
	boolean isplay = false;
	private MessageSoundManager manager = new MessageSoundManager();

	/**
	 * Draws the angel guard's avatar as a circle scaled exactly into the view, with
	 * ms_details_angel_bj as the loading and failure image.
	 */
	private DisplayImageOptions userRoundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_details_angel_bj).showImageOnFail(R.drawable.ms_details_angel_bj) // 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build(); // 设置下载的图片是否缓存在内存中

	/**
	 * The guard list last drawn by the REQ_TWO handler. Its first entry drives the angel-avatar
	 * click, and comparing avatars against it avoids reloading an unchanged image.
	 */
	private ArrayList<UserGuardInfo> guardInfosCache = null;
	
	/**
	 * Fetched lazily from iv_signsound_anim's background the first time playback starts, then
	 * reused.
	 */
	private AnimationDrawable mAnim = null;
	
	/**
	 * Both maps are parsed once in onCreate. The VIP map is keyed by the VIP level string, and the
	 * privilege map is handed to CommonUtils.loadPrivilegeImage.
	 */
	private Map<String, VipImage> vipImgMap = null;
	private Map<String, Map<String, VipImage>> privilegeImgMap = null;

	/**
	 * Album rows read from the database, with an empty placeholder inserted at index 0 by
	 * getUserPhotos. Position 0 of the horizontal strip is therefore not a photo.
	 */
	private ArrayList<UserAlbumInfo> tempLoadList = new ArrayList<UserAlbumInfo>();
	/**
	 * Index 0 holds an empty placeholder, followed by locally failed uploads from getNoUpLoadBlog
	 * and then server blogs appended in doAfterAscTask.
	 */
	private ArrayList<BlogBaseEntity> blogList = new ArrayList<BlogBaseEntity>();
	private XScrollView scrollView;
	private List<MedalEntity> medalEntities = new ArrayList<MedalEntity>();
	private BlogHorizontalScrollView view_blog_album;
	/**
	 * Background drawable of the nav bar; its alpha follows the scroll position in
	 * onScrollChanged2.
	 */
	private Drawable d;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		myInfoActivity = this;
		needReGet = true;
		// From API 19 on, the header is pushed down by the status-bar height when a tinted status
		// bar is available, so content does not sit under it.
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.rl_head).setPadding(0, (getSystemBarTintManager().isStatusBarAvailable() ? getStatusBarHeight(this) : 0), 0, 0);
			setRootViewFitsSystemWindows(false);
			getSystemBarTintManager().setStatusBarTintResource(0);

		}

		userId = getIntent().getStringExtra("userid");
		// The callback must be attached before any playback so that end-of-track and error states
		// can post message 25.
		manager.m_messageSoundListener = soundCallBack;
		// The image maps are parsed before initView and the first fillContent, because fillContent
		// looks up VIP and privilege images in them.
		ParseServerInfo parseServerInfo = new ParseServerInfo();
		vipImgMap = parseServerInfo.parseVipImageMap();
		privilegeImgMap = parseServerInfo.parsePrivilegeImageMap();
		// initView must run first, because getMyInfo synchronously posts REQ_TWO, whose handler
		// writes into the guard views bound here.
		initView();
		getMyInfo();
		// Requests the first gift page: offset 0, limit 64.
		getUserGiftList("" + offset, "" + limit);
		getMedalList();
		setHeadHeight();

		// When the proximity sensor reports something near, setSpeakOn(false) is used. When far,
		// setSpeakOn(true) is used unless a headset is plugged in.
		MyWakeLockManager.getInstance().setDistanceListener(new MyWakeLockManager.DistanceListener() {

			@Override
			public void onNear() {
				setSpeakOn(false);
			}

			@Override
			public void onFar() {
				if (!MyRingAudio.instance().checkHeadset()) {
					setSpeakOn(true);
				} else {
					setSpeakOn(false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The guard list is refreshed from the server only when the device is online. With no
		// network, the list drawn from the local DAO in getMyInfo stays on screen.
		needReGet = NetState.CheckNetConnection();
		if (needReGet) {
			new GetGuardAsynctask(this).execute(userId);
		}
		// Reloads the stored profile and album on every resume, so edits made on other screens
		// appear when returning here.
		getUserInfoFromDB();
		getUserPhotos();
		needReGet = true;
		// Order matters: getNoUpLoadBlog clears blogList and seeds the placeholder and failed
		// uploads, and server results from getBlogList are appended after them when the task
		// returns.
		getNoUpLoadBlog();
		getBlogList();
	}

	/**
	 * Requests the medal list for userId under ASYNC_GET_MY_MEDAL; the result arrives in
	 * doAfterAscTask.
	 */
	private void getMedalList() {
		blogList.clear();
		new GetMedalListAsyncTask(this, ASYNC_GET_MY_MEDAL).execute(String.valueOf(userId));
	}

	private void initScrollPath() {
		scrollView = (XScrollView) findViewById(R.id.sl_content);
		// Tapping the header image opens the avatar and album viewer through clickListener.
		scrollView.setScrollEnableWhenChildAdded(false);
		icon_background = (ImageView) findViewById(R.id.public_contact_head);
		icon_background.setOnClickListener(clickListener);
		scrollView.setScrollChangeCallback(this);
		d = getResources().getDrawable(R.drawable.ms_data_top_bg);
		// The nav bar background starts fully transparent and gains opacity as the page scrolls.
		d.setAlpha(0);
		scrollView.setOnScrollToBottomLintener(new XScrollView.OnScrollToBottomListener() {

			@Override
			public void onScrollBottomListener(boolean isBottom) {
				// A new gift page is requested only when none is in flight and the previous page
				// was non-empty. The offset advances by limit each time: 0, 64, 128 and so on.
				if (isBottom) {
					if (!isLoading && !isLoadGiftAll) {
						offset = offset + limit;
						getUserGiftList("" + offset, "" + limit);
					}
				}
			}
		});
	}

	/**
	 * On API 19 and later, adds height on top of the current layout heights. The nav bar grows by
	 * 30 when ApplicationBase.screen_height is below 1080 and by 60 otherwise, the header by 60
	 * and the header image by 120. It is called once from onCreate, and each further call would
	 * add the amounts again.
	 */
	public void setHeadHeight() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			RelativeLayout navBar =  (RelativeLayout) findViewById(R.id.navBar);
			ViewGroup.LayoutParams navBarParams = navBar.getLayoutParams();
			if(ApplicationBase.screen_height<1080){
				navBarParams.height += 30;
			}else{
				navBarParams.height += 60;
			}
			navBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			navBar.setLayoutParams(navBarParams);
			
			RelativeLayout headLayout =  (RelativeLayout) findViewById(R.id.rl_head);
			ViewGroup.LayoutParams headParams = headLayout.getLayoutParams();
			headParams.height += 60;
			headParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			headLayout.setLayoutParams(headParams);
			
			ViewGroup.LayoutParams contactHeadParams = findViewById(R.id.public_contact_head).getLayoutParams();
			contactHeadParams.height += 120;
			contactHeadParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			findViewById(R.id.public_contact_head).setLayoutParams(contactHeadParams);
		}
	}

	// 收到的礼物列表的分页加载状态
	private boolean isLoadGiftAll = false;
	private boolean isLoading = false;
	private int offset = 0, limit = 64;

	/**
	 * 获取用户收到的礼物列表
	 * @param offset
	 * @param limit
	 */
	private void getUserGiftList(String offset, String limit) {
		// The flag is set before the task starts so that scroll events arriving meanwhile do not
		// start a second request. doAfterAscTask clears it when task 12 returns.
		isLoading = true;
		new FetchUserGiftAsyncTask(this, 12).execute(userId, offset, limit);
	}

	public void getUserInfoFromDB() {
		// Replaces myInfo with the stored row for userId and redraws every profile view from it.
		myInfo = biz.selectUserInfo(userId);
		fillContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the proximity wake lock and detaches the distance listener from the singleton,
		// so the sensor no longer calls back into this destroyed activity.
		myInfoActivity = null;
		MyWakeLockManager.getInstance().releaseProximityWakeLock();
		MyWakeLockManager.getInstance().setDistanceListener(null);
		stopPlayAudio();
		// Lets the gift adapter free the bitmaps it holds.
		if (gridViewGiftAdapter != null) {
			gridViewGiftAdapter.destoryBitmap();
		}
	}

	@Override
	public void finish() {
		// Playback is stopped on finish as well as in onDestroy, so audio ends as soon as the
		// screen starts closing.
		super.finish();
		stopPlayAudio();
	}

	/**
	 * Counterpart of playAudio: switches the play model off, stops the sound, releases the
	 * proximity wake lock and unregisters the headset receiver.
	 */
	public void stopPlayAudio() {
		manager.setPlayModel(false);
		manager.stopSoundByInternal();
		MyWakeLockManager.getInstance().releaseProximityWakeLock();
		unRegisterHearset();
	}

	private void initView() {
		privilege_level_layout = (RelativeLayout) findViewById(R.id.privilege_level_layout);
		privilege_level_layout.setOnClickListener(this);
		ll_privilege_level_not_open = (LinearLayout) findViewById(R.id.ll_privilege_level_not_open);
		iv_privilege_gold_img = (ImageView) findViewById(R.id.iv_privilege_gold_img);
		iv_privilege_purple_img = (ImageView) findViewById(R.id.iv_privilege_purple_img);
		iv_privilege_red_img = (ImageView) findViewById(R.id.iv_privilege_red_img);
		
		navBar = (RelativeLayout) findViewById(R.id.navBar);
		tv_signsound_layout = (RelativeLayout) findViewById(R.id.tv_signsound_layout);
		tv_signsound_icon = (ImageView) findViewById(R.id.tv_signsound_icon);
		tv_signsound_zan_num = (TextView) findViewById(R.id.tv_signsound_zan_num);
		user_head_leve_layout = (RelativeLayout) findViewById(R.id.user_head_leve_layout);
		rl_fans = (RelativeLayout) findViewById(R.id.rl_fans);
		rl_follow = (RelativeLayout) findViewById(R.id.rl_follow);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		follow_num = (TextView) findViewById(R.id.follow_num);
		tv_blog_num = (TextView) findViewById(R.id.tv_blog_num);
		tv_photoAuth = (TextView) findViewById(R.id.tv_photoAuth);
		tv_photoAuth.setOnClickListener(clickListener);
		yourself_photo_point = (ImageView) findViewById(R.id.yourself_photo_point);
		img_photo_record = (ImageView) findViewById(R.id.img_photo_record);
		vip_level_layout = (RelativeLayout) findViewById(R.id.vip_level_layout);
		vip_level_layout.setOnClickListener(this);
		ll_vip_level_not_open = (LinearLayout) findViewById(R.id.ll_vip_level_not_open);
		vip_level_star = (ImageView) findViewById(R.id.vip_level_star);
		tv_vip_level_img = (ImageView) findViewById(R.id.tv_vip_level_img);
		layout_has_watch = (RelativeLayout) findViewById(R.id.layout_has_watch);
		layout_no_watch = (RelativeLayout) findViewById(R.id.layout_no_watch);
		tv_watch_name = (TextView) findViewById(R.id.tv_watch_name);
		tv_watch_honor = (TextView) findViewById(R.id.tv_watch_honor);
		rl_blog = (RelativeLayout) findViewById(R.id.rl_blog);
		rl_blog.setOnClickListener(clickListener);
		user_honor_layout = (RelativeLayout) findViewById(R.id.user_honor_layout);
		layout_angel = (FrameLayout) findViewById(R.id.layout_angel);
		angel_head_img = (ImageView) findViewById(R.id.angel_head_img);
		angel_head_img.setOnClickListener(clickListener);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		tv_user_age = (TextView) findViewById(R.id.tv_user_age);
		tv_user_constellation = (TextView) findViewById(R.id.tv_user_constellation);
		im_job = (ImageView) findViewById(R.id.im_job);
		tv_sound = (TextView) findViewById(R.id.tv_sound);
		tv_calltime = (TextView) findViewById(R.id.tv_calltime);
		tv_tuhao_name = (TextView) findViewById(R.id.tv_tuhao_name);
		tv_tuhao_leve = (StrokeTextView) findViewById(R.id.tv_tuhao_leve);
		tv_charms_name = (TextView) findViewById(R.id.tv_charms_name);
		tv_charms_leve = (StrokeTextView) findViewById(R.id.tv_charms_leve);
		ll_gift_txt = (LinearLayout) findViewById(R.id.ll_gift_txt);
		tv_no_star = (TextView) findViewById(R.id.tv_no_star);
		ll_img_star = (LinearLayout) findViewById(R.id.ll_img_star);
		iv_star1 = (ImageView) findViewById(R.id.iv_star1);
		iv_star2 = (ImageView) findViewById(R.id.iv_star2);
		iv_star3 = (ImageView) findViewById(R.id.iv_star3);
		iv_star4 = (ImageView) findViewById(R.id.iv_star4);
		iv_star5 = (ImageView) findViewById(R.id.iv_star5);
		ll_record = (LinearLayout) findViewById(R.id.ll_record);
		tv_gift_count = (TextView) findViewById(R.id.tv_gift_count);
		gv_gift_list = (GridView) findViewById(R.id.gv_gift_list);
		ll_play = (LinearLayout) findViewById(R.id.ll_play);
		iv_signsound = (ImageView) findViewById(R.id.iv_signsound);
		iv_signsound_anim = (ImageView) findViewById(R.id.iv_signsound_anim);
		ll_user_goldcoin = (LinearLayout) findViewById(R.id.ll_user_goldcoin);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_online = (TextView) findViewById(R.id.tv_online);
		tv_goldcoin = (TextView) findViewById(R.id.tv_goldcoin);
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_hobby = (TextView) findViewById(R.id.tv_hobby1);

		star_layout = (RelativeLayout) findViewById(R.id.star_layout);
		line_star = (ImageView) findViewById(R.id.line_star);
		meili_num = (TextView) findViewById(R.id.meili_num);
		tuhao_num = (TextView) findViewById(R.id.tuhao_num);
		tv_picture_num = (TextView) findViewById(R.id.tv_picture_num);
		tv_signsound_seconds = (TextView) findViewById(R.id.tv_signsound_seconds);
		tv_obdario_num = (TextView) findViewById(R.id.tv_obdario_num);
		tv_user_constellation = (TextView) findViewById(R.id.tv_user_constellation);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		iv_user_level1 = (ImageView) findViewById(R.id.iv_user_level1);
		iv_user_level2 = (ImageView) findViewById(R.id.iv_user_level2);
		user_level = (RelativeLayout) findViewById(R.id.user_level);
		rl_picture = (RelativeLayout) findViewById(R.id.rl_picture);

		ll_guard_title = (RelativeLayout) findViewById(R.id.ll_guard_title);
		ll_guard_title.setOnClickListener(clickListener);

		ll_medal_title = (RelativeLayout) findViewById(R.id.ll_medal_title);
		ll_medal_content = (LinearLayout) findViewById(R.id.ll_medal_content);
		public_user_detail_medallist_box = (LinearLayout) findViewById(R.id.public_user_detail_medallist_box);
		tv_medal_num = (TextView) findViewById(R.id.tv_medal_num);
		ll_medal_title.setOnClickListener(clickListener);
		// Asks the medal title's parent not to intercept touch events.
		ll_medal_title.getParent().requestDisallowInterceptTouchEvent(true);
		rl_picture.setOnClickListener(clickListener);
		ll_user_sex = (LinearLayout) findViewById(R.id.ll_user_sex);
		public_user_detail_guardlist_box = (LinearLayout) findViewById(R.id.public_user_detail_guardlist_box);
		ll_guard_content = (LinearLayout) findViewById(R.id.ll_guard_content);
		
	
		// The adapter starts empty; each gift page is appended to its data list in doAfterAscTask.
		gridViewGiftAdapter = new GridViewGiftAdapter(this, new ArrayList<MyGift>());
		gv_gift_list.setAdapter(gridViewGiftAdapter);
		gv_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyGift myGift = (MyGift) parent.getItemAtPosition(position);

				Intent intent = new Intent(MyInfoActivity.this, GiftDetailActivity.class);
				intent.putExtra("type", 5);
				intent.putExtra("gift", Gift.getGift(myGift));
				// Defaults to 1 when the gift's count string cannot be parsed, for example "" or
				// "abc"; "3" gives 3.
				int giftTotal = 1;
				try {
					giftTotal = Integer.parseInt(myGift.getNum());
				} catch (Exception e) {

				}
				intent.putExtra("gift_total", giftTotal);
				intent.putExtra("receiver_id", userId);
				startActivity(intent);
			}
		});

		
		initScrollPath();
		// When the stored "angel_enable" flag is "0" (also the default when unset), the angel
		// frame is hidden and the base-info block shrinks to wrap its content.
		if (AppData.getStringData("angel_enable", "0").equals("0")) {
			layout_angel.setVisibility(View.GONE);
			RelativeLayout basaeinfo = (RelativeLayout) findViewById(R.id.layout_baseinfo);
			ViewGroup.LayoutParams params = basaeinfo.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			basaeinfo.setLayoutParams(params);
		}
	}

	public void getMyInfo() {
		// Passes element 1 of the location array before element 0, the order the detail task
		// expects its coordinates in.
		Double[] doubles = ApplicationBase.getLocation();
		new GetUserInfoDetailAsynctask(this, ASYNC_GET_MY_INFO).execute(userId, String.valueOf(doubles[1]), String.valueOf(doubles[0]));
		// Album task id 10; when it returns, getUserPhotos rereads the album from the database.
		new GetUserAlbumAsynctask(this, 10).execute(userId);
		// The guard DAO is opened for the logged-in account id stored in preferences and then
		// queried for userId's guards. They are posted as REQ_TWO, so a cached list is drawn
		// before the network one arrives.
		UserGuardDao dao = UserGuardDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		List<UserGuardInfo> guardInfos = dao.selectGuardUsers(userId);
		sendMessage(REQ_TWO, guardInfos);

	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.rl_picture:
				ViewInstance.StartActivity(ViewEventTag.View_UserPhoto, MyInfoActivity.this, ViewIntent.View_UserPhoto(myInfo.getUserid(), false,myInfo.getNickname()));
				break;
			case R.id.public_contact_head:
				// Acts only when a large avatar URL exists. The viewer list starts with an entry
				// built from the avatar, with its praise count parsed from getPictrues and its id
				// from the user id.
				if (myInfo != null && !StringUtil.stringEmpty(myInfo.getAvatar_large())) {	
					
					// When the album list has entries, rows with a null m_imageNetWorkUrl are
					// skipped and the rest follow the avatar. For example, the avatar plus three
					// photos gives four entries, and the viewer opens at index 0, the avatar.
					if (tempLoadList != null && tempLoadList.size() >= 1) {
						UserPhotos photos = new UserPhotos();
						ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
						DragUserAlbumInfo object = new DragUserAlbumInfo();
						object.m_icoNetWorkUrl = myInfo.getAvatar();
						object.m_imageNetWorkUrl = myInfo.getAvatar_large();
						object.m_myPraiseCount = Long.parseLong(myInfo.getPictrues());
						object.m_id = Long.parseLong(myInfo.getUserid());
						object.status = "1";
						albumInfos.add(object);
						for (int i = 0; i < tempLoadList.size(); i++) {
							DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
							if (tempLoadList.get(i).m_imageNetWorkUrl != null) {
								albumInfo.m_icoNetWorkUrl = tempLoadList.get(i).m_icoNetWorkUrl;
								albumInfo.m_id = tempLoadList.get(i).m_id;
								albumInfo.m_imageNetWorkUrl = tempLoadList.get(i).m_imageNetWorkUrl;
								albumInfo.m_myPraiseCount = tempLoadList.get(i).m_myPraiseCount;
								albumInfo.m_myTreadCount = tempLoadList.get(i).m_myTreadCount;
								albumInfo.m_ord = tempLoadList.get(i).m_ord;
								albumInfo.m_praiseCount = tempLoadList.get(i).m_praiseCount;
								albumInfo.status = tempLoadList.get(i).status;
								albumInfo.price = tempLoadList.get(i).price;
								albumInfo.is_praise = tempLoadList.get(i).is_praise;
								albumInfo.unlock_times = tempLoadList.get(i).unlock_times;
								albumInfos.add(albumInfo);
							}
						}
						photos.setAlbumInfos(albumInfos);
						IntentManager.toPhotos(myInfo.getUserid(), photos, 0, true, myInfo.getNickname(), false);
					} else if (myInfo != null && !StringUtil.stringEmpty(myInfo.getAvatar_large())) {
							UserPhotos photos = new UserPhotos();
							ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
							DragUserAlbumInfo object = new DragUserAlbumInfo();
							object.m_icoNetWorkUrl = myInfo.getAvatar();
							object.m_imageNetWorkUrl = myInfo.getAvatar_large();
							object.m_myPraiseCount = Long.parseLong(myInfo.getPictrues());
							object.m_id = Long.parseLong(myInfo.getUserid());
							object.status = "1";
							object.m_myTreadCount = 0;
							object.m_ord = -1;
							object.m_praiseCount = 0;							
							albumInfos.add(object);
							photos.setAlbumInfos(albumInfos);
							IntentManager.toPhotos(myInfo.getUserid(), photos, 0, true, myInfo.getNickname(), false);
						}
				}
				break;
			case R.id.angel_head_img:
				{
					// With cached guards, the first one decides the dialog. If its is_angel is
					// "1", the guard is passed along with the user; otherwise only the user is
					// passed.
					if (guardInfosCache != null && guardInfosCache.size() > 0) {
						UserGuardInfo guardInfo = guardInfosCache.get(0);
						if (guardInfo.getIs_angel().equals("1")) {
							intent = new Intent(MyInfoActivity.this,GuardDialogActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("userinfo", myInfo);
							intent.putExtra("guardInfo", guardInfo);
							startActivity(intent);
						}else {
							intent = new Intent(MyInfoActivity.this,GuardDialogActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("userinfo", myInfo);
							startActivity(intent);
						}
				
					} else {
						// With no cached guards, the dialog opens only when a network connection
						// is available; otherwise a toast is shown.
						if (!NetState.CheckNetConnection()) {
							MyToast.SystemToast(MyInfoActivity.this, "网络异常，请检查网络", 1);
							break;
						}
						intent = new Intent(MyInfoActivity.this,GuardDialogActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("userinfo", myInfo);
						startActivity(intent);
					}
			}
			break;
			case R.id.tv_photoAuth:
				if (myInfo != null) {
					// Avatar verification "1" shows the verified photo, "3" means a submission is
					// pending review and only shows a toast, and "0" or any other value opens the
					// photo-upload screen.
					if (myInfo.getAvatar_verify().equals("1")) {
						startMyActivity(new Intent(MyInfoActivity.this, ShowAuthPhotoActivity.class));
					} else if (myInfo.getAvatar_verify().equals("0")) {
						startMyActivity(new Intent(MyInfoActivity.this, SetYourPhotoActivity.class));
					} else if (myInfo.getAvatar_verify().equals("3")) {
						MyToastUtil.getInstance().showToastOnCenter("你已经提交认证，请等待系统审核");
					} else {
						startMyActivity(new Intent(MyInfoActivity.this, SetYourPhotoActivity.class));
					}
					// Marks the photo-auth prompt as seen after any of these branches.
					new NewPointUtil().setPhotoAuth(true);
				}
				break;
			case R.id.rl_blog:
				intent = new Intent(MyInfoActivity.this,MyBlogActivity.class);
				intent.putExtra("userid", myInfo.getUserid());
				intent.putExtra("userName", myInfo.getNickname());
				intent.putExtra("isFromDetail",true);
				startActivity(intent);
				break;
			case R.id.ll_medal_title:
				MedalList list = new MedalList();
				list.setName(myInfo.getNickname());
				// Passes the medal list stored by the last ASYNC_GET_MY_MEDAL result, which is
				// empty until that task returns.
				list.setMedalList(medalEntities);
				intent = new Intent(MyInfoActivity.this, GetMedalListActivity.class);
				intent.putExtra("medalList", list);
				startActivity(intent);
				break;
			case R.id.ll_guard_title:
				intent = new Intent(MyInfoActivity.this, GuardListActivity.class);
				intent.putExtra("UserInfo", myInfo);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Any click routed here first stops a playing signature sound through message 25.
		if (isplay) {
			stopSound();
			isplay = false;
		}
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			stopPlayAudio();
			break;

		case R.id.rightButton:
			rightBtnClick();
			break;

		case R.id.img_record:
			YouMengTools.setUMeng(57);	
			Intent intent = null;
			intent = new Intent(MyInfoActivity.this, UserBaseInfoActivity.class);
			intent.putExtra("UserInfo", myInfo);
			startMyActivity(intent);
			break;

		case R.id.iv_signsound_anim:
			if (manager != null) {
				// Tapping the animated icon stops playback and swaps back to the static play icon.
				stopPlayAudio();
			}
			if (mAnim != null) {
				mAnim.stop();
			}
			iv_signsound_anim.setVisibility(View.GONE);
			iv_signsound.setVisibility(View.VISIBLE);
			break;

		case R.id.iv_signsound:
			// Playback needs the network. The animated icon is shown before the download starts,
			// and the result comes back to mHandler as message 2023.
			if (NetState.CheckNetConnection()) {
				isplay = true;
				iv_signsound_anim.setVisibility(View.VISIBLE);
				iv_signsound.setVisibility(View.GONE);
				DownMusic(myInfo.getSignsound(),mHandler);
			} else {
				MyToast.SystemToast(this, "网络异常，请检查网络", 1);
			}
			break;
		case R.id.rl_goods:
			// The help-screen entries share one pattern: each passes a different "helpName" key
			// and needs a network connection; otherwise a toast is shown.
			if (NetState.CheckNetConnection()) {
				Intent helpIntent = new Intent(MyInfoActivity.this, SetHelpActivity.class);
				helpIntent.putExtra("helpName", "tuhao");
				startMyActivity(helpIntent);
			} else {
				MyToast.SystemToast(this, "网络异常，请检查网络", 1);
			}

			break;
		case R.id.rl_charms:
			if (NetState.CheckNetConnection()) {
				Intent helpIntent = new Intent(MyInfoActivity.this, SetHelpActivity.class);
				helpIntent.putExtra("helpName", "charm");
				startMyActivity(helpIntent);
			} else {
				MyToast.SystemToast(this, "网络异常，请检查网络", 1);
			}

			break;
		case R.id.rl_fans:
			startMyActivity(new Intent(MyInfoActivity.this, FansListActivity.class));
			break;
		case R.id.rl_follow:
			startMyActivity(new Intent(MyInfoActivity.this, FocusListActivity.class));
			break;
		case R.id.level_layout:
			YouMengTools.setUMeng(58);
			intent = new Intent(MyInfoActivity.this, LevelActivity.class);
			// Hands level, current experience and next-level experience to the level screen as
			// they are stored on myInfo.
			intent.putExtra("userLevel", myInfo.getLevel());
			intent.putExtra("experience", myInfo.getExperience());
			intent.putExtra("nextexperience", myInfo.getNextexperience());
			startMyActivity(intent);
			break;
		case R.id.privilege_level_layout:
			intent = new Intent(MyInfoActivity.this, PrivilegeActivity.class);
			startMyActivity(intent);
			break;
		case R.id.vip_level_layout:
			intent = new Intent(MyInfoActivity.this, VipActivity.class);
			startMyActivity(intent);
			break;
		case R.id.star_layout:
			if (NetState.CheckNetConnection()) {
				Intent helpIntent = new Intent(MyInfoActivity.this, SetHelpActivity.class);
				helpIntent.putExtra("helpName", "star");
				startMyActivity(helpIntent);
			} else {
				MyToast.SystemToast(this, "网络异常，请检查网络", 1);
			}

			break;
		case R.id.sound_layout:
			if (NetState.CheckNetConnection()) {
				Intent helpIntent = new Intent(MyInfoActivity.this, SetHelpActivity.class);
				helpIntent.putExtra("helpName", "voice_value");
				startMyActivity(helpIntent);
			} else {
				MyToast.SystemToast(this, "网络异常，请检查网络", 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a two-item menu with share (id 2) listed before edit (id 1). The ids, not the order,
	 * decide the action in the callback.
	 */
	private void rightBtnClick() {
		DialogMenu customizeMenu = new DialogMenu(MyInfoActivity.this);
		ArrayList<DialogsMenuItemInfo> items = new ArrayList<DialogsMenuItemInfo>();
		DialogsMenuItemInfo shareItem = new DialogsMenuItemInfo(2, "分享");
		DialogsMenuItemInfo editItem = new DialogsMenuItemInfo(1, "编辑");
		items.add(shareItem);
		items.add(editItem);
		customizeMenu.SetItems(items, false);
		customizeMenu.setTitle("更多操作");
		customizeMenu.SetListener(new DialogMenu.IDialogsMenuCallBack() {
			public void CallBack(int menuId, DialogMenu thisDiaLogs, Object tag1, Object tag2) {
				switch (menuId) {
				case 1:              // 个人详细资料
					YouMengTools.setUMeng(55);	
					// Audio is stopped before opening the edit screen.
					stopPlayAudio();
					Intent intent = null;
					intent = new Intent(MyInfoActivity.this, UserBaseInfoActivity.class);
					intent.putExtra("UserInfo", myInfo);
					startMyActivity(intent);
					break;
				case 2:           
					Intent shareIntent = new Intent(MyInfoActivity.this, BlogShareView.class);
					shareIntent.putExtra("userInfo", myInfo);
					startActivity(shareIntent);
					break;
				default:
					break;
				}
			}
		});
		customizeMenu.show();
	}

	/**
	 * 通知停止播放签名录音
	 */
	private void stopSound() {
		// Posts message 25 instead of stopping inline, so a manual stop goes through the same
		// handler path as the end of a track.
		Message msg = new Message();
		msg.what = 25;
		mHandler.sendMessage(msg);
	}

	/**
	 * 下载音频文件到本地
	 * 
	 * @param url
	 * @param m_handler
	 */
	public void DownMusic(String url, Handler m_handler) {
		// The download target is FileManager.AUDIO_PATH joined with the URL's file name without
		// its extension.
		String fileName = MediaManager.getFileNameNotExt(url);
		String UserImagePath = FileManager.AUDIO_PATH + "/" + fileName;
		// A value not starting with "http" is treated as an existing local path and posted
		// straight back as message 2023, so no download happens.
		if (!url.startsWith("http")) {
			Message msg = Message.obtain();
			msg.what = 2023;
			msg.obj = url;
			m_handler.sendMessage(msg);

		} else {
			// Remote URLs are handed to FileDownloader together with the given handler, which
			// saves to the path computed above.
			FileDownloader fd = new FileDownloader(url,m_handler);
			fd.setDownFileUrl(url);
			fd.setSavePath(UserImagePath);
			fd.downFile();
		}
	}

	/**
	 * The animation is taken from the view's background the first time, so that background must be
	 * an AnimationDrawable.
	 */
	private void startSoundPlayAnim() {
		if (iv_signsound_anim != null) {
			if (mAnim == null) {
				mAnim = (AnimationDrawable) iv_signsound_anim.getBackground();
			}
			mAnim.start();
		}
	}

	/**
	 * Only track events act. Recording callbacks and timer ticks are ignored.
	 */
	private MessageSoundManager.iMessageSoundCallBack soundCallBack = new MessageSoundManager.iMessageSoundCallBack() {

		public void RecordTimerChange(MessageSoundManager.MessageSoundRecord record, long timer, float volume) {

		}

		public void RecordEventActivated(MessageSoundManager.MessageSoundRecord record, boolean recordSuccess) {
		}

		@Override
		public void TrackTimerChange(MessageSoundManager.MessageSoundTrack track, long timer, float volume) {

		}

		@Override
		public void TrackEventActivated(MessageSoundManager.MessageSoundTrack track, int playState) {
			// 播放出错或结束
			if (playState == -1 || playState == 2) {
				Message msg = new Message();
				msg.what = 25;
				msg.arg1 = playState;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}

		}
	};

	/**
	 * Despite its name, this ends signature playback: it stops the animation if running, stops the
	 * audio and clears isplay.
	 */
	private void stopRecording() {
		if (mAnim != null && mAnim.isRunning()) {
			mAnim.stop();
		}
		if (manager != null) {
			stopPlayAudio();
		}
		isplay = false;
	}

	@Override
	public void dobeforeAscTask(int taskID, Map<String, Object> data) {

	}

	@Override
	public void doInAscTask(int taskID, Map<String, Object> data) {

	}

	@Override
	public void doAfterAscTask(int taskID, Map<String, Object> data) {
		// A null result keeps the current profile on screen. A non-null one also becomes the
		// application-wide ApplicationBase.userInfo before the views are redrawn.
		if (taskID == ASYNC_GET_MY_INFO) { // 请求自己的详情资料
			UserInfo info = (UserInfo) data.get("userInfo");
			AppLogs.PrintLog("userinfo_log", "请求自己的详情资料为" + info);
			if (info != null) {
				myInfo = info;
				ApplicationBase.userInfo = info;
				fillContent();
			}
		} else if (taskID == 12) { // 请求收到的礼物列表
			List<MyGift> tempList = (List<MyGift>) data.get("result");
			// A non-empty page is appended and leaves paging enabled. An empty page marks the list
			// complete, and the section is hidden only if nothing was shown before. For example,
			// pages of 64 and 10 give 74 gifts; the next scroll then returns empty and stops
			// further requests.
			if (tempList != null && tempList.size() > 0) {
				isLoadGiftAll = false;
				gridViewGiftAdapter.getData().addAll(tempList);
				ll_gift_txt.setVisibility(View.VISIBLE);
				gv_gift_list.setVisibility(View.VISIBLE);
				gridViewGiftAdapter.notifyDataSetChanged();
			} else {
				isLoadGiftAll = true;
				if (gridViewGiftAdapter.getData() == null || gridViewGiftAdapter.getData().size() == 0) {
					ll_gift_txt.setVisibility(View.GONE);
					gv_gift_list.setVisibility(View.GONE);
				}
			}
			isLoading = false;			
		}else if(taskID == ASYNC_GET_MY_GUARD){
			ArrayList<UserGuardInfo> guardInfos = (ArrayList<UserGuardInfo>) data.get("list");
			// The guard list is posted rather than drawn here, so the REQ_TWO handler is the only
			// place that draws guards.
			sendMessage(REQ_TWO, guardInfos);
		}else if (taskID == 10) {
			getUserPhotos();
		}else if (taskID ==  ASYNC_GET_MY_MEDAL) {
			// Stored in the field so that the medal title click can pass the same list on.
			medalEntities = (ArrayList<MedalEntity>) data.get("list");
			sendMessage(REQ_MEDAL, medalEntities );
		}else if (taskID == ASYNC_GET_MY_BLOG) {
			ArrayList<BlogBaseEntity> blogs = (ArrayList<BlogBaseEntity>) data.get("list");
			// Server blogs are appended after the placeholder and failed local entries seeded in
			// getNoUpLoadBlog.
			blogList.addAll(blogs);
			count = (String) data.get("count");
			sendMessage(REQ_BLOG, "");
		}
	}
	String count = "";
	
	@Override
	public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {

	}

	/**
	 * Parses the level as a double. Whole values 1 through 5 show that many star images. A
	 * fractional value such as 2.5 passes the range check but matches no case, so it shows
	 * tv_no_star like an out-of-range value does.
	 */
	private void starImagview(String star) {
		Double s = Double.parseDouble(star);
		if (s >= 1 && s <= 5) {
			ll_img_star.setVisibility(View.VISIBLE);
			tv_no_star.setVisibility(View.GONE);
			if (s == 1) {
				iv_star1.setVisibility(View.VISIBLE);
				iv_star2.setVisibility(View.GONE);
				iv_star3.setVisibility(View.GONE);
				iv_star4.setVisibility(View.GONE);
				iv_star5.setVisibility(View.GONE);
			} else if (s == 2) {
				iv_star1.setVisibility(View.VISIBLE);
				iv_star2.setVisibility(View.VISIBLE);
				iv_star3.setVisibility(View.GONE);
				iv_star4.setVisibility(View.GONE);
				iv_star5.setVisibility(View.GONE);
			} else if (s == 3) {
				iv_star1.setVisibility(View.VISIBLE);
				iv_star2.setVisibility(View.VISIBLE);
				iv_star3.setVisibility(View.VISIBLE);
				iv_star4.setVisibility(View.GONE);
				iv_star5.setVisibility(View.GONE);
			} else if (s == 4) {
				iv_star1.setVisibility(View.VISIBLE);
				iv_star2.setVisibility(View.VISIBLE);
				iv_star3.setVisibility(View.VISIBLE);
				iv_star4.setVisibility(View.VISIBLE);
				iv_star5.setVisibility(View.GONE);
			} else if (s == 5) {
				iv_star1.setVisibility(View.VISIBLE);
				iv_star2.setVisibility(View.VISIBLE);
				iv_star3.setVisibility(View.VISIBLE);
				iv_star4.setVisibility(View.VISIBLE);
				iv_star5.setVisibility(View.VISIBLE);
			} else {
				ll_img_star.setVisibility(View.GONE);
				tv_no_star.setVisibility(View.VISIBLE);
				iv_star1.setVisibility(View.GONE);
				iv_star2.setVisibility(View.GONE);
				iv_star3.setVisibility(View.GONE);
				iv_star4.setVisibility(View.GONE);
				iv_star5.setVisibility(View.GONE);
			}
		} else {
			ll_img_star.setVisibility(View.GONE);
			tv_no_star.setVisibility(View.VISIBLE);
			iv_star1.setVisibility(View.GONE);
			iv_star2.setVisibility(View.GONE);
			iv_star3.setVisibility(View.GONE);
			iv_star4.setVisibility(View.GONE);
			iv_star5.setVisibility(View.GONE);
		}

	}

	/**
	 * Redraws every profile view from myInfo alone. It runs after each database load and after a
	 * network result, so each branch sets both the shown and hidden states it needs.
	 */
	private void fillContent() {

		// Verification "0" leaves these views as they are, "1" shows the verified badge and hides
		// the auth prompt, and any other value shows the unverified badge and the prompt.
		if (!myInfo.getAvatar_verify().equals("0")) {
			if (myInfo.getAvatar_verify().equals("1")) {
				img_photo_record.setBackgroundResource(R.drawable.ms_yourself_certificate_ok);
				tv_calltime.setText("已认证");
				tv_photoAuth.setVisibility(View.GONE);
			} else {
				img_photo_record.setBackgroundResource(R.drawable.ms_yourself_certificate_no);
				tv_calltime.setText("未认证");
				tv_photoAuth.setVisibility(View.VISIBLE);
			}
		}

		UserHonor charm_Honor = myInfo.getCharm_honor();
		UserHonor tuhao_Honor = myInfo.getTuhao_honor();
		// Both honors must be present. Each one is hidden when its level is "0": both zero hides
		// the whole honor area, and one zero makes only that side invisible while keeping its
		// space.
		if (charm_Honor != null && tuhao_Honor != null) {
			tv_charms_leve.setText("LV" + charm_Honor.getLevel());
			tv_charms_name.setText(charm_Honor.getName());
			tv_tuhao_leve.setText("LV" + tuhao_Honor.getLevel());
			tv_tuhao_name.setText(tuhao_Honor.getName());
			if (charm_Honor.getLevel().equals("0") && tuhao_Honor.getLevel().equals("0")) {
				user_honor_layout.setVisibility(View.GONE);
				user_head_leve_layout.setVisibility(View.GONE);
				findViewById(R.id.fans_leve_layout).setVisibility(View.GONE);
				findViewById(R.id.fous_leve_layout).setVisibility(View.GONE);
			} else if (!charm_Honor.getLevel().equals("0") && !tuhao_Honor.getLevel().equals("0")) {
				user_honor_layout.setVisibility(View.VISIBLE);
				user_head_leve_layout.setVisibility(View.VISIBLE);
				findViewById(R.id.fans_leve_layout).setVisibility(View.INVISIBLE);
				findViewById(R.id.fous_leve_layout).setVisibility(View.INVISIBLE);
			} else if (charm_Honor.getLevel().equals("0") && !tuhao_Honor.getLevel().equals("0")) {
				user_honor_layout.setVisibility(View.INVISIBLE);
				user_head_leve_layout.setVisibility(View.VISIBLE);
				findViewById(R.id.fans_leve_layout).setVisibility(View.INVISIBLE);
				findViewById(R.id.fous_leve_layout).setVisibility(View.INVISIBLE);
			} else if (!charm_Honor.getLevel().equals("0") && tuhao_Honor.getLevel().equals("0")) {
				user_honor_layout.setVisibility(View.VISIBLE);
				user_head_leve_layout.setVisibility(View.INVISIBLE);
				findViewById(R.id.fans_leve_layout).setVisibility(View.INVISIBLE);
				findViewById(R.id.fous_leve_layout).setVisibility(View.INVISIBLE);
			} else {
				user_honor_layout.setVisibility(View.GONE);
				user_head_leve_layout.setVisibility(View.GONE);
				findViewById(R.id.fans_leve_layout).setVisibility(View.GONE);
				findViewById(R.id.fous_leve_layout).setVisibility(View.GONE);
			}
		}

		// VIP level "0" or empty shows the not-open label. Otherwise the image is looked up by
		// level string, and a level missing from the map fails inside the try and is only logged.
		if (!StringUtil.stringEmpty(myInfo.getVip_level()) && !myInfo.getVip_level().equals("0")) {
			ll_vip_level_not_open.setVisibility(View.GONE);
			vip_level_layout.setVisibility(View.VISIBLE);
			vip_level_star.setVisibility(View.VISIBLE);
			if (vipImgMap != null && vipImgMap.size() > 0) {
				try {
					ImageLoader.getInstance().displayImage(vipImgMap.get(myInfo.getVip_level()).getImg_info(), tv_vip_level_img, userHeadOptions);
				} catch (Exception e) {
					AppLogs.PrintLog("vip_log", "error:" + e.getLocalizedMessage());
				}
			}
		} else {
			ll_vip_level_not_open.setVisibility(View.VISIBLE);
		}

		// When all three privilege values are empty or "0", the not-open label is shown. Otherwise
		// each colour's image is shown and loaded on its own, so any mix of the three can appear.
		if ((StringUtil.stringEmpty(myInfo.getPrivilege_gold()) || myInfo.getPrivilege_gold().equals("0")) && (StringUtil.stringEmpty(myInfo.getPrivilege_purple()) || myInfo.getPrivilege_purple().equals("0")) && (StringUtil.stringEmpty(myInfo.getPrivilege_red()) || myInfo.getPrivilege_red().equals("0"))) {
			ll_privilege_level_not_open.setVisibility(View.VISIBLE);
		} else {
			ll_privilege_level_not_open.setVisibility(View.GONE);
			if (!StringUtil.stringEmpty(myInfo.getPrivilege_gold()) && !myInfo.getPrivilege_gold().equals("0")) {
				iv_privilege_gold_img.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(this, iv_privilege_gold_img, myInfo.getPrivilege_gold(), "gold", privilegeImgMap, "1");
			} else {
				iv_privilege_gold_img.setVisibility(View.GONE);
			}
			if (!StringUtil.stringEmpty(myInfo.getPrivilege_purple()) && !myInfo.getPrivilege_purple().equals("0")) {
				iv_privilege_purple_img.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(this, iv_privilege_purple_img, myInfo.getPrivilege_purple(), "purple", privilegeImgMap, "1");
			} else {
				iv_privilege_purple_img.setVisibility(View.GONE);
			}
			if (!StringUtil.stringEmpty(myInfo.getPrivilege_red()) && !myInfo.getPrivilege_red().equals("0")) {
				iv_privilege_red_img.setVisibility(View.VISIBLE);
				CommonUtils.loadPrivilegeImage(this, iv_privilege_red_img, myInfo.getPrivilege_red(), "red", privilegeImgMap, "1");
			} else {
				iv_privilege_red_img.setVisibility(View.GONE);
			}
		}

		// An empty star level hides the star row; any other value is drawn by starImagview.
		if (!StringUtil.stringEmpty(myInfo.getStar_level())) {
			line_star.setVisibility(View.VISIBLE);
			star_layout.setVisibility(View.VISIBLE);
			starImagview(myInfo.getStar_level());
		} else {
			line_star.setVisibility(View.GONE);
			star_layout.setVisibility(View.GONE);
			ll_img_star.setVisibility(View.GONE);
			tv_no_star.setVisibility(View.VISIBLE);
		}

		if (!StringUtil.stringEmpty(myInfo.getNickname())) {
			titleTextView.setText(myInfo.getNickname());
		} else {
			titleTextView.setText("");
		}
		if (StringUtil.stringEmpty(myInfo.getVoice_value())) {
			tv_sound.setText("无");
			tv_sound.setTextColor(Color.parseColor("#000000"));
		} else {
			// A voice value parsing to zero, such as "0" or "0.0", shows the none label in black.
			// Anything else is shown with the score suffix, for example "8.5" becomes "8.5分".
			tv_sound.setText(Double.parseDouble(myInfo.getVoice_value()) == 0 ? "无" : myInfo.getVoice_value() + "分");
			if (Double.parseDouble(myInfo.getVoice_value()) == 0) {
				tv_sound.setTextColor(Color.parseColor("#000000"));
			}
		}

		if (!StringUtil.stringEmpty(myInfo.getAvatar_large())) {
			ImageLoader.getInstance().displayImage(myInfo.getAvatar_large(), icon_background, userHeadOptions);
		} else {
			icon_background.setBackgroundResource(R.drawable.ms_data_bg);
		}
		if (!StringUtil.stringEmpty(myInfo.getSignsound())) {
			ll_play.setVisibility(View.VISIBLE);
			ll_record.setVisibility(View.GONE);
			// A duration of "0" leaves the seconds label blank and installs no praise click.
			// Otherwise "12" shows as 12'' and the praise count shows in brackets unless it is
			// empty or "0".
			if (!StringUtil.stringEmpty(myInfo.getSignsoundtime())) {
				if (Integer.parseInt(myInfo.getSignsoundtime()) == 0) {
					tv_signsound_seconds.setText("");
				} else {
					tv_signsound_layout.setVisibility(View.VISIBLE);
					tv_signsound_seconds.setText(myInfo.getSignsoundtime() + "''");
					if (StringUtil.stringEmpty(myInfo.getSoundsignpraise()) || myInfo.getSoundsignpraise().equals("0")) {
						tv_signsound_zan_num.setText("");
					} else {
						tv_signsound_zan_num.setVisibility(View.VISIBLE);
						tv_signsound_zan_num.setText("(" + myInfo.getSoundsignpraise() + ")");
					}

					tv_signsound_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Once myInfo says the sound was praised ("1"), further taps only show
							// a toast. Otherwise the icon turns to the liked state immediately and
							// the request runs in the background.
							if (!StringUtil.stringEmpty(myInfo.getSoundsign_praised()) && myInfo.getSoundsign_praised().equals("1")) {
								MyToastUtil.getInstance().showToastOnCenter("你今天已经赞过了");
							} else {
								tv_signsound_icon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
								userSoundPraise();
							}

						}
					});
				}

			}
			if (!StringUtil.stringEmpty(myInfo.getSoundsign_praised()) && myInfo.getSoundsign_praised().equals("1")) {
				tv_signsound_icon.setBackgroundResource(R.drawable.ms_play_like_h_icon);
			}
		} else {
			ll_record.setVisibility(View.VISIBLE);
			ll_play.setVisibility(View.GONE);
		}

		if (!StringUtil.stringEmpty(myInfo.getAge())) {
			tv_user_age.setText(myInfo.getAge());
		} else {
			tv_user_age.setText("");
		}

		// A price of "0" shows the free label; any other number is shown per minute, for example
		// "5" becomes "5金币/分钟".
		if (!StringUtil.stringEmpty(myInfo.getGoldcoin())) {
			findViewById(R.id.text_line).setVisibility(View.VISIBLE);
			if (Integer.parseInt(myInfo.getGoldcoin()) == 0) {
				ll_user_goldcoin.setVisibility(View.VISIBLE);
				tv_goldcoin.setText("免费");
			} else {
				ll_user_goldcoin.setVisibility(View.VISIBLE);
				tv_goldcoin.setText(myInfo.getGoldcoin() + "金币/分钟");
			}
		} else {
			ll_user_goldcoin.setVisibility(View.GONE);
			findViewById(R.id.text_line).setVisibility(View.GONE);
		}

		if (!StringUtil.stringEmpty(myInfo.getOnline())) {
			// Online "2" is shown as busy in red, "1" as online in green, and "0" as the
			// last-login text in white, or blank when there is none.
			if (myInfo.getOnline().equals("2")) {
				tv_online.setText("忙碌");
				tv_online.setTextColor(Color.parseColor("#fe7171"));
			} else if (myInfo.getOnline().equals("0")) {
				if (!StringUtil.stringEmpty(myInfo.getLastlogin())) {
					tv_online.setText(myInfo.getLastlogin());
					tv_online.setTextColor(Color.parseColor("#ffffff"));
				} else {
					tv_online.setText("");
				}
			} else if (myInfo.getOnline().equals("1")) {
				tv_online.setText("在线");
				tv_online.setTextColor(Color.parseColor("#4fff95"));
			}
			// For user id 8000, the status is always shown as online, overriding the values above.
			if (Long.parseLong(userId) == 8000) {
				tv_online.setText("在线");
				tv_online.setTextColor(Color.parseColor("#4fff95"));
			}
		} else {
			tv_online.setText("");
		}

		if (!StringUtil.stringEmpty(myInfo.getDistance())) {
			tv_distance.setText(myInfo.getDistance());
		} else {
			tv_distance.setText("");
		}

		// Gender "1" and "2" set the sex icon, the honor background and the honor text colours.
		// "3" or an empty value only clears the sex icon, leaving earlier colours in place.
		if (!StringUtil.stringEmpty(myInfo.getGender())) {
			if (myInfo.getGender().equals("3")) {
				ll_user_sex.setBackgroundDrawable(null);
			} else if (myInfo.getGender().equals("1")) {
				ll_user_sex.setBackgroundResource(R.drawable.ms_male_icon_small);
				user_honor_layout.setBackgroundResource(R.drawable.ms_grade_charm_man_icon);
				tv_tuhao_leve.setStrokeColor(Color.parseColor("#df6605"));
				tv_tuhao_name.setTextColor(Color.parseColor("#df6605"));
				tv_charms_leve.setStrokeColor(Color.parseColor("#1278d8"));
				tv_charms_name.setTextColor(Color.parseColor("#1278d8"));
			} else if (myInfo.getGender().equals("2")) {
				ll_user_sex.setBackgroundResource(R.drawable.ms_female_icon_small);
				user_honor_layout.setBackgroundResource(R.drawable.ms_grade_charm_girl_icon);
				tv_tuhao_leve.setStrokeColor(Color.parseColor("#df6605"));
				tv_tuhao_name.setTextColor(Color.parseColor("#df6605"));
				tv_charms_leve.setStrokeColor(Color.parseColor("#b93bbd"));
				tv_charms_name.setTextColor(Color.parseColor("#b93bbd"));
			}
		} else {
			ll_user_sex.setBackgroundDrawable(null);
		}

		if (!StringUtil.stringEmpty(myInfo.getConstellation())) {
			tv_user_constellation.setText(myInfo.getConstellation());
		} else {
			tv_user_constellation.setText("");
		}

		if (!StringUtil.stringEmpty(myInfo.getCharm())) {
			meili_num.setText(myInfo.getCharm());
		} else {
			meili_num.setText("");
		}

		if (!StringUtil.stringEmpty(myInfo.getTuhao_value())) {
			// The value is truncated to a whole number, for example "12.7" shows as 12.
			int tuhao = (int) Double.parseDouble(myInfo.getTuhao_value());
			tuhao_num.setText(tuhao + "");
		} else {
			tuhao_num.setText("");
		}

		if (!StringUtil.stringEmpty(myInfo.getLevel())) {
			int resid = 0;
			// The level is split into its last two decimal digits, each drawn as an image. For 23,
			// tens=2 and ones=3. For 7, tens=0, so the first digit image is hidden and only 7
			// shows. For 0, the whole badge is hidden. For 123, only "23" is drawn.
			Long levelNum = StringUtil.StringToLong(myInfo.getLevel());
			int numOnes = (int) (levelNum % 10);
			int numTens = (int) ((levelNum / 10) % 10);
			if (numTens == 0 && numOnes == 0) {
				user_level.setVisibility(View.GONE);
			} else {
				user_level.setVisibility(View.VISIBLE);
				iv_user_level1.setVisibility(View.VISIBLE);
				iv_user_level2.setVisibility(View.VISIBLE);
				switch (numTens) {
				case 0:
					resid = R.drawable.ms_level_0;
					iv_user_level1.setVisibility(View.GONE);
					break;
				case 1:
					resid = R.drawable.ms_level_1;
					break;
				case 2:
					resid = R.drawable.ms_level_2;
					break;
				case 3:
					resid = R.drawable.ms_level_3;
					break;
				case 4:
					resid = R.drawable.ms_level_4;
					break;
				case 5:
					resid = R.drawable.ms_level_5;
					break;
				case 6:
					resid = R.drawable.ms_level_6;
					break;
				case 7:
					resid = R.drawable.ms_level_7;
					break;
				case 8:
					resid = R.drawable.ms_level_8;
					break;
				case 9:
					resid = R.drawable.ms_level_9;
					break;
				default:
					break;
				}
				iv_user_level1.setBackgroundResource(resid);
				switch (numOnes) {
				case 0:
					resid = R.drawable.ms_level_0;
					break;
				case 1:
					resid = R.drawable.ms_level_1;
					break;
				case 2:
					resid = R.drawable.ms_level_2;
					break;
				case 3:
					resid = R.drawable.ms_level_3;
					break;
				case 4:
					resid = R.drawable.ms_level_4;
					break;
				case 5:
					resid = R.drawable.ms_level_5;
					break;
				case 6:
					resid = R.drawable.ms_level_6;
					break;
				case 7:
					resid = R.drawable.ms_level_7;
					break;
				case 8:
					resid = R.drawable.ms_level_8;
					break;
				case 9:
					resid = R.drawable.ms_level_9;
					break;
				default:
					break;
				}
				iv_user_level2.setBackgroundResource(resid);
			}
			// The badge background is chosen by band: 1–7, 8–17 and 18–99. Levels of 100 and above
			// keep whatever background was set before.
			if (levelNum >= 1 && levelNum < 8) {
				user_level.setBackgroundResource(R.drawable.ms_level_icon1);
			} else if (levelNum >= 8 && levelNum < 18) {
				user_level.setBackgroundResource(R.drawable.ms_level_icon2);
			} else if (levelNum >= 18 && levelNum < 100) {
				user_level.setBackgroundResource(R.drawable.ms_level_icon3);
			}
		} else {
			user_level.setVisibility(View.GONE);
		}

		if (!StringUtil.stringEmpty(myInfo.getUsername())) {
			tv_obdario_num.setText(myInfo.getUsername());
		} else {
			tv_obdario_num.setText("");
		}

		if (!StringUtil.stringEmpty(myInfo.getJob())) {
			im_job.setVisibility(View.VISIBLE);
			tv_job.setText(myInfo.getJob());
			// The first character of the job string picks its icon. A character not listed leaves
			// the icon from the previous draw.
			if ("信".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_it);
			} else if ("金".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_jin);
			} else if ("商".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_shang);
			} else if ("工".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_gong);
			} else if ("交".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_jiao);
			} else if ("文".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_wen);
			} else if ("娱".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_yi);
			} else if ("公".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_zheng);
			} else if ("学".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_xue);
			} else if ("无".equals(myInfo.getJob().substring(0, 1))) {
				im_job.setBackgroundResource(R.drawable.ms_zhiye_wu);
			}
		} else {
			im_job.setVisibility(View.GONE);
			tv_job.setText("未设置");
		}

		if (!StringUtil.stringEmpty(myInfo.getHobby())) {
			tv_hobby.setText(myInfo.getHobby());
		} else {
			tv_hobby.setText("未设置");
		}

		// The gift section is hidden when the stored gift count is empty or "0". Otherwise the
		// heading shows the count, such as "收到的礼物 (7)".
		if (StringUtil.stringEmpty(myInfo.getGift_num()) || myInfo.getGift_num().equals("0")) {
			gv_gift_list.setVisibility(View.GONE);
			ll_gift_txt.setVisibility(View.GONE);
		} else {
			gv_gift_list.setVisibility(View.VISIBLE);
			ll_gift_txt.setVisibility(View.VISIBLE);
			tv_gift_count.setText("收到的礼物 (" + myInfo.getGift_num() + ")");
		}
		if (!StringUtil.stringEmpty(myInfo.getSigntext())) {
			tv_sign.setText(myInfo.getSigntext());
		} else {
			tv_sign.setText("未设置");
		}

		// The address is shown only when both province and city are present, joined by a space.
		if (!StringUtil.stringEmpty(myInfo.getProvince()) && !StringUtil.stringEmpty(myInfo.getCity())) {
			tv_address.setText(myInfo.getProvince() + " " + myInfo.getCity());
		} else {
			tv_address.setText("未设置");
		}

		if (!StringUtil.stringEmpty(myInfo.getFollowers())) {
			// Shown as the parsed count plus one, so "5" displays 6; an empty value displays 1.
			// The following count below is handled the same way.
			tv_fans.setText("" + (Integer.parseInt(myInfo.getFollowers()) + 1));
		} else {
			tv_fans.setText("" + 1);
		}

		if (!StringUtil.stringEmpty(myInfo.getFollowing())) {
			follow_num.setText("" + (Integer.parseInt(myInfo.getFollowing()) + 1));
		} else {
			follow_num.setText("" + 1);
		}
	}

	/**
	 * 读取用户的相册信息
	 */
	public void getUserPhotos() {
		// Reads the album stored for the logged-in account from ApplicationBase.userLoginInfo, not
		// for userId.
		tempLoadList = DB_UserAlbum.GetAlbumInfoList(UserAlbumInfo.class, ApplicationBase.userLoginInfo.getUserid());
		// With no stored album, an empty list is kept, the count reads (0) and the strip is not
		// rebuilt.
		if (tempLoadList == null) {
			tempLoadList = new ArrayList<UserAlbumInfo>();
			tv_picture_num.setText("(0)");
		} else {
			rl_picture.setVisibility(View.VISIBLE);
			// The count is taken before the placeholder is inserted. For example, three photos
			// show "(3)" while the list then holds four entries with the placeholder at index 0.
			tv_picture_num.setText("(" + tempLoadList.size() + ")");
			UserAlbumInfo object = new UserAlbumInfo();
			tempLoadList.add(0, object);
			loadScrollView();
		}
	}

	/**
	 * Every view change posted from callbacks or the praise thread is done here on the main
	 * thread; each message code carries its own payload type in obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REQ_TWO:
				ArrayList<UserGuardInfo> guardInfos = (ArrayList<UserGuardInfo>) msg.obj;
				// A non-empty list shows the guard section and clears the old rows before new ones
				// are added.
				if (guardInfos != null && guardInfos.size() > 0) {
					layout_no_watch.setVisibility(View.GONE);
					layout_has_watch.setVisibility(View.VISIBLE);
					ll_guard_content.setVisibility(View.VISIBLE);
					ll_guard_title.setVisibility(View.VISIBLE);
					public_user_detail_guardlist_box.removeAllViews();
					// The angel avatar is reloaded only when the first guard is an angel and
					// either there was no cached list or its avatar URL differs from the cached
					// first guard's.
					if (guardInfosCache != null && guardInfosCache.size() > 0) {
						if (guardInfos.get(0).getIs_angel().equals("1")) {
							layout_angel.setVisibility(View.VISIBLE);
							if (!guardInfos.get(0).getAvatar().equals(guardInfosCache.get(0).getAvatar())) {
								ImageLoader.getInstance().displayImage(guardInfos.get(0).getAvatar(), angel_head_img, userRoundOptions);
							}
						}
					} else {
						if (guardInfos.get(0).getIs_angel().equals("1")) {
							layout_angel.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(guardInfos.get(0).getAvatar(), angel_head_img, userRoundOptions);
						}
					}
					// The cache is replaced only after the comparison above, because that
					// comparison needs the previous list.
					guardInfosCache = guardInfos;
					// Watch type "1", "2" or "3" picks the label background. Type "1" also hides
					// the watch name; other values keep the previous background.
					if (!StringUtil.stringEmpty(guardInfosCache.get(0).getWatch_type()) && "1".equals(guardInfosCache.get(0).getWatch_type())) {
						layout_has_watch.setBackgroundResource(R.drawable.ms_details_angel_label_level);
						tv_watch_name.setVisibility(View.GONE);
					} else if (!StringUtil.stringEmpty(guardInfosCache.get(0).getWatch_type()) && "2".equals(guardInfosCache.get(0).getWatch_type())) {
						layout_has_watch.setBackgroundResource(R.drawable.ms_details_angel_label_purple);
					} else if (!StringUtil.stringEmpty(guardInfosCache.get(0).getWatch_type()) && "3".equals(guardInfosCache.get(0).getWatch_type())) {
						layout_has_watch.setBackgroundResource(R.drawable.ms_details_angel_label_orange);
					}
					tv_watch_name.setText(guardInfosCache.get(0).getWatch_name());
					tv_watch_honor.setText(guardInfosCache.get(0).getWatch_honor());
					// At most three guard rows are added, for indexes 0, 1 and 2.
					for (int i = 0; i < guardInfos.size() && i <= 2; i++) {
						UserGuardLayout guardLayout = new UserGuardLayout(MyInfoActivity.this);
						guardLayout.buildView();
						guardLayout.bind(guardInfos.get(i), i);
						public_user_detail_guardlist_box.addView(guardLayout.buildView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					}
				} else {
					// An empty or null list clears the cache, so a later angel tap takes the
					// no-guard path, and resets the angel image to its default background.
					if (guardInfosCache != null) {
						guardInfosCache.clear();
					}
					layout_no_watch.setVisibility(View.VISIBLE);
					layout_has_watch.setVisibility(View.GONE);
					ll_guard_content.setVisibility(View.GONE);
					ll_guard_title.setVisibility(View.GONE);
					angel_head_img.setImageBitmap(null);
					angel_head_img.setBackgroundResource(R.drawable.ms_details_angel_bj);
				}

				break;

			case REQ_MEDAL:
				ArrayList<MedalEntity> medalEntities = (ArrayList<MedalEntity>) msg.obj;
				if (medalEntities != null && medalEntities.size() > 0) {
					ll_medal_title.setVisibility(View.VISIBLE);
					ll_medal_content.setVisibility(View.VISIBLE);
					// Counts medals whose is_own is "1". For example, 3 owned out of 10 gives
					// "勋章(3/10)".
					int m_Hight = 0;
					for (int i = 0; i < medalEntities.size(); i++) {
						if (medalEntities.get(i).getIs_own().equals("1")) {
							m_Hight++;
						}
					}
					tv_medal_num.setText("勋章(" + m_Hight + "/" + medalEntities.size() + ")");
					UserMedalLayout layout = new UserMedalLayout(MyInfoActivity.this);
					layout.buildView();
					layout.bindMedals(medalEntities);
					layout.setName(myInfo.getNickname());
					public_user_detail_medallist_box.addView(layout.buildView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					
				}else {
					ll_medal_title.setVisibility(View.GONE);
					ll_medal_content.setVisibility(View.GONE);
				}
				break;

			case REQ_BLOG:
				loadBlogScroll();
				// The placeholder at index 0 is excluded, so a list of placeholder plus four blogs
				// shows 4.
				tv_blog_num.setText(new StringBuilder(String.valueOf(blogList.size() - 1)).toString());
				break;

			case 2023:
				String path = (String) msg.obj;
				// Storing the local path back into myInfo means the next play passes a non-http
				// value to DownMusic and skips the download.
				myInfo.setSignsound(path);
				if (!StringUtil.stringEmpty(path)) {
					playAudio(path);
					startSoundPlayAnim();
				}
				break;

			case 2024:
				MyToastUtil.getInstance().showToastOnButtom("下载失败,请确保网络连接正常");
				break;

			case 26:
				tv_signsound_zan_num.setVisibility(View.VISIBLE);
				// Posted by userSoundPraise after a successful praise, so the increased count is
				// shown from the main thread.
				tv_signsound_zan_num.setText("(" + myInfo.getSoundsignpraise() + ")");
				break;
			case 25:
				stopRecording();
				iv_signsound_anim.setVisibility(View.GONE);
				iv_signsound.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Lets task callbacks hand data to mHandler instead of touching views directly.
	 */
	public void sendMessage(int what, Object obj) {
		Message message = new Message();
		message.what = what;
		message.obj = obj;
		mHandler.sendMessage(message);
	}

	/**
	 * Counterpart of stopPlayAudio. The proximity wake lock and headset receiver let the distance
	 * listener and headset state choose the audio route while playing.
	 */
	public void playAudio(String path) {
		manager.setPlayModel(true);
		manager.playSoundByInternal(path);
		MyWakeLockManager.getInstance().acquireProximityWakeLock();
		registerHeadsetPlugReceiver();
		checkSHowPlayToast();
	}

	@Override
	public void onScrollChanged2(int l, int t, int oldl, int oldt) {
		int barHeight = navBar.getHeight();
		// Scroll offset is clamped to 0..barHeight and turned into an alpha of 0..255. For
		// example, with barHeight 150, t=75 gives 0.5 and alpha 127, while t at or above 150 gives
		// 255 and negative overscroll gives 0.
		float ratio = (float) Math.min(Math.max(t, 0), barHeight) / barHeight;

		int newAlpha = (int) (255 * ratio);
		d.setAlpha(newAlpha);
		navBar.setBackgroundDrawable(d);
	}

	@Override
	public void onScrollUp() {
	}

	@Override
	public void onPullOffset(int t) {
	}

	public void loadScrollView() {		
		// After the first call only the adapter is rebuilt with the current list; the scroll view
		// and its click listener are set up once.
		if (mHorizontalScrollView != null && mAdapter != null) {
			mAdapter = new HorizontalScrollViewAdapter(MyInfoActivity.this, tempLoadList);
			mHorizontalScrollView.initDatas(mAdapter);
		} else {
			mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.view_lookfriend_album);
			mAdapter = new HorizontalScrollViewAdapter(MyInfoActivity.this, tempLoadList);
			mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {

				@Override
				public void onClick(View view, int pos) {
					// Position 0 is the placeholder and opens the photo screen with the true flag.
					if (pos == 0) {
						ViewInstance.StartActivity(ViewEventTag.View_UserPhoto, MyInfoActivity.this, ViewIntent.View_UserPhoto(myInfo.getUserid(), true,myInfo.getNickname()));
					} else if (pos < tempLoadList.size() && tempLoadList.get(pos) != null) {
						UserPhotos photos = new UserPhotos();
						ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<DragUserAlbumInfo>();
						for (int i = 1; i < tempLoadList.size(); i++) {
							DragUserAlbumInfo albumInfo = new DragUserAlbumInfo();
							albumInfo.m_icoNetWorkUrl = tempLoadList.get(i).m_icoNetWorkUrl;
							albumInfo.m_id = tempLoadList.get(i).m_id;
							albumInfo.m_imageNetWorkUrl = tempLoadList.get(i).m_imageNetWorkUrl;
							albumInfo.m_myPraiseCount = tempLoadList.get(i).m_myPraiseCount;
							albumInfo.m_myTreadCount = tempLoadList.get(i).m_myTreadCount;
							albumInfo.m_ord = tempLoadList.get(i).m_ord;
							albumInfo.m_praiseCount = tempLoadList.get(i).m_praiseCount;
							albumInfo.status = tempLoadList.get(i).status;
							albumInfo.price = tempLoadList.get(i).price;
							albumInfo.is_praise = tempLoadList.get(i).is_praise;
							albumInfo.unlock_times = tempLoadList.get(i).unlock_times;
							albumInfos.add(albumInfo);
						}
						photos.setAlbumInfos(albumInfos);
						IntentManager.toPhotos(myInfo.getUserid(), photos, pos - 1, true, myInfo.getNickname(), false);
					}
				}
			});
			mHorizontalScrollView.initDatas(mAdapter);
		}
	}

	/**
	 * After getNoUpLoadBlog the list always holds its placeholder, so the strip is shown; it is
	 * hidden only when the list is completely empty. The adapter and click listener are recreated
	 * each time.
	 */
	public void loadBlogScroll() {
		if (blogList.size() > 0) {
			rl_blog.setVisibility(View.VISIBLE);
			view_blog_album = (BlogHorizontalScrollView) findViewById(R.id.view_blog_album);
			mBlogAdapter = new BlogScrollViewAdapter(MyInfoActivity.this, blogList, true);
			view_blog_album.setOnItemClickListener(new BlogHorizontalScrollView.OnItemClickListener() {
				
				@Override
				public void onClick(View view, int pos) {
					Intent intent = new Intent(MyInfoActivity.this,MyBlogActivity.class);
					intent.putExtra("userid", myInfo.getUserid());
					intent.putExtra("userName", myInfo.getNickname());
					intent.putExtra("isFromDetail",true);
					startActivity(intent);						
				}
			});
			view_blog_album.initDatas(mBlogAdapter);
		}else {
			rl_blog.setVisibility(View.GONE);
		}
		
		 
	}

	/**
	 * Rebuilt on each resume by getNoUpLoadBlog, with one entry per pending upload type.
	 */
	private List<BlogBaseEntity> blogFailList = new ArrayList<BlogBaseEntity>();
	private void getBlogList() {
		new GetBlogBaseAsynctask(this, ASYNC_GET_MY_BLOG).execute(String.valueOf(userId));
	}

	private void getNoUpLoadBlog() {
		blogFailList.clear();
		blogList.clear();
		// Both DAOs are opened for the logged-in account id stored in preferences.
		TaskBlogDao blogDao = TaskBlogDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		TaskDao taskDao = TaskDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
		List<String> blogEntitys = blogDao.getAllTaskByType();

		if (blogEntitys != null && blogEntitys.size() > 0) {
			// Each type key from the blog DAO becomes one entry. Its picture comes from a task
			// with isFirstBlog == 1, which also sets isUploadSuccess to 1; a type with no such
			// task still adds an entry without a picture.
			for (int i = 0; i < blogEntitys.size(); i++) {
				List<TaskEntity> taskEntities = taskDao.getAllTaskByType(blogEntitys.get(i));
				if (taskEntities != null && taskEntities.size() > 0) {
					BlogBaseEntity baseEntity = new BlogBaseEntity(); 
					for (int j = 0; j < taskEntities.size(); j++) {
						TaskEntity entity = taskEntities.get(j);
						if (entity.getIsFirstBlog() == 1) {
							BlogImageEntity blogImageEntity = new BlogImageEntity("", entity.getTaskUploadPath());
							baseEntity.setPicture(blogImageEntity.getLarge());
							baseEntity.setIsUploadSuccess(1);
						}
					}
					blogFailList.add(baseEntity);
				}
			}
		}		
		if (blogFailList != null) {
			blogList.addAll(blogFailList); 
		}
		// The placeholder is inserted at index 0 after the failed entries, so it stays first when
		// server blogs are appended later.
		BlogBaseEntity object = new BlogBaseEntity();
		blogList.add(0, object);
		
	}
	
	private void userSoundPraise() {
		// 先判断服务器有没有成功，成功在执行数据库的操作
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread because it makes a blocking network request.
				HttpNet.RequestCallBackInfo requestCallBackInfo = HttpInterfaceUri.setSoundPraise(userId);
				// Local state changes only when the request succeeded with HTTP 200 and the JSON
				// has "errno" equal to 0; any other outcome leaves myInfo and the database
				// untouched.
				if (requestCallBackInfo.RequestStatus && requestCallBackInfo.ServerStatusCode == 200) {
					JSONObject docsss = OperateJson.ReadJsonString(requestCallBackInfo.ServerCallBackInfo, false);
					if (docsss == null || !docsss.has("errno")) {
						return;
					}
					try {
						if (docsss.getInt("errno") == 0) {
							// 更新本地数据库用户信息
							myInfo.setSoundsign_praised("1");
							// An empty count is treated as 0, so "" becomes "1" and "4" becomes
							// "5". The new value is stored in the database and shown through
							// message 26.
							myInfo.setSoundsignpraise(""+((StringUtil.stringEmpty(myInfo.getSoundsignpraise()) ? 0 : Integer.parseInt(myInfo.getSoundsignpraise())) + 1));
							biz.updateSoundPraise(userId, "1", myInfo.getSoundsignpraise());// 1表示当前用户已赞过录音
							mHandler.sendEmptyMessage(26);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
