// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the screens that the library tells when a pick ends.
package com.luck.picture.lib.tools;

import java.util.ArrayList;
import java.util.List;

public final class PictureLibraryCallBack {
    public static final List<Object> PictureLibraryCallBacks = new ArrayList<>();
}
