package com.obdario.dynamic.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.obdario.common.util.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioBottomDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.ItemClickListener;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.chat.utils.ShareToChatHelper;
import com.obdario.common.util.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsEvents;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.VideoBubbleThrottle;
import com.obdario.dynamic.view.dialog.BubblePopup;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.share2.ShareHelper;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {
    private static int pageSize = 10;
    private RecyclerView recyclerView;
    private OverScrollLinearLayoutManager layoutManager;
    private LinearLayout bottomLayout;
    private LinearLayout contentLayout;
    private VideoNewBinder videoBinder;
    private TextView descriptionView;
    private BubblePopup accostBubble;
    private LinearLayout actionLayout;
    private ImageView likeIcon;
    private TextView countView;
    private DynamicVideoListBinder videoListBinder;
    private TextView datelineView;
    private LikeAnimationView likeAnimationView;
    private ViewGroup actionLayout3;
    private String showTopList;
    private ImageView backIcon;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    private List<BlogEntity> blogList = new ArrayList<>();
    private boolean isPaused = false;
    private GsonParser jsonConverter = new GsonParser();
    private List<BlogEntity> cachedBlogs = new ArrayList<>();
    private int currentFlatIndex = 0;
    private int currentPosition = 0;
    /**
     * -1 means no position has been notified yet. prependEntities shifts it along with
     * currentPosition.
     */
    private int lastNotifiedPosition = -1;
    private boolean isLoadingMore = false;
    private boolean isVideoPlaying = false;
    private String userID = "";
    private String targetBlogId = "";
    private String targetVideoUrl = "";
    private boolean firstLoad = true;
    private BlogEntity currentBlog = null;
    private String baseUrl = "";
    /**
     * These are defaults, overwritten from the current blog's accost_bubble in bindCurrentBlog.
     */
    private int autoShowDelay = 5000;
    private int autoHideDelay = 3000;
    private boolean autoPlayReady = false;
    private VideoNewBinder.ViewHolder currentHolder = null;
    private boolean fromUserInfoVideo = false;
    private final Set<String> exposedBlogIds = new HashSet<>();

    private void bindCurrentBlog(BlogEntity blogEntity) {
        // A non-empty step_over_time replaces autoShowDelay, and a parsed 0 falls back to 5000. An
        // empty value keeps whatever the previous blog left in the field.
        if (currentBlog != null && currentBlog.getAccost_bubble() != null) {
            if (StringUtil2.isNotEmpty(currentBlog.getAccost_bubble().getStep_over_time())) {
                autoShowDelay = StringUtil2.parseInt(currentBlog.getAccost_bubble().getStep_over_time());
                if (autoShowDelay == 0) {
                    autoShowDelay = 5000;
                }
            }
        }

        // Same rule for autoHideDelay, with a fallback of 3000.
        if (currentBlog != null && currentBlog.getAccost_bubble() != null) {
            if (StringUtil2.isNotEmpty(currentBlog.getAccost_bubble().getTime())) {
                autoHideDelay = StringUtil2.parseInt(currentBlog.getAccost_bubble().getTime());
                if (autoHideDelay == 0) {
                    autoHideDelay = 3000;
                }
            }
        }

        if (videoListBinder != null){
            videoListBinder.setTags(this.userID, baseUrl);
        }

        if (videoBinder != null) {
            videoBinder.setPageInfo(this.userID, this.baseUrl);
            videoBinder.setHideExtras(true);
        }

        // The video layout is used only when big-picture vertical is allowed, the current blog has
        // a video, and the screen is not in video-only mode. Every other case binds the plain blog
        // layout.
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()
                && hasCurrentVideo() && !isVideoOnlyMode()) {
            showFirstVideo(ApplicationBase.getAfterBean().getBlog_video_bottom_sort());
        } else {
            descriptionView.setPadding(0, DensityUtils.dp2px(this, 13.0f), 0, 0);
            contentLayout.setVisibility(View.VISIBLE);
            actionLayout3.setVisibility(View.VISIBLE);
            bindBlog(currentBlog);
        }

        // Horizontal scrolling is turned on for blogs without a video, and always in video-only
        // mode.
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

    private boolean isVideoOnlyMode() {
        return fromUserInfoVideo;
    }

    private boolean matchesTarget(BlogEntity blogEntity, String str) {
        if (blogEntity == null) {
            return false;
        }
        // A blog id match wins first. Otherwise only the first picture is compared, and an empty
        // str or a blog without pictures never matches.
        if (StringUtil2.isNotEmpty(targetBlogId) && targetBlogId.equals(blogEntity.getId())) {
            return true;
        }
        if (StringUtils2.isEmpty(str)
                || blogEntity.getPictures() == null
                || blogEntity.getPictures().isEmpty()) {
            return false;
        }
        return matchesPicture((BlogImageEntity) blogEntity.getPictures().get(0), str);
    }

    /**
     * 判断是否应显示聊天动画气泡
     */
    private boolean shouldShowChatAnimation() {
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

        // The throttle is checked last, only after all cheaper per-blog checks have passed.
        if (!VideoBubbleThrottle.getInstance().shouldShowBubble(currentBlog)) {
            return false;
        }

        return true;
    }

    /**
     * Menu ids are 0 send to chat, 1 download, 4 top/untop, 2 share, and 3 report. Top/untop
     * appears only on the viewer's own blog with set-top enabled, and report appears only on
     * others' blogs.
     */
    private void showActionSheet(String imageUrl) {
         CustomObdarioBottomDialog bottomDialog = new CustomObdarioBottomDialog(this);
        List<ListDialogBinder.ListDialogBean> arrayList = new ArrayList<>();
        ListDialogBinder.ListDialogBean listDialogBean1 = new ListDialogBinder.ListDialogBean(0, "发送给晴语好友");
        ListDialogBinder.ListDialogBean listDialogBean2 = new ListDialogBinder.ListDialogBean(1, "下载保存");
        if (currentBlog != null) {
            // allow_download "0" locks the item, and a locked item only shows a toast.
            listDialogBean2.setLock("0".equals(currentBlog.getAllow_download()));
        }
        ListDialogBinder.ListDialogBean listDialogBean3 = new ListDialogBinder.ListDialogBean(2, "分享");
        arrayList.add(listDialogBean1);
        arrayList.add(listDialogBean2);
        if (currentBlog != null && CommonUtils.isCurrentUser(currentBlog.getUserid()) && DynamicConfigManager.getInstance().isSetTopEnabled()) {
            arrayList.add("1".equals(currentBlog.getIs_top()) ? new ListDialogBinder.ListDialogBean(4, currentBlog.getUntop_button_text()) : new ListDialogBinder.ListDialogBean(4, currentBlog.getTop_button_text()));
        }
        arrayList.add(listDialogBean3);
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
                            // Opened with request code 9911, so the permission screen reports back
                            // to this activity.
                            ARouter.getInstance().build("/app/PermissionsActivity").withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE").navigation(DynamicScrollActivity.this, 9911);
                        } else if (!TextUtils.isEmpty(imageUrl)) {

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
                        reportImageBlog(DynamicScrollActivity.this, StringUtil2.parseLong(currentBlog.getId()),imageUrl);

                        return;
                    case 4:
                        // The top/untop item (id 4) is handled by pickChatTarget.
                        pickChatTarget(currentBlog);
                        return;
                    default:
                        return;
                }
            }
        });

        bottomDialog.show();
    }

