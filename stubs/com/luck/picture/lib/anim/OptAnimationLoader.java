// Stand-in for the PictureSelector 2.x picture library (com.luck.picture.lib) that the app customised and
// no registry serves: loads an animation resource.
package com.luck.picture.lib.anim;

public final class OptAnimationLoader {
}
