/*
 * Shows the user's follow list in a pull-to-refresh list, filled first from the local user cache
 * and then from a server request whose reply comes back through onDataLoaded, routed by an integer
 * flag. A pull resets pageOffset to 0, and requestFollowList copies it into requestedOffset so the
 * reply knows whether to replace or append. The merged list is built on an io thread and copied
 * into followList on the main thread. A long-press unfollow and a broadcast from the profile page
 * both remove selectedUser through onUnfollowDone. Tapping a row's sign voice may first ask the
 * server for permission, then resolves or downloads the audio, and uiHandler sets the adapter's
 * playing state and releases audio.
 */
package com.obdario.more.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.audio.sound.SoundManager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.more.adapter.NearbyUserAdapter2;
import com.obdario.more.asynctask.UserListTask;
import com.obdario.nearby.asynctask.FocusUserTask;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.network.api.AudioDownloader;
import com.obdario.view.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的关注
 */
public class FocusListActivity extends BaseActivity implements DataCallback, View.OnClickListener {

    private CommonTitleView     titleView;
    private PullToRefreshListView pullToRefreshList;
    /**
     * Inner ListView of pullToRefreshList, taken in initView; adapter and item listeners go on
     * this view, not on the wrapper.
     */
    private ListView listView;

    /**
     * Next offset to request: reset to 0 on pull, and set to 20 past the answered offset after
     * each non-empty page.
     */
    private int pageOffset = 0;
    /**
     * Offset of the request last sent, captured in requestFollowList so onDataLoaded can tell a
     * first page (0, replace) from a later one (append).
     */
    private int requestedOffset = 0;
    /**
     * The adapter is built with this instance, so the code clears and refills it in place and
     * never reassigns it.
     */
    private LinkedList<UserBaseInfo> followList = new LinkedList<>();
    private List<UserBaseInfo> fetchedList = new ArrayList<>();/* 本地缓存的关注列表 */
    private NearbyUserAdapter2 followAdapter;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");/* 日期格式化 */

    UserCacheManager followDataManager = new UserCacheManager();/* 缓存我的关注列表的 数据管理类 */
    private UserBaseInfo selectedUser = null;/* 当前选中（待取消关注）的用户 */
    /**
     * Cached entry whose user id is "8000", found by loadFollowList; onDataLoaded puts it at the
     * front of every refreshed list and long-press ignores it.
     */
    UserBaseInfo specialUser = null;
    /**
     * Row whose voice was last tapped; the 2023 handler case writes the local audio path onto it,
     * so itemCallback must set it before any download reports back.
     */
    UserBaseInfo clickedUser = null;

    private SoundManager voiceManager = new SoundManager();/* 语音封装类 */
    /**
     * Registered in onCreate and unregistered in onDestroy, so it also hears broadcasts while the
     * profile page is in front.
     */
    private BroadcastReceiver followReceiver;


