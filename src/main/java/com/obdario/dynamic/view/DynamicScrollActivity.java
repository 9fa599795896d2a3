/*
 * Shows blog posts full screen in a horizontally paged list: picture posts become one row per
 * picture, and video posts play through one shared AliListPlayer whose view moves into the row
 * being shown. onCreate reads the intent flags and gets the presenter, then runs initData to build
 * blogList, initView to build the list, binders and player, and finally the bubble setup, in that
 * order because each step reads state the one before it set. Every scroll recomputes
 * currentPosition and currentBlog, rebinds the overlay, starts or releases playback, and asks the
 * presenter for an "up" or "down" page at either end. onGalleryBlogLoaded merges, prepends or
 * appends the answer while keeping the shown post in place.
 */
package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.EditTextUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.aliyun.player.AliListPlayer;
import com.obdario.accost.AccostSender;
import com.obdario.accost.DataCallback;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.event.RxEventBus;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.obdario.dynamic.util.VideoPreloader;
import com.obdario.dynamic.util.CountdownTicker;
import com.obdario.dynamic.view.dialog.BlogChatPopup;
import com.obdario.dynamic.view.dialog.BubblePopup;
import com.obdario.dynamic.view.dialog.DynamicBigImgCommentDialog;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.obdario.model.net.NetState;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;
import android.graphics.SurfaceTexture;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.media.widget.videolist.VideoQuality;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.obdario.R;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.common.util.AppStorage;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.DynamicBubbleHelper;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.accost.AccostManager;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.dynamic.util.VideoBubbleThrottle;
import com.obdario.share2.ShareHelper;
import java.util.Collections;
import android.view.ViewParent;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.aliyun.player.source.UrlSource;
import com.obdario.dynamic.asynctask.CommonTagByUserTask;
import com.obdario.dynamic.asynctask.DeleteBlogTask;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.nearby.asynctask.AddFollowAsyncTask;
import com.obdario.nearby.asynctask.CancelFocusTask;
import com.obdario.common.callback.AscTaskCallback;
import java.io.File;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.listener.OnLongItemClickListener;
import com.obdario.dynamic.adapter.PictureBinder;
import com.obdario.live.utils.ClickGestureListener;
import me.drakeet.multitype.Linker;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import com.obdario.accost.FinishListener;
import com.obdario.common.router.ConfigResponseParser;
import com.opensource.svgaplayer.SVGAParser;
import android.content.Context;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;
import androidx.annotation.Nullable;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.presenter.DynamicPresenter;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.dynamic.asynctask.DynamicPraiseListTask;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.dynamic.bean.DynamicPraisesResult;

/**
 * 动态垂直滚动页面 - Activity 层
 */
