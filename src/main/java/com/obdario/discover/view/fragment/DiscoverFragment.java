/*
 * Builds and maintains a scrollable discover screen of header ads, a tv-wall web ad and
 * server-configured menu groups, with an optional love-story strip and title above the list. Rows
 * are staged in pendingItems and copied into dataItems, the adapter's list, by refreshAdapter.
 * Cached JSON is shown first, and network results then arrive through presenter, async-task and
 * data callbacks that rebuild or patch those rows. Two Rx interval timers run between onResume and
 * onPause: one re-requests the top-three ranking and one re-requests the menu with a "looper" tag.
 * Menu changes also arrive through an RxEventBus subscription and a broadcast receiver, both set
 * up in onCreateView and removed in onDestroy.
 */
package com.obdario.discover.view.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.SpaceBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceBinder;
import com.rensavio.obdario.commonlibrary.binder.CommonSpaceTransBinder;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogManager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.asynctask.RoomListTask;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.discover.model.bean.AdInfoBean;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverBean.DataBean;
import com.obdario.discover.model.bean.DiscoverBean.DiscoverDataBean;
import com.obdario.discover.model.bean.DiscoverMenuListBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.model.binder.AdInfoBinder;
import com.obdario.discover.model.binder.AdWebBinder;
import com.obdario.discover.model.binder.DiscoverDataBeanBinder;
import com.obdario.discover.model.binder.DiscoverListBinder;
import com.obdario.discover.model.binder.DiscoverRanklistDataBeanBinder;
import com.obdario.discover.view.view.DiscoverTopView;
import com.obdario.discover.airdrop.AirdropManager;
import com.obdario.discover.presenter.DiscoverPresenter;
import com.obdario.discover.presenter.DiscoverPresenterImpl;
import com.obdario.discover.presenter.DiscoverView;
import com.obdario.discover.task.AdInfoTask;
import com.obdario.discover.task.RanklistTop3Task;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.f0.util.CountdownTimer;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.nearby.asynctask.LiveHotAdInfoTask;
import com.obdario.nearby.entity.AdInfo;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.activity.MainTabActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

import tech.sud.gip.SudGIPWrapper.R;

/**
 * 发现
 */
public class DiscoverFragment extends BaseLazyFragment implements AscTaskCallback, DiscoverView, DataCallback {

    /**
     * Inflated once and kept, so later onCreateView calls return the same tree and skip
     * initialization, registration and data loading.
     */
    private View                               rootView;
    private TextView                           titleView;
    private RecyclerView                       recyclerView;
    /**
     * Backed by dataItems. Structural changes go through pendingItems and refreshAdapter, while
     * flag changes mutate items already in dataItems and then notify the adapter.
     */
    private MultiTypeAdapter                   adapter;
    private DiscoverListBinder                 listBinder;
    /**
     * The ranklist and data binders are shared: they are registered for flat DiscoverDataBean rows
     * and also passed to DiscoverListBinder for grouped rows, so setRankList on ranklistBinder
     * reaches both layouts.
     */
    private DiscoverRanklistDataBeanBinder     ranklistBinder;
    private DiscoverDataBeanBinder             dataBeanBinder;
    private AdInfoBinder                       adInfoBinder;
    private AdWebBinder                        adWebBinder;
    /**
     * Subscription on RxEventBus under this class's name, kept so that onDestroy can unregister
     * the same observable.
     */
    protected Observable<EventMsg>             eventObservable;
    /**
     * Assigned only through setPresenter. requestMenu calls it without a null check, so it assumes
     * the presenter is already attached.
     */
    private DiscoverPresenter                  presenter;
    /**
     * Latest menu groups from cache or network. onResume treats null as "never loaded" and
     * requests the menu, and updateRedPoint counts flagged items in it.
     */
    private List<List<DiscoverDataBean>>       menuList;

    private String                             titleText   = "";                          //先暂存文本
    private DiscoverTopView                    topView;
    /**
     * Becomes true once a menu group contains a "chat_room" item and gates requestChatRoomList.
     * handleFreshData resets it before rescanning a new menu.
     */
    private boolean                            chatRoomRequested;

    private AdInfoBean  adBean;
    /**
     * The list instance handed to MultiTypeAdapter. It is only refilled, never reassigned, so the
     * adapter keeps seeing the current rows.
     */
    private Items   dataItems      = new Items();
    /**
     * Staging list for the next adapter refresh. Its order is banner (AdInfoBean) first, tv wall
     * (AdInfo) next, then the menu rows, with a spacer after each group.
     */
    private Items   pendingItems   = new Items();
    /**
     * 10dp converted to pixels once, at construction; this is the height of the SpaceBean added
     * after each menu group.
     */
    private int     spaceHeight    = DeviceUiUtils.dpToPx(ApplicationBase.instance, 10f);
    private GsonParser jsonParser       = new GsonParser();
    /**
     * Suffix for AppCacheDao keys. For example, "KEY_GET_TV_INFO_" + cacheTag gives
     * "KEY_GET_TV_INFO_discover".
     */
    private String  cacheTag       = "discover";
    /**
     * Set when show_lovestory_list equals "1". It controls topView visibility and whether
     * requestLoveHistory does anything.
     */
    private boolean showLoveStory  = false;
    /**
     * Prevents overlapping full menu requests. requestMenu sets it, and handleFreshData and
     * showListError clear it; onResume skips its menu checks while it is set. Tagged refreshes
     * through requestMenuRefresh neither check nor set it.
     */
    private boolean requesting     = false;
    /**
     * Set by requestLoveHistory and cleared by showDynamicBanner or showBannerError, so at most
     * one love-history request is pending.
     */
    private boolean loadingLoveHistory = false;
    /**
     * Fixed to true. It selects grouped DiscoverMenuListBean rows, transparent spacers, status-bar
     * setup and title updates; the false branches build flat rows instead.
     */
    private boolean  isNewStyle = true;
    private View statusBarView;
    /**
     * Latest tv-wall ad from cache or onDataLoaded. When it is null, syncTvWallItem removes any
     * tv-wall row instead of adding one.
     */
    private AdInfo tvWallInfo = null;
    /**
     * Day of the last full menu response as "yyyy-MM-dd", also persisted under
     * "dynamic_KET_DISCOVER_REQUEST_TIME". onResume requests the menu again when today's date
     * differs.
     */
    private String  requestDate    = "";

    /**
     * Handles for the two interval timers started in onResume and disposed in onPause. Each
     * timer's onError also disposes its own handle.
     */
    private Disposable                         ranksDisposable;
    private Disposable                         listDisposable;

    /**
     * 更新文本
     */
    private void setTitle(String title) {
        // Only stores the text. The title view changes when updateTitleView runs, which happens
        // from refreshTopView or showLoveHistory.
        titleText = title;
    }

    /**
     * 取消实时排行
     */
    private void cancelRanksTimer() {

        // Already disposed handles are skipped, so calls from onPause, from onError and from
        // updateMenuTags can repeat without effect.
        if (ranksDisposable != null && !ranksDisposable.isDisposed()) {
            ranksDisposable.dispose();
        }
    }

