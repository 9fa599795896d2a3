/*
 * Runs the album and photo network actions and reports each outcome in a `TaskItem`. Every method
 * except `getClampedScreenWidth` sends one `ApiRequests` call and parses the reply with
 * `HttpClient.ParsedResult` and `JsonUtils`. On success it updates local state through `AlbumDao`
 * or `UserCacheManager`. Each of these methods starts with primary `FALSE` and sets it to `TRUE`
 * only on its own success path, while secondary and tertiary carry server text, codes or parsed
 * data. The methods share no state and can be called in any order.
 */
package com.obdario.model.net.entry;

import com.obdario.cache.facade.UserCacheManager;
import com.obdario.control.task.TaskItem;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringParseUtil;
import com.obdario.model.net.parser.AlbumJsonParser;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.common.util.JsonUtils;
import com.obdario.album.dao.AlbumDao;
import com.obdario.view.ScreenUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册网络操作
 */
public class NetResultHelper {

    /** 支付 */
    public static TaskItem purchaseItem(long userId, String toUserId, int productId) {
        // Starting at FALSE means a transport failure, a non-zero code or a `JSONException` all
        // report failure without a separate branch.
        TaskItem result = new TaskItem(Boolean.FALSE);
        HttpClient.ApiResponse apiResponse =
                ApiRequests.requestPurchase(userId, toUserId, productId);
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed =
                    HttpClient.ParsedResult.parse(apiResponse.body, 0);
            if (parsed.code == 0) {
                JSONObject jsonObject = JsonUtils.parseJson(parsed.message, false);
                String status, price, content;
                try {
                    status = jsonObject.getString("status");
                    price = jsonObject.getString("price");
                    content = jsonObject.getString("content");
                    // The purchase is saved only after all three keys are read, so a reply missing
                    // any of `status`, `price` or `content` throws before this line and nothing is
                    // stored.
                    AlbumDao.savePurchase(userId, price, status);
                    result.setTertiary(status);
                    result.setSecondary(content);
                    result.setPrimary(Boolean.TRUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // On transport failure the raw response body is handed back in tertiary for display.
            result.setTertiary(apiResponse.body);
        }
        return result;
    }

    /** 点赞 */
    public static TaskItem toggleFollow(long photoId, long userId, long ownerId, boolean liked,
            String content) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        HttpClient.ApiResponse apiResponse =
                ApiRequests.praisePhoto(photoId, content, liked);
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed =
                    HttpClient.ParsedResult.parse(apiResponse.body, 0);
            // The `content` text is read before the code check, so tertiary carries the server's
            // message for errors as well as successes.
            JSONObject jsonObject = JsonUtils.parseJson(parsed.message, false);
            try {
                String _content =  jsonObject.getString("content");
                result.setTertiary(_content);
            } catch (JSONException e) {
                e.printStackTrace();
                AppLogs.b(e);
            }
            if (parsed.code == 0) {
                // Liking with `photoId` -1 passes `content` and the user id to
                // `UserCacheManager.hasUserRecord` instead of the DAO, while unliking always goes
                // to `removePraise`.
                if (liked) {
                    if (photoId == -1) {
                        new UserCacheManager().hasUserRecord(content,
                                String.valueOf(userId));
                    } else {
                        AlbumDao.addPraise(photoId, userId, ownerId);
                    }
                } else {
                    AlbumDao.removePraise(photoId, userId, ownerId);
                }
                result.setPrimary(Boolean.TRUE);
            }
        } else {
            result.setTertiary(apiResponse.body);
        }
        return result;
    }

