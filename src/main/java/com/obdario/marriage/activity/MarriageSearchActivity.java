/*
 * Runs the search-filter screen of the marriage feature: a RecyclerView of SearchParameterEntity
 * rows that the user edits through wheel pickers, a text input dialog, or the job and university
 * pages, then either saves and submits the filters or resets them. The presenter delivers the rows
 * through showSearchDialog and the two-level region names through showSearchOptions. Each edit
 * updates both the clicked row and SearchSelection, which mirrors per-user preferences. On search,
 * SearchSnapshot reads the old preferences before SearchSelection.saveAll overwrites them, so
 * hasChanges can tell whether anything moved. The outcome goes back to the caller as result extras
 * before finish.
 */
package com.obdario.marriage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.R;
import com.obdario.chat.entity.DialogButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.common.util.UserInfoDetailLauncher;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.obdario.picker.OptionsPicker;
import com.obdario.marriage.adapter.SearchItemAdapter;
import com.obdario.nearby.entity.SearchParameterEntity.OptionsEntity;
import com.obdario.marriage.bean.SearchDefaultBean;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.marriage.search.MarriageSearchUtil;
import com.obdario.marriage.view.DartMarriagePresenter;
import com.obdario.marriage.view.MarriageSearchView;
import com.obdario.marriage.view.MarriageView;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.UniversitySelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

