/*
 * Shows a bottom-anchored dialog with a tab strip over a pager, where the manage tab hosts a
 * LiveAudioRoomApplyManagerFragment and every other tab hosts a LiveAudioRoomApplyListFragment.
 * Callers set the room id and the two payloads before the view is created; onCreateView then
 * inflates the layout, sizes the content area and builds the tabs once from tabList. Tab i, page i
 * and tabList entry i share one index, which lets child callbacks rename tabs by name through
 * updateTabTitle. onStart pins the window to the bottom edge at full width.
 */
package com.obdario.audioroom.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.audioroom.fragment.LiveAudioRoomApplyListFragment;
import com.obdario.audioroom.fragment.LiveAudioRoomApplyManagerFragment;
import com.obdario.audioroom.model.AudioRoomApplyListResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.find.entity.LiveRankingListType;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName LiveAudioRoomSaleManagerDialog
 *
 * 拍卖嘉宾管理dialog
 */
public class LiveAudioRoomSaleManagerDialog extends DialogFragment {

    /**
     * Read once by initTabs and handed to each child fragment, so it must be set before the view
     * is created.
     */
    private String roomId;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewGroup contentLayout;
    /**
     * Emptied and refilled by initTabs; the pager adapter keeps this same list instance.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Comes from whichever payload setter ran last, or from the two-entry fallback in initTabs.
     */
    private List<LiveRankingListType> tabList;

    private AudioRoomApplyListResult.DataBean applyData;//嘉宾申请数据
    private AudioRoomApplyListResult.DataBean manageData;//管理嘉宾数据

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * A null result or null data is ignored and leaves earlier state in place; otherwise this also
     * replaces tabList.
     */
    public void setApplyData(AudioRoomApplyListResult applyData) {
        if (applyData == null || applyData.getData() == null) {
            return;
        }
        this.applyData = applyData.getData();
        this.tabList = applyData.getData().getTab_list();
    }

    /**
     * Also replaces tabList, so when both setters are called the later call decides the tab order.
     */
    public void setManageData(AudioRoomApplyListResult applyData) {
        if (applyData == null || applyData.getData() == null) {
            return;
        }
        this.manageData = applyData.getData();
        this.tabList = applyData.getData().getTab_list();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be assigned first, since initViews and initTabs look up views through it.
        rootView = inflater.inflate(2131493755, container, false);
        initViews();
        initTabs();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Each missing piece (window, activity, window manager) ends the styling early,
            // leaving the defaults in place.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(2131952296);
            window.setGravity(Gravity.BOTTOM);
            WindowManager windowManager = activity.getWindowManager();
            if (windowManager == null) {
                return;
            }
            DisplayMetrics outMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Full width with bottom gravity makes the dialog span the screen along its lower
            // edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    private void initViews() {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.view_pager);
        contentLayout = rootView.findViewById(R.id.content_layout);

        // Integer arithmetic multiplies before dividing: a 2000 px screen gives 6000 / 5 = 1200
        // px.
        int height = DensityUtils.getScreenHeight(rootView.getContext()) * 3 / 5;
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = height;
        contentLayout.setLayoutParams(layoutParams);
    }

