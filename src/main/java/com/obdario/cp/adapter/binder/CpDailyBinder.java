/*
 * Binds one daily-post row in a RecyclerView list: an avatar, a date and weekday header, a like
 * toggle, a collapsible description, and either an image grid or a single video cover. A full bind
 * first hides the optional views, because holders are recycled, and then shows each part only when
 * the bean has data for it. Taps are passed to itemListener as an integer code together with the
 * bean, an index and the holder. Partial binds with the payloads "LIKE_TYPE" and
 * "REFRESH_DESC_EXPAND" play the like animation or recheck the description; the expand icon posts
 * the second payload itself. Collapsing depends on getDisplayLineCount, which measures the text
 * off screen with a StaticLayout.
 */
package com.obdario.cp.adapter.binder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.luck.picture.lib.R;
import com.obdario.common.adapter.BaseVideoPlayHolder;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.dynamic.circle.MultiImageView;
import com.obdario.dynamic.comment.PicSizeUtil;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.Pic_Size;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The owner should set listType and itemListener before rows bind. The click lambdas read
 * itemListener when a tap happens, while listType is read only during binding.
 */
public class CpDailyBinder extends BaseItemBinder<CpDailyListBean, CpDailyBinder.ViewHolder> {

    /**
     * Only the value "my" is checked. It shows the delete view and hides both like icons on rows
     * that are not liked.
     */
    public String listType;
    public int maxWidth = 1280;
    /**
     * Each tap arrives as callback(code, bean, index, holder). The unlike icon sends 107 and the
     * like icon sends 106. A grid image sends 108 with its index, or 109 when the row has a video
     * URL. The video container sends 109 and the delete view sends 110; both use index 0.
     */
    public ResultCallback itemListener;
    public boolean enabled;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.cp_daily_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpDailyListBean bean) {
        // The bean is stored so the video base holder can read the play URL from it. The stored
        // position reflects this bind only.
        holder.bean = bean;
        holder.position = getPosition(holder);
        // The divider, video container and play icon start hidden on every bind so that a recycled
        // holder loses the previous row's state. Later branches show them again when the bean
        // calls for it.
        holder.descDivider.setVisibility(View.GONE);
        holder.containerView.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.avatar.getContext(), bean.getAvatar(),holder.avatar,0);

        if (StringUtils2.isNotEmpty(bean.getTitle_date())) {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(bean.getTitle_date());
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        if (StringUtils2.isNotEmpty(bean.getTitle_week())) {
            holder.weekView.setVisibility(View.VISIBLE);
            holder.weekView.setText(bean.getTitle_week());
        } else {
            holder.weekView.setVisibility(View.GONE);
        }

        // Scale is reset here as well as visibility. The like animation leaves the unlike icon at
        // scale 0 and the like icon at 1, and the same views may later show a different row. For a
        // row that is not liked, both icons are stacked and the like icon starts at scale 0 so the
        // animation can grow it in place.
        if ("1".equals(bean.getIs_like())) {
            holder.unlikeIcon.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setScaleX(1);
            holder.likeIcon.setScaleY(1);
            holder.unlikeIcon.setScaleX(0);
            holder.unlikeIcon.setScaleY(0);
        } else {
            if ("my".equals(listType)) {
                holder.unlikeIcon.setVisibility(View.GONE);
                holder.likeIcon.setVisibility(View.GONE);
            } else {
                holder.unlikeIcon.setVisibility(View.VISIBLE);
                holder.likeIcon.setVisibility(View.VISIBLE);
                holder.likeIcon.setScaleX(0);
                holder.likeIcon.setScaleY(0);
                holder.unlikeIcon.setScaleX(1);
                holder.unlikeIcon.setScaleY(1);
            }
        }
        holder.unlikeIcon.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.callback(107, bean, 0, holder);
            }
        });
        holder.likeIcon.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.callback(106, bean, 0, holder);
            }
        });
        // The expanded state is stored on the bean so later full binds keep the text open. The
        // position is looked up when the tap happens, not taken from the value stored at bind
        // time.
        holder.expandIcon.setOnClickListener(v -> {
            bean.setDescTextExpand(true);
            getAdapter().notifyItemChanged(getPosition(holder), "REFRESH_DESC_EXPAND");
        });

        boolean hasDesc = false;
        if (!StringUtil2.isEmpty(bean.getDescription())) {
            hasDesc = true;
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.descText.setVisibility(View.VISIBLE);
            // Max lines is lifted before measuring because getDisplayLineCount never returns more
            // than the view's current max lines. Without this, a recycled view that was cut to 5
            // lines would measure 5 or fewer.
            holder.descText.setMaxLines(Integer.MAX_VALUE);
            holder.descText.setText(bean.getDescription());
            String text = bean.getDescription();
            // Width is the screen width minus 90dp. Example: a description that wraps to 8 lines
            // on an unexpanded row gives 8 > 5, so it is cut to 5 lines and both icons show. At 5
            // lines or fewer, or once expanded, the full text shows. A failed measurement returns
            // 0, which also shows the full text.
            int lines = getDisplayLineCount(holder.descText, CommonUtils.getScreenWidth() - DensityUtils.dip2px(holder.descText.getContext(), 90));
            if (holder.descText.getText().toString().equals(text)) {
                if (lines > 5 && !bean.isDescTextExpand()) {
                    holder.descText.setMaxLines(5);
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.collapseIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.expandIcon.setVisibility(View.GONE);
                    holder.collapseIcon.setVisibility(View.GONE);
                    holder.descText.setMaxLines(Integer.MAX_VALUE);
                }
            }
        } else {
            holder.descText.setVisibility(View.GONE);
            holder.expandIcon.setVisibility(View.GONE);
            holder.collapseIcon.setVisibility(View.GONE);
            holder.descLayout.setVisibility(View.GONE);
        }
        boolean hasVideo = false;
        if (StringUtils2.isNotEmpty(bean.getVideo_url())) {
            hasVideo = true;
            holder.containerView.setVisibility(View.VISIBLE);
        } else {
            holder.containerView.setVisibility(View.GONE);
        }


        if (ListUtils.isNotEmpty(bean.getPictures())) {
            if (hasDesc) {
                // The divider appears only when the row has both a description and pictures.
                holder.descDivider.setVisibility(View.VISIBLE);
            }
            holder.imageGrid.setType(2);
            if(bean.getPictures().size() == 1){
                // A zero width or height is replaced by a square of screen width minus 300 px, and
                // the size is written back into the bean so later binds reuse it. For example, a
                // width of 1080 gives 780 x 780.
                if("0".equals(bean.getHeight()) || "0".equals(bean.getWidth())){
                    int size = CommonUtils.getScreenWidth2() -300;
                    bean.setWidth(size+"");
                    bean.setHeight(size+"");
                }
                if (hasVideo) {
                    String url = bean.getPictures().get(0);
                    Pic_Size mPicSize = new Pic_Size(bean.getWidth(),bean.getHeight());
                    mPicSize = PicSizeUtil.adjustPicSize(mPicSize);
                    // With a video, the first picture is the cover, and its URL goes through
                    // extractUrlParam. The container takes the adjusted size, with the bean's
                    // string fields converted to ints. This sizing happens only when there is
                    // exactly one picture.
                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.coverImage.getContext(), extractUrlParam(url),holder.coverImage,0);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.containerView.getLayoutParams();
                    params.height = StringUtil2.toInt(mPicSize.getHeight());
                    params.width = StringUtil2.toInt(mPicSize.getWidth());
                    holder.containerView.setLayoutParams(params);
                }
                holder.imageGrid.setPicSize(new Pic_Size(bean.getWidth(),bean.getHeight()));
            }
            // With a video, the grid is cleared and hidden and the play icon shows over the cover.
            // Otherwise each picture URL becomes a grid entry, used as both the large and the
            // thumb image.
            if (hasVideo) {
                holder.imageGrid.setList(null);
                holder.imageGrid.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.VISIBLE);
            } else {
                List<BlogImageEntity> list = new ArrayList<>();
                for (String url : bean.getPictures()) {
                    BlogImageEntity entity = new BlogImageEntity();
                    entity.setLarge(url);
                    entity.setThumb(url);
                    list.add(entity);
                }
                holder.imageGrid.setList(list);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
            }
            holder.imageGrid.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (itemListener != null) {
                        // The video URL is checked again at tap time on the bean captured by this
                        // bind, which picks 109 or 108.
                        if (StringUtils2.isNotEmpty(bean.getVideo_url())) {
                            itemListener.callback(109, bean, position, holder);
                        } else {
                            itemListener.callback(108, bean, position, holder);
                        }
                    }
                }
            });
        } else {
            holder.imageGrid.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        }

        holder.containerView.setOnClickListener(v -> {
            itemListener.callback(109, bean, 0, holder);
        });

        if ("my".equals(listType)) {
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        holder.deleteView.setOnClickListener(v -> {
            itemListener.callback(110, bean, 0, holder);
        });

        // The shared ViewHelper adaptation runs on the content layout after every visibility and
        // size change above.
        ViewHelper.getInstance().adaptView(holder.contentView);
    }

    /**
     * Each payload is cast to String, so only string payloads may be posted to this binder.
     * Unknown strings fall through the switch and change nothing.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CpDailyListBean bean, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, bean, payloads);
        for (Object obj : payloads) {
            String payload = (String) obj;
            switch (payload) {
                case "LIKE_TYPE":
                    playLikeAnimation(holder.unlikeIcon, holder.likeIcon);
                    // After the animation starts, is_like becomes "1" on the bean so a later full
                    // bind shows the liked state without animating.
                    bean.setIs_like("1");
                    break;
                case "REFRESH_DESC_EXPAND":
                    // Max lines is not lifted here, and measuring is capped at the view's current
                    // max lines. On a row already cut to 5 lines the count is therefore at most 5,
                    // so the else branch runs: it shows the full text and hides both icons.
                    if (!StringUtil2.isEmpty(bean.getDescription())) {
                        holder.descText.setVisibility(View.VISIBLE);
                        String text = bean.getDescription();
                        int lines = getDisplayLineCount(holder.descText, CommonUtils.getScreenWidth() - DensityUtils.dip2px(holder.descText.getContext(), 90));
                        if (holder.descText.getText().toString().equals(text)) {
                            if (lines > 5 && !bean.isDescTextExpand()) {
                                holder.descText.setMaxLines(5);
                                holder.expandIcon.setVisibility(View.VISIBLE);
                                holder.collapseIcon.setVisibility(View.VISIBLE);
                            } else {
                                holder.expandIcon.setVisibility(View.GONE);
                                holder.collapseIcon.setVisibility(View.GONE);
                                holder.descText.setMaxLines(Integer.MAX_VALUE);
                            }
                        }
                    } else {
                        holder.descText.setVisibility(View.GONE);
                        holder.expandIcon.setVisibility(View.GONE);
                        holder.collapseIcon.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Runs two overlapping sequences on the icons passed in. The unlike sequence lasts 200+200+160
     * = 560 ms. The like sequence lasts 200+200+160+120 = 680 ms and starts after 480 ms, so the
     * like icon starts growing during the last 80 ms of the unlike shrink. Both finish by 1160 ms.
     */
    private void playLikeAnimation(ImageView unlikeIcon, ImageView likeIcon) {
        // 第一段动画：未点赞图标（100%缩小到70%）
        AnimatorSet stage1 = new AnimatorSet();
        stage1.playTogether(
                ObjectAnimator.ofFloat(unlikeIcon, "scaleX", 1.0f, 0.7f),
                ObjectAnimator.ofFloat(unlikeIcon, "scaleY", 1.0f, 0.7f)
        );
        stage1.setDuration(200);

        // 第二段动画：未点赞图标（70%放大到120%）
        AnimatorSet stage2 = new AnimatorSet();
        stage2.playTogether(
                ObjectAnimator.ofFloat(unlikeIcon, "scaleX", 0.7f, 1.2f),
                ObjectAnimator.ofFloat(unlikeIcon, "scaleY", 0.7f, 1.2f)
        );
        stage2.setDuration(200);

        // 第三段动画：未点赞图标（120%缩小到0%）
        AnimatorSet stage3 = new AnimatorSet();
        stage3.playTogether(
                ObjectAnimator.ofFloat(unlikeIcon, "scaleX", 1.2f, 0.0f),
                ObjectAnimator.ofFloat(unlikeIcon, "scaleY", 1.2f, 0.0f)
        );
        stage3.setDuration(160);

        AnimatorSet storyExit = new AnimatorSet();
        storyExit.playSequentially(stage1, stage2, stage3);
        storyExit.start();

        // 第一段动画：点赞图标（0%放大到120%）
        AnimatorSet stage4 = new AnimatorSet();
        stage4.playTogether(
                ObjectAnimator.ofFloat(likeIcon, "scaleX", 0.0f, 1.2f),
                ObjectAnimator.ofFloat(likeIcon, "scaleY", 0.0f, 1.2f)
        );
        stage4.setDuration(200);

        // 第二段动画：点赞图标（120%缩小到80%）
        AnimatorSet stage5 = new AnimatorSet();
        stage5.playTogether(
                ObjectAnimator.ofFloat(likeIcon, "scaleX", 1.2f, 0.8f),
                ObjectAnimator.ofFloat(likeIcon, "scaleY", 1.2f, 0.8f)
        );
        stage5.setDuration(200);

        // 第三段动画：点赞图标（80%放大到110%）
        AnimatorSet stage6 = new AnimatorSet();
        stage6.playTogether(
                ObjectAnimator.ofFloat(likeIcon, "scaleX", 0.8f, 1.1f),
                ObjectAnimator.ofFloat(likeIcon, "scaleY", 0.8f, 1.1f)
        );
        stage6.setDuration(160);

        // 第四段动画：点赞图标（110%恢复100%）
        AnimatorSet stage7 = new AnimatorSet();
        stage7.playTogether(
                ObjectAnimator.ofFloat(likeIcon, "scaleX", 1.1f, 1.0f),
                ObjectAnimator.ofFloat(likeIcon, "scaleY", 1.1f, 1.0f)
        );
        stage7.setDuration(120);

        AnimatorSet balzaIn = new AnimatorSet();
        balzaIn.playSequentially(stage4, stage5, stage6, stage7);
        // The 480 ms delay covers the first two unlike stages (400 ms) plus 80 ms of the third.
        balzaIn.setStartDelay(480);
        balzaIn.start();
    }

    /**
     * If the URL contains "&", the part between the first and second "&" is taken, everything up
     * to its first "=" is dropped, and the rest is URL-decoded. Example: "p?k=1&v=a%2Fb.jpg" gives
     * "a/b.jpg". A URL without "&" is returned unchanged.
     */
    private String extractUrlParam(String paramUrl) {
        String url = paramUrl;
        if (paramUrl.contains("&")) {
            String[] array = paramUrl.split("&");
            url = array[1].substring(array[1].indexOf("=") + 1);
            url = URLDecoder.decode(url);
        }
        return url;
    }


    /**
     * Used below API 23. The constructor copies line spacing, font padding and ellipsizing from
     * the view but sets no max lines; getDisplayLineCount applies that cap instead.
     */
    private static StaticLayout createStaticLayout(TextView mTextView, int contentWidth) {
        return new StaticLayout(mTextView.getText(), 0,
                mTextView.getText().length(), mTextView.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL,
                mTextView.getLineSpacingMultiplier(), mTextView.getLineSpacingExtra(), mTextView.getIncludeFontPadding(), mTextView.getEllipsize(), contentWidth);

    }

    /**
     * Used on API 23 and above. Spacing, padding, break strategy and hyphenation are copied from
     * the view so the measured wrapping matches what the view draws. A max lines value of -1 is
     * treated as unlimited.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private static StaticLayout buildStaticLayout(TextView mTextView, int contentWidth) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(mTextView.getText(), 0,
                mTextView.getText().length(), mTextView.getPaint(), contentWidth)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL) // 设置文本对齐方式
                .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR) // 设置文本方向启发式
                .setLineSpacing(mTextView.getLineSpacingExtra(), mTextView.getLineSpacingMultiplier()) // 设置行间距
                .setIncludePad(mTextView.getIncludeFontPadding()) // 设置是否包括字体填充
                .setBreakStrategy(mTextView.getBreakStrategy()) // 设置断行策略
                .setHyphenationFrequency(mTextView.getHyphenationFrequency()) // 设置连字符频率
                .setMaxLines(mTextView.getMaxLines() == -1 ? Integer.MAX_VALUE : mTextView.getMaxLines()); // 设置最大行数
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setJustificationMode(mTextView.getJustificationMode()); // 设置对齐方式（API 26+）
        }
        // Ellipsizing is copied only when the view has an ellipsize mode and no key listener.
        if (mTextView.getEllipsize() != null && mTextView.getKeyListener() == null) {
            builder.setEllipsize(mTextView.getEllipsize()).setEllipsizedWidth(contentWidth);
        }
        return builder.build();
    }


    /**
     * Returns how many lines the text wraps to within width, minus the view's compound left and
     * right padding, but never more than the view's current max lines. If building the layout
     * throws, both counts stay 0 and the result is 0.
     */
    public static int getDisplayLineCount(TextView textView, int width) {
        int displayLines = 0;
        int availableWidth = width - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight();
        int line = 0;

        try {
            StaticLayout staticLayout;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                staticLayout = buildStaticLayout(textView, availableWidth);
            } else {
                staticLayout = createStaticLayout(textView, availableWidth);
            }


            line = staticLayout.getLineCount();
            displayLines = textView.getMaxLines();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (displayLines > line) return line;
        return displayLines;
    }


    /**
     * Supplies the video-play base holder with the container, cover, play icon and URL for this
     * row, and holds the views the binder fills in.
     */
    public static class ViewHolder extends BaseVideoPlayHolder {

        private View contentView;

        public ImageView coverImage;

        private ViewGroup containerView;

        private ImageView playIcon;

        public int position;

        private ImageView avatar;

        private TextView timeView;

        private TextView weekView;

        private ImageView likeIcon;

        private ImageView unlikeIcon;

        private View deleteView;

        private TextView descText;

        private ImageView expandIcon;

        private ImageView collapseIcon;

        private ImageView descDivider;

        private MultiImageView imageGrid;

        private CpDailyListBean bean;

        private RelativeLayout descLayout;


        /**
         * Child views are looked up once per inflated row, from the daily item layout.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.video_cover);
            this.containerView = itemView.findViewById(R.id.container_view);
            this.playIcon = itemView.findViewById(R.id.play_icon);
            this.imageGrid = itemView.findViewById(R.id.image_grid);
            this.avatar = itemView.findViewById(R.id.iv_avatar);
            this.timeView = itemView.findViewById(R.id.tv_time);
            this.weekView = itemView.findViewById(R.id.tv_week);
            this.likeIcon = itemView.findViewById(R.id.iv_like);
            this.unlikeIcon = itemView.findViewById(R.id.iv_unlike);
            this.deleteView = itemView.findViewById(R.id.tv_delete);
            this.descText = itemView.findViewById(R.id.tv_desc);
            this.descLayout = itemView.findViewById(R.id.layout_desc);
            this.expandIcon = itemView.findViewById(R.id.iv_expand);
            this.collapseIcon = itemView.findViewById(R.id.iv_collapse);
            this.descDivider = itemView.findViewById(R.id.iv_desc);
            this.contentView = itemView.findViewById(R.id.cl_content);
        }

        public CpDailyListBean getBean() {
            return bean;
        }

        /** The same row bean, as the list fragment reads it. */
        public CpDailyListBean getItemBean() {
            return bean;
        }

        /**
         * Looks up any child by id on each call; nothing is cached.
         */
        public View getView(int id) {
            return itemView.findViewById(id);
        }

        @Override
        public ViewGroup getContainerView() {
            return containerView;
        }

        @Override
        public ImageView getCoverView() {
            return coverImage;
        }

        @Override
        public ImageView getPlayIcon() {
            return playIcon;
        }

        /**
         * bean is assigned only in onBindViewHolder, so this needs a holder that has been bound.
         */
        @Override
        public String getPlayUrl() {
            return bean.getVideo_url();
        }
    }


    public void setItemListener(ResultCallback itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * listType is read only while binding, so a change shows only on rows bound after the call.
     */
    public void setListType(String listType) {
        this.listType = listType;
    }
}
