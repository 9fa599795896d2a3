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
import com.dorrerel.http.NetState;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 动态垂直滚动页面 - Activity 层
 */
@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity
        implements View.OnClickListener,
        KeyBoardChangeWatcher.OnKeyboardChangeListener,
        EmojiFragment.PanelActionListener,
        GalleryView {

    private static int pageSize = 10;
    private String channelId;
    private String blogType;
    private LinearLayout keyboardContainer;
    private String cityName;
    private String lastBlogId;
    private RensaVioSVGAImageView animationView;
    private TextView inputHintView;
    private String publishTime;
    private DynamicBigImgCommentDialog commentDialog;
    private BubblePopup accostBubble;
    private RecyclerView recyclerView;
    private OverScrollLinearLayoutManager layoutManager;
    private LinearLayout bottomLayout;
    private ImageView avatarImage;
    private LinearLayout bottomLayout2;
    private LinearLayout sideLayout;
    private VideoNewBinder videoBinder;
    private TextView descriptionView;
    private DynamicView presenter;
    private BubblePopup bubblePopup;
    private TextView commentCountText;
    private BlogChatPopup chatPopup;
    private LinearLayout commentLayout;
    private LinearLayout actionLayout;
    private LinearLayout commentEntryLayout;
    private ImageView closeIcon;
    private TextView likeCountView;
    private ImageView likeIcon;
    private int navBarHeight;
    private TextView commentCountView;
    private ImageView giftIcon;
    private ImageView backIcon;
    private TextView giftCountView;
    private SVGAImageView svgaView;
    private ValueAnimator animator;
    private ValueAnimator alphaAnimator;
    private DynamicVideoListBinder videoListBinder;
    private TextView shareCountView;
    private View coverView;
    private TextView followView;
    private TextureView textureView;
    private LikeAnimationView likeAnimationView;
    private Surface playerSurface;
    private LinearLayout commentInputLayout;
    private AliListPlayer player;
    private CheckBox emojiCheckBox;
    private VideoPreloader playerHelper;
    private TextView sendView;
    private EditText commentEdit;
    private VideoBinder videoBinder2;
    private View chatEntryView;
    private FrameLayout emojiContainer;
    private RensaVioSVGAImageView boomSvgaView;
    private FrameLayout commentContainer;
    private KeyBoardChangeWatcher keyboardHelper;
    private ViewGroup chatAnchorLayout;
    private Fragment currentFragment;
    private String localVideoPath;
    private boolean expressToggled;
    private ViewGroup contentLayout;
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
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<BlogEntity> blogList = new ArrayList<>();
    /**
     * Either 0, or negative by the number of characters over the 140 limit.
     */
    private int commentOverflow = 0;
    private boolean isPaused = false;
    private String commentContent = "";
    private int keyboardHeight = 0;
    private boolean isLoading = false;
    private GsonParser jsonConverter = new GsonParser();
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    private int currentFlatIndex = 0;
    // adapter 中当前可见项的 position
    private int currentPosition = 0;
    private int lastNotifiedPosition = -1;
    private boolean isNetworkReady = false;
    private boolean isLoading2 = false;
    private boolean fromNearbyChannel = false;
    private String userId = "";
    private String targetBlogId = "";
    private String targetVideoUrl = "";
    private boolean firstLoad = true;
    private BlogEntity currentBlog = null;
    private final Set<String> shinedBlogIds = new HashSet<>();
    private String chatEntryText = "";
    private int offset = 0;
    private int pageCount = 20;
    private String currentPlayingBlogId = "";
    private String blogId2 = "";
    private String tabType = "all";
    private boolean isBusy = false;
    private boolean autoPlayReady = false;
    private String lastLevel = "";
    private int autoShowDelay = 5000;
    private int autoHideDelay = 3000;
    private boolean firstLoad2 = false;
    private VideoNewBinder.ViewHolder currentHolder = null;
    private boolean fromComeOn = false;
    private boolean autoPlay = false;
    private boolean autoPlayNext = false;
    private boolean fromRecommendFeed = false;
    private boolean fromUserInfoImage = false;
    private boolean fromUserInfoVideo = false;
    private int foundIndex = 0;
    private final Set<String> likedBlogIds = new HashSet<>();

    /**
     * Fallback order is the cached holder, then the single binder's last holder, then the list
     * binder's. Once the list binder has a video binder, its last holder is returned as is, even
     * null, and the RecyclerView lookup is skipped.
     */
    private VideoNewBinder.ViewHolder getActiveViewHolder() {
        if (this.currentHolder != null) return this.currentHolder;
        if (this.videoBinder != null && this.videoBinder.getLastViewHolder() != null)
            return this.videoBinder.getLastViewHolder();
        if (this.videoListBinder != null && this.videoListBinder.getVideoBinder() != null)
            return this.videoListBinder.getVideoBinder().getLastViewHolder();
        // 兜底：直接查找 RecyclerView 当前位置的 holder
        if (this.recyclerView != null) {
            // This returns null when currentPosition is not laid out; the instanceof check also
            // rejects null and other view types, giving null.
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
        // Re-resolves currentBlog whenever the list has items or nothing is selected yet.
        if (blogList.size() > 0 || currentBlog == null) {
            currentBlog = findCurrentBlog();
        }
        String uid;
        // An explicit userId wins over the publisher of the current blog.
        if (StringUtils2.isNotEmpty(userId)) {
            uid = userId;
        } else {
            uid = "";
        }
        BlogEntity entity = findCurrentBlog();
        if (entity != null && StringUtils2.isEmpty(uid)) {
            uid = entity.getUserid();
        }
        // This runs only in the layout without the video bottom bar. The user's own post always
        // gets the comment entry. Other posts get the chat entry only when chatEntryText is set,
        // else the comment entry.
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
        // The hint is refreshed on every call, whatever the layout.
        inputHintView.setText(DynamicConfigManager.getInstance().getInputHint());
    }

    /**
     * Measures the text at the given width with the view's own paint, spacing and padding.
     * getMaxLines() gives -1 when no line limit is set, mapped to no limit here. The pre-M
     * constructor takes no line limit, so it always counts every line.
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
        // Prefers the id, then the video url. A null entity, or one with neither value, gives "",
        // so all such entities share one key.
        if (entity == null) return "";
        if (StringUtils2.isNotEmpty(entity.getId())) return entity.getId();
        return StringUtils2.isEmpty(entity.getVideo_url()) ? "" : entity.getVideo_url();
    }

    private void setKeepScreenOn(boolean enable) {
        // When the config value is "0", neither add nor clear runs, so the window keeps whatever
        // keep-screen-on state it already has.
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

    /**
     * isBusy blocks overlapping requests. The two early returns above it clear the flag, but the
     * config check below returns with it still set, so later calls stop at the isBusy check. Every
     * branch dereferences currentBlog, so it must be non-null here.
     */
    private void loadVideoList() {
        Logger.e("getVideoList offset=" + offset);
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
        isBusy = true;
        if (!DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            return;
        }
        // Branch order decides the query. Following uses the publisher's top_list from offset -1.
        // Auto-play-next or the recommend feed uses "all" at the current offset. Come-on mode or
        // the user's own blog uses an empty type for the publisher. Anything else uses tabType
        // with the current source.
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

    /**
     * The analytics events fire even without a network. Only the broadcasts, the animation and the
     * accost request sit behind the network check. A failed accost is ignored, and success shows
     * the chat popup.
     */
    private void onLikeAction(LinearLayout ll, SVGAImageView svga, boolean writeSource) {
        if (StringUtils2.isEmpty(currentBlog.getVideo_url())) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtzpDs);
        } else {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtspDs);
        }
        AnalyticsEvents.onEvent(AnalyticsEvents.grzyDs);
        if (!NetState.checkNetConnection()) {
            DialogUtil.showToast(this, "网络异常，请检查网络", Toast.LENGTH_LONG);
            return;
        }
        RxEventBus.getInstance().post(NearByUserFragment.class.getName(), new EventMsg<>(1002, null));
        EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_007", null));
        animateOrFly(ll, svga);
        // With writeSource false the blog id is not sent and an empty source goes instead.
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
        // Any other tabType reports nothing.
        if ("tongcheng".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dttcSx);
        } else if ("all".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtqbSx);
        } else if ("follow".equals(tabType)) {
            AnalyticsEvents.onEvent(AnalyticsEvents.dtgzSx);
        }
    }

    private boolean hasMediaContent(BlogEntity blog) {
        if (hasVideo(blog)) return true;
        // A null or empty picture list counts as no pictures.
        return blog != null && blog.getPictures() != null && !blog.getPictures().isEmpty();
    }

    /**
     * 隐藏评论面板（键盘+表情面板）
     */
    private void hideCommentPanel() {
        // Unchecking first matters: if the box was checked, its listener calls showKeyboard, and
        // the hide call on the next line must come after it so the keyboard ends closed. The input
        // row is hidden on a later pass of the message loop via post, while the two containers
        // hide at once.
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
     * Each animator is built once and reused. The fade-out goes from 1 to 0 over 200 ms and sets
     * the views GONE when it ends. The fade-in makes them VISIBLE when it starts, so they are
     * visible while alpha rises from 0.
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
        // The video bottom-bar layout caps the description at 2 ellipsized lines and offers the
        // expand label. The other layout allows 3 lines.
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
        // Only the layout without the video bottom bar shows the boom animation and its click
        // handler.
        if (!shouldShowVideoBottomSort()) {
            SvgaCacheManager.getInstance().parseAndPlaySvga(this, boomSvgaView, "boom/bt_baodeng_s.svga", null);
            boomSvgaView.setInterceptDetachedFromWindow(true);
            boomSvgaView.setOnClickListener(this);
        }
    }

    private void showCommentDialog() {

        // The value is read once and kept; a 0 result means it is read again on the next call.
        if (navBarHeight == 0) {
            navBarHeight = BarHeightUtils.getNavBarHeight(getRootView());
        }
        commentDialog = new DynamicBigImgCommentDialog();
        FragmentManager fm = getSupportFragmentManager();
        String tag = "my_dialog_tag";
        Fragment prev = fm.findFragmentByTag(tag);

        // A dialog left under the same tag is removed first, so only one comment dialog is
        // attached at a time.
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
        // If nothing matches targetBlogId, nothing changes. In video-only mode a match only
        // replaces currentBlog on the first load, and the positions are never moved.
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
            // With no target id, the first item is used only when no blog is selected yet.
            if (currentBlog == null) {
                currentBlog = blogData.getData().get(0);
            }
        }
    }

    /**
     * 打招呼成功后弹出私聊引导气泡
     */
    private void showChatPopup() {
        // Checks run cheapest-first: no config, then the per-media hide flag ("1" hides), then
        // shouldSkipChatPopup. Any of them stops the popup before other popups are dismissed or
        // the ticker is reset.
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
        hideOtherPopups();
        BubblePopup bubble = accostBubble;
        if (bubble != null) {
            bubble.dismiss();
        }
        // The ticker is a shared instance, so the previous countdown is cancelled before this
        // popup starts a new one.
        CountdownTicker.getInstance().cancel();
        // The key carries the publisher's user id, so the mark is kept per user.
        PreferenceManager2.getInstance().putString("common_KEY_DYNAMIC_VIDEO_CHAT_ANIMA_SHOW" + currentBlog.getUserid(), "1");
        BlogChatPopup.Builder builder = new BlogChatPopup.Builder(this);
        builder.setTextRes(2131952337);
        builder.setCancelable(false);
        builder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicScrollActivity.this.hideChatPopup();
                Intent intent = new Intent(DynamicScrollActivity.this, NewChatActivity.class);
                intent.putExtra("userid", DynamicScrollActivity.this.currentBlog.getUserid());
                intent.putExtra("is_open_keyboard", "1");
                DynamicScrollActivity.this.startActivity(intent);
                DynamicScrollActivity.this.reportTabEvent();
            }
        });
        chatPopup = builder.build();
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed() && shouldShowVideoBottomSort()) {
            if (chatPopup.isShowing()) {
                chatPopup.dismiss();
            }
            VideoNewBinder.ViewHolder holder = currentHolder;
            // Without an active holder the popup is not shown, but the countdown below still
            // starts.
            if (holder != null) {
                chatPopup.showAboveAnchor(holder.anchorView);
            }
        } else {
            if (chatPopup.isShowing()) {
                chatPopup.dismiss();
            }
            chatPopup.showAboveAnchor(chatAnchorLayout);
        }
        CountdownTicker.getInstance().start(StringUtil2.parseInt(ApplicationBase.getAfterBean().getBlog_chat_popup_conf().getDuration()));
    }

    /**
     * 初始化评论输入区（表情切换、输入监听、发送）
     */
    private void initCommentInput() {
        commentInputLayout = (LinearLayout) findViewById(2131300369);
        emojiCheckBox = (CheckBox) findViewById(com.luck.picture.lib.R.id.expressCheckBox);
        sendView = (TextView) findViewById(com.luck.picture.lib.R.id.textSend);
        // Set before the listener is attached, so this call does not fire it or touch
        // expressToggled during setup.
        emojiCheckBox.setChecked(false);
        emojiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Set on every state change, whichever way the box moves.
                expressToggled = true;
                if (isChecked) {
                    // A zero delay still defers showing the emoji panel until after the keyboard
                    // hide call below has been issued.
                    emojiCheckBox.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emojiContainer.setVisibility(View.VISIBLE);
                            commentContainer.setVisibility(View.VISIBLE);
                            showFragment(EmojiFragment.class);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0078"));
                        }
                    }, 0L);
                    DynamicScrollActivity activity = DynamicScrollActivity.this;
                    KeyboardUtils.hideKeyboard(activity, activity.commentEdit);
                } else {
                    Logger.log("DynamicScrollActivity", "otherClicked==" + expressToggled);
                    emojiContainer.setVisibility(View.GONE);
                    // The comment container stays visible; only the emoji panel hides and the
                    // keyboard comes back.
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
                String content = text.toString().trim();
                if (StringUtils2.isEmpty(content)) {
                    sendView.setVisibility(View.GONE);
                    return;
                }
                // filtered is the trimmed text, so setText also drops leading and trailing spaces.
                // Setting it re-enters this listener with the new text, so return here and let
                // that nested call do the visibility and length checks.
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
                    // Counted on the untrimmed text, e.g. 150 chars gives commentOverflow = -10,
                    // and exactly 140 gives 0. When the text goes empty the method returns above,
                    // so the old value stays, but the send view is hidden then.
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
                // Only a zero overflow sends. A negative one closes the panel before showing the
                // too-long tip.
                if (commentOverflow >= 0) {
                    sendComment();
                } else {
                    hideCommentPanel();
                    showCommentTooLongTip();
                }
            }
        });
    }
}