    private void initTabs() {
        // Without a context no pages or tabs are built and the pager stays empty.
        if (getContext() == null) {
            return;
        }
        // Clearing keeps a repeated call from appending a second set of pages.
        fragments.clear();

        // Used when neither payload supplied tabs: manage first, apply second.
        if (ListUtils.isEmpty(this.tabList)) {
            LiveRankingListType manageTab = new LiveRankingListType("manage", "嘉宾管理");
            LiveRankingListType applyTab = new LiveRankingListType("apply", "拍拍申请");

            this.tabList = new ArrayList<>();
            this.tabList.add(manageTab);
            this.tabList.add(applyTab);
        }

        //默认选中展示的位置
        int defaultSelectedIndex = 0;
        // The selected index is the last tab whose payload is non-null; with the fallback list and
        // both payloads set, the index ends at 1.
        for (int i = 0; i < this.tabList.size(); i++) {
            if ("manage".equals(this.tabList.get(i).getName())) {
                if (manageData != null) {
                    defaultSelectedIndex = i;
                }

                LiveAudioRoomApplyManagerFragment fragment = new LiveAudioRoomApplyManagerFragment();
                fragment.setRoomId(roomId);
                // The four-argument callback renames the tab, using newTitle when it is a non-empty
                // String. The two-argument callback with action 0 closes the whole dialog.
                fragment.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int action, Object newTitle, Object obj1, Object obj2) {
                        String title = "嘉宾管理";
                        if (newTitle instanceof String && StringUtils2.isNotEmpty((String) newTitle)) {
                            title = (String) newTitle;
                        }
                        updateTabTitle("manage", title);
                    }

                    @Override
                    public void callback(int action, Object obj) {
                        if (action == 0) {
                            dismiss();
                        }
                    }
                });
                // May be null when only apply data was supplied; it is passed on unchanged.
                fragment.setApplyData(manageData);
                fragments.add(fragment);
            } else {
                if (applyData != null) {
                    defaultSelectedIndex = i;
                }

                LiveAudioRoomApplyListFragment fragment = new LiveAudioRoomApplyListFragment();
                fragment.setRoomId(roomId);
                // The title gets the count in parentheses: newTitle "Apply" with applyCount "3"
                // gives "Apply(3)". A count that is not a String is dropped, and the two-argument
                // callback does nothing.
                fragment.setCallback(new ResultCallback() {
                    @Override
                    public void callback(int action, Object newTitle, Object applyCount, Object obj2) {
                        String title = "拍拍申请";
                        if (newTitle instanceof String && StringUtils2.isNotEmpty((String) newTitle)) {
                            title = (String) newTitle;
                        }
                        //继续拼接申请条数
                        if (applyCount instanceof String) {
                            String count = (String) applyCount;
                            if (StringUtils2.isNotEmpty(count)) {
                                title += "(" + count + ")";
                            }
                        }
                        updateTabTitle("apply", title);
                    }

                    @Override
                    public void callback(int action, Object obj) {}
                });
                fragment.setDataBean(applyData);
                fragments.add(fragment);
            }
        }

        tabLayout.setSelectedTabIndicator(2131230947);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#936DFF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);

        // The child fragment manager keeps the pages owned by this dialog rather than by the
        // activity.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(tabAdapter);

        // This creates one tab per adapter page from getPageTitle, so the custom-view loop below
        // has to run after it.
        tabLayout.setupWithViewPager(viewPager, false);

        // Only tabs with a custom view are recolored, which holds once the loop below has
        // installed them.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    updateTabTextColor(tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    updateTabTextColor(tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Replaces each plain tab with the custom layout and copies in the tabList title, because
        // updateTabTitle and the color listener both look for tv_title.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            tab.setCustomView(2131493430);
            if (tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                if (this.tabList.size() > i) {
                    textView.setText(this.tabList.get(i).getTitle());
                }

                // Tab 0 starts in the selected color and every other tab in the unselected color.
                if (i == 0) {
                    updateTabTextColor(tab.getCustomView(), true);
                } else {
                    updateTabTextColor(tab.getCustomView(), false);
                }

                ViewHelper.getInstance().styleText(textView);
            }
        }

        // A nonzero index moves the pager without animation, and the TabLayout link selects the
        // matching tab so the listener recolors it.
        viewPager.setCurrentItem(defaultSelectedIndex, false);
    }

    /**
     * This is an inner class so that getPageTitle reads the dialog's current tabList.
     */
    class FragmentTabAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        FragmentTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A position past the end of tabList gets an empty title.
            if (ListUtils.isNotEmpty(tabList) && tabList.size() > position) {
                return tabList.get(position).getTitle();
            }
            return "";
        }
    }

    /**
     * The view must contain tv_title. Selected tabs get #936DFF and all others #333333.
     */
    private void updateTabTextColor(View view, boolean selected){
        TextView textView = view.findViewById(R.id.tv_title);
        if (selected) {
            textView.setTextColor(Color.parseColor("#936DFF"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Renames every tabList entry whose name matches, using the same index in the TabLayout; a
     * null tabName becomes "" and so matches only entries named "". Tabs past the tab count, or
     * without a custom view, are skipped.
     */
    private void updateTabTitle(String tabName, String title) {
        if (!ListUtils.isNotEmpty(tabList)) {
            return;
        }

        for (int i = 0; i < tabList.size(); i++) {
            LiveRankingListType rankingListType = tabList.get(i);

            if (StringUtils2.nullToEmpty(tabName).equals(rankingListType.getName())) {
                if (tabLayout.getTabCount() > i) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null || tab.getCustomView() == null) {
                        continue;
                    }

                    TextView textView = tab.getCustomView().findViewById(R.id.tv_title);
                    if (textView != null) {
                        textView.setText(title);
                    }
                }
            }
        }
    }
}
