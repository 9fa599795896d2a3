package com.obdario.ranking.activity;

import com.obdario.view.BaseObdaRioActivity;

/**
 * 排行榜页面的基类
 */
public class BaseRankActivity extends BaseObdaRioActivity {
}
