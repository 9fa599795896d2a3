/*
 * A bottom DialogFragment for managing mic seats, with a tab pager holding a mic-position page and
 * a mic-application page, plus a panel that toggles the mic mode. showDialog passes the
 * AudioRoomMicManagerBean and room id through the private constructor. onCreateView then runs
 * initViews, which runs initFragments and then setupTabs, and finally refreshMicModel. Toggling
 * the mode and event EVENT_CODE_0215 both lead to reloadMicManagerInfo, which refetches the data
 * and pushes it into the existing fragments, the mode panel and the tab titles. The dialog is
 * registered on the EventBus in show and unregistered in onDismiss.
 */
package com.obdario.audioroom.view.dialog;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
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

import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.obdario.audioroom.fragment.LiveAudioRoomMicApplyFragment;
import com.obdario.audioroom.fragment.LiveAudioRoomMicManagerFragment;
import com.obdario.audioroom.manager.LiveAudioRoomController;
import com.obdario.audioroom.model.AudioRoomMicManagerBean;
import com.obdario.audioroom.model.result.AudioRoomMicManagerResultBean;
import com.obdario.audioroom.task.AudioRoomMicManagerTask;
import com.obdario.audioroom.task.AudioRoomSettingDataTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ranking.entity.RankingListType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间麦位人员管理弹窗
 */
