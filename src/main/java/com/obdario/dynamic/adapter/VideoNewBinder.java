/*
 * Binds each BlogEntity into a full-screen card that shows a cover picture, author details,
 * description, action buttons and a live badge, using BaseItemBinder's RecyclerView hooks.
 * onBindViewHolder stores the entity as the item view's tag, wires single-tap, double-tap and
 * long-press gestures, loads the first picture, and then fills the text, buttons and labels.
 * onViewAttachedToWindow reads that tag back and runs the same binding again, and may start a
 * scale pulse on the accost icon; onViewDetachedFromWindow resets the cover and the SVGA views.
 * The host sets listeners, page info, the gesture callback and hideExtras in fields, and these are
 * read at bind time, so set them before items are bound.
 */
package com.obdario.dynamic.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.obdario.R;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.config.DynamicConfigManager;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.dynamic.view.widget.DynamicLinearLayout;
import com.obdario.live.utils.ClickGestureListener;
import com.obdario.live.utils.ViewGestureHelper;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Each binding fills a ViewHolder whose views are looked up once in its constructor; none of the
 * binding methods inflate or look up views.
 */
public class VideoNewBinder extends BaseItemBinder<BlogEntity, VideoNewBinder.ViewHolder> {
    
    /** 当前页面用户ID */
    private String pageUserId = "";
    
    /** 当前页面来源 */
    private String pageSource = "";
    
    private Context context;
    /**
     * When true, bindMainContent hides the placeholder, video layout and bottom bar and returns
     * early, so only the cover image from loadFirstImage is populated.
     */
    private boolean hideExtras = false;
    /**
     * Read when a gesture fires, not at bind time; the single-tap and double-tap callbacks call it
     * without a null check.
     */
    private ClickGestureListener.ClickCallback gestureListener;
    /**
     * The action listeners below are attached by bindClickListeners only when non-null; a null
     * field leaves the button's current listener as it is.
     */
    private View.OnClickListener baodengClickListener;
    private View.OnClickListener moreClickListener;
    private View.OnClickListener reportClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener topClickListener;
    private View.OnClickListener expandClickListener;
    private View.OnClickListener headerClickListener;
    private View.OnClickListener avatarClickListener;
    /**
     * Set on every attach and never cleared on detach, so it can refer to a holder that has
     * already left the window.
     */
    private ViewHolder lastViewHolder;
    
    /**
     * The context is used for image loading, SVGA playback and the temporary View passed to the
     * long-press listener.
     */
    public VideoNewBinder(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * The values are read during each bind through bindEntity, so a change applies only to items
     * bound or attached afterwards.
     */
    public void setPageInfo(String pageUserId, String pageSource) {
        this.pageUserId = pageUserId;
        this.pageSource = pageSource;
    }
    
    /**
     * Base info runs first because bindActionButtons may hide genderContainer for live items,
     * which overrides the visibility that bindBaseInfo chose.
     */
    public void bindEntity(BlogEntity entity, String pageUserId, String pageSource, ViewHolder holder) {
        bindBaseInfo(entity, holder);
        bindActionButtons(entity, pageUserId, pageSource, holder);
    }
    
    /**
     * 绑定置顶标签信息
     */
    public void bindTopLabel(ViewHolder holder, BlogEntity entity) {
        // The label shows only when is_top is exactly "1" and top_text is non-empty; in every
        // other case the container is hidden, so a recycled holder never keeps an earlier item's
        // label.
        if ("1".equals(entity.getIs_top()) && StringUtils2.isNotEmpty(entity.getTop_text())) {
            holder.topContainer.setVisibility(View.VISIBLE);
            holder.topText.setText(entity.getTop_text());
            
            if (StringUtils2.isNotEmpty(entity.getTop_icon())) {
                holder.topIcon.setVisibility(View.VISIBLE);
                // A top icon URL is loaded with placeholder resource 0; without a URL the icon is
                // hidden.
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, entity.getTop_icon(), holder.topIcon, 0);
            } else {
                holder.topIcon.setVisibility(View.GONE);
            }
            
            // 设置置顶区域点击事件
            holder.topContainer.setOnClickListener(v -> {
                // The listener is replaced on each bind and captures this item. The click only
                // acts when the view's context is a DynamicScrollActivity; elsewhere it does
                // nothing.
                if (holder.topContainer.getContext() instanceof DynamicScrollActivity) {
                    DynamicScrollActivity activity = (DynamicScrollActivity) holder.topContainer.getContext();
                    activity.pickChatTarget(entity);
                }
            });
        } else {
            // Hiding the container does not clear its listener, but the listener cannot fire while
            // the view is GONE.
            holder.topContainer.setVisibility(View.GONE);
        }
    }
    
