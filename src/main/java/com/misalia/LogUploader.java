/*
 * Uploads the SDK's log file. The constructor sets the static base URL and a shared static OkHttp
 * client with 20-second timeouts. uploadLog then posts the file from CFL.getUploadFilePath as a
 * multipart form to a fixed URL, with the platform id, user id, a seconds timestamp and two fields
 * taken from CFGameSDK.gUserInfo. The result goes to a LogUploadCallback that holds this uploader,
 * the caller's callback and the file.
 */
package com.misalia;

import com.misalia.gamelibrary.CFGameSDK;
import com.misalia.gamelibrary.GameSdkInternal;
import com.misalia.gamelibrary.utils.CFL;
import com.google.gson.Gson;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.File;
import java.util.concurrent.TimeUnit;

public final class LogUploader {
    public int retryCount = 0;
    public static String baseUrl;
    public static OkHttpClient httpClient;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public static final Gson gson = new Gson();

    public LogUploader(String baseUrl, boolean isRelease) {
        LogUploader.baseUrl = (isRelease ? baseUrl : "https://pre.gamesdk.example") + "/sdk";

        // The client is static, so every new uploader replaces the one all instances share.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();

    }


    public final void uploadLog(UploadCallback callback) {
        String filePath = CFL.getUploadFilePath();
        File file = new File(filePath);
        // If the file is missing, the method returns without calling the callback at all.
        if (!file.exists()) {
            System.out.println("File does not exist!");
            return;
        }

        String cratePlatformId = String.valueOf(GameSdkInternal.getPlatformId());
        String appUserId = GameSdkInternal.getUserId();
        // The time is in whole seconds, so 1234567890123 ms becomes "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        String accountName;
        // The account name falls back to "unknown" when either the user info or its extraData is
        // missing, even though only accountName is read.
        if (CFGameSDK.gUserInfo == null || CFGameSDK.gUserInfo.extraData == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            accountName = "unknown";
        } else {
            accountName = CFGameSDK.gUserInfo.accountName;
        }

        String taskDesc;
        // A missing or empty account name is sent as the literal text "null".
        if (accountName == null || accountName.isEmpty()) {
            taskDesc = "null";
        } else if (CFGameSDK.gUserInfo == null || CFGameSDK.gUserInfo.extraData == null) {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            taskDesc = "unknown";
        } else {
            taskDesc = CFGameSDK.gUserInfo.accountName;
        }

        String passport;
        // The passport is extraData when present, otherwise "unknown".
        if (CFGameSDK.gUserInfo != null && CFGameSDK.gUserInfo.extraData != null) {
            passport = CFGameSDK.gUserInfo.extraData;
        } else {
            CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            passport = "unknown";
        }

        String creator = "unknown";
        // The creator is "null" only when extraData is an empty string. It is extraData when that
        // is present and non-empty, and "unknown" otherwise.
        if (!passport.isEmpty()) {
            if (CFGameSDK.gUserInfo != null) {
                if (CFGameSDK.gUserInfo.extraData != null) {
                    creator = CFGameSDK.gUserInfo.extraData;
                } else {
                    CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
                }
            } else {
                CFL.error("CFGame_CFGameSDKInternal", "gUserInfo is null!");
            }
        } else {
            creator = "null";
        }

        MultipartBody uploadBody = (new MultipartBody.Builder()).setType(MultipartBody.FORM).addFormDataPart("name", file.getName()).addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).addFormDataPart("app_id", cratePlatformId).addFormDataPart("user_id", appUserId).addFormDataPart("timestamp", timestamp).addFormDataPart("task_desc", taskDesc).addFormDataPart("creator", creator).build();
        Request request = (new Request.Builder()).url("https://pre-play.gamesdk.example/game/sdk/client_log/upload").post(uploadBody).build();
        CFL.debug("CFGame_CFGameService", "reqLogUpload requestUrl :  " + request.url().toString());
        Call call = httpClient.newCall(request);
        // The request is sent asynchronously, so this method returns before the upload ends.
        call.enqueue(new LogUploadCallback(this, callback, file));
    }


}
