/*
 * Keeps one shared pool of meteor sprites for a drawing surface. loadBitmaps decodes and rotates
 * the head and tail images and creates the Random and Paint. The add methods build sprites from
 * those images, and drawAll and removeFinished render and prune the list. loadBitmaps must run
 * before any add call, because the add methods read what it creates. stop sets the stopped flag,
 * which makes later add calls return early, and recycles the images and every sprite.
 */
package com.obdario.live.view.liuxingyu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.obdario.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LiuxingManager {
    /**
     * Static and overwritten by each getInstance call, so sprites created afterwards get the
     * latest size.
     */
    private static int screenWidth;
    private static int screenHeight;

    private int rotationAngle = 60;
    private ArrayList<ShowerSprite> meteors = new ArrayList<>();
    private Bitmap[] headBitmaps;
    private Bitmap[] tailBitmaps;
    private Paint paint;
    private Random random;

    private boolean stopped;

    /**
     * The holder class creates the single instance the first time this runs. Repeated calls return
     * the same object and only replace the stored size.
     */
    public static LiuxingManager getInstance(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        return LiuxingManager.InstanceHolder.instance;
    }

    private LiuxingManager() {
    }

    /**
     * Returns a value in [min, max), so max must be greater than min, and loadBitmaps must have
     * created random first. For example, randomInt(0, 3) yields 0, 1 or 2, each a valid index into
     * headBitmaps.
     */
    private int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Rotates by rotationAngle (60 degrees) with filtering and then recycles the source, so the
     * caller must not use the bitmap it passed in.
     */
    private Bitmap rotateBitmap(Bitmap source, int screenWidth) {
        Bitmap bitmap = source;
        Matrix matrix = new Matrix();
        matrix.postRotate((float)this.rotationAngle);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return newBitmap;
    }

    public void addTailMeteor() {
        if (this.stopped) {
            return;
        }

        // The cap of 15 counts head and tail meteors together, so a full list blocks both kinds
        // until removeFinished frees slots.
        if (this.meteors.size() >= 15) {
            return;
        }

        TailMeteor meteor = new TailMeteor();
        meteor.init(this.tailBitmaps[randomInt(0, this.tailBitmaps.length)], this.paint, screenWidth, screenHeight, 50, 2);
        this.meteors.add(meteor);
    }

    public void addHeadMeteor() {
        if (this.stopped) {
            return;
        }

        if (this.meteors.size() >= 15) {
            return;
        }

        HeadMeteor meteor = new HeadMeteor();
        // Head meteors get 90 - 60 = 30 as their angle, while tail meteors get a fixed 50.
        meteor.init(this.headBitmaps[randomInt(0, this.headBitmaps.length)], this.paint, screenWidth, screenHeight, 90 - this.rotationAngle, 1);
        this.meteors.add(meteor);
    }

    public void removeFinished() {
        // Finished sprites are gathered first and removed afterwards, so the list is not changed
        // while it is being indexed.
        List<ShowerSprite> temp = new ArrayList<>();
        if (meteors != null) {
            ArrayList<ShowerSprite> arrayList = meteors;
            int size = arrayList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    ShowerSprite showerSprite = arrayList.get(i);
                    if (showerSprite.finished) {
                        temp.add(showerSprite);
                    }
                }
            }
        }
        if (temp.size() > 0) {
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                temp.get(i).recycle();
                meteors.remove(temp.get(i));
            }
        }
    }

    public void drawAll(Canvas canvas) {
        for (int i = 0; meteors != null && i < meteors.size(); i++) {
            meteors.get(i).draw(canvas);
        }
    }

    public ArrayList<ShowerSprite> getMeteors() {
        return meteors;
    }

    public void loadBitmaps(Context context) {
        // Clearing stopped lets the instance be used again after stop. The context is read at
        // once, so it must be non-null when passed.
        stopped = false;
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        headBitmaps = new Bitmap[3];
        headBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.ic_meteor_head_1), 220);
        headBitmaps[1] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.ic_meteor_head_2), 220);
        headBitmaps[2] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.ic_meteor_head_3), 220);
        tailBitmaps = new Bitmap[1];
        tailBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.ic_meteor_tail), 2);
        this.random = new Random();
        this.paint = new Paint();
    }

    public void recycleAll() {
        int loop;
        for (loop = 0; loop < headBitmaps.length; loop++) {
            recycleBitmap(headBitmaps[loop]);
        }
        for (loop = 0; loop < tailBitmaps.length; loop++) {
            recycleBitmap(tailBitmaps[loop]);
        }
        for (loop = 0; loop < meteors.size(); loop++) {
            meteors.get(loop).recycle();
        }
        meteors.clear();
    }

    public void stop() {
        this.stopped = true;
        recycleAll();
    }

    private static class InstanceHolder {
        private static final LiuxingManager instance = new LiuxingManager();

        private InstanceHolder() {
        }
    }
}
