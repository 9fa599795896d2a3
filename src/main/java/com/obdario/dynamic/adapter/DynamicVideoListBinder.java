/*
 * Binds one outer item that hosts a vertically paging inner RecyclerView of videos, and owns the
 * blog list, the inner MultiTypeAdapter and the page-tracking state. onBindViewHolder tags the
 * view with its blog, and onViewAttachedToWindow then builds a new VideoNewBinder from the stored
 * listeners, attaches the adapter and installs scroll and scroll-distance listeners. When
 * scrolling settles on a new page, dispatchPageSelected records it and tells the
 * PageSelectListener, flagging load more at the end of the list. appendItems then adds items and
 * re-arms that flag. The listener and tag setters only take effect at the next attach, and the
 * update methods patch the current blog and the binder's last view holder in place.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.util.CountdownTicker;
import com.obdario.dynamic.view.widget.OverScrollLinearLayoutManager;
import com.obdario.live.utils.ClickGestureListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 使用 DynamicVideoListBinder 类来统一处理视频列表的相关操作
 */

public class DynamicVideoListBinder extends BaseItemBinder<BlogEntity, DynamicVideoListBinder.ViewHolder> {
    private List<BlogEntity> blogs     = new ArrayList<>();
    private MultiTypeAdapter adapter   = new MultiTypeAdapter();
    /**
     * Index of the last dispatched page, which the update methods use to find the blog to patch.
     * It starts at 0, so updates sent before any page event go to the first item.
     */
    private int              currentPosition        = 0;
    /**
     * Last position passed to the page listener, or -1 before the first dispatch. It blocks repeat
     * dispatches of the same page and lets onScrolled send only the first one.
     */
    private int loadedPosition      = -1;
    /**
     * List size at which load more was last flagged, or -1 when nothing is pending. It stops a
     * second request for the same size until appendItems clears it.
     */
    private int loadMoreSize = -1;
    private              PageSelectListener         pageListener;
    private              ItemCountListener          itemCountListener;
    /**
     * Kept so the listener from an earlier attach can be removed before a new one is added.
     */
    private RecyclerView.OnScrollListener     scrollListener;
    /**
     * Replaced on every attach; the update methods reach the screen through its last view holder.
     */
    private              VideoNewBinder            videoBinder;
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener followClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener giftClickListener;
    private View.OnClickListener musicClickListener;
    private View.OnClickListener moreClickListener;
    private ClickGestureListener.ClickCallback itemListener;
    private String sourceTag ="";
    private String pageTag="";
    private Context context;

    public DynamicVideoListBinder(Context context) {
        this.context = context;
    }

    /**
     * Stores the count on the current blog even when no holder exists yet, then updates the
     * visible comment text. Positions past the list end are ignored.
     */
    public void updateComments(String comments){
        if (currentPosition < blogs.size()){
            blogs.get(currentPosition).setComments(comments);
            if (videoBinder == null || videoBinder.getLastViewHolder() == null) return;
            videoBinder.getLastViewHolder().commentText.setText(comments);
        }
    }

    /**
     * Marks the current blog as praised with "1" and the new count, then shows the liked icon and
     * highlight color on the last bound holder.
     */
    public void updatePraises(String praises){
        if (currentPosition < blogs.size()){
            blogs.get(currentPosition).setPraises(praises);
            blogs.get(currentPosition).setIs_praise("1");
            if (videoBinder == null || videoBinder.getLastViewHolder() == null) return;
            VideoNewBinder.ViewHolder holder = videoBinder.getLastViewHolder();
            holder.praiseText.setText(praises);
            holder.praiseIcon.setImageResource(R.drawable.ic_video_like_true);
            holder.praiseText.setTextColor(Color.parseColor("#bb8aff"));
        }
    }

    private static final String TAG = DynamicVideoListBinder.class.getName();
    /**
     * Filled in onCreateViewHolder and used to scale the fade in the scroll-distance listener.
     */
    private int screenWidth = 0;
    /**
     * Set when a scroll starts settling and cleared by the idle dispatch, so an idle state not
     * preceded by settling dispatches nothing.
     */
    private boolean hasUserScrolled = false;

    /**
     * Resets the adapter items and redraws the whole list rather than a single inserted row, then
     * reports the new size.
     */
    public void addItem(BlogEntity blog) {
        blogs.add(blog);
        adapter.setItems(blogs);
        adapter.notifyDataSetChanged();
        if (itemCountListener != null) {
            itemCountListener.onCountChanged(blogs.size());
        }

    }

