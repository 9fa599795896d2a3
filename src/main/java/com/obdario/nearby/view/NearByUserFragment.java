/*
 * Shows one tab of a nearby-people list and pages through it. Nearby mode fetches pages with
 * NearlistTask, using filters read from preferences; search mode fetches them through the
 * SearchPresenter, and both routes end in onDataLoaded with task type 1. That method parses the
 * response on an io thread, merges banner and notice rows and caches the page. Back on the main
 * thread it appends the rows to userList, the same list the adapter was built on, and advances
 * offset. Pull-to-refresh, load-more, preload, visibility and event-bus triggers share the paging
 * state (offset, timeStamp, loading) and check loading before starting a request. The fragment
 * also downloads and plays voice signatures through a Handler keyed by file path, sends accost
 * gifts, and blocks clicks while location permission is missing.
 */
package com.obdario.nearby.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.sound.SoundManager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.ErrorReporter;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleModeManager;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadListener;
import com.rensavio.obdario.commonlibrary.view.refresh.PreloadingRecyclerView;
import com.rensavio.obdario.module.match.bean.MatchDataBean;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.Gift;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.NearlistBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.SchemeRouter;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.GeoDistanceUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.dynamic.bean.DynamicBannerResult;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.match.util.MatchActivityRouter;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.asynctask.CheckStatusTask;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.asynctask.NearlistTask;
import com.obdario.nearby.entity.CheckStatusBean;
import com.obdario.nearby.entity.FileDownloadBean;
import com.obdario.nearby.entity.NearbyBannerBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.model.DefaultSearchData;
import com.obdario.nearby.model.bean.NearlistRequest;
import com.obdario.nearby.model.bean.SearchUserListResult;
import com.obdario.nearby.view.fragment.BaseNearbyUserFragment;
import com.obdario.nearby.sync.NearbyListSaver;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.f0.presenter.NearbySearchPresenter;
import com.obdario.f0.presenter.SearchPresenter;
import com.obdario.f0.presenter.SearchView2;
import com.obdario.f0.util.BannerUserBuilder;
import com.obdario.f0.util.SearchParamCache;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.AudioDownloader;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.dialog2.StartupFixGuard;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Holds no second copy of the rows. The adapter, banner removal, the heart animation and
 * getUserIdAt all read userList directly, so that list must be changed in place and never
 * reassigned.
 */
