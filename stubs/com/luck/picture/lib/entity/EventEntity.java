// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: an event the picker posts on its RxBus.
package com.luck.picture.lib.entity;

import java.util.List;

public class EventEntity {

    public EventEntity(int what) {
    }

    public EventEntity(int what, List<LocalMedia> medias) {
    }

    public EventEntity(int what, List<LocalMedia> medias, int position) {
        this(what, medias);
    }
}
