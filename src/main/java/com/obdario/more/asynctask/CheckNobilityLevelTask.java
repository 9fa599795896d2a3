/*
 * Asks the server for the nobility-level check between an owner and a target user and parses the
 * reply into a CheckNobilityLevelBean. It then attaches the price bean supplied at construction,
 * so the callback receives both together. The varargs passed to execute are ignored, and all
 * inputs come from the constructor.
 */
package com.obdario.more.asynctask;

import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.misalia.StringUtils2;

import org.json.JSONException;

public class CheckNobilityLevelTask extends BaseAsyncTask<String, Integer, CheckNobilityLevelBean> {
    private String targetId;
    private String ownerId;
    /**
     * Not sent to the server; it is only carried through and set on the parsed result.
     */
    private NoblePriceBean noblePriceBean;

    public CheckNobilityLevelTask(AsyncTaskCallback<CheckNobilityLevelBean> asyncTaskCallback, NoblePriceBean noblePriceBean, String ownerId, String targetId) {
        super(asyncTaskCallback);
        this.noblePriceBean = noblePriceBean;
        this.ownerId = ownerId;
        this.targetId = targetId;
    }

    @Override
    protected CheckNobilityLevelBean doInBackground(String... params) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.checkNobilityLevel(ownerId, targetId);
        // Starts empty so that a failed or non-200 response falls through to the null return
        // below.
        String result = "";

        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (!StringUtils2.isEmpty(result)) {
            CheckNobilityLevelBean checkNobilityLevelBean = jsonParser.parse(result, CheckNobilityLevelBean.class);
            // The price bean is attached only when parsing produced an object.
            if (null != checkNobilityLevelBean) {
                checkNobilityLevelBean.setNoblePriceBean(noblePriceBean);
            }
            return checkNobilityLevelBean;
        }

        return null;
    }
}
