/*
 * Maps CameraFacing ordinals to switch case numbers: BACK to 1 and FRONT to 2. Any other constant
 * keeps 0.
 */
package com.renrerio.api.camera2.b;

import com.renrerio.type.CameraFacing;

public final class c {
    public static final int[] $SwitchMap$com$camerakit$type$CameraFacing = new int[CameraFacing.values().length];

    static {
        $SwitchMap$com$camerakit$type$CameraFacing[CameraFacing.BACK.ordinal()] = 1;
        $SwitchMap$com$camerakit$type$CameraFacing[CameraFacing.FRONT.ordinal()] = 2;
    }
}
