// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the loading dialog.
package com.luck.picture.lib.dialog;

import android.content.Context;

public class PictureDialog extends android.app.Dialog {
    public PictureDialog(android.content.Context context) {
        super(context);
    }
}
