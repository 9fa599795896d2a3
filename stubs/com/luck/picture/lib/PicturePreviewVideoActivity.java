// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the video preview screen.
package com.luck.picture.lib;

public class PicturePreviewVideoActivity extends PictureBaseActivity {
}
