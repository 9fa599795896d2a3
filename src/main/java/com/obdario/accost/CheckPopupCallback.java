/*
 * Receives the server answer to the check started by AccostManager.checkAccostPopup and decides
 * whether the caller goes on at once or after a dialog. With no popup info, the caller's
 * ResultCallback gets (1, "") right away. Otherwise the result's dialog is shown and
 * CheckPopupDialogCallback takes over, reporting back through this object's fcallback.
 */
package com.obdario.accost;

import android.content.Context;

import com.obdario.common.entity.AccostCheckPopupResult;
import com.obdario.common.interfaces.ResultCallback;
import com.obdario.common.util.CommonUtils;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

class CheckPopupCallback implements AsyncTaskCallback<AccostCheckPopupResult> {
    /**
     * Read by CheckPopupDialogCallback as well, and may be null, so every use is guarded.
     */
    final ResultCallback fcallback;
    final Context fcontext;

    @Override
    public void doAfterAscTaskSuccess(AccostCheckPopupResult result) {
        if (result != null) {
            if (result.getPopup_info() == null) {
                if (fcallback != null) {
                    fcallback.callback(1, "");
                }
                return;
            }
            CommonUtils.showObdarioDialog(fcontext, result.getPopup_info().getDialog(), false, new CheckPopupDialogCallback(this, result));
        }
    }

    @Override
    public void doAfterAscTaskError(NetResult netResult) {

    }

    CheckPopupCallback(AccostManager manager, ResultCallback fcallback, Context fcontext) {
        this.fcallback = fcallback;
        this.fcontext = fcontext;
    }

}
