/*
 * Shows a remote image in an ImageView through the Universal Image Loader and sets the view's
 * width from the bitmap's aspect ratio, or clears and hides the view. The URL being shown is kept
 * as the view's tag under R.id.icon. displayImage3 uses that tag to skip reloading the same
 * picture, and the load callbacks use it to ignore results for a URL the view no longer shows.
 * clearImage drops the tag, the drawable and the width and sets the view GONE. showImage and hide
 * just forward to these two methods.
 */
package com.obdario.common.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * ImageView 辅助类
 * 提供图片加载、显示、清除等通用功能
 *
 */
public final class ImageViewHelper {

    /**
     * 设置 ImageView 宽度
     */
    private static void setViewWidth(final ImageView imageView, int width) {
        // Nothing changes for missing layout params, a width of zero or less, or a width already
        // in place, so a no-op never triggers a new layout.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null || width <= 0 || layoutParams.width == width) {
            return;
        }
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 显示图片（带重用检查）
     *
     * @param image    ImageView 控件
     * @param imageUrl 图片 URL
     */
    public static void displayImage3(final ImageView image, String imageUrl) {
        if (image == null) {
            return;
        }
        // A null or empty URL hides the view instead of loading anything.
        if (imageUrl == null || imageUrl.length() == 0) {
            clearImage(image);
            return;
        }

        final String currentUrl = imageUrl;
        Object tag = image.getTag(R.id.icon);
        // Reuse needs both the same URL in the tag and a drawable still in place. A view that was
        // cleared earlier reloads even for the same URL.
        boolean reused = imageUrl.equals(tag) && image.getDrawable() != null;
        image.setTag(R.id.icon, imageUrl);
        image.setVisibility(View.VISIBLE);
        if (reused) {
            return;
        }

        // Clearing the old drawable and width before loading keeps a recycled view from showing
        // the previous picture at its previous size while the new one arrives.
        image.setImageDrawable(null);
        resetLayoutWidth(image);
        ImageLoader.getInstance().displayImage(imageUrl, image, ImageOptions2.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUrl, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // currentUrl is fixed for each call. If displayImage3 or clearImage has since
                // changed the tag, this callback is stale and does nothing.
                Object currentTag = image.getTag(R.id.icon);
                if (!currentUrl.equals(currentTag)) {
                    return;
                }
                clearImage(image);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Object currentTag = image.getTag(R.id.icon);
                if (!currentUrl.equals(currentTag)) {
                    return;
                }
                if (loadedImage == null || loadedImage.isRecycled()) {
                    clearImage(image);
                    return;
                }
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                // The value is the view's height times the bitmap's width/height, and it becomes
                // the view's width. For example, a 200×100 bitmap in a view 40 px high gives
                // round(40 × 2.0) = 80 px.
                int scaledHeight = computeScaledHeight(image, width, height);
                setViewWidth(image, scaledHeight);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * The height comes from the layout params if positive, else from the measured height, else 16
     * dp. The result is at least 1, and it is 0 only when the bitmap has no positive size, which
     * setViewWidth then ignores.
     */
    private static int computeScaledHeight(ImageView image, int bitmapWidth, int bitmapHeight) {
        if (bitmapWidth <= 0 || bitmapHeight <= 0) {
            return 0;
        }
        int targetHeight = 0;
        if (image.getLayoutParams() != null && image.getLayoutParams().height > 0) {
            targetHeight = image.getLayoutParams().height;
        }
        if (targetHeight <= 0 && image.getHeight() > 0) {
            targetHeight = image.getHeight();
        }
        if (targetHeight <= 0) {
            targetHeight = DensityUtils.dp2px(image.getContext(), 16);
        }
        float ratio = (float) bitmapWidth / (float) bitmapHeight;
        int scaledHeight = Math.round(targetHeight * ratio);
        return Math.max(1, scaledHeight);
    }

    /**
     * 清除图片
     *
     * @param imageView ImageView 控件
     */
    public static void clearImage(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Dropping the tag makes the next displayImage3 with the same URL load again instead of
        // counting as reused.
        imageView.setTag(R.id.icon, null);
        imageView.setImageDrawable(null);
        resetLayoutWidth(imageView);
        imageView.setVisibility(View.GONE);
    }

    /**
     * 重置布局宽度为自适应
     *
     * @param imageView ImageView 控件
     */
    private static void resetLayoutWidth(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams == null || layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return;
        }
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
    }

    /** The same as displayImage3: shows the picture of imageUrl, or hides the view when empty. */
    public static void showImage(ImageView imageView, String imageUrl) {
        displayImage3(imageView, imageUrl);
    }

    /** The same as clearImage: the picture is dropped and the view hidden. */
    public static void hide(ImageView imageView) {
        clearImage(imageView);
    }
}
