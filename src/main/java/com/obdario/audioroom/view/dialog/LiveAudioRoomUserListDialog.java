/*
 * Bottom-sheet dialog that shows one page for each rank tab in a ViewPager, with a TabLayout above
 * it. The caller sets the room id and the tab list before showing it, because onCreateView reads
 * both when it builds the pages. Each tab key picks either the room-user list page or a rank list
 * page, and the tab marked as checked becomes the first page shown. Registration with the default
 * EventBus runs from show to onDismiss, so a close event can dismiss the dialog.
 */
package com.obdario.audioroom.view.dialog;

import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.audioroom.fragment.LiveAudioRoomUserListFragment;
import com.obdario.audioroom.fragment.LiveAudioRoomUserRankListFragment;
import com.obdario.audioroom.model.result.LiveAudioRoomRankTabResult;
import com.obdario.common.util.DeviceUiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName LiveAudioRoomUserListDialog
 * @Description 用户列表
 */
@EventBusEnabled
public class LiveAudioRoomUserListDialog extends DialogFragment {

    /**
     * Passed to every page: as the room id for the user list and as the key id for rank pages.
     */
    private String           roomId;
    private View             rootView;
    private TabLayout        tabLayout;
    private ViewPager        viewPager;

    /**
     * Holds one entry for each tab and page, in the same order; tab index i, fragment i and page
     * title i all read entry i.
     */
    private List<LiveAudioRoomRankTabResult.DataBean> rankTabs = new ArrayList<>();

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * A null result leaves the current list in place; otherwise the list is replaced by the
     * result's data.
     */
    public void setRankTabs(LiveAudioRoomRankTabResult rankTabResult) {
        if (null != rankTabResult) {
            rankTabs = rankTabResult.getData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, and only the title bar is removed.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.live_audio_room_user_list_dialog, container, false);
        // initViews must run first, because setupTabs uses the tabLayout and viewPager fields it
        // fills in.
        initViews();
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        // With no tabs the pager gets no adapter and the dialog shows an empty tab area.
        if (ListUtils.isEmpty(rankTabs)) {
            return;
        }
        List<Fragment> fragmentTabs = new ArrayList<>();
        // Stays 0 unless some tab is marked checked; a later checked tab overwrites an earlier
        // one.
        int currIndex = 0;
        for (LiveAudioRoomRankTabResult.DataBean tab : rankTabs) {
            // The "room_users" key gets the plain user list; every other key gets a rank list that
            // carries that key as its parent type, along with its sub-tabs.
            if ("room_users".equals(tab.getKey())) {
                LiveAudioRoomUserListFragment fragment = new LiveAudioRoomUserListFragment();
                fragment.setRoomId(roomId);
                fragmentTabs.add(fragment);
            } else {
                LiveAudioRoomUserRankListFragment fragment = new LiveAudioRoomUserRankListFragment();
                fragment.setSubTabs(tab.getSub_tab());
                fragment.setKeyId(roomId);
                fragment.setParentType(tab.getKey());
                fragmentTabs.add(fragment);
            }
            // Example: with tabs [room_users, wealth, charm] where wealth has checked "1",
            // currIndex becomes 1.
            if ("1".equals(tab.getChecked())) {
                currIndex = rankTabs.indexOf(tab);
            }
        }
        tabLayout.setSelectedTabIndicator(R.drawable.rank_tab_layout_indicator);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#936DFF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        DeviceHelper.setTabRippleTransparent(tabLayout);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragmentTabs);
        viewPager.setAdapter(adapter);
        // autoRefresh is false, so the tabs are built once from the adapter's page titles and are
        // not rebuilt if the adapter changes later.
        tabLayout.setupWithViewPager(viewPager,false);
        // The listener is added before the custom views exist, so the null checks skip tabs that
        // still use the default view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    updateTabStyle(tab.getCustomView(), true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    updateTabStyle(tab.getCustomView(), false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }

        });
        // Replaces each default tab view with the custom layout; tab i takes its title from
        // rankTabs entry i, which matches fragment i.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null != tab) {
                tab.setCustomView(R.layout.live_audio_room_tab_item);
                if (tab.getCustomView() != null) {
                    TextView tabTitle = tab.getCustomView().findViewById(R.id.tab_title);
                    tabTitle.setText(rankTabs.get(i).getName());
                    // The custom views start with tab 0 styled as selected; after that, selection
                    // changes restyle the tabs through the listener above.
                    if (i == 0) {
                        updateTabStyle(tab.getCustomView(), true);
                    } else {
                        updateTabStyle(tab.getCustomView(), false);
                    }
                    ViewHelper.getInstance().apply(tabTitle);
                }
            }
        }
        // false jumps to the checked page without a scroll animation.
        viewPager.setCurrentItem(currIndex,false);
    }

    /**
     * Keeps the prebuilt fragments and returns them by position; the page count is the size of
     * that list.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        TabPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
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
            // Titles come from the outer tab list, which gives the same text as the custom tab
            // views.
            return rankTabs.get(position).getName();
        }

    }

    /**
     * A selected tab gets the purple title and a visible indicator; an unselected tab gets the
     * dark grey title and an invisible indicator, which still takes up space.
     */
    private void updateTabStyle(View tabView, boolean select) {
        TextView tabTitle = tabView.findViewById(R.id.tab_title);
        ImageView tabIndicator = tabView.findViewById(R.id.tab_indicator);
        if (select) {
            tabTitle.setTextColor(Color.parseColor("#936DFF"));
            tabIndicator.setVisibility(View.VISIBLE);
        } else {
            tabTitle.setTextColor(Color.parseColor("#333333"));
            tabIndicator.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews() {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        // Sets the content height to three quarters of the screen, using integer math: 2400 px
        // gives 7200 / 4 = 1800, and 1001 px gives 3003 / 4 = 750.
        int popHeight = DeviceUiUtils.getScreenHeight() * 3;
        popHeight = popHeight / 4;
        View contentLayout = rootView.findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = popHeight;
        contentLayout.setLayoutParams(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage){
        // Closes the dialog when this event code arrives on the main thread; any exception from
        // dismiss is caught and ignored.
        if("audio_EVENT_CODE_006".equals(eventMessage.getEventCode())){
            try {
                dismiss();
            } catch (Exception e) { }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs only when the class carries EventBusEnabled, which keeps it paired with the
        // register call in show.
        if(LiveAudioRoomUserListDialog.class.isAnnotationPresent(EventBusEnabled.class)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        if(LiveAudioRoomUserListDialog.class.isAnnotationPresent(EventBusEnabled.class)){
            // Registration happens after super.show, so events are received only while the dialog
            // is shown.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                if (getActivity() != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                    window.setWindowAnimations(R.style.common_ActionSheetDialogAnimation);
                    // Puts the window at the bottom at full width, with a transparent background
                    // so the layout's own shape shows.
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager windowManager = getActivity().getWindowManager();
                    if (windowManager != null) {
                        DisplayMetrics dm = new DisplayMetrics();
                        windowManager.getDefaultDisplay().getMetrics(dm);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.gravity = Gravity.BOTTOM;
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        window.setAttributes(lp);
                    }
                }
            }
        }
    }

}
