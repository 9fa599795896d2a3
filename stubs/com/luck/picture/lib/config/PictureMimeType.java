// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the kinds of media.
package com.luck.picture.lib.config;

public final class PictureMimeType {
}
