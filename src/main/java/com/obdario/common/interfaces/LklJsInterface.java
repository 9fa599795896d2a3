/*
 * Gives a page two JavaScript-callable exits: launching a WeChat mini program through the WeChat
 * Open SDK, and opening a URL in an external app. Each sends an EventBus2 event with code
 * "me_EVENT_CODE_015" once its request has gone out. closeWindow finishes the hosting activity.
 */
package com.obdario.common.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.obdario.broadcast.ImageOptions2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

public class LklJsInterface implements Serializable{
    private Context mContext;

    public LklJsInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void jumpWxApplet(String id, String path, String version, int type) {
        try {
            // Any exception is caught and printed, so the page gets no error back and the event
            // below is not sent.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, ImageOptions2.wxAppId);
            if (api.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = id; // 填小程序原始id
                req.path = path;                  // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = type;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);

                EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_015", ""));

            } else {
                // Without WeChat installed, only a toast is shown and no event is sent.
                ToastUtils.show("未安装微信，请安装后重试。");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void closeWindow(){
        // A context that is not an Activity makes this a no-op.
        if(mContext instanceof Activity){
            ((Activity)mContext).finish();
        }
    }

    @JavascriptInterface
    public void jumpAlipay(String url){
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector leaves the choice of app to the system, by
            // action, category and data alone.
            intent.setComponent(null);
            intent.setSelector(null);
            Uri content_url = Uri.parse(url);
            // Required because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(content_url);
            mContext.startActivity(intent);

            // Sent only after startActivity returns; if no app handles the URL, the exception
            // skips it.
            EventBus2.getInstance().sendEvent(new EventMessage<>("me_EVENT_CODE_015", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
