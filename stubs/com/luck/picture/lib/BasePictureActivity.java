// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the base of the picker's screens under its other name.
package com.luck.picture.lib;

public class BasePictureActivity extends PictureBaseActivity {
}
