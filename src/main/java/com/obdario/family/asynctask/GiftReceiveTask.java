/*
 * Requests gift receive details on a background thread for the family, user and gift type set at
 * construction. The body is parsed into a GiftReceiveBean, which is returned to BaseAsyncTask.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

public class GiftReceiveTask extends BaseAsyncTask<Void, Integer, GiftReceiveBean> {

    private String familyId;
    private String userId;
    private String giftType;

    public GiftReceiveTask(AsyncTaskCallback<GiftReceiveBean> callback, String familyId,String userId, String giftType) {
        super(callback);
        this.familyId = familyId;
        this.userId = userId;
        this.giftType = giftType;
    }

    @Override
    protected GiftReceiveBean doInBackground(Void... voids) throws JSONException {
        // Execute arguments are not read; all three values come from the fields.
        HttpClient.ApiResponse apiResponse = ApiRequests.getGiftReceive(familyId, userId, giftType);
        // result starts as "" and is replaced only by data from a successful 200 response; either
        // way it goes to the parser below.
        String result = "";
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        return BeanParser.parse(result, GiftReceiveBean.class);
    }
}
