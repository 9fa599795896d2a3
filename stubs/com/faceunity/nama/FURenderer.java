// Stand-in for FaceUnity beauty filters (com.faceunity.nama; a native renderer), which no registry
// serves; the app calls it by the shrunk names of its release build. Frames pass through unchanged.
// The renderer of the camera preview.
package com.faceunity.nama;

import android.content.Context;

public class FURenderer extends a {

    /** Loads the native library; there is none here. */
    public static void e0(Context context) {
    }

    /** Sets the render data. */
    public static void Z(Context context, Object data) {
    }

    /** Releases the native library. */
    public static void W() {
    }

    /** Renders a frame given as bytes and a texture: the texture is returned unchanged. */
    public int n(byte[] input, int textureId, int width, int height, byte[] output, int outWidth, int outHeight) {
        if (output != null && input != null) {
            System.arraycopy(input, 0, output, 0, Math.min(input.length, output.length));
        }
        return textureId;
    }

    /** Renders a camera frame (bytes and texture): the texture is returned unchanged. */
    public int d(byte[] image, int textureId, int width, int height) {
        return textureId;
    }

    /** Renders a texture: the texture is returned unchanged. */
    public int e(int textureId, int width, int height) {
        return textureId;
    }

    /** Called when the render surface is destroyed. */
    public void a() {
    }

    public void onSurfaceCreated() {
    }

    /** Runs the task at once: there is no render thread. */
    public void queueEvent(Runnable task) {
        task.run();
    }

    public static class Builder {

        public Builder(Context context) {
        }

        /** The camera facing. */
        public Builder m(int cameraFacing) {
            return this;
        }

        /** The input type. */
        public Builder b(int inputType) {
            return this;
        }

        /** The render mode. */
        public Builder c(Object mode) {
            return this;
        }

        /** The graphics model path. */
        public Builder j(String path) {
            return this;
        }

        /** The orientation. */
        public Builder l(int orientation) {
            return this;
        }

        /** The device's render level. */
        public Builder l(com.render.device.level.LevelConfig level) {
            return this;
        }

        public FURenderer a() {
            return new FURenderer();
        }
    }
}