    public static TaskItem fetchDetailById(long userId) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        ArrayList<Long> userIdsList = new ArrayList<>(1);
        userIdsList.add(Long.valueOf(userId));
        HttpClient.ApiResponse apiResponse =
                ApiRequests.getUserDetailList(userIdsList);
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed =
                    HttpClient.ParsedResult.parse(apiResponse.body, 0);
            // Tertiary gets the whole parsed message before the code check, so callers see server
            // text even when `code` is non-zero.
            result.setTertiary(parsed.message);
            if (parsed.code == 0) {
                // The photo is marked unlocked before the JSON is read, so a reply without
                // `content` still unlocks locally but leaves primary FALSE.
                AlbumDao.markPhotoUnlocked(userId);
                try {
                    JSONObject jsonObject =
                            JsonUtils.parseJson(parsed.message, false);
                    String content = jsonObject.getString("content");
                    result.setSecondary(content);
                    result.setPrimary(Boolean.TRUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppLogs.b(e);
                }
            }
        } else {
            result.setTertiary(apiResponse.body);
        }
        return result;
    }

    /**
     * Returns the shorter screen side, clamped to the range 960..1280.
     */
    public static int getClampedScreenWidth() {
        int s = ScreenUtil.screenWidth;
        // Takes the smaller side, then clamps with 0x3c0 = 960 and 0x500 = 1280: 720x1280 gives
        // 720, raised to 960; 1080x1920 keeps 1080; 1440x2560 gives 1440, cut to 1280.
        s = (ScreenUtil.screenWidth <= ScreenUtil.screenHeight) ? s : ScreenUtil.screenHeight;
        if (s > 0x3c0) {
            if (s > 0x500) s = 0x500;
        } else {
            s = 0x3c0;
        }
        return s;
    }

    /** 删除相册照片：primary is whether errno was 0, secondary the server's text. */
    public static TaskItem deleteAlbumPhoto(long photoId) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        ArrayList<Long> ids = new ArrayList<>(1);
        ids.add(Long.valueOf(photoId));
        HttpClient.ApiResponse apiResponse = ApiRequests.deletePhotos(ids);
        // Presetting an empty secondary means callers get "" rather than null when the request
        // fails or the body is not JSON.
        result.setSecondary("");
        if (apiResponse.success) {
            // Success here is judged by `errno` with -1 as the parse default, not by `code`, and
            // `optString` yields "" when `content` is absent.
            HttpClient.ParsedResult parsed = HttpClient.ParsedResult.parse(apiResponse.body, -1);
            JSONObject jsonObject = JsonUtils.parseJson(parsed.message, false);
            if (jsonObject != null) {
                result.setSecondary(jsonObject.optString("content"));
            }
            result.setPrimary(parsed.errno == 0);
        }
        return result;
    }

    /**
     * 设置照片的私密状态（photo_edit 的 private）：primary is whether errno was 0, secondary the
     * server's text, tertiary the status now set.
     */
    public static TaskItem setAlbumPhotoStatus(long photoId, String description, int status) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        HttpClient.ApiResponse apiResponse = ApiRequests.editPhoto(Long.valueOf(photoId), description, status);
        result.setSecondary("");
        // Tertiary echoes the requested status even when the call fails.
        result.setTertiary(String.valueOf(status));
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed = HttpClient.ParsedResult.parse(apiResponse.body, -1);
            JSONObject jsonObject = JsonUtils.parseJson(parsed.message, false);
            if (jsonObject != null) {
                result.setSecondary(jsonObject.optString("content"));
            }
            result.setPrimary(parsed.errno == 0);
        }
        return result;
    }

    /** 照片信息 */
    public static TaskItem loadParsedData(String userId) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        HttpClient.ApiResponse apiResponse = ApiRequests.getPhotoList(userId);
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed =
                    HttpClient.ParsedResult.parse(apiResponse.body, 0);
            if (parsed.code == 0) {
                result.setPrimary(Boolean.TRUE);
                // The album list is parsed from the full response body, not from `parsed.message`,
                // and is keyed by `userId`.
                result.setTertiary(AlbumJsonParser.parseAlbumList(apiResponse.body, userId));
            } else {
                result.setTertiary(parsed.message);
            }
        } else {
            result.setTertiary(apiResponse.body);
        }
        return result;
    }

    /** 查看私密照片 */
    public static TaskItem fetchWithErrno(String toUserId, long id) {
        TaskItem result = new TaskItem(Boolean.FALSE);
        HttpClient.ApiResponse apiResponse =
                ApiRequests.unlockPhoto(toUserId, id);
        if (apiResponse.success) {
            HttpClient.ParsedResult parsed =
                    HttpClient.ParsedResult.parse(apiResponse.body, 0);
            // A blank message skips parsing entirely and leaves primary FALSE.
            if (!StringParseUtil.isBlankOrNullText(parsed.message)) {
                JSONObject jsonObject =
                        JsonUtils.parseJson(parsed.message, false);
                try {
                    int code = jsonObject.getInt("errno");
                    String message = jsonObject.getString("content");
                    // Only `errno` 0 records the unlock, with an empty price and status "1", keyed
                    // by the photo id.
                    if (code == 0) {
                        AlbumDao.savePurchase(id, "", "1");
                    }
                    result.setTertiary(code);
                    result.setSecondary(message);
                    // Primary TRUE here means only that the reply parsed; the unlock outcome is
                    // the Integer `errno` in tertiary.
                    result.setPrimary(Boolean.TRUE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Unlike the other methods, the failure body goes to secondary, not tertiary.
            result.setSecondary(apiResponse.body);
        }
        return result;
    }
}
