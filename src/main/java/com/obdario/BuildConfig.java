package com.obdario;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
