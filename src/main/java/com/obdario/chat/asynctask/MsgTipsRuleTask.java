/*
 * Loads the chat pop-up rule for a user and target pair in the background and returns the parsed
 * MsgTipsRuleBean; the execute arguments are ignored.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.chat.model.bean.MsgTipsRuleBean;
import com.obdario.common.util.StringUtil2;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient.ApiResponse;

import org.json.JSONException;

/**
 * 聊天弹窗规则
 */

public class MsgTipsRuleTask extends BaseAsyncTask<String,Integer,MsgTipsRuleBean> {

    private String userId;

    private String targetId;
    public MsgTipsRuleTask(AsyncTaskCallback<MsgTipsRuleBean> callback, String userId,String targetId){
        super(callback);
        this.userId=userId;
        this.targetId = targetId;
    }

    @Override
    protected MsgTipsRuleBean doInBackground(String... strings) throws JSONException {

        String content = null;
        ApiResponse response = ApiRequests.getMsgTipsRule(userId,targetId);
        if (response.success && response.code == 200) content = response.data;
        // A failed request, a non-200 status, or a null, empty or blank body ends here with null
        // before any parsing.
        if(StringUtil2.isBlank(content)){
            return null;
        }

        return jsonParser.parse(content, MsgTipsRuleBean.class);
    }
}
