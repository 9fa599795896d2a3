/*
 * Loads the boom list through HeartListTask, with a local JSON cache for the first page. When
 * asked, a load first shows the cached page 1 and then starts the network task. A successful reply
 * is passed to the view and, for page 1, also overwrites the cache. The loading flag allows only
 * one request at a time per presenter.
 */
package com.obdario.me.presenter;

import com.rensavio.android.data.db.dao.AppCacheDao;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.me.asynctask.HeartListTask;
import com.obdario.me.model.bean.HeartListDataBean;

import java.util.List;

public class BoomListPresenterImpl implements BoomListPresenter {
    /**
     * Set when a request starts and cleared only in the task callbacks; while it is true,
     * loadBoomList returns without doing anything.
     */
    private boolean loading = false;
    private BoomListView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void start() {
    }

    public BoomListPresenterImpl(BoomListView boomListView) {
        this.view = boomListView;
        boomListView.setPresenter(this);
    }

    @Override
    public void loadBoomList(final String str, boolean z, final int i) {
        // Ignore new requests while one is still running
        if (!this.loading) {
            this.loading = true;
            // Show the cached first page before the network result arrives
            if (i == 1 && z) {
                // The cache key joins the prefix and str, so str "42" reads KEY_GET_BOOM_LIST_42,
                // the same key the success callback writes.
                String jsonByKey = AppCacheDao.getInstance().getJsonByKey("KEY_GET_BOOM_LIST_" + str);
                List list = (List) new GsonParser().parseType(jsonByKey, new TypeToken<List<HeartListDataBean.DataBean>>() {
                }.getType());
                BoomListView boomListView = this.view;
                if (boomListView != null) {
                    // The true flag marks this list as cached data; the network result arrives
                    // later with false.
                    boomListView.showBoomList(list, true);
                }
            }
            new HeartListTask(new AsyncTaskCallback<HeartListDataBean>() {
                @Override
                public void doAfterAscTaskSuccess(HeartListDataBean heartListDataBean) {
                    // Cleared before anything else, even when the view has been detached or the
                    // reply has no data; a null reply shows nothing and caches nothing.
                    BoomListPresenterImpl.this.loading = false;
                    if (heartListDataBean != null && heartListDataBean.getData() != null) {
                        if (BoomListPresenterImpl.this.view != null) {
                            BoomListPresenterImpl.this.view.showBoomList(heartListDataBean.getData(), false);
                        }
                        // Only page 1 is cached; with i == 3 the list is shown, but the stored
                        // page 1 stays as it was.
                        if (i == 1) {
                            AppCacheDao.getInstance().saveJson("KEY_GET_BOOM_LIST_" + str, new GsonParser().toJsonString(heartListDataBean.getData()));
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(NetResult netResult) {
                    BoomListPresenterImpl.this.loading = false;
                    if (BoomListPresenterImpl.this.view != null) {
                        BoomListPresenterImpl.this.view.showError(netResult);
                    }
                }
            }, str, i + "").executeTask(new String[0]);
        }
    }
}
