/*
 * Shows one tab of live-stream entries in a grid and keeps it fresh from cache, network, timers
 * and broadcasts. On first view creation it restores the cached list and ad from preferences, then
 * LiveRequestTask results come back through onDataLoaded by task id: 101 for list pages, 103 for
 * the follow list and 1000 for config. The loading flag, loadOffset and the per-tab timestamp key
 * liveName + "_live_list_timestamp" are shared by every refresh path: pull gestures, RxEventBus
 * messages, broadcasts, the one-minute timer and visibility changes. After list responses it
 * gathers air-drop and red-packet flags from the rows and sends them out in a broadcast.
 */
package com.obdario.find.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyViewHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.view.CustomWebView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.find.adapter.LiveGridAdapter;
import com.obdario.find.entity.AdLiveBean;
import com.obdario.find.entity.LiveListBean;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.find.view.BannerView;
import com.obdario.find.view.LiveListFocusView;
import com.obdario.live.cache.LiveListHolder;
import com.obdario.live.task.WeakRequestTask;
import com.obdario.listing.task.AdRequestTask;
import com.obdario.listing.task.LiveRequestTask;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.LiveConfig;
import com.obdario.mainlive.activity.MainLiveActivity;
import com.obdario.nearby.entity.AdInfo;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the DataCallback for the LiveRequestTask and WeakRequestTask results, the
 * AscTaskCallback for the ad task, and the click listener for the reload tip text.
 */
@EventBusEnabled
public class LiveListFragment extends BaseLiveListFragment implements DataCallback, View.OnClickListener, AscTaskCallback {

    /**
     * The adapter gets this same list object, so clearing or adding here followed by
     * notifyDataSetChanged is how the grid content changes; it must not be replaced by a new list.
     */
    List<LiveListEntity> liveEntities = new ArrayList();
    /**
     * Holds the banner ads last shown, and is cleared on every path that hides the banner.
     */
    List<AdInfo> adInfos = new ArrayList();
    public static BeautyConfig beautyConfig;
    /**
     * Start index sent with each list request; reset to 0 for a first page and advanced by
     * pageSize after each non-empty page, e.g. 0, then 20, then 40.
     */
    private int loadOffset = 0;
    /** 0 for the home live list, 1 for a tag (city) list. */
    private int mCityID = 0;
    private String tabTitle = "";
    /**
     * Number of entries asked for per request and also the step added to loadOffset.
     */
    private int pageSize = 20;
    /**
     * Guards against overlapping list requests: set before a request, cleared by finishRefresh,
     * onStop and the missing-permission path, and checked by every refresh trigger.
     */
    private boolean loading;
    private RecyclerView recyclerView3;
    private LiveGridAdapter gridAdapter;
    private BannerView bannerView;
    /**
     * Static, so one web view is shared by all instances of this fragment and outlives any single
     * one; showTvWebView moves it under the current adapter.
     */
    private static CustomWebView liveWebView;
    /**
     * Keeps a second AdRequestTask from starting while one is pending; doAfterAscTask clears it.
     */
    private boolean adRequested = false;
    private GsonParser jsonParser = new GsonParser();
    private boolean defaultBackground = true;
    /**
     * Read from preferences in onCreateView with default "1"; when true, a refresh gesture that
     * arrives while loading only ends the refresh UI.
     */
    private boolean optimizeRefresh = true;
    /**
     * Set from the show_airdrop field of each list response; any value other than "0" turns it on,
     * and the partial-refresh broadcast path checks it.
     */
    private boolean showAirdrop = false;
    /**
     * Together with hasRedPacket, collected from the follow list and OR-ed into the follow tab's
     * air-drop broadcast.
     */
    private boolean hasAirDrop = false;
    private boolean hasRedPacket = false;
    View rootView;
    private LiveListFocusView focusView;
    /**
     * Latest parsed follow list, re-applied to the focus header when the recommend page arrives.
     */
    private List<LiveListEntity> focusList;
    private LinearLayout permissionLayout;
    private Observable<EventMsg> eventObservable;
    private Integer pageIndex = 1;

    /**
     * The timer and its task are created together in startAutoRefreshTimer and cancelled together
     * in stopAutoRefreshTimer.
     */
    private Timer refreshTimer;
    private TimerTask refreshTask;

    public LiveListFragment() {
        // Called only for its effect on the SharePreferenceHelp singleton; the returned instance
        // is not kept.
        SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    /**
     * Sends the air-drop and red-packet state as a broadcast through the application context, but
     * only for lists whose mCityID is not 0; the home list (0) returns before building the intent.
     */
    private void sendAirDropBroadcast(boolean show_air_drop, boolean show_red_pack,
                                      String red_packet_tag, String airdrop_tag) {
        if (mCityID == 0) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.liveAirDropChanged);
        intent.putExtra("show_air_drop", show_air_drop);
        intent.putExtra("show_red_pack", show_red_pack);
        intent.putExtra("red_packet_tag", red_packet_tag);
        intent.putExtra("airdrop_tag", airdrop_tag);
        ApplicationBase.instance.sendBroadcast(intent);
    }

    /**
     * 保存直播列表配置信息，各个tab不同
     */
    private void saveLiveListConfig(String resultStr) {
        // The show-ad flag is stored per user and per tab, e.g. user 42 on tab "hot" uses key
        // common_KEY_LIVE_LIST_SHOW_AD_42hot, and it is written only when it differs from the
        // stored value.
        LiveListBean listBean = jsonParser.fromJson(resultStr, LiveListBean.class);
        if (listBean != null) {
            String showAdStr = listBean.getShow_ad();
            if (!PreferenceManager2.getInstance().getString("common_KEY_LIVE_LIST_SHOW_AD_"
                    + AppSession.getInstance().getUserId() + liveName, "").equals(showAdStr)) {
                PreferenceManager2.getInstance().putString("common_KEY_LIVE_LIST_SHOW_AD_"
                        + AppSession.getInstance().getUserId() + liveName, showAdStr);
            }
            // Copies live_model into the app-wide after-bean only when it is non-empty, so a
            // response without the field keeps the earlier value.
            if (StringUtils2.isNotEmpty(listBean.getLive_model())) {
                ApplicationBase.getAfterBean().setLive_model(listBean.getLive_model());
            }
        }
    }

