package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFGetToken implements Serializable {
    public static class AccessToken implements Serializable {
    }
    public static class GetTokenReq implements Serializable {
    }
    public static class GetTokenRes implements Serializable {
    }
}
