/*
 * Loads the discover page menu in the background for the parameter given at construction; any
 * execute arguments are ignored. A successful, non-blank response is parsed, its raw text is saved
 * in preferences, and the parsed refresh value is saved as well. On completion the result goes to
 * the base class and the presenter's loading flag is then cleared.
 */
package com.obdario.discover.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.common.util.StringUtil2;
import com.obdario.control.init.PreferenceUtils;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.presenter.DiscoverPresenterImpl;
import com.obdario.network.api.ApiRequests;
import com.obdario.network.api.HttpClient;
import com.obdario.starwish.model.StarWishRedInfoBean;

/**
 * 发现页菜单异步请求
 */
public class DiscoverMenuTask extends BaseAsyncTask<String, Integer, DiscoverBean> {
    private String param;

    public DiscoverMenuTask(AsyncTaskCallback<DiscoverBean> callback, String param) {
        super(callback);
        this.param = param;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected DiscoverBean doInBackground(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getDiscover(param);
        // A response counts only when success is set and the code is 200; anything else becomes
        // null and ends the task with a null result.
        String decodeJson = response.success && response.code == 200 ? response.data : null;
        if (StringUtil2.isBlank(decodeJson)) {
            return null;
        }

        DiscoverBean discoverBean = new GsonParser().parse(decodeJson, DiscoverBean.class);
        // Saved even when parsing yields null, so the stored menu is the last non-blank response
        // received here.
        PreferenceUtils.putString("discover_menu", decodeJson);
        if (discoverBean != null) {
            PreferenceUtils.putLong("discover_ranks_refresh_tag", discoverBean.getRefresh());

            if (discoverBean.getData() != null) {
                StarWishRedInfoBean starWishRedInfoBean = new StarWishRedInfoBean();
                starWishRedInfoBean.setLocation(discoverBean.getData().getStar_wish_location());
            }

        }

        return discoverBean;
    }

    @Override
    protected void onPostExecute(DiscoverBean param) {
        super.onPostExecute(param);
        // Cleared after the base class has handled the result, and also for a null result, so a
        // failed request ends loading too.
        DiscoverPresenterImpl.loading = false;
    }
}
