package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.family.fragment.ChatFamilyFragment;
import com.obdario.me.view.activity.FriendsFragment;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ring.activity.RingImageActivity;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.pager.BaseFragmentPagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnPageChangeListener;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页"消息"标签：消息（会话列表）、好友（亲密/好友/关注/粉丝）、家族三个页面。
 */
public class RecentChatActivityNew extends BaseFragmentActivity {

    private static final String TAB_MSG = "msg";
    private static final String TAB_FRIEND = "friend";
    private static final String TAB_FAMILY = "family";
    private static final String DEFAULT_TABS = "{\"msglist\":[{\"name\":\"msg\",\"title\":\"消息\"},"
            + "{\"name\":\"friend\",\"title\":\"好友\"},{\"name\":\"family\",\"title\":\"家族\"}]}";

    /** 页面处于前台（onResume 与 onPause 之间）。 */
    public boolean isForeground;

    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;
    private RecentChatPagerAdapter pagerAdapter;
    private List<RankingListType> typeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_chat_new);
        setRootViewFitsSystemWindows(false);
        adjustForStatusBar();
        initView();
        loadTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    private void adjustForStatusBar() {
        View statusBarView = findViewById(R.id.recent_chat_status_bar);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height += getStatusBarHelper().isImmersive() ? getStatusBarHeight(this) : 0;
        statusBarView.setLayoutParams(lp);
    }

    private void initView() {
        tabIndicator = (TabPageIndicator) findViewById(R.id.recent_chat_tab_indicator);
        viewPager = (ViewPager) findViewById(R.id.recent_chat_view_pager);
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new RecentChatPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnPageChangeListener(pagerAdapter));
    }

    private void loadTabs() {
        JSONArray tabs = JsonUtils.getJSONArray(JsonUtils.getConfigJson(DEFAULT_TABS, true), "msglist");
        if (tabs != null) {
            typeList = new Gson().fromJson(tabs.toString(), new TypeToken<ArrayList<RankingListType>>() {
            }.getType());
        }
        if (typeList != null && !typeList.isEmpty()) {
            pagerAdapter.setTypeList(typeList);
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.notifyDataSetChanged();
        }
    }

    private Fragment findTabFragment(String name) {
        if (typeList == null) {
            return null;
        }
        for (int i = 0; i < typeList.size(); i++) {
            RankingListType type = typeList.get(i);
            if (type != null && name.equals(type.getName())) {
                return pagerAdapter.getFragment(i);
            }
        }
        return null;
    }

    public RecentMsgFragment getRecentMsgFragment() {
        Fragment fragment = findTabFragment(TAB_MSG);
        return fragment instanceof RecentMsgFragment ? (RecentMsgFragment) fragment : null;
    }

    public ChatFamilyFragment getFamilyFragment() {
        Fragment fragment = findTabFragment(TAB_FAMILY);
        return fragment instanceof ChatFamilyFragment ? (ChatFamilyFragment) fragment : null;
    }

    /**
     * 好友页各子标签（friend / intimacy / focus / fans）上的人数。
     */
    public void refreshFriendsCount(String name, String count) {
        Fragment fragment = findTabFragment(TAB_FRIEND);
        if (fragment instanceof FriendsFragment) {
            ((FriendsFragment) fragment).updateTabBadge(name, count);
        }
    }

    public void refreshFamily() {
        ChatFamilyFragment familyFragment = getFamilyFragment();
        if (familyFragment != null) {
            familyFragment.refreshFamily();
        }
    }

    /**
     * 家族状态变化（加入、退出、解散）后刷新会话列表顶部的家族入口。
     */
    public void updateFamilyEntry() {
        RecentMsgFragment recentMsgFragment = getRecentMsgFragment();
        if (recentMsgFragment != null) {
            recentMsgFragment.refreshFamilyHeader();
        }
    }

    /**
     * 前台时打开戒指奖励图片页；不在前台返回 false，奖励留待下次展示。
     */
    public boolean showRingImage(final String json) {
        if (!isForeground) {
            return false;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(RecentChatActivityNew.this, RingImageActivity.class);
                intent.putExtra("KEY_DATA", json);
                startActivity(intent);
            }
        });
        return true;
    }

    private class RecentChatPagerAdapter extends BaseFragmentPagerAdapter<RankingListType> {

        RecentChatPagerAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        public Fragment createFragment(int position, RankingListType tab) {
            Bundle bundle = new Bundle();
            String name = tab.getName();
            bundle.putString("findTypeName", name);
            Class<?> clazz;
            if (TAB_FRIEND.equals(name)) {
                clazz = FriendsFragment.class;
            } else if (TAB_FAMILY.equals(name)) {
                clazz = ChatFamilyFragment.class;
            } else {
                clazz = RecentMsgFragment.class;
            }
            return BasePagerFragment.newPagerFragment(activity, clazz, bundle, position == 0);
        }

        @Override
        public CharSequence getPageTitle(int position, RankingListType tab) {
            return tab.getTitle();
        }
    }
}
