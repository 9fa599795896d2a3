/*
 * Shows and stores the live-room beauty settings: five level tabs load preset values into seven
 * seek bars, and moving a bar or picking a filter saves the value in preferences and reports it
 * through a ResultCallback with a numeric code. Presets come from the shared
 * LiveListFragment.beautyConfig and are matched by level number. The flag "seted_level__" decides
 * whether a later open reloads the last saved slider values or the preset values. The view is
 * inflated once and reused, and initViews fills the bars before any seek-bar listener is bound, so
 * that first fill sends nothing through the callback.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.R;
import com.rensavio.android.sdk.common.CollectionUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.entity.ItemData;
import com.obdario.live.recyclerview.MyRecycleAdapter;
import com.obdario.live.recyclerview.FilterItem;
import com.obdario.live.recyclerview.AdapterItem;
import com.obdario.live.recyclerview.FilterSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间美颜配置fragment
 */
public class LiveBeautyConfigFragment extends Fragment implements View.OnClickListener,FilterSelectListener {

    /**
     * Display names for the filter list; index i here pairs with index i of filterTypes, so both
     * arrays must keep the same length.
     */
    public static String[] filterNames = new String[]{"原图","棉花糖","清晰"};
    /**
     * Filter type keys passed to the adapter items and reported through callback code 9112.
     */
    public static String[] filterTypes = new String[]{"YUANTU", "KJMianHuaTang", "KJQingXi"};

    /**
     * Set from outside through setFragmentManager; the back button only pops and removes this
     * fragment when it is non-null.
     */
    private FragmentManager fragmentManager;
    private View rootView;
    /**
     * Receives every value change as a numeric code plus a value; each send is guarded by a null
     * check, so the screen still works with no callback set.
     */
    private ResultCallback callback;


    //滤镜类型
    private String filterType;

    private LinearLayout filterContainer;
    private LinearLayout beautyContainer;
    private LinearLayout beautyExtraContainer;

    // 美颜/滤镜 切换 Tab
    private TabLayout tabLayout;
    private LinearLayout backButton;
    private LinearLayout resetLayout;
    private TextView levelTab0;
    private TextView levelTab1;
    private TextView levelTab2;
    private TextView levelTab3;
    private TextView levelTab4;
    private TextView resetButton;
    private SeekBar filterSeekBar;
    private SeekBar pinkSeekBar;
    private SeekBar reddenSeekBar;
    private SeekBar beautifySeekBar;
    private SeekBar whitenSeekBar;
    private SeekBar bigeyeSeekBar;
    private SeekBar smallfaceSeekBar;

    private TextView filterValueText;
    private TextView pinkValueText;
    private TextView reddenValueText;
    private TextView beautifyValueText;
    private TextView whitenValueText;
    private TextView bigeyeValueText;
    private TextView smallfaceValueText;

