// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: where a large image comes from.
package com.luck.picture.lib.widget.longimage;

public final class ImageSource {
}
