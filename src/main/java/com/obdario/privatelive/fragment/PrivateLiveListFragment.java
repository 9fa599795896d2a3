/*
 * Shows a paged grid of private live rooms for one list name. The grid is filled first from a
 * cached copy of the last first page, then from a presenter that answers through onListSuccess or
 * onListFinished. Every reload goes through refreshIfStale: it skips while a request is running,
 * and otherwise reloads from offset 0 when forced or when the time since the stored request
 * exceeds the shared refresh interval. Reloads come from the fragment becoming visible,
 * pull-to-refresh, two broadcasts, event bus codes and, only inside MainLiveActivity, a repeating
 * timer. The loading flag and a per-list timestamp in preferences keep these triggers from
 * overlapping.
 */
package com.obdario.privatelive.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.SPHelper;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.CategoryUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.privatelive.presenter.PrivateLiveListView;
import com.obdario.privatelive.presenter.PrivateLivePresenter;
import com.obdario.privatelive.presenter.PrivateLivePresenterImpl;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.privatelive.activity.PrivateLiveListActivity;
import com.obdario.privatelive.adapter.PrivateLiveListAdapter;
import com.obdario.privatelive.model.PrivateLiveListBean;
import com.obdario.privatelive.model.result.PrivateLiveListResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Create-room data and the foreground checks only apply when the host is PrivateLiveListActivity
 * or MainLiveActivity; in any other host those steps are skipped.
 */
@EventBusEnabled
public class PrivateLiveListFragment extends BaseLazyFragment implements PrivateLiveListView {
	private RecyclerView recyclerView;
	private SmartRefreshLayout smartRefreshLayout;
	private PrivateLiveListAdapter adapter;
	/**
	 * Grid column count taken from the KEY_LIVE_COLNUM argument; an absent or zero value becomes 2
	 * in initAdapter.
	 */
	private int colNum = 0;
	private PrivateLivePresenter presenter;

	private String liveName;

	//是否是可见状态
	private boolean visible       = false;
	//是否在刷新中（网络请求）
	private boolean loading       = false;
	//是否已加载过
	private boolean firstLoad     = false;
	//优化刷新
	private boolean optimizeRefresh = true;


	/**
	 * Offset sent with each request. A reload resets it to 0, and a non-empty success sets it to
	 * the returned offset plus 20, so it goes 0, then 20, then 40 as more pages load.
	 */
	private int   page;
	private GsonParser jsonConverter;

	private FaceGifHelper emojiLoader;

	/**
	 * Preference key holding the time of the last request for this list name; it is written when a
	 * request starts, not when it succeeds.
	 */
	private String timestampKey;
	/**
	 * Only created when hosted in MainLiveActivity; startTimer cancels any previous timer first,
	 * so at most one runs.
	 */
	private Timer refreshTimer;
	private TimerTask refreshTask;

	/**
	 * Registered on the host activity in onCreateView and unregistered in onDestroy; both actions
	 * are ignored while the fragment is not visible.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			if (intent != null && getActivity() != null) {
				if (BroadcastActions.ACTION_LIVE_LIST_REFRESH.equals(intent.getAction())) {
					// 列表刷新广播
					if (!visible) {
						return;
					}
					String type = intent.getStringExtra("key_live_list_need_refresh");
					// An extra of "1" asks for a refresh only after the configured maximum
					// interval; any other value, including none, goes straight to the normal
					// staleness check.
					if (StringUtils2.isNotEmpty(type) && "1".equals(type)) {
						//超过最大刷新时间才刷新
						if (isMaxRefreshDue()) {
							refreshIfStale(false, "2");
						}
					} else {
						refreshIfStale(false, "2");
					}
				} else if (BroadcastActions.ACTION_APP_FOREGROUND.equals(intent.getAction())) {
					if (!visible) {
						return;
					}
					// For the foreground broadcast, the host page must itself be in front, no
					// request may be running, and the background interval must have passed.
					if (getActivity() instanceof PrivateLiveListActivity) {
						if (!((PrivateLiveListActivity) getActivity()).isVisible) {
							// 页面不在前台
							return;
						}
					}
					if (getActivity() instanceof MainLiveActivity) {
						if (!((MainLiveActivity) getActivity()).resumed) {
							// 页面不在前台
							return;
						}
					}
					if (loading || !isBackgroundRefreshDue()) {
						return;
					}
					// refreshIfStale adds its own interval test, so both intervals must have
					// passed before a reload happens.
					refreshIfStale(false, "2");
				}
			}
		}
	};

	/**
	 * Inflates the empty layout once and reuses it afterwards. Blank tips or a blank picture leave
	 * whatever the view already shows, so the blank call from onListFinished keeps earlier server
	 * text.
	 */
	private void showEmptyView(String noDataTips, String pic) {
		View emptyView;
		if (adapter.getEmptyViewCount() == 0) {
			emptyView = View.inflate(recyclerView.getContext(), 2131493860, null);
			adapter.setEmptyView(emptyView);
		} else {
			emptyView = adapter.getEmptyView();
		}
		if (emptyView != null) {
			RensaVioEmojiTextView textView = emptyView.findViewById(com.luck.picture.lib.R.id.tv_data_empty);
			//无数据提示
			if (StringUtils2.isNotEmpty(noDataTips)) {
				if (emojiLoader != null) {
					emojiLoader.setText(noDataTips, textView, CategoryUtils.getCategory(noDataTips), null, null,true);
				}
			}
			ImageView imageView = emptyView.findViewById(com.luck.picture.lib.R.id.iv_data_empty);
			//空数据图片
			if (StringUtils2.isNotEmpty(pic)) {
				ImageLoader.getInstance().loadImage(imageView.getContext(), pic, imageView, 0);
			}
		}
	}

