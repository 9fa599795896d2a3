/*
 * Resolves and caches the device's public DCIM and Pictures directory paths, and uses them to turn
 * a known album folder name into a Chinese display label. translatePhotoAlbumToChinese checks the
 * DCIM path first and then the Pictures path. It looks the folder name up in a fixed name-to-label
 * table only when the item's path lies under that directory; otherwise the name comes back
 * unchanged.
 */
package com.luck.picture.lib.util;

import android.os.Environment;

import com.misalia.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PicPathNameUtils {

    /**
     * Keys are English folder names matched exactly, case included; values are the labels returned
     * in their place.
     */
    private static final Map<String, String> pictruePicMap = new HashMap<>();

    static {
        pictruePicMap.put("Pictures", "图片");
        pictruePicMap.put("Screenshots", "截屏");
        pictruePicMap.put("WeiXin", "微信");
        pictruePicMap.put("Download", "下载");
        pictruePicMap.put("Camera", "相机");
    }

    /**
     * Empty means not yet resolved; each getter fills its field on first success and afterwards
     * returns it without asking the system again.
     */
    private static String DCIM_PATH = "";
    private static String PICTURES_PATH = "";

    public static String getSystemImagePath() {
        if (StringUtils2.isNotEmpty(DCIM_PATH)) {
            return DCIM_PATH;
        }
        // If the lookup throws, the field stays empty and is returned as is, so the next call
        // tries again.
        try {
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            DCIM_PATH = pictureDir.getAbsolutePath();
        } catch (Exception e) {

        }
        return DCIM_PATH;
    }

    public static String getSystemPicPath() {
        if (StringUtils2.isNotEmpty(PICTURES_PATH)) {
            return PICTURES_PATH;
        }
        try {
            File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            PICTURES_PATH = pictureDir.getAbsolutePath();
        } catch (Exception e) {

        }
        return PICTURES_PATH;
    }

    /**
     * Returns empty for an empty name. Example: with DCIM resolving to /x/DCIM, path
     * /x/DCIM/Camera/a.jpg and name Camera return the table's label for Camera; a name with no
     * entry falls through to the Pictures check.
     */
    public static String translatePhotoAlbumToChinese(String oldName, String path) {
        if (StringUtils2.isEmpty(oldName)) {
            return "";
        }
        String systemImagePath = getSystemImagePath();
        if (StringUtils2.isNotEmpty(systemImagePath)) {
            if (StringUtils2.nullToEmpty(path).startsWith(systemImagePath)) {
                for (Map.Entry<String, String> stringStringEntry : pictruePicMap.entrySet()) {
                    if (StringUtils2.nullToEmpty(stringStringEntry.getKey()).equals(oldName)) {
                        return stringStringEntry.getValue();
                    }
                }
            }
        }
        // Reached when the path lies outside DCIM or the name had no entry; a match here replaces
        // oldName, which is then returned.
        systemImagePath = getSystemPicPath();
        if (StringUtils2.isNotEmpty(systemImagePath)) {
            if (StringUtils2.nullToEmpty(path).startsWith(systemImagePath)) {
                for (Map.Entry<String, String> stringStringEntry : pictruePicMap.entrySet()) {
                    if (StringUtils2.nullToEmpty(stringStringEntry.getKey()).equals(oldName)) {
                        oldName = stringStringEntry.getValue();
                        break;
                    }
                }
            }
        }
        return oldName;
    }

}
