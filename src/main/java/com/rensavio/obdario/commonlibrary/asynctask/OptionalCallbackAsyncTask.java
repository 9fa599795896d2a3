package com.rensavio.obdario.commonlibrary.asynctask;

/**
 * A request task whose callback may be null; the result is then only seen by the task's own
 * onPostExecute.
 */
public abstract class OptionalCallbackAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {

    public OptionalCallbackAsyncTask(AsyncTaskCallback<Result> callback) {
        super(callback);
    }
}
