// Stand-in for the uCrop image cropper that the app's picture library customised and no registry serves: one cropped picture.
package com.yalantis.ucrop.model;

public class CutInfo implements java.io.Serializable {
}