    /**
     * Same pattern as cancelRanksTimer, for the menu polling timer. updateMenuTags also calls it
     * when the server's polling time is zero or less, or differs from the stored value.
     */
    private void cancelListTimer() {

        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }
    }

    /**
     * 更新排行榜文本
     */
    private void updateTitleView() {
        // An empty title hides the view entirely, so no blank bar takes space above the list.
        if (StringUtils2.isNotEmpty(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);

        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新top View
     */
    private void refreshTopView() {

        if (showLoveStory) {
            topView.setVisibility(View.VISIBLE);
            // Requests the list only when the strip has no entries and no request is pending, so
            // repeated refreshes don't stack requests.
            if (!loadingLoveHistory && CollectionUtils.isEmpty(topView.getBlogTopEntityList())) {
                requestLoveHistory();
            }
        } else {
            topView.setVisibility(View.GONE);
        }

        if (isNewStyle) {
            updateTitleView();
        }
    }

    //Discover页广告位，重新加载广告
    private void checkAdWebUrl() {
        // Compares the newly received tv-wall URL with the page the binder currently shows.
        // resetLoaded is called only on a change, so an unchanged URL keeps the loaded page.
        if (adWebBinder != null && tvWallInfo != null && !tvWallInfo.getUrl().equals(adWebBinder.getCurrentUrl())) {
            adWebBinder.resetLoaded();
        }
    }

    //请求Banner广告
    private void requestBannerAd() {
        // The response comes back through doAfterAscTask as an AdInfoBean, which is cached and
        // then passed to showAdBanner.
        AdInfoTask adInfoTask = new AdInfoTask(this);
        adInfoTask.executeTask(new String[]{"8"});
    }

    //请求轮播广告
    private void requestTvWallInfo() {
        AppLogs.e(TAG, "getAdInfo");
        // The fragment is the task's callback. onDataLoaded with type 2 is the branch that stores,
        // caches and shows the tv-wall AdInfo.
        new LiveHotAdInfoTask(this).executeTask(new String[]{String.valueOf(19)});
    }

    private void loadCachedAdBanner() {
        // Reads the JSON that doAfterAscTask writes after each banner response, so a banner can
        // show before the network answers. A missing or unparsable cache leaves the list
        // untouched.
        String cache = AppCacheDao.getInstance().getString("KEY_GET_MY_ADV_INFO_" + cacheTag);
        if (StringUtils2.isNotEmpty(cache)) {
            AdInfoBean data = new GsonParser().fromJson(cache, AdInfoBean.class);
            if (data == null) {
                return;
            }
            showAdBanner(data);
        }
    }

    //Request room list
    private void requestChatRoomList() {
        // Runs only after checkChatRoomEntry has found a "chat_room" entry in the menu. The result
        // arrives in doAfterAscTask as a RoomListBean.
        if (chatRoomRequested) {
            new RoomListTask(this).executeTask(new String[]{"0", "20", "0"});
        }
    }

    private void requestMenu() {
        if (requesting) {
            return;
        }
        requesting = true;

        // The empty tag sends the response down showDiscoverList's full-rebuild path through
        // handleFreshData.
        presenter.loadDiscoverList("");
    }

    private void loadCachedMenu() {
        // The rebuild below mirrors handleFreshData but does not clear pendingItems first. That is
        // fine because initData calls it before anything else has been staged.
        String cacheMenu = PreferenceUtils.getString("discover_menu", "");
        if (!TextUtils.isEmpty(cacheMenu)) {
            DiscoverBean discoverBean = jsonParser.fromJson(cacheMenu, DiscoverBean.class);
            if (discoverBean != null && discoverBean.getData() != null && discoverBean.getData().getMenu_list() != null && discoverBean.getData().getMenu_list().size() > 0) {

                menuList = discoverBean.getData().getMenu_list();
                // Each non-empty group gets the shared flags and a last-item mark for its divider,
                // then is added as one grouped row or as flat rows, followed by a transparent
                // spacer. Example: groups of 3, 0 and 2 items give group, spacer, group, spacer in
                // the new style; the empty group adds nothing.
                for (int i = 0; i < discoverBean.getData().getMenu_list().size(); i++) {
                    List<DiscoverDataBean> temp = discoverBean.getData().getMenu_list().get(i);
                    if (temp.size() <= 0) {
                        continue;
                    }
                    applyMenuSettings(discoverBean.getData(), temp);
                    temp.get(temp.size() - 1).setLastItem(true);//分割线特殊处理
                    if (isNewStyle) {
                        DiscoverMenuListBean menuListBean = new DiscoverMenuListBean();
                        menuListBean.setMeMenuBeanList(temp);
                        pendingItems.add(menuListBean);
                    } else {
                        pendingItems.addAll(temp);
                    }

                    if (i <= discoverBean.getData().getMenu_list().size() - 1) {
                        pendingItems.add(new SpaceBean(spaceHeight, R.color.transparent));
                    }
                }

                //Top3 cache
                String top3 = PreferenceUtils.getString("ranklist_top3", "");
                // Applies the cached top-three ranking to the shared binder before the first
                // refresh, so the rank row has data at once.
                if (!TextUtils.isEmpty(top3)) {
                    RanklistTop3Bean top3Bean = jsonParser.fromJson(top3, RanklistTop3Bean.class);
                    if (top3Bean != null) {
                        ranklistBinder.setRankList(top3Bean.getData());
                    }
                }

                // One adapter refresh after all groups are staged, instead of one per group.
                refreshAdapter();
            }

            // Title, love-story images and flags are applied even when the cached menu list is
            // empty.
            if (discoverBean != null && discoverBean.getData() != null) {
                setTitle(discoverBean.getData().getShow_title());
                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_image())) {
                    topView.setLoveImage(discoverBean.getData().getLove_story_image());
                }

                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_icon())) {
                    topView.setIconImage(discoverBean.getData().getLove_story_icon());
                }

                showLoveStory = "1".equals(discoverBean.getData().getShow_lovestory_list());
                if (!showLoveStory) {
                    // With the love-story list off, this hides the top view and stops its auto
                    // play.
                    showLoveHistory(null, null);
                }
                // Also copies chat tags onto rows, updates promotion flags and stores the polling
                // interval, possibly stopping or restarting list polling.
                updateMenuTags(discoverBean);
            }
        }
    }

    /**
     * Refresh menu data
     */
    private void requestMenuRefresh(String tag) {
        // A non-empty tag such as "looper" sends the response down showDiscoverList's compare
        // path, which rebuilds only if the data changed. The requesting flag is not touched here.
        if (presenter != null) {
            presenter.loadDiscoverList(tag);
        }
    }

    /**
     * 加载本地缓存的心愿列表
     */
    private void loadCachedLoveHistory() {
        // The list is written by showDynamicBanner. The fixed ad is used only if its picture is
        // non-empty, matching how showDynamicBanner picks it.
        String cache = AppCacheDao.getInstance().getString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheTag);
        if (StringUtils2.isNotEmpty(cache)) {
            // The TypeToken keeps the element type, so Gson builds BlogTopEntity objects. The
            // instanceof check also rejects a null result.
            Object data = new GsonParser().fromJsonType(cache, new TypeToken<List<BlogTopEntity>>() {}.getType());

            if (data instanceof List) {
                List<BlogTopEntity> entryList = (List<BlogTopEntity>) data;
                if (ListUtils.isNotEmpty(entryList)) {
                    cache = AppCacheDao.getInstance().getString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheTag);
                    BlogTopEntity ad = null;

                    if (StringUtils2.isNotEmpty(cache)) {
                        ad = new GsonParser().fromJson(cache, BlogTopEntity.class);
                        if (null != ad && StringUtils2.isEmpty(ad.getAdpic())) {
                            ad = null;
                        }
                    }
                    showLoveHistory(entryList, ad);
                }
            }
        }
    }

    /**
     * Refresh ranklist
     */
    private void requestRanklist() {
        // The response comes back through doAfterAscTask as a RanklistTop3Bean, which updates the
        // shared ranklist binder and redraws the list.
        RanklistTop3Task ranklistTop3Task = new RanklistTop3Task(this);
        ranklistTop3Task.executeTask(new String[0]);
    }

    private int getRefreshIntervalSeconds() {
        // Seconds between tagged menu refreshes, stored by updateMenuTags from the server's
        // polling_time; 10 when nothing is stored.
        int result = PreferenceManager2.getInstance().getInt("KEY_DISCOVER_REFRESH_LIST", 10);
        return result;
    }

    /**
     * 电视墙信息
     */
    private void loadCachedTvWall() {
        String cache = AppCacheDao.getInstance().getString("KEY_GET_TV_INFO_" + cacheTag);
        if (StringUtils2.isNotEmpty(cache)) {
            // tvWallInfo is assigned even when parsing yields null, so an unreadable cache also
            // clears the field.
            AdInfo data = new GsonParser().fromJson(cache, AdInfo.class);
            tvWallInfo = data;
            if (data == null) {
                return;
            }
            // Adds, updates or positions the tv-wall row; it returns at once unless the tv-wall
            // flag is "1".
            syncTvWallItem();
        }
    }

    private boolean showAtMeNotice() {
        // The key is "atme" followed by the user id and holds a JSON list of mentions. An empty
        // value means there is nothing to show and the method returns false.
        String sSetting = PreferenceUtils.getString("atme" + ApplicationBase.getUserInfo().getUserid(), "");
        if (!TextUtils.isEmpty(sSetting)) {
            ArrayList<AtMeBean> mAtList = (ArrayList<AtMeBean>) jsonParser.fromJsonType(sSetting, new TypeToken<ArrayList<AtMeBean>>() {}.getType());
            if (mAtList != null && mAtList.size() > 0) {
                // Scans from the end, so the last stored mention wins if it has non-empty text and
                // a room id other than the current room. Entries for the current room are skipped,
                // and only one mention is shown.
                for (int i = mAtList.size() - 1; i >= 0; i--) {
                    AtMeBean itemA = mAtList.get(i);
                    if (!TextUtils.isEmpty(itemA.getMessageroomid()) && !itemA.getMessageroomid().equals(ApplicationBase.getCurrentRoomId())) {
                        if (TextUtils.isEmpty(itemA.getText())) {
                            continue;
                        }

                        String name = ApplicationBase.getUserDetail().getNickname();
                        if (StringUtil2.isNotEmpty(name)) {
                            // Example: with nickname "Ann" and text "hi @Ann", every "@Ann" is
                            // replaced by the red HTML marker before the text goes into the tip
                            // row.
                            String atMe = "@" + name;
                            if (itemA.getText().contains(atMe)) {
                                String r = itemA.getText().replace(atMe, "<font color='#ff0000'>[有人@我]</font>");
                                itemA.setText(r);
                            }
                        }
                        dataBeanBinder.getTipInfo().setText(itemA.getText());
                        adapter.notifyDataSetChanged();
                        // Returning true tells doAfterAscTask not to replace this tip with the
                        // room member count.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies data-level flags onto each item by type. "family" takes the family flags plus the
     * chat-room airdrop and red-packet flags, "chat" gets only the square airdrop icon, and
     * "audio_room" and "live" get their own room flags plus push_to_list. Other types are left as
     * they are, and null data or an empty list does nothing.
     */
    private void applyMenuSettings(DataBean dataBean, List<DiscoverDataBean> discoverDataBeans) {
        if (dataBean == null) {
            return;
        }
        if (CollectionUtils.isEmpty(discoverDataBeans)) {
            return;
        }

        /** 同步配置信息 */
        for (DiscoverDataBean itemData : discoverDataBeans) {
            String type = itemData.getType();
            if ("family".equals(type)) {
                itemData.setShow_my_family(dataBean.getShow_my_family());
                itemData.setShow_family_airdrop_icon(dataBean.getShow_family_airdrop_icon());
                /**聊天室空投、红包及角标*/
                itemData.setShow_airdrop(dataBean.getShow_chat_room_airdrop());
                itemData.setShow_airdrop_icon(dataBean.getShow_chat_room_airdrop_icon());
                itemData.setShow_redpacket(dataBean.getShow_chat_room_redpacket());
                itemData.setShow_redpacket_icon(dataBean.getShow_chat_room_redpacket_icon());
                itemData.setRed_packet_icon(dataBean.getRed_packet_icon());
            }  else if ("chat".equals(type)) {
                itemData.setShow_square_airdrop_icon(dataBean.getShow_square_airdrop_icon());
            } else if ("audio_room".equals(type)) {
                itemData.setShow_airdrop(dataBean.getShow_audio_room_airdrop());
                itemData.setShow_airdrop_icon(dataBean.getShow_audio_room_airdrop_icon());
                itemData.setShow_redpacket(dataBean.getShow_audio_room_redpacket());
                itemData.setShow_redpacket_icon(dataBean.getShow_audio_room_redpacket_icon());
                itemData.setRed_packet_icon(dataBean.getRed_packet_icon());
                itemData.setPush_to_list(dataBean.getPush_to_list());
            } else if ("live".equals(type)) {
                itemData.setShow_airdrop(dataBean.getShow_live_room_airdrop());
                itemData.setShow_airdrop_icon(dataBean.getShow_live_room_airdrop_icon());
                itemData.setShow_redpacket(dataBean.getShow_live_room_redpacket());
                itemData.setShow_redpacket_icon(dataBean.getShow_live_room_redpacket_icon());
                itemData.setRed_packet_icon(dataBean.getRed_packet_icon());
                itemData.setPush_to_list(dataBean.getPush_to_list());
            }
        }
    }

    /**
     * 计算红点个数
     */
    private void updateRedPoint() {
        // Counts items flagged "new" whose "red_point_<type>" preference is 0 or less, then posts
        // event 1007 to MainTabActivity with whether any were found. Example: two "new" items, one
        // with a stored 1, count as 1, so true is posted. Nothing is posted when menuList is null
        // or empty.
        if (menuList != null && menuList.size() > 0) {
            int pointNum = 0;
            //计算未读消息
            for (int i = 0; i < menuList.size(); i++) {
                List<DiscoverDataBean> itemA = menuList.get(i);
                if (itemA != null && itemA.size() > 0) {
                    for (int j = 0; j < itemA.size(); j++) {
                        DiscoverDataBean itemB = itemA.get(j);
                        if ("new".equals(itemB.getFlag()) && PreferenceUtils.getInt("red_point_" + itemB.getType(), 0) <= 0) {
                            pointNum++;
                        }
                    }
                }
            }
            RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1007, pointNum > 0));
        }
    }

    /**
     * 刷新房间人数
     */
    private void updateRoomUserCount(RoomListBean roomListBean) {
        // Null data or an empty room list leaves the tip count unchanged.
        if (roomListBean.getData() != null && roomListBean.getData().size() > 0) {
            // Adds up the member counts of "hall" rooms that have a non-empty count. It also adds
            // "myfamily" rooms when config.show_myfamily exists and its roomchat_list_show is not
            // "0". Example: halls with "12" and "30" plus a shown family room with "5" give 47. A
            // room without users adds nothing.
            int cur = 0;
            for (int i = 0; i < roomListBean.getData().size(); i++) {
                ChatRoomEntity chatRoomEntity = roomListBean.getData().get(i);
                if (chatRoomEntity.getUsers() == null) {
                    continue;
                }
                if ("hall".equals(chatRoomEntity.getType())) {
                    if (!StringUtil2.isEmpty(chatRoomEntity.getUsers().getCount())) {
                        cur += StringUtil2.parseInt(chatRoomEntity.getUsers().getCount());
                    }
                } else if ("myfamily".equals(chatRoomEntity.getType())
                        && roomListBean.getConfig().getShow_myfamily() != null
                        && !"0".equals(roomListBean.getConfig().getShow_myfamily().getRoomchat_list_show())) {
                    cur += StringUtil2.parseInt(chatRoomEntity.getUsers().getCount());
                }
            }
            // The summed count goes into the shared tip object of the data binder; a full notify
            // redraws whichever row shows it.
            dataBeanBinder.getTipInfo().setCount(cur);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Show Adbanner
     */
    private void showAdBanner(AdInfoBean data) {
        // Feature switch, defaulting to "1". When it is off the method returns at once, without
        // removing a banner that is already shown.
        if (!"1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1"))) {
            return;
        }

        if (data.getData() != null && data.getData().size() > 0) {
            adBean = data;
            boolean existWebView = false;
            boolean existBanner = false;
            // These presence checks keep repeated responses from inserting a second banner or a
            // second tv-wall row.
            for (Object objectItem : pendingItems) {
                if (objectItem instanceof AdInfo) {
                    existWebView = true;
                }

                if (objectItem instanceof AdInfoBean) {
                    existBanner = true;
                }
            }

            // The tv wall is inserted at 0 and then the banner at 0, which leaves the banner first
            // and the tv wall second. syncTvWallItem and removeStaleAdEntries keep the same order.
            if (tvWallInfo != null && !existWebView) {
                pendingItems.add(0, tvWallInfo);
            }

            if (!existBanner) {
                pendingItems.add(0, data);
            }
            //Refresh
            refreshAdapter();
        } else {
            //清空广告
            if (pendingItems != null && pendingItems.size() != 0) {
                // An empty ad response removes only banner rows; the tv-wall row stays.
                Iterator<Object> iterator = pendingItems.iterator();
                while (iterator.hasNext()) {
                    Object dataA = iterator.next();
                    if (dataA instanceof AdInfoBean) {
                        iterator.remove();
                    }
                }
                //Refresh
                refreshAdapter();
            }
        }
    }

    private void initData() {
        // The cached menu goes first, so the cached tv wall and banner are then inserted ahead of
        // the menu rows. Each cache read is followed by its network request. Love-story loading
        // comes last because requestLoveHistory relies on showLoveStory, which loadCachedMenu
        // sets.
        loadCachedMenu();
        // The tv wall defaults to off ("0") and the banner to on ("1"), matching the defaults used
        // elsewhere in this class.
        if ("1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
            loadCachedTvWall();
            requestTvWallInfo();
        }
        if ("1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1"))) {
            loadCachedAdBanner();
            requestBannerAd();
        }
        requestMenu();

        loadCachedLoveHistory();
        requestLoveHistory();
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(com.luck.picture.lib.R.id.recyclerView);
        // Nested scrolling is turned off for the list.
        recyclerView.setNestedScrollingEnabled(false);
        // Turning off change animations keeps rows from cross-fading on every notifyItemChanged.
        // The cast relies on the item animator being a SimpleItemAnimator, as RecyclerView's
        // default animator is.
        if (recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        // The adapter keeps the dataItems instance for its whole life, which is why refreshAdapter
        // refills that list instead of replacing it.
        adapter = new MultiTypeAdapter(dataItems);

        //广告Banner
        adInfoBinder = new AdInfoBinder();
        //TV Banner
        adWebBinder = new AdWebBinder();

        adapter.register(AdInfoBean.class, adInfoBinder);
        adapter.register(AdInfo.class, adWebBinder);

        ranklistBinder = new DiscoverRanklistDataBeanBinder();
        dataBeanBinder = new DiscoverDataBeanBinder();
        listBinder = new DiscoverListBinder(dataBeanBinder, ranklistBinder);
        adapter.register(DiscoverMenuListBean.class, listBinder);
        // One class is mapped to two binders, and the class linker picks one per item. Example: an
        // item of type "ranks" uses the ranklist binder, and "chat" or any other type uses the
        // data binder.
        adapter.register(DiscoverDataBean.class)
                .to(dataBeanBinder, ranklistBinder)
                .withClassLinker(new ClassLinker<DiscoverDataBean>() {

                    @Override
                    @NonNull
                    public Class<? extends ItemViewBinder<DiscoverDataBean, ?>> index(int s, @NonNull DiscoverDataBean dataBean) {
                        if ("ranks".equals(dataBean.getType())) {
                            return DiscoverRanklistDataBeanBinder.class;
                        }
                        return DiscoverDataBeanBinder.class;
                    }
                });

        // The new style uses the transparent spacer binder so the screen background shows between
        // groups.
        if (isNewStyle) {
            adapter.register(SpaceBean.class, new CommonSpaceTransBinder());
        } else {
            adapter.register(SpaceBean.class, new CommonSpaceBinder());
        }

        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        //沉浸式标题栏
        if (isNewStyle) {
            // Sizes the placeholder to the status-bar height. On API 23 and above, content is laid
            // out under the status bar and the light-status-bar flag requests dark icons on the
            // white background.
            statusBarView = rootView.findViewById(R.id.status_bar_view);
            StatusBarUtils.setBarHeight(statusBarView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                statusBarView.setBackgroundResource(R.color.hd_white);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                statusBarView.setBackgroundResource(R.color.hd_white);
            }
        }

        topView = rootView.findViewById(R.id.topView);
        titleView = rootView.findViewById(R.id.titleView);

        // Runs after topView and titleView are found. It must run before initData, which relies on
        // the binders and the adapter created here.
        initRecyclerView();
        //Set diff background color by style
        if(isNewStyle){
            titleView.setBackgroundColor(getResources().getColor(R.color.hd_white));
            topView.getRootView().setBackgroundColor(getResources().getColor(R.color.hd_white));
        }else{
            titleView.setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
            topView.getRootView().setBackgroundColor(getResources().getColor(com.kwad.sdk.R.color.white));
        }
        ViewHelper.getInstance().applyTitleStyle(titleView);

        //读取上次请求的日期
        requestDate = PreferenceManager2.getInstance().getString("dynamic_KET_DISCOVER_REQUEST_TIME", CountdownTimer.formatDate(new Date().getTime(), "yyyy-MM-dd"));
    }

    private void checkChatRoomEntry(List<DiscoverDataBean> temp) {
        // After the first "chat_room" item is found, the flag stops further scans, so the room
        // list is requested at most once per menu rebuild.
        if (!chatRoomRequested) {
            for (int i1 = 0; i1 < temp.size(); i1++) {
                if ("chat_room".equals(temp.get(i1).getType())) {
                    chatRoomRequested = true;
                    requestChatRoomList();
                    break;
                }
            }
        }
    }

    //来自Discovery Requested
    private void handleFreshData(DiscoverBean discoverBean) {
        //记录本次数据，用于轮询时比对
        if (discoverBean != null && discoverBean.getData() != null) {
            try {
                // Snapshot of the data without show_icon_list, used by showDiscoverList to compare
                // later tagged responses. Changes to that field alone therefore never cause a full
                // rebuild. A serialization error keeps the previous snapshot.
                JSONObject jsonObject = new JSONObject(secondaryParser.toJson(discoverBean.getData()));
                jsonObject.remove("show_icon_list");
                lastDiscoverJson = jsonObject.toString();
            } catch (Exception e) {
            }
        }
        // Cleared here, before the null checks, so a null response still allows the next request;
        // it is cleared again at the end.
        requesting = false;
        requestDate = CountdownTimer.formatDate(new Date().getTime(), "yyyy-MM-dd");
        /** update request time for preference */
        PreferenceManager2.getInstance().putString("dynamic_KET_DISCOVER_REQUEST_TIME",requestDate);
        // requestDate is already updated at this point, so even a null response counts as today's
        // request.
        if (discoverBean == null) {
            return;
        }

        if (discoverBean.getData() != null) {
            // The mix tag list is handed to the shared after-bean before any rows are rebuilt.
            ApplicationBase.getAfterBean().setMix_tag_list(discoverBean.getData().getMix_tag_list());
            //menu title
            updateMenuTags(discoverBean);

            AirdropManager.getInstance().setShowIconList(discoverBean.getData().getShow_icon_list());
            //控制区(tv_wall、ad_banner)
            String oldShowTvWallFlag = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");
            // The old flags are read before the new ones are stored, so a switch from "0" to "1"
            // is detected and answered with a fresh request. The banner flag uses an empty
            // default, so with nothing stored it never equals "0"; initData's default of "1"
            // covers that first case.
            String oldAdBannerFlag = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "");

            //存储值看，用户轮播是否显示
            PreferenceManager2.getInstance().putString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", discoverBean.getData().getShow_tv_wall());
            //存储值看，广告栏是否显示
            PreferenceManager2.getInstance().putString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", discoverBean.getData().getShow_ad_banner());

            ConcernedDPInfoBean concernedDPInfoBean = new ConcernedDPInfoBean();
            concernedDPInfoBean.setDiscoverDynamicText(discoverBean.getData().getText_discover());
            concernedDPInfoBean.setDiscoverDynamicIcon(discoverBean.getData().getIcon_discover());


            //Update
            if ("0".equals(oldShowTvWallFlag) && "1".equals(discoverBean.getData().getShow_tv_wall())) {
                requestTvWallInfo();
            }

            if ("0".equals(oldAdBannerFlag) && "1".equals(discoverBean.getData().getShow_ad_banner())) {
                requestBannerAd();
            }

            // The square room list is handed to AirdropManager only when it is non-empty; an empty
            // list leaves the previous one in place.
            if (CollectionUtils.isNotEmpty(discoverBean.getData().getOfficial_square_list())) {
                AirdropManager.getInstance().setRoomList(discoverBean.getData().getOfficial_square_list());
            }
        }


        // Only a non-empty menu list rebuilds the rows; otherwise the current rows stay as they
        // are.
        if (discoverBean.getData() != null && discoverBean.getData().getMenu_list() != null && discoverBean.getData().getMenu_list().size() > 0) {
            // Empties pendingItems except for the enabled banner and tv wall, so the menu rows
            // below are not appended twice.
            removeStaleAdEntries();
            menuList = discoverBean.getData().getMenu_list();
            // Reset so that checkChatRoomEntry can request the room list again for this menu.
            chatRoomRequested = false;
            for (int i = 0; i < discoverBean.getData().getMenu_list().size(); i++) {
                List<DiscoverDataBean> temp = discoverBean.getData().getMenu_list().get(i);
                if (temp.size() <= 0) {
                    continue;
                }

                applyMenuSettings(discoverBean.getData(), temp);
                temp.get(temp.size() - 1).setLastItem(true);

                if (isNewStyle) {
                    DiscoverMenuListBean dataBean = new DiscoverMenuListBean();
                    dataBean.setMeMenuBeanList(temp);
                    pendingItems.add(dataBean);
                } else {
                    pendingItems.addAll(temp);
                }

                if (i <= discoverBean.getData().getMenu_list().size() - 1) {
                    pendingItems.add(new SpaceBean(spaceHeight, R.color.transparent));
                }

                //含麦室入口时请求麦室列表
                checkChatRoomEntry(temp);
            }

            // A single refresh after the whole menu is staged.
            refreshAdapter();

            if (discoverBean.getData() != null) {
                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_image())) {
                    topView.setLoveImage(discoverBean.getData().getLove_story_image());
                }

                if (StringUtils2.isNotEmpty(discoverBean.getData().getLove_story_icon())) {
                    topView.setIconImage(discoverBean.getData().getLove_story_icon());
                }

                // showLoveStory is recomputed only when the menu list is non-empty, and
                // refreshTopView then updates the strip and title.
                showLoveStory = "1".equals(discoverBean.getData().getShow_lovestory_list());
                refreshTopView();
            }
        }

        //刷新红点
        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1007, null));

        // Cleared a second time, after the rebuild.
        requesting = false;
    }

    /**Refresh adapter with pending items */
    private void refreshAdapter() {

        // Uses clear and addAll instead of reassignment to keep the list MultiTypeAdapter holds. A
        // full notify follows because rows can be inserted, removed or moved.
        this.dataItems.clear();
        this.dataItems.addAll(pendingItems);
        adapter.notifyDataSetChanged();
    }

    /** 清空列表，只按开关保留头部的Banner及电视墙 */
    private void removeStaleAdEntries() {
        // Example: pending [banner, tv wall, menu...] with both flags "1" becomes [banner,
        // tvWallInfo]. With the banner flag "0" it becomes [tvWallInfo]. If the first row is not a
        // banner, only tvWallInfo is kept, and only when its flag is "1".
        String showTvWallFlag = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0");
        String showAdBannerFlag = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_AD_BANNER", "1");
        if (pendingItems.size() > 0 && pendingItems.get(0) instanceof AdInfoBean) {
            AdInfoBean bean = (AdInfoBean) pendingItems.get(0);
            pendingItems.clear();
            if ("1".equals(showAdBannerFlag)) {
                pendingItems.add(bean);
            }

            if ("1".equals(showTvWallFlag)) {
                if (tvWallInfo != null) {
                    pendingItems.add(tvWallInfo);
                }
            }
        } else {
            pendingItems.clear();
            if ("1".equals(showTvWallFlag)) {
                if (tvWallInfo != null) {
                    pendingItems.add(tvWallInfo);
                }
            }
        }
    }

    /*
    获取心愿列表
     */
    private void requestLoveHistory() {
        // Requests nothing when the strip is hidden or a request is pending. The answer comes back
        // through showDynamicBanner or showBannerError.
        if (!showLoveStory) {
            return;
        }
        if (loadingLoveHistory) {
            return;
        }
        loadingLoveHistory = true;
        if (presenter != null) {
            presenter.loadDynamicBanner(cacheTag);
        }
    }

    //同步随机聊天的匹配状态
    private void updateRandomChatMatching() {
        // Copies BoySearchingActivity's static flag onto the "randomchat" item. A flat
        // "randomchat" item ends the whole scan, while inside a grouped row only that group's scan
        // stops.
        for (Object objItem : dataItems) {
            if (objItem instanceof DiscoverDataBean) {
                DiscoverDataBean dataItem = (DiscoverDataBean) objItem;
                String type = dataItem.getType();
                if ("randomchat".equals(type)) {
                    boolean isMatching = BoySearchingActivity.sPendingMatchRequest;
                    dataItem.setMatching(isMatching);
                    break;
                }
            } else if (objItem instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean mListBean = (DiscoverMenuListBean) objItem;
                if (mListBean.getMeMenuBeanList() == null) {
                    continue;
                }
                for (DiscoverDataBean item : mListBean.getMeMenuBeanList()) {
                    String type = item.getType();
                    if ("randomchat".equals(type)) {
                        boolean isMatching = BoySearchingActivity.sPendingMatchRequest;
                        item.setMatching(isMatching);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void refreshList() {
        if (presenter != null) {
            // Asks the presenter for discover data. This view's showDiscoverData applies such data
            // only through updateMenuPromotion.
            presenter.loadDiscoverData("refresh");
        }
    }



    @SuppressLint("CheckResult")
    private void registerObservers() {
        // Events addressed to this class's name. Types 1 to 8 are handled and any other type is
        // ignored.
        eventObservable = RxEventBus.getInstance().register(DiscoverFragment.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                switch (eventMsg.getType()) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        // Redraws the list and posts event 1007 with a null value to
                        // MainTabActivity.
                        RxEventBus.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1007, null));
                        break;
                    case 2: {
                        showAtMeNotice();
                        break;
                    }
                    case 3:
                        //更新随机视频聊天 匹配状态
                        updateRandomVideoChatMatching();
                        break;
                    case 4:
                        //更新随机聊天 匹配状态
                        updateRandomChatMatching();
                        break;
                    case 5:
                        // Type 5 is a guarded full menu request; type 7 is a tagged refresh that
                        // rebuilds only on changed data.
                        requestMenu();
                        break;
                    case 6:
                        // Only this case checks the adapter for null before notifying.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case 7:
                        requestMenuRefresh("looper");
                        break;
                    case 8:
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });

        // 全局消息
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.familyTickOut);
        filter.addAction(BroadcastActions.familyQuit);
        filter.addAction(BroadcastActions.discoverAudioAirdrop);
        filter.addAction(BroadcastActions.discoverLiveRoom);
        filter.addAction(BroadcastActions.discoverFamilyRoom);
        filter.addAction(BroadcastActions.discoverUpdate);
        // 注册动作
        if(getActivity() != null){
            // Registered on the host activity only while attached; onDestroy unregisters it from
            // the same activity.
            getActivity().registerReceiver(actionReceiver, filter);
        }
    }

    /**
     * Runs on the main thread. Menu reloads happen at once, while airdrop and red-packet changes
     * only set needRefreshList.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadcastActions.familyTickOut.equals(intent.getAction())) {
                String chatRoomType = intent.getStringExtra("source");
                // A tick-out whose source is "myroom" or "visitfamily" is ignored; other tick-outs
                // and any quit reload the menu.
                if ("myroom".equals(chatRoomType) || "visitfamily".equals(chatRoomType)) {
                    return;
                }

                requestMenu();
            } else if (BroadcastActions.familyQuit.equals(intent.getAction())) {
                requestMenu();
            } else if (BroadcastActions.discoverAudioAirdrop.equals(intent.getAction())) {
                // Compares the intent's airdrop and red-packet booleans with the first
                // "audio_room" item's show flags, but only for items whose matching icon flag is
                // "1". Example: icon flag "1", item show_airdrop "0" and extra true differ, so a
                // refresh is marked.
                boolean autoAirType = intent.getBooleanExtra("show_air_drop", false);
                boolean autoRedEnvType = intent.getBooleanExtra("show_red_pack", false);
                boolean needRefresh = false;

                if (dataItems != null && adapter != null) {
                    for (int i = 0; i < dataItems.size(); i++) {
                        if (dataItems.get(i) instanceof DiscoverMenuListBean) {
                            DiscoverMenuListBean mBean = (DiscoverMenuListBean) dataItems.get(i);
                            List<DiscoverBean.DiscoverDataBean> mItemBean = mBean.getMeMenuBeanList();
                            for (DiscoverBean.DiscoverDataBean itemMeBean : mItemBean) {
                                String type = itemMeBean.getType();
                                if ("audio_room".equals(type)) {
                                    // The break ends only this group's scan. The same break in the
                                    // flat branch below ends the loop over all rows.
                                    if ("1".equals(itemMeBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemMeBean.getShow_airdrop())) {
                                        needRefresh = true;
                                    }
                                    if ("1".equals(itemMeBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemMeBean.getShow_redpacket())) {
                                        needRefresh = true;
                                    }
                                    break;
                                }
                            }
                        } else if (dataItems.get(i) instanceof DiscoverDataBean) {
                            DiscoverDataBean itemBean = (DiscoverDataBean) dataItems.get(i);
                            String type = itemBean.getType();
                            if ("audio_room".equals(type)) {
                                if ("1".equals(itemBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemBean.getShow_airdrop())) {
                                    needRefresh = true;
                                }
                                if ("1".equals(itemBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemBean.getShow_redpacket())) {
                                    needRefresh = true;
                                }
                                break;
                            }
                        }
                    }
                }

                if (needRefresh) {
                    // Does not reload now; checkListRefresh does a tagged reload on the next
                    // onResume and clears the flag.
                    needRefreshList = true;
                }
            } else if (BroadcastActions.discoverLiveRoom.equals(intent.getAction())) {
                // Same comparison as the audio-room branch, applied to the first "live" item.
                boolean autoAirType = intent.getBooleanExtra("show_air_drop", false);
                boolean autoRedEnvType = intent.getBooleanExtra("show_red_pack", false);
                boolean needRefresh = false;

                if (dataItems != null && adapter != null) {
                    for (int i = 0; i < dataItems.size(); i++) {
                        if (dataItems.get(i) instanceof DiscoverMenuListBean) {
                            DiscoverMenuListBean mBean = (DiscoverMenuListBean) dataItems.get(i);
                            List<DiscoverBean.DiscoverDataBean> mItemBean = mBean.getMeMenuBeanList();
                            for (DiscoverBean.DiscoverDataBean itemMeBean : mItemBean) {
                                String type = itemMeBean.getType();
                                if ("live".equals(type)) {
                                    if ("1".equals(itemMeBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemMeBean.getShow_airdrop())) {
                                        needRefresh = true;
                                    }
                                    if ("1".equals(itemMeBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemMeBean.getShow_redpacket())) {
                                        needRefresh = true;
                                    }
                                    break;
                                }
                            }
                        } else if (dataItems.get(i) instanceof DiscoverDataBean) {
                            DiscoverDataBean itemBean = (DiscoverDataBean) dataItems.get(i);
                            String type = itemBean.getType();
                            if ("live".equals(type)) {
                                if ("1".equals(itemBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemBean.getShow_airdrop())) {
                                    needRefresh = true;
                                }
                                if ("1".equals(itemBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemBean.getShow_redpacket())) {
                                    needRefresh = true;
                                }
                                break;
                            }
                        }
                    }
                }

                if (needRefresh) {
                    needRefreshList = true;
                }
            } else if (BroadcastActions.discoverFamilyRoom.equals(intent.getAction())) {
                // Same comparison as the audio-room branch, applied to the first "family" item.
                boolean autoAirType = intent.getBooleanExtra("show_air_drop", false);
                boolean autoRedEnvType = intent.getBooleanExtra("show_red_pack", false);
                boolean needRefresh = false;

                if (dataItems != null && adapter != null) {
                    for (int i = 0; i < dataItems.size(); i++) {
                        if (dataItems.get(i) instanceof DiscoverMenuListBean) {
                            DiscoverMenuListBean mBean = (DiscoverMenuListBean) dataItems.get(i);
                            List<DiscoverBean.DiscoverDataBean> mItemBean = mBean.getMeMenuBeanList();
                            for (DiscoverBean.DiscoverDataBean itemMeBean : mItemBean) {
                                String type = itemMeBean.getType();
                                if ("family".equals(type)) {
                                    if ("1".equals(itemMeBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemMeBean.getShow_airdrop())) {
                                        needRefresh = true;
                                    }
                                    if ("1".equals(itemMeBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemMeBean.getShow_redpacket())) {
                                        needRefresh = true;
                                    }
                                    break;
                                }
                            }
                        } else if (dataItems.get(i) instanceof DiscoverDataBean) {
                            DiscoverDataBean itemBean = (DiscoverDataBean) dataItems.get(i);
                            String type = itemBean.getType();
                            if ("family".equals(type)) {
                                if ("1".equals(itemBean.getShow_airdrop_icon()) && autoAirType != "1".equals(itemBean.getShow_airdrop())) {
                                    needRefresh = true;
                                }
                                if ("1".equals(itemBean.getShow_redpacket_icon()) && autoRedEnvType != "1".equals(itemBean.getShow_redpacket())) {
                                    needRefresh = true;
                                }
                                break;
                            }
                        }
                    }
                }
                if (needRefresh) {
                    needRefreshList = true;
                }
            } else if (BroadcastActions.discoverUpdate.equals(intent.getAction())) {
                // Asks for discover data through refreshList, which applies only promotion flags
                // and does not rebuild the rows.
                refreshList();
            }
        }
    };

    // 電視牆對象
    private void syncTvWallItem() {
        // With the tv wall switched off, nothing changes, including an existing tv-wall row.
        if (!"1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
            return;
        }

        // A null tvWallInfo removes any tv-wall row; each call ends with an adapter refresh.
        if (tvWallInfo == null) {
            Iterator iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (item instanceof AdInfo) {
                    iterator.remove();
                }
            }
            refreshAdapter();
        } else {
            boolean exist = false;
            boolean bannerExist = false;
            Iterator iterator = pendingItems.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                // An existing row gets the new fields copied in, so it keeps its place in the
                // list.
                if (item instanceof AdInfo) {
                    AdInfo tempAdInfo = (AdInfo) item;
                    tempAdInfo.setUrl(tvWallInfo.getUrl());
                    tempAdInfo.setAid(tvWallInfo.getAid());
                    tempAdInfo.setAdpic(tvWallInfo.getAdpic());
                    tempAdInfo.setErrno(tvWallInfo.getErrno());
                    exist = true;
                }

                if (item instanceof AdInfoBean) {
                    bannerExist = true;
                }
            }
            // Placement example: [banner, menu...] puts the tv wall at index 1, [banner] alone
            // appends it, and with no banner it goes to index 0.
            if (bannerExist) {
                if (pendingItems.size() > 1) {
                    if (!exist) {
                        pendingItems.add(1, tvWallInfo);
                    }
                } else {
                    if (!exist) {
                        pendingItems.add(tvWallInfo);
                    }
                }
            } else {
                if (!exist) {
                    if (pendingItems.size() > 0) {
                        pendingItems.add(0, tvWallInfo);
                    } else {
                        pendingItems.add(tvWallInfo);
                    }
                }
            }
            refreshAdapter();
        }
    }

    /** Action for Tv Wall */
    private void refreshAdWeb() {
        // With the tv wall switched off, the web view is neither bound nor activated.
        if (!"1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
            return;
        }

        if (adWebBinder != null) {
            adWebBinder.bindWebView();
            adWebBinder.setWebActive(true);
        }
    }

    private void updateRandomVideoChatMatching() {
        // Same as updateRandomChatMatching, but uses the "random_video_chat" type and
        // BoyVideoTalkSearchingActivity's static flag.
        for (Object objItem : dataItems) {
            if (objItem instanceof DiscoverDataBean) {
                DiscoverDataBean dataItem = (DiscoverDataBean) objItem;
                String type = dataItem.getType();
                if ("random_video_chat".equals(type)) {
                    boolean isMatching = BoyVideoTalkSearchingActivity.isMatching;
                    dataItem.setMatching(isMatching);
                    break;
                }
            } else if (objItem instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean mListBean = (DiscoverMenuListBean) objItem;
                if (mListBean.getMeMenuBeanList() == null) {
                    continue;
                }
                for (DiscoverDataBean item : mListBean.getMeMenuBeanList()) {
                    String type = item.getType();
                    if ("random_video_chat".equals(type)) {
                        boolean isMatching = BoyVideoTalkSearchingActivity.isMatching;
                        item.setMatching(isMatching);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void startRanksPolling() {
        // The refresh interval is stored in seconds under "discover_ranks_refresh_tag" and
        // defaults to 60, which gives 60000 ms. The first tick comes one period after subscribing;
        // checkRanksRefresh handles the immediate case on resume. Ticks are delivered on the main
        // thread.
        Observable.interval(PreferenceUtils.getLong("discover_ranks_refresh_tag", 60L) * 1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stores the subscription so that onPause and onError can dispose it.
                        ranksDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        requestRanklist();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //出错的时候取消定时器
                        cancelRanksTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startListPolling() {
        // The stored seconds times 1000; for example, 10 gives 10000 ms. Zero or a negative value
        // disables list polling.
        long period = getRefreshIntervalSeconds() * 1000;
        if (period <= 0) {
            return;
        }
        // Each tick sends a "looper" refresh, which rebuilds the rows only when the compared data
        // has changed.
        Observable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        listDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        requestMenuRefresh("looper");
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        //出错的时候取消定时器
                        cancelListTimer();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // 根据存储的间隔和上次刷新时间判断是否需要刷新排行榜
    private void checkRanksRefresh() {
        // Example: with the last refresh at time T and now at T + 90 s, 90000 is greater than
        // 60000, so the ranking is requested and the time is stored. A stored 0 always triggers a
        // request.
        long lastRefresh = PreferenceUtils.getLong("discover_ranks_refresh", 0L);
        long interval = PreferenceUtils.getLong("discover_ranks_refresh_tag", 60L) * 1000L;
        long now = System.currentTimeMillis();

        if (now - lastRefresh > interval) {
            requestRanklist();
            PreferenceUtils.putLong("discover_ranks_refresh", System.currentTimeMillis());
        }
    }

    private void checkListRefresh() {
        long lastRefresh = PreferenceUtils.getLong("discover_ranks_refresh_list", 0L);
        // Same timing rule for the menu, using the polling interval in seconds; for example, 10
        // gives 10000 ms.
        int interval = PreferenceManager2.getInstance().getInt("KEY_DISCOVER_REFRESH_LIST", 10) * 1000;
        long now = System.currentTimeMillis();

        if (now - lastRefresh > interval) {
            requestMenuRefresh("looper");
            PreferenceUtils.putLong("discover_ranks_refresh_list", System.currentTimeMillis());
        } else if (needRefreshList) {
            // Within the interval, a change flagged by the broadcast receiver still forces one
            // tagged refresh and clears the flag.
            requestMenuRefresh("looper");
            PreferenceUtils.putLong("discover_ranks_refresh_list", System.currentTimeMillis());
            needRefreshList = false;
        }
    }

    // 實時刷新狀態
    private void updateMenuTags(DiscoverBean discoverBean) {
        // Null input does nothing. Otherwise it updates the title, AirdropManager icons, promotion
        // flags, chat tags and the polling setup.
        if (discoverBean != null && discoverBean.getData() != null) {
            setTitle(discoverBean.getData().getShow_title());

            // Read first because the polling logic at the end compares it with the interval stored
            // before this response.
            int pollingTime = discoverBean.getData().getPolling_time();
            AirdropManager.getInstance().setShowIconList(discoverBean.getData().getShow_icon_list());
            AirdropManager.getInstance().setHongbaoIcon(discoverBean.getData().getHongbao_icon());
            // Runs before the tag loop; it notifies changed rows itself.
            updateMenuPromotion(discoverBean);

            if (dataItems != null && adapter != null) {
                for (int i = 0; i < dataItems.size(); i++) {
                    if (dataItems.get(i) instanceof DiscoverMenuListBean) {
                        boolean needNotify = false;

                        DiscoverMenuListBean curMenuListBean = (DiscoverMenuListBean) dataItems.get(i);
                        List<DiscoverBean.DiscoverDataBean> curDiscoverBeanList = curMenuListBean.getMeMenuBeanList();

                        for (DiscoverBean.DiscoverDataBean item : curDiscoverBeanList) {
                            String type = item.getType();
                            // Scans every new group; if several "chat" items exist, the last one's
                            // tag is copied.
                            if ("chat".equals(type)) {
                                for (List<DiscoverBean.DiscoverDataBean> datas : discoverBean.getData().getMenu_list()) {
                                    for (DiscoverBean.DiscoverDataBean curDiscoverDataBean : datas) {
                                        String newType = curDiscoverDataBean.getType();
                                        if ("chat".equals(newType)) {
                                            item.setTag(curDiscoverDataBean.getTag());
                                        }
                                    }
                                }
                                needNotify = true;
                            } else if ("family".equals(type)) {
                                needNotify = true;
                            }
                        }
                        if (needNotify) {
                            // notifyItemChanged at the group's position redraws the whole grouped
                            // row.
                            adapter.notifyItemChanged(i);
                        }
                    } else if (dataItems.get(i) instanceof DiscoverDataBean) {
                        boolean needNotify = false;
                        DiscoverDataBean _item = (DiscoverDataBean) dataItems.get(i);
                        if ("chat".equals(_item.getType())) {
                            for (List<DiscoverBean.DiscoverDataBean> datas : discoverBean.getData().getMenu_list()) {
                                for (DiscoverBean.DiscoverDataBean curDiscoverDataBean : datas) {
                                    String newType = curDiscoverDataBean.getType();
                                    if ("chat".equals(newType)) {
                                        ((DiscoverDataBean) dataItems.get(i)).setTag(curDiscoverDataBean.getTag());
                                    }
                                }
                            }
                            needNotify = true;
                        } else if ("family".equals(_item.getType())) {
                            needNotify = true;
                        }
                        if (needNotify) {
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            }

            // Zero or less stops list polling and stores that value, so getRefreshIntervalSeconds
            // returns it and startListPolling then returns at once.
            if (pollingTime <= 0) {
                cancelListTimer();
                PreferenceManager2.getInstance().putInt("KEY_DISCOVER_REFRESH_LIST", discoverBean.getData().getPolling_time());
                return;
            }
            // When the value differs from the stored interval, the timer is restarted; the new
            // value is stored afterwards.
            if (pollingTime != getRefreshIntervalSeconds()) {
                cancelListTimer();
                startListPolling();
            }
            PreferenceManager2.getInstance().putInt("KEY_DISCOVER_REFRESH_LIST", discoverBean.getData().getPolling_time());
        }
    }

    private void updateMenuPromotion(DiscoverBean discoverBean) {
        if (discoverBean == null || discoverBean.getData() == null) {
            return;
        }
        if (CollectionUtils.isEmpty(discoverBean.getData().getMenu_list())) {
            return;
        }
        if (adapter == null || dataItems == null) {
            return;
        }

        List<List<DiscoverDataBean>> dataBeanList = discoverBean.getData().getMenu_list();

        DiscoverBean.DiscoverDataBean familyBean = null;
        DiscoverBean.DiscoverDataBean liveBean = null;
        DiscoverBean.DiscoverDataBean audioRoomBean = null;

        // Keeps the last item of each type across all groups as the source of icons and tags.
        for (int i = 0; i < dataBeanList.size(); i++) {
            List<DiscoverBean.DiscoverDataBean> _discoverBeanList = dataBeanList.get(i);

            if (CollectionUtils.isNotEmpty(_discoverBeanList)) {
                for (int j = 0; j < _discoverBeanList.size(); j++) {
                    DiscoverBean.DiscoverDataBean _item = _discoverBeanList.get(j);

                    if ("family".equals(_item.getType())) {
                        familyBean = _item;
                    } else if ("audio_room".equals(_item.getType())) {
                        audioRoomBean = _item;
                    } else if ("live".equals(_item.getType())) {
                        liveBean = _item;
                    }
                }
            }
        }

        // Compares each shown family, live or audio_room row with the data-level show flags and
        // copies icons and tags only when a flag changed.
        for (int i = 0; i < dataItems.size(); i++) {
            if (dataItems.get(i) instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean curMenuListBean = (DiscoverMenuListBean) dataItems.get(i);
                List<DiscoverBean.DiscoverDataBean> curDiscoverBeanList = curMenuListBean.getMeMenuBeanList();

                for (DiscoverBean.DiscoverDataBean item : curDiscoverBeanList) {
                    boolean isUpdate = false;
                    String type = item.getType();
                    if ("family".equals(type) && familyBean != null) {
                        String showAirDrop = discoverBean.getData().getShow_chat_room_airdrop();
                        String showRedPacket = discoverBean.getData().getShow_chat_room_redpacket();

                        // nullToEmpty turns a missing flag into "", so an item with no
                        // show_airdrop and a new value of "0" counts as changed and gets updated.
                        if (!StringUtils2.nullToEmpty(item.getShow_airdrop()).equals(showAirDrop)) {
                            item.setShow_airdrop(showAirDrop);
                            item.setAirdrop_colours_icon(familyBean.getAirdrop_colours_icon());
                            item.setAirdrop_tag(familyBean.getAirdrop_tag());
                            isUpdate = true;
                        }

                        if (!StringUtils2.nullToEmpty(item.getShow_redpacket()).equals(showRedPacket)) {
                            item.setShow_redpacket(showRedPacket);
                            item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                            item.setRed_packet_tag(familyBean.getRed_packet_tag());
                            isUpdate = true;
                        }
                    } else if ("live".equals(type) && liveBean != null) {
                        String showAirDrop = discoverBean.getData().getShow_live_room_airdrop();
                        String showRedPacket = discoverBean.getData().getShow_live_room_redpacket();

                        if (!StringUtils2.nullToEmpty(item.getShow_airdrop()).equals(showAirDrop)) {
                            item.setShow_airdrop(showAirDrop);
                            item.setAirdrop_colours_icon(liveBean.getAirdrop_colours_icon());
                            item.setAirdrop_tag(liveBean.getAirdrop_tag());
                            isUpdate = true;
                        }

                        if (!StringUtils2.nullToEmpty(item.getShow_redpacket()).equals(showRedPacket)) {
                            item.setShow_redpacket(showRedPacket);
                            item.setRed_packet_tag(liveBean.getRed_packet_tag());
                            item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                            isUpdate = true;
                        }
                    } else if ("audio_room".equals(type) && audioRoomBean != null) {
                        String showAirDrop = discoverBean.getData().getShow_audio_room_airdrop();
                        String showRedPacket = discoverBean.getData().getShow_audio_room_redpacket();

                        if (!StringUtils2.nullToEmpty(item.getShow_airdrop()).equals(showAirDrop)) {
                            item.setShow_airdrop(showAirDrop);
                            item.setAirdrop_colours_icon(audioRoomBean.getAirdrop_colours_icon());
                            item.setAirdrop_tag(audioRoomBean.getAirdrop_tag());
                            isUpdate = true;
                        }

                        if (!StringUtils2.nullToEmpty(item.getShow_redpacket()).equals(showRedPacket)) {
                            item.setShow_redpacket(showRedPacket);
                            item.setRed_packet_tag(audioRoomBean.getRed_packet_tag());
                            item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                            isUpdate = true;
                        }
                    }

                    if (isUpdate) {
                        adapter.notifyItemChanged(i);
                    }
                }
            } else if (dataItems.get(i) instanceof DiscoverDataBean) {
                DiscoverDataBean _item = (DiscoverDataBean) dataItems.get(i);

                boolean isUpdate = false;
                if ("family".equals(_item.getType()) && familyBean != null) {
                    String showAirDrop = discoverBean.getData().getShow_chat_room_airdrop();
                    String showRedPacket = discoverBean.getData().getShow_chat_room_redpacket();

                    if (!StringUtils2.nullToEmpty(_item.getShow_airdrop()).equals(showAirDrop)) {
                        _item.setShow_airdrop(showAirDrop);
                        _item.setAirdrop_colours_icon(familyBean.getAirdrop_colours_icon());
                        isUpdate = true;
                    }

                    if (!StringUtils2.nullToEmpty(_item.getShow_redpacket()).equals(showRedPacket)) {
                        _item.setShow_redpacket(showRedPacket);
                        _item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                        isUpdate = true;
                    }
                } else if ("live".equals(_item.getType()) && liveBean != null) {
                    String showAirDrop = discoverBean.getData().getShow_live_room_airdrop();
                    String showRedPacket = discoverBean.getData().getShow_live_room_redpacket();

                    if (!StringUtils2.nullToEmpty(_item.getShow_airdrop()).equals(showAirDrop)) {
                        _item.setShow_airdrop(showAirDrop);
                        _item.setAirdrop_colours_icon(liveBean.getAirdrop_colours_icon());
                        _item.setAirdrop_tag(liveBean.getAirdrop_tag());
                        isUpdate = true;
                    }

                    if (!StringUtils2.nullToEmpty(_item.getShow_redpacket()).equals(showRedPacket)) {
                        _item.setShow_redpacket(showRedPacket);
                        _item.setRed_packet_tag(liveBean.getRed_packet_tag());
                        _item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                        isUpdate = true;
                    }
                } else if ("audio_room".equals(_item.getType()) && audioRoomBean != null) {
                    String showAirDrop = discoverBean.getData().getShow_audio_room_airdrop();
                    String showRedPacket = discoverBean.getData().getShow_audio_room_redpacket();

                    if (!StringUtils2.nullToEmpty(_item.getShow_airdrop()).equals(showAirDrop)) {
                        _item.setShow_airdrop(showAirDrop);
                        _item.setAirdrop_colours_icon(audioRoomBean.getAirdrop_colours_icon());
                        _item.setAirdrop_tag(audioRoomBean.getAirdrop_tag());
                        isUpdate = true;
                    }

                    if (!StringUtils2.nullToEmpty(_item.getShow_redpacket()).equals(showRedPacket)) {
                        _item.setShow_redpacket(showRedPacket);
                        _item.setRed_packet_tag(audioRoomBean.getRed_packet_tag());
                        _item.setRed_packet_icon(discoverBean.getData().getRed_packet_icon());
                        isUpdate = true;
                    }
                }

                if (isUpdate) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    private String lastDiscoverJson = "";
    private GsonParser secondaryParser = new GsonParser();
    
    private boolean needRefreshList = false;

    /*
    刷新发现列表
     */
    @Override
    public void showDiscoverList(DiscoverBean discoverBean, String args) {
        // An empty args value marks a full request and always rebuilds. Tagged responses are
        // compared first.
        if (StringUtils2.isNotEmpty(args)) {
            if (StringUtils2.isNotEmpty(lastDiscoverJson)) {
                try {
                    // Must be built the same way as the snapshot in handleFreshData, including
                    // removing show_icon_list, or every comparison would differ.
                    JSONObject jsonObject = new JSONObject(secondaryParser.toJson(discoverBean.getData()));
                    jsonObject.remove("show_icon_list");
                    String json = jsonObject.toString();

                    if (!lastDiscoverJson.equals(json)) {
                        handleFreshData(discoverBean);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when the data is unchanged, when no snapshot exists yet, or when the
            // comparison throws. In those cases only tags, flags and polling are patched.
            updateMenuTags(discoverBean);
        } else {
          handleFreshData(discoverBean);
        }
    }

    @Override
    public void showDiscoverData(DiscoverBean discoverBean) {
        updateMenuPromotion(discoverBean);
    }

    @Override
    public void onDataLoaded(int type, Map<String, Object> data) {
        // Only type 2 is handled. The received ad is stored and cached even when the tv wall is
        // switched off.
        if (type == 2) {
            AppLogs.e(TAG, "ASYNCTASK_TYPE_GET_AD_INFO");
            tvWallInfo = (AdInfo) data.get("adInfo");
            //存储值看
            AppCacheDao.getInstance().putString("KEY_GET_TV_INFO_" + cacheTag, new GsonParser().toJson(tvWallInfo));
            //=1才显示电视墙
            if (!"1".equals(PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_SHOW_TV_WALL", "0"))) {
                return;
            }
            //检查是否重新加载
            checkAdWebUrl();
            syncTvWallItem();
            //刷新
            refreshAdWeb();
        }
    }

    @Override
    public void onRequestError(NetResult netResult) {
        // Network errors from the data callback are passed on to handleErrorAction.
        handleErrorAction(netResult);
    }

    @Override
    public void doAfterAscTask(BaseBean data) {
        // Caches the banner before showing it, so loadCachedAdBanner can show it on the next
        // start.
        if (data instanceof AdInfoBean) {
            AdInfoBean adInfoBean = (AdInfoBean) data;
            AppCacheDao.getInstance().putString("KEY_GET_MY_ADV_INFO_" + cacheTag, new GsonParser().toJson(adInfoBean));
            /** Show Banner by result */
            showAdBanner(adInfoBean);
        } else if (data instanceof RoomListBean) {
            RoomListBean roomListBean = (RoomListBean) data;
            // A pending mention takes precedence over the room member count in the shared tip.
            if (!showAtMeNotice()) {
                updateRoomUserCount(roomListBean);
            }
        } else if (data instanceof RanklistTop3Bean) {
            RanklistTop3Bean top3Bean = (RanklistTop3Bean) data;
            // Updates the shared ranklist binder, so both flat and grouped rank rows pick up the
            // new top three.
            ranklistBinder.setRankList(top3Bean.getData());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBannerError(NetResult netResult) {
        // Clears the pending flag so that a later refreshTopView can retry.
        loadingLoveHistory = false;
    }

    @Override
    public void showDynamicBanner(String s, DynamicBannerResult result) {

        loadingLoveHistory = false;

        // A non-empty list replaces both caches; an empty list clears the list cache and hides the
        // strip.
        if (ListUtils.isNotEmpty(result.data)) {
            AppCacheDao.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheTag, new GsonParser().toJson(result.data));
            BlogTopEntity ad = null;
            if (result.fixed_first != null && StringUtils2.isNotEmpty(result.fixed_first.getAdpic())) {
                ad = result.fixed_first;
                AppCacheDao.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheTag, new GsonParser().toJson(result.fixed_first));
            } else {
                AppCacheDao.getInstance().putString("KEY_GET_LOVE_HISTORY_AD_CACHE_" + cacheTag, "");
            }
            showLoveHistory(result.data, ad);
        } else {
            AppCacheDao.getInstance().putString("KEY_GET_LOVE_HISTORY_CACHE_" + cacheTag, "");
            showLoveHistory(null, null);
        }
        // Scrolls back to the top after each response.
        recyclerView.scrollToPosition(0);
    }

    protected void setAdWebActive(boolean isActive) {
        if (adWebBinder != null) {
            adWebBinder.setWebActive(isActive);
        }
    }

    @Override
    public void showListError(NetResult netResult) {
        // Clears the request guard after a failure so that the next requestMenu can run.
        requesting = false;
    }

    /**
     * A null list hides the strip and stops its auto play; a list is set even when showLoveStory
     * is false, but the strip is then kept hidden.
     */
    public void showLoveHistory(List<BlogTopEntity> lists, BlogTopEntity ad) {
        //心愿列表
        if (topView != null) {
            if (lists != null) {
                topView.setData(lists, ad);
                if (showLoveStory) {
                    topView.setVisibility(View.VISIBLE);
                } else {
                    topView.setVisibility(View.GONE);
                }
            } else {
                topView.setVisibility(View.GONE);
                topView.stopAutoPlay();
            }
        }
        if (isNewStyle) {
            updateTitleView();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Redraws only when the dialog manager reports it is loaded and the device is a fold
            // screen; exceptions are printed and ignored.
            if (CommonDialogManager.getInstance().isLoaded()) {
                if (!CommonUtils.isFoldScreen()) {
                    return;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created instance is not kept here. The presenter field is set only through
        // setPresenter.
        new DiscoverPresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A cached root may still be attached to an old container. Detaching it lets the new
        // container add it, because an Android view can have only one parent.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        } else {
            // First creation only: views, cached and network data, then the event and broadcast
            // registrations.
            this.rootView = inflater.inflate(R.layout.fragment_discover, container, false);
            initViews();
            initData();
            registerObservers();
        }
        return this.rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable that registerObservers obtained.
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(DiscoverFragment.class.getName(), eventObservable);
        }

        // Unregisters the receiver from the activity that registered it. onDestroy runs after
        // onPause, which has already stopped both timers.
        if (getActivity() != null && actionReceiver != null) {
            getActivity().unregisterReceiver(actionReceiver);
        }

        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner, the web ad and the love-story strip, and stops both timers; onResume
        // reverses each step.
        if (adInfoBinder != null) {
            adInfoBinder.pauseBanner();
        }
        setAdWebActive(false);
        //心愿列表停止动画
        if (topView != null) {
            topView.stopAutoPlay();
        }
        //取消排行榜定时器
        cancelRanksTimer();
        //取消刷新列表定时器
        cancelListTimer();
    }



    @Override
    public void onResume() {
        // Order matters: the due checks run before the timers start, so a stale ranking or menu is
        // requested at once instead of one full period later.
        super.onResume();
        if (adInfoBinder != null) {
            adInfoBinder.resumeBanner();
        }

        //onResume时，心愿列表开始自动滑动
        if (topView != null && topView.getVisibility() == View.VISIBLE) {
            topView.startAutoPlay();
        }

        /** 处理滑动广告位 */
        if (adWebBinder != null && tvWallInfo != null && tvWallInfo.getErrno() == 0) {
            // Reactivates the web ad only when a tv-wall ad exists and its errno is 0.
            Logger.debugTagged(TAG, "==reloadAdinfo==");
            reloadAdInfo();
        }

        // Requests the room list again only if the current menu has a chat-room entry.
        requestChatRoomList();

        //检查排行榜刷新
        checkRanksRefresh();
        // Started on every resume and paired with the disposal in onPause.
        startRanksPolling();
        //检查刷新列表
        checkListRefresh();
        startListPolling();
        updateRedPoint();
        updateMatchingStates();

        // While a full menu request is pending, the null-menu and date checks are skipped.
        if (requesting) {
            return;
        }

        /** 回到本頁面時,是否重新請求一次 menu_list */
        if (menuList == null) {
            requestMenu();
        } else {
            //日期变化时重新请求配置
            String nowDate = CountdownTimer.formatDate(new Date().getTime(), "yyyy-MM-dd");
            // A day change since the last full response triggers a new menu request and stores
            // today's date.
            if (!nowDate.equals(requestDate)) {
                PreferenceManager2.getInstance().putString("dynamic_KET_DISCOVER_REQUEST_TIME",nowDate);
                requestMenu();
            }
        }
    }

    /**
     * 同步随机聊天及随机视频聊天的匹配状态
     */
    private void updateMatchingStates() {
        // Updates both random-chat types on every row, with no early exit, and then redraws once.
        for (Object objItem : dataItems) {
            if (objItem instanceof DiscoverDataBean) {
                DiscoverDataBean dataItem = (DiscoverDataBean) objItem;
                String type = dataItem.getType();
                if ("random_video_chat".equals(type)) {
                    boolean isMatching = BoyVideoTalkSearchingActivity.isMatching;
                    dataItem.setMatching(isMatching);
                }
                if ("randomchat".equals(type)) {
                    boolean isMatching = BoySearchingActivity.sPendingMatchRequest;
                    dataItem.setMatching(isMatching);
                }
            } else if (objItem instanceof DiscoverMenuListBean) {
                DiscoverMenuListBean mListBean = (DiscoverMenuListBean) objItem;
                if (mListBean.getMeMenuBeanList() == null) {
                    continue;
                }
                for (DiscoverDataBean item : mListBean.getMeMenuBeanList()) {
                    String type = item.getType();
                    if ("random_video_chat".equals(type)) {
                        boolean isMatching = BoyVideoTalkSearchingActivity.isMatching;
                        item.setMatching(isMatching);
                    }
                    if ("randomchat".equals(type)) {
                        boolean isMatching = BoySearchingActivity.sPendingMatchRequest;
                        item.setMatching(isMatching);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**处理广告滑动*/
    protected void reloadAdInfo() {
        // Reactivates the tv-wall web view; it returns at once if the tv wall is switched off.
        refreshAdWeb();
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void setPresenter(DiscoverPresenter presenter) {
        // The only place where presenter is assigned.
        this.presenter = presenter;
    }
}
