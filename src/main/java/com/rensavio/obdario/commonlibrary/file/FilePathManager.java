package com.rensavio.obdario.commonlibrary.file;

import com.rensavio.obdario.commonlibrary.user.AppSession;

/**
 * 应用文件的根目录（与 AppStorage 的 rootPath 相同：AppSession 的 files 目录）
 */
public class FilePathManager {

    private static final FilePathManager INSTANCE = new FilePathManager();

    public static FilePathManager getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        return AppSession.getInstance().getFilesDir();
    }
}
