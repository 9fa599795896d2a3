/*
 * Shows one type of blog feed, named by the dynamicTypeName argument, as a paged pull-to-refresh
 * list, and keeps its playback, praise counts and lock screen in step with the rest of the app.
 * Loads go through loadData(int) → requestBlogList → DataCacheTask, and the reply lands in
 * blogListCallback, which replaces or appends to the shared blogs list that BlogListAdapter
 * renders and advances offset by pageSize. Row taps arrive in blogItemCallback as numeric event
 * tags. Results from background work (recorder events, downloads, lock status) are posted to
 * handler as messages, so adapter state changes in the handler's looper. ActionReceiver,
 * registered in onCreate and unregistered in onDestroy, applies broadcasts from other screens:
 * gender changes, praises, comments, shares and stop-playback requests.
 */
package com.obdario.dynamic.fragment;

import com.obdario.model.net.HttpNet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.audio.sound.SoundManager;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.ProximityWakeLockManager;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.FileCache;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.TextViewContextListener;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.VideoPlayerLauncher;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.CustomerServiceHelper;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.common.callback.DataCallback;
import com.obdario.dynamic.adapter.BlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.DynamicVideoJumpHelper;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.AudioDownloader;
import com.obdario.network.api.HttpClient;
import com.obdario.network.api.MediaDownloader;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.dynamic.asynctask.DataCacheTask;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.BaseFragmentActivity;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态列表
 *
 */
@Deprecated()
public class DynamicListFragment extends BaseDynamicListFragment {

    /**播放录音*/
    private SoundManager recorder = null;
    /**广播接收器*/
    private ActionReceiver receiver;
    /**归属类型名字*/
    private String typeName;
    /** 记录 偏移量 */
    private int offset = 0;
    /** 每页 数量 */
    private int pageSize = 20;
    /** 性别筛选条件 */
    private String gender = "";
    /**
     * Sent as a request parameter on every list load; nothing in this class assigns it, so it
     * stays empty here.
     */
    private String userId = "";
    /**
     * Passed last in every DataCacheTask request; like userId, it is not assigned anywhere in this
     * class.
     */
    private String keyword = "";
    /**当前播放的动态id*/
    private String playingBlogId = "";

    /**
     * Built over the same blogs list instance, so any change to blogs followed by
     * notifyDataSetChanged shows up in the rows. Its isPlaying, playingPosition, lastPosition and
     * scrollState fields hold the playback state that this fragment reads and writes.
     */
    private BlogListAdapter adapter;
    /**
     * Maps the type name to its adapter; filled once in onCreateView.
     */
    private HashMap<String, BlogListAdapter> adaptersByType = new HashMap<>();
    /**
     * Holds the last gender filter seen for each type name, recorded before a request replaces
     * gender with the saved preference.
     */
    private HashMap<String, String> genderByType = new HashMap<>();
    private List<BlogEntity> blogs = new ArrayList<>();
    /**
     * Pull mode to restore after each load: DISABLED until the first non-empty page, BOTH while
     * more pages may exist, PULL_FROM_START once a load-more or index-5 reload returns nothing.
     */
    private Mode pullMode = Mode.DISABLED;
    private PullToRefreshListView listView = null;
    /**
     * Set when loadData(false, true) starts an index-5 reload, so repeated calls cannot stack
     * requests until a reply with state 0 arrives.
     */
    private boolean loading = false;

    /**
     * True once a stored or server is_lock flag of "1" has been applied; handleLockEvent can set
     * it back to false.
     */
    private boolean locked = false;
    /**
     * Lock text shown in lockMessageView; set from the server's lock_msg or the saved
     * is_lock_msg_dynamic preference, and set to "" when the reply has no usable is_lock value.
     */
    private String lockMessage = null;
    /**
     * Lock-screen container that replaces the list while the user is locked; it has its own
     * pull-to-refresh.
     */
    private RefreshableView refreshableView2;
    /**
     * Text view inside refreshableView2 that shows lockMessage with links enabled.
     */
    private TextView lockMessageView = null;

