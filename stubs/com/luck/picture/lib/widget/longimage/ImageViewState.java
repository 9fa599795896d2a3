// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the scale and centre of a large image.
package com.luck.picture.lib.widget.longimage;

public class ImageViewState implements java.io.Serializable {
}
