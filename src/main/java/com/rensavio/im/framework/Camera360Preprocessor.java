/*
 * Keeps beauty-filter settings for camera frames passed through the capture pipeline's
 * preprocessor hooks. The smoothing, whitening and ruddiness setters clamp to 0..1, and these and
 * the slimming and face-range setters each raise a dirty flag. onPreProcessFrame, when enabled,
 * builds a new frame from the input, has applyPendingParams clear any raised flags, and returns
 * the new frame with the input's texture format and transform. initPreprocessor loads a face model
 * from a path kept in ConfigStore. needsInit is volatile, so a write by requestInit or resetInit
 * on any thread is visible to the frame callback, which clears it on the next enabled frame.
 */
package com.rensavio.im.framework;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

import com.base.face.model.ModelLoader;
import com.base.data.local.config.ConfigStore;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class Camera360Preprocessor implements IPreprocessor {
    public static final String TAG = "Camera360Preprocessor";
    /**
     * ConfigStore key whose stored string is the path handed to ModelLoader.load; it is static but
     * not final, so it can be reassigned before initPreprocessor runs.
     */
    public static String modelPathKey = "c360_facepp_filepath_20180109";
    public static final String licenseBlob = "JtLXgCr3lrOaNev0EfN5icRMRYMSQRBtH24rgRbwfHZHXd0TqtACEFL3hWHtA10IVjaZ0tY7aO3GbW/w9cedQTF2yP6gOcz7FmsqVyzmLe8OaPd1HBnbRoM0Ino5hJqo3Nv1rlKHp7aQWtDMoI82iaXjgJwLxaVHhGR5aDwr2Pn7KrzPy8fiF8D/ijrY2iqsppFwfIkJllP+ITowPLPMDd88xO9X78CiYn3cTC1sxc88tMmYJwyNmNU8BW4EJGVx7D6+/e3/g/yL/kFn2wLbtw3sBQ3k4UVj1f/NwydF33nZbmRch0YJukW5EEOFTl/4omb8Y2Ag3QHE36sIzVyPru6BWGUt/yDAMlNgPFGZtb90c8VlZhL/r5AvZ2GquRL8APDLLSwvPqgI4CtsEyBBdQSpavi8Ob46N6tKoqMATvbXUFyOa4NZCWDwRY0C03RnRPYcMMVsXhcLInu8TCZyzkNs0UWzBOPFlPGElUHlT6kgMJbAROxcSXeu94cqjwDQHTGF/BqiREJggFXKdZyKMHLTTmqjjEmyrnPSjmnqd3pii3okM8sNU/LJx8YSbOtf7nbhPAGmXB0l0O9cRsilUoM9PmGig3fM02X0p37eqIbw4GYSW9nRmJ7Y56ger3CDB2NbWyPCCZ69jmeuQqHNmtezb1lMHXtxtqzuKsMoBWscOgmOlrMbuYg6Hu5za6UfskR0bBRF3dgY2NkT+mwBbKl2/mwA4F6GTO3xVoV4cMnSjH9NjC0C7uMgnNFgoQlleBiFsKq5kQI+vcei1iYUbvaP5r7SM8qsVPk9++jk9pRCpe0LAH3cSOsPbGV8fYpEAUDAufWkJUxfU9MmqHhWexsMZWo/tJbZdQX5UoVhiZPlKE1gD/OeR+LQN6yfyEKIqSIMw4Np2VmRbPlkmBfVgmgna6PjkFvuSOEOCmPwE5Cpaj9SYQy3eRAwYIMNpznHxBA69lsqHIkRlBope/OiCtLbx5OTJLGD2QPDjav8HhowwjkN85AnVUEKY9OVNIIV7h9PgpBfG4lFqfT5ZfcSL8LiQ8H5zl+tMrzS1JcFefLukdNNXL5dj8w98VRxh9I1f5tLBygm4XQwZi1vFsRHzstoUSmtojccTYZEofmIX6zaoBSABO3S+0v2Q+IXc46OtwUsrWID2LjpgTt2yubXOYiY4NptrnIPN90QI/epEDPurE6gfckW+0iU9AGSyLEg38hxNYucw6GIAi2e1gJC5HtG4FQ2www+ITIqmnJogzcmOjXQtx3bMwpL/HAqBYdvo+s/9UsUDj4WWNZvmXa7ZmODpr015WimFL+z2NsWuk9wiEsE7INKgpMhRLrwFQzlOuNalYN9Tkb9s7muV0H32RU+KRb2l83sy0eCnfHIJq+iJir27i6pfR2qMOiyvml+Y026Y5X9lrKHazDbHsIHbGi52AIecBys/F1uXVG57es3T8u1aic3GR0Z52zestP9ikNwjEEwESV0kBGmDpu5c+2rdYAv5sMmKLymyBnhXAr+A1/TmPgBvIo/nAlPjYajDjJCpK5CUpdNoYBHpwv6ZuAL8eVW//yJQvZzBHBYfubODK/sIxqkXwsSm4Ydv4dco1tpVmPqyFlYkFZ0pwUqrpiUJo7LdVqlX6mGHrG46Ttob4B6kYCIl4NcED05utq6cWh+Noluy8iaSQ/disMOT0nFziSKoJ5MpzQGSSfgyiKOqL2Hb2h3ckxKdV7GuUd5bwoNmk107xmff0/FdsWaBVTacbnKW2k6x2CrZc9N23AseLlRKwpbocn7FjJk0ViaoYQYVQOeDZMrwTXZ+r9OK5Np/0vxI6d9By86LGdOVmlSrPT7zWFYxH3LdaochGCSwaOEmBRB4mIa/Ew1GEvjYZJ+pHCYORHq6N8D030vKbHOs4zJNLx6VYskN2KgPmkinQotUhM/EClAl/9+guGUEC89JCXblT+8CJHzNNZQYo8d/vacHZBaV1qOCYqkB/U/YMufIjSh0ocEtSoeDJzc/8+H/h86cuMwd+/OpnlOGzAZVG3oV5bAQqA22/AcpKtIlACPjfcmxO1E37RtlxjCoK/AEkb3abFnfIYEgt2ofjeKa1rFoYos7dpmjNnFJR+Y3kc4Nyimh1lKWE7blaeDFFjophteOcbB7a2tsyMTR1VTH3jp6OyWV3/h2OUf1rhzNAMSmypvFyz1BlofL+wgD0tbCui90UTqHH3ZIDNl+rfipiZGQqVjGe1zRZ76fDWH4rFgkFIfbkjB73QGC/DPV5PUBIVCbB8q8vJmghSO8IUfQg8ctYXYYr0EyZdGITTbVhczRXv+vV4G1H2DSOM5QoEme9rQSN1b3fsZp7yxnEqAjxZ638qSLAeppva+wM16CPXnW+ibA1HUJgb1sUCNjFP56T88ExosOlQ30Z/JYoXV4bUf0fVrLOOYzlbE2lBFrWe4/lgvRMLX0rgV15nyLNsLSUPSJBVu15w5Ynma0q==";
    public Context appContext;

    public boolean enabled;

    /**
     * Starting values used until a setter runs; the three float levels are kept within 0..1 by
     * clampUnit once set.
     */
    public float smoothLevel    = 0.6f;
    public float whitenLevel    = 0.5f;
    public float ruddyLevel     = 0.6f;
    /**
     * Slim level and face range are stored exactly as passed, so their 0..100 range is stated only
     * by the setter annotations and is not enforced.
     */
    public int   slimLevel      = 70;
    public int   faceMin     = 50;
    public int   faceMax     = 50;


    /**
     * Starts true so the first enabled frame after construction takes the init branch in
     * onPreProcessFrame.
     */
    public volatile boolean needsInit = true;


    /**
     * All flags start true so the first processed frame clears every one in applyPendingParams;
     * setters raise the first three again, while lastDirty is set true only here and so is cleared
     * once and stays false.
     */
    public boolean levelsDirty = true;
    public boolean slimDirty = true;
    public boolean lastDirty = true;
    public boolean faceRangeDirty = true;

    public Camera360Preprocessor(Context context) {
        // Stores the application context rather than the one passed in, so this long-lived object
        // does not hold on to a shorter-lived context such as an activity.
        appContext = context.getApplicationContext();
        enabled = true;
    }



    /**
     * Has the same effect as resetInit: the next enabled frame clears the flag again.
     */
    public void requestInit() {
        this.needsInit = true;
    }

    public int getFaceMin() {
        return faceMin;
    }

    public float getSmoothLevel() {
        return smoothLevel;
    }

    public float getRuddyLevel() {
        return ruddyLevel;
    }

    public int getSlimLevel() {
        return slimLevel;
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    public float getWhitenLevel() {
        return whitenLevel;
    }

    public int getFaceMax() {
        return faceMax;
    }

    public void resetInit(){
        needsInit = true;
    }

    /**
     * Both bounds are stored without checking that faceMin is at most faceMax; one dirty flag
     * covers the pair.
     */
    public void setFaceRange(@IntRange(from = 0, to = 100) int faceMin , @IntRange(from = 0, to = 100) int faceMax){
        this.faceMin = faceMin;
        this.faceMax = faceMax;
        faceRangeDirty = true;
    }

    @Override
    public void initPreprocessor() {
        Log.i(TAG, "initPreprocessor");
        // Loads the face model from the path stored under modelPathKey in ConfigStore.
        ModelLoader.load(ConfigStore.getInstance().getString(modelPathKey, ""));
        ConfigStore.getInstance().getString("C360_SDK_KEY", licenseBlob);
    }

    /**
     * Out-of-range input is pinned rather than rejected, for example 1.4 becomes 1 and -0.2
     * becomes 0, while 0.35 is kept.
     */
    public void setSmoothLevel(@FloatRange(from = 0.f, to = 1.f) float level){
        smoothLevel = clampUnit(level);
        levelsDirty = true;
    }

    public void setRuddyLevel(@FloatRange(from = 0.f, to = 1.f) float level){
        ruddyLevel = clampUnit(level);
        levelsDirty = true;
    }

    /**
     * No clamping here, unlike the float setters, so a value such as 150 is stored as is.
     */
    public void setSlimLevel(@IntRange(from = 0, to = 100) int level){
        slimLevel = level;
        slimDirty = true;
    }

    public void setWhitenLevel(@FloatRange(from = 0.f, to = 1.f) float level){
        whitenLevel = clampUnit(level);
        levelsDirty = true;
    }



    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame outFrame, VideoChannel.ChannelContext channelContext) {
        // When disabled, the same frame object comes back untouched and no dirty flag is cleared,
        // so pending changes wait until processing is re-enabled.
        if (!enabled) return outFrame;

        // Runs on the first enabled frame after construction or after requestInit or resetInit,
        // and clears the flag so it runs only once per request.
        if (needsInit) {
            int width = outFrame.format.getWidth();
            int height = outFrame.format.getHeight();
            int orientation = outFrame.rotation;
            needsInit = false;
        }

        // A new frame object is built from the input through its copy constructor, and the caller
        // receives this object rather than outFrame.
        VideoCaptureFrame outputFrame = new VideoCaptureFrame(outFrame);

        applyPendingParams(outputFrame);

        // The output keeps the input's texture format and transform, as no conversion is done
        // here.
        outputFrame.format.setTexFormat(outFrame.format.getTexFormat());
        // Copies every element of the input's transform into the output's array, which must be at
        // least as long, so the returned frame carries the same matrix values whatever the copy
        // constructor set.
        System.arraycopy(outFrame.textureTransform, 0, outputFrame.textureTransform, 0, outFrame.textureTransform.length);
        return outputFrame;
    }

    /**
     * Called once per enabled frame from onPreProcessFrame, after the new frame is built; each
     * raised dirty flag is lowered, so a setter called between frames is seen by exactly one later
     * frame.
     */
    private void applyPendingParams(VideoCaptureFrame outFrame) {
        int width = outFrame.format.getWidth();
        int height = outFrame.format.getHeight();

        if (levelsDirty){
            levelsDirty = false;
        }

        if (slimDirty){
            slimDirty = false;
        }
        if(faceRangeDirty){
            faceRangeDirty = false;
        }

        if (lastDirty){
            lastDirty = false;
        }
    }



    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {
    }

    /**
     * Pins a value to the range 0 to 1: anything at or below zero gives 0 and anything above one
     * gives 1. NaN fails both comparisons and is returned unchanged.
     */
    private float clampUnit(float value) {
        if (value <= 0f) {
            return 0f;
        }
        if (value > 1f) {
            return 1f;
        }
        return value;
    }

    // Maps a GL texture target to 1 for GL_TEXTURE_2D, 0 otherwise.
    private int toTextureTarget(int faceppTexFormat) {
        switch (faceppTexFormat) {
            case GLES20.GL_TEXTURE_2D:
                return 1;
            default:
                return 0;
        }
    }




}