@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity
        implements View.OnClickListener,
        KeyBoardChangeWatcher.OnKeyboardChangeListener,
        EmojiFragment.PanelActionListener,
        GalleryView {

    /**
     * Number of rows after the current one whose videos and covers are preloaded. It is static, so
     * a value read from the blog config in onCreate or initData stays in force for later instances
     * in the same process until something overwrites it. Example: with 10 and the current row at
     * 3, preloadVideos enqueues rows 4 to 13 when that many exist.
     */
    private static int pageSize = 10;
    private String channelId;
    private String blogType;
    private LinearLayout keyboardContainer;
    private String cityName;
    /**
     * Set by bindBlog to the bound post's praise count string, whatever the field is called.
     */
    private String lastBlogId;
    private RensaVioSVGAImageView animationView;
    private TextView inputHintView;
    /**
     * Set by bindBlog to the bound post's share count string.
     */
    private String publishTime;
    /**
     * Created anew on each showCommentDialog. closeCommentDialog dismisses it only while it is
     * added, and onKeyboardChanged and onPanelAction defer to it while it is showing, so the
     * inline input does not react to the dialog's keyboard.
     */
    private DynamicBigImgCommentDialog commentDialog;
    /**
     * Greeting bubble built by the no-argument showAccostBubble. It is anchored either to the
     * current row's exploding button or to the greeting action, and showChatPopup dismisses it
     * before showing the chat invitation so the two do not stack.
     */
    private BubblePopup accostBubble;
    private RecyclerView recyclerView;
    /**
     * Horizontal layout manager for the pager. Horizontal swiping is switched on explicitly for
     * video-only mode and for picture posts, and its first-scroll hook drives the
     * swipe-past-the-end greeting bubble set up in initView.
     */
    private OverScrollLinearLayoutManager layoutManager;
    private LinearLayout bottomLayout;
    private ImageView avatarImage;
    private LinearLayout bottomLayout2;
    private LinearLayout sideLayout;
    /**
     * Row binder used only in video-only mode, where each video is a row of the outer pager. It
     * stays null in the other modes, which getActiveViewHolder and the set-top event handler check
     * before using it.
     */
    private VideoNewBinder videoBinder;
    private TextView descriptionView;
    /**
     * Assigned through setPresenter. onCreate calls start on it right after constructing a
     * DynamicPresenter with this activity, so that constructor has to deliver it here first;
     * initData and the scroll listener then use it to request pages.
     */
    private DynamicView presenter;
    /**
     * Text bubble built by showBubble. dismissCommentDialog and hideOtherPopups both dismiss this
     * popup, and startVideoPlay and the no-argument showAccostBubble rely on that to clear it
     * before a new video or a greeting bubble appears.
     */
    private BubblePopup bubblePopup;
    private TextView commentCountText;
    /**
     * Chat invitation built by showChatPopup after a successful greeting. Its countdown text is
     * refreshed by the CountdownTicker ticks registered in setupVideoGuideAndBubble, and the tick
     * that reaches 0 dismisses it.
     */
    private BlogChatPopup chatPopup;
    private LinearLayout commentLayout;

    private LinearLayout actionLayout,actionLayout2;
    private LinearLayout commentEntryLayout;
    private ImageView closeIcon;
    private TextView likeCountView;
    private ImageView likeIcon;
    /**
     * Navigation bar height in pixels, measured once on the first showCommentDialog and passed to
     * the dialog as mNavBarHeight so the dialog can sit above the bar.
     */
    private int navBarHeight;
    private TextView commentCountView;
    private ImageView giftIcon;
    private ImageView backIcon;
    private TextView giftCountView;
    private SVGAImageView svgaView;
    /**
     * Fades the side layout, avatar and bottom layout from 1 to 0 over 200 ms and sets all three
     * GONE when it ends; built once by initAnimators and cancelled in onDestroy.
     */
    private ValueAnimator animator;
    /**
     * Reverse of animator: it makes the same three views VISIBLE as it starts, so they are laid
     * out before fading, then fades them from 0 to 1 over 200 ms.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Binder for the nested video pager used when the page is not video-only. It holds its own
     * item list, which preloadVideos and startVideoPlay read instead of blogList, and it reports
     * page changes through the listener set in initView.
     */
    private DynamicVideoListBinder videoListBinder;
    private TextView shareCountView;
    private View coverView;
    private TextView followView;
    private TextureView textureView;
    private LikeAnimationView likeAnimationView;
    /**
     * Surface wrapping the texture view's SurfaceTexture. It is created when the texture becomes
     * available and released, after the player's surface is cleared, when the texture is
     * destroyed, so the player never draws into a released surface.
     */
    private Surface playerSurface;
    private LinearLayout commentInputLayout;
    /**
     * The one list player shared by every row. Rows do not own players: the player view is moved
     * into the row being played, so at most one video plays at a time and switching rows means
     * preparing a new source.
     */
    private AliListPlayer player;
    private CheckBox emojiCheckBox;
    /**
     * Preloader for upcoming videos. startVideoPlay plays its cached file when one exists and
     * cancels its pending download otherwise; releasePlayer cancels all its work and drops it.
     */
    private VideoPreloader playerHelper;
    private TextView sendView;
    private EditText commentEdit;
    private VideoBinder videoBinder2;
    private View chatEntryView;
    private FrameLayout emojiContainer;
    private RensaVioSVGAImageView boomSvgaView;
    private FrameLayout commentContainer;
    /**
     * Reports keyboard show and hide events to onKeyboardChanged, which sizes and shows the input
     * containers.
     */
    private KeyBoardChangeWatcher keyboardHelper;
    private ViewGroup chatAnchorLayout;
    /**
     * Fragment last shown by switchFragment in the comment input container; it is detached before
     * the next one is attached so only one shows.
     */
    private Fragment currentFragment;
    private String localVideoPath;
    /**
     * Set whenever the emoji checkbox changes, so that the keyboard hiding while the emoji panel
     * opens does not close the whole comment panel in onKeyboardChanged; that method clears it
     * again on every keyboard change.
     */
    private boolean expressToggled;
    private ViewGroup contentLayout;
    /**
     * Reply state for the inline input: replyToUserId is sent with the comment and replyToName is
     * stripped from the text in submitComment; sendComment clears both after a successful send.
     */
    private String replyToUserId;
    private ImageView searchIcon;
    private String replyToName;
    private TextView msgCountText;
    private String commentUserId;
    private ImageView avatarView;
    private String commentNickname;
    private String commentAvatar;
    private String blogId;
    private String sinceId;
    /**
     * Multi-type adapter whose item list is blogList itself (set in initView), so every change to
     * blogList must be followed by a notify call, as appendEntities, prependEntities and
     * mergeBlogList do.
     */
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Rows of the pager. A picture post appears as one JSON copy per picture, each with positions
     * set to its picture index, while a video post appears once. currentPosition, currentFlatIndex
     * and lastNotifiedPosition are all indices into this list.
     */
    private List<BlogEntity> blogList = new ArrayList<>();
    /**
     * 0 while the comment fits in 140 characters, otherwise 140 minus the length. A negative value
     * makes the send button close the panel and show the word-limit dialog instead of submitting.
     * Example: 150 characters store -10.
     */
    private int commentOverflow = 0;
    /**
     * Taken from the showComment intent extra; when true, showFirstVideo opens the comment dialog
     * once the first video layout has been posted.
     */
    private boolean isPaused = false;
    private String commentContent = "";
    private int keyboardHeight = 0;
    /**
     * True while a scroll-triggered up or down page request is outstanding. onGalleryBlogLoaded
     * and onGalleryRefresh clear it, and the scroll listener sends no new request until then, so
     * only one page is in flight.
     */
    private boolean isLoading = false;
    private GsonParser jsonConverter = new GsonParser();
    /**
     * Posts seen so far, one entry per post rather than per picture. It seeds flattenPictures,
     * receives each loaded page, and must be non-empty before the scroll listener pages in more.
     */
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    /**
     * Row index in blogList of the picture the page was opened on. initView scrolls there first,
     * and appendEntities and mergeBlogList set it to the same row as currentPosition.
     */
    private int currentFlatIndex = 0;
    // adapter 中当前可见项的 position
    private int currentPosition = 0;
    /**
     * First visible row recorded at the end of the previous scroll callback, or -1 before the
     * first one. The scroll listener compares it with currentPosition to tell a page change from a
     * small move, and prependEntities shifts it along with currentPosition so the comparison stays
     * valid.
     */
    private int lastNotifiedPosition = -1;
    private boolean isNetworkReady = false;
    private boolean isLoading2 = false;
    private boolean fromNearbyChannel = false;
    private String userId = "";
    private String targetBlogId = "";
    private String targetVideoUrl = "";
    /**
     * True until the first onGalleryBlogLoaded finishes. It decides whether a page is merged
     * (video-only mode), whether appendEntities searches the page for the target row, and whether
     * playback is started after the load.
     */
    private boolean firstLoad = true;
    private BlogEntity currentBlog = null;
    private final Set<String> shinedBlogIds = new HashSet<>();
    private String chatEntryText = "";
    private int offset = 0;
    private int pageCount = 20;
    /**
     * Play key (post id, else video url) of the video last prepared. startVideoPlay compares
     * against it to reattach rather than re-prepare the same video, and releaseVideoView and
     * releasePlayer reset it so the next start prepares again.
     */
    private String currentPlayingBlogId = "";
    private String blogId2 = "";
    /**
     * Category sent with recommendation requests in loadVideoList and reported by reportTabEvent;
     * set from the dynamicTab extra, or forced to all for auto-next and recommend-feed entries in
     * onCreate.
     */
    private String tabType = "all";
    /**
     * Guards loadVideoList against overlapping requests; onGalleryStart and onGalleryLoaded clear
     * it.
     */
    private boolean isBusy = false;
    /**
     * Becomes true autoShowDelay ms after setup for a picture post, and false again on every
     * onResume. A single-picture post shows its greeting bubble only while it is true, so the
     * bubble waits after each return to the page.
     */
    private boolean autoPlayReady = false;
    private String lastLevel = "";
    /**
     * Delay in ms before the greeting bubble may appear by itself; autoHideDelay below is how long
     * the countdown lets it stay. bindCurrentBlog replaces both from the current post's bubble
     * settings, and a value that parses to 0 falls back to these defaults.
     */
    private int autoShowDelay = 5000;
    private int autoHideDelay = 3000;
    /**
     * In-flight flag for submitComment: set before the request and cleared on success, cancel or
     * finish, so taps on send while a comment is going out are ignored.
     */
    private boolean firstLoad2 = false;
    /**
     * Holder of the new-style video row currently bound for playback. It is set by the nested
     * pager's page listener and by bindVideoHolder, anchors the bubbles in bottom-sort mode, and
     * has its cover hidden once rendering starts.
     */
    private VideoNewBinder.ViewHolder currentHolder = null;
    /**
     * Set by the KEY_COME_ON extra or when opened from the user detail screen; loadVideoList then
     * asks for the author's own posts with offset -1.
     */
    private boolean fromComeOn = false;
    /**
     * autoPlay comes from KEY_FROM_DETAIL and autoPlayNext from config when autoPlay is set.
     * Together they decide whether loadVideoList may fetch more videos and whether the nested
     * pager over-scrolls.
     */
    private boolean autoPlay = false;
    private boolean autoPlayNext = false;
    private boolean fromRecommendFeed = false;
    private boolean fromUserInfoImage = false;
    /**
     * Returned by isVideoOnlyMode; onCreate sets it only when the KEY_FROM_USERINFO_IMAGE extra is
     * true and the user-info video option is enabled.
     */
    private boolean fromUserInfoVideo = false;
    /**
     * Index of the tapped video within the video-only copy of cachedBlogs in follow mode; when
     * above 0 the list is cut to start there.
     */
    private int foundIndex = 0;
    /**
     * Cover and avatar urls already handed to Glide by preloadNearbyCovers, so each url is
     * requested once; a url is removed again when its preload throws, letting a later pass retry
     * it.
     */
    private final Set<String> likedBlogIds = new HashSet<>();

    /**
     * Finds the holder of the playing video row: the remembered holder first, then the last holder
     * of the video-only binder, then that of the nested pager's binder, and finally whatever
     * new-style holder sits at currentPosition in the outer list. Returns null when none exists,
     * and every caller checks for that before touching its views.
     */
    private VideoNewBinder.ViewHolder getActiveViewHolder() {
        if (this.currentHolder != null) return this.currentHolder;
        if (this.videoBinder != null && this.videoBinder.getLastViewHolder() != null)
            return this.videoBinder.getLastViewHolder();
        if (this.videoListBinder != null && this.videoListBinder.getVideoBinder() != null)
            return this.videoListBinder.getVideoBinder().getLastViewHolder();
        // 兜底：直接查找 RecyclerView 当前位置的 holder
        if (this.recyclerView != null) {
            RecyclerView.ViewHolder rvHolder = this.recyclerView.findViewHolderForAdapterPosition(currentPosition);
            if (rvHolder instanceof VideoNewBinder.ViewHolder) {
                return (VideoNewBinder.ViewHolder) rvHolder;
            }
        }
        return null;
    }

    /**
     * 根据当前动态的发布者切换底部评论入口 / 私聊入口
     */
    private void updateBottomBar() {
        // currentBlog is refreshed from the row at currentPosition whenever rows exist, or when it
        // is still null.
        if (blogList.size() > 0 || currentBlog == null) {
            currentBlog = findCurrentBlog();
        }
        String uid;
        // The user id from the intent takes priority; the current post's author is used only when
        // the intent gave none.
        if (StringUtils2.isNotEmpty(userId)) {
            uid = userId;
        } else {
            uid = "";
        }
        BlogEntity entity = findCurrentBlog();
        if (entity != null && StringUtils2.isEmpty(uid)) {
            uid = entity.getUserid();
        }
        // In video bottom-sort mode the bar is left as it is. Otherwise the viewer's own post
        // shows the comment entry, another author's post shows the chat entry when chatEntryText
        // is set, and the comment entry otherwise.
        if (!shouldShowVideoBottomSort()) {
            if (StringUtils2.isNotEmpty(uid) && uid.equals(ApplicationBase.getCurrentUser().getUserid())) {
                commentEntryLayout.setVisibility(View.VISIBLE);
                chatEntryView.setVisibility(View.GONE);
                if (!shouldShowVideoBottomSort()) {
                    commentEntryLayout.setVisibility(View.VISIBLE);
                    chatEntryView.setVisibility(View.GONE);
                }
            } else if (StringUtils2.isNotEmpty(chatEntryText)) {
                commentEntryLayout.setVisibility(View.GONE);
                chatEntryView.setVisibility(View.VISIBLE);
            } else {
                chatEntryView.setVisibility(View.GONE);
                commentEntryLayout.setVisibility(View.VISIBLE);
            }
        }
        // The input hint comes from config whichever branch ran.
        inputHintView.setText(DynamicConfigManager.getInstance().getInputHint());
    }

    /**
     * Counts the lines the view's current text takes at the given width by building a StaticLayout
     * with the view's paint, line spacing and font padding. On API 23 and later the view's max
     * lines is applied, with -1 read as unlimited; the older constructor has no max-lines
     * argument. updateDescriptionLines passes the view's current width, which is why bindBlog
     * calls it again inside a posted runnable after setting the text.
     */
    private int countLines(TextView textView, int width) {
        int lines;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout staticLayout = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                    .setIncludePad(textView.getIncludeFontPadding()).setMaxLines(textView
                            .getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines()).build();
            lines = staticLayout.getLineCount();
        } else {
            // 如果是Android 6.0以前的版本
            StaticLayout layout = new StaticLayout(textView.getText(), 0, textView.getText()
                    .length(), textView.getPaint(), width,
                    Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(),
                    textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
            lines = layout.getLineCount();
        }
        return lines;
    }

    /**
     * 提取 BlogEntity 唯一 key
     */
    private String getEntityKey(BlogEntity entity) {
        // Identifies a post for playback checks: its id, else its video url, else an empty string.
        // onGalleryBlogLoaded compares it with currentPlayingBlogId to avoid restarting the video
        // that is already playing.
        if (entity == null) return "";
        if (StringUtils2.isNotEmpty(entity.getId())) return entity.getId();
        return StringUtils2.isEmpty(entity.getVideo_url()) ? "" : entity.getVideo_url();
    }

    private void setKeepScreenOn(boolean enable) {
        // When the server config sets the blog video screen-bright flag to "0", the window's
        // keep-screen-on flag is left unchanged in both directions.
        if (ApplicationBase.getAfterBean().getScreen_bright() != null && "0".equals(ApplicationBase.getAfterBean().getScreen_bright().getBlog_video_screen_bright()))
            return;
        if (getWindow() != null) {
            if (enable) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    private void loadVideoList() {
        // Fetches the next batch of recommended videos for the nested pager; the reply arrives in
        // onGalleryLoaded.
        Logger.e("getVideoList offset=" + offset);
        // Video-only mode and a detail-opened page without auto-next never fetch here, and they
        // clear isBusy on the way out so a later call is not blocked.
        if (isVideoOnlyMode()) {
            isBusy = false;
            return;
        }
        if (autoPlay && !autoPlayNext) {
            isBusy = false;
            return;
        }
        if (isBusy)
            return;
        // isBusy is set before the config check, so when big-picture vertical mode is off it stays
        // set until onGalleryStart or onGalleryLoaded clears it.
        isBusy = true;
        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            return;
        }
        // Request by entry: follow mode asks for top_list with offset -1 and the author's id;
        // auto-next or the recommend feed asks for all with the current source and offset; own
        // post or user-detail entry asks for the author's posts with offset -1; anything else uses
        // the current tab. Each passes the current post id.
        if (isFollowing()) {
            presenter.onRecommendResult(-1, pageCount, "top_list", currentBlog.getUserid(), currentBlog.getId());
        } else if ((autoPlay && autoPlayNext) || fromRecommendFeed) {
            presenter.onRecommendResult(offset, pageCount, "all", DynamicConfigManager.getInstance().getCurrentSource(), currentBlog.getId());
        } else if (fromComeOn || CommonUtils.isCurrentUser(currentBlog.getUserid())) {
            presenter.onRecommendResult(-1, pageCount, "", currentBlog.getUserid(), currentBlog.getId());
        } else {
            presenter.onRecommendResult(offset, pageCount, tabType, DynamicConfigManager.getInstance().getCurrentSource(), currentBlog.getId());
        }
    }

    private void onLikeAction(LinearLayout ll, SVGAImageView svga, boolean writeSource) {
        // Analytics go out before the network check, so a tap is counted even when offline.
        if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtzpDs);
        } else {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtspDs);
        }
        AnalyticsEvents.onEvent(AnalyticsEvents.grzyDs);
        // Offline: a toast is shown and no greeting, event or animation happens.
        if (!NetState.CheckNetConnection()) {
            DialogUtil.showToast(this, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        // Other screens are notified, the button animation plays, and the greeting is sent;
        // writeSource decides whether the post id goes with it as its source. Only a successful
        // greeting opens the chat popup.
        RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, null));
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        animateOrFly(ll, svga);
        new AccostSender(this, currentBlog.getUserid(), "blog", writeSource ? currentBlog.getId() : "")
                .accost(new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        DynamicScrollActivity.this.showChatPopup();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                    }
                });
    }

    /**
     * 分类埋点上报
     */
    private void reportTabEvent() {
        // Sends the refresh event for the same-city, all or follow tab; any other tab value sends
        // nothing.
        if ("tongcheng".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dttcSx);
        } else if ("all".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtqbSx);
        } else if ("follow".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtgzSx);
        }
    }

    /**
     * True for a post with a video url or at least one picture; null is false.
     */
    private boolean hasMediaContent(BlogEntity blog) {
        if (hasVideo(blog)) return true;
        return blog != null && blog.getPictures() != null && !blog.getPictures().isEmpty();
    }

    /**
     * 隐藏评论面板（键盘+表情面板）
     */
    private void hideCommentPanel() {
        // When the box was checked, unchecking it fires its listener, which shows the keyboard and
        // the container; the lines after it then hide the keyboard and both containers, so they
        // must stay below. The input row itself is hidden on a later frame through post.
        emojiCheckBox.setChecked(false);
        hideInputMethod(this, commentEdit);
        commentInputLayout.post(new Runnable() {
            @Override
            public void run() {
                commentInputLayout.setVisibility(View.GONE);
            }
        });
        emojiContainer.setVisibility(View.GONE);
        commentContainer.setVisibility(View.GONE);
    }

    /**
     * Builds the fade-out and fade-in animators only once; later calls reuse them, and onDestroy
     * cancels and drops them.
     */
    private void initAnimators() {
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                float val = (float) animation.getAnimatedValue();
                sideLayout.setAlpha(val);
                avatarImage.setAlpha(val);
                bottomLayout2.setAlpha(val);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    sideLayout.setVisibility(View.GONE);
                    avatarImage.setVisibility(View.GONE);
                    bottomLayout2.setVisibility(View.GONE);
                }
            });
        }
        if (alphaAnimator == null) {
            alphaAnimator = ValueAnimator.ofFloat(0f, 1f);
            alphaAnimator.setDuration(200);
            alphaAnimator.addUpdateListener(animation -> {
                float val = (float) animation.getAnimatedValue();
                sideLayout.setAlpha(val);
                avatarImage.setAlpha(val);
                bottomLayout2.setAlpha(val);
            });
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    avatarImage.setVisibility(View.VISIBLE);
                    sideLayout.setVisibility(View.VISIBLE);
                    bottomLayout2.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void updateDescriptionLines(BlogEntity blog) {
        // In video bottom-sort mode the description is limited to two lines with an ellipsis and
        // the expand label shows when countLines reports more than two and a description exists;
        // link movement is switched off. Otherwise the limit is three lines.
        if (shouldShowVideoBottomSort()) {
            descriptionView.setMaxLines(2);
            descriptionView.setEllipsize(TextUtils.TruncateAt.END);
            int lines = countLines(descriptionView, descriptionView.getWidth());
            if (StringUtil2.isNotEmpty(blog.getDescription()) && lines > 2) {
                commentCountText.setVisibility(View.VISIBLE);
            } else {
                commentCountText.setVisibility(View.GONE);
            }
            commentCountText.setText("展开全部");
            descriptionView.setMovementMethod(null);
        } else {
            descriptionView.setMaxLines(3);
        }
    }

    private void initBoomAnimation() {
        // The exploding-button SVGA plays only outside video bottom-sort mode, survives detaching
        // from the window, and sends taps to onClick.
        if (!shouldShowVideoBottomSort()) {
            SvgaCacheManager.getInstance().parseAndPlaySvga(this, boomSvgaView, "boom/bt_baodeng_s.svga", null);
            boomSvgaView.setInterceptDetachedFromWindow(true);
            boomSvgaView.setOnClickListener(this);
        }
    }

    /**
     * Opens the comment dialog for currentBlog. A dialog left under the same tag is removed first
     * so only one is attached, and the navigation bar height is measured once and reused.
     */
    private void showCommentDialog() {

        if (navBarHeight == 0) {
            navBarHeight = BarHeightUtils.getNavBarHeight(getRootView());
        }
        commentDialog = new DynamicBigImgCommentDialog();
        FragmentManager fm = getSupportFragmentManager();
        String tag = "my_dialog_tag";
        Fragment prev = fm.findFragmentByTag(tag);

        if (prev != null) {
            fm.beginTransaction().remove(prev).commit();
        }
        Bundle extras = new Bundle();
        extras.putSerializable("comment", currentBlog);
        extras.putInt("mNavBarHeight", navBarHeight);
        commentDialog.setArguments(extras);
        commentDialog.show(fm, tag);
    }

    /**
     * 从列表中定位 targetBlogId 对应的 blog 及其索引
     */
    private void locateCurrentBlog(GalleryBlogBean blogData) {
        // Sets currentBlog from a loaded page. With a target id, the first entry with that id
        // wins; outside video-only mode its page index also becomes currentPosition and
        // currentFlatIndex, while in video-only mode only the first load may change currentBlog.
        // Without a target id the page's first entry is taken only when nothing is current yet. A
        // null or empty page changes nothing.
        if (blogData == null || blogData.getData() == null || blogData.getData().size() <= 0) {
            return;
        }
        if (StringUtil2.isNotEmpty(targetBlogId)) {
            for (int i = 0; i < blogData.getData().size(); i++) {
                BlogEntity entity = blogData.getData().get(i);
                if (targetBlogId.equals(entity.getId())) {
                    if (isVideoOnlyMode() && !firstLoad)
                        return;
                    currentBlog = entity;
                    if (!isVideoOnlyMode()) {
                        currentPosition = i;
                        currentFlatIndex = i;
                    }
                    return;
                }
            }
        } else {
            if (currentBlog == null) {
                currentBlog = blogData.getData().get(0);
            }
        }
    }

    /**
     * 打招呼成功后弹出私聊引导气泡
     */
    private void showChatPopup() {
        // Shown only when the chat popup config exists, the config does not hide it for the
        // current media type, and shouldSkipChatPopup allows it.
        if (ApplicationBase.getAfterBean().getBlog_chat_popup_conf() == null) {
            return;
        }
        if (isCurrentBlogVideo()) {
            if ("1".equals(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getHide_in_video())) {
                return;
            }
        } else if ("1".equals(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getHide_in_photo())) {
            return;
        }
        if (shouldSkipChatPopup()) {
            return;
        }
        // The text bubble, the greeting bubble and the countdown are stopped first, and the author
        // is marked as shown, which makes shouldSkipChatPopup, shouldShowAccostBubble and
        // shouldShowChatAnimation refuse later popups for the same author.
        hideOtherPopups();
        BubblePopup bubble = accostBubble;
        if (bubble != null) {
            bubble.dismiss();
        }
        CountdownTicker.getInstance().stopCountdown();
        PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid(), "1");
        BlogChatPopup.Builder builder = new BlogChatPopup.Builder(this);
        builder.setTextRes(2131952337);
        builder.setCancelable(false);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicScrollActivity.this.dismissVideoBubble();
                Intent intent = new Intent(DynamicScrollActivity.this, NewChatActivity.class);
                intent.putExtra("userid", DynamicScrollActivity.this.currentBlog.getUserid());
                intent.putExtra("is_open_keyboard", "1");
                DynamicScrollActivity.this.startActivity(intent);
                DynamicScrollActivity.this.reportTabEvent();
            }
        });
        chatPopup = builder.build();
        // Anchored to the current row's anchor view in big-picture bottom-sort mode when a holder
        // exists, and not shown without one; otherwise anchored to chatAnchorLayout.
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && shouldShowVideoBottomSort()) {
            if (chatPopup.isShowing()) {
                chatPopup.dismiss();
            }
            VideoNewBinder.ViewHolder holder = currentHolder;
            if (holder != null) {
                chatPopup.showAboveAnchor(holder.anchorView);
            }
        } else {
            if (chatPopup.isShowing()) {
                chatPopup.dismiss();
            }
            chatPopup.showAboveAnchor(chatAnchorLayout);
        }
        // The countdown runs for the configured duration; its ticks update this popup's text and
        // the final tick dismisses it through the listener set in setupVideoGuideAndBubble.
        CountdownTicker.getInstance().startCountdown(StringUtil2.parseInt(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getDuration()));
    }

    /**
     * 初始化评论输入区（表情切换、输入监听、发送）
     */
    private void initCommentInput() {
        // Wires the emoji toggle, the text watcher and the send button of the inline comment
        // input; the checkbox starts unchecked so the keyboard is the first panel.
        commentInputLayout = (LinearLayout) findViewById(2131300369);
        emojiCheckBox = (CheckBox) findViewById(com.luck.picture.lib.R.id.expressCheckBox);
        sendView = (TextView) findViewById(com.luck.picture.lib.R.id.textSend);
        emojiCheckBox.setChecked(false);
        emojiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                expressToggled = true;
                // Checked: the emoji and fragment containers show on a later frame with the emoji
                // fragment, and the keyboard hides. Unchecked: the emoji container hides and the
                // keyboard comes back for typing.
                if (isChecked) {
                    emojiCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiContainer.setVisibility(View.VISIBLE);
                            commentContainer.setVisibility(View.VISIBLE);
                            switchFragment(EmojiFragment.class);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    }, 0L);
                    DynamicScrollActivity activity = DynamicScrollActivity.this;
                    KeyboardUtils.hideKeyboard(activity, activity.commentEdit);
                } else {
                    Logger.log("DynamicScrollActivity", "otherClicked==" + expressToggled);
                    emojiContainer.setVisibility(View.GONE);
                    commentContainer.setVisibility(View.VISIBLE);
                    DynamicScrollActivity activity = DynamicScrollActivity.this;
                    KeyboardUtils.showKeyboard(activity, activity.commentEdit);
                }
            }
        });
        (commentEdit = (EditText) findViewById(com.luck.picture.lib.R.id.et_input_text)).setHintTextColor(ResourceUtil.getColor(2131100182));
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Blank text hides the send button and leaves the overflow as it was.
                String content = text.toString().trim();
                if (StringUtils2.isEmpty(content)) {
                    sendView.setVisibility(View.GONE);
                    return;
                }
                // Text that needs filtering is replaced with the filtered text and the cursor
                // moved to its end; setText runs this watcher again, and that second pass updates
                // the send button and overflow.
                if (EmojiManager.getInstance().needsFilter(content)) {
                    String filtered = EmojiManager.getInstance().filter(content);
                    commentEdit.setText(filtered);
                    commentEdit.setSelection(filtered.length());
                    return;
                }
                EditTextUtils.applyStyle(commentEdit, 0.0F);
                if (StringUtils2.isEmpty(text.toString().trim())) {
                    sendView.setVisibility(View.GONE);
                } else {
                    // The limit counts raw characters of the untrimmed text. Example: 150
                    // characters store -10, which makes the send button show the word-limit
                    // dialog.
                    int length = text.length();
                    // 超过 140 字时记录超出的字数（负数）
                    if (length > 140) {
                        commentOverflow = 140 - length;
                    } else {
                        commentOverflow = 0;
                    }
                    sendView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }
        });
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Within the limit the comment is submitted; over it the panel closes and the
                // word-limit dialog appears.
                if (commentOverflow >= 0) {
                    submitComment();
                } else {
                    hideCommentPanel();
                    showWordLimitDialog();
                }
            }
        });
    }

    private LinearLayout commentLayout2;

    private ImageView bubbleIcon;

    private String showTopList;


    /**
     * Asks for confirmation and deletes the post only on OK; a null post does nothing.
     */
    private void showDeleteDialog(final BlogEntity blog) {
        if (blog == null) {
            return;
        }
        CustomObdarioDialogs newDialog = new CustomObdarioDialogs(this);
        newDialog.setTitle("温馨提示");
        newDialog.setPlainMessage("确定要删除此条动态吗");
        newDialog.setCancelable(true);
        newDialog.setButtonTexts("确定删除", "取消", null);
        newDialog.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dlg, Object tag, Object addData) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    deleteBlog(blog);
                }
            }
        });
        newDialog.show();
    }

    /**
     * Builds the first rows from the intent. Video-only mode is handed to initFromEntity.
     * Otherwise the picture extra, when present, sets the target url, user and post id and shows
     * the hint image; the blogList extra then decides whether the rows are the opened post alone,
     * a video list cut at the tapped video, or every picture post flattened into one row per
     * picture.
     */
    private void initData() {
        BlogEntity targetBlogEntity  = (BlogEntity) getIntent().getSerializableExtra("blogEntity");
        if (isVideoOnlyMode()) {
            initFromEntity(targetBlogEntity);
            return;
        }
        //是否包含有图片
        if(getIntent().hasExtra("picture")){
            targetVideoUrl = getIntent().getStringExtra("picture");
            userId = getIntent().getStringExtra("userid");
            targetBlogId = getIntent().getStringExtra("blogId");


            // With big-picture vertical mode off the hint image is made visible here; with it on,
            // only a video current post raises the image's bottom margin to 53 dp.
            if(!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()){
                bubbleIcon.setVisibility(View.VISIBLE);
            }else {



                if(hasCurrentVideo() ){
                    if(bubbleIcon.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bubbleIcon.getLayoutParams();
                        layoutParams.bottomMargin = DensityUtils.dpToPx(this,53.0F);
                        bubbleIcon.setLayoutParams(layoutParams);
                    }
                }
            }
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, targetVideoUrl, bubbleIcon, R.drawable.image_placeholder_rounded);
            //从用户详情里面出来的
            if(getIntent().hasExtra("from") && "UserInfoDetailActivity".equals(getIntent().getStringExtra("from"))){
                fromComeOn=true;
                if(targetBlogEntity!=null){
                    currentBlog = targetBlogEntity;
                }
                if(!hasCurrentVideo()){
                    presenter.onBlogPublished(targetBlogId, userId, "init", showTopList, "");
                }
                if(hasCurrentVideo()){
                    blogList.clear();
                    blogList.add(currentBlog);

                }
                return;
            }


            // The greeting action is hidden for the viewer's own post, on a later frame so it
            // applies after layout.
            actionLayout.post(new Runnable() {
                @Override
                public void run() {
                    if(!StringUtils2.isEmpty(userId)) {
                        if (userId.equals(ApplicationBase.getCurrentUserInfo().getUserid())) {
                            //发布人自己不显示
                            actionLayout.setVisibility(View.INVISIBLE);
                        }else {
                            actionLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

        // Only posts with a video url or at least one picture are kept in cachedBlogs.
        List<BlogEntity> blogs = (ArrayList<BlogEntity>) getIntent().getSerializableExtra("blogList");
        cachedBlogs.clear();
        if(blogs!=null) {
            for (BlogEntity entity : blogs) {
                if(!StringUtils2.isEmpty(entity.getVideo_url()) || ( entity.getPictures()!=null&&entity.getPictures().size()>0))
                cachedBlogs.add(entity);
            }
        }
        currentPosition = getIntent().getIntExtra("positions", 0);
        int curretPage = getIntent().getIntExtra("curretPage", 0);
        // No usable list but a passed post: its pictures are flattened into rows, with curretPage
        // selecting the starting row.
        if(cachedBlogs.size()==0 && targetBlogEntity!=null) {
            currentBlog = targetBlogEntity;
            addBlogEntries(currentBlog, curretPage);
        }else {
            if(cachedBlogs== null || cachedBlogs.size() == 0) {
                return;
            }
            // A video post was tapped. In follow mode it becomes the only row, and cachedBlogs
            // keeps only video posts from the tapped one onward. Example: cached [picture, V1, V2,
            // V3] with V2 tapped gives videos [V1, V2, V3], foundIndex 1, and cachedBlogs [V2,
            // V3].
            if(targetBlogEntity!=null && StringUtil2.isNotBlank(targetBlogEntity.getVideo_url())){
                if(isFollowing()){
                    blogList.add(targetBlogEntity);
                    if(cachedBlogs.size() > 1){
                        //只用关注的视频动态数据=>竖向视频全屏
                        List<BlogEntity> list = new ArrayList<>();
                        list.addAll(cachedBlogs);
                        cachedBlogs.clear();
                        for (int i=0; i<list.size();i++){
                            BlogEntity blogEntity = list.get(i);
                            if(StringUtil2.isNotBlank(blogEntity.getVideo_url())){
                                cachedBlogs.add(blogEntity);
                            }
                        }
                        //确定点击视频的position
                        for(int i=0; i<cachedBlogs.size();i++){
                            if (targetBlogEntity.getId().equals(cachedBlogs.get(i).getId())) {
                                foundIndex = i;
                                break;
                            }
                        }
                        //只滑动竖向大图的动态
                        if(foundIndex>0 &&  cachedBlogs.size() > foundIndex){
                            cachedBlogs = cachedBlogs.subList(foundIndex,cachedBlogs.size());
                        }
                    }
                }

            }else {
                // A picture post or none was passed: the post at the positions extra, or the
                // fallback from getCurrentBlog, becomes the target.
                if(targetBlogEntity==null && cachedBlogs.size()>0 && currentPosition<cachedBlogs.size()){
                    targetBlogEntity = cachedBlogs.get(currentPosition);
                }
                if(targetBlogEntity==null){
                    targetBlogEntity = getCurrentBlog();
                }

                //只保留图片动态
                if(targetBlogEntity != null && !StringUtil2.isNotBlank(targetBlogEntity.getVideo_url()) && cachedBlogs.size()>1){
                    // Video posts are dropped so a picture gallery pages only through pictures,
                    // and when any were dropped the target's index is looked up again. Example:
                    // [P1, V, P2] opened on P2 at position 2 becomes [P1, P2] with position 1.
                    List<BlogEntity> list = new ArrayList<>();
                    list.addAll(cachedBlogs);
                    cachedBlogs.clear();
                    blogList.clear();
                    boolean hasVideoEntry = false;
                    for (int i=0; i<list.size();i++){
                        BlogEntity blogEntity = list.get(i);
                        if(StringUtil2.isBlank(blogEntity.getVideo_url())){
                            cachedBlogs.add(blogEntity);
                        }else {
                            hasVideoEntry = true;
                        }
                    }
                    //过滤掉视频动态后重新定位当前位置
                    if(hasVideoEntry){
                        for (int i=0; i<cachedBlogs.size();i++){
                            if (targetBlogEntity.getId().equals(cachedBlogs.get(i).getId())) {

                                currentPosition = i;
                                break;
                            }
                        }
                    }

                }
                //更换图片数据
                flattenPictures(curretPage, currentPosition);
            }
        }
        // The target post becomes current; when there is none, getCurrentBlog supplies the row at
        // currentPosition, or a one-picture post built from the extras when no rows exist.
        currentBlog = targetBlogEntity;

                if(currentBlog==null){
                    currentBlog = getCurrentBlog();
                }



        // A video post is shown alone and the preload window is taken from the config's forward
        // count; a picture post shows the picture at curretPage as the hint image.
        if(hasCurrentVideo() ){
            blogList.clear();
            blogList.add(currentBlog);
        }
        if(hasCurrentVideo()  ){
            if(DynamicConfigManager.getInstance().getBlogConfig()!=null && StringUtil2.isNotBlank(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward())) {
                pageSize = StringUtil2.parseIntOrZero(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward());
            }
        }else {
            loadCover(curretPage,currentBlog);
        }
                Logger.debug("position="+currentPosition+";curretPage="+curretPage+";item.size="+blogList.size()+";moveItem="+currentFlatIndex+";show_top_list="+showTopList);
    }

    /**
     * Shows the hint image for a picture post. The picture extra wins; otherwise the picture at
     * curretPage is used, falling back to index 0 when out of range, thumb before large. Example:
     * curretPage 5 on a three-picture post reads picture 0. The chosen url is kept as
     * targetVideoUrl when none was set, so later row matching uses it.
     */
    private void loadCover(int curretPage,BlogEntity blogEntity){
        if(bubbleIcon==null || blogEntity==null){
            return;
        }
        String pictureUrl = targetVideoUrl;

        if(StringUtils2.isEmpty(pictureUrl)){
            List<BlogImageEntity> pictures = blogEntity.getPictures();
            if (pictures != null && !pictures.isEmpty()) {
                // 验证index范围，避免越界
                int safeIndex = (curretPage > 0 && curretPage < pictures.size()) ? curretPage : 0;
                BlogImageEntity imageEntity = pictures.get(safeIndex);
                if (imageEntity != null) {
                    pictureUrl = imageEntity.getThumb();
                    if (StringUtils2.isEmpty(pictureUrl)) {
                        pictureUrl = imageEntity.getLarge();
                    }
                }
            }
        }
        if(StringUtils2.isEmpty(pictureUrl)){
            return;
        }

        if(StringUtils2.isEmpty(targetVideoUrl)) {
            targetVideoUrl = pictureUrl;
        }
        bubbleIcon.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(this, pictureUrl, bubbleIcon, R.drawable.image_placeholder_rounded);

    }

    /**
     * Sets up video-only mode. The user id, post id and picture url each fall back from the intent
     * to the passed post, so a partly filled intent still locates the post.
     */
    private void initFromEntity(BlogEntity entity) {
        fromComeOn = true;
        if (entity != null) {
            currentBlog = entity;
        }

        userId = getIntent().getStringExtra("userid");
        if (StringUtils2.isEmpty(userId)) {
            if (currentBlog != null) {
                userId = currentBlog.getUserid();
            }
        }

        targetBlogId = getIntent().getStringExtra("blogId");
        if (StringUtils2.isEmpty(targetBlogId)) {
            if (currentBlog != null) {
                targetBlogId = currentBlog.getId();
            }
        }

        targetVideoUrl = getIntent().getStringExtra("picture");
        int curretPage = getIntent().getIntExtra("curretPage", 0);

        if (StringUtils2.isEmpty(targetVideoUrl)) {
            targetVideoUrl = getPictureUrl(currentBlog, curretPage);
        }

        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            bubbleIcon.setVisibility(View.VISIBLE);
        }

        if (StringUtils2.isNotEmpty(targetVideoUrl)) {
            RensaVioImageLoader.getInstance().displayWithPlaceholder(this, targetVideoUrl, bubbleIcon, R.drawable.image_placeholder_rounded);
        }

        // Seeds the rows before the first page arrives: a video post is one row; a picture post is
        // flattened, and currentPosition follows currentFlatIndex, reset to 0 when out of range.
        if (currentBlog != null && blogList.isEmpty()) {
            if (hasVideo(currentBlog)) {
                blogList.add(currentBlog);
                currentFlatIndex = 0;
                currentPosition = 0;
            } else {
                addBlogEntries(currentBlog, curretPage);
                if (blogList.isEmpty()) {
                    blogList.add(currentBlog);
                    currentFlatIndex = 0;
                    currentPosition = 0;
                } else {
                    if (currentFlatIndex < 0 || currentFlatIndex >= blogList.size()) {
                        currentFlatIndex = 0;
                    }
                    currentPosition = currentFlatIndex;
                    currentBlog = blogList.get(currentPosition);
                }
            }
        }

        // The final "1" marks video-only requests; the reply arrives in onGalleryBlogLoaded, where
        // the first page is merged.
        presenter.onBlogPublished(targetBlogId, userId, "init", showTopList, "1");
    }


    /**
     * Shows a text bubble for time milliseconds. In big-picture bottom-sort mode it hangs off the
     * current row's bubble anchor and is skipped without a holder; otherwise it hangs off the
     * greeting action. The delayed dismiss is scheduled either way.
     */
    private void showBubble(int time,String text){
        BubblePopup.Builder builder = new BubblePopup.Builder(this);
        builder.setContent(text);
        builder.setAnimationStyle(R.style.CustomPopon);
        builder.setOutsideTouchable(false);
        builder.setTouchable(true);
        bubblePopup = builder.build();
        if(DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && shouldShowVideoBottomSort()){
            if(bubblePopup.isShowing()){
                bubblePopup.dismiss();
            }
            VideoNewBinder.ViewHolder holder = currentHolder;
            if (holder != null) {
                bubblePopup.showAtAnchor(holder.bubbleAnchor, hasCurrentVideo());
            }
        }else {
            if(bubblePopup.isShowing()){
                bubblePopup.dismiss();

            }

            bubblePopup.showAtAnchor(actionLayout,hasCurrentVideo());
        }

        bottomLayout2.postDelayed(()-> bubblePopup.dismiss(),time);
    }

    private void bindClickListeners() {
        actionLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        actionLayout2.setOnClickListener(this);
        commentLayout2.setOnClickListener(this);
        findViewById(R.id.backLayout).setOnClickListener(this);
        findViewById(R.id.setting).setOnClickListener(this);
    }

    /**
     * Shows the greeting bubble for a picture post. Nothing happens while another bubble is up,
     * without bubble settings, when shouldShowAccostBubble or the bubble helper refuse, or for a
     * video post. The display time comes from the post, with missing or 0 meaning 3000 ms; either
     * value of isLoadMore leads to the same call.
     */
    private void showAccostBubble(boolean isLoadMore){
        if(bubblePopup!=null && bubblePopup.isShowing()){
            return;
        }
        if(currentBlog==null || currentBlog.getAccost_bubble()==null){
            return;
        }
        if(!shouldShowAccostBubble()) {
            return;
        }
        if (!DynamicBubbleHelper.getInstance().shouldShowBubble(currentBlog)) {
            return;
        }

        if(hasCurrentVideo()){
            return;
        }
        int time = 3000;
        if(currentBlog != null && currentBlog.getAccost_bubble() != null && StringUtil2.isNotBlank(currentBlog.getAccost_bubble().getTime())){
            time = StringUtil2.parseIntOrZero(currentBlog.getAccost_bubble().getTime());
            if(time==0){
                time = 3000;
            }
        }

        String bubble_text = "";
        if(currentBlog != null && currentBlog.getAccost_bubble() != null && StringUtil2.isNotBlank(currentBlog.getAccost_bubble().getBubble_text())){
            bubble_text = currentBlog.getAccost_bubble().getBubble_text();
        }
        if(isLoadMore) {
            showBubble(time, bubble_text);
        }else {
            showBubble(time, bubble_text);
        }
    }
    private View playerView;
    /**
     * 初始化阿里
     */
    private void initPlayer() {

        // The player view is inflated once and moved into each playing row; its texture view
        // supplies the surface the player draws on.
        playerView = View.inflate(this, R.layout.layout_player_view, null);
        textureView = playerView.findViewById(R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new surface is handed to the player and redrawn, so a row coming back on
                // screen shows the current frame.
                playerSurface = new Surface(surfaceTexture);
                if (player != null) {
                    player.setSurface(playerSurface);
                    player.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
                if (player != null) {
                    player.redraw();
                }

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (player != null) {
                    player.setSurface(null);
                }
                if (playerSurface != null) {
                    playerSurface.release();
                    playerSurface = null;
                }
                // Returning true lets the framework release the SurfaceTexture once the player has
                // let go of the surface.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });

        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = player.getConfig();
        config.mClearFrameWhenStop = true;  // 播放器stop的时候是否清除当前帧
        player.setConfig(config);

        // Videos loop and start as soon as they are prepared, at full volume until a bind mutes
        // them.
        player.setLoop(true);
        player.setAutoPlay(true);//设置是否自动播放。
        player.setVolume(1.0f);//设置音量值。
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;//开启缓存功能
        cacheConfig.mMaxDurationS = 1000; //s视频最大时长
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir(); // 设置缓存目录
        cacheConfig.mMaxSizeMB = 2048; //MB最大缓存体积
        player.setCacheConfig(cacheConfig);

        // The preloader lives as long as the player and is dropped in releasePlayer.
        playerHelper = new VideoPreloader();

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The scale mode follows the first track of the play definition: portrait fills,
                // landscape fits. Example: 720 by 1280 gives 0.5625, below 1, so the video is
                // cropped to fill; 1920 by 1080 is fitted inside.
                List<TrackInfo> trackInfos = player.getMediaInfo().getTrackInfos();
                int size = trackInfos.size();
                for (TrackInfo trackInfo : trackInfos) {
                    if (!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                        continue;
                    }
                    boolean isVertical = (float) trackInfo.getVideoWidth() / trackInfo.getVideoHeight() < 1.0f;
                    if (isVertical) {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                    } else {
                        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                    }
                    break;
                }
                // start is called whether or not a matching track was found.
                player.start();
                Logger.log("DynamicScrollActivity", "阿里播放器", "播放 mListPlayer.start()");
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom onRenderingStart");
                // Covers are hidden only once the first frame renders, so a row shows its cover
                // until video appears; picture posts ignore the event.
                if (!StringUtils2.isNotEmpty(currentBlog.getVideo_url())) {
                    return;
                }
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom getVideo_url");
                // An older VideoBinder row hides its image and cover directly; otherwise the
                // current new-style row hides its cover and play icon on a later frame. Both paths
                // hide the hint image.
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                if (viewHolder instanceof VideoBinder.ViewHolder) {
                    VideoBinder.ViewHolder videoHolder = (VideoBinder.ViewHolder) viewHolder;
                    if (videoHolder != null) {
                        if (videoHolder.imageView != null) {
                            videoHolder.imageView.setVisibility(View.GONE);
                        }
                        if (videoHolder.coverView != null) {
                            videoHolder.coverView.setVisibility(View.GONE);
                        }
                        hideHintView();
                        Logger.log("DynamicScrollActivity", "阿里", "封面隐藏");
                    }
                }else {
                    Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：start");
                    if (currentHolder != null) {
                        if (currentHolder.coverImage != null) {
                            currentHolder.coverImage.post(() -> {
                                Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：null");
                                currentHolder.coverImage.setVisibility(View.GONE);
                                if (currentHolder.playIcon != null) {
                                    currentHolder.playIcon.setVisibility(View.GONE);
                                }
                            });
                        }
                        hideHintView();
                        Logger.debugTagged("DynamicScrollActivity", "onScollButtom 封面隐藏：end");
                    }
                }



            }
        });

        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {

            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingProgress(int i, float v) {


            }

            @Override
            public void onLoadingEnd() {
                Logger.debugTagged("DynamicScrollActivity", "onScollButtom onLoadingEnd");
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {


                // Cache results are only logged.
                if (infoBean.getCode() == InfoCode.CacheSuccess) {
                    Logger.log("DynamicScrollActivity", "阿里播放器", "缓存成功");
                } else if (infoBean.getCode() == InfoCode.CacheError) {
                    Logger.log("DynamicScrollActivity", "阿里播放器", "缓存失败:" + infoBean.getExtraMsg());
                    if ("cache stopped by stop".equals(infoBean.getExtraMsg())) {
                        Logger.errorTagged("DynamicScrollActivity", "阿里播放器,缓存失败");
                    }
                }

            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    /**
     * True while the activity is neither finishing nor destroyed; checked before posted work
     * touches views.
     */
    private boolean isAlive() {
        if ( !isFinishing() && !isDestroyed()) {
            return true;
        }else {
            return false;
        }
    }
    private TextView countView;
    private TextView datelineView;
    private ViewGroup actionLayout3;
    /**
     * Set once an up page comes back empty, or produces no rows in video-only mode; the scroll
     * listener then stops asking upward.
     */
    private boolean isLoadingMore = false;
    private boolean isVideoPlaying = false;
    private String userID = "";
    /**
     * Tag page base url from the after-config, passed to the binders and used by requestBlogList.
     */
    private String baseUrl = "";
    /**
     * Video urls already added to the list player by the older-row bind, so each is added once;
     * cleared in releasePlayer.
     */
    private final Set<String> exposedBlogIds = new HashSet<>();

    private void bindCurrentBlog(BlogEntity blogEntity) {
        // Bubble delays come from the current post's bubble settings; a value that parses to 0
        // falls back to 5000 and 3000 ms.
        if (currentBlog != null && currentBlog.getAccost_bubble() != null) {
            if (StringUtil2.isNotEmpty(currentBlog.getAccost_bubble().getStep_over_time())) {
                autoShowDelay = StringUtil2.parseInt(currentBlog.getAccost_bubble().getStep_over_time());
                if (autoShowDelay == 0) {
                    autoShowDelay = 5000;
                }
            }
        }

        if (currentBlog != null && currentBlog.getAccost_bubble() != null) {
            if (StringUtil2.isNotEmpty(currentBlog.getAccost_bubble().getTime())) {
                autoHideDelay = StringUtil2.parseInt(currentBlog.getAccost_bubble().getTime());
                if (autoHideDelay == 0) {
                    autoHideDelay = 3000;
                }
            }
        }

        // Binders get the user id and tag base url their rows use.
        if (videoListBinder != null){
            videoListBinder.setTags(this.userID, baseUrl);
        }

        if (videoBinder != null) {
            videoBinder.setPageInfo(this.userID, this.baseUrl);
            videoBinder.setHideExtras(true);
        }

        // A video post in big-picture vertical mode, outside video-only mode, goes through
        // showFirstVideo; any other post shows the overlay and has its details bound here.
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                && hasCurrentVideo() && !isVideoOnlyMode()) {
            showFirstVideo(ApplicationBase.getAfterBean().getBlog_video_bottom_sort());
        } else {
            descriptionView.setPadding(0, DensityUtils.dp2px(this, 13.0f), 0, 0);
            contentLayout.setVisibility(View.VISIBLE);
            actionLayout3.setVisibility(View.VISIBLE);
            bindBlog(currentBlog);
        }

        // Horizontal swiping is switched on for picture posts and in video-only mode.
        if (!hasCurrentVideo() || isVideoOnlyMode()) {
            layoutManager.setHorizontalScrollEnabled(true);
        }
    }

    private boolean hasCurrentVideo() {
        return currentBlog != null && StringUtil2.isNotEmpty(currentBlog.getVideo_url());
    }

    private boolean hasVideo(BlogEntity blogEntity) {
        return blogEntity != null && StringUtil2.isNotEmpty(blogEntity.getVideo_url());
    }

    /**
     * Video-only mode is the user-info video stream chosen in onCreate; most branches in this
     * class test it.
     */
    private boolean isVideoOnlyMode() {
        return fromUserInfoVideo;
    }

    /** Stream mode: the page lists only the videos of the user-info screen. */
    private boolean isVideoStreamFeatureEnabled() {
        return isVideoOnlyMode();
    }

    private boolean isCurrentBlogVideo() {
        return hasCurrentVideo();
    }

    /** The blog at the current row, else the blog the page was opened with. */
    private BlogEntity findCurrentBlog() {
        if (currentPosition >= 0 && currentPosition < blogList.size() && blogList.get(currentPosition) != null) {
            return blogList.get(currentPosition);
        }
        return currentBlog;
    }

    /**
     * Keeps only posts with a video url, in order; a null list gives an empty one.
     */
    private List<BlogEntity> filterVideoBlogs(List<BlogEntity> list) {
        List<BlogEntity> videos = new ArrayList<>();
        if (list != null) {
            for (BlogEntity entity : list) {
                if (hasVideo(entity)) {
                    videos.add(entity);
                }
            }
        }
        return videos;
    }

    /**
     * Shallow copy; null gives an empty list.
     */
    private List<BlogEntity> copyBlogList(List<BlogEntity> list) {
        return list == null ? new ArrayList<BlogEntity>() : new ArrayList<>(list);
    }

    /** The key a playing video is known by: the blog id (empty when the blog has none). */
    private String getPlayBlogId(BlogEntity entity) {
        return entity == null ? "" : StringUtils2.nullToEmpty(entity.getId());
    }

    /**
     * Read by the single-tap handler to decide between pause and resume.
     */
    private void setPlayingState(boolean playing) {
        isVideoPlaying = playing;
    }

    /** Back to playing: the play icon of the shown row is hidden. */
    private void resetPlayerState() {
        isVideoPlaying = true;
        VideoNewBinder.ViewHolder holder = getActiveViewHolder();
        if (holder != null && holder.playIcon != null) {
            holder.playIcon.setVisibility(View.GONE);
        }
    }

    /** The accost bubble countdown runs for the current blog only while its bubble may show. */
    private boolean shouldTrackBubble() {
        return currentBlog != null && shouldShowAccostBubble();
    }

    /** No chat popup on the viewer's own blog, nor twice for one author. */
    private boolean shouldSkipChatPopup() {
        if (currentBlog == null || isFinishing()) {
            return true;
        }
        if (CommonUtils.isCurrentUser(currentBlog.getUserid())) {
            return true;
        }
        return "1".equals(PreferenceManager2.getInstance().getString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid(), "0"));
    }

    private void hideOtherPopups() {
        BubblePopup popup = bubblePopup;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Callers pass a file name rather than a full url, because matchesPicture compares file names:
     * appendEntities strips the path itself and findTargetIndex uses getFileName.
     */
    private boolean matchesTarget(BlogEntity blogEntity, String targetUrl) {
        if (blogEntity == null) {
            return false;
        }
        // A blog id match wins first. Otherwise only the first picture is compared, and an empty
        // targetUrl or a blog without pictures never matches.
        if (StringUtil2.isNotEmpty(targetBlogId) && targetBlogId.equals(blogEntity.getId())) {
            return true;
        }
        if (StringUtils2.isEmpty(targetUrl)
                || blogEntity.getPictures() == null
                || blogEntity.getPictures().isEmpty()) {
            return false;
        }
        return matchesPicture(blogEntity.getPictures().get(0), targetUrl);
    }

    /**
     * 判断是否应显示聊天动画气泡
     */
    private boolean shouldShowChatAnimation() {
        // The same refusals as the chat popup check, plus the config switch and the video bubble
        // throttle: no bubble on the viewer's own post or for an author already marked as shown.
        if(!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            return false;
        }

        // 自己的动态不弹气泡
        if (CommonUtils.isCurrentUser(currentBlog.getUserid())) {
            return false;
        }

        // 已对该用户记录过显示标记时不再显示
        String dismissKey = "common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid();
        if ("1".equals(PreferenceManager2.getInstance().getString(dismissKey, "0"))) {
            return false;
        }

        if (!VideoBubbleThrottle.getInstance().shouldShowBubble(currentBlog)) {
            return false;
        }

        return true;
    }

    /**
     * Long-press menu for a picture. Items in order: send to friend (0), download (1, locked when
     * the post forbids download), top toggle (4, own post with the feature on), share (2), and
     * report (3, other authors only). Download asks for storage permission first, opening the
     * permission screen with request code 9911.
     */
    private void showActionSheet(String imageUrl) {
         CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>();
        ListDialogBinder.ListDialogBean sendToFriendItem = new ListDialogBinder.ListDialogBean(0, "发送给晴语好友");
        ListDialogBinder.ListDialogBean downloadItem = new ListDialogBinder.ListDialogBean(1, "下载保存");
        if (currentBlog != null) {
            downloadItem.setLock("0".equals(currentBlog.getAllow_download()));
        }
        ListDialogBinder.ListDialogBean shareItem = new ListDialogBinder.ListDialogBean(2, "分享");
        arrayList.add(sendToFriendItem);
        arrayList.add(downloadItem);
        if (currentBlog != null && CommonUtils.isCurrentUser(currentBlog.getUserid()) && DynamicConfigManager.getInstance().isSetTopEnabled()) {
            arrayList.add("1".equals(currentBlog.getIs_top()) ? new ListDialogBinder.ListDialogBean(4, currentBlog.getUntop_button_text()) : new ListDialogBinder.ListDialogBean(4, currentBlog.getTop_button_text()));
        }
        arrayList.add(shareItem);
        if (currentBlog != null && !AppSession.getInstance().getUserId().equals(currentBlog.getUserid())) {
            arrayList.add(new ListDialogBinder.ListDialogBean(3, "举报"));
        }


        bottomDialog.setItems(arrayList);
        bottomDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()) {
                    case 0:
                        ShareToChatHelper.sendImageToChat(DynamicScrollActivity.this, imageUrl);
                        return;
                    case 1:
                        if (listDialogBean.isLock()) {
                            ToastUtils.show("对方设置禁止下载");
                            return;
                        } else if (!PermissionUtils.hasPermissions(DynamicScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation(DynamicScrollActivity.this, 9911);
                        } else if (!TextUtils.isEmpty(imageUrl)) {

                            // Saving goes through ShareHelper with the viewer's id as watermark.
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(DynamicScrollActivity.this);
                            shareHelper.setShareTitle(ApplicationBase.getCurrentUserInfo().getUserid());
                            shareHelper.setPageTag("save_image");
                            shareHelper.setImageUrl(imageUrl);

                            shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        }
                        return;
                    case 2:
                        shareImageBlog(currentBlog,imageUrl);

                        return;
                    case 3:
                        AnalyticsEvents.trackEventById(23);
                        reportBlog(DynamicScrollActivity.this, StringUtil2.parseLong(currentBlog.getId()),imageUrl);

                        return;
                    case 4:
                        pickChatTarget(currentBlog);
                        return;
                    default:
                        return;
                }
            }
        });

        bottomDialog.show();
    }

/**
 * Follow mode is chosen by the show_top_list extra being "1".
 */
private boolean isFollowing() {
        return "1".equals(showTopList);
    }

    /**
     * The bubble switch read depends on the mode: the new flag in big-picture vertical mode, the
     * old one otherwise. Own posts and authors already marked as shown get no bubble, and a
     * single-picture post also waits for autoPlayReady. Example: show flag "1" on a single-picture
     * post right after onResume returns false until the auto-show delay has passed.
     */
    private boolean shouldShowAccostBubble() {
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                && !"1".equals(currentBlog.getShow_accost_bubble_new())){
            return false;
        }else if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                && !"1".equals(currentBlog.getShow_accost_bubble())){
            return false;
        }

        boolean shouldShow = currentBlog != null && currentBlog.getAccost_bubble() != null
                && "1".equals(currentBlog.getAccost_bubble().getShow_bubble());
        if (currentBlog.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid())){
            return false;
        }
        /** 已对该用户记录过显示标记时不再显示 */
        String dismissKey = "common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid();
        if("1".equals(PreferenceManager2.getInstance().getString(dismissKey, "0"))) {
            return false;
        }
        //单图动态需等到 autoPlayReady 后才显示
        if (currentBlog.getPictures() != null && currentBlog.getPictures().size() == 1){
            return autoPlayReady && shouldShow;
        }
        return shouldShow;
    }

    /**
     * Records the showing with the throttle, clears the text bubble, and anchors to the current
     * row's exploding button in big-picture bottom-sort mode or to the greeting action otherwise.
     */
    private void showAccostBubble() {

        VideoBubbleThrottle.getInstance().recordBubbleShown();

        dismissCommentDialog();
        if (currentBlog != null && currentBlog.getAccost_bubble() != null) {
            String bubbleText = "";
            if (currentBlog != null && currentBlog.getAccost_bubble() != null &&
                    StringUtil2.isNotEmpty(currentBlog.getAccost_bubble().getBubble_text())) {
                bubbleText = currentBlog.getAccost_bubble().getBubble_text();
            }
            BubblePopup.Builder builder = new BubblePopup.Builder(this);
            builder.setContent(bubbleText);
            builder.setAnimationStyle(R.style.accostBubblePop);
            builder.setOutsideTouchable(false);
            accostBubble = builder.build();

            if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                    && shouldShowVideoBottomSort()) {
                if (currentHolder != null) {
                    accostBubble.showAtAnchor(currentHolder.baodengButton, hasCurrentVideo());
                }
            } else {
                accostBubble.showAtAnchor(actionLayout, hasCurrentVideo());
            }
        }
    }

    /**
     * The menu is picked by config mode, not by the post's type.
     */
    private void showMoreMenu(BlogEntity blogEntity) {
        if (blogEntity == null) {
            return;
        }
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            showVideoMenu(blogEntity);
        } else {
            showPictureMenu(blogEntity);
        }
    }

    /**
     * Menu ids: 1 download; for own posts 5 top toggle and 6 delete; for others 2 follow toggle, 3
     * share and 4 report. The follow label comes from the post's isfollowed flag.
     */
    private void showVideoMenu(BlogEntity blogEntity) {
        CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>();

        // 下载保存
        ListDialogBinder.ListDialogBean downloadBean = new ListDialogBinder.ListDialogBean(1, "下载保存");
        downloadBean.setLock("0".equals(blogEntity.getAllow_download()));
        arrayList.add(downloadBean);

        if (CommonUtils.isCurrentUser(blogEntity.getUserid())) {
            // 自己的视频：置顶/删除
            if (DynamicConfigManager.getInstance().isSetTopEnabled()) {
                arrayList.add("1".equals(blogEntity.getIs_top())
                        ? new ListDialogBinder.ListDialogBean(5, blogEntity.getUntop_button_text())
                        : new ListDialogBinder.ListDialogBean(5, blogEntity.getTop_button_text()));
            }
            arrayList.add(new ListDialogBinder.ListDialogBean(6, "删除"));
        } else {
            // 他人的视频：关注/取消关注
            String followText = "1".equals(blogEntity.getIsfollowed()) ? "取消关注" : "关注";
            arrayList.add(new ListDialogBinder.ListDialogBean(2, followText));

            ListDialogBinder.ListDialogBean shareBean = new ListDialogBinder.ListDialogBean(3, "分享");
            arrayList.add(shareBean);
            ListDialogBinder.ListDialogBean reportBean = new ListDialogBinder.ListDialogBean(4, "举报");
            arrayList.add(reportBean);
        }

        bottomDialog.setItems(arrayList);
        bottomDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()) {
                    case 1: // 下载保存
                        if (listDialogBean.isLock()) {
                            ToastUtils.show("对方设置禁止下载");
                            return;
                        } else if (!PermissionUtils.hasPermissions(DynamicScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            // Without storage permission the permission screen opens and nothing
                            // is saved on this tap.
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
                            return;
                        } else {
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(DynamicScrollActivity.this);
                            shareHelper.setPageTag("save_video");
                            shareHelper.setVideoUrl(blogEntity.getVideo_url());
                            shareHelper.setShareTitle(blogEntity.getUserid());
                            shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        }
                        break;
                    case 2: // 关注/取消关注
                        toggleFollow(blogEntity);
                        break;
                    case 3: // 分享
                        shareVideoBlog(blogEntity);
                        break;
                    case 4: // 举报
                        AnalyticsEvents.trackEventById(23);
                        reportBlog(DynamicScrollActivity.this, StringUtil2.parseLong(blogEntity.getId()));
                        break;
                    case 5: // 置顶/取消置顶
                        pickChatTarget(blogEntity);
                        break;
                    case 6: // 删除
                        showDeleteDialog(blogEntity);
                        break;
                    default:
                        break;
                }
            }
        });

        bottomDialog.show();
    }

    /**
     * Menu ids: 1 download, 4 top toggle for own posts with the feature on, and 2 report for other
     * authors. The ids differ from showVideoMenu, so each handler reads only its own list.
     */
    private void showPictureMenu(BlogEntity blogEntity) {
        CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>();

        // 下载保存
        ListDialogBinder.ListDialogBean downloadBean = new ListDialogBinder.ListDialogBean(1, "下载保存");
        if (currentBlog != null) {
            downloadBean.setLock("0".equals(currentBlog.getAllow_download()));
        }
        arrayList.add(downloadBean);

        if (currentBlog != null && CommonUtils.isCurrentUser(currentBlog.getUserid()) && DynamicConfigManager.getInstance().isSetTopEnabled()) {
            arrayList.add("1".equals(currentBlog.getIs_top()) ? new ListDialogBinder.ListDialogBean(4, currentBlog.getUntop_button_text()) : new ListDialogBinder.ListDialogBean(4, currentBlog.getTop_button_text()));
        }

        if (currentBlog != null && !AppSession.getInstance().getUserId().equals(currentBlog.getUserid())) {
            arrayList.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        }


        bottomDialog.setItems(arrayList);
        bottomDialog.setItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean listDialogBean) {
                switch (listDialogBean.getMenuId()) {
                    case 1:
                        if (listDialogBean.isLock()) {
                            ToastUtils.show("对方设置禁止下载");
                            return;
                        } else if (!PermissionUtils.hasPermissions(DynamicScrollActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation();
                        } else {
                            ShareHelper shareHelper = new ShareHelper();
                            shareHelper.setActivity(DynamicScrollActivity.this);
                            shareHelper.setPageTag("save_video");
                            shareHelper.setVideoUrl(blogEntity.getVideo_url());
                            shareHelper.setShareTitle(blogEntity.getUserid());
                            shareHelper.addWatermark(ApplicationBase.getCurrentUserInfo().getUserid(), "");
                        }
                        return;
                    case 2:
                        AnalyticsEvents.trackEventById(23);
                        reportBlog(DynamicScrollActivity.this, StringUtil2.parseLong(blogEntity.getId()));

                        return;
                    case 4:
                        pickChatTarget(currentBlog);
                        return;
                    default:
                        return;
                }
            }
        });

        bottomDialog.show();
    }

    /**
     * With config on and a sort list, the overlay is hidden for the video layout, the comment
     * dialog opens on the next frame when the showComment extra asked for it, and the current post
     * seeds the nested video pager.
     */
    private void showFirstVideo(final List list) {
        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() || list == null) {
            contentLayout.setVisibility(View.VISIBLE);
            actionLayout3.setVisibility(View.VISIBLE);
        } else {
            datelineView.setVisibility(View.GONE);
            contentLayout.setBackgroundResource(R.drawable.gradient_layer_trans_25);
            findViewById(R.id.follow_button).setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            actionLayout3.setVisibility(View.INVISIBLE);
            datelineView.post(new Runnable() {
                @Override
                public void run() {
                    if (isPaused) {
                        showCommentDialog();
                    }
                }
            });
            if (videoListBinder != null && !isVideoOnlyMode()) {
                Logger.e("addVideos blog== offset= addFirstVideo");
                videoListBinder.addItem(currentBlog);
            }
        }
    }

    /**
     * In bottom-sort mode only a video post animates the tapped icon; otherwise the page's own
     * like icon animates.
     */
    private void onLikeClicked(ImageView likeIconView, BlogEntity blogEntity) {
        if (shouldShowVideoBottomSort()) {
            if (hasCurrentVideo()) {
                playLikeAnimation(likeIconView);
            }
        } else {
            playLikeAnimation(likeIcon);
        }
    }

    /**
     * Plays the icon bounce and bubble burst on the UI thread, so task callbacks may call it.
     * Bubbles start one icon height above the icon's window position, at its x, with the screen
     * width minus that x minus 120 px as their span.
     */
    private void playLikeAnimation(final ImageView anchor) {
        if (anchor == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (anchor == null) {
                    return;
                }
                setLikeAnimation(anchor);
                if (likeAnimationView != null && anchor != null) {
                    int[] iArr = new int[2];
                    anchor.getLocationInWindow(iArr);

                    likeAnimationView.setHeightPercent(0.5f);
                    likeAnimationView.playBubbles(iArr[1] - anchor.getHeight(), iArr[0], CommonUtils.getScreenWidth2() - iArr[0] - 120);
                }
            }
        });
    }

    /**
     * Appends a loaded page to the rows. In video-only mode, video posts are one row each and
     * posts without media are skipped; picture posts become one JSON copy per picture; anything
     * else is one row. On the first page the row matching the target becomes currentPosition.
     */
    private void appendEntities(List<BlogEntity> list) {
        // The target url is reduced to its last path segment for suffix matching. Example: a url
        // ending in img/7/a.jpg becomes a.jpg.
        String targetVideoPathName = targetVideoUrl;
        if (!StringUtils2.isEmpty(targetVideoPathName)
                && targetVideoPathName.contains("/")) {
            targetVideoPathName = targetVideoPathName.substring(targetVideoPathName.lastIndexOf("/") + 1, targetVideoUrl.length());
        }
        // Rows already present; new rows are numbered from here, so index plus offset is a row
        // index in blogList.
        int offset = blogList.size();
        boolean isFirstPage = firstLoad;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            BlogEntity blogEntity = list.get(i);
            if (isVideoOnlyMode() && !hasMediaContent(blogEntity)) {
                continue;
            }
            if (isVideoOnlyMode() && hasVideo(blogEntity)) {
                index++;
                if (isFirstPage && matchesTarget(blogEntity, targetVideoPathName)) {
                    currentPosition = index + offset;
                    currentBlog = blogEntity;
                }
                blogList.add(blogEntity);
            } else if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    index++;
                    // Each picture gets its own copy so setting positions on one row leaves the
                    // others alone. Example: a three-picture post appended after four rows fills
                    // rows 4, 5 and 6 with positions 0, 1 and 2; if picture 1's thumb ends with
                    // the target name, currentPosition becomes 5.
                    BlogEntity entityCopy = jsonConverter.parse(jsonConverter.toJsonString(blogEntity), BlogEntity.class);
                    if (isFirstPage) {
                        if (entityCopy.getPictures().get(j) != null && StringUtils2.isNotEmpty(entityCopy.getPictures().get(j).getThumb()) && !StringUtils2.isEmpty(targetVideoUrl) && entityCopy.getPictures().get(j).getThumb().endsWith(targetVideoPathName)) {
                            currentPosition = index + offset;
                        } else if (isVideoOnlyMode() && StringUtil2.isNotEmpty(targetBlogId)
                                && targetBlogId.equals(blogEntity.getId()) && j == 0) {
                            currentPosition = index + offset;
                        }
                    }
                    entityCopy.setPositions(j);
                    blogList.add(entityCopy);
                }
            } else {
                index++;
                blogList.add(blogEntity);
            }
        }
        // cachedBlogs receives the raw page, which keeps the scroll listener's paging check
        // satisfied.
        cachedBlogs.addAll(list);
        currentFlatIndex = currentPosition;
        int insertedCount = blogList.size() - offset;
        // In video-only mode, a later page that produced no rows sets noMoreDown and returns
        // without scrolling or notifying the adapter.
        if (isVideoOnlyMode() && insertedCount == 0 && !isFirstPage) {
            noMoreDown = true;
            return;
        }
        recyclerView.scrollToPosition(currentPosition);
        // A changed target position or the first load forces a full refresh. Otherwise a range
        // insert is sent for the new rows.
        if (lastNotifiedPosition != currentPosition || firstLoad) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (insertedCount > 0) {
            adapter.notifyItemRangeInserted(offset, insertedCount);
        }
    }

    /**
     * Stops the greeting heartbeat animation unless the activity is closing.
     */
    private void stopSvgaAnimation(SVGAImageView heartbeatImageView) {
        if (!isFinishing() && !isDestroyed()) {
            AccostManager.getInstance().playHeartbeat(heartbeatImageView, false);
        }
    }

    /**
     * Prepends an "up" page. The list is reversed in place and each entry inserted at 0, with
     * pictures inserted last to first, so the final order matches the page. Example: page [A with
     * 2 pictures, B] puts rows A0, A1, B ahead of the old rows.
     */
    private void prependEntities(List<BlogEntity> list) {
        Collections.reverse(list);
        int prependCount = 0;
        for (int i = 0; i < list.size(); i++) {
            BlogEntity blogEntity = list.get(i);
            if (isVideoOnlyMode() && !hasMediaContent(blogEntity)) {
                continue;
            }
            if (isVideoOnlyMode() && hasVideo(blogEntity)) {
                prependCount++;
                blogList.add(0, blogEntity);
            } else if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = blogEntity.getPictures().size() - 1; j >= 0; j--) {
                    prependCount++;
                    BlogEntity entityCopy = jsonConverter.parse(jsonConverter.toJsonString(blogEntity), BlogEntity.class);
                    entityCopy.setPositions(j);
                    blogList.add(0, entityCopy);
                }
            } else {
                prependCount++;
                blogList.add(0, blogEntity);
            }
        }
        // A video-only page with nothing usable marks the upward end as reached.
        if (isVideoOnlyMode() && prependCount == 0) {
            isLoadingMore = true;
            return;
        }
        adapter.notifyDataSetChanged();
        // currentPosition and lastNotifiedPosition move by the number of inserted rows so the
        // shown row stays on screen. Example: 3 rows inserted while on row 0 leave the view on row
        // 3.
        if (prependCount >= 0) {
            currentPosition += prependCount;
            lastNotifiedPosition += prependCount;
        }
        recyclerView.scrollToPosition(currentPosition);
        cachedBlogs.addAll(0, list);
    }
    private TextView balanceText;
    private ValueAnimator valueAnimator;
    private String commentCount;
    // 原始视频列表
    private List<BlogEntity> flatVideoList = new ArrayList<>();
    /**
     * Row index chosen by mergeBlogList, kept equal to currentPosition there.
     */
    private int itemId = -1;

    /**
     * Starts the one-time video guide or the delayed greeting bubble, then the shared countdown. A
     * video post shows the guide once per viewer, recorded under a preference key, and hides it
     * after the configured number of seconds. A picture post sets autoPlayReady after
     * autoShowDelay and shows the bubble when show_auto is "1".
     */
    private void setupVideoGuideAndBubble() {
        if (StringUtil2.isNotBlank(getCurrentBlog().getVideo_url())) {
            // 首次进入视频动态时展示一次引导区
            if (!isVideoStreamFeatureEnabled() && DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                    && DynamicConfigManager.getInstance().isVideoGuideShown()
                    && !"1".equals(PreferenceManager2.getInstance().getStringOrDefault("common_KEY_DYNAMIC_VIDEO_GUIDE_SHOW" + ApplicationBase.getCurrentUserInfo().getUserid(), ""))) {
                PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_GUIDE_SHOW" + ApplicationBase.getCurrentUserInfo().getUserid(), "1");
                Logger.debugTagged("DynamicScrollActivity", "ll_video_guide VISIBLE");
                bottomLayout.setVisibility(View.VISIBLE);
                int interval = StringUtil2.parseIntOrZero(DynamicConfigManager.getInstance().getVideoGuideDuration());
                // 视频引导
                SvgaCacheManager.getInstance().loadSvgaUrl(this, DynamicConfigManager.getInstance().getVideoGuideSvg(), animationView);
                bottomLayout.postDelayed(new Runnable() {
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
        // Ticker callbacks are posted to the main thread. Ticks above 0 update the chat popup's
        // countdown and 0 closes it; onDismiss clears the text bubble and onIdle shows the
        // greeting bubble.
        CountdownTicker.getInstance().start(new CountdownTicker.CountdownListener() {
            @Override
            public void onCountdownTick(int totalSeconds) {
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

    /**
     * Runs after the server accepts a comment: clears the input, raises the local count, tells
     * other screens, resets the reply state and hides the keyboard.
     */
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
        // The count is kept as a string. Example: "5" becomes "6"; empty or null becomes "1".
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
            // EVENT_CODE_0020 with the post lets listeners, including onMessageEvent here, copy
            // the new counts.
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", currentBlog));
        }
        // 发送成功后清空回复状态
        replyToName = "";
        channelId = "";
        replyToUserId = "";
        commentContent = "";
        // The keyboard hides 100 ms later, after the text has been cleared.
        commentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                DynamicScrollActivity activity = DynamicScrollActivity.this;
                KeyboardUtils.hideKeyboard(activity, activity.commentEdit);
            }
        }, 100L);
    }

    /**
     * Callers pass y first, then x; playLike takes x first.
     */
    private void showLikeAnimation(int y, int x) {
        likeAnimationView.setHeightPercent(0.5F);
        likeAnimationView.playLike(x, y, 0);
    }

    /**
     * Decides whether a video chat bubble may show for the current author. It marks the author as
     * shown, reads the last time stamp and the cooldown in seconds (1 when unset). Once the
     * cooldown has passed it stamps now, clears the mark and returns false; inside the cooldown it
     * returns true. Example: cooldown 60 and a stamp 30 seconds ago give 30000 < 60000, so true.
     */
    private boolean isNeedShowVideoBubble() {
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
     * Binds a new-style video row: it becomes currentHolder and starts playing, and report adds a
     * view tag for the post; callers set report when the row changed.
     */
    private void bindVideoHolder(VideoNewBinder.ViewHolder holder, BlogEntity entity, boolean report) {
        if (holder != null && entity != null) {
            currentHolder = holder;
            startVideoPlay(holder, entity);
            if (report && StringUtils2.isNotEmpty(entity.getId())) {
                new CommonTagByUserTask(entity.getId()).executeTask(new Void[0]);
            }
        }
    }

    /**
     * Merges the first page in video-only mode. Only video posts become rows, though flatVideoList
     * keeps the whole page. On empty rows the page is taken whole and the target found by
     * findTargetIndex. Otherwise the page is lined up with the shown row: entries before the
     * overlap go on top, entries after it at the bottom, and the overlap itself is not added
     * again.
     */
    private void mergeBlogList(List<BlogEntity> list) {
        List<BlogEntity> videoBlogs = filterVideoBlogs(list);
        flatVideoList.addAll(list);
        if (videoBlogs.isEmpty()) {
            return;
        }
        boolean empty = blogList.isEmpty();
        int index = 0;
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
        int size = blogList.size();
        int position = currentPosition;
        // The anchor is the first visible row, else currentFlatIndex when in range, else
        // currentPosition; out of range it becomes 0.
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
        int[] range = findInsertRange(videoBlogs, position);
        List head;
        List tail;
        // Example: rows [V5] on row 0 and page [V3, V4, V5, V6] with target V5: the range is [2,
        // 3], target index 2 gives position 0, head is [V3, V4] and tail [V6], so rows become [V3,
        // V4, V5, V6] and newPosition is 2.
        if (range != null) {
            int target = findTargetIndex(videoBlogs);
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
        if (!head.isEmpty()) {
            blogList.addAll(0, head);
            adapter.notifyItemRangeInserted(0, head.size());
        }
        if (!tail.isEmpty()) {
            int oldSize = blogList.size();
            blogList.addAll(tail);
            adapter.notifyItemRangeInserted(oldSize, tail.size());
        }
        // The shown post moves down by the number of rows inserted above it.
        int newPosition = head.size() + position;
        currentPosition = newPosition;
        currentFlatIndex = newPosition;
        itemId = newPosition;
        recyclerView.scrollToPosition(newPosition);
    }

    /**
     * Binds an older VideoBinder row. Sound is on only when isVideoSoundMode("0") is false and no
     * live audio room is ready. Each url is added to the list player once, tracked in
     * exposedBlogIds, and the player view is moved into the row before preparing.
     */
    private void bindVideoHolder(VideoBinder.ViewHolder holder, BlogEntity entity) {
        // Playing state is set before the auto-play check, so the tap handler's pause and resume
        // start from playing.
        setPlayingState(true);
        if (!CommonUtils.isVideoAutoPlayEnabled()) {
            return;
        }
        if (!CommonUtils.isVideoSoundMode("0") && !LiveAudioRoomController.getInstance().isLiveRoomReady()) {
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

    /** Moves the one player view into the given row's container, beneath its other views. */
    private void attachPlayerView(ViewGroup container) {
        if (container == null || playerView == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent == container) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        container.addView(playerView, 0);
    }

    /**
     * Starts the video of a new-style row. It settles popups and the countdown for the current
     * post, sets the volume, and only reattaches when the play key equals currentPlayingBlogId.
     * Otherwise it shows the first picture as cover, attaches the player view, prepares from the
     * cached file or the network url, and preloads ahead.
     */
    private void startVideoPlay(VideoNewBinder.ViewHolder holder, BlogEntity entity) {
        BubblePopup popup = bubblePopup;
        if (popup != null && popup.isShowing()) {
            dismissCommentDialog();
        }
        // The greeting countdown runs for this post only when its bubble may show; otherwise it is
        // reset.
        if (shouldTrackBubble()) {
            CountdownTicker.getInstance().startWithText(currentBlog.getId());
        } else {
            CountdownTicker.getInstance().reset();
        }
        BlogChatPopup chat = chatPopup;
        if (chat != null && chat.isShowing()) {
            dismissVideoBubble();
            CountdownTicker.getInstance().reset();
        }
        setPlayingState(true);
        if (!CommonUtils.isVideoAutoPlayEnabled()) {
            return;
        }
        if (!CommonUtils.isVideoSoundMode("0") && !LiveAudioRoomController.getInstance().isLiveRoomReady()) {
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
        // The key is the post id, or the url when the post has no id.
        String playKey = getPlayBlogId(entity);
        if (StringUtils2.isEmpty(playKey)) {
            playKey = videoUrl;
        }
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
        if (holder == null) {
            Logger.debugTagged("DynamicScrollActivity", "holder null:");
            return;
        }
        ImageView pauseIcon = holder.pauseIcon;
        if (pauseIcon != null) {
            pauseIcon.setVisibility(View.GONE);
        }
        // The cover shows the first picture, large before thumb, until onRenderingStart hides it.
        ImageView coverView = holder.coverView;
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            if (entity.getPictures() != null && !entity.getPictures().isEmpty()) {
                BlogImageEntity image = entity.getPictures().get(0);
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
        currentPlayingBlogId = playKey;
        VideoPreloader preloader = this.playerHelper;
        File file;
        if (preloader != null) {
            file = preloader.getCachedFile(videoUrl);
        } else {
            file = null;
        }
        // 优先播放已缓存的本地文件
        if (file != null) {
            // The cached file is marked as used and played through a file uri.
            this.playerHelper.touchCachedFile(videoUrl);
            videoUrl = "file://" + file.getAbsolutePath();
            Logger.debugWithModule("DynamicScrollActivity", "\u963f\u91cc\u64ad\u653e\u5668",
                    "startPlay local file=" + videoUrl);
        } else {
            // No cached file: any pending preload of this url is cancelled before the player
            // fetches it.
            VideoPreloader networkPreloader = this.playerHelper;
            if (networkPreloader != null) {
                networkPreloader.cancel(videoUrl);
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
        int position;
        // The preload base is currentPosition in video-only mode; otherwise the post's index in
        // the nested pager's items, matched by identity or play key, with the pager's own position
        // used when no entry matches.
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

    /**
     * Deletes on the server. On success a top post also raises the set-top event, a deleted
     * broadcast goes out and the page closes; otherwise the server's message is shown when there
     * is one.
     */
    private void deleteBlog(BlogEntity blog) {
        new DeleteBlogTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean bean) {
                if (bean instanceof DeleteBlogBean && bean.getErrno() == 0) {
                    BlogEntity entity = blog;
                    if (entity != null && "1".equals(entity.getIs_top())) {
                        EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_007", null));
                    }
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_DELETED));
                    DynamicScrollActivity.this.finish();
                } else if (bean != null && StringUtils2.isNotEmpty(bean.content)) {
                    ToastUtils.show(bean.content);
                }
            }
        }).executeTask(new String[]{blog.getId()});
    }

    /**
     * Detaches the player view, stops the player and clears its surface. currentPlayingBlogId is
     * cleared so the next startVideoPlay prepares again instead of only reattaching.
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
     * Shows one fragment in the comment container, found or created by class-name tag, after
     * detaching the previous one. executePendingTransactions applies the change before
     * currentFragment is updated.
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
            transaction.add(R.id.fragment_container, fragment, fragmentClass.getName());
        } else {
            transaction.attach(fragment);
        }
        if (EmojiFragment.class == fragmentClass) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            fragment.setArguments(bundle);
        }
        transaction.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
        currentFragment = fragment;
    }

    /**
     * Dismisses the text bubble from showBubble.
     */
    private void dismissCommentDialog() {
        BubblePopup popup = bubblePopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Follows or unfollows the post's author depending on isfollowed. Success updates currentBlog,
     * broadcasts EVENT_CODE_0016 with the new state and shows the server message; failure shows
     * the message when present. A post without an author id does nothing.
     */
    private void toggleFollow(BlogEntity blog) {
        if (blog != null && !StringUtils2.isEmpty(blog.getUserid())) {
            if ("1".equals(blog.getIsfollowed())) {
                new CancelFocusTask(new AscTaskCallback() {
                    @Override
                    public void doAfterAscTask(BaseBean bean) {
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
    private RensaVioSVGAImageView mSVGAImageView;
    private TextView balanceTV;
    private LinearLayout movie_praise;
    private ImageView avatarIV;
    private LinearLayout operation;
    private LinearLayout operation2;
    private TextView nicknameTV;
    private TextView gift_num_tv;
    private LinearLayout movie_comment;
    private LinearLayout movie_gift;
    private ImageView like_image;
    private TextView movie_praise_count;
    private ImageView comment_image;
    private TextView comment_count;
    private ImageView gift_image;
    private TextView gift_num;
    private SVGAImageView svgaImageView;
    private TextView movie_gift_count;
    private TextView gift_num2;
    private LikeAnimationView like_animation;
    private LinearLayout keyboardLayout;
    private EditText messageEdit;
    private View emptyview;
    private FrameLayout inputLayout;
    private FrameLayout emojiLayout;
    private ViewGroup input_action_layout;
    private ViewGroup bubbleLayout;
    private ImageView imgBubble;
    private TextView tvBubble;
    private ImageView close_image;
    /**
     * Set once a down page comes back empty, or produces no rows in video-only mode; the scroll
     * listener then stops asking downward.
     */
    private boolean noMoreDown = false;


    /**
     * Creates the player, finds the views and builds the pager: horizontal layout, one page per
     * swipe through PagerSnapHelper, and the row binders for the current mode. initPlayer runs
     * first because the scroll handling and binders move its player view.
     */
    private void initView() {
        initPlayer();
        bottomLayout = (LinearLayout) findViewById(2131301259);
        mSVGAImageView = (RensaVioSVGAImageView) findViewById(2131303799);
        balanceTV = (TextView) findViewById(2131305348);
        close_image = (ImageView) findViewById(R.id.close_image);
        input_action_layout = (ViewGroup) findViewById(com.luck.picture.lib.R.id.action_layout);
        recyclerView = (RecyclerView) findViewById(2131302180);
        svgaImageView = (SVGAImageView) findViewById(R.id.iv_accost);
        emptyview = findViewById(2131300312);
        boomSvgaView = (RensaVioSVGAImageView) findViewById(2131296676);
        boomSvgaView.setInterceptDetachedFromWindow(true);
        ((TextView) findViewById(2131304336)).setText(AccostManager.getInstance().getAccostButtonText());
        layoutManager = new OverScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        if (isVideoOnlyMode()) {
            layoutManager.setHorizontalScrollEnabled(true);
        }
        // 连接PagerSnapHelper和RecyclerView
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        layoutManager.setInitialPrefetchItemCount(5);//设置预取的行数
        recyclerView.setLayoutManager(layoutManager);
        // 滑过最后一张图片时显示搭讪气泡
        layoutManager.setFirstScrollListener(() -> {
            if (currentBlog != null) {
                if (currentBlog.getPictures() != null) {
                    if (currentBlog.getPictures().size() == 1) {
                        // 只有一张图片
                        if (currentBlog.getAccost_bubble() != null
                                && "1".equals(currentBlog.getAccost_bubble().getShow_slide())) {
                            showAccostBubble(false);
                        }
                    } else if (currentBlog.getPictures().size() > 1) {
                        if (currentPosition == currentBlog.getPictures().size() - 1) {
                            // 有多张图片
                            if (currentBlog.getAccost_bubble() != null
                                    && "1".equals(currentBlog.getAccost_bubble().getShow_slide())) {
                                showAccostBubble(true);
                            }
                        }
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The first-scroll flag is reset whenever scrolling stops, so each new gesture
                    // can trigger it again.
                    layoutManager.resetFirstScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // currentPosition follows the first visible row on every move; the rest runs only
                // while some row is fully visible.
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                    return;
                }
                {
                    Logger.debug("onscoll onScrolled");
                    dismissVideoBubble();
                    currentBlog = getCurrentBlog();
                    // After the first handled scroll, bindVideoOnScroll decides playback by
                    // comparing with the previous row; before that the row's holder type decides
                    // directly.
                    if (currentBlog != null && lastNotifiedPosition != -1) {
                        bindVideoOnScroll(recyclerView, currentPosition,
                                currentBlog, lastNotifiedPosition);
                    } else {
                        if (StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
                            releaseVideoView();
                            setKeepScreenOn(false);
                        } else {
                            // 该位置是视频列表
                            if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof DynamicVideoListBinder.ViewHolder) {
                                DynamicVideoListBinder.ViewHolder viewHolder = (DynamicVideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                                int innerPosition = ((LinearLayoutManager) viewHolder.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();// 获取当前滚到到第几条视频
                                // A VideoNewBinder holder is excluded here even if it also matches
                                // VideoBinder, so only the older holder type is played through
                                // bindVideoHolder.
                                if (!(viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition) instanceof VideoNewBinder.ViewHolder)
                                        && viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition) instanceof VideoBinder.ViewHolder) {
                                    VideoBinder.ViewHolder videoHolder = (VideoBinder.ViewHolder) viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition);
                                    bindVideoHolder(videoHolder, currentBlog);
                                }
                            } else if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoBinder.ViewHolder) {
                                VideoBinder.ViewHolder viewHolder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                                bindVideoHolder(viewHolder, currentBlog);
                            } else if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoNewBinder.ViewHolder) {
                                bindVideoHolder((VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition),
                                        currentBlog, lastNotifiedPosition != currentPosition);
                            } else {
                                releaseVideoView();
                                setKeepScreenOn(false);
                            }
                        }
                    }

                    // 滑到两端时加载更多动态
                    if (!isLoading && cachedBlogs != null && cachedBlogs.size() > 0 && blogList.size() > 0) {
                        // In video-only mode the last row asks for a down page unless noMoreDown
                        // is set, and row 0 asks for an up page unless isLoadingMore marks the top
                        // reached. Outside it paging is considered only when currentPosition is
                        // not 0. isLoading is set before asking so one request is outstanding at a
                        // time.
                        if (isVideoOnlyMode()) {
                            if (blogList.size() - 1 <= currentPosition && !noMoreDown) {
                                if (presenter != null) {
                                    isLoading = true;
                                    presenter.onBlogPublished(currentBlog.getId(), currentBlog.getUserid(), "down", showTopList, "1");
                                }
                            } else if (currentPosition <= 0 && !isLoadingMore) {
                                if (presenter != null) {
                                    isLoading = true;
                                    presenter.onBlogPublished(currentBlog.getId(), currentBlog.getUserid(), "up", showTopList, "1");
                                }
                            }
                        } else {
                            if (currentPosition != 0) {
                                if (blogList.size() - 1 <= currentPosition && !noMoreDown) {
                                    if (presenter != null) {
                                        isLoading = true;
                                        presenter.onBlogPublished(currentBlog.getId(), currentBlog.getUserid(), "down", showTopList, "");
                                    }
                                } else if (currentPosition <= 0 && !isLoadingMore) {
                                    if (presenter != null) {
                                        isLoading = true;
                                        presenter.onBlogPublished(currentBlog.getId(), currentBlog.getUserid(), "up", showTopList, "");
                                    }
                                }
                            }
                        }
                    }
                    // Recorded after handling so the next scroll can tell whether the row changed;
                    // the overlay is rebound and the comment panel closed on every handled move.
                    lastNotifiedPosition = layoutManager.findFirstVisibleItemPosition();
                    bindBlog(currentBlog);
                    hideCommentPanel();
                }
            }
        });
        pagerSnapHelper.findSnapView(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);

        keyboardLayout = (LinearLayout) findViewById(2131300369);
        // Several views are stored under two fields each, and both names refer to the same view.
        commentContainer = inputLayout = (FrameLayout) findViewById(R.id.fragment_container);
        emojiContainer = emojiLayout = (FrameLayout) findViewById(2131304167);
        likeAnimationView = like_animation = (LikeAnimationView) findViewById(R.id.like_animation);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        actionLayout3 = operation = (LinearLayout) findViewById(2131304124);
        bottomLayout2 = (LinearLayout) findViewById(R.id.buttom_ll);
        descriptionView = (TextView) findViewById(R.id.description_text);
        gift_num_tv = (TextView) findViewById(R.id.gift_num_tv);
        datelineView = (TextView) findViewById(2131304069);
        followView = (TextView) findViewById(2131297285);
        bottomAnchor = (ViewGroup) findViewById(2131300229);
        maskLayout = (LinearLayout) findViewById(R.id.mask_layout);
        backIcon = (ImageView) findViewById(2131300228);
        bubbleText = (TextView) findViewById(2131300231);
        movie_praise = (LinearLayout) findViewById(R.id.praise_layout);
        likeIcon = like_image = (ImageView) findViewById(2131304420);
        countView = (TextView) findViewById(2131304418);
        movie_comment = (LinearLayout) findViewById(2131300313);
        comment_image = (ImageView) findViewById(2131304495);
        commentCountView = (TextView) findViewById(2131304494);
        movie_gift = (LinearLayout) findViewById(R.id.share_layout);
        gift_image = (ImageView) findViewById(2131305183);
        giftCountView = (TextView) findViewById(R.id.share_count_text);
        commentLayout = (LinearLayout) findViewById(R.id.commentButton);
        commentLayout2 = (LinearLayout) findViewById(R.id.listCommentButton);
        actionLayout2 = (LinearLayout) findViewById(R.id.videoActionLayout);
        commentEntryLayout = (LinearLayout) findViewById(R.id.comment_layout);
        chatEntryView = findViewById(R.id.chatBottomInputView);
        inputHintView = (TextView) findViewById(R.id.hint_tv);
        contentLayout = (ViewGroup) findViewById(R.id.content_layout);

        // 监听键盘状态改变
        keyboardHelper = new KeyBoardChangeWatcher(this);
        keyboardHelper.setListener(this);

        // Touching the like overlay hides the guide and both bubbles but returns false, so the
        // touch still reaches the rows.
        like_animation.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debugTagged("DynamicScrollActivity", "like_animation onTouch");
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.GONE);
                }
                dismissVideoBubble();
                dismissCommentDialog();
                return false;
            }
        });
        PictureBinder pictureBinder = new PictureBinder(this);
        // Tapping a picture closes the page; a long press opens the action sheet for the large url
        // of the picture in the current row.
        pictureBinder.setOnItemClickListener((view, data) -> {
            if (messageEdit != null) {
                hideInputMethod(DynamicScrollActivity.this, messageEdit);
                keyboardLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
            }
            finish();
        });
        pictureBinder.setOnLongItemClickListener((view, data) -> showActionSheet(
                getCurrentBlog().getPictures().get(getCurrentBlog().getPositions()).getLarge()));
        pictureBinder.setDoubleClickListener(() -> {});
        // Without big-picture vertical mode, videos use the older VideoBinder, whose single tap
        // closes the page.
        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            videoBinder2 = new VideoBinder(this);
            videoBinder2.setOnLongItemClickListener(new OnLongItemClickListener() {
                @Override
                public void OnLongItemClick(View view, Object obj) {
                    showMoreMenu(currentBlog);
                }
            });
            videoBinder2.setTouchCallback(new ClickGestureListener.ClickCallback() {
                @Override
                public void oneClick(MotionEvent e) {
                    if (messageEdit != null) {
                        hideInputMethod(DynamicScrollActivity.this, messageEdit);
                        keyboardLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.GONE);
                        emojiLayout.setVisibility(View.GONE);
                    }
                    finish();
                }

                @Override
                public void doubleClick(MotionEvent e) {
                }

                @Override
                public void longClick(MotionEvent e) {
                }
            });
            // The linker sends posts with a video url to the second binder and all others to
            // pictureBinder.
            adapter.register(BlogEntity.class)
                    .to(pictureBinder, videoBinder2)
                    .withLinker(new Linker<BlogEntity>() {
                        @Override
                        public int index(int position, @NonNull BlogEntity blogEntity) {
                            if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
                                return 1;
                            }
                            return 0;
                        }
                    });
        } else {
            ClickGestureListener.ClickCallback callback = new ClickGestureListener.ClickCallback() {
                @Override
                public void oneClick(MotionEvent e) {
                    if (messageEdit != null) {
                        hideInputMethod(DynamicScrollActivity.this, messageEdit);
                        keyboardLayout.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.GONE);
                        emojiLayout.setVisibility(View.GONE);
                    }
                    //视频状态，播放或暂停
                    if (hasCurrentVideo()) {
                        // In video-only mode a tap releases the player and closes the page;
                        // otherwise it toggles pause and play, showing the play icon while paused.
                        // The player is touched only when a holder with a play icon exists, while
                        // isVideoPlaying flips either way.
                        if (isVideoOnlyMode()) {
                            try {
                                releaseVideoView();
                            } catch (Exception e1) {
                            }
                            finish();
                        } else {
                            VideoNewBinder.ViewHolder holder = getActiveViewHolder();
                            if (isVideoPlaying) {//暂停播放
                                isVideoPlaying = false;
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.VISIBLE);
                                    player.pause();
                                }
                            } else {//开始播放
                                isVideoPlaying = true;
                                if (holder != null && holder.playIcon != null) {
                                    holder.playIcon.setVisibility(View.GONE);
                                    player.start();
                                }
                            }
                        }
                    } else {
                        finish();
                    }
                }

                @Override
                public void doubleClick(MotionEvent e) {
                    Logger.debug("doubleClick activity");
                    //视频点赞
                    if (currentBlog != null && !"1".equals(currentBlog.getIs_praise())) {
                        // A double tap likes a post not yet liked: in video-only mode through the
                        // page's like icon, otherwise through the active row's icon.
                        if (isVideoOnlyMode()) {
                            praise(currentBlog.getId(), like_image, true);
                        } else {
                            VideoNewBinder.ViewHolder holder = getActiveViewHolder();
                            if (holder != null) {
                                praise(currentBlog.getId(), holder.praiseImage, true);
                            }
                        }
                    }
                    // 播放点赞心跳动画
                    if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
                        if (DynamicConfigManager.getInstance().isPraiseContinue()) {
                            showLikeAnimation(Float.valueOf(e.getRawY()).intValue(), Float.valueOf(e.getRawX()).intValue());
                        }
                    }
                }

                @Override
                public void longClick(MotionEvent e) {
                }
            };
            //长按的弹窗
            OnLongItemClickListener longClickListener = (view, obj) -> showMoreMenu(currentBlog);

            // Video-only mode pages each video as its own outer row; otherwise the nested video
            // pager binder takes every video post.
            if (isVideoOnlyMode()) {
                videoBinder = new VideoNewBinder(this);
                videoBinder.setHideExtras(true);
                videoBinder.setActionClickListeners(this,
                        this, this, this, this, this);
                videoBinder.setTopClickListeners(this, this, this);
                videoBinder.setGestureListener(callback);
                videoBinder.setOnLongItemClickListener(longClickListener);
                videoBinder.setPageInfo(userId, baseUrl);

                adapter.register(BlogEntity.class)
                        .to(pictureBinder, videoBinder)
                        .withLinker(new Linker<BlogEntity>() {
                            @Override
                            public int index(int position, @NonNull BlogEntity blogEntity) {
                                if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
            } else {
                videoListBinder = new DynamicVideoListBinder(this);
                videoListBinder.setOverScrollEnabled(!autoPlay || autoPlayNext);
                videoListBinder.setActionListeners(this,
                        this, this, this, this, this);
                videoListBinder.setClickListeners(this, this, this);
                videoListBinder.setOnLongItemClickListener(longClickListener);
                videoListBinder.setItemListener(callback);
                // A new page in the nested pager makes its post current, starts it, rebinds the
                // overlay and logs a view tag; with auto-play in big-picture mode it also fetches
                // the next batch and advances offset by pageCount.
                videoListBinder.setPageListener(new DynamicVideoListBinder.PageSelectListener() {
                    @Override
                    public void onPageSelected(int position, BlogEntity entity, boolean isAutoPlay,
                                               VideoNewBinder.ViewHolder holder) {
                        dismissVideoBubble();
                        currentHolder = holder;  // 记录当前 ViewHolder
                        currentBlog = entity;
                        startVideoPlay(holder, currentBlog);
                        bindBlog(currentBlog);

                        if (entity != null && StringUtils2.isNotEmpty(entity.getId())) {
                            new CommonTagByUserTask(entity.getId()).execute(new Void[0]);
                        }
                        // 数据请求
                        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
                            if (isAutoPlay) {
                                targetBlogId = entity.getId();
                                loadVideoList();
                                offset = offset + pageCount;
                            }
                        }
                    }
                });
                // When the nested pager's item count changes, preloading restarts from the current
                // position.
                videoListBinder.setItemCountListener(count -> preloadFromCurrent());
                adapter.register(BlogEntity.class)
                        .to(pictureBinder, videoListBinder)
                        .withLinker(new Linker<BlogEntity>() {
                            @Override
                            public int index(int position, @NonNull BlogEntity blogEntity) {
                                if (!StringUtils2.isEmpty(blogEntity.getVideo_url())) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
            }

        }

        // The adapter uses blogList itself, filled by initData before this point.
        adapter.setItems(blogList);
        recyclerView.setAdapter(adapter);
        initAnimators();
        bindClickListeners();
        initCommentInput();
        // 标记当前要显示的索引位置
        if (blogList.size() > 0) {
            recyclerView.scrollToPosition(currentFlatIndex);
        }
        initBoomAnimation();
        ViewHelper.getInstance().applyTo(input_action_layout);
        ViewHelper.getInstance().applyTo(operation);
    }

    /**
     * Dismisses the comment dialog only while it is added to the fragment manager.
     */
    private void closeCommentDialog() {
        if (commentDialog != null && commentDialog.isAdded()) {
            commentDialog.dismiss();
        }
    }

    /**
     * 获取图片URL，缩略图为空时取大图
     */
    private static String pictureUrl(BlogImageEntity pic) {
        // File name of the thumb, or of the large image when the thumb has none; used for
        // matching, not loading.
        if (pic == null) return "";
        String thumb = getFileName(pic.getThumb());
        if (!StringUtils2.isEmpty(thumb)) return thumb;
        String large = getFileName(pic.getLarge());
        return large;
    }

    private void refreshBubbleIcon() {
        if (bubbleIcon != null && bubbleIcon.getVisibility() == View.GONE) {
        }
    }

    /**
     * 判断图片匹配
     */
    private static boolean matchesPicture(BlogImageEntity pic, String url) {
        // Compares file names only, so a thumb and a large url under different paths match the
        // same name. Example: a.jpg matches both img/s/a.jpg and img/l/a.jpg.
        if (pic == null || StringUtils2.isEmpty(url)) return false;
        String thumb = getFileName(pic.getThumb());
        String large = getFileName(pic.getLarge());
        return url.equals(thumb) || url.equals(large);
    }

    private LinearLayout maskLayout;

    private ViewGroup bottomAnchor;




    /**
     * Only video-only mode shows the dark mask, the date and the action row here.
     */
    private void showOverlay(BlogEntity blog) {
        if (!isVideoOnlyMode()) {
            return;
        }

        if (layoutManager != null) {
            layoutManager.setHorizontalScrollEnabled(true);
        }
        datelineView.setVisibility(View.VISIBLE);
        maskLayout.setBackgroundColor(Color.parseColor("#99000000"));
        descriptionView.setPadding(0, DensityUtils.dpToPx(this, 13.0F), 0, 0);
        maskLayout.setVisibility(View.VISIBLE);
        actionLayout3.setVisibility(View.VISIBLE);
    }

    /**
     * Picks playback after a scroll. mBlog is the row at position, blog the current post, and
     * visionChangePos the previously recorded row. A row without video releases the player. A
     * video row whose id matches the current post is bound by holder type; otherwise the player is
     * released first when the previous row had video, then the row is bound. New-style rows report
     * a view only when the row changed in the first case, and always in the second.
     */
    private void bindVideoOnScroll(RecyclerView recyclerView, int position, BlogEntity blog, int visionChangePos) {
        Logger.debug("onscoll doAdapterBinder");
        BlogEntity mBlog = blogList.get(position);

        if (mBlog == null) {
            return;
        }
        if (!StringUtils2.isEmpty(blog.getVideo_url())) {
            if (!mBlog.getId().equals(blog.getId())) {
                releaseVideoView();
            }
        }

        if (StringUtils2.isEmpty(mBlog.getVideo_url())) {
            releaseVideoView();
            this.setKeepScreenOn(false);
        } else if (!StringUtils2.isEmpty(blog.getVideo_url()) && mBlog.getId().equals(blog.getId())) {
            if (recyclerView.findViewHolderForAdapterPosition(position) instanceof DynamicVideoListBinder.ViewHolder) {
                DynamicVideoListBinder.ViewHolder videoBinder = (DynamicVideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                RecyclerView mRecyclerView = videoBinder.recyclerView;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int mPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (!(mRecyclerView.findViewHolderForAdapterPosition(mPosition) instanceof VideoNewBinder.ViewHolder)
                        && mRecyclerView.findViewHolderForAdapterPosition(mPosition) instanceof VideoBinder.ViewHolder) {
                    this.bindVideoHolder((VideoBinder.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPosition), blog);
                }
            } else if (recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoBinder.ViewHolder) {
                this.bindVideoHolder((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), blog);
            } else if (recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoNewBinder.ViewHolder) {
                this.bindVideoHolder((VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), mBlog, position != visionChangePos);
            } else {
                setKeepScreenOn(false);
                releaseVideoView();
            }
        } else {
            if (!StringUtils2.isEmpty(blogList.get(visionChangePos).getVideo_url())){
                releaseVideoView();
            }

            if (recyclerView.findViewHolderForAdapterPosition(position) instanceof DynamicVideoListBinder.ViewHolder) {
                DynamicVideoListBinder.ViewHolder videoBinder = (DynamicVideoListBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                RecyclerView mRecyclerView = videoBinder.recyclerView;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                int mPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (!(mRecyclerView.findViewHolderForAdapterPosition(mPosition) instanceof VideoNewBinder.ViewHolder)
                        && mRecyclerView.findViewHolderForAdapterPosition(mPosition) instanceof VideoBinder.ViewHolder) {
                    this.bindVideoHolder((VideoBinder.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition(mPosition), blog);
                }
            } else if (recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoBinder.ViewHolder) {
                this.bindVideoHolder((VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), blog);
            } else if (recyclerView.findViewHolderForAdapterPosition(position) instanceof VideoNewBinder.ViewHolder) {
                this.bindVideoHolder((VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), mBlog, true);
            } else {
                releaseVideoView();
                setKeepScreenOn(false);
            }
        }
    }

    // Last path segment of a url, without its query string.
    private static String getFileName(String url) {
        // Example: img/7/a.jpg?w=100 gives a.jpg. A url ending in a slash keeps its whole path,
        // since nothing follows that slash.
        if (StringUtils2.isEmpty(url)) {
            return "";
        }
        int index = url.lastIndexOf('/');
        if (index >= 0 && index < url.length() - 1) {
            url = url.substring(index + 1);
        }
        int queryIndex = url.indexOf('?');
        if (queryIndex >= 0) {
            url = url.substring(0, queryIndex);
        }
        return url;
    }

    // Splits every cached blog into one entry per picture and records the flat index of the given picture.
    private void flattenPictures(int flatIndex, int position) {
        // Example: cached [A with 2 pictures, B without pictures, C with 3], flatIndex 1, position
        // 2: rows become A0, A1, B, C0, C1, C2 and currentFlatIndex becomes 4. A post without
        // pictures takes one row and matches only flatIndex 0.
        int flatPosition = -1;
        for (int i = 0; i < cachedBlogs.size(); i++) {
            BlogEntity blogEntity = cachedBlogs.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    flatPosition++;
                    if (flatIndex == j && position == i) {
                        currentFlatIndex = flatPosition;
                    }
                    BlogEntity mBlogEntity = jsonConverter.parse(jsonConverter.toJsonString(blogEntity), BlogEntity.class);
                    mBlogEntity.setPositions(j);
                    blogList.add(mBlogEntity);
                }
            } else {
                flatPosition++;
                if (flatIndex == 0 && position == i) {
                    currentFlatIndex = flatPosition;
                }
                blogList.add(blogEntity);
            }
        }
    }

    /**
     * Preloads from the current row in video-only mode, or from the nested pager's position.
     */
    private void preloadFromCurrent() {
        int basePosition = 0;
        if (isVideoOnlyMode()) {
            basePosition = currentPosition;
        } else if (videoListBinder != null) {
            basePosition = videoListBinder.getCurrentPosition();
        }
        preloadVideos(basePosition);
    }

    /**
     * Reloads the tag page from the configured base url, adding the intent user id or else the
     * current author as a userid parameter; nothing is requested without a base url.
     */
    private void requestBlogList() {
        String user_id = "";
        if (StringUtils2.isNotEmpty(userId)) {
            user_id = "&userid=" + userId;
        }
        BlogEntity currentBlog = getCurrentBlog();
        if (currentBlog != null && StringUtils2.isEmpty(user_id)) {
            user_id = "&userid=" + currentBlog.getUserid();
        }
        if (StringUtils2.isNotEmpty(baseUrl)) {
            ConfigResponseParser.fetchByUrl(baseUrl + user_id, this);
        }
    }

    /**
     * Queues the videos of the next pageSize rows after base with the preloader, then preloads
     * their covers. Example: base 3, pageSize 10 and 8 rows queue rows 4 to 7. Rows come from
     * blogList in video-only mode, otherwise from the nested pager.
     */
    private void preloadVideos(int base) {
        List<BlogEntity> source = null;
        if (isVideoOnlyMode()) {
            source = blogList;
        } else {
            if (videoListBinder == null) {
                return;
            }
            source = videoListBinder.getItems();
        }
        if (source == null || source.isEmpty()) {
            return;
        }
        int start = base + 1;
        int end = Math.min(start + pageSize, source.size());
        for (int i = start; i < end; i++) {
            BlogEntity entity = source.get(i);
            if (entity != null && StringUtils2.isNotEmpty(entity.getVideo_url()) && playerHelper != null) {
                playerHelper.enqueue(entity.getVideo_url());
            }
        }
        preloadNearbyCovers(base, source);
    }

    /**
     * Frees the player, cancels all preloads and clears the tracking state; called from onDestroy.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
        if (playerHelper != null) {
            playerHelper.cancelAll();
            playerHelper = null;
        }
        exposedBlogIds.clear();
        currentPlayingBlogId = "";
        isNetworkReady = false;
    }

    /**
     * Same move as attachPlayerView, for a FrameLayout target; a view already in that layout is
     * left alone.
     */
    private void attachVideoView(FrameLayout mVideoLayout) {
        if (playerView == null || mVideoLayout == null) {
            return;
        }
        ViewParent parent = playerView.getParent();
        if (parent == mVideoLayout) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        mVideoLayout.addView(playerView, 0);
    }

    /**
     * Keeps incoming posts whose id and video url are both new to blogList. Example: rows with ids
     * 1 and 2 and incoming ids 2 and 3 keep only 3. Null entries are dropped and null input gives
     * an empty list.
     */
    private List<BlogEntity> filterDuplicates(List<BlogEntity> incoming) {
        List<BlogEntity> filtered = new ArrayList<>();
        if (incoming == null) {
            return filtered;
        }
        Set<String> existingIds = new HashSet<>();
        Set<String> existingVideoUrls = new HashSet<>();
        if (blogList != null) {
            for (int i = 0; i < blogList.size(); i++) {
                BlogEntity entity = blogList.get(i);
                if (entity == null) {
                    continue;
                }
                if (StringUtil2.isNotBlank(entity.getId())) {
                    existingIds.add(entity.getId());
                }
                if (StringUtil2.isNotBlank(entity.getVideo_url())) {
                    existingVideoUrls.add(entity.getVideo_url());
                }
            }
        }
        for (int i = 0; i < incoming.size(); i++) {
            BlogEntity entity = incoming.get(i);
            if (entity == null) {
                continue;
            }
            if (StringUtil2.isNotBlank(entity.getId()) && existingIds.contains(entity.getId())) {
                continue;
            }
            if (hasVideo(entity) && existingVideoUrls.contains(entity.getVideo_url())) {
                continue;
            }
            filtered.add(entity);
        }
        return filtered;
    }

    /**
     * Pulses the action row to 95% over 500 ms and plays the greeting animation; when that
     * animation cannot start the heartbeat stops at once, otherwise when it finishes.
     */
    private void animateAndFly(LinearLayout action, SVGAImageView finalSVGAImageView) {
        ObjectAnimator scaleAnimaX = ObjectAnimator.ofFloat(action, "scaleX", 1, 0.95f, 1).setDuration(500);
        ObjectAnimator scaleAnimaY = ObjectAnimator.ofFloat(action, "scaleY", 1, 0.95f, 1).setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(scaleAnimaX).with(scaleAnimaY);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });

        if (!AccostManager.getInstance().playDataAccostAnim(DynamicScrollActivity.this, finalSVGAImageView, new FinishListener() {
            @Override
            public void onFinish() {
                DynamicScrollActivity.this.stopSvgaAnimation(finalSVGAImageView);
            }
        })) {
            this.stopSvgaAnimation(finalSVGAImageView);
        }
    }

    // Returns [start, end) of the first contiguous run of entries with the given blog id.
    private int[] findIdRange(List<BlogEntity> list, String blogId) {
        // Example: ids [a, b, b, c, b] and b give [1, 3]; the later b is ignored. A null list,
        // blank id or no match gives null.
        if (list == null || StringUtil2.isBlank(blogId)) {
            return null;
        }
        int start = -1;
        int end = -1;
        for (int i = 0; i < list.size(); i++) {
            BlogEntity entity = list.get(i);
            if (entity != null && blogId.equals(entity.getId())) {
                if (start < 0) {
                    start = i;
                }
                end = i + 1;
                continue;
            }
            if (start >= 0) {
                break;
            }
        }
        return start >= 0 ? new int[]{start, end} : null;
    }

    /**
     * Bottom-sort mode animates the given row views; otherwise the page's own action layout and
     * SVGA view.
     */
    private void animateOrFly(LinearLayout action, SVGAImageView finalSVGAImageView) {
        if (shouldShowVideoBottomSort()) {
            if (finalSVGAImageView != null) {
                this.animateThenFly(action, finalSVGAImageView);
            }
        } else {
            animateAndFly(this.actionLayout, this.svgaView);
        }
    }

    /**
     * Index of the first entry with the same video url or the same current-picture file name; -1
     * when none matches or on null input.
     */
    private int indexOfEntity(List<BlogEntity> list, BlogEntity target) {
        if (list == null || target == null) {
            return -1;
        }
        String targetVideoUrl = target.getVideo_url();
        String targetImageUrl = getCurrentPictureUrl(target);
        for (int i = 0; i < list.size(); i++) {
            BlogEntity candidate = list.get(i);
            if (candidate == null) {
                continue;
            }
            if (StringUtil2.isNotBlank(targetVideoUrl) && targetVideoUrl.equals(candidate.getVideo_url())) {
                return i;
            }
            String candidateImageUrl = getCurrentPictureUrl(candidate);
            if (!StringUtils2.isEmpty(targetImageUrl)
                    && !StringUtils2.isEmpty(candidateImageUrl)
                    && candidateImageUrl.equals(targetImageUrl)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Flies a copy of the greeting animation from the given icon. It returns false, so the caller
     * stops the heartbeat, when text greeting is off, the icon is detached, or no on-screen
     * position is found. When the icon reports the window origin, a 30 by 28 dp box centred in its
     * parent is used instead.
     */
    private boolean playSvgaFromView(SVGAImageView finalSVGAImageView, FinishListener finishListener) {
        if (!AccostManager.getInstance().isTextAccostEnabled() || finalSVGAImageView == null) {
            return false;
        }
        if (!finalSVGAImageView.isAttachedToWindow()) {
            return false;
        }
        finalSVGAImageView.setScaleX(1f);
        finalSVGAImageView.setScaleY(1f);
        int[] location = new int[2];
        finalSVGAImageView.getLocationInWindow(location);
        if (location[0] <= 0 && location[1] <= 0) {
            View iconView = finalSVGAImageView.getParent() instanceof View ? (View) finalSVGAImageView.getParent() : null;
            if (iconView != null && iconView.isAttachedToWindow() && iconView.getWidth() > 0) {
                iconView.getLocationInWindow(location);
                location[0] = location[0] + (iconView.getWidth() - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 30)) / 2;
                location[1] = location[1] + (iconView.getHeight() - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 28)) / 2;
            }
        }
        if (location[0] <= 0 && location[1] <= 0) {
            return false;
        }

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (contentView == null) {
            return false;
        }
        int[] rootLocation = new int[2];
        contentView.getLocationInWindow(rootLocation);

        // A 54 dp SVGA view is added to the content root, 12 dp left of and 13 dp above the icon,
        // relative to the root's window position.
        int size = com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 54);

        SVGAImageView svgaview = new SVGAImageView(this);
        svgaview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentView.addView(svgaview, new FrameLayout.LayoutParams(size, size));
        svgaview.setX(location[0] - rootLocation[0] - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 12));
        svgaview.setY(location[1] - rootLocation[1] - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 13));
        // When the source icon leaves the window it is made visible with its static image and the
        // overlay is removed from the root; the listener removes itself.
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.setVisibility(View.VISIBLE);
                if (v instanceof SVGAImageView) {
                    ((SVGAImageView) v).setImageResource(R.drawable.db_send_audio_color_icon);
                }
                v.removeOnAttachStateChangeListener(this);
                if (svgaview.getParent() != null && contentView != null && svgaview.getParent() == contentView) {
                    try {
                        contentView.removeView(svgaview);
                    } catch (Exception exception) {
                        Logger.log("DynamicScrollActivity", "onViewDetachedFromWindow", exception.getLocalizedMessage());
                    }
                }
            }
        };
        finalSVGAImageView.addOnAttachStateChangeListener(listener);
        svgaview.setLoops(1);
        svgaview.x();
        SVGAParser.h.b().v(DynamicScrollActivity.this);
        SVGAParser.h.b().o("accost/data_accost.svga", new AccostSvgaParseCompletion(this, finalSVGAImageView, listener, svgaview, contentView, finishListener));
        return true;
    }

    /**
     * Bounce for the like icon: scales 1, 1.06, 0.96, 1 over 225 ms and rocks -10 then +10 degrees
     * over 300 ms, pivoting at x 0 and y 60 px.
     */
    private void setLikeAnimation(final View view) {
        view.setPivotX(0);
        view.setPivotY(60);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.06f, 0.96f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.06f, 0.96f, 1);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.play(scaleXAnim).with(scaleYAnim);
        set.setDuration(225);

        Keyframe keyframe1 = Keyframe.ofFloat(0, 0);
        Keyframe keyframe2 = Keyframe.ofFloat(0.3f, -10);
        Keyframe keyframe3 = Keyframe.ofFloat(0.7f, 10);
        Keyframe keyframe4 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder pvRot = PropertyValuesHolder.ofKeyframe("rotation", keyframe1, keyframe2, keyframe3, keyframe4);
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(view, pvRot).setDuration(300);
        set.play(rotate);
        set.start();
    }

    /**
     * Finds the row to show in a page. A video whose id or first picture matches the target, or a
     * row whose current picture matches the target file, returns at once. Otherwise rows with the
     * target id are collected: the one at currentBlog's picture index wins, else the first.
     * Example: rows [9/0, 9/1, 9/2] with target 9 at picture 1 give 1. -1 when nothing matches.
     */
    private int findTargetIndex(List<BlogEntity> list) {
        String targetFileName = getFileName(targetVideoUrl);
        int targetPosition = 0;
        if (currentBlog != null) {
            // currentBlog's picture index, reset to 0 when out of range for its pictures.
            targetPosition = currentBlog.getPositions();
            if (currentBlog.getPictures() != null
                    && !currentBlog.getPictures().isEmpty()
                    && (targetPosition < 0 || targetPosition >= currentBlog.getPictures().size())) {
                targetPosition = 0;
            }
        }
        int idFallbackIndex = -1;
        int exactMatchIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            BlogEntity entity = list.get(i);
            if (entity == null) {
                continue;
            }
            if (hasVideo(entity) && matchesTarget(entity, targetFileName)) {
                return i;
            }
            if (entity.getPictures() != null
                    && !entity.getPictures().isEmpty()
                    && entity.getPositions() >= 0
                    && entity.getPositions() < entity.getPictures().size()) {
                BlogImageEntity picture = entity.getPictures().get(entity.getPositions());
                if (matchesPicture(picture, targetFileName)) {
                    return i;
                }
            }
            if (StringUtil2.isNotBlank(targetBlogId) && targetBlogId.equals(entity.getId())) {
                if (idFallbackIndex < 0) {
                    idFallbackIndex = i;
                }
                if (entity.getPositions() == targetPosition) {
                    exactMatchIndex = i;
                }
            }
        }
        return exactMatchIndex >= 0 ? exactMatchIndex : idFallbackIndex;
    }

    /**
     * Like animateAndFly, but flies the animation from the given icon and skips the pulse when no
     * row is given.
     */
    private void animateThenFly(LinearLayout action, SVGAImageView finalSVGAImageView) {
        if (action != null) {
            ObjectAnimator scaleAnimaX = ObjectAnimator.ofFloat(action, "scaleX", 1, 0.95f, 1).setDuration(500);
            ObjectAnimator scaleAnimaY = ObjectAnimator.ofFloat(action, "scaleY", 1, 0.95f, 1).setDuration(500);
            AnimatorSet set = new AnimatorSet();
            set.play(scaleAnimaX).with(scaleAnimaY);
            set.start();
        }

        if (!playSvgaFromView(finalSVGAImageView, new FinishListener() {
            @Override
            public void onFinish() {
                DynamicScrollActivity.this.stopSvgaAnimation(finalSVGAImageView);
            }
        })) {
            this.stopSvgaAnimation(finalSVGAImageView);
        }
    }

    // Video blogs stay as they are; picture blogs become one entry per picture.
    private List<BlogEntity> expandPictureEntities(List<BlogEntity> incoming) {
        // Example: [V, P with 2 pictures, post with neither] gives [V, P0, P1].
        List<BlogEntity> expanded = new ArrayList<>();
        if (incoming == null) {
            return expanded;
        }
        for (int i = 0; i < incoming.size(); i++) {
            BlogEntity entity = incoming.get(i);
            if (!hasMediaContent(entity)) {
                continue;
            }
            if (hasVideo(entity)) {
                expanded.add(entity);
                continue;
            }
            if (entity.getPictures() == null || entity.getPictures().isEmpty()) {
                continue;
            }
            for (int j = 0; j < entity.getPictures().size(); j++) {
                BlogEntity clone = jsonConverter.parse(jsonConverter.toJsonString(entity), BlogEntity.class);
                clone.setPositions(j);
                expanded.add(clone);
            }
        }
        return expanded;
    }
    private TextView bubbleText;

    /**
     * Hands the covers and avatars of the next pageSize rows after currentPosition to Glide for
     * disk preloading, each url once. An avatar is preloaded only for a row whose cover was newly
     * queued. Nothing runs once the activity is closing.
     */
    private void preloadNearbyCovers(int currentPosition, List<BlogEntity> dataSet) {
        if (dataSet == null || dataSet.isEmpty() || isFinishing() || isDestroyed()) {
            return;
        }
        // 预加载指定条数封面（不包含当前位置）
        for (int i = currentPosition + 1; i < dataSet.size() && i < currentPosition + pageSize + 1; i++) {
            BlogEntity entity = dataSet.get(i);
            if (entity == null) continue;
            String url = getCoverUrl(entity);

            if (!com.misalia.StringUtils2.isEmpty(url) && !likedBlogIds.contains(url)) {
                likedBlogIds.add(url);
                try {
                    Glide.with(this)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                    Logger.log("DynamicScrollActivity", "封面预加载", "preload cover=" + url);
                } catch (Exception e) {
                    likedBlogIds.remove(url);
                    Logger.log("DynamicScrollActivity", "封面预加载", "preload fail: " + e.getMessage());
                }


                String headUrl = entity.getAvatar();
                if (!com.misalia.StringUtils2.isEmpty(headUrl) && !likedBlogIds.contains(headUrl)) {
                    likedBlogIds.add(headUrl);
                    try {
                        Glide.with(this)
                                .load(headUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .preload();
                        Logger.log("DynamicScrollActivity", "头像预加载", "preload headUrl=" + headUrl);
                    } catch (Exception e) {
                        likedBlogIds.remove(headUrl);
                        Logger.log("DynamicScrollActivity", "头像预加载", "preload fail: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * First picture's large url, else its thumb, else empty; getPictureUrl prefers the thumb
     * instead.
     */
    private String getCoverUrl(BlogEntity entity) {
        if (entity == null || entity.getPictures() == null || entity.getPictures().isEmpty()) {
            return "";
        }

        BlogImageEntity img = entity.getPictures().get(0);
        if (img == null) {
            return "";
        }

        String url = img.getLarge();
        if (com.misalia.StringUtils2.isEmpty(url)) {
            url = img.getThumb();
        }
        return com.misalia.StringUtils2.isEmpty(url) ? "" : url;
    }

    /**
     * Row at currentPosition, or row 0 when past the end. With no rows it builds a one-picture
     * post from targetBlogId, userId and targetVideoUrl, so callers get a post before any rows
     * exist. cityName is set to the author's id as a side effect.
     */
    private BlogEntity getCurrentBlog() {
        BlogEntity currentBlog;
        if (blogList.size() == 0) {
            BlogEntity entity = new BlogEntity();
            entity.setId(targetBlogId);
            entity.setUserid(userId);
            ArrayList<BlogImageEntity> pictures = new ArrayList<>();
            BlogImageEntity blogImageEntity = new BlogImageEntity();
            blogImageEntity.setLarge(targetVideoUrl);
            blogImageEntity.setThumb(targetVideoUrl);
            pictures.add(blogImageEntity);
            entity.setPositions(0);
            entity.setPictures(pictures);
            cityName = userId;
            return entity;
        }
        if (currentPosition < blogList.size()) {
            currentBlog = blogList.get(currentPosition);
            cityName = currentBlog.getUserid();

        } else {
            currentBlog = blogList.get(0);
            cityName = currentBlog.getUserid();
            return blogList.get(0);
        }
        return currentBlog;

    }

    /**
     * Thumb first, then large; an out-of-range index falls back to the first picture.
     */
    private static String getPictureUrl(BlogEntity item, int index) {
        if (item == null || item.getPictures() == null || item.getPictures().isEmpty()) {
            return "";
        }
        if (index < 0 || index >= item.getPictures().size()) {
            index = 0;
        }
        BlogImageEntity img = item.getPictures().get(index);
        if (img == null) {
            return "";
        }
        if (com.misalia.StringUtils2.isNotEmpty(img.getThumb())) {
            return img.getThumb();
        } else {
            return com.misalia.StringUtils2.isEmpty(img.getLarge())
                    ? "" : img.getLarge();
        }
    }


    /**
     * First row with the id; since a picture post has one row per picture, that is its first
     * picture's row.
     */
    private BlogEntity findBlogById(String blogId) {
        for (BlogEntity b : blogList) {
            if (!com.misalia.StringUtils2.isEmpty(b.getId()) && b.getId().equals(blogId)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Finds where a page overlaps the current rows, as [start, end). Tried in turn: the run of the
     * target id; the run of the id of the row at findIndex; that row's video or picture match,
     * widened to its id run; findTargetIndex's row, widened likewise. Null means no overlap, and
     * mergeBlogList then appends the whole page.
     */
    private int[] findInsertRange(List<BlogEntity> list, int findIndex) {
        int[] range = findIdRange(list, targetBlogId);
        if (range != null) {
            return range;
        }
        if (blogList != null && !blogList.isEmpty()) {
            int safeIndex = findIndex >= 0 && findIndex < blogList.size() ? findIndex : 0;
            BlogEntity target = blogList.get(safeIndex);
            if (target != null && StringUtil2.isNotEmpty(target.getId())) {
                range = findIdRange(list, target.getId());
                if (range != null) {
                    return range;
                }
            }
            int targetIndex = indexOfEntity(list, target);
            if (targetIndex >= 0) {
                BlogEntity entity = list.get(targetIndex);
                if (entity != null) {
                    String blogId = entity.getId();
                    if (StringUtil2.isNotEmpty(blogId)) {
                        range = findIdRange(list, blogId);
                        if (range != null) {
                            return range;
                        }
                    }
                }
                return new int[]{targetIndex, targetIndex + 1};
            }
        }
        int fallbackIndex = findTargetIndex(list);
        if (fallbackIndex >= 0) {
            BlogEntity entity = list.get(fallbackIndex);
            if (entity != null && StringUtil2.isNotEmpty(entity.getId())) {
                range = findIdRange(list, entity.getId());
                if (range != null) {
                    return range;
                }
            }
            return new int[]{fallbackIndex, fallbackIndex + 1};
        }
        return null;
    }



    /**
     * True for a video post outside video-only mode when the app config has a bottom-sort list;
     * many layout choices switch on it.
     */
    private boolean shouldShowVideoBottomSort() {
        if (isVideoOnlyMode()) {
            return false;
        }
        BlogEntity entity = currentBlog;
        return entity != null && StringUtil2.isNotEmpty(entity.getVideo_url())
                && ApplicationBase.getAppConfig().getBlog_video_bottom_sort() != null;
    }

    /**
     * Sends the inline comment, one request at a time.
     */
    private void submitComment() {

        String content = commentEdit.getText().toString();
        // Emoji in the text are converted to their text form before sending.
        if (StringUtil2.isNotEmpty(content) && !firstLoad2) {
            content = EmojiManager.getInstance().convertToText(content);
            firstLoad2 = true;
            String commentContent = null, commentHint = null;
            if (StringUtil2.isNotEmpty(this.replyToName)) {
                commentContent = "@" + this.replyToName + ":";
                commentHint = "@" + this.replyToName;
            }
            // A reply prefix alone is rejected. Otherwise occurrences of "@name:" or, failing
            // that, "@name" are removed. Example: replying to Ann, "@Ann:hi" sends "hi", and
            // "@Ann:" alone shows the empty-content toast.
            if ((!StringUtil2.isEmpty(commentContent) && commentContent.equals(content)) || (!StringUtil2.isEmpty(commentHint) && commentHint.equals(content))) {
                ToastUtil.showToast("请填写评论内容");
                firstLoad2 = false;
                return;
            } else {
                if (StringUtil2.isNotEmpty(this.replyToName) && content.indexOf("@" + this.replyToName + ":") > -1) {
                    this.commentContent = content.replace("@" + this.replyToName + ":", "");
                } else if (StringUtil2.isNotEmpty(this.replyToName) && content.indexOf("@" + this.replyToName) > -1) {
                    this.commentContent = content.replace("@" + this.replyToName, "");
                } else {
                    this.commentContent = content;
                }

            }
            if (StringUtil2.isEmpty(this.commentContent)) {
                ToastUtil.showToast("请填写评论内容");
                firstLoad2 = false;
                return;
            }
            // Posts blog_id, content and replyto_userid along with the common parameters.
            RequestParams httpUrl = new RequestParams("https://blognew." + ApiRequests.getHostDomain() + "/comment_publish.php");
            com.obdario.model.net.HttpNet.setXutilsParmes(httpUrl);
            httpUrl.addBodyParameter("blog_id", this.blogId2);
            httpUrl.addBodyParameter("content", this.commentContent);
            httpUrl.addBodyParameter("replyto_userid", this.replyToUserId);
            x.http().post(httpUrl, new Callback.CommonCallback<String>() {
                public void onCancelled(Callback.CancelledException cancelledException) { firstLoad2 = false; }
                public void onError(Throwable th, boolean z) {
                    com.obdario.model.net.HttpNet.setXutilsErrorHttpcode(th);
                    ToastUtil.showToast("发送失败");
                }
                public void onFinished() { firstLoad2 = false; }
                public void onSuccess(String result) {
                    firstLoad2 = false;
                    if (StringUtil2.isNotEmpty(result)) {
                        JSONObject jsonObjectNewReal = JsonUtils.parse(result, false);
                        int errno = JsonUtils.getInt(jsonObjectNewReal, "errno", -1);
                        String message = JsonUtils.getString(jsonObjectNewReal, "content");
                        // errno 0: sendComment raises the local count, the response is handled for
                        // the current post, the overlay rebinds and the panel closes. Other errno
                        // values show the server message or a generic failure toast.
                        if (errno == 0) {
                            String commentId = JsonUtils.getString(jsonObjectNewReal, "comment_id");
                            String date = JsonUtils.getString(jsonObjectNewReal, "dateline");
                            sendComment(commentId, date);
                            CommonUtils.handleBlogResponse(DynamicScrollActivity.this, jsonObjectNewReal, getCurrentBlog(), "2");

                            // sendComment already raised the local count by one, so "5" became
                            // "6", and rebinding redraws the counters without a reload.
                            if (currentBlog != null) {
                                currentBlog.setComments(
                                        commentCount
                                );
                                bindBlog(currentBlog); // 根据当前 blog 刷新 UI
                            }

                            hideCommentPanel();
                            ToastUtils.show(message);
                            return;
                        }
                        if (StringUtil2.isNotEmpty(message)) {
                            ToastUtil.showToast(message);
                        } else {
                            ToastUtil.showToast("发送失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * File name of the picture this row shows, with an out-of-range index read as 0.
     */
    private String getCurrentPictureUrl(BlogEntity item) {
        if (item == null || item.getPictures() == null || item.getPictures().isEmpty()) {
            return "";
        }
        int idx = item.getPositions();
        if (idx < 0 || idx >= item.getPictures().size()) {
            idx = 0;
        }
        BlogImageEntity img = item.getPictures().get(idx);
        return pictureUrl(img);
    }

    /**
     * Makes entity the current post and refreshes the overlay. Views are updated in posted
     * runnables so they run after pending layout. The description tag holds the previously bound
     * post id, and a different id clears the comment draft. Counters show their label instead of 0
     * or empty.
     */
    private void bindBlog(BlogEntity entity) {
        currentBlog = entity;

        updateDescriptionLines(entity);

        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                if (descriptionView == null) return;

                if (!com.misalia.StringUtils2.isEmpty(entity.getDescription())) {
                    descriptionView.setText(entity.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                    updateDescriptionLines(entity);
                } else {

                    descriptionView.setVisibility(View.GONE);
                    updateDescriptionLines(entity);
                }
                if (com.misalia.StringUtils2.isNotEmpty(entity.getTag_text())) {
                    bottomAnchor.setVisibility(View.VISIBLE);
                    if (com.misalia.StringUtils2.isNotEmpty(entity.getTag_icon())) {
                        backIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayWithPlaceholder(DynamicScrollActivity.this, entity.getTag_icon(), backIcon, 0);
                    } else {
                        backIcon.setVisibility(View.GONE);
                    }
                    // The tag row sits 8 dp below when there is no description, or overlaps it by
                    // 3 dp otherwise.
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bottomAnchor.getLayoutParams();
                    if (descriptionView.getVisibility() == View.GONE) {
                        layoutParams2.topMargin = DensityUtils.dp2px(DynamicScrollActivity.this, 8);
                    } else {
                        layoutParams2.topMargin = DensityUtils.dp2px(DynamicScrollActivity.this, 3) * -1;
                    }
                    bottomAnchor.setLayoutParams(layoutParams2);
                    bubbleText.setText(entity.getTag_text());
                } else {
                    bottomAnchor.setVisibility(View.GONE);
                }
                if (descriptionView.getVisibility() == View.GONE && bottomAnchor.getVisibility() == View.GONE) {
                    findViewById(com.obdario.R.id.fl_bottom2).setVisibility(View.GONE);
                } else {
                    findViewById(com.obdario.R.id.fl_bottom2).setVisibility(View.VISIBLE);
                }

            }
        });
        actionLayout.post(new Runnable() {
            public void run() {
                if (currentBlog.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                    actionLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
        followView.post(new Runnable() {
            public void run() {
                if (followView == null) return;
                // The page counter shows only for posts with several pictures. Example: positions
                // 1 of 4 shows 2/4.
                if (!com.misalia.StringUtils2.isEmpty(entity.getVideo_url())) {
                    followView.setVisibility(View.GONE);
                } else {
                    if (entity.getPictures() != null && entity.getPictures().size() == 1) {
                        followView.setVisibility(View.GONE);
                    } else {
                        if (entity.getPictures() != null) {
                            followView.setText((entity.getPositions() + 1) + "/" + entity.getPictures().size());
                            followView.setVisibility(View.VISIBLE);
                        } else {
                            followView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        datelineView.post(new Runnable() {
            @Override
            public void run() {
                if (datelineView != null) {
                    datelineView.setText(entity.getFormat_dateline());
                }
            }
        });

        if (descriptionView.getTag() != null) {
            String tag = (String) descriptionView.getTag();
            if (commentEdit != null) {
                commentEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentEdit != null) {
                            if (com.misalia.StringUtils2.isEmpty(tag) || com.misalia.StringUtils2.isEmpty(entity.getId())) {
                                commentEdit.setText("");
                                commentEdit.setHint("请输入评论");
                            } else {
                                if (!tag.equals(entity.getId())) {
                                    commentEdit.setText("");
                                    commentEdit.setHint("请输入评论");
                                }
                            }
                        }
                    }
                });
            }
        }

        // Counts and id are copied for sendComment and submitComment, which read commentCount and
        // blogId2.
        commentCount = entity.getComments();
        publishTime = entity.getShares();
        lastBlogId = entity.getPraises();
        blogId2 = entity.getId();
        countView.post(new Runnable() {
            public void run() {
                if (!StringUtil2.isNotEmpty(entity.getPraises()) || "0".equals(entity.getPraises())) {
                    countView.setText("赞");
                } else {
                    countView.setText(entity.getPraises());
                }
                if ("1".equals(entity.getIs_praise())) {
                    likeIcon.setImageResource(R.drawable.ic_blog_like_select);
                    countView.setTextColor(Color.parseColor("#bb8aff"));
                } else {
                    likeIcon.setImageResource(R.drawable.ic_blog_like);

                    countView.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        commentCountView.post(new Runnable() {
            public void run() {
                if (!StringUtil2.isNotEmpty(entity.getComments()) || "0".equals(entity.getComments())) {
                    commentCountView.setText("评论");
                } else {
                    commentCountView.setText(entity.getComments());
                    commentCountView.setText(entity.getComments());
                }
            }
        });
        giftCountView.post(new Runnable() {
            public void run() {
                if (!StringUtil2.isNotEmpty(entity.getShares()) || "0".equals(entity.getShares())) {
                    giftCountView.setText("转发");
                } else {
                    giftCountView.setText(entity.getShares());
                }
            }
        });
        descriptionView.setTag(entity.getId());
        bottomLayout2.requestLayout();
        showOverlay(entity);
    }

    /**
     * Toggles the post's top status through the config manager; a code 0 reply carrying a string
     * passes it to the presenter's onAccostRemoved.
     */
    public void pickChatTarget(BlogEntity item) {

        DynamicConfigManager.getInstance().onTopToggle(
                this,
                item,
                new ResultCallback() {
                    @Override
                    public void callback(int i, Object obj) {
                        if (i == 0 && obj instanceof String) {
                            String userId = (String) obj;
                            presenter.onAccostRemoved(userId);
                        }
                    }

                    @Override
                    public void callback(int i, Object obj, Object obj2, Object obj3) {
                    }
                });
    }


    /**
     * Receives the presenter; see the presenter field.
     */
    @Override
    public void setPresenter(DynamicView presenter2) {
        this.presenter = presenter2;

    }

    /**
     * The share screen reads its ShareHelper from a static field, so it is set before the screen
     * starts. Posts without share data do nothing.
     */
    public void shareVideoBlog(BlogEntity item) {
        if (item != null && item.getShare() != null) {
            BlogShareView.shareManager = new ShareHelper();
            BlogShareView.shareManager.setPageTag(PLVideoTextureViewActivity.class.getName());
            BlogShareView.shareManager.setVideoUrl(item.getVideo_url());
            BlogShareView.shareManager.setShareTitle(item.getUserid());
            if (item.getShare() != null) {
                ShareEntity entity = item.getShare();
                if (entity != null) {
                    entity.setBlog_id(item.getId());
                }
                Intent intent = new Intent(this, BlogShareView.class);
                intent.putExtra("fromView", "blog");
                intent.putExtra("blogEntity", entity);
                startActivity(intent);
            }
        }
    }

    /**
     * Same as shareVideoBlog for an image, with the shown picture's url; posts without share data
     * do nothing.
     */
    public void shareImageBlog(BlogEntity blogEntity, String currentPicture) {
        if (blogEntity != null && blogEntity.getShare() != null) {
            ShareEntity shareEntity = blogEntity.getShare();
            if (shareEntity != null) {
                shareEntity.setBlog_id(blogEntity.getId());
            }
            BlogShareView.shareManager = new ShareHelper();
            BlogShareView.shareManager.setShareTitle(blogEntity.getUserid());
            BlogShareView.shareManager.setPageTag(Multipic_LookBigImage.class.getName());
            BlogShareView.shareManager.setImageUrl(currentPicture);
            Intent intent = new Intent(this, BlogShareView.class);
            intent.putExtra("fromView", "blog");
            intent.putExtra("blogEntity", shareEntity);
            startActivity(intent);
        }
    }

    /**
     * A gallery request started, so loadVideoList may run again.
     */
    @Override
    public void onGalleryStart() {
        isBusy = false;
    }

    /**
     * 显示文字字数限制弹窗
     */
    protected void showWordLimitDialog() {
        // One-button notice that the text is too long.
        CustomObdarioDialogs obdarioDialogs = new CustomObdarioDialogs(this);
        obdarioDialogs.setPlainMessage("你输入的文字超过了规定的字数,请重新编辑");
        obdarioDialogs.setCancelable(true);

        obdarioDialogs.setButtonTexts(getString(R.string.app_ok_old), null, null);

        obdarioDialogs.setButtons(DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogPick dialogPick, CustomObdarioDialogs dialog, Object obj, Object obj2) {
                if (DialogPick.ok.equals(dialogPick)) {

                }
            }
        });

        //预设后一次性显示
        obdarioDialogs.show();
    }

    /**
     * Reports currentBlog, attaching its first picture's thumb, or large, as the image; the id and
     * author sent are read from currentBlog.
     */
    public void reportBlog(Context context, long blogId) {
        BlogEntity entity = currentBlog;
        if (entity == null) {
            return;
        }
        String imageUrl = "";
        if (CollectionUtils.isNotEmpty(entity.getPictures())) {
            imageUrl = currentBlog.getPictures().get(0).getThumb();
            if (com.misalia.StringUtils2.isEmpty(imageUrl)) {
                imageUrl = currentBlog.getPictures().get(0).getLarge();
            }
        }

        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setUserid(currentBlog.getUserid());
        reportParamsBean.setReportScene("blog");
        reportParamsBean.setBlogId(StringUtil2.parseLong(currentBlog.getId()));
        reportParamsBean.setImageUrl(StringUtil2.nonNull(imageUrl));
        CommonUtils.startReport(reportParamsBean);
    }


    /**
     * Rows added by addBlogEntries; the set-top event handler updates their top flag.
     */
    private List<BlogEntity> mBlogList = new ArrayList<>();
    private Surface mSurface;

    /**
     * Reports with the given id and image url, attributed to currentBlog's author.
     */
    public void reportBlog(Context context, long blog_id, String blog_url) {
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setUserid(currentBlog.getUserid());
        reportParamsBean.setBlogId(blog_id);
        reportParamsBean.setReportScene("blog");
        reportParamsBean.setImageUrl(StringUtil2.nullToEmpty(blog_url));
        CommonUtils.startReport(reportParamsBean);
    }

    /**
     * Keeps the inline input and emoji panel in step with the keyboard, unless the comment dialog
     * is showing. On show, both containers take the keyboard height so switching to emojis keeps
     * the same height. On hide, the panel closes unless the emoji toggle caused it, and a blank
     * draft is cleared.
     */
    @Override
    public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
        if (commentDialog != null && commentDialog.isAdded() && commentDialog.isVisible()) {
            return;
        }
        if (keyboardHeight > 0 && BarHeightUtils.isKeyboardVisible(this)) {
            if (this.keyboardHeight == 0) {
                this.keyboardHeight = BarHeightUtils.getKeyboardHeight();
            }
            Logger.debug("DynamicScrollActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("DynamicScrollActivity", "onKeyboardChange 隐藏");
        }
        if (isShown) {
            emojiContainer.getLayoutParams().height = keyboardHeight;
            commentContainer.getLayoutParams().height = keyboardHeight;
            if (emojiCheckBox != null && emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }
            emojiContainer.setVisibility(View.INVISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
            expressToggled = false;
            Logger.debug("DynamicScrollActivity", "onKeyboardChange==" + expressToggled);

        } else {
            if (!expressToggled) {
                hideCommentPanel();
            }
            expressToggled = false;
            if (commentEdit != null) {
                KeyboardUtils.hideKeyboard(this, commentEdit);
                if (StringUtils2.isEmpty(commentEdit.getText().toString().trim())) {
                    commentEdit.setHint("请输入评论");
                    commentEdit.setText("");

                }
            }
        }
    }

    /**
     * Emoji panel actions go to the comment dialog when visible, otherwise to the inline input:
     * delete removes the last character and an emoji inserts at the cursor.
     */
    @Override
    public void onPanelAction(boolean toDelete, RensaVioEmojiData emojiData) {
        if (commentDialog != null && commentDialog.isVisible()) {
            commentDialog.onEmojiItemClicked(toDelete, emojiData);
            return;
        }
        if (toDelete) {
            InputMethodUtils.deleteLastChar(commentEdit);
        } else {
            if (emojiData == null) {
                return;
            }
            commentEdit.getText().insert(commentEdit.getSelectionStart(), StringUtil2.nullToEmpty(emojiData.getFormatContent()));
        }
    }

    /**
     * Only shows the server's message.
     */
    @Override
    public void onSetTopResult(String code, DynamicSetTopResult dynamicSetTopResult) {
        if (dynamicSetTopResult == null) return;
        ToastUtils.show(dynamicSetTopResult.getContent());
    }

    /**
     * Adds a post's pictures as rows, one JSON copy each with its picture index; currentFlatIndex
     * becomes the row of the picture at positions. A post without pictures is one row. mBlogList
     * receives the same rows for the set-top handler.
     */
    public void addBlogEntries(BlogEntity entity, int positions) {
        if (entity != null && entity.getPictures() != null) {
            int flatIndex = -1;
            for (int i = 0; i < entity.getPictures().size(); i++) {
                flatIndex++;
                if (positions == i) {
                    currentFlatIndex = flatIndex;
                }
                BlogEntity copy = jsonConverter.fromJson(jsonConverter.toJson(entity), BlogEntity.class);
                copy.setPositions(i);
                blogList.add(copy);
                mBlogList.add(copy);
            }
        } else {
            blogList.add(entity);
            mBlogList.add(entity);
        }
    }

    /**
     * In video-only mode the page's counter shows the count, or its label for empty or 0;
     * otherwise the nested pager and the active row are updated.
     */
    public void updateCommentCount(String count) {
        if (isVideoOnlyMode()) {
            if (commentCountView != null) {
                if (StringUtil2.isNotEmpty(count) && !"0".equals(count)) {
                    commentCountView.setText(count);
                } else {
                    commentCountView.setText("评论");
                }
            }
            return;
        }

        if (this.videoListBinder != null) {
            this.videoListBinder.updateComments(count);
        }

        final VideoNewBinder.ViewHolder viewHolder = getActiveViewHolder();
        if (viewHolder != null && viewHolder.commentCountView != null) {
            viewHolder.commentCountView.setText(count);
        }
    }

    /**
     * Stores resultCode as the share count on the first row of the post and broadcasts that row.
     */
    @Override
    public void onBlogStatusChanged(String resultCode, BlogEntity blog, int message) {
        if (blog == null) return;
        BlogEntity target = findBlogById(blog.getId());
        if (target == null) return;
        target.setShares(resultCode);
        EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0020", target);
        EventBus2.getInstance().sendEvent(eventMessage);
    }

    /**
     * Hides the hint image 300 ms later; an already hidden one is left alone.
     */
    public void hideHintView() {
        if (bubbleIcon.getVisibility() == View.GONE) {
            return;
        }
        bubbleIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bubbleIcon != null) {
                    bubbleIcon.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    /**
     * Back closes the comment panel first; only with both input and emoji panel gone does the page
     * close.
     */
    @Override
    public void onBackPressed() {
        if (commentInputLayout.getVisibility() == View.GONE && emojiContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            hideCommentPanel();
        }
    }

    /**
     * Routes taps on the page and on row controls by view id; list actions do nothing when there
     * are no rows.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgDynamicMore) {
            if (blogList == null || blogList.size() == 0) return;
            // Picture posts get the action sheet for the shown picture's large url; video posts
            // get the more menu.
            if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
                showActionSheet(currentBlog.getPictures().get(currentBlog.getPositions()).getLarge());
            } else {
                showMoreMenu(currentBlog);
            }
        } else if (view.getId() == R.id.imgGoBack) {
            finish();
        } else if (view.getId() == R.id.likeButton || view.getId() == R.id.listLikeButton) {
            if (blogList == null || blogList.size() == 0) return;
            if (view.getId() == R.id.listLikeButton) {
                if (hasCurrentVideo()) {
                    praise(currentBlog.getId(), (ImageView) view.findViewById(R.id.imgVideoNewListLike), false);
                }
            } else {
                praise(currentBlog.getId(), likeIcon, false);
            }

        } else if (view.getId() == R.id.commentButton || view.getId() == R.id.listCommentButton) {
            if (blogList == null || blogList.size() == 0) return;
            // Video posts open the comment dialog when both config switches are on outside
            // video-only mode; otherwise the details screen opens.
            if (DynamicConfigManager.getInstance().isVideoStyleEnabled() && hasCurrentVideo() && !isVideoOnlyMode()
                    && DynamicConfigManager.getInstance().isCommentDialogEnabled()) {
                showCommentDialog();
            } else {
                Intent intent = new Intent(this, Dynamic_Details_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("entity", currentBlog);
                intent.putExtra("KEY_DYNAMIC_COMMENT_TOP", false);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.listCommentInput) {
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", currentBlog);
            intent.putExtra("KEY_DYNAMIC_COMMENT_TOP", false);
            startActivity(intent);

        } else if (view.getId() == R.id.txtVideoNewListComment) {
            Intent intent = new Intent(this, Dynamic_Details_Activity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("entity", currentBlog);
            intent.putExtra("KEY_DYNAMIC_COMMENT_TOP", false);
            startActivity(intent);
        } else if (view.getId() == R.id.listActionLayout || view.getId() == R.id.videoActionLayout) {
            if (blogList == null || blogList.size() == 0) return;
            // The greeting uses the current row's own action views while they are attached, and
            // passes the post id as source only from the video action.
            if (DynamicConfigManager.getInstance().isVideoStyleEnabled() && hasCurrentVideo()
                    && view.getId() == R.id.videoActionLayout) {
                LinearLayout layout = (LinearLayout) view;
                SVGAImageView actionSvga = (SVGAImageView) view.findViewById(R.id.svgaVideoAction);
                // prefer the current holder's views while they are still attached
                if (currentHolder != null && currentHolder.actionLayout != null
                        && currentHolder.actionSvga != null && currentHolder.actionSvga.isAttachedToWindow()) {
                    layout = currentHolder.actionLayout;
                    actionSvga = currentHolder.actionSvga;
                }
                onLikeAction(layout, actionSvga, true);
            } else {
                onLikeAction(actionLayout, svgaView, isVideoOnlyMode() && hasCurrentVideo());
            }
            if (!AccostManager.getInstance().checkAccostPopup(this, new ResultCallback() {
                @Override
                public void callback(int code, Object data) {
                }

                @Override
                public void callback(int code, Object data, Object extra1, Object extra2) {
                }
            })) {
                return;
            }
        } else if (view.getId() == R.id.tvRefresh || view.getId() == R.id.listRefreshButton) {
            requestBlogList();
        } else if (view.getId() == R.id.ivUserImage) {
            if (UserInfoDetailLauncher.start(this, currentBlog.getUserid(), "blog")) {
                overridePendingTransition(R.anim.scale_center, com.dtf.face.verify.R.anim.fade_out);
            }
        } else if (view.getId() == R.id.imgShare || view.getId() == R.id.listShareButton) {
            if (blogList == null || blogList.size() == 0) return;
            if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
                shareImageBlog(currentBlog, currentBlog.getPictures().get(getCurrentBlog().getPositions()).getLarge());
            } else {
                shareVideoBlog(currentBlog);
            }
            // The presenter is told about the share with the current row index.
            presenter.onBlogUpdated(currentBlog, currentPosition);
        } else if (view.getId() == R.id.ivAvatar) {
            if (currentBlog != null) {
                // An avatar tag is handled as a route; without one the profile opens with a scale
                // animation.
                if (StringUtils2.isNotEmpty(currentBlog.getAvatar_tag())) {
                    ConfigResponseParser.handleTag(currentBlog.getAvatar_tag(), this);
                } else {
                    if (UserInfoDetailLauncher.start(this, currentBlog.getUserid(), "blog")) {
                        overridePendingTransition(R.anim.scale_center, com.dtf.face.verify.R.anim.fade_out);
                    }
                }
            }
        }
    }

    /**
     * Order matters: the presenter must exist before initData asks it for pages, flags must be
     * read before initData and initView branch on them, and initView must find the views before
     * the bottom bar and current post are bound.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_scroll);
        StatusBarUtils.setBarHeight(findViewById(R.id.imrlTop));
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarTransparent(this);
        new DynamicPresenter(this);
        presenter.start();
        bubbleIcon = findViewById(R.id.ivHint);
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (afterBean != null && StringUtils2.isNotEmpty(afterBean.getLight_tag_blog())) {
            baseUrl = afterBean.getLight_tag_blog();
        }
        actionLayout = findViewById(R.id.listActionLayout);
        showTopList = getIntent().getStringExtra("show_top_list");
        isPaused = getIntent().getBooleanExtra("showComment", false);
        String types = getIntent().getStringExtra("dynamicTab");
        Logger.i("DynamicScrollActivity", "types = " + types);
        fromComeOn = getIntent().getBooleanExtra("KEY_COME_ON", false);
        autoPlay = getIntent().getBooleanExtra("KEY_FROM_DETAIL", false);
        fromRecommendFeed = getIntent().getBooleanExtra("KEY_RECOMMEND_FEED", false);
        fromUserInfoImage = getIntent().getBooleanExtra("KEY_FROM_USERINFO_IMAGE", false);
        // Video-only mode needs both the user-info extra and the config switch; it also takes the
        // preload window from config.
        fromUserInfoVideo = fromUserInfoImage && DynamicConfigManager.getInstance().isUserInfoVideoEnabled();
        if (fromUserInfoVideo && DynamicConfigManager.getInstance().getBlogConfig() != null
                && StringUtil2.isNotEmpty(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward())) {
            pageSize = StringUtil2.toInt(DynamicConfigManager.getInstance().getBlogConfig().getVideo_preload_forward());
        }
        // Opened from details, auto-next switches to the all tab and drops the author-only
        // listing; the recommend feed does the same without the config check; otherwise a passed
        // tab is used.
        if (autoPlay) {
            autoPlayNext = DynamicConfigManager.getInstance().isDetailScrollEnabled();
            if (autoPlayNext) {
                tabType = "all";
                fromComeOn = false;
            }
        } else if (fromRecommendFeed) {
            tabType = "all";
            fromComeOn = false;
        } else if (StringUtil2.isNotEmpty(types)) {
            tabType = types;
        }
        // Any pending tag left by another screen is cleared.
        DynamicConfigManager.getInstance().setPendingTag("");
        initData();
        initView();
        updateBottomBar();
        bindCurrentBlog(currentBlog);
        setupVideoGuideAndBubble();
    }

    /**
     * Tears down animators, dialogs, the player and preloader, the presenter, the SVGA views, the
     * chat popup and the countdown.
     */
    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().release(DynamicScrollActivity.this);
        super.onDestroy();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        closeCommentDialog();
        releasePlayer();
        if (presenter != null) {
            presenter.detach();
        }
        if (svgaView != null) {
            svgaView.clearAnimation();
        }
        if (bottomLayout != null && bottomLayout.getVisibility() == View.VISIBLE) {
            if (animationView != null) {
                animationView.clearAnimation();
            }
        }
        dismissVideoBubble();
        CountdownTicker.getInstance().release();
    }

    /**
     * EVENT_CODE_0020 copies counts into every row of the post and rebinds; dynamic_EVENT_CODE_007
     * applies a set-top result to the current post, its row view and mBlogList; EVENT_CODE_0016
     * applies a follow change to the current post when its author matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        if ("EVENT_CODE_0020".equals(msg.getEventCode())) {
            BlogEntity blog = (BlogEntity) msg.getData();
            updateBlogStats(blog.getId(), blog);
            bindBlog(currentBlog);
        } else if ("dynamic_EVENT_CODE_007".equals(msg.getEventCode())) {
            if (msg.getData() instanceof DynamicSetTopResult && CollectionUtils.isNotEmpty(mBlogList)) {
                DynamicSetTopResult data = (DynamicSetTopResult) msg.getData();
                if (currentBlog != null && StringUtils2.isNotEmpty(currentBlog.getId()) && currentBlog.getId().equals(data.getBlog_id())) {
                    if (StringUtils2.isNotEmpty(currentBlog.getIs_top()) && !currentBlog.getIs_top().equals(data.getData().getIs_top())) {
                        currentBlog.setIs_top(data.getData().getIs_top());
                        if (videoListBinder != null) {
                            videoListBinder.updateCurrentItem(currentBlog);
                        } else {
                            if (videoBinder != null && currentHolder != null) {
                                videoBinder.bindTopLabel(currentHolder, currentBlog);
                            }
                        }
                    }
                }
                for (int i = 0; i < mBlogList.size(); i++) {
                    if (mBlogList.get(i).getId().equals(data.getBlog_id())) {
                        mBlogList.get(i).setIs_top(data.getData().getIs_top());
                    }
                }

            }
        } else if ("EVENT_CODE_0016".equals(msg.getEventCode())) {
            if (msg.getData() == null || !(msg.getData() instanceof FocusStatusData)) return;
            FocusStatusData focusStatusData = (FocusStatusData) msg.getData();
            if (currentBlog == null || videoListBinder == null || focusStatusData == null) {
                return;
            }
            if (currentBlog.getUserid() != null && currentBlog.getUserid().equals(focusStatusData.getUserId())) {
                if (focusStatusData.isFollowed()) {
                    currentBlog.setIsfollowed("1");
                } else {
                    currentBlog.setIsfollowed("0");
                }
            }
        } else if ("EVENT_CODE_0020".equals(msg.getEventCode())) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A video post's player pauses, and the countdown pauses for every post.
        if (!StringUtils2.isEmpty(currentBlog.getVideo_url())) {
            if (player != null) player.pause();
        }
        CountdownTicker.getInstance().pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A video post resumes with sound unless mute mode is on or the viewer is in a live audio
        // room.
        if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            if (player != null) {
                if (CommonUtils.isMuteEnabled("0") || LiveAudioRoomController.getInstance().isInRoom()) {
                    player.setVolume(0f);
                } else {
                    player.setVolume(1f);
                }
                player.start();
                if (currentHolder != null && currentHolder.videoLayout != null) {
                    currentHolder.playIcon.setVisibility(View.GONE);
                }
            }
        }
        // Reset so single-picture bubbles wait for the auto-show delay again.
        autoPlayReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentBlog.getPic_nums();
        return super.onTouchEvent(event);
    }
    private final Set<String> blogIdSet = new HashSet<>();



    /**
     * 点赞
     */
    public void praise(final String blogId, final ImageView praise, final boolean isDouble) {
        // Likes the post on the server. On success the local count rises by one ("12" becomes
        // "13"), the matching counter and icon turn liked, other screens hear EVENT_CODE_0020, and
        // a button tap plays the like animation, since double taps play their own heart. Errors
        // other than 404 show a toast.
        new DynamicPraiseListTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                if (result != null && currentBlog != null) {
                    currentBlog.setPraises(StringUtil2.parseIntOrZero(currentBlog.getPraises()) + 1 + "");
                    currentBlog.setIs_praise("1");

                    // 更新主界面数据
                    if (isVideoOnlyMode()) {
                        if (countView != null) {
                            if (StringUtil2.isNotBlank(currentBlog.getPraises()) && !"0".equals(currentBlog.getPraises())) {
                                countView.setText(currentBlog.getPraises());
                            } else {
                                countView.setText("\u8d5e");
                            }
                            likeIcon.setImageResource(R.drawable.icon_button_change);
                            countView.setTextColor(Color.parseColor("#bb8aff"));
                        }
                    } else {
                        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && videoListBinder != null) {
                            videoListBinder.updatePraises(currentBlog.getPraises());
                        }

                        VideoNewBinder.ViewHolder holder = getActiveViewHolder();
                        if (holder != null && holder.praiseText != null) {
                            holder.praiseText.setText(currentBlog.getPraises());
                            holder.praiseIcon.setImageResource(R.drawable.icon_button_change);
                            holder.praiseText.setTextColor(Color.parseColor("#bb8aff"));
                        }
                    }

                    JSONObject json = JsonUtils.parseJsonObject(result.getTag(), false);
                    CommonUtils.sendMessageIfFlagged(DynamicScrollActivity.this, json, currentBlog, "1");

                    // 发送事件总线，通知其他界面更新点赞状态
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", currentBlog));

                    if (!isDouble) {
                        onLikeClicked(praise, currentBlog);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                if (result != null && result.getCode() != 404) {
                    ToastUtil.showToastAt(result.getMessage(), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 100.0F));
                }
            }
        }, blogId, isDouble ? "double" : "").executeTask(new String[0]);
    }


    /**
     * Forwards to the comment dialog only while it is visible.
     */
    public void playPraiseAnimation(final View view) {
        Fragment fragment = commentDialog;
        if (fragment != null && fragment.isVisible()) {
            commentDialog.playPraiseAnimation(view);
        }
    }

    /**
     * Errors go to the base class handler.
     */
    @Override
    public void onGalleryError(NetResult result) {
        handleErrorAction(result);
    }

    /**
     * A recommendation batch feeds the nested video pager and frees loadVideoList.
     */
    @Override
    public void onGalleryLoaded(List<BlogEntity> blogList) {
        if (videoListBinder != null && blogList != null) {
            videoListBinder.appendItems(blogList);
        }
        isBusy = false;
    }

    /**
     * 更新指定帖子的统计信息（评论、分享、点赞）
     *
     * @param blogId 帖子ID
     * @param updatedBlog 更新后的帖子数据（包含最新的统计信息）
     */
    public void updateBlogStats(String blogId, BlogEntity updatedBlog) {
        // 遍历博客列表，找到匹配的帖子并更新统计数据
        for (BlogEntity blog : blogList) {
            // Every row with the id is updated, so all picture rows of one post stay in step.
            if (!StringUtils2.isEmpty(blog.getId()) && blog.getId().equals(blogId)) {
                // 更新点赞数、分享数、评论数
                blog.setPraises(updatedBlog.getPraises());
                blog.setIs_praise(updatedBlog.getIs_praise());
                blog.setComments(updatedBlog.getComments());
                blog.setShares(updatedBlog.getShares());
            }
        }

    }

    /**
     * Handles a page requested through onBlogPublished. isLoading is cleared first so a later
     * scroll can ask again. An empty page marks its end: up sets isLoadingMore and down sets
     * noMoreDown.
     */
    @Override
    public void onGalleryBlogLoaded(GalleryBlogBean galleryBlogBean, String direction) {
        isLoading = false;
        if (galleryBlogBean == null) {
            return;
        }

        if (isVideoOnlyMode() && !isAlive()) {
            return;
        }

        if (galleryBlogBean.getData() == null || galleryBlogBean.getData().size() == 0) {
            // 没有数据，记录该方向已无更多
            if ("up".equals(direction)) {
                isLoadingMore = true;
            } else if ("down".equals(direction)) {
                noMoreDown = true;
            }
            return;
        }

        // currentBlog is located in the page before the rows change, so the merge and append can
        // find the target row.
        locateCurrentBlog(galleryBlogBean);

        // The first page in video-only mode goes through mergeBlogList. After that, "up" pages
        // are prepended and any other direction, including null, is appended.
        if (firstLoad && isVideoOnlyMode()) {
            mergeBlogList(galleryBlogBean.getData());
        } else if ("up".equals(direction)) {
            prependEntities(galleryBlogBean.getData());
        } else {
            appendEntities(galleryBlogBean.getData());
        }

        // 第一次加载完成后，初始化视频播放
        if (firstLoad) {
            // After the first page, video-only mode starts the current video on the next frame,
            // once rows are laid out, unless it is already playing. Other modes reduce blogList to
            // a current video post in big-picture mode, or bind the older row at 0.
            firstLoad = false;
            if (isVideoOnlyMode()) {
                if (!isAlive() || recyclerView == null) {
                    return;
                }
                layoutManager.setHorizontalScrollEnabled(true);
                recyclerView.post(() -> {
                    if (!isAlive() || recyclerView == null) {
                        return;
                    }
                    preloadVideos(currentPosition);

                    BlogEntity blog = getCurrentBlog();
                    if (!hasVideo(blog)) {
                        return;
                    }
                    String blogId = getEntityKey(blog);
                    // 已在播放当前视频时不重复播放
                    if (StringUtils2.isNotEmpty(blogId) && blogId.equals(currentPlayingBlogId)) {
                        return;
                    }
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                    if (holder instanceof VideoNewBinder.ViewHolder) {
                        bindVideoHolder((VideoNewBinder.ViewHolder) holder, blog, true);
                    } else if (holder instanceof VideoBinder.ViewHolder) {
                        bindVideoHolder((VideoBinder.ViewHolder) holder, blog);
                    }

                });
            } else {
                if (hasCurrentVideo()) {
                    // 大图竖排模式，只显示当前视频
                    if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
                        blogList.clear();
                        blogList.add(currentBlog);
                    } else {
                        if (videoBinder2 != null) {
                            VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                            if (holder != null) {
                                bindVideoHolder(holder, currentBlog);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A refresh ended, so paging may resume.
     */
    @Override
    public void onGalleryRefresh() {
        isLoading = false;
    }

    @Override
    public void onNetworkError(NetResult result) {
    }
}
