// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the base of the picker's screens.
package com.luck.picture.lib;

public class PictureBaseActivity extends androidx.fragment.app.FragmentActivity {
}
