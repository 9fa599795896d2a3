/*
 * Holds a single public, mutable static string naming a file path.
 */
package com.obdario.beauty.config;

/**
 * 文件路径管理类
 */

public class BeautyFilePaths {
    public static String filePath = "c360_facepp_filepath_20180109";
}
