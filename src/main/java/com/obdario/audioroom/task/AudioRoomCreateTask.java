/*
 * Creates an audio room on a worker thread. It first uploads an optional local cover image to OSS
 * storage through AliOssHelper and uses the returned URL in place of the given avatar URL. It then
 * calls ApiRequests.createAudioRoom, parses a 200 reply into AudioRoomCreateResultBean, passes it
 * to UrlRouter.route and returns it. A failed call or an empty body returns null. The static
 * running flag is cleared once the result is posted.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.audioroom.model.result.AudioRoomCreateResultBean;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomCreateTask extends TagBeanAsyncTask<Void, Integer, AudioRoomCreateResultBean> {

    /**
     * Shared by all instances; this class only ever sets it to false, in onPostExecute.
     */
    public static boolean running;

    private String userId;
    private String avatarUrl;
    private String imagePath;
    private String roomName;
    private String description;
    public AudioRoomCreateTask(AsyncTaskCallback<AudioRoomCreateResultBean> callback, String userId, String avatarUrl, String imagePath, String roomName, String description) {
        super(callback);
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.imagePath = imagePath;
        this.roomName = roomName;
        this.description = description;
    }

    /**
     * Returns the uploaded image URL, or null when the path is empty or the upload gives back an
     * empty URL.
     */
    private String uploadImage(String imagePath) {
        if (StringUtils2.isEmpty(imagePath)) {
            return null;
        }
        String objectKey = AliOssHelper.getInstance().buildObjectKey("audioroom", imagePath);
        String imageUrl = AliOssHelper.getInstance().uploadImage("type_audioroom", objectKey, imagePath);
        if (StringUtils2.isEmpty(imageUrl)) {
            return null;
        }
        return imageUrl;
    }

    @Override
    protected AudioRoomCreateResultBean doInBackground(Void... params) throws JSONException {
        // A failed upload leaves avatarUrl as passed in; for example, an empty URL from the upload
        // keeps the caller's avatar, and that avatar is what gets sent.
        if (StringUtils2.isNotEmpty(imagePath)) {
            String gameCoverUrl = uploadImage(imagePath);
            if (StringUtils2.isNotEmpty(gameCoverUrl)) {
                avatarUrl = gameCoverUrl;
            }
        }
        HttpClient.ApiResponse response = ApiRequests.createAudioRoom(userId, avatarUrl, roomName, description);
        String resultString = null;
        if (response.success && response.code == 200) {
            resultString = response.data;
        }
        if (StringUtils2.isEmpty(resultString)) {
            return null;
        }

        AudioRoomCreateResultBean result = JsonParser.parse(resultString, AudioRoomCreateResultBean.class);

        // Runs on the worker thread before the result is returned, and is reached even when parse
        // gave null.
        UrlRouter.route(result);

        return result;
    }

    @Override
    protected void onPostExecute(AudioRoomCreateResultBean audioRoomCreateResultBean) {
        super.onPostExecute(audioRoomCreateResultBean);
        running = false;
    }
}
