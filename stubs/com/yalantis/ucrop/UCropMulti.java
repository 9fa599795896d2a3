// Stand-in for the uCrop image cropper that the app's picture library customised and no registry serves:
// reads the result of a crop of several pictures.
package com.yalantis.ucrop;

import android.content.Intent;

import com.yalantis.ucrop.model.CutInfo;

import java.util.ArrayList;
import java.util.List;

public class UCropMulti {

    @SuppressWarnings("unchecked")
    public static List<CutInfo> getOutput(Intent intent) {
        Object list = intent.getSerializableExtra("com.yalantis.ucrop.OutputUriList");
        return list instanceof List ? (List<CutInfo>) list : new ArrayList<CutInfo>();
    }
}
