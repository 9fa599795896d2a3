/*
 * Shows a ViewPager of album entries, one page per entry, and loads each page's picture with the
 * image pipeline that the style picks. Each page is inflated from a layout that holds a zoomable
 * PhotoView, a long-image view and a loading indicator. Styles 2 and 3 configure the process-wide
 * Universal Image Loader. For those styles, instantiateItem first shows the thumbnail and then
 * hands off to loadImage, which downloads a size-bounded bitmap through SdkImageLoader. Every
 * other style binds the URL directly through xUtils, with an ImageProgressCallback that hides the
 * indicator. urlType picks which URL of an entry is used, and taps and long presses are reported
 * to the ResultCallback as numeric codes.
 */
package com.obdario.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.SdkImageLoader;
import com.kwad.sdk.R;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.model.entity.DragUserAlbumInfo;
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

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MultiImagePagerAdapter extends PagerAdapter {
    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<DragUserAlbumInfo> albumList;
    /**
     * Built only when the style is neither 2 nor 3, so it stays null for those styles; that is
     * safe because those styles never reach the xUtils bind.
     */
    private ImageOptions imageOptions = null;
    /**
     * Picks the URL source in instantiateItem: 2 uses the full network URL, 1 uses the icon URL,
     * and any other value uses m_saveName.
     */
    private int urlType = 0;
    /**
     * Holds the constructor's style. 0 and 3 fit the image to the center and any other value crops
     * to the center. 2 and 3 use the thumbnail-then-full path, and only 2 crops the loaded bitmap
     * to a square. A photo tap reports code 4 in mode 0 and code 3 otherwise.
     */
    private int displayMode = 0;
    /**
     * Set only for styles 2 and 3, together with displayOptions; for every other style both stay
     * null.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ResultCallback callback;
    private BlogEntity blogEntity;

    /**
     * The context is cast to Activity to get its LayoutInflater, so passing a non-Activity context
     * throws ClassCastException.
     */
    public MultiImagePagerAdapter(Context context, ArrayList<DragUserAlbumInfo> albumList, int urlType, int style, ResultCallback callback, BlogEntity blogEntity) {
        this.albumList = albumList;
        this.activity = (Activity) context;
        this.layoutInflater = activity.getLayoutInflater();
        // Styles 2 and 3 decode images at most 336x336 in RGB_565 with a 100 ms fade-in, using
        // three loader threads below normal priority. The configuration is applied to the
        // ImageLoader singleton, which other users of the loader share.
        if (style == 2 || style == 3) {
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
        } else {
            ImageOptions.Builder builder = new ImageOptions.Builder();
            // Style 1 fits the image to the center; style 0 and any style other than 1, 2 or 3
            // center it inside without upscaling.
            if (style == 1) {
                builder.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                builder.setImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            imageOptions = builder.setUseMemCache(true).build();
        }
        this.displayMode = style;
        this.urlType = urlType;
        this.callback = callback;
        this.blogEntity = blogEntity;
    }

    /**
     * Passes urlType 0, so pages built this way always load from m_saveName.
     */
    public MultiImagePagerAdapter(Activity activity, ArrayList<DragUserAlbumInfo> albumList, int style, ResultCallback callback, BlogEntity blogEntity) {
        this(activity, albumList, 0, style, callback, blogEntity);
    }

    @Override
    public int getCount() {
        // The count follows the live list, so albumList must not be null and changes to it show
        // after notifyDataSetChanged.
        return albumList.size();
    }

    @Override
    public void startUpdate(View arg0) {
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Pages are keyed by their own root view, because instantiateItem returns the inflated
        // view itself.
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(final ViewGroup position, int index) {
        final DragUserAlbumInfo albumInfo = albumList.get(index);
        View view = layoutInflater.inflate(2131494676, position, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        photoView.setmOpenDoubleClickZoom(true);
        final SubsamplingScaleImageView longImageView = view.findViewById(2131301318);
        final ImageView loadingView = view.findViewById(com.luck.picture.lib.R.id.loading);
        final String imageUrl;
        if (urlType == 2) {
            imageUrl = albumInfo.m_imageNetWorkUrl;
        } else if (urlType == 1) {
            imageUrl = albumInfo.m_icoNetWorkUrl;
        } else {
            String filePath;
            if (StringUtils2.isNotEmpty(albumInfo.m_saveName) && albumInfo.m_saveName.startsWith("http")) {
                filePath = albumInfo.m_saveName;
            } else {
                filePath = "file:///" + albumInfo.m_saveName;
            }
            imageUrl = filePath;
        }
        photoView.setOnViewTapListener(new PhotoListeners.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A single tap outside the photo closes the hosting activity only when that host
                // is Multipic_LookBigImage; in any other host the tap does nothing.
                if (photoView.getContext() instanceof Multipic_LookBigImage) {
                    ((Multipic_LookBigImage) photoView.getContext()).finish();
                }
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses on either image view report code 12 with the pressed view;
                // returning false leaves the event unconsumed.
                if (null != callback) {
                    callback.callback(12, v);
                }
                return false;
            }
        });

        longImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.callback(12, v);
                }
                return false;
            }
        });

        final int finalIndex = index;
        photoView.setOnPhotoTapListener(new PhotoListeners.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                if (callback != null) {
                    // Reports the page index rather than the view, using code 4 in mode 0 and code
                    // 3 otherwise.
                    callback.callback(displayMode == 0 ? 4 : 3, finalIndex);
                }
            }
        });
        if (displayMode == 0 || displayMode == 3) {
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A blank URL leaves the page empty, starts no loader and keeps the indicator in its
        // layout state.
        if (!StringUtil2.isBlank(imageUrl)) {
            if (displayMode == 2 || displayMode == 3) {
                // The tag is always the full network URL, even when urlType selects the icon URL
                // or the saved name.
                photoView.setTag(albumInfo.m_imageNetWorkUrl);
                // imageLoader is non-null here because the constructor sets it for styles 2 and 3.
                // The full image is requested from the thumbnail's callback once the thumbnail
                // loads, fails or is cancelled.
                if (!TextUtils.isEmpty(albumInfo.m_icoNetWorkUrl)) {
                    // show the thumbnail first, then load the full image
                    imageLoader.displayImage(
                            albumInfo.m_icoNetWorkUrl,
                            photoView, displayOptions, new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);

                                    loadImage(photoView, longImageView, loadingView, imageUrl);

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    super.onLoadingFailed(imageUri, view, failReason);
                                    loadImage(photoView, longImageView, loadingView, imageUrl);
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    super.onLoadingCancelled(imageUri, view);
                                    loadImage(photoView, longImageView, loadingView, imageUrl);
                                }
                            }
                    );
                } else {
                    loadImage(photoView, longImageView, loadingView, imageUrl);
                }
            } else {
                // The loading indicator's animation is not started on this path;
                // ImageProgressCallback only switches its visibility.
                x.image().bind(photoView, imageUrl, imageOptions, new ImageProgressCallback(loadingView));
            }
        }

        ((ViewPager) position).addView(view, 0);
        if (blogEntity != null) {
            if (!blogEntity.getUserid().equals(ApplicationBase.getCurrentUserInfo().getUserid()))
                ;

        }
        // The returned view is the object that isViewFromObject and destroyItem later receive.
        return view;
    }

    /**
     * Starts an endlessly spinning indicator and downloads the URL bounded to 480x800. When the
     * download finishes or fails, it hides the indicator and, on success, puts the bitmap into the
     * PhotoView.
     */
    private void loadImage(final PhotoView photoView, final SubsamplingScaleImageView longImageView, final ImageView loadingView, String imageUrl) {
        // Turns the view once around its own center every 1.5 s with linear speed; a repeat count
        // of -1 repeats forever until clearAnimation.
        Animation mRotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setFillAfter(true);
        mRotateAnimation.setDuration(1500L);
        mRotateAnimation.setRepeatCount(-1);
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(mRotateAnimation);
        loadingView.setVisibility(View.VISIBLE);
        SdkImageLoader.getInstance().downloadBitmapToSize(imageUrl, 480, 800,
                new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, @NonNull Bitmap loadedImage, View view) {
                        loadingView.setVisibility(View.GONE);
                        loadingView.clearAnimation();
                        if (null != loadedImage) {
                            try {
                                if (loadedImage != null && !loadedImage.isRecycled()) {
                                    // Mode 2 keeps the centered square of a landscape bitmap and
                                    // the top square of a portrait one. For example, 800x600 gives
                                    // x = 400 - 300 = 100 and a 600x600 crop, while 600x800 gives
                                    // the 600x600 crop at the origin.
                                    if (displayMode == 2) {
                                        // crop to a square
                                        int height = loadedImage.getHeight();
                                        int width = loadedImage.getWidth();
                                        Bitmap bitmap = null;
                                        if (width >= height) {
                                            bitmap = Bitmap.createBitmap(loadedImage, width / 2 - height / 2, 0, height, height);
                                        } else {
                                            bitmap = Bitmap.createBitmap(loadedImage, 0, 0, width, width);
                                        }
                                        if (null != bitmap) {
                                            photoView.setVisibility(View.VISIBLE);
                                            photoView.setImageBitmap(bitmap);
                                        }
                                    } else {
                                        photoView.setVisibility(View.VISIBLE);
                                        photoView.setImageBitmap(loadedImage);
                                    }
                                }
                            } catch (Exception e) {
                                // Failures while cropping or setting the bitmap are only logged,
                                // and the indicator has already been hidden by then.
                                AppLogs.log("===LoadingComplete===e==" + e.getMessage());
                            }
                        }
                    }
                });

    }

    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        // Only detaches the page view; running image loads for that page are not cancelled here.
        arg0.removeView((View) arg2);
    }

    @Override
    public void finishUpdate(View arg0) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to apply and recreated pagers start
        // from scratch.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager drop and re-instantiate every page on
        // notifyDataSetChanged, which reloads their images.
        return POSITION_NONE;
    }


    /**
     * Keeps the loading indicator in step with an xUtils image load. Waiting, start and progress
     * show it, and each end state (success, error, cancel, finish) hides it and clears any
     * animation.
     */
    public class ImageProgressCallback implements Callback.ProgressCallback<Drawable> {

        private ImageView imageView;

        public ImageProgressCallback(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onWaiting() {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStarted() {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(Drawable result) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }

        @Override
        public void onFinished() {
            imageView.setVisibility(View.GONE);
            imageView.clearAnimation();
        }
    }
}
