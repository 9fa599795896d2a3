/*
 * Frame layout that wraps a BannerRight image carousel of AdInfo entries. setData keeps the list
 * in adList, passes each ad's picture URL to the banner, and then calls banner.D(). OnBannerClick
 * looks up the ad at the clicked position and hands its URL to ConfigResponseParser.handleUrl.
 * Attaching to a window calls resumeBanner and detaching calls pauseBanner, so the banner follows
 * the view's window lifecycle.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements b {
    private Context context;
    private List<AdInfo> adList;
    BannerRight banner;
    private View marginView;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with this view as its root, so the banner and the bottom margin
        // view become children of this FrameLayout.
        View.inflate(context, R.layout.layout_ad_banner, this);
        banner = (BannerRight) findViewById(R.id.banner);
        banner.setAutoCurrent(true);

        //设置图片加载器
        banner.y(new UniversalImageLoader());
        banner.B(this);

        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.A(7);

        marginView = findViewById(R.id.view_bottom);
    }

    @Override
    public void OnBannerClick(int position) {
        if (null != context) {
            // Clicks before any data is set, or at a position past the end of the list, are
            // ignored.
            if (null != adList && adList.size() > position) {
                ConfigResponseParser.handleUrl(adList.get(position).getUrl(), context);
            }
        }
    }

    public void updateData(List<AdInfo> adInfoList) {
        // This is a reference comparison only. Passing the same List instance does nothing, even
        // if its contents have changed, while an equal but different list goes through setData.
        if (this.adList == adInfoList) {
            return;
        }
        setData(adInfoList);
    }

    public void startBanner() {
        if (banner != null) {
            banner.D();
        }
    }
    public void resumeBanner() {
        if (banner != null) {
            banner.E();
        }
    }

    public void pauseBanner() {
        if (banner != null) {
            banner.F();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeBanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseBanner();
    }

    public void setData(List<AdInfo> adInfoList) {
        // Null or empty input returns early and leaves the previous ads and images in place.
        if (adInfoList == null || adInfoList.size() <= 0) {
            return;
        }
        this.adList = adInfoList;

        List<String> imgUrlList = new ArrayList<>();
        // URLs are added in list order, so a banner position indexes the same entry in adList when
        // OnBannerClick runs.
        for (int i = 0; i < adInfoList.size(); i++) {
            imgUrlList.add(adInfoList.get(i).getAdpic());
        }
        banner.z(imgUrlList);
        banner.D();
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {

    }

    public void setMarginBottom(int bottom) {
        // The cast requires view_bottom's layout params to be MarginLayoutParams; other params
        // throw ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) marginView.getLayoutParams();
        marginLayoutParams.bottomMargin = bottom;
        marginView.setLayoutParams(marginLayoutParams);
    }
}
