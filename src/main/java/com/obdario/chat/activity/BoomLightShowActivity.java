/*
 * Plays a BoomLightView animation across the screen once and closes when it ends. onCreate first
 * clears the stored showBoomLight value for the user id passed as KEY_USERID, then builds the
 * view. An event with code EVENT_CODE_0194 stops the animation early.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.obdario.commonlibrary.helper.event.EventBusEnabled;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.BarHeightUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.luck.picture.lib.R;
import com.obdario.chat.view.BoomLightView;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.BaseObdaRioActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定制爆灯页
 */
@EventBusEnabled
public class BoomLightShowActivity extends BaseObdaRioActivity {

    private ViewGroup boomLightContainer;

    /**
     * The camera flag is on only when the light_flash setting equals "1"; the heart sits 25 dp
     * below the status bar; onEnd finishes the activity.
     */
    private void addBoomLightView() {
        BoomLightView boomLightView = new BoomLightView(BoomLightShowActivity.this);
        boomLightView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        boomLightContainer.addView(boomLightView);
        boomLightView.setPlayCamera("1".equals(ApplicationBase.getSettings().getLight_flash()));
        boomLightView.setHeart_y(BarHeightUtils.getStatusBarHeight() + DensityUtils.dp2px(this, 25));
        boomLightView.show();
        boomLightView.setBoomLightCallBack(new BoomLightView.BoomLightCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
                finish();
            }
        });
    }

    private void initView() {

        boomLightContainer = (ViewGroup) findViewById(R.id.fl_boom_light);
    }

    /**
     * 点亮之后清除点亮定制内容
     *
     * @param userId 用户 id
     */
    public void clearShowBoomLight(String userId) {
        // With no cached entry, a new one is made, so the saved entry always has showBoomLight
        // cleared.
        UserCacheExtEntity entity = AppCacheDao.getInstance().getUserCacheExt(userId);
        if (entity == null) {
            entity = new UserCacheExtEntity();
        }
        entity.setShowBoomLight("");
        AppCacheDao.getInstance().saveUserCacheExt(userId, entity);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initFullStatusBar is set before super.onCreate while fitStatusBar is set after it, and
        // the root view does not fit system windows, so the animation can draw under the status
        // bar.
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitStatusBar = false;
        setContentView(R.layout.rensavio_activity_boom_light_show);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.initStatusBar(this);
        clearShowBoomLight(getIntent().getStringExtra("KEY_USERID"));
        initView();
        addBoomLightView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(EventMessage<Object> msg) {
        super.onMessageEvent(msg);
        // Only the first child of the container is checked, and only a BoomLightView is stopped.
        if ("EVENT_CODE_0194".equals(msg.getEventCode())) {
            if (boomLightContainer != null && boomLightContainer.getChildCount() > 0) {
                View view = boomLightContainer.getChildAt(0);
                if (view instanceof BoomLightView) {
                    ((BoomLightView) view).stopBoomLight();
                }
            }
        }
    }
}
