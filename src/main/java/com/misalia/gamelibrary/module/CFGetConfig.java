package com.misalia.gamelibrary.module;

import java.io.Serializable;

public class CFGetConfig implements Serializable {
    public static class ConfigData implements Serializable {
    }
}
