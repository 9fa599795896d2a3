/*
 * Requests a single Ezviz native ad, as a banner or a feed ad depending on the config, and turns
 * the reply into an AdController or a failure. loadAd checks that the Ezviz SDK is initialised,
 * builds the request parameters and creates an EzvizNativeAd with this loader as its listener. The
 * result then arrives through onAdError or onAdLoaded. The nativeAd field is shared with
 * buildAdItem; after release clears it, a late onAdLoaded reports error 992008.
 */
package com.zj.zjsdkplug.internal.ezviz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.app.EzvizAdSdk;
import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.nativead.EzvizNativeAd;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdInfo;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdListener;
import com.zj.ada.ys.biz.param.EzvizAdParam;
import com.zj.zjsdkplug.internal.base.app.context.SdkHolder;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.error.ErrorFormatter;
import com.zj.zjsdkplug.internal.ezvizbase.AdParamHelper;
import com.zj.zjsdkplug.internal.limit.AdLimitStore;
import com.zj.zjsdkplug.internal.listener.AdEventListener;
import com.zj.zjsdkplug.internal.loader.AdHolder;
import com.zj.zjsdkplug.internal.loader.AdLoader;
import com.zj.zjsdkplug.internal.session.AdContext;
import com.zj.zjsdkplug.internal.session.AdController;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;

import java.util.List;

public class NativeAdLoader extends AdLoader implements EzvizNativeAdListener {

    public static final String TAG = "-7380";
    public final boolean banner;
    public EzvizNativeAd nativeAd;

    public NativeAdLoader(AdContext param, AdConfig adConfig, AdEventListener listener) {
        super(param, adConfig, listener);
        // A native_type extra of 1 selects the banner path in loadAd; any other value loads a feed
        // ad.
        banner = adConfig.extras.getInt("native_type") == 1;
    }

    @Override
    public void loadAd() {
        if (!EzvizAdSdk.isInitSuccess()) {
            fail(992006, "渠道初始化未完成");
            return;
        }
        try {
            EzvizAdParam.Builder builder = new EzvizAdParam.Builder()
                    .setSlotId(adRequest.slotId);
            if (banner) {
                builder.bannerSize(AdParamHelper.toBannerSize(adRequest));
            } else {
                // Placement sizes are in dp and converted to pixels; a width or height of zero or
                // less is simply not set.
                if (placement.width > 0) {
                    builder.setWidth(DensityUtil.dipToPx(SdkHolder.getContext(), placement.width));
                }
                if (placement.height > 0) {
                    builder.setHeight(DensityUtil.dipToPx(SdkHolder.getContext(), placement.height));
                }
            }
            EzvizAdParam adParam = builder.build();
            // Extra request fields are added after build and before the ad object is created from
            // the parameters.
            AdParamHelper.fillParams(adParam, adRequest);
            nativeAd = new EzvizNativeAd(SdkHolder.getContext(), adParam, this);

            if (banner) {
                nativeAd.loadNativeBannerAd();
            } else {
                nativeAd.loadNativeFeedAd();
            }
        } catch (Throwable t) {
            // Any exception while building or loading is reported as 992002 with a message
            // formatted from the tag and the throwable.
            fail(992002, ErrorFormatter.format(
                    TAG, "loadAd error", t, TAG + "_"));
        }
    }

    @Override
    public void release() {
        eventListener = null;
        nativeAd = null;
    }

    @Override
    public void onAdError(@NonNull EzvizAdError error) {
        // 只处理错误类型为 0 的错误
        if (error.getErrorType() == 0) {
            // The error code is recorded in the limit store before the request is failed.
            AdLimitStore.recordErrorCode(adRequest, error.getErrorCode(), error.getErrorMsg());
            fail(error.getErrorCode(), error.getErrorMsg());
        }
    }

    @Override
    public void onAdLoaded(@Nullable List<? extends EzvizNativeAdInfo> list) {
        AdController controller = null;
        if (list != null && !list.isEmpty()) {
            // Only the first returned ad is used; any others are dropped.
            EzvizNativeAdInfo nativeAdInfo = list.get(0);
            if (nativeAd != null) {
                try {
                    // Exceptions from building the item or controller are swallowed, so such a
                    // load ends in the 992008 failure below.
                    controller = new AdController(this, buildAdItem(nativeAdInfo));
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
        if (controller != null) {
            deliver(controller);
        } else {
            fail(992008, "渠道返回为空");
        }
    }

    public final AdHolder buildAdItem(EzvizNativeAdInfo nativeAdInfo) {
        AdHolder result = null;
        // Only ad type 7 with placement style 0 produces an item; every other combination returns
        // null.
        if (adType == 7 && placement.style == 0) {
            result = new NativeAdItem(nativeAd, nativeAdInfo);
        }
        return result;
    }

}
