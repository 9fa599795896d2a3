/*
 * Displays and downloads images for the SDK through one process-wide instance, choosing at run
 * time between Universal Image Loader (loaderType 0) and ImageLoader2 requests built from Glide
 * transformations, listeners and targets (loaderType 1). Most public display methods are thin
 * wrappers that fill in placeholder, shape tag, corner radius, blur and GIF-play values and then
 * reach displayInternal. displayInternal maps the URI, picks the loader, builds a transformation
 * chain from the view's scale type and the tag, and starts the request. displayWithScaleType and
 * the three download methods build their own requests instead. init must run first: it stores the
 * context used by downloads, cache clearing and failure logging, and it sets the static loader
 * type that every caller shares.
 */
package com.rensavio.android.sdk.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.R;
import com.obdario.network.api.NetworkUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.transform.BlurTransformation;
import com.rensavio.android.sdk.utils.log.Logger;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Each request carries its settings as arguments. The state that calls share is the static
 * loaderType, the two tag strings and defaultPlaceholder, plus this instance's urlMapper,
 * appContext and defaultCornerRadius, so changing a static field affects every later call.
 */
public class RensaVioImageLoader {

    /**
     * 图片加载器类型: 0 universal image loader, 1 Glide
     */
    public static int loaderType;

    /**
     * 圆形
     */
    public static String circleCropTag = "CIRCLECROP";

    /**
     * 圆角
     */
    public static String roundedCornersTag = "ROUNDEDCORNERS";

    /**
     * 加载图片出错的时候 默认显示的图片
     */
    public static int defaultPlaceholder = R.drawable.sdk_def_header_square;

    /**
     * 获取单例
     */
    public static RensaVioImageLoader getInstance() {
        // First, unsynchronized check: once the instance exists, later calls return it without
        // taking the lock.
        if (instance == null) {
            synchronized (RensaVioImageLoader.class) {
                // Second check inside the lock: two threads that both saw null above still create
                // only one instance, because the second thread finds it already set.
                if (instance == null) {
                    instance = new RensaVioImageLoader();
                }
            }

        }

        return instance;
    }


    /**
     * Being volatile lets the double-checked locking in getInstance hand other threads a reference
     * only after the object is fully constructed.
     */
    private static volatile RensaVioImageLoader instance = null;


    /**
     * 判断是否是Glide加载器
     */
    private static boolean isGlideLoader() {
        // Reads the static field, so the result follows the last init call. Every value other than
        // 1, including the default 0, counts as not Glide.
        return 1 == RensaVioImageLoader.loaderType;
    }

    /**
     * Optional URI rewriter applied before each request; when it is null the URI is used
     * unchanged. The display paths accept whatever map returns, while the download paths keep the
     * result only when it is a String.
     */
    private UrlMapper urlMapper;

    /**
     * Set only by init. The downloads, clearMemory2, the two-argument displayUrlDefault and the
     * network check in logLoadFailure all read it, so before init they work with a null context.
     */
    private Context appContext;

    /**
     * 图片默认圆角弧度
     */
    private int defaultCornerRadius = 10;


    /**
     * GIF playback is always on here. The uri may be any model type, for example a resource id
     * boxed as an Integer by displayResourceWithListener.
     */
    private void displayWithListener(Context context, Object uri, ImageView imageView, int placeholder, String cache, int cornerRadius, final ImageLoadingListener2 listener) {
        displayWithOptions(context, uri, imageView, placeholder, cache, cornerRadius, true, listener);
    }

    /**
     * displayWithOptions with no listener; displayUrlWithPlaceholder uses it to ask for a circle
     * crop.
     */
    private void displayWithCache(Context context, String uri, ImageView imageView, int placeholder, String cache, int cornerRadius, boolean isPlay) {
        displayWithOptions(context, uri, imageView, placeholder, cache, cornerRadius, isPlay, null);
    }

    public void displayDefaultWithListener(Context context, Object uri, ImageView imageView, int blur, final ImageLoadingListener2 listener) {
        // Goes through displayWithTransform, which passes isPlay false, so a GIF shows as a still
        // bitmap. The empty tag means no circle or rounded shape, and a blur above zero adds a
        // blur step. A non-null listener makes displayInternal demand a visible ImageView.
        displayWithTransform(context, uri, imageView, blur, 0, "", defaultPlaceholder, listener);
    }

    public void displayAnimated(Context context, Object uri, ImageView imageView, int cornerRadius) {
        // Rounded corners with the default placeholder and GIF playback on. Under loaderType 1 a
        // radius of 0 or less becomes 1; under loaderType 0 the rounding is not applied at all.
        displayAnimatedFlag(context, uri, imageView, cornerRadius, true);
    }


    public void displayAnimatedSized(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholder) {
        // Same as displayAnimated but with the caller's placeholder.
        displayAnimatedSizedFlag(context, uri, imageView, cornerRadius, placeholder, true);
    }


    public void displayAnimatedSizedFlag(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholder, boolean isPlay) {
        displayRoundedCorners(context, uri, imageView, cornerRadius, placeholder, isPlay, null);
    }


    public void displayRoundedCorners(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholder, boolean isPlay, final ImageLoadingListener2 listener) {
        // roundedCornersTag makes displayInternal build RoundedCorners(cornerRadius) under
        // loaderType 1. Under loaderType 0 both the tag and the radius are ignored.
        displayWithOptions(context, uri, imageView, placeholder, roundedCornersTag, cornerRadius, isPlay, listener);
    }

