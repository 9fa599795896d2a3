/*
 * Holds beauty-filter settings for a camera pipeline and records which groups of them have
 * changed. Each setter stores a value and raises a dirty flag: paramsChanged for the on/off switch
 * and the face-shape levels, levelsChanged for the skin levels, and separate flags for the file
 * path, face count and beautify level. No flag is ever cleared in this class. Several setters
 * scale their input by a rate taken from the current level of LiveListFragment.beautyConfig. The
 * SDK key is held in static state that getSdkKey fills and reset clears.
 */
package com.obdario.live.beauty.camera360;

import android.content.Context;

import com.obdario.find.fragment.LiveListFragment;

import com.obdario.control.init.PreferenceUtil;

public class PGSkinUtils {

    public final String logTag  = "PGSkinUtils";
    /**
     * Static, so every instance shares one key. getSdkKey overwrites it on each call, and reset
     * blanks it.
     */
    public static String sdkKey = "";
    public static String modelPath = "c360_facepp_filepath_20180109";
    /**
     * Passed as the default value to the preference lookup in getSdkKey; it is never parsed in
     * this class.
     */
    public static final String licenseBlob = "JtLXgCr3lrOaNev0EfN5icRMRYMSQRBtH24rgRbwfHZHXd0TqtACEFL3hWHtA10IVjaZ0tY7aO3GbW/w9cedQTF2yP6gOcz7FmsqVyzmLe8OaPd1HBnbRoM0Ino5hJqo3Nv1rlKHp7aQWtDMoI82iaXjgJwLxaVHhGR5aDwr2Pn7KrzPy8fiF8D/ijrY2iqsppFwfIkJllP+ITowPLPMDd88xO9X78CiYn3cTC1sxc88tMmYJwyNmNU8BW4EJGVx7D6+/e3/g/yL/kFn2wLbtw3sBQ3k4UVj1f/NwydF33nZbmRch0YJukW5EEOFTl/4omb8Y2Ag3QHE36sIzVyPru6BWGUt/yDAMlNgPFGZtb90c8VlZhL/r5AvZ2GquRL8APDLLSwvPqgI4CtsEyBBdQSpavi8Ob46N6tKoqMATvbXUFyOa4NZCWDwRY0C03RnRPYcMMVsXhcLInu8TCZyzkNs0UWzBOPFlPGElUHlT6kgMJbAROxcSXeu94cqjwDQHTGF/BqiREJggFXKdZyKMHLTTmqjjEmyrnPSjmnqd3pii3okM8sNU/LJx8YSbOtf7nbhPAGmXB0l0O9cRsilUoM9PmGig3fM02X0p37eqIbw4GYSW9nRmJ7Y56ger3CDB2NbWyPCCZ69jmeuQqHNmtezb1lMHXtxtqzuKsMoBWscOgmOlrMbuYg6Hu5za6UfskR0bBRF3dgY2NkT+mwBbKl2/mwA4F6GTO3xVoV4cMnSjH9NjC0C7uMgnNFgoQlleBiFsKq5kQI+vcei1iYUbvaP5r7SM8qsVPk9++jk9pRCpe0LAH3cSOsPbGV8fYpEAUDAufWkJUxfU9MmqHhWexsMZWo/tJbZdQX5UoVhiZPlKE1gD/OeR+LQN6yfyEKIqSIMw4Np2VmRbPlkmBfVgmgna6PjkFvuSOEOCmPwE5Cpaj9SYQy3eRAwYIMNpznHxBA69lsqHIkRlBope/OiCtLbx5OTJLGD2QPDjav8HhowwjkN85AnVUEKY9OVNIIV7h9PgpBfG4lFqfT5ZfcSL8LiQ8H5zl+tMrzS1JcFefLukdNNXL5dj8w98VRxh9I1f5tLBygm4XQwZi1vFsRHzstoUSmtojccTYZEofmIX6zaoBSABO3S+0v2Q+IXc46OtwUsrWID2LjpgTt2yubXOYiY4NptrnIPN90QI/epEDPurE6gfckW+0iU9AGSyLEg38hxNYucw6GIAi2e1gJC5HtG4FQ2www+ITIqmnJogzcmOjXQtx3bMwpL/HAqBYdvo+s/9UsUDj4WWNZvmXa7ZmODpr015WimFL+z2NsWuk9wiEsE7INKgpMhRLrwFQzlOuNalYN9Tkb9s7muV0H32RU+KRb2l83sy0eCnfHIJq+iJir27i6pfR2qMOiyvml+Y026Y5X9lrKHazDbHsIHbGi52AIecBys/F1uXVG57es3T8u1aic3GR0Z52zestP9ikNwjEEwESV0kBGmDpu5c+2rdYAv5sMmKLymyBnhXAr+A1/TmPgBvIo/nAlPjYajDjJCpK5CUpdNoYBHpwv6ZuAL8eVW//yJQvZzBHBYfubODK/sIxqkXwsSm4Ydv4dco1tpVmPqyFlYkFZ0pwUqrpiUJo7LdVqlX6mGHrG46Ttob4B6kYCIl4NcED05utq6cWh+Noluy8iaSQ/disMOT0nFziSKoJ5MpzQGSSfgyiKOqL2Hb2h3ckxKdV7GuUd5bwoNmk107xmff0/FdsWaBVTacbnKW2k6x2CrZc9N23AseLlRKwpbocn7FjJk0ViaoYQYVQOeDZMrwTXZ+r9OK5Np/0vxI6d9By86LGdOVmlSrPT7zWFYxH3LdaochGCSwaOEmBRB4mIa/Ew1GEvjYZJ+pHCYORHq6N8D030vKbHOs4zJNLx6VYskN2KgPmkinQotUhM/EClAl/9+guGUEC89JCXblT+8CJHzNNZQYo8d/vacHZBaV1qOCYqkB/U/YMufIjSh0ocEtSoeDJzc/8+H/h86cuMwd+/OpnlOGzAZVG3oV5bAQqA22/AcpKtIlACPjfcmxO1E37RtlxjCoK/AEkb3abFnfIYEgt2ofjeKa1rFoYos7dpmjNnFJR+Y3kc4Nyimh1lKWE7blaeDFFjophteOcbB7a2tsyMTR1VTH3jp6OyWV3/h2OUf1rhzNAMSmypvFyz1BlofL+wgD0tbCui90UTqHH3ZIDNl+rfipiZGQqVjGe1zRZ76fDWH4rFgkFIfbkjB73QGC/DPV5PUBIVCbB8q8vJmghSO8IUfQg8ctYXYYr0EyZdGITTbVhczRXv+vV4G1H2DSOM5QoEme9rQSN1b3fsZp7yxnEqAjxZ638qSLAeppva+wM16CPXnW+ibA1HUJgb1sUCNjFP56T88ExosOlQ30Z/JYoXV4bUf0fVrLOOYzlbE2lBFrWe4/lgvRMLX0rgV15nyLNsLSUPSJBVu15w5Ynma0q==";
    public               int state  = 0;
    /**
     * Static like toneLevel, so calling setSmoothLevel or setSkinParams on any instance changes
     * the value seen by all instances, whereas whitenLevel is per instance.
     */
    public               static float smoothLevel = 0.8f;
    public               static float toneLevel = 0.8f;
    public               boolean active;
    public               boolean filePathSet;
    /**
     * Raised by setEnabled, setBigEye and setSmallFace.
     */
    public               boolean paramsChanged;
    /**
     * Raised by every skin-level setter: smooth, tone, whiten and setSkinParams.
     */
    public               boolean levelsChanged;
    public               boolean faceCountSet;
    public               Context context;
    public               boolean keyLoaded;
    /**
     * Holds the level already scaled by the big-eye rate, not the raw value the caller passed.
     */
    public               int bigEyeLevel     = 100;
    public               int smallFaceLevel  = 100;
    public               boolean beautyEnabled = true;
    public               float   whitenLevel   = 0.8f;
    public               boolean beautifyLevelSet;
    public               int     beautifyLevel = 100;
    public               String  filePath;
    public               int     faceCount;

