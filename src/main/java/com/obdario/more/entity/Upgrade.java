/*
 * Keeps upgrade details in static fields shared by the whole process. Java serialization skips
 * static fields, so serializing an Upgrade instance writes none of this data.
 */
package com.obdario.more.entity;

import java.io.Serializable;

public class Upgrade implements Serializable {


    public static final long serialVersionUID = 1L;

    public static String  version = "";

    public static String downurl = "";

    public static String update_desc;

    public static String title;

    public static int update = 0;

    public static String file_md5 = "";

    /**
     * 判断升级信息的apk是否正在下载
     */
    public static boolean isDownloading = false;

}