    public void displayAnimatedFlag(Context context, Object uri, ImageView imageView, int cornerRadius, boolean isPlay) {
        displayAnimatedWithListener(context, uri, imageView, cornerRadius, isPlay, null);
    }

    public void displayAnimatedWithListener(Context context, Object uri, ImageView imageView, int cornerRadius, boolean isPlay, final ImageLoadingListener2 listener) {
        // Fills in defaultPlaceholder. A non-null listener sends displayInternal down its listener
        // branch, which throws if the ImageView is not visible.
        displayRoundedCorners(context, uri, imageView, cornerRadius, defaultPlaceholder, isPlay, listener);
    }


    /**
     * Builds its request directly rather than through displayInternal and never reads loaderType,
     * so it always uses ImageLoader2, even when Universal Image Loader is selected. The shape is
     * always rounded corners, and failures are only logged through logLoadFailure; no listener is
     * told.
     */
    public void displayWithScaleType(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholder) {
        // A null context, or an Activity that is finishing or destroyed, ends the call with
        // nothing loaded, so no request starts for a screen that is going away.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // The mapped value may be of any type, and every later step uses it. The GIF test below
        // applies only when that value is a String.
        if (urlMapper != null) {
            uri = urlMapper.map(uri);
        }
        BitmapTransformation bitmapTransform;
        // Maps the view's scale type to a matching bitmap transform. Any other type, such as
        // FIT_XY or CENTER, falls back to FitCenter. imageView must be non-null here.
        switch (imageView.getScaleType()) {
            case FIT_CENTER:
                bitmapTransform = new FitCenter();
                break;
            case CENTER_CROP:
                bitmapTransform = new CenterCrop();
                break;
            case CENTER_INSIDE:
                bitmapTransform = new CenterInside();
                break;
            default:
                bitmapTransform = new FitCenter();
        }


        // Keeps the radius positive for RoundedCorners, the same rule displayInternal enforces
        // with a warning; for example 0 or -5 becomes 1.
        if (cornerRadius <= 0) {
            cornerRadius = 1;
        }

        RoundedCorners roundedCorners = new RoundedCorners(cornerRadius);
        // A String ending in .gif loads as an animated GIF with RESOURCE disk caching, which
        // stores the decoded, transformed result rather than the raw download. The return below
        // keeps the still-image branches from also running.
        if (uri instanceof String && isGifUrl((String) uri)) {//GIF
            // Animated WebP drawables are not plain bitmaps, so the rounding is registered for
            // them separately through WebpDrawableTransformation; optionalTransform applies it
            // only when the resource is of that type.
            ImageLoader2.with(context)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .load(uri).placeholder(placeholder)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                    .transform(bitmapTransform, roundedCorners).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // Returning false lets the target handle the failure as it would without a
                    // listener; this listener only adds logging.
                    logLoadFailure(e, model);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);

            return;
        }

        boolean dontTransform = true;

        if (bitmapTransform.equals(roundedCorners) && bitmapTransform instanceof FitCenter) {
            dontTransform = true;
        } else {
            dontTransform = false;
        }