    /**
     * Sets the path to empty and the face count to 100 without raising filePathSet or
     * faceCountSet, so these defaults are not marked as changed.
     */
    public PGSkinUtils(Context context) {
        this.filePath = "";
        this.faceCount = 100;
        this.context = context;
    }

    // Each rate helper yields the current beauty level's rate, or 1 when none is configured or it is not positive.
    private float getBeautifyRate() {
        // The negated `> 0` test sends a rate of zero, a negative rate or NaN to the fallback of
        // 1, so a bad config leaves input unscaled and never zeroes it.
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null
                || !(LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate() > 0)) {
            return 1;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().getBeautify_rate();
    }

    private float getBigEyeRate() {
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null
                || !(LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate() > 0)) {
            return 1;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().getBigeye_rate();
    }

    private float getMaxRate() {
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null
                || !(LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate() > 0)) {
            return 1;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().getMax_rate();
    }

    private float getSmallFaceRate() {
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null
                || !(LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate() > 0)) {
            return 1;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().getSmallface_rate();
    }

    private float getWhitenRate() {
        if (LiveListFragment.beautyConfig == null || LiveListFragment.beautyConfig.getCurBeautyLevel() == null
                || !(LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate() > 0)) {
            return 1;
        }
        return LiveListFragment.beautyConfig.getCurBeautyLevel().getWhiten_rate();
    }

