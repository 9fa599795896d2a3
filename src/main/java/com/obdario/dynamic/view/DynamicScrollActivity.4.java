package com.obdario.dynamic.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.obdario.dynamic.asynctask.CommonTagByUserTask;
import com.obdario.dynamic.asynctask.DeleteBlogTask;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.setting.UserSettingManager;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.dynamic.util.CountdownTicker;
import com.obdario.dynamic.util.VideoPreloader;
import com.obdario.dynamic.view.dialog.BlogChatPopup;
import com.obdario.dynamic.view.dialog.BubblePopup;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener,
        KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, DynamicView {
    private static int pageSize = 10;
    private String commentUserId;
    private String commentNickname;
    private LinearLayout bottomLayout;
    private String commentAvatar;
    private String blogId;
    private RensaVioSVGAImageView animationView;
    private TextView balanceText;
    private String blogId2;
    private RecyclerView recyclerView;
    private OverScrollLinearLayoutManager layoutManager;
    private LinearLayout bottomLayout2;
    private BubblePopup bubblePopup;
    private BlogChatPopup chatPopup;
    private TextView commentCountView;
    private ValueAnimator valueAnimator;
    private DynamicVideoListBinder videoListBinder;
    private TextView datelineView;
    private View playerView;
    private LikeAnimationView likeAnimationView;
    /** 视频列表播放器（阿里云播放器） */
    private AliListPlayer player;
    private VideoPreloader playerHelper;
    private EditText commentEdit;
    private Fragment currentFragment;
    private String commentCount;
    private ImageView backIcon;
    private String replyToName;
    private String channelId;
    private String replyToUserId;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<BlogEntity> blogList = new ArrayList<>();
    private String commentContent = "";
    // 原始视频列表
    private List<BlogEntity> flatVideoList = new ArrayList<>();
    private int currentFlatIndex = 0;
    private int currentPosition = 0;
    /**
     * -1 until the first merge sets it to the current row.
     */
    private int itemId = -1;
    private BlogEntity currentBlog = null;
    private boolean isNetworkReady = false;
    /**
     * An empty string means nothing is playing.
     */
    private String currentPlayingBlogId = "";
    /**
     * Delays in milliseconds, passed to postDelayed and to CountdownTicker.
     */
    private int autoShowDelay = 5000;
    private int autoHideDelay = 3000;
    private boolean autoPlayReady = false;
    private VideoNewBinder.ViewHolder currentHolder = null;
    /** 已加入列表播放器的视频地址 */
    private final Set<String> exposedBlogIds = new HashSet<>();

    private void setupVideoGuideAndBubble() {
        if (StringUtil2.isNotBlank(getCurrentBlog().getVideo_url())) {
            // 首次进入视频动态时展示一次引导区
            if (!isVideoStreamFeatureEnabled() && DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                    && DynamicConfigManager.getInstance().isVideoGuideShown()
                    && !"1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_DYNAMIC_VIDEO_GUIDE_SHOW" + ApplicationBase.getCurrentUserInfo().getUserid(), ""))) {
                PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_GUIDE_SHOW" + ApplicationBase.getCurrentUserInfo().getUserid(), "1");
                Logger.debugTagged("DynamicScrollActivity", "ll_video_guide VISIBLE");
                bottomLayout.setVisibility(View.VISIBLE);
                // The configured duration is in seconds and is multiplied to milliseconds for
                // postDelayed.
                int interval = StringUtil2.parseIntOrZero(DynamicConfigManager.getInstance().getVideoGuideDuration());
                // 视频引导
                SvgaCacheManager.getInstance().loadSvgaUrl(this, DynamicConfigManager.getInstance().getVideoGuideSvg(), animationView);
                balanceText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (animationView != null) {
                            animationView.clearAnimation();
                        }
                        if (bottomLayout != null) {
                            bottomLayout.setVisibility(View.GONE);
                        }
                    }
                }, interval * 1000);
            }
        } else {
            // 延时 autoShowDelay 后自动弹打招呼气泡
            bottomLayout2.postDelayed(() -> {
                autoPlayReady = true;
                BlogEntity blog = currentBlog;
                if (blog != null && blog.getAccost_bubble() != null && "1".equals(currentBlog.getAccost_bubble().getShow_auto())) {
                    showAccostBubble(false);
                }
            }, autoShowDelay);
        }
        CountdownTicker.getInstance().startCountdown(new CountdownTicker.CountdownListener() {
            @Override
            public void onCountdownTick(int totalSeconds) {
                // Ticker callbacks are posted to a view so that popup work runs on the main
                // looper. A tick of 0 or less dismisses the chat bubble instead of updating it.
                bottomLayout2.post(() -> {
                    if (totalSeconds > 0) {
                        if (chatPopup != null && chatPopup.isShowing()) {
                            chatPopup.updateCountdown(totalSeconds);
                        }
                    } else {
                        dismissVideoBubble();
                    }
                });
            }

            @Override
            public void onDismiss() {
                bottomLayout2.post(() -> dismissCommentDialog());
            }

            @Override
            public void onIdle() {
                datelineView.post(() -> showAccostBubble());
            }
        }, autoShowDelay, autoHideDelay);
    }

    private void sendComment(String commentId, String date) {
        // 构造发送后的评论对象
        CommentsInfo commentsInfo = new CommentsInfo();
        commentsInfo.id = commentId;
        commentsInfo.content = commentContent;
        commentsInfo.userid = commentUserId;
        commentsInfo.nickname = commentNickname;
        commentsInfo.avatar = commentAvatar;
        commentsInfo.avatar_verify = blogId;
        commentsInfo.replyto_userid = replyToUserId;
        commentsInfo.replyto_nickname = replyToName;
        commentsInfo.replyto_remark_name = channelId;
        commentsInfo.dateline = date;
        commentsInfo.blog_id = blogId2;
        commentsInfo.setType(0);
        EditText edit = commentEdit;
        if (edit != null) {
            edit.setHint("请输入评论");
            commentEdit.setText("");
        }
        // A blank count starts at "1", otherwise the count is incremented. For example, "9"
        // becomes "10". The updated blog is then broadcast under EVENT_CODE_0020.
        if (StringUtil2.isNotBlank(commentCount)) {
            commentCount = StringUtil2.parseIntOrZero(commentCount) + 1 + "";
            commentCountView.setText(commentCount);
        } else {
            commentCount = "1";
            commentCountView.setText("1");
        }
        BlogEntity blog = currentBlog;
        if (blog != null) {
            blog.setComments(commentCount);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", currentBlog));
        }
        // 发送成功后清空回复状态
        replyToName = "";
        channelId = "";
        replyToUserId = "";
        commentContent = "";
        // The keyboard is hidden after a 100 ms delay instead of straight after clearing the text.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                DynamicScrollActivity activity = DynamicScrollActivity.this;
                KeyboardUtils.hideKeyboard(activity, activity.commentEdit);
            }
        }, 100L);
    }

    /**
     * Arguments arrive y first but are passed to playLike x first.
     */
    private void showLikeAnimation(int y, int x) {
        likeAnimationView.setHeightPercent(0.5F);
        likeAnimationView.playLike(x, y, 0);
    }

    /**
     * The code returns false once the cooldown has elapsed, and then also renews the timestamp and
     * clears the shown flag. It returns true while still inside the cooldown. With a 30 s
     * cooldown, a last time 10 s ago gives true and 40 s ago gives false. The first call sees
     * lastTime 0 and so returns false.
     */
    private boolean isNeedShowVideoBubble() {
        // Preference keys are per blog author, not per viewer.
        if (!"1".equals(PreferenceManager2.getInstance().getString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid()))) {
            PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid(), "1");
        }
        long lastTime = PreferenceManager2.getInstance().getLong("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_TIME" + currentBlog.getUserid(), 0L);
        AfterBean afterBean = ApplicationBase.getAfterBean();
        boolean needShow = true;
        // 冷却时长（秒），未配置时为 1 秒
        int cooldown = afterBean != null && ApplicationBase.getAfterBean().getBlog_chat_popup_conf() != null
                && StringUtil2.isNotBlank(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getChat_cooldown_duration())
                ? StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getChat_cooldown_duration()) : 1;
        if (System.currentTimeMillis() - lastTime >= cooldown * 1000) {
            needShow = false;
            PreferenceManager2.getInstance().putLong("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_TIME" + currentBlog.getUserid(), System.currentTimeMillis());
            PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid(), "");
        }
        Logger.debugTagged("DynamicScrollActivity", "isNeedShowVideoBubble= " + needShow);
        return needShow;
    }

    /**
     * The tag report is sent only when report is set and the blog id is non-empty. The holder is
     * remembered before playback starts.
     */
    private void playVideoItem(VideoNewBinder.ViewHolder holder, BlogEntity entity, boolean report) {
        if (holder != null && entity != null) {
            currentHolder = holder;
            startVideoPlay(holder, entity);
            if (report && StringUtils2.isNotEmpty(entity.getId())) {
                new CommonTagByUserTask(entity.getId()).executeTask(new Void[0]);
            }
        }
    }

    /**
     * Every incoming blog goes into flatVideoList, video or not, before the early return, so the
     * flat list grows even when nothing new is shown. Only video blogs reach blogList and the
     * adapter.
     */
    private void mergeBlogList(List<BlogEntity> list) {
        List<BlogEntity> videoBlogs = filterVideoBlogs(list);
        flatVideoList.addAll(list);
        if (videoBlogs.isEmpty()) {
            return;
        }
        boolean empty = blogList.isEmpty();
        int index = 0;
        // First load: the whole video list is taken as is, and the start row is the target index
        // when one is found, otherwise 0.
        if (empty) {
            blogList.addAll(videoBlogs);
            int target = findTargetIndex(videoBlogs);
            if (target >= 0) {
                index = target;
            }
            currentPosition = index;
            currentFlatIndex = index;
            itemId = index;
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(currentPosition);
            return;
        }
        // Anchor the current item. Use the first visible row if the layout manager reports one,
        // else currentFlatIndex when it is in range, else currentPosition, and fall back to 0 if
        // the result is still outside blogList.
        int size = blogList.size();
        int position = currentPosition;
        LinearLayoutManager manager = layoutManager;
        int firstVisiblePosition;
        if (manager != null) {
            firstVisiblePosition = manager.findFirstVisibleItemPosition();
            if (firstVisiblePosition == -1) {
                firstVisiblePosition = currentFlatIndex;
                if (firstVisiblePosition >= 0 && firstVisiblePosition < size) {
                    position = firstVisiblePosition;
                }
            } else {
                position = firstVisiblePosition;
            }
        } else {
            firstVisiblePosition = currentFlatIndex;
            if (firstVisiblePosition >= 0 && firstVisiblePosition < size) {
                position = firstVisiblePosition;
            }
        }
        if (position < 0 || position >= size) {
            position = 0;
        }
        // 新数据中与当前列表重叠的区间，区间之前的插到头部，之后的追加到尾部
        int[] range = findOverlapRange(videoBlogs, position);
        List head;
        List tail;
        if (range != null) {
            int target = findTargetIndex(videoBlogs);
            // When the requested target lies inside the overlap, its offset from range[0] becomes
            // the position, capped at the last existing index.
            if (target >= range[0] && target < range[1]) {
                position = target - range[0];
                if (position >= size) {
                    position = size - 1;
                }
            }
            head = new ArrayList<>(videoBlogs.subList(0, range[0]));
            tail = new ArrayList<>(videoBlogs.subList(range[1], videoBlogs.size()));
        } else {
            head = new ArrayList<>();
            tail = copyBlogList(videoBlogs);
        }
        // Head is inserted before tail so that oldSize already counts the prepended rows and the
        // tail notification uses the right start index.
        if (!head.isEmpty()) {
            blogList.addAll(0, head);
            adapter.notifyItemRangeInserted(0, head.size());
        }
        if (!tail.isEmpty()) {
            int oldSize = blogList.size();
            blogList.addAll(tail);
            adapter.notifyItemRangeInserted(oldSize, tail.size());
        }
        // Prepending shifts every existing row down by head.size(). For example, with 5 rows,
        // position 2 and a range of [3,6) in 8 new blogs, the head is 3 and the tail is 2, so the
        // anchor moves to 5.
        int newPosition = head.size() + position;
        currentPosition = newPosition;
        currentFlatIndex = newPosition;
        itemId = newPosition;
        recyclerView.scrollToPosition(newPosition);
    }

    private void startLegacyVideoPlay(VideoBinder.ViewHolder holder, BlogEntity entity) {
        setPlayingState(true);
        if (!CommonUtils.isVideoAutoPlayEnabled()) {
            return;
        }
        if (!CommonUtils.isVideoSoundMode("0") && !UserSettingManager.getInstance().isVideoMuted()) {
            IPlayer listPlayer = this.player;
            if (listPlayer != null) {
                listPlayer.setVolume(1.0F);
            }
        } else {
            IPlayer listPlayer = this.player;
            if (listPlayer != null) {
                listPlayer.setVolume(0.0F);
            }
        }
        if (StringUtils2.isEmpty(entity.getVideo_url())) {
            return;
        }
        String videoUrl = entity.getVideo_url();
        // The set is keyed by URL, and each URL is handed to the list player once, with the URL as
        // both uid and address. This happens before the holder check, so a URL is registered even
        // when no holder is given.
        if (!exposedBlogIds.contains(videoUrl)) {
            exposedBlogIds.add(videoUrl);
            this.player.addUrl(videoUrl, videoUrl);
        }
        if (holder == null) {
            Logger.debugTagged("DynamicScrollActivity", "holder null:");
            return;
        }
        ImageView pauseIcon = holder.pauseIcon;
        if (pauseIcon != null) {
            pauseIcon.setVisibility(View.GONE);
        }
        // A view can have only one parent, so the player view is detached from its previous
        // FrameLayout first. Index 0 puts it beneath the other children of the container.
        ViewParent parent = playerView.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }
        if (holder != null) {
            holder.videoContainer.addView(playerView, 0);
        }
        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        this.player.setDataSource(source);
        this.player.prepare();
        isNetworkReady = true;
    }

    private void startVideoPlay(VideoNewBinder.ViewHolder holder, BlogEntity entity) {
        BubblePopup popup = bubblePopup;
        if (popup != null && popup.isShowing()) {
            dismissCommentDialog();
        }
        if (shouldTrackBubble()) {
            CountdownTicker.getInstance().trackBlog(currentBlog.getId());
        } else {
            CountdownTicker.getInstance().cancel();
        }
        BlogChatPopup chat = chatPopup;
        if (chat != null && chat.isShowing()) {
            dismissVideoBubble();
            CountdownTicker.getInstance().reset();
        }
        // The playing state is set even when auto-play is disabled and the method returns early.
        setPlayingState(true);
        if (!CommonUtils.isVideoAutoPlayEnabled()) {
            return;
        }
        // Sound is on only when the sound mode is not "0" and the user has not muted video. Every
        // other case sets the volume to 0.
        if (!CommonUtils.isVideoSoundMode("0") && !UserSettingManager.getInstance().isVideoMuted()) {
            IPlayer listPlayer = this.player;
            if (listPlayer != null) {
                listPlayer.setVolume(1.0F);
            }
        } else {
            IPlayer listPlayer = this.player;
            if (listPlayer != null) {
                listPlayer.setVolume(0.0F);
            }
        }
        if (StringUtils2.isEmpty(entity.getVideo_url())) {
            return;
        }
        String videoUrl = entity.getVideo_url();
        String playKey = getPlayBlogId(entity);
        if (StringUtils2.isEmpty(playKey)) {
            playKey = videoUrl;
        }
        // playKey is the blog's play id, or the video URL when that id is empty. A repeat of the
        // key that is already playing only re-attaches the view and is never prepared again, so
        // playback is not restarted.
        boolean equals = playKey.equals(currentPlayingBlogId);
        int index = 0;
        if (equals) {
            // 同一视频已在播放，只重新挂载播放器视图
            Logger.debugWithModule("DynamicScrollActivity", "\u963f\u91cc\u64ad\u653e\u5668",
                    "skip duplicate startPlay blogId=" + playKey);
            if (holder != null) {
                attachPlayerView(holder.videoContainer);
                ImageView pauseIcon = holder.pauseIcon;
                if (pauseIcon != null) {
                    pauseIcon.setVisibility(View.GONE);
                }
                ImageView coverView = holder.coverView;
                if (coverView != null) {
                    coverView.setVisibility(View.VISIBLE);
                }
                resetPlayerState();
            }
            return;
        }
        // This is checked only after the duplicate path, so a repeated key with a null holder
        // returns without any logging.
        if (holder == null) {
            Logger.debugTagged("DynamicScrollActivity", "holder null:");
            return;
        }
        ImageView pauseIcon = holder.pauseIcon;
        if (pauseIcon != null) {
            pauseIcon.setVisibility(View.GONE);
        }
        ImageView coverView = holder.coverView;
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            if (entity.getPictures() != null && !entity.getPictures().isEmpty()) {
                BlogImageEntity image = (BlogImageEntity) entity.getPictures().get(0);
                if (image != null) {
                    String large = image.getLarge();
                    if (StringUtils2.isEmpty(large)) {
                        large = image.getThumb();
                    }
                    if (StringUtils2.isNotEmpty(large)) {
                        RensaVioImageLoader.getInstance().loadImage(holder.coverView.getContext(), large, holder.coverView, 2131237064);
                    }
                }
            }
        }
        resetPlayerState();
        attachPlayerView(holder.videoContainer);
        // The key is recorded before prepare. releaseVideoView clears it, which is what lets the
        // same blog be prepared again later.
        currentPlayingBlogId = playKey;
        VideoPreloader preloader = this.playerHelper;
        File file;
        if (preloader != null) {
            file = preloader.getCacheFile(videoUrl);
        } else {
            file = null;
        }
        // 优先播放已缓存的本地文件
        if (file != null) {
            this.playerHelper.onPlayFromCache(videoUrl);
            videoUrl = "file://" + file.getAbsolutePath();
            Logger.debugWithModule("DynamicScrollActivity", "\u963f\u91cc\u64ad\u653e\u5668",
                    "startPlay local file=" + videoUrl);
        } else {
            VideoPreloader networkPreloader = this.playerHelper;
            if (networkPreloader != null) {
                networkPreloader.onPlayFromNetwork(videoUrl);
            }
            Logger.debugWithModule("DynamicScrollActivity", "\u963f\u91cc\u64ad\u653e\u5668",
                    "startPlay network url=" + videoUrl);
        }
        UrlSource source = new UrlSource();
        source.setUri(videoUrl);
        this.player.setDataSource(source);
        this.player.prepare();
        Logger.debugWithModule("DynamicScrollActivity", "\u963f\u91cc\u64ad\u653e\u5668",
                "onScollButtom prepare\uff1a");
        isNetworkReady = true;
        // The preload anchor is currentPosition in stream mode. Otherwise it is the binder's
        // position, replaced by the entity's index in the binder items, matched by identity or by
        // play key.
        int position;
        if (isVideoStreamFeatureEnabled()) {
            position = currentPosition;
        } else {
            DynamicVideoListBinder binder = this.videoListBinder;
            position = binder != null ? binder.getCurrentPosition() : 0;
        }
        if (!isVideoStreamFeatureEnabled()) {
            DynamicVideoListBinder binder = this.videoListBinder;
            if (binder != null) {
                List list = binder.getItems();
                if (list != null) {
                    for (; index < list.size(); index++) {
                        if (list.get(index) == entity || playKey.equals(getPlayBlogId((BlogEntity) list.get(index)))) {
                            position = index;
                            break;
                        }
                    }
                }
            }
        }
        preloadVideos(position);
    }

    private void deleteBlog(BlogEntity blog) {
        new DeleteBlogTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean bean) {
                // Success requires a DeleteBlogBean with errno 0. A pinned blog (is_top "1") also
                // raises dynamic_EVENT_CODE_007, then the delete broadcast goes out and the screen
                // closes.
                if (bean instanceof DeleteBlogBean && bean.getErrno() == 0) {
                    BlogEntity entity = blog;
                    if (entity != null && "1".equals(entity.getIs_top())) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_007", null));
                    }
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_DELETE_BLOG));
                    DynamicScrollActivity.this.finish();
                } else if (bean != null && StringUtils2.isNotEmpty(bean.content)) {
                    ToastUtils.show(bean.content);
                }
            }
        }).executeTask(new String[]{blog.getId()});
    }

    /**
     * Stops the player, drops its surface and resets the playing key, so the next start prepares
     * from scratch.
     */
    private void releaseVideoView() {
        View view = this.playerView;
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(this.playerView);
        }
        IPlayer listPlayer = this.player;
        if (listPlayer != null) {
            listPlayer.stop();
            this.player.setSurface(null);
        }
        currentPlayingBlogId = "";
        isNetworkReady = false;
    }

    private void dismissVideoBubble() {
        BlogChatPopup chat = chatPopup;
        if (chat != null && chat.isShowing()) {
            chatPopup.dismiss();
        }
    }

    /**
     * Fragments are reused by class-name tag. The previous one is detached, not removed, so it
     * keeps its instance.
     */
    private void switchFragment(Class<? extends Fragment> fragmentClass) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment previous = currentFragment;
        if (previous != null) {
            transaction.detach(previous);
        }
        Fragment fragment = supportFragmentManager.findFragmentByTag(fragmentClass.getName());
        if (fragment == null) {
            fragment = Fragment.instantiate(this, fragmentClass.getName());
            transaction.add(2131304165, fragment, fragmentClass.getName());
        } else {
            transaction.attach(fragment);
        }
        // EmojiFragment is given fresh arguments on every switch, whether it is new or
        // re-attached.
        if (EmojiFragment.class == fragmentClass) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        // Allowing state loss avoids an exception after onSaveInstanceState. Executing pending
        // transactions makes the fragment present before currentFragment points to it.
        transaction.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
        currentFragment = fragment;
    }

    private void dismissCommentDialog() {
        BubblePopup popup = bubblePopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    private void toggleFollow(BlogEntity blog) {
        if (blog != null && !StringUtils2.isEmpty(blog.getUserid())) {
            // The follow state decides the task. "1" cancels the follow, and anything else,
            // including null, follows.
            if ("1".equals(blog.getIsfollowed())) {
                new CancelFocusTask(new AscTaskCallback() {
                    @Override
                    public void doAfterAscTask(BaseBean bean) {
                        // On success the event carries the author id and the new follow state. The
                        // server message is shown whenever it is non-null.
                        if (bean != null && bean.getErrno() == 0) {
                            if (DynamicScrollActivity.this.currentBlog != null) {
                                DynamicScrollActivity.this.currentBlog.setIsfollowed("0");
                            }
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016",
                                    new FocusStatusData(blog.getUserid(), false)));
                            String content = bean.content;
                            if (content != null) {
                                ToastUtils.show(content);
                            }
                        } else if (bean != null && StringUtils2.isNotEmpty(bean.content)) {
                            ToastUtils.show(bean.content);
                        }
                    }
                }).executeTask(new String[]{blog.getUserid()});
            } else {
                new AddFollowAsyncTask(new AscTaskCallback() {
                    @Override
                    public void doAfterAscTask(BaseBean bean) {
                        if (bean != null && bean.getErrno() == 0) {
                            if (DynamicScrollActivity.this.currentBlog != null) {
                                DynamicScrollActivity.this.currentBlog.setIsfollowed("1");
                            }
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0016",
                                    new FocusStatusData(blog.getUserid(), true)));
                            String content = bean.content;
                            if (content != null) {
                                ToastUtils.show(content);
                            }
                        } else if (bean != null && StringUtils2.isNotEmpty(bean.content)) {
                            ToastUtils.show(bean.content);
                        }
                    }
                }).executeTask(new String[]{blog.getUserid()});
            }
        }
    }
}
