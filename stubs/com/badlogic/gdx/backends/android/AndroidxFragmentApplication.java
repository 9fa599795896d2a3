// Stand-in for the androidx fragment host of libGDX under the name the app's build used: libGDX
// 1.9.12's AndroidFragmentApplication is itself an androidx Fragment, so this is that class.
package com.badlogic.gdx.backends.android;

public class AndroidxFragmentApplication extends AndroidFragmentApplication {
}
