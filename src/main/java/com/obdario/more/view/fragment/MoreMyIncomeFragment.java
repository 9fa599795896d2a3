package com.obdario.more.view.fragment;

import android.os.Bundle;

import com.obdario.common.fragment.SetHelpFragment;

/**
 * The "my income" tab of MoreMyIncomeActivity: the income help page (helpName "income"), shown
 * like the other help pages.
 */
public class MoreMyIncomeFragment extends SetHelpFragment {

    public MoreMyIncomeFragment() {
        Bundle args = new Bundle();
        args.putString("helpName", "income");
        setArguments(args);
    }

    /**
     * The list button of the activity. The income page keeps its list behind its own navigation
     * button, so the click is left to the activity, which opens the points list.
     */
    public boolean handleListClick() {
        return false;
    }
}
