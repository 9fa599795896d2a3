package com.obdario.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.chat.entity.AdMessageBean;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.family.common.AdInfoImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.List;

public class RecentmessageAdView extends FrameLayout implements b {

    private BannerRight bannerView;

    private List<AdInfo> adInfoList;

    public RecentmessageAdView(@NonNull Context context) {
        this(context, null);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentmessageAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_recentmessage_ad_view, this);
        initBanner();
    }

    private void initBanner() {
        bannerView = findViewById(R.id.banner_view);
        bannerView.y(new AdInfoImageLoader());
        bannerView.B(this);
        // Zero width and height keep the page indicator from taking any visible space.
        bannerView.setIndicatorWidth(0);
        bannerView.setIndicatorHeight(0);
        bannerView.A(7);
    }

    @Override
    public void o8(View clickView, PagerAdapter pagerAdapter, int position) {
    }

    @Override
    public void OnBannerClick(int position) {
        // The click does nothing when the index is invalid, when no data has been set, or when the
        // position is past the stored list.
        if(CollectionUtils.isValidIndex(position) && adInfoList != null && position < adInfoList.size()) {
            AdInfo adInfo = adInfoList.get(position);
            // plain web links are opened through the in-app webview scheme
            if(StringUtils2.isNotEmpty(adInfo.getUrl()) && adInfo.getUrl().startsWith("http")){
                // The new URL is written back into the stored AdInfo. The result starts with
                // "webview", not "http", so a second tap does not add the prefix again.
                adInfo.setUrl("webview://" + adInfo.getUrl());
            }
            ConfigResponseParser.handleScheme(adInfo.getUrl(), getContext());
        }
    }

    public void setData(AdMessageBean data) {
        if (data != null) {
            // A null bean leaves both the list and the banner unchanged. A bean with an empty list
            // replaces adInfoList but leaves the banner's old items showing, so taps on them find
            // no ad and do nothing.
            adInfoList = data.getData();
        }
        if (data != null && ListUtils.isNotEmpty(data.getData())) {
            bannerView.z(data.getData());
            bannerView.D();
        }
    }
}
