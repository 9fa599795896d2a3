package com.obdario.family.activity;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonActivity;

/**
 * 家族页面基类: the family list, family home and family settings screens extend it. They set
 * their own content view in onCreate and keep their own loading dialog, so the base adds no
 * layout, views or data step of its own.
 */
public class BaseFamilyActiivty extends BaseCommonActivity {

    @Override
    protected int initContentView() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }
}
