/*
 * Holds one shared proximity wake lock and proximity sensor, and passes each reading on to a
 * single DistanceListener as a near or far call. The constructor builds the wake lock first, and
 * only when that works does it fetch the sensor manager and sensor. Every later method checks
 * those fields before it uses them, so a device without the wake lock gets no-ops. Callers pair
 * acquireProximityWakeLock with releaseProximityWakeLock, and should set the listener before
 * acquiring, because readings that arrive while no listener is set are dropped.
 */
package com.obdario.common.manager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.MyRingAudio;

/**
 * 距离传感器唤醒锁管理器
 */
public class MyWakeLockManager implements SensorEventListener {
    private static MyWakeLockManager instance = null;
    private static final String TAG = "MyWakeLockManager";

    /**
     * Creates the single instance lazily. The method is synchronized so that two threads cannot
     * each build an instance with its own wake lock.
     */
    public static final synchronized MyWakeLockManager getInstance() {
        if (instance == null) {
            instance = new MyWakeLockManager();
        }
        return instance;
    }

    private MyWakeLockManager() {
        try {
            this.mProximityWakeLock = ((PowerManager) ApplicationBase.ctx.getSystemService("power"))
                    .newWakeLock(32, TAG);
        } catch (Exception e) {
            AppLogs.PrintLog( TAG , "ProximityWakeLock unavailable.");
        }
        // If the wake lock could not be created, the sensor manager and sensor stay null, and
        // acquire and release then do nothing.
        if (this.mProximityWakeLock != null) {
            this.mSensorManager = (SensorManager) ApplicationBase.ctx.getSystemService("sensor");
            this.mProximitySensor = this.mSensorManager.getDefaultSensor(8);
        }
    }

    private PowerManager.WakeLock mProximityWakeLock = null;
    private SensorManager mSensorManager = null;
    private Sensor mProximitySensor = null;
    private DistanceListener mDistanceListener;

    public interface DistanceListener {
        void onNear();

        void onFar();
    }

    public void setDistanceListener(DistanceListener distanceListener) {
        mDistanceListener = distanceListener;
    }

    public void acquireProximityWakeLock() {
        // Does nothing while MyRingAudio reports a headset. The isHeld check stops the lock from
        // being acquired a second time when this is called again.
        if (this.mProximityWakeLock != null && !MyRingAudio.instance().checkHeadset()) {
            if (!this.mProximityWakeLock.isHeld()) {
                this.mProximityWakeLock.acquire();
            }
            if (this.mProximitySensor != null) {
                this.mSensorManager.registerListener(this, this.mProximitySensor, 3);
            }
        }
    }

    /**
     * unregisterListener with only the listener argument removes this object from every sensor it
     * is registered for, not just the proximity sensor.
     */
    public void releaseProximityWakeLock() {
        if (this.mProximityWakeLock != null) {
            if (this.mProximityWakeLock.isHeld()) {
                this.mProximityWakeLock.release();
            }
            if (this.mProximitySensor != null) {
                this.mSensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        int senType = event.sensor.getType();
        // Only events whose sensor type matches the type code 8 used in the constructor are
        // handled.
        if (senType == 8) {
            // Only a reading of exactly 0 counts as near. Any other value, even a small non-zero
            // distance, is reported as far.
            if (its[0] == 0.0d) {
                if (this.mDistanceListener != null) {
                    this.mDistanceListener.onNear();
                    AppLogs.PrintLog(TAG, "distanceListener.onNear()");
                }
            } else if (this.mDistanceListener != null) {
                this.mDistanceListener.onFar();
                AppLogs.PrintLog(TAG, "distanceListener.onFar()");
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