    /**录音监听广播*/
    private SoundManager.SoundListener recorderListener = new SoundManager.SoundListener() {

        // Passes recorder state to handler instead of touching the adapter here: 1 becomes message
        // 26 (playing), while 2 and -1 both become message 25 (stopped), with the event in arg1.
        @Override
        public void TrackEventActivated(SoundManager.TrackThread track, int event) {

            switch (event) {
                case 1:
                    //开始播放，刷新播放状态
                    android.os.Message msg1 = new android.os.Message();
                    msg1.what = 26;
                    handler.sendMessage(msg1);
                    break;
                case -1:
                case 2:
                    //播放结束或出错，恢复为正常模式
                    ProximityWakeLockManager.getInstance().release();
                    // Any exception from the cast or the callback is ignored, for example when the
                    // fragment is no longer attached to an activity.
                    try {
                        ((BaseFragmentActivity)getActivity()).onPlayStopped();
                    } catch (Exception e){}
                    android.os.Message msg2 = new android.os.Message();
                    msg2.what = 25;
                    msg2.arg1 = event;
                    // The null check guards the send here, unlike the send for event 1 above.
                    if (handler != null)
                        handler.sendMessage(msg2);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread track, long time, float percent) {
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread record, boolean recording) {}

        @Override
        public void RecordTimerChange(SoundManager.RecordThread record, long time, float percent) {}
    };

    /**
     * 加载更多的listener
     */
    PullToRefreshBase.OnLastItemVisibleListener loadMoreListener = new PullToRefreshBase.OnLastItemVisibleListener() {

        // Triggered when the last row scrolls into view: switches the list to bottom-only pulling
        // and shows the refreshing state, as if the user had pulled up. pullMode is restored from
        // the reply in blogListCallback.
        @Override
        public void onLastItemVisible() {
            //去加载更多数据
            if (listView == null) {
                // The list view is looked up lazily because this listener can fire before any
                // other code has cached it.
                listView = getListView();
            }
            if (listView != null) {
                pullMode = Mode.PULL_FROM_END;
                listView.setMode(pullMode);
                listView.setRefreshing(true);
            }
        }
    };

    /**
     * 动态列表item上的点击事件回调
     */
    ResultCallback blogItemCallback = new ResultCallback() {

        @Override
        public void callback(int event_tag, Object objectResult) {
        }

        @Override
        public void callback(int event_tag, Object object, Object position, Object view) {

            // Tag 100 opens the poster's profile, using the user id carried by the row's blog.
            if (event_tag == 100) {
                BlogEntity entity = (BlogEntity) object;

                if (entity != null) {
                    UserInfoDetailLauncher.open(getActivity(), entity.getUserid());
                }

            } else if (event_tag == 101) {
                //点赞
                BlogEntity mBlog = (BlogEntity) object;
                if (mBlog != null) {
                    ImageView mPraise = (ImageView) view;
                    // The row is praised only when is_praise is not "1". Otherwise message 1 plays
                    // the animation again and shows the "already praised" toast, and no request is
                    // sent.
                    if (!"1".equals(mBlog.getIs_praise())) {
                        int temPosition = (Integer) position;
                        praiseBlog(mBlog, temPosition, mPraise);
                    } else {
                        android.os.Message msg = new android.os.Message();
                        msg.what = 1;
                        msg.obj = mPraise;
                        handler.sendMessage(msg);
                    }
                }
            } else if (event_tag == 102) {
                //分享
                BlogEntity mBlog = (BlogEntity) object;
                int temPosition = (Integer) position;
                // The share entity may be null; the intent then carries a null blogEntity extra.
                // When present, it is stamped with the blog id so the share screen can report
                // which blog was shared.
                ShareEntity mShare = mBlog.getShare();
                if (mShare != null) {
                    mShare.setBlog_id(mBlog.getId());
                }

                Intent intent = new Intent(getActivity(), BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", mShare);
                startActivity(intent);

            }  else if (event_tag == 108) {
                BlogEntity blogEntity = (BlogEntity) object;

                if (blogEntity != null) {
                    int temPosition = (Integer) (position);
                    List<BlogImageEntity> blogImages = blogEntity.getPictures();

                    if (blogImages != null) {
                        int mNum = blogImages.size();
                        if (mNum > 0) {
                            // Collects only pictures with a non-blank large URL, so the album can
                            // hold fewer entries than getPictures(). For example, 3 pictures with
                            // one blank large URL give an album of 2.
                            UserPhotos temUserPhotos = new UserPhotos();
                            List<NetWorkImageInfoBase> list = new ArrayList<>();
                            for (int i = 0; i < mNum; i++) {
                                String strPath = blogImages.get(i).getLarge();
                                String strSmallPath = blogImages.get(i).getThumb();
                                if (StringUtil2.isNotBlank(strPath)) {
                                    DragUserAlbumInfo info = new DragUserAlbumInfo();
                                    info.m_imageNetWorkUrl = strPath;
                                    info.m_icoNetWorkUrl = strSmallPath;
                                    list.add(info);
                                }
                            }
                            temUserPhotos.setAlbumInfos((java.util.ArrayList) list);
                            PhotoBrowser.open(temUserPhotos, temPosition, 1, 0, blogEntity);
                        }
                    }
                }
            } else if (event_tag == 109) {
                BlogEntity blogEntity = (BlogEntity) object;
                if (blogEntity != null) {
                    // The video player gets a one-item list starting at index 0, so only this blog
                    // is playable from here.
                    ArrayList<BlogEntity> blogList = new ArrayList<>();
                    blogList.add(blogEntity);
                    VideoPlayerLauncher.openVideoPlayer(getActivity(), blogList, 0);
                }
            } else if (event_tag == 103 || event_tag == 99) {
                //评论
                int temPosition = (Integer) position;
                BlogEntity blogEntity = (BlogEntity) object;
                Intent intent = new Intent(getActivity(), Dynamic_Details_Activity.class);
                intent.putExtra("entity", blogEntity);
                intent.putExtra("position", temPosition);
                // Tag 103 (comment tap) asks the details screen to open at index 1 through
                // indexOfShow; tag 99 leaves that extra unset.
                if (event_tag == 103) {
                    intent.putExtra("indexOfShow", 1);
                }
                if (adapter != null) {
                    // list_playing is true only when this exact row is the one playing. For
                    // example, with playingPosition 4 and isPlaying true, tapping row 4 sends true
                    // and leaves its sound running, while tapping row 2 sends false and stops row
                    // 4.
                    boolean isPlaying1 = (adapter.isPlaying && adapter.playingPosition == temPosition);
                    intent.putExtra("list_playing", isPlaying1);
                    //如果停止声音播放
                    if (adapter.playingPosition != temPosition) {
                        stopRecorder();
                        adapter.isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }
                }

                // When jumpToVideoScroll returns true the details intent is not started. Any other row's
                // sound has already been stopped by then.
                if (DynamicVideoJumpHelper.jumpToVideoScroll(getActivity(), blogEntity, DynamicVideoJumpHelper.Scene.OTHER, null)) {
                    return;
                }

                startActivity(intent);

            } else if (event_tag == 106) {
                //点击 声音或视频
                BlogEntity blogEntity = (BlogEntity) object;
                if (blogEntity != null) {
                    int temPosition = (Integer) (position);
                    // Records the tapped row before openBlogMedia, because handler case 2023
                    // compares playingPosition with lastPosition to decide whether the tap toggles
                    // the same row off or starts a new one.
                    if (temPosition != adapter.playingPosition) {
                        adapter.playingPosition = temPosition;
                    }
                    openBlogMedia(blogEntity, handler, temPosition);
                }
            } else if (event_tag == 105) {
                int temPosition = (Integer) position;
                BlogEntity blogEntity = (BlogEntity) object;

                // Tag 105 broadcasts callServiceNotice with event_tag 10 and the blog id, then
                // marks the row's upload as successful locally.
                Intent intent = new Intent(BroadcastActions.callServiceNotice);
                intent.putExtra("event_tag", 10);
                intent.putExtra("blogTaskId", "" + blogEntity.getId());
                ApplicationBase.instance.sendBroadcast(intent);

                clearAdapter();
                if (blogs != null) {
                    // Indexes blogs directly with the adapter position; unlike the comment
                    // broadcast path, there is no bounds guard here.
                    blogs.get(temPosition).setIsUploadSuccess(1);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Every UI change coming from recorder events, downloads, the praise request and lock parsing
     * goes through this handler. Each case below is keyed by the what values those senders use.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //点赞
                    ImageView praiseView = (ImageView) msg.obj;
                    if (praiseView != null) {
                        playPraiseAnimation(praiseView, 1);
                    }
                    DialogUtil.showToast(getActivity(), "你已经赞过了", 1);
                    break;
                case 2:
                    //点赞失败
                    String sMsg = (String) msg.obj;
                    // With a blank server message the toast falls back to a fixed string resource;
                    // otherwise the server's msg text is shown as is.
                    if (StringUtil2.isEmpty2(sMsg)) {
                        DialogUtil.showToast(getActivity(), ResourceUtil.getString3(2131886850), 1);
                    } else {
                        DialogUtil.showToast(getActivity(), sMsg, 1);
                    }
                    break;
                case 25:
                    //播放结束
                    if (adapter != null) {
                        adapter.isPlaying = false;
                        adapter.notifyDataSetChanged();
                    }

                    // Stops the recorder and then broadcasts soundPlayOperate with event_tag 2.
                    // This fragment's own receiver acts only on event_tag 1, so it ignores this
                    // broadcast.
                    stopRecorder();
                    Intent intent = new Intent(BroadcastActions.soundPlayOperate);
                    intent.putExtra("event_tag", 2);
                    ApplicationBase.instance.sendBroadcast(intent);

                    break;
                case 26:
                    if (adapter != null) {
                        adapter.isPlaying = true;
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 27:
                    int tag = msg.arg1;
                    handleLockEvent(tag);
                    break;
                case 2022:
                    int request = msg.arg1;
                    // Negative values are ignored; any value of 0 or more is copied to
                    // adapter.scrollState and the rows are redrawn.
                    if (request >= 0) {
                        if (adapter != null) {
                            adapter.scrollState = request;
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                case 2023:
                    String filePath = (String) msg.obj;
                    int playType = msg.arg1;
                    int index_player1 = msg.arg2;// 区分从哪里点击的 0 默认 1 从 气泡点击 2 从动态详情页面点击

                    // arg1 1 means video. A video file path from a bubble tap (arg2 1) is saved
                    // under playingBlogId and played. From the details page (arg2 2) it is played
                    // without saving. Otherwise only scrollState is set to 101 and the list
                    // redrawn.
                    if (playType == 1) {
                        if (!StringUtil2.isBlank(filePath)) {
                            if (index_player1 == 1) {
                                if (StringUtil2.isNotBlank(playingBlogId)) {
                                    PreferenceUtils.saveVideoPath(playingBlogId, filePath);
                                }

                                CustomerServiceHelper.playVideo(getActivity(), filePath, "0");
                            } else if (index_player1 == 2) {
                                CustomerServiceHelper.playVideo(getActivity(), filePath, "0");
                            } else {
                                if (adapter != null) {
                                    adapter.scrollState = 101;
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        if (!StringUtil2.isBlank(filePath)) {
                            if (adapter != null) {
                                // For audio this works as a toggle. If the adapter is playing and
                                // the last played row equals the tapped row, playback stops. For
                                // any other state the old track is stopped, the new file plays,
                                // and lastPosition is set to the tapped row for the next
                                // comparison.
                                if (adapter.isPlaying && adapter.lastPosition == adapter.playingPosition) {

                                    if (adapter.lastPosition == adapter.playingPosition) {
                                        adapter.isPlaying = false;
                                        stopRecorder();
                                    }

                                } else {
                                    stopRecorder();
                                    playMedia(filePath);
                                    adapter.isPlaying = true;
                                    adapter.lastPosition = adapter.playingPosition;
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only acts when the newfollow preference is true: it clears the flag and broadcasts
     * dynamicMainTabNewRed once, so repeated refreshes do not send it again.
     */
    private void clearNewFollowFlag() {
        if (PreferenceUtils.getBoolean("newfollow", false)) {
            PreferenceUtils.putBoolean("newfollow", false);
            getActivity().sendBroadcast(new Intent(BroadcastActions.dynamicMainTabNewRed));
        }
    }

    private void requestBlogList(int index) {
        // Stores the gender in use for this type before gender is overwritten from the
        // main_list_gender preference. Both values must be non-blank, so an empty filter is never
        // recorded.
        if (genderByType != null && StringUtil2.isNotBlank(typeName) && StringUtil2.isNotBlank(gender)) {
            genderByType.put(typeName, gender);
        }
        gender = SharePreferenceHelp.getInstance(getActivity()).getStringValue("main_list_gender", gender);
        // The index is passed to DataCacheTask as a string. blogListCallback reads the reply's
        // getIndex value to treat indexes 5 and 7 specially. The request arguments are userId,
        // typeName, the saved gender, offset, pageSize and keyword, in that order.
        DataCacheTask dataCacheTask = new DataCacheTask(blogListCallback, String.valueOf(index));
        dataCacheTask.execute(userId, typeName, SharePreferenceHelp.getInstance(getActivity()).getStringValue(
                "main_list_gender", gender), String.valueOf(offset), String.valueOf(pageSize), keyword);
    }

    private void downloadBlogMedia(BlogEntity blog, int blogType, int pos) {
        // Position -1 selects the video branch. Any other position downloads the blog's sound
        // instead, and blogs with no matching URL return without doing anything.
        if (pos == -1) {
            if (StringUtil2.isBlank(blog.getVideo_url())) {
                return;
            }

            if (pos != adapter.selectedPosition) {
                adapter.selectedPosition = pos;
            }

            String videoName = MediaManager.getVideoFileName(blog.getVideo_url());
            String finalPathStr = AppStorage.videoPath + "/" + videoName;
            playingBlogId = blog.getId();
            // 下载视频
            AudioDownloader audioDownloader = new AudioDownloader(blog.getVideo_url(), handler);
            audioDownloader.setUrl(blog.getVideo_url());
            audioDownloader.setFilePath(finalPathStr);
            audioDownloader.setType(blogType);
            audioDownloader.start();
        } else {
            if (StringUtil2.isBlank(blog.getSound())) {
                return;
            }

            String audioName = MediaManager.getAudioFileName(blog.getSound());
            String directourStr = AppStorage.audioPath + "/";
            // Downloads into AppStorage.audioPath. The file name is worked out again inside the
            // success callback to build the same final path.
            MediaDownloader.download(blog.getSound(), directourStr, audioName, new MediaDownloader.DownloadListener() {

                @Override
                public void onDownloadSuccess() {

                    String audioName = MediaManager.getAudioFileName(blog.getSound());
                    String finalPathStr = AppStorage.audioPath + "/" + audioName;
                    if (StringUtil2.isNotBlank(audioName)) {
                        // Saves the local path under the blog id, so the next openBlogMedia call
                        // finds it and plays from disk instead of downloading again.
                        if (blogType == 1) {
                            PreferenceUtils.saveVideoPath(blog.getId(), finalPathStr);
                        } else {
                            PreferenceUtils.saveAudioPath(blog.getId(), finalPathStr);
                        }

                        // Message.obtain leaves arg2 at 0, so handler case 2023 treats this as a
                        // plain list tap.
                        android.os.Message msg = Message.obtain();
                        msg.what = 2023;
                        msg.arg1 = blogType;
                        msg.obj = finalPathStr;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onDownloadFailed() {
                    // A failed download is only logged; no 2023 message is sent, so nothing starts
                    // playing and the row keeps its state.
                    AppLogs.debug("====down File===onDownloadFailed===");
                }

                @Override
                public void onProgress(int progress) {
                }

            });
        }
    }

    private void checkLockState() {
        // Restores a lock saved by an earlier reply, so the lock view shows before any network
        // reply. It only ever switches to locked; unlocking is left to handleLockInfo.
        String strIsLock = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_user", "0");
        if (strIsLock != null && "1".equals(strIsLock)) {
            locked = true;
            lockMessage = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("is_lock_msg_dynamic", lockMessage);
            updateLockView(1);
        }
    }

    /**
     * Handles only state code 0; any other code leaves the list, offset, refresh spinner and
     * loading flag unchanged.
     */
    private DataCallback blogListCallback = new DataCallback() {

        @Override
        public void onDataLoaded(int stateCode, Map<String, Object> dataMap) {

            if (stateCode == 0) {

                String userJsonStr = (String) dataMap.get("resultStr");
                List<BlogEntity> temBlogEntities = null;//内容
                if (StringUtil2.isNotBlank(userJsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(userJsonStr);
                        // Lock info is applied before the list is parsed, so a locked user gets
                        // the lock view even if parsing the data below fails.
                        handleLockInfo(jsonObject);

                        String listDataStr = jsonObject.optString("data");
                        Type type = new TypeToken<List<BlogEntity>>() {}.getType();
                        temBlogEntities = ImageLoaderConfig.gson.fromJson(listDataStr, type);

                        // A non-empty page replaces blogs when offset is 0 and is cached under
                        // "dynamiclist_" plus the type name; otherwise it is appended. With
                        // pageSize 20, the first page moves offset from 0 to 20, and the next
                        // load-more asks for offset 20.
                        if (temBlogEntities != null && temBlogEntities.size() > 0) {
                            clearAdapter();
                            if (offset == 0) {
                                blogs.clear();
                                blogs.addAll(temBlogEntities);

                                PreferenceUtils.putString("dynamiclist_" + typeName, listDataStr);
                            } else {
                                blogs.addAll(temBlogEntities);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }

                            offset = offset + pageSize;
                        } else {//如果temBlogEntities为null
                            // An empty first page empties the list and still advances offset by
                            // pageSize. An empty later page leaves offset unchanged, so the same
                            // offset is requested again next time.
                            if (offset == 0) {//如果还没有数据时
                                clearAdapter();
                                if (blogs != null) {
                                    blogs.clear();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                offset = offset + pageSize;
                            }
                        }
                    } catch (Exception e) {
                        AppLogs.error("===bloglist=====e==" + e.getMessage());
                    }

                } else {
                    handleLockInfo(null);
                    showToast(ResourceUtil.getFormattedString(2131886984, 1));
                }

                PullToRefreshListView.refreshResult = 2;
                if (listView == null) {
                    listView = getListView();
                }
                if (listView != null) {
                    String getIndexStr = (String) dataMap.get("getIndex");
                    // Indexes 5 and 7 (reload and load-more) with no rows mean the end of the
                    // data: the spinner stops at once, only pulling from the top stays enabled,
                    // and the load-more listener is removed. All other cases stop the spinner
                    // after a one-second delay.
                    if (StringUtil2.isNotBlank(getIndexStr) && ("5".equals(getIndexStr) || "7".equals(getIndexStr))
                            && (temBlogEntities == null || temBlogEntities.size() == 0)) {
                        listView.onRefreshComplete();
                        pullMode = Mode.PULL_FROM_START;
                        listView.setOnLastItemVisibleListener(null);
                    } else {
                        listView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                listView.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    // Any non-empty page re-enables both pull directions and reattaches load-more.
                    // This overrides the PULL_FROM_START set just above, which only applies to
                    // empty pages.
                    if (temBlogEntities != null && temBlogEntities.size() > 0) {
                        pullMode = Mode.BOTH;
                        listView.setOnLastItemVisibleListener(loadMoreListener);
                    }
                    listView.setMode(pullMode);
                }

                // Records when this type last got a successful reply, keyed by "dynamic_time_"
                // plus the type name.
                PreferenceUtils.putLong("dynamic_time_" + typeName, System.currentTimeMillis());

                // loading guards the index-5 reload in loadData(boolean, boolean) and is cleared only here.
                loading = false;
            }
        }
    };

    private void loadData(int index) {
        requestBlogList(index);
    }

    /**
     * Shows the cached first page right away, then requests index 2 from the network. Callers
     * reset offset to 0 first, so the reply clears these cached rows and replaces them rather than
     * duplicating them.
     */
    private void loadCachedBlogs() {

        String tagCache = "";
        int mStatus = 0;
        String result = PreferenceUtils.getString("dynamiclist_" + typeName, "");
        List<BlogEntity> temBlogEntities = null;
        if (!"".equals(result)) {
            tagCache = result;
            Type type = new TypeToken<List<BlogEntity>>() {}.getType();
            temBlogEntities = ImageLoaderConfig.gson.fromJson(tagCache, type);
            if (temBlogEntities != null && !temBlogEntities.isEmpty()) {
                mStatus = 1;
            }
        }

        if (mStatus == 1) {
            clearAdapter();
            if (blogs != null) {
                // Cached rows are appended without clearing blogs first, and only when the cache
                // parses to a non-empty list.
                blogs.addAll(temBlogEntities);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        loadData(2);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down resets offset so the reply replaces the list (index 8); pulling up keeps
        // offset so the reply appends the next page (index 7).
        clearNewFollowFlag();
        offset = 0;
        loadData(8);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        //去加载更多数据
        loadData(7);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment arguments to be set; the type name chosen there keys the cache,
        // the timestamp and the per-type maps.
        typeName = getArguments().getString("dynamicTypeName");

        if (adapter == null) {
            adapter = new BlogListAdapter(getActivity(), blogs, blogItemCallback, 0);
        }

        if (recorder == null) {
            recorder = new SoundManager();
        }

        // The listener is set here and again in playMedia before every play, so recorder events
        // always reach recorderListener.
        recorder.listener = recorderListener;

        // Listens for new-list, praise/comment/share, details, sound and lock-frame broadcasts for
        // the life of the fragment; onDestroy unregisters it.
        receiver = new ActionReceiver();
        IntentFilter filer = new IntentFilter();
        filer.addAction(BroadcastActions.dynamicNewOperate);
        filer.addAction(BroadcastActions.newDynamicList);
        filer.addAction(BroadcastActions.dynamicDetails);
        filer.addAction(BroadcastActions.soundPlayOperate);
        filer.addAction(BroadcastActions.dynamicLockedFrame);
        getActivity().registerReceiver(receiver, filer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The lock views must be set up before checkLockState, because updateLockView writes into
        // refreshableView2 and lockMessageView.
        initRefreshView();
        checkLockState();
        if (adapter == null) {
            adapter = new BlogListAdapter(getActivity(), blogs, blogItemCallback, 0);
        }

        getListView().setAdapter(adapter);
        adaptersByType.put(typeName, adapter);
        // gender ends up "" from this expression either way; the next line replaces it with the
        // saved main_list_gender value when one exists.
        gender = ApplicationBase.getCurrentLoginInfo() != null && (StringUtil2.isNotBlank(ApplicationBase.getCurrentLoginInfo().getGender()) && ApplicationBase.getCurrentLoginInfo().getGender().equals("1")) ? "" : "";
        gender = SharePreferenceHelp.getInstance(getActivity()).getStringValue("main_list_gender", gender);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver != null) {
            ((BaseFragmentActivity)getActivity()).unregisterReceiver(receiver);
        }

        receiver = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the proximity listener and resets the adapter's playback state, so a recreated
        // view shows no row as playing.
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        stopRecorder();
        adapter.isPlaying = false;
        if (adapter.playingPosition != -1) {
            adapter.playingPosition = -1;
        }

    }
    /**
     * 动态列表item上的点击事件
     *
     * @param parent 	The AdapterView where the click happened.
     * @param view 	The view within the AdapterView that was clicked (this
     *            will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id 	The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object object = parent.getAdapter().getItem(position);

        if (object != null && object instanceof BlogEntity) {
            // Any tap on a blog row first releases playback resources: the proximity listener and
            // lock, the activity's playing state, and the file cache.
            stopPlayback();

            BlogEntity mBlogEntity = (BlogEntity) object;

            UserBaseInfo bundleData = new UserBaseInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData(boolean exe, boolean update) {
        // With update set, the list view is fetched again and the load-more listener and saved
        // pullMode are reapplied. A BOTH mode also ends any pending refresh spinner.
        if (update) {
            listView = getListView();
            if (listView != null) {
                listView.setOnLastItemVisibleListener(loadMoreListener);
                if (pullMode == Mode.BOTH) {
                    listView.onRefreshComplete();
                }
                listView.setMode(pullMode);
            }
        }
        // exe starts a full load from offset 0: cached rows first, then the network, with index 2.
        // Without exe, an update triggers an index-5 reload unless one is already pending.
        if (exe) {
            if (update) {
                if (typeName != null && typeName.equals("follow")) {
                    clearNewFollowFlag();
                }
                // Records the gender in use for this type when a full load is requested with
                // update.
                genderByType.put(typeName, gender);
            }
            offset = 0;
            loadCachedBlogs();

        } else if (update && !loading) {
            offset = 0;
            loadData(5);
            loading = true;
        }
    }

    /**
     * 停止播放录音
     */
    private void stopRecorder() {

        // Does nothing when no recorder exists. Otherwise it stops the track, turns the speaker
        // back on, releases the proximity lock and tells the host activity playback stopped. The
        // cast assumes the host is a BaseFragmentActivity.
        if (recorder == null) {
            return;
        }

        recorder.stopTrack();
        recorder.setSpeakerOn(true);
        ProximityWakeLockManager.getInstance().release();
        ((BaseFragmentActivity)getActivity()).onPlayStopped();
    }

    public void playMedia(String path) {

        if (recorder == null) {
            return;
        }

        // The route is chosen by headset state: true without a headset, false with one. The same
        // choice is applied again after the proximity listener is set.
        if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
            setAudioRoute(true);
        } else {
            setAudioRoute(false);
        }
        recorder.listener = recorderListener;
        recorder.play(path);
        /**根据距离传感器切换音频输出*/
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
        setAudioRoute(!AlertSoundManager.getInstance().isHeadsetConnected());
        // Acquires the proximity lock for this playback; stopRecorder, stopPlayback and recorder
        // events 2 and -1 release it.
        ProximityWakeLockManager.getInstance().acquire();
        ((BaseFragmentActivity)getActivity()).onPlayStarted();

        showFirstPlayTip();

    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new, non-blank gender differing from the current one is saved to main_list_gender
            // and triggers a reload from offset 0 with index 4. Blank or unchanged values are
            // ignored.
            if (BroadcastActions.newDynamicList.equals(intent.getAction())) {
                String strR = intent.getStringExtra("gender");
                if (StringUtil2.isNotBlank(strR)) {
                    if (!strR.equals(gender)) {
                        gender = strR;
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("main_list_gender", gender);
                        AppLogs.debug("====性别切换====gender=" + gender + "   mRankingTypeName==" + typeName);
                        offset = 0;
                        loadData(4);
                    }
                }
            } else if (BroadcastActions.dynamicLockedFrame.equals(intent.getAction())) {

            int mModel = intent.getIntExtra("event_tag", -1);
            AppLogs.debug("===动态frame==model====" + mModel);
            // Only event_tag 2 of the lock-frame broadcast reloads the list (index 9, from offset
            // 0).
            if (mModel == 2) {
                offset = 0;
                loadData(9);
            }

        } else if (BroadcastActions.dynamicNewOperate.equals(intent.getAction())) {
                int event_tag = intent.getIntExtra("event_tag", -1);
                if (event_tag == 100) {
                    //点赞
                    int position = intent.getIntExtra("position", -1);
                    // Tag 100 applies the praise to the blog carried in the intent and stores it
                    // at the given position. A position of -1 or a missing blog is ignored.
                    if (position > -1) {
                        BlogEntity blogEntity = (BlogEntity) intent.getSerializableExtra("blog");
                        if (blogEntity != null) {
                            onPraiseBroadcast(blogEntity, position, null);
                        }
                    }
                } else if (event_tag == 101) {
                    //点赞----与评论者用户个人动态列表同步
                    int position = intent.getIntExtra("position", -1);
                    AppLogs.debug("====列表收到点赞广播101===position===" + position);
                    if (position > -1) {
                        BlogEntity blogEntity = (BlogEntity) intent.getSerializableExtra("blog");
                        // Tag 101 matches by blog id instead of position and updates only the
                        // first match. For example, praises "7" becomes "8" and is_praise becomes
                        // "1".
                        if (blogEntity != null && blogs != null) {
                            int numCount = blogs.size();
                            if (numCount > 0) {
                                BlogEntity tem = null;
                                for (int i = 0; i < numCount; i++) {
                                    tem = blogs.get(i);
                                    if (tem != null && tem.getId() != null
                                            && tem.getId().equals(blogEntity.getId())) {
                                        int praiseNum = StringUtil2.parseIntOrZero(tem.getPraises());
                                        ++praiseNum;
                                        tem.setIs_praise("1");
                                        tem.setPraises(String.valueOf(praiseNum));
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if (event_tag == 102) {
                    //评论
                    int position = intent.getIntExtra("position", -1);
                    if (position > -1) {
                        if (blogs != null && blogs.size() > 0) {
                            String strComments = intent.getStringExtra("coms");
                            String strPraises = intent.getStringExtra("praises");
                            boolean isPraised = intent.getBooleanExtra("is_praised", false);
                            BlogEntity blogEntity = null;

                            // A stale position outside the list is caught here and leaves
                            // blogEntity null, so nothing changes.
                            try {
                                blogEntity = blogs.get(position);
                            } catch (Exception e) {
                            }
                            if (blogEntity != null) {
                                // Blank comment or praise counts keep the current values; a true
                                // is_praised only ever sets the flag, never clears it.
                                if (StringUtil2.isNotBlank(strComments)) {
                                    blogEntity.setComments(strComments);
                                }
                                if (StringUtil2.isNotBlank(strPraises)) {
                                    blogEntity.setPraises(strPraises);
                                }
                                if (isPraised) {
                                    blogEntity.setIs_praise("1");
                                }

                                try {
                                    if (blogs != null) {
                                        blogs.set(position, blogEntity);
                                    }

                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (event_tag == 103) {
                    //分享
                    String strBlogId = intent.getStringExtra("share_blog_id");
                    if (StringUtil2.isNotBlank(strBlogId)) {
                        if (blogs != null) {
                            int numCount = blogs.size();
                            if (numCount > 0) {
                                BlogEntity tem = null;
                                for (int i = 0; i < numCount; i++) {
                                    tem = blogs.get(i);
                                    if (tem != null && tem.getId() != null
                                            && tem.getId().equals(strBlogId)) {

                                        // Tag 103 increments the share count of the first row
                                        // whose id equals share_blog_id.
                                        tem.setShares(StringUtil2.incrementString(tem.getShares()));

                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }

                                        return;
                                    }
                                }
                            }
                        }
                    }

                }
            } else if (BroadcastActions.soundPlayOperate.equals(intent.getAction())) {
                int event_tag = intent.getIntExtra("event_tag", -1);
                // Only event_tag 1 is acted on: it stops playback and clears playingPosition to
                // -1, so no row stays marked as playing.
                if (event_tag == 1) {
                    //停止声音播放
                    if (adapter != null) {
                        stopRecorder();
                        adapter.isPlaying = false;
                        adapter.playingPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Invalidates the adapter before blogs is cleared or appended, so the list does not draw from
     * a half-changed list.
     */
    private void clearAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetInvalidated();
        }
    }

    private void praiseBlog(final BlogEntity mBlog, final int temPosition, final ImageView view) {
        // Builds the praise endpoint from the base domain, adds the shared xUtils parameters via
        // HttpNet, and posts the blog id.
        String temUrl = "https://blognew." + ApiRequests.getBaseDomain() + "/blog_praises.php";
        RequestParams temRequestParams = new RequestParams(temUrl);
        HttpNet.setXutilsParmes(temRequestParams);
        temRequestParams.addBodyParameter("blog_id", mBlog.getId());
        x.http().post(temRequestParams, new CommonCallback<String>() {

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                HttpNet.setXutilsErrorHttpcode(arg0);
            }

            @Override
            public void onFinished() {}

            @Override
            public void onSuccess(String result) {

                // Only a parsed reply with errno 0 counts as success. Another errno sends the
                // server's msg to handler case 2 for a toast, and a blank or unparsable reply does
                // nothing.
                if (StringUtil2.isNotBlank(result)) {
                    JSONObject jsonObject = JsonUtils.parse(result, false);
                    if (jsonObject != null) {
                        int errno = jsonObject.optInt("errno");
                        if (errno == 0) {
                            onPraiseSuccess(mBlog, temPosition, view);
                        } else {
                            //点赞失败
                            android.os.Message msg = new android.os.Message();
                            msg.what = 2;
                            msg.obj = jsonObject.optString("msg");
                            handler.sendMessage(msg);
                        }
                    }
                }

            }

            @Override
            public void onCancelled(CancelledException paramCancelledException) {
            }
        });
    }

    /**
     * 处理点赞成功
     */
    private void onPraiseSuccess(BlogEntity mBlog, int temPosition, ImageView view) {
        if (mBlog != null) {
            // Increments the count locally instead of reloading, for example "12" becomes "13",
            // marks the blog praised and writes it back at its row before the animation.
            int praiseNum = StringUtil2.parseIntOrZero(mBlog.getPraises());
            ++praiseNum;
            mBlog.setIs_praise("1");
            mBlog.setPraises(String.valueOf(praiseNum));
            if (blogs != null) {
                // blogs.set throws if the position no longer exists; onPraiseBroadcast guards the
                // same call with a try.
                blogs.set(temPosition, mBlog);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        if (view != null) {
            playPraiseAnimation(view, 0);
        }
    }

    /**
     * Same update as onPraiseSuccess, but for broadcasts whose position may be stale, so an
     * out-of-range set is caught and only its stack trace printed.
     */
    private void onPraiseBroadcast(BlogEntity mBlog, int temPosition, ImageView view) {
        if (mBlog != null) {
            int praiseNum = StringUtil2.parseIntOrZero(mBlog.getPraises());
            ++praiseNum;
            mBlog.setIs_praise("1");
            mBlog.setPraises(String.valueOf(praiseNum));
            if (blogs != null) {
                try {
                    blogs.set(temPosition, mBlog);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (view != null) {
            playPraiseAnimation(view, 0);
        }
    }

    private void sendLockStatus(int tag, String msg) {
        // Posts the lock result to handler as message 27 with the tag in arg1. Case 27 reads only
        // arg1; the text comes from the lockMessage field, not from obj.
        Message msg2 = new Message();
        msg2.what = 27;
        msg2.arg1 = tag;
        msg2.obj = msg;
        handler.sendMessage(msg2);
    }

    private void handleLockInfo(JSONObject jsonObject) {
        // Outcomes: no JSON or no is_lock key sends tag -1. A blank is_lock sends 0 with an empty
        // message. "1" sends 1. Any other value sends 0. A non-blank is_lock is also saved to
        // is_lock_user.
        if (jsonObject != null && jsonObject.has("is_lock")) {
            String strIsLock = jsonObject.optString("is_lock");
            if (StringUtil2.isNotBlank(strIsLock)) {
                SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_user", strIsLock);
                String mLockMsg = jsonObject.optString("lock_msg");
                lockMessage = mLockMsg;
                // The saved lock message is updated only when the server sent non-blank text, but
                // lockMessage itself always takes the reply's value.
                if (StringUtil2.isNotBlank(mLockMsg)) {
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("is_lock_msg_dynamic", lockMessage);
                }
                if (strIsLock != null && "1".equals(strIsLock)) {
                    sendLockStatus(1, lockMessage);
                } else {
                    sendLockStatus(0, lockMessage);
                }
            } else {
                lockMessage = "";
                sendLockStatus(0, "");
            }
        } else {
            lockMessage = "";
            sendLockStatus(-1, null);
        }
    }

    private void handleLockEvent(int tag) {
        // Tag -1 only ends the lock screen's pull refresh and leaves the locked state as it was;
        // tags 0 and 1 also update the locked state and the views.
        if (tag == -1) { //可能解锁 访问出错处理
            if (refreshableView2 != null) {
                refreshableView2.finishRefreshing();
            }
        } else if (tag < 2) {
            locked = tag == 1 ? true : false;
            updateLockView(locked ? 1 : 0);
            if (refreshableView2 != null) {
                refreshableView2.finishRefreshing();
            }
        }
    }

    private void updateLockView(int tag) {
        if (listView == null) listView = getListView();
        // Tag 0 shows the list and hides the lock view; any other tag does the opposite. With a
        // blank lockMessage, the lock view keeps whatever text it showed before.
        if (tag == 0) {
            if (refreshableView2 != null) {
                refreshableView2.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (refreshableView2 != null) {
                refreshableView2.setVisibility(View.VISIBLE);
            }

            if (StringUtil2.isNotBlank(lockMessage)) {
                // The lock text is parsed through FaceUtil and then given clickable links with
                // LinkMovementMethod.
                Spanned _Spanned = FaceUtil.getSpannedText(lockMessage, null, true, null, new TextViewContextListener.SizeTagHandler(getActivity()));
                if (lockMessageView != null) {
                    lockMessageView.setText(_Spanned);
                    TextViewContextListener.applyLinksToView(getActivity(), lockMessageView);
                    lockMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        }
    }

    private void initRefreshView() {
        refreshableView2 = getRefreshableView2();
        if (refreshableView2 != null) {
            lockMessageView = (TextView) refreshableView2.findViewById(R.id.message_txt);
            //下拉刷新
            refreshableView2.setRefreshListener(new RefreshableView.RefreshListener() {

                @Override
                public void onRefresh(RefreshableView view) {
                    AppLogs.debug("=====加锁下拉控件===加载刷新数据=====");
                    offset = 0;
                    loadData(9);
                }
            });
        }
    }

    private void playPraiseAnimation(final ImageView view, int tag) {

        if (view != null) {
            // Posts the animation to the UI thread, so it can be called from any thread that holds
            // a reference to the view.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Animation a = AnimationUtils.loadAnimation(getActivity(), 2130772058);
                    view.startAnimation(a);
                }
            });
        }
    }

    /**停止播放动态的声音或者视频*/
    private void stopPlayback() {
        /**退出*/
        ProximityWakeLockManager.getInstance().setDistanceListener(null);
        // Unlike stopRecorder, this does not stop the recorder's track; it only releases the
        // proximity listener and lock, the activity's playing state, and the file cache.
        ProximityWakeLockManager.getInstance().release();
        ((BaseFragmentActivity)getActivity()).onPlayStopped();
        FileCache.getInstance().release();
    }

    public void openBlogMedia(BlogEntity blog, Handler parentHandler, int position) {
        //1 视频 0 声音
        int blogType = 0;
        if (blog != null) {
            // A blog with a non-blank video URL is handled as video (type 1); every other blog is
            // handled as sound (type 0).
            if (StringUtil2.isNotBlank(blog.getVideo_url())) {
                blogType = 1;
            } else {
                blogType = 0;
            }
        }
        if (blogType == 1) {
            String tagStr = PreferenceUtils.getVideoPath(blog.getId());
            // Prefers a saved local video path over the remote URL. The first picture's large URL
            // is also passed, so the video branch needs at least one picture.
            if (StringUtil2.isNotBlank(tagStr)) {
                CustomerServiceHelper.playBlogVideo(getActivity(), tagStr, blog.getId(), 1, blog.getPictures().get(0).getLarge());
            } else {
                CustomerServiceHelper.playBlogVideo(getActivity(), blog.getVideo_url(), blog.getId(), 1, blog.getPictures().get(0).getLarge());
            }
        } else {
            String localOrRemoteUrl = PreferenceUtils.getAudioPath(blog.getId());
            // A saved audio path is sent straight to parentHandler as message 2023 with arg2 2.
            // Without one, the sound is downloaded first, and the download posts the same message
            // when done.
            if (!StringUtil2.isBlank(localOrRemoteUrl)) {
                android.os.Message msg = Message.obtain();
                msg.what = 2023;
                msg.obj = localOrRemoteUrl;
                msg.arg1 = blogType;
                msg.arg2 = 2;
                parentHandler.sendMessage(msg);
            } else {
                downloadBlogMedia(blog, blogType, position);
            }
        }
    }


}
