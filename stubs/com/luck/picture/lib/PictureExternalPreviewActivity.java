// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the preview of pictures outside the picker.
package com.luck.picture.lib;

public class PictureExternalPreviewActivity extends PictureBaseActivity {
}