    private View.OnClickListener likeClickListener;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener downloadClickListener;
    /**
     * Stored for the top bar of each video; VideoNewBinder picks them up only at the next
     * onViewAttachedToWindow.
     */
    public void setClickListeners(
            View.OnClickListener likeListener,
            View.OnClickListener commentListener,
            View.OnClickListener downloadListener) {
        this.likeClickListener = likeListener;
        this.commentClickListener = commentListener;
        this.downloadClickListener = downloadListener;
    }
    public void appendItems(List<BlogEntity> newItems) {
        // Empty input leaves loadMoreSize set, so the last page will not flag load more again for
        // the same size.
        if (newItems == null || newItems.isEmpty()) {
            return;
        }

        int previousSize = blogs.size();
        blogs.addAll(newItems);
        // Clearing this lets reaching the new end flag load more again.
        loadMoreSize = -1;
        // Notifies only the new range, e.g. 10 existing items plus 5 new inserts positions 10 to
        // 14.
        adapter.notifyItemRangeInserted(previousSize, newItems.size());

        if (itemCountListener != null) {
            itemCountListener.onCountChanged(blogs.size());
        }
    }

    public interface PageSelectListener {
        /**
         * Called once per newly settled page with its index, its blog, whether more items should
         * be loaded, and the inner video holder.
         */
        void onPageSelected(int position, BlogEntity blog, boolean needLoadMore, VideoNewBinder.ViewHolder holder);
    }

    public interface ItemCountListener {
        void onCountChanged(int count);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public VideoNewBinder getVideoBinder() {
        return videoBinder;
    }

    public List<BlogEntity> getItems() {
        return blogs;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlogEntity item) {
        // The tag lets onViewAttachedToWindow read this blog back.
        item.setPositions(holder.getLayoutPosition());
        holder.itemView.setTag(item);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_video_list, parent, false);
        screenWidth = BarHeightUtils.getScreenWidth(ApplicationBase.instance);
        //初始化列表布局
        ViewHolder viewHolder = new ViewHolder(view);
        OverScrollLinearLayoutManager layoutManager = new OverScrollLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        // Snapping makes each drag or fling settle on exactly one full item, which gives the
        // page-by-page behaviour.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(viewHolder.recyclerView);
        // 调整缓存参数
        layoutManager.setInitialPrefetchItemCount(5);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        // 查找当前吸附的Item
        snapHelper.findSnapView(layoutManager);
        // A second holder is created over the same view; the layout manager and snap helper live
        // on the inner RecyclerView, so this holder sees them too.
        return new ViewHolder(view);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.debugTagged(TAG, "onViewAttachedToWindow");
        //设置Adapter
        BlogEntity blog = (BlogEntity) holder.itemView.getTag();
        // A fresh binder on each attach picks up whatever listeners were set since the last
        // attach.
        videoBinder = new VideoNewBinder(holder.itemView.getContext());
        videoBinder.setActionClickListeners(
                avatarClickListener,
                followClickListener,
                shareClickListener,
                giftClickListener,
                musicClickListener,
                moreClickListener);
        videoBinder.setTopClickListeners(
                likeClickListener,
                commentClickListener,
                downloadClickListener);
        videoBinder.setGestureListener(itemListener);
        videoBinder.setOnLongItemClickListener(onLongItemClickListener);
        adapter.register(BlogEntity.class, videoBinder);

        adapter.setItems(blogs);
        holder.recyclerView.setAdapter(adapter);

        // The cast relies on the manager installed in onCreateViewHolder.
        OverScrollLinearLayoutManager layoutManager = (OverScrollLinearLayoutManager) holder.recyclerView.getLayoutManager();
        // overScrollEnabled is read only here, so setOverScrollEnabled applies from the next
        // attach.
        layoutManager.setVerticalScrollEnabled(overScrollEnabled);
        //设置滚动监听器
        if (this.scrollListener != null) {
            holder.recyclerView.removeOnScrollListener(this.scrollListener);
        }
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.debugTagged(TAG, "onScrollStateChanged newState " + newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    hasUserScrolled = true;
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    // Pauses the shared countdown while the user drags; it resumes only after a
                    // settled page is dispatched on idle.
                    CountdownTicker.getInstance().pause();
                }
                // Everything below runs only once scrolling has fully stopped.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                if (layoutManager != null){
                    layoutManager.resetTotalScroll();
                }

                int position = layoutManager.findFirstVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (position >= blogs.size()) return;
                if (!hasUserScrolled) {
                    return;
                }
                hasUserScrolled = false;
                CountdownTicker.getInstance().resume();
                Logger.debug("onScrollStateChanged;position" + position + ";endPositionComplete=" + loadedPosition);

