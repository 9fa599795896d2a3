/*
 * A FrameLayout wrapping a banner widget from the youth banner library plus a bottom view whose
 * margin callers can set. Ad lists become a list of picture urls for the banner. A click on index
 * i opens the link of the ad at the same index, so the stored list and the picture list must keep
 * the same order. Window attach and detach are passed on to the banner.
 */
package com.obdario.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.youth.banner.BannerRight;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements b {
    BannerRight banner;
    private List<AdInfo> adList;
    private Context context;

    private View bottomView;

    public BannerView(@NonNull Context context) {
        // Every constructor ends in the three-argument one, so the layout is inflated and the
        // banner set up exactly once.
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initBanner();
    }

    private void initBanner() {
        // Inflating attaches layout_banner_home to this view, which is why the findViewById calls
        // below find its children.
        inflate(context, R.layout.layout_banner_home, this);
        banner = findViewById(R.id.banner);
        banner.setAutoCurrent(true);
        banner.y(new UniversalImageLoader());
        banner.B(this);
        banner.setIndicatorWidth(0);
        banner.setIndicatorHeight(0);
        banner.A(7);
        bottomView = findViewById(R.id.v_home_bottom);
    }

    @Override
    public void OnBannerClick(int i) {
        // Ignores clicks that arrive before any ads are set or whose index is past the end of the
        // stored list.
        if (context != null && adList != null && adList.size() > i) {
            ConfigResponseParser.openLink(adList.get(i).getUrl(), context);
        }
    }

    public void updateAds(List<AdInfo> adList) {
        // Compares by reference: passing the same list object again is ignored even if its
        // contents changed, while a new list with equal contents is loaded again.
        if (this.adList == adList) {
            return;
        }
        setData(adList);
    }

    public void startAutoPlay() {
        if (banner == null) return;
        banner.D();
    }

    public void stopAutoPlay() {
        if (banner == null) return;
        banner.F();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner == null) return;
        banner.E();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner == null) return;
        banner.F();
    }

    @Override
    public void o8(View view, PagerAdapter pagerAdapter, int position) {

    }

    public void setData(List<AdInfo> adList) {
        // A null or empty list is ignored, and the previous ads and pictures stay in place.
        if (adList != null && adList.size() > 0) {
            this.adList = adList;
            List<String> list_path = new ArrayList<>();
            for (int i = 0; i < adList.size(); i++) {
                list_path.add(adList.get(i).getAdpic());
            }
            banner.z(list_path);
            banner.D();
        }
    }

    public void setMarginBottom(int m) {
        // The cast needs bottomView's layout params to be MarginLayoutParams, or it throws
        // ClassCastException; setting the params again makes the view apply the new margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        layoutParams.bottomMargin = m;
        bottomView.setLayoutParams(layoutParams);
    }
}
