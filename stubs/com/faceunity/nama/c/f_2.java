// Stand-in for FaceUnity beauty filters (a native renderer: it changes no frame).
package com.faceunity.nama.c;

public interface f_2 {
}
