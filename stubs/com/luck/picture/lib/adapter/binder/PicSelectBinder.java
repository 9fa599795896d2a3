// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: a list cell of the picker.
package com.luck.picture.lib.adapter.binder;

public class PicSelectBinder {
}
