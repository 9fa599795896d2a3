/*
 * Shows a tabbed pager of point-list categories and tries to open the tab the server marks as
 * default. On start it first rebuilds the tabs from the JSON cached under "KEY_POINT_LIST_DATA".
 * It then asks the presenter for fresh data, passing the "default_tab" extra. Each complete
 * response is written back to that cache and rebuilds the tabs through setupTabs. onNewIntent
 * repeats the same cache-then-network load, so the tabs can be rebuilt several times in one
 * activity's life.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.presenter.PointListView;
import com.obdario.me.presenter.PointPresenterContract;
import com.obdario.me.presenter.PointPresenterImpl;
import com.obdario.me.view.adapter.PointListPagerAdapter;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

public class PointListActivity extends BaseObdaRioActivity implements PointListView {
    
    private CommonTitleView titleView;
    private ViewPager viewPager;

    /**
     * Copy of the latest tag list, kept index-aligned with tabItems and the pager pages, so a list
     * index found later is also the page index.
     */
    private List<PointListBean.ListBean> listBeans = new ArrayList<>();
    private List<CustomTabItem> tabItems = new ArrayList<>();
    private PointListPagerAdapter pagerAdapter;
    private PointPresenterContract presenter;
    /**
     * Latest usable data, whether restored from the cache or received from the network; setupTabs
     * builds only from this field.
     */
    private PointListBean pointListData;
    /**
     * Never null after onCreate: an empty string when the extra is missing. onNewIntent replaces
     * it only with a non-empty value.
     */
    private String defaultTab;

    /**
     * 从数据库中恢复上次数据
     */
    private void loadCachedData() {
        String jsonByKey = AppCacheDao.getInstance().getJsonByKey("KEY_POINT_LIST_DATA");
        if (StringUtils2.isEmpty(jsonByKey)) {
            return;
        }

        // If parsing yields null, no tabs are built here; the network request in initData still
        // runs afterwards.
        PointListBean pointListBean = new GsonParser().parse(jsonByKey, PointListBean.class);
        if (pointListBean != null) {
            pointListData = pointListBean;
            setupTabs();
        }
    }

    /**
     * 请求Tab列表
     */
    private void requestPointList() {
        // The result comes back through onPointListLoaded; onRequestError does nothing, so a
        // failure leaves any cached tabs in place.
        presenter.loadPointList(defaultTab);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.viewPager);
        // Keeps up to ten pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(10);
    }

    /**
     * 更新UI状态
     */
    private void setupTabs() {
        // A null at any level skips the rebuild and leaves the existing tabs untouched.
        if (pointListData == null||pointListData.getData() == null || pointListData.getData().getTag_list() == null) {
            return;
        }
        // Both lists are cleared because this runs once for the cache and again for the network
        // result; without clearing, tabs would duplicate.
        tabItems.clear();
        listBeans.clear();
        listBeans.addAll(pointListData.getData().getTag_list());
        for (PointListBean.ListBean listBean : pointListData.getData().getTag_list()) {
            CustomTabItem customTabItem = new CustomTabItem(listBean.getTitle(), listBean.getPage_type());
            customTabItem.setType_content(listBean.getType());
            tabItems.add(customTabItem);
        }
        // A new adapter is created on every rebuild and replaces the previous one on the pager.
        pagerAdapter = new PointListPagerAdapter(this);
        pagerAdapter.setTypeList(tabItems);
        titleView.getTab_layout().setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Two tabs always get fixed, equal-width tabs, and so does any tab count when the density
        // is 1 or lower. Four tabs at density 2.0 become scrollable, with a 30dp left margin on
        // the tab layout.
        if (tabItems.size() < 3 || ViewHelper.getInstance().getDensity() <= 1) {
            //tab较少或低密度屏幕时均分
            titleView.setTabsWithView(tabItems, null, true);
            titleView.getTab_layout().setTabMode(TabLayout.MODE_FIXED);
        } else {
            //三个及以上tab时可滚动
            titleView.setTabsWithView(tabItems, null, false);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getTab_layout().getLayoutParams();
            layoutParams.leftMargin = DensityUtils.dpToPx(ApplicationBase.instance, 30);
            titleView.getTab_layout().setLayoutParams(layoutParams);
            titleView.getTab_layout().setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The first tab whose defaultX is "1" becomes current. If no tab matches, setCurrentItem
        // is not called at all.
        for (int i = 0; i < listBeans.size(); i++) {
            if ("1".equals(listBeans.get(i).getDefaultX())) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // The cache is read before the request so tabs can appear before the network answers.
        loadCachedData();
        requestPointList();
    }

    
    /**
     * 初始化标题栏
     */
    private void initTitle() {
        titleView = findViewById(R.id.btl_title);
        titleView.getTab_layout().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 初始化页面View
     */
    private void initView() {
        initTitle();
        initViewPager();
    }

    @Override
    public void setPresenter(PointPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPointListLoaded(PointListBean pointListBean) {
        // Incomplete responses are ignored entirely: the old data, the cache and the tabs all stay
        // as they were.
        if(pointListBean != null&&pointListBean.getData() != null&&pointListBean.getData().getTag_list()!=null)
        {
            pointListData = pointListBean;
            // Written back under the same key that loadCachedData reads, so the next launch starts
            // from this response.
            String pointListBeanStr = new GsonParser().toJsonString(pointListBean);
            AppCacheDao.getInstance().saveJson("KEY_POINT_LIST_DATA", pointListBeanStr);
            setupTabs();
        }
    }

    @Override
    public void onRequestError(final NetResult netResult) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.point_list_activity);
        defaultTab = getIntent().getStringExtra("default_tab");
        if(StringUtils2.isEmpty(defaultTab))
        {
            defaultTab = "";
        }
        // The presenter field is filled through setPresenter. It must be set before initData runs,
        // because requestPointList dereferences it.
        new PointPresenterImpl(this);
        // Views are initialised before the data load because setupTabs uses titleView and
        // viewPager.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent != null)
        {
            String defaultTab = intent.getStringExtra("default_tab");
            // An empty or missing extra keeps the previous defaultTab, but the data is reloaded
            // either way.
            if(StringUtils2.isNotEmpty(defaultTab))
            {
                this.defaultTab = defaultTab;
            }
            initData();
        }
    }
}
