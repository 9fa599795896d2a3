/*
 * Static facade over the shared state held in CFGameSDK: platform info, user info, login and room
 * callbacks, and the game engine with its game list, config, status and local proxy server. Most
 * getters log and return a fallback (0, "", "0", "en", false or null) when the piece they read is
 * absent, while a few read the engine without checking it. loadGame uses the list that setGameList
 * fills to choose between the local proxy and a remote load for one game. updateLoginInfo stores a
 * new token, fires the login callbacks and, for token type 1, starts a log upload.
 */
package com.misalia.gamelibrary;

import android.app.Application;

import com.misalia.GameApiClient;
import com.misalia.GameLoadCallback;
import com.misalia.LocalProxyServer;
import com.misalia.LogUploader;
import com.misalia.NoOpSdkResultCallback;
import com.misalia.PreloadGameEngine;
import com.misalia.UploadCallback;
import com.misalia.gamelibrary.module.CFGameList;
import com.misalia.gamelibrary.module.CFGetConfig;
import com.misalia.gamelibrary.utils.CFCrashHandler;
import com.misalia.gamelibrary.utils.CFFP;
import com.misalia.gamelibrary.utils.CFL;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GameSdkInternal {
    public static Application getApplication() {
        return CFGameSDK.gApplication;
    }

    /**
     * Returns the platform code, or 0 when platform info has not been set.
     */
    public static int getPlatformId() {
        if (CFGameSDK.gPlatformInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gPlatformInfo is null!");
            return 0;
        }
        return CFGameSDK.gPlatformInfo.code;
    }

    /** 渠道 id，与 getPlatformId 相同 */
    public static int getAppId() {
        return getPlatformId();
    }

    /**
     * Creates an empty ConfigData the first time it is read, so once an engine exists callers get
     * a non-null object, even after setConfigData(null).
     */
    public static CFGetConfig.ConfigData getConfigData() {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return null;
        }
        if (CFGameSDK.gGameEngine.configData == null) {
            CFGameSDK.gGameEngine.configData = new CFGetConfig.ConfigData();
        }
        return CFGameSDK.gGameEngine.configData;
    }

    /**
     * Linear search of the engine's game list that returns the first entry whose g_id matches, or
     * null when none does or no engine exists.
     */
    public static CFGameList.SDKGameInfo getGameInfo(int game_id) {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return null;
        }
        CFGameList.SDKGameInfo ret = null;
        for (CFGameList.SDKGameInfo gameInfo : CFGameSDK.gGameEngine.gameList) {
            if (gameInfo.g_id == game_id) {
                ret = gameInfo;
                break;
            }
        }
        return ret;
    }

    /**
     * @param state game engine state
     */
    public static void setEngineMode(int state) {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return;
        }
        // This is the same status field that getEngineMode reads and setCurrentGameId writes a
        // game id into, so engine mode and current game id share one value.
        CFGameSDK.gGameEngine.status = state;
    }

    /**
     * 加载游戏
     * @param game_id 游戏id
     * @param gameLoadCallback 游戏加载回调接口
     */
    public static void loadGame(int game_id, GameLoadCallback gameLoadCallback) {
        // Loads locally only when a saved ETag exists, the game's zip URL contains it and the
        // proxy server is running. Every other matched case calls onLoadRemote. An empty list
        // always loads remote, and so does an id missing from a non-empty list.
        GameApiClient gameApiClient = CFGameSDK.gGameEngine;
        if (gameApiClient.gameList.size() > 0) {
            boolean found = false;
            // The loop has no break, so a game id listed twice produces one callback per matching
            // entry.
            for (CFGameList.SDKGameInfo gameInfo : gameApiClient.gameList) {
                if (game_id == gameInfo.g_id) {
                    found = true;
                    int game_id_s = gameInfo.g_id;
                    PreloadGameEngine preloadEngine = gameApiClient.preloadEngine;
                    CFL.debug("CFGame_CFGamePreloadGameEngine", "load game : " + game_id_s);
                    // The ETag key is per game; for example, game 7 reads "CFETag-7". A missing
                    // key yields "", which falls through to the remote branch.
                    String rige_tag = String.format("CFETag-%d", game_id_s);
                    String eTag = preloadEngine.prefs.getString(rige_tag, "");
                    if (!eTag.equals("")) {
                        if (gameInfo.g_zip_url.contains(eTag)) {
                            CFL.info("CFGame_CFGamePreloadGameEngine", "loadGame 非新包 加载链接");
                            String gameFilePath = preloadEngine.getRootDir() + File.separator + String.valueOf(game_id_s);
                            CFL.info("CFGame_CFGamePreloadGameEngine", "loadGame 本地包文件夹路径: " + new File(preloadEngine.getRootDir() + File.separator + String.valueOf(game_id_s)).getAbsolutePath());
                            new File(preloadEngine.getRootDir() + File.separator + String.valueOf(game_id_s) + File.separator + "index.html");
                            // Points the proxy at this game's folder and creates that folder's
                            // cache map only once, so an existing cache is kept on repeat loads.
                            if (gameApiClient.localProxyServer != null) {
                                LocalProxyServer.currentPath = gameFilePath;
                                if (gameApiClient.localProxyServer.cacheMap.get(gameFilePath) == null) {
                                    gameApiClient.localProxyServer.cacheMap.put(gameFilePath, new ConcurrentHashMap<>());
                                }
                                gameApiClient.localProxyServer.cacheMap.get(gameFilePath);
                                String loadUrl = "http://127.0.0.1:" + gameApiClient.localProxyServer.myPort + "/" + "index.html?half=" + gameInfo.screen_half;
                                gameLoadCallback.onLoadLocalUrl(loadUrl);
                                // continue skips the shared onLoadRemote below, so this entry
                                // yields only the local-URL callback.
                                continue;
                            }
                            gameLoadCallback.onLoadRemote();
                            continue;
                        }
                        CFL.info("CFGame_CFGamePreloadGameEngine", "loadGame 非新包 加载链接");
                    } else {
                        CFL.info("CFGame_CFGamePreloadGameEngine", "loadGame 本地无包 加载链接");
                    }
                    gameLoadCallback.onLoadRemote();
                }
            }
            if (!found) {
                gameLoadCallback.onLoadRemote();
            }
        } else {
            gameLoadCallback.onLoadRemote();
        }
    }

    /**
     * The failure is forwarded even when user info is missing, because the null check above only
     * logs.
     */
    public static void notifyLoginFail(int code, String msg) {
        if (CFGameSDK.gUserInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
        }

        if (CFGameSDK.gCFLoginCallback != null) {
            CFGameSDK.gCFLoginCallback.onLoginFail(code, msg);
        }
    }

    public static void reportError(String msg, UploadCallback uploadCallback) {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return;
        }
        // Every error routed through here uses the fixed code "999988" and the level "ERR".
        CFGameSDK.gGameEngine.reportException("999988", msg, "ERR", uploadCallback);
    }

    public static void setGameList(List<CFGameList.SDKGameInfo> gameList) {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return;
        }

        // Replaces the contents in place rather than the list object, so code holding the engine's
        // gameList sees the new entries.
        CFGameSDK.gGameEngine.gameList.clear();
        CFGameSDK.gGameEngine.gameList.addAll(gameList);
    }

    public static void setConfigData(CFGetConfig.ConfigData configData) {
        CFL.info("CFGame_CFGameSDKInternal", "set sdk config.");

        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return;
        }
        // Null is accepted here, and getConfigData swaps it for an empty ConfigData on its next
        // call.
        CFGameSDK.gGameEngine.configData = configData;
    }

    public static void updateLoginInfo(String token, long expireMS, int tokenType, String noticeType, String promotionType) {
        if (CFGameSDK.gUserInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            return;
        }

        // An empty token clears the stored token and returns before any callback fires.
        if (CFFP.empty(token)) {
            CFL.error("CFGame_CFGameSDKInternal", "set user token is null!");
            CFGameSDK.gUserInfo.token = "";
            return;
        }
        // With no engine the method returns before storing the token, so nothing below runs.
        if ((CFGameSDK.gGameEngine == null)) {
            return;
        }

        CFGameSDK.gUserInfo.setToken(token, expireMS, tokenType, noticeType, promotionType);

        // The token is known to be non-empty at this point, so a registered callback gets
        // onLoginSuccess followed by onRefreshToken on every update that stores a token.
        if (CFGameSDK.gCFLoginCallback != null && !CFFP.empty(token)) {
            CFGameSDK.gCFLoginCallback.onLoginSuccess();
        }

        if (CFGameSDK.gCFLoginCallback != null) {
            CFGameSDK.gCFLoginCallback.onRefreshToken(token);
        }

        // 更新token后，开始上传日志
        if (CFGameSDK.gUserInfo.tokenType == 1) {
            // tokenType is read after setToken has run; the upload file is created before
            // uploadLog starts, and the upload result goes to a no-op callback.
            CFL.createUploadFile();
            LogUploader service = CFGameSDK.gGameEngine.apiConfig;
            if (service == null) {
                CFL.error("CFGame_CFGameApi", "mService is null!");
            } else {
                service.uploadLog(new NoOpSdkResultCallback());
            }
        }

        // Runs on every update that stores a token and passes the application context to the crash
        // handler.
        CFCrashHandler.getInstance(CFGameSDK.gApplication.getApplicationContext());
    }

    public static int getEngineMode () {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return 0;
        }
        return CFGameSDK.gGameEngine.status;
    }

    public static String getEngineUrl() {
        if ((CFGameSDK.gGameEngine == null)) {
            CFL.error("CFGame_CFGameSDKInternal", "gGameEngine is null!");
            return "";
        }
        // Returns the engine's lastError field, or "" when no engine exists.
        return CFGameSDK.gGameEngine.lastError;
    }

    public static String getEngineId() {
        return CFGameSDK.gGameEngine.mode;
    }

    public static boolean isRoomOwner() {
        // Without a registered room callback the user is treated as not being the room owner.
        if (CFGameSDK.gCFCallback == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gCFCallback is null!");
            return false;
        }
        return CFGameSDK.gCFCallback.onIsRoomOwner();
    }

    public static int getEngineFlag() {
        return CFGameSDK.gGameEngine.refreshMode;
    }

    public static String getLanguage() {
        if (CFGameSDK.gPlatformInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gPlatformInfo is null!");
            // Falls back to "en" without platform info; otherwise the language is taken from the
            // platform info's message field.
            return "en";
        }
        return CFGameSDK.gPlatformInfo.message;
    }

    public static String getCurrentRoomId() {
        if (CFGameSDK.gCFCallback == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gCFCallback is null!");
            // "0" is the room id reported when no callback is registered.
            return "0";
        }
        return CFGameSDK.gCFCallback.onGetCurrentRoomId();
    }

    public static String getUserId() {
        if (CFGameSDK.gUserInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            return "";
        }
        // The user id comes from the appId field of the stored user info.
        return CFGameSDK.gUserInfo.appId;
    }

    public static String getAccessToken() {
        return getUserToken();
    }

    /** 记录当前游戏 id（即 engine mode） */
    public static void setCurrentGameId(int gameId) {
        setEngineMode(gameId);
    }

    public static String getUserToken() {
        if (CFGameSDK.gUserInfo == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            return "";
        }
        return CFGameSDK.gUserInfo.token;
    }
}
