/*
 * Composite view that inflates a TabLayout and a ViewPager. On the first update with a non-empty
 * title list, it builds one FamilyListFrameLayout page for each usable title entry. The pages are
 * kept in the layouts list, which the inline PagerAdapter reads for both its count and its items.
 * The tabs are then linked to the pager and given custom FamilyListTabView labels taken from the
 * same entries. Once an adapter exists, later update calls do nothing, so the pages never change
 * after the first build.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.family.entity.FamilyListTitlebean;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.view.custom.FamilyListTabView;

import com.rensavio.android.sdk.utils.StringUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtil;

import java.util.ArrayList;

/**
 * 家族公会_排行tab vp 子view
 */
public class FamilyListVP4RListView extends FrameLayout {
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * One page per kept title entry; it is filled once by update, never cleared, and the adapter
     * serves pages straight from it.
     */
    public ArrayList<FamilyListFrameLayout> layouts = new ArrayList<>();

    public FamilyListVP4RListView(@NonNull Context context) {
        this(context, null);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyListVP4RListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root makes the inflated children direct children of this FrameLayout,
        // which is why initViews must run afterwards for findViewById to find them.
        LayoutInflater.from(context).inflate(R.layout.familylist_vp_4_rlist_binder, this);

        initViews();
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Registered, but every callback is empty, so page changes cause no side effects here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void update(FamilyListTitlebean bean) {
        // Returns without building anything when the bean is null or its title list is empty, and
        // leaves any existing pages unchanged.
        if (bean == null || !ListUtil.isNotEmpty(bean.getTitle())) {
            return;
        }
        // 页面只初始化一次
        if (viewPager.getAdapter() == null) {
            // Kept parallel to layouts: each entry goes into both lists or neither, so index i in
            // one matches index i in the other.
            final ArrayList<RankingListType> pageTypes = new ArrayList<>();
            for (int i = 0; i < bean.getTitle().size(); i++) {
                RankingListType type = bean.getTitle().get(i);
                // Entries that are null or have an empty name are skipped, so titles [A, null, B]
                // produce only two pages and two tabs.
                if (type != null && !TextUtils.isEmpty(type.getName())) {
                    // The page gets only the name as its type; the title is used just for the tab
                    // label.
                    FamilyListFrameLayout layout = new FamilyListFrameLayout(getContext());
                    layout.setType(type.getName());
                    layouts.add(layout);
                    pageTypes.add(type);
                }
            }

            final PagerAdapter adapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                    // instantiateItem returns the page view itself, so the key object and the view
                    // are compared by identity.
                    return view == o;
                }

                @Override
                public int getCount() {
                    // Reads the list live; if every title entry was skipped, this is 0 and both
                    // the pager and the tab bar stay empty.
                    return layouts.size();
                }

                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    // Pages are reused from layouts rather than created here, so each position
                    // always maps to the same view instance.
                    FamilyListFrameLayout layout = layouts.get(position);
                    container.addView(layout);
                    return layout;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    // Only detaches the view; it stays in layouts and is added back when the pager
                    // needs that position again.
                    container.removeView((View) object);
                }
            };
            viewPager.setAdapter(adapter);
            // Creates one tab per adapter page and keeps the selected tab and page position in
            // sync; it must follow setAdapter so the tabs exist for the loop below.
            tabLayout.setupWithViewPager(viewPager);

            // The tab count is layouts.size(); each label comes from the title entry that built the
            // page at the same index.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                FamilyListTabView tabView = new FamilyListTabView(getContext());
                if (pageTypes.get(i) != null)
                    tabView.titleView.setText(StringUtils.toDisplayText(pageTypes.get(i).getTitle()));
                // i stays below getTabCount, so getTabAt returns a tab here; the custom view
                // replaces that tab's default content.
                tabLayout.getTabAt(i).setCustomView(tabView);
            }
        }
    }

}