private boolean isFollowing() {
        return "1".equals(showTopList);
    }

    /**
     * Which flag gates the bubble depends on the config: show_accost_bubble_new when big-picture
     * vertical is allowed, otherwise show_accost_bubble. Either must be "1". After that,
     * accost_bubble.show_bubble must be "1", the blog must not be the viewer's own, and no dismiss
     * mark may be stored for its author.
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

            // In the video bottom-sort layout the bubble anchors to the bound holder's
            // baodengButton, and nothing is shown if no holder is bound. Otherwise it anchors to
            // actionLayout.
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

    private void showMoreMenu(BlogEntity blogEntity) {
        if (blogEntity == null) {
            return;
        }
        // The config alone decides which menu opens, not whether the blog has a video.
        if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
            showVideoMenu(blogEntity);
        } else {
            showPictureMenu(blogEntity);
        }
    }

    /**
     * Ids differ from the other menus. Here 1 is download. On the viewer's own video, 5 is
     * top/untop and 6 is delete. On someone else's video, 2 is follow/unfollow, 3 is share and 4
     * is report.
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
                            // Navigates without a request code, so no result comes back here and
                            // the save is not retried.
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
     * Ids are 1 download, 4 top/untop and 2 report. Lock and item visibility are read from
     * currentBlog.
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
     * list is the bottom-sort config. If it is null or the config is off, the plain layout is
     * shown. actionLayout3 becomes INVISIBLE rather than GONE, so it keeps its space.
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
            // Posted, so the isPaused check runs after the current layout pass rather than
            // immediately.
            datelineView.post(new Runnable() {
                @Override
                public void run() {
                    if (isPaused) {
                        showCommentDialog();
                    }
                }
            });
            // In video-only mode the current blog is not added to videoListBinder here.
            if (videoListBinder != null && !isVideoOnlyMode()) {
                Logger.e("addVideos blog== offset= addFirstVideo");
                videoListBinder.addItem(currentBlog);
            }
        }
    }

    /**
     * In the bottom-sort layout the animation anchors to the passed icon and plays only for video
     * blogs. Otherwise it anchors to the activity's likeIcon.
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
                    // Window coordinates. Bubbles start one anchor height above the icon. The last
                    // argument is the room from the icon to the right screen edge minus 120 px.
                    // Example: with width 1080 and x 900, this gives 60.
                    anchor.getLocationInWindow(iArr);

                    likeAnimationView.setHeightPercent(0.5f);
                    likeAnimationView.playBubbles(iArr[1] - anchor.getHeight(), iArr[0], CommonUtils.getScreenWidth2() - iArr[0] - 120);
                }
            }
        });
    }

    /**
     * Flattens blogs into blogList rows. In video-only mode a video blog is one row. A blog with
     * pictures becomes one row per picture, and any other blog is one row. Example: with offset
     * 10, blog A with 3 pictures fills rows 10–12 (positions 0–2), and the next plain blog fills
     * row 13.
     */
    private void appendEntities(List<BlogEntity> list) {
        // Keeps only the last path segment so thumbs can be matched by suffix. Example:
        // ".../v/abc.jpg" becomes "abc.jpg". A URL without "/" is used whole.
        String targetVideoPathName = targetVideoUrl;
        if (!StringUtils2.isEmpty(targetVideoPathName)
                && targetVideoPathName.contains("/")) {
            targetVideoPathName = targetVideoPathName.substring(targetVideoPathName.lastIndexOf("/") + 1, targetVideoUrl.length());
        }
        int offset = blogList.size();
        // Snapshot of firstLoad. Target matching is done only on the first page, and later pages
        // never move currentPosition here.
        boolean isFirstPage = firstLoad;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            BlogEntity blogEntity = list.get(i);
            // In video-only mode, entries without media are dropped entirely: they add no row and
            // do not advance index.
            if (isVideoOnlyMode() && !hasMediaContent(blogEntity)) {
                continue;
            }
            if (isVideoOnlyMode() && hasVideo(blogEntity)) {
                index++;
                if (isFirstPage && matchesTarget(blogEntity, targetVideoPathName)) {
                    // index counts only rows added by this call, so adding offset turns it into an
                    // absolute blogList position.
                    currentPosition = index + offset;
                    currentBlog = blogEntity;
                }
                blogList.add(blogEntity);
            } else if (blogEntity != null && blogEntity.getPictures() != null && !blogEntity.getPictures().isEmpty()) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    index++;
                    // The JSON round trip gives every picture row its own BlogEntity, so
                    // setPositions(j) on one row does not change its sibling rows.
                    BlogEntity entityCopy = jsonConverter.parse(jsonConverter.toJsonString(blogEntity), BlogEntity.class);
                    if (isFirstPage) {
                        if (entityCopy.getPictures().get(j) != null && StringUtils2.isNotEmpty(((BlogImageEntity) entityCopy.getPictures().get(j)).getThumb()) && !StringUtils2.isEmpty(targetVideoUrl) && ((BlogImageEntity) entityCopy.getPictures().get(j)).getThumb().endsWith(targetVideoPathName)) {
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
        // cachedBlogs keeps the unflattened source entries, while blogList holds one row per
        // picture.
        cachedBlogs.addAll(list);
        currentFlatIndex = currentPosition;
        int insertedCount = blogList.size() - offset;
        // In video-only mode, a later page that produced no rows sets isVideoPlaying and returns
        // without scrolling or notifying the adapter.
        if (isVideoOnlyMode() && insertedCount == 0 && !isFirstPage) {
            isVideoPlaying = true;
            return;
        }
        recyclerView.scrollToPosition(currentPosition);
        // A changed target position or the first load forces a full refresh. Otherwise only
        // video-only mode sends a range insert for the new rows.
        if (lastNotifiedPosition != currentPosition || firstLoad) {
            adapter.notifyDataSetChanged();
            return;
        }
        if (isVideoOnlyMode() && insertedCount > 0) {
            adapter.notifyItemRangeInserted(offset, insertedCount);
        }
    }

    private void stopSvgaAnimation(SVGAImageView heartbeatImageView) {
        // Skips the heartbeat call once the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            AccostManager.getInstance().playHeartbeat(heartbeatImageView, false);
        }
    }

    /**
     * Reverses the caller's list in place and then inserts each row at index 0, so the rows end up
     * in the original order. Pictures are walked from last to first for the same reason. Example:
     * [A with 2 pictures, B] is reversed to [B, A], inserting B, then A/1, then A/0 leaves A/0,
     * A/1, B ahead of the existing rows.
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
        // In video-only mode, if nothing was prepended, this sets isLoadingMore and leaves
        // positions and the adapter untouched.
        if (isVideoOnlyMode() && prependCount == 0) {
            isLoadingMore = true;
            return;
        }
        adapter.notifyDataSetChanged();
        if (prependCount >= 0) {
            // Shifts both positions by the number of rows inserted ahead of them so they keep
            // pointing at the same row. Example: currentPosition 3 with 4 rows prepended becomes
            // 7.
            currentPosition += prependCount;
            lastNotifiedPosition += prependCount;
        }
        recyclerView.scrollToPosition(currentPosition);
        cachedBlogs.addAll(0, list);
    }

}
