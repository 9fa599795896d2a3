// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: shares the picked media between screens.
package com.luck.picture.lib.observable;

public class ImagesObservable {
}
