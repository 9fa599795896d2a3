/*
 * Implements the AdApi facade: init calls hand converted parameters to AppContextProvider, and
 * each ad request waits on AppContextProvider.whenReady before acting. Inside every ready
 * callback, result code 0 builds the matching ad task and calls load(), while any other code goes
 * to the caller's listener unchanged. Interstitial and template-feed requests first check the
 * slot's registered type and reject mismatches with their own codes. The content, news and task
 * requests fail at once with 992020 without waiting for readiness.
 */
package com.zj.zjsdkplug;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdLoadListener;
import com.zj.zjsdk.api.v2.contentad.ZJContentAdType;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.h5.ZJH5AdLoadListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;
import com.zj.zjsdk.api.v2.mini.ZJMiniProgramAdLoadListener;
import com.zj.zjsdk.api.v2.movie.ZJMovieAdLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.api.v2.news.ZJNewsAdLoadListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;
import com.zj.zjsdk.api.v2.task.ZJTaskAdLoadListener;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdConfig;
import com.zj.zjsdk.api.v2.tube.ZJTubeAdLoadListener;
import com.zj.zjsdkplug.internal.adslot.cache.AdSlotType;
import com.zj.zjsdkplug.internal.ads.DrawAd;
import com.zj.zjsdkplug.internal.ads.H5Ad;
import com.zj.zjsdkplug.internal.ads.InterstitialAd;
import com.zj.zjsdkplug.internal.ads.MiniProgramAd;
import com.zj.zjsdkplug.internal.ads.MovieAd;
import com.zj.zjsdkplug.internal.ads.NativeAd;
import com.zj.zjsdkplug.internal.ads.NativeExpressAd;
import com.zj.zjsdkplug.internal.ads.RewardedAd;
import com.zj.zjsdkplug.internal.ads.SplashAd;
import com.zj.zjsdkplug.internal.ads.TubeAd;
import com.zj.zjsdkplug.internal.core.manager.AppContextProvider;
import com.zj.zjsdkplug.internal.params.ParamConverter;
import com.zj.zjsdkplug.internal.task.AdTask;
import com.zj.zjsdkplug.internal.util.Executor;
import com.zj.zjsdkplug.internal.web.JsBridge;

/**
 * 调用广告API的方式
 *
 */
public class Api implements AdApi {

    // 调用广告前，需要初始化 zjSdk
    public void init (Context context,String initParams,ZjSdk.ZjSdkInitListener listener){
        // The String form wraps the raw text in a new ParamConverter; the Object forms below go
        // through ParamConverter.convert, whose exceptions reach the caller through the declared
        // throws Exception.
        AppContextProvider.INSTANCE.init(context, new ParamConverter(initParams), listener);
    }
    @Override
    public void init (Context context,Object initParams,ZjSdk.ZjSdkInitListener listener) throws Exception {
        AppContextProvider.INSTANCE.init(context, ParamConverter.convert(initParams), listener);
    }
    @Override
    public void initWithoutStart(Context context,Object initParams) throws Exception {
        // Converts and registers the parameters through the provider's initWithoutStart; the
        // provider's start step is reached separately through start(Object).
        AppContextProvider.INSTANCE.initWithoutStart(context, ParamConverter.convert(initParams));
    }
    @Override
    public void start (Object startParams){
        // Hands startParams to the provider as they are, with no conversion.
        AppContextProvider.INSTANCE.start(startParams);
    }
    //设置个性化广告状态
    @Override
    public boolean setPersonalizedState(int personalizedState){
        // Reports success as true; any Throwable from the provider, including errors, becomes
        // false instead of propagating.
        try {
            AppContextProvider.INSTANCE.setPersonalizedState(personalizedState);
            return true;
        }catch (Throwable ty){
            return false;
        }
    }
    //设置是否是程序化广告状态
    @Override
    public void setProgrammaticState(int programmaticState){
        try {
            // Unlike setPersonalizedState this gives no result: a Throwable is swallowed and the
            // caller cannot tell that the state was not applied.
            AppContextProvider.INSTANCE.setProgrammaticState(programmaticState);
        }catch (Throwable ty){}
    }
    //获取信息流广告
    @Override
    public void nativeAd(@NonNull final String codeId,
                         final int adCount,
                         @NonNull final ZJNativeAdLoadListener loadListener
    ) {
        // Delegates with a null Activity and a width and height of 0.
        nativeAd(null,codeId,adCount,0,0,loadListener);
    }
    //获取信息流广告
    @Override
    public void nativeAd(@Nullable final Activity context,
                         @NonNull final String codeId,
                         final int adCount,
                         final int adWidth,
                         final int adHeight,
                         @NonNull final ZJNativeAdLoadListener loadListener
    ) {
        // The ad object is created only inside this callback, so nothing is built or loaded until
        // the provider delivers its readiness result.
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                // Code 0 is the only success value; NativeAd receives the possibly null Activity
                // from the short overload.
                if (resultCode==0){
                    NativeAd nativeAd = new NativeAd(context, codeId, adCount, adWidth, adHeight, loadListener);
                    nativeAd.load();
                }else {
                    // A failed readiness result reaches the listener with the provider's own code
                    // and message, untouched.
                    loadListener.onError(resultCode,message);
                }

                // onResult's Void return is always null and apply does not use it.
                return null;
            }

