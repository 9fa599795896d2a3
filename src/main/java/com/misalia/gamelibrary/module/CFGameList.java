package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFGameList implements Serializable {
    public static class AudioInfo implements Serializable {
    }
    public static class GameInfo implements Serializable {
    }
    public static class GameListReq implements Serializable {
    }
    public static class GameListRes implements Serializable {
    }
    public static class GameSoundList implements Serializable {
    }
    public static class SDKGameInfo implements Serializable {
    }
    public static class SDKGameListRes implements Serializable {
    }
}
