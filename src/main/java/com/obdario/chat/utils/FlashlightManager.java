package com.obdario.chat.utils;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.obdario.control.init.ApplicationBase;

/**
 * The camera torch the light effects blink: hasFlash tells whether a camera has one, prepare finds
 * it, setTorch switches it.
 */
public class FlashlightManager {
    private static volatile FlashlightManager instance;
    private String cameraId;

    private FlashlightManager() {
    }

    public static FlashlightManager getInstance() {
        if (instance == null) {
            synchronized (FlashlightManager.class) {
                if (instance == null) {
                    instance = new FlashlightManager();
                }
            }
        }
        return instance;
    }

    private CameraManager cameraManager() {
        return (CameraManager) ApplicationBase.instance.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The first camera with a flash, or null. */
    private String findFlashCamera() {
        CameraManager manager = cameraManager();
        if (manager == null) {
            return null;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    return id;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
        return null;
    }

    public boolean hasFlash() {
        return findFlashCamera() != null;
    }

    public boolean isFlashAvailable() {
        return hasFlash();
    }

    /** Finds the camera whose torch setTorch switches. */
    public void prepare() {
        cameraId = findFlashCamera();
    }

    public void setTorch(boolean on) {
        if (cameraId == null) {
            prepare();
        }
        CameraManager manager = cameraManager();
        if (cameraId == null || manager == null) {
            return;
        }
        try {
            manager.setTorchMode(cameraId, on);
        } catch (CameraAccessException | RuntimeException ignored) {
            // The camera is in use or gone: no blink.
        }
    }

    public void setFlashOn(boolean on) {
        setTorch(on);
    }
}
