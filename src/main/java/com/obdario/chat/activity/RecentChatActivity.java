/*
 * Shows the logged-in user's recent conversations in a list backed by per-user recent-message and
 * chat-message DAOs, with optional list headers for do-not-disturb, a web ad and a chat-room
 * summary. onCreate builds the list and its headers, fills the shared recentMessages list through
 * loadRecentMessages, starts a NearbyLoader request and registers a broadcast receiver that
 * onDestroy unregisters. Message callbacks, broadcasts, menu actions and dialogs all edit or
 * reload recentMessages and then call refreshList, which toggles the empty layout and notifies the
 * adapter. Loader results come back through onTaskResult, keyed by task id: user info (3), ad info
 * (2) and the chat-room list (4).
 */
package com.obdario.chat.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.adapter.RecentMessageAdapter;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.b.ChatRoomLoader;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.dialog.ConfirmDialog;
import com.obdario.common.dialog.CustomzieHelp;
import com.obdario.common.dialog.MenuDialog;
import com.obdario.common.dialog.MenuItem;
import com.obdario.common.e.ChatAdHandler;
import com.obdario.common.g.CacheManager;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.AppPreferences;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AdStatistics;
import com.obdario.model.a.BlogActions;
import com.obdario.base.db.UserSetDao;
import com.obdario.model.entity.UserSet;
import com.obdario.network.api.NetworkUtils;
import com.obdario.nearby.b.NearbyLoader;
import com.obdario.nearby.b.UserInfoLoader;
import com.obdario.nearby.listener.TaskResultListener;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.g.ChatRoomParser;
import com.obdario.user.a.UserInfoCache;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements TaskResultListener so the loaders started here report back through onTaskResult, and
 * View.OnClickListener so onClick can dispatch on the clicked view's id.
 */
public class RecentChatActivity extends ChatBaseActivity implements View.OnClickListener,TaskResultListener{

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	/**
	 * The adapter is built on this same instance, so it is only ever mutated in place with clear,
	 * addAll and remove. Reassigning the field would leave the adapter showing a stale list.
	 */
	LinkedList<RecentMessage> recentMessages = new LinkedList<RecentMessage>();
	private RecentMessageAdapter adapter;
	private ListView messageList;
	private RelativeLayout emptyLayout;
	private Button rightButton;
	private View  adHeader,chatRoomHeader;//广告头部View
	private WebView adWebView;//广告WebView
	private TextView playNumsView = null;
	/**
	 * Sum of user counts over the chat rooms in the latest task 4 result. It is reset to 0 before
	 * each sum.
	 */
	private int totalPlayNums = 0;
	/**
	 * Stays 0 until a non-empty chat-room result arrives, so the first onResume always requests
	 * chat rooms.
	 */
	private long lastChatRoomLoadTime = 0;
	
	/**
	 * Starts from the cached "chatAdInfo" preference and is replaced by each task 2 result. It may
	 * be null.
	 */
	private AdInfo adInfo = null;
	
	/**
	 * Both DAOs stay null when no user id is stored. Only the paths that check recentMessageDao
	 * for null skip work in that case.
	 */
	ChatMessageDao chatMessageDao = null;
	RecentMessageDao recentMessageDao = null;
	String loginUserId = "";
	private Handler handler = new Handler();
	private SharePreferenceHelp preferenceHelper = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
	
	private UserSet userSet = null;
	/**
	 * Decides whether notDisturbHeader is in the list. It is set from the stored UserSet and from
	 * ACTION_NOT_DISTURB broadcasts.
	 */
	boolean notDisturbOn = false;
	boolean videoSwitchOn = false;
	String userId = "";
	
	/**
	 * Sent as the only argument of the NearbyLoader request in onCreate.
	 */
	private Integer requestType = 3;

