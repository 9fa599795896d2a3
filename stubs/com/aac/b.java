// Stand-in for the native AAC encoder and decoder binding (com.aac; a device library), which no
// registry serves: no native library is loaded, so it encodes and decodes nothing (handles are 0).
// The binding under its shrunk name: c is copy_intp, f is intp_value, h opens an encoder, e
// encodes, b closes it, g opens a decoder, d decodes.
package com.aac;

public class b {

    public static a c(int value) {
        return new a(value);
    }

    public static int f(a pointer) {
        return pointer.value;
    }

    public static long h(int sampleRate, int bitRate, int channels, String path, a err) {
        err.value = -1;
        return 0;
    }

    public static int e(long handle, byte[] pcm, int length) {
        return -1;
    }

    public static void b(long handle) {
    }

    public static long g(String path, int sampleRate, int channels, a err) {
        err.value = -1;
        return 0;
    }

    public static int d(long handle, byte[] pcm, a outSize) {
        outSize.value = 0;
        return -1;
    }
}
