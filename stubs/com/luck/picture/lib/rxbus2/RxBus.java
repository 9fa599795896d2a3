// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: the picker's event bus.
package com.luck.picture.lib.rxbus2;

public class RxBus {
}
