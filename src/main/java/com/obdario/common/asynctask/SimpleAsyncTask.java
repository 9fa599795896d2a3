package com.obdario.common.asynctask;

/**
 * A task whose background step handles its own failures (it declares no exception); otherwise the
 * app's AsyncTask.
 */
public abstract class SimpleAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