    /**
     * Replays the last ad response stored under "live_ad_" + liveName so the banner can appear
     * before any network reply, then applies the per-user show-ad flag, which overrides the cached
     * ad.
     */
    private void loadCachedAd() {
        String adStr = PreferenceUtils.getString("live_ad_" + liveName, "");
        if (!TextUtils.isEmpty(adStr)) {
            AdLiveBean adBean = jsonParser.fromJson(adStr, AdLiveBean.class);
            if (adBean != null) {
                showAd(adBean);
            }
        }

        //直播列表是否展示广告
        if ("0".equals(PreferenceManager2.getInstance().getString("common_KEY_LIVE_LIST_SHOW_AD_" + AppSession.getInstance().getUserId() + liveName, "1"))) {
            adInfos.clear();
            bannerView.pauseBanner();
            hideBanner();
            // The header's top margin is set back to 0 so it is not pushed down by space for a
            // hidden banner.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            param.topMargin = 0;
            headerLayout.setLayoutParams(param);

            if (liveWebView != null) {
                liveWebView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the grid from the last saved response for this tab before any request finishes; the
     * follow tab fills its grid from the recommend cache and its focus header from the follow
     * cache.
     */
    private void loadCachedLiveList() {
        String resultStr;
        resultStr = PreferenceUtils.getString("liveListInfo_" + liveName, "");
        if ("follow".equals(liveName)) {
            resultStr = PreferenceUtils.getString("liveListInfo_recommend", "");
            String focusStr = PreferenceUtils.getString("liveListInfo_follow", "");
            if (!StringUtil2.isEmpty(focusStr)) {
                ArrayList<LiveListEntity> list = new ResponseParser().parseLiveListEntities(focusStr);
                if (focusView != null)
                    focusView.setFocusData(list);
            }
        }
        if (!StringUtil2.isEmpty(resultStr)) {
            List list = new ResponseParser().parseLiveListEntities(resultStr);   //解析数据
            if (CollectionUtils.isNotEmpty(list)) {
                // The header holds the empty-list tip, so it is hidden once cached rows exist.
                headerLayout.setVisibility(View.GONE);
                liveEntities.clear();
                //先标记列表的类型
                for (LiveListEntity entity : (List<LiveListEntity>) list) {
                    // Rows are tagged 0 in a two-column grid and 1 otherwise; onDataLoaded tags
                    // new pages the same way.
                    if (colNum == 2) {
                        entity.setList_type(0);
                    } else {
                        entity.setList_type(1);
                    }
                }
                liveEntities.addAll(list);
                notifyListChanged();
                loadingView.hideLoading();
            }

            // The recycler is shown whenever a cached string exists, even if it parsed to no rows.
            recyclerView3.setVisibility(View.VISIBLE);
            // The config parsed from the cached response replaces the global liveConfig; when it
            // is non-null, pk_position and the serialized config are saved, the latter under a
            // per-user key.
            LiveConfig tmp = liveListParser.parseLiveConfig(resultStr);
            ApplicationBase.liveConfig = tmp;
            if (ApplicationBase.liveConfig != null) {
                PreferenceUtils.putInt("pk_position", ApplicationBase.liveConfig.getPk_position());
                PreferenceManager2.getInstance().saveString("live_KEY_LIVE_CONFIG"
                        + AppSession.getInstance().getUserId(), new GsonParser().toJson(ApplicationBase.liveConfig));
            }
        }
        // Runs whether or not a cache existed, so a tab that needs location shows its permission
        // prompt right at startup.
        checkLocationPermission();
    }

    /**
     * Shows or hides the banner and the TV web view from an ad response. errno 0 with data shows
     * or hides each part by content, a non-zero errno hides both, and errno 0 with null data
     * leaves the views unchanged.
     */
    private void showAd(AdLiveBean adBean) {
        if (adBean.getErrno() == 0) {   //正确获取到广告信息
            if (adBean.getData() != null) {
                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
                if (adBean.getData().getAd_info() != null && adBean.getData().getAd_info().size() > 0) {
                    //有图片广告
                    showBanner();
                    adInfos.clear();
                    adInfos.addAll(adBean.getData().getAd_info());
                    if (getActivity() != null) {
                        bannerView.setData(adBean.getData().getAd_info());
                        // The header is pushed 100 dp down below the banner; without an attached
                        // activity the margin keeps its earlier value.
                        param.topMargin = DeviceUiUtils.dp2px(getActivity(), 100.0F);
                    }
                } else {
                    adInfos.clear();
                    bannerView.pauseBanner();
                    hideBanner();
                    param.topMargin = 0;
                }
                headerLayout.setLayoutParams(param);
                if (adBean.getData().getTv_info() != null) {
                    // An empty aid hides the web view, any other value shows it and loads
                    // tv_info's url.
                    if (StringUtil2.isEmpty(adBean.getData().getTv_info().getAid())) {
                        if (liveWebView != null) {
                            liveWebView.setVisibility(View.GONE);
                        }
                    } else {
                        showTvWebView();
                        liveWebView.loadUrl(adBean.getData().getTv_info().getUrl());
                    }
                }
            }
        } else {
            adInfos.clear();
            bannerView.pauseBanner();
            hideBanner();
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
            param.topMargin = 0;
            headerLayout.setLayoutParams(param);

            if (liveWebView != null) {
                liveWebView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // A colNum of 0 falls back to a two-column grid.
        recyclerView3 = getRecyclerView();
        int spanSize = 2;
        if (colNum != 0) {
            spanSize = colNum;
        }
        // Each of the three tab names logs its own analytics event; other names log nothing.
        switch (liveName) {
            case "new":
                AnalyticsEvents.onEvent(83);
                break;
            case "follow":
                AnalyticsEvents.onEvent(81);
                break;
            case "hot":
                AnalyticsEvents.onEvent(82);
                break;
        }


        // Of the two callbacks, Z1 asks for a page with isLoadMore true when idle, and l7 runs a
        // first-page refresh and then the ad request.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void Z1(@NonNull RefreshLayout refreshLayout) {
                if (!loading) {
                    loading = true;
                    AppLogs.e("Ryan", "onPullUpToRefresh");
                    requestLiveList(true);
                }
            }

            @Override
            public void l7(@NonNull RefreshLayout refreshLayout) {
                // With optimizeRefresh on, a gesture during loading calls finishRefresh to end the
                // refresh UI; with it off, refreshList still does nothing while loading but
                // nothing ends the refresh UI.
                if (optimizeRefresh) {
                    if (!loading) {
                        refreshList();
                    } else {
                        finishRefresh();
                    }
                } else {
                    refreshList();
                }
                loadAdIfNeeded();
            }
        });


        // The adapter receives liveEntities itself, so later list edits reach it by reference.
        gridAdapter = new LiveGridAdapter(liveEntities);
        gridAdapter.setDisplayMode(mCityID);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanSize);
        recyclerView3.setLayoutManager(gridLayoutManager);
        recyclerView3.setAdapter(gridAdapter);
        // Copied into a final local for the lambda. Rows with item type 2 take the full width (2
        // of 2 spans in a two-column grid) and all others take one span.
        int fullSpanSize = spanSize;
        gridAdapter.setSpanSizeLookup((gridLayoutManager1, position) -> {
            LiveListEntity tmp = liveEntities.get(position);
            if (tmp != null && tmp.getItemType() == 2) {
                return fullSpanSize;
            } else {
                return 1;
            }
        });
        // An earlier banner header is detached before a fresh BannerView is created; the new one
        // is added hidden and showAd reveals it when there are ads.
        gridAdapter.removeHeaderView(bannerView);
        bannerView = new BannerView(getActivity());
        hideBanner();
        gridAdapter.addHeaderView(bannerView);

        // The follow tab adds two more headers after the banner, in this order: the focus view,
        // then a static follow header.
        if ("follow".equals(liveName)) {
            focusView = new LiveListFocusView(mContext);
            focusView.setNumColumns(colNum);
            focusView.setIsfirstpage(mCityID);
            gridAdapter.addHeaderView(focusView);

            View followHeader = View.inflate(getActivity(), R.layout.live_list_header_follow, null);
            // Uses the same colour rule as the root view in onCreateView: the find background only
            // for the home list with defaultBackground on, white otherwise.
            if (defaultBackground && mCityID == 0) {
                followHeader.setBackgroundColor(getResources().getColor(R.color.findbackground));
            } else {
                followHeader.setBackgroundColor(getResources().getColor(R.color.white));
            }

            gridAdapter.addHeaderView(followHeader);
        }
        EmptyViewHelper.getInstance().setupEmptyView(emptyView);
    }

    /**
     * Compares the time since the last request stamp with the server's background interval in
     * seconds, e.g. "300" becomes 300000 ms, so a request 6 minutes ago is due; a limit of 0 never
     * makes it due.
     */
    private boolean isBackgroundRefreshDue() {
        long lastTime = PreferenceUtils.getLong(liveName + "_live_list_timestamp", 0L);
        long diffTime = System.currentTimeMillis() - lastTime;

        long timeLimit = StringUtil2.parseLong(ApplicationBase.getAfterBean().getLive_background_refresh_time());
        timeLimit = timeLimit * 1000;
        return timeLimit != 0 && diffTime >= timeLimit;
    }

    /**
     * Same check as isBackgroundRefreshDue, but the interval comes from the stored
     * live_KEY_LIVE_BACK_LIST_REFRESH_TIME preference.
     */
    private boolean isBackRefreshDue() {
        long lastTime = PreferenceUtils.getLong(liveName + "_live_list_timestamp", 0L);
        long diffTime = System.currentTimeMillis() - lastTime;

        long timeLimit = StringUtil2.parseLong(PreferenceManager2.getInstance().getValue("live_KEY_LIVE_BACK_LIST_REFRESH_TIME"));
        timeLimit = timeLimit * 1000;
        return timeLimit != 0 && diffTime >= timeLimit;
    }

    /**
     * Makes the recycler visible before notifying, and skips the notify when the adapter has not
     * been built yet.
     */
    private void notifyListChanged() {
        setListVisibility(liveName, View.VISIBLE);
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Clears loading so the next gesture, timer tick or broadcast can start a request; it runs
     * after every task 101 response and when a gesture arrives while busy.
     */
    private void finishRefresh() {
        loading = false;
        refreshLayout.x();
        refreshLayout.s();
    }

    /**
     * Rebuilds hasAirDrop and hasRedPacket from the whole follow list (offset 0, up to 10000
     * entries) and then chains refreshAirDropStatus, so that broadcast sees fresh flags; the flags
     * are reset first so a stale true cannot survive.
     */
    private void loadFollowFocus() {
        hasAirDrop = false;
        hasRedPacket = false;
        LiveRequestTask liveFollowRequestTask = new LiveRequestTask(new DataCallback() {
            @Override
            public void onDataLoaded(int taskId, Map<String, Object> resultMap) {
                // Results that arrive after the fragment's context is gone are dropped.
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                if (focusView != null && resultMap != null) {
                    String resultStr = (String) resultMap.get("resultStr");
                    focusList = liveListParser.parseLiveListEntities(resultStr);   //解析数据
                    if ("follow".equals(liveName)) {
                        if (focusView != null)
                            focusView.setFocusData(focusList);
                    }
                    if (ListUtils.isNotEmpty(focusList)) {
                        for (int i = 0; i < focusList.size(); i++) {
                            LiveListEntity item = focusList.get(i);
                            if ("1".equals(item.getShow_air_drop())) {
                                hasAirDrop = true;
                            }

                            if ("1".equals(item.getShow_red_pack())) {
                                hasRedPacket = true;
                            }
                        }
                    }
                }
                refreshAirDropStatus();
            }
        }, 103, mCityID == 1 ? "tag" : "home");
        liveFollowRequestTask.execute("follow", "0", "10000");
    }

    /**
     * Fetches the first page again and copies air-drop and red-packet fields onto grid rows with
     * the same roomid, without replacing rows. Response rooms not in the grid are ignored, and
     * each grid row takes only its first match.
     */
    private void refreshAirDropStatus() {
        LiveRequestTask liveRequestTask = new LiveRequestTask(new DataCallback() {
            @Override
            public void onDataLoaded(int taskId, Map<String, Object> resultMap) {
                if (DeviceHelper.isContextInvalid(getContext())) {
                    return;
                }
                String resultStr = (String) resultMap.get("resultStr");

                if (!StringUtil2.isEmpty(resultStr)) {
                    List list = liveListParser.parseLiveListEntities(resultStr);
                    // An empty parsed page ends here, so no broadcast is sent.
                    if (ListUtils.isEmpty(list)) {
                        return;
                    }
                    boolean air_drop = false;
                    boolean redpacket = false;
                    if (gridAdapter != null && ListUtils.isNotEmpty(gridAdapter.getData())) {
                        for (int i = 0; i < gridAdapter.getData().size(); i++) {
                            LiveListEntity item = gridAdapter.getData().get(i);
                            for (int j = 0; j < list.size(); j++) {
                                LiveListEntity next = (LiveListEntity) list.get(j);
                                // nullToEmpty makes a grid row with a null roomid compare as an
                                // empty string instead of throwing.
                                if (StringUtils2.nullToEmpty(item.getRoomid()).equals(next.getRoomid())) {
                                    item.setShow_air_drop(next.getShow_air_drop());
                                    item.setAirdrop_icon(next.getAirdrop_icon());
                                    item.setShow_red_pack(next.getShow_red_pack());
                                    if ("1".equals(next.getShow_air_drop())) {
                                        air_drop = true;
                                    }

                                    if ("1".equals(next.getShow_red_pack())) {
                                        redpacket = true;
                                    }
                                    break;
                                }
                            }
                        }

                        gridAdapter.notifyDataSetChanged();
                    }

                    String strData = resultStr;
                    String red_packet_tag = "";
                    String airdrop_tag = "";
                    try {
                        JSONObject object = null;
                        object = new JSONObject(strData);
                        red_packet_tag = object.optString("red_packet_tag");
                        airdrop_tag = object.optString("airdrop_tag");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On the follow tab, flags from the follow list also count, so a red packet in
                    // a followed room turns the broadcast on even if the grid rows have none.
                    if ("follow".equals(liveName)) {
                        if (hasRedPacket) {
                            redpacket = true;
                        }
                        if (hasAirDrop) {
                            air_drop = true;
                        }
                    }
                    sendAirDropBroadcast(air_drop, redpacket, red_packet_tag, airdrop_tag);
                }
            }
        }, 101, mCityID == 1 ? "tag" : "home", "1", mergeType);
        // Always requests offset 0 with pageSize entries, whatever loadOffset the grid has
        // reached.
        liveRequestTask.execute(liveName, "0", pageSize + "");
    }

    private ResponseParser liveListParser = new ResponseParser();


    /**
     * Listens on the RxEventBus key made from this class name; onDestroy unregisters with the same
     * key and observable. A type-1000 message scrolls to top and triggers the refresh layout, but
     * only when visible and idle.
     */
    private void subscribeRefreshEvent() {
        eventObservable = RxEventBus.getInstance().register(LiveListFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg msg) {
                if (msg.getType() == 1000) {
                    Logger.debugTagged("LiveListFragment", "刷新通知");
                    if (!loading && visible) {
                        Logger.debugTagged("LiveListFragment", "刷新");
                        getRecyclerView().smoothScrollToPosition(0);
                        refreshLayout.p();
                    } else {
                        Logger.debugTagged("LiveListFragment", "不刷新");
                    }
                }
            }
        });
    }

    private void refreshFirstPage() {
        // false gives an empty page argument in requestLiveList.
        requestLiveList(false);
    }

    /**
     * 通知服务器获取直播列表
     */
    private void requestLiveList(boolean isLoadMore) {
        // The timestamp is stamped when the request starts, not when it returns, so expiry checks
        // count from the request.
        long time = System.currentTimeMillis();
        PreferenceUtils.putLong(liveName + "_live_list_timestamp", time);
        Logger.log("LiveListFragment", "直播刷新", "更新一次时间:" + time);
        // Non-follow tabs send one task 101 for loadOffset and pageSize, e.g. "40" and "20" on the
        // third page, and restart the auto-refresh timer.
        if (!StringUtil2.isBlank(liveName) && !"follow".equals(liveName)) {
            // Load-more requests pass page "1", first-page requests pass an empty string.
            String page = isLoadMore ? "1" : "";
            LiveRequestTask liveRequestTask = new LiveRequestTask(this, 101, mCityID == 1 ? "tag" : "home", page, mergeType);
            liveRequestTask.execute(liveName, loadOffset + "", pageSize + "");
            startAutoRefreshTimer();
        }
        // The follow tab at offset 0 first fetches the follow list (task 103), whose handler then
        // requests the recommend page; later pages go straight to recommend as task 101.
        if ("follow".equals(liveName)) {
            if (loadOffset == 0) {
                LiveRequestTask liveFollowRequestTask = new LiveRequestTask(this, 103, mCityID == 1 ? "tag" : "home");
                liveFollowRequestTask.execute("follow", "0", "10000");
            } else {
                LiveRequestTask liveRecommendRequestTask = new LiveRequestTask(this, 101, mCityID == 1 ? "tag" : "home");
                liveRecommendRequestTask.execute("recommend", loadOffset + "", pageSize + "");
            }
        }

    }


    /**
     * 判断上次刷新是否超过限定时间，如果是，则刷新
     */
    private void refreshIfExpired() {
        // Refreshes only when more time than CommonUtils.getLiveRefreshInterval() has passed since
        // the last stamp; callers check loading first because this sets it without checking.
        long lastTime = PreferenceUtils.getLong(liveName + "_live_list_timestamp", 0L);
        long diffTime = System.currentTimeMillis() - lastTime;
        long timeLimit = CommonUtils.getLiveRefreshInterval();
        if (diffTime > timeLimit) {
            loadOffset = 0;
            loading = true;
            refreshFirstPage();
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        Logger.errorTagged("LiveListFragment", "刷新数据");

        // An empty tab name falls back to the last visible tab's name saved in onLazyLoadVisible.
        if (StringUtil2.isEmpty(liveName)) {
            liveName = PreferenceUtils.getString("LIVE_SHOW_TAB_NAME", liveName);
        }
        if (!loading) {
            refreshIfExpired();
        }
    }

    private void loadAdIfNeeded() {
        //如果设置不显示广告 则请求的时候不显示广告
        if ("0".equals(PreferenceManager2.getInstance().getString("common_KEY_LIVE_LIST_SHOW_AD_" + AppSession.getInstance().getUserId() + liveName, "1"))) {
            return;
        }

        if (!adRequested) {
            // The result comes back through doAfterAscTask, which clears adRequested.
            AdRequestTask adUserInfoTask = new AdRequestTask(this, mCityID);
            adUserInfoTask.execute(liveName);
            adRequested = true;
        }
    }

    /**
     * Set by the lazy-load visibility callbacks; the timer, the bus message, the broadcasts and
     * the tip click act only while it is true.
     */
    private boolean visible = false;

    private void showTvWebView() {
        if (liveWebView == null) {
            // Built with the application context so the shared static view does not hold on to one
            // activity.
            liveWebView = new CustomWebView(ApplicationBase.instance);
        }
        //先从原父布局移除，再添加为头部
        if (liveWebView.getParent() != null) {
            ((ViewGroup) liveWebView.getParent()).removeView(liveWebView);
        }
        gridAdapter.addHeaderView(liveWebView);
        liveWebView.setVisibility(View.VISIBLE);
    }

    private void setListVisibility(String name, int visibility) {
        getRecyclerView().setVisibility(visibility);
    }

    /**
     * The empty view and the refresh layout are shown one at a time; each is null-checked because
     * this can run before they exist.
     */
    private void setEmptyVisibility(boolean isShow) {
        if (isShow) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The auto-refresh timer runs while audio is paused and is stopped when audio resumes.
     */
    @Override
    public void onAudioPause() {
        startAutoRefreshTimer();
    }

    @Override
    public void onAudioResume() {
        stopAutoRefreshTimer();
    }

    private void startAutoRefreshTimer() {
        // Only MainLiveActivity hosts get a timer, and any running one is stopped first so at most
        // one exists. The first run comes after 60 s, then one every 60 s; each run, on the
        // Timer's own thread, refreshes only when visible, idle and expired.
        if (getContext() instanceof MainLiveActivity) {
            stopAutoRefreshTimer();
            refreshTimer = new Timer();
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (visible) {
                        if (StringUtil2.isEmpty(liveName)) {
                            liveName = PreferenceUtils.getString("LIVE_SHOW_TAB_NAME", liveName);
                        }
                        if (!loading) {
                            refreshIfExpired();
                        }
                    }
                }
            };
            // 延时一分钟，之后每分钟执行一次
            refreshTimer.schedule(refreshTask, 60 * 1000, 1 * 60 * 1000);
        }
    }

    private void stopAutoRefreshTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so both fields are nulled and the
        // next start builds new objects; exceptions from cancel are ignored.
        if (refreshTimer != null) {
            try {
                refreshTimer.cancel();
            } catch (Exception e1) {
            }
            refreshTimer = null;
        }
        if (refreshTask != null) {
            try {
                refreshTask.cancel();
            } catch (Exception e1) {
            }
            refreshTask = null;
        }
    }

