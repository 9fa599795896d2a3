/*
 * Shares a ShareEntity to WeChat, QQ, QQ Zone or SMS through ShareUtils. The two WeChat methods
 * load the entity's image with Universal Image Loader into a new ImageView that never joins a
 * layout, and share from the load listener, so the share runs after the method has returned. An
 * empty title, body or app id falls back to fixed text or UserConstant.SHARE_APPID. The QQ methods
 * pass the image URL straight through and act only when a link is present.
 */
package com.obdario.more.shareView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.constant.UserConstant;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.more.util.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class WXshareBiz {

    /**
     * Static and built on ApplicationBase.ctx, so it needs no caller context. One icon serves as
     * the loading, empty-URI and failure placeholder, so the view has a drawable to read in either
     * callback.
     */
    public static void shareFriend2( final ShareEntity body) {
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();

        ImageLoader.getInstance().displayImage(body.getImgurl(), new ImageView(ApplicationBase.ctx), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Reads the bitmap from the view rather than from loadedImage. For an empty image
                // URL the loader reports completion with no bitmap while the view shows the icon,
                // so a picture is still shared. Title and body each go in twice, followed by an
                // empty string.
                ShareUtils.weixinShareByInvert4Item1(ApplicationBase.ctx,((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap(), body.getUrl(),
                        StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？": body.getTitle(), StringUtil.stringEmpty(body.getTitle())? "如此之快你敢试吗？": body.getTitle(),
                        StringUtil.stringEmpty(body.getBody())? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！": body.getBody(), StringUtil.stringEmpty(body.getBody())? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！": body.getBody(), "",
                        StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID: body.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the view holds the showImageOnFail icon, so the share goes out with
                // that icon instead of being dropped.
                ShareUtils.weixinShareByInvert4Item1(ApplicationBase.ctx,((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap(), body.getUrl(),
                        StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？": body.getTitle(), StringUtil.stringEmpty(body.getTitle())? "如此之快你敢试吗？": body.getTitle(),
                        StringUtil.stringEmpty(body.getBody())? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！": body.getBody(), StringUtil.stringEmpty(body.getBody())? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！": body.getBody(), "",
                        StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID: body.getAppid());
            }
        });
    }

    /**
     * Works like shareFriend2 but calls the Item2 variant and uses the caller's context for the
     * ImageView. It falls back to an empty body instead of fixed text.
     */
    public void shareFriendCircle2(final ShareEntity body, final Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon).showImageOnFail(R.drawable.obdario_icon).build();

        ImageLoader.getInstance().displayImage(body.getImgurl(), new ImageView(context), options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Takes loadedImage directly, unlike the failure path below, which reads the icon
                // from the view.
                ShareUtils.weixinShareByInvert4Item2(ApplicationBase.ctx, loadedImage, body.getUrl(),
                        StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？": body.getTitle(), StringUtil.stringEmpty(body.getTitle())? "如此之快你敢试吗？": body.getTitle(),
                        StringUtil.stringEmpty(body.getBody())? "": body.getBody(), StringUtil.stringEmpty(body.getBody())? "": body.getBody(), "",
                        StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID: body.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ShareUtils.weixinShareByInvert4Item2(ApplicationBase.ctx,((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap(), body.getUrl(),
                        StringUtil.stringEmpty(body.getTitle())?"如此之快你敢试吗？": body.getTitle(), StringUtil.stringEmpty(body.getTitle())? "如此之快你敢试吗？": body.getTitle(),
                        StringUtil.stringEmpty(body.getBody())? "": body.getBody(), StringUtil.stringEmpty(body.getBody())? "": body.getBody(), "",
                        StringUtil.stringEmpty(body.getAppid())?UserConstant.SHARE_APPID: body.getAppid());
            }
        });
    }

    public void shareQQZone(ShareEntity shareEntity, Context context) {
        // An empty link skips the share with no signal to the caller. Title and body get none of
        // the WeChat fallbacks.
        if (!StringUtil.stringEmpty(shareEntity.getUrl()))
            ShareUtils.shareToQZone(context, shareEntity.getUrl(), shareEntity.getImgurl(),
                    shareEntity.getTitle(), shareEntity.getBody());
    }

    public void shareQQ(ShareEntity shareEntity, Context context) {
        if (!StringUtil.stringEmpty(shareEntity.getUrl()))
            ShareUtils.shareToQQ(context, shareEntity.getUrl(), shareEntity.getImgurl(), shareEntity.getTitle(), shareEntity.getBody());

    }

    public void shareSms(String shareBody, Context c) {
        // The SMS MIME type on ACTION_VIEW opens a messaging composer, and the empty address
        // leaves the recipient to the user.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", "");
        intent.putExtra("sms_body", shareBody);
        intent.setType("vnd.android-dir/mms-sms");
        // With no app to handle the intent this throws ActivityNotFoundException, and the report
        // below never runs.
        c.startActivity(intent);
        ShareUtils.uploadService("sms");
    }

}
