/*
 * Fetches invite info for args and parses it into a CpLoveConfessionResult. Any popup the result
 * carries is handed to UrlRouter.showPopup during the background step, before the result is
 * returned.
 */
package com.obdario.cp.task;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.cp.bean.result.CpLoveConfessionResult;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class LoveConfessionTask extends CpBaseTask<String, String, CpLoveConfessionResult> {
    /**
     * Static and volatile: one flag is shared by every instance, and a write on one thread is
     * visible to reads on others.
     */
    public static volatile boolean requestInFlight = false;
    private String args;

    public LoveConfessionTask(AsyncTaskCallback<CpLoveConfessionResult> asyncTaskCallback, String args) {
        super(asyncTaskCallback);
        this.args = args;
    }

    @Override
    protected CpLoveConfessionResult doInBackground(String... params) throws JSONException {
        ApiResponse cpInviteInfo = ApiRequests.cpInviteInfo(this.args);
        // Both success and code 200 are required; anything else becomes an empty string and ends
        // in null.
        String str = (cpInviteInfo.success && cpInviteInfo.code == 200) ? cpInviteInfo.data : "";
        if (StringUtils2.isEmpty(str)) {
            return null;
        }
        CpLoveConfessionResult cpLoveConfessionResult = JsonParser.fromJson(str, CpLoveConfessionResult.class);
        // This is skipped when parsing gave null or the result has no popup.
        if (cpLoveConfessionResult != null && cpLoveConfessionResult.getPopup() != null) {
            UrlRouter.showPopup(cpLoveConfessionResult.getPopup());
        }
        return cpLoveConfessionResult;
    }

    @Override
    protected void onPostExecute(CpLoveConfessionResult cpLoveConfessionResult) {
        // The flag is cleared before super runs, so anything super triggers already sees false,
        // even for a null result.
        requestInFlight = false;
        super.onPostExecute(cpLoveConfessionResult);
    }
}
