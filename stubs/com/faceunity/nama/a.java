// Stand-in for FaceUnity beauty filters (a native renderer: it changes no frame).
package com.faceunity.nama;

public interface a {
}
