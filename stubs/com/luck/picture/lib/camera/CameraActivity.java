// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the camera screen.
package com.luck.picture.lib.camera;

import com.luck.picture.lib.PictureBaseActivity;

public class CameraActivity extends com.luck.picture.lib.PictureBaseActivity {
}