            // apply is the generic ResultCallback entry point; it casts the code to Integer and
            // the message to String and delegates to onResult, so any other argument types would
            // raise ClassCastException.
            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取插屏广告
    @Override
    public void interstitialAd(@NonNull Activity context,
                               @NonNull String codeId,
                               @Nullable String imageUrl,
                               boolean isImage,
                               @NonNull ZJInterstitialAdLoadListener loadListener
    ) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                if (resultCode==0){
                    // Looks up the slot's registered type, with -1 as the default when codeId is
                    // not known.
                    int adType=AdSlotType.INSTANCE.getAdType(codeId,-1);
                    //插屏广告
                    if(adType==2 || adType==3){
                        InterstitialAd interstitialAd = new InterstitialAd(context, codeId, imageUrl, isImage,adType==2, loadListener);
                        interstitialAd.load();
                    }
                    else {
                        // Picks the error: an unknown slot (-1) gives 991001, while a known slot
                        // of another type, for example 4, gives 991002 with a different message.
                        boolean isUnknown = adType==-1;
                        loadListener.onError(isUnknown? 991001:991002,
                                isUnknown? "\u672a\u627e\u5230\u5e7f\u544a\u4f4d\uff0c\u8bf7\u68c0\u67e5\u8c03\u7528\u7684\u5e7f\u544a\u4f4d\u662f\u5426\u6b63\u786e":"\u5e7f\u544a\u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u8bf7\u68c0\u67e5\u5e7f\u544a\u4f4d\u7c7b\u578b\u4e0e\u8bf7\u6c42\u7684\u65b9\u6cd5");
                    }
                }else {
                    // The slot-type check is never reached unless readiness returned code 0.
                    loadListener.onError(resultCode,message);
                }

                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取插屏广告
    public void interstitialAd(@NonNull Activity context,
                               @NonNull String codeId,
                               @Nullable String imageUrl,
                               boolean isImage,
                               int extraValue,
                               @NonNull ZJInterstitialAdLoadListener loadListener
    ) {
        // Delegates to the five-argument overload with the same context, slot, image and listener
        // arguments.
        interstitialAd(context,codeId,imageUrl,isImage,loadListener);
    }
    //获取开屏广告
    @Override
    public void splashAd(@NonNull final Activity context,
                         @NonNull final String codeId,
                         final int expectedWidthDp,
                         final int expectedHeightDp,
                         @NonNull final ZJSplashAdLoadListener loadListener
    ) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                if (resultCode==0){
                    // Expected width and height in dp are forwarded unchanged to SplashAd.
                    SplashAd splashAd = new SplashAd(context, codeId, expectedWidthDp, expectedHeightDp, loadListener);
                    splashAd.load();
                }else {
                    loadListener.onError(resultCode,message);
                }

                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取激励视频广告
    @Override
    public void rewardedAd(@NonNull final Activity context,
                           @NonNull final String codeId,
                           @NonNull final String userId,
                           @Nullable final String rewardName,
                           final boolean videoAutoPlay,
                           @NonNull final ZJRewardedAdLoadListener loadListener
    ) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                if (resultCode==0){
                    // The last constructor argument, videoType, is fixed at 1 for this overload.
                    RewardedAd rewardedAd = new RewardedAd(context, codeId, userId, rewardName, videoAutoPlay, loadListener,1);
                    rewardedAd.load();
                }else {
                    loadListener.onError(resultCode,message);
                }

                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取激励视频广告
    public void rewardedAd(@NonNull final Activity context,
                           @NonNull final String codeId,
                           @NonNull final String userId,
                           final String rewardName,
                           final boolean videoAutoPlay,
                           final int extraValue,
                           @NonNull final ZJRewardedAdLoadListener loadListener
    ) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                if (resultCode==0){
                    // Builds the same RewardedAd as the six-argument overload, again with
                    // videoType 1.
                    RewardedAd rewardedAd = new RewardedAd(context, codeId, userId, rewardName, videoAutoPlay, loadListener,1);
                    rewardedAd.load();
                }else {
                    loadListener.onError(resultCode,message);
                }

                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取激励视频广告
    public void rewardedAd(@NonNull final Activity context,
                           @NonNull final String codeId,
                           @NonNull final String userId,
                           final String extraMap,
                           final String rewardName,
                           final boolean videoAutoPlay,
                           final int extraValue,
                           @NonNull final ZJRewardedAdLoadListener loadListener,
                           final int videoType
    ) {

        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode,String message) {
                if (resultCode==0){
                    // The only rewarded overload that forwards the caller's videoType rather than
                    // 1.
                    RewardedAd rewardedAd = new RewardedAd(context, codeId, userId, rewardName, videoAutoPlay, loadListener,videoType);
                    rewardedAd.load();
                }else {
                    loadListener.onError(resultCode,message);
                }

                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }

