/*
 * Adapts one native ad from the WM ad SDK, a loaded WMAdNativePot plus its NativeWMResponse, to
 * the AbstractNativeAd contract used by the rest of the plugin. Getters read fields from the
 * response's AdBaseInfo and fall back to empty strings, empty lists, zero or a default object when
 * data is absent. The same object is registered with the SDK as its video and app-download
 * listener, so SDK callbacks are forwarded to whichever plugin listeners were set. Callers are
 * expected to call getOrCreateMediaView before bindToContainer if the media view should be
 * clickable, and onDestroy releases the SDK objects. The nested forwarder routes click, exposure
 * and no-ad events to the bound ad's AdController.
 */
package com.zj.zjsdkplug.internal.nativead;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdDownloadListener;
import com.zj.zjsdkplug.internal.report.ErrorReporter;
import com.zj.zjsdkplug.internal.controller.AdController;
import com.zj.zjsdkplug.internal.holder.AdHolder;
import com.zj.zjsdkplug.internal.render.AdRenderInfo;
import com.zj.zjsdkplug.internal.render.AdRenderParams;
import com.rensavio.obdario.commonlibrary.utils.DensityUtil;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.zj.zjsdkplug.internal.base.AbstractNativeAd;
import com.zj.zjsdkplug.internal.mapper.AdInfoMapper;
import com.zj.zk.appsdkdex.ads.WMAdNativePot;
import com.zj.zk.common.Ilistener.IWMAppDownloadListener;
import com.zj.zk.common.nativepot.AdBaseInfo;
import com.zj.zk.common.nativepot.NativeWMResponse;
import com.zj.zk.common.nativepot.WMVideoListener;
import com.zj.zk.common.nativepot.WMVideoOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements both SDK listener interfaces itself, so the SDK calls back into this object; each
 * callback is forwarded only if the matching plugin listener has been set.
 */
public class WMNativeAd extends AbstractNativeAd implements WMVideoListener, IWMAppDownloadListener {

    /**
     * Tag passed to LogUtil.error for failures logged by this class.
     */
    public static final String LOG_TAG = "-7291";

    // Static accessors used by the event forwarder to reach the ad's controller
    public static AdController controllerForNoAd(WMNativeAd ad) {
        return ad.getAdController();
    }

    public static AdController controllerForLoad(WMNativeAd ad) {
        return ad.getAdController();
    }

    public static AdController controllerForExposure(WMNativeAd ad) {
        return ad.getAdController();
    }

    public static AdController controllerForClick(WMNativeAd ad) {
        return ad.getAdController();
    }

    /**
     * Set to null by onDestroy; apart from the constructor, every method that uses it checks for
     * null first.
     */
    @Nullable
    public WMAdNativePot nativePot;

    /**
     * Source of all creative data; cleared by onDestroy, after which the getters return their
     * fallback values.
     */
    public NativeWMResponse response;

    /**
     * Created lazily by getOrCreateMediaView and reused on later calls; bindToContainer adds it to
     * the clickable views only if it already exists.
     */
    public View mediaView;

    public WMNativeAd(WMAdNativePot nativePot, NativeWMResponse response) {
        this.nativePot = nativePot;
        this.response = response;
        // Any throw here, including from a null nativePot, is swallowed, so construction always
        // succeeds and requestId keeps whatever value it had before.
        try {
            this.requestId = nativePot.getRequestId();
        } catch (Throwable ignore) {
        }
    }

    @Override
    public int getEcpm() {
        // Returns 0 when the pot is gone or the SDK call throws, so callers cannot tell a failure
        // from a genuine zero price.
        if (nativePot != null) {
            try {
                return nativePot.getECPM();
            } catch (Throwable e) {
                LogUtil.error(LOG_TAG, "getECPM error", e);
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        String buttonText = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                // Download ads get one fixed label and every other interaction type gets another;
                // an empty string is returned only when the response or its base info is missing.
                if (baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD) {
                    buttonText = "立即下载";
                } else {
                    buttonText = "查看详情";
                }
            }
        }

        if (buttonText != null) {
            return buttonText;
        }
        return "";
    }

