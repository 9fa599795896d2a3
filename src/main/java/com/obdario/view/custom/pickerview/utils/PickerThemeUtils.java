package com.obdario.view.custom.pickerview.utils;

public class PickerThemeUtils {
    /**
     * Other picker types get -1 rather than a resource id.
     */
    public static int getThemeResId(int pickerType, boolean isFullScreen) {
        // Only type 80 has resources; the flag picks one of the two
        if (pickerType != 80) {
            return -1;
        }
        return isFullScreen ? 2130772096 : 2130772097;
    }
}
