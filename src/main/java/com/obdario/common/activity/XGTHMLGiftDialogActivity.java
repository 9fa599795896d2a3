/*
 * Full-window overlay that plays an upgrade animation for the entity passed in the xgthmlAnim
 * extra, using one of two frame layouts. onCreate binds both layouts, gives each the shared
 * resultCallback and then calls initAnimation. That method shows one layout, starts its animation,
 * asks any open medal list screen to reload and sends EVENT_CODE_0194. The overlay closes when a
 * layout reports through resultCallback, and onDestroy resets both layouts and drops the
 * references.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rensavio.obdario.commonlibrary.helper.event.EventDispatcher;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.view.ThMlUpdateFrameLayout;
import com.obdario.live.view.XgThMlUpdateFrameLayout;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;

public class XGTHMLGiftDialogActivity extends BaseObdaRioActivity {

    private XGTHMLAnimEntity animEntity;

    private XgThMlUpdateFrameLayout xgFrameLayout;

    private ThMlUpdateFrameLayout thFrameLayout;
    /**
     * Shared by both layouts; the four-argument form is ignored. The single-result form fades the
     * th layout out if it still exists and finishes the activity whatever the tag or result.
     */
    private ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void callback(int tag, Object result) {
            if (XGTHMLGiftDialogActivity.this.thFrameLayout != null) {
                XGTHMLGiftDialogActivity.this.thFrameLayout.hideWithFade();
            }
            XGTHMLGiftDialogActivity.this.finish();
        }

        @Override
        public void callback(int tag, Object result0, Object result1, Object result2) {
        }
    };

    // Shows the matching animation and refreshes any open medal list page
    private void initAnimation() {
        XGTHMLAnimEntity xGTHMLAnimEntity = this.animEntity;
        if (xGTHMLAnimEntity != null) {
            // Type 0 or missing upgrade info plays the xg animation; any other type with upgrade
            // info plays the th one, so type 1 with info shows thFrameLayout. With no entity
            // nothing plays, but the refresh and the event below still run.
            if (xGTHMLAnimEntity.getType() == 0 || this.animEntity.getUpgradeInfoBean() == null) {
                this.thFrameLayout.setVisibility(8);
                this.xgFrameLayout.setVisibility(0);
                playXgThMlAnimation(this.xgFrameLayout, this.animEntity);
            } else {
                this.thFrameLayout.setVisibility(0);
                this.xgFrameLayout.setVisibility(8);
                playThMlAnimation(this.thFrameLayout, this.animEntity);
            }
        }
        // Medal page style 2 selects the new medal list screen; a null after-bean or any other
        // style selects the old one. Each static instance is null-checked before it is refreshed.
        boolean equals = ApplicationBase.getAfterBean() != null && "2".equals(ApplicationBase.getAfterBean().getMedal_page_style());
        if (equals) {
            GetMedalListNewActivity getMedalListNewActivity = GetMedalListNewActivity.instance;
            if (getMedalListNewActivity != null) {
                getMedalListNewActivity.requestMedalList(true, "");
                GetMedalListNewActivity.instance.requestGoldCoin();
            }
        } else {
            GetMedalListActivity getMedalListActivity = GetMedalListActivity.instance;
            if (getMedalListActivity != null) {
                getMedalListActivity.loadMedals();
                GetMedalListActivity.instance.fetchGoldCoin();
            }
        }
        EventDispatcher.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0194"));
    }

    private void playThMlAnimation(final ThMlUpdateFrameLayout frame, XGTHMLAnimEntity entity) {
        frame.setModel(entity);
        // The entry animation waits 200 ms, and the runnable checks isFinishing and isDestroyed
        // because the activity may close during that delay.
        frame.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!XGTHMLGiftDialogActivity.this.isFinishing() && !XGTHMLGiftDialogActivity.this.isDestroyed()) {
                    frame.playEntryAnimation().addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                        }
                    });
                }
            }
        }, 200);
    }

    private void playXgThMlAnimation(XgThMlUpdateFrameLayout xgFrame, XGTHMLAnimEntity entity) {
        xgFrame.setModel(entity);
        // Unlike the th path, the xg progress starts at once with no delay.
        xgFrame.startProgress().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_activity_graphics_update_layout);
        StatusBarUtils.initStatusBar(this);
        this.animEntity = (XGTHMLAnimEntity) getIntent().getSerializableExtra("xgthmlAnim");
        this.xgFrameLayout = (XgThMlUpdateFrameLayout) findViewById(R.id.frameLayout);
        this.xgFrameLayout.setCallback(this.resultCallback);
        this.thFrameLayout = (ThMlUpdateFrameLayout) findViewById(R.id.thFrameLayout);
        this.thFrameLayout.setCallback(this.resultCallback);
        initAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets each layout and clears its field, so later callbacks that null-check
        // thFrameLayout skip the fade.
        XgThMlUpdateFrameLayout xgThMlUpdateFrameLayout = this.xgFrameLayout;
        if (xgThMlUpdateFrameLayout != null) {
            xgThMlUpdateFrameLayout.resetProgress();
            this.xgFrameLayout = null;
        }
        ThMlUpdateFrameLayout thMlUpdateFrameLayout = this.thFrameLayout;
        if (thMlUpdateFrameLayout != null) {
            thMlUpdateFrameLayout.resetLight();
            this.thFrameLayout = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is back: the th layout fades out, but the event still goes to super for its
        // default handling.
        if (keyCode == 4) {
            ThMlUpdateFrameLayout thMlUpdateFrameLayout = this.thFrameLayout;
            if (thMlUpdateFrameLayout != null) {
                thMlUpdateFrameLayout.hideWithFade();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to match_parent (-1) in both directions each time the activity
        // starts.
        getWindow().setLayout(-1, -1);
    }
}
