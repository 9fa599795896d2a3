package com.obdario.view;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonTabActivity;

public class BaseTabActivity extends BaseCommonTabActivity {
}
