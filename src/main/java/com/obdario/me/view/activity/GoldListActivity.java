/*
 * Hosts a single PointListFragment under a title bar, taking the title, type and page type from
 * intent extras and using defaults when they are empty: a fixed title, "gold" and "1". The type
 * and page type are passed on to the fragment in its bundle, and updateTitle lets other code
 * replace the title later. initView needs the extras and defaults to be read first, which onCreate
 * does.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.view.pager.BasePagerFragment;
import com.luck.picture.lib.R;
import com.obdario.me.view.fragment.PointListFragment;
import com.obdario.view.BaseObdaRioActivity;

public class GoldListActivity extends BaseObdaRioActivity {
    private CommonTitleView titleView;
    private String title;
    private String type;
    private String pageType;

    private void initTitle() {
        this.titleView = (CommonTitleView)this.findViewById(R.id.titleView);
        this.titleView.getTv_title().setText(title);
    }

    private void initView() {
        this.initTitle();
        Bundle pointBundle = new Bundle();
        pointBundle.putString("KEY_TYPE", type);
        pointBundle.putString("KEY_PAGE_TYPE", pageType);
        BaseCommonFragment fragment = BasePagerFragment.createFragment(this, PointListFragment.class, pointBundle, true);
        // commitAllowingStateLoss still commits after the activity's state has been saved, at the
        // cost that this add may be lost if the state is restored.
        this.getSupportFragmentManager().beginTransaction().add(R.id.contain_layout, fragment).commitAllowingStateLoss();
    }

    public void updateTitle(String title) {
        this.title = title;
        this.titleView.getTv_title().setText(this.title);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_gold_list);
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        type = getIntent().getStringExtra("KEY_TYPE");
        pageType = getIntent().getStringExtra("KEY_PAGE_TYPE");
        // Defaults are filled in before initView so the fragment gets them instead of empty
        // values.
        if (StringUtils2.isEmpty(title)) {
            title = "金币清单";
        }

        if (StringUtils2.isEmpty(type)) {
            type = "gold";
        }

        if (StringUtils2.isEmpty(pageType)) {
            pageType = "1";
        }

        this.initView();
    }
}
