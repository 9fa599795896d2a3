package com.obdario.common.asynctask;

import com.obdario.common.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * A request task whose result goes to an AscTaskCallback (doAfterAscTask with the result bean, or
 * null when the task ended without one), or to an AsyncTaskCallback as in BaseAsyncTask.
 */
public abstract class CallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    protected AscTaskCallback callback;

    public CallbackAsyncTask(AscTaskCallback callback) {
        super((AsyncTaskCallback<Result>) null);
        this.callback = callback;
    }

    public CallbackAsyncTask(AsyncTaskCallback<Result> asyncTaskCallback) {
        super(asyncTaskCallback);
    }

    @Override
    protected void onResult(Result result) {
        if (callback != null) {
            callback.doAfterAscTask(result instanceof BaseBean ? (BaseBean) result : null);
        } else {
            super.onResult(result);
        }
    }
}
