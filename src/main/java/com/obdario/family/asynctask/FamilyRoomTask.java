/*
 * Loads one page of a family's room list on a background thread and reports the body to a
 * DataCallback under request type 101, in a map keyed resultStr. The list mode is picked from the
 * shared ChatMessageManager.familyMode at run time. Family id, page and page size are fixed when
 * the task is built, and the Integer params passed to execute are not read.
 */
package com.obdario.family.asynctask;

import com.obdario.chat.floating.ChatMessageManager;
import com.obdario.common.asynctask.AsyncTask;
import com.obdario.common.callback.DataCallback;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class FamilyRoomTask extends AsyncTask<Integer, Integer, String> {

    private DataCallback callback = null;
    private String familyId;
    private int page;
    /**
     * page and pageSize are passed through unchanged; no range is checked here.
     */
    private int pageSize;

    public FamilyRoomTask(String familyId, int page, int pageSize, DataCallback callback) {
        this.callback = callback;
        this.familyId = familyId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Integer... params) {
        // list type follows the current family chat mode
        String mode;
        // familyMode is read when the task runs, not when it is created, so a mode change in
        // between affects the request. Mode 1 gives "hall", 2 gives "myroom", and 0 or any other
        // value gives "myfamily".
        switch (ChatMessageManager.familyMode) {
            case 0:
                mode = "myfamily";
                break;
            case 1:
                mode = "hall";
                break;
            case 2:
                mode = "myroom";
                break;
            default:
                mode = "myfamily";
                break;
        }
        HttpClient.ApiResponse apiResponse = ApiRequests.getFamilyRoomList(familyId, mode, page, pageSize);
        String result = null;
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        // Failure and blank data both reach the callback as "".
        if (StringUtil2.isBlank(result)) {
            result = "";
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("resultStr", result);
        if (callback != null) {
            // This shares type 101 with FamilyNoticeTask, so the callback cannot distinguish the
            // two sources by type.
            callback.onDataLoaded(101, map);
        }
    }
}
