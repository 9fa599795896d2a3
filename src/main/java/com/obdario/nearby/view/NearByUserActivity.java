/*
 * Shows other users in a pull-to-refresh list with two modes, an online list and a nearby list,
 * picked through a radio group whose labels come from a stored JSON title list; with fewer than
 * two titles only the online mode is offered, under a plain title. onCreate restores the saved
 * filters, shows the locally cached users and starts an ad request, then each server request goes
 * out through GetNearbyInfoAsynctask and its reply comes back through doAfterAscTask. On offset 0
 * that reply replaces the current mode's list; otherwise it appends to it, and the mode's own
 * offset then grows by 20. An optional web ad sits in a list header, and tapping a row's sound
 * control downloads and plays that user's voice signature through mHandler, which also keeps the
 * online adapter's play flag in step. The filter screen's result updates the current mode's sex
 * and avatar filters and the search button label, then restarts paging.
 */
package com.obdario.nearby.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.interfaces.FastCallBack;
import com.obdario.common.interfaces.ILayoutCallback;
import com.obdario.common.json.ParseJsonData;
import com.obdario.common.manager.MyWakeLockManager;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtil;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.MyToast;
import com.obdario.control.init.AppData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.YouMengTools;
import com.obdario.control.util.MyRingAudio;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.view.NearByUserHeadView;
import com.obdario.model.database.DB_UserSet;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.FileDownloader;
import com.obdario.model.net.NetState;
import com.obdario.more.view.MyInfoActivity;
import com.obdario.nearby.adapter.NearbyListAdapter;
import com.obdario.nearby.asynctask.GetAdInfoAsynctask;
import com.obdario.nearby.asynctask.GetNearbyInfoAsynctask;
import com.obdario.nearby.biz.NearByBiz;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.entity.NearTitleEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.interfaces.IAscTaskCallBack;
import com.obdario.nearby.parseJson.ParseServerInfo;
import com.obdario.user.biz.UserBiz;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetSignatureActivity;
import com.milenex.manager.MessageSoundManager;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 附近用户列表界面。
 * 
 */
