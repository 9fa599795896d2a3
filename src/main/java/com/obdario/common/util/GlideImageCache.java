/*
 * Loads bitmaps into ImageViews through ImageLoader2 and remembers, per URL, the view target of
 * each request still running, so that it can be cancelled later. loadBitmapWithFlags turns two
 * flags into a priority and hands off to loadBitmapAndTrack, which records the target. The request
 * listener removes that entry again on success or failure, and cancelRequest removes it and clears
 * the load. loadBitmap does the same load without recording it, so cancelRequest cannot reach it.
 * The map is shared through the single instance from getInstance.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoader2;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.obdario.R;

import java.util.HashMap;

/**
 * Glide@target targets
 * Key   图片URL完整地址
 * value   Target
 */
public class GlideImageCache {
    /**
     * Keyed by the full URL, so two views loading the same URL share one entry, and the later put
     * replaces the earlier target.
     */
    private HashMap<String, ViewTarget<ImageView, Bitmap>> targets = new HashMap<>();
    /**
     * volatile so that the double-checked getInstance never hands another thread a partly built
     * instance.
     */
    private volatile static GlideImageCache instance;

    private GlideImageCache() {
    }

    public static GlideImageCache getInstance() {
        if (instance == null) {
            synchronized (GlideImageCache.class) {
                if (instance == null) {
                    instance = new GlideImageCache();
                }
            }
        }
        return instance;
    }

    /**
     * A blank URL does nothing. Otherwise the entry is removed in every case, but the load is
     * cleared only while the view's R.id.glide_image_tag still holds this same URL as a String. If
     * the view has moved on to another URL, its current load is left alone.
     */
    public void cancelRequest(String url) {
        if (StringUtils2.isBlank(url)) {
            return;
        }
        ViewTarget<ImageView, Bitmap> target = targets.remove(url);
        if (target != null) {
            ImageView imageView = target.getView();
            Object tag = imageView.getTag(R.id.glide_image_tag);
            if (tag instanceof String) {
                String oldUrl = (String) tag;
                if (oldUrl.equals(url)) {
                    ImageLoader2.with(imageView.getContext()).clear(target);
                }
            }
        }
    }

    /**
     * 加载图片不缓存Target
     */
    public void loadBitmap(ImageView imageView, String url,
                           final com.rensavio.android.sdk.image.ImageLoadingListener2 listener,
                           Priority priority) {
        ImageLoader2.with(imageView.getContext())
                .asBitmap()
                .priority(priority)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    // Returning false lets the request still deliver the bitmap or the failure to
                    // the ImageView. The listener only receives "" and null for its URI and view
                    // arguments.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed("", null);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete("", null, resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    public void loadBitmapWithFlags(ImageView imageView, String url,
                                    final com.rensavio.android.sdk.image.ImageLoadingListener2 listener,
                                    boolean highestPriority,
                                    boolean preCache) {
        // Both flags give IMMEDIATE, exactly one gives HIGH, and neither gives NORMAL. For
        // example, preCache true with highestPriority false gives HIGH.
        Priority priority = Priority.NORMAL;
        if (preCache && highestPriority) {
            priority = Priority.IMMEDIATE;
        } else if (highestPriority || preCache) {
            priority = Priority.HIGH;
        }
        loadBitmapAndTrack(imageView, url, listener, priority);
    }

    public void loadBitmapAndTrack(ImageView imageView, String url,
                                   final com.rensavio.android.sdk.image.ImageLoadingListener2 listener,
                                   Priority priority) {
        ViewTarget<ImageView, Bitmap> target = ImageLoader2.with(imageView.getContext())
                .asBitmap()
                .priority(priority)
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed("", null);
                        }
                        // Runs on both outcomes, so a finished load does not stay in the map.
                        untrack(url, target);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                        if (listener != null) {
                            listener.onLoadingComplete("", null, resource);
                        }
                        untrack(url, target);
                        return false;
                    }
                })
                .into(imageView);

        // Recorded after into(), while the load is still running, so cancelRequest can later find
        // and clear this target.
        Request request = target.getRequest();
        // A request that already finished inside into() has already run its listener and untrack,
        // so storing it now would leave an entry that nothing removes. For that reason only a
        // request still running is recorded.
        if (request != null && request.isRunning()) {
            targets.put(url, target);
        }
    }

    /**
     * Compares by identity, so a finished older request for this URL cannot remove a newer target
     * that has since replaced it under the same key.
     */
    private void untrack(String url, Target<Bitmap> target) {
        if (targets.get(url) == target) {
            targets.remove(url);
        }
    }
}
