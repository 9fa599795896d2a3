/*
 * Builds a small JSON report and an integer price for a mediation ad object, and tears such
 * objects down, reaching the ad only through reflection. The price comes from BiddingPriceScanner,
 * and destroyAd also clears that scanner's per-ad price cache.
 */
package com.zj.zjsdkplug.internal.bidding;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.model.AdConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdReportHelper {

    @Nullable
    public static Pair<String, Integer> buildReportInfo(Object ad, AdConfig configVo) {
        try {
            Map<String, Object> data = new HashMap<>();
            try {
                Object mediaExtraInfo = ad.getClass().getMethod("getMediaExtraInfo").invoke(ad);
                String requestId = null;
                if (mediaExtraInfo instanceof Map) {
                    Object rid = ((Map<?, ?>) mediaExtraInfo).get("request_id");
                    if (rid != null) requestId = rid.toString();
                }
                if (requestId != null) {
                    data.put("", requestId);
                }
            } catch (Throwable ignored) {
            }
            int price=0;
            try {
                BiddingPriceScanner.PriceResult priceResult = BiddingPriceScanner.resolvePrice(ad, configVo);
                data.put("src", priceResult.source);
                data.put("", priceResult.costMs);
                data.put("hit", priceResult.hit);
                // Math.toIntExact throws for prices beyond int range; the report fields are
                // already set by then, so the pair is still returned with price 0.
                price=Math.toIntExact(priceResult.price);
            } catch (Throwable ignored) {
            }
            if (!data.isEmpty()) {
                return new Pair<>(new JSONObject(data).toString(),price);
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    public static void destroyAd(Object ad) {
        if (ad==null)return;
        try {
            Object mediationManager = ad.getClass().getMethod("getMediationManager").invoke(ad);
            if (mediationManager != null) {
                mediationManager.getClass().getMethod("destroy").invoke(mediationManager);
            }
        } catch (Throwable ignored) {
        }

        try {
            // Runs even when the manager's destroy failed. The cache entry is removed last so the
            // identity-keyed cache no longer holds this ad.
            ad.getClass().getMethod("destroy").invoke(ad);
        } catch (Throwable ignored) {
        }

        BiddingPriceScanner.removeEcpmCache(ad);
    }
}