    //滤镜 recyclerView
    private RecyclerView filterRecyclerView;
    /**
     * Built over filterDatas; notifyFilterChanged refreshes it so the items redraw after
     * filterType changes.
     */
    private MyRecycleAdapter filterAdapter;
    private List<AdapterItem> filterDatas;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation; it is detached from its old parent because
        // adding a view that still has a parent throws IllegalStateException.
        if (rootView != null) {
            // 移除根布局的父节点
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflation and view setup run only on the first call, so the slider state built in
            // initViews survives later onCreateView calls.
            rootView = inflater.inflate(R.layout.layout_beauty_config_fragment, container, false);
            setupRootViews();
        }
        return rootView;
    }



    private void setupRootViews() {
        initViews(rootView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Broadcasts the close action before popping the back stack, then also removes this
        // fragment in its own transaction; commitAllowingStateLoss lets that commit run after the
        // state has been saved.
        if (id == R.id.back_button) {
            // 关闭意味着直接执行返回
            ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.closeBeautyConfigFragment));
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
                FragmentTransaction fmt = fragmentManager.beginTransaction();
                fmt.remove(LiveBeautyConfigFragment.this);
                fmt.commitAllowingStateLoss();
            }
        } else if (id == R.id.reset_button) {
            //重置为当前档位的默认参数
            PreferenceUtils.putInt("seted_level__", 0);
            setSeekbarClick(currentLevel);
        } else if (id == R.id.level_tab_0) {
            // Level tab handling: record the level in memory and preferences, then send the preset
            // object for that level (null when none matches) with codes 9105 to 9109 for tabs 0 to
            // 4.
            currentLevel = 0;
            PreferenceUtils.putInts("beauty_current_level_click__",0,"seted_level__",1);
            if (null != this.callback) {
                // setSeekbarClick runs only inside this null check, so without a callback a tab
                // click stores the level but leaves the bars and stored values unchanged.
                this.callback.callback(9105, setSeekbarClick(0));
            }
        } else if (id == R.id.level_tab_1) {
            currentLevel = 1;
            PreferenceUtils.putInts("beauty_current_level_click__",1,"seted_level__",1);
            if (null != this.callback) {
                this.callback.callback(9106, setSeekbarClick(1));
            }

        } else if (id == R.id.level_tab_2) {
            currentLevel = 2;
            PreferenceUtils.putInts("beauty_current_level_click__",2,"seted_level__",1);
            if (null != this.callback) {
                this.callback.callback(9107, setSeekbarClick(2));
            }

        } else if (id == R.id.level_tab_3) {
            currentLevel = 3;
            PreferenceUtils.putInts("beauty_current_level_click__",3,"seted_level__",1);
            if (null != this.callback) {
                this.callback.callback(9108, setSeekbarClick(3));
            }

        }else if (id == R.id.level_tab_4) {
            currentLevel = 4;
            PreferenceUtils.putInts("beauty_current_level_click__",4,"seted_level__",1);
            if (null != this.callback) {
                this.callback.callback(9109, setSeekbarClick(4));
            }
        }
    }



    /**
     * Looks up every view, fills the filter list, applies the saved or default level, and only
     * then binds listeners.
     */
    private void initViews(View rootView) {
        filterContainer = rootView.findViewById(R.id.filter_container);
        beautyExtraContainer =  rootView.findViewById(R.id.beauty_extra_container);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        beautyContainer = rootView.findViewById(R.id.beauty_container);

        // 初始化滤镜列表
        filterRecyclerView = rootView.findViewById(R.id.recyclerView);
        // Filter items scroll horizontally in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(filterRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        // filterDatas must exist before the adapter is built, because the adapter takes that list.
        initFilterItems();
        filterAdapter = new MyRecycleAdapter(getActivity(), filterDatas);
        filterRecyclerView.setAdapter(filterAdapter);
        filterRecyclerView.setItemAnimator(new DefaultItemAnimator());

        backButton = rootView.findViewById(R.id.back_button);
        resetLayout = rootView.findViewById(R.id.reset_layout);
        levelTab0 = rootView.findViewById(R.id.level_tab_0);
        levelTab1 = rootView.findViewById(R.id.level_tab_1);
        levelTab2 = rootView.findViewById(R.id.level_tab_2);
        levelTab3 = rootView.findViewById(R.id.level_tab_3);
        levelTab4 = rootView.findViewById(R.id.level_tab_4);
        resetButton = rootView.findViewById(R.id.reset_button);
        filterSeekBar = rootView.findViewById(R.id.filter_seekBar);
        pinkSeekBar = rootView.findViewById(R.id.pink_seekBar);
        reddenSeekBar = rootView.findViewById(R.id.redden_seekBar);
        beautifySeekBar = rootView.findViewById(R.id.beauty_seekBar);
        whitenSeekBar = rootView.findViewById(R.id.whiten_seekBar);
        bigeyeSeekBar = rootView.findViewById(R.id.bigeye_seekBar);
        smallfaceSeekBar = rootView.findViewById(R.id.smallface_seekBar);

        filterValueText = rootView.findViewById(R.id.filter_value);
        beautifyValueText = rootView.findViewById(R.id.beauty_value);
        whitenValueText = rootView.findViewById(R.id.whiten_value);
        pinkValueText = rootView.findViewById(R.id.pink_value);
        reddenValueText = rootView.findViewById(R.id.redden_value);
        bigeyeValueText = rootView.findViewById(R.id.bigeye_value);
        smallfaceValueText = rootView.findViewById(R.id.smallface_value);

        // Overwrites the field default of 3; this can be -1 when no level was ever clicked and the
        // config gives no default level.
        currentLevel = getCurrentLevel();
        // Runs before bindSeekBarListener, so the setProgress calls here do not reach
        // setBeautyValue and nothing is stored or sent during setup.
        applyBeautyLevel(currentLevel);

        backButton.setOnClickListener(this);
        resetLayout.setOnClickListener(this);
        levelTab0.setOnClickListener(this);
        levelTab1.setOnClickListener(this);
        levelTab2.setOnClickListener(this);
        levelTab3.setOnClickListener(this);
        levelTab4.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // The seek bars also get this click listener; their ids match no branch in onClick, so a
        // click on them does nothing.
        filterSeekBar.setOnClickListener(this);
        pinkSeekBar.setOnClickListener(this);
        reddenSeekBar.setOnClickListener(this);
        beautifySeekBar.setOnClickListener(this);
        whitenSeekBar.setOnClickListener(this);
        bigeyeSeekBar.setOnClickListener(this);
        smallfaceSeekBar.setOnClickListener(this);

        // Only the beautify, whiten, big-eye and small-face bars get change listeners; the filter,
        // pink and redden bars change only through code.
        bindSeekBarListener(beautifySeekBar, 1);
        bindSeekBarListener(whitenSeekBar, 2);
        bindSeekBarListener(bigeyeSeekBar, 3);
        bindSeekBarListener(smallfaceSeekBar, 4);
        bindSeekBarListener(smallfaceSeekBar, 4);

        // The labels are filled from the final progress here, because no listener was active while
        // applyBeautyLevel set the bars.
        filterValueText.setText(""+filterSeekBar.getProgress());
        whitenValueText.setText(""+whitenSeekBar.getProgress());
        reddenValueText.setText(""+reddenSeekBar.getProgress());
        beautifyValueText.setText(""+beautifySeekBar.getProgress());
        pinkValueText.setText(""+pinkSeekBar.getProgress());
        bigeyeValueText.setText(""+bigeyeSeekBar.getProgress());
        smallfaceValueText.setText(""+smallfaceSeekBar.getProgress());

        setupTabs();
    }

    /**
     * Returns the last clicked level. If none was stored (-1), it falls back to the config's
     * default_level string, for example "3" gives 3. With no config or an empty default it stays
     * -1.
     */
    public static int getCurrentLevel(){
        int level = PreferenceUtils.getInt("beauty_current_level_click__", -1);
        if (level == -1 && LiveListFragment.beautyConfig != null && StringUtil2.isNotEmpty(LiveListFragment.beautyConfig.getDefault_level()))
            level = StringUtil2.parseInt(LiveListFragment.beautyConfig.getDefault_level());
        return level;
    }

    /**
     * 设置美颜档位,以及滤镜
     *
     * @param position
     */
    private void applyBeautyLevel(int position) {
        // For position > 0 the bars come either from saved preferences, when "seted_level__" is 1,
        // or from the preset scaled by 100: a beautify string "0.35" becomes progress 35. The
        // filter bar takes filter_num as a plain integer. Position 0 or -1 zeroes every bar and
        // clears the filter type.
        com.obdario.live.streaming.entity.BeautyLevel level = null;
        if (position > 0) {
            level = getBeautyLevel(position);

            if (PreferenceUtils.getInt("seted_level__", 0) == 1) {
                beautifySeekBar.setProgress(PreferenceUtils.getInt("meiyan_", 0));
                whitenSeekBar.setProgress(PreferenceUtils.getInt("meibai_", 0));
                bigeyeSeekBar.setProgress(PreferenceUtils.getInt("dayan_", 0));
                smallfaceSeekBar.setProgress(PreferenceUtils.getInt("shoulian_", 0));
                pinkSeekBar.setProgress(PreferenceUtils.getInt("pink_", 0));
                reddenSeekBar.setProgress(PreferenceUtils.getInt("redden_", 0));
                filterSeekBar.setProgress(PreferenceUtils.getInt("filter_", 0));
                filterType = PreferenceUtils.getString("filtertype_", "");
            } else {
                if (level != null) {
                    beautifySeekBar.setProgress((int) (StringUtil2.parseFloat(level.getBeautify()) * 100f));
                    whitenSeekBar.setProgress((int) (StringUtil2.parseFloat(level.getWhiten()) * 100f));
                    bigeyeSeekBar.setProgress((int) (StringUtil2.parseFloat(level.getBigeye()) * 100f));
                    smallfaceSeekBar.setProgress((int) (StringUtil2.parseFloat(level.getSmallface()) * 100f));
                    pinkSeekBar.setProgress((int) (StringUtil2.parseFloat(level.getPink()) * 100f));
                    reddenSeekBar.setProgress((int) (StringUtil2.parseFloat(level.getRedden()) * 100f));
                    filterSeekBar.setProgress(StringUtil2.parseInt(level.getFilter_num()));
                    filterType = level.getFilter_type();
                }
            }
            // Runs after either branch, so the preset's filter type replaces the stored
            // "filtertype_" value whenever a preset exists.
            if (level != null) {
                filterType = level.getFilter_type();
                // A stored filter value of 0 is treated as unset and is seeded from the preset
                // filter_num, both in preferences and on the bar.
                if (PreferenceUtils.getInt("filter_", 0) == 0) {
                    if (!TextUtils.isEmpty(level.getFilter_num())) {
                        PreferenceUtils.putInt("filter_", StringUtil2.parseInt(level.getFilter_num()));
                        filterSeekBar.setProgress(StringUtil2.parseInt(level.getFilter_num()));
                    }
                }
            }
        } else {
            beautifySeekBar.setProgress(0);
            whitenSeekBar.setProgress(0);
            bigeyeSeekBar.setProgress(0);
            smallfaceSeekBar.setProgress(0);
            pinkSeekBar.setProgress(0);
            reddenSeekBar.setProgress(0);
            filterSeekBar.setProgress(0);
            filterType = "";
        }
        // For -1 no case in updateTabSelection matches, so no level tab is marked selected.
        updateTabSelection(position);
        notifyFilterChanged(filterType);
    }

    /**
     * Level whose tab was last chosen; the reset button reapplies this level's preset.
     */
    private int currentLevel = 3;
    /**
     * Loads one level's preset into every bar and label, stores each value, and sends it through
     * the callback; it returns the preset, or null. A null preset, or any exception while looking
     * it up, leaves all values at 0. With no config, setCurBeautyLevel throws and the catch
     * swallows it.
     */
    private com.obdario.live.streaming.entity.BeautyLevel setSeekbarClick(int position) {
        com.obdario.live.streaming.entity.BeautyLevel level = null;

        try {
            if (LiveListFragment.beautyConfig != null
                    && LiveListFragment.beautyConfig.getBeauty() != null) {
                level = findBeautyLevelByName(position);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(level);
        } catch (Exception e) {
        }

        // 根据预设档位计算各项美颜参数
        int beautifyValue = 0;
        int filterLevel = 0;
        int pinkValue = 0;
        int reddenValue = 0;
        int whitenValue = 0;
        int bigeyeValue = 0;
        int smallfaceValue = 0;
        // Preset numbers are decimal strings scaled to the 0-100 bars, for example "0.6" gives 60;
        // the filter count is already an integer.
        if (null != level) {
            filterLevel = StringUtil2.parseInt(level.getFilter_num());
            beautifyValue = (int) (StringUtil2.parseFloat(level.getBeautify()) * 100f);
            pinkValue = (int) (StringUtil2.parseFloat(level.getPink()) * 100f);
            reddenValue = (int) (StringUtil2.parseFloat(level.getRedden()) * 100f);
            whitenValue = (int) (StringUtil2.parseFloat(level.getWhiten()) * 100f);
            bigeyeValue = (int) (StringUtil2.parseFloat(level.getBigeye()) * 100f);
            smallfaceValue = (int) (StringUtil2.parseFloat(level.getSmallface()) * 100f);
            this.filterType = level.getFilter_type();
        }


        // Bars that have a listener also report here, but only when their progress actually
        // changes.
        filterSeekBar.setProgress(filterLevel);
        pinkSeekBar.setProgress(pinkValue);
        reddenSeekBar.setProgress(reddenValue);
        beautifySeekBar.setProgress(beautifyValue);
        whitenSeekBar.setProgress(whitenValue);
        bigeyeSeekBar.setProgress(bigeyeValue);
        smallfaceSeekBar.setProgress(smallfaceValue);

        updateTabSelection(position);

        // 打印当前档位对应的美颜参数
        AppLogs.e("BeautyUtils", "beautify==" + beautifyValue + "==pink==" + pinkValue + "==whiten==" + whitenValue
                + "==redden==" + reddenValue + "==bigeye==" + bigeyeValue + "==smallface==" + smallfaceValue + "==filter==" + filterLevel + "==filtertype==" + filterType);

        //设置美颜值
        setBeautyValue(1, beautifyValue);
        setBeautyValue(2, whitenValue);
        setBeautyValue(3, bigeyeValue);
        setBeautyValue(4, smallfaceValue);
        setBeautyValue(5, pinkValue);
        setBeautyValue(6, reddenValue);
        setBeautyValue(7, filterLevel);

        // Sent last so the callback gets the preset's filter type after all numeric values.
        notifyFilterChanged(filterType);

        return level;
    }






    /**
     * The loop builds one tab, labelled "美颜" and styled as selected; the beauty panels start
     * visible and the filter panel starts hidden.
     */
    private void setupTabs() {
        for (int i = 0; i < 1; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.layout_beauty_config_tab_item);
            TextView view = tab.getCustomView().findViewById(R.id.tab_text);
            if (i == 0) {
                view.setText("美颜");
                view.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                tab.getCustomView().findViewById(R.id.tab_indicator).setBackgroundResource(com.kwad.sdk.R.color.white);
            } else {
                view.setText("滤镜");
                view.setTextColor(getResources().getColor(R.color.text_white_color));
                tab.getCustomView().findViewById(R.id.tab_indicator).setBackgroundResource(0);
            }
            tabLayout.addTab(tab);
        }

        beautyContainer.setVisibility(View.VISIBLE);
        beautyExtraContainer.setVisibility(View.VISIBLE);
        filterContainer.setVisibility(View.GONE);
        filterRecyclerView.setVisibility(View.GONE);
        // Panels are switched by the tab's label text and not by tab position, so the labels must
        // stay exactly as written here.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView view = tab.getCustomView().findViewById(R.id.tab_text);

                view.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                tab.getCustomView().findViewById(R.id.tab_indicator).setBackgroundResource(com.kwad.sdk.R.color.white);

                // A selected tab shows its own panel; hiding the other panel is left to
                // onTabUnselected.
                if ("美颜".equals(view.getText().toString())) {
                    beautyContainer.setVisibility(View.VISIBLE);
                    beautyExtraContainer.setVisibility(View.VISIBLE);
                } else {
                    filterContainer.setVisibility(View.VISIBLE);
                    filterRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                TextView view = tab.getCustomView().findViewById(R.id.tab_text);

                view.setTextColor(getResources().getColor(R.color.text_white_color));
                tab.getCustomView().findViewById(R.id.tab_indicator).setBackgroundResource(0);

                if ("美颜".equals(view.getText().toString())) {
                    beautyContainer.setVisibility(View.GONE);
                    beautyExtraContainer.setVisibility(View.GONE);
                } else {
                    filterContainer.setVisibility(View.GONE);
                    filterRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Marks only the tab for levels 0 to 4 as selected; any other value leaves every tab's state
     * as it was.
     */
    private void updateTabSelection(int level) {
        switch (level) {
            case 0:
                // 选中第一个
                levelTab0.setSelected(true);
                levelTab1.setSelected(false);
                levelTab2.setSelected(false);
                levelTab3.setSelected(false);
                levelTab4.setSelected(false);
                break;
            case 1:
                // 选中第二个
                levelTab0.setSelected(false);
                levelTab1.setSelected(true);
                levelTab2.setSelected(false);
                levelTab3.setSelected(false);
                levelTab4.setSelected(false);
                break;
            case 2:
                // 选中第三个
                levelTab0.setSelected(false);
                levelTab1.setSelected(false);
                levelTab2.setSelected(true);
                levelTab3.setSelected(false);
                levelTab4.setSelected(false);
                break;
            case 3:
                // 选中第四个
                levelTab0.setSelected(false);
                levelTab1.setSelected(false);
                levelTab2.setSelected(false);
                levelTab3.setSelected(true);
                levelTab4.setSelected(false);
                break;
            case 4:
                // 选中第五个
                levelTab0.setSelected(false);
                levelTab1.setSelected(false);
                levelTab2.setSelected(false);
                levelTab3.setSelected(false);
                levelTab4.setSelected(true);
                break;
        }
    }

    //设置值
    private void setBeautyValue(int beautyType, int level) {
        String str = "" + level;
        switch (beautyType) {
            case 1: // 美颜
                beautifyValueText.setText(str);
                PreferenceUtils.putInts("meiyan_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9101, level);
                }
                break;
            case 2: // 美白
                whitenValueText.setText(str);
                PreferenceUtils.putInts("meibai_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9102, level);
                }
                break;
            case 3: // 大眼
                bigeyeValueText.setText(str);
                PreferenceUtils.putInts("dayan_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9103, level);
                }
                break;
            case 4: // 瘦脸
                smallfaceValueText.setText(str);
                PreferenceUtils.putInts("shoulian_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9104, level);
                }
                break;

            case 5: // 粉嫩
                pinkValueText.setText(str);
                PreferenceUtils.putInts("pink_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9110, level);
                }
                break;
            case 6: // 红润
                reddenValueText.setText(str);
                PreferenceUtils.putInts("redden_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9111, level);
                }
                break;
            case 7: // 滤镜
                filterValueText.setText(str);
                PreferenceUtils.putInts("filter_",level,"seted_level__",1);
                if (null != this.callback) {
                    this.callback.callback(9113, level);
                }
                break;
        }

    }

    //获取档位
    public static com.obdario.live.streaming.entity.BeautyLevel getBeautyLevel(int level) {
        // Static form of the preset lookup used by applyBeautyLevel. It also records the result as
        // the config's current level, and returns null when the config, its list or a matching
        // name is missing.
        com.obdario.live.streaming.entity.BeautyLevel result = null;

        try {
            if (LiveListFragment.beautyConfig != null
                    && LiveListFragment.beautyConfig.getBeauty() != null) {
                result = findBeautyLevelByName(level);
            }
            LiveListFragment.beautyConfig.setCurBeautyLevel(result);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Matches by the level's decimal text: level 2 matches the entry whose name is "2". The first
     * match in list order wins, and an empty or missing list gives null.
     */
    private static com.obdario.live.streaming.entity.BeautyLevel findBeautyLevelByName(int targetLevel) {
        com.obdario.live.streaming.entity.BeautyLevel result = null;
        if (LiveListFragment.beautyConfig != null
                && CollectionUtils.isNotEmpty(LiveListFragment.beautyConfig.getBeauty())) {
            List<com.obdario.live.streaming.entity.BeautyLevel> beauties = LiveListFragment.beautyConfig.getBeauty();
            for (com.obdario.live.streaming.entity.BeautyLevel tmp : beauties) {
                if (String.valueOf(targetLevel).equals(tmp.getName())) {
                    result = tmp;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Must be called before the back button is used, or that button only broadcasts and leaves the
     * fragment in place.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    // 通知滤镜变化并刷新滤镜列表选中状态
    private void notifyFilterChanged(String newType) {
        if (null != this.callback) {
            this.callback.callback(9112, newType);
        }
        if (filterAdapter != null) {
            filterAdapter.notifyDataSetChanged();
        }
    }


    //------------------------------滤镜---------------------------------------
    @Override
    public String getSelectedType() {
        // Answers the filter items' query for the current type; this may be empty after level 0 or
        // null if a preset has no filter type.
        return filterType;
    }

    @Override
    public void onItemClick(String newType) {
        // The type is stored before the checks, so an empty selection still overwrites
        // "filtertype_" even though nothing else changes.
        PreferenceUtils.putString("filtertype_", newType);
        if (TextUtils.isEmpty(newType)) {
            return;
        }
        // Picking the filter that is already active sends no callback and does not refresh the
        // list.
        if (newType.equals(filterType)) {
            return;
        }
        filterType = newType;
        notifyFilterChanged(newType);
    }

    //初始化滤镜item
    private void initFilterItems() {
        // Builds one item per filterNames entry, each holding this fragment as its select
        // listener; reading filterTypes[i] throws if that array is shorter.
        filterDatas = new ArrayList<>();
        for (int i = 0; i < filterNames.length; i++) {
            ItemData data = new ItemData();
            data.filterName = filterNames[i];
            data.filterType = filterTypes[i];
            data.position = i;
            filterDatas.add(new FilterItem(getActivity(), data, this));
        }
    }

    //设置该页面的回调
    public void setCallback(ResultCallback callback) {
        // Can be set or replaced at any time; sends that come before it is set are dropped.
        this.callback = callback;
    }


    // 绑定美颜参数的滑动条
    private void bindSeekBarListener(SeekBar seekBar, int type) {
        // Type 0 would match no case in setBeautyValue, so it gets no listener.
        if(type != 0){
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // fromUser is ignored, so progress set by code also stores the value and sends
                    // the callback, just as a drag does.
                    setBeautyValue(type, progress);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }

    }







}
