// Stand-in for the native AAC encoder and decoder binding (com.aac; a device library), which no
// registry serves: no native library is loaded, so it encodes and decodes nothing (handles are 0).
// A pointer to an int, as the binding passes one.
package com.aac;

public class SWIGTYPE_p_int {

    int value;

    SWIGTYPE_p_int(int value) {
        this.value = value;
    }
}
