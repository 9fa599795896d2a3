// Stand-in for FaceUnity beauty filters (a native renderer: it changes no frame).
package com.faceunity.nama;

import android.content.Context;

public class FURenderer {
    public static class Builder {
    }

    public static void W() {  // GEN: FURenderer.W();
    }

    public void a() {  // GEN: renderer.a();
    }

    public Object e(int a0, int a1, int a2) {  // GEN: return  renderer.e(texId, width, height);
        return null;
    }

    public static void e0(android.content.Context a0) {  // GEN: FURenderer.e0(context);
    }

    public Object n(byte[] a0, int a1, int a2, int a3, byte[] a4, int a5, int a6) {  // GEN: texId = renderer.n(inputBuffer, texId, width, height, outputBuffer, width, height);
        return null;
    }

    public void onSurfaceCreated() {  // GEN: renderer.onSurfaceCreated();
    }

    public Object queueEvent(Object a0) {  // GEN: renderer.queueEvent(()->{
        return null;
    }
}