    /**
     * Must run before initView, which writes the count into the title through titleView; the back
     * arrow goes through finish, which also releases audio.
     */
    private void initTitle() {
        titleView = (CommonTitleView)findViewById(R.id.rel_title);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("关注");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.img_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Shows a count of 0 until the cache or the server fills the list.
        titleView.getTv_title().setText("关注(" + 0 +")");
        pullToRefreshList = (PullToRefreshListView)findViewById(R.id.ptrlv_followlist);
        listView = pullToRefreshList.getRefreshableView();
        pullToRefreshList.setShowIndicator(false);
        // 关注列表设置下拉刷新
        pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Set a listener to be invoked when the list should be refreshed.
        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefreshAborted(PullToRefreshBase<ListView> pullToRefreshBase) {

            }

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Setting the offset to 0 makes the reply replace the list instead of appending to
                // it.
                pageOffset = 0;
                requestFollowList();
            }
        });

        // Add an end-of-list listener.
        pullToRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });
        // itemCallback receives the adapter's voice-tap (100) and avatar-tap (101) events.
        followAdapter = new NearbyUserAdapter2(this, followList, itemCallback);
        listView.setAdapter(followAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                AppLogs.e("Alex","onItemClick");
                // Any voice still playing is stopped before leaving for the profile page.
                stopPlaying();
                // Reading the item through the AdapterView instead of indexing followList keeps
                // the lookup right if the list view adds header rows.
                UserBaseInfo baseInfo = (UserBaseInfo)adapterView.getItemAtPosition(position);
                // 从我的关注列表进入个人信息页
                if (UserInfoDetailLauncher.launch(FocusListActivity.this, baseInfo.getUserid())) {
                    // selectedUser is only set when the profile page actually opened, so a later
                    // unfollow broadcast removes this row.
                    overridePendingTransition(R.anim.slide_left_in, com.dtf.face.verify.R.anim.fade_out);
                    // 设置当前选中用户
                    selectedUser = baseInfo;
                }
            }
        });

        // 长按弹出取消关注菜单
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                stopPlaying();// 停止播放
                UserBaseInfo baseInfo = (UserBaseInfo)adapterView.getItemAtPosition(i);
                // 8000用户长按不做任何处理
                if (!"8000".equals(baseInfo.getUserid())) {
                    showUnfollowDialog(baseInfo, i);
                }
                // Returning true consumes the long press, so the normal item click does not also
                // fire.
                return true;
            }

        });
        // Transparent list with no cache color hint, fading edge or divider.
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0x0000);
        listView.setDivider(null);
    }


    /**
     * The stop is posted as message 25 instead of run directly, so it goes through uiHandler in
     * order with the other playback messages; that case clears the playing flag and calls
     * releaseAudio.
     */
    private void stopPlaying() {
        Message message = new Message();
        message.what = 25;
        uiHandler.sendMessage(message);
    }


    /**
     * Holds the tapped sound and row while the permission check is in flight; the flag 8601 reply
     * reads them back, so a second tap before the reply overwrites the first.
     */
    private int pendingPosition;
    private String pendingSignsound;

    /**
     * An empty signsound does nothing. When the stored preference "check_signsound" is "1", the
     * server is asked first and playback waits for the 8601 reply; any other value, including the
     * default "0", plays at once.
     */
    public void playOrCheckSignsound(String signsound, int position, String userid) {
        if (StringUtil2.isEmpty(signsound)) {     //签名语音对象是否为空
            return;
        }

        pendingSignsound = signsound;
        pendingPosition = position;
        String check_signsound = PreferenceUtils.getString("check_signsound", "0");

        if ((StringUtil2.isNotEmpty(check_signsound) && check_signsound.equals("1"))) {
            checkSignsoundAllowed(userid);
        } else {
            applySignsound(signsound, position);
        }
    }

    /**
     * Flag 100 starts playback for result1 at row result2; flag 101 marks row result2 as not
     * playing and releases audio directly. result2 must be a non-null Integer, or the unboxing
     * throws.
     */
    ResultCallback itemCallback = new ResultCallback() {
        @Override
        public void callback(int flag, Object result1) {

        }

        @Override
        public void callback(int flag, Object result1, Object result2, Object result3) {

            if (flag == 100) {
                clickedUser = (UserBaseInfo)result1;    //普通状态下，点击播放签名语音
                if (clickedUser != null) {
                    int position = (Integer)result2;
                    playOrCheckSignsound(clickedUser.getSignsound(), position, clickedUser.getUserid());
                }
            } else if (flag == 101) {
                clickedUser = (UserBaseInfo)result1;//播放状态下，点击头像，取消播放
                int position = (Integer)result2;
                followAdapter.selectedPosition = position;
                followAdapter.playing = false;
                followAdapter.notifyDataSetChanged();
                releaseAudio();
            }
        }
    };


    //查询签名是否被允许
    private void checkSignsoundAllowed(String userid) {
        // 8601 is the flag the task hands back, which routes the reply to the 8601 branch of
        // onDataLoaded.
        NearbyRequestTask checkSignsoundTask = new NearbyRequestTask(this, 8601);
        checkSignsoundTask.execute(new String[]{userid});
    }


    /**
     * Highlights the row, then resolves or downloads the audio; the result reaches uiHandler as
     * message 2023 or 2024.
     */
    private void applySignsound(String signsound, int position) {
        followAdapter.selectedPosition = position;
        followAdapter.notifyDataSetChanged();
        if (StringUtil2.isNotEmpty(signsound)) {
            downloadSignsound(signsound, uiHandler);
        }
        showFirstPlayTip();
    }


    /**
     * A time of 0 gives an empty label; any other value is formatted as month-day hour:minute in
     * the default time zone.
     */
    private String formatTime(long lastUpdateTime) {
        String time;

        if (0 == lastUpdateTime) {
            time = "";
        } else {
            time = dateFormat.format(new Date(lastUpdateTime));
        }
        return time;
    }


    private void loadFollowList() {
        // Key "2" selects the follow list in the cache. With a null or empty result the method
        // returns early, leaving followList empty and the title at 0.
        fetchedList = followDataManager.getUserList("2");
        if (fetchedList == null || fetchedList.size() <= 0)
            return;
        // Only the first entry with id "8000" is kept; null entries are skipped.
        for (UserBaseInfo info : fetchedList) {
            if (info == null)
                continue;
            // 8000用户特殊处理
            if ("8000".equals(info.getUserid())) {
                specialUser = info;
                break;
            }
        }
        followList.clear();
        followList.addAll(fetchedList);
        followAdapter.notifyDataSetChanged();
        titleView.getTv_title().setText("关注(" + followList.size() + ")");
        // The stored following count is the cached size minus one, e.g. 5 cached entries give "4".
        ApplicationBase.getUserInfo().setFollowing((fetchedList.size() - 1) + "");
    }

    /**
     * 点击返回按钮
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the back arrow and any other finish call also stop the voice
        // and release the wake lock.
        releaseAudio();
    }

    @Override
    public void onClick(View v) {
        // Any click first stops playback; only the view with id linearlayout_back closes the
        // screen.
        if (followAdapter.playing) {
            stopPlaying();
            followAdapter.playing = false;
        }
        if (v.getId() == R.id.linearlayout_back) {
            finish();
        }
    }

    /**
     * 请求关注列表
     */
    private void requestFollowList() {
        // Flag 1 routes the reply to the list branch of onDataLoaded; the offset is captured
        // before execute so the reply is matched to this request.
        UserListTask followUserListTask = new UserListTask(this, 1);
        requestedOffset = pageOffset;
        followUserListTask.execute(new String[]{String.valueOf(pageOffset)});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before initTitle and initView look them up, and
        // initView creates the adapter that loadFollowList notifies. The cached list is shown
        // first, and the server reply then replaces it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focuslist);
        voiceManager.listener = recorderListener;
        initTitle();
        initView();
        loadFollowList();
        requestFollowList();
        // When something is near the sensor, the speaker is turned off. When it moves away, the
        // speaker comes back on unless a headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                setSpeakerByState(false);

            }

            @Override
            public void onFar() {

                if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
                    setSpeakerByState(true);
                } else {
                    setSpeakerByState(false);
                }

            }
        });
        registerFollowReceiver();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops the shared proximity manager from calling into this
        // destroyed activity.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        unregisterHeadsetReceiver();
        unregisterFollowReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A profile-page unfollow broadcast only removes the row if it arrives before this runs,
        // since it works only while selectedUser is set.
        selectedUser = null;
    }

    /**
     * Only type 1 with a selected user acts, calling onUnfollowDone with empty data, which shows
     * the default toast; other types are ignored.
     */
    private void registerFollowReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.liveFollowAndFansChange);
        followReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null)
                    return;
                String action = intent.getAction();
                if (BroadcastActions.liveFollowAndFansChange.equals(action)) {
                    int type = intent.getIntExtra("type", 0);
                    // 在个人详情页面取消关注，更新关注界面
                    if (selectedUser != null) {
                        if (type == 1) {// 取消关注
                            onUnfollowDone(1, "");
                        }
                    }
                }
            }
        };
        registerReceiver(followReceiver, filter);
    }

    private void unregisterFollowReceiver() {
        // Clearing the field after unregistering makes a second call do nothing.
        if (followReceiver != null) {
            unregisterReceiver(followReceiver);
            followReceiver = null;
        }
    }

    @Override
    public void onDataLoaded(int flag, Map<String, Object> result) {
        if (flag == 1) {// 关注列表
            ArrayList getList = (ArrayList)result.get("list");
            // Copied into a final local so the io-thread work uses the offset this reply was for.
            final int offset = requestedOffset;
            if (getList != null && getList.size() > 0) {
                final ArrayList results = getList;
                Observable.create(new ObservableOnSubscribe<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> e) throws Exception {
                        // The new list is built on a copy, so followList is only changed on the
                        // main thread in accept.
                        final LinkedList<UserBaseInfo> list = new LinkedList<>(followList);
                        // Offset 0 replaces: 20 results give a 20-entry list. Any other offset
                        // appends: 20 existing entries plus 7 results give 27.
                        if (offset == 0) {
                            if (results != null && results.size() > 0) {
                                list.clear();
                                list.addAll(results);
                            }
                        } else {
                            if (results != null) {
                                for (Object obj : results) {
                                    list.addLast((UserBaseInfo)obj);
                                }
                            }
                        }
                        // Offset 0 leads to 20 and offset 20 leads to 40; this runs on the io
                        // thread.
                        pageOffset = offset + 20;
                        // The raw list is passed on unchecked, so every element must be a
                        // UserBaseInfo or saveUsers fails on the cast.
                        saveUsers(results);
                        // 设置关注数字
                        ApplicationBase.getUserInfo().setFollowing(list.size() + "");
                        // 8000用户放在列表首位
                        if (specialUser != null) {
                            list.add(0, specialUser);
                        }
                        e.onNext(list);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                            @Override
                            public void accept(LinkedList<UserBaseInfo> list) {
                                followList.clear();
                                followList.addAll(list);
                                followAdapter.notifyDataSetChanged();
                                // refreshResult is a static field on PullToRefreshListView, set
                                // here before onRefreshComplete; this path sets 2 and the empty
                                // path sets 1.
                                PullToRefreshListView.refreshResult = 2;
                                updateRefreshTime();
                                pullToRefreshList.onRefreshComplete();
                                // 更新标题为关注数字
                                titleView.getTv_title().setText("关注(" + followList.size() + ")");
                            }
                        });
            } else {
                // Only a page the server answered empties the list; a failed request leaves it.
                if (Boolean.TRUE.equals(result.get("loaded")) && offset == 0) {
                    // On an answered empty first page, the list shrinks to specialUser alone, if
                    // it is known, and the count becomes "0". An empty later page or a failed
                    // request leaves the list unchanged, but the refresh still ends.
                    followList.clear();
                    if (specialUser != null) {
                        followList.add(specialUser);
                    }
                    followAdapter.notifyDataSetChanged();
                    ApplicationBase.getUserInfo().setFollowing("0");
                }
                PullToRefreshListView.refreshResult = 1;
                updateRefreshTime();
                pullToRefreshList.onRefreshComplete();
                titleView.getTv_title().setText("关注(" + followList.size() + ")");
            }
        } else if (flag == 2) {// 取消关注回调处理
            // Reply of FocusUserTask; "suc" must be present, or unboxing throws. On success the
            // selected user is removed, otherwise the server text is shown.
            boolean isSuc = (Boolean)result.get("suc");
            String data = (String)result.get("result");
            if (isSuc) {// 点击取消关注用户时会进这里
                onUnfollowDone(0, data);
            } else {
                CommonUtils.showContentMessage(data);
            }
        } // 接收检查签名语音是否被允许的请求回调
        else if (flag == 8601) {
            // An errno of 0, or a missing one, which optInt reads as 0, plays the stored sound.
            // Any other errno turns the "dialog" field into a DialogButton with Gson and hands it
            // to DialogButtonHandler. A parse failure is printed and swallowed, so nothing plays.
            String notAllowedJson = (String)result.get("result");
            try {
                if (!StringUtil2.isEmpty(notAllowedJson)) {
                    JSONObject ob = JsonUtils.parseJsonObject(notAllowedJson, false);
                    if (ob == null)
                        return;
                    int errno = ob.optInt("errno");
                    if (errno == 0) {
                        applySignsound(pendingSignsound, pendingPosition);
                    } else {
                        String jsonDialog = ob.optString("dialog");
                        DialogButton dialogButton = new Gson().fromJson(jsonDialog, DialogButton.class);
                        if (dialogButton != null) {
                            new DialogButtonHandler().handle(this, 0, "", dialogButton);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 释放资源
     */
    public void releaseAudio() {
        // Undoes each step of startVoicePlay; called from finish, from message 25 and from the
        // avatar tap (flag 101).
        voiceManager.stopTrack();
        voiceManager.setSpeakerOn(false);
        ProximityWakeLockManager.getInstance().release();
        unregisterHeadsetReceiver();
    }

    /**
     * 下载签名语音
     *
     * @param url     下载音频的url
     * @param handler 回调
     */
    public void downloadSignsound(String url, Handler handler) {
        // A url that does not start with "http" counts as already local: message 2023 carries the
        // computed path under AppStorage.audioPath, not the url itself. Otherwise AudioDownloader
        // writes to that same path and reports to the handler, whose 2023 and 2024 cases act on
        // the result.
        String fileName = MediaManager.getFileName(url);
        String fileFullPath = AppStorage.audioPath + "/" + fileName;
        if (!url.startsWith("http")) {
            Message message = Message.obtain();
            message.what = 2023;
            message.obj = fileFullPath;
            handler.sendMessage(message);
        } else {
            AudioDownloader audioDownloader = new AudioDownloader(url, handler);
            audioDownloader.setUrl(url);
            audioDownloader.setFilePath(fileFullPath);
            audioDownloader.start();
        }
    }

    /**
     * A one-item menu with id 0; the user is stored as the dialog payload and read back in the
     * click listener.
     */
    private void showUnfollowDialog(UserBaseInfo baseInfo, int position) {
        if(baseInfo == null){
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>(4);
        arrayList.add(new ListDialogBinder.ListDialogBean(0, "取消关注"));
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setDialogTitle(baseInfo.getNickname());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(arrayList);
        dialog.setPayload(baseInfo);
        dialog.setExtraPayload(position);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                UserBaseInfo baseInfo = (UserBaseInfo) dialog.getPayload();
                if (bean.getMenuId() == 0) {
                        // selectedUser is set before the task runs, so the flag 2 reply knows
                        // which row to remove.
                        selectedUser = baseInfo;
                        FocusUserTask focusUserTask = new FocusUserTask(FocusListActivity.this);
                        focusUserTask.execute(new String[]{String.valueOf(baseInfo.getUserid())});
                }
            }
        });
        dialog.show();

    }

    /**
     * 取消关注响应
     *
     * @param type 0:列表长按取消关注 1:从个人详情页面取消关注
     * @param data 取消关注结果
     */
    private void onUnfollowDone(int type, String data) {
        // Without a selected user, only data is shown. With one, the row is removed and, for type
        // 0 only, the follow state is updated: "1" becomes "3" and any other non-empty value
        // becomes "0", each written to the cache with the current time, while an empty value is
        // left as is.
        AppLogs.debug("======delBaseInfo===" + selectedUser);
        if (selectedUser != null) {
            if (followList != null) {
                followList.remove(selectedUser);
            }
            if (followAdapter != null) {
                followAdapter.notifyDataSetChanged();
            }
            // 在列表长按取消关注
            if (type == 0) {
                if (!StringUtil2.isEmpty(selectedUser.getIsfollowed())) {
                    if (selectedUser.getIsfollowed().equals("1")) {
                        selectedUser.setIsfollowed("3");
                        if (followDataManager != null) {
                            followDataManager.tryInsertRelation(selectedUser.getUserid(), "3", dateFormat.format(new Date()));
                        }
                    } else {
                        selectedUser.setIsfollowed("0");
                        if (followDataManager != null) {
                            followDataManager.tryInsertRelation(selectedUser.getUserid(), "0", dateFormat.format(new Date()));
                        }
                    }
                }

                if (followDataManager != null) {
                    // Passes the current user id and the stored following count, read as an int,
                    // to the cache manager.
                    followDataManager.isFollowed(ApplicationBase.getUserInfo().getUserid(), String.valueOf(StringUtil2.toInt(ApplicationBase.getUserInfo().getFollowing())));
                }
            }
            // 更新标题为关注数字
            titleView.getTv_title().setText("关注(" + followList.size() + ")");
            // Shows the "content" field of data if it has one, otherwise the default text; type 1
            // passes empty data, so it always shows the default.
            String message = CommonUtils.getJsonString(data, "content");
            if (StringUtils2.isEmpty(message)) {
                CommonUtils.showToastMessage("成功取消关注");
            } else {
                CommonUtils.showToastMessage(message);
            }
        } else {
            CommonUtils.showContentMessage(data);
        }
    }


    /**
     * 保存关注的用户信息到缓存列表中
     *
     * @param list 服务器返回的用户列表
     */
    private void saveUsers(List<UserBaseInfo> list) {
        // list must be non-null; onDataLoaded only calls this with a non-empty page. Each user's
        // relation row is written before its base info.
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo baseInfo = list.get(i);
            followDataManager.tryInsertRelation(baseInfo.getUserid(), baseInfo.getIsfollowed(), baseInfo.getDateline());
            followDataManager.saveUserBaseInfo(baseInfo);
        }
    }

    private void updateRefreshTime() {
        // Shows the current time as the last-updated label under the refresh header.
        String refreshTime = formatTime(System.currentTimeMillis());
        pullToRefreshList.getLoadingLayoutProxy().setLastUpdatedLabel(refreshTime);
    }


    /**
     * Only playback events do anything: results -1 and 2 post message 25 with the result in arg1,
     * and 1 posts message 26. The null check on uiHandler covers only the stop path.
     */
    SoundManager.SoundListener recorderListener = new SoundManager.SoundListener() {

        /**
         * 播放进度回调
         */
        @Override
        public void TrackTimerChange(SoundManager.TrackThread slide, long time, float progress) {

        }

        /**
         * 播放状态回调
         * @param result -1 或 2 时停止播放，1 时开始播放
         */
        @Override
        public void TrackEventActivated(SoundManager.TrackThread slide, int result) {
            if (result == -1 || result == 2) {
                Message message = new Message();
                message.what = 25;
                message.arg1 = result;
                if (uiHandler != null)
                    uiHandler.sendMessage(message);
            } else if (result == 1) {
                Message message = new Message();
                message.what = 26;
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread slide, long time, float progress) {


        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread slide, boolean result) {

        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so every case can touch the adapter and views.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result = msg.what;
            switch (result) {

                case 26:// 开始播放
                    followAdapter.playing = true;
                    followAdapter.notifyDataSetChanged();
                    break;
                case 25: {// 停止播放
                    followAdapter.playing = false;
                    followAdapter.notifyDataSetChanged();
                    releaseAudio();
                }
                break;
                case 2023:// 本地音频路径
                    String voicePath = (String)msg.obj;
                    // The path is stored on clickedUser before the empty check, so clickedUser
                    // must be non-null here.
                    clickedUser.setSignsound(voicePath);
                    if (!StringUtil2.isEmpty(voicePath)) {
                        startVoicePlay(voicePath);
                        followAdapter.playing = true;
                        followAdapter.notifyDataSetChanged();
                    }
                    break;

                // Shows a network error toast.
                case 2024: {// 音频下载失败
                    DialogUtil.showToast(FocusListActivity.this, "网络异常，请检查网络", 1);
                }
                break;

            }

        }
    };

    /**
     * Turns the speaker on and starts playback. The wake lock lets the proximity listener switch
     * to the earpiece, and the headset receiver watches for a headset; releaseAudio undoes each of
     * these.
     */
    public void startVoicePlay(String path) {
        voiceManager.setSpeakerOn(true);
        voiceManager.play(path);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetReceiver();
        showFirstPlayTip();
    }

}
