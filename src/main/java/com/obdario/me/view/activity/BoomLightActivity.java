package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.adapter.BoomListPagerAdapter;
import com.obdario.view.BaseActivity;
import com.obdario.R;

import java.util.ArrayList;

public class BoomLightActivity extends BaseActivity {


    private BoomListPagerAdapter pagerAdapter;
    /**
     * Tab order here fixes the page indices: 0 is mylight and 1 is lightme. The same list goes to
     * the adapter and to the title for centering.
     */
    private ArrayList<CustomTabItem> TabArray = new ArrayList<>();

    private String openType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493031);
        openType = getIntent().getStringExtra("type");//1：被爆灯 其他：我爆灯
        // initData must come first, because initView attaches the adapter that initData creates.
        initData();
        initView();
    }

    private void initData() {
        pagerAdapter = new BoomListPagerAdapter(this);
        TabArray.clear();
        CustomTabItem mMyLightTab = new CustomTabItem("我爆灯", "mylight");
        CustomTabItem mLightMeTab = new CustomTabItem("被爆灯", "lightme");

        TabArray.add(mMyLightTab);
        TabArray.add(mLightMeTab);

        pagerAdapter.setTypeList(TabArray);
    }

    private void initView() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.title_view);
        ViewPager viewPager = (ViewPager) findViewById(2131305829);
        viewPager.setAdapter(pagerAdapter);

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(v -> BoomLightActivity.this.finish());
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        titleView.setTabsCentered(TabArray, titleView.getIv_left());
        // An extra of "1" opens page 1, and any other non-empty value opens page 0. Without the
        // extra, a user gender of "1" opens page 0 and anything else opens page 1.
        if (StringUtils2.isNotEmpty(openType)) {
            if ("1".equals(openType)) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                viewPager.setCurrentItem(0);
            } else {
                viewPager.setCurrentItem(1);
            }
        }


    }
}
