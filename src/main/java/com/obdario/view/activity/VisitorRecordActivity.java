/*
 * Shows two visitor lists, keyed "visitme" and "myvisit", as tabs of a ViewPager bound to the
 * title bar's tab layout, over an optional header background image. onCreate colours the status
 * bar and sizes its spacer view, then initData builds the tab items and adapter, then initView
 * wires the pager and title and starts the background load. That order matters: initView hands the
 * pager the adapter that initData created, and the centred tabs are built from the same item list.
 * When the image arrives, cropBackground cuts a band below the title and status bar into
 * blurredBackground.
 */
package com.obdario.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadingListener2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.R;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseActivity;
import com.obdario.view.adapter.VisitorFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordActivity extends BaseActivity {
    private ViewPager viewPager;
    VisitorFragmentPagerAdapter pagerAdapter;

    private CommonTitleView titleView;
    private ImageView backgroundImage;
    private View statusBarView;
    /**
     * Band cut from the loaded header image by cropBackground; stays null until an image loads and
     * the crop succeeds.
     */
    public Bitmap blurredBackground = null;
    /** Totals of the last visitor lists read ("visitme" and "myvisit"). */
    public static String visitorMeNum = "0";
    public static String myVisitorNum = "0";

    /**
     * Tab definitions shared by the pager adapter and the title's centred tabs; each pairs a
     * visible title with its type key.
     */
    List<CustomTabItem> tabItems = new ArrayList<>();

    private void initData(){
        // Cleared first so that a repeated call does not add the two tabs twice.
        tabItems.clear();
        tabItems.add(new CustomTabItem("谁看过我", "visitme"));
        tabItems.add(new CustomTabItem("我看过谁", "myvisit"));
        pagerAdapter = new VisitorFragmentPagerAdapter(this);
        pagerAdapter.setTypeList(tabItems);
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);

        backgroundImage = findViewById(R.id.backgroundImage);

        // 设置标题
        titleView = findViewById(R.id.toptitleview);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getRel_commontitleView().setBackgroundColor(Color.TRANSPARENT);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        // Binding the tab layout to the pager relies on the adapter set above, which is why
        // initData must run before initView.
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabsCentered(tabItems, titleView.getIv_left());

        // 加载背景图片
        final String url = PreferenceManager2.getInstance().getString("common_KEY_TOP_BG_LISTvisitorlist");

        if (StringUtils2.isNotEmpty(url)) {
            backgroundImage.setVisibility(View.VISIBLE);
            RensaVioImageLoader.getInstance().displayUrl(this, url, backgroundImage,
                    R.drawable.bg_common_head_default, new ImageLoadingListener2() {
                        @Override
                        public void onLoadingStarted(String uri, View view) {}

                        @Override
                        public void onLoadingFailed(String uri, View view) {}

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Only a completed load is cropped; a failed or cancelled load leaves
                            // blurredBackground as it was.
                            cropBackground(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String uri, View view) {}
                    });
        } else {
            backgroundImage.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the source to the measured size of backgroundImage, then cuts a full-width band of 42
     * dp times the app scale factor, starting just under the title and status bar. Example: a 120
     * px title plus a 60 px status bar start the band at y = 180; if dp2px gives 126 px at 3x
     * density and the factor is 1.0, the band is 126 px tall. Any exception, such as unmeasured
     * views or a band past the bitmap's bottom, is caught and leaves the field unchanged.
     */
    private void cropBackground(Bitmap source) {
        if (source == null) {
            return;
        }
        try {
            // 裁剪区域的顶部位于标题栏与状态栏之下
            int topOffset = titleView.getHeight() + statusBarView.getHeight();
            int cropHeightValue = (int) (DensityUtils.dp2px(this, 42)*
                    ViewHelper.getInstance().getScaleFactor());
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(source,
                    backgroundImage.getWidth(), backgroundImage.getHeight(), false);

            blurredBackground = Bitmap.createBitmap(scaledBitmap, 0, topOffset,
                    backgroundImage.getWidth(), cropHeightValue);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);
        StatusBarUtils.setStatusBarColor(this, R.color.common_c_00_100, false);
        // statusBarView is assigned here, before initView starts the image load, because
        // cropBackground reads its height.
        statusBarView = findViewById(R.id.statusBar);
        StatusBarUtils.setBarHeight(statusBarView);
        initData();
        initView();
    }
}
