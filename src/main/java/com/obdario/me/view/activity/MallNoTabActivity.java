/*
 * Hosts a single MallFragment under a title bar, with no tab strip. The title, list type and
 * target user come from the intent, defaulting to "精选好物" and "goods". The type and target user are
 * forwarded to the fragment in a Bundle. updateTitleBar lets outside code change the title and
 * right-hand button after onCreate has set titleView.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.view.pager.BasePagerFragment;
import com.luck.picture.lib.R;
import com.obdario.common.router.ConfigResponseParser;
import com.obdario.common.util.SvgaCacheManager;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.view.fragment.MallFragment;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 积分商城页面 - 无Tab
 */
public class MallNoTabActivity extends BaseObdaRioActivity  {
    /**
     * Set in initTitle. updateTitleBar depends on it, so it must not run before onCreate.
     */
    private CommonTitleView titleView;
    /**
     * 积分商城列表类型
     */
    private String type;
    /**
     * 标题
     */
    public String title;
    /**
     * 目标用户名
     */
    private String toUsername;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        isShowGuestView = false;
        setContentView(R.layout.activity_mall_no_tab);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        BarHeightUtils.setBarHeight(findViewById(R.id.rl_top));
        title = getIntent().getStringExtra("KEY_TITLE_COMMON");
        type = getIntent().getStringExtra("KEY_TYPE");
        toUsername = getIntent().getStringExtra("to_username");
        if (StringUtils2.isEmpty(title)) {
            title = "精选好物";
        }
        // A missing or empty type falls back to "goods", so the fragment always receives a type.
        if (StringUtils2.isEmpty(type)) {
            type = "goods";
        }
        initView();
    }


    private void initTitle() {
        titleView = findViewById(R.id.title_bar);
        titleView.getTv_title().setText(title);
    }

    private void initView() {
        initTitle();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TYPE", type);
        // to_username is only added when it is present, so the fragment sees no key at all
        // otherwise.
        if (StringUtils2.isNotEmpty(toUsername))
            bundle.putString("to_username", toUsername);
        BaseCommonFragment fragment = BasePagerFragment.newInstance(this, MallFragment.class, bundle, true);
        // After recreation the restored fragment already occupies rl_content, so the new instance
        // is discarded rather than stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_content) == null) {
            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of possibly losing it on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.rl_content, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 更新titlebar的title
     *
     * @param title      标题
     * @param rightTitle 右侧按钮
     */
    public void updateTitleBar(String title, MallListBean.RightTitle rightTitle) {
        // An empty title keeps the current one.
        if (StringUtils2.isNotEmpty(title)) {
            this.title = title;
            titleView.getTv_title().setText(this.title);
        }
        // A null rightTitle hides the right button. A non-null one shows its name and opens its
        // tag link on click.
        if (rightTitle != null) {
            titleView.getTv_right().setVisibility(View.VISIBLE);
            titleView.getTv_right().setText(rightTitle.getName());
            titleView.getTv_right().setOnClickListener((v) -> ConfigResponseParser.openLink(rightTitle.getTag(), this));
        } else {
            titleView.getTv_right().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        SvgaCacheManager.getInstance().releaseSvga(this);
        super.onDestroy();
    }

}
