/*
 * Lets callers observe the task's four lifecycle hooks by attaching a Listener instead of
 * subclassing the task. Each hook is final and forwards its argument to the one stored listener.
 * Listener's methods do nothing by default, so a caller overrides only the events it needs.
 */
package com.obdario.common.asynctask;

/**
 * 将生命周期回调转发给监听器的异步任务
 */
public abstract class CallbackAsyncTask2<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * May stay null, and then every hook below does nothing. setListener can replace it at any
     * time, so an event reaches whichever listener is set when that event fires.
     */
    private Listener<Progress, Result> listener;

    @Override
    protected final void onCancelled() {
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        if (listener != null) {
            listener.onPostExecute(result);
        }
    }

    @Override
    protected final void onPreExecute() {
        if (listener != null) {
            listener.onPreExecute();
        }
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        if (listener != null) {
            listener.onProgressUpdate(values);
        }
    }

    public final void setListener(Listener<Progress, Result> listener) {
        this.listener = listener;
    }

    /**
     * 监听器
     */
    public static class Listener<Progress, Result> {
        protected void onCancelled() {
        }

        protected void onPostExecute(Result result) {
        }

        protected void onPreExecute() {
        }

        protected void onProgressUpdate(Progress... values) {
        }
    }
}
