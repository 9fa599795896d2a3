// Stand-in for the native AAC encoder and decoder binding (com.aac; a device library), which no
// registry serves: no native library is loaded, so it encodes and decodes nothing (handles are 0).
package com.aac;

public class aac {

    public static SWIGTYPE_p_int copy_intp(int value) {
        return new SWIGTYPE_p_int(value);
    }

    public static int intp_value(SWIGTYPE_p_int pointer) {
        return pointer.value;
    }

    public static long openEncoder(int sampleRate, int bitRate, String path, SWIGTYPE_p_int err) {
        err.value = -1;
        return 0;
    }

    public static int encode(long handle, byte[] pcm, int length) {
        return -1;
    }

    public static void closeEncoder(long handle) {
    }

    public static long openDecoder(String path, int sampleRate, SWIGTYPE_p_int err) {
        err.value = -1;
        return 0;
    }

    /** Decodes nothing: the output size is 0 and the result -1. */
    public static int decode(long handle, byte[] pcm, SWIGTYPE_p_int outSize) {
        outSize.value = 0;
        return -1;
    }

    public static void closeDecoder(long handle) {
    }
}
