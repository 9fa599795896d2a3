package com.obdario.control.util.multiphotopicker;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads local photo files (and URLs) into the picker's grid cells. getInstance(threads, type)
 * returns the one shared loader; the thread count and queue order of the first call are kept
 * for reference only, because Glide does the decoding, caching and cancelling of recycled
 * cells (the last request for an ImageView wins, as with LIFO).
 */
public final class MultipicImageLoader {

    /** Queue order: FIFO loads cells in request order, LIFO loads the latest request first. */
    public enum Type {
        FIFO, LIFO
    }

    private static volatile MultipicImageLoader instance;

    private final int threadCount;
    private final Type type;

    private MultipicImageLoader(int threadCount, Type type) {
        this.threadCount = threadCount;
        this.type = type;
    }

    public static MultipicImageLoader getInstance() {
        return getInstance(1, Type.LIFO);
    }

    public static MultipicImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (MultipicImageLoader.class) {
                if (instance == null) {
                    instance = new MultipicImageLoader(threadCount, type == null ? Type.LIFO : type);
                }
            }
        }
        return instance;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public Type getType() {
        return type;
    }

    /** Shows the file or URL at path in imageView; a null view or empty path does nothing. */
    public void loadImage(String path, ImageView imageView) {
        if (imageView == null || path == null || path.isEmpty()) {
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(path).into(imageView);
        } catch (RuntimeException ignored) {
            // a destroyed activity: nothing to show
        }
    }
}
