package com.obdario.dynamic.view;

import com.obdario.view.BaseObdaRioActivity;

/**
 * Has no members; all behaviour comes from BaseObdaRioActivity.
 */
public class BaseDynamicActivity extends BaseObdaRioActivity {
}
