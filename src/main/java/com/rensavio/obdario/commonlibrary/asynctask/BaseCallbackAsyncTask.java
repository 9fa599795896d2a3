package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task with an AsyncTaskCallback; it behaves as BaseAsyncTask.
 */
public abstract class BaseCallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public BaseCallbackAsyncTask(AsyncTaskCallback<Result> callback) {
        super(callback);
    }
}
