/*
 * Full-screen, dimmed screen that stays awake during a call and listens to the proximity sensor.
 * The static currentInstance lets other code close the live instance through closeInstance. finish
 * sends event_tag 19 on the "com.obdario.p2pCallNofince" action, which is the action Call_Layout
 * registers its receiver for, and then drops the sensor listener. The back key closes the screen
 * unless AudioControl consumes the key first. onStop clears the static reference and unregisters
 * the sensor.
 */
package com.obdario.view.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdario.R;
import com.obdario.control.init.AppGlobal;
import com.obdario.control.util.AudioControl;

public class Black_Activity extends Activity {
    /**
     * Set in onCreate and cleared in closeInstance and onStop. Only one instance is tracked, so a
     * newer onCreate overwrites an older reference.
     */
    public static Black_Activity currentInstance;
    public ImageView lockView;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener = new ProximityListener(this);

    /**
     * The sensor is released here and again inside finish. The second pass does nothing because
     * the first one nulls both fields.
     */
    public static void closeInstance() {
        if (currentInstance != null) {
            // 释放传感器资源
            currentInstance.unregisterSensor();
            currentInstance.finish();
            currentInstance = null;
        }
    }

    /**
     * Both the normal path and the exception path null both fields, so they end up cleared either
     * way. Because sensorListener becomes null, the registration guard in onCreate will never
     * register again for this object.
     */
    private void unregisterSensor() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(sensorListener);
            }
            sensorManager = null;
            sensorListener = null;
        } catch (Exception e) {
            sensorManager = null;
            sensorListener = null;
        }
    }

    @Override
    public void finish() {
        try {
            // The broadcast goes through AppGlobal.context and any exception is swallowed, so
            // sensor cleanup and super.finish always run.
            Intent intent = new Intent("com.obdario.p2pCallNofince");
            intent.putExtra("event_tag", 19);
            AppGlobal.context.sendBroadcast(intent);
        } catch (Exception e2) {
        }

        unregisterSensor();

        super.finish();
    }

    /**
     * Dimming and keep-screen-on are set before the sensor work, so they apply even if every
     * sensor step fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.entrity_black);
        lockView = (ImageView) findViewById(R.id.black_dialpad_lock);
        if (lockView != null) {
            lockView.setOnClickListener(new LockClickListener(this));
        }
        currentInstance = this;

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Brightness is on the 0 to 1 scale and affects only this window, not the system setting.
        lp.screenBrightness = 0.3f;
        this.getWindow().setAttributes(lp);

        try {
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        } catch (Exception e) {

        }

        // 接近传感器感应对象
        try {
            if (sensorManager != null) {// 如果存在传感器管理器,先取消接近传感器监听
                // Unregistering first keeps the same listener from being registered twice on this
                // manager.
                sensorManager.unregisterListener(sensorListener);
            }
        } catch (Exception e) {

        }

        try {
            if (sensorManager != null && sensorListener != null) {// 加上接近传感器监听
                // Registers for the default proximity sensor at UI rate. Any exception is
                // swallowed, and the screen then runs without proximity handling.
                sensorManager.registerListener(sensorListener,
                        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                        SensorManager.SENSOR_DELAY_UI);
            }
        } catch (Exception e) {

        }
    }

    /**
     * AudioControl gets the first chance at each key. When it consumes the back key, the screen
     * stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (AudioControl.getInstance().handleKeyDown(keyCode)) {
            return true;
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the reference here means a later closeInstance does nothing, even if this
        // activity has not finished yet.
        currentInstance = null;
        // 释放传感器资源
        this.unregisterSensor();
    }
}
