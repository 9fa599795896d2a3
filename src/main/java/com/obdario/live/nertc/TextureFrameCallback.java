/*
 * Runs each camera texture frame through the engine's beauty kit before it is rendered, setting
 * the kit up lazily on the first frame that arrives after the engine asks for it. It then holds
 * back a configured number of early frames, hands the processed texture to the frame, and asks the
 * main thread once to show the preview view.
 */
package com.obdario.live.nertc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.netease.lava.nertc.sdk.video.NERtcTextureView;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;

class TextureFrameCallback implements NERtcVideoCallback {

    final NeRtcStreamEngine player;
    final NERtcTextureView textureView;

    TextureFrameCallback(NeRtcStreamEngine player, NERtcTextureView tv) {
        this.player = player;
        this.textureView = tv;
    }

    @Override
    public boolean onVideoCallback(final NERtcVideoFrame frame) {
        if (player.beautyDestroying) {
            return false;
        }
        if (player.beautyKit == null) {
            return false;
        }
        if (player.needsBeautyInit) {
            player.needsBeautyInit = false;
            // Setup runs on the thread that delivers frames, so renderHandler captures that
            // thread's looper rather than the main one.
            player.renderHandler = new Handler(Looper.myLooper());
            player.beautyKit.setupRenderer();
            player.beautyKit.setupEffects();
        }
        // Processing happens before the skip check, so frames that are held back still pass
        // through the beauty kit.
        int processedTextureId = player.beautyKit.processTexture(
                frame.textureId,
                frame.width,
                frame.height);
        
        // 跳过前几帧，避免显示美颜前的原始相机画面
        if (player.frameSkipCount-- > 0) {
            // Post-decrement: with frameSkipCount 3, the first three processed frames return here
            // and the counter ends below zero.
            return false; // 不渲染，直接返回
        }
        
        // 第一次有美颜输出时，切换 textureView 到可见
        if (!player.localPreviewVisible && player.mainHandler != null) {
            final NERtcTextureView tv = textureView;
            player.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (tv.getVisibility() == View.INVISIBLE) {
                        tv.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Set on the frame thread right after posting, so later frames never post again; the
            // visibility change itself happens later on the main thread.
            player.localPreviewVisible = true;
        }
        frame.textureId = processedTextureId;
        // The processed texture is treated as RGB, so an OES frame is relabelled to match.
        if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
            frame.format = NERtcVideoFrame.Format.TEXTURE_RGB;
        }
        return true;
    }
}
