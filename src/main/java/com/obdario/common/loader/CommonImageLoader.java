/*
 * Renders two kinds of item into an ImageView and ignores every other path object. Blog entries
 * get horizontal padding and go through the animated display call. Album entries pick a scale type
 * from their stored width and height, then either load directly by URL or download the bitmap and
 * rescale it before setting it. For album entries only, the optional OnImageLoadedListener given
 * to the constructor receives the URL once a load completes.
 */
package com.obdario.common.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.kwad.sdk.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.model.entity.UserAlbumInfo;
import com.youth.banner.loader.ImageLoader;

import org.jetbrains.annotations.NotNull;

public class CommonImageLoader extends ImageLoader {
    private static String TAG = CommonImageLoader.class.getSimpleName();

    /**
     * Null with the no-argument constructor; every callback checks it before use.
     */
    private OnImageLoadedListener commonImageLoaderListener;

    /**
     * Receives the album URL on successful completion; never called for blog entries or failed
     * loads.
     */
    public interface OnImageLoadedListener {
        void onImageLoaded(String url);
    }

    public CommonImageLoader(){
    }

    public CommonImageLoader(OnImageLoadedListener commonImageLoaderListener) {
        this.commonImageLoaderListener = commonImageLoaderListener;
    }

    @Override
    public void displayImage(final Context context, Object path, final ImageView imageView) {
        if (path instanceof BlogTopEntity) {
            // 4dp on the left and right, converted with the application instance rather than the
            // passed context.
            imageView.setPadding(DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F), 0, DeviceUiUtils.dipToPx(ApplicationBase.instance, 4.0F), 0);
            BlogTopEntity entity = (BlogTopEntity) path;
            // A null picture URL becomes an empty string before loading; the 5dp value is passed
            // through as the last argument.
            String imagePath = StringUtil.nullToEmpty(entity.getAdpic());
            SdkImageLoader.getInstance().displayAnimated(ApplicationBase.instance, imagePath, imageView, DeviceUiUtils.dipToPx(ApplicationBase.instance, 5.0F));
        } else if (path instanceof UserAlbumInfo) {
            UserAlbumInfo userInfo = (UserAlbumInfo) path;
            imageView.setBackgroundResource(R.color.white);
            Logger.debugTagged(TAG, "WIDTH==" + userInfo.width + " HEIGHT==" + userInfo.height);
            final String url = userInfo.m_imageNetWorkUrl;
            // 这里做一下判断：宽大于高的进行对称等比缩放显示，宽小于高的进行拉伸显示
            if (userInfo.width >= userInfo.height) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                SdkImageLoader.getInstance().displayUrlWithFlag(context, StringUtil.nullToEmpty(url), imageView, R.drawable.def_album_default, true, new ImageLoadingListener2() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only completion notifies the listener; start, failure and cancel do
                        // nothing.
                        if (commonImageLoaderListener != null) {
                            commonImageLoaderListener.onImageLoaded(url);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // No placeholder drawable is passed here, unlike the branch above; the bitmap is
                // set by hand once downloaded.
                SdkImageLoader.getInstance().downloadBitmap(StringUtil.nullToEmpty(url), new ImageLoadCallback<Bitmap>() {

                    @Override
                    public void onLoadingComplete(String uri, @NotNull Bitmap bitmap, View view) {

                        try {
                            // Scaled to the view's measured size, then scaled down again; any
                            // exception skips setting the bitmap, but the listener below still
                            // fires.
                            bitmap = CommonUtils.scaleBitmap(bitmap, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
                            imageView.setImageBitmap(CommonUtils.scaleBitmapDown(bitmap));
                        } catch (Exception e) {

                        }
                        if (commonImageLoaderListener != null) {
                            commonImageLoaderListener.onImageLoaded(url);
                        }
                    }

                    // Failures leave the view unchanged and do not notify the listener.
                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                    }
                });
            }
        }
    }
}
