/*
 * Shows a top banner area: a paging carousel of blog entries, an optional ad image beside it, two
 * rounded frames and two icon images. The constructor inflates the content, then sizes and wires
 * every part. setData then fills the carousel list and the ad entity, which the click handlers
 * later read. A banner tap opens the URL of the entry at the tapped position and an ad tap opens
 * the ad entity's URL. A tap on the inner root view navigates to the /love/LoveHistoryListActivity
 * route, and callers start or stop auto play through startAutoPlay and stopAutoPlay.
 */
package com.obdario.nearby.view;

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
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.CommonRoundFrameLayout;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.obdario.dynamic.view.LoveStoryBanner;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class NearBannerTopView extends FrameLayout implements View.OnClickListener, b {

    private CommonRoundFrameLayout leftRoundLayout;
    private CommonRoundFrameLayout rightRoundLayout;
    private LoveStoryBanner loveStoryBanner;
    /**
     * Owned list of carousel entries; OnBannerClick indexes into it by position, so it must keep
     * the same order as the data given to the banner.
     */
    private List<BlogTopEntity> blogTopEntityList = new ArrayList<>();
    private ImageView adImageView;
    /**
     * Ad entry; while it is null the ad image stays hidden and ad taps do nothing.
     */
    private BlogTopEntity topEntity;
    /**
     * Corner radius in pixels for both rounded frames, worked out once from 5 dp in the
     * constructor.
     */
    private int spacing;
    private View rootView;
    private ImageView iconImageView;
    private ImageView loveImageView;

    public NearBannerTopView(@NonNull Context context) {
        this(context, null);
    }

    public NearBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearBannerTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131494896, this);
        // Must run before initViews, which reads it for the corner radii; left at its default of
        // zero, the frames would get square corners.
        spacing = DensityUtils.dp2px(context, 5);
        initViews();
    }

    private void initBanner(){
        loveStoryBanner.setBannerStyle(0);
        // Sizes the pager before any data arrives; topEntity is still null here, so the ad image
        // starts hidden.
        updateLayoutSize();
        loveStoryBanner.setImageLoader(new CommonImageLoader());

        loveStoryBanner.setBannerClickListener(this);
    }

    private void initViews(){
        loveImageView = findViewById(R.id.love_imageview);
        iconImageView = findViewById(R.id.icon_imageview);
        leftRoundLayout = (CommonRoundFrameLayout) findViewById(R.id.leftRoundLayout);
        rightRoundLayout = (CommonRoundFrameLayout) findViewById(R.id.rightRoundLayout);
        leftRoundLayout.setCornerRadii(spacing, spacing, spacing, spacing);
        rightRoundLayout.setCornerRadii(spacing, spacing, spacing, spacing);
        rootView = findViewById(R.id.rootView);
        rootView.setOnClickListener(this);
        adImageView = (ImageView) findViewById(R.id.ad_imageview);
        adImageView.setOnClickListener(this);

        loveStoryBanner = (LoveStoryBanner) findViewById(R.id.loveStoryBanner);
        // Runs last because initBanner's layout step touches both loveStoryBanner and adImageView,
        // which must already be found.
        initBanner();
    }

    /**
     * Sizes the pager from the screen width. Example: with a 1080 px screen and 72 dp as 216 px,
     * height = (1080 - 216) / 3 * 0.7155963 ≈ 206 px; with 54 dp as 162 px, width = (1080 - 162) /
     * 3 = 306 px.
     */
    private void updateLayoutSize() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) loveStoryBanner.getViewPager().getLayoutParams();
        int height = (int) ((CommonUtils.getScreenWidth()
                - DeviceUiUtils.dpToPx(ApplicationBase.instance, 72f)) / 3f * 0.7155963f);
        float width = (CommonUtils.getScreenWidth()
                - DeviceUiUtils.dpToPx(ApplicationBase.instance, 54f)) / 3f;
        params.height = height;
        loveStoryBanner.getViewPager().setLayoutParams(params);
        // ViewPager lays its pages out inside its padding, so 306 px on each side of a 1080 px
        // wide pager leaves 468 px per page.
        loveStoryBanner.getViewPager().setPadding((int) width, 0, (int) width, 0);
        // The ad image takes the pager's height and the one-third width used for the side padding.
        if (topEntity != null){
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adImageView.getLayoutParams();
            adParams.height = height;
            adParams.width = (int) width;
            adImageView.setLayoutParams(adParams);
            adImageView.setVisibility(VISIBLE);
        } else {
            adImageView.setVisibility(GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // The size check skips positions past the end, e.g. position 3 when only three entries
        // exist.
        if (ListUtils.isNotEmpty(blogTopEntityList) && blogTopEntityList.size()>position){
            ConfigResponseParser.openUrl(blogTopEntityList.get(position).getUrl(), getContext());
        }
    }

    public void setData(List<BlogTopEntity> entityList, BlogTopEntity blogTopEntity){
        blogTopEntityList.clear();
        // The view keeps its own list, so later edits to the caller's list do not change what
        // banner taps open.
        blogTopEntityList.addAll(entityList);
        // Assigned before updateLayoutSize, which decides the ad image's visibility from this
        // field.
        topEntity = blogTopEntity;
        updateLayoutSize();
        // The banner gets the owned list, the same one OnBannerClick reads, so positions line up.
        loveStoryBanner.setData(blogTopEntityList);
        loveStoryBanner.start();

        // With a null ad entity no image is requested and the ad image stays hidden; a null
        // picture URL is turned into an empty string before loading.
        if (blogTopEntity != null){
            RensaVioImageLoader.getInstance()
                    .displayAnimatedSized(ApplicationBase.instance, StringUtil2.nullToEmpty(blogTopEntity.getAdpic()),
                            adImageView, DeviceUiUtils.dpToPx(ApplicationBase.instance, 5.0f),-1);
        }

    }

    public void startAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.start();
        }
    }

    public void stopAutoPlay() {
        if (loveStoryBanner != null) {
            loveStoryBanner.stopAutoPlay();
        }
    }

    public List<BlogTopEntity> getBlogTopEntityList() {
        // Returns the internal list itself, not a copy, so edits through it change what banner
        // taps open.
        return blogTopEntityList;
    }

    @Override
    public View getRootView(){
        // Returns the inflated child with id rootView instead of the top of the view hierarchy
        // that View.getRootView normally gives.
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Matches only the two views this class registered itself for in initViews.
        switch (view.getId()){
            case R.id.ad_imageview:
                if (topEntity != null){
                    ConfigResponseParser.openUrl(topEntity.getUrl(), getContext());
                }
                break;
            case R.id.rootView:
                ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
                break;
        }
    }

    public void setIconImage(String url) {
        if (iconImageView != null) {
            // An empty URL sets a fixed drawable instead, so an earlier image does not remain.
            if (StringUtils2.isNotEmpty(url)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(iconImageView.getContext(), url, iconImageView, 0);
            } else {
                iconImageView.setImageResource(2131230887);
            }
        }
    }

    public void setLoveImage(String url) {
        if (loveImageView != null) {
            // Same rule as setIconImage: load the URL with a placeholder, or fall back to a fixed
            // drawable when it is empty.
            if (StringUtils2.isNotEmpty(url)) {
                RensaVioImageLoader.getInstance().displayWithPlaceholder(loveImageView.getContext(), url, loveImageView, 0);
            } else {
                loveImageView.setImageResource(2131232150);
            }
        }
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int count) {

    }
}
