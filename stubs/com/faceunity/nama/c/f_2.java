// Stand-in for FaceUnity beauty filters (com.faceunity.nama; a native renderer), which no registry
// serves; the app calls it by the shrunk names of its release build. Frames pass through unchanged.
// The prop controller: shows one prop at a time.
package com.faceunity.nama.c;

import com.faceunity.nama.entity.b;

public class f_2 {

    /** Selects the prop to show. */
    public void i(b prop) {
    }
}
