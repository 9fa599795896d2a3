/*
 * A video preprocessor that, while enabled, returns a new frame built from each input frame,
 * carrying over the input's texture format and texture transform; while disabled it returns the
 * input frame itself. enablePreProcess can switch this between frames, and the first enabled frame
 * clears a one-time flag.
 */
package com.rensavio.im.preprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.rensavio.im.io.FileUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

/**
 * 创建描述：C360美颜类
 */

public class Camera360Preprocessor implements IPreprocessor {
    /**
     * Cleared on the first enabled frame and never set back, so that branch runs once per
     * instance, even after a disable and enable.
     */
    private volatile boolean firstFrame = true;
    private Context appContext;
    private boolean enabled;

    private boolean beautyEnabled = true;
    private boolean smoothEnabled = true;
    private boolean sharpenEnabled = true;
    private boolean whitenEnabled = true;
    public static String filePathKey = "c360_facepp_filepath_20180109";

    public Camera360Preprocessor(Context context) {
        this.appContext = context.getApplicationContext();
        // A new instance processes frames until enablePreProcess(false) is called.
        this.enabled = true;
    }

    @Override
    public void initPreprocessor() {
        Log.i("Camera360Preprocessor", "initPreprocessor");
        // The model path saved in preferences under filePathKey, or an empty string when none was
        // saved.
        String modelPath = PreferenceManager2.getInstance().getString(filePathKey, "");
        FileUtil.readFileBytes(modelPath);
        String key = "YOUR_C360_SDK_KEY";
        PreferenceManager2.getInstance().getString("C360_SDK_KEY", key);
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext context) {
    }

    @Override
    public void enablePreProcess(boolean bEnabled) {
        enabled = bEnabled;
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame frame, VideoChannel.ChannelContext context) {
        // The same object is returned, so no copy is made while disabled.
        if (!enabled) {
            return frame;
        }

        if (firstFrame) {
            int frameWidth = frame.format.getWidth();
            int frameHeight = frame.format.getHeight();

            int rotation = frame.rotation;
            firstFrame = false;
        }

        // Effects work on the new frame built from the input rather than on the input itself.
        VideoCaptureFrame outFrame = new VideoCaptureFrame(frame);
        applyEffects(outFrame);

        // The output keeps the input's texture format and transform, as no conversion is done
        // here.
        outFrame.format.setTexFormat(frame.format.getTexFormat());
        // The output's transform array must be at least as long as the input's, or arraycopy
        // throws.
        System.arraycopy(frame.textureTransform, 0, outFrame.textureTransform, 0, frame.textureTransform.length);
        return outFrame;
    }

    private void applyEffects(VideoCaptureFrame frame) {
        int frameWidth = frame.format.getWidth();
        int frameHeight = frame.format.getHeight();
        // Each effect flag starts true and is set false the first time this method runs.
        if (beautyEnabled) {
            beautyEnabled = false;
        }
        if (smoothEnabled) {
            smoothEnabled = false;
        }
        if (sharpenEnabled) {
            sharpenEnabled = false;
        }
        if (whitenEnabled) {
            whitenEnabled = false;
        }
    }
}
