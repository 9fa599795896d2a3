/*
 * Wraps one loaded unified card and its ad info as a native ad. Bid results go to the card, and
 * the getters read text and image fields from the ad info, with empty or zero defaults. bindView
 * puts a channel container inside the caller's container and binds the ad to it, and onDestroy
 * destroys the card and releases the info. The nested listener builds this object when the
 * loader's load succeeds. It then routes expose, click, close and error events to the object's
 * controller. Close and error first clear adData, so events that arrive after them are dropped.
 */
package com.zj.zjsdkplug.internal.unifiedcard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.adb.ZJFLUnifiedADContainer;
import com.zj.adb.ad.bean.ZJFLUnifiedAdInfo;
import com.zj.adb.ad.impl.UnifiedCard;
import com.zj.adb.exception.ZJFLAdError;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.core.AdController;
import com.zj.zjsdkplug.internal.bidding.AdRenderParams;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;
import com.zj.zjsdkplug.internal.nativead.AbstractNativeAd;

import java.util.ArrayList;
import java.util.List;

public class UnifiedCardData extends AbstractNativeAd {
    /**
     * Both fields are set to null by onDestroy, so every accessor below checks them for null
     * before use.
     */
    public UnifiedCard card;
    public ZJFLUnifiedAdInfo adInfo;

    public static final String LOG_TAG = "-7401";

