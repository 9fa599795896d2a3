// Stand-in for the Aliyun video player (a native player: it plays nothing).
package com.aliyun.player;

public interface IPlayer {
    public static final String ScaleMode = "ScaleMode";

    public static final String SeekMode = "SeekMode";

    public interface OnCompletionListener {
    }

    public interface OnErrorListener {
    }

    public interface OnInfoListener {
    }

    public interface OnLoadingStatusListener {
    }

    public interface OnPreparedListener {
    }

    public interface OnRenderingStartListener {
    }

    public interface OnSeekCompleteListener {
    }

    public interface OnStateChangedListener {
    }

    void setVolume(float a0);  // GEN: listPlayer.setVolume(1.0F);

    void stop();  // GEN: listPlayer.stop();
}
