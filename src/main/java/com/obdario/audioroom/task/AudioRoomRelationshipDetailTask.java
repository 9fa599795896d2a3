/*
 * Fetches relationship detail for a user in a room by relation type, optionally narrowed by a
 * relation id, and parses it into an AudioRoomRelationshipDetailResult. The two constructors
 * differ only in whether relationId is given, and the request is the same either way. A failed,
 * non-200 or empty response gives null.
 */
package com.obdario.audioroom.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.audioroom.model.result.AudioRoomRelationshipDetailResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class AudioRoomRelationshipDetailTask extends TagBeanAsyncTask<Void, Integer, AudioRoomRelationshipDetailResult> {

    private String              userId;
    private String              roomId;
    private String              relationType;
    /**
     * Stays null when the constructor without a relation id is used, and is then passed to the
     * request as null.
     */
    private String              relationId;

    public AudioRoomRelationshipDetailTask(String roomId, String userId, String relationType, AsyncTaskCallback<AudioRoomRelationshipDetailResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.relationType = relationType;
    }

    @Override
    protected AudioRoomRelationshipDetailResult doInBackground(Void... params) throws JSONException {
        // The argument order is room, user, type, relation id, which differs from the
        // constructors' order of room, user, type.
        HttpClient.ApiResponse resp = ApiRequests.getAuctionRelationDetail(roomId, userId, relationType, relationId);
        String result = resp.success && resp.statusCode == 200 ? resp.data : null;
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonParser.fromJson(result, AudioRoomRelationshipDetailResult.class);
    }

    /**
     * Same as the first constructor, but it also sets relationId, which doInBackground forwards as
     * the fourth request argument.
     */
    public AudioRoomRelationshipDetailTask(String roomId, String userId, String relationType, String relationId, AsyncTaskCallback<AudioRoomRelationshipDetailResult> callback) {
        super(callback);
        this.roomId = roomId;
        this.userId = userId;
        this.relationType = relationType;
        this.relationId = relationId;
    }
}
