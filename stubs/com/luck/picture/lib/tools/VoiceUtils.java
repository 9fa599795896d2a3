// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: plays the picker's click sound; here the click is silent.
package com.luck.picture.lib.tools;

import android.content.Context;

public final class VoiceUtils {
    public static void playVoice(Context context, boolean enable) {
    }
}
