/*
 * Shows one blog post in full with its comment and praise tabs. The post comes from the launch
 * intent as an entity or is loaded by id, and each arrival is bound to the header by bindBlogData
 * and bindAuthorInfo. User actions go to a DynamicView presenter, whose results return through
 * callbacks such as onBlogAdded, onPraisesLoaded and onCommentPublished. Voice clips are
 * downloaded once, cached by blog id and played through uiHandler messages, and the comment bar
 * swaps between keyboard and emoji panel using shared height and reopen flags. Count and follow
 * changes travel both ways through EventBus events and broadcasts.
 */
package com.obdario.dynamic.view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.audio.sound.SoundManager;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.KeyboardHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder.ItemClickListener;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PhotoBrowser;
import com.obdario.network.api.HttpClient;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.asynctask.AccostAsyncTask;
import com.obdario.common.asynctask.AccostResultAsyncTask;
import com.obdario.common.callback.AscTaskCallback;
import com.obdario.common.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.GenderIconHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.LikeAnimationUtils;
import com.obdario.common.util.ResourceUtil;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.ViewTranslationUtils;
import com.obdario.common.util.face.FaceSpanBuilder;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.AlertSoundManager;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.asynctask.DeleteBlogTask;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteBlogBean;
import com.obdario.dynamic.entity.DeleteButtonBean;
import com.obdario.dynamic.entity.Pic_Size;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.dynamic.fragment.CommentListFragment;
import com.obdario.dynamic.fragment.PraiseListFragment;
import com.obdario.dynamic.presenter.DynamicOperateView;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.nearby.entity.NewPeopleConfBean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.share2.ShareHelper;
import com.obdario.cache.facade.UserCacheManager;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.custom.RoundAngleFrameLayout;
import com.obdario.view.model.bean.StringPair;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.common.util.AppTool;
import com.obdario.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 动态详情页，作为评论列表宿主的主要入口。
 * 这里既承载媒体信息和点赞/分享区域，也承担了评论/点赞 Tab 的切换。
 */
