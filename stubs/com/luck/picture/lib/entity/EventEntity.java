// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: an event the picker posts on its RxBus.
package com.luck.picture.lib.entity;

public class EventEntity {
}
