// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the settings of the current pick.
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

    public static PictureSelectionConfig getInstance() {
        return INSTANCE;
    }
}
