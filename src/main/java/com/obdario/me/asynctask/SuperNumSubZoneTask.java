/*
 * Requests a list for one zone, combining the caller's parameter map, with the task's type written
 * into it, with the zone code, name, region and extra value, then parses the body into a
 * SuperNumSubZoneResult or returns null when nothing usable came back.
 */
package com.obdario.me.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import java.util.HashMap;

import org.json.JSONException;

public class SuperNumSubZoneTask extends BaseAsyncTask<String, String, SuperNumSubZoneResult> {

    private String zoneCode;

    private String zoneName;

    private String region;

    /**
     * Held by reference, so the caller's map is the one changed in doInBackground.
     */
    private HashMap<String, String> params;

    private String type;

    private String extra;

    public SuperNumSubZoneTask(AsyncTaskCallback<SuperNumSubZoneResult> asyncTaskCallback, String type, HashMap<String, String> params, String zoneCode, String zoneName, String region, String extra) {
        super(asyncTaskCallback);
        this.type = type;
        this.params = params;
        this.zoneCode = zoneCode;
        this.zoneName = zoneName;
        this.region = region;
        this.extra = extra;
    }

    @Override
    protected SuperNumSubZoneResult doInBackground(String... strings) throws JSONException {
        // Writes into the caller's map, replacing any existing "type" entry; a null map throws
        // NullPointerException here before any request is made.
        params.put("type", type);
        // Any fields left in the map by the caller are passed through along with the stored zone
        // values.
        ApiResponse response = ApiRequests.getSuperNameList(params, zoneCode, zoneName, region, extra);
        String data = response.success && response.code == 200 ? response.data : null;
        if (StringUtils2.isEmpty(data)) {
            return null;
        }
        return parser.parse(data, SuperNumSubZoneResult.class);
    }
}
