/*
 * Loads a unified card for an Activity: loadAd checks that the activity is still alive, builds the
 * card, sets its position and channel, attaches a listener and starts the request. The listener's
 * onADLoaded wraps the card in ad data and an AdController and reports success to the loader. A
 * failure that arrives while the listener still holds the loader is a load error. The listener
 * drops the loader after the first result, so later failures go to handleError in the subclass.
 * release drops the loader's references.
 */
package com.zj.zjsdkplug.internal.unifiedcard;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.zj.adb.ad.bean.ZJFLUnifiedAdInfo;
import com.zj.adb.ad.impl.UnifiedCard;
import com.zj.adb.ad.listener.ZJFLUnifiedADListener;
import com.zj.adb.exception.ZJFLAdError;
import com.zj.zjsdkplug.internal.common.ErrorFormatter;
import com.zj.zjsdkplug.internal.core.AdContext;
import com.zj.zjsdkplug.internal.core.AdController;
import com.zj.zjsdkplug.internal.loader.AdHolder;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.device.DeviceInfo;
import com.zj.zjsdkplug.internal.listener.AdEventListener;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.limit.AdLimitStore;

import java.lang.ref.SoftReference;

public class UnifiedCardLoader extends AdLoader {
    public static final String LOG_TAG = "-7400";

    /**
     * The constructor wraps the caller's activity in a new SoftReference, so release() can clear
     * it without touching the caller's reference.
     */
    public SoftReference<Activity> activityRef;
    public UnifiedCard card;

    public UnifiedCardLoader(
            SoftReference<Activity> activityRef, AdContext context, AdConfig config, AdEventListener listener) {
        super(context, config, listener);
        if (activityRef != null) {
            // If the caller's reference was already cleared, get() returns null and loadAd later
            // fails the activity check.
            this.activityRef = new SoftReference<>(activityRef.get());
        }
    }

    @Override
    public void loadAd() {
        Activity activity = activityRef != null ? activityRef.get() : null;
        // A missing, finishing or destroyed activity ends the load with an error before any card
        // is created.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            onLoadError(992012, "Activity 为空或 Finished");
            return;
        }
        try {
            // The card is kept in a field because onADLoaded passes loader.card to createAdData.
            card = new UnifiedCard(activity);
            card.adPos(adSlot.posId);

            // 客户端扩展渠道信息
            card.addChannel(DeviceInfo.getChannel());

            // 创建监听器
            UnifiedAdListener<?> listener = createListener();
            // The listener is attached before loadAd so the card has somewhere to send its
            // callbacks.
            card.watch(listener);

            // 开始请求
            card.loadAd();

        } catch (Throwable e) {
            onLoadError(992002, ErrorFormatter.format(LOG_TAG, "loadAd error", e, LOG_TAG + "_"));
        }
    }

    @Override
    public void release() {
        // The card is only dereferenced here, not destroyed; UnifiedCardData.onDestroy destroys
        // it.
        listener = null;
        card = null;
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    @Nullable
    public final UnifiedAdListener<?> createListener() {
        // Only adType 7 gets a listener; any other value returns null.
        if (adType == 7) {
            return new UnifiedCardData.UnifiedCardListener(this);
        }
        return null;
    }

    /**
     * Holds the loader in owner until the first load result, then holds the resulting ad data in
     * adData.
     */
    public abstract static class UnifiedAdListener<T extends AdHolder> extends ZJFLUnifiedADListener {
        public T adData;
        public UnifiedCardLoader owner;

        public UnifiedAdListener(UnifiedCardLoader owner) {
            this.owner = owner;
        }
        public abstract T createAdData(UnifiedCard card, ZJFLUnifiedAdInfo adInfo);

        @Override
        public final void onAdReceive(ZJFLUnifiedAdInfo adInfo) {}

        @Override
        public final void onAdReady(ZJFLUnifiedAdInfo adInfo) {}

        @Override
        public void onADLoaded(ZJFLUnifiedAdInfo adInfo) {
            // The loader is copied to a local because owner is cleared before the loader is called
            // back.
            UnifiedCardLoader loader = owner;
            if (loader == null) {
                return;
            }
            T data = null;
            AdController controller = null;
            try {
                // If createAdData throws, data stays null. If the AdController constructor throws,
                // the data is destroyed. Either way controller stays null.
                data = createAdData(loader.card, adInfo);
                controller = new AdController(loader, data);
            } catch (Throwable e) {
                // 资源释放
                if (data != null) {
                    data.onDestroy();
                }
            }
            // A null controller means one of the two steps failed, and this is reported as an
            // empty channel response.
            if (controller != null) {
                // 当前广告数据保存在当前监听器
                adData = data;
                owner = null; // 释放当前监听器对加载器的引用
                loader.onLoadSuccess(controller);
            } else {
                owner = null; // 释放当前监听器对加载器的引用
                loader.onLoadError(992008, "渠道返回为空");
            }
        }

        @Override
        public final void onAdFailed(ZJFLAdError adError) {
            UnifiedCardLoader loader = owner;
            if (loader != null) {
                // A failure while owner is set counts as a load failure: it is recorded against
                // the slot in AdLimitStore and then reported to the loader.
                AdLimitStore.recordErrorCode(loader.adSlot, adError.errorCode(), adError.errorMsg());
                loader.onLoadError(adError.errorCode(), adError.errorMsg());
                owner = null;
            } else {
                // Once owner is null the load is over, so the failure is treated as a failure of
                // the shown ad and passed to the subclass.
                handleError(adError);
            }
        }

        public abstract void handleError(ZJFLAdError adError);
    }
}
