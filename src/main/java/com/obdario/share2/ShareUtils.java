/*
 * Sends share requests to WeChat (webpage, image and mini program messages) and to QQ and QQ zone
 * through their SDKs, caches the server's share configuration, and reports finished shares back to
 * the server. WeChat entry methods create and register an IWXAPI for the given app id, set
 * wxShareMode, and hand off to builders that fill a WXMediaMessage and a SendMessageToWX.Req; the
 * builders that fetch a thumbnail from a URL run on a new thread. saveShareInfo stores the raw
 * config JSON under "shareInfo", and getShareEntities, getInviteUrl, getRegisterReward and
 * getShareReward each re-parse that stored string, so they give empty or null results until a save
 * has succeeded. QQ results arrive through two static listeners, which call reportShare on
 * success, and that method clears pendingShareType once a response comes back. Most of the later
 * public methods only forward to these under other names.
 */
package com.obdario.share2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadCallback;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.ImageOptions2;
import com.obdario.data.repository.AlbumRepository;
import com.obdario.common.manager.OpenScreenCache;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.BitmapUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.qrcode.QrCodeUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapChecker;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.intent.share.ShareIntentBuilder;
import com.obdario.model.net.parser.ParserBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {
    // 微信分享方式：1 表示支持时分享到朋友圈，0 表示分享给好友
    public static int wxShareMode;
    // 当前分享类型，上报分享后清空
    public static String pendingShareType = "";
    /**
     * Receives the result of every QQ friend share started by shareToQq and
     * shareImageToQqWithProvider, and is reused as qqShareListener. Only onComplete reports the
     * share to the server; cancel and error both call AlbumRepository.reset and then
     * notifyShareResult(1, 0), while completion calls notifyShareResult(1, 1). onWarning does
     * nothing.
     */
    public static IUiListener qqFriendListener = new IUiListener() {
        @Override
        public void onCancel() {
            AppLogs.debug("=====QQ分享===ShareUtils==取消=");
            AlbumRepository.reset();
            AlbumRepository.notifyShareResult(1, 0);
        }

        @Override
        public void onComplete(Object response) {
            AppLogs.debug("=====QQ分享===ShareUtils==成功=");
            // The current BlogShareView.blogId string is handed to reportShare before the field is
            // cleared on the next line, so the report still carries the id even though the field
            // is emptied right away.
            reportShare("qq_friend", BlogShareView.blogId);
            BlogShareView.blogId = "";
            AlbumRepository.reset();
            //分享成功
            AlbumRepository.notifyShareResult(1, 1);
        }

        @Override
        public void onError(UiError e) {
            AlbumRepository.reset();
            AppLogs.debug("=====QQ分享====ShareUtils===e=" + e.errorMessage);
            AlbumRepository.notifyShareResult(1, 0);
        }

        @Override
        public void onWarning(int arg0) {
        }
    };
    /**
     * Same flow as qqFriendListener, but for shares started by shareToQzone2; on completion the
     * share is reported under the channel name "qzone" instead of "qq_friend".
     */
    public static IUiListener qzoneListener = new IUiListener() {

        @Override
        public void onCancel() {
            AppLogs.debug("=====QQ空间分享===ShareUtils==取消=");
            AlbumRepository.reset();
            AlbumRepository.notifyShareResult(1, 0);
        }

        @Override
        public void onComplete(Object response) {
            AppLogs.debug("=====QQ空间分享===ShareUtils==成功=");
            // As in the friend listener, the id is passed before it is cleared, so the worker
            // thread in reportShare gets the old value.
            reportShare("qzone", BlogShareView.blogId);
            BlogShareView.blogId = "";
            AlbumRepository.reset();
            //分享成功
            AlbumRepository.notifyShareResult(1, 1);
        }

        @Override
        public void onError(UiError e) {
            AlbumRepository.reset();
            AppLogs.debug("=====QQ空间分享====e=" + e.errorMessage);
            AlbumRepository.notifyShareResult(1, 0);
        }

        @Override
        public void onWarning(int arg0) {
        }
    };

    /**
     * 分享到朋友圈
     *
     * @param c              上下文对象
     * @param thumbUrl       缩略图链接
     * @param bLink          网页链接
     * @param title          标题
     * @param timeLineTittle 朋友圈标题
     * @param snsDescription 微信分享的描述
     * @param snsTimeLineDes 朋友圈分享的描述
     * @param description    描述
     */
    public static void shareWebpage(final Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        // Mode 1 is stored before the version check, so it stays 1 even when the older-WeChat
        // branch below sends a friend-chat message instead.
        wxShareMode = 1;
        // A new IWXAPI is created and registered on every call; nothing here keeps it, so each
        // share uses its own instance for the app id passed in.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(c, wx_share_key, true);
        wxapi.registerApp(wx_share_key);
        // 支持分享到朋友圈的最低微信 API 版本
        if (wxapi.getWXAppSupportAPI() >= 0x21020001) {
            // Timeline branch: the message text comes from timeLineTittle and snsTimeLineDes. The
            // other branch uses title and snsDescription and targets a friend chat. In both
            // branches shareWebpageCore returns at once and the request is sent later from its own
            // thread.
            shareWebpageCore(wxapi, thumbUrl, bLink, timeLineTittle, snsTimeLineDes, true);
        } else {
            shareWebpageCore(wxapi, thumbUrl, bLink, title, snsDescription, false);
        }
    }


    /**
     * 分享到朋友
     *
     * @param c             上下文对象
     * @param thumbUrl      缩略图链接
     * @param bLink         网页链接
     * @param title         标题
     * @param snsTittle     朋友圈标题
     * @param description   微信分享的描述
     * @param snsDescprtion 朋友圈的描述
     * @param snsTimeLine   朋友圈链接
     */
    public static void shareWebpageToFriend(final Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Friend shares always send title and description to shareWebpageCore with shareToSns
        // false, whatever WeChat version is installed.
        wxShareMode = 0;
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(c, wx_share_key, true);
        wxapi.registerApp(wx_share_key);
        shareWebpageCore(wxapi, thumbUrl, bLink, title, description, false);
    }

    /**
     * 分享本地图片到微信
     *
     * @param c           上下文对象
     * @param wx_share_key 微信 appid
     * @param imagePath   本地图片路径
     * @param content_url 网页链接
     * @param shareToSns  是否分享到朋友圈
     */
    public static void shareWebpageWithImage(final Context c, String wx_share_key, String imagePath, Bitmap bitmap, String content_url, boolean shareToSns) {
        // Any exception while building or sending the request is caught and only logged, so
        // callers get no sign that nothing was sent.
        try {
            wxShareMode = 0;
            final IWXAPI wxapi = WXAPIFactory.createWXAPI(c, wx_share_key, true);
            wxapi.registerApp(wx_share_key);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = content_url;
            WXImageObject imageObject = new WXImageObject();
            // A non-blank imagePath wins over the bitmap. With a blank path and a null bitmap, the
            // request carries the empty WXImageObject built just above.
            if (StringUtil2.isNotBlank(imagePath)) {
                imageObject.setImagePath(imagePath);
            } else if (bitmap != null) {
                imageObject = new WXImageObject(bitmap);
            }
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The message is created around the webpage, but its media object is then replaced, so
            // the request carries the image object. With a blank path, the image object is built
            // from the bitmap when one is given.
            msg.mediaObject = imageObject;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is the prefix "webpage" plus the current millisecond time, even
            // though this request carries an image.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            // Unlike shareWebpage, the scene follows the caller's flag without checking the
            // installed WeChat version, and wxShareMode was set to 0 in both cases.
            if (shareToSns) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            wxapi.sendReq(req);
        } catch (Exception ex) {
            AppLogs.error("Morgan", "error--" + ex.getLocalizedMessage());
        }
    }

    /**
     * Shares a whole image with a 150-pixel-wide thumbnail. A non-null bitmap is used and sent
     * synchronously; with a null bitmap the image at imageUrl is downloaded and the same steps run
     * in the loader's callback. keepAspect chooses between a proportional thumbnail and a square
     * one.
     */
    public static void shareImage(final IWXAPI api, Bitmap bitmap, String imageUrl, boolean shareToSns, final boolean keepAspect) {
        if (bitmap != null) {
            WXImageObject imgObj = new WXImageObject(bitmap);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            if (keepAspect) {
                // Width is fixed at 150 and only the height follows the source ratio. Example: a
                // 600x900 bitmap gives (150 / 600) * 900 = 225, so the thumbnail is 150x225. A
                // bitmap with a zero side keeps the 150x150 default.
                int THUMB_HEIGHT = 150;
                int THUMB_WIDTH = 150;
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                if (bitmapWidth > 0 && bitmapHeight > 0) {
                    THUMB_HEIGHT = (int) ((THUMB_WIDTH / (float) bitmapWidth) * bitmapHeight);
                }
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, THUMB_HEIGHT, true);
                // The caller's bitmap is recycled here, after the WXImageObject and the scaled
                // copy have been made from it, so the caller must not draw or reuse that bitmap
                // once this method returns.
                bitmap.recycle();
                msg.thumbData = BitmapChecker.toThumbByteArray(thumbBmp, true);
            } else {
                // Without keepAspect the thumbnail is forced to 150x150, so a non-square image is
                // stretched or squeezed to fit.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                bitmap.recycle();
                msg.thumbData = BitmapChecker.toThumbByteArray(thumbBmp, true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives "img" followed by the current millisecond time, for example "img" + 1000 gives
            // "img1000".
            req.transaction = buildTransactionId("img");
            req.message = msg;
            if (shareToSns) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        } else {
            // Download path: everything below runs only when the loader calls back with a bitmap,
            // so the request goes out later and on whatever thread the loader uses for its
            // callback.
            RensaVioImageLoader.getInstance().downloadBitmap(imageUrl, new ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                    WXImageObject imgObj = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imgObj;
                    if (keepAspect) {
                        int THUMB_HEIGHT = 150;
                        int THUMB_WIDTH = 150;
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        if (bitmapWidth > 0 && bitmapHeight > 0) {
                            // Same width-led scaling as the synchronous branch; a 1000x500
                            // download gives (150 / 1000) * 500 = 75, so a 150x75 thumbnail.
                            THUMB_HEIGHT = (int) ((THUMB_WIDTH / (float) bitmapWidth) * bitmapHeight);
                        }
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, THUMB_HEIGHT, true);
                        // The downloaded bitmap is recycled once the thumbnail exists, in the same
                        // order as the synchronous branch.
                        bitmap.recycle();
                        msg.thumbData = BitmapChecker.toThumbByteArray(thumbBmp, true);
                    } else {
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        msg.thumbData = BitmapChecker.toThumbByteArray(thumbBmp, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransactionId("img");
                    req.message = msg;
                    if (shareToSns) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    api.sendReq(req);
                }

                // A failed download ends the share quietly: no request is sent and no callback or
                // toast tells the caller.
                @Override
                public void onLoadingFailed(String imageUri, View view) {
                }
            });
        }
    }

    /**
     * 向服务器请求接口存储本地
     *
     * @return 请求并保存成功时为 true
     */
    public static boolean saveShareInfo() {
        // Fetches the share configuration and returns true only when the HTTP call succeeded with
        // status 200, the body is not blank, it parses as ParserBase and its errno is 0.
        HttpClient.ApiResponse baseResponse = ApiRequests.getShareUrl2();
        if (baseResponse.success && baseResponse.statusCode == 200) {
            String resData = baseResponse.content;
            Gson gson = new Gson();
            if (!StringUtil2.isBlank(resData)) {
                try {
                    // A body that is not valid JSON throws JsonSyntaxException here, which the
                    // empty catch turns into a false result with nothing stored.
                    ParserBase parserBase = gson.fromJson(resData, ParserBase.class);
                    if (parserBase.getErrno() == 0) {
                        // The raw body is stored before any of the config is read.
                        // getShareEntities further down reads this stored string, not resData, so
                        // this write must come first. The string is stored even when the config
                        // steps below fail.
                        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("shareInfo", resData);
                        JSONObject dataJa = null;
                        JSONObject versionJo = null;
                        // The second argument is passed as false, as in the getters below; a null
                        // result skips all config handling but still leads to the weixin app id
                        // lookup and a true return.
                        JSONObject jsonObject = JsonUtils.parseJsonObject(resData, false);
                        if (jsonObject != null && jsonObject.has("config")) {

                            try {
                                versionJo = jsonObject.optJSONObject("config");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // From here every preference write depends on the "config" object; a
                            // response with errno 0 but no config object still returns true.
                            if (versionJo!=null) {
                                try {
                                    // invite_code is written only when present, so an older stored
                                    // code survives a response that leaves it out.
                                    if (versionJo.has("invite_code")) {
                                        PreferenceUtils.putString("invite_code", versionJo.getString("invite_code"));
                                    }

                                    // share_packets is read before share_url on purpose: if
                                    // getString below throws, dataJa is already set and the packet
                                    // handling after the catch still runs.
                                    dataJa = versionJo.optJSONObject("share_packets");

                                    // getString throws when share_url is missing, which jumps to
                                    // the catch and skips share_dialog and unfold_screen for this
                                    // response, while invite_code and share_packets are already
                                    // handled.
                                    PreferenceUtils.putString("share_url", versionJo.getString("share_url"));

                                    // optJSONObject gives null when share_dialog is absent or not
                                    // an object, and then the stored value is left as it was.
                                    JSONObject shareDialogJo = versionJo.optJSONObject("share_dialog");
                                    if (shareDialogJo != null) {
                                        PreferenceUtils.putString("share_dialog", shareDialogJo.toString());
                                    }

                                    if (versionJo.has("unfold_screen")) {
                                        // The open-screen data is saved under a key that ends with
                                        // the current user id, and loadCachedBean(true) runs only
                                        // after that save.
                                        PreferenceManager2.getInstance().saveString("common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId(), versionJo.optString("unfold_screen"));
                                        OpenScreenCache.getInstance().loadCachedBean(true);
                                    } else {
                                        // Without unfold_screen the same per-user key is set to an
                                        // empty string, which replaces any value saved for that
                                        // user earlier.
                                        PreferenceManager2.getInstance().saveString("common_KEY_OPEN_SCREEN_" + AppSession.getInstance().getUserId(), "");
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // Packet url and pic are written only when not blank, so a blank
                                // value in the response keeps the previously stored one.
                                if (dataJa != null) {
                                    String url = dataJa.optString("url");
                                    if (StringUtil2.isNotBlank(url)) {
                                        PreferenceUtils.putString("packets_url", url);
                                    }
                                    String pic = dataJa.optString("pic");
                                    if (StringUtil2.isNotBlank(pic)) {
                                        PreferenceUtils.putString("packets_pic_url", pic);
                                        // packets_pic_down is read here but never written in this
                                        // method; the new pic is compared with it to decide
                                        // whether a notice is needed.
                                        String url1 = PreferenceUtils.getString("packets_pic_down", "");

                                        // 红包图片有变化时通知下载
                                        if (StringUtil2.isBlank(url1)||!url1.equals(pic)) {
                                            // The notice goes out when packets_pic_down is blank
                                            // or differs from the new pic, for example stored
                                            // "a.png" against new "b.png"; an equal value sends
                                            // nothing.
                                            Intent polling = new Intent(BroadcastActions.callServiceNotice);
                                            polling.putExtra("event_tag", 100);
                                            ApplicationBase.instance.sendBroadcast(polling);
                                        }
                                    }
                                }
                            }
                        }
                        // Re-reads the body just stored under "shareInfo"; only the first entry
                        // whose type is "weixin" supplies wx_share_key, and later weixin entries
                        // are ignored.
                        List<ShareEntity> list = getShareEntities();
                        if (list!=null&&list.size()>0) {
                            for (int i = 0; i < list.size(); i++) {
                                ShareEntity se = list.get(i);
                                // Entries are checked for null before their type is compared, but
                                // the type itself is compared directly, so every non-null entry is
                                // expected to carry one.
                                if (se!=null&&se.getType().equals("weixin")) {
                                    PreferenceUtils.putString("wx_share_key", se.getAppid());
                                    break;
                                }
                            }
                        }
                        // true means the body was stored with errno 0, even if some config steps
                        // above failed and were only printed.
                        return true;
                    }
                } catch (JsonSyntaxException e2) {
                }
            }
        }
        return false;
    }


    /**
     * A null type gives only the millisecond time, for example "1000"; any other type is put in
     * front of it, as in "img1000".
     */
    private static String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 下载缩略图
     */
    private static Bitmap loadThumbnail(String url) {
        // Builds a 144x144 square thumbnail from an image URL. A blank url, or any exception while
        // opening, decoding, cropping or scaling, returns the bundled share_thumb drawable
        // instead. The URL is read on the calling thread, which is why the callers that use it
        // start their own thread.
        Bitmap bitmap = null;
        if (StringUtil2.isNotBlank(url)) {
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
                Bitmap source = null;
                if (bitmap != null) {
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // 居中裁剪为正方形
                    if (width >= height) {
                        source = Bitmap.createBitmap(bitmap, (width / 2) - (height / 2), 0, height, height);
                    } else {
                        source = Bitmap.createBitmap(bitmap, 0, (height / 2) - (width / 2), width, width);
                    }
                }
                // When decoding gave null, source stays null and this call throws, so the catch
                // below returns the bundled drawable.
                bitmap = Bitmap.createScaledBitmap(source, 144, 144, true);
            } catch (Exception ex) {
                bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.share_thumb);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.share_thumb);
        }
        return bitmap;
    }


    /**
     * Builds and sends a webpage message on a new thread because loadThumbnail reads the thumbnail
     * URL. The method returns before the request is sent, and no result comes back to the caller;
     * the surrounding catch only covers creating and starting the thread.
     */
    public static void shareWebpageCore(final IWXAPI wxapi, final String thumbUrl, final String bLink, final String title, final String description, final boolean shareToSns) {
        try {
            new Thread() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = bLink;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // Blank title and description are replaced with fixed default strings, the
                    // same ones the other WeChat and QQ builders use.
                    msg.title = StringUtil2.isBlank(title) ? "如此之快你敢试吗？" : title;
                    msg.description = (StringUtil2.isBlank(description) ? "最真实、最即时的语音社区APP-畅言，我都被它惊呆了！" : description);
                    // The thumbnail is always set: loadThumbnail falls back to the bundled
                    // drawable, so a blank or broken thumbUrl still sends the message.
                    msg.setThumbImage(loadThumbnail(thumbUrl));
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The "webpage" prefix with the current millisecond time tells requests apart,
                    // so two shares started in the same millisecond get the same id.
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    if (shareToSns) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    wxapi.sendReq(req);
                }
            }.start();
        } catch (Exception ex) {
        }
    }


    /**
     * Same message as shareWebpageCore, but the thumbnail is a bitmap the caller already has, so
     * it runs on the calling thread without any download. Any exception, including one from the
     * thumbnail conversion, is swallowed and no request is sent.
     */
    public static void shareBitmapWebpage(final IWXAPI wxapi, final Bitmap thumbUrl, final String bLink, final String title, final String description, final boolean shareToSns) {
        try {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bLink;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = StringUtil2.isBlank(title) ? "如此之快你敢试吗？" : title;
            msg.description = (StringUtil2.isBlank(description) ? "最真实、最即时的语音社区APP-畅言，我都被它惊呆了！" : description);
            // The parameter named thumbUrl is a Bitmap, converted to bytes for the message
            // thumbnail.
            msg.thumbData = BitmapChecker.toByteArray(thumbUrl, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (shareToSns) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            wxapi.sendReq(req);
        } catch (Exception ex) {
        }
    }

    /**
     * 以图片为缩略图分享网页给微信好友
     */
    public static void shareBitmapToWx(final Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Friend-chat share with a bitmap thumbnail; shareTitle and shareDescprtion are the texts
        // passed on.
        wxShareMode = 0;
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        wxapi.registerApp(wx_share_key);
        shareBitmapWebpage(wxapi, bitmap, link, shareTitle, shareDescprtion, false);
    }

    /**
     * 以图片为缩略图分享网页，微信支持时分享到朋友圈
     */
    public static void shareBitmapToWxByApi(final Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        wxShareMode = 1;
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        wxapi.registerApp(wx_share_key);
        // Same version threshold as shareWebpage: at or above it the timeline message uses
        // snsTittle and snsDescprtion, otherwise a friend-chat message with shareTitle and
        // shareDescprtion.
        if (wxapi.getWXAppSupportAPI() >= 0x21020001) {
            shareBitmapWebpage(wxapi, bitmap, link, snsTittle, snsDescprtion, true);
        } else {
            shareBitmapWebpage(wxapi, bitmap, link, shareTitle, shareDescprtion, false);
        }
    }

    /**
     * 以小程序形式分享给微信好友
     *
     * @param context
     * @param thumbUrl
     * @param bLink
     * @param shareTitle
     * @param snsTittle
     * @param shareDescprtion
     * @param snsDescprtion
     * @param snsTimeLine
     */
    public static void shareMiniProgramByApi(final Context context, String thumbUrl, String bLink, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Mini program shares are sent to a friend chat, so wxShareMode is set to 0.
        wxShareMode = 0;
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, wx_share_key, true);
        wxapi.registerApp(wx_share_key);
        shareMiniProgram(wxapi, thumbUrl, bLink, shareTitle, shareDescprtion, false);
    }

    /**
     * Builds a mini program message on a new thread, since the thumbnail comes from loadThumbnail,
     * with bLink as the webpage link and the fixed page path set below.
     */
    public static void shareMiniProgram(final IWXAPI wxapi, final String thumbUrl, final String bLink, final String title, final String description, final boolean shareToSns) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                miniProgramObj.webpageUrl = bLink;//兼容低版本的网页链接
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_USERNAME";     // 小程序原始id
                miniProgramObj.path = "/pages/media";            //小程序页面路径；
                WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                msg.title = StringUtil2.isBlank(title) ? "如此之快你敢试吗？" : title;
                msg.description = (StringUtil2.isBlank(description) ? "最真实、最即时的语音社区APP-畅言，我都被它惊呆了！" : description);
                // Unlike shareWebpageCore, the thumbnail is turned into bytes by
                // BitmapChecker.toByteArray rather than set with setThumbImage.
                msg.thumbData = BitmapChecker.toByteArray(loadThumbnail(thumbUrl), true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                // The scene is set to a friend chat here; the shareToSns flag is not read in this
                // method.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxapi.sendReq(req);
            }
        }).start();
    }


    /**
     * 获取邀请分享地址
     */
    public static String getInviteUrl() {
        // Reads config.invite_url.content from the stored share info. It returns an empty string,
        // not null, when nothing is stored, errno is not 0, a key is missing or a value has the
        // wrong JSON type, since getJSONObject and getString throw into the catch.
        String resultValue = "";
        String inviteJson = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        JSONObject inviteJo;
        if (!StringUtil2.isBlank(inviteJson)) {
            inviteJo = JsonUtils.parseJsonObject(inviteJson, false);
            if (inviteJo != null && inviteJo.has("errno")) {
                try {
                    // errno must be present and equal to 0; a stored error response gives the
                    // empty result even if it has a config.
                    if (inviteJo.getInt("errno") == 0 && inviteJo.has("config")) {
                        JSONObject configJo = inviteJo.getJSONObject("config");
                        if (configJo != null && configJo.has("invite_url")) {
                            JSONObject urlJo = configJo.getJSONObject("invite_url");
                            if (urlJo != null && urlJo.has("content")) {
                                resultValue = urlJo.getString("content");
                            }

                        }
                    }
                } catch (JSONException e) {
                    AppLogs.printException(e);
                }
            }
        }
        return resultValue;
    }

    /**
     * 打开QQ
     */
    public static void openQq() {
        // Starts the QQ app from the application context, which needs FLAG_ACTIVITY_NEW_TASK. When
        // QQ is not installed getLaunchIntentForPackage returns null, and the resulting exception
        // is caught and turned into the toast.
        try {
            Intent intent = ApplicationBase.instance.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装QQ，请安装后重试。");
        }
    }

    /**
     * 打开微博
     */
    public static void openWeibo() {
        // Opens the splash page of the app registered for the sinaweibo scheme; when no activity
        // handles that intent, startActivity throws and the catch shows the toast.
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("sinaweibo://splash"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装微博，请安装后重试。");
        }
    }

    /**
     * 打开微信
     */
    public static void openWeixin() {
        // Starts WeChat's launcher activity by explicit component; the toast appears whenever
        // starting it throws, for example when the package is missing.
        try {
            Intent intent = new Intent("android.intent.action.MAIN");
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cn);
            ApplicationBase.instance.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("未安装微信，请安装后重试。");
        }
    }

    /**
     * Turns the stored "data" array into ShareEntity objects with Gson. It returns an empty, never
     * null, list when nothing is stored, when errno is present but not 0 or not an integer, when
     * there is no data array, or when parsing fails.
     */
    public static List<ShareEntity> getShareEntities() {
        List<ShareEntity> list = new ArrayList<>();
        String inviteJson = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        if (StringUtil2.isBlank(inviteJson)) {
            return list;
        }
        JSONObject inviteJo;
        inviteJo = JsonUtils.parseJsonObject(inviteJson, false);
        // A stored object without an errno key is still read, so only an errno that is present and
        // not 0 rejects the data; a non-integer errno keeps the -1 default and is rejected.
        if (inviteJo != null && inviteJo.has("errno")) {
            int errno = -1;
            try {
                errno = inviteJo.getInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (errno != 0) {
                return list;
            }
        }
        JSONArray array;
        Gson gson = new Gson();
        try {
            // When the stored string did not parse, inviteJo is null, and the exception here is
            // caught so the empty list is returned.
            if (inviteJo.has("data")) {
                array = inviteJo.getJSONArray("data");
                // The JSONArray is printed back to a string so Gson can map each element to a
                // ShareEntity.
                list = gson.fromJson(array.toString(), new TypeToken<List<ShareEntity>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取注册奖励
     *
     * @return 奖赏标题和内容，没有时为 null
     */
    public static String[] getRegisterReward() {
        // Reads config.register_reward and returns a new two-element array of title then content,
        // or null when anything is missing or the stored errno is not 0.
        String[] resultValue = new String[2];
        String inviteJson = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        JSONObject inviteJo;
        if (!StringUtil2.isBlank(inviteJson)) {
            inviteJo = JsonUtils.parseJsonObject(inviteJson, false);
            if (inviteJo != null && inviteJo.has("errno")) {
                try {
                    if (inviteJo.getInt("errno") == 0 && inviteJo.has("config")) {
                        JSONObject configJo = inviteJo.getJSONObject("config");
                        if (configJo != null && configJo.has("register_reward")) {
                            JSONObject rewardJo = configJo.getJSONObject("register_reward");
                            if (rewardJo != null && rewardJo.has("content")) {
                                String content = rewardJo.getString("content");
                                // title is read with getString, so a reward that has content but
                                // no title throws into the catch and the method returns null.
                                String title = rewardJo.getString("title");
                                resultValue[0] = title;
                                resultValue[1] = content;
                                return resultValue;
                            }
                        }
                    }
                } catch (JSONException e) {
                    AppLogs.printException(e);
                }
            }
        }
        return null;
    }


    /**
     * 获取用户新增邀请好友奖励
     *
     * @return 奖赏标题和内容，没有时为 null
     */
    public static String[] getShareReward() {
        // Reads config.share_reward into a two-element array of title then content; a stored errno
        // other than 0, or no share_reward key, returns null.
        String[] resultValue = new String[2];
        String inviteJson = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
        JSONObject inviteJo;
        if (!StringUtil2.isBlank(inviteJson)) {
            inviteJo = JsonUtils.parseJsonObject(inviteJson, false);
            if (inviteJo != null && inviteJo.has("errno")) {
                try {
                    if (inviteJo.getInt("errno") == 0 && inviteJo.has("config")) {
                        JSONObject configJo = inviteJo.getJSONObject("config");
                        if (configJo != null && configJo.has("share_reward")) {
                            JSONObject rewardJo = configJo.getJSONObject("share_reward");
                            if (rewardJo != null && rewardJo.has("content")) {
                                String title = rewardJo.getString("title");

                                resultValue[0] = title;


                            }
                            // content is read outside the has("content") check above, so a reward
                            // without content throws into the catch and the method returns null.
                            String content = rewardJo.getString("content");
                            resultValue[1] = content;
                            return resultValue;
                        }
                    }
                } catch (JSONException e) {
                    AppLogs.printException(e);
                }
            }
        }
        return null;
    }


    /**
     * Appends a type query parameter naming the share channel: 1 wx_friend, 2 wx_pyq, 3 qzone, 4
     * qq_friend. Example: "page" with type 2 gives "page?type=wx_pyq", and "page?a=1" with type 4
     * gives "page?a=1&type=qq_friend". Any other type, a blank or null url, or a url already
     * containing "type" comes back unchanged.
     */
    public static String appendShareType(int type, String url) {
        // The check looks for "type" anywhere in the string, so a url whose path or another
        // parameter contains those four letters is also returned as it is.
        if (StringUtil2.isNotBlank(url) && url.indexOf("type") == -1) {
            if (url.indexOf("?") == -1) {
                if (type == 1) {
                    url += "?type=wx_friend";
                } else if (type == 2) {
                    url += "?type=wx_pyq";
                } else if (type == 3) {
                    url += "?type=qzone";
                } else if (type == 4) {
                    url += "?type=qq_friend";
                }
            } else {
                if (type == 1) {
                    url += "&type=wx_friend";
                } else if (type == 2) {
                    url += "&type=wx_pyq";
                } else if (type == 3) {
                    url += "&type=qzone";
                } else if (type == 4) {
                    url += "&type=qq_friend";
                }
            }
        }
        return url;
    }

    /**
     * 通过intent分享图片
     */
    public static void shareImageViaIntent(final Activity activity, String imageUrl, final String qrCodeContent, final int imageWidth, final int imageHeight, final int qrCodeSize) {
        // Loads the image, lays a QR code of link content over it, saves the result as a JPEG and
        // opens the system share sheet. Load failure and cancellation do nothing, so the user sees
        // no sheet and no error.
        ImageLoader.getInstance().loadImage(imageUrl, ImageOptions2.defaultImageOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The QR code is square, qrCodeSize on each side, and is passed with imageWidth
                // and imageHeight to BitmapUtils.combineWithQrCode.
                Bitmap qrCode = QrCodeUtil.createQrBitmap(qrCodeContent, qrCodeSize, qrCodeSize);
                Bitmap bitmap = BitmapUtils.combineWithQrCode(loadedImage, qrCode, imageWidth, imageHeight);
                // The file name is "ms_" plus the current millisecond time plus ".jpg", so each
                // poster gets its own file in the saves folder.
                String savesPath = AppStorage.saveBitmapCompressed(AppStorage.savesPath, "ms_" + System.currentTimeMillis() + ".jpg", bitmap);
                // The saved path is turned into a Uri through BitmapUtils.getFileUri before it is
                // handed to the share intent.
                Uri uri = BitmapUtils.getFileUri(activity, savesPath);
                final ShareIntentBuilder shareIntentBuilder = new ShareIntentBuilder(activity);
                shareIntentBuilder.setContentType("image/*");
                shareIntentBuilder.setShareFileUri(uri);
                shareIntentBuilder.setTitle("Share Image");

                shareIntentBuilder.build().shareBySystem();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 分享到 QQ
     */
    /** shareWebpageToFriend (a WeChat friend) under the names the live pages use. */
    public static void shareToWechatFriend(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Forwards every argument unchanged, so it sends a friend-chat webpage with title and
        // description.
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareToWeChat(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareToWeixin(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    /** shareWebpage (WeChat moments) under the names the live pages use. */
    public static void shareToWechatCircle(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        // Forwards every argument unchanged to shareWebpage, so the installed WeChat version
        // decides between a timeline and a friend-chat message.
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    public static void shareToWeChatMoments(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    public static void shareToQQ(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    /** shareToQq (a QQ friend) and shareToQzone2 (QQ zone) under the names the live pages use. */
    public static void shareToFriends(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        // Forwards to shareToQq; the result reaches qqFriendListener.
        shareToQq(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareToMoments(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        // Forwards to shareToQzone2; the result reaches qzoneListener.
        shareToQzone2(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    /** shareToQq and shareToQzone2 under the names the live pages use. */
    public static void shareToQQ(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQq(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareToQzone(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQzone2(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    /**
     * Sends a webpage share to a QQ friend. context must be an Activity, because it is cast to one
     * for shareToQQ. Blank title and description get the same fixed defaults as the WeChat
     * builders, and the result goes to qqFriendListener.
     */
    public static void shareToQq(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        final Bundle params = new Bundle();
        params.putString("targetUrl", shareUrl);
        params.putString("title", StringUtil2.isBlank(shareTitle) ? "如此之快你敢试吗？" : shareTitle);
        params.putString("imageUrl", shareImageUrl);
        params.putString("summary", StringUtil2.isBlank(shareDesc) ? "最真实、最即时的语音社区APP-畅言，我都被它惊呆了！" : shareDesc);
        params.putString("appName", "畅言");
        // A Tencent instance is created for the app's QQ id on each call; the share itself is
        // started on the next line.
        Tencent tencent = Tencent.createInstance(ImageOptions2.qqAppId, context);
        tencent.shareToQQ((Activity) context, params, qqFriendListener);
    }

    /**
     * 分享图片到 QQ
     */
    public static void shareImageToQq(Context context, String imageLocalPath) {
        shareImageToQqWithProvider(context, imageLocalPath, false);
    }

    /**
     * 分享图片到 QQ
     *
     * @param useFileProvider 是否使用provider分享
     */
    public static void shareImageToQqWithProvider(Context context, String imageLocalPath, boolean useFileProvider) {
        // Shares a local image file to a QQ friend. With useFileProvider the instance is created
        // with the authority package name + ".provider", for example "com.example.app.provider";
        // otherwise the two-argument form is used.
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalPath);
        // 纯图片分享
        params.putInt("req_type", 5);
        Tencent tencent = null;
        if (useFileProvider) {
            tencent = Tencent.createInstance(ImageOptions2.qqAppId, context, context.getPackageName() + ".provider");
        } else {
            tencent = Tencent.createInstance(ImageOptions2.qqAppId, context);
        }
        // As in shareToQq, context must be an Activity, and the result reaches qqFriendListener,
        // so a completed image share is also reported as "qq_friend".
        tencent.shareToQQ((Activity) context, params, qqFriendListener);
    }


    /**
     * Sends a webpage share to QQ zone with the image URL wrapped in a one-element list, as the
     * zone API takes a list. context must be an Activity, and results go to qzoneListener.
     */
    public static void shareToQzone2(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        final Bundle params = new Bundle();
        // 图文分享
        params.putInt("req_type", 1);
        params.putString("title", StringUtil2.isBlank(shareTitle) ? "如此之快你敢试吗？" : shareTitle);
        params.putString("summary", (StringUtil2.isBlank(shareDesc) ? "最真实、最即时的语音社区APP-畅言，我都被它惊呆了！" : shareDesc));
        params.putString("targetUrl", shareUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(shareImageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        // The app name comes from the app_name string resource, while shareToQq uses a fixed name.
        params.putString("appName", context.getString(R.string.app_name));
        Tencent tencent = Tencent.createInstance(ImageOptions2.qqAppId, context);
        tencent.shareToQzone((Activity) context, params, qzoneListener);
    }

    /**
     * 发布说说 Qzone
     *
     * @param imageLocalPath 本地图片路径
     */
    public static void publishToQzone2(Context context, String imageLocalPath) {
        // Publishes a local image to QQ zone. context must be an Activity.
        final Bundle params = new Bundle();
        // 发布说说
        params.putInt("req_type", 3);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageLocalPath);
        params.putStringArrayList("imageUrl", imageUrls);
        Tencent tencent = Tencent.createInstance(ImageOptions2.qqAppId, context);
        // This listener's methods are all empty, so a publish is neither reported to the server
        // nor passed to notifyShareResult.
        tencent.publishToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object arg0) {
            }

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onWarning(int arg0) {
            }
        });
    }

    /**
     * 上报分享行为
     *
     * @param type   分享渠道
     * @param roomid 分享内容的id
     */
    public static void reportShare(final String type, final String roomid) {
        // Reports one share to the server on a new thread and returns at once. On a non-null
        // response it clears the stored share ids and pendingShareType; only an errno of 0 goes on
        // to the story check and the refresh broadcast. Parsing errors are swallowed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient.ApiResponse res = ApiRequests.getShareLog(type, roomid);
                if (res != null) {
                    // The stored share_roomid and share_blogid are cleared for any non-null
                    // response, before errno is checked, so a failed report also clears them.
                    PreferenceUtils.putStrings("share_roomid", "", "share_blogid", "");
                    // pendingShareType is copied and then cleared, so the story check below uses
                    // the value held when the response arrived even though the field is already
                    // empty.
                    String tempShareType = pendingShareType;
                    pendingShareType = "";
                    try {
                        JSONObject resultJo = JsonUtils.parseJsonObject(res.content, true);
                        if (resultJo != null && resultJo != null) {
                            if (resultJo.has("errno")) {
                                int errno = resultJo.optInt("errno");
                                if (errno == 0) {
                                    // Only a share whose pending type was "story" can set the
                                    // one-time flag; once the flag holds "1", later story shares
                                    // send no EVENT_CODE_0054.
                                    if ("story".equals(tempShareType)) {
                                        String share = PreferenceManager2.getInstance().getString("common_key_love_story_share", "0");
                                        Logger.debugTagged("ShareUtils", "CODE==loveStoryShare==" + share);
                                        if (!"1".equals(share)) {
                                            PreferenceManager2.getInstance().putString("common_key_love_story_share", "1");
                                            EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0054", null));
                                        }
                                    }

                                    // Every successful report broadcasts the refresh notice,
                                    // whatever the pending type.
                                    Intent intent = new Intent(BroadcastActions.shareResultInviteRefreshNotice);
                                    ApplicationBase.instance.sendBroadcast(intent);

                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
        // Sent on the calling thread right after the worker starts, so listeners get
        // EVENT_CODE_0056 before the report's response, and whether or not the report succeeds.
        EventBus2.getInstance().sendEvent(new EventMessage<String>("EVENT_CODE_0056", null));

    }

    /* The names the share pages call (api helper). */
    public static IUiListener qqShareListener = qqFriendListener;

    /**
     * Same empty-but-non-null list rules as getShareEntities.
     */
    public static List<ShareEntity> getShareList() {
        return getShareEntities();
    }

    /**
     * Returns an empty string, not null, when no invite url is stored.
     */
    public static String getShareLink() {
        return getInviteUrl();
    }

    /** The register reward tip: [0] title, [1] text. */
    public static String[] getLeftTip() {
        // Returns null when no register reward is stored.
        return getRegisterReward();
    }

    /** The share reward tip: [0] title, [1] text. */
    public static String[] getRightTip() {
        // Returns null when no share reward, or no content for it, is stored.
        return getShareReward();
    }

    public static void shareQQ(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQq(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareWebToQq(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQq(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareQzone(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQzone2(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareWebToQzone(Context context, String shareUrl, String shareImageUrl, String shareTitle, String shareDesc) {
        shareToQzone2(context, shareUrl, shareImageUrl, shareTitle, shareDesc);
    }

    public static void shareToWechat(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Forwards to shareWebpageToFriend: a friend-chat webpage using title and description.
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareToWeixinFriend(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareWebToWeixin(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareWebToWeixinWithImage(Context c, String thumbUrl, String bLink, String title, String snsTittle, String description, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareWebpageToFriend(c, thumbUrl, bLink, title, snsTittle, description, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareToWechatMoments(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        // Forwards to shareWebpage, so on an older WeChat this still ends up as a friend-chat
        // message.
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    public static void shareToWeixinMoments(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    public static void shareWebToMoments(Context c, String thumbUrl, String bLink, String title, String timeLineTittle, String snsDescription, String snsTimeLineDes, String description, String wx_share_key) {
        shareWebpage(c, thumbUrl, bLink, title, timeLineTittle, snsDescription, snsTimeLineDes, description, wx_share_key);
    }

    public static void shareWeixin(Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Forwards to shareBitmapToWx, which builds the message on the calling thread from the
        // given bitmap.
        shareBitmapToWx(context, bitmap, link, shareTitle, snsTittle, shareDescprtion, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareWeixinMoments(Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Forwards to shareBitmapToWxByApi, which picks timeline or friend chat from the installed
        // WeChat version.
        shareBitmapToWxByApi(context, bitmap, link, shareTitle, snsTittle, shareDescprtion, snsDescprtion, snsTimeLine, wx_share_key);
    }

    public static void shareImageToWeixin(Context c, String wx_share_key, String imagePath, Bitmap bitmap, String content_url, boolean shareToSns) {
        // Forwards to shareWebpageWithImage, where a non-blank imagePath is used in place of the
        // bitmap.
        shareWebpageWithImage(c, wx_share_key, imagePath, bitmap, content_url, shareToSns);
    }

    /** The poster: the image with the link's QR code at (left, top), shared through the system. */
    public static void showPosterShare(Activity activity, String imageUrl, String link, int left, int top, int qrCodeSize) {
        // left and top are passed into shareImageViaIntent's imageWidth and imageHeight parameters
        // and so reach BitmapUtils.combineWithQrCode in those positions.
        shareImageViaIntent(activity, imageUrl, link, left, top, qrCodeSize);
    }

    /** 以图片为缩略图分享网页给微信好友 (the same as shareBitmapToWx). */
    public static void shareWithImage(final Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        // Forwards unchanged, so it runs on the calling thread and always targets a friend chat.
        shareBitmapToWx(context, bitmap, link, shareTitle, snsTittle, shareDescprtion, snsDescprtion, snsTimeLine, wx_share_key);
    }

    /** 以图片为缩略图分享网页，微信支持时分享到朋友圈 (the same as shareBitmapToWxByApi). */
    public static void shareWithImageTo(final Context context, Bitmap bitmap, String link, String shareTitle, String snsTittle, String shareDescprtion, String snsDescprtion, String snsTimeLine, String wx_share_key) {
        shareBitmapToWxByApi(context, bitmap, link, shareTitle, snsTittle, shareDescprtion, snsDescprtion, snsTimeLine, wx_share_key);
    }

    /** 分享网页给微信好友 with the app's WeChat id: the same title and description for every target. */
    public static void shareWebPage(Context context, String link, String thumbUrl, String title, String description) {
        // The same title is passed as title and snsTittle and the same description for both
        // descriptions, so the message text does not depend on which of those parameters
        // shareWebpageToFriend reads.
        shareWebpageToFriend(context, thumbUrl, link, title, title, description, description, "", ImageOptions2.defaultAppId);
    }

    /** 分享网页到朋友圈 (a friend share when WeChat cannot post to the timeline), with the app's WeChat id. */
    public static void shareWebPageCompact(Context context, String link, String thumbUrl, String title, String description) {
        // Every description slot gets description and both title slots get title, so shareWebpage
        // sends the same text whether it picks the timeline branch or the friend-chat fallback.
        shareWebpage(context, thumbUrl, link, title, title, description, description, description, ImageOptions2.defaultAppId);
    }
}
