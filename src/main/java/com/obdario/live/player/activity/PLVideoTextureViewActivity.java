/*
 * Plays a vertically swiped list of video blog posts passed in the intent, with one page per
 * BlogEntity and a single shared player view that moves from page to page. RoomPagerAdapter builds
 * an SVideoRoomView for each position and uses the position as the view id. The page transformer
 * waits until the selected page has settled, then moves the player container onto it through
 * attachRoom, which starts that post's video. currentItem (the selected page) and roomId (the page
 * holding the player) keep a page from being attached twice. A double-tap broadcast shows a
 * floating heart and likes the current post, and each page's share button opens the share screen
 * for the post at currentItem.
 */
package com.obdario.live.player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.media.widget.AliyunVodPlayerView;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.nearby.view.card.vertical.VerticalViewPager;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.R;
import com.obdario.live.task.OneKeyAccostParamsTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.activity.BaseShareActivity;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.live.Fragment.SVideoRoomView;
import com.obdario.share2.ShareHelper;
import com.obdario.share2.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app/PLVideoTextureViewActivity")
public class PLVideoTextureViewActivity extends BaseShareActivity {

	private static final String TAG = PLVideoTextureViewActivity.class.getSimpleName();
	private RoomPagerAdapter adapter;
	/**
	 * roomId is the index of the page that currently holds the player; it starts at -1 so the
	 * first settled page always differs from it and gets attached.
	 */
	private int roomId = -1, startPosition;
	/**
	 * Replaced in readIntentExtras by the "blogList" extra, which can leave it null; getCount
	 * treats null as zero pages.
	 */
	public List<BlogEntity> blogList = new ArrayList();
	public int currentItem;//当前显示的位置
	private VerticalViewPager viewPager;
	private FragmentManager fragmentManager;
	/**
	 * When this equals 1, attachRoom hides each page's bottom bar.
	 */
	private int fromActivity = 0;
	/**
	 * The page the player is attached to; the first-frame listener and the praise broadcast act on
	 * it.
	 */
	private SVideoRoomView currentRoomView;
	/**
	 * Set in instantiateItem to the most recently built page, which the pager may create ahead of
	 * the visible one.
	 */
	private SVideoRoomView currentRoom;

	private AliyunVodPlayerView player;
	private FrameLayout playerContainer;
	/**
	 * True only when the configured player type is "2"; playCurrentVideo starts playback only in
	 * that case.
	 */
	private boolean useAliyunPlayer = false;

	BlogEntity currentBlog;
	// 用于接收双击点赞的广播
	private BroadcastReceiver receiver;
	public boolean giftReceived = false;
	/** The long-press menu of a video (save, report); SVideoRoomView reads it. */
	public boolean longClickMenuEnabled = true;
	private RelativeLayout rootLayout;

	private String allowDownload;//是否允许下载

	/**
	 * 读取从其他页面传递过来的参数
	 */
	private void readIntentExtras() {
		startPosition = getIntent().getIntExtra("position", 0);
		fromActivity = getIntent().getIntExtra("KEY_FROM_ACTIVITY", 0);
		blogList = (List<BlogEntity>) getIntent().getSerializableExtra("blogList");
		allowDownload = getIntent().getStringExtra("allow_download");
	}

	/**
	 * 初始化MediaPlayer播放器
	 */
	private void initLocalPlayer() {}

