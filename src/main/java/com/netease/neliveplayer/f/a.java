/*
 * Declares the player contract: playback control, parameter setters and callback registration,
 * with members overloaded under one-letter names so that the argument types pick the operation.
 * Each nested callback interface takes the calling player as its first argument, so one listener
 * object can serve several players and tell them apart. Several setters and controls declare
 * IllegalStateException, and the source setters also declare IllegalArgumentException and
 * SecurityException, so callers must be ready to handle them.
 */
package com.netease.neliveplayer.f;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.core.NEBufferParams;
import com.netease.neliveplayer.core.NEStatisticsInfo;
import com.netease.neliveplayer.sdk.NEMediaDataSource;
import com.netease.neliveplayer.sdk.model.NEAudioTrackInfo;
import com.netease.neliveplayer.sdk.model.NEMediaInfo;
import com.netease.neliveplayer.sdk.model.NEMediaRealTimeInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 播放器接口，包含基础控制、参数设置与回调设置
 */
public interface a {
    int a();

    void a(float value);

    void a(int value);

    /**
     * 设置视频帧回调
     */
    void a(int pixelFormat, int bufferType, a_2 listener);

    /**
     * 设置音频数据回调
     */
    void a(int flag, n_2 listener);

    void a(long value) throws IllegalStateException;

    void a(long start, long end);

    /**
     * 设置视频播放器显示，Surface模式
     */
    void a(Surface surface);

    /**
     * 设置视频播放器显示，SurfaceView模式
     */
    void a(SurfaceHolder surfaceHolder);

    void a(NEBufferParams params);

    void a(b listener);

    void a(c listener);

    /**
     * Here d_2 is the nested callback interface below, not the network class of the same name in
     * another package.
     */
    void a(d_2 listener);

    void a(e_2 listener);

    void a(f_2 listener);

    void a(g_2 listener);

    void a(h_2 listener);

    void a(i_2 listener);

    void a(j_2 listener);

    void a(k_2 listener);

    void a(l_2 listener);

    void a(m_2 listener);

    void a(o_2 listener);

    /**
     * Takes another instance of this same interface.
     */
    void a(a player);

    /**
     * 设置播放自定义数据源
     */
    void a(NEMediaDataSource dataSource) throws IllegalArgumentException, SecurityException, IllegalStateException;

    void a(String path);

    void a(String tag, String key, boolean value);

    /**
     * 设置播放地址及网络请求的Header
     */
    void a(String location, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException,
            IllegalStateException;

    void a(boolean value);

    void a(byte[] data, int length);

    /**
     * 截图到给定的Bitmap
     */
    boolean a(Bitmap bitmap);

    Bitmap b();

    void b(float value);

    void b(int value);

    void b(long value);

    void b(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void b(boolean value);

    void c() throws IllegalStateException;

    void c(int value);

    void c(long value);

    void c(boolean value);

    void d(int value);

    void d(boolean value);

    boolean d();

    long e();

    void e(int value);

    void e(boolean value);

    /**
     * 获取媒体信息
     */
    NEMediaInfo f();

    void f(int value);

    void f(boolean value);

    void g() throws IllegalStateException;

    void g(int value);

    int h();

    int i();

    long j();

    long k();

    void l() throws IllegalStateException;

    /**
     * 获取实时媒体信息
     */
    NEMediaRealTimeInfo m();

    /**
     * 获取音轨信息
     */
    NEAudioTrackInfo[] n();

    long o();

    /**
     * Fully qualified because inside this interface the simple name b means the nested interface
     * b; e_2 reports state with this same type.
     */
    com.netease.neliveplayer.f.b p();

    void q();

    void r() throws IllegalStateException;

    void s();

    long t();

    /**
     * 统计信息回调
     */
    interface l_2 {
        void a(a player, NEStatisticsInfo info);
    }

    interface f_2 {
        void a(a player, int code, String message);
    }

    /**
     * 视频帧回调
     */
    interface a_2 {
        void a(a player, int width, int height, byte[] data, int flag);
    }

    /**
     * 音频数据回调
     */
    interface n_2 {
        /**
         * Besides the buffer and its length, the listener receives the channel count, the sampling
         * rate and an extra int array.
         */
        void a(a player, byte[] data, int length, int channels, int samplingRate, int[] extend);
    }

    /**
     * 日志回调
     */
    interface k_2 {
        void a(a player, List<String> info);
    }

    interface m_2 {
        void a(a player, boolean flag, int code, String message);
    }

    interface g_2 {
        boolean a(a player, int what, int extra);
    }

    /**
     * Same signature as g_2; only the overload that registers each one tells them apart.
     */
    interface d_2 {
        boolean a(a player, int what, int extra);
    }

    /**
     * 播放器状态回调
     */
    interface e_2 {
        void a(a player, com.netease.neliveplayer.f.b state);
    }

    /**
     * 分辨率回调
     */
    interface o_2 {
        /**
         * Besides width and height, reports the sarNum and sarDen pair.
         */
        void a(a player, int width, int height, int sarNum, int sarDen);
    }

    interface i_2 {
        void a(a player);
    }

    interface j_2 {
        void a(a player);
    }

    interface b {
        void a(a player, int value);
    }

    interface c {
        void a(a player);
    }

    interface h_2 {
        void a(a player);
    }
}
