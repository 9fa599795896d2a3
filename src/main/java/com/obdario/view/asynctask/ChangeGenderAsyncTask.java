/*
 * Sends a gender change in the background and parses the reply with GsonParser into
 * ChangeGenderBean, a BaseBean subclass that adds no fields. Values passed to execute are ignored,
 * since the gender comes only from the constructor. A failed request, a non-200 status or a body
 * that StringParseUtil.isEmpty_New reports as empty gives null.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

public class ChangeGenderAsyncTask extends BaseAsyncTask<java.lang.String, Integer, ChangeGenderAsyncTask.ChangeGenderBean> {

    private java.lang.String gender;

    public ChangeGenderAsyncTask(java.lang.String gender, AsyncTaskCallback<ChangeGenderBean> callback) {
        super(callback);
        this.gender = gender;
    }

    @Override
    protected ChangeGenderBean doInBackground(java.lang.String... params) throws JSONException {
        ApiResponse response = ApiRequests.changeGender(gender);

        java.lang.String result = null;
        if (response.success && response.statusCode == 200) {
            result = response.body;
        }

        if (StringParseUtil.isEmpty_New(result)) {
            return null;
        }

        return new GsonParser().parse(result, ChangeGenderBean.class);
    }


    /**
     * Its own type gives the callback a distinct result class, while every field it carries comes
     * from BaseBean.
     */
    public static class ChangeGenderBean extends BaseBean {}
}
