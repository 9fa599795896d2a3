/*
 * Shows a paged ranking of users for rankingTypeName. The list fills from a cached first page and
 * then from RankUserJsonTask in pages of 20: pull-down restarts at offset 0 and pull-up appends.
 * Resume, tab clicks, pull gestures and event-bus messages all check and set isLoading, and only
 * rankingCallback's finally block clears it. A user's voice signature can be played, optionally
 * after a server check answered in onDataLoaded under request code 8601. Playback holds the
 * proximity sensor and voice-play mode until stopSignsound releases them and redraws the affected
 * rows.
 */
package com.obdario.ranking.views.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.FileCache;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.BaseSettingsAdapter;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.parser.ResponseParser;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.ranking.task.RankUserJsonTask;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.view.BaseFragmentActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RankingListFragment extends BaseRankingListFragment implements DataCallback {

    // 刷新模式
    private PullToRefreshBase.Mode refreshMode = PullToRefreshBase.Mode.DISABLED;
    // 是否正在加载数据
    private boolean isLoading = false;
    /**
     * Kept so onDestroyView can unregister the same stream under the class-name key used in
     * subscribeEvents.
     */
    private Observable<EventMsg> disposable;

    /**
     * Mirrors the last isClick passed to loadData; event-bus refreshes run only while it is true.
     */
    private boolean isUserVisible;
    /**
     * Paging offset sent to the task: reset to 0 for a full reload and raised by 20 after each
     * successful page, so a second page requests offset 20 with size 20.
     */
    private int offset;

    private RankingUserAdapter adapter;
    /**
     * Row and sound URL saved by playSignsound so onDataLoaded can start the same playback once
     * the server check passes.
     */
    private int position;
    private String signsound;

    /**
     * Non-null only between registerRefreshReceiver and onDestroyView, which nulls it so it is
     * unregistered once.
     */
    private RefreshReceiver refreshReceiver;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created with the fragment, not the view, so its rows and selection
        // outlive a view rebuild.
        adapter = new RankingUserAdapter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The receiver and event subscription are set up each time the view is built and torn down
        // in onDestroyView, keeping them paired.
        getRefreshListView().setAdapter(adapter);
        registerRefreshReceiver();
        subscribeEvents();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        // Playback may still be running when the view goes away, so the proximity listener, wake
        // lock, voice mode and file fetch are all released here as in stopSignsound.
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        ProximityWakeLockManager.getInstance().release();
        ((BaseFragmentActivity)getActivity()).exitVoicePlayMode();
        FileCache.getInstance().release();
        if (adapter != null) {
            // Clears the playing row so a rebuilt view does not show a row as playing.
            adapter.setSelectedPosition(-1);
        }
        if (disposable!=null){
            RxEventBus.getInstance().unregister(RankingListFragment.class.getName(), disposable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (item != null && item instanceof RankingUser) {
            stopSignsound();
            RankingUser rankingUser = (RankingUser) item;
            // Opens the profile when ranking_invisible is "0", or when it is "1" and the row's
            // userid equals the stored signed-in userid; any other combination does nothing.
            if ((rankingUser.getRanking_invisible().equals("1")&&SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankingUser.getUserid()))||rankingUser.getRanking_invisible().equals("0")){
                // Copies the row into a UserBaseInfo for the profile screen; the row's duration
                // becomes signsoundtime.
                UserBaseInfo baseUser = new UserBaseInfo();
                baseUser.setUserid(rankingUser.getUserid());
                baseUser.setAge(rankingUser.getAge());
                baseUser.setAvatar(rankingUser.getAvatar());
                baseUser.setGender(rankingUser.getGender());
                baseUser.setNickname(rankingUser.getNickname());
                baseUser.setSignsound(rankingUser.getSignsound());
                baseUser.setSignsoundtime(rankingUser.getDuration());
                baseUser.setSigntext(rankingUser.getSigntext());
                CustomerServiceHelper.openUserInfo(getActivity(), rankingUser.getUserid(), baseUser);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String _time_isRankinglist = PreferenceUtils.getStringValue("_time_isRankinglist");
        // Reloads only when the last successful fetch, saved by rankingCallback, is over a minute
        // old: saved at T and resumed at T+90000 ms gives 90000 > 60000, so it reloads; at T+30000
        // it does not.
        if (System.currentTimeMillis() - StringUtil2.parseLongOrZero(_time_isRankinglist) > 60 * 1000) {
            loadCachedRankingList();
            // The global micUsers flag is reset only on this reload path.
            ApplicationBase.micUsers = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData(boolean refresh, boolean isClick) {
        isUserVisible = isClick;
        // A click marks the list as visible and enables both pull directions.
        if (isClick) {
            PullToRefreshBase<ListView> pullToRefreshListView = getRefreshListView();
            if (pullToRefreshListView != null) {
                // Once a load has finished refreshMode is BOTH, so any refresh still shown is
                // completed before the mode is set.
                if (refreshMode == PullToRefreshBase.Mode.BOTH) {
                    pullToRefreshListView.onRefreshComplete();
                }
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        } else {
            // Leaving the list stops any playing signature.
            stopSignsound();
        }

        if (refresh) {
            // Shows the cache and starts a network reload if none is running.
            loadCachedRankingList();
        }
    }

    private void startSignsound(String sound, int position){
        // Runs in order: proximity listener, sensor wake lock, voice-play mode, then the sound
        // fetch; stopSignsound undoes the same steps.
        showFirstPlayTip();
        // Near the sensor the speakerphone goes off so the earpiece plays; away from it the
        // speakerphone is turned on only when no headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                ((BaseFragmentActivity)getActivity()).setSpeakerphoneOn(false);
            }

            @Override
            public void onFar() {
                if(!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    ((BaseFragmentActivity)getActivity()).setSpeakerphoneOn(true);
                } else {
                    ((BaseFragmentActivity)getActivity()).setSpeakerphoneOn(false);
                }
            }
        });
        // 打开红外光距传感器
        ProximityWakeLockManager.getInstance().acquire();
        ((BaseFragmentActivity) getActivity()).enterVoicePlayMode();
        // The fetch plays the cached sound; an error or the end of playback both call
        // stopSignsound, which resets the row's play icon.
        FileCache.getInstance().fetch(sound, new FileCache.CacheCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCached() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onError(int paramInt) {
                stopSignsound();
            }

            @Override
            public void onFinish() {
                stopSignsound();

            }
        });
        // Marks the new row as playing and redraws both the old and new rows, so the previous
        // row's animation stops without a full list refresh.
        if (adapter != null) {
            int lastSelectedPosition = adapter.getSelectedPosition();
            adapter.setSelectedPosition(position);
            refreshItemViews(lastSelectedPosition,position);
        }
    }

    /**
     * Receives each page from requestRankingList; whatever happens, the finally block ends the
     * refresh UI and clears isLoading.
     */
    private CallbackAsyncTask2.Listener rankingCallback = new CallbackAsyncTask2.Listener<Void, JSONObject>() {

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // Only errno 0 is treated as success; a null result or any other errno shows a
                // toast.
                if (result != null && result.optInt("errno", -1) == 0) {
                    String data = result.optString("data");
                    Type listType = new TypeToken<List<RankingUser>>() {
                    }.getType();
                    List<RankingUser> users = ImageLoaderConfig.gson.fromJson(data, listType);
                    // A null list returns early, but the finally block still runs, so the refresh
                    // stops and isLoading is cleared.
                    if (users == null) {
                        return;
                    } else {
                        // The one-minute freshness timestamp read in onResume is written only
                        // after a list parses.
                        PreferenceUtils.putString("_time_isRankinglist", System.currentTimeMillis() + "");
                    }

                    // The first page replaces the rows and its raw JSON is cached under
                    // "ranklist_" plus the type name; later pages are appended but not cached, so
                    // the cache holds only the first page.
                    if (offset == 0) {
                        if (adapter != null) {
                            adapter.setData(users);
                        }
                        PreferenceUtils.saveString("ranklist_" + rankingTypeName, data);
                    } else {
                        if (adapter != null) {
                            adapter.appendData(users);
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The offset grows by the page size even when fewer than 20 users came back.
                    offset += 20;
                    PullToRefreshListView.P = 2;
                } else {
                    showToast(2131886984);
                }
            } finally {
                // Runs on success, failure and the early return alike: it stamps the update label,
                // completes the refresh, restores both pull directions and releases the isLoading
                // guard.
                PullToRefreshBase<ListView> pullToRefreshListView = getRefreshListView();
                if (pullToRefreshListView != null) {
                    String label = formatRefreshTime(System.currentTimeMillis());
                    pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                refreshMode = PullToRefreshBase.Mode.BOTH;
                isLoading = false;
            }
        }
    };

    @Override
    public void onDataLoaded(int requestCode, Map<String, Object> resultMap) {
        // 8601 is the request code given to NearbyRequestTask in requestSignsoundCheck.
        if (requestCode == 8601) {
            String result = (String) resultMap.get("result");
            JSONObject object = null;
            try {
                if (!StringUtil2.isBlank(result)) {
                    object = JsonUtils.parseJsonObject(result, false);
                    if (object != null) {
                        // errno 0 means the check passed, so the sound and row saved by
                        // playSignsound are played.
                        if (object.optInt("errno") == 0) {
                            startSignsound(signsound,position);
                        } else {
                            // On refusal the server's "dialog" object is shown through
                            // DialogButtonHandler and playUserVoice is stored as false; nothing
                            // plays.
                            Gson mGson = new Gson();
                            DialogButton dialogButton = mGson.fromJson(object.optString("dialog"), DialogButton.class);
                            if (dialogButton != null) {
                                SharePreferenceHelp.getInstance(ApplicationBase.instance).setBooleanValue("playUserVoice",false);
                                DialogButtonHandler dialogHandler = new DialogButtonHandler();
                                dialogHandler.handleDialogButton(getActivity(), 0, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures are caught and printed, so no playback starts and no dialog
                // appears.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listView) {
        // Pull-down reloads from the first page; if a load is running the header is simply
        // collapsed after a delay and that load's callback finishes the work.
        if (!isLoading) {
            isLoading = true;
            offset = 0;
            requestRankingList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listView) {
        // Pull-up keeps the current offset, so the next page is appended.
        if (!isLoading) {
            isLoading = true;
            requestRankingList();
        } else {
            finishRefreshDelayed();
        }
    }

    // 播放签名
    public void onPlayButtonClick(int position, View view, RankingUser rankingUser) {
        // Only the play button's id is handled; tapping the row that is already playing stops it,
        // any other row starts its own sound.
        if (2131296501 == view.getId()) {
            if (adapter != null
                    && adapter.getSelectedPosition() == position) {
                stopSignsound();
            } else {
                playSignsound(rankingUser.getSignsound(), position, rankingUser.getUserid());
            }
        }
    }

    public void playSignsound(String signsound, int position,String toUserID) {
        // A blank sound URL is ignored and nothing is stored.
        if (!StringUtil2.isBlank(signsound)) {
            this.signsound = signsound;
            this.position = position;
            // The check flag defaults to "0"; only the exact value "1" routes playback through the
            // server check.
            String check_signsound = PreferenceUtils.getString("check_signsound", "0");
            if (StringUtil2.isNotBlank(check_signsound)&&check_signsound.equals("1")) {
                // 开启校验时先请求服务端校验，通过后再播放
                requestSignsoundCheck(toUserID);
            }else{
                startSignsound(signsound,position);
            }
        }
    }

    private void stopSignsound() {
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        ProximityWakeLockManager.getInstance().release();
        // The activity may already be gone when this runs from a cache callback, so voice mode is
        // left only if it exists.
        if (getActivity()!=null) {
            ((BaseFragmentActivity) getActivity()).exitVoicePlayMode();
        }
        FileCache.getInstance().release();
        // Clears the selection and redraws only the row that was playing.
        if (adapter != null) {
            int lastSelectedPosition = adapter.getSelectedPosition();
            adapter.setSelectedPosition(-1);
            refreshItemViews(lastSelectedPosition);
        }
    }

    /**
     * Rebinds just the visible rows at the given adapter positions instead of notifying the whole
     * adapter.
     */
    private void refreshItemViews(final int ... positions) {
        android.app.Activity activity = getActivity();
        if (activity == null) return;
        // Sound callbacks may arrive off the main thread, so the view work is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PullToRefreshBase<ListView> ptrLv = getRefreshListView();
                if (ptrLv == null) return;
                ListView listView = ptrLv.getRefreshableView();
                int first = listView.getFirstVisiblePosition();
                int last = listView.getLastVisiblePosition();
                for (int i = first; i <= last; ++i) {
                    for (int position : positions) {
                        // A negative position, such as -1 for no selection, is skipped.
                        if (position < 0) continue;
                        // Converts the adapter position to a list position: with one header,
                        // adapter position 3 becomes list position 4.
                        position += listView.getHeaderViewsCount();
                        if (position < 0 || position != i) continue;

                        // Child views are indexed from the first visible row; if the first visible
                        // position is 2, list position 4 is child 2 and getView receives adapter
                        // position 3.
                        View itemView = listView.getChildAt(i-first);
                        if (adapter != null) {
                            // Passing the existing child as the convert view makes the adapter
                            // rebind it in place.
                            adapter.getView(i-listView.getHeaderViewsCount(), itemView, listView);
                        }
                    }
                }
            }
        });

    }

    private String formatRefreshTime(long lastRefreshTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Zero yields an empty label; any other time is shown as month-day hour:minute.
        return 0L == lastRefreshTime ? "" : simpleDateFormat.format(new Date(lastRefreshTime));
    }

    // 延时结束刷新
    private void finishRefreshDelayed() {
        // The delay lets the pull gesture settle before the header is collapsed; this path never
        // touches isLoading, which the running load still owns.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getRefreshListView() != null) {
                    String label = formatRefreshTime(System.currentTimeMillis());
                    getRefreshListView().getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    getRefreshListView().onRefreshComplete();
                    getRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
                }
                refreshMode = PullToRefreshBase.Mode.BOTH;
            }
        }, 200L);
    }

    private void requestSignsoundCheck(String toUserID) {
        // The fragment is passed as the DataCallback, so the reply reaches onDataLoaded under code
        // 8601.
        NearbyRequestTask task = new NearbyRequestTask(this, 8601);
        task.execute(new String[]{toUserID});
    }

    // 加载最新数据
    private void requestRankingList() {
        RankUserJsonTask task = new RankUserJsonTask();
        task.setListener(rankingCallback);
        // Sends type, offset and page size 20 as strings; the reply reaches rankingCallback.
        task.execute(new String[]{rankingTypeName, offset + "", 20 + ""});
    }

    /**
     * Shows the cached list at once when it holds at least one user. Then it requests from the
     * network whenever the list view exists and no load is running, even when there is no cache.
     */
    private void loadCachedRankingList() {
        String jsonFromCache = PreferenceUtils.getString("ranklist_" + rankingTypeName, "");
        List<RankingUser> users = null;

        boolean hasCache = false;
        if (!"".equals(jsonFromCache)) {
            Type listType = new TypeToken<List<RankingUser>>() {
            }.getType();
            users = ImageLoaderConfig.gson.fromJson(jsonFromCache, listType);
            // An empty or null parsed list counts as no cache, so the current rows stay.
            hasCache = users != null && !users.isEmpty();
        }

        if (hasCache) {
            if (adapter != null) {
                adapter.setData(users);
                adapter.notifyDataSetChanged();
            }
        }

        // The network reload always starts at offset 0, replacing whatever the cache showed.
        if (getRefreshListView() != null && !isLoading) {
            isLoading = true;
            offset = 0;
            requestRankingList();
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the rankingSecondClick action is acted on, after a 100 ms delay posted on the
            // list view.
            if (intent.getAction().equals(BroadcastActions.rankingSecondClick)) {
                getRefreshListView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRefreshListView().C();
                    }
                }, 100L);
            }
        }

    }

    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.rankingSecondClick);

        refreshReceiver = new RefreshReceiver();
        // Registered on the activity, so onDestroyView must unregister it through the same
        // activity.
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }

    private void subscribeEvents() {
        // The class name is the registration key, and the same key is used to unregister.
        disposable = RxEventBus.getInstance().register(RankingListFragment.class.getName());
        disposable.subscribe(new Consumer<EventMsg>() {
            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                /**当前页可见并且未在加载时刷新 */
                if (eventMsg.getType() == 1000 && isUserVisible
                        && !isLoading) {
                    isLoading = true;
                    // Shows the refreshing header from the top and reloads from offset 0;
                    // rankingCallback later restores both pull directions.
                    getRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    getRefreshListView().setRefreshing(true);
                    offset = 0;
                    requestRankingList();
                }
            }
        });
    }

    /**
     * Binds one row by calling bindView once for each child id given to the base class, switching
     * on that id.
     */
    class RankingUserAdapter extends BaseSettingsAdapter<RankingUser> {
        private DisplayImageOptions options = null;

        /**
         * Maps rows 0 to 2 to top-three icons; any other row reads 0, which hides the icon.
         */
        private final SparseIntArray rankIcons = new SparseIntArray();
        /**
         * Gives rows 0 to 2 their own badge background; rows 3 to 9 fall back to a default
         * resource in bindView.
         */
        private final SparseIntArray rankBackgrounds = new SparseIntArray();
        private Map<String, String> mImgUrlMap = null;
        /**
         * Adapter position of the row whose signature is playing, or -1 when none is.
         */
        private int selectedPosition;

        public RankingUserAdapter(Context ctx) {
            // The layout id and the list of child view ids to bind; each listed id is dispatched
            // to bindView.
            super(ctx, 2131494997, new int [] {
                    2131305578, R.id.imageView, R.id.imageViewMask, 2131297332,
                    2131301759, 2131301602,
                    2131301240, 2131305363, 2131296502, 2131297952, 2131296501,
                    2131301883, 2131301893, 2131305610, 2131301476,
                    2131305556, 2131305597, 2131305602, 2131305942, 2131303607, 2131299039, R.id.iv_sex
            });
            rankIcons.append(0, 2131235091);
            rankIcons.append(1, 2131235093);
            rankIcons.append(2, 2131235092);

            rankBackgrounds.append(0, 2131235095);
            rankBackgrounds.append(1, 2131235095);
            rankBackgrounds.append(2, 2131235095);

            selectedPosition = -1;
            ResponseParser parser = new ResponseParser();
            // The medal id-to-URL map is loaded once per adapter and read by both the medal and
            // nickname bindings.
            mImgUrlMap = parser.loadMedalIconMap();
            parser.parsePrivImgMap();
            // These options are used only for the blurred avatar, which is loaded into a bitmap
            // rather than straight into the view.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        protected void bindView(final int position, View object, final RankingUser rankingUser) {
            switch (object.getId()) {
                case 2131305578:// 贵族等级图标
                    ImageView iv_nobilityVip=(ImageView) object;
                    // A blank or "0" nobility level hides the icon; any other level is loaded by
                    // its value.
                    if (StringUtil2.isBlank(rankingUser.getNobility_level())||rankingUser.getNobility_level().equals("0")){
                        iv_nobilityVip.setVisibility(View.GONE);
                    }else{
                        iv_nobilityVip.setVisibility(View.VISIBLE);
                        CommonUtils.loadAvatarImage(context,iv_nobilityVip,rankingUser.getNobility_level());
                    }
                    break;
                case 2131297332:// 前三名图标
                    ImageView rankIcon = (ImageView) object;
                    // Row 0 gets the first icon; row 5 reads 0 and the icon is hidden.
                    int iconRes = rankIcons.get(position);
                    rankIcon.setVisibility(iconRes != 0 ? View.VISIBLE : View.GONE);
                    rankIcon.setImageResource(iconRes);
                    break;
                case 2131297952:// 描述
                    setText((TextView) object, rankingUser.getDescription());
                    break;
                case 2131301759:// 名次
                    TextView textView = (TextView) object;
                    // Only ranks 1 to 10, rows 0 to 9, show a number badge.
                    if (position + 1 <= 10 && position + 1 >= 1) {
                        textView.setVisibility(View.VISIBLE);
                        int backgroundRes = rankBackgrounds.get(position, 2131235094);
                        Bitmap backgroundBitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(backgroundRes), 0, 0);
                        // The mask is rendered at the background's width and height so the two
                        // bitmaps line up when applied.
                        Bitmap maskBitmap = BitmapUtils.drawableToBitmap(context.getResources().getDrawable(2131236352), backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
                        BitmapUtils.applyMask(backgroundBitmap, maskBitmap);
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), maskBitmap);
                        textView.setBackgroundDrawable(drawable);
                        setText(textView, position + 1 + "");
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                    break;
                case 2131301476:// 勋章
                    ImageView medalIcon = (ImageView) object;
                    if (mImgUrlMap != null & mImgUrlMap.size() > 0
                            && rankingUser.getMedal_id() != null && rankingUser.getMedal_id().size() > 0) {
                        // Only the first medal id is shown, looked up in the medal URL map.
                        String url = mImgUrlMap.get(rankingUser.getMedal_id().get(0));
                        medalIcon.setVisibility(View.VISIBLE);
                        ImageLoaderConfig.imageLoader.displayImage(url, medalIcon);
                    } else {
                        medalIcon.setVisibility(View.GONE);
                        medalIcon.setImageBitmap(null);
                    }
                    break;
                case 2131301602:// 昵称
                    // Counts badges shown beside the name, a medal and a verified avatar, and
                    // picks the name's max width in ems from that count.
                    int length = 0;
                    TextView nick_textview = (TextView) object;
                    if (mImgUrlMap != null & mImgUrlMap.size() > 0
                            && rankingUser.getMedal_id() != null && rankingUser.getMedal_id().size() > 0) {
                        length += 1;
                    }
                    if (rankingUser.getAvatar_verify().equals("1")) {
                        length += 1;
                    }

                    if (length == 4) {
                        nick_textview.setMaxEms(8);
                    }else if(length == 5){
                        nick_textview.setMaxEms(7);
                    }else if (length > 5){
                        nick_textview.setMaxEms(6);
                    }else{
                        nick_textview.setMaxEms(10);
                    }

                    // An invisible user sees their own nickname; others see a placeholder nickname
                    // in purple.
                    if (rankingUser.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankingUser.getUserid())) {
                            setText(nick_textview, rankingUser.getNickname());
                            nick_textview.setTextColor(Color.BLACK);
                        }else{
                            setText(nick_textview, "神秘人");
                            nick_textview.setTextColor(Color.parseColor("#b785ea"));
                        }
                    }else{
                        setText(nick_textview, rankingUser.getNickname());
                        nick_textview.setTextColor(Color.BLACK);
                    }

                    // This runs after the colour choice above and replaces it: black without a
                    // nobility level, otherwise the level's colour.
                    if (StringUtil2.isBlank(rankingUser.getNobility_level())||rankingUser.getNobility_level().equals("0")){
                        nick_textview.setTextColor(Color.parseColor("#000000"));
                    }else{
                        CommonUtils.setTextColorForValue("#000000", nick_textview, rankingUser.getNobility_level());
                    }
                    break;
                case R.id.imageView:
                    final ImageView imageView = (ImageView) object;
                    // Invisible users other than the signed-in user get their avatar blurred at
                    // radius 30 with 10 dp rounded corners; the bitmap is processed before it is
                    // set.
                    if (rankingUser.getRanking_invisible().equals("1")) {
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankingUser.getUserid())) {
                            ImageLoaderConfig.imageLoader.displayImage(rankingUser.getAvatar(), imageView);
                        }else{
                            // 隐身用户显示模糊后的头像
                            ImageLoaderConfig.imageLoader.loadImage(rankingUser.getAvatar(), options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    imageView.setImageBitmap(BitmapUtils.roundBitmap(BitmapUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30), DeviceUiUtils.dipToPx(ApplicationBase.instance, 10.0F)));

                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }else{
                        ImageLoaderConfig.imageLoader.displayImage(rankingUser.getAvatar(), imageView);
                    }
                    break;
                case R.id.imageViewMask:// 隐身状态
                    final ImageView userStatus = (ImageView) object;

                    // The status overlay appears only for invisible users, with one image for the
                    // signed-in user and another for everyone else.
                    if (rankingUser.getRanking_invisible().equals("1")) {
                        userStatus.setVisibility(View.VISIBLE);
                        if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(rankingUser.getUserid())) {
                            userStatus.setImageResource(2131236970);
                        }else{
                            userStatus.setImageResource(2131235392);
                        }
                    }else{
                        userStatus.setVisibility(View.GONE);
                    }
                    break;
                // This tag is always cleared and hidden in this list.
                case 2131305556:
                    ImageView iv_micTag = (ImageView) object;
                    iv_micTag.setImageBitmap(null);
                    iv_micTag.setVisibility(View.GONE);
                    break;
                // The frame icon is always cleared and hidden in this list.
                case 2131305610:
                    ImageView iv_frameIcon = (ImageView) object;
                    iv_frameIcon.setImageBitmap(null);
                    iv_frameIcon.setVisibility(View.GONE);
                    break;
                case 2131305942:// 头像认证
                    ImageView iv_verify = (ImageView) object;
                    if (rankingUser.getAvatar_verify().equals("0")) {
                        iv_verify.setVisibility(View.GONE);
                    }else if (rankingUser.getAvatar_verify().equals("1")) {
                        iv_verify.setVisibility(View.VISIBLE);
                        iv_verify.setBackgroundResource(2131233105);
                    }else{
                        iv_verify.setVisibility(View.GONE);
                    }
                    break;
                case 2131303607:// 签名文本
                    setText((TextView) object, rankingUser.getSigntext());
                    break;
                // Always cleared and hidden in this list.
                case 2131305597:
                    ImageView usTag = (ImageView) object;
                    usTag.setImageBitmap(null);
                    usTag.setVisibility(View.GONE);
                    break;
                // Always cleared and hidden in this list.
                case 2131305602:
                    ImageView tv_userInfo = (ImageView) object;
                    tv_userInfo.setImageBitmap(null);
                    tv_userInfo.setVisibility(View.GONE);
                    break;
                case 2131301240:// 性别背景
                    // "1".equals works even when gender is null; anything but "1" gets the other
                    // background.
                    object.setBackgroundResource("1".equals(rankingUser.getGender()) ? 2131237161 : 2131237166);
                    break;
                case 2131305363:// 年龄
                    setText((TextView) object, rankingUser.getAge());
                    break;
                case R.id.iv_sex:// 性别背景
                    object.setBackgroundResource("1".equals(rankingUser.getGender()) ? 2131232532 : 2131232531);
                    break;
                case 2131301883:// 未播放时显示
                    // Idle icon and playing animation swap on selectedPosition; refreshItemViews
                    // rebinds the row to flip them.
                    object.setVisibility(selectedPosition != position ? View.VISIBLE : View.INVISIBLE);
                    break;

                case 2131301893:// 播放中的动画
                    boolean isSelected = selectedPosition == position;
                    object.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);

                    // The view's background must be an AnimationDrawable; it runs only on the
                    // selected row.
                    AnimationDrawable animationDrawable = (AnimationDrawable) object.getBackground();
                    if (isSelected) {
                        animationDrawable.start();
                    } else {
                        animationDrawable.stop();
                    }
                    break;
                case 2131296501:// 签名语音按钮
                    String duration = rankingUser.getDuration();
                    // A blank duration counts as 0, which hides the button and removes its click
                    // listener.
                    int intervalTime = Integer.parseInt((!StringUtil2.isBlank(duration)) ? duration : "0");
                    object.setVisibility((intervalTime != 0) ? View.VISIBLE : View.GONE);
                    object.setOnClickListener((intervalTime != 0) ? (new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onPlayButtonClick(position, v, rankingUser);
                        }
                    }) : null);
                    String textValue = (!StringUtil2.isBlank(duration) ? duration : "0");
                    ViewGroup.LayoutParams params = object.getLayoutParams();
                    // Durations under three characters get the narrow width: "15" is narrow and
                    // "120" is wide.
                    params.width = textValue.length() < 3 ? context.getResources().getDimensionPixelSize(2131165916) : context.getResources().getDimensionPixelSize(2131165911);
                    object.setLayoutParams(params);
                    break;
                case 2131296502:// 签名时长
                    // The duration is put into a format string for the length label.
                    setText((TextView) object, context.getString(2131886768, rankingUser.getDuration()));
                    break;
                default:
                    break;
            }
        }
    }

}
