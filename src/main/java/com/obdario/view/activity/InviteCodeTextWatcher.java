package com.obdario.view.activity;

import android.text.Editable;

import com.obdario.R;
import com.obdario.common.util.SimpleTextWatcher;

/**
 * Draws the old profile screen's invite code row in the filled colour while a code is typed, in
 * the divider colour when it is empty.
 */
public class InviteCodeTextWatcher extends SimpleTextWatcher {

    private final UserDetailActivity activity;

    public InviteCodeTextWatcher(UserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.inviteRow == null) {
            return;
        }
        boolean filled = s != null && s.toString().trim().length() > 0;
        activity.inviteRow.setBackgroundColor(activity.getResources().getColor(
                filled ? R.color.hint_circil_color : R.color.common_divider_color));
    }
}
