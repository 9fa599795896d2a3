/*
 * Loads one user's love-album photos in the background through getCpAlbumPhotos and parses them
 * into CpAlbumPhotosResult. The user id set at construction is the only input; the arguments
 * passed to execute are ignored. A failed request gives null.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 恋爱相册照片
 */
public class CpAlbumPhotosTask extends CpBaseTask<Void, Integer, CpAlbumPhotosResult> {

    private String userId;

    public CpAlbumPhotosTask(AsyncTaskCallback<CpAlbumPhotosResult> asyncTaskCallback, String userId) {
        super(asyncTaskCallback);
        this.userId = userId;
    }

    @Override
    protected CpAlbumPhotosResult doInBackground(Void... paramss) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.getCpAlbumPhotos(userId);
        String responseBody = "";
        // Without success and status 200 the body stays empty, and the null result is returned
        // unchanged.
        if (response.success && response.code == 200) responseBody = response.body;
        CpAlbumPhotosResult result = null;
        if (!StringUtils2.isEmpty(responseBody)) {
            result = JsonParser.fromJson(responseBody, CpAlbumPhotosResult.class);
        }
        return result;
    }

}
