/*
 * Match-module fragment base that adds a class-name tag and a public rootView field.
 */
package com.rensavio.obdario.module.match.ui;

import android.view.View;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

public class BaseMatchFragment extends BaseCommonFragment {
    public final String tag = BaseMatchFragment.class.getSimpleName();
    public View rootView;
}
