// Stand-in for FaceUnity beauty filters (com.faceunity.nama; a native renderer), which no registry
// serves; the app calls it by the shrunk names of its release build. Frames pass through unchanged.
// The camera facing as the renderer names it.
package com.faceunity.nama.d;

public enum b {
    BACK, FRONT;

    /** The facing of a camera id: 1 is the front camera. */
    public static b a(int cameraId) {
        return cameraId == 1 ? FRONT : BACK;
    }
}