@EventBusEnabled
public class LiveAudioRoomMicManagerListDialog extends DialogFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private View rootView;
    /**
     * tabTitles and tabFragments run in parallel: entry i of each describes the same tab, and
     * TabPagerAdapter reads both by position.
     */
    private List<RankingListType> tabTitles = new ArrayList<>();
    private List<Fragment> tabFragments = new ArrayList<>();
    private View micModelView;
    private View micBackground;
    private ImageView micIcon;
    private TextView micText;
    private AudioRoomMicManagerBean micManagerBean;
    private String roomId;
    /**
     * The index of the last tab whose selected flag is "1". It stays 0 when no tab is flagged.
     */
    private int selectedTabIndex;
    private LiveAudioRoomMicManagerFragment micManagerFragment;
    private LiveAudioRoomMicApplyFragment micApplyFragment;

    /**
     * The framework uses this constructor when it recreates the dialog. All fields then stay null,
     * and onCreateView handles that case.
     */
    public LiveAudioRoomMicManagerListDialog() {
    }

    /**
     * 构造函数
     */
    private LiveAudioRoomMicManagerListDialog(AudioRoomMicManagerBean micManagerBean, String roomId) {
        this.micManagerBean = micManagerBean;
        this.roomId = roomId;
    }

    /**
     * 初始化Tab
     */
    private void setupTabs() {
        tabLayout.setSelectedTabIndicator(R.drawable.obdario_audioroom_tab_selected_indicate2);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#936DFF"));
        tabLayout.setTabRippleColor(ColorStateList.valueOf(getContext().getResources().getColor(R.color.common_transparent)));
        DeviceHelper.setupTabLayout(tabLayout);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With autoRefresh false, TabLayout does not rebuild its tabs when the adapter changes.
        // This keeps the custom tab views set up below.
        tabLayout.setupWithViewPager(viewPager, false);
        // The listener restyles only tabs that have a custom view, and the loop below gives every
        // tab one.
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
        // tab标题初始化
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.common_tab_special_shape2);
                if (tab.getCustomView() != null) {
                    TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                    textView.setText(tabTitles.get(i).getTitle());
                    if (i == 0) {
                        updateTabStyle(tab.getCustomView(), true);
                    } else {
                        updateTabStyle(tab.getCustomView(), false);
                    }
                }
            }
        }
        // The pager already starts at page 0, so only a nonzero index needs moving. Moving the
        // pager selects that tab, and the listener above restyles both the old and the new tab.
        if (selectedTabIndex > 0) {
            viewPager.setCurrentItem(selectedTabIndex);
        }
    }

    private void updateTabStyle(View customView, boolean selected) {
        TextView textView = customView.findViewById(R.id.tv_tab_title);
        // The two branches set the same size and bold typeface and differ only in text color:
        // purple when selected, dark grey otherwise.
        if (selected) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_tablayout_select_chat));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setTextColor(Color.parseColor("#936DFF"));
            textView.setIncludeFontPadding(false);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.common_tablayout_select_chat));
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    /**
     * 切换麦位模式
     */
    private void toggleMicModel() {
        // Nothing happens without a bean or a mic mode.
        if (micManagerBean == null || micManagerBean.getMike_model() == null) return;
        String currentModel = micManagerBean.getMike_model().getModel();
        new AudioRoomSettingDataTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean bean) {
                ToastUtils.showToast(bean.getContent());
                reloadMicManagerInfo();
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                ToastUtils.showToast(netResult.getMessage());
            }
        }, roomId, "", "", "1".equals(currentModel) ? "0" : "1").execute(new Void[0]);
    }

    /**
     * 刷新麦上模式
     */
    private void refreshMicModel() {
        // The panel is hidden when there is no mode. Mode "1" gets the selected background, the
        // repeat icon and purple text. Any other mode gets the normal background, no icon
        // (resource 0) and grey text.
        if (micManagerBean.getMike_model() != null) {
            micModelView.setVisibility(View.VISIBLE);
            micText.setText(micManagerBean.getMike_model().getText());
            if ("1".equals(micManagerBean.getMike_model().getModel())) {
                micBackground.setBackgroundResource(R.drawable.obdario_shape_audio_room_mic_model_selected);
                micIcon.setImageResource(R.drawable.ico_obdario_audio_room_repeat);
                micText.setTextColor(Color.parseColor("#cc936DFF"));
            } else {
                micBackground.setBackgroundResource(R.drawable.obdario_shape_audio_room_mic_model_normal);
                micIcon.setImageResource(0);
                micText.setTextColor(Color.parseColor("#cc888888"));
            }
        } else {
            micModelView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragments() {
        // Without a tab list, no fragments or tabs are created and setupTabs never runs.
        if (micManagerBean.getTab_list() == null) return;
        // Both fragments are always created and receive their initial data with false.
        // reloadMicManagerInfo later passes true to these same instances.
        micManagerFragment = new LiveAudioRoomMicManagerFragment();
        micManagerFragment.updateData(micManagerBean.getMike_position(),
                micManagerBean.getEmpty_mike_position(),
                false);
        micApplyFragment = new LiveAudioRoomMicApplyFragment();
        micApplyFragment.setApplyData(micManagerBean.getApplymic(),
                micManagerBean.getEmpty_applymic(),
                false);
        for (int i = 0; i < micManagerBean.getTab_list().size(); i++) {
            AudioRoomMicManagerBean.TabList model = micManagerBean.getTab_list().get(i);
            RankingListType tab = new RankingListType(model.getKey(), model.getName());
            tabTitles.add(tab);
            // A tab whose getName() is "mike_position" gets the manager fragment, and every other
            // tab gets the apply fragment. For example, names [mike_position, applymic] give pages
            // [manager, apply].
            if ("mike_position".equals(tab.getName())) {
                tabFragments.add(micManagerFragment);
            } else {
                tabFragments.add(micApplyFragment);
            }
            if ("1".equals(model.getSelected())) {
                selectedTabIndex = i;
            }
        }
        setupTabs();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.view_pager);
        micModelView = rootView.findViewById(R.id.layout_mic_model);
        micBackground = rootView.findViewById(R.id.tv_mic_model_back);
        micIcon = rootView.findViewById(R.id.iv_mic_model_repeat);
        micText = rootView.findViewById(R.id.tv_mic_model);
        micModelView.setOnClickListener(v -> {
            toggleMicModel();
        });
        // This must run after the view lookups above, because setupTabs uses tabLayout and
        // viewPager.
        initFragments();
    }

    /**
     * 重新加载麦位信息
     */
    private void reloadMicManagerInfo() {
        // The room id comes from the controller, not from the roomId field.
        new AudioRoomMicManagerTask(new AsyncTaskCallback<AudioRoomMicManagerResultBean>() {
            @Override
            public void doAfterAscTaskSuccess(AudioRoomMicManagerResultBean bean) {
                // A result that arrives while the dialog is not resumed is dropped, and the old
                // bean stays in place.
                if (!isResumed()) return;
                if (bean.getData() != null) {
                    // The bean is replaced, and the fragments already in the pager are updated in
                    // place rather than recreated.
                    micManagerBean = bean.getData();
                    if (micApplyFragment != null) {
                        micApplyFragment.setApplyData(bean.getData().getApplymic(),
                                bean.getData().getEmpty_applymic(),
                                true);
                    }
                    if (micManagerFragment != null) {
                        micManagerFragment.updateData(
                                bean.getData().getMike_position(),
                                micManagerBean.getEmpty_mike_position(),
                                true);
                    }
                    refreshMicModel();
                    // Only the title text is rewritten; the number of tabs does not change.
                    refreshTabTitles();
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
            }
        }, LiveAudioRoomController.getInstance().getRoomId()).execute(new Void[0]);
    }

    /**
     * 展示弹窗
     */
    public static void showDialog(FragmentManager manager, AudioRoomMicManagerBean micManagerBean, String roomId) {
        // Nothing is shown when the manager is null or destroyed.
        if (manager == null) return;
        if (manager.isDestroyed()) return;
        LiveAudioRoomMicManagerListDialog dialog = new LiveAudioRoomMicManagerListDialog(micManagerBean, roomId);
        dialog.show(manager, "LiveAudioRoomMicManagerListDialog");
    }

    /**
     * 刷新标签标题
     */
    public void refreshTabTitles() {
        if (micManagerBean == null || micManagerBean.getTab_list() == null) return;
        // Titles are rebuilt from the new list and applied by index to the existing tabs. The new
        // list therefore needs at least as many entries as there are tabs.
        tabTitles.clear();
        for (AudioRoomMicManagerBean.TabList model : micManagerBean.getTab_list()) {
            RankingListType tab = new RankingListType(model.getKey(), model.getName());
            tabTitles.add(tab);
        }
        // tab标题初始化
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_title);
                textView.setText(tabTitles.get(i).getTitle());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.obdario_audioroom_mic_manager_list_dialog, container, false);
        // A dialog restored by the fragment manager has no bean, so it closes. Its view is still
        // returned: the tab pages restored with it look for their pager there.
        if (micManagerBean == null) {
            dismiss();
            return rootView;
        }
        initViews();
        // This runs after initViews, because it uses micModelView, micBackground, micIcon and
        // micText.
        refreshMicModel();
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (LiveAudioRoomMicManagerListDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage<Object> eventMessage) {
        // EVENT_CODE_0215 refetches the seat data. audio_EVENT_CODE_006 closes the dialog.
        if ("EVENT_CODE_0215".equals(eventMessage.getCode())) {
            reloadMicManagerInfo();
        } else if ("audio_EVENT_CODE_006".equals(eventMessage.getCode())) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;
        // The window is configured in onStart, where the dialog and its window exist. It is placed
        // at the bottom, given a transparent background, and stretched to full width below.
        Window window = getDialog().getWindow();
        if (window == null || getActivity() == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomSheetDialogAnimation2);
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = getActivity().getWindowManager();
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        if (LiveAudioRoomMicManagerListDialog.class.isAnnotationPresent(EventBusEnabled.class)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The page count and pages come from tabFragments, and the titles come from tabTitles at the
     * same position.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position).getTitle();
        }
    }
}
