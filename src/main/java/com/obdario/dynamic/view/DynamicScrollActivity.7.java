package com.obdario.dynamic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.image.ImageLoader;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogPick;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum.DialogType;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.aliyun.player.AliListPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obdario.R;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.DynamicView;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.live.player.activity.PLVideoTextureViewActivity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.share2.ShareHelper;
import com.obdario.view.BaseActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity
        implements View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    private DynamicView presenter;


    private AliListPlayer player;

    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    private List<BlogEntity> blogList = new ArrayList<>();
    /**
     * Also the number of items preloaded ahead of the current one.
     */
    private static int pageSize = 10;

    private ValueAnimator animator;

    private ViewGroup bottomAnchor;
    private TextView bubbleText;
    private ImageView backIcon;
    private TextView countView;
    private TextView commentCountView;
    private TextView giftCountView;


    private TextView descriptionView;
    private TextView datelineView;
    private TextView followView;

    /**
     * Set to the current blog's user id by getCurrentBlog.
     */
    private String cityName;
    private String commentCount;
    private String publishTime;
    private String lastBlogId;
    private String blogId2;
    private ImageView likeIcon;
    private EditText commentEdit;
    private LinearLayout bottomLayout2;
    private String replyToName;
    private String replyToUserId;
    private LinearLayout actionLayout;
    private DynamicVideoListBinder videoListBinder;
    /**
     * True while a comment post is in flight; see submitComment.
     */
    private boolean firstLoad2 = false;
    private String commentContent = "";
    /**
     * Index into blogList. getCurrentBlog falls back to the first item when it is out of range.
     */
    private int currentPosition = 0;
    private String userId = "";
    private String targetBlogId = "";
    private String targetVideoUrl = "";
    private BlogEntity currentBlog = null;
    private final Set<String> likedBlogIds = new HashSet<>();
    private String baseUrl = "";
    private int offset = 0;
    private boolean isBusy = false;

    /**
     * Preloads covers and avatars for up to pageSize items after the current one, not including
     * it. With currentPosition 3 and 20 items, that is indices 4 to 13.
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

            // likedBlogIds holds every URL already queued, so repeated calls while scrolling skip
            // them. The URL is added before the request is made.
            if (!com.rensavio.android.sdk.common.StringUtils2.isEmpty(url) && !likedBlogIds.contains(url)) {
                likedBlogIds.add(url);
                try {
                    Glide.with(this)
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .preload();
                    Logger.log("DynamicScrollActivity", "封面预加载", "preload cover=" + url);
                } catch (Exception e) {
                    // Removing the URL on failure lets a later call try it again.
                    likedBlogIds.remove(url);
                    Logger.log("DynamicScrollActivity", "封面预加载", "preload fail: " + e.getMessage());
                }


                // The avatar is only looked at when this item's cover was newly queued.
                String headUrl = entity.getAvatar();
                if (!com.rensavio.android.sdk.common.StringUtils2.isEmpty(headUrl) && !likedBlogIds.contains(headUrl)) {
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
     * Takes the first picture, preferring large over thumb, and returns "" instead of null.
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
        if (com.rensavio.android.sdk.common.StringUtils2.isEmpty(url)) {
            url = img.getThumb();
        }
        return com.rensavio.android.sdk.common.StringUtils2.isEmpty(url) ? "" : url;
    }

    /**
     * With an empty list this builds an entity from targetBlogId, userId and targetVideoUrl, which
     * serves as both large and thumb. An out-of-range currentPosition falls back to the first
     * item. Every path sets cityName to the blog's user id, and the currentBlog field is left
     * unchanged.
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
     * Unlike getCoverUrl, this prefers thumb over large. An out-of-range index falls back to the
     * first picture.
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
        if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(img.getThumb())) {
            return img.getThumb();
        } else {
            return com.rensavio.android.sdk.common.StringUtils2.isEmpty(img.getLarge())
                    ? "" : img.getLarge();
        }
    }


    /**
     * Returns the first blog whose non-empty id matches, or null when none does.
     */
    private BlogEntity findBlogById(String blogId) {
        for (BlogEntity b : blogList) {
            if (!com.rensavio.android.sdk.common.StringUtils2.isEmpty(b.getId()) && b.getId().equals(blogId)) {
                return b;
            }
        }
        return null;
    }

    /**
     * Lookups run in this order: the range for targetBlogId, then the blog at findIndex in
     * blogList (0 when out of range), first by id and then by entity, then findTargetIndex. A
     * match without a usable id gives the one-item range {i, i + 1}; null means nothing was found.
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
     * Never shown in video-only mode. Otherwise it needs a video URL on the current blog and a
     * configured sort value.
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
     * firstLoad2 blocks a second post while one is in flight. Every early return and each callback
     * resets it; if a reset is skipped, all later comments are refused.
     */
    private void submitComment() {

        String content = commentEdit.getText().toString();
        if (StringUtil2.isNotEmpty(content) && !firstLoad2) {
            // Emoji are converted to text before the prefix checks, so the comparisons run on the
            // text that is sent.
            content = EmojiManager.getInstance().convertToText(content);
            firstLoad2 = true;
            String commentContent = null, commentHint = null;
            if (StringUtil2.isNotEmpty(this.replyToName)) {
                commentContent = "@" + this.replyToName + ":";
                commentHint = "@" + this.replyToName;
            }
            // A comment that is only the reply prefix counts as empty. With replyToName "abc",
            // both "@abc:" and "@abc" are rejected.
            if ((!StringUtil2.isEmpty(commentContent) && commentContent.equals(content)) || (!StringUtil2.isEmpty(commentHint) && commentHint.equals(content))) {
                ToastUtil.showToast("请填写评论内容");
                firstLoad2 = false;
                return;
            } else {
                // "@name:" is tried before "@name" so that the colon is removed too: "@abc:hi"
                // becomes "hi", not ":hi". replace drops every occurrence, not just the leading
                // one.
                if (StringUtil2.isNotEmpty(this.replyToName) && content.indexOf("@" + this.replyToName + ":") > -1) {
                    this.commentContent = content.replace("@" + this.replyToName + ":", "");
                } else if (StringUtil2.isNotEmpty(this.replyToName) && content.indexOf("@" + this.replyToName) > -1) {
                    this.commentContent = content.replace("@" + this.replyToName, "");
                } else {
                    this.commentContent = content;
                }

            }
            // Checked again because removing the prefix can leave an empty string.
            if (StringUtil2.isEmpty(this.commentContent)) {
                ToastUtil.showToast("请填写评论内容");
                firstLoad2 = false;
                return;
            }
            RequestParams httpUrl = new RequestParams("https://blognew." + ApiRequests.getHostDomain() + "/comment_publish.php");
            HttpClient.addCommonParams(httpUrl);
            httpUrl.addBodyParameter("blog_id", this.blogId2);
            httpUrl.addBodyParameter("content", this.commentContent);
            httpUrl.addBodyParameter("replyto_userid", this.replyToUserId);
            x.http().post(httpUrl, new Callback.CommonCallback<String>() {
                public void onCancelled(Callback.CancelledException cancelledException) { firstLoad2 = false; }
                public void onError(Throwable th, boolean z) {
                    HttpClient.handleError(th);
                    ToastUtil.showToast("发送失败");
                }
                public void onFinished() { firstLoad2 = false; }
                public void onSuccess(String str) {
                    firstLoad2 = false;
                    if (StringUtil2.isNotEmpty(str)) {
                        JSONObject jsonObjectNewReal = JsonUtils.parse(str, false);
                        // errno 0 means success. A missing or unreadable errno reads as -1 and
                        // takes the failure path, which shows the server's content text when
                        // present.
                        int optInt = JsonUtils.getInt(jsonObjectNewReal, "errno", -1);
                        String optString = JsonUtils.getString(jsonObjectNewReal, "content");
                        if (optInt == 0) {
                            String optString2 = JsonUtils.getString(jsonObjectNewReal, "comment_id");
                            String optString3 = JsonUtils.getString(jsonObjectNewReal, "dateline");
                            sendComment(optString2, optString3);
                            // getCurrentBlog also sets cityName as a side effect.
                            CommonUtils.handleBlogResponse(DynamicScrollActivity.this, jsonObjectNewReal, getCurrentBlog(), "2");

                            // The local count goes up by one, so "5" becomes "6", and rebinding
                            // redraws the counters without a reload.
                            if (currentBlog != null) {
                                currentBlog.setComments(
                                        (StringUtil2.parseInt(currentBlog.getComments()) + 1) + ""
                                );
                                bindBlog(currentBlog); // 根据当前 blog 刷新 UI
                            }

                            hideCommentPanel();
                            ToastUtils.show(optString);
                            return;
                        }
                        if (StringUtil2.isNotEmpty(optString)) {
                            ToastUtil.showToast(optString);
                        } else {
                            ToastUtil.showToast("发送失败");
                        }
                    }
                }
            });
        }
    }

    /**
     * Uses the blog's own positions value as the picture index, falling back to 0 when it is out
     * of range.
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

    private void bindBlog(BlogEntity entity) {
        currentBlog = entity;

        updateDescriptionLines(entity);

        // The view updates are posted so they run after pending layout. Each runnable uses the
        // entity passed in, while currentBlog is updated at once.
        descriptionView.post(new Runnable() {
            @Override
            public void run() {
                if (descriptionView == null) return;

                if (!com.rensavio.android.sdk.common.StringUtils2.isEmpty(entity.getDescription())) {
                    descriptionView.setText(entity.getDescription());
                    descriptionView.setVisibility(View.VISIBLE);
                    updateDescriptionLines(entity);
                } else {

                    descriptionView.setVisibility(View.GONE);
                    updateDescriptionLines(entity);
                }
                if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(entity.getTag_text())) {
                    bottomAnchor.setVisibility(View.VISIBLE);
                    if (com.rensavio.android.sdk.common.StringUtils2.isNotEmpty(entity.getTag_icon())) {
                        backIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayWithPlaceholder(DynamicScrollActivity.this, entity.getTag_icon(), backIcon, 0);
                    } else {
                        backIcon.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) bottomAnchor.getLayoutParams();
                    // With no description the tag row sits 8dp below; otherwise it overlaps the
                    // description by 3dp.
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
                // The bottom container is hidden only when both the description and the tag row
                // are hidden.
                if (descriptionView.getVisibility() == View.GONE && bottomAnchor.getVisibility() == View.GONE) {
                    findViewById(com.obdario.R.id.fl_bottom2).setVisibility(View.GONE);
                } else {
                    findViewById(com.obdario.R.id.fl_bottom2).setVisibility(View.VISIBLE);
                }

            }
        });
        // This reads the currentBlog field when it runs, not the captured entity, so the latest
        // bind wins. It only hides the layout for the user's own blog; nothing here shows it
        // again.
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
                if (!com.rensavio.android.sdk.common.StringUtils2.isEmpty(entity.getVideo_url())) {
                    followView.setVisibility(View.GONE);
                } else {
                    // positions is zero-based, so the second of four pictures shows "2/4". The
                    // counter stays hidden for videos and for single pictures.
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

        // The tag still holds the id of the blog bound before this one, because it is only
        // overwritten further down. A draft comment is cleared when the blog changes or either id
        // is empty, and kept when the same blog is bound again.
        if (descriptionView.getTag() != null) {
            String tag = (String) descriptionView.getTag();
            if (commentEdit != null) {
                commentEdit.post(new Runnable() {
                    @Override
                    public void run() {
                        if (commentEdit != null) {
                            if (com.rensavio.android.sdk.common.StringUtils2.isEmpty(tag) || com.rensavio.android.sdk.common.StringUtils2.isEmpty(entity.getId())) {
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

        // These fields take the counts as they are: publishTime holds the share count and
        // lastBlogId the praise count. blogId2 is the id that submitComment posts to.
        commentCount = entity.getComments();
        publishTime = entity.getShares();
        lastBlogId = entity.getPraises();
        blogId2 = entity.getId();
        countView.post(new Runnable() {
            public void run() {
                // An empty or "0" count shows the plain label instead of a number.
                if (!StringUtil2.isNotEmpty(entity.getPraises()) || "0".equals(entity.getPraises())) {
                    countView.setText("赞");
                } else {
                    countView.setText(entity.getPraises());
                }
                // Only "1" marks the blog as liked.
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
        // This must stay after the draft check above, which compares against the previous value of
        // this tag.
        descriptionView.setTag(entity.getId());
        bottomLayout2.requestLayout();
        showOverlay(entity);
    }

    public void pickChatTarget(BlogEntity item) {

        DynamicConfigManager.getInstance().onTopToggle(
                this,
                item,
                new ResultCallback() {
                    @Override
                    public void callback(int i, Object obj) {
                        // Only result code 0 with a String payload is handled; that payload is the
                        // user id passed to the presenter.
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


    @Override
    public void setPresenter(DynamicView presenter2) {
        this.presenter = presenter2;

    }

    /**
     * Each share replaces the static BlogShareView.shareManager with a fresh helper before the
     * share screen starts. The share title is the blog's user id, and the share entity is stamped
     * with the blog id.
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
     * Same flow as shareVideoBlog, but tagged with the big-image page and carrying the picture URL
     * passed in.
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

    @Override
    public void onGalleryStart() {
        isBusy = false;
    }

    /**
     * 显示文字字数限制弹窗
     */
    protected void showWordLimitDialog() {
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
     * Uses the first picture's thumb, then its large URL, as the report image. Does nothing
     * without a current blog.
     */
    public void reportBlog(Context context, long blogId) {
        BlogEntity entity = currentBlog;
        if (entity == null) {
            return;
        }
        String imageUrl = "";
        if (CollectionUtils.isNotEmpty(entity.getPictures())) {
            imageUrl = currentBlog.getPictures().get(0).getThumb();
            if (com.rensavio.android.sdk.common.StringUtils2.isEmpty(imageUrl)) {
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
}
