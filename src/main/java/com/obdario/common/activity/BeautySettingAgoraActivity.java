/*
 * Gives the same camera beauty preview as BeautySettingActivity, but opens the beauty
 * configuration panel during setup instead of on a tab tap, and offers only a close button.
 * onCreate lays out the immersive screen and initView finds the views. setupBeautyEffect then
 * creates the CameraPreviewController, applies the stored levels, shows the panel and starts the
 * preview. finish or onDestroy releases the controller.
 */
package com.obdario.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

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

public class BeautySettingAgoraActivity extends BaseObdaRioActivity implements View.OnClickListener {
    private FrameLayout previewContainer;
    private View topSpacer;
    private Button closeButton;
    private BeautyController beautyProcessor;

    private void setupBeautyEffect() {
        // 初始化
        beautyProcessor = new CameraPreviewController(this);
        beautyProcessor.setPreviewContainer(previewContainer);
        BeautyLevelData levelData = BeautyUtils.getBeautyLevelData();
        BeautyUtils.setAvChatType(3);
        beautyProcessor.applyBeauty(levelData);
        // The panel is attached before startPreview, with a callback bound to this controller's
        // renderer.
        LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null,
                R.id.beauty_fragment, BeautyUtils.createBeautyCallback(null, beautyProcessor.getBeautyRenderer()));
        beautyProcessor.startPreview();
    }

    /**
     * Turns the preprocessor on or off; after release the field is null and the call does nothing.
     */
    public void setBeautyEnabled(boolean enable) {
        if (beautyProcessor != null) {
            beautyProcessor.setPreprocessorEnabled(enable);
        }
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
        // Pushes the content below the status bar, which the immersive mode would otherwise
        // overlap.
        params.topMargin = DeviceUiUtils.getStatusBarHeight();
        topSpacer.setLayoutParams(params);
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
            case R.id.btn_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        DeviceUiUtils.wakeUpScreenOverLock(this);
        setContentView(R.layout.activity_beauty_setting_agora);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.applyImmersiveStatusBar(this);
        initView();
        setupBeautyEffect();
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
