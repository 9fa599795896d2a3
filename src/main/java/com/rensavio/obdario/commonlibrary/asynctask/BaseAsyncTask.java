package com.rensavio.obdario.commonlibrary.asynctask;

import com.obdario.common.asynctask.AsyncTask;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import org.json.JSONException;

/**
 * A request task: its background step sends the request and parses the answer, and the result goes
 * to the callback on the main thread, doAfterAscTaskSuccess with a result, doAfterAscTaskError when
 * the task ended with none or with an answer bean whose errno is not 0 (the server's refusal).
 * The steps carry several names that subclasses override: the background step is doInBackground, f,
 * runInBackground, executeInBackground or loadData (each by default calls the next); the step before
 * is onPreExecute, n or onTaskPreExecute; the step after is onPostExecute, m, onTaskPostExecute,
 * onTaskResult or onResult, and the last of these hands the result to the callback.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected AsyncTaskCallback<Result> callback;
    protected AsyncTaskCallback<Result> asyncTaskCallback;
    protected AsyncTaskCallback<Result> mCallback;

    /** The answer parser, under each name the tasks use it by. */
    protected final GsonParser gson = new GsonParser();
    protected final GsonParser jsonParser = gson;
    protected final GsonParser jsonUtils = gson;
    protected final GsonParser JsonParser = gson;
    protected final GsonParser JsonUtils = gson;
    protected final GsonParser JsonHelper = gson;
    protected final GsonParser parser = gson;
    protected final GsonParser gsonParser = gson;
    protected final GsonParser GsonHolder = gson;
    protected final GsonParser BeanParser = gson;
    protected final GsonParser jsonUtil = gson;
    protected final GsonParser gsonUtil = gson;
    protected final GsonParser beanJsonHelper = gson;

    /** The log tag that tasks write under. */
    protected final String TAG = getClass().getSimpleName();
    protected final String logTag = TAG;
    protected final String tag = TAG;

    /** The failure handed to doAfterAscTaskError; tasks may fill it from the answer. */
    protected final TaskError error = new TaskError();
    protected final TaskError netResult = error;
    /** Keeps the answer bean (its errno and content) for the error path. */
    protected final TaskError errorHandler = error;
    protected final TaskError cacheHelper = error;
    protected final TaskError InviteCardCache = error;
    protected final TaskError urlRouter = error;
    /** Routes an answer bean whose errno is not 0 to the error path (see ResultRouter). */
    protected final ResultRouter UrlRouter = new ResultRouter();
    /** Set when ResultRouter sent the answer to the error path. */
    protected volatile boolean routedToError;

    public BaseAsyncTask(AsyncTaskCallback<Result> callback) {
        this.callback = callback;
        this.asyncTaskCallback = callback;
        this.mCallback = callback;
    }

    // ---- before ----

    @Override
    protected void onPreExecute() {
        n();
    }

    protected void n() {
        onTaskPreExecute();
    }

    protected void onTaskPreExecute() {
    }

    // ---- background ----

    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return f(params);
    }

    protected Result f(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        return executeInBackground(params);
    }

    protected Result executeInBackground(Params... params) throws JSONException {
        return loadData(params);
    }

    protected Result loadData(Params... params) throws JSONException {
        return null;
    }

    @Override
    protected void onBackgroundError(Exception e) {
        error.setMessage(String.valueOf(e.getMessage()));
    }

    // ---- after ----

    @Override
    protected void m(Result result) {
        onTaskPostExecute(result);
    }

    protected void onTaskPostExecute(Result result) {
        onTaskResult(result);
    }

    protected void onTaskResult(Result result) {
        onResult(result);
    }

    protected void onResult(Result result) {
        AsyncTaskCallback<Result> target = callback != null ? callback : asyncTaskCallback;
        if (target == null) {
            return;
        }
        // an answer bean whose errno is not 0 is the server's refusal: it goes to the error path
        if (!routedToError) {
            new ResultRouter().route(result);
        }
        if (result != null && !routedToError) {
            target.doAfterAscTaskSuccess(result);
        } else {
            target.doAfterAscTaskError(error);
        }
    }

    /**
     * Reads an answer bean in the background step: a bean whose errno is not 0 goes to
     * doAfterAscTaskError instead of doAfterAscTaskSuccess, with its errno as the code, its content
     * as the message and the bean itself as the data. A bean with errno 0, null or anything else is
     * left to the success path.
     */
    public class ResultRouter {
        public void route(Object result) {
            if (result instanceof BaseBean && ((BaseBean) result).errno != 0) {
                error.setFromBean((BaseBean) result);
                error.setData(result);
                routedToError = true;
            }
        }

        public void handle(Object result) {
            route(result);
        }

        public void handleResult(Object result) {
            route(result);
        }

        public void handleResponse(Object result) {
            route(result);
        }

        public void prepare(Object result) {
            route(result);
        }

        /** A join-room check: a refusal (errno not 0, maybe with a dialog) goes to the error path. */
        public void joinRoom(Object result) {
            route(result);
        }
    }

    /** The task's failure; an answer bean with a non-zero errno can fill it. */
    public static class TaskError extends NetResult {
        public TaskError() {
            super(0, "请求失败");
        }

        public void setFromBean(BaseBean bean) {
            if (bean != null) {
                setErrno(bean.errno);
                setContent(bean.content);
            }
        }

        public void handleError(BaseBean bean) {
            setFromBean(bean);
        }

        public void put(BaseBean bean) {
            setFromBean(bean);
        }

        public void save(BaseBean bean) {
            setFromBean(bean);
        }

        public void handle(BaseBean bean) {
            setFromBean(bean);
        }

        /** Keeps a refused answer (errno not 0) for the error path; the task still returns the bean. */
        public void handleResult(BaseBean bean) {
            setFromBean(bean);
        }
    }
}
