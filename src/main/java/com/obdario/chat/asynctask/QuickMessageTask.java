/*
 * Fetches a user's quick message settings, caches parts of the reply in PreferenceManager2 and
 * returns the parsed QuickMessageResult. The message list is stored as JSON under a key built from
 * the current user's id, and the show-add-emoji flag under a key built from the AppSession user
 * id. A failed call, a non-200 status or an empty body gives null.
 */
package com.obdario.chat.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.helper.PreferenceManager2;
import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.chat.data.QuickMessageResult;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.StringParseUtil;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;

import org.json.JSONException;

/**
 * 获取设置快捷消息数据
 */
public class QuickMessageTask extends BaseAsyncTask<String, String, QuickMessageResult> {

    private String userId;

    public QuickMessageTask(AsyncTaskCallback<QuickMessageResult> callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected QuickMessageResult runInBackground(String... params) throws JSONException {
        // The three leading arguments are always sent as empty strings; only userId varies.
        HttpClient.ApiResponse response = ApiRequests.getQuickMessages("","","",userId);
        if (response.success && response.code == 200 && !StringParseUtil.isEmpty(response.content)) {
            String result = response.content;
            QuickMessageResult quickMessageResult = JsonParser.fromJson(result, QuickMessageResult.class);
            if (quickMessageResult != null && ListUtils.isNotEmpty(quickMessageResult.getData())) {
                // The list is cached only when it is non-empty, so an empty reply keeps the list
                // stored earlier.
                PreferenceManager2.getInstance().putString(ApplicationBase.getCurrentUser().getUserid() + "common_KEY_QUICK_MESSAGE", JsonParser.toJson(quickMessageResult.getData()));
            }
            if (quickMessageResult != null) {
                // This is stored whenever the result parses; a null flag is written as an empty
                // string.
                PreferenceManager2.getInstance().putString(AppSession.getInstance().getUserId() + "common_KEY_SHOW_ADD_EMJIO", StringUtils2.nullToEmpty(quickMessageResult.getShow_add_emoji()));
            }
            return quickMessageResult;
        }
        return null;
    }
}
