package com.misalia;

import android.content.Context;
import android.content.SharedPreferences;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.utils.CFL;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.Call;

/**
 * 游戏包预下载：包下载到 getDownloadDir()，解压到 getRootDir()/gameId，
 * 包的 ETag 以 "CFETag-gameId" 保存，供 GameSdkInternal.loadGame 判断本地包是否最新。
 */
public final class PreloadGameEngine {
    public final SharedPreferences prefs;
    /** 与 prefs 为同一份 */
    public final SharedPreferences preferences;
    /** 正在下载的请求，按游戏 id 保存 */
    public final Map<String, Call> downloadTasks = new ConcurrentHashMap<>();
    /** 与 downloadTasks 为同一份 */
    public final Map<String, Call> calls = downloadTasks;
    private final File rootDir;

    public PreloadGameEngine(Context context) {
        this.prefs = context.getSharedPreferences("CFGamePreload", Context.MODE_PRIVATE);
        this.preferences = this.prefs;
        this.rootDir = new File(context.getFilesDir(), "cfgame");
        this.rootDir.mkdirs();
    }

    public final String getRootDir() {
        return rootDir.getAbsolutePath();
    }

    /** 下载目录即根目录，解压后的包在 根目录/gameId */
    public final String getDownloadDir() {
        return getRootDir();
    }

    public final void onPreloadComplete(String zipPath, String targetDir, String eTag, String gameId) {
        downloadTasks.remove(gameId);
        int result;
        try {
            unzip(new File(zipPath), new File(targetDir));
            new File(zipPath).delete();
            prefs.edit().putString("CFETag-" + gameId, eTag).apply();
            CFL.info("CFGame_CFGamePreloadGameEngine", "gid:" + gameId + ", unzip success");
            result = 1;
        } catch (IOException e) {
            CFL.error("CFGame_CFGamePreloadGameEngine", "gid:" + gameId + ", unzip failed: " + e);
            result = 0;
        }
        if (CFGameSDK.gCFPreloadGameCallback != null) {
            CFGameSDK.gCFPreloadGameCallback.onPreLoadGameSuccess(gameId, result);
        }
    }

    private static void unzip(File zip, File targetDir) throws IOException {
        targetDir.mkdirs();
        String rootPath = targetDir.getCanonicalPath() + File.separator;
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                // 不解压到目标目录之外
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
