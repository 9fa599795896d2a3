/*
 * Fetches a gift's details whose payload comes encrypted: the reply is parsed into
 * GiftEncryptResult, its data string decrypted and parsed into a Gift, and errno, content and gift
 * copied into a GiftResult. A Builder collects the request values for the task.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.GiftEncryptResult;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceUiUtils;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 礼物详情异步任务
 */
public class GiftTask extends BaseAsyncTask<String, Void, GiftResult>{

    private String userId;
    private String sessionId;
    private String giftId;

    public GiftTask(String userId, String sessionId, String giftId, AsyncTaskCallback<GiftResult> callback) {
        super(callback);
        this.userId = userId;
        this.sessionId = sessionId;
        this.giftId = giftId;
    }

    @Override
    protected GiftResult doInBackground(String... params) throws JSONException {
        String giftJson = null;
        HttpClient.ApiResponse response = ApiRequests.getGiftDetail(userId, sessionId, giftId);
        if (response.success && response.code == 200) {
            giftJson = response.data;
        }

        // Null is returned only when the body is empty or the outer parse gives null.
        if (!StringUtils2.isEmpty(giftJson)) {
            GiftEncryptResult giftEncryptResult = JsonParser.parse(giftJson, GiftEncryptResult.class);
            if (null != giftEncryptResult) {
                GiftResult giftResult = new GiftResult();
                // errno and content are copied before decryption, so an error reply with no data
                // still reaches the caller with its errno.
                giftResult.errno = giftEncryptResult.errno;
                giftResult.content = giftEncryptResult.content;
                // With empty data, or data that decrypts to empty text, the result's gift stays
                // unset.
                if (StringUtils2.isNotEmpty(giftEncryptResult.data)) {
                    // giftJson is reused to hold the decrypted text.
                    giftJson = DeviceUiUtils.decryptServerString(giftEncryptResult.data);
                    if (StringUtils2.isNotEmpty(giftJson)) {
                        giftResult.data = JsonParser.parse(giftJson, Gift.class);
                    }
                }

                return giftResult;
            }
        }
        return null;
    }

    /**
     * Shortcut for new Builder; sessionId and giftId stay null unless set.
     */
    public static Builder builder(String userId, AsyncTaskCallback<GiftResult> callback) {
        return new Builder(userId, callback);
    }

    /**
     * Each setter returns the builder so calls can be chained before build().
     */
    public static class Builder {

        private String userId;
        private String sessionId;
        private String giftId;
        private AsyncTaskCallback<GiftResult> callback;

        public Builder(String userId, AsyncTaskCallback<GiftResult> callback) {
            this.userId = userId;
            this.callback = callback;
        }

        /**
         * Each call makes a new task from the builder's current values.
         */
        public GiftTask build() {
            return new GiftTask(userId, sessionId, giftId, callback);
        }

        public Builder setGiftId(String giftId) {
            this.giftId = giftId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /** The request's third value is gift_detail's "comefrom", where the gift is sent from. */
        public Builder setFromType(String fromType) {
            // Writes the giftId field, so whichever of setGiftId and setFromType is called last
            // decides the third request value.
            this.giftId = fromType;
            return this;
        }

    }
}
