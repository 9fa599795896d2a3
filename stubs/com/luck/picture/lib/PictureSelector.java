// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: opens the picker and reads its result.
package com.luck.picture.lib;

public final class PictureSelector {
}
