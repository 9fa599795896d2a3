/*
 * Shows the current user's followers in a pull-to-refresh list, filled first from the local user
 * cache and then page by page from the server, and lets the user play each follower's voice
 * signature or delete a follower. Server pages come back through onDataLoaded with tag 1. Each
 * page is written to the cache on an io thread and merged into fansList on the main thread, where
 * pageOffset then advances by 20. A voice tap may first go through a server check (tag 8601), then
 * downloads the file, and uiHandler messages start or stop SoundManager playback and the row
 * animation. onCreate must run initTitle before initView and loadCachedFans, since both write to
 * titleView.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.audio.sound.SoundManager;

import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.CustomizecProgress;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.DialogButtonHandler;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.more.adapter.NearbyUserAdapter;
import com.obdario.more.asynctask.UserListWithTimeTask;
import com.obdario.nearby.asynctask.NearbyRequestTask;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.json.JsonReadUtil;
import com.obdario.view.BaseActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansListActivity extends BaseActivity implements DataCallback, View.OnClickListener {
	private RelativeLayout emptyLayout;
    /**
     * 列表
     */
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Offset of the next page sent to UserListWithTimeTask: pull-down resets it to 0, and each
     * non-empty page adds 20, giving 0, 20, 40 and so on.
     */
    private int pageOffset = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * 粉丝列表布局适配
     */
    private NearbyUserAdapter fansAdapter;
    private CommonTitleView titleView;
    /**
     * The adapter is built over this very list, so every change to it is followed by
     * notifyDataSetChanged, and changes are made only on the main thread.
     */
    private LinkedList<UserBaseInfo> fansList = new LinkedList<>();
    UserCacheManager userCache = new UserCacheManager();
    /**
     * 用户缓存列表
     */
    private List<UserBaseInfo> cachedFans = new ArrayList<>();
    /**
     * 查看列表的上一页回退时间
     */
    private String nextBackTime = "";
    UserBaseInfo headUser = null;

    /**
     * Stores each fan's follow flag and dateline as a relation, plus the fan's base info, in
     * userCache. It is called inside the io-scheduler subscribe in onDataLoaded, so it runs off
     * the main thread.
     */
    private void cacheFans(List<UserBaseInfo> fansList) {
        for (int i = 0; i < fansList.size(); i++) {
            UserBaseInfo item = fansList.get(i);
            userCache.updateOrInsertRelation(item.getUserid(), item.getIsfollowed(), item.getDateline());
            userCache.saveUserBaseInfo(item);
        }
    }

    /**
     * Marks the tapped row as selected and redraws it before downloading. A successful download
     * ends in message 2023, which is what actually starts playback. A blank path skips the
     * download but still shows the first-play tip.
     */
    private void showSignSound(String filePath, int position) {
        fansAdapter.selectedPosition = position;
        fansAdapter.notifyDataSetChanged();
        if (StringUtil2.isNotBlank(filePath)) {
            downloadSignSound(filePath, uiHandler);
        }

        showFirstPlayTip();
    }

    //加载用户信息LoadCacheUerInfo
    private void loadCachedFans() {
        // The cached fans show until the first page's answer replaces them.
        cachedFans = userCache.getUserList("3");
        // On a null or empty cache the list stays unchanged and the title keeps the count that
        // initView set.
        if (cachedFans != null && cachedFans.size() > 0) {
            headUser = cachedFans.get(0);
            fansList.clear();
            fansList.addAll(cachedFans);
            fansAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers())) {
                // The title shows the stored follower count, e.g. "12" gives "粉丝(12)".
                // Integer.parseInt throws on a non-numeric, non-empty value.
                titleView.getTv_title().setText("粉丝(" + Integer.parseInt(ApplicationBase.getCurrentUserInfo().getFollowers()) + ")");
            }
        }
    }

    private void requestFans() {
        // Tag 1 sends the answer to the fans branch of onDataLoaded. The first request sends
        // offset "0" and an empty back time.
        UserListWithTimeTask userList = new UserListWithTimeTask(this, 1);
        userList.executeTask(String.valueOf(pageOffset), nextBackTime);
    }

    private void requestSignSoundCheck(String userId) {
        // Tag 8601 sends the answer to the signature-check branch of onDataLoaded.
        NearbyRequestTask requestTask = new NearbyRequestTask(this, 8601);
        requestTask.executeTask(userId);
    }

    /**
     * Message 25 makes uiHandler clear the animation and stop playback. It is posted, so it runs
     * after the current callback returns.
     */
    private void sendResetMessage() {
        Message message = new Message();
        message.what = 25;
        uiHandler.sendMessage(message);
    }

    /**
     * Set by item statuses 100 and 101. Message 2023 writes the downloaded local path into it.
     */
    UserBaseInfo selectedUser = null;
    /**
     * 播放签名语音
     */
    private SoundManager signSoundPlayer = new SoundManager();

    /**
     * 初始化标题
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.customTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("粉丝");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.title_back);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The adapter reports row actions by status: 100 plays and 101 stops a voice signature, 102
     * opens the profile, 103 offers deletion. objext1 carries the row position as an Integer,
     * which the casts unbox.
     */
    ResultCallback itemCallback = new ResultCallback() {
        @Override
        public void callback(int status, Object object, Object objext1, Object object2) {
            if (status == 100) {             //播放语音
                selectedUser = (UserBaseInfo) object;
                if (selectedUser != null) {
                    int position = (int) objext1;
                    onSignSoundClick(selectedUser.getSignsound(), position, selectedUser.getUserid());
                }
            } else if (status == 101) {//停止语音
                selectedUser = (UserBaseInfo) object;
                int positionTag = (int) objext1;
                fansAdapter.selectedPosition = positionTag;
                fansAdapter.animating = false;
                fansAdapter.notifyDataSetChanged();
                stopSignSoundPlayback();
            } else if (status == 102) {
                // Stops any playing signature before leaving for the detail page. The fade
                // transition is applied only when startUserInfoDetail returns true.
                sendResetMessage();
                UserBaseInfo item = (UserBaseInfo) object;
                if(UserInfoDetailLauncher.startUserInfoDetail(FansListActivity.this,item.getUserid())){
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            }else if(status==103){
                UserBaseInfo item = (UserBaseInfo) object;
                Integer position = (Integer) objext1;
                showDeleteDialog(item, position);
            }
        }

        @Override
        public void callback(int status, Object object) {

        }
    };



    private void initView() {
        emptyLayout = (RelativeLayout) findViewById(R.id.rlEmpty);
        // cachedFans is still the empty initial list here, because onCreate calls loadCachedFans
        // after initView, so the title first reads "粉丝(0)".
        titleView.getTv_title().setText("粉丝" + "(" + cachedFans.size() + ")");
        refreshListView = (PullToRefreshListView) findViewById(R.id.lv_nearbyPeople);
        listView = refreshListView.getRefreshableView();
        refreshListView.setShowIndicator(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes the next accept clear the list before adding the page.
                // Pull-up keeps the offset and so appends.
                pageOffset = 0;
                requestFans();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestFans();
            }
        });
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

            }
        });

        fansAdapter = new NearbyUserAdapter(this, fansList, itemCallback);
        listView.setAdapter(fansAdapter);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(0x00000000);
        listView.setDivider(null);
    }

    /**
     * Plays through the speaker and acquires the proximity wake lock, so the distance listener set
     * in onCreate can switch between speaker and earpiece. It also registers the headset receiver.
     * stopSignSoundPlayback undoes each of these steps.
     */
    public void startSignSoundPlayback(String filePath) {
        signSoundPlayer.setSpeakerOn(true);
        signSoundPlayer.play(filePath);
        ProximityWakeLockManager.getInstance().acquire();
        registerHeadsetReceiver();
        showFirstPlayTip();
    }

    private String pendingSignSound;
    private int pendingPosition;

    /**
     * A blank signature does nothing. The sound and row are kept in pending fields because the
     * server check answers later, in onDataLoaded. Only the stored preference value "1" turns the
     * check on; the default "0" plays directly.
     */
    public void onSignSoundClick(String signSound, int position, String userId) {
        if (StringUtil2.isBlank(signSound)) {
            return;
        }
        pendingSignSound = signSound;
        pendingPosition = position;
        String check_signsound = PreferenceUtils.getString("check_signsound", "0");
        if (StringUtil2.isNotBlank(check_signsound) && check_signsound.equals("1")) {
            requestSignSoundCheck(userId);
        } else {
            showSignSound(signSound, position);
        }
    }

    /**
     * Builds a one-entry menu whose only item has menu id 0, with the user and position attached
     * as payloads. The title falls back to "请选择" when the nickname is blank.
     */
    public void showDeleteDialog(UserBaseInfo nearbyUser, int position) {
        final ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>(1);
        ListDialogBinder.ListDialogBean reActiveuser = new ListDialogBinder.ListDialogBean(0, "删除粉丝");
        items.add(reActiveuser);
        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setDialogTitle(StringUtil2.isNotBlank(nearbyUser.getNickname()) ? nearbyUser.getNickname() : "请选择");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(items);
        dialog.setPayload(nearbyUser);
        dialog.setExtraPayload(position);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                int retPotison = (int) dialog.getExtraPayload();
                UserBaseInfo user = (UserBaseInfo) dialog.getPayload();
                if (item.getMenuId() == 0) {  //删除粉丝
                    // JsonRequestTask calls the delete request off the main thread and hands the
                    // parsed body, or null, to onPostExecute.
                    JsonRequestTask dJsonRequestTask = new JsonRequestTask();
                    dJsonRequestTask.setListener(new CallbackAsyncTask2.Listener<Void, JSONObject>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected void onPostExecute(JSONObject json) {
                            super.onPostExecute(json);
                            // This local dialog hides the outer menu dialog. It is the progress
                            // dialog from getProgressDialog, dismissed only if it is showing.
                            CustomizecProgress dialog = getProgressDialog();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Success needs a non-null body whose errno is 0. A missing errno
                            // reads as -1 and counts as a failure, the same as a null body.
                            if (json != null && JsonReadUtil.getInt(json, "errno", -1) == 0) {
                                // Removes the fan from the adapter's user list before redrawing,
                                // so the row disappears without a new request.
                                fansAdapter.getUsers().remove(nearbyUser);
                                fansAdapter.notifyDataSetChanged();
                                // Decrements the stored count with parseIntOrZero, e.g. "12"
                                // becomes "11" and the title reads "粉丝(11)". An empty count
                                // becomes "-1".
                                ApplicationBase.getCurrentUserInfo().setFollowers((StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowers()) - 1) + "");
                                titleView.getTv_title().setText("粉丝(" + StringUtil2.parseIntOrZero(ApplicationBase.getCurrentUserInfo().getFollowers()) + ")");
                            }else {
                                showToast("删除粉丝失败");
                            }
                        }
                    });
                    dJsonRequestTask.executeTask(nearbyUser.getUserid());
                }
            }
        });
        dialog.show();

    }

    /**
     * Reverses startSignSoundPlayback: stops the track, turns the speaker off, releases the wake
     * lock and unregisters the headset receiver.
     */
    public void stopSignSoundPlayback() {
        signSoundPlayer.stopTrack();
        signSoundPlayer.setSpeakerOn(false);
        ProximityWakeLockManager.getInstance().release();
        unregisterHeadsetReceiver();
    }

    /**
     * 数据返回
     *
     * @param tag
     * @param returnMap
     */
    @Override
    public void onDataLoaded(int tag, Map<String, Object> returnMap) {
        if (tag == 1) {  //请求粉丝数据
            final ArrayList<UserBaseInfo> result = (ArrayList<UserBaseInfo>) returnMap.get("list");
            String backTime = (String) returnMap.get("backtime");
            // The back time is taken from every answer, even an empty one, and is sent with the
            // next page request.
            nextBackTime = backTime;
            if (result != null && result.size() > 0) {
                // The cache write runs on Schedulers.io and the list update on the main thread, so
                // the database work never blocks the UI.
                Observable.create(new ObservableOnSubscribe<LinkedList<com.obdario.nearby.entity.UserBaseInfo>>() {
                    @Override
                    public void subscribe(ObservableEmitter<LinkedList<UserBaseInfo>> observableEmitter) {
                        // Only caches and passes the page on. fansList and pageOffset are only
                        // changed in accept, on the main thread, after this runs on the io
                        // scheduler.
                        //缓存列表
                        cacheFans(result);
                        observableEmitter.onNext(new LinkedList<UserBaseInfo>(result));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<LinkedList<UserBaseInfo>>() {
                    @Override
                    public void accept(LinkedList<UserBaseInfo> items) {
                        //操作UI线程
                        // An offset of 0 means the first load or a pull-down, so the result
                        // replaces the whole list.
                        if (pageOffset == 0) {
                            //清空内存列表中的元素
                            fansList.clear();
                        }
                        //添加到内存列表的末尾
                        fansList.addAll(items);
                        //1.请求下一页的数据，上一页的数据已经请求成功
                        pageOffset += 20;
                        fansAdapter.notifyDataSetChanged();
                        // A static field shared by every PullToRefreshListView, set before
                        // onRefreshComplete: 2 when the page had rows, 1 when it had none.
                        PullToRefreshListView.refreshResult = 2;
                        refreshListView.onRefreshComplete();
                        if (!TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers())) {
                            titleView.getTv_title().setText("粉丝(" + Integer.parseInt(ApplicationBase.getCurrentUserInfo().getFollowers()) + ")");
                        }
                    }
                });
            } else {//返回为空或者null表示没有数据了
                // An empty or null page leaves pageOffset unchanged, so the next pull-up asks for
                // the same offset again.
                PullToRefreshListView.refreshResult = 1;
                refreshListView.onRefreshComplete();
                if (!TextUtils.isEmpty(ApplicationBase.getCurrentUserInfo().getFollowers())) {
                    titleView.getTv_title().setText("粉丝(" + Integer.parseInt(ApplicationBase.getCurrentUserInfo().getFollowers()) + ")");
                }
            }
        } else if(tag==8601){//签名语音检查
            // A blank result leaves object null, so nothing is played and no dialog is shown.
            String result = (String) returnMap.get("result");
            try {
                JSONObject object=null;
                if (!StringUtil2.isBlank(result)) {
                    object = JsonUtils.parseJsonObject(result, false);
                }
                if (null != object) {
                    // optInt gives 0 when errno is absent, so an answer without errno plays the
                    // pending signature.
                    if (0 == object.optInt("errno")) {
                        showSignSound(pendingSignSound, pendingPosition);
                    } else {
                        // Otherwise the server's "dialog" field is turned into a DialogButton for
                        // DialogButtonHandler to show. A null button returns, and any exception
                        // from parsing or handling is caught and ignored.
                        DialogButton dialogButton = new Gson().fromJson(object.optString("dialog"), DialogButton.class);
                        if (null == dialogButton) {
                            return;
                        }
                        DialogButtonHandler handler = new DialogButtonHandler();
                        handler.handleDialogButton(this, 0, "", dialogButton);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * The local path is soundCacheDir plus "/" plus the file name that MediaManager.getFileName
     * takes from the source, so a name "a.amr" maps to soundCacheDir/a.amr. A source not starting
     * with "http" counts as already local. For it, 2023 is sent at once with that cache path and
     * nothing is downloaded.
     */
    public void downloadSignSound(String remoteUrl, Handler handler) {
        // 下载用户签名音频
        String fileExt = MediaManager.getFileName(remoteUrl);
        final String localFile = AppStorage.soundCacheDir + "/" + fileExt;

        if (!remoteUrl.startsWith("http")) {
            Message msg = Message.obtain();
            msg.what = 2023;
            msg.obj = localFile;
            handler.sendMessage(msg);

            return;
        }

        AudioDownloader _downloader = null;
        // The downloader reports to the given handler, and uiHandler treats 2023 as a finished
        // download and 2024 as a failure.
        _downloader = new AudioDownloader(remoteUrl, handler);
        _downloader.setUrl(remoteUrl);
        _downloader.setSavePath(localFile);
        _downloader.start();
    }

    /**
     * Returns the parsed body only when the response reports success with status 200. A failure,
     * another status or a body that is not valid JSON all give null, which onPostExecute shows as
     * a failed deletion.
     */
    private class JsonRequestTask extends CallbackAsyncTask2<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            String userId = params[0];
            HttpClient.ApiResponse response = ApiRequests.deleteFan(userId);
            if (response.success && response.statusCode == 200) {
                try {
                    return new JSONObject(response.body);
                } catch (JSONException e) {
                    return null;
                }
            }
            return null;
        }
    }


    /**
     * Created without a Looper, so it binds to the looper of the thread that builds the activity,
     * the main thread. Player and downloader events reach the adapter only through it.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int tag = msg.what;
            switch (tag) {
                case 25: // 背景播放完禁用
                    fansAdapter.animating = false;
                    fansAdapter.notifyDataSetChanged();
                    stopSignSoundPlayback();
                    break;

                case 26: // 开始播放
                    fansAdapter.animating = true;
                    fansAdapter.notifyDataSetChanged();

                    break;
                case 2024://播放失败
                    DialogUtil.showToast(FansListActivity.this, "网络异常，请检查网络", 1);
                    break;

                case 2023: // 下载签名语音成功
                    String filePath = (String) msg.obj;
                    // Storing the local path makes a later tap on this fan skip the download,
                    // since that path does not start with "http".
                    selectedUser.setSignsound(filePath);
                    // 播放签名音频
                    if (!StringUtil2.isBlank(filePath)) {
                        startSignSoundPlayback(filePath);
                        fansAdapter.animating = true;
                        fansAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Turns track events into uiHandler messages instead of touching the adapter directly: events
     * -1 and 2 post 25, which stops playback, and event 1 posts 26, which starts the row
     * animation.
     */
    SoundManager.SoundListener playerListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread t, int what) {
            switch (what) {
                case -1:
                case 2:
                    Message msg = new Message();
                    msg.what = 25;
                    msg.arg1 = what;
                    if (uiHandler != null) {
                        uiHandler.sendMessage(msg);
                    }
                    break;
                case 1:
                    msg = new Message();
                    msg.what = 26;
                    uiHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread t, long nPos, float nProgress) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread t, long nPos, float nProgress) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread t, boolean success) {
        }

    };
    /**
     * Stops playback on every finish, whether from the title's back arrow or from onClick, so the
     * wake lock and headset receiver are released.
     */
    @Override
    public void finish() {
        super.finish();
        stopSignSoundPlayback();
    }

    @Override
    public void onClick(View v) {
        // Any click while a signature is animating first posts a reset that stops playback.
        if (fansAdapter.animating) {
            sendResetMessage();
            fansAdapter.animating = false;
        }

        int id = v.getId();

        if (id == R.id.tv_setting_back) {            //返回
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fans_list);
        initTitle();

        // The listener must be attached before any play call, or the animation and stop messages
        // are never posted.
        signSoundPlayer.listener = playerListener;
        fansList.clear();
        initView();
        loadCachedFans();
        requestFans();

        // Near the face the speaker is turned off. When far, it is turned back on only if no
        // headset is connected.
        ProximityWakeLockManager.getInstance().setDistanceListener(new ProximityWakeLockManager.DistanceListener() {
            @Override
            public void onNear() {
                setSpeakerByState(false);
            }

            @Override
            public void onFar() {
                AlertSoundManager alertSoundManager = AlertSoundManager.getInstance();
                if (!alertSoundManager.isHeadsetConnected()) {
                    setSpeakerByState(true);
                } else {
                    setSpeakerByState(false);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Releases the lock and clears the listener so the shared ProximityWakeLockManager
        // instance no longer calls into this activity after it is destroyed.
        ProximityWakeLockManager.getInstance().release();
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        unregisterHeadsetReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
