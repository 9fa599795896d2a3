// Stand-in for the SIP SDK's native audio processor (noise suppression on recorded PCM frames),
// which no registry serves: frames pass through unchanged.
package com.milenex.ap;

public class M2 {
    /** sampleRate in Hz, frameSamples per frame, bytesPerSample. */
    public void Init(int sampleRate, int frameSamples, int bytesPerSample) {
    }

    /** Copies the frame in to out (as much as both hold). */
    public void Process(byte[] in, byte[] out) {
        if (in != null && out != null) {
            System.arraycopy(in, 0, out, 0, Math.min(in.length, out.length));
        }
    }
}
