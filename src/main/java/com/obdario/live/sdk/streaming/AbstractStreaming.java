/*
 * Base for streaming back ends that keeps the context, the beauty processor and every callback
 * listener in public fields that a subclass reads when its engine reports events. Callers register
 * listeners through the setters before or during a session. Subclasses fetch the current value
 * through the getters at the moment an event is delivered, so a listener swapped or cleared in
 * between takes effect on the next event. The base destroy clears only the context and leaves the
 * listeners as they are.
 */
package com.obdario.live.sdk.streaming;

import android.content.Context;

import common.app.live.sdk.beauty.BeautyProcessor;
import common.app.live.sdk.callback.ChannelListener;
import common.app.live.sdk.callback.RoomStreamUpdateListener;
import common.app.live.sdk.callback.SeiDataChangeListener;
import common.app.live.sdk.callback.SoundLevelListener;
import common.app.live.sdk.callback.StreamStateListener;
import common.app.live.sdk.callback.VideoSizeChangeListener;
import common.app.live.sdk.streaming.IStreaming;

public  abstract class AbstractStreaming implements IStreaming {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 直播中美颜回调
     */
    public BeautyProcessor beautyProcessor;

    /**
     * 初始化连接回调
     */
    public ChannelListener channelListener;

    /**
     * Set by setSoundListener and, unlike the other listeners, has no getter, so subclasses read
     * this field directly.
     */
    public SoundLevelListener soundListener;

    /**
     * 推流回调监听
     */
    public StreamStateListener publishStreamStateListener;
    /**
     * 拉流回调监听
     */
    public StreamStateListener playStreamStateListener;
    /**
     * 刷新流列表回调
     */
    public RoomStreamUpdateListener roomStreamUpdateListener;
    /**
     * sei下发消息回调
     */
    public SeiDataChangeListener seiDataChangeListener;

    /**
     * 主播视频尺寸改变回调
     */
    public VideoSizeChangeListener videoSizeChangeListener;

    /**
     * The context is stored as given and can be read through getContext or the field until destroy
     * clears it.
     */
    public AbstractStreaming(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        // Only the context is cleared here; the listeners and the beauty processor keep their
        // values until their setters are called with null.
        context = null;
    }

    /**
     * 设置 美颜接口
     */
    @Override
    public void setBeautyProcessor(BeautyProcessor beautyProcessor) {
        // Each setter overwrites the previous value, and passing null detaches it;
        // AgoraStreaming.destroy uses this to drop its listeners before it shuts down.
        this.beautyProcessor = beautyProcessor;
    }

    /**
     * 设置 房间频道回调
     * @param listener 回调
     */
    @Override
    public void setChannelListener(ChannelListener listener) {
        channelListener = listener;
    }

    /**
     * 设置 拉流回调监听
     * @param stateListener 回调
     */
    @Override
    public void setPlayStreamStateListener(StreamStateListener stateListener) {
        playStreamStateListener = stateListener;
    }

    /**
     * 设置 推流回调
     * @param stateListener 回调
     */
    @Override
    public void setPublishStreamStateListener(StreamStateListener stateListener) {
        publishStreamStateListener = stateListener;
    }

    /**
     * 设置 刷新流列表回调
     * @param updateListener 回调
     */
    @Override
    public void setRoomStreamUpdateListener(RoomStreamUpdateListener updateListener) {
        roomStreamUpdateListener = updateListener;
    }

    /**
     * 设置 sei下发消息回调
     * @param dataChangeListener 回调
     */
    @Override
    public void setSeiDataChangeListener(SeiDataChangeListener dataChangeListener) {
        seiDataChangeListener = dataChangeListener;
    }

    /**
     * 设置 直播音量监听
     * @param listener 回调
     */
    @Override
    public void setSoundListener(SoundLevelListener listener) {
        soundListener = listener;
    }

    /**
     * 设置 主播视频尺寸改变回调
     * @param listener 回调
     */
    @Override
    public void setVideoSizeChangeListener(VideoSizeChangeListener listener) {
        videoSizeChangeListener = listener;
    }

    /**
     * Getters return the field as it is, possibly null, so callers must null-check, as the engine
     * event handler does before it notifies a listener.
     */
    public BeautyProcessor getBeautyProcessor() {
        return beautyProcessor;
    }

    public Context getContext() {
        return context;
    }

    public StreamStateListener getPlayStreamStateListener() {
        return playStreamStateListener;
    }

    public StreamStateListener getPublishStreamStateListener() {
        return publishStreamStateListener;
    }

    public RoomStreamUpdateListener getRoomStreamUpdateListener() {
        return roomStreamUpdateListener;
    }

    public SeiDataChangeListener getSeiDataChangeListener() {
        return seiDataChangeListener;
    }

    public VideoSizeChangeListener getVideoSizeChangeListener() {
        return videoSizeChangeListener;
    }
}
