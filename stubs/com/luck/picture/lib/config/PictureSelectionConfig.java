// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the settings of the current pick. PictureSelectionModel writes them as the
// caller configures the pick; the result (PictureSelector.obtainMultipleResult) is cropped and
// compressed as they say.
package com.luck.picture.lib.config;

public final class PictureSelectionConfig {

    private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

    public String fromActivity = "";
    public boolean videoMulti;
    public boolean openClickSound;
    public boolean commTitle;
    public boolean checkNumMode;
    public boolean previewEggs;
    public boolean isCompress;
    public int selectionMode = PictureConfig.MULTIPLE;
    public int maxSelectNum = 9;
    public int minSelectNum;
    /** Whether a picked picture is cropped, to aspect_ratio_x:aspect_ratio_y when both are set. */
    public boolean enableCrop;
    public int aspect_ratio_x;
    public int aspect_ratio_y;
    /** The largest size of a cropped picture, when both are set (cropWH). */
    public int cropWidth;
    public int cropHeight;
    /** Pictures up to this many KB are not compressed again. */
    public int minimumCompressSize = 100;

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }

    /** The settings of a new pick: every one back to its default. */
    public static PictureSelectionConfig getCleanInstance() {
        INSTANCE.fromActivity = "";
        INSTANCE.videoMulti = false;
        INSTANCE.openClickSound = false;
        INSTANCE.commTitle = false;
        INSTANCE.checkNumMode = false;
        INSTANCE.previewEggs = false;
        INSTANCE.isCompress = false;
        INSTANCE.selectionMode = PictureConfig.MULTIPLE;
        INSTANCE.maxSelectNum = 9;
        INSTANCE.minSelectNum = 0;
        INSTANCE.enableCrop = false;
        INSTANCE.aspect_ratio_x = 0;
        INSTANCE.aspect_ratio_y = 0;
        INSTANCE.cropWidth = 0;
        INSTANCE.cropHeight = 0;
        INSTANCE.minimumCompressSize = 100;
        return INSTANCE;
    }
}
