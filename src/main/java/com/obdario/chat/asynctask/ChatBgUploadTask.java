/*
 * Uploads a chat background and, on success, records it in the user's cache entry. The
 * four-argument constructor stores the image path in localPath and sets token. executeInBackground
 * calls setChatBackground, parses the reply, copies the local image into AppStorage.chatBgPath,
 * moves the current background into the "last" slots and saves the entry. On a server error it
 * shows the message and posts EVENT_CODE_0168 with the path that is already cached.
 */
package com.obdario.chat.asynctask;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.misalia.StringUtils2;
import com.rensavio.android.sdk.common.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.event.EventBus2;
import com.rensavio.obdario.commonlibrary.helper.event.EventMessage;
import com.rensavio.obdario.commonlibrary.utils.FileUtil;
import com.obdario.chat.data.bean.ChatBgUpLoadResult;
import com.obdario.common.util.AppStorage;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传聊天背景接口
 */

public class ChatBgUploadTask extends BaseAsyncTask<String,String, ChatBgUpLoadResult> {

    /**
     * The three-argument constructor sets imagePath and leaves token and localPath null; the
     * four-argument one sets token and localPath and leaves imagePath null.
     */
    private String imagePath;
    private String userId;
    private String token;
    private String localPath;

    public ChatBgUploadTask(AsyncTaskCallback<ChatBgUpLoadResult> callback, String imagePath, String userId) {
        super(callback);
        this.imagePath = imagePath;
        this.userId = userId;
    }

    @Override
    protected ChatBgUpLoadResult executeInBackground(String... strings) throws JSONException {
        String text = "";
        // Both imagePath and token are passed as they stand, so each constructor sends a different
        // one of them as null.
        HttpClient.ApiResponse response = ApiRequests.setChatBackground(userId, token, imagePath);
        if (response.success && response.statusCode == 200) {
            text = response.body;
        }


        // A non-empty imagePath, which only the three-argument constructor sets, makes the method
        // return null after the request without parsing.
        if (StringUtils2.isNotEmpty(imagePath)) {
            return null;
        }

        if (StringUtils2.isNotEmpty(text)) {
            ChatBgUpLoadResult result = jsonParser.parse(text, ChatBgUpLoadResult.class);
            // The cache is updated only for a non-blank userId; a blank id still returns the
            // parsed result.
            if (StringUtil2.isNotBlank(userId)) {
                UserCacheExtEntity cacheExt = AppCacheDao.getInstance().getUserCacheExt(userId);
                if (cacheExt == null) {
                    cacheExt = new UserCacheExtEntity();
                }
                // A successful upload copies the local file into chatBgPath under the same name,
                // for example a file named bg.jpg becomes chatBgPath + "bg.jpg"; if the copy
                // throws, the exception is swallowed and the original localPath is kept.
                if (result.getErrno() == 0) {
                    try {
                        File file = new File(localPath);
                        String name = file.getName();
                        String newPath = AppStorage.chatBgPath + name;
                        File newFile = new File(newPath);
                        if (file.exists()) {
                           FileUtil.copyFile(file,newFile);
                           localPath = newPath;
                        }
                    } catch (Exception e) {

                    }
                    // The current path and id move into the "last" slots before being overwritten,
                    // so one previous background is kept.
                    cacheExt.setChatLastBgImagePath(cacheExt.getChatBgImagePath());
                    cacheExt.setChatLastBgImageId(cacheExt.getChatBgImageId());
                    cacheExt.setChatBgImagePath(localPath);
                    cacheExt.setChatBgImageId(result.getBg_id());
                    AppCacheDao.getInstance().saveUserCacheExt(userId, cacheExt);
                } else {
                    // On a server error the content is toasted and an event carries the unchanged
                    // cached path and the user id; the cache is not saved.
                    if (StringUtil2.isNotBlank(result.content)) {
                        ToastUtils.showMessage(result.content);
                    }
                    try {
                        JSONObject  json    =  new JSONObject();
                        json.put("path",cacheExt.getChatBgImagePath());
                        json.put("userid",userId);
                        EventBus2.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0168", json.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 上传背景
     * @param callback
     * @param userId 用户id
     * @param token 用户token
     * @param imagePath 背景图片地址
     */
    public ChatBgUploadTask(AsyncTaskCallback<ChatBgUpLoadResult> callback, String userId, String token, String imagePath) {
        super(callback);
        this.userId = userId;
        this.token = token;
        // The last argument goes into localPath, not imagePath, so imagePath stays null and the
        // check after the request lets parsing continue.
        this.localPath = imagePath;
    }
}