	/**
	 * Reads the JSON saved by onListSuccess under the same key and renders it as offset 0, so the
	 * grid shows the last first page before any network answer.
	 */
	private void loadCachedList() {
		/**先加载缓存数据*/
		String data = AppCacheDao.getInstance().getValue("KEY_PRIVATE_LIVE_LIST_" + liveName);
		if (StringUtils2.isNotEmpty(data)) {
			renderResult(jsonConverter.fromJson(data, PrivateLiveListResult.class), 0);
		}
	}

	/**
	 * Sets loading before the call so overlapping triggers are rejected, and stores the request
	 * time used by every staleness check. It also restarts the timer so its period counts from
	 * this request.
	 */
	private void requestList(String refreshType) {
		if (presenter != null) {
			loading = true;
			presenter.loadList(liveName, page, refreshType);
			//刷新数据的时候，更新最后加载时间。
			PreferenceUtils.putLong(timestampKey, System.currentTimeMillis());
			startTimer();
		}
	}

	/**
	 * Needs recyclerView and smartRefreshLayout from initRefresh. It also sets liveName and
	 * jsonConverter, which loadCachedList uses right after.
	 */
	private void initAdapter() {
		jsonConverter = new GsonParser();
		// The instance is not kept here; presenter is only set through setPresenter, and
		// requestList does nothing while it is null.
		new PrivateLivePresenterImpl(this);
		if (getArguments() != null) {
			liveName = getArguments().getString("KEY_LIVE_NAME");
			colNum = getArguments().getInt("KEY_LIVE_COLNUM");
		}
		if (colNum == 0) {
			colNum = 2;
		}
		timestampKey = liveName + "_private_live_timestamp";
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), colNum);
		recyclerView.setLayoutManager(gridLayoutManager);
		adapter = new PrivateLiveListAdapter(new ArrayList<>());
		adapter.bindToRecyclerView(recyclerView);
		//列表item间距
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			// Each item gets 3.5dp on both sides, giving 7dp between neighbouring columns, plus
			// 7dp below.
			int marginH = DensityUtils.dpToPx(recyclerView.getContext(), 3.5f);
			int bottom = DensityUtils.dpToPxInt(recyclerView.getContext(), 7);
			@Override
			public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
				outRect.right = outRect.left = marginH;
				outRect.bottom = bottom;

			}
		});
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				PrivateLiveListBean bean = (PrivateLiveListBean) adapter.getData().get(position);
				// Items without a tag do nothing on click.
				if (bean != null && StringUtils2.isNotEmpty(bean.getTag())) {
					ConfigResponseParser.handleTag(bean.getTag(), getContext());
				}
			}
		});
		smartRefreshLayout.G(hasMoreData());
	}

	private void initEmojiLoader() {
		emojiLoader = new FaceGifHelper(getContext());
		emojiLoader.setAnimated(true);
		emojiLoader.setAutoScale(true);
		emojiLoader.setColorRes(2131099794);
	}

	private void initRefresh() {
		smartRefreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
		recyclerView = mRootView.findViewById(R.id.recyclerView);
		smartRefreshLayout.M(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
				// Load more keeps the offset left by the last success instead of resetting it.
				requestList("");
			}

			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				// With optimization on, a pull during a running request only ends the indicator.
				// With it off, refreshIfStale still does nothing while loading is true.
				if (optimizeRefresh) {
					if (!loading) {
						refreshIfStale(true, "3");
					} else {
						finishRefresh();
					}
				} else {
					refreshIfStale(true, "3");
				}
			}
		});
	}

	/**是否达到后台刷新时间*/
	private boolean isBackgroundRefreshDue() {
		// The config value is in seconds: "300" gives 300000 ms, so this turns true five minutes
		// after the last request. A parsed 0 disables the check.
		long lastRequestTime = PreferenceUtils.getLong(timestampKey, 0L);
		long maxRefreshTime = StringUtil2.parseLong(ApplicationBase.getAfterBean().getLive_background_refresh_time()) * 1000L;
		return maxRefreshTime != 0L && System.currentTimeMillis() - lastRequestTime >= maxRefreshTime;
	}

	/**是否最大刷新时间**/
	private boolean isMaxRefreshDue() {
		// Same rule as isBackgroundRefreshDue, but with the maximum time read from SPHelper.
		long lastRequestTime = PreferenceUtils.getLong(timestampKey, 0L);
		long maxRefreshTime = StringUtil2.parseLong(SPHelper.getInstance().getValue("privatelive_SP_PRIVATE_LIVE_REFRESH_MAX_TIME")) * 1000L;
		return maxRefreshTime != 0L && System.currentTimeMillis() - lastRequestTime >= maxRefreshTime;
	}

	/**
	 * Clears loading so later triggers can request again; both result callbacks pass through here.
	 */
	private void finishRefresh() {
		loading = false;
		smartRefreshLayout.x();
		smartRefreshLayout.s();
	}

	/** Reloads the list from its first page now, as the main tabs ask their current page to. */
	public void refreshData() {
		// Passes the force flag, but like every trigger it is still skipped while a request is
		// running.
		refreshIfStale(true, "2");
	}

	/**
	 * needRefresh forces a reload; otherwise one happens only when more than
	 * CommonUtils.getListRefreshInterval() has passed since the stored request time. A reload
	 * restarts from offset 0. requestSource goes to the presenter unchanged: "1" for first
	 * visibility, "3" for pull-to-refresh and "2" for the other triggers.
	 */
	private void refreshIfStale(boolean needRefresh, String requestSource) {
		if (!loading) {
			long gapTime = System.currentTimeMillis() - PreferenceUtils.getLong(timestampKey, 0L);
			if (needRefresh || (gapTime > CommonUtils.getListRefreshInterval())) {
				page = 0;
				requestList(requestSource);
			}
		}
	}

	@Override
	public void setPresenter(PrivateLivePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onListSuccess(PrivateLiveListResult result, int refreshType) {
		finishRefresh();
		// A null result or null data shows the empty view with no new text and changes nothing
		// else.
		if (result == null || result.getData() == null) {
			showEmptyView("", "");
			return;
		}
		renderResult(result, refreshType);
		// An empty page leaves the offset unchanged, so a further load more asks for the same
		// offset again.
		if (ListUtils.isNotEmpty(result.getData())) {
			this.page = refreshType + 20;
		}
		// Only the first page is cached, under the key that loadCachedList reads.
		if (refreshType == 0) {
			//第一页数据缓存
			AppCacheDao.getInstance().saveValue("KEY_PRIVATE_LIVE_LIST_" + liveName, jsonConverter.toJson(result));
		}
	}

	@Override
	public void onNetError(NetResult netResult) {
	}


	@Override
	public void onListFinished() {
		finishRefresh();
		showEmptyView("", "");
	}

	@Override
	public void onAudioPause() {
		// The timer runs while audio is paused; onAudioResume stops it.
		startTimer();
	}

	public void resetList() {
		// Does nothing while the fragment is hidden.
		if (visible) {
			recyclerView.smoothScrollToPosition(0);
			smartRefreshLayout.p();
		}
	}

	@Override
	public void onAudioResume() {
		stopTimer();
	}

	/**
	 * An offset of 0 replaces the list and refreshes the empty view text and picture; later
	 * offsets append. The create-room data goes to the host activity only for offset 0.
	 */
	private void renderResult(PrivateLiveListResult result, int refreshType) {
		if (result == null || result.getData() == null) {
			return;
		}
		PrivateLiveListResult.DataBean data = result.getData();
		// 第一页数据
		if (refreshType == 0) {
			adapter.setNewData(new ArrayList<>());
			showEmptyView(data.getEmpty_tips(), data.getEmpty_icon());
		}
		if (ListUtils.isEmpty(data.getList())) {
			smartRefreshLayout.G(false);
		} else {
			// hasMoreData returns true, so this branch runs for every non-empty page.
			if (hasMoreData()) {
				smartRefreshLayout.G(true);
			}
			adapter.addData(data.getList());
		}
		if (getActivity() instanceof PrivateLiveListActivity && refreshType == 0) {
			PrivateLiveListActivity liveListActivity = (PrivateLiveListActivity) getActivity();
			// 创建直播间
			liveListActivity.bindCreateRoom(data.getCreate_room());
			// 创建直播间弹窗
			liveListActivity.setCreatePop(data.getCreate_popup());
		}
		if (getActivity() instanceof MainLiveActivity && refreshType == 0) {
			MainLiveActivity liveListActivity = (MainLiveActivity) getActivity();
			// 创建直播间
			liveListActivity.setPrivateCreateRoom(data.getCreate_room());
			// 创建直播间弹窗
			liveListActivity.setPrivateCreatePopup(data.getCreate_popup());
		}
	}

	/**定时刷新计时器，默认间隔60秒*/
	private void startTimer() {
		// Runs only when hosted in MainLiveActivity. The period comes from a preference in
		// seconds: "30" fires first after 30000 ms and then every 30000 ms, and 0 falls back to 60
		// seconds.
		if (getContext() instanceof MainLiveActivity) {
			stopTimer();
			refreshTimer = new Timer();
			refreshTask = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the Timer's own thread and checks visibility and loading
					// before asking for a reload.
					if (visible && !loading) {
						refreshIfStale(false, "2");
					}
				}
			};
			long stayInterval = StringUtil2.parseLong(SPHelper.getInstance().getString("privatelive_SP_AUDIO_ROOM_FIXED_REFRESH_TIME", ""));
			if (stayInterval == 0) {
				stayInterval = 60;
			}
			refreshTimer.schedule(refreshTask, stayInterval*1000, stayInterval*1000);
		}
	}

	/**
	 * Cancels and nulls both the timer and the task, so calling it when nothing runs has no
	 * effect.
	 */
	private void stopTimer() {
		if (refreshTimer != null) {
			try {
				refreshTimer.cancel();
			} catch (Exception ignored) {
			}
			refreshTimer = null;
		}
		if (refreshTask != null) {
			try {
				refreshTask.cancel();
			} catch (Exception ignored) {
			}
			refreshTask = null;
		}
	}

	private boolean hasMoreData() {
		return true;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A later onCreateView reuses the view built earlier. It is first detached from its old
		// parent, because a view can have only one parent.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		} else {
			// Order matters here: the refresh and recycler views come before the adapter, and the
			// adapter, converter and emoji helper before the cached list is rendered. The receiver
			// is registered once per built root view.
			mRootView = inflater.inflate(2131493994, container, false);
			initEmojiLoader();
			initRefresh();
			initAdapter();
			loadCachedList();
			registerReceiver5();
			//是否优化刷新，默认是开启
			if ("1".equals(SPHelper.getInstance().getString("common_KEY_OPTIMIZE_MAIN_LIVE_REFRESH", "1"))) {
				optimizeRefresh = true;
			} else {
				optimizeRefresh = false;
			}
		}
		return mRootView;
	}

	/**注册广播*/
	private void registerReceiver5() {
		IntentFilter intentFilter = new IntentFilter();
		//列表刷新广播
		intentFilter.addAction(BroadcastActions.ACTION_LIVE_LIST_REFRESH);
		intentFilter.addAction(BroadcastActions.ACTION_APP_FOREGROUND);

		if (getActivity() != null){
			getActivity().registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// receiver is nulled after unregistering so a repeated call does not unregister it again.
		if (receiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onLazyLoadInvisible() {
		// Hiding stops the timer; becoming visible starts it again.
		visible = false;
		stopTimer();
	}

	@Override
	public void onLazyLoadVisible() {
		visible = true;
		// The first visibility forces a load with source "1"; later ones reload only when stale.
		if (!firstLoad) {
			refreshIfStale(true, "1");
		} else {
			refreshIfStale(false, "2");
		}
		firstLoad = true;
		startTimer();
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventMessage<Object> event) {
		switch (event.getCode()) {
			case "privatelive_EVENT_CODE_001":
				//只在可见且未在加载时刷新
				if (visible && !loading) {
					refreshIfStale(false, "2");
				}
				break;
			case "privatelive_EVENT_CODE_004":
				// Removes only the first item whose room id equals the event string; a null id is
				// compared as an empty string.
				if (event.getData() instanceof String) {
					String roomId = (String) event.getData();
					if (ListUtils.isNotEmpty(adapter.getData())) {
						for (int i = 0; i < adapter.getData().size(); i++) {
							PrivateLiveListBean bean = adapter.getData().get(i);
							if (StringUtils2.nullToEmpty(roomId).equals(bean.getRoomid())) {
								adapter.remove(i);
								break;
							}
						}
					}
				}
			default:
				break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears loading so refresh triggers are not left blocked after the fragment stops, even
		// if no result callback arrived.
		loading = false;
	}
}
