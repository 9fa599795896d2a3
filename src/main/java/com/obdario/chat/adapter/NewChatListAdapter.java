/*
 * Backs the chat ListView. It keeps the ChatMessage rows and inflates one shared row layout. In
 * getView every optional view is hidden first; then handlerHeadpic and one handler, chosen by
 * commType and by whether msgSendType is "send", turn on and fill the views for that message.
 * Pictures and video previews are loaded through ImageLoader, cut to a bubble shape by
 * combineImages and kept in the library's memory cache, and their keys are recorded in imagesList
 * so destroyBitmap can evict and recycle them. Sound messages are downloaded on demand, their
 * state changes are written through ChatMessageDao, and playback is handed to a PlayListener,
 * while playSoundAnimation and stopSoundAnimation drive the waveform and progress ring of the row
 * at the public playPosition. Taps, long presses and touches go to the ILayoutCallback as numbered
 * doUIAction calls that carry a map of arguments.
 */
package com.obdario.chat.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftPaser;
import com.obdario.chat.effect.EffectBase;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.FoldingView;
import com.obdario.common.view.RoundImageView;
import com.obdario.chat.view.RoundProgressBar;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chat.view.gif.GifOpenHelper2;
import com.obdario.chat.view.gif.GifTextDrawable;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.ILayoutCallback;
import com.obdario.common.util.AppTool;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.DrawWaverView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.ImageSizeUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NewChatListAdapter extends BaseAdapter {

	/**
	 * Keys into each SparseIntArray stored in mVipLevelMsgBgMap. The two LTQ keys pick the
	 * backdrop that handlerHeadpic draws behind the round bubble (clickBottomBack), and the two
	 * BUBBLE keys pick the text bubble background. combineImages also compares its type argument
	 * against KEY_LEFT_BUBBLE and KEY_RIGHT_BUBBLE to choose the left or right mask shape.
	 */
	public static final int KEY_LEFT_LTQ = 0;
	public static final int KEY_RIGHT_LTQ = 1;
	public static final int KEY_LEFT_BUBBLE = 2;
	public static final int KEY_RIGHT_BUBBLE = 3;
	
	/**
	 * Profile of the other party, set through setFriendInfo. While it is null, every call row
	 * (type 3) is drawn by handlerOutCallMessage, setUserHeader starts no avatar load for received
	 * rows, and left head pictures fall back to the default image.
	 */
	private UserInfo friendInfo = null;
	/**
	 * Messages shown by the adapter, in row order. setData refills this same LinkedList instead of
	 * swapping the reference, so a list obtained from getData keeps reflecting the adapter.
	 * get(position) on a LinkedList walks the nodes, and getView does this several times per row
	 * to inspect the neighbouring rows.
	 */
	private List<ChatMessage> data = new LinkedList<ChatMessage>();
	private Context mContext;// 上下文context
	/**
	 * The memory cache of the ImageLoader singleton, shared with the rest of the app.
	 * Bubble-clipped pictures and video previews are stored here under their load path, so a
	 * rebound row can show them without decoding again; destroyBitmap removes the keys recorded in
	 * imagesList.
	 */
	private MemoryCache mMemoryCache;
	/**
	 * Options for loadImage calls whose bitmap is then processed by combineImages or blurred. They
	 * set placeholders, memory and disc caching and EXACTLY scaling, with no displayer.
	 * displayImage also uses them for gift images and for the round-bubble avatar of sent
	 * messages.
	 */
	private DisplayImageOptions userRoundOptions = null;
	/**
	 * Options with a 4dp RoundedBitmapDisplayer. They are used only through displayImage for the
	 * small head pictures beside ordinary bubbles, so the library applies the rounding when it
	 * shows the image.
	 */
	private DisplayImageOptions roundCornerOptions = null; // 圆角
	/**
	 * Receives play requests from the bubble click handlers once a sound is available locally.
	 * When it is null, taps on a sound bubble still update the download state, but nothing plays.
	 */
	public PlayListener playListener;
	/**
	 * Row index of the sound being played, or -1 for none. Nothing in this class assigns it.
	 * getView uses it to show the waveform and rpb progress, and to blank the duration labels, on
	 * that row only. playSoundAnimation reads the file length of getData().get(playPosition), so
	 * the value has to be a valid index whenever it is not -1.
	 */
	public int playPosition = -1;
	/**
	 * Last percentage computed by playSoundAnimation; the same value is copied into rpb.
	 */
	public long playProgress = 0;
	public int volume = 0;
	
	/**
	 * Static table from a style string to the four bubble drawables, filled once in the static
	 * block. mMsgStyle selects the right-side set and mOtherMsgStyle the left-side set. A style
	 * with no entry, including null, makes every caller fall back to the default left or right
	 * drawable.
	 */
	public static final Map<String, SparseIntArray> mVipLevelMsgBgMap = new HashMap<String, SparseIntArray>();
	
	/**
	 * Logged-in user id, read once in the constructor. handlerHeadpic compares each message's
	 * recipient with it: a message addressed to this id gets the left backdrop, and any other
	 * message gets the right one.
	 */
	private String loginUserId = "";
	
	/**
	 * sdf2 formats HH:mm and sdf3 formats MM-dd. getTime is their only user and runs on the UI
	 * thread from getView. That matters because SimpleDateFormat instances keep internal state and
	 * are not meant for concurrent use.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd");

	/**
	 * Effect handed to foldView2 for every row whose type is not 11, 7, 1, 10, 9 or 8. Those types
	 * get null instead, so a recycled row never keeps an effect from an earlier binding.
	 */
	private EffectBase mEffect;
	
	/**
	 * Progress ring of the row from which the last playback was started. The click handlers set
	 * it, together with mDrawWaverView, right before playListener.play. playSoundAnimation writes
	 * progress into it only while the playing row is on screen.
	 */
	public RoundProgressBar curRoundProgressBar;
	
	/**
	 * Waveform of the playing row. playSoundAnimation advances it while it is non-null and
	 * playPosition is set; stopSoundAnimation hides it and sets it back to null.
	 */
	public DrawWaverView mDrawWaverView;
	/**
	 * Last progress percentage. getView reapplies it to the playing row's ring, so scrolling that
	 * rebinds the row during playback does not reset the ring. stopSoundAnimation puts it back to
	 * 0.
	 */
	private int rpb;
	
	/**
	 * Style key for the local user's bubbles. handlerRightTextMessage and handlerHeadpic look it
	 * up in mVipLevelMsgBgMap for right text bubbles and right backdrops.
	 */
	private String mMsgStyle;
	
	/**
	 * Style key for the other party's bubbles, looked up the same way for left text bubbles and
	 * left backdrops.
	 */
	private String mOtherMsgStyle;
	
	public String getMsgStyle() {
		return mMsgStyle;
	}

	public void setMsgStyle(String style) {
		this.mMsgStyle = style;
	}
	
	public String getOtherMsgStyle() {
		return mOtherMsgStyle;
	}
	
	public void setOtherMsgStyle(String otherStyle){
		this.mOtherMsgStyle = otherStyle;
	}
	/**
	 * 用来保存整个ListView控件
	 */
	private ListView mList;
	/**
	 * 设置是否上麦需要解锁的聊天消息集合
	 */
	@SuppressLint("UseSparseArrays")
	public List<String> needLockMessage = new ArrayList<String>();

	public boolean scrolling = false;
	
	/**
	 * Animated face drawables that destroyBitmap stops. tryRecycleAnimationDrawable removes each
	 * drawable it recycles, so the list keeps only drawables whose frames are still intact.
	 */
	public List<GifTextDrawable> gifTextDrawables = new ArrayList<GifTextDrawable>();

	
	/**
	 * Face and GIF text helper for text, question and system rows. Its worker thread starts in the
	 * constructor and stops in destroyBitmap.
	 */
	private FaceGifHelper mFaceGifHelper;// 表情解析
	/**
	 * Default header image, decoded once. combineImages wraps it in the left or right bubble as
	 * the loading and failure picture of image rows, and fialBmp2 plays the same role for video
	 * previews. destroyBitmap recycles both and sets them to null.
	 */
	private Bitmap fialBmp = null; // 加载失败图片
	private Bitmap fialBmp2 = null;
	/**
	 * 上下文对应的Activity
	 */
	private ILayoutCallback iLayoutCallback;

	/**
	 * 用于初始化用户头像的解析
	 */
	private Map<String,Bitmap> map1 = new HashMap<String, Bitmap>();
	/**
	 * Map key 值集合
	 */
	private List<String> imagesList = new ArrayList<String>();
	
	public static Object sendFlowerLock = new Object();
	
	/**
	 * Builds the two image option sets, starts the face helper thread, decodes both placeholder
	 * bitmaps and reads the login user id. The callback receives every user action as
	 * doUIAction(code, map): 1 with the tapped item (plus the row layout for pictures), 6 with a
	 * failed message to resend, 7 with a flower count, 8 with a long-pressed position, 9 with a
	 * pressed private image, and 12 with a question item and an answer index.
	 */
	public NewChatListAdapter(Context context, ILayoutCallback callback, ListView list) {
		super();
		mContext = context;
		iLayoutCallback = callback;
		userRoundOptions = new DisplayImageOptions.Builder()//
				.showImageOnLoading(R.drawable.ms_common_def_header_square)// 加载的时候显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)// 加载失败显示的图片
				.cacheInMemory(true) // 内存中缓存
				.cacheOnDisc(true) // 加载的图片在SD卡中缓存
				.imageScaleType(ImageScaleType.EXACTLY).build();// 设置图片以多大的比例显示

		roundCornerOptions = new DisplayImageOptions.Builder()//
				.displayer(new RoundedBitmapDisplayer(AppTool.dip2px(mContext, 4)))// 设置圆角
				.showImageOnLoading(R.drawable.ms_common_def_header_square)// 加载的时候显示的图片
				.showImageOnFail(R.drawable.ms_common_def_header_square)// 加载失败显示的图片
				.cacheInMemory(true) // 内存中缓存
				.cacheOnDisc(true) // 加载的图片在SD卡中缓存
				.imageScaleType(ImageScaleType.EXACTLY).build();// 设置图片以多大的比例显示
		mList = list;
		mFaceGifHelper = new FaceGifHelper(mContext);
		mFaceGifHelper.startThread();

		Resources res = mContext.getResources();
		fialBmp = BitmapFactory.decodeResource(res, R.drawable.ms_common_def_header_square);
		fialBmp2 = BitmapFactory.decodeResource(res, R.drawable.video_fail);
		// Taken from the ImageLoader singleton, so entries that destroyBitmap removes later also
		// disappear for any other screen that uses the same keys.
		mMemoryCache = ImageLoader.getInstance().getMemoryCache();
		
		loginUserId = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
	}
	
	
	
	static {
		
		// Style "0" holds the default drawables. Styles "1" and "8" map to identical vip1
		// drawables, and style "5" holds the vip4 set. A style string such as "4" therefore has no
		// entry here and falls back to the defaults at each lookup.
		SparseIntArray common = new SparseIntArray();
		common.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left);
		common.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right);
		common.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_bg);
		common.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_bg);
		mVipLevelMsgBgMap.put("0", common);
		
		SparseIntArray vip1 = new SparseIntArray();
		vip1.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left_vip1);
		vip1.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right_vip1);
		vip1.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_vip1_bg);
		vip1.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_vip1_bg);
		mVipLevelMsgBgMap.put("8", vip1);
		
		SparseIntArray vip1Level = new SparseIntArray();
		vip1Level.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left_vip1);
		vip1Level.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right_vip1);
		vip1Level.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_vip1_bg);
		vip1Level.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_vip1_bg);
		mVipLevelMsgBgMap.put("1", vip1Level);
		
		SparseIntArray vip2 = new SparseIntArray();
		vip2.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left_vip2);
		vip2.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right_vip2);
		vip2.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_vip2_bg);
		vip2.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_vip2_bg);
		mVipLevelMsgBgMap.put("2", vip2);
		
		SparseIntArray vip3 = new SparseIntArray();
		vip3.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left_vip3);
		vip3.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right_vip3);
		vip3.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_vip3_bg);
		vip3.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_vip3_bg);
		mVipLevelMsgBgMap.put("3", vip3);
		
		
		SparseIntArray vip4 = new SparseIntArray();
		vip4.put(KEY_LEFT_LTQ, R.drawable.ms_ltq_left_vip4);
		vip4.put(KEY_RIGHT_LTQ, R.drawable.ms_ltq_right_vip4);
		vip4.put(KEY_LEFT_BUBBLE, R.drawable.text_mesage_left_vip4_bg);
		vip4.put(KEY_RIGHT_BUBBLE, R.drawable.text_mesage_right_vip4_bg);
		mVipLevelMsgBgMap.put("5", vip4);
	}

	/**
	 * Hook that performs the actual playback. It is called with the message, its row position and
	 * this adapter, after curRoundProgressBar and mDrawWaverView have been pointed at that row.
	 */
	public interface PlayListener {
		void play(ChatMessage chatMessage, int index, NewChatListAdapter adapter);
	}

	public void setPlayListener(PlayListener playListener) {
		this.playListener = playListener;
	}
	
	/**
	 * 
	 * 得到消息列表
	 * 
	 * @return
	 */
	public List<ChatMessage> getData() {
		return data;
	}

	public void setFriendInfo(UserInfo info) {
		friendInfo = info;
	}

	/**
	 * Replaces the contents of the owned list with the elements of d, and does not keep d itself.
	 * It does not call notifyDataSetChanged, so the caller has to.
	 */
	public void setData(List<ChatMessage> d) {
		data.clear();
		data.addAll(d);
	}

	public void setEffect(EffectBase effect) {
		mEffect = effect;
	}

	/**
	 * 
	 * 获取项Count
	 * 
	 * @return Count
	 */
	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * 
	 * 获取项
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	/**
	 * 
	 * 获取项id
	 * 
	 * @param position
	 * @return
	 */
	@Override
	public long getItemId(int position) {
		// The id is the row position, so ids shift when messages are inserted above.
		return position;
	}

	/**
	 * 
	 * 获取视图
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return 设定文件
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Binds one row. One inflated layout serves every message type. Each optional view is
		// hidden first, handlerHeadpic sets up the round bubble or head picture, and one type
		// handler chosen by commType and msgSendType turns on and fills its views. Listeners are
		// then rebound for the current item. Spacing depends on the previous and next messages, so
		// inserting a row can change the padding of its neighbours.
		ViewHolder holder;

		// A new row caches all its children in a ViewHolder stored as the view's tag. A recycled
		// row keeps whatever visibility, text and listeners its previous message left, which is
		// why the reset block and the rebinding below run on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null parent, the root's own layout_ attributes are ignored and the ListView
			// supplies default layout params.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_list_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.text);
			holder.layout_answer_view = (LinearLayout) convertView.findViewById(R.id.layout_answer_view); 
			holder.btn_answer_1 = (Button) convertView.findViewById(R.id.btn_answer_1); 
			holder.btn_answer_2 = (Button) convertView.findViewById(R.id.btn_answer_2); 
			holder.btn_answer_3 = (Button) convertView.findViewById(R.id.btn_answer_3); 
			holder.btn_answer_4 = (Button) convertView.findViewById(R.id.btn_answer_4); 
			holder.img_private_question_left = (ImageView) convertView.findViewById(R.id.img_private_question_left);
			holder.img_private_question_right = (ImageView) convertView.findViewById(R.id.img_private_question_right);
			holder.left_iv_progress_icon = (ImageView) convertView.findViewById(R.id.left_iv_progress_icon);
			holder.left_iv_sound_unread = (ImageView) convertView.findViewById(R.id.left_iv_sound_unread);
			holder.left_playtime_tv = (TextView) convertView.findViewById(R.id.left_playtime_tv);
			holder.left_tv = (TextView) convertView.findViewById(R.id.left_tv);
			holder.left_readState_iv = (TextView) convertView.findViewById(R.id.left_readState_iv);
			holder.right_playtime_tv = (TextView) convertView.findViewById(R.id.right_playtime_tv);
			holder.right_tv = (TextView) convertView.findViewById(R.id.right_tv);
			holder.right_iv_progress_icon = (ImageView) convertView.findViewById(R.id.right_iv_progress_icon);
			holder.image = (RoundImageView) convertView.findViewById(R.id.image);
			holder.image_gif = (TextView) convertView.findViewById(R.id.image_gif);
			holder.roundProgressBar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar3);
			holder.foldView = (LinearLayout) convertView.findViewById(R.id.foldView);
			holder.foldView2 = (FoldingView) convertView.findViewById(R.id.foldView2);
			holder.foldView2_innner = (RelativeLayout) convertView.findViewById(R.id.foldView2_innner);
			holder.left_sendflower_box = (RelativeLayout) convertView.findViewById(R.id.left_sendflower_box);
			holder.left_sendflower_button = (Button) convertView.findViewById(R.id.left_sendflower_button);
			holder.left_sendflower_button_top_number = (TextView) convertView.findViewById(R.id.left_sendflower_button_top_number);

			holder.right_sendflower_box = (RelativeLayout) convertView.findViewById(R.id.right_sendflower_box);
			holder.right_sendflower_button = (Button) convertView.findViewById(R.id.right_sendflower_button);
			holder.right_sendflower_button_top_number = (TextView) convertView.findViewById(R.id.right_sendflower_button_top_number);
			holder.drawWaverView = (DrawWaverView) convertView.findViewById(R.id.drawWaverView);
			holder.clickBottomBack = (ImageView) convertView.findViewById(R.id.clickBottomBack);
			holder.rightCallIco = (TextView) convertView.findViewById(R.id.rightCallIco);
			holder.leftCallIco = (TextView) convertView.findViewById(R.id.leftCallIco);

			holder.left_iv_text = (TextView) convertView.findViewById(R.id.left_iv_text);
			holder.left_iv_text_headpic = (ImageView) convertView.findViewById(R.id.left_iv_text_headpic);
			holder.right_iv_text_headpic = (ImageView) convertView.findViewById(R.id.right_iv_text_headpic);
			holder.right_iv_text = (TextView) convertView.findViewById(R.id.right_iv_text);
			holder.right_iv_text_progress_icon = (ImageView) convertView
					.findViewById(R.id.right_iv_text_progress_icon);
			holder.right_iv_text_readState_iv = (TextView) convertView
					.findViewById(R.id.right_iv_text_readState_iv);

			holder.left_message_pic = (ImageView) convertView.findViewById(R.id.left_message_pic);
			holder.right_message_pic = (ImageView) convertView.findViewById(R.id.right_message_pic);
			holder.right_message_pic_progress_icon = (ImageView) convertView
					.findViewById(R.id.right_message_pic_progress_icon);
			holder.right_message_pic_readState_iv = (TextView) convertView
					.findViewById(R.id.right_message_pic_readState_iv);

			holder.system_info = (TextView) convertView.findViewById(R.id.system_info);
			
			holder.left_iv_private_image = (TextView) convertView.findViewById(R.id.left_iv_private_image);
			holder.left_iv_private_image_unread = (ImageView) convertView.findViewById(R.id.left_iv_private_image_unread);
			holder.right_iv_private_image = (TextView) convertView.findViewById(R.id.right_iv_private_image);
			holder.right_iv_private_image_readState_iv = (TextView) convertView.findViewById(R.id.right_iv_private_image_readState_iv);
			holder.right_iv_private_image_progress_icon = (ImageView) convertView.findViewById(R.id.right_iv_private_image_progress_icon);
			
			holder.left_video_pic = (ImageView) convertView.findViewById(R.id.left_video_pic);
			holder.right_video_pic_progress_icon = (ImageView) convertView.findViewById(R.id.right_video_pic_progress_icon);
			holder.right_message_video_readState_iv = (TextView) convertView.findViewById(R.id.right_message_video_readState_iv);
			holder.right_video_pic = (ImageView) convertView.findViewById(R.id.right_video_pic);
			holder.right_video_play = (ImageView) convertView.findViewById(R.id.right_video_play);
			holder.left_video_play = (ImageView) convertView.findViewById(R.id.left_video_play);
			holder.left_video_progress_icon = (ImageView) convertView.findViewById(R.id.left_video_progress_icon);
			holder.right_video_upload_progress = (RoundProgressBar) convertView.findViewById(R.id.right_video_upload_progress);
			holder.right_video_fired_text = (TextView) convertView.findViewById(R.id.right_video_fired_text);
			holder.left_video_fired_text = (TextView) convertView.findViewById(R.id.left_video_fired_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ChatMessage item = data.get(position);
		
		// Types 11, 7, 1, 10, 9 and 8 use the text, picture, video, private-image and system views
		// instead of the round bubble. They get no folding effect and a wrap-content inner height.
		// Any other type gets mEffect and a fixed 100dp inner height with zero padding.
		if (item.getCommType() == 11 ||item.getCommType() == 7 || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() ==9 ||item.getCommType()==8) {
			holder.foldView2.setEffect(null);
			holder.foldView2_innner.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

			// Top gap for these types other than 8. It is 12dp when the row is first or follows
			// another of these types, 0 when it follows a type 8 row, and 24dp after any other
			// type. Example: a text row (7) below a sound row (2) gets 24dp; below a picture row
			// (1) it gets 12dp.
			if (item.getCommType() == 11 ||item.getCommType() == 7 || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() ==9) {
				if(position != 0){
					if(getData().get(position -1).getCommType() == 11 ||getData().get(position -1).getCommType() == 7 || getData().get(position -1).getCommType() == 1 || getData().get(position -1).getCommType() == 10 || getData().get(position -1).getCommType() == 9){
						holder.foldView2_innner.setPadding(0, AppTool.dip2px(mContext, 12), 0, 0);
					} else {
						if(getData().get(position -1).getCommType() == 8){
							holder.foldView2_innner.setPadding(0, 0, 0, 0);
						}else{
							holder.foldView2_innner.setPadding(0, AppTool.dip2px(mContext, 24), 0, 0);
						}
					}
				} else {
					holder.foldView2_innner.setPadding(0, AppTool.dip2px(mContext, 12), 0, 0);
				}
			}
		} else {
			holder.foldView2.setEffect(mEffect);
			holder.foldView2_innner.setPadding(0, 0, 0, 0);
			holder.foldView2_innner.getLayoutParams().height = AppTool.dip2px(mContext, 100);
		}
		// Attaching the current views to the message lets code that holds the message reach its
		// ring, waveform and fold layout. Because rows are recycled, these references point at
		// whichever row last showed the message, and that row may since show another one.
		item.setCurRoundProgressBar(holder.roundProgressBar);
		item.setDrawWaverView(holder.drawWaverView);
		item.setLinearLayout(holder.foldView);
		AppLogs.PrintLog("dev1", "item.getCreateTime():" + item.getCreateTime());
		// The time header shows when the message has a creation time and dataOne judges it far
		// enough from the previous row. setShowDate records the decision on the message.
		if (item.getCreateTime() > 0 && dataOne(position, position - 1)) {
			holder.text.setText(getTime(item.getCreateTime()));
			holder.text.setVisibility(View.VISIBLE);
			AppLogs.PrintLog("dev1", "viewHolder.text.getText:" + holder.text.getText());
			item.setShowDate(true);
			// For the ordinary bubble types the header gets a 12dp top margin, except on the first
			// row, where it sits flush. Every other type always gets 0.
			if (item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() ==9 || item.getCommType() == 7 || item.getCommType() == 11) {
					if (position != 0) {
						((LinearLayout.LayoutParams)holder.text.getLayoutParams()).topMargin = AppTool.dip2px(mContext, 12);

					} else {
						((LinearLayout.LayoutParams)holder.text.getLayoutParams()).topMargin = 0;
					}
			}else{
				((LinearLayout.LayoutParams)holder.text.getLayoutParams()).topMargin = 0;
			}
		} else {
			// Clearing the text and padding as well as hiding the header keeps a recycled header
			// from showing a stale time.
			holder.text.setPadding(0, 0, 0, 0);
			holder.text.setText("");
			holder.text.setVisibility(View.GONE);
			item.setShowDate(false);
		}

		// 进度条部分
		/**
		 * 正在播放的语音显示波形
		 */
		if (item.getCommType() == 2 && playPosition != -1 && playPosition ==position) {
			holder.drawWaverView.setVisibility(View.VISIBLE);
		} else {
			holder.drawWaverView.setVisibility(View.GONE);
		}
		// The ring shows rpb only on the row at playPosition, and only for a sound message. Every
		// other row is forced to 0, so a recycled view never carries another row's progress.
		if (item.getCommType() == 2 && playPosition != -1 && playPosition == position) {
			holder.roundProgressBar.setProgress(rpb);
		} else {
			holder.roundProgressBar.setProgress(0);
		}
		
		// Reset block: every optional view a handler may turn on is hidden here, and each handler
		// enables only its own views. A view added to the row layout and used by a handler must
		// also be hidden here, or it shows up on recycled rows of other types.
		holder.layout_answer_view.setVisibility(View.GONE);
		holder.img_private_question_left.setVisibility(View.GONE);
		holder.img_private_question_right.setVisibility(View.GONE);
		holder.right_iv_text_progress_icon.setVisibility(View.GONE);
		holder.right_iv_text_readState_iv.setVisibility(View.GONE);
		holder.right_iv_text.setVisibility(View.GONE);
		holder.left_iv_text.setVisibility(View.GONE);
		holder.left_message_pic.setVisibility(View.GONE);
		holder.right_message_pic.setVisibility(View.GONE);
		holder.right_message_pic_progress_icon.setVisibility(View.GONE);
		holder.right_message_pic_readState_iv.setVisibility(View.GONE);
		holder.left_iv_private_image.setVisibility(View.GONE);
		holder.right_iv_private_image.setVisibility(View.GONE);
		holder.left_iv_private_image_unread.setVisibility(View.GONE);
		holder.right_iv_private_image_readState_iv.setVisibility(View.GONE);
		holder.right_iv_private_image_progress_icon.setVisibility(View.GONE);
		holder.left_video_pic.setVisibility(View.GONE);
		holder.right_video_pic_progress_icon.setVisibility(View.GONE);
		holder.right_message_video_readState_iv.setVisibility(View.GONE);
		holder.right_video_pic.setVisibility(View.GONE);
		holder.right_video_play.setVisibility(View.GONE);
		holder.left_video_play.setVisibility(View.GONE);
		holder.right_video_upload_progress.setVisibility(View.GONE);
		holder.right_video_fired_text.setVisibility(View.GONE);
		holder.left_video_fired_text.setVisibility(View.GONE);
		holder.system_info.setVisibility(View.GONE);
		holder.left_iv_text_headpic.setVisibility(View.GONE);
		holder.right_iv_text_headpic.setVisibility(View.GONE);
		// Runs before the type handlers and sets the round bubble, the GIF view and the head
		// pictures. The visibility of image and image_gif is decided again further down, and that
		// later block wins for those two views.
		handlerHeadpic(holder, item);
		// Call rows: a message sent by the friend is drawn as incoming. Anything else, including
		// every call row while friendInfo is null, is drawn as outgoing. Both handlers call equals
		// on NewChatActivity.curCallingMsgId, so that field has to be non-null when a call row is
		// bound.
		if (item.getCommType() == 3) {// 呼叫信息
			holder.left_sendflower_box.setVisibility(View.GONE);
			holder.right_sendflower_box.setVisibility(View.GONE);
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();

			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.right_playtime_tv.setText("");
			holder.left_playtime_tv.setText("");

			if (friendInfo != null && item.getFromUserid().equals(friendInfo.getUserid())) {// 对方发来的呼叫消息
				handlerIncomingCallMessage(holder, item);
			} else {
				handlerOutCallMessage(holder, item);
			}
		} else {

			holder.rightCallIco.setVisibility(View.GONE);
			holder.leftCallIco.setVisibility(View.GONE);
			holder.left_sendflower_box.setVisibility(View.GONE);
			holder.right_sendflower_box.setVisibility(View.GONE);
			// Sent messages get one handler per type, with 7 and 11 sharing the text handler.
			// Every other type, for example 0 or 8, goes to handlerRightBigEmotionMessage.
			// handlerRightMessageReadState runs after each handler, so its read labels replace the
			// delivered labels the handlers just set.
			if ("send".equals(item.getMsgSendType())) {// 是送出的请求
				holder.left_iv_progress_icon.setVisibility(View.GONE);
				holder.left_iv_progress_icon.clearAnimation();

				if (item.getCommType() == 2) {
					handlerRightSoundMessage(holder, item);
				} else if (item.getCommType() == 10) {
					handlerRightVideoMessage(holder, item);
				} else if (item.getCommType() == 9) {
					handlerRightPrivateImageMessage(holder, item);
				} else if (item.getCommType() == 7 || item.getCommType() == 11){
					handlerRightTextMessage(holder, item);
				} else if (item.getCommType() == 1) {
					handlerRightImageMessage(holder, item);
				}
				
				else if (item.getCommType() == 6) {
					handlerRightGiftMessage(holder, item);
				} else if (item.getCommType() == 5) {// 鲜花
					handlerRightFlowerMessage(holder, item);
				} else {// 此处包含表情等
					handlerRightBigEmotionMessage(holder, item);
				}
				handlerRightMessageReadState(holder, item);
			} else {// 是收到的请求

				// Received messages: type 8 is handled only on this side. Types outside the list
				// fall to handlerLeftBigEmotionMessage, which only clears labels.
				holder.left_readState_iv.setVisibility(View.GONE);
				if (item.getCommType() == 2) {
					handlerLeftSoundMessage(holder, item);
				}  else if(item.getCommType() == 9){
					handlerLeftPrivateImageMessage(holder, item);
				} else if (item.getCommType() == 7 || item.getCommType() == 11) {
					handlerLeftTextMessage(holder, item);
				}  else if(item.getCommType() == 8){
					handlerLeftSystemInfoMessage(holder, item);
				} else if (item.getCommType() == 10) {
					handlerLeftVideoMessage(holder, item);
				}  else if(item.getCommType() == 1){
					handlerLeftImageMessage(holder, item);
				}else if (item.getCommType() == 5) {// 鲜花
					handlerLeftFlowerMessage(holder, item);
				}else if (item.getCommType() == 6) {// 礼物
					handlerLeftGiftMessage(holder, item);
				}
				else {// 此处包含表情等
					handlerLeftBigEmotionMessage(holder);
				}
			}
		}
		// While this row's sound plays, its duration, unread mark, status and progress icons are
		// blanked after the handlers have run, so the waveform and ring are the only state shown.
		if (item.getCommType() == 2 && playPosition != -1 && playPosition == position) { // 如果正在播放则隐藏语音时长

			AppLogs.PrintLog("dev1","正在播放语音时隐藏");
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		}
		
		// 重发点击事件
		holder.right_iv_text_readState_iv.setTag(R.id.right_iv_text_readState_iv, item);
		// Each status view carries its message as a tag stored under its own view id, and the
		// shared mOnClickListener reads it back with the same id. A new clickable view therefore
		// needs both a setTag with its id and a case in that listener.
		holder.right_iv_text_readState_iv.setOnClickListener(mOnClickListener);

		holder.right_iv_private_image_readState_iv.setTag(R.id.right_iv_private_image_readState_iv, item);
		holder.right_iv_private_image_readState_iv.setOnClickListener(mOnClickListener);
		
		holder.right_message_pic_readState_iv.setTag(R.id.right_message_pic_readState_iv, item);
		holder.right_message_pic_readState_iv.setOnClickListener(mOnClickListener);
		
		holder.left_video_pic.setTag(R.id.left_video_pic, item);
		holder.left_video_pic.setOnClickListener(mOnClickListener);
		
		holder.right_video_pic.setTag(R.id.right_video_pic, item);
		holder.right_video_pic.setOnClickListener(mOnClickListener);
		
		holder.right_message_video_readState_iv.setTag(R.id.right_message_video_readState_iv, item);
		holder.right_message_video_readState_iv.setOnClickListener(mOnClickListener);
		
		holder.left_readState_iv.setTag(R.id.left_readState_iv, item);
		holder.left_readState_iv.setOnClickListener(mOnClickListener);
		
		// These touch listeners return false. They only hide the activity's photo and face panels
		// and leave the click and long-click handling below intact.
		holder.image_gif.setOnTouchListener(mOnTouchListener);
		holder.image.setOnTouchListener(mOnTouchListener);
		holder.foldView.setOnTouchListener(mOnTouchListener);
		
		// 设置长按复制
		holder.left_iv_text.setOnLongClickListener((new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("position", position);
				iLayoutCallback.doUIAction(8, data);
				return false;
			}
		}));
		
		// Long presses on the text, picture and bubble views all report action 8 with the row
		// position; returning false leaves the event unconsumed.
		holder.right_iv_text.setOnLongClickListener((new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("position", position);
				iLayoutCallback.doUIAction(8, data);
				return false;
			}
		}));
		
		// The long-press listener on the left picture is set only while a type 1 row is bound.
		if (item.getCommType() == 1) { // 对方发来的图片
			holder.left_message_pic.setOnLongClickListener((new View.OnLongClickListener() {
				public boolean onLongClick(View paramView) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("position", position);
					iLayoutCallback.doUIAction(8, data);
					return false;
				}
			}));
		}
		// For received private images (9), the touch listener is attached only while the state is
		// 5. Pressing then sends action 9 only for a viewable image, and any other state clears
		// the listener left by an earlier binding.
		if (item.getCommType() == 9) { // 对方发来的私密照
			holder.left_iv_private_image.setOnLongClickListener(null);
			if(item.getState() == 5){
				holder.left_iv_private_image.setTag(R.id.left_iv_private_image, item);
				holder.left_iv_private_image.setOnTouchListener(mOnTouchListener);
			}else{
				holder.left_iv_private_image.setOnTouchListener(null);
			}
		}

		holder.right_message_pic.setOnLongClickListener((new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("position", position);
				iLayoutCallback.doUIAction(8, data);
				return false;
			}
		}));
		
		holder.image.setOnLongClickListener((new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("position", position);
				iLayoutCallback.doUIAction(8, data);
				return false;
			}
		}));
		
		holder.image_gif.setOnLongClickListener((new View.OnLongClickListener() {
			public boolean onLongClick(View paramView) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("position", position);
				iLayoutCallback.doUIAction(8, data);
				return false;
			}
		}));
		// Effectively final copy for the anonymous listeners below, which need the row's waveform
		// and ring when playback starts.
		final ViewHolder holder2 = holder;
		holder.left_message_pic.setTag(R.id.left_message_pic, item);
		holder.left_message_pic.setOnClickListener(mOnClickListener);
		holder.right_message_pic.setTag(R.id.right_message_pic, item);
		holder.right_message_pic.setOnClickListener(mOnClickListener);
		// Tap on the round bubble. Types that have their own views return at once. For sound (2):
		// a received message in state 11 is ignored; one in state 4 is downloaded again and played
		// on completion; anything else plays directly. After that, any message with an id also
		// raises action 1.
		holder.image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (item == null || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9
						|| item.getCommType() == 7 || item.getCommType() == 8) {
					return;
				}
				if (item.getCommType() == 2){
					
					// 判断是否需要上锁，上锁则不播放音频
					if (needLockMessage.contains(item.getMsgID())) {
						// Locked sounds open the unlock dialog for the activity's friendId and
						// return, so no download, playback or action 1 follows.
						NewChatActivity.newChatActivity.showMsgUnlockDialog(NewChatActivity.newChatActivity.friendId);
						return;
					}
					
					
					if (item.getMsgSendType().equals("receiver") && item.getState() == 11) {
						// 正在下载中，不播放
					} else if (item.getMsgSendType().equals("receiver")
							&& item.getState() == 4) {
						// State 4, a failed download, starts a new download. The state goes to 11
						// in memory and in the DAO first, so a second tap during the download
						// lands in the ignored branch above.
						String downlaodUrl = HttpInterfaceUri.downChatImage(item.getBody());
						item.setState(11);
						getChatMessageDao().updateState(item.getMsgID(), 11);
					
						FileDownloader fd = new FileDownloader(downlaodUrl, new FileDownloader.DownloaderCallback() {
							public void downloading(int progress) {

							}

							// On failure the state returns to 4, so the next tap retries.
							public void downloadFailed(int errorCode) {
								item.setState(4);
								getChatMessageDao().updateState(item.getMsgID(),
										4);
								notifyDataSetChanged();
							}

							// On success the file path and state 5 are stored in memory and in the
							// DAO. Playback then starts at once, using the row views captured at
							// bind time.
							public void downloadComplete(String filePath) {
								item.setState(5);
								item.setLocalFileName(filePath);
								getChatMessageDao().updateLocalFileAndState(item.getMsgID(), 5,
										filePath);
								notifyDataSetChanged();
									if (playListener != null) {
										holder2.drawWaverView.setVisibility(View.VISIBLE);
										mDrawWaverView = holder2.drawWaverView;
										curRoundProgressBar = holder2.roundProgressBar;
										AppLogs.PrintLog("dev1", "路径:" + item.getLocalFileName());
										playListener.play(item, position, NewChatListAdapter.this);
									}
							}
						}, true);

						// Downloaded sounds are saved as AUDIO_PATH/<msgId>.amr, the same path
						// DownLoadAsyncTask uses for type 2.
						fd.setLocalPath(FileManager.AUDIO_PATH + "/" + item.getMsgID() + ".amr");
						fd.startDownload();
						// Refreshes the list so the row is rebound with its new state 11.
						notifyDataSetChanged();
					} else {
						if (playListener != null) {
							holder2.drawWaverView.setVisibility(View.VISIBLE);
							mDrawWaverView = holder2.drawWaverView;
							curRoundProgressBar = holder2.roundProgressBar;
							AppLogs.PrintLog("dev1", "路径:" + item.getLocalFileName());
							playListener.play(item, position, NewChatListAdapter.this);
						}
					}
					
					
				}

				// Every tap on a message with a non-empty id ends with action 1. The row layout is
				// reached by four getParent calls whose casts assume the nesting RelativeLayout,
				// FoldingView, RelativeLayout, LinearLayout above this view. Changing the item
				// layout makes these casts throw ClassCastException.
				if (!StringUtil.stringEmpty(item.getMsgID())) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item);
					data.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v
							.getParent()).getParent()).getParent()).getParent());
					iLayoutCallback.doUIAction(1, data);
				}

			}
		});

		// Tap on the GIF text view. Unlike the bubble tap, it skips the lock check and treats
		// states 0 and 4 alike. It shows a toast before retrying the download and does not start
		// playback when the download completes.
		holder.image_gif.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (item == null) {
					return;
				}
				if (item.getCommType() == 2){


					if (item.getMsgSendType().equals("receiver") && item.getState() == 11) {
						// 正在下载中，不播放
					} else if (item.getMsgSendType().equals("receiver")
							&& (item.getState() == 0 || item.getState() == 4)) {
						Toast.makeText(mContext, "语音播放失败,请重试", Toast.LENGTH_SHORT).show();

						String downlaodUrl = HttpInterfaceUri.downChatImage(item.getBody());
						item.setState(11);
						getChatMessageDao().updateState(item.getMsgID(), 11);
						FileDownloader fd = new FileDownloader(downlaodUrl, new FileDownloader.DownloaderCallback() {
							public void downloading(int progress) {

							}

							public void downloadFailed(int errorCode) {
								AppLogs.PrintLog("dev1", "文件下载失败!");
								item.setState(4);
								getChatMessageDao().updateState(item.getMsgID(),
										4);
								notifyDataSetChanged();
							}

							public void downloadComplete(String filePath) {
								item.setState(5);
								item.setLocalFileName(filePath);
								getChatMessageDao().updateLocalFileAndState(item.getMsgID(), 5,
										filePath);
								notifyDataSetChanged();
							}
						}, true);

						fd.setLocalPath(FileManager.AUDIO_PATH + "/" + item.getMsgID() + ".amr");
						fd.startDownload();
						notifyDataSetChanged();
					} else {
						if (playListener!=null) {
							holder2.drawWaverView.setVisibility(View.VISIBLE);
							mDrawWaverView = holder2.drawWaverView;
							curRoundProgressBar = holder2.roundProgressBar;
							playListener.play(item, position, NewChatListAdapter.this);
						}

					}

				}

				if (!StringUtil.stringEmpty(item.getMsgID())) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item);
					data.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v
							.getParent()).getParent()).getParent()).getParent());
					iLayoutCallback.doUIAction(1, data);
				}
			}
		});
		
		holder.left_iv_text_headpic.setTag(R.id.left_iv_text_headpic, item);
		holder.left_iv_text_headpic.setOnClickListener(mOnClickListener);
		holder.right_iv_text_headpic.setOnClickListener(mOnClickListener);

		// When this row is the one NewChatActivity marks for the flower animation, both bubble
		// views are hidden and action 7 carries the flower count parsed from the body.
		if (item.getMsgID() != null && item.getMsgID().equals(NewChatActivity.curFlowerAnimationMsgId)) {//是否有花
			holder.image.setVisibility(View.GONE);
			holder.image_gif.setVisibility(View.GONE);
			int num = StringUtil.cInt(item.getBody());
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("num", num);
			iLayoutCallback.doUIAction(7, data);

		} else {
			// Final visibility of the bubble views: type 0 shows the GIF text, the ordinary bubble
			// types hide both views, and every other type shows the round image.
			if (item.getCommType() == 0) {//是否是GIF表情
				holder.image.setVisibility(View.GONE);
				holder.image_gif.setVisibility(View.VISIBLE);
			} else {
				if (item.getCommType() == 11 || item.getCommType() == 7||  item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() ==9 || item.getCommType() ==8) {//如果是这些消息类型，气泡不显示
						holder.image.setVisibility(View.GONE);
						holder.image_gif.setVisibility(View.GONE);
				}else {
					holder.image.setVisibility(View.VISIBLE);
					holder.image_gif.setVisibility(View.GONE);
				}
			}
		}

		// Adds a 24dp bottom gap to types 11, 7, 1, 10 and 9 when the next row is not one of them
		// and not type 8; the top padding chosen earlier is kept. Example: text followed by sound
		// gets 24dp under the text, while text followed by a picture keeps the bottom of 0 set
		// above. The last row is skipped, so position + 1 stays in range.
		if (position!=getCount()-1) {						
	
			if ( item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() ==1 || item.getCommType() == 10 || item.getCommType() ==9)  {
				if (getData().get(position +1).getCommType() == 11 ||getData().get(position +1).getCommType() == 7 || getData().get(position +1).getCommType() == 1 || getData().get(position +1).getCommType() == 10 || getData().get(position +1).getCommType() == 9 ||getData().get(position +1).getCommType() ==8) {
					
				} else {
					holder.foldView2_innner.setPadding(0, holder.foldView2_innner.getPaddingTop(), 0, AppTool.dip2px(mContext, 24));
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Shared click listener. It switches on the view id and reads the message from the tag stored
	 * under that same id in getView.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The four right-side status views and the left status view resend through action 6
			// only when the message is in state 4; in any other state a tap does nothing.
			case R.id.right_iv_text_readState_iv:// 消息重发点击事件
				final ChatMessage chatMessage = (ChatMessage) v.getTag(R.id.right_iv_text_readState_iv);
				if (chatMessage.getState() == 4) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("chatMessage", chatMessage);
					iLayoutCallback.doUIAction(6, data);
				}
				break;
				
			case R.id.right_iv_private_image_readState_iv:// 消息重发点击事件
				final ChatMessage chatMessage4 = (ChatMessage) v.getTag(R.id.right_iv_private_image_readState_iv);
				if (chatMessage4.getState() == 4) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("chatMessage", chatMessage4);
					iLayoutCallback.doUIAction(6, data);
				}
				break;

			case R.id.right_message_pic_readState_iv:// 消息重发点击事件
				final ChatMessage chatMessage5 = (ChatMessage) v.getTag(R.id.right_message_pic_readState_iv);
				if (chatMessage5.getState() == 4) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("chatMessage", chatMessage5);
					iLayoutCallback.doUIAction(6, data);
				}
				break;
				
			case R.id.right_message_video_readState_iv:// 消息重发点击事件
				final ChatMessage chatMessage6 = (ChatMessage) v.getTag(R.id.right_message_video_readState_iv);
				if (chatMessage6.getState() == 4) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("chatMessage", chatMessage6);
					iLayoutCallback.doUIAction(6, data);
				}
				break;			
			case R.id.left_readState_iv:// 消息重发点击事件
				final ChatMessage chatMessage1 = (ChatMessage) v.getTag(R.id.left_readState_iv);
				if (chatMessage1.getState() == 4) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("chatMessage", chatMessage1);
					iLayoutCallback.doUIAction(6, data);
				}
				break;
			// The left head picture opens the sender's profile. The right one opens the logged-in
			// user's own profile, using the id read from preferences.
			case R.id.left_iv_text_headpic:
				final ChatMessage chatMessage2 = (ChatMessage) v.getTag(R.id.left_iv_text_headpic);

				Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
				intent.putExtra("userid", chatMessage2.getFromUserid());
				mContext.startActivity(intent);
				break;
			case R.id.right_iv_text_headpic:
				Intent myInfoIntent = new Intent(mContext, MyInfoActivity.class);
				myInfoIntent.putExtra("userid", SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
				mContext.startActivity(myInfoIntent);
				break;
				
			// Video previews in state 6 ignore taps. In any other state a tap raises action 1,
			// without a row layout.
			case R.id.left_video_pic:
				final ChatMessage chatMessage3 = (ChatMessage) v.getTag(R.id.left_video_pic);
				if(chatMessage3.getState() == 6){
					
				}else{
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", chatMessage3);
					iLayoutCallback.doUIAction(1, data);
				}
				break;

			// Picture taps need a non-empty message id. They pass the same four-level parent chain
			// as the bubble tap, with the same layout assumptions.
			case R.id.left_message_pic:// 点击图片
				ChatMessage item3 = (ChatMessage) v.getTag(R.id.left_message_pic);
				if (!StringUtil.stringEmpty(item3.getMsgID())) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item3);
					data.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v
							.getParent()).getParent()).getParent()).getParent());
					iLayoutCallback.doUIAction(1, data);
				}
				break;
				
			case R.id.right_message_pic:// 点击图片
				ChatMessage item4 = (ChatMessage) v.getTag(R.id.right_message_pic);
				if (!StringUtil.stringEmpty(item4.getMsgID())) {
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item4);
					data.put("linearlayout", (LinearLayout) ((RelativeLayout) ((FoldingView) ((RelativeLayout) v
							.getParent()).getParent()).getParent()).getParent());
					iLayoutCallback.doUIAction(1, data);
				}
				break;
				
			case R.id.right_video_pic:
				ChatMessage item5 = (ChatMessage) v.getTag(R.id.right_video_pic);
				if(item5.getState() == 6){
					
				}else{
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item5);
					iLayoutCallback.doUIAction(1, data);
				}
				break;
				
				
			}
		}
	};
	
	/**
	 * Shared touch listener. For the private image it reports ACTION_DOWN as action 9 and returns
	 * true, consuming the whole gesture. For the bubble, GIF and fold views it hides the
	 * activity's panels on down and move, and returns false so clicks still fire.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.left_iv_private_image:
				
				ChatMessage item = (ChatMessage) v.getTag(R.id.left_iv_private_image);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("item", item);
					iLayoutCallback.doUIAction(9, data);
					break;

				default:
					break;
				}

				return true;
			case R.id.image:
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
					if(NewChatActivity.newChatActivity != null){
						NewChatActivity.newChatActivity.hiddenPhotoAndQface();
					}
				}
				break;
			case R.id.image_gif:
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
					if(NewChatActivity.newChatActivity != null){
						NewChatActivity.newChatActivity.hiddenPhotoAndQface();
					}
				}
				break;
			case R.id.foldView:
				if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
					if(NewChatActivity.newChatActivity != null){
						NewChatActivity.newChatActivity.hiddenPhotoAndQface();
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	

	/**
	 * Wires the four answer buttons of a question message. A question whose qaid is a key of
	 * UserConstants.questionAsAnswer is shown as answered, with a plain background and no
	 * listeners. Otherwise each button sends action 12 with the item and its zero-based answer
	 * index, provided the message id is not empty.
	 */
	public void answerQuestion(ViewHolder holder, final ChatMessage item, final QuestionMessageEntity entity) {
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				
				case R.id.btn_answer_1:
					if (!StringUtil.stringEmpty(item.getMsgID())) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("item", item);
						data.put("answer", 0);
						iLayoutCallback.doUIAction(12, data);
					}
					break;

				case R.id.btn_answer_2:
					if (!StringUtil.stringEmpty(item.getMsgID())) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("item", item);
						data.put("answer", 1);
						iLayoutCallback.doUIAction(12, data);
					}
					break;
					
				case R.id.btn_answer_3:
					if (!StringUtil.stringEmpty(item.getMsgID())) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("item", item);
						data.put("answer", 2);
						iLayoutCallback.doUIAction(12, data);
					}
					break;
					
				case R.id.btn_answer_4:
					if (!StringUtil.stringEmpty(item.getMsgID())) {
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("item", item);
						data.put("answer", 3);
						iLayoutCallback.doUIAction(12, data);
					}
					break;
					

				default:
					break;
				}
			}
		};
		// The answered check uses the entity's qaid, so two messages carrying the same question
		// both lock once either one is answered.
		if (UserConstants.questionAsAnswer != null && UserConstants.questionAsAnswer.containsKey(entity.getQaid())) { // 回答过
			holder.btn_answer_1.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.btn_answer_2.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.btn_answer_3.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.btn_answer_4.setBackgroundResource(R.drawable.ms_chat_private_button01);
			holder.btn_answer_1.setOnClickListener(null);
			holder.btn_answer_2.setOnClickListener(null);
			holder.btn_answer_3.setOnClickListener(null);
			holder.btn_answer_4.setOnClickListener(null);
		} else { // 未回答过
			holder.btn_answer_1.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.btn_answer_2.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.btn_answer_3.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.btn_answer_4.setBackgroundResource(R.drawable.btn_question_answer_bg);
			holder.btn_answer_1.setOnClickListener(clickListener);
			holder.btn_answer_2.setOnClickListener(clickListener);
			holder.btn_answer_3.setOnClickListener(clickListener);
			holder.btn_answer_4.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * Draws a call row that is not from the friend. If it is the call NewChatActivity currently
	 * tracks, states 13, 14 and 20 show calling, in-call and ringing labels. Otherwise states 13,
	 * 17, 18, 19 and 16 show the finished outcomes, with 16 adding the message body in small type.
	 * Any other state leaves both labels empty and both icons hidden.
	 */
	private void handlerOutCallMessage(ViewHolder holder, ChatMessage item) {
		if (NewChatActivity.curCallingMsgId.equals(item.getMsgID())) {
			if (item.getState() == 13) {// 正在呼叫
				holder.left_tv.setText("");
				holder.right_tv.setText("正在\n呼叫");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 14) {// 正在通话
				holder.left_tv.setText("");
				holder.right_tv.setText("正在\n通话");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 20) {// 振铃
				holder.left_tv.setText("");
				holder.right_tv.setText("正在\n振铃");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else {
				holder.left_tv.setText("");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setVisibility(View.GONE);
			}
		} else {
			if (item.getState() == 13) {// 呼叫取消
				holder.left_tv.setText("");
				holder.right_tv.setText("呼叫\n取消");
				holder.rightCallIco.setVisibility(View.GONE);
				holder.right_tv.setTextColor(Color.WHITE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 17) {// 对方未接
				holder.left_tv.setText("");
				holder.right_tv.setText("对方\n未接");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 18) {// 对方正在忙
				holder.left_tv.setText("");
				holder.right_tv.setText("对方\n正忙");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 19) {// 对方离线
				holder.left_tv.setText("");
				holder.right_tv.setText("对方\n离线");
				holder.right_tv.setTextColor(Color.WHITE);
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);
				holder.leftCallIco.setVisibility(View.VISIBLE);
			} else if (item.getState() == 16) {// 留言
				holder.left_tv.setText("");// 气泡右侧的文字
				// Html.fromHtml renders the body as HTML, so markup inside the body is interpreted
				// rather than shown literally.
				holder.right_tv.setText(Html.fromHtml("嗨聊<br><small>" + item.getBody() + "</small>"));
				holder.right_tv.setTextColor(Color.WHITE);// 设置字体的颜色
				holder.rightCallIco.setVisibility(View.GONE);// 让一些图片不显示
				holder.leftCallIco.setBackgroundResource(R.drawable.ms_lt_call_small);// 设置气包右侧的图片
				holder.leftCallIco.setVisibility(View.VISIBLE);// 气泡也要显示出来
			} else {
				holder.left_tv.setText("");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setVisibility(View.GONE);
			}

			// The left flower button appears only for a finished call that has no flowers yet and
			// a non-zero file length. The flower box and its number stay hidden in both branches.
			if (item.getFlowerNumber() == 0 && item.getFileLength()!=0) {
				holder.left_sendflower_box.setVisibility(View.GONE);
				holder.left_sendflower_button.setVisibility(View.VISIBLE);
				holder.left_sendflower_button_top_number.setVisibility(View.GONE);
			} else {
				holder.left_sendflower_box.setVisibility(View.GONE);
				holder.left_sendflower_button.setVisibility(View.GONE);
				holder.left_sendflower_button_top_number.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Mirror of handlerOutCallMessage for calls from the friend, with the icon on the right. State
	 * 12 means ringing while this is the tracked call, and a missed call with a red label once it
	 * is not. States 14, 15 and 16 show in-call, refused and the body message.
	 */
	private void handlerIncomingCallMessage(ViewHolder holder, ChatMessage item) {
		if (NewChatActivity.curCallingMsgId.equals(item.getMsgID())) {
			// 正在面对面
			if (item.getState() == 12) {// 正在响铃
				holder.left_tv.setText("正在\n响铃");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.VISIBLE);
				holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_call_small_in);
				holder.leftCallIco.setVisibility(View.GONE);
			} else if (item.getState() == 14) {// 正在通话
				holder.left_tv.setText("正在\n通话");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.VISIBLE);
				holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_call_small_in);
				holder.leftCallIco.setVisibility(View.GONE);
			} else {
				holder.left_tv.setText("");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setVisibility(View.GONE);
			}
		} else {
			if (item.getState() == 15) {// 拒绝通话
				holder.left_tv.setText("拒绝\n通话");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.VISIBLE);
				holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_call_small_in);
				holder.leftCallIco.setVisibility(View.GONE);
			} else if (item.getState() == 16) {// 留言
				holder.left_tv.setText(Html.fromHtml("嗨聊<br><small>" + item.getBody() + "</small>"));
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.VISIBLE);
				holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_call_small_in);
				holder.leftCallIco.setVisibility(View.GONE);
			} else if (item.getState() == 12) {// 未接通话
				holder.left_tv.setText(Html.fromHtml("<font color='#ff4c23'>未接<br/>通话</font>"));
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.VISIBLE);
				holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_call_small_in);
				holder.leftCallIco.setVisibility(View.GONE);
			} else {
				holder.left_tv.setText("");
				holder.right_tv.setText("");
				holder.rightCallIco.setVisibility(View.GONE);
				holder.leftCallIco.setVisibility(View.GONE);
			}

			// Same flower-button rule as for outgoing calls, applied to the right-side button.
			if (item.getFlowerNumber() == 0&&item.getFileLength()!=0) {
				holder.right_sendflower_box.setVisibility(View.GONE);
				holder.right_sendflower_button.setVisibility(View.VISIBLE);
				holder.right_sendflower_button_top_number.setVisibility(View.GONE);
			} else {
				holder.right_sendflower_box.setVisibility(View.GONE);
				holder.right_sendflower_button.setVisibility(View.GONE);
				holder.right_sendflower_button_top_number.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 隐藏左右气泡的进度、时长和文字
	 * 
	 * @param holder
	 */
	private void handlerLeftBigEmotionMessage(ViewHolder holder) {
		// Clears the text, duration, unread and progress views on both sides. Several left
		// handlers call it first as a reset, and it is the whole rendering for received types that
		// have no handler.
		holder.left_iv_progress_icon.setVisibility(View.GONE);
		holder.left_iv_progress_icon.clearAnimation();
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
	}

	/**
	 * 处理礼物消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftGiftMessage(ViewHolder holder, ChatMessage item) {
		// The gift comes from parsing the body. The count shown is the file length, with 0
		// displayed as 1: file length 0 shows x1, and file length 3 shows x3.
		Gift gift = GiftPaser.paserToGift(item.getBody());
		holder.left_iv_progress_icon.setVisibility(View.GONE);
		holder.left_iv_progress_icon.clearAnimation();
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_tv.setText(Html.fromHtml("收到礼物<br><small>" + gift.getName()
				+ "x" + (item.getFileLength()==0?1:item.getFileLength()) + "</small>"));
		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
	}

	/**
	 * 处理鲜花消息 (对方)
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftFlowerMessage(ViewHolder holder, ChatMessage item) {
		// Received flowers show their picture only through the round bubble set by setUserHeader.
		// Here left_tv ends empty for every count, and the progress and duration views are
		// cleared.
		holder.left_iv_progress_icon.setVisibility(View.GONE);
		holder.left_iv_progress_icon.clearAnimation();
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		int num = StringUtil.cInt(item.getBody());
		if (num < 3) {
			holder.left_tv.setText("");
		} else if (num == 3 || num == 4) {
			holder.left_tv.setText("");
		} else {
			holder.left_tv.setText("");
		}
		holder.left_playtime_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
	}

	/**
	 * 对方发来的图片消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftImageMessage(final ViewHolder holder, ChatMessage item) {
		// Loads the small version of a received picture and shows it clipped to the left bubble.
		// The view's tag is set to the load path before loading, so the completion callback can
		// tell whether the row was rebound to another message in the meantime.
		handlerLeftBigEmotionMessage(holder);
		holder.left_message_pic.setVisibility(View.VISIBLE);

		if (!StringUtil.stringEmpty(item.getBody())) {
			final String path = HttpInterfaceUri.downChatSmallImage(item.getBody());
			holder.left_message_pic.setTag(path);
			// A cached hit is already clipped to the bubble, because only combineImages output is
			// put into the cache under this path.
			if (mMemoryCache.get(path) != null) {
				Bitmap cached = mMemoryCache.get(path);
				holder.left_message_pic.setImageBitmap(cached);
			} else {
				ImageLoader.getInstance().loadImage(path, userRoundOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						// While loading, and on failure, the default header image clipped to the
						// left bubble is shown.
						holder.left_message_pic.setImageBitmap(combineImages(fialBmp, KEY_LEFT_BUBBLE, false, false));
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						holder.left_message_pic.setImageBitmap(combineImages(fialBmp, KEY_LEFT_BUBBLE, false, false));
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
						// The clipped bitmap is always cached, but it is set on the view only if
						// the tag still equals this path. The path is recorded in imagesList so
						// destroyBitmap can evict it. A null bitmap falls back to the placeholder.
						if (loadedImage != null) {
							Bitmap bubbled = combineImages(loadedImage, KEY_LEFT_BUBBLE, false, false);
							if (path.equals(holder.left_message_pic.getTag())) {
								holder.left_message_pic.setImageBitmap(bubbled);
							}
							mMemoryCache.put(path, bubbled);
							imagesList.add(path);
						}else{
							holder.left_message_pic.setImageBitmap(combineImages(fialBmp, KEY_LEFT_BUBBLE, false, false));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
			}
		}
	}

	/**
	 * 对方发来的视频消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftVideoMessage(final ViewHolder holder, ChatMessage item) {
		// Shows a received video's preview image, clipped with the larger video bounds of
		// combineImages, plus a play icon.
		handlerLeftBigEmotionMessage(holder);
		holder.left_video_pic.setVisibility(View.VISIBLE);
		holder.left_video_play.setVisibility(View.VISIBLE);

		if (!StringUtil.stringEmpty(item.getBody())) {
			final String path = HttpInterfaceUri.requestVideoPreview(item.getBody());
			AppLogs.PrintLog("dev1", "收到的小视频预览图:" + path);
			if (mMemoryCache.get(path) != null) {
				Bitmap cached = mMemoryCache.get(path);
				holder.left_video_pic.setImageBitmap(cached);
			} else {
				ImageLoader.getInstance().loadImage(path, userRoundOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.left_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_LEFT_BUBBLE, false, true));
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						holder.left_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_LEFT_BUBBLE, false, true));
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
						if (loadedImage != null) {
							Bitmap bubbled = combineImages(loadedImage, KEY_LEFT_BUBBLE, false, true);
							holder.left_video_pic.setImageBitmap(bubbled);
							mMemoryCache.put(path, bubbled);
							imagesList.add(path);
						}else{
							holder.left_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_LEFT_BUBBLE, false, true));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
			}

			// Only state 6 changes the layout: the preview and play icon are replaced by a
			// destroyed label with an icon. Every other state, including 0, 4, 5 and 11, just
			// hides the progress icon.
			if (item.getState() == 0) {
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
			} else if (item.getState() == 4) {
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
			} else if (item.getState() == 5) {
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
			} else if (item.getState() == 11) {
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
			} else if (item.getState() == 6) {// 已销毁
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
				holder.left_video_pic.setVisibility(View.GONE);
				holder.left_video_play.setVisibility(View.GONE);
				holder.left_video_fired_text.setVisibility(View.VISIBLE);
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_img_icon);
				drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.left_video_fired_text.setCompoundDrawables(drawable, null, null, null);
				holder.left_video_fired_text.setText("已销毁");
			} else {
				holder.left_video_progress_icon.setVisibility(View.GONE);
				holder.left_video_progress_icon.clearAnimation();
			}
		}
	}

	/**
	 * 系统提示消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftSystemInfoMessage(ViewHolder holder, ChatMessage item) {
		// System rows show the body through the face helper with default faces and GIF faces.
		// LinkMovementMethod makes the link spans in the result clickable.
		handlerLeftBigEmotionMessage(holder);
		holder.system_info.setVisibility(View.VISIBLE);
		mFaceGifHelper.setText(item.getMsgID(), holder.system_info, item.getBody(),
				getFaceGetter(FaceUtil.FaceType.DefaultFace),
				getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
		holder.system_info.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * handler 左侧的消息记录, 文本消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftTextMessage(ViewHolder holder, ChatMessage item) {
		// Draws a received text (7) or question (11) in the left text bubble. Its background comes
		// from mOtherMsgStyle, or from the default left bubble when that style has no entry.
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();

		holder.left_iv_text.setVisibility(View.VISIBLE);
		 SparseIntArray otherMsgBgMap = mVipLevelMsgBgMap.get(mOtherMsgStyle);
		 holder.left_iv_text.setBackgroundResource(otherMsgBgMap != null ? otherMsgBgMap.get(KEY_LEFT_BUBBLE) : R.drawable.text_mesage_left_bg);

		// A question body is parsed into a QuestionMessageEntity. The answer area is aligned left
		// with pixel margins of 170 left and 20 top, and it is hidden along with all four buttons.
		// It is shown again only if there are answers.
		if(item.getCommType() == 11){
			if (!StringUtil.stringEmpty(item.getBody())) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.layout_answer_view.getLayoutParams());
				params.gravity = Gravity.LEFT;
				params.setMargins(170, 20, 0, 0);
				holder.layout_answer_view.setLayoutParams(params);
				holder.layout_answer_view.setVisibility(View.GONE);
				holder.btn_answer_1.setVisibility(View.GONE);
				holder.btn_answer_2.setVisibility(View.GONE);
				holder.btn_answer_3.setVisibility(View.GONE);
				holder.btn_answer_4.setVisibility(View.GONE);
				
				final QuestionMessageEntity entity = new ParseServerInfo().parseQuestion(item.getBody());
				answerQuestion(holder, item, entity);
				
				// The question type picks a corner mark: "free" and "charge" each have an icon,
				// and any other type hides it.
				if(entity.getType().equals("free")){// 1元
					holder.img_private_question_left.setVisibility(View.VISIBLE);
					holder.img_private_question_left.setBackgroundResource(R.drawable.ms_chat_common_superscript01);
				}else if(entity.getType().equals("charge")){// VIP
					holder.img_private_question_left.setVisibility(View.VISIBLE);
					holder.img_private_question_left.setBackgroundResource(R.drawable.ms_chat_private_superscript);
				}else{
					holder.img_private_question_left.setVisibility(View.GONE);
				}
				mFaceGifHelper.setText(item.getMsgID(), holder.left_iv_text, entity.getQuestion().getQcontent(), getFaceGetter(FaceUtil.FaceType.DefaultFace),
						getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
				holder.left_iv_text.setMovementMethod(LinkMovementMethod.getInstance());
	
				
				// Up to four answers fill the buttons in order, and a fifth or later answer gets
				// no button. Example: three answers show buttons 1 to 3, and button 4 stays hidden
				// from the reset above.
				if (entity.getAnswer().size() > 0) {
					holder.layout_answer_view.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.btn_answer_1.setVisibility(View.VISIBLE);
							holder.btn_answer_1.setText(entity.getAnswer().get(0).getAcontent());
						} else if (i == 1) {
							holder.btn_answer_2.setVisibility(View.VISIBLE);
							holder.btn_answer_2.setText(entity.getAnswer().get(1).getAcontent());
						} else if (i == 2) {
							holder.btn_answer_3.setVisibility(View.VISIBLE);
							holder.btn_answer_3.setText(entity.getAnswer().get(2).getAcontent());
						} else if (i == 3) {
							holder.btn_answer_4.setVisibility(View.VISIBLE);
							holder.btn_answer_4.setText(entity.getAnswer().get(3).getAcontent());
						}
					}
				} else {
					holder.layout_answer_view.setVisibility(View.GONE);
				}
			}			
		}else{
			if (!StringUtil.stringEmpty(item.getBody())) {
				mFaceGifHelper.setText(item.getMsgID(), holder.left_iv_text, item.getBody(),
						getFaceGetter(FaceUtil.FaceType.DefaultFace),
						getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
				holder.left_iv_text.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
	
	
	/**
	 * 私密消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftPrivateImageMessage(ViewHolder holder, ChatMessage item) {
		// Draws a received private image as a text label. State 5 shows a press-to-view label with
		// the remaining seconds, and state 6 shows a destroyed label. The unread dot stays visible
		// until ack is 1.
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();

		holder.left_iv_private_image.setVisibility(View.VISIBLE);
		if(item.getState() == 5){
			// The seconds come from the destroy thread registered for this message. With no
			// thread, or a value of 0, the label shows 10. Example: a thread at 7 gives " 7''",
			// and no thread gives " 10''".
			int second = 0;
			NewChatActivity.PrivateMessageDestroyThread td = NewChatActivity.privateMessageMap.get(item.getMsgID());
			if (td == null) {
				second = 0;
			}else{
				second = td.second;
			}
			String secondString = " "+second+"''";
			if(second == 0){
				secondString = " 10''";
			}
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_delete_icon);
			drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.left_iv_private_image.setCompoundDrawables(drawable, null, null, null);
			holder.left_iv_private_image.setText("按住查看"+secondString);
		}
		if(item.getState() == 6){
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_img_icon);
			drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.left_iv_private_image.setCompoundDrawables(drawable, null, null, null);
			holder.left_iv_private_image.setText("已销毁");
		}
		if(item.getAck() == 1){
			holder.left_iv_private_image_unread.setVisibility(View.GONE);
		}else{
			holder.left_iv_private_image_unread.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * 对方发来的语音消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerLeftSoundMessage(ViewHolder holder, ChatMessage item) {
		
		// 判断是否属于需要上麦解锁的声音消息
		if (needLockMessage.contains(item.getMsgID())) {
			// Draws a received sound; locked messages show a lock icon on the right call icon. The
			// duration is the file length in milliseconds divided by 1000 and truncated, with 0
			// shown as 1: 2500 shows 2'' and 800 shows 1''.
			holder.rightCallIco.setVisibility(View.VISIBLE);
			holder.rightCallIco.setBackgroundResource(R.drawable.ms_lt_lock_small_in);
		} else {
			holder.rightCallIco.setVisibility(View.GONE);
		}
		
		// State 0 starts the download during binding. The state is set to 11 in memory and in the
		// DAO before DownLoadAsyncTask runs, so the rebind triggered by notifyDataSetChanged lands
		// in the state 11 branch instead of starting a second download.
		if (item.getState() == 0) {// 未下载，开始下载
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();

			holder.left_iv_sound_unread.setVisibility(View.GONE);

			int seconds = (int) (item.getFileLength() / 1000);
			holder.left_playtime_tv.setText(seconds == 0 ? 1 + "''" : seconds + "''");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
			item.setState(11);
			getChatMessageDao().updateState(item.getMsgID(), 11);
			new DownLoadAsyncTask().execute(item);
			notifyDataSetChanged();
		} else if (item.getState() == 4) {
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			holder.left_iv_sound_unread.setVisibility(View.GONE);

			int seconds = (int) (item.getFileLength() / 1000);
			holder.left_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 5) {
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			// A downloaded sound (5) and one still downloading (11) show the unread mark; failed
			// (4) and state 6 hide it.
			holder.left_iv_sound_unread.setVisibility(View.VISIBLE);

			int seconds = (int) (item.getFileLength() / 1000);
			holder.left_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 11) {
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			holder.left_iv_sound_unread.setVisibility(View.VISIBLE);

			int seconds = (int) (item.getFileLength() / 1000);
			holder.left_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 6) {
			holder.left_iv_progress_icon.setVisibility(View.GONE);
			holder.left_iv_progress_icon.clearAnimation();
			holder.left_iv_sound_unread.setVisibility(View.GONE);

			int seconds = (int) (item.getFileLength() / 1000);
			holder.left_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else {
			handlerLeftBigEmotionMessage(holder);
		}

	}

	/**
	 * 处理气泡中，自己发送的消息，在接受方的读取状态
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightMessageReadState(ViewHolder holder, ChatMessage item) {
		// Runs after each sent-message handler. When ack is 1, types 7, 11, 1, 9 and 10 get a read
		// label on their own status view, and type 9 also switches to the destroyed-by-peer text.
		// Every other type puts the read label on left_readState_iv. When ack is not 1, only type
		// 9 changes, to the destroy-after-viewing hint.
		if (item.getAck() == 1) {
			// 判断消息类型
			if(item.getCommType() == 11 ||item.getCommType() == 7 ||item.getCommType() == 1 || item.getCommType() == 9 || item.getCommType() == 10){
				if (item.getCommType() == 7 || item.getCommType() == 11) {
					holder.right_iv_text_readState_iv.setVisibility(View.VISIBLE);
					holder.right_iv_text_readState_iv.setBackgroundResource(R.drawable.ms_read_bg);
					holder.right_iv_text_readState_iv.setText("已读");
				}
				if(item.getCommType() == 1){
					holder.right_message_pic_readState_iv.setVisibility(View.VISIBLE);
					holder.right_message_pic_readState_iv.setBackgroundResource(R.drawable.ms_read_bg);
					holder.right_message_pic_readState_iv.setText("已读");
				}
				if(item.getCommType() == 9){
					holder.right_iv_private_image_readState_iv.setVisibility(View.VISIBLE);
					holder.right_iv_private_image_readState_iv.setBackgroundResource(R.drawable.ms_read_bg);
					holder.right_iv_private_image_readState_iv.setText("已读");
					Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_img_icon);
					drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
					holder.right_iv_private_image.setCompoundDrawables(drawable, null, null, null);
					holder.right_iv_private_image.setText("对方已销毁");
				}
				if(item.getCommType() == 10){
					holder.right_message_video_readState_iv.setVisibility(View.VISIBLE);
					holder.right_message_video_readState_iv.setBackgroundResource(R.drawable.ms_read_bg);
					holder.right_message_video_readState_iv.setText("已读");
				}
			}else{
				holder.left_readState_iv.setVisibility(View.VISIBLE);
				holder.left_readState_iv.setBackgroundResource(R.drawable.ms_read_bg);
				holder.left_readState_iv.setText("已读");
			}
		}else{
			if (item.getCommType() == 9) {
				holder.right_iv_private_image.setText("你发的私照在对方查看后自动销毁");
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_delete_icon);
				drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				holder.right_iv_private_image.setCompoundDrawables(drawable, null, null, null);
				
			}
		}
		
	}

	/**
	 * 处理自己发送的表情消息的发送状态
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightBigEmotionMessage(ViewHolder holder, ChatMessage item) {
		// Sent messages without a dedicated handler. States 0 and 1 spin the wait animation on the
		// right progress icon, and 2 shows delivered. State 4 shows the resend label, which
		// mOnClickListener turns into action 6. Any other state clears the labels.
		AppLogs.PrintLog("dev1", "表情消息状态:" + item.getState());
		if (item.getState() == 0 || item.getState() == 1) {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");

			holder.right_iv_progress_icon.setVisibility(View.VISIBLE);
			// startAnimation is called on every bind, so rebinding restarts the wait animation
			// from its first frame.
			holder.right_iv_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
		} else if (item.getState() == 2) {// 送达
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.left_readState_iv.setText("送达");
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 4) {// 发送失败
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setText("重发");
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		}
	}

	/**
	 * 礼物
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightGiftMessage(ViewHolder holder, ChatMessage item) {
		// Sent gifts. State 0 shows the body after a multiplication sign, with the wait animation.
		// State 2 shows delivered and the parsed gift name, with the file length as count (0 shown
		// as 1). Other states clear the labels.
		if (item.getState() == 0) {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("×" + item.getBody());

			holder.right_iv_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
		} else if (item.getState() == 2) {// 礼物送达
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.left_readState_iv.setText("送达");
			holder.left_tv.setText("");

			Gift gift = GiftPaser.paserToGift(item.getBody());
			holder.right_tv.setText(Html.fromHtml("发出礼物<br><small>" + gift.getName()
					+ "x" + (item.getFileLength()==0?1:item.getFileLength() ) + "</small>"));
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		}
	}

	/**
	 * 处理自己发送的鲜花样式，收到鲜花是另一种class
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightFlowerMessage(ViewHolder holder, ChatMessage item) {
		// Sent flowers: the status part follows states 0, 2 and 4 like other sent messages, while
		// right_tv ends empty for every count. The flower picture itself comes from setUserHeader.
		if (item.getState() == 0) {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_playtime_tv.setText("");
			int num = StringUtil.cInt(item.getBody());
			if (num < 3) {
				holder.right_tv.setText("");
			} else if (num == 3 || num == 4) {
				holder.right_tv.setText("");
			} else {
				holder.right_tv.setText("");
			}
			holder.right_iv_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
		} else if (item.getState() == 2) {// 鲜花送达
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.left_readState_iv.setText("送达");
			holder.left_tv.setText("");

			holder.right_playtime_tv.setText("");

			int num = StringUtil.cInt(item.getBody());
			if (num < 3) {
				holder.right_tv.setText("");
			} else if (num == 3 || num == 4) {
				holder.right_tv.setText("");
			} else {
				holder.right_tv.setText("");
			}
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 4) {// 发送失败
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setText("重发");
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.left_tv.setText("");

			holder.right_playtime_tv.setText("");
			int num = StringUtil.cInt(item.getBody());
			if (num < 3) {
				holder.right_tv.setText("");
			} else if (num == 3 || num == 4) {
				holder.right_tv.setText("");
			} else {
				holder.right_tv.setText("");
			}
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_playtime_tv.setText("");
			int num = StringUtil.cInt(item.getBody());
			if (num < 3) {
				holder.right_tv.setText("");
			} else if (num == 3 || num == 4) {
				holder.right_tv.setText("");
			} else {
				holder.right_tv.setText("");
			}
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		}
	}

	/**
	 * Shows a picture the user sent from its local file, clipped to the right bubble, then its
	 * send status. Nothing is loaded when the local file name is empty.
	 */
	private void handlerRightImageMessage(final ViewHolder holder, ChatMessage item) {		
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
		holder.right_message_pic.setVisibility(View.VISIBLE);
		
		if (!StringUtil.stringEmpty(item.getLocalFileName())) {
			// The cache and load key is the local file name prefixed with "file:/", and the same
			// string is recorded in imagesList for destroyBitmap.
			final String filePath = "file:/" + Uri.parse(item.getLocalFileName()).toString();

			AppLogs.PrintLog("dev2", "right:filePath:" + filePath);
			if (mMemoryCache.get(filePath) != null) {
				Bitmap cached = mMemoryCache.get(filePath);
				holder.right_message_pic.setImageBitmap(cached);
			} else {
				ImageLoader.getInstance().loadImage(filePath, userRoundOptions, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.right_message_pic.setImageBitmap(combineImages(fialBmp, KEY_RIGHT_BUBBLE, false, false));
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						holder.right_message_pic.setImageBitmap(combineImages(fialBmp, KEY_RIGHT_BUBBLE, false, false));
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
						if (loadedImage != null) {
							Bitmap bubbled = combineImages(loadedImage, KEY_RIGHT_BUBBLE, false, false);
							holder.right_message_pic.setImageBitmap(bubbled);
							mMemoryCache.put(filePath, bubbled);
							imagesList.add(filePath);
						}else{
							holder.right_message_pic.setImageBitmap(combineImages(fialBmp, KEY_RIGHT_BUBBLE, false, false));
						}
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
			}
		}


		// States 0 and 1 show the spinning progress icon, 2 the delivered label, and 4 the resend
		// label, which mOnClickListener handles as action 6. Any other state hides both.
		if (item.getState() == 0 || item.getState() == 1) {
			holder.right_message_pic_progress_icon.setVisibility(View.VISIBLE);
			holder.right_message_pic_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.wait_animation));
			holder.right_message_pic_readState_iv.setVisibility(View.GONE);
		} else if (item.getState() == 2) {// 送达
			holder.right_message_pic_progress_icon.setVisibility(View.GONE);
			holder.right_message_pic_progress_icon.clearAnimation();
			holder.right_message_pic_readState_iv.setVisibility(View.VISIBLE);
			holder.right_message_pic_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.right_message_pic_readState_iv.setText("送达");
		} else if (item.getState() == 4) {// 发送失败
			holder.right_message_pic_progress_icon.setVisibility(View.GONE);
			holder.right_message_pic_progress_icon.clearAnimation();
			holder.right_message_pic_readState_iv.setVisibility(View.VISIBLE);
			holder.right_message_pic_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.right_message_pic_readState_iv.setText("重发");
		} else {
			holder.right_message_pic_progress_icon.setVisibility(View.GONE);
			holder.right_message_pic_progress_icon.clearAnimation();
			holder.right_message_pic_readState_iv.setVisibility(View.GONE);
		}

	}

	/**
	 * 处理自己发送的消息样式，收到消息是另一种class
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightTextMessage(ViewHolder holder, ChatMessage item) {
		// Draws a sent text (7) or question (11) in the right text bubble, with its background
		// from mMsgStyle, then its send status. The question branch mirrors
		// handlerLeftTextMessage, with right alignment and a right margin of 170 pixels.
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
		holder.right_iv_text.setVisibility(View.VISIBLE);
		SparseIntArray msgBgMap = mVipLevelMsgBgMap.get(mMsgStyle);
		holder.right_iv_text.setBackgroundResource(msgBgMap != null ? msgBgMap.get(KEY_RIGHT_BUBBLE) : R.drawable.text_mesage_right_bg);
		if(item.getCommType() == 11){
			if (!StringUtil.stringEmpty(item.getBody())) {
				holder.layout_answer_view.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holder.layout_answer_view.getLayoutParams());
				params.gravity = Gravity.RIGHT;
				params.setMargins(0, 20, 170, 0);
				holder.layout_answer_view.setLayoutParams(params);
				holder.layout_answer_view.setVisibility(View.GONE);
				holder.btn_answer_1.setVisibility(View.GONE);
				holder.btn_answer_2.setVisibility(View.GONE);
				holder.btn_answer_3.setVisibility(View.GONE);
				holder.btn_answer_4.setVisibility(View.GONE);
				final QuestionMessageEntity entity = new ParseServerInfo().parseQuestion(item.getBody());
				answerQuestion(holder, item, entity);
				
				if(entity.getType().equals("free")){// 1元
					holder.img_private_question_right.setVisibility(View.VISIBLE);
					holder.img_private_question_right.setBackgroundResource(R.drawable.ms_chat_common_superscript);
				}else if(entity.getType().equals("charge")){// VIP
					holder.img_private_question_right.setBackgroundResource(R.drawable.ms_chat_private_superscript_01);
					holder.img_private_question_right.setVisibility(View.VISIBLE);
				}else{
					holder.img_private_question_right.setVisibility(View.GONE);
				}
				mFaceGifHelper.setText(item.getMsgID(), holder.right_iv_text, entity.getQuestion().getQcontent(), getFaceGetter(FaceUtil.FaceType.DefaultFace),
						getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
				holder.right_iv_text.setMovementMethod(LinkMovementMethod.getInstance());

				
				if (entity.getAnswer().size() > 0) {
					holder.layout_answer_view.setVisibility(View.VISIBLE);
					for (int i = 0; i < entity.getAnswer().size(); i++) {
						if (i == 0) {
							holder.btn_answer_1.setVisibility(View.VISIBLE);
							holder.btn_answer_1.setText(entity.getAnswer().get(0).getAcontent());
						} else if (i == 1) {
							holder.btn_answer_2.setVisibility(View.VISIBLE);
							holder.btn_answer_2.setText(entity.getAnswer().get(1).getAcontent());
						} else if (i == 2) {
							holder.btn_answer_3.setVisibility(View.VISIBLE);
							holder.btn_answer_3.setText(entity.getAnswer().get(2).getAcontent());
						} else if (i == 3) {
							holder.btn_answer_4.setVisibility(View.VISIBLE);
							holder.btn_answer_4.setText(entity.getAnswer().get(3).getAcontent());
						}
					}
				} 
				
			}
		}else{
			holder.layout_answer_view.setVisibility(View.GONE);
			if (!StringUtil.stringEmpty(item.getBody())) {
				mFaceGifHelper.setText(item.getMsgID(), holder.right_iv_text, item.getBody(),
						getFaceGetter(FaceUtil.FaceType.DefaultFace),
						getGifFaceGetter(FaceUtil.FaceType.DefaultGifFace), true);
				holder.right_iv_text.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
			
		
		

		// Same status states as for pictures, on the text status views.
		// handlerRightMessageReadState runs afterwards and can replace the delivered label with a
		// read label.
		if (item.getState() == 0 || item.getState() == 1) {
			holder.right_iv_text_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_text_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.wait_animation));
			holder.right_iv_text_readState_iv.setVisibility(View.GONE);
		} else if (item.getState() == 2) {// 送达
			holder.right_iv_text_progress_icon.setVisibility(View.GONE);
			holder.right_iv_text_progress_icon.clearAnimation();
			holder.right_iv_text_readState_iv.setVisibility(View.VISIBLE);
			holder.right_iv_text_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.right_iv_text_readState_iv.setText("送达");
		} else if (item.getState() == 4) {// 发送失败
			holder.right_iv_text_progress_icon.setVisibility(View.GONE);
			holder.right_iv_text_progress_icon.clearAnimation();
			holder.right_iv_text_readState_iv.setVisibility(View.VISIBLE);
			holder.right_iv_text_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.right_iv_text_readState_iv.setText("重发");
		} else {
			holder.right_iv_text_progress_icon.setVisibility(View.GONE);
			holder.right_iv_text_progress_icon.clearAnimation();
			holder.right_iv_text_readState_iv.setVisibility(View.GONE);
		}
	}
	/**
	 * 私密消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightPrivateImageMessage(ViewHolder holder, ChatMessage item) {
		// Sent private images show only a text label. The status view follows the same states as
		// sent pictures, and handlerRightMessageReadState sets the label text afterwards from the
		// ack flag.
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
		
		holder.right_iv_private_image.setVisibility(View.VISIBLE);

		if (item.getState() == 0 || item.getState() == 1) {
			holder.right_iv_private_image_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_private_image_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.wait_animation));
			holder.right_iv_private_image_readState_iv.setVisibility(View.GONE);
		} else if (item.getState() == 2) {// 送达
			holder.right_iv_private_image_progress_icon.setVisibility(View.GONE);
			holder.right_iv_private_image_progress_icon.clearAnimation();
			holder.right_iv_private_image_readState_iv.setVisibility(View.VISIBLE);
			holder.right_iv_private_image_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.right_iv_private_image_readState_iv.setText("送达");
		} else if (item.getState() == 4) {// 发送失败
			holder.right_iv_private_image_progress_icon.setVisibility(View.GONE);
			holder.right_iv_private_image_progress_icon.clearAnimation();
			holder.right_iv_private_image_readState_iv.setVisibility(View.VISIBLE);
			holder.right_iv_private_image_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.right_iv_private_image_readState_iv.setText("重发");
		} else {
			holder.right_iv_private_image_progress_icon.setVisibility(View.GONE);
			holder.right_iv_private_image_progress_icon.clearAnimation();
			holder.right_iv_private_image_readState_iv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 自己发送的视频消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightVideoMessage(final ViewHolder holder, ChatMessage item) {
		// Shows the preview of a sent video from a local bitmap named after the message id,
		// clipped with the video bounds, then its upload or send status.
		holder.left_iv_sound_unread.setVisibility(View.GONE);
		holder.left_playtime_tv.setText("");
		holder.left_readState_iv.setVisibility(View.GONE);
		holder.left_tv.setText("");

		holder.right_tv.setText("");
		holder.right_playtime_tv.setText("");
		holder.right_iv_progress_icon.setVisibility(View.GONE);
		holder.right_iv_progress_icon.clearAnimation();
		holder.right_video_pic.setVisibility(View.VISIBLE);
		holder.right_video_play.setVisibility(View.VISIBLE);
		
		if (!StringUtil.stringEmpty(item.getLocalFileName())) {
			// The preview is read from AUDIO_PATH/<msgId>localSmallVideo.bmp. The local file name
			// is only checked for being non-empty and is not part of the path.
			final String filePath = "file:/" + Uri.parse(FileManager.AUDIO_PATH+ "/"+item.getMsgID()+"localSmallVideo.bmp").toString();
			if (mMemoryCache.get(filePath) != null) {
				Bitmap cached = mMemoryCache.get(filePath);
				holder.right_video_pic.setImageBitmap(cached);
			} else {
				ImageLoader.getInstance().loadImage(filePath, userRoundOptions, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						holder.right_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_RIGHT_BUBBLE, false, true));					
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						holder.right_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_RIGHT_BUBBLE, false, true));						
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {

						if (loadedImage != null) {
							Bitmap bubbled = combineImages(loadedImage, KEY_RIGHT_BUBBLE, false, true);
							holder.right_video_pic.setImageBitmap(bubbled);
							mMemoryCache.put(filePath, bubbled);
							imagesList.add(filePath);
						}else{
							holder.right_video_pic.setImageBitmap(combineImages(fialBmp2, KEY_RIGHT_BUBBLE, false, true));
						}
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
			}	
			
		}
		
		// States 0 and 1 hide the play icon and show the upload ring at the numeric pace, raised
		// to 1 when the pace parses as 0: pace "45" gives 45, and pace "0" gives 1. State 6
		// replaces the preview with the destroyed-by-peer label.
		if (item.getState() == 0 || item.getState() == 1) {
			holder.right_video_pic_progress_icon.setVisibility(View.GONE);
			holder.right_video_pic_progress_icon.clearAnimation();
			holder.right_video_play.setVisibility(View.GONE);
			holder.right_video_upload_progress.setVisibility(View.VISIBLE);
			holder.right_video_upload_progress.setProgress(StringUtil.cInt(item.getPace())==0?1:StringUtil.cInt(item.getPace()));			
			holder.right_message_video_readState_iv.setVisibility(View.GONE);
		} else if (item.getState() == 1) {
			holder.right_video_pic_progress_icon.setVisibility(View.GONE);
			holder.right_video_pic_progress_icon.clearAnimation();
		} else if (item.getState() == 2) {// 送达
			holder.right_video_pic_progress_icon.setVisibility(View.GONE);
			holder.right_video_pic_progress_icon.clearAnimation();
			holder.right_message_video_readState_iv.setVisibility(View.VISIBLE);
			holder.right_message_video_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.right_message_video_readState_iv.setText("送达");
		} else if (item.getState() == 4) {// 发送失败
			holder.right_video_pic_progress_icon.setVisibility(View.GONE);
			holder.right_video_pic_progress_icon.clearAnimation();
			holder.right_message_video_readState_iv.setVisibility(View.VISIBLE);
			holder.right_message_video_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.right_message_video_readState_iv.setText("重发");
		} else if (item.getState() == 6) {
			holder.right_video_pic.setVisibility(View.GONE);
			holder.right_video_play.setVisibility(View.GONE);
			holder.right_video_fired_text.setVisibility(View.VISIBLE);	
			holder.right_video_fired_text.setText("对方已销毁");
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.ms_private_img_icon);
			drawable.setBounds(0,0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			holder.right_video_fired_text.setCompoundDrawables(drawable, null, null, null);
		} else {
			holder.right_video_pic_progress_icon.setVisibility(View.GONE);
			holder.right_video_pic_progress_icon.clearAnimation();
			holder.right_message_video_readState_iv.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送音频消息
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerRightSoundMessage(ViewHolder holder, ChatMessage item) {
		// Sent sounds. States 0 and 1 show the duration with the wait animation, 2 adds the
		// delivered label and 4 the resend label. Any other state clears everything, including the
		// duration. The duration uses the same truncation as received sounds, with 0 shown as 1.
		if (item.getState() == 0) {// 等待中
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			int seconds = (int) (item.getFileLength() / 1000);
			holder.right_playtime_tv.setText(seconds == 0 ? "1''" : seconds + "''");

			holder.right_iv_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
		} else if (item.getState() == 1) {// 等待中
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			int seconds = (int) (item.getFileLength() / 1000);
			holder.right_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");

			holder.right_iv_progress_icon.setVisibility(View.VISIBLE);
			holder.right_iv_progress_icon.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wait_animation));
		} else if (item.getState() == 2) {// 发送成功
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_sd);
			holder.left_readState_iv.setText("送达");
			holder.left_tv.setText("");
			holder.right_tv.setText("");

			AppLogs.PrintLog("dev1","发出语音消息大小:"+item.getFileLength());
			
			int seconds = (int) (item.getFileLength() / 1000);
			holder.right_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");

			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else if (item.getState() == 4) {// 发送失败
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.VISIBLE);
			holder.left_readState_iv.setText("重发");
			holder.left_readState_iv.setBackgroundResource(R.drawable.ms_ltq_cf);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			int seconds = (int) (item.getFileLength() / 1000);
			holder.right_playtime_tv.setText((seconds == 0 ? 1 : seconds) + "''");

			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		} else {
			holder.left_iv_sound_unread.setVisibility(View.GONE);
			holder.left_playtime_tv.setText("");
			holder.left_readState_iv.setVisibility(View.GONE);
			holder.left_tv.setText("");

			holder.right_tv.setText("");
			holder.right_playtime_tv.setText("");
			holder.right_iv_progress_icon.setVisibility(View.GONE);
			holder.right_iv_progress_icon.clearAnimation();
		}
	}

	/**
	 * 
	 * handlerHeadpic 设置item的头像，气泡左右气泡的背景，GIF图像放大
	 * 
	 * @param holder
	 * @param item
	 */
	private void handlerHeadpic(ViewHolder holder, ChatMessage item) {
		// Sets up the round bubble area; a message without an id hides all of it. Otherwise the
		// backdrop comes from the other party's style when the message is addressed to the
		// logged-in user, and from the own style when it is not. Type 0 then gets an animated
		// face, the ordinary bubble types get a side head picture, and the rest get the round
		// image from setUserHeader.
		if (!StringUtil.stringEmpty(item.getMsgID())) {
			holder.roundProgressBar.setVisibility(View.VISIBLE);
			holder.clickBottomBack.setVisibility(View.VISIBLE);
			if (item.getToUserid().equals(loginUserId)) {
				 SparseIntArray otherMsgBgMap = mVipLevelMsgBgMap.get(mOtherMsgStyle);
				 holder.clickBottomBack.setBackgroundResource(otherMsgBgMap != null ? otherMsgBgMap.get(KEY_LEFT_LTQ) : R.drawable.ms_ltq_left);
			} else {
				 SparseIntArray msgBgMap = mVipLevelMsgBgMap.get(mMsgStyle);
				 holder.clickBottomBack.setBackgroundResource(msgBgMap != null ? msgBgMap.get(KEY_RIGHT_LTQ) : R.drawable.ms_ltq_right);
			}

			if (item.getCommType() == 0) {// 如果是表情，则要放大GIF图像

				// The face name is the body without its "[/" and "]" markers, so "[/abc]" becomes
				// "abc". A name missing from the map loads the default raw resource instead.
				String name = item.getBody().replace("[/", "");
				name = name.replace("]", "");

				SpannableString ss = new SpannableString(name);
				// The big face map is built lazily, on the first type 0 row.
				if (FaceUtil.default_FaceMap_1 == null || FaceUtil.default_FaceMap_1.size() == 0) {
					FaceUtil.initBigFaceMap();
				}
				Resources r = mContext.getResources();
				InputStream is = r.openRawResource(FaceUtil.default_FaceMap_1.get(name) == null ? R.raw.ms_common_def_header2
						: FaceUtil.default_FaceMap_1.get(name).intValue());

				// The row's previous GIF is stopped, its frame bitmaps are recycled and its
				// decoder is freed before a new one is decoded, so rebinding does not keep the old
				// frames alive.
				if(holder.gifTextDrawable!=null){
					holder.gifTextDrawable.stop();
				}
				tryRecycleAnimationDrawable(holder.gifTextDrawable);
				if(holder.gifOpenHelper!=null){
					holder.gifOpenHelper.free();
				}
				
				holder.gifOpenHelper = new GifOpenHelper2();
				holder.gifOpenHelper.read(is);
				AppLogs.PrintLog("NewChatListAdapter", "read(is) 已经执行");
				holder.gifTextDrawable = new GifTextDrawable(holder.image_gif);
				
				// The first frame comes from getImage and the rest from nextBitmap, each with its
				// own delay, so the frames play in file order with their recorded timing.
				BitmapDrawable bd = new BitmapDrawable(holder.gifOpenHelper.getImage());
				holder.gifTextDrawable.addFrame(bd, holder.gifOpenHelper.getDelay(0));
				for (int i = 1; i < holder.gifOpenHelper.getFrameCount(); i++) {
					holder.gifTextDrawable.addFrame(new BitmapDrawable(holder.gifOpenHelper.nextBitmap()), holder.gifOpenHelper.getDelay(i));
				}
				float bitmapHeight = bd.getIntrinsicHeight();
				float bitmapWidth = bd.getIntrinsicWidth();
				float faceH = AppTool.dip2px(mContext, 60);
				float faceW = AppTool.dip2px(mContext, 60);

				// Every face is drawn at 60dp by 60dp, whatever the GIF's own size.
				holder.gifTextDrawable.setBounds(0, 0, (int) faceW, (int) faceH);

				
				holder.gifTextDrawable.setOneShot(false);
				
				ImageSpan span = new ImageSpan(holder.gifTextDrawable, ImageSpan.ALIGN_BOTTOM);
				// With an empty name no span is set, so the GIF view receives empty text.
				if(name.length()!=0)
				ss.setSpan(span, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.image.setVisibility(View.GONE);
				holder.image_gif.setVisibility(View.VISIBLE);
				holder.image_gif.setText(ss);
				holder.gifTextDrawable.start();

			} else {
				// The ordinary bubble types drop any GIF and hide the round bubble, ring and
				// backdrop. Except for type 8, they show a head picture on the sender's side: the
				// logged-in user's avatar for sent messages and the friend's for received ones, or
				// the default header when no avatar is known.
				if (item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() == 9 ||item.getCommType() ==8) {
					if(holder.gifTextDrawable!=null){
						holder.gifTextDrawable.stop();
					}
					tryRecycleAnimationDrawable(holder.gifTextDrawable);
					if(holder.gifOpenHelper!=null){
						holder.gifOpenHelper.free();
					}
					holder.image.setVisibility(View.GONE);
					holder.image_gif.setVisibility(View.GONE);
					
					holder.roundProgressBar.setVisibility(View.GONE);
					holder.clickBottomBack.setVisibility(View.GONE);
					
					if (item.getCommType() == 11 || item.getCommType() == 7 || item.getCommType() == 1 || item.getCommType() == 10 || item.getCommType() ==9) {
						if ("send".equals(item.getMsgSendType())) {// 是送出的请求
							holder.left_iv_text_headpic.setVisibility(View.GONE);
							holder.right_iv_text_headpic.setVisibility(View.VISIBLE);
							if(ApplicationBase.userInfo != null && !StringUtil.stringEmpty(ApplicationBase.userInfo.getAvatar())){
								ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(),
										holder.right_iv_text_headpic, roundCornerOptions);
								
								// The key is built the way the library builds memory-cache keys
								// for this view's target size, so it names the entry displayImage
								// stores, which destroyBitmap later removes. The contains check
								// keeps the key from being recorded twice.
								String imagekey = MemoryCacheUtils.generateKey(ApplicationBase.userInfo.getAvatar(),ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.right_iv_text_headpic), ApplicationBase.ctx.getMaxImageSize(0, 0)) );
								if(!imagesList.contains(imagekey)){
									imagesList.add(imagekey);
								}
							}else{
								holder.right_iv_text_headpic.setImageResource(R.drawable.ms_common_def_header);
							}
						} else {
							holder.left_iv_text_headpic.setVisibility(View.VISIBLE);
							holder.right_iv_text_headpic.setVisibility(View.GONE);
							if(friendInfo != null && !StringUtil.stringEmpty(friendInfo.getAvatar())){
								ImageLoader.getInstance().displayImage(friendInfo.getAvatar(),
										holder.left_iv_text_headpic, roundCornerOptions);
								
								String imagekey = MemoryCacheUtils.generateKey(friendInfo.getAvatar(),ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(holder.left_iv_text_headpic), ApplicationBase.ctx.getMaxImageSize(0, 0)) );
								if(!imagesList.contains(imagekey)){
									imagesList.add(imagekey);
								}
							}else{
								holder.left_iv_text_headpic.setImageResource(R.drawable.ms_common_def_header);
							}
						}
						
					}
				} else {
					// Other types show the round image and let setUserHeader pick its content.
					if(holder.gifTextDrawable!=null){
						holder.gifTextDrawable.stop();
					}
					tryRecycleAnimationDrawable(holder.gifTextDrawable);
					if(holder.gifOpenHelper!=null){
						holder.gifOpenHelper.free();
					}
					holder.image.setVisibility(View.VISIBLE);
					holder.image_gif.setVisibility(View.GONE);
					setUserHeader(item, holder.image);
				}
			}
		} else {
			holder.image.setVisibility(View.GONE);
			holder.image_gif.setVisibility(View.GONE);
			holder.roundProgressBar.setVisibility(View.GONE);
			holder.clickBottomBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置头像
	 * 
	 * @param chatMessage
	 * @param iv_header
	 */
	private void setUserHeader(ChatMessage chatMessage, final ImageView iv_header) {

		// Fills the round image. Types 0, 11, 7, 1, 10, 9, 5 and 6 return after at most setting a
		// gift or flower picture: gifts load their image, and flowers pick a rose by count. For
		// any other type, sent messages show the own avatar and received messages the friend's
		// avatar.
		if (chatMessage.getCommType() == 0 || chatMessage.getCommType() == 11 ||chatMessage.getCommType() == 7 || chatMessage.getCommType() == 1
				|| chatMessage.getCommType() == 10 || chatMessage.getCommType() ==9 || chatMessage.getCommType() == 5 || chatMessage.getCommType() == 6) {
			if (chatMessage.getCommType() == 6) {// 礼物
				Gift gift = GiftPaser.paserToGift(chatMessage.getBody());
				ImageLoader.getInstance().displayImage(gift.getImage(), iv_header, userRoundOptions);
				iv_header.setTag("local://" + gift.getImage());
			} else if (chatMessage.getCommType() == 5) {// 鲜花

				int num = StringUtil.cInt(chatMessage.getBody());
				if (num < 3) {
					iv_header.setImageResource(R.drawable.ms_lt_rose_orange_small);
					iv_header.setTag("local://ms_lt_rose_orange_small");
				} else if (num == 3 || num == 4) {
					iv_header.setImageResource(R.drawable.ms_lt_rose_red_small);
					iv_header.setTag("local://ms_lt_rose_red_small");
				} else {
					iv_header.setImageResource(R.drawable.ms_lt_rose_gold_small);
					iv_header.setTag("local://ms_lt_rose_gold_small");
				}
			}
			return;
		}
		// Sent avatars clear the tag, so a later received binding never takes this view for one
		// already showing the friend's avatar.
		if ("send".equals(chatMessage.getMsgSendType())) {
			iv_header.setTag(null);
			if(ApplicationBase.userInfo != null && !StringUtil.stringEmpty(ApplicationBase.userInfo.getAvatar())){
				ImageLoader.getInstance().displayImage(ApplicationBase.userInfo.getAvatar(), iv_header, userRoundOptions);
				
				String imagekey = MemoryCacheUtils.generateKey(ApplicationBase.userInfo.getAvatar(),ImageSizeUtils.defineTargetSizeForView(new ImageViewAware(iv_header), ApplicationBase.ctx.getMaxImageSize(0, 0)) );
				if(!imagesList.contains(imagekey)){
					imagesList.add(imagekey);
				}
			}
		} else {
			if (friendInfo != null && !StringUtil.stringEmpty(friendInfo.getAvatar())) {
					// 已显示该头像时不再重复加载
					if (iv_header.getTag() != null&&friendInfo.getAvatar().equals(iv_header.getTag())) {
					
					} else {
						// If the tag already equals the friend's avatar URL, the view shows that
						// avatar and nothing is done. Otherwise a bitmap in map1 is reused, or a
						// fresh load starts. The picture is blurred at radius 50 while
						// NewChatActivity reports not getIsOldFriend, isFromMatch is true,
						// UserConstants.getchatMode is true and isShowTruthHear is false.
						if(map1.containsKey(friendInfo.getAvatar())){
							Bitmap bit = map1.get(friendInfo.getAvatar());
							if(NewChatActivity.getIntance() != null && !NewChatActivity.getIntance().getIsOldFriend() &&
									NewChatActivity.getIntance().isFromMatch() && UserConstants.getchatMode() &&
									!NewChatActivity.getIntance().isShowTruthHear()){
								iv_header.setImageBitmap(BitmapUtils.blur(mContext, bit, 50));
							}else{
								iv_header.setImageBitmap(bit);
							}
						}else{
							ImageLoader.getInstance().loadImage(friendInfo.getAvatar(), userRoundOptions, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String arg0, View arg1) {
									iv_header.setImageResource(R.drawable.ms_common_def_header2);
								}
								
								@Override
								public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
									iv_header.setTag(null);
									iv_header.setImageResource(R.drawable.ms_common_def_header2);
								}
								
								@Override
								public void onLoadingComplete(String arg0, View arg1, Bitmap loadedImage) {
									// map1 stores the unblurred bitmap, so later bindings can
									// apply or skip the blur on their own.
									if(NewChatActivity.getIntance() != null && !NewChatActivity.getIntance().getIsOldFriend() &&
											NewChatActivity.getIntance().isFromMatch() && UserConstants.getchatMode() &&
											!NewChatActivity.getIntance().isShowTruthHear()){
										iv_header.setImageBitmap(BitmapUtils.blur(mContext, loadedImage, 50));
									}else{
										iv_header.setImageBitmap(loadedImage);	
									}
									map1.put(friendInfo.getAvatar(), loadedImage);
									iv_header.setTag(friendInfo.getAvatar());
								}
								
								@Override
								public void onLoadingCancelled(String arg0, View arg1) {
									iv_header.setTag(null);
									// A cancelled load clears the tag and starts the same load
									// again with this listener, so the avatar load is retried each
									// time it is cancelled.
									ImageLoader.getInstance().loadImage(friendInfo.getAvatar(), userRoundOptions, this);
								}
							});
						}
					}
				
			}
		}
	}

	/**
	 * 于播放的状态变更，设置每个音频消息的播放进度条，和每一个界面的声音动画
	 * 
	 * @param sound
	 * @param volume
	 */

	public void playSoundAnimation(long sound, float volume) {

		// Called during playback with the played time and the volume. It advances the waveform by
		// one phase step, sets its amplitude to volume / 100, and computes progress as played time
		// over the playing row's file length; 1500 of 6000 gives 25. The ring is updated only
		// while playPosition lies between the first and last visible positions of mList, and rpb
		// keeps the value for later binds.
		if(mDrawWaverView != null && playPosition != -1){
			mDrawWaverView.phase += mDrawWaverView.phaseShift;
			mDrawWaverView.amplitude = (1f * volume) / 100;
			mDrawWaverView.invalidate();
			AppLogs.PrintLog("dev1", "xls timeLength:" + sound);
			AppLogs.PrintLog("dev1", "xls volume:" + volume);
			playProgress = getPercent(sound, this.getData().get(playPosition).getFileLength());
			rpb = (int) playProgress;
			int firstPosition = mList.getFirstVisiblePosition();
			int lastPosition = mList.getLastVisiblePosition();
			if (playPosition >= firstPosition && playPosition <= lastPosition) {
				curRoundProgressBar.setProgress((int) playProgress);
			}
		}
		
		

	}

	/**
	 * Integer percentage of x over y, truncated: 1999 of 4000 gives 49. With y = 0 the double
	 * division yields Infinity for positive x, which casts to Integer.MAX_VALUE, and NaN for x =
	 * 0, which casts to 0.
	 */
	private int getPercent(long x, long y) {
		double baix = x * 1.0;
		double baiy = y * 1.0;
		double fen = baix / baiy;
		return (int) (fen * 100);
	}

	

	
	/**
	 * Ends the playback display: the waveform is reset, hidden and released, rpb returns to 0, and
	 * the list is refreshed so the former row's ring is redrawn empty. playPosition is left as it
	 * is.
	 */
	public void stopSoundAnimation() {
		if(mDrawWaverView != null){
			mDrawWaverView.phase = 0;
			mDrawWaverView.amplitude = 0.01f;
			mDrawWaverView.setVisibility(View.GONE);
			mDrawWaverView = null;
		}
		rpb = 0;
		notifyDataSetChanged();
	}

	/**
	 * Per-row cache of the views in newchat_list_item, kept as the row's tag. It also owns the
	 * row's GIF decoder and drawable, so handlerHeadpic can free them when the row is rebound.
	 */
	public class ViewHolder {

		private RoundProgressBar roundProgressBar;
		/*
		 * 时间显示
		 */
		private TextView text;
		/*
		 * 气泡
		 */
		private RoundImageView image;
		private TextView image_gif;

		/**
		 * Decoder and animated drawable of the face currently shown in image_gif; both stay null
		 * until the row first shows a type 0 message.
		 */
		private GifOpenHelper2 gifOpenHelper;
		private GifTextDrawable gifTextDrawable;

		private ImageView clickBottomBack;
		/*
		 * 左侧气泡文字
		 */
		private TextView left_tv;
		/*
		 * 左侧气泡语音时间
		 */
		private TextView left_playtime_tv;
		/*
		 * 左侧气泡发送状态ImageView（本地才有的】
		 */
		private ImageView left_iv_progress_icon;
		/*
		 * 左侧气泡声音未读ImageView
		 */
		private ImageView left_iv_sound_unread;

		private TextView left_iv_text;
		private ImageView left_iv_text_headpic;

		private ImageView right_iv_text_headpic;
		/*
		 * 右侧气泡其他文字
		 */
		private TextView right_tv;
		/*
		 * 右侧气泡已读未读
		 */
		private TextView left_readState_iv;
		/*
		 * 右侧气泡声音时间
		 */
		private TextView right_playtime_tv;
		/*
		 * 右侧气泡发送状态ImageView（本地才有的】
		 */
		private ImageView right_iv_progress_icon;

		private TextView right_iv_text;
		/*
		 * 右侧文字消息的发送进度
		 */
		private ImageView right_iv_text_progress_icon;
		/*
		 * 右侧文字消息的送达、已读、重发状态
		 */
		private TextView right_iv_text_readState_iv;

		/*
		 * 图片气泡的值
		 */
		private ImageView left_message_pic;
		private ImageView right_message_pic;
		/*
		 * 图片气泡的值
		 */
		private ImageView right_message_pic_progress_icon;

		private TextView right_message_pic_readState_iv;
		/*
		 * 没鄙视时候播放背景的
		 */
		private LinearLayout foldView;

		private FoldingView foldView2;

		private RelativeLayout foldView2_innner;

		/*
		 * 左右两边的有礼小气泡 iv加鄙视效果，tv 加首次送花文字 button送花监听btn，buttonNumber未读数字
		 */
		private RelativeLayout left_sendflower_box;
		private Button left_sendflower_button;
		private TextView left_sendflower_button_top_number;
		private RelativeLayout right_sendflower_box;
		private Button right_sendflower_button;
		private TextView right_sendflower_button_top_number;

		private DrawWaverView drawWaverView;

		/*
		 * 呼叫图标
		 */
		private TextView rightCallIco;
		private TextView leftCallIco;

		/*
		 * 系统提示消息
		 */
		private TextView system_info;

		/*
		 * 私密照片聊天
		 */
		private TextView left_iv_private_image;
		private ImageView left_iv_private_image_unread;
		private TextView right_iv_private_image;
		private TextView right_iv_private_image_readState_iv; 
		private ImageView right_iv_private_image_progress_icon;
		
		/*
		 * 视频消息
		 */
		private ImageView left_video_pic;
		private ImageView right_video_pic_progress_icon;
		private TextView right_message_video_readState_iv;
		private ImageView right_video_pic;
		private ImageView right_video_play;
		private ImageView left_video_play;
		private ImageView left_video_progress_icon;
		private RoundProgressBar right_video_upload_progress;
		private TextView right_video_fired_text;
		private TextView left_video_fired_text;

		/*
		 * 问答消息的答案区域
		 */
		private LinearLayout layout_answer_view;
		
		/**
		 * 问题类型角标
		 */
		private ImageView img_private_question_left;
		private ImageView img_private_question_right;
		private Button btn_answer_1, btn_answer_2, btn_answer_3, btn_answer_4;
	}

	/**
	 * 判断是否有创建时间，并且判断是否和上一条相差5分钟
	 * 
	 * @param position
	 * @param previousPosition
	 * @return
	 */
	public boolean dataOne(int position, int previousPosition) {
		// Decides whether a row shows its timestamp. The first row always does. A missing item or
		// a non-positive time on either side hides it. Otherwise the row must be at least 300000
		// ms (5 minutes) after previousPosition, which getView passes as the previous row.
		boolean isShow = true;
		// The first row returns before getItem(position - 1) is reached, because that call would
		// be getItem(-1) and throw.
		if (position == 0) {
			return isShow;
		}
		ChatMessage item = (ChatMessage) getItem(position);
		ChatMessage previous = (ChatMessage) getItem(previousPosition);

		if (null == item || null == previous) {
			return false;
		}
		long time = item.getCreateTime();
		long previousTime = previous.getCreateTime();
		if (time <= 0 || previousTime <= 0) {
			return false;
		}
		// Example: with the previous message at 1,000,000 ms, a message at 1,299,999 hides the
		// header and one at 1,300,000 shows it.
		if (time >= (300000 + previousTime)) {// 相差五分钟以上才显示时间
			isShow = true;
		} else {
			isShow = false;
		}
		return isShow;
	}

	/**
	 * 通过msgID，获取item
	 * 
	 * @param msgid
	 * @return
	 */
	public ChatMessage getChatMessageByMsgId(String msgid) {
		// Linear search by message id. A miss returns a new empty ChatMessage rather than null, so
		// callers cannot detect a miss with a null check.
		for (ChatMessage item : getData()) {
			if (item.getMsgID() != null && item.getMsgID().equals(msgid)) {
				return item;
			}
		}
		return new ChatMessage();
	}

	/*
	 * 根据发送时间生成显示的时间文字
	 */
	private String getTime(long time) {
		// Chooses the header text. The same year and month with a message day not earlier than
		// today's gives HH:mm. One day before today in the same month gives the yesterday label
		// plus HH:mm, and anything else gives MM-dd. Example on the 15th: a message on the 14th
		// shows yesterday, and one on the 31st of the previous month shows its date. The Date
		// getters use the default time zone.
		Date date = new Date(time);
		Date toDay = new Date(System.currentTimeMillis());
		if (toDay.getYear() == date.getYear() && toDay.getMonth() == date.getMonth() && (toDay.getDate() - date.getDate() <= 0)) {
			return sdf2.format(date);
		} else {
			if (toDay.getMonth() == date.getMonth() && (toDay.getDate() - date.getDate() == 1)) {
				return "昨天" + sdf2.format(date);
			} else {
				if (toDay.getMonth() == date.getMonth() && (toDay.getDate() - date.getDate() == 2)) {
					return sdf3.format(date);
				} else {
					return sdf3.format(date);
				}
			}
		}
	}

	/**
	 * Stops the drawable, recycles every frame bitmap, detaches the frame and drawable callbacks,
	 * and drops the drawable from gifTextDrawables. It cannot be drawn afterwards, so the holder
	 * needs a new drawable before the row shows a face again.
	 */
	private void tryRecycleAnimationDrawable(AnimationDrawable drawable) {
		if(drawable!=null){
			drawable.stop();
			for(int i=0;i<drawable.getNumberOfFrames();++i){
				Drawable frame = drawable.getFrame(i);
				if(frame instanceof BitmapDrawable){
					Bitmap bm = ((BitmapDrawable)frame).getBitmap();
					bm.recycle();
				}
				frame.setCallback(null);
			}
			
			gifTextDrawables.remove(drawable);
			
			drawable.setCallback(null);			
		}
	}

	/**
	 * Shared getters reused for every text binding. Each call to getFaceGetter or getGifFaceGetter
	 * resets the face type and size, so a getter reflects the most recent call.
	 */
	private FaceUtil.MyFaceImageGetter myFaceGetter;
	private FaceUtil.MyFaceImageGetter myGifFaceGetter;

	/**
	 * 初始化一个FaceType为DefaultFace的FaceImageGetter
	 */
	private FaceUtil.MyFaceImageGetter getFaceGetter(FaceUtil.FaceType faceType) {
		if (myFaceGetter == null) {
			myFaceGetter = new FaceUtil.MyFaceImageGetter(false, true);
		}
		myFaceGetter.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultFace) {
			// Default faces are sized to 10sp.
			myFaceGetter.setImageSize(AppTool.sp2px(mContext, 10), AppTool.sp2px(mContext, 10));
		}
		return myFaceGetter;
	}

	/**
	 * 初始化一个FaceType为DefaultGifFace的FaceImageGetter
	 */
	private FaceUtil.MyFaceImageGetter getGifFaceGetter(FaceUtil.FaceType faceType) {
		if (myGifFaceGetter == null) {
			myGifFaceGetter = new FaceUtil.MyFaceImageGetter(false);
		}
		myGifFaceGetter.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultGifFace) {
			// Default GIF faces get a fixed size of 27 by 27.
			myGifFaceGetter.setImageSize(27, 27);
		}
		return myGifFaceGetter;
	}
	
	/**
	 * Reads the user id from preferences on each call and returns the DAO instance for that user.
	 */
	private ChatMessageDao getChatMessageDao() {
		String loginUserid = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid");
		return ChatMessageDao.getInstance(loginUserid);
	}

	/**
	 * Downloads a received sound or video off the UI thread. The callbacks record the outcome on
	 * the message itself: state 4 on failure, and state 5 plus the local file on success.
	 * onPostExecute, back on the UI thread, writes that state to the DAO and refreshes the list.
	 */
	private class DownLoadAsyncTask extends AsyncTask<ChatMessage, Integer, ChatMessage> {

		@Override
		protected ChatMessage doInBackground(ChatMessage... chatMessages) {
			final ChatMessage cm = chatMessages[0];
			// A null message or an empty body skips the download and returns the message as it
			// came, which leaves a message set to 11 by handlerLeftSoundMessage at 11.
			if (cm != null && !StringUtil.stringEmpty(cm.getBody())) {
				String downlaodUrl = HttpInterfaceUri.downChatImage(cm.getBody());
				FileDownloader fd = new FileDownloader(downlaodUrl, new FileDownloader.DownloaderCallback() {
					public void downloading(int progress) {
						publishProgress(progress);
					}

					public void downloadFailed(int errorCode) {
						cm.setState(4);
					}

					public void downloadComplete(String filePath) {
						cm.setState(5);
						cm.setLocalFileName(filePath);
					}
				}, false);
				// Sounds are stored as <msgId>.amr and videos as <msgId>.mp4 under AUDIO_PATH; any
				// other type keeps the downloader's own default path.
				if (cm.getCommType() == 2) {
					fd.setLocalPath(FileManager.AUDIO_PATH + "/" + cm.getMsgID() + ".amr");
				}

				if (cm.getCommType() == 10) {
					fd.setLocalPath(FileManager.AUDIO_PATH + "/" + cm.getMsgID() + ".mp4");
				}
				fd.download();
			}
			return cm;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Progress is only printed to standard output; the row is not updated during the
			// download.
			System.out.println(progress[0]);
		}

		@Override
		protected void onPostExecute(ChatMessage result) {
			// Only states 4 and 5 are persisted; a message still at 11 after the task returns is
			// neither written nor refreshed.
			if (result != null) {
				if (result.getState() == 4) {
					getChatMessageDao().updateState(result.getMsgID(), 4);
					notifyDataSetChanged();
				} else if (result.getState() == 5) {
					getChatMessageDao().updateLocalFileAndState(result.getMsgID(), 5,
							result.getLocalFileName());
					notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Releases what the adapter allocated, in this order: it stops the face thread, recycles both
	 * placeholders, and stops the GIF drawables whose first frame is still alive. It then recycles
	 * the friend avatars in map1, and evicts and recycles each memory-cache entry listed in
	 * imagesList. No rows may be bound afterwards, because the placeholders and the cached bitmaps
	 * are gone.
	 */
	public void destroyBitmap() {
		mFaceGifHelper.stopThread(); // 表情解析
		fialBmp.recycle();
		fialBmp = null; // 加载失败图片
		if(fialBmp2 != null){
			fialBmp2.recycle();
			fialBmp2 = null;
		}
		
		for(GifTextDrawable gtd : gifTextDrawables){			
			Drawable frame = gtd.getFrame(0);
			if (frame instanceof BitmapDrawable) {
				Bitmap bm = ((BitmapDrawable) frame).getBitmap();
				if(bm != null && !bm.isRecycled()){
					gtd.stop();
				}
			}
		}
		
		/**
		 * 回收掉该界面所产生的map对象的所有bitmap对象
		 */
		for (Map.Entry<String, Bitmap> en : map1.entrySet()) {
			Bitmap bit = en.getValue();
			if(bit != null){
				bit.recycle();
			}
		}
		
		// Each entry is removed before it is recycled, so the shared cache cannot hand out a
		// recycled bitmap. A key listed twice is found empty the second time and skipped.
		for (int i=0;i<imagesList.size();i++) {
			Bitmap bitmap = mMemoryCache.get(imagesList.get(i));
			if(bitmap != null){
				mMemoryCache.remove(imagesList.get(i));
				bitmap.recycle();
			}
		}
		
		imagesList.clear();
	}

	/**
	 * 按最大宽高缩小图片，并裁成气泡形状
	 * 
	 * @param bgd
	 * @param type
	 * @return
	 */
	private Bitmap combineImages(Bitmap bgd, int type, boolean blurshadow, boolean isVideo) {
		// Scales a bitmap to fit and clips it to a bubble shape. Video previews fit 500 by 375
		// pixels, and pictures fit a 140dp square. Only the longer side is checked: where 140dp is
		// 420 px, 800x600 becomes 420x315, 300x900 becomes 140x420, and 600x600 becomes 420x420.
		// Anything already within bounds stays as it is. The input bitmap is not recycled.
		int MAX_HEIGHT;
		int MAX_WIDTH;
		if(isVideo){
			MAX_HEIGHT = 375;
			MAX_WIDTH = 500;
		}else{
			MAX_HEIGHT = AppTool.dip2px(mContext, 140);
			MAX_WIDTH = AppTool.dip2px(mContext, 140);
		}
		
		if (bgd.getHeight() != bgd.getWidth()) {
			if (bgd.getHeight() > bgd.getWidth() && bgd.getHeight() > MAX_HEIGHT) {
				bgd = this.zoom(bgd, (float) MAX_HEIGHT / (float) bgd.getHeight(), (float) MAX_HEIGHT / (float) bgd.getHeight());
			}
			if (bgd.getWidth() > bgd.getHeight() && bgd.getWidth() > MAX_WIDTH) {
				bgd = this.zoom(bgd, (float) MAX_WIDTH / (float) bgd.getWidth(), (float) MAX_WIDTH / (float) bgd.getWidth());
			}
		} else {
			if (bgd.getHeight() > MAX_HEIGHT && bgd.getWidth() > MAX_WIDTH) {
				bgd = this.zoom(bgd, (float) MAX_WIDTH / (float) bgd.getWidth(), (float) MAX_WIDTH / (float) bgd.getWidth());
			}
		}
		
		// Every call in this class passes false, so the blur and dark overlay are skipped.
		if(blurshadow){
			bgd = BitmapUtils.blur(mContext, bgd, 24);
			Canvas canvas = new Canvas(bgd);	
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#cf000000"));
			canvas.drawRect(0, 0, bgd.getWidth(), bgd.getHeight(), paint);
		}
		

		// The result is a new ARGB_8888 bitmap of the scaled size, at 4 bytes per pixel: 420x315
		// takes 529,200 bytes, which is logged as 516 KB.
		Bitmap newSizeBgd = Bitmap.createBitmap(bgd.getWidth(), bgd.getHeight(), Bitmap.Config.ARGB_8888);
		AppLogs.PrintLog("dev2", newSizeBgd == null ? "" : "createBitmap size:"+(newSizeBgd.getByteCount() / 1024));
		Drawable drawable = null;
		// Only the two bubble keys select a drawable; with any other type the drawable stays null
		// and setBounds throws, so callers must pass KEY_LEFT_BUBBLE or KEY_RIGHT_BUBBLE.
		if (type == KEY_LEFT_BUBBLE) {
			drawable = mContext.getResources().getDrawable(R.drawable.ms_chat_bubbles_left_normal);
		}
		if (type == KEY_RIGHT_BUBBLE) {
			drawable = mContext.getResources().getDrawable(R.drawable.ms_chat_bubbles_right_normal);
		}

		Canvas canvas = new Canvas(newSizeBgd);
		drawable.setBounds(0, 0, bgd.getWidth(), bgd.getHeight());
		drawable.draw(canvas);

		Paint paint = new Paint();
		
		paint.setAntiAlias(true);
		
		// The bubble is drawn first as the destination. SRC_IN then keeps the picture only where
		// the bubble has alpha, which cuts the picture to the bubble outline.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bgd, 0, 0, paint);
	
		return newSizeBgd;
	}

	/**
	 * 缩小图片
	 * @param bitmap
	 * @param widthFactor
	 * @param heightFactor
	 * @return
	 */
	private Bitmap zoom(Bitmap bitmap, float widthFactor, float heightFactor) {
		// Returns a filtered copy scaled by the two factors; a bitmap with zero width or height
		// comes back unchanged. Example: 800x600 scaled by 0.525 on both axes gives 420x315.
		AppLogs.PrintLog("dev1", "bitmap.getWidth() " + bitmap.getWidth());
		AppLogs.PrintLog("dev1", "bitmap.getHeight() " + bitmap.getHeight());
		AppLogs.PrintLog("dev1", "bitmap.widthFactor " + widthFactor);
		AppLogs.PrintLog("dev1", "bitmap.widthFactor " + heightFactor);
		
		Matrix matrix = new Matrix();
		matrix.postScale(widthFactor, heightFactor);
		if(bitmap.getWidth() > 0 && bitmap.getHeight() > 0){
			return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

}
