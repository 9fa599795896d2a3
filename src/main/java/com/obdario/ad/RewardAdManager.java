/*
 * Requests a rewarded video for a scene from the server, picks an ad holder for the current ad
 * type, loads it, and reacts to the holder's callbacks. The constructor resolves a stored ad id
 * for the scene, builds a ZjRewardAdHolder for type 3 or a GdtRewardAdHolder for type 4, and calls
 * checkAd. checkAd fetches an AdVideoBean through AdVideoTask and hands it to loadAd, which may
 * swap in a preloaded shared holder before calling loadWithCallback with adCallback. On failure,
 * adCallback tries these in order: one reload on code 999003, a switch between types 3 and 4, and
 * server-driven retries through AdVideoRepeatTask. The static loadingAd flag is shared by every
 * instance and blocks a second request while one is pending.
 */
package com.obdario.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensavio.ad.BaseAdHolder;
import com.rensavio.ad.GdtRewardAdHolder;
import com.rensavio.ad.InitListener;
import com.rensavio.ad.RewardAdCallback;
import com.rensavio.ad.ZjRewardAdHolder;
import com.rensavio.android.sdk.app.config.SdkConfig;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.obdario.common.activity.CommonDialogActivity;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.daily.activity.SignSuccessActivity;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.me.view.state.TaskPermissionManager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.asynctask.AdVideoRepeatTask;
import com.obdario.view.asynctask.AdVideoTask;
import com.obdario.view.model.bean.AdVideoBean;
import com.obdario.view.model.bean.AdVideoRepeatBean;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 基于 BaseAdHolder 的激励广告管理器，支持穿山甲、众简和优量汇。
 */
public class RewardAdManager {

    /** 激励视频广告 */
    private BaseAdHolder adLoader;
    /**
     * Server response stored by checkAd, holding the ad ids and preload ids for each type; it
     * stays null until AdVideoTask succeeds, and the type-switch and 999003 paths require it to be
     * non-null.
     */
    private AdVideoBean currentAd;
    /** 是否正在请求或加载广告 */
    public static boolean loadingAd = false;
    /**
     * Created only by showLoading, which runs when isLoading is "1"; dismissLoading dismisses it
     * and sets it back to null.
     */
    protected CustomizecLoadingProgress loadingDialog;
    /**
     * Starts as the id stored for the scene key, is replaced in loadAd by the id for the current
     * type from currentAd, and is replaced in retryLoadAd by the id the server returns.
     */
    private String adId = "";
    private WeakReference<Activity> activityRef;
    private Handler mainHandler;
    /**
     * True only when tryUseCachedAd put the shared preloaded holder into adLoader; releaseLoadedAd
     * acts only while this is true.
     */
    private boolean usingPreloadedAd = false;
    /**
     * Next id to preload, taken from currentAd for the current type; when it is non-empty,
     * onRewardedAdShow starts loading it on the shared manager.
     */
    private String preloadAdId = "";
    /**
     * Static flag that this class only ever sets to true, once a cached holder is reused;
     * tryUseCachedAd checks it together with an empty preloadAdId.
     */
    public static boolean usingCachedAd = false;
    private String sceneId = "";
    /**
     * 3 selects ZjRewardAdHolder and 4 selects GdtRewardAdHolder; other values leave adLoader
     * unset unless a cached holder matches. The value is also sent to AdVideoTask.
     */
    private int adType;

