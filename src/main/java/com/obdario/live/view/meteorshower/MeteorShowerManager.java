/*
 * Owns the list of meteor sprites drawn by the surface view. loadBitmaps decodes one rotated image
 * for each kind and creates the Random and Paint, and the add methods build AnimatedMeteor or
 * PlainMeteor sprites from them. The draw thread calls removeFinished and drawAll each frame. The
 * methods that touch the list are synchronized, because sprites are added and touches are handled
 * on the view's handler thread while the draw thread iterates the same list. stop sets stopped, so
 * later add calls return early, and then recycles everything.
 */
package com.obdario.live.view.meteorshower;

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

/**
 * 流星雨管理
 */
public class MeteorShowerManager {
    private static int screenWidth;
    private static int screenHeight;

    private ArrayList<MeteorSprite> meteors = new ArrayList<>();
    private Bitmap[] headBitmaps;
    private Bitmap[] tailBitmaps;
    private Paint paint;
    private Random random;

    private boolean stopped;

    /**
     * Returns the one instance that the holder class creates lazily. Each call overwrites the
     * static size used by later head meteors.
     */
    public static MeteorShowerManager getInstance(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        return InstanceHolder.instance;
    }

    private MeteorShowerManager() {
    }

    private int randomInt(int min, int max) {
        return min + random.nextInt(max - min);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Rotates by 32 degrees and recycles the source, so only the returned bitmap stays usable.
     */
    private Bitmap rotateBitmap(Bitmap source, int screenWidth) {
        Bitmap bitmap = source;
        int newWidth = screenWidth;
        int self_scale = newWidth * bitmap.getHeight() / bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postRotate(32.0F);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return newBitmap;
    }


    /**
     * 添加尾角流星
     */
    public synchronized void addTailMeteor() {
        if (stopped) {
            return;
        }
        PlainMeteor meteor = new PlainMeteor();
        // The size passed here is 1 by 70. computeStart therefore gives travelLength 1 / 3 +
        // nextInt(1) = 0, so the sprite starts at x 0 and its animation duration is 0.
        meteor.setup(tailBitmaps[randomInt(0, tailBitmaps.length)], paint, 1, 70, 50, 2);
        meteors.add(meteor);
    }

    /**
     * 添加头部流星
     */
    public synchronized void addHeadMeteor() {
        if (stopped) {
            return;
        }

        AnimatedMeteor meteor = new AnimatedMeteor();
        // Head meteors use the measured view size and an angle of 26, which Math.tan reads as
        // radians.
        meteor.setup(headBitmaps[randomInt(0, headBitmaps.length)], paint, screenWidth, screenHeight, 26, 1);
        meteors.add(meteor);
    }

    /**
     * 移除已经完成的
     */
    public synchronized void removeFinished() {
        // Finished sprites are collected before removal so the list is not modified while it is
        // walked. Each one is released before it leaves the list.
        List<MeteorSprite> temp = new ArrayList<>();
        if (meteors != null) {
            ArrayList<MeteorSprite> arrayList = meteors;
            int size = arrayList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    MeteorSprite showerSprite = arrayList.get(i);
                    if (showerSprite.finished) {
                        temp.add(showerSprite);
                    }
                }
            }
        }
        if (temp.size() > 0) {
            int size = temp.size();
            for (int i = 0; i < size; i++) {
                temp.get(i).release();
                meteors.remove(temp.get(i));
            }
        }
    }

    /**
     * 向画布中填入的内容
     */
    public synchronized void drawAll(Canvas canvas) {
        for (int i = 0; meteors != null && i < meteors.size(); i++) {
            meteors.get(i).draw(canvas);
        }
    }

    /**
     * 预加载图片资源
     */
    public void loadBitmaps(Context context) {
        stopped = false;
        WeakReference<Context> weakReference = new WeakReference<Context>(context);

        this.headBitmaps = new Bitmap[1];
        this.headBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.xinglongyu), 220);

        this.tailBitmaps = new Bitmap[1];
        this.tailBitmaps[0] = rotateBitmap(BitmapFactory.decodeResource(weakReference.get().getResources(), R.drawable.iv_animation_particle), 2);

        this.random = new Random();
        this.paint = new Paint();
    }

    /**
     * Walks the list from the oldest sprite and returns the first one whose box contains the point
     * and that is hittable, so PlainMeteor sprites never match. Returns null when nothing matches.
     */
    public synchronized MeteorSprite findTouchedMeteor(float x, float y) {
        if (meteors != null) {
            ArrayList<MeteorSprite> arrayList = meteors;
            int size = arrayList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    MeteorSprite meteor = arrayList.get(i);
                    if (meteor != null && meteor.hitTest(x, y) && meteor.hittable) {
                        return meteor;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 回收所有的内容
     */
    public synchronized void recycleAll() {
        // The arrays keep their recycled entries, so add calls must stay blocked by stopped until
        // loadBitmaps decodes fresh images.
        for (int i = 0; i < headBitmaps.length; i++) {
            recycleBitmap(headBitmaps[i]);
        }
        for (int i = 0; i < tailBitmaps.length; i++) {
            recycleBitmap(tailBitmaps[i]);
        }
        for (int i = 0; i < meteors.size(); i++) {
            meteors.get(i).release();
        }
        meteors.clear();
    }

    /**
     * 停止，并且释放
     */
    public synchronized void stop() {
        stopped = true;
        recycleAll();
    }

    private static class InstanceHolder {
        private static final MeteorShowerManager instance = new MeteorShowerManager();

        private InstanceHolder() {
        }
    }
}
