/*
 * Shows two paged lists of users, the first tab loaded by request 1001 and the second by request
 * 1002, and plays a user's sign sound from the list. Each tab pages forward by 20 using an offset
 * and a server-supplied cursor. Request results arrive in onTaskFinished, which fills the matching
 * list, updates the empty hint and ends the pull-to-refresh animation. Row actions come in through
 * the shared callback: playing a sound, stopping it, opening a profile, or a menu that sends
 * request 1003 or 1004 and removes the user on success. Playback events from the recorder are
 * posted to the handler as messages 25 and 26, which update adapter1 on the main thread.
 */
package com.obdario.more.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.tools.MediaManager;
import com.obdario.more.adapter.VipViewPagerAdapter;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.view.BaseActivity;

import modules.app.like.adapter.LikeAdapter;
import modules.app.like.task.RequestTask;
import modules.app.sign.task.SignRequestTask;
import modules.app.sign.listener.ItemActionListener;
import com.obdario.common.dialog.MenuItem;
import modules.app.common.callback.Callback;
import modules.app.common.session.SessionManager;
import modules.app.common.util.AppConfig;
import com.obdario.common.util.DrawableUtils;
import com.obdario.common.util.JsonUtils;
import com.rensavio.android.sdk.utils.StringUtils;
import app.core.common.util.UserProfileOpener;
import modules.app.base.activity.ActivityCallback;
import modules.app.base.activity.ActivityResult;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.obdario.control.init.PreferenceUtil;
import modules.app.base.dialog.ButtonDialog;
import modules.app.base.helper.AlertHelper;
import com.obdario.network.api.NetworkUtils;
import modules.app.account.session.SessionHelper;
import modules.app.net.download.DownloadTask;
import modules.app.net.download.parser.ResponseParser;
import modules.audio.player.AudioRecorder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the header and tab views and the receiver of every
 * RequestTask and SignRequestTask result it starts.
 */
public class LikeListActivity extends BaseActivity implements ItemActionListener, View.OnClickListener {

	public Button leftButton;
 
	/**
	 * Views and adapter of the first page; each adapter is built over its own LinkedList, so
	 * changing the list and then calling notifyDataSetChanged is how rows change.
	 */
	public PullToRefreshListView pullListView1;
	public ListView listView1;
	public LikeAdapter adapter1;

	public PullToRefreshListView pullListView2;
	public ListView listView2;
	public LikeAdapter adapter2;

	// Empty view references
	public LinearLayout emptyLayout1;
	public LinearLayout emptyLayout2;
	public TextView emptyTitle1;
	public TextView emptySubtitle1;
	public TextView emptyTitle2;
	public TextView emptySubtitle2;

	/**
	 * Backing data of the two tabs; a first page replaces the contents and later pages append to
	 * the end.
	 */
	public LinkedList<UserBaseInfo> likeList1 = new LinkedList<UserBaseInfo>();
	public LinkedList<UserBaseInfo> likeList2 = new LinkedList<UserBaseInfo>();
	/**
	 * Sign sound and row position held while request 8601 is in flight, so a zero errno can apply
	 * them afterwards.
	 */
	public String pendingSignsound;
	public int pendingPosition;
	/**
	 * User picked in the like menu; removeSelectedUser takes it out of the current tab's list once
	 * request 1003 or 1004 succeeds.
	 */
	public UserBaseInfo selectedUser = null;
	/**
	 * Set only when a list response arrives, and read by loadCurrentTabIfNeeded to load each tab
	 * once on first view.
	 */
	public boolean hasRequested1 = false;
	public boolean hasRequested2 = false;
	/**
	 * True only when a first page (offset 0) came back empty; an empty later page leaves it as it
	 * was.
	 */
	public boolean noDataFlag1 = false;
	public boolean noDataFlag2 = false;
	public List<UserBaseInfo> mList = new ArrayList<>();

