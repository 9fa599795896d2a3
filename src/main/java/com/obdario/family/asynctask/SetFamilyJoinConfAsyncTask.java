/*
 * Saves a family's join configuration by sending four task params plus one or two join conditions
 * from the constructor to setFamilyJoinConf. The reply is parsed with gson into
 * SetFamilyJoinConfBean. A failed, non-200 or blank reply and malformed JSON all return null to
 * the AscTaskCallback.
 */
package com.obdario.family.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.JsonSyntaxException;
import com.obdario.common.asynctask.CallbackAsyncTask;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.HttpClient;
import com.obdario.common.callback.AscTaskCallback;

public class SetFamilyJoinConfAsyncTask extends CallbackAsyncTask<String, Integer, SetFamilyJoinConfAsyncTask.SetFamilyJoinConfBean> {
    private String joinCondition;
    private String joinCondition2;


    /**
     * With this constructor joinCondition2 stays null and is sent as null.
     */
    public SetFamilyJoinConfAsyncTask(AscTaskCallback cb,String joinCondition) {
        super(cb);
        this.joinCondition = joinCondition;
    }

    /**
     * The first condition argument is stored in joinCondition, so both constructors fill the same
     * fifth request argument.
     */
    public SetFamilyJoinConfAsyncTask(AscTaskCallback cb,String no_check2,String joinCondition2) {
        super(cb);
        this.joinCondition = no_check2;
        this.joinCondition2 = joinCondition2;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected SetFamilyJoinConfBean doInBackground(String... params) {
        // Needs at least four task params; fewer throws ArrayIndexOutOfBoundsException on the
        // background thread.
        HttpClient.ApiResponse response = com.obdario.network.api.ApiRequests.setFamilyJoinConf(
                params[0], params[1], params[2], params[3], joinCondition, joinCondition2);
        String resultStr = (response.success && response.code == 200)
                ? response.body : null;
        if (StringUtil2.isBlank(resultStr)) {
            return null;
        }
        try {
            SetFamilyJoinConfBean setFamilyJoibConfBean = gson.fromJson(resultStr, SetFamilyJoinConfBean.class);
            return setFamilyJoibConfBean;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * Adds nothing to BaseBean, so only the base fields of the reply are read.
     */
    public static class SetFamilyJoinConfBean extends BaseBean{

    }
}
