/*
 * Lays out a paging banner, an optional side ad image, a history row and a titled icon, and routes
 * their taps. The constructor inflates the layout, looks up the child views and configures the
 * banner before any data exists, so the ad image starts hidden. setData copies the banner entries,
 * stores the ad entity, recomputes sizes so the ad image shows only when that entity is present,
 * then hands the entries to the banner and starts it. Banner page taps and ad taps open the
 * entry's URL, and the history row navigates by a fixed route path.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.youth.banner.c.b;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopViewPagerBanner extends FrameLayout implements View.OnClickListener , b {
    /**
     * Own list of banner entries, refilled by setData and used to look up the URL for a tapped
     * page.
     */
    private List<BlogTopEntity> bannerList;
    private LoveStoryBanner banner;
    private ImageView loveImage;
    private TextView loveTitle;
    private RelativeLayout historyLayout;
    private ImageView adImage;
    /**
     * Ad entity from the last setData; null means the ad image is hidden and its taps do nothing.
     */
    private BlogTopEntity topEntity;

    public DynamicTopViewPagerBanner(@NonNull Context context) {
        this(context, null);
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bannerList = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.dynamic_flash_layout, this);
        initViews();
    }

    @Override
    public void o8(View view, PagerAdapter adapter, int position) {

    }

    private void initBanner() {
        banner.setBannerStyle(0);
        // Sizing runs here before any data, while topEntity is still null, so this first pass
        // hides the ad image.
        adjustBannerSize();
        banner.setImageLoader(new CommonImageLoader());
        banner.setBannerClickListener(this);
    }

    /**
     * 调整banner内部控件大小
     */
    private void adjustBannerSize() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getViewPager().getLayoutParams();

        // Page height is a third of the screen width minus 46 dp, scaled by a fixed factor; side
        // padding is a third of the width minus 22 dp. At 1080 px and density 3 that gives (1080 -
        // 138) / 3 * 0.7155963 = 224 px and (1080 - 66) / 3 = 338 px.
        int height = (int) ((CommonUtils.getScreenWidth() - DeviceUiUtils.dip2px(ApplicationBase.instance, 46.0F)) / 3.0F * 0.7155963F);
        float paddingWidth = (CommonUtils.getScreenWidth() - DeviceUiUtils.dip2px(ApplicationBase.instance, 22.0F)) / 3.0F;

        layoutParams.height = height;
        banner.getViewPager().setLayoutParams(layoutParams);
        ViewGroup viewPager = banner.getViewPager();
        int padding = (int) paddingWidth;
        // Equal padding on both sides narrows the page area to roughly the middle third of the
        // width.
        viewPager.setPadding(padding, 0, padding, 0);

        if (topEntity != null) {
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
            layoutParams2.height = height;
            // The ad matches the page height and is 4 dp wider than the side padding, 350 px in
            // the example above.
            layoutParams2.width = padding + DeviceUiUtils.dip2px(ApplicationBase.instance, 4.0F);
            adImage.setLayoutParams(layoutParams2);
            adImage.setVisibility(VISIBLE);
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnBannerClick(int position) {
        // A position outside the stored entries opens nothing.
        if (ListUtils.isNotEmpty(bannerList)&&bannerList.size()>position){
            ConfigResponseParser.openUrl(bannerList.get(position).getUrl(), getContext());
        }
    }

    /**
     * 设置轮播数据及广告位数据
     *
     * @param data      轮播数据
     * @param topEntity 广告位数据，可为null
     */
    public void setData(List<BlogTopEntity> data,BlogTopEntity topEntity) {
        bannerList.clear();
        // data must be non-null, since it is passed to addAll; its entries are copied into
        // bannerList, which the banner then shows.
        bannerList.addAll(data);
        this.topEntity = topEntity;
        // Sizing runs before the banner gets its data so the ad image's visibility follows the new
        // topEntity.
        adjustBannerSize();
        banner.setData(bannerList);
        banner.start();

        if (topEntity!=null){
            // Only a present ad entity loads its picture; a null picture URL becomes an empty
            // string.
            ImageLoaderHelper.getInstance().displayAnimated(ApplicationBase.instance,StringUtil2.nullToEmpty(topEntity.getAdpic()),adImage, DeviceUiUtils.dip2px(ApplicationBase.instance,5.0F));
        }
    }

    /**
     * 开始播放轮播
     */
    public void startAutoPlay() {
        if(banner!=null){
            // Restarts auto-play, as setData does after loading new entries.
            banner.start();
        }
    }

    /**
     * 结束播放轮播
     */
    public void stopAutoPlay(){
        if(banner!=null){
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Navigates by ARouter to a fixed route path with no extras.
            case R.id.rl_love_history:
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
                break;
            case R.id.iv_ad_image:
                // An ad tap without an ad entity does nothing.
                if (topEntity != null) {
                    ConfigResponseParser.openUrl(topEntity.getUrl(), getContext());
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loveTitle = findViewById(R.id.tv_love_story);
        loveImage = findViewById(R.id.iv_love_image);
        historyLayout = findViewById(R.id.rl_love_history);
        historyLayout.setOnClickListener(this);
        adImage = findViewById(R.id.iv_ad_image);
        adImage.setOnClickListener(this);

        banner = findViewById(R.id.banner);
        initBanner();
    }

    /**
     * 设置缘分故事图标
     */
    public void setLoveImage(String imageUrl) {
        if(loveImage!=null){
            // An empty URL falls back to the bundled default drawable instead of loading.
            if (StringUtils2.isNotEmpty(imageUrl)) {
                ImageLoaderHelper.getInstance().displayWithPlaceholder(ApplicationBase.instance, StringUtil2.nullToEmpty(imageUrl), loveImage, 0);
            } else {
                loveImage.setImageResource(R.drawable.dynamic_banner_love_2);
            }
        }
    }

    /**
     * 设置缘分故事文字
     */
    public void setLoveStoryTitle(String text) {
        if(loveTitle!=null){
            // A null title shows as empty text.
            loveTitle.setText(StringUtils2.nullToEmpty(text));
        }
    }
}