	/**
	 * Offset sent with the next request of each tab, grown by 20 for each non-empty page. For
	 * example, a pull down resets it to 0, the reply replaces the list and sets it to 20, and a
	 * pull up then sends 20 and appends.
	 */
	public int offset1 = 0;
	public int offset2 = 0;
	/**
	 * Cursor sent with each request, overwritten from the reply's "time" field; org.json's
	 * optString gives an empty string when that field is absent.
	 */
	public String cursor1 = "";
	public String cursor2 = "";

	/**
	 * Pager position, 0 or 1; requestLikeList uses tab numbers 1 and 2 for the same pages.
	 */
	public int tabIndex;

	/**
	 * Format of the pull-to-refresh "last updated" label: month-day, then hour:minute.
	 */
	public SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
	public SessionHelper sessionHelper = new SessionHelper();

	public AudioRecorder recorder = new AudioRecorder();
	/**
	 * Row user from the latest callback 100 or 101; message 2023 writes the ready sound path into
	 * it.
	 */
	public UserBaseInfo userBaseInfo = null;

	public TextView titleTab1, titleTab2;
	public TextView titleTab1Down, titleTab2Down;
	public RelativeLayout layoutTitleTab1, layoutTitleTab2;
	public ViewPager viewPager = null;
	public VipViewPagerAdapter pagerAdapter = null;
	public List<View> listViews = new ArrayList<>();

	/**
	 * Main-thread handler for playback. 2023 starts playing a local file, 2024 reports a network
	 * failure, 25 stops and resets playback, and 26 marks playback as running.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// The message object is the local path of the sound. An empty path is ignored, so
				// neither the recorder nor adapter1 changes.
				case 2023: {
					String mp3path = (String) msg.obj;
					if (!StringUtils.isEmpty(mp3path)) {
						if (userBaseInfo != null) {
							userBaseInfo.setSignsound(mp3path);
						}
						saveSignsound(mp3path);
						adapter1.isPlaying = true;
						adapter1.notifyDataSetChanged();
					}
				}
				break;
				case 2024: {
					ToastUtils.show(LikeListActivity.this, "网络异常，请检查网络", 1);
				}
				break;
				// Posted by triggerRefresh and by the recorder's -1 and 2 events. It clears the
				// playing flag before resetRecorder stops the track and the session.
				case 25: {
					adapter1.isPlaying = false;
					adapter1.notifyDataSetChanged();
					resetRecorder();
				}
				break;
				case 26: {
					adapter1.isPlaying = true;
					adapter1.notifyDataSetChanged();
				}
				break;
			}
		}

	};
	/**
	 * Row actions from both LikeAdapter instances and the ButtonDialog. value is the row's user
	 * and position is its row index.
	 */
	public Callback callback = new Callback() {

		@Override
		public void callback(int flag, Object value, Object position, Object param) {
			switch (flag) {
				// Starts playing the row user's sign sound, possibly after a server check; see
				// uploadSignsound.
				case 100:
					userBaseInfo = (UserBaseInfo) value;
					if (userBaseInfo != null) {
						uploadSignsound(userBaseInfo.getSignsound(), (Integer) position, userBaseInfo.getUserid());
					}
					break;
				// Stops playback but keeps the row marked as playPosition in adapter1.
				case 101:
					userBaseInfo = (UserBaseInfo) value;
					adapter1.playPosition = (Integer) position;
					adapter1.isPlaying = false;
					adapter1.notifyDataSetChanged();
					resetRecorder();
					break;
				// Stops any playback before opening the profile; the slide animation is applied
				// only when UserProfileOpener.open returns true.
				case 102:
					UserBaseInfo userinfo = (UserBaseInfo) value;
					if (userinfo != null) {
						triggerRefresh();
						if (UserProfileOpener.open(LikeListActivity.this, userinfo.getUserid())) {
							overridePendingTransition(R.anim.activity_right_to_left, R.anim.fade_out);
						}
					}
					break;
				case 103:
					// Menu for cancelling a like or a match
					UserBaseInfo targetUser = (UserBaseInfo) value;
					if (targetUser != null) {
						showLikeMenu(targetUser, tabIndex);
					}
					break;
			}
		}

		@Override
		public void callback(int i, Object o) {

		}
	};

