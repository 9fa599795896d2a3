package com.obdario.chat.callback;

/**
 * 视频通话设置面板的操作：切换摄像头镜头、开关摄像头（返回是否允许切换）、开关麦克风（返回新的开启状态）、美颜。
 */
public interface VideoConfigActionListener {
    void onSwitchCamera();

    boolean onToggleCamera();

    boolean onToggleMute();

    void onBeauty();
}
