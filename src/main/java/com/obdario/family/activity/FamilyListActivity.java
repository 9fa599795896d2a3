/*
 * Shows families as swipeable tabs, one FamilyListFrameLayout page per tab entry. onCreate builds
 * the title bar and the pager listener first. initData then renders any per-user cached JSON
 * through update and starts a FamilyListAsyncTask, whose successful result comes back through
 * doAfterAscTask into update again. Each update call empties the shared frameLayouts list,
 * rebuilds the pages from the bean's title list and installs a new PagerAdapter that serves those
 * same page objects. Pages not fetched at build time fetch when first selected, and every page
 * still in the list is released in onDestroy.
 */
package com.obdario.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.tablayout.RensaVioTabLayout;
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.R;
import com.obdario.chatroom.entity.binder.FamilyListFrameLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.data.bean.FamilyListBean;

import com.obdario.common.callback.AscTaskCallback;
import com.obdario.accost.cache.AfterConfigStore;
import com.obdario.family.asynctask.FamilyListAsyncTask;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;
import com.obdario.common.util.StringUtil2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 家族列表.
 */
public class FamilyListActivity extends BaseFamilyActiivty implements AscTaskCallback {
    public RensaVioTabLayout tabLayout;
    public CommonTitleView titleView;
    public ViewPager viewPager;
    /**
     * Pages in tab order, one per title entry with a non-empty name. The adapter's getCount and
     * instantiateItem, the page listener and onDestroy all read this list, and only update changes
     * it.
     */
    public ArrayList<FamilyListFrameLayout> frameLayouts = new ArrayList<>();

    /**
     * initView runs before initData because loadCachedList may call update synchronously, and
     * update needs viewPager and tabLayout already found.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pages built by the latest update; the list stays empty if no update ever
        // produced pages.
        if (ListUtils.isNotEmpty(frameLayouts)) {
            for (FamilyListFrameLayout frameLayout : frameLayouts) {
                frameLayout.release();
            }
        }
    }

    /**
     * 加载本地缓存列表数据.
     */
    private void loadCachedList() {
        // The cache is read from the current user's AfterConfigStore, so each user sees only their
        // own cached tabs; the value is parsed as a FamilyListBean.
        String cachedList = AfterConfigStore.getInstance(ApplicationBase.getCurrentUser().getUserid()).getString("KEY_FAMILYLIST_TAB_CACHE_familylist");
        // A null or empty value means nothing was cached, and the screen waits for the network
        // result.
        if (!TextUtils.isEmpty(cachedList)) {
            // Malformed JSON raises JsonSyntaxException, which is dropped, leaving the tabs empty
            // until the network task reports.
            try {
                FamilyListBean bean = new Gson().fromJson(cachedList, FamilyListBean.class);
                // isCache true keeps update from fetching any page eagerly; the network task
                // started next supplies fresh data.
                update(bean, true);
            } catch (JsonSyntaxException e) {
            }
        }
    }

    private void initData() {
        // 加载本地缓存列表数据.
        loadCachedList();

        //家族tablayout
        FamilyListAsyncTask obdarioTask = new FamilyListAsyncTask("0", "20", "title", "familylist", this);
        // The task reports back through this activity's AscTaskCallback methods; update runs only
        // if doAfterAscTask receives a FamilyListBean with errno 0.
        obdarioTask.executeTask(new String[0]);
    }

    private void initTitle() {
        titleView = findViewById(R.id.titleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("家族");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.getIv_right().setVisibility(View.VISIBLE);
        // The right icon becomes a search button that opens FamilySearchActivity, while the left
        // icon closes this screen.
        titleView.getIv_right().setImageResource(R.drawable.common_selector_search);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FamilyListActivity.this, FamilySearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        initTitle();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Lazy loading: a page that has not fetched yet loads its list when the user swipes or
        // taps to it.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The size check guards against an index outside the current page list. With three
                // tabs where update fetched page 0, selecting index 2 while its offset is 0 calls
                // getFamilyList; once its offset is nonzero, reselecting it does not fetch.
                if (i < frameLayouts.size() && frameLayouts.get(i).getOffset() == 0)
                    frameLayouts.get(i).getFamilyList();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // Any other bean type or a nonzero errno is ignored, so cached tabs already on screen stay
        // in place when the request fails.
        if (baseBean instanceof FamilyListBean && baseBean.getErrno() == 0) {
            update((FamilyListBean) baseBean,false);
        }
    }


    /**
     * Rebuilds every page and tab from bean; isCache marks data read from local storage, which
     * suppresses the first page's immediate fetch.
     */
    public void update(FamilyListBean bean,boolean isCache) {
        // Emptying the list before notifying means the old adapter's getCount already reports 0
        // when it is told the data changed.
        frameLayouts.clear();
        if (viewPager.getAdapter() != null)
            viewPager.getAdapter().notifyDataSetChanged();
        // A null bean leaves the pager with no pages.
        if (bean == null)
            return;
        if (CollectionUtil.isNotEmpty(bean.getTitle())) {
            for (int i = 0; i < bean.getTitle().size(); i++) {
                FamilyListBean.TitleBean titleBean = bean.getTitle().get(i);
                // Null entries and entries with an empty name are skipped; the tab-label loop
                // below applies the same filter so labels stay aligned with pages.
                if (titleBean == null || TextUtils.isEmpty(titleBean.getName()))
                    continue;
                FamilyListFrameLayout frameLayout = new FamilyListFrameLayout(this);
                frameLayout.setPosition("familylist");
                frameLayout.setType(titleBean.getName());
                frameLayout.setShowLoc(StringUtil2.safeString(titleBean.getShow_loc()));
                frameLayout.setShowName(StringUtil2.safeString(titleBean.getTitle()));
                // Each page loads its own cached list at construction, before any network fetch.
                frameLayout.getFamilyListCache();
                // Only the first page created fetches eagerly, and only for network data; other
                // pages fetch on first selection.
                if (frameLayouts.isEmpty() && !isCache)
                    frameLayout.getFamilyList();
                frameLayouts.add(frameLayout);
            }
            // The adapter reads frameLayouts live and returns the page views themselves as item
            // keys, so isViewFromObject is an identity check and pages are reused rather than
            // recreated.
            PagerAdapter adapter = new PagerAdapter() {
                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return frameLayouts.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Adds the prebuilt page; destroyItem removes it from the container, and the
                    // same object is added again on the next instantiateItem for that position.
                    container.addView(frameLayouts.get(position));
                    return frameLayouts.get(position);
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            };
            viewPager.setAdapter(adapter);
            // setupWithViewPager runs first, then the custom items set the tab labels; labels come
            // from each entry's title field while pages are keyed by its name.
            tabLayout.setupWithViewPager(viewPager);
            List<CustomTabItem> customTabItems = new ArrayList<>();
            for (FamilyListBean.TitleBean titleBean : bean.getTitle()) {
                if (titleBean == null || TextUtils.isEmpty(titleBean.getName()))
                    continue;
                customTabItems.add(new CustomTabItem(titleBean.getTitle()));
            }
            tabLayout.setCustomTabItems(customTabItems);
        }
    }
}