	/**
	 * 初始化阿里播放器
	 */
	private void initAliyunPlayer() {
		player = playerContainer.findViewById(R.id.video_view);

		player.setVisibility(View.VISIBLE);
		player.setAutoPlay(true);
		player.setCirclePlay(true);
		// When CommonUtils.checkInterceptBusy("0") is true the player starts muted, otherwise at
		// full volume; onResume repeats this check.
		if (CommonUtils.checkInterceptBusy("0")) {
			player.setVolume(0f);
		} else {
			player.setVolume(1f);
		}

		String savePath = AppStorage.getInstance().getDatedIconDir();
		player.setCacheDir(savePath, true);
		player.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

		// On the first rendered frame, the cover image and avatar of the attached page are hidden;
		// transformPage shows them again once the page leaves the screen.
		player.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
			@Override
			public void onRenderingStart() {
				if(currentRoomView!=null){
					currentRoomView.findViewById(R.id.ivBackground).setVisibility(View.GONE);
					currentRoomView.avatarImage.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 初始化播放控件
	 */
	private void initPlayerView() {
		// Only types "1" and "2" inflate playerContainer; any other configured value leaves both
		// playerContainer and player unset.
		if("1".equals(DynamicConfigManager.getInstance().getVideoPlayerType())){
			playerContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_player_aliyun, null);
			useAliyunPlayer = false;
			initLocalPlayer();
		} else if("2".equals(DynamicConfigManager.getInstance().getVideoPlayerType())){
			playerContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_player_local, null);
			useAliyunPlayer = true;
			// With the Aliyun player, the vertical pager's scrollEnabled flag is switched off.
			viewPager.scrollEnabled = false;
			initAliyunPlayer();
		}
	}

	/**
	 * 播放本地视频
	 */
	private void playVideo(int position) {
		// Records the post being played, stops the current playback, and hands the post's video
		// URL to the player as a new source; autoplay, set in initAliyunPlayer, starts it.
		currentBlog = blogList.get(position);
		player.stop();
		UrlSource urlSource = new UrlSource();
		urlSource.setUri(currentBlog.getVideo_url());
		player.setLocalSource(urlSource);
	}

	/**
	 * 播放视频
	 */
	private void playCurrentVideo(int position) {
		if(useAliyunPlayer){
			playVideo(position);
		}
	}

	/**
	 * 附加新分页
	 */
	private void attachRoom(SVideoRoomView room, int roomId) {
		// The outgoing page's animation is stopped before currentRoomView is replaced, because
		// afterwards there is no reference left to stop it.
		if(currentRoomView!=null){
			currentRoomView.stopAnimation();
		}
		currentRoomView = room;
		if(1==fromActivity){
			room.bottomBar.setVisibility(View.GONE);
		}
		// Inserting at index 0 puts the player beneath the page's own children, so the cover,
		// avatar and controls are drawn over the video.
		room.addView(playerContainer, 0);
		playCurrentVideo(roomId);
		// Recorded last, so later transform calls for the same settled page (v == 0) no longer
		// match currentItem != roomId.
		this.roomId = roomId;
	}

	/**
	 * 释放播放资源
	 */
	private void releasePlayer() {
		if(player==null){
			return;
		}
		player.release();
	}

	/**
	 * 隐藏状态栏
	 */
	private void setFullScreen() {
		// The immersive flags need API 19 or later; the keep-screen-on flag is applied on every
		// version.
		if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			// Hide both the navigation bar and the status bar.
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the Tencent SDK so that QQ share callbacks reach
		// ShareUtils.qqFriendListener.
		Tencent.onActivityResultData(requestCode , resultCode , data , ShareUtils.qqFriendListener);
	}

	public int getFromActivity() {
		return fromActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ploder_mediaplayer_texture_view);

		setFullScreen();
		readIntentExtras();

		viewPager = (VerticalViewPager) findViewById(R.id.vertical_viewpager);
		rootLayout = findViewById(R.id.rootLayout);
		initPlayerView();

		fragmentManager = getSupportFragmentManager();
		adapter = new RoomPagerAdapter();
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				currentItem = position;
			}
		});
		viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View view, float v) {
				Log.e(TAG, "page.id == " + view.getId() + ", position == " + v);
				SVideoRoomView room = (SVideoRoomView) view;
				// Ids equal pager positions, so a page that is not the selected one and lies a
				// full page or more off-screen (v at or beyond ±1) gets its cover and avatar back
				// for the next time it shows.
				if(room.getId()!=currentItem&&(v<=-1||v>=1)){
					room.findViewById(R.id.ivBackground).setVisibility(View.VISIBLE);
					View avatarView = room.findViewById(R.id.ivAvatar);
					if(avatarView!=null){
						avatarView.setVisibility(View.VISIBLE);
					}
				}
				AppLogs.e("Taylor" , "getId=="+room.getId() + "==mCurrentItem=="+ currentItem +"==position=="+ v+ "==mRoomId==" + roomId + "");
				// Attaches only when the selected page is exactly in place. For example, after
				// swiping from page 3 to page 4, currentItem is 4 and roomId is 3, so page 4 at v
				// == 0 takes the player from page 3 and starts blogList[4].
				if(room.getId()==currentItem && v == 0 && currentItem != roomId) {
					// A view can have only one parent, so the container is removed from the
					// previous page before attachRoom adds it again.
					if(playerContainer.getParent()!=null&&playerContainer.getParent() instanceof ViewGroup){
						((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
					}
					attachRoom(room, currentItem);
				}
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(startPosition);
		// The task is started only while the stored "oneKeyAccostParameters" preference is blank.
		if(StringUtil2.isBlank(PreferenceUtils.getString("oneKeyAccostParameters", ""))){
			new OneKeyAccostParamsTask().execute(new String[0]);
		}

		//注册广播
		registerShareReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only when it was created, which registerShareReceiver does
		// during onCreate.
		releasePlayer();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// player stays null when the configured type is not "2", so every lifecycle call checks
		// for it first.
		if(player!=null){
			player.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(player!=null){
			if (CommonUtils.checkInterceptBusy("0")) {
				player.setVolume(0f);
			} else{
				player.setVolume(1f);
			}

			player.resume();
		}
	}

	class RoomPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Works because instantiateItem sets each page's id to its position.
			container.removeView(container.findViewById(position));
		}

		@Override
		public int getCount() {
			if (null == blogList) {
				return 0;
			}
			return blogList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final SVideoRoomView roomView = new SVideoRoomView(PLVideoTextureViewActivity.this);
			roomView.setAllow_download(allowDownload);
			// A position past the end of the list yields a bare view that is never added to the
			// container and has no id.
			if (blogList.size() <= position) {
				return roomView;
				
			}
			currentRoom = roomView;
			roomView.setmActivity(PLVideoTextureViewActivity.this);
			roomView.setmFragmentManager(fragmentManager);
			roomView.setUserInfo(blogList.get(position));
			roomView.setId(position);
			container.addView(roomView);

			// The share button first reports the share on the page itself, then runs the shared
			// listener, which builds the share data from blogList at currentItem.
			roomView.shareView.getIv_share().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					/**
					 * 增加分享次数
					 */
					roomView.shareVideo();

					shareClickListener.onClick(v);
				}
			});

			// The cover is the first picture's thumb, falling back to its large image when the
			// thumb is empty; a blank result is passed to the loader as an empty string.
			if (CollectionUtils.isNotEmpty(blogList.get(position).getPictures())) {
				String thumb = blogList.get(position).getPictures().get(0).getThumb();
				if (StringUtils2.isEmpty(thumb)) {
					thumb = blogList.get(position).getPictures().get(0).getLarge();
				}

				ImageLoader.getInstance().displayImage(StringUtil2.isBlank(thumb) ? "" : thumb , roomView.infoImage , ImageOptions2.displayOptions
						,new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String s, View view, Bitmap bitmap) {
								super.onLoadingComplete(s, view, bitmap);
								if(bitmap != null){
									if(bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
										Float width = (float) bitmap.getWidth();
										Float height = (float) bitmap.getHeight();

										float width_bri = width ;
										float height_bri = height ;

										float screenWidth_bi = Float.valueOf(CommonUtils.getScreenWidth2());
										float screenHeight_bi = Float.valueOf(ApplicationBase.screenHeight);
										float bottom_bar_height_bi = Float.valueOf(DeviceUiUtils.getNavigationBarHeight(PLVideoTextureViewActivity.this));
									}
								}
							}
						});
			}

			return roomView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}


	/**
	 * 注册接收广播
	 */
	public void registerShareReceiver() {
		// The receiver object is created once, but every call registers it again with a new
		// filter.
		if(receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					AppLogs.d("action = " + intent.getAction());
					if(intent.getAction().equals(BroadcastActions.doubleClickPraise)) {
						// The sender puts the tap position in as floats; they are cut to ints,
						// which become the heart's anchor point.
						int x = (int) intent.getFloatExtra("x", 0);
						int y = (int) intent.getFloatExtra("y", 0);
						giftReceived = true;
						showGiftAnimation(x, y);
						if (currentRoomView != null) {
							currentRoomView.praiseBlog();
						}
					}
				}
			};
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.doubleClickPraise);
		registerReceiver(receiver, filter);
	}

	/**
	 * 弹出点赞动画
	 */
	public void showGiftAnimation(int x, int y) {
		final ImageView icon = new ImageView(this);
		icon.setImageResource(R.drawable.ic_praise);
		// The heart is a 50 dp square, converted to pixels for the current density.
		int height = DeviceUiUtils.dipToPx(ApplicationBase.instance, 50);
		int weight = DeviceUiUtils.dipToPx(ApplicationBase.instance, 50);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(weight, height);
		// Puts the icon's bottom centre on the tap point. For example, at density 3 the icon is
		// 150 px, so a tap at (500, 800) gives leftMargin 425 and topMargin 650.
		layoutParams.leftMargin = x - weight / 2;
		layoutParams.topMargin = y - height;
		// One random tilt between -36 and 36 degrees is shared by both stages. The rotation has
		// equal start and end angles and pivots on the bottom centre, so the heart simply stays
		// tilted.
		final int angle = Multipic_LookBigImage.randomInt(-36, 36);
		AnimationSet set = new AnimationSet(true);
		RotateAnimation rotateAnim = new RotateAnimation(angle, angle,//从哪个角度开始，到哪个角度结束
				Animation.RELATIVE_TO_SELF, 0.5F,//0.5f百分比
				Animation.RELATIVE_TO_SELF, 1.0f);//百分比位置
		rotateAnim.setDuration(10);//旋转时间
		rotateAnim.setFillAfter(true);//设置这个动画执行完后的效果应用到view上面
		set.addAnimation(rotateAnim);
		// First stage: over 300 ms the heart shrinks from 2.3 to 1.7 times its size, anchored at
		// its bottom centre, and fillAfter holds the final size.
		ScaleAnimation scale = new ScaleAnimation(2.3f, 1.7f, 2.3f, 1.7f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				1.0f);
		scale.setDuration(300);//时间是旋转时间的30倍
		scale.setFillAfter(true);//设置动画完成后缩放结束效果
		set.addAnimation(scale);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				icon.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				/**
				 *  第二步要完成的功能
				 *  1、心形图标渐渐变淡
				 *  2、心形图标变大
				 *  3、心形图标向上移动
				 */
				AnimationSet set = new AnimationSet(true);

				// Second stage, after a 300 ms pause: over 400 ms the heart fades out, grows back
				// to 2.3 times its size and rises two of its own heights.
				set.setStartOffset(300);//设置开始偏移量，延时0.3秒执行
				AlphaAnimation alpha = new AlphaAnimation(1f, 0f);//透明度动画
				alpha.setDuration(400);//400毫秒

				ScaleAnimation scale = new ScaleAnimation(1.7f, 2.3f, 1.7f, 2.3f, Animation.RELATIVE_TO_SELF, 0.5f, Animation
						.RELATIVE_TO_SELF,
						1.0f);
				scale.setDuration(400);

				TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
						.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -2.0f);//比例的相对值
				translate.setDuration(400);

				// A new animation set replaces the first stage's held transform, so the tilt is
				// added again to keep the heart at the same angle.
				RotateAnimation rotateAnim = new RotateAnimation(angle, angle,//从哪个角度开始，到哪个角度结束
						Animation.RELATIVE_TO_SELF, 0.5F,//0.5f百分比
						Animation.RELATIVE_TO_SELF, 1.0f);//百分比位置
				rotateAnim.setDuration(10);//旋转时间
				rotateAnim.setFillAfter(true);//设置这个动画执行完后的效果应用到view上面
				set.addAnimation(rotateAnim);

				set.addAnimation(alpha);
				set.addAnimation(scale);
				set.addAnimation(translate);

				set.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						icon.setVisibility(View.GONE);
						// Removal is posted to a later turn of the main loop instead of happening
						// inside the animation-end callback.
						rootLayout.post(new Runnable() {
							@Override
							public void run() {
								rootLayout.removeView(icon);
							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});

				icon.startAnimation(set);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		rootLayout.addView(icon, layoutParams);
		icon.startAnimation(set);
	}

	private View.OnClickListener shareClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.iv_share) {
				// Uses the selected position rather than the page whose button was tapped; a post
				// with no share entity opens nothing.
				BlogEntity blogEntity = blogList.get(currentItem);
				if (blogEntity != null) {
					BlogShareView.shareManager = new ShareHelper();
					BlogShareView.shareManager.setPageTag(PLVideoTextureViewActivity.class.getName());
					BlogShareView.shareManager.setVideoUrl(blogEntity.getVideo_url());
					BlogShareView.shareManager.setShareTitle(blogEntity.getUserid());
					if (blogEntity.getShare() != null) {
						final ShareEntity shareEntity = blogEntity.getShare();
						if (shareEntity != null) {
							// The share entity is given the post's id before it is passed to
							// BlogShareView in the intent.
							shareEntity.setBlog_id(blogEntity.getId());
						}
						Intent intent = new Intent(PLVideoTextureViewActivity.this, BlogShareView.class);
						intent.putExtra("fromView", "blog");
						intent.putExtra("blogEntity", shareEntity);
						startActivity(intent);
					}
				}
			}
		}
	};
}
