/*
 * Sends a praise update with an id string and an integer parsed from the params, ignoring the
 * response.
 */
package com.obdario.live.task;

import com.obdario.common.asynctask.AsyncTask;
import com.obdario.network.api.ApiRequests;

public class ReportTask extends AsyncTask<String, Integer, String> {
    public ReportTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... param) {
        // param[1] must parse as an int or parseInt throws.
        ApiRequests.updatePraise(param[0], Integer.parseInt(param[1]));
        return "";
    }
}