	/**
	 * Handles every request this activity starts; the four request-code branches share no state
	 * except tabIndex and the adapters.
	 */
	@Override
	public void onTaskFinished(int requestCode, Map<String, Object> response) {
		List<UserBaseInfo> list = null;
		if (requestCode == 1001) {
			hasRequested1 = true;
			String result = (String) response.get("result");
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonResult = ResponseParser.parse(result, false);
				if (null != jsonResult) {
					// The cursor is taken before errno is checked, so even an error reply moves
					// the cursor.
					cursor1 = jsonResult.optString("time");
					if (jsonResult.has("errno") && jsonResult.optInt("errno") == 0) {
						if (jsonResult.has("data")) {
							JSONArray data = ResponseParser.optArray(jsonResult, "data");
							Gson gson = new Gson();
							if (data != null && !StringUtils.isEmpty(data.toString())) {
								// The anonymous subclass's getType() gives Gson the target type
								// for the list; a missing or empty "data" array leaves list null,
								// which is then treated as an empty page.
								list = gson.fromJson(data.toString(), new f1.v.c.c.a_2<ArrayList<UserBaseInfo>>() {
								}.getType());
							}
						}
					}
				}
				if (null != list && list.size() > 0) {
					// Offset 0 means a pull down or first load, so the old rows are replaced
					// instead of kept.
					if (offset1 == 0) {
						if (null != list && list.size() > 0) {
							likeList1.clear();
							likeList1.addAll(list);
						}
					} else {
						if (null != list) {
							for (UserBaseInfo s : list) {
								likeList1.addLast(s);
							}
						}
					}
					noDataFlag1 = false;
					offset1 += 20;
					adapter1.notifyDataSetChanged();
					// A shared static on PullToRefreshListView: 2 after a non-empty page and 1
					// after an empty one. Both tabs write the same field.
					PullToRefreshListView.refreshResult = 2;
					if (tabIndex == 0) {
						updateEmptyState();
					}
				} else {
					// An empty first page marks the tab as having no data; an empty later page
					// only ends paging and leaves the rows on screen.
					if (offset1 == 0) {
						noDataFlag1 = true;
					}
					PullToRefreshListView.refreshResult = 1;
					if (tabIndex == 0) {
						updateEmptyState();
					}
				}
			}
			// Runs even when the result string is empty, so the refresh spinner always stops.
			updateLastRefreshTime(pullListView1);
			pullListView1.onRefreshComplete();
		} else if (requestCode == 1002) {
			hasRequested2 = true;
			String result = (String) response.get("result");
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonResult = ResponseParser.parse(result, false);
				if (null != jsonResult) {
					cursor2 = jsonResult.optString("time");
					if (jsonResult.has("errno") && jsonResult.optInt("errno") == 0) {
						if (jsonResult.has("data")) {
							JSONArray data = ResponseParser.optArray(jsonResult, "data");
							Gson gson = new Gson();
							if (data != null && !StringUtils.isEmpty(data.toString())) {
								list = gson.fromJson(data.toString(), new f1.v.c.c.a_2<ArrayList<UserBaseInfo>>() {
								}.getType());
							}
						}
					}
				}
				if (null != list && list.size() > 0) {
					if (offset2 == 0) {
						if (null != list && list.size() > 0) {
							likeList2.clear();
							likeList2.addAll(list);
						}
					} else {
						if (null != list) {
							for (UserBaseInfo s : list) {
								likeList2.addLast(s);
							}
						}
					}
					noDataFlag2 = false;
					offset2 += 20;
					adapter2.notifyDataSetChanged();
					PullToRefreshListView.refreshResult = 2;
					if (tabIndex == 1) {
						updateEmptyState();
					}
				} else {
					if (offset2 == 0) {
						noDataFlag2 = true;
					}
					PullToRefreshListView.refreshResult = 1;
					if (tabIndex == 1) {
						updateEmptyState();
					}
				}
			}
			updateLastRefreshTime(pullListView2);
			pullListView2.onRefreshComplete();
		} else if (requestCode == 1003 || requestCode == 1004) {
			String result = (String) response.get("result");
			if (StringUtils.isNotEmpty(result)) {
				JSONObject jsonObject = ResponseParser.parse(result, false);
				if (jsonObject != null) {
					String content = jsonObject.optString("content");
					if (StringUtils.isNotEmpty(content)) {
						AlertHelper.getInstance().show(this, content);
					}
					if (jsonObject.has("errno") && jsonObject.optInt("errno") == 0) {
						// Removal uses the tab that is current when the reply arrives, not the tab
						// the menu was opened on.
						removeSelectedUser();
					}
				}
			}
		} else if (requestCode == 8601) {
			// Reply to the sign-sound check. A non-zero errno shows a ButtonDialog built from the
			// "dialog" JSON and leaves the pending sound unplayed; a zero errno plays it. Parse
			// errors are only printed.
			String result = (String) response.get("result");
			try {
				if (!StringUtils.isEmpty(result)) {
					JSONObject jsonObject = JsonUtils.parse(result, false);
					if (jsonObject != null) {
						int errno = jsonObject.optInt("errno");
						if (errno != 0) {
							Gson gson = new Gson();
							DialogButton dialogButton = gson.fromJson(jsonObject.optString("dialog"), DialogButton.class);
							if (dialogButton != null) {
								ButtonDialog buttonDialog = new ButtonDialog();
								buttonDialog.setCallback(callback);
								// The dialog reports back through the same callback, with flag
								// 104.
								buttonDialog.show(this, 104, "", dialogButton);
							}
						} else {
							applySignsound(pendingSignsound, pendingPosition);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initHooks() {

	}

	@Override
	public void onTaskStarted(int requestCode, Map<String, Object> response) {

	}

	@Override
	public void onTaskProgress(int requestCode, Map<String, Object> response) {

	}

	@Override
	public void onTaskCancelled(int requestCode, Map<String, Object> response) {

	}

	/**
	 * Stops any playback as the activity closes; the header back button and the activity-result
	 * callback both reach this.
	 */
	@Override
	public void finish() {
		super.finish();
		resetRecorder();
	}

	/**
	 * Order matters: the tab header views must exist before initData, because setupViewPager calls
	 * updateTitleTabs, which writes to them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_like_list);

		// The listener is attached first, so track events from the recorder reach the handler as
		// messages 25 and 26.
		recorder.listener = recorderListener;
		initTitleTabs();
		initView();
		initHooks();
		initData();

		// SessionManager holds only one listener; onDestroy clears it, so no callback reaches a
		// destroyed activity.
		SessionManager.getInstance().setListener(new SessionManager.SessionListener() {

			@Override
			public void onCleared() {
				updateSessionState(false);
			}

			@Override
			public void onTriggered() {
				// A trigger while no network is available passes true to updateSessionState; a
				// trigger with the network up, or a clear, passes false.
				if (!NetworkUtils.getInstance().isAvailable()) {
					updateSessionState(true);
				} else {
					updateSessionState(false);
				}
			}
		});
		// Any activity result closes this screen.
		setActivityCallback(new ActivityCallback() {
			@Override
			public void onResult(ActivityResult result) {
				finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Initialize tab buttons for ViewPager
	 */
	private void initTitleTabs() {
		titleTab1 = (TextView) findViewById(R.id.title_tab1);
		titleTab2 = (TextView) findViewById(R.id.title_tab2);
		titleTab1Down = (TextView) findViewById(R.id.title_tab1_down);
		titleTab2Down = (TextView) findViewById(R.id.title_tab2_down);
		layoutTitleTab1 = (RelativeLayout) findViewById(R.id.layout_title_tab1);
		layoutTitleTab2 = (RelativeLayout) findViewById(R.id.layout_title_tab2);

		// Both tab headers go through onClick, which switches the pager.
		layoutTitleTab1.setOnClickListener(this);
		layoutTitleTab2.setOnClickListener(this);
	}

	private void initView() {
		leftButton = (Button) findViewById(R.id.leftButton);
		leftButton.setOnClickListener(this);
	}

	/**
	 * Wires the first page's pull-to-refresh list to tab 1's requests and binds adapter1 to
	 * likeList1.
	 */
	private void initList1(View view1) {
		pullListView1 = (PullToRefreshListView) view1.findViewById(R.id.plv_list);
		listView1 = pullListView1.getRefreshableView();
		pullListView1.setShowIndicator(false);
		// Pull down restarts from offset 0 and replaces the list; pull up sends the current
		// offset, so the reply is appended.
		pullListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offset1 = 0;
				requestLikeList(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestLikeList(1);
			}
		});
		// BOTH enables pull down and pull up, which drive first-page and next-page loads.
		pullListView1.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView1.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		adapter1 = new LikeAdapter(this, likeList1, callback);
		listView1.setAdapter(adapter1);
		listView1.setCacheColorHint(0);
		listView1.setFadingEdgeLength(0);
		listView1.setBackgroundColor(0);
		listView1.setDivider(null);
	}

	/**
	 * Same setup as initList1, for the second page, tab 2's requests, adapter2 and likeList2.
	 */
	private void initList2(View view2) {
		pullListView2 = (PullToRefreshListView) view2.findViewById(R.id.plv_list);
		listView2 = pullListView2.getRefreshableView();
		pullListView2.setShowIndicator(false);
		pullListView2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				offset2 = 0;
				requestLikeList(2);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestLikeList(2);
			}
		});
		pullListView2.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView2.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		adapter2 = new LikeAdapter(this, likeList2, callback);
		listView2.setAdapter(adapter2);
		listView2.setCacheColorHint(0);
		listView2.setFadingEdgeLength(0);
		listView2.setBackgroundColor(0);
		listView2.setDivider(null);
	}

	/**
	 * Tab 1 sends request 1001 and tab 2 sends 1002, each with its own offset and cursor as the
	 * two arguments; any other value sends nothing.
	 */
	private void requestLikeList(int tab) {
		if (tab == 1) {
			new RequestTask(this, 1001)
					.executeRequest(new String[]{String.valueOf(offset1), cursor1});
		} else if (tab == 2) {
			new RequestTask(this, 1002)
					.executeRequest(new String[]{String.valueOf(offset2), cursor2});
		}
	}

	/**
	 * The reply comes back to onTaskFinished as request 8601.
	 */
	private void checkSignsound(String userid) {
		new SignRequestTask(this, 8601).executeRequest(new String[]{userid});
	}

	/**
	 * Shows the current tab's empty layout with its two text lines and hides the other tab's; each
	 * view is null-checked because it may not be inflated yet.
	 */
	private void showEmptyHint() {
		if (tabIndex == 0) {
			if (emptyLayout1 != null) emptyLayout1.setVisibility(View.VISIBLE);
			if (emptyLayout2 != null) emptyLayout2.setVisibility(View.GONE);
			if (emptyTitle1 != null) emptyTitle1.setText("还没有遇到喜欢的人");
			if (emptySubtitle1 != null) emptySubtitle1.setText("快去右滑遇到你的缘分吧~");
		} else {
			if (emptyLayout1 != null) emptyLayout1.setVisibility(View.GONE);
			if (emptyLayout2 != null) emptyLayout2.setVisibility(View.VISIBLE);
			if (emptyTitle2 != null) emptyTitle2.setText("还没有人跟你心意相通");
			if (emptySubtitle2 != null) emptySubtitle2.setText("快去寻找你的有缘人吧~");
		}
	}

	/**
	 * The local target path is the audio directory plus the file name MediaManager derives from
	 * the URL. A source that does not start with "http" is not downloaded: message 2023 with that
	 * path is posted at once. Otherwise a DownloadTask is started with the handler.
	 */
	public void downloadSignsound(String url, Handler handler) {
		String fileName = MediaManager.getFileName(url);
		String savePath = AppConfig.audioDir + "/" + fileName;
		if (!url.startsWith("http")) {
			Message msg = Message.obtain();
			msg.what = 2023;
			msg.obj = savePath;
			handler.sendMessage(msg);
		} else {
			DownloadTask dt = new DownloadTask(url, handler);
			dt.setUrl(url);
			dt.setSavePath(savePath);
			dt.start();
		}
	}

	/**
	 * Inflates the same page layout twice and keeps each page's empty-hint views and list in
	 * separate fields, so the two tabs share no views.
	 */
	private void initData() {
		listViews = new ArrayList<>();

		// Create the first page
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View firstPage = inflater.inflate(R.layout.layout_like_list_view, null);
		emptyLayout1 = (LinearLayout) firstPage.findViewById(R.id.ll_no_data);
		emptyTitle1 = (TextView) firstPage.findViewById(R.id.tv_line1);
		emptySubtitle1 = (TextView) firstPage.findViewById(R.id.tv_line2);
		initList1(firstPage);
		listViews.add(firstPage);

		// Create the second page
		View secondPage = inflater.inflate(R.layout.layout_like_list_view, null);
		emptyLayout2 = (LinearLayout) secondPage.findViewById(R.id.ll_no_data);
		emptyTitle2 = (TextView) secondPage.findViewById(R.id.tv_line1);
		emptySubtitle2 = (TextView) secondPage.findViewById(R.id.tv_line2);
		initList2(secondPage);
		listViews.add(secondPage);

		setupViewPager();
	}

	/**
	 * Setup ViewPager with adapter and page change listener
	 */
	private void setupViewPager() {
		// VipViewPagerAdapter shows the two inflated pages, the first at position 0.
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new VipViewPagerAdapter(listViews);
		viewPager.setAdapter(pagerAdapter);

		// Page change listener for swipe and tap tab clicks
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe or a tab click switches the current tab, loads it if it was never
				// requested, and shows its list or its empty hint.
				tabIndex = position;
				updateTitleTabs(position);
				loadCurrentTabIfNeeded();
				updateEmptyState();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Show the current tab and load its data
		if (tabIndex >= 0) {
			// ViewPager does not report onPageSelected when the requested item is already current,
			// which holds at start-up with tabIndex 0, so the header and the first load are done
			// here.
			viewPager.setCurrentItem(tabIndex);
			updateTitleTabs(tabIndex);
			loadCurrentTabIfNeeded();
		}
	}

	/**
	 * Update tab button states and colors
	 */
	private void updateTitleTabs(int index) {
		// Index 1 highlights the second tab; any other value highlights the first. The highlight
		// is a text color plus a visible marker under the selected tab.
		if (1 == index) {
			// Tab 2 selected
			titleTab1.setTextColor(DrawableUtils.getColor(R.color.defaultcolor));
			titleTab2.setTextColor(DrawableUtils.getColor(R.color.skin_Default_Color));
			titleTab1Down.setVisibility(View.GONE);
			titleTab2Down.setVisibility(View.VISIBLE);
		} else {
			// Tab 1 selected
			titleTab1.setTextColor(DrawableUtils.getColor(R.color.skin_Default_Color));
			titleTab2.setTextColor(DrawableUtils.getColor(R.color.defaultcolor));
			titleTab1Down.setVisibility(View.VISIBLE);
			titleTab2Down.setVisibility(View.GONE);
		}
	}

	/**
	 * Load current tab data if not already requested
	 */
	private void loadCurrentTabIfNeeded() {
		// Only the tab being viewed is loaded, so the second tab sends no request until it is
		// first shown.
		if (tabIndex == 0 && !hasRequested1) {
			requestLikeList(1);
		} else if (tabIndex == 1 && !hasRequested2) {
			requestLikeList(2);
		}
	}

	/**
	 * Show the list or the empty hint of the current tab
	 */
	private void updateEmptyState() {
		// Both empty layouts are hidden first, so at most one shows afterwards. A tab with data
		// shows its own list and hides the other tab's list.
		if (emptyLayout1 != null) emptyLayout1.setVisibility(View.GONE);
		if (emptyLayout2 != null) emptyLayout2.setVisibility(View.GONE);

		if (tabIndex == 0) {
			if (noDataFlag1) {
				showEmptyHint();
			} else {
				if (pullListView1 != null) pullListView1.setVisibility(View.VISIBLE);
				if (pullListView2 != null) pullListView2.setVisibility(View.GONE);
			}
		} else {
			if (noDataFlag2) {
				showEmptyHint();
			} else {
				if (pullListView1 != null) pullListView1.setVisibility(View.GONE);
				if (pullListView2 != null) pullListView2.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Marks the row as playPosition in adapter1 even when there is no sound; the download, and
	 * then playback through message 2023, run only when a sound is given.
	 */
	private void applySignsound(String signsound, int position) {
		adapter1.playPosition = position;
		adapter1.notifyDataSetChanged();
		if (StringUtils.isNotEmpty(signsound)) {
			downloadSignsound(signsound, handler);
		}
		refreshSession();
	}

	/**
	 * Zero gives an empty label rather than a formatted epoch time.
	 */
	private String formatTime(long time) {
		if (0 == time) {
			return "";
		}
		return sdf.format(new Date(time));
	}

	private void updateLastRefreshTime(PullToRefreshListView pullToRefreshListView) {
		String label = formatTime(System.currentTimeMillis());
		pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	}

	/**
	 * Any running playback is stopped through message 25 before the click is handled, so switching
	 * tabs or leaving does not keep playing.
	 */
	@Override
	public void onClick(View v) {
		if (adapter1 != null && adapter1.isPlaying) {
			triggerRefresh();
			adapter1.isPlaying = false;
		}
		switch (v.getId()) {
			case R.id.layout_title_tab1:
				// setCurrentItem fires onPageSelected only when the page actually changes, and
				// that listener does the loading and the empty-state update.
				tabIndex = 0;
				updateTitleTabs(0);
				if (viewPager != null) {
					viewPager.setCurrentItem(tabIndex);
				}
				break;
			case R.id.layout_title_tab2:
				tabIndex = 1;
				updateTitleTabs(1);
				if (viewPager != null) {
					viewPager.setCurrentItem(tabIndex);
				}
				break;
			case R.id.leftButton:
				finish();
				break;
		}
	}

	/**
	 * Starts playback of a local file: the recorder is activated and given the track, then
	 * SessionManager and the activity session start.
	 */
	public void saveSignsound(String signsound) {
		recorder.setActive(true);
		recorder.startTrack(signsound);
		SessionManager.getInstance().start();
		startSession();
		refreshSession();
	}

	/**
	 * An empty sound does nothing. When the "check_signsound" preference is "1", the sound and
	 * position are kept for request 8601 and played only if the server allows it; any other value
	 * plays them at once.
	 */
	public void uploadSignsound(String signsound, int position, String userid) {
		if (!StringUtils.isEmpty(signsound)) {
			pendingSignsound = signsound;
			pendingPosition = position;
			String checkSignsound = PreferenceUtil.getString("check_signsound", "0");
			if (StringUtils.isNotEmpty(checkSignsound) && checkSignsound.equals("1")) {
				checkSignsound(userid);
			} else {
				applySignsound(signsound, position);
			}
		}
	}

	/**
	 * Only the current tab's list is touched. List.remove(Object) uses equals, so just the first
	 * matching entry goes.
	 */
	private void removeSelectedUser() {
		if (selectedUser != null) {
			if (tabIndex == 0) {
				if (likeList1 != null && likeList1.size() > 0) {
					if (likeList1.contains(selectedUser)) {
						likeList1.remove(selectedUser);
						adapter1.notifyDataSetChanged();
					}
				}
			} else if (tabIndex == 1) {
				if (likeList2 != null && likeList2.size() > 0) {
					if (likeList2.contains(selectedUser)) {
						likeList2.remove(selectedUser);
						adapter2.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Stops playback by posting message 25, so the stop runs on the handler's thread after any
	 * earlier messages.
	 */
	private void triggerRefresh() {
		Message msg = new Message();
		msg.what = 25;
		handler.sendMessage(msg);
	}

	/**
	 * Undoes saveSignsound: stops the track, deactivates the recorder and stops both sessions.
	 */
	public void resetRecorder() {
		recorder.stopTrack();
		recorder.setActive(false);
		SessionManager.getInstance().stop();
		stopSession();
	}


	/**
	 * Stops the session and drops this activity as the SessionManager listener before the base
	 * teardown.
	 */
	@Override
	public void onDestroy() {
		SessionManager.getInstance().stop();
		SessionManager.getInstance().setListener(null);
		stopSession();
		super.onDestroy();
	}

	/**
	 * The first tab offers a menu item with id 0 and the second one with id 1. The dialog carries
	 * the user as its data, and the menu callback reads the user back from it.
	 */
	private void showLikeMenu(UserBaseInfo userInfo, int currentTab) {
		if (userInfo == null) return;

		ArrayList<MenuItem> menuItems = new ArrayList<>(2);
		if (currentTab == 0) {
			menuItems.add(new MenuItem(0, "取消喜欢"));
		} else {
			menuItems.add(new MenuItem(1, "取消匹配"));
		}

		CustomizeDialogMenu dialog = new CustomizeDialogMenu(this);
		dialog.setTitle(userInfo.getNickname());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setItems(menuItems);
		dialog.setData(userInfo);
		dialog.setCallback(new CustomizeDialogMenu.MenuCallback() {
			@Override
			public void onMenuItemClick(int menuId, CustomizeDialogMenu menu, Object data, Object param) {
				// The chosen user becomes selectedUser before the request is sent, so the reply
				// can remove it. Id 0 sends request 1003 and id 1 sends 1004, with the user id and
				// an empty second argument.
				UserBaseInfo user = (UserBaseInfo) menu.getData();
				if (user != null) {
					selectedUser = user;
					if (menuId == 0) {
						// Cancel "like" for user
						new RequestTask(LikeListActivity.this, 1003)
								.executeRequest(new String[]{user.getUserid(), ""});
					} else if (menuId == 1) {
						// Cancel "match" for user
						new RequestTask(LikeListActivity.this, 1004)
								.executeRequest(new String[]{user.getUserid(), ""});
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Maps recorder track events to handler messages: -1 and 2 post message 25, which stops and
	 * resets playback, and 1 posts message 26, which marks it as playing. Other events and the
	 * timer callbacks are ignored.
	 */
	public AudioRecorder.RecorderListener recorderListener = new AudioRecorder.RecorderListener() {

		@Override
		public void TrackEventActivated(AudioRecorder.TrackInfo trackInfo, int event) {
			switch (event) {
				case -1:
				case 2:
					Message msg = new Message();
					msg.what = 25;
					msg.arg1 = event;
					if (handler != null) {
						handler.sendMessage(msg);
					}
					break;
				case 1:
					Message msg2 = new Message();
					msg2.what = 26;
					handler.sendMessage(msg2);
					break;
			}
		}

		@Override
		public void RecordTimerChange(AudioRecorder.RecordInfo arg0, long arg1, float arg2) {

		}

		@Override
		public void RecordEventActivated(AudioRecorder.RecordInfo arg0, boolean arg1) {

		}

		@Override
		public void TrackTimerChange(AudioRecorder.TrackInfo arg0, long arg1, float arg2) {

		}
	};

}
