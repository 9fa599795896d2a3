/*
 * Builds a bottom panel with two horizontal lists, beauty adjustments and colour filters, switched
 * by a two-tab bar, plus one intensity seek bar that both lists share. Picking an item marks it
 * selected in the in-memory config list, sets the seek bar from the stored or default value, and
 * saves it under a "bsn_<key>_" preference. Each change is also reported to the ResultCallback
 * with code 9114 (beauty value), 9115 (filter) or 9116 (reset all). Which list is visible decides
 * whether the seek bar writes beauty or filter values, so the visible tab and the selection flags
 * are the shared state every handler reads. The view tree is built once and cached, and without a
 * callback, changes are only saved, not reported.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.common.CollectionUtils;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.ViewHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.activity.BeautySettingActivity;
import com.obdario.common.activity.BeautySettingAgoraActivity;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.adapter.BeautyConfigAdapter;
import com.obdario.live.adapter.BeautyFilterConfigAdapter;
import com.obdario.live.entity.BeautyConfigData;
import com.obdario.live.entity.BeautyFilterConfigData;
import com.obdario.privatelive.activity.PrivateLiveAnchorActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveBeautyConfigNewFragment extends Fragment implements View.OnClickListener {

    private BeautyConfigAdapter beautyAdapter;
    /**
     * Holds only configs whose show flag is "1". List positions match adapter positions, which the
     * item click handler relies on.
     */
    private List<BeautyConfigData> beautyConfigs = new ArrayList<>();
    private BeautyFilterConfigAdapter filterAdapter;
    /**
     * Position 0 is the synthetic "reset" entry added by loadConfigData, so real filters start at
     * position 1.
     */
    private List<BeautyFilterConfigData> filterConfigs = new ArrayList<>();
    private RecyclerView filterRecyclerView;
    /**
     * Supplied by the host and used only to pop and remove this fragment when the back area is
     * tapped; if it is null, closing skips those steps.
     */
    private FragmentManager fragmentManager;
    private TextView nameLabel;
    private TextView valueLabel;
    /**
     * Receives numeric event codes with a key and a value. Every call is guarded against null, so
     * without a listener, changes are only written to preferences.
     */
    private ResultCallback listener;
    private RecyclerView beautyRecyclerView;
    private TabLayout tabLayout;
    private LinearLayout backLayout, optionLayout;
    private SeekBar intensitySeekBar;
    private TextView resetButton;
    private ImageView compareImage;
    private View trackedView;
    private View toggleView;
    /**
     * Shown while a real beauty or filter item is selected, and hidden for the origin filter and
     * after a reset on the filter tab.
     */
    private View selectedIndicatorView;

    /**
     * Stores "origin" as the active filter and reports code 9115 with value 1. It is called when
     * filter position 0 is tapped, before applyDefaultProgress runs for the same tap.
     */
    private void resetFilterToOrigin() {
        PreferenceUtils.putString("bsn_filter_type_", "origin");

        if (listener != null) {
            listener.callback(9115, "origin", 1, null);
        }
    }


    /**
     * Writing -1 for every key makes applyDefaultProgress treat each value as unset and fall back
     * to the item's default. Beauty selection flags are kept while filter flags are cleared. If
     * several beauty items carry "1", the last one's default wins.
     */
    private void resetAllBeauty() {
        String defaultValue = "";
        for (BeautyConfigData data : beautyConfigs) {
            if ("1".equals(data.getIsSelected())) {
                defaultValue = data.getDefault_value();
            }
            PreferenceUtils.putInt("bsn_" + data.getKey() + "_", -1);
        }

        PreferenceUtils.putString("bsn_filter_type_", "origin");
        for (BeautyFilterConfigData data : filterConfigs) {
            data.setIsSelected("0");
            PreferenceUtils.putInt("bsn_" + data.getKey() + "_", -1);
        }
        PreferenceManager2.getInstance().putBoolean("bsn_is_new", true);
        PreferenceManager2.getInstance().putBoolean("bsn_is_new_606", true);
        beautyAdapter.notifyDataSetChanged();
        filterAdapter.notifyDataSetChanged();

        // On the filter tab no filter stays selected, so only the indicator is hidden. On the
        // beauty tab the still-selected item gets its default re-applied and reported with 9114
        // before the final 9116.
        if (filterRecyclerView.getVisibility() == View.VISIBLE) {
            selectedIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            if (StringUtils2.isNotEmpty(defaultValue)) {
                applyDefaultProgress(defaultValue);
            }
        }


        if (listener != null) {
            listener.callback(9116, "", 0, null);
        }
    }

    /**
     * Called with false while the compare button is held and with true on release. Only a
     * BeautySettingAgoraActivity host reacts; any other host ignores the call.
     */
    private void setOriginalPreview(boolean isAfter) {
        if (getActivity() instanceof BeautySettingAgoraActivity) {
            ((BeautySettingAgoraActivity) getActivity()).setBeautyEnabled(isAfter);
        }

    }

    /**
     * Returns the key and name of the selected item in whichever list is visible. On the filter
     * tab with nothing selected it answers key "origin" with its display name, as after tapping
     * position 0, which flags nothing. On the beauty tab it answers two empty strings, which
     * callers use to skip saving.
     */
    private String[] getSelectedKeyAndName() {
        String[] arrays = new String[2];
        if (filterRecyclerView.getVisibility() == View.VISIBLE) {
            for (BeautyFilterConfigData data : filterConfigs) {
                if ("1".equals(data.getIsSelected())) {
                    arrays[0] = data.getKey();
                    arrays[1] = data.getName();
                    return arrays;
                }
            }
            arrays[0] = "origin";
            arrays[1] = "原图";
        } else {
            for (BeautyConfigData data : beautyConfigs) {
                if ("1".equals(data.getIsSelected())) {
                    arrays[0] = data.getKey();
                    arrays[1] = data.getName();
                    return arrays;
                }
            }
            arrays[0] = "";
            arrays[1] = "";
        }

        return arrays;
    }

    /**
     * Adds exactly two tabs: tab 0 gets its label in white with a visible underline, and tab 1
     * gets its label in grey. The listener picks the list by comparing tab text with tab 0's
     * label, so changing that label means changing both comparisons too.
     */
    private void initTabs() {
        int position = 0;
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.rensavio_item_beauty_text_tab);
            TextView textView = tab.getCustomView().findViewById(R.id.text_view);
            if (i == position) {
                textView.setText("美颜");
                textView.setTextColor(getResources().getColor(R.color.white));
                tab.getCustomView().findViewById(R.id.v_new_tag).setBackgroundResource(R.color.white);
            } else {
                textView.setText("滤镜");
                textView.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                tab.getCustomView().findViewById(R.id.v_new_tag).setBackgroundResource(0);
            }
            tabLayout.addTab(tab);
            ViewHelper.getInstance().applyStyle(tab.getCustomView());
        }

        // Starts on the beauty list to match tab 0, which is selected first.
        beautyRecyclerView.setVisibility(View.VISIBLE);
        filterRecyclerView.setVisibility(View.GONE);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    return;
                TextView textView = tab.getCustomView().findViewById(R.id.text_view);
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
                tab.getCustomView().findViewById(R.id.v_new_tag).setBackgroundResource(R.color.white);
                if ("美颜".equals(textView.getText().toString())) {
                    beautyRecyclerView.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.GONE);
                } else {
                    beautyRecyclerView.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            // TabLayout reports the old tab as unselected before the new one as selected. The
            // visibility set here is therefore overridden by onTabSelected, and the net result
            // follows the newly selected tab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null)
                    return;
                TextView textView = tab.getCustomView().findViewById(R.id.text_view);
                textView.setTextColor(getResources().getColor(R.color.color_9a9a9a));
                textView.getPaint().setTypeface(Typeface.DEFAULT);
                tab.getCustomView().findViewById(R.id.v_new_tag).setBackgroundResource(0);

                if ("美颜".equals(textView.getText().toString())) {
                    beautyRecyclerView.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.GONE);
                } else {
                    beautyRecyclerView.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Wraps initViews for the cached rootView. It runs only the first time onCreateView inflates
     * the layout.
     */
    private void initViewsFromRoot() {
        initViews(rootView);
    }

    /**
     * Saves a beauty intensity under "bsn_<key>_" and reports it with 9114. An empty key, as
     * returned when no beauty item is selected, makes it do nothing.
     */
    private void saveBeautyValue(String key, int value) {
        if (StringUtils2.isEmpty(key))
            return;

        PreferenceUtils.putInt("bsn_" + key + "_", value);


        if (listener != null) {
            listener.callback(9114, key, value, null);
        }
    }

    /**
     * Re-marks the stored filter as selected after loadConfigData rebuilt the list with no flags
     * set. A stored "origin" leaves every filter unselected; otherwise every item whose key
     * matches is flagged.
     */
    private void restoreFilterSelection() {
        String key = PreferenceUtils.getString("bsn_filter_type_", "origin");
        if ("origin".equals(key))
            return;
        for (BeautyFilterConfigData data : filterConfigs) {
            if (key.equals(data.getKey())) {
                data.setIsSelected("1");
            }
        }

        filterAdapter.notifyDataSetChanged();
    }

    // Finds how many items (plus half a peeking item) fit on screen and spreads the leftover width between them
    private void applyItemSpacing(int widthPixels, RecyclerView recycler, int size, int itemWidth) {
        // Recursion drops one item at a time until size + 0.5 items fit, and size 0 returns with
        // no decoration, which also avoids dividing by zero. Example: width 1080 px, item 228 px,
        // called with 7: 1080/7.5=144, then 6.5 gives 166 and 5.5 gives 196, all too small. At 4.5
        // it gives 240, which fits; the leftover is 1080-1026=54, so each item gets a right offset
        // of 54/4=13 px.
        if (size == 0)
            return;
        float width = (float) size + 0.5f;
        if ((float) widthPixels / width >= (float) itemWidth) {
            final float emptyWidth = (float) widthPixels - width * (float) itemWidth;
            if (emptyWidth > 0) {
                recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // The same right offset is applied to every item, including the last one.
                        outRect.right = (int) (emptyWidth / size);
                    }
                });
            }
        } else
            applyItemSpacing(widthPixels, recycler, size - 1, itemWidth);
    }

    /**
     * Uses the stored value for the selected key, or the passed default when -1 is stored. The
     * default string is parsed as a float and truncated, so "35.8" gives 35, and the result is
     * clamped to 0..100 before it moves the seek bar. The clamped value is then written back and
     * reported: as a beauty value (9114) when the beauty list is visible, otherwise as the active
     * filter (9115).
     */
    private void applyDefaultProgress(String defaultValue) {
        String[] arrays = getSelectedKeyAndName();

        String key = arrays[0];
        if (StringUtils2.isEmpty(key))
            return;
        int progress = PreferenceUtils.getInt("bsn_" + key + "_", -1);
        if (progress == -1) {
            float number = StringUtil2.parseFloat(defaultValue);
            progress = (int) number;
        }

        if (progress > 100)
            progress = 100;
        else if (progress < 0)
            progress = 0;
        intensitySeekBar.setProgress(progress);

        if (beautyRecyclerView.getVisibility() == View.VISIBLE) {
            saveBeautyValue(key, progress);
        } else {
            if (StringUtils2.isEmpty(key))
                return;

            // On the filter tab the selected key also becomes the active filter; after tapping
            // position 0 this is "origin" with progress 0, unless a value was already stored for
            // it.
            PreferenceUtils.putString("bsn_filter_type_", key);
            PreferenceUtils.putInt("bsn_" + key + "_", progress);

            if (listener != null) {
                listener.callback(9115, key, progress, null);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the reports.
     */
    public void setCallback(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Needed for the close action. Without it, tapping the back area only sends the close
     * broadcast.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 加载配置数据
     */
    private void loadConfigData() {
        // Rebuilds both lists from BeautyConfigManager. Clearing first keeps repeated calls from
        // duplicating entries.
        filterConfigs.clear();

        // The synthetic first filter has only a key and a name. The click handler treats position
        // 0 specially instead of reading this entry's default.
        BeautyFilterConfigData filterRe = new BeautyFilterConfigData();
        filterRe.setKey("reset");
        filterRe.setName("原图");
        filterConfigs.add(filterRe);

        List<BeautyFilterConfigData> list = BeautyConfigManager.getInstance().getFilterConfigs();
        if (CollectionUtils.isNotEmpty(list)) {
            for (BeautyFilterConfigData data : list) {
                filterConfigs.add(data);
            }
        }

        beautyConfigs.clear();

        List<BeautyConfigData> list2 = BeautyConfigManager.getInstance().getBeautyConfigs();
        if (CollectionUtils.isNotEmpty(list2)) {
            // Only entries whose show flag is exactly "1" are listed; null or any other value is
            // skipped.
            for (BeautyConfigData data : list2) {
                if ("1".equals(data.getShow()))
                    beautyConfigs.add(data);
            }
        }


    }

    /**
     * Order matters here. loadConfigData must fill the lists before the spacing is computed from
     * their sizes, and restoreFilterSelection needs filterAdapter to exist.
     */
    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tab_layout);
        nameLabel = view.findViewById(R.id.tv_seekbar_name);
        valueLabel = view.findViewById(R.id.tv_seekbar_value);
        compareImage = view.findViewById(R.id.img_pk_compare_or_rename);
        trackedView = view.findViewById(R.id.v_opt_tips);
        toggleView = view.findViewById(R.id.v_beauty_group_bottom);
        selectedIndicatorView = view.findViewById(R.id.v_beauty_selected_indicator);
        filterRecyclerView = view.findViewById(R.id.recyclerView);
        selectedIndicatorView.setVisibility(View.INVISIBLE);

        loadConfigData();
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(filterRecyclerView.getContext(), LinearLayout.HORIZONTAL, false));
        filterAdapter = new BeautyFilterConfigAdapter(filterConfigs);

        // Removes one decoration left from an earlier setup so spacing is not stacked twice.
        if (filterRecyclerView.getItemDecorationCount() > 0) {
            filterRecyclerView.removeItemDecorationAt(0);
        }
        // Spacing is only computed when all filter items at 76 dp would overflow the screen width.
        // The count passed is one less than the list size.
        int singleWidth = DensityUtils.dp2px(filterRecyclerView.getContext(), 76);
        int width = DensityUtils.getScreenWidth(filterRecyclerView.getContext());
        if (filterConfigs.size() * singleWidth > width) {
            applyItemSpacing(width, filterRecyclerView, filterConfigs.size() - 1, singleWidth);
        }
        filterRecyclerView.setAdapter(filterAdapter);

        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every filter flag first, so at most one item is selected. Position 0
                // resets to origin and passes "0" as the default. Other positions pass the item's
                // own default, which applyDefaultProgress uses only when no value is stored for
                // that key.
                for (BeautyFilterConfigData data : filterConfigs) {
                    data.setIsSelected("0");
                }

                String defaultValue = "0";
                if (position == 0) {
                    selectedIndicatorView.setVisibility(View.INVISIBLE);
                    resetFilterToOrigin();
                } else {
                    filterConfigs.get(position).setIsSelected("1");
                    defaultValue = filterConfigs.get(position).getDefault_value();
                    selectedIndicatorView.setVisibility(View.VISIBLE);
                }
                filterAdapter.notifyDataSetChanged();
                applyDefaultProgress(defaultValue);
            }
        });

        beautyRecyclerView = view.findViewById(R.id.rv_beauty_config);
        beautyRecyclerView.setLayoutManager(new LinearLayoutManager(filterRecyclerView.getContext(), LinearLayout.HORIZONTAL, false));
        beautyAdapter = new BeautyConfigAdapter(beautyConfigs);

        if (beautyRecyclerView.getItemDecorationCount() > 0) {
            beautyRecyclerView.removeItemDecorationAt(0);
        }
        int singleWidth1 = DensityUtils.dp2px(filterRecyclerView.getContext(), 60);
        if (beautyConfigs.size() * singleWidth1 > width) {
            applyItemSpacing(width, beautyRecyclerView, beautyConfigs.size() - 1, singleWidth1);
        }
        beautyRecyclerView.setAdapter(beautyAdapter);

        beautyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-selection pattern as the filter list. The indicator is always shown
                // here because every beauty entry is a real adjustment.
                for (BeautyConfigData data : beautyConfigs) {
                    data.setIsSelected("0");
                }

                beautyConfigs.get(position).setIsSelected("1");
                String defaultValue = beautyConfigs.get(position).getDefault_value();
                beautyAdapter.notifyDataSetChanged();
                selectedIndicatorView.setVisibility(View.VISIBLE);
                applyDefaultProgress(defaultValue);
            }
        });

        backLayout = view.findViewById(R.id.layout_live_optControl);
        optionLayout = view.findViewById(R.id.layout_live_controlbar);
        resetButton = view.findViewById(R.id.tv_reset);
        intensitySeekBar = view.findViewById(R.id.sb_seekbar);
        backLayout.setOnClickListener(this);
        optionLayout.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        intensitySeekBar.setOnClickListener(this);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are saved. Calls to setProgress from applyDefaultProgress arrive
                // with fromUser false, so they are not written or reported a second time.
                if (fromUser) {
                    String[] arrays = getSelectedKeyAndName();
                    String key = arrays[0];
                    // Same write path as applyDefaultProgress: beauty values go through
                    // saveBeautyValue, and filters store the key as the active filter plus its
                    // value.
                    if (beautyRecyclerView.getVisibility() == View.VISIBLE) {
                        saveBeautyValue(key, progress);
                    } else {
                        if (StringUtils2.isEmpty(key))
                            return;
                        PreferenceUtils.putString("bsn_filter_type_", key);
                        PreferenceUtils.putInt("bsn_" + key + "_", progress);

                        if (listener != null) {
                            listener.callback(9115, key, progress, null);
                        }
                    }

                    String name = arrays[1];
                    if (StringUtils2.isNotEmpty(name)) {
                        nameLabel.setText(name);

                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) valueLabel.getLayoutParams();
                        // Places the value label over the thumb: an 8 dp offset plus the progress
                        // percentage of the bar width minus 32 dp. Example at density 3 with a 900
                        // px bar and progress 50: 24 + (900 - 96) * 50 / 100 = 426 px.
                        marginLayoutParams.leftMargin = DensityUtils.dp2px(ApplicationBase.instance, 8) + (int) ((((float) seekBar.getWidth() - (float) DensityUtils.dp2px(ApplicationBase.instance, 32)) * (float) progress) / 100f);
                        valueLabel.setLayoutParams(marginLayoutParams);
                        valueLabel.setText(String.valueOf(progress));
                        nameLabel.setVisibility(View.VISIBLE);
                        valueLabel.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The name and value labels are visible only while dragging and are hidden once
                // the touch ends.
                nameLabel.setVisibility(View.INVISIBLE);
                valueLabel.setVisibility(View.INVISIBLE);
            }
        });

        initTabs();

        compareImage.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. Returning true on down keeps
                // the gesture's later events coming to this listener, so lifting the finger or
                // cancelling restores the beauty preview.
                switch (motionEvent.getAction()) {
                    case 0:
                        // The hint toast appears only on the first press, tracked by a stored
                        // flag.
                        if (!PreferenceManager2.getInstance().getBoolean("me_BEAUTY_SETTING_ORI_TOAST", false)) {
                            ToastUtils.showToast("按住查看原图，美颜仍保留");
                            PreferenceManager2.getInstance().putBoolean("me_BEAUTY_SETTING_ORI_TOAST", true);
                        }
                        setOriginalPreview(false);
                        return true;
                    case 1:
                    case MotionEvent.ACTION_CANCEL:
                        setOriginalPreview(true);
                        return true;
                    default:
                        break;
                }
                return false;

            }
        });


        // Runs after the filter adapter is attached, so the stored filter is drawn as selected.
        restoreFilterSelection();

        // The compare button is hidden inside the live, playback, private live and video chat
        // screens; its preview switch only acts in BeautySettingAgoraActivity.
        if (getActivity() instanceof LiveAnchorActivity || getActivity() instanceof LivePlayActivity
                || getActivity() instanceof PrivateLiveAnchorActivity || getActivity() instanceof VideoChatActivity) {
            compareImage.setVisibility(View.GONE);
        }

        ViewHelper.getInstance().applyStyle(trackedView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on the control bar are consumed with no action.
            case R.id.layout_live_controlbar:

                break;
            // In the two beauty setting activities the back area does nothing. Elsewhere a close
            // broadcast goes out, then the fragment pops the back stack and removes itself.
            // Allowing state loss keeps the commit from throwing if the host has already saved its
            // state.
            case R.id.layout_live_optControl:
                if (getContext() instanceof BeautySettingActivity) {
                    return;
                } else if (getContext() instanceof BeautySettingAgoraActivity) {
                    return;
                } else {
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeBeautyConfigFragment));
                    if (fragmentManager != null) {
                        fragmentManager.popBackStack();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(this);
                        transaction.commitAllowingStateLoss();
                    }
                }
                break;
            // The confirmation dialog appears only on the first reset tap. The flag is stored
            // before the dialog opens, so even after a cancelled first attempt, later taps reset
            // at once without asking.
            case R.id.tv_reset:
                if ("1".equals(PreferenceManager2.getInstance().getString("me_BEAUTY_SETTING_RESET"))) {
                    resetAllBeauty();
                } else {
                    PreferenceManager2.getInstance().putString("me_BEAUTY_SETTING_RESET", "1");
                    CustomObdarioDialogs customObdarioDialogs = new CustomObdarioDialogs(view.getContext());
                    customObdarioDialogs.setPlainMessage("确认要恢复默认美颜吗？");
                    customObdarioDialogs.setButtons(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialogs, Object bundle, Object data) {
                            if (DialogEnum.DialogPick.ok.equals(pick)) {
                                resetAllBeauty();
                            } else if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                dialogs.dismiss();
                            }
                        }
                    });
                    customObdarioDialogs.show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Cached so the view tree and its selection state are reused when the fragment's view is
     * recreated.
     */
    private View rootView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A cached view may still be attached to its old container. It is detached first because a
        // View can have only one parent, and adding it again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            rootView = inflater.inflate(R.layout.rensavio_beauty_settings_layout, container, false);
            initViewsFromRoot();
        }

        return rootView;
    }

}
