// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the length limits of a picked or recorded video, in seconds.
package com.luck.picture.lib.config;

import java.io.Serializable;

public class VideoConfig implements Serializable {

    private final int durationMin;
    private final int durationMax;
    private final int durationCameraMin;
    private final int durationCameraMax;

    public VideoConfig(int durationMin, int durationMax, int durationCameraMin, int durationCameraMax) {
        this.durationMin = durationMin;
        this.durationMax = durationMax;
        this.durationCameraMin = durationCameraMin;
        this.durationCameraMax = durationCameraMax;
    }

    /** The same limits for a picked and a recorded video. */
    public VideoConfig(int durationMin, int durationMax) {
        this(durationMin, durationMax, durationMin, durationMax);
    }

    public int getDurationMin() {
        return durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public int getDurationCameraMin() {
        return durationCameraMin;
    }

    public int getDurationCameraMax() {
        return durationCameraMax;
    }
}
