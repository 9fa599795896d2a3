package com.obdario.common;

/**
 * 模块资源 id 到应用资源 id 的对应。This build makes one R for the app and its modules (aapt's
 * --extra-packages), so a module's resource id is the app's id.
 */
public class ResourceIdMapper {

    public static int getResourceId(int value) {
        return value;
    }
}
