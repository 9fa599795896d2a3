/*
 * Client for the game service: fetches the game list, looks up a game's audio settings, refreshes
 * the access token, preloads game packages and uploads exception logs. The constructor picks the
 * service host from the region, creates the LogUploader and PreloadGameEngine, and starts a
 * LocalProxyServer on a free local port. Request methods read platform, user and room identity
 * from GameSdkInternal and send JSON through the static LogUploader HTTP client and Gson. Replies
 * arrive asynchronously in the callback classes. getGameSound falls back to requestGameList when
 * gameList is empty.
 */
package com.misalia;

import android.content.Context;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.interfaces.ICFGameListCallback;
import com.misalia.gamelibrary.module.CFCrashData;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.module.CFGetConfig;
import com.misalia.gamelibrary.module.CFRefreshToken;
import com.misalia.gamelibrary.utils.CFFP;
import com.misalia.gamelibrary.utils.CFL;
import com.misalia.gamelibrary.utils.CFMDUtil;
import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public final class GameApiClient {
    /**
     * Games searched by getGameSound and preloadGames. As a copy-on-write list, the iterator in
     * getGameSound walks a snapshot and is not disturbed by concurrent changes.
     */
    public final CopyOnWriteArrayList<CFGameList.SDKGameInfo> gameList;
    /**
     * Set by the constructor. requestGameList, refreshAccessToken and reportException log an error
     * and send nothing when it is null.
     */
    public LogUploader apiConfig;
    public CFGetConfig.ConfigData configData;
    public int status = 0;
    public int pageIndex = 1;
    public String extraInfo = "";
    public LocalProxyServer localProxyServer;
    /**
     * Set to "local" when the constructor's offline flag is false, otherwise left empty.
     */
    public String mode = "";
    public int refreshMode;
    public String lastError = "";
    /**
     * Supplies the preference store and download directory used by preloadGames.
     */
    public PreloadGameEngine preloadEngine;

    /**
     * Looks up gId in gameList and hands that game's audio list to the callback; the first game
     * with a matching g_id wins. With an empty gameList it requests the list instead. The adapter
     * then calls this method again on success, or returns an empty list on error. If
     * requestGameList returns early because apiConfig is null, the callback is not called at all.
     */
    public final void getGameSound(int gId, CFGameSDK.ICFGameSoundCallback callback) {
        if (this.gameList.isEmpty()) {
            CFL.info("CFGame_CFGameApi", "游戏列表为空");
            requestGameList(new GameSoundCallbackAdapter(this, gId, callback));
            return;
        }
        Iterator<CFGameList.SDKGameInfo> iterator = this.gameList.iterator();
        while (iterator.hasNext()) {
            CFGameList.SDKGameInfo gameInfo = iterator.next();
            if (gameInfo.g_id == gId) {
                CFL.info("CFGame_CFGameApi", "游戏找到了");
                CFL.info("CFGame_CFGameApi", gameInfo.g_name);
                List<CFGameList.AudioInfo> list = new ArrayList<>();
                // An empty audio_config means no sounds. Otherwise it holds JSON parsed as
                // GameSoundList, and its list field is passed on.
                if (gameInfo.audio_config.isEmpty()) {
                    callback.onGetGameSound(list);
                    return;
                }
                CFL.info("CFGame_CFGameApi", "游戏音频字段不为空");
                list = new Gson().fromJson(gameInfo.audio_config, CFGameList.GameSoundList.class).list;
                callback.onGetGameSound(list);
                return;
            }
        }
        // No game has this id, so an empty list is reported rather than nothing.
        callback.onGetGameSound(new ArrayList());
    }

    /**
     * Posts platform id, user id, token and a fixed SDK version string as JSON to /get_game_list
     * under the static LogUploader.baseUrl. The call is enqueued and returns at once.
     * GameListHttpCallback parses the reply off the calling thread, and the outcome reaches the
     * callback through onSuccess or onError.
     */
    public final void requestGameList(ICFGameListCallback callback) {
        if (this.apiConfig == null) {
            CFL.error("CFGame_CFGameApi", "mService is null!");
            return;
        }
        CFGameList.GameListReq gameListReq = new CFGameList.GameListReq();
        gameListReq.c_id = GameSdkInternal.getPlatformId();
        gameListReq.c_uid = GameSdkInternal.getUserId();
        gameListReq.token = GameSdkInternal.getUserToken();
        gameListReq.version = "1.8.4.6.4";
        Gson gson = LogUploader.gson;
        CFL.debug("CFGame_CFGameService", "reqGameList data : " + gson.toJson(gameListReq));
        Request requestBody = new Request.Builder().url(LogUploader.baseUrl + "/get_game_list").post(RequestBody.create(LogUploader.JSON_MEDIA_TYPE, gson.toJson(gameListReq))).build();
        CFL.debug("CFGame_CFGameService", "reqGameList requestUrl :  " + requestBody.url().toString());
        LogUploader.httpClient.newCall(requestBody).enqueue(new GameListHttpCallback(callback));
    }

    /**
     * Sends the same identity fields, without a version, to /refresh_token. Nothing is returned to
     * the caller; RefreshTokenCallback handles the reply.
     */
    public final void refreshAccessToken() {
        if (this.apiConfig == null) {
            CFL.error("CFGame_CFGameApi", "mService is null!");
            return;
        }
        CFRefreshToken.RefreshTokenReq refreshTokenReq = new CFRefreshToken.RefreshTokenReq();
        refreshTokenReq.c_id = GameSdkInternal.getPlatformId();
        refreshTokenReq.c_uid = GameSdkInternal.getUserId();
        refreshTokenReq.token = GameSdkInternal.getUserToken();
        Gson gson = LogUploader.gson;
        CFL.debug("CFGame_CFGameService", "refreshAccessToken data: " + gson.toJson(refreshTokenReq));
        Request post = new Request.Builder().url(LogUploader.baseUrl + "/refresh_token").post(RequestBody.create(LogUploader.JSON_MEDIA_TYPE, gson.toJson(refreshTokenReq))).build();
        CFL.debug("CFGame_CFGameService", "refreshAccessToken requestUrl: " + post.url().toString());
        LogUploader.httpClient.newCall(post).enqueue(new RefreshTokenCallback());
    }

    /**
     * Region "sg" selects the Asia host, "fra" the Europe host and anything else the default host.
     * With useApiHost and region "cfgame", the default host's "web" label becomes "api". Throws a
     * RuntimeException if no port can be probed or the local server fails to start.
     */
    public GameApiClient(boolean useApiHost, String region, Context context, boolean offline) {
        this.gameList = new CopyOnWriteArrayList<>();
        String baseUrl;
        if (region.equals("sg")) {
            baseUrl = "https://asia.gamecloud.example";
        } else if (region.equals("fra")) {
            baseUrl = "https://europe.gamecloud.example";
        } else {
            baseUrl = "https://web.playsvc.example";
        }
        if (useApiHost && region.equals("cfgame")) {
            baseUrl = "https://web.playsvc.example".replace("web", "api");
        }
        if (!offline) {
            this.mode = "local";
        }
        this.apiConfig = new LogUploader(baseUrl, useApiHost);
        this.preloadEngine = new PreloadGameEngine(context);
        // Probe for a free local port, then start the local server on it
        int localPort = 0;
        ServerSocket serverSocket = null;
        try {
            // Port 0 asks the OS for any free port. The socket only serves to learn that number
            // and is closed before LocalProxyServer binds it.
            serverSocket = new ServerSocket(0);
            localPort = serverSocket.getLocalPort();
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Throwable th) {
            if (!(serverSocket == null || serverSocket.isClosed())) {
                try {
                    serverSocket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            throw th;
        }
        if (serverSocket != null && !serverSocket.isClosed()) {
            try {
                serverSocket.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        if (localPort > 0) {
            try {
                localProxyServer = new LocalProxyServer(localPort);
                localProxyServer.start();
            } catch (IOException e3) {
                throw new RuntimeException(e3);
            }
        }
    }

    /**
     * Queues downloads for the requested ids whose gameList entry has a non-empty g_zip_url,
     * skipping packages already current. Errors are checked and logged in this order: no user
     * token, empty id list, no downloadable match. Each listed id is matched against every
     * gameList entry, so an id given twice is queued twice. Each download runs on a new
     * OkHttpClient with a 10 second connect timeout, and GameDownloadCallback receives the id,
     * download directory and URL.
     */
    public final void preloadGames(List<Long> gIdList) {
        String err;
        if (CFFP.empty(GameSdkInternal.getUserToken())) {
            err = "please setUserInfo first!";
        } else if (gIdList.isEmpty()) {
            err = "gameId list is null";
        } else {
            ArrayList<CFGameList.SDKGameInfo> gameInfoList = new ArrayList<>();
            for (long gameID : gIdList) {
                for (int i = 0; i < this.gameList.size(); i++) {
                    CFGameList.SDKGameInfo gameInfo = this.gameList.get(i);
                    if (gameID == gameInfo.g_id && !gameInfo.g_zip_url.isEmpty()) {
                        gameInfoList.add(gameInfo);
                    }
                }
            }
            if (!gameInfoList.isEmpty()) {
                PreloadGameEngine engine = this.preloadEngine;
                for (CFGameList.SDKGameInfo gameInfo : gameInfoList) {
                    // A stored tag contained in the package URL means the local package is current
                    String tagKey = String.format("CFETag-%d", Integer.valueOf(gameInfo.g_id));
                    // Key example: g_id 42 reads preference "CFETag-42". A missing key reads as
                    // empty and counts as no local package.
                    String savedTag = engine.preferences.getString(tagKey, "");
                    if (!savedTag.equals("")) {
                        if (gameInfo.g_zip_url.contains(savedTag)) {
                            CFL.info("CFGame_CFGamePreloadGameEngine", "gameDownloadList 最新包无需操作");
                            CFGameSDK.ICFPreloadGameCallback preloadCallback = CFGameSDK.gCFPreloadGameCallback;
                            if (preloadCallback != null) {
                                try {
                                    // A current package is reported as success with status 2 and
                                    // is not downloaded again.
                                    preloadCallback.onPreLoadGameSuccess(String.valueOf(gameInfo.g_id), 2);
                                } catch (NullPointerException e) {
                                    CFL.warn("CFGame_CFGamePreloadGameEngine", " CFGameSDK.gCFPreloadGameCallback is null");
                                }
                            }
                            continue;
                        }
                        CFL.info("CFGame_CFGamePreloadGameEngine", "gameDownloadList 非新包 加入下载");
                    } else {
                        CFL.info("CFGame_CFGamePreloadGameEngine", "gameDownloadList 本地无包 加入下载");
                    }
                    String zipUrl = gameInfo.g_zip_url;
                    String downloadDir = engine.getDownloadDir();
                    String gameIdText = String.valueOf(gameInfo.g_id);
                    CFL.debug("CFGame_CFGamePreloadGameEngine", "downloadGame request:" + zipUrl);
                    new OkHttpClient.Builder().connectTimeout(10L, TimeUnit.SECONDS).build()
                            .newCall(new Request.Builder().url(zipUrl).build())
                            .enqueue(new GameDownloadCallback(engine, gameIdText, downloadDir, zipUrl));
                }
                // All downloads are enqueued; returning here skips the error log below.
                return;
            } else {
                err = "download list is null";
            }
        }
        CFL.error("CFGame_CFGameApi", err);
    }

    /**
     * Uploads one log entry made of lv and content to a fixed log endpoint, independent of the
     * game-service host, and reports the result to callback through CrashLogCallback. Identity
     * values missing from GameSdkInternal are sent as the text "null". This covers platform id 0,
     * engine mode 0, and an empty user or room id.
     */
    public final void reportException(String code, String content, String lv, UploadCallback callback) {
        if (this.apiConfig == null) {
            CFL.error("CFGame_CFGameApi", "mService is null!");
            return;
        }
        // Seconds since the epoch, used as both nonce and unix; for example 5999 ms gives "5" for
        // each.
        long currentTimeMillis = System.currentTimeMillis() / 1000;
        HashMap<String, String> logMap = new HashMap<>();
        logMap.put("lv", lv);
        logMap.put("content", content);
        ArrayList<Map> arrayList = new ArrayList<>();
        arrayList.add(logMap);
        String nonce = String.valueOf(currentTimeMillis);
        String unix = String.valueOf(currentTimeMillis);
        String roomId = "null";
        String userId = "null";
        String gameId = "null";
        String appId = "null";
        if (GameSdkInternal.getPlatformId() != 0) {
            appId = String.valueOf(GameSdkInternal.getPlatformId());
        }
        if (GameSdkInternal.getEngineMode() != 0) {
            gameId = String.valueOf(GameSdkInternal.getEngineMode());
        }
        if (!CFFP.empty(GameSdkInternal.getUserId())) {
            userId = GameSdkInternal.getUserId();
        }
        if (!CFFP.empty(GameSdkInternal.getCurrentRoomId())) {
            roomId = GameSdkInternal.getCurrentRoomId();
        }
        // env carries the service host into both the signed string and the body, although the
        // request goes to the log endpoint.
        String env = LogUploader.baseUrl;
        // Request signature: MD5 over the sorted parameters followed by the salt
        String md5Input = "app_id=" + appId + "&code=" + code + "&env=" + env + "&game_id=" + gameId + "&nonce=" + nonce + "&os=android&room_id=" + roomId + "&unix=" + unix + "&user_id=" + userId + "SIGN_SALT_PLACEHOLDER";
        // The signed string lists the parameters in alphabetical key order joined by &, with os
        // fixed to android and the suffix appended without a separator. Each of these values is
        // copied into the request body below.
        String md5Value = CFMDUtil.MD5(md5Input);
        CFCrashData.CFCrashReqData crashReqData = new CFCrashData.CFCrashReqData();
        crashReqData.sign = md5Value;
        crashReqData.nonce = nonce;
        crashReqData.unix = unix;
        crashReqData.code = code;
        crashReqData.app_id = appId;
        crashReqData.game_id = gameId;
        crashReqData.user_id = userId;
        crashReqData.room_id = roomId;
        crashReqData.env = env;
        crashReqData.os = "android";
        crashReqData.logs = arrayList;
        Gson gson = LogUploader.gson;
        CFL.debug("CFGame_CFGameService", "reqException data: " + gson.toJson(crashReqData));
        Request request = new Request.Builder().url("https://logs.playsvc.example/game/sdk/client_log/log").post(RequestBody.create(LogUploader.JSON_MEDIA_TYPE, gson.toJson(crashReqData))).build();
        CFL.debug("CFGame_CFGameService", "reqException requestUrl :  " + request.url().toString());
        LogUploader.httpClient.newCall(request).enqueue(new CrashLogCallback(callback));
    }
}
