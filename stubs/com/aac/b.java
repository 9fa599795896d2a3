// Stand-in for the native AAC encoder and decoder binding (com.aac; a device library), which no
// registry serves: no native library is loaded. The encoder writes the PCM blocks it is given to
// its file as they are (no AAC), so a recording leaves a file of its length; the decoder reads such a
// file's PCM back in blocks.
// The binding under its shrunk name: c is copy_intp, f is intp_value, h opens an encoder, e
// encodes, b closes it, g opens a decoder, d decodes.
package com.aac;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class b {

    private static final AtomicLong handles = new AtomicLong();
    private static final Map<Long, FileOutputStream> files = new ConcurrentHashMap<>();
    private static final Map<Long, java.io.InputStream> reading = new ConcurrentHashMap<>();

    public static a c(int value) {
        return new a(value);
    }

    public static int f(a pointer) {
        return pointer.value;
    }

    public static long h(int sampleRate, int bitRate, int channels, String path, a err) {
        try {
            long handle = handles.incrementAndGet();
            files.put(handle, new FileOutputStream(path));
            err.value = 0;
            return handle;
        } catch (IOException e) {
            err.value = -1;
            return 0;
        }
    }

    public static int e(long handle, byte[] pcm, int length) {
        FileOutputStream out = files.get(handle);
        try {
            out.write(pcm, 0, length);
            out.flush();
            return length;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public static void b(long handle) {
        FileOutputStream out = files.remove(handle);
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
        }
    }

    public static long g(String path, int sampleRate, int channels, a err) {
        try {
            long handle = handles.incrementAndGet();
            reading.put(handle, new java.io.FileInputStream(path));
            err.value = 0;
            return handle;
        } catch (IOException e) {
            err.value = -1;
            return -1;
        }
    }

    /** The next block of the file's PCM (at most outSize's value), its length in outSize; -1 at its end. */
    public static int d(long handle, byte[] pcm, a outSize) {
        java.io.InputStream in = reading.get(handle);
        try {
            int read = in == null ? -1 : in.read(pcm, 0, Math.min(pcm.length, outSize.value > 0 ? outSize.value : pcm.length));
            if (read > 0) {
                outSize.value = read;
                return 0;
            }
            if (in != null) {
                reading.remove(handle).close();
            }
        } catch (IOException e) {
            reading.remove(handle);
        }
        outSize.value = 0;
        return -1;
    }
}
