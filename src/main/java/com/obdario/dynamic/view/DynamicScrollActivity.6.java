package com.obdario.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.utils.KeyBoardChangeWatcher;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.aliyun.player.AliListPlayer;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.accost.FinishListener;
import com.obdario.common.router.ConfigResponseParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.adapter.DynamicVideoListBinder;
import com.obdario.dynamic.adapter.VideoBinder;
import com.obdario.dynamic.adapter.VideoNewBinder;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.util.VideoPreloader;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.dynamic.presenter.GalleryView;
import com.obdario.view.BaseActivity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@EventBusEnabled
public class DynamicScrollActivity extends BaseActivity implements View.OnClickListener,
        KeyBoardChangeWatcher.OnKeyboardChangeListener, EmojiFragment.PanelActionListener, GalleryView {

    private static int pageSize = 10;

    private GsonParser jsonConverter = new GsonParser();
    private List<BlogEntity> cachedBlogs = new ArrayList<>();

    private AliListPlayer player;
    private TextView descriptionView;
    private TextView datelineView;
    private SVGAImageView svgaView;
    private ImageView backIcon;
    private DynamicVideoListBinder videoListBinder;
    private VideoPreloader playerHelper;

    private List<BlogEntity> blogList = new ArrayList<>();

    private OverScrollLinearLayoutManager layoutManager;

    /**
     * Index into blogList after flattening, pointing at the picture the screen opened on.
     */
    private int currentFlatIndex = 0;

    private View playerView;


    private LinearLayout actionLayout;

    private LinearLayout maskLayout;

    private int currentPosition = 0;

    private String userId = "";

    private ViewGroup actionLayout3;

    private ViewGroup bottomAnchor;

    private String targetBlogId = "";

    private String targetVideoUrl = "";

    private BlogEntity currentBlog = null;

    private String baseUrl = "";

    private boolean isNetworkReady = false;

    private String currentPlayingBlogId = "";

    private final Set<String> exposedBlogIds = new HashSet<>();




    /**
     * Applies only in video-only mode. The mask "#99000000" is black at alpha 0x99, about 60%
     * opacity.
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
     * blog is the previously current entry, and the entry at position is the one now shown.
     * Playback is released whenever the shown entry has no video or differs from a playing one.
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
            // A nested list holder plays through the first visible item of its inner list. Only a
            // plain VideoBinder holder there is bound.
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
                this.bindVideoNewHolder((VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), mBlog, position != visionChangePos);
            } else {
                setKeepScreenOn(false);
                releaseVideoView();
            }
        } else {
            // Moving to a different blog releases the old player only if the entry at
            // visionChangePos had a video.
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
                this.bindVideoNewHolder((VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position), mBlog, true);
            } else {
                releaseVideoView();
                setKeepScreenOn(false);
            }
        }
    }

    // Last path segment of a url, without its query string.
    private static String getFileName(String url) {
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
        int flatPosition = -1;
        for (int i = 0; i < cachedBlogs.size(); i++) {
            BlogEntity blogEntity = cachedBlogs.get(i);
            if (blogEntity != null && blogEntity.getPictures() != null) {
                for (int j = 0; j < blogEntity.getPictures().size(); j++) {
                    flatPosition++;
                    if (flatIndex == j && position == i) {
                        currentFlatIndex = flatPosition;
                    }
                    // A JSON round trip gives each picture its own object, so setPositions on one
                    // entry does not change the others or the cached blog.
                    BlogEntity mBlogEntity = jsonConverter.parse(jsonConverter.toJsonString(blogEntity), BlogEntity.class);
                    mBlogEntity.setPositions(j);
                    blogList.add(mBlogEntity);
                }
            } else {
                // A blog with no picture list still takes one slot and counts as picture 0, so
                // later flat positions stay aligned.
                flatPosition++;
                if (flatIndex == 0 && position == i) {
                    currentFlatIndex = flatPosition;
                }
                blogList.add(blogEntity);
            }
        }
    }

    /**
     * Preloading starts from the activity's own position in video-only mode, otherwise from the
     * binder's position, else 0.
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

    private void requestBlogList() {
        // An explicit userId takes priority over the current blog's user. No request is sent
        // without a base url.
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
     * Queues the videos after base, at most pageSize of them. Example: base 4 and 30 items queue
     * indices 5 to 14. The entry at base is never queued.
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
            // After releasePlayer clears playerHelper, nothing is queued, but cover preloading
            // below still runs.
            if (entity != null && StringUtils2.isNotEmpty(entity.getVideo_url()) && playerHelper != null) {
                playerHelper.enqueue(entity.getVideo_url());
            }
        }
        preloadNearbyCovers(base, source);
    }

    /**
     * The surface is detached before release. The exposure set, playing id and network flag are
     * reset so a later session starts from a clean state.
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
     * A single player view is moved between cells. It must leave its old parent first, because a
     * view with a parent cannot be added to another one.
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
        // Index 0 places the video beneath the cell's other children, which draw on top of it.
        mVideoLayout.addView(playerView, 0);
    }

    /**
     * Drops incoming entries whose id, or whose video url, is already in blogList. Entries
     * repeated within incoming are not compared with each other. Returns a new list, empty for
     * null input.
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

        // If the accost animation does not start, the view is stopped at once rather than waiting
        // for onFinish.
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
     * In bottom-sort mode, nothing plays without a target view. The other branch always uses the
     * activity's own action layout and SVGA view and ignores the arguments.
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
     * Checks each candidate in order: video url first, and only when the target has one, then the
     * url of the picture each entry currently shows. Returns the first hit or -1.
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
     * Returns false when nothing was started, so the caller stops the animation itself. True means
     * the finish listener will do it.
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
        // A window location of (0, 0) means the view has not been laid out yet. The parent's
        // position is used instead, centred on a 30 x 28 dp box.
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

        // The 54 dp overlay is placed in content-view coordinates, so the content view's own
        // window offset is subtracted.
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (contentView == null) {
            return false;
        }
        int[] rootLocation = new int[2];
        contentView.getLocationInWindow(rootLocation);

        int size = com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 54);

        SVGAImageView svgaview = new SVGAImageView(this);
        svgaview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentView.addView(svgaview, new FrameLayout.LayoutParams(size, size));
        svgaview.setX(location[0] - rootLocation[0] - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 12));
        svgaview.setY(location[1] - rootLocation[1] - com.rensavio.obdario.commonlibrary.utils.DensityUtils.dp2px(this, 13));
        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            // When the source view detaches, its icon is restored and the overlay is removed. The
            // listener unregisters itself so this runs only once.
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

    private void setLikeAnimation(final View view) {
        view.setPivotX(0);
        view.setPivotY(60);
        // Scale bumps up 6%, dips 4% and settles. Pivot (0, 60) px anchors it left of centre-top.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1, 1.06f, 0.96f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1, 1.06f, 0.96f, 1);
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateInterpolator());
        set.play(scaleXAnim).with(scaleYAnim);
        set.setDuration(225);

        // The rotation swings to -10 degrees at 30%, to +10 degrees at 70%, and back to 0.
        Keyframe keyframe1 = Keyframe.ofFloat(0, 0);
        Keyframe keyframe2 = Keyframe.ofFloat(0.3f, -10);
        Keyframe keyframe3 = Keyframe.ofFloat(0.7f, 10);
        Keyframe keyframe4 = Keyframe.ofFloat(1, 0);
        PropertyValuesHolder pvRot = PropertyValuesHolder.ofKeyframe("rotation", keyframe1, keyframe2, keyframe3, keyframe4);
        ObjectAnimator rotate = ObjectAnimator.ofPropertyValuesHolder(view, pvRot).setDuration(300);
        // Added with no ordering, so it starts together with the scale.
        set.play(rotate);
        set.start();
    }

    /**
     * Match order: a video whose file name matches the target url returns at once, then a picture
     * entry whose shown picture matches. Otherwise the entry with the target blog id and the
     * wanted picture position wins, then the first entry with that id. Returns -1 when nothing
     * matches.
     */
    private int findTargetIndex(List<BlogEntity> list) {
        String targetFileName = getFileName(targetVideoUrl);
        int targetPosition = 0;
        if (currentBlog != null) {
            targetPosition = currentBlog.getPositions();
            // A stored position outside the current blog's pictures falls back to the first
            // picture. A blog with no pictures keeps its position unchanged.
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
            // Each flattened entry is compared only by the picture its own position selects, and
            // only when that position is within range.
            if (entity.getPictures() != null
                    && !entity.getPictures().isEmpty()
                    && entity.getPositions() >= 0
                    && entity.getPositions() < entity.getPictures().size()) {
                BlogImageEntity picture = (BlogImageEntity) entity.getPictures().get(entity.getPositions());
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
            // A non-video blog with no pictures adds nothing.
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
}
