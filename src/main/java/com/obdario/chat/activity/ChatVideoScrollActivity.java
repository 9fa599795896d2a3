/*
 * Shows a chat's video messages as horizontally paged screens, one video per page, and plays the
 * page that settles on screen through a single shared list player whose view is moved into the
 * current item's holder. The messages come from the launching intent or a shared holder and are
 * bound by ChatVideoBinder. Each page change goes from the scroll listener through
 * switchVideoIfChanged and prepareVideoAt, which picks a local file, a cached real URL or a
 * network lookup before playUrl prepares it. Player callbacks keep playerState current and drive a
 * wall-clock progress estimate that PlaybackHandler ticks. On prepare or completion the message is
 * marked read, with a delayed read report for burn messages, and a retract event for the shown
 * message forces a dialog that closes the screen.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.listener.LongItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;
import com.luck.picture.lib.tools.DateUtils;
import com.obdario.R;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.chat.adapter.binder.ChatVideoBinder;
import com.obdario.chat.asynctask.VideoRealUrlTask;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.data.bean.VideoRealUrlResult;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.chat.floating.SearchHighlightManager;
import com.obdario.chat.utils.ChatMessageHolder;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share2.ShareHelper;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONObject;

public class ChatVideoScrollActivity extends BaseObdaRioActivity implements View.OnClickListener {

    /**
     * Ticks the progress display: message 100 reschedules itself every 16 ms only while
     * playerState is 3 (playing), and the hasMessages check keeps a single tick pending. It is
     * created as a field with the no-argument Handler constructor, so it binds to the looper of
     * the thread that builds the activity.
     */
    public class PlaybackHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100 && playerState == 3) {
                updateProgress();
                if (!hasMessages(100)) {
                    sendEmptyMessageDelayed(100, 16);
                }
            }
        }
    }

    private int                          currentPosition     = 0;
    /**
     * Set only in showRetractDialog; onCompletion checks it so a retracted burn message is not
     * reported read or closed through the completion path.
     */
    private boolean                      isRetracted         = false;  //是否已撤回
    /**
     * The adapter gets this same list instance in initView, so a removal here followed by
     * notifyItemRemoved keeps adapter positions in step.
     */
    private List<ChatMessage>            messages            = new ArrayList<>();
    private LinearLayoutManager          layoutManager;
    private MultiTypeAdapter             adapter             = new MultiTypeAdapter();
    private ChatVideoBinder              videoBinder;

    /**
     * URLs already passed to player.addUrl, each used as its own uid; the contains check keeps a
     * URL from being added twice.
     */
    private List<String>                 loadedUrls          = new ArrayList<>();
    private AliListPlayer                player;
    private TextureView                  textureView;
    private View playerView;
    private PlaybackHandler handler = new PlaybackHandler();

    /**
     * Estimated wall-clock end of playback, playStartTime plus the duration; updateProgress draws
     * only while the current time is before it.
     */
    private long                         expectedEndTime     = 0;
    /**
     * System time at which position 0 would have played, so the current time minus this value is
     * the estimated position in milliseconds. It is reset from pausedPosition on each start and
     * from reported positions in onInfo.
     */
    private long                         playStartTime       = 0;
    /**
     * Position in milliseconds that the estimate restarts from. It is set on pause and on seek,
     * and zeroed when a new source is prepared or playback ends.
     */
    private long                         pausedPosition      = 0;
    /**
     * True while onInfo sees the estimate running 200 to 2000 ms ahead of the reported position;
     * updateProgress leaves the display frozen meanwhile.
     */
    private boolean                      isBuffering         = false;

    private Surface                      surface;

    private RecyclerView                 recyclerView;
    public  SeekBar                      progressBar;
    public  TextView                     currentTimeText;
    public  TextView                     durationText;
    private int                          initialPosition     = 0;
    /**
     * Last page handled by the scroll listener. It stays -1 until the first page is handled, and
     * that first time the scroll listener prepares the page directly.
     */
    private int                          lastPosition        = -1;
    private boolean                      isBurn              = false;
    private ImageView backButton;
    private ImageView moreButton;
    public  ImageView playButton;
    private ImageView sideButton;
    private RelativeLayout               topBar;
    private LinearLayout                 bottomBar;
    private String chatUserId;
    private boolean                      isHistoryLook;
    private long                         searchId;
    private Observable<EventMsg>         eventObservable;
    /**
     * Message of the last handled page; switchVideoIfChanged compares its id with the new page to
     * decide whether the player must be stopped.
     */
    private ChatMessage lastMessage          = null;
    /**
     * Copy of the last state passed to onStateChanged. The code treats 3 as playing, 4 as paused
     * and 6 as ended, and startPlayer also accepts 2.
     */
    private int playerState;

    public UserCacheManager              userCache;

    /**
     * 释放播放器资源
     */
    private void releasePlayer() {
        // Detaches the surface before release. onDestroy is the only caller, and the player field
        // keeps its reference afterwards.
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
    }

    private void pausePlayer() {
        if (player == null) {
            return;
        }
        // Pauses only from state 3 or 2. The resulting state 4 callback stores pausedPosition and
        // stops the ticks.
        if (playerState == 3 || playerState == 2) {
            player.pause();
        }
    }

    /**
     * Runs on an io thread: it waits waitSeconds seconds, reloads the message, and if it is still
     * an unread burn message it marks it state 6, sends a ReadMsg to chatUserId and posts
     * chat_EVENT_CODE_044. onPrepared calls it with 15 and onCompletion with 0; with 0 the wait
     * loop is skipped.
     */
    private void startBurnCountdown(int waitSeconds) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        // The countdown is skipped for the current user's own messages; it runs only when the
        // sender differs from the current user.
        if (StringUtils2.nullToEmpty(getCurrentMessage().getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
            return;
        }
        // The countdown runs only when NewChatBaseActivity.current is set.
        if (NewChatBaseActivity.current != null) {
            Observable.create((ObservableEmitter<Boolean> emitter) -> {
                int        remain       = waitSeconds;
                // The message is captured when the io work starts, so scrolling away during the
                // wait still marks the page that was showing at that moment.
                ChatMessage chatMessage = getCurrentMessage();

                // Sleeps one second per step, so 15 gives 15 steps. An interrupt ends the wait
                // early, and the checks and marking below still run.
                while (remain > 0) {
                    try {
                        Thread.sleep(1000);
                        remain--;
                    } catch (InterruptedException e) {
                        break;
                    }
                }

                ChatMessageDao myDao = ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
                // Reloads the message by id so the checks below see the stored state rather than
                // the copy taken from the intent.
                ChatMessage savedMessage = myDao.getMessageByMsgId(chatMessage.getMsgID());

                if (savedMessage == null) {
                    return;
                }
                // A message that has a server id and a send type of send is left alone.
                if (StringUtils2.isNotEmpty(savedMessage.getServerId()) && "send".equals(savedMessage.getMsgSendType())) {
                    return;
                }
                // Continues only when video_info is missing or its is_burn flag is 1.
                if (savedMessage.getUserExt() != null && savedMessage.getUserExt().getVideo_info() != null && !"1".equals(savedMessage.getUserExt().getVideo_info().getIs_burn())) {
                    return;
                }
                // 6：已读状态
                if (savedMessage.getState() == 6) {
                    return;
                }

                // The read state is written before the ReadMsg goes out, so a later run for the
                // same message stops at the state 6 check above.
                myDao.updateState(chatMessage.getMsgID(), 6);
                ChatMessageManager.sendDorrerelMessage("ReadMsg", ChatMessageManager.buildReadMsg(chatMessage, ApplicationBase.getCurrentUser().getUserid()), chatUserId);

                // The event payload is a JSON string holding KEY_USERID and KEY_CHAT_MESSAGE_ID.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("KEY_USERID", chatUserId);
                jsonObject.put("KEY_CHAT_MESSAGE_ID", chatMessage.getMsgID());
                EventBus2.getInstance().sendEvent(new EventMessage<>("chat_EVENT_CODE_044", jsonObject.toString()));
            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    }
                );
        }
    }

    /**
     * 播放指定URL的视频
     */
    private void playUrl(ChatVideoBinder.ViewHolder holder, String url) {
        // Registers the URL with the list player once. When holder is null the call ends here, so
        // the URL is only registered.
        if (!loadedUrls.contains(url)) {
            loadedUrls.add(url);
            player.addUrl(url, url);
        }
        if (holder == null) {
            return;
        }

        // 隐藏播放图标
        if (holder.playButton != null) {
            holder.playButton.setVisibility(View.GONE);
        }
        // The bottom-bar button switches to the pause icon at once, before preparation finishes.
        playButton.setImageResource(R.drawable.ic_chat_video_player_pause);

        // 将播放器视图添加到容器中
        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }
        // The view is first removed from any previous FrameLayout parent, because a view can have
        // only one parent. Adding it at index 0 keeps the player behind the holder's other
        // children.
        holder.container.addView(playerView, 0);

        // 设置视频源并播放
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        // Autoplay is set in initPlayer and onPrepared also calls start, so preparing is enough to
        // begin playback.
        player.setDataSource(urlSource);
        player.prepare();

        // The new source starts from zero and the old ticks are dropped; the state 3 callback
        // restarts them.
        pausedPosition = 0;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-prepares the current data source rather than calling start. togglePlayback and the
     * thumbnail tap use it after state 6, so an ended video plays again through onPrepared.
     */
    private void resumePlayer() {
        if (player == null) {
            return;
        }
        player.prepare();
    }

    private void subscribeRetractEvents() {

        // Registers on the event bus under this class name; type 1 events carry a retracted
        // message id as a String.
        eventObservable = RxEventBus.getInstance().register(ChatVideoScrollActivity.class.getName());
        eventObservable.subscribe(new Consumer<EventMsg>() {

            @Override
            public void accept(@NonNull EventMsg eventMsg) {
                if (eventMsg.getType() == 1) {
                    if (eventMsg.getMsg() instanceof String) {
                        String msgId = (String) eventMsg.getMsg();
                        // If another message was retracted, it is removed from the list and the
                        // adapter; only the first match is removed.
                        if (!msgId.equals(getCurrentMessage().getMsgID())) {
                            for (int i = 0; i < messages.size(); i++) {
                                ChatMessage item = messages.get(i);
                                if (msgId.equals(item.getMsgID())) {
                                    messages.remove(item);
                                    adapter.notifyItemRemoved(i);
                                    return;
                                }
                            }
                        } else {
                            // If the shown message was retracted, playback stops and a dialog
                            // closes the screen once confirmed.
                            showRetractDialog("消息已撤回");
                            player.stop();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the bottom menu for the current page. The menu id, not the list position, selects the
     * action, so removing entries below does not change what the remaining entries do.
     */
    private void showMoreMenu() {
        ChatMessage sMsg = getCurrentMessage();
        List<ListDialogBinder.ListDialogBean> menuBeanList = new ArrayList<>();

        ListDialogBinder.ListDialogBean shareChat      = new ListDialogBinder.ListDialogBean(0, "发送给Acme好友");
        ListDialogBinder.ListDialogBean downloadSave    = new ListDialogBinder.ListDialogBean(1, "下载保存");
        ListDialogBinder.ListDialogBean shareDynamic    = new ListDialogBinder.ListDialogBean(2,"分享");
        ListDialogBinder.ListDialogBean report          = new ListDialogBinder.ListDialogBean(3,"举报");
        ListDialogBinder.ListDialogBean location        = new ListDialogBinder.ListDialogBean(4,"定位到聊天位置");


        // The locate entry appears only in history mode and is listed first.
        if (isHistoryLook) {
            menuBeanList.add(location);
        }
        menuBeanList.add(shareChat);
        menuBeanList.add(downloadSave);
        menuBeanList.add(shareDynamic);
        menuBeanList.add(report);

        // 自己发送的消息在状态为 4、0、1 时不能转发和下载
        if (StringUtils2.nullToEmpty(sMsg.getFromUserid())
            .equals(ApplicationBase.getCurrentUser().getUserid())) {
            if (sMsg.getState() == 4
                    || sMsg.getState() == 0
                    || sMsg.getState() == 1) {
                menuBeanList.remove(shareChat);
                menuBeanList.remove(downloadSave);
            }
        }

        // 自己发送的消息，不能举报
        if (AppSession.getInstance().getUserId().equals(sMsg.getFromUserid())) {
            menuBeanList.remove(report);
        }

        CustomObdarioBottomDialog dialog = new CustomObdarioBottomDialog(this);
        dialog.setItems(menuBeanList);
        dialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()){
                    case 0:    // 发送给好友
                        ShareToChatHelper.shareToChat(ChatVideoScrollActivity.this, sMsg);
                        break;
                    case 1: // 下载保存
                        // Saving needs the storage permission. Without it, the permissions screen
                        // is opened with that permission name and nothing is saved.
                        if (!PermissionUtils.hasPermission(ChatVideoScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
                            return;
                        }
                        ShareHelper shareHelper = new ShareHelper();
                        shareHelper.setActivity(ChatVideoScrollActivity.this);
                        shareHelper.setShareType("save_video");
                        // The save target is the server message URL built from the body, not the
                        // local file.
                        shareHelper.setShareUrl(getVideoPath(sMsg.getBody()));
                        shareHelper.setShareUserId(sMsg.getFromUserid());
                        shareHelper.startShare(ApplicationBase.getCurrentUser().getUserid(), "");
                        break;
                    case 2: // 分享
                        if (userCache == null) {
                            userCache = new UserCacheManager();
                        }
                        // Sharing needs the sender's profile from the user cache. If the sender id
                        // is empty or no profile is cached, nothing happens.
                        if (StringUtils2.isNotEmpty(sMsg.getFromUserid())) {
                            UserInfo userInfo = userCache.getUserInfo(sMsg.getFromUserid());
                            if (userInfo == null) {
                                return;
                            }
                            Intent intent = new Intent(ChatVideoScrollActivity.this, BlogShareView.class);
                            intent.putExtra("fromView","video");
                            intent.putExtra("userInfo", userInfo);
                            startActivity(intent);
                        }

                        break;
                    case 3: // 举报
                        // The message body is what is passed as the report's message id.
                        reportMessage(sMsg.getBody(),sMsg.getFromUserid());
                        break;
                    case 4: // 定位到聊天位置
                        // Jumps back to this message in the chat, passing chatUserId, searchId and
                        // the constant 3 to the highlight manager.
                        SearchHighlightManager.getInstance().locateMessage(ChatVideoScrollActivity.this,chatUserId,"",searchId,3);
                        break;
                }
            }
        });
        dialog.show();
    }

    // 设置当前项播放图标的可见性
    private void setPlayIconVisibility(int visibility) {

        // Only the holder currently bound at currentPosition is changed; a page that is off screen
        // or not a video holder is left as it is.
        if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof ChatVideoBinder.ViewHolder) {
            ChatVideoBinder.ViewHolder prevHolder = (ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (prevHolder != null) {
                prevHolder.playButton.setVisibility(visibility);
            }
        }

    }

    /**
     * Besides showing the dialog, it clears the retract_first preference and sets isRetracted.
     */
    private void showRetractDialog(String retractContent) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("撤回提示");
        dialogs.setPlainMessage(retractContent);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(false);
        dialogs.setButtonTexts("确定", null, null);
        dialogs.setButtons(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object opt1, Object opt2) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    // Confirming the only button closes the viewer; the dialog cannot be dismissed
                    // by touching outside it or by going back.
                    finish();
                }
            }
        });
        dialogs.show();

        PreferenceUtils.putBoolean("retract_first", false);
        isRetracted = true;
    }

    /**
     * Builds the server video URL from a message body. The same string is the key under which
     * VoiceCacheManager stores the resolved real URL.
     */
    private String getVideoPath(String body) {
        return ApiRequests.getMessageUrl(body);
    }

    /**
     * 启动播放
     */
    private void startPlayer() {

        // Starts only from state 4 or 2. Volume is 1 unless mute is enabled or a live audio room
        // is ready, in which case the video plays silent.
        if (player == null) {
            return;
        }
        if (playerState == 4 || playerState == 2) {
            if (!CommonUtils.isMuteEnabled("0") && !LiveAudioRoomController.getInstance().isLiveRoomReady()) {
                player.setVolume(1);
            } else {
                player.setVolume(0);
            }
            player.start();
        }
    }

    /**
     * Resets the progress UI and picks a source for the page. Another user's message with a server
     * id gets its resolved real URL, from the cache or a network lookup. Otherwise the local file
     * is used if it exists, else the same cache-or-lookup path. Nothing happens when
     * CommonUtils.canPlayVideo is false.
     */
    private void prepareVideoAt(ChatVideoBinder.ViewHolder holder, int position) {
        if (!CommonUtils.canPlayVideo()) {
            return;
        }
        // Same volume rule as startPlayer, applied before the new source is prepared.
        if (!CommonUtils.isMuteEnabled("0") && !LiveAudioRoomController.getInstance().isLiveRoomReady()) {
            if (player != null) {
                player.setVolume(1);

            }
        } else {
            if (player != null) {
                player.setVolume(0);
            }
        }
        durationText.setText("00:00");
        currentTimeText.setText("00:00");
        pausedPosition = 0;
        // Dropping pending ticks keeps the previous video's progress from overwriting the reset
        // display.
        handler.removeCallbacksAndMessages(null);

        progressBar.setProgress(0);


        ChatMessage message = messages.get(position);
        // An incoming message with a server id goes to the network path even if a local file name
        // is set.
        if (!message.getFromUserid().equals(ApplicationBase.getCurrentUser().getUserid()) && StringUtils2.isNotEmpty(message.getServerId())) {
            String url      = getVideoPath(message.getBody());
            String videoUrl = VoiceCacheManager.getInstance().getExtra(url);

            // A cached entry means the real URL was resolved before, so the lookup is skipped.
            if (CollectionUtils.isNotEmpty(videoUrl)) {
                playUrl(holder, videoUrl);
            } else {
                requestRealUrl(holder, position, url);
            }

        } else if (new File(message.getLocalFileName()).exists()) {
            playUrl(holder, message.getLocalFileName());
        } else {
            String url      = getVideoPath(message.getBody());
            String videoUrl = VoiceCacheManager.getInstance().getExtra(url);

            if (CollectionUtils.isNotEmpty(videoUrl)) {
                playUrl(holder, videoUrl);
            } else {
                requestRealUrl(holder, position, url);
            }
        }
    }

    /**
     * Removing the TextureView from its parent fires onSurfaceTextureDestroyed, which releases the
     * Surface. The next playUrl reattaches the view, and onSurfaceTextureAvailable then gives the
     * player a new Surface.
     */
    private void stopAndDetachPlayer() {
        if (playerView == null) {
            return;
        }
        if (playerView.getParent() instanceof FrameLayout) {
            ((FrameLayout) playerView.getParent()).removeView(playerView);
        }
        if (player != null) {
            player.stop();
            player.setSurface(null);
        }
    }

    private void initView() {

        // initPlayer runs first so playerView and player exist before any listener below can use
        // them.
        initPlayer();

        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        topBar = findViewById(R.id.topbar);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        progressBar = findViewById(R.id.progressBar);
        currentTimeText = findViewById(R.id.currentTimeText);
        durationText = findViewById(R.id.durationText);
        bottomBar = findViewById(R.id.bottomBar);
        playButton = findViewById(R.id.iv_play);
        sideButton = findViewById(R.id.rl_side_button);
        playButton.setOnClickListener(this);

        // A horizontal layout with PagerSnapHelper makes each message a full page that snaps into
        // place.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();

        // 绑定分页吸附
        snapHelper.attachToRecyclerView(recyclerView);
        layoutManager.setInitialPrefetchItemCount(5);
        recyclerView.setLayoutManager(layoutManager);


        snapHelper.findSnapView(layoutManager);
        // With this set, children go back to the recycled pool when the RecyclerView is detached
        // from the window.
        layoutManager.setRecycleChildrenOnDetach(true);

        // 仅消费点击事件
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // An empty listener here as well makes the side button consume taps so they do not reach
        // the page beneath.
        sideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // RecyclerView also calls onScrolled after a layout changes the visible range, so the
        // initial scrollToPosition ends up here and starts the first video.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                // Repeated scroll callbacks within the same page do nothing further.
                if (currentPosition == lastPosition) {
                    return;
                }

                // Outside history mode, the more button is hidden for burn messages and for states
                // 4, 0 and 1, matching the long-press rule.
                if (!isHistoryLook) {
                    ChatMessage sMsg = getCurrentMessage();

                    if (isBurn
                            || sMsg.getState() == 4
                            || sMsg.getState() == 0
                            || sMsg.getState() == 1) {
                        moreButton.setVisibility(View.GONE);
                    } else {
                        moreButton.setVisibility(View.VISIBLE);
                    }
                }

                // While a swipe is between pages no item is fully visible. Returning before
                // lastPosition is updated makes the next callback try again, so switching happens
                // only once a page has settled.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                    return;
                }

                // After the first page, switching compares against the last handled message. The
                // first time, the page is prepared directly if its body is not empty and a video
                // holder is bound.
                if (lastMessage != null && lastPosition != -1) {
                    switchVideoIfChanged(recyclerView, currentPosition, lastMessage, lastPosition);
                } else if (!StringUtils2.isEmpty(getCurrentMessage().getBody()) && recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof ChatVideoBinder.ViewHolder) {
                    prepareVideoAt((ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition), currentPosition);

                }
                // Records the settled page and its message for the next comparison.
                lastPosition = layoutManager.findFirstVisibleItemPosition();
                lastMessage = messages.get(layoutManager.findFirstVisibleItemPosition());

            }
        });


        videoBinder = new ChatVideoBinder(ChatVideoScrollActivity.this);
        videoBinder.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void OnItemClick(View view, Object o) {
                // A tap on the thumbnail starts playback from pause (4) or replays after the end
                // (6). A tap anywhere else shows or hides the top bar, bottom bar and side button
                // together.
                if (view.getId() == R.id.video_thumb) {
                    if (playerState == 4) {
                        startPlayer();
                    } else if (playerState == 6) {
                        resumePlayer();
                    }
                } else {
                    if (topBar.getVisibility() == View.VISIBLE) {
                        topBar.setVisibility(View.GONE);
                        bottomBar.setVisibility(View.GONE);
                        sideButton.setVisibility(View.GONE);
                    } else {
                        topBar.setVisibility(View.VISIBLE);
                        bottomBar.setVisibility(View.VISIBLE);
                        sideButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        videoBinder.setOnLongItemClickListener(new LongItemClickListener() {
            @Override
            public void OnLongItemClick(View v, Object msg) {
                // Burn messages, and messages in states 4, 0 and 1, get no long-press menu.
                if (isBurn) {
                    return;
                }
                if (msg instanceof ChatMessage) {
                    ChatMessage chatMessage = (ChatMessage) msg;
                    if (chatMessage.getState() == 4
                        || chatMessage.getState() == 0
                        || chatMessage.getState() == 1) {
                        return;
                    }
                }

                showMoreMenu();
            }
        });
        adapter.register(ChatMessage.class, videoBinder);
        adapter.setItems(messages);
        recyclerView.setAdapter(adapter);
        // Skipped for an empty list, which is the case when readIntentExtras finished the
        // activity.
        if (messages.size() > 0) {
            recyclerView.scrollToPosition(initialPosition);
        }
        // Progress runs on a scale of 0 to 10000 of the video duration.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // While dragging, only the time label follows the thumb. For example, progress
                    // 2500 with duration 40000 gives v = 0.25 and a label for 10000.
                    float v = (float) progress / 10000.00f;
                    long   duration = getVideoDuration();
                    currentTimeText.setText(DateUtils.timeParse((long) (duration * 1.00f * v)));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses; releasing it either starts playback again or, at the
                // very end, leaves it stopped.
                player.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float v        = (float) seekBar.getProgress() / 10000.00f;
                long  duration = getVideoDuration();
                long  seekTo   = (long) (duration * 1.00f * v);
                // The target is clamped to the duration. Progress 10000 gives seekTo equal to the
                // duration, and then the UI resets to zero instead of starting.
                if (seekTo >= duration) {
                    seekTo = duration;
                }
                // The seek target becomes pausedPosition, so the state 3 callback restarts the
                // estimate from there.
                pausedPosition = seekTo;
                player.seekTo(seekTo, IPlayer.SeekMode.Accurate);

                if (seekTo == duration) {
                    currentTimeText.setText("00:00");
                    progressBar.setProgress(0);
                } else {
                    player.start();
                }
            }
        });
    }

    /**
     * Handles the newly settled page against the last handled one. If the message ids differ, the
     * player is stopped and detached and the new page is prepared; if they match, the page is
     * simply prepared again. A page whose body is empty gets no video.
     */
    private void switchVideoIfChanged(RecyclerView recyclerView, int currentPosition, ChatMessage lastVideo, int lastPosition) {
        ChatMessage currentMessage = messages.get(currentPosition);
        if (currentMessage == null) {
            return;
        }
        if (!currentMessage.getMsgID().equals(lastVideo.getMsgID())) {
            // 停止当前播放的视频
            stopAndDetachPlayer();
        }
        if (!StringUtils2.isEmpty(currentMessage.getBody())) {
            if (currentMessage.getMsgID().equals(lastVideo.getMsgID())) {
                if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof ChatVideoBinder.ViewHolder) {
                    prepareVideoAt((ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition), currentPosition);
                }
            } else {
                stopAndDetachPlayer();
                if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof ChatVideoBinder.ViewHolder) {
                    prepareVideoAt((ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition), currentPosition);
                }
            }
        }

    }

    /**
     * Returns an empty ChatMessage when currentPosition is out of range, for example 3 in a
     * three-item list or -1 from an empty layout, so callers read empty fields instead of indexing
     * past the list.
     */
    private ChatMessage getCurrentMessage() {
        if (messages.size() > currentPosition && currentPosition > -1) {
            return messages.get(currentPosition);
        }
        return new ChatMessage();
    }

    /**
     * Uses the video_time from the message's video_info when it parses above 0, and otherwise asks
     * the player. Callers compare the value with System.currentTimeMillis differences, so it is
     * treated as milliseconds.
     */
    private long getVideoDuration() {
        ChatMessage currentMessage = getCurrentMessage();
        if (currentMessage != null && currentMessage.getUserExt() != null && currentMessage.getUserExt().getVideo_info() != null) {
            long duration = StringUtil2.toLong(currentMessage.getUserExt().getVideo_info().getVideo_time());
            if (duration > 0) {
                return duration;
            }
        }
        return player.getDuration();
    }

    /**
     * 读取页面跳转的参数；Intent 中没有消息列表时从列表持有者中读取
     */
    private void readIntentExtras() {
        // The list comes from the intent extra or, failing that, from ChatMessageHolder, which is
        // then emptied so a later launch does not pick up the same list.
        ArrayList serializableExtra = (ArrayList) getIntent().getSerializableExtra("KEY_CHAT_MESSAGE_LIST");
        if (serializableExtra == null) {
            serializableExtra = ChatMessageHolder.getInstance().getMessages();
            ChatMessageHolder.getInstance().setMessages(new ArrayList<>());
        }
        // finish does not end onCreate, so initView and subscribeRetractEvents still run, with an
        // empty list.
        if (CollectionUtils.isEmpty(serializableExtra)) {
            // 没有对应参数；直接关闭当前页面
            finish();
            return;
        }
        initialPosition = getIntent().getIntExtra("KEY_CHAT_MESSAGE_POSITION", 0);
        isBurn = getIntent().getBooleanExtra("KEY_CHAT_MESSAGE_BURN", false);
        chatUserId = getIntent().getStringExtra("KEY_USERID");
        isHistoryLook = getIntent().getBooleanExtra("KEY_CHAT_HISTORY_LOOK", false);
        searchId = getIntent().getLongExtra("KEY_CHAT_SEARCH_ID",0L);
        messages.clear();
        if (CollectionUtils.isNotEmpty(serializableExtra)) {
            messages.addAll(serializableExtra);
        }
    }

    private void initPlayer() {
        // 加载播放器视图
        playerView = View.inflate(this, com.luck.picture.lib.R.layout.layout_player_view, null);
        textureView = playerView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // SurfaceTexture 可用
                ChatVideoScrollActivity.this.surface = new Surface(surface);
                if (player != null) {
                    player.setSurface(ChatVideoScrollActivity.this.surface);
                    player.redraw();
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (ChatVideoScrollActivity.this.surface != null) {
                    ChatVideoScrollActivity.this.surface.release();
                    ChatVideoScrollActivity.this.surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (player != null) {
                    player.redraw();
                }

            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        // 创建 AliListPlayer
        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = player.getConfig();
        // The frame is cleared on stop, and position info events are requested every 100 ms; those
        // events feed onInfo.
        config.mClearFrameWhenStop = true;
        config.mPositionTimerIntervalMs = 100;
        player.setConfig(config);

        player.setLoop(false);
        // Autoplay starts playback as soon as prepare completes.
        player.setAutoPlay(true);
        player.setVolume(1);

        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        //能够缓存的单个文件最大时长，单位秒，设置后可以让缓存目录不会太大。
        cacheConfig.mMaxDurationS = 1000;
        //缓存保存的目录，需要应用自己指定，请确保有权限
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        //缓存目录的最大大小，单位MB，例如：设置1000，代表最大可以占用1000MB的磁盘空间
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);

        player.setMaxAccurateSeekDelta(100);

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Finds the track whose definition equals VideoQuality.PLAY and picks the scale
                // mode from its aspect ratio. For example, 720x1280 gives 0.5625, which is under
                // 0.6, so the video fills the view; 1280x720 gives about 1.78 and is fitted.
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int             size       = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        float width  = trackInfo.getVideoWidth();
                        float height = trackInfo.getVideoHeight();
                        if (width / height < 0.6f) {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                        } else {
                            player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                        }

                        break;
                    }
                }
                long duration = getVideoDuration();
                durationText.setText(DateUtils.timeParse(duration));
                player.start();

                // A burn message starts a 15-second countdown before it is reported read; any
                // other message is marked read at once.
                if (isBurn) {
                    startBurnCountdown(15);
                } else {
                    markVideoRead();
                }

            }
        });

        // 设置渲染开始监听器
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {

                // Once the first frame renders, the current page's thumbnail and play icon are
                // hidden so the video shows through.
                if (!StringUtils2.isEmpty(getCurrentMessage().getBody()) && recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof ChatVideoBinder.ViewHolder) {
                    ChatVideoBinder.ViewHolder prevHolder = (ChatVideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (prevHolder != null) {
                        if (prevHolder.thumbnail != null) {
                            prevHolder.thumbnail.setVisibility(View.GONE);
                        }
                        if (prevHolder.playButton != null) {
                            prevHolder.playButton.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        // 设置缓冲监听器
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {

            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {

            }
        });

        // 设置 Seek 完成监听器
        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // Every completed seek starts playback, including seeks made from the seek bar.
                player.start();
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // For a burn message that was not retracted, the end of playback reports it read
                // without waiting, and the viewer closes unless the current user sent it.
                if (isBurn && !isRetracted) {
                    startBurnCountdown(0);
                    if (!StringUtils2.nullToEmpty(getCurrentMessage().getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
                        finish();
                    }
                }
            }
        });

        // 设置信息监听器
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Checks the wall-clock estimate against the reported position; bufferTime is how
                // far the estimate runs ahead. Above 2000 ms it resyncs and clears buffering. From
                // 200 to 2000 ms it sets buffering, which freezes updateProgress, and resyncs. A
                // negative gap ends a buffering spell with another resync. For example, an
                // estimate of 5300 against a reported 5000 gives 300, so buffering is set.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    long currentPosition = infoBean.getExtraValue();
                    long bufferTime = System.currentTimeMillis() - playStartTime - currentPosition;
                    if (bufferTime > 2000) {
                        isBuffering = false;
                        playStartTime = System.currentTimeMillis() - currentPosition;
                        expectedEndTime = playStartTime + getVideoDuration();
                    } else if (bufferTime > 200) {
                        isBuffering = true;
                        playStartTime = System.currentTimeMillis() - currentPosition;
                        expectedEndTime = playStartTime + getVideoDuration();
                    } else if (bufferTime < 0) {
                        // 已经缓冲完成
                        if (isBuffering) {
                            isBuffering = false;
                            playStartTime = System.currentTimeMillis() - currentPosition;
                            expectedEndTime = playStartTime + getVideoDuration();
                        }
                    }
                }
            }
        });

        // 设置播放状态改变监听器
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // Every state is recorded; the UI reacts only to 4, 3 and 6.
                playerState = i;

                if (4 == i) {
                    // 暂停
                    playButton.setImageResource(R.drawable.ic_chat_video_player_play);
                    // The paused position comes from the wall-clock estimate, not from the player.
                    pausedPosition = System.currentTimeMillis() - playStartTime;
                    handler.removeCallbacksAndMessages(null);
                    setPlayIconVisibility(View.VISIBLE);
                } else if (3 == i) {
                    // 播放
                    playButton.setImageResource(R.drawable.ic_chat_video_player_pause);
                    setPlayIconVisibility(View.GONE);
                    // Entering state 3 restarts the estimate from pausedPosition and starts the
                    // ticks.
                    startProgressUpdates();
                } else if (6 == i) {
                    // 播放结束
                    playButton.setImageResource(R.drawable.ic_chat_video_player_play);
                    currentTimeText.setText("00:00");

                    pausedPosition = 0;
                    isBuffering = false;
                    handler.removeCallbacksAndMessages(null);
                    progressBar.setProgress(0);
                    setPlayIconVisibility(View.VISIBLE);
                    // When playback ends, the top, bottom and side bars are shown again.
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    sideButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Draws the estimated position, the current time minus playStartTime, scaled to 0 to 10000.
     * With playStartTime 5000 ms in the past and duration 20000, the label shows 5000 and progress
     * is 2500. Nothing is drawn while buffering or once the current time passes expectedEndTime.
     */
    public void updateProgress() {

        if (isBuffering) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long residueTime = expectedEndTime - currentTime;
        if (residueTime > 0) {
            long currentPlayTime = currentTime - playStartTime;
            String s = DateUtils.timeParse(currentPlayTime);
            currentTimeText.setText(s);
            int value = (int) (currentPlayTime * 1.00f / getVideoDuration() * 10000.00f);
            progressBar.setProgress(value);
        }

    }

    /**
     * Resets the estimate so that pausedPosition is reached now; pausedPosition 5000 sets
     * playStartTime to the current time minus 5000. It then clears buffering and sends one tick,
     * which keeps rescheduling while the state stays 3.
     */
    public void startProgressUpdates() {
        isBuffering = false;
        playStartTime = System.currentTimeMillis() - pausedPosition;
        expectedEndTime = playStartTime + getVideoDuration();
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(100);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_more) {
            showMoreMenu();
        } else if (id == R.id.iv_play) {
            togglePlayback();
        }
    }

    /**
     * 切换播放状态
     */
    private void togglePlayback() {
        // Chooses the action by state: playing pauses, paused or state 2 starts, and ended
        // re-prepares. Any other state does nothing.
        if (playerState == 3) {
            // 暂停
            pausePlayer();
        } else if (playerState == 4 || playerState == 2) {

            startPlayer();

        } else if (playerState == 6) {
            // 重新播放
            resumePlayer();
        }
    }

    /**
     * 标记视频为已读
     */
    private void markVideoRead() {
        // Marks another user's message read (state 6) in the database and broadcasts fireMessage
        // with its msgId. The current user's own messages, ones already read, and ones with a
        // server id and send type send are left alone.
        ChatMessage chatMessage = getCurrentMessage();
        if (chatMessage == null) {
            return;
        }
        if (StringUtils2.nullToEmpty(chatMessage.getFromUserid()).equals(ApplicationBase.getCurrentUser().getUserid())) {
            return;
        }
        if (chatMessage.getState() == 6) {
            return;
        }
        if (StringUtils2.isNotEmpty(chatMessage.getServerId()) && "send".equals(chatMessage.getMsgSendType())) {
            return;
        }

        ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateState(chatMessage.getMsgID(), 6);
        Intent intent = new Intent(BroadcastActions.fireMessage);
        intent.putExtra("msgId", chatMessage.getMsgID());

        AlbumRepository.sendBroadcast(intent);
    }

    /**
     * Opens the report dialog with the scene chat_video, fromUserId as the user and msgId as the
     * mid.
     */
    public void reportMessage(String msgId, String fromUserId) {
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setReportScene("chat_video");
        reportParamsBean.setUserid(fromUserId);
        reportParamsBean.setMid(msgId);
        CommonUtils.showReportDialog(reportParamsBean);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_video_scroll);
        StatusBarUtils.setBarHeight(findViewById(R.id.v_statusbar));
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.applyStatusBar(this);
        // Extras must be read before initView, which gives messages to the adapter and scrolls to
        // initialPosition.
        readIntentExtras();
        initView();
        subscribeRetractEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, then unregisters the retract listener and drops any pending
        // progress ticks.
        releasePlayer();
        if (eventObservable != null) {
            RxEventBus.getInstance().unregister(ChatVideoScrollActivity.class.getName(), eventObservable);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停当前播放的视频
        if (player != null) {
            // Pausing here triggers the state 4 callback, which saves the estimated position for
            // when playback starts again.
            player.pause();
        }
    }

    private void requestRealUrl(ChatVideoBinder.ViewHolder holder, int position, String url) {
        // Only http URLs are looked up; anything else leaves the page without a source.
        if (!StringUtils2.nullToEmpty(url).startsWith("http")) {
            return;
        }
        VideoRealUrlTask task = new VideoRealUrlTask(new AsyncTaskCallback<VideoRealUrlResult>() {
            @Override
            public void doAfterAscTaskSuccess(VideoRealUrlResult items) {

                if (items == null) {
                    return;
                }

                // The real URL is cached under the server URL even if the screen is closing, so a
                // later prepareVideoAt finds it without a lookup.
                VoiceCacheManager.getInstance().putExtra(items.getUrl(), items.getRealUrl());
                if (isFinishing()) {
                    return;
                }
                // Plays only if the viewer is still on the page that asked. A late reply for a
                // page that was swiped away is cached but not played.
                if (currentPosition == items.getPosition()) {
                    playUrl(holder, items.getRealUrl());
                }


            }


            @Override
            public void doAfterAscTaskError(NetResult errorCode) {

            }
        }, url, position);

        // The task gets no extra parameters; url and position go in through its constructor and
        // come back in the result.
        task.executeTask(new String[0]);
    }
}
