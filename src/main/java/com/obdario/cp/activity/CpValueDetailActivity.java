/*
 * Shows a titled page that hosts one CpValueDetailFragment, built through BasePagerFragment, and
 * passes the cp_id extra on to it in a bundle; updateTitle can later replace the title text.
 */
package com.obdario.cp.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.R;
import com.obdario.cp.fragment.CpValueDetailFragment;
import com.obdario.cp.view.CpBaseActivity;

/**
 * CP值明细
 */
@EventBusEnabled
public class CpValueDetailActivity extends CpBaseActivity {

    // 视图相关
    private CommonTitleView titleView;

    /**
     * Read from the intent in onCreate and forwarded to the fragment; it is null if the extra is
     * absent.
     */
    private String cpId;

    /*
     * -----------------------------------------程序入口-----------------------------------------
     * */

    /**
     * 界面信息初始化
     *
     * @param savedInstanceState 保存的状态
     */

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_value_detail);
        cpId = this.getIntent().getStringExtra("cp_id");
        initView();
    }

    /*
     * -----------------------------------------视图绑定-----------------------------------------
     * */

    /**
     * 初始化视图
     */
    private void initView() {
        initTitle();
        // When the container already holds a fragment, such as one restored after recreation, no
        // second one is added; the title is still set first.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fl_value_detail) != null) return;
        Bundle bundle = new Bundle();
        bundle.putString("cp_id", cpId);
        BaseCommonFragment baseFragment = BasePagerFragment.newInstance(this, CpValueDetailFragment.class, bundle, true);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fl_value_detail, baseFragment).commitAllowingStateLoss();
    }

    /**
     * Needs initTitle to have run first, because titleView is assigned only there.
     */
    public void setTitleText(String title) {
        titleView.getTv_title().setText(title);
    }

    private void initTitle() { // 标题栏
        titleView = findViewById(R.id.rl_cp_title);
        titleView.getTv_title().setText("CP值明细");
    }

    /** The title sent with the detail list (setTitleText). */
    public void updateTitle(String title) {
        setTitleText(title);
    }
}
