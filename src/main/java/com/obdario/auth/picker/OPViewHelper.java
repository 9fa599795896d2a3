package com.obdario.auth.picker;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.obdario.picker.OptionsPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The province and city picker of the verification screens: keeps the province list and, for each
 * province, its cities, and shows them as a two-wheel picker that opens on the given names.
 */
public class OPViewHelper {

    /** The option that the server lists for "any" and that a verification cannot pick. */
    private static final String UNLIMITED = "不限";

    private static final OPViewHelper INSTANCE = new OPViewHelper();

    private List<String> provinceList = new ArrayList<>();
    private List<List<String>> cityList = new ArrayList<>();

    public interface OnOptionSelectListener {
        /** item is the picked province; options1 its index, options2 the city's index in it. */
        void onOptionSelected(Object item, int options1, int options2, int options3, View v);
    }

    public static OPViewHelper getInstance() {
        return INSTANCE;
    }

    /** The lists are kept as given, so that the caller's indices stay those of the picker. */
    public void setProvinceList(List<String> provinces) {
        provinceList = provinces == null ? new ArrayList<String>() : provinces;
    }

    public void setCityList(List<List<String>> cities) {
        cityList = cities == null ? new ArrayList<List<String>>() : cities;
    }

    /** Drops the "不限" province (with its cities) and the "不限" city of each province, in the lists given. */
    public void removeUnlimitedOption() {
        for (int i = provinceList.size() - 1; i >= 0; i--) {
            if (UNLIMITED.equals(provinceList.get(i))) {
                provinceList.remove(i);
                if (i < cityList.size()) {
                    cityList.remove(i);
                }
            }
        }
        for (List<String> group : cityList) {
            if (group != null) {
                group.remove(UNLIMITED);
            }
        }
    }

    /** Opens the picker over window on province and city (the first ones when not found). */
    public void showCityPicker(Activity activity, Window window, String province, String city,
                               final OnOptionSelectListener listener) {
        if (activity == null || window == null || provinceList.isEmpty()) {
            return;
        }
        int provinceIndex = Math.max(0, provinceList.indexOf(province));
        int cityIndex = provinceIndex < cityList.size() && cityList.get(provinceIndex) != null
                ? Math.max(0, cityList.get(provinceIndex).indexOf(city)) : 0;
        OptionsPicker.Builder builder = OptionsPicker.Builder.create(activity, new OptionsPicker.OnSelectListener() {
            @Override
            public void onSelected(int options1, int options2, int options3, View v) {
                if (listener != null && options1 >= 0 && options1 < provinceList.size()) {
                    listener.onOptionSelected(provinceList.get(options1), options1, options2, options3, v);
                }
            }
        }, window);
        builder.setSelectOptions(provinceIndex, cityIndex, 0);
        OptionsPicker picker = builder.build();
        picker.setLinkedOptions(provinceList, cityList, null);
        picker.show();
    }
}
