/*
 * Fetches the chat kit for a user and kit type and builds a ChatKitResult by hand from the JSON
 * reply. A reply with errno 0 carries the kit either as a "kits_info" object, read field by field
 * with its detail parsed by type, or as a "data" string parsed whole into KitsInfoEntity. A failed
 * request or empty body returns null, and a body that is not a JSON object makes the JSONObject
 * constructor throw JSONException out of the method.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatKitTask extends BaseAsyncTask<String, Integer, ChatKitResult> {

    private String userId;
    private String kitType;

    public ChatKitTask(String userId, String kitType, AsyncTaskCallback<ChatKitResult> callback) {
        super(callback);
        this.userId = userId;
        this.kitType = kitType;
    }

    @Override
    protected ChatKitResult doInBackground(String... strings) throws JSONException {
        String chatKitData = null;
        HttpClient.ApiResponse response = ApiRequests.getChatKits(userId, kitType);
        if (response.success && response.code == 200) {
            chatKitData = response.data;
        }

        if (StringUtils2.isEmpty(chatKitData))
            return null;
        // Built before parsing; fields are set in place as each key is read.
        ChatKitResult chatKitResult = new ChatKitResult();
        JSONObject object = new JSONObject(chatKitData);
        int errno;
        String content;
        String tips_close_message = "";
        // Any exception inside the try makes this method return null, as for an empty reply, so a
        // partly filled result is never returned.
        try {
            // getInt and getString throw when the key is missing, so a reply without errno or
            // content returns null.
            errno = object.getInt("errno");
            content = object.getString("content");
            chatKitResult.setErrno(errno);
            chatKitResult.setContent(content);
            // For a nonzero errno only errno and content are set, and no kit is attached.
            if (errno == 0) {
                // "kits_info" wins when both it and "data" are present.
                if (object.has("kits_info")) {
                    // In this branch the close message comes from the top-level object; optString
                    // gives "" when it is absent.
                    chatKitResult.setTips_close_message(object.optString("tips_close_message"));
                    JSONObject kits_info = object.getJSONObject("kits_info");
                    String type = kits_info.getString("type");
                    KitsInfoEntity kitsInfoEntity = new KitsInfoEntity();
                    kitsInfoEntity.setType(type);
                    JSONObject detail = kits_info.getJSONObject("detail");
                    // Types "1" and "2" share the question entity, "3" keeps only content, "4"
                    // adds image id and md5. Any other type keeps just the type, though "detail"
                    // must still be an object or the whole result becomes null.
                    if ("1".equals(type) || "2".equals(type)) {
                        GsonParser gsonParser = new GsonParser();
                        QuestionMessageEntity questionMessageEntity = gsonParser.parse(detail.toString(), QuestionMessageEntity.class);
                        kitsInfoEntity.setQuestionMessageEntity(questionMessageEntity);


                    } else if ("3".equals(type)) {
                        String detailcontent = detail.getString("content");
                        kitsInfoEntity.setContent(detailcontent);

                    } else if ("4".equals(type)) {
                        String detailcontent = detail.getString("content");
                        String image_id = detail.getString("image_id");
                        String image_md5 = detail.getString("image_md5");
                        kitsInfoEntity.setContent(detailcontent);
                        kitsInfoEntity.setImage_id(image_id);
                        kitsInfoEntity.setImage_md5(image_md5);
                    }
                    chatKitResult.setKits_info(kitsInfoEntity);
                } else if (object.has("data")) {
                    String stringData = object.optString("data");
                    KitsInfoEntity kitsInfoEntity = null;
                    if (StringUtils2.isNotEmpty(stringData)) {
                        kitsInfoEntity = JsonParser.parse(stringData, KitsInfoEntity.class);
                    }
                    // A null parse, or empty data, leaves the result with errno and content only.
                    if (kitsInfoEntity != null) {
                        JSONObject jsonObject = new JSONObject(stringData);
                        tips_close_message = jsonObject.optString("tips_close_message");
                        chatKitResult.setTips_close_message(tips_close_message);
                        chatKitResult.setKits_info(kitsInfoEntity);
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return chatKitResult;
    }
}