@EventBusEnabled
public class MarriageSearchActivity extends BaseObdaRioActivity implements
        MarriageSearchView, View.OnClickListener, AsyncTaskCallback {

    /**
     * Bound to displayParams in initView. Every row edit reaches the screen through
     * notifyItemChanged on this adapter at selectedPosition, or through notifyDataSetChanged when
     * more than one row may change.
     */
    private SearchItemAdapter searchAdapter;
    private RecyclerView      resultList;
    /**
     * The working list of filter rows. showSearchDialog replaces its contents, applySavedParams
     * rewrites names and values in place, and the reset and search handlers read key and value
     * pairs from it for the snapshot and for submitParams.
     */
    private List<SearchParameterEntity> searchParams        = new ArrayList<>(); // 原始搜索参数
    /**
     * What the adapter shows: an optional header entity with view type 1, followed by all of
     * searchParams, rebuilt by refreshList. Positions in this list, not in searchParams, are what
     * selectedPosition holds.
     */
    private List<SearchParameterEntity> displayParams       = new ArrayList<>(); // 用于展示的搜索参数
    private TextView           resetButton;                                    // 重置按钮
    private TextView           searchButton;                                   // 搜索按钮
    private DialogButton       dialogButton;
    private CustomizecLoadingProgress loadingProgress;
    /**
     * Adapter position of the row last clicked. itemClick sets it before any picker, dialog or
     * child page opens, and later code uses it to redraw just that row.
     */
    private int selectedPosition;
    /**
     * The row being edited. Pickers, the input dialog and onActivityResult all write to this
     * entity after the click that set it, so they rely on no other row having been clicked in
     * between.
     */
    private SearchParameterEntity currentEntity; // 当前选项
    /**
     * Assigned only in setPresenter. onCreate, submitParams and onDestroy call into it.
     */
    private MarriageView presenter;
    /**
     * Option list of the clicked row for picker types 1 and 2, set through setOptions.
     * findOptionIndex reads it, and optionGroups is derived from it each time a range picker
     * opens.
     */
    List<OptionsEntity> options;
    /**
     * For type 2 pickers, one child list per entry of options, holding the allowed upper bounds
     * for that lower bound. It is rebuilt on every open, and onOptionPicked indexes it with both
     * wheel positions.
     */
    List<List<OptionsEntity>> optionGroups;
    /**
     * Region names for the first wheel of picker types 4 and 6, as given by showSearchOptions.
     * showOptionPicker edits this list in place, adding 不限 and adding or removing 海外, so its
     * contents depend on which of the two pickers opened last.
     */
    List<String> firstLevelNames;
    /**
     * Child name lists aligned index for index with firstLevelNames. Every insertion or removal on
     * one list is mirrored on the other, which keeps onOptionPicked's lookup by options1 pointing
     * at the right province.
     */
    List<List<String>> secondLevelNames;

    /**
     * Pending choices. Its constructor seeds them from preferences, showSearchDialog replaces the
     * instance, and saveAll in the search handler persists them.
     */
    public SearchSelection selection = new SearchSelection(); // 搜索选择项
    /**
     * Holds the preference values from before a search, plus the row values from when the rows
     * arrived and from after editing. The search handler uses it to decide whether anything
     * changed.
     */
    public SearchSnapshot snapshot   = new SearchSnapshot();  // 搜索快照

    /**
     * When non-empty, refreshList prepends a header row and passes this string to the adapter
     * through setImageUrl.
     */
    private String             searchKeyword           = ""; // 搜索关键词
    /**
     * When non-empty, refreshList passes it to the adapter through setDefaultImageUrl.
     */
    private String             searchExtra             = ""; // 搜索extra
    /**
     * Recreated on each type 3 row click in showInputDialog.
     */
    LiveTipsFragmentDialog inputDialog = null;

    /**
     * Scans searchParams for the gender row. Returns true as soon as a gender row's value equals
     * the current user's gender or its name is 不限. Returns false when the user's gender is empty
     * or no gender row matches. itemClick uses the result to refuse the shape row, and
     * onOptionPicked uses it to reset that row.
     */
    private boolean isSameGenderSelected() {
        String currUserGender = ApplicationBase.getCurrentUser().getGender();
        Logger.debugTagged(TAG,"用户自己性别:" + currUserGender);
        if (StringUtils2.isEmpty(currUserGender)) {
            return false;
        }
        boolean currentSelectGender = false;
        for (SearchParameterEntity parameterEntity : searchParams) {
            if (!"gender".equals(parameterEntity.getKey())) {
                continue;
            }
            // getValue() is dereferenced directly, so a gender row must carry a non-null value by
            // the time this runs.
            if (parameterEntity.getValue().equals(currUserGender) || "不限".equals(parameterEntity.getName())) {
                Logger.debugTagged(TAG,"目前选择的性别是是:" + parameterEntity.getValue());
                currentSelectGender = true;
                break;
            }
        }
        Logger.debugTagged(TAG,"目前选择是同性吗:" + currentSelectGender);

        return currentSelectGender;
    }

    /**
     * Finds the wheel index for the text a row currently shows: the first option whose name equals
     * indexContent. With no match, click types 5 and 6 start a third of the way down, e.g. nine
     * options gives 9 / 3 = 3, and any other type starts at 0. Returns -1 only when options is
     * empty. Every call in this class passes 0 as itemClickType, so the fallback there is 0.
     */
    private int findOptionIndex(int itemClickType, String indexContent, OptionsPicker.Builder pickerBuilder) {
        if ( !ListUtils.isEmpty(this.options)) {
            int strIndex = -1;
            if ( !TextUtils.isEmpty(indexContent)) {
                Logger.debugTagged(TAG,"indexContent:" + indexContent);
                for ( int j = 0; j < this.options.size(); ++j ) {
                    String name = this.options.get(j).getName();
                    Logger.debugTagged(TAG,"NAME:" + this.options.get(j).getName());
                    if ( indexContent.equals(name) ) {
                        strIndex = j;
                        break;
                    }
                }

                if (strIndex >= 0) {
                    return strIndex;
                }
            }

            if (strIndex < 0) {
                switch (itemClickType) {
                    case 5:
                        strIndex = this.options.size() / 3;
                        break;
                    case 6:
                        strIndex = this.options.size() / 3;
                        break;
                }
            }
            if (strIndex < 0) {
                strIndex = 0;
            }

            return strIndex;

        }
        return -1;
    }

    /**
     * Rewrites every row of searchParams from MarriageSearchUtil.getDefaultCondition(). When that
     * returns null, each row goes back to its own name and value defaults, except location, which
     * becomes 不限 for both. Otherwise each key is matched against the saved condition below. A
     * continue inside these switch cases continues the outer for loop, so a row that hits one
     * keeps whatever name and value it had, unless the branch set them first.
     */
    private void applySavedParams() {
        SearchDefaultBean searchParameterEntity = MarriageSearchUtil.getDefaultCondition();
        if (null == searchParameterEntity) {
            for (SearchParameterEntity parameterEntity : this.searchParams) {
                if ("location".equals(parameterEntity.getKey())) {
                    parameterEntity.setName("不限");
                    parameterEntity.setValue("不限");
                    continue;
                }
                parameterEntity.setName(parameterEntity.getNameDefault());
                parameterEntity.setValue(parameterEntity.getValueDefault());
            }
        } else {
            for ( SearchParameterEntity parameterEntity : this.searchParams ) {
                String parameterEntityKey = StringUtil2.emptyIfNull(parameterEntity.getKey());
                switch (parameterEntityKey) {
                    case "height": {
                        String cacheValue = searchParameterEntity.getHeight();
                        if ( !StringUtils2.isNotEmpty(cacheValue)) {
                            continue;
                        }
                        // Saved height is "min|max", and only the row's name is rebuilt, not its
                        // value. With a unit of cm, "160|175" gives "160cm-175cm" and "170|170"
                        // gives "170cm". "150|200", or a min of 不限, gives 不限, because the full
                        // range counts as no filter. A blank value, or a split that does not give
                        // exactly two parts, skips the row.
                        String[] heightArray = cacheValue.split("\\|");
                        if (heightArray.length != 2) {
                            continue;
                        }
                        String minHeight = StringUtil2.emptyIfNull(heightArray[0]);
                        String maxHeight = StringUtil2.emptyIfNull(heightArray[1]);

                        if ("不限".equals(minHeight) || ("150".equals(minHeight) && "200".equals(maxHeight))) {
                            parameterEntity.setName("不限");
                        } else {
                            if (minHeight.equals(maxHeight)) {
                                parameterEntity.setName(minHeight + parameterEntity.getUnit());
                            } else {
                                parameterEntity.setName(minHeight + parameterEntity.getUnit() + "-" + maxHeight + parameterEntity.getUnit());
                            }
                        }
                        break;
                    }
                    case "age": {
                        String cacheValue = searchParameterEntity.getAge();
                        if ( StringUtil2.isBlank(cacheValue)) {
                            continue;
                        }
                        // Same rules as height, with 18|80 as the full range. For example, "25|30"
                        // becomes "25" + unit + "-30" + unit, while "18|80" becomes 不限.
                        String[] ageArray = cacheValue.split("\\|");

                        if (!ListUtils.isNotEmpty(ageArray) || ageArray.length != 2) {
                            continue;
                        }
                        String minAge = StringUtil2.emptyIfNull(ageArray[0]);
                        String maxAge = StringUtil2.emptyIfNull(ageArray[1]);
                        if ("不限".equals(minAge) || ("18".equals(minAge) && "80".equals(maxAge))) {
                            parameterEntity.setName("不限");
                        } else {
                            if (minAge.equals(maxAge)) {
                                parameterEntity.setName(minAge + parameterEntity.getUnit());
                            } else {
                                parameterEntity.setName(minAge + parameterEntity.getUnit() + "-" + maxAge + parameterEntity.getUnit());
                            }
                        }
                        break;
                    }
                    case "hometown": {
                        // Saved hometown is "province|city". The row value keeps the whole string,
                        // while the name shows the city, or the province when the city is 不限. An
                        // empty saved value resets both to 不限, and a string with fewer than two
                        // parts leaves the row unchanged.
                        String cacheValue = searchParameterEntity.getHometown();
                        if ( StringUtil2.isEmpty(cacheValue)) {
                            parameterEntity.setName("不限");
                            parameterEntity.setValue("不限");
                            continue;
                        }
                        String[] hometownArray = cacheValue.split("\\|");
                        if (!ListUtils.isNotEmpty(hometownArray) || hometownArray.length < 2) {
                            continue;
                        }
                        String province = hometownArray[0];
                        String city = hometownArray[1];
                        city = "不限".equals(city) ? province : city;
                        parameterEntity.setName(city);
                        parameterEntity.setValue(cacheValue);
                        break;
                    }
                    case "location": {
                        // Same rules as hometown, applied to the saved location string.
                        String cacheValue = searchParameterEntity.getLocation();
                        if ( StringUtil2.isEmpty(cacheValue)) {
                            parameterEntity.setName("不限");
                            parameterEntity.setValue("不限");
                            continue;
                        }
                        String[] hometownArray = cacheValue.split("\\|");
                        if (!ListUtils.isNotEmpty(hometownArray) || hometownArray.length < 2) {
                            continue;
                        }
                        String province = hometownArray[0];
                        String city = hometownArray[1];
                        city = "不限".equals(city) ? province : city;
                        parameterEntity.setName(city);
                        parameterEntity.setValue(cacheValue);
                        break;
                    }
                    case "school":
                        // For the option-backed keys below, a saved value is applied only if it
                        // equals some option's value exactly; with no match the row keeps its
                        // current name and value. A row with no options falls back to its
                        // defaults. A null saved value is compared as the empty string.
                        String universityId = searchParameterEntity.getUniversity();
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            parameterEntity.setName(parameterEntity.getNameDefault());
                            parameterEntity.setValue(parameterEntity.getValueDefault());
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(universityId).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    case "job":
                        String job = searchParameterEntity.getJob();
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            parameterEntity.setName(parameterEntity.getNameDefault());
                            parameterEntity.setValue(parameterEntity.getValueDefault());
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(job).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    case "constellation":
                        String constellation = searchParameterEntity.getConstellation();
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            parameterEntity.setName(parameterEntity.getNameDefault());
                            parameterEntity.setValue(parameterEntity.getValueDefault());
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(constellation).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    case "education":
                        String education = searchParameterEntity.getEducation();
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            parameterEntity.setName(parameterEntity.getNameDefault());
                            parameterEntity.setValue(parameterEntity.getValueDefault());
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(education).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    case "income":
                        String income = searchParameterEntity.getIncome();
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            parameterEntity.setName(parameterEntity.getNameDefault());
                            parameterEntity.setValue(parameterEntity.getValueDefault());
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(income).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    case "gender": {
                        String gender = searchParameterEntity.getGender();
                        // Unlike school, job, constellation, education and income, a gender row
                        // without options is left untouched instead of being reset to its
                        // defaults.
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( StringUtil2.emptyIfNull(gender).equals(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    }
                    case "avatar_verify": {
                        // The saved value is parsed as an int, with
                        // CommonUtils.getDefaultAvatarStatus() as the fallback. It is then
                        // compared numerically with each option value parsed by StringUtil2.toInt,
                        // rather than as text.
                        int authStatus = StringUtil2.toIntOrDefault(searchParameterEntity.getAvatar_verify(), CommonUtils.getDefaultAvatarStatus());
                        if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                            continue;
                        }
                        for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                            if ( authStatus == StringUtil2.toInt(entity.getValue()) ) {
                                parameterEntity.setName(entity.getName());
                                parameterEntity.setValue(entity.getValue());
                                break;
                            }
                        }
                        break;
                    }
                    default:
                        // Any key not listed above goes back to its own name and value defaults.
                        parameterEntity.setName(parameterEntity.getNameDefault());
                        parameterEntity.setValue(parameterEntity.getValueDefault());
                        break;
                }
            }
        }
    }

    // 给月薪，性取向，星座，身高等赋值
    private void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }





    /**
     * Opens a wheel picker for currentEntity and preselects the wheels to match indexContent.
     * finalPickerType picks the layout. 1 is a single wheel over options. 2 is a min and max pair
     * over options and optionGroups. 4 (area) and 6 (hometown) are province and city wheels over
     * firstLevelNames and secondLevelNames. The selection callback forwards both wheel indexes and
     * the type to onOptionPicked. Exceptions thrown while opening are caught by the try blocks in
     * itemClick.
     */
    private void showOptionPicker(int itemClickType, String indexContent, final String finalPickerType) {
        // Without a window there is nothing to attach the picker to, so nothing is shown.
        if (getWindow() == null) {
            return;
        }
        OptionsPicker.Builder pickerBuilder = OptionsPicker.Builder.create(this, new OptionsPicker.OnSelectListener() {
            @Override
            public void onSelected(int options1, int options2, int options3, View v) {
                Logger.debugTagged(TAG,"options1：" + options1);
                Logger.debugTagged(TAG,"options2：" + options2);
                onOptionPicked(options1, options2, finalPickerType);
            }
        }, this.getWindow());

        // Initial first-wheel index. Types 2, 4 and 6 recompute it below from their own reading of
        // indexContent.
        int strIndex = findOptionIndex(itemClickType, indexContent, pickerBuilder);
        // 第二列的选中位置
        int childIndex = 0;

        // Builds the second wheel for ranges. For each first-wheel entry i, the children are
        // options i through the end, so an upper bound can never fall below the lower one; a 不限
        // entry gets only itself. Example: options [不限, 18, 19, 20] gives [[不限], [18, 19, 20],
        // [19, 20], [20]].
        if ("2".equals(finalPickerType)) {
            this.optionGroups = new ArrayList<>();

            for ( int i = 0; i < this.options.size(); ++i ) {
                List<OptionsEntity> children = new ArrayList<>();
                if ("不限".equals(this.options.get(i).getName())) {
                    children.add(this.options.get(i));
                } else {
                    for ( int j = i; j < this.options.size(); ++j ) {
                        children.add(this.options.get(j));
                    }
                }

                this.optionGroups.add(children);
            }
        }

        if ( "2".equals(finalPickerType) ) {
            // Restores a range shown as "A-B". The text before the first dash, with the row's unit
            // appended if it lacks it, selects the first wheel. The text after the dash is
            // searched by name in that entry's child list. Without a dash the right side is empty,
            // so the second wheel stays at 0.
            String strIndexLeft = indexContent;
            String optionsNameRight = "";
            if ( indexContent.contains("-")) {
                String[] s = indexContent.split("-");
                strIndexLeft = s[0];
                optionsNameRight = s[1];
                Logger.debugTagged(TAG, "LeftName:" + strIndexLeft + ",rightName:" + optionsNameRight + " 单位:" + currentEntity.getUnit());
                if ( !strIndexLeft.contains(currentEntity.getUnit()) ) {
                    strIndexLeft += currentEntity.getUnit();
                }
            }
            strIndex = findOptionIndex(itemClickType, strIndexLeft, pickerBuilder);
            int finalIndex = strIndex;
            Logger.debugTagged(TAG,"二级联动 第一项 最终Index:" + finalIndex);
            Logger.debugTagged(TAG,"listWheelChild size:" + this.optionGroups.size());
            Logger.debugTagged(TAG,"listWheel size:" + this.options.size());
            for ( int j = 0; j < this.optionGroups.get(finalIndex).size(); ++j ) {
                if (optionsNameRight.equals(this.optionGroups.get(finalIndex).get(j).getName())) {
                    childIndex = j;
                    break;
                }
            }
        } else if ( "4".equals(finalPickerType) && this.firstLevelNames != null && this.secondLevelNames != null ) { // 地区
            // Area picker: the row value "P|C" is split on the pipe to find both wheels. A 不限
            // entry with child list [不限] is put first, and a 海外 entry with child list [海外] is
            // added last, each only if absent, so reopening does not duplicate them. An unknown
            // province falls back to index 0, and an unknown city to child 0.
            pickerBuilder.setCyclic(false);
            String optionsNameLeft = indexContent;
            String optionsNameRight = "";
            if ( indexContent.contains("|")) {
                String[] s = indexContent.split("\\|");
                optionsNameLeft = s[0];
                optionsNameRight = s[1];
                Logger.debugTagged(TAG, "LeftName:" + optionsNameLeft + ",rightName:" + optionsNameRight + " 单位:" + currentEntity.getUnit());
            }
            if ( !this.firstLevelNames.contains("不限")) {
                this.firstLevelNames.add(0, "不限");
                ArrayList<String> ageChildren = new ArrayList();
                ageChildren.add("不限");
                this.secondLevelNames.add(0, ageChildren);
            }
            if (!this.firstLevelNames.contains("海外") ) {
                this.firstLevelNames.add("海外");
                ArrayList<String> ageChildren = new ArrayList();
                ageChildren.add("海外");
                this.secondLevelNames.add(ageChildren);
            }
            strIndex = this.firstLevelNames.indexOf(optionsNameLeft);
            if ( strIndex < 0 ) {
                strIndex = 0;
            }
            int finalIndex = strIndex;
            Logger.debugTagged(TAG,"二级联动 第一项 最终Index:" + finalIndex);
            Logger.debugTagged(TAG,"listWheelChild size:" + this.firstLevelNames.size());
            Logger.debugTagged(TAG,"listWheel size:" + this.secondLevelNames.size());
            if ( ListUtils.isNotEmpty(this.secondLevelNames) ) {
                List<String> children = this.secondLevelNames.get(finalIndex);
                for ( int i = 0; i < children.size(); ++i ) {
                    if (optionsNameRight.equals(children.get(i))) {
                        childIndex = i;
                        break;
                    }
                }
            }
        } else if ( "6".equals(finalPickerType) && this.firstLevelNames != null && this.secondLevelNames != null ) {  // 家乡
            // Hometown picker. It restores the wheels the same way and adds 不限 the same way. It
            // then removes a 海外 entry from the shared lists, along with its child list when that
            // list starts with 海外. Opening the area picker afterwards adds 海外 back at the end.
            pickerBuilder.setCyclic(false);
            String optionsNameLeft = indexContent;
            String optionsNameRight = "";
            if ( indexContent.contains("|")) {
                String[] s = indexContent.split("\\|");
                optionsNameLeft = s[0];
                optionsNameRight = s[1];
                Logger.debugTagged(TAG, "LeftName:" + optionsNameLeft + ",rightName:" + optionsNameRight + " 单位:" + currentEntity.getUnit());
            }
            if ( !this.firstLevelNames.contains("不限")) {
                this.firstLevelNames.add(0, "不限");
                ArrayList<String> ageChildren = new ArrayList();
                ageChildren.add("不限");
                this.secondLevelNames.add(0, ageChildren);
            }
            if ( this.firstLevelNames.contains("海外")) {
                int index = this.firstLevelNames.indexOf("海外");
                this.firstLevelNames.remove(index);

                // The size check keeps the paired removal from reaching past the end of
                // secondLevelNames when the two lists differ in length.
                if ( this.secondLevelNames.size() > index ) {
                    List<String> secondChild = this.secondLevelNames.get(index);
                    if ( ListUtils.isNotEmpty(secondChild)) {
                        if ("海外".equals(secondChild.get(0))) {
                            this.secondLevelNames.remove(index);
                        }
                    }
                }
            }
            strIndex = this.firstLevelNames.indexOf(optionsNameLeft);
            if ( strIndex < 0 ) {
                strIndex = 0;
            }
            int finalIndex = strIndex;
            Logger.debugTagged(TAG,"二级联动 第一项 最终Index:" + finalIndex);
            Logger.debugTagged(TAG,"listWheelChild size:" + this.firstLevelNames.size());
            Logger.debugTagged(TAG,"listWheel size:" + this.secondLevelNames.size());
            if ( ListUtils.isNotEmpty(this.secondLevelNames) ) {
                List<String> children = this.secondLevelNames.get(finalIndex);
                for ( int i = 0; i < children.size(); ++i ) {
                    if (optionsNameRight.equals(children.get(i))) {
                        childIndex = i;
                        break;
                    }
                }
            }
        }

        // Preselection is applied to the builder before build(). Every layout here passes null as
        // third-level data, so the third index stays 0.
        pickerBuilder.setSelectOptions(strIndex, childIndex, 0);
        OptionsPicker pickerView = pickerBuilder.build();

        if ( "1".equals(finalPickerType) ) {
            strIndex = findOptionIndex(itemClickType, indexContent, pickerBuilder);

            Logger.debugTagged(TAG,"strIndex:" + strIndex + ",indexContent:" + indexContent);
            // With no data to show, the method returns before show(), so no picker appears and the
            // row stays as it was.
            if ( ListUtils.isEmpty(this.options)) {
                Logger.debugTagged(TAG,"==== NULL");
                return;
            }
            // 设置一级选项数据
            pickerView.setOptions(this.options, null, null);
        } else if ( "2".equals(finalPickerType) ) {
            if ( ListUtils.isEmpty(this.options)) {
                Logger.debugTagged(TAG,"==== NULL");
                return;
            }

            // Height rows turn on the picker's height mode. Age rows and other type 2 rows keep
            // the default mode.
            if ("height".equals(this.currentEntity.getKey() ) ) {
                pickerView.setHeightMode(true);
            }
            // 设置二级选项数据
            pickerView.setLinkedOptions(this.options, this.optionGroups, (List)null);
        } else if ( "4".equals(finalPickerType) ) {
            if (ListUtils.isEmpty(this.firstLevelNames) || ListUtils.isEmpty(this.secondLevelNames)) {
                return;
            }

            pickerView.setLinkedOptions(this.firstLevelNames, this.secondLevelNames, (List)null);
        } else if ( "6".equals(finalPickerType) ) {
            if (ListUtils.isEmpty(this.firstLevelNames) || ListUtils.isEmpty(this.secondLevelNames)) {
                return;
            }

            pickerView.setLinkedOptions(this.firstLevelNames, this.secondLevelNames, (List)null);
        }

        pickerView.show();
    }

    /**
     * Prompts for free text for type 3 rows, with the row title in the prompt and a limit of 10
     * characters. Confirming non-empty text stores it as both name and value. Confirming empty
     * text shows 不限 with an empty value. Cancel changes nothing. The text is kept only on the row,
     * not in selection, so it reaches the presenter through submitParams but is not written by
     * saveAll.
     */
    private void showInputDialog() {
        inputDialog = new LiveTipsFragmentDialog();
        inputDialog.setContent("请输入您要搜索的" + currentEntity.getTitle());
        inputDialog.setType("INPUT");
        inputDialog.setCancelText("取消");
        inputDialog.setConfirmText("确定");
        inputDialog.setContentColor(Color.parseColor("#000000"));
        inputDialog.setMaxInputLength(10);
        inputDialog.setListener(new LiveTipsFragmentDialog.Listener() {
            @Override
            public void cancel() {
            }

            @Override
            public void onConfirm(String data) {
                if (!StringUtil2.isEmpty(data)) {
                    MarriageSearchActivity.this.currentEntity.setName(data);
                    MarriageSearchActivity.this.currentEntity.setValue(data);
                    MarriageSearchActivity.this.searchAdapter.notifyItemChanged(MarriageSearchActivity.this.selectedPosition);
                } else {
                    MarriageSearchActivity.this.currentEntity.setName("不限");
                    MarriageSearchActivity.this.currentEntity.setValue("");
                    MarriageSearchActivity.this.searchAdapter.notifyItemChanged(MarriageSearchActivity.this.selectedPosition);
                }

                // After either confirm branch the search button is made focusable and takes focus.
                MarriageSearchActivity.this.searchButton.setFocusable(true);
                MarriageSearchActivity.this.searchButton.setFocusableInTouchMode(true);
                MarriageSearchActivity.this.searchButton.requestFocus();
            }
        });
        inputDialog.show(getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * Looks up the views, binds displayParams to the adapter with a vertical layout and divider,
     * and wires the back, reset, search and row click handlers. It must run before refreshList can
     * do anything visible, because refreshList skips the list and the adapter while they are null.
     */
    private void initView() {
        this.resultList = (RecyclerView)this.findViewById(R.id.recyclerView);
        this.resetButton = (TextView)this.findViewById(R.id.tv_reset);
        this.searchButton = (TextView)this.findViewById(R.id.tv_search);
        // The back view only finishes; no result is set, so the caller receives the default
        // cancelled result.
        this.findViewById(R.id.movingToBack).setOnClickListener(v -> MarriageSearchActivity.this.finish());
        // The empty listener still makes the root clickable, so taps on the background are
        // consumed here and go no further.
        this.findViewById(R.id.ll_root).setOnClickListener(v -> {
        });
        this.searchAdapter = new SearchItemAdapter(this.displayParams);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.resultList.setLayoutManager(mLayoutManager);
        this.resultList.setAdapter(this.searchAdapter);
        DividerItemDecoration divider = new DividerItemDecoration( this, DividerItemDecoration.VERTICAL );
        // The custom divider drawable is used only from API 21; earlier devices keep the default
        // divider.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            divider.setDrawable( this.getResources().getDrawable( R.drawable.shape_divider ) );
        }
        this.resultList.addItemDecoration(divider);

        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Records per user, under a key suffixed with the user id, that a search or reset
                // has been done. It writes 1 only when the stored value is not already 1.
                if (1 != PreferenceManager2.getInstance().getInt("marriage_key_is_search_" + AppSession.getInstance().getUserId())) {
                    PreferenceManager2.getInstance().putInt("marriage_key_is_search_" + AppSession.getInstance().getUserId(), 1);
                }

                // 同步界面参数与默认值
                applySavedParams();
                // 初始化快照，设置初始参数状态
                HashMap<String, String> currentList = new HashMap<>();
                // Keys map to row values after applySavedParams; rows sharing a key overwrite
                // earlier ones. The reset path never calls hasChanges, so this snapshot does not
                // affect the result extras below.
                for ( SearchParameterEntity entity : searchParams ) {
                    currentList.put(entity.getKey(), entity.getValue());
                }
                snapshot.setCurrentParams(currentList);
                snapshot.loadFromPrefs();
                // 刷新列表
                submitParams();
                // Does nothing when MarriageSearchUtil.initDefaultCondition() wrote the server defaults; the result below still
                // reports a change.
                selection.resetToDefaults();
                // The list is rebuilt from the reset rows just before the activity finishes.
                refreshList();

                // Reset always reports KEY_SEARCH_DATA_IS_CHANGE and KEY_SEARCH_IS_RESET as true,
                // and KEY_SEARCH_LOCATION_IS_USER as false, regardless of what was on screen.
                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", true);
                intent.putExtra("KEY_SEARCH_IS_RESET", true);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", false);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (1 != PreferenceManager2.getInstance().getInt("marriage_key_is_search_" + AppSession.getInstance().getUserId())) {
                    PreferenceManager2.getInstance().putInt("marriage_key_is_search_" + AppSession.getInstance().getUserId(), 1);
                }

                // Computed before saveAll below rewrites the stored area, so it compares the
                // pending area with what was saved before this search. A null pending area counts
                // as empty, and a missing stored area falls back to CommonUtils.getDefaultArea().
                boolean isLocationChange = !StringUtils2.nullToEmpty(selection.areaSelected).equals(
                        PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultArea())));

                // 初始化快照，设置新参数状态
                HashMap<String, String> currentList = new HashMap<>();
                // currentParams holds the row values after editing. hasChanges compares them with
                // baseParams, which showSearchDialog captured when the rows arrived.
                for ( SearchParameterEntity entity : searchParams ) {
                    currentList.put(entity.getKey(), entity.getValue());
                }
                snapshot.setCurrentParams(currentList);
                // Order matters here. loadFromPrefs reads the old preferences into the snapshot,
                // saveAll then writes the new selection, and hasChanges compares the snapshot
                // fields with the freshly written preferences. Running saveAll before
                // loadFromPrefs would make every field compare equal, leaving only the row
                // comparison.
                snapshot.loadFromPrefs();
                // 搜索
                submitParams();
                selection.saveAll();

                boolean isChanged = snapshot.hasChanges();

                Intent intent = new Intent();
                intent.putExtra("KEY_SEARCH_DATA_IS_CHANGE", isChanged);
                intent.putExtra("KEY_SEARCH_IS_RESET", false);
                intent.putExtra("KEY_SEARCH_LOCATION_IS_USER", isLocationChange);

                // Returns whether anything changed, a reset flag of false, and whether the area
                // changed; the activity then finishes.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Every row tap, including a tap on the keyword header row, goes through itemClick with
        // the adapter position.
        this.searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MarriageSearchActivity.this.itemClick(adapter, position);
            }
        });
    }

    /**
     * Routes a row tap by key, then by style and type. shape is refused with a toast while
     * isSameGenderSelected holds. Style 1 rows reapply their current choice without opening a
     * picker. job and school open child pages for result with codes 18004 and 18005. Otherwise
     * type 1 and 2 open single or range pickers, type 3 opens the input dialog, and types 4 and 6
     * open area and hometown pickers. Any other type does nothing.
     */
    private void itemClick(final BaseQuickAdapter adapter, int position) {
        // position indexes displayParams. When a keyword header is present, the first data row is
        // at 1, and tapping the header returns that header entity here.
        currentEntity = (SearchParameterEntity) adapter.getData().get(position);
        if (this.currentEntity == null) {
            return;
        }

        // 类型为空时置为空串
        if ( StringUtils2.isEmpty(currentEntity.getType()) ) {
            this.currentEntity.setType("");
        }

        if ( "shape".equals(this.currentEntity.getKey()) ) {
            Logger.debugTagged(TAG,"选择的" + currentEntity.getName());
            //否则toast提醒
            if ( isSameGenderSelected() ) {
                ToastUtil.showToast("选择异性方可使用该选项");
                return;
            }
        }

        // Set only after the shape check, so a refused tap leaves the previous position in place.
        selectedPosition = position;

        // style为1时，按当前名称找到对应选项直接赋值
        if (!StringUtils2.isEmpty(currentEntity.getStyle()) && "1".equals(currentEntity.getStyle())) {
            // Each option whose name equals the shown name triggers onOptionPicked with its index
            // and the row's own type. This rewrites the row and selection from the current choice;
            // duplicate names apply more than once, the last one winning.
            for ( int i = 0; i < currentEntity.getOptions().size(); ++i ) {
                if (currentEntity.getName().equals( currentEntity.getOptions().get(i).getName())) {
                    onOptionPicked(i, 0, currentEntity.getType());
                }
            }
            return;
        }

        // 其它情况根据key走对应的组件操作

        if ("job".equals(this.currentEntity.getKey())) { // 跳转职业选择页面
            Intent intent = new Intent(this, OccupationActivity.class);
            intent.putExtra("edit_text", "");
            intent.putExtra("KEY_SHOWCUSTOM", 0);
            MarriageSearchActivity.this.startActivityForResult(intent, 18004);
            return;
        }

        if ("school".equals(this.currentEntity.getKey())) { // 跳转学校选择页面
            Intent intent = new Intent(this, UniversitySelectActivity.class);
            // The current school name is passed on only when a school is chosen, not when the row
            // shows 不限.
            if (!"不限".equals(currentEntity.getName())) {
                intent.putExtra("KEY_UNIVERSITY2", currentEntity.getName());
            }
            intent.putExtra("KEY_UNIVERSITY_SCENE", "2");
            MarriageSearchActivity.this.startActivityForResult(intent, 18005);
            return;
        }

        // Types 1 and 2 restore their wheels from the displayed name, while types 4 and 6 use the
        // stored "P|C" value instead.
        String indexContent = currentEntity.getName();

        switch ( StringUtil2.emptyIfNull(currentEntity.getType()) ) {
            case "1":
                // 含一个picker，如：月收入、性取向、星座
                if ( ListUtils.isEmpty(currentEntity.getOptions()) ) {
                    return;
                }
                // 给options 赋值
                setOptions(currentEntity.getOptions());
                // A failure while opening the picker is caught and ignored, leaving the screen
                // unchanged.
                try {
                    showOptionPicker(0, indexContent, "1");
                } catch (Exception ignored) {
                }
                break;
            case "2":
                // 含两个picker，如：身高、年龄
                if ( ListUtils.isEmpty(currentEntity.getOptions()) ) {
                    return;
                }
                setOptions(currentEntity.getOptions());
                try {
                    showOptionPicker(0, indexContent, "2");
                } catch (Exception ignored) {
                }
                break;
            case "3":
                // 含输入框，输入内容作为选项筛选
                showInputDialog();
                break;
            case "4":
                // 含两个picker，联动效果
                // 如：地区
                String locationData = currentEntity.getValue();
                try {
                    showOptionPicker(0, locationData, "4");
                } catch (Exception ignored) {
                }
                break;
            case "6":
                // 含两个picker，联动效果
                // 如：家乡
                String hometownData = currentEntity.getValue();
                try {
                    showOptionPicker(0, hometownData, "6");
                } catch (Exception ignored) {
                }

                break;
        }

    }

    /**
     * Redraws the row at selectedPosition when some entry in displayParams has currentEntity's
     * key. Does nothing if no row has been clicked yet or the adapter is missing. It notifies by
     * selectedPosition, not by the index where the key was found.
     */
    public void refreshCurrentItem() {
        if (currentEntity == null) return;
        if (this.searchParams != null) {
            for (SearchParameterEntity searchParamEntity : this.searchParams) {
                if (this.currentEntity.getKey() != null && searchParamEntity.getKey() != null ) {
                    if (searchParamEntity.getKey().equals( this.currentEntity.getKey())) {
                    }
                }
            }
        }
        if (this.displayParams != null) {
            for (SearchParameterEntity displayEntity : this.displayParams) {
                // 更新显示列表
                if (this.currentEntity.getKey() != null && displayEntity.getKey() != null &&
                        displayEntity.getKey().equals(this.currentEntity.getKey())) {
                    if(this.searchAdapter != null) {
                        this.searchAdapter.notifyItemChanged(selectedPosition);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 刷新列表数据
     */
    public void refreshList() {
        // Rebuilds displayParams in place, the same list object given to the adapter in initView.
        // A non-empty keyword puts a header entity with view type 1 at the top. A total of zero or
        // one entries clears the list and hides the RecyclerView; e.g. a keyword with no filter
        // rows gives one entry, which is then hidden.
        displayParams.clear();
        if (StringUtils2.isNotEmpty(searchKeyword)) {
            SearchParameterEntity entity = new SearchParameterEntity();
            entity.setViewType(1);
            displayParams.add(entity);
        }
        displayParams.addAll(searchParams);
        // 列表为空或只有一项时清空并隐藏
        if ((displayParams.size() == 0) || (displayParams.size() == 1)) {
            displayParams.clear();
            if (resultList != null) {
                resultList.setVisibility(View.GONE);
            }
        } else {
            if (resultList != null) {
                resultList.setVisibility(View.VISIBLE);
            }
        }
        if (searchAdapter != null) {
            // The keyword and extra reach the adapter only when non-empty, so an empty value does
            // not replace one set earlier.
            if (StringUtils2.isNotEmpty(searchKeyword)) {
                searchAdapter.setImageUrl(searchKeyword);
            }
            if (StringUtils2.isNotEmpty(searchExtra)) {
                searchAdapter.setDefaultImageUrl(searchExtra);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies wheel indexes from a picker to currentEntity, mirrors the choice into selection,
     * then redraws the row through refreshCurrentItem. options1 and options2 index the lists the
     * picker was built from, so those lists must not change between opening the picker and this
     * callback.
     */
    public void onOptionPicked(int options1, int options2, String finalPickerType) {
        if ("1".equals(finalPickerType)) { // 1层
            // 根据顺序赋值
            OptionsEntity entity = this.currentEntity.getOptions().get(options1);
            currentEntity.setName(entity.getName());
            currentEntity.setValue(entity.getValue());
            // Choosing the user's own gender or 不限 resets the shape row to its first option,
            // matching the rule in itemClick that refuses shape in that state. The whole list is
            // redrawn because the shape row may be anywhere in it.
            if ("gender".equals(this.currentEntity.getKey())) {
                selection.setSex(entity.getValue());
                Logger.debugTagged(TAG,"name:" + this.currentEntity.getName());
                if ( isSameGenderSelected() || "不限".equals(this.currentEntity.getName()) ) {
                    for ( int i = 0; i < searchParams.size(); ++i ) {
                        if ("shape".equals(searchParams.get(i).getKey())) {
                            // 设置为基础值，为了屏蔽取向选同性工具提示的弹出而不得已执行的。。。
                            searchParams.get(i).setValue(searchParams.get(i).getOptions().get(0).getValue());
                            searchParams.get(i).setName(searchParams.get(i).getOptions().get(0).getName());
                            break;
                        }
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            } else if ("avatar_verify".equals(this.currentEntity.getKey())) {
                // Also stores 1 under marriage_common_key_auth_clicked, a key without a user id
                // suffix.
                selection.setAvatarStatus(StringUtil2.toInt(entity.getValue()));
                PreferenceManager2.getInstance().putInt("marriage_common_key_auth_clicked", 1);
            } else if ("income".equals(this.currentEntity.getKey())) {
                selection.setIncome(entity.getValue());
                selection.setIncomeName(entity.getName());
            } else if ("education".equals(this.currentEntity.getKey())) {
                selection.setEducation(entity.getValue());
                selection.setEducationName(entity.getName());
            } else if ("constellation".equals(this.currentEntity.getKey())) {
                // Constellation keeps only the value in selection, while income and education keep
                // the display name as well.
                selection.setConstellation(entity.getValue());
            }
        } else if (("2".equals(finalPickerType))) { // 2层
            OptionsEntity optionsParent, entityChild;
            optionsParent = this.currentEntity.getOptions().get(options1);
            // Type 2: the parent is the lower bound from options, and the child is the upper bound
            // from the optionGroups list built for that parent.
            entityChild = this.optionGroups.get(options1).get(options2);
            // When options[0] is 不限, its group is just [不限]. Otherwise group 0 spans every option,
            // and its last child is the widest range. Either way the row shows and stores 不限, and
            // selection gets 18|80 for age or 150|200 for height.
            if (((this.optionGroups.get(options1).size() - 1) == options2) && (options1 == 0 )) {
                this.currentEntity.setName("不限");
                this.currentEntity.setValue("不限");
                if ("age".equals(currentEntity.getKey()) ) {
                    selection.setAge("18|80");
                } else if ("height".equals(currentEntity.getKey()) ) {
                    selection.setHeight("150|200");
                }
            } else if (optionsParent.getName().equals(entityChild.getName())) {
                this.currentEntity.setName(optionsParent.getName());
                String data = optionsParent.getValue() + "|" + optionsParent.getValue();
                this.currentEntity.setValue(data);
                if ("age".equals(currentEntity.getKey())) {
                    selection.setAge(data);
                } else if ("height".equals(currentEntity.getKey())) {
                    selection.setHeight(data);
                }
            } else {
                String optionsParentName = optionsParent.getName();
                String ageData = "";
                // For age, a lower bound of 不限 or the full 18 to 80 span shows 不限. A 不限 lower
                // bound also stores 18|80 in selection instead of the picked values. Any other
                // pair shows "min-max" using option names.
                if ("age".equals(currentEntity.getKey())) {
                    String ageLeft = optionsParent.getValue();
                    String ageRight = entityChild.getValue();
                    if ("不限".equals(optionsParent.getValue())) {
                        this.currentEntity.setName("不限");
                        ageLeft = "18";
                        ageRight = "80";
                    } else if ("18".equals(optionsParent.getValue()) && "80".equals(entityChild.getValue())) {
                        this.currentEntity.setName("不限");
                    } else {
                        this.currentEntity.setName(optionsParentName + "-" + entityChild.getName());
                    }
                    ageData = StringUtil2.emptyIfNull(ageLeft)+ "|" + StringUtil2.emptyIfNull(ageRight);
                    selection.setAge(ageData);
                } else if ("height".equals(currentEntity.getKey())) {
                    String heightLeft = optionsParent.getValue();
                    String heightRight = entityChild.getValue();
                    if ("不限".equals(optionsParent.getValue())) {
                        this.currentEntity.setName("不限");
                        heightLeft = "150";
                        heightRight = "200";
                    } else if ("150".equals(optionsParent.getValue()) && "200".equals(entityChild.getValue())) {
                        this.currentEntity.setName("不限");
                    } else {
                        this.currentEntity.setName(optionsParentName + "-" + entityChild.getName());
                    }
                    ageData = StringUtil2.emptyIfNull(heightLeft)+ "|" + StringUtil2.emptyIfNull(heightRight);
                    selection.setHeight(ageData);
                } else {
                    this.currentEntity.setName(optionsParentName + "-" + entityChild.getName());
                }
                // The row value is always "parentValue|childValue" here, while selection may hold
                // the normalised range. For example, a 不限 parent stores 18|80 in selection but
                // "不限|" plus the child value on the row.
                this.currentEntity.setValue(optionsParent.getValue()+ "|" + entityChild.getValue());
            }
        } else if (("4".equals(finalPickerType))) { // 地区
            String optionsParent, entityChild;
            // Type 4: the name shows the city, or the province when the city is 不限. Both the row
            // and selection store "P|C"; e.g. province P with 不限 shows P and stores "P|不限".
            optionsParent = this.firstLevelNames.get(options1);
            entityChild = this.secondLevelNames.get(options1).get(options2);
            String ageData = "";
            if ( "不限".equals(entityChild) ) {
                this.currentEntity.setName(StringUtils2.nullToEmpty(optionsParent));
            } else {
                this.currentEntity.setName(StringUtils2.nullToEmpty(entityChild));
            }
            ageData = optionsParent + "|" + entityChild;
            this.currentEntity.setValue(ageData);
            selection.setArea(ageData);

        } else if (("6".equals(finalPickerType))) { // 家乡
            String optionsParent, entityChild;
            optionsParent = this.firstLevelNames.get(options1);
            entityChild = this.secondLevelNames.get(options1).get(options2);
            String ageData = "";
            if ( "不限".equals(entityChild) ) {
                this.currentEntity.setName(optionsParent);
            } else {
                this.currentEntity.setName(entityChild);
            }

            // Choosing 不限 on both wheels stores the empty string, the same value the hometown
            // preference defaults to, instead of "不限|不限".
            if ( "不限".equals(optionsParent) && "不限".equals(entityChild) ) {
                ageData = "";
            } else {
                ageData = optionsParent + "|" + entityChild;
            }
            this.currentEntity.setValue(ageData);
            selection.setHometown(ageData);
        }

        // Runs for every picker type, after the row's name and value have been set.
        refreshCurrentItem();
    }

    @Override
    public void setPresenter(MarriageView presenter) {
        // The only assignment of presenter in this class.
        this.presenter = presenter;
    }

    @Override
    public void showError(NetResult result) {
        // Error results are handed to the base activity's handleErrorAction.
        handleErrorAction(result);
    }

    /**
     * 异步任务错误信息
     * 
     * @param netResult
     */
    @Override
    public void doAfterAscTaskError(NetResult netResult) {
        // Hides any showing loading progress before the error dialog, then shows a single-button
        // dialog with the server message, or an empty message when the result has none.
        if (loadingProgress != null && loadingProgress.isShowing()) {
            loadingProgress.dismiss();
        }
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("温馨提示");

        dialogs.setMessage(TextUtils.isEmpty(netResult.getMessage()) ? "" : netResult.getMessage());
        dialogs.setDialogType(DialogEnum.DialogType.ok);
        dialogs.setButtonText("知道了", "", "");

        dialogs.show();
    }

    /**
     * 异步任务成功信息
     * 
     * @param obj
     */
    @Override
    public void doAfterAscTaskSuccess(Object obj) {
        // Only a UserInfo with errno 0 is acted on: the progress is dismissed and that user's
        // detail page is opened. Other objects, or a non-zero errno, are ignored.
        if (obj instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) obj;
            if (userInfo.getErrno() != 0) {
            } else {
                if (loadingProgress != null && loadingProgress.isShowing()) {
                    loadingProgress.dismiss();
                }
                UserInfoDetailLauncher.startUserInfoDetail(this, userInfo.getUserid());
            }
        }
    }

    public void submitParams() {
        // Hands the current rows to the presenter. Both the reset and the search handlers call it
        // before finishing.
        this.presenter.showSearchParameters(searchParams);
        return;
    }

    /**
     * 搜索选项
     * 
     * @param firstLevelNames
     * @param secondLevelNames
     */
    @Override
    public void showSearchOptions(List<String> firstLevelNames, List<List<String>> secondLevelNames) {
        // Drops the first entry of each list before keeping them, e.g. [X, A, B] becomes [A, B],
        // so both lists shrink by one and stay aligned. The lists are kept by reference and later
        // edited in place by showOptionPicker.
        if (ListUtils.isNotEmpty(firstLevelNames)) {
            firstLevelNames.remove(0);
        }
        if (ListUtils.isNotEmpty(secondLevelNames)) {
            secondLevelNames.remove(0);
        }

        this.firstLevelNames = firstLevelNames;
        this.secondLevelNames = secondLevelNames;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showSearchDialog(DialogButton dialogButton, List<SearchParameterEntity> parameterList,
            String key, String extra) {
        // Receives the rows from the presenter and fills their names and values from a fresh
        // SearchSelection re-read from preferences, so earlier unsaved choices are dropped.
        // Afterwards the rows replace searchParams, the list is redrawn, and baseParams records
        // each key's value as the starting point for hasChanges.
        selection = new SearchSelection();
        searchKeyword = key;
        searchExtra = extra;
        // The saved hometown is taken out and selection's hometown cleared. It is put back only
        // when a hometown row is present, so without one a later saveAll stores an empty hometown.
        String hometown = selection.getHometown();
        selection.setHometown("");
        for (SearchParameterEntity parameterEntity : parameterList) {
            String parameterEntityKey = StringUtil2.emptyIfNull(parameterEntity.getKey());
            switch (parameterEntityKey) {
                case "height":
                    // Height and age rebuild only the display name, using the same rules as
                    // applySavedParams; the row value from the presenter is kept.
                    String height = selection.getHeight();
                    if (StringUtils2.isNotEmpty(height)) {
                        String[] heightArray = height.split("\\|");
                        if (heightArray.length != 2) {
                            continue;
                        }
                        String minHeight = StringUtil2.emptyIfNull(heightArray[0]);
                        String maxHeight = StringUtil2.emptyIfNull(heightArray[1]);

                        if ("不限".equals(minHeight) || ("150".equals(minHeight) && "200".equals(maxHeight))) {
                            parameterEntity.setName("不限");
                        } else {
                            if (minHeight.equals(maxHeight)) {
                                parameterEntity.setName(minHeight + parameterEntity.getUnit());
                            } else {
                                parameterEntity.setName(minHeight + parameterEntity.getUnit() + "-" + maxHeight + parameterEntity.getUnit());
                            }
                        }
                    }
                    break;
                case "age":
                    String age = selection.getAge();
                    if (!StringUtil2.isBlank(age)) {
                        String[] ageArray = age.split("\\|");
                        if (!ListUtils.isNotEmpty(ageArray) || ageArray.length != 2) {
                            continue;
                        }
                        String minAge = StringUtil2.emptyIfNull(ageArray[0]);
                        String maxAge = StringUtil2.emptyIfNull(ageArray[1]);

                        if ("不限".equals(minAge) || ("18".equals(minAge) && "80".equals(maxAge))) {
                            parameterEntity.setName("不限");
                        } else {
                            if (minAge.equals(maxAge)) {
                                parameterEntity.setName(minAge + parameterEntity.getUnit());
                            } else {
                                parameterEntity.setName(minAge + parameterEntity.getUnit() + "-" + maxAge + parameterEntity.getUnit());
                            }
                        }
                    }
                    break;
                case "hometown":
                    selection.setHometown(hometown);
                    if (StringUtil2.isEmpty(hometown)) {
                        parameterEntity.setName("不限");
                        parameterEntity.setValue("不限");
                        continue;
                    }
                    String[] hometownArray = hometown.split("\\|");
                    if (!ListUtils.isNotEmpty(hometownArray) || hometownArray.length < 2) {
                        continue;
                    }
                    String province = hometownArray[0];
                    String city = hometownArray[1];
                    city = "不限".equals(city) ? province : city;
                    parameterEntity.setName(city);
                    parameterEntity.setValue(hometown);
                    break;
                case "location":
                    // An empty saved area leaves the location row as the presenter sent it, unlike
                    // hometown, which is forced to 不限.
                    String area = selection.getArea();
                    if (StringUtil2.isEmpty(area)) {
                        continue;
                    }
                    String[] locationArray = area.split("\\|");
                    if (!ListUtils.isNotEmpty(locationArray) || locationArray.length < 2) {
                        continue;
                    }
                    String province1 = locationArray[0];
                    String city1 = locationArray[1];
                    city1 = "不限".equals(city1) ? province1 : city1;
                    parameterEntity.setName(city1);
                    parameterEntity.setValue(area);
                    break;
                case "school":
                    // School and job copy name and value from selection without checking options,
                    // so the stored 不限 default appears as 不限.
                    parameterEntity.setName( StringUtil2.emptyIfNull(selection.getUniversityName()) );
                    parameterEntity.setValue( StringUtil2.emptyIfNull(selection.getUniversityId()) );
                    break;
                case "job":
                    String job = selection.getJob();
                    parameterEntity.setName(StringUtil2.emptyIfNull(job));
                    parameterEntity.setValue(StringUtil2.emptyIfNull(job));
                    break;
                case "constellation":
                    String constellation = selection.getConstellation();
                    if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                        continue;
                    }
                    for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                        if ( StringUtil2.emptyIfNull(constellation).equals(entity.getValue()) ) {
                            parameterEntity.setName(entity.getName());
                            parameterEntity.setValue(entity.getValue());
                            break;
                        }
                    }
                    break;
                case "education":
                    String education = selection.getEducation();
                    if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                        continue;
                    }
                    for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                        if ( StringUtil2.emptyIfNull(education).equals(entity.getValue()) ) {
                            parameterEntity.setName(entity.getName());
                            parameterEntity.setValue(entity.getValue());
                            break;
                        }
                    }
                    break;
                case "income":
                    String income = selection.getIncome();
                    if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                        continue;
                    }
                    for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                        if ( StringUtil2.emptyIfNull(income).equals(entity.getValue()) ) {
                            parameterEntity.setName(entity.getName());
                            parameterEntity.setValue(entity.getValue());
                            break;
                        }
                    }
                    break;
                case "gender": {
                    String gender = selection.getSex();
                    if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                        continue;
                    }
                    for ( OptionsEntity entity : parameterEntity.getOptions() ) {
                        if ( StringUtil2.emptyIfNull(gender).equals(entity.getValue()) ) {
                            parameterEntity.setName(entity.getName());
                            parameterEntity.setValue(entity.getValue());
                            break;
                        }
                    }
                    break;
                }
                case "avatar_verify": {
                    // Matched numerically against each option value; with no match the row keeps
                    // the presenter's name and value.
                    int authStatus = selection.getAvatarStatus();
                    if ( !ListUtils.isNotEmpty(parameterEntity.getOptions())) {
                        continue;
                    }
                    for (OptionsEntity entity : parameterEntity.getOptions()) {
                        if (authStatus == StringUtil2.toInt(entity.getValue())) {
                            parameterEntity.setName(entity.getName());
                            parameterEntity.setValue(entity.getValue());
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        this.dialogButton = dialogButton;
        // searchParams is cleared and refilled rather than replaced, so it stays the same list
        // object.
        this.searchParams.clear();
        this.searchParams.addAll(parameterList);
        refreshList();

        // baseParams reflects the rows after the fill above, so in hasChanges only edits made on
        // this screen differ from it.
        HashMap<String, String> baseList = new HashMap<>();
        for ( SearchParameterEntity entity : parameterList ) {
            baseList.put(entity.getKey(), entity.getValue());
        }
        snapshot.setBaseParams(baseList);
    }

    // 快照入参
    public static class SearchSnapshot {
        //基准
        HashMap<String, String>             baseParams;     //旧入参列表 用户默认
        //新数据
        HashMap<String, String>             currentParams;  //新入参列表 用户搜索上送

        /**
         * Preference values read by loadFromPrefs before saveAll runs. hasChanges compares each
         * with the current preference under the same key and default that SearchSelection uses.
         */
        String                        ageSelected;
        String                        heightSelected;
        String                        jobSelected;
        String                        universitySelected;
        String                        constellationSelected;
        String                        incomeSelected;
        String                        educationSelected;
        String                        sexSelected;       // 性别
        int                           avatarStatus;      // 头像状态
        String                         areaSelected;
        String                         hometownSelected; // 家乡

        public void setCurrentParams(HashMap<String, String> hashMap) {
            this.currentParams = hashMap;
        }

        public void setBaseParams(HashMap<String, String> hashMap) {
            this.baseParams = hashMap;
        }

        /**
         * 比较当前配置与快照中的配置
         *
         * @return true: 有变更  false: 无变更
         */
        public boolean hasChanges() {
            // Compares each loaded field with the current preference, stopping at the first
            // difference; null fields are skipped, but avatarStatus is always compared. If all
            // match, it walks baseParams and returns true at the first key where both values are
            // non-empty and differ, e.g. base age "18|80" against current "20|30". Keys missing
            // from currentParams, or empty on either side, do not count.
            boolean isChanged = false;
            if (ageSelected != null) {
                isChanged = !ageSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80"));
            }

            if (!isChanged) {
                if (heightSelected != null) {
                    isChanged = !heightSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200"));
                }
            }

            if (!isChanged) {
                if (jobSelected != null) {
                    isChanged = !jobSelected.equals(PreferenceManager2.getInstance().getString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), "不限"));
                }
            }

            if (!isChanged) {
                if (universitySelected != null) {
                    isChanged = !universitySelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限"));
                }
            }

            if (!isChanged) {
                if (constellationSelected != null) {
                    isChanged = !constellationSelected.equals(PreferenceManager2.getInstance().getString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限"));
                }
            }

            if (!isChanged) {
                if (incomeSelected != null) {
                    isChanged = !incomeSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限"));
                }
            }

            if (!isChanged) {
                if (educationSelected != null) {
                    isChanged = !educationSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限"));
                }
            }

            if (!isChanged) {
                if (sexSelected != null) {
                    isChanged = !sexSelected.equals(PreferenceManager2.getInstance().getString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultSex())));
                }
            }

            if ( !isChanged ) {
                isChanged = avatarStatus != PreferenceManager2.getInstance().getIntWithDefault("marriage_KEY_AVATARSTATUS", CommonUtils.getDefaultAvatarStatus());
            }

            if (!isChanged) {
                if (areaSelected != null) {
                    isChanged = !areaSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultArea())));
                }
            }

            if (!isChanged) {
                if (hometownSelected != null) {
                    isChanged = !hometownSelected.equals(PreferenceManager2.getInstance().getString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), ""));
                }
            }

            if ( !isChanged ) {
                if (ListUtils.isNotEmpty(baseParams)) {
                    if (ListUtils.isNotEmpty(currentParams)) {
                        for (Map.Entry<String, String> entry1 : baseParams.entrySet()) {
                            String baseKey = entry1.getKey();
                            String value1 = entry1.getValue();
                            String value2 = currentParams.get(baseKey);
                            if (StringUtils2.isNotEmpty(value1) && StringUtils2.isNotEmpty(value2)) {
                                if ( !value1.equals(value2) ) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }

            return isChanged;
        }

        /**
         * 从缓存中加载数据到快照
         * 这是读取偏好设置并作为原始参数基准
         */
        public void loadFromPrefs() {
            // Reads the same keys and defaults as the SearchSelection constructor, except the
            // university, income and education name keys, which are not part of the change check.
            ageSelected = PreferenceManager2.getInstance().getString("marriage_key_search_age_selected_" + AppSession.getInstance().getUserId(), "18|80");
            heightSelected = PreferenceManager2.getInstance().getString("marriage_key_search_height_selected_" + AppSession.getInstance().getUserId(), "150|200");
            jobSelected = PreferenceManager2.getInstance().getString("marriage_KEY_JOB" + AppSession.getInstance().getUserId(), "不限");
            universitySelected = PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_" + AppSession.getInstance().getUserId(), "不限");
            constellationSelected = PreferenceManager2.getInstance().getString("marriage_KEY_CONSTELLATION" + AppSession.getInstance().getUserId(), "不限");
            incomeSelected = PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_" + AppSession.getInstance().getUserId(), "不限");
            educationSelected = PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_" + AppSession.getInstance().getUserId(), "不限");
            sexSelected = PreferenceManager2.getInstance().getString("marriage_KEY_SEX" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultSex()));
            avatarStatus = PreferenceManager2.getInstance().getIntWithDefault("marriage_KEY_AVATARSTATUS", CommonUtils.getDefaultAvatarStatus());
            areaSelected = PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultArea()));
            hometownSelected = PreferenceManager2.getInstance().getString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        }

    }

    /**
     * Pending filter choices keyed like the preferences, with values in the same "min|max" and
     * "P|C" formats the rows use.
     */
    public static class SearchSelection {
        String                                       ageSelected           ;
        String                                       heightSelected        ;
        String                                       jobSelected           ;
        String                                       universityId         ;
        String                                       universityName         ;
        String                                       constellationSelected ;
        String                                       incomeName            ;
        String                                       incomeSelected        ;
        String                                       educationSelected     ;
        String                                       educationName       ;
        String                                       sexSelected           ;
        int                                          avatarStatus          ;
        String                         areaSelected;
        String                         hometownSelected;

        public SearchSelection() {
            // Each field starts from its per-user preference, falling back to 18|80, 150|200, 不限,
            // an empty hometown or the CommonUtils defaults. The avatar status key is the only one
            // without a user id suffix.
            ageSelected           =  PreferenceManager2.getInstance().getString("marriage_key_search_age_selected_"            + AppSession.getInstance().getUserId(), "18|80"    ); // 年龄
            heightSelected        =  PreferenceManager2.getInstance().getString("marriage_key_search_height_selected_"            + AppSession.getInstance().getUserId(), "150|200"    ); // 身高
            jobSelected           =  PreferenceManager2.getInstance().getString("marriage_KEY_JOB"            + AppSession.getInstance().getUserId(), "不限"    ); // 职业
            universityId         =  PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_"            + AppSession.getInstance().getUserId(), "不限"    ); // 学校id
            universityName       =  PreferenceManager2.getInstance().getString("marriage_key_search_university_selected_name_" + AppSession.getInstance().getUserId(), "不限"    ); // 学校名称
            constellationSelected =  PreferenceManager2.getInstance().getString("marriage_KEY_CONSTELLATION"      + AppSession.getInstance().getUserId(), "不限"    ); // 星座
            incomeName            =  PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_name_" + AppSession.getInstance().getUserId(), "不限"    ); // 月收入名称
            incomeSelected        =  PreferenceManager2.getInstance().getString("marriage_key_search_income_selected_"            + AppSession.getInstance().getUserId(), "不限"    ); // 月收入
            educationSelected     =  PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_"        + AppSession.getInstance().getUserId(), "不限"  ); // 学历
            educationName         =  PreferenceManager2.getInstance().getString("marriage_key_search_education_selected_name_" + AppSession.getInstance().getUserId(), "不限"    ); // 学历名称
            sexSelected           =  PreferenceManager2.getInstance().getString("marriage_KEY_SEX"              + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultSex())); // 性别
            avatarStatus = PreferenceManager2.getInstance().getIntWithDefault("marriage_KEY_AVATARSTATUS", CommonUtils.getDefaultAvatarStatus()); // 头像状态
            areaSelected = PreferenceManager2.getInstance().getString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(CommonUtils.getDefaultArea()));
            hometownSelected = PreferenceManager2.getInstance().getString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), "");
        }

        public void setUniversityId(String universityId) {
            this.universityId = universityId;
        }

        public void setUniversityName(String universityName) {
            this.universityName = universityName;
        }

        /**
         * Writes every field back under the keys the constructor reads, storing null fields as
         * empty strings.
         */
        public void saveAll() {
            // 持久化所有参数配置
            PreferenceManager2.getInstance().putString("marriage_KEY_SEX"             +
                    AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(sexSelected));
            PreferenceManager2.getInstance().putInt("marriage_KEY_AVATARSTATUS", avatarStatus);
            PreferenceManager2.getInstance().putString("marriage_key_search_income_selected_"              + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(incomeSelected));
            PreferenceManager2.getInstance().putString("marriage_key_search_income_selected_name_"    + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(incomeName));
            PreferenceManager2.getInstance().putString("marriage_key_search_education_selected_"          + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(educationSelected));
            PreferenceManager2.getInstance().putString("marriage_key_search_education_selected_name_"    + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(educationName));
            PreferenceManager2.getInstance().putString("marriage_KEY_CONSTELLATION"        + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(constellationSelected));
            PreferenceManager2.getInstance().putString("marriage_key_search_age_selected_"              + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(ageSelected));
            PreferenceManager2.getInstance().putString("marriage_key_search_height_selected_"             + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(heightSelected));
            PreferenceManager2.getInstance().putString("marriage_KEY_JOB"             + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(jobSelected));
            PreferenceManager2.getInstance().putString("marriage_key_search_university_selected_"              + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(universityId));
            PreferenceManager2.getInstance().putString("marriage_key_search_university_selected_name_"   + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(universityName));
            String areaData = StringUtil2.emptyIfNull(areaSelected);
            // An area equal to CommonUtils.getDefaultArea() is stored as null rather than as its
            // text.
            if (areaData.equals(CommonUtils.getDefaultArea())) {
                PreferenceManager2.getInstance().putString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), null);
            } else {
                PreferenceManager2.getInstance().putString("marriage_key_search_area_" + AppSession.getInstance().getUserId(), areaData);
            }
            PreferenceManager2.getInstance().putString("marriage_key_search_hometown_" + AppSession.getInstance().getUserId(), StringUtil2.emptyIfNull(hometownSelected));
        }

        public void setAge(String ageSelected) {
            this.ageSelected = ageSelected;
        }

        public void setArea(String areaSelected) {
            this.areaSelected = areaSelected;
        }

        public void setAvatarStatus(int avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public void setHeight(String heightSelected) {
            this.heightSelected = heightSelected;
        }

        public void setConstellation(String constellationSelected) {
            this.constellationSelected = constellationSelected;
        }

        public void setEducation(String educationSelected) {
            this.educationSelected = educationSelected;
        }

        public void setEducationName(String educationName) {
            this.educationName = educationName;
        }

        public void setSex(String sexSelected) {
            this.sexSelected = sexSelected;
        }

        public void setHometown(String hometownSelected) {
            this.hometownSelected = hometownSelected;
        }

        public void setIncome(String incomeSelected) {
            this.incomeSelected = incomeSelected;
        }

        public void setIncomeName(String salarySelected) {
            this.incomeName = salarySelected;
        }

        public void setJob(String jobSelected) {
            this.jobSelected = jobSelected;
        }

        public String getAge() {
            return ageSelected;
        }

        public String getArea() {return areaSelected; }

        public int getAvatarStatus() {
            return avatarStatus;
        }

        public String getHeight() {
            return heightSelected;
        }

        public String getConstellation() {
            return constellationSelected;
        }

        public String getEducation() { return educationSelected; }

        public String getSex() {
            return sexSelected;
        }

        public String getHometown() {return hometownSelected;}

        public String getIncome() {
            return incomeSelected;
        }

        public String getJob() { return jobSelected; }

        public String getUniversityId() { return universityId; }

        public String getUniversityName() {
            return universityName;
        }

        /**
         * Writes defaults both to the fields and straight to preferences, unless
         * MarriageSearchUtil.initDefaultCondition() has written the server defaults. Age takes the per-user age limit preference,
         * "18|80" when unset, and area is stored as null.
         */
        public void resetToDefaults() {
            if (MarriageSearchUtil.initDefaultCondition()) {
                return;
            }
            // 重置所有参数为初始值
            ageSelected =  PreferenceManager2.getInstance().getString("marriage_key_search_age_limit_" + AppSession.getInstance().getUserId(), "18|80");
            // Each reset value is written at once, so these preferences change here even though
            // the reset path never calls saveAll.
            PreferenceManager2.getInstance().putString("marriage_key_search_age_selected_"    +AppSession.getInstance().getUserId(), ageSelected);
            heightSelected  = "150|200";
            PreferenceManager2.getInstance().putString("marriage_key_search_height_selected_"    +AppSession.getInstance().getUserId(), heightSelected);
            // The field takes the default area while the preference gets null, the same way
            // saveAll stores the default area.
            areaSelected = CommonUtils.getDefaultArea();
            PreferenceManager2.getInstance().putString( "marriage_key_search_area_" +AppSession.getInstance().getUserId(), null);
            hometownSelected = "";
            PreferenceManager2.getInstance().putString( "marriage_key_search_hometown_" +AppSession.getInstance().getUserId(), hometownSelected);
            avatarStatus = CommonUtils.getDefaultAvatarStatus();
            PreferenceManager2.getInstance().putInt( "marriage_KEY_AVATARSTATUS", avatarStatus);
            sexSelected = CommonUtils.getDefaultSex();
            PreferenceManager2.getInstance().putString( "marriage_KEY_SEX" +AppSession.getInstance().getUserId(), sexSelected);
            incomeSelected = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_income_selected_" +AppSession.getInstance().getUserId(), incomeSelected);
            incomeName = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_income_selected_name_" +AppSession.getInstance().getUserId(), incomeName);
            educationSelected = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_education_selected_" +AppSession.getInstance().getUserId(), educationSelected);
            educationName = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_education_selected_name_" +AppSession.getInstance().getUserId(), educationName);
            constellationSelected = "不限";
            PreferenceManager2.getInstance().putString( "marriage_KEY_CONSTELLATION"    +AppSession.getInstance().getUserId(), constellationSelected);
            jobSelected = "不限";
            PreferenceManager2.getInstance().putString( "marriage_KEY_JOB"    +AppSession.getInstance().getUserId(), jobSelected);
            universityId = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_university_selected_"     +AppSession.getInstance().getUserId(), universityId);
            universityName = "不限";
            PreferenceManager2.getInstance().putString( "marriage_key_search_university_selected_name_"    +AppSession.getInstance().getUserId(), universityName);
        }
    }

    /**
     * Branches on resultCode. 18004 brings a job string; 18005 brings a UniversityBean, or a reset
     * to 不限 when no intent comes back. Both branches write to selection and to currentEntity, so
     * they depend on the row clicked in itemClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 18004:
                if (data != null) {
                    // An empty job string leaves selection and the row unchanged.
                    String eduction = data.getStringExtra("job");
                    if (!TextUtils.isEmpty(eduction)) {
                        selection.setJob(eduction);
                        this.currentEntity.setName(eduction);
                        this.currentEntity.setValue(eduction);
                        this.searchAdapter.notifyItemChanged(this.selectedPosition);
                        refreshCurrentItem();
                    }
                }
                break;
            case 18005:
                if (data != null) {
                    // A bean with an empty name changes nothing. Otherwise its name and id go to
                    // both selection and the row.
                    UniversityBean universityBean = (UniversityBean)data.getSerializableExtra("KEY_UNIVERSITY");
                    if (null != universityBean) {
                        if ( !StringUtil2.isEmpty(universityBean.getName()) ) {
                            selection.setUniversityName(universityBean.getName());
                            selection.setUniversityId(universityBean.getId());
                            this.currentEntity.setName(universityBean.getName());
                            this.currentEntity.setValue(universityBean.getId());
                            this.searchAdapter.notifyItemChanged(this.selectedPosition);
                        }
                    }
                } else {
                    // With no intent returned, school goes back to 不限 in selection and on the row.
                    selection.setUniversityName("不限");
                    selection.setUniversityId("不限");
                    this.currentEntity.setName("不限");
                    this.currentEntity.setValue("不限");
                    this.searchAdapter.notifyItemChanged(this.selectedPosition);
                }
                // Runs in every 18005 case, redrawing the row again after any notify above.
                refreshCurrentItem();

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only set_btn_left is handled: it posts EVENT_CODE_0005 on EventBus2, then finishes
        // without setting a result.
        switch (v.getId()) {
            case R.id.set_btn_left:

                EventMessage message = new EventMessage( "EVENT_CODE_0005", null );
                EventBus2.getInstance().sendEvent(message);

                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFullStatusBar = false;
        isFitWindow = false;
        // setContentView loads the screen layout; the status bar is then made white, and the top
        // bar is sized by BarHeightUtils.
        setContentView(R.layout.marriage_activity_search);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setStatusBarColor( this, R.color.white, false );
        BarHeightUtils.setBarHeight( findViewById(R.id.top_bar) );

        // initView runs before the presenter is created, so the adapter and list exist by the time
        // its callbacks reach refreshList.
        initView();

        // The presenter field is assigned only in setPresenter, so the two calls below need the
        // DartMarriagePresenter constructor to have set it.
        new DartMarriagePresenter(this);
        presenter.showToast("");
        presenter.reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter only if one was set.
        if (this.presenter != null) {
            this.presenter.release();
        }
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventMessage<Object> event) {
        // The event goes to the base handler first. EVENT_CODE_0005, the code this screen posts
        // from onClick, gets no further handling here.
        super.onMessageEvent(event);
        String code = event.getCode();
        if ("EVENT_CODE_0005".equals(code)) {

        }
    }

}
