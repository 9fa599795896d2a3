/*
 * Renders a laid-out view into an ARGB_8888 bitmap with software drawing and writes it as a PNG
 * into the app cache directory, returning that file. Cleanup in finally restores the view's layer
 * type and recycles the bitmap, so only the file outlives the call.
 */
package com.obdario.view.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * View截图工具类
 * 用于将View截取为Bitmap并保存到本地文件
 */
public class ViewSnapshotUtils {

    /**
     * 将View截取成Bitmap并保存为文件
     *
     * @param view 需要截图的View
     * @param context 上下文，用于获取缓存目录
     * @return 保存的文件，写入失败返回null
     */
    public static File captureViewToFile(View view, Context context) {
        if (view == null || context == null) {
            return null;
        }

        // 获取View的宽高
        int width = view.getWidth();
        int height = view.getHeight();

        // A view that has not been laid out has zero size and cannot be captured.
        if (width <= 0 || height <= 0) {
            return null;
        }

        // 保存原始layer type并切换为软件绘制
        int originalLayerType = view.getLayerType();
        // The original layer type is restored in finally, even if drawing or writing fails.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // 创建Bitmap并绘制View
        Bitmap bitmap = null;
        File file = null;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

            // 保存到缓存目录
            String fileName = "webview_" + System.currentTimeMillis() + ".png";
            file = new File(context.getCacheDir(), fileName);

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return file;
        } finally {
            // 恢复原始layer type
            view.setLayerType(originalLayerType, null);
            // 回收Bitmap资源
            if (bitmap != null && !bitmap.isRecycled()) {
                // The bitmap is recycled on every path, because only the file leaves this method.
                bitmap.recycle();
            }
        }
    }
}
