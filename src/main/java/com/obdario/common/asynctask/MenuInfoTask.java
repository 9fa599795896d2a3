/*
 * Applies the server configuration, then checks whether tab button data is stored in preferences.
 * It reports the outcome only as null or as an empty BaseBean, which carries no menu data itself.
 */
package com.obdario.common.asynctask;

import com.misalia.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cache.facade.UserLoginBiz;
import com.obdario.control.init.PreferenceUtils;

import org.json.JSONException;

/**
 * TabHost底部菜单TAB信息
 */
public class MenuInfoTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public MenuInfoTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        // Runs before the preference read below, so the read sees the state after this call.
        UserLoginBiz.applyServerConfig();
        String menuInfos = PreferenceUtils.getString("button_tabs", "");
        Logger.log(TAG, "", "menuInfos:" + menuInfos);
        // A non-empty stored value yields an empty BaseBean as a success marker; a missing value
        // defaults to "" and yields null.
        if (StringUtils2.isNotEmpty(menuInfos)) {
            return new BaseBean();
        }
        return null;
    }

}
