// Stand-in for the face verification SDK (an outside service: it verifies no one).
package com.dtf.face.ui;

public class FaceBaseActivity {
}
