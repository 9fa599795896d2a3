/*
 * Shows one picture of a CpDailyListBean in a list item with zoom, tap and long-press handling.
 * Binding stores the bean on the item view and sets up the PhotoView, but loading starts only when
 * the view attaches to the window. On attach, the entry of getPictures() at getPositions() becomes
 * a path, Universal Image Loader makes a first pass into the PhotoView, and its completion calls
 * loadPicture. loadPicture spins a loading icon while RensaVioImageLoader downloads the bitmap at
 * a 480 by 800 target and then puts it into the PhotoView. The bean tag on itemView ties the
 * attach step and the download callback to the item currently bound.
 */
package com.obdario.cp.adapter.binder;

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
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.view.BaseItemBinder;
import com.kwad.sdk.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.control.tools.AppLogs;
import com.obdario.cp.activity.CpDailyScrollActivity;
import com.obdario.cp.bean.CpDailyListBean;
import com.obdario.more.view.photo.PhotoView;
import com.obdario.more.view.photo.listener.OnPhotoTapListener;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class CpPictureBinder extends BaseItemBinder<CpDailyListBean, CpPictureBinder.ViewHolder> {

    /**
     * Kept for the download callback, which asks it to hide its cover only when it is a
     * CpDailyScrollActivity that is not finishing.
     */
    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public CpPictureBinder(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // The view is cleared before each load, and images are cached on disk, decoded with
        // power-of-two sampling in RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888) and
        // faded in over 100 ms.
        displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(100)).build();
        // Passes a configuration to the shared ImageLoader singleton: three worker threads at
        // priority 3 (below the normal 5), 336 by 336 cache dimensions, and a frequency-limited
        // memory cache of 6*1024*1024 = 6291456 bytes.
        imageLoader.init(new ImageLoaderConfiguration.Builder(context).threadPriority(3).threadPoolSize(3).memoryCacheExtraOptions(336, 336).diskCacheExtraOptions(336, 336, null).memoryCache(new UsingFreqLimitedMemoryCache(6*1024*1024)).memoryCacheSize(16*1024*1024).build());
    }

    /**
     * Holds the PhotoView that receives the picture and the loading icon that spins while the
     * download runs.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private PhotoView photoView;
        private SubsamplingScaleImageView scaleImageView;
        private ImageView loadingView;

        ViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.image);
            scaleImageView = view.findViewById(2131301318);
            loadingView = view.findViewById(com.luck.picture.lib.R.id.loading);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CpDailyListBean bean) {
        // The bean is parked on itemView so onViewAttachedToWindow can find it, and so the
        // download callback can tell whether the holder was rebound.
        holder.itemView.setTag(bean);

        holder.photoView.setmOpenDoubleClickZoom(true);
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onLongItemClickListener != null) {
                    onLongItemClickListener.OnLongItemClick(view, bean);
                }
                // Returning false leaves the long press unconsumed after the listener has been
                // told.
                return false;
            }
        });
        holder.photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(view, bean);
                }
            }
        });

        holder.photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(2131494324, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onViewAttachedToWindow(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A holder attached before any bind has no tag, so nothing loads.
        if (holder.itemView.getTag() == null) {
            return;
        }
        final CpDailyListBean bean = (CpDailyListBean) holder.itemView.getTag();
        if (bean == null) {
            return;
        }
        String path = "";
        String content = "";
        // The position must fall inside the picture list, or path and content both stay empty.
        // Example: with 3 pictures, position 2 selects the last one, and position 3 leaves both
        // strings empty.
        if (bean.getPositions() < bean.getPictures().size()) {
            // Only a non-empty entry starting with "http" counts as remote. Any other entry is
            // taken as a local file path.
            boolean isHttp = StringUtils2.isNotEmpty(bean.getPictures().get(bean.getPositions())) && bean.getPictures().get(bean.getPositions()).startsWith("http");
            if (isHttp) {
                path = bean.getPictures().get(bean.getPositions());
                content = bean.getPictures().get(bean.getPositions());
            } else {
                path = "file:///" + bean.getPictures().get(bean.getPositions());
            }
        }
        holder.photoView.setVisibility(View.VISIBLE);
        final String loadPath = path;
        // The first pass uses content. Only its completion starts the second, sized download of
        // loadPath.
        imageLoader.displayImage(content, holder.photoView, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // 加载图片
                loadPicture(holder, loadPath);
            }
        });
    }

    @Override
    protected void onViewDetachedFromWindow(@NonNull final ViewHolder holder) {
    }

    /**
     * 加载图片
     */
    private void loadPicture(ViewHolder holder, String path) {
        // 设置中心
        Animation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // Rotates the loading icon about its own centre, one full turn every 1.5 s at constant
        // speed. A repeat count of -1 (Animation.INFINITE) keeps it turning until clearAnimation
        // is called.
        rotate.setFillAfter(true);
        rotate.setDuration(1500);
        rotate.setRepeatCount(-1);
        rotate.setInterpolator(new LinearInterpolator());
        holder.loadingView.startAnimation(rotate);
        holder.loadingView.setVisibility(View.VISIBLE);
        // The bean bound now is captured, so the callback can compare it with the tag when the
        // download ends.
        final Object boundBean = holder.itemView.getTag();
        RensaVioImageLoader.getInstance().downloadBitmapToSize(path, 480, 800, new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, @NonNull Bitmap bitmap, View view) {
                // A holder rebound to another item while downloading keeps its newer picture.
                if (holder.itemView.getTag() != boundBean) {
                    return;
                }
                // The spinner stops before the bitmap checks, so a null or recycled bitmap still
                // leaves no spinner running.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                try {
                    holder.photoView.setVisibility(View.VISIBLE);
                    holder.photoView.setImageBitmap(bitmap);
                    // Only a CpDailyScrollActivity that is not finishing is asked to hide its
                    // cover, and only after the picture is set.
                    if (context != null && context instanceof CpDailyScrollActivity && !((CpDailyScrollActivity) context).isFinishing()) {
                        ((CpDailyScrollActivity) context).hideCoverDelayed();
                    }
                } catch (Exception e) {
                    AppLogs.a("===LoadingComplete===e==" + e.getMessage());
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // On failure only the spinner stops. The PhotoView keeps whatever the first pass
                // displayed.
                holder.loadingView.setVisibility(View.GONE);
                holder.loadingView.clearAnimation();
            }
        });
    }
}
