/*
 * Binds blog entries into list items that show a picture scaled to the screen, with touch and
 * long-press handling. Binding only stores the entry as the item view's tag and sets listeners.
 * The picture is loaded when the view is attached, by reading the entry back from that tag. Once a
 * bitmap arrives, the image view is resized from its aspect ratio and the picture is shown again
 * through a second loader with a placeholder. Detaching makes the image and cover visible again.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.live.utils.ClickGestureListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class VideoBinder extends BaseItemBinder<BlogEntity, VideoBinder.ViewHolder> {
    private        Context            context;
    /**
     * Wrapped in a new ClickGestureListener on each bind, so a callback set later reaches only
     * items bound after that.
     */
    private        ClickGestureListener.ClickCallback      touchCallback;

    public VideoBinder(Context context) {
        this.context = context;
    }
    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final BlogEntity item) {
        // The tag is the only link to the entry that onViewAttachedToWindow uses; without it no
        // picture is loaded.
        holder.itemView.setTag(item);
        holder.itemView.setOnTouchListener(new ClickGestureListener(touchCallback));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, item);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
    }

    @NonNull
    @Override
    protected VideoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.rensavio_dynamic_item_view, parent, false);
        return new VideoBinder.ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView  imageView;
        public ImageView  coverView;
        public FrameLayout container;
        public ImageView  pauseIcon;
        public FrameLayout videoContainer;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_image);
            coverView = itemView.findViewById(R.id.video_cover);
            container = itemView.findViewById(R.id.fl_container);
            pauseIcon = itemView.findViewById(R.id.iv_pause);
            // The player view goes into the item's container.
            videoContainer = container;
        }
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull VideoBinder.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The tag is null if the holder was never bound, and then nothing is loaded.
        if (holder.itemView.getTag() != null) {
            BlogEntity blogEntity = (BlogEntity) holder.itemView.getTag();
            if (ListUtils.isNotEmpty(blogEntity.getPictures())) {
                String blogpic = blogEntity.getPictures().get(0).getThumb();
                // An empty thumb URL falls back to the large URL of the same first picture.
                if (StringUtils2.isEmpty(blogpic)) {
                    blogpic = blogEntity.getPictures().get(0).getLarge();
                }
                holder.imageView.setVisibility(View.VISIBLE);
                final String blogPicTmp = blogpic;
                ImageLoader.getInstance().displayImage(StringUtil2.isBlank(blogpic) ? "" : blogpic,
                        holder.imageView, ImageOptions2.defaultOptions, new SimpleImageLoadingListener() {
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                // Layout changes only for a bitmap with positive width and height;
                                // other results leave the view as it was.
                                if (null != loadedImage && loadedImage.getWidth() > 0 && loadedImage.getHeight() > 0) {
                                    Float mImageWidth = (float) loadedImage.getWidth();
                                    Float mImageHeight = (float) loadedImage.getHeight();
                                    float imageProportion = mImageWidth / mImageHeight;
                                    // The height term adds the navigation bar height, so for a
                                    // 1080x2160 screen with a 120 px bar the proportion is 1080 /
                                    // 2280 ≈ 0.474.
                                    float screenProportion = Float.valueOf(CommonUtils.getScreenWidth2()) / (Float.valueOf(CommonUtils.getScreenHeight2()) + Float.valueOf(DeviceUiUtils.getNavigationBarHeight(holder.imageView.getContext())));
                                    ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams(); // 当前imageview
                                    // A picture wider than the screen proportion takes the full
                                    // screen width, and its height is scaled to keep the ratio.
                                    // For example, 1600x900 has a proportion of 1.78, so the width
                                    // becomes 1080 and the height 900 * 1080 / 1600 = 607.5, which
                                    // intValue truncates to 607. Narrower pictures fill the
                                    // parent.
                                    if (imageProportion > screenProportion) {
                                        layoutParams.width = CommonUtils.getScreenWidth2();
                                        Float newImageHeight = loadedImage.getHeight() * Float.valueOf(CommonUtils.getScreenWidth2()) / mImageWidth;
                                        layoutParams.height = newImageHeight.intValue();
                                    } else {
                                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                                    }
                                    holder.imageView.setLayoutParams(layoutParams);
                                    // Loads the same URL again through the second loader, into the
                                    // view that was just resized, with the default placeholder.
                                    RensaVioImageLoader.getInstance().displayWithPlaceholder(holder.imageView.getContext(), blogPicTmp, holder.imageView, R.mipmap.default_img_dynamic);
                                }
                            }
                        });
            }
        }
    }
    @Override
    protected void onViewDetachedFromWindow(@NonNull VideoBinder.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Recycled holders may have had these views hidden, so both are made visible again before
        // reuse.
        if (holder.imageView != null) {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        if (holder.coverView != null) {
            holder.coverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Call this before items are bound, because each bind captures the value current at that
     * moment.
     */
    public void setTouchCallback(ClickGestureListener.ClickCallback touchCallback) {
        this.touchCallback = touchCallback;
    }
}
