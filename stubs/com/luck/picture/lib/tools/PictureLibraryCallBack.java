// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: hands the host app's services to the library.
package com.luck.picture.lib.tools;

public final class PictureLibraryCallBack {
}
