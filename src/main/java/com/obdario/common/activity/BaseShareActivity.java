package com.obdario.common.activity;

import com.obdario.view.BaseFragmentActivity;

public class BaseShareActivity extends BaseFragmentActivity {
}
