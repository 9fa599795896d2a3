/*
 * Builds and shows wheel-style option pickers for search filters: a linked age-range picker,
 * single-wheel pickers over two shared string lists, linked pickers over a caller-supplied list,
 * and linked province/city pickers. A shared instance holds the age options, which are built once
 * from the fixed spec "18|80|岁". It also holds province and city lists that callers set and that
 * the province/city methods edit in place by adding or stripping "不限" entries. Each show method
 * works out preselected wheel indices from the caller's current values, falling back to 0, and
 * sets them on the builder before build(). It then forwards the chosen indices, plus the
 * second-wheel lists where there are any, to an OnOptionSelectListener.
 */
package com.obdario.search.picker;

import android.content.Context;
import android.view.View;
import android.view.Window;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.rensavio.obdario.commonlibrary.utils.ParseUtils;
import com.obdario.common.util.StringUtil2;
import com.obdario.picker.OptionsPicker;
import com.obdario.nearby.entity.SearchParameterEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionPicker {

    /**
     * Lazily created shared instance. It is volatile so that a thread seeing it non-null in
     * getInstance's unlocked check also sees a fully constructed object.
     */
    private static volatile SearchOptionPicker instance;
    /**
     * Province names for the first wheel of t, u and v. setProvinceList stores the caller's list
     * itself, so the in-place edits made by addUnlimitedOption and removeUnlimitedOption change
     * that caller's object too.
     */
    List<String> provinceList;
    /**
     * City groups aligned by index with provinceList: cityList.get(i) is the second-wheel list
     * shown when provinceList.get(i) is chosen, and the "不限" edits keep that alignment by
     * inserting or removing a group at index 0.
     */
    List<List<String>> cityList;
    /**
     * First wheel of the age picker: one "不限" entry with value "18" at index 0, then one entry per
     * age from 18 to 80, which makes 64 entries in all.
     */
    private List<SearchParameterEntity.OptionsEntity> ageOptions = new ArrayList<SearchParameterEntity.OptionsEntity>();
    /**
     * Nothing in this class fills this list. getSingleOptionList returns this same object, so
     * items callers add through it are what n and o show; otherSingleOptionList below plays the
     * same role for r and s.
     */
    private List<String> singleOptionList = new ArrayList<String>();
    private List<String> otherSingleOptionList = new ArrayList<String>();

    /**
     * Public as well as reachable through getInstance, so a separately constructed picker gets its
     * own lists and age options.
     */
    public SearchOptionPicker() {
        initAgeOptions();
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * an instance.
     */
    public static SearchOptionPicker getInstance() {
        if (null == instance) {
            synchronized (SearchOptionPicker.class) {
                if (null == instance) {
                    instance = new SearchOptionPicker();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化年龄区间
     */
    private void initAgeOptions() {
        // The "不限" entry is added first so that it sits at index 0, which is the default (0, 0)
        // selection used by l and m.
        if (StringUtils2.isNotEmpty("18|80|岁")) {
            SearchParameterEntity.OptionsEntity nolimit = new SearchParameterEntity.OptionsEntity();
            nolimit.setName("不限");
            nolimit.setValue(String.valueOf(18));
            ageOptions.add(nolimit);

            // The spec is "start|end|unit", split on an escaped pipe because split takes a regex
            // in which a bare | would match everywhere. Example: "18|80|岁" gives start 18, end 80
            // and unit "岁".
            String[] temp = "18|80|岁".split("\\|");
            if (ListUtils.isNotEmpty(temp)) {
                // Only a three-part spec produces the age entries; any other shape leaves the list
                // holding just the "不限" entry.
                if (temp.length == 3) {
                    int start = Integer.parseInt(temp[0]);
                    int end = Integer.parseInt(temp[1]);
                    String unit = temp[2];

                    // The loop is inclusive, so 18 to 80 yields 63 entries with values "18" to
                    // "80" and names such as "18岁".
                    for (int i = start; i <= end; i++) {
                        SearchParameterEntity.OptionsEntity option = new SearchParameterEntity.OptionsEntity();
                        option.setName(i + unit);
                        option.setValue(String.valueOf(i));
                        ageOptions.add(option);
                    }
                }
            }
        }
    }

    /**
     * 添加不限选项
     */
    public void addUnlimitedOption() {
        if (ListUtils.isNotEmpty(provinceList)) {
            // Checking contains first stops repeated calls from stacking a second "不限" at the
            // head.
            if (!provinceList.contains("不限")) {
                provinceList.add(0, "不限");
            }
        }
        if (ListUtils.isNotEmpty(cityList)) {
            // Only group 0 is checked. Once a ["不限"] group sits at the front, later calls skip
            // this insert, keeping that group aligned with the "不限" at provinceList index 0.
            if (!cityList.get(0).contains("不限")) {
                List<String> list = new ArrayList<String>();
                list.add("不限");
                cityList.add(0, list);
            }
            for (List<String> item : cityList) {
                // Groups holding a single city are left without "不限", and the inserted ["不限"]
                // group already has it. Example: provinces [A, B] and cities [[a1, a2], [b1]]
                // become [不限, A, B] and [[不限], [不限, a1, a2], [b1]].
                if (!item.contains("不限") && item.size() > 1) {
                    item.add(0, "不限");
                }
            }
        }
    }

    /**
     * These getters return the live fields rather than copies, so any change a caller makes shows
     * up in later pickers.
     */
    public List<SearchParameterEntity.OptionsEntity> getAgeOptions() {
        return ageOptions;
    }

    public List<List<String>> getCityList() {
        return cityList;
    }

    public List<String> getSingleOptionList() {
        return singleOptionList;
    }

    public List<String> getOtherSingleOptionList() {
        return otherSingleOptionList;
    }

    public List<String> getProvinceList() {
        return provinceList;
    }

    /**
     * 去除不限选项
     */
    public void removeUnlimitedOption() {
        if (ListUtils.isNotEmpty(provinceList)) {
            // remove(Object) drops only the first occurrence of each string. "海外" is removed from
            // the provinces along with "不限".
            provinceList.remove("不限");
            provinceList.remove("海外");
        }
        if (ListUtils.isNotEmpty(cityList)) {
            // Removes the first group that is exactly one "不限" entry, then stops. At most one
            // group is dropped, and the loop does not go on iterating the list it has just
            // changed.
            for (List<String> item : cityList) {
                if (item.contains("不限") && item.size() == 1) {
                    cityList.remove(item);
                    break;
                }
            }
            // Then strips the first "不限" from every remaining group. Applied to the example in
            // addUnlimitedOption, this restores [A, B] and [[a1, a2], [b1]].
            for (List<String> item : cityList) {
                if (item.contains("不限")) {
                    item.remove("不限");
                }
            }
        }
    }

    public void setCityList(List<List<String>> cityList) {
        this.cityList = cityList;
    }

    public void setProvinceList(List<String> provinceList) {
        this.provinceList = provinceList;
    }

    /**
     * Shows a two-wheel age-range picker. The first wheel is ageOptions, and the second lists the
     * allowed upper bounds for the chosen lower bound. value1 and value2 are the current lower and
     * upper age values used for preselection. Nothing is shown if ageOptions is empty.
     */
    public void l(Context context, Window window, String value1, String value2, OnOptionSelectListener listener) {
        if (ListUtils.isNotEmpty(ageOptions)) {
            // temp.get(i) is the second-wheel list for ageOptions.get(i). It is either the tail
            // from i to the end, so an upper bound is never below the lower bound, or a lone fresh
            // "不限" entry for the "不限" row. Example: index 3 ("20岁") gets 20 through 80, which is
            // 61 entries.
            final List<List<SearchParameterEntity.OptionsEntity>> temp = new ArrayList<List<SearchParameterEntity.OptionsEntity>>();
            for (int i = 0; i < ageOptions.size(); i++) {
                if (!"不限".equals(ageOptions.get(i).getName())) {
                    List<SearchParameterEntity.OptionsEntity> item = new ArrayList<SearchParameterEntity.OptionsEntity>();
                    for (int j = i; j < ageOptions.size(); j++) {
                        item.add(ageOptions.get(j));
                    }
                    temp.add(item);
                } else {
                    List<SearchParameterEntity.OptionsEntity> item = new ArrayList<SearchParameterEntity.OptionsEntity>();
                    SearchParameterEntity.OptionsEntity nolimit = new SearchParameterEntity.OptionsEntity();
                    nolimit.setName("不限");
                    nolimit.setValue(String.valueOf(18));
                    item.add(nolimit);
                    temp.add(item);
                }
            }
            // The listener receives temp itself, so option2 can be read as
            // temp.get(options1).get(option2). A selection does nothing when listener is null.
            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(temp, options1, option2, options3, v);
                    }
                }
            }, window);

            // Preselection defaults to (0, 0), the "不限" row.
            int position1 = 0;
            int position2 = 0;
            for (int i = 0; i < ageOptions.size(); i++) {
                SearchParameterEntity.OptionsEntity item = ageOptions.get(i);
                // The name check skips the "不限" row, whose value "18" would otherwise match a
                // value1 of "18" before the real 18 entry; a null value1 never matches and keeps
                // the default. Example: value1 "20" and value2 "25" give position1 3 and, within
                // 20 to 80, position2 5.
                if (StringUtil2.nullToEmpty(item.getValue()).equals(value1)) {
                    if (!"不限".equals(item.getName())) {
                        position1 = i;
                        if (temp.size() > i) {
                            List<SearchParameterEntity.OptionsEntity> tempList = temp.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                SearchParameterEntity.OptionsEntity tempItem = tempList.get(j);
                                if (null != tempItem && StringUtil2.nullToEmpty(tempItem.getValue()).equals(value2) && !"不限".equals(tempItem.getName())) {
                                    position2 = j;
                                    break;
                                }
                            }
                        }
                        // Stops at the first real match whether or not value2 was found; an
                        // unmatched value2 leaves position2 at 0, which is the lower bound itself.
                        break;
                    }
                }
            }

            // The select positions go on the builder before build(), and the wheel data is
            // attached to the built picker afterwards.
            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<SearchParameterEntity.OptionsEntity> picker = builder.build();
            picker.setLinkagePicker(ageOptions, temp);
            picker.show();
        }
    }

    /**
     * Builds and shows the same age-range picker as l, step for step, with the same preselection
     * from value1 and value2.
     */
    public void m(Context context, Window window, String value1, String value2, OnOptionSelectListener listener) {
        if (ListUtils.isNotEmpty(ageOptions)) {
            final List<List<SearchParameterEntity.OptionsEntity>> temp = new ArrayList<List<SearchParameterEntity.OptionsEntity>>();
            for (int i = 0; i < ageOptions.size(); i++) {
                if (!"不限".equals(ageOptions.get(i).getName())) {
                    List<SearchParameterEntity.OptionsEntity> item = new ArrayList<SearchParameterEntity.OptionsEntity>();
                    for (int j = i; j < ageOptions.size(); j++) {
                        item.add(ageOptions.get(j));
                    }
                    temp.add(item);
                } else {
                    List<SearchParameterEntity.OptionsEntity> item = new ArrayList<SearchParameterEntity.OptionsEntity>();
                    SearchParameterEntity.OptionsEntity nolimit = new SearchParameterEntity.OptionsEntity();
                    nolimit.setName("不限");
                    nolimit.setValue(String.valueOf(18));
                    item.add(nolimit);
                    temp.add(item);
                }
            }
            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(temp, options1, option2, options3, v);
                    }
                }
            }, window);

            int position1 = 0;
            int position2 = 0;
            for (int i = 0; i < ageOptions.size(); i++) {
                SearchParameterEntity.OptionsEntity item = ageOptions.get(i);
                if (StringUtil2.nullToEmpty(item.getValue()).equals(value1)) {
                    if (!"不限".equals(item.getName())) {
                        position1 = i;
                        if (temp.size() > i) {
                            List<SearchParameterEntity.OptionsEntity> tempList = temp.get(i);
                            for (int j = 0; j < tempList.size(); j++) {
                                SearchParameterEntity.OptionsEntity tempItem = tempList.get(j);
                                if (null != tempItem && StringUtil2.nullToEmpty(tempItem.getValue()).equals(value2) && !"不限".equals(tempItem.getName())) {
                                    position2 = j;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
            }

            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<SearchParameterEntity.OptionsEntity> picker = builder.build();
            picker.setLinkagePicker(ageOptions, temp);
            picker.show();
        }
    }

    /**
     * Single-wheel picker over singleOptionList. value1 is preselected by exact match, with null
     * treated as empty, else index 0. The listener gets null options and the chosen index in
     * options1, which indexes singleOptionList.
     */
    public void n(Context context, Window window, String value1, OnOptionSelectListener listener) {
        OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != listener) {
                    listener.onOptionSelected(null, options1, option2, options3, v);
                }
            }
        }, window);


        int position = 0;
        if (ListUtils.isNotEmpty(singleOptionList)) {
            int index = singleOptionList.indexOf(ParseUtils.nullToEmpty(value1));
            if (index >= 0) {
                position = index;
            }
        }

        builder.setSelectOptions(position, 0, 0);
        OptionsPicker<String> picker = builder.build();
        picker.setPicker(singleOptionList);
        picker.show();
    }

    /**
     * The same single-wheel picker over singleOptionList as n.
     */
    public void o(Context context, Window window, String value1, OnOptionSelectListener listener) {
        OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != listener) {
                    listener.onOptionSelected(null, options1, option2, options3, v);
                }
            }
        }, window);

        int position = 0;
        if (ListUtils.isNotEmpty(singleOptionList)) {
            int index = singleOptionList.indexOf(ParseUtils.nullToEmpty(value1));
            if (index >= 0) {
                position = index;
            }
        }

        builder.setSelectOptions(position, 0, 0);
        OptionsPicker<String> picker = builder.build();
        picker.setPicker(singleOptionList);
        picker.show();
    }

    /**
     * Linked two-wheel picker over the caller's list. The second wheel offers the entries from the
     * chosen one to the end, so the second choice never comes before the first. Nothing is shown
     * for an empty list.
     */
    public void p(Context context, Window window, String value1, String value2, List<String> list, OnOptionSelectListener listener) {
        if (ListUtils.isNotEmpty(list)) {

            // Built like temp in l: each row is the tail from i, or a lone "不限" for a "不限" row.
            // Example: [不限, A, B, C] gives [[不限], [A, B, C], [B, C], [C]].
            final List<List<String>> sexChildList = new ArrayList<List<String>>();
            for (int i = 0; i < list.size(); i++) {
                if (!"不限".equals(list.get(i))) {
                    List<String> item = new ArrayList<String>();
                    for (int j = i; j < list.size(); j++) {
                        item.add(list.get(j));
                    }
                    sexChildList.add(item);
                } else {
                    List<String> item = new ArrayList<String>();
                    item.add("不限");
                    sexChildList.add(item);
                }
            }

            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(sexChildList, options1, option2, options3, v);
                    }
                }
            }, window);
            int position1 = 0;
            int position2 = 0;

            if (ListUtils.isNotEmpty(list)) {
                // The loop does not break, so if value1 appears more than once the last match
                // wins. value2 is then looked up with indexOf inside that row's tail. Example:
                // with the list above, value1 "B" and value2 "C" give (2, 1).
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (ParseUtils.nullToEmpty(value1).equals(item)) {
                        position1 = i;
                        if (sexChildList.size() > i) {
                            List<String> itemSub = sexChildList.get(i);
                            if (ListUtils.isNotEmpty(itemSub)) {
                                int index = itemSub.indexOf(value2);
                                if (index >= 0) {
                                    position2 = index;
                                }
                            }
                        }
                    }
                }
            }

            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<String> picker = builder.build();
            // setLinkage(true) is called before the data is attached; q skips this call.
            picker.setLinkage(true);
            picker.setLinkagePicker(list, sexChildList);
            picker.show();
        }
    }

    /**
     * The same linked picker as p, built without the setLinkage(true) call.
     */
    public void q(Context context, Window window, String value1, String value2, List<String> list, OnOptionSelectListener listener) {
        if (ListUtils.isNotEmpty(list)) {

            final List<List<String>> sexChildList = new ArrayList<List<String>>();
            for (int i = 0; i < list.size(); i++) {
                if (!"不限".equals(list.get(i))) {
                    List<String> item = new ArrayList<String>();
                    for (int j = i; j < list.size(); j++) {
                        item.add(list.get(j));
                    }
                    sexChildList.add(item);
                } else {
                    List<String> item = new ArrayList<String>();
                    item.add("不限");
                    sexChildList.add(item);
                }
            }

            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(sexChildList, options1, option2, options3, v);
                    }
                }
            }, window);

            int position1 = 0;
            int position2 = 0;

            if (ListUtils.isNotEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    String item = list.get(i);
                    if (ParseUtils.nullToEmpty(value1).equals(item)) {
                        position1 = i;
                        if (sexChildList.size() > i) {
                            List<String> itemSub = sexChildList.get(i);
                            if (ListUtils.isNotEmpty(itemSub)) {
                                int index = itemSub.indexOf(value2);
                                if (index >= 0) {
                                    position2 = index;
                                }
                            }
                        }
                    }
                }
            }

            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<String> picker = builder.build();
            picker.setLinkagePicker(list, sexChildList);
            picker.show();
        }
    }

    /**
     * Single-wheel picker like n, but over otherSingleOptionList.
     */
    public void r(Context context, Window window, String value1, OnOptionSelectListener listener) {
        OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != listener) {
                    listener.onOptionSelected(null, options1, option2, options3, v);
                }
            }
        }, window);


        int position = 0;
        if (ListUtils.isNotEmpty(otherSingleOptionList)) {
            int index = otherSingleOptionList.indexOf(ParseUtils.nullToEmpty(value1));
            if (index >= 0) {
                position = index;
            }
        }

        builder.setSelectOptions(position, 0, 0);
        OptionsPicker<String> picker = builder.build();
        picker.setPicker(otherSingleOptionList);
        picker.show();
    }

    /**
     * The same single-wheel picker over otherSingleOptionList as r.
     */
    public void s(Context context, Window window, String value1, OnOptionSelectListener listener) {
        OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (null != listener) {
                    listener.onOptionSelected(null, options1, option2, options3, v);
                }
            }
        }, window);

        int position = 0;
        if (ListUtils.isNotEmpty(otherSingleOptionList)) {
            int index = otherSingleOptionList.indexOf(ParseUtils.nullToEmpty(value1));
            if (index >= 0) {
                position = index;
            }
        }

        builder.setSelectOptions(position, 0, 0);
        OptionsPicker<String> picker = builder.build();
        picker.setPicker(otherSingleOptionList);
        picker.show();
    }

    /**
     * Province/city picker that first adds the "不限" entries to the shared lists. Those entries
     * stay after this call until u or v strips them again.
     */
    public void t(Context context, Window window, String value1, String value2, OnOptionSelectListener listener) {
        // The lists are edited before any index is computed, so the preselected positions refer to
        // the lists the picker actually shows.
        addUnlimitedOption();
        if (ListUtils.isNotEmpty(provinceList) && ListUtils.isNotEmpty(cityList)) {
            int position1 = 0;
            int position2 = 0;
            // An unknown or null province falls back to row 0, which after addUnlimitedOption is
            // "不限".
            position1 = provinceList.indexOf(StringUtil2.nullToEmpty(value1));
            if (position1 < 0) {
                position1 = 0;
            }
            // The size guard stops a cityList shorter than provinceList from throwing on the
            // lookup, and an unmatched city stays at 0. Example: after the insert, value1 "A" and
            // value2 "a2" give (1, 2).
            if (cityList.size() > position1) {
                for (int j = 0; j < cityList.get(position1).size(); j++) {
                    String item = cityList.get(position1).get(j);
                    if (StringUtil2.nullToEmpty(StringUtil2.nullToEmpty(value2)).equals(item)) {
                        position2 = j;
                        break;
                    }
                }
            }
            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        // The listener gets null options; the indices refer to provinceList and
                        // cityList as they stand after the edit.
                        listener.onOptionSelected(null, options1, option2, options3, v);
                    }
                }
            }, window);

            builder.setCyclic(false);
            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<String> picker = builder.build();
            picker.setLinkagePicker(provinceList, cityList);
            picker.show();
        }
    }

    /**
     * The same province/city picker as t, but it strips the "不限" entries and "海外" first, so row 0
     * is the first remaining province.
     */
    public void u(Context context, Window window, String value1, String value2, OnOptionSelectListener listener) {
        removeUnlimitedOption();
        if (ListUtils.isNotEmpty(provinceList) && ListUtils.isNotEmpty(cityList)) {
            int position1 = 0;
            int position2 = 0;
            position1 = provinceList.indexOf(StringUtil2.nullToEmpty(value1));
            if (position1 < 0) {
                position1 = 0;
            }
            if (cityList.size() > position1) {
                for (int j = 0; j < cityList.get(position1).size(); j++) {
                    String item = cityList.get(position1).get(j);
                    if (StringUtil2.nullToEmpty(StringUtil2.nullToEmpty(value2)).equals(item)) {
                        position2 = j;
                        break;
                    }
                }
            }
            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(null, options1, option2, options3, v);
                    }
                }
            }, window);

            builder.setCyclic(false);
            builder.setSelectOptions(position1, position2, 0);
            OptionsPicker<String> picker = builder.build();
            picker.setLinkagePicker(provinceList, cityList);
            picker.show();
        }
    }

    /**
     * The same as u, plus unLimit is passed to the builder's setUnlimitText when it is not empty.
     */
    public void v(Context context, Window window, String value1, String value2, String unLimit, OnOptionSelectListener listener) {
        removeUnlimitedOption();
        if (ListUtils.isNotEmpty(provinceList) && ListUtils.isNotEmpty(cityList)) {
            int position1 = 0;
            int position2 = 0;
            position1 = provinceList.indexOf(StringUtil2.nullToEmpty(value1));
            if (position1 < 0) {
                position1 = 0;
            }
            if (cityList.size() > position1) {
                for (int j = 0; j < cityList.get(position1).size(); j++) {
                    String item = cityList.get(position1).get(j);
                    if (StringUtil2.nullToEmpty(StringUtil2.nullToEmpty(value2)).equals(item)) {
                        position2 = j;
                        break;
                    }
                }
            }
            OptionsPicker.OptionsPickerBuilder builder = OptionsPicker.OptionsPickerBuilder.create(context, new OptionsPicker.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    if (null != listener) {
                        listener.onOptionSelected(null, options1, option2, options3, v);
                    }
                }
            }, window);

            builder.setCyclic(false);
            builder.setSelectOptions(position1, position2, 0);
            if (StringUtils2.isNotEmpty(unLimit))
                builder.setUnlimitText(unLimit);
            OptionsPicker<String> picker = builder.build();
            picker.setLinkagePicker(provinceList, cityList);
            picker.show();
        }
    }

    public interface OnOptionSelectListener {
        /**
         * options carries temp or the tail lists from l, m, p and q, and null from the
         * single-wheel and province/city pickers; option1 to option3 are the chosen wheel indices.
         */
        void onOptionSelected(Object options, int option1, int option2, int option3, View v);
    }
}
