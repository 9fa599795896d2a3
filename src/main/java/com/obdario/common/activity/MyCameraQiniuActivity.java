/*
 * Builds a full-screen, screen-on capture screen around a GL surface and a row of option buttons,
 * plus a beauty-config panel hosted in a container view. Tapping the beauty button shows the
 * container and asks LiveFragmentNavigator to add the config fragment into it. A
 * closeBeautyConfigFragment broadcast removes the fragment and hides the container again. The
 * receiver is registered at the end of onCreate and unregistered in onDestroy. The beauty button
 * starts out hidden.
 */
package com.obdario.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;
import com.luck.picture.lib.R;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.live.utils.LiveFragmentNavigator;

/**
 * 拍摄页面
 */
public class MyCameraQiniuActivity extends FragmentActivity {

    private ImageView leftOptionView = null;
    private ImageView rightOptionView = null;
    private ImageView switchCameraView = null;
    private Button cancelButton = null;
    private ImageView optionButton = null;
    private GLSurfaceView surfaceView;

    private ImageView openPanelView;
    private FrameLayout panelContainer;

    {
        PreferenceUtils.putInt("beauty_current_level", 3);
    }

    private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is dropped. Any action other than closeBeautyConfigFragment is ignored
            // as well.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.closeBeautyConfigFragment.equals(action)) {
                dismissPanel();
            }
        }
    };

    private void registerCameraReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.closeBeautyConfigFragment);
        registerReceiver(cameraReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView. The flags
        // then hide the status bar and keep the display awake while this window is visible.
        OrientationUtil.fixOrientation(this);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // NOSENSOR locks the screen to the device's natural orientation, unless the override below
        // decides to ignore the request.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        setContentView(R.layout.activity_photo_cropimage);

        openPanelView = findViewById(R.id.img_beauty);
        openPanelView.setVisibility(View.GONE);
        // This must follow setContentView, because setupSurfaceView looks up the surface by id.
        setupSurfaceView();
        // The same container id is later passed to showBeautyConfig, so the config fragment is
        // placed inside this container.
        panelContainer = (FrameLayout) findViewById(2131297753);
        leftOptionView = (ImageView) findViewById(R.id.img_into_photo);
        rightOptionView = (ImageView) findViewById(R.id.img_light);
        switchCameraView = (ImageView) findViewById(R.id.control_crop_change_camera);
        cancelButton = (Button) findViewById(R.id.control_crop_cancel);
        optionButton = (ImageView) findViewById(R.id.img_crop_save);

        // All six views share one listener, which dispatches on the clicked view's id.
        leftOptionView.setOnClickListener(clickListener);
        rightOptionView.setOnClickListener(clickListener);
        openPanelView.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        switchCameraView.setOnClickListener(clickListener);
        optionButton.setOnClickListener(clickListener);

        registerCameraReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
        // The null check and reset stop a second unregister, which would throw
        // IllegalArgumentException for a receiver that is no longer registered.
        if (cameraReceiver != null) {
            unregisterReceiver(cameraReceiver);
            cameraReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.control_crop_cancel) {
                finish();
            } else if (v.getId() == R.id.img_into_photo || v.getId() == R.id.img_light) {
            } else if (v.getId() == R.id.img_beauty) {
                // The container is made visible before the fragment is added. dismissPanel
                // reverses both steps: it removes the fragment, then hides the container.
                if (panelContainer != null) {
                    panelContainer.setVisibility(View.VISIBLE);
                }
                // The fragment is given closeCallback, whose two forms do nothing. Closing the
                // panel goes through the broadcast receiver, which calls dismissPanel.
                LiveFragmentNavigator.showBeautyConfig(getSupportFragmentManager(), null, 2131297753, closeCallback);
            } else if (v.getId() == R.id.control_crop_change_camera) {
                switchCamera();
            } else if (v.getId() == R.id.img_crop_save) {
                handleOptionClick();
            }
        }
    };
    private ResultCallback closeCallback = new ResultCallback() {
        @Override
        public void callback(int type, Object o) {
        }

        @Override
        public void callback(int type, Object o, Object o2, Object o3) {
        }
    };

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (OrientationUtil.shouldIgnoreOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Public, and reached from the receiver. The fragment is dismissed before its container is
     * hidden, and the null check covers a call made before onCreate bound the container.
     */
    public void dismissPanel() {
        LiveFragmentNavigator.dismissBeautyConfig(getSupportFragmentManager(), null);
        if (panelContainer != null) {
            panelContainer.setVisibility(View.GONE);
        }
    }

    public void setupSurfaceView(){
        surfaceView = (GLSurfaceView) findViewById(R.id.surfaceview);
        // Must run after setContentView. bringToFront moves the surface to the end of its parent's
        // child list, so it is drawn over its sibling views.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.bringToFront();
    }

    private void releaseResources(){

    }

    private void switchCamera(){

    }

    private void handleOptionClick(){

    }
}
