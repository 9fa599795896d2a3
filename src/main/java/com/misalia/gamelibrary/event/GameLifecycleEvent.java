package com.misalia.gamelibrary.event;

/**
 * 游戏生命周期的 EventBus 事件
 */
public class GameLifecycleEvent {

    public static final class StartGame {
    }

    public static final class KickOutPlayer {
        public final String uid;

        public KickOutPlayer(String uid) {
            this.uid = uid;
        }
    }

    public static final class GameSoundSet {
        public final boolean mode;

        public GameSoundSet(boolean mode) {
            this.mode = mode;
        }
    }

    public static final class GameBackgroundMusicSet {
        public final boolean mode;

        public GameBackgroundMusicSet(boolean mode) {
            this.mode = mode;
        }
    }
}