	// 按创建时间倒序排列
	private Comparator timeComparator = new Comparator() {
		@Override
		public final int compare(Object lhs, Object rhs) {
			RecentMessage message = (RecentMessage) lhs;
			RecentMessage other = (RecentMessage) rhs;
			// A newer lhs returns -1 and sorts first. For example, times 200 and 100 give -1, so
			// 200 comes before 100; equal times give 1.
			return message.getCreateTime() > other.getCreateTime() ? -1 : 1;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_recent_message_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_layout);
		setTranslucentStatus(false);
		getStatusBarHelper().setStatusBarTintEnabled(false);
		
		View headView = findViewById(R.id.layout_header);
		ViewGroup.LayoutParams headLayoutParmas = headView.getLayoutParams();
		int headHeight = headLayoutParmas.height;
		// The header grows by the status-bar height only when translucent status is on. For
		// example, a 48px header plus a 24px status bar becomes 72px.
		headLayoutParmas.height = headHeight+(getStatusBarHelper().isTranslucentStatus() ? getStatusBarHeight(RecentChatActivity.this) : 0);
		
		headView.setLayoutParams(headLayoutParmas);
		
		userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
		loginUserId = userId;
		// The DAOs are created only for a non-empty id, so later DAO calls depend on a stored
		// "userid".
		if(!StringUtil.isEmpty(userId)){
			chatMessageDao = ChatMessageDao.getInstance(userId);
			recentMessageDao = RecentMessageDao.getInstance(userId);
		}
		
		userSet = UserSetDao.getUserSet(userId);
		// Missing settings fall back to a default UserSet, and both flags stay false.
		if(userSet==null){
			userSet = new UserSet();
		}else{
			if(userSet.Not_Disturb_Start_Boolean == 1){
				notDisturbOn = true;
			}
			if(userSet.video_switch == 1){
				videoSwitchOn = true;
			}
		}
		
		loadRecentMessages();

		rightButton = (Button)findViewById(R.id.button_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		messageList = (ListView)findViewById(R.id.plv_datalist);
		LayoutInflater layoutInflaterNew = LayoutInflater.from(RecentChatActivity.this);
		// Headers are inflated without a parent and attached later with addHeaderView.
		adHeader = layoutInflaterNew.inflate(R.layout.nearby_ad_headview, null);
		adWebView = (WebView)adHeader.findViewById(R.id.webView_ad);
		
		chatRoomHeader = layoutInflaterNew.inflate(R.layout.layout_recent_chatroom_head, null);
		playNumsView = (TextView)chatRoomHeader.findViewById(R.id.tv_play_nums);
		notDisturbHeader = LayoutInflater.from(RecentChatActivity.this).inflate(R.layout.nearby_set_notdisturb_headview, null);
		messageList.setDivider(null);// 去掉分割线
		// 设置fading edge的长度为0，即去掉获得焦点时topbar或bottombar上的阴影
		messageList.setFadingEdgeLength(0);
		messageList.setFooterDividersEnabled(true);
		// 去除点击item按下黑色背景
		messageList.setSelector(R.drawable.more_item_selector);
		messageList.setCacheColorHint(0); // 滑动至下一个数据的时候的背景显示色，不然会成黑色
		
		adapter = new RecentMessageAdapter(RecentChatActivity.this, recentMessages);

		// Headers appear in the order they are added. This one goes first so it sits above the ad
		// and chat-room headers, and all are added before setAdapter, which older Android versions
		// required.
		if(notDisturbOn){
			messageList.addHeaderView(notDisturbHeader);
		}
		//get ad from cache
		ChatRoomParser chatRoomParser = new ChatRoomParser();
		adInfo = chatRoomParser.parseAdInfo(ApplicationBase.sharedPreferences.getString("chatAdInfo", null));
		// The cached ad is shown only when it exists, its id differs from the one the user
		// dismissed (stored as "chat_ad_id"), and its URL is non-empty.
		if(adInfo!=null&&!preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())&&!StringUtil.isEmpty(adInfo.getUrl())){
			showAdHeader();
			showChatRoomHeader();
			loadAdPage(adInfo.getUrl());
			refreshList();
		}
		// Runs whether or not the ad branch ran. showChatRoomHeader removes before adding, so two
		// calls still leave one copy.
		showChatRoomHeader();
		
		messageList.setAdapter(adapter);
		
		messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecentMessage rm =  (RecentMessage)parent.getItemAtPosition(position);
				if(rm == null){
					return;
				}
				// Unread messages are fetched before the flag is cleared below, so this list still
				// holds the messages to acknowledge.
				LinkedList<ChatMessage> list = chatMessageDao.getNewMessages(rm.getUserid(), false);//加载新消息列表
				recentMessageDao.updateFlagByUserId(rm.getUserid(),0);
				rm.setNewNum(0);
				
				// The distance is clamped to at least 0.01. For example, 0.004 becomes "0.01km"
				// and 2.5 becomes "2.5km".
				String distance =  (rm.getDistance() < 0.01 ? 0.01 : rm.getDistance())+"km";
				// Ids listed in UserConstants.secretaryID open ChatActivity; every other id opens
				// NewChatActivity with the same extras.
				if(rm.getUserid() != null && UserConstants.secretaryID.contains(rm.getUserid())){
					Intent intent = new Intent();
					intent.setClass(RecentChatActivity.this, com.obdario.chat.activity.ChatActivity.class);
					intent.putExtra("userid", rm.getUserid());
					intent.putExtra("friendShowName", rm.getShowName()); 
					intent.putExtra("distance", distance); 
					startActivity(intent);
				}else{
					
					Intent intent = new Intent();
					intent.setClass(RecentChatActivity.this, NewChatActivity.class);
					intent.putExtra("userid", rm.getUserid());
					intent.putExtra("friendShowName", rm.getShowName()); 
					intent.putExtra("distance", distance); 
					startActivity(intent);
				}
				refreshList();
				// One ReadMsg is sent per fetched message, except for rows whose commType is 2, 9
				// or 10.
				for(ChatMessage cm :list){
					if(!(rm.getCommType()==2)
							&& !(rm.getCommType()==10)
							&& !(rm.getCommType()==9)){
						String jsonStr = ChatMessageManager.buildReadMsg(cm,loginUserId);
						ChatMessageManager.sendDorrerelMessage("ReadMsg",jsonStr ,rm.getUserid());
					}
				}
				// Other receivers of ACTION_REFRESH_UNREAD can recount unread messages after the
				// flags change.
				sendBroadcast(new Intent(BlogActions.ACTION_REFRESH_UNREAD));
			}
		});
		messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long arg3) {
				final RecentMessage rm =  (RecentMessage)adapter.getItemAtPosition(position);
				if(rm!=null){
					// Menu ids: 0 deletes this conversation, 1 deletes all, 2 unpins, 3 pins.
					ArrayList<MenuItem> list = new ArrayList<MenuItem>(4);
					// Pin options appear only for user ids of six or more characters other than
					// "100000". For example, "12345" gets only the two delete items.
					if(rm.getUserid().length() >= 6 && !rm.getUserid().equals("100000")){
						// Pin state is kept both in AppPreferences under "chat_msg_top"+userid and
						// in the DAO top flag. Cases 2 and 3 update both.
						if(AppPreferences.getBoolean("chat_msg_top"+rm.getUserid(),false)){
							list.add(new MenuItem(2, "取消置顶"));
						}else{
							list.add(new MenuItem(3, "消息置顶"));
						}
					}
					list.add(new MenuItem(0, "删除本条消息"));
					list.add(new MenuItem(1, "删除全部消息"));
					MenuDialog dialog = new MenuDialog(RecentChatActivity.this);
					dialog.setTitle(rm.getShowName());
					dialog.setCanceledOnTouchOutside(true);
					dialog.setMenuItems(list);
					dialog.setData(rm);
					dialog.setPosition(position);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setOnMenuItemListener(new MenuDialog.OnMenuItemListener() {
						@Override
						public void onMenuItemClick(int MenuId, MenuDialog thisDiaLogs) {
							int pos = ((Integer) thisDiaLogs.getPosition()).intValue();
							// The row comes back from the dialog, which received it through
							// setData above.
							RecentMessage selected = (RecentMessage) thisDiaLogs.getData();
							switch (MenuId) {
							case 2:
								AppPreferences.putBoolean("chat_msg_top"+rm.getUserid(), false);
								recentMessageDao.updateTopById(selected.getUserid(),0);
								// Reloads from the DAO so the list reflects the changed top flag.
								loadRecentMessages();
								refreshList();
								break;
							case 3:
								AppPreferences.putBoolean("chat_msg_top"+rm.getUserid(), true);
								recentMessageDao.updateTopById(selected.getUserid(),1);
								loadRecentMessages();
								refreshList();
								break;
							case 0:
					            // Removes the DAO row, the stored messages and the cached user
					            // info, then drops the row from memory without a full reload.
					            recentMessageDao.deleteByUserId(selected.getUserid());
								chatMessageDao.deleteMessagesByUser(selected.getUserid());
								UserInfoCache userInfoCache1 = new UserInfoCache();
								userInfoCache1.deleteUserInfo(selected.getUserid());
								recentMessages.remove(selected);
								refreshList();
								sendBroadcast(new Intent(BlogActions.ACTION_REFRESH_UNREAD));
								break;
							case 1:
								// Iterates a copy because removing from recentMessages while
								// iterating it directly would throw
								// ConcurrentModificationException.
								List<RecentMessage> temp = new ArrayList<RecentMessage>();
								temp.addAll(recentMessages);
								for(RecentMessage rmx :temp){
		                            recentMessageDao.deleteByUserId(rmx.getUserid());
									chatMessageDao.deleteMessagesByUser(rmx.getUserid());
		                            recentMessages.remove(rmx);
								}
								refreshList();
								temp.clear();
								sendBroadcast(new Intent(BlogActions.ACTION_REFRESH_UNREAD));
								break;
							default:
								break;
							}
						}
					});
					dialog.show();
				}
				
				return  true;
			} 
			
		});
	    //请求数据
		NearbyLoader loader = new NearbyLoader(RecentChatActivity.this);
		loader.executeTask(new String[]{
				String.valueOf(requestType)
		});
		
		// The receiver registered here is unregistered in onDestroy, and the two calls must stay
		// paired.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BlogActions.ACTION_DELETE_CHAT);
		filter.addAction(BlogActions.ACTION_SET_USER_FLAG);
		filter.addAction(BlogActions.ACTION_CLEAR_USER_FLAG);
		filter.addAction(BlogActions.ACTION_UPDATE_USER_INFO);
		filter.addAction(BlogActions.ACTION_NOT_DISTURB);
		registerReceiver(receiver, filter);
		
	}
	
	private View notDisturbHeader;
	/**
	 * Removing before adding prevents duplicates and moves the header after any already present.
	 * The false argument makes it unselectable as a list item.
	 */
	private void showAdHeader(){
		if(adInfo!=null&&!StringUtil.isEmpty(adInfo.getUrl())){
			messageList.removeHeaderView(adHeader);
			messageList.addHeaderView(adHeader,null,false);
		}
		
	}
	
	private void showChatRoomHeader(){
		if(chatRoomHeader!=null){
			messageList.removeHeaderView(chatRoomHeader);
			messageList.addHeaderView(chatRoomHeader,null,false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Chat rooms are requested at most once per 60000 ms (1*60*1000). The timestamp is set
		// only on a non-empty result, so an empty result lets the next resume try again.
		if(System.currentTimeMillis()-lastChatRoomLoadTime>1 * 60 * 1000){
			ChatRoomLoader chatroomLoader = new ChatRoomLoader(this, (byte) 0);
			chatroomLoader.executeTask(new String[]{
					"0","20",String.valueOf(0)
			});
		}
	}

	final void loadRecentMessages() {
		// Does nothing when no user id was stored, because the DAOs are created only for a
		// non-empty id. An empty query clears the current list and shows the empty layout.
		if(recentMessageDao != null){
			LinkedList<RecentMessage> temp = recentMessageDao.getRecentUserMessages();//从数据库中加载最近消息
			if(temp.size()>0){
				recentMessages.clear();
				for(int i=0; i<temp.size();i++){
					RecentMessage rm = temp.get(i);
					// For commType 3 rows, states 12 to 18 of the message with the same msg id are
					// copied onto the row. State 16 also replaces the row text with the message
					// body, and other states leave the row unchanged.
					if(rm.getCommType() == 3){
						ChatMessage cm = ChatMessageDao.getInstance(userId).getMessageByMsgId(rm.getMsgID());
						if(cm.getState() == 12){
							rm.setState(12);
						}else if(cm.getState() == 13){
							rm.setState(13);
						}else if(cm.getState() == 14){
							rm.setState(14);
						}else if(cm.getState() == 15){
							rm.setState(15);
						}else if(cm.getState() == 16){
							rm.setState(16);
							rm.setMessage(cm.getBody());
						}else if(cm.getState() == 17){
							rm.setState(17);
						}else if(cm.getState() == 18){
							rm.setState(18);
						}
					}
					
					// Cached user info is attached at once. On a miss, a UserInfoLoader with task
					// id 3 is started with the user id and the location entries [1] and [0], and
					// onTaskResult later fills every matching row.
					UserInfoCache userInfoCache = new UserInfoCache();
					UserInfo userInfo = userInfoCache.getUserInfo(rm.getUserid());
					if(userInfo==null){
						String uid = rm.getUserid();
						Double[] point = ApplicationBase.getLocation();
						UserInfoLoader loader = new UserInfoLoader(this,3);
						loader.executeTask(new String[]{
								uid,
								String.valueOf(point[1]),
								String.valueOf(point[0])
						});
					}else{
						rm.setUserInfo(userInfo);
					}
				}
				recentMessages.addAll(temp);
			}else{
				recentMessages.clear();
				emptyLayout.setVisibility(View.VISIBLE);//如果没有最近消息，则显示空界面信息
			}
		}
	}
	
	/**
	 * Call this after every change to recentMessages. It shows the empty layout only when there
	 * are no rows.
	 */
	public final void refreshList(){
		if(recentMessages!=null && recentMessages.size()>0){
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
 
	
	/**
    * 有新的消息到来
    * 
    * @param chatMessage
    */
	@Override
	public final void onChatMessageReceived(ChatMessage chatMessage) {
		super.onChatMessageReceived(chatMessage);
		// Reloads 200 ms later on the main thread, where the field's Handler was created. The two
		// callbacks below do the same.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadRecentMessages();
				refreshList();
			}
		}, 200);
	}

	/**
	 * 消息状态变化
	 */
	@Override
	public final void onMessageStateChanged(String fromUserid, String toUserid, String msgID, int status, int msgState, String resbody) {
		super.onMessageStateChanged(fromUserid, toUserid, msgID, status, msgState, resbody);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadRecentMessages();
				refreshList();
			}
		}, 200);
	}

	
	@Override
	public final void onMessageRead(String msgID) {
		super.onMessageRead(msgID);
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadRecentMessages();
				refreshList();
			}
		}, 200);
	}
	
	/**
	 * Dispatches on the intent action; each branch ends by refreshing the list.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (BlogActions.ACTION_DELETE_CHAT.equals(intent.getAction())) {
				String friendid = intent.getStringExtra("userid");
				// An empty "userid" reloads everything. Otherwise that user's rows are deleted
				// from both DAOs and from memory.
				if(StringUtil.isEmpty(friendid)){
					loadRecentMessages();//加载最近消息列表
				}else{
					recentMessageDao.deleteByUserId(friendid);
					chatMessageDao.deleteMessagesByUser(friendid);
					if(recentMessages==null || recentMessages.size()<=0){
						return;
					}
					for(int i=0; i<recentMessages.size();i++){
						if(recentMessages.get(i).getUserid().equals(friendid)){
							recentMessages.remove(recentMessages.get(i));
						}
					} 
				}
				refreshList();
			} else if (BlogActions.ACTION_SET_USER_FLAG.equals(intent.getAction())) {
				String userid = intent.getStringExtra("userid");
				if(recentMessageDao != null){
					// Sets the type value to 1 for that user, and the clear branch sets it to 0;
					// both then reload from the DAO.
					recentMessageDao.updateByUserIdAndType(userid,1);
					loadRecentMessages();
					refreshList();
				}
			} else if (BlogActions.ACTION_CLEAR_USER_FLAG.equals(intent.getAction())) {
				String userid = intent.getStringExtra("userid");
				if(recentMessageDao != null){
					recentMessageDao.updateByUserIdAndType(userid,0);
					loadRecentMessages();
					refreshList();
				}
			}else if(BlogActions.ACTION_UPDATE_USER_INFO.equals(intent.getAction())){
				String userid = intent.getStringExtra("userid");
				String avatar = intent.getStringExtra("avatar");
				String nickname = intent.getStringExtra("nickname");
                String distance = intent.getStringExtra("distance");
				// Only a non-empty distance is written to the DAO; the list is reloaded either
				// way.
				if(recentMessageDao != null && !StringUtil.isEmpty(distance)){
					recentMessageDao.updateField(userid,distance);
				}
				if(recentMessageDao != null){
					loadRecentMessages();
					refreshList();
				}
			}else if(BlogActions.ACTION_NOT_DISTURB.equals(intent.getAction())){
				//免打扰设置
				int isopen = intent.getIntExtra("isopen", 0);
				if(isopen == 1){
					notDisturbOn = true;
					if(notDisturbOn){
						// Removing and re-adding moves headers to the end. The ad and chat-room
						// headers are re-added afterwards so they stay below this one.
						messageList.removeHeaderView(notDisturbHeader);
						messageList.addHeaderView(notDisturbHeader);
					}
					// The ad is re-added only if it was not dismissed; showAdHeader itself still
					// checks the URL.
					if(adInfo!=null&&!preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())){
						showAdHeader();
					}
					showChatRoomHeader();
				}else{
					notDisturbOn = false;
					messageList.removeHeaderView(notDisturbHeader);
				}
				refreshList();
			}
		}
	}; 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public final void onTaskResult(int taskID, Map<String, Object> resultMap) {
		// Task 3 caches the loaded user info and attaches it to every row with that user id.
		if(taskID == 3){
			UserInfo userInfo = (UserInfo)resultMap.get("userInfo");
			if(userInfo!=null){
				UserInfoCache userInfoCache = new UserInfoCache();
				userInfoCache.saveUserInfo(userInfo);
				for(int i=0;i<recentMessages.size();i++){
					if(recentMessages.get(i).getUserid().equals(userInfo.getUserid())){
						recentMessages.get(i).setUserInfo(userInfo);
					}
				}
				refreshList();
			}
		}else if(taskID ==2){
			adInfo = (AdInfo)resultMap.get("adInfo");
			// An ad without an id removes the ad header. Otherwise the same show conditions as in
			// onCreate apply.
			if(adInfo!=null&&StringUtil.isEmpty(adInfo.getAid())){
				messageList.removeHeaderView(adHeader);
				refreshList();
			}else{
				if(adInfo!=null&&!preferenceHelper.getStringValue("chat_ad_id").equals(adInfo.getAid())&&!StringUtil.isEmpty(adInfo.getUrl())){
					showAdHeader();
					showChatRoomHeader();
					loadAdPage(adInfo.getUrl());
					refreshList();
				}
			}
		}else if(taskID ==4){
			// Task 4 sums the room user counts and skips non-numeric ones. For example, counts
			// "12", "abc" and "5" give 17.
			String sResult = (String)resultMap.get("resultStr");
			if(!StringUtil.isEmpty(sResult)){
				lastChatRoomLoadTime = System.currentTimeMillis();
				totalPlayNums = 0;
				ChatRoomParser parser = new ChatRoomParser();
				List<ChatRoomEntity> chatroomListReq = parser.parseChatRoomList(sResult);
				if(chatroomListReq != null && chatroomListReq.size() > 0){
					for(int i = 0 ; i < chatroomListReq.size(); i++){
						ChatRoomEntity roomEntity = chatroomListReq.get(i);
						if(roomEntity != null && roomEntity.getUsers() != null){
							String nums = roomEntity.getUsers().getCount();
							if(StringUtil.isNumber(nums)){
								totalPlayNums = totalPlayNums + StringUtil.toInt(nums);
							}
						}
						
					}
					
					if(playNumsView != null){
						playNumsView.setText(ResourceUtil.formatString(R.string.chat_msg_top_totol_nums, totalPlayNums));
					}
				}
				
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 这里重写返回键
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Records event 12, hides the header and stores the ad id, so the show checks skip this ad
		// from then on.
		case R.id.iv_close_ad_tip:
			AdStatistics.onEvent(12);
			messageList.removeHeaderView(adHeader);
			preferenceHelper.setStringValue("chat_ad_id", adInfo.getAid());
			break;
		// Records event 11 and opens the ad URL with ACTION_VIEW.
		case R.id.webView_ad:
			AdStatistics.onEvent(11);
			Uri uri = Uri.parse(adInfo.getUrl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		case R.id.rl_set_nodisturb:
			//免打扰
			Intent disturbIntent = new Intent(RecentChatActivity.this,SetNotDisturbActivity.class);
			// Settings are reread before being passed to SetNotDisturbActivity.
			userSet = UserSetDao.getUserSet(ApplicationBase.getCurrentUser().getUserid());
			disturbIntent.putExtra("userSet", userSet);
			startActivity(disturbIntent);
			break;
		case R.id.button_right:
				ConfirmDialog aaDialog = new ConfirmDialog(RecentChatActivity.this);
				aaDialog.setTitle("温馨提示");
				aaDialog.setContent(ResourceUtil.getString(R.string.chat_msg_top_tips));
				aaDialog.setCancelable(true);
				aaDialog.setButtonTexts("确认", "取消", null);
				aaDialog.setOnDialogPickListener(CustomzieHelp.DialogType.ok_cancel, new ConfirmDialog.OnDialogPickListener(){
					@Override
					public void onDialogPick(CustomzieHelp.DialogPick pickType,ConfirmDialog thisDialogs) {
						// On confirm, each row gets newNum 0, the message state of its msg id is
						// set to 3 and its flag is cleared. The list is then refreshed, the unread
						// broadcast sent and CacheManager reset, all only if there are rows.
						if(CustomzieHelp.DialogPick.ok.equals(pickType)){
							if(recentMessages!=null && recentMessages.size()>0){
								for(int i=0; i<recentMessages.size();i++){
									RecentMessage initRecentMessage =  recentMessages.get(i);
									if(initRecentMessage != null){
										initRecentMessage.setNewNum(0);
										ChatMessageDao.getInstance(userId).updateState(initRecentMessage.getMsgID(), 3);
										recentMessageDao.updateFlagByUserId(initRecentMessage.getUserid(),0);
									}
								} 
								refreshList();
								sendBroadcast(new Intent(BlogActions.ACTION_REFRESH_UNREAD));
								CacheManager.clear();
								CacheManager.refresh();
							}
						}
					}
				});
				aaDialog.show();
			break;
		case R.id.ll_head_chatroom:
				Intent chatroomListIntent = new Intent(RecentChatActivity.this, ChatRoomListActivity.class);
				startActivity(chatroomListIntent);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void loadAdPage(String url) {
		adWebView.loadUrl(url);
		adWebView.setFocusable(true);
		WebSettings webSettings = adWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(false);
		// Uses the default cache mode when a network is available, and cached content first
		// otherwise.
		if (NetworkUtils.isNetworkAvailable()) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		adWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (adWebView != null) {
					// On a load error the ad view shows an empty page.
					adWebView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link navigation is handed to ChatAdHandler, and returning true stops the
				// WebView from loading it itself.
				ChatAdHandler.handleUrl(url, RecentChatActivity.this);
				return true;
			}

		});
	}
}
