/*
 * Builds and sends share requests for several social channels, and reads a cached share
 * configuration. Three weixinShare overloads build WeChat webpage messages; they differ only in
 * where the thumbnail comes from: a drawable id, a Bitmap, or an image URL downloaded on a new
 * thread. The Item1 to Item4 entry points create and register an IWXAPI, then choose the session
 * or timeline scene. UpdateInvertMessage fetches the config and stores the raw JSON under the
 * preference key "shareInfo". The four getters below parse that cached text, so it must have
 * succeeded once for them to return data. QQ and QZone shares report success to the server through
 * uploadService, and an SMS helper sends text and records it in the SMS provider.
 */
package com.obdario.more.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.Function;
import com.obdario.common.util.OperateJson;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapOperate;
import com.obdario.model.constant.UserConstant;
import com.obdario.model.net.HttpInterfaceUri;
import com.obdario.model.net.HttpNet;
import com.obdario.model.net.parser.ParserBase;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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

    /****************************************************************************************
     ********************************微信分享加入邀请开始**********************************************************************
     ****************************************************************************************/

    public static int weixinOrWeixinFriend = 0; // 0表示微信，1表示微信朋友圈

    /**
     * 微信分享邀请有奖(第一个Item)
     */
    public static void weixinShareByInvert4Item1(Context ctx, int imgid, String linkurl, String title1, String title2, String content1, String content2, String appId) {
        // Falls back to the bundled logo drawable when imgid is zero or negative; weixinShare(int)
        // turns that id into thumbnail bytes.
        int defimageid = R.drawable.ms_about_logo_icon;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        // Both branches send to the chat session with title1 and content1, replacing an empty
        // title or content with fixed text, so the result of the version check makes no difference
        // here; title2 and content2 are not read.
        if (api.getWXAppSupportAPI() >= 0x21020001) {
            weixinShare(api, imgid > 0 ? imgid : defimageid, linkurl, StringUtil.stringEmpty(title1) ? "Hi~~今天你约了吗？" : title1, StringUtil.stringEmpty(content1) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content1, false);
        } else {
            weixinShare(api, imgid > 0 ? imgid : defimageid, linkurl, StringUtil.stringEmpty(title1) ? "Hi~~今天你约了吗？" : title1, StringUtil.stringEmpty(content1) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content1, false);
        }
    }

    /**
     * 微信分享邀请有奖(第二个Item)
     */
    public static void weixinShareByInvert4Item2(Context ctx, int imgid, String linkurl, String title1, String title2, String content1, String content2, String appId) {
        int defimageid = R.drawable.ms_about_logo_icon;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        // When the installed client reports an API level of at least 0x21020001, the timeline
        // scene is used with title2 and content2; otherwise the share falls back to the session
        // with title1 and content1. Empty text is not replaced here; weixinShare(int) substitutes
        // a resource string, but only for an empty title.
        if (api.getWXAppSupportAPI() >= 0x21020001) {
            weixinShare(api, imgid > 0 ? imgid : defimageid, linkurl, title2, content2, true);
        } else {
            weixinShare(api, imgid > 0 ? imgid : defimageid, linkurl, title1, content1, false);
        }
    }

    /**
     * 微信分享邀请有奖(第一个Item)
     */
    public static void weixinShareByInvert4Item1(Context ctx, Bitmap imgBitmap, String linkurl, String title1, String title2, String content1, String content2, String name, String appId) {
        // Records the chosen scene in the shared static weixinOrWeixinFriend (0 for session, 1 for
        // timeline, per its comment) before sending; the drawable-id variants above leave it
        // unchanged.
        weixinOrWeixinFriend = 0;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        weixinShare(api, imgBitmap, linkurl, title1, content1, false);
    }

    /**
     * 微信分享邀请有奖(第二个Item)
     */
    public static void weixinShareByInvert4Item2(Context ctx, Bitmap imgBitmap, String linkurl, String title1, String title2, String content1, String content2, String name, String appId) {
        // Set to 1 before the version check, so it stays 1 even when an older client takes the
        // session fallback below.
        weixinOrWeixinFriend = 1;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        if (api.getWXAppSupportAPI() >= 0x21020001) {
            weixinShare(api, imgBitmap, linkurl, title2, content2, true);
        } else {
            weixinShare(api, imgBitmap, linkurl, title1, content1, false);
        }
    }

    /**
     * 微信分享
     */
    public static void weixinShareByInvert4Item3(Context ctx, String imgurl, String linkurl, String title1, String title2, String content1, String content2, String name, String appId) {
        // Same branching as the Bitmap Item2 variant, but the thumbnail comes from imgurl and is
        // fetched by weixinShare(String) on its own thread, so this method returns before the
        // request is sent.
        weixinOrWeixinFriend = 1;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        if (api.getWXAppSupportAPI() >= 0x21020001) { // 支持朋友圈
            weixinShare(api, imgurl, linkurl, title2, content2, true);
        } else { // 一键分享
            weixinShare(api, imgurl, linkurl, title1, content1, false);
        }
    }

    /**
     * 微信分享
     */
    public static void weixinShareByInvert4Item4(Context ctx, String imgurl, String linkurl, String title1, String title2, String content1, String content2, String name, String appId) {
        // Always a session share with title1 and content1; as with Item3, the actual send happens
        // later on the download thread.
        weixinOrWeixinFriend = 0;
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId, true);
        api.registerApp(appId);
        weixinShare(api, imgurl, linkurl, title1, content1, false);
    }

    /**
     * 共用方法,定制分享微信
     */
    public static void weixinShare(IWXAPI api, int imgid, String linkurl, String title, String content, boolean istimeline) {
        try {
            WXWebpageObject web = new WXWebpageObject();
            web.webpageUrl = linkurl;
            WXMediaMessage msg = new WXMediaMessage(web);
            // An empty title falls back to a string resource, while empty content is passed
            // through unchanged, unlike the Bitmap and URL overloads, which replace both.
            msg.title = StringUtil.stringEmpty(title) ? Function.getResourcesString(R.string.weigxin_message_title) : title;
            msg.description = content;
            // Thumbnail bytes come from BitmapOperate. Any exception here or in sendReq is logged
            // and the share is dropped with no other signal to the caller.
            msg.thumbData = BitmapOperate.ImageToByteArray(imgid);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current millisecond clock, so
            // requests sent at different milliseconds get distinct ids.
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (istimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        } catch (Exception e) {
            AppLogs.PrintException(e);
        }
    }

    /**
     * 共用方法,定制分享微信
     */
    public static void weixinShare(IWXAPI api, Bitmap imgBitmap, String linkurl, String title, String content, boolean istimeline) {
        try {
            WXWebpageObject web = new WXWebpageObject();
            web.webpageUrl = linkurl;
            WXMediaMessage msg = new WXMediaMessage(web);
            msg.title = StringUtil.stringEmpty(title) ? "如此之快你敢试吗？" : title;
            msg.description = StringUtil.stringEmpty(content) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content;
            // Any exception, including one from thumbnail conversion, is swallowed without
            // logging, so a failed share leaves no trace.
            msg.thumbData = BitmapOperate.ImageToByteArray(imgBitmap, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage" + System.currentTimeMillis();
            req.message = msg;
            if (istimeline) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }
            api.sendReq(req);
        } catch (Exception e) {
        }
    }

    /**
     * 共用方法,定制分享微信（在后台线程下载缩略图）
     */
    public static void weixinShare(final IWXAPI api, final String imgurl, final String linkurl, final String title, final String content, final boolean istimeline) {
        try {
            // The download and send run on a new thread so the caller does not wait on the
            // network. Only the image block inside run has its own catch; the outer catch covers
            // only creating and starting the thread.
            Thread shareThread = new Thread() {
                @Override
                public void run() {
                    WXWebpageObject web = new WXWebpageObject();
                    web.webpageUrl = linkurl;
                    WXMediaMessage msg = new WXMediaMessage(web);
                    msg.title = StringUtil.stringEmpty(title) ? "如此之快你敢试吗？" : title;
                    msg.description = StringUtil.stringEmpty(content) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content;
                    Bitmap bmp;
                    // Any failure while opening, decoding, cropping or scaling lands in the catch
                    // below, which uses the default share logo instead.
                    if (StringUtil.stringNotEmpty(imgurl)) {
                        try {
                            URL url = new URL(imgurl);
                            InputStream in = url.openStream();
                            Bitmap bitmap;
                            try {
                                bitmap = BitmapFactory.decodeStream(in);
                            } finally {
                                // The stream is closed even when decoding throws. If decodeStream
                                // cannot decode the data, it returns null and bitmap stays null.
                                in.close();
                            }
                            int width;
                            int height;
                            int min;
                            Bitmap resizeBitmap = null;
                            if (bitmap != null) {
                                height = bitmap.getHeight();
                                width = bitmap.getWidth();
                                // 裁剪为正方形
                                if (width >= height) {
                                    // Landscape or square images keep a centered square whose side
                                    // is the height. For example, for 300x200 the x offset is 150
                                    // - 100 = 50, giving the 200x200 region that starts at x=50.
                                    width = width / 2 - height / 2;
                                    min = height;
                                    resizeBitmap = Bitmap.createBitmap(bitmap, width, 0, min, min);
                                } else {
                                    // Portrait images keep the top square of side width rather
                                    // than a centered one; for example, a 200x300 image keeps rows
                                    // 0 to 199.
                                    resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, width);
                                }
                            }
                            // Scales the square to 144x144. If decoding gave null, resizeBitmap is
                            // still null here, so createScaledBitmap throws and the catch supplies
                            // the default logo.
                            bmp = Bitmap.createScaledBitmap(resizeBitmap, 144, 144, true);
                            msg.setThumbImage(bmp);
                        } catch (Exception ex) {
                            // Reads the default logo through ApplicationBase.ctx, because no
                            // Context is passed to this overload.
                            bmp = BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.ms_share_default_logo);
                            msg.setThumbImage(bmp);
                        }
                    } else {
                        bmp = BitmapFactory.decodeResource(ApplicationBase.ctx.getResources(), R.drawable.ms_share_default_logo);
                        msg.setThumbImage(bmp);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage" + System.currentTimeMillis();
                    req.message = msg;
                    if (istimeline) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                    }
                    // sendReq runs on the worker thread only after the thumbnail is ready.
                    api.sendReq(req);
                }

            };
            shareThread.start();
        } catch (Exception e) {

        }
    }

    /****************************************************************************************
     ********************************微信分享加入邀请结束**********************************************************************
     ****************************************************************************************/

    /**
     * 请求分享配置信息
     */
    public static boolean UpdateInvertMessage() {
        boolean flag = false;
        HttpNet.RequestCallBackInfo hcbInfo = HttpInterfaceUri.getShareMessage();
        // The result counts as success only when the request went through, the HTTP status is 200,
        // the body is non-empty and the parsed errno is 0. Only then is the raw body cached under
        // "shareInfo"; in every other case the previously cached value is kept.
        if (hcbInfo.RequestStatus) {
            if (hcbInfo.ServerStatusCode == 200) {
                String resouceResult = hcbInfo.ServerCallBackInfo;
                AppLogs.PrintLog("shareInfo:" + resouceResult);
                Gson gson = new Gson();
                if (!StringUtil.stringEmpty(resouceResult)) {
                    try {
                        ParserBase baseEntityInfo;
                        baseEntityInfo = gson.fromJson(resouceResult, ParserBase.class);
                        if (baseEntityInfo.getErrno() == 0) {
                            SharePreferenceHelp.getInstance(ApplicationBase.ctx).setStringValue("shareInfo", resouceResult);
                            flag = true;
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is printed, and the method returns false without touching
                        // the cache.
                        e.printStackTrace();
                    }
                }
            }
        }
        return flag;
    }

    public static String[] getOnetimePrizeContent() {
        // Returns [title, content] from config.share_reward. It returns null when the cache is
        // empty or unparsable, when errno is missing or non-zero, or when any level of the path is
        // absent. The title slot stays null when "title" is missing.
        String[] result = new String[2];
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("shareInfo", "");
        if (!StringUtil.stringEmpty(shareInfo)) {
            JSONObject shareRewardJson;
            JSONObject shareJson = OperateJson.ReadJsonString(shareInfo, false);
            if (shareJson != null) {
                if (shareJson.has("errno")) {
                    try {
                        if (shareJson.getInt("errno") == 0) {
                            if (shareJson.has("config")) {
                                shareRewardJson = shareJson.getJSONObject("config");
                                if (shareRewardJson != null) {
                                    if (shareRewardJson.has("share_reward")) {
                                        shareRewardJson = shareRewardJson.getJSONObject("share_reward");
                                        if (shareRewardJson != null) {
                                            // Only "title" is guarded, by its own check. A
                                            // missing "content" makes getString below throw, and
                                            // the method then returns null.
                                            if (shareRewardJson.has("title")) {
                                                String title = shareRewardJson.getString("title");
                                                result[0] = title;
                                            }
                                            String content = shareRewardJson.getString("content");
                                            result[1] = content;
                                            return result;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppLogs.PrintException(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取注册赠送文本
     */
    public static String[] getRegPrizeContent() {
        // Returns [title, content] from config.register_reward, or null in the same failure cases.
        // Only "content" is checked with has, so a present content with a missing title makes
        // getString throw and the method return null.
        String[] result = new String[2];
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("shareInfo", "");
        if (!StringUtil.stringEmpty(shareInfo)) {
            JSONObject shareJson = OperateJson.ReadJsonString(shareInfo, false);
            if (shareJson != null) {
                if (shareJson.has("errno")) {
                    try {
                        if (shareJson.getInt("errno") == 0) {
                            if (shareJson.has("config")) {
                                shareJson = shareJson.getJSONObject("config");
                                if (shareJson != null) {
                                    if (shareJson.has("register_reward")) {
                                        shareJson = shareJson.getJSONObject("register_reward");
                                        if (shareJson != null) {
                                            if (shareJson.has("content")) {
                                                String msg = shareJson.getString("content");
                                                String title = shareJson.getString("title");
                                                result[0] = title;
                                                result[1] = msg;
                                                return result;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppLogs.PrintException(e);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 获取邀请链接内容
     */
    public static String getInvite_urlContent() {
        // Returns config.invite_url.content. When the cache or any level of the path is missing,
        // or errno is not 0, it returns an empty string rather than null.
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("shareInfo", "");
        if (!StringUtil.stringEmpty(shareInfo)) {
            JSONObject shareJson = OperateJson.ReadJsonString(shareInfo, false);
            if (shareJson != null) {
                if (shareJson.has("errno")) {
                    try {
                        if (shareJson.getInt("errno") == 0) {
                            if (shareJson.has("config")) {
                                shareJson = shareJson.getJSONObject("config");
                                if (shareJson != null) {
                                    if (shareJson.has("invite_url")) {
                                        shareJson = shareJson.getJSONObject("invite_url");
                                        if (shareJson != null) {
                                            if (shareJson.has("content")) {
                                                return shareJson.getString("content");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        AppLogs.PrintException(e);
                    }
                }
            }
        }
        return "";
    }

    /**
     * 获取分享信息
     */
    public static List<ShareEntity> getShareInfo() {
        List<ShareEntity> shareEntityLi = new ArrayList<ShareEntity>();
        String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("shareInfo", "");
        if (!StringUtil.stringEmpty(shareInfo)) {
            AppLogs.PrintLog("ShareUtils", "shareInfo:" + shareInfo);
            JSONObject shareJson = OperateJson.ReadJsonString(shareInfo, false);
            if (shareJson != null) {
                // errno starts at -1, so a present but non-integer errno returns the empty list. A
                // missing errno skips the check entirely, and the data array is still parsed.
                int errno = -1;
                if (shareJson.has("errno")) {
                    try {
                        errno = shareJson.getInt("errno");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (errno != 0) {
                        return shareEntityLi;
                    }
                }
            }
            // If the cached text did not parse, shareJson is null here and has throws a
            // NullPointerException; the catch below absorbs it and the empty list is returned.
            Gson gson = new Gson();
            try {
                if (shareJson.has("data")) {
                    JSONArray jsonObject = shareJson.getJSONArray("data");
                    // Gson maps the top-level "data" array onto ShareEntity fields. If parsing
                    // fails, the empty list created above is returned instead.
                    shareEntityLi = gson.fromJson(jsonObject.toString(),
                            new TypeToken<List<ShareEntity>>() {
                            }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return shareEntityLi;
    }

    /***
     * 分享到QQ
     *
     * @param context
     */
    public static void shareToQQ(Context context, String linkurl, String img_url, String title, String content) {
        // A blank title or summary is replaced by fixed default text; imageUrl is passed on as
        // given, even when empty.
        final Bundle params = new Bundle();
        params.putString("targetUrl", linkurl);
        params.putString("title", StringUtil.stringEmpty(title) ? "如此之快你敢试吗？" : title);
        params.putString("imageUrl", img_url);
        params.putString("summary", StringUtil.stringEmpty(content) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content);
        params.putString("appName", "陌声");
        Tencent mTencent = Tencent.createInstance(UserConstant.QQ_APPID, context);
        // context must be an Activity, otherwise the cast throws ClassCastException before
        // anything is shared. Only onComplete acts, reporting "qq_friend" to the server; errors
        // and cancels are ignored.
        mTencent.shareToQQ((Activity) context, params, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
                uploadService("qq_friend");
            }
        });
    }

    /***
     * 分享到空间
     *
     * @param context
     */
    public static void shareToQZone(Context context, String linkurl, String imgurl, String title, String content) {
        final Bundle params = new Bundle();
        // QZone takes a list of image URLs, so the single imgurl is wrapped in a one-element list.
        // The appName comes from the app_name resource, unlike the fixed name used in shareToQQ.
        params.putInt("req_type", 1);
        params.putString("title", StringUtil.stringEmpty(title) ? "如此之快你敢试吗？" : title);
        params.putString("summary", StringUtil.stringEmpty(content) ? "最真实、最即时的语音社区APP-陌声，我都被它惊呆了！" : content);
        params.putString("targetUrl", linkurl);
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(imgurl);
        params.putStringArrayList("imageUrl", imgs);
        params.putString("appName", context.getString(R.string.app_name));
        Tencent mTencent = Tencent.createInstance(UserConstant.QQ_APPID, context);
        // Has the same Activity requirement as shareToQQ; a completed share reports "qzone"
        // through uploadService.
        mTencent.shareToQzone((Activity) context, params, new IUiListener() {

            @Override
            public void onError(UiError arg0) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object arg0) {
                uploadService("qzone");
            }
        });
    }

    public static boolean sendSmsMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        boolean sent = false;
        try {

            SmsManager smsManager = SmsManager.getDefault();

            // Texts over 70 characters are split by divideMessage and sent as multipart. The
            // one-element sentIntent list, and the delivery list when deliveryIntent is non-null,
            // are passed as built.
            if (text.length() > 70) {
                ArrayList<String> array = smsManager.divideMessage(text);
                ArrayList<PendingIntent> SendIntentList = new ArrayList<PendingIntent>(1);
                SendIntentList.add(sentIntent);
                ArrayList<PendingIntent> deliveryIntentList = null;
                if (deliveryIntent != null) {
                    deliveryIntentList = new ArrayList<PendingIntent>(1);
                    deliveryIntentList.add(deliveryIntent);
                }
                smsManager.sendMultipartTextMessage(destinationAddress, scAddress, array, SendIntentList, deliveryIntentList);
            } else {
                smsManager.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
            }
            sent = true;

            ContentValues values = new ContentValues();
            values.put("date", System.currentTimeMillis());
            values.put("read", 0);
            values.put("type", 2);
            values.put("address", destinationAddress);
            values.put("body", text);
            ApplicationBase.ctx.getContentResolver().insert(
                    Uri.parse("content://sms"), values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true only when sending did not throw; a failed insert does not change the
        // result. A null text also ends here through the catch and returns false.
        return sent;
    }

    public static void uploadService(final String type) {
        // The server call runs on a new thread, its result is not read, and the method returns at
        // once. The QQ and QZone completion listeners call it with their channel names.
        new Thread(new Runnable() {
            public void run() {
                HttpInterfaceUri.uploadServerShare(type);
            }
        }).start();
    }

    static AuthInfo mWeiboAuth = null;

    public static AuthInfo getWeiboAuthInfo(Context ctx) {
        // The AuthInfo is created on the first call with that caller's Context and reused
        // afterwards; the Context passed to later calls is ignored.
        if (mWeiboAuth == null) {
            mWeiboAuth = new AuthInfo(ctx, "WEIBO_APP_KEY", "http://share.example/redirect.php", "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog,invitation_write");
        }
        return mWeiboAuth;
    }
}