    /**
     * Does nothing while the tab is hidden.
     */
    public void scrollToTop() {
        if (visible) {
            getRecyclerView().smoothScrollToPosition(0);
            refreshLayout.p();
        }
    }

    @Override
    public void onDataLoaded(int taskId, Map<String, Object> resultMap) {
        AppLogs.e("Ryan_", "data");
        // Responses that arrive after the fragment leaves its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        // Task 101 carries a list page; an empty result string skips all parsing but still reaches
        // finishRefresh below.
        if (taskId == 101) {
            String resultStr = (String) resultMap.get("resultStr");
            loadingView.hideLoading();
            recyclerView3.setVisibility(View.VISIBLE);
            if (!StringUtil2.isEmpty(resultStr)) {
                List list = liveListParser.parseLiveListEntities(resultStr);   //解析数据

                saveLiveListConfig(resultStr);

                String red_packet_tag = "";
                String airdrop_tag = "";
                try {
                    JSONObject object = new JSONObject(resultStr);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                try {
                    // Reads the packet and air-drop tags for the broadcast, the show_airdrop
                    // switch, and the rank tag, which is saved app-wide; any parse failure leaves
                    // the tags empty.
                    JSONObject jsonObject = new JSONObject(resultStr);
                    red_packet_tag = jsonObject.optString("red_packet_tag");
                    airdrop_tag = jsonObject.optString("airdrop_tag");
                    String show_airdrop = jsonObject.optString("show_airdrop");
                    showAirdrop = !"0".equals(show_airdrop);
                    String rank_tag = jsonObject.optString("rank_tag"); //排行榜按钮标示
                    PreferenceManager2.getInstance().saveString("common_KEY_LIVE_RANK_TAG", rank_tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Offset 0 replaces the whole list. An empty page shows the "anchors are resting"
                // header tip, and a non-empty one is tagged, stored and moves loadOffset from 0 to
                // pageSize.
                if (loadOffset == 0) {
                    liveEntities.clear();
                    if (CollectionUtils.isEmpty(list)) {
                        //头部空数据提示, 显示数据为空提示
                        headerLayout.setVisibility(View.VISIBLE);
                        tipIcon.setImageResource(R.drawable.find_btn_tintahuo);
                        actionText.setText("主播们正在休息，去找人聊聊吧");
                        tipText.setVisibility(View.GONE);
                        refreshLayout.G(false);
                    } else {
                        //先标记列表的类型
                        for (LiveListEntity entity : (List<LiveListEntity>) list) {
                            if (colNum == 2) {
                                entity.setList_type(0);
                            } else {
                                entity.setList_type(1);
                            }
                        }
                        liveEntities.addAll(list);
                        loadOffset += pageSize;
                        headerLayout.setVisibility(View.GONE);
                        refreshLayout.G(true);
                    }
                    // Re-applies the follow list that task 103 fetched just before this recommend
                    // page, so both headers and grid update together.
                    if ("follow".equals(liveName)) {
                        if (focusView != null)
                            focusView.setFocusData(focusList);
                    }
                    notifyListChanged();
                } else {
                    // A later page is appended; an empty one leaves loadOffset as it was, so the
                    // next load asks for the same offset.
                    headerLayout.setVisibility(View.GONE);
                    if (CollectionUtils.isNotEmpty(list)) {
                        for (LiveListEntity entity : (List<LiveListEntity>) list) {
                            if (colNum == 2) {
                                entity.setList_type(0);
                            } else {
                                entity.setList_type(1);
                            }
                        }
                        liveEntities.addAll(list);
                        loadOffset += pageSize;
                        notifyListChanged();
                        refreshLayout.G(true);
                    } else {
                        refreshLayout.G(false);
                    }
                }
                // Stored under a key apart from the expiry timestamp; onCreate resets this one to
                // 0.
                PreferenceUtils.putLong("LiveListFragment_live_list_" + liveName, System.currentTimeMillis());

                // Scans every row in the adapter, not just the new page, and stops as soon as both
                // an air drop and a red packet are found.
                boolean show_air_drop_local = false;
                boolean show_red_pack_local = false;
                if (gridAdapter != null && ListUtils.isNotEmpty(gridAdapter.getData())) {
                    for (int i = 0; i < gridAdapter.getData().size(); i++) {
                        LiveListEntity item = gridAdapter.getData().get(i);
                        if ("1".equals(item.getShow_air_drop())) {
                            show_air_drop_local = true;
                        }
                        if ("1".equals(item.getShow_red_pack())) {
                            show_red_pack_local = true;
                        }
                        if (show_air_drop_local && show_red_pack_local) {
                            break;
                        }
                    }
                }
                sendAirDropBroadcast(show_air_drop_local, show_red_pack_local, red_packet_tag, airdrop_tag);
            }
            // Runs for every task 101 response, empty or not, so loading is always cleared on this
            // path.
            finishRefresh();
            tipText.setText("重新加载");

            // May clear the list and show the permission prompt when this tab needs location that
            // is not granted.
            checkLocationPermission();
        } else if (103 == taskId) {
            hasAirDrop = false;
            hasRedPacket = false;
            if (focusView != null) {
                String resultStr = (String) resultMap.get("resultStr");
                focusList = liveListParser.parseLiveListEntities(resultStr);   //解析数据
                if (ListUtils.isNotEmpty(focusList)) {
                    for (int i = 0; i < focusList.size(); i++) {
                        LiveListEntity item = focusList.get(i);
                        if ("1".equals(item.getShow_air_drop())) {
                            hasAirDrop = true;
                        }

                        if ("1".equals(item.getShow_red_pack())) {
                            hasRedPacket = true;
                        }
                    }
                }
                LiveRequestTask task = new LiveRequestTask(this, 101, mCityID == 1 ? "tag" : "home");
                task.execute("recommend", loadOffset + "", pageSize + "");
            }
        } else if (taskId == 1000) {
            String resultStr = (String) resultMap.get("resultStr");
            new ConfigResponseParser().dispatchLink(resultStr, false);
        }
    }

    /**
     * 刷新直播列表
     */
    public void refreshList() {
        // Ignored while loading; otherwise restarts from offset 0 with page argument "1".
        if (!loading) {
            loadOffset = 0;
            loading = true;
            requestLiveList(true);
        }
    }

    public void hideBanner() {
        bannerView.setVisibility(View.GONE);
    }

    @Override
    public void doAfterAscTask(BaseBean responseBean) {
        if (responseBean instanceof AdLiveBean) {
            AdLiveBean adBean = (AdLiveBean) responseBean;
            String json = jsonParser.toJson(adBean);
            if (!PreferenceUtils.getString("live_ad_" + liveName, "").equals(json)) {
                showAd(adBean);
                PreferenceUtils.putString("live_ad_" + liveName, json);
            } else {
                if (bannerView != null) {
                    bannerView.resumeBanner();
                }
            }
            adRequested = false;
        }
    }

    public boolean checkLocationPermission() {
        // Returns true only when the permission prompt is shown; every other path hides the empty
        // view and returns false.
        if (StringUtils2.isEmpty(liveName)) {
            setEmptyVisibility(false);
            return false;
        } else {
            if (CommonUtils.needLocationPermission(showName)) {
                // Runtime permissions start at API 23; below that the list stays as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity() != null && !PermissionUtils.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Without coarse location the list is emptied, loading is cleared and the
                        // loading view hidden, so no rows show under the prompt.
                        locationPermitted = false;
                        liveEntities.clear();
                        loading = false;
                        notifyListChanged();
                        if (loadingView != null) {
                            loadingView.hideLoading();
                        }


                        //华为位置权限设置弹窗
                        if (CommonUtils.isHuaweiDevice()) {
                            PreferenceManager2.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                            ARouter.getInstance().build("/app/PermissionsActivity")
                                    .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .withInt("KEY_PERMISSION_KEY", 1)
                                    .navigation(getActivity(), 9911);
                        }

                        setEmptyVisibility(true);
                        TextView emptyView2 = rootView.findViewById(R.id.empty_tv);
                        String nearLiveStr = "需要到手机系统设置中，启用位置权限，才可以看到";
                        emptyView2.setText(nearLiveStr + tabTitle + "的直播");

                        TextView open = rootView.findViewById(R.id.open);
                        open.setText("开启" + tabTitle + "的功能");

                        // The layout is looked up once, then centred in its parent with a zero top
                        // margin.
                        if (permissionLayout == null) {
                            permissionLayout = rootView.findViewById(R.id.permissionLayout);
                        }
                        permissionLayout.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) permissionLayout.getLayoutParams();
                        param.addRule(RelativeLayout.CENTER_IN_PARENT);
                        param.topMargin = 0;
                        permissionLayout.setLayoutParams(param);

                        // On the tag list inside FindActivityNew, an ungranted permission opens
                        // PermissionsActivity (code 9923) when the server's permission_dialog
                        // show_loc is "1", else the system request for coarse and fine location
                        // (code 9922). Other lists post the chat event.
                        rootView.findViewById(R.id.tipLayout).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (mCityID == 1) {
                                            if (mContext != null && mContext instanceof FindActivityNew) {
                                                int permis = PermissionUtils.checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                                                if (permis != PackageManager.PERMISSION_GRANTED) {
                                                    if (ApplicationBase.getAfterBean().getPermission_dialog() != null && "1".equals(ApplicationBase.getAfterBean().getPermission_dialog().getShow_loc())) {
                                                        ARouter.getInstance().build("/app/PermissionsActivity")
                                                                .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                                                .navigation(getActivity(), 9923);
                                                    } else
                                                        PermissionUtils.requestSystemPermissions((FindActivityNew) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                                                9922);
                                                }
                                            }
                                        } else {
                                            EventBus2.getInstance().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_006"));
                                        }
                                    }
                                }
                        );
                        return true;
                    } else {
                        setEmptyVisibility(false);
                        // Records the granted state so onMessageEvent can tell when it changes.
                        locationPermitted = true;
                    }
                } else {
                    setEmptyVisibility(false);
                }
            } else {
                setEmptyVisibility(false);
            }
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        refreshList();
        loadAdIfNeeded();
    }

    public void reloadIfVisible() {
        if (visible) {
            refreshLayout.p();
        }
    }

    /**
     * Handles three actions. liveRequestLiveList acts only while visible: index 1 means an expiry
     * refresh, else an update for one room. liveSecondClick triggers a reload, and backgroundOn
     * refreshes once the background interval has passed.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            if (BroadcastActions.liveRequestLiveList.equals(intent.getAction())) {
                if (visible) {
                    if (intent.getIntExtra("index", 0) == 1) {
                        if (StringUtil2.isEmpty(liveName)) {
                            liveName = PreferenceUtils.getString("LIVE_SHOW_TAB_NAME", liveName);
                        }
                        if (!loading) {
                            refreshIfExpired();
                        }
                    } else {
                        String needRefresh = intent.getStringExtra("key_live_list_need_refresh");
                        // When the extra is "1" and the back interval has not yet passed, only the
                        // changed room is updated in place instead of reloading the list.
                        if (StringUtils2.isNotEmpty(needRefresh) && "1".equals(needRefresh) && !isBackRefreshDue()) {
                            if (!"new".equals(liveName) && showAirdrop) {
                                if ("follow".equals(liveName)) {
                                    loadFollowFocus();
                                } else {
                                    refreshAirDropStatus();
                                }
                            }
                            // After the air-drop status request starts, an intent with no entity
                            // ends here.
                            LiveListEntity changedEntity = (LiveListEntity) intent.getSerializableExtra("key_live_list_entity");
                            if (changedEntity == null) {
                                return;
                            }
                            if ("follow".equals(liveName) && focusView != null) {
                                focusView.updateLiveState(changedEntity);
                            }
                            if (gridAdapter != null && !ListUtils.isEmpty(gridAdapter.getData())) {
                                //只更新对应房间的直播状态
                                for (int i = 0; i < gridAdapter.getData().size(); i++) {
                                    LiveListEntity item = gridAdapter.getData().get(i);
                                    // Adapter positions count header views, so the row index is
                                    // shifted, e.g. data row 2 with 3 headers is position 5; the
                                    // "refresh_live_state" payload asks for a partial rebind.
                                    if (StringUtils2.nullToEmpty(item.getRoomid()).equals(changedEntity.getRoomid())) {
                                        if (!StringUtils2.nullToEmpty(changedEntity.getFettle()).equals(item.getFettle())) {
                                            item.setFettle(changedEntity.getFettle());
                                            gridAdapter.notifyItemChanged(i + gridAdapter.getHeaderLayoutCount(),
                                                    "refresh_live_state");
                                        }
                                        // Stops at the first row with that roomid, whether or not
                                        // its state changed.
                                        return;
                                    }
                                }
                            }
                            return;
                        }
                        // Reached when the extra is missing or not "1", or the back interval has
                        // passed.
                        refreshData();
                    }
                }
            } else if (BroadcastActions.liveSecondClick.equals(intent.getAction())) {
                reloadIfVisible();
            } else if (BroadcastActions.backgroundOn.equals(intent.getAction()) && visible) {
                // Ignored while the host activity is not resumed, and for a visible tab only once
                // isBackgroundRefreshDue is true.
                if (getActivity() instanceof FindActivityNew) {
                    if (!((FindActivityNew) getActivity()).resumed) {
                        return;
                    }
                } else if (getActivity() instanceof MainLiveActivity
                        && !((MainLiveActivity) getActivity()).resumed) {
                    return;
                }
                if (!isBackgroundRefreshDue()) {
                    return;
                }
                refreshData();
            }
        }
    };

    /**
     * 注册广播
     */
    public void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.liveRequestLiveList);
        intentFilter.addAction(BroadcastActions.liveSecondClick);
        intentFilter.addAction(BroadcastActions.backgroundOn);

        // Uses the hosting activity, which exists when onCreateView calls this; onDestroy
        // unregisters with the same activity.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    private boolean locationPermitted = true;

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        if (!loading) {
            loading = true;
            AppLogs.e("Ryan", "onPullUpToRefresh");
            refreshFirstPage();
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tip_text) {
            // The reload tip works only while visible and idle, restarts from offset 0 and changes
            // its text to "loading".
            if (visible) {
                if (!loading) {
                    loadOffset = 0;
                    AppLogs.e("Ryan", "onClick");
                    loading = true;
                    refreshFirstPage();
                    tipText.setText("正在加载...");
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Rebinds the grid on a configuration change only when the dialog manager is loaded and
        // the device is a fold screen; exceptions are caught and printed.
        try {
            if (CommonDialogManager.getInstance().isLoaded()) {
                if (!CommonUtils.isFoldScreen()) {
                    return;
                }

                if (gridAdapter != null) {
                    gridAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zeroes the response-time key for the current liveName when the fragment is created.
        PreferenceUtils.putLong("LiveListFragment_live_list_" + liveName, 0L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation: a reused one is detached from its old
        // parent so it can be returned again, and setup runs only the first time.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (null != vg) {
                vg.removeView(rootView);
            }
        } else {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            loadingView.showLoading();
            // Order matters: initRecyclerView creates the adapter and bannerView that the cache
            // loaders, and loadCachedAd in particular, use.
            initRecyclerView();
            loadCachedLiveList();
            loadCachedAd();
            tipText.setOnClickListener(this);
            registerRefreshReceiver();
            subscribeRefreshEvent();
            optimizeRefresh = "1".equals(PreferenceManager2.getInstance().getString("common_KEY_OPTIMIZE_MAIN_LIVE_REFRESH", "1"));
        }
        // Background colour is set again on every call, even for a reused root view.
        if (defaultBackground && mCityID == 0) {
            rootView.setBackgroundColor(getResources().getColor(R.color.findbackground));
        } else {
            rootView.setBackgroundColor(getResources().getColor(R.color.white));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bannerView.pauseBanner();
        // The receiver is nulled after unregistering so a second pass does not unregister it
        // twice.
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(LiveListFragment.class.getName(), eventObservable);
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        // Hiding stops the web view, the banner and the auto-refresh timer, and visible blocks the
        // broadcast and bus refresh paths.
        visible = false;
        if (liveWebView != null) {
            liveWebView.stopWebData();
        }
        bannerView.pauseBanner();
        stopAutoRefreshTimer();
    }

    @Override
    public void onLazyLoadVisible() {
        // visible is set before refreshIfStale, and the tab name saved here is the fallback used
        // when liveName is empty.
        visible = true;
        refreshIfStale(false);
        if (StringUtil2.isNotEmpty(liveName)) {
            PreferenceUtils.putString("LIVE_SHOW_TAB_NAME", liveName);
        }
        // The config request (task 1000) is sent on each show until the base class marks
        // lazyLoaded.
        if (!lazyLoaded) {
            WeakRequestTask requestTask = new WeakRequestTask(this, 1000);
            requestTask.execute();
        }

        loadAdIfNeeded();

        if (getContext() instanceof MainLiveActivity) {
            ((MainLiveActivity) getContext()).reportLiveTab();
        }
        startAutoRefreshTimer();
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> message) {
        super.onMessageEvent(message);
        switch (message.getTag()) {
            case "EVENT_CODE_0112":
                // EVENT_CODE_0112 carries the new location-permission state as a Boolean; when it
                // differs from locationPermitted on a tab that needs location, the list reloads
                // from offset 0.
                if (message.getData() != null && message.getData() instanceof Boolean) {
                    if (CommonUtils.needLocationPermission(showName)) {
                        if (Boolean.valueOf(locationPermitted) != message.getData()) {
                            //切换了权限，刷新一下
                            loadOffset = 0;
                            loading = true;
                            refreshFirstPage();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets the static refresh state shared by PullToRefreshListView, then stops web content
        // and pauses the banner.
        PullToRefreshListView.refreshState = 0;
        if (liveWebView != null) {
            liveWebView.stopWebData();
        }
        bannerView.pauseBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startBanner();
        }
        // Resets the shared LiveListHolder cache each time the fragment resumes.
        LiveListHolder.getInstance().reset();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears loading so a request left in flight when the fragment stopped cannot block
        // refreshes after it returns.
        loading = false;
    }

    /**
     * Refreshes the first page when forced or when the cached list has expired
     */
    public void refreshIfStale(boolean isInit) {
        if (loading) {
            return;
        }
        // If cache not expired, skip refresh
        long lastTime = PreferenceUtils.getLong(liveName + "_live_list_timestamp", 0L);
        long diffTime = System.currentTimeMillis() - lastTime;
        long timeLimit = CommonUtils.getLiveRefreshInterval();
        // isInit true skips the expiry check; otherwise, with a 300000 ms interval, 200000 ms
        // since the last stamp returns early and 400000 ms refreshes.
        if (!isInit) {
            if (diffTime <= timeLimit) {
                return;
            }
        }
        loadOffset = 0;
        loading = true;
        refreshFirstPage();
        // Stamps again after requestLiveList has already set the timestamp at request start.
        PreferenceUtils.putLong(liveName + "_live_list_timestamp", System.currentTimeMillis());
    }

    public void showBanner() {
        bannerView.setVisibility(View.VISIBLE);
    }
}