    /**
     * Only the header and avatar listeners are stored; bindHeaderClicks applies them on each bind
     * when they are non-null.
     */
    public void setTopClickListeners(View.OnClickListener header, View.OnClickListener top, View.OnClickListener avatar) {
        this.headerClickListener = header;
        this.avatarClickListener = avatar;
    }

    /**
     * Returns null until a holder has been attached to the window.
     */
    public ViewHolder getLastViewHolder() {
        return lastViewHolder;
    }

    
    /**
     * Each non-null listener field is set on one button of the current holder; these fields are
     * filled by setActionClickListeners.
     */
    private void bindClickListeners(ViewHolder holder) {
        if (baodengClickListener != null) {
            holder.baodengButton.setOnClickListener(baodengClickListener);
        }
        
        if (moreClickListener != null) {
            holder.moreButton.setOnClickListener(moreClickListener);
        }
        
        if (reportClickListener != null) {
            holder.ownerButton.setOnClickListener(reportClickListener);
        }

        if (shareClickListener != null) {
            holder.reportButton.setOnClickListener(shareClickListener);
        }
        if (topClickListener != null) {
            holder.shareButton.setOnClickListener(topClickListener);
        }
    }
    
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlogEntity item) {

        // onViewAttachedToWindow reads this tag to rebind the holder, so it must be set before any
        // attach that follows this bind.
        holder.itemView.setTag(item);
        // Of the three callbacks, the first two forward the raw MotionEvent to gestureListener's
        // oneClick and doubleClick, and the third notifies the inherited long-click listener.
        ViewGestureHelper.bindGestures(
                holder.itemView
                , new ViewGestureHelper.MotionEventCallback() {
                    @Override
                    public void onEvent(MotionEvent event) {
                        gestureListener.oneClick(event);
                    }
                }
                , new ViewGestureHelper.MotionEventCallback() {
                    @Override
                    public void onEvent(MotionEvent event) {
                        gestureListener.doubleClick(event);
                    }
                }
                , new ViewGestureHelper.MotionEventCallback() {
                    @Override
                    public void onEvent(MotionEvent event) {
                        if (onLongItemClickListener != null) {
                            // The listener gets a new, unattached View built from the binder's
                            // context, not the item view, together with the item captured at bind
                            // time.
                            onLongItemClickListener.OnLongItemClick(new View(context), item);
                        }
                    }
                }
        );

        // The cover is loaded before the text content, and both run again on attach through
        // onViewAttachedToWindow.
        loadFirstImage(holder, item);
        bindMainContent(holder, item);

        // 绑定额外的点击事件
        bindClickListeners(holder);
        bindHeaderClicks(holder);
    }

    

    /**
     * Does nothing when the item has no pictures. The item at adapter position 0 shows the
     * thumbnail first when one exists, and the large image is loaded after the first load
     * completes.
     */
    private void loadFirstImage(@NonNull ViewHolder holder, @NonNull BlogEntity item) {
        if(CollectionUtils.isNotEmpty(item.getPictures())){
            String currentUrl = item.getPictures().get(0).getLarge();
            
            if(holder.getAdapterPosition() == 0 && StringUtil2.isNotBlank(item.getPictures().get(0).getThumb())){
                currentUrl = item.getPictures().get(0).getThumb();
            }
            
            holder.coverImage.setVisibility(View.VISIBLE);
            String largeUrl = item.getPictures().get(0).getLarge();
    
            // A blank URL is passed as an empty string instead of null.
            RensaVioImageLoader.getInstance().displayUrl(holder.coverImage.getContext(), StringUtil2.isBlank(currentUrl)?"":currentUrl, holder.coverImage
                    , 0, new ImageLoadingListener2() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The view is sized only for a non-empty bitmap. Example: a 1080x1920
                            // bitmap has a ratio of 0.5625; on a 1080-wide screen with a 2160
                            // screen height and a 120 navigation bar, screenRatio is 1080/2280 ≈
                            // 0.474, so the width becomes 1080 and the height 1920×1080/1080 =
                            // 1920. A 720x1600 bitmap (0.45) fills the parent instead.
                            if (loadedImage != null && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                                Float width = Float.valueOf(loadedImage.getWidth());
                                Float height = Float.valueOf(loadedImage.getHeight());
                                Float rat = width / height;
                                Float widthPixels = Float.valueOf(CommonUtils.getScreenWidth2());
                                Float navigationBarHeight = Float.valueOf(DeviceUiUtils.getNavigationBarHeight(holder.coverImage.getContext()));
                                // The navigation bar height is added to the screen height, so
                                // screenRatio is width divided by the full display height.
                                Float screenRatio = widthPixels / (Float.valueOf(CommonUtils.getScreenHeight2()) + navigationBarHeight);
                                // The view's own layout params object is changed and then set
                                // again, which triggers a relayout.
                                ViewGroup.LayoutParams lp = holder.coverImage.getLayoutParams();
                                if (rat > screenRatio) {
                                    lp.width = CommonUtils.getScreenWidth2();
                                    lp.height = ((Float) (Float.valueOf(loadedImage.getHeight()) * Float.valueOf(CommonUtils.getScreenWidth2()) / width)).intValue();
                                } else {
                                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                }

                                holder.coverImage.setLayoutParams(lp);

                                // 如果缩略图和大图相同，直接返回
                                if (TextUtils.equals(item.getPictures().get(0).getThumb(), largeUrl))
                                    return;

                                // 加载大图，使用holder引用
                                holder.coverImage.post(() -> {
                            // Posted, so the large image request starts after this callback has
                            // returned. It uses the default picture as its placeholder.
                            RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), largeUrl, holder.coverImage, R.drawable.ic_default_picture);

                                });
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * Shows the content overlay and binds text and buttons, then chooses how the expand label
     * behaves. The hidden branch null-checks the two views, but the normal path uses them
     * directly.
     */
    private void bindMainContent(@NonNull ViewHolder holder, @NonNull BlogEntity item) {
        if(hideExtras){
            holder.placeholder.setVisibility(View.GONE);
            if(holder.videoLayout!=null){
                holder.videoLayout.setVisibility(View.GONE);
            }
            if(holder.bottomBar!=null){
                holder.bottomBar.setVisibility(View.GONE);
            }
            return;
        }
        holder.placeholder.setVisibility(View.GONE);

        // Alpha is reset to 1 on each bind, so a recycled holder appears fully opaque whatever
        // alpha it was left with.
        holder.videoLayout.setAlpha(1f);
        holder.bottomBar.setAlpha(1f);

        holder.videoLayout.setVisibility(View.VISIBLE);
        // bindEntity fills the views before the sort order from the app config is applied to the
        // video layout, and stopVideo then resets the accost icon.
        bindEntity(item, pageUserId, pageSource, holder);
        holder.videoLayout.setSortViews(ApplicationBase.getAfterBean().getBlog_video_bottom_sort());
        stopVideo(holder);

        // With a description and expand type "2", the host's expandClickListener handles the
        // label. Otherwise a local toggle switches between two lines and expanded text.
        if(StringUtil2.isNotBlank(item.getDescription()) && "2".equals(DynamicConfigManager.getInstance().getBlogConfig().getExpand_type())){
            holder.expandText.setOnClickListener(expandClickListener);
        }else {
            holder.expandText.setOnClickListener(v -> {
                // When a fold text is configured, the label's current text decides the direction:
                // if it equals the fold text the description collapses, otherwise it expands.
                if(StringUtil2.isNotBlank(DynamicConfigManager.getInstance().getBlogConfig().getFold_text())){
                    if(holder.expandText.getText().equals(DynamicConfigManager.getInstance().getBlogConfig().getFold_text())){
                        holder.expandText.setText(DynamicConfigManager.getInstance().getBlogConfig().getExpand_text());
                        // Setting the text again and applying the two-line limit with ellipsis in
                        // a posted runnable returns the description to its collapsed form.
                        holder.descriptionText.setText(item.getDescription());
                        holder.descriptionText.post(() -> {
                            holder.descriptionText.setMaxLines(2);
                            holder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                        });
                    }else{
                        // When expanded, the height is capped at a third of the screen height (a
                        // 2400-pixel screen gives 800 pixels) with up to 100 lines and no
                        // ellipsis; text beyond that height is clipped by the cap.
                        holder.descriptionText.setMaxHeight(BarHeightUtils.getScreenHeight(ApplicationBase.instance)/3);
                        holder.descriptionText.setMaxLines(100);
                        holder.descriptionText.setEllipsize(null);

                        holder.expandText.setText(DynamicConfigManager.getInstance().getBlogConfig().getFold_text());
                    }
                }else{
                    // With no fold text configured, the built-in labels are used instead: "收起" is
                    // shown while expanded and "展开全部" while collapsed.
                    if(holder.expandText.getText().equals("收起")){
                        holder.expandText.setText("展开全部");
                        holder.descriptionText.setText(item.getDescription());
                        holder.descriptionText.post(() -> {
                            holder.descriptionText.setMaxLines(2);
                            holder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                            holder.descriptionText.requestLayout();
                        });
                    }else{
                        holder.descriptionText.setMaxHeight(BarHeightUtils.getScreenHeight(ApplicationBase.instance)/3);
                        holder.descriptionText.setMaxLines(100);
                        holder.descriptionText.setEllipsize(null);

                        holder.expandText.setText("收起");
                    }
                }
            });
        }
    }
    
    /**
     * Fills the author, gender, description, counts, tag, top label and verify badge. Each
     * visibility or text is set in both branches, so recycled holders show no stale values.
     */
    private void bindBaseInfo(BlogEntity item, ViewHolder holder) {
        if(!StringUtil2.isBlank(item.getAvatar())){
            // The avatar loads through the animated path with corners of 7dp converted to pixels.
            RensaVioImageLoader.getInstance().displayAnimated(context, item.getAvatar(), holder.avatarView.getAvatarView(), DensityUtils.dpToPx(context, 7));
        }
        if (!StringUtil2.isBlank(item.getAge())) {
            holder.ageText.setText(item.getAge());
        } else {
            holder.ageText.setText("");
            holder.genderContainer.setVisibility(View.GONE);
        }
        // Passes the item's static and animated frame images to AvatarFrameManager, using
        // "dynamic" as the scene key.
        AvatarFrameManager.getInstance().setAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), holder.avatarView, "dynamic");
        holder.nameText.setText(item.getRemarkAndNickname());
        // The color is set in both branches, so a recycled view never keeps the other item's name
        // color.
        if("1".equals(item.getIs_red_name())){
            holder.nameText.setTextColor(Color.parseColor("#F67584"));
        }else{
            holder.nameText.setTextColor(Color.parseColor("#ffffff"));
        }
        
        // Names longer than four characters get 1dp of end padding and shorter ones 4dp; for
        // example, "Alice" (5 characters) gets 1dp. getRemarkAndNickname must not return null
        // here.
        if(item.getRemarkAndNickname().length() > 4){
            holder.nameText.setPadding(0, 0, DensityUtils.dpToPx(ApplicationBase.instance, 1), 0);
        }else{
            holder.nameText.setPadding(0, 0, DensityUtils.dpToPx(ApplicationBase.instance, 4), 0);
        }
        
        // "1" and "2" each pick their own background drawable; "3", any other value or a blank
        // gender clears the background.
        if(!StringUtil2.isBlank(item.getGender())){
            if (item.getGender().equals("3")) {
                holder.genderContainer.setBackgroundDrawable(null);
            } else if (item.getGender().equals("1")) {
                holder.genderContainer.setBackgroundResource(R.drawable.dynamic_round_home_male_bg);
            } else if (item.getGender().equals("2")) {
                holder.genderContainer.setBackgroundResource(R.drawable.dynamic_round_home_female_bg);
            }
        } else {
            holder.genderContainer.setBackgroundDrawable(null);
        }
        // This block has the final say on genderContainer in this method: it is visible for any
        // non-empty gender other than "3", and "1" or "2" also set the icon. bindActionButtons can
        // still hide it for live items.
        if (StringUtils2.isNotEmpty(item.getGender()) && !item.getGender().equals("3")) {
            holder.genderContainer.setVisibility(View.VISIBLE);

            if (item.getGender().equals("1")) {
                holder.genderIcon.setBackgroundResource(R.drawable.call_ic_male1);
            } else if (item.getGender().equals("2")) {
                holder.genderIcon.setBackgroundResource(R.drawable.call_ic_female1);
            }

        } else {
            holder.genderContainer.setVisibility(View.GONE);
        }
        
        // Both branches call bindDescription, which resets the line limit and decides whether the
        // expand label shows. It needs the description text to be set first so that it can measure
        // it.
        if(!StringUtils2.isEmpty(item.getDescription())){
            holder.descriptionText.setText(item.getDescription());
            holder.descriptionText.setVisibility(View.VISIBLE);
            bindDescription(item, holder);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
            bindDescription(item, holder);
        }
        
        // A blank or "0" count shows the default comment label instead of a number.
        if(StringUtil2.isNotBlank(item.getComments()) && !"0".equals(item.getComments())){
            holder.commentText.setText(item.getComments());
        } else {
            holder.commentText.setText("评论");
        }
        
        if (StringUtils2.isNotEmpty(item.getTag_text())) {
            holder.tagContainer.setVisibility(View.VISIBLE);

            if (StringUtils2.isNotEmpty(item.getTag_icon())) {
                holder.tagIcon.setVisibility(View.VISIBLE);
                RensaVioImageLoader.getInstance().displayWithPlaceholder(context, item.getTag_icon(), holder.tagIcon, 0);
            } else {
                holder.tagIcon.setVisibility(View.GONE);
            }

            // The cast requires tagContainer's parent to be a LinearLayout. The same params object
            // is set back unchanged.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tagContainer.getLayoutParams();
            holder.tagContainer.setLayoutParams(lp);
            holder.tagText.setText(item.getTag_text());
        } else {
            holder.tagContainer.setVisibility(View.GONE);
        }
        
        bindTopLabel(holder, item);
        // A null big_pic_desc becomes empty text, which clears any previous item's text.
        holder.bigPicDescText.setText(StringUtils2.orEmpty(item.getBig_pic_desc()));

        if("1".equals(item.getAvatar_verify())) {
            holder.verifyIcon.setVisibility(View.VISIBLE);
        } else {
            holder.verifyIcon.setVisibility(View.GONE);
        }

    }
    
    /**
     * The parameters shadow the fields of the same name, so the fallbacks below change only local
     * copies. The page user decides between the owner and report buttons and whether the baodeng
     * button shows; likes and live state are bound after that.
     */
    private void bindActionButtons(BlogEntity item, String pageUserId, String pageSource, ViewHolder holder) {
        //按钮显示处理
        if(!StringUtils2.isNotEmpty(pageUserId)) {
            pageUserId = "";
        }
        if(item!=null && StringUtils2.isEmpty(pageUserId)){
            pageUserId = item.getUserid();
        }
        // Viewing the current user's own page or post shows the owner button. If not, a non-empty
        // pageSource shows the report button, and with neither the owner button shows.
        if(StringUtils2.isNotEmpty(pageUserId) && pageUserId.equals(ApplicationBase.getCurrentUserInfo().getUserid())){
            holder.ownerButton.setVisibility(View.VISIBLE);
            holder.reportButton.setVisibility(View.GONE);
        } else if(StringUtils2.isNotEmpty(pageSource)){
            holder.ownerButton.setVisibility(View.GONE);
            holder.reportButton.setVisibility(View.VISIBLE);
        } else {
            holder.reportButton.setVisibility(View.GONE);
            holder.ownerButton.setVisibility(View.VISIBLE);
        }
        // Baodeng visibility is set only when a user id was resolved; with an empty id the button
        // keeps its previous visibility.
        if (!StringUtils2.isEmpty(pageUserId)) {
            if(pageUserId.equals(ApplicationBase.getCurrentUserInfo().getUserid())){
                holder.baodengButton.setVisibility(View.GONE);
            } else {
                holder.baodengButton.setVisibility(View.VISIBLE);
                // The baodeng SVGA animation starts from the cache manager on each bind, and the
                // custom view's intercept-detach flag is set after playback starts.
                SvgaCacheManager.getInstance().parseAndPlaySvga(context, holder.boomSvga, "boom/bt_baodeng_s.svga", null);
                holder.boomSvga.setInterceptDetachedFromWindow(true);
            }
        }
        
        if(StringUtil2.isNotBlank(item.getPraises()) && !"0".equals(item.getPraises())){
            holder.praiseText.setText(item.getPraises());
        } else {
            holder.praiseText.setText("赞");
        }
        
        // Only is_praise "1" shows the liked icon with the #bb8aff text color; any other value
        // shows the unliked icon with white text.
        if("1".equals(item.getIs_praise())){
            holder.praiseIcon.setImageResource(R.drawable.common_dynamic_like);
            holder.praiseText.setTextColor(Color.parseColor("#bb8aff"));
        } else {
            holder.praiseIcon.setImageResource(R.drawable.common_dynamic_unlike);
            holder.praiseText.setTextColor(Color.parseColor("#ffffff"));
        }
        
        //直播中-主播在线
        if( "1".equals(item.getLive_state()) || "2".equals(item.getLive_state()) ){
            // For live states "1" and "2", genderContainer is hidden whatever bindBaseInfo chose,
            // and the live SVGA plays inside the rounded layout.
            holder.genderContainer.setVisibility(View.GONE);
            holder.roundLayout.setVisibility(View.VISIBLE);
            SvgaCacheManager.getInstance().playSvgaFromNet(holder.interceptSvga.getContext(), holder.interceptSvga, "audioroom/rank_live_bai.svga");
        } else {
            holder.roundLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Measures line count at the given width with the view's own paint, spacing and padding
     * settings; the view's max-lines limit is not applied.
     */
    private int countLines(TextView textView, int maxWidth) {
        // The builder takes (extra, multiplier) while the pre-API-23 constructor takes
        // (multiplier, extra); the two calls pass the same values in their own orders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout layout = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), maxWidth)
                    .setAlignment(android.text.Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                    .setIncludePad(textView.getIncludeFontPadding())
                    .setMaxLines(Integer.MAX_VALUE)
                    .build();
            return layout.getLineCount();
        } else {
            StaticLayout layout = new StaticLayout(textView.getText(), 0, textView.getText().length(), textView.getPaint(), maxWidth,
                    android.text.Layout.Alignment.ALIGN_NORMAL, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                    textView.getIncludeFontPadding());
            return layout.getLineCount();
        }
    }
    
    /**
     * Every bind collapses the description to two lines with an end ellipsis and resets the label,
     * so expanded state from a recycled holder never carries over.
     */
    private void bindDescription(BlogEntity item, ViewHolder holder) {
        holder.descriptionText.setMaxLines(2);
        holder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
        int maxWidth;
        // The measuring width is the screen width minus 40dp; for example, a 1080-pixel screen at
        // density 3 gives 1080 − 120 = 960 pixels.
        maxWidth = CommonUtils.getScreenWidth2()-DensityUtils.dpToPx(ApplicationBase.instance, 40);

        if(StringUtil2.isNotBlank(item.getDescription())){
            // With expand type "2" the label always shows for a non-blank description. Otherwise
            // it shows only when the text needs more than two lines at the measured width.
            if("2".equals(DynamicConfigManager.getInstance().getBlogConfig().getExpand_type())){
                holder.expandText.setVisibility(View.VISIBLE);
            }else if(countLines(holder.descriptionText, maxWidth) > 2){
                holder.expandText.setVisibility(View.VISIBLE);
            }else{
                holder.expandText.setVisibility(View.GONE);
            }
        }else{
            holder.expandText.setVisibility(View.GONE);
        }
        
        // The label starts with the configured expand text, or with the built-in default when none
        // is set; the toggle in bindMainContent compares against these same strings.
        holder.expandText.setText(StringUtil2.isNotBlank(DynamicConfigManager.getInstance().getBlogConfig().getExpand_text())?DynamicConfigManager.getInstance().getBlogConfig().getExpand_text():"展开全部");

        // Clears any movement method on the description on each bind.
        holder.descriptionText.setMovementMethod(null);
    }
    
    /**
     * Applied on each bind only when non-null, so these listeners are shared by every item.
     */
    private void bindHeaderClicks(ViewHolder holder) {
        if (headerClickListener != null) {
            holder.headerClickArea.setOnClickListener(headerClickListener);
        }
        
        if (avatarClickListener != null) {
            holder.avatarView.setOnClickListener(avatarClickListener);
        }
    }

    /**
     * When videoLayout exists only its accost icon is reset; svgaImage is reset only when
     * videoLayout is absent. A null holder is ignored.
     */
    private void stopVideo(ViewHolder holder) {
        if (holder == null) {
            return;
        }

        if (holder.videoLayout != null) {
            // 重置 Accost 可见性
            holder.videoLayout.resetAccostIcon();

        } else if (holder.svgaImage != null) {
            // 重置旧布局视图
            holder.svgaImage.setVisibility(View.VISIBLE);
            holder.svgaImage.setScaleX(1f);
            holder.svgaImage.setScaleY(1f);
            // Restores the static drawable at normal scale.
            holder.svgaImage.setImageResource(R.drawable.xiaopian);
        }
    }

    /**
     * Scales the view back and forth between startScale and endScale without end, and returns the
     * animator, or null for a null view. Example: with 1.0 to 1.2 over 600 ms, a progress of 0.5
     * gives a scale of 1.1; it takes 600 ms to grow and 600 ms to shrink.
     */
    private ValueAnimator startPulseAnimation(View targetView, float startScale, float endScale, long duration) {
        if (targetView == null)
            return null;

        // Any animator stored under view_anim_tag by an earlier call is cancelled first, which
        // also resets its scale to 1, so repeated attaches do not stack pulses on the same view.
        Object oldAnimator = targetView.getTag(R.id.view_anim_tag);
        if(oldAnimator instanceof ValueAnimator) {
            ((ValueAnimator)oldAnimator).cancel();
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        targetView.setTag(R.id.view_anim_tag, animator);

        animator.addUpdateListener(animation -> {
            float progress = (float) animation.getAnimatedValue();
            float scale = startScale + (endScale - startScale) * progress;

            targetView.setScaleX(scale);
            targetView.setScaleY(scale);
        });

        // Cancelling restores a scale of 1, so a stopped pulse never leaves the view enlarged.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                targetView.setScaleX(1.0f);
                targetView.setScaleY(1.0f);
            }
        });

        // Reattaching starts the animator only if it has not started yet. Detaching cancels it and
        // removes this listener, so after one detach the pulse restarts only through a new call.
        targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!animator.isStarted()) {
                    animator.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if(animator.isRunning()) {
                    animator.cancel();
                }
                v.removeOnAttachStateChangeListener(this);
            }
        });

        animator.start();
        return animator;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false; RecyclerView attaches it to the parent
        // itself.
        View view = inflater.inflate(R.layout.dynamic_item_video_new, parent, false);
        int halfScreenHeight = BarHeightUtils.getScreenHeight(ApplicationBase.instance) / 2;
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Every attach rebinds the cover and content from the tag set in onBindViewHolder, so a bound
     * holder is filled again when it appears.
     */
    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        lastViewHolder = holder;

        // A holder attached before any bind has no tag and is left as it is.
        if (holder.itemView.getTag() != null) {
            BlogEntity item = (BlogEntity) holder.itemView.getTag();
            loadFirstImage(holder, item);
            bindMainContent(holder, item);

            if("1".equals(item.getShow_accost_static())) {
                // Posted to the layout's queue, so the pulse starts after the current binding
                // work; it runs only for items whose show_accost_static is "1".
                holder.videoLayout.post(() -> {
                    startPulseAnimation(holder.videoLayout.getIv_sort_accost(), 1.0f, 1.2f, 600);
                });
            }
        }
    }

    /**
     * Detaching makes the cover visible again and resets the accost or SVGA state, so the next
     * attach starts from a known state.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.coverImage != null)
            holder.coverImage.setVisibility(View.VISIBLE);

        stopVideo(holder);
    }

    /**
     * Takes effect at the next bind or attach, since bindMainContent reads it then.
     */
    public void setHideExtras(boolean hideExtras) {
        this.hideExtras = hideExtras;
    }

    public void setGestureListener(ClickGestureListener.ClickCallback listener) {
        this.gestureListener = listener;
    }

    /**
     * Stores six listeners. Five of them are set on buttons per bind by bindClickListeners, and
     * expand is used by bindMainContent only when the expand type is "2" and the description is
     * non-blank.
     */
    public void setActionClickListeners(View.OnClickListener baodeng,
                                      View.OnClickListener more,
                                      View.OnClickListener owner,
                                      View.OnClickListener report,
                                        View.OnClickListener topLabel,
                                      View.OnClickListener expand) {
        this.baodengClickListener = baodeng;
        this.moreClickListener = more;
        this.reportClickListener = owner;
        this.shareClickListener = report;
        this.topClickListener = topLabel;
        this.expandClickListener = expand;
    }

    /**
     * An inner (non-static) class, so each holder keeps a reference to its binder. Views are
     * looked up once here; the second group of fields aliases several of the first group.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // 视图
        public ImageView coverImage;
        public ImageView playIcon;
        public FrameLayout avatarFrame;
        public DynamicLinearLayout videoLayout;
        public TextView nameText;
        public TextView ageText;
        public LinearLayout genderContainer;
        public ImageView genderIcon;
        public AvatarFrameLoadView avatarView;
        public TextView descriptionText;
        public TextView expandText;
        public TextView commentText;
        public ImageView praiseIcon;
        public TextView praiseText;
        /**
         * Used by stopVideo only when videoLayout is missing from the layout.
         */
        public SVGAImageView svgaImage;
        public RensaVioSVGAImageView boomSvga;
        public LinearLayout baodengButton;
        public LinearLayout ownerButton;
        public LinearLayout reportButton;
        public LinearLayout shareButton;
        public LinearLayout moreButton;
        public RelativeLayout headerClickArea;
        public View placeholder;
        public LinearLayout bottomBar;
        public ViewGroup tagContainer;
        public ImageView tagIcon;
        public TextView tagText;
        public TextView topText;
        public ImageView topIcon;
        public TextView bigPicDescText;
        //直播状态
        public CommonRoundFrameLayout roundLayout;
        public RensaVioSVGAImageView interceptSvga;
        public View topContainer;
        public ImageView verifyIcon;
        // 滑动页用到的视图 (the scroll page's names; most are the views above)
        public ImageView coverView;
        public ImageView pauseIcon;
        public ImageView praiseImage;
        public TextView commentCountView;
        public View anchorView;
        public View bubbleAnchor;
        public LinearLayout actionLayout;
        public SVGAImageView actionSvga;
        public FrameLayout videoContainer;


        /**
         * playIcon, roundLayout and interceptSvga are used right after lookup, so the layout must
         * contain those ids or construction fails.
         */
        ViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.iv_pic_new);
            playIcon = view.findViewById(R.id.iv_play_new);
            avatarFrame = view.findViewById(R.id.fl_avatar_frame);
            videoLayout = view.findViewById(R.id.layout_video_layout);
            nameText = view.findViewById(R.id.tv_user_name_new);
            ageText = view.findViewById(R.id.tv_time_new);
            avatarView = view.findViewById(R.id.iv_avatar_new);
            genderIcon = view.findViewById(R.id.iv_sex_new);
            praiseIcon = view.findViewById(R.id.iv_praise_icon);
            praiseText = view.findViewById(R.id.tv_praise_text);
            svgaImage = view.findViewById(R.id.iv_svga);
            boomSvga = view.findViewById(R.id.boom_svga);
            commentText = view.findViewById(R.id.tv_comment_text);
            baodengButton = view.findViewById(R.id.btn_baodeng);
            ownerButton = view.findViewById(R.id.btn_owner);
            reportButton = view.findViewById(R.id.btn_report);
            shareButton = view.findViewById(R.id.btn_share);
            moreButton = view.findViewById(R.id.btn_more);
            genderContainer = view.findViewById(R.id.layout_sex_bg);
            headerClickArea = view.findViewById(R.id.rl_header);
            placeholder = view.findViewById(R.id.placeholder);
            descriptionText = view.findViewById(R.id.tv_content_new);
            expandText = view.findViewById(R.id.tv_expand);
            bottomBar = view.findViewById(R.id.item_comment_btn_zan_layout_new);

            playIcon.setImageResource(R.drawable.common_xiaopian_play);
            tagContainer = view.findViewById(R.id.layout_dynamic_tag);
            tagIcon = view.findViewById(R.id.iv_dynamic_tag);
            tagText = view.findViewById(R.id.tv_dynamic_tag_text);
            verifyIcon = view.findViewById(R.id.iv_verify_new);
            bigPicDescText = view.findViewById(R.id.big_pic_desc_text);

            // 初始化置顶标签views
            topText = view.findViewById(R.id.tv_top_text_new);
            topIcon = view.findViewById(R.id.iv_top_icon_new);
            topContainer = view.findViewById(R.id.layout_top_container_new);

            //直播状态
            roundLayout = view.findViewById(R.id.iv_interact_round_layout);
            // Sets a corner radius of 17dp, converted to pixels, on the live-state layout.
            roundLayout.setRadius(DensityUtils.dpToPx(roundLayout.getContext(),17));
            interceptSvga = view.findViewById(R.id.svga_live);
            // The intercept-detach flag is set once here for the live SVGA view, which
            // bindActionButtons plays on each bind for live items.
            interceptSvga.setInterceptDetachedFromWindow(true);

            // These aliases point to the same view objects as the fields above, so a change made
            // through either name affects the same view.
            coverView = coverImage;
            pauseIcon = playIcon;
            praiseImage = praiseIcon;
            commentCountView = commentText;
            // The chat bubbles point at the accost (baodeng) button.
            anchorView = baodengButton;
            bubbleAnchor = baodengButton;
            // These three views are looked up by id for code that uses the holder; this binder's
            // methods do not reach them.
            actionLayout = view.findViewById(R.id.videoActionLayout);
            actionSvga = view.findViewById(R.id.svgaVideoAction);
            videoContainer = view.findViewById(R.id.video_container);
        }
    }

}