    //获取模板信息流广告
    @Override
    public void nativeExpressAd(@NonNull Activity context, @NonNull String codeId, int expectedWidthDp, int expectedHeightDp, int adCount, final boolean videoAutoPlay, @NonNull final ZJNativeExpressAdLoadListener loadListener){
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String message) {
                if (resultCode==0){
                    // Template feed slots are types 4 and 5; the seventh constructor argument is
                    // true exactly when the type is 4.
                    int adType=AdSlotType.INSTANCE.getAdType(codeId, -1);
                    //模板信息流广告
                    if (adType==4 || adType==5){
                        // Held through its AdTask supertype, on which load() is called.
                        AdTask nativeExpressAd = new NativeExpressAd(context, codeId, expectedWidthDp, expectedHeightDp, adCount,videoAutoPlay,(adType==4), loadListener);
                        nativeExpressAd.load();
                    }
                    else {
                        boolean isUnknown = adType==-1;
                        // Uses the same split as interstitialAd: the -1 default gives 991001 and
                        // any other non-matching type gives 991002.
                        loadListener.onError(isUnknown? 991001:991002,
                                isUnknown? "\u672a\u627e\u5230\u5e7f\u544a\u4f4d\uff0c\u8bf7\u68c0\u67e5\u8c03\u7528\u7684\u5e7f\u544a\u4f4d\u662f\u5426\u6b63\u786e":"\u5e7f\u544a\u7c7b\u578b\u4e0d\u5339\u914d\uff0c\u8bf7\u68c0\u67e5\u5e7f\u544a\u4f4d\u7c7b\u578b\u4e0e\u8bf7\u6c42\u7684\u65b9\u6cd5");
                    }
                }else {
                    loadListener.onError(resultCode,message);
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });

    }
    //获取内容广告
    @Override
    public void contentAd(@NonNull String codeId, @ZJContentAdType int adType, @NonNull ZJContentAdLoadListener loadListener) {
        // Answers synchronously with 992020, before this method returns and without waiting for
        // readiness; news and task below do the same.
        loadListener.onError(992020,"\u5f53\u524d\u5e7f\u544a\u7c7b\u578b\u5df2\u5e9f\u5f03");
    }
    //获取资讯广告
    @Override
    public void news(@NonNull String codeId, @NonNull String imei, @NonNull ZJNewsAdLoadListener loadListener) {
        loadListener.onError(992020,"\u5f53\u524d\u5e7f\u544a\u7c7b\u578b\u5df2\u5e9f\u5f03");
    }
    //获取任务广告
    @Override
    public void task(@NonNull String codeId, @NonNull String imei, @NonNull ZJTaskAdLoadListener loadListener) {
        loadListener.onError(992020,"\u5f53\u524d\u5e7f\u544a\u7c7b\u578b\u5df2\u5e9f\u5f03");
    }
    //获取h5广告
    @Override
    public void h5Ad(@NonNull String codeId, @NonNull ZjUser user, @Nullable ZJH5AdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String resultMsg) {
                if (resultCode==0){
                    // The listener may be null: it reaches H5Ad as is, and only the error branch
                    // checks it before calling onError.
                    H5Ad h5Ad=new H5Ad(codeId,user,loadListener);
                    h5Ad.load();
                }else {
                    if (loadListener!=null){
                        loadListener.onError(resultCode,resultMsg);
                    }
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取小程序广告
    @Override
    public void miniProgram(@NonNull String codeId, @NonNull ZJMiniProgramAdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String resultMsg) {
                if (resultCode==0){
                    // Needs no Activity; the task is built from the slot id and listener alone.
                    MiniProgramAd miniProgramAd=new MiniProgramAd(codeId,loadListener);
                    miniProgramAd.load();
                }else {
                    loadListener.onError(resultCode,resultMsg);
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //注册js 的回调接口
    @Override
    public void registerJSBridge(@NonNull Activity context, @NonNull Object webView) {
        // Registers the WebView bridge at once, without waiting for readiness; the view is typed
        // as Object and handed to JsBridge as is.
        JsBridge.register(context,webView);
    }
    //注销js 的回调接口
    @Override
    public void unregisterJSBridge(@NonNull Object webView) {
        // Undoes registerJSBridge for the same view object, again without waiting for readiness.
        JsBridge.unregister(webView);
    }
    //获取draw视频广告
    @Override
    public void drawAd(@NonNull String codeId, int adCount, int expectedWidthDp, int expectedHeightDp, @NonNull ZJDrawAdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
         public Void onResult(Integer resultCode, String msg) {
             if (resultCode==0){
                 // Passes the requested count and dp sizes; no Activity is involved.
                 DrawAd drawAd=new DrawAd(codeId,adCount, expectedWidthDp, expectedHeightDp,loadListener);
                 drawAd.load();
             }else {
                 loadListener.onError(resultCode,msg);
             }
             return null;
         }

         @Override
         public Object apply(Object code, Object msg) {
             onResult((Integer) code, (String) msg);
             return null;
         }
        });
    }
    //获取电影广告
    @Override
    public void movieAd(@NonNull Activity context, @NonNull String codeId, boolean videoAutoPlay, @NonNull ZJMovieAdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String resultMsg) {
                if (resultCode==0){
                    // This overload supplies the caller's Activity; the one below passes null.
                    MovieAd movieAd=new MovieAd(context,codeId,videoAutoPlay,loadListener);
                    movieAd.load();
                }else {
                    loadListener.onError(resultCode,resultMsg);
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });

    }
    //获取电影广告
    public void movieAd(@NonNull String codeId, boolean videoAutoPlay, @NonNull ZJMovieAdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String resultMsg) {
                if (resultCode==0){
                    // Context is null here, so MovieAd is built without an Activity.
                    MovieAd movieAd=new MovieAd(null,codeId,videoAutoPlay,loadListener);
                    movieAd.load();
                }else {
                    loadListener.onError(resultCode,resultMsg);
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
    //获取tube广告
    @Override
    public void tubeAd(@NonNull String codeId, @Nullable ZJTubeAdConfig adConfig, @NonNull ZJTubeAdLoadListener loadListener) {
        AppContextProvider.INSTANCE.whenReady(new Executor.ResultCallback() {
            public Void onResult(Integer resultCode, String resultMsg) {
                if (resultCode==0){
                    // adConfig is nullable and reaches TubeAd unchanged; a null config is not
                    // replaced with a default.
                    TubeAd tubeAd=new TubeAd(codeId,adConfig,loadListener);
                    tubeAd.load();
                }else {
                    loadListener.onError(resultCode,resultMsg);
                }
                return null;
            }

            @Override
            public Object apply(Object code, Object msg) {
                onResult((Integer) code, (String) msg);
                return null;
            }
        });
    }
}
