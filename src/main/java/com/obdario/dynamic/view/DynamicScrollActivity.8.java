package com.obdario.dynamic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.InputMethodUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.aliyun.player.AliListPlayer;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.model.bean.FocusStatusData;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.KeyboardUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.v1.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.bean.DynamicSetTopResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.CountdownTicker;
import com.obdario.dynamic.view.dialog.DynamicBigImgCommentDialog;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.DynamicPresenter;
import com.obdario.feed.presenter.DynamicPresenterImpl;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    private static int pageSize = 10;
    private DynamicPresenter presenter;
    private VideoNewBinder videoBinder;
    private DynamicBigImgCommentDialog commentDialog;
    private ImageView bubbleIcon;


    private List<BlogEntity> mBlogList = new ArrayList<>();
    private FrameLayout commentContainer;
    private FrameLayout emojiContainer;
    private EditText commentEdit;
    private CheckBox emojiCheckBox;
    private int keyboardHeight = 0;
    private boolean expressToggled;
    private AliListPlayer player;
    private LinearLayout commentInputLayout;
    private Surface mSurface;
    private boolean isPaused = false;
    private LinearLayout bottomLayout;
    private GsonParser jsonConverter = new GsonParser();
    /**
     * The position in mBlogList of the picture entry to show first.
     */
    private int currentFlatIndex = 0;
    private int currentPosition = 0;
    private SVGAImageView svgaView;
    private ImageView likeIcon;
    private RensaVioSVGAImageView animationView;
    private LinearLayout actionLayout;
    private BlogEntity currentBlog = null;
    private TextView commentCountView;
    private final Set<String> likedBlogIds = new HashSet<>();
    private String baseUrl = "";
    private String tabType = "all";
    private boolean autoPlayReady = false;
    private String showTopList;
    private DynamicVideoListBinder videoListBinder;
    private VideoNewBinder.ViewHolder currentHolder = null;
    private ValueAnimator animator;
    private ValueAnimator alphaAnimator;
    private boolean fromComeOn = false;
    private boolean autoPlay = false;
    private boolean autoPlayNext = false;
    private boolean fromRecommendFeed = false;
    private boolean fromUserInfoImage = false;
    private boolean fromUserInfoVideo = false;
    private final Set<String> exposedBlogIds = new HashSet<>();

    public void reportBlog(Context context, long blog_id, String blog_url) {
        ReportParamsBean reportParamsBean = new ReportParamsBean(this);
        reportParamsBean.setUserid(currentBlog.getUserid());
        reportParamsBean.setBlogId(blog_id);
        reportParamsBean.setReportScene("blog");
        reportParamsBean.setImageUrl(StringUtil2.nullToEmpty(blog_url));
        CommonUtils.startReport(reportParamsBean);
    }

    @Override
    public void onKeyboardChanged(boolean isShown, int keyboardHeight) {
        // While the comment dialog is showing it handles its own keyboard, so the inline panel
        // must not react.
        if (commentDialog != null && commentDialog.isAdded() && commentDialog.isVisible()) {
            return;
        }
        if (keyboardHeight > 0 && BarHeightUtils.isKeyboardVisible(this)) {
            // The keyboard height is read only once, the first time a visible keyboard is
            // reported, and then kept.
            if (this.keyboardHeight == 0) {
                this.keyboardHeight = BarHeightUtils.getKeyboardHeight();
            }
            Logger.debug("DynamicScrollActivity", "onKeyboardChange 显示");
        } else {
            Logger.debug("DynamicScrollActivity", "onKeyboardChange 隐藏");
        }
        if (isShown) {
            // Both panels take the keyboard's height so that switching to the emoji panel keeps
            // the input bar in the same place.
            emojiContainer.getLayoutParams().height = keyboardHeight;
            commentContainer.getLayoutParams().height = keyboardHeight;
            if (emojiCheckBox != null && emojiCheckBox.isChecked()) {
                emojiCheckBox.setChecked(false);
            }
            emojiContainer.setVisibility(View.INVISIBLE);
            commentContainer.setVisibility(View.VISIBLE);
            // Any pending emoji switch is consumed once the keyboard is up again.
            expressToggled = false;
            Logger.debug("DynamicScrollActivity", "onKeyboardChange==" + expressToggled);

        } else {
            // expressToggled marks a keyboard hide caused by switching to the emoji panel. In that
            // case the panel stays open; any other hide closes it.
            if (!expressToggled) {
                hideCommentPanel();
            }
            expressToggled = false;
            if (commentEdit != null) {
                KeyboardUtils.hideSoftInput(this, commentEdit);
                // Whitespace-only input is cleared and the hint restored, so a reopened panel
                // starts empty.
                if (StringUtils2.isEmpty(commentEdit.getText().toString().trim())) {
                    commentEdit.setHint("请输入评论");
                    commentEdit.setText("");

                }
            }
        }
    }

    @Override
    public void onPanelAction(boolean toDelete, RensaVioEmojiData emojiData) {
        // While the dialog is visible, emoji go to its input instead of the inline edit box.
        if (commentDialog != null && commentDialog.isVisible()) {
            commentDialog.onEmojiAction(toDelete, emojiData);
            return;
        }
        if (toDelete) {
            InputMethodUtils.deleteLastChar(commentEdit);
        } else {
            if (emojiData == null) {
                return;
            }
            // Inserted at the cursor, and null content inserts nothing.
            commentEdit.getText().insert(commentEdit.getSelectionStart(), StringUtil2.nullToEmpty(emojiData.getFormatContent()));
        }
    }

    @Override
    public void onSetTopResult(String code, DynamicSetTopResult dynamicSetTopResult) {
        if (dynamicSetTopResult == null) return;
        ToastUtils.show(dynamicSetTopResult.getContent());
    }

    /**
     * Each picture becomes its own list entry, so a 3-picture blog opened at picture 1 adds copies
     * with positions 0, 1 and 2 and sets currentFlatIndex to 1. The index counts from this
     * entity's first picture. A positions value outside the picture range leaves currentFlatIndex
     * unchanged.
     */
    public void addBlogEntries(BlogEntity entity, int positions) {
        if (entity != null && entity.getPictures() != null) {
            int flatIndex = -1;
            for (int i = 0; i < entity.getPictures().size(); i++) {
                flatIndex++;
                if (positions == i) {
                    currentFlatIndex = flatIndex;
                }
                // The JSON round trip gives every entry its own object, so setPositions on one
                // copy does not change the others or the caller's entity.
                BlogEntity copy = jsonConverter.fromJson(jsonConverter.toJson(entity), BlogEntity.class);
                copy.setPositions(i);
                mBlogList.add(copy);
            }
        } else {
            // An entity without pictures, null included, is added once as it is.
            mBlogList.add(entity);
        }
    }

    public void updateCommentCount(String count) {
        // In video-only mode an empty or "0" count shows the label text instead of a number.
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
            this.videoListBinder.setCommentCount(count);
        }

        final VideoNewBinder.ViewHolder viewHolder = getActiveViewHolder();
        if (viewHolder != null && viewHolder.commentCountView != null) {
            viewHolder.commentCountView.setText(count);
        }
    }

    @Override
    public void onBlogStatusChanged(String resultCode, BlogEntity blog, int message) {
        if (blog == null) return;
        // The local copy is updated first, then EVENT_CODE_0020 is broadcast. This activity
        // receives it too and rebinds the current blog in onMessageEvent.
        BlogEntity target = findBlogById(blog.getId());
        if (target == null) return;
        // The result code is stored as the share value of the matching blog.
        target.setShares(resultCode);
        EventMessage eventMessage = new EventMessage<>("EVENT_CODE_0020", target);
        EventBus2.getInstance().sendEvent(eventMessage);
    }

    public void hideHintView() {
        // Hiding is delayed 300 ms, and the runnable checks the view again because it may run
        // after teardown.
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

    @Override
    public void onBackPressed() {
        // Back first closes an open comment input or emoji panel and leaves the screen only when
        // both are gone.
        if (commentInputLayout.getVisibility() == View.GONE && emojiContainer.getVisibility() == View.GONE) {
            super.onBackPressed();
        } else {
            hideCommentPanel();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imgDynamicMore) {
            if (mBlogList == null || mBlogList.size() == 0) return;
            if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
                // Image blogs act on the large URL of the picture this entry stands for.
                showActionSheet(((BlogImageEntity) currentBlog.getPictures().get(currentBlog.getPositions())).getLarge());
            } else {
                showMoreMenu(currentBlog);
            }
        } else if (view.getId() == R.id.imgGoBack) {
            finish();
        } else if (view.getId() == R.id.likeButton || view.getId() == R.id.listLikeButton) {
            if (mBlogList == null || mBlogList.size() == 0) return;
            if (view.getId() == R.id.listLikeButton) {
                if (hasCurrentVideo()) {
                    praise(currentBlog.getId(), (ImageView) view.findViewById(R.id.imgVideoNewListLike), false);
                }
            } else {
                praise(currentBlog.getId(), likeIcon, false);
            }

        } else if (view.getId() == R.id.commentButton || view.getId() == R.id.listCommentButton) {
            if (mBlogList == null || mBlogList.size() == 0) return;
            // The comment dialog opens only when video style and the dialog are both enabled, the
            // current item is a video and the screen is not in video-only mode. Otherwise the
            // details screen opens.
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
            if (mBlogList == null || mBlogList.size() == 0) return;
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
                // The accost action runs before AccostManager.check, and the check's result only
                // ends the click handling.
                handleAccost(layout, actionSvga, true);
            } else {
                handleAccost(actionLayout, svgaView, isVideoOnlyMode() && hasCurrentVideo());
            }
            if (!AccostManager.getInstance().check(this, new ResultCallback() {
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
                // The transition is applied only when the profile screen was actually started.
                overridePendingTransition(R.anim.scale_center, com.dtf.face.verify.R.anim.fade_out);
            }
        } else if (view.getId() == R.id.imgShare || view.getId() == R.id.listShareButton) {
            if (mBlogList == null || mBlogList.size() == 0) return;
            if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
                shareImageBlog(currentBlog, ((BlogImageEntity) currentBlog.getPictures().get(getCurrentBlog().getPositions())).getLarge());
            } else {
                shareVideoBlog(currentBlog);
            }
            // The share is reported for both image and video blogs, after the share sheet is
            // shown.
            presenter.onBlogShared(currentBlog, currentPosition);
        } else if (view.getId() == R.id.ivAvatar) {
            if (currentBlog != null) {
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity_scroll);
        StatusBarUtils.setBarHeight(findViewById(R.id.imrlTop));
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarTransparent(this);
        // presenter must be non-null by the next line, and only this constructor call can set it
        // here.
        new DynamicPresenterImpl(this);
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
        // Video mode applies only when opened from a user-info image and the config enables it.
        fromUserInfoVideo = fromUserInfoImage && DynamicConfigManager.getInstance().isUserInfoVideoEnabled();
        if (fromUserInfoVideo && DynamicConfigManager.getInstance().getVideoConfig() != null
                && StringUtil2.isNotEmpty(DynamicConfigManager.getInstance().getVideoConfig().getVideo_preload_forward())) {
            // pageSize is static, so this override stays in effect for later instances in the same
            // process, including ones not opened from user info.
            pageSize = StringUtil2.toInt(DynamicConfigManager.getInstance().getVideoConfig().getVideo_preload_forward());
        }
        // Order of precedence: opened from detail, then recommend feed, then the dynamicTab extra.
        // Detail only forces the "all" tab when detail scrolling is enabled.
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
        DynamicConfigManager.getInstance().setPendingTag("");
        initData();
        initView();
        updateBottomBar();
        bindCurrentBlog(currentBlog);
        setupVideoGuideAndBubble();
    }

    @Override
    protected void onDestroy() {
        // The SVGA cache is released before super.onDestroy. The animators are cancelled after it,
        // so their updates stop touching views.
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
        dismissCommentDialog2();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // The data is cast to BlogEntity without a type check, so any sender of this code must
        // attach one.
        if ("EVENT_CODE_0020".equals(msg.getEventCode())) {
            BlogEntity blog = (BlogEntity) msg.getData();
            updateBlogStats(blog.getId(), blog);
            bindBlog(currentBlog);
        } else if ("dynamic_EVENT_CODE_007".equals(msg.getEventCode())) {
            if (msg.getData() instanceof DynamicSetTopResult && CollectionUtils.isNotEmpty(mBlogList)) {
                DynamicSetTopResult data = (DynamicSetTopResult) msg.getData();
                if (currentBlog != null && StringUtils2.isNotEmpty(currentBlog.getId()) && currentBlog.getId().equals(data.getBlog_id())) {
                    // The bound view is refreshed only when the current blog already has a top
                    // flag and the new one differs. List entries below are updated either way.
                    if (StringUtils2.isNotEmpty(currentBlog.getIs_top()) && !currentBlog.getIs_top().equals(data.getData().getIs_top())) {
                        currentBlog.setIs_top(data.getData().getIs_top());
                        if (videoListBinder != null) {
                            videoListBinder.updateTop(currentBlog);
                        } else {
                            if (videoBinder != null && currentHolder != null) {
                                videoBinder.updateTop(currentHolder, currentBlog);
                            }
                        }
                    }
                }
                // Flattened copies of one blog share the same id, so every copy gets the new top
                // flag, not just the first match.
                for (int i = 0; i < mBlogList.size(); i++) {
                    if (mBlogList.get(i).getId().equals(data.getBlog_id())) {
                        mBlogList.get(i).setIs_top(data.getData().getIs_top());
                    }
                }

            }
        } else if ("EVENT_CODE_0016".equals(msg.getEventCode())) {
            // Only currentBlog's follow flag changes. Other list entries keep their old value, and
            // nothing changes while videoListBinder is null.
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
        // The player is paused only for video blogs, but the countdown is paused for every blog.
        if (!StringUtils2.isEmpty(currentBlog.getVideo_url())) {
            if (player != null) player.pause();
        }
        CountdownTicker.getInstance().pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtils2.isEmpty(getCurrentBlog().getVideo_url())) {
            if (player != null) {
                // Playback is muted when the mute setting is on or the user is in an audio room.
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
        // autoPlayReady is reset on every resume.
        autoPlayReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentBlog.getPic_nums();
        return super.onTouchEvent(event);
    }
}
