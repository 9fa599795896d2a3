package com.obdario.common.view.zhenview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 帧动画视图: plays the frames of one sprite sheet (columns x rows cells, the first count of them
 * row by row), one frame every rate ms, once or in a loop. The gift animations load their sheets
 * from the downloaded gift files or the assets.
 */
public class ZhenView extends ImageView {
    private final List<Bitmap> frames = new ArrayList<>();
    private int rate = 100;
    private boolean repeat = false;
    private boolean playing = false;
    private int index = 0;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!playing || frames.isEmpty()) {
                return;
            }
            if (index >= frames.size()) {
                if (!repeat) {
                    playing = false;
                    return;
                }
                index = 0;
            }
            setImageBitmap(frames.get(index++));
            postDelayed(this, rate);
        }
    };

    public ZhenView(Context context) {
        super(context);
    }

    public ZhenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Cuts the sheet into its frames; the stream is read whole but left open. */
    public void loadFramesFromStream(InputStream inputStream, int columns, int rows, int count) {
        frames.clear();
        index = 0;
        Bitmap sheet = inputStream != null ? BitmapFactory.decodeStream(inputStream) : null;
        if (sheet == null || columns <= 0 || rows <= 0) {
            return;
        }
        int w = sheet.getWidth() / columns;
        int h = sheet.getHeight() / rows;
        int n = Math.min(count, columns * rows);
        for (int i = 0; i < n; i++) {
            frames.add(Bitmap.createBitmap(sheet, (i % columns) * w, (i / columns) * h, w, h));
        }
        if (!frames.isEmpty()) {
            setImageBitmap(frames.get(0));
        }
    }

    public void loadFrames(InputStream inputStream, int columns, int rows, int count) {
        loadFramesFromStream(inputStream, columns, rows, count);
    }

    public void loadFrames(File file, int columns, int rows, int count) {
        loadFramesFromFile(file, columns, rows, count);
    }

    public void loadFramesFromFile(File file, int columns, int rows, int count) {
        try (InputStream in = new FileInputStream(file)) {
            loadFramesFromStream(in, columns, rows, count);
        } catch (IOException e) {
            frames.clear();
        }
    }

    /** Milliseconds per frame. */
    public void setRate(int rate) {
        this.rate = rate > 0 ? rate : 100;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void startPlay() {
        removeCallbacks(nextFrame);
        playing = true;
        index = 0;
        post(nextFrame);
    }

    public void play() {
        startPlay();
    }

    /** Stops on the frame showing. */
    public void stopPlay() {
        playing = false;
        removeCallbacks(nextFrame);
    }

    public void stop() {
        stopPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }
}
