/*
 * Acts as the OkHttp callback for one game download. It streams the response body into
 * "Game-<id>.zip" under targetDir and logs progress in whole percents. It then takes a tag from
 * the last URL segment and passes the file path, the directory targetDir/gameId, the tag and the
 * game id to PreloadGameEngine.onPreloadComplete. The call is stored in engine.calls under the
 * game id as soon as any response arrives. Network failures and unsuccessful responses end without
 * notifying the engine.
 */
package com.misalia;

import com.misalia.gamelibrary.utils.CFL;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class GameDownloadCallback implements Callback {
    public final PreloadGameEngine engine;
    public final String gameId;
    public final String targetDir;
    public final String url;

    public int lastPercent = 0;


    public final void onResponse( Call call,  Response response) throws FileNotFoundException {
        // This runs before the status check, so even a failed response leaves its call in the map.
        this.engine.calls.put(this.gameId, call);
        if (response.isSuccessful()) {
            if (response.code() == 304) {
                response.close();
            }else{
                // If the server sends no length, the value is -1, progress comes out negative and
                // no percent lines are logged.
                long total = response.body().contentLength();
                String fileName = String.format("Game-%s.zip", gameId);
                InputStream inputStream = Objects.requireNonNull(response.body().byteStream());
                File file = new File(targetDir, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);

                try {
                    byte[] buffer = new byte[1024];
                    int currentLength = 0;
                    int readLen;
                    while((readLen = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, readLen);
                        currentLength += readLen;
                        // The percent is worked out in float and truncated, for example 512000 of
                        // 1024000 bytes gives 50.
                        int progress = (int)(currentLength * 1.0F / total * 100.0F);
                        // A line is logged only when a higher whole percent is reached, so a
                        // download logs at most about a hundred progress lines.
                        if (progress > lastPercent) {
                            lastPercent = progress;
                            CFL.info("CFGame_CFGamePreloadGameEngine", "gid:" + gameId + ",downloading : " + progress + "%");
                        }
                    }
                    String savePath = String.format("文件保存在%s", new Object[]{targetDir});
                    fileOutputStream.flush();
                    CFL.info("CFGame_CFGamePreloadGameEngine", "gid:" + gameId + ",download success:" + savePath);
                    String temp = "";
                    if (this.url != null && !this.url.isEmpty()) {
                        // For a URL ending in "/abc123.zip" this yields "abc123". A URL without
                        // '/' is kept whole, and a name whose only dot is its first character
                        // keeps that dot.
                        temp = this.url.substring(url.lastIndexOf('/')+1);

                        int end_idx = temp.lastIndexOf('.');
                        if (end_idx > 0 ) {
                            temp = temp.substring(0, end_idx);
                        }
                    }

                    CFL.info("CFGame_CFGamePreloadGameEngine", "etag:" + temp+ ",gid:" + gameId + ",download success:" + savePath);
                    // The engine is reached only after the whole body was written and flushed. An
                    // IOException skips this call.
                    this.engine.onPreloadComplete(file.getPath(), this.targetDir + File.separator + this.gameId, temp, this.gameId);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The response and the file stream are closed on both the success and the
                    // IOException paths.
                    response.close();
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            response.close();
        }
    }

    /**
     * Connection failures are dropped: the engine is not told and no call is recorded.
     */
    public final void onFailure(Call call, IOException e) {
    }

    public GameDownloadCallback(PreloadGameEngine engine, String gid, String dir,String url) {
        this.engine = engine;
        this.gameId = gid;
        this.targetDir = dir;
        this.url = url;
        this.lastPercent = 0;
    }


}
