/*
 * Plays a sprite sheet in an ImageView by cutting it into a grid and showing the cells one after
 * another, repeating the whole run a set number of times. A background thread opens a
 * BitmapRegionDecoder on the file or stream and lays out the tile rectangles row by row. The main
 * thread then runs preRunnable and starts showRegion at index 0. Each showRegion call shows one
 * tile, starts that tile's delay timer and decodes the next tile on another thread; the timer and
 * the decode meet through the tile's loaded flag. The public entry points differ only in name and
 * image source.
 */
package com.obdario.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegionTileLoader {

    /**
     * Returns at once. preRunnable runs on the main thread before the first tile appears.
     * startRunnable runs after the final pass, or as soon as the view's tag stops playback. If the
     * decoder can't be opened, the IOException ends the thread before any callback is posted, so
     * nothing is shown and neither runnable runs.
     */
    public static void loadFromFile(File file, final int columns, final int rows, int maxTiles,
                                    int delayMillis, final int repeatTimes, final ImageView view, Runnable preRunnable, final Runnable startRunnable) {

        startFileDecode(file, columns, rows, maxTiles, delayMillis, view, new RegionCallback() {
            @Override
            public void onRegionsDecoded(List<RegionTile> tiles, BitmapRegionDecoder decoder) {
                if (preRunnable != null) {
                    preRunnable.run();
                }
                displayRegions(tiles, decoder, repeatTimes, view, startRunnable);
            }
        });
    }


    /**
     * Works like loadFromFile, but the image comes from inputStream, which is handed to the
     * decoder on a background thread.
     */
    public static void loadFromStream(InputStream inputStream, final int columns, final int rows,
                                      int maxTiles, int delayMillis, final int repeatTimes, final ImageView view, Runnable preRunnable, final Runnable startRunnable) {

        startStreamDecode(inputStream, columns, rows, maxTiles, delayMillis, view, new RegionCallback() {
            @Override
            public void onRegionsDecoded(List<RegionTile> tiles, BitmapRegionDecoder decoder) {
                if (preRunnable != null) {
                    preRunnable.run();
                }
                displayRegions(tiles, decoder, repeatTimes, view, startRunnable);
            }
        });
    }

    /** loadFromFile under the names its callers use. */
    public static void playFrameAnimation(File file, int columns, int rows, int maxTiles, int delayMillis, int repeatTimes,
                                          ImageView view, Runnable preRunnable, Runnable startRunnable) {
        loadFromFile(file, columns, rows, maxTiles, delayMillis, repeatTimes, view, preRunnable, startRunnable);
    }

    public static void startFrameAnimation(File file, int columns, int rows, int maxTiles, int delayMillis, int repeatTimes,
                                           ImageView view, Runnable preRunnable, Runnable startRunnable) {
        loadFromFile(file, columns, rows, maxTiles, delayMillis, repeatTimes, view, preRunnable, startRunnable);
    }

    public static void playRegionAnimation(File file, int columns, int rows, int maxTiles, int delayMillis, int repeatTimes,
                                           ImageView view, Runnable preRunnable, Runnable startRunnable) {
        loadFromFile(file, columns, rows, maxTiles, delayMillis, repeatTimes, view, preRunnable, startRunnable);
    }

    /** loadFromStream under the names its callers use. */
    public static void displayRegionsFromStream(InputStream inputStream, int columns, int rows, int maxTiles, int delayMillis,
                                                int repeatTimes, ImageView view, Runnable preRunnable, Runnable startRunnable) {
        loadFromStream(inputStream, columns, rows, maxTiles, delayMillis, repeatTimes, view, preRunnable, startRunnable);
    }

    public static void playFrames(InputStream inputStream, int columns, int rows, int maxTiles, int delayMillis,
                                  int repeatTimes, ImageView view, Runnable preRunnable, Runnable startRunnable) {
        loadFromStream(inputStream, columns, rows, maxTiles, delayMillis, repeatTimes, view, preRunnable, startRunnable);
    }

    private static void displayRegions(List<RegionTile> tiles, BitmapRegionDecoder decoder, int repeatTimes, ImageView view, Runnable startRunnable) {

        // Starts a pass at the first tile; each repeat comes back through here with one fewer
        // repeat left.
        showRegion(tiles, decoder, repeatTimes, view, startRunnable, 0);
    }

    /**
     * Must run on the main thread, where the new Handler attaches. repeatTimes counts the passes
     * still to come after this one. index must lie inside tiles, so an empty list fails at index
     * 0.
     */
    private static void showRegion(final List<RegionTile> tiles, final BitmapRegionDecoder decoder, final int repeatTimes,
                                   final ImageView view, final Runnable startRunnable, final int index) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 1 decodes each tile at full resolution.
        options.inSampleSize = 1;

        final RegionTile tile = tiles.get(index);
        // The first tile of each pass is decoded synchronously; later tiles come from the thread
        // started by the previous call.
        if (index == 0) {
            Rect region = new Rect(tile.left, tile.top, tile.left + tile.width, tile.top + tile.height);
            Bitmap bitmap = decoder.decodeRegion(region, options);
            tile.drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
            // A new pass starts the last tile's handshake again as well.
            tiles.get(tiles.size() - 1).loaded = false;
        } else {
            RegionTile lastTile = tiles.get(index - 1);
            // The previous tile is off screen now, so its bitmap is recycled and its flag is reset
            // for a later pass.
            if (lastTile.drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) lastTile.drawable;
                if (bitmapDrawable.getBitmap() != null) {
                    bitmapDrawable.getBitmap().recycle();
                }
            }
            lastTile.drawable = null;
            lastTile.loaded = false;
        }

        AppLogs.e("Ryan_", "setImageDrawable");
        // The tile is shown before the timer is posted, so the timer's identity check can tell
        // whether this tile is still on screen.
        view.setImageDrawable(tile.drawable);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Another drawable on the view means playback was replaced, so this chain ends
                // without running startRunnable.
                if (view.getDrawable() != tile.drawable) {
                    return;
                }

                int realRepeatTimes;
                int nextIndex;

                // A negative Integer tag stops the animation
                if (view.getTag() != null && (int) view.getTag() < 0) {
                    realRepeatTimes = 0;
                    // Pointing past the last tile with no repeats left sends control to the final
                    // branch, which clears the tiles and runs startRunnable.
                    nextIndex = tiles.size();
                } else {
                    realRepeatTimes = repeatTimes;
                    nextIndex = index + 1;
                }

                if (nextIndex < tiles.size()) {
                    RegionTile nextTile = tiles.get(index + 1);
                    // If the decode finished first, the timer shows the tile; otherwise the decode
                    // callback will.
                    if (nextTile.loaded) {
                        showRegion(tiles, decoder, repeatTimes, view, startRunnable, index + 1);
                    } else {
                        nextTile.loaded = true;
                    }
                } else if (realRepeatTimes > 0) {
                    // Example: repeatTimes 2 plays passes with 2, 1 and 0 repeats remaining, three
                    // passes in all; 0 or a negative value plays a single pass.
                    displayRegions(tiles, decoder, repeatTimes - 1, view, startRunnable);
                } else {
                    tiles.clear();
                    if (startRunnable != null) {
                        startRunnable.run();
                    }
                }
            }
        }, tile.delay);

        // While this tile is shown, the next one is cut from the same decoder on a new thread.
        if (index + 1 < tiles.size()) {
            final RegionTile nextTile = tiles.get(index + 1);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Rect region = new Rect(nextTile.left, nextTile.top, nextTile.left + nextTile.width, nextTile.top + nextTile.height);
                    Bitmap bitmap = decoder.decodeRegion(region, options);
                    nextTile.drawable = new BitmapDrawable(view.getContext().getResources(), bitmap);
                    // Same handshake from the decode side, run on the view's main thread: if the
                    // delay already ran out, the decode shows the tile.
                    new Handler(view.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (nextTile.loaded) {
                                showRegion(tiles, decoder, repeatTimes, view, startRunnable, index + 1);
                            } else {
                                nextTile.loaded = true;
                            }
                        }
                    });
                }
            }).start();
        }
    }

    private static void startFileDecode(File file, int columns, int rows, int maxTiles, int delayMillis,
                                        ImageView view, RegionCallback callback) {

        decodeRegionsFromFile(file, columns, rows, maxTiles, delayMillis, view, callback);
    }

    private static void startStreamDecode(InputStream inputStream, int columns, int rows, int maxTiles, int delayMillis,
                                          ImageView view, RegionCallback callback) {

        decodeRegionsFromStream(inputStream, columns, rows, maxTiles, delayMillis, view, callback);
    }

    /**
     * Opens the decoder off the main thread and sizes tiles with integer division, so leftover
     * pixels at the right and bottom are never shown. Example: a 1003×600 image with 5 columns and
     * 3 rows gives 200×200 tiles; with maxTiles 7 the list holds the five cells of row 0 and the
     * first two of row 1. columns and rows must be positive, and maxTiles must be at least 1 for
     * anything to play.
     */
    private static void decodeRegionsFromFile(final File file, final int columns, final int rows, final int maxTiles,
                                              final int delayMillis, final ImageView view, final RegionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(file.getAbsolutePath(), false);
                    final int tileW = decoder.getWidth() / columns;
                    final int tileH = decoder.getHeight() / rows;

                    final List<RegionTile> tiles = new ArrayList<>();
                    int count = 0;
                    // The outer test stops adding rows once maxTiles is reached, and the inner
                    // break ends the current row.
                    for (int y = 0; y < rows && count < maxTiles; y++) {
                        for (int x = 0; x < columns; x++) {
                            RegionTile tile = new RegionTile();
                            tile.left = x * tileW;
                            tile.top = y * tileH;
                            tile.width = tileW;
                            tile.height = tileH;
                            tile.delay = delayMillis;
                            tiles.add(tile);
                            count++;
                            if (count >= maxTiles) {
                                break;
                            }
                        }
                    }

                    // Only the tile layout is built here; showRegion decodes the pixels later, one
                    // tile at a time.
                    Handler mainHandler = new Handler(view.getContext().getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onRegionsDecoded(tiles, decoder);
                            }
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();

    }

    /**
     * Mirrors decodeRegionsFromFile, but reads the image from the stream instead of a file path.
     */
    private static void decodeRegionsFromStream(final InputStream inputStream, final int columns, final int rows, final int maxTiles,
                                                final int delayMillis, final ImageView view, final RegionCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);
                    final int tileW = decoder.getWidth() / columns;
                    final int tileH = decoder.getHeight() / rows;

                    final List<RegionTile> tiles = new ArrayList<>();
                    int count = 0;
                    for (int y = 0; y < rows && count < maxTiles; y++) {
                        for (int x = 0; x < columns; x++) {
                            RegionTile tile = new RegionTile();
                            tile.left = x * tileW;
                            tile.top = y * tileH;
                            tile.width = tileW;
                            tile.height = tileH;
                            tile.delay = delayMillis;
                            tiles.add(tile);
                            count++;
                            if (count >= maxTiles) {
                                break;
                            }
                        }
                    }

                    Handler mainHandler = new Handler(view.getContext().getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onRegionsDecoded(tiles, decoder);
                            }
                        }
                    });
                } catch (IOException e) {
                }
            }
        }).start();
    }


    public interface RegionCallback {
        void onRegionsDecoded(List<RegionTile> tiles, BitmapRegionDecoder decoder);
    }

    /**
     * Holds one grid cell's bounds in source pixels and its display time in milliseconds, plus its
     * decoded drawable while the cell is the current or next tile.
     */
    public static class RegionTile {
        // Set by whichever of decoding and the display delay finishes first; the other one then shows the tile
        boolean loaded = false;
        int left;
        int top;
        int width;
        int height;
        int delay;
        Drawable drawable;
    }

}
