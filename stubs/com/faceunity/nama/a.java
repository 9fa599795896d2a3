// Stand-in for FaceUnity beauty filters (com.faceunity.nama; a native renderer), which no registry
// serves; the app calls it by the shrunk names of its release build. Frames pass through unchanged.
// The beauty renderer of the video chats and live rooms.
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.c.f_2;

public class a {

    /** The model path given to J(Context, String). */
    public static String J;

    /** Whether the renderer was set up by F(). */
    public boolean r;

    private final Params params = new Params();
    private final f_2 propController = new f_2();

    /** Loads the native library; there is none here. */
    public static void S(Context context) {
    }

    /** Sets the model path. */
    public static void J(Context context, String modelPath) {
        J = modelPath;
    }

    /** The beauty parameters: each setter keeps a level. */
    public Params G() {
        return params;
    }

    /** Sets up the renderer on the render thread. */
    public void F() {
        r = true;
    }

    /** The prop controller. */
    public f_2 H() {
        return propController;
    }

    /** Renders a texture: the frame is returned unchanged. */
    public int M(int textureId, int width, int height) {
        return textureId;
    }

    /** Called when the render surface is created. */
    public void O() {
        r = true;
    }

    /** Called when the render surface is destroyed. */
    public void N() {
        r = false;
    }

    /** Switches the camera. */
    public void K(int cameraId, com.faceunity.nama.d.b facing) {
    }

    /** Sets the listener told of tracking changes. */
    public void R(j_2 listener) {
    }

    /** Runs the task at once: there is no render thread. */
    public void queueEvent(Runnable task) {
        task.run();
    }

    public void setupRenderer() {
        r = true;
    }

    public void setupEffects() {
    }

    public int processTexture(int textureId, int width, int height) {
        return textureId;
    }

    /** Told of face tracking changes. */
    public interface j_2 {
        void a(int trackType, int count);
    }

    /** The levels of the beauty filters (blur, white, red, big eyes, thin face...). */
    public static class Params {
        private final float[] levels = new float[26];

        private Params set(int index, float level) {
            levels[index] = level;
            return this;
        }

        public Params a(float level) { return set(0, level); }
        public Params b(float level) { return set(1, level); }
        /** The filter by name. */
        public Params c(String filterName) { return this; }
        public Params d(float level) { return set(3, level); }
        public Params e(float level) { return set(4, level); }
        public Params f(float level) { return set(5, level); }
        public Params g(float level) { return set(6, level); }
        public Params h(float level) { return set(7, level); }
        public Params j(float level) { return set(9, level); }
        public Params k(float level) { return set(10, level); }
        public Params l(float level) { return set(11, level); }
        public Params m(float level) { return set(12, level); }
        public Params n(float level) { return set(13, level); }
        public Params o(float level) { return set(14, level); }
        public Params p(float level) { return set(15, level); }
        public Params q(float level) { return set(16, level); }
        public Params r(float level) { return set(17, level); }
        public Params s(float level) { return set(18, level); }
        public Params t(float level) { return set(19, level); }
    }

    /** The builder of a renderer. */
    public static class g_2 {

        public g_2(Context context) {
        }

        /** The auth pack, or a flag. */
        public g_2 f(Object authpack) {
            return this;
        }

        /** The input type. */
        public g_2 b(int inputType) {
            return this;
        }

        /** The render buffer mode or device level. */
        public g_2 c(Object mode) {
            return this;
        }

        /** The graphics model path. */
        public g_2 d(String path) {
            return this;
        }

        /** The camera facing. */
        public g_2 e(com.faceunity.nama.d.b facing) {
            return this;
        }

        /** The max faces. */
        public g_2 g(int maxFaces) {
            return this;
        }

        public a a() {
            return new a();
        }
    }
}
