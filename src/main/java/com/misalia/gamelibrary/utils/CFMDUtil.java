package com.misalia.gamelibrary.utils;

import java.io.Serializable;

public class CFMDUtil implements Serializable {
    public static class MD5 implements Serializable {
    }
}
