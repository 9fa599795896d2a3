/*
 * Shares a ShareEntity through ShareUtils in one of three ways: after loading its image through
 * the shared ImageLoader, as a web page, or as an SMS draft. The two image paths set the
 * placeholder icon for loading, for an empty URI and for failure, so a bitmap can still be passed
 * on when the download fails. Before an image share, an empty title or app id is replaced by a
 * fixed text or ImageOptions2.defaultAppId. An empty body becomes a fixed text in one image path
 * and an empty string in the other.
 */
package com.obdario.share;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share2.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShareHelper{
    public void shareWithLoadedImage(final ShareEntity entity){
        // Memory and disk caching let a repeated share of the same image URL skip the download.
        // ImageScaleType.NONE keeps the bitmap at its source size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.shareplay_icon_72)
                .showImageForEmptyUri(R.drawable.shareplay_icon_72)
                .showImageOnFail(R.drawable.shareplay_icon_72)
                .build();
        // The loader needs a view to display into. This ImageView, built on the application
        // context, serves only as that target and is not added to any layout here.
        final ImageView target = new ImageView(ApplicationBase.instance);
        // The share call itself is made from the listener once loading ends, whether it succeeds
        // or fails.
        ImageLoader.getInstance().displayImage(entity.getImgurl(), target, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is read from the view's drawable rather than from the loadedImage
                // argument. Title and body are each passed twice, with the same empty-value
                // fallbacks applied to both copies.
                ShareUtils.shareWithImage(ApplicationBase.instance,((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap(), entity.getUrl(), StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(),
                        StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getBody())?"最真实、最即时的语音社区APP-畅言，我都被它惊呆了！":entity.getBody(), StringUtil2.isEmpty(entity.getBody())?"最真实、最即时的语音社区APP-畅言，我都被它惊呆了！":entity.getBody(),"",StringUtil2.isEmpty(entity.getAppid())? ImageOptions2.defaultAppId:entity.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
                // On failure the loader has put the showImageOnFail placeholder into target, so
                // the placeholder icon's bitmap is shared in place of the missing image.
                ShareUtils.shareWithImage(ApplicationBase.instance,((BitmapDrawable)target.getDrawable()).getBitmap(),entity.getUrl(), StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(),
                        StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getBody())?"最真实、最即时的语音社区APP-畅言，我都被它惊呆了！":entity.getBody(), StringUtil2.isEmpty(entity.getBody())?"最真实、最即时的语音社区APP-畅言，我都被它惊呆了！":entity.getBody(),"",StringUtil2.isEmpty(entity.getAppid())? ImageOptions2.defaultAppId:entity.getAppid());
            }
        });
    }

    /**
     * Follows the same flow as shareWithLoadedImage, with four differences: the target view is
     * built on the given context, the loaded bitmap is passed directly, an empty body becomes an
     * empty string, and the result goes to ShareUtils.shareWithImageTo.
     */
    public void shareWithLoadedImageTo(final ShareEntity entity, final Context context){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.shareplay_icon_72)
                .showImageForEmptyUri(R.drawable.shareplay_icon_72)
                .showImageOnFail(R.drawable.shareplay_icon_72)
                .build();
        ImageLoader.getInstance().displayImage(entity.getImgurl(), new ImageView(context), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ShareUtils.shareWithImageTo(ApplicationBase.instance,loadedImage,entity.getUrl(),StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getBody())?"":entity.getBody(), StringUtil2.isEmpty(entity.getBody())?"":entity.getBody(),"",StringUtil2.isEmpty(entity.getAppid())? ImageOptions2.defaultAppId:entity.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
                // The failure path reads the placeholder drawable that the loader set on the view
                // passed to this listener.
                ShareUtils.shareWithImageTo(ApplicationBase.instance,((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap(),entity.getUrl(),StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getTitle())?"如此之快你敢试吗？":entity.getTitle(), StringUtil2.isEmpty(entity.getBody())?"":entity.getBody(), StringUtil2.isEmpty(entity.getBody())?"":entity.getBody(),"",StringUtil2.isEmpty(entity.getAppid())? ImageOptions2.defaultAppId:entity.getAppid());
            }
        });
    }

    /**
     * Does nothing when the entity has no URL. Image URL, title and body are passed unchanged, so
     * empty ones are not replaced with defaults as they are in the image paths.
     */
    public void shareWebPage(final ShareEntity entity,Context context){
        if(!StringUtil2.isEmpty(entity.getUrl())){
            ShareUtils.shareWebPage(context,entity.getUrl(),entity.getImgurl(),entity.getTitle(),entity.getBody());
        }
    }

    /**
     * Uses the same URL guard as shareWebPage, but routes the share to the compact web-page
     * variant.
     */
    public void shareWebPageCompact(final ShareEntity entity,Context context){
        if(!StringUtil2.isEmpty(entity.getUrl())){
            ShareUtils.shareWebPageCompact(context,entity.getUrl(),entity.getImgurl(),entity.getTitle(),entity.getBody());
        }
    }

    /**
     * Opens an SMS compose screen with message as the body and an empty address, so the user picks
     * the recipient.
     */
    public void shareBySms(String message, final Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", "");
        sendIntent.putExtra("sms_body", message);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the intent, the method returns before reporting. An SMS
            // screen that never opened is therefore not counted, and BlogShareView.blogId keeps
            // its value.
            return;
        }
        // Reports the share under the "sms" channel for the blog id held in the static
        // BlogShareView.blogId. It then clears that id so a later share does not reuse it.
        ShareUtils.reportShare("sms",BlogShareView.blogId);
        BlogShareView.blogId = "";
    }
}
