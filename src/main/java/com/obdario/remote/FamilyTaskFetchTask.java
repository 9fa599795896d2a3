/*
 * Fetches a family's tasks with getFamilyTask in the background and parses the body into a
 * FamilyTaskResult. After delivery it resets the static running flag shared by all instances.
 */
package com.obdario.remote;

import androidx.annotation.NonNull;

import com.misalia.StringUtils2;
import com.obdario.chatroom.entity.FamilyTaskResult;
import com.obdario.common.asynctask.TagBeanAsyncTask;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

import org.json.JSONException;

/**
 * 任务获取task
 */
public class FamilyTaskFetchTask extends TagBeanAsyncTask<Void, Integer, FamilyTaskResult> {
    //是否在运行状态
    public static boolean running;
    /**
     * Sole argument of getFamilyTask.
     */
    private String familyId;
    public FamilyTaskFetchTask(String familyId, AsyncTaskCallback<FamilyTaskResult> callback) {
        super(callback);
        this.familyId = familyId;
    }

    @Override
    protected FamilyTaskResult doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.getFamilyTask(familyId);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // An empty body returns null, and null is then passed on to onPostExecute.
        if (StringUtils2.isEmpty(result)) {
            return null;
        }
        return jsonUtils.fromJson(result, FamilyTaskResult.class);

    }

    @Override
    protected void onPostExecute(@NonNull FamilyTaskResult familyTaskResult) {
        // The superclass delivery runs first, so any code it reaches still sees running unchanged.
        // If it throws, running is not reset.
        super.onPostExecute(familyTaskResult);
        running=false;
    }

}
