// Stand-in for FaceUnity beauty filters (a native renderer: it changes no frame).
package com.faceunity.nama.d;

public interface b {
}
