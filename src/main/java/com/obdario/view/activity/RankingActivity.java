/*
 * Shows ranking lists as tabbed pages. Ranking types are read from a JSON list stored in
 * preferences under "ranklist_type". RankConfigTask is run to refresh them, and when it finishes
 * the tabs are rebuilt from that same preference. When the list is missing or empty, the pager is
 * hidden and a reload control is shown; a click on it either reuses the stored list or runs the
 * task again. The curShowName extra selects the starting tab by name, and each tab's fragment
 * class is chosen from the type's sub-ranks and name.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.R;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.control.dialogs.DialogUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.ranking.config.RuleUrls;
import com.obdario.ranking.task.RankConfigTask;
import com.obdario.nearby.view.NearByUserFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.LoveRankingListFragment;
import com.obdario.ranking.views.fragments.RankingListFragment;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;
import com.obdario.model.net.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 排行榜
 */
public class RankingActivity extends BaseFragmentActivity {

    private View reloadButton;
    private ProgressBar loadingBar;
    private TextView emptyText;
    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private RankingTypePagerAdapter pagerAdapter;

    /**
     * Set to this in onCreate and cleared in onDestroy. refreshTabs returns early while it is
     * null, so a task that finishes after destroy changes nothing.
     */
    private RankingActivity activeInstance;
    /**
     * Tab opened after a rebuild; it stays 0 when no type name matches showName.
     */
    private int selectedIndex = 0;
    private CommonTitleView titleView;

    /**
     * Tab name from the curShowName extra, compared with each type's name.
     */
    private String showName;

    public RankingActivity() {
        // Obtains the preference helper for the application instance when the activity is
        // constructed; the returned value is not kept.
        SharePreferenceHelp.getInstance(ApplicationBase.instance);
    }

    /**
     * Task listener: once RankConfigTask finishes, the tabs are rebuilt from the stored type list
     * rather than from a task result.
     */
    private CallbackAsyncTask2.Listener<Void, Void> rankingLoadTask = new CallbackAsyncTask2.Listener<Void, Void>() {
        @Override
        protected void onPostExecute(Void ret) {
            refreshTabs();
        }
    };

    private void loadRankingTypes() {
        RankConfigTask rankTask = new RankConfigTask();
        rankTask.setListener(rankingLoadTask);
        rankTask.execute();
    }

    /**
     * Returns null for a blank stored string, otherwise the list parsed with the shared Gson
     * instance.
     */
    @Nullable
    private List<RankingListType> readCachedRankingTypes() {
        String json = PreferenceUtils.getString("ranklist_type", "");
        if (StringUtil2.isBlank(json)) {
            return null;
        } else {
            Type type = new TypeToken<List<RankingListType>>() {
            }.getType();
            return ImageLoaderConfig.gson.fromJson(json, type);
        }
    }

    /**
     * Rebuilds the pager from the stored types, or switches to the error state when none are
     * stored.
     */
    private void refreshTabs() {
        if (activeInstance == null) {
            return;
        }

        List<RankingListType> rankingTypes = readCachedRankingTypes();

        if (rankingTypes != null && rankingTypes.size() > 0) {
            // Finds the tab whose name equals showName. For example, types a, b and c with
            // showName b give index 1. An empty showName stops the search and leaves the index
            // unchanged.
            for (int i = 0; i < rankingTypes.size(); i++) {
                RankingListType type = rankingTypes.get(i);
                if (TextUtils.isEmpty(showName)) {
                    break;
                }
                if (showName.equals(type.getName())) {
                    selectedIndex = i;
                    break;
                }
            }

            if (reloadButton != null) {
                reloadButton.setVisibility(View.GONE);
            }

            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.VISIBLE);
            }

            if (viewPager != null) {
                viewPager.setVisibility(View.VISIBLE);
            }

