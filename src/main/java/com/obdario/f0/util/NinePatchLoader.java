/*
 * Process-wide singleton that fetches an image file through Glide and decodes it to a Bitmap. If
 * the bitmap carries a nine-patch chunk, it sets a NinePatchDrawable as the view's background.
 * loadWithCache keeps a single in-memory entry, keyed by the URL's last path segment and held
 * through a weak reference, and reuses it when that segment repeats. loadToView always goes
 * through Glide and stores nothing. Images without a chunk leave the background unchanged.
 */
package com.obdario.f0.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Objects;

public class NinePatchLoader {
    private static NinePatchLoader instance;
    /**
     * Only one entry exists, and each successful cached load replaces it.
     */
    private String cachedKey = "";
    /**
     * The reference is weak, so the drawable can be collected. A cleared reference falls through
     * to a normal Glide load.
     */
    private WeakReference<NinePatchDrawable> cachedDrawable;

    public static NinePatchLoader getInstance() {
        if (instance == null) {
            synchronized (NinePatchLoader.class) {
                if (instance == null) {
                    instance = new NinePatchLoader();
                }
            }
        }
        return instance;
    }

    public void loadWithCache(Context context, View view, String imageUrl) {
        // A null context or a destroyed Activity ends the call before Glide is used, since Glide
        // refuses a destroyed Activity.
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        String[] fields = imageUrl.split("/");
        // The key is the text after the last '/', so ".../a/bubble.9.png" and ".../b/bubble.9.png"
        // share one cache entry.
        String key = fields[fields.length - 1];
        if (TextUtils.equals(key, cachedKey) && cachedDrawable != null) {
            NinePatchDrawable cached = cachedDrawable.get();
            if (cached != null) {
                // A hit reuses the same drawable instance as the view's background.
                view.setBackground(cached);
                Logger.errorTagged("LoadDianNinePicUtil", "image走内存");
                return;
            }
        }
        // asFile with DiskCacheStrategy.DATA hands back the original downloaded bytes as a file.
        // That keeps the chunk data that decodeStream reads.
        Glide.with(context)
                .asFile()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new CustomTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> target) {
                        try {
                            FileInputStream imageFile = new FileInputStream(file);
                            Bitmap imageBitmap = BitmapFactory.decodeStream(imageFile);
                            // Passing true stores the result under the key, but only if it turns
                            // out to be a nine-patch.
                            applyNinePatch(context, view, imageBitmap, key, true);
                            imageFile.close();
                        } catch (IOException ex) {
                            // there was a problem opening the saved image
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public void loadToView(Context context, View view, String imageUrl) {
        if (context == null) return;
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        Glide.with(context)
                .asFile()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(new CustomTarget<File>() {

                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> target) {
                        try {
                            FileInputStream imageFile = new FileInputStream(file);
                            Bitmap imageBitmap = BitmapFactory.decodeStream(imageFile);
                            // An empty key and false keep this path out of the cache.
                            applyNinePatch(context, view, imageBitmap, "", false);
                            imageFile.close();
                        } catch (IOException ex) {
                            // there was a problem opening the saved image
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public void applyNinePatch(Context context, View view, Bitmap imageBitmap, String key, boolean isCache) {
        // A bitmap that failed to decode is ignored.
        if (imageBitmap == null) return;
        try {
            byte[] chunks = imageBitmap.getNinePatchChunk();
            // Plain images carry no chunk and fail this check, so the view is left untouched.
            if (NinePatch.isNinePatchChunk(chunks)) {
                // The padding decoded from the chunk becomes the drawable's padding, which the
                // view uses for its content inset.
                Rect rect = Objects.requireNonNull(NinePatchChunk.decode(chunks)).padding;
                NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(context.getResources(), imageBitmap, chunks, rect, null);
                if (isCache) {
                    // The cache is written only after a drawable is built, just before it is
                    // applied.
                    cachedKey = key;
                    cachedDrawable = new WeakReference<>(ninePatchDrawable);
                }
                view.setBackground(ninePatchDrawable);
            }
        } catch (Exception e) {
            // Any failure, including a null decode, is reported by message through BuglyHelper and
            // is not rethrown.
            BuglyHelper.reportHint(e.getMessage());
        }
    }
}
