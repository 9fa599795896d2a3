package com.obdario.view.activity;

import android.view.View;

import com.obdario.R;
import com.obdario.picker.OnOptionsSelectListener;

import java.util.List;

/**
 * The gender picker of the old profile screen: picking "男" sets male, any other row female, and
 * the gender row is drawn in the filled colour as the birthday row is once chosen.
 */
public class OptionsSelectListener implements OnOptionsSelectListener {

    private final UserDetailActivity activity;
    /** 0: the male/female list. */
    private final int type;
    private final List<String> items;

    public OptionsSelectListener(UserDetailActivity activity, int type, List<String> items) {
        this.activity = activity;
        this.type = type;
        this.items = items;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (type != 0 || items == null || options1 < 0 || options1 >= items.size()) {
            return;
        }
        if ("男".equals(items.get(options1))) {
            activity.setMale();
        } else {
            activity.setFemale();
        }
        if (activity.genderRow != null) {
            activity.genderRow.setBackgroundColor(activity.getResources().getColor(R.color.hint_circil_color));
        }
    }
}