            // A new adapter is made on every rebuild and the indicator is attached to the pager
            // again, with a page change listener over that adapter. The current item is set last
            // so that the chosen tab exists.
            if (viewPager != null) {
                pagerAdapter = new RankingTypePagerAdapter(this);
                pagerAdapter.setTypeList(rankingTypes);
                viewPager.setAdapter(pagerAdapter);
                tabIndicator.setViewPager(viewPager);
                tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
                viewPager.setCurrentItem(selectedIndex);

            }
        } else {
            // With no types, the reload control and the network error text are shown, the loading
            // bar stops, and the tabs and pager are hidden.
            if (reloadButton != null)
                reloadButton.setVisibility(View.VISIBLE);
            if (loadingBar != null)
                loadingBar.setVisibility(View.GONE);
            if (emptyText != null)
                emptyText.setText(R.string.network_error_tips);
            if (tabIndicator != null) {
                tabIndicator.setVisibility(View.GONE);
            }
            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
        }
    }

    private void initTitle() {
        titleView = findViewById(R.id.rl_title);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("排行榜");
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankingActivity.this.finish();
            }
        });

        titleView.getIv_right().setVisibility(View.VISIBLE);
        titleView.getIv_right().setImageResource(R.drawable.ic_info);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info icon opens the rules page only when a network connection exists;
                // otherwise a message dialog is shown.
                if (!NetState.CheckNetConnection()) {
                    DialogUtil.showMessage(RankingActivity.this, "网络异常，请检查网络", 1);
                    return;
                }
                Intent help = new Intent(RankingActivity.this, SetHelpActivity.class);
                help.putExtra("url", RuleUrls.RULE_URL);
                startActivity(help);
            }
        });
    }

    public void onClick(View v) {
        // Only the reload control is handled. A visible loading bar means a reload is already
        // running, so repeated clicks are ignored. With caching on and stored types present, the
        // tabs are rebuilt at once; otherwise the fetch task runs.
        if (v.getId() == R.id.network_error_tips) {
            if (loadingBar.getVisibility() == View.VISIBLE)
                return;
            loadingBar.setVisibility(View.VISIBLE);
            emptyText.setText(R.string.load_tips);

            List<RankingListType> rankingTypes = readCachedRankingTypes();

            if (ApplicationBase.cacheEnabled && rankingTypes != null && rankingTypes.size() > 0) {
                refreshTabs();
            } else {
                loadRankingTypes();
            }
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean showback = intent.getBooleanExtra("showback", false);
        showName = intent.getStringExtra("curShowName");
        // Set before any refresh so that refreshTabs does not return early.
        activeInstance = this;
        setContentView(R.layout.activity_ranking);

        initTitle();

        // Both branches size the top view to the status bar height when the immersive bar is
        // visible, and to 0 otherwise. Fullscreen and fitsSystemWindows are turned off only when
        // AppSession.enabled is false, and the view is coloured only otherwise.
        if (!AppSession.enabled) {
            setRootViewFitsSystemWindows(false);
            getImmersive().setFullscreen(false);
            View statusBar = findViewById(R.id.view_top);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getImmersive().isVisible() ? getStatusBarHeight(this) : 0;
            statusBar.setLayoutParams(layoutParams);
        } else {
            View statusBar = findViewById(R.id.view_top);
            statusBar.setBackgroundColor(getResources().getColor(R.color.common_statusbar_bg));
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = getImmersive().isVisible() ? getStatusBarHeight(this) : 0;
            statusBar.setLayoutParams(layoutParams);
        }

        if (showback)
            titleView.getIv_left().setVisibility(View.VISIBLE);
        else
            titleView.getIv_left().setVisibility(View.GONE);
        // Views are found before refreshTabs below, which null-checks each one.
        reloadButton = findViewById(R.id.network_error_tips);
        loadingBar = (ProgressBar) findViewById(R.id.page_loading);
        emptyText = (TextView) findViewById(2131302206);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tab_indicator);

        // The first build uses whatever types are already stored; onResume may then fetch fresh
        // ones.
        refreshTabs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Fetches the types unless caching is on, forceRefresh is off and a non-empty stored list
        // exists; in that case the tabs already built are kept.
        super.onResume();
        List<RankingListType> rankingTypes = readCachedRankingTypes();

        if (!ApplicationBase.forceRefresh && ApplicationBase.cacheEnabled && rankingTypes != null && rankingTypes.size() > 0) {
        } else {
            loadRankingTypes();
        }
    }

    /**
     * Maps each ranking type to a fragment page titled with the type's title.
     */
    private static class RankingTypePagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        public RankingTypePagerAdapter(FragmentActivity activity) {
            super(activity);
        }

        @Override
        public Fragment getItem(int position, RankingListType type) {
            // A type with sub-ranks gets SubRankFragment with the whole type as argument. Other
            // types pass only their name: love_new and nearbyUser get their own fragments, and any
            // other name uses RankingListFragment.
            Class<? extends Fragment> clazz;
            Bundle bundle = new Bundle();
            List<RankingListType> subTypes = type.getSubrank();
            if (subTypes != null && !subTypes.isEmpty()) {
                clazz = SubRankFragment.class;
                bundle.putSerializable("rankingType", type);
            } else {
                String name = type.getName();
                bundle.putString("rankingTypeName", name);
                if ("love_new".equals(name)) {
                    clazz = LoveRankingListFragment.class;
                } else if ("nearbyUser".equals(name)) {
                    clazz = NearByUserFragment.class;
                } else {
                    clazz = RankingListFragment.class;
                }
            }
            // Only the page at position 0 is created with the last flag set to true.
            return BasePagerFragment.newPagerFragment(activity, clazz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType type) {
            return type.getTitle();
        }
    }
}
