/*
 * Drives six super-number screens (index, hot, sub-zone, search, my numbers, pay) from one class
 * that implements SuperNumberView, and each constructor stores one view and registers this object
 * as its presenter. Each public call starts one async task, and its callback forwards the result
 * to the view fields it names, checking each for null, so detach silences tasks still in flight. A
 * call made from a screen its callback does not report to still runs the request but shows
 * nothing. Two calls report to two screens: showNotice to index and search, and
 * showSuperNumberList to sub-zone and index.
 */
package com.obdario.me.presenter;

import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.MySuperNumTask;
import com.obdario.me.asynctask.RequestBaseTask;
import com.obdario.me.asynctask.SuperNumHotInitAsyncTask;
import com.obdario.me.asynctask.SuperNumIndexTask;
import com.obdario.me.asynctask.SuperNumSubZoneTask;
import com.obdario.me.asynctask.SuperNumberDoPayTask;
import com.obdario.me.asynctask.SuperNumberPayDataTask;
import com.obdario.me.asynctask.SuperSearchTask;
import com.obdario.me.asynctask.UserActionTask;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.model.result.SuperSearchDataResult;

import java.util.HashMap;

public class SuperNumberPresenter implements SuperNumberView {
    /**
     * Only the field for the constructor used is set; the rest stay null, and each callback checks
     * for that before calling a view.
     */
    private SuperNumberIndexView indexView;
    private SuperNumberHotView hotView;
    private SuperNumberSubZoneView subZoneView;
    private SuperSearchView searchView;
    private MySuperNumView mySuperNumView;
    private SuperNumberPayView payView;

    public SuperNumberPresenter(SuperNumberIndexView view) {
        this.indexView = view;
        this.indexView.setPresenter(this);
    }

    public SuperNumberPresenter(SuperNumberHotView view) {
        this.hotView = view;
        this.hotView.setPresenter(this);
    }

    public SuperNumberPresenter(SuperSearchView view) {
        this.searchView = view;
        this.searchView.setPresenter(this);
    }

    public SuperNumberPresenter(SuperNumberSubZoneView view) {
        this.subZoneView = view;
        this.subZoneView.setPresenter(this);
    }

    public SuperNumberPresenter(MySuperNumView view) {
        this.mySuperNumView = view;
        this.mySuperNumView.setPresenter(this);
    }

    public SuperNumberPresenter(SuperNumberPayView view) {
        this.payView = view;
        this.payView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    /**
     * Nulls every view, so results arriving after the screen is gone are discarded by the null
     * checks in the callbacks.
     */
    @Override
    public void detach() {
        this.indexView = null;
        this.hotView = null;
        this.searchView = null;
        this.subZoneView = null;
        this.mySuperNumView = null;
        this.payView = null;
    }

    /**
     * Requests the user's own super numbers for the given page, sending the page and the fixed
     * value 20 as strings; page is final so the success callback can hand it back to
     * mySuperNumView together with the result.
     */
    @Override
    public void showCount(final int page) {
        new MySuperNumTask(new AsyncTaskCallback<MySuperNumResult>() {
            @Override
            public void doAfterAscTaskSuccess(MySuperNumResult mySuperNumResult) {
                if (mySuperNumView != null) {
                    mySuperNumView.showMySuperNum(mySuperNumResult, page);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mySuperNumView != null) {
                    mySuperNumView.showError(netResult);
                }
            }
        }, String.valueOf(page), String.valueOf(20)).executeTask(new String[0]);
    }

    /**
     * Sends cmt through UserActionTask and passes the base result, or the failure, to
     * mySuperNumView; no other screen is told.
     */
    @Override
    public void showMessage(String cmt) {
        new UserActionTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (mySuperNumView != null) {
                    mySuperNumView.showBaseResult(baseBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (mySuperNumView != null) {
                    mySuperNumView.showError(netResult);
                }
            }
        }, cmt).executeTask(new String[0]);
    }