                // Restores full opacity on the settled page, undoing the fade from the distance
                // listener.
                VideoNewBinder.ViewHolder holder = (VideoNewBinder.ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null && holder.videoLayout != null) {
                    holder.videoLayout.setAlpha(1f);
                    holder.bottomBar.setAlpha(1f);
                }
                dispatchPageSelected(recyclerView,blog,position);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports a scroll of 0,0 after a layout pass. This dispatches the
                // first page once items are laid out, before any user scroll, and stops once
                // loadedPosition is set.
                if (dx != 0 || dy != 0) return;
                if (loadedPosition >= 0)return;
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position == RecyclerView.NO_POSITION) return;
                dispatchPageSelected(recyclerView,blog,position);
            }
        };
        holder.recyclerView.addOnScrollListener(this.scrollListener);
        // Asks the layout manager to recycle its children when the inner list is detached.
        layoutManager.setRecycleChildrenOnDetach(true);
        layoutManager.setScrollDistanceListener(new OverScrollLinearLayoutManager.OnScrollDistanceListener() {
            @Override
            public void onScrollDistance(int y) {
                // Capping at half the screen width bounds the fade. For example, with width 1080
                // and y 270 the ratio is 0.25 and alpha is 0.8, while any y of 540 or more gives
                // 0.6.
                int distance = Math.min(y, screenWidth / 2);
                // 注意 -1.0 <= alpha <= 1.0
                float alpha = (float) distance / screenWidth;
                if (alpha < -1f) {
                    alpha = -1f;
                }
                if (alpha > 1) {
                    alpha = 1f;
                }
                alpha = 1.0f - alpha * 0.8f;
                int position = layoutManager.findFirstVisibleItemPosition();
                // The last item, and anything past it, is never faded.
                if (position >= blogs.size() - 1) {
                    return;
                }
                VideoNewBinder.ViewHolder videoHolder = (VideoNewBinder.ViewHolder) holder.recyclerView.findViewHolderForAdapterPosition(position);
                if (videoHolder != null && videoHolder.videoLayout != null) {
                    videoHolder.videoLayout.setAlpha(alpha);
                    videoHolder.bottomBar.setAlpha(alpha);
                }
            }
        });
        // Tags set by setTags reach the binder only here.
        videoBinder.setPageInfo(sourceTag,pageTag);
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Returns without dispatching when there is no listener, when the position is out of range,
     * when the holder is not yet a video holder, or when the page equals the last one dispatched.
     */
    private void dispatchPageSelected(RecyclerView recyclerView, BlogEntity blog, int position){
        if (pageListener != null && position >=0 && position < blogs.size()) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (!(holder instanceof VideoNewBinder.ViewHolder)) return;
            if (loadedPosition == position)return;
            loadedPosition = position;
            currentPosition = position;
            // Writes the position onto the outer item's blog captured at attach, not onto
            // blogs.get(position).
            blog.setPositions(position);
            VideoNewBinder.ViewHolder videoHolder = (VideoNewBinder.ViewHolder) holder;
            // With 10 items, reaching position 9 gives true and sets loadMoreSize to 10. Leaving
            // and returning to 9 dispatches again but gives false until appendItems clears
            // loadMoreSize.
            boolean needLoadMore = position >= Math.max(blogs.size() - 1, 0) && loadMoreSize != blogs.size();
            if (needLoadMore) {
                loadMoreSize = blogs.size();
            }
            Logger.debugTagged(TAG, "dispatchPageCallback position=" + position + " size=" + blogs.size() + " needLoadMore=" + needLoadMore);
            pageListener.onPageSelected(position, blogs.get(position), needLoadMore, videoHolder);
        }
    }

    /**
     * Redraws the top label of the binder's last bound holder with the given blog, without
     * consulting currentPosition. It does nothing when the list is empty or no holder has bound
     * yet.
     */
    public void updateCurrentItem(BlogEntity blog) {
        if (adapter == null) return;
        if (!com.rensavio.obdario.commonlibrary.utils.ListUtils.isNotEmpty(blogs)) return;
        if (videoBinder == null || videoBinder.getLastViewHolder() == null) return;
        videoBinder.bindTopLabel(videoBinder.getLastViewHolder(), blog);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inner paging list, looked up by id from layout_video_list.
         */
        public RecyclerView recyclerView;

        ViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view);
        }
    }


    public void setItemListener(ClickGestureListener.ClickCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setPageListener(PageSelectListener listener) {
        this.pageListener = listener;
    }

    public void setItemCountListener(ItemCountListener listener) {
        this.itemCountListener = listener;
    }

    /**
     * Like the other listener setters, these reach VideoNewBinder only at the next attach.
     */
    public void setActionListeners(View.OnClickListener avatarClickListener,
                                   View.OnClickListener followClickListener,
                                   View.OnClickListener shareClickListener,
                                   View.OnClickListener giftClickListener,
                                   View.OnClickListener musicClickListener,
                                   View.OnClickListener moreClickListener) {

        this.avatarClickListener = avatarClickListener;
        this.followClickListener = followClickListener;
        this.shareClickListener = shareClickListener;
        this.giftClickListener = giftClickListener;
        this.musicClickListener = musicClickListener;
        this.moreClickListener = moreClickListener;
    }

    public void setTags(String source,String page){
        this.sourceTag = source;
        this.pageTag = page;
    }

    private boolean overScrollEnabled = true;
    public void setOverScrollEnabled(boolean enabled){
        this.overScrollEnabled = enabled;
    }
}
