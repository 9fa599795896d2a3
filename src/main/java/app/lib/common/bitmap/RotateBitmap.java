package app.lib.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.obdario.control.crop.RotatableBitmap;

/**
 * 位图及其旋转角度（RotatableBitmap 的另一名字）：旋转后的宽高与旋转矩阵
 */
public class RotateBitmap extends RotatableBitmap {

    public RotateBitmap(Bitmap bitmap) {
        super(bitmap);
    }

    /** Width after rotation. */
    public int getWidth() {
        return isSwapped() ? getBitmap().getHeight() : getBitmap().getWidth();
    }

    /** Height after rotation. */
    public int getHeight() {
        return isSwapped() ? getBitmap().getWidth() : getBitmap().getHeight();
    }

    public Matrix getRotateMatrix() {
        return getRotationMatrix();
    }
}