@EventBusEnabled
@Route(path = "/app/Dynamic_Details_Activity")
public class Dynamic_Details_Activity extends BaseActivity implements View.OnClickListener, AscTaskCallback,
        DataCallback, KeyBoardChangeWatcher.OnKeyboardChangeListener, ExpressPanelFragment.ExpressionSelectListener,
        DynamicOperateView, EmojiFragment.PanelActionListener {

    private TextView ageText;
    private ImageView thumbImage;
    private AvatarFrameLoadView avatarFrameView;
    private ImageView avatarVerifyIcon;
    private ImageView avatarVerifyIconLarge;
    /**
     * True when the emoji checkbox is being unchecked by code (closeExpressPanel or the keyboard
     * appearing) rather than by the user, so toggleEmojiPanel(false) skips reopening the keyboard
     * once and then clears the flag.
     */
    private boolean suppressReopen;
    private ImageView truenameVerifyIcon;
    private String accostShowType;
    private ImageView truenameVerifyIconLarge;
    /**
     * Loaded in onCreate; initBlogViews uses its blog_list switch and register_day window to
     * decide whether the new-user badge layout is shown.
     */
    private NewPeopleConfBean newPeopleConf;
    private ImageView badgeIconZero;
    private RelativeLayout descriptionLayout;
    public ImageView badgeIconOne;
    private ImageView genderImage;
    public ImageView badgeIconTwo;
    private TextView blogDescText;
    public ImageView badgeIconThree;
    private TextView pushTimeText;
    private ImageView genderIcon;
    private LikeAnimationView likeAnimationView;
    /**
     * Registered in registerActionReceiver at the end of onCreate and unregistered in onDestroy,
     * then set to null so a second unregister is not attempted.
     */
    private BlogEventReceiver mDynamicUIChangeReceiver;
    private View accostSpacer;
    private BlogEntity blogEntity;
    /**
     * Soft keyboard height in pixels without the navigation bar, seeded from KeyboardHeightUtils
     * in onCreate and refreshed in onKeyboardChanged; while it is 0 the emoji container keeps
     * whatever layout height it already has.
     */
    private int keyboardHeightPx;
    private String blogId;
    /**
     * Navigation bar height measured on the first keyboard change that reports a positive height,
     * then reused for every later one.
     */
    private int navigationBarHeight;
    /**
     * Voice length parsed from the blog's soundtime; formatSoundDuration treats it as seconds.
     */
    private long soundDuration;
    private String soundUrl;
    private TabLayout tabLayout;
    /**
     * Path of the downloaded voice file, read in readIntentExtras from preferences keyed by blogId
     * and written by downloadSound. Empty means the clip must be downloaded before it can play.
     */
    private String soundLocalPath;
    private ViewPager viewPager;
    private RankingTabAdapter tabAdapter;
    /**
     * Author's user id, from the entity or from the userid intent extra; it decides own-post
     * views, accost targets and which follow and remark events apply to this page.
     */
    private String blogUserId;
    private MultiImageView multiImageView;
    private ImageView moreAccostIcon;
    private RelativeLayout rootLayout;
    private ParticleAccostAnimView accostAnimView;
    TextView deleteText;
    private AppBarLayout appBarLayout;
    private BlogAccostButton btnAccost;
    ImageView moreIcon;
    private CoordinatorLayout centerLayout;
    /**
     * True when the viewer is not the author and the dynamic config enables the accost button; it
     * chooses which of the two bottom bars is shown and therefore where the praise, share and
     * comment views are looked up.
     */
    private boolean showAccost;
    /**
     * Set from the KEY_DYNAMIC_COMMENT_TOP extra and consumed once by bindBlogData, which then
     * collapses the header and opens the keyboard.
     */
    private boolean isScrollComment;
    private RelativeLayout animationLayout;
    private ViewGroup topBadgeLayout;
    private TextView topText;
    private String shareCount;
    private String replyToName;
    private ImageView topIcon;
    private CustomizecLoadingProgress loadingProgress;
    /**
     * Root comment id sent with a reply: the tapped comment's own id when it has no comment_id,
     * otherwise its comment_id, and empty for a praise-list item or a plain comment.
     */
    private String replyCommentId;
    private String commentHint;
    private RefreshLoadProcessBar loadingBar;
    /**
     * Id of the tapped comment or praise item; onCommentPublished compares it with replyCommentId
     * to tell a reply to a root comment from a reply inside a thread.
     */
    private String replyId;
    private View playerView;
    private TextView durationText;
    // 被回复人的remark_name
    private String replyToRemark;
    private AliListPlayer player;
    private TextView descriptionView;
    // 被回复人的userid
    private String replyToUserId;
    private ImageView videoThumb;
    private RelativeLayout soundLayout;
    private String followUserId;
    private ImageView playIcon;
    private ImageView soundIcon;
    private String selfUserId;
    private ViewGroup videoContainer;
    private ImageView soundAnimIcon;
    private String selfNickname;
    /**
     * Dynamic_video_auto_play value from the app config; only "1" lets bindBlogData show the video
     * container and onBlogAdded start playback.
     */
    private String videoAutoPlay;
    private TextView dateText;
    private String selfAvatar;
    private ViewGroup tagLayout;
    private View soundRow;
    private String selfAvatarVerify;
    private ImageView tagIcon;
    private ImageView playToggle;
    private ImageView nobilityIcon;
    private TextView tagText;
    private ImageView voiceIcon1;
    private UserLivingStateView userLivingView;
    private ImageView voiceIcon2;
    private CommonTitleView titleView;
    private ImageView voiceIcon3;
    private TextView followText;
    private RensaVioSVGAImageView voiceSvga1;
    private RensaVioSVGAImageView voiceSvga2;
    private RensaVioSVGAImageView voiceSvga3;
    private TextView durationTextBottom;
    private CheckBox expressCheckBox;
    private TextView sendText;
    private TextView nicknameView;
    private Fragment currentFragment;
    private FrameLayout fragmentContainer;
    private KeyBoardChangeWatcher keyboardWatcher;
    private LinearLayout genderLayout;
    /**
     * Assigned only through setPresenter; onCreate calls presenter.start() right after
     * constructing DynamicPresenter with this view.
     */
    private DynamicView presenter;
    /**
     * List name from the type extra; "hot" makes updateListEntry look in
     * DynamicListActivityNew.blogs instead of cachedBlogs.
     */
    private String listType = "";
    /**
     * list_playing extra: when the list was playing this blog's voice and the blog has sound,
     * initBlogViews shows the playing animation at once.
     */
    private boolean listPlaying = false;
    /**
     * Index of this blog in the list that opened the page; sendCountBroadcast only sends when it
     * is above -1.
     */
    private int listPosition = -1;
    private UserPhotos userPhotos = null;
    private Callback.Cancelable downloadCancelable = null;
    /**
     * Boxed follow flag; bindBlogData sets it from isfollowed, onOperationResult flips it on
     * success and the EVENT_CODE_0016 handler overwrites it.
     */
    private Boolean isFollowed = Boolean.FALSE;
    // 评论分享点赞都是string 所以特殊处理
    private String contentsCountStr = "";
    private String praiseCountStr = "";
    private boolean isPlaying = false;
    private SoundManager audioRecorder = null;
    private RelativeLayout praiseLayout = null;
    private ImageView praiseIcon = null;
    private RelativeLayout shareLayout = null;
    private RelativeLayout commentButtonLayout = null;
    private TextView commentCountText = null;
    private TextView praiseCountText = null;
    private TextView shareCountText = null;
    private CommonCommentLayout commentLayout = null;
    private EditText commentEdit = null;
    /**
     * Zero while the comment is within 140 characters, otherwise 140 minus the length (a
     * 150-character text gives -10); a negative value makes the send label show the word-limit
     * dialog instead of posting.
     */
    private int currentNum = 0;
    private String textContent = "";
    // 回复时输入框的提示文字
    private String replyHint = "";
    private boolean isSend = false;
    private UserCacheManager userCacheManager = new UserCacheManager();
    /**
     * The boolean intent extra, default true; when true onCreate asks the presenter for the blog
     * by id even if an entity was passed.
     */
    private boolean isRefresh = true;
    /**
     * Set by closeExpressPanel together with suppressReopen; it makes toggleEmojiPanel(false) hide
     * the emoji container at once and restore ADJUST_RESIZE without the 200 ms delay.
     */
    private boolean pendingSoftInputReset = false;
    /**
     * Two entries built in initTabs, comment first and praise second; tab index, pager index and
     * this list stay aligned, which onCommentPublished relies on when it checks the current page.
     */
    private List<RankingListType> tabTypes = new ArrayList<>();
    private String defaultTab = "";

    /**
     * Forwards taps on the particle accost view to onAccostClicked, passing the view's isSelf
     * value as the already-accosted flag.
     */
    ParticleAccostAnimView.AccostClickListener accostClickListener = new ParticleAccostAnimView.AccostClickListener() {
        @Override
        public void onParticleAccostClick(ParticleAccostAnimView view, AccostInfo accostInfo) {
            Dynamic_Details_Activity.this.onAccostClicked(view.isSelf(), accostInfo);
        }
    };

    /**
     * SoundManager callback; only track events are handled, the recording callbacks are empty.
     */
    SoundManager.SoundListener soundListener = new SoundManager.SoundListener() {
        @Override
        public void TrackEventActivated(SoundManager.TrackThread thread, int what) {
            // Codes -1 and 2 are treated as playback ended: the icon goes back to idle through
            // message 2 and isPlaying is cleared. Code 1 switches the icon to playing; any other
            // code is ignored. Views are only changed inside uiHandler.
            if (what != -1 && what != 2) {
                if (what == 1) {
                    Message message = new Message();
                    message.what = 2;
                    message.obj = Boolean.TRUE;
                    uiHandler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 2;
                message.obj = Boolean.FALSE;
                uiHandler.sendMessage(message);
                isPlaying = false;
            }
        }

        @Override
        public void RecordEventActivated(SoundManager.RecordThread thread, boolean isVoiceStream) {
        }

        @Override
        public void RecordTimerChange(SoundManager.RecordThread thread, long time, float value) {
        }

        @Override
        public void TrackTimerChange(SoundManager.TrackThread thread, long time, float value) {
        }
    };

    // 0：下载语音；2：刷新语音播放动效；3：播放或停止语音
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // A Handler built with no Looper binds to the creating thread's looper; the activity
            // is constructed on the main thread, so every code below runs there.
            int what = message.what;
            if (what == 0) {
                downloadSound();
            } else if (what == 2) {
                // message.obj carries the playing state; both animation styles are skipped while
                // soundIcon is still null, that is before initBlogViews has run.
                if (message.obj != null && soundIcon != null) {
                    boolean playing = (Boolean) message.obj;
                    if (DynamicConfigManager.getInstance().isNewVoiceShown()) { // 新 语音动效
                        if (playing) {
                            playToggle.setImageResource(2131232860);
                        } else {
                            playToggle.setImageResource(2131232856);
                        }
                        updateVoiceAnimation(playing);
                    } else if (playing) { // 旧 语音动效
                        AnimationDrawable anim = (AnimationDrawable) ApplicationBase.instance.getResources()
                                .getDrawable(2131233531);
                        // setOneShot(false) makes the frame animation loop until the stop message
                        // removes the drawable.
                        anim.setOneShot(false);
                        soundAnimIcon.setBackgroundDrawable(anim);
                        anim.start();
                        soundAnimIcon.setVisibility(View.VISIBLE);
                        soundIcon.setVisibility(View.GONE);
                    } else {
                        soundAnimIcon.setBackgroundDrawable(null);
                        soundAnimIcon.setVisibility(View.GONE);
                        soundIcon.setVisibility(View.VISIBLE);
                    }
                }
            } else if (what == 3) {
                Object shouldPlay = message.obj;
                // true plays the cached file when present; without one, isPlaying is reset and a
                // download starts, so the clip needs another tap to play after it arrives.
                if (shouldPlay != null) {
                    if ((Boolean) shouldPlay) {
                        if (!StringUtil2.isEmpty(soundLocalPath)) {
                            isPlaying = true;
                            startPlayback(soundLocalPath);
                        } else {
                            isPlaying = false;
                            downloadSound();
                        }
                    } else {
                        // 广播通知停止 其他地方播放中的音频
                        Intent intent = new Intent(BroadcastActions.ACTION_VOICE_PLAY);
                        // Uses event_tag 1 on ACTION_VOICE_PLAY; this activity's own receiver only
                        // reacts to tag 2, so it does not reset itself.
                        intent.putExtra("event_tag", 1);
                        ApplicationBase.instance.sendBroadcast(intent);
                        stopAudioTrack();
                    }
                }
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Both voice views (the new-style row and the old-style layout) share one toggle;
                // the stored dy_play_control value is the play state after this tap.
                case R.id.include_dynamic_voice:
                case 2131302982:
                    PreferenceUtils.putBoolean("dy_play_control", !isPlaying);
                    toggleSoundPlay(0);
                    break;
                // Avatar frame view: a configured avatar_tag is handled by ConfigResponseParser;
                // otherwise the case falls through to the nickname branch and opens the author's
                // profile.
                case 2131298941:
                    if (blogEntity != null && StringUtils2.isNotEmpty(blogEntity.getAvatar_tag())) {
                        ConfigResponseParser.handleTag(blogEntity.getAvatar_tag(), Dynamic_Details_Activity.this);
                        break;
                    }
                    // 头像没有标签时与点击昵称一样，进入用户资料页
                case 2131305576:
                    // launch returns whether it opened the profile; the custom transition is
                    // applied only in that case.
                    if (UserInfoDetailLauncher.launch(Dynamic_Details_Activity.this, blogUserId, "blog")) {
                        overridePendingTransition(2130771988, com.dtf.face.verify.R.anim.fade_out);
                    }
                    break;
                // Comment button: clears any pending reply target, then opens the keyboard with
                // the emoji container hidden.
                case 2131300313:
                    resetCommentInput();
                    showInputPanel(false);
                    break;
                case R.id.praise_layout:
                    // A second praise is refused locally when is_praise is already "1"; otherwise
                    // the presenter's onBlogHidden is called with the blog id. A missing entity or
                    // praise icon only shows a failure toast.
                    if (blogEntity != null && praiseIcon != null) {
                        // 是否点赞
                        if (!"1".equals(blogEntity.getIs_praise())) {
                            presenter.onBlogHidden(blogEntity.getId());
                        } else {
                            ToastUtil.show("你已经赞过了");
                        }
                    } else {
                        ToastUtil.show("点赞失败");
                    }
                    break;
                case R.id.share_layout:
                    // Blog type "1" makes the share area INVISIBLE in bindBlogData; this return
                    // keeps such a view from starting a share.
                    if (view.getVisibility() == View.INVISIBLE) {
                        return;
                    }
                    if (blogEntity != null) {
                        // The presenter is told with flag 0, then the share screen is configured
                        // through BlogShareView's static shareManager before it is started; video
                        // posts share the video URL, other posts their pictures.
                        presenter.onBlogUpdated(blogEntity, 0);
                        (BlogShareView.shareManager = new ShareHelper()).setUserId(blogEntity.getUserid());
                        BlogShareView.shareManager.setBlogEntity(blogEntity);
                        BlogShareView.shareManager.setSourceClass(Dynamic_Details_Activity.class.getName());
                        if (!TextUtils.isEmpty(blogEntity.getVideo_url())) {
                            BlogShareView.shareManager.setVideoUrl(blogEntity.getVideo_url());
                        } else {
                            BlogShareView.shareManager.setPictures(blogEntity.getPictures());
                        }
                        Intent target = new Intent(Dynamic_Details_Activity.this, BlogShareView.class);
                        target.putExtra("fromView", "blog");
                        // The share entity gets the blog id written into it before it goes into
                        // the intent; a null share entity is passed along as null.
                        ShareEntity shareEntity = blogEntity.getShare();
                        if (shareEntity != null) {
                            shareEntity.setBlog_id(blogEntity.getId());
                        }
                        target.putExtra("blogEntity", shareEntity);
                        startActivity(target);
                    }
                    break;
                case 2131300494:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private ResultCallback commentCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object data) {
            // Callback codes from the comment and praise lists: 0 reply to an item, 1 open its
            // author, 2 open the replied-to user, 3 open the photo browser at an index, 4 close
            // the emoji panel.
            if (type == 0) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null) {
                    blogId = commentsInfo.blog_id;
                    replyToUserId = commentsInfo.userid;
                    replyToName = commentsInfo.nickname;
                    replyToRemark = commentsInfo.remark_name;
                    replyId = commentsInfo.id;
                    // Example: tapping a top-level comment with id 88 and no comment_id sets
                    // replyCommentId to 88; tapping a reply with id 90 under comment 88 also sets
                    // 88; a praise-list item (type "2") leaves it empty.
                    if ("2".equals(commentsInfo.getCommentOrPraise())) {
                        replyCommentId = "";
                    } else if (CommonUtils.isEmptyId(commentsInfo.comment_id)) {
                        replyCommentId = commentsInfo.id;
                    } else {
                        replyCommentId = commentsInfo.comment_id;
                    }
                    replyHint = "回复@" + commentsInfo.getRemarkAndNickName() + ":";
                    commentEdit.setHint(replyHint);
                    if (commentLayout != null) {
                        commentLayout.setVisibility(View.VISIBLE);
                    }
                    // The keyboard is opened 300 ms later through a new Handler on the current
                    // looper, after the hint and visibility changes above.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInputPanel(false);
                        }
                    }, 300L);
                }
            } else if (type == 1) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null && StringUtil2.isNotEmpty(commentsInfo.userid)
                        && UserInfoDetailLauncher.launch(Dynamic_Details_Activity.this, commentsInfo.userid, "blog")) {
                    overridePendingTransition(2130771988, com.dtf.face.verify.R.anim.fade_out);
                }
            } else if (type == 2) {
                CommentsInfo commentsInfo = (CommentsInfo) data;
                if (commentsInfo != null && StringUtil2.isNotEmpty(commentsInfo.replyto_userid)
                        && UserInfoDetailLauncher.launch(Dynamic_Details_Activity.this, commentsInfo.replyto_userid, "blog")) {
                    overridePendingTransition(2130771988, com.dtf.face.verify.R.anim.fade_out);
                }
            } else if (type == 3) {
                // The index goes to PhotoBrowser together with the fresh UserPhotos from
                // readIntentExtras and the current blog entity.
                if (data != null && data instanceof Integer) {
                    int index = (Integer) data;
                    PhotoBrowser.open(userPhotos, index, 1, 0, blogEntity);
                }
            } else if (type == 4) {
                closeExpressPanel();
            }
        }

        @Override
        public void callback(int type, Object data, Object obj2, Object obj3) {
        }
    };

    public Dynamic_Details_Activity() {
        new SimpleDateFormat("MM-dd HH:mm");
    }

    /**
     * Listens for count, reload, update, contribution, list-update and voice-play broadcasts;
     * BlogEventReceiver decides what each does. It is called last in onCreate, after the views it
     * updates exist.
     */
    private void registerActionReceiver() {
        mDynamicUIChangeReceiver = new BlogEventReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.ACTION_COMMENT_COUNT);
        filter.addAction(BroadcastActions.ACTION_BLOG_RELOAD);
        filter.addAction(BroadcastActions.ACTION_BLOG_UPDATE);
        filter.addAction(BroadcastActions.ACTION_CONTRIBUTION_UPDATE);
        filter.addAction(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
        filter.addAction(BroadcastActions.ACTION_VOICE_PLAY);
        registerReceiver(mDynamicUIChangeReceiver, filter);
    }

    /**
     * Binds the post body from blogEntity: counts, follow state, pin badge, tag, pictures or
     * video, voice, author block and the type-1 card. It runs in onCreate and again from
     * onBlogAdded, so most branches set visibility in both directions. A null entity does nothing.
     */
    private void bindBlogData() {
        if (blogEntity != null) {
            // Thumbnails are rewritten in place before anything below reads them. A null picture
            // list is skipped.
            if (blogEntity.getPictures() != null) {
                for (BlogImageEntity image : blogEntity.getPictures()) {
                    decodeImageThumb(image);
                }
            }
            // followUserId and blogUserId both take the author id; follow actions use the former,
            // profile and accost actions the latter.
            followUserId = blogEntity.getUserid();
            String soundtime = blogEntity.getSoundtime();
            if (StringUtil2.isNotEmpty(soundtime)) {
                // Long.parseLong throws on a non-numeric soundtime; an empty value keeps the
                // previous duration.
                soundDuration = Long.parseLong(soundtime);
            }
            soundUrl = blogEntity.getSound();
            contentsCountStr = blogEntity.getComments();
            praiseCountStr = blogEntity.getPraises();
            shareCount = blogEntity.getShares();
            blogUserId = blogEntity.getUserid();
            // isfollowed "1" or "2" counts as followed and "3" or "0" as not; any other value
            // leaves isFollowed unchanged. The follow text is hidden when followed.
            if (blogEntity.getIsfollowed().equals("1") || blogEntity.getIsfollowed().equals("2")) {
                isFollowed = Boolean.TRUE;
            } else if (blogEntity.getIsfollowed().equals("3") || blogEntity.getIsfollowed().equals("0")) {
                isFollowed = Boolean.FALSE;
            }
            if (isFollowed) {
                followText.setVisibility(View.GONE);
            } else {
                followText.setVisibility(View.VISIBLE);
            }
            //置顶-banner
            bindTopBadge();
            List<BlogImageEntity> pictures = blogEntity.getPictures();
            boolean hasVideo = StringUtil2.isNotEmpty(blogEntity.getVideo_url());
            //视频
            if (!"1".equals(videoAutoPlay)) {
                hasVideo = false;
            }
            if (hasVideo) {
                videoContainer.setVisibility(View.VISIBLE);
            } else {
                videoContainer.setVisibility(View.GONE);
            }
            //标签
            if (StringUtils2.isNotEmpty(blogEntity.getTag_text())) {
                tagLayout.setVisibility(View.VISIBLE);
                if (StringUtils2.isNotEmpty(blogEntity.getTag_icon())) {
                    tagIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(this, blogEntity.getTag_icon(), tagIcon, 0);
                } else {
                    tagIcon.setVisibility(View.GONE);
                }
                tagText.setText(blogEntity.getTag_text());
            } else {
                tagLayout.setVisibility(View.GONE);
            }
            if (pictures != null && pictures.size() > 0) {
                multiImageView.setType(0);
                multiImageView.setPublicTime(blogEntity.getPublictime());
                // Only a single picture gets the server size; with several pictures MultiImageView
                // gets null and sizes them itself.
                if (pictures.size() == 1) {
                    multiImageView.setPicSize(blogEntity.getPicture_size());
                } else {
                    multiImageView.setPicSize(null);
                }
                multiImageView.setList(pictures);
                //只有一张图片
                if (pictures.size() == 1) {
                    // A width or height of "0" is replaced by a square of screen width minus 300
                    // px, written back into the entity: on a 1080 px screen the picture becomes
                    // 780 x 780.
                    if ("0".equals(blogEntity.getPicture_size().getHeight())
                            || "0".equals(blogEntity.getPicture_size().getWidth())) {
                        int width = CommonUtils.getScreenWidth() - 300;
                        blogEntity.getPicture_size().setWidth("" + width);
                        blogEntity.getPicture_size().setHeight("" + width);
                    }
                    if (StringUtil2.isNotEmpty(blogEntity.getVideo_url())) {
                        // The play badge shows on a single video cover only when the stored width
                        // parses above 0.
                        if (StringUtil2.parseInt(blogEntity.getPicture_size().getWidth()) > 0) {
                            playIcon.setVisibility(View.VISIBLE);
                        } else {
                            playIcon.setVisibility(View.GONE);
                        }
                    } else {
                        playIcon.setVisibility(View.GONE);
                    }
                }
                // Opening any picture launches DynamicScrollActivity with the whole entity; a
                // video post always starts at page 0, a picture post at the tapped position.
                multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (blogEntity != null) {
                            Intent intent = new Intent(Dynamic_Details_Activity.this, DynamicScrollActivity.class);
                            intent.putExtra("blogEntity", blogEntity);
                            intent.putExtra("positions", 0);
                            putDetailExtras(intent);
                            if (StringUtil2.isNotEmpty(blogEntity.getVideo_url())) {
                                intent.putExtra("curretPage", 0);
                            } else {
                                intent.putExtra("curretPage", position);
                            }
                            startActivity(intent);
                        }
                    }
                });
                multiImageView.setVisibility(View.VISIBLE);
                // For an autoplay video with one cover, the cover is drawn into videoThumb from
                // the decoded thumb URL and the container is resized to PicSizeUtil's adjusted
                // size; Integer.parseInt throws if that size is not numeric.
                if (pictures.size() == 1 && hasVideo) {
                    ImageLoader.getInstance().displayImage(pictures.get(0).getThumb(), thumbImage);
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(com.luck.picture.lib.R.drawable.common_def_image_default)
                            .showImageOnLoading(com.luck.picture.lib.R.drawable.common_def_image_default)
                            .showImageOnFail(com.luck.picture.lib.R.drawable.common_def_image_default)
                            .build();
                    ImageLoader.getInstance().displayImage(decodeThumbUrl(pictures.get(0).getThumb()), videoThumb, options);
                    //主要是改宽高
                    Pic_Size picSize = PicSizeUtil.adjustPicSize(blogEntity.getPicture_size());
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
                    lp.height = Integer.parseInt(picSize.getHeight());
                    lp.width = Integer.parseInt(picSize.getWidth());
                    videoContainer.setLayoutParams(lp);
                }
                // With video, the grid is emptied and hidden so only the video container shows.
                if (hasVideo) {
                    multiImageView.setList(null);
                    multiImageView.setVisibility(View.GONE);
                    playIcon.setVisibility(View.GONE);
                }
            } else {
                multiImageView.setVisibility(View.GONE);
            }
            // Mode 1 never toggles playback; with no local file it only starts the download, so
            // the clip can be ready before the first tap.
            toggleSoundPlay(1);
            bindAuthorInfo();
            // Blog type "1" uses the description card with text, push time and a gender-styled
            // background; the normal description and picture grid are hidden and sharing is made
            // INVISIBLE. Gender "2" has its own style, while "1" and any other value share one.
            if ("1".equals(blogEntity.getBlog_type())) {
                descriptionLayout.setVisibility(View.VISIBLE);
                blogDescText.setText(blogEntity.getDescription());
                descriptionView.setVisibility(View.GONE);
                shareLayout.setVisibility(View.INVISIBLE);
                multiImageView.setVisibility(View.GONE);
                pushTimeText.setText(blogEntity.getPush_time());
                if ("1".equals(blogEntity.getGender())) {
                    genderImage.setImageResource(2131232114);
                    descriptionLayout.setBackgroundResource(2131231075);
                    pushTimeText.setTextColor(getResources().getColor(2131099774));
                } else if ("2".equals(blogEntity.getGender())) {
                    genderImage.setImageResource(2131232115);
                    descriptionLayout.setBackgroundResource(2131231074);
                    pushTimeText.setTextColor(getResources().getColor(2131099773));
                } else {
                    genderImage.setImageResource(2131232114);
                    descriptionLayout.setBackgroundResource(2131231075);
                    pushTimeText.setTextColor(getResources().getColor(2131099774));
                }
            } else {
                descriptionLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            }
            // A server hint replaces the default comment hint unless the field currently shows a
            // reply hint (one containing 回复@), which is kept.
            if (StringUtils2.isNotEmpty(blogEntity.getDynamic_edit_hint())) {
                commentHint = blogEntity.getDynamic_edit_hint();
                String hintText = commentEdit.getHint().toString();
                if (StringUtils2.isNotEmpty(hintText) && !hintText.contains("回复@")) {
                    commentEdit.setHint(commentHint);
                }
            }
            // The flag is cleared first so a later bindBlogData from onBlogAdded does not scroll
            // again; after 500 ms the header is collapsed and the keyboard opened.
            if (isScrollComment) {
                isScrollComment = false;
                tabLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adjustAppBarOffset();
                        showInputPanel(false);
                    }
                }, 500L);
            }
        }
    }

    /**
     * Wires the comment bar: the emoji checkbox swaps between emoji panel and keyboard, the text
     * field tracks the 140-character limit, and the send label submits. It must run after
     * initBlogViews and before anything reads commentEdit or expressCheckBox.
     */
    private void initCommentLayout() {
        commentLayout = (CommonCommentLayout) findViewById(2131300369);
        commentLayout.refreshEmojis();
        // The callback only reports emoji-panel analytics with the given content.
        commentLayout.setCommentCallBack(content -> {
            // 上报埋点
            HashMap map = new HashMap<>();
            map.put("emoji_panel", content);
            AnalyticsEvents.trackEventWithMap(AnalyticsEvents.EVENT_EMOJI_PANEL, map);
        });
        expressCheckBox = commentLayout.getExpressCheckBox();
        sendText = commentLayout.getTextSend();
        sendText.setVisibility(View.VISIBLE);
        expressCheckBox.setChecked(false);
        // Checking the box shows the emoji panel and hides the keyboard, resetting suppressReopen
        // so a later user uncheck reopens the keyboard; unchecking hides the panel.
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    suppressReopen = false;
                    toggleEmojiPanel(true);
                    hideInputPanel();
                } else {
                    toggleEmojiPanel(false);
                }
            }
        });
        commentEdit = commentLayout.getEditText();
        commentEdit.setHintTextColor(ResourceUtil.getColor(2131100182));
        // Focusing or tapping the field closes the emoji panel by unchecking the box, which
        // reopens the keyboard through toggleEmojiPanel; with the box already unchecked the
        // keyboard is opened directly.
        commentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (expressCheckBox.isChecked()) {
                        expressCheckBox.setChecked(false);
                    } else {
                        showInputPanel(false);
                    }
                }
            }
        });
        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressCheckBox.isChecked()) {
                    expressCheckBox.setChecked(false);
                } else {
                    showInputPanel(false);
                }
            }
        });
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trimmed = s.toString().trim();
                if (StringUtils2.isEmpty(trimmed)) {
                    sendText.setVisibility(View.VISIBLE);
                    return;
                }
                // Text that EmojiManager reports as an image emoji is converted and written back,
                // which fires this watcher again on the converted text; the cursor then moves to
                // the end.
                if (EmojiManager.getInstance().isImageEmoji(trimmed)) {
                    String converted = EmojiManager.getInstance().convertToEmoji(trimmed);
                    commentEdit.setText(converted);
                    commentEdit.setSelection(converted.length());
                    return;
                }
                DeviceHelper.setLetterSpacing(commentEdit, 0.0F);
                if (StringUtils2.isEmpty(s.toString().trim())) {
                    sendText.setVisibility(View.VISIBLE);
                } else {
                    // The limit counts UTF-16 chars of the untrimmed text: 141 chars gives
                    // currentNum -1, 140 or fewer gives 0. The send label stays visible in every
                    // branch.
                    int length = s.length();
                    if (length > 140) {
                        currentNum = 140 - length;
                    } else {
                        currentNum = 0;
                    }
                    sendText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast; within the limit the comment is posted, over
                // it the word-limit dialog is shown and nothing is sent.
                if (StringUtils2.isEmpty(commentEdit.getText().toString())) {
                    ToastUtils.showShort("请输入评论");
                    return;
                }
                // 字数未超出限制
                if (currentNum >= 0) {
                    submitComment();
                } else {
                    showWordLimitDialog();
                }
            }
        });
    }

    /**
     * State 0 shows the loading bar, 1 hides it and reveals the comment bar, 2 shows it with a
     * message string; other values do nothing, and a null bar is skipped.
     */
    void setLoadState(int state) {
        if (state == 0) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } else if (state == 1) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.GONE);
            }
            if (commentLayout != null) {
                commentLayout.setVisibility(View.VISIBLE);
            }
        } else if (state == 2) {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.setShowText(ResourceUtil.getString(2131886849));
            }
        }
    }

    /**
     * Builds the muted, looping list player and the TextureView that renders it; the view is only
     * attached to videoContainer later in startVideoPlayback. It must run before initView and
     * bindBlogData.
     */
    private void initVideoPlayer() {
        playerView = View.inflate(this, com.luck.picture.lib.R.layout.layout_player_view, null);
        TextureView textureView = (TextureView) playerView.findViewById(tech.sud.gip.SudGIPWrapper.R.id.video_textureview);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Each texture the view provides gets a new Surface; redraw repaints the current
                // frame onto it.
                Surface playerSurface = new Surface(surface);
                if (player != null) {
                    player.setSurface(playerSurface);
                    player.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (player != null) {
                    player.setSurface(null);
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // player lets go of it.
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
        player = AliPlayerFactory.createAliListPlayer(this);
        PlayerConfig config = player.getConfig();
        // mClearFrameWhenStop clears the shown frame when the player stops.
        config.mClearFrameWhenStop = true;
        player.setConfig(config);
        player.setLoop(true);
        player.setAutoPlay(true);
        // Volume 0 keeps the auto-playing detail video silent.
        player.setVolume(0.0F);
        //开启缓存
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        // Videos up to 1000 seconds long are cached, with the whole cache capped at 2048 MB in the
        // app's dated icon directory.
        cacheConfig.mMaxDurationS = 1000L;
        cacheConfig.mDir = AppStorage.getInstance().getDatedIconDir();
        cacheConfig.mMaxSizeMB = 2048;
        player.setCacheConfig(cacheConfig);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // With autoplay the player prepares on its own; start is only called while the
                // activity is visible, and onResume starts it again later.
                if (isActivityVisible()) {
                    player.start();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Once the first frame renders, the play badge and static cover are hidden so the
                // video shows through.
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
                if (videoThumb != null) {
                    videoThumb.setVisibility(View.GONE);
                }
            }
        });
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
            }

            @Override
            public void onLoadingEnd() {
            }

            @Override
            public void onLoadingProgress(int percent, float speed) {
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
                if (infoBean.getCode() == InfoCode.CacheSuccess) {

                } else if (infoBean.getCode() == InfoCode.CacheError) {
                }
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the comment and praise tabs on a ViewPager with custom tab views; each title view is
     * tagged with its list name so refreshCounters can later find and retitle it. The selected
     * tab's title uses one color and the others another.
     */
    private void initTabs() {
        RankingListType tab1 = new RankingListType("tab_type_comment", "评论");
        RankingListType tab2 = new RankingListType("tab_type_praise", "赞");
        // Praise (index 1) is opened first only when defaultTab equals tab_type_praise; any other
        // value, including the empty default, opens comments.
        int defaultIndex = "tab_type_praise".equals(defaultTab) ? 1 : 0;
        tabTypes.add(tab1);
        tabTypes.add(tab2);
        tabLayout.setSelectedTabIndicator(2131232145);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#CA7FFF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getResources()
                .getColor(com.luck.picture.lib.R.color.common_transparent)));
        DeviceHelper.initTabLayout(tabLayout);
        tabAdapter = new RankingTabAdapter(this);
        tabAdapter.setTypeList(tabTypes);
        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager creates one tab per adapter page, so tab i matches tabTypes.get(i) in
        // the loop below.
        tabLayout.setupWithViewPager(viewPager, false);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RankingListType rankingListType = tabTypes.get(i);
            if (tab != null) {
                tab.setCustomView(2131494669);
                if (tab.getCustomView() != null) {
                    TextView titleTextView = (TextView) tab.getCustomView().findViewById(2131303851);
                    titleTextView.setTag(rankingListType.getName());
                    titleTextView.setText(rankingListType.getTitle());
                    if (defaultIndex == i) {
                        titleTextView.setTextColor(ContextCompat.getColor(this, 2131100180));
                    } else {
                        titleTextView.setTextColor(ContextCompat.getColor(this, 2131100118));
                    }
                    // With a font scale above 1 the tab's minimum width grows by the same factor,
                    // for example 60 px at scale 1.3 becomes 78 px.
                    float fontScale = ViewHelper.getInstance().getFontScale();
                    if (fontScale > 1.0F) {
                        View tabBg = tab.getCustomView().findViewById(R.id.item_layout);
                        if (tabBg != null) {
                            tabBg.setMinimumWidth((int) (tabBg.getMinimumWidth() * fontScale));
                        }
                    }
                }
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView titleTextView = (TextView) tab.getCustomView().findViewById(2131303851);
                    if (titleTextView != null) {
                        titleTextView.setTextColor(ContextCompat.getColor(Dynamic_Details_Activity.this, 2131100180));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    TextView titleTextView = (TextView) tab.getCustomView().findViewById(2131303851);
                    if (titleTextView != null) {
                        titleTextView.setTextColor(ContextCompat.getColor(Dynamic_Details_Activity.this, 2131100118));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.setCurrentItem(defaultIndex);
        tabLayout.setBackgroundColor(getResources().getColor(2131100614));
    }

    /**
     * Finds and wires the header and bottom-bar views. Which bottom bar is live depends on
     * showAccost, and the praise, share and comment views are then looked up inside that bar only.
     * It also restores the accost state from the entity or the presenter's stored accost, and
     * shows the new-user badge when the config allows.
     */
    private void initBlogViews() {
        FrameLayout newPeopleLayout = (RoundAngleFrameLayout) findViewById(2131302553);
        findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeExpressPanel();
            }
        });
        findViewById(com.luck.picture.lib.R.id.bottom_line).setVisibility(View.GONE);
        findViewById(2131298709).setVisibility(View.VISIBLE);
        moreAccostIcon = (ImageView) findViewById(2131299090);
        accostAnimView = (ParticleAccostAnimView) findViewById(R.id.accost_anim_view);
        animationLayout = (RelativeLayout) findViewById(R.id.rel_accost_container);
        accostAnimView.setRel_accost_container(animationLayout);
        likeAnimationView = (LikeAnimationView) findViewById(R.id.like_animation);
        accostSpacer = findViewById(2131301874);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) accostAnimView.getLayoutParams();
        layoutParams.topMargin = 0;
        accostAnimView.getRlRoot().setPadding(0, AppTool.dip2px(ApplicationBase.instance, -7.0F), 0, 0);
        accostAnimView.setLayoutParams(layoutParams);
        accostAnimView.setAccostComeFrom("blog");
        accostAnimView.setUserId(blogUserId);
        accostShowType = PreferenceUtils.getString("accost_show_type", "1");
        // The viewer counts as the author only when a logged-in user id equals blogUserId; a
        // missing user counts as not the author.
        boolean isSelf = ApplicationBase.getUserInfo() != null
                && !TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.getUserInfo().getUserid().equals(blogUserId);
        showAccost = !isSelf && DynamicConfigManager.getInstance().isAccostButtonShown();
        View bottomLayout = findViewById(R.id.bottom_layout);
        View accostBottomLayout = findViewById(2131300346);
        bottomLayout.setVisibility(showAccost ? View.GONE : View.VISIBLE);
        accostBottomLayout.setVisibility(showAccost ? View.VISIBLE : View.GONE);
        // actionGroup is the visible bar; the praise, share and comment lookups below search only
        // inside it.
        ViewGroup actionGroup = (ViewGroup) (showAccost ? accostBottomLayout : bottomLayout);
        btnAccost = (BlogAccostButton) accostBottomLayout.findViewById(2131296659);
        accostAnimView.setVisibility(showAccost ? View.GONE : View.VISIBLE);
        if (showAccost) {
            // With the accost bar the spacer is 15 dp wide. The button opens a chat directly only
            // when it reports a private chat and carries no accostInfo; otherwise onAccostClicked
            // runs the accost flow.
            accostSpacer.getLayoutParams().width = DensityUtil.dip2px(this, 15);
            btnAccost.setAnimContainer(animationLayout);
            btnAccost.setAccostComeFrom("blog");
            btnAccost.setOnBlogAccostClickListener(new BlogAccostButton.OnBlogAccostClickListener() {
                @Override
                public void onBlogAccostClick(BlogAccostButton button, AccostInfo accostInfo, Object extra) {
                    Dynamic_Details_Activity.this.onAccostClicked(accostInfo == null && button.isPrivateChat(), accostInfo);
                }
            });
        }
        accostSpacer.setVisibility(View.VISIBLE);
        updateAccostState(false);
        moreAccostIcon.setImageResource(2131230834);
        moreAccostIcon.setOnClickListener(this);
        accostAnimView.setOnAccostClickListener(accostClickListener);
        multiImageView = (MultiImageView) findViewById(2131297466);
        multiImageView.setBlog(true);
        descriptionView = (TextView) findViewById(2131304552);
        thumbImage = (ImageView) findViewById(2131299470);
        // Long-press offers to copy the description; touching it closes the emoji panel but
        // returns false, so the long-press still fires.
        descriptionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyMenu(descriptionView.getText().toString());
                return true;
            }
        });
        descriptionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    closeExpressPanel();
                }
                return false;
            }
        });
        soundLayout = (RelativeLayout) findViewById(2131302982);
        soundLayout.setOnClickListener(clickListener);
        soundIcon = (ImageView) findViewById(2131299438);
        soundAnimIcon = (ImageView) findViewById(2131299439);
        durationText = (TextView) findViewById(2131305232);
        soundRow = findViewById(R.id.include_dynamic_voice);
        soundRow.setOnClickListener(clickListener);
        playToggle = (ImageView) findViewById(2131299472);
        voiceIcon1 = (ImageView) findViewById(2131299471);
        voiceIcon2 = (ImageView) findViewById(2131299473);
        voiceIcon3 = (ImageView) findViewById(2131299474);
        voiceSvga1 = (RensaVioSVGAImageView) findViewById(2131303800);
        voiceSvga2 = (RensaVioSVGAImageView) findViewById(2131303801);
        voiceSvga3 = (RensaVioSVGAImageView) findViewById(2131303802);
        // voiceSvga2 plays one loop and keeps its last frame after stopping, because
        // setClearsAfterStop is false.
        voiceSvga1.setInterceptDetachedFromWindow(true);
        voiceSvga2.setInterceptDetachedFromWindow(true);
        voiceSvga3.setInterceptDetachedFromWindow(true);
        voiceSvga2.setLoops(1);
        voiceSvga2.setClearsAfterStop(false);
        durationTextBottom = (TextView) findViewById(2131305413);
        dateText = (TextView) findViewById(2131305038);
        ageText = (TextView) findViewById(2131305363);
        genderLayout = (LinearLayout) findViewById(2131301240);
        genderIcon = (ImageView) findViewById(R.id.iv_sex);
        nicknameView = (TextView) findViewById(2131305576);
        nicknameView.setOnClickListener(clickListener);
        findViewById(R.id.img_blog_try).setVisibility(View.GONE);
        deleteText = (TextView) findViewById(com.luck.picture.lib.R.id.tv_delete);
        moreIcon = (ImageView) findViewById(R.id.imageMore);
        deleteText.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        topBadgeLayout = (ViewGroup) findViewById(2131304201);
        // Tapping the pin badge opens the pin/unpin flow through showManageOptions.
        topBadgeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出管理窗口
                showManageOptions();
            }
        });
        topText = (TextView) findViewById(2131304244);
        topIcon = (ImageView) findViewById(R.id.top_icon);
        // For the author's own post the accost controls are hidden and the spacer is 38 dp scaled
        // by font size when moreIcon shows, else 15 dp. getMoreButton returns moreIcon, so
        // updateActionButtons may hide it again right after it is made visible.
        if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                && ApplicationBase.getUserInfo().getUserid().equals(blogUserId)) {
            getMoreButton().setVisibility(View.VISIBLE);
            updateActionButtons();
            getMoreButton().setOnClickListener(this);
            moreAccostIcon.setVisibility(View.GONE);
            accostAnimView.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams spacerParams = accostSpacer.getLayoutParams();
            if (moreIcon.getVisibility() == View.VISIBLE) {
                spacerParams.width = (int) (DensityUtil.dip2px(this, 38) * ViewHelper.getInstance().getFontScale());
            } else {
                spacerParams.width = DensityUtil.dip2px(this, 15);
            }
            accostSpacer.setVisibility(View.VISIBLE);
        } else {
            getMoreButton().setVisibility(View.GONE);
        }
        praiseLayout = (RelativeLayout) actionGroup.findViewById(R.id.praise_layout);
        praiseIcon = (ImageView) actionGroup.findViewById(2131304420);
        shareLayout = (RelativeLayout) actionGroup.findViewById(R.id.share_layout);
        commentButtonLayout = (RelativeLayout) actionGroup.findViewById(2131300313);
        commentCountText = (TextView) actionGroup.findViewById(2131304494);
        shareCountText = (TextView) actionGroup.findViewById(R.id.share_count_text);
        praiseCountText = (TextView) actionGroup.findViewById(2131304418);
        praiseLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        commentButtonLayout.setOnClickListener(clickListener);
        // The avatar frame uses the shared clickListener, which handles its avatar tag or opens
        // the author's profile.
        avatarFrameView = (AvatarFrameLoadView) findViewById(2131298941);
        avatarFrameView.setOnClickListener(clickListener);
        avatarVerifyIcon = (ImageView) findViewById(2131305942);
        avatarVerifyIconLarge = (ImageView) findViewById(2131305943);
        truenameVerifyIconLarge = (ImageView) findViewById(2131305945);
        truenameVerifyIcon = (ImageView) findViewById(2131305944);
        badgeIconZero = (ImageView) findViewById(2131305610);
        badgeIconOne = (ImageView) findViewById(2131305594);
        badgeIconTwo = (ImageView) findViewById(2131305595);
        badgeIconThree = (ImageView) findViewById(2131305596);
        nobilityIcon = (ImageView) findViewById(2131305578);
        videoThumb = (ImageView) findViewById(2131299456);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        videoContainer = (ViewGroup) findViewById(R.id.video_container);
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dynamic_Details_Activity.this, DynamicScrollActivity.class);
                intent.putExtra("blogEntity", blogEntity);
                intent.putExtra("positions", 0);
                putDetailExtras(intent);
                intent.putExtra("curretPage", 0);
                startActivity(intent);
            }
        });
        descriptionLayout = (RelativeLayout) findViewById(2131302948);
        genderImage = (ImageView) findViewById(2131299329);
        blogDescText = (TextView) findViewById(2131305204);
        pushTimeText = (TextView) findViewById(2131305205);
        tagLayout = (ViewGroup) findViewById(2131300229);
        tagIcon = (ImageView) findViewById(2131300228);
        tagText = (TextView) findViewById(2131300231);
        userLivingView = (UserLivingStateView) findViewById(2131305569);
        userLivingView.setImageRadius(7);
        userLivingView.setBorderRadius(8);
        // When the list was playing this blog's voice, the playing animation is shown and
        // isPlaying set at once; no playback starts here.
        if (listPlaying) {
            if (blogEntity != null && StringUtil2.isNotEmpty(blogEntity.getSound())) {
                isPlaying = true;
                Message message = new Message();
                message.what = 2;
                message.obj = Boolean.TRUE;
                uiHandler.sendMessage(message);
            }
        }
        if (blogEntity != null) {
            boolean liveAvatarShow = ("1".equals(blogEntity.getLive_state()) || "2".equals(blogEntity.getLive_state()))
                    && "0".equals(blogEntity.getLive_show_position());
            // The new-user badge shows only when the config enables it for the blog list, the
            // author registered within register_day days and no live avatar is shown. Example:
            // register_day "7" requires now minus registertime (seconds) times 1000 to be below 7
            // x 86400000 ms.
            if (newPeopleConf != null && !liveAvatarShow) {
                boolean inDays = System.currentTimeMillis() - StringUtil2.parseLong(blogEntity.getRegistertime()) * 1000L
                        < StringUtil2.parseInt(newPeopleConf.getRegister_day()) * 86400000L;
                if ("1".equals(newPeopleConf.getBlog_list()) && inDays) {
                    newPeopleLayout.setVisibility(View.VISIBLE);
                }
            }
            // A non-zero callTimes within the accost window marks the author as accosted.
            // Otherwise the presenter's stored accost for the blog id is checked, and a hit copies
            // its call time into the entity; anything else shows the not-accosted state.
            if (blogEntity.getCallTimes() != 0L && isAccostExpired(blogEntity.getCallTimes())) {
                moreAccostIcon.setImageResource(2131230881);
                updateAccostState(true);
            } else {
                AccostEntity accostEntity = presenter.getAccostByUser(blogEntity.getId());
                if (accostEntity != null && isAccostExpired(accostEntity.getCall_time())) {
                    blogEntity.setCallTimes(accostEntity.getCall_time());
                    moreAccostIcon.setImageResource(2131230881);
                    updateAccostState(true);
                    return;
                }
                moreAccostIcon.setImageResource(2131230834);
                updateAccostState(false);
            }
        }
    }

    /**
     * Detaches the surface before release; called from onDestroy.
     */
    private void releasePlayer() {
        if (player != null) {
            player.setSurface(null);
            player.release();
        }
    }

    /**
     * While playing, the three SVGA animations are loaded by name with fallback and shown over
     * static icons made INVISIBLE, which keeps their space so the row does not shift; stopping
     * reverses this.
     */
    public void updateVoiceAnimation(boolean playing) {
        if (playing) {
            voiceSvga1.setVisibility(View.VISIBLE);
            voiceSvga2.setVisibility(View.VISIBLE);
            voiceSvga3.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(this, "voice_record", voiceSvga1, null);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(this, "record_neddle", voiceSvga2, null);
            SvgaCacheManager.getInstance().loadSvgaWithFallback(this, "blog_voice", voiceSvga3, null);
            voiceIcon1.setVisibility(View.INVISIBLE);
            voiceIcon2.setVisibility(View.INVISIBLE);
            voiceIcon3.setVisibility(View.INVISIBLE);
        } else {
            voiceIcon1.setVisibility(View.VISIBLE);
            voiceIcon2.setVisibility(View.VISIBLE);
            voiceIcon3.setVisibility(View.VISIBLE);
            voiceSvga1.setVisibility(View.GONE);
            voiceSvga2.setVisibility(View.GONE);
            voiceSvga3.setVisibility(View.GONE);
        }
    }

    /**
     * Audio goes to the speaker when no headset is connected, set before and again after play is
     * called, then onPlayStarted runs.
     */
    public void startPlayback(String path) {
        if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
            setSpeakerMode(true);
        } else {
            setSpeakerMode(false);
        }
        audioRecorder.play(path);
        setSpeakerMode(!AlertSoundManager.getInstance().isHeadsetConnected());
        onPlayStarted();
    }

    /**
     * Marks the scroll screen as opened from the detail page and, when the config enables detail
     * video scrolling, asks for the all tab.
     */
    private void putDetailExtras(Intent intent) {
        intent.putExtra("KEY_FROM_DETAIL", true);
        if (DynamicConfigManager.getInstance().isDetailVideoScroll()) {
            intent.putExtra("dynamicTab", "all");
        }
    }

    /**
     * Keeps the particle view and, when the accost bar is used, the accost button showing the same
     * accosted state.
     */
    private void updateAccostState(boolean isAccost) {
        if (accostAnimView != null) {
            accostAnimView.updateState(isAccost);
        }
        if (showAccost && btnAccost != null) {
            btnAccost.bindTarget(blogUserId, blogId, isAccost);
        }
    }

    /**
     * Restores the default hint and clears the reply target and last sent text, so the next submit
     * is a plain comment.
     */
    private void resetCommentInput() {
        if (commentEdit != null) {
            commentEdit.setHint(commentHint);
        }
        replyToName = "";
        replyToUserId = "";
        textContent = "";
        replyCommentId = "";
        replyId = "";
    }

    /**
     * Scrolls the app bar up by the description height plus 70 dp, bringing the tabs toward the
     * top. Example: a 200 px description at density 3 gives an offset of -(200 + 210) = -410. Only
     * an AppBarLayout.Behavior is moved.
     */
    private void adjustAppBarOffset() {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior)
                    .setTopAndBottomOffset(-(descriptionView.getHeight() + DensityUtil.dip2px(this, 70)));
        }
    }

    /**
     * Tells the opening list (event_tag 102) the new counts for listPosition; nothing is sent when
     * listPosition is -1.
     */
    private void sendCountBroadcast(String replySizeStr, String praiseSizeStr, boolean isAdd) {
        if (listPosition > -1) {
            Intent intent = new Intent(BroadcastActions.ACTION_BLOG_LIST_UPDATE);
            intent.putExtra("event_tag", 102);
            intent.putExtra("position", listPosition);
            intent.putExtra("coms", replySizeStr);
            intent.putExtra("praises", praiseSizeStr);
            intent.putExtra("is_praised", isAdd);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * isSend blocks a second post while one is in flight. It is cleared in onCommentPublished,
     * and in onRequestError for the PUSH_COMMENT_TAG request.
     */
    private void submitComment() {
        String content = commentEdit.getText().toString();
        // isSend blocks double taps here and is reset on each early return below.
        if (StringUtil2.isNotEmpty(content) && !isSend) {
            String parsed = EmojiManager.getInstance().parseEmoji(content);
            isSend = true;
            String replyPrefix = null;
            String replyPrefixShort;
            // Example with replyToName Amy: a text of only "@Amy:" or "@Amy" is rejected;
            // "@Amy:hello" sends "hello"; "hi @Amy" sends "hi ". replace removes every occurrence,
            // not just a leading one.
            if (StringUtil2.isNotEmpty(replyToName)) {
                replyPrefix = "@" + replyToName + ":";
                replyPrefixShort = "@" + replyToName;
            } else {
                replyPrefixShort = null;
            }
            if (!StringUtil2.isEmpty(replyPrefix) && replyPrefix.equals(parsed)
                    || !StringUtil2.isEmpty(replyPrefixShort) && replyPrefixShort.equals(parsed)) {
                ToastUtil.show("请填写评论内容");
                isSend = false;
                return;
            }
            if (StringUtil2.isNotEmpty(replyToName) && parsed.indexOf("@" + replyToName + ":") > -1) {
                textContent = parsed.replace("@" + replyToName + ":", "");
            } else if (StringUtil2.isNotEmpty(replyToName) && parsed.indexOf("@" + replyToName) > -1) {
                textContent = parsed.replace("@" + replyToName, "");
            } else {
                textContent = parsed;
            }
            // Text left empty after stripping the prefix is rejected the same way.
            if (StringUtil2.isEmpty(textContent)) {
                ToastUtil.show("请填写评论内容");
                isSend = false;
                return;
            }
            presenter.onCommentPosted(blogId, replyCommentId, replyId, replyToUserId, textContent);
        }
    }

    /**
     * Pops the view: scale 1, 1.06, 0.96, 1 on both axes over 225 ms while a 300 ms rotation
     * swings 0, -10, 10, 0 degrees at 0%, 30%, 70% and 100%, all pivoting 60 px down the left
     * edge. Returns the rotation animator, already started.
     */
    private ObjectAnimator playScaleAnimation(View view) {
        view.setPivotX(0.0F);
        view.setPivotY(60.0F);
        // 缩放与旋转同时执行
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0F, 1.06F, 0.96F, 1.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0F, 1.06F, 0.96F, 1.0F);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setInterpolator(new AccelerateInterpolator());
        animSet.play(scaleX).with(scaleY);
        animSet.setDuration(225L);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe("rotation",
                        Keyframe.ofFloat(0.0F, 0.0F),
                        Keyframe.ofFloat(0.3F, -10.0F),
                        Keyframe.ofFloat(0.7F, 10.0F),
                        Keyframe.ofFloat(1.0F, 0.0F)))
                .setDuration(300L);
        animSet.play(animator);
        animSet.start();
        return animator;
    }

    /**
     * Mode 0 is a user tap, mode 1 the bind-time call. Without a local file both only request a
     * download. With one, mode 0 flips isPlaying and posts code 2 (icon) then code 3 (play or
     * stop) in that order, while mode 1 does nothing.
     */
    private void toggleSoundPlay(int mode) {
        if (StringUtil2.isEmpty(soundLocalPath)) {
            uiHandler.sendEmptyMessage(0);
        } else if (mode == 0) {
            isPlaying = !isPlaying;
            boolean playing = isPlaying;
            uiHandler.sendMessage(uiHandler.obtainMessage(2, Boolean.valueOf(playing)));
            uiHandler.sendMessage(uiHandler.obtainMessage(3, Boolean.valueOf(isPlaying)));
        }
    }

    /**
     * The pin badge shows only when is_top is "1" and top text exists; its icon is optional. A
     * null entity leaves the badge as it is.
     */
    private void bindTopBadge() {
        if (blogEntity != null) {
            if ("1".equals(blogEntity.getIs_top()) && StringUtils2.isNotEmpty(blogEntity.getTop_text())) {
                topBadgeLayout.setVisibility(View.VISIBLE);
                topText.setText(blogEntity.getTop_text());
                if (StringUtils2.isNotEmpty(blogEntity.getTop_icon())) {
                    topIcon.setVisibility(View.VISIBLE);
                    RensaVioImageLoader.getInstance().loadImage(this, blogEntity.getTop_icon(), topIcon, 0);
                } else {
                    topIcon.setVisibility(View.GONE);
                }
            } else {
                topBadgeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the author block and counters from blogEntity: avatar and frame, live state, name,
     * gender and age, description, voice row, verification badges, date, duration and counts. It
     * is called from initView before data may exist, from bindBlogData, onBlogAdded and the share
     * broadcast, so repeats must be harmless; a null entity returns at once.
     */
    private void bindAuthorInfo() {
        if (blogEntity == null) {
            return;
        }
        if (!StringUtil2.isEmpty(blogEntity.getAvatar())) {
            RensaVioImageLoader.getInstance().loadRoundImage(this, blogEntity.getAvatar(),
                    avatarFrameView.getAvatarView(), DensityUtil.dip2px(this, 7));
        } else {
            avatarFrameView.getAvatarView().setBackgroundResource(2131234661);
        }
        //判断直播状态
        userLivingView.setLivingState(StringUtils2.nullToEmpty(blogEntity.getLive_state()), blogEntity.getLive_text(),
                blogEntity.getLive_show_position());
        if (!"1".equals(blogEntity.getLive_state()) && !"2".equals(blogEntity.getLive_state())) {
            AvatarFrameManager.getInstance().setAvatarFrame(blogEntity.getAvatar_frame_image(),
                    blogEntity.getAvatar_frame_image_anim(), avatarFrameView, "dynamic");
        } else {
            AvatarFrameManager.getInstance().setAvatarFrame("", "", avatarFrameView, "dynamic");
        }
        nicknameView.setText(blogEntity.getRemarkAndNickname());
        if ("1".equals(blogEntity.getIs_red_name())) {
            nicknameView.setTextColor(Color.RED);
        }
        // The gender background is set twice: the first block handles gender 3 and empty, the
        // second replaces the background for 1 and 2 and hides the layout for 3 and empty; an
        // empty age hides it too.
        if (!StringUtil2.isEmpty(blogEntity.getGender())) {
            if (blogEntity.getGender().equals("3")) {
                genderLayout.setBackgroundDrawable(null);
            } else if (blogEntity.getGender().equals("1")) {
                genderLayout.setBackgroundResource(2131235012);
            } else if (blogEntity.getGender().equals("2")) {
                genderLayout.setBackgroundResource(2131234845);
            }
        } else {
            genderLayout.setBackgroundDrawable(null);
        }
        if (StringUtils2.isNotEmpty(blogEntity.getGender()) && !blogEntity.getGender().equals("3")) {
            genderLayout.setVisibility(View.VISIBLE);
            if (blogEntity.getGender().equals("1")) {
                genderLayout.setBackgroundResource(2131237161);
                genderIcon.setBackgroundResource(2131232532);
            } else if (blogEntity.getGender().equals("2")) {
                genderLayout.setBackgroundResource(2131237166);
                genderIcon.setBackgroundResource(2131232531);
            }
        } else {
            genderLayout.setVisibility(View.GONE);
        }
        if (!StringUtil2.isEmpty(blogEntity.getAge())) {
            ageText.setText(blogEntity.getAge());
        } else {
            ageText.setText("");
            genderLayout.setVisibility(View.GONE);
        }
        if (descriptionView instanceof BlogDescTextView) {
            ((BlogDescTextView) descriptionView).setNewLineGap(showAccost);
        }
        if (StringUtil2.isNotEmpty(blogEntity.getDescription())) {
            descriptionView.setText(blogEntity.getDescription());
            if ("1".equals(blogEntity.getBlog_type())) {
                descriptionView.setVisibility(View.GONE);
            } else {
                descriptionView.setVisibility(View.VISIBLE);
            }
        } else {
            descriptionView.setVisibility(View.GONE);
        }
        updateTopPadding();
        String soundtime = blogEntity.getSoundtime();
        if (StringUtil2.isNotEmpty(soundtime)) {
            soundDuration = Long.parseLong(soundtime);
        }
        if (StringUtil2.isNotEmpty(blogEntity.getSound())) {
            // The new voice row is pulled up 15 dp without a description or 2 dp with one, shifted
            // 3 dp left and given a 4 dp bottom margin. The old layout is used otherwise; both
            // hide when there is no sound.
            if (DynamicConfigManager.getInstance().isNewVoiceShown()) {
                soundRow.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = soundRow.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                    int bottomMargin = DensityUtil.dip2px(this, 4);
                    int topMargin = -DensityUtil.dip2px(this, 15);
                    params.setMargins(-DensityUtil.dip2px(this, 3),
                            StringUtil2.isNotEmpty(blogEntity.getDescription()) ? -DensityUtil.dip2px(this, 2) : topMargin,
                            0, bottomMargin);
                    soundRow.setLayoutParams(params);
                }
            } else {
                soundLayout.setVisibility(View.VISIBLE);
            }
        } else {
            soundLayout.setVisibility(View.GONE);
            soundRow.setVisibility(View.GONE);
        }
        // Large verification badges are hidden first and shown only when the large-header flag is
        // on and the view exists; otherwise the small badge is shown with its background.
        if (avatarVerifyIconLarge != null) {
            avatarVerifyIconLarge.setVisibility(View.GONE);
        }
        if (blogEntity.getAvatar_verify().equals("1")) {
            if (ApplicationBase.largeHeaderVerification) {
                if (avatarVerifyIconLarge != null) {
                    avatarVerifyIconLarge.setVisibility(View.VISIBLE);
                    avatarVerifyIcon.setVisibility(View.GONE);
                } else {
                    avatarVerifyIcon.setVisibility(View.VISIBLE);
                    avatarVerifyIcon.setBackgroundResource(2131233105);
                }
            } else {
                avatarVerifyIcon.setVisibility(View.VISIBLE);
                avatarVerifyIcon.setBackgroundResource(2131233105);
            }
        } else {
            avatarVerifyIcon.setVisibility(View.GONE);
        }
        if (truenameVerifyIconLarge != null) {
            truenameVerifyIconLarge.setVisibility(View.GONE);
        }
        if ("1".equals(blogEntity.getTruenameverify())) {
            if (ApplicationBase.largeHeaderVerification) {
                if (truenameVerifyIconLarge != null) {
                    truenameVerifyIconLarge.setVisibility(View.VISIBLE);
                    truenameVerifyIcon.setVisibility(View.GONE);
                } else {
                    truenameVerifyIcon.setVisibility(View.VISIBLE);
                    truenameVerifyIcon.setBackgroundResource(GenderIconHelper.getGenderBadgeRes(blogEntity.getGender()));
                }
            } else {
                truenameVerifyIcon.setVisibility(View.VISIBLE);
                truenameVerifyIcon.setBackgroundResource(GenderIconHelper.getGenderBadgeRes(blogEntity.getGender()));
            }
        } else {
            truenameVerifyIcon.setVisibility(View.GONE);
        }
        // All four badge slots are cleared and hidden before anything else is bound.
        badgeIconZero.setImageBitmap(null);
        badgeIconZero.setVisibility(View.GONE);
        badgeIconOne.setImageBitmap(null);
        badgeIconOne.setVisibility(View.GONE);
        badgeIconTwo.setImageBitmap(null);
        badgeIconTwo.setVisibility(View.GONE);
        badgeIconThree.setImageBitmap(null);
        badgeIconThree.setVisibility(View.GONE);
        if (!StringUtil2.isEmpty(blogEntity.getNobility_level()) && !blogEntity.getNobility_level().equals("0")) {
            nobilityIcon.setVisibility(View.GONE);
        } else {
            nobilityIcon.setVisibility(View.GONE);
        }
        // A non-numeric dateline is shown as is; a purely numeric one leaves the date text
        // unchanged, and an empty one clears it.
        if (!StringUtil2.isEmpty(blogEntity.getDateline())) {
            AppLogs.e("devuser", "m_entity.getDateline():" + blogEntity.getDateline());
            if (!StringUtil2.isDigits(blogEntity.getDateline())) {
                dateText.setText(blogEntity.getDateline());
            }
        } else {
            dateText.setText("");
        }
        // A zero or negative duration hides both duration labels.
        if (soundDuration > 0L) {
            durationText.setText(formatSoundDuration());
            durationTextBottom.setText(formatSoundDuration());
        } else {
            durationText.setVisibility(View.GONE);
            durationTextBottom.setVisibility(View.GONE);
        }
        // Counts of "0" or empty leave the existing label text; refreshCounters writes the
        // placeholder words.
        if (StringUtil2.isNotEmpty(blogEntity.getPraises()) && !blogEntity.getPraises().equals("0")) {
            praiseCountText.setText(blogEntity.getPraises());
        }
        if ("1".equals(blogEntity.getIs_praise())) {
            praiseIcon.setImageResource(com.luck.picture.lib.R.drawable.dynamic_zan_icon_h);
            praiseCountText.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            praiseIcon.setImageResource(com.luck.picture.lib.R.drawable.dynamic_zan_icon_n);
            praiseCountText.setTextColor(Color.parseColor("#838383"));
        }
        if (StringUtil2.isNotEmpty(contentsCountStr) && !contentsCountStr.equals("0")) {
            commentCountText.setText(contentsCountStr);
        }
        if (StringUtil2.isNotEmpty(shareCount) && !shareCount.equals("0")) {
            shareCountText.setText(shareCount);
        }
    }

    /**
     * The first accost for the current user goes through a tips dialog whose confirm stores
     * popedAccostTips plus the user id and opens the chat; later accosts open the chat directly. A
     * null accostInfo does nothing.
     */
    private void showAccostTips(AccostInfo accostInfo, String userId, String accostBlogId, String gender) {
        if (accostInfo != null) {
            if (!PreferenceUtils.getBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), false)) {
                ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                tipsDialog.setBackgroundRes("1".equals(gender) ? 2131237201 : 2131237202);
                tipsDialog.setMessage(accostInfo == null ? "" : accostInfo.getDialog().getContent());
                tipsDialog.setListener(new ChatTipsFragmentDialog.ChatTipsListener() {
                    @Override
                    public void onConfirm(String text) {
                        tipsDialog.dismiss();
                        PreferenceUtils.putBoolean("popedAccostTips" + AppSession.getInstance().getUserId(), true);
                        presenter.openAccostChat(Dynamic_Details_Activity.this, accostInfo, userId, accostBlogId);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                tipsDialog.show(getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
            } else {
                presenter.openAccostChat(this, accostInfo, userId, accostBlogId);
            }
        }
    }

    /**
     * Offers one menu item, id 1, which copies the text kept in the dialog's extra data. Empty
     * text opens no menu.
     */
    private void showCopyMenu(String content) {
        if (StringUtil2.isEmpty(content)) {
            return;
        }
        ArrayList<ListDialogBinder.ListDialogBean> beans = new ArrayList<>(4);
        beans.add(new ListDialogBinder.ListDialogBean(1, "复制"));
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(beans);
        dialog.setExtraData(content);
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean value) {
                if (value.getMenuId() == 1) {
                    String text = (String) dialog.getExtraData();
                    DeviceUiUtils.copyText(Dynamic_Details_Activity.this, text);
                }
            }
        });
        dialog.show();
    }

    /**
     * A server delete_popup supplies the message and buttons: confirm handles right_tag, cancel
     * handles left_tag or, with none, deletes the blog. Without a popup a plain confirm dialog
     * deletes on confirm.
     */
    private void showDeleteDialog() {
        if (blogEntity != null && blogEntity.getDelete_popup() != null) {
            DeleteButtonBean deletePopup = blogEntity.getDelete_popup();
            CustomObdarioDialogs mmBuilder = new CustomObdarioDialogs(this);
            mmBuilder.setTitle("温馨提示");
            mmBuilder.setMessage(deletePopup.getContent());
            mmBuilder.setCancelable(true);
            mmBuilder.setButtonText(deletePopup.getRight_button(), deletePopup.getLeft_button(), null);
            mmBuilder.setEventListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg2,
                        Object arg3) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        if (StringUtils2.isNotEmpty(deletePopup.getRight_tag())) {
                            ConfigResponseParser.handleTag(deletePopup.getRight_tag(), Dynamic_Details_Activity.this);
                        }
                    } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                        if (StringUtils2.isNotEmpty(deletePopup.getLeft_tag())) {
                            ConfigResponseParser.handleTag(deletePopup.getLeft_tag(), Dynamic_Details_Activity.this);
                        } else {
                            deleteBlog(blogEntity.getId());
                        }
                    }
                }
            });
            mmBuilder.show();
            return;
        }
        CustomObdarioDialogs mmBuilder = new CustomObdarioDialogs(this);
        mmBuilder.setTitle("温馨提示");
        mmBuilder.setMessage("确定要删除此条动态吗");
        mmBuilder.setCancelable(true);
        mmBuilder.setButtonText("确定删除", "取消", null);
        mmBuilder.setEventListener(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg2, Object arg3) {
                if (DialogEnum.DialogPick.ok.equals(pick)) {
                    deleteBlog(blogEntity.getId());
                }
            }
        });
        mmBuilder.show();
    }

    /**
     * For the author, moreIcon shows when show_delete is anything but "0" or show_top is "1", and
     * a null entity hides it; for other users the more button is hidden.
     */
    private void updateActionButtons() {
        if (getMoreButton() != null) {
            // 只显示自己的动态
            if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getUserid())
                    && ApplicationBase.getUserInfo().getUserid().equals(blogUserId)) {
                boolean showMore = blogEntity != null && !"0".equals(blogEntity.getShow_delete());
                if (blogEntity != null && "1".equals(blogEntity.getShow_top())) {
                    showMore = true;
                }
                if (showMore) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                }
            } else {
                getMoreButton().setVisibility(View.GONE);
            }
        }
    }

    /**
     * true hides the keyboard flag, sizes the container to keyboard plus emoji height, attaches
     * EmojiFragment and posts EVENT_CODE_0078. false shrinks the container back to keyboard height
     * and either hides it at once when pendingSoftInputReset is set, or leaves it INVISIBLE while
     * the keyboard reopens and hides it 200 ms later. A keyboard height of 0 leaves the layout
     * height alone.
     */
    private void toggleEmojiPanel(boolean show) {
        if (show) {
            commentLayout.setKeyboardVisible(false);
            fragmentContainer.setVisibility(View.VISIBLE);
            if (keyboardHeightPx > 0) {
                fragmentContainer.getLayoutParams().height = keyboardHeightPx + commentLayout.getEmojiHeight();
            }
            switchFragment(EmojiFragment.class);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
        } else {
            if (keyboardHeightPx > 0) {
                fragmentContainer.getLayoutParams().height = keyboardHeightPx;
            }
            if (pendingSoftInputReset) {
                pendingSoftInputReset = false;
                suppressReopen = false;
                fragmentContainer.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                fragmentContainer.setVisibility(View.INVISIBLE);
                //弹出键盘
                if (!suppressReopen) {
                    commentLayout.setKeyboardVisible(true);
                    showInputPanel(true);
                } else {
                    suppressReopen = false;
                }
                fragmentContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragmentContainer.setVisibility(View.GONE);
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                }, 200L);
            }
        }
    }

    /**
     * Each call makes a new progress dialog and keeps only the latest in loadingProgress;
     * onOperationResult dismisses that one.
     */
    public void showLoading() {
        loadingProgress = new CustomizecLoadingProgress(this);
        loadingProgress.showIconOnly();
        loadingProgress.showLoading();
    }

    /**
     * Finds the title bar, app bar, tabs and pager, then runs initBlogViews, initCommentLayout,
     * bindAuthorInfo and initTabs in that order; later steps read views and showAccost set by
     * earlier ones. It must follow readIntentExtras and initVideoPlayer.
     */
    private void initView() {
        titleView = (CommonTitleView) findViewById(com.luck.picture.lib.R.id.title_layout);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        titleView.getTv_title().setText(2131886694);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(tech.sud.gip.SudGIPWrapper.R.drawable.ms_top_more_icon_selector);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Moves the accost animation children by the app bar's vertical offset so they follow the
        // collapsing header.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                ViewTranslationUtils.setChildrenTranslationY(animationLayout, verticalOffset);
            }
        });
        rootLayout = (RelativeLayout) findViewById(2131302272);
        centerLayout = (CoordinatorLayout) findViewById(R.id.collapsingToolbarLayout);
        tabLayout = (TabLayout) findViewById(com.luck.picture.lib.R.id.tabLayout);
        viewPager = (ViewPager) findViewById(2131301778);
        // The title's more icon is hidden on the viewer's own post, checked first by the entity's
        // author and then by blogUserId; for other posts followText is styled and placed left of
        // that icon.
        followText = new TextView(this);
        if (blogEntity != null && StringUtils2.isNotEmpty(blogEntity.getUserid())
                && blogEntity.getUserid().equals(AppSession.getInstance().getUserId())) {
            titleView.getIv_right().setVisibility(View.GONE);
        } else if (StringUtils2.isNotEmpty(blogUserId) && blogUserId.equals(AppSession.getInstance().getUserId())) {
            titleView.getIv_right().setVisibility(View.GONE);
        } else {
            titleView.getIv_right().setVisibility(View.VISIBLE);
            followText.setText("关注");
            followText.setTextSize(12.0F);
            followText.setGravity(Gravity.CENTER);
            followText.setTextColor(Color.parseColor("#ba89ff"));
            followText.setBackgroundResource(2131235166);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 40),
                    DensityUtil.dip2px(this, 20));
            params.addRule(RelativeLayout.LEFT_OF, titleView.getIv_right().getId());
            followText.setLayoutParams(params);
            followText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    operateFollow(followUserId, 1);
                }
            });
        }
        loadingBar = (RefreshLoadProcessBar) findViewById(2131300425);
        initBlogViews();
        initCommentLayout();
        bindAuthorInfo();
        // With no entity yet, the loading bar shows until data arrives.
        if (blogEntity == null) {
            setLoadState(0);
        }
        initTabs();
        RelativeLayout relative = (RelativeLayout) findViewById(R.id.container2);
        ViewGroup commentsGroup = (ViewGroup) findViewById(2131305560);
        ViewGroup accostGroup = (ViewGroup) findViewById(2131300346);
        // Layout adaptation gets whichever bottom bar is live.
        ViewGroup bottomGroup = (ViewGroup) findViewById(!showAccost ? R.id.bottom_layout : 2131300346);
        ViewHelper.getInstance().adaptAccostViews(accostSpacer, btnAccost, accostGroup);
        ViewHelper.getInstance().adaptDetailViews(relative, commentsGroup, bottomGroup, accostAnimView, soundLayout, moreIcon);
        ViewGroup explainLayout = (ViewGroup) findViewById(2131300278);
        ViewHelper.getInstance().adaptExplainLayout(explainLayout);
    }

    /**
     * The follow item (id 1) is added only for other users' posts and reads 取消关注 or 关注 from
     * isFollowed; report (id 2) is always present. Following uses operateFollow type 1 and
     * unfollowing type 2.
     */
    private void showMoreMenu() {
        if (blogEntity == null) {
            return;
        }
        CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        List<ListDialogBinder.ListDialogBean> beans = new ArrayList<>();
        ListDialogBinder.ListDialogBean followBean = isFollowed.booleanValue()
                ? new ListDialogBinder.ListDialogBean(1, "取消关注")
                : new ListDialogBinder.ListDialogBean(1, "关注");
        if (!ApplicationBase.getUserInfo().getUserid().equals(blogEntity.getUserid())) {
            beans.add(followBean);
        }
        beans.add(new ListDialogBinder.ListDialogBean(2, "举报"));
        dialog.setItems(beans);
        dialog.setDialogTitle("更多操作");
        dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean value) {
                int menuId = value.getMenuId();
                if (menuId == 1) {
                    showLoading();
                    if (isFollowed) {
                        operateFollow(followUserId, 2);
                    } else {
                        operateFollow(followUserId, 1);
                    }
                } else if (menuId == 2) {
                    // 举报
                    reportBlog();
                }
            }
        });
        dialog.show();
    }

    /**
     * DynamicConfigManager runs the pin/unpin flow; a type-0 String result is handed to the
     * presenter's onAccostRemoved.
     */
    private void showManageOptions() {
        DynamicConfigManager.getInstance().onTopToggle(this, blogEntity, new ResultCallback() {
            @Override
            public void callback(int type, Object data) {
                if (type == 0 && data instanceof String) {
                    String isTopStr = (String) data;
                    presenter.onAccostRemoved(isTopStr);
                }
            }

            @Override
            public void callback(int type, Object data, Object obj2, Object obj3) {
            }
        });
    }

    /**
     * Runs on the UI thread: pops the icon, then starts bubbles from the praise icon's x position
     * in the window.
     */
    private void playLikeFlyAnimation(ImageView srcIcon) {
        if (srcIcon != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (srcIcon == null) {
                        return;
                    }
                    //播放缩放动画
                    playScaleAnimation(srcIcon);
                    if (likeAnimationView != null && praiseIcon != null) {
                        int[] location = new int[2];
                        praiseIcon.getLocationInWindow(location);
                        likeAnimationView.startBubbles(location[0]);
                    }
                }
            });
        }
    }

    // 发布评论成功
    private void onCommentPublished(String commentId, String dateline) {
        // Builds the new comment locally from the reply fields and the viewer's profile and posts
        // it with dynamic_EVENT_CODE_005. It then bumps the comment count, clears the input and
        // switches to the comment tab; the reply fields are read before resetCommentInput clears
        // them.
        CommentsInfo commentsInfo = new CommentsInfo();
        commentsInfo.id = commentId;
        commentsInfo.content = textContent;
        commentsInfo.userid = selfUserId;
        commentsInfo.nickname = selfNickname;
        commentsInfo.avatar = selfAvatar;
        commentsInfo.avatar_verify = selfAvatarVerify;
        commentsInfo.replyto_userid = replyToUserId;
        commentsInfo.replyto_nickname = replyToName;
        commentsInfo.replyto_remark_name = replyToRemark;
        commentsInfo.dateline = dateline;
        commentsInfo.blog_id = blogId;
        commentsInfo.comment_id = replyCommentId;
        // When replyId equals replyCommentId the reply targets the root comment, so no replied-to
        // name is kept. Example: replying to comment 88 sets both to 88.
        if (StringUtils2.nullToEmpty(replyId).equals(replyCommentId)) {
            commentsInfo.replyto_nickname = "";
        }
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The landlord flag is "1" when the stored user id is the author's, else empty.
        commentsInfo.setLandlord(StringUtils2.nullToEmpty(blogUserId).equals(currentUserId) ? "1" : "");
        commentsInfo.setType(0);
        EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_005", commentsInfo));
        if (blogEntity != null) {
            // Example: comments "12" becomes "13"; refreshCounters reads contentsCountStr, so it
            // already sees the new value before setComments runs.
            contentsCountStr = String.valueOf(StringUtil2.parseInt(blogEntity.getComments()) + 1);
            refreshCounters();
            blogEntity.setComments(contentsCountStr);
            commentCountText.setText(contentsCountStr);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
        }
        resetCommentInput();
        if (commentEdit != null) {
            commentEdit.setText("");
            commentLayout.setKeyboardVisible(false);
            hideInputPanel();
        }
        // Switches to page 0 only when the current page is not the comment tab, guarded by the
        // tabTypes size.
        if (tabTypes.size() > viewPager.getCurrentItem()
                && !"tab_type_comment".equals(tabTypes.get(viewPager.getCurrentItem()).getName())) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Starts the video only on Wi-Fi and with a URL. The shared playerView is removed from any
     * previous FrameLayout parent and added at index 0 of videoContainer, beneath its other
     * children; prepare then leads to onPrepared, which starts playback while visible.
     */
    private void startVideoPlayback() {
        if (!CommonUtils.isWifiConnected()) {
            return;
        }
        if (StringUtils2.isEmpty(blogEntity.getVideo_url())) {
            return;
        }
        String videoUrl = blogEntity.getVideo_url();
        // addUrl registers the URL with the list player, using the URL itself as its uid.
        player.addUrl(videoUrl, videoUrl);
        if (playIcon != null) {
            playIcon.setVisibility(View.GONE);
        }
        // 先移除 playerView（如果之前添加过）
        ViewParent parent = playerView.getParent();
        if (parent instanceof FrameLayout) {
            ((ViewGroup) parent).removeView(playerView);
        }
        videoContainer.addView(playerView, 0);
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        player.setDataSource(urlSource);
        player.prepare();
    }

    /**
     * Unchecking the box here sets suppressReopen and pendingSoftInputReset first, so
     * toggleEmojiPanel(false) hides the panel without reopening the keyboard. An empty field also
     * drops any reply target.
     */
    private void closeExpressPanel() {
        Logger.errorTagged(TAG, "调用一次 closeExpress");
        if (expressCheckBox != null && expressCheckBox.isChecked()) {
            suppressReopen = true;
            pendingSoftInputReset = true;
            expressCheckBox.setChecked(false);
        }
        hideInputPanel();
        if (StringUtils2.isEmpty(commentEdit.getText().toString().trim())) {
            resetCommentInput();
        }
    }

    private String decodeThumbUrl(String url) {
        if (url.contains("&")) {
            String[] parts = url.split("&");
            url = URLDecoder.decode(parts[1].substring(parts[1].indexOf("=") + 1));
        }
        return url;
    }

    /**
     * Detaches the current fragment, reattaches the target by its class-name tag or adds a new one
     * into fragment_container, and commits with executePendingTransactions so currentFragment is
     * live on return. EmojiFragment gets KEY_OPEN_EXPRESS false.
     */
    private void switchFragment(Class<? extends Fragment> clazz) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (currentFragment != null) {
            ft.detach(currentFragment);
        }
        Fragment target = fm.findFragmentByTag(clazz.getName());
        if (target == null) {
            target = Fragment.instantiate(this, clazz.getName());
            ft.add(R.id.fragment_container, target, clazz.getName());
        } else {
            ft.attach(target);
        }
        if (EmojiFragment.class == clazz) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            target.setArguments(bundle);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        currentFragment = target;
    }

    /**
     * Same rewrite as decodeThumbUrl but stored back into the image entity, after first loading
     * the original thumb into thumbImage. bindBlogData runs this for every picture before binding,
     * so later reads see the decoded URL.
     */
    private void decodeImageThumb(BlogImageEntity image) {
        if (image.getThumb().contains("&")) {
            RensaVioImageLoader.getInstance().displayImage(this, image.getThumb(), thumbImage);
            String[] split = image.getThumb().split("&");
            String newThumb = split[1].substring(split[1].indexOf("=") + 1);
            Logger.debugTagged(TAG, "newThumb:" + newThumb);
            Logger.debugTagged(TAG, "newThumb:" + URLDecoder.decode(newThumb));
            image.setThumb(URLDecoder.decode(newThumb));
        }
    }

    /**
     * Reads the entry at listPosition from the hot or cached list, swallowing an out-of-range
     * index, then broadcasts ACTION_BLOG_LIST_REFRESH.
     */
    private void updateListEntry(BlogEntity newBlog) {
        List<BlogEntity> list;
        if ("hot".equals(listType) && (list = DynamicListActivityNew.blogs) != null) {
            try {
                BlogEntity oldBlog = list.get(listPosition);
            } catch (Exception e) {
            }
        } else {
            List<BlogEntity> cached = DynamicListActivityNew.cachedBlogs;
            if (cached != null) {
                try {
                    BlogEntity oldBlog = cached.get(listPosition);
                } catch (Exception e) {
                }
            }
        }
        sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_LIST_REFRESH));
    }

    /**
     * DeleteBlogTask gets this activity as its callback; doAfterAscTask handles a DeleteBlogBean
     * result and closes the page on success.
     */
    private void deleteBlog(String deleteBlogId) {
        new DeleteBlogTask(this).execute(new String[]{deleteBlogId});
    }

    /**
     * Top padding is 9 dp; with the accost bar it is 0 dp when a description shows and 7 dp
     * without one. Padding is only set when it changes.
     */
    private void updateTopPadding() {
        View view = findViewById(R.id.view);
        if (view == null) {
            return;
        }
        int paddingTop = DensityUtil.dip2px(this, 9);
        if (showAccost) {
            boolean hasDescription = blogEntity != null && StringUtil2.isNotEmpty(blogEntity.getDescription());
            paddingTop = DensityUtil.dip2px(this, hasDescription ? 0 : 7);
        }
        if (view.getPaddingTop() != paddingTop) {
            view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Popup under the more icon, shifted 69 dp left: delete shows unless show_delete is "0", pin
     * shows when show_top is "1" with the untop text for a pinned post. Each action dismisses the
     * popup.
     */
    private void showDeletePopup(View anchor) {
        if (blogEntity == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(anchor.getContext()).inflate(2131494727, null);
        TextView deleteTv = (TextView) contentView.findViewById(2131297374);
        TextView topTv = (TextView) contentView.findViewById(2131303564);
        if (!"0".equals(blogEntity.getShow_delete())) {
            deleteTv.setVisibility(View.VISIBLE);
        } else {
            deleteTv.setVisibility(View.GONE);
        }
        if ("1".equals(blogEntity.getShow_top())) {
            topTv.setVisibility(View.VISIBLE);
            if ("1".equals(blogEntity.getIs_top())) {
                topTv.setText(blogEntity.getUntop_button_text());
            } else {
                topTv.setText(blogEntity.getTop_button_text());
            }
        } else {
            topTv.setVisibility(View.GONE);
        }
        // 设置删除按钮点击监听器
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getId())) {
                    showDeleteDialog();
                }
                popupWindow.dismiss();
            }
        });
        // 设置置顶按钮点击监听器
        topTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showManageOptions();
                popupWindow.dismiss();
            }
        });
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(2131952337);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchor, DensityUtil.dip2px(this, 69) * -1, 0);
    }

    //下载录音
    private void downloadSound() {
        // Downloads the voice once into dynamicAudiosPath; on success the path goes into
        // soundLocalPath and into preferences under blogId, so a later visit skips the download.
        // Errors only report the HTTP code and nothing plays automatically. The cancelable is kept
        // for onDestroy.
        if (!StringUtil2.isEmpty(soundLocalPath)) {
            return;
        }
        if (StringUtil2.isEmpty(soundUrl)) {
            return;
        }
        RequestParams params = new RequestParams(soundUrl);
        com.obdario.model.net.HttpNet.setXutilsParmes(params);
        params.setSaveFilePath(AppStorage.dynamicAudiosPath + "/" + MediaManager.getFileName(soundUrl));
        downloadCancelable = x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                com.obdario.model.net.HttpNet.setXutilsErrorHttpcode(ex);
            }

            @Override
            public void onSuccess(File file) {
                if (file != null) {
                    String path = file.getPath();
                    if (StringUtil2.isNotEmpty(path)) {
                        soundLocalPath = path;
                        PreferenceUtils.putValue(blogId, path);
                    }
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Reports the accost gift with the blog scene; both result callbacks are empty.
     */
    private void sendAccostGift(UserInfo userInfo, String giftId, String accostMessageId) {
        new AccostResultAsyncTask(userInfo.getUserid(), giftId, accostMessageId, "blog",
                new AsyncTaskCallback<AccostResult>() {
                    @Override
                    public void doAfterAscTaskSuccess(AccostResult result) {
                    }

                    @Override
                    public void doAfterAscTaskError(NetResult netResult) {
                    }
                }).execute(new String[0]);
    }

    /**
     * Formats seconds as minutes and seconds: 45 gives 45", 60 gives 1', 125 gives 2'5". Zero or
     * less returns the bare number.
     */
    private String formatSoundDuration() {
        long duration = soundDuration;
        if (duration > 0L) {
            StringBuffer sb = new StringBuffer();
            long seconds = soundDuration;
            if (seconds == 60L) {
                sb.append("1'");
            } else if (seconds > 60L) {
                sb.append(seconds / 60L);
                sb.append("'");
                sb.append(soundDuration % 60L);
                sb.append("\"");
            } else {
                sb.append(seconds);
                sb.append("\"");
            }
            return sb.toString();
        }
        return String.valueOf(duration);
    }

    /**
     * True while fewer than blog_accost_expired ms (default 43200000, 12 hours) have passed since
     * callTime, a millisecond timestamp; callers treat true as the accosted state.
     */
    private boolean isAccostExpired(long callTime) {
        return System.currentTimeMillis() - callTime < PreferenceUtils.getLong("blog_accost_expired", 43200000L);
    }

    private View getMoreButton() {
        return moreIcon;
    }

    private void operateFollow(String userId, int type) {
        // type=2 取消关注，其余为关注
        if (type == 2) {
            // Unfollow goes to the presenter's onTopicDeleted and follow to onBlogDeleted, each
            // with the target user id.
            presenter.onTopicDeleted(userId);
        } else {
            presenter.onBlogDeleted(userId);
        }
    }

    /**
     * hasAccosted opens the chat directly. Otherwise, unless accost_change_status is "1", the
     * accosted state is shown at once, and the tips-or-chat flow runs when the entity is loaded.
     * An empty author id stops after the analytics event.
     */
    private void onAccostClicked(boolean hasAccosted, AccostInfo accostInfo) {
        AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_ACCOST_CLICK);
        if (TextUtils.isEmpty(blogUserId)) {
            return;
        }
        if (hasAccosted) {
            startActivity(new Intent(this, NewChatActivity.class).putExtra("userid", blogUserId));
            return;
        }
        if (!"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
            updateAccostState(true);
        }
        if (blogEntity != null) {
            showAccostTips(accostInfo, blogUserId, blogId, blogEntity.getGender());
        }
    }

    /**
     * Dismisses the latest loading dialog and toasts the server text or a default. On errno 0 the
     * follow flag flips and EVENT_CODE_0016 is posted, which this activity also receives; an
     * unfollow also posts EVENT_CODE_0028 with an empty remark, which onMessageEvent writes into
     * blogEntity for this author.
     */
    @Override
    public void onOperationResult(String userId, BaseBean result) {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
        CommonUtils.showToast(StringUtil2.isEmpty(result.content) ? "操作成功" : result.content);
        if (result.errno == 0) {
            isFollowed = !isFollowed;
            // followText is only hidden here; showing it again after an unfollow happens in the
            // EVENT_CODE_0016 handler.
            if (isFollowed) {
                followText.setVisibility(View.GONE);
            }
            //通知我的界面加关注
            EventMessage<FocusStatusData> focusMessage = new EventMessage<>("EVENT_CODE_0016",
                    new FocusStatusData(userId, isFollowed.booleanValue()));
            EventBus2.getInstance().sendEvent(focusMessage);
            if (!isFollowed) {
                StringPair remarkPair = new StringPair(userId, "");
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0028", remarkPair));
            }
        }
    }

    /**
     * Clears isSend and unchecks the emoji box before the null check, so a null result still
     * unlocks sending.
     */
    @Override
    public void onCommentPublished(PublishCommentResult result) {
        isSend = false;
        expressCheckBox.setChecked(false);
        if (result == null) {
            return;
        }
        onCommentPublished(result.getComment_id(), result.getDateline());
        if (StringUtil2.isNotEmpty(result.content)) {
            ToastUtils.showShort(result.content);
        }
        CommonUtils.showTaskTips(this, JsonUtils.parseJsonObject(result.getOriginalData(), false), blogEntity, "2");
    }

    /**
     * Tag 15 carries accostInfo and userInfo entries; only a non-null accostInfo is acted on.
     */
    @Override
    public void onDataLoaded(int tag, Map<String, Object> params) {
        if (tag == 15) {
            AccostInfo accostInfo = (AccostInfo) params.get("accostInfo");
            UserInfo user = (UserInfo) params.get("userInfo");
            if (accostInfo != null) {
                handleAccostGift(accostInfo, user);
            }
        }
    }

    //关键代码 拿到键盘高度
    @Override
    public void onKeyboardChanged(boolean isShow, int height) {
        // With a navigation bar its height is subtracted from the reported height: 900 px with a
        // 126 px bar gives 774. A result of 0 or less keeps the previous height.
        if (height > 0 && BarHeightUtils.hasNavigationBar(this)) {
            if (navigationBarHeight == 0) {
                // 第一次获得后就不再走这里了，一直用第一次获得的高度
                navigationBarHeight = BarHeightUtils.getNavigationBarHeight(getRootView());
            }
            int barHeight = navigationBarHeight;
            if (height - barHeight > 0) {
                // 键盘高度 - 虚拟按键的大小最终结果才是键盘的实际大小
                keyboardHeightPx = height - barHeight;
            }
        } else if (height > 0) {
            keyboardHeightPx = height;
        }
        int savedHeight = keyboardHeightPx;
        // A positive height is saved, and onCreate seeds keyboardHeightPx from the saved value
        // next time.
        if (savedHeight > 0) {
            KeyboardHeightUtils.saveKeyboardHeight(savedHeight);
        }
        // Keyboard shown: resize mode, comment bar visible, emoji box unchecked without reopening
        // the keyboard, and the emoji container sized for later but hidden.
        if (isShow) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentLayout.setVisibility(View.VISIBLE);
            if (expressCheckBox != null && expressCheckBox.isChecked()) {
                suppressReopen = true;
                expressCheckBox.setChecked(false);
            }
            commentLayout.setKeyboardVisible(true);
            if (keyboardHeightPx > 0) {
                fragmentContainer.getLayoutParams().height = keyboardHeightPx + commentLayout.getEmojiHeight();
            }
            fragmentContainer.setVisibility(View.GONE);
        } else {
            // Keyboard hidden with an empty field: the reply hint is kept only when a reply is
            // pending and the emoji box is checked; otherwise the reply target is dropped.
            commentLayout.setKeyboardVisible(false);
            if (StringUtils2.isEmpty(commentEdit.getText().toString().trim())) {
                if (StringUtil2.isNotEmpty(replyToUserId) && StringUtil2.isNotEmpty(replyHint)
                        && expressCheckBox.isChecked()) {
                    commentEdit.setHint(replyHint);
                } else {
                    resetCommentInput();
                }
                commentEdit.setText("");
            }
        }
    }

    /**
     * Starts SendGiftIntentService for one gift to the user with mBlog_id 0; a null user sends
     * nothing.
     */
    public void sendGift(String accostText, Gift gift, UserInfo userInfo, UserInfo.MessageTips messageTips,
            String chatMessageBg) {
        if (userInfo != null) {
            startService(new Intent(this, SendGiftIntentService.class).putExtra("gift", gift)
                    .putExtra("userId", userInfo.getUserid()).putExtra("mBlog_id", 0).putExtra("accostText", accostText)
                    .putExtra("accostMessageTips", messageTips).putExtra("accostChatMessageBg", chatMessageBg)
                    .putExtra("gift_number", "1"));
        }
    }

    /**
     * Opens recharge when the stored goldcoin is below the gift price, for example 50 coins
     * against a price of 100; otherwise sends the gift and, for another user, reports it with
     * sendAccostGift. A user without an id does nothing.
     */
    public void handleAccostGift(AccostInfo accostInfo, UserInfo userInfo) {
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
            String giftId = accostInfo.getGift_info().getId();
            String messageId = accostInfo.getMsg_info().getId();
            if (StringUtil2.parseInt(PreferenceUtils.getString("goldcoin", "0"))
                    < StringUtil2.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
                CommonUtils.showRechargeDialog(this, "");
                return;
            }
            //向用户发送礼物
            sendGift(accostInfo.getMsg_info().getContent(), accostInfo.getGift_info(), userInfo,
                    accostInfo.getMessage_tips(), accostInfo.getChat_message_bg());
            if (!ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
                sendAccostGift(userInfo, giftId, messageId);
            }
        }
    }

    /**
     * close true deletes a character through InputMethodUtils; otherwise the emoji's formatted
     * text is inserted at the cursor, and a null emoji is ignored.
     */
    @Override
    public void onPanelAction(boolean close, RensaVioEmojiData emoji) {
        if (close) {
            InputMethodUtils.deleteChar(commentEdit);
        } else {
            if (emoji == null) {
                return;
            }
            commentEdit.getText().insert(commentEdit.getSelectionStart(), StringUtil2.formatEmojiText(emoji.getFormatContent()));
        }
    }

    /**
     * A failed comment post (data PUSH_COMMENT_TAG) unlocks sending. Code 9000 puts the accost
     * controls back to not accosted; every other error goes to handleErrorAction.
     */
    @Override
    public void onRequestError(NetResult netResult) {
        if ("PUSH_COMMENT_TAG".equals(netResult.getData())) {
            isSend = false;
        }
        if (9000 == netResult.getCode()) {
            moreAccostIcon.setImageResource(2131230834);
            updateAccostState(false);
        } else {
            handleErrorAction(netResult);
        }
    }

    /**
     * Updates the stored count and entity without touching the labels, then notifies the list and
     * EventBus; empty input or no entity does nothing.
     */
    public void updateCommentCount(String comments) {
        if (StringUtil2.isEmpty(comments)) {
            return;
        }
        if (blogEntity != null) {
            contentsCountStr = comments;
            blogEntity.setComments(comments);
            sendCountBroadcast(contentsCountStr, praiseCountStr, false);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
        }
    }

    /**
     * Same as updateCommentCount for praises; the list broadcast gets an empty comment count.
     */
    public void updatePraiseCount(String praise) {
        if (StringUtil2.isEmpty(praise)) {
            return;
        }
        if (blogEntity != null) {
            praiseCountStr = praise;
            blogEntity.setPraises(praise);
            sendCountBroadcast("", praiseCountStr, false);
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
        }
    }

    @Override
    public void setPresenter(DynamicView presenter) {
        this.presenter = presenter;
    }

    /**
     * Writes placeholder words for zero counts and the numbers otherwise, turning empty counts
     * into "0", then retitles the tabs found by their title tags. It returns after the labels when
     * tabLayout is null.
     */
    public void refreshCounters() {
        if (praiseCountText != null) {
            if (StringUtil2.isEmpty(praiseCountStr)) {
                praiseCountStr = "0";
            }
            if ("0".equals(praiseCountStr)) {
                praiseCountText.setText("赞");
            } else {
                praiseCountText.setText(praiseCountStr);
            }
        }
        if (commentCountText != null) {
            if (StringUtil2.isEmpty(contentsCountStr)) {
                contentsCountStr = "0";
            }
            if ("0".equals(contentsCountStr)) {
                commentCountText.setText("评论");
            } else {
                commentCountText.setText(contentsCountStr);
            }
        }
        if (tabLayout == null) {
            return;
        }
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView titleTextView = (TextView) tab.getCustomView().findViewById(2131303851);
                if (titleTextView.getTag() instanceof String && "tab_type_comment".equals(titleTextView.getTag())) { // 评论
                    // Tab titles come from format strings filled with the parsed count, so a
                    // comment count of "12" fills the comment title with 12.
                    titleTextView.setText(ResourceUtil.getFormatString(2131886691,
                            Integer.valueOf(StringUtil2.parseInt(contentsCountStr))));
                } else if (titleTextView.getTag() instanceof String && "tab_type_praise".equals(titleTextView.getTag())) { // 赞
                    titleTextView.setText(ResourceUtil.getFormatString(2131886699,
                            Integer.valueOf(StringUtil2.parseInt(praiseCountStr))));
                }
            }
        }
    }

    /**
     * Counts the praise locally: "9" becomes "10", the blog is marked praised, icon and color
     * switch, and EVENT_CODE_0020 plus dynamic_EVENT_CODE_004 are posted. The fly animation runs
     * even without an entity; task tips show when a result arrives.
     */
    @Override
    public void onPraisesLoaded(DynamicPraisesResult result) {
        if (blogEntity != null) {
            praiseCountStr = String.valueOf(StringUtil2.parseInt(blogEntity.getPraises()) + 1);
            blogEntity.setPraises(praiseCountStr);
            blogEntity.setIs_praise("1");
            if (praiseCountText != null) {
                praiseCountText.setText(praiseCountStr);
                praiseCountText.setTextColor(Color.parseColor("#bb8aff"));
            }
            if (praiseIcon != null) {
                praiseIcon.setImageResource(com.luck.picture.lib.R.drawable.dynamic_zan_icon_h);
            }
            refreshCounters();
            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0020", blogEntity));
            EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_004"));
        }
        if (praiseIcon != null) {
            playLikeFlyAnimation(praiseIcon);
        }
        if (result != null) {
            CommonUtils.showTaskTips(this, JsonUtils.parseJsonObject(result.getTag(), false), blogEntity, "1");
        }
    }

    @Override
    public void onSetTopResult(String topBlogId, DynamicSetTopResult result) {
        if (result != null) {
            ToastUtils.show(result.getContent());
        }
    }

    /**
     * A successful delete posts dynamic_EVENT_CODE_007 for a pinned blog, broadcasts
     * ACTION_BLOG_DELETED and closes. A UserInfo result is cached, plays the accost frame
     * animation ending on the accosted icon, and starts AccostAsyncTask for that user with the
     * blog scene.
     */
    @Override
    public void doAfterAscTask(BaseBean result) {
        if (result instanceof DeleteBlogBean) {
            if (result.getErrno() == 0) {
                //判断是不是置顶了
                if (blogEntity != null && "1".equals(blogEntity.getIs_top())) {
                    EventBus2.getInstance().sendEvent(new EventMessage<>("dynamic_EVENT_CODE_007", null));
                }
                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.ACTION_BLOG_DELETED));
                finish();
            }
        } else if (result instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) result;
            userCacheManager.saveUserInfoResult(userInfo);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
                if (moreAccostIcon != null) {
                    FrameAnimationLoader.loadFrameAnimation(2131233524, moreAccostIcon, null, new Runnable() {
                        @Override
                        public void run() {
                            if (moreAccostIcon != null) {
                                moreAccostIcon.clearAnimation();
                                moreAccostIcon.setImageResource(2131230881);
                            }
                        }
                    });
                }
                new AccostAsyncTask(this, userInfo).execute(new String[]{userInfo.getUserid(), "", "", "blog"});
            }
        }
    }

    /**
     * The icon follows whether the entity already has a call time: zero means not accosted.
     */
    @Override
    public void onAccostSent(AccostInfo accostInfo, String userId, String accostBlogId) {
        if (blogEntity != null) {
            if (blogEntity.getCallTimes() == 0L) {
                moreAccostIcon.setImageResource(2131230834);
                updateAccostState(false);
            } else {
                moreAccostIcon.setImageResource(2131230881);
                updateAccostState(true);
            }
        }
    }

    /**
     * Stops voice playback whenever the page finishes, including from back presses and a
     * successful delete.
     */
    @Override
    public void finish() {
        super.finish();
        stopAudioTrack();
    }

    protected void showWordLimitDialog() {
        CustomObdarioDialogs mmBuilder = new CustomObdarioDialogs(this);
        mmBuilder.setMessage("你输入的文字超过了规定的字数,请重新编辑");
        mmBuilder.setCancelable(true);
        mmBuilder.setButtonText(getString(2131886582), null, null);
        mmBuilder.setEventListener(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg2, Object arg3) {
                DialogEnum.DialogPick.ok.equals(pick);
            }
        });
        mmBuilder.show();
    }

    /**
     * Needs both the author and blog id; the blog id is parsed to a long for the report.
     */
    public void reportBlog() {
        if (!TextUtils.isEmpty(blogUserId) && !TextUtils.isEmpty(blogId)) {
            ReportParamsBean bean = new ReportParamsBean(this);
            bean.setUserid(blogUserId);
            bean.setReportScene("blog");
            bean.setBlogId(StringUtil2.parseLong(blogId));
            CommonUtils.startReport(bean);
        }
    }

    /**
     * Updates the share count; the label and EventBus event are skipped for an empty or zero
     * count.
     */
    @Override
    public void onBlogStatusChanged(String newCount, BlogEntity entity, int flag) {
        if (blogEntity != null) {
            shareCount = newCount;
            blogEntity.setShares(newCount);
            if (StringUtil2.isNotEmpty(shareCount) && !shareCount.equals("0")) {
                shareCountText.setText(shareCount);
                EventMessage<BlogEntity> message = new EventMessage<>("EVENT_CODE_0020", blogEntity);
                EventBus2.getInstance().sendEvent(message);
            }
        }
    }

    /**
     * keepPanel false hides the emoji container and restores resize mode before the keyboard
     * opens; true leaves the container as it is.
     */
    public void showInputPanel(boolean keepPanel) {
        if (!keepPanel) {
            fragmentContainer.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        showInputMethod(this, commentEdit);
    }

    /**
     * Face ids starting with DE delete; type 1 faces listed in the string array are inserted as
     * image spans, everything else as plain face text at the cursor.
     */
    @Override
    public void onExpressionSelected(int type, ExpressionImageInfo expInfo) {
        if (expInfo == null) {
            return;
        }
        if (expInfo.faceId.startsWith("DE")) {
            FaceUtil.deleteFace(commentEdit, true, null);
            return;
        }
        String faceText = FaceUtil.getFaceText(expInfo.faceId);
        if (type == 1 && Arrays.asList(getResources().getStringArray(2130903047)).contains(expInfo.faceId)) { // 微信表情
            SpannableString spannableString = FaceSpanBuilder.build(this,
                    FaceUtil.getFaceResource(expInfo.faceId, FaceUtil.FaceType.WXFace), faceText);
            commentEdit.getText().insert(commentEdit.getSelectionStart(), spannableString);
            return;
        }
        commentEdit.getText().insert(commentEdit.getSelectionStart(), faceText);
    }

    /**
     * Activity-level handler for moreIcon, the accost icon and the delete text, separate from
     * clickListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageMore:
                showDeletePopup(view);
                break;
            // The accost icon plays a frame animation ending on the accosted image, then the
            // presenter's onLocationUpdated gets the author and blog id.
            case 2131299090:
                AnalyticsEvents.onEvent(AnalyticsEvents.EVENT_ACCOST_CLICK);
                if (!TextUtils.isEmpty(blogUserId)) {
                    FrameAnimationLoader.loadFrameAnimation(2131233524, (ImageView) view, null, new Runnable() {
                        @Override
                        public void run() {
                            ((ImageView) view).setImageResource(2131230881);
                            ((ImageView) view).clearAnimation();
                        }
                    });
                    presenter.onLocationUpdated(blogUserId, blogId);
                }
                break;
            case 2131300494:
                finish();
                break;
            case 2131302561:
                showMoreMenu();
                break;
            case com.luck.picture.lib.R.id.tv_delete: // 删除动态
                if (blogEntity != null && !TextUtils.isEmpty(blogEntity.getId())) {
                    showDeleteDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters: the presenter is created and started, intent extras fill the ids and
     * entity, the keyboard watcher and saved height are set, then player, views and data binding
     * run, and the receiver comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492993);
        newPeopleConf = CommonUtils.getNewPeopleConf();
        AnalyticsEvents.onEvent(AnalyticsEvents.dongtaixiangqing);
        // The presenter field is only assigned in setPresenter, so presenter.start() below depends
        // on DynamicPresenter's constructor calling it with this view.
        new DynamicPresenter(this);
        String tempStr = PreferenceManager2.getInstance().getString("dynamic_KEY_DISCOVER_DETAILS_COMMENT_HINT");
        commentHint = "请输入评论";
        if (StringUtils2.isNotEmpty(tempStr)) {
            commentHint = tempStr;
        }
        videoAutoPlay = ApplicationBase.getAppConfig().getDynamic_video_auto_play();
        presenter.start();
        readIntentExtras();
        //添加键盘监听
        keyboardWatcher = new KeyBoardChangeWatcher(this);
        keyboardWatcher.setOnKeyboardChangeListener(this);
        keyboardHeightPx = KeyboardHeightUtils.getKeyboardHeight();
        initVideoPlayer();
        initView();
        bindBlogData();
        // Unless the boolean extra is false, the presenter's onDynamicDeleted is called with
        // blogId, as the reload and update broadcasts also do.
        if (isRefresh) {
            presenter.onDynamicDeleted(blogId);
        }
        //注册广播
        registerActionReceiver();
    }

    /**
     * Unregisters the receiver, cancels an unfinished voice download, releases the presenter and
     * frees the video player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDynamicUIChangeReceiver != null) {
            unregisterReceiver(mDynamicUIChangeReceiver);
        }
        mDynamicUIChangeReceiver = null;
        if (downloadCancelable != null && !downloadCancelable.isCancelled()) {
            downloadCancelable.cancel();
        }
        System.gc();
        AppLogs.print("===动态详情onDestroy=====");
        if (presenter != null) {
            presenter.release();
        }
        releasePlayer();
    }

    /**
     * A first back press finishes the page and returns false; repeated key events go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps event codes to a local type: 0016 follow state, 0022 accost, 0028 remark name, 0020
     * counts, dynamic_EVENT_CODE_007 pin. Unknown codes do nothing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        super.onMessageEvent(eventMessage);
        String code = eventMessage.getCode();
        int eventType;
        switch (code) {
            case "EVENT_CODE_0016":
                eventType = 0;
                break;
            case "EVENT_CODE_0020":
                eventType = 3;
                break;
            case "EVENT_CODE_0022":
                eventType = 1;
                break;
            case "EVENT_CODE_0028":
                eventType = 2;
                break;
            case "dynamic_EVENT_CODE_007":
                eventType = 4;
                break;
            default:
                eventType = -1;
                break;
        }
        switch (eventType) {
            case 0:
                if (eventMessage.getData() instanceof FocusStatusData) {
                    FocusStatusData focusStatusData = (FocusStatusData) eventMessage.getData();
                    // Follow changes for other users are ignored; while followUserId is null every
                    // change applies.
                    if (followUserId != null && !followUserId.equals(focusStatusData.getUserId())) {
                        return;
                    }
                    isFollowed = focusStatusData.isFollowed();
                    if (isFollowed) {
                        followText.setVisibility(View.GONE);
                    } else {
                        followText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 1:
                // An EVENT_CODE_0022 for this blog shows the accosted state only when
                // accost_change_status is "1", the case in which onAccostClicked skips the
                // immediate update.
                if (eventMessage.getData() instanceof BlogEntity
                        && "1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                    String accostBlogId = ((BlogEntity) eventMessage.getData()).getId();
                    if (StringUtils2.isNotEmpty(blogId) && blogId.equals(accostBlogId)) {
                        updateAccostState(true);
                    }
                }
                break;
            case 2:
                if (eventMessage.getData() instanceof StringPair) {
                    StringPair remarkPair = (StringPair) eventMessage.getData();
                    if (StringUtils2.isNotEmpty(remarkPair.getUserId()) && remarkPair.getUserId().equals(blogUserId)) {
                        if (blogEntity != null) {
                            blogEntity.setRemark_name(remarkPair.getRemarkName());
                            nicknameView.setText(blogEntity.getRemarkAndNickname());
                        }
                    }
                }
                break;
            case 3:
                if (eventMessage.getData() instanceof BlogEntity) {
                    BlogEntity changedBlog = (BlogEntity) eventMessage.getData();
                    // Counts from another screen for this blog: praise and share counts show only
                    // when non-zero, icon and color follow is_praise. This also receives this
                    // activity's own EVENT_CODE_0020 posts.
                    if (TextUtils.equals(changedBlog.getId(), blogId)) {
                        String praises = changedBlog.getPraises();
                        String shares = changedBlog.getShares();
                        String isPraise = changedBlog.getIs_praise();
                        shareCount = shares;
                        if (blogEntity != null) {
                            blogEntity.setPraises(praises);
                            blogEntity.setShares(shares);
                            blogEntity.setIs_praise(isPraise);
                        }
                        if (StringUtil2.isNotEmpty(praises) && !praises.equals("0")) {
                            if (praiseCountText != null) {
                                praiseCountText.setText(praises);
                            }
                        }
                        if ("1".equals(isPraise)) {
                            if (praiseIcon != null) {
                                praiseIcon.setImageResource(com.luck.picture.lib.R.drawable.dynamic_zan_icon_h);
                            }
                            if (praiseCountText != null) {
                                praiseCountText.setTextColor(Color.parseColor("#bb8aff"));
                            }
                        } else {
                            if (praiseIcon != null) {
                                praiseIcon.setImageResource(com.luck.picture.lib.R.drawable.dynamic_zan_icon_n);
                            }
                            if (praiseCountText != null) {
                                praiseCountText.setTextColor(Color.parseColor("#838383"));
                            }
                        }
                        if (StringUtil2.isNotEmpty(shareCount) && !shareCount.equals("0")) {
                            if (shareCountText != null) {
                                shareCountText.setText(shareCount);
                            }
                        }
                    }
                }
                break;
            case 4:// 动态设置置顶
                if (eventMessage.getData() instanceof DynamicSetTopResult && blogEntity != null) {
                    DynamicSetTopResult result = (DynamicSetTopResult) eventMessage.getData();
                    // Only a pin result for this blog updates is_top and rebinds the badge.
                    if (result.getBlog_id().equals(blogEntity.getId())) {
                        blogEntity.setIs_top(result.getData().getIs_top());
                        //刷新头部动态详情展示
                        bindTopBadge();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pauses the video and stops a playing voice clip, resetting the icon through message code 2.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
        if (audioRecorder != null && audioRecorder.isPlaying()) {
            isPlaying = false;
            stopAudioTrack();
            if (uiHandler != null) {
                uiHandler.sendMessage(uiHandler.obtainMessage(2, Boolean.valueOf(isPlaying)));
            }
        }
    }

    /**
     * Starts the video again only for a post with a video URL.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (blogEntity != null && !StringUtils2.isEmpty(blogEntity.getVideo_url())) {
            if (player != null) {
                player.start();
            }
        }
    }

    /**
     * Called with the loaded blog: replaces the entity, refreshes the list entry, rebinds body and
     * author, resets the count strings from the entity, refreshes counters and buttons, and starts
     * video when autoplay is "1". A null blog is ignored.
     */
    @Override
    public void onBlogAdded(BlogEntity blog) {
        if (blog != null) {
            blogEntity = blog;
            updateListEntry(blog);
            bindBlogData();
            bindAuthorInfo();
            if (blogEntity != null) {
                contentsCountStr = blogEntity.getComments();
                praiseCountStr = blogEntity.getPraises();
            }
            refreshCounters();
            updateActionButtons();
            //自动播放视频
            if (StringUtils2.isNotEmpty(blogEntity.getVideo_url()) && "1".equals(videoAutoPlay)) {
                startVideoPlayback();
            }
        }
    }

    /**
     * Stops and deactivates the SoundManager; isPlaying is left to the caller.
     */
    public void stopAudioTrack() {
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.setActive(false);
        }
    }

    /**
     * Adds a full-size LikeAnimationView to rootLayout once and reuses it by id; bubbles start 50
     * dp above the view, with horizontal bounds from its window position, after the animation view
     * is laid out.
     */
    public void playPraiseAnimation(View attachView) {
        if (attachView != null) {
            LikeAnimationUtils.showLikeAnim(attachView);
            LikeAnimationView animationView = (LikeAnimationView) rootLayout.findViewById(R.id.id_like_anim);
            if (animationView == null) {
                animationView = new LikeAnimationView(attachView.getContext());
                animationView.setId(R.id.id_like_anim);
                animationView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                rootLayout.addView(animationView);
            }
            int[] startLocation = new int[2];
            attachView.getLocationInWindow(startLocation);
            int startY = startLocation[1];
            LikeAnimationView finalView = animationView;
            // 等待布局完成后再播放
            animationView.post(() -> {
                finalView.setHeightPercent(0.5F);
                finalView.playBubbles(startY - DensityUtil.dip2px(ApplicationBase.instance, 50),
                        startLocation[0] - attachView.getWidth(),
                        CommonUtils.getScreenWidth() - startLocation[0] - attachView.getWidth());
            });
        }
    }

    /**
     * Opens the accost chat with the author id; the gender argument is not used.
     */
    @Override
    public void onAccostDelivered(AccostInfo accost, String gender, String accostBlogId) {
        presenter.openAccostChat(this, accost, blogUserId, accostBlogId);
    }

    /**
     * Two entry forms: a serialized entity with list position, type and list_playing, or just
     * blogid and userid. It also copies the viewer's profile for local comments, reads the cached
     * voice path by blog id and creates the SoundManager with soundListener. It must run before
     * initView.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        blogEntity = (BlogEntity) intent.getSerializableExtra("entity");
        isRefresh = intent.getBooleanExtra("boolean", true);
        // 从消息点击进入，自动定位到评论区域
        isScrollComment = intent.getBooleanExtra("KEY_DYNAMIC_COMMENT_TOP", false);
        if (blogEntity != null) {
            blogUserId = blogEntity.getUserid();
            // With an entity, listPosition defaults to 0 when no position extra is present, so
            // count broadcasts then target the first list row.
            listPosition = intent.getIntExtra("position", 0);
            listType = intent.getStringExtra("type");
            listPlaying = intent.getBooleanExtra("list_playing", false);
            blogId = blogEntity.getId();
        } else {
            blogId = intent.getStringExtra("blogid");
            blogUserId = intent.getStringExtra("userid");
        }
        if (ApplicationBase.getUserInfo() != null) {
            selfUserId = ApplicationBase.getUserInfo().getUserid();
            selfNickname = ApplicationBase.getUserInfo().getNickname();
            selfAvatar = ApplicationBase.getUserInfo().getAvatar();
            selfAvatarVerify = ApplicationBase.getUserInfo().getAvatar_verify();
        }
        userPhotos = new UserPhotos();
        soundLocalPath = PreferenceUtils.getValue(blogId);
        audioRecorder = new SoundManager();
        audioRecorder.listener = soundListener;
    }

    /**
     * ADJUST_NOTHING keeps the layout from resizing as the keyboard hides.
     */
    public void hideInputPanel() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        hideInputMethod(this, commentEdit);
    }

    /**
     * Pager adapter over tabTypes: comment-type pages become CommentListFragment and others
     * PraiseListFragment, both keyed by blogId and wired to commentCallback.
     */
    private class RankingTabAdapter extends BaseFragmentPagerAdapter<RankingListType> {
        public RankingTabAdapter(FragmentActivity activity) {
            super(activity);
        }

        /**
         * blogId is read when each page is created, so pages built before onBlogAdded use the id
         * from the intent. Only position 0 gets the true flag.
         */
        @Override
        public Fragment createFragment(int position, RankingListType type) {
            Bundle params = new Bundle();
            params.putString("dynamic_KEY_COMMENT_ID", Dynamic_Details_Activity.this.blogId);
            Class clazz = "tab_type_comment".equals(type.getName()) ? CommentListFragment.class : PraiseListFragment.class;
            Fragment fragment = BasePagerFragment.newPagerFragment(activity, clazz, params, position == 0);
            if (fragment instanceof CommentListFragment) {
                ((CommentListFragment) fragment).setActionListener(Dynamic_Details_Activity.this.commentCallback);
            } else if (fragment instanceof PraiseListFragment) {
                ((PraiseListFragment) fragment).setActionCallback(Dynamic_Details_Activity.this.commentCallback);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }

    /**
     * Applies app broadcasts: comment count (tag 1) updates the label, reload and update call the
     * presenter again, voice play tag 2 resets the icon, and list update tag 103 for this blog's
     * id raises the share count and rebinds the author block.
     */
    private class BlogEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int eventTag = intent.getIntExtra("event_tag", -1);
            if (BroadcastActions.ACTION_COMMENT_COUNT.equals(intent.getAction())) {
                if (eventTag == 1) {
                    String dynamicNums = intent.getStringExtra("dynamic_nums");
                    if (StringUtil2.isNotEmpty(dynamicNums) && Dynamic_Details_Activity.this.commentCountText != null) {
                        Dynamic_Details_Activity.this.contentsCountStr = dynamicNums;
                        Dynamic_Details_Activity.this.commentCountText.setText(Dynamic_Details_Activity.this.contentsCountStr);
                    }
                }
            } else if (intent.getAction().equals(BroadcastActions.ACTION_BLOG_RELOAD)) {
                if (Dynamic_Details_Activity.this.presenter != null) {
                    Dynamic_Details_Activity.this.presenter.onDynamicDeleted(Dynamic_Details_Activity.this.blogId);
                }
            } else if (BroadcastActions.ACTION_VOICE_PLAY.equals(intent.getAction())) {
                // 语音
                if (eventTag == 2) {
                    Dynamic_Details_Activity.this.isPlaying = false;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = Boolean.FALSE;
                    Dynamic_Details_Activity.this.uiHandler.sendMessage(message);
                }
            } else if (BroadcastActions.ACTION_BLOG_UPDATE.equals(intent.getAction())) {
                if (Dynamic_Details_Activity.this.presenter != null) {
                    Dynamic_Details_Activity.this.presenter.onDynamicDeleted(Dynamic_Details_Activity.this.blogId);
                }
            } else if (BroadcastActions.ACTION_CONTRIBUTION_UPDATE.equals(intent.getAction())) {
                AppLogs.print("====详情页面==更新贡献榜======");
            } else if (BroadcastActions.ACTION_BLOG_LIST_UPDATE.equals(intent.getAction()) && eventTag == 103) {
                String shareBlogId = intent.getStringExtra("share_blog_id");
                BlogEntity entity = Dynamic_Details_Activity.this.blogEntity;
                if (StringUtil2.isNotEmpty(shareBlogId) && entity != null && entity.getId() != null
                        && entity.getId().equals(shareBlogId)) {
                    entity.setShares(StringUtil2.increase(entity.getShares()));
                    Dynamic_Details_Activity.this.shareCount = entity.getShares();
                    Dynamic_Details_Activity.this.bindAuthorInfo();
                }
            }
        }
    }
}
