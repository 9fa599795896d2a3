// Stand-in for the face verification SDK (an outside service: it verifies no one): the base of its
// screens, which the app only recognises.
package com.dtf.face.ui;

import android.app.Activity;

public class FaceBaseActivity extends Activity {
}
