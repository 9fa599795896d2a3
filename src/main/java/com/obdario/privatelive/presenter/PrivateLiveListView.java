/*
 * Receives paged list results from the presenter: each page's data together with the page number
 * it was requested for, or a finish signal after a failed load.
 */
package com.obdario.privatelive.presenter;

import com.rensavio.obdario.commonlibrary.mvp.MsBaseView;
import com.obdario.privatelive.model.result.PrivateLiveListResult;

public interface PrivateLiveListView extends MsBaseView<PrivateLivePresenter> {

    void onListSuccess(PrivateLiveListResult result, int page);

    void onListFinished();

}