        if (dontTransform) {
            ImageLoader2.with(context)
                    .load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                    .transform(bitmapTransform, roundedCorners)
                    .dontTransform()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            logLoadFailure(e, model);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            // A FitCenter scale type applies only the rounded corners to the decoded bitmap.
            if (bitmapTransform instanceof FitCenter) {
                ImageLoader2.with(context)
                        .load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                        .transform(roundedCorners).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        logLoadFailure(e, model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
            } else {
                // transform(a, b) applies its steps in order, so the CenterCrop or CenterInside
                // result is what gets rounded and the corners land on the already-fitted image.
                ImageLoader2.with(context)
                        .load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(roundedCorners))
                        .transform(bitmapTransform, roundedCorners).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        logLoadFailure(e, model);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
            }

        }
    }


    /**
     * Writes at most one log line per failure, and a null exception logs nothing. Without a
     * network it logs only the model. Otherwise it adds the printed stack trace of each root
     * cause.
     */
    private void logLoadFailure(GlideException e, Object model) {
        if (e != null) {
            // Needs appContext from init.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                Logger.logWithLevel(1, "RensaVioImageLoader", "RensaVioImageLoader", "onLoadFailed Network None  : " + model);
                return;

            }
            StringBuilder stringBuilder = new StringBuilder();
            // An exception while collecting traces is swallowed, and the message below is still
            // logged with whatever text was gathered before it.
            try {
                List<Throwable> throwables = e.getRootCauses();
                for (Throwable throwable : throwables) {
                    // Each root cause gets its own StringWriter, and a newline separates one cause
                    // from the next.
                    StringWriter writer = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(writer);
                    throwable.printStackTrace(printWriter);
                    stringBuilder.append(writer.toString()).append("\n");
                }
            } catch (Exception e1) {
            }
            Logger.logWithLevel(1, "RensaVioImageLoader", "RensaVioImageLoader", "onLoadFailed uri : " + model + " e : " + e + " error : " + stringBuilder.toString());
        }
    }

    /**
     * Loads the image into a Bitmap asynchronously without any view and reports the result through
     * the callback. maxWidth and maxHeight go to the target as its requested size.
     */
    public void downloadBitmapToSize(String uri, int maxWidth, int maxHeight, ImageLoadCallback<Bitmap> callback) {
        // Only the Glide loader type is supported. With any other type this throws
        // IllegalArgumentException before any work, so init must have been called with 1.
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        // A mapper result that is not a String is ignored and the original uri is kept, because
        // the rest of the method needs string operations.
        if (urlMapper != null) {
            Object mappedObject = urlMapper.map(uri);
            if (mappedObject instanceof String) {
                uri = (String) mappedObject;
            }
        }
        // Kept final for the anonymous targets. Every callback reports this mapped string, not the
        // caller's original.
        final String mappedUri = uri;
        // An empty uri, as StringUtils2.isEmpty judges it, fails at once on the calling thread
        // with a null cause, and no request is started.
        if (StringUtils2.isEmpty(uri)) {
            if (callback != null) {
                callback.onLoadingFailed(mappedUri, null);
            }
            return;
        }
        if (uri.startsWith("file://")) {
            String filePath = uri.replace("file://", "");
            // Uses appContext, so init must have run.
            ImageLoader2.with(appContext).asBitmap()
                    .load(new File(filePath))
                    .into(new SimpleTarget<Bitmap>(maxWidth, maxHeight) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The super call keeps the target's own failure handling; after it the
                            // callback receives the mapped uri and a null cause.
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onLoadingFailed(mappedUri, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Logger.debugTagged("RensaVioImageLoader", "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                            if (callback != null) {
                                // The third argument is always null on this path.
                                callback.onLoadingComplete(mappedUri, resource, null);
                            }
                        }
                    });
        } else {
            // Other strings, such as http URLs or content URIs, go to the loader as they are.
            ImageLoader2.with(appContext).asBitmap()
                    .load(uri)
                    .into(new SimpleTarget<Bitmap>(maxWidth, maxHeight) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onLoadingFailed(mappedUri, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Logger.debugTagged("RensaVioImageLoader", "downloadOnlyImageToBitmap 自定义图片大小 下载完成");
                            if (callback != null) {
                                callback.onLoadingComplete(mappedUri, resource, null);
                            }
                        }
                    });
        }

    }

    /**
     * 图片下载到Bitmap
     */
    public void downloadBitmap(String uri, ImageLoadCallback<Bitmap> callback) {
        // Same flow as downloadBitmapToSize, except the SimpleTarget is created without a size, so
        // the Bitmap is requested at its original size.
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        if (urlMapper != null) {
            Object mappedObject = urlMapper.map(uri);
            if (mappedObject instanceof String) {
                uri = (String) mappedObject;
            }
        }
        // At this point uri already holds the mapped value, so this early failure reports the same
        // string the later callbacks would.
        if (StringUtils2.isEmpty(uri)) {
            if (callback != null) {
                callback.onLoadingFailed(uri, null);
            }
            return;
        }
        if (uri.startsWith("file://")) {
            final String filePath = uri.replace("file://", "");
            final String mappedUri = uri;
            ImageLoader2.with(appContext).asBitmap()
                    .load(new File(filePath))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onLoadingFailed(mappedUri, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Logger.debugTagged("RensaVioImageLoader", "downloadOnlyImageToBitmap 下载完成");
                            if (callback != null) {
                                callback.onLoadingComplete(mappedUri, resource, null);
                            }
                        }
                    });
        } else {
            final String mappedUri = uri;
            // Non-file strings go to the loader unchanged.
            ImageLoader2.with(appContext).asBitmap()
                    .load(uri)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (callback != null) {
                                callback.onLoadingFailed(mappedUri, null);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            Logger.debugTagged("RensaVioImageLoader", "downloadOnlyImageToBitmap 下载完成");
                            if (callback != null) {
                                callback.onLoadingComplete(mappedUri, resource, null);
                            }
                        }
                    });
        }

    }

    /**
     * 图片下载到File
     */
    public void downloadFile(String uri, ImageLoadCallback<File> callback) {
        // Same loader-type guard as the Bitmap downloads; this throws IllegalArgumentException
        // unless loaderType is 1.
        if (!isGlideLoader()) {
            throw new IllegalArgumentException("图片加载器必须使用 IMAGE_LOADER_TYPE_GLIDE");
        }
        if (urlMapper != null) {
            Object mappedObject = urlMapper.map(uri);
            if (mappedObject instanceof String) {
                uri = (String) mappedObject;
            }
        }
        final String mappedUri = uri;
        ImageLoader2.with(appContext).asFile()
                .load(uri)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // The callback receives the File the loader produced, paired with the
                        // mapped uri and a null third argument.
                        Logger.debugTagged("RensaVioImageLoader", "downloadOnlyImageToFile 下载完成");
                        if (callback != null) {
                            callback.onLoadingComplete(mappedUri, resource, null);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onLoadingFailed(mappedUri, null);
                        }
                    }
                });
    }

    /**
     * Must run before the downloads, clearMemory2 and any display that relies on appContext. It
     * can be called again to switch the loader type, which changes behaviour for every caller
     * because loaderType is static.
     */
    public void init(Context context, int loaderType) {

        // The context is held for the life of the singleton exactly as it is passed in.
        appContext = context;
        // Writes the static field through the instance, so the new type applies to all callers at
        // once.
        this.loaderType = loaderType;
        //universal imageLoader needs a configuration before first use
        if (loaderType == 0) {
            // Universal Image Loader is configured at most once per process; an existing
            // configuration is left in place.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoaderInitializer.init(this.appContext, "obdario");
            }
        }

    }

    /**
     * Decides by the .gif suffix alone, and the test is case-sensitive. a.gif counts as a GIF,
     * while a.GIF and a.gif?w=100 do not and load as ordinary images.
     */
    public boolean isGifUrl(String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        if (url.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * 清除内存缓存
     */
    public void clearMemory2() {
        // Calls clearMemory on the ImageLoader2 instance for appContext. Nothing here touches the
        // Universal Image Loader caches.
        ImageLoader2.get(appContext).clearMemory();
    }

    public void displayResource(Context context, int resId, ImageView imageView) {
        // The resource id is boxed to an Integer and used as the model.
        displayResourceWithListener(context, resId, imageView, null);
    }

    public void displayResourceWithListener(Context context, int resId, ImageView imageView, final ImageLoadingListener2 listener) {
        // Empty tag with radius 1, so no shape is applied and the radius has no effect. Under
        // loaderType 0 an Integer model is only logged as an error and nothing is displayed.
        displayWithListener(context, resId, imageView, defaultPlaceholder, "", 1, listener);
    }

    public void displayDefault(Context context, Object uri, ImageView imageView) {
        // Default placeholder, GIF playback on, no shape, no blur and no listener. Many of the
        // one-line aliases below end up here.
        displayWithPlaceholder(context, uri, imageView, defaultPlaceholder);
    }


    public void displayWithPlaceholder(Context context, Object uri, ImageView imageView, int placeholder) {
        // isPlay is true, so GIFs animate under loaderType 1.
        displayPlain(context, uri, imageView, placeholder, true);
    }


    /**
     * Central dispatcher for the display wrappers. Under loaderType 0 only placeholder and
     * listener matter; the tag, corner radius, blur and isPlay are ignored. Under loaderType 1 it
     * composes a scale transform, a shape and an optional blur, and a non-null listener selects a
     * separate branch that reports results and requires a visible view. A loaderType other than 0
     * or 1 loads nothing.
     */
    public void displayInternal(Context context, Object uri, ImageView imageView, int placeholder, String cache, int cornerRadius, int blur, boolean isPlay, final ImageLoadingListener2 listener) {
        // A null context, or an Activity that is finishing or destroyed, returns early, so no load
        // starts into a screen that is going away. The listener is not called in this case.
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        // Mapping happens before the loader is chosen, so both loaders see the mapped value. Under
        // loaderType 0 a mapper that returns a non-String sends the call to the error log below.
        if (urlMapper != null) {
            uri = urlMapper.map(uri);
        }


        if (loaderType == 0) {

            DisplayImageOptions options = null;
            // With the default placeholder the options stay null, leaving Universal Image Loader
            // to its configured default display options. A placeholder of -1 means no loading,
            // empty-uri or failure image; any other id is used for all three. Both built variants
            // cache in memory and on disk, follow EXIF orientation and decode as RGB_565, which
            // uses two bytes per pixel and has no alpha.
            if (placeholder != defaultPlaceholder) {
                if (placeholder == -1) {
                    options = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                } else {
                    options = new DisplayImageOptions.Builder()
                            .showImageOnLoading(placeholder)
                            .showImageForEmptyUri(placeholder)
                            .showImageOnFail(placeholder)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }

            }


            // Only String URIs work here. A File, Uri or resource id is logged as an error, and
            // nothing is displayed or reported to the listener.
            if (uri instanceof String) {
                // Passes Universal Image Loader's callbacks through to ImageLoadingListener2 with
                // the real imageUri and view; the FailReason is dropped.
                ImageLoader.getInstance().displayImage((String) uri, imageView, options, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (listener != null) {
                            listener.onLoadingCancelled(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (listener != null) {
                            listener.onLoadingComplete(imageUri, view, loadedImage);
                        }

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (listener != null) {
                            listener.onLoadingFailed(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (listener != null) {
                            listener.onLoadingStarted(imageUri, view);
                        }
                    }
                });
            } else {
                Logger.errorTagged("RensaVioImageLoader", "暂时只支持String类型URL，建议使用类型： IMAGE_LOADER_TYPE_GLIDE");
            }
        } else if (loaderType == 1) {
            BitmapTransformation bitmapTransform;
            // Same scale-type mapping as displayWithScaleType: FIT_CENTER, CENTER_CROP and
            // CENTER_INSIDE get their matching transform, and every other type uses FitCenter.
            switch (imageView.getScaleType()) {
                case FIT_CENTER:
                    bitmapTransform = new FitCenter();
                    break;
                case CENTER_CROP:
                    bitmapTransform = new CenterCrop();
                    break;
                case CENTER_INSIDE:
                    bitmapTransform = new CenterInside();
                    break;
                default:
                    bitmapTransform = new FitCenter();
            }

            BitmapTransformation transformation = null;
            // The tag picks the shape. circleCropTag gives CircleCrop, which ignores cornerRadius.
            // roundedCornersTag gives RoundedCorners with a radius of at least 1, so 0 is logged
            // and raised to 1. Any other value, including the empty string, leaves FitCenter as a
            // neutral shape step. equals is called on the tag constant, so a null cache is
            // accepted.
            if (circleCropTag.equals(cache)) {
                transformation = new CircleCrop();
            } else if (roundedCornersTag.equals(cache)) {
                if (cornerRadius <= 0) {
                    Logger.warn("RensaVioImageLoader", "roundCorners 必须大于0");
                    cornerRadius = 1;
                }
                transformation = new RoundedCorners(cornerRadius);
            }
            if (transformation == null) {
                transformation = new FitCenter();
            }
            // Only a blur above zero adds a blur step; 0 or a negative value means no blur.
            final BlurTransformation blurTransform = blur > 0 ? new BlurTransformation(blur) : null;

            // Mirrors the plain branch further down, but leaves the disk-cache strategy at the
            // request default and reports results with an empty uri and a null view instead of the
            // real ones.
            if (listener != null) {
                // A non-visible ImageView is rejected with IllegalArgumentException on the
                // caller's thread before any request starts; the message points to the download
                // methods for callers that only need the pixels.
                if (imageView.getVisibility() != View.VISIBLE) {
                    throw new IllegalArgumentException("ImageView 应该设置可见！图片下载移步 @link downloadOnlyImageToBitmap()");
                }

                // In this branch blur is not applied to GIFs; only the ordinary-image case below
                // uses blurTransform.
                if (uri instanceof String && isGifUrl((String) uri)) {
                    // isPlay chooses between an animated GifDrawable and a still Bitmap decoded
                    // from the GIF. In the animated case the listener receives a null Bitmap.
                    if (isPlay) {
                        ImageLoader2.with(context).asGif().load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                listener.onLoadingComplete("", null, null);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    } else {
                        ImageLoader2.with(context).asBitmap().load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The still-bitmap path hands the decoded, transformed Bitmap to
                                // the listener.
                                listener.onLoadingComplete("", null, resource);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    }
                    Logger.debugTagged("RensaVioImageLoader", "Gif url");

                } else if (uri instanceof File && isGifUrl(((File) uri).getAbsolutePath())) {
                    if (isPlay) {
                        ImageLoader2.with(context).asGif().load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                listener.onLoadingComplete("", null, null);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    } else {
                        ImageLoader2.with(context).asBitmap().load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                listener.onLoadingComplete("", null, resource);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    }

                    Logger.debugTagged("RensaVioImageLoader", "Gif 文件");
                } else {
                    Logger.debugTagged("RensaVioImageLoader", "普通");
                    if (blurTransform == null) {
                        ImageLoader2.with(context).load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Pulls a Bitmap for the listener from whichever drawable came
                                // back: a BitmapDrawable's bitmap, or the first frame of an
                                // animated GIF or WebP. Any other drawable type gives null.
                                Bitmap bitmap = resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap() : resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : resource instanceof WebpDrawable ? ((WebpDrawable) resource).getFirstFrame() : null;
                                listener.onLoadingComplete("", null, bitmap);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    } else {
                        // Blur sits between the scale transform and the shape, so a circle avatar
                        // in a CENTER_CROP view is cropped, blurred and then cut to a circle. The
                        // animated WebP path gets only the shape.
                        ImageLoader2.with(context).load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, blurTransform, transformation).listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Bitmap bitmap = resource instanceof BitmapDrawable ? ((BitmapDrawable) resource).getBitmap() : resource instanceof GifDrawable ? ((GifDrawable) resource).getFirstFrame() : resource instanceof WebpDrawable ? ((WebpDrawable) resource).getFirstFrame() : null;
                                listener.onLoadingComplete("", null, bitmap);
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                listener.onLoadingFailed("", null);
                                return false;
                            }
                        }).into(imageView);
                    }
                }
            } else {
                // Without a listener, GIFs use RESOURCE disk caching and nothing is reported back.
                if (uri instanceof String && isGifUrl((String) uri)) {
                    if (isPlay) {
                        ImageLoader2.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).into(imageView);
                    } else {
                        ImageLoader2.with(context).asBitmap().load(uri).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).into(imageView);
                    }
                    Logger.debugTagged("RensaVioImageLoader", "gif url 加载,是否播放:" + isPlay);

                } else if (uri instanceof File && isGifUrl(((File) uri).getAbsolutePath())) {
                    // Same choice for File models whose path ends in .gif: animated when isPlay is
                    // true, otherwise a still Bitmap.
                    if (isPlay) {
                        ImageLoader2.with(context).asGif().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).into(imageView);
                    } else {
                        ImageLoader2.with(context).asBitmap().diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(uri).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).into(imageView);
                    }
                    Logger.debugTagged("RensaVioImageLoader", "gif 文件 加载,是否播放:" + isPlay);

                } else {
                    if (blurTransform == null) {
                        // Two FitCenter instances compare equal in Glide, so dontTransform becomes
                        // true only when the scale step and the shape are both FitCenter, as with
                        // a FIT_CENTER view and no shape tag; that request ends with
                        // dontTransform(). In the other cases the neutral FitCenter step is left
                        // out: a FitCenter scale with a real shape applies only the shape, a real
                        // scale with no shape applies only the scale, and two real steps apply
                        // both in order.
                        boolean dontTransform = true;
                        if (bitmapTransform.equals(transformation) && bitmapTransform instanceof FitCenter) {
                            dontTransform = true;
                        } else {
                            dontTransform = false;
                        }

                        if (dontTransform) {
                            ImageLoader2.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).dontTransform().into(imageView);
                        } else if (bitmapTransform instanceof FitCenter) {
                            ImageLoader2.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(transformation).into(imageView);
                        } else if (transformation instanceof FitCenter) {
                            ImageLoader2.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform).into(imageView);
                        } else {
                            ImageLoader2.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, transformation).into(imageView);
                        }

                    } else {
                        // A blurred image always applies all three steps (scale, blur, shape),
                        // even when the shape is only FitCenter. DiskCacheStrategy.ALL keeps both
                        // the source data and the transformed result.
                        ImageLoader2.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholder).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(transformation)).transform(bitmapTransform, blurTransform, transformation).into(imageView);
                    }
                }
            }
        }
    }


    /**
     * 展示图片带默认占位图
     *
     * @param context          Context
     * @param uri              String, File, or Uri 图片地址
     * @param imageView        ImageView
     * @param placeholderResId 占位图，失败图图片资源id
     * @param cache            变形标记 {@link RensaVioImageLoader#circleCropTag } roundRect corners {@link RensaVioImageLoader#roundedCornersTag}
     * @param cornerRadius     圆角
     * @param isPlay           是否播放gif
     * @param listener         图片下载listener
     */
    public void displayWithOptions(Context context, Object uri, ImageView imageView, int placeholderResId, String cache, int cornerRadius, boolean isPlay, final ImageLoadingListener2 listener) {
        // Blur is fixed at 0 on this route; displayWithTransform is the wrapper that can blur.
        displayInternal(context, uri, imageView, placeholderResId, cache, cornerRadius, 0, isPlay, listener);
    }

    /**
     * 展示普通图片 （包括gif）
     *
     * @param context          Context
     * @param uri              String, File, or Uri 图片地址
     * @param imageView        ImageView
     * @param placeholderResId 占位图，失败图图片资源id
     * @param isPlay           是否播放gif
     */
    public void displayPlain(Context context, Object uri, ImageView imageView, int placeholderResId, boolean isPlay) {
        // No listener, so the visibility check in displayInternal does not apply.
        displayPlainWithListener(context, uri, imageView, placeholderResId, isPlay, null);
    }

    /**
     * 展示普通图片 (包括gif)
     *
     * @param context          Context
     * @param uri              String, File, or Uri 图片地址
     * @param imageView        ImageView
     * @param placeholderResId 占位图，失败图图片资源id
     * @param isPlay           是否播放gif
     * @param listener         图片下载listener
     */
    public void displayPlainWithListener(Context context, Object uri, ImageView imageView, int placeholderResId, boolean isPlay, final ImageLoadingListener2 listener) {
        // Empty tag with radius 0 means no shape, and the radius is never read in that case.
        displayWithOptions(context, uri, imageView, placeholderResId, "", 0, isPlay, listener);
    }

    /**
     * 展示普通图片 （包括gif）
     *
     * @param context    Context
     * @param uri        String, File, or Uri 图片地址
     * @param imageView  ImageView
     * @param isListener 图片下载listener
     */
    public void displayWithListenerDefault(Context context, Object uri, ImageView imageView, ImageLoadingListener2 isListener) {
        // GIF playback on with the default placeholder.
        displayWithFlagAndListener(context, uri, imageView, true, isListener);
    }

    /**
     * 展示普通图片 （包括gif）
     *
     * @param context   Context
     * @param uri       String, File, or Uri 图片地址
     * @param imageView ImageView
     * @param isPlay    是否播放gif
     */
    public void displayWithFlag(Context context, Object uri, ImageView imageView, boolean isPlay) {
        // Default placeholder, with the caller choosing whether GIFs animate; no listener.
        displayPlain(context, uri, imageView, defaultPlaceholder, isPlay);
    }

    /**
     * 展示普通图片 （包括gif）
     *
     * @param context    Context
     * @param uri        File, or Uri 图片地址
     * @param imageView  ImageView
     * @param isPlay     是否播放gif
     * @param isListener 图片下载listener
     */
    public void displayWithFlagAndListener(Context context, Object uri, ImageView imageView, boolean isPlay, ImageLoadingListener2 isListener) {
        // Default placeholder with the caller's isPlay and listener. A non-null listener requires
        // a visible ImageView under loaderType 1.
        displayPlainWithListener(context, uri, imageView, defaultPlaceholder, isPlay, isListener);
    }

    public void displayUrl(Context context, String uri, ImageView imageView, int placeholderResId, ImageLoadingListener2 listener) {
        // Goes through displayWithListener, so GIFs animate and no shape is applied. A non-null
        // listener requires a visible view.
        displayWithListener(context, uri, imageView, placeholderResId, "", 0, listener);
    }

    public void displayUrlWithFlag(Context context, String uri, ImageView imageView, int placeholderResId, boolean isPlay, ImageLoadingListener2 listener) {
        // Same as the five-argument displayUrl but lets the caller turn GIF playback off.
        displayWithOptions(context, uri, imageView, placeholderResId, "", 0, isPlay, listener);
    }

    public void displayUrlDefault(String uri, ImageView imageView) {
        // Uses appContext as the context, so before init displayInternal returns without loading
        // anything.
        displayUrl(appContext, uri, imageView, defaultPlaceholder, null);
    }


    /**
     * 加载圆形图片, 默认占位图
     *
     * @param context          Context
     * @param uri              String 图片地址
     * @param imageView        ImageView
     */
    public void displayUrlSimple(Context context, String uri, ImageView imageView) {
        // Circle crop with the default placeholder and GIF playback on.
        displayUrlWithPlaceholder(context, uri, imageView, defaultPlaceholder);
    }

    /**
     * 加载圆形图片
     *
     * @param context          Context
     * @param uri              String 图片地址
     * @param imageView        ImageView
     * @param placeholderResId 占位图，失败图图片资源id
     */
    public void displayUrlWithPlaceholder(Context context, String uri, ImageView imageView, int placeholderResId) {
        // defaultCornerRadius (10) is passed along but CircleCrop does not read it. Under
        // loaderType 0 the image is shown without cropping.
        displayWithCache(context, uri, imageView, placeholderResId, circleCropTag, defaultCornerRadius, true);
    }


    /**
     * 加载圆形图片
     *
     * @param context   Context
     * @param uri       String, File, or Uri 图片地址
     * @param imageView ImageView
     * @param blur      模糊系数， 0 不模糊
     */
    public void displayCropped(Context context, Object uri, ImageView imageView, int blur) {
        // Circle crop with optional blur. displayWithTransform turns GIF playback off, so a GIF
        // shows as a still.
        displayWithTransform(context, uri, imageView, blur, 0, circleCropTag, defaultPlaceholder, null);
    }

    /**
     * 加载圆形图片 指定占位图
     *
     * @param context          Context
     * @param uri              String, File, or Uri 图片地址
     * @param imageView        ImageView
     * @param blur             模糊系数， 0 不模糊
     * @param placeholderResId 占位图，失败图图片资源id
     */
    public void displayCroppedWithPlaceholder(Context context, Object uri, ImageView imageView, int blur, int placeholderResId) {
        // Same as displayCropped but with the caller's placeholder for loading and failure.
        displayWithTransform(context, uri, imageView, blur, 0, circleCropTag, placeholderResId, null);
    }


    /**
     * 模糊效果图片
     *
     * @param context   Context
     * @param uri       String, File, or Uri 图片地址
     * @param imageView ImageView
     */
    public void displayBlurred(Context context, Object uri, ImageView imageView) {
        // Uses a fixed blur value of 25 with the default placeholder and no shape.
        displayBlurredRadius(context, uri, imageView, 25);
    }

    public void displayBlurredRadius(Context context, Object uri, ImageView imageView, int radius) {
        // No shape tag and no listener. With radius 25 on a CENTER_CROP view the Glide chain is
        // CenterCrop, blur, then FitCenter; a radius of 0 gives a plain still display.
        displayDefaultWithListener(context, uri, imageView, radius, null);
    }

    /**
     * 圆角
     *
     * @param context        Context
     * @param uri            String, File, or Uri 图片地址
     * @param imageView      ImageView
     * @param defaultBlurVal 模糊系数， 0 不模糊
     * @param r              圆角半径
     */
    public void displayRoundedWithRadius(Context context, Object uri, ImageView imageView, int defaultBlurVal, int r) {
        // defaultBlurVal 0 gives plain rounded corners. Under loaderType 1 an r of 0 or less
        // becomes 1.
        displayWithTransform(context, uri, imageView, defaultBlurVal, r, roundedCornersTag, defaultPlaceholder, null);
    }

    /**
     * 变形，可以模糊
     *
     * @param context          Context
     * @param uri              String, File, or Uri 图片地址
     * @param imageView        ImageView
     * @param defaultBlurVal   模糊系数， 0 不模糊
     * @param cornerRaidus     圆角半径
     * @param cache            变形标记 {@link RensaVioImageLoader#circleCropTag } roundRect corners {@link RensaVioImageLoader#roundedCornersTag}
     * @param placeholderResId 占位图，失败图图片资源id
     */
    public void displayWithTransform(Context context, Object uri, ImageView imageView, int defaultBlurVal, int cornerRaidus, String cache, int placeholderResId, final ImageLoadingListener2 listener) {
        // isPlay is always false here, so GIF models load as still Bitmaps. Apart from
        // displayInternal itself, this is the only method that forwards a caller's blur value.
        displayInternal(context, uri, imageView, placeholderResId, cache, cornerRaidus, defaultBlurVal, false, listener);

    }

    public void displayImage(Context context, Object uri, ImageView imageView) {
        // Same as displayDefault: default placeholder, GIFs animate, no shape.
        displayDefault(context, uri, imageView);
    }

    /** The same, with the image view's own context. */
    public void displayImage(Object uri, ImageView imageView) {
        // Takes the context from the view, so an Activity-hosted view gets the finishing and
        // destroyed check; imageView must not be null.
        displayDefault(imageView.getContext(), uri, imageView);
    }

    public void displayImage(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Caller's placeholder, GIF playback on, no shape.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayImage(Context context, Object uri, ImageView imageView, int placeholderResId, ImageLoadingListener2 listener) {
        // Plain display with GIF playback on. A non-null listener requires a visible ImageView
        // under loaderType 1.
        displayPlainWithListener(context, uri, imageView, placeholderResId, true, listener);
    }

    public void loadImage(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder: plain display, GIFs animate.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void loadImageWithDefault(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder; the name suggests a default, but the caller's
        // placeholder is used.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayResourceWithPlaceholder(Context context, int resId, ImageView imageView, int placeholderResId) {
        // The resource id is boxed to an Integer model. Under loaderType 0 it is only logged as an
        // error.
        displayWithPlaceholder(context, resId, imageView, placeholderResId);
    }

    /**
     * 圆形头像
     */
    public void displayAvatar(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Blur 0 and radius 0; CircleCrop never reads the radius, and GIFs show as stills.
        displayWithTransform(context, uri, imageView, 0, 0, circleCropTag, placeholderResId, null);
    }

    /**
     * 圆角, cornerRadius in px
     */
    public void displayRounded(Context context, Object uri, ImageView imageView, int cornerRadius) {
        // Default placeholder; under loaderType 1 a radius of 0 or less becomes 1.
        displayWithTransform(context, uri, imageView, 0, cornerRadius, roundedCornersTag, defaultPlaceholder, null);
    }

    public void displayRoundedWithPlaceholder(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholderResId) {
        // Caller's placeholder with rounded corners, no blur and GIF playback off.
        displayWithTransform(context, uri, imageView, 0, cornerRadius, roundedCornersTag, placeholderResId, null);
    }

    /**
     * 模糊, radius is the blur radius
     */
    public void displayBlurImage(Context context, Object uri, ImageView imageView, int radius) {
        // A radius of 0 turns off blur, giving a plain still display.
        displayBlurredRadius(context, uri, imageView, radius);
    }

    public void load(Context context, Object uri, ImageView imageView) {
        // Alias for displayDefault.
        displayDefault(context, uri, imageView);
    }

    public void loadWithPlaceholder(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayImageWithPlaceholder(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder: plain display with GIF playback on.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void loadBlurImage(Context context, Object uri, ImageView imageView, int radius) {
        // Blur with the default placeholder; GIFs show as stills.
        displayBlurredRadius(context, uri, imageView, radius);
    }

    public void loadRoundImage(Context context, Object uri, ImageView imageView, int cornerRadius) {
        // With cornerRadius 8 on a CENTER_CROP view, the Glide chain is CenterCrop followed by
        // RoundedCorners(8).
        displayRounded(context, uri, imageView, cornerRadius);
    }

    public void loadRoundImage(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholderResId) {
        // Same as the four-argument loadRoundImage but with the caller's placeholder.
        displayRoundedWithPlaceholder(context, uri, imageView, cornerRadius, placeholderResId);
    }

    public void display(Context context, Object uri, ImageView imageView) {
        // Alias for displayDefault.
        displayDefault(context, uri, imageView);
    }

    public void display(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayImageWithDefault(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder; the caller's placeholder replaces the default.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void loadImageWithPlaceholder(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Alias for displayWithPlaceholder.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayResWithPlaceholder(Context context, int resId, ImageView imageView, int placeholderResId) {
        // The resource id is boxed to an Integer model; under loaderType 0 it is only logged.
        displayWithPlaceholder(context, resId, imageView, placeholderResId);
    }

    public void loadResource(Context context, int resId, ImageView imageView) {
        // Goes through displayResource, which uses the default placeholder and keeps the id as an
        // Integer model.
        displayResource(context, resId, imageView);
    }

    public void loadAvatarImage(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Circle crop with the caller's placeholder and GIF playback off.
        displayAvatar(context, uri, imageView, placeholderResId);
    }

    public void loadRoundedImage(Context context, Object uri, ImageView imageView, int cornerRadius, int placeholderResId) {
        // Rounded corners with the caller's placeholder; under loaderType 1 a radius of 0 or less
        // becomes 1.
        displayRoundedWithPlaceholder(context, uri, imageView, cornerRadius, placeholderResId);
    }

    public void loadBitmap(String uri, ImageLoadCallback<Bitmap> callback) {
        // Same checks as downloadBitmap, including the IllegalArgumentException when the loader
        // type is not 1.
        downloadBitmap(uri, callback);
    }

    public void loadImage(Context context, Object uri, ImageView imageView) {
        // Alias for displayDefault.
        displayDefault(context, uri, imageView);
    }

    public void displayDefault(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Despite the name, this overload uses the caller's placeholder rather than
        // defaultPlaceholder.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayUrl(Context context, String uri, ImageView imageView, int placeholderResId) {
        // Unlike the five-argument displayUrl, which applies no shape, this four-argument overload
        // crops to a circle.
        displayUrlWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayUrlDefault(Context context, String uri, ImageView imageView, int placeholderResId) {
        // Unlike the two-argument displayUrlDefault, which applies no shape and uses appContext,
        // this overload crops to a circle with the given context.
        displayUrlWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    public void displayResource(Context context, Object uri, ImageView imageView, int placeholderResId) {
        // Object overload: plain display with the caller's placeholder and GIF playback on, with
        // no shape.
        displayWithPlaceholder(context, uri, imageView, placeholderResId);
    }

    /** Blurred with the default blur. */
    public void loadBlurImage(Context context, Object uri, ImageView imageView) {
        // Uses the fixed blur value of 25 through displayBlurred.
        displayBlurred(context, uri, imageView);
    }

    public void displayBlurImage(Context context, Object uri, ImageView imageView) {
        // Same as loadBlurImage with no radius argument: fixed blur of 25 and the default
        // placeholder.
        displayBlurred(context, uri, imageView);
    }

    public void loadBlurImage(Context context, Object uri, ImageView imageView, int radius, int placeholderResId) {
        // Blur with the caller's placeholder and no shape. A radius of 0 gives a plain display
        // with GIF playback off.
        displayWithTransform(context, uri, imageView, radius, 0, "", placeholderResId, null);
    }
}
