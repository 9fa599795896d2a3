/*
 * Handles the answer from the accost check dialog. Types 1 and 2 each start a
 * GetCommonTagAsyncTask with the popup's tips key, passing "0" or "1" respectively, and both
 * resume the original caller with (1, ""). Type 2 also stores "0" under the per-user check key, so
 * later checkAccostPopup calls skip the server check. Other types do nothing.
 */
package com.obdario.accost;

import com.rensavio.obdario.commonlibrary.user.AppSession;
import com.obdario.common.asynctask.GetCommonTagAsyncTask;
import com.obdario.common.entity.AccostCheckPopupResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.control.init.PreferenceUtils;

class CheckPopupDialogCallback implements ResultCallback {
    final CheckPopupCallback parentCallback;

    /**
     * getPopup_info is non-null here, because CheckPopupCallback builds this object only after
     * checking it.
     */
    final AccostCheckPopupResult referenceResult;

    @Override
    public void callback(int type, Object data) {
        if (type == 1) {
            new GetCommonTagAsyncTask(null, referenceResult.getPopup_info().getTips_key(), "0").executeTask();
            if (parentCallback.fcallback != null) {
                parentCallback.fcallback.callback(1, "");
            }
        } else if (type == 2) {
            new GetCommonTagAsyncTask(null, referenceResult.getPopup_info().getTips_key(), "1").executeTask();
            PreferenceUtils.putString("check_accost_popup" + AppSession.getInstance().getUserId(), "0");
            if (parentCallback.fcallback != null) {
                parentCallback.fcallback.callback(1, "");
            }
        }
    }

    @Override
    public void callback(int i, Object o, Object o1, Object o2) {

    }

    CheckPopupDialogCallback(final CheckPopupCallback parentCallback, final AccostCheckPopupResult referenceResult) {
        this.parentCallback = parentCallback;
        this.referenceResult = referenceResult;
    }

}
