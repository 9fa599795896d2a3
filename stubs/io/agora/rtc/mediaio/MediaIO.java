// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.mediaio;

public class MediaIO {
    public enum BufferType {
        TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum CaptureType {
        CAMERA(0);

        private final int value;

        CaptureType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
