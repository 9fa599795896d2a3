// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: plays the picker's click sound.
package com.luck.picture.lib.tools;

public final class VoiceUtils {
}
