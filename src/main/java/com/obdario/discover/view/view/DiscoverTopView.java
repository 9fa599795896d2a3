/*
 * Top section of the discover page: a love-story banner carousel, an optional ad icon next to it,
 * and two background images. The constructor inflates the layout and computes a 5dp corner radius,
 * then initViews binds the views and initBanner configures the banner and sizes it through
 * layoutBanner. setData replaces the banner items, records the ad and runs layoutBanner again so
 * the ad icon is sized and shown or hidden. It then starts the banner and loads the ad picture. A
 * banner click opens that item's URL, the ad icon opens the ad URL, and a click on the root view
 * routes to the love history list.
 */
package com.obdario.discover.view.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.view.LoveStoryBanner;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页顶部视图
 */
public class DiscoverTopView extends FrameLayout implements View.OnClickListener, b {

    private View rootView;
    private ImageView adIconView;
    private LoveStoryBanner loveStoryBanner;
    private BlogTopEntity adEntity;
    /**
     * Holds this view's own copy of the banner items; setData clears and refills it, and
     * OnBannerClick indexes into it by position.
     */
    private List<BlogTopEntity> blogTopEntityList = new ArrayList<>();
    private CommonRoundFrameLayout leftRoundLayout,rightRoundLayout;
    private ImageView loveImageView;
    private ImageView iconImageView;
    /**
     * Must be computed before initViews, which applies it to both round layouts.
     */
    private int cornerRadius;


    public DiscoverTopView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        loveImageView = (ImageView) findViewById(R.id.iv_love_story_bg);
        iconImageView = (ImageView) findViewById(R.id.iv_pig_love_background);
        leftRoundLayout = (CommonRoundFrameLayout) findViewById(R.id.left_round_layout);
        rightRoundLayout = (CommonRoundFrameLayout) findViewById(R.id.right_round_layout);
        // The same radius is applied to all four corners of both layouts.
        leftRoundLayout.setCornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
        rightRoundLayout.setCornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius);
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        adIconView = (ImageView) findViewById(R.id.banner_ad_icon);
        adIconView.setOnClickListener(this);
        loveStoryBanner = (LoveStoryBanner) findViewById(R.id.live_story_banner);
        initBanner();
    }

    /**
     * 初始化banner
     */
    private void initBanner() {
        LoveStoryBanner banner = loveStoryBanner;
        banner.setBannerStyle(0);
        // adEntity is still null at construction time, so the ad icon starts hidden until setData
        // supplies an ad.
        layoutBanner();
        banner.setImageLoader(new CommonImageLoader());
        banner.setBannerClickListener(this);
    }

    /**
     * 计算banner的的宽高
     */
    private void layoutBanner() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loveStoryBanner.getViewPager().getLayoutParams();
        // Height = (screen width − 72dp) / 3 × 0.7155963, and the horizontal padding on each side
        // = (screen width − 54dp) / 3. For a 1080px screen at density 3 this gives (1080 − 216) /
        // 3 × 0.7155963 ≈ 206px high and (1080 − 162) / 3 = 306px of padding per side.
        int height = (int) ((CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 72.0f)) / 3f * 0.7155963f);
        float width = (CommonUtils.getScreenWidth2() - DeviceUiUtils.dipToPx(ApplicationBase.instance, 54.0f)) / 3f;
        params.height = height;
        loveStoryBanner.getViewPager().setLayoutParams(params);
        loveStoryBanner.getViewPager().setPadding((int) width, 0, (int) width, 0);
        // The ad icon takes the banner height and the side-padding width, and is shown only when
        // an ad is set.
        if (adEntity != null) {
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) adIconView.getLayoutParams();
            params1.height = height;
            params1.width = (int) width;
            adIconView.setLayoutParams(params1);
            adIconView.setVisibility(VISIBLE);
        } else {
            adIconView.setVisibility(GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // Positions beyond the stored list are ignored rather than indexed.
        if (ListUtils.isNotEmpty(blogTopEntityList) && blogTopEntityList.size() > position) {
            ConfigResponseParser.handleUrl(blogTopEntityList.get(position).getUrl(), getContext());
        }
    }

    @Override
    public void o8(View page, PagerAdapter pagerAdapter, int position) {

    }

    /**
     * 设置banner数据
     */
    public void setData(List<BlogTopEntity> data, BlogTopEntity adEntity) {
        this.blogTopEntityList.clear();
        // data must not be null, since addAll(null) throws a NullPointerException.
        this.blogTopEntityList.addAll(data);
        this.adEntity = adEntity;
        // Re-run so that ad icon visibility and size follow the new adEntity.
        layoutBanner();
        loveStoryBanner.setData(blogTopEntityList);
        loveStoryBanner.start();
        if (adEntity != null) {
            // The ad picture loads only when an ad is present; a null adpic is passed as an empty
            // string.
            RensaVioImageLoader.getInstance().displayAnimatedSized(ApplicationBase.instance,
                    StringUtil2.nullToEmpty(adEntity.getAdpic()),
                    adIconView,
                    DeviceUiUtils.dipToPx(ApplicationBase.instance, 5),
                    -1);
        }
    }

    /**
     * 开始自动播放
     */
    public void startAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.start();
        }
    }

    /**
     * 停止自动播放
     */
    public void stopAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.stopAutoPlay();
        }
    }

    public List<BlogTopEntity> getBlogTopEntityList() {
        return blogTopEntityList;
    }

    /**
     * Overrides View.getRootView to return the bound rootView child instead of the top of the view
     * hierarchy.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_discover_top, this);
        cornerRadius = DensityUtils.dp2px(context,5);
        initViews();
    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id: the root view opens the love history list, and the ad
        // icon opens the ad URL only when an ad is set.
        int i = v.getId();
        if (i == R.id.rootView) {
            ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();

        } else if (i == R.id.banner_ad_icon) {
            if (adEntity != null) {
                ConfigResponseParser.handleUrl(adEntity.getUrl(), getContext());
            }

        }
    }

    /**
     * 设置图标背景
     */
    public void setIconImage(String imageUrl) {
        if (iconImageView != null) {
            // An empty or null URL falls back to the bundled pig icon background.
            if (StringUtils2.isNotEmpty(imageUrl)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iconImageView.getContext(), imageUrl, iconImageView, 0);
            } else {
                iconImageView.setImageResource(R.drawable.bg_pig_icon_discover);
            }

        }
    }

    /**
     * 设置爱情故事背景
     */
    public void setLoveImage(String imageUrl) {
        if (loveImageView != null) {
            // An empty or null URL falls back to the bundled love story background.
            if (StringUtils2.isNotEmpty(imageUrl)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(loveImageView.getContext(), imageUrl, loveImageView, 0);
            } else {
                loveImageView.setImageResource(R.drawable.bg_love_story_discover);
            }

        }
    }
}