    /**
     * Per-instance limit so code 999003 triggers only one reload; nothing in this class resets it.
     */
    private boolean retriedOnce = false;
    /**
     * Builds the scene key as "AD_TASK_WEB" when sceneId is empty, otherwise as "AD_TASK_SCENES_"
     * plus the id, so sceneId "5" reads the id stored under "AD_TASK_SCENES_5". An isLoading of
     * "1" shows a loading dialog, and ad_tt_toast is forwarded to AdVideoTask.
     */
    public RewardAdManager(Activity activity, String sceneId, String isLoading, String ad_tt_toast) {
        activityRef = new WeakReference<>(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        this.sceneId = sceneId;
        if (StringUtils2.isEmpty(sceneId)) {
            adId = AdManager.getAdIdForScene("AD_TASK_WEB");
        } else {
            adId = AdManager.getAdIdForScene("AD_TASK_SCENES_" + sceneId);
        }
        // 从 ad holder 获取当前广告类型
        adType = com.rensavio.ad.AdManager.getInstance().getType();

        // For type 0 the SDK is initialised first. If the success callback finds that the type has
        // become 3, it builds a Zj holder and checks the ad; the guard in checkAd makes any second
        // call return early while a request is pending.
        try {
            if ("0".equals(String.valueOf(adType))) {
                AdManager.initTTAd(SdkConfig.AppContext, new InitListener() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告初始化失败 tag ：" + errorCode + " : " + msg);
                        // On init failure no ad is requested; only the manager's Zj init state is
                        // reset.
                        com.rensavio.ad.AdManager.getInstance().resetZjInitialized();
                    }

                    @Override
                    public void onSuccess() {
                        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告初始化成功 tag");
                        adType = com.rensavio.ad.AdManager.getInstance().getType();
                        if (adType == 3) {
                            adLoader = new ZjRewardAdHolder(activityRef.get(), false);
                            checkAd(sceneId, isLoading, ad_tt_toast);
                        }
                    }
                });
                // Read again as soon as initTTAd returns, whether or not its listener has fired
                // yet, so a type of 4 is handled here and not in the callback.
                adType = com.rensavio.ad.AdManager.getInstance().getType();
                if (adType == 4) {
                    adLoader = new GdtRewardAdHolder(activityRef.get(), false);
                    checkAd(sceneId, isLoading, ad_tt_toast);
                }
            } else if (adType == 3) {
                adLoader = new ZjRewardAdHolder(activityRef.get(), false);
                checkAd(sceneId, isLoading, ad_tt_toast);
            } else if (adType == 4) {
                adLoader = new GdtRewardAdHolder(activityRef.get(), false);
                checkAd(sceneId, isLoading, ad_tt_toast);
            } else {
                // Any other type still requests the ad; loadAd can then load only if a matching
                // cached holder is found.
                checkAd(sceneId, isLoading, ad_tt_toast);
            }
        } catch (Exception e) {
            e.printStackTrace();
            checkAd(sceneId, isLoading, ad_tt_toast);
        }
    }

    /**
     * Re-targets this instance to an activity and a given type without requesting an ad; the error
     * handler calls it after switching SDKs. A type other than 3 or 4 keeps the previous adLoader.
     */
    public void setup(Activity activity, boolean is_video_ad, String sceneId, int adTypeFromHolder) {
        activityRef = new WeakReference<>(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        this.sceneId = sceneId;
        if (StringUtils2.isEmpty(sceneId)) {
            adId = AdManager.getAdIdForScene("AD_TASK_WEB");
        } else {
            adId = AdManager.getAdIdForScene("AD_TASK_SCENES_" + sceneId);
        }
        adType = adTypeFromHolder;
        if (adType == 3) {
            adLoader = new ZjRewardAdHolder(activityRef.get(), false);
        } else if (adType == 4) {
            adLoader = new GdtRewardAdHolder(activityRef.get(), false);
        }
    }

    /**
     * Passed to every loadWithCallback call; release and releaseLoadedAd set this field to null,
     * and onAdError assigns it back to itself before any reload.
     */
    private RewardAdCallback adCallback = new RewardAdCallback() {
        /** 广告视频缓存回调 */
        @Override
        public void onAdReady(boolean onRewardVideoCached) {
            // An uncached video sets adAllowed to true; a cached one leaves it unchanged.
            if (!onRewardVideoCached) {
                AdManager.adAllowed = true;
            }
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "onRewardVideoCached ：" + onRewardVideoCached);
        }

        /** 广告加载失败 */
        @Override
        public void onAdError(int code, String result) {
            // Clears the guard and releases any preloaded holder first, then reports the error
            // tagged by type. It then tries, in order, the single 999003 reload, a 3→4 switch, a
            // 4→3 switch and a server-driven retry. If none applies it falls back to the failure
            // event.
            try {
                loadingAd = false;
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告加载失败：" + code + " result ：" + result);
                releaseLoadedAd();
                // releaseLoadedAd above may have set adCallback to null, so it is restored here to
                // make the reloads below deliver their events to this callback.
                adCallback = this;
                if ("3".equals(adType + "")) {
                    BuglyHelper.reportTagged("众简广告" + code, "result :" + result);
                } else if ("4".equals(adType + "")) {
                    BuglyHelper.reportTagged("优量汇广告" + code, "result :" + result);
                } else {
                    BuglyHelper.reportTagged("穿山甲广告" + code, "result :" + result);
                }
                // 尝试重试当前广告位
                if (retryOnError(code, adType)) {
                    return;
                }
                // Stored preferred type, defaulting to "3" and parsed as 0 if unparsable. A switch
                // happens only when the preference equals the current type; for example, a
                // preference of 3, an adType of 3 and a non-empty gdt_ad_id switch to type 4.
                int ad_pangolin_type = StringUtil2.parseIntOrZero(PreferenceManager2.getInstance().getString("ad_KEY_AD_PANGOLIN_TYPE", "3"));
                // 切换广告SDK（3→4）
                if (currentAd != null
                        && StringUtils2.isNotEmpty(currentAd.gdt_ad_id)
                        && "3".equals(String.valueOf(ad_pangolin_type))
                        && "3".equals(String.valueOf(adType))
                        && AdManager.isAdEnabled()
                        && activityRef != null && activityRef.get() != null) {
                    int exchange_type = StringUtil2.parseIntOrZero("4");
                    // Starts type 4 init with no listener and loads at once, without waiting for
                    // the init to finish.
                    AdManager.initAd(SdkConfig.AppContext, exchange_type, null);
                    setup(activityRef.get(), false, sceneId, exchange_type);
                    loadAd(currentAd, sceneId);
                    BuglyHelper.reportTagged("广告切换" + code, "result :" + result + " 众简广告切换到优量汇广告  3-》4");
                // 切换广告SDK（4→3）
                } else if (currentAd != null
                        && StringUtils2.isNotEmpty(currentAd.zj_ad_id)
                        && "4".equals(String.valueOf(ad_pangolin_type))
                        && "4".equals(String.valueOf(adType))
                        && AdManager.isAdEnabled()
                        && activityRef != null && activityRef.get() != null) {
                    int exchange_type = StringUtil2.parseIntOrZero("3");
                    // The switch to type 3 waits for a successful init before setup and loadAd; on
                    // failure it ends like any other failed load, with the event, dismissal and
                    // toast.
                    AdManager.initAd(SdkConfig.AppContext, exchange_type, new InitListener() {
                        @Override
                        public void onFail(int errorCode, String msg) {
                            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告初始化失败 切换 ：" + errorCode + " : " + msg);
                            EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                            dismissLoading();
                            ToastUtils.show("加载失败，请稍后再试");
                            com.rensavio.ad.AdManager.getInstance().resetZjInitialized();
                        }

                        @Override
                        public void onSuccess() {
                            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告初始化成功 切换");
                            setup(activityRef.get(), false, sceneId, exchange_type);
                            loadAd(currentAd, sceneId);
                        }
                    });
                    BuglyHelper.reportTagged("广告切换" + code, "result :" + result + " 优量汇广告切换到众简广告  4-》3");
                // 自动重试（众简广告，次数上限由配置决定）
                } else if ("3".equals(String.valueOf(adType)) && retryCount < StringUtil2.parseIntOrZero(ApplicationBase.getAfterBean().getAd_repeat_max_count())) {
                    retryLoadAd(code);
                } else {
                    // Final failure: broadcasts EVENT_CODE_0122, closes the loading dialog and
                    // shows a toast.
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                    dismissLoading();
                    ToastUtils.show("加载失败，请稍后再试");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                dismissLoading();
            }
        }

        /** 广告展示 */
        @Override
        public void onRewardedAdShow() {
            // Once the video shows, the loading dialog closes and the next preload id starts
            // loading on the shared manager against MainTabActivity.instance. The reward dialog in
            // CommonDialogActivity is then dismissed.
            AdManager.adAllowed = true;
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "onRewardedAdShow");
            dismissLoading();
            if (StringUtils2.isNotEmpty(preloadAdId) && MainTabActivity.instance != null) {
                String userId = DeviceUiUtils.formatUserId(AppSession.getInstance().getUserId());
                int adType = com.rensavio.ad.AdManager.getInstance().getType();
                com.rensavio.ad.AdManager.getInstance().startLoad(userId, preloadAdId, MainTabActivity.instance, adType);
            }
            refreshCommonDialog();
        }

        /** 广告关闭 */
        @Override
        public void onAdClose() {
            // Waits 500 ms, then reads AdManager.getAdVideoBean. A style_type of "1" opens
            // SignSuccessActivity with a popup built from the bean; any other style routes to
            // CommonDialogActivity with index 4 and the bean. If there is no bean or no currentAd,
            // only the preloaded holder is released.
            AdManager.adAllowed = false;
            loadingAd = false;
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "onRewardedAdClosed");
            if (currentAd != null && mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdVideoBean userAdPushBean = AdManager.getAdVideoBean();
                        if (userAdPushBean != null) {
                            if ("1".equals(userAdPushBean.style_type)) {
                                SignSuccessResultBean signInfoBean = new SignSuccessResultBean();
                                SignPopupInfoBean signPopupInfoBean = new SignPopupInfoBean();
                                signPopupInfoBean.setImg_url_o(userAdPushBean.icon);
                                signPopupInfoBean.setMessage(userAdPushBean.desc);
                                signPopupInfoBean.setTag_text(userAdPushBean.button_desc);
                                signPopupInfoBean.setTag(userAdPushBean.tag);
                                signPopupInfoBean.setDouble_desc(userAdPushBean.double_desc);
                                signPopupInfoBean.setTag_text_icon(userAdPushBean.tag_text_icon);
                                signInfoBean.setPopup_info(signPopupInfoBean);
                                Intent intent = new Intent(ApplicationBase.instance, SignSuccessActivity.class);
                                // The activity is started from the application context rather than
                                // from an activity, so Android requires the new-task flag.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("data", signInfoBean);
                                intent.putExtra("cmd", true);
                                ApplicationBase.instance.startActivity(intent);
                            } else {
                                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/CommonDialogActivity")
                                        .withInt("KEY_COMMONDIALOG_INDEXFROM", 4)
                                        .withSerializable("common_key_tt_ad_data", AdManager.getAdVideoBean())
                                        .navigation();
                            }
                            // Full release runs only after a result screen has been launched.
                            release();
                        } else {
                            releaseLoadedAd();
                        }
                    }
                }, 500);
            } else {
                releaseLoadedAd();
            }
        }
    };

    /**
     * Reset to 0 by loadAd and increased by one on each reloadAd, so it counts only consecutive
     * server-driven retries.
     */
    private int retryCount = 0;

    /**
     * Sends the current adId, sceneId, error code and retryCount to AdVideoRepeatTask. A non-empty
     * id from the server is reloaded through reloadAd; an empty id or a request error clears the
     * guard and broadcasts EVENT_CODE_0122. It sets loadingAd to true again after onAdError has
     * cleared it.
     */
    private void retryLoadAd(int code) {
        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "重试开始");
        if (!AdManager.isAdEnabled()) return;
        if (loadingAd) {
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "重试开始 isCheckLoadingAd");
            return;
        }
        loadingAd = true;
        new AdVideoRepeatTask(new AsyncTaskCallback<AdVideoRepeatBean>() {
            @Override
            public void doAfterAscTaskSuccess(AdVideoRepeatBean result) {
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "重试接口成功");
                if (StringUtils2.isNotEmpty(result.getAd_id())) {
                    adId = result.getAd_id();
                    reloadAd();
                } else {
                    Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "重试接口结束，没有广告位了");
                    loadingAd = false;
                    EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                    dismissLoading();
                    ToastUtils.show("加载失败，请稍后再试");
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "重试接口报错");
                loadingAd = false;
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                dismissLoading();
                if (data != null && StringUtils2.isNotEmpty(data.getMessage())) {
                    ToastUtils.show(data.getMessage());
                }
            }
        }, adId, sceneId, code, retryCount).execute();
    }

    /**
     * Acts only for type 3 with a non-null currentAd, and only for code 999003. The first such
     * error builds a fresh Zj holder, reloads currentAd and returns true so onAdError stops there;
     * a repeat of the error, or any other code, returns false.
     */
    private boolean retryOnError(int code, int adType) {
        if (!"3".equals(String.valueOf(adType))) return false;
        if (currentAd == null) return false;

        // 999003：尝试重试当前广告位
        if (code == 999003) {
            if (retriedOnce) {
                BuglyHelper.reportTagged("众简广告尝试", "重试失败");
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "999003 重试失败");
                return false;
            }
            retriedOnce = true;
            adLoader = new ZjRewardAdHolder(activityRef.get(), false);
            loadAd(currentAd, sceneId);
            BuglyHelper.reportTagged("众简广告重试", "成功触发重试");
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "999003 成功触发重试");
            return true;
        }
        return false;
    }

    /**
     * Skips a destroyed context and closes any earlier dialog, so at most one dialog is tracked;
     * exceptions are ignored.
     */
    private void showLoading(Activity activity) {
        try {
            if (DeviceHelper.isContextDestroyed(activity)) {
                return;
            }
            dismissLoading();
            loadingDialog = new CustomizecLoadingProgress(activity);
            loadingDialog.showIconOnly();
            loadingDialog.showLoading();
        } catch (Exception e) {
        }
    }

    /**
     * 尝试使用缓存的预加载广告
     */
    private boolean tryUseCachedAd(String adId) {
        // Reuses the shared holder only when its position id equals adId and the Boolean field
        // named e, read by reflection from BaseAdHolder, is true. For example, an adId of "A", a
        // holder position id of "A" and a true field make adLoader the shared holder and return
        // true. An empty preloadAdId while usingCachedAd is set releases the shared holder
        // instead.
        if (StringUtils2.isEmpty(adId)) return false;
        BaseAdHolder gm = com.rensavio.ad.AdManager.getInstance().getCurrentHolder();
        if (gm != null) {
            if (StringUtils2.isEmpty(preloadAdId) && usingCachedAd) {
                com.rensavio.ad.AdManager.getInstance().release();
                return false;
            }
            if (adId.equals(gm.getAdPosId())) {
                Boolean loaded = null;
                try {
                    // If the reflection throws, loaded stays null and the method returns false.
                    Field isLoadedField = BaseAdHolder.class.getDeclaredField("e");
                    isLoadedField.setAccessible(true);
                    loaded = (Boolean) isLoadedField.get(gm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (loaded != null && loaded) {
                    adLoader = gm;
                    usingCachedAd = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Safe to call repeatedly, because the field is nulled after dismissal; exceptions are
     * ignored.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses the reward dialog only when the held activity is still alive and is a
     * CommonDialogActivity.
     */
    private void refreshCommonDialog() {
        if (activityRef == null || activityRef.get() == null) return;
        if (activityRef.get() instanceof CommonDialogActivity) {
            ((CommonDialogActivity) activityRef.get()).dismissRewardDialogNew();
        }
    }

    /**
     * The scene id and preload id come from this.currentAd, while adId comes from the parameter;
     * every caller passes the same object. It saves the chosen id under the scene key so the next
     * constructor or checkAd call starts from it. It then loads only if the activity is alive and
     * a holder exists, and otherwise clears the guard.
     */
    private void loadAd(AdVideoBean currentAd, String sceneId) {
        retryCount = 0;
        if (this.currentAd != null) {
            if ("3".equals(String.valueOf(adType))) {
                // Type 3 uses the zj_ ids, type 4 the gdt_ ids, and any other type the plain ad_id
                // and pre_ad_id.
                AdManager.saveAdIdForScene("AD_TASK_SCENES_" + sceneId, this.currentAd.zj_ad_id);
                adId = currentAd.zj_ad_id;
                preloadAdId = this.currentAd.zj_pre_ad_id;
            } else if ("4".equals(String.valueOf(adType))) {
                AdManager.saveAdIdForScene("AD_TASK_SCENES_" + sceneId, this.currentAd.gdt_ad_id);
                adId = currentAd.gdt_ad_id;
                preloadAdId = this.currentAd.gdt_pre_ad_id;
            } else {
                AdManager.saveAdIdForScene("AD_TASK_SCENES_" + sceneId, this.currentAd.ad_id);
                adId = currentAd.ad_id;
                preloadAdId = this.currentAd.pre_ad_id;
            }
            TaskPermissionManager.getInstance().setSceneName(this.currentAd.trigger);
        }
        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "准备加载广告：" + adId + " 预加载下一个：" + preloadAdId);
        if (activityRef != null && activityRef.get() != null) {
            AdManager.adAllowed = false;
            String userId = DeviceUiUtils.formatUserId(AppSession.getInstance().getUserId());
            if (AdManager.isVideoPreloadEnabled()) {
                // May replace adLoader with the shared preloaded holder before loading.
                usingPreloadedAd = tryUseCachedAd(adId);
            }
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "正式准备加载广告：" + usingPreloadedAd + " : " + adLoader);
            if (adLoader != null) {
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "正式加载广告");
                adLoader.loadWithCallback(userId, adId, adCallback);
            } else {
                loadingAd = false;
            }
        } else {
            loadingAd = false;
        }
    }

    /**
     * Uses the adId supplied by the repeat task and always builds a ZjRewardAdHolder, because
     * retryLoadAd is reached only for type 3. Unlike loadAd, it increases retryCount instead of
     * resetting it.
     */
    private void reloadAd() {
        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "准备重新加载广告：" + adId);
        if (activityRef != null && activityRef.get() != null) {
            AdManager.adAllowed = false;
            String userId = DeviceUiUtils.formatUserId(AppSession.getInstance().getUserId());
            adLoader = new ZjRewardAdHolder(activityRef.get(), false);
            if (AdManager.isVideoPreloadEnabled()) {
                usingPreloadedAd = tryUseCachedAd(adId);
            }
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "正式准备重新加载广告：" + usingPreloadedAd + " : " + adLoader);
            if (adLoader != null) {
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "正式重新加载广告");
                retryCount++;
                adLoader.loadWithCallback(userId, adId, adCallback);
            } else {
                loadingAd = false;
            }
        } else {
            loadingAd = false;
        }
    }

    /**
     * If releaseLoadedAd has already handled a cached holder, it returns early; otherwise it
     * releases its own holder and clears the guard, adAllowed and the callback.
     */
    public void release() {
        if (releaseLoadedAd()) return;
        if (adLoader != null) {
            adLoader.onRelease();
        }
        loadingAd = false;
        AdManager.adAllowed = false;
        adCallback = null;
    }

    /**
     * Sets the static guard before the async request, so concurrent calls return early, and
     * re-reads adId from the scene key. Success stores the response in currentAd and calls loadAd.
     * Failure clears the guard and broadcasts EVENT_CODE_0122. It shows the dialog carried in the
     * error data when the current activity is alive, and a toast otherwise.
     */
    public void checkAd(String sceneId, String isLoading, String ad_tt_toast) {
        Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告checkAd 开始：" + sceneId);
        if (!AdManager.isAdEnabled()) return;
        if (loadingAd) {
            Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "=================isCheckLoadingAd");
            return;
        }
        loadingAd = true;
        if (StringUtils2.isEmpty(sceneId)) {
            adId = AdManager.getAdIdForScene("AD_TASK_WEB");
        } else {
            adId = AdManager.getAdIdForScene("AD_TASK_SCENES_" + sceneId);
        }
        new AdVideoTask(sceneId, adType, ad_tt_toast, new AsyncTaskCallback<AdVideoBean>() {
            @Override
            public void doAfterAscTaskSuccess(AdVideoBean result) {
                currentAd = result;
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告接口请求成功：" + currentAd);
                loadAd(result, sceneId);
            }

            @Override
            public void doAfterAscTaskError(NetResult data) {
                // data is dereferenced here and below without a null check, so the task is
                // expected to pass a non-null result.
                Logger.logWithLevel(1, "TTAdManager", "TTAdManager", "广告接口请求失败：" + data.getMessage());
                loadingAd = false;
                EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0122", null));
                dismissLoading();
                Object obj = data.getData();
                // A dialog from the error data takes the place of the toast; a String result from
                // the dialog is handled as a scheme on that activity, unless the activity has been
                // destroyed.
                if (obj instanceof AdVideoBean) {
                    AdVideoBean adVideoBean = (AdVideoBean) obj;
                    if (adVideoBean.dialog != null && ActivityStack.getInstance().getCurrentActivityRef() != null) {
                        final Activity activity = ActivityStack.getInstance().getCurrentActivityRef().get();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            CommonUtils.showAdDialog(activity, adVideoBean.dialog, new ResultCallback() {
                                @Override
                                public void callback(int modeCode, Object object) {
                                    if (DeviceHelper.isContextDestroyed(activity)) {
                                        return;
                                    }
                                    if (object instanceof String) {
                                        ConfigResponseParser.handleScheme((String) object, activity);
                                    }
                                }

                                @Override
                                public void callback(int errorCode, Object data, Object returnCode, Object config) {
                                }
                            });
                            return;
                        }
                    }
                }
                ToastUtils.showWithIcon(SdkConfig.AppContext, data.getMessage(), 2131235150);
            }
        }).execute();

        // The loading dialog is shown after the request has been started, and only when isLoading
        // is "1" and the activity is alive.
        if ("1".equals(isLoading)) {
            if (activityRef != null && activityRef.get() != null) {
                showLoading(activityRef.get());
            }
        }
    }

    /**
     * Acts only when preload is enabled and adLoader came from the cache. A holder that is still
     * the shared current one is released through the manager; otherwise its own onRelease is
     * called. Either way it clears the state and returns true, and it returns false without
     * changing anything otherwise.
     */
    public boolean releaseLoadedAd() {
        if (!AdManager.isVideoPreloadEnabled()) return false;
        if (adLoader != null && usingPreloadedAd) {
            if (adLoader == com.rensavio.ad.AdManager.getInstance().getCurrentHolder()) {
                com.rensavio.ad.AdManager.getInstance().release();
                loadingAd = false;
                AdManager.adAllowed = false;
                adCallback = null;
                return true;
            } else {
                if (adLoader != null) {
                    adLoader.onRelease();
                }
                loadingAd = false;
                AdManager.adAllowed = false;
                adCallback = null;
                return true;
            }
        }
        return false;
    }
}
