// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: debug logging.
package com.luck.picture.lib.tools;

import com.luck.picture.lib.PictureSelector;

import android.util.Log;

public final class DebugUtil {
    public static void i(String msg) {
        Log.i("PictureSelector", msg);
    }
}
