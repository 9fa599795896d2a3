// Stand-in for FaceUnity beauty filters (com.faceunity.nama; a native renderer), which no registry
// serves; the app calls it by the shrunk names of its release build. Frames pass through unchanged.
// A prop (sticker) to load: its type, path and name.
package com.faceunity.nama.entity;

public class b {

    public b(int type, String path, String name, boolean single) {
    }
}