    public void setFilePath(String filePath) {
        filePathSet = true;
        this.filePath = filePath;
    }

    public void setFaceCount(int faceCount) {
        faceCountSet = true;
        this.faceCount = faceCount;
    }

    public void setEnabled(boolean enabled) {
        paramsChanged = true;
        beautyEnabled = enabled;
    }

    public void setBigEye(int level) {
        paramsChanged = true;
        // The int cast truncates toward zero. For example, level 50 with rate 1.5 gives 75, and
        // level 50 with rate 0.33 gives 16.5, which is stored as 16.
        bigEyeLevel = (int) (level * getBigEyeRate());
    }

    public void setSmallFace(int level) {
        paramsChanged = true;
        smallFaceLevel = (int) (level * getSmallFaceRate());
    }

    public void setSmoothLevel(float level) {
        levelsChanged = true;
        // The smooth and tone levels are both scaled by the max rate, not by a rate of their own,
        // so a max rate of 0.5 turns an input of 0.8 into 0.4.
        smoothLevel = level * getMaxRate();
    }

    public void setToneLevel(float level) {
        levelsChanged = true;
        toneLevel = level * getMaxRate();
    }

    /**
     * Stores all three values exactly as given, with no rate scaling. Calling this after
     * setSmoothLevel or setWhitenLevel discards the scaled values those setters stored.
     */
    public void setSkinParams(float smooth, float whiten, float tone) {
        levelsChanged = true;
        smoothLevel = smooth;
        whitenLevel = whiten;
        toneLevel = tone;
    }

    public void setBeautifyLevel(int level) {
        // Raises only its own flag, not paramsChanged or levelsChanged.
        beautifyLevelSet = true;
        beautifyLevel = (int) (level * getBeautifyRate());
    }

    public void setWhitenLevel(float level) {
        levelsChanged = true;
        // This is the only skin level with its own rate. Its result is per instance, unlike
        // smoothLevel and toneLevel.
        whitenLevel = level * getWhitenRate();
    }

    public void reset() {
        // Clears only the active state and the cached key. The levels and dirty flags keep their
        // values.
        active = false;
        sdkKey = "";
    }

    // Reads the stored SDK key, falling back to the bundled license blob, and caches it.
    public String getSdkKey() {
        // The assignment refreshes the static cache on every call, so a key cleared by reset is
        // restored the next time this runs.
        return sdkKey = PreferenceUtil.getString("C360_SDK_KEY", licenseBlob);
    }
}
