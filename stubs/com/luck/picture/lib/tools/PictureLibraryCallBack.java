// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the screens that the library tells when a pick ends register here; the video
// player asks them to confirm the video it plays.
package com.luck.picture.lib.tools;

import com.luck.picture.lib.PictureVideoPlayActivity;

import java.util.ArrayList;
import java.util.List;

public interface PictureLibraryCallBack {
    List<Object> PictureLibraryCallBacks = new ArrayList<>();

    void showDialog(PictureVideoPlayActivity activity);
}
