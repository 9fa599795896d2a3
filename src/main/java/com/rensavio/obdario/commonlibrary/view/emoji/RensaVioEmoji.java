/*
 * An Emoji whose image comes from a bundled drawable resource or, when resId is 0, from a file
 * fetched from serverUrl and stored under ServerEmojiLoader.emojiBaseUrl. Decoded bitmaps are
 * shared by every instance through a static LruCache keyed by resId and code point. getDrawable
 * checks that cache first, then either decodes the resource or looks for the local file. If the
 * file is missing, it starts a download and, meanwhile, tries a bundled substitute or returns an
 * empty drawable. destroy empties the shared cache and recycles the soft-referenced strip bitmaps
 * under a shared lock.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCacheKey;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategory;
import com.rensavio.obdario.commonlibrary.view.emoji.category.ServerEmojiLoader;
import com.vanniktech.emoji.emoji.Emoji;

import java.io.File;
import java.lang.ref.SoftReference;

public class RensaVioEmoji extends Emoji {
    private static final int NUM_STRIPS = 56;
    /**
     * LruCache's default sizeOf counts each entry as 1, so this holds up to 100 bitmaps, not 100
     * bytes.
     */
    private static final int CACHE_SIZE = 100;
    /**
     * Only destroy synchronizes on this lock; getDrawable reads and writes the cache without it.
     */
    private static final Object LOCK = new Object();
    public static final SoftReference[] STRIP_REFS = new SoftReference[NUM_STRIPS];
    public static final LruCache<EmojiCacheKey, Bitmap> BITMAP_CACHE = new LruCache<>(CACHE_SIZE);
    /**
     * A value of 0 marks an emoji loaded from the server rather than from a bundled resource.
     */
    private final int resId;

    private String name;

    private String resName;

    /**
     * The single-code-point constructors store the decimal number (128512 becomes "128512"), while
     * the array constructor stores the characters themselves, so cache keys differ in form between
     * the two.
     */
    private final String codePoint;

    /**
     * Both serverUrl and fileName must be set through the setters before the server path in
     * getDrawable is taken.
     */
    private String serverUrl;

    private String fileName;

    static {
        // Every slot starts with an empty reference, so destroy can call get() without a null
        // check on the reference.
        for (int i = 0; i < NUM_STRIPS; i++) {
            STRIP_REFS[i] = new SoftReference<Bitmap>(null);
        }
    }

    public RensaVioEmoji(int primaryCodePoint, int resId, boolean hasDiversity) {
        super(primaryCodePoint, null, -1, hasDiversity);
        this.resId = resId;
        this.codePoint = String.valueOf(primaryCodePoint);
    }

    public RensaVioEmoji(int primaryCodePoint, int resId, String name, boolean hasDiversity) {
        super(primaryCodePoint, null, -1, hasDiversity);
        this.resId = resId;
        this.codePoint = String.valueOf(primaryCodePoint);
        this.name = name;
    }

    public RensaVioEmoji(int primaryCodePoint, int resId, String name, String resName, boolean hasDiversity) {
        super(primaryCodePoint, null, -1, hasDiversity);
        this.resId = resId;
        this.codePoint = String.valueOf(primaryCodePoint);
        this.name = name;
        this.resName = resName;
    }

    public RensaVioEmoji(@NonNull int[] unicodes, int resId, boolean hasDiversity) {
        super(unicodes, null, -1, hasDiversity);
        this.resId = resId;
        this.codePoint = new String(unicodes, 0, unicodes.length);
    }

    @Override
    public void destroy() {
        synchronized (LOCK) {
            BITMAP_CACHE.evictAll();
            for (int i = 0; i < NUM_STRIPS; i++) {
                // The soft reference may already have been cleared by the garbage collector, hence
                // the null check.
                Bitmap strip = (Bitmap) STRIP_REFS[i].get();
                if (strip != null) {
                    strip.recycle();
                    STRIP_REFS[i].clear();
                }
            }
        }
    }

    public String getCodePoint() {
        return codePoint;
    }

    @NonNull
    @Override
    public Drawable getDrawable(Context context) {
        // A new key is built on each call; cache hits depend on EmojiCacheKey's own equality.
        EmojiCacheKey mEmojiCacheKey = new EmojiCacheKey(resId, codePoint);

        Bitmap bitmap = BITMAP_CACHE.get(mEmojiCacheKey);

        if (bitmap != null) {
            return new BitmapDrawable(context.getResources(), bitmap);
        } else {
            if (resId == 0) {
                try {
                    // Without both a URL and a file name, the method falls through to the empty
                    // drawable.
                    if (StringUtils2.isNotEmpty(serverUrl) && StringUtils2.isNotEmpty(fileName)) {

                        String fullFilePath = ServerEmojiLoader.emojiBaseUrl + "/" + fileName;
                        File file = new File(fullFilePath);
                        if (file.exists()) {
                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            if (bitmap != null) {
                                BITMAP_CACHE.put(mEmojiCacheKey, bitmap);
                                return new BitmapDrawable(context.getResources(), bitmap);
                            } else {
                                // A file that fails to decode is deleted, so a later call starts a
                                // fresh download.
                                file.delete();
                            }
                        } else {
                            // The download runs asynchronously and this call does not wait; the
                            // callback copies the result to the same path, so a later getDrawable
                            // call finds it.
                            RensaVioImageLoader.getInstance().downloadFile(serverUrl, new ImageLoadCallback<File>() {
                                @Override
                                public void onLoadingComplete(String imageUri, @NonNull File fileTarget, View view) {
                                    String fullFilePath = ServerEmojiLoader.emojiBaseUrl + "/" + fileName;
                                    FileUtil.copyFile(fileTarget, new File(fullFilePath));
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view) {

                                }
                            });
                            // While the file downloads, show the bundled emoji whose code has "1e" in place of "1c"
                            String codeHex = DeviceHelper.toHex(this.codePoint);
                            // replace changes every occurrence, so "1c1c" becomes "1e1e"; hex
                            // strings without "1c" get no substitute and end with the empty
                            // drawable.
                            if (StringUtils2.isNotEmpty(codeHex) && codeHex.contains("1c")) {
                                codeHex = codeHex.replace("1c", "1e");
                                mEmojiCacheKey = new EmojiCacheKey(resId, codeHex);
                                bitmap = BITMAP_CACHE.get(mEmojiCacheKey);
                                if (bitmap != null) {
                                    return new BitmapDrawable(context.getResources(), bitmap);
                                } else {
                                    // This is a linear scan that takes the first bundled emoji
                                    // with the same hex form and a nonzero resId, then caches its
                                    // bitmap under the substitute key.
                                    for (RensaVioEmoji emoji : EmojiCategory.emojis) {
                                        if (codeHex.equals(DeviceHelper.toHex(emoji.codePoint)) && emoji.resId != 0) {
                                            bitmap = BitmapFactory.decodeResource(context.getResources(), emoji.resId);
                                            BITMAP_CACHE.put(mEmojiCacheKey, bitmap);
                                            return new BitmapDrawable(context.getResources(), bitmap);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is logged and the empty drawable is returned, so callers never
                    // get null.
                    Log.w("RensaVioEmoji", "Failed to load server emoji " + fileName, e);
                }
                return new BitmapDrawable();
            } else {
                // The bundled resource is decoded on the first request and is served from the
                // cache afterwards.
                bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
                BITMAP_CACHE.put(mEmojiCacheKey, bitmap);
                return new BitmapDrawable(context.getResources(), bitmap);
            }
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