public class NearByUserActivity extends BaseActivity implements ILayoutCallback,
		IAscTaskCallBack, View.OnClickListener {
	/** 跳转到高级筛选界面的返回唯一标识 */
	public static final int REQUEST_CODE_TO_NEARBY_FILTRE = 0X000001;

	/** 获取附近任务 */
	public static final int ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING = 1;

	/** 获取在线任务 */
	public static final int ASYNCTASK_TYPE_GET_NEARBY_ONLINE_STRING = 2;

	/** 跳转到匹配界面 */
	public static final int UI_CALLBACK_GOTO_MATCH = 2;

	/** 获取广告任务 */
	public static final int ASYNCTASK_TYPE_GET_AD_INFO = 3;
	/** ListView */
	private ListView mListView;
	/** 本地缓存的用户列表 */
	private List<UserBaseInfo> cacheList = new ArrayList<UserBaseInfo>();

	/**
	 * Used only for the last-refresh label; the pattern gives month, day, hours and minutes in
	 * 24-hour form, with no year.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/** 加载条数 */
	private int limit = 20;

	/** 时间戳 */
	private String timestamp = "";

	// 选择列表属性 0：在线，1 附近
	private String isNearBy = "0";

	/**
	 * Paging offset of the online list, sent with every online request. It is reset to 0 for a
	 * fresh first page and raised by 20 after each reply with content. The step of 20 is written
	 * literally in doAfterAscTask and equals limit, so changing one without the other makes pages
	 * overlap or skip.
	 */
	private int offset = 0;

	/**
	 * Backing data of OnLineAdapter. It is seeded from the local cache at start, replaced by a
	 * non-empty first page and extended by later pages; changes reach the screen only after
	 * notifyDataSetChanged on that adapter.
	 */
	private LinkedList<UserBaseInfo> onLineList = new LinkedList<UserBaseInfo>();

	/**
	 * Backing data of nearByAdapter, filled only from server replies; it starts empty, so the
	 * nearby tab shows nothing until its first request returns.
	 */
	private LinkedList<UserBaseInfo> nearList = new LinkedList<UserBaseInfo>();

	/**
	 * Paging offset of the nearby list, kept apart from the online one so each tab pages on its
	 * own; it follows the same reset-to-0 and plus-20 rules.
	 */
	private int offset_near = 0;

	/**
	 * Preference store for the logged-in user id, both pairs of saved filters, the same-city flag,
	 * the match header values and the id of the dismissed ad.
	 */
	private SharePreferenceHelp sHelp = SharePreferenceHelp
			.getInstance(ApplicationBase.ctx);

	/**
	 * Passed as the only argument of every ad request.
	 */
	private Integer nearAdflag = 1;

	/**
	 * The list and the empty-state layout below it are always shown in opposite visibility states.
	 */
	private PullToRefreshListView plv_nearby_user_list;

	private LinearLayout ll_no_nearby_list;

	/**
	 * Never null after onCreate: when no settings are stored for the saved user id, an empty
	 * UserSet takes its place.
	 */
	private UserSet m_userSet = null;

	/**
	 * Read from the cached settings at start, then replaced by each ad task result; the ad header
	 * click and close handlers read its url and id.
	 */
	private AdInfo adInfo = null;

	/**
	 * Guards the last-item listener so that only one load-more request runs at a time; it is
	 * cleared when either list task reports back.
	 */
	private boolean isLoadingData = false;

	/**
	 * Used by the profile refresh broadcast to look up the stored copy of a changed user.
	 */
	private UserBiz biz = new UserBiz();

	private Button leftButton;
	/**
	 * The entry whose sound was last asked for; when message 2023 arrives, the handler writes the
	 * resolved local path into it.
	 */
	UserBaseInfo ubi = null;
	/**
	 * Fixed, non-selectable list header that shows either the current match count and texts or the
	 * matching-in-progress state.
	 */
	private NearByUserHeadView nearByUserHeadView;
	/**
	 * Plays the voice signatures; its listener is soundCallBack, which reports playback start and
	 * end back to this screen.
	 */
	private MessageSoundManager manager = new MessageSoundManager();
	/**
	 * True only when the stored title list has at least two entries; it picks which branch of
	 * leftButtonValue builds the label.
	 */
	boolean isMoreTab = false;
	private TextView titleTextView;
	private RadioGroup nearby_radio;
	private RadioButton radio1, radio2;
	/**
	 * Parsed title list: entry 0 stands for the online mode and entry 1 for the nearby mode, and
	 * the entry's name is sent as the tag of that mode's requests.
	 */
	ArrayList<NearTitleEntity> arrayList = null;
	/**
	 * Time of the last online reply with content; onResume refetches once more than 180000 ms,
	 * three minutes, have passed. It starts at 0, so the first resume always fetches.
	 */
	private long reqTime = 0;
	private NearbyListAdapter OnLineAdapter;
	private NearbyListAdapter nearByAdapter;
	/**
	 * Ad header inflated once and reused; initData, the ad task branch and the close button add or
	 * remove this same view.
	 */
	private View headerView;
	private WebView webView_ad;
	/**
	 * Avatar filter of the nearby mode, kept as a string because it is sent as a task argument;
	 * "0" gives a label without the verified mark.
	 */
	private String avatarstatus_near = "";
	/**
	 * Sex filter of the nearby mode, 0 to 3; 0 labels the search by the user's own gender, 1 as
	 * male, 2 as female and 3 with no sex.
	 */
	int selectSex_near = 0;
	/**
	 * Avatar filter of the online mode, with the same "0" rule as the nearby one; it is stored in
	 * preferences as an int.
	 */
	private String avatarstatus = "";
	/**
	 * Sex filter of the online mode, with the same 0 to 3 meaning as the nearby one; in single-tab
	 * mode it is the only sex filter in use.
	 */
	int selectSex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_users);
		setRootViewFitsSystemWindows(false);
		getSystemBarTintManager().setStatusBarTintEnabled(false);
		setHeadHeight();
		// The listener is set before any sound can play, so the first playback already reports
		// back to mHandler.
		manager.m_messageSoundListener = soundCallBack;
		// Settings are looked up by the user id saved in preferences.
		m_userSet = DB_UserSet.getUserInfoSet(sHelp.getStringValue("userid"));
		if (null == m_userSet) {
			m_userSet = new UserSet();
		}
		// Views must exist before the receiver, the cache loader and the ad loader run, since all
		// of them touch views or the head view.
		initView();
		registBroadCast();
		getCacheUserInfo();
		getAdInfo();
		// An empty string means no title list was saved, which leads to the single-title layout
		// below.
		String nearlist = AppData.getStringData("nearlist", "");
		selectSex = sHelp.getIntValue("selectSex", 0);
		avatarstatus = sHelp.getIntValue("avatarstatus", 0) + "";
		selectSex_near = sHelp.getIntValue("selectSex_near", 0);
		avatarstatus_near = sHelp.getIntValue("avatarstatus_near", 0) + "";
		if (StringUtil.stringEmpty(nearlist)) {
			nearby_radio.setVisibility(View.GONE);
			titleTextView.setVisibility(View.VISIBLE);
		} else {
			Gson gson = new Gson();
			arrayList = gson.fromJson(nearlist,
					new TypeToken<ArrayList<NearTitleEntity>>() {
					}.getType());
			// Two entries are needed to fill both radio buttons; a list with a single entry falls
			// back to the plain title.
			if (null != arrayList && arrayList.size() > 1) {
				nearby_radio.setVisibility(View.VISIBLE);
				titleTextView.setVisibility(View.GONE);
				isMoreTab = true;
				radio1.setText(arrayList.get(0).getTitle());
				radio2.setText(arrayList.get(1).getTitle());
			} else {
				nearby_radio.setVisibility(View.GONE);
				titleTextView.setVisibility(View.VISIBLE);
			}
		}
		// The head view shows matching progress while a match request is pending, and the stored
		// count, title and description otherwise.
		if (!BoySearchingActivity.sPendingMatchRequest) {
			nearByUserHeadView.resetMactchNumber(
					sHelp.getIntValue("nowMatchingUserNumber", 0),
					sHelp.getStringValue("match_title"),
					sHelp.getStringValue("match_desc"));
		} else {
			nearByUserHeadView.switchToMatchingUI();
		}
		leftButtonValue();// 如果没有第二个则固定显示在线，如果有第二个，则根据用户选择的显示。
	}

	/**
	 * Builds the search button label from the filters of the current mode. With two tabs, the
	 * online mode reads selectSex and avatarstatus and the nearby mode reads the _near pair; with
	 * one tab only the online pair is read, together with the same-city flag. A sex value of 0
	 * shows female when the user's gender is "1" and male otherwise. For example, single tab,
	 * selectSex 1, avatarstatus "1" and onecity 1 give "搜索(男,认证,同城)". Sex values outside 0 to 3
	 * leave the label as it was.
	 */
	private void leftButtonValue() {
		// The same-city flag changes the label only in the single-tab branch below.
		int isCity = sHelp.getIntValue("onecity", 0);
		if (isMoreTab) {
			if (isNearBy.equals("0")) {
				if (selectSex == 0) {
					if (ApplicationBase.userLoginInfo.getGender().equals("1")) {
						if (avatarstatus.equals("0")) {
							leftButton.setText("搜索(女)");
						} else {
							leftButton.setText("搜索(认证,女)");
						}
					} else {
						if (avatarstatus.equals("0")) {
							leftButton.setText("搜索(男)");
						} else {
							leftButton.setText("搜索(认证,男)");
						}
					}
				} else if (selectSex == 1) {
					if (avatarstatus.equals("0")) {
						leftButton.setText("搜索(男)");
					} else {
						leftButton.setText("搜索(认证,男)");
					}
				} else if (selectSex == 2) {
					if (avatarstatus.equals("0")) {
						leftButton.setText("搜索(女)");
					} else {
						leftButton.setText("搜索(认证,女)");
					}
				} else if (selectSex == 3) {
					if (avatarstatus.equals("0")) {
						leftButton.setText("搜索");
					} else {
						leftButton.setText("搜索(认证)");
					}
				}
			} else {
				if (selectSex_near == 0) {
					if (ApplicationBase.userLoginInfo.getGender().equals("1")) {
						if (avatarstatus_near.equals("0")) {
							leftButton.setText("搜索(女)");
						} else {
							leftButton.setText("搜索(认证,女)");
						}
					} else {
						if (avatarstatus_near.equals("0")) {
							leftButton.setText("搜索(男)");
						} else {
							leftButton.setText("搜索(认证,男)");
						}
					}
				} else if (selectSex_near == 1) {
					if (avatarstatus_near.equals("0")) {
						leftButton.setText("搜索(男)");
					} else {
						leftButton.setText("搜索(认证,男)");
					}
				} else if (selectSex_near == 2) {
					if (avatarstatus_near.equals("0")) {
						leftButton.setText("搜索(女)");
					} else {
						leftButton.setText("搜索(认证,女)");
					}
				} else if (selectSex_near == 3) {
					if (avatarstatus_near.equals("0")) {
						leftButton.setText("搜索");
					} else {
						leftButton.setText("搜索(认证)");
					}
				}
			}

		} else {
			// Sex 0 and 3 share this branch; once the verified filter or same city is on, the
			// label leaves out the sex, so 0 and 3 look the same.
			if (selectSex == 3 || selectSex == 0) {
				if (avatarstatus.equals("0")) {
					if (isCity == 1) {
						leftButton.setText("搜索(同城)");
					} else {
						if (selectSex == 0) {
							if (ApplicationBase.userLoginInfo.getGender()
									.equals("1")) {
								leftButton.setText("搜索(女)");
							} else {
								leftButton.setText("搜索(男)");
							}
						} else {
							leftButton.setText("搜索");
						}
					}
				} else {
					if (isCity == 1) {
						leftButton.setText("搜索(同城,认证)");
					} else {
						leftButton.setText("搜索(认证)");
					}
				}
			} else if (selectSex == 1) {
				if (avatarstatus.equals("0")) {
					if (isCity == 1) {
						leftButton.setText("搜索(男,同城)");
					} else {
						leftButton.setText("搜索(男)");
					}
				} else {
					if (isCity == 1) {
						leftButton.setText("搜索(男,认证,同城)");
					} else {
						leftButton.setText("搜索(认证,男)");
					}
				}
			} else if (selectSex == 2) {
				if (avatarstatus.equals("0")) {
					if (isCity == 1) {
						leftButton.setText("搜索(女,同城)");
					} else {
						leftButton.setText("搜索(女)");
					}
				} else {
					if (isCity == 1) {
						leftButton.setText("搜索(女,认证,同城)");
					} else {
						leftButton.setText("搜索(认证,女)");
					}
				}
			}
		}
	}

	/**
	 * The root view is set not to fit system windows, so the nav bar is grown by the status bar
	 * height to keep its content below the status bar. For example, a 48 px bar with a 24 px
	 * status bar becomes 72 px; when no status bar is reported, the height stays the same.
	 */
	private void setHeadHeight() {
		View view = findViewById(R.id.navBar);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		int height = params.height;
		params.height = (getSystemBarTintManager().isStatusBarAvailable() ? getStatusBarHeight(this)
				: 0) + height;
		view.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both offsets are reset, but only the current mode is fetched; the other list keeps its
		// rows until its tab asks again.
		if (System.currentTimeMillis() - reqTime > 180000) {
			offset = 0;
			offset_near = 0;
			if (isNearBy.equals("0"))
				getServerOnlineUserInfo();
			else
				getServerNearbyUserInfo();
		}
	}

	/**
	 * Kept in a field so that onDestroy can unregister the same instance that registerReceiver was
	 * given.
	 */
	private MyBroadcastReceiver myBroadcastReceiver;

	private void registBroadCast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.obdario.user.info.refresh.action");
		intentFilter.addAction("com.obdario.nearby.match.statu.change");
		myBroadcastReceiver = new MyBroadcastReceiver();
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
		// the activity.
		registerReceiver(myBroadcastReceiver, intentFilter);
	}

	/**
	 * Handles two broadcasts: a profile change, which patches the matching online entry, and a
	 * match state change, which redraws the head view.
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.obdario.user.info.refresh.action".equals(intent.getAction())) {
				String userid = intent.getStringExtra("userid");
				String avatar = intent.getStringExtra("avatar");
				String nickname = intent.getStringExtra("nickname");
				String signtext = intent.getStringExtra("signtext");
				UserInfo info = null;
				if (!StringUtil.stringEmpty(userid)) {
					info = biz.selectUserInfo(userid);
				}
				if (null != onLineList) {
					// A probe that carries only the user id is found with indexOf, which compares
					// through UserBaseInfo.equals, so a match depends on that equality looking at
					// the user id. Only the online list is patched; nearby entries keep their old
					// values.
					UserBaseInfo temp = new UserBaseInfo();
					temp.setUserid(userid);
					final int index = onLineList.indexOf(temp);
					if (index > -1) {
						UserBaseInfo userBaseInfo = onLineList.get(index);
						userBaseInfo.setAvatar(avatar);
						userBaseInfo.setNickname(nickname);
						userBaseInfo.setSigntext(signtext);
						// The signature sound and age are copied from the stored user only when
						// non-empty, so blank stored values never erase the ones in the list.
						if (!StringUtil.stringEmpty(info.getSignsound()))
							userBaseInfo.setSignsound(info.getSignsound());
						if (!StringUtil.stringEmpty(info.getAge()))
							userBaseInfo.setAge(info.getAge());
						if (null != OnLineAdapter)
							OnLineAdapter.notifyDataSetChanged();
					}
				}
			} else if ("com.obdario.nearby.match.statu.change"
					.equals(intent.getAction())) {
				if (BoySearchingActivity.sPendingMatchRequest) {
					nearByUserHeadView.switchToMatchingUI();
				} else {
					nearByUserHeadView.resetMactchNumber(sHelp.getIntValue(
							"nowMatchingUserNumber", 0), sHelp
							.getStringValue("match_title"), sHelp
							.getStringValue("match_desc"));
				}
			}
		}
	}

	/***
	 * 获取本地数据
	 */
	private void getCacheUserInfo() {
		cacheList.clear();
		// Loads the users that addDataToDB saved from an earlier online first page.
		cacheList = new NearByBiz().getNearByUsers();
		ParseServerInfo parseServerInfo = new ParseServerInfo();
		// Reads the ad cached in settings under "nearbyAdInfo". It is shown only when its id
		// differs from the dismissed id saved under "nearby_ad_id" and it has a url.
		adInfo = parseServerInfo.parseAdInfo(ApplicationBase.settings.getString(
				"nearbyAdInfo", null));
		if (null != adInfo
				&& !sHelp.getStringValue("nearby_ad_id").equals(adInfo.getAid())
				&& !StringUtil.stringEmpty(adInfo.getUrl())) {
			initData();
			loadWebView(adInfo.getUrl());
		}
		if (cacheList.size() == 0) {
			ll_no_nearby_list.setVisibility(View.VISIBLE);
			plv_nearby_user_list.setVisibility(View.GONE);
		} else {
			ll_no_nearby_list.setVisibility(View.GONE);
			plv_nearby_user_list.setVisibility(View.VISIBLE);
		}
		// The online list is seeded with the cache, so the online tab has rows before any network
		// reply.
		onLineList.clear();
		onLineList.addAll(cacheList);
	}

	/***
	 * 获取广告数据
	 */
	private void getAdInfo() {
		// The ad branch of doAfterAscTask, for ASYNCTASK_TYPE_GET_AD_INFO, reads the result under
		// the "adInfo" key.
		GetAdInfoAsynctask task = new GetAdInfoAsynctask(this);
		task.execute(new String[] { String.valueOf(nearAdflag) });
	}

	/**
	 * Arguments in order: sex filter, location element 1, location element 0, offset, page size,
	 * last timestamp, mode flag, avatar filter, tag. In the online request the slot that holds the
	 * mode flag here holds the same-city flag instead.
	 */
	private void getServerNearbyUserInfo() {
		Double[] doubles = ApplicationBase.getLocation();
		String tag = "";
		// The tag is the name of the title entry for the current mode, and stays empty when no
		// title list was saved.
		if (null != arrayList && arrayList.size() > 0) {
			if (isNearBy.equals("0")) {
				tag = arrayList.get(0).getName();
			} else if (isNearBy.equals("1")) {
				tag = arrayList.get(1).getName();
			}
		}
		GetNearbyInfoAsynctask task = new GetNearbyInfoAsynctask(this,
				ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING);
		task.execute(new String[] { selectSex_near + "",
				String.valueOf(doubles[1]), String.valueOf(doubles[0]),
				String.valueOf(offset_near), String.valueOf(limit), timestamp,
				isNearBy, avatarstatus_near, tag });
	}

	/**
	 * 方法描述：获取服务器用户信息
	 * 
	 */
	private void getServerOnlineUserInfo() {
		String tag = "";
		if (null != arrayList && arrayList.size() > 0) {
			if (isNearBy.equals("0")) {
				tag = arrayList.get(0).getName();
			} else if (isNearBy.equals("1")) {
				tag = arrayList.get(1).getName();
			}
		}
		Double[] doubles = ApplicationBase.getLocation();
		int isCity = sHelp.getIntValue("onecity", 0);
		GetNearbyInfoAsynctask task = new GetNearbyInfoAsynctask(this,
				ASYNCTASK_TYPE_GET_NEARBY_ONLINE_STRING);
		task.execute(new String[] { selectSex + "",
				String.valueOf(doubles[1]), String.valueOf(doubles[0]),
				String.valueOf(offset), String.valueOf(limit), timestamp,
				isCity + "", avatarstatus, tag });
	}

	/**
	 * The adapter is made once and reattached on later tab switches, so the nearby rows survive a
	 * switch to the online tab and back.
	 */
	private void setNearListList() {
		if (null == nearByAdapter) {
			nearByAdapter = new NearbyListAdapter(this, nearList, back);
			mListView.setAdapter(nearByAdapter);
		} else {
			mListView.setAdapter(nearByAdapter);
			nearByAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Attaches the online adapter, creating it on first use. Swapping the ListView adapter is how
	 * the tabs change content.
	 */
	public void initOnLineList() {
		if (null == OnLineAdapter) {
			OnLineAdapter = new NearbyListAdapter(this, onLineList, back);
			mListView.setAdapter(OnLineAdapter);
		} else {
			mListView.setAdapter(OnLineAdapter);
			OnLineAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化试图
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void initView() {
		// Besides looking up views, this sets up refresh and load-more paging and adds the match
		// head view as a fixed header before the first setAdapter.
		nearby_radio = (RadioGroup) findViewById(R.id.nearby_radio);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		nearby_radio.setOnCheckedChangeListener(changeListener);
		leftButton = (Button) findViewById(R.id.leftButton);
		plv_nearby_user_list = (PullToRefreshListView) findViewById(R.id.plv_nearby_user_list);
		ll_no_nearby_list = (LinearLayout) findViewById(R.id.ll_no_nearby_list1);
		ll_no_nearby_list.setVisibility(View.GONE);
		headerView = LayoutInflater.from(this).inflate(
				R.layout.nearby_ad_headview, null);
		ImageView iv_close_ad_tip = (ImageView) headerView
				.findViewById(R.id.iv_close_ad_tip);
		// The close icon is hidden, so the close handler in onClick has no visible button here.
		iv_close_ad_tip.setVisibility(View.GONE);
		webView_ad = (WebView) headerView.findViewById(R.id.webView_ad);
		mListView = plv_nearby_user_list.getRefreshableView();
		plv_nearby_user_list.setShowIndicator(false);
		plv_nearby_user_list.setRefreshing(false);
		// Pull-down resets both offsets, refetches the current mode from the first page and asks
		// for the ad again. Pull-up does nothing, because further pages are loaded by the
		// last-item listener instead.
		plv_nearby_user_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				offset = 0;
				offset_near = 0;
				if (isNearBy.equals("0"))
					getServerOnlineUserInfo();
				else
					getServerNearbyUserInfo();
				getAdInfo();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
		// Only pull-down is offered; load-more switches the mode to the end for a moment just to
		// show the footer indicator.
		plv_nearby_user_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		plv_nearby_user_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						if (!isLoadingData) {
							isLoadingData = true;
							// The mode is set back to PULL_FROM_START in doAfterAscTask once the
							// reply arrives.
							plv_nearby_user_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
							plv_nearby_user_list.setRefreshing(true);
							if (isNearBy.equals("0"))
								getServerOnlineUserInfo();
							else
								getServerNearbyUserInfo();
						}
					}
				});
		nearByUserHeadView = new NearByUserHeadView(NearByUserActivity.this,
				this);
		// The false flag makes the head view not selectable. ListView before API 19 needs headers
		// added before setAdapter, which is why the online adapter is attached only after this.
		mListView.addHeaderView(nearByUserHeadView, null, false);
		initOnLineList();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any playing signature is stopped before a profile screen opens.
				if (OnLineAdapter.isplay) {
					stopSound();
					OnLineAdapter.isplay = false;
				}
				UserBaseInfo userBaseInfo = (UserBaseInfo) parent
						.getItemAtPosition(position);
				// The user's own entry opens the own-profile screen; any other entry opens the
				// detail screen with its distance.
				if (userBaseInfo.getUserid().equals(
						ApplicationBase.userLoginInfo.getUserid())) {
					Intent intent = new Intent(NearByUserActivity.this,
							MyInfoActivity.class);
					intent.putExtra("userid", userBaseInfo.getUserid());
					intent.putExtra("userInfo", userBaseInfo);
					startMyActivity(intent);
				} else {
					Intent intent = new Intent(NearByUserActivity.this,
							UserInfoDetailActivity.class);
					intent.putExtra("distance", userBaseInfo.getDistance());
					intent.putExtra("userid", userBaseInfo.getUserid());
					intent.putExtra("userInfo", userBaseInfo);
					startMyActivity(intent);
				}
			}

		});
		// A transparent cache color hint stops the dark background flash while scrolling, and a
		// null divider removes row separators.
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
	}

	/**
	 * Stops playback and undoes the proximity wake lock and headset listener that playAudio set
	 * up.
	 */
	public void stopPlayAudio() {
		manager.stopSoundByInternal();
		manager.setPlayModel(true);
		MyWakeLockManager.getInstance().releaseProximityWakeLock();
		unRegisterHearset();// 将接听注销
	}

	/**
	 * Starts a voice signature and switches output by the proximity sensor: setSpeakOn(false) when
	 * the sensor reports near, and true when far unless a headset is plugged in. Playback starts
	 * with setSpeakOn(false) until the sensor first reports.
	 */
	public void playAudio(String soundPath) {
		manager.setPlayModel(true);
		manager.m_messageSoundListener = soundCallBack;
		manager.playSoundByInternal(soundPath);
		MyWakeLockManager.getInstance().setDistanceListener(
				new MyWakeLockManager.DistanceListener() {
					@Override
					public void onNear() {
						setSpeakOn(false);
					}

					@Override
					public void onFar() {
						if (!MyRingAudio.instance().checkHeadset())
							setSpeakOn(true);
						else
							setSpeakOn(false);
					}
				});
		setSpeakOn(false);
		MyWakeLockManager.getInstance().acquireProximityWakeLock();
		registerHeadsetPlugReceiver();
		// 判断外放和听筒
		checkSHowPlayToast();
	}

	// 广播
	@Override
	protected void onDestroy() {
		// The distance listener is cleared because the singleton wake lock manager would otherwise
		// keep the anonymous listener, and through it this activity.
		unregisterReceiver(myBroadcastReceiver);
		MyWakeLockManager.getInstance().releaseProximityWakeLock();
		MyWakeLockManager.getInstance().setDistanceListener(null);
		unRegisterHearset();
		super.onDestroy();
	}

	/**
	 * Resolves a signature sound to a path under FileManager.AUDIO_PATH, named by the url's file
	 * name without its extension. A value not starting with "http" is taken as already local, and
	 * message 2023 is posted at once with the built path rather than the original value. Otherwise
	 * the downloader is given the same handler, so its messages arrive in mHandler.
	 */
	public void DownMusic(String url, Handler m_handler) {
		String fileName = MediaManager.getFileNameNotExt(url);
		String UserImagePath = FileManager.AUDIO_PATH + "/" + fileName;
		if (!url.startsWith("http")) {
			// 本地文件，直接通知播放
			Message msg = Message.obtain();
			msg.what = 2023;
			msg.obj = UserImagePath;
			m_handler.sendMessage(msg);
			return;
		}
		FileDownloader fd = new FileDownloader(url, m_handler);
		fd.setDownFileUrl(url);
		fd.setSavePath(UserImagePath);
		fd.downFile();
	}

	/**
	 * Created on the main thread, so every playback update it applies to the adapter runs on the
	 * UI thread. Message 2023 stores the path in ubi and starts playback, 25 stops it and 26 marks
	 * it playing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2023:
				// 开始播放语音
				String path = (String) msg.obj;
				ubi.setSignsound(path);
				if (!StringUtil.stringEmpty(path)) {
					playAudio(path);
					OnLineAdapter.isplay = true;
					OnLineAdapter.notifyDataSetChanged();
				}
				break;
			case 25:
				// 停止播放
				OnLineAdapter.isplay = false;
				OnLineAdapter.notifyDataSetChanged();
				stopPlayAudio();
				break;
			case 26:
				// 正在播放
				OnLineAdapter.isplay = true;
				OnLineAdapter.notifyDataSetChanged();
				break;
			default:
				break;

			}
		}
	};

	/**
	 * Row callbacks from both list adapters. The two-argument form is ignored, and only the
	 * four-argument form acts.
	 */
	FastCallBack back = new FastCallBack() {

		@Override
		public void callback(int eventModel, Object ob) {

		}

		@Override
		public void callback(int eventModel, Object user, Object positionValue, Object ob3) {
			// Event 100 asks to play the signature sound of the entry at positionValue, and 101 stops it.
			// Both mark that position as selected in the online adapter.
			if (eventModel == 100) {
				ubi = (UserBaseInfo) user;
				int position = (Integer) positionValue;
				OnLineAdapter.selectIndex = position;
				// The play flag is not set here; it is set when message 2023 or 26 reaches
				// mHandler.
				DownMusic(ubi.getSignsound(), mHandler);
			} else if (eventModel == 101) {
				ubi = (UserBaseInfo) user;
				int position = (Integer) positionValue;
				OnLineAdapter.selectIndex = position;
				OnLineAdapter.isplay = false;
				stopPlayAudio();
				OnLineAdapter.notifyDataSetChanged();
			}
		}
	};
	/**
	 * Playback events from the sound manager are turned into handler messages so that adapter
	 * updates happen on the main thread.
	 */
	private MessageSoundManager.iMessageSoundCallBack soundCallBack = new MessageSoundManager.iMessageSoundCallBack() {

		@Override
		public void TrackEventActivated(MessageSoundManager.MessageSoundTrack soundTrack,
				int frameType) {
			// Frame types -1 and 2 are handled as the end of playback, and 1 as playback under
			// way; all other types are ignored.
			if (frameType == -1 || frameType == 2) {
				// 释放用户感应器唤醒
				MyWakeLockManager.getInstance().releaseProximityWakeLock();
				unRegisterHearset();
				Message msg = new Message();
				msg.what = 25;
				msg.arg1 = frameType;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			} else if (frameType == 1) {
				Message msg = new Message();
				msg.what = 26;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void TrackTimerChange(MessageSoundManager.MessageSoundTrack soundTrack,
				long timeRemaining, float position) {
		}

		@Override
		public void RecordTimerChange(MessageSoundManager.MessageSoundRecord soundRecord,
				long timeElapsed, float sendVoiceVolume) {
		}

		@Override
		public void RecordEventActivated(MessageSoundManager.MessageSoundRecord soundRecord,
				boolean isOverTime) {

		}

	};

	/**
	 * Action 1 is accepted and ignored; UI_CALLBACK_GOTO_MATCH shares the value 2 with the online
	 * task id, but the two are read by different callbacks.
	 */
	@Override
	public void doUIAction(int actionID, Map data) {
		if (actionID == 1) {
		} else if (actionID == UI_CALLBACK_GOTO_MATCH) {
			Intent intent = new Intent(this, BoySearchingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void dobeforeAscTask(int taskID, Map<String, Object> data) {

	}

	@Override
	public void doInAscTask(int taskID, Map<String, Object> data) {

	}

	/**
	 * Both list tasks clear the load-more guard, parse the reply, keep the server timestamp for
	 * the next request and report refresh success as 2 or failure as 1.
	 */
	@Override
	public void doAfterAscTask(int taskID, Map<String, Object> data) {
		if (taskID == ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING) {
			isLoadingData = false;
			String sResult = (String) data.get("resultStr");
			if (!StringUtil.stringEmpty(sResult)) {
				ll_no_nearby_list.setVisibility(View.GONE);
				plv_nearby_user_list.setVisibility(View.VISIBLE);
				ParseServerInfo parseNearbyUserInfo = new ParseServerInfo();
				ArrayList<UserBaseInfo> tempData = parseNearbyUserInfo
						.parseNearbyUsers(sResult);
				timestamp = parseNearbyUserInfo
						.ParseNearbyTimestamp(sResult);
				// 若是第一页数据则清空列表
				if (offset_near == 0) {
					if (tempData != null && tempData.size() > 0) {
						int oldSize = nearList.size();
						nearList.clear();
						nearList.addAll(tempData);
						if (nearList.size() == 0 && oldSize == 0) {
							ll_no_nearby_list.setVisibility(View.VISIBLE);
							plv_nearby_user_list.setVisibility(View.GONE);
						} else {
							ll_no_nearby_list.setVisibility(View.GONE);
							plv_nearby_user_list.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (null != tempData)
						for (UserBaseInfo userBaseInfo : tempData) {
							nearList.addLast(userBaseInfo);
						}
				}
				// The offset grows by 20 after any reply with content, even one that parsed to no
				// rows.
				offset_near += 20;
				nearByAdapter.notifyDataSetChanged();
				PullToRefreshListView.refreshResult = 2;
				if (!BoySearchingActivity.sPendingMatchRequest) {
					nearByUserHeadView.resetMactchNumber(
							sHelp.getIntValue("nowMatchingUserNumber", 0),
							sHelp.getStringValue("match_title"),
							sHelp.getStringValue("match_desc"));
				}
			} else {
				PullToRefreshListView.refreshResult = 1;
			}
			setListViewLastUpdateTime();
			// The refresh indicator is closed after a delay of 1000 ms; in this nearby branch the
			// pull mode is reset at once, while the online branch resets it inside the delayed
			// task.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					plv_nearby_user_list.onRefreshComplete();
				}
			}, 1000);
			plv_nearby_user_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		if (taskID == ASYNCTASK_TYPE_GET_NEARBY_ONLINE_STRING) {
			isLoadingData = false;
			String sResult = (String) data.get("resultStr");
			if (!StringUtil.stringEmpty(sResult)) {
				// Only an online reply with content restarts the three-minute window that onResume
				// checks.
				reqTime = System.currentTimeMillis();
				ll_no_nearby_list.setVisibility(View.GONE);
				plv_nearby_user_list.setVisibility(View.VISIBLE);
				ParseServerInfo parseNearbyUserInfo = new ParseServerInfo();
				ArrayList<UserBaseInfo> tempData = parseNearbyUserInfo
						.parseNearbyUsers(sResult);
				timestamp = parseNearbyUserInfo
						.ParseNearbyTimestamp(sResult);
				// 若是第一页数据则清空列表
				if (offset == 0) {
					if (tempData != null && tempData.size() > 0) {
						int oldSize = onLineList.size();
						onLineList.clear();
						onLineList.addAll(tempData);
						if (onLineList.size() == 0 && oldSize == 0) {
							ll_no_nearby_list.setVisibility(View.VISIBLE);
							plv_nearby_user_list.setVisibility(View.GONE);
						} else {
							ll_no_nearby_list.setVisibility(View.GONE);
							plv_nearby_user_list.setVisibility(View.VISIBLE);
						}
						// Only a non-empty online first page is saved, and it becomes the cache
						// that getCacheUserInfo shows at the next start.
						addDataToDB(tempData);
					}
				} else {
					if (null != tempData)
						for (UserBaseInfo userBaseInfo : tempData) {
							onLineList.addLast(userBaseInfo);
						}
				}
				offset += 20;
				OnLineAdapter.notifyDataSetChanged();
				PullToRefreshListView.refreshResult = 2;
				if (!BoySearchingActivity.sPendingMatchRequest) {
					nearByUserHeadView.resetMactchNumber(
							sHelp.getIntValue("nowMatchingUserNumber", 0),
							sHelp.getStringValue("match_title"),
							sHelp.getStringValue("match_desc"));
				}
			} else {
				PullToRefreshListView.refreshResult = 1;
			}
			setListViewLastUpdateTime();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					plv_nearby_user_list.onRefreshComplete();
					plv_nearby_user_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}, 1000);
		} else if (taskID == ASYNCTASK_TYPE_GET_AD_INFO) { // 获取广告信息
			adInfo = (AdInfo) data.get("adInfo");
			// An ad with an empty id removes the header; otherwise the header is shown only for an
			// ad that was not dismissed and has a url.
			if (StringUtil.stringEmpty(adInfo.getAid())) {
				mListView.removeHeaderView(headerView);
				OnLineAdapter.notifyDataSetChanged();
			} else {
				// 自定义广告展示
				if (!sHelp.getStringValue("nearby_ad_id").equals(adInfo.getAid())
						&& !StringUtil.stringEmpty(adInfo.getUrl())) {
					initData();
					loadWebView(adInfo.getUrl());
				}
			}
		}
	}

	/**
	 * Detaches the adapter before adding the ad header, because ListView before API 19 accepts
	 * headers only while no adapter is set, and then always reattaches the online adapter with the
	 * online rows.
	 */
	private void initData() {
		if (!StringUtil.stringEmpty(adInfo.getUrl())) {
			mListView.removeHeaderView(headerView);
			mListView.setAdapter(null);
			mListView.addHeaderView(headerView);
			OnLineAdapter.resetData(onLineList);
			mListView.setAdapter(OnLineAdapter);
			OnLineAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void doWhenCancelAscTask(int taskID, Map<String, Object> data) {

	}

	/**
	 * 设置列表的最后刷新时间
	 */
	private void setListViewLastUpdateTime() {
		// 刷新完成后，显示最后刷新时间
		String lastUpdateTime = formatDateTime(System.currentTimeMillis());
		String sUpdate = lastUpdateTime;
		plv_nearby_user_list.getLoadingLayoutProxy().setLastUpdatedLabel(sUpdate);
	}

	/**
	 * 把时间毫秒格式化成： MM-dd HH:mm
	 * 
	 * @param time
	 * @return
	 */
	private String formatDateTime(long time) {
		// A time of 0 gives an empty label.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/***
	 * 添加数据到数据库
	 * 
	 * @param tempData
	 */
	private void addDataToDB(List<UserBaseInfo> tempData) {
		/***
		 * 添加列表到数据库
		 */
		new NearByBiz().insertNearByUser(tempData);
	}

	/**
	 * Audio is stopped whenever the activity finishes, so a signature never keeps playing after
	 * the screen closes.
	 */
	@Override
	public void finish() {
		super.finish();
		stopPlayAudio();
	}

	/**
	 * Switches tabs: it sets the mode, relabels the search button and swaps the adapter, and
	 * fetches only when that tab's list is empty; otherwise the kept rows are shown with no
	 * request.
	 */
	RadioGroup.OnCheckedChangeListener changeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.radio1:
				offset = 0;
				isNearBy = "0";
				leftButtonValue();
				initOnLineList();
				if (null != onLineList && onLineList.size() > 0) {
				} else {
					getServerOnlineUserInfo();
				}
				break;
			case R.id.radio2:
				offset = 0;
				isNearBy = "1";
				leftButtonValue();
				setNearListList();
				if (null != nearList && nearList.size() > 0) {
				} else {
					getServerNearbyUserInfo();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Any playing signature is stopped before a click is handled.
		if (OnLineAdapter.isplay) {
			stopSound();
			OnLineAdapter.isplay = false;
		}
		switch (v.getId()) {
		case R.id.leftButton:
			YouMengTools.setUMeng(72);
			Intent intent = new Intent(NearByUserActivity.this,
					NearbyFilterActivity.class);
			intent.putExtra("isNear", isNearBy);
			// The filter screen gets the current mode, and its result is handled in
			// onActivityResult under this request code.
			startActivityForResult(intent, REQUEST_CODE_TO_NEARBY_FILTRE);
			break;
		case R.id.rightButton:
			// Without a network connection a toast is shown and the signature screen is not
			// opened.
			if (!NetState.CheckNetConnection()) {
				MyToast.SystemToast(NearByUserActivity.this, "网络异常，请检查网络",
						Toast.LENGTH_LONG);
				return;
			}
			Intent intent1 = new Intent(NearByUserActivity.this,
					SetSignatureActivity.class);
			startActivity(intent1);
			break;
		case R.id.webView_ad:
			YouMengTools.setUMeng(11);
			Uri uri = Uri.parse(adInfo.getUrl());
			Intent intent_ad = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent_ad);
			break;
		case R.id.iv_close_ad_tip:
			YouMengTools.setUMeng(12);
			mListView.removeHeaderView(headerView);
			// Saving the ad id keeps this ad hidden later, since both the cached-ad check and the
			// ad task branch compare against "nearby_ad_id".
			sHelp.setStringValue("nearby_ad_id", adInfo.getAid());
			break;
		default:
			break;
		}
	}

	/**
	 * 停止播放语音
	 */
	private void stopSound() {
		// Stopping goes through message 25, so the adapter flag reset and the audio cleanup all
		// run in handleMessage.
		Message msg = new Message();
		msg.what = 25;
		mHandler.sendMessage(msg);
	}

	/**
	 * 加载webview
	 * 
	 * @param url
	 */
	public void loadWebView(String url) {
		// 设置webview获取焦点
		webView_ad.loadUrl(url);
		webView_ad.setFocusable(true);
		WebSettings setting = webView_ad.getSettings();

		setting.setJavaScriptEnabled(true); // 支持webview的js脚本

		setting.setAllowFileAccess(true);

		setting.setSupportZoom(false);

		// 根据不同的网络状态来采取不同的缓存机制
		if (NetState.CheckNetConnection()) {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);// 有网络的时候使用默认缓存策略
		} else {
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		setting.setAllowFileAccess(true);
		setting.setAppCacheEnabled(true);
		webView_ad.setWebViewClient(new WebViewClient() {

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A load error replaces the ad with an empty page instead of the WebView's error
				// page.
				if (webView_ad != null)
					webView_ad.loadData("<html><head><body></body></head></html>",
							"text/html", "utf-8");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = false;
				if (!logicProcessUrl(url)) {
					if (webView_ad != null) {
						webView_ad.loadUrl(url);
						webView_ad.requestFocus();
						ret = true;
					}
				} else {
					ret = true;
				}
				return ret;
			}
		});
	}

	private boolean logicProcessUrl(String url) {
		ParseJsonData.parseWebViewTag(url, this);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the home screen instead of finishing, so this activity and its lists stay
		// alive.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(Intent.ACTION_MAIN);// 返回到home界面
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		OnLineAdapter.isplay.booleanValue();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Applies the filter screen's choices to the current mode only. A sex of 0 or an avatar status
	 * of -1 leaves that filter as it was, and new values are saved to preferences. Then the mode's
	 * offset is reset, the label is rebuilt, page one is fetched and the list scrolls to the top.
	 * For example, in nearby mode with two tabs, sex 2 and avatarstatus 1 set selectSex_near to 2
	 * and avatarstatus_near to "1", and the label becomes "搜索(认证,女)".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_TO_NEARBY_FILTRE
				&& resultCode == RESULT_OK) {

			int sex = data.getIntExtra("sex", 0);
			if (sex != 0) {
				if (isNearBy.equals("0")) {
					selectSex = sex;
					sHelp.setIntValue("selectSex", sex);

				} else {
					selectSex_near = sex;
					sHelp.setIntValue("selectSex_near", sex);
				}
			}
			int avastat = data.getIntExtra("avatarstatus", -1);
			if (avastat != -1) {
				if (isNearBy.equals("0")) {
					avatarstatus = avastat + "";
					sHelp.setIntValue("avatarstatus", avastat);
				} else {
					avatarstatus_near = avastat + "";
					sHelp.setIntValue("avatarstatus_near", avastat);
				}
			}
			if (isNearBy.equals("0"))
				offset = 0;
			else
				offset_near = 0;
			leftButtonValue();
			if (!isNearBy.equals("0"))
				getServerNearbyUserInfo();
			else
				getServerOnlineUserInfo();
			mListView.setSelectionFromTop(0, 0);
			if (!BoySearchingActivity.sPendingMatchRequest) {
				nearByUserHeadView.resetMactchNumber(sHelp.getIntValue(
						"nowMatchingUserNumber", 0), sHelp
						.getStringValue("match_title"), sHelp
						.getStringValue("match_desc"));
			} else {
				nearByUserHeadView.switchToMatchingUI();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
