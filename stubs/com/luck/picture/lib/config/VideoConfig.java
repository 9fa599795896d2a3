// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: limits of a recorded or picked video.
package com.luck.picture.lib.config;

public class VideoConfig implements java.io.Serializable {
}
