// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: asks for runtime permissions as an Observable.
package com.luck.picture.lib.permissions;

public class RxPermissions {
}
