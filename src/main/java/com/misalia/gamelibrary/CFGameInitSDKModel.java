package com.misalia.gamelibrary;

import android.app.Application;

/**
 * CFGameSDK.initSDK 的参数
 */
public class CFGameInitSDKModel {
    public Application application;
    public int appId;
    public String language;
    /** 区域：sg、fra、cfgame 或其它 */
    public String area;
    public boolean isProduct;
    public boolean isGameSoundPlay;
}
