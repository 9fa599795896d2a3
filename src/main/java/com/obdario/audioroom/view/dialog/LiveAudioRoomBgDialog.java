/*
 * Shows a bottom-anchored dialog where the user picks a room background from tabs described by
 * bgListData, then sends the chosen or uploaded background to the server for roomId. setRoomId and
 * setBgListData must be called before the view is created, because onCreateView builds one child
 * fragment per tab entry from bgListData. Child fragments report choices through the four-argument
 * callback, which leads into requestBgUpdate. After a successful update, loadBgList fetches the
 * list again and refreshFragments pushes the new lists into the existing fragments. An EventBus
 * subscription, held from show until onDismiss, also triggers that fetch.
 */
package com.obdario.audioroom.view.dialog;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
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
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.audioroom.fragment.LiveAudioRoomBgFragment;
import com.obdario.audioroom.fragment.LiveAudioRoomUserBgFragment;
import com.obdario.audioroom.model.AudioRoomBgTabBean;
import com.obdario.audioroom.model.result.LiveRoomBgListResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.audioroom.task.AudioRoomBgUploadTask;
import com.obdario.audioroom.task.LiveRoomBgListTask;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveAudioRoomBgDialog extends DialogFragment implements ResultCallback {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The same list object is handed to BgTabAdapter, so the pager pages and refreshFragments both
     * work on these instances.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String roomId;
    private View rootView;
    /**
     * Read when tabs are built, and by the adapter for page titles; refreshFragments does not
     * replace it, so titles keep the values from the first load.
     */
    private LiveRoomBgListResult.DataBean bgListData;

    public void setBgListData(LiveRoomBgListResult.DataBean bgListData) {
        this.bgListData = bgListData;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(2131493730, container, false);
        // bindViews must run before setupTabs, which uses tabLayout and viewPager straight away.
        bindViews();
        setupTabs();
        return rootView;
    }

    private void setupTabs() {
        // With no context, no data or an empty tab list, the pager stays without an adapter and
        // the dialog shows no tabs.
        if (getContext() == null || bgListData == null || ListUtils.isEmpty(bgListData.getTab_list())) {
            return;
        }
        // Cleared so that a second onCreateView on the same instance does not append a second set
        // of fragments.
        fragments.clear();
        int selectIndex = 0;
        for (int i = 0; i < bgListData.getTab_list().size(); i++) {
            AudioRoomBgTabBean tabBean = bgListData.getTab_list().get(i);
            BaseFragment fragment;
            // Only the key custom_bg_list gets the upload-capable fragment; every other key gets
            // the room list fragment. For keys A, custom_bg_list and B this gives room, user,
            // room.
            if ("custom_bg_list".equals(bgListData.getTab_list().get(i).getKey())) {
                LiveAudioRoomUserBgFragment userBgFragment = new LiveAudioRoomUserBgFragment();
                userBgFragment.setBgList(bgListData.getCustom_bg_list());
                userBgFragment.setBgType(bgListData.getUpload_method());
                userBgFragment.setMaxVideoDuration(bgListData.getUpload_video_time_limit());
                userBgFragment.setCallback(this);
                fragment = userBgFragment;
            } else {
                LiveAudioRoomBgFragment liveAudioRoomBgFragment = new LiveAudioRoomBgFragment();
                liveAudioRoomBgFragment.setBgList(bgListData.getRoom_bg_list());
                liveAudioRoomBgFragment.setCallback(this);
                fragment = liveAudioRoomBgFragment;
            }
            // A later tab marked "1" overrides an earlier one, and with none marked the pager
            // opens on index 0. For selected flags "0", "1", "1" the index ends at 2.
            if ("1".equals(tabBean.getSelected())) {
                selectIndex = i;
            }
            fragments.add(fragment);
        }

        tabLayout.setSelectedTabIndicator(2131230947);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#936DFF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        DeviceHelper.setTabRippleTransparent(tabLayout);
        BgTabAdapter liveRoomFragmentPagerAdapter = new BgTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(liveRoomFragmentPagerAdapter);
        // Passing false for autoRefresh stops the TabLayout from listening to the adapter, so
        // adapter changes do not rebuild the tabs and drop the custom views set below.
        tabLayout.setupWithViewPager(viewPager, false);

        // Registered before the custom views are set and before setCurrentItem, so the selection
        // change made at the end of this method restyles the tabs.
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
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Titles are read from tab_list by tab index; this stays aligned because the adapter has
        // exactly one page per tab_list entry.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(2131493430);
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.fragment_name);
                    textView.setText(bgListData.getTab_list().get(i).getName());
                    // Tab 0 is styled as selected first; if selectIndex is different, the final
                    // setCurrentItem moves the selection and the listener above recolours both
                    // tabs.
                    if (i == 0) {
                        updateTabStyle(tab.getCustomView(), true);
                    } else {
                        updateTabStyle(tab.getCustomView(), false);
                    }
                    ViewHelper.getInstance().applyTextStyle(textView);
                }
            }
        }
        viewPager.setCurrentItem(selectIndex, false);
    }

    private void loadBgList() {
        // A fetch is skipped while the dialog is hidden or its context is gone, so a late event or
        // delayed call does nothing.
        if (!this.isVisible() || DeviceHelper.isContextDestroyed(getContext())) {
            return;
        }

        LiveRoomBgListTask liveRoomBgListTask = new LiveRoomBgListTask(roomId, new AsyncTaskCallback<LiveRoomBgListResult>() {
            @Override
            public void doAfterAscTaskSuccess(LiveRoomBgListResult liveRoomBgListResult) {
                if (DeviceHelper.isContextDestroyed(getContext())) {
                    return;
                }
                // Visibility is checked again because the dialog may have closed while the request
                // was in flight.
                if (LiveAudioRoomBgDialog.this.isVisible()) {
                    refreshFragments(liveRoomBgListResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                }
            }
        });
        liveRoomBgListTask.executeTask();
    }

    /**
     * Existing fragment instances are updated in place through their setters. No fragment or tab
     * is added or removed, and a null result or null data leaves everything unchanged.
     */
    private void refreshFragments(LiveRoomBgListResult liveRoomBgListResult) {
        if (ListUtils.isNotEmpty(fragments) && liveRoomBgListResult != null && liveRoomBgListResult.getData() != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LiveAudioRoomBgFragment) {
                    ((LiveAudioRoomBgFragment) fragment).setBgList(liveRoomBgListResult.getData().getRoom_bg_list());
                } else if (fragment instanceof LiveAudioRoomUserBgFragment) {
                    ((LiveAudioRoomUserBgFragment) fragment).setBgList(liveRoomBgListResult.getData().getCustom_bg_list());
                    ((LiveAudioRoomUserBgFragment) fragment).setBgType(liveRoomBgListResult.getData().getUpload_method());
                    ((LiveAudioRoomUserBgFragment) fragment).setMaxVideoDuration(liveRoomBgListResult.getData().getUpload_video_time_limit());
                }
            }
        }
    }

    private void requestBgUpdate(String bgUrl, String bgMd5, String originBgUrl, String backImageId) {
        // The flag is static, so it blocks a second upload from any instance until some other code
        // clears it. It is set here before the task starts.
        if (AudioRoomBgUploadTask.uploading) {
            return;
        }
        AudioRoomBgUploadTask.uploading = true;
        AudioRoomBgUploadTask udpateBgUpdateTask = new AudioRoomBgUploadTask(roomId, bgUrl, bgMd5, originBgUrl, backImageId, new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (DeviceHelper.isContextDestroyed(LiveAudioRoomBgDialog.this.getContext())) {
                    return;
                }
                if (commonTagBean != null) {
                    ToastUtils.show(commonTagBean.getContent());
                }
                if (LiveAudioRoomBgDialog.this.isVisible()) {
                    // When bgMd5 is non-empty, the list is fetched again after 1000 ms instead of
                    // at once.
                    if (StringUtils2.isNotEmpty(bgMd5)) {
                        new Handler().postDelayed(() -> loadBgList(), 1000);
                    } else {
                        loadBgList();
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (netResult != null) {
                    ToastUtils.show(netResult.getMessage());
                    // For error code 103, when bgMd5 is non-empty and the dialog is visible, only
                    // the first user-background fragment in the list is refreshed.
                    if (netResult.getCode() == 103) {
                        if (StringUtils2.isNotEmpty(bgMd5) && LiveAudioRoomBgDialog.this.isVisible() && ListUtils.isNotEmpty(fragments)) {
                            for (Fragment fragment : fragments) {
                                if (fragment instanceof LiveAudioRoomUserBgFragment) {
                                    ((LiveAudioRoomUserBgFragment) fragment).refresh();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        udpateBgUpdateTask.executeTask();
    }

    private void updateTabStyle(View customView, boolean isSelected) {
        TextView textView = customView.findViewById(R.id.fragment_name);
        if (isSelected) {
            textView.setTextColor(Color.parseColor("#936DFF"));
        } else {
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * An inner, non-static class, so getPageTitle can read the dialog's current bgListData.
     */
    class BgTabAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        BgTabAdapter(@NonNull FragmentManager fm, List<Fragment> fragments) {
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
            // Returns an empty title when there is no tab data. Otherwise position must be a valid
            // index into tab_list.
            if (bgListData != null && ListUtils.isNotEmpty(bgListData.getTab_list())) {
                return bgListData.getTab_list().get(position).getName();
            }
            return "";
        }
    }

    private void bindViews() {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and makes the dialog window transparent, pinned to the bottom and
        // full screen width. It stops early if the dialog, window, activity or window manager is
        // missing.
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null || getActivity() == null) {
            return;
        }

        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(2131952296);
        window.setGravity(Gravity.BOTTOM);

        WindowManager wm = getActivity().getWindowManager();
        if (wm == null) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // Registration happens in show and is paired with unregister in onDismiss. show must not
        // run again before a dismissal, because EventBus rejects a subscriber that is already
        // registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so loadBgList and the view checks run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> event) {
        if ("audio_EVENT_CODE_018".equals(event.getEventCode())) {
            loadBgList();
        }
    }

    @Override
    public void callback(int status, Object para) {

    }

    /**
     * Status 1 passes para, para1 and para2 as path, videoCover and backImageId. path lands in the
     * bgMd5 slot and videoCover in the originBgUrl slot, with an empty bgUrl. Status 0 ignores
     * para and passes para1 as bgUrl and para2 in the bgMd5 slot. Any argument that is not a
     * String becomes "", and other status values do nothing.
     */
    @Override
    public void callback(int status, Object para, Object para1, Object para2) {
        if (status == 1) {
            String path = "";
            if (para instanceof String) {
                path = (String) para;
            }
            String videoCover = "";
            if (para1 instanceof String) {
                videoCover = (String) para1;
            }
            String backImageId = "";
            if (para2 instanceof String) {
                backImageId = (String) para2;
            }
            requestBgUpdate("", path, videoCover, backImageId);
        } else if (status == 0) {
            String bgId = "";
            if (para1 instanceof String) {
                bgId = (String) para1;
            }
            String isDefaultBg = "";
            if (para2 instanceof String) {
                isDefaultBg = (String) para2;
            }
            requestBgUpdate(bgId, isDefaultBg, "", "");
        }
    }
}
