/*
 * Holds two tables that map enum ordinals to switch case numbers. For CameraFacing, BACK is 1 and
 * FRONT is 2. For CameraFlash, OFF is 1, ON is 2, AUTO is 3 and TORCH is 4. Constants not listed
 * keep 0.
 */
package com.renrerio.b.g;

import com.renrerio.type.CameraFacing;
import com.renrerio.type.CameraFlash;

public final class b {
    public static final int[] $SwitchMap$com$camerakit$type$CameraFacing = new int[CameraFacing.values().length];
    public static final int[] $SwitchMap$com$camerakit$type$CameraFlash;

    static {
        $SwitchMap$com$camerakit$type$CameraFacing[CameraFacing.BACK.ordinal()] = 1;
        $SwitchMap$com$camerakit$type$CameraFacing[CameraFacing.FRONT.ordinal()] = 2;
        // The flash table is created in the static block and sized to the CameraFlash constant
        // count before its entries are filled in.
        $SwitchMap$com$camerakit$type$CameraFlash = new int[CameraFlash.values().length];
        $SwitchMap$com$camerakit$type$CameraFlash[CameraFlash.OFF.ordinal()] = 1;
        $SwitchMap$com$camerakit$type$CameraFlash[CameraFlash.ON.ordinal()] = 2;
        $SwitchMap$com$camerakit$type$CameraFlash[CameraFlash.AUTO.ordinal()] = 3;
        $SwitchMap$com$camerakit$type$CameraFlash[CameraFlash.TORCH.ordinal()] = 4;
    }
}
