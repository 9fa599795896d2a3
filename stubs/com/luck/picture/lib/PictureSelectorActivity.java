// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the picker screen.
package com.luck.picture.lib;

public class PictureSelectorActivity extends PictureBaseActivity {
}