    @Override
    @Nullable
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                AdBaseInfo.WMDownloadAppInfo downloadAppInfo = baseInfo.getDownloadAppInfo();
                if (downloadAppInfo != null) {
                    // Construction is wrapped because DownloadComplianceInfo reads from the SDK
                    // object; a failure is reported and the method returns null as if no info
                    // existed.
                    try {
                        return new DownloadComplianceInfo(downloadAppInfo);
                    } catch (Throwable t) {
                        LogUtil.report(t);
                    }
                }
            }
        }
        return null;
    }

    @Override
    @NonNull
    public String getDesc() {
        String desc = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                desc = baseInfo.getDesc();
            }
        }
        if (desc != null) {
            return desc;
        }
        return "";
    }

    @Override
    @NonNull
    public String getIconUrl() {
        String url = null;

        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                url = baseInfo.getIconURL();
            }
        }

        if (url != null) {
            return url;
        }
        return "";
    }

    @Override
    public int getImageHeight() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getPictureHeight();
            }
        }
        return 0;
    }

    @Override
    @NonNull
    public List<String> getImageList() {
        List<String> list = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                // The SDK list is returned as is when present; otherwise an immutable empty list
                // is returned, so callers must not try to add to the result.
                list = baseInfo.getImageUrls();
            }
        }

        if (list != null) {
            return list;
        }
        return Collections.emptyList();
    }

    @Override
    @NonNull
    public String getImageUrl() {
        String url = null;
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                url = baseInfo.getImageUrl();
            }

        }

        if (url != null) {
            return url;
        }
        return "";
    }

    @Override
    public int getImageWidth() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getPictureWidth();
            }
        }
        return 0;
    }

    @Override
    public int getMaterialType() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                // Maps VIDEO to 1 and NORMAL to 2; any other material type, such as HTML, and a
                // missing response or base info all give 0.
                switch (baseInfo.getMaterialType()) {
                    case VIDEO:
                        return 1;
                    case NORMAL:
                        return 2;
                    default:
                        break;
                }
            }
        }
        return 0;
    }

    @Override
    @NonNull
    public SourceInfo getSourceInfo() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                SourceInfo sourceInfo = null;
                try {
                    // Only the logo URL is filled from the SDK; the first two fields are always
                    // empty strings.
                    sourceInfo = new SourceInfo("", "", baseInfo.getAdLogoUrl());
                } catch (Throwable t) {
                    LogUtil.report(t);
                }
                // Reached with null only when the constructor above threw, in which case the
                // default SourceInfo below is returned.
                if (sourceInfo != null) {
                    return sourceInfo;
                }
            }
        }
        return new SourceInfo();
    }

    @Override
    @NonNull
    public String getTitle() {
        String title = null;

        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                title = baseInfo.getTitle();
            }
        }

        if (title != null) {
            return title;
        }
        return "";
    }

    @Override
    public int getVideoHeight() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getVideoHeight();
            }
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getVideoWidth();
            }
        }
        return 0;
    }

    @Override
    public boolean isAppAd() {
        if (response != null) {
            AdBaseInfo baseInfo = response.getBaseInfo();
            if (baseInfo != null) {
                return baseInfo.getInteractionType() == AdBaseInfo.InteractionType.DOWNLOAD;
            }
        }
        return false;
    }

    @Override
    public void onComplete() {
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onDestroy() {
        // The superclass cleanup runs first, then the SDK pot is destroyed with any error ignored,
        // so onDestroy never throws from this part.
        super.onDestroy();

        if (nativePot != null) {
            try {
                nativePot.destroy();
            } catch (Throwable ignore) {
            }
            nativePot = null;
        }
        // With these cleared, isReady returns false and the getters fall back to their empty or
        // zero values.
        response = null;
        mediaView = null;
    }

    @Override
    public void onDownloadDialogDismiss() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogDismiss();
        }
    }

    @Override
    public void onDownloadDialogShow() {
        if (interactionListener != null) {
            interactionListener.onDownloadTipsDialogShow();
        }
    }

    @Override
    public void onDownloadFailed() {
        if (downloadListener != null) {
            downloadListener.onDownloadFailed();
        }
    }

    @Override
    public void onDownloadFinished() {
        if (downloadListener != null) {
            downloadListener.onDownloadFinished();
        }
    }

    @Override
    public void onDownloadPaused() {
        if (downloadListener != null) {
            // The SDK pause callback carries no value, so 0 is passed as the argument.
            downloadListener.onDownloadPaused(0);
        }
    }

    @Override
    public void onDownloadStarted() {
        if (downloadListener != null) {
            downloadListener.onDownloadStarted();
        }
    }

    @Override
    public void onError(String s) {
        // Video playback errors from the SDK are reported as code 993006 with the SDK message
        // appended after the prefix.
        getAdController().reportError(993006, "onVideoPlayError:" + s);
    }

    @Override
    public void onProgressUpdate(int i) {
        if (downloadListener != null) {
            downloadListener.onProgressUpdate(i);
        }
    }

    @Override
    public void onStart() {
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void setDownloadListener(@NonNull ZJNativeAdDownloadListener listener) {
        // The listener is stored even when response is null, but then the SDK is never told about
        // this object, so no download callbacks will reach it.
        downloadListener = listener;
        if (response != null) {
            response.setAppDownloadListener(this);
        }
    }

    @Override
    public void sendWinNotice(boolean isWin, @NonNull AdRenderParams renderParams) {
        if (nativePot == null) {
            return;
        }
        // Only a win is reported to the SDK, with null as the info argument; a loss returns
        // without any call.
        if (isWin) {
            nativePot.sendWinNotificationWithInfo(null);
        }
    }

    @Override
    public void handleDownloadDialog(DialogInterface.OnClickListener abandonListener) {

    }

    @Override
    public AdRenderInfo buildAdInfo() {
        return AdInfoMapper.map(response);
    }

    @Override
    public boolean isReady() {
        // All three conditions must hold, so a destroyed ad or one whose response is gone is never
        // ready.
        return nativePot != null && nativePot.isReady() && response != null;
    }

    @Override
    public void bindToContainer(@NonNull Activity context, @NonNull ZJNativeAdContainer container, @Nullable List<View> clickableViews,
                                @Nullable List<View> creativeViews, @Nullable FrameLayout.LayoutParams mediaViewLayoutParams) {
        try {
            // Steps run in a fixed order: build the SDK container, wrap the host container in a
            // new FrameLayout, bind them, add the SDK container filling its parent, register
            // clickable views, then signal that the ad is shown.
            ViewGroup adContainer = response.buildContainer();
            FrameLayout layout = DensityUtil.wrapInLayout(container, new FrameLayout(container.getContext()));
            response.bindToAdContainer(adContainer, layout);
            // -1 for both width and height is MATCH_PARENT, so the SDK container fills the plugin
            // container.
            container.addView(adContainer, new FrameLayout.LayoutParams(-1, -1));
            // Clickable and creative views are merged into one list because the SDK registration
            // takes a single list; null or empty inputs add nothing.
            List<View> clickableList = new ArrayList<>();
            if (clickableViews != null && !clickableViews.isEmpty()) {
                clickableList.addAll(clickableViews);
            }
            if (creativeViews != null && !creativeViews.isEmpty()) {
                clickableList.addAll(creativeViews);
            }
            // The media view is clickable too unless interaction on it is turned off
            if (mediaView != null && !interactionDisabled) {
                clickableList.add(mediaView);
            }
            response.registerClickableViews(clickableList);
            // Sent only after registration succeeded; if any earlier step throws, the show
            // notification is skipped and the failure is reported as 993006.
            response.notifyAdViewShow();
        } catch (Throwable e) {
            LogUtil.error(LOG_TAG, "bindToAdContainer error", e);
            getAdController().reportError(993006, "registerViewForInteraction error");
        }
    }


    @Nullable
    @Override
    public View getOrCreateMediaView(@NonNull ViewGroup container) {
        // The view is created at most once; later calls return the cached view even if the
        // material type would now differ.
        if (mediaView == null && response != null) {
            // Only VIDEO and HTML materials get a media view; for any other type, such as NORMAL,
            // the method returns null.
            AdBaseInfo.MaterialType materialType = response.getBaseInfo().getMaterialType();
            if (materialType == AdBaseInfo.MaterialType.VIDEO) {
                WMVideoOption option = new WMVideoOption();
                // Autoplay is always on and muting follows the controller, and passing this as the
                // listener routes onStart, onComplete and onError back into this class.
                option.setAutoPlay(true);
                option.setSilence(this.getAdController().isMuted());
                this.mediaView = response.buildVideoView(option, this).getVideoView();

                if (this.mediaView != null) {
                    DensityUtil.adjustToDensity(this.mediaView, null);
                    try {
                        // Full width and content height, centered, so the media sits in the middle
                        // of a FrameLayout parent; a failure to set params is reported but the
                        // view is still returned.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        this.mediaView.setLayoutParams(params);
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "addView error_", this.getAdController(), 993006);
                    }
                } else {
                    getAdController().reportError(993006, "getVideoView return null");
                }

            } else if (materialType == AdBaseInfo.MaterialType.HTML) {
                // HTML creatives follow the same density and layout steps as video; a null view is
                // reported as error 993006 and null is returned.
                mediaView = response.buildHtmlView().getView();
                if (mediaView != null) {
                    DensityUtil.adjustToDensity(this.mediaView, null);
                    try {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        this.mediaView.setLayoutParams(params);
                    } catch (Throwable e) {
                        ErrorReporter.report(e, "addView error_", this.getAdController(), 993006);
                    }
                } else {
                    getAdController().reportError(993006, "intervalometer error");
                }
            }
        }

        return this.mediaView;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @Override
    public void onDownloadResumed() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public float getAppScore() {
        return 0;
    }


    /**
     * Receives ad events from AdEventHub and forwards them to the WMNativeAd set by attachOwner;
     * until then every event is dropped.
     */
    public static final class WMNativeAdEventForwarder extends AdEventHub.AdEventHandler {

        public WMNativeAdEventForwarder(AdEventHub hub) {
            super(hub);
        }

        public WMNativeAd nativeAd;

        @Override
        public void attachOwner(AdHolder adView) {
            // The cast throws ClassCastException if the holder is not a WMNativeAd.
            nativeAd = (WMNativeAd) adView;
        }


        @Override
        public void onAdDownloadSuccess() {
        }

        @Override
        public void onAdDownloadFail(String message) {
        }


        public void onClick() {
            if (nativeAd != null) {
                // Clicks are handed to the ad's controller, which owns click handling and
                // reporting.
                WMNativeAd.controllerForClick(nativeAd).handleClick();
            }
        }

        @Override
        public void onNoAd(String s) {
            // Defer to the delegate when one is set; otherwise report on the bound ad
            if (delegate != null) {
                // With no delegate, both a no-ad report and an error report are sent with code
                // 993001 and the SDK message.
                super.onNoAd(s);
            } else {
                if (nativeAd != null) {
                    WMNativeAd.controllerForNoAd(nativeAd).reportNoAd(993001, s);
                    nativeAd.getAdController().reportError(993001, s);
                }
            }
        }

        public void onExposure() {
            if (nativeAd != null) {
                // Exposure is handed to the ad's controller; nothing happens if no ad has been
                // attached.
                WMNativeAd.controllerForExposure(nativeAd).handleExposure();
            }
        }
    }


}
