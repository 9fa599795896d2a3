/*
 * Runs each camera frame through a FaceUnity FURenderer built in the constructor and puts the
 * renderer's returned texture id on the frame. The constructor looks up the module service through
 * ARouter before building the renderer, because the builder reads that service's FaceUnity option.
 * onPreProcessFrame renders only when a renderer exists and processing is enabled, and then marks
 * the frame's texture as 2D.
 */
package com.rensavio.im.framework;

import android.content.Context;
import android.opengl.GLES20;

import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.faceunity.nama.FURenderer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.data.local.path.PathUtils;

import com.render.device.level.LevelConfig;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;

public class PreprocessorFaceUnity implements IPreprocessor {
    public static final String TAG = "PreprocessorFaceUnity";

    public FURenderer        renderer;
    public Context           appContext;
    public boolean           enabled;
    public IObdarioModuleSeivice obdarioService;


    public PreprocessorFaceUnity(Context context){
        appContext = context;
        enabled = true;
        // Resolved by route path through ARouter; it must be set before initRenderer, which calls
        // getFaceUnityOption on it.
        obdarioService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        initRenderer();
    }



    /**
     * Builds the renderer from the stored context, the data path from PathUtils, the service's
     * FaceUnity option and LevelConfig entry 1.
     */
    private void initRenderer(){
         renderer = new FURenderer.Builder(appContext)
                 .m(1)
                 .b(1)
                 .c(PathUtils.getDataPath())
                 .j(obdarioService.getFaceUnityOption())
                 .l(LevelConfig.get(1))
                 .a();
    }

    public FURenderer getRenderer() {
        return renderer;
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initPreprocessor() {

    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame videoCaptureFrame, VideoChannel.ChannelContext channelContext) {
        if (renderer != null && enabled){
            // The frame's image, current texture id, width and height go to the renderer, and its
            // return value replaces textureId on this same frame object.
            videoCaptureFrame.textureId = renderer.d(videoCaptureFrame.image, videoCaptureFrame.textureId, videoCaptureFrame.format.getWidth(), videoCaptureFrame.format.getHeight());
            // Set after rendering so later stages treat the returned texture as a 2D texture.
            videoCaptureFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        }
        // When disabled or without a renderer, the frame comes back unchanged.
        return videoCaptureFrame;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext channelContext) {
    }
}
