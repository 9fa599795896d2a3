// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: a picked picture or video.
package com.luck.picture.lib.entity;

public class LocalMedia implements java.io.Serializable {
}
