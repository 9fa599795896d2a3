/*
 * Wraps one loaded Ezviz native ad and its ad info in the plugin's native-ad interface. Getters
 * copy the info's fields out, replacing null with empty strings or zero and returning defaults
 * when adInfo is null. createMediaView lazily builds the video view. registerView then binds the
 * click views, so the video view is only added if createMediaView ran first. Ezviz show, click,
 * close and video callbacks are forwarded to the inherited listeners, and videoPlaying is shared
 * between those callbacks and the tap-to-pause handler. onDestroy nulls both ad references, after
 * which getters fall back to defaults.
 */
package com.zj.zjsdkplug.internal.ezviz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.ada.ys.biz.EzvizAdError;
import com.zj.ada.ys.biz.EzvizAdMediaListener;
import com.zj.ada.ys.biz.EzvizImageInfo;
import com.zj.ada.ys.biz.nativead.EzvizNativeAd;
import com.zj.ada.ys.biz.nativead.EzvizNativeAdInfo;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdContainer;
import com.zj.zjsdkplug.internal.auction.AdRenderParams;
import com.zj.zjsdkplug.internal.nativead.AbstractNativeAd;
import com.zj.zjsdkplug.internal.price.PriceUtil;
import com.zj.zjsdkplug.internal.util.LogUtil;
import com.misalia.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdItem extends AbstractNativeAd implements EzvizNativeAdInfo.AdInteractionListener, EzvizAdMediaListener, View.OnClickListener {

    /**
     * Log tag used for the error logs in this class.
     */
    public static final String TAG = "-7381";
    public EzvizNativeAd nativeAd;
    public EzvizNativeAdInfo adInfo;
    public View videoView;
    /**
     * Starts true and is flipped by onClick and the video callbacks; onClick reads it to decide
     * between pausing and resuming.
     */
    public boolean videoPlaying = true;

    public NativeAdItem(EzvizNativeAd nativeAd, EzvizNativeAdInfo adInfo) {
        this.nativeAd = nativeAd;
        this.adInfo = adInfo;
        try {
            // The buyer id replaces the inherited value only when StringUtils2.isValid accepts it;
            // any exception keeps the inherited value so construction never fails here.
            String buyerId = nativeAd.getBuyerId(null);
            if (StringUtils2.isValid(buyerId)) {
                this.buyerId = buyerId;
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    @Override
    public void reportBidResult(boolean bingo, @NonNull AdRenderParams params) {
        // Copied to a local so a concurrent onDestroy cannot null it between the check and the
        // call; after destroy no result is reported.
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo == null) {
            return;
        }
        if (bingo) {
            // Winners are told the price PriceUtil derives for a win, losers the loss price, both
            // from the same render params.
            adInfo.notifyWin(PriceUtil.winPrice(params));
        } else {
            adInfo.notifyLoss(PriceUtil.lossPrice(params));
        }
    }

    @Override
    public int getEcpm() {
        int ecpm = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            try {
                // The channel value is cast to int; any exception is logged and the method returns
                // 0.
                ecpm = (int) adInfo.getECPM();
            } catch (Throwable t) {
                LogUtil.error(TAG, "getECPM error", t);
            }
        }
        return ecpm;
    }

    @NonNull
    @Override
    public String getActionButtonText() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        String text = adInfo != null ? adInfo.getActionButtonText() : null;
        return text != null ? text : "";
    }

    @NonNull
    @Override
    public String getDesc() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        String text = adInfo != null ? adInfo.getDesc() : null;
        return text != null ? text : "";
    }

    @NonNull
    @Override
    public String getIconUrl() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        String text = adInfo != null ? adInfo.getIconUrl() : null;
        return text != null ? text : "";
    }

    @Override
    public float getAppScore() {
        // No score is available from this channel, so 0 is always returned.
        return 0;
    }

    @Override
    public int getImageHeight() {
        int h = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            List<EzvizImageInfo> imageList = adInfo.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                // Only the first non-null image counts: for [null, 720x1280] the height is 1280;
                // an empty or null list gives 0.
                for (EzvizImageInfo ii : imageList) {
                    if (ii == null) {
                        continue;
                    }
                    h = ii.getHeight();
                    break;
                }
            }
        }
        return h;
    }

    @NonNull
    @Override
    public List<String> getImageList() {
        List<String> list = new ArrayList<>();
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            List<EzvizImageInfo> imageList = adInfo.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                // Null entries are skipped but a null URL becomes "", so the result has one string
                // per non-null image.
                for (EzvizImageInfo ii : imageList) {
                    if (ii == null) {
                        continue;
                    }
                    String url = ii.getUrl();
                    if (url == null) {
                        url = "";
                    }
                    list.add(url);
                }
            }
        }
        return list;
    }

    @NonNull
    @Override
    public String getImageUrl() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        String text = adInfo != null ? adInfo.getImageUrl() : null;
        return text != null ? text : "";
    }

    @Override
    public int getImageWidth() {
        int w = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            List<EzvizImageInfo> imageList = adInfo.getImageList();
            if (imageList != null && !imageList.isEmpty()) {
                for (EzvizImageInfo ii : imageList) {
                    if (ii == null) {
                        continue;
                    }
                    // Uses the same first non-null image as getImageHeight, so width and height
                    // describe one picture.
                    w = ii.getWidth();
                    break;
                }
            }
        }
        return w;
    }

    @Override
    public int getMaterialType() {
        int materialType = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            // Channel types are remapped: 1 becomes 2, 2 becomes 3, and 3 or 4 (the types
            // createMediaView builds a video view for) become 1; anything else stays 0.
            int type = adInfo.getMaterialType();
            if (type == 1) {
                materialType = 2;
            } else if (type == 2) {
                materialType = 3;
            } else if (type == 3
                    || type == 4) {
                materialType = 1;
            }
        }
        return materialType;
    }

    @NonNull
    @Override
    public ZJNativeAd.SourceInfo getSourceInfo() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            ZJNativeAd.SourceInfo info = null;
            try {
                // Null source and logo URL are replaced with "" and the second field is left
                // empty; any exception is logged and the default SourceInfo is returned instead.
                String source = adInfo.getAdSource();
                if (source == null) {
                    source = "";
                }
                String adLogoUrl = this.adInfo.getAdLogoUrl();
                if (adLogoUrl == null) {
                    adLogoUrl = "";
                }
                //noinspection ConstantConditions
                info = new ZJNativeAd.SourceInfo(source, "", adLogoUrl,
                        this.adInfo.getAdLogo());
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
            }
            if (info != null) {
                return info;
            }
        }
        return new ZJNativeAd.SourceInfo();
    }

    @NonNull
    @Override
    public String getTitle() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        String text = adInfo != null ? adInfo.getTitle() : null;
        return text != null ? text : "";
    }

    @Override
    public int getVideoDuration() {
        int dur = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            dur = adInfo.getVideoDuration();
        }
        return dur;
    }

    @Nullable
    @Override
    public ZJNativeAd.ComplianceInfo getComplianceInfo() {
        return null;
    }

    @Override
    public int getVideoHeight() {
        int h = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            h = adInfo.getVideoHeight();
        }
        return h;
    }

    @Override
    public int getVideoWidth() {
        int w = 0;
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            w = adInfo.getVideoWidth();
        }
        return w;
    }

    @NonNull
    @Override
    public String getDownloadCount() {
        return "";
    }

    @Override
    public boolean isAppAd() {
        EzvizNativeAdInfo adInfo = this.adInfo;
        // Only interaction type 1 counts as an app ad; a destroyed item reports false.
        return adInfo != null && adInfo.getInteractionType() == 1;
    }

    @Override
    public boolean isReady() {
        // All four checks must pass, so this is false after onDestroy nulls both references.
        return nativeAd != null
                && nativeAd.isAdReady()
                && adInfo != null
                && adInfo.isAdValid();
    }

    @Override
    public void registerView(@NonNull Activity activity, @NonNull ZJNativeAdContainer adContainer, @Nullable List<View> clickList, @Nullable List<View> creativeList, @Nullable FrameLayout.LayoutParams adLogoParams) {
        try {
            // Click and creative views are merged into one list; null or empty lists are skipped.
            List<View> clickViewList = new ArrayList<>();
            if (clickList != null && !clickList.isEmpty()) {
                clickViewList.addAll(clickList);
            }
            if (creativeList != null && !creativeList.isEmpty()) {
                clickViewList.addAll(creativeList);
            }
            // When bindClick is set the video view gets its own pause/resume handler instead, so
            // it is not also registered as an ad click view.
            if (videoView != null && !bindClick) {
                clickViewList.add(videoView);
            }
            // Any failure here, including a missing adInfo, is logged and reported to the listener
            // as error 993006 rather than thrown.
            adInfo.registerViewForInteraction(activity, adContainer, null, clickViewList, null,
                    this);
        } catch (Throwable t) {
            LogUtil.error(TAG, "registerViewForInteraction error", t);
            getListener().onError(993006, "registerViewForInteraction error");
        }
    }

    @Nullable
    @Override
    public View createMediaView(@NonNull ViewGroup parent) {
        // The video view is built once and cached; later calls return the same view, and non-video
        // material leaves it null.
        if (videoView == null) {
            EzvizNativeAdInfo adInfo = this.adInfo;
            if (adInfo == null) {
                return null;
            }
            if (adInfo.getMaterialType() == 3
                    || adInfo.getMaterialType() == 4) {
                EzvizNativeAd nativeAd = this.nativeAd;
                if (nativeAd != null) {
                    // Registered before fetching the view so the video callbacks below reach this
                    // item.
                    nativeAd.setAdMediaListener(this);
                }
                videoView = adInfo.getVideoView();
                EzvizNativeAdInfo.AdController adController = adInfo.getAdController();
                // Applies the inherited muted flag at creation time; later changes to it are not
                // pushed here.
                if (adController != null) adController.setVideoMute(muted);
                if (bindClick) {
                    videoView.setOnClickListener(this);
                }
            }
        }
        return videoView;
    }

    // 点击视频视图时切换暂停与播放
    @Override
    public void onClick(View v) {
        EzvizNativeAdInfo adInfo = this.adInfo;
        if (adInfo != null) {
            EzvizNativeAdInfo.AdController adController = adInfo.getAdController();
            if (adController != null) {
                // Because onVideoComplete and onVideoError clear videoPlaying, a tap after either
                // calls resumeVideo.
                if (videoPlaying) {
                    adController.pauseVideo();
                    videoPlaying = false;
                } else {
                    adController.resumeVideo();
                    videoPlaying = true;
                }
            }
        }

    }

    @Override
    public void onAdShow(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getListener().onAdExposed();
    }

    @Override
    public void onAdClick(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getListener().onAdClicked();
    }

    @Override
    public void onAdClose(@Nullable EzvizNativeAdInfo ezvizNativeAdInfo) {
        getListener().onAdClosed();
    }

    @Override
    public void onDestroy() {
        // The parent's teardown runs before the channel ad is destroyed; exceptions from destroy
        // are swallowed so cleanup always finishes.
        super.onDestroy();
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Throwable t) {
                // ignore
            }
            nativeAd = null;
        }
        // Nulling adInfo makes every getter return its default and turns reportBidResult into a
        // no-op.
        adInfo = null; // 释放广告信息
    }

    @Override
    public void onVideoStart() {
        videoPlaying = true;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }

    @Override
    public void onVideoComplete() {
        videoPlaying = false;
        if (videoListener != null) {
            videoListener.onVideoComplete();
        }
    }

    @Override
    public void onVideoError(@NonNull EzvizAdError ezvizAdError) {
        // The video is marked stopped before notifying, so a following tap tries to resume.
        videoPlaying = false;
        if (videoListener != null) {
            String errorMsg = ezvizAdError.getErrorMsg();
            // A null channel message is replaced by a fixed default text; the third argument names
            // the callback.
            videoListener.onVideoError(ezvizAdError.getErrorCode(), errorMsg == null ? "视频播放出错" : errorMsg, "onVideoError");
        }
    }
}
