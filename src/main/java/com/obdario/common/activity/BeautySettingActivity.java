/*
 * Shows a live camera preview with the saved beauty levels applied and lets the user open a beauty
 * configuration panel over it. onCreate sets up the immersive layout, then initView finds the
 * views. setupBeautyProcessor then builds a CameraPreviewController on the preview container,
 * applies the stored levels and starts the preview. The controller is released in finish or in
 * onDestroy, whichever runs first.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.luck.picture.lib.R;
import com.obdario.common.beauty.BeautyController;
import com.obdario.common.beauty.CameraPreviewController;
import com.obdario.common.util.statusbar.StatusBarUtils;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.live.utils.LiveFragmentNavigator;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 美颜调节
 */
public class BeautySettingActivity extends BaseObdaRioActivity implements View.OnClickListener {
    private FrameLayout previewContainer;
    private View topSpacer;
    private LinearLayout filterTab;
    private Button closeButton;
    private LinearLayout closeLayout;
    /**
     * Null before setup and after release; both finish and onDestroy reset it to null, so release
     * runs once.
     */
    private BeautyController beautyProcessor;

    private void setupBeautyProcessor() {
        // 初始化
        beautyProcessor = new CameraPreviewController(this);
        // The container has to be set before the levels are applied and the preview starts, which
        // is why onCreate calls initView first.
        beautyProcessor.setPreviewContainer(previewContainer);
        BeautyLevelData levelData = BeautyUtils.getBeautyLevelData();
        BeautyUtils.setAvChatType(3);
        beautyProcessor.applyBeauty(levelData);
        beautyProcessor.startPreview();
    }

    @Override
    public void finish() {
        super.finish();
        if (beautyProcessor != null) {
            beautyProcessor.release();
            beautyProcessor = null;
        }
    }

    private void initView() {
        topSpacer = findViewById(R.id.status_bar_view);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topSpacer.getLayoutParams();
        // The layout draws under the immersive status bar, so the spacer is pushed down by the
        // status bar height.
        params.topMargin = DeviceUiUtils.getStatusBarHeight();
        topSpacer.setLayoutParams(params);
        filterTab = findViewById(R.id.filter_tab);
        filterTab.setOnClickListener(this);
        closeLayout = findViewById(R.id.layout_close);
        closeLayout.setOnClickListener(this);
        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        previewContainer = findViewById(R.id.sv_capture);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_tab:
                // Opens the configuration panel in R.id.beauty_fragment with a callback bound to
                // the current renderer, so setup must have run first.
                LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null,
                        R.id.beauty_fragment, BeautyUtils.createBeautyCallback(null, beautyProcessor.getBeautyRenderer()));
                break;
            case R.id.layout_close:
            case R.id.btn_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DeviceUiUtils.wakeUpScreenOverLock(this);
        setContentView(R.layout.activity_beauty_setting);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.applyImmersiveStatusBar(this);
        initView();
        setupBeautyProcessor();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (beautyProcessor != null) {
            beautyProcessor.release();
            beautyProcessor = null;
        }
    }
}
