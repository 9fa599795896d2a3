/*
 * Binds one picture of a BlogEntity into a full-screen RecyclerView item. Binding only stores the
 * entity in the item view's tag and sets the listeners, and the image loading starts when the view
 * is attached to the window. On attach, the entity's current position picks a picture: Universal
 * Image Loader shows the thumbnail, and then loadImage downloads a sized bitmap through
 * SdkImageLoader. The tag also guards the asynchronous callbacks, which ignore results once the
 * holder is bound to another entity. The constructor configures the process-wide ImageLoader
 * singleton.
 */
package com.obdario.dynamic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.kwad.sdk.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.DynamicScrollActivity;
import com.obdario.more.view.photo.PhotoListeners;
import com.obdario.more.view.photo.PhotoView;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class PictureBinder extends BaseItemBinder<BlogEntity, PictureBinder.ViewHolder> {
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Applied only to holders bound after setDoubleClickListener has been called; holders that are
     * already bound keep their previous listener.
     */
    private PhotoView.OnDoubleClickListener doubleClickListener;

    /**
     * Uses the same loader setup as the pager adapter: 336x336 decode bounds, RGB_565, three
     * low-priority threads and a 100 ms fade-in.
     */
    public PictureBinder(Context context) {
        super();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100))
                .build();

        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .threadPoolSize(3)
                .memoryCacheExtraOptions(336, 336)
                .diskCacheExtraOptions(336, 336, null)
                .memoryCache(new UsingFreqLimitedMemoryCache(6 * 1024 * 1024))
                .memoryCacheSize(16 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2131494324, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A missing tag means the holder was never bound, so nothing is loaded.
        if (holder.itemView.getTag() == null) {
            return;
        }
        BlogEntity blogEntity = (BlogEntity) holder.itemView.getTag();
        if (blogEntity == null) {
            return;
        }
        String imageUrl = "";
        String previewImageUrl = "";
        if (blogEntity.getPositions() < blogEntity.getPictures().size()) {
            if (StringUtils2.isNotEmpty(blogEntity.getPictures().get(blogEntity.getPositions()).getLarge()) && blogEntity.getPictures().get(blogEntity.getPositions()).getLarge().startsWith("http")) {
                imageUrl = blogEntity.getPictures().get(blogEntity.getPositions()).getLarge();
                previewImageUrl = blogEntity.getPictures().get(blogEntity.getPositions()).getThumb();
            } else {
                imageUrl = "file:///" + blogEntity.getPictures().get(blogEntity.getPositions()).getLocal();
            }
        }
        holder.photoView.setVisibility(View.VISIBLE);
        // The full load runs from the preview's callback once the preview loads, fails or is
        // cancelled. With an empty preview URL the loader reports completion at once, so the full
        // image still loads.
        String finalImageUrl = imageUrl;
        // show the thumbnail first, then load the full image
        imageLoader.displayImage(
                previewImageUrl,
                holder.photoView, displayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loadImage(holder, finalImageUrl);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        loadImage(holder, finalImageUrl);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                        // After a cancel, the full load runs only if the holder still shows the
                        // same entity, because a recycled view cancels its old display.
                        if (holder.itemView.getTag() == blogEntity) {
                            loadImage(holder, finalImageUrl);
                        }
                    }
                }
        );
    }

    /**
     * Detaching does not stop or cancel loads; stale results are dropped by the tag check in
     * loadImage.
     */
    @Override
    protected void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BlogEntity blogEntity) {
        // The tag must be set here because attach and loadImage both read it to find and check the
        // bound entity.
        holder.itemView.setTag(blogEntity);
        holder.photoView.setmOpenDoubleClickZoom(true);
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Both click listeners are inherited and may be unset, so each is null-checked;
                // the long press is not consumed.
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(v, blogEntity);
                }
                return false;
            }
        });
        holder.photoView.setOnPhotoTapListener(new PhotoListeners.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(final View arg0, float arg1, float arg2) {
                if (null != onItemClickListener) {
                    onItemClickListener.OnItemClick(arg0, blogEntity);
                }
            }
        });
        if(null!=doubleClickListener){
            holder.photoView.setOnDoubleClickLinstener(doubleClickListener);
        }
        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public void setDoubleClickListener(PhotoView.OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    /**
     * Captures the tag at call time as the identity for this load, starts the spinning indicator
     * and downloads the URL at a computed size.
     */
    private void loadImage(final ViewHolder holder, String imageUrl) {
        final Object boundTag = holder.itemView.getTag();
        Animation mRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setDuration(1500L);
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        holder.loadingView.startAnimation(mRotateAnimation);
        holder.loadingView.setVisibility(View.VISIBLE);
        // The height keeps a 480:800 ratio to the screen width, e.g. width 1080 gives 1080 / 480 *
        // 800 = 1800. When KEY_BLOG_SHOW_ORI is "0" the size is fixed at 480x800, and the default
        // "1" keeps the screen-based size.
        int w = ApplicationBase.screenWidth;
        int h = (int) ((w * 1.0f / 480) * 800);
        if ("0".equals(PreferenceManager2.getInstance().getString("KEY_BLOG_SHOW_ORI", "1"))) {
            w = 480;
            h = 800;
        }
        SdkImageLoader.getInstance().downloadBitmapToSize(imageUrl, w, h,
                new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        // The holder has been rebound since the load began, so the indicator now
                        // belongs to another entity and is left alone.
                        if (holder.itemView.getTag() != boundTag) {
                            return;
                        }
                        holder.loadingView.setVisibility(View.GONE);
                        holder.loadingView.clearAnimation();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                        if (holder.itemView.getTag() != boundTag) {
                            return;
                        }
                        holder.loadingView.setVisibility(View.GONE);
                        holder.loadingView.clearAnimation();
                        if (null != loadedImage) {
                            try {
                                if (loadedImage != null && !loadedImage.isRecycled()) {
                                    holder.photoView.setVisibility(View.VISIBLE);
                                    holder.photoView.setImageBitmap(loadedImage);
                                    // After the first image is shown, the scroll activity's hint
                                    // is hidden, but only when that activity hosts the binder and
                                    // is not finishing.
                                    if (null != context) {
                                        if (context instanceof DynamicScrollActivity && !((DynamicScrollActivity) context).isFinishing()) {
                                            ((DynamicScrollActivity) context).hideHintView();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                AppLogs.log("===LoadingComplete===e==" + e.getMessage());
                            }
                        }
                    }
                });

    }

    /**
     * Caches the three child views of the item layout once per holder, so binding and loading do
     * not need to look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;
        private SubsamplingScaleImageView longImageView;
        private ImageView loadingView;

        ViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.image);
            longImageView = itemView.findViewById(2131301318);
            loadingView = itemView.findViewById(com.luck.picture.lib.R.id.loading);
        }
    }
}
