package com.obdario.dynamic.view;

import android.graphics.Color;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.obdario.R;
import com.obdario.dynamic.asynctask.DynamicPraiseListTask;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.bean.DynamicPraisesResult;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.GalleryBlogBean;
import com.obdario.dynamic.view.dialog.DynamicBigImgCommentDialog;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.view.BaseActivity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity
        implements View.OnClickListener, KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    private RecyclerView recyclerView;
    private OverScrollLinearLayoutManager layoutManager;

    private ImageView likeIcon;
    private TextView countView;
    private DynamicVideoListBinder videoListBinder;
    private TextureView textureView;
    private boolean isVideoPlaying = false; // 向下已无更多数据
    private List<BlogEntity> blogList = new ArrayList<>();

    private VideoBinder videoBinder2;
    private int currentPosition = 0;
    private boolean isLoading = false; // 是否加载中
    private boolean isLoadingMore = false; // 向上已无更多数据
    private boolean firstLoad = true; // 是否第一次加载
    private BlogEntity currentBlog = null;
    private DynamicBigImgCommentDialog commentDialog;

    private boolean isBusy = false;
    private String currentPlayingBlogId = "";
    private final Set<String> blogIdSet = new HashSet<>();



    /**
     * 点赞
     */
    public void praise(final String blogId, final ImageView praise, final boolean isDouble) {
        new DynamicPraiseListTask(new AsyncTaskCallback<DynamicPraisesResult>() {
            @Override
            public void doAfterAscTaskSuccess(DynamicPraisesResult result) {
                // Counts are applied to currentBlog, not looked up by blogId, and nothing changes
                // when the response is null or no blog is current.
                if (result != null && currentBlog != null) {
                    // The stored count is text, so it is parsed, incremented and turned back into
                    // a string; for example "12" becomes "13".
                    currentBlog.setPraises(StringUtil2.parseIntOrZero(currentBlog.getPraises()) + 1 + "");
                    currentBlog.setIs_praise("1");

                    // 更新主界面数据
                    if (isVideoOnlyMode()) {
                        if (countView != null) {
                            // A blank or "0" count shows the fixed label instead of a number.
                            if (StringUtil2.isNotBlank(currentBlog.getPraises()) && !"0".equals(currentBlog.getPraises())) {
                                countView.setText(currentBlog.getPraises());
                            } else {
                                countView.setText("\u8d5e");
                            }
                            likeIcon.setImageResource(R.drawable.icon_button_change);
                            countView.setTextColor(Color.parseColor("#bb8aff"));
                        }
                    } else {
                        // In big-picture vertical mode the list binder also gets the new count, as
                        // well as the active holder below.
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

                    // For a double-tap like, the click path is skipped and only the counts and
                    // event are updated.
                    if (!isDouble) {
                        onLikeClicked(praise, currentBlog);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult result) {
                // A 404 error is silent; other errors show a toast raised 100dp.
                if (result != null && result.getCode() != 404) {
                    ToastUtil.showToastAt(result.getMessage(), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 100.0F));
                }
            }
        }, blogId, isDouble ? "double" : "").executeTask(new String[0]);
    }


    public void playPraiseAnimation(final View view) {
        Fragment fragment = commentDialog;
        // The animation only plays while the comment dialog is visible.
        if (fragment != null && fragment.isVisible()) {
            commentDialog.playPraiseAnimation(view);
        }
    }

    @Override
    public void onGalleryError(NetResult result) {
        handleErrorAction(result);
    }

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
            // Blogs with an empty id are skipped, and every blog with a matching id is updated.
            // updatedBlog must not be null once a match is found.
            if (!StringUtils2.isEmpty(blog.getId()) && blog.getId().equals(blogId)) {
                // 更新点赞数、分享数、评论数
                blog.setPraises(updatedBlog.getPraises());
                blog.setIs_praise(updatedBlog.getIs_praise());
                blog.setComments(updatedBlog.getComments());
                blog.setShares(updatedBlog.getShares());
            }
        }

    }

    @Override
    public void onGalleryBlogLoaded(GalleryBlogBean galleryBlogBean, String direction) {
        // Cleared before any early return, so an empty or dropped page does not block the next
        // request.
        isLoading = false;
        if (galleryBlogBean == null) {
            return;
        }

        // In video-only mode, results that arrive after the activity is gone are ignored.
        if (isVideoOnlyMode() && !isAlive()) {
            return;
        }

        if (galleryBlogBean.getData() == null || galleryBlogBean.getData().size() == 0) {
            // 没有数据，记录该方向已无更多
            if ("up".equals(direction)) {
                // This flag is set only when an "up" page comes back empty.
                isLoadingMore = true;
            } else if ("down".equals(direction)) {
                // This flag is set only when a "down" page comes back empty.
                isVideoPlaying = true;
            }
            return;
        }

        // The current blog is located before the new page is added to the list.
        locateCurrentBlog(galleryBlogBean);

        // The first page in video-only mode goes through appendBlogList. After that, "up" pages
        // are prepended and any other direction, including null, is appended.
        if (firstLoad && isVideoOnlyMode()) {
            appendBlogList(galleryBlogBean.getData());
        } else if ("up".equals(direction)) {
            prependEntities(galleryBlogBean.getData());
        } else {
            appendEntities(galleryBlogBean.getData());
        }

        // 第一次加载完成后，初始化视频播放
        if (firstLoad) {
            // Cleared before the liveness check, so first-load setup runs at most once even if it
            // returns early.
            firstLoad = false;
            if (isVideoOnlyMode()) {
                if (!isAlive() || recyclerView == null) {
                    return;
                }
                layoutManager.setHorizontalScrollEnabled(true);
                // Posting waits until the RecyclerView has laid out the new items, so the holder
                // at currentPosition can be found. Liveness is checked again because the activity
                // may have closed by then.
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
                    // The holder may be either binder type, or null when the row is not laid out;
                    // in that case nothing plays.
                    if (holder instanceof VideoNewBinder.ViewHolder) {
                        bindVideoHolder((VideoNewBinder.ViewHolder) holder, blog, true);
                    } else if (holder instanceof VideoBinder.ViewHolder) {
                        playVideoInHolder((VideoBinder.ViewHolder) holder, blog);
                    }

                });
            } else {
                if (hasCurrentVideo()) {
                    // 大图竖排模式，只显示当前视频
                    if (DynamicConfigManager.getInstance().isBigPictureVerticalAllowed()) {
                        // In big-picture vertical mode the list is cut down to the current blog
                        // only.
                        blogList.clear();
                        blogList.add(currentBlog);
                    } else {
                        if (videoBinder2 != null) {
                            VideoBinder.ViewHolder holder = (VideoBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
                            // The first row may not be laid out yet; then no playback starts here.
                            if (holder != null) {
                                playVideoInHolder(holder, currentBlog);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onGalleryRefresh() {
        isLoading = false;
    }

    @Override
    public void onNetworkError(NetResult result) {
    }
}