    /**
     * Fetches pay data for chargeid and gives it to payView; this method and onSaveInfo are the
     * two calls that report to the pay screen.
     */
    @Override
    public void showToast(String chargeid) {
        new SuperNumberPayDataTask(new AsyncTaskCallback<SuperNumberPayDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(SuperNumberPayDataBean superNumberPayDataBean) {
                if (payView != null) {
                    payView.showPayData(superNumberPayDataBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (payView != null) {
                    payView.showError(netResult);
                }
            }
        }, chargeid).executeTask(new Void[0]);
    }

    /**
     * Hands all eight values to SuperNumberDoPayTask in the order received and returns its outcome
     * to payView; since every argument is a String, swapping two would compile and silently send
     * wrong data.
     */
    @Override
    public void onSaveInfo(String paychannel, String chargeid, String paytoken, String operation, String ft, String goodsid, String num, String cuser) {
        new SuperNumberDoPayTask(new AsyncTaskCallback<SuperNumberDoPayBean>() {
            @Override
            public void doAfterAscTaskSuccess(SuperNumberDoPayBean superNumberDoPayBean) {
                if (payView != null) {
                    payView.showPayResult(superNumberDoPayBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (payView != null) {
                    payView.showError(netResult);
                }
            }
        }, paychannel, chargeid, paytoken, operation, ft, goodsid, num, cuser).executeTask(new Void[0]);
    }

    /**
     * Runs a RequestBaseTask for cmj and reports to both indexView and searchView; each
     * constructor sets only one view, so in practice only that screen reacts.
     */
    @Override
    public void showNotice(String cmj) {
        new RequestBaseTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (indexView != null) {
                    indexView.showBaseResult(baseBean);
                }
                if (searchView != null) {
                    searchView.showBaseResult(baseBean);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (indexView != null) {
                    indexView.showError(netResult);
                }
                if (searchView != null) {
                    searchView.showError(netResult);
                }
            }
        }, cmj).executeTask(new String[0]);
    }

    /**
     * Loads the hot-number initial data for hotView; the task is built with the callback alone and
     * receives no arguments.
     */
    @Override
    public void showLoading() {
        new SuperNumHotInitAsyncTask(new AsyncTaskCallback<SuperNumHotInitResult>() {
            @Override
            public void doAfterAscTaskSuccess(SuperNumHotInitResult hotInitResult) {
                if (hotView != null) {
                    hotView.showHotInit(hotInitResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (hotView != null) {
                    hotView.showError(netResult);
                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * Loads the index data for the given index string and delivers it to indexView.
     */
    @Override
    public void showLink(final String index) {
        new SuperNumIndexTask(new AsyncTaskCallback<SuperNumIndexResult>() {
            @Override
            public void doAfterAscTaskSuccess(SuperNumIndexResult superNumIndexResult) {
                if (indexView != null) {
                    indexView.showIndex(superNumIndexResult);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (indexView != null) {
                    indexView.showError(netResult);
                }
            }
        }, index).executeTask(new String[0]);
    }

    /**
     * Loads one page of a sub-zone. The request carries key, params, the page as a string, the
     * fixed "20" and the two sort fields. pageSize and clearData are not sent; they only reach the
     * sub-zone view along with the result. The index view receives the same result tagged with key
     * and params.
     */
    @Override
    public void showSuperNumberList(final String key, final HashMap<String, String> params, final int page, final boolean clearData, String sortField, final int pageSize, String sortOrder) {
        new SuperNumSubZoneTask(new AsyncTaskCallback<SuperNumSubZoneResult>() {
            @Override
            public void doAfterAscTaskSuccess(SuperNumSubZoneResult superNumSubZoneResult) {
                if (subZoneView != null)
                    subZoneView.showSubZoneResult(superNumSubZoneResult, clearData, page, pageSize, params);
                if (indexView != null)
                    indexView.showSubZone(key, superNumSubZoneResult, params);
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (subZoneView != null) {
                    // Stores the failed page number in the result's data before the sub-zone view
                    // sees it, so the view can tell which page failed; the same object then goes
                    // to indexView if that is also set.
                    netResult.setData(page);
                    subZoneView.showError(netResult);
                }
                if (indexView != null)
                    indexView.showError(netResult);
            }
        }, key, params, String.valueOf(page), "20", sortField, sortOrder).executeTask(new String[0]);
    }

    /**
     * Runs a search with params, the page and the fixed "20"; size and clear go only to the search
     * view along with the result, and on failure the page number is stored in the result's data,
     * as in showSuperNumberList.
     */
    @Override
    public void showSearchFilters(HashMap<String, String> params, final int page, final boolean clear, final int size) {
        new SuperSearchTask(new AsyncTaskCallback<SuperSearchDataResult>() {
            @Override
            public void doAfterAscTaskSuccess(SuperSearchDataResult result) {
                if (searchView != null) {
                    searchView.showSearchResult(result, clear, page, size);
                }
            }

            @Override
            public void doAfterAscTaskError(NetResult netResult) {
                if (searchView != null) {
                    netResult.setData(page);
                    searchView.showError(netResult);
                }
            }
        }, params, String.valueOf(page), "20").executeTask(new String[0]);
    }
}
