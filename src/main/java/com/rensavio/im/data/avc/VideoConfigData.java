/*
 * Holds two numeric codes received as strings, one choosing a video size and one choosing a frame
 * rate, and turns them into encoder settings for the Agora SDK's VideoEncoderConfiguration types,
 * the NERtc SDK's frame rates and VideoDimensions values. Callers build it with both codes, or set
 * them later, then call the convert method for the SDK in use. Each converter parses its code
 * again on every call and falls back to a fixed default when the string is missing, non-numeric or
 * outside its table. It then logs the value it chose. The static convert2YXFrameRateByInt takes a
 * real frames-per-second number instead of a code.
 */
package com.rensavio.im.data.avc;

import com.rensavio.android.sdk.utils.log.Logger;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;

import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.Serializable;

public class VideoConfigData implements Serializable {

    /**
     * Log tag shared by every converter's debug line.
     */
    public static final String TAG = "VideoConfigData";
    /**
     * Fixed serialization id, so serialized instances still deserialize after compatible changes
     * to the class.
     */
    private static final long serialVersionUID = 1494408498254002934L;

    /**
     * 分辨率
     */
    private String frame_rate;

    /**
     * 帧率
     */
    private String bit_rate;

    /**
     * 预览帧率
     */
    private String preview_frame_rate;

    /**
     * 码率
     */
    private String video_bit_rate;

    /**
     * The first argument is the size code read by conver2VideoDimensions and
     * convert2YXVideoDimensions, and the second is the frame-rate code read by conver2FrameRate
     * and convert2YXFrameRate. preview_frame_rate and video_bit_rate stay null until their setters
     * run, and no converter reads them.
     */
    public VideoConfigData(String frame_rate, String bit_rate) {
        this.frame_rate = frame_rate;
        this.bit_rate = bit_rate;
    }

    /**
     * Returns the frame-rate code, which is kept in bit_rate; setFrameRate writes that same field.
     */
    public String getFrameRate() {
        return bit_rate;
    }

    public void setFrameRate(String frameRate) {
        this.bit_rate = frameRate;
    }

    /**
     * Returns the size code kept in frame_rate, the field that setDimensions writes and the size
     * converters parse.
     */
    public String getDeimensions() {
        return frame_rate;
    }

    public void setDimensions(String dimensions) {
        this.frame_rate = dimensions;
    }

    public String getPreview_frame_rate() {
        return preview_frame_rate;
    }

    public void setPreview_frame_rate(String preview_frame_rate) {
        this.preview_frame_rate = preview_frame_rate;
    }

    public String getVideo_bit_rate() {
        return video_bit_rate;
    }

    public void setVideo_bit_rate(String video_bit_rate) {
        this.video_bit_rate = video_bit_rate;
    }