@EventBusEnabled
public class NearByUserFragment extends BaseNearbyUserFragment
        implements MapCallback, DataCallback, AscTaskCallback, View.OnClickListener,
        SearchView2, PreloadListener {

    private static final String TAG = "NearByUserFragment";


    /**
     * Index of the next row to request. Every fresh load resets it to 0, and onDataLoaded advances
     * it by pageSize only after a non-empty page, e.g. 0, then 20, then 40 after two full pages.
     */
    private int offset = 0;
    /**
     * Sent as the request limit and also given to PreloadingRecyclerView, so the preload threshold
     * and the paging step use the same count.
     */
    private int pageSize = 20;


    /**
     * Marker parsed from each successful response and sent back with the next request; it starts
     * empty, so the first request carries none.
     */
    private String timeStamp = "";
    private String userId = "";
    /**
     * Guard against overlapping requests; each entry point checks it before requesting. setLoading
     * mirrors it into the preloading scroll listener, and the main-thread part of onDataLoaded
     * clears it once a response is handled.
     */
    private boolean loading = false;
    /**
     * The adapter's backing list. loadLocalList, onDataLoaded and checkBannerStatus change it in
     * place; being a LinkedList, the trailing notice row of tag 1 can be dropped with removeLast.
     */
    private LinkedList<UserBaseInfo> userList = new LinkedList<UserBaseInfo>();

    /**
     * Rows read back from the per-tag cache; loadLocalList replaces this list and then copies its
     * contents into userList.
     */
    private List<UserBaseInfo> fetchedList = new ArrayList<>();
    private Integer pageIndex = 1;

    /**
     * The user whose voice button was last tapped or stopped through resultCallback.
     */
    private UserBaseInfo selectedUser = null;


    private SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(ApplicationBase.appContext);

    private SoundManager player = new SoundManager();
    /**
     * Path and list position of the voice signature requested last. stopPlayback sets the position
     * to -1, and a finished download plays only while its position still equals this value.
     */
    private String signsoundPath;
    private int signsoundPosition;


    /**
     * True between onLazyLoadVisible and onLazyLoadInvisible. While it is false, updateValue,
     * event 1000 and event 0040 do nothing.
     */
    private boolean visible = false;

    private String tag;
    /**
     * Makes the initial load and loading-view choice in onLazyLoadVisible run only on the first
     * visibility.
     */
    private boolean firstLoad = true;
    private String showLocation;
    private String showName;

    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private ImageView emptyImage;
    private TextView noResultText;
    private TextView chatTipText;
    private TextView subTitleText;
    private View loadingView2;

    /**
     * Suffix of the cache keys written in showBanner, and the argument passed to
     * presenter.showSearchError.
     */
    private String loveHistoryKey = "predestination"; // 期缘的缓存key
    private PreloadingRecyclerView preloadingRecyclerView;

    /**
     * Key/value form of the inherited searchParams list. onCreate builds it, and every search-mode
     * page passes it to presenter.searchUsers.
     */
    private Map<String, Object> searchParams2 = new HashMap<>();

    private PreloadListener preloadListener;
    private int previousCount;

    private LinearLayout noticeLayout;
    private RensaVioEmojiTextView noticeText;
    private TextView noticeButton;
    private LinearLayout noticeButtonLayout;
    /**
     * The last parsed response. It is assigned on the io thread in onDataLoaded, then read on the
     * main thread for notice rows, empty-state text and the icon set, and later by onClick.
     */
    private NearlistBean nearlistBean;

    /**
     * True until the first type-1 response arrives. That response also saves the refresh time and
     * finishes the StartupFixGuard.
     */
    private boolean firstRequest = true;
    /**
     * Allows one automatic re-request when a response string is empty. onDataLoaded consumes it,
     * and refreshIfExpired and updateValueAsync re-arm it.
     */
    private boolean retryPending = true;

    private NearbyActionReceiver actionReceiver;
    private Observable<EventMsg> eventObservable;
    /**
     * Sum of vertical scroll deltas since the last reset. It is passed to the parent activity for
     * its top bar and zeroed by resetScroll and by a first-page reload.
     */
    private long scrollDistance = 0L;//滑动距离
    /**
     * Set after the list is cleared and jumped to the top, so that programmatic scroll is not
     * reported to the activity. It is cleared as soon as the user starts dragging.
     */
    private boolean skipScrollCheck = false;

    /**
     * Written by checkLocationPermission and compared with the state carried by EVENT_CODE_0112 to
     * decide whether to reload.
     */
    private boolean locationPermitted = true;//是否开启了定位权限
    /**
     * Outcome of the latest response, written on the io thread. Failed means no string or no
     * parsable user list; empty means a parsed list of size 0. Together they choose between the
     * empty, notice and list views.
     */
    private boolean requestFailed = false;
    private boolean requestEmpty = false;

    private TextView permissionTipText, permissionActionText;
    private SearchPresenter presenter;
    private NearByActivityNew parentActivity;
    private NearbyBannerBean clickedBanner;
    /**
     * Voice downloads keyed by local file path. State 1 marks a download in progress so repeated
     * taps do not start it twice. The success message removes the entry, and the failure message
     * sets it back to 0.
     */
    private ConcurrentHashMap<String, FileDownloadBean> downloadStates = new ConcurrentHashMap<>();

    /**
     * Request code of the last permission result. checkRecordPermission consumes it once in
     * onResume and then resets it to -1.
     */
    private int permissionRequestCode = -1;
    ResponseParser responseParser = new ResponseParser();
    private Gson gson = new Gson();

    /**
     * Stores the tab position and the has-data flag in the arguments. The search parameter list is
     * added only when it is non-empty, so an empty list leaves KEY_DATA out entirely.
     */
    public static NearByUserFragment newInstance(int position, boolean HasData,
                                                 List<SearchParameterEntity> searchParameter) {
        NearByUserFragment nearUserFragment = new NearByUserFragment();
        Bundle args = new Bundle();
        args.putInt("show_tag", position);
        if (ListUtils.isNotEmpty(searchParameter))
            args.putSerializable("KEY_DATA", (Serializable) searchParameter);//处理过的数据
        args.putBoolean("KEY_BOOLEAN", HasData);
        nearUserFragment.setArguments(args);
        return nearUserFragment;
    }

    /**
     * Click callback handed to the adapter. Both overloads call checkLocationPermission first and
     * drop the click while permission is missing, which also brings up the permission layout.
     */
    ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object data) {
            if (checkLocationPermission()) {
                return;
            }
            // Type 1 is an accost. The tap is logged for the current tab before the null check.
            // AccostAsyncTask then runs with the user id, two empty fields and the list type, and
            // reports back to this fragment.
            if (type == 1) {//执行搭讪
                trackTabClick();
                if (data == null) {
                    return;
                }
                UserBaseInfo userBaseInfo = (UserBaseInfo) data;
                String listType = getListType();
                Logger.debugTagged("NearByUserFragment", "Types:" + listType);
                // 搭讪
                AccostAsyncTask accostAsyncTask = new AccostAsyncTask(NearByUserFragment.this, userBaseInfo);
                accostAsyncTask.startTask(new String[]{userBaseInfo.getUserid(), "", "", listType});
            }
        }

        @Override
        public void callback(int type, Object user, Object position, Object obj2) {

            if (checkLocationPermission()) {
                return;
            }
            // Type 100 starts a voice signature. Fast repeated taps are dropped, the tapped
            // position goes to the adapter, and prepareSignsound chooses between a server check
            // and a direct download.
            if (type == 100) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                selectedUser = (UserBaseInfo) user;
                int pos = (Integer) position;
                setAdapterMode(pos);
                prepareSignsound(selectedUser.getSignsound(), pos, selectedUser.getUserid());
            } else if (type == 101) {
                selectedUser = (UserBaseInfo) user;
                int pos = (Integer) position;
                setAdapterMode(pos);
                stopPlayback();
            } else if (type == 102) {
                trackTabClick();
                if (user != null && position != null && user instanceof UserBaseInfo && position instanceof AccostInfo) {
                    UserBaseInfo userBaseInfo = (UserBaseInfo) user;
                    AccostInfo accostInfo = (AccostInfo) position;
                    showAccostTips(userBaseInfo, accostInfo);
                }
            }
        }
    };

    /**
     * 请求附近用户列表
     */
    private void requestNearbyUsers(final boolean searchChange, final boolean is_reset, final boolean location_set) {
        // Search mode hands paging to the presenter; nearby mode assembles a NearlistTask request
        // from saved filter preferences. In both modes the current offset, pageSize and timeStamp
        // select the page, so callers reset offset to 0 for a fresh load and leave it alone for
        // the next page.
        Logger.log(TAG, "自动刷新调试", "getServerNearbyUserInfo offset:" + offset);
        if (hasArgumentData) { // 高级筛选
            requestSearchUsers();
        } else {
            Double[] locations = ApplicationBase.getLocation();
            // An unset gender filter defaults to 2; a stored -1 is turned into 0 when the request
            // is filled below.
            String mSex = prefs == null ? "" : prefs.getStringValue("sex" + AppSession.getInstance().getUserId());
            if (StringUtil2.isEmpty(mSex)) {
                mSex = "2";
            }
            // -1 means the value was never set. It is then seeded from the service_onecity
            // setting, default 0, and read back, so later calls use the stored copy.
            int onecity = prefs == null ? 0 : prefs.getIntValue("onecity", -1);
            if (onecity == -1) {
                prefs.setIntValue("onecity", PreferenceUtils.getInt("service_onecity", 0));//服务器未下发时使用本地配置
                onecity = prefs.getIntValue("onecity", -1);
            }
            // The tag is read from the arguments again on every request, with an empty string when
            // it is absent.
            tag = getArguments().getString("tag", "");
            int avatarstatus = prefs == null ? 0 : prefs.getIntValue("avatarstatus");

            // The refresh time and the coordinates used are saved before sending. isRefreshExpired
            // and the EVENT_CODE_0026 distance check compare against them; the coordinates are
            // stored as latitude and longitude joined by a hyphen.
            saveRefreshTimestamp();
            PreferenceManager2.getInstance().saveString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", (locations[0] + "-" + locations[1]));
            String Age_selected;
            // The age filter is sent only when search_type is 1, or when it is 2 and the parent
            // activity reports an active filter; otherwise it is empty. The stored value defaults
            // to 18|80.
            if ("1".equals(ApplicationBase.getAfterBean().getSearch_type())) {
                Age_selected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            } else if ((getActivity() instanceof NearByActivityNew) && ((NearByActivityNew) getActivity()).hasFilter && "2".equals(ApplicationBase.getAfterBean().getSearch_type())) {
                Age_selected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            } else {
                Age_selected = "";
            }
            // 不限 is treated like no selection and sent as an empty string. Height, education,
            // income, job, constellation and university get the same mapping below.
            if ("不限".equals(Age_selected)) {
                Age_selected = "";
            }
            // Numeric tags of 900 or more are handled like tag 5 for the area filter.
            boolean isNewTag = StringUtil2.toInt(tag) >= 900;
            String nearlist_area_selected_province = "";
            String nearlist_area_selected_city = "";
            // The area filter is read only with city style 1 on those tags, from a stored
            // province|city value. With the limit flag off, a 不限 part is cleared, e.g. A|不限 gives
            // province A and an empty city; with the flag on, 不限 is sent unchanged. A value with
            // no second part leaves both empty.
            if ("1".equals(ApplicationBase.getAfterBean().getSearch_city_style()) && ("5".equals(tag) || isNewTag)) {
                String area_selected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_area_" + AppSession.getInstance().getUserId(), CommonUtils.getDefaultArea());
                boolean limit_area_selected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getBooleanValue("key_search_area_limit_" + AppSession.getInstance().getUserId(), false);
                if (!StringUtil2.isEmpty(area_selected)) {
                    String[] areaAry = area_selected.split("\\|");
                    if (ListUtils.isNotEmpty(areaAry) && areaAry.length >= 2) {
                        nearlist_area_selected_province = areaAry[0];
                        if (!limit_area_selected) {//不限不传,
                            if ("不限".equals(nearlist_area_selected_province)) {
                                nearlist_area_selected_province = "";
                            }
                        }

                        nearlist_area_selected_city = areaAry[1];
                        if (!limit_area_selected) {//不限不传,
                            if ("不限".equals(nearlist_area_selected_city)) {
                                nearlist_area_selected_city = "";
                            }
                        }
                    }
                }
            }

            String heightSelected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_height_selected_" + AppSession.getInstance().getUserId(), "");
            if ("不限".equals(heightSelected)) {
                heightSelected = "";
            }
            String educationSelected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_education_selected_" + AppSession.getInstance().getUserId(), "");
            String incomeSelected = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_income_selected_" + AppSession.getInstance().getUserId(), "");
            if ("不限".equals(educationSelected)) {
                educationSelected = "";
            }
            if ("不限".equals(incomeSelected)) {
                incomeSelected = "";
            }
            String job = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_JOB" + AppSession.getInstance().getUserId(), "");
            String constellatio = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("nearby_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "");

            if ("不限".equals(job)) {
                job = "";
            }
            if ("不限".equals(constellatio)) {
                constellatio = "";
            }
            String university = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");

            if ("不限".equals(university)) {
                university = "";
            }

            //是否是搜索结果
            String Search_change = "0";
            // The three boolean arguments are sent as the strings 1 and 0; search_change marks a
            // changed filter, location_set a manually chosen location.
            if (searchChange) {
                Search_change = "1";
            }
            String Location = "0";

            if (location_set) {
                Location = "1";
            }
            String is_rst = "0";
            if (is_reset) {
                is_rst = "1";
            }

            // The user's own registration birthday, gender and education are read from the login
            // preferences and sent with the request.
            String my_birthday = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_SUBMIT_BIRTHDAY_" + AppSession.getInstance().getUserId(), "");
            String my_gender = PreferenceManager2.getInstance().getString(("login_KEY_REGISTER_SUBMIT_GENDER_" + AppSession.getInstance().getUserId()), "");
            String my_education = PreferenceManager2.getInstance().getString("login_KEY_REGISTER_SUBMIT_EDUCATION_" + AppSession.getInstance().getUserId(), "");

            String hometown = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("key_search_hometown_" + AppSession.getInstance().getUserId(), "");


            // Latitude is locations[0] and longitude locations[1], the same order used for the
            // refresh-location preference above.
            NearlistRequest request = new NearlistRequest();
            request.setCity(ApplicationBase.address);
            request.setSearch_province(nearlist_area_selected_province);
            request.setSearch_city(nearlist_area_selected_city);
            request.setHeight(heightSelected);
            request.setEducation(educationSelected);
            request.setIncome(incomeSelected);
            request.setJob(job);
            request.setConstellation(constellatio);
            request.setHometown(hometown);
            request.setUniversity(university);
            // A stored -1 becomes 0; any other value is sent as is, e.g. the default 2.
            request.setSex(StringUtil2.toInteger(mSex).intValue() == -1 ? 0 : StringUtil2.toInteger(mSex).intValue());
            request.setLongitude(locations[1]);
            request.setLatitude(locations[0]);
            request.setOffset(offset);
            request.setLimit(pageSize);
            request.setTimeStamp(timeStamp);
            request.setOnecity(onecity + "");
            request.setAvatarstatus(avatarstatus + "");
            request.setTag(tag);
            request.setComefrom("list");
            request.setAge(Age_selected);
            request.setSearch_change(Search_change);
            request.setLocation_set(Location);
            request.setIs_reset(is_rst);
            request.setMy_birthday(my_birthday);
            request.setMy_gender(my_gender);
            request.setMy_education(my_education);

            // Default search values travel as an extra map. When the common_KEY_MARRIAGE_EDU_NEW
            // switch is 1 and the map exists, a saved non-empty education_new value overrides the
            // default one.
            HashMap<String, String> autoMap = SearchParamCache.getDefaultSearchValues();
            if ("1".equals(PreferenceManager2.getInstance().getString("common_KEY_MARRIAGE_EDU_NEW", "0"))) {
                if (ListUtils.isNotNull(autoMap)) {
                    String education_new = SearchParamCache.getSavedValue("education_new", "");
                    if (StringUtils2.isNotEmpty(education_new))
                        autoMap.put("education_new", education_new);
                }

            }
            request.setAutoMap(autoMap);

            // Task type 1 makes the response come back through onDataLoaded(1, ...), the same
            // place search results arrive.
            new NearlistTask(this, 1, request).startTask(new String[0]);
        }

        // 每次请求列表时获取期缘数据
        if (presenter != null) {
            // Runs after a request in either mode. Unless the love-list switch is 0,
            // presenter.showSearchError is called with loveHistoryKey; the early return only skips
            // this final step.
            String near_love_show = PreferenceManager2.getInstance().getString("common_KEY_NEAR_LOVE_STORE_LIST_SHOW", "0");
            if ("0".equals(near_love_show))
                return;
            presenter.showSearchError(loveHistoryKey);
        }

    }

    /**
     * Results arrive in showSearchResult, which forwards them to onDataLoaded with type 1, so
     * paging and empty-state handling are shared with nearby mode.
     */
    private void requestSearchUsers() {
        presenter.searchUsers(searchParams2, offset, pageSize, timeStamp);
    }

    /**
     * Receives stop requests (25) from playerListener and download outcomes (2023 success, 2024
     * failure) posted by downloadAndPlay or AudioDownloader. Every message is ignored once the
     * fragment has no activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 25:
                    stopPlayback();
                    break;
                // On success, the owning user's cache entry is marked downloaded (state 2), which
                // lets downloadAndPlay skip the download next time. If the user has since tapped
                // another row, or stopPlayback reset the position to -1, the file is not played. A
                // path with no tracked entry plays directly.
                case 2023: {
                    //下载签名文件成功
                    String filepath = (String) msg.obj;//文件路径
                    if (!StringUtil2.isEmpty(filepath)) {
                        FileDownloadBean download = downloadStates.get(filepath);
                        if (download != null && !StringUtils2.isBlank(download.getUserid())) {
                            String userid = download.getUserid();
                            //先去掉下载状态
                            downloadStates.remove(filepath);

                            UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(userid);
                            if (entity == null) {
                                entity = new UserCacheExtEntity();
                            }
                            entity.setSignsoundDownloadState(2);//2=成功
                            AppCacheDao.getInstance().saveUserCacheExt(userid, entity);

                            //当前是否是需要播放的语音,不是则不播放
                            if (signsoundPosition != download.getPosition()) {
                                return;
                            }
                        }
                        playSignsound(filepath);//播放语音签名

                    }
                }
                break;

                // A failed download resets its state to 0 so the next tap starts it again. The
                // list is then redrawn with the speaking animation off.
                case 2024: {
                    //下载语音签名失败
                    if (msg.obj instanceof String) {
                        String downloadPath = (String) msg.obj;
                        if (!StringUtils2.isBlank(downloadPath)) {
                            FileDownloadBean download = downloadStates.get(downloadPath);
                            if (download != null) {
                                download.setState(0);
                            }
                        }
                    }

                    //刷新adapter
                    updateAdapterFlag(false);

                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Only TrackEventActivated acts. Codes -1 and 2 are forwarded as message 25, so stopPlayback
     * runs through messageHandler and also resets the list's speaking state.
     */
    private SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void RecordTimerChange(SoundManager.RecordThread thread, long timeLeft,
                                      float dbLevel) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread recordThread,
                                         boolean isBegin) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread thread, long timeLeft, float dbLevel) {
        }

        @Override
        public void TrackEventActivated(SoundManager.TrackThread thread, int code) {
            if (code == -1 || code == 2) {
                Message msg = new Message();
                msg.what = 25;
                msg.arg1 = code;
                if (messageHandler != null) {
                    messageHandler.sendMessage(msg);
                }
            } else if (code == 1) {
                Message msg = new Message();
                msg.what = 26;
                messageHandler.sendMessage(msg);
            }

        }
    };

    /**
     * 同城设置显示状态
     */
    private void showLoadingState(boolean isLoading) {
        // True swaps the list for loadingView2 and makes the inherited loadingView transparent;
        // false reverses all three. checkLocationPermission passes true to show the permission
        // layout.
        if (isLoading) {
            if (loadingView2 != null) {
                loadingView2.setVisibility(View.VISIBLE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (loadingView != null) {
                loadingView.setAlpha(0);
            }
        } else {
            if (loadingView2 != null) {
                loadingView2.setVisibility(View.GONE);
            }
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (loadingView != null) {
                loadingView.setAlpha(1);
            }
        }
    }

    /**
     * The key is the tab tag plus _list_timestamp, so each tab expires on its own; the value is
     * written asynchronously.
     */
    private void saveRefreshTimestamp() {
        Logger.debugTagged(TAG, "更新本次刷新数据时间,tag:" + tag);
        //更新本次刷新数据时间
        prefs.setLongValueAsync((tag + "_list_timestamp"), System.currentTimeMillis());
    }

    /**
     * Caches the page per tag and offset; loadLocalList reads rows for the same tag back on the
     * next start.
     */
    private void saveListToDb(int offset, List<UserBaseInfo> userInfoList) {
        NearbyListSaver nearbyListSaver = new NearbyListSaver();
        nearbyListSaver.saveNearbyUsers(offset, userInfoList, tag);
        AppLogs.e("Tester", "listNear==" + userList.size() + " tag==" + tag);
    }

    /**
     * Reports the accost with the gift id, message id and list type. Both result callbacks are
     * empty, so the outcome does not touch the list.
     */
    private void sendAccostRequest(UserBaseInfo userInfo, String giftId, String msgId) {
        String listType = getListType();
        new AccostResultAsyncTask(userInfo.getUserid(), giftId, msgId, listType, new AsyncTaskCallback<AccostResult>() {

            @Override
            public void doAfterAscTaskSuccess(AccostResult item) {
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }).startTask(new String[0]);
    }

    /**
     * Runs on resume after a banner tap. Only banners flagged is_check 1 that have a type are
     * checked. When the server answers status 1, the first row whose banner has the same type is
     * removed and the list redrawn.
     */
    private void checkBannerStatus() {
        // 检测广告/banner 状态
        if (clickedBanner == null) {
            return;
        }
        if (!"1".equals(StringUtils2.nullToEmpty(clickedBanner.getIs_check()))) {
            return;
        }

        if (StringUtils2.isEmpty(clickedBanner.getType())) {
            return;
        }

        final String _type = clickedBanner.getType();
        new CheckStatusTask(new AsyncTaskCallback<CheckStatusBean>() {
            @Override
            public void doAfterAscTaskSuccess(CheckStatusBean mData) {//成功后移除相关item
                if (mData == null) {
                    return;
                }
                if (mData.getStatus() == 1) {

                    int pos = -1;
                    List<UserBaseInfo> data = userList;
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        NearbyBannerBean _banner = data.get(i).getNearbyBannerBean();
                        if (_banner == null) {
                            continue;
                        }
                        String type = StringUtils2.nullToEmpty(_banner.getType());
                        if (_type.equals(type)) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos != -1) {
                        data.remove(pos);
                        refreshAdapter();
                    }

                }

            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {

            }
        }).startTask(new String[]{_type});

        // Cleared right after the task starts, so each banner tap is checked at most once,
        // whatever the server answers.
        clickedBanner = null;
    }

    /**
     * The time since the tab's saved refresh time, in milliseconds from System.currentTimeMillis,
     * must exceed CommonUtils.getRefreshInterval; an equal value counts as not expired.
     */
    private boolean isRefreshExpired() {
        Logger.debugTagged(TAG, "检查 刷新数据时间是否ok,tag:" + tag);
        Logger.log(TAG, "自动刷新调试", "检查 刷新数据时间是否ok,tag:" + tag);
        //是否到时间刷新
        long timestamp = prefs.getLongValue((tag + "_list_timestamp"));
        long timestamp_interval = System.currentTimeMillis() - timestamp;
        return timestamp_interval > CommonUtils.getRefreshInterval();
    }

    /**
     * Acts only on a result with request code 1. With both microphone and phone-state permission
     * granted it opens the match screen; otherwise it shows the dialog asking for the microphone.
     * The code is reset afterwards, so a later resume does nothing.
     */
    private void checkRecordPermission() {
        if (permissionRequestCode == 1) {
            if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED//录音权限
                    && PermissionUtils.checkPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {//读取用户相关信息
                launchChatActivity();
            } else {
                PermissionUtils.showPermissionDialog(getActivity(), 1, "示例应用需要获取麦克风权限，才能进行语音对对碰。\n\n请在设置-应用-示例应用-权限中开启相关权限", new String[]{Manifest.permission.RECORD_AUDIO});
            }
        }
        permissionRequestCode = -1;

    }

    /**
     * Ignores an empty URL or a negative position, such as the -1 left by stopPlayback.
     */
    private void downloadSignsound(String signsoundUrl, int position) {
        //有url而且不为空的时候，才处理
        if (StringUtil2.isNotEmpty(signsoundUrl)) {
            if (position >= 0) {
                downloadAndPlay(signsoundUrl, messageHandler, position);
            }
        }
    }

    private String getListType() {
        // The list type is sent with accost requests and set on the adapter; search mode and
        // nearby mode report different values.
        return hasArgumentData ? "searchlist" : "nearlist";
    }

    private void loadAdInfo() {
        // Ads are reloaded only in nearby mode and only through an attached NearByActivityNew.
        if (hasArgumentData) {//有高级筛选时隐藏广告
            return;
        }
        AppLogs.e("NearByUserFragment", "getAdInfo");
        if (parentActivity != null && parentActivity instanceof NearByActivityNew) {
            parentActivity.reloadAdInfo();
        }
    }

    /**
     * 读取本地数据
     */
    private void loadLocalList() {
        // Fills userList from the per-tag cache before the adapter exists, so the first frame
        // shows cached rows. fetchedList is replaced, but userList is cleared and refilled in
        // place. With colour type 4 on tag 5 every cached row is greyed; type 6 never greys.
        fetchedList.clear();
        fetchedList = new NearbyListSaver().loadNearbyUsers(tag);
        String colorType = getLocationMode();
        userList.clear();
        if (!"6".equals(colorType)) {
            if ("4".equals(colorType) && "5".equals(tag)) {
                for (UserBaseInfo userBaseInfo : fetchedList) {
                    userBaseInfo.setShow_grey("1");
                }
            }
        }
        userList.addAll(fetchedList);
        // The list is revealed only when location permission is not blocking; otherwise the
        // permission layout stays up.
        if (!checkLocationPermission()) {
            showLoadingState(false);
        }
        AppLogs.e("NearByUserFragment", "listNear==" + userList.size() + " tag==" + tag);
    }

    private String getLocationMode() {
        // Colour type 6 turns off all greying and tinting in this fragment; types 4 and 2 change
        // tag 5 in loadLocalList, onDataLoaded and color.
        return GrayscaleModeManager.getInstance().getColorType();
    }

    @Override
    public void onPause() {
        // When the session flag is on, pausing stops playback. When it is off, this pause leaves
        // playback running and only switches the flag back on, so the skip covers one pause.
        super.onPause();
        if (AppSession.getInstance().isVisible()) {
            stopPlayback();
        } else {
            AppSession.getInstance().setVisible(true);
        }
        AppLogs.e("Tester", "NearByUserFragment--onPause");
    }

    @Override
    public void onResume() {
        // The pending permission result is handled before the banner check.
        super.onResume();
        checkRecordPermission();
        checkBannerStatus();
        AppLogs.e("NearByUserFragment", "NearByUserFragment--onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.e("Tester", "NearByUserFragment--onStop");
    }

    /**
     * Stops the track, tells the host activity playback ended, clears signsoundPosition to -1 and
     * redraws the list with the speaking animation off. It runs on a first-page reload, on pause,
     * on hide and when the view is destroyed.
     */
    public void stopPlayback() {

        if (player != null) {
            player.stopTrack();
            if ((BaseFragmentActivity) getActivity() != null) {
                ((BaseFragmentActivity) getActivity()).onPlayStopped();
            }
        }
        //重置播放签名的位置
        signsoundPosition = -1;

        updateAdapterFlag(false);
    }

    /**
     * @param searchChange 筛选是否切换过
     * @param location_set 是否手动设置了定位
     */
    public void updateValue(boolean searchChange, boolean is_rst, boolean location_set) {

        // Reloads from the first page only when views exist, the tab is visible and no request is
        // running; otherwise the call is dropped, not queued.
        AppLogs.e(TAG, "NearByUserFragment updateValue()");

        if (recyclerView == null || !visible) {
            AppLogs.e(TAG, "mIsVisible:" + visible);
            return;
        }

        AppLogs.e(TAG, "NearByUserFragment updateValue() isLoadingData:" + loading);
        if (!loading) {
            setLoading(true);
            offset = 0;
            AppLogs.e(TAG, "NearByUserFragment updateValue() getServerNearbyUserInfo-------->");
            requestNearbyUsers(searchChange, is_rst, location_set);
        }
    }

    /**
     * @param taskType 请求类型
     * @param map      响应数据
     */
    @SuppressLint("CheckResult")
    @Override
    public void onDataLoaded(final int taskType, final Map<String, Object> map) {
        // Dispatches by task type: 1 is a list page from NearlistTask or the presenter, 8601 the
        // voice-check result, 111 an accost popup request. Nothing runs once the fragment has lost
        // its activity.
        if (getActivity() == null) {
            return;
        }
        if (taskType == 1) {
            // Only the first type-1 response saves the refresh time and finishes an active
            // StartupFixGuard. result carries that fact to the main-thread consumer, which then
            // restores and dismisses the guard.
            boolean startupFixFinished = false;
            if (firstRequest) {
                firstRequest = false;
                //更新刷新数据时间
                saveRefreshTimestamp();

                StartupFixGuard guard = StartupFixGuard.getInstance();
                if (guard.isActive()) {
                    guard.finish();
                }
                startupFixFinished = true;
            }
            AppLogs.e(TAG, "2.网络数据获取成功 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
            final String resultStr = (String) map.get("resultStr");//网络请求获取的新数据
            // The offset echoed in the response, or -1 when it is absent or not an Integer. A 0
            // here clears the list just as a local offset of 0 does.
            int toffset = -1;
            try {
                if (map.containsKey("offset")) {
                    toffset = (Integer) map.get("offset");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty response string triggers one silent re-request from offset 0. loading is
            // cleared first so setLoading can set it again and update the preload listener.
            // retryPending stays false until refreshIfExpired or updateValueAsync re-arms it, so a
            // second empty response takes the failure path.
            if (StringUtils2.isEmpty(resultStr) && retryPending) {//重新请求一次
                loading = false;
                setLoading(true);
                offset = 0;
                AppLogs.e("NearByUserFragment", "开始重新请求");
                requestNearbyUsers(false, false, false);
                retryPending = false;
                return;
            }
            final boolean result = startupFixFinished;
            final int finalToffset = toffset;
            // Parsing, caching and row building run on an io thread, and the finished list is
            // handed to the main thread. nearlistBean, timeStamp, requestFailed and requestEmpty
            // are written here and read by the consumer after onNext.
            Observable.create(new ObservableOnSubscribe<ArrayList<UserBaseInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<ArrayList<UserBaseInfo>> emitter) {
                    ArrayList<NearbyBannerBean> ad_list = new ArrayList<>();
                    ArrayList<UserBaseInfo> tempList = null;
                    if (!TextUtils.isEmpty(resultStr)) {
                        AppLogs.e(TAG, "3.解析数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                        tempList = responseParser.parseUserList(resultStr); //解析批量用户
                        GsonParser gsonParser = new GsonParser();
                        nearlistBean = gsonParser.fromJson(resultStr, NearlistBean.class);
                        if (nearlistBean != null) {
                            if (ListUtils.isNotEmpty(nearlistBean.getAd_list())) {
                                ad_list = nearlistBean.getAd_list();
                            }
                        }
                        // Applies search defaults and age limits from the response before the rows
                        // are used; this may post refresh or filter-popup events.
                        saveSearchConfig();

                        if (null != tempList) {
                            requestFailed = false;
                            // Stored only after a parsable user list, so a failed page keeps the
                            // marker of the last good one for the retry.
                            timeStamp = responseParser.parseTimeStamp(resultStr);
                            previousCount = userList.size();
                            AppLogs.e(TAG, "获取数据大小：" + tempList.size());
                            if (tempList.size() > 0) {
                                try {
                                    saveListToDb(offset, tempList);
                                } catch (Exception e) {
                                    ErrorReporter.report("数据库", "操作失败 addDataToDB: " + e.getLocalizedMessage());
                                }
                                requestEmpty = false;//有数据
                            } else requestEmpty = true;
                            // The static result marker on PullToRefreshListView is 2 after a
                            // parsable list and 1 after any failure.
                            PullToRefreshListView.refreshResult = 2;
                        } else {
                            requestFailed = true;
                            PullToRefreshListView.refreshResult = 1;
                        }
                    } else {
                        requestFailed = true;
                        PullToRefreshListView.refreshResult = 1;
                    }

                    // A failure still yields an empty list, so banner insertion and the emit
                    // happen and the consumer can update the views.
                    if (tempList == null) {
                        tempList = new ArrayList<>();
                    }

                    //将广告数据并入批量数据
                    BannerUserBuilder.insertBanners(ad_list, tempList);


                    // Tag 1 adds the notice row when the response has one and either this is a
                    // later page or the page has rows, e.g. an empty first page gets none but an
                    // empty third page gets it. Other tags add the notice only to non-empty pages.
                    if ("1".equals(tag)) {

                        // 没下一页也没当前页显示数据则不显示
                        if (nearlistBean != null && nearlistBean.getNotice_info() != null
                                && (offset != 0 || tempList.size() > 0)) {
                            BannerUserBuilder.addNotice(nearlistBean.getNotice_info(), tempList);
                        }
                    } else {
                        if (nearlistBean != null && tempList.size() > 0) {
                            BannerUserBuilder.addNotice(nearlistBean.getNotice_info(), tempList);
                        }
                    }

                    String colorType = getLocationMode();

                    // Greying applies only to the first page of tag 5 under colour type 4,
                    // matching what loadLocalList does for cached rows.
                    if (!"6".equals(colorType)) {
                        if (offset == 0 && "4".equals(colorType) && "5".equals(tag)) {
                            for (UserBaseInfo usr : tempList) {
                                usr.setShow_grey("1");
                            }
                        }
                    }

                    // The adapter gets the colour type before the rows are emitted, so the redraw
                    // in the consumer already uses it.
                    if (adapter != null) {
                        adapter.setTabType(colorType);
                    }

                    emitter.onNext(tempList);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<UserBaseInfo>>() {
                @Override
                public void accept(ArrayList<UserBaseInfo> tempList) {
                    if (result && StartupFixGuard.getInstance().isActive()) {
                        StartupFixGuard.getInstance().restoreState();
                        StartupFixGuard.getInstance().dismiss();
                    }

                    // Rows are merged only when a response string exists. A failed request keeps
                    // the current rows, and only the view switching below changes.
                    if (!TextUtils.isEmpty(resultStr) && tempList != null) {
                        // A first page, known from either the local or the echoed offset, stops
                        // playback, clears the list, scrolls to the top without reporting the
                        // scroll, and posts EVENT_CODE_0014.
                        if (offset == 0 || finalToffset == 0) {
                            stopPlayback();//停止播放

                            userList.clear();
                            skipScrollCheck = true;
                            recyclerView.scrollToPosition(0);
                            scrollDistance = 0L;
                            final EventMessage message = new EventMessage<>("EVENT_CODE_0014", true);
                            EventBus2.get().sendEvent(message);
                        }
                        try {
                            // On tag 1 the previous page may end with the near-search notice row.
                            // It is removed before appending, and only when the new page has rows,
                            // so the notice stays after the newest page. Errors here are swallowed
                            // so the append still happens.
                            if ("1".equals(tag)) {
                                if (ListUtils.isNotEmpty(tempList)) {
                                    if (ListUtils.isNotEmpty(userList)) {
                                        UserBaseInfo userBaseInfo = userList.getLast();
                                        if (userBaseInfo != null && userBaseInfo.getNoticeInfoBean() != null && "obdario://near_search".equals(userBaseInfo.getNoticeInfoBean().getTag())) {
                                            userList.removeLast();
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }

                        userList.addAll(tempList);

                        AppLogs.e(TAG, "最终刷新列表数据插入大小:" + userList.size());
                        // Offset advances only after a non-empty page, e.g. 0 to 20 with pageSize
                        // 20; an empty page keeps it, so the next load asks for the same offset
                        // again. The refresh layout's call gets false for an empty page or when a
                        // notice message exists, and true otherwise.
                        if (!requestEmpty) {
                            offset += pageSize;
                            if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                                refreshLayout.G(false);
                            } else {
                                refreshLayout.G(true);
                            }
                        } else {
                            refreshLayout.G(false);
                        }
                        AppLogs.e(TAG, "4.刷新adapter ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                        refreshAdapter();
                        bottomLayout.setVisibility(View.GONE);
                    }
                    // Runs for every response, including failures and empty pages.
                    resetPreloadState();

                    AppLogs.e(TAG, "isRequestNearUserInfoFail:" + requestFailed);
                    AppLogs.e(TAG, "isRequestNearUserInfoEmpty:" + requestEmpty);
                    //解析数据结束
                    bottomLayout.setVisibility(View.GONE);
                    loadingView.hideLoading();
                    if (visible) {
                        updateActivityTitle(true);
                    }
                    // A failure shows the empty layout and hides the list. An empty first page
                    // shows the notice layout when the response has a notice message, otherwise
                    // the empty layout with search-mode or nearby wording. Everything else,
                    // including an empty later page, shows the list.
                    if (requestFailed) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        noticeLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else if (requestEmpty && offset == 0) {
                        //网络请求数据为空
                        // 需要判断是否需要显示横幅
                        if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                            emptyLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            noticeLayout.setVisibility(View.VISIBLE);
                            noticeText.setText(StringUtils2.nullToEmpty(nearlistBean.getNotice_info().getMessage()));
                            noticeButton.setText(StringUtils2.nullToEmpty(nearlistBean.getNotice_info().getButton()));
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            noticeLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            AppLogs.e(TAG, "offset:" + offset + ",searchList:" + hasArgumentData);
                            if (hasArgumentData) {
                                noResultText.setText("哎呀，无搜索结果，换换搜索条件再试试吧");
                            } else {
                                noResultText.setText("无相应搜索结果");
                            }
                        }
                    } else {
                        AppLogs.e(TAG, "====有数据更新");
                        emptyLayout.setVisibility(View.GONE);
                        noticeLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // Cleared only after the views are switched, so a request triggered by a view
                    // change cannot overlap this one.
                    setLoading(false);

                    // The left icon set is compared as JSON with the stored copy. Only a change is
                    // saved and makes the activity redraw its icon; a response without the set is
                    // stored as an empty string.
                    if (nearlistBean != null) {
                        //比较配图新旧如同内容不用更新
                        String url = "";
                        if (nearlistBean.getNearlist_left_icon_set() != null) {
                            url = new GsonParser().toJsonString(nearlistBean.getNearlist_left_icon_set());
                        }
                        String old_url = PreferenceManager2.getInstance().getString("common_KEY_NEARLIST_LEFT_ICON_SET");
                        if (!StringUtils2.nullToEmpty(url).equals(old_url)) {
                            PreferenceManager2.getInstance().saveString("common_KEY_NEARLIST_LEFT_ICON_SET", url);
                            Logger.errorTagged(TAG, "old = " + old_url);
                            Logger.errorTagged(TAG, "new = " + url);
                            if (getActivity() instanceof NearByActivityNew) {
                                Logger.error("刷新同城速配图标");
                                ((NearByActivityNew) getActivity()).updateLeftIcon();
                            }
                        }
                    }
                    // As in loadLocalList, the loading layout is removed only when location
                    // permission is not blocking.
                    if (!checkLocationPermission()) {
                        showLoadingState(false);
                    }
                    refreshAdapter();
                    AppLogs.e(TAG, "5.刷新完成，应该正常刷新UI ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                }
            });

        } else if (taskType == 8601) {//语音签名检查
            // Voice check result. errno 0, including a missing errno because optInt returns 0,
            // continues with the stored path and position. Any other errno turns off the
            // playUserVoice preference and shows the server-supplied dialog. Parse errors are
            // caught and dropped.
            String result = (String) map.get("result");
            try {
                if (!StringUtil2.isEmpty(result)) {
                    JSONObject jsonObject = JsonUtils.parse(result, false);
                    if (jsonObject != null) {
                        int errno = jsonObject.optInt("errno");
                        if (errno == 0) {
                            //检查成功
                            downloadSignsound(signsoundPath, signsoundPosition);
                        } else {
                            //检查失败
                            DialogButton dialog = new Gson().fromJson(jsonObject.optString("dialog"), DialogButton.class);
                            if (dialog != null) {
                                SharePreferenceHelp.getInstance(ApplicationBase.appContext).setBooleanValue("playUserVoice", false);
                                new DialogButtonHandler().handleDialogButton(getActivity(), 0, "", dialog);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        } else if (taskType == 111) {//搭讪弹窗
            // Accost popup request from the adapter side; nothing is shown without an AccostInfo.
            UserBaseInfo userBaseInfo = (UserBaseInfo) map.get("info");
            AccostInfo accostInfo = (AccostInfo) map.get("accostInfo");

            if (accostInfo != null) {
                showAccostTips(userBaseInfo, accostInfo);
            }
        }
    }

    @Override
    public void showError(NetResult error) {
        handleErrorAction(error);
    }


    /**
     * Returns an empty string for an out-of-range position or a row without a user id, e.g. banner
     * or notice rows.
     */
    public String getUserIdAt(int location) {
        if (location >= 0 && userList.size() > location) {
            UserBaseInfo userBaseInfo = userList.get(location);
            if (userBaseInfo != null && !StringUtils2.isBlank(userBaseInfo.getUserid())) {
                return userBaseInfo.getUserid();
            }
        }
        return "";
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        if (!loading) {
            setLoading(true);
            requestNearbyUsers(false, false, false);
        }
    }

    public void initView() {

        // Search mode shows bottomLayout with its frame animation looping until the first response
        // hides it; nearby mode asks the activity to treat the list as empty for now.
        initRecyclerView();
        if (needLoadData) {
            stub();
        }
        if (hasArgumentData) {
            bottomLayout.setVisibility(View.VISIBLE);
            AnimationDrawable frameAnimation = (AnimationDrawable) backgroundImage.getDrawable();
            frameAnimation.setOneShot(false);
            frameAnimation.start();
        } else {
            updateActivityTitle(false);
        }
    }

    /**
     * 是否显示权限需要
     *
     * @return
     */
    public boolean checkLocationPermission() {
        // Returns true when the list must be blocked: the tab has a tag, its location mode needs
        // location, the API level is 23 or higher, an activity is attached and coarse location is
        // not granted. It then also shows the permission layout with texts built from showName.
        // Every other path returns false, and only a granted check sets locationPermitted back to
        // true.
        if (StringUtils2.isEmpty(tag)) {
            return false;
        }
        if (CommonUtils.needLocation(showLocation) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断同城/搜索是否需要定位
            if (getActivity() != null && !PermissionHelper.hasPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                locationPermitted = false;
                showLoadingState(true);
                // On devices matched by the CommonUtils vendor check, the time is saved and a
                // permission screen is opened for result code 9911.
                if (CommonUtils.isHuaweiDevice()) {
                    PreferenceManager2.getInstance().putLong("common_key_huawei_location_permisson_time", System.currentTimeMillis());
                    if (getActivity() != null) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.ACCESS_COARSE_LOCATION)
                                .withInt("KEY_PERMISSION_KEY", 1)
                                .navigation(getActivity(), 9911);
                    }

                }
                if (permissionTipText != null)
                    permissionTipText.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的人");
                if (permissionActionText != null)
                    permissionActionText.setText("开启" + showName + "的功能");
                return true;
            }
            locationPermitted = true;
        }
        return false;
    }

    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof MatchDataBean) {
            MatchDataBean matchDataBean = (MatchDataBean) result;
            if (matchDataBean.getErrno() == 0) {
                matchDataBean.getData().getMsg_match();
            }
        }
    }

    public void playSignsound(String signsoundPath) {
        // Other media is stopped through the host activity before this file starts, and the
        // once-only earpiece tip follows.
        if (getActivity() == null) {
            return;
        }
        //将全局的音视频播放 停止
        ((BaseFragmentActivity) getActivity()).onPlayStopped();
        player.listener = playerListener;
        player.play(signsoundPath);


        //显示toast
        showFirstPlayTipIfNeeded();
    }

    /**
     * 呼吸灯点击
     *
     * @param sound
     * @param position
     * @param mUserid
     */
    public void prepareSignsound(String sound, int position, String mUserid) {
        // Empty sound URLs are ignored. When check_signsound is 1, a server check (task 8601) runs
        // first, and its success handler downloads using the path and position stored here;
        // otherwise the download starts at once.
        Logger.debugTagged("NearByUserFragment", "准备播放语音:" + sound);
        if (!StringUtil2.isEmpty(sound)) {
            //有url而且不为空的时候，才播放
            signsoundPath = sound;
            signsoundPosition = position;

            String check_signsound = PreferenceUtils.getString("check_signsound", "0");
            if (StringUtil2.isNotEmpty(check_signsound) && "1".equals(check_signsound)) {  //需要呼吸灯检查,防刷功能
                requestSignsoundCheck(mUserid);
            } else {
                downloadSignsound(sound, position);
            }
        }
    }

    /**
     * @param opcode 操作码
     * @param map    回传参数
     */
    @Override
    public void onMapResult(int opcode, Map map) {
        // Opcode 2 opens the match screen; other opcodes are ignored, as are all calls after the
        // fragment is detached.
        if (getActivity() == null) {
            return;
        }
        if (opcode == 2) {
            launchChatActivity();
        }
    }


    public void refreshIfExpired() {
        // Re-arms the empty-response retry before reloading; updateValue still drops the call when
        // the tab is hidden or busy.
        final boolean expired = isRefreshExpired();
        if (expired) {
            Logger.log(TAG, "自动刷新调试", "时间到了，要刷新数据,tag:" + tag);
            retryPending = true;
            updateValue(false, false, false);
        }
    }

    @Override
    public void showBanner(String key, DynamicBannerResult banner) {
        // Caches the love-history list and its pinned ad under keys ending in loveHistoryKey and
        // posts nearby_EVENT_CODE_016 with the result. Without data it posts null and clears only
        // the list cache, leaving the ad cache as it was.
        if (CollectionUtils.isNotEmpty(banner.data)) {
            AppCacheDao.getInstance().saveJson("KEY_GET_LOVE_HISTORY_CACHE_" + loveHistoryKey, new GsonParser().toJsonString(banner.data));
            BlogTopEntity fixedFirst = banner.fixed_first;
            if (fixedFirst != null && StringUtils2.isNotEmpty(fixedFirst.getAdpic())) {
                AppCacheDao.getInstance().saveJson("KEY_GET_LOVE_HISTORY_AD_CACHE_" + loveHistoryKey, new GsonParser().toJsonString(banner.fixed_first));
            } else
                AppCacheDao.getInstance().saveJson("KEY_GET_LOVE_HISTORY_AD_CACHE_" + loveHistoryKey, "");

            //发送接受请求事件
            final EventMessage message = new EventMessage<>("nearby_EVENT_CODE_016", banner);
            EventBus2.get().sendEvent(message);
        } else {
            AppCacheDao.getInstance().saveJson("KEY_GET_LOVE_HISTORY_CACHE_" + loveHistoryKey, "");
            //发送接受请求事件
            final EventMessage message = new EventMessage<>("nearby_EVENT_CODE_016", null);
            EventBus2.get().sendEvent(message);
        }
    }


    public void updateValueAsync(boolean intiCriteria, boolean is_rst, boolean is_location) {
        // Same as updateValue, but re-arms the one-time retry first; it runs synchronously despite
        // its name.
        Logger.log(TAG, "自动刷新调试", "强制刷新,tag:" + tag);
        retryPending = true;
        updateValue(intiCriteria, is_rst, is_location);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
        // The scroll offset and the activity's top bar reset even while a load runs. A running
        // load is not restarted; resetPreloadState is scheduled 200 ms later instead. A new pull
        // also clears lastUpLoadTime and the activity's filter flag and reloads the ads.
        resetScroll();
        if (!loading) {
            setLoading(true);
            offset = 0;
            AppLogs.e(TAG, "开始下拉刷新 onRefresh()，offset" + offset);
            PreferenceUtils.putLong("lastUpLoadTime", 0L);
            setActivityFlag(false);
            requestNearbyUsers(false, false, false);
            loadAdInfo();
        } else {
            postRetryRefresh();
        }
    }

    @Override
    public boolean showFirstPlayTipIfNeeded() {
        // Shows the tip only while the FirstPlay preference is false and then sets it, so it
        // appears once; the return value says whether it was shown.
        if (!SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).getBooleanValue("FirstPlay")) {
            Toast toast = DialogUtil.makeToast(getActivity().getApplicationContext(), "手机贴近耳朵，声音会自动内放", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            showToastRepeatedly(toast, 5);
            SharePreferenceHelp.getInstance(getActivity().getApplicationContext()).setBooleanValue("FirstPlay", true);
            return true;
        }
        return false;
    }


    @Override
    public void showSearchResult(SearchUserListResult result) {
        onDataLoaded(1, result.maps);
    }

    public void sendGift(String messageText, Gift gift, UserBaseInfo userInfo, UserInfo.MessageTips message_tips, String chat_message_bg) {
        // Starts SendGiftIntentService with one gift, blog id 0 and the accost text, tips and
        // background. Any exception while starting the service is caught and dropped.
        try {
            getActivity().startService(new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift).putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", messageText).putExtra("accostMessageTips", message_tips).putExtra("accostChatMessageBg", chat_message_bg).putExtra("gift_number", "1"));
        } catch (Exception e) {
        }

    }


    @Override
    public void onAttach(Context context) {
        // The parent is kept only when it is a NearByActivityNew; ad reloads and title hooks then
        // go through it.
        super.onAttach(context);
        if (context instanceof NearByActivityNew) {
            this.parentActivity = (NearByActivityNew) context;

        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the empty hint reloads from offset 0 when idle, hides the empty views and
        // reloads ads. The notice button posts nearby_EVENT_CODE_006 with the notice only when the
        // notice has a message.
        switch (v.getId()) {
            case R.id.tvEmptyHint://点击去搜索

                if (!loading) {
                    setLoading(true);
                    offset = 0;
                    setActivityFlag(false);
                    requestNearbyUsers(false, false, false);
                    emptyLayout.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    if (parentActivity != null && parentActivity instanceof NearByActivityNew) {
                        parentActivity.reloadAdInfo();
                    }
                }
                break;

            case R.id.notice_button_layout:
                // 跳转到指定页面

                if (nearlistBean != null && nearlistBean.getNotice_info() != null && StringUtils2.isNotEmpty(nearlistBean.getNotice_info().getMessage())) {
                    EventBus2.get().sendEvent(new EventMessage<>("nearby_EVENT_CODE_006", nearlistBean.getNotice_info()));
                }

                break;
        }
    }

    private void stub() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created with this view, but the presenter field is filled only through
        // setPresenter. In search mode the inherited searchParams list is flattened into
        // searchParams2, where a later duplicate key overwrites an earlier one.
        super.onCreate(savedInstanceState);
        new NearbySearchPresenter(this);
        userId = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        Bundle arg = getArguments();
        if (arg != null) {
            tag = getArguments().getString("tag", "");
            showLocation = getArguments().getString("KEY_SHOW_LOC", "");
            showName = getArguments().getString("KEY_SHOW_NAME", "");
        }

        if (hasArgumentData) {
            searchParams2.clear();
            if (ListUtils.isNotEmpty(searchParams)) {
                for (SearchParameterEntity parameterEntity : searchParams) {
                    searchParams2.put(parameterEntity.getKey(), parameterEntity.getValue());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: views are looked up first; cached rows are loaded before initAdapter so
        // the adapter starts with them; showList attaches the adapter; then the receiver and event
        // subscriptions start and the colour mode is applied.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        emptyLayout = v.findViewById(R.id.rlEmpty);
        emptyLayout.setOnClickListener(this);
        emptyText = v.findViewById(R.id.tvEmptyHint);
        emptyText.setOnClickListener(this);

        noResultText = v.findViewById(R.id.txtEmpty);
        noResultText.setText("无相应搜索结果");
        noResultText.setTextColor(ContextCompat.getColor(noResultText.getContext(), com.luck.picture.lib.R.color.common_c_888888));
        noResultText.setTextSize(12);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) noResultText.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        noResultText.setLayoutParams(layoutParams);
        chatTipText = (TextView) v.findViewById(R.id.txtChatTip);//聊一聊默认文案
        permissionTipText = (TextView) v.findViewById(com.luck.picture.lib.R.id.empty_tv);
        permissionActionText = (TextView) v.findViewById(R.id.button);
        subTitleText = (TextView) v.findViewById(R.id.tvSubTitle);


        emptyImage = (ImageView) v.findViewById(R.id.image_empty);
        emptyImage.setImageResource(R.mipmap.bg_user_empty);

        noticeLayout = v.findViewById(R.id.ll_notice_layout);
        noticeText = v.findViewById(R.id.notice_text);
        noticeButton = v.findViewById(R.id.notice_button);
        noticeButtonLayout = v.findViewById(R.id.notice_button_layout);
        noticeButtonLayout.setOnClickListener(this);
        // Posted so it runs after layout, when getLocationInWindow gives the real position. The
        // layout is stretched from its top to the screen bottom, e.g. screen height 2000 and top
        // at 600 gives a height of 1400.
        noticeLayout.post(new Runnable() {
                public void run() { // 让布局高度延伸到屏幕底部
                    if (getContext() != null) {
                        int[] location = new int[2];
                        noticeLayout.getLocationInWindow(location);
                        ViewGroup.LayoutParams mLayoutParams = noticeLayout.getLayoutParams();
                        mLayoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1];
                        noticeLayout.setLayoutParams(mLayoutParams);
                    }
                }
            });
        // Same stretching for the empty layout, which is also centred so its content sits in the
        // middle of the remaining screen.
        emptyLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    int[] location = new int[2];
                    emptyLayout.getLocationInWindow(location);
                    ViewGroup.LayoutParams mLayoutParams = emptyLayout.getLayoutParams();
                    mLayoutParams.height = DensityUtils.getScreenHeight(getContext()) - location[1];
                    emptyLayout.setLayoutParams(mLayoutParams);
                    emptyLayout.setGravity(Gravity.CENTER);
                }
            }
        });


        loadingView2 = v.findViewById(R.id.lilLoadingLayout);
        // The chat tip posts im_EVENT_CODE_CHAT_006 with the origin name; this fragment does not
        // handle that event itself.
        chatTipText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus2.get().sendEvent(new EventMessage<>("im_EVENT_CODE_CHAT_006", "nearBy"));
            }
        });//去聊天

        //初始化控件
        initView();
        // Search mode starts with an empty list and waits for the first response instead of
        // showing cached rows.
        if (!hasArgumentData) {
            //显示本地缓存数据
            loadLocalList();
        }
        initAdapter();
        //显示列表
        showList();
        // 注册广播
        registerActionReceiver();
        subscribeEvents();
        // Applied last, so the adapter already exists and can take the colour type.
        color(v);


        return v;
    }

    @Override
    public void onDestroyView() {
        // Undoes what onCreateView set up: the broadcast receiver, the Rx subscription and the
        // preload scroll listener; playback is stopped too.
        super.onDestroyView();
        if (actionReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        stopPlayback();
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(NearByUserFragment.class.getName(), eventObservable);
        }
        if (recyclerView != null && preloadingRecyclerView != null) {
            recyclerView.removeOnScrollListener(preloadingRecyclerView);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (checkLocationPermission()) {
            return;
        }
        UserBaseInfo userBaseInfo = (UserBaseInfo) quickAdapter.getData().get(position);
        if (userBaseInfo == null) {
            return;
        }
        if (userBaseInfo.getItemType() == 3) {
            return;
        }
        if (userBaseInfo.getItemType() == 2) {
            // 点击广告/banner
            AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_BANNER_CLICK);
            clickedBanner = userBaseInfo.getNearbyBannerBean();
            SchemeRouter.open(StringUtils2.nullToEmpty(userBaseInfo.getNearbyBannerBean().getTag()), getContext());
            return;
        }
        if ("1".equals(userBaseInfo.getIsliveing())) {
            // 正在直播，进入直播间
            AnalyticsEvents.trackEventById(84);
            if (StringUtils2.isNotEmpty(userBaseInfo.getLive_tag())) {
                SchemeRouter.open(userBaseInfo.getLive_tag(), getActivity());
                return;
            }
            // Without a live tag the live player is opened with only the anchor id filled; every
            // other extra is empty or false.
            Intent intent = new Intent(getActivity(), LiveTypeManager.getInstance().getLivePlayClass());
            intent.putExtra("videoPath", "");
            intent.putExtra("roomName", "");
            intent.putExtra("liveRoomId", "");
            intent.putExtra("liveAnchorId", userBaseInfo.getUserid());
            intent.putExtra("liveBgPic", "");
            intent.putExtra("extCapture", false);
            intent.putExtra("orientation", false);
            startActivity(intent);
            return;
        }
        UserInfoDetailLauncher.start(getActivity(), userBaseInfo.getUserid());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only records the request code; onResume acts on it through checkRecordPermission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null) {
            return;
        }
        this.permissionRequestCode = requestCode;
    }


    private void initAdapter() {
        // The adapter wraps userList itself, so later in-place changes need only a notify call. It
        // also receives the accost container, the list type, the tab tag and the colour type.
        ShowIcon showIcon = getShowIconConfig();

        adapter = new NearByNewListAdapter(userList, showIcon, resultCallback, userId);
        adapter.setAccostContainer(contentLayout);
        String listType = getListType();
        adapter.setAccostComeFrom2(listType);
        if (adapter != null) {
            adapter.setPageType(tag);//用于异型处理,
            adapter.setTabType(getLocationMode());
            adapter.setOnItemClickListener(this);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                        skipScrollCheck = false;
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateHeartAnim(recyclerView);

                    ViewTranslationUtils.offsetGrandchildrenY(contentLayout, dy);//右侧边栏滑动距离
                    scrollDistance += dy;

                    if (skipScrollCheck) return;
                    if (getContext() instanceof NearByActivityNew) {
                        ((NearByActivityNew) getContext()).onScrollOffset(scrollDistance, dy > 0);//顶部栏滑动回调，透明处理
                    }
                }
            });
        }
    }

    private void showToastRepeatedly(final Toast toast, final int times) {
        // Shows the toast once per second on a new thread, e.g. times 5 keeps it up about five
        // seconds, then cancels it.
        Thread thread = new Thread(new Runnable() {
            int i = 0;

            @Override
            public void run() {
                while (i < times)//显示次数
                {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    i++;
                }
                toast.cancel();//防止显示一面后Toast在屏幕上久存不消失
            }
        });
        thread.start();//启动线程
    }

    private void initRecyclerView() {

        // This fragment becomes the preload listener. The preloading scroll listener starts with
        // the current loading flag; change animations are set to zero length so notify calls
        // redraw rows at once.
        setPreloadListener(this);//设置预加载监听

        preloadingRecyclerView = new PreloadingRecyclerView(preloadListener, pageSize, linearLayoutManager);
        if (preloadingRecyclerView != null) {
            preloadingRecyclerView.setLoadingData(loading);
            recyclerView.addOnScrollListener(preloadingRecyclerView);
        }

        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }


    private void refreshAdapter() {
        // Every full redraw also re-evaluates which visible rows show the heart animation.
        adapter.notifyDataSetChanged();
        updateHeartAnim(recyclerView);
    }

    private void updateAdapterFlag(boolean speechAnimEnabled) {
        // Toggles the adapter's speaking animation and redraws every row; downloads turn it on,
        // while stops and failures turn it off.
        adapter.speechAnimEnabled = speechAnimEnabled;
        adapter.notifyDataSetChanged();
    }

    private void color(View view) {
        // Skipped for colour type 6 or when grey mode is already on. Tag 5 turns grey for type 2
        // and normal for other types; all other tags are set normal. The view passed in is used
        // while getView is still null, as during onCreateView.
        String colorType = getLocationMode();
        if (!"6".equals(colorType) && !GrayscaleModeManager.getInstance().isGrayMode()) {
            if (adapter != null) {
                adapter.setTabType(colorType);
            }
            if ("5".equals(tag)) {
                if ("2".equals(colorType)) {
                    if (getView() == null) {
                        GrayscaleModeManager.getInstance().setViewGray(view, true);
                    } else {
                        GrayscaleModeManager.getInstance().setViewGray(getView(), true);
                    }
                } else if (getView() == null) {
                    GrayscaleModeManager.getInstance().setViewGray(view, false);
                } else {
                    GrayscaleModeManager.getInstance().setViewGray(getView(), false);
                }
            } else {
                GrayscaleModeManager.getInstance().setViewGray(getView(), false);
            }
        }
    }

    @Override
    public void onLazyLoadVisible() {
        visible = true;
        trackTabShow();
        if (firstLoad) {
            if (CollectionUtils.isEmpty(userList) && !hasArgumentData) {
                loadingView.showLoading();
            } else {
                loadingView.hideLoading();
            }

            updateActivityTitle(CollectionUtils.isNotEmpty(userList));
            startInitialLoad();
            firstLoad = false;

        }
        updateActivityTitle(CollectionUtils.isNotEmpty(userList));
        Logger.log(TAG, "自动刷新调试", "onLazyLoadVisible,tag:" + tag);
        refreshIfExpired();
        AppLogs.e(TAG, "onLazyLoadVisible:" + visible);
    }

    @Override
    public void onLazyLoadInvisible() {
        visible = false;
        stopPlayback();
        AppLogs.e(TAG, "onLazyLoadInvisible:" + visible);
    }

    @Subscribe
    @Override
    public void onMessageEvent(EventMessage<Object> message) {
        // Every event is ignored while the main tab is in card mode.
        super.onMessageEvent(message);
        if (StringUtils2.isNotEmpty(MainTabActivity.nearbyMode) && "card".equals(MainTabActivity.nearbyMode)) {  //卡片不予理会
            return;
        }
        switch (message.getCode()) {
            case "EVENT_CODE_0026"://定位成功后,距离上次定位较远将触发刷新
                // The split uses only a hyphen that follows a digit, so negative coordinates
                // survive, e.g. 30.1--120.5 gives 30.1 and -120.5. The default 0.00-0.00, or a
                // zero part, forces a reload.
                String[] locations = PreferenceManager2.getInstance().getString("KEY_NEARBY_KEY_LOCATION_VALUE_REFRESH_LAST", "0.00-0.00").split("(?<=\\d)-");
                Logger.log(TAG, "百度定位", "上一次记录为locations" + ":" + locations[0] + "," + locations[1]);
                if ("0.00".equals(locations[0]) || "0.00".equals(locations[1])) {
                    Logger.log(TAG, "百度定位", "上一次记录为" + "0，需要刷新");
                    setActivityFlag(false);
                    updateValue(false, false, false);
                } else {
                    double time_interval = GeoDistanceUtils.getDistance(Double.parseDouble(locations[0])
                            , Double.parseDouble(locations[1])
                            , ApplicationBase.latitude
                            , ApplicationBase.longitude);
                    // Otherwise the saved position is compared with the current one, and a
                    // distance above 1.0 clears the filter flag and reloads.
                    if (time_interval > 1.0) {
                        Logger.log(TAG, "百度定位", "上一次记录为" + "位置" + " 与本次记录位置相关距离超过 1km，需要刷新");
                        setActivityFlag(false);
                        updateValue(false, false, false);
                    } else {
                        Logger.log(TAG, "百度定位", "上一次记录位置" + "正常，不需要刷新");
                    }
                }
                break;

            // Clears the activity's filter flag and reloads only if this tab's refresh time has
            // expired.
            case "EVENT_CODE_0017":
                Logger.log(TAG, "自动刷新调试", "EVENT_CODE_0017 准备刷新");
                setActivityFlag(false);
                refreshIfExpired();
                break;
            case "EVENT_CODE_0112":
                // Handled only for tabs whose location mode needs location. A changed permission
                // state forces a reload, and the permission layout is shown or hidden to match the
                // current check.
                if (message.getData() != null && message.getData() instanceof Boolean && CommonUtils.needLocation(showLocation)) {//判断同城/搜索是否需要定位
                    if (Boolean.valueOf(locationPermitted) != message.getData()) {//定位状态不一致
                        updateValueAsync(false, false, false);
                    }
                    if (checkLocationPermission()) {
                        showLoadingState(true);
                        if (permissionTipText != null)
                            permissionTipText.setText("需要到手机系统设置中，启用位置权限，才可以看到" + showName + "的人");
                        if (permissionActionText != null)
                            permissionActionText.setText("开启" + showName + "的功能");
                    } else
                        showLoadingState(false);
                }
                break;
            // A String payload limits the reload to the tab whose tag matches. Any other payload
            // reloads every tab that receives the event, marking the filter as changed.
            case "nearby_EVENT_CODE_008":
                if (message.getData() instanceof String) {
                    String tagNew = (String) message.getData();
                    if (StringUtils2.nullToEmpty(tag).equals(tagNew)) {
                        updateValueAsync(true, false, false);//主动筛选，定位方式自动
                    }
                } else
                    updateValueAsync(true, false, false);//主动筛选，定位方式自动
                break;
            case "EVENT_CODE_0040":

                // Redraws the row of an updated user only on the visible tab with data. Rows with
                // a recommendation list are searched among their children only, and a child match
                // notifies that row with the child as payload. A plain row match notifies with
                // GUIDE_ANIM and stops the search.
                if (!visible || !(message.getData() instanceof UserInfo))
                    return;

                if (adapter == null || !CollectionUtils.isNotEmpty(adapter.getData())) {
                    return;
                }
                MsUserInfoBean userInfo = (UserInfo) message.getData();
                outLoop:
                for (int i = 0; i < adapter.getData().size(); i++) {
                    UserBaseInfo row = adapter.getData().get(i);
                    if (row.getRecommendation_list() != null && row.getRecommendation_list().size() > 0) {

                        for (UserBaseInfo userBaseInfo : row.getRecommendation_list()) {
                            if (StringUtil2.nullToEmpty(userInfo.getUserid()).equals(userBaseInfo.getUserid())) {
                                adapter.notifyItemChanged(i, userBaseInfo);
                                continue outLoop;  // 找到后处理下一项
                            }
                        }
                        continue;  // 如果未找到则继续
                    }// 如果当前条目有子item

                    if (StringUtil2.nullToEmpty(userInfo.getUserid()).equals(row.getUserid())) {
                        adapter.notifyItemChanged(i, "GUIDE_ANIM");
                        break;
                    }
                }
                break;
            // Requests the love-history data again through the presenter.
            case "nearby_EVENT_CODE_018":
                if (presenter != null) {
                    presenter.showSearchError(loveHistoryKey);
                }
                break;
            // Re-applies the colour mode to the current view.
            case "nearby_EVENT_CODE_021":
                color(getView());
                break;
            case "nearby_EVENT_CODE_023":
                updateValue(false, false, false);
                break;
            // A Boolean payload becomes the searchChange flag of the reload; anything else reloads
            // without it.
            case "nearby_EVENT_CODE_024":

                if (message.getData() instanceof Boolean) {
                    Boolean ischanged = (Boolean) message.getData();
                    updateValue(ischanged, false, false);
                } else {
                    updateValue(false, false, false);
                }

                break;
            // Loads the first page in the background only while the tab is hidden and idle; a
            // visible tab ignores this event.
            case "nearby_EVENT_CODE_026":

                if (recyclerView == null) return;
                if (!visible && !loading) {
                    setLoading(true);
                    offset = 0;
                    requestNearbyUsers(false, false, false);
                }
                break;
            default:
                break;
        }
    }

    @Nullable
    private ShowIcon getShowIconConfig() {
        SharePreferenceHelp pref = SharePreferenceHelp.getInstance(ApplicationBase.appContext);
        String showIconStr = pref.getStringValue("show_icon", "{\"family\":\"0\",\"tuhao\":\"0\",\"charm\":\"0\",\"xingguang\":\"0\",\"mingren\":\"0\",\"nobility\":\"1\",\"red_nobility_level\":\"1\",\"accost\":\"1\",\"nickname_red\":\"1\"}");
        if (!StringUtil2.isEmpty(showIconStr))
            return gson.fromJson(showIconStr, ShowIcon.class);

        return null;
    }

    /**
     * 设置首页是否处于筛选状态
     */
    private void setActivityFlag(boolean hasFilter) {
        if (getActivity() instanceof NearByActivityNew) {
            ((NearByActivityNew) getActivity()).hasFilter = hasFilter;
        }
    }


    @Override
    public void onPreload() {
        AppLogs.e(TAG, "开始预加载下一页数据");
        setLoading(true);
        requestNearbyUsers(false, false, false);
    }

    private void resetPreloadState() {
        refreshLayout.x();//结束加载
        refreshLayout.s();//结束刷新
    }

    private void updateActivityTitle(boolean show) {
        // Forwards the empty or non-empty state to the parent activity's hook, when the parent is
        // a NearByActivityNew.
        if (parentActivity != null && parentActivity instanceof NearByActivityNew) {
            parentActivity.onEmptyHook(show);
        }
    }

    private void saveSearchConfig() {
        // Writes server-side search settings into preferences and posts nearby_EVENT_CODE_004 when
        // any of them changed, seeded by SearchParamCache.hasChangedValues.
        if (nearlistBean == null) {
            return;
        }
        GsonParser gsonParser = new GsonParser();
        if (nearlistBean.getMarriage_conditions() != null) {
            PreferenceManager2.getInstance().putString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + AppSession.getInstance().getUserId(), gsonParser.toJsonString(nearlistBean.getMarriage_conditions()));
        }
        boolean needRefresh = SearchParamCache.hasChangedValues();
        DefaultSearchData defaultSearch = nearlistBean.getDefault_search();

        // The server's default age is applied only when the user never set a search, i.e.
        // key_is_search is 0, and no marriage conditions are stored. Because conditions from this
        // response were just saved above, that holds only when the response had none.
        if (defaultSearch != null
                && StringUtils2.isNotEmpty(nearlistBean.getDefault_search().getAge())
                && PreferenceManager2.getInstance().getInt("key_is_search_" + AppSession.getInstance()
                .getUserId()) == 0 //未设置过搜索条件 :默认进行搜索
                && StringUtils2.isEmpty(PreferenceManager2.getInstance().getString("nearby_KEY_MARRIAGE_CONDITIONS_NEARLIST_" + AppSession.getInstance().getUserId()))) {  //没有自定义婚恋条件时
            PreferenceManager2.getInstance().putString("key_search_age_selected_" + AppSession.getInstance().getUserId(), nearlistBean.getDefault_search().getAge());
            needRefresh = true;
        }
        String ageRange = PreferenceManager2.getInstance().getString("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
        boolean noAgeLimit = false;
        String ageLimit;

        // A server age limit must contain a pipe and differ from the stored one to be saved, e.g.
        // 20|60 replacing 18|80. A missing or malformed limit restores 18|80 when another value is
        // stored, also asking for a refresh.
        if (nearlistBean.getDefault_search_limit() != null
                && StringUtils2.isNotEmpty(ageLimit = nearlistBean.getDefault_search_limit().getAge_limit())
                && ageLimit.contains("|")) {
            if (!ageRange.equals(ageLimit)) {
                PreferenceManager2.getInstance().putString("key_search_age_limit_" + AppSession.getInstance().getUserId(), ageLimit);
                needRefresh = true;
            }
        } else {
            noAgeLimit = true;
        }
        // 服务器未下发年龄范围时恢复默认值
        if (noAgeLimit && !ageRange.equals("18|80")) {
            PreferenceManager2.getInstance().putString("key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
            needRefresh = true;
        }

        // A non-null popup in the response asks the activity to open the filter with it.
        if (nearlistBean.getMarriage_conditions_popup() != null) {
            final EventMessage message = new EventMessage<>("nearby_EVENT_CODE_003", nearlistBean.getMarriage_conditions_popup());//数据非null，打开筛选
            EventBus2.get().sendEvent(message);
        }

        if (needRefresh) EventBus2.get().sendEvent(new EventMessage<>("nearby_EVENT_CODE_004", null));
    }

    private void postRetryRefresh() {
        // Used when a pull arrives during a running load, so resetPreloadState runs 200 ms later
        // instead of a new request.
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                resetPreloadState();
            }
        }, 200L);
    }

    private void registerActionReceiver() {

        // Registered on the host activity; onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter();

        filter.addAction(BroadcastActions.ACTION_NEARBY_UPDATE);
        filter.addAction(BroadcastActions.ACTION_NEARBY_DELETE);
        filter.addAction(BroadcastActions.ACTION_NEARBY_AUTO_REFRESH);
        actionReceiver = new NearbyActionReceiver();
        getActivity().registerReceiver(actionReceiver, filter);
    }

    private void subscribeEvents() {
        // Registered under this class's name; onDestroyView unregisters it with the same name and
        // observable.
        eventObservable = RxEventBus.getInstance().register(NearByUserFragment.class.getName());

        eventObservable.subscribe(new Consumer<EventMsg>() {

            @Override
            public void accept(@NonNull EventMsg eventMsg) {

                if (StringUtils2.isNotEmpty(MainTabActivity.nearbyMode) && "card".equals(MainTabActivity.nearbyMode)) {  //卡片不予理会
                    return;
                }
                switch (eventMsg.getType()) {
                    // 1002 with an Integer redraws that single row; any other payload redraws the
                    // whole list with the speaking animation off.
                    case 1002: {
                        if (eventMsg.getMsg() instanceof Integer) {
                            adapter.notifyItemChanged(((Integer) eventMsg.getMsg()).intValue());
                        } else {
                            updateAdapterFlag(false);
                        }
                        break;
                    }
                    // 1000 reaches the refresh layout's call only when this tab is visible and
                    // idle.
                    case 1000:
                    {
                        if (!loading) {
                            if (visible){
                                refreshLayout.p();//刷新
                                AppLogs.e(TAG, " 1.准备调用 getServerNearbyUserInfo() 获取网络数据 ASYNCTASK_TYPE_GET_NEARBY_USERINFO_STRING");
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        });

    }

    private void resetScroll() {
        // Zeroes the accumulated scroll and tells the activity to reset its top bar.
        scrollDistance = 0;
        if (getContext() instanceof NearByActivityNew) {//下拉刷新
            ((NearByActivityNew) getContext()).resetLooper();//顶部栏重置
        }
    }

    private void setAdapterMode(int selectedPosition) {
        // The adapter's selected position marks which row's voice button is playing or stopped.
        adapter.selectedPosition = selectedPosition;
    }

    public void pullRefresh() {
        AppLogs.e(TAG, "NearByUserFragment updateValue()");
        // Proceeds when at least one layout manager exists, then reloads from offset 0 if idle.
        // Unlike updateValue, it does not require the tab to be visible.
        if (linearLayoutManager == null && gridLayoutManager == null) {
            AppLogs.e(TAG, "mIsVisible:" + visible + ",继续刷新");
            return;
        }

        AppLogs.e(TAG, "NearByUserFragment updateValue() isLoadingData:" + loading);
        if (!loading) {
            setLoading(true);
            offset = 0;
            AppLogs.e(TAG, "下拉刷新: 准备调用 getServerNearbyUserInfo()");
            requestNearbyUsers(false, false, false);
        }
    }

    private void showList() {
        // With cached rows the list is shown at once and the title hook told it has data; the
        // adapter is attached in any case.
        if (CollectionUtils.isNotEmpty(userList)) {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.hideLoading();
            updateActivityTitle(true);

        }
        recyclerView.setAdapter(adapter);
        updateHeartAnim(recyclerView);
    }

    /**
     * 收到广播后刷新列表
     */
    private class NearbyActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the auto-refresh action reaches the refresh layout's call; update and delete
            // actions fail the first two checks.
            if (!BroadcastActions.ACTION_NEARBY_UPDATE.equals(intent.getAction()) && !BroadcastActions.ACTION_NEARBY_DELETE.equals(intent.getAction())
                    && BroadcastActions.ACTION_NEARBY_AUTO_REFRESH.equals(intent.getAction())) {
                refreshLayout.q(200);
            }
        }
    }

    private void startInitialLoad() {
        // Starts the first page and attaches the player listener so later playback events reach
        // messageHandler.
        if (!loading) {
            loading = true;
            offset = 0;
            requestNearbyUsers(false, false, false);
        }
        player.listener = playerListener;
    }

    private void showAccostTips(final UserBaseInfo userInfo, final AccostInfo accostInfo) {
        // The confirmation dialog appears until the user confirms once; confirming sets the
        // per-user flag and sends the gift. Cancel sets nothing, so the dialog comes back on the
        // next accost. After the flag is set, gifts are sent directly.
        if (userInfo == null || accostInfo == null) {
            return;
        }
        boolean popedAccostTips = PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false);
        if (!popedAccostTips) {
            final ChatTipsFragmentDialog dialog = new ChatTipsFragmentDialog();
            // The background image depends on the user's gender: 1 picks the male variant, any
            // other value the female one.
            dialog.setBackgroundRes(userInfo.getGender().equals("1") ? R.mipmap.accost_tips_popup_male : R.mipmap.accost_tips_popup_female);
            dialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
            dialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                @Override
                public void onConfirm(String text) {
                    dialog.dismiss();
                    PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                    sendAccostGift(accostInfo, userInfo);
                }

                @Override
                public void cancel() {

                }
            });
            dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
        } else {
            sendAccostGift(accostInfo, userInfo);
        }
    }

    public void sendAccostGift(AccostInfo accostInfo, UserBaseInfo userInfo) {
        // The coin balance is compared with the gift price as integers, e.g. 5 coins against a
        // price of 10 opens the recharge dialog and redraws the list. Otherwise the gift service
        // starts, and the accost is reported unless the target is the current user.
        String gift_id = accostInfo.getGift_info().getId();
        String message_tips_id = accostInfo.getMsg_info().getId();

        if (StringUtil2.toInt(PreferenceUtils.getString("goldcoin", "0")) < StringUtil2.toInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.showRechargeDialog(getActivity(), "");
            adapter.notifyDataSetChanged();
            return;
        }

        sendGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userInfo, accostInfo.getMessage_tips(), accostInfo.getChat_message_bg());

        if (!ApplicationBase.getCurrentUserInfo().getUserid().equals(userInfo.getUserid())) {
            sendAccostRequest(userInfo, gift_id, message_tips_id);
        }
    }

    private void trackTabShow() {
        // Only tags 1, 3, 4 and 5 send a tab-show event; other tags send nothing.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_1_SHOW);
                    break;
                case "3":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_3_SHOW);
                    break;
                case "4":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_4_SHOW);
                    break;
                case "5":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_5_SHOW);
                    break;
            }
        }
    }

    private void trackTabClick() {
        // Same tag mapping for accost taps; untracked tags send nothing.
        if (!TextUtils.isEmpty(tag)) {
            switch (tag) {
                case "1":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_1_ACCOST);
                    break;
                case "3":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_3_ACCOST);
                    break;
                case "4":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_4_ACCOST);
                    break;
                case "5":
                    AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_NEARBY_TAB_5_ACCOST);
                    break;
            }
        }
    }

    /**
     * Starts or removes the heart animation on visible rows. The heart shows only when every
     * recommended child in the visible range was already accosted, and only plain rows without a
     * recommendation list change.
     */
    private void updateHeartAnim(@NonNull RecyclerView recyclerView) {
        if (recyclerView == null) return;
        try {
            if (linearLayoutManager == null || adapter == null) return;
            int mFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            int mLastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            // Visible positions are clamped into the data range, e.g. size 5 with first -1 and
            // last 7 gives 0 to 4. An empty list gives 0 to 0, which the loop bounds then skip.
            if (mFirstVisibleItem >= adapter.getData().size() - 1)
                mFirstVisibleItem = adapter.getData().size() - 1;
            if (mLastVisibleItem >= adapter.getData().size() - 1)
                mLastVisibleItem = adapter.getData().size() - 1;
            if (mFirstVisibleItem <= 0 || adapter.getData().size() == 0)
                mFirstVisibleItem = 0;
            if (mLastVisibleItem <= 0 || adapter.getData().size() == 0)
                mLastVisibleItem = 0;
            boolean isShowHeart = true;

            //检查可见列表中的推荐用户是否全部搭讪过
            for (int i = mFirstVisibleItem; i <= mLastVisibleItem && i < adapter.getData().size(); i++) {
                UserBaseInfo userBaseInfo = adapter.getData().get(i);
                if (userBaseInfo != null && userBaseInfo.getRecommendation_list() != null && userBaseInfo.getRecommendation_list().size() > 0) {
                    for (UserBaseInfo userBaseInfo_less50 : userBaseInfo.getRecommendation_list()) {
                        if (!userBaseInfo_less50.isAccosted()) {
                            isShowHeart = false;
                        }
                    }
                }
            }
            // A row's flag and view change only when its state actually flips. Item types 1 and 5
            // with a bound view holder schedule the shake animation when it is enabled and the row
            // is not accosted, or clear the animation otherwise.
            for (int i = mFirstVisibleItem; i <= mLastVisibleItem && i < adapter.getData().size(); i++) {
                UserBaseInfo user = adapter.getData().get(i);

                if (isShowHeart) {
                    if (!user.isShowHeart() && (user.getRecommendation_list() == null || user.getRecommendation_list().size() == 0)) {//如果当前Item没有显示过小心心
                        user.setShowHeart(true);
                        Logger.errorTagged("setShowHeart", "true" + i);
                        if (user.getItemType() == 1
                                || user.getItemType() == 5) {

                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                            if (holder instanceof BaseViewHolder) {
                                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                                AccostAnimViewNew animView = baseViewHolder.getView(R.id.imvAccost);
                                if (animView != null) {
                                    int position = baseViewHolder.getAdapterPosition();
                                    if (user.isShowHeart() && "1".equals(user.getShake_animation()) && !animView.isAccosted()) {
                                        adapter.scheduleAccostAnim(baseViewHolder, animView, position);
                                    } else {
                                        animView.removeAnimView();
                                        animView.updateAccostState(animView.isAccosted());
                                        animView.setOnWindowListener(null);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // After the flag is set false, the animation check below fails, so this branch
                    // always takes the removal path.
                    if (user.isShowHeart() && (user.getRecommendation_list() == null || user.getRecommendation_list().size() == 0)) {
                        user.setShowHeart(false);
                        Logger.errorTagged("setShowHeart", "false" + i);
                        if (user.getItemType() == 1
                                || user.getItemType() == 5) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(i);
                            if (holder instanceof BaseViewHolder) {
                                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
                                AccostAnimViewNew animView = baseViewHolder.getView(R.id.imvAccost);
                                if (animView != null) {
                                    int position = baseViewHolder.getAdapterPosition();
                                    if (user.isShowHeart() && "1".equals(user.getShake_animation()) && !animView.isAccosted()) {
                                        adapter.scheduleAccostAnim(baseViewHolder, animView, position);
                                    } else {
                                        animView.removeAnimView();
                                        animView.updateAccostState(animView.isAccosted());
                                        animView.setOnWindowListener(null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoading(boolean loading) {
        // Keeps the fragment flag and the preloading scroll listener in step, so preload does not
        // fire during a request.
        this.loading = loading;
        if (preloadingRecyclerView != null) preloadingRecyclerView.setLoadingData(loading);
    }

    private void launchChatActivity() {
        // Opens the activity returned by MatchActivityRouter.getVideoSearchActivity in a new task.
        Intent intent = new Intent(getActivity(), MatchActivityRouter.getVideoSearchActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);//启动匹配界面
    }

    public void downloadAndPlay(String url, Handler handler, int position) {

        // The local file name is derived from the URL by MediaManager.getFileKey under the audio
        // directory. The speaking animation turns on before either branch runs.
        String SecretKey = MediaManager.getFileKey(url);
        String filepath = AppStorage.audioPath + "/" + SecretKey;
        File file = new File(filepath);
        final String userid = getUserIdAt(position);
        UserCacheExtEntity entity = !StringUtils2.isBlank(userid) ? AppCacheDao.getInstance().getUserCacheExt(userid) : null;
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        updateAdapterFlag(true);
        // The file is reused only when it exists and the user's cache records a finished download
        // (state 2); any stale tracking entry is dropped and success is posted at once.
        if (file.exists() && file.isFile() && 2 == entity.getSignsoundDownloadState()) {
            if (downloadStates.containsKey(filepath)) {
                downloadStates.remove(filepath);
            }
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = filepath;
            handler.sendMessage(msg);
        } else {
            //判断之前有没有下载过呢
            FileDownloadBean download = downloadStates.get(filepath);
            // A download already in progress for this path is left alone. Otherwise a new entry
            // with state 1, the owning user and the position is tracked, and the download reports
            // to the given handler.
            if (download != null && download.getState() == 1) {
                //此文件正在下载
            } else {
                FileDownloadBean downloadBean = new FileDownloadBean();
                downloadBean.setUserid(userid);
                downloadBean.setPosition(position);
                downloadBean.setState(1);
                downloadStates.put(filepath, downloadBean);

                AudioDownloader audioDownloader = new AudioDownloader(url, handler);
                audioDownloader.setUrl(url);
                audioDownloader.setSavePath(filepath);
                audioDownloader.start();
            }
        }
    }

    /**
     * 语音呼吸灯检查
     *
     * @param userid
     */
    private void requestSignsoundCheck(String userid) {
        // The result returns to onDataLoaded as task type 8601.
        new NearbyRequestTask(this, 8601).startTask(new String[]{userid});
    }

    public void setPreloadListener(PreloadListener preloadListener) {
        // initRecyclerView registers this fragment here before building PreloadingRecyclerView,
        // which takes the listener as an argument.
        this.preloadListener = preloadListener;
    }

    @Override
    public void setPresenter(SearchPresenter presenter) {
        // The only place the presenter field is assigned; search-mode paging and the love-history
        // requests use it.
        this.presenter = presenter;
    }

    @Override
    public void onFailure(NetResult netResult) {

    }

}
