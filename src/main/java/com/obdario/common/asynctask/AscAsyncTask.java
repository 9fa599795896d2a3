package com.obdario.common.asynctask;

import com.obdario.common.callback.AscTaskCallback;

/**
 * A request task whose result bean goes to an AscTaskCallback, as in CallbackAsyncTask.
 */
public abstract class AscAsyncTask<Params, Progress, Result> extends CallbackAsyncTask<Params, Progress, Result> {

    public AscAsyncTask(AscTaskCallback callback) {
        super(callback);
    }
}
