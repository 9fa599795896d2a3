package com.obdario.dynamic.view;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.listener.OnLongItemClickListener;
import com.aliyun.player.AliListPlayer;
import com.obdario.accost.AccostManager;
import com.obdario.dynamic.asynctask.CommonTagByUserTask;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.PictureBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.dialog.DynamicBigImgCommentDialog;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.live.utils.ClickGestureListener;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Full-screen horizontal pager over blogs. Each page is shown as pictures or video, chosen per
 * blog from its video_url, and the page requests more blogs at either end.
 */
@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener,
        KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    private static int pageSize = 10;
    private LinearLayout bottomLayout;
    private RensaVioSVGAImageView mSVGAImageView;
    private TextView balanceTV;
    private DynamicBigImgCommentDialog commentDialog;
    private RecyclerView recyclerView;
    private OverScrollLinearLayoutManager layoutManager;
    private LinearLayout movie_praise;
    private ImageView avatarIV;
    private LinearLayout operation;
    private LinearLayout operation2;
    private VideoNewBinder videoBinder;
    private TextView nicknameTV;
    private DynamicView presenter;
    private TextView gift_num_tv;
    private LinearLayout movie_comment;
    private LinearLayout movie_gift;
    private ImageView like_image;
    private TextView movie_praise_count;
    private ImageView comment_image;
    private TextView comment_count;
    private ImageView gift_image;
    private ImageView bubbleIcon;
    private TextView gift_num;
    private SVGAImageView svgaImageView;
    private DynamicVideoListBinder videoListBinder;
    private TextView movie_gift_count;
    private TextView gift_num2;
    private LikeAnimationView like_animation;
    private LinearLayout keyboardLayout;
    private AliListPlayer player;
    private EditText messageEdit;
    private VideoBinder videoBinder2;
    private View emptyview;
    private FrameLayout inputLayout;
    private RensaVioSVGAImageView boomSvgaView;
    private FrameLayout emojiLayout;
    private KeyBoardChangeWatcher keyboardHelper;
    private ViewGroup input_action_layout;
    private String showTopList;
    private ViewGroup bubbleLayout;
    private ImageView imgBubble;
    private TextView tvBubble;
    private ImageView close_image;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<BlogEntity> blogList = new ArrayList<>();
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    /**
     * Index the list jumps to when it is first shown.
     */
    private int currentFlatIndex = 0;
    private int currentPosition = 0;
    /**
     * -1 means no page has been settled on yet.
     */
    private int lastNotifiedPosition = -1;
    /**
     * Set when a page request starts. It blocks further requests from onScrolled.
     */
    private boolean isLoading = false;
    private boolean isLoadingMore = false;
    /**
     * Set once the "down" direction has no more items, which stops further "down" requests.
     */
    private boolean noMoreDown = false;
    private String userId = "";
    private String targetBlogId = "";
    /** 当前显示的动态 */
    private BlogEntity currentBlog = null;
    private String baseUrl = "";
    /** 分页拉取数据 */
    private int offset = 0;
    /** 分页数量 */
    private int pageCount = 20;
    private String tabType = "all";
    /** 是否正在播放视频 */
    private boolean isVideoPlaying = false;
    /** 当前正在播放的新视频 ViewHolder */
    private VideoNewBinder.ViewHolder currentHolder = null;
    private boolean autoPlay = false;
    private boolean autoPlayNext = false;


    /**
     * Builds the pager. Binders are chosen from the config flag and isVideoOnlyMode(), so both
     * must already hold their final values when this runs.
     */
    private void initView() {
        initPlayer();
        bottomLayout = (LinearLayout) findViewById(2131301259);
        mSVGAImageView = (RensaVioSVGAImageView) findViewById(2131303799);
        balanceTV = (TextView) findViewById(2131305348);
        close_image = (ImageView) findViewById(2131299122);
        input_action_layout = (ViewGroup) findViewById(com.luck.picture.lib.R.id.action_layout);
        recyclerView = (RecyclerView) findViewById(2131302180);
        svgaImageView = (SVGAImageView) findViewById(2131298587);
        emptyview = findViewById(2131300312);
        boomSvgaView = (RensaVioSVGAImageView) findViewById(2131296676);
        boomSvgaView.setInterceptDetachedFromWindow(true);
        ((TextView) findViewById(2131304336)).setText(AccostManager.getInstance().getAccostButtonText());
        layoutManager = new OverScrollLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal scrolling is switched on explicitly only in video-only mode.
        if (isVideoOnlyMode()) {
            layoutManager.setHorizontalScrollEnabled(true);
        }
        // 连接PagerSnapHelper和RecyclerView
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Snaps to one whole page per swipe. The list is horizontal, one blog per page.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Prefetches five items ahead for smoother swipes.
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

                // The first-scroll flag is reset when scrolling stops, so the bubble check above
                // can run again on the next drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    layoutManager.resetFirstScroll();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                currentPosition = layoutManager.findFirstVisibleItemPosition();
                // While a swipe is mid-way no page is fully visible, so playback, paging and
                // binding wait until a page settles; currentPosition is still updated above so it
                // never lags behind.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                    return;
                }
                {
                    Logger.debug("onscoll onScrolled");
                    dismissVideoBubble();
                    currentBlog = getCurrentBlog();
                    // The first settled scroll has lastNotifiedPosition at -1 and takes the else
                    // branch to pick a holder directly. Every later scroll goes through
                    // bindVideoOnScroll with the previous position.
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
                                // playVideoInHolder.
                                if (!(viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition) instanceof VideoNewBinder.ViewHolder)
                                        && viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition) instanceof VideoBinder.ViewHolder) {
                                    VideoBinder.ViewHolder viewHolder1 = (VideoBinder.ViewHolder) viewHolder.recyclerView.findViewHolderForAdapterPosition(innerPosition);
                                    playVideoInHolder(viewHolder1, currentBlog);
                                }
                            } else if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoBinder.ViewHolder) {
                                VideoBinder.ViewHolder viewHolder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(currentPosition);
                                playVideoInHolder(viewHolder, currentBlog);
                            } else if (recyclerView.findViewHolderForAdapterPosition(currentPosition) instanceof VideoNewBinder.ViewHolder) {
                                // The last argument is true only when the page changed since the
                                // previous scroll, so a small scroll on the same page does not
                                // restart its video.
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
                        if (isVideoOnlyMode()) {
                            // "down" is requested once the last item is reached, unless noMoreDown
                            // says the end is known. "up" is requested at the first item unless
                            // isLoadingMore is set. Video-only mode passes "1" as the last
                            // argument, the mixed list passes "".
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
                            // The mixed list does not page while on the first item.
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
                    // Recorded only after binding, so on the next scroll the branch above compares
                    // against the page that was shown before this one.
                    lastNotifiedPosition = layoutManager.findFirstVisibleItemPosition();
                    bindBlog(currentBlog);
                    hideCommentPanel();
                }
            }
        });
        pagerSnapHelper.findSnapView(layoutManager);
        layoutManager.setRecycleChildrenOnDetach(true);

        keyboardLayout = (LinearLayout) findViewById(2131300369);
        inputLayout = (FrameLayout) findViewById(2131304165);
        emojiLayout = (FrameLayout) findViewById(2131304167);
        like_animation = (LikeAnimationView) findViewById(2131300707);
        avatarIV = (ImageView) findViewById(2131296584);
        operation = (LinearLayout) findViewById(2131304124);
        operation2 = (LinearLayout) findViewById(2131296821);
        nicknameTV = (TextView) findViewById(2131297214);
        gift_num_tv = (TextView) findViewById(2131304503);
        movie_gift_count = (TextView) findViewById(2131304069);
        gift_num2 = (TextView) findViewById(2131297285);
        bubbleLayout = (ViewGroup) findViewById(2131300229);
        imgBubble = (ImageView) findViewById(2131300228);
        tvBubble = (TextView) findViewById(2131300231);
        movie_praise = (LinearLayout) findViewById(2131300314);
        like_image = (ImageView) findViewById(2131304420);
        movie_praise_count = (TextView) findViewById(2131304418);
        movie_comment = (LinearLayout) findViewById(2131300313);
        comment_image = (ImageView) findViewById(2131304495);
        comment_count = (TextView) findViewById(2131304494);
        movie_gift = (LinearLayout) findViewById(2131300315);
        gift_image = (ImageView) findViewById(2131305183);
        gift_num = (TextView) findViewById(2131305195);

        // 监听键盘状态改变
        keyboardHelper = new KeyBoardChangeWatcher(this);
        keyboardHelper.setListener(this);

        // Returns false so the touch still reaches the views underneath; only the bottom layout,
        // the video bubble and the comment dialog are closed here.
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
        // A tap on a picture hides any open keyboard, emoji or input panel before finishing, so
        // none is left showing as the page closes.
        pictureBinder.setOnItemClickListener((view, data) -> {
            if (messageEdit != null) {
                hideInputMethod(DynamicScrollActivity.this, messageEdit);
                keyboardLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
            }
            finish();
        });
        // The long-press menu uses the current blog's large image at its getPositions() index.
        pictureBinder.setOnLongItemClickListener((view, data) -> showActionSheet(
                ((BlogImageEntity) getCurrentBlog().getPictures().get(getCurrentBlog().getPositions())).getLarge()));
        pictureBinder.setDoubleClickListener(() -> {});
        // When vertical big pictures are not allowed, videos use the older VideoBinder. A single
        // tap hides any open input and closes the page.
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
                            playLikeAnimation(Float.valueOf(e.getRawX()).intValue(), Float.valueOf(e.getRawY()).intValue());
                        }
                    }
                }

                @Override
                public void longClick(MotionEvent e) {
                }
            };
            //长按的弹窗
            OnLongItemClickListener longClickListener = (view, obj) -> showMoreMenu(currentBlog);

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
                // Over-scroll stays on unless auto-play is on without auto-play-next.
                videoListBinder.setOverScrollEnabled(!autoPlay || autoPlayNext);
                videoListBinder.setActionListeners(this,
                        this, this, this, this, this);
                videoListBinder.setClickListeners(this, this, this);
                videoListBinder.setOnLongItemClickListener(longClickListener);
                videoListBinder.setItemListener(callback);
                videoListBinder.setPageListener(new DynamicVideoListBinder.PageSelectListener() {
                    @Override
                    public void onPageSelected(int position, BlogEntity entity, boolean isAutoPlay,
                                               VideoNewBinder.ViewHolder holder) {
                        dismissVideoBubble();
                        // The selected holder and blog are stored before playback and binding, so
                        // later taps act on the page just selected.
                        currentHolder = holder;  // 记录当前 ViewHolder
                        currentBlog = entity;
                        startVideoPlay(holder, currentBlog);
                        bindBlog(currentBlog);

                        if (entity != null && StringUtils2.isNotEmpty(entity.getId())) {
                            new CommonTagByUserTask(entity.getId()).execute(new Void[0]);
                        }
                        // 数据请求
                        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
                            // With auto-play, the selected blog becomes the anchor for the next
                            // list request. The offset then moves forward by pageCount, for
                            // example 0 to 20 to 40.
                            if (isAutoPlay) {
                                targetBlogId = entity.getId();
                                loadVideoList();
                                // Moves forward by pageCount after each auto-play request.
                                offset = offset + pageCount;
                            }
                        }
                    }
                });
                // Each time the inner item count changes, preloading restarts from the current
                // item.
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

    private void closeCommentDialog() {
        // Dismisses only a dialog that is currently added.
        if (commentDialog != null && commentDialog.isAdded()) {
            commentDialog.dismiss();
        }
    }

    /**
     * 获取图片URL，缩略图为空时取大图
     */
    private static String pictureUrl(BlogImageEntity pic) {
        // A null picture gives "". An empty thumb file name falls back to the large one, which may
        // itself be empty.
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
        // A null picture or empty url never matches. Otherwise the url must equal the thumb or the
        // large file name exactly.
        if (pic == null || StringUtils2.isEmpty(url)) return false;
        String thumb = getFileName(pic.getThumb());
        String large = getFileName(pic.getLarge());
        return url.equals(thumb) || url.equals(large);
    }

}
