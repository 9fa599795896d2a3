/*
 * Hosts a view-based screen inside a generic activity. onCreate reads the "EventChildTag" extra
 * into a ViewEventTag and asks EventViewFactory for the matching presenter. When that presenter is
 * a BaseView, its root view becomes the content and onViewCreate is called. Pause, resume,
 * restart, new-intent, finish and destroy are relayed to it. A permission result is recorded and
 * acted on at the next resume.
 */
package com.obdario.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.obdario.common.util.PermissionUtils;
import com.obdario.control.tools.AppLogs;

/**
 * 通用 UI 容纳器(activity)
 *
 */
public class Container_Activity extends BaseActivity {
    /**
     * While false, onDestroy reattaches the presenter's root view and calls onViewDestroy.
     */
    private boolean finished = false;
    private Object presenterView = null;//presenter
    //当前
    public ViewEventTag eventTag = ViewEventTag.NONE;

    /**
     * Request code of the last permission result, or -1 for none; only code 1 leads to a camera
     * check.
     */
    private int pendingPermissionCode = -1;

    /**
     * Runs from onResume: after a result for request 1, it asks again if the camera is still not
     * granted. The code is reset on every call, so each result is checked only once.
     */
    private void checkPendingPermission() {
        if (pendingPermissionCode == 1) {
            if (PermissionUtils.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                String message = "悦言需要获取照相机权限，才能拍照。\n\n请在设置-应用-悦言-权限中开启相关权限";
                PermissionUtils.requestPermissions(this, 1, message, new String[]{Manifest.permission.CAMERA});
            }
        }
        pendingPermissionCode = -1;
    }

    /**
     * 以视图 Activity 容纳, 但原本是 view
     */
    private void attachPresenterView() {
        // A presenter that is not a BaseView leaves the activity without content.
        if (presenterView != null && presenterView instanceof BaseView) {
            //将View 设置到 Activity中 切换 当前activity 显示的是presenterView 中的View
            this.setContentView(((BaseView) presenterView).getSuperView());
            //回调onCreate
            ((BaseView) presenterView).onViewCreate(null);
        }
    }

    @Override
    public void finish() {
        //关闭 中间处理本身的View
        if (presenterView != null && presenterView instanceof BaseView) {
            ((BaseView) presenterView).onViewFinish();
        }
        super.finish();
    }

    //屏幕旋转
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreateWithFlags(savedInstanceState,false,true);
        //通过intent获得 eventTag
        eventTag = ViewEventTag.valueOfDefault(this.getIntent().getStringExtra("EventChildTag"));
        //根据eventTag创建不同的View
        presenterView = EventViewFactory.createView(eventTag, this, this.getIntent());
        //设置本界面显示的view
        attachPresenterView();
    }

    @Override
    protected void onDestroy() {
        try {
            if (!finished) {
                //关闭 中间处理本身的View
                if (presenterView != null && presenterView instanceof BaseView) {
                    //将视图显示至当前activity
                    this.setContentView(((BaseView) presenterView).getSuperView());
                    //通知view关闭
                    ((BaseView) presenterView).onViewDestroy(null);
                }
            }

            // Any exception during teardown is logged, so super.onDestroy still runs.
            this.releaseResources();
        } catch (Exception e) {
            AppLogs.b(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (presenterView != null && presenterView instanceof BaseView) {
            ((BaseView) presenterView).onViewNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        if (presenterView != null && presenterView instanceof BaseView) {
            ((BaseView) presenterView).onViewPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The code is only stored; the follow-up runs in onResume through checkPendingPermission.
        pendingPermissionCode = requestCode;
    }

    @Override
    protected void onRestart() {
        if (presenterView != null && presenterView instanceof BaseView) {
            ((BaseView) presenterView).onViewRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (presenterView != null && presenterView instanceof BaseView) {
            ((BaseView) presenterView).onViewResume();
        }
        super.onResume();
        // Called after super.onResume, so any new permission request is made once the activity is
        // fully resumed.
        checkPendingPermission();
    }

    @Override
    public void setContentView(View view) {
        // SetActivityBackBound(null) runs on every call, and a null view leaves the current
        // content unchanged.
        SetActivityBackBound(null);
        if (view != null) {
            super.setContentView(view);
        }
    }

}
