/*
 * Shows one tab of a user list, followed users by default or fans when dynamicTypeName is "fans".
 * It shows users from the local UserCacheManager first, then loads paged network tasks whose
 * results come back through onDataLoaded. pageOffset and the refreshing flag are shared by
 * requestPage, the pull-to-refresh callbacks and onDataLoaded: an offset of 0 replaces followList,
 * any other offset appends, and each non-empty page advances the offset by pageSize. Tapping a row
 * opens a chat carrying the share payload, a live player, or the user's profile. Voice signatures
 * are resolved, played through SoundManager, and their playback state reaches the adapter as
 * uiHandler messages 25, 26 and 2023.
 */
package com.obdario.chat.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.audio.sound.SoundManager;

import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.interfaces.MapCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.fragment.BaseDynamicListFragment;
import com.obdario.live.cache.LiveTypeManager;
import com.obdario.more.asynctask.UserListTask;
import com.obdario.more.asynctask.UserListWithTimeTask;
import com.obdario.nearby.adapter.NearbyAdapter;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.AudioDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecentFollowFragment extends BaseDynamicListFragment implements MapCallback,DataCallback, View.OnClickListener {
    /**
     * Added to pageOffset after each non-empty page; only the offset itself is sent with a
     * request, not this size.
     */
    private int pageSize = 20;
    /**
     * Offset of the next page to request; resetting it to 0 makes onDataLoaded replace the list
     * instead of appending to it.
     */
    private int pageOffset = 0;
    /**
     * Cursor returned as "backtime" by the fans request and sent back with later fans requests; it
     * is also persisted per tab so a new instance can resume from it.
     */
    private String lastBackTime = "";
    private String currentUserId = "";
    /**
     * True while a request is outstanding; requestPage will not start another one, and
     * finishRefresh clears it.
     */
    private boolean refreshing = false;
    /**
     * Handed to the adapter in onCreate, so it must be changed in place (clear, addAll, add)
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private LinkedList<UserBaseInfo> followList = new LinkedList<UserBaseInfo>();
    private List<UserBaseInfo> userList = new ArrayList<>();

    private UserCacheManager userStore = new UserCacheManager();
    private String dynamicTypeName;
    private NearbyAdapter adapter;
    private ListView listView;
    private WebView webView;
    private View rootView;
    private String homeUrl;
    private Integer tabIndex = 1;

    /**
     * 1 when the list was opened to pick a share recipient; it turns row taps into opening a chat
     * and stops the web view from loading.
     */
    private int intoFriendMode;
    private String shareBody;
    private RefreshReceiver receiver;
    /**
     * User whose voice signature was last tapped; its signsound is overwritten with the local file
     * path once message 2023 arrives.
     */
    private UserBaseInfo cUser = null;
    private SoundManager track = new SoundManager();
    /**
     * Cached entry whose user id is "8000", found by loadFollowList and put back at index 0 of
     * every first page loaded from the network.
     */
    private UserBaseInfo admin = null;
    private String familyId = "";


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // The adapter reports voice play and stop taps back through callbackListener with flags
        // 100 and 101.
        adapter = new NearbyAdapter(getActivity(), followList, callbackListener);
        adapter.setListType(1);

        currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");

        // Arguments are required here; the pager adapter in RecentFriendFragment puts into_friend,
        // shareBody and familyId for this class.
        Bundle bundle = getArguments();
        intoFriendMode = bundle.getInt("into_friend");
        shareBody = bundle.getString("shareBody");
        familyId = bundle.getString("familyId");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned view comes from the base class, which owns the pull-to-refresh list;
        // initViews inflates a separate layout into the rootView field only to look up the web
        // view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Must be read before loadFollowList, because isFansTab depends on it to choose which
        // cached list to show.
        dynamicTypeName = args.getString("dynamicTypeName");
        initViews();

        // Shows cached users at once; the adapter is attached afterwards but already holds
        // followList by reference.
        loadFollowList();

        getListView().setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(getActivity() != null && receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }

        // Stops any voice signature still playing and releases the proximity wake lock, since the
        // rows it animates are going away.
        stopVoicePlayback();
        intoFriendMode = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent == null || getActivity() == null)
            return;

        UserBaseInfo user = (UserBaseInfo)parent.getItemAtPosition(position);
        // In share mode a tap opens a chat with the chosen user and forwards the share text and
        // family id.
        if (intoFriendMode == 1){
        /*
         * 分享进入列表时点击item
         */
            Intent intent = new Intent(getActivity(), NewChatActivity.class);
            intent.putExtra("userid",user.getUserid());
            intent.putExtra("shareBody",shareBody);
            intent.putExtra("familyId",familyId);
            getActivity().startActivity(intent);
        }else {
            // An isliveing value of "1" opens the live player class chosen by LiveTypeManager with
            // only the anchor id filled in; every other user opens their profile.
            if ("1".equals(user.getIsliveing())) {
                AnalyticsEvents.trackEventById(84);
                Class liveClass = LiveTypeManager.getInstance().getLivePlayClass();
                Intent intent = new Intent(getActivity(), liveClass);
                intent.putExtra("videoPath", "");
                intent.putExtra("roomName", "");
                intent.putExtra("liveRoomId", "");
                intent.putExtra("liveAnchorId", user.getUserid());
                intent.putExtra("liveBgPic", "");
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                startActivity(intent);
            } else {
                UserInfoDetailLauncher.startUserInfoDetail(getActivity(), user.getUserid());
            }
        }
    }

    /**
     * Formats epoch milliseconds as two-digit month and day followed by 24-hour hour and minute in
     * the default locale; 0 yields an empty label.
     */
    private String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        if (0 == time) return "";
        Date date = new Date(time);
        return sdf.format(date);
    }

    // 读取好友列表
    private void loadFollowList() {
        // Cache type "2" is read for the followed tab and "3" for fans, the same 2/3 split
        // requestPage uses for its network tasks.
        String type = "2";
        if (isFansTab()) {
            type = "3";
        }
        userList = userStore.getUserList(type);
        if (userList != null && userList.size() > 0) {
            // Remembers the first cached entry with user id "8000" so onDataLoaded can pin it to
            // the top of a fresh network page.
            for (UserBaseInfo user_ : userList) {
                if (user_ != null && "8000".equals(user_.getUserid())) {
                    admin = user_;
                    break;
                }
            }
            followList.clear();
            followList.addAll(userList);
            adapter.notifyDataSetChanged();

            // Only the followed tab updates the current user's following count, here from the
            // cached size minus one, e.g. 21 cached entries give "20".
            if (!isFansTab() && ApplicationBase.getCurrentUserInfo() != null && userList != null)
                ApplicationBase.getCurrentUserInfo().setFollowing("" + (userList.size() - 1));
        }
    }

    @Override
    public void loadData(boolean cancelFilterUser, boolean loadFresh) {
        if(loadFresh) {
            refreshing = false;

            if(intoFriendMode == 0) {
                if(webView != null)
                    webView.loadUrl(StringUtil2.isBlank(homeUrl)?"":homeUrl);
            }


            // Throttles network reloads per tab: onDataLoaded writes this timestamp, and the first
            // page is requested again only after more than 180000 ms, so coming back after two
            // minutes keeps the current list.
            long lastListTime = PreferenceUtils.getLong("Msg_time_list"+dynamicTypeName, 0L);
            long current = System.currentTimeMillis();
            if(current - lastListTime > 3*60*1000 ) {  // 大于三分钟
                pageOffset = 0;
                requestPage();
            }

            // Showing the fans tab clears the new-fans flag and broadcasts msgMainTabNewRedFans so
            // that badge listeners can redraw.
            if (isFansTab()) {
                PreferenceUtils.putBoolean("msg.new.fans",false);
                getActivity().sendBroadcast(new Intent(BroadcastActions.msgMainTabNewRedFans));
            }
        }else {
            if(intoFriendMode == 0) {
                if(webView != null) {
                    webView.loadUrl("");
                }
            }

            stopVoicePlayback();

            if(getListView() != null) {
                getListView().setMode(PullToRefreshBase.Mode.BOTH);
                getListView().onRefreshComplete();
            }
        }

        // Re-attaches the playback listener before the list is reloaded.
        if(cancelFilterUser) {
            track.listener = trackl;
            reloadList();
        }
    }

    private void reloadList() {
    }

    private boolean isFansTab() {
        return StringUtil2.isNotBlank(dynamicTypeName) && "fans".equals(dynamicTypeName);
    }

    private void requestPage() {
        // A request made while another is outstanding is not sent; the pull-to-refresh header is
        // only closed.
        if (refreshing) {
            finishRefresh();
            return;
        }

        refreshing = true;
        if (isFansTab()){
            // If this instance has no cursor yet, it falls back to the value onDataLoaded
            // persisted for this tab.
            if (StringUtil2.isBlank(lastBackTime)) {
                lastBackTime = PreferenceUtils.getString("Msg_list_lasttime" + dynamicTypeName, lastBackTime);
            }
            // The second constructor argument matches the type values 3 and 2 that onDataLoaded
            // tells apart.
            new UserListWithTimeTask(this, 3)
                    .execute(new String[]{String.valueOf(pageOffset), lastBackTime});
        } else {
            new UserListTask(this, 2).execute(new String[]{String.valueOf(pageOffset)});
        }
    }

    @Override
    public void onClick(View v) {
        // A click on this view id restarts from the first page, but only when no request is
        // running.
        if(v.getId() == 2131305086 && !refreshing) {
            pageOffset = 0;
            requestPage();
            reloadList();
        }
    }

    public void initViews() {
        // Inflated without a parent and kept in the rootView field; only the search image and the
        // web view are looked up from it.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.recent_follow_activity, null);
        ImageView enterSearchImg = (ImageView) rootView.findViewById(R.id.vt_top_right_image);
        enterSearchImg.setVisibility(View.GONE);

        webView = (WebView)rootView.findViewById(R.id.recentWebView);


        // The inner ListView of the base class's pull-to-refresh list.
        listView = getListView().getRefreshableView();

        getListView().setShowIndicator(false);
    }

    private void saveUserInfos(List<UserBaseInfo> listUserInfos_) {
        // Stores each user's follow state and record in the cache that loadFollowList reads on the
        // next creation.
        for (int i = 0; i < listUserInfos_.size(); i++) {
            UserBaseInfo user = listUserInfos_.get(i);
            userStore.updateFollowState(user.getUserid(), user.getIsfollowed(), user.getDateline());
            userStore.saveUser(user);
        }
    }

    private void finishRefresh() {
        // Clears the in-flight flag first so the next pull can send a request again.
        refreshing = false;
        PullToRefreshListView.refreshMode = 2;
        final PullToRefreshListView refreshListView = getListView();
        if(refreshListView != null) {
            updateRefreshTime();
            Handler handler = new Handler();
            // Closes the header one second later, leaving the new time label briefly visible;
            // setMode BOTH lets the list be pulled from either end again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListView.onRefreshComplete();
                }
            }, 1000);
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void updateRefreshTime() {
        String lable = formatTime(System.currentTimeMillis());
        getListView().getLoadingLayoutProxy().setLastUpdatedLabel(lable);
    }

    public void startVoicePlayback(String path) {
        // Plays with the speaker on and with trackl as listener, which turns track events into
        // uiHandler messages.
        track.setSpeakerOn(true);
        track.listener = trackl;
        track.play(path);

        // While playing, bringing the phone near routes audio away from the speaker; moving it
        // away restores the speaker unless a headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                setAudioRoute(false);
            }

            @Override
            public void onFar() {
                if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    setAudioRoute(true);
                } else {
                    setAudioRoute(false);
                }
            }
        });

        // The initial route follows the same rule: speaker only when no headset is connected.
        setAudioRoute(!AlertSoundManager.getInstance().isHeadsetConnected());
        ProximityWakeLockManager.getInstance().acquire();

        ((BaseFragmentActivity)getActivity()).onPlayStarted();
        showFirstPlayTip();
    }

    /**
     * Undoes startVoicePlayback. It stops the track, resets the speaker and releases the wake lock
     * with its listener. It tells the activity if one is attached and stops the row animation.
     */
    public void stopVoicePlayback() {
        if (track != null) {
            track.stopTrack();
            track.setSpeakerOn(true);
        }

        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setDistanceListener(null);

        if (getActivity() != null) {
            ((BaseFragmentActivity)getActivity()).onPlayStopped();
        }

        if(adapter != null) {
            adapter.playAnimation = false;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Messages 25 and 26 come from
     * trackl, and downloadAndSend posts 2023 for files already stored locally.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 25:
                    // playback finished
                    if(adapter != null) {
                        adapter.playAnimation = false;
                        adapter.notifyDataSetChanged();
                    }
                    stopVoicePlayback();
                    break;
                case 26:
                    // playback started
                    if(adapter != null) {
                        adapter.playAnimation = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 2023:
                    // voice file ready
                    String path = (String) msg.obj;
                    // A blank path ends handling; if the fragment is detached, the path is still
                    // recorded on cUser but nothing plays.
                    if(StringUtil2.isBlank(path))
                        return;
                    if(cUser != null)
                        cUser.setSignsound(path);
                    if(getActivity() == null || getView() == null)
                        return;
                    startVoicePlayback(path);

                    adapter.playAnimation = true;
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onMapResult(int type, Map param) {
    }

    ResultCallback callbackListener =new ResultCallback(){
        @Override
        public void callback(int flag, Object data1, Object data2, Object data3){
            // Flag 100 is a play request: it remembers the user and row, then resolves the voice
            // file, which ends in message 2023. Flag 101 only selects the row and stops playback.
            if (flag==100) {
                cUser = (UserBaseInfo)data1;
                int position = (Integer)data2;
                adapter.selectedPosition = position;

                downloadAndSend(cUser.getSignsound(), uiHandler);
            }else if (flag==101) {
                cUser = (UserBaseInfo)data1;
                int position = (Integer)data2;
                adapter.selectedPosition = position;

                stopVoicePlayback();
            }
        }
        @Override
        public void callback(int flag, Object data1) {

        }
    };

    public void downloadAndSend(String urlPath, Handler handler) {
        // The local name comes from the URL, so the same voice always maps to the same file under
        // AppStorage.audioPath.
        String autoName = MediaManager.getFileName(urlPath);
        String newPath = AppStorage.audioPath + "/" + autoName;
        // A value not starting with http is treated as already stored, and message 2023 with the
        // derived local path is sent at once.
        if(!urlPath.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = newPath;
            handler.sendMessage(msg);
        }else{
            // Remote files are downloaded to newPath by AudioDownloader, which is given the
            // handler to report to.
            AudioDownloader downloader = new AudioDownloader(urlPath, handler);
            downloader.setSourceUrl(urlPath);
            downloader.setTargetPath(newPath);
            downloader.start();
        }
    }

    private SoundManager.SoundListener trackl = new SoundManager.SoundListener(){
        @Override
        public void TrackEventActivated(SoundManager.TrackThread track, int reason){
            // Reasons -1 and 2 end playback and 1 marks it started; the adapter updates are passed
            // to uiHandler as messages 25 and 26 so they run on the handler's thread.
            if (reason==-1 || reason==2) {
                ProximityWakeLockManager.getInstance().release();

                ((BaseFragmentActivity)getActivity()).onPlayStopped();

                Message m = new Message();
                m.what = 25;
                m.arg1 = reason;
                if (uiHandler != null)
                    uiHandler.sendMessage(m);

            }else if (reason == 1) {
                Message m = new Message();
                m.what = 26;
                uiHandler.sendMessage(m);
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread arg0, boolean arg1) {

        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread arg0, long arg1, float arg2) {

        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread arg0, long arg1, float arg2) {

        }
    };

    @Override
    public void onDataLoaded(int type, Map<String, Object> result) {
        // Type 2 is a page of followed users: it stamps the load time that loadData throttles on,
        // then replaces or appends depending on pageOffset.
        if (type == 2) {
            PreferenceUtils.putLong("Msg_time_list" + dynamicTypeName, System.currentTimeMillis());
            List<UserBaseInfo> userArray_ = new ArrayList<>();
            userArray_ = (ArrayList<UserBaseInfo>) result.get("list");
            if (userArray_ != null && userArray_.size() > 0){
                // First page: the list is replaced, the "8000" entry goes back to index 0, and the
                // whole list is cached. Later pages are only appended and not cached, e.g. pages
                // of 20 move pageOffset from 0 to 20 to 40.
                if (pageOffset == 0) {
                    followList.clear();
                    followList.addAll(userArray_);
                    if(admin != null)
                        followList.add(0, admin);
                    saveUserInfos(followList);
                } else if (userArray_ != null) {
                    for (UserBaseInfo user_ : userArray_) {
                        followList.addLast(user_);
                    }
                }
                // Advanced only for non-empty pages, so after an empty page the next pull-up asks
                // for the same offset again.
                pageOffset += pageSize;

                if (ApplicationBase.getCurrentUserInfo() != null && followList != null)
                    ApplicationBase.getCurrentUserInfo().setFollowing("" + followList.size());

                if(adapter != null)
                    adapter.notifyDataSetChanged();
            }
        } else if (type == 3) {
            PreferenceUtils.putLong("Msg_time_list" + dynamicTypeName, System.currentTimeMillis());
            List<UserBaseInfo> userArray_ = new ArrayList<>();
            userArray_ = (ArrayList<UserBaseInfo>) result.get("list");
            // The fans response also carries a backtime cursor, which is persisted per tab and
            // sent with the next fans request.
            lastBackTime = (String) result.get("backtime");
            PreferenceUtils.putString("Msg_list_lasttime" + dynamicTypeName, lastBackTime);

            if (userArray_ != null && userArray_.size() > 0) {
                if (pageOffset == 0) {
                    followList.clear();
                    followList.addAll(userArray_);

                    if (admin != null)
                        followList.add(0, admin);
                    saveUserInfos(followList);
                } else if (userArray_ != null) {
                    for (UserBaseInfo user_ : userArray_) {
                        followList.addLast(user_);
                    }
                }
                pageOffset += pageSize;

                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
        // Reached for both types and for empty pages, so the refresh header closes and refreshing
        // is cleared even when nothing was added.
        finishRefresh();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down starts over from the first page, which onDataLoaded then uses to replace the
        // list.
        pageOffset = 0;
        requestPage();
        reloadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up continues from the offset left by the last non-empty page.
        requestPage();
    }

    private class  RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
