// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: compresses pictures.
package com.luck.picture.lib.compress;

public class Luban {
}
