package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFGameMsg implements Serializable {
    public static class CFGameData implements Serializable {
    }
}
