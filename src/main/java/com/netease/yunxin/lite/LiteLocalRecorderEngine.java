/*
 * Java peer of a native local-recording engine. Native code builds it through the private
 * constructor with two opaque handles, then reads or replaces them through the private accessors.
 * The public native methods pass task, video-source, layout, placeholder, remux and raw-frame
 * calls to the native side, and each returns an int status produced there. One
 * ReentrantReadWriteLock is handed to native callers as its read and write views, so a holder of
 * the write view excludes every reader.
 */
package com.netease.yunxin.lite;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.yunxin.lite.annotation.Keep;
import com.netease.yunxin.lite.model.localrecorder.LiteSDKLocalRecorderConfig;
import com.netease.yunxin.lite.model.localrecorder.LiteSDKLocalRecorderLayoutConfig;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@Keep
public class LiteLocalRecorderEngine {
    /**
     * Opaque native value. It stays 0 until the constructor or setNativeHandle supplies one, and
     * Java never uses it itself.
     */
    private long mNativeHandle = 0;
    /**
     * Second native value, kept apart from mNativeHandle. Only the constructor and
     * setSinkNativeHandle change it.
     */
    private long mSinkNativeHandle = 0;

    /**
     * The field is final, so getReadLock and getWriteLock always return views of this same lock.
     * The lock is reentrant, so a thread holding the write view may also take the read view.
     */
    private final ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Private and marked for native calls, so no Java code outside this class can create an
     * engine. Both handles are stored exactly as passed.
     */
    @CalledByNative
    private LiteLocalRecorderEngine(long nativeHandle, long sinkHandle) {
        this.mNativeHandle = nativeHandle;
        this.mSinkNativeHandle = sinkHandle;
    }

    @CalledByNative
    private void setNativeHandle(long nativeHandle) {
        this.mNativeHandle = nativeHandle;
    }

    @CalledByNative
    private long getNativeHandle() {
        return mNativeHandle;
    }

    @CalledByNative
    private long getSinkNativeHandle() {
        return mSinkNativeHandle;
    }

    @CalledByNative
    private void setSinkNativeHandle(long sinkHandle) {
        this.mSinkNativeHandle = sinkHandle;
    }

    @CalledByNative
    private Lock getReadLock() {
        return mReadWriteLock.readLock();
    }

    @CalledByNative
    private Lock getWriteLock() {
        return mReadWriteLock.writeLock();
    }

    public native int initialize();

    public native int setLocalRecorderProxy(long proxy);

    public native int unInitialize();

    /**
     * Every task-level call from here on takes the same strTaskId string as its first argument.
     * Java passes each argument through without checking it.
     */
    public native int addLocalRecorderTask(String strTaskId, LiteSDKLocalRecorderConfig config);

    public native int setLocalRecorderEncodedMergedVideoFramePush(String strTaskId, int mode, boolean enabled);

    public native int addLocalRecorderTaskVideoSource(String strTaskId, long uid, int streamType,
                                               int streamLayer, LiteSDKLocalRecorderLayoutConfig layoutConfig);

    public native int removeLocalRecorderTaskVideoSource(
            String strTaskId, long uid, int streamType, int streamLayer);

    public native int updateLocalRecorderTaskVideoSourceLayout(
            String strTaskId, LiteSDKLocalRecorderLayoutConfig[] layoutMode);

    public native int replaceLocalRecorderTaskVideoSource(String strTaskId, LiteSDKLocalRecorderLayoutConfig[] layoutMode);

    public native int ShowPlaceholderImage(String strTaskId, long uid, int streamType, int streamLayer, boolean isShow);

    public native int removeLocalRecorderTask(String strTaskId);

    public native int RemuxFlvToMp4(String sourceFn, String targetFn, boolean isSafe);

    public native int StopRemuxFlvToMp4();

    public native int stopMp4Remux(String keepIvFn);

    /**
     * Audio crosses to native code as a byte array with an explicit size, sample rate, channel
     * count, timestamp and frame type.
     */
    public native int pushLocalRecorderAudioFrame(byte[] frameBuffer, int bufferSize, int sampleHz, int channels, long timeStamp, int audioFrameType);
    public native int pushLocalRecorderVideoFrame(int uid,
                                           int streamType,
                                           byte[] frameBuffer,
                                           int bufferSize,
                                           int mirror,
                                           int rotation,
                                           long timeStamp,
                                           long ntpTimeMs,
                                           int videoFrameType);
}
