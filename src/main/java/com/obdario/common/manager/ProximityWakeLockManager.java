/*
 * Turns the screen off while the proximity sensor reports something near, and passes near and far
 * changes to an optional listener. The constructor tries to create a proximity screen-off wake
 * lock and looks up the default proximity sensor only if that worked. A null wakeLock therefore
 * makes acquire and release do nothing. acquire holds the lock and registers this object for
 * sensor events unless a wired headset is connected, and release drops both.
 */
package com.obdario.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.AlertSoundManager;

/**
 * <p>距离感应器管理类</p>
 */
public class ProximityWakeLockManager implements SensorEventListener {
    /**
     * Not volatile; getInstance is synchronized on the class instead.
     */
    private static ProximityWakeLockManager instance;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock wakeLock;
    private DistanceListener distanceListener;

    private ProximityWakeLockManager() {
        // try create proximity wake lock
        try {
            PowerManager powerManager = (PowerManager) ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
            // When the device cannot create this lock level, the exception is logged and wakeLock
            // stays null.
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyWakeLockManager");
        } catch (Exception e) {
            AppLogs.e("MyWakeLockManager", "ProximityWakeLock unavailable.");
        }

        if (wakeLock != null) {
            sensorManager = (SensorManager) ApplicationBase.instance.getSystemService(Context.SENSOR_SERVICE);
            // Can be null on devices without a proximity sensor; acquire and release check it
            // before touching the listener.
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    public static final synchronized ProximityWakeLockManager getInstance() {
        if (instance == null) {
            instance = new ProximityWakeLockManager();
        }
        return instance;
    }

    /**
     * Object lock.
     */
    public void acquire() {
        if (wakeLock == null) {
            return;
        }
        // 有线耳机连接时不注册
        if (!AlertSoundManager.getInstance().isHeadsetConnected()) {
            // isHeld keeps a second acquire from stacking on the same lock.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /**
     * Object release.
     */
    public void release() {
        if (wakeLock == null) {
            return;
        }
        if (wakeLock.isHeld()) {
            // The try keeps an exception from the lock release from skipping the
            // unregisterListener call below.
            try {
                wakeLock.release();
            } catch (Exception e) {
                AppLogs.e("Jordan", "error:" + e.getLocalizedMessage());
            }
        }
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * 距离感应接口
     *
     */
    public interface DistanceListener {
        /**
         * 设置近距离
         */
        void onNear();

        /**
         * 设置远距离
         */
        void onFar();
    }

    /**
     * 设置距离接口
     */
    public void setDistanceListener(DistanceListener distanceListener) {
        this.distanceListener = distanceListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only a reading of exactly 0 means near; any other distance, such as 5, is reported
            // as far.
            if (its[0] == 0.0) {
                if (distanceListener != null) {
                    distanceListener.onNear();
                    AppLogs.e("MyWakeLockManager", "distanceListener.onNear()");
                }
            } else {
                if (distanceListener != null) {
                    distanceListener.onFar();
                    AppLogs.e("MyWakeLockManager", "distanceListener.onFar()");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