    /**
     * Maps the frame-rate code in bit_rate to an Agora frame rate: 1 gives 1 fps, 2 gives 7, 3
     * gives 10, 4 gives 15, 5 gives 24 and 6 gives 30. So "5" returns FRAME_RATE_FPS_24.
     */
    public VideoEncoderConfiguration.FRAME_RATE conver2FrameRate(){
        // Starts at 4 because a null or non-numeric bit_rate makes the parse throw, the exception
        // is ignored, and the code stays 4. Such input therefore ends at 15 fps.
        int bitrate = 4;
        try {
            bitrate = Integer.parseInt(bit_rate);
        } catch (Exception ignored) {
        }
        VideoEncoderConfiguration.FRAME_RATE frameRate = null;
        if (bitrate == 1) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_1;
        } else if (bitrate == 2) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7;
        } else if (bitrate == 3) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
        } else if (bitrate == 4) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        } else if (bitrate == 5) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        } else if (bitrate == 6) {
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        }
        // Parsed numbers outside 1 to 6, such as 0 or 9, leave frameRate null and also get 15 fps,
        // so the method never returns null.
        if (frameRate == null){
            frameRate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        }
        Logger.debugTagged(TAG, "视频参数-frame_rate:" + frameRate.getValue());
        return frameRate;
    }

    /**
     * Maps the size code in frame_rate to one of sixteen Agora preset sizes, from 120x120 for code
     * 1 up to 1280x720 for code 16. For example, "13" gives 640x480.
     */
    public VideoEncoderConfiguration.VideoDimensions conver2VideoDimensions(){
        // Starts at 16, so a null or unparsable frame_rate yields 1280x720 rather than the
        // fallback below.
        int frame = 16;
        try {
            frame = Integer.parseInt(frame_rate);
        } catch (Exception ignored) {
        }
        VideoEncoderConfiguration.VideoDimensions videoDimensions = null;
        if (frame == 1) {
            videoDimensions = VideoEncoderConfiguration.VD_120x120;
        } else if (frame == 2) {
            videoDimensions = VideoEncoderConfiguration.VD_160x120;
        } else if (frame == 3) {
            videoDimensions = VideoEncoderConfiguration.VD_180x180;
        } else if (frame == 4) {
            videoDimensions = VideoEncoderConfiguration.VD_240x180;
        } else if (frame == 5) {
            videoDimensions = VideoEncoderConfiguration.VD_320x180;
        } else if (frame == 6) {
            videoDimensions = VideoEncoderConfiguration.VD_240x240;
        } else if (frame == 7) {
            videoDimensions = VideoEncoderConfiguration.VD_320x240;
        } else if (frame == 8) {
            videoDimensions = VideoEncoderConfiguration.VD_424x240;
        } else if (frame == 9) {
            videoDimensions = VideoEncoderConfiguration.VD_360x360;
        } else if (frame == 10) {
            videoDimensions = VideoEncoderConfiguration.VD_480x360;
        } else if (frame == 11) {
            videoDimensions = VideoEncoderConfiguration.VD_640x360;
        } else if (frame == 12) {
            videoDimensions = VideoEncoderConfiguration.VD_480x480;
        } else if (frame == 13) {
            videoDimensions = VideoEncoderConfiguration.VD_640x480;
        } else if (frame == 14) {
            videoDimensions = VideoEncoderConfiguration.VD_840x480;
        } else if (frame == 15) {
            videoDimensions = VideoEncoderConfiguration.VD_960x720;
        } else if (frame == 16){
            videoDimensions = VideoEncoderConfiguration.VD_1280x720;
        }
        // A number that parses but lies outside 1 to 16, such as 0 or 17, gets a
        // default-constructed VideoDimensions instead of a preset, so the result is never null.
        if (videoDimensions == null){
            videoDimensions = new VideoEncoderConfiguration.VideoDimensions();
        }
        Logger.debugTagged(TAG, "视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);
        return videoDimensions;
    }

    /**
     * Unlike the other converters, this takes a frames-per-second value, not a table code: 0 gives
     * the SDK default, and 7, 10, 15, 24 and 30 give those rates. Any other value, including 1, 25
     * or a negative number, falls back to 24 fps, so 25 returns FRAME_RATE_FPS_24.
     */
    public static NERtcEncodeConfig.NERtcVideoFrameRate convert2YXFrameRateByInt(int frameRateInt){
        NERtcEncodeConfig.NERtcVideoFrameRate frameRate = null;
        if (frameRateInt == 0) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        } else if (frameRateInt == 7) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
        } else if (frameRateInt == 10) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
        } else if (frameRateInt == 15) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        } else if (frameRateInt == 24) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        } else if (frameRateInt == 30) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        }

        if (frameRate == null){
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        }
        Logger.debugTagged(TAG, "视频参数-frame_rate:" + frameRate.getValue());

        return frameRate;
    }

    /**
     * Uses the same code table as conver2FrameRate but returns NERtc rates, and code 1 gives
     * FRAME_RATE_FPS_DEFAULT instead of 1 fps.
     */
    public NERtcEncodeConfig.NERtcVideoFrameRate convert2YXFrameRate(){
        // Starts at 5, so an unparsable bit_rate gives 24 fps here, while conver2FrameRate gives
        // 15 fps for the same input.
        int bitrate = 5;
        try {
            bitrate = Integer.parseInt(bit_rate);
        } catch (Exception ignored) {
        }
        NERtcEncodeConfig.NERtcVideoFrameRate frameRate = null;
        if (bitrate == 1) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
        } else if (bitrate == 2) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
        } else if (bitrate == 3) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
        } else if (bitrate == 4) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
        } else if (bitrate == 5) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        } else if (bitrate == 6) {
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
        }
        // Parsed codes outside 1 to 6 also end at 24 fps, so "7" yields FRAME_RATE_FPS_24.
        if (frameRate == null){
            frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
        }
        Logger.debugTagged(TAG, "视频参数-frame_rate:" + frameRate.getValue());

        return frameRate;
    }

    /**
     * Uses the same sixteen-entry code order and the same starting value of 16 as
     * conver2VideoDimensions, but returns VideoDimensions constants. A given code picks the same
     * size in both methods.
     */
    public VideoDimensions convert2YXVideoDimensions(){
        int frame = 16;
        try {
            frame = Integer.parseInt(frame_rate);
        } catch (Exception ignored) {
        }
        VideoDimensions videoDimensions = null;
        if (frame == 1) {
            videoDimensions = VideoDimensions.VD_120x120;
        } else if (frame == 2) {
            videoDimensions = VideoDimensions.VD_160x120;
        } else if (frame == 3) {
            videoDimensions = VideoDimensions.VD_180x180;
        } else if (frame == 4) {
            videoDimensions = VideoDimensions.VD_240x180;
        } else if (frame == 5) {
            videoDimensions = VideoDimensions.VD_320x180;
        } else if (frame == 6) {
            videoDimensions = VideoDimensions.VD_240x240;
        } else if (frame == 7) {
            videoDimensions = VideoDimensions.VD_320x240;
        } else if (frame == 8) {
            videoDimensions = VideoDimensions.VD_424x240;
        } else if (frame == 9) {
            videoDimensions = VideoDimensions.VD_360x360;
        } else if (frame == 10) {
            videoDimensions = VideoDimensions.VD_480x360;
        } else if (frame == 11) {
            videoDimensions = VideoDimensions.VD_640x360;
        } else if (frame == 12) {
            videoDimensions = VideoDimensions.VD_480x480;
        } else if (frame == 13) {
            videoDimensions = VideoDimensions.VD_640x480;
        } else if (frame == 14) {
            videoDimensions = VideoDimensions.VD_840x480;
        } else if (frame == 15) {
            videoDimensions = VideoDimensions.VD_960x720;
        } else if (frame == 16){
            videoDimensions = VideoDimensions.VD_1280x720;
        }
        // An out-of-range number, such as 0, gets a default-constructed VideoDimensions, so
        // callers always receive an object.
        if (videoDimensions == null){
            videoDimensions = new VideoDimensions();
        }
        Logger.debugTagged(TAG, "视频参数-width:" + videoDimensions.width + ",height:" + videoDimensions.height);
        return videoDimensions;
    }
}
