package com.obdario.cp.presenter;

import java.util.HashMap;

/**
 * The answer-matching screen's presenter: CpPresenterImpl under the names that screen calls.
 * loadAnswersDetails is CpDetailView.showReportResult (loads the details), postAnswer is
 * showFilterMap (posts the changed answer), onDetach is release.
 */
public interface CpAnswersPresenter extends CpDetailView {

    default void loadAnswersDetails(String args) {
        showReportResult(args);
    }

    default void postAnswer(HashMap<String, String> params) {
        showFilterMap(params);
    }

    default void onDetach() {
        release();
    }
}
