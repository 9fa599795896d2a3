package com.rensavio.video.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Camera ids, opening and the preview orientation for the recording screens.
 */
public class CameraHelper {

    /** The id of the front camera, -1 when there is none. */
    public static int getFrontCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /** The id of the back camera, -1 when there is none. */
    public static int getBackCameraId() {
        return findCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the camera, null when it can't be opened (no camera, in use, no permission). */
    public static Camera openCamera(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns the preview upright for the activity's rotation and returns that angle in degrees
     * (the front camera is mirrored).
     */
    public static int getDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        if (camera != null) {
            try {
                camera.setDisplayOrientation(result);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /** Turns the preview upright and returns the angle (as getDisplayOrientation). */
    public static int setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        return getDisplayOrientation(activity, cameraId, camera);
    }
}
