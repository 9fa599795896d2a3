// Stand-in for Agora RTC (a real-time service: it sends and receives no media).
package io.agora.rtc.video;

public class VideoEncoderConfiguration {
    public static final int DEGRADATION_PREFERENCE = 253;

    public static final int FRAME_RATE = 254;

    public static final int ORIENTATION_MODE = 255;

    public static final int STANDARD_BITRATE = 256;

    public static final String VD_120x120 = "VD_120x120";

    public static final String VD_1280x720 = "VD_1280x720";

    public static final String VD_160x120 = "VD_160x120";

    public static final String VD_180x180 = "VD_180x180";

    public static final String VD_240x180 = "VD_240x180";

    public static final String VD_240x240 = "VD_240x240";

    public static final String VD_320x180 = "VD_320x180";

    public static final String VD_320x240 = "VD_320x240";

    public static final String VD_360x360 = "VD_360x360";

    public static final String VD_424x240 = "VD_424x240";

    public static final String VD_480x360 = "VD_480x360";

    public static final String VD_480x480 = "VD_480x480";

    public static final String VD_640x360 = "VD_640x360";

    public static final String VD_640x480 = "VD_640x480";

    public static final String VD_840x480 = "VD_840x480";

    public static final String VD_960x720 = "VD_960x720";

    public String bitrate;

    public String degradationPrefer;

    public String dimensions;

    public String frameRate;

    public String mirrorMode;

    public String orientationMode;

    public static class FRAME_RATE {
    }

    public static class VideoDimensions {
    }
}