    public UnifiedCardData(UnifiedCard card, ZJFLUnifiedAdInfo adInfo) {
        this.card = card;
        this.adInfo = adInfo;
        try {
            String id = card.requestId();
            // The inherited requestId is replaced only by a non-empty id from the card; an
            // exception from requestId() leaves it unchanged.
            if (StringUtils2.isNotEmpty(id)) {
                requestId = id;
            }
        } catch (Throwable ignore) {
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBidResult(boolean isWin, @NonNull AdRenderParams params) {
        // After onDestroy the card is null, so a late bid result is silently dropped.
        if (card == null) {
            return;
        }
        if (isWin) {
            // The same params.price goes to the card whether the bid was won or lost.
            card.winBid(params.price);
        } else {
            card.loseBid(params.price);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card is destroyed and cleared only if it is not already destroyed; a card destroyed
        // elsewhere stays referenced, and isValid reports false for it.
        if (card != null && !card.isDestroyed()) {
            try {
                card.destroy();
            } catch (Throwable ignore) {
            }
            card = null;
        }
        // The ad info follows the same rule: it is released once and then cleared, and a failing
        // release() is ignored.
        if (adInfo != null && !adInfo.isReleased()) {
            try {
                adInfo.release();
            } catch (Throwable ignore) {
            }
            adInfo = null;
        }
    }

    @Override
    public int getEcpm() {
        // Gives 0 when the card is gone or bidPrice() throws, so a failed read never passes an
        // error on to the caller.
        if (card != null) {
            try {
                return card.bidPrice();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "getECPM error", e);
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public boolean isValid() {
        // Valid only while both objects exist and neither has been destroyed or released, whether
        // by onDestroy or on the channel side.
        return card != null && !card.isDestroyed() && adInfo != null && !adInfo.isReleased();
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public float getAppScore() {
        return 0;
    }

    @Override
    @NonNull
    public String getDownloadCount() {
        return "";
    }

    @Override
    @NonNull
    public String getTitle() {
        String title = adInfo != null ? adInfo.getZJFLTitle() : null;
        // Null is turned into "" to keep the @NonNull contract; getDesc, getIconUrl and
        // getImageUrl do the same.
        return title != null ? title : "";
    }

    @Override
    @NonNull
    public String getDesc() {
        String desc = adInfo != null ? adInfo.getZJFLDesc() : null;
        return desc != null ? desc : "";
    }

    @Override
    @NonNull
    public String getIconUrl() {
        String s = adInfo != null ? adInfo.getZJFLIconUrl() : null;
        return s != null ? s : "";
    }

    @Override
    public int getImageHeight() {
        return 0;
    }

    @Override
    public int getImageWidth() {
        return 0;
    }

    @Override
    @NonNull
    public String getImageUrl() {
        String s = adInfo != null ? adInfo.getZJFLImgUrl() : null;
        return s != null ? s : "";
    }

    @Override
    @NonNull
    public List<String> getImageList() {
        // A new list is built on each call. Entries that fail StringUtils2.isNotEmpty are skipped,
        // so the result can be shorter than the channel's list. It is empty when adInfo or the
        // channel list is null.
        List<String> list = new ArrayList<>();
        if (adInfo != null) {
            List<String> zjflImgList = adInfo.getZJFLImgList();
            if (zjflImgList != null) {
                for (String url : zjflImgList) {
                    if (StringUtils2.isNotEmpty(url)) {
                        list.add(url);
                    }
                }
            }
        }
        return list;
    }

    @Override
    @NonNull
    public String getActionButtonText() {
        return "";
    }

    @Override
    public int getMaterialType() {
        if (adInfo != null) {
            // The one-image and two-image text patterns both map to 2 and the three-image pattern
            // maps to 3; any other pattern, or no adInfo, falls through to 0.
            switch (adInfo.getZJFLAdPatternType()) {
                case NATIVE_1IMAGE_2TEXT:
                    return 2;
                case NATIVE_2IMAGE_2TEXT:
                    return 2;
                case NATIVE_3IMAGE:
                    return 3;
            }
        }
        return 0;
    }

    @Override
    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public void bindView(@NonNull Activity activity,
                  @NonNull ZJNativeAdContainer container,
                  @Nullable List<View> clickableViews,
                  @Nullable List<View> creativeViews,
                  @Nullable FrameLayout.LayoutParams videoLayoutParams) {
        // Any failure while building or binding is caught and reported to the controller as an
        // error instead of being thrown to the caller.
        try {
            // 创建原始渠道的 container, 添加到控件树中
            ZJFLUnifiedADContainer realAdContainer = new ZJFLUnifiedADContainer(container.getContext());
            DensityUtil.syncContainer(container, realAdContainer);
            // The channel container fills the whole caller container, so the ad is drawn across
            // all of it.
            container.addView(realAdContainer, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // 渲染广告
            adInfo.bindZJFLAdToView(activity, realAdContainer, clickableViews, creativeViews);
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "bindZJFLAdToView error", e);

            // 回调渲染失败事件
            AdController controller = getController();
            controller.onError(993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View getAdView(@NonNull ViewGroup container) {
        // Returns no view; this ad is shown only through bindView.
        return null;
    }

    /**
     * Created by UnifiedCardLoader.createListener for adType 7; createAdData is called from the
     * base class's onADLoaded.
     */
    public static final class UnifiedCardListener extends UnifiedCardLoader.UnifiedAdListener<UnifiedCardData> {

        public UnifiedCardListener(UnifiedCardLoader owner) {
            super(owner);
        }

        @Override
        public UnifiedCardData createAdData(UnifiedCard card, ZJFLUnifiedAdInfo adInfo) {
            // The card passed in is the loader's card field, so this object takes over the card
            // the loader created.
            return new UnifiedCardData(card, adInfo);
        }

        @Override
        public void onAdExpose(ZJFLUnifiedAdInfo adInfo) {
            // adData is null before a successful load and after a close or error, so expose and
            // click events are dropped then.
            if (adData != null) {
                adData.getController().onExpose();
            }
        }

        @Override
        public void handleError(ZJFLAdError adError) {
            // adData is cleared before the controller is notified, so a second error or a later
            // close is ignored. The error is both reported and delivered through onError.
            UnifiedCardData data = adData;
            adData = null;
            if (data != null) {
                AdController presenter = data.getController();
                presenter.reportError(adError.errorCode(), adError.errorMsg());
                data.getController().onError(adError.errorCode(), adError.errorMsg());
            }
        }

        @Override
        public void onAdClose(ZJFLUnifiedAdInfo adInfo) {
            // Clearing adData first means the controller gets only one close, and no further
            // events after it.
            UnifiedCardData data = adData;
            adData = null;
            if (data != null) {
                data.getController().onClose();
            }
        }

        @Override
        public void onAdClick(ZJFLUnifiedAdInfo adInfo) {
            if (adData != null) {
                adData.getController().onClick();
            }
        }
    }
}
