package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;

/**
 * Draws the old profile screen's nickname row in the filled colour while a nickname is typed, in
 * the divider colour when it is empty.
 */
public class NicknameTextWatcher extends SimpleTextWatcher {

    private final UserDetailActivity activity;

    public NicknameTextWatcher(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.nicknameRow == null) {
            return;
        }
        boolean filled = s != null && s.toString().trim().length() > 0;
        activity.nicknameRow.setBackgroundColor(activity.getResources().getColor(
                filled ? R.color.hint_circil_color : R.color.common_divider_color));
    }
}
