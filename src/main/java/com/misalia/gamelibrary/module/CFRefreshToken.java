package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFRefreshToken implements Serializable {
    public static class RefreshTokenReq implements Serializable {
    }
    public static class RefreshTokenRes implements Serializable {
    }
}
