/*
 * Fetches a timeline from ApiRequests.getCpAlbumTimeline, passing args and then args2, and parses
 * the reply into a CpAlbumTimelineResult.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class AlbumTimelineTask extends CpBaseTask<Void, Integer, CpAlbumTimelineResult> {
    private String args;
    private String args2;

    public AlbumTimelineTask(AsyncTaskCallback<CpAlbumTimelineResult> asyncTaskCallback, String args, String args2) {
        super(asyncTaskCallback);
        this.args = args;
        this.args2 = args2;
    }

    @Override
    protected CpAlbumTimelineResult doInBackground(Void... params) throws JSONException {
        // The params passed to execute are never read; all input comes from the constructor.
        ApiResponse cpAlbumTimeline = ApiRequests.getCpAlbumTimeline(this.args, this.args2);
        // A reply is used only if success is set and code is 200. Otherwise the empty string sends
        // it to the null return.
        String str = (cpAlbumTimeline.success && cpAlbumTimeline.code == 200) ? cpAlbumTimeline.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        return JsonParser.fromJson(str, CpAlbumTimelineResult.class);
    }
}
