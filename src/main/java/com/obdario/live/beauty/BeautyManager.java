/*
 * Wraps one FaceUnity FURenderer built for a given camera facing and applies the stored beauty
 * levels to it. Frames pass through with one frame of delay: exchangeFrame copies the caller's YUV
 * frame into inputBuffer and writes back the last result held in outputBuffer, while processFrame
 * renders inputBuffer into outputBuffer. reset and clearBuffers drop both buffers so they are
 * reallocated at the next frame's size.
 */
package com.obdario.live.beauty;

import android.content.Context;

import com.rensavio.im.data.avc.beauty.BeautyConfig;
import com.rensavio.im.data.avc.beauty.BeautyLevelData;
import com.faceunity.nama.FURenderer;

import com.obdario.common.manager.BeautyModelManager;
import com.obdario.common.util.BeautyUtils;
import com.rensavio.obdario.commonlibrary.utils.DeviceHelper;
import com.rensavio.obdario.commonlibrary.utils.OrientationUtil;

import java.lang.reflect.Field;

public class BeautyManager {

    public FURenderer renderer;
    public Context context;

    public byte[] inputBuffer;
    public byte[] outputBuffer;

    public BeautyManager(Context cxt) {
        // With no facing given, 1 is used.
        this.context = cxt;
        initRenderer(1);
    }

    public BeautyManager(Context cxt, int facing) {
        this.context = cxt;
        initRenderer(facing);
    }

    private void initRenderer(int cameraFacing) {
        // Both static calls take the context, the second also the active model path, and both run
        // before the builder.
        FURenderer.e0(context);
        FURenderer.Z(context, BeautyModelManager.getInstance().getActiveModelPath());

        // The builder is given the facing, the value 1, a device-specific buffer flag, the
        // graphics model path and the orientation for 1.
        renderer = new FURenderer.Builder(context)
                .m(cameraFacing)
                .b(1)
                .c(DeviceHelper.isFixBeautyRenderBuffer())
                .j(BeautyModelManager.getInstance().getModelPath("graphics"))
                .l(OrientationUtil.getOrientation(1))
                .a();

        BeautyLevelData mSkinDetect = BeautyUtils.getBeautyLevelData();
        // The user's stored beauty levels are applied as soon as the renderer exists.
        BeautyConfig.setBeautyData(renderer, mSkinDetect);
    }

    public void release() {
        FURenderer.W();
    }

    public FURenderer getRenderer() {
        return renderer;
    }

    public boolean hasItems() {
        try {
            // Reads the private mItemsArray field by reflection; the result is false only for a
            // non-empty int[] whose first entry is 0 or below, so {0, 3} gives false and {7} gives
            // true, while an empty array, another type or any exception all give true.
            Field field = renderer.getClass().getDeclaredField("mItemsArray");
            field.setAccessible(true);
            Object value = field.get(renderer);
            if (value instanceof int[]) {
                int[] mItemsArray = (int[]) value;
                if (mItemsArray.length == 0) {
                    return true;
                }
                return mItemsArray[0] > 0;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    // 处理inputBuffer中的数据，结果存在outputBuffer中
    public int processFrame(int texId, int width, int height, float[] matrix) {

        if (renderer != null && inputBuffer != null) {

            // Sized once from inputBuffer, so it keeps the first frame's length until reset or
            // clearBuffers.
            if (outputBuffer == null) {
                outputBuffer = new byte[inputBuffer.length];
            }

            System.nanoTime();

             // When renderer or inputBuffer is null, the incoming texId is returned unchanged.
             texId = renderer.n(inputBuffer, texId, width, height, outputBuffer, width, height);
        }
        return texId;
    }


    public int renderTexture(int texId, int width, int height){
        // Relies on renderer being set, which both constructors do.
        return  renderer.e(texId, width, height);
    }



    // 保存当前帧到inputBuffer，并用outputBuffer中上次处理的结果覆盖当前帧
    public boolean exchangeFrame(byte[] yuvBuffer, int width, int height, int stride, int texId, long timeStamp) {

        if (inputBuffer == null) {
            // Sized from the first frame only, so later frames must not be longer; a size change
            // needs reset or clearBuffers first.
            inputBuffer = new byte[yuvBuffer.length];
        }

        System.arraycopy(yuvBuffer, 0, inputBuffer, 0, yuvBuffer.length);

        if (outputBuffer != null) {
            // The caller's buffer receives the previously processed frame; on the first call
            // nothing is written back and the frame stays as captured.
            System.arraycopy(outputBuffer, 0, yuvBuffer, 0, outputBuffer.length);
        }

        return true;
    }


    public void reset() {
        if (renderer != null) {
            renderer.a();
            renderer.onSurfaceCreated();
        }
        // Nulling the buffers makes the next exchangeFrame and processFrame allocate them afresh.
        inputBuffer = null;
        outputBuffer = null;
    }

    public void releaseRenderer(){
        if (renderer != null) {
            renderer.a();
        }
    }


    public void clearBuffers(){
        inputBuffer = null;
        outputBuffer = null;
    }
}
